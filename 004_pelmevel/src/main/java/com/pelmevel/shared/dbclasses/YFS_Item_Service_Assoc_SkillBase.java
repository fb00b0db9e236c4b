/*
 * Maps one row of the YFS_ITEM_SERVICE_ASSC_SKILL table to an entity with eleven columns. Each
 * column has a loaded bit and a changed bit, and a column whose loaded bit is clear is filled on
 * demand through the DB home. XML input (setAttributes, readXML), copyFrom and the name-based
 * setAttrForXMLName all write through the per-column setters, so changed bits and property-change
 * events stay consistent. XML output filters columns by a template and can nest the related
 * service skill and item service association, which are fetched on first access by
 * prepared-statement queries and then cached. Insert, update, delete and purge wrap DB home calls
 * in before/after extension points keyed by strings, and getMyAudit builds audit XML from changed
 * columns.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_Service_Assoc_Skill;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc_Skill;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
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
 * Implements Cloneable so clone() can call super.clone() and then deep-copy the bit sets and
 * timestamps; the size interface is answered by getObjectSize.
 */
public class YFS_Item_Service_Assoc_SkillBase extends YFCEntity implements Cloneable, IYFS_Item_Service_Assoc_Skill, IObjectSize {


   /**
    * The static and instance forms return the same table code; the static one also supplies the
    * table-specific part of the property name read for bUnsetDBHKFieldsForTable.
    */
   public static String getTableCode() { return "YFS_ITEM_SERVICE_ASSC_SKILL"; }
   public String getTableName() { return "YFS_ITEM_SERVICE_ASSC_SKILL"; }  


	
	/**
	 * True only when the class-wide YFCEntity.bUnsetDBHKFields switch is on and the property
	 * yfs.unset.dbhk.fields.YFS_ITEM_SERVICE_ASSC_SKILL is true or absent, since it defaults to
	 * true. Being static final, it is read once at class initialisation, so later changes to the
	 * property do not affect this class. It gates both unsetDBHKFields and
	 * loadRestIfDBHKFieldsNotSet.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty("yfs","yfs.unset.dbhk.fields."+getTableCode(),true);
	
   boolean updateInProgress = false; 
   boolean updateHangoffInProgress = false;

   /**
    * Default element name for getXML, basicGetXML and the purge template. It is also the group
    * that getXMLGroup returns for every attribute mapped to the NULL_XML_GROUP marker.
    */
   public static final String ITEM_SERVICE_ASSOC_SKILL_XMLNAME = "ItemServiceAssocSkill";

   // Extension Point definitions
   public final static String EP_BEFORE_DELETE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_DELETE";
   /**
    * Each key joins the three parts with dots, so this one is
    * dbclasses.YFS_Item_Service_Assoc_Skill.AFTER_DELETE. The registry is asked for extensions by
    * this exact string, so extensions must be registered under the same text.
    */
   public final static String EP_AFTER_DELETE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_DELETE";
   public final static String EP_BEFORE_DELETE_RECURSIVE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_DELETE_RECURSIVE";
   public final static String EP_AFTER_DELETE_RECURSIVE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_DELETE_RECURSIVE";
   public final static String EP_BEFORE_GET_XML = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_GET_XML";
   public final static String EP_AFTER_GET_XML = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_GET_XML";
   public final static String EP_BEFORE_INSERT = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_INSERT";
   public final static String EP_AFTER_INSERT = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_INSERT";
   public final static String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_INSERT_NO_KEY_GEN";
   public final static String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_INSERT_NO_KEY_GEN";
   public final static String EP_BEFORE_PURGE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_PURGE";
   public final static String EP_AFTER_PURGE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_PURGE";
   public final static String EP_BEFORE_READ_XML = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_READ_XML";
   public final static String EP_AFTER_READ_XML = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_READ_XML";
   public final static String EP_BEFORE_SET_ATTRIBUTES = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_SET_ATTRIBUTES";
   public final static String EP_AFTER_SET_ATTRIBUTES = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_SET_ATTRIBUTES";
   public final static String EP_BEFORE_GET_ATTRIBUTES = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_GET_ATTRIBUTES";
   public final static String EP_AFTER_GET_ATTRIBUTES = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_GET_ATTRIBUTES";
   public final static String EP_BEFORE_UPDATE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_UPDATE";
   public final static String EP_AFTER_UPDATE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_UPDATE";
   public final static String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_UPDATE_RECURSIVE";
   public final static String EP_AFTER_UPDATE_RECURSIVE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_UPDATE_RECURSIVE";
   public final static String EP_BEFORE_VALIDATE_DELETE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_VALIDATE_DELETE";
   public final static String EP_AFTER_VALIDATE_DELETE = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_VALIDATE_DELETE";
   public final static String EP_BEFORE_SET_BEAN = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_SET_BEAN";
   public final static String EP_AFTER_SET_BEAN = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_SET_BEAN";
   public final static String EP_BEFORE_GET_BEAN = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "BEFORE_GET_BEAN";
   public final static String EP_AFTER_GET_BEAN = "dbclasses" + "."+ "YFS_Item_Service_Assoc_Skill" + "." + "AFTER_GET_BEAN";

  /**
   * XML attribute names of the eleven columns. Each one also names the property in change events
   * and is a key in both attribute-group maps, so renaming one changes the XML contract, the event
   * name and the audit output together.
   */
  public static final String ITEM_SERVICE_ASSOC_SKILL_KEY = "ItemServiceAssocSkillKey";
  public static final String ITEM_SERVICE_ASSOC_KEY = "ItemServiceAssocKey";
  public static final String ORGANIZATION_CODE = "OrganizationCode";
  public static final String SERVICE_SKILL_ID = "ServiceSkillId";
  public static final String LOCKID = "Lockid";
  public static final String CREATETS = "Createts";
  public static final String MODIFYTS = "Modifyts";
  public static final String CREATEUSERID = "Createuserid";
  public static final String MODIFYUSERID = "Modifyuserid";
  public static final String CREATEPROGID = "Createprogid";
  public static final String MODIFYPROGID = "Modifyprogid";


	/**
	 * The meta name and class name are plain constants, and the DB home returned here is the same
	 * singleton used by every persistence method below.
	 */
	public String getEntityMetaName() {
		return "Item_Service_Assoc_Skill";
	}
	public String getEntityClassName() {
		return "YFS_Item_Service_Assoc_Skill";
	}
	public YFCEntityDBHome getDBHomeInstance() {
		return YFS_Item_Service_Assoc_SkillDBHome.getInstance();
	}


    /**
     * One bit per column, in the order used throughout the class: 0 skill-assoc key, 1
     * ItemServiceAssocKey, 2 OrganizationCode, 3 ServiceSkillId, 4 Lockid, 5 Createts, 6 Modifyts,
     * 7 Createuserid, 8 Modifyuserid, 9 Createprogid, 10 Modifyprogid. A set bit means the field
     * already holds a value, so its getter skips loadRest.
     */
    BitSet loadedFlags = new BitSet(11);
    public BitSet getLoadedFlags() { return loadedFlags; }

    /**
     * Changed bits with the same indexes as loadedFlags. A setter sets its bit only when the new
     * value differs from the stored one.
     */
    BitSet flags = new BitSet(11); 
    /**
     * Sets or clears all eleven changed bits at once, marking the whole row as changed or
     * unchanged.
     */
    public void setFlags(boolean value) {
        for(int i=0; i < 11; i++) {
            if(value) flags.set(i); else flags.clear(i);
        }
    }
    /**
     * Clearing every loaded bit makes the next getter call on any column of a persisted record go
     * through loadRest.
     */
    public void setLoadedFlags(boolean value) {
        for(int i=0; i < 11; i++) {
            if(value) loadedFlags.set(i); else loadedFlags.clear(i);
        }
    }
    
    /**
     * True as soon as any changed bit is set. After setFlags(false) it stays false until a setter
     * stores a different value.
     */
    public boolean hasChanged() {
        for (int i=0; i<11;i++) {
            if (flags.get(i)) return  true;
        }
        return false;
    }


