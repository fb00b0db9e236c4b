/*
 * Maps one row of the YFS_ITEM_OPTION table to an entity with twelve lazily loaded attribute
 * fields, two lazily fetched related item records, XML read and write, auditing and persistence
 * calls. Each field has one bit in loadedFlags and one in flags. For a record that came from the
 * database, reading or writing a field whose loaded bit is clear first calls loadRest, and a
 * setter that changes a value sets the dirty bit and fires a property change. XML flows in through
 * readXML, which clones the current state, applies attributes and child elements to this object,
 * and returns the clone as the prior state; getXML writes template-filtered attributes plus child
 * item elements. Persistence methods delegate to the YFS_Item_OptionDBHome singleton, and most
 * wrap that call between before and after extension points named by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Option;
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

public class YFS_Item_OptionBase extends YFCEntity implements Cloneable, IYFS_Item_Option, IObjectSize {

    /**
     * Static form of the table code, used in the property key read at class load and in the
     * TableName attribute that purge writes.
     */
    public static String getTableCode() { return "YFS_ITEM_OPTION";}

    public String getTableName() { return "YFS_ITEM_OPTION";}

    private static final boolean bUnsetDBHKFieldsForTable ;
    static {
        // Unsetting of housekeeping fields is on for this table only when the inherited
        // bUnsetDBHKFields is true and the property yfs.unset.dbhk.fields.YFS_ITEM_OPTION is not
        // false; the property defaults to true when absent. Being static final, the result is
        // fixed once the class has loaded and is shared by every instance.
        bUnsetDBHKFieldsForTable = bUnsetDBHKFields && Manager.getBooleanProperty("yfs",
                "yfs.unset.dbhk.fields."+getTableCode(), true);
    }

    /**
	 * flag representing whether an update operation is in progress.
	 */
	 boolean updateInProgress = false;

    boolean updateHangoffInProgress = false;

    /**
	 * Logical name of the root element
	 */
	public static final String ITEM_OPTION_XMLNAME = "ItemOption";

    /*
     * Event Points for BEFORE_DELETE
     */
    public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Option.BEFORE_DELETE";

    /*
     * Event Points for AFTER_DELETE
     */
    public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Option.AFTER_DELETE";

    /*
     * Event Points for BEFORE_DELETE_RECURSIVE
     */
    public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Option.BEFORE_DELETE_RECURSIVE";

    /*
     * Event Points for AFTER_DELETE_RECURSIVE
     */
    public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Option.AFTER_DELETE_RECURSIVE";

    /*
     * Event Points for BEFORE_GET_XML
     */
    public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Option.BEFORE_GET_XML";

    /*
     * Event Points for AFTER_GET_XML
     */
    public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Option.AFTER_GET_XML";

    /*
     * Event Points for BEFORE_INSERT
     */
    public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Option.BEFORE_INSERT";

    /*
     * Event Points for AFTER_INSERT
     */
    public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Option.AFTER_INSERT";

    /*
     * Event Points for BEFORE_INSERT_NO_KEY_GEN
     */
    public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Option.BEFORE_INSERT_NO_KEY_GEN";

    /*
     * Event Points for AFTER_INSERT_NO_KEY_GEN
     */
    public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_Option.AFTER_INSERT_NO_KEY_GEN";

    /*
     * Event Points for BEFORE_PURGE
     */
    public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_Option.BEFORE_PURGE";

    /*
     * Event Points for AFTER_PURGE
     */
    public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_Option.AFTER_PURGE";

    /*
     * Event Points for BEFORE_READ_XML
     */
    public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Option.BEFORE_READ_XML";

    /*
     * Event Points for AFTER_READ_XML
     */
    public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Option.AFTER_READ_XML";

    /*
     * Event Points for BEFORE_SET_ATTRIBUTES
     */
    public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_Option.BEFORE_SET_ATTRIBUTES";

    /*
     * Event Points for AFTER_SET_ATTRIBUTES
     */
    public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_Option.AFTER_SET_ATTRIBUTES";

    /*
     * Event Points for BEFORE_GET_ATTRIBUTES
     */
    public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_Option.BEFORE_GET_ATTRIBUTES";

    /*
     * Event Points for AFTER_GET_ATTRIBUTES
     */
    public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_Option.AFTER_GET_ATTRIBUTES";

    /*
     * Event Points for BEFORE_UPDATE
     */
    public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Option.BEFORE_UPDATE";

    /*
     * Event Points for AFTER_UPDATE
     */
    public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Option.AFTER_UPDATE";

    /*
     * Event Points for BEFORE_UPDATE_RECURSIVE
     */
    public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Option.BEFORE_UPDATE_RECURSIVE";

    /*
     * Event Points for AFTER_UPDATE_RECURSIVE
     */
    public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Option.AFTER_UPDATE_RECURSIVE";

    /*
     * Event Points for BEFORE_VALIDATE_DELETE
     */
    public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_Option.BEFORE_VALIDATE_DELETE";

    /*
     * Event Points for AFTER_VALIDATE_DELETE
     */
    public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_Option.AFTER_VALIDATE_DELETE";

    /*
     * Event Points for BEFORE_SET_BEAN
     */
    public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_Option.BEFORE_SET_BEAN";

    /*
     * Event Points for AFTER_SET_BEAN
     */
    public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_Option.AFTER_SET_BEAN";

    /*
     * Event Points for BEFORE_GET_BEAN
     */
    public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_Option.BEFORE_GET_BEAN";

    /*
     * Event Points for AFTER_GET_BEAN
     */
    public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_Option.AFTER_GET_BEAN";


    /*
     * The entity meta name
     */
    public String getEntityMetaName() { return "Item_Option";}

    /*
     * The entity class name
     */
    public String getEntityClassName() { return "YFS_Item_Option";}

    /**
     * Returns the shared DB home singleton that the persistence, lazy-load and batch methods below
     * delegate to.
     */
    public YFCEntityDBHome getDBHomeInstance() {
		return YFS_Item_OptionDBHome.getInstance();
	}

    /**
     * One bit per attribute field, in order 0 ItemOptionKey, 1 ItemKey, 2 OptionItemId, 3
     * OptionUOM, 4 OptionOrganizationCode, 5 Lockid, 6 Createts, 7 Modifyts, 8 Createuserid, 9
     * Modifyuserid, 10 Createprogid, 11 Modifyprogid. A set bit means the field already holds its
     * loaded or assigned value, so its getter and setter skip loadRest.
     */
    BitSet loadedFlags = new BitSet(12);

    public BitSet getLoadedFlags() {
        return loadedFlags;
    }

    /**
     * Dirty bits with the same indexes as loadedFlags; a setter sets its bit only when the new
     * value differs from the current one.
     */
    BitSet flags = new BitSet(12);

    /**
     * Sets all twelve dirty bits when value is true and clears them when false; indexes beyond 11
     * are not touched.
     */
    public void setFlags(boolean value) {
        for (int i=0; i < 12; i++) {
            if (value) {
				flags.set(i);
			} else {
                flags.clear(i);
            }
        }
    }

    /**
     * Clearing all twelve loaded bits makes the next getter or setter on a non-new record call
     * loadRest before using its field.
     */
    public void setLoadedFlags(boolean value) {
        for (int i=0; i < 12; i++) {
            if (value) {
				loadedFlags.set(i);
			} else {
                loadedFlags.clear(i);
            }
        }
    }

    /**
     * Returns true as soon as any of the twelve dirty bits is set. A setter given a value equal to
     * the current one leaves its bit alone, so assigning the same data again does not count as a
     * change.
     */
    public boolean hasChanged() {
        for (int i=0; i < 12; i++) {
            if (flags.get(i)) {
				return true;
			}
        }
        return false;
    }

	public static YFS_Item_Option newInstance() {
		return newInstance(null);
	}

	/**
	 * Creates the implementation class by reflection, so the object returned is a
	 * YFS_Item_OptionImpl cast to YFS_Item_Option; any failure to load, instantiate or cast it is
	 * wrapped in an unchecked YFCException. Marking it a new record stops every getter and setter
	 * from calling loadRest, and the context, null when reached from the no-argument overload, is
	 * the one later lazy loads and DB calls use.
	 */
	public static YFS_Item_Option newInstance(YFCDBContext ctx) {
		YFS_Item_Option retVal = null;
		try {
			retVal = (YFS_Item_Option)Class.forName("com.pelmevel.ycm.customdb.YFS_Item_OptionImpl").newInstance();
		}
		catch (Exception ex) {
			throw new YFCException(ex);
		}
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	// This part is to deal with XML groups.
	private static Map attributeGroupMap = new HashMap();
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * Marker value meaning an attribute belongs to no named group; getXMLGroup turns it into the
	 * root element name ItemOption.
	 */
	private static Object NULL_XML_GROUP = new Object();

    /**
     * Returns the live static map rather than a copy, so anything put into it is seen by every
     * instance and by the name lookups below.
     */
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
	 * A name mapped to the marker yields ItemOption, a name mapped to a String yields that String,
	 * and an unknown name yields null from the map lookup. Example: the static block maps ItemKey
	 * to the marker, so getXMLGroup("ItemKey") returns ItemOption.
	 */
	public String getXMLGroup(String xmlName) {
        if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
            return ITEM_OPTION_XMLNAME;
        }
        return (String)attributeGroupMap.get(xmlName);
    }

	/**
	 * A null group gives every attribute name, and the Extn group gives the extended names, which
	 * are null for this table. Any other group collects the keys whose value equals that exact
	 * String; because the static block maps every name to the non-String marker, such a call
	 * returns null unless String entries have been put into the map.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {

		if (xmlGroupName == null) {
			return getXMLAttributeNames();
		} else if (YFCCommon.equals("Extn", xmlGroupName)) {
			return getXMLExtendedAttributeNames();
        } else {
    		Set oSet = new HashSet();
    		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
                String key = (String)i.next();
                Object o = attributeGroupMap.get(key);
                if (o instanceof String) {
                    if (YFCCommon.equals(xmlGroupName, (String)o)) {
        				oSet.add(key);
        			}
                }
    		}
    		return (oSet.size() == 0) ? null : oSet;
        }
	}

    // Attributes whose group is not NOT_SHOWN
	public static Set getVisibleXMLAttributeNames() {
        // Marker-valued entries count as visible, and only String entries equal to NOT_SHOWN are
        // left out. With the twelve marker entries from the static block, all twelve names come
        // back; an empty result is returned as null rather than as an empty set.
        Set oSet = new HashSet();
        for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
            String key = (String)i.next();
            Object o = attributeGroupMap.get(key);
            if (o instanceof String) {
                if (!YFCCommon.equals("NOT_SHOWN", (String)o)) {
    			    oSet.add(key);
                }
            } else {
                oSet.add(key);
            }
        }
        return (oSet.size() == 0) ? null : oSet;
	}
    
    public static Set getVisibleXMLExtendedAttributeNames () {
        return null;
    }

	// Attribute fields
    protected String item_Option_Key = null; // PK
    /**
     * Lazy getter: a record read from the database may hold only some columns, so while bit 0 is
     * clear loadRest fills the fields first; a new record skips this and returns whatever was
     * assigned, null by default.
     */
    public String getItem_Option_Key() {
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        return item_Option_Key;
    }
    /**
     * Loading before comparing makes both the change test and the old value handed to listeners
     * reflect the stored value rather than the initial null. When the value differs, bit 0 becomes
     * both dirty and loaded, so this field no longer triggers loadRest and counts as changed for
     * hasChanged.
     */
    public void setItem_Option_Key(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(0)) {
            loadRest();
        }
        if (!equals(item_Option_Key, aValue)) {
            String oldValue = item_Option_Key;
            item_Option_Key = aValue;
            flags.set(0);
            loadedFlags.set(0);
            propertySupport.firePropertyChange("ItemOptionKey", oldValue, item_Option_Key);

        }
    }

    /**
     * Returns the same field as getItem_Option_Key with the same lazy load; the key is a single
     * column, and the compound-key methods below return null.
     */
    public String getPrimaryKey() {
		if (!isNewRecord() && !loadedFlags.get(0)) {
			this.loadRest();
        }
		return item_Option_Key;
    }

    public Object[] getCompoundPrimaryKey() {
        return null;
    }

    public String[] getCompoundPrimaryKeyType() {
        return null;
    }

	
    /**
     * Parent item reference: loaditem queries YFS_ITEM.ITEM_KEY with this value, and it is one of
     * the three values compared by equals and written as an audit ID.
     */
    protected String item_Key = null;
    public String getItem_Key() {
        if (!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        return item_Key;
    }
    public void setItem_Key(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(1)) {
            loadRest();
        }
        if (!equals(item_Key, aValue)) {
            String oldValue = item_Key;
            item_Key = aValue;
            flags.set(1);
            loadedFlags.set(1);
            propertySupport.firePropertyChange("ItemKey", oldValue, item_Key);

        }
    }

	
    /**
     * Together with option_UOM and option_Organization_Code, this identifies the item row that
     * loadoption_Item fetches as the option item.
     */
    protected String option_Item_Id = null;
    public String getOption_Item_Id() {
        if (!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        return option_Item_Id;
    }
    public void setOption_Item_Id(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(2)) {
            loadRest();
        }
        if (!equals(option_Item_Id, aValue)) {
            String oldValue = option_Item_Id;
            option_Item_Id = aValue;
            flags.set(2);
            loadedFlags.set(2);
            propertySupport.firePropertyChange("OptionItemId", oldValue, option_Item_Id);

        }
    }

	
    protected String option_UOM = null;
    public String getOption_UOM() {
        if (!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        return option_UOM;
    }
    public void setOption_UOM(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(3)) {
            loadRest();
        }
        if (!equals(option_UOM, aValue)) {
            String oldValue = option_UOM;
            option_UOM = aValue;
            flags.set(3);
            loadedFlags.set(3);
            propertySupport.firePropertyChange("OptionUOM", oldValue, option_UOM);

        }
    }

	
    protected String option_Organization_Code = null;
    public String getOption_Organization_Code() {
        if (!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        return option_Organization_Code;
    }
    public void setOption_Organization_Code(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(4)) {
            loadRest();
        }
        if (!equals(option_Organization_Code, aValue)) {
            String oldValue = option_Organization_Code;
            option_Organization_Code = aValue;
            flags.set(4);
            loadedFlags.set(4);
            propertySupport.firePropertyChange("OptionOrganizationCode", oldValue, option_Organization_Code);

        }
    }

	
    /**
     * Bit 5. Besides its own setter, it is written by setAttributes, copyFrom and
     * setAttrForXMLName, the last only when handed a Long.
     */
    protected long lockid = 0;
    public long getLockid() {
        if (!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }
        return lockid;
    }
    public void setLockid(long aValue) {
        if (!isNewRecord() && !loadedFlags.get(5)) {
            loadRest();
        }
        if (!equals(lockid, aValue)) {
            long oldValue = lockid;
            lockid = aValue;
            flags.set(5);
            loadedFlags.set(5);
            propertySupport.firePropertyChange("Lockid", oldValue, lockid);

        }
    }

    /**
     * Notifies listeners of a lock id change from the current field value to newValue without
     * storing newValue or touching either BitSet.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange("Lockid", lockid, newValue);
    }

	
    protected YTimestamp createts = null;
    public YTimestamp getCreatets() {
        if (!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }
        return createts;
    }
    public void setCreatets(YTimestamp aValue) {
        if (!isNewRecord() && !loadedFlags.get(6)) {
            loadRest();
        }
        if (!equals(createts, aValue)) {
            YTimestamp oldValue = createts;
            createts = aValue;
            flags.set(6);
            loadedFlags.set(6);
            propertySupport.firePropertyChange("Createts", oldValue, createts);

        }
    }
    /**
     * Null is cast through Object so that the YTimestamp overload is chosen and the field is
     * cleared; otherwise the date's millisecond time becomes a new YTimestamp, so the caller's
     * date object is never stored.
     */
    public void setCreatets(YFCDate aValue) {
        if (aValue == null) {
            setCreatets((YTimestamp)(Object)aValue);
        } else {
            setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
        }
    }
	
    protected YTimestamp modifyts = null;
    public YTimestamp getModifyts() {
        if (!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        return modifyts;
    }
    public void setModifyts(YTimestamp aValue) {
        if (!isNewRecord() && !loadedFlags.get(7)) {
            loadRest();
        }
        if (!equals(modifyts, aValue)) {
            YTimestamp oldValue = modifyts;
            modifyts = aValue;
            flags.set(7);
            loadedFlags.set(7);
            propertySupport.firePropertyChange("Modifyts", oldValue, modifyts);

        }
    }
    /**
     * Same conversion as the YFCDate form of setCreatets, applied to bit 7 and the modify
     * timestamp.
     */
    public void setModifyts(YFCDate aValue) {
        if (aValue == null) {
            setModifyts((YTimestamp)(Object)aValue);
        } else {
            setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
        }
    }
	
    protected String createuserid = null;
    public String getCreateuserid() {
        if (!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        return createuserid;
    }
    public void setCreateuserid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(8)) {
            loadRest();
        }
        if (!equals(createuserid, aValue)) {
            String oldValue = createuserid;
            createuserid = aValue;
            flags.set(8);
            loadedFlags.set(8);
            propertySupport.firePropertyChange("Createuserid", oldValue, createuserid);

        }
    }

	
    protected String modifyuserid = null;
    public String getModifyuserid() {
        if (!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        return modifyuserid;
    }
    public void setModifyuserid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(9)) {
            loadRest();
        }
        if (!equals(modifyuserid, aValue)) {
            String oldValue = modifyuserid;
            modifyuserid = aValue;
            flags.set(9);
            loadedFlags.set(9);
            propertySupport.firePropertyChange("Modifyuserid", oldValue, modifyuserid);

        }
    }

	
    protected String createprogid = null;
    public String getCreateprogid() {
        if (!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        return createprogid;
    }
    public void setCreateprogid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(10)) {
            loadRest();
        }
        if (!equals(createprogid, aValue)) {
            String oldValue = createprogid;
            createprogid = aValue;
            flags.set(10);
            loadedFlags.set(10);
            propertySupport.firePropertyChange("Createprogid", oldValue, createprogid);

        }
    }

	
    protected String modifyprogid = null;
    public String getModifyprogid() {
        if (!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        return modifyprogid;
    }
    public void setModifyprogid(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(11)) {
            loadRest();
        }
        if (!equals(modifyprogid, aValue)) {
            String oldValue = modifyprogid;
            modifyprogid = aValue;
            flags.set(11);
            loadedFlags.set(11);
            propertySupport.firePropertyChange("Modifyprogid", oldValue, modifyprogid);

        }
    }

	
    // Attribute access and mutation for non primitive types.

    boolean itemLoaded=false;
    /**
     * Cached parent item row. The itemLoaded flag, not a null test, decides whether to query, so a
     * lookup that found no row is not repeated.
     */
    protected YFS_Item item;
    public boolean isItemLoaded() {
		return itemLoaded;
	}
    /**
     * The first call runs loaditem, which may query the database through the DB context; later
     * calls return the cached item even if ItemKey has changed since.
     */
    public YFS_Item getItem() {
		if (!itemLoaded) {
			loaditem();
		}
        return item;
    }
    /**
     * Setting null still marks the relation loaded, so getItem then returns null without querying.
     */
    public void setItem(YFS_Item aValue) {
        this.item = aValue;
        itemLoaded = true;
    }

    /*--------Accessors for non primitive types where the object is loaded from database-----*/

    protected void loaditem() {
        // A void ItemKey means there is no parent, and null is cached without a query. Otherwise
        // the key is bound as the single prepared-statement parameter of the ITEM_KEY clause, and
        // the row found, or null, is cached through setItem.
        if (YFCCommon.isVoid(getItem_Key())) {
            setItem(null);
        } else {
			String whereClause = getItemWhereClausePS();
            Object[] arr = {new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String")};
            YFS_Item aItem = (YFS_Item)YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr);
            setItem(aItem);
        }
    }

    /**
     * Produces " WHERE (YFS_ITEM.ITEM_KEY = ? )"; its one placeholder matches the one YFCAttrType
     * built in loaditem.
     */
    protected String getItemWhereClausePS() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
