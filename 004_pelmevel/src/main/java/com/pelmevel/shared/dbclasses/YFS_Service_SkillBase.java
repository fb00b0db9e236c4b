/*
 * Maps one row of the YFS_SERVICE_SKILL table, which has eleven columns, onto an in-memory entity
 * that loads its columns lazily and tracks which ones changed. Each column has a field, a bit in
 * loadedFlags and a bit in the dirty-flag set, and a getter and setter pair. On a record that is
 * not new, the first access to an unloaded column calls loadRest, which passes the entity to the
 * table's DB home to fill it in. Setters mark the column dirty and fire a property change event,
 * and update, insert, delete and purge use those values. XML is read and written against optional
 * templates, and a related organization is loaded on demand. Persistence calls are wrapped in
 * named extension points, and delete validation refuses to delete while three referencing tables
 * still point at the row.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Organization;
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
 * This is the base implementation class of YFS_Service_Skill.
 */
public class YFS_Service_SkillBase extends YFCEntity  implements  Cloneable, IYFS_Service_Skill, IObjectSize  {
	/**
	 * Returns the same table name as getTableName, but statically. purge uses it for the TableName
	 * attribute of the element it returns.
	 */
	public static String getTableCode() {
		return "YFS_SERVICE_SKILL";
	}
	public String getTableName() {
        return "YFS_SERVICE_SKILL";
    }
	 /**
	  * Evaluated once, when the class loads. It is true only when the base-class switch
	  * YFCEntity.bUnsetDBHKFields is on and the table-specific "yfs" property is not set to false,
	  * because that property defaults to true when it is absent. unsetDBHKFields and
	  * loadRestIfDBHKFieldsNotSet both depend on it.
	  */
	 private static final boolean bUnsetDBHKFieldsForTable =
     YFCEntity.bUnsetDBHKFields &&
            Manager.getBooleanProperty(
                "yfs",
                "yfs.unset.dbhk.fields." + "YFS_SERVICE_SKILL",
                true
            );
	boolean updateInProgress = false;

	boolean updateHangoffInProgress = false;

	/**
	 * Default element name for getXML, basicGetXML and basicDBGetXML and for the purge template.
	 * It is also the AuditType written by getMyAudit and the group that getXMLGroup reports for
	 * attributes mapped to NULL_XML_GROUP.
	 */
	public static final String SERVICE_SKILL_XMLNAME = "ServiceSkill";

	// Extension point for overriding delete operations.
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Service_Skill.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Service_Skill.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Service_Skill.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Service_Skill.AFTER_DELETE_RECURSIVE";

	// Extension point for overriding getXML operations.
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Service_Skill.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Service_Skill.AFTER_GET_XML";

	// Extension point for overriding insert operations.
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Service_Skill.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Service_Skill.AFTER_INSERT";
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Service_Skill.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Service_Skill.AFTER_INSERT_NO_KEY_GEN";

	// Extension point for overriding purge call
	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Service_Skill.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Service_Skill.AFTER_PURGE";

	// Extension point for overriding readXML operations.
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Service_Skill.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Service_Skill.AFTER_READ_XML";

	// Extension point for overriding setAttributes operations.
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Service_Skill.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Service_Skill.AFTER_SET_ATTRIBUTES";
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Service_Skill.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Service_Skill.AFTER_GET_ATTRIBUTES";

	// Extension point for overriding update operations.
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Service_Skill.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Service_Skill.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Service_Skill.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Service_Skill.AFTER_UPDATE_RECURSIVE";

	/**
	 * validateDelete invokes these two points around its reference checks. The AFTER point is
	 * reached only when none of the three checks throws.
	 */
	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Service_Skill.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Service_Skill.AFTER_VALIDATE_DELETE";

	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Service_Skill.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Service_Skill.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Service_Skill.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Service_Skill.AFTER_GET_BEAN";

	// Attribute constants.
	public static final String SERVICE_SKILL_KEY = "ServiceSkillKey";

	/**
	 * The eleven attribute names, starting with ServiceSkillKey above, are in the same order as
	 * the bit indexes their setters use in flags and loadedFlags: ServiceSkillKey is 0,
	 * OrganizationCode 1, ServiceSkillId 2, Description 3, Lockid 4, Createts 5, Modifyts 6,
	 * Createuserid 7, Modifyuserid 8, Createprogid 9 and Modifyprogid 10.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";

	public static final String SERVICE_SKILL_ID = "ServiceSkillId";

	public static final String DESCRIPTION = "Description";

	public static final String LOCKID = "Lockid";

	public static final String CREATETS = "Createts";

	public static final String MODIFYTS = "Modifyts";

	public static final String CREATEUSERID = "Createuserid";

	public static final String MODIFYUSERID = "Modifyuserid";

	public static final String CREATEPROGID = "Createprogid";

	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName() {
		return "Service_Skill";
	}
	public String getEntityClassName() {
		return "YFS_Service_Skill";
	}
	/**
	 * Each persistence operation in this class goes through this singleton DB home, including
	 * loadRest, update, insert, delete, purge and batching.
	 */
	public YFCEntityDBHome getDBHomeInstance() {
		return YFS_Service_SkillDBHome.getInstance();
	}

	// Loaded and dirty flags, one for each column
	BitSet loadedFlags = new BitSet(11);

	/**
	 * Returns the live loaded-flags set, not a copy. Clearing a bit through this reference makes
	 * the matching getter call loadRest again on its next use for a record that is not new.
	 */
	public BitSet getLoadedFlags() {
			return loadedFlags;
	}

	/**
	 * Dirty flags, one bit per column in the same order as loadedFlags. A setter sets its bit only
	 * when the value actually changes, and hasChanged reads these bits.
	 */
	BitSet flags = new BitSet(11);

	/**
	 * Sets or clears all eleven dirty bits at once. After setFlags(false), hasChanged returns
	 * false until a setter changes a value again.
	 */
	public void setFlags(boolean value) {
		 for(int i = 0; i < 11; i++){
		    if(value){
		       flags.set(i);
		    }else{
		       flags.clear(i);
		    }
		 }
	}
	/**
	 * Marks every column as loaded or not loaded. After setLoadedFlags(false), the first getter or
	 * setter call on a record that is not new calls loadRest.
	 */
	public void setLoadedFlags(boolean value) {
		 for(int i = 0; i < 11; i++){
		    if(value){
		       loadedFlags.set(i);
		    }else{
		      loadedFlags.clear(i);
		    }
		 }
	}

	/**
	 * Scans bits 0 to 10 and returns at the first set bit. For example, if only setDescription
	 * changed a value, bit 3 is set and the result is true.
	 */
	public boolean hasChanged()
	{
		 for(int i = 0; i < 11; i++){
		    if(flags.get(i)){
		       return true;
		    }
		 }
		return false;
	}

	/**
	 * newInstance. Gets the new instance.
	 */

	public static YFS_Service_Skill newInstance() {
		// Creates the entity with no database context. A context can be attached later through
		// setDBContext, for example by copyFrom.
		return newInstance(null);
	}

	/**
        * newInstance. Gets the new instance.
        */