    /**
     * Same as newInstance(ctx) with a null context, which can be attached later through
     * setDBContext.
     */
    public static YFS_Item_Service_Assoc_Skill newInstance() {
         return newInstance(null);
    }
	
	/**
	 * Loads the named Impl class by reflection, so the result is that subclass rather than this
	 * base class. Any failure to find, instantiate or cast it is rethrown as YFCException. Marking
	 * the object as a new record stops its getters from calling loadRest for a row that does not
	 * exist yet.
	 */
	public static YFS_Item_Service_Assoc_Skill newInstance(YFCDBContext ctx) {

        YFS_Item_Service_Assoc_Skill retVal = null;
        try {
             retVal = (YFS_Item_Service_Assoc_Skill) Class.forName("com.pelmevel.ycm.customdb.YFS_Item_Service_Assoc_SkillImpl").newInstance();
        }catch(Exception ex) {
            throw new YFCException(ex);
        }
		retVal.setNewRecord(true);
        retVal.setDBContext(ctx);
		return retVal;
	}
	
	
	/**
	 * Both maps send an XML attribute name either to a group-name String or to the NULL_XML_GROUP
	 * marker, which means the entity's own element. They are filled once in the static block.
	 * auditAttributeGroupMap lists the names that getMyAudit may report.
	 */
	private static Map attributeGroupMap = new HashMap();
	private static Map auditAttributeGroupMap = new HashMap();
	private static Object NULL_XML_GROUP = new Object();

	
	/**
	 * Returns the live static map rather than a copy, so changes made through it affect the XML
	 * grouping of every instance.
	 */
	public static Map getAttributeGroupMap() {
		return attributeGroupMap;
	}
	/**
	 * This table has no extended attributes, so the Extn variants return null instead of empty
	 * collections; callers must test for null.
	 */
	public static Map getExtendAttributeGroupMap() {
		 return null;
	}
	/**
	 * The key set is a view backed by the static map, so it reflects any later changes to that
	 * map.
	 */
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
	 * For a name mapped to the marker, such as OrganizationCode, this returns
	 * ItemServiceAssocSkill. For a name missing from the map, get returns null, the marker test
	 * fails, and the cast returns null.
	 */
	public String getXMLGroup(String xmlName) {
	    if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
	        return ITEM_SERVICE_ASSOC_SKILL_XMLNAME;
       
       return (String) attributeGroupMap.get(xmlName) ;
	}
	
	/**
	 * A null group returns every attribute name and "Extn" returns null. Any other group collects
	 * the names whose value is that exact String. With the map as filled in the static block,
	 * every value is the marker object, so any other group name yields null.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
	
	   if(xmlGroupName == null) return getXMLAttributeNames();
	   if ( YFCCommon.equals("Extn", xmlGroupName))
        	return getXMLExtendedAttributeNames();
	   Set oSet = new HashSet();
	   Iterator i = attributeGroupMap.keySet().iterator();
	   while(i.hasNext()) 
	   {
	   	String key = (String) i.next();
	   	Object o = attributeGroupMap.get(key);
	   	if(o instanceof String && YFCCommon.equals(xmlGroupName, (String) o)) 
	   	{
	   	   oSet.add(key);
	   	}
	   }
	   return oSet.size()==0?null:oSet;
	}
	/**
	 * Names mapped to the marker are always included, and String-mapped names are included unless
	 * their group is NOT_SHOWN. With the static-block contents this returns all eleven names. An
	 * empty result is reported as null rather than as an empty set.
	 */
	public static Set getVisibleXMLAttributeNames() {
	   Set oSet = new HashSet();
	   Iterator i = attributeGroupMap.keySet().iterator();
	   while(i.hasNext()) {
	   	String key = (String) i.next();
	   	Object o = attributeGroupMap.get(key);
		if(o instanceof String) {
		    if(!YFCCommon.equals("NOT_SHOWN", (String) o))
			oSet.add(key);
		}
		else oSet.add(key);
	   }
	   return oSet.size()==0?null:oSet;
	}
	public static Set getVisibleXMLExtendedAttributeNames() {
	   return null;
	}
	

	/**
	 * Primary key column, tracked by bit 0.
	 */
	protected String item_Service_Assoc_Skill_Key = null;
	public String getItem_Service_Assoc_Skill_Key() {
		// A persisted record whose bit is clear is filled through loadRest before the field is
		// returned. New records skip this and return whatever has been set, or null.
		if(!isNewRecord() && !loadedFlags.get(0)) loadRest();
		return item_Service_Assoc_Skill_Key;
	}
	/**
	 * Loading first makes the comparison run against the stored value rather than the default
	 * null. Storing the same value again changes nothing and fires no event. A different value
	 * sets both the changed and loaded bits and then fires a change event carrying the old and new
	 * values.
	 */
	public void setItem_Service_Assoc_Skill_Key(String aValue) {
		if(!isNewRecord() && !loadedFlags.get(0)) loadRest();
		if(!equals(item_Service_Assoc_Skill_Key, aValue)) {
			String oldValue = item_Service_Assoc_Skill_Key;
			item_Service_Assoc_Skill_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(ITEM_SERVICE_ASSOC_SKILL_KEY, oldValue, item_Service_Assoc_Skill_Key);
		}
	}

	
	/**
	 * Shares bit 0 with getItem_Service_Assoc_Skill_Key, so either call fills the key the same
	 * way.
	 */
	public String getPrimaryKey() {
		if(!isNewRecord() && !loadedFlags.get(0)) loadRest();
		return item_Service_Assoc_Skill_Key;
	}
	