sbuf.append(')');
        return sbuf.toString();
    }

	
    boolean option_ItemLoaded=false;
    protected YFS_Item option_Item;
    public boolean isOption_ItemLoaded() {
		return option_ItemLoaded;
	}
    public YFS_Item getOption_Item() {
		if (!option_ItemLoaded) {
			loadoption_Item();
		}
        return option_Item;
    }
    public void setOption_Item(YFS_Item aValue) {
        this.option_Item = aValue;
        option_ItemLoaded = true;
    }

    /*--------Accessors for non primitive types where the object is loaded from database-----*/

    protected void loadoption_Item() {
        // The query is skipped only when all three option columns are void; if any one of them has
        // a value, all three are bound in ItemID, UnitOfMeasure, OrganizationCode order, matching
        // the three placeholders of getOption_ItemWhereClausePS.
        if (YFCCommon.isVoid(getOption_Item_Id()) && YFCCommon.isVoid(getOption_UOM()) && YFCCommon.isVoid(getOption_Organization_Code())) {
            setOption_Item(null);
        } else {
			String whereClause = getOption_ItemWhereClausePS();
            Object[] arr = {new YFCAttrType("ItemID", YFCEntityDBHome.fixDBStringForPS(getOption_Item_Id()), "String"), new YFCAttrType("UnitOfMeasure", YFCEntityDBHome.fixDBStringForPS(getOption_UOM()), "String"), new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOption_Organization_Code()), "String")};
            YFS_Item aOption_Item = (YFS_Item)YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr);
            setOption_Item(aOption_Item);
        }
    }

    /**
     * The placeholder order ITEM_ID, UOM, ORGANIZATION_CODE must stay aligned with the argument
     * array built in loadoption_Item.
     */
    protected String getOption_ItemWhereClausePS() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_ITEM.ITEM_ID = ? ");
            sbuf.append("  AND  ");
            sbuf.append("YFS_ITEM.UOM = ? ");
            sbuf.append("  AND  ");
            sbuf.append("YFS_ITEM.ORGANIZATION_CODE = ? ");
