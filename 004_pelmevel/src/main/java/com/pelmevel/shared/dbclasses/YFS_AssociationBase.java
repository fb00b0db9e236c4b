/*
 * Holds one row of the YFS_ASSOCIATION table as an entity with eighteen columns that are filled
 * lazily from the database and tracked for changes. Each column getter and setter on a persisted
 * record first calls loadRest through YFS_AssociationDBHome when the field's bit in loadedFlags is
 * clear. Each setter that changes a value also sets the same bit in flags and fires a property
 * change named after the XML attribute. XML comes in through readXML, basicReadXML and
 * setAttributes and goes out through getXML, writeXML and getMyAudit. Two YFS_Item hangoffs,
 * looked up by ParentKey and by AssociatedKey, are read and written as nested ParentItem and Item
 * elements. Persistence calls such as insert, update, delete and purge wrap the matching
 * YFS_AssociationDBHome call in before and after extension points, and static maps built once at
 * class load list the attribute names used for XML and audit output.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Association;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Item;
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

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YFS_AssociationBase
        extends YFCEntity
        implements Cloneable, IYFS_Association, IObjectSize {
    /**
     * Static form of the table name; purge stamps this value on the Purge element as TableName,
     * and getTableName returns the same string for instance callers.
     */
    public static String getTableCode() {
        return "YFS_ASSOCIATION";
    }

    public String getTableName() {
        return "YFS_ASSOCIATION";
    }

    /**
     * Evaluated once, when the class loads: the inherited global switch and the per-table
     * property, which defaults to true, must both be on. It decides whether unsetDBHKFields clears
     * the audit columns and whether loadRestIfDBHKFieldsNotSet reloads them.
     */
    private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields && Manager.getBooleanProperty("yfs",
            "yfs.unset.dbhk.fields.YFS_ASSOCIATION", true);

    boolean updateInProgress = false;

    boolean updateHangoffInProgress = false;

    /**
     * Default element name used by getXML, basicGetXML and basicDBGetXML, and the tag of the empty
     * template that purge builds.
     */
    public static final String ASSOCIATION_XMLNAME = "Association";
    /**
     * Keys passed to YFCExtensionPointRegistry; each persistence or XML method below invokes its
     * BEFORE key, does its work, then invokes its AFTER key, so registered extensions run on both
     * sides of the operation.
     */
    public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Association.BEFORE_DELETE";
    public static final String EP_AFTER_DELETE = "dbclasses.YFS_Association.AFTER_DELETE";
    public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Association.BEFORE_DELETE_RECURSIVE";
    public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Association.AFTER_DELETE_RECURSIVE";
    public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Association.BEFORE_GET_XML";
    public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Association.AFTER_GET_XML";
    public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Association.BEFORE_INSERT";
    public static final String EP_AFTER_INSERT = "dbclasses.YFS_Association.AFTER_INSERT";
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Association.BEFORE_INSERT_NO_KEY_GEN";
    public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Association.AFTER_INSERT_NO_KEY_GEN";
    public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Association.BEFORE_PURGE";
    public static final String EP_AFTER_PURGE = "dbclasses.YFS_Association.AFTER_PURGE";
    public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Association.BEFORE_READ_XML";
    public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Association.AFTER_READ_XML";
    public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Association.BEFORE_SET_ATTRIBUTES";
    public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Association.AFTER_SET_ATTRIBUTES";
    public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Association.BEFORE_GET_ATTRIBUTES";
    public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Association.AFTER_GET_ATTRIBUTES";
    public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Association.BEFORE_UPDATE";
    public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Association.AFTER_UPDATE";
    public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Association.BEFORE_UPDATE_RECURSIVE";
    public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Association.AFTER_UPDATE_RECURSIVE";
    public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Association.BEFORE_VALIDATE_DELETE";
    public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Association.AFTER_VALIDATE_DELETE";
    public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Association.BEFORE_SET_BEAN";
    public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Association.AFTER_SET_BEAN";
    public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Association.BEFORE_GET_BEAN";
    public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Association.AFTER_GET_BEAN";
    /**
     * XML attribute names. They are used for reading and writing XML, for the attribute group
     * maps, for the name-based getter and setter lookups, and, as equal literals, for the property
     * change events fired by the setters.
     */
    public static final String ASSOCIATION_KEY = "AssociationKey";
    public static final String PARENT_TABLE = "ParentTable";
    public static final String PARENT_KEY = "ParentKey";
    public static final String ASSOCIATION_TYPE = "AssociationType";
    public static final String ASSOCIATION_GROUP = "AssociationGroup";
    public static final String EFFECTIVE_FROM = "EffectiveFrom";
    public static final String EFFECTIVE_TO = "EffectiveTo";
    public static final String ASSOCIATED_TABLE = "AssociatedTable";
    public static final String ASSOCIATED_KEY = "AssociatedKey";
    public static final String ASSOCIATED_QUANTITY = "AssociatedQuantity";
    public static final String PRIORITY = "Priority";
    public static final String LOCKID = "Lockid";
    public static final String CREATETS = "Createts";
    public static final String MODIFYTS = "Modifyts";

    public static final String CREATEUSERID = "Createuserid";
    public static final String MODIFYUSERID = "Modifyuserid";
    public static final String CREATEPROGID = "Createprogid";
    public static final String MODIFYPROGID = "Modifyprogid";

    public String getEntityMetaName() {
        return "Association";
    }

    public String getEntityClassName() {
        return "YFS_Association";
    }

    /**
     * Use this method to get the home class for the Entity
     */
    public YFCEntityDBHome getDBHomeInstance() {
        // All persistence, lazy loading and batching in this class go through this one home
        // instance; the hangoff lookups use YFS_ItemDBHome instead.
        return YFS_AssociationDBHome.getInstance();
    }

    /**
     * Flags to keep track of if each given field is loaded. Each bit in the bitSet represents
     * a particular value being loaded or not. If the bit is set then it means the value is
     * already loaded.
     */
    BitSet loadedFlags = new BitSet(/* numbers of variables */18);

    /**
     * Returns the live BitSet, not a copy, so a caller that sets or clears bits changes which
     * getters will trigger loadRest.
     */
    public BitSet getLoadedFlags() {
        return loadedFlags;
    }

    /**
     * Flags to keep track of if a particular variable has been modified. Each bit in the bitSet
     * represents a particular value being updated or not. If the bit is set then it means that
     * the value has been updated.
     */
    BitSet flags = new BitSet(/* numbers of variables */18);

    /**
     * Sets or clears all the modification flags.
     */
    public void setFlags(boolean value) {
        // Bits 0 to 17 map to the eighteen columns in declaration order, from association_Key at 0
        // to modifyprogid at 17; setFlags(false) makes hasChanged report false until a setter
        // changes a value again.
        for (int i = 0; i < 18; i++) {
            if (value)
                flags.set(i);
            else
                flags.clear(i);
        }
    }

    /**
     * Clearing every bit makes the next getter or setter on a persisted record call loadRest;
     * setting every bit stops lazy loading, so the fields keep whatever they hold in memory.
     */
    public void setLoadedFlags(boolean value) {
        for (int i = 0; i < 18; i++) {
            if (value)
                loadedFlags.set(i);
            else
                loadedFlags.clear(i);
        }
    }

    /**
     * Checks to see if the entity has changed within the scope of the transaction.
     *
     * @returns boolean which indicates the entity hasChanged at any attribute level
     */
    public boolean hasChanged() {
        // Scans the eighteen modification bits and stops at the first set one. For example, after
        // only setPriority(2.0) changed a value, bit 10 is set and the result is true; a setter
        // called with a value equal to the current one sets no bit.
        for (int i = 0; i < 18; i++) {
            if (flags.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a new Association record without a database context.
     */
    public static YFS_Association newInstance() {
        // The record starts with no database context, so one must be set before lazy loading or
        // hangoff lookups, which pass getDBContext to the homes.
        return newInstance(null);
    }

    public static YFS_Association newInstance(YFCDBContext ctx) {
        YFS_Association retVal = null;
        try {
            // Instantiates the implementation class by name through reflection; a missing class, a
            // failed constructor or a failed cast is caught and rethrown as the unchecked
            // YFCException.
            retVal = (YFS_Association) Class.forName("com.pelmevel.ycm.customdb.YFS_AssociationImpl").newInstance();
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
        // Marking the record as new stops every getter and setter from calling loadRest, since no
        // database row exists yet.
        retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
        return retVal;
    }

    /**
     * Maps each XML attribute name to its group: either the NULL_XML_GROUP marker for the default
     * group or a String group name. It is static, so it is shared by every instance and filled by
     * the static block.
     */
    private static Map attributeGroupMap = new HashMap();

    /**
     * Same eighteen names as attributeGroupMap; its key set is the full list that getMyAudit
     * writes and filters against.
     */
    private static Map auditAttributeGroupMap = new HashMap();

    /**
     * Marker object for the default group; because it is not a String, the instanceof String
     * checks below treat entries holding it as belonging to no named group.
     */
    private static Object NULL_XML_GROUP = new Object();


    /**
     * @return Returns the attributeGroupMap.
     */
    public static Map getAttributeGroupMap() {
        // Returns the shared map itself, so entries put in by a caller affect every instance and
        // every method that reads group names.
        return attributeGroupMap;
    }

    public static Map getExtendAttributeGroupMap() {
        // Callers get null rather than an empty map, because this entity defines no extended
        // attributes.
        return null;
    }

    /**
     * Returns a Set of all the XML attribute names. There should be equivalent method names
     * in the java object to get the attribute value by this name. For example, the field ItemID
     * has corresponding method getItemID. The return type should be either primitive type of String.
     *                 This names set will be used to generate XML documents.
     *
     * @return Names of all the XML attributes
     */
    public static Set getXMLAttributeNames() {
        // A live key-set view of the shared map; with the static block's entries it holds the
        // eighteen attribute names in HashMap order, which is unspecified.
        return attributeGroupMap.keySet();
    }

    public static Set getXMLExtendedAttributeNames() {
        return null;
    }

    public static Set getAuditXMLAttributeNames() {
        return auditAttributeGroupMap.keySet();
    }

    public String getXMLGroup(String xmlName) {
        // Names that map to the marker resolve to the entity name; a name with a String group
        // returns that group, and an unknown name returns null from the map lookup.
        if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
            return "Association";
        return (String) attributeGroupMap.get(xmlName);
    }

    /**
     * Return the set of XML attribute names for a specified group.
     *
     * @param xmlGroupName Name of the group. Can be extended group name also
     * @return Set of all the attribute names
     */
    public static Set getXMLAttributeNames(String xmlGroupName) {
        // A null group means every attribute name, the same set as getXMLAttributeNames().
        if (xmlGroupName == null) {
            return getXMLAttributeNames();
        }

        else if (com.pelmevel.yfc.util.YFCCommon.equals("Extn", xmlGroupName)) {
            return getXMLExtendedAttributeNames();
        }
        else {
            Set oSet = new HashSet();
            Iterator i = attributeGroupMap.keySet().iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                Object o = attributeGroupMap.get(key);
                // Only String group values can match; entries holding the marker are skipped. With
                // just the static block's entries, every named group other than Extn therefore
                // produces an empty set.
                if (o instanceof String) {
                    if (com.pelmevel.yfc.util.YFCCommon.equals(xmlGroupName, (String) o)) {
                        oSet.add(key);
                    }
                }
            }
            // An empty match is reported as null, not as an empty set, so callers must check for
            // null.
            return oSet.size() == 0 ? null : oSet;
        }
    }

    public static Set getVisibleXMLAttributeNames() {
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            Object o = attributeGroupMap.get(key);
            // String groups are shown unless the group is exactly NOT_SHOWN; entries holding the
            // marker fall to the else branch and are always included.
            if (o instanceof String) {
                if (com.pelmevel.yfc.util.YFCCommon.equals("NOT_SHOWN", (String) o)) {
                    continue;
                }
                else {
                    oSet.add(key);
                }
            }
            else {
                oSet.add(key);
            }
        }
        // As in the group lookup, an empty result becomes null.
        return oSet.size() == 0 ? null : oSet;
    }

    public static Set getVisibleXMLExtendedAttributeNames() {
        return null;
    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String association_Key = null;

    /**
     * Lazy-load pattern shared by every column getter: a persisted record whose bit 0 in
     * loadedFlags is clear asks the home to loadRest before the field is read; a new record skips
     * the load and returns the in-memory value.
     */
    public String getAssociation_Key() {
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        return association_Key;
    }

    public void setAssociation_Key(String aValue) {
        // Loading before comparing ensures a persisted record compares against, and reports as old
        // value, the stored column rather than the unloaded default null.
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        // The inherited equals helper decides whether anything changed; when the values match, no
        // flag is set and no event fires.
        if (!equals(this.association_Key, aValue)) {
            String oldValue = this.association_Key;
            this.association_Key = aValue;
            // Bit 0 in flags marks the column as modified for hasChanged and the home; bit 0 in
            // loadedFlags stops later getters from calling loadRest for this field.
            flags.set(0);
            loadedFlags.set(0);
            propertySupport.firePropertyChange("AssociationKey", oldValue, association_Key);
        }

    }

    /**
     * The entity has a single-column key, so the primary key is the association key, read with the
     * same lazy-load check.
     */
    public String getPrimaryKey() {
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        return association_Key;
    }

    /**
     * No compound key exists, so both compound-key methods return null.
     */
    public Object[] getCompoundPrimaryKey() {
        return null;
    }

    public String[] getCompoundPrimaryKeyType() {
        return null;
    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String parent_Table = null;

    public String getParent_Table() {
        // Bit 1 of both BitSets belongs to ParentTable.
        if (!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        return parent_Table;
    }

    public void setParent_Table(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        if (!equals(this.parent_Table, aValue)) {
            String oldValue = this.parent_Table;
            this.parent_Table = aValue;
            flags.set(1);
            loadedFlags.set(1);
            propertySupport.firePropertyChange("ParentTable", oldValue, parent_Table);
        }

    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String parent_Key = null;

    public String getParent_Key() {
        // Bit 2 belongs to ParentKey, which is also the value used to look up the parent item.
        if (!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        return parent_Key;
    }

    public void setParent_Key(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        if (!equals(this.parent_Key, aValue)) {
            String oldValue = this.parent_Key;
            this.parent_Key = aValue;
            flags.set(2);
            loadedFlags.set(2);
            propertySupport.firePropertyChange("ParentKey", oldValue, parent_Key);
        }

    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String association_Type = null;

    public String getAssociation_Type() {
        // Bit 3 belongs to AssociationType.
        if (!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        return association_Type;
    }

    public void setAssociation_Type(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        if (!equals(this.association_Type, aValue)) {
            String oldValue = this.association_Type;
            this.association_Type = aValue;
            flags.set(3);
            loadedFlags.set(3);
            propertySupport.firePropertyChange("AssociationType", oldValue, association_Type);
        }

    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String association_Group = null;

    public String getAssociation_Group() {
        // Bit 4 belongs to AssociationGroup, the one string column left out of the business-key
        // fields used by equals and setUniqueAttributes.
        if (!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        return association_Group;
    }

    public void setAssociation_Group(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        if (!equals(this.association_Group, aValue)) {
            String oldValue = this.association_Group;
            this.association_Group = aValue;
            flags.set(4);
            loadedFlags.set(4);
            propertySupport.firePropertyChange("AssociationGroup", oldValue, association_Group);
        }

    }

    /**
     * This is a Date type attribute which requires an Object type
     */
    protected YDate effective_From = null;

    public YDate getEffective_From() {
        // Bit 5 belongs to EffectiveFrom.
        if (!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }
        return effective_From;
    }

    public void setEffective_From(YDate aValue) {
        if (!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }

        if (!equals(this.effective_From, aValue)) {
            YDate oldValue = this.effective_From;
            this.effective_From = aValue;
            flags.set(5);
            loadedFlags.set(5);
            propertySupport.firePropertyChange("EffectiveFrom", oldValue, effective_From);
        }
    }

    public void setEffective_From(YFCDate aValue) {
        // A null YFCDate is passed on as a null YDate, and the cast routes the call to the YDate
        // overload rather than back into this one.
        if (aValue == null) {
            setEffective_From((YDate) aValue);
            return;
        }

        // Converts through the millisecond time into a new YDate, so the caller's YFCDate object
        // is not held by the entity.
        setEffective_From(YDate.newDate(aValue.getTime()));
    }

    /**
     * This is a Date type attribute which requires an Object type
     */
    protected YDate effective_To = null;

    public YDate getEffective_To() {
        // Bit 6 belongs to EffectiveTo.
        if (!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }
        return effective_To;
    }

    public void setEffective_To(YDate aValue) {
        if (!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }

        if (!equals(this.effective_To, aValue)) {
            YDate oldValue = this.effective_To;
            this.effective_To = aValue;
            flags.set(6);
            loadedFlags.set(6);
            propertySupport.firePropertyChange("EffectiveTo", oldValue, effective_To);
        }
    }

    public void setEffective_To(YFCDate aValue) {
        // Same null routing and millisecond conversion as the EffectiveFrom overload.
        if (aValue == null) {
            setEffective_To((YDate) aValue);
            return;
        }

        setEffective_To(YDate.newDate(aValue.getTime()));
    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String associated_Table = null;

    public String getAssociated_Table() {
        // Bit 7 belongs to AssociatedTable.
        if (!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        return associated_Table;
    }

    public void setAssociated_Table(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        if (!equals(this.associated_Table, aValue)) {
            String oldValue = this.associated_Table;
            this.associated_Table = aValue;
            flags.set(7);
            loadedFlags.set(7);
            propertySupport.firePropertyChange("AssociatedTable", oldValue, associated_Table);
        }

    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String associated_Key = null;

    public String getAssociated_Key() {
        // Bit 8 belongs to AssociatedKey, which is the value used to look up the associated item.
        if (!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        return associated_Key;
    }

    public void setAssociated_Key(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        if (!equals(this.associated_Key, aValue)) {
            String oldValue = this.associated_Key;
            this.associated_Key = aValue;
            flags.set(8);
            loadedFlags.set(8);
            propertySupport.firePropertyChange("AssociatedKey", oldValue, associated_Key);
        }

    }

    /**
     * This is a Primitive / String type attribute
     */
    protected double associated_Quantity = 0.00;

    /**
     * Bit 9 belongs to AssociatedQuantity; a new record reads 0.0 until it is set.
     */
    public double getAssociated_Quantity() {
        if (!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        return associated_Quantity;
    }

    public void setAssociated_Quantity(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        // Doubles are compared with the inherited equals overload, so setting the same quantity
        // again leaves bit 9 of flags clear.
        if (!equals(this.associated_Quantity, aValue)) {
            double oldValue = this.associated_Quantity;
            this.associated_Quantity = aValue;
            flags.set(9);
            loadedFlags.set(9);
            propertySupport.firePropertyChange("AssociatedQuantity", oldValue, associated_Quantity);
        }

    }

    /**
     * This is a Primitive / String type attribute
     */
    protected double priority = 0.00;

    /**
     * Bit 10 belongs to Priority, which also defaults to 0.0 on a new record.
     */
    public double getPriority() {
        if (!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        return priority;
    }

    public void setPriority(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        if (!equals(this.priority, aValue)) {
            double oldValue = this.priority;
            this.priority = aValue;
            flags.set(10);
            loadedFlags.set(10);
            propertySupport.firePropertyChange("Priority", oldValue, priority);
        }

    }

    /**
     * This attribute is used for optimistic locking
     */
    protected long lockid = 0;

    /**
     * Bit 11 belongs to Lockid, the optimistic-locking counter.
     */
    public long getLockid() {
        if (!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        return lockid;
    }

    public void setLockid(long aValue) {
        if (!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        if (!equals(this.lockid, aValue)) {
            long oldValue = this.lockid;
            this.lockid = aValue;
            flags.set(11);
            loadedFlags.set(11);
            propertySupport.firePropertyChange("Lockid", oldValue, lockid);
        }

    }

    /**
     * Fires a Lockid change event from the current value to newValue without storing it or setting
     * any flag. For example, with lockid 4, fireLockIdChange(5) reports 4 to 5 while the field
     * still holds 4.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange("Lockid", lockid, newValue);
    }

    /**
     * Time stamp when the record was created.
     */
    protected YTimestamp createts = null;

    public YTimestamp getCreatets() {
        // Bit 12 belongs to Createts, one of the six audit columns that unsetDBHKFields can clear.
        if (!isNewRecord() && !loadedFlags.get(12)) {
            loadRest();
        }
        return createts;
    }

    public void setCreatets(YTimestamp aValue) {
        if (!isNewRecord() && !loadedFlags.get(12)) {
            loadRest();
        }

        if (!equals(this.createts, aValue)) {
            YTimestamp oldValue = this.createts;
            this.createts = aValue;
            flags.set(12);
            loadedFlags.set(12);
            propertySupport.firePropertyChange("Createts", oldValue, createts);
        }
    }

    public void setCreatets(YFCDate aValue) {
        if (aValue == null) {
            // The cast through Object lets the null reach the YTimestamp overload instead of
            // recursing into this one.
            setCreatets((YTimestamp) (Object) aValue);
            return;
        }

        // Builds a new YTimestamp from the millisecond time, so the caller's object is not held by
        // the entity.
        setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
    }

    /**
     * Time stamp when the record was last modified.
     */
    protected YTimestamp modifyts = null;

    public YTimestamp getModifyts() {
        // Bit 13 belongs to Modifyts.
        if (!isNewRecord() && !loadedFlags.get(13)) {
            loadRest();
        }
        return modifyts;
    }

    public void setModifyts(YTimestamp aValue) {
        if (!isNewRecord() && !loadedFlags.get(13)) {
            loadRest();
        }

        if (!equals(this.modifyts, aValue)) {
            YTimestamp oldValue = this.modifyts;
            this.modifyts = aValue;
            flags.set(13);
            loadedFlags.set(13);
            propertySupport.firePropertyChange("Modifyts", oldValue, modifyts);
        }
    }

    public void setModifyts(YFCDate aValue) {
        if (aValue == null) {
            setModifyts((YTimestamp) (Object) aValue);
            return;
        }

        setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String createuserid = null;

    public String getCreateuserid() {
        // Bit 14 belongs to Createuserid.
        if (!isNewRecord() && !loadedFlags.get(14)) {
            loadRest();
        }
        return createuserid;
    }

    public void setCreateuserid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(14)) {
            loadRest();
        }
        if (!equals(this.createuserid, aValue)) {
            String oldValue = this.createuserid;
            this.createuserid = aValue;
            flags.set(14);
            loadedFlags.set(14);
            propertySupport.firePropertyChange("Createuserid", oldValue, createuserid);
        }
    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String modifyuserid = null;

    public String getModifyuserid() {
        // Bit 15 belongs to Modifyuserid.
        if (!isNewRecord() && !loadedFlags.get(15)) {
            loadRest();
        }
        return modifyuserid;
    }

    public void setModifyuserid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(15)) {
            loadRest();
        }
        if (!equals(this.modifyuserid, aValue)) {
            String oldValue = this.modifyuserid;
            this.modifyuserid = aValue;
            flags.set(15);
            loadedFlags.set(15);
            propertySupport.firePropertyChange("Modifyuserid", oldValue, modifyuserid);
        }
    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String createprogid = null;

    public String getCreateprogid() {
        // Bit 16 belongs to Createprogid.
        if (!isNewRecord() && !loadedFlags.get(16)) {
            loadRest();
        }
        return createprogid;
    }

    public void setCreateprogid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(16)) {
            loadRest();
        }
        if (!equals(this.createprogid, aValue)) {
            String oldValue = this.createprogid;
            this.createprogid = aValue;
            flags.set(16);
            loadedFlags.set(16);
            propertySupport.firePropertyChange("Createprogid", oldValue, createprogid);
        }

    }

    /**
     * This is a Primitive / String type attribute
     */
    protected String modifyprogid = null;

    public String getModifyprogid() {
        // Bit 17 belongs to Modifyprogid, the last of the eighteen tracked columns.
        if (!isNewRecord() && !loadedFlags.get(17)) {
            loadRest();
        }
        return modifyprogid;
    }

    public void setModifyprogid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(17)) {
            loadRest();
        }
        if (!equals(this.modifyprogid, aValue)) {
            String oldValue = this.modifyprogid;
            this.modifyprogid = aValue;
            flags.set(17);
            loadedFlags.set(17);
            propertySupport.firePropertyChange("Modifyprogid", oldValue, modifyprogid);
        }

    }

    /**
     * Tracked apart from loadedFlags, so setLoadedFlags and unsetDBHKFields leave the hangoff
     * cache untouched.
     */
    boolean parentItemLoaded = false;
    protected YFS_Item parentItem;

    public boolean isParentItemLoaded() {
        return parentItemLoaded;
    }

    public YFS_Item getParentItem() {
        // The first call runs the lookup; later calls return the cached result, even when the
        // lookup found nothing.
        if (!parentItemLoaded) {
            loadparentItem();
        }
        return parentItem;
    }

    public void setParentItem(YFS_Item aValue) {
        // Marks the hangoff as loaded even for null, so passing null suppresses any later lookup.
        parentItem = aValue;
        parentItemLoaded = true;
    }

    /**
     * Retrieves ParentItem corresponding to this Association, looked up by the parent key.
     */
    protected void loadparentItem() {
        // getParent_Key may itself call loadRest; a void key caches null and runs no query.
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(getParent_Key())) {
            setParentItem(null);
        } else {
            String whereClause = getParentItemWhereClausePS();
            // The single bound value matches the one placeholder in the where clause; it is passed
            // through fixDBStringForPS and typed as a String parameter named ItemKey.
            Object arr[] = {new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getParent_Key()), "String")};
            // The selected item, or null if none matched, is cached through setParentItem, so the
            // query runs at most once until the hangoff is set again.
            setParentItem((YFS_Item) YFS_ItemDBHome.getInstance().
                    selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
        }
    }

    /**
     * Generates where clause for parentItem based on required fields.
     */
    protected String getParentItemWhereClausePS() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        // The clause has exactly one placeholder, which lines up with the one-element argument
        // array built in loadparentItem; changing one requires changing the other.
        sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
        sbuf.append(')');
        return sbuf.toString();
    }

    boolean itemLoaded = false;
    protected YFS_Item item;

    public boolean isItemLoaded() {
        return itemLoaded;
    }

    public YFS_Item getItem() {
        if (!itemLoaded) {
            // Lazily runs loaditem once and then returns the cached value, null included.
            loaditem();
        }
        return item;
    }

    public void setItem(YFS_Item aValue) {
        item = aValue;
        // As with the parent item, setting null still marks the hangoff as loaded.
        itemLoaded = true;
    }

    /**
     * Retrieves Item corresponding to this Association, looked up by the associated key.
     */
    protected void loaditem() {
        // Uses the associated key rather than the parent key; a void key caches null without a
        // query.
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(getAssociated_Key())) {
            setItem(null);
        } else {
            String whereClause = getItemWhereClausePS();
            // Binds the associated key to the single placeholder, in the same way as the parent
            // lookup.
            Object arr[] = {new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getAssociated_Key()), "String")};
            setItem((YFS_Item) YFS_ItemDBHome.getInstance().
                    selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
        }
    }

    /**
     * Generates where clause for item based on required fields.
     */
    protected String getItemWhereClausePS() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        // Same clause text as the parent-item lookup; only the bound key differs.
        sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
        sbuf.append(')');
        return sbuf.toString();
    }

    public YFCEntity getParentDataSecurityEntity(String relationshipName) {
        return null;
    }

    public YFCEntity getLockingEntity() {
        // The entity is its own locking entity, so lock checks use this record's Lockid.
        return this;
    }

    private YFCElement aExtnDataElement = null;

    static {

        // Every attribute is put in the default group through the marker, so getXMLGroup answers
        // Association for each of the eighteen names.
        attributeGroupMap.put(ASSOCIATION_KEY, NULL_XML_GROUP);
        attributeGroupMap.put(PARENT_TABLE, NULL_XML_GROUP);
        attributeGroupMap.put(PARENT_KEY, NULL_XML_GROUP);
        attributeGroupMap.put(ASSOCIATION_TYPE, NULL_XML_GROUP);
        attributeGroupMap.put(ASSOCIATION_GROUP, NULL_XML_GROUP);
        attributeGroupMap.put(EFFECTIVE_FROM, NULL_XML_GROUP);
        attributeGroupMap.put(EFFECTIVE_TO, NULL_XML_GROUP);
        attributeGroupMap.put(ASSOCIATED_TABLE, NULL_XML_GROUP);
        attributeGroupMap.put(ASSOCIATED_KEY, NULL_XML_GROUP);
        attributeGroupMap.put(ASSOCIATED_QUANTITY, NULL_XML_GROUP);
        attributeGroupMap.put(PRIORITY, NULL_XML_GROUP);
        attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
        attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
        attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
        attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
        attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
        attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
        attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
        // The audit map gets the same eighteen names, so auditing with all attributes writes every
        // column.
        auditAttributeGroupMap.put(ASSOCIATION_KEY, NULL_XML_GROUP);
        auditAttributeGroupMap.put(PARENT_TABLE, NULL_XML_GROUP);
        auditAttributeGroupMap.put(PARENT_KEY, NULL_XML_GROUP);
        auditAttributeGroupMap.put(ASSOCIATION_TYPE, NULL_XML_GROUP);
        auditAttributeGroupMap.put(ASSOCIATION_GROUP, NULL_XML_GROUP);
        auditAttributeGroupMap.put(EFFECTIVE_FROM, NULL_XML_GROUP);
        auditAttributeGroupMap.put(EFFECTIVE_TO, NULL_XML_GROUP);
        auditAttributeGroupMap.put(ASSOCIATED_TABLE, NULL_XML_GROUP);
        auditAttributeGroupMap.put(ASSOCIATED_KEY, NULL_XML_GROUP);
        auditAttributeGroupMap.put(ASSOCIATED_QUANTITY, NULL_XML_GROUP);
        auditAttributeGroupMap.put(PRIORITY, NULL_XML_GROUP);
        auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
        auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
        auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
        auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
    }

    private void readExtnDataElement(YFCElement element) {
        // A null element leaves any previously read extension data in place.
        if (element == null) {
            return;
        }

        YFCElement extnElement = element.getChildElement("ExtnDataElement");

        if (extnElement != null) {
            // copy the element into a document of its own
            YFCDocument aDoc = YFCDocument.createDocument();
            // Importing into a fresh document gives the entity its own copy, detached from the
            // caller's input tree.
            YFCElement aElm = aDoc.importNode(extnElement, true);

            // A later read without an ExtnDataElement child keeps this stored copy, because the
            // field is replaced only when the child is present.
            aExtnDataElement = aElm;
        }

    }

    private YFCElement getExtnDataElement() {
        return aExtnDataElement;
    }

    public void setAttributes(YFCElement element) {
        // The before extension sees the entity before any attribute from the element has been
        // applied.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);

        // Only attributes present on the element are applied, so absent ones keep their current
        // values, and each setter may first trigger loadRest on a persisted record.
        if (element.hasAttribute(ASSOCIATION_KEY)) {
            String Association_KeyValue = element.getAttribute(ASSOCIATION_KEY);
            // A null string value is stored as a single space instead of null.
            Association_KeyValue = (Association_KeyValue == null) ? " " : Association_KeyValue;
            setAssociation_Key(Association_KeyValue);
        }
        if (element.hasAttribute(PARENT_TABLE)) {
            String Parent_TableValue = element.getAttribute(PARENT_TABLE);
            Parent_TableValue = (Parent_TableValue == null) ? " " : Parent_TableValue;
            setParent_Table(Parent_TableValue);
        }
        if (element.hasAttribute(PARENT_KEY)) {
            String Parent_KeyValue = element.getAttribute(PARENT_KEY);
            Parent_KeyValue = (Parent_KeyValue == null) ? " " : Parent_KeyValue;
            setParent_Key(Parent_KeyValue);
        }
        if (element.hasAttribute(ASSOCIATION_TYPE)) {
            String Association_TypeValue = element.getAttribute(ASSOCIATION_TYPE);
            Association_TypeValue = (Association_TypeValue == null) ? " " : Association_TypeValue;
            setAssociation_Type(Association_TypeValue);
        }
        if (element.hasAttribute(ASSOCIATION_GROUP)) {
            String Association_GroupValue = element.getAttribute(ASSOCIATION_GROUP);
            Association_GroupValue = (Association_GroupValue == null) ? " " : Association_GroupValue;
            setAssociation_Group(Association_GroupValue);
        }
        // Dates, timestamps and numbers get no blank substitute; the parsed value goes straight to
        // the setter.
        if (element.hasAttribute(EFFECTIVE_FROM)) {
            YDate Effective_FromValue = element.getYDateAttribute(EFFECTIVE_FROM);
            setEffective_From(Effective_FromValue);
        }
        if (element.hasAttribute(EFFECTIVE_TO)) {
            YDate Effective_ToValue = element.getYDateAttribute(EFFECTIVE_TO);
            setEffective_To(Effective_ToValue);
        }
        if (element.hasAttribute(ASSOCIATED_TABLE)) {
            String Associated_TableValue = element.getAttribute(ASSOCIATED_TABLE);
            Associated_TableValue = (Associated_TableValue == null) ? " " : Associated_TableValue;
            setAssociated_Table(Associated_TableValue);
        }
        if (element.hasAttribute(ASSOCIATED_KEY)) {
            String Associated_KeyValue = element.getAttribute(ASSOCIATED_KEY);
            Associated_KeyValue = (Associated_KeyValue == null) ? " " : Associated_KeyValue;
            setAssociated_Key(Associated_KeyValue);
        }
        // Quantity and priority are parsed as doubles and Lockid as a long by the element's typed
        // getters.
        if (element.hasAttribute(ASSOCIATED_QUANTITY)) {
            double Associated_QuantityValue = element.getDoubleAttribute(ASSOCIATED_QUANTITY);
            setAssociated_Quantity(Associated_QuantityValue);
        }
        if (element.hasAttribute(PRIORITY)) {
            double PriorityValue = element.getDoubleAttribute(PRIORITY);
            setPriority(PriorityValue);
        }
        if (element.hasAttribute(LOCKID)) {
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
            String CreateuseridValue = element.getAttribute(CREATEUSERID);
            CreateuseridValue = (CreateuseridValue == null) ? " " : CreateuseridValue;
            setCreateuserid(CreateuseridValue);
        }
        if (element.hasAttribute(MODIFYUSERID)) {
            String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
            ModifyuseridValue = (ModifyuseridValue == null) ? " " : ModifyuseridValue;
            setModifyuserid(ModifyuseridValue);
        }
        if (element.hasAttribute(CREATEPROGID)) {
            String CreateprogidValue = element.getAttribute(CREATEPROGID);
            CreateprogidValue = (CreateprogidValue == null) ? " " : CreateprogidValue;
            setCreateprogid(CreateprogidValue);
        }
        if (element.hasAttribute(MODIFYPROGID)) {
            String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
            ModifyprogidValue = (ModifyprogidValue == null) ? " " : ModifyprogidValue;
            setModifyprogid(ModifyprogidValue);
        }
        // An Operation attribute sets the DB action that the surrounding framework reads,
        // alongside the column values.
        if (element.hasAttribute("Operation")) {
            setDBAction(element.getAttribute("Operation"));
        }
        // ValidateDeleteCascade is read as a boolean and passed to the inherited setter.
        if (element.hasAttribute("ValidateDeleteCascade")) {
            setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
        }


        // The after extension runs once all attributes from the element are in place.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
    }

    public void setExtendedAttributes(YFCElement element) {
    }

    public void copyFrom(YFS_AssociationBase other) {
        // The context is taken over only when the source has one, so a source without a context
        // leaves this entity's own context unchanged.
        YFCDBContext ctx = other.getDBContext();
        if (ctx != null) {
            setDBContext(ctx);
        }
        // Reading through the source's getters may load the source from the database; writing
        // through this entity's setters marks as modified only the fields whose values differ.
        String Association_KeyValue = other.getAssociation_Key();
        setAssociation_Key(Association_KeyValue);
        String Parent_TableValue = other.getParent_Table();
        setParent_Table(Parent_TableValue);
        String Parent_KeyValue = other.getParent_Key();
        setParent_Key(Parent_KeyValue);
        String Association_TypeValue = other.getAssociation_Type();
        setAssociation_Type(Association_TypeValue);
        String Association_GroupValue = other.getAssociation_Group();
        setAssociation_Group(Association_GroupValue);
        YDate Effective_FromValue = other.getEffective_From();
        // Dates are cloned so that the two entities do not share one mutable date object.
        setEffective_From((YDate) (Effective_FromValue == null ? null : Effective_FromValue.clone()));
        YDate Effective_ToValue = other.getEffective_To();
        setEffective_To((YDate) (Effective_ToValue == null ? null : Effective_ToValue.clone()));
        String Associated_TableValue = other.getAssociated_Table();
        setAssociated_Table(Associated_TableValue);
        String Associated_KeyValue = other.getAssociated_Key();
        setAssociated_Key(Associated_KeyValue);
        // Primitive columns are copied by value through the setters.
        double Associated_QuantityValue = other.getAssociated_Quantity();
        setAssociated_Quantity(Associated_QuantityValue);
        double PriorityValue = other.getPriority();
        setPriority(PriorityValue);
        long LockidValue = other.getLockid();
        setLockid(LockidValue);
        YTimestamp CreatetsValue = other.getCreatets();
        // Timestamps are cloned for the same reason as dates.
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


    }

    /**
     * Applies only the key and the seven business-key fields that equals compares, using the same
     * single-space rule for null strings; AssociationGroup and the other columns are ignored.
     */
    public void setUniqueAttributes(YFCElement element) {

        if (element.hasAttribute(ASSOCIATION_KEY)) {
            String Association_KeyValue = element.getAttribute(ASSOCIATION_KEY);
            Association_KeyValue = (Association_KeyValue == null) ? " " : Association_KeyValue;
            setAssociation_Key(Association_KeyValue);
        }
        if (element.hasAttribute(PARENT_TABLE)) {
            String Parent_TableValue = element.getAttribute(PARENT_TABLE);
            Parent_TableValue = (Parent_TableValue == null) ? " " : Parent_TableValue;
            setParent_Table(Parent_TableValue);
        }
        if (element.hasAttribute(PARENT_KEY)) {
            String Parent_KeyValue = element.getAttribute(PARENT_KEY);
            Parent_KeyValue = (Parent_KeyValue == null) ? " " : Parent_KeyValue;
            setParent_Key(Parent_KeyValue);
        }
        if (element.hasAttribute(ASSOCIATION_TYPE)) {
            String Association_TypeValue = element.getAttribute(ASSOCIATION_TYPE);
            Association_TypeValue = (Association_TypeValue == null) ? " " : Association_TypeValue;
            setAssociation_Type(Association_TypeValue);
        }
        if (element.hasAttribute(EFFECTIVE_FROM)) {
            YDate Effective_FromValue = element.getYDateAttribute(EFFECTIVE_FROM);
            setEffective_From(Effective_FromValue);
        }
        if (element.hasAttribute(EFFECTIVE_TO)) {
            YDate Effective_ToValue = element.getYDateAttribute(EFFECTIVE_TO);
            setEffective_To(Effective_ToValue);
        }
        if (element.hasAttribute(ASSOCIATED_TABLE)) {
            String Associated_TableValue = element.getAttribute(ASSOCIATED_TABLE);
            Associated_TableValue = (Associated_TableValue == null) ? " " : Associated_TableValue;
            setAssociated_Table(Associated_TableValue);
        }
        if (element.hasAttribute(ASSOCIATED_KEY)) {
            String Associated_KeyValue = element.getAttribute(ASSOCIATED_KEY);
            Associated_KeyValue = (Associated_KeyValue == null) ? " " : Associated_KeyValue;
            setAssociated_Key(Associated_KeyValue);
        }

    }

    /**
     * Checks to see if two objects with similar attributes are available or not
     *
     * @param o Object to be compared to
     * @returns boolean which is true if entities match
     */
    public boolean equals(Object o) {
        // Any object that is not a YFS_AssociationBase, including null, is unequal.
        if (o == null || !(o instanceof YFS_AssociationBase)) {
            return false;
        }
        YFS_AssociationBase other = (YFS_AssociationBase) o;

        // When both sides carry an association key, only the keys are compared. For example, keys
        // A and A are equal even if every other field differs, while keys A and B are unequal.
        if (getAssociation_Key() != null && other.getAssociation_Key() != null) {
            return equals(getAssociation_Key(), other.getAssociation_Key());
        }

        else if ((getParent_Table() == null && getParent_Key() == null && getAssociation_Type() == null &&
                getEffective_From() == null && getEffective_To() == null && getAssociated_Table() == null && getAssociated_Key
                () == null) ||
                (other.getParent_Table() == null && other.getParent_Key() == null && other.getAssociation_Type() == null &&
                        other.getEffective_From() == null && other.getEffective_To() == null && other.getAssociated_Table() == null &&
                        other
                        .getAssociated_Key() == null)) {
            // Reached when at least one side has no key; if either side has all seven business-key
            // fields null, the entities are treated as unequal.
            return false;
        }

        // Otherwise all seven business-key fields must match pairwise under the inherited equals
        // helper.
        return equals(getParent_Table(), other.getParent_Table()) && equals(getParent_Key(), other.getParent_Key()) &&
                equals(getAssociation_Type(), other.getAssociation_Type()) && equals(getEffective_From(), other.getEffective_From()) &&
                equals(getEffective_To(), other.getEffective_To()) && equals(getAssociated_Table(), other.getAssociated_Table()) &&
                equals(getAssociated_Key(), other.getAssociated_Key());

    }

    public boolean equals(YFCElement element) {
        // Builds a throwaway new record in the same context, so no loadRest runs on it, fills it
        // from the element's unique attributes and compares it through equals(Object).
        YFS_Association other = YFS_Association.newInstance(getDBContext());
        other.setUniqueAttributes(element);
        return equals(other);
    }

    /**
     * Returns the hashCode of the primary key if it is set, otherwise the result of the super class
     */
    public int hashCode() {
        // Hashes by the association key when one is set; without a key it falls back to the
        // superclass hash.
        if (getAssociation_Key() != null) {
            return getAssociation_Key().hashCode();
        }
        return super.hashCode();
    }

    /**
     * To get the main entity object in xml form with specific attributes as per the template. The apis can
     * decide what attributes needs to be returned back by passing the required template.
     */
    public YFCElement getXML(
            YFCDocument doc, YFCElement template)
    {
        return getXML(doc, template, ASSOCIATION_XMLNAME);
    }

    public YFCElement getXML(
            YFCDocument doc, YFCElement template, String elementName)
    {

        YFCEPGetXMLContent epdata = null;
        // The content object is created only when a before extension is registered; it is reused
        // for the after extension when one exists.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_AssociationBase.EP_BEFORE_GET_XML)) {
            epdata = new YFCEPGetXMLContent(this, doc, template);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_AssociationBase.EP_BEFORE_GET_XML,
                    epdata);
        }
        // The element is created in the given document but not appended anywhere; the caller
        // attaches the returned element.
        YFCElement retVal = doc.createElement(elementName);

        // The template's attributes decide which columns are written; see writeXML.
        getMyXML(retVal, template);

        if (template != null) {
            Iterator i = template.getChildren();
            while (i.hasNext()) {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();


                // A ParentItem child in the template triggers the parent lookup and nests the
                // item's XML built from that child template.
                if ("ParentItem".equals(tagName)) {
                    getParentItemXML(retVal, tmpNode);
                    continue;
                }

                // An Item child does the same for the item looked up by the associated key; any
                // other child tag adds nothing here.
                if ("Item".equals(tagName)) {
                    getItemXML(retVal, tmpNode);
                    continue;
                }



            }
        }

        if (getExtnDataElement() != null) {
            // extension data is only copied when there is no template or the template asks for it
            if ((template == null) || (template.getChildElement("ExtnDataElement") != null)) {
                // Extension data is added when the template is null or asks for ExtnDataElement;
                // without stored extension data, nothing is added.
                retVal.importNode(getExtnDataElement());
            }
        }


        if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_AssociationBase.EP_AFTER_GET_XML)) {
            if (epdata == null) {
                epdata = new YFCEPGetXMLContent(this, doc, template);
            }
            // The after extension receives the built element and may replace it; the element left
            // in epdata is what gets returned.
            epdata.retVal = retVal;
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_AssociationBase.EP_AFTER_GET_XML,
                    epdata);
            retVal = epdata.retVal;
        }
        return retVal;
    }

    public YFCElement basicGetXML(
            YFCDocument doc)
    {
        YFCElement retVal = doc.createElement(ASSOCIATION_XMLNAME);
        // Writes every column from this object with no template or group filtering.
        this.writeXML(retVal, null, null, this);
        return retVal;
    }

    public final YFCElement basicDBGetXML(
            YFCDocument doc)
    {
        YFCElement retVal = doc.createElement(ASSOCIATION_XMLNAME);
        // Reads the values through a plain YFS_AssociationBase copy, so getters overridden in a
        // subclass are not used for this output.
        this.writeXML(retVal, null, null, this.getBaseCopy());
        return retVal;
    }

    protected void getMyXML(
            YFCElement retVal, YFCElement template)
    {

        // Columns are written through writeXML with a null group, filtered by the template's
        // attributes.
        writeXML(retVal, null, template, this);
        if (template != null) {
            Iterator i = template.getChildren();
            while (i.hasNext()) {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();
            }
        }

    }

    protected void getParentItemXML(
            YFCElement retVal, YFCElement template)
    {

        // When no parent item exists after the lookup, nothing is appended.
        if (getParentItem() == null) {
            return;
        }
        // The nested element is built in the same owner document and named ParentItem, with the
        // template child deciding its attributes.
        YFCElement child = getParentItem().getXML(retVal.getOwnerDocument(),
                template, "ParentItem");
        retVal.appendChild(child);

    }

    protected void getItemXML(
            YFCElement retVal, YFCElement template)
    {

        // No associated item means no Item child is appended.
        if (getItem() == null) {
            return;
        }
        YFCElement child = getItem().getXML(retVal.getOwnerDocument(), template,
                "Item");
        retVal.appendChild(child);

    }

    private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_AssociationBase obj) {
        YFCElement element = aElement;
        boolean includeAll = false;
        // A null template, or one with no attributes, writes all eighteen columns. For example, a
        // template of Association with only ParentKey writes just ParentKey, while an empty
        // Association template writes everything.
        Map amap = (template == null) ? null : template.getAttributes();
        if (amap == null || amap.size() == 0) {
            includeAll = true;
        }

        if (groupName == null) {
            if (includeAll || template.hasAttribute(ASSOCIATION_KEY))
                element.setAttribute(ASSOCIATION_KEY, ((YFS_AssociationBase) obj).getAssociation_Key());
            if (includeAll || template.hasAttribute(PARENT_TABLE))
                element.setAttribute(PARENT_TABLE, ((YFS_AssociationBase) obj).getParent_Table());
            if (includeAll || template.hasAttribute(PARENT_KEY))
                element.setAttribute(PARENT_KEY, ((YFS_AssociationBase) obj).getParent_Key());
            if (includeAll || template.hasAttribute(ASSOCIATION_TYPE))
                element.setAttribute(ASSOCIATION_TYPE, ((YFS_AssociationBase) obj).getAssociation_Type());
            if (includeAll || template.hasAttribute(ASSOCIATION_GROUP))
                element.setAttribute(ASSOCIATION_GROUP, ((YFS_AssociationBase) obj).getAssociation_Group());
            if (includeAll || template.hasAttribute(EFFECTIVE_FROM))
                element.setAttribute(EFFECTIVE_FROM, ((YFS_AssociationBase) obj).getEffective_From());
            if (includeAll || template.hasAttribute(EFFECTIVE_TO))
                element.setAttribute(EFFECTIVE_TO, ((YFS_AssociationBase) obj).getEffective_To());
            if (includeAll || template.hasAttribute(ASSOCIATED_TABLE))
                element.setAttribute(ASSOCIATED_TABLE, ((YFS_AssociationBase) obj).getAssociated_Table());
            if (includeAll || template.hasAttribute(ASSOCIATED_KEY))
                element.setAttribute(ASSOCIATED_KEY, ((YFS_AssociationBase) obj).getAssociated_Key());
            // The quantity is written through setQtyAttribute; Priority and Lockid go through
            // plain setAttribute overloads.
            if (includeAll || template.hasAttribute(ASSOCIATED_QUANTITY))
                element.setQtyAttribute(ASSOCIATED_QUANTITY, ((YFS_AssociationBase) obj).getAssociated_Quantity());
            if (includeAll || template.hasAttribute(PRIORITY))
                element.setAttribute(PRIORITY, ((YFS_AssociationBase) obj).getPriority());
            if (includeAll || template.hasAttribute(LOCKID))
                element.setAttribute(LOCKID, ((YFS_AssociationBase) obj).getLockid());
            if (includeAll || template.hasAttribute(CREATETS))
                element.setAttribute(CREATETS, ((YFS_AssociationBase) obj).getCreatets());
            if (includeAll || template.hasAttribute(MODIFYTS))
                element.setAttribute(MODIFYTS, ((YFS_AssociationBase) obj).getModifyts());
            if (includeAll || template.hasAttribute(CREATEUSERID))
                element.setAttribute(CREATEUSERID, ((YFS_AssociationBase) obj).getCreateuserid());
            if (includeAll || template.hasAttribute(MODIFYUSERID))
                element.setAttribute(MODIFYUSERID, ((YFS_AssociationBase) obj).getModifyuserid());
            if (includeAll || template.hasAttribute(CREATEPROGID))
                element.setAttribute(CREATEPROGID, ((YFS_AssociationBase) obj).getCreateprogid());
            if (includeAll || template.hasAttribute(MODIFYPROGID))
                element.setAttribute(MODIFYPROGID, ((YFS_AssociationBase) obj).getModifyprogid());
        }
        else {
            // With a group name, no column attributes are written; only an empty child element
            // named after the group is appended. Every call in this class passes a null group.
            YFCElement el = element.getOwnerDocument().createElement(groupName);
            element.appendChild(el);
            element = el;
        }
    }

    /**
     * This internal method is used to load a java object from a XML file. It loads all
     * primitive attributes, the hangoff elements and the extension data element.
     *
     * @param element     XML element from which the codevalue attributes should be loaded.
     * @return a copy of this object as it was before reading
     */
    public final YFS_AssociationBase basicReadXML(YFCElement element) {

        // The clone is taken before anything changes, so the returned object holds the state from
        // before the read.
        YFS_AssociationBase retVal = (YFS_AssociationBase) clone();

        // Column attributes are applied first, so the hangoff readers below run against the
        // updated key values.
        this.setAttributes(element);

        // The parent item is handled before the associated item; each reader records prior hangoff
        // state on the snapshot.
        readParentItemXML(element, retVal);
        readItemXML(element, retVal);

        // Extension data is read last and replaces the stored copy only when the element carries
        // one.
        this.readExtnDataElement(element);
        return retVal;
    }
    public YFS_Association readXML(
            YFCElement element) {

        // The before extension gets no old value, because none exists yet.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
        }

        // The returned snapshot is this entity's state before the read.
        YFS_Association oldVal = (YFS_Association) this.basicReadXML(element);

        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
            // The after extension receives the element together with the pre-read snapshot.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
        }
        return oldVal;

    }
    public final void customReadXML(
            YFCElement element)
    {
    }

    /**
     * This reads the hangoff fields from the XML element
     *
     * @param element     XML element from which the attributes should be loaded.
     * @param retVal      object which stores the hangoff information retrieved from xml
     */
    protected void readParentItemXML(
            YFCElement element, YFS_AssociationBase retVal)
    {
        // Nothing changes when the element has no ParentItem child.
        YFCElement ParentItemElement = element.getChildElement("ParentItem");
        if (ParentItemElement != null) {
            // getParentItem may run the database lookup before the XML is applied.
            YFS_Item parentItem = getParentItem();
            YFS_Item newParentItem = null;
            // When no parent item exists, a new one is built in this context from the XML; the
            // snapshot is not updated in this case.
            if (parentItem == null) {
                newParentItem = YFS_Item.newInstance(getDBContext());
                newParentItem.readXML(ParentItemElement);
            }
            else {
                // For an existing parent item, its readXML return value is stored on the snapshot
                // as the prior hangoff, while the live item, now updated, stays on this entity.
                YFS_Item temp = parentItem.readXML(ParentItemElement);
                newParentItem = parentItem;
                retVal.parentItemLoaded = true;
                retVal.parentItem = temp;
            }
            // Re-setting the hangoff marks it as loaded, so no later lookup replaces the item read
            // from XML.
            setParentItem(newParentItem);
        }

    }

    /**
     * This reads the hangoff fields from the XML element
     *
     * @param element     XML element from which the attributes should be loaded.
     * @param retVal      object which stores the hangoff information retrieved from xml
     */
    protected void readItemXML(
            YFCElement element, YFS_AssociationBase retVal)
    {
        // Mirrors readParentItemXML for the Item child and the associated item.
        YFCElement ItemElement = element.getChildElement("Item");
        if (ItemElement != null) {
            YFS_Item item = getItem();
            YFS_Item newItem = null;
            if (item == null) {
                newItem = YFS_Item.newInstance(getDBContext());
                newItem.readXML(ItemElement);
            }
            else {
                // The updated item stays on this entity, while its readXML return value goes onto
                // the snapshot.
                YFS_Item temp = item.readXML(ItemElement);
                newItem = item;
                retVal.itemLoaded = true;
                retVal.item = temp;
            }
            setItem(newItem);
        }

    }

    /**
     * Maps an attribute name to its getter method.
     *
     * @param attrName    Name of attribute as appears in the XML file. Such name corresponds
     *                    to a getter method
     *
     * @return The value of the attribute as found in the java object, or null if the name is unknown
     */
    public Object getAttrForXMLName(
            String attrName)
    {
        // Names are matched case-sensitively against the attribute constants; an unknown name
        // falls through to null.
        if (ASSOCIATION_KEY.equals(attrName))
            return getAssociation_Key();
        if (PARENT_TABLE.equals(attrName))
            return getParent_Table();
        if (PARENT_KEY.equals(attrName))
            return getParent_Key();
        if (ASSOCIATION_TYPE.equals(attrName))
            return getAssociation_Type();
        if (ASSOCIATION_GROUP.equals(attrName))
            return getAssociation_Group();
        if (EFFECTIVE_FROM.equals(attrName))
            return getEffective_From();
        if (EFFECTIVE_TO.equals(attrName))
            return getEffective_To();
        if (ASSOCIATED_TABLE.equals(attrName))
            return getAssociated_Table();
        if (ASSOCIATED_KEY.equals(attrName))
            return getAssociated_Key();
        // Primitive columns come back autoboxed, doubles as Double and Lockid as Long, matching
        // getAttributeType.
        if (ASSOCIATED_QUANTITY.equals(attrName))
            return getAssociated_Quantity();
        if (PRIORITY.equals(attrName))
            return getPriority();
        if (LOCKID.equals(attrName))
            return getLockid();
        if (CREATETS.equals(attrName))
            return getCreatets();
        if (MODIFYTS.equals(attrName))
            return getModifyts();
        if (CREATEUSERID.equals(attrName))
            return getCreateuserid();
        if (MODIFYUSERID.equals(attrName))
            return getModifyuserid();
        if (CREATEPROGID.equals(attrName))
            return getCreateprogid();
        if (MODIFYPROGID.equals(attrName))
            return getModifyprogid();
        return null;
    }

    /**
     * Maps an attribute name to its setter method.
     *
     * @param attrName       Name of the attribute as appears in the XML file. Such name
     *                       corresponds to a setter method of the object.
     * @param o              Value to be set by the setter methd
     */
    public void setAttrForXMLName(
            String attrName, Object o)
    {
        // String and date values are cast, so a value of the wrong type throws ClassCastException;
        // an unknown name does nothing.
        if (ASSOCIATION_KEY.equals(attrName)) {
            setAssociation_Key((String) o);
            return;
        }
        if (PARENT_TABLE.equals(attrName)) {
            setParent_Table((String) o);
            return;
        }
        if (PARENT_KEY.equals(attrName)) {
            setParent_Key((String) o);
            return;
        }
        if (ASSOCIATION_TYPE.equals(attrName)) {
            setAssociation_Type((String) o);
            return;
        }
        if (ASSOCIATION_GROUP.equals(attrName)) {
            setAssociation_Group((String) o);
            return;
        }
        if (EFFECTIVE_FROM.equals(attrName)) {
            setEffective_From((YDate) o);
            return;
        }
        if (EFFECTIVE_TO.equals(attrName)) {
            setEffective_To((YDate) o);
            return;
        }
        if (ASSOCIATED_TABLE.equals(attrName)) {
            setAssociated_Table((String) o);
            return;
        }
        if (ASSOCIATED_KEY.equals(attrName)) {
            setAssociated_Key((String) o);
            return;
        }
        if (ASSOCIATED_QUANTITY.equals(attrName)) {
            // Only a Double is accepted. For example, an Integer 3 falls through every later check
            // and nothing is set, while 3.0 as a Double sets the quantity to 3.0.
            if (o instanceof Double) {
                setAssociated_Quantity((Double) o);
                return;
            }
        }
        if (PRIORITY.equals(attrName)) {
            if (o instanceof Double) {
                setPriority((Double) o);
                return;
            }
        }
        if (LOCKID.equals(attrName)) {
            // Lockid accepts only a Long; any other type is ignored in the same way.
            if (o instanceof Long) {
                setLockid((Long) o);
                return;
            }
        }
        if (CREATETS.equals(attrName)) {
            // A non-YTimestamp value fails the cast with ClassCastException.
            setCreatets((YTimestamp) o);
            return;
        }
        if (MODIFYTS.equals(attrName)) {
            setModifyts((YTimestamp) o);
            return;
        }
        if (CREATEUSERID.equals(attrName)) {
            setCreateuserid((String) o);
            return;
        }
        if (MODIFYUSERID.equals(attrName)) {
            setModifyuserid((String) o);
            return;
        }
        if (CREATEPROGID.equals(attrName)) {
            setCreateprogid((String) o);
            return;
        }
        if (MODIFYPROGID.equals(attrName)) {
            setModifyprogid((String) o);
            return;
        }
    }

    public static Class getAttributeType(
            String attrName)
    {
        // Returns the boxed or object type of each column, consistent with what getAttrForXMLName
        // returns; getMyAudit prints these classes as DataType.
        if (ASSOCIATION_KEY.equals(attrName)) {
            return String.class;
        }
        if (PARENT_TABLE.equals(attrName)) {
            return String.class;
        }
        if (PARENT_KEY.equals(attrName)) {
            return String.class;
        }
        if (ASSOCIATION_TYPE.equals(attrName)) {
            return String.class;
        }
        if (ASSOCIATION_GROUP.equals(attrName)) {
            return String.class;
        }
        if (EFFECTIVE_FROM.equals(attrName)) {
            return YDate.class;
        }
        if (EFFECTIVE_TO.equals(attrName)) {
            return YDate.class;
        }
        if (ASSOCIATED_TABLE.equals(attrName)) {
            return String.class;
        }
        if (ASSOCIATED_KEY.equals(attrName)) {
            return String.class;
        }
        if (ASSOCIATED_QUANTITY.equals(attrName)) {
            return Double.class;
        }
        if (PRIORITY.equals(attrName)) {
            return Double.class;
        }
        if (LOCKID.equals(attrName)) {
            return Long.class;
        }
        if (CREATETS.equals(attrName)) {
            return YTimestamp.class;
        }
        if (MODIFYTS.equals(attrName)) {
            return YTimestamp.class;
        }
        if (CREATEUSERID.equals(attrName)) {
            return String.class;
        }
        if (MODIFYUSERID.equals(attrName)) {
            return String.class;
        }
        if (CREATEPROGID.equals(attrName)) {
            return String.class;
        }
        if (MODIFYPROGID.equals(attrName)) {
            return String.class;
        }
        // An unknown name yields null.
        return null;
    }

    /**
     * Entity "filter" callback. This implementation returns the given object unchanged.
     */
    public YFS_Association applyRecordFilter(YFCDBContext ctx, YFS_Association anObject) {
        return anObject;
    }

    /**
     * Returns clone of the object.
     */
    public Object clone() {
        try {
            // The superclass clone gives the copy; cloneFields then replaces its BitSets and date
            // objects with independent copies.
            YFS_AssociationBase obj = (YFS_AssociationBase) super.clone();
            this.cloneFields(obj);
            return obj;
        }
        catch (CloneNotSupportedException ex) {
            // A clone failure is reported as a null result rather than an exception.
            return null;
        }
    }

    public final YFS_AssociationBase getBaseCopy() {
        // The copy is of the exact base class, keeps the new-record state and the context, and
        // gets its fields through cloneFields.
        YFS_AssociationBase obj = new YFS_AssociationBase();
        obj.setNewRecord(this.isNewRecord());
        obj.setDBContext(this.getDBContext());
        this.cloneFields(obj);
        return obj;
    }

    private final void cloneFields(YFS_AssociationBase obj) {
        // Cloning the BitSets keeps the copy's change and load tracking separate from this
        // entity's.
        obj.flags = (BitSet) flags.clone();
        obj.loadedFlags = (BitSet) loadedFlags.clone();
        // Strings are shared, which is harmless because they are immutable; hangoff items and
        // extension data are not copied here.
        obj.association_Key = association_Key;
        obj.parent_Table = parent_Table;
        obj.parent_Key = parent_Key;
        obj.association_Type = association_Type;
        obj.association_Group = association_Group;
        // Dates and timestamps are cloned so later changes to one object do not show in the other.
        obj.effective_From = effective_From == null ? null : (YDate) effective_From.clone();
        obj.effective_To = effective_To == null ? null : (YDate) effective_To.clone();
        obj.associated_Table = associated_Table;
        obj.associated_Key = associated_Key;
        obj.associated_Quantity = associated_Quantity;
        obj.priority = priority;
        obj.lockid = lockid;
        obj.createts = createts == null ? null : (YTimestamp) createts.clone();
        obj.modifyts = modifyts == null ? null : (YTimestamp) modifyts.clone();
        obj.createuserid = createuserid;
        obj.modifyuserid = modifyuserid;
        obj.createprogid = createprogid;
        obj.modifyprogid = modifyprogid;

    }

    /**
     * This function invokes an extension point and if there is a user exit registered for that extension
     * point the flow is transferred to that user exit.
     */
    public void update() {

        // The before extension runs, then the home update, then the after extension; an exception
        // from any step stops the steps after it.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
        YFS_AssociationDBHome.getInstance().update(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);

    }
    /**
     * This function invokes an extension point and if there is a user exit registered for that extension
     * point the flow is transferred to that user exit.
     */
    public void updateRecursive() {

        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
        // Same wrapping as update, with the recursive home call in between.
        YFS_AssociationDBHome.getInstance().updateRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);

    }

    /**
     * Updates the record without the lock check. This function will not trigger any extension point.
     */
    public void updateNoCheck() {
        // Goes straight to the home, with no extension points.
        YFS_AssociationDBHome.getInstance().updateNoCheck(getDBContext(), this);
    }

    /**
     * This function marks the object for insertion in to the database.
     */
    public void insert() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
        // Extension points surround the home insert in the same order as update.
        YFS_AssociationDBHome.getInstance().insert(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
    }
    public void insertNoKeyGen() {


        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
        // Data-security extensions run after the before extension point and before the home
        // insert.
        invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
        YFS_AssociationDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
    }

    /**
     * Validates and marks the object for recursive deletion, calling the delete extension points around it.
     */
    public void deleteRecursive() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
        // Validation runs after the before extension and before the home delete, so an exception
        // from validateDelete keeps the record from being marked for deletion.
        validateDelete();
        YFS_AssociationDBHome.getInstance().deleteRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
    }
    /**
     * Deletes the record without the lock check. This function will not trigger any extension point.
     */
    public void deleteNoCheck() {
        // Skips the extension points and validation that deleteRecursive runs.
        YFS_AssociationDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    }


    /**
     * Marks the object for deletion.
     */
    public void delete() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
        // Unlike deleteRecursive, this call does not invoke validateDelete.
        YFS_AssociationDBHome.getInstance().delete(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
    }


    public void validateDelete() throws YFCDBException {
        // No checks of its own run here; only the before and after validation extensions are
        // invoked, and either one may throw to stop a recursive delete.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);

        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);

    }


    /*
     *  Builds the audit detail element with the business key IDs and the audited attributes.
     *  Subclass will override this method to populate Audit XML
     */
    public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {


        // Local names for the attribute names used on the ID elements.
        String name = "Name", dataType = "DataType", value = "Value";
        String elementName = sElementName;
        String[] sAuditedAttr = null;
        Set cAuditedAttr = null;
        Set cFullAuditedAttr = getAuditXMLAttributeNames();
        // With bAuditAllAttr, all eighteen audit names are written; otherwise only the attributes
        // changed since the AuditCheckpoint checkpoint are written.
        if (bAuditAllAttr) {
            cAuditedAttr = cFullAuditedAttr;
            sAuditedAttr = new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        } else {
            cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
            sAuditedAttr = new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }

        // A void element name falls back to AuditDetail.
        if (com.pelmevel.yfc.util.YFCCommon.isVoid(elementName)) {
            elementName = "AuditDetail";
        }

        YFCElement eAuditDetail = doc.createElement(elementName);
        eAuditDetail.setAttribute("AuditType", "Association");
        // With nothing to audit, the element carries only AuditType and no IDs or Attributes
        // children.
        if (sAuditedAttr == null || sAuditedAttr.length == 0) {
            return eAuditDetail;
        }
        // business key of the entity
        YFCElement ids = eAuditDetail.createChild("IDs");
        YFCElement id = null;

        // The IDs block always lists the seven business-key fields, whichever attributes changed;
        // a null value is written as the text null because of the string concatenation.
        id = ids.createChild("ID");
        id.setAttribute(name, "ParentTable");
        id.setAttribute(value, "" + getValue("ParentTable"));
        // Class.toString gives text such as class java.lang.String for the DataType attribute.
        id.setAttribute(dataType, getAttributeType("ParentTable").toString());

        id = ids.createChild("ID");
        id.setAttribute(name, "ParentKey");
        id.setAttribute(value, "" + getValue("ParentKey"));
        id.setAttribute(dataType, getAttributeType("ParentKey").toString());

        id = ids.createChild("ID");
        id.setAttribute(name, "AssociationType");
        id.setAttribute(value, "" + getValue("AssociationType"));
        id.setAttribute(dataType, getAttributeType("AssociationType").toString());

        id = ids.createChild("ID");
        id.setAttribute(name, "EffectiveFrom");
        id.setAttribute(value, "" + getValue("EffectiveFrom"));
        id.setAttribute(dataType, getAttributeType("EffectiveFrom").toString());

        id = ids.createChild("ID");
        id.setAttribute(name, "EffectiveTo");
        id.setAttribute(value, "" + getValue("EffectiveTo"));
        id.setAttribute(dataType, getAttributeType("EffectiveTo").toString());

        id = ids.createChild("ID");
        id.setAttribute(name, "AssociatedTable");
        id.setAttribute(value, "" + getValue("AssociatedTable"));
        id.setAttribute(dataType, getAttributeType("AssociatedTable").toString());

        id = ids.createChild("ID");
        id.setAttribute(name, "AssociatedKey");
        id.setAttribute(value, "" + getValue("AssociatedKey"));
        id.setAttribute(dataType, getAttributeType("AssociatedKey").toString());


        YFCElement attributes = eAuditDetail.createChild("Attributes");
        // Attribute order follows the set's iteration order, which for the HashMap-backed sets is
        // unspecified.
        for (int i = 0; i < sAuditedAttr.length; ++i) {
            String sAttr = sAuditedAttr[i];
            // Names outside the audit set are skipped, which also guarantees that getAttributeType
            // below finds a type for each written name.
            if (!cFullAuditedAttr.contains(sAttr))
                continue;

            YFCElement attribute = attributes.createChild("Attribute");


            // The old value recorded at the AuditCheckpoint checkpoint is written only when it is
            // non-null.
            Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
            if (sOldVal != null) {
                attribute.setAttribute("OldValue", "" + sOldVal);
            }

            // The current value is written as text, so a null becomes null.
            attribute.setAttribute("NewValue", "" + getValue(sAttr));

            // ModificationType is added only when the caller passed a non-void value.
            if (!com.pelmevel.yfc.util.YFCCommon.isVoid(sModificationType))
                attribute.setAttribute("ModificationType", sModificationType);

            attribute.setAttribute("DataType", getAttributeType(sAttr).toString());

            if (sAttr.startsWith("Extn")) {
                sAttr = sAttr.substring(5);
                attribute.setAttribute("Extended", "Y");
            }

            attribute.setAttribute("Name", sAttr);


        }


        return eAuditDetail;


    }

    public Set getChangedAttributesForAudit(String sCheckPointId) {
        // Delegates to the inherited checkpoint tracking; getMyAudit passes the AuditCheckpoint
        // id.
        return getChangedAttributes(sCheckPointId);
    }


    public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr) {
        String elementName = sElementName;
        boolean bAuditGenearated = false;
        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement el = doc.createElement("CustomAuditDetails");

        if (com.pelmevel.yfc.util.YFCCommon.isVoid(elementName)) {
            elementName = "AuditDetail";
        }

        // If this audit record is not to be populated, dont add <CustomAuditDetails> to retVal
        if (bAuditGenearated) {
            retVal.appendChild(el);
        }
        return bAuditGenearated;
    }

    public boolean isAudited() {
        return false;

    }

    public String[] getAuditReferences() {
        return new String[0];
    }

    /**
     * This function is used generically by the purge api to purge out the current object. It
     * appends the object's XML as a Purge element to retVal and purges the record.
     */
    public void purge(YFCDocument doc, YFCElement retVal) {

        // Ext Callback
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);

        // An empty template, with no attributes, makes getXML write all eighteen columns.
        YFCElement template = doc.createElement(ASSOCIATION_XMLNAME);
        // The XML is built before the purge, so it records the values the row held.
        YFCElement ePurge = this.getXML(doc, template, "Purge");
        ePurge.setAttribute("TableName", getTableCode());
        // The element is appended only after the home purge returns, so a failed purge leaves
        // retVal unchanged.
        YFS_AssociationDBHome.getInstance().purge(getDBContext(), this);
        retVal.appendChild(ePurge);

        // Ext Callback
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
    }

    public void restore() {
    }

    public boolean hasAnyHangoffChanged() {
        return false;
    }

    public boolean isHistory() {

        return false;
    }

    /**
     * This method loads the rest of the non primary key attributes. Use this method get
     * all the value fields.
     */
    protected void loadRest() {
        // The home fills the remaining column values for this entity.
        YFS_AssociationDBHome.getInstance().loadRest(this);
    }

    public void internStrings() {
        // Key-like strings are interned only when no longer than the inherited internThreshold, so
        // equal short values share one String instance.
        if (association_Key != null && association_Key.length() <= internThreshold)
            association_Key = association_Key.intern();
        if (parent_Table != null && parent_Table.length() <= internThreshold)
            parent_Table = parent_Table.intern();
        if (parent_Key != null && parent_Key.length() <= internThreshold)
            parent_Key = parent_Key.intern();
        if (association_Type != null && association_Type.length() <= internThreshold)
            association_Type = association_Type.intern();
        if (association_Group != null && association_Group.length() <= internThreshold)
            association_Group = association_Group.intern();
        if (associated_Table != null && associated_Table.length() <= internThreshold)
            associated_Table = associated_Table.intern();
        if (associated_Key != null && associated_Key.length() <= internThreshold)
            associated_Key = associated_Key.intern();

        // The user and program ids are interned whatever their length.
        if (createuserid != null)
            createuserid = createuserid.intern();
        if (modifyuserid != null)
            modifyuserid = modifyuserid.intern();
        if (createprogid != null)
            createprogid = createprogid.intern();
        if (modifyprogid != null)
            modifyprogid = modifyprogid.intern();
    }

    public void addToBatch(YFCDBContext ctx) throws com.pelmevel.yfc.dblayer.YFCDBException {
        // Uses the context passed in, not the entity's own context.
        YFS_AssociationDBHome.getInstance().addToBatch(ctx, this);
    }

    public void executeBatch(YFCDBContext ctx) throws com.pelmevel.yfc.dblayer.YFCDBException {
        // Batched work runs in the given context as well.
        YFS_AssociationDBHome.getInstance().executeBatch(ctx, this);
    }

    public int getObjectSize() {
        // A fixed size, independent of the field contents.
        int size = 0;
        size += 675;
        return size;
    }

    protected void unsetDBHKFields() {
        // With the per-table switch off, the audit columns are left as they are.
        if (!bUnsetDBHKFieldsForTable)
            return;
        // Each of the six audit columns is set to null and its loaded bit (12 to 17) cleared, so
        // the next getter on a persisted record calls loadRest; the modification bits are left
        // untouched.
        modifyuserid = null;
        loadedFlags.clear(15);
        modifyprogid = null;
        loadedFlags.clear(17);
        createuserid = null;
        loadedFlags.clear(14);
        createprogid = null;
        loadedFlags.clear(16);
        modifyts = null;
        loadedFlags.clear(13);
        createts = null;
        loadedFlags.clear(12);
    }

    protected void loadRestIfDBHKFieldsNotSet() {
        // Reloads only when the switch is on, since only then can unsetDBHKFields have cleared the
        // audit columns.
        if (YFS_AssociationBase.bUnsetDBHKFieldsForTable)
            loadRest();
    }
}
