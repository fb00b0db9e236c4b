/*
 * Holds one row of the YFS_CLASSIFICATION_PURPOSE table as an entity object with fifteen columns.
 * It converts the row to and from framework XML elements and hands insert, update, delete, purge
 * and batch work to YFS_Classification_PurposeDBHome, wrapping most of those calls in named
 * extension points. Each column has a fixed index from 0 to 14 shared by two bit sets: flags marks
 * columns changed by a setter since the bits were last reset, and loadedFlags marks columns whose
 * values are present. For a record that is not new, every column getter and setter calls loadRest
 * while its loaded bit is clear. The related category domain and organization are fetched lazily
 * by key through their own homes and can be nested into the XML. readXML snapshots the current
 * state with clone before applying an element and returns that snapshot, so callers get old and
 * new state side by side.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Organization;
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

public class YFS_Classification_PurposeBase extends YFCEntity implements Cloneable, IYFS_Classification_Purpose,IObjectSize
{
	/**
	 * Static form of the table name, usable without an instance; purge writes it into the
	 * TableName attribute of the purge record.
	 */
	public static String getTableCode()
    {
        return "YFS_CLASSIFICATION_PURPOSE";
    }

    public String getTableName()
    {
        return "YFS_CLASSIFICATION_PURPOSE";
    }