sbuf.append(')');
        return sbuf.toString();
    }

    
    public YFCEntity getParentDataSecurityEntity(String relationshipName) {
            return null;
    }

	
    /**
     * Locking is delegated to the parent item's locking entity; getItem loads that parent on first
     * use.
     */
    public YFCEntity getLockingEntity() {
        YFS_ItemBase parentEntity = getItem();
        return parentEntity.getLockingEntity();
    }

	
    // XML attribute names
    public static final String ITEM_KEY = "ItemKey";
    public static final String OPTION_ITEM_ID = "OptionItemId";
    public static final String OPTION_UOM = "OptionUOM";
    public static final String OPTION_ORGANIZATION_CODE = "OptionOrganizationCode";
    public static final String ITEM_OPTION_KEY = "ItemOptionKey";
    public static final String LOCKID = "Lockid";
    public static final String CREATETS = "Createts";
    public static final String MODIFYTS = "Modifyts";
    public static final String CREATEUSERID = "Createuserid";
    public static final String MODIFYUSERID = "Modifyuserid";
    public static final String CREATEPROGID = "Createprogid";
    public static final String MODIFYPROGID = "Modifyprogid";

    /* Statements below are used to populate the attributeGroupMap */
    static {

    	// Every attribute is registered with the no-group marker in both the XML map and the audit
    	// map, so all twelve are written under the root element and all twelve are audit
    	// candidates.
    	attributeGroupMap.put(ITEM_OPTION_KEY, NULL_XML_GROUP);
    	attributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
    	attributeGroupMap.put(OPTION_ITEM_ID, NULL_XML_GROUP);
    	attributeGroupMap.put(OPTION_UOM, NULL_XML_GROUP);
    	attributeGroupMap.put(OPTION_ORGANIZATION_CODE, NULL_XML_GROUP);
    	attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
    	attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
    	attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
    	attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
    	attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
    	attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
    	attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(ITEM_OPTION_KEY, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(OPTION_ITEM_ID, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(OPTION_UOM, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(OPTION_ORGANIZATION_CODE, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
    	auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
    }

    /**
     * Only an ExtnDataElement child changes the stored element. It is deep-imported into a fresh
     * document so the stored copy does not depend on the input document; with no such child, an
     * element kept from an earlier read stays in place.
     */
    private void readExtnDataElement(YFCElement element) {
        if (element == null) {
            return;
        }
        YFCElement extnElement = element.getChildElement("ExtnDataElement");

        if (extnElement != null) {
            YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = aDoc.importNode(extnElement, true);
            aExtnDataElement = aElm;
        }
    }

    private YFCElement aExtnDataElement = null;

    private YFCElement getExtnDataElement() {
        return aExtnDataElement;
    }

    /**
     * Applies only the attributes present on the element, each through its setter so that loading,
     * dirty bits and property changes follow. A present string attribute whose value comes back
     * null is stored as a single space; Lockid and the two timestamps use typed readers instead.
     * Operation sets the DB action and ValidateDeleteCascade the cascade check, with extension
     * points firing before and after.
     */
    public void setAttributes(YFCElement element) {

        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);

    	if (element.hasAttribute(ITEM_OPTION_KEY)) {
            String Item_Option_KeyValue=element.getAttribute(ITEM_OPTION_KEY);
			Item_Option_KeyValue=(Item_Option_KeyValue==null)?" ":Item_Option_KeyValue;
                        setItem_Option_Key(Item_Option_KeyValue);
    	}

    	if (element.hasAttribute(ITEM_KEY)) {
            String Item_KeyValue=element.getAttribute(ITEM_KEY);
			Item_KeyValue=(Item_KeyValue==null)?" ":Item_KeyValue;
                        setItem_Key(Item_KeyValue);
    	}

    	if (element.hasAttribute(OPTION_ITEM_ID)) {
            String Option_Item_IdValue=element.getAttribute(OPTION_ITEM_ID);
			Option_Item_IdValue=(Option_Item_IdValue==null)?" ":Option_Item_IdValue;
                        setOption_Item_Id(Option_Item_IdValue);
    	}

    	if (element.hasAttribute(OPTION_UOM)) {
            String Option_UOMValue=element.getAttribute(OPTION_UOM);
			Option_UOMValue=(Option_UOMValue==null)?" ":Option_UOMValue;
                        setOption_UOM(Option_UOMValue);
    	}

    	if (element.hasAttribute(OPTION_ORGANIZATION_CODE)) {
            String Option_Organization_CodeValue=element.getAttribute(OPTION_ORGANIZATION_CODE);
			Option_Organization_CodeValue=(Option_Organization_CodeValue==null)?" ":Option_Organization_CodeValue;
                        setOption_Organization_Code(Option_Organization_CodeValue);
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
            String CreateuseridValue=element.getAttribute(CREATEUSERID);
			CreateuseridValue=(CreateuseridValue==null)?" ":CreateuseridValue;
                        setCreateuserid(CreateuseridValue);
    	}

    	if (element.hasAttribute(MODIFYUSERID)) {
            String ModifyuseridValue=element.getAttribute(MODIFYUSERID);
			ModifyuseridValue=(ModifyuseridValue==null)?" ":ModifyuseridValue;
                        setModifyuserid(ModifyuseridValue);
    	}

    	if (element.hasAttribute(CREATEPROGID)) {
            String CreateprogidValue=element.getAttribute(CREATEPROGID);
			CreateprogidValue=(CreateprogidValue==null)?" ":CreateprogidValue;
                        setCreateprogid(CreateprogidValue);
    	}

    	if (element.hasAttribute(MODIFYPROGID)) {
            String ModifyprogidValue=element.getAttribute(MODIFYPROGID);
			ModifyprogidValue=(ModifyprogidValue==null)?" ":ModifyprogidValue;
                        setModifyprogid(ModifyprogidValue);
    	}

        if (element.hasAttribute("Operation")) {
            setDBAction(element.getAttribute("Operation"));
        }

        if (element.hasAttribute("ValidateDeleteCascade")) {
            setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
        }

        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);

    }

    public void setExtendedAttributes(YFCElement element) {
    }

    /**
     * Copies all twelve fields through getters and setters, so other is lazily loaded as needed
     * and this object marks dirty each field whose value differs. Timestamps are cloned so the two
     * entities never share a mutable timestamp, and the context is taken only when other has one.
     * Related items and the extension element are not copied.
     */
    public void copyFrom(YFS_Item_OptionBase other) {

        YFCDBContext ctx = other.getDBContext();
		if (ctx != null)
		{
			setDBContext(ctx);
		}

        String Item_Option_KeyValue = other.getItem_Option_Key();
        setItem_Option_Key(Item_Option_KeyValue);

        String Item_KeyValue = other.getItem_Key();
        setItem_Key(Item_KeyValue);

        String Option_Item_IdValue = other.getOption_Item_Id();
        setOption_Item_Id(Option_Item_IdValue);

        String Option_UOMValue = other.getOption_UOM();
        setOption_UOM(Option_UOMValue);

        String Option_Organization_CodeValue = other.getOption_Organization_Code();
        setOption_Organization_Code(Option_Organization_CodeValue);

        long LockidValue = other.getLockid();
        setLockid(LockidValue);

        YTimestamp CreatetsValue = other.getCreatets();
        setCreatets((YTimestamp)(CreatetsValue == null ? null : CreatetsValue.clone()));

        YTimestamp ModifytsValue = other.getModifyts();
        setModifyts((YTimestamp)(ModifytsValue == null ? null : ModifytsValue.clone()));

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
     * Sets only the four identifying attributes; equals(YFCElement) fills a fresh instance with
     * these and compares against it.
     */
    public void setUniqueAttributes(YFCElement element) {

        if (element.hasAttribute(ITEM_OPTION_KEY)) {
            String Item_Option_KeyValue=element.getAttribute(ITEM_OPTION_KEY);
			Item_Option_KeyValue=(Item_Option_KeyValue==null)?" ":Item_Option_KeyValue;
                        setItem_Option_Key(Item_Option_KeyValue);
        }

        if (element.hasAttribute(ITEM_KEY)) {
            String Item_KeyValue=element.getAttribute(ITEM_KEY);
			Item_KeyValue=(Item_KeyValue==null)?" ":Item_KeyValue;
                        setItem_Key(Item_KeyValue);
        }

        if (element.hasAttribute(OPTION_ITEM_ID)) {
            String Option_Item_IdValue=element.getAttribute(OPTION_ITEM_ID);
			Option_Item_IdValue=(Option_Item_IdValue==null)?" ":Option_Item_IdValue;
                        setOption_Item_Id(Option_Item_IdValue);
        }

        if (element.hasAttribute(OPTION_UOM)) {
            String Option_UOMValue=element.getAttribute(OPTION_UOM);
			Option_UOMValue=(Option_UOMValue==null)?" ":Option_UOMValue;
                        setOption_UOM(Option_UOMValue);
        }
    }
    
    /**
     * Example: when both sides have an ItemOptionKey, only the keys are compared, so equal keys
     * match even if every other field differs. Otherwise, if either side has ItemKey, OptionItemId
     * and OptionUOM all null, the result is false; if not, all three must match.
     * OptionOrganizationCode is never compared.
     */
    public boolean equals(Object o) {
        if (o != null && o instanceof YFS_Item_OptionBase) {
            YFS_Item_OptionBase other = (YFS_Item_OptionBase)o;
		if ((getItem_Option_Key() != null) && (other.getItem_Option_Key() != null)) {
			return equals(getItem_Option_Key(), other.getItem_Option_Key());
		}
		else if ((getItem_Key() == null && getOption_Item_Id() == null && getOption_UOM() == null) || (other.getItem_Key() == null && other.getOption_Item_Id() == null && other.getOption_UOM() == null))
                return false;
		else
                return equals(getItem_Key(), other.getItem_Key()) && equals(getOption_Item_Id(), other.getOption_Item_Id()) && equals(getOption_UOM(), other.getOption_UOM());
		} 
		else
			return false;
    }

    /**
     * Builds the probe through newInstance with this context; as a new record its getters never
     * lazy-load, and when the element has no ItemOptionKey attribute the comparison falls through
     * to the three-field rule.
     */
    public boolean equals(YFCElement element) {
       YFS_Item_Option other = YFS_Item_Option.newInstance(getDBContext());
       other.setUniqueAttributes(element);
       return equals(other);
    }

    /**
     * Hashes the primary key when present and otherwise falls back to the inherited hash.
     */
    public int hashCode() {
		if (getItem_Option_Key() != null) {
			return (getItem_Option_Key().hashCode());
		}
		else {
        	return (super.hashCode());
    	}
	}

    // The main things to care about here are the child elements.
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, ITEM_OPTION_XMLNAME);
	}

    /**
     * Before-extension data is built only when a handler is registered and is reused for the after
     * call. getMyXML writes the attributes; with no template only the OptionItem child is added,
     * while with a template each child named Item or OptionItem adds that relation using the child
     * as its own template, and other tags are ignored. The stored extension element is imported
     * when the template is null or asks for ExtnDataElement, and an after handler may replace the
     * returned element through epdata.retVal.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
                       YFCEPGetXMLContent epdata = null;

                if (YFCExtensionPointRegistry.getInstance().isImplemented( EP_BEFORE_GET_XML)) {
                        epdata = new YFCEPGetXMLContent(this, doc, template);
                        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_GET_XML, epdata);
                }

        YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
        if (template == null) {
            getOptionItemXML(retVal, null);
        } else {
		    for(Iterator i = template.getChildren(); i.hasNext(); ) {
                YFCElement tmpNode = (YFCElement)i.next();
                String tagName = tmpNode.getTagName() ;
                if ("Item".equals(tagName)) {
                    getItemXML(retVal, tmpNode);
                }
                else if ("OptionItem".equals(tagName)) {
                    getOptionItemXML(retVal, tmpNode);
                }
            }
        }

        if (getExtnDataElement() != null) {
            if (template == null || template.getChildElement("ExtnDataElement") != null) {
                retVal.importNode(getExtnDataElement());
            }
        }

                if (YFCExtensionPointRegistry.getInstance().isImplemented( EP_AFTER_GET_XML)) {
                        if (epdata == null) {
                                epdata = new YFCEPGetXMLContent(this, doc, template);
                        }
                        epdata.retVal = retVal;
                        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
                        retVal = epdata.retVal;
                }

		return retVal;
	}

	/**
	 * Fetches the XML representation of the Object ignoring any templating.
	 * Child objects are not included.
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		// A null template makes writeXML include all twelve attributes, and no child relations or
		// extension element are added.
		YFCElement retVal = doc.createElement(ITEM_OPTION_XMLNAME);
        writeXML(retVal, null, null, this);
		return retVal;
	}

	/**
	 * Writes the XML of a base copy of this object without looking at any
	 * template.
	 */
	public final YFCElement basicDBGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement(ITEM_OPTION_XMLNAME);
        // getBaseCopy returns an instance of exactly this class holding the same field values, so
        // subclass overrides of the getters take no part in the output.
        writeXML(retVal, null, null, getBaseCopy());
		return retVal;
	}

    protected void getMyXML(YFCElement retVal, YFCElement template) {
        // Writes this object's attributes filtered by the template; child relations are added
        // separately by getXML.
        writeXML(retVal, null, template, this);
        if (template != null) {
            for(Iterator i = template.getChildren(); i.hasNext(); ) {
                YFCElement tmpNode = (YFCElement)i.next();
                tmpNode.getTagName();
            }
        }
    }

    /**
     * getItem may query the database on first use, and a missing parent adds nothing. The child is
     * named Item, built in the same document as retVal and appended to it.
     */
    protected void getItemXML(YFCElement retVal, YFCElement template) {
        if (getItem() == null) {
            return;
        }
        YFCElement child = getItem().getXML(retVal.getOwnerDocument(), template, "Item");
        retVal.appendChild(child);
    }

    /**
     * Same pattern as getItemXML for the option item, producing a child named OptionItem.
     */
    protected void getOptionItemXML(YFCElement retVal, YFCElement template) {
        if (getOption_Item() == null) {
            return;
        }
        YFCElement child = getOption_Item().getXML(retVal.getOwnerDocument(), template, "OptionItem");
        retVal.appendChild(child);
    }

	
	/**
	 * includeAll is true when there is no template or the template has no attributes; otherwise an
	 * attribute is written only if the template names it. Example: a template carrying just
	 * ItemKey and Lockid yields only those two. Values come from obj's getters, so writing a
	 * non-new record can trigger loadRest on obj. All calls in this class pass a null group name.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_OptionBase obj) {
		YFCElement element = aElement;
        boolean includeAll = false;

        Map amap = (template == null) ? null : template.getAttributes();
        if ((amap == null )|| (amap.size() == 0))
        {
            includeAll = true;
        }

		if (groupName == null) {
                if(includeAll || (template.hasAttribute(ITEM_OPTION_KEY))) {
                    element.setAttribute(ITEM_OPTION_KEY,obj.getItem_Option_Key());
                }
                if(includeAll || (template.hasAttribute(ITEM_KEY))) {
                    element.setAttribute(ITEM_KEY,obj.getItem_Key());
                }
                if(includeAll || (template.hasAttribute(OPTION_ITEM_ID))) {
                    element.setAttribute(OPTION_ITEM_ID,obj.getOption_Item_Id());
                }
                if(includeAll || (template.hasAttribute(OPTION_UOM))) {
                    element.setAttribute(OPTION_UOM,obj.getOption_UOM());
                }
                if(includeAll || (template.hasAttribute(OPTION_ORGANIZATION_CODE))) {
                    element.setAttribute(OPTION_ORGANIZATION_CODE,obj.getOption_Organization_Code());
                }
                if(includeAll || (template.hasAttribute(LOCKID))) {
                    element.setAttribute(LOCKID,obj.getLockid());
                }
                if(includeAll || (template.hasAttribute(CREATETS))) {
                    element.setAttribute(CREATETS,obj.getCreatets());
                }
                if(includeAll || (template.hasAttribute(MODIFYTS))) {
                    element.setAttribute(MODIFYTS,obj.getModifyts());
                }
                if(includeAll || (template.hasAttribute(CREATEUSERID))) {
                    element.setAttribute(CREATEUSERID,obj.getCreateuserid());
                }
                if(includeAll || (template.hasAttribute(MODIFYUSERID))) {
                    element.setAttribute(MODIFYUSERID,obj.getModifyuserid());
                }
                if(includeAll || (template.hasAttribute(CREATEPROGID))) {
                    element.setAttribute(CREATEPROGID,obj.getCreateprogid());
                }
                if(includeAll || (template.hasAttribute(MODIFYPROGID))) {
                    element.setAttribute(MODIFYPROGID,obj.getModifyprogid());
                }
		} else {
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}
    }

    /**
     * The clone is taken before any attribute is applied, so it holds the state from before this
     * read while this object receives the new values. The child readers then hand each child's
     * prior state to the clone and keep the updated child on this object.
     */
    public final YFS_Item_OptionBase basicReadXML(YFCElement element) {
        YFS_Item_OptionBase retVal = (YFS_Item_OptionBase)clone();
		setAttributes(element);
        readItemXML(element, retVal);
        readOptionItemXML(element, retVal);
        readExtnDataElement(element);
		return retVal;
	}

	/**
	 * Returns the pre-read snapshot; the before handler gets only this object and the element, and
	 * the after handler also receives that old value.
	 */
	public YFS_Item_Option readXML(YFCElement element) {
        if (YFCExtensionPointRegistry.getInstance().isImplemented( EP_BEFORE_READ_XML)) {
                        YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
                        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_READ_XML, epdata);
                }

                YFS_Item_Option oldVal = (YFS_Item_Option)basicReadXML(element);

        if (YFCExtensionPointRegistry.getInstance().isImplemented( EP_AFTER_READ_XML)) {
                        YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
                        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_READ_XML, epdata);
                }
                return oldVal;
	}

	public final void customReadXML(YFCElement element) {
    }

    /**
     * With no current parent item, a new one is built from the Item element and the clone keeps
     * nothing for this relation. With an existing one, the element is read into it in place, its
     * readXML returns the item's earlier state, and that earlier state goes to the clone marked
     * loaded. Either way this object ends up holding the new or updated item; getItem here may
     * query the database.
     */
    protected void readItemXML(YFCElement element, YFS_Item_OptionBase retVal) {
        YFCElement ItemElement = element.getChildElement("Item");
        if (ItemElement!=null) {
            YFS_Item item = getItem();		
            YFS_Item newItem = null;
            if (item == null)
            {
                newItem = YFS_Item.newInstance(getDBContext());
                newItem.readXML(ItemElement);
            }
            else
            {
                YFS_Item temp = item.readXML(ItemElement);
                newItem = item;
                retVal.itemLoaded = true;
                retVal.item = temp;
            }
            setItem(newItem);
        }		
    }

    /**
     * Same handling as readItemXML, applied to the OptionItem child and the option item relation.
     */
    protected void readOptionItemXML(YFCElement element, YFS_Item_OptionBase retVal) {
        YFCElement OptionItemElement = element.getChildElement("OptionItem");
        if (OptionItemElement!=null) {
            YFS_Item option_Item = getOption_Item();		
            YFS_Item newOption_Item = null;
            if (option_Item == null)
            {
                newOption_Item = YFS_Item.newInstance(getDBContext());
                newOption_Item.readXML(OptionItemElement);
            }
            else
            {
                YFS_Item temp = option_Item.readXML(OptionItemElement);
                newOption_Item = option_Item;
                retVal.option_ItemLoaded = true;
                retVal.option_Item = temp;
            }
            setOption_Item(newOption_Item);
        }		
    }

	
    /**
     * Maps an XML attribute name to its current value through the lazy getters; Lockid comes back
     * boxed as a Long, and an unknown name returns null.
     */
    public Object getAttrForXMLName(String attrName) {
        if ("ItemOptionKey".equals(attrName)) {
            return getItem_Option_Key();
        }

        if ("ItemKey".equals(attrName)) {
            return getItem_Key();
        }

        if ("OptionItemId".equals(attrName)) {
            return getOption_Item_Id();
        }

        if ("OptionUOM".equals(attrName)) {
            return getOption_UOM();
        }

        if ("OptionOrganizationCode".equals(attrName)) {
            return getOption_Organization_Code();
        }

        if ("Lockid".equals(attrName)) {
            return getLockid();
        }

        if ("Createts".equals(attrName)) {
            return getCreatets();
        }

        if ("Modifyts".equals(attrName)) {
            return getModifyts();
        }

        if ("Createuserid".equals(attrName)) {
            return getCreateuserid();
        }

        if ("Modifyuserid".equals(attrName)) {
            return getModifyuserid();
        }

        if ("Createprogid".equals(attrName)) {
            return getCreateprogid();
        }

        if ("Modifyprogid".equals(attrName)) {
            return getModifyprogid();
        }
        return null;
    }

    /**
     * Each value is cast to the field's type, so a value of the wrong type throws
     * ClassCastException. Lockid is set only when given a Long and is otherwise ignored, and an
     * unknown name changes nothing.
     */
    public void setAttrForXMLName(String attrName, Object o) {
        if ("ItemOptionKey".equals(attrName)) {
			setItem_Option_Key((String)o);
			return;
        }

        if ("ItemKey".equals(attrName)) {
			setItem_Key((String)o);
			return;
        }

        if ("OptionItemId".equals(attrName)) {
			setOption_Item_Id((String)o);
			return;
        }

        if ("OptionUOM".equals(attrName)) {
			setOption_UOM((String)o);
			return;
        }

        if ("OptionOrganizationCode".equals(attrName)) {
			setOption_Organization_Code((String)o);
			return;
        }

        if ("Lockid".equals(attrName)) {
            if(o instanceof java.lang.Long){
                java.lang.Long objectVal = (java.lang.Long)o;

			setLockid(objectVal);
			}
			return;
        }

        if ("Createts".equals(attrName)) {
			setCreatets((YTimestamp)o);
			return;
        }

        if ("Modifyts".equals(attrName)) {
			setModifyts((YTimestamp)o);
			return;
        }

        if ("Createuserid".equals(attrName)) {
			setCreateuserid((String)o);
			return;
        }

        if ("Modifyuserid".equals(attrName)) {
			setModifyuserid((String)o);
			return;
        }

        if ("Createprogid".equals(attrName)) {
			setCreateprogid((String)o);
			return;
        }

        if ("Modifyprogid".equals(attrName)) {
			setModifyprogid((String)o);
			return;
        }
    }

    /**
     * The types match the values getAttrForXMLName returns, with Long for the primitive lock id;
     * getMyAudit writes their toString, such as class java.lang.String, as the DataType.
     */
    public static Class getAttributeType(String attrName) {
        if ("ItemOptionKey".equals(attrName)) {
			return String.class;
        }

        if ("ItemKey".equals(attrName)) {
			return String.class;
        }

        if ("OptionItemId".equals(attrName)) {
			return String.class;
        }

        if ("OptionUOM".equals(attrName)) {
			return String.class;
        }

        if ("OptionOrganizationCode".equals(attrName)) {
			return String.class;
        }

        if ("Lockid".equals(attrName)) {
			return Long.class;
        }

        if ("Createts".equals(attrName)) {
			return YTimestamp.class;
        }

        if ("Modifyts".equals(attrName)) {
			return YTimestamp.class;
        }

        if ("Createuserid".equals(attrName)) {
			return String.class;
        }

        if ("Modifyuserid".equals(attrName)) {
			return String.class;
        }

        if ("Createprogid".equals(attrName)) {
			return String.class;
        }

        if ("Modifyprogid".equals(attrName)) {
			return String.class;
        }
		return null;
    }


    /**
     * Hands the given object back unchanged, so no record filtering is applied for this table.
     */
    public YFS_Item_Option applyRecordFilter(YFCDBContext cntx, YFS_Item_Option anObject) {
        return anObject;
    }

    /**
     * super.clone copies fields shallowly, including the BitSets and timestamps by reference;
     * cloneFields then gives the copy its own BitSets and timestamp clones, so changing the flags
     * of one does not affect the other. Related items and the extension element stay shared with
     * the original.
     */
    public Object clone() {
		try {
            YFS_Item_OptionBase obj = (YFS_Item_OptionBase)super.clone();
            cloneFields(obj);
            return obj;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
	}

    /**
     * Builds an instance of exactly this class carrying the new-record state, the context and the
     * field values, but no related items or extension element.
     */
    public final YFS_Item_OptionBase getBaseCopy() {
            YFS_Item_OptionBase obj = new YFS_Item_OptionBase();
            obj.setNewRecord(this.isNewRecord());
            obj.setDBContext(this.getDBContext());
            cloneFields(obj);
            return obj;

    }
    
    /**
     * Strings are shared because they are immutable, while both BitSets and the two YTimestamp
     * fields are copied so the copy can change on its own.
     */
    private final void cloneFields(YFS_Item_OptionBase obj) {
        // YFC's deep copy implementation
        obj.flags = (BitSet)this.flags.clone();
        obj.loadedFlags = (BitSet)this.loadedFlags.clone();
        obj.item_Option_Key = this.item_Option_Key;
        obj.item_Key = this.item_Key;
        obj.option_Item_Id = this.option_Item_Id;
        obj.option_UOM = this.option_UOM;
        obj.option_Organization_Code = this.option_Organization_Code;
        obj.lockid = this.lockid;
        obj.createts = this.createts == null ? null : (YTimestamp) this.createts.clone();
        obj.modifyts = this.modifyts == null ? null : (YTimestamp) this.modifyts.clone();
        obj.createuserid = this.createuserid;
        obj.modifyuserid = this.modifyuserid;
        obj.createprogid = this.createprogid;
        obj.modifyprogid = this.modifyprogid;
    }

    public void update() {
        // Extension points wrap the DB home update on both sides.
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_UPDATE, this);
        YFS_Item_OptionDBHome.getInstance().update(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_UPDATE, this);
    }

    
    public void updateRecursive() {

        // Same wrapping as update, but with the recursive extension points and the DB home's
        // updateRecursive.
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
        YFS_Item_OptionDBHome.getInstance().updateRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
    }

	
    public void updateNoCheck() {
        // Calls the DB home directly, with no extension points firing.
        YFS_Item_OptionDBHome.getInstance().updateNoCheck(getDBContext(), this);
    }

	
    public void insert() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_INSERT, this);
        YFS_Item_OptionDBHome.getInstance().insert(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_INSERT, this);
    }

    
    public void insertNoKeyGen() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		// Besides its own extension points, this runs the data security extensions with
		// beforeInsert before the DB home insert; plain insert does not.
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
        YFS_Item_OptionDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
    }



    public void deleteRecursive() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
        // validateDelete runs after the before-recursive extension and before the DB call, so its
        // own two extension points fire in between, and an exception from it stops the delete.
        validateDelete();
        YFS_Item_OptionDBHome.getInstance().deleteRecursive(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
    }

    
    public void deleteNoCheck() {
        YFS_Item_OptionDBHome.getInstance().deleteNoCheck(getDBContext(), this);
    }

	
    public void delete() {
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_DELETE, this);
        // Unlike deleteRecursive, this path does not call validateDelete.
        YFS_Item_OptionDBHome.getInstance().delete(getDBContext(), this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_DELETE, this);
    }

	
    public void validateDelete() throws YFCDBException {
        // Only fires the before and after validate-delete extension points; no other check is made
        // here.
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
    }

    
	// Builds the audit detail element for all audited or only the changed attributes
    public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr){
        String name = "Name";
        String dataType = "DataType";
        String value ="Value";
        String elementName = sElementName;
        String[] sAuditedAttr = null;
        // cFullAuditedAttr holds the twelve names of auditAttributeGroupMap. With bAuditAllAttr
        // all of them are reported; otherwise only those changed since the AuditCheckpoint
        // checkpoint.
        Set cFullAuditedAttr = getAuditXMLAttributeNames();
        if (bAuditAllAttr) {
            Set cAuditedAttr = cFullAuditedAttr;
            sAuditedAttr = new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }
        else {
            Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
            sAuditedAttr = new String[cAuditedAttr.size()];
            cAuditedAttr.toArray(sAuditedAttr);
        }
        
        if (YFCCommon.isVoid(elementName)) {
            // A void element name falls back to AuditDetail.
            elementName = "AuditDetail";
        }
        YFCElement eAuditDetail = doc.createElement(elementName);
        eAuditDetail.setAttribute("AuditType",ITEM_OPTION_XMLNAME);

		// With nothing to report, the element carries just AuditType=ItemOption and no IDs or
		// Attributes children.
		if (sAuditedAttr == null || sAuditedAttr.length == 0){
			return eAuditDetail;
		}


		// Append IDs node
		YFCElement ids = eAuditDetail.createChild("IDs");

		YFCElement id = null;

		// unique key attributes
		id = ids.createChild("ID");
        id.setAttribute(name, ITEM_KEY);
		id.setAttribute(value, String.valueOf(getValue(ITEM_KEY)));
		id.setAttribute(dataType, getAttributeType(ITEM_KEY).toString());

		id = ids.createChild("ID");
        id.setAttribute(name, OPTION_ITEM_ID);
		id.setAttribute(value, String.valueOf(getValue(OPTION_ITEM_ID)));
		id.setAttribute(dataType, getAttributeType(OPTION_ITEM_ID).toString());

		id = ids.createChild("ID");
        id.setAttribute(name, OPTION_UOM);
		id.setAttribute(value, String.valueOf(getValue(OPTION_UOM)));
		id.setAttribute(dataType, getAttributeType(OPTION_UOM).toString());


		// Append attributes node
		YFCElement attributes = eAuditDetail.createChild("Attributes");
		YFCElement attribute =null;


		// Append attribute nodes
		for (int i = 0; i < sAuditedAttr.length; i++) {
			// Changed names outside the audit set are skipped. OldValue is written only when the
			// checkpoint holds one, and NewValue goes through String.valueOf, so a null current
			// value is written as the text null.
			String sAttr = sAuditedAttr[i];
			if (cFullAuditedAttr.contains(sAttr)) {
				attribute = attributes.createChild("Attribute");
				Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
				if (sOldVal != null) {
					attribute.setAttribute("OldValue", String.valueOf(sOldVal));
				}
				attribute.setAttribute("NewValue" ,String.valueOf(getValue(sAttr)));
				if (!YFCCommon.isVoid(sModificationType)) {
					attribute.setAttribute("ModificationType" ,sModificationType);
				}
				attribute.setAttribute(dataType, getAttributeType(sAttr).toString());
                                // A name with the Extn prefix loses its first five characters and
                                // is flagged Extended=Y; none of the twelve names registered here
                                // has that prefix.
                                if (sAttr.startsWith("Extn")) {
                                    sAttr = sAttr.substring(5);
                                    attribute.setAttribute("Extended", "Y");
                                }
				attribute.setAttribute(name,sAttr);
			}
		}

		return eAuditDetail;
	}
	
	public Set getChangedAttributesForAudit(String sCheckPointId) {
		// Returns the inherited changed-attribute set for the checkpoint with no extra filtering.
		return getChangedAttributes(sCheckPointId);
	}

	// No audited hangoff tables here, so no audit is generated
    public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr){
        String elementName = sElementName;
        // The flag is never set in this method, so the CustomAuditDetails element is never
        // appended and the call returns false.
        boolean bAuditGenearated =false;
        YFCDocument doc =  retVal.getOwnerDocument();
        YFCElement el = doc.createElement("CustomAuditDetails");

        if (YFCCommon.isVoid(elementName)) {
            elementName = "AuditDetail";
        }

		if (bAuditGenearated ) {
			retVal.appendChild(el);
		}

		return bAuditGenearated;
	}

    public boolean isAudited() {
        // Reports this table as not audited, and getAuditReferences returns an empty array.
        return false;
    }

    public String[] getAuditReferences() {

        return new String[] {};

    }

	// Does not consider making this recursive
	public void purge(YFCDocument doc, YFCElement retVal){
        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_BEFORE_PURGE, this);

		// This template has no attributes and no children, so getXML writes all twelve attributes
		// under an element named Purge and adds no child items or extension element. The XML is
		// built before the DB home purge so it still holds the values being removed, and TableName
		// tags it with YFS_ITEM_OPTION.
		YFCElement template = doc.createElement(ITEM_OPTION_XMLNAME);

		YFCElement ePurge = getXML(doc, template, "Purge");

		ePurge.setAttribute("TableName",getTableCode());
		YFS_Item_OptionDBHome.getInstance().purge(getDBContext(), this);

		retVal.appendChild(ePurge);

        YFCExtensionPointRegistry.getInstance().invokeExtensions( getDBContext(), EP_AFTER_PURGE, this);
	}

	public void restore() {

	}
	
	public boolean hasAnyHangoffChanged() {
    	return false;
    }
	
	public boolean isHistory() {
            return false;
    }
	

	protected void loadRest(){
		// Fills the fields of a partially loaded record through the DB home; every lazy getter and
		// setter calls this while its loaded bit is clear.
		YFS_Item_OptionDBHome.getInstance().loadRest(this);
	}
	
	/**
	 * Key and code strings are interned only when no longer than the inherited internThreshold,
	 * while the four housekeeping user and program ids are always interned. Interning lets equal
	 * values held by many entities share a single String instance.
	 */
	public void internStrings() {
		if(item_Option_Key != null && item_Option_Key.length() <= internThreshold) {
			item_Option_Key = item_Option_Key.intern();
		}
		if(item_Key != null && item_Key.length() <= internThreshold) {
			item_Key = item_Key.intern();
		}
		if(option_Item_Id != null && option_Item_Id.length() <= internThreshold) {
			option_Item_Id = option_Item_Id.intern();
		}
		if(option_UOM != null && option_UOM.length() <= internThreshold) {
			option_UOM = option_UOM.intern();
		}
		if(option_Organization_Code != null && option_Organization_Code.length() <= internThreshold) {
			option_Organization_Code = option_Organization_Code.intern();
		}
		if(createuserid != null) {
			createuserid = createuserid.intern();
		}
		if(modifyuserid != null) {
			modifyuserid = modifyuserid.intern();
		}
		if(createprogid != null) {
			createprogid = createprogid.intern();
		}
		if(modifyprogid != null) {
			modifyprogid = modifyprogid.intern();
		}
	}

	public void addToBatch(YFCDBContext ctx) throws YFCDBException{
		// Queues this entity in the DB home batch for ctx; executeBatch below hands the flush to
		// the same DB home. No extension points fire for either.
		YFS_Item_OptionDBHome.getInstance().addToBatch(ctx, this);
	}

	public void executeBatch(YFCDBContext ctx) throws YFCDBException{
		YFS_Item_OptionDBHome.getInstance().executeBatch(ctx, this);
	}
	
	public int getObjectSize() {
		// The estimate is the constant 523 whatever the field contents, and it does not count
		// related items or the extension element.
		int size = 0;
				
		// Fixed estimate for the attribute fields
		size += 523;
		return size ;
	}

    /**
     * When the table flag is on, clears the six housekeeping fields and their loaded bits 6 to 11
     * but not their dirty bits, so the next getter on a non-new record calls loadRest to fetch
     * them again. Key, code and lockid fields are left untouched.
     */
    protected void unsetDBHKFields() {
        if (!bUnsetDBHKFieldsForTable) {
            return ;
        }
        this.modifyuserid = null; // DBHK - Modifyuserid
        this.loadedFlags.clear(9);
        this.modifyprogid = null; // DBHK - Modifyprogid
        this.loadedFlags.clear(11);
        this.createuserid = null; // DBHK - Createuserid
        this.loadedFlags.clear(8);
        this.createprogid = null; // DBHK - Createprogid
        this.loadedFlags.clear(10);
        this.modifyts = null; // DBHK - Modifyts
        this.loadedFlags.clear(7);
        this.createts = null; // DBHK - Createts
        this.loadedFlags.clear(6);
    }
	
	/**
	 * Reloads through loadRest only when the table flag is on, which is exactly when
	 * unsetDBHKFields may have cleared the housekeeping fields.
	 */
	protected void loadRestIfDBHKFieldsNotSet() {
		if(bUnsetDBHKFieldsForTable) {
			loadRest();
		}
	}
}
