/*
 * Holds one row of the YFS_CATEGORY_DOMAIN table as fifteen column fields, each with a loaded bit
 * and a dirty bit. For a persisted record, reading or writing a column whose loaded bit is clear
 * calls loadRest through the DB home. The organization reference and the asset and locale child
 * lists are fetched on first access. XML comes in through readXML, basicReadXML, setAttributes and
 * the list readers, which merge child elements into the loaded lists, and goes out through getXML,
 * writeXML and the relationship helpers. Insert, update, delete and purge delegate to the DB home
 * singleton, each wrapped by before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Cat_Domain_Locale;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfc.date.YTimestamp;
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
import com.pelmevel.yfc.util.YFCDate;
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
 * Generated entity: Category_Domain for table YFS_CATEGORY_DOMAIN
 *
 * Can be extended by other APIs to include more
 * functionality.
 */

public class YFS_Category_DomainBase
        extends YFCEntity
        implements Cloneable, IYFS_Category_Domain, IObjectSize
{

    // Generated Constants

    /**
     * Entity table name is: YFS_CATEGORY_DOMAIN
     */
    public static String getTableCode() {
        // Static form of the table name; purge writes it as the TableName attribute of the element
        // it returns.
        return "YFS_CATEGORY_DOMAIN";
    }
    public String getTableName() {
        return "YFS_CATEGORY_DOMAIN";
    }

    /**
     * Read once at class load. It is true only when the inherited bUnsetDBHKFields switch is on
     * and the per-table property yfs.unset.dbhk.fields.YFS_CATEGORY_DOMAIN is true, which is its
     * default. It decides whether unsetDBHKFields drops the six audit columns and whether
     * loadRestIfDBHKFieldsNotSet reloads them.
     */
    private static final boolean  bUnsetDBHKFieldsForTable =  (bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_CATEGORY_DOMAIN", true) );

    boolean updateInProgress = false;
    boolean updateHangoffInProgress = false;

    // Element names for API input/output
    public static final String CATEGORY_DOMAIN_XMLNAME = "CategoryDomain";

    // Start Custom Extension Points Section

    // Start method level extension point data
    public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Category_Domain.BEFORE_DELETE";
    /**
     * Each EP_ string names an extension point. The matching method passes it to
     * YFCExtensionPointRegistry together with the context and either this entity or a content
     * holder, once before its work and once after it.
     */
    public static final String EP_AFTER_DELETE = "dbclasses.YFS_Category_Domain.AFTER_DELETE";
    public static final String EP_BEFORE_DELETE_RECURSIVE =
            "dbclasses.YFS_Category_Domain.BEFORE_DELETE_RECURSIVE";
    public static final String EP_AFTER_DELETE_RECURSIVE =
            "dbclasses.YFS_Category_Domain.AFTER_DELETE_RECURSIVE";
    public static final String EP_BEFORE_GET_XML =
            "dbclasses.YFS_Category_Domain.BEFORE_GET_XML";
    public static final String EP_AFTER_GET_XML =
            "dbclasses.YFS_Category_Domain.AFTER_GET_XML";
    public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Category_Domain.BEFORE_INSERT";
    public static final String EP_AFTER_INSERT = "dbclasses.YFS_Category_Domain.AFTER_INSERT";
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN =
            "dbclasses.YFS_Category_Domain.BEFORE_INSERT_NO_KEY_GEN";
    public static final String EP_AFTER_INSERT_NO_KEY_GEN =
            "dbclasses.YFS_Category_Domain.AFTER_INSERT_NO_KEY_GEN";
    public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Category_Domain.BEFORE_PURGE";
    public static final String EP_AFTER_PURGE = "dbclasses.YFS_Category_Domain.AFTER_PURGE";
    public static final String EP_BEFORE_READ_XML =
            "dbclasses.YFS_Category_Domain.BEFORE_READ_XML";
    public static final String EP_AFTER_READ_XML =
            "dbclasses.YFS_Category_Domain.AFTER_READ_XML";
    public static final String EP_BEFORE_SET_ATTRIBUTES =
            "dbclasses.YFS_Category_Domain.BEFORE_SET_ATTRIBUTES";
    public static final String EP_AFTER_SET_ATTRIBUTES =
            "dbclasses.YFS_Category_Domain.AFTER_SET_ATTRIBUTES";
    public static final String EP_BEFORE_GET_ATTRIBUTES =
            "dbclasses.YFS_Category_Domain.BEFORE_GET_ATTRIBUTES";
    public static final String EP_AFTER_GET_ATTRIBUTES =
            "dbclasses.YFS_Category_Domain.AFTER_GET_ATTRIBUTES";
    public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Category_Domain.BEFORE_UPDATE";
    public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Category_Domain.AFTER_UPDATE";
    public static final String EP_BEFORE_UPDATE_RECURSIVE =
            "dbclasses.YFS_Category_Domain.BEFORE_UPDATE_RECURSIVE";
    public static final String EP_AFTER_UPDATE_RECURSIVE =
            "dbclasses.YFS_Category_Domain.AFTER_UPDATE_RECURSIVE";
    public static final String EP_BEFORE_VALIDATE_DELETE =
            "dbclasses.YFS_Category_Domain.BEFORE_VALIDATE_DELETE";
    public static final String EP_AFTER_VALIDATE_DELETE =
            "dbclasses.YFS_Category_Domain.AFTER_VALIDATE_DELETE";

    public static final String EP_BEFORE_SET_BEAN =
            "dbclasses.YFS_Category_Domain.BEFORE_SET_BEAN";
    public static final String EP_AFTER_SET_BEAN =
            "dbclasses.YFS_Category_Domain.AFTER_SET_BEAN";
    public static final String EP_BEFORE_GET_BEAN =
            "dbclasses.YFS_Category_Domain.BEFORE_GET_BEAN";
    public static final String EP_AFTER_GET_BEAN =
            "dbclasses.YFS_Category_Domain.AFTER_GET_BEAN";

    // Attribute names
    public static final String CATEGORY_DOMAIN_KEY = "CategoryDomainKey";
    /**
     * These names serve as the XML attribute names, as the keys of both static group maps, and as
     * the property names passed to firePropertyChange, so renaming one changes all four uses at
     * once.
     */
    public static final String ORGANIZATION_CODE = "OrganizationCode";
    public static final String AUTH_SUB_CAT_ORG_CODE = "AuthorizedSubCatalogOrganizationCode";
    public static final String CATEGORY_DOMAIN = "CategoryDomain";
    public static final String SHORT_DESCRIPTION = "ShortDescription";
    public static final String DESCRIPTION = "Description";
    public static final String ATTRIBUTE_NAME = "AttributeName";
    public static final String IS_CLASSIFICATION = "IsClassification";
    public static final String LOCKID = "Lockid";
    public static final String CREATETS = "Createts";
    public static final String MODIFYTS = "Modifyts";
    public static final String CREATEUSERID = "Createuserid";
    public static final String MODIFYUSERID = "Modifyuserid";
    public static final String CREATEPROGID = "Createprogid";
    public static final String MODIFYPROGID = "Modifyprogid";

    // End Constants

    public String getEntityMetaName() {
        return "Category_Domain";
    }

    public String getEntityClassName() {
        return "YFS_Category_Domain";
    }

    public YFCEntityDBHome getDBHomeInstance() {
        // Singleton DB home that every persistence call and loadRest in this class delegates to.
        return YFS_Category_DomainDBHome.getInstance();
    }
    public YFCEntityDBHome getLocaleDBHomeInstance() {
        // Home for the per-locale rows; the localized getters pass it to YFCEntityLocaleUtil to
        // fetch the row for the display locale.
        return YFS_Cat_Domain_LocaleDBHome.getInstance();
    }

    //
    // Dirty flags/Loaded Flags
    //

    BitSet loadedFlags = new BitSet(15);
    /**
     * Bit i is set once column i holds a value that was read or assigned. Indexes run in
     * declaration order: 0 is the key, 1 organization code, 2 authorized sub-catalog organization,
     * 3 domain, 4 short description, 5 description, 6 attribute name, 7 classification flag, 8
     * lockid, 9 to 10 the timestamps, 11 to 14 the user and program ids.
     */
    public BitSet getLoadedFlags(){
        return loadedFlags;
    }
    /**
     * Dirty bits, using the same indexes as loadedFlags. A setter sets a bit only when the value
     * really changes, hasChanged reads the bits, and cloneFields copies them so a clone keeps the
     * same dirty state.
     */
    BitSet flags = new BitSet(15);
    /**
     * Sets or clears all fifteen dirty bits together, for example to mark every column changed or
     * to treat the record as clean.
     */
    public void setFlags(boolean value) {
        for (int i = 0; i < 15; i++)
        {
            if (value) {
                flags.set(i);
            }
            else {
                flags.clear(i);
            }
        }
    }
    /**
     * Clearing every loaded bit makes the next getter or setter on a persisted record call
     * loadRest. Setting them all stops any further lazy load.
     */
    public void setLoadedFlags(boolean value) {
        for (int i = 0; i < 15; i++)
        {
            if (value) {
                loadedFlags.set(i);
            }
            else {
                loadedFlags.clear(i);
            }
        }
    }

    /**
     * Returns true as soon as any dirty bit is set. For example, after setLockid(5) on a row whose
     * lockid was 0, bit 8 is set and the result is true. A fresh instance with no setter calls
     * returns false.
     */
    public boolean hasChanged()
    {
        for (int i = 0; i < 15; i++)
        {
            if (flags.get(i)) return true;
        }

        return false;
    }

    //
    // Factory method
    //

    public static YFS_Category_Domain newInstance() {
        // Passes a null context. The localized getters and the lazy loaders dereference
        // getDBContext(), so a context must be set before they are used.
        return newInstance(null);
    }
    /**
     * Creates the implementation class by name through reflection. Any failure, including a class
     * that cannot be found, cannot be instantiated or does not cast, is wrapped in a YFCException.
     * The result is marked as a new record, so its getters and setters never trigger loadRest.
     */
    public static YFS_Category_Domain newInstance(YFCDBContext ctx) {
        YFS_Category_Domain retVal = null;
        try {
        	retVal = (YFS_Category_Domain)
                Class.forName("com.pelmevel.ycm.customdb.YFS_Category_DomainImpl").newInstance();
        }
        catch (Exception ex) {
        	throw new YFCException(ex);
        }
        retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
        return retVal;
    } // end newInstance

    //
    // Attribute to Xml Parent xml group map
    //

    private static Map attributeGroupMap = new HashMap();
    private static Map auditAttributeGroupMap = new HashMap();
    /**
     * Sentinel value in the group maps. It means the attribute is written on this entity's own
     * element rather than in a named child group.
     */
    private static Object NULL_XML_GROUP = new Object();
    public static Map getAttributeGroupMap() {
        return attributeGroupMap;
    }
    public static Map getExtendAttributeGroupMap() {
		return null;
    }

    //
    // Methods to query supported xml names
    //

    public static Set getXMLAttributeNames() {
        // Returns the live key set of the static map, which the static block fills with all
        // fifteen attribute names.
        return attributeGroupMap.keySet();
    }
    public static Set getXMLExtendedAttributeNames() {
        return null ;
    }
    public static Set getAuditXMLAttributeNames() {
        return auditAttributeGroupMap.keySet();
    }
    public String getXMLGroup(String xmlName) {
        // Returns "CategoryDomain" for any name registered with the sentinel, which in the static
        // block is every attribute. For a name that is not registered, map.get yields null, the
        // sentinel test fails, and the method returns null.
        if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
            return CATEGORY_DOMAIN_XMLNAME;
        }
        return (String)attributeGroupMap.get(xmlName);
    }

    /**
     * Will get all the attribute names that belong to 'xmlGroupName'
     * xmlGroupName == null means 'self'
     */

    public static Set getXMLAttributeNames(String xmlGroupName) {
        // A null group returns every name and "Extn" returns null. Any other group keeps only keys
        // whose value is a String equal to the group. The static block stores only the sentinel,
        // so every other group yields an empty set, which is returned as null.
        if (xmlGroupName == null) {
            return getXMLAttributeNames();
        }
        if (YFCCommon.equals("Extn", xmlGroupName)) {
            return getXMLExtendedAttributeNames();
        }
        Set oSet = new HashSet();
        for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext(); ) {
            String key = (String)i.next();
            Object o = attributeGroupMap.get(key);
            if (o instanceof String && YFCCommon.equals(xmlGroupName, (String)o)) {
                oSet.add(key);
            }
        }
        return (oSet.size()==0)?null:oSet;
    }

    /**
     * Will get all the visible attribute names that belong to 'this'
     */

    public static Set getVisibleXMLAttributeNames() {
        // Keeps names whose value is not a String, plus String values other than "NOT_SHOWN". With
        // the sentinel-only map this returns all fifteen names. The result is never empty unless
        // the map is empty, in which case it is null.
        Set oSet = new HashSet();
        for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext(); ) {
            String key = (String)i.next();
            Object o = attributeGroupMap.get(key);
            if (o instanceof String) {
                if (!YFCCommon.equals("NOT_SHOWN",(String)o)) {
                        oSet.add(key);
                }
            } else {
                oSet.add(key);
            }
        }
        return (oSet.size()==0)?null:oSet;
    }

    /**
     * Will get all the visible attribute names that belong to 'Extended'
     */

    public static Set getVisibleXMLExtendedAttributeNames() {
    	return null;
    }

    //
    // Attributes
    //

    /* Category_Domain_Key */
    protected String category_Domain_Key = null;
    /**
     * Every column getter follows this pattern. For a record read from the database whose bit is
     * still clear, loadRest fills the fields first. New records return the field as it stands,
     * which is null or 0 until set.
     */
    public String getCategory_Domain_Key() {
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        return category_Domain_Key;
    }
    /**
     * Every setter loads the stored row first, so the old value it compares and reports is the
     * database value. Only a real change sets the dirty and loaded bits and fires a property
     * change. Assigning the current value leaves the record clean and notifies no one.
     */
    public void setCategory_Domain_Key(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        if (!equals(category_Domain_Key, aValue)) {
            String oldValue = category_Domain_Key;
            category_Domain_Key = aValue;
            flags.set(0);
            loadedFlags.set(0);
            propertySupport.firePropertyChange(CATEGORY_DOMAIN_KEY, oldValue,
            		category_Domain_Key);
        }
    }

    // Key methods

    public String getPrimaryKey() {
        // The key is a single column, so the primary key is the same lazily loaded value and the
        // compound-key methods return null.
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        return category_Domain_Key;
    }
    public Object[] getCompoundPrimaryKey() {
        return null;
    }
    public String[] getCompoundPrimaryKeyType() {
        return null;
    }

    /* Organization_Code */
    protected String organization_Code = null;
    public String getOrganization_Code() {
        if (!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        return organization_Code;
    }
    public void setOrganization_Code(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        if (!equals(organization_Code, aValue)) {
            String oldValue = organization_Code;
            organization_Code = aValue;
            flags.set(1);
            loadedFlags.set(1);
            propertySupport.firePropertyChange(ORGANIZATION_CODE, oldValue,
            		organization_Code);
        }
    }

    /* Auth_Sub_Cat_Org_Code */
    protected String auth_Sub_Cat_Org_Code = null;
    public String getAuth_Sub_Cat_Org_Code() {
        if (!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        return auth_Sub_Cat_Org_Code;
    }
    public void setAuth_Sub_Cat_Org_Code(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        // The only setter that compares with equalsForNullable. setAttributes stores an empty
        // input for this column as null, and writeXML leaves the attribute out when it is null, so
        // null is an ordinary value here.
        if (!equalsForNullable(auth_Sub_Cat_Org_Code, aValue)) {
            String oldValue = auth_Sub_Cat_Org_Code;
            auth_Sub_Cat_Org_Code = aValue;
            flags.set(2);
            loadedFlags.set(2);
            propertySupport.firePropertyChange(AUTH_SUB_CAT_ORG_CODE, oldValue,
            		auth_Sub_Cat_Org_Code);
        }
    }

    /* Category_Domain */
    protected String category_Domain = null;
    public String getCategory_Domain() {
        if (!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        return category_Domain;
    }
    public void setCategory_Domain(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        if (!equals(category_Domain, aValue)) {
            String oldValue = category_Domain;
            category_Domain = aValue;
            flags.set(3);
            loadedFlags.set(3);
            propertySupport.firePropertyChange(CATEGORY_DOMAIN, oldValue,
            		category_Domain);
        }
    }

    /**
     * Caches locale rows per display locale for the life of this instance. A locale with no row is
     * stored with its void lookup result, so containsKey stays true and the locale table is
     * queried only once per locale.
     */
    private Map localizedFieldsMap = new HashMap();

    /* Short_Description */
    public String getShort_Description() {
    	String localizedString = null;
        // When the context names a display locale, the cached or freshly fetched locale row
        // supplies the text. The base column is used when no locale is set, no row exists, or the
        // row's value is null. For example, locale set but the row's short description is null:
        // the base column is returned.
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {
			// Check if the localized object is already loaded and present in the map .
			if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
				YFS_Cat_Domain_Locale oEntity =
					(YFS_Cat_Domain_Locale)localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getShort_Description();
				}
			}
			// Since the localized object is not present in the map, get the localized object from the locale table and load it into the map.
			else {
				// Looks up the row whose CATEGORY_DOMAIN_KEY equals getPrimaryKey() for the
				// display locale; getPrimaryKey may itself call loadRest first.
				YFS_Cat_Domain_Locale oEntity =
                	(YFS_Cat_Domain_Locale)YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(),
                            getLocaleDBHomeInstance(),
                            "CATEGORY_DOMAIN_KEY", getPrimaryKey(),
                            getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getShort_Description();
				}
				// Stored even when the lookup is void, so a later call in the same locale answers
				// from the cache instead of querying again.
				localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
			}
        }
        if (localizedString != null) {
        	return localizedString;
        }
        else {
        	return getNonLocalizedShort_Description();
        }
    }
    protected String short_Description = null;
    /**
     * Returns only the base column, never a locale row. setShort_Description writes this column
     * and leaves the locale cache untouched.
     */
    public String getNonLocalizedShort_Description() {
        if (!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        return short_Description;
    }
    public void setShort_Description(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        if (!equals(short_Description, aValue)) {
            String oldValue = short_Description;
            short_Description = aValue;
            flags.set(4);
            loadedFlags.set(4);
            propertySupport.firePropertyChange(SHORT_DESCRIPTION, oldValue,
            		short_Description);
        }
    }

    /* Description */
    public String getDescription() {
    	String localizedString = null;
        // Same lookup as getShort_Description and the same cache entry per locale, so one
        // locale-row fetch serves both description getters.
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {
			// Check if the localized object is already loaded and present in the map .
			if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
				YFS_Cat_Domain_Locale oEntity =
					(YFS_Cat_Domain_Locale)localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getDescription();
				}
			}
			// Since the localized object is not present in the map, get the localized object from the locale table and load it into the map.
			else {
				YFS_Cat_Domain_Locale oEntity =
                	(YFS_Cat_Domain_Locale)YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(),
                            getLocaleDBHomeInstance(),
                            "CATEGORY_DOMAIN_KEY", getPrimaryKey(),
                            getDBContext().getDisplayLocalizedFieldInLocale());
				if (!YFCCommon.isVoid(oEntity)) {
					localizedString = oEntity.getDescription();
				}
				localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
			}
        }
        if (localizedString != null) {
        	return localizedString;
        }
        else {
        	return getNonLocalizedDescription();
        }
    }
    protected String description = null;
    public String getNonLocalizedDescription() {
        if (!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }
        return description;
    }
    public void setDescription(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }
        if (!equals(description, aValue)) {
            String oldValue = description;
            description = aValue;
            flags.set(5);
            loadedFlags.set(5);
            propertySupport.firePropertyChange(DESCRIPTION, oldValue,
            		description);
        }
    }

    /* Attribute_Name */
    protected String attribute_Name = null;
    public String getAttribute_Name() {
        if (!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }
        return attribute_Name;
    }
    public void setAttribute_Name(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }
        if (!equals(attribute_Name, aValue)) {
            String oldValue = attribute_Name;
            attribute_Name = aValue;
            flags.set(6);
            loadedFlags.set(6);
            propertySupport.firePropertyChange(ATTRIBUTE_NAME, oldValue,
            		attribute_Name);
        }
    }

    /* Is_Classification */
    protected String is_Classification = null;
    public String getIs_Classification() {
        if (!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        return is_Classification;
    }
    public void setIs_Classification(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        if (!equals(is_Classification, aValue)) {
            String oldValue = is_Classification;
            is_Classification = aValue;
            flags.set(7);
            loadedFlags.set(7);
            propertySupport.firePropertyChange(IS_CLASSIFICATION, oldValue,
            		is_Classification);
        }
    }

    /* Lockid */
    protected long lockid = 0L;
    /**
     * Primitive column that defaults to 0 and is never null; the setter compares it through the
     * long overload of equals.
     */
    public long getLockid() {
        if (!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        return lockid;
    }
    /**
     * Like the other setters, a change marks bit 8 dirty and fires LOCKID. setAttrForXMLName
     * reaches this setter only when it is given a Long.
     */
    public void setLockid(long aValue) {
        if (!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        if (!equals(lockid, aValue)) {
            long oldValue = lockid;
            lockid = aValue;
            flags.set(8);
            loadedFlags.set(8);
            propertySupport.firePropertyChange(LOCKID, oldValue,
            		lockid);
        }
    }
    /**
     * Notifies listeners of a lockid move from the current field value to newValue without storing
     * it or touching any flag. Package-private, so only callers in this package can use it.
     */
    void fireLockIdChange(long newValue) {
    	propertySupport.firePropertyChange(LOCKID,
    				lockid, newValue);
    }

    /* Createts */
    protected YTimestamp createts = null;
    public YTimestamp getCreatets() {
        if (!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        return createts;
    }
    public void setCreatets(YTimestamp aValue) {
        if (!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        if (!equals(createts, aValue)) {
            YTimestamp oldValue = createts;
            createts = aValue;
            flags.set(9);
            loadedFlags.set(9);
            propertySupport.firePropertyChange(CREATETS, oldValue,
            		createts);
        }
    }
    /**
     * Converts the date through its millisecond time into a YTimestamp and delegates. A null date
     * clears the column.
     */
    public void setCreatets(YFCDate aValue) {
        if (aValue == null) {
            // The cast selects the YTimestamp overload explicitly for the null value.
            setCreatets((YTimestamp)null);
        }
        else {
            setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
        }
    }

    /* Modifyts */
    protected YTimestamp modifyts = null;
    public YTimestamp getModifyts() {
        if (!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        return modifyts;
    }
    public void setModifyts(YTimestamp aValue) {
        if (!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        if (!equals(modifyts, aValue)) {
            YTimestamp oldValue = modifyts;
            modifyts = aValue;
            flags.set(10);
            loadedFlags.set(10);
            propertySupport.firePropertyChange(MODIFYTS, oldValue,
            		modifyts);
        }
    }
    /**
     * Same conversion as setCreatets(YFCDate), applied to the modify timestamp.
     */
    public void setModifyts(YFCDate aValue) {
        if (aValue == null) {
            setModifyts((YTimestamp)null);
        }
        else {
            setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
        }
    }

    /* Createuserid */
    protected String createuserid = null;
    public String getCreateuserid() {
        if (!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        return createuserid;
    }
    public void setCreateuserid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        if (!equals(createuserid, aValue)) {
            String oldValue = createuserid;
            createuserid = aValue;
            flags.set(11);
            loadedFlags.set(11);
            propertySupport.firePropertyChange(CREATEUSERID, oldValue,
            		createuserid);
        }
    }

    /* Modifyuserid */
    protected String modifyuserid = null;
    public String getModifyuserid() {
        if (!isNewRecord() && !loadedFlags.get(12)) {
            loadRest();
        }
        return modifyuserid;
    }
    public void setModifyuserid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(12)) {
            loadRest();
        }
        if (!equals(modifyuserid, aValue)) {
            String oldValue = modifyuserid;
            modifyuserid = aValue;
            flags.set(12);
            loadedFlags.set(12);
            propertySupport.firePropertyChange(MODIFYUSERID, oldValue,
            		modifyuserid);
        }
    }

    /* Createprogid */
    protected String createprogid = null;
    public String getCreateprogid() {
        if (!isNewRecord() && !loadedFlags.get(13)) {
            loadRest();
        }
        return createprogid;
    }
    public void setCreateprogid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(13)) {
            loadRest();
        }
        if (!equals(createprogid, aValue)) {
            String oldValue = createprogid;
            createprogid = aValue;
            flags.set(13);
            loadedFlags.set(13);
            propertySupport.firePropertyChange(CREATEPROGID, oldValue,
            		createprogid);
        }
    }

    /* Modifyprogid */
    protected String modifyprogid = null;
    public String getModifyprogid() {
        if (!isNewRecord() && !loadedFlags.get(14)) {
            loadRest();
        }
        return modifyprogid;
    }
    public void setModifyprogid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(14)) {
            loadRest();
        }
        if (!equals(modifyprogid, aValue)) {
            String oldValue = modifyprogid;
            modifyprogid = aValue;
            flags.set(14);
            loadedFlags.set(14);
            propertySupport.firePropertyChange(MODIFYPROGID, oldValue,
            		modifyprogid);
        }
    }

    // Organization backpointer

    boolean organizationLoaded = false;
    protected YFS_Organization organization;
    /**
     * organizationLoaded stays true after the first load even when no organization was found, so a
     * missing organization is not queried again.
     */
    public boolean isOrganizationLoaded() {
        return organizationLoaded;
    }
    /**
     * Loads on first call only. Changing the organization code later does not reload this
     * reference.
     */
    public YFS_Organization getOrganization() {
        if (!organizationLoaded) {
            loadorganization();
        }
        return organization;
    }
    /**
     * Marks the reference loaded without touching the organization code column, so the two can
     * disagree if a caller sets them separately.
     */
    public void setOrganization(YFS_Organization aValue) {
        this.organization = aValue;
        organizationLoaded = true;
    }

    protected void loadorganization() {
        // A void organization code resolves to no organization without any query.
        if (YFCCommon.isVoid(getOrganization_Code())) {
            setOrganization(null);
        }
        else
        {
            String whereClause = getOrganizationWhereClausePS();
            // The single bind value fills the one placeholder in getOrganizationWhereClausePS.
            Object[] arr = new Object[] {
                new YFCAttrType("OrganizationCode",
                        YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String")
            };
            setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(),
                    whereClause, false, false, null, arr));
        }
    }

    /**
     * Builds " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )"; the ? is bound from the array
     * built in loadorganization.
     */
    protected String getOrganizationWhereClausePS() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_ORGANIZATION.ORGANIZATION_CODE = ? ");
        sbuf.append(')');
        return sbuf.toString();
    }

    /*
     * Asset
     */

    protected boolean AssetListLoaded = false;
    public boolean isAssetListLoaded() {
        return AssetListLoaded;
    }
    public void setAssetListLoaded(boolean aBool) {
        this.AssetListLoaded = aBool;
    }
    /**
     * AssetList stays null until it is first loaded or set. deletedAssetList holds the assets that
     * readAssetListXML removed from the list.
     */
    protected List AssetList = null;
    protected List deletedAssetList = null;

    public void setDeletedAssetList(List aList){
        deletedAssetList = aList;
    }
    public List getDeletedAssetList(){
        // Creates an empty list on demand, so callers never get null even after readAssetListXML
        // stored null.
        if ( deletedAssetList == null){
            deletedAssetList = new ArrayList();
        }
        return deletedAssetList;
    }

    /**
     * Loads the list first, so the asset is appended after the stored ones. Unlike
     * readAssetListXML, it does not set the asset's back-pointer.
     */
    public void addAsset(YFS_Asset anObj) {
        getAssetList().add(anObj);
    }
    public List getAssetList() {
        // Loads once. After that, the flag keeps whatever list is held, including one replaced
        // through setAssetList.
        if (!AssetListLoaded) {
            loadAssetList();
        }
        return AssetList;
    }
    public void setAssetList(List aList) {
        this.AssetList = aList;
        AssetListLoaded = true;
    }

    /**
     * For a persisted record, queries all assets whose parent key and parent table match this row,
     * with no row limit, and points each asset back at this entity. A new record gets an empty
     * list. The flag is set only after success, so a failed query is retried on the next access.
     */
    protected void loadAssetList() {
        if (!isNewRecord()) {
            String partitionId = null;
            // Pushes a pool partition named for this load and records the table name as a fact, so
            // the resolver can choose where the query runs.
            partitionId = getDBContext().getPoolResolver().pushPartition("loadAssetList");
            try{
                getDBContext().getPoolResolver().addFact("TableName", getTableName());
                String whereClause = getAssetListWhereClause();
                
                // Bind values in placeholder order: the parent key first, then the fixed parent
                // table name.
                Object[] arr = new Object[]{
                    new YFCAttrType("ParentKey",
                            YFCEntityDBHome.fixDBStringForPS(getCategory_Domain_Key()), "String"),
                    new YFCAttrType("ParentTable","YFS_CATEGORY_DOMAIN","String")};

                AssetList = YFS_AssetDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(
                        getDBContext(),
                        whereClause,
                        Integer.MAX_VALUE,
                        null, 
                        arr
                        );
                for (Iterator i = AssetList.iterator(); i.hasNext(); ) {
                    YFS_Asset o = (YFS_Asset)i.next();
                    o.setCategory_Domain((YFS_Category_Domain)this);
                }
            }finally{
                // Popped in finally, so the partition stack stays balanced even when the query
                // throws.
                getDBContext().getPoolResolver().popPartition(partitionId);
            }
        }
        // Replaces a null result, or the untouched null of a new record, with an empty list, so
        // callers can iterate without a null check.
        if (AssetList == null) {
            AssetList = new ArrayList();
        }
        AssetListLoaded = true;
    }
    /**
     * Assets are stored against several parent tables, so both the parent key and the parent table
     * name have to match.
     */
    protected String getAssetListWhereClause() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE ");
        sbuf.append("YFS_ASSET.PARENT_KEY=  ? ");
        sbuf.append("  AND  ");
        sbuf.append("YFS_ASSET.PARENT_TABLE=  ? ");
        return sbuf.toString();
    }

    /*
     * Cat_Domain_Locale
     */

    protected boolean Cat_Domain_LocaleListLoaded = false;
    public boolean isCat_Domain_LocaleListLoaded() {
        return Cat_Domain_LocaleListLoaded;
    }
    public void setCat_Domain_LocaleListLoaded(boolean aBool) {
        this.Cat_Domain_LocaleListLoaded = aBool;
    }
    protected List Cat_Domain_LocaleList = null;
    protected List deletedCat_Domain_LocaleList = null;

    public void setDeletedCat_Domain_LocaleList(List aList){
        deletedCat_Domain_LocaleList = aList;
    }
    public List getDeletedCat_Domain_LocaleList(){
        if ( deletedCat_Domain_LocaleList == null){
            deletedCat_Domain_LocaleList = new ArrayList();
        }
        return deletedCat_Domain_LocaleList;
    }

    public void addCat_Domain_Locale(YFS_Cat_Domain_Locale anObj) {
        getCat_Domain_LocaleList().add(anObj);
    }
    public List getCat_Domain_LocaleList() {
        if (!Cat_Domain_LocaleListLoaded) {
            loadCat_Domain_LocaleList();
        }
        return Cat_Domain_LocaleList;
    }
    public void setCat_Domain_LocaleList(List aList) {
        this.Cat_Domain_LocaleList = aList;
        Cat_Domain_LocaleListLoaded = true;
    }

    /**
     * Same flow as loadAssetList but without a pool partition. It matches locale rows on
     * CATEGORY_DOMAIN_KEY alone and sets each row's back-pointer to this entity.
     */
    protected void loadCat_Domain_LocaleList() {
        if (!isNewRecord()) {
            String whereClause = getCat_Domain_LocaleListWhereClause();
            Object[] arr = new Object[]{
                new YFCAttrType("CategoryDomainKey",
                        YFCEntityDBHome.fixDBStringForPS(getCategory_Domain_Key()), "String")
            };
            Cat_Domain_LocaleList = YFS_Cat_Domain_LocaleDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(
                    getDBContext(),
                    whereClause,
                    Integer.MAX_VALUE,
                    null,
                    arr
            );
            for (Iterator i = Cat_Domain_LocaleList.iterator(); i.hasNext(); ) {
                YFS_Cat_Domain_Locale o = (YFS_Cat_Domain_Locale)i.next();
                o.setCategory_Domain((YFS_Category_Domain)this);
            }
        }
        if (Cat_Domain_LocaleList == null) {
            Cat_Domain_LocaleList = new ArrayList();
        }
        Cat_Domain_LocaleListLoaded = true;
    }
    protected String getCat_Domain_LocaleListWhereClause() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE ");
        sbuf.append("YFS_CAT_DOMAIN_LOCALE.CATEGORY_DOMAIN_KEY=  ? ");
        return sbuf.toString();
    }


    

    /**
     * Returns the parent entity used for data security checks; this entity has none.
     */

    public YFCEntity getParentDataSecurityEntity(String relationshipName) {

        // Returns null for every relationship name, so no parent entity takes part in data
        // security checks.
        return null;
    }

    /**
     * Returns the entity used for locking, which is this entity itself.
     */
    public YFCEntity getLockingEntity()
    {

        return this;

    }
    /**
     * Holds a copy of the ExtnDataElement child from the last basicReadXML. getXML appends it to
     * output when it is set.
     */
    private YFCElement aExtnDataElement = null;
    //
    // Constructor
    //

    public YFS_Category_DomainBase() {
    }



    /**
     * Registers all fifteen attribute names in both maps with the sentinel, so XML output and
     * audit cover the same set and getXMLGroup maps each name to "CategoryDomain".
     */
    static
        {

            attributeGroupMap.put(CATEGORY_DOMAIN_KEY, NULL_XML_GROUP);
            attributeGroupMap.put(ORGANIZATION_CODE, NULL_XML_GROUP);
            attributeGroupMap.put(AUTH_SUB_CAT_ORG_CODE, NULL_XML_GROUP);
            attributeGroupMap.put(CATEGORY_DOMAIN, NULL_XML_GROUP);
            attributeGroupMap.put(SHORT_DESCRIPTION, NULL_XML_GROUP);
            attributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);
            attributeGroupMap.put(ATTRIBUTE_NAME, NULL_XML_GROUP);
            attributeGroupMap.put(IS_CLASSIFICATION, NULL_XML_GROUP);
            attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
            attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
            attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
            attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
            attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
            attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
            attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
            auditAttributeGroupMap.put(CATEGORY_DOMAIN_KEY, NULL_XML_GROUP);
            auditAttributeGroupMap.put(ORGANIZATION_CODE, NULL_XML_GROUP);
            auditAttributeGroupMap.put(AUTH_SUB_CAT_ORG_CODE, NULL_XML_GROUP);
            auditAttributeGroupMap.put(CATEGORY_DOMAIN, NULL_XML_GROUP);
            auditAttributeGroupMap.put(SHORT_DESCRIPTION, NULL_XML_GROUP);
            auditAttributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);
            auditAttributeGroupMap.put(ATTRIBUTE_NAME, NULL_XML_GROUP);
            auditAttributeGroupMap.put(IS_CLASSIFICATION, NULL_XML_GROUP);
            auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
            auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
            auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
            auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
            auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
            auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
            auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
        }
    private void readExtnDataElement (YFCElement element)
    {
        // A null element is ignored. An element without an ExtnDataElement child leaves any
        // earlier copy in place rather than clearing it.
        if (element == null)
            return;
        // The element is copied into a new document so it is kept independent of the input
        YFCElement extnElement =  element.getChildElement( "ExtnDataElement");
        if(extnElement != null) 
        {
            YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = aDoc.importNode(extnElement, true);
            this.aExtnDataElement = aElm;
        }

    }

    private YFCElement getExtnDataElement ()
    {
        return this.aExtnDataElement;
    }
    /**
     * Sets the attributes for this entity by extracting values
     * from XML and populating the attributes. The inverse
     * to this is getXML. DBActions are also extracted
     */

    public void setAttributes(YFCElement element) {
        // Start method level EP data
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
        // End method level EP data

        if (element.hasAttribute(CATEGORY_DOMAIN_KEY)) {
            // setAttributes applies only the attributes present on the element; absent ones keep
            // their value, so the call works as a partial update. Each present value goes through
            // its setter, so it loads, compares and marks dirty the same way.
            String Category_Domain_KeyValue = (String)element.getAttribute(CATEGORY_DOMAIN_KEY);
            // Check for null.
            Category_Domain_KeyValue = (null == Category_Domain_KeyValue) ? " " : Category_Domain_KeyValue;
            setCategory_Domain_Key(Category_Domain_KeyValue);
        }
        if (element.hasAttribute(ORGANIZATION_CODE)) {
            String Organization_CodeValue = (String)element.getAttribute(ORGANIZATION_CODE);
            // Check for null.
            Organization_CodeValue = (null == Organization_CodeValue) ? " " : Organization_CodeValue;
            setOrganization_Code(Organization_CodeValue);
        }
        if (element.hasAttribute(AUTH_SUB_CAT_ORG_CODE)) {
            String Auth_Sub_Cat_Org_CodeValue = (String)element.getAttribute(AUTH_SUB_CAT_ORG_CODE);
            // Check for null/"".
            Auth_Sub_Cat_Org_CodeValue = (null == Auth_Sub_Cat_Org_CodeValue || Auth_Sub_Cat_Org_CodeValue.length() == 0) ? null : Auth_Sub_Cat_Org_CodeValue;
            setAuth_Sub_Cat_Org_Code(Auth_Sub_Cat_Org_CodeValue);
        }
        if (element.hasAttribute(CATEGORY_DOMAIN)) {
            String Category_DomainValue = (String)element.getAttribute(CATEGORY_DOMAIN);
            // Check for null.
            Category_DomainValue = (null == Category_DomainValue) ? " " : Category_DomainValue;
            setCategory_Domain(Category_DomainValue);
        }
        if (element.hasAttribute(SHORT_DESCRIPTION)) {
            String Short_DescriptionValue = (String)element.getAttribute(SHORT_DESCRIPTION);
            // Check for null.
            Short_DescriptionValue = (null == Short_DescriptionValue) ? " " : Short_DescriptionValue;
            setShort_Description(Short_DescriptionValue);
        }
        if (element.hasAttribute(DESCRIPTION)) {
            String DescriptionValue = (String)element.getAttribute(DESCRIPTION);
            // Check for null.
            DescriptionValue = (null == DescriptionValue) ? " " : DescriptionValue;
            setDescription(DescriptionValue);
        }
        if (element.hasAttribute(ATTRIBUTE_NAME)) {
            String Attribute_NameValue = (String)element.getAttribute(ATTRIBUTE_NAME);
            // Check for null.
            Attribute_NameValue = (null == Attribute_NameValue) ? " " : Attribute_NameValue;
            setAttribute_Name(Attribute_NameValue);
        }
        if (element.hasAttribute(IS_CLASSIFICATION)) {
            String Is_ClassificationValue = (String)element.getAttribute(IS_CLASSIFICATION);
            // Check for null.
            Is_ClassificationValue = (null == Is_ClassificationValue) ? " " : Is_ClassificationValue;
            setIs_Classification(Is_ClassificationValue);
        }
        if (element.hasAttribute(LOCKID)) {
            // Numeric and timestamp attributes are parsed by the element's typed accessors instead
            // of being mapped from null to a space.
            long LockidValue = element.getLongAttribute(LOCKID);
            setLockid(LockidValue);
        }
        if (element.hasAttribute(CREATETS)) {
            YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
            setCreatets(CreatetsValue);
        }
        if (element.hasAttribute(MODIFYTS)) {
            YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
            setModifyts(ModifytsValue);
        }
        if (element.hasAttribute(CREATEUSERID)) {
            String CreateuseridValue = (String)element.getAttribute(CREATEUSERID);
            // Check for null.
            CreateuseridValue = (null == CreateuseridValue) ? " " : CreateuseridValue;
            setCreateuserid(CreateuseridValue);
        }
        if (element.hasAttribute(MODIFYUSERID)) {
            String ModifyuseridValue = (String)element.getAttribute(MODIFYUSERID);
            // Check for null.
            ModifyuseridValue = (null == ModifyuseridValue) ? " " : ModifyuseridValue;
            setModifyuserid(ModifyuseridValue);
        }
        if (element.hasAttribute(CREATEPROGID)) {
            String CreateprogidValue = (String)element.getAttribute(CREATEPROGID);
            // Check for null.
            CreateprogidValue = (null == CreateprogidValue) ? " " : CreateprogidValue;
            setCreateprogid(CreateprogidValue);
        }
        if (element.hasAttribute(MODIFYPROGID)) {
            String ModifyprogidValue = (String)element.getAttribute(MODIFYPROGID);
            // Check for null.
            ModifyprogidValue = (null == ModifyprogidValue) ? " " : ModifyprogidValue;
            setModifyprogid(ModifyprogidValue);
        }

        // The Operation attribute becomes the DB action. On child entities, the list readers
        // remove any entry whose action is "Delete".
        if (element.hasAttribute("Operation")) {
            setDBAction(element.getAttribute("Operation"));
        }
        if (element.hasAttribute("ValidateDeleteCascade")) {
            setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
        }
        // The after extension point sees the entity with every attribute above already applied.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
    }

    /**
     * Sets the Extended attributes for this entity by extracting values
     * from XML and populating the attributes. The inverse
     * to this is getXML. Custom method.
     */

    public void setExtendedAttributes(YFCElement element) {
    	
    }

    /**
     * Makes a complete copy of everything from "other".
     */

    public void copyFrom(YFS_Category_DomainBase other) {

        // Keeps the current context when the other entity has none. Every value then passes
        // through a setter, so only columns that differ become dirty.
        YFCDBContext ctx = ((YFCDBContext)other.getDBContext());
        if (ctx != null) {
            setDBContext(ctx);
        }

        String Category_Domain_KeyValue = (String)other.getCategory_Domain_Key();
        setCategory_Domain_Key(Category_Domain_KeyValue);
        String Organization_CodeValue = (String)other.getOrganization_Code();
        setOrganization_Code(Organization_CodeValue);
        String Auth_Sub_Cat_Org_CodeValue = (String)other.getAuth_Sub_Cat_Org_Code();
        setAuth_Sub_Cat_Org_Code(Auth_Sub_Cat_Org_CodeValue);
        String Category_DomainValue = (String)other.getCategory_Domain();
        setCategory_Domain(Category_DomainValue);
        // The description getters return locale-row text when the other entity's context names a
        // display locale, so that text is what lands in this entity's base columns.
        String Short_DescriptionValue = (String)other.getShort_Description();
        setShort_Description(Short_DescriptionValue);
        String DescriptionValue = (String)other.getDescription();
        setDescription(DescriptionValue);
        String Attribute_NameValue = (String)other.getAttribute_Name();
        setAttribute_Name(Attribute_NameValue);
        String Is_ClassificationValue = (String)other.getIs_Classification();
        setIs_Classification(Is_ClassificationValue);
        long LockidValue = other.getLockid();
        setLockid(LockidValue);
        YTimestamp CreatetsValue = (YTimestamp)other.getCreatets();
        // Timestamps are cloned so the two entities never share a mutable timestamp object.
        setCreatets((YTimestamp)(CreatetsValue==null?null:(YTimestamp)CreatetsValue.clone()));
        YTimestamp ModifytsValue = (YTimestamp)other.getModifyts();
        setModifyts((YTimestamp)(ModifytsValue==null?null:(YTimestamp)ModifytsValue.clone()));
        String CreateuseridValue = (String)other.getCreateuserid();
        setCreateuserid(CreateuseridValue);
        String ModifyuseridValue = (String)other.getModifyuserid();
        setModifyuserid(ModifyuseridValue);
        String CreateprogidValue = (String)other.getCreateprogid();
        setCreateprogid(CreateprogidValue);
        String ModifyprogidValue = (String)other.getModifyprogid();
        setModifyprogid(ModifyprogidValue);
    } 

    /**
     * Sets the unique attributes for this entity by extracting values
     * from XML and populating the unique attributes.
     */

    public void setUniqueAttributes(YFCElement element) {

        // Copies only the key and the three columns that equals uses as a fallback identity
        // (organization code, domain and classification flag), with the same null-to-space rule as
        // setAttributes.
        if (element.hasAttribute(CATEGORY_DOMAIN_KEY))
        {
            String Category_Domain_KeyValue = (String)element.getAttribute(CATEGORY_DOMAIN_KEY);
            // Check for null.
            Category_Domain_KeyValue = (null == Category_Domain_KeyValue) ? " " : Category_Domain_KeyValue;
            setCategory_Domain_Key(Category_Domain_KeyValue);
        }
        if (element.hasAttribute(ORGANIZATION_CODE))
        {
            String Organization_CodeValue = (String)element.getAttribute(ORGANIZATION_CODE);
            // Check for null.
            Organization_CodeValue = (null == Organization_CodeValue) ? " " : Organization_CodeValue;
            setOrganization_Code(Organization_CodeValue);
        }
        if (element.hasAttribute(CATEGORY_DOMAIN))
        {
            String Category_DomainValue = (String)element.getAttribute(CATEGORY_DOMAIN);
            // Check for null.
            Category_DomainValue = (null == Category_DomainValue) ? " " : Category_DomainValue;
            setCategory_Domain(Category_DomainValue);
        }
        if (element.hasAttribute(IS_CLASSIFICATION))
        {
            String Is_ClassificationValue = (String)element.getAttribute(IS_CLASSIFICATION);
            // Check for null.
            Is_ClassificationValue = (null == Is_ClassificationValue) ? " " : Is_ClassificationValue;
            setIs_Classification(Is_ClassificationValue);
        }
    } 



    /**
     * When both sides have a key, the keys alone decide. Otherwise, if each side has at least one
     * of organization code, domain or classification set, all three must match. For example, key
     * "K1" against a null key, with both at ("ORG", "D", "Y"), compares equal. With no key and
     * none of those three set, the result is false even against itself.
     */
    public boolean equals(Object o) {

        if (o == null || !(o instanceof YFS_Category_DomainBase)) {
            return false;
        }

        YFS_Category_DomainBase other = (YFS_Category_DomainBase)o;

        if ((null != getCategory_Domain_Key()) && (null != other.getCategory_Domain_Key()))
        {
            return equals(getCategory_Domain_Key(), other.getCategory_Domain_Key());
        }


        if (((null != getOrganization_Code()) || (null != getCategory_Domain()) || (null != getIs_Classification())) &&
                ((null != other.getOrganization_Code()) || (null != other.getCategory_Domain()) || (null != other.getIs_Classification())))
        {

            return equals(getOrganization_Code(), other.getOrganization_Code()) && 
            equals(getCategory_Domain(), other.getCategory_Domain()) && 
            equals(getIs_Classification(), other.getIs_Classification());
        }


        return false;

    }

    public boolean equals(YFCElement element) {
        // Builds a throwaway instance through newInstance, so the implementation class must be
        // loadable. It fills only the identity attributes from the element, then applies the rules
        // of equals(Object).
        YFS_Category_Domain other = YFS_Category_Domain.newInstance(getDBContext());
        other.setUniqueAttributes(element);
        return (equals(other));
    }

    public int hashCode() {
        // Falls back to identity hashing until a key exists, so the hash changes when the key is
        // first assigned; hashed collections should hold the entity only after that.
        if (getCategory_Domain_Key() != null) {
            return getCategory_Domain_Key().hashCode();
        }
        else {
            return super.hashCode();
        }
    }

    /**

     * Returns an XML representation of this object. The template
     * is a YFCElement representing an XML template
     */

    public YFCElement getXML(YFCDocument doc, YFCElement template) {
    	return getXML(doc, template, CATEGORY_DOMAIN_XMLNAME);
    }

    /**

     * Returns an XML representation of this object. The template
     * is a YFCElement representing an XML template
     */

    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

        // handles before method level EP
        YFCEPGetXMLContent epdata = null;
        // Content for the extension point is built only when a before or after extension is
        // registered, which avoids the allocation otherwise.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
            epdata = new YFCEPGetXMLContent(this, doc, template);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(), EP_BEFORE_GET_XML, epdata);
        }

        YFCElement retVal = doc.createElement(elementName);
        getMyXML(retVal, template);

        // With no template, the organization and both child lists are written, which triggers
        // their lazy database loads. With a template, only child tags named Organization,
        // AssetList or CategoryDomainLocaleList are written, each shaped by its own template node.
        if (template == null) {
            getOrganizationXML(retVal, null);
            getAssetListXML(retVal, null);
            getCategoryDomainLocaleListXML(retVal, null);

        }
        else {
            for (Iterator i = template.getChildren(); i.hasNext(); ) {
                YFCElement tmpNode = (YFCElement)i.next();
                String tagName = (tmpNode).getTagName();

                if ("Organization".equals(tagName)) {
                    getOrganizationXML(retVal, tmpNode);
                }
                else if ("AssetList".equals(tagName))
                {
                    getAssetListXML(retVal, tmpNode);
                }
                else if ("CategoryDomainLocaleList".equals(tagName))
                {
                    getCategoryDomainLocaleListXML(retVal, tmpNode);
                }

            }
        }

        // The stored extension element is written when there is no template or when the template
        // asks for ExtnDataElement.
        if(this.getExtnDataElement() != null && ( (template == null) || (template.getChildElement("ExtnDataElement") != null )))
        {
            retVal.importNode(getExtnDataElement());
        }

        // handles after method level EP
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
            // The after extension receives the built element in epdata.retVal and may replace it;
            // whatever it leaves there is returned.
            if (epdata == null) {
                epdata = new YFCEPGetXMLContent(this, doc, template);
            }
            epdata.retVal = retVal;
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(), EP_AFTER_GET_XML, epdata);
            retVal = epdata.retVal;
        }

        return retVal;
    }

    /**

     * Returns an XML representation of this object.
     * This XML will have all attributes. No relationships
     * or other data will be included.

     */

    public YFCElement basicGetXML(YFCDocument doc) {
        // Writes every column with no template and no relationships. The description values come
        // from the getters, so they can be localized.
        YFCElement retVal = doc.createElement(CATEGORY_DOMAIN_XMLNAME);
        writeXML(retVal, null, null, this);
        return retVal;
    }
    public final YFCElement basicDBGetXML(YFCDocument doc) {
        YFCElement retVal = doc.createElement(CATEGORY_DOMAIN_XMLNAME);
        // Writes from getBaseCopy, a plain base-class copy of the current fields, rather than from
        // this instance.
        writeXML(retVal, null, null, getBaseCopy());
        return retVal;
    }


    /**

     * Return XML containing attributes for this object

     */

    protected void getMyXML(YFCElement retVal, YFCElement template) {

        // Writes this entity's columns, filtered by the template's attributes if it has any.
        writeXML(retVal, null, template, this);

        if (template != null) {
            for (Iterator i = template.getChildren(); i.hasNext(); ) {
                YFCElement tmpNode = (YFCElement)i.next();
                String tagName = (tmpNode).getTagName();
            }
        }
    }

    /**

     * Returns an XML representation of this object. Helper method
     * that fetches the object referred by attribute organization_Code
     */

    protected void getOrganizationXML(YFCElement retVal, YFCElement template) {
        // A missing organization adds no child element at all.
        if (getOrganization() == null) {
            return;
        }
        YFCElement child = getOrganization().getXML(retVal.getOwnerDocument(), template, "Organization");
        retVal.appendChild(child);
    }

    /**

     * Returns an XML representation of this object. Helper method
     * that fetches the object referred by attribute Category_Domain_Key
     */

    protected void getAssetListXML(YFCElement retVal, YFCElement template) {
        // The AssetList element is always appended, even when empty. TotalNumberOfRecords is
        // written when there is no template or the template asks for it: three loaded assets give
        // TotalNumberOfRecords="3" and three Asset children.
        YFCElement listChild = retVal.getOwnerDocument().createElement("AssetList");
        retVal.appendChild(listChild);

        YFCElement Asset = (template == null) ? null : template.getChildElement("Asset",true);
        Collection col = getAssetList();
        if ((template == null) || (template.hasAttribute("TotalNumberOfRecords"))) {
            listChild.setAttribute("TotalNumberOfRecords", col.size());
        }
        for (Iterator i = col.iterator(); i.hasNext(); ) {
            // The list must hold YFS_AssetBase instances, or the cast throws.
            YFS_AssetBase anObj = (YFS_AssetBase)i.next();
            YFCElement child = anObj.getXML(listChild.getOwnerDocument(), Asset, "Asset");

            listChild.appendChild(child);
        }
    }

    /**

     * Returns an XML representation of this object. Helper method
     * that fetches the object referred by attribute Category_Domain_Key
     */

    protected void getCategoryDomainLocaleListXML(YFCElement retVal, YFCElement template) {
        // Same shape as getAssetListXML, using the locale list and the CategoryDomainLocale child
        // template.
        YFCElement listChild = retVal.getOwnerDocument().createElement("CategoryDomainLocaleList");
        retVal.appendChild(listChild);

        YFCElement CategoryDomainLocale = (template == null) ? null : template.getChildElement("CategoryDomainLocale",true);
        Collection col = getCat_Domain_LocaleList();
        if ((template == null) || (template.hasAttribute("TotalNumberOfRecords"))) {
            listChild.setAttribute("TotalNumberOfRecords", col.size());
        }
        for (Iterator i = col.iterator(); i.hasNext(); ) {
            YFS_Cat_Domain_LocaleBase anObj = (YFS_Cat_Domain_LocaleBase)i.next();
            YFCElement child = anObj.getXML(listChild.getOwnerDocument(), CategoryDomainLocale, "CategoryDomainLocale");

            listChild.appendChild(child);
        }
    }

    /**
     * When the template is null or has no attributes, every column is written. Otherwise only the
     * columns the template names are written: <CategoryDomain OrganizationCode=""/> yields just
     * OrganizationCode. Values are read through the getters, so they may trigger loadRest or
     * locale lookups.
     */
    private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Category_DomainBase obj) {

        YFCElement element = aElement;

        boolean includeAll = false;
        Map amap = (template==null)?null:template.getAttributes();

        if ((amap == null) || (amap.size()==0)) {
            includeAll=true;
        }

        if (groupName == null) {

            if (includeAll || (template.hasAttribute(CATEGORY_DOMAIN_KEY))) {
                element.setAttribute(CATEGORY_DOMAIN_KEY, (obj).getCategory_Domain_Key());
            }

            if (includeAll || (template.hasAttribute(ORGANIZATION_CODE))) {
                element.setAttribute(ORGANIZATION_CODE, (obj).getOrganization_Code());
            }


            if (includeAll || (template.hasAttribute(AUTH_SUB_CAT_ORG_CODE))) {
                // Written only when non-null, so a null authorized organization leaves no
                // attribute rather than an empty one.
                if (null != (obj).getAuth_Sub_Cat_Org_Code())
                {
                    element.setAttribute(AUTH_SUB_CAT_ORG_CODE, (obj).getAuth_Sub_Cat_Org_Code());
                }
            }

            if (includeAll || (template.hasAttribute(CATEGORY_DOMAIN))) {
                element.setAttribute(CATEGORY_DOMAIN, (obj).getCategory_Domain());
            }

            if (includeAll || (template.hasAttribute(SHORT_DESCRIPTION))) {
                element.setAttribute(SHORT_DESCRIPTION, (obj).getShort_Description());
            }

            if (includeAll || (template.hasAttribute(DESCRIPTION))) {
                element.setAttribute(DESCRIPTION, (obj).getDescription());
            }

            if (includeAll || (template.hasAttribute(ATTRIBUTE_NAME))) {
                element.setAttribute(ATTRIBUTE_NAME, (obj).getAttribute_Name());
            }

            if (includeAll || (template.hasAttribute(IS_CLASSIFICATION))) {
                element.setAttribute(IS_CLASSIFICATION, (obj).getIs_Classification());
            }

            if (includeAll || (template.hasAttribute(LOCKID))) {
                element.setAttribute(LOCKID, (obj).getLockid());
            }

            if (includeAll || (template.hasAttribute(CREATETS))) {
                element.setAttribute(CREATETS, (obj).getCreatets());
            }

            if (includeAll || (template.hasAttribute(MODIFYTS))) {
                element.setAttribute(MODIFYTS, (obj).getModifyts());
            }

            if (includeAll || (template.hasAttribute(CREATEUSERID))) {
                element.setAttribute(CREATEUSERID, (obj).getCreateuserid());
            }

            if (includeAll || (template.hasAttribute(MODIFYUSERID))) {
                element.setAttribute(MODIFYUSERID, (obj).getModifyuserid());
            }

            if (includeAll || (template.hasAttribute(CREATEPROGID))) {
                element.setAttribute(CREATEPROGID, (obj).getCreateprogid());
            }

            if (includeAll || (template.hasAttribute(MODIFYPROGID))) {
                element.setAttribute(MODIFYPROGID, (obj).getModifyprogid());
            }

        } else {
            // With a group name, an empty child element of that name is appended. Every caller in
            // this class passes a null group, so this branch is not reached from here.
            YFCElement el = element.getOwnerDocument().createElement(groupName);
            element.appendChild(el);
            element = el;
        }

    }

    /**
     * Pushes a partition only when a context exists, tagged as CONFIGURATION table data. The
     * finally block pops it only under the same condition, so the push and pop always pair.
     */
    public final YFS_Category_DomainBase basicReadXML(YFCElement element) {
        String partitionId = null;
        if (getDBContext() != null ){
            partitionId = getDBContext().getPoolResolver().pushPartition("YFS_Category_Domain.basicReadXML");
        }

        try{
            if (partitionId != null) {
                getDBContext().getPoolResolver().addFact("TableType", "CONFIGURATION");
            }


            // The clone is taken before setAttributes, so it holds the values from before the
            // read. The relationship readers then change this entity and store the earlier child
            // state on the clone, which is returned as the old snapshot.
            YFS_Category_DomainBase retVal = (YFS_Category_DomainBase)this.clone();
            setAttributes(element);
            readOrganizationXML(element, retVal);
            readAssetListXML(element, retVal);
            readCategoryDomainLocaleListXML(element, retVal);
            // Read last; it keeps a separate copy of the extension element for later getXML
            // output.
            this.readExtnDataElement(element);

            return retVal;

        }finally{
            if (partitionId != null) {
                getDBContext().getPoolResolver().popPartition(partitionId);
            }
        }

    }

    /**
     * Reads the XML through basicReadXML, invoking the read extension points around it.
     */
    public YFS_Category_Domain readXML(YFCElement element)  {

        // The before extension gets the input element and no old value. The after extension also
        // receives the snapshot returned by basicReadXML.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(), EP_BEFORE_READ_XML, epdata);
        }

        YFS_Category_Domain oldVal = (YFS_Category_Domain)basicReadXML(element);

        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(), EP_AFTER_READ_XML, epdata);
        }
        return oldVal;
    }

    public final void customReadXML(YFCElement element) {

    }

    /**
     * Sets the *relationship* attributes for this entity by extracting values
     * from XML and populating them in the *relationship* attributes.
     * In addition this will set attributes for related objects
     * This will return an object of what needs to be submitted
     * to the server
     * <p>
     * This XML must have only references to keys of the object that is related
     * or a list containing changes to the object
     */

    protected void readOrganizationXML(YFCElement element, YFS_Category_DomainBase retVal) {

        // Without an Organization child, nothing changes. With no current organization, a new one
        // is built from the element and attached. Otherwise the existing organization is updated
        // in place and the snapshot its readXML returns is stored on retVal.
        YFCElement OrganizationElement = element.getChildElement("Organization");
        if (OrganizationElement != null) {
            YFS_Organization organization = getOrganization();
            YFS_Organization newOrganization = null;
            if (organization == null) {
                newOrganization = YFS_Organization.newInstance(getDBContext());
                newOrganization.readXML(OrganizationElement);
            } else {
                YFS_Organization temp = organization.readXML(OrganizationElement);
                newOrganization = organization;
                retVal.organizationLoaded = true;
                retVal.organization = temp;
            }
            setOrganization(newOrganization);
        }

    }

    protected void readAssetListXML(YFCElement element, YFS_Category_DomainBase retVal) {

        // Merges Asset children into the loaded list. A child that matches a persisted asset
        // updates it in place; the old snapshot goes to oldList and its key to oldKeySet. Any
        // other child becomes a new asset appended to the list. Every child, including a non-Asset
        // tag that is skipped, first gets ParentKey and ParentTable stamped on the element.
        YFCElement AssetListElement = element.getChildElement("AssetList");
        if ( AssetListElement != null) {
            // Reset="Y" means persisted assets not mentioned in the XML are removed. Without it,
            // they stay and only entries whose action is Delete are removed.
            boolean resetFlag = AssetListElement.getBooleanAttribute("Reset");
            List deletedItems = (resetFlag)?new ArrayList():null;

            List newList = getAssetList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = AssetListElement.getChildren(); i.hasNext(); ) {
                YFCElement AssetElement = (YFCElement)i.next();
                // Set ParentKey
                AssetElement.setAttribute("ParentKey",this.getCategory_Domain_Key());
                // Set ParentTable
                AssetElement.setAttribute("ParentTable","YFS_CATEGORY_DOMAIN");
                // Disallow Non Asset tags
                if (!AssetElement.getTagName().equals("Asset")) continue;
                YFS_Asset Asset = null;
                // find record that matches template
                // attributes, and reuse that
                for (Iterator j = newList.iterator(); j.hasNext(); ) {
                    YFS_Asset temp = (YFS_Asset)j.next();
                    // Only persisted assets can match, so a new asset added earlier in the same
                    // read never absorbs a later element.
                    if (!temp.isNewRecord() && temp.equals(AssetElement)){
                        Asset = temp;
                        break;
                    }
                }
                if (Asset != null) {
                    oldList.add(Asset.readXML(AssetElement));
                    oldKeySet.add(Asset.getPrimaryKey());
                } else {

                    Asset = YFS_Asset.newInstance(getDBContext());
                     Asset.setCategory_Domain((YFS_Category_Domain)this);
                    Asset.readXML(AssetElement);
                    // add object not found in list to list
                    newList.add(Asset);
                }
            }

            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Asset temp = (YFS_Asset)i.next();
                // Validates every entry left in the list, both updated and newly added ones.
                temp.validateYFCEntity("Asset");
                // Example: the loaded list is A and B and the XML mentions only A. With Reset, B
                // leaves the list and goes to the deleted list; with or without Reset, B is added
                // to oldList next to A's snapshot.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }

                    oldList.add(temp);
                }
                // handle object delete only if
                // reset flag has not been set to true
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }

            // Replaces the deleted list. It can be null when nothing was removed, which
            // getDeletedAssetList turns back into an empty list.
            deletedAssetList = deletedItems;
            // retVal receives the list as it was before the read, and this entity keeps the merged
            // list; both are marked loaded.
            retVal.setAssetList(oldList);
            setAssetList(newList);
        }

    }

    protected void readCategoryDomainLocaleListXML(YFCElement element, YFS_Category_DomainBase retVal) {

        // Same merge as readAssetListXML for locale rows. Only CategoryDomainKey is stamped on
        // each child, and matching, Reset and Delete handling work the same way.
        YFCElement Cat_Domain_LocaleListElement = element.getChildElement("CategoryDomainLocaleList");
        if ( Cat_Domain_LocaleListElement != null) {
            boolean resetFlag = Cat_Domain_LocaleListElement.getBooleanAttribute("Reset");
            List deletedItems = (resetFlag)?new ArrayList():null;

            List newList = getCat_Domain_LocaleList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = Cat_Domain_LocaleListElement.getChildren(); i.hasNext(); ) {
                YFCElement Cat_Domain_LocaleElement = (YFCElement)i.next();
                // Set CategoryDomainKey
                Cat_Domain_LocaleElement.setAttribute("CategoryDomainKey",this.getCategory_Domain_Key());
                // Disallow Non CategoryDomainLocale tags
                if (!Cat_Domain_LocaleElement.getTagName().equals("CategoryDomainLocale")) continue;
                YFS_Cat_Domain_Locale Cat_Domain_Locale = null;
                // find record that matches template
                // attributes, and reuse that
                for (Iterator j = newList.iterator(); j.hasNext(); ) {
                    YFS_Cat_Domain_Locale temp = (YFS_Cat_Domain_Locale)j.next();
                    if (!temp.isNewRecord() && temp.equals(Cat_Domain_LocaleElement)){
                        Cat_Domain_Locale = temp;
                        break;
                    }
                }
                if (Cat_Domain_Locale != null) {
                    oldList.add(Cat_Domain_Locale.readXML(Cat_Domain_LocaleElement));
                    oldKeySet.add(Cat_Domain_Locale.getPrimaryKey());
                } else {

                    Cat_Domain_Locale = YFS_Cat_Domain_Locale.newInstance(getDBContext());
                    Cat_Domain_Locale.setCategory_Domain((YFS_Category_Domain)this);
                    Cat_Domain_Locale.readXML(Cat_Domain_LocaleElement);
                    // add object not found in list to list
                    newList.add(Cat_Domain_Locale);
                }
            }

            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Cat_Domain_Locale temp = (YFS_Cat_Domain_Locale)i.next();
                temp.validateYFCEntity("Cat_Domain_Locale");
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }

                    oldList.add(temp);
                }
                // handle object delete only if
                // reset flag has not been set to true
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }

            deletedCat_Domain_LocaleList = deletedItems;
            retVal.setCat_Domain_LocaleList(oldList);
            setCat_Domain_LocaleList(newList);
        }

    }


    /**

     * Return attribute value specified by its XML name. Will return null if attribute is not present
     */
    public Object getAttrForXMLName(String attrName) {

        // Unknown names return null. Lockid comes back autoboxed as a Long, and the two
        // description names return the possibly localized text.
        if (CATEGORY_DOMAIN_KEY.equals(attrName)) {
            return getCategory_Domain_Key();
        } else if (ORGANIZATION_CODE.equals(attrName)) {
            return getOrganization_Code();
        } else if (AUTH_SUB_CAT_ORG_CODE.equals(attrName)) {
            return getAuth_Sub_Cat_Org_Code();
        } else if (CATEGORY_DOMAIN.equals(attrName)) {
            return getCategory_Domain();
        } else if (SHORT_DESCRIPTION.equals(attrName)) {
            return getShort_Description();
        } else if (DESCRIPTION.equals(attrName)) {
            return getDescription();
        } else if (ATTRIBUTE_NAME.equals(attrName)) {
            return getAttribute_Name();
        } else if (IS_CLASSIFICATION.equals(attrName)) {
            return getIs_Classification();
        } else if (LOCKID.equals(attrName)) {
            return getLockid();
        } else if (CREATETS.equals(attrName)) {
            return getCreatets();
        } else if (MODIFYTS.equals(attrName)) {
            return getModifyts();
        } else if (CREATEUSERID.equals(attrName)) {
            return getCreateuserid();
        } else if (MODIFYUSERID.equals(attrName)) {
            return getModifyuserid();
        } else if (CREATEPROGID.equals(attrName)) {
            return getCreateprogid();
        } else if (MODIFYPROGID.equals(attrName)) {
            return getModifyprogid();
        } else
            return null;
    }

    /**

     * Sets the attribute specified by its XML name. Unknown attributes are ignored.
     */
    public void setAttrForXMLName(String attrName, Object o) {

        // Unknown names are ignored. A Lockid value that is not a Long falls through every branch
        // and is silently ignored, while a wrong type for any other name throws ClassCastException
        // at the cast.
        if (CATEGORY_DOMAIN_KEY.equals(attrName)) {
            setCategory_Domain_Key((String)o);
            return;
        } else if (ORGANIZATION_CODE.equals(attrName)) {
            setOrganization_Code((String)o);
            return;
        } else if (AUTH_SUB_CAT_ORG_CODE.equals(attrName)) {
            setAuth_Sub_Cat_Org_Code((String)o);
            return;
        } else if (CATEGORY_DOMAIN.equals(attrName)) {
            setCategory_Domain((String)o);
            return;
        } else if (SHORT_DESCRIPTION.equals(attrName)) {
            setShort_Description((String)o);
            return;
        } else if (DESCRIPTION.equals(attrName)) {
            setDescription((String)o);
            return;
        } else if (ATTRIBUTE_NAME.equals(attrName)) {
            setAttribute_Name((String)o);
            return;
        } else if (IS_CLASSIFICATION.equals(attrName)) {
            setIs_Classification((String)o);
            return;
        } else if (LOCKID.equals(attrName) && (o instanceof Long)) {
            setLockid(((Long)o).longValue());
            return;
        } else if (CREATETS.equals(attrName)) {
            setCreatets((YTimestamp)o);
            return;
        } else if (MODIFYTS.equals(attrName)) {
            setModifyts((YTimestamp)o);
            return;
        } else if (CREATEUSERID.equals(attrName)) {
            setCreateuserid((String)o);
            return;
        } else if (MODIFYUSERID.equals(attrName)) {
            setModifyuserid((String)o);
            return;
        } else if (CREATEPROGID.equals(attrName)) {
            setCreateprogid((String)o);
            return;
        } else if (MODIFYPROGID.equals(attrName)) {
            setModifyprogid((String)o);
            return;
        } else
            return;
    }

    /**
     * Returns the class of the attribute. NULL is returned if attribute is not present
     * This does not work for relationship attributes
     */

    public static Class getAttributeType(String attrName) {

        // Returns null for unknown names. getMyAudit writes Class.toString() of the result as the
        // audit DataType, for example "class java.lang.String".
        if (CATEGORY_DOMAIN_KEY.equals(attrName)) {
            return String.class;
        } else if (ORGANIZATION_CODE.equals(attrName)) {
            return String.class;
        } else if (AUTH_SUB_CAT_ORG_CODE.equals(attrName)) {
            return String.class;
        } else if (CATEGORY_DOMAIN.equals(attrName)) {
            return String.class;
        } else if (SHORT_DESCRIPTION.equals(attrName)) {
            return String.class;
        } else if (DESCRIPTION.equals(attrName)) {
            return String.class;
        } else if (ATTRIBUTE_NAME.equals(attrName)) {
            return String.class;
        } else if (IS_CLASSIFICATION.equals(attrName)) {
            return String.class;
        } else if (LOCKID.equals(attrName)) {
            return Long.class;
        } else if (CREATETS.equals(attrName)) {
            return YTimestamp.class;
        } else if (MODIFYTS.equals(attrName)) {
            return YTimestamp.class;
        } else if (CREATEUSERID.equals(attrName)) {
            return String.class;
        } else if (MODIFYUSERID.equals(attrName)) {
            return String.class;
        } else if (CREATEPROGID.equals(attrName)) {
            return String.class;
        } else if (MODIFYPROGID.equals(attrName)) {
            return String.class;
        } else
            return null;
    }


    public YFS_Category_Domain applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Category_Domain anObject) {

        // Returns the given object unchanged, so no record is ever filtered out.
        return anObject;

    }


    //
    // Cloneable
    //

    public Object clone() {
        try {
            // super.clone copies every field reference, so the organization, the child lists and
            // the locale cache are shared with the original. cloneFields then gives the copy its
            // own BitSets and timestamps; strings are shared because they are immutable.
            YFS_Category_DomainBase obj = (YFS_Category_DomainBase)super.clone();
            cloneFields(obj);
            return obj;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }
    public final YFS_Category_DomainBase getBaseCopy() {
        // Creates the base class directly rather than the implementation class. It copies the
        // new-record state, context and column values but not the relationships, which start
        // unloaded on the copy.
        YFS_Category_DomainBase obj = new YFS_Category_DomainBase();
        obj.setNewRecord(isNewRecord());
        obj.setDBContext(getDBContext());
        cloneFields(obj);
        return obj;
    }
    private final void cloneFields(YFS_Category_DomainBase obj) {
        obj.flags = (BitSet)flags.clone();
        obj.loadedFlags = (BitSet)loadedFlags.clone();
        obj.category_Domain_Key = (category_Domain_Key);
        obj.organization_Code = (organization_Code);
        obj.auth_Sub_Cat_Org_Code = (auth_Sub_Cat_Org_Code);
        obj.category_Domain = (category_Domain);
        obj.short_Description = (short_Description);
        obj.description = (description);
        obj.attribute_Name = (attribute_Name);
        obj.is_Classification = (is_Classification);
        obj.lockid = (lockid);
        obj.createts = (createts==null?null:(YTimestamp)createts.clone());
        obj.modifyts = (modifyts==null?null:(YTimestamp)modifyts.clone());
        obj.createuserid = (createuserid);
        obj.modifyuserid = (modifyuserid);
        obj.createprogid = (createprogid);
        obj.modifyprogid = (modifyprogid);
    }
    //
    // DB Methods
    //

    public void update() {

        // Before extensions, database update, after extensions. If the home throws, the after
        // extensions do not run.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_BEFORE_UPDATE, this);
        YFS_Category_DomainDBHome.getInstance().update(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_AFTER_UPDATE, this);
    }

    public void updateRecursive() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
        YFS_Category_DomainDBHome.getInstance().updateRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
    }
    
    /**
     * Skips both update extension points.
     */
    public void updateNoCheck(){
            YFS_Category_DomainDBHome.getInstance().updateNoCheck(getDBContext(), this);
    }        

    public void insert() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
                getDBContext(), EP_BEFORE_INSERT, this);
        YFS_Category_DomainDBHome.getInstance().insert(getDBContext(), this);

        YFCExtensionPointRegistry.getInstance().invokeExtensions(
                getDBContext(), EP_AFTER_INSERT, this);
    }

    public void insertNoKeyGen() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
                getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
        // Unlike insert, this path also runs the data security extensions with "beforeInsert"
        // before writing.
        invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
        YFS_Category_DomainDBHome.getInstance().insertNoKeyGen(getDBContext(), this);

        YFCExtensionPointRegistry.getInstance().invokeExtensions(
                getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
        
    }
    public void deleteRecursive() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
        // Validation runs inside the before and after extension points, so a referencing row
        // aborts the delete with an exception. Plain delete calls no validation here.
        this.validateDelete();
        YFS_Category_DomainDBHome.getInstance().deleteRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);

    }
    
    public void deleteNoCheck(){
            YFS_Category_DomainDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    
    }
    public void delete() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_BEFORE_DELETE, this);
        YFS_Category_DomainDBHome.getInstance().delete(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_AFTER_DELETE, this);
    }


    /**
     * Fails if any classification purpose or category still refers to this category domain.
     */
    public void validateDelete() throws YFCDBException {
        // Counts YFS_CLASSIFICATION_PURPOSE rows and then YFS_CATEGORY rows that carry this key,
        // throwing YDB100183 or YDB100188 for the first table with a nonzero count. The key is
        // embedded as a quoted literal after fixDBString rather than bound. The after extension
        // point runs only when both counts are zero.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
        StringBuffer sbuf = null;
        sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_CLASSIFICATION_PURPOSE.CATEGORY_DOMAIN_KEY = ");
        sbuf.append('\'');
        sbuf.append(YFCEntityDBHome.fixDBString(getCategory_Domain_Key()));
        sbuf.append('\'');
        sbuf.append(')');
        if (YFS_Classification_PurposeDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0)
            {
                YFCException ex = new YFCException("YDB100183");
                ex.setAttribute("Table Name", "YFS_CATEGORY_DOMAIN");
                // The exception carries the table name and this entity's key for the error
                // message.
                ex.setAttribute("Primary Key", getKey().toString());
                throw ex;
            }


        sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_CATEGORY.CATEGORY_DOMAIN_KEY = ");
        sbuf.append('\'');
        sbuf.append(YFCEntityDBHome.fixDBString(getCategory_Domain_Key()));
        sbuf.append('\'');
        sbuf.append(')');
        if (YFS_CategoryDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0)
            {
                YFCException ex = new YFCException("YDB100188");
                ex.setAttribute("Table Name", "YFS_CATEGORY_DOMAIN");
                ex.setAttribute("Primary Key", getKey().toString());
                throw ex;
            }
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
    }
    //
    // Audit Methods
    //

    public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {

        // With bAuditAllAttr, every audit name is listed; otherwise only the attributes changed
        // since the "AuditCheckpoint" checkpoint. With nothing to report, the result is a bare
        // AuditDetail element with only AuditType set. Otherwise an IDs block names the
        // organization code, domain and classification flag, followed by one Attribute per audited
        // name.
        String name = "Name";
        String dataType = "DataType";
        String value = "Value";

        String elementName = sElementName;
        String[] sAuditedAttr = null;
        Set cFullAuditedAttr = getAuditXMLAttributeNames();
        if (bAuditAllAttr) {
            //Audit all attributes of the XSD.
            Set cAuditedAttr = cFullAuditedAttr;
            sAuditedAttr = new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        } else {
            //Audit only changes
            Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
            sAuditedAttr = new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }

        // A void element name falls back to "AuditDetail".
        if (YFCCommon.isVoid(elementName))
            elementName = "AuditDetail";

        YFCElement eAuditDetail = doc.createElement(elementName);
        eAuditDetail.setAttribute("AuditType", CATEGORY_DOMAIN_XMLNAME);

        if (sAuditedAttr == null || sAuditedAttr.length == 0) {
            return eAuditDetail;
        }
        YFCElement ids = eAuditDetail.createChild("IDs");
        YFCElement id = null;
        id = ids.createChild("ID");
        id.setAttribute(name, ORGANIZATION_CODE);
        id.setAttribute(value, String.valueOf((Object) getValue(ORGANIZATION_CODE)));
        id.setAttribute(dataType, getAttributeType(ORGANIZATION_CODE).toString());
        id = ids.createChild("ID");
        id.setAttribute(name, CATEGORY_DOMAIN);
        id.setAttribute(value, String.valueOf((Object) getValue(CATEGORY_DOMAIN)));
        id.setAttribute(dataType, getAttributeType(CATEGORY_DOMAIN).toString());
        id = ids.createChild("ID");
        id.setAttribute(name, IS_CLASSIFICATION);
        id.setAttribute(value, String.valueOf((Object) getValue(IS_CLASSIFICATION)));
        id.setAttribute(dataType, getAttributeType(IS_CLASSIFICATION).toString());

        YFCElement attributes = eAuditDetail.createChild("Attributes");
        for (int i = 0; i < sAuditedAttr.length; i++) {
            String sAttr = sAuditedAttr[i];
            // Names that are not in the full audit set are skipped, so a changed attribute that is
            // not registered for audit never appears.
            if (cFullAuditedAttr.contains(sAttr)) {
                YFCElement attribute = attributes.createChild("Attribute");
                Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
                // OldValue is written only when the checkpoint holds one, for example when the
                // Description changed from "A" to "B". NewValue is always written, as the string
                // "null" when the current value is null.
                if (sOldVal != null) {
                    attribute.setAttribute("OldValue", String.valueOf(sOldVal));
                }
                attribute.setAttribute("NewValue", String.valueOf((Object) getValue(sAttr)));
                if (!YFCCommon.isVoid(sModificationType)) {
                    attribute.setAttribute("ModificationType", sModificationType);
                }
                attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
                if (sAttr.startsWith("Extn")) {
                    //Code added for supporting Audit on extended attributes
                    sAttr = sAttr.substring(5);
                    attribute.setAttribute("Extended", "Y");
                }
                attribute.setAttribute("Name", sAttr);
            }
        }
        return eAuditDetail;
    }

    public Set getChangedAttributesForAudit(String sCheckPointId) {
    	return getChangedAttributes(sCheckPointId);
    }

    public boolean getAuditForHangoffTables(YFCElement retVal,
            String sElementName, boolean bAuditAllAttr) {
        String elementName = sElementName;
        boolean bAuditGenearated = false;

        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement el = doc.createElement("CustomAuditDetails");

        if (YFCCommon.isVoid(elementName))
            elementName = "AuditDetail";

        if (bAuditGenearated) {
            retVal.appendChild(el);
        }
        return bAuditGenearated;
    }

    public boolean isAudited() {
        // Returns false, and getAuditReferences returns an empty array.
        return false ;
    }
    public String[] getAuditReferences() {
        return new String[]{
        };
    }

    public void purge(YFCDocument doc, YFCElement retVal)
    {
        // The purge element is built before the database purge, from the values loaded at that
        // point. The template has no attributes or children, so every column is written and no
        // relationships are. The element is appended to retVal only after the purge call returns.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_BEFORE_PURGE, this);

        YFCElement template = doc.createElement("CategoryDomain");
        YFCElement ePurge = getXML(doc, template, "Purge");
        ePurge.setAttribute("TableName", getTableCode());

        YFS_Category_DomainDBHome.getInstance().purge(getDBContext(), this);

        retVal.appendChild(ePurge);

        YFCExtensionPointRegistry.getInstance().invokeExtensions(
        		getDBContext(), EP_AFTER_PURGE, this);
    }

    //
    // begin restore methods
    //
    public void restore()
    {

    }

    public boolean hasAnyHangoffChanged() {
        // Returns false, and isHistory returns false as well.
        return false ;
    }



    public boolean isHistory() {
        return false ;
    }

    //
    // DB Methods
    //

    protected void loadRest() {
        // The DB home fills the columns for this record, which the getters and setters rely on
        // whenever a loaded bit is clear.
        YFS_Category_DomainDBHome.getInstance().loadRest(this);

    }
    /**
     * The first eight string columns are interned only when their length is within
     * internThreshold; the four user and program ids are always interned. For example, with a
     * threshold of 20, a 30-character description stays un-interned.
     */
    public void internStrings() {

        if (category_Domain_Key != null && category_Domain_Key.length() <= internThreshold)
        {
            category_Domain_Key = category_Domain_Key.intern();
        }

        if (organization_Code != null && organization_Code.length() <= internThreshold)
        {
            organization_Code = organization_Code.intern();
        }

        if (auth_Sub_Cat_Org_Code != null && auth_Sub_Cat_Org_Code.length() <= internThreshold)
        {
            auth_Sub_Cat_Org_Code = auth_Sub_Cat_Org_Code.intern();
        }

        if (category_Domain != null && category_Domain.length() <= internThreshold)
        {
            category_Domain = category_Domain.intern();
        }

        if (short_Description != null && short_Description.length() <= internThreshold)
        {
            short_Description = short_Description.intern();
        }

        if (description != null && description.length() <= internThreshold)
        {
            description = description.intern();
        }

        if (attribute_Name != null && attribute_Name.length() <= internThreshold)
        {
            attribute_Name = attribute_Name.intern();
        }

        if (is_Classification != null && is_Classification.length() <= internThreshold)
        {
            is_Classification = is_Classification.intern();
        }

        if (createuserid != null)
        {
            createuserid = createuserid.intern();
        }

        if (modifyuserid != null)
        {
            modifyuserid = modifyuserid.intern();
        }

        if (createprogid != null)
        {
            createprogid = createprogid.intern();
        }

        if (modifyprogid != null)
        {
            modifyprogid = modifyprogid.intern();
        }

    }
    public void addToBatch(YFCDBContext ctx)
            throws YFCDBException {
        YFS_Category_DomainDBHome.getInstance().addToBatch(ctx, this);
    }

    public void executeBatch(YFCDBContext ctx)
            throws YFCDBException {
        YFS_Category_DomainDBHome.getInstance().executeBatch(ctx, this);
    }
    
    //
    //  Method for getting memory Size.
    //

    public int getObjectSize() {
        // A rough estimate used for cache sizing. It counts two bytes per character of the base
        // description only, plus a fixed 748. A 10-character description gives 768, and a void one
        // gives 748.
        int size = 0;
        
        if (!YFCCommon.isVoid(description)) {
			size = size + description.length()*2;
		}
		size = size + 748;
        
        return size;
    }
    
    protected void unsetDBHKFields() {
		// When the table switch is on, the six audit columns are nulled and their loaded bits 9 to
		// 14 cleared, so the next getter on a persisted record calls loadRest. The dirty bits are
		// left alone.
		if (!bUnsetDBHKFieldsForTable)
			return;
					modifyuserid = null;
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
    
    protected void loadRestIfDBHKFieldsNotSet() {
		// Reloads only when the switch is on, which is the case in which unsetDBHKFields may have
		// dropped those columns.
		if (bUnsetDBHKFieldsForTable)
			loadRest();
	}

}