	public static YFS_Service_Skill newInstance(YFCDBContext ctx) {
		YFS_Service_Skill retVal = null;
		try {
			// The concrete class is loaded reflectively by name. A missing class, a failed
			// instantiation or a failed cast to YFS_Service_Skill all arrive as an Exception and
			// are rethrown wrapped in a YFCException.
			retVal = (YFS_Service_Skill)Class.forName("com.pelmevel.ycm.customdb.YFS_Service_SkillImpl").newInstance();
		}
		catch (Exception ex) {
			throw new YFCException(ex);
		}
		// Marking the instance as a new record matters because getters and setters skip loadRest
		// for new records, so a freshly created entity never asks the database for its columns.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	/**
	 * Utility Maps to store and retrieve Attribute group for an attribute.
	 * 
	 */

	private static Map attributeGroupMap = new HashMap();
	/**
	 * Same attribute names as attributeGroupMap. Its key set is the list of attributes getMyAudit
	 * is allowed to report.
	 */
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * Sentinel value meaning "no group". Object.equals compares identity, so only this exact
	 * object matches it, and a String group name never does.
	 */
	private static Object NULL_XML_GROUP = new Object();

	/**
	 * Utility function to retireve attribute group map. The map has attribute xml name
	 * as the key and attribute group name as value. If the attribute has no group this 
	 * is set as a special object NULL_XML_GROUP.
	 * 
	 */
	public static Map getAttributeGroupMap() {
		// Returns the shared static map itself. A change made through it affects every instance
		// and the static name queries below.
		return attributeGroupMap;
	}
	
	/**
	 * Utility function to retireve Extended attribute group map. The map has extended attribute xml name
	 * as the key and extended attribute group name as value. 
	 */
	public static Map getExtendAttributeGroupMap() {
		// Always null because the class declares no extended attributes. Callers must check for
		// null and not expect an empty map.
		return null;
	}

	/**
	 * Returns a set of XML names whose attributes belong to this class.It will not return any names for Extended columns.
	 * @return
	 */
	public static Set getXMLAttributeNames() { 
		// Key-set view of the static map, holding the eleven names filled in by the static block.
		return attributeGroupMap.keySet();
	}

	/**
	 * Returns only the extended xml names
	 * @return
	 */
	public static Set getXMLExtendedAttributeNames() {
		// Returns null, not an empty set. getXMLAttributeNames("Extn") passes this null through to
		// its caller.
		return null;
				}

	/**
	 * Returns the set of XML attribute names to be audited
	 * @return
	 */
	public static Set getAuditXMLAttributeNames() {
		return auditAttributeGroupMap.keySet();
	}

	/**
	 * Utility function to retireve attribute group name for an attribute.
	 * 
	 */
	public String getXMLGroup(String xmlName) {
		// An attribute mapped to NULL_XML_GROUP belongs to the entity's own element,
		// "ServiceSkill". For a name that is not in the map, get returns null, the sentinel check
		// fails, and the method returns null.
		if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
			return SERVICE_SKILL_XMLNAME;
		}
		
		return (String)attributeGroupMap.get(xmlName);
	}