/** Read by unsetDBHKFields(). It defines if unsetting DB HK fields is enabled for YFS_CLASSIFICATION_PURPOSE. Setting this to false disables this feature for YFS_CLASSIFICATION_PURPOSE*/
    private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_CLASSIFICATION_PURPOSE", true);

	
	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;

    public static final String CLASSIFICATION_PURPOSE_XMLNAME = "ClassificationPurpose";
    public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Classification_Purpose.BEFORE_DELETE";
    public static final String EP_AFTER_DELETE = "dbclasses.YFS_Classification_Purpose.AFTER_DELETE";
    public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Classification_Purpose.BEFORE_DELETE_RECURSIVE";
    public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Classification_Purpose.AFTER_DELETE_RECURSIVE";
    public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Classification_Purpose.BEFORE_GET_XML";
    public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Classification_Purpose.AFTER_GET_XML";
    public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Classification_Purpose.BEFORE_INSERT";
    public static final String EP_AFTER_INSERT = "dbclasses.YFS_Classification_Purpose.AFTER_INSERT";
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Classification_Purpose.BEFORE_INSERT_NO_KEY_GEN";
    public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Classification_Purpose.AFTER_INSERT_NO_KEY_GEN";
    public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Classification_Purpose.BEFORE_PURGE";
    public static final String EP_AFTER_PURGE = "dbclasses.YFS_Classification_Purpose.AFTER_PURGE";
    public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Classification_Purpose.BEFORE_READ_XML";
    public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Classification_Purpose.AFTER_READ_XML";
    public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Classification_Purpose.BEFORE_SET_ATTRIBUTES";
    public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Classification_Purpose.AFTER_SET_ATTRIBUTES";
    public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Classification_Purpose.BEFORE_GET_ATTRIBUTES";
    public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Classification_Purpose.AFTER_GET_ATTRIBUTES";
    public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Classification_Purpose.BEFORE_UPDATE";
    public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Classification_Purpose.AFTER_UPDATE";
    public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Classification_Purpose.BEFORE_UPDATE_RECURSIVE";
    public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Classification_Purpose.AFTER_UPDATE_RECURSIVE";
    public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Classification_Purpose.BEFORE_VALIDATE_DELETE";
    public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Classification_Purpose.AFTER_VALIDATE_DELETE";
    public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Classification_Purpose.BEFORE_SET_BEAN";
    public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Classification_Purpose.AFTER_SET_BEAN";
    public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Classification_Purpose.BEFORE_GET_BEAN";
    public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Classification_Purpose.AFTER_GET_BEAN";
    public static final String CLASSIFICATION_PURPOSE_KEY = "ClassificationPurposeKey";
    public static final String CLASSIFICATION_PURPOSE_DESC = "ClassificationPurposeDesc";
    public static final String CLASSIFICATION_PURPOSE_CODE = "ClassificationPurposeCode";
    public static final String ORGANIZATION_CODE = "OrganizationCode";
    public static final String SUB_CAT_ORG_CODE = "SubCatalogOrganizationCode";
    public static final String MODULE_NAME = "ModuleName";
    public static final String ATTRIBUTE_NAME = "AttributeName";
    public static final String CATEGORY_DOMAIN_KEY = "CategoryDomainKey";
    public static final String LOCKID = "Lockid";
    public static final String CREATETS = "Createts";
    public static final String MODIFYTS = "Modifyts";
    public static final String CREATEUSERID = "Createuserid";
    public static final String MODIFYUSERID = "Modifyuserid";
    public static final String CREATEPROGID = "Createprogid";
    public static final String MODIFYPROGID = "Modifyprogid";
	 public String getEntityMetaName()
	    {
	        return "Classification_Purpose";
	    }

	  public String getEntityClassName()
	    {
	        return "YFS_Classification_Purpose";
	    }

	  /**
	   * Returns the shared home instance; the persistence methods further down fetch the same
	   * singleton through YFS_Classification_PurposeDBHome.getInstance directly.
	   */
	  public YFCEntityDBHome getDBHomeInstance()
	    {
	        return YFS_Classification_PurposeDBHome.getInstance();
	    }

	  /**
	   * One bit per column: 0 key, 1 description, 2 code, 3 organization code, 4 sub catalog
	   * organization code, 5 module name, 6 attribute name, 7 category domain key, 8 lockid, 9 to
	   * 14 the housekeeping columns. On a record that is not new, a clear bit makes the matching
	   * getter or setter call loadRest first, and unsetDBHKFields clears bits 9 to 14 to bring
	   * that about.
	   */
	  BitSet loadedFlags = new BitSet(15);

	  public BitSet getLoadedFlags()
	    {
	        return loadedFlags;
	    }

	  /**
	   * Dirty bits with the same indexes as loadedFlags. A setter sets its bit only when the new
	   * value differs from the current one, and hasChanged reports whether any bit is set.
	   * cloneFields copies this set, so a clone keeps change state that is independent of the
	   * original.
	   */
	  BitSet flags = new BitSet(15);

	  /**
	   * Sets or clears all fifteen dirty bits at once. Passing false makes hasChanged return false
	   * until some setter changes a value again.
	   */
	  public void setFlags(boolean value)
	  {
	    for (int index = 0; index < 15; index++)
	    {
	      if (value)
	        flags.set(index);
	      else
	        flags.clear(index);
	    }
	  }

	  /**
	   * Marks all fifteen columns loaded or unloaded together. After setLoadedFlags(false) on a
	   * record that is not new, the next getter or setter of any column calls loadRest.
	   */
	  public void setLoadedFlags(boolean value)
	  {
	    for (int index = 0; index < 15; index++)
	    {
	      if (value)
	        loadedFlags.set(index);
	      else
	        loadedFlags.clear(index);
	    }
	  }

	  /**
	   * Checks indexes 0 to 14, which covers every column, and returns on the first set bit. A
	   * record whose setters were only called with values equal to the current ones reports false,
	   * because those calls never set a bit.
	   */
	  public boolean hasChanged()
	  {
	    for (int index = 0; index < 15; index++)
	    {
	      if (flags.get(index))
	      {
	        return true;
	      }
	    }
	    return false;
	  }

	  /**
	   * Creates an instance with a null DB context; the caller must set a context before any lazy
	   * load or persistence call needs one.
	   */
	  public static YFS_Classification_Purpose newInstance()
	    {
	        return newInstance(null);
	    }

	    /**
	     * Creates the implementation class by its fully qualified name through reflection, so the
	     * returned object is a YFS_Classification_PurposeImpl and not this base class. Any failure
	     * in lookup, instantiation or the cast falls inside the try and is rethrown wrapped in
	     * YFCException. The object is marked as a new record, so its getters and setters never
	     * call loadRest, and the given context is stored even when it is null.
	     */
	    public static YFS_Classification_Purpose newInstance(YFCDBContext ctx)
	    {
	        YFS_Classification_Purpose retVal = null;
	        try
	        {
	            retVal = (YFS_Classification_Purpose)Class.forName("com.pelmevel.ycm.customdb.YFS_Classification_PurposeImpl").newInstance();
	        }
	        catch(Exception ex)
	        {
	            throw new YFCException(ex);
	        }
	        retVal.setNewRecord(true);
	        retVal.setDBContext(ctx);
	        return retVal;
	    }

	  /**
	   * Maps each XML attribute name to its XML group. The static block puts all fifteen column
	   * names in with the NULL_XML_GROUP sentinel, which stands for the default
	   * ClassificationPurpose group.
	   */
	  private static Map attributeGroupMap = new HashMap();
	  /**
	   * The same fifteen names; getMyAudit uses its key set both as the full list of audited
	   * attributes and as a filter on changed names.
	   */
	  private static Map auditAttributeGroupMap = new HashMap();
	  /**
	   * Sentinel meaning "no explicit group". It is a plain Object, so equals on it is identity
	   * and only this exact object matches it.
	   */
	  private static Object NULL_XML_GROUP = new Object();


	  /**
	   * Hands out the live static map rather than a copy, so any change a caller makes is seen by
	   * every lookup in this class.
	   */
	  public static Map getAttributeGroupMap()
	    {
	        return attributeGroupMap;
	    }

	    public static Map getExtendAttributeGroupMap()
	    {
	        return null;
	    }

	  /**
	   * The key set is a view of the shared map, so it reflects later changes to that map.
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
	     * A name mapped to the sentinel resolves to the default group ClassificationPurpose. A
	     * name missing from the map gives a null lookup, which the sentinel does not equal, so
	     * null is returned.
	     */
	    public String getXMLGroup(String xmlName)
	    {
	        if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
	            return "ClassificationPurpose";
	        else
	            return (String)attributeGroupMap.get(xmlName);
	    }

	    /**
	     * A null group asks for every name, and Extn defers to the extended names, which are null
	     * for this table. Any other group collects the names whose mapped value is a String equal
	     * to it. With the entries from the static block every value is the sentinel, so a named
	     * group such as ClassificationPurpose finds nothing.
	     */
	    public static Set getXMLAttributeNames(String xmlGroupName)
	    {
	        if(xmlGroupName == null)
	            return getXMLAttributeNames();
	        if(YFCCommon.equals("Extn", xmlGroupName))
	            return getXMLExtendedAttributeNames();
	        Set oSet = new HashSet();
	        String key;
	        for(Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();)
	        {
	            key = (String)i.next();
	            Object o = attributeGroupMap.get(key);
	            if((o instanceof String) && YFCCommon.equals(xmlGroupName, (String)o))
	                oSet.add(key);
	        }

	        // An empty result comes back as null rather than an empty set, so callers must check
	        // for null.
	        return oSet.size() != 0 ? ((Set) (oSet)) : null;
	    }

	  /**
	   * Keeps every name whose group is not a String, as with the sentinel, and every String group
	   * except NOT_SHOWN. With the static entries all fifteen names are visible, and an empty
	   * result is again returned as null.
	   */
	  public static Set getVisibleXMLAttributeNames()
	    {
	        Set oSet = new HashSet();
	        String key;
	        for(Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();)
	        {
	            key = (String)i.next();
	            Object o = attributeGroupMap.get(key);
	            if(o instanceof String)
	            {
	                if(!YFCCommon.equals("NOT_SHOWN", (String)o))
	                    oSet.add(key);
	            } else
	            {
	                oSet.add(key);
	            }
	        }

	        return oSet.size() != 0 ? ((Set) (oSet)) : null;
	    }

	    public static Set getVisibleXMLExtendedAttributeNames()
	    {
	        return null;
	    }

	  /**
	   * Primary key column, index 0 in both bit sets.
	   */
	  protected String classification_Purpose_Key = null;

	  /**
	   * The lazy-load guard used by every column getter and setter: a new record never reloads,
	   * while a fetched record whose bit is clear first calls loadRest, which delegates to the
	   * home's loadRest for this entity.
	   */
	  public String getClassification_Purpose_Key()
	    {
	        if(!isNewRecord() && !loadedFlags.get(0))
	            loadRest();
	        return classification_Purpose_Key;
	    }

	    /**
	     * Loading first means the comparison sees the stored value rather than the null default.
	     * When the value differs, the setter marks index 0 dirty and loaded and fires a property
	     * change with the old and new values. Setting the value it already holds changes nothing
	     * and fires no event.
	     */
	    public void setClassification_Purpose_Key(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(0))
	            loadRest();
	        if(!equals(classification_Purpose_Key, aValue))
	        {
	            String oldValue = classification_Purpose_Key;
	            classification_Purpose_Key = aValue;
	            flags.set(0);
	            loadedFlags.set(0);
	            propertySupport.firePropertyChange("ClassificationPurposeKey", oldValue, classification_Purpose_Key);
	        }
	    }

	  /**
	   * Same value and lazy-load rule as getClassification_Purpose_Key. The key is a single
	   * column, so the compound-key methods below return null.
	   */
	  public String getPrimaryKey()
	    {
	        if(!isNewRecord() && !loadedFlags.get(0))
	            loadRest();
	        return classification_Purpose_Key;
	    }

	  public Object[] getCompoundPrimaryKey()
	    {
	        return null;
	    }

	    public String[] getCompoundPrimaryKeyType()
	    {
	        return null;
	    }

	  /**
	   * Index 1; nothing in this class compares or identifies by it.
	   */
	  protected String classification_Purpose_Desc = null;

	  public String getClassification_Purpose_Desc()
	    {
	        if(!isNewRecord() && !loadedFlags.get(1))
	            loadRest();
	        return classification_Purpose_Desc;
	    }

	    public void setClassification_Purpose_Desc(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(1))
	            loadRest();
	        if(!equals(classification_Purpose_Desc, aValue))
	        {
	            String oldValue = classification_Purpose_Desc;
	            classification_Purpose_Desc = aValue;
	            flags.set(1);
	            loadedFlags.set(1);
	            propertySupport.firePropertyChange("ClassificationPurposeDesc", oldValue, classification_Purpose_Desc);
	        }
	    }

	  /**
	   * Index 2. Together with organization_Code and sub_Cat_Org_Code it forms the identity that
	   * equals uses when a key is missing. setUniqueAttributes reads the same three, and
	   * getMyAudit writes them as IDs.
	   */
	  protected String classification_Purpose_Code = null;

	  public String getClassification_Purpose_Code()
	    {
	        if(!isNewRecord() && !loadedFlags.get(2))
	            loadRest();
	        return classification_Purpose_Code;
	    }

	    public void setClassification_Purpose_Code(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(2))
	            loadRest();
	        if(!equals(classification_Purpose_Code, aValue))
	        {
	            String oldValue = classification_Purpose_Code;
	            classification_Purpose_Code = aValue;
	            flags.set(2);
	            loadedFlags.set(2);
	            propertySupport.firePropertyChange("ClassificationPurposeCode", oldValue, classification_Purpose_Code);
	        }
	    }

	  /**
	   * Index 3; also the lookup value for the related organization in loadorganization.
	   */
	  protected String organization_Code = null;

	  public String getOrganization_Code()
	    {
	        if(!isNewRecord() && !loadedFlags.get(3))
	            loadRest();
	        return organization_Code;
	    }

	    public void setOrganization_Code(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(3))
	            loadRest();
	        if(!equals(organization_Code, aValue))
	        {
	            String oldValue = organization_Code;
	            organization_Code = aValue;
	            flags.set(3);
	            loadedFlags.set(3);
	            propertySupport.firePropertyChange("OrganizationCode", oldValue, organization_Code);
	        }
	    }

	  /**
	   * Index 4, the one string column treated as nullable. setAttributes and setUniqueAttributes
	   * turn an absent or empty value into null, and writeXML leaves the attribute out when it is
	   * null.
	   */
	  protected String sub_Cat_Org_Code = null;

	  public String getSub_Cat_Org_Code()
	    {
	        if(!isNewRecord() && !loadedFlags.get(4))
	            loadRest();
	        return sub_Cat_Org_Code;
	    }

	    /**
	     * The only setter that uses equalsForNullable rather than equals for its change check, in
	     * line with this column being allowed to hold null.
	     */
	    public void setSub_Cat_Org_Code(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(4))
	            loadRest();
	        if(!equalsForNullable(sub_Cat_Org_Code, aValue))
	        {
	            String oldValue = sub_Cat_Org_Code;
	            sub_Cat_Org_Code = aValue;
	            flags.set(4);
	            loadedFlags.set(4);
	            propertySupport.firePropertyChange("SubCatalogOrganizationCode", oldValue, sub_Cat_Org_Code);
	        }
	    }

	  /**
	   * Index 5.
	   */
	  protected String module_Name = null;

	  public String getModule_Name()
	    {
	        if(!isNewRecord() && !loadedFlags.get(5))
	            loadRest();
	        return module_Name;
	    }

	    public void setModule_Name(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(5))
	            loadRest();
	        if(!equals(module_Name, aValue))
	        {
	            String oldValue = module_Name;
	            module_Name = aValue;
	            flags.set(5);
	            loadedFlags.set(5);
	            propertySupport.firePropertyChange("ModuleName", oldValue, module_Name);
	        }
	    }

	  /**
	   * Index 6.
	   */
	  protected String attribute_Name = null;

	  public String getAttribute_Name()
	    {
	        if(!isNewRecord() && !loadedFlags.get(6))
	            loadRest();
	        return attribute_Name;
	    }

	    public void setAttribute_Name(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(6))
	            loadRest();
	        if(!equals(attribute_Name, aValue))
	        {
	            String oldValue = attribute_Name;
	            attribute_Name = aValue;
	            flags.set(6);
	            loadedFlags.set(6);
	            propertySupport.firePropertyChange("AttributeName", oldValue, attribute_Name);
	        }
	    }

	  /**
	   * Index 7; the value that getCategoryDomain binds when it queries the related category
	   * domain.
	   */
	  protected String category_Domain_Key = null;

	  public String getCategory_Domain_Key()
	    {
	        if(!isNewRecord() && !loadedFlags.get(7))
	            loadRest();
	        return category_Domain_Key;
	    }

	    public void setCategory_Domain_Key(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(7))
	            loadRest();
	        if(!equals(category_Domain_Key, aValue))
	        {
	            String oldValue = category_Domain_Key;
	            category_Domain_Key = aValue;
	            flags.set(7);
	            loadedFlags.set(7);
	            propertySupport.firePropertyChange("CategoryDomainKey", oldValue, category_Domain_Key);
	        }
	    }

	  /**
	   * Index 8. A primitive long starting at 0, so unlike the other columns it has no null state.
	   */
	  protected long lockid = 0L;

	  public long getLockid()
	    {
	        if(!isNewRecord() && !loadedFlags.get(8))
	            loadRest();
	        return lockid;
	    }

	    public void setLockid(long aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(8))
	            loadRest();
	        if(!equals(lockid, aValue))
	        {
	            long oldValue = lockid;
	            lockid = aValue;
	            flags.set(8);
	            loadedFlags.set(8);
	            propertySupport.firePropertyChange("Lockid", oldValue, lockid);
	        }
	    }

	    /**
	     * Fires a Lockid property change from the current lockid to newValue without storing
	     * newValue or touching either bit set. Listeners therefore see a value that getLockid does
	     * not return until setLockid is called.
	     */
	    void fireLockIdChange(long newValue)
	    {
	        propertySupport.firePropertyChange("Lockid", lockid, newValue);
	    }

	  /**
	   * Index 9, the first of the six housekeeping columns (9 to 14) that unsetDBHKFields clears.
	   */
	  protected YTimestamp createts = null;

	  public YTimestamp getCreatets()
	    {
	        if(!isNewRecord() && !loadedFlags.get(9))
	            loadRest();
	        return createts;
	    }

	    public void setCreatets(YTimestamp aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(9))
	            loadRest();
	        if(!equals(createts, aValue))
	        {
	            YTimestamp oldValue = createts;
	            createts = aValue;
	            flags.set(9);
	            loadedFlags.set(9);
	            propertySupport.firePropertyChange("Createts", oldValue, createts);
	        }
	    }

	    /**
	     * A null date is cast to YTimestamp so that the YTimestamp overload is chosen rather than
	     * this one. Otherwise the date's time is converted into a new timestamp, and that call
	     * decides through its own change check whether anything is marked dirty.
	     */
	    public void setCreatets(YFCDate aValue)
	    {
	        if(aValue == null)
	            setCreatets((YTimestamp)(Object)aValue);
	        else
	            setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
	    }

	  /**
	   * Index 10, a housekeeping timestamp.
	   */
	  protected YTimestamp modifyts = null;

	  public YTimestamp getModifyts()
	    {
	        if(!isNewRecord() && !loadedFlags.get(10))
	            loadRest();
	        return modifyts;
	    }

	    public void setModifyts(YTimestamp aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(10))
	            loadRest();
	        if(!equals(modifyts, aValue))
	        {
	            YTimestamp oldValue = modifyts;
	            modifyts = aValue;
	            flags.set(10);
	            loadedFlags.set(10);
	            propertySupport.firePropertyChange("Modifyts", oldValue, modifyts);
	        }
	    }

	    /**
	     * Same null handling and conversion as setCreatets(YFCDate).
	     */
	    public void setModifyts(YFCDate aValue)
	    {
	        if(aValue == null)
	            setModifyts((YTimestamp)(Object)aValue);
	        else
	            setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
	    }

	  /**
	   * Index 11. internStrings interns it at any length, unlike the columns at indexes 0 to 7.
	   */
	  protected String createuserid = null;

	  public String getCreateuserid()
	    {
	        if(!isNewRecord() && !loadedFlags.get(11))
	            loadRest();
	        return createuserid;
	    }

	    public void setCreateuserid(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(11))
	            loadRest();
	        if(!equals(createuserid, aValue))
	        {
	            String oldValue = createuserid;
	            createuserid = aValue;
	            flags.set(11);
	            loadedFlags.set(11);
	            propertySupport.firePropertyChange("Createuserid", oldValue, createuserid);
	        }
	    }

	  /**
	   * Index 12, interned at any length.
	   */
	  protected String modifyuserid = null;

	  public String getModifyuserid()
	    {
	        if(!isNewRecord() && !loadedFlags.get(12))
	            loadRest();
	        return modifyuserid;
	    }

	    public void setModifyuserid(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(12))
	            loadRest();
	        if(!equals(modifyuserid, aValue))
	        {
	            String oldValue = modifyuserid;
	            modifyuserid = aValue;
	            flags.set(12);
	            loadedFlags.set(12);
	            propertySupport.firePropertyChange("Modifyuserid", oldValue, modifyuserid);
	        }
	    }

	  /**
	   * Index 13, interned at any length.
	   */
	  protected String createprogid = null;

	  public String getCreateprogid()
	    {
	        if(!isNewRecord() && !loadedFlags.get(13))
	            loadRest();
	        return createprogid;
	    }

	    public void setCreateprogid(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(13))
	            loadRest();
	        if(!equals(createprogid, aValue))
	        {
	            String oldValue = createprogid;
	            createprogid = aValue;
	            flags.set(13);
	            loadedFlags.set(13);
	            propertySupport.firePropertyChange("Createprogid", oldValue, createprogid);
	        }
	    }

	  /**
	   * Index 14, interned at any length.
	   */
	  protected String modifyprogid = null;

	  public String getModifyprogid()
	    {
	        if(!isNewRecord() && !loadedFlags.get(14))
	            loadRest();
	        return modifyprogid;
	    }

	    public void setModifyprogid(String aValue)
	    {
	        if(!isNewRecord() && !loadedFlags.get(14))
	            loadRest();
	        if(!equals(modifyprogid, aValue))
	        {
	            String oldValue = modifyprogid;
	            modifyprogid = aValue;
	            flags.set(14);
	            loadedFlags.set(14);
	            propertySupport.firePropertyChange("Modifyprogid", oldValue, modifyprogid);
	        }
	    }

	  /**
	   * True once a lookup has run or a value has been assigned, even when the result is null, so
	   * a missing domain is not queried again on every call.
	   */
	  boolean categoryDomainLoaded = false;
	  protected YFS_Category_Domain categoryDomain;

	  public boolean isCategoryDomainLoaded()
	    {
	        return categoryDomainLoaded;
	    }

	  /**
	   * The first call runs loadcategoryDomain; later calls return the cached object until
	   * setCategoryDomain replaces it. Callers can get null when no domain exists.
	   */
	  public YFS_Category_Domain getCategoryDomain()
	    {
	        if(!categoryDomainLoaded)
	            loadcategoryDomain();
	        return categoryDomain;
	    }

	    /**
	     * Accepts null and still marks the relation as loaded. loadcategoryDomain and
	     * readCategoryDomainXML both store their results through here.
	     */
	    public void setCategoryDomain(YFS_Category_Domain aValue)
	    {
	        categoryDomain = aValue;
	        categoryDomainLoaded = true;
	    }

	    /**
	     * A void key, as judged by YFCCommon.isVoid, caches null without running any query.
	     * Otherwise the key, passed through fixDBStringForPS, is bound as the one String parameter
	     * of the WHERE clause below, and the category domain home selects an entity with it in
	     * this object's context. The result is cached even when it is null.
	     */
	    protected void loadcategoryDomain()
	    {
	        if(YFCCommon.isVoid(getCategory_Domain_Key()))
	        {
	            setCategoryDomain(null);
	            return;
	        } else
	        {
	            String whereClause = getCategoryDomainWhereClausePS();
	            Object arr[] = {
	                new YFCAttrType("CategoryDomainKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Domain_Key()), "String")
	            };
	            setCategoryDomain((YFS_Category_Domain)YFS_Category_DomainDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	            return;
	        }
	    }

	    /**
	     * Rebuilt on every call. Its single placeholder matches the one-element parameter array
	     * built in loadcategoryDomain, so the clause and the array must change together.
	     */
	    protected String getCategoryDomainWhereClausePS()
	    {
	        StringBuffer sbuf = new StringBuffer();
	        sbuf.append(" WHERE (");
	        sbuf.append("YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY = ? ");
	        sbuf.append(')');
	        return sbuf.toString();
	    }

	  /**
	   * Same caching rule as categoryDomainLoaded: set after any lookup or assignment, including a
	   * null result.
	   */
	  boolean organizationLoaded = false;
	  protected YFS_Organization organization;

	  public boolean isOrganizationLoaded()
	    {
	        return organizationLoaded;
	    }

	  /**
	   * Lazy: the first call queries through loadorganization, and later calls return the cached
	   * object.
	   */
	  public YFS_Organization getOrganization()
	    {
	        if(!organizationLoaded)
	            loadorganization();
	        return organization;
	    }

	    public void setOrganization(YFS_Organization aValue)
	    {
	        organization = aValue;
	        organizationLoaded = true;
	    }

	    /**
	     * Same flow as loadcategoryDomain, keyed by organization_Code: a void code caches null,
	     * and any other code is bound as the single parameter for the organization home's select.
	     */
	    protected void loadorganization()
	    {
	        if(YFCCommon.isVoid(getOrganization_Code()))
	        {
	            setOrganization(null);
	            return;
	        } else
	        {
	            String whereClause = getOrganizationWhereClausePS();
	            Object arr[] = {
	                new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String")
	            };
	            setOrganization((YFS_Organization)(Object)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	            return;
	        }
	    }

	    /**
	     * One placeholder, matching the single YFCAttrType built in loadorganization.
	     */
	    protected String getOrganizationWhereClausePS()
	    {
	        StringBuffer sbuf = new StringBuffer();
	        sbuf.append(" WHERE (");
	        sbuf.append("YFS_ORGANIZATION.ORGANIZATION_CODE = ? ");
	        sbuf.append(')');
	        return sbuf.toString();
	    }

	  /**
	   * No relationship name leads to a parent for data security; every name gives null.
	   */
	  public YFCEntity getParentDataSecurityEntity(String relationshipName)
	    {
	        return null;
	    }

	  public YFCEntity getLockingEntity()
	    {
	        return this;
	    }

	    /**
	     * Copy of the ExtnDataElement child from the last basicReadXML that had one, which getXML
	     * writes back out. It stays null until such a child is read, and a later read without one
	     * leaves the old copy in place rather than clearing it.
	     */
	    private YFCElement aExtnDataElement = null;

	    /**
	     * Registers every column's XML name in both maps under the sentinel group. A new column
	     * has to be added here and to getAttrForXMLName, setAttrForXMLName, getAttributeType,
	     * writeXML and cloneFields to round-trip; getMyAudit skips names that are not in the audit
	     * map.
	     */
	    static
	    {
	        attributeGroupMap.put("ClassificationPurposeKey", NULL_XML_GROUP);
	        attributeGroupMap.put("ClassificationPurposeDesc", NULL_XML_GROUP);
	        attributeGroupMap.put("ClassificationPurposeCode", NULL_XML_GROUP);
	        attributeGroupMap.put("OrganizationCode", NULL_XML_GROUP);
	        attributeGroupMap.put("SubCatalogOrganizationCode", NULL_XML_GROUP);
	        attributeGroupMap.put("ModuleName", NULL_XML_GROUP);
	        attributeGroupMap.put("AttributeName", NULL_XML_GROUP);
	        attributeGroupMap.put("CategoryDomainKey", NULL_XML_GROUP);
	        attributeGroupMap.put("Lockid", NULL_XML_GROUP);
	        attributeGroupMap.put("Createts", NULL_XML_GROUP);
	        attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
	        attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
	        attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
	        attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
	        attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("ClassificationPurposeKey", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("ClassificationPurposeDesc", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("ClassificationPurposeCode", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("OrganizationCode", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("SubCatalogOrganizationCode", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("ModuleName", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("AttributeName", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("CategoryDomainKey", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
	        auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
	    }

	    /**
	     * A null element, or one without an ExtnDataElement child, leaves the stored copy as it
	     * is. Otherwise the child is imported deeply into a new standalone document, so the stored
	     * element no longer belongs to the caller's document.
	     */
	    private void readExtnDataElement(YFCElement element)
	    {
	        if (element == null)
	        {
	            return;
	        }
	        //read the ExtnDataElement
            YFCElement extnElement = element.getChildElement("ExtnDataElement");
	        if(extnElement != null)
	        {
	        	YFCDocument aDoc = YFCDocument.createDocument();
	        	YFCElement aElm = (YFCElement)aDoc.importNode(extnElement,true) ;
	        	aExtnDataElement = aElm;
	        }
	    }

	    private YFCElement getExtnDataElement()
	    {
	    	return aExtnDataElement;
	    }

	    /**
	     * Applies only the attributes present on the element, and absent ones keep their current
	     * values. A present string attribute whose value reads back as null becomes a single
	     * space, except SubCatalogOrganizationCode, where null or empty becomes null. Every value
	     * goes through its setter, so unchanged values are not marked dirty. Operation sets the
	     * database action and ValidateDeleteCascade the cascade check, and extension points run
	     * before and after.
	     */
	    public void setAttributes(YFCElement element)
	    {
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_SET_ATTRIBUTES", this);
	        if(element.hasAttribute("ClassificationPurposeKey"))
	        {
	            String Classification_Purpose_KeyValue = element.getAttribute("ClassificationPurposeKey");
	            Classification_Purpose_KeyValue = Classification_Purpose_KeyValue != null ? Classification_Purpose_KeyValue : " ";
	            setClassification_Purpose_Key(Classification_Purpose_KeyValue);
	        }
	        if(element.hasAttribute("ClassificationPurposeDesc"))
	        {
	            String Classification_Purpose_DescValue = element.getAttribute("ClassificationPurposeDesc");
	            Classification_Purpose_DescValue = Classification_Purpose_DescValue != null ? Classification_Purpose_DescValue : " ";
	            setClassification_Purpose_Desc(Classification_Purpose_DescValue);
	        }
	        if(element.hasAttribute("ClassificationPurposeCode"))
	        {
	            String Classification_Purpose_CodeValue = element.getAttribute("ClassificationPurposeCode");
	            Classification_Purpose_CodeValue = Classification_Purpose_CodeValue != null ? Classification_Purpose_CodeValue : " ";
	            setClassification_Purpose_Code(Classification_Purpose_CodeValue);
	        }
	        if(element.hasAttribute("OrganizationCode"))
	        {
	            String Organization_CodeValue = element.getAttribute("OrganizationCode");
	            Organization_CodeValue = Organization_CodeValue != null ? Organization_CodeValue : " ";
	            setOrganization_Code(Organization_CodeValue);
	        }
	        if(element.hasAttribute("SubCatalogOrganizationCode"))
	        {
	            String Sub_Cat_Org_CodeValue = element.getAttribute("SubCatalogOrganizationCode");
	            Sub_Cat_Org_CodeValue = Sub_Cat_Org_CodeValue == null || Sub_Cat_Org_CodeValue.length() == 0 ? null : Sub_Cat_Org_CodeValue;
	            setSub_Cat_Org_Code(Sub_Cat_Org_CodeValue);
	        }
	        if(element.hasAttribute("ModuleName"))
	        {
	            String Module_NameValue = element.getAttribute("ModuleName");
	            Module_NameValue = Module_NameValue != null ? Module_NameValue : " ";
	            setModule_Name(Module_NameValue);
	        }
	        if(element.hasAttribute("AttributeName"))
	        {
	            String Attribute_NameValue = element.getAttribute("AttributeName");
	            Attribute_NameValue = Attribute_NameValue != null ? Attribute_NameValue : " ";
	            setAttribute_Name(Attribute_NameValue);
	        }
	        if(element.hasAttribute("CategoryDomainKey"))
	        {
	            String Category_Domain_KeyValue = element.getAttribute("CategoryDomainKey");
	            Category_Domain_KeyValue = Category_Domain_KeyValue != null ? Category_Domain_KeyValue : " ";
	            setCategory_Domain_Key(Category_Domain_KeyValue);
	        }
	        // Lockid, Createts and Modifyts are read with the typed YFCElement getters and get no
	        // space substitution.
	        if(element.hasAttribute("Lockid"))
	        {
	            long LockidValue = element.getLongAttribute("Lockid");
	            setLockid(LockidValue);
	        }
	        if(element.hasAttribute("Createts"))
	        {
	            YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
	            setCreatets(CreatetsValue);
	        }
	        if(element.hasAttribute("Modifyts"))
	        {
	            YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
	            setModifyts(ModifytsValue);
	        }
	        if(element.hasAttribute("Createuserid"))
	        {
	            String CreateuseridValue = element.getAttribute("Createuserid");
	            CreateuseridValue = CreateuseridValue != null ? CreateuseridValue : " ";
	            setCreateuserid(CreateuseridValue);
	        }
	        if(element.hasAttribute("Modifyuserid"))
	        {
	            String ModifyuseridValue = element.getAttribute("Modifyuserid");
	            ModifyuseridValue = ModifyuseridValue != null ? ModifyuseridValue : " ";
	            setModifyuserid(ModifyuseridValue);
	        }
	        if(element.hasAttribute("Createprogid"))
	        {
	            String CreateprogidValue = element.getAttribute("Createprogid");
	            CreateprogidValue = CreateprogidValue != null ? CreateprogidValue : " ";
	            setCreateprogid(CreateprogidValue);
	        }
	        if(element.hasAttribute("Modifyprogid"))
	        {
	            String ModifyprogidValue = element.getAttribute("Modifyprogid");
	            ModifyprogidValue = ModifyprogidValue != null ? ModifyprogidValue : " ";
	            setModifyprogid(ModifyprogidValue);
	        }
	        if(element.hasAttribute("Operation"))
	        {
	            setDBAction(element.getAttribute("Operation"));
	        }
	        if(element.hasAttribute("ValidateDeleteCascade"))
	        {
	            setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
	        }
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_SET_ATTRIBUTES", this);
	    }

	    /**
	     * No extended columns exist for this table, so there is nothing to apply.
	     */
	    public void setExtendedAttributes(YFCElement element)
	    {
	    }

	    /**
	     * Reads every column of other through its getters, so an unloaded column of a fetched
	     * other is loaded first. Writes through this object's setters, so only columns whose
	     * values differ become dirty here. Timestamps are cloned so the two objects hold distinct
	     * timestamp objects, while strings are assigned directly. The DB context is taken only
	     * when other has one, and neither the related entities nor the ExtnDataElement are copied.
	     */
	    public void copyFrom(YFS_Classification_PurposeBase other)
	    {
	        YFCDBContext ctx = other.getDBContext();
	        if(ctx != null)
	            setDBContext(ctx);
	        String Classification_Purpose_KeyValue = other.getClassification_Purpose_Key();
	        setClassification_Purpose_Key(Classification_Purpose_KeyValue);
	        String Classification_Purpose_DescValue = other.getClassification_Purpose_Desc();
	        setClassification_Purpose_Desc(Classification_Purpose_DescValue);
	        String Classification_Purpose_CodeValue = other.getClassification_Purpose_Code();
	        setClassification_Purpose_Code(Classification_Purpose_CodeValue);
	        String Organization_CodeValue = other.getOrganization_Code();
	        setOrganization_Code(Organization_CodeValue);
	        String Sub_Cat_Org_CodeValue = other.getSub_Cat_Org_Code();
	        setSub_Cat_Org_Code(Sub_Cat_Org_CodeValue);
	        String Module_NameValue = other.getModule_Name();
	        setModule_Name(Module_NameValue);
	        String Attribute_NameValue = other.getAttribute_Name();
	        setAttribute_Name(Attribute_NameValue);
	        String Category_Domain_KeyValue = other.getCategory_Domain_Key();
	        setCategory_Domain_Key(Category_Domain_KeyValue);
	        long LockidValue = other.getLockid();
	        setLockid(LockidValue);
	        YTimestamp CreatetsValue = other.getCreatets();
	        setCreatets(CreatetsValue != null ? (YTimestamp)CreatetsValue.clone() : null);
	        YTimestamp ModifytsValue = other.getModifyts();
	        setModifyts(ModifytsValue != null ? (YTimestamp)ModifytsValue.clone() : null);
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
	   * Reads only the identifying attributes: the key and the code triple that equals compares,
	   * with the same null handling as setAttributes. There are no extension points, Operation
	   * handling or other columns, which keeps the throwaway object in equals(YFCElement) minimal.
	   */
	  public void setUniqueAttributes(YFCElement element)
	    {
	        if(element.hasAttribute("ClassificationPurposeKey"))
	        {
	            String Classification_Purpose_KeyValue = element.getAttribute("ClassificationPurposeKey");
	            Classification_Purpose_KeyValue = Classification_Purpose_KeyValue != null ? Classification_Purpose_KeyValue : " ";
	            setClassification_Purpose_Key(Classification_Purpose_KeyValue);
	        }
	        if(element.hasAttribute("ClassificationPurposeCode"))
	        {
	            String Classification_Purpose_CodeValue = element.getAttribute("ClassificationPurposeCode");
	            Classification_Purpose_CodeValue = Classification_Purpose_CodeValue != null ? Classification_Purpose_CodeValue : " ";
	            setClassification_Purpose_Code(Classification_Purpose_CodeValue);
	        }
	        if(element.hasAttribute("OrganizationCode"))
	        {
	            String Organization_CodeValue = element.getAttribute("OrganizationCode");
	            Organization_CodeValue = Organization_CodeValue != null ? Organization_CodeValue : " ";
	            setOrganization_Code(Organization_CodeValue);
	        }
	        if(element.hasAttribute("SubCatalogOrganizationCode"))
	        {
	            String Sub_Cat_Org_CodeValue = element.getAttribute("SubCatalogOrganizationCode");
	            Sub_Cat_Org_CodeValue = Sub_Cat_Org_CodeValue == null || Sub_Cat_Org_CodeValue.length() == 0 ? null : Sub_Cat_Org_CodeValue;
	            setSub_Cat_Org_Code(Sub_Cat_Org_CodeValue);
	        }
	    }

	    /**
	     * Identity is decided in two stages. When both keys are set, the keys alone decide.
	     * Otherwise, if either side has organization code, purpose code and sub catalog
	     * organization code all null, the result is false; if not, all three must match. Example
	     * with no keys on either side: ORG1, P1, S1 against ORG1, P1, S1 gives true, and against
	     * ORG1, P2, S1 gives false. A key present on only one side also falls through to the
	     * triple. The getters may call loadRest on either object.
	     */
	    public boolean equals(Object o)
	    {
	        if(o != null && (o instanceof YFS_Classification_PurposeBase))
	        {
	            YFS_Classification_PurposeBase other = (YFS_Classification_PurposeBase)o;
	            if(getClassification_Purpose_Key() != null && other.getClassification_Purpose_Key() != null)
	                return equals(getClassification_Purpose_Key(), other.getClassification_Purpose_Key());
	            if((getOrganization_Code() == null && getClassification_Purpose_Code() == null && getSub_Cat_Org_Code() == null) || (other.getOrganization_Code() == null && other.getClassification_Purpose_Code() == null && other.getSub_Cat_Org_Code() == null))
	                return false;
	            else
	                return equals(getOrganization_Code(), other.getOrganization_Code()) && equals(getClassification_Purpose_Code(), other.getClassification_Purpose_Code()) && equals(getSub_Cat_Org_Code(), other.getSub_Cat_Org_Code());
	        } else
	        {
	            return false;
	        }
	    }

	    /**
	     * Builds a throwaway instance in the same context that holds only the element's
	     * identifying attributes, then compares by the rules in equals(Object). The temporary
	     * object is new, so its getters never load from the database.
	     */
	    public boolean equals(YFCElement element)
	    {
	        YFS_Classification_Purpose other = YFS_Classification_Purpose.newInstance(getDBContext());
	        other.setUniqueAttributes(element);
	        return equals(other);
	    }

	    /**
	     * Hashes the key when one is set and otherwise uses the inherited hash; the key getter may
	     * call loadRest first.
	     */
	    public int hashCode()
	    {
	        if(getClassification_Purpose_Key() != null)
	            return getClassification_Purpose_Key().hashCode();
	        else
	            return super.hashCode();
	    }

	    /**
	     * Uses ClassificationPurpose as the element name.
	     */
	    public YFCElement getXML(YFCDocument doc, YFCElement template)
	    {
	        return getXML(doc, template, "ClassificationPurpose");
	    }

	    /**
	     * Extension data is created only when a hook is registered, and one instance is shared by
	     * the before and after hooks. The row's own attributes are written first. With no template
	     * both related entities are appended, each only if it exists; with a template only
	     * children named CategoryDomain or Organization are followed, in template order, each
	     * passed on as the nested template. A stored ExtnDataElement is imported when there is no
	     * template or the template has an ExtnDataElement child.
	     */
	    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
	    {
	        YFCEPGetXMLContent epdata = null;
	        if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Classification_Purpose.BEFORE_GET_XML"))
	        {
	            epdata = new YFCEPGetXMLContent(this, doc, template);
	            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_GET_XML", epdata);
	        }
	        YFCElement retVal = doc.createElement(elementName);
	        getMyXML(retVal, template);
	        if(template == null)
	        {
	            getCategoryDomainXML(retVal, null);
	            getOrganizationXML(retVal, null);
	        } else
	        {
	            for(Iterator i = template.getChildren(); i.hasNext();)
	            {
	                YFCElement tmpNode = (YFCElement)i.next();
	                String tagName = tmpNode.getTagName();
	                if("CategoryDomain".equals(tagName))
	                {
	                    getCategoryDomainXML(retVal, tmpNode);
	                    continue;
	                }
	                if("Organization".equals(tagName))
	                    getOrganizationXML(retVal, tmpNode);
	            }

	        }
			/* Fetch extended attributes */
	        if ((getExtnDataElement() != null) && ((template == null) || (template.getChildElement("ExtnDataElement") != null))) {
			  //import the ExtnDataElement for getXML call
	          retVal.importNode(getExtnDataElement());
	        }

	        // The after hook sees the built element through epdata.retVal and may replace it;
	        // whatever it leaves there is returned.
	        if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Classification_Purpose.AFTER_GET_XML"))
	        {
	            if(epdata == null)
	                epdata = new YFCEPGetXMLContent(this, doc, template);
	            epdata.retVal = retVal;
	            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_GET_XML", epdata);
	            retVal = epdata.retVal;
	        }
	        return retVal;
	    }

	    /**
	     * Writes every column of this object, without related entities, extension points or
	     * extension data.
	     */
	    public YFCElement basicGetXML(YFCDocument doc)
	    {
	        YFCElement retVal = doc.createElement("ClassificationPurpose");
	        writeXML(retVal, null, null, this);
	        return retVal;
	    }

	    /**
	     * Writes the same attributes, but from getBaseCopy, an object of exactly this base class,
	     * so getters overridden by a subclass do not affect the values written. Being final, this
	     * method cannot be changed by subclasses either.
	     */
	    public final YFCElement basicDBGetXML(YFCDocument doc)
	    {
	        YFCElement retVal = doc.createElement("ClassificationPurpose");
	        writeXML(retVal, null, null, getBaseCopy());
	        return retVal;
	    }

	    /**
	     * Writes this row's columns, filtered by the template's attributes when it has any.
	     */
	    protected void getMyXML(YFCElement retVal, YFCElement template)
	    {
	        writeXML(retVal, null, template, this);
	        if(template != null)
	        {
	            for(Iterator i = template.getChildren(); i.hasNext();)
	            {
	                YFCElement tmpNode = (YFCElement)i.next();
	                String tagName = tmpNode.getTagName();
	            }

	        }
	    }

	    /**
	     * Calls getCategoryDomain, so building XML can trigger the lazy database lookup. Nothing
	     * is appended when no domain exists, and the child is created in retVal's owner document.
	     */
	    protected void getCategoryDomainXML(YFCElement retVal, YFCElement template)
	    {
	        if(getCategoryDomain() == null)
	        {
	            return;
	        } else
	        {
	            YFCElement child = getCategoryDomain().getXML(retVal.getOwnerDocument(), template, "CategoryDomain");
	            retVal.appendChild(child);
	            return;
	        }
	    }

	    /**
	     * Same as getCategoryDomainXML for the organization, appended under the name Organization
	     * and possibly triggering loadorganization.
	     */
	    protected void getOrganizationXML(YFCElement retVal, YFCElement template)
	    {
	        if(getOrganization() == null)
	        {
	            return;
	        } else
	        {
	            YFCElement child = getOrganization().getXML(retVal.getOwnerDocument(), template, "Organization");
	            retVal.appendChild(child);
	            return;
	        }
	    }

	    /**
	     * With no template, or a template without attributes, every column is written; otherwise
	     * only columns named as template attributes are. SubCatalogOrganizationCode is left out
	     * when null even if requested. Every caller in this class passes a null groupName, so the
	     * attribute branch is the one taken. Values come from obj's getters, so lazy loading
	     * applies to obj.
	     */
	    private void writeXML(YFCElement aElement, String groupName, YFCElement template, 
	            YFS_Classification_PurposeBase obj)
	    {
	        YFCElement element = aElement;
	        boolean includeAll = false;
	        Map amap = template == null ? null : template.getAttributes();
	        if(amap == null || amap.size() == 0)
	            includeAll = true;
	        if(groupName == null)
	        {
	            if(includeAll || template.hasAttribute("ClassificationPurposeKey"))
	                element.setAttribute("ClassificationPurposeKey", obj.getClassification_Purpose_Key());
	            if(includeAll || template.hasAttribute("ClassificationPurposeDesc"))
	                element.setAttribute("ClassificationPurposeDesc", obj.getClassification_Purpose_Desc());
	            if(includeAll || template.hasAttribute("ClassificationPurposeCode"))
	                element.setAttribute("ClassificationPurposeCode", obj.getClassification_Purpose_Code());
	            if(includeAll || template.hasAttribute("OrganizationCode"))
	                element.setAttribute("OrganizationCode", obj.getOrganization_Code());
	            if((includeAll || template.hasAttribute("SubCatalogOrganizationCode")) && null != obj.getSub_Cat_Org_Code())
	                element.setAttribute("SubCatalogOrganizationCode", obj.getSub_Cat_Org_Code());
	            if(includeAll || template.hasAttribute("ModuleName"))
	                element.setAttribute("ModuleName", obj.getModule_Name());
	            if(includeAll || template.hasAttribute("AttributeName"))
	                element.setAttribute("AttributeName", obj.getAttribute_Name());
	            if(includeAll || template.hasAttribute("CategoryDomainKey"))
	                element.setAttribute("CategoryDomainKey", obj.getCategory_Domain_Key());
	            if(includeAll || template.hasAttribute("Lockid"))
	                element.setAttribute("Lockid", obj.getLockid());
	            if(includeAll || template.hasAttribute("Createts"))
	                element.setAttribute("Createts", obj.getCreatets());
	            if(includeAll || template.hasAttribute("Modifyts"))
	                element.setAttribute("Modifyts", obj.getModifyts());
	            if(includeAll || template.hasAttribute("Createuserid"))
	                element.setAttribute("Createuserid", obj.getCreateuserid());
	            if(includeAll || template.hasAttribute("Modifyuserid"))
	                element.setAttribute("Modifyuserid", obj.getModifyuserid());
	            if(includeAll || template.hasAttribute("Createprogid"))
	                element.setAttribute("Createprogid", obj.getCreateprogid());
	            if(includeAll || template.hasAttribute("Modifyprogid"))
	                element.setAttribute("Modifyprogid", obj.getModifyprogid());
	        } else
	        {
	            YFCElement el = element.getOwnerDocument().createElement(groupName);
	            element.appendChild(el);
	            element = el;
	        }
	    }

	    /**
	     * The clone is taken before anything changes, so it holds the prior state. setAttributes
	     * then updates this object, and the related readers update this object's relations while
	     * putting the prior related state on the clone. The clone is returned, not this object.
	     */
	    public final YFS_Classification_PurposeBase basicReadXML(YFCElement element)
	    {
	        YFS_Classification_PurposeBase retVal = (YFS_Classification_PurposeBase)clone();
	        setAttributes(element);
	        readCategoryDomainXML(element, retVal);
	        readOrganizationXML(element, retVal);
	        //Read the ExtnDataElement for getXML call
            readExtnDataElement(element);
	        return retVal;
	    }

	    /**
	     * Returns the snapshot from basicReadXML. The after hook receives that snapshot alongside
	     * this object, which now holds the applied values, and the data for each hook is built
	     * only when that hook is registered.
	     */
	    public YFS_Classification_Purpose readXML(YFCElement element)
	    {
	        if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Classification_Purpose.BEFORE_READ_XML"))
	        {
	            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
	            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_READ_XML", epdata);
	        }
	        YFS_Classification_Purpose oldVal = (YFS_Classification_Purpose)basicReadXML(element);
	        if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Classification_Purpose.AFTER_READ_XML"))
	        {
	            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
	            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_READ_XML", epdata);
	        }
	        return oldVal;
	    }

	    public final void customReadXML(YFCElement element)
	    {
	    }

	    /**
	     * Acts only when a CategoryDomain child exists, and getCategoryDomain may query the
	     * database first. With no current domain, a new one in this context is built from the
	     * child and the snapshot is left untouched. With a current one, that object is updated in
	     * place, and the prior-state copy its own readXML returns is put on the snapshot, so old
	     * and new each carry a domain. Either way this object ends up referring to the new or
	     * updated domain.
	     */
	    protected void readCategoryDomainXML(YFCElement element, YFS_Classification_PurposeBase retVal)
	    {
	        YFCElement CategoryDomainElement = element.getChildElement("CategoryDomain");
	        if(CategoryDomainElement != null)
	        {
	            YFS_Category_Domain categoryDomain = getCategoryDomain();
	            YFS_Category_Domain newCategoryDomain = null;
	            if(categoryDomain == null)
	            {
	                newCategoryDomain = YFS_Category_Domain.newInstance(getDBContext());
	                newCategoryDomain.readXML(CategoryDomainElement);
	            } else
	            {
	                YFS_Category_Domain temp = categoryDomain.readXML(CategoryDomainElement);
	                newCategoryDomain = categoryDomain;
	                retVal.categoryDomainLoaded = true;
	                retVal.categoryDomain = temp;
	            }
	            setCategoryDomain(newCategoryDomain);
	        }
	    }

	    /**
	     * Same handling as readCategoryDomainXML for an Organization child: build a new
	     * organization, or update the current one in place and put its returned prior copy on the
	     * snapshot.
	     */
	    protected void readOrganizationXML(YFCElement element, YFS_Classification_PurposeBase retVal)
	    {
	        YFCElement OrganizationElement = element.getChildElement("Organization");
	        if(OrganizationElement != null)
	        {
	            YFS_Organization organization = getOrganization();
	            YFS_Organization newOrganization = null;
	            if(organization == null)
	            {
	                newOrganization = YFS_Organization.newInstance(getDBContext());
	                newOrganization.readXML(OrganizationElement);
	            } else
	            {
	                YFS_Organization temp = organization.readXML(OrganizationElement);
	                newOrganization = organization;
	                retVal.organizationLoaded = true;
	                retVal.organization = temp;
	            }
	            setOrganization(newOrganization);
	        }
	    }

	  /**
	   * Name-based getter for generic callers. Each call goes through the lazy-loading getter,
	   * Lockid comes back autoboxed as a Long, and unknown names give null.
	   */
	  public Object getAttrForXMLName(String attrName)
	    {
	        if("ClassificationPurposeKey".equals(attrName))
	            return getClassification_Purpose_Key();
	        if("ClassificationPurposeDesc".equals(attrName))
	            return getClassification_Purpose_Desc();
	        if("ClassificationPurposeCode".equals(attrName))
	            return getClassification_Purpose_Code();
	        if("OrganizationCode".equals(attrName))
	            return getOrganization_Code();
	        if("SubCatalogOrganizationCode".equals(attrName))
	            return getSub_Cat_Org_Code();
	        if("ModuleName".equals(attrName))
	            return getModule_Name();
	        if("AttributeName".equals(attrName))
	            return getAttribute_Name();
	        if("CategoryDomainKey".equals(attrName))
	            return getCategory_Domain_Key();
	        if("Lockid".equals(attrName))
	            return getLockid();
	        if("Createts".equals(attrName))
	            return getCreatets();
	        if("Modifyts".equals(attrName))
	            return getModifyts();
	        if("Createuserid".equals(attrName))
	            return getCreateuserid();
	        if("Modifyuserid".equals(attrName))
	            return getModifyuserid();
	        if("Createprogid".equals(attrName))
	            return getCreateprogid();
	        if("Modifyprogid".equals(attrName))
	            return getModifyprogid();
	        else
	            return null;
	    }

	    /**
	     * Unknown names are ignored. Values are cast to the column type, so a wrong type raises
	     * ClassCastException, except for Lockid: it is set only when o is a Long and is otherwise
	     * skipped without error. A null o clears any string or timestamp column.
	     */
	    public void setAttrForXMLName(String attrName, Object o)
	    {
	        if("ClassificationPurposeKey".equals(attrName))
	            setClassification_Purpose_Key((String)o);
	        else
	        if("ClassificationPurposeDesc".equals(attrName))
	            setClassification_Purpose_Desc((String)o);
	        else
	        if("ClassificationPurposeCode".equals(attrName))
	            setClassification_Purpose_Code((String)o);
	        else
	        if("OrganizationCode".equals(attrName))
	            setOrganization_Code((String)o);
	        else
	        if("SubCatalogOrganizationCode".equals(attrName))
	            setSub_Cat_Org_Code((String)o);
	        else
	        if("ModuleName".equals(attrName))
	            setModule_Name((String)o);
	        else
	        if("AttributeName".equals(attrName))
	            setAttribute_Name((String)o);
	        else
	        if("CategoryDomainKey".equals(attrName))
	            setCategory_Domain_Key((String)o);
	        else
	        if(("Lockid".equals(attrName)) && (o instanceof Long))
	            setLockid(((Long)o).longValue());
	        else
	        if("Createts".equals(attrName))
	            setCreatets((YTimestamp)o);
	        else
	        if("Modifyts".equals(attrName))
	            setModifyts((YTimestamp)o);
	        else
	        if("Createuserid".equals(attrName))
	            setCreateuserid((String)o);
	        else
	        if("Modifyuserid".equals(attrName))
	            setModifyuserid((String)o);
	        else
	        if("Createprogid".equals(attrName))
	            setCreateprogid((String)o);
	        else
	        if("Modifyprogid".equals(attrName))
	            setModifyprogid((String)o);
	    }

	    /**
	     * Java type for each XML name, which getMyAudit writes as DataType; unknown names give
	     * null.
	     */
	    public static Class getAttributeType(String attrName)
	    {
	        if("ClassificationPurposeKey".equals(attrName))
	            return String.class;
	        if("ClassificationPurposeDesc".equals(attrName))
	            return String.class;
	        if("ClassificationPurposeCode".equals(attrName))
	            return String.class;
	        if("OrganizationCode".equals(attrName))
	            return String.class;
	        if("SubCatalogOrganizationCode".equals(attrName))
	            return String.class;
	        if("ModuleName".equals(attrName))
	            return String.class;
	        if("AttributeName".equals(attrName))
	            return String.class;
	        if("CategoryDomainKey".equals(attrName))
	            return String.class;
	        if("Lockid".equals(attrName))
	            return Long.class;
	        if("Createts".equals(attrName))
	            return YTimestamp.class;
	        if("Modifyts".equals(attrName))
	            return YTimestamp.class;
	        if("Createuserid".equals(attrName))
	            return String.class;
	        if("Modifyuserid".equals(attrName))
	            return String.class;
	        if("Createprogid".equals(attrName))
	            return String.class;
	        if("Modifyprogid".equals(attrName))
	            return String.class;
	        else
	            return null;
	    }

	    /**
	     * Applies no filter for this table; the object passed in is returned as is.
	     */
	    public YFS_Classification_Purpose applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Classification_Purpose anObject)
	    {
	        return anObject;
	    }

	    /**
	     * After the inherited clone, cloneFields gives the copy its own BitSet and timestamp
	     * objects, so changing flags or timestamps on one does not affect the other. basicReadXML
	     * relies on this to keep an unchanged snapshot.
	     */
	    public Object clone()
	    {
	        try
	        {
	            YFS_Classification_PurposeBase obj = (YFS_Classification_PurposeBase)super.clone();
	            cloneFields(obj);
	            return obj;
	        }
	        catch(CloneNotSupportedException ex)
	        {
	            return null;
	        }
	    }

	    /**
	     * Builds a plain base-class object, not the implementation class, with the same new-record
	     * state, context and column values. Related entities and the ExtnDataElement are not
	     * carried over.
	     */
	    public final YFS_Classification_PurposeBase getBaseCopy()
	    {
	        YFS_Classification_PurposeBase obj = new YFS_Classification_PurposeBase();
	        obj.setNewRecord(isNewRecord());
	        obj.setDBContext(getDBContext());
	        cloneFields(obj);
	        return obj;
	    }

	    /**
	     * Reads the fields directly rather than through the getters, so copying never triggers
	     * loadRest, and the copy is exactly as loaded as the source.
	     */
	    private final void cloneFields(YFS_Classification_PurposeBase obj)
	    {
	        obj.flags = (BitSet)flags.clone();
	        obj.loadedFlags = (BitSet)loadedFlags.clone();
	        
	        obj.classification_Purpose_Key = classification_Purpose_Key;
	        obj.classification_Purpose_Desc = classification_Purpose_Desc;
	        obj.classification_Purpose_Code = classification_Purpose_Code;
	        obj.organization_Code = organization_Code;
	        obj.sub_Cat_Org_Code = sub_Cat_Org_Code;
	        obj.module_Name = module_Name;
	        obj.attribute_Name = attribute_Name;
	        obj.category_Domain_Key = category_Domain_Key;
	        obj.lockid = lockid;
	        obj.createts = createts!=null?(YTimestamp)createts.clone():null;
	        obj.modifyts = modifyts!=null?(YTimestamp)modifyts.clone():null;
	        obj.createuserid = createuserid;
	        obj.modifyuserid = modifyuserid;
	        obj.createprogid = createprogid;
	        obj.modifyprogid = modifyprogid;
	    }

	    /**
	     * Runs the BEFORE_UPDATE hooks, has the home write this row, then runs AFTER_UPDATE.
	     * Nothing here catches exceptions, so a failure in the home skips the after hooks.
	     */
	    public void update()
	    {
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_UPDATE", this);
	        YFS_Classification_PurposeDBHome.getInstance().update(getDBContext(), this);
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_UPDATE", this);
	    }

	    /**
	     * Same sequence using the home's recursive update and the recursive hook names.
	     */
	    public void updateRecursive()
	    {
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_UPDATE_RECURSIVE", this);
	        YFS_Classification_PurposeDBHome.getInstance().updateRecursive(getDBContext(), this);
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_UPDATE_RECURSIVE", this);
	    }

	    /**
	     * Home update without any extension points.
	     */
	    public void updateNoCheck()
	    {
	        YFS_Classification_PurposeDBHome.getInstance().updateNoCheck(getDBContext(), this);
	    }

	    /**
	     * BEFORE_INSERT hooks, home insert, AFTER_INSERT hooks, in that order.
	     */
	    public void insert()
	    {
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_INSERT", this);
	        YFS_Classification_PurposeDBHome.getInstance().insert(getDBContext(), this);
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_INSERT", this);
	    }

	    /**
	     * Runs the data security extensions for beforeInsert between the before hook and the home
	     * insert; insert does not call them here.
	     */
	    public void insertNoKeyGen()
	    {
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_INSERT_NO_KEY_GEN", this);

	        invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
	        YFS_Classification_PurposeDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_INSERT_NO_KEY_GEN", this);
	    }

	    /**
	     * validateDelete runs after the before hook and before the home call, so a YFCDBException
	     * from it stops this method before the home's recursive delete runs.
	     */
	    public void deleteRecursive()
	    {
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_DELETE_RECURSIVE", this);
	        validateDelete();
	        YFS_Classification_PurposeDBHome.getInstance().deleteRecursive(getDBContext(), this);
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_DELETE_RECURSIVE", this);
	    }

	    /**
	     * Home delete without extension points or validation.
	     */
	    public void deleteNoCheck()
	    {
	        YFS_Classification_PurposeDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	    }

	    /**
	     * Unlike deleteRecursive, it does not call validateDelete before the home delete.
	     */
	    public void delete()
	    {
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_DELETE", this);
	        YFS_Classification_PurposeDBHome.getInstance().delete(getDBContext(), this);
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_DELETE", this);
	    }

	    /**
	     * Runs no checks of its own; any validation comes from the two registered hooks.
	     */
	    public void validateDelete()
	        throws YFCDBException
	    {
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_VALIDATE_DELETE", this);
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_VALIDATE_DELETE", this);
	    }

	    /**
	     * Builds one audit element named sElementName, or AuditDetail when that is void, with
	     * AuditType ClassificationPurpose. With bAuditAllAttr every audited name is reported;
	     * otherwise only names changed since the AuditCheckpoint checkpoint are.
	     */
	    public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
	    {
	        String name = "Name";
	        String dataType = "DataType";
	        String value = "Value";
	       String elementName = sElementName;
	        YFCElement eAuditDetail = null;
	        String sAuditedAttr[] = null;
	        Set cFullAuditedAttr = getAuditXMLAttributeNames();
	        if(bAuditAllAttr)
	        {
	            Set cAuditedAttr = cFullAuditedAttr;
	            sAuditedAttr = new String[cAuditedAttr.size()];
	            cAuditedAttr.toArray(sAuditedAttr);
	        } else
	        {
	            Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
	            sAuditedAttr = new String[cAuditedAttr.size()];
	            cAuditedAttr.toArray(sAuditedAttr);
	        }
	        if(YFCCommon.isVoid(elementName))
	            elementName = "AuditDetail";
	        eAuditDetail = doc.createElement(elementName);
	        eAuditDetail.setAttribute("AuditType", "ClassificationPurpose");
	        // When there is nothing to report, the element carries only AuditType, with neither
	        // IDs nor Attributes.
	        if(sAuditedAttr != null && sAuditedAttr.length != 0)
	        {
	            // IDs lists the three identifying columns, not the key. String.valueOf writes a
	            // null value as the text null, which can happen for the nullable
	            // SubCatalogOrganizationCode.
	            YFCElement ids = eAuditDetail.createChild("IDs");
	            YFCElement id = null;
	            id = ids.createChild("ID");
	            id.setAttribute(name, "OrganizationCode");
	            id.setAttribute(value, String.valueOf(getValue("OrganizationCode")));
	            id.setAttribute(dataType, getAttributeType("OrganizationCode").toString());
	            id = ids.createChild("ID");
	            id.setAttribute(name, "ClassificationPurposeCode");
	            id.setAttribute(value, String.valueOf(getValue("ClassificationPurposeCode")));
	            id.setAttribute(dataType, getAttributeType("ClassificationPurposeCode").toString());
	            id = ids.createChild("ID");
	            id.setAttribute(name, "SubCatalogOrganizationCode");
	            id.setAttribute(value, String.valueOf(getValue("SubCatalogOrganizationCode")));
	            id.setAttribute(dataType, getAttributeType("SubCatalogOrganizationCode").toString());
	            YFCElement attributes = eAuditDetail.createChild("Attributes");
	            for(int i = 0; i < sAuditedAttr.length; i++)
	            {
	                String sAttr = sAuditedAttr[i];
	                // Skips names outside the audit map. This also ensures that getAttributeType
	                // below knows every remaining name, so its toString is never called on null.
	                if(!cFullAuditedAttr.contains(sAttr))
	                    continue;
	                YFCElement attribute = attributes.createChild("Attribute");
	                // OldValue is written only when the checkpoint has a non-null old value, while
	                // NewValue is always written.
	                Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
	                if(sOldVal != null)
	                    attribute.setAttribute("OldValue", String.valueOf(sOldVal));
	                attribute.setAttribute("NewValue", String.valueOf(getValue(sAttr)));
	                if(!YFCCommon.isVoid(sModificationType))
	                    attribute.setAttribute("ModificationType", sModificationType);
	                attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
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
	   * Delegates to the inherited change tracking for the given checkpoint id.
	   */
	  public Set getChangedAttributesForAudit(String sCheckPointId)
	    {
	        return getChangedAttributes(sCheckPointId);
	    }

	    public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
	    {
	        String elementName = sElementName;
	        boolean bAuditGenearated = false;
	        YFCDocument doc = retVal.getOwnerDocument();
	        YFCElement el = doc.createElement("CustomAuditDetails");
	        if(YFCCommon.isVoid(elementName))
	            elementName = "AuditDetail";
	        
	        if(bAuditGenearated)
	            retVal.appendChild(el);
	        return bAuditGenearated;
	    }

	  /**
	   * Reports that this table is not audited.
	   */
	  public boolean isAudited()
	    {
	        return false;
	    }

	  /**
	   * An empty array rather than null.
	   */
	  public String[] getAuditReferences()
	    {
	        return new String[0];
	    }

	  /**
	   * The row is captured as XML before the home purges it, so the record appended to retVal
	   * shows the state before removal. The template has no attributes and no children, so every
	   * column is written but neither related entity nor extension data. The element is named
	   * Purge and tagged with the table code. Hooks run before and after.
	   */
	  public void purge(YFCDocument doc, YFCElement retVal)
	    {
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.BEFORE_PURGE", this);
	        YFCElement template = doc.createElement("ClassificationPurpose");
	        YFCElement ePurge = getXML(doc, template, "Purge");
	        ePurge.setAttribute("TableName", getTableCode());
	        YFS_Classification_PurposeDBHome.getInstance().purge(getDBContext(), this);
	        retVal.appendChild(ePurge);
	        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Classification_Purpose.AFTER_PURGE", this);
	    }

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
	   * Every lazy getter and setter funnels into this call, which hands this entity to the home's
	   * loadRest.
	   */
	  protected void loadRest()
	    {
	        YFS_Classification_PurposeDBHome.getInstance().loadRest(this);
	    }

	  /**
	   * Interns the strings in columns 0 to 7 when they are at most internThreshold characters
	   * long, so equal short values share one instance; the four user and program id columns are
	   * interned at any length. The fields are read directly, so unloaded columns are not loaded.
	   */
	  public void internStrings()
	    {
	        if(classification_Purpose_Key != null && classification_Purpose_Key.length() <= internThreshold)
	            classification_Purpose_Key = classification_Purpose_Key.intern();
	        if(classification_Purpose_Desc != null && classification_Purpose_Desc.length() <= internThreshold)
	            classification_Purpose_Desc = classification_Purpose_Desc.intern();
	        if(classification_Purpose_Code != null && classification_Purpose_Code.length() <= internThreshold)
	            classification_Purpose_Code = classification_Purpose_Code.intern();
	        if(organization_Code != null && organization_Code.length() <= internThreshold)
	            organization_Code = organization_Code.intern();
	        if(sub_Cat_Org_Code != null && sub_Cat_Org_Code.length() <= internThreshold)
	            sub_Cat_Org_Code = sub_Cat_Org_Code.intern();
	        if(module_Name != null && module_Name.length() <= internThreshold)
	            module_Name = module_Name.intern();
	        if(attribute_Name != null && attribute_Name.length() <= internThreshold)
	            attribute_Name = attribute_Name.intern();
	        if(category_Domain_Key != null && category_Domain_Key.length() <= internThreshold)
	            category_Domain_Key = category_Domain_Key.intern();
	        if(createuserid != null)
	            createuserid = createuserid.intern();
	        if(modifyuserid != null)
	            modifyuserid = modifyuserid.intern();
	        if(createprogid != null)
	            createprogid = createprogid.intern();
	        if(modifyprogid != null)
	            modifyprogid = modifyprogid.intern();
	    }

	  /**
	   * Passes this row to the home's batch for the given context rather than this object's own
	   * context.
	   */
	  public void addToBatch(YFCDBContext ctx)
	        throws YFCDBException
	    {
	        YFS_Classification_PurposeDBHome.getInstance().addToBatch(ctx, this);
	    }

	    /**
	     * Runs the home's batch for the given context.
	     */
	    public void executeBatch(YFCDBContext ctx)
	        throws YFCDBException
	    {
	        YFS_Classification_PurposeDBHome.getInstance().executeBatch(ctx, this);
	    }

	  /**
	   * A fixed size estimate for the object cache that does not depend on the actual string
	   * lengths held.
	   */
	  public int getObjectSize()
    {
        int size = 0;
        size += 959;
        return size;
    }
    
    
    /**
     * Does nothing when the table switch is off. Otherwise it drops the six housekeeping columns
     * (indexes 9 to 14) and clears only their loaded bits, leaving their dirty bits alone. On a
     * record that is not new, the next access to any of them calls loadRest.
     */
    protected void unsetDBHKFields()
    {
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
    
    /**
     * Reloads only when the table switch is on, which is the one case in which unsetDBHKFields can
     * have cleared the housekeeping columns.
     */
    protected void loadRestIfDBHKFieldsNotSet()
    {
    	if (bUnsetDBHKFieldsForTable)
    		loadRest();
    }


}
