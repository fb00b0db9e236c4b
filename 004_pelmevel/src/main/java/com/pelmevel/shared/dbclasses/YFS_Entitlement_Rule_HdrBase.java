/*
 * Maps one YFS_ENTITLEMENT_RULE_HDR row to a bean of fifteen column fields plus two child lists,
 * rule details and rule assignments, fetched on demand by the header key. For a stored record,
 * every column getter and setter first calls loadRest while that column's loadedFlags bit is
 * clear. A setter that changes a value sets the column's bit in flags and fires a property change.
 * readXML snapshots the bean, applies attributes and merges child elements, while getXML and
 * writeXML emit attributes filtered by an optional template. Persistence delegates to
 * YFS_Entitlement_Rule_HdrDBHome: the NoCheck, batch and loadRest calls go straight through, the
 * others between before/after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Entitlement_Rule_Hdr;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Assignment;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Dtl;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr;
import com.pelmevel.yfc.date.YDate;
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
 * A bean is either new, because newInstance set isNewRecord true, so no getter or setter touches
 * the database and the child lists start empty, or stored, where column values and child lists
 * arrive lazily through loadRest and the list loaders. The XML and copy methods read columns
 * through the getters, so they trigger the same lazy loading. cloneFields reads the fields
 * directly and does not.
 */
public class YFS_Entitlement_Rule_HdrBase extends YFCEntity implements Cloneable, IYFS_Entitlement_Rule_Hdr, IObjectSize
{
    /**
     * Static form of getTableName, usable without an instance; purge writes it into the TableName
     * attribute of the Purge element.
     */
    public static String getTableCode()
    {
        return "YFS_ENTITLEMENT_RULE_HDR";
    }

    public String getTableName()
    {
        return "YFS_ENTITLEMENT_RULE_HDR";
    }

    /**
     * Evaluated once when the class loads. It is true only when the inherited bUnsetDBHKFields
     * switch is on and the per-table boolean property, looked up with true as its last argument,
     * is also true. unsetDBHKFields and loadRestIfDBHKFieldsNotSet do nothing unless it holds, and
     * being static final it does not follow later property changes.
     */
    private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields && Manager.getBooleanProperty(
        "yfs", "yfs.unset.dbhk.fields.YFS_ENTITLEMENT_RULE_HDR", true);
    boolean updateInProgress = false;
    boolean updateHangoffInProgress = false;
    public static final String ENTITLEMENT_RULE_HDR_XMLNAME = "EntitlementRule";
    /**
     * Extension-point names handed to YFCExtensionPointRegistry. A method that uses a pair calls
     * invokeExtensions with the BEFORE name ahead of its work and the AFTER name after it, so if
     * the work throws, the AFTER extensions do not run. getXML and readXML first ask
     * isImplemented, so they build their YFCEPGetXMLContent or YFCEPReadXMLContent payload only
     * when an extension is registered.
     */
    public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_DELETE";
    public static final String EP_AFTER_DELETE = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_DELETE";
    public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_DELETE_RECURSIVE";
    public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_DELETE_RECURSIVE";
    public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_GET_XML";
    public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_GET_XML";
    public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_INSERT";
    public static final String EP_AFTER_INSERT = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_INSERT";
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_INSERT_NO_KEY_GEN";
    public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_INSERT_NO_KEY_GEN";
    public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_PURGE";
    public static final String EP_AFTER_PURGE = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_PURGE";
    public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_READ_XML";
    public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_READ_XML";
    public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_SET_ATTRIBUTES";
    public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_SET_ATTRIBUTES";
    public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_GET_ATTRIBUTES";
    public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_GET_ATTRIBUTES";
    public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_UPDATE";
    public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_UPDATE";
    public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_UPDATE_RECURSIVE";
    public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_UPDATE_RECURSIVE";
    public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_VALIDATE_DELETE";
    public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_VALIDATE_DELETE";
    public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_SET_BEAN";
    public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_SET_BEAN";
    public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Entitlement_Rule_Hdr.BEFORE_GET_BEAN";
    public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Entitlement_Rule_Hdr.AFTER_GET_BEAN";
    /**
     * XML attribute names of the fifteen columns. The same strings key the two group maps and
     * drive the dispatch in getAttrForXMLName, setAttrForXMLName and getAttributeType. Renaming
     * one therefore changes the XML contract, the audit names and the name-based lookups together.
     */
    public static final String ENTITLEMENT_RULE_HDR_KEY = "EntitlementRuleKey";
    public static final String ORGANIZATION_CODE = "OrganizationCode";
    public static final String PURPOSE = "Purpose";
    public static final String ENTITLEMENT_RULE_HDR_ID = "EntitlementRuleID";
    public static final String DESCRIPTION = "Description";
    public static final String EFFECTIVE_FROM_DATE = "EffectiveFromDate";
    public static final String EFFECTIVE_TO_DATE = "EffectiveToDate";
    public static final String START_WITH_ALL_CATALOG_ITEMS = "StartWithAllCatalogItems";
    public static final String CREATETS = "Createts";
    public static final String MODIFYTS = "Modifyts";
    public static final String CREATEUSERID = "Createuserid";
    public static final String MODIFYUSERID = "Modifyuserid";
    public static final String CREATEPROGID = "Createprogid";
    public static final String MODIFYPROGID = "Modifyprogid";
    public static final String LOCKID = "Lockid";

    public String getEntityMetaName()
    {
        return "Entitlement_Rule_Hdr";
    }

    public String getEntityClassName()
    {
        return "YFS_Entitlement_Rule_Hdr";
    }

    /**
     * Returns the same DB home that update, insert, delete, purge, loadRest and the batch methods
     * below reach through YFS_Entitlement_Rule_HdrDBHome.getInstance().
     */
    public YFCEntityDBHome getDBHomeInstance()
    {
        return YFS_Entitlement_Rule_HdrDBHome.getInstance();
    }

    /** lazy loading flags and field validation flags */
    BitSet loadedFlags = new BitSet(15);

    /**
     * Returns the live BitSet, not a copy, so a caller that sets or clears bits changes when
     * getters and setters fall back to loadRest. A set bit i means column i holds its current
     * value. The order is: 0 key, 1 organization code, 2 purpose, 3 rule ID, 4 description, 5 and
     * 6 effective dates, 7 start-with-all flag, 8 to 13 housekeeping columns, 14 lock id.
     */
    public BitSet getLoadedFlags()
    {
        return loadedFlags;
    }

    /** the data change flags */
    BitSet flags = new BitSet(15);

    /**
     * Sets or clears all 15 change bits at once. After setFlags(false), hasChanged reports false
     * until a setter receives a value that differs from the held one. setFlags(true) makes every
     * column count as changed, even ones whose value never moved.
     */
    public void setFlags(boolean value)
    {
       for(int i=0; i<15; i++) {
         if (value)
             flags.set(i);
         else
             flags.clear(i);
       }
    }

    /**
     * setLoadedFlags(true) makes every getter and setter treat the fields as current, so no
     * loadRest runs even for a stored record. setLoadedFlags(false) makes the next access to any
     * column of a stored record call loadRest. New records ignore these bits.
     */
    public void setLoadedFlags(boolean value)
    {
       for(int i=0; i<15; i++) {
         if (value)
             loadedFlags.set(i);
         else
             loadedFlags.clear(i);
       }
    }

    /**
     * Looks only at the 15 column change bits. Adding to or removing from the child lists sets no
     * bit, so a header whose only edits are in its details or assignments reports false.
     */
    public boolean hasChanged()
    {
       for(int i=0; i<15; i++) {
         if(flags.get(i)) return true;
       }
       return false;
    }


    /**
     * Gets a new instance of the YFS_Entitlement_Rule_Hdr bean
     *
     * @return a YFS_Entitlement_Rule_Hdr bean
     */
    public static YFS_Entitlement_Rule_Hdr newInstance()
    {
        // Delegates with a null database context; the bean has no context until setDBContext is
        // called, and the XML and persistence methods pass that null on to the registry and the DB
        // home.
        return newInstance(null);
    }

    /**
     * Gets a new instance of the YFS_Entitlement_Rule_Hdr bean
     *
     * @param ctx the db context
     * @return a YFS_Entitlement_Rule_Hdr bean
     */
    public static YFS_Entitlement_Rule_Hdr newInstance(YFCDBContext ctx)
    {
        YFS_Entitlement_Rule_Hdr retVal = null;
        try
        {
            // Instantiates the implementation class by name through its no-argument constructor
            // and casts it to YFS_Entitlement_Rule_Hdr. A missing class, a failing constructor or
            // a failed cast is wrapped in YFCException, so callers see one unchecked failure type.
            retVal = (YFS_Entitlement_Rule_Hdr) Class.forName("com.pelmevel.ycm.customdb.YFS_Entitlement_Rule_HdrImpl").newInstance();
        }
        catch (Exception ex)
        {
            throw new YFCException(ex);
        }
        // Marking the bean new before returning keeps its getters and setters from calling
        // loadRest and keeps the child list loaders from querying, since no stored row exists yet.
        retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
        return retVal;
    }

    /**
     * Static and shared by all instances. It maps each XML attribute name to its group, either a
     * group-name String or the NULL_XML_GROUP marker meaning the entity's own element. The static
     * block below fills it with all fifteen columns, each mapped to the marker.
     */
    private static Map attributeGroupMap = new HashMap();
    /**
     * Same shape as attributeGroupMap but listing the attributes that getMyAudit may report;
     * getAuditXMLAttributeNames exposes its keys.
     */
    private static Map auditAttributeGroupMap = new HashMap();
    /**
     * Marker value compared by identity through Object.equals, so no attribute name or group
     * string can be mistaken for it.
     */
    private static Object NULL_XML_GROUP = new Object();

    /**
     * Returns the map of attribute XML names to their XML groups
     *
     * @return the attribute group map
     */
    public static Map getAttributeGroupMap()
    {
        // Returns the static map itself; entries put into it by any caller change getXMLGroup and
        // the name sets for every instance.
        return attributeGroupMap;
    }

    public static Map getExtendAttributeGroupMap()
    {
        // Returns null, not an empty map, as do getXMLExtendedAttributeNames and
        // getVisibleXMLExtendedAttributeNames; callers must check for null.
        return null;
    }

    /**
     * Returns a set containing attribute names of this XML document
     *
     * @return set of String object
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the key-set view of the static map, so it reflects later puts, and a removal
        // through it removes the map entry.
        return attributeGroupMap.keySet();
    }

    public static Set getXMLExtendedAttributeNames()
    {
        return null;
    }

    /**
     * Returns a set containing attribute names of this XML document for auditing purpose
     *
     * @return set of String object
     */
    public static Set getAuditXMLAttributeNames()
    {
        return auditAttributeGroupMap.keySet();
    }

    /**
     * Returns the XML group name for an attribute. Attributes without a group
     * use the element name of this entity as group name.
     *
     * @param xmlName attribute XML name or xml name
     * @return the xml group name
     */
    public String getXMLGroup(String xmlName)
    {
        // An entry mapped to NULL_XML_GROUP resolves to the element name EntitlementRule, and any
        // other value is returned as its String. A name absent from the map yields null from the
        // lookup, which is not the marker, so the result is null. For example,
        // getXMLGroup("Purpose") returns "EntitlementRule" and getXMLGroup("Unknown") returns
        // null.
        if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
        {
            return ENTITLEMENT_RULE_HDR_XMLNAME;
        }
        else
        {
            return (String) attributeGroupMap.get(xmlName);
        }
    }