	/**
	 * A null group returns every name and "Extn" returns the extended names, which are null. Any
	 * other group collects the names whose map value is that exact String. In the static block
	 * every value is NULL_XML_GROUP, not a String, so any other group name currently gives an
	 * empty set, which is returned as null.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) { 

		if (xmlGroupName == null) {
			return getXMLAttributeNames();
		}

		if (YFCCommon.equals("Extn", xmlGroupName)) {
			return getXMLExtendedAttributeNames();
		}
											
		Set oSet = new HashSet();
		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
			String key = (String)i.next();
			Object o =  attributeGroupMap.get(key);

			if (o instanceof String && YFCCommon.equals(xmlGroupName, (String)o)) {
				oSet.add(key);
			}
		}

		// An empty result is returned as null, not as an empty set, so callers test for null.
		return oSet.size() == 0 ? null : oSet;
	}

	/**
	 * Utility function to return a set of attribute xml names whose group name is not NOT_SHOWN
	 * 
	 * 
	 * @return
	 */
	public static Set getVisibleXMLAttributeNames() { 

		// Leaves out only names whose group is the String "NOT_SHOWN". Names mapped to the
		// NULL_XML_GROUP sentinel count as visible, so with the current map all eleven names are
		// returned.
		Set oSet = new HashSet();
		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
			String key = (String)i.next();
			Object o =  attributeGroupMap.get(key);

			if (o instanceof String) {
				if (!YFCCommon.equals("NOT_SHOWN", (String)o)) {
					oSet.add(key);
				} else {
					continue;
				}
			} else {
				oSet.add(key);
			}
		}
		return oSet.size() == 0 ? null : oSet;
	}

	/**
	 * Utility function to return a set of visible extn xml names
	 * 
	 * 
	 */
	public static Set getVisibleXMLExtendedAttributeNames() {
			// Always null, since no extended attributes exist.
			return null;
	}

	/**
	 * Primary-key column, tracked at bit 0 in flags and loadedFlags.
	 */
	protected String service_Skill_Key = null;

	/**
	 * All eleven getters follow this pattern. For a record that is not new and whose loaded bit is
	 * clear, loadRest asks the DB home to fill in the remaining columns before the field is
	 * returned. A new record returns the in-memory value, which stays null or 0 until it is set.
	 */
	public String getService_Skill_Key(){
			if(!isNewRecord() && !loadedFlags.get(0))
				 loadRest();
			return service_Skill_Key;
	}

	/**
	 * All setters follow this pattern. They load first, so the comparison is against the stored
	 * value and not an unloaded default. Only a real change, judged by the inherited equals
	 * helper, stores the value, sets the dirty and loaded bits, and fires a property change with
	 * the old and new values. Setting the same value again does nothing.
	 */
	public void setService_Skill_Key(String aValue){
			if(!isNewRecord() && !loadedFlags.get(0))
				 loadRest();
			if(!equals(service_Skill_Key, aValue)) {
				 String oldValue = service_Skill_Key;
				 service_Skill_Key = aValue;
				 flags.set(0);
				 loadedFlags.set(0);
				 propertySupport.firePropertyChange(SERVICE_SKILL_KEY, oldValue, service_Skill_Key);
			}
	}

	/**
	 * Returns the same lazily loaded value as getService_Skill_Key, because the key is a single
	 * column. That is also why the two compound-key methods below return null.
	 */
	public String getPrimaryKey() {
			if(!isNewRecord() && !loadedFlags.get(0))
				 loadRest();
			return service_Skill_Key;	
	}

	public Object[] getCompoundPrimaryKey() {
			return null;		}
	public String[] getCompoundPrimaryKeyType() {
				return null;
	}

	/**
	 * Organization code, at bit 1. Together with the service skill id it forms the pair that
	 * equals, setUniqueAttributes, the audit IDs and the delete checks use.
	 */
	protected String organization_Code = null;

	public String getOrganization_Code(){
			if(!isNewRecord() && !loadedFlags.get(1))
				 loadRest();
			return organization_Code;
	}

	/**
	 * Changing the code does not reset organizationLoaded. An organization already loaded or set
	 * stays cached after the code changes.
	 */
	public void setOrganization_Code(String aValue){
			if(!isNewRecord() && !loadedFlags.get(1))
				 loadRest();
			if(!equals(organization_Code, aValue)) {
				 String oldValue = organization_Code;
				 organization_Code = aValue;
				 flags.set(1);
				 loadedFlags.set(1);
				 propertySupport.firePropertyChange(ORGANIZATION_CODE, oldValue, organization_Code);
			}
	}

	/**
	 * Service skill id, at bit 2. It is the second half of the pair used by equals and
	 * validateDelete.
	 */
	protected String service_Skill_Id = null;

	public String getService_Skill_Id(){
			if(!isNewRecord() && !loadedFlags.get(2))
				 loadRest();
			return service_Skill_Id;
	}

	public void setService_Skill_Id(String aValue){
			if(!isNewRecord() && !loadedFlags.get(2))
				 loadRest();
			if(!equals(service_Skill_Id, aValue)) {
				 String oldValue = service_Skill_Id;
				 service_Skill_Id = aValue;
				 flags.set(2);
				 loadedFlags.set(2);
				 propertySupport.firePropertyChange(SERVICE_SKILL_ID, oldValue, service_Skill_Id);
			}
	}

	/**
	 * Description text, at bit 3.
	 */
	protected String description = null;

	public String getDescription(){
			if(!isNewRecord() && !loadedFlags.get(3))
				 loadRest();
			return description;
	}

	public void setDescription(String aValue){
			if(!isNewRecord() && !loadedFlags.get(3))
				 loadRest();
			if(!equals(description, aValue)) {
				 String oldValue = description;
				 description = aValue;
				 flags.set(3);
				 loadedFlags.set(3);
				 propertySupport.firePropertyChange(DESCRIPTION, oldValue, description);
			}
	}

	/**
	 * Lock id, at bit 4. It is the only numeric column, defaults to 0 and is compared by value in
	 * its setter.
	 */
	protected long lockid = 0L;

	public long getLockid(){
			if(!isNewRecord() && !loadedFlags.get(4))
				 loadRest();
			return lockid;
	}

	public void setLockid(long aValue){
			if(!isNewRecord() && !loadedFlags.get(4))
				 loadRest();
			if(!equals(lockid, aValue)) {
				 long oldValue = lockid;
				 lockid = aValue;
				 flags.set(4);
				 loadedFlags.set(4);
				 propertySupport.firePropertyChange(LOCKID, oldValue, lockid);
			}
	}
	/**
	 * Fires a Lockid change from the current lockid to newValue without storing newValue or
	 * touching any flag bit. Only listeners hear about the new value.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange(LOCKID, lockid, newValue);
	}

	/**
	 * Creation timestamp, at bit 5. It is one of the six housekeeping fields that unsetDBHKFields
	 * can clear.
	 */
	protected YTimestamp createts = null;

	public YTimestamp getCreatets(){
			if(!isNewRecord() && !loadedFlags.get(5))
				 loadRest();
			return createts;
	}

	public void setCreatets(YTimestamp aValue){
			if(!isNewRecord() && !loadedFlags.get(5))
				 loadRest();
			if(!equals(createts, aValue)) {
				 YTimestamp oldValue = createts;
				 createts = aValue;
				 flags.set(5);
				 loadedFlags.set(5);
				 propertySupport.firePropertyChange(CREATETS, oldValue, createts);
			}
	}
	/**
	 * A null argument is cast so that the YTimestamp overload is chosen and the field is cleared.
	 * Otherwise the date's millisecond time from getTime becomes a new YTimestamp, so the entity
	 * does not keep the caller's date object.
	 */
	public void setCreatets(YFCDate aValue){
			if(aValue == null) {
				 setCreatets((YTimestamp)aValue);
			}
			else {
			 setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
					}
	}

	/**
	 * Modification timestamp, at bit 6. It is cleared by unsetDBHKFields when that is enabled.
	 */
	protected YTimestamp modifyts = null;

	public YTimestamp getModifyts(){
			if(!isNewRecord() && !loadedFlags.get(6))
				 loadRest();
			return modifyts;
	}

	public void setModifyts(YTimestamp aValue){
			if(!isNewRecord() && !loadedFlags.get(6))
				 loadRest();
			if(!equals(modifyts, aValue)) {
				 YTimestamp oldValue = modifyts;
				 modifyts = aValue;
				 flags.set(6);
				 loadedFlags.set(6);
				 propertySupport.firePropertyChange(MODIFYTS, oldValue, modifyts);
			}
	}
	/**
	 * Same conversion as setCreatets(YFCDate): null clears the field, and otherwise a new
	 * YTimestamp is built from getTime().
	 */
	public void setModifyts(YFCDate aValue){
			if(aValue == null) {
				 setModifyts((YTimestamp)aValue);
			}
			else {
			 setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
					}
	}

	/**
	 * Creating user id, at bit 7. It is a housekeeping field and is interned regardless of its
	 * length.
	 */
	protected String createuserid = null;

	public String getCreateuserid(){
			if(!isNewRecord() && !loadedFlags.get(7))
				 loadRest();
			return createuserid;
	}

	public void setCreateuserid(String aValue){
			if(!isNewRecord() && !loadedFlags.get(7))
				 loadRest();
			if(!equals(createuserid, aValue)) {
				 String oldValue = createuserid;
				 createuserid = aValue;
				 flags.set(7);
				 loadedFlags.set(7);
				 propertySupport.firePropertyChange(CREATEUSERID, oldValue, createuserid);
			}
	}

	/**
	 * Modifying user id, at bit 8.
	 */
	protected String modifyuserid = null;

	public String getModifyuserid(){
			if(!isNewRecord() && !loadedFlags.get(8))
				 loadRest();
			return modifyuserid;
	}

	public void setModifyuserid(String aValue){
			if(!isNewRecord() && !loadedFlags.get(8))
				 loadRest();
			if(!equals(modifyuserid, aValue)) {
				 String oldValue = modifyuserid;
				 modifyuserid = aValue;
				 flags.set(8);
				 loadedFlags.set(8);
				 propertySupport.firePropertyChange(MODIFYUSERID, oldValue, modifyuserid);
			}
	}

	/**
	 * Creating program id, at bit 9.
	 */
	protected String createprogid = null;

	public String getCreateprogid(){
			if(!isNewRecord() && !loadedFlags.get(9))
				 loadRest();
			return createprogid;
	}

	public void setCreateprogid(String aValue){
			if(!isNewRecord() && !loadedFlags.get(9))
				 loadRest();
			if(!equals(createprogid, aValue)) {
				 String oldValue = createprogid;
				 createprogid = aValue;
				 flags.set(9);
				 loadedFlags.set(9);
				 propertySupport.firePropertyChange(CREATEPROGID, oldValue, createprogid);
			}
	}

	/**
	 * Modifying program id, at bit 10, the last bit in both flag sets.
	 */
	protected String modifyprogid = null;

	public String getModifyprogid(){
			if(!isNewRecord() && !loadedFlags.get(10))
				 loadRest();
			return modifyprogid;
	}

	public void setModifyprogid(String aValue){
			if(!isNewRecord() && !loadedFlags.get(10))
				 loadRest();
			if(!equals(modifyprogid, aValue)) {
				 String oldValue = modifyprogid;
				 modifyprogid = aValue;
				 flags.set(10);
				 loadedFlags.set(10);
				 propertySupport.firePropertyChange(MODIFYPROGID, oldValue, modifyprogid);
			}
	}

	//
	// Hang off Tables
	//
	boolean organizationLoaded = false;
	/**
	 * Cached related organization. It is meaningful only while organizationLoaded is true.
	 */
	protected YFS_Organization organization;

	public boolean isOrganizationLoaded() {
		return organizationLoaded;
	}

	/**
	 * Loads at most once. setOrganization sets organizationLoaded even when the result is null, so
	 * a lookup that found nothing is not repeated on later calls.
	 */
	public YFS_Organization getOrganization() {
		if (!organizationLoaded) {
			loadorganization();
		}
		return organization;
	}


	/**
	 * Replaces the cached organization and marks it loaded, so getOrganization will not query the
	 * database after this call.
	 */
	public void setOrganization(YFS_Organization aValue) {
		organization = aValue;
		organizationLoaded = true;
	}

	
	/**
	 * A void organization code gives a null organization without any query. Otherwise the code is
	 * bound as a single String parameter for the prepared-statement where clause built below, and
	 * the DB home for organizations selects the matching row.
	 */
	protected void loadorganization() {
		if (YFCCommon.isVoid(getOrganization_Code()))
		{
			setOrganization(null);
		} else {
			String whereClause = getOrganizationWhereClausePS();
			Object[] arr = new Object[] {
				new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String"),
			};
			setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
		}	
	}

	/**
	 * Builds " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )". The single placeholder matches
	 * the single YFCAttrType that loadorganization passes.
	 */
	protected String getOrganizationWhereClausePS(){
		 StringBuffer sbuf = new StringBuffer();

		sbuf.append(" WHERE (");
		sbuf.append("YFS_ORGANIZATION");
		sbuf.append(".");
		sbuf.append("ORGANIZATION_CODE");
		sbuf.append(" = ? ");

		sbuf.append(')');

		return sbuf.toString();
	}

	/*
	 * Data Security helper methods
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null, so no parent entity is given for data security, whatever the relationship
		// name.
		return null;
	}

	/**
	 * The entity locks itself and not a parent record.
	 */
	public YFCEntity getLockingEntity() {
		return this;		
	}

	/*
	 * Extn Attributes related code
	 */


	private YFCElement aExtnDataElement = null;

	static {
			// Every attribute goes into both maps with the "no group" sentinel. So all eleven
			// appear in the default ServiceSkill group, all are visible, and all are eligible for
			// auditing.
			attributeGroupMap.put(SERVICE_SKILL_KEY, NULL_XML_GROUP);
			attributeGroupMap.put(ORGANIZATION_CODE, NULL_XML_GROUP);
			attributeGroupMap.put(SERVICE_SKILL_ID, NULL_XML_GROUP);
			attributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);
			attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
			attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
			attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
			attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
			attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
			attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
			attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
			auditAttributeGroupMap.put(SERVICE_SKILL_KEY, NULL_XML_GROUP);
			auditAttributeGroupMap.put(ORGANIZATION_CODE, NULL_XML_GROUP);
			auditAttributeGroupMap.put(SERVICE_SKILL_ID, NULL_XML_GROUP);
			auditAttributeGroupMap.put(DESCRIPTION, NULL_XML_GROUP);
			auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
			auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
			auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
			auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
			auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
			auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
			auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
	}

	/**
	 * ExtnDataElement will not be put back to db. It is just used as a holder.
	 */
	private void readExtnDataElement(YFCElement element) {
		// Only an "ExtnDataElement" child is used. It is deep-copied into a new document so the
		// stored element does not depend on the caller's document. If the child is absent, the
		// element read earlier is kept and not cleared.
		if(element == null) {
			return;
		}
		YFCElement extnElement = element.getChildElement("ExtnDataElement");
		
		if (extnElement != null) {
			YFCDocument aDoc = YFCDocument.createDocument(); 
			YFCElement aElm = aDoc.importNode(extnElement, true);
			aExtnDataElement = aElm;	
		}
		return;
	}

	private YFCElement getExtnDataElement() {
		return aExtnDataElement;
	}

	/**
	 * Sets the attributes of the object
	 * from element.
	 * 
	 * @param element
	 */
	public void setAttributes(YFCElement element) {

		// Extensions see the entity before any attribute is applied. Each column is set only when
		// the element actually has that attribute, so absent attributes leave the current values
		// alone.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_BEFORE_SET_ATTRIBUTES, this);;

		if (element.hasAttribute(SERVICE_SKILL_KEY)) {
			String Service_Skill_KeyValue = element.getAttribute(SERVICE_SKILL_KEY);
			// A present attribute whose value comes back null is stored as a single space " " and
			// not as null. This can mark the column dirty even when the XML carried no real value,
			// and the same substitution applies to each String column below.
			Service_Skill_KeyValue = Service_Skill_KeyValue == null ? " " : Service_Skill_KeyValue;
			setService_Skill_Key(Service_Skill_KeyValue);

		}

		if (element.hasAttribute(ORGANIZATION_CODE)) {
			String Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
			Organization_CodeValue = Organization_CodeValue == null ? " " : Organization_CodeValue;
			setOrganization_Code(Organization_CodeValue);

		}

		if (element.hasAttribute(SERVICE_SKILL_ID)) {
			String Service_Skill_IdValue = element.getAttribute(SERVICE_SKILL_ID);
			Service_Skill_IdValue = Service_Skill_IdValue == null ? " " : Service_Skill_IdValue;
			setService_Skill_Id(Service_Skill_IdValue);

		}

		if (element.hasAttribute(DESCRIPTION)) {
			String DescriptionValue = element.getAttribute(DESCRIPTION);
			DescriptionValue = DescriptionValue == null ? " " : DescriptionValue;
			setDescription(DescriptionValue);

		}

		if (element.hasAttribute(LOCKID)) {
			// Numeric and timestamp columns use typed getters, so no space substitution is done
			// for them.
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
			CreateuseridValue = CreateuseridValue == null ? " " : CreateuseridValue;
			setCreateuserid(CreateuseridValue);

		}

		if (element.hasAttribute(MODIFYUSERID)) {
			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			ModifyuseridValue = ModifyuseridValue == null ? " " : ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);

		}

		if (element.hasAttribute(CREATEPROGID)) {
			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			CreateprogidValue = CreateprogidValue == null ? " " : CreateprogidValue;
			setCreateprogid(CreateprogidValue);

		}

		if (element.hasAttribute(MODIFYPROGID)) {
			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			ModifyprogidValue = ModifyprogidValue == null ? " " : ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);

		}

		// These two attributes control how the entity is processed, through the DB action and
		// delete-cascade validation. They do not set any column.
		if (element.hasAttribute("Operation")) {
			setDBAction(element.getAttribute("Operation"));
		}

		if (element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}

		// Runs after all values are applied, so extensions see the updated state.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_AFTER_SET_ATTRIBUTES, this);;
	}
			
	/**
	 * Empty because the entity has no extended columns.
	 */
	public void setExtendedAttributes(YFCElement element) {

			
	}