	/**
	 * Null from both methods tells callers that the key is the single column returned by
	 * getPrimaryKey.
	 */
	public Object[] getCompoundPrimaryKey() { return null; }
    public String[] getCompoundPrimaryKeyType() { return null; }
    
	
	/**
	 * Bit 1. This value is the only input loaditem_Service_Assoc uses to find the parent
	 * association.
	 */
	protected String item_Service_Assoc_Key = null;
	public String getItem_Service_Assoc_Key() {
		if(!isNewRecord() && !loadedFlags.get(1)) loadRest();
		return item_Service_Assoc_Key;
	}
	public void setItem_Service_Assoc_Key(String aValue) {
		if(!isNewRecord() && !loadedFlags.get(1)) loadRest();
		if(!equals(item_Service_Assoc_Key, aValue)) {
			String oldValue = item_Service_Assoc_Key;
			item_Service_Assoc_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ITEM_SERVICE_ASSOC_KEY, oldValue, item_Service_Assoc_Key);
		}
	}

	
	/**
	 * Bit 2. Together with the service skill id, it locates the related service skill in
	 * loadservice_Skill.
	 */
	protected String organization_Code = null;
	public String getOrganization_Code() {
		if(!isNewRecord() && !loadedFlags.get(2)) loadRest();
		return organization_Code;
	}
	public void setOrganization_Code(String aValue) {
		if(!isNewRecord() && !loadedFlags.get(2)) loadRest();
		if(!equals(organization_Code, aValue)) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(ORGANIZATION_CODE, oldValue, organization_Code);
		}
	}

	
	/**
	 * Bit 3, the second half of the service-skill lookup key.
	 */
	protected String service_Skill_Id = null;
	public String getService_Skill_Id() {
		if(!isNewRecord() && !loadedFlags.get(3)) loadRest();
		return service_Skill_Id;
	}
	public void setService_Skill_Id(String aValue) {
		if(!isNewRecord() && !loadedFlags.get(3)) loadRest();
		if(!equals(service_Skill_Id, aValue)) {
			String oldValue = service_Skill_Id;
			service_Skill_Id = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(SERVICE_SKILL_ID, oldValue, service_Skill_Id);
		}
	}

	
	/**
	 * Bit 4. Being a primitive long, an unloaded or new value reads as 0 rather than null.
	 */
	protected long lockid = 0;
	public long getLockid() {
		if(!isNewRecord() && !loadedFlags.get(4)) loadRest();
		return lockid;
	}
	public void setLockid(long aValue) {
		if(!isNewRecord() && !loadedFlags.get(4)) loadRest();
		if(!equals(lockid, aValue)) {
			long oldValue = lockid;
			lockid = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
		}
	}
    /**
     * Fires a Lockid change event from the stored value to newValue without storing the value or
     * touching any bit. It has package access, so only same-package code can announce a new lock
     * id this way.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange(LOCKID, lockid, newValue);
    }
	
	/**
	 * Bit 5. This timestamp and modifyts are mutable objects, which is why copyFrom and
	 * cloneFields clone them instead of sharing them.
	 */
	protected YTimestamp createts = null;
	public YTimestamp getCreatets() {
		if(!isNewRecord() && !loadedFlags.get(5)) loadRest();
		return createts;
	}
	public void setCreatets(YTimestamp aValue) {
		if(!isNewRecord() && !loadedFlags.get(5)) loadRest();
		if(!equals(createts, aValue)) {
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(CREATETS, oldValue, createts);
		}
	}
	/**
	 * Converts a YFCDate through its getTime value. On null, the double cast selects the
	 * YTimestamp overload, so the field is cleared instead of this method calling itself.
	 */
	public void setCreatets(YFCDate aValue) {
		if(aValue == null) setCreatets((YTimestamp) (Object) aValue);
		else setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
	}

	/**
	 * Bit 6.
	 */
	protected YTimestamp modifyts = null;
	public YTimestamp getModifyts() {
		if(!isNewRecord() && !loadedFlags.get(6)) loadRest();
		return modifyts;
	}
	public void setModifyts(YTimestamp aValue) {
		if(!isNewRecord() && !loadedFlags.get(6)) loadRest();
		if(!equals(modifyts, aValue)) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
		}
	}
	/**
	 * Same conversion as the YFCDate setter for createts. The cast on null again avoids
	 * self-recursion.
	 */
	public void setModifyts(YFCDate aValue) {
		if(aValue == null) setModifyts((YTimestamp) (Object) aValue);
		else setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
	}

	
	/**
	 * Bits 7 to 10 hold createuserid, modifyuserid, createprogid and modifyprogid. These four and
	 * the two timestamps are the housekeeping columns that unsetDBHKFields clears.
	 */
	protected String createuserid = null;
	public String getCreateuserid() {
		if(!isNewRecord() && !loadedFlags.get(7)) loadRest();
		return createuserid;
	}
	public void setCreateuserid(String aValue) {
		if(!isNewRecord() && !loadedFlags.get(7)) loadRest();
		if(!equals(createuserid, aValue)) {
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
		}
	}

	
	protected String modifyuserid = null;
	public String getModifyuserid() {
		if(!isNewRecord() && !loadedFlags.get(8)) loadRest();
		return modifyuserid;
	}
	public void setModifyuserid(String aValue) {
		if(!isNewRecord() && !loadedFlags.get(8)) loadRest();
		if(!equals(modifyuserid, aValue)) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
		}
	}

	
	protected String createprogid = null;
	public String getCreateprogid() {
		if(!isNewRecord() && !loadedFlags.get(9)) loadRest();
		return createprogid;
	}
	public void setCreateprogid(String aValue) {
		if(!isNewRecord() && !loadedFlags.get(9)) loadRest();
		if(!equals(createprogid, aValue)) {
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
		}
	}

	
	protected String modifyprogid = null;
	public String getModifyprogid() {
		if(!isNewRecord() && !loadedFlags.get(10)) loadRest();
		return modifyprogid;
	}
	public void setModifyprogid(String aValue) {
		if(!isNewRecord() && !loadedFlags.get(10)) loadRest();
		if(!equals(modifyprogid, aValue)) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
		}
	}


	/**
	 * The flag records that a lookup has run or a value has been set, so a lookup that found
	 * nothing is cached as null and not queried again.
	 */
	boolean service_SkillLoaded = false;
	protected YFS_Service_Skill service_Skill;
	public boolean isService_SkillLoaded() {
		return service_SkillLoaded;
	}
	/**
	 * The first call runs loadservice_Skill; later calls return the cached value, even when that
	 * value is null.
	 */
	public YFS_Service_Skill getService_Skill() {
		if ( !service_SkillLoaded){
			loadservice_Skill();
		}
		return service_Skill;
	}
	/**
	 * Marks the relation as loaded even for null, so passing null suppresses any later lookup from
	 * getService_Skill.
	 */
	public void setService_Skill  ( YFS_Service_Skill aValue ){
		this.service_Skill = aValue;
		service_SkillLoaded =  true;
	}
	
	/**
	 * The lookup is skipped only when both OrganizationCode and ServiceSkillId are void. If just
	 * one is set, the query still runs and binds the other as it stands. Reading the two values
	 * may itself call loadRest.
	 */
	protected void loadservice_Skill(){
		if ( YFCCommon.isVoid(getOrganization_Code()) && YFCCommon.isVoid(getService_Skill_Id()) ) {
			setService_Skill( (YFS_Service_Skill) null);				
		}
		else{
					String whereClause = getService_SkillWhereClausePS();
					
					// The array order must match the placeholder order in
					// getService_SkillWhereClausePS: OrganizationCode first, then ServiceSkillId.
					Object[] arr = {
						new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String"),
						new YFCAttrType("ServiceSkillId", YFCEntityDBHome.fixDBStringForPS(getService_Skill_Id()), "String"),
					};
			
					// The query runs on this entity's DB context. Its result, null or not, is
					// cached through setService_Skill.
					setService_Skill( (YFS_Service_Skill)  YFS_Service_SkillDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false,false,null,arr) );
		}		
	}
	
	
	/**
	 * Produces " WHERE (YFS_SERVICE_SKILL.ORGANIZATION_CODE = ?  AND
	 * YFS_SERVICE_SKILL.SERVICE_SKILL_ID = ? )", with values bound by position rather than pasted
	 * into the SQL text.
	 */
	protected String getService_SkillWhereClausePS(){
				StringBuffer sbuf =  new StringBuffer();
				sbuf.append(" WHERE (");
                sbuf.append("YFS_SERVICE_SKILL.ORGANIZATION_CODE = ? ");
                sbuf.append("  AND  ");
                sbuf.append("YFS_SERVICE_SKILL.SERVICE_SKILL_ID = ? ");
                sbuf.append(')');
		return sbuf.toString();
	}
	/**
	 * Parent association relation, cached with the same loaded-flag pattern as the service skill.
	 */
	boolean item_Service_AssocLoaded = false;
	protected YFS_Item_Service_Assoc item_Service_Assoc;
	public boolean isItem_Service_AssocLoaded() {
		return item_Service_AssocLoaded;
	}
	public YFS_Item_Service_Assoc getItem_Service_Assoc() {
		if ( !item_Service_AssocLoaded){
			loaditem_Service_Assoc();
		}
		return item_Service_Assoc;
	}
	public void setItem_Service_Assoc  ( YFS_Item_Service_Assoc aValue ){
		this.item_Service_Assoc = aValue;
		item_Service_AssocLoaded =  true;
	}
	
	/**
	 * When ItemServiceAssocKey is void, null is cached without a query. Otherwise one
	 * prepared-statement select by that key fills and caches the parent.
	 */
	protected void loaditem_Service_Assoc(){
		if ( YFCCommon.isVoid(getItem_Service_Assoc_Key()) ) {
			setItem_Service_Assoc( (YFS_Item_Service_Assoc) null);				
		}
		else{
					String whereClause = getItem_Service_AssocWhereClausePS();
					
					Object[] arr = {
						new YFCAttrType("ItemServiceAssocKey", YFCEntityDBHome.fixDBStringForPS(getItem_Service_Assoc_Key()), "String"),
					};
			
					setItem_Service_Assoc( (YFS_Item_Service_Assoc)  YFS_Item_Service_AssocDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false,false,null,arr) );
		}		
	}
	
	
	/**
	 * Produces " WHERE (YFS_ITEM_SERVICE_ASSOC.ITEM_SERVICE_ASSOC_KEY = ? )", whose single
	 * placeholder takes the key bound in loaditem_Service_Assoc.
	 */
	protected String getItem_Service_AssocWhereClausePS(){
				StringBuffer sbuf =  new StringBuffer();
				sbuf.append(" WHERE (");
                sbuf.append("YFS_ITEM_SERVICE_ASSOC.ITEM_SERVICE_ASSOC_KEY = ? ");
                sbuf.append(')');
		return sbuf.toString();
	}
	

    /**
     * This entity names no parent for data-security checks, whatever the relationship name.
     */
    public YFCEntity getParentDataSecurityEntity(String relationshipName) {
      return null;
    }
		  
    /**
     * Locking is delegated to the parent association. It is loaded on first use through
     * getItem_Service_Assoc, and whatever locking entity it reports is returned.
     */
    public YFCEntity getLockingEntity() {

        YFS_Item_Service_AssocBase parentEntity = (YFS_Item_Service_Assoc) getItem_Service_Assoc();
        return (YFCEntity) parentEntity.getLockingEntity();

    }
  
  /**
   * Extension XML kept from the last read that carried an ExtnDataElement child; getXML writes it
   * back out.
   */
  private  com.pelmevel.yfc.dom.YFCElement aExtnDataElement = null;



    static {

        // Every column maps to NULL_XML_GROUP in both maps, so all eleven attributes are written
        // on the entity's own element and all eleven are eligible for audit.
        attributeGroupMap.put (ITEM_SERVICE_ASSOC_SKILL_KEY, NULL_XML_GROUP);

        attributeGroupMap.put (ITEM_SERVICE_ASSOC_KEY, NULL_XML_GROUP);

        attributeGroupMap.put (ORGANIZATION_CODE, NULL_XML_GROUP);

        attributeGroupMap.put (SERVICE_SKILL_ID, NULL_XML_GROUP);

        attributeGroupMap.put (LOCKID, NULL_XML_GROUP);

        attributeGroupMap.put (CREATETS, NULL_XML_GROUP);

        attributeGroupMap.put (MODIFYTS, NULL_XML_GROUP);

        attributeGroupMap.put (CREATEUSERID, NULL_XML_GROUP);

        attributeGroupMap.put (MODIFYUSERID, NULL_XML_GROUP);

        attributeGroupMap.put (CREATEPROGID, NULL_XML_GROUP);

        attributeGroupMap.put (MODIFYPROGID, NULL_XML_GROUP);

    auditAttributeGroupMap.put( ITEM_SERVICE_ASSOC_SKILL_KEY, NULL_XML_GROUP);

    auditAttributeGroupMap.put( ITEM_SERVICE_ASSOC_KEY, NULL_XML_GROUP);

    auditAttributeGroupMap.put( ORGANIZATION_CODE, NULL_XML_GROUP);

    auditAttributeGroupMap.put( SERVICE_SKILL_ID, NULL_XML_GROUP);

    auditAttributeGroupMap.put( LOCKID, NULL_XML_GROUP);

    auditAttributeGroupMap.put( CREATETS, NULL_XML_GROUP);

    auditAttributeGroupMap.put( MODIFYTS, NULL_XML_GROUP);

    auditAttributeGroupMap.put( CREATEUSERID, NULL_XML_GROUP);

    auditAttributeGroupMap.put( MODIFYUSERID, NULL_XML_GROUP);

    auditAttributeGroupMap.put( CREATEPROGID, NULL_XML_GROUP);

    auditAttributeGroupMap.put( MODIFYPROGID, NULL_XML_GROUP);
    }


    /**
     * A null element or a missing ExtnDataElement child leaves any previously stored extension
     * element in place. Otherwise the child and its subtree are imported into a new document, and
     * that imported element is kept.
     */
    private void readExtnDataElement(YFCElement element) {
        if (element == null) 
            return;
        YFCElement extnElement = (YFCElement) element.getChildElement("ExtnDataElement");
        if (extnElement != null) {
            YFCDocument aDoc = YFCDocument.createDocument();
            YFCElement aElm = aDoc.importNode(extnElement, true);
            this.aExtnDataElement = aElm;
        }                
    }

     private YFCElement getExtnDataElement()
     {                
         return this.aExtnDataElement;
     }

    /**
     * Wrapped by the BEFORE and AFTER_SET_ATTRIBUTES extension points. Only attributes present on
     * the element are applied, and each goes through its setter, so unchanged values leave the
     * changed bits alone.
     */
    public void setAttributes(YFCElement element) {      

         YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);

	if (element.hasAttribute(ITEM_SERVICE_ASSOC_SKILL_KEY)) {
		String Item_Service_Assoc_Skill_KeyValue =  element.getAttribute(ITEM_SERVICE_ASSOC_SKILL_KEY);
		// A null attribute value is replaced by a single space before the setter runs; the same
		// substitution is made for every String column.
		Item_Service_Assoc_Skill_KeyValue = (Item_Service_Assoc_Skill_KeyValue == null) ? " " : Item_Service_Assoc_Skill_KeyValue;
		   setItem_Service_Assoc_Skill_Key(Item_Service_Assoc_Skill_KeyValue);
	}
	if (element.hasAttribute(ITEM_SERVICE_ASSOC_KEY)) {
		String Item_Service_Assoc_KeyValue =  element.getAttribute(ITEM_SERVICE_ASSOC_KEY);
		Item_Service_Assoc_KeyValue = (Item_Service_Assoc_KeyValue == null) ? " " : Item_Service_Assoc_KeyValue;
		   setItem_Service_Assoc_Key(Item_Service_Assoc_KeyValue);
	}
	if (element.hasAttribute(ORGANIZATION_CODE)) {
		String Organization_CodeValue =  element.getAttribute(ORGANIZATION_CODE);
		Organization_CodeValue = (Organization_CodeValue == null) ? " " : Organization_CodeValue;
		   setOrganization_Code(Organization_CodeValue);
	}
	if (element.hasAttribute(SERVICE_SKILL_ID)) {
		String Service_Skill_IdValue =  element.getAttribute(SERVICE_SKILL_ID);
		Service_Skill_IdValue = (Service_Skill_IdValue == null) ? " " : Service_Skill_IdValue;
		   setService_Skill_Id(Service_Skill_IdValue);
	}
	// Lockid and the two timestamps are read through typed accessors and get no null substitution.
	if (element.hasAttribute(LOCKID)) {
		long LockidValue =  element.getLongAttribute(LOCKID);
		   setLockid(LockidValue);
	}
	if (element.hasAttribute(CREATETS)) {
		YTimestamp CreatetsValue =  element.getYTimestampAttribute(CREATETS);
		   setCreatets(CreatetsValue);
	}
	if (element.hasAttribute(MODIFYTS)) {
		YTimestamp ModifytsValue =  element.getYTimestampAttribute(MODIFYTS);
		   setModifyts(ModifytsValue);
	}
	if (element.hasAttribute(CREATEUSERID)) {
		String CreateuseridValue =  element.getAttribute(CREATEUSERID);
		CreateuseridValue = (CreateuseridValue == null) ? " " : CreateuseridValue;
		   setCreateuserid(CreateuseridValue);
	}
	if (element.hasAttribute(MODIFYUSERID)) {
		String ModifyuseridValue =  element.getAttribute(MODIFYUSERID);
		ModifyuseridValue = (ModifyuseridValue == null) ? " " : ModifyuseridValue;
		   setModifyuserid(ModifyuseridValue);
	}
	if (element.hasAttribute(CREATEPROGID)) {
		String CreateprogidValue =  element.getAttribute(CREATEPROGID);
		CreateprogidValue = (CreateprogidValue == null) ? " " : CreateprogidValue;
		   setCreateprogid(CreateprogidValue);
	}
	if (element.hasAttribute(MODIFYPROGID)) {
		String ModifyprogidValue =  element.getAttribute(MODIFYPROGID);
		ModifyprogidValue = (ModifyprogidValue == null) ? " " : ModifyprogidValue;
		   setModifyprogid(ModifyprogidValue);
	}


    	// Besides column values, the element can set the pending database action from Operation
    	// and a ValidateDeleteCascade boolean.
    	if (element.hasAttribute("Operation")) {
      setDBAction(element.getAttribute("Operation"));
    }
    	if (element.hasAttribute("ValidateDeleteCascade")) {
      setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
    }
         YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
  }
	/**
	 * This table has no extended attributes, so there is nothing to apply.
	 */
	public void setExtendedAttributes(YFCElement element) {

	}
	
	/**
	 * Takes the other entity's DB context only when it is non-null, then copies each column
	 * through the setters. Reading from other may trigger loadRest on it, and each changed value
	 * sets this entity's changed bit.
	 */
	public void copyFrom(YFS_Item_Service_Assoc_SkillBase other) {	

		YFCDBContext ctx = other.getDBContext();
		if(ctx != null) setDBContext(ctx);

	
		String Item_Service_Assoc_Skill_KeyValue = other.getItem_Service_Assoc_Skill_Key();
		   setItem_Service_Assoc_Skill_Key(Item_Service_Assoc_Skill_KeyValue);
		String Item_Service_Assoc_KeyValue = other.getItem_Service_Assoc_Key();
		   setItem_Service_Assoc_Key(Item_Service_Assoc_KeyValue);
		String Organization_CodeValue = other.getOrganization_Code();
		   setOrganization_Code(Organization_CodeValue);
		String Service_Skill_IdValue = other.getService_Skill_Id();
		   setService_Skill_Id(Service_Skill_IdValue);
		long LockidValue = other.getLockid();
		   setLockid(LockidValue);
		YTimestamp CreatetsValue = other.getCreatets();
		   // Timestamps are handed over as clones, so later changes to one entity's timestamp do
		   // not reach the other.
		   setCreatets((YTimestamp) (CreatetsValue == null? null : CreatetsValue.clone()));
		YTimestamp ModifytsValue = other.getModifyts();
		   setModifyts((YTimestamp) (ModifytsValue == null? null : ModifytsValue.clone()));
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
	 * Applies only the primary key and the three natural-key columns, using the same single-space
	 * substitution for null. It fires no extension points, which suits the throwaway instance
	 * built in equals(YFCElement).
	 */
	public void setUniqueAttributes(YFCElement element) {
        
		if (element.hasAttribute(ITEM_SERVICE_ASSOC_SKILL_KEY)) {
			String Item_Service_Assoc_Skill_KeyValue =  element.getAttribute(ITEM_SERVICE_ASSOC_SKILL_KEY);
			Item_Service_Assoc_Skill_KeyValue = (Item_Service_Assoc_Skill_KeyValue == null) ? " " : Item_Service_Assoc_Skill_KeyValue;
			setItem_Service_Assoc_Skill_Key(Item_Service_Assoc_Skill_KeyValue);
		}
		if (element.hasAttribute(ITEM_SERVICE_ASSOC_KEY)) {
			String Item_Service_Assoc_KeyValue =  element.getAttribute(ITEM_SERVICE_ASSOC_KEY);
			Item_Service_Assoc_KeyValue = (Item_Service_Assoc_KeyValue == null) ? " " : Item_Service_Assoc_KeyValue;
			setItem_Service_Assoc_Key(Item_Service_Assoc_KeyValue);
		}
		if (element.hasAttribute(ORGANIZATION_CODE)) {
			String Organization_CodeValue =  element.getAttribute(ORGANIZATION_CODE);
			Organization_CodeValue = (Organization_CodeValue == null) ? " " : Organization_CodeValue;
			setOrganization_Code(Organization_CodeValue);
		}
		if (element.hasAttribute(SERVICE_SKILL_ID)) {
			String Service_Skill_IdValue =  element.getAttribute(SERVICE_SKILL_ID);
			Service_Skill_IdValue = (Service_Skill_IdValue == null) ? " " : Service_Skill_IdValue;
			setService_Skill_Id(Service_Skill_IdValue);
		}
	
	}

    /**
     * When both primary keys are non-null, only the keys decide. Otherwise, if either side has all
     * three natural-key columns null, the result is false. Failing both tests, the three
     * natural-key columns must all match. For example, if this entity has key K1 and the other has
     * none, equal ItemServiceAssocKey, OrganizationCode and ServiceSkillId make them equal. The
     * getters may call loadRest on either side.
     */
    public boolean equals(Object o) {
        if(o == null || !(o instanceof YFS_Item_Service_Assoc_SkillBase))   return false;
        YFS_Item_Service_Assoc_SkillBase other = (YFS_Item_Service_Assoc_SkillBase) o;
        if(getItem_Service_Assoc_Skill_Key() != null && other.getItem_Service_Assoc_Skill_Key() != null)
            return (equals( getItem_Service_Assoc_Skill_Key() , other.getItem_Service_Assoc_Skill_Key()) );
        else if((getItem_Service_Assoc_Key() == null && getOrganization_Code() == null && getService_Skill_Id() == null) || (other.getItem_Service_Assoc_Key() == null && other.getOrganization_Code() == null && other.getService_Skill_Id() == null))
            return false;
        else return (equals( getItem_Service_Assoc_Key() , other.getItem_Service_Assoc_Key()) 
                    && equals( getOrganization_Code() , other.getOrganization_Code()) 
                    && equals( getService_Skill_Id() , other.getService_Skill_Id()) 
        );
    }
	
	/**
	 * Builds a fresh instance on this entity's context, fills only its unique attributes from the
	 * element, and compares through equals(Object). An element without ItemServiceAssocSkillKey is
	 * therefore matched on the natural key.
	 */
	public boolean equals(YFCElement element) {
		YFS_Item_Service_Assoc_Skill other = YFS_Item_Service_Assoc_Skill.newInstance(this.getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}
	
    /**
     * Uses the primary key's hash when one is present and otherwise falls back to the superclass
     * hash.
     */
    public int hashCode() {
        if(getItem_Service_Assoc_Skill_Key() != null) return getItem_Service_Assoc_Skill_Key().hashCode();
        else return super.hashCode();
    }

    /**
     * Uses ItemServiceAssocSkill as the element name.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        return getXML(doc, template, ITEM_SERVICE_ASSOC_SKILL_XMLNAME);
    }
	/**
	 * The extension-point payload is built only if some extension is registered, and it is reused
	 * by the AFTER step, which may replace the returned element.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)){
		    epdata = new YFCEPGetXMLContent(this, doc, template);
		    YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_GET_XML, epdata);
		}

		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
	        // Without a template, every column is written and the related service skill is nested,
	        // but the parent association is not.
	        if(template == null) {
		getServiceSkillXML(retVal, null);
			    }
	        else {
		    // With a template, a ServiceSkill or ItemServiceAssoc child of the template requests
		    // that relation. The child itself serves as the relation's template, so it can in turn
		    // limit the relation's attributes.
		    Iterator i = template.getChildren();
		        while(i.hasNext()) {
		    YFCElement tmpNode = (YFCElement) i.next();
			String tagName = tmpNode.getTagName();
			      if ("ServiceSkill".equals(tagName)) {
				       getServiceSkillXML(retVal, tmpNode);
				   	}
			      else if ("ItemServiceAssoc".equals(tagName)) {
				       getItemServiceAssocXML(retVal, tmpNode);
				   	}
			        }
	            }
		// Stored extension XML is written out when there is no template, or when the template asks
		// for it with an ExtnDataElement child.
		if (getExtnDataElement() != null) {
		    if(template == null || template.getChildElement("ExtnDataElement") != null)
		    {
			retVal.importNode(getExtnDataElement());
		    }
		}
		// Runs after the element is fully built. epdata.retVal is read back, so an extension may
		// substitute a different element.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)){
		  if(epdata == null) epdata = new YFCEPGetXMLContent(this, doc, template);
		  epdata.retVal = retVal;
		  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_GET_XML, epdata);
		  retVal = epdata.retVal;
		}
        return retVal;
	}
	
	
	// Basic get of XML. Doesn't fetch dependencies on children or parent.
    public YFCElement basicGetXML(YFCDocument doc) {
        // Writes all eleven columns from this object with no template, extension points, relations
        // or extension XML. Getters may still call loadRest for unloaded columns.
        YFCElement retVal = doc.createElement(ITEM_SERVICE_ASSOC_SKILL_XMLNAME);
		writeXML(retVal,null,null,this);
		return retVal;
    }
    public final YFCElement basicDBGetXML(YFCDocument doc) {
		// The attributes come from getBaseCopy, a plain base-class copy, so getter overrides in
		// the Impl subclass are not consulted.
		YFCElement retVal = doc.createElement(ITEM_SERVICE_ASSOC_SKILL_XMLNAME);
        writeXML(retVal,null, null, this.getBaseCopy());
		return retVal;
    }

	/**
	 * Only the column attributes are written here; the relations are added by getXML.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
	    writeXML(retVal,null, template, this);
	    if (template != null) {
                   Iterator i = template.getChildren();
                   while(i.hasNext()) {
                   YFCElement tmpNode = (YFCElement) i.next();
                   tmpNode.getTagName();
                       }
                   }

	}
	
		    /**
		     * Appends nothing when the relation resolves to null. Otherwise the child is built in
		     * the same document under the name ServiceSkill, passing the given template down.
		     */
		    protected void getServiceSkillXML(YFCElement retVal, YFCElement template) {
		                if (getService_Skill() == null) return;
						YFCElement child = getService_Skill().getXML(retVal.getOwnerDocument(), template, "ServiceSkill");
						retVal.appendChild(child);
			        }	
			/**
			 * Same pattern for the parent association under the name ItemServiceAssoc. Calling
			 * getItem_Service_Assoc may trigger its first database lookup.
			 */
			protected void getItemServiceAssocXML(YFCElement retVal, YFCElement template) {
		                if (getItem_Service_Assoc() == null) return;
						YFCElement child = getItem_Service_Assoc().getXML(retVal.getOwnerDocument(), template, "ItemServiceAssoc");
						retVal.appendChild(child);
			        }

        // groupName will be specified if this is known to belong to a groupname
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_Service_Assoc_SkillBase obj) {
                YFCElement element = aElement;
		boolean includeAll = false;
		// A template with no attributes counts the same as no template. For example, the empty
		// template element built in purge writes all eleven columns.
		Map amap = (template==null)?null:template.getAttributes();
		if( amap == null || amap.size()==0)
		 {
			includeAll = true;
		 }
                // All callers in this class pass a null group, which takes this branch.
                if(groupName == null) {

	// Each column is written only when the template names it. A template carrying just
	// OrganizationCode produces an element with that one attribute.
	if (includeAll || template.hasAttribute(ITEM_SERVICE_ASSOC_SKILL_KEY))
	               element.setAttribute(ITEM_SERVICE_ASSOC_SKILL_KEY, obj.getItem_Service_Assoc_Skill_Key());
	if (includeAll || template.hasAttribute(ITEM_SERVICE_ASSOC_KEY))
	               element.setAttribute(ITEM_SERVICE_ASSOC_KEY, obj.getItem_Service_Assoc_Key());
	if (includeAll || template.hasAttribute(ORGANIZATION_CODE))
	               element.setAttribute(ORGANIZATION_CODE, obj.getOrganization_Code());
	if (includeAll || template.hasAttribute(SERVICE_SKILL_ID))
	               element.setAttribute(SERVICE_SKILL_ID, obj.getService_Skill_Id());
	if (includeAll || template.hasAttribute(LOCKID))
	               element.setAttribute(LOCKID, obj.getLockid());
	if (includeAll || template.hasAttribute(CREATETS))
	               element.setAttribute(CREATETS, obj.getCreatets());
	if (includeAll || template.hasAttribute(MODIFYTS))
	               element.setAttribute(MODIFYTS, obj.getModifyts());
	if (includeAll || template.hasAttribute(CREATEUSERID))
	               element.setAttribute(CREATEUSERID, obj.getCreateuserid());
	if (includeAll || template.hasAttribute(MODIFYUSERID))
	               element.setAttribute(MODIFYUSERID, obj.getModifyuserid());
	if (includeAll || template.hasAttribute(CREATEPROGID))
	               element.setAttribute(CREATEPROGID, obj.getCreateprogid());
	if (includeAll || template.hasAttribute(MODIFYPROGID))
	               element.setAttribute(MODIFYPROGID, obj.getModifyprogid());
		}
                else
		{
			// With a group name, only an empty child element of that name is appended; no column
			// attributes are written.
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}
	}

    final public YFS_Item_Service_Assoc_SkillBase basicReadXML(YFCElement element) {
		// The clone is taken before any change, so the object returned is a snapshot of the state
		// before the read.
		YFS_Item_Service_Assoc_SkillBase retVal = (YFS_Item_Service_Assoc_SkillBase) this.clone();
		// The element's attributes are applied to this object, not to the snapshot, and they fire
		// the setter events and changed bits.
		setAttributes(element);
	
		readServiceSkillXML(element, retVal);	    
		readItemServiceAssocXML(element, retVal);	    
		readExtnDataElement(element);
		return retVal;
    }

    /**
     * Wrapped by the BEFORE and AFTER_READ_XML extension points. The AFTER payload receives the
     * pre-read snapshot as its old value.
     */
    public YFS_Item_Service_Assoc_Skill readXML(YFCElement element) {
	if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)){
	  YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
	  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_READ_XML, epdata);
	}
	// The snapshot, not this updated object, is what callers get back.
	YFS_Item_Service_Assoc_Skill oldVal =  (YFS_Item_Service_Assoc_Skill)  basicReadXML(element);
	if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)){
	  YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
	  YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_READ_XML, epdata);
	}
	return oldVal;
   }

   final public void customReadXML(YFCElement element) {}
   // Basic readxml(s)
   
		    protected void readServiceSkillXML(YFCElement element, YFS_Item_Service_Assoc_SkillBase retVal ){
	        		// Only a ServiceSkill child element triggers anything. Checking the current
	        		// relation can cause its first database lookup.
	        		YFCElement ServiceSkillElement = (YFCElement) element.getChildElement("ServiceSkill");
				if ( ServiceSkillElement != null){
		        		YFS_Service_Skill service_Skill  = getService_Skill();
		        		YFS_Service_Skill newService_Skill = null;
		        		// With no existing relation, a fresh instance is created on this context,
		        		// filled from the child, and attached.
		        		if ( service_Skill == null){
		        			newService_Skill = (YFS_Service_Skill)YFS_Service_Skill.newInstance(getDBContext());
		        			newService_Skill.readXML(ServiceSkillElement);
	       				}
		        		else{
		        			// With an existing relation, it is updated in place. Its readXML
		        			// result, which is its own pre-read snapshot, goes into this entity's
		        			// snapshot, so old and new states stay paired across both levels.
		        			YFS_Service_Skill temp = (YFS_Service_Skill)service_Skill.readXML(ServiceSkillElement);
		        			newService_Skill = service_Skill;
                            retVal.service_SkillLoaded = true;
		        			retVal.service_Skill= temp;
		        		}
				    setService_Skill(newService_Skill);
       				}
   				
	        }
			/**
			 * Same read-and-snapshot pattern for an ItemServiceAssoc child element.
			 */
			protected void readItemServiceAssocXML(YFCElement element, YFS_Item_Service_Assoc_SkillBase retVal ){
	        		YFCElement ItemServiceAssocElement = (YFCElement) element.getChildElement("ItemServiceAssoc");
				if ( ItemServiceAssocElement != null){
		        		YFS_Item_Service_Assoc item_Service_Assoc  = getItem_Service_Assoc();
		        		YFS_Item_Service_Assoc newItem_Service_Assoc = null;
		        		if ( item_Service_Assoc == null){
		        			newItem_Service_Assoc = (YFS_Item_Service_Assoc)YFS_Item_Service_Assoc.newInstance(getDBContext());
		        			newItem_Service_Assoc.readXML(ItemServiceAssocElement);
	       				}
		        		else{
		        			YFS_Item_Service_Assoc temp = (YFS_Item_Service_Assoc)item_Service_Assoc.readXML(ItemServiceAssocElement);
		        			newItem_Service_Assoc = item_Service_Assoc;
                            retVal.item_Service_AssocLoaded = true;
		        			retVal.item_Service_Assoc= temp;
		        		}
				    setItem_Service_Assoc(newItem_Service_Assoc);
       				}
   				
	        }

        /**
	 * Generic Accessor Methods
	 *
	 */
	public Object getAttrForXMLName(String attrName)
	{

		// Names are matched exactly with String.equals, so case matters. Unknown or null names
		// fall through to null.
		if (ITEM_SERVICE_ASSOC_SKILL_KEY.equals(attrName)) {
		    return getItem_Service_Assoc_Skill_Key();
		}
		if (ITEM_SERVICE_ASSOC_KEY.equals(attrName)) {
		    return getItem_Service_Assoc_Key();
		}
		if (ORGANIZATION_CODE.equals(attrName)) {
		    return getOrganization_Code();
		}
		if (SERVICE_SKILL_ID.equals(attrName)) {
		    return getService_Skill_Id();
		}
		if (LOCKID.equals(attrName)) {
		    // The primitive lock id is returned boxed as a Long.
		    return getLockid();
		}
		if (CREATETS.equals(attrName)) {
		    return getCreatets();
		}
		if (MODIFYTS.equals(attrName)) {
		    return getModifyts();
		}
		if (CREATEUSERID.equals(attrName)) {
		    return getCreateuserid();
		}
		if (MODIFYUSERID.equals(attrName)) {
		    return getModifyuserid();
		}
		if (CREATEPROGID.equals(attrName)) {
		    return getCreateprogid();
		}
		if (MODIFYPROGID.equals(attrName)) {
		    return getModifyprogid();
		}

	return (null);
	}
    
    public void setAttrForXMLName(String attrName, Object o)
    {

		// The casts throw ClassCastException when o has the wrong type for a String or timestamp
		// column. Unknown names are ignored without error.
		if (ITEM_SERVICE_ASSOC_SKILL_KEY.equals(attrName)) {
		    setItem_Service_Assoc_Skill_Key((String) o);
		    return;
		}
		if (ITEM_SERVICE_ASSOC_KEY.equals(attrName)) {
		    setItem_Service_Assoc_Key((String) o);
		    return;
		}
		if (ORGANIZATION_CODE.equals(attrName)) {
		    setOrganization_Code((String) o);
		    return;
		}
		if (SERVICE_SKILL_ID.equals(attrName)) {
		    setService_Skill_Id((String) o);
		    return;
		}
		// Lockid is set only when o is a Long; any other type, such as an Integer, is ignored
		// without effect.
		if (LOCKID.equals(attrName) && o instanceof Long) {
		    setLockid(((Long) o).longValue());
		    return;
		}
		if (CREATETS.equals(attrName)) {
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

   public static Class getAttributeType (String attrName)
   {
		// Lockid is reported as Long, matching getAttrForXMLName and the Long check in
		// setAttrForXMLName. Unknown names give null, so getMyAudit calls toString only for names
		// in its audit set.
		if (ITEM_SERVICE_ASSOC_SKILL_KEY.equals(attrName)) {
		    return String.class;
		}
		if (ITEM_SERVICE_ASSOC_KEY.equals(attrName)) {
		    return String.class;
		}
		if (ORGANIZATION_CODE.equals(attrName)) {
		    return String.class;
		}
		if (SERVICE_SKILL_ID.equals(attrName)) {
		    return String.class;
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
	
	return null;
   }
    /**
     * No filtering applies to this table; the object passed in is returned unchanged.
     */
    public YFS_Item_Service_Assoc_Skill applyRecordFilter(YFCDBContext context, YFS_Item_Service_Assoc_Skill anObject) { return anObject; }

    public Object clone()
    {
    	try
    	{
    		// super.clone copies fields by reference. cloneFields then gives the copy its own bit
    		// sets and timestamps, so changing bits on one object does not affect the other.
    		YFS_Item_Service_Assoc_SkillBase obj = (YFS_Item_Service_Assoc_SkillBase) super.clone();
    		cloneFields(obj);
			return obj;
    	}
    	catch(CloneNotSupportedException ex)
    	{
    		return null;
    	}
    }
    
    /**
     * Creates the plain base class rather than the Impl subclass and carries over the new-record
     * mark and DB context. That keeps lazy loading working on the copy.
     */
    public final YFS_Item_Service_Assoc_SkillBase getBaseCopy()
    {
    	YFS_Item_Service_Assoc_SkillBase obj = new YFS_Item_Service_Assoc_SkillBase();
		obj.setNewRecord(this.isNewRecord());
		obj.setDBContext(this.getDBContext());
		cloneFields(obj);
		return obj;
    }

    /**
     * Strings and the lock id are assigned directly, while the bit sets and timestamps are cloned
     * because they are mutable.
     */
    private final void cloneFields(YFS_Item_Service_Assoc_SkillBase obj)
    {
    	obj.flags =  (BitSet) flags.clone();
    	obj.loadedFlags = (BitSet) loadedFlags.clone();
	obj.item_Service_Assoc_Skill_Key = item_Service_Assoc_Skill_Key;
	obj.item_Service_Assoc_Key = item_Service_Assoc_Key;
	obj.organization_Code = organization_Code;
	obj.service_Skill_Id = service_Skill_Id;
	obj.lockid = lockid;
	    obj.createts = createts==null?null:(YTimestamp) createts.clone();
	    obj.modifyts = modifyts==null?null:(YTimestamp) modifyts.clone();
	obj.createuserid = createuserid;
	obj.modifyuserid = modifyuserid;
	obj.createprogid = createprogid;
	obj.modifyprogid = modifyprogid;
    }
	

	/**
	 * The DB home performs the write between the BEFORE and AFTER_UPDATE extension points. An
	 * exception from the DB home means the AFTER extensions do not run.
	 */
	public void update() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_UPDATE, this);
	        YFS_Item_Service_Assoc_SkillDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_UPDATE, this);
	}
	
	/**
	 * Same wrapping for a recursive update, handled by the DB home.
	 */
	public void updateRecursive()
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
		YFS_Item_Service_Assoc_SkillDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
	}
	/**
	 * Goes straight to the DB home with no extension points.
	 */
	public void updateNoCheck()
	{
	    YFS_Item_Service_Assoc_SkillDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}
	
	/**
	 * Wrapped by the BEFORE and AFTER_INSERT extension points.
	 */
	public void insert() {		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_INSERT, this);
		YFS_Item_Service_Assoc_SkillDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_INSERT, this);
	}
	/**
	 * Also runs the data-security extensions for beforeInsert after the BEFORE extension point and
	 * before the row is written.
	 */
	public void insertNoKeyGen() { 
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		invokeDataSecurityExtensions(this.getDBContext(), "beforeInsert");
		YFS_Item_Service_Assoc_SkillDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
	}
	
	/**
	 * validateDelete runs between the BEFORE extension point and the recursive delete, so any
	 * validation extension can stop the delete by throwing.
	 */
	public void deleteRecursive()
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		validateDelete();
		YFS_Item_Service_Assoc_SkillDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
	}

	/**
	 * Deletes through the DB home with no extension points and no validation.
	 */
	public void deleteNoCheck() {
	   YFS_Item_Service_Assoc_SkillDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	/**
	 * Unlike deleteRecursive, this path does not call validateDelete.
	 */
	public void delete() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_DELETE, this);
		YFS_Item_Service_Assoc_SkillDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_DELETE, this);
	}

	/**
	 * The only validation is whatever the two registered extension-point lists do; any
	 * YFCDBException they raise propagates.
	 */
	public void validateDelete() throws YFCDBException {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_VALIDATE_DELETE, this);			
	}

	/**
	 * Builds an audit element, named AuditDetail when no name is given, with AuditType set to
	 * ItemServiceAssocSkill. It lists either every auditable column or only those changed since
	 * the AuditCheckpoint checkpoint.
	 */
	public YFCElement getMyAudit(YFCDocument doc,  String sElementName, String sModificationType, boolean bAuditAllAttr)
	{
	    String name = "Name";
	    String dataType = "DataType";
	    String value = "Value";
	    String elementName = sElementName;

	    String [] sAuditedAttr = null;

	    // All eleven names are auditable, so this set also filters the changed names in the loop
	    // below.
	    Set cFullAuditedAttr = getAuditXMLAttributeNames();

	   if ( bAuditAllAttr ) {
	      Set cAuditedAttr = cFullAuditedAttr;
	      sAuditedAttr = new String[cAuditedAttr.size()];
	      cAuditedAttr.toArray ( sAuditedAttr );
	   } else {
	      Set cAuditedAttr = getChangedAttributesForAudit(  "AuditCheckpoint");
	      sAuditedAttr = new String[cAuditedAttr.size()];
	      cAuditedAttr.toArray ( sAuditedAttr );
	   }

	   if ( YFCCommon.isVoid(elementName) ) {
		elementName = "AuditDetail";
	   }

	   YFCElement eAuditDetail = doc.createElement(elementName);
	   eAuditDetail.setAttribute( "AuditType", ITEM_SERVICE_ASSOC_SKILL_XMLNAME);

	   // With nothing to report, the element is returned with only its AuditType attribute.
	   if( sAuditedAttr == null || sAuditedAttr.length == 0 )
	   {
				return eAuditDetail;
	   }
	   else
	   {

			// Identifies the row by its three natural-key columns rather than by its primary key.
			YFCElement ids = eAuditDetail.createChild( "IDs" );

			YFCElement id = null ;
				id = ids.createChild( "ID" );
				id.setAttribute( name, "ItemServiceAssocKey" );
				id.setAttribute( value , String.valueOf((Object) getValue("ItemServiceAssocKey")) );
				id.setAttribute( dataType, getAttributeType("ItemServiceAssocKey").toString() );

				id = ids.createChild( "ID" );
				id.setAttribute( name, "OrganizationCode" );
				id.setAttribute( value , String.valueOf((Object) getValue("OrganizationCode")) );
				id.setAttribute( dataType, getAttributeType("OrganizationCode").toString() );

				id = ids.createChild( "ID" );
				id.setAttribute( name, "ServiceSkillId" );
				id.setAttribute( value , String.valueOf((Object) getValue("ServiceSkillId")) );
				id.setAttribute( dataType, getAttributeType("ServiceSkillId").toString() );
	
		  YFCElement attributes = eAuditDetail.createChild( "Attributes" );
		  // Each reported column gets NewValue, its data type, a Name and, when supplied, the
		  // modification type. OldValue is added only when the checkpoint holds a non-null old
		  // value.
		  for( int i=0; i<sAuditedAttr.length; i++ ) {
				String sAttr = sAuditedAttr[i];
				if ( cFullAuditedAttr.contains( sAttr ) ) {
				  YFCElement attribute = attributes.createChild( "Attribute" );
				  Object sOldVal = getOldValue( "AuditCheckpoint",sAttr);
				  if ( sOldVal != null) {
					attribute.setAttribute( "OldValue", String.valueOf(sOldVal)); 
				  }
				  attribute.setAttribute( "NewValue", String.valueOf((Object) getValue(sAttr)) );
	                          if(!YFCCommon.isVoid(sModificationType)) attribute.setAttribute("ModificationType",sModificationType);
				  attribute.setAttribute( dataType, getAttributeType(sAttr).toString() );
				  // Names starting with Extn lose their first five characters and are marked
				  // Extended=Y. None of this table's eleven audit names start with that prefix.
				  if(sAttr.startsWith("Extn")) {
				  	sAttr = sAttr.substring(5);
					attribute.setAttribute( "Extended", "Y");			  	
				  }
				  attribute.setAttribute( "Name", sAttr);
				  
				}
		   }
		   return eAuditDetail;
	   }
	}

        /**
         * Defers to the inherited changed-attribute tracking for the given checkpoint.
         */
        public Set getChangedAttributesForAudit(String sCheckPointId) {
              return  getChangedAttributes(sCheckPointId);
        }	
	
        /**
         * This table has no hang-off audit, so nothing is ever appended to retVal and the result
         * is always false.
         */
        public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr) {
		String elementName = sElementName;
		boolean bAuditGenearated = false;
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el  = doc.createElement("CustomAuditDetails");
		if( YFCCommon.isVoid(elementName) ) {
			elementName = "AuditDetail";
		}

		if ( bAuditGenearated )
		{
			retVal.appendChild(el);
		}
		return bAuditGenearated;
	}	

        /**
         * This entity reports itself as not audited and names no audit references.
         */
        public boolean isAudited() {
		return false;
	}	

        public String [] getAuditReferences() {
		return new String[0];
	}	
	

	/**
	 * A snapshot of the row is built before the DB home purges it, so the Purge element records
	 * the values as they were. The empty template makes writeXML include all eleven columns, and
	 * because it has no children, no relations are nested.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_BEFORE_PURGE, this);
		YFCElement template = doc.createElement(ITEM_SERVICE_ASSOC_SKILL_XMLNAME);
		YFCElement ePurge = this.getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", this.getTableCode());	
		// The Purge element is appended to retVal only after the DB purge returns, and the
		// AFTER_PURGE extensions run after that.
		YFS_Item_Service_Assoc_SkillDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), EP_AFTER_PURGE, this);	
	}

	/**
	 * Restore does nothing. This table reports no hang-off changes and is not a history table.
	 */
	public void restore() {}
	public boolean hasAnyHangoffChanged() {
		return false;
	}
	public boolean isHistory()
	{
		return false;
	}

	/**
	 * Every lazy getter and setter relies on this to fill columns whose loaded bit is clear.
	 */
	protected void loadRest() {
		YFS_Item_Service_Assoc_SkillDBHome.getInstance().loadRest(this);
	}

	/**
	 * Key and code strings are interned only when their length is at most internThreshold, while
	 * the four user and program ids are interned whenever they are non-null. The timestamps and
	 * lock id are not strings and are left as they are.
	 */
	public void internStrings() {

	if (item_Service_Assoc_Skill_Key != null && item_Service_Assoc_Skill_Key.length() <= internThreshold) {
		item_Service_Assoc_Skill_Key = item_Service_Assoc_Skill_Key.intern();
	}	
	if (item_Service_Assoc_Key != null && item_Service_Assoc_Key.length() <= internThreshold) {
		item_Service_Assoc_Key = item_Service_Assoc_Key.intern();
	}	
	if (organization_Code != null && organization_Code.length() <= internThreshold) {
		organization_Code = organization_Code.intern();
	}	
	if (service_Skill_Id != null && service_Skill_Id.length() <= internThreshold) {
		service_Skill_Id = service_Skill_Id.intern();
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
	}

	/**
	 * Batching is delegated to the DB home with the supplied context, not the entity's own.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_Service_Assoc_SkillDBHome.getInstance().addToBatch(ctx, this);
	}

	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_Service_Assoc_SkillDBHome.getInstance().executeBatch(ctx, this);
	}
	
	
    /**
     * Returns a fixed figure that does not depend on the field contents.
     */
    public int getObjectSize() {

    	int size = 0;
	
	size += 467;
	return size;
    }
	/**
	 * Returns immediately unless bUnsetDBHKFieldsForTable is set.
	 */
	protected void unsetDBHKFields()
	{
	    if (!bUnsetDBHKFieldsForTable)
	    {
	        return;
	    }

		// Each of the six housekeeping fields is nulled and its loaded bit cleared, so a later
		// getter on a persisted record reloads it through loadRest instead of returning null. The
		// changed bits are left untouched.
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
	 * Calls loadRest whenever the table flag is on, without checking which loaded bits are clear.
	 */
	protected void loadRestIfDBHKFieldsNotSet()
	{
	    if (bUnsetDBHKFieldsForTable)
	    {
	        this.loadRest();
	    }
	}
}