    /**
     * Returns a set containing attribute XML which belongs to specified XML
     * group.
     *
     * @param xmlGroupName name of the XML group. If the name is null then it
     * returns all XML attribute names.
     * @return set of String object, or null if none match
     */
    public static Set getXMLAttributeNames(String xmlGroupName)
    {
        // A null group returns every attribute name, and "Extn" returns the extended set, which is
        // null here. Otherwise only entries whose value is a String equal to the group are
        // collected, and an empty result becomes null. With the static block's entries every value
        // is the marker, so any other group name, EntitlementRule included, returns null.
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
                if (YFCCommon.equals(xmlGroupName, (String) o))
                {
                    oSet.add(key);
                }
            }
        }
        return (oSet.size() == 0) ? null : oSet;
    }

    /**
     * Returns a set containing attribute names of this XML document whose
     * group is not NOT_SHOWN.
     *
     * @return set of String object, or null if empty
     */
    public static Set getVisibleXMLAttributeNames()
    {
        // Collects names whose group is anything but the string NOT_SHOWN, counting marker entries
        // as visible. With the static block's entries this is all fifteen column names; null is
        // returned only if nothing qualifies.
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while (i.hasNext())
        {
            String key = (String) i.next();
            Object o = attributeGroupMap.get(key);
            if (o instanceof String)
            {
                if (!YFCCommon.equals("NOT_SHOWN", (String) o))
                {
                    oSet.add(key);
                }
            }
            else
            {
                oSet.add(key);
            }
        }
        return oSet.size() == 0 ? null : oSet;
    }

    public static Set getVisibleXMLExtendedAttributeNames()
    {
        return null;
    }

    /*****************************************************************************
     * Attribute Entitlement_Rule_Hdr_Key. This is the primary key
     *****************************************************************************/
    /** Primary key field */
    protected String entitlement_Rule_Hdr_Key = null;

    /**
     * This is a Primary Key value
     * 
     * @return String value for the column YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY
     */
    public String getEntitlement_Rule_Hdr_Key()
    {
        // For a stored record whose key bit is clear, loadRest runs before the field is read. For
        // a new record the field is returned as held, null until set. Every column getter below
        // follows this pattern with its own bit.
        if (!isNewRecord() && !loadedFlags.get(0))
        {
            loadRest();
        }
        return this.entitlement_Rule_Hdr_Key;
    }

    /**
     * This is a Primary Key value
     * 
     * @param aValue
     *        New String value for the column YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY
     */
    public void setEntitlement_Rule_Hdr_Key(String aValue)
    {
        // Loading first makes the comparison, and the old value passed to listeners, use the
        // stored value instead of the unloaded default. Only a differing value sets change bit 0
        // and loaded bit 0 and fires a property change named EntitlementRuleKey; setting an equal
        // value leaves hasChanged untouched. Every column setter below follows this pattern with
        // its own bit and name.
        if (!isNewRecord() && !loadedFlags.get(0))
        {
            loadRest();
        }
        if (!equals(this.entitlement_Rule_Hdr_Key, aValue))
        {
            String oldValue = this.entitlement_Rule_Hdr_Key;
            this.entitlement_Rule_Hdr_Key = aValue;
            flags.set(0);
            loadedFlags.set(0);
            propertySupport.firePropertyChange(ENTITLEMENT_RULE_HDR_KEY, oldValue, this.entitlement_Rule_Hdr_Key);
        }
    }

    public String getPrimaryKey()
    {
        // Same lazy-load check and field as getEntitlement_Rule_Hdr_Key; the key is a single
        // String, so the compound-key methods return null.
        if (!isNewRecord() && !loadedFlags.get(0))
        {
            loadRest();
        }
        return this.entitlement_Rule_Hdr_Key;
    }

    public Object[] getCompoundPrimaryKey()
    {
        return null;
    }

    public String[] getCompoundPrimaryKeyType()
    {
        return null;
    }

    /*****************************************************************************
     * Attribute Organization_Code. Part of the alternate key
     *****************************************************************************/
    protected String organization_Code = null;

    /**
     * Part of the alternate key
     * 
     * @return String value for the column YFS_ENTITLEMENT_RULE_HDR.ORGANIZATION_CODE
     */
    public String getOrganization_Code()
    {
        // Organization code and rule ID together are the alternate key. equals falls back to them
        // when either side lacks a primary key, and setUniqueAttributes reads them along with the
        // key.
        if (!isNewRecord() && !loadedFlags.get(1))
        {
            loadRest();
        }
        return this.organization_Code;
    }

    /**
     * Part of the alternate key
     * 
     * @param aValue
     *        New String value for the column YFS_ENTITLEMENT_RULE_HDR.ORGANIZATION_CODE
     */
    public void setOrganization_Code(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(1))
        {
            loadRest();
        }
        if (!equals(this.organization_Code, aValue))
        {
            String oldValue = this.organization_Code;
            this.organization_Code = aValue;
            flags.set(1);
            loadedFlags.set(1);
            propertySupport.firePropertyChange(ORGANIZATION_CODE, oldValue, this.organization_Code);
        }
    }

    /*****************************************************************************
     * Attribute Purpose
     *****************************************************************************/
    protected String purpose = null;

    /**
     * @return String value for the column YFS_ENTITLEMENT_RULE_HDR.PURPOSE
     */
    public String getPurpose()
    {
        if (!isNewRecord() && !loadedFlags.get(2))
        {
            loadRest();
        }
        return this.purpose;
    }

    /**
     * @param aValue
     *        New String value for the column YFS_ENTITLEMENT_RULE_HDR.PURPOSE
     */
    public void setPurpose(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(2))
        {
            loadRest();
        }
        // Purpose, Description and Start_With_All_Catalog_Items compare with equalsForNullable
        // rather than equals; setAttributes turns an empty XML value for these three into null
        // before calling here.
        if (!equalsForNullable(this.purpose, aValue))
        {
            String oldValue = this.purpose;
            this.purpose = aValue;
            flags.set(2);
            loadedFlags.set(2);
            propertySupport.firePropertyChange(PURPOSE, oldValue, this.purpose);
        }
    }

    /*****************************************************************************
     * Attribute Entitlement_Rule_Hdr_Id. Part of the alternate key, not NULLABLE
     *****************************************************************************/
    /** Alternate key field */
    protected String entitlement_Rule_Hdr_Id = null;

    /**
     * Part of the alternate key, not NULLABLE
     * 
     * @return String value for the column YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_ID
     */
    public String getEntitlement_Rule_Hdr_Id()
    {
        if (!isNewRecord() && !loadedFlags.get(3))
        {
            loadRest();
        }
        return this.entitlement_Rule_Hdr_Id;
    }

    /**
     * Part of the alternate key, not NULLABLE
     * 
     * @param aValue
     *        New String value for the column YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_ID
     */
    public void setEntitlement_Rule_Hdr_Id(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(3))
        {
            loadRest();
        }
        if (!equals(this.entitlement_Rule_Hdr_Id, aValue))
        {
            String oldValue = this.entitlement_Rule_Hdr_Id;
            this.entitlement_Rule_Hdr_Id = aValue;
            flags.set(3);
            loadedFlags.set(3);
            propertySupport.firePropertyChange(ENTITLEMENT_RULE_HDR_ID, oldValue, this.entitlement_Rule_Hdr_Id);
        }
    }

    /*****************************************************************************
     * Attribute Description
     *****************************************************************************/
    protected String description = null;

    /**
     * @return String value for the column YFS_ENTITLEMENT_RULE_HDR.DESCRIPTION
     */
    public String getDescription()
    {
        if (!isNewRecord() && !loadedFlags.get(4))
        {
            loadRest();
        }
        return this.description;
    }

    /**
     * @param aValue
     *        New String value for the column YFS_ENTITLEMENT_RULE_HDR.DESCRIPTION
     */
    public void setDescription(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(4))
        {
            loadRest();
        }
        if (!equalsForNullable(this.description, aValue))
        {
            String oldValue = this.description;
            this.description = aValue;
            flags.set(4);
            loadedFlags.set(4);
            propertySupport.firePropertyChange(DESCRIPTION, oldValue, this.description);
        }
    }

    /*****************************************************************************
     * Attribute Effective_From_Date
     *****************************************************************************/
    protected YDate effective_From_Date = null;

    /**
     * @return YDate value for the column YFS_ENTITLEMENT_RULE_HDR.EFFECTIVE_FROM_DATE
     */
    public YDate getEffective_From_Date()
    {
        if (!isNewRecord() && !loadedFlags.get(5))
        {
            loadRest();
        }
        return this.effective_From_Date;
    }

    /**
     * @param aValue
     *        New YDate value for the column YFS_ENTITLEMENT_RULE_HDR.EFFECTIVE_FROM_DATE
     */
    public void setEffective_From_Date(YDate aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(5))
        {
            loadRest();
        }
        // The given YDate is stored by reference, not copied; copyFrom and cloneFields clone dates
        // themselves.
        if (!equals(this.effective_From_Date, aValue))
        {
            YDate oldValue = this.effective_From_Date;
            this.effective_From_Date = aValue;
            flags.set(5);
            loadedFlags.set(5);
            propertySupport.firePropertyChange(EFFECTIVE_FROM_DATE, oldValue, this.effective_From_Date);
        }
    }

    /**
     * @param aValue
     *        New YFCDate value for the column
     *        YFS_ENTITLEMENT_RULE_HDR.EFFECTIVE_FROM_DATE
     */
    public void setEffective_From_Date(YFCDate aValue)
    {
        // The null branch casts to YDate so the call binds to the YDate overload; passing aValue
        // with its static type YFCDate would select this same method again and recurse without
        // end. A non-null value becomes a new YDate built from its getTime() result.
        if (aValue == null)
        {
            setEffective_From_Date((YDate) (Object) aValue);
        }
        else
        {
            setEffective_From_Date(YDate.newDate(aValue.getTime()));
        }
    }

    /*****************************************************************************
     * Attribute Effective_To_Date
     *****************************************************************************/
    protected YDate effective_To_Date = null;

    /**
     * @return YDate value for the column YFS_ENTITLEMENT_RULE_HDR.EFFECTIVE_TO_DATE
     */
    public YDate getEffective_To_Date()
    {
        if (!isNewRecord() && !loadedFlags.get(6))
        {
            loadRest();
        }
        return this.effective_To_Date;
    }

    /**
     * @param aValue
     *        New YDate value for the column YFS_ENTITLEMENT_RULE_HDR.EFFECTIVE_TO_DATE
     */
    public void setEffective_To_Date(YDate aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(6))
        {
            loadRest();
        }
        if (!equals(this.effective_To_Date, aValue))
        {
            YDate oldValue = this.effective_To_Date;
            this.effective_To_Date = aValue;
            flags.set(6);
            loadedFlags.set(6);
            propertySupport.firePropertyChange(EFFECTIVE_TO_DATE, oldValue, this.effective_To_Date);
        }
    }

    /**
     * @param aValue
     *        New YFCDate value for the column
     *        YFS_ENTITLEMENT_RULE_HDR.EFFECTIVE_TO_DATE
     */
    public void setEffective_To_Date(YFCDate aValue)
    {
        // Same overload selection as setEffective_From_Date(YFCDate): the cast routes null to the
        // YDate setter, and other values are rebuilt as a YDate from getTime().
        if (aValue == null)
        {
            setEffective_To_Date((YDate) (Object) aValue);
        }
        else
        {
            setEffective_To_Date(YDate.newDate(aValue.getTime()));
        }
    }

    /*****************************************************************************
     * Attribute Start_With_All_Catalog_Items
     *****************************************************************************/
    protected String start_With_All_Catalog_Items = null;

    /**
     * @return String value for the column
     *         YFS_ENTITLEMENT_RULE_HDR.START_WITH_ALL_CATALOG_ITEMS
     */
    public String getStart_With_All_Catalog_Items()
    {
        if (!isNewRecord() && !loadedFlags.get(7))
        {
            loadRest();
        }
        return this.start_With_All_Catalog_Items;
    }

    /**
     * @param aValue
     *        New String value for the column
     *        YFS_ENTITLEMENT_RULE_HDR.START_WITH_ALL_CATALOG_ITEMS
     */
    public void setStart_With_All_Catalog_Items(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(7))
        {
            loadRest();
        }
        if (!equalsForNullable(this.start_With_All_Catalog_Items, aValue))
        {
            String oldValue = this.start_With_All_Catalog_Items;
            this.start_With_All_Catalog_Items = aValue;
            flags.set(7);
            loadedFlags.set(7);
            propertySupport.firePropertyChange(START_WITH_ALL_CATALOG_ITEMS, oldValue, this.start_With_All_Catalog_Items);
        }
    }

    /*****************************************************************************
     * Attribute Createts
     *****************************************************************************/
    protected YTimestamp createts = null;

    /** 'default current timestamp' column. Do not update this field */
    public YTimestamp getCreatets()
    {
        // Createts and Modifyts use bits 8 and 9. unsetDBHKFields can clear these bits, so a later
        // getter call on a stored record reloads them through loadRest.
        if (!isNewRecord() && !loadedFlags.get(8))
        {
            loadRest();
        }
        return this.createts;
    }

    /** 'default current timestamp' column. Do not update this field */
    public void setCreatets(YTimestamp aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(8))
        {
            loadRest();
        }
        if (!equals(this.createts, aValue))
        {
            YTimestamp oldValue = this.createts;
            this.createts = aValue;
            flags.set(8);
            loadedFlags.set(8);
            propertySupport.firePropertyChange(CREATETS, oldValue, this.createts);
        }
    }

    /** 'default current timestamp' column. Do not update this field */
    public void setCreatets(YFCDate aValue)
    {
        if (aValue == null)
        {
            // The cast selects the YTimestamp overload for null, and non-null values are converted
            // with YTimestamp.newTimestamp(getTime()); setModifyts(YFCDate) does the same.
            setCreatets((YTimestamp) (Object) aValue);
        }
        else
        {
            setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
        }
    }

    /*****************************************************************************
     * Attribute Modifyts
     *****************************************************************************/
    protected YTimestamp modifyts = null;

    /** 'default current timestamp' column. Do not update this field */
    public YTimestamp getModifyts()
    {
        if (!isNewRecord() && !loadedFlags.get(9))
        {
            loadRest();
        }
        return this.modifyts;
    }

    /** 'default current timestamp' column. Do not update this field */
    public void setModifyts(YTimestamp aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(9))
        {
            loadRest();
        }
        if (!equals(this.modifyts, aValue))
        {
            YTimestamp oldValue = this.modifyts;
            this.modifyts = aValue;
            flags.set(9);
            loadedFlags.set(9);
            propertySupport.firePropertyChange(MODIFYTS, oldValue, this.modifyts);
        }
    }

    /** 'default current timestamp' column. Do not update this field */
    public void setModifyts(YFCDate aValue)
    {
        if (aValue == null)
        {
            setModifyts((YTimestamp) (Object) aValue);
        }
        else
        {
            setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
        }
    }

    /*****************************************************************************
     * Attribute Createuserid
     *****************************************************************************/
    protected String createuserid = null;

    /**
     * Userid 
     * 
     * @return String value for the column YFS_ENTITLEMENT_RULE_HDR.CREATEUSERID
     */
    public String getCreateuserid()
    {
        if (!isNewRecord() && !loadedFlags.get(10))
        {
            loadRest();
        }
        return this.createuserid;
    }

    /**
     * Userid
     * 
     * @param aValue
     *        New String value for the column YFS_ENTITLEMENT_RULE_HDR.CREATEUSERID
     */
    public void setCreateuserid(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(10))
        {
            loadRest();
        }
        if (!equals(this.createuserid, aValue))
        {
            String oldValue = this.createuserid;
            this.createuserid = aValue;
            flags.set(10);
            loadedFlags.set(10);
            propertySupport.firePropertyChange(CREATEUSERID, oldValue, this.createuserid);
        }
    }

    /*****************************************************************************
     * Attribute Modifyuserid
     *****************************************************************************/
    protected String modifyuserid = null;

    /**
     * Userid 
     * 
     * @return String value for the column YFS_ENTITLEMENT_RULE_HDR.MODIFYUSERID
     */
    public String getModifyuserid()
    {
        if (!isNewRecord() && !loadedFlags.get(11))
        {
            loadRest();
        }
        return this.modifyuserid;
    }

    /**
     * Userid
     * 
     * @param aValue
     *        New String value for the column YFS_ENTITLEMENT_RULE_HDR.MODIFYUSERID
     */
    public void setModifyuserid(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(11))
        {
            loadRest();
        }
        if (!equals(this.modifyuserid, aValue))
        {
            String oldValue = this.modifyuserid;
            this.modifyuserid = aValue;
            flags.set(11);
            loadedFlags.set(11);
            propertySupport.firePropertyChange(MODIFYUSERID, oldValue, this.modifyuserid);
        }
    }

    /*****************************************************************************
     * Attribute Createprogid
     *****************************************************************************/
    protected String createprogid = null;

    /** the name of the program that created the row. Do not update this field */
    public String getCreateprogid()
    {
        if (!isNewRecord() && !loadedFlags.get(12))
        {
            loadRest();
        }
        return this.createprogid;
    }

    /** the name of the program that created the row. Do not update this field */
    public void setCreateprogid(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(12))
        {
            loadRest();
        }
        if (!equals(this.createprogid, aValue))
        {
            String oldValue = this.createprogid;
            this.createprogid = aValue;
            flags.set(12);
            loadedFlags.set(12);
            propertySupport.firePropertyChange(CREATEPROGID, oldValue, this.createprogid);
        }
    }

    /*****************************************************************************
     * Attribute Modifyprogid
     *****************************************************************************/
    protected String modifyprogid = null;

    /** the name of the program that last modified the row. Do not update this field */
    public String getModifyprogid()
    {
        if (!isNewRecord() && !loadedFlags.get(13))
        {
            loadRest();
        }
        return this.modifyprogid;
    }

    /** the name of the program that last modified the row. Do not update this field */
    public void setModifyprogid(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(13))
        {
            loadRest();
        }
        if (!equals(this.modifyprogid, aValue))
        {
            String oldValue = this.modifyprogid;
            this.modifyprogid = aValue;
            flags.set(13);
            loadedFlags.set(13);
            propertySupport.firePropertyChange(MODIFYPROGID, oldValue, this.modifyprogid);
        }
    }

    /*****************************************************************************
     * Attribute Lockid
     *****************************************************************************/
    /** a number that changes everytime the row is saved */
    protected long lockid = 0;

    /** Version column. Do not update this field */
    public long getLockid()
    {
        // Lock id is a primitive long that starts at 0, so a new record reads 0 rather than null;
        // bit 14 tracks it.
        if (!isNewRecord() && !loadedFlags.get(14))
        {
            loadRest();
        }
        return this.lockid;
    }

    /** Version column. Do not update this field */
    public void setLockid(long aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(14))
        {
            loadRest();
        }
        // Compares through the long overload of equals; a change sets bits 14 and fires a Lockid
        // property change like the other setters.
        if (!equals(this.lockid, aValue))
        {
            long oldValue = this.lockid;
            this.lockid = aValue;
            flags.set(14);
            loadedFlags.set(14);
            propertySupport.firePropertyChange(LOCKID, oldValue, this.lockid);
        }
    }

    /**
     * Fires a Lockid change from the held value to newValue without storing newValue or touching
     * either BitSet. Listeners see the new number while getLockid still returns the old one until
     * setLockid or a reload updates it.
     */
    void fireLockIdChange(long newValue)
    {
        propertySupport.firePropertyChange(LOCKID, this.lockid, newValue);
    }

    /**
     * False until the detail list is loaded or assigned; getEntitlementRuleDetailList queries only
     * while it is false.
     */
    protected boolean EntitlementRuleDetailListLoaded = false;

    public boolean isEntitlementRuleDetailListLoaded()
    {
        return EntitlementRuleDetailListLoaded;
    }

    /**
     * Passing false makes the next getEntitlementRuleDetailList call run
     * loadEntitlementRuleDetailList again, which for a stored record replaces the held list with a
     * fresh query result.
     */
    public void setEntitlementRuleDetailListLoaded(boolean aBool)
    {
        this.EntitlementRuleDetailListLoaded = aBool;
    }

    /**
     * YFS_Entitlement_Rule_Dtl -> YFS_Entitlement_Rule_Dtl
     * YFS_ENTITLEMENT_RULE_DTL
     */
    protected List EntitlementRuleDetailList = null;

    /**
     * Holds children taken out of the detail list by readEntitlementRuleDetailListXML, because
     * Reset dropped them or their action was Delete. That read replaces this field outright,
     * possibly with null.
     */
    protected List deletedEntitlementRuleDetailList = null;

    public void setDeletedEntitlementRuleDetailList(List aList)
    {
        deletedEntitlementRuleDetailList = aList;
    }

    /**
     * Creates and keeps an empty list when the field is null, so callers can add to the result
     * directly.
     */
    public List getDeletedEntitlementRuleDetailList()
    {
        if (deletedEntitlementRuleDetailList == null)
        {
            deletedEntitlementRuleDetailList = new ArrayList();
        }
        return deletedEntitlementRuleDetailList;
    }

    public void addEntitlementRuleDetail(YFS_Entitlement_Rule_Dtl anObj)
    {
        // Goes through the getter, so for a stored record the existing rows are queried first. The
        // new child is appended to them instead of being overwritten by a later load. The child's
        // back reference to this header is not set here.
        getEntitlementRuleDetailList().add(anObj);
    }

    public List getEntitlementRuleDetailList()
    {
        // Returns the held list itself; additions and removals by callers change this bean's
        // children directly.
        if (!EntitlementRuleDetailListLoaded)
        {
            loadEntitlementRuleDetailList();
        }
        return this.EntitlementRuleDetailList;
    }

    public void setEntitlementRuleDetailList(List aList)
    {
        // Marks the list loaded even when aList is null, in which case the getter returns null
        // instead of querying.
        this.EntitlementRuleDetailList = aList;
        EntitlementRuleDetailListLoaded = true;
    }

    protected void loadEntitlementRuleDetailList()
    {
        // A new record has no stored children, so no query runs; a stored record fetches the rows
        // whose header key matches its own.
        if (!isNewRecord())
        {
            String whereClause = this.getEntitlementRuleDetailListWhereClause();
            // Binds the header key, passed through fixDBStringForPS, as the single String
            // parameter for the placeholder in the where clause.
            Object[] arr = new Object[]
            {
                new YFCAttrType(ENTITLEMENT_RULE_HDR_KEY, YFCEntityDBHome.fixDBStringForPS(getEntitlement_Rule_Hdr_Key()), "String") 
            };
            this.EntitlementRuleDetailList = YFS_Entitlement_Rule_DtlDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, (String)null, arr);
            Iterator i = this.EntitlementRuleDetailList.iterator();
            while (i.hasNext())
            {
                YFS_Entitlement_Rule_Dtl o = (YFS_Entitlement_Rule_Dtl) i.next();
                // Each loaded child is pointed back at this header through setEntitlementRule, as
                // readEntitlementRuleDetailListXML also does for the children it creates.
                o.setEntitlementRule((YFS_Entitlement_Rule_Hdr) this);
            }
        }
        // Covers the new-record path, where no query ran: the list becomes an empty ArrayList
        // unless one is already held, so the getter returns a list.
        if (this.EntitlementRuleDetailList == null)
        {
            this.EntitlementRuleDetailList = new ArrayList();
        }
        this.EntitlementRuleDetailListLoaded = true;
    }

    protected String getEntitlementRuleDetailListWhereClause()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE ");
        // Produces " WHERE YFS_ENTITLEMENT_RULE_DTL.ENTITLEMENT_RULE_HDR_KEY=  ? ", one
        // placeholder bound to the header key by the loader; the key value itself never enters the
        // SQL text.
        sbuf.append("YFS_ENTITLEMENT_RULE_DTL.ENTITLEMENT_RULE_HDR_KEY=  ? ");
        return sbuf.toString();
    }

    /**
     * Counterparts of the detail list members above for assignments: the same loaded flag, deleted
     * list, lazy getter and loader, against YFS_ENTITLE_RULE_ASSIGNMENT.
     */
    protected boolean EntitlementRuleAssignmentListLoaded = false;

    public boolean isEntitlementRuleAssignmentListLoaded()
    {
        return EntitlementRuleAssignmentListLoaded;
    }

    public void setEntitlementRuleAssignmentListLoaded(boolean aBool)
    {
        this.EntitlementRuleAssignmentListLoaded = aBool;
    }

    /**
     * YFS_Entitle_Rule_Assignment -> YFS_Entitle_Rule_Assignment
     * YFS_ENTITLE_RULE_ASSIGNMENT
     */
    protected List EntitlementRuleAssignmentList = null;

    protected List deletedEntitlementRuleAssignmentList = null;

    public void setDeletedEntitlementRuleAssignmentList(List aList)
    {
        deletedEntitlementRuleAssignmentList = aList;
    }

    public List getDeletedEntitlementRuleAssignmentList()
    {
        if (deletedEntitlementRuleAssignmentList == null)
        {
            deletedEntitlementRuleAssignmentList = new ArrayList();
        }
        return deletedEntitlementRuleAssignmentList;
    }

    public void addEntitlementRuleAssignment(YFS_Entitle_Rule_Assignment anObj)
    {
        getEntitlementRuleAssignmentList().add(anObj);
    }

    public List getEntitlementRuleAssignmentList()
    {
        if (!EntitlementRuleAssignmentListLoaded)
        {
            loadEntitlementRuleAssignmentList();
        }
        return this.EntitlementRuleAssignmentList;
    }

    public void setEntitlementRuleAssignmentList(List aList)
    {
        this.EntitlementRuleAssignmentList = aList;
        EntitlementRuleAssignmentListLoaded = true;
    }

    protected void loadEntitlementRuleAssignmentList()
    {
        // Queries assignments by header key the same way as loadEntitlementRuleDetailList, links
        // each back through setEntitlementRule, and falls back to an empty list for a new record.
        if (!isNewRecord())
        {
            String whereClause = this.getEntitlementRuleAssignmentListWhereClause();
            Object[] arr = new Object[]
            {
                new YFCAttrType(ENTITLEMENT_RULE_HDR_KEY, YFCEntityDBHome.fixDBStringForPS(getEntitlement_Rule_Hdr_Key()), "String") 
            };
            this.EntitlementRuleAssignmentList = YFS_Entitle_Rule_AssignmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, (String)null, arr);
            Iterator i = this.EntitlementRuleAssignmentList.iterator();
            while (i.hasNext())
            {
                YFS_Entitle_Rule_Assignment o = (YFS_Entitle_Rule_Assignment) i.next();
                o.setEntitlementRule((YFS_Entitlement_Rule_Hdr) this);
            }
        }
        if (this.EntitlementRuleAssignmentList == null)
        {
            this.EntitlementRuleAssignmentList = new ArrayList();
        }
        this.EntitlementRuleAssignmentListLoaded = true;
    }

    protected String getEntitlementRuleAssignmentListWhereClause()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE ");
        // One placeholder on YFS_ENTITLE_RULE_ASSIGNMENT.ENTITLEMENT_RULE_HDR_KEY, bound to the
        // header key by the loader.
        sbuf.append("YFS_ENTITLE_RULE_ASSIGNMENT.ENTITLEMENT_RULE_HDR_KEY=  ? ");
        return sbuf.toString();
    }

    /**
     * Returns null for every relationship name.
     */
    public YFCEntity getParentDataSecurityEntity(String relationshipName)
    {
        return null;
    }

    public YFCEntity getLockingEntity()
    {
        // Returns this header itself as the locking entity.
        return this;
    }

    // These private variables hold the values from the XML.
    private YFCElement aExtnDataElement = null;

    /**
     * A null element, or one without an ExtnDataElement child, leaves the previously held element
     * in place. Otherwise the child and its subtree are imported into a new document, and the
     * imported element replaces the held one. getXML later imports the held element into its
     * output.
     */
    private void readExtnDataElement(YFCElement element)
    {
        if (element == null)
        {
            return;
        }
        YFCElement extnElement = element.getChildElement("ExtnDataElement");
        if (extnElement != null)
        {
            // save extend element in a private variable
            YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = aDoc.importNode(extnElement, true);
            aExtnDataElement = aElm;
        }
    }

    private YFCElement getExtnDataElement()
    {
        return aExtnDataElement;
    }

    static
    {
        // Registers all fifteen column names in both maps under the default-group marker. The
        // group and audit lookups above see only these entries unless a caller adds more through
        // getAttributeGroupMap.
        attributeGroupMap.put(ENTITLEMENT_RULE_HDR_KEY, NULL_XML_GROUP);
        attributeGroupMap.put(ORGANIZATION_CODE, NULL_XML_GROUP);
        attributeGroupMap.put(PURPOSE, NULL_XML_GROUP);
        attributeGroupMap.put(ENTITLEMENT_RULE_HDR_ID, NULL_XML_GROUP);
        attributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);
        attributeGroupMap.put(EFFECTIVE_FROM_DATE, NULL_XML_GROUP);
        attributeGroupMap.put(EFFECTIVE_TO_DATE, NULL_XML_GROUP);
        attributeGroupMap.put(START_WITH_ALL_CATALOG_ITEMS, NULL_XML_GROUP);
        attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
        attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
        attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
        attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
        attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
        attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
        attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(ENTITLEMENT_RULE_HDR_KEY, NULL_XML_GROUP);
        auditAttributeGroupMap.put(ORGANIZATION_CODE, NULL_XML_GROUP);
        auditAttributeGroupMap.put(PURPOSE, NULL_XML_GROUP);
        auditAttributeGroupMap.put(ENTITLEMENT_RULE_HDR_ID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);
        auditAttributeGroupMap.put(EFFECTIVE_FROM_DATE, NULL_XML_GROUP);
        auditAttributeGroupMap.put(EFFECTIVE_TO_DATE, NULL_XML_GROUP);
        auditAttributeGroupMap.put(START_WITH_ALL_CATALOG_ITEMS, NULL_XML_GROUP);
        auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
        auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
        auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
    }

    /**
     * Extracts the required attributes from the element
     *
     * @param element the XML element containing attribute values
     */
    public void setAttributes(YFCElement element)
    {
        // Runs the BEFORE_SET_ATTRIBUTES extensions with the bean before any value is applied.
        // Each column is then set only when the element carries its attribute, so absent
        // attributes keep their current values.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
        if (element.hasAttribute(ENTITLEMENT_RULE_HDR_KEY))
        {
            String Entitlement_Rule_Hdr_KeyValue = element.getAttribute(ENTITLEMENT_RULE_HDR_KEY);
            // For the key, organization code, rule ID and the four user and program ID columns, a
            // null value read from the element becomes a single space, so these columns are not
            // left null when the attribute is present.
            Entitlement_Rule_Hdr_KeyValue = (Entitlement_Rule_Hdr_KeyValue == null) ? " " : Entitlement_Rule_Hdr_KeyValue;
            setEntitlement_Rule_Hdr_Key(Entitlement_Rule_Hdr_KeyValue);
        }
        if (element.hasAttribute(ORGANIZATION_CODE))
        {
            String Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
            Organization_CodeValue = (Organization_CodeValue == null) ? " " : Organization_CodeValue;
            setOrganization_Code(Organization_CodeValue);
        }
        if (element.hasAttribute(PURPOSE))
        {
            String PurposeValue = element.getAttribute(PURPOSE);
            // For Purpose, Description and Start_With_All_Catalog_Items, null or empty becomes
            // null: Purpose="" clears the field, while Purpose="X" stores "X".
            PurposeValue = ((PurposeValue == null) || (PurposeValue.length() == 0)) ? null : PurposeValue;
            setPurpose(PurposeValue);
        }
        if (element.hasAttribute(ENTITLEMENT_RULE_HDR_ID))
        {
            String Entitlement_Rule_Hdr_IdValue = element.getAttribute(ENTITLEMENT_RULE_HDR_ID);
            Entitlement_Rule_Hdr_IdValue = (Entitlement_Rule_Hdr_IdValue == null) ? " " : Entitlement_Rule_Hdr_IdValue;
            setEntitlement_Rule_Hdr_Id(Entitlement_Rule_Hdr_IdValue);
        }
        if (element.hasAttribute(DESCRIPTION))
        {
            String DescriptionValue = element.getAttribute(DESCRIPTION);
            DescriptionValue = ((DescriptionValue == null) || (DescriptionValue.length() == 0)) ? null : DescriptionValue;
            setDescription(DescriptionValue);
        }
        if (element.hasAttribute(EFFECTIVE_FROM_DATE))
        {
            // Dates and timestamps are read with the element's typed getters and handed straight
            // to the YDate and YTimestamp setters.
            YDate Effective_From_DateValue = element.getYDateAttribute(EFFECTIVE_FROM_DATE);
            setEffective_From_Date(Effective_From_DateValue);
        }
        if (element.hasAttribute(EFFECTIVE_TO_DATE))
        {
            YDate Effective_To_DateValue = element.getYDateAttribute(EFFECTIVE_TO_DATE);
            setEffective_To_Date(Effective_To_DateValue);
        }
        if (element.hasAttribute(START_WITH_ALL_CATALOG_ITEMS))
        {
            String Start_With_All_Catalog_ItemsValue = element.getAttribute(START_WITH_ALL_CATALOG_ITEMS);
            Start_With_All_Catalog_ItemsValue = ((Start_With_All_Catalog_ItemsValue == null) || (Start_With_All_Catalog_ItemsValue.length() == 0)) ? null : Start_With_All_Catalog_ItemsValue;
            setStart_With_All_Catalog_Items(Start_With_All_Catalog_ItemsValue);
        }
        if (element.hasAttribute(CREATETS))
        {
            YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
            setCreatets(CreatetsValue);
        }
        if (element.hasAttribute(MODIFYTS))
        {
            YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
            setModifyts(ModifytsValue);
        }
        if (element.hasAttribute(CREATEUSERID))
        {
            String CreateuseridValue = element.getAttribute(CREATEUSERID);
            CreateuseridValue = (CreateuseridValue == null) ? " " : CreateuseridValue;
            setCreateuserid(CreateuseridValue);
        }
        if (element.hasAttribute(MODIFYUSERID))
        {
            String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
            ModifyuseridValue = (ModifyuseridValue == null) ? " " : ModifyuseridValue;
            setModifyuserid(ModifyuseridValue);
        }
        if (element.hasAttribute(CREATEPROGID))
        {
            String CreateprogidValue = element.getAttribute(CREATEPROGID);
            CreateprogidValue = (CreateprogidValue == null) ? " " : CreateprogidValue;
            setCreateprogid(CreateprogidValue);
        }
        if (element.hasAttribute(MODIFYPROGID))
        {
            String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
            ModifyprogidValue = (ModifyprogidValue == null) ? " " : ModifyprogidValue;
            setModifyprogid(ModifyprogidValue);
        }
        if (element.hasAttribute(LOCKID))
        {
            // Lockid is read with getLongAttribute and applied like any other column, so an XML
            // Lockid that differs from the held one marks bit 14 changed.
            long LockidValue = element.getLongAttribute(LOCKID);
            setLockid(LockidValue);
        }
        // capture the db operation and validate delete cascade information
        if (element.hasAttribute("Operation"))
            setDBAction(element.getAttribute("Operation"));
        // The Operation value becomes the DB action that the child list readers test for "Delete";
        // ValidateDeleteCascade is passed on as a boolean.
        if (element.hasAttribute("ValidateDeleteCascade"))
            setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
        // AFTER_SET_ATTRIBUTES extensions run only once every attribute, Operation and
        // ValidateDeleteCascade have been applied.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
    }

    /**
     * Sets extended attributes of this object from the Input XML
     */
    public void setExtendedAttributes(YFCElement element)
    {
        // Empty here; subclasses may override
    }

    /**
     * Makes a copy of the object
     *
     * @param other The object to be copied
     */
    public void copyFrom(YFS_Entitlement_Rule_HdrBase other)
    {
        // Takes the other bean's context only when it has one, so a target that already has a
        // context keeps it when other has none.
        YFCDBContext ctx = other.getDBContext();
        if (ctx != null)
            setDBContext(ctx);
        // Values are read through other's getters and written through this bean's setters. A
        // stored other is therefore lazily loaded, this bean is loaded before each write, and only
        // columns whose values differ get change bits and property events.
        String Entitlement_Rule_Hdr_KeyValue = other.getEntitlement_Rule_Hdr_Key();
        setEntitlement_Rule_Hdr_Key(Entitlement_Rule_Hdr_KeyValue);
        String Organization_CodeValue = other.getOrganization_Code();
        setOrganization_Code(Organization_CodeValue);
        String PurposeValue = other.getPurpose();
        setPurpose(PurposeValue);
        String Entitlement_Rule_Hdr_IdValue = other.getEntitlement_Rule_Hdr_Id();
        setEntitlement_Rule_Hdr_Id(Entitlement_Rule_Hdr_IdValue);
        String DescriptionValue = other.getDescription();
        setDescription(DescriptionValue);
        YDate Effective_From_DateValue = other.getEffective_From_Date();
        // Dates and timestamps are cloned so the two beans do not share these objects; strings are
        // shared as immutable references and the lock id is copied by value.
        setEffective_From_Date((YDate) (Effective_From_DateValue == null ? null : Effective_From_DateValue.clone()));
        YDate Effective_To_DateValue = other.getEffective_To_Date();
        setEffective_To_Date((YDate) (Effective_To_DateValue == null ? null : Effective_To_DateValue.clone()));
        String Start_With_All_Catalog_ItemsValue = other.getStart_With_All_Catalog_Items();
        setStart_With_All_Catalog_Items(Start_With_All_Catalog_ItemsValue);
        YTimestamp CreatetsValue = other.getCreatets();
        setCreatets((YTimestamp) (CreatetsValue == null ? null : CreatetsValue.clone()));
        YTimestamp ModifytsValue = other.getModifyts();
        setModifyts((YTimestamp) (ModifytsValue == null ? null : ModifytsValue.clone()));
        String CreateuseridValue = other.getCreateuserid();
        setCreateuserid(CreateuseridValue);
        String ModifyuseridValue = other.getModifyuserid();
        setModifyuserid(ModifyuseridValue);
        String CreateprogidValue = other.getCreateprogid();
        setCreateprogid(CreateprogidValue);
        String ModifyprogidValue = other.getModifyprogid();
        setModifyprogid(ModifyprogidValue);
        long LockidValue = other.getLockid();
        // Only the fifteen columns are copied; the child lists, deleted lists and extension
        // element stay as they were on this bean.
        setLockid(LockidValue);
    }

    /**
     * Extracts the required key attributes from the element (for Update type operations)
     *
     * @param element the XML element containing attribute values
     */
    public void setUniqueAttributes(YFCElement element)
    {
        // Reads only the primary key and the two alternate-key columns, with the same
        // null-to-space rule as setAttributes; equals(YFCElement) uses it to build a probe bean
        // for matching.
        if (element.hasAttribute(ENTITLEMENT_RULE_HDR_KEY))
        {
            String Entitlement_Rule_Hdr_KeyValue = element.getAttribute(ENTITLEMENT_RULE_HDR_KEY);
            Entitlement_Rule_Hdr_KeyValue = (Entitlement_Rule_Hdr_KeyValue == null) ? " " : Entitlement_Rule_Hdr_KeyValue;
            setEntitlement_Rule_Hdr_Key(Entitlement_Rule_Hdr_KeyValue);
        }
        if (element.hasAttribute(ORGANIZATION_CODE))
        {
            String Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
            Organization_CodeValue = (Organization_CodeValue == null) ? " " : Organization_CodeValue;
            setOrganization_Code(Organization_CodeValue);
        }
        if (element.hasAttribute(ENTITLEMENT_RULE_HDR_ID))
        {
            String Entitlement_Rule_Hdr_IdValue = element.getAttribute(ENTITLEMENT_RULE_HDR_ID);
            Entitlement_Rule_Hdr_IdValue = (Entitlement_Rule_Hdr_IdValue == null) ? " " : Entitlement_Rule_Hdr_IdValue;
            setEntitlement_Rule_Hdr_Id(Entitlement_Rule_Hdr_IdValue);
        }
    }

    /**
     * Tells whether this bean is equal to another obect
     *
     * @param o the other object to compare
     * @return boolean value of true if equal, false otherwise
     */
    public boolean equals(Object o)
    {
        // Null and objects of other types never match. The key getters used below may call
        // loadRest, so comparing stored beans can reach the database.
        if (o == null || o instanceof YFS_Entitlement_Rule_HdrBase == false)
        {
            return false;
        }
        YFS_Entitlement_Rule_HdrBase other = (YFS_Entitlement_Rule_HdrBase) o;
        // if both have primary keys set then just compare the primary keys
        if ((this.getEntitlement_Rule_Hdr_Key() != null) && (other.getEntitlement_Rule_Hdr_Key() != null))
        {
            // When both keys are set, only the keys decide. Beans with key K1 are equal even if
            // their other columns differ, and K1 against K2 is unequal even with matching
            // alternate keys.
            return equals(this.getEntitlement_Rule_Hdr_Key(), other.getEntitlement_Rule_Hdr_Key());
        }
        // otherwise compare the alternate key columns; an object with none of them set is never equal
        if (((this.getEntitlement_Rule_Hdr_Id() == null) && (this.getOrganization_Code() == null)) || ((other.getEntitlement_Rule_Hdr_Id() == null) && (other.getOrganization_Code() == null)))
            return false;
        // Reached when either key is null and each side has at least one alternate-key column set;
        // both rule ID and organization code must then match. For example, ID R1 in organization
        // O1 on both sides is equal, but R1/O1 against R1/O2 is not.
        return equals(this.getEntitlement_Rule_Hdr_Id(), other.getEntitlement_Rule_Hdr_Id()) && equals(this.getOrganization_Code(), other.getOrganization_Code());
    }

    public boolean equals(YFCElement element)
    {
        // Builds a new bean with newInstance and copies only EntitlementRuleKey, OrganizationCode
        // and EntitlementRuleID from the element into it. An element carrying
        // EntitlementRuleKey="K1" is compared by key when this bean has a key. One carrying only
        // the ID and organization code falls back to the alternate-key comparison.
        YFS_Entitlement_Rule_Hdr other = YFS_Entitlement_Rule_Hdr.newInstance(getDBContext());
        other.setUniqueAttributes(element);
        return this.equals(other);
    }

    /**
     * Gets the HashCode of primary key columns
     */
    public int hashCode()
    {
        // Uses the primary key's hash when one is set and the superclass hash otherwise; the key
        // getter may call loadRest for a stored bean.
        if (this.getEntitlement_Rule_Hdr_Key() != null)
        {
            return getEntitlement_Rule_Hdr_Key().hashCode();
        }
        return super.hashCode();
    }

    /**
     * Outputs the bean as an Entitlement_Rule_Hdr XML
     *
     * @param doc the document used to create the XML
     * @param template the template to be used to filter the attributes
     * @return XML representation of the bean
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template)
    {
        // Uses EntitlementRule as the element name; purge passes Purge instead through the
        // three-argument form.
        return getXML(doc, template, ENTITLEMENT_RULE_HDR_XMLNAME);
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
    {
        YFCEPGetXMLContent epdata = null;
        // The registry is asked first so the YFCEPGetXMLContent payload is built only when
        // BEFORE_GET_XML has an extension; the same payload object is reused for the AFTER call.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML))
        {
            epdata = new YFCEPGetXMLContent(this, doc, template);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
        }
        YFCElement retVal = doc.createElement(elementName);
        // Column attributes are written first, then the list elements, then the extension data, so
        // child elements follow the header's attributes in the output.
        getMyXML(retVal, template);
        // With no template, both child lists are written in full, which queries them for a stored
        // bean that has not loaded them yet.
        if (template == null)
        {
            getEntitlementRuleDetailListXML(retVal, null);
            getEntitlementRuleAssignmentListXML(retVal, null);
        }
        else
        {
            // With a template, only child elements named EntitlementRuleDetailList or
            // EntitlementRuleAssignmentList produce lists, each filtered by that template child. A
            // template without such children yields no lists, and other template children are
            // ignored.
            Iterator i = template.getChildren();
            while (i.hasNext())
            {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();
                if ("EntitlementRuleDetailList".equals(tagName))
                {
                    getEntitlementRuleDetailListXML(retVal, tmpNode);
                }
                else if ("EntitlementRuleAssignmentList".equals(tagName))
                {
                    getEntitlementRuleAssignmentListXML(retVal, tmpNode);
                }
            }
        }
        // The held ExtnDataElement is added when there is no template, or when the template asks
        // for it with an ExtnDataElement child.
        if (getExtnDataElement() != null && (template == null || template.getChildElement("ExtnDataElement") != null))
        {
            retVal.importNode(getExtnDataElement());
        }
        // next call will be for extensions
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML))
        {
            // An AFTER extension may replace the element: whatever it leaves in epdata.retVal is
            // what the method returns.
            if (epdata == null)
            {
                epdata = new YFCEPGetXMLContent(this, doc, template);
            }
            epdata.retVal = retVal;
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
            retVal = epdata.retVal;
        }
        return retVal;
    }

    /**
     * Outputs the bean as an ENTITLEMENT_RULE_HDR XML (without any recursion)
     *
     * @param doc the document used to create the XML
     * @return basic XML representation of the bean
     */
    public YFCElement basicGetXML(YFCDocument doc)
    {
        // Writes every column attribute of this bean, with no template, no child lists and no
        // extension data.
        YFCElement retVal = doc.createElement(ENTITLEMENT_RULE_HDR_XMLNAME);
        writeXML(retVal, null, null, this);
        return retVal;
    }

    /**
     * Outputs the base copy of the bean as an ENTITLEMENT_RULE_HDR XML (without any recursion)
     *
     * @param doc the document used to create the XML
     * @return basic XML representation of the bean
     */
    public final YFCElement basicDBGetXML(YFCDocument doc)
    {
        YFCElement retVal = doc.createElement(ENTITLEMENT_RULE_HDR_XMLNAME);
        // Same output as basicGetXML but read from getBaseCopy, a plain base-class copy of the
        // fields, so getters overridden in a subclass do not shape the result.
        writeXML(retVal, null, null, getBaseCopy());
        return retVal;
    }

    protected void getMyXML(YFCElement retVal, YFCElement template)
    {
        // Writes the header's own column attributes filtered by the template's attributes; child
        // lists are handled by getXML, not here.
        writeXML(retVal, null, template, this);
        if (template != null)
        {
            Iterator i = template.getChildren();
            while (i.hasNext())
            {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();
            }
        }
    }

    /**
     * Creates a list of EntitlementRuleDetail XML element(s) representing the EntitlementRuleDetailList beans
     *
     * @param retVal the XML element to which the list beans are to be added
     */
    protected void getEntitlementRuleDetailListXML(YFCElement retVal, YFCElement template)
    {
        // The list element is appended even when the list is empty, so the output contains
        // EntitlementRuleDetailList whenever this method runs.
        YFCElement listChild = retVal.getOwnerDocument().createElement("EntitlementRuleDetailList");
        retVal.appendChild(listChild);
        // The template child is looked up by the singular tag name, and the result, possibly null,
        // is passed to each child's getXML as its template.
        YFCElement EntitlementRuleDetail = (template == null) ? null : template.getChildElement("EntitlementRuleDetail", true);
        Collection col = getEntitlementRuleDetailList();
        // With no template, or a template that names TotalNumberOfRecords, the number of children
        // is written; any other template omits the count. Getting the collection loads it first
        // for a stored bean.
        if (template == null || template.hasAttribute("TotalNumberOfRecords"))
        {
            listChild.setAttribute("TotalNumberOfRecords", col.size());
        }        
        Iterator i = col.iterator();
        while (i.hasNext())
        {
            YFS_Entitlement_Rule_DtlBase anObj = (YFS_Entitlement_Rule_DtlBase) i.next();
            // Each child renders itself as an EntitlementRuleDetail element in the same document;
            // the cast requires list entries to be YFS_Entitlement_Rule_DtlBase instances.
            YFCElement child = anObj.getXML(listChild.getOwnerDocument(), EntitlementRuleDetail, "EntitlementRuleDetail");
            listChild.appendChild(child);
        }
    }

    /**
     * Creates a list of EntitlementRuleAssignment XML element(s) representing the EntitlementRuleAssignmentList beans
     *
     * @param retVal the XML element to which the list beans are to be added
     */
    protected void getEntitlementRuleAssignmentListXML(YFCElement retVal, YFCElement template)
    {
        // Same steps as getEntitlementRuleDetailListXML for the assignment list, producing
        // EntitlementRuleAssignment elements under EntitlementRuleAssignmentList.
        YFCElement listChild = retVal.getOwnerDocument().createElement("EntitlementRuleAssignmentList");
        retVal.appendChild(listChild);
        YFCElement EntitlementRuleAssignment = (template == null) ? null : template.getChildElement("EntitlementRuleAssignment", true);
        Collection col = getEntitlementRuleAssignmentList();
        if (template == null || template.hasAttribute("TotalNumberOfRecords"))
        {
            listChild.setAttribute("TotalNumberOfRecords", col.size());
        }        
        Iterator i = col.iterator();
        while (i.hasNext())
        {
            YFS_Entitle_Rule_AssignmentBase anObj = (YFS_Entitle_Rule_AssignmentBase) i.next();
            YFCElement child = anObj.getXML(listChild.getOwnerDocument(), EntitlementRuleAssignment, "EntitlementRuleAssignment");
            listChild.appendChild(child);
        }
    }

    /**
     * Reads every value through obj's getters, so obj may be this bean or a copy such as
     * getBaseCopy's. Every caller in this class passes a null groupName, so the attributes land on
     * aElement itself.
     */
    private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Entitlement_Rule_HdrBase obj)
    {
        YFCElement element = aElement;
        boolean includeAll = false;
        Map amap = (template == null) ? null : template.getAttributes();
        // A null template, or one with no attributes, selects every column; otherwise a column is
        // written only if the template names it. For a template carrying EntitlementRuleID and
        // Purpose, only those two are considered, and Purpose is still dropped when null.
        if ((amap == null) || (amap.size() == 0))
        {
            includeAll = true;
        }
        if (groupName == null)
        {
            if (includeAll || template.hasAttribute(ENTITLEMENT_RULE_HDR_KEY))
            {
                element.setAttribute(ENTITLEMENT_RULE_HDR_KEY, obj.getEntitlement_Rule_Hdr_Key());
            }
            if (includeAll || template.hasAttribute(ORGANIZATION_CODE))
            {
                element.setAttribute(ORGANIZATION_CODE, obj.getOrganization_Code());
            }
            if (includeAll || template.hasAttribute(PURPOSE))
            {
                // Purpose, Description, the two effective dates and Start_With_All_Catalog_Items
                // are skipped when null; the remaining columns go to setAttribute even when null.
                if (null != obj.getPurpose())
                {
                    element.setAttribute(PURPOSE, obj.getPurpose());
                }
            }
            if (includeAll || template.hasAttribute(ENTITLEMENT_RULE_HDR_ID))
            {
                element.setAttribute(ENTITLEMENT_RULE_HDR_ID, obj.getEntitlement_Rule_Hdr_Id());
            }
            if (includeAll || template.hasAttribute(DESCRIPTION))
            {
                if (null != obj.getDescription())
                {
                    element.setAttribute(DESCRIPTION, obj.getDescription());
                }
            }
            if (includeAll || template.hasAttribute(EFFECTIVE_FROM_DATE))
            {
                if (null != obj.getEffective_From_Date())
                {
                    element.setAttribute(EFFECTIVE_FROM_DATE, obj.getEffective_From_Date());
                }
            }
            if (includeAll || template.hasAttribute(EFFECTIVE_TO_DATE))
            {
                if (null != obj.getEffective_To_Date())
                {
                    element.setAttribute(EFFECTIVE_TO_DATE, obj.getEffective_To_Date());
                }
            }
            if (includeAll || template.hasAttribute(START_WITH_ALL_CATALOG_ITEMS))
            {
                if (null != obj.getStart_With_All_Catalog_Items())
                {
                    element.setAttribute(START_WITH_ALL_CATALOG_ITEMS, obj.getStart_With_All_Catalog_Items());
                }
            }
            if (includeAll || template.hasAttribute(CREATETS))
            {
                element.setAttribute(CREATETS, obj.getCreatets());
            }
            if (includeAll || template.hasAttribute(MODIFYTS))
            {
                element.setAttribute(MODIFYTS, obj.getModifyts());
            }
            if (includeAll || template.hasAttribute(CREATEUSERID))
            {
                element.setAttribute(CREATEUSERID, obj.getCreateuserid());
            }
            if (includeAll || template.hasAttribute(MODIFYUSERID))
            {
                element.setAttribute(MODIFYUSERID, obj.getModifyuserid());
            }
            if (includeAll || template.hasAttribute(CREATEPROGID))
            {
                element.setAttribute(CREATEPROGID, obj.getCreateprogid());
            }
            if (includeAll || template.hasAttribute(MODIFYPROGID))
            {
                element.setAttribute(MODIFYPROGID, obj.getModifyprogid());
            }
            if (includeAll || template.hasAttribute(LOCKID))
            {
                // Lockid is written as its long value, 0 for a bean that never had one set.
                element.setAttribute(LOCKID, obj.getLockid());
            }
        }
        else
        {
            YFCElement el = element.getOwnerDocument().createElement(groupName);
            element.appendChild(el);
            element = el;
        }
    }

    /**
     * Extracts the Entitlement_Rule_Hdr bean from the XML
     *
     * @param element the XML element containing the Entitlement_Rule_Hdr XML
     * @return a clone holding the values before the XML was read
     */
    public final YFS_Entitlement_Rule_HdrBase basicReadXML(YFCElement element)
    {
        // The snapshot is taken before any attribute is applied, so the returned bean holds the
        // pre-read values while this bean receives the XML changes. Cloning copies the list
        // references, and the list readers then hand the snapshot its own old-state lists.
        YFS_Entitlement_Rule_HdrBase retVal = (YFS_Entitlement_Rule_HdrBase) this.clone();
        // Attributes are applied before the child lists, so the header key, possibly just set from
        // the XML, is the one written into each child element as EntitlementRuleKey.
        setAttributes(element);
        readEntitlementRuleDetailListXML(element, retVal);
        readEntitlementRuleAssignmentListXML(element, retVal);
        // The extension element is read last; an element without an ExtnDataElement child keeps
        // the one held before.
        readExtnDataElement(element);
        return retVal;
    }

    public YFS_Entitlement_Rule_Hdr readXML(YFCElement element)
    {
        // The BEFORE extension sees the bean and element with no old value, while the AFTER one
        // receives the snapshot returned by basicReadXML.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML))
        {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
        }
        YFS_Entitlement_Rule_Hdr oldVal = (YFS_Entitlement_Rule_Hdr) basicReadXML(element);
        // next call will be for extensions
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML))
        {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
        }
        // Returns the pre-read snapshot, not this bean, which now holds the values from the XML.
        return oldVal;
    }

    /**
     * Empty and final, so a subclass cannot give it behavior; calling it changes nothing.
     */
    public final void customReadXML(YFCElement element)
    {
    }

    /**
     * Extracts the EntitlementRuleDetailList beans from the XML
     *
     * @param element the XML element containing the EntitlementRuleDetail XMLs
     * @param retVal the Entitlement_Rule_Hdr bean used to hold the old values
     */
    protected void readEntitlementRuleDetailListXML(YFCElement element, YFS_Entitlement_Rule_HdrBase retVal)
    {
        // Does nothing when the element has no EntitlementRuleDetailList child, leaving the
        // children and the deleted list as they were.
        YFCElement EntitlementRuleDetailListElement = element.getChildElement("EntitlementRuleDetailList");
        if (EntitlementRuleDetailListElement != null)
        {
            // A true Reset attribute drops stored children not named in the XML. Without it they
            // are kept, and only children whose DB action is Delete are removed.
            boolean resetFlag = EntitlementRuleDetailListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // Works on the held list itself, loading it first for a stored bean, so matches,
            // additions and removals change this bean's children in place.
            List newList = getEntitlementRuleDetailList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            Iterator i = EntitlementRuleDetailListElement.getChildren();
            while (i.hasNext())
            {
                YFCElement EntitlementRuleDetailElement = (YFCElement) i.next();
                // Every child element, whatever its tag, has this header's key written into it
                // before matching, so the child's equals and readXML see that key. The input XML
                // is modified by this.
                EntitlementRuleDetailElement.setAttribute(ENTITLEMENT_RULE_HDR_KEY, getEntitlement_Rule_Hdr_Key());
                // Elements with other tags are skipped after receiving the key attribute.
                if (EntitlementRuleDetailElement.getTagName().equals("EntitlementRuleDetail"))
                {
                    YFS_Entitlement_Rule_Dtl EntitlementRuleDetail = null;
                    for (Iterator j = newList.iterator(); j.hasNext();)
                    {
                        YFS_Entitlement_Rule_Dtl temp = (YFS_Entitlement_Rule_Dtl) j.next();
                        // Only stored children are candidates for a match. A new child already in
                        // the list is never matched, so an element describing it again creates
                        // another new child.
                        if (!temp.isNewRecord() && temp.equals(EntitlementRuleDetailElement))
                        {
                            EntitlementRuleDetail = temp;
                            break;
                        }
                    }
                    if (EntitlementRuleDetail != null)
                    {
                        // The matched child applies the element and returns its own pre-read
                        // snapshot, which joins oldList; its key marks it as named in the XML.
                        oldList.add(EntitlementRuleDetail.readXML(EntitlementRuleDetailElement));
                        oldKeySet.add(EntitlementRuleDetail.getPrimaryKey());
                    }
                    else
                    {
                        // Unmatched elements become new children created with this bean's context,
                        // linked to this header and appended to the list.
                        EntitlementRuleDetail = YFS_Entitlement_Rule_Dtl.newInstance(getDBContext());
                        EntitlementRuleDetail.setEntitlementRule((YFS_Entitlement_Rule_Hdr) this);
                        EntitlementRuleDetail.readXML(EntitlementRuleDetailElement);
                        newList.add(EntitlementRuleDetail);
                    }
                }
            }
            // Second pass over the merged list. Example: stored A, B and C, with XML naming A and
            // a new D. With Reset, B and C move to the deleted list, oldList holds A's snapshot
            // plus B and C, and the list ends as A, D. Without Reset, the list is A, B, C, D, and
            // only children whose DB action is Delete leave it.
            for (Iterator i1 = newList.iterator(); i1.hasNext();)
            {
                YFS_Entitlement_Rule_Dtl temp = (YFS_Entitlement_Rule_Dtl) i1.next();
                // Every child in the list, new or stored, matched or not, goes through
                // validateYFCEntity before the delete handling.
                temp.validateYFCEntity("Entitlement_Rule_Dtl");                
                // Stored children not named in the XML join oldList unchanged in both modes, so
                // the snapshot's list covers every stored child.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey()))
                {
                    if (resetFlag)
                    {
                        i1.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                // This check runs only without Reset; with Reset, a matched child whose action is
                // Delete stays in the list carrying that action.
                if (!resetFlag && "Delete".equals(temp.getDBAction()))
                {
                    i1.remove();
                    if (deletedItems == null)
                        deletedItems = new ArrayList();
                    deletedItems.add(temp);
                }
            }
            // Replaces the deleted list outright. Without Reset and with no Delete actions it
            // becomes null, which getDeletedEntitlementRuleDetailList turns into an empty list on
            // its next call.
            this.deletedEntitlementRuleDetailList = deletedItems;
            // The snapshot gets the old-state list and this bean keeps the merged one; both
            // setters mark their list loaded, so neither bean queries later.
            retVal.setEntitlementRuleDetailList(oldList);
            this.setEntitlementRuleDetailList(newList);
        }
    }

    /**
     * Extracts the EntitlementRuleAssignmentList beans from the XML
     *
     * @param element the XML element containing the EntitlementRuleAssignment XMLs
     * @param retVal the Entitlement_Rule_Hdr bean used to hold the old values
     */
    protected void readEntitlementRuleAssignmentListXML(YFCElement element, YFS_Entitlement_Rule_HdrBase retVal)
    {
        // Same merge as readEntitlementRuleDetailListXML for the EntitlementRuleAssignmentList
        // element. It covers key stamping, matching of stored assignments, Reset or Delete removal
        // into the deleted assignment list, and the split between the snapshot's old list and this
        // bean's merged list.
        YFCElement EntitlementRuleAssignmentListElement = element.getChildElement("EntitlementRuleAssignmentList");
        if (EntitlementRuleAssignmentListElement != null)
        {
            boolean resetFlag = EntitlementRuleAssignmentListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            List newList = getEntitlementRuleAssignmentList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            Iterator i = EntitlementRuleAssignmentListElement.getChildren();
            while (i.hasNext())
            {
                YFCElement EntitlementRuleAssignmentElement = (YFCElement) i.next();
                EntitlementRuleAssignmentElement.setAttribute(ENTITLEMENT_RULE_HDR_KEY, getEntitlement_Rule_Hdr_Key());
                if (EntitlementRuleAssignmentElement.getTagName().equals("EntitlementRuleAssignment"))
                {
                    YFS_Entitle_Rule_Assignment EntitlementRuleAssignment = null;
                    for (Iterator j = newList.iterator(); j.hasNext();)
                    {
                        YFS_Entitle_Rule_Assignment temp = (YFS_Entitle_Rule_Assignment) j.next();
                        if (!temp.isNewRecord() && temp.equals(EntitlementRuleAssignmentElement))
                        {
                            EntitlementRuleAssignment = temp;
                            break;
                        }
                    }
                    if (EntitlementRuleAssignment != null)
                    {
                        oldList.add(EntitlementRuleAssignment.readXML(EntitlementRuleAssignmentElement));
                        oldKeySet.add(EntitlementRuleAssignment.getPrimaryKey());
                    }
                    else
                    {
                        EntitlementRuleAssignment = YFS_Entitle_Rule_Assignment.newInstance(getDBContext());
                        EntitlementRuleAssignment.setEntitlementRule((YFS_Entitlement_Rule_Hdr) this);
                        EntitlementRuleAssignment.readXML(EntitlementRuleAssignmentElement);
                        newList.add(EntitlementRuleAssignment);
                    }
                }
            }
            for (Iterator i1 = newList.iterator(); i1.hasNext();)
            {
                YFS_Entitle_Rule_Assignment temp = (YFS_Entitle_Rule_Assignment) i1.next();
                temp.validateYFCEntity("Entitle_Rule_Assignment");                
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey()))
                {
                    if (resetFlag)
                    {
                        i1.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction()))
                {
                    i1.remove();
                    if (deletedItems == null)
                        deletedItems = new ArrayList();
                    deletedItems.add(temp);
                }
            }
            this.deletedEntitlementRuleAssignmentList = deletedItems;
            retVal.setEntitlementRuleAssignmentList(oldList);
            this.setEntitlementRuleAssignmentList(newList);
        }
    }

    /**
     * Returns the value of the attribute with the given XML name
     *
     * @param attrName the attribute XML name
     * @return Object the value, or null for an unknown name
     */
    public Object getAttrForXMLName(String attrName)
    {
        // Looks up a column by its XML attribute name through the getters, so a stored bean may be
        // loaded. An unknown name returns null, and Lockid comes back as a boxed Long.
        if (ENTITLEMENT_RULE_HDR_KEY.equals(attrName))
        {
            return getEntitlement_Rule_Hdr_Key();
        }
        else if (ORGANIZATION_CODE.equals(attrName))
        {
            return getOrganization_Code();
        }
        else if (PURPOSE.equals(attrName))
        {
            return getPurpose();
        }
        else if (ENTITLEMENT_RULE_HDR_ID.equals(attrName))
        {
            return getEntitlement_Rule_Hdr_Id();
        }
        else if (DESCRIPTION.equals(attrName))
        {
            return getDescription();
        }
        else if (EFFECTIVE_FROM_DATE.equals(attrName))
        {
            return getEffective_From_Date();
        }
        else if (EFFECTIVE_TO_DATE.equals(attrName))
        {
            return getEffective_To_Date();
        }
        else if (START_WITH_ALL_CATALOG_ITEMS.equals(attrName))
        {
            return getStart_With_All_Catalog_Items();
        }
        else if (CREATETS.equals(attrName))
        {
            return getCreatets();
        }
        else if (MODIFYTS.equals(attrName))
        {
            return getModifyts();
        }
        else if (CREATEUSERID.equals(attrName))
        {
            return getCreateuserid();
        }
        else if (MODIFYUSERID.equals(attrName))
        {
            return getModifyuserid();
        }
        else if (CREATEPROGID.equals(attrName))
        {
            return getCreateprogid();
        }
        else if (MODIFYPROGID.equals(attrName))
        {
            return getModifyprogid();
        }
        else if (LOCKID.equals(attrName))
        {
            return getLockid();
        }
        return null;
    }

    /**
     * Sets the value of the attribute with the given XML name
     *
     * @param attrName the attribute XML name
     * @param o the new value
     */
    public void setAttrForXMLName(String attrName, Object o)
    {
        // Casts o to the column's type, so a value of the wrong type throws ClassCastException,
        // and a null o clears a String or date column. An unknown name is ignored.
        if (ENTITLEMENT_RULE_HDR_KEY.equals(attrName))
        {
            setEntitlement_Rule_Hdr_Key((String) o);
            return;
        }
        if (ORGANIZATION_CODE.equals(attrName))
        {
            setOrganization_Code((String) o);
            return;
        }
        if (PURPOSE.equals(attrName))
        {
            setPurpose((String) o);
            return;
        }
        if (ENTITLEMENT_RULE_HDR_ID.equals(attrName))
        {
            setEntitlement_Rule_Hdr_Id((String) o);
            return;
        }
        if (DESCRIPTION.equals(attrName))
        {
            setDescription((String) o);
            return;
        }
        if (EFFECTIVE_FROM_DATE.equals(attrName))
        {
            // The YDate cast selects the YDate overload of the setter, not the YFCDate one.
            setEffective_From_Date((YDate) o);
            return;
        }
        if (EFFECTIVE_TO_DATE.equals(attrName))
        {
            setEffective_To_Date((YDate) o);
            return;
        }
        if (START_WITH_ALL_CATALOG_ITEMS.equals(attrName))
        {
            setStart_With_All_Catalog_Items((String) o);
            return;
        }
        if (CREATETS.equals(attrName))
        {
            setCreatets((YTimestamp) o);
            return;
        }
        if (MODIFYTS.equals(attrName))
        {
            setModifyts((YTimestamp) o);
            return;
        }
        if (CREATEUSERID.equals(attrName))
        {
            setCreateuserid((String) o);
            return;
        }
        if (MODIFYUSERID.equals(attrName))
        {
            setModifyuserid((String) o);
            return;
        }
        if (CREATEPROGID.equals(attrName))
        {
            setCreateprogid((String) o);
            return;
        }
        if (MODIFYPROGID.equals(attrName))
        {
            setModifyprogid((String) o);
            return;
        }
        // Lockid is applied only for a Long. A null, or an Integer such as 5, fails the instanceof
        // test and is ignored without error.
        if (LOCKID.equals(attrName) && (o instanceof Long))
        {
            setLockid((Long) o);
            return;
        }
    }

    public static Class getAttributeType(String attrName)
    {

        // Returns the Java class of the column's values, Long for Lockid, or null for an unknown
        // name; getMyAudit writes its toString(), such as "class java.lang.String", as DataType.
        if (ENTITLEMENT_RULE_HDR_KEY.equals(attrName))
            return String.class;
        if (ORGANIZATION_CODE.equals(attrName))
            return String.class;
        if (PURPOSE.equals(attrName))
            return String.class;
        if (ENTITLEMENT_RULE_HDR_ID.equals(attrName))
            return String.class;
        if (DESCRIPTION.equals(attrName))
            return String.class;
        if (EFFECTIVE_FROM_DATE.equals(attrName))
            return YDate.class;
        if (EFFECTIVE_TO_DATE.equals(attrName))
            return YDate.class;
        if (START_WITH_ALL_CATALOG_ITEMS.equals(attrName))
            return String.class;
        if (CREATETS.equals(attrName))
            return YTimestamp.class;
        if (MODIFYTS.equals(attrName))
            return YTimestamp.class;
        if (CREATEUSERID.equals(attrName))
            return String.class;
        if (MODIFYUSERID.equals(attrName))
            return String.class;
        if (CREATEPROGID.equals(attrName))
            return String.class;
        if (MODIFYPROGID.equals(attrName))
            return String.class;
        if (LOCKID.equals(attrName))
            return Long.class;

        return null;
    }

    /**
     * Returns anObject unchanged; no filtering happens at this level.
     */
    public YFS_Entitlement_Rule_Hdr applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Entitlement_Rule_Hdr anObject)
    {
        return anObject;
    }

    /**
     * Returns a clone of the object (using the Object clone() function - a
     * shallow copy of the values)
     *
     * @return Clone of the object
     */
    public Object clone()
    {
        // cloneFields completes the superclass copy; null is returned only if super.clone throws
        // CloneNotSupportedException.
        try
        {
            YFS_Entitlement_Rule_HdrBase obj = (YFS_Entitlement_Rule_HdrBase) super.clone();
            cloneFields(obj);
            return obj;
        }
        catch (CloneNotSupportedException ex)
        {
            return null;
        }
    }

    /**
     * Returns a new base-class instance holding a copy of this object's field values
     *
     * @return Copy of the object
     */
    public final YFS_Entitlement_Rule_HdrBase getBaseCopy()
    {
        // Builds a plain YFS_Entitlement_Rule_HdrBase with the same new-record state, context and
        // cloned fields, but without child lists, deleted lists or extension data.
        YFS_Entitlement_Rule_HdrBase obj = null;
        obj = new YFS_Entitlement_Rule_HdrBase();
        obj.setNewRecord(this.isNewRecord());
        obj.setDBContext(this.getDBContext());
        cloneFields(obj);
        return obj;
    }

    private final void cloneFields(YFS_Entitlement_Rule_HdrBase obj)
    {
        // Fresh BitSet copies keep the copy's change and loaded bits independent, so after
        // readXML, setters on this bean do not mark the snapshot's bits.
        obj.flags = (BitSet) this.flags.clone();
        obj.loadedFlags = (BitSet) this.loadedFlags.clone();
        obj.entitlement_Rule_Hdr_Key = this.entitlement_Rule_Hdr_Key;
        obj.organization_Code = this.organization_Code;
        obj.purpose = this.purpose;
        obj.entitlement_Rule_Hdr_Id = this.entitlement_Rule_Hdr_Id;
        obj.description = this.description;
        // Dates and timestamps are cloned, strings are shared as immutable references and the lock
        // id is copied by value. The fields are read directly, so no loadRest runs.
        obj.effective_From_Date = (this.effective_From_Date == null ? null : (YDate) this.effective_From_Date.clone());
        obj.effective_To_Date = (this.effective_To_Date == null ? null : (YDate) this.effective_To_Date.clone());
        obj.start_With_All_Catalog_Items = this.start_With_All_Catalog_Items;
        obj.createts = (this.createts == null ? null : (YTimestamp) this.createts.clone());
        obj.modifyts = (this.modifyts == null ? null : (YTimestamp) this.modifyts.clone());
        obj.createuserid = this.createuserid;
        obj.modifyuserid = this.modifyuserid;
        obj.createprogid = this.createprogid;
        obj.modifyprogid = this.modifyprogid;
        obj.lockid = this.lockid;
    }

    /**
     * Updates this record in the database table.
     */
    public void update()
    {
        // update, updateRecursive, insert and delete share this shape: BEFORE extensions, the DB
        // home call with this bean's context, then AFTER extensions. An exception from the DB home
        // skips the AFTER extensions.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
        YFS_Entitlement_Rule_HdrDBHome.getInstance().update(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
    }

    public void updateRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
        // Hands the whole bean to the DB home's updateRecursive between the recursive extension
        // pair.
        YFS_Entitlement_Rule_HdrDBHome.getInstance().updateRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
    }

    public void updateNoCheck()
    {
        // Calls the DB home directly, with no extension points.
        YFS_Entitlement_Rule_HdrDBHome.getInstance().updateNoCheck(getDBContext(), this);
    }

    public void insert()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
        YFS_Entitlement_Rule_HdrDBHome.getInstance().insert(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
    }

    /**
     * Inserts this record without generating a key; the primary key must be
     * set before calling.
     */
    public void insertNoKeyGen()
    {
        // Unlike insert, this path also runs the data security extensions for beforeInsert, after
        // the BEFORE extension point and before the DB home call.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
        invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
        YFS_Entitlement_Rule_HdrDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
    }

    /**
     * Validates the delete, then deletes this entry from this table recursively.
     */
    public void deleteRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
        // validateDelete runs after BEFORE_DELETE_RECURSIVE and before the DB home call, firing
        // its own validate extension pair; delete and deleteNoCheck do not call it.
        this.validateDelete();
        YFS_Entitlement_Rule_HdrDBHome.getInstance().deleteRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
    }

    public void deleteNoCheck()
    {
        // Skips both the extension points and validateDelete.
        YFS_Entitlement_Rule_HdrDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    }

    public void delete()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
        YFS_Entitlement_Rule_HdrDBHome.getInstance().delete(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
    }

    /**
     * Validates the delete
     * @throws YFCDBException
     */
    public void validateDelete() throws YFCDBException
    {
        // Performs no checks of its own; any validation comes from the extensions registered for
        // BEFORE_VALIDATE_DELETE and AFTER_VALIDATE_DELETE.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
    }

    public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
    {
        String name = "Name";
        String dataType = "DataType";
        String value = "Value";
        String elementName = sElementName;
        String sAttr = null;
        Object sOldVal = null;
        String[] sAuditedAttr = null;
        Set cAuditedAttr = null;
        // cFullAuditedAttr holds the fifteen names from the audit map and filters the attribute
        // loop below.
        Set cFullAuditedAttr = getAuditXMLAttributeNames();
        if (bAuditAllAttr)
        {
            cAuditedAttr = cFullAuditedAttr;
            sAuditedAttr = new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }
        else
        {
            // Without bAuditAllAttr, only the attributes that getChangedAttributes reports for
            // checkpoint AuditCheckpoint are audited.
            cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
            sAuditedAttr = new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }
        // When YFCCommon.isVoid holds for the given name, AuditDetail is used as the element name.
        if (YFCCommon.isVoid(elementName))
            elementName = "AuditDetail";
        YFCElement eAuditDetail = doc.createElement(elementName);
        YFCElement ids = null;
        YFCElement id = null;
        YFCElement attributes = null;
        YFCElement attribute = null;
        eAuditDetail.setAttribute("AuditType", "EntitlementRule");
        // With nothing to audit, the element carries only AuditType="EntitlementRule", without IDs
        // or Attributes children.
        if (sAuditedAttr == null || sAuditedAttr.length == 0)
            return eAuditDetail;
        // IDs lists the alternate key, EntitlementRuleID and OrganizationCode, to identify the
        // audited row; String.valueOf turns a null value into the text "null".
        ids = eAuditDetail.createChild("IDs");
        id = ids.createChild("ID");
        id.setAttribute(name, "EntitlementRuleID");
        id.setAttribute(value, String.valueOf(getValue("EntitlementRuleID")));
        id.setAttribute(dataType, getAttributeType("EntitlementRuleID").toString());
        id = ids.createChild("ID");
        id.setAttribute(name, "OrganizationCode");
        id.setAttribute(value, String.valueOf(getValue("OrganizationCode")));
        id.setAttribute(dataType, getAttributeType("OrganizationCode").toString());
        attributes = eAuditDetail.createChild("Attributes");
        // Names outside the audit map are skipped. Each remaining attribute gets OldValue only
        // when the checkpoint holds a non-null old value, plus NewValue, DataType, an optional
        // ModificationType and Name. For Description that means Name="Description" and
        // DataType="class java.lang.String".
        for (int i = 0; i < sAuditedAttr.length; i++)
        {
            sAttr = sAuditedAttr[i];
            if (cFullAuditedAttr.contains(sAttr))
            {
                attribute = attributes.createChild("Attribute");
                sOldVal = getOldValue("AuditCheckpoint", sAttr);
                if (sOldVal != null)
                {
                    attribute.setAttribute("OldValue", String.valueOf(sOldVal));
                }
                attribute.setAttribute("NewValue", String.valueOf(getValue(sAttr)));
                if (!YFCCommon.isVoid(sModificationType))
                    attribute.setAttribute("ModificationType", sModificationType);
                attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
                if (sAttr.startsWith("Extn"))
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
     * @param sCheckPointId - Checkpoint Id
     * @return a Set of values of Attributes that have changed
     */
    public Set getChangedAttributesForAudit(String sCheckPointId)
    {
        // the attributes that have been directly modified on the object
        Set cAuditedAttr = this.getChangedAttributes(sCheckPointId);
        // Returns the base class's changed set for the checkpoint as is.
        return cAuditedAttr;
    }

    public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
    {
        // The local flag starts false and stays false, so the CustomAuditDetails element is not
        // appended and the method returns false with retVal unchanged.
        String elementName = sElementName;
        boolean bAuditGenearated = false;
        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement el = doc.createElement("CustomAuditDetails");
        if (YFCCommon.isVoid(elementName))
            elementName = "AuditDetail";
        if (bAuditGenearated)
            retVal.appendChild(el);
        return bAuditGenearated;
    }

    public boolean isAudited()
    {
        // Reports the entity as audited; getAuditReferences supplies an empty array.
        return true;
    }

    public String[] getAuditReferences()
    {
        return new String[]
        {
        };
    }

    /**
     * Purges this object from db.
     * 
     * 1. Get the xml representation of the object
     * 2. Purge the object from db
     * 3. Append the Purge xml to retVal
     */
    public void purge(YFCDocument doc, YFCElement retVal)
    {
        // Order matters here. The XML is captured before the DB home purges the row, while values
        // can still load, and it is appended to retVal only after the purge returns.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);
        // An attribute-less template selects every column. Because it has no children, both child
        // lists and the extension data are left out of the Purge element.
        YFCElement template = doc.createElement(ENTITLEMENT_RULE_HDR_XMLNAME);
        YFCElement ePurge = getXML(doc, template, (String) "Purge");
        // TableName records YFS_ENTITLEMENT_RULE_HDR on the Purge element.
        ePurge.setAttribute("TableName", getTableCode());
        YFS_Entitlement_Rule_HdrDBHome.getInstance().purge(getDBContext(), this);
        retVal.appendChild(ePurge);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
    }

    public void restore()
    {
    // To be overridden for those entities that need to perform custom operations
    // while restoring the object
    }

    public boolean hasAnyHangoffChanged()
    {
        // Returns false regardless of the state of the child lists.
        return false;
    }

    public boolean isHistory()
    {
        return false;
    }

    // Load non lazy loaded fields from database
    protected void loadRest()
    {
        // Lazy-load hook: every column getter and setter of a stored record calls this while the
        // column's loaded bit is clear, and loadRestIfDBHKFieldsNotSet calls it directly.
        YFS_Entitlement_Rule_HdrDBHome.getInstance().loadRest(this);
    }

    /**
     * Only strings no longer than the inherited internThreshold are interned, so a long
     * description keeps its own instance. The four user and program ID columns are interned at any
     * length. Interning makes equal values share one canonical String.
     */
    public void internStrings()
    {
        // intern only fields not longer than internThreshold
        if ((entitlement_Rule_Hdr_Key != null) && (entitlement_Rule_Hdr_Key.length() <= internThreshold))
            this.entitlement_Rule_Hdr_Key = entitlement_Rule_Hdr_Key.intern();
        if ((organization_Code != null) && (organization_Code.length() <= internThreshold))
            this.organization_Code = organization_Code.intern();
        if ((purpose != null) && (purpose.length() <= internThreshold))
            this.purpose = purpose.intern();
        if ((entitlement_Rule_Hdr_Id != null) && (entitlement_Rule_Hdr_Id.length() <= internThreshold))
            this.entitlement_Rule_Hdr_Id = entitlement_Rule_Hdr_Id.intern();
        if ((description != null) && (description.length() <= internThreshold))
            this.description = description.intern();
        if ((start_With_All_Catalog_Items != null) && (start_With_All_Catalog_Items.length() <= internThreshold))
            this.start_With_All_Catalog_Items = start_With_All_Catalog_Items.intern();
        if (createuserid != null)
            this.createuserid = createuserid.intern();
        if (modifyuserid != null)
            this.modifyuserid = modifyuserid.intern();
        if (createprogid != null)
            this.createprogid = createprogid.intern();
        if (modifyprogid != null)
            this.modifyprogid = modifyprogid.intern();
    }

    public void addToBatch(YFCDBContext ctx) throws YFCDBException
    {
        // Both batch methods use the context passed in, not the bean's own.
        YFS_Entitlement_Rule_HdrDBHome.getInstance().addToBatch(ctx, this);
    }

    public void executeBatch(YFCDBContext ctx) throws YFCDBException
    {
        YFS_Entitlement_Rule_HdrDBHome.getInstance().executeBatch(ctx, this);
    }

    public int getObjectSize()
    {
        // Reports a fixed size regardless of the strings held or the child lists loaded.
        int size = 0;
        size += 786;
        return size;
    }

    /**
     * unset db housekeeping fields: modifyuserid, modifyprogid, createuserid,
     * createprogid, modifyts and createts.
     */
    protected void unsetDBHKFields()
    {
        // When the table switch is on, the six housekeeping columns are nulled and their loaded
        // bits 8 to 13 cleared, so the next getter call on a stored record reloads them through
        // loadRest. Change bits are left as they are.
        if (!bUnsetDBHKFieldsForTable)
            return;
        this.modifyuserid = null;
        loadedFlags.clear(11);
        this.modifyprogid = null;
        loadedFlags.clear(13);
        this.createuserid = null;
        loadedFlags.clear(10);
        this.createprogid = null;
        loadedFlags.clear(12);
        this.modifyts = null;
        loadedFlags.clear(9);
        this.createts = null;
        loadedFlags.clear(8);
    }

    /**
     * loadRest if dbhk fields were unset
     * 
     */
    protected void loadRestIfDBHKFieldsNotSet()
    {
        // Reloads whenever the switch is on, whether or not unsetDBHKFields actually ran.
        if (bUnsetDBHKFieldsForTable)
        {
            loadRest();
        }
    }
}
