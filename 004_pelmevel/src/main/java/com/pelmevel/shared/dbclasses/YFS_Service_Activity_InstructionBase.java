/*
 * Maps one row of the YFS_SERVICE_ACTIVITY_INSTR table to a Java object, and converts that row to
 * and from XML attributes. Fields of a stored row are read lazily: a getter or setter calls
 * loadRest the first time its bit in loadedFlags is clear. Each setter also sets a bit in flags
 * and fires a property change, and the changed bits drive hasChanged and the audit output. The
 * parent service activity is fetched on demand with a one-placeholder WHERE clause on its key.
 * Every insert, update, delete, purge, XML read and XML write is passed to the shared DB home and
 * bracketed by named before/after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Service_Activity_Instruction;
import com.pelmevel.shared.dbi.YFS_Service_Activity;
import com.pelmevel.shared.dbi.YFS_Service_Activity_Instruction;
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

public class YFS_Service_Activity_InstructionBase extends YFCEntity implements Cloneable, IYFS_Service_Activity_Instruction, IObjectSize {

    /**
     * Static form of the table code, so callers can get it without an instance; it returns the
     * same string as getTableName, and purge writes it into the TableName attribute.
     */
    public static String getTableCode() { return "YFS_SERVICE_ACTIVITY_INSTR"; }

    public String getTableName() { return "YFS_SERVICE_ACTIVITY_INSTR"; }

    // used to determine whether to set dbhk fields to null or not, based on setting.
    private static final boolean bUnsetDBHKFieldsForTable
            = (YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_SERVICE_ACTIVITY_INSTR", true));

    boolean updateInProgress = false;

    boolean updateHangoffInProgress = false;

  // public constants for xml name of entities.

        public static final String SERVICE_ACTIVITY_INSTRUCTION_XMLNAME = "ServiceActivityInstruction";
           
    /**
     * Keys looked up in YFCExtensionPointRegistry. Each operation below invokes its BEFORE key,
     * does its work, then invokes its AFTER key, so a hook registered under one of these strings
     * runs around that operation for this entity type.
     */
    public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_DELETE";
    public static final String EP_AFTER_DELETE = "dbclasses.YFS_Service_Activity_Instruction.AFTER_DELETE";
    public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_DELETE_RECURSIVE";
    public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Service_Activity_Instruction.AFTER_DELETE_RECURSIVE";
    public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_GET_XML";
    public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Service_Activity_Instruction.AFTER_GET_XML";
    public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_INSERT";
    public static final String EP_AFTER_INSERT = "dbclasses.YFS_Service_Activity_Instruction.AFTER_INSERT";

    /**
     * Used only by insertNoKeyGen, so hooks on the plain insert pair do not fire for that path,
     * and the reverse also holds.
     */
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_INSERT_NO_KEY_GEN";
    public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Service_Activity_Instruction.AFTER_INSERT_NO_KEY_GEN";

   
    public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_PURGE";
    public static final String EP_AFTER_PURGE = "dbclasses.YFS_Service_Activity_Instruction.AFTER_PURGE";
    public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_READ_XML";
    public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Service_Activity_Instruction.AFTER_READ_XML";
    public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_SET_ATTRIBUTES";
    public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Service_Activity_Instruction.AFTER_SET_ATTRIBUTES";
    public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_GET_ATTRIBUTES";
    public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Service_Activity_Instruction.AFTER_GET_ATTRIBUTES";
    public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_UPDATE";
    public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Service_Activity_Instruction.AFTER_UPDATE";
    public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_UPDATE_RECURSIVE";
    public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Service_Activity_Instruction.AFTER_UPDATE_RECURSIVE";

    public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_VALIDATE_DELETE";
    public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Service_Activity_Instruction.AFTER_VALIDATE_DELETE";
    public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_SET_BEAN";
    public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Service_Activity_Instruction.AFTER_SET_BEAN";
    public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Service_Activity_Instruction.BEFORE_GET_BEAN";
    public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Service_Activity_Instruction.AFTER_GET_BEAN";
    // XML name constants
    public static final String SERVICE_ACTIVITY_INSTRUCTION_KEY = "ServiceActivityInstructionKey";
    public static final String SERVICE_ACTIVITY_KEY = "ServiceActivityKey";
    public static final String SEQUENCE_NO = "SequenceNo";
    public static final String INSTRUCTION_TEXT = "InstructionText";
    public static final String INSTRUCTION_TYPE = "InstructionType";
    public static final String INSTRUCTION_URL = "InstructionURL";
    public static final String INSTRUCTION_USAGE = "InstructionUsage";
    public static final String LOCKID = "Lockid";
    public static final String CREATETS = "Createts";
    public static final String MODIFYTS = "Modifyts";
    public static final String CREATEUSERID = "Createuserid";
    public static final String MODIFYUSERID = "Modifyuserid";
    public static final String CREATEPROGID = "Createprogid";
    public static final String MODIFYPROGID = "Modifyprogid";



    public String getEntityMetaName() 
    {
        return "Service_Activity_Instruction";
    }

public String getEntityClassName() 
{
    return "YFS_Service_Activity_Instruction";
}

    /**
     * Singleton home through which every database call in this class passes, including loadRest,
     * update, insert, delete, purge and batching.
     */
    public YFCEntityDBHome getDBHomeInstance() {
        return YFS_Service_Activity_InstructionDBHome.getInstance();
    }

    // BitSet used to keep track of whether a field of the entity was loaded form the database.
    // It is done LAZILY
    BitSet loadedFlags = new BitSet(14);

    public BitSet getLoadedFlags() {
        return loadedFlags;
    }

    // BitSet used to keep track of whether a field in the entity was changed
    BitSet flags = new BitSet(14);

    /**
     * Sets or clears all 14 changed bits at once. Passing true makes hasChanged return true and
     * marks every column as modified; passing false makes the object look unmodified without
     * touching any field value.
     */
    public void setFlags(boolean value)
    {
       for ( int i = 0; i < 14; i++ )
       {
          if (value) 
          {
            flags.set(i);
          }
          else 
          {
            flags.clear(i);
          }
       }
    }

    /**
     * Sets or clears all 14 loaded bits. With true, no getter or setter calls loadRest again. With
     * false, the next access on a stored record (not a new one) calls loadRest.
     */
    public void setLoadedFlags(boolean value)
    {
       for ( int i = 0; i < 14; i++ )
       {
          if (value)
          {
              loadedFlags.set(i);
          }
          else
          {
              loadedFlags.clear(i);
          }
       }
    }

    /**
     * Scans only bits 0 to 13, which are the 14 columns. It returns true on the first changed bit,
     * so a single setter call that really changed a value is enough.
     */
    public boolean hasChanged() {
        for (int i = 0; i < 14; i++) {
            if (flags.get(i)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Delegates with a null context. The context can be set later through setDBContext before any
     * database call is made.
     */
    public static YFS_Service_Activity_Instruction newInstance() {
        return newInstance(null);
    }

    /**
     * Builds the concrete Impl class by reflection instead of with new, so the object returned is
     * that subclass and not this base class.
     */
    public static YFS_Service_Activity_Instruction newInstance(YFCDBContext ctx) {
        YFS_Service_Activity_Instruction retVal = null;
        try {
            // If the class is missing, cannot be instantiated or is not a
            // YFS_Service_Activity_Instruction, the exception is wrapped in YFCException, so
            // callers see one unchecked exception type.
            retVal = (YFS_Service_Activity_Instruction)
                  Class.forName("com.pelmevel.ycm.customdb.YFS_Service_Activity_InstructionImpl").newInstance();
        }
        catch (Exception ex) {
            throw new YFCException(ex);
        }

        // Marking the object as new stops every getter and setter from calling loadRest, because a
        // new object has no stored row to load from.
        retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
        return retVal;
    }


    /**
     * XML attribute name to group. The static block fills it with all 14 attribute names, each
     * mapped to the NULL_XML_GROUP sentinel.
     */
    private static Map attributeGroupMap = new HashMap();

    /**
     * Holds the same 14 names as attributeGroupMap. getMyAudit uses its key set both as the full
     * audit list and as the filter that every audited attribute must pass.
     */
    private static Map auditAttributeGroupMap = new HashMap();

    /**
     * Sentinel meaning the attribute has no group of its own. It is a plain Object, so instanceof
     * String checks below can tell it apart from a real group name.
     */
    private static Object NULL_XML_GROUP = new Object();

public static Map getAttributeGroupMap()
{
    return attributeGroupMap;
}

/**
 * This entity has no extended attributes, so this method and the two other Extn accessors below
 * return null rather than an empty collection.
 */
public static Map getExtendAttributeGroupMap()
{
    return null;
}

public static Set getXMLAttributeNames()
{
    return attributeGroupMap.keySet();
}
    public static Set getXMLExtendedAttributeNames() {
        return null;
    }

    public static Set getAuditXMLAttributeNames() {
        return auditAttributeGroupMap.keySet();
    }

    /**
     * The sentinel is resolved to the element name "ServiceActivityInstruction". A name not in the
     * map gives null, because the cast of a missing value is null.
     */
    public String getXMLGroup(String xmlName) {
        if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) return SERVICE_ACTIVITY_INSTRUCTION_XMLNAME;
        return (String) attributeGroupMap.get(xmlName);
    }

    /**
     * A null group returns all names and "Extn" returns null. Any other name collects the keys
     * whose group value is a String equal to it. All 14 entries hold the sentinel, so for example
     * "Foo" matches nothing.
     */
    public static Set getXMLAttributeNames(String xmlGroupName) {
        if (xmlGroupName == null) {
            return getXMLAttributeNames();
        } else if (YFCCommon.equals("Extn", xmlGroupName)) {
            return getXMLExtendedAttributeNames();
        } else 
        {
            Set oSet = new HashSet();
            Iterator i = attributeGroupMap.keySet().iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                Object o = attributeGroupMap.get(key);
                if (o instanceof String) {
                    if (YFCCommon.equals(xmlGroupName, ((String) o))) {
                        oSet.add(key);
                    }
                }
            }
            // An empty result is turned into null, so callers must check for null rather than for
            // an empty set.
            return oSet.size() == 0 ? null : oSet;
        }
    }

    /**
     * A name is hidden only when its group is the String "NOT_SHOWN". Sentinel entries are always
     * kept, so with the current map all 14 names are returned.
     */
    public static Set getVisibleXMLAttributeNames()
    {
        Set oSet = new HashSet();
        Iterator i = attributeGroupMap.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            Object o = attributeGroupMap.get(key);
            if (o instanceof String) {
                if (!YFCCommon.equals("NOT_SHOWN", ((String) o))) {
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

    public static Set getVisibleXMLExtendedAttributeNames() {
        return null;
    }
    
    /**
     * Bit 0 of both bit sets belongs to this column. The other columns follow in declaration
     * order: 1 activity key, 2 sequence, 3 text, 4 type, 5 URL, 6 usage, 7 lockid, 8 createts, 9
     * modifyts, 10 and 11 user ids, 12 and 13 program ids.
     */
    protected String service_Activity_Instruction_Key = null;
    @Override
    public String getService_Activity_Instruction_Key()
    {
        // A stored row whose bit is clear is filled by loadRest before the field is read. A new
        // record skips this, so its fields keep their Java defaults until they are set.
        if (!isNewRecord() && !loadedFlags.get(0))
        {
            loadRest();
        }
                return service_Activity_Instruction_Key;
    }

    @Override
    public void setService_Activity_Instruction_Key(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(0))
        {
            loadRest();
        }
                // Loading first makes this comparison run against the stored value. Setting a
                // value equal to what is in the database then leaves the changed bit clear and
                // fires no event.
                if( !equals(service_Activity_Instruction_Key, aValue))
        {
            String oldValue = service_Activity_Instruction_Key;

            service_Activity_Instruction_Key = aValue;
            // The changed bit feeds hasChanged and the audit, and the loaded bit stops a later
            // loadRest from being triggered for this field.
            flags.set(0);
            loadedFlags.set(0);
            propertySupport.firePropertyChange("ServiceActivityInstructionKey", oldValue, service_Activity_Instruction_Key);
        }
    }
    /**
     * Returns the same field as getService_Activity_Instruction_Key, with the same lazy load. The
     * key is a single string, which is why the compound-key methods below return null.
     */
    public String getPrimaryKey()
    {
        if (!isNewRecord() && !loadedFlags.get(0))
        {
            loadRest();
        }
                return service_Activity_Instruction_Key;
    }
    public Object[] getCompoundPrimaryKey()
    {
        return null;
    }
    public String[] getCompoundPrimaryKeyType()
    {
        return null;
    }
    protected String service_Activity_Key = null;
    @Override
    public String getService_Activity_Key()
    {
        if (!isNewRecord() && !loadedFlags.get(1))
        {
            loadRest();
        }
                return service_Activity_Key;
    }

    @Override
    public void setService_Activity_Key(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(1))
        {
            loadRest();
        }
                if( !equals(service_Activity_Key, aValue))
        {
            String oldValue = service_Activity_Key;

            service_Activity_Key = aValue;
            flags.set(1);
            loadedFlags.set(1);
            propertySupport.firePropertyChange("ServiceActivityKey", oldValue, service_Activity_Key);
        }
    }
    /**
     * Defaults to 0 for a new object. equals treats 0 together with null activity key and null
     * type as "no natural key".
     */
    protected long sequence_No = 0;
    @Override
    public long getSequence_No()
    {
        if (!isNewRecord() && !loadedFlags.get(2))
        {
            loadRest();
        }
                return sequence_No;
    }

    @Override
    public void setSequence_No(long aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(2))
        {
            loadRest();
        }
                // Uses the inherited equals overload for two long values.
                if( !equals(sequence_No, aValue))
        {
            long oldValue = sequence_No;

            sequence_No = aValue;
            flags.set(2);
            loadedFlags.set(2);
            propertySupport.firePropertyChange("SequenceNo", oldValue, sequence_No);
        }
    }
    protected String instruction_Text = null;
    @Override
    public String getInstruction_Text()
    {
        if (!isNewRecord() && !loadedFlags.get(3))
        {
            loadRest();
        }
                return instruction_Text;
    }

    @Override
    public void setInstruction_Text(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(3))
        {
            loadRest();
        }
                if( !equals(instruction_Text, aValue))
        {
            String oldValue = instruction_Text;

            instruction_Text = aValue;
            flags.set(3);
            loadedFlags.set(3);
            propertySupport.firePropertyChange("InstructionText", oldValue, instruction_Text);
        }
    }
    protected String instruction_Type = null;
    @Override
    public String getInstruction_Type()
    {
        if (!isNewRecord() && !loadedFlags.get(4))
        {
            loadRest();
        }
                return instruction_Type;
    }

    @Override
    public void setInstruction_Type(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(4))
        {
            loadRest();
        }
                if( !equals(instruction_Type, aValue))
        {
            String oldValue = instruction_Type;

            instruction_Type = aValue;
            flags.set(4);
            loadedFlags.set(4);
            propertySupport.firePropertyChange("InstructionType", oldValue, instruction_Type);
        }
    }
    protected String instruction_Url = null;
    @Override
    public String getInstruction_Url()
    {
        if (!isNewRecord() && !loadedFlags.get(5))
        {
            loadRest();
        }
                return instruction_Url;
    }

    @Override
    public void setInstruction_Url(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(5))
        {
            loadRest();
        }
                if( !equals(instruction_Url, aValue))
        {
            String oldValue = instruction_Url;

            instruction_Url = aValue;
            flags.set(5);
            loadedFlags.set(5);
            propertySupport.firePropertyChange("InstructionURL", oldValue, instruction_Url);
        }
    }
    protected String instruction_Usage = null;
    @Override
    public String getInstruction_Usage()
    {
        if (!isNewRecord() && !loadedFlags.get(6))
        {
            loadRest();
        }
                return instruction_Usage;
    }

    @Override
    public void setInstruction_Usage(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(6))
        {
            loadRest();
        }
                if( !equals(instruction_Usage, aValue))
        {
            String oldValue = instruction_Usage;

            instruction_Usage = aValue;
            flags.set(6);
            loadedFlags.set(6);
            propertySupport.firePropertyChange("InstructionUsage", oldValue, instruction_Usage);
        }
    }
    /**
     * Version number of the row. It is stored and compared like the other columns; this class
     * never increments it.
     */
    protected long lockid = 0;
    @Override
    public long getLockid()
    {
        if (!isNewRecord() && !loadedFlags.get(7))
        {
            loadRest();
        }
                return lockid;
    }

    @Override
    public void setLockid(long aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(7))
        {
            loadRest();
        }
                if( !equals(lockid, aValue))
        {
            long oldValue = lockid;

    
            lockid = aValue;
            flags.set(7);
            loadedFlags.set(7);
            propertySupport.firePropertyChange("Lockid", oldValue, lockid);
        }
    }

       /**
        * Fires a Lockid change from the current field value to newValue without storing newValue
        * and without setting the changed or loaded bits.
        */
       void fireLockIdChange(long newValue)
       {
           propertySupport.firePropertyChange("Lockid", lockid, newValue);
       }
    protected YTimestamp createts = null;
    @Override
    public YTimestamp getCreatets()
    {
        if (!isNewRecord() && !loadedFlags.get(8))
        {
            loadRest();
        }
                return createts;
    }

    @Override
    public void setCreatets(YTimestamp aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(8))
        {
            loadRest();
        }
                if( !equals(createts, aValue))
        {
            YTimestamp oldValue = createts;

            createts = aValue;
            flags.set(8);
            loadedFlags.set(8);
            propertySupport.firePropertyChange("Createts", oldValue, createts);
        }
    }


    /**
     * Adapter from YFCDate. A non-null date is converted through its getTime value into a new
     * YTimestamp, so the stored value is a separate object from the argument.
     */
    public void setCreatets(YFCDate aValue) {
        if (aValue == null) {
            // Casting through Object to YTimestamp picks the YTimestamp overload. A bare null
            // would match both overloads and would not compile.
            setCreatets((YTimestamp) (Object) aValue);
        } else {
            setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
        }
    }

    protected YTimestamp modifyts = null;
    @Override
    public YTimestamp getModifyts()
    {
        if (!isNewRecord() && !loadedFlags.get(9))
        {
            loadRest();
        }
                return modifyts;
    }

    @Override
    public void setModifyts(YTimestamp aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(9))
        {
            loadRest();
        }
                if( !equals(modifyts, aValue))
        {
            YTimestamp oldValue = modifyts;

            modifyts = aValue;
            flags.set(9);
            loadedFlags.set(9);
            propertySupport.firePropertyChange("Modifyts", oldValue, modifyts);
        }
    }


    /**
     * Same adapter as setCreatets(YFCDate), but for the modify timestamp (bit 9).
     */
    public void setModifyts(YFCDate aValue) {
        if (aValue == null) {
            setModifyts((YTimestamp) (Object) aValue);
        } else {
            setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
        }
    }

    protected String createuserid = null;
    @Override
    public String getCreateuserid()
    {
        if (!isNewRecord() && !loadedFlags.get(10))
        {
            loadRest();
        }
                return createuserid;
    }

    @Override
    public void setCreateuserid(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(10))
        {
            loadRest();
        }
                if( !equals(createuserid, aValue))
        {
            String oldValue = createuserid;

            createuserid = aValue;
            flags.set(10);
            loadedFlags.set(10);
            propertySupport.firePropertyChange("Createuserid", oldValue, createuserid);
        }
    }
    protected String modifyuserid = null;
    @Override
    public String getModifyuserid()
    {
        if (!isNewRecord() && !loadedFlags.get(11))
        {
            loadRest();
        }
                return modifyuserid;
    }

    @Override
    public void setModifyuserid(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(11))
        {
            loadRest();
        }
                if( !equals(modifyuserid, aValue))
        {
            String oldValue = modifyuserid;

            modifyuserid = aValue;
            flags.set(11);
            loadedFlags.set(11);
            propertySupport.firePropertyChange("Modifyuserid", oldValue, modifyuserid);
        }
    }
    protected String createprogid = null;
    @Override
    public String getCreateprogid()
    {
        if (!isNewRecord() && !loadedFlags.get(12))
        {
            loadRest();
        }
                return createprogid;
    }

    @Override
    public void setCreateprogid(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(12))
        {
            loadRest();
        }
                if( !equals(createprogid, aValue))
        {
            String oldValue = createprogid;

            createprogid = aValue;
            flags.set(12);
            loadedFlags.set(12);
            propertySupport.firePropertyChange("Createprogid", oldValue, createprogid);
        }
    }
    protected String modifyprogid = null;
    @Override
    public String getModifyprogid()
    {
        if (!isNewRecord() && !loadedFlags.get(13))
        {
            loadRest();
        }
                return modifyprogid;
    }

    @Override
    public void setModifyprogid(String aValue)
    {
        if (!isNewRecord() && !loadedFlags.get(13))
        {
            loadRest();
        }
                if( !equals(modifyprogid, aValue))
        {
            String oldValue = modifyprogid;

            modifyprogid = aValue;
            flags.set(13);
            loadedFlags.set(13);
            propertySupport.firePropertyChange("Modifyprogid", oldValue, modifyprogid);
        }
    }
    /**
     * True once the parent has been looked up or assigned, even when the result was null. This
     * prevents a repeat query for a parent that does not exist.
     */
    boolean service_ActivityLoaded = false;

    protected YFS_Service_Activity service_Activity;

    public boolean isService_ActivityLoaded()
    {
        return service_ActivityLoaded;
    }

    /**
     * Lazily fetches the parent service activity the first time it is asked for. Later calls
     * return the cached reference until setService_Activity replaces it.
     */
    @Override
    public YFS_Service_Activity getService_Activity()
    {
        if (!service_ActivityLoaded)
        {
            loadservice_Activity();
        }

        return service_Activity;
    }

    /**
     * Assigns the parent without checking it against service_Activity_Key; the key field is not
     * changed here.
     */
    public void setService_Activity(YFS_Service_Activity aValue)
    {
        service_Activity = aValue;
        service_ActivityLoaded = true;
    }

    /**
     * Resolves the parent from service_Activity_Key. The getter it calls may itself run loadRest
     * when the key has not yet been read.
     */
    protected void loadservice_Activity()
    {
        // A void key (as judged by YFCCommon.isVoid) gives a null parent. The parent is still
        // marked loaded, so no query is run.
        if( YFCCommon.isVoid(getService_Activity_Key()) ) {
            setService_Activity( null );
        } else {
            String whereClause = getService_ActivityWhereClausePS();
            
            // The key is passed as a bound parameter described by YFCAttrType, with attribute
            // name, value and type, rather than being joined into the SQL text.
            Object [] arr = new Object[] {new YFCAttrType("ServiceActivityKey", YFCEntityDBHome.fixDBStringForPS(getService_Activity_Key()), "String")};
            
            setService_Activity((YFS_Service_Activity)
                YFS_Service_ActivityDBHome.getInstance().selectEntityWithWhereClausePS( 
                getDBContext(), whereClause, false, false, (String[])null, arr ));
        }
    }

   /**
    * Produces " WHERE (YFS_SERVICE_ACTIVITY.SERVICE_ACTIVITY_KEY = ? )". It has exactly one
    * placeholder, which matches the single element of the array built in loadservice_Activity.
    */
   protected String getService_ActivityWhereClausePS()
  {
            StringBuffer sbuf = new StringBuffer();
            
            sbuf.append(" WHERE (");
            
            sbuf.append("YFS_SERVICE_ACTIVITY.SERVICE_ACTIVITY_KEY = ? ");
            
            sbuf.append(')');
            return sbuf.toString();
    }        
  
    
    
    
    /**
     * Returns null for every relationship name.
     */
    public YFCEntity getParentDataSecurityEntity(String relationshipName) 
    {
        
        return null;
    }
    
    /**
     * Defers to the parent service activity, so this instruction reports whatever entity its
     * parent reports as the locking entity. Calling it may trigger the parent query.
     */
    public YFCEntity getLockingEntity() 
    {
		  YFS_Service_ActivityBase parentEntity = getService_Activity();
		  return (parentEntity).getLockingEntity();
    }
   static {
      // Runs once at class load. All 14 XML names go into both maps with the sentinel group, which
      // is what makes every name visible and groupless.
      attributeGroupMap.put( "ServiceActivityInstructionKey", NULL_XML_GROUP );
         attributeGroupMap.put( "ServiceActivityKey", NULL_XML_GROUP );
         attributeGroupMap.put( "SequenceNo", NULL_XML_GROUP );
         attributeGroupMap.put( "InstructionText", NULL_XML_GROUP );
         attributeGroupMap.put( "InstructionType", NULL_XML_GROUP );
         attributeGroupMap.put( "InstructionURL", NULL_XML_GROUP );
         attributeGroupMap.put( "InstructionUsage", NULL_XML_GROUP );
         attributeGroupMap.put( "Lockid", NULL_XML_GROUP );
         attributeGroupMap.put( "Createts", NULL_XML_GROUP );
         attributeGroupMap.put( "Modifyts", NULL_XML_GROUP );
         attributeGroupMap.put( "Createuserid", NULL_XML_GROUP );
         attributeGroupMap.put( "Modifyuserid", NULL_XML_GROUP );
         attributeGroupMap.put( "Createprogid", NULL_XML_GROUP );
         attributeGroupMap.put( "Modifyprogid", NULL_XML_GROUP );
            
        auditAttributeGroupMap.put( "ServiceActivityInstructionKey", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "ServiceActivityKey", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "SequenceNo", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "InstructionText", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "InstructionType", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "InstructionURL", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "InstructionUsage", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "Lockid", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "Createts", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "Modifyts", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "Createuserid", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "Modifyuserid", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "Createprogid", NULL_XML_GROUP );
        auditAttributeGroupMap.put( "Modifyprogid", NULL_XML_GROUP );
    }

    /**
     * Copy of an ExtnDataElement child captured by readXML. getXML writes it back out when there
     * is no template, or when the template asks for it.
     */
    private YFCElement aExtnDataElement = null;


    /**
     * A null element or a missing ExtnDataElement child leaves any previously stored element in
     * place; it is not cleared.
     */
    private void readExtnDataElement(YFCElement element)
    {
        if(element == null)
        {
            return;
        }
        YFCElement extnElement = element.getChildElement("ExtnDataElement");
        if (extnElement != null)
        {
            // The child is deep-imported into a new document, so the stored copy does not depend
            // on the caller's document after reading.
            YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = aDoc.importNode(extnElement, true);
            aExtnDataElement = aElm;            
        }
    }

    private YFCElement getExtnDataElement()
    {
        return aExtnDataElement;
    }
    

    /**
     * Copies each attribute that the element has onto the matching setter. Attributes the element
     * lacks are left untouched, so a partial element updates only those columns. The before and
     * after extension points are invoked around the whole copy.
     */
    public void setAttributes(YFCElement element)
   {
      YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);
      if(element.hasAttribute("ServiceActivityInstructionKey"))
   {
      String Service_Activity_Instruction_KeyValue = element.getAttribute("ServiceActivityInstructionKey");
      // A null string is replaced by a single space before it is stored. This pattern repeats for
      // every string attribute below.
      Service_Activity_Instruction_KeyValue = Service_Activity_Instruction_KeyValue == null ? " " : Service_Activity_Instruction_KeyValue;
      
    
      setService_Activity_Instruction_Key(Service_Activity_Instruction_KeyValue);
     
     }
      if(element.hasAttribute("ServiceActivityKey"))
   {
      String Service_Activity_KeyValue = element.getAttribute("ServiceActivityKey");
      Service_Activity_KeyValue = Service_Activity_KeyValue == null ? " " : Service_Activity_KeyValue;
      
    
      setService_Activity_Key(Service_Activity_KeyValue);
     
     }
      // Numeric and timestamp attributes use typed readers and have no null-to-space step.
      if(element.hasAttribute("SequenceNo"))
   {
       long Sequence_NoValue = element.getLongAttribute("SequenceNo");
    
      setSequence_No(Sequence_NoValue);
     }
      if(element.hasAttribute("InstructionText"))
   {
      String Instruction_TextValue = element.getAttribute("InstructionText");
      Instruction_TextValue = Instruction_TextValue == null ? " " : Instruction_TextValue;
      
    
      setInstruction_Text(Instruction_TextValue);
     
     }
      if(element.hasAttribute("InstructionType"))
   {
      String Instruction_TypeValue = element.getAttribute("InstructionType");
      Instruction_TypeValue = Instruction_TypeValue == null ? " " : Instruction_TypeValue;
      
    
      setInstruction_Type(Instruction_TypeValue);
     
     }
      if(element.hasAttribute("InstructionURL"))
   {
      String Instruction_UrlValue = element.getAttribute("InstructionURL");
      Instruction_UrlValue = Instruction_UrlValue == null ? " " : Instruction_UrlValue;
      
    
      setInstruction_Url(Instruction_UrlValue);
     
     }
      if(element.hasAttribute("InstructionUsage"))
   {
      String Instruction_UsageValue = element.getAttribute("InstructionUsage");
      Instruction_UsageValue = Instruction_UsageValue == null ? " " : Instruction_UsageValue;
      
    
      setInstruction_Usage(Instruction_UsageValue);
     
     }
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
      CreateuseridValue = CreateuseridValue == null ? " " : CreateuseridValue;
      
    
      setCreateuserid(CreateuseridValue);
     
     }
      if(element.hasAttribute("Modifyuserid"))
   {
      String ModifyuseridValue = element.getAttribute("Modifyuserid");
      ModifyuseridValue = ModifyuseridValue == null ? " " : ModifyuseridValue;
      
    
      setModifyuserid(ModifyuseridValue);
     
     }
      if(element.hasAttribute("Createprogid"))
   {
      String CreateprogidValue = element.getAttribute("Createprogid");
      CreateprogidValue = CreateprogidValue == null ? " " : CreateprogidValue;
      
    
      setCreateprogid(CreateprogidValue);
     
     }
      if(element.hasAttribute("Modifyprogid"))
   {
      String ModifyprogidValue = element.getAttribute("Modifyprogid");
      ModifyprogidValue = ModifyprogidValue == null ? " " : ModifyprogidValue;
      
    
      setModifyprogid(ModifyprogidValue);
     
     }
   
    // Operation and ValidateDeleteCascade are not columns. They set how the framework should act
    // on this row and whether a cascading delete is validated.
    if( element.hasAttribute("Operation") ) {
        setDBAction( element.getAttribute("Operation") );
    }

    if( element.hasAttribute("ValidateDeleteCascade") ) {
        setValidateDeleteCascade( element.getBooleanAttribute("ValidateDeleteCascade") );
    }

    // The after hook runs after the Operation and ValidateDeleteCascade settings are applied, so
    // it sees the final state.
    YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
    
   }

    /**
     * Has no body: there are no extended attributes to read for this entity.
     */
    public void setExtendedAttributes(YFCElement element)
    {


    }

    /**
     * Copies all 14 columns by getter and setter. Each getter may lazily load on other, and each
     * setter only marks a column changed when its value differs. The parent relation is not
     * copied.
     */
    public void copyFrom(YFS_Service_Activity_InstructionBase other)
    {
        // The source context is taken only when it is non-null, so copying from a context-less
        // object keeps this object's own context.
        YFCDBContext ctx = other.getDBContext();
        if (ctx != null) setDBContext(ctx);

         String Service_Activity_Instruction_KeyValue = other.getService_Activity_Instruction_Key();

        setService_Activity_Instruction_Key(Service_Activity_Instruction_KeyValue);

        String Service_Activity_KeyValue = other.getService_Activity_Key();

        setService_Activity_Key(Service_Activity_KeyValue);

        long Sequence_NoValue = other.getSequence_No();

        setSequence_No(Sequence_NoValue);

        String Instruction_TextValue = other.getInstruction_Text();

        setInstruction_Text(Instruction_TextValue);

        String Instruction_TypeValue = other.getInstruction_Type();

        setInstruction_Type(Instruction_TypeValue);

        String Instruction_UrlValue = other.getInstruction_Url();

        setInstruction_Url(Instruction_UrlValue);

        String Instruction_UsageValue = other.getInstruction_Usage();

        setInstruction_Usage(Instruction_UsageValue);

        long LockidValue = other.getLockid();

        setLockid(LockidValue);

        YTimestamp CreatetsValue = other.getCreatets();

        // Timestamps are cloned so the two objects do not share a mutable timestamp. Strings and
        // longs are copied as they are.
        setCreatets(CreatetsValue == null ? null : (YTimestamp) CreatetsValue.clone());

        YTimestamp ModifytsValue = other.getModifyts();

        setModifyts(ModifytsValue == null ? null : (YTimestamp) ModifytsValue.clone());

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
    * Reads only the primary key and the three natural-key fields (activity key, type, sequence).
    * equals(YFCElement) uses this method to build the object it compares against.
    */
   public void setUniqueAttributes(YFCElement element)
   {
      if(element.hasAttribute("ServiceActivityInstructionKey"))
   {
      String Service_Activity_Instruction_KeyValue = element.getAttribute("ServiceActivityInstructionKey");
      Service_Activity_Instruction_KeyValue = Service_Activity_Instruction_KeyValue == null ? " " : Service_Activity_Instruction_KeyValue;
      
    
      setService_Activity_Instruction_Key(Service_Activity_Instruction_KeyValue);
     
     }
      if(element.hasAttribute("ServiceActivityKey"))
   {
      String Service_Activity_KeyValue = element.getAttribute("ServiceActivityKey");
      Service_Activity_KeyValue = Service_Activity_KeyValue == null ? " " : Service_Activity_KeyValue;
      
    
      setService_Activity_Key(Service_Activity_KeyValue);
     
     }
      if(element.hasAttribute("SequenceNo"))
   {
       long Sequence_NoValue = element.getLongAttribute("SequenceNo");
    
      setSequence_No(Sequence_NoValue);
     }
      if(element.hasAttribute("InstructionType"))
   {
      String Instruction_TypeValue = element.getAttribute("InstructionType");
      Instruction_TypeValue = Instruction_TypeValue == null ? " " : Instruction_TypeValue;
      
    
      setInstruction_Type(Instruction_TypeValue);
     
     }
   
   }


    /**
     * Identity rule: if both objects have a primary key, only the keys are compared. Otherwise it
     * compares the natural triple of activity key, type and sequence, and returns false when
     * either side has that triple wholly unset.
     */
    @Override
    public boolean equals(Object o) {
        if ( o == null || !( o instanceof YFS_Service_Activity_InstructionBase ) ) {
            return false;
        }
        YFS_Service_Activity_InstructionBase other = ( YFS_Service_Activity_InstructionBase ) o;
           // Example: A has key null and triple ("SA1","T",2); B has key "K9" and the same triple.
           // Because A's key is null it falls through to the triple check, which returns true. If
           // A's triple were (null,null,0), the result would be false.
           if ( getService_Activity_Instruction_Key() != null && other.getService_Activity_Instruction_Key() != null )  { return equals( getService_Activity_Instruction_Key(), other.getService_Activity_Instruction_Key() ); }    if ( ( getService_Activity_Key() == null && getInstruction_Type() == null && getSequence_No() == 0L ) ||          ( other.getService_Activity_Key() == null && other.getInstruction_Type() == null && other.getSequence_No() == 0L )  )  { return false; }    return equals( getService_Activity_Key(), other.getService_Activity_Key() ) && equals( getInstruction_Type(), other.getInstruction_Type() ) && equals( getSequence_No(), other.getSequence_No() );    }
   
   // method to compare the unique attributes of this object with those in the element
    public boolean equals(YFCElement element) {
        // Builds a temporary instance carrying the element's key and natural-key attributes, then
        // applies the equals(Object) rules above to it.
        YFS_Service_Activity_Instruction other =    YFS_Service_Activity_Instruction.newInstance( getDBContext() );
        other.setUniqueAttributes( element );
        return equals( other );
    }

    /**
     * Hashes the primary key when one is present, and otherwise uses the inherited hashCode.
     * Calling it may trigger loadRest through the getter.
     */
    @Override
    public int hashCode() {
        if ( getService_Activity_Instruction_Key() != null )  { return getService_Activity_Instruction_Key().hashCode(); }        return super.hashCode();    }


    /**
     * Uses "ServiceActivityInstruction" as the element name.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template)
   {
       return getXML(doc, template, SERVICE_ACTIVITY_INSTRUCTION_XMLNAME);
   }

    
    /**
     * Builds the element in this order: before hook, own attributes filtered by the template, a
     * nested parent element when the template asks for one, the stored ExtnDataElement, then the
     * after hook. The after hook may replace the element that is returned.
     */
    public YFCElement getXML(YFCDocument doc,
                             YFCElement template, String elementName) {
        YFCEPGetXMLContent epdata = null;
        // The extension-point content object is created only when a hook is registered, so no
        // extra object is made when no hook exists.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {

            epdata = new YFCEPGetXMLContent(this, doc, template);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
        }
        YFCElement retVal = doc.createElement(elementName);
        
        getMyXML(retVal, template);

        // A template child named ServiceActivity triggers the parent query and nests the parent's
        // XML. That child element is used as the parent's template. Other children are ignored
        // here.
        if (template != null) {
            Iterator i = template.getChildren();
            while (i.hasNext()) {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();

                if ("ServiceActivity".equals(tagName))           
                {
                     getServiceActivityXML(retVal, tmpNode);
                }
            }
        }

        if(getExtnDataElement() != null)
        {
            if(template == null)
            {
                retVal.importNode(getExtnDataElement());
            }
            else
            {
                YFCElement extnDataElement = template.getChildElement("ExtnDataElement");
                if (extnDataElement != null)
                {
                    retVal.importNode(getExtnDataElement());                
                }
            }            
        }
        // epdata is created here when only the after hook exists, and the element built so far is
        // given to it. The method then returns whatever the hook left in retVal.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {

            if(epdata == null)
            {
                epdata = new YFCEPGetXMLContent(this, doc, template);
            }
            epdata.retVal= retVal;
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
            retVal = epdata.retVal;

        }
        return retVal;
    }
    
   /**
    * Writes every column of this object with no template, no hooks and no children.
    */
   public YFCElement basicGetXML(YFCDocument doc)
   {
     YFCElement retVal = doc.createElement(SERVICE_ACTIVITY_INSTRUCTION_XMLNAME);
     writeXML(retVal, null, null, this);
     return retVal;
   }    
   /**
    * Same as basicGetXML but writes from getBaseCopy, a separate non-recursive copy of the current
    * field values and bit sets.
    */
   public final YFCElement basicDBGetXML(YFCDocument doc)
   {
     YFCElement retVal = doc.createElement(SERVICE_ACTIVITY_INSTRUCTION_XMLNAME);
    writeXML(retVal, null, null, getBaseCopy());
     return retVal;
   }    

    /**
     * Delegates the attribute writing to writeXML with no group. The template's children are
     * handled by getXML.
     */
    protected void getMyXML(YFCElement retVal, YFCElement template) {
        
        writeXML(retVal, null, template, this);
        if (template != null) {
            Iterator i = template.getChildren();
            while (i.hasNext()) {
                YFCElement tmpNode = (YFCElement) i.next();
                tmpNode.getTagName();
            }
        }
    }

 
      /**
       * Writes nothing when there is no parent. Otherwise it appends the parent's XML, built in
       * this element's own document, under the tag ServiceActivity.
       */
      protected void getServiceActivityXML(YFCElement retVal, YFCElement template)
    {
         if (getService_Activity() == null) return;
         YFCElement child = getService_Activity().getXML(retVal.getOwnerDocument(), template, "ServiceActivity");
         retVal.appendChild(child);
    }
    /**
     * Writes columns from obj, not from this, so basicDBGetXML can write a copy. Each getter call
     * may trigger loadRest on obj.
     */
    private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Service_Activity_InstructionBase obj) {
        YFCElement element = aElement;

        // All attributes are written when the template is null or has no attributes. Example: a
        // template of ServiceActivityInstruction with only SequenceNo="" writes just SequenceNo.
        boolean includeAll = false;
            Map amap = (template == null) ? null : template.getAttributes();
        if (amap == null || amap.size() == 0) {
            includeAll = true;
        }

        if (groupName == null)
        {
            if (includeAll || template.hasAttribute("ServiceActivityInstructionKey")) element.setAttribute("ServiceActivityInstructionKey", obj.getService_Activity_Instruction_Key());
            if (includeAll || template.hasAttribute("ServiceActivityKey")) element.setAttribute("ServiceActivityKey", obj.getService_Activity_Key());
            if (includeAll || template.hasAttribute("SequenceNo")) element.setAttribute("SequenceNo", obj.getSequence_No());
            if (includeAll || template.hasAttribute("InstructionText")) element.setAttribute("InstructionText", obj.getInstruction_Text());
            if (includeAll || template.hasAttribute("InstructionType")) element.setAttribute("InstructionType", obj.getInstruction_Type());
            if (includeAll || template.hasAttribute("InstructionURL")) element.setAttribute("InstructionURL", obj.getInstruction_Url());
            if (includeAll || template.hasAttribute("InstructionUsage")) element.setAttribute("InstructionUsage", obj.getInstruction_Usage());
            if (includeAll || template.hasAttribute("Lockid")) element.setAttribute("Lockid", obj.getLockid());
            if (includeAll || template.hasAttribute("Createts")) element.setAttribute("Createts", obj.getCreatets());
            if (includeAll || template.hasAttribute("Modifyts")) element.setAttribute("Modifyts", obj.getModifyts());
            if (includeAll || template.hasAttribute("Createuserid")) element.setAttribute("Createuserid", obj.getCreateuserid());
            if (includeAll || template.hasAttribute("Modifyuserid")) element.setAttribute("Modifyuserid", obj.getModifyuserid());
            if (includeAll || template.hasAttribute("Createprogid")) element.setAttribute("Createprogid", obj.getCreateprogid());
            if (includeAll || template.hasAttribute("Modifyprogid")) element.setAttribute("Modifyprogid", obj.getModifyprogid());
        } else
        {
            // In every call made in this class groupName is null, so this branch does not run for
            // them.
            YFCElement el = element.getOwnerDocument().createElement(groupName);
            element.appendChild(el);
            element = el;
        }
    }

     /**
      * Returns a snapshot of the state before the read and applies the element to this object.
      */
     @Override
     public final YFS_Service_Activity_InstructionBase basicReadXML(YFCElement element)
   {
       

      // The clone is taken before setAttributes, so retVal holds the old values. The setters then
      // update only this object.
      YFS_Service_Activity_InstructionBase retVal =    (YFS_Service_Activity_InstructionBase) clone();
      setAttributes(element);
      
      readServiceActivityXML(element, retVal);

    
      readExtnDataElement(element);
      return retVal;
      
   }
    
    // set the attributes in this class based on the xml element
    public YFS_Service_Activity_Instruction readXML(YFCElement element) {
        // The before hook gets no old value. The after hook gets the pre-read snapshot that
        // basicReadXML returned, so it can compare old and new.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {

            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);

        }
        // The returned object is the old-state clone, not this object; this object now carries the
        // values read from the element.
        YFS_Service_Activity_Instruction oldVal = (YFS_Service_Activity_Instruction) basicReadXML(element);
          if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
        }
        return oldVal;

    }

    /**
     * Empty and final, so subclasses cannot override it.
     */
    public final void customReadXML(YFCElement element) {
    }

    
    /**
     * Handles an optional ServiceActivity child. If there is none, the current parent is left as
     * it is.
     */
    protected void readServiceActivityXML(YFCElement element, YFS_Service_Activity_InstructionBase retVal)
    {
        // a YFS_Service_Activity entity
        YFCElement ServiceActivityElement = element.getChildElement("ServiceActivity");
         if (ServiceActivityElement != null)
        {
            YFS_Service_Activity service_Activity = getService_Activity();
            YFS_Service_Activity newService_Activity = null;
            // Without an existing parent, a new one is created from the XML and attached; the
            // snapshot's parent is left as it was.
            if (service_Activity == null)
            {
                newService_Activity = YFS_Service_Activity.newInstance(getDBContext());
                newService_Activity.readXML(ServiceActivityElement);
            }
            else
            {
                // With an existing parent, that same object reads the XML in place. The snapshot
                // it returns is stored on the old-state clone, so the clone keeps the parent's
                // earlier values.
                YFS_Service_Activity temp = service_Activity.readXML(ServiceActivityElement);
                newService_Activity = service_Activity;
                retVal.service_ActivityLoaded = true;
                retVal.service_Activity = temp;
            }
            setService_Activity(newService_Activity);

        }
    }

    /**
     * Returns the value for an XML attribute name, with longs boxed to Long. An unknown name gives
     * null, and a known name may trigger loadRest.
     */
    public Object getAttrForXMLName ( String attrName ) {
        
            if ( "ServiceActivityInstructionKey".equals( attrName ) ) { return getService_Activity_Instruction_Key(); }

            if ( "ServiceActivityKey".equals( attrName ) ) { return getService_Activity_Key(); }

            if ( "SequenceNo".equals( attrName ) ) { return getSequence_No(); }

            if ( "InstructionText".equals( attrName ) ) { return getInstruction_Text(); }

            if ( "InstructionType".equals( attrName ) ) { return getInstruction_Type(); }

            if ( "InstructionURL".equals( attrName ) ) { return getInstruction_Url(); }

            if ( "InstructionUsage".equals( attrName ) ) { return getInstruction_Usage(); }

            if ( "Lockid".equals( attrName ) ) { return getLockid(); }

            if ( "Createts".equals( attrName ) ) { return getCreatets(); }

            if ( "Modifyts".equals( attrName ) ) { return getModifyts(); }

            if ( "Createuserid".equals( attrName ) ) { return getCreateuserid(); }

            if ( "Modifyuserid".equals( attrName ) ) { return getModifyuserid(); }

            if ( "Createprogid".equals( attrName ) ) { return getCreateprogid(); }

            if ( "Modifyprogid".equals( attrName ) ) { return getModifyprogid(); }

            return null;

        
    }

    /**
     * Calls the matching setter. SequenceNo and Lockid are applied only when o is a Long, and are
     * otherwise skipped. Other names cast o directly, so a wrong type throws ClassCastException.
     * Unknown names do nothing.
     */
    public void setAttrForXMLName ( String attrName, Object o ) {
        
            if ( "ServiceActivityInstructionKey".equals( attrName ) ) 
            {
              setService_Activity_Instruction_Key( (String) o );
              return;
            }

            if ( "ServiceActivityKey".equals( attrName ) ) 
            {
              setService_Activity_Key( (String) o );
              return;
            }

            // Example: passing Integer 5 for SequenceNo fails the instanceof Long test, so the
            // value is left unchanged and no error is raised.
            if ( "SequenceNo".equals( attrName ) && o instanceof Long) 
            {
              setSequence_No( ((Long) o).longValue() );
              return;
            }

            if ( "InstructionText".equals( attrName ) ) 
            {
              setInstruction_Text( (String) o );
              return;
            }

            if ( "InstructionType".equals( attrName ) ) 
            {
              setInstruction_Type( (String) o );
              return;
            }

            if ( "InstructionURL".equals( attrName ) ) 
            {
              setInstruction_Url( (String) o );
              return;
            }

            if ( "InstructionUsage".equals( attrName ) ) 
            {
              setInstruction_Usage( (String) o );
              return;
            }

            if ( "Lockid".equals( attrName ) && o instanceof Long) 
            {
              setLockid( ((Long) o).longValue() );
              return;
            }

            if ( "Createts".equals( attrName ) ) 
            {
              setCreatets( (YTimestamp) o );
              return;
            }

            if ( "Modifyts".equals( attrName ) ) 
            {
              setModifyts( (YTimestamp) o );
              return;
            }

            if ( "Createuserid".equals( attrName ) ) 
            {
              setCreateuserid( (String) o );
              return;
            }

            if ( "Modifyuserid".equals( attrName ) ) 
            {
              setModifyuserid( (String) o );
              return;
            }

            if ( "Createprogid".equals( attrName ) ) 
            {
              setCreateprogid( (String) o );
              return;
            }

            if ( "Modifyprogid".equals( attrName ) ) 
            {
              setModifyprogid( (String) o );
              return;
            }

        
    }

    /**
     * Maps each XML name to a boxed Java type and unknown names to null. getMyAudit writes its
     * toString form, for example "class java.lang.Long", as the data type.
     */
    public static Class getAttributeType(String attrName) {
        
            if ( "ServiceActivityInstructionKey".equals( attrName ) ) { return String.class; }

            if ( "ServiceActivityKey".equals( attrName ) ) { return String.class; }

            if ( "SequenceNo".equals( attrName ) ) { return Long.class; }

            if ( "InstructionText".equals( attrName ) ) { return String.class; }

            if ( "InstructionType".equals( attrName ) ) { return String.class; }

            if ( "InstructionURL".equals( attrName ) ) { return String.class; }

            if ( "InstructionUsage".equals( attrName ) ) { return String.class; }

            if ( "Lockid".equals( attrName ) ) { return Long.class; }

            if ( "Createts".equals( attrName ) ) { return YTimestamp.class; }

            if ( "Modifyts".equals( attrName ) ) { return YTimestamp.class; }

            if ( "Createuserid".equals( attrName ) ) { return String.class; }

            if ( "Modifyuserid".equals( attrName ) ) { return String.class; }

            if ( "Createprogid".equals( attrName ) ) { return String.class; }

            if ( "Modifyprogid".equals( attrName ) ) { return String.class; }

            return null;

        
    }

    /**
     * Returns anObject unchanged; the context is not used.
     */
    public YFS_Service_Activity_Instruction applyRecordFilter( YFCDBContext ctx, YFS_Service_Activity_Instruction anObject ) {
        return anObject;
    }

    /**
     * Starts from super.clone, then replaces the bit sets and timestamps with copies through
     * cloneFields, so the two objects share no mutable state. Any other field, such as the parent
     * reference, stays shallowly copied. A CloneNotSupportedException gives null.
     */
    @Override
    public Object clone() {
        try {
            YFS_Service_Activity_InstructionBase obj = (YFS_Service_Activity_InstructionBase) super.clone();
            cloneFields( obj );
            return obj;
        } catch ( CloneNotSupportedException ex ) {
            return null;
        }
    }

    // non recursive clone
    public final YFS_Service_Activity_InstructionBase getBaseCopy() {
        // Creates this base class directly, not the Impl subclass. It copies the new-record state,
        // the context and the columns, but not the parent or the extension element.
        YFS_Service_Activity_InstructionBase obj = new YFS_Service_Activity_InstructionBase();
        obj.setNewRecord(isNewRecord());
        obj.setDBContext(getDBContext());
        cloneFields( obj );
        return obj;
    }

    /**
     * Copies both bit sets and all 14 columns. The timestamps are cloned when non-null, and
     * strings and longs are copied as they are.
     */
    private final void cloneFields( YFS_Service_Activity_InstructionBase obj )
    {
       obj.flags = (BitSet) flags.clone();
       obj.loadedFlags = (BitSet) loadedFlags.clone();

                obj.service_Activity_Instruction_Key = service_Activity_Instruction_Key ;
        
                obj.service_Activity_Key = service_Activity_Key ;
        
                obj.sequence_No = sequence_No ;
        
                obj.instruction_Text = instruction_Text ;
        
                obj.instruction_Type = instruction_Type ;
        
                obj.instruction_Url = instruction_Url ;
        
                obj.instruction_Usage = instruction_Usage ;
        
                obj.lockid = lockid ;
        
                obj.createts = createts == null ? null : (YTimestamp) createts.clone() ;
        
                obj.modifyts = modifyts == null ? null : (YTimestamp) modifyts.clone() ;
        
                obj.createuserid = createuserid ;
        
                obj.modifyuserid = modifyuserid ;
        
                obj.createprogid = createprogid ;
        
                obj.modifyprogid = modifyprogid ;
        
    }
    /**
     * The home's update runs between the two hooks. Any exception it raises skips the after hook.
     */
    public void update() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
        YFS_Service_Activity_InstructionDBHome.getInstance().update(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
    }

    public void updateRecursive() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
        YFS_Service_Activity_InstructionDBHome.getInstance().updateRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     * Goes straight to the home's updateNoCheck and fires no extension points.
     */
    public void updateNoCheck() {
        YFS_Service_Activity_InstructionDBHome.getInstance().updateNoCheck(getDBContext(), this);
    }

    /**
     * Insert path with key generation, bracketed by the plain insert hooks.
     */
    public void insert() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
        YFS_Service_Activity_InstructionDBHome.getInstance().insert(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
    }

    /**
     * Runs its own hook pair, then data-security extensions for "beforeInsert", and only then the
     * insert without key generation.
     */
    public void insertNoKeyGen() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
        invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
        YFS_Service_Activity_InstructionDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
    }

    /**
     * validateDelete runs after the before hook and before the recursive delete. An exception from
     * it stops the delete.
     */
    public void deleteRecursive() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
        validateDelete();
        YFS_Service_Activity_InstructionDBHome.getInstance().deleteRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     * Deletes through the home with no hooks and no validation.
     */
    public void deleteNoCheck() {
        YFS_Service_Activity_InstructionDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    }

    /**
     * Single-row delete between the delete hooks. It does not call validateDelete.
     */
    public void delete() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
        YFS_Service_Activity_InstructionDBHome.getInstance().delete(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
    }


    
    /**
     * Only invokes the before and after validate hooks. Any check comes from what those hooks do.
     */
    public void validateDelete() throws YFCDBException {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
    }


    /**
     * Builds an audit element (named "AuditDetail" unless a name is given) with AuditType, an IDs
     * block holding the three natural-key fields, and one Attribute per audited column. Each
     * Attribute carries old value, new value, data type and name.
     */
    public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
    {
        String name = "Name";
        String dataType = "DataType";
        String value = "Value";

        String elementName = sElementName;
        String[] sAuditedAttr = null;
        Set cFullAuditedAttr = getAuditXMLAttributeNames();
        
        // Either all 14 audit names or only those changed since the "AuditCheckpoint" checkpoint
        // are listed. The latter comes from the inherited changed-attribute tracking.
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
        
        if(YFCCommon.isVoid(elementName))                        
            elementName = "AuditDetail";
        
        YFCElement eAuditDetail = doc.createElement(elementName);

        eAuditDetail.setAttribute("AuditType", "ServiceActivityInstruction");

        // When nothing is audited, the element carries only AuditType and has no IDs or Attributes
        // children.
        if(sAuditedAttr == null || sAuditedAttr.length == 0)
            return eAuditDetail;
        
        //Add IDs
        YFCElement ids = eAuditDetail.createChild("IDs");
        
        YFCElement id = null;
                
        // Values are joined with "", so a null value is written as the text "null".
        id = ids.createChild("ID");                
        id.setAttribute(name, "ServiceActivityKey");
        id.setAttribute(value, getValue("ServiceActivityKey")+"");
        id.setAttribute(dataType, getAttributeType("ServiceActivityKey").toString());                

        id = ids.createChild("ID");                
        id.setAttribute(name, "InstructionType");
        id.setAttribute(value, getValue("InstructionType")+"");
        id.setAttribute(dataType, getAttributeType("InstructionType").toString());                

        id = ids.createChild("ID");                
        id.setAttribute(name, "SequenceNo");
        id.setAttribute(value, getValue("SequenceNo")+"");
        id.setAttribute(dataType, getAttributeType("SequenceNo").toString());                
        //Add IDs Ends        
        
                //Add attributes
        YFCElement attributes = eAuditDetail.createChild("Attributes");
        
        YFCElement attribute = null;
        
        for(int i = 0; i < sAuditedAttr.length; i++)
        {
            String sAttr = sAuditedAttr[i];
            
            // A name outside the fixed audit set is skipped, so changed attributes that are not
            // audit columns produce no entry.
            if(cFullAuditedAttr.contains(sAttr))
            {
                attribute = attributes.createChild("Attribute");
                
                // OldValue is written only when the checkpoint holds a non-null old value;
                // NewValue is always written.
                Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
                if(sOldVal != null)
                    attribute.setAttribute("OldValue", sOldVal+"");
                
                attribute.setAttribute("NewValue", getValue(sAttr)+"");
                if( !YFCCommon.isVoid(sModificationType) )
                    attribute.setAttribute("ModificationType", sModificationType);
                attribute.setAttribute("DataType", getAttributeType(sAttr).toString());

                if(sAttr.startsWith("Extn"))
                {                
                    sAttr = sAttr.substring(5);
                    attribute.setAttribute("Extended", "Y");
                }

                attribute.setAttribute("Name", sAttr);
            }
        }//Add attributes ends
        
        return eAuditDetail;
    }
    
    /**
     * Delegates to the inherited getChangedAttributes for the given checkpoint.
     */
    public Set getChangedAttributesForAudit(String sCheckPointId)
    {
        return getChangedAttributes(sCheckPointId);
    }

    /**
     * The flag starts false and nothing here sets it, so the CustomAuditDetails element is never
     * appended and the method returns false.
     */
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
     * Reports that this entity is not audited, and getAuditReferences returns an empty array.
     */
    public boolean isAudited()
    {
        return false;
    }

    public String[] getAuditReferences()
    {
            return new String[] {   };
    }


	/**
	 * Writes a full XML snapshot of the row, renamed to Purge and tagged with the table code, then
	 * purges the row through the home and appends the snapshot to retVal, all between the purge
	 * hooks.
	 */
	public void purge(YFCDocument doc, YFCElement retVal)
	{
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);

        // The template has no attributes and no children, so writeXML outputs all 14 columns and
        // no parent element is nested.
        YFCElement template = doc.createElement("ServiceActivityInstruction");
        
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());

		// The snapshot is built before the purge, so lazily loaded fields can still be read from
		// the row.
		YFS_Service_Activity_InstructionDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);
	}

    /**
     * Has no body.
     */
    public void restore()
    {
    }

   
   public boolean hasAnyHangoffChanged() {
        return false;
    }

    public boolean isHistory() {
        return false;
    }

    
    /**
     * Every getter and setter calls this on first access to a stored column. The home fills the
     * columns of this object.
     */
    protected void loadRest()
    {
        YFS_Service_Activity_InstructionDBHome.getInstance().loadRest(this);
    }

    
    /**
     * Interns the key, text, type, URL and usage strings only when their length is at most
     * internThreshold, so long values stay un-interned. The four user-id and program-id fields are
     * interned whenever they are non-null.
     */
    public void internStrings() {
        if( service_Activity_Instruction_Key != null && service_Activity_Instruction_Key.length() <= internThreshold )
            service_Activity_Instruction_Key = service_Activity_Instruction_Key.intern();        if( service_Activity_Key != null && service_Activity_Key.length() <= internThreshold )
            service_Activity_Key = service_Activity_Key.intern();        if( instruction_Text != null && instruction_Text.length() <= internThreshold )
            instruction_Text = instruction_Text.intern();        if( instruction_Type != null && instruction_Type.length() <= internThreshold )
            instruction_Type = instruction_Type.intern();        if( instruction_Url != null && instruction_Url.length() <= internThreshold )
            instruction_Url = instruction_Url.intern();        if( instruction_Usage != null && instruction_Usage.length() <= internThreshold )
            instruction_Usage = instruction_Usage.intern();                if( createuserid != null )
            createuserid = createuserid.intern();        if( modifyuserid != null )
            modifyuserid = modifyuserid.intern();        if( createprogid != null )
            createprogid = createprogid.intern();        if( modifyprogid != null )
            modifyprogid = modifyprogid.intern();            }

    /**
     * Queues this row in the context's batch through the home. executeBatch then runs the queued
     * statements.
     */
    public void addToBatch( YFCDBContext ctx ) throws YFCDBException
    {
        YFS_Service_Activity_InstructionDBHome.getInstance().addToBatch( ctx, this );
    }

    public void executeBatch( YFCDBContext ctx ) throws YFCDBException
    {
        YFS_Service_Activity_InstructionDBHome.getInstance().executeBatch( ctx, this );
    }
    
	/**
	 * The estimate counts 2 bytes per character of instruction text plus a fixed 771. Example: a
	 * 10-character text gives 20 + 771 = 791, and a void text gives 771.
	 */
	public int getObjectSize()
	{
		int size = 0;

		if(!YFCCommon.isVoid(instruction_Text)){
			size += instruction_Text.length() * 2;
		}

		size += 771;

		return size;
	}
    
    /**
     * Does nothing unless bUnsetDBHKFieldsForTable is true. Otherwise it nulls the six
     * create/modify audit columns and clears their loaded bits 8 to 13, so the next access on a
     * stored row calls loadRest again. The changed bits are left unchanged.
     */
    protected void unsetDBHKFields() {
    	if(!bUnsetDBHKFieldsForTable) {
    		return;
    	}

    	modifyuserid = null;

    	loadedFlags.clear(11);
    	modifyprogid = null;

    	loadedFlags.clear(13);
    	createuserid = null;

    	loadedFlags.clear(10);
    	createprogid = null;

    	loadedFlags.clear(12);
    	modifyts = null;

    	loadedFlags.clear(9);
    	createts = null;

    	loadedFlags.clear(8);
    }

    /**
     * Calls loadRest whenever unsetting is enabled for this table, which refills any columns that
     * unsetDBHKFields cleared.
     */
    protected void loadRestIfDBHKFieldsNotSet() {
    	if( bUnsetDBHKFieldsForTable ) {
    		loadRest();
    	}
    }
}