/**
	 * Copies the values from the supplied entity. 
	 * 
	 * @param other entity to copy from
	 */
	public void copyFrom(YFS_Service_SkillBase other) {
		// The context is replaced only when the source entity has one. Values pass through the
		// normal setters, so only the columns that differ become dirty and fire events, and
		// reading from the source may trigger a loadRest on that source.
		YFCDBContext ctx = other.getDBContext();
		if (ctx != null)
			setDBContext(ctx);

		String Service_Skill_KeyValue = other.getService_Skill_Key();
 		setService_Skill_Key(Service_Skill_KeyValue);
		String Organization_CodeValue = other.getOrganization_Code();
 		setOrganization_Code(Organization_CodeValue);
		String Service_Skill_IdValue = other.getService_Skill_Id();
 		setService_Skill_Id(Service_Skill_IdValue);
		String DescriptionValue = other.getDescription();
 		setDescription(DescriptionValue);
		long LockidValue = other.getLockid();
 		setLockid(LockidValue);
		YTimestamp CreatetsValue = other.getCreatets();
 		// Timestamps are cloned so the two entities never share one timestamp object. Strings need
 		// no copy because they cannot be changed.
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
	 * Sets the values of primary keys of this class
	 * from element.
	 * 
	 * @param element
	 */
	public void setUniqueAttributes(YFCElement element) {

		// Reads only the three identifying columns that equals compares. equals(YFCElement) relies
		// on this to build a lookup instance from an element.
		if (element.hasAttribute(SERVICE_SKILL_KEY)) {
			String Service_Skill_KeyValue = element.getAttribute(SERVICE_SKILL_KEY);
			Service_Skill_KeyValue = Service_Skill_KeyValue == null ? " " : Service_Skill_KeyValue;
			setService_Skill_Key(Service_Skill_KeyValue);

		}

		if (element.hasAttribute(ORGANIZATION_CODE)) {
			String Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
			Organization_CodeValue = Organization_CodeValue == null ? " " : Organization_CodeValue;
			setOrganization_Code(Organization_CodeValue);

		}

		if (element.hasAttribute(SERVICE_SKILL_ID)) {
			String Service_Skill_IdValue = element.getAttribute(SERVICE_SKILL_ID);
			Service_Skill_IdValue = Service_Skill_IdValue == null ? " " : Service_Skill_IdValue;
			setService_Skill_Id(Service_Skill_IdValue);

		}

	 }

	/**
	 * If both entities have a key, only the keys are compared. Otherwise the pair of organization
	 * code and service skill id decides. For example, A has key "K1" and B has none, and both have
	 * organization "O" and id "S", so the result is true.
	 */
	public boolean equals(Object o) {
		if (o != null && o instanceof YFS_Service_SkillBase) {
			YFS_Service_SkillBase other = (YFS_Service_SkillBase)o;
			if (getService_Skill_Key() != null && other.getService_Skill_Key() != null) {
					return equals(getService_Skill_Key(), other.getService_Skill_Key());
			}
			// && binds tighter than ||, so this returns false only when one of the two entities
			// has both the organization code and the service skill id null.
			if (getOrganization_Code() == null && getService_Skill_Id() == null
			|| other.getOrganization_Code() == null && other.getService_Skill_Id() == null)
					return false;
			return	equals(getOrganization_Code(), other.getOrganization_Code()) &&
				equals(getService_Skill_Id(), other.getService_Skill_Id());
		}
		else {
			return false;
		}
	}

	public boolean equals(YFCElement element) {
		// Builds a new instance in this entity's context and fills it with only the identifying
		// attributes of the element, so the comparison follows the same key-then-pair rules as
		// equals(Object).
		YFS_Service_Skill other = YFS_Service_Skill.newInstance(getDBContext());
		other.setUniqueAttributes(element);

		return equals(other);
	}

	public int hashCode() {
			// Uses the key's hash when a key exists and falls back to the superclass hash
			// otherwise.
			if (getService_Skill_Key() != null) {
			return getService_Skill_Key().hashCode();
	} else {return super.hashCode();}
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		// Uses "ServiceSkill" as the element name.
		return getXML(doc, template, SERVICE_SKILL_XMLNAME);
	}

	/**
	 * Returns the XML representation of this entity.
	 * 
	 * @return an element representing this entity.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {


		// The extension payload is created only when a BEFORE extension is registered. It is
		// reused for the AFTER extension, so both see the same object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().
		  isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			  EP_BEFORE_GET_XML, epdata);;
		}

		YFCElement retVal = doc.createElement(elementName);

		// Writes the column attributes, filtered by the template's attributes when the template
		// has any.
		getMyXML(retVal, template);
		//template can be null so dont try anything else with template
		
		// My added elements, if any.
		if (template != null) {
			Iterator i = template.getChildren();
			while (i.hasNext()) {

				YFCElement tmpNode = (YFCElement)i.next();

				String tagName = tmpNode.getTagName();

				// A template child named "Organization" asks for the related organization. That
				// child element also serves as the template for the organization's own XML.
				if ("Organization".equals(tagName)) {
					getOrganizationXML(retVal, tmpNode);
				}

				
			}

			
		}

		// The held extension element is copied in when there is no template, or when the template
		// has an ExtnDataElement child.
		if (getExtnDataElement() != null && (template == null || template.getChildElement("ExtnDataElement") != null)) {
			retVal.importNode(getExtnDataElement());
		}
		if (YFCExtensionPointRegistry.getInstance().
		  isImplemented(EP_AFTER_GET_XML)) {
			if (epdata == null) {
				epdata = new YFCEPGetXMLContent(this, doc, template);
			}
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			  EP_AFTER_GET_XML, epdata);;
			// An AFTER extension may replace the element, so the value it leaves in epdata.retVal
			// is what the method returns.
			retVal = epdata.retVal;
		}

		return retVal;

  }

	/**
	 * Returns base XML representation of this entity, without hanging off children.
	 * 
	 * @return
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
			// Passing a null template writes all eleven attributes with no child elements, reading
			// from this entity.
			YFCElement retVal = doc.createElement(SERVICE_SKILL_XMLNAME);
			writeXML(retVal, null, null, this);
			return retVal;
	}
	/**
	 * Returns base XML representation of a base copy of this entity
	 * rather than of the in-memory entity itself.
	 *
	 * @return
	 */
	 
	 public final YFCElement basicDBGetXML(YFCDocument doc) {

			YFCElement retVal = doc.createElement(SERVICE_SKILL_XMLNAME);
			// Writes from a separate plain YFS_Service_SkillBase built by getBaseCopy, not from
			// this instance, so the output reflects that snapshot's field values.
			writeXML(retVal, null, null, getBaseCopy());
			return retVal;
	}
	
	/**
	 * Write to the xml the current object.
	 * 
	 * 
	 * @param retVal
	 * @param template
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {


		// Writes this entity's columns with no group, so the attributes go directly on retVal.
		writeXML(retVal, null, template, this);
		if (template != null) {
		  // My added elements, if any.
		  Iterator i = template.getChildren();
		  while (i.hasNext()) {

			YFCElement tmpNode = (YFCElement)i.next();

			String tagName = tmpNode.getTagName();

		  }
		}
		
	}

	protected void getOrganizationXML(YFCElement retVal, YFCElement template) {
		// Returns without output when there is no organization. Calling getOrganization here can
		// trigger a database lookup the first time.
		if (getOrganization() == null) {
			return;
		}
		// The child is created in retVal's owner document so it can be appended to retVal.
		YFCElement child = getOrganization().getXML(retVal.getOwnerDocument(), template, "Organization");
		retVal.appendChild(child);
	}


	/**
	 * Write to the xml the given object.
	 * 
	 * 
	 * @param aElement
	 * @param groupName
	 * @param template
	 * @param obj
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Service_SkillBase obj) {
		// includeAll is true when there is no template or the template has no attributes.
		// Otherwise only the attributes named on the template are written. For example, a template
		// of <ServiceSkill ServiceSkillId="" Description=""/> writes only those two. Each read
		// goes through a getter, so unloaded columns can trigger loadRest.
		YFCElement element = aElement;
		boolean includeAll = false;
		Map amap = (template == null) ? null : (Map)template.getAttributes();

		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}


		if (groupName == null) {
			
			// Relies on short-circuiting: when template is null, includeAll is already true, so
			// hasAttribute is never called on a null template.
			if (includeAll || template.hasAttribute(SERVICE_SKILL_KEY)) {
				element.setAttribute(SERVICE_SKILL_KEY, obj.getService_Skill_Key());
			}

			if (includeAll || template.hasAttribute(ORGANIZATION_CODE)) {
				element.setAttribute(ORGANIZATION_CODE, obj.getOrganization_Code());
			}

			if (includeAll || template.hasAttribute(SERVICE_SKILL_ID)) {
				element.setAttribute(SERVICE_SKILL_ID, obj.getService_Skill_Id());
			}

			if (includeAll || template.hasAttribute(DESCRIPTION)) {
				element.setAttribute(DESCRIPTION, obj.getDescription());
			}

			if (includeAll || template.hasAttribute(LOCKID)) {
				element.setAttribute(LOCKID, obj.getLockid());
			}

			if (includeAll || template.hasAttribute(CREATETS)) {
				element.setAttribute(CREATETS, obj.getCreatets());
			}

			if (includeAll || template.hasAttribute(MODIFYTS)) {
				element.setAttribute(MODIFYTS, obj.getModifyts());
			}

			if (includeAll || template.hasAttribute(CREATEUSERID)) {
				element.setAttribute(CREATEUSERID, obj.getCreateuserid());
			}

			if (includeAll || template.hasAttribute(MODIFYUSERID)) {
				element.setAttribute(MODIFYUSERID, obj.getModifyuserid());
			}

			if (includeAll || template.hasAttribute(CREATEPROGID)) {
				element.setAttribute(CREATEPROGID, obj.getCreateprogid());
			}

			if (includeAll || template.hasAttribute(MODIFYPROGID)) {
				element.setAttribute(MODIFYPROGID, obj.getModifyprogid());
			}

		} else {
			// In the grouped branch an empty child element named after the group is created. The
			// three callers shown here all pass a null group.
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}
	}

	/**
	 * Reads the xml into this object and returns a copy of the
	 * entity as it was before reading.
	 * 
	 * @param element
	 * @return
	 */
	public final YFS_Service_SkillBase basicReadXML(YFCElement element) {

						// The clone is taken before anything is read, so the returned copy holds
						// the values from before the read. The order of the steps that follow is
						// attributes, then the organization child, then the extension element.
						YFS_Service_SkillBase retVal = (YFS_Service_SkillBase)this.clone();
			setAttributes(element);

		// Passes the snapshot so that, when an existing organization is updated in place, the
		// snapshot receives the organization's pre-read copy.
		readOrganizationXML(element, retVal);
		readExtnDataElement(element);


		return retVal;
	}

	/**
	 * Reads the xml and populates this object, invoking the read
	 * extension points. Returns a copy of the entity as it was
	 * before reading.
	 * 
	 * @param element
	 */
	public YFS_Service_Skill readXML(YFCElement element) {

		// The BEFORE payload has no old value yet, so null is passed. The AFTER payload carries
		// the snapshot returned by basicReadXML.
		YFCEPReadXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().
			isImplemented(EP_BEFORE_READ_XML)) {
			epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			  EP_BEFORE_READ_XML, epdata);;
		}
		
		// The snapshot is a clone of this object, so its runtime class matches this one and the
		// cast holds whenever this object is a YFS_Service_Skill.
		YFS_Service_Skill oldVal = (YFS_Service_Skill)basicReadXML(element);

		if (YFCExtensionPointRegistry.getInstance().
		  isImplemented(EP_AFTER_READ_XML)) {
			epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			  EP_AFTER_READ_XML, epdata);;
		}
		return oldVal;
	}

	/**
	 * For modification of custom objects for Read
	 *
	 */
	public final void customReadXML(YFCElement element) {
	}

	/**
	 * Acts only when an "Organization" child is present, and getOrganization may first load the
	 * current organization. With no existing organization, a new one reads the child. With an
	 * existing one, the organization updates itself in place, and its returned pre-read copy is
	 * stored in the snapshot. In both cases the updated organization is cached on this entity.
	 */
	protected void readOrganizationXML(YFCElement element, YFS_Service_SkillBase retVal) {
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
	
	/**
	 * Returns the value through the lazy getters, with Lockid boxed as a Long. An unrecognised
	 * name gives null.
	 */
	public Object getAttrForXMLName(String attrName) {
		if (SERVICE_SKILL_KEY.equals(attrName)) {
			 return getService_Skill_Key();
		}
		if (ORGANIZATION_CODE.equals(attrName)) {
			 return getOrganization_Code();
		}
		if (SERVICE_SKILL_ID.equals(attrName)) {
			 return getService_Skill_Id();
		}
		if (DESCRIPTION.equals(attrName)) {
			 return getDescription();
		}
		if (LOCKID.equals(attrName)) {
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
		return null;
	}

	/**
	 * Names that are not recognised are ignored. For the other columns, a non-null value of the
	 * wrong type throws ClassCastException at the cast.
	 */
	public void setAttrForXMLName(String attrName, Object o) {
		if (SERVICE_SKILL_KEY.equals(attrName)) {
			 setService_Skill_Key((String)o);
		}
		else if (ORGANIZATION_CODE.equals(attrName)) {
			 setOrganization_Code((String)o);
		}
		else if (SERVICE_SKILL_ID.equals(attrName)) {
			 setService_Skill_Id((String)o);
		}
		else if (DESCRIPTION.equals(attrName)) {
			 setDescription((String)o);
		}
		else if (LOCKID.equals(attrName) && o instanceof Long) {
			 // Lockid is applied only when the value is a Long. Anything else, null included,
			 // falls through and leaves lockid unchanged.
			 setLockid((Long)o);
		}
		else if (CREATETS.equals(attrName)) {
			 setCreatets((YTimestamp)o);
		}
		else if (MODIFYTS.equals(attrName)) {
			 setModifyts((YTimestamp)o);
		}
		else if (CREATEUSERID.equals(attrName)) {
			 setCreateuserid((String)o);
		}
		else if (MODIFYUSERID.equals(attrName)) {
			 setModifyuserid((String)o);
		}
		else if (CREATEPROGID.equals(attrName)) {
			 setCreateprogid((String)o);
		}
		else if (MODIFYPROGID.equals(attrName)) {
			 setModifyprogid((String)o);
		}
	}
  
	/**
	 * The audit code uses these classes as the DataType text. An unknown name gives null.
	 */
	public static Class getAttributeType(String attrName) {
		if (SERVICE_SKILL_KEY.equals(attrName)) {
			 return(String.class);
		}
		if (ORGANIZATION_CODE.equals(attrName)) {
			 return(String.class);
		}
		if (SERVICE_SKILL_ID.equals(attrName)) {
			 return(String.class);
		}
		if (DESCRIPTION.equals(attrName)) {
			 return(String.class);
		}
		if (LOCKID.equals(attrName)) {
			 return(Long.class);
		}
		if (CREATETS.equals(attrName)) {
			 return(YTimestamp.class);
		}
		if (MODIFYTS.equals(attrName)) {
			 return(YTimestamp.class);
		}
		if (CREATEUSERID.equals(attrName)) {
			 return(String.class);
		}
		if (MODIFYUSERID.equals(attrName)) {
			 return(String.class);
		}
		if (CREATEPROGID.equals(attrName)) {
			 return(String.class);
		}
		if (MODIFYPROGID.equals(attrName)) {
			 return(String.class);
		}
		return null;
	}

   /**
	 * Applying the Record Level Security filter to the entity & it's 
	 * hangoff objects.
	 */
	public YFS_Service_Skill applyRecordFilter(YFCDBContext ctx, YFS_Service_Skill anObject) {
		// Returns the object unchanged; no record filter is applied here.
		return anObject;
	}
	// Copies the flags and field values; timestamps are cloned as well.
	public Object clone() {
		try {
			// The superclass copy is shallow. cloneFields then gives the copy its own flag sets
			// and timestamp objects, so changes to the copy do not reach the original.
			YFS_Service_SkillBase obj = (YFS_Service_SkillBase)super.clone();
			cloneFields(obj);
			return obj;
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	public final YFS_Service_SkillBase getBaseCopy() {
		// Builds a plain base-class instance, not the concrete class that newInstance loads, and
		// copies the new-record state and context. Its organization fields keep their defaults, so
		// the organization is not copied.
		YFS_Service_SkillBase obj = new YFS_Service_SkillBase();
		obj.setNewRecord(this.isNewRecord());
		obj.setDBContext(this.getDBContext());

		cloneFields(obj);
		return obj;
	}

	/**
	 * Copies the flag sets and all eleven values. Strings and the long are copied as references or
	 * by value, while timestamps are cloned because a timestamp object could otherwise be shared
	 * between the two entities.
	 */
	private final void cloneFields(YFS_Service_SkillBase obj)
	{
		// dirty flags
		obj.flags = (BitSet)flags.clone();
		obj.loadedFlags = (BitSet)loadedFlags.clone();

		// values
		obj.service_Skill_Key = service_Skill_Key;

		obj.organization_Code = organization_Code;

		obj.service_Skill_Id = service_Skill_Id;

		obj.description = description;

		obj.lockid = lockid;

		obj.createts = createts == null ? null : (YTimestamp)createts.clone();

		obj.modifyts = modifyts == null ? null : (YTimestamp)modifyts.clone();

		obj.createuserid = createuserid;

		obj.modifyuserid = modifyuserid;

		obj.createprogid = createprogid;

		obj.modifyprogid = modifyprogid;

	}

	public void update() {
		// If the DB home call throws, the AFTER extensions are not run. The same holds for every
		// wrapped operation below.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_BEFORE_UPDATE, this);;
		YFS_Service_SkillDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_AFTER_UPDATE, this);;
	}

	public void updateRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_BEFORE_UPDATE_RECURSIVE, this);;
		// Same extension wrapping as update, but calls the DB home's recursive update.
		YFS_Service_SkillDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_AFTER_UPDATE_RECURSIVE, this);;
	}

	/**
	 * Updates Without calling any update events.
	 * 
	 */
	public void updateNoCheck() {
		// Calls the DB home directly with no extension points before or after.
		YFS_Service_SkillDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}

	public void insert() {	
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_BEFORE_INSERT, this);;
		YFS_Service_SkillDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_AFTER_INSERT, this);;
	}

	/**
	 * Unlike insert, this also runs the "beforeInsert" data-security extensions. They run after
	 * the BEFORE extension point and before the DB home insert.
	 */
	public void insertNoKeyGen() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_BEFORE_INSERT_NO_KEY_GEN, this);;
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
 
		YFS_Service_SkillDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_AFTER_INSERT_NO_KEY_GEN, this);;
	}

	public void deleteRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_BEFORE_DELETE_RECURSIVE, this);;
		// Validation runs before the DB home delete. A row that is still referenced makes
		// validateDelete throw, so nothing is deleted and the AFTER extensions are not reached.
		validateDelete();
		YFS_Service_SkillDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_AFTER_DELETE_RECURSIVE, this);;
	}

	/**
	 * Deletes without calling any delete events.
	 *
	 */
	public void deleteNoCheck() {
		// Calls the DB home directly, with no extension points and no validateDelete.
		YFS_Service_SkillDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	/**
	 * Unlike deleteRecursive, this does not call validateDelete before handing the row to the DB
	 * home.
	 */
	public void delete() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_BEFORE_DELETE, this);;

		YFS_Service_SkillDBHome.getInstance().delete(getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
		  EP_AFTER_DELETE, this);;
	}

	/**
	 * Validates the delete operation.
	 *
	 */
	public void validateDelete() throws YFCDBException {
		// Checks three referencing tables in order: item service skill, resource pool service
		// skill, then item service association skill. Each check counts rows matching this
		// organization code and service skill id, and the first table with a count above zero
		// throws its own message code.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_VALIDATE_DELETE, this); 
		StringBuffer sbuf = new StringBuffer();

	sbuf = new StringBuffer();
	
	sbuf.append(" WHERE (");
	sbuf.append("YFS_ITEM_SERVICE_SKILL");
	sbuf.append(".");
	sbuf.append("ORGANIZATION_CODE");
	sbuf.append(" = ");
	sbuf.append('\'');
	// The where clause embeds values as quoted literals, not bind parameters, so each value is
	// passed through fixDBString before being placed between single quotes.
	sbuf.append(YFCEntityDBHome.fixDBString(getOrganization_Code()));
	sbuf.append('\'');
	sbuf.append("  AND  ");
	sbuf.append("YFS_ITEM_SERVICE_SKILL");
	sbuf.append(".");
	sbuf.append("SERVICE_SKILL_ID");
	sbuf.append(" = ");
	sbuf.append('\'');
	sbuf.append(YFCEntityDBHome.fixDBString(getService_Skill_Id()));
	sbuf.append('\'');

	sbuf.append(')');

	// Any matching row blocks the delete. The exception carries the table name and this entity's
	// key so the caller can report which record is still in use.
	if (YFS_Item_Service_SkillDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0) {
			YFCException ex = new YFCException("YDB100111_55SP2");
			ex.setAttribute("Table Name", "YFS_SERVICE_SKILL");
			ex.setAttribute("Primary Key", this.getKey().toString());
			throw ex;
	}
	sbuf = new StringBuffer();
	
	sbuf.append(" WHERE (");
	sbuf.append("YFS_RES_POOL_SERVICE_SKILL");
	sbuf.append(".");
	sbuf.append("ORGANIZATION_CODE");
	sbuf.append(" = ");
	sbuf.append('\'');
	sbuf.append(YFCEntityDBHome.fixDBString(getOrganization_Code()));
	sbuf.append('\'');
	sbuf.append("  AND  ");
	sbuf.append("YFS_RES_POOL_SERVICE_SKILL");
	sbuf.append(".");
	sbuf.append("SERVICE_SKILL_ID");
	sbuf.append(" = ");
	sbuf.append('\'');
	sbuf.append(YFCEntityDBHome.fixDBString(getService_Skill_Id()));
	sbuf.append('\'');

	sbuf.append(')');

	if (YFS_Res_Pool_Service_SkillDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0) {
			YFCException ex = new YFCException("YDB100113_55SP2");
			ex.setAttribute("Table Name", "YFS_SERVICE_SKILL");
			ex.setAttribute("Primary Key", this.getKey().toString());
			throw ex;
	}
	sbuf = new StringBuffer();
	
	sbuf.append(" WHERE (");
	sbuf.append("YFS_ITEM_SERVICE_ASSC_SKILL");
	sbuf.append(".");
	sbuf.append("ORGANIZATION_CODE");
	sbuf.append(" = ");
	sbuf.append('\'');
	sbuf.append(YFCEntityDBHome.fixDBString(getOrganization_Code()));
	sbuf.append('\'');
	sbuf.append("  AND  ");
	sbuf.append("YFS_ITEM_SERVICE_ASSC_SKILL");
	sbuf.append(".");
	sbuf.append("SERVICE_SKILL_ID");
	sbuf.append(" = ");
	sbuf.append('\'');
	sbuf.append(YFCEntityDBHome.fixDBString(getService_Skill_Id()));
	sbuf.append('\'');

	sbuf.append(')');

	if (YFS_Item_Service_Assoc_SkillDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0) {
			// The third check uses its own message code. Only when all three counts are zero does
			// the method go on to the AFTER extension point.
			YFCException ex = new YFCException("YDB100112_55SP2");
			ex.setAttribute("Table Name", "YFS_SERVICE_SKILL");
			ex.setAttribute("Primary Key", this.getKey().toString());
			throw ex;
	}

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_VALIDATE_DELETE, this);			
	}

	/**
	 * Returns the audit XML for this object.
	 *
	 * @return YFCElement containing the audit info.
	 */

	public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
			  
		// These three local names are the attribute names written on each ID element.
		String name = "Name";
		String dataType = "DataType";
		String value = "Value";

		String elementName = sElementName;

		String sAttr;
		String[] sAuditedAttr = null;    
		Set cAuditedAttr;           
		Set cFullAuditedAttr = getAuditXMLAttributeNames();
		// With bAuditAllAttr set, all eleven audit names are reported. Otherwise only the
		// attributes changed since the "AuditCheckpoint" checkpoint are reported.
		if (bAuditAllAttr) {
			cAuditedAttr = cFullAuditedAttr;       
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
	
		} else {     
			cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}

		if (YFCCommon.isVoid(elementName)) {
			elementName = "AuditDetail";
		}

		// With no attributes to report, the method returns an element that carries only AuditType.
		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType", SERVICE_SKILL_XMLNAME);
		if (sAuditedAttr == null || sAuditedAttr.length == 0) {
					return eAuditDetail;
		}      
				   
		// The IDs are the organization code and service skill id pair, not ServiceSkillKey.
		// String.valueOf writes the text "null" if getValue returns null.
		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id = null;
		id = ids.createChild("ID");
		id.setAttribute(name, ORGANIZATION_CODE);
		id.setAttribute(value, String.valueOf(this.getValue(ORGANIZATION_CODE)));
		id.setAttribute(dataType, getAttributeType(ORGANIZATION_CODE).toString());
		 id = ids.createChild("ID");
		id.setAttribute(name, SERVICE_SKILL_ID);
		id.setAttribute(value, String.valueOf(this.getValue(SERVICE_SKILL_ID)));
		id.setAttribute(dataType, getAttributeType(SERVICE_SKILL_ID).toString());

		YFCElement attributes = eAuditDetail.createChild("Attributes");
		for (int i = 0; i < sAuditedAttr.length; i++) {
			sAttr = sAuditedAttr[i];
			// Names that are not in the audit map are skipped. This filters the changed-attribute
			// set down to the eleven auditable columns.
			if (cFullAuditedAttr.contains(sAttr)) {
			 YFCElement attribute = attributes.createChild("Attribute");
			 // OldValue is omitted when no old value is recorded for the checkpoint. NewValue is
			 // always written.
			 Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
			 if (sOldVal != null) {
				attribute.setAttribute("OldValue", String.valueOf(sOldVal)); 
			 }
			 attribute.setAttribute("NewValue", String.valueOf(this.getValue(sAttr)));
			 if (!YFCCommon.isVoid(sModificationType)) {
				attribute.setAttribute("ModificationType", sModificationType);
			 }
			 attribute.setAttribute("DataType", getAttributeType(sAttr).toString()); 
			 // None of the eleven audit names begins with "Extn", so with the current maps this
			 // branch is not taken.
			 if (sAttr.startsWith("Extn")) 
			 {
			   sAttr = sAttr.substring(5);
			   attribute.setAttribute("Extended", "Y");
			 }

			 attribute.setAttribute("Name", sAttr);
			}      
		} // End for loop.
		return  eAuditDetail;
	}       

	 public Set getChangedAttributesForAudit(String sCheckPointId) {

			// Delegates to the inherited getChangedAttributes for the given checkpoint id.
			return getChangedAttributes(sCheckPointId);
	}

	public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
	{
		boolean bAuditGenearated=false; 
		String elementName = sElementName;
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");
		if (YFCCommon.isVoid(elementName)) {
			elementName = "AuditDetail";
		}
		if(bAuditGenearated)
				retVal.appendChild(el);
		return bAuditGenearated;
	}
	/**
	 * Returns if this class is Audited
	 */
	public boolean isAudited() {
		return false;
	}

	/**
	 * Returns the list of attributes in this entity that
	 * refers to an entity in another VPD.
	 * 
	 * @return
	 */
	public String[] getAuditReferences() {
		// Returns an empty array rather than null, so callers can loop over the result without a
		// null check.
		return new String[0];
	}

	 public void purge(YFCDocument doc, YFCElement retVal) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_PURGE, this);;
		// The template element has no attributes, so writeXML writes every column. The element is
		// named "Purge" and is built before the DB home purges the row, so it records the row's
		// values before the purge.
		YFCElement template = doc.createElement(SERVICE_SKILL_XMLNAME);
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		YFS_Service_SkillDBHome.getInstance().purge(getDBContext(), this);
		// The purge record is appended only after the DB home purge returns. If the purge throws,
		// retVal gets nothing.
		retVal.appendChild(ePurge);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_PURGE, this);;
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
	 * Hands the entity to the DB home to fill in its remaining columns. Every lazy getter and
	 * setter calls this for a record that is not new when its loaded bit is clear.
	 */
	protected void loadRest() {
		YFS_Service_SkillDBHome.getInstance().loadRest(this);
	}

	/**
	 * intern all strings. Only those strings that have length
	 * below some max threshold should be interned.
	 *
	 */
	public void internStrings() {
			// The key, organization code, skill id and description are interned only when their
			// length is at most the inherited internThreshold. The four user and program ids below
			// are interned at any length.
			if (service_Skill_Key != null && service_Skill_Key.length() <= internThreshold) {
				service_Skill_Key = service_Skill_Key.intern();
			}

			if (organization_Code != null && organization_Code.length() <= internThreshold) {
				organization_Code = organization_Code.intern();
			}

			if (service_Skill_Id != null && service_Skill_Id.length() <= internThreshold) {
				service_Skill_Id = service_Skill_Id.intern();
			}

			if (description != null && description.length() <= internThreshold) {
				description = description.intern();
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
	 * Uses the context passed in, not the entity's own context. executeBatch does the same.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Service_SkillDBHome.getInstance().addToBatch(ctx, this);
	}

	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Service_SkillDBHome.getInstance().executeBatch(ctx, this);
	}

	/**
	 * A fixed estimate of 574 for the cache size, whatever the field contents are.
	 */
	public int getObjectSize() {
		int size = 0;

		// Fixed estimate of the object size
		size += 574;

		return size;
	}
	 /**
     * Clears the housekeeping fields so that they are reloaded
     * when next accessed.
     * 
     */
	
	 protected void unsetDBHKFields() {
		  // When the table switch is off, nothing is cleared. Otherwise the six housekeeping
		  // fields are nulled and their loaded bits, 5 to 10, are cleared, while lockid at bit 4
		  // is kept. The next getter call on a record that is not new reloads them from the
		  // database. Dirty bits are not touched.
		  if(!bUnsetDBHKFieldsForTable)
						return;
		  modifyuserid=null;
		  loadedFlags.clear(8);
		  modifyprogid=null;
		  loadedFlags.clear(10);
		  createuserid=null;
		  loadedFlags.clear(7);
		  createprogid=null;
		  loadedFlags.clear(9);
		  modifyts=null;
		  loadedFlags.clear(6);
		  createts=null;
		  loadedFlags.clear(5);
	 }
	 protected void loadRestIfDBHKFieldsNotSet(){
		// Loads the rest of the columns only when the table switch is on, which is the same case
		// in which unsetDBHKFields would have cleared them.
		if(bUnsetDBHKFieldsForTable)
			loadRest();
	}
}
