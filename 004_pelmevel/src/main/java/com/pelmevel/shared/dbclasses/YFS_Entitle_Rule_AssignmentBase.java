/*
 * Maps one row of the YFS_ENTITLE_RULE_ASSIGNMENT table onto a Java bean with nineteen columns,
 * and adds lazy loading, change tracking, XML conversion, auditing and persistence calls. Two
 * 19-bit BitSets hold the shared state. In flags a set bit means the column was changed through
 * its setter. In loadedFlags a set bit means the column is in memory; on a persisted record, a
 * getter or setter whose bit is clear calls loadRest first. XML comes in through setAttributes and
 * readXML, which route each attribute through the setters, and goes out through getXML and
 * writeXML, which can nest related rows fetched lazily by key. update, insert, delete and purge
 * call the table's DB home between a before and an after extension point; the NoCheck and batch
 * calls go straight to the DB home.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Entitle_Rule_Assignment;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Assignment;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Region;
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
 * Base bean for one entitlement rule assignment row. Instances come from newInstance, which builds
 * the class named in that method by reflection, so the object in use is normally that class rather
 * than this one. Each column is a protected field with a fixed bit index, 0 for the key through 18
 * for lockid, shared by flags, loadedFlags and unsetDBHKFields. Relation objects are cached in
 * separate fields, each with its own loaded boolean.
 */
public class YFS_Entitle_Rule_AssignmentBase extends YFCEntity implements Cloneable, IYFS_Entitle_Rule_Assignment, IObjectSize {

	/*
	 * Table Name
	 */
	public static String getTableCode() { return "YFS_ENTITLE_RULE_ASSIGNMENT"; }
	public String getTableName() { return "YFS_ENTITLE_RULE_ASSIGNMENT"; }

	/*
	 * Whether the housekeeping fields of this table may be cleared by unsetDBHKFields().
	 */
	private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields
		&& Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields." + "YFS_ENTITLE_RULE_ASSIGNMENT", true);

	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;

	/*
	 * XML MetaData
	 */
	public static final String ENTITLE_RULE_ASSIGNMENT_XMLNAME = "EntitlementRuleAssignment";

	/*
	 * Extension Points
	 */
	/**
	 * Extension Point for DBEntity::delete()
	 */
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_DELETE";

	/**
	 * Extension Point for DBEntity::delete()
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_DELETE";

	/**
	 * Extension Point for DBEntity::delete(isRecursive)
	 */
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_DELETE_RECURSIVE";

	/**
	 * Extension Point for DBEntity::delete(isRecursive)
	 */
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_DELETE_RECURSIVE";

	/**
	 * Extension Point for DBEntity::getXML(YFCDocument)
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_GET_XML";

	/**
	 * Extension Point for DBEntity::getXML(YFCDocument)
	 */
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_GET_XML";

	/**
	 * Extension Point for DBEntity::insert()
	 */
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_INSERT";

	/**
	 * Extension Point for DBEntity::insert()
	 */
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_INSERT";

	/**
	 * Extension Point for DBEntity::insertNoKeyGen()
	 */
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_INSERT_NO_KEY_GEN";

	/**
	 * Extension Point for DBEntity::insertNoKeyGen()
	 */
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_INSERT_NO_KEY_GEN";

	/**
	 * Extension Point for DBEntity::purge()
	 */
	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_PURGE";

	/**
	 * Extension Point for DBEntity::purge()
	 */
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_PURGE";

	/**
	 * Extension Point for DBEntity::readXML()
	 */
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_READ_XML";

	/**
	 * Extension Point for DBEntity::readXML()
	 */
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_READ_XML";

	/**
	 * Extension Point for DBEntity::setAttributes(YFCElement)
	 */
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_SET_ATTRIBUTES";

	/**
	 * Extension Point for DBEntity::setAttributes(YFCElement)
	 */
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_SET_ATTRIBUTES";

	/**
	 * Extension Point for DBEntity::getAttributes(YFCElement)
	 */
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_GET_ATTRIBUTES";

	/**
	 * Extension Point for DBEntity::getAttributes(YFCElement)
	 */
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_GET_ATTRIBUTES";

	/**
	 * Extension Point for DBEntity::update()
	 */
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_UPDATE";

	/**
	 * Extension Point for DBEntity::update()
	 */
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_UPDATE";

	/**
	 * Extension Point for DBEntity::update(true)
	 */
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_UPDATE_RECURSIVE";

	/**
	 * Extension Point for DBEntity::update(true)
	 */
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_UPDATE_RECURSIVE";

	/**
	 * Extension Point for DBEntity::validateDelete()
	 */
	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_VALIDATE_DELETE";

	/**
	 * Extension Point for DBEntity::validateDelete()
	 */
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_VALIDATE_DELETE";

	/**
	 * Entity Bean XMLExport Extension Point
	 */
	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_SET_BEAN";

	/**
	 * Entity Bean XMLExport Extension Point
	 */
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_SET_BEAN";

	/**
	 * Entity Bean XMLExport Extension Point
	 */
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Entitle_Rule_Assignment.BEFORE_GET_BEAN";

	/**
	 * Entity Bean XMLExport Extension Point
	 */
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Entitle_Rule_Assignment.AFTER_GET_BEAN";

	/*
	 * XML Constants
	 */
	public static final String ENTITLE_RULE_ASSIGNMENT_KEY = "EntitlementRuleAssignmentKey";
	/**
	 * XML attribute names for the columns. Several differ from the Java names: the entitlement
	 * rule header key is written as "EntitlementRuleKey" and the region key as "Region". The
	 * static block, writeXML, setAttributes and the attribute lookups all use these same
	 * constants, so renaming one changes the XML contract everywhere.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String ENTITLEMENT_RULE_HDR_KEY = "EntitlementRuleKey";
	public static final String ASSIGN_TO_ORGANIZATION_CODE = "AssignedToOrganizationCode";
	public static final String PURPOSE = "Purpose";
	public static final String CUSTOMER_ID = "CustomerID";
	public static final String CUSTOMER_TYPE = "CustomerType";
	public static final String RELATIONSHIP_TYPE = "RelationshipType";
	public static final String CUSTOMER_LEVEL = "CustomerLevel";
	public static final String VERTICAL = "Vertical";
	public static final String REGION_KEY = "Region";
	public static final String SHARABLE = "Sharable";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	public static final String LOCKID = "Lockid";

	/*
	 * EntityName
	 */
	public String getEntityMetaName() { return "Entitle_Rule_Assignment"; }

	/*
	 * EntityClassName
	 */
	public String getEntityClassName() { return "YFS_Entitle_Rule_Assignment"; }

	/**
	 * Every database operation below goes through this singleton: lazy loads, update, insert,
	 * delete, purge and batching.
	 */
	public YFCEntityDBHome getDBHomeInstance() { return YFS_Entitle_Rule_AssignmentDBHome.getInstance(); }

	/*
	 * Number of flags
	 */

	BitSet loadedFlags = new BitSet(19);

	/**
	 * Returns the live BitSet itself, not a copy, so a caller that sets or clears bits changes
	 * which getters trigger loadRest.
	 */
	public BitSet getLoadedFlags() { return loadedFlags; }


	/**
	 * Dirty bits, one for each column index 0 to 18. A setter sets its bit only when the value
	 * actually changes, and hasChanged reads these bits. Nothing in this class clears a single
	 * bit; only setFlags(false) does, or a copy made by cloneFields.
	 */
	BitSet flags = new BitSet(19);

	/**
	 * Sets or clears all 19 dirty bits together. For example, setFlags(false) after a save makes
	 * hasChanged return false until some setter changes a value again.
	 */
	public void setFlags(boolean value) {
		for (int i=0;i<19;i++){
			if(value) {
				flags.set(i);
			}
			else {
				flags.clear(i);
			}
		}
	}


	/**
	 * Sets or clears all loaded flags.
	 */
	public void setLoadedFlags(boolean value) {
		// Calling this with true marks every column as present, so no getter or setter on a
		// persisted record will call loadRest after that. Calling it with false makes the next
		// access to any column load again.
		for (int i=0;i<19;i++){
			if(value) {
				loadedFlags.set(i);
			}
			else {
				loadedFlags.clear(i);
			}
		}
	}

	/**
	 * Returns true if the object contains changes in its default attributes (Hangoffs are not
	 * taken into consideration in this check).
	 */
	public boolean hasChanged() {
		// Scans only bits 0 to 18. Cached relation objects and the extension data element have no
		// bits here, so changing them leaves the result false.
		for (int i=0;i<19;i++){
			if(flags.get(i)){
				return true;
			}
		}
		return false;
	}

	/** Method for creating a new instance of the bean */
	public static YFS_Entitle_Rule_Assignment newInstance() {
		// Same as newInstance(ctx) with no DB context. Lazy relation loads on such an object pass
		// a null context on to the DB homes unless setDBContext is called later.
		return newInstance(null);
	}

	/** Method for creating a new instance of the bean */
	public static YFS_Entitle_Rule_Assignment newInstance(YFCDBContext ctx) {
		YFS_Entitle_Rule_Assignment retVal = null;
		try {
			// Builds the class named by this string with its no-argument constructor. Any failure,
			// such as a missing class, a failed cast or a failing constructor, is rethrown wrapped
			// in a YFCException, so the caller never receives null.
			retVal = (YFS_Entitle_Rule_Assignment) Class.forName("com.pelmevel.ycm.customdb.YFS_Entitle_Rule_AssignmentImpl").newInstance();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		// Marking the object as a new record turns off lazy loading. Every getter then returns the
		// field as it is (null, or 0 for lockid) instead of calling loadRest.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	/**
	 * Mapping of XML Attributes and the corresponding Entity Fields.
	 */

	private static Map attributeGroupMap = new HashMap();
	/**
	 * Keyed by the same nineteen names as attributeGroupMap, and filled by the static block.
	 * getMyAudit uses its key set to decide which changed attributes may appear in an audit
	 * detail.
	 */
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * Marker value meaning "a real column of this table". Because it is not a String, the group
	 * filters below treat it differently from a named group.
	 */
	private static Object NULL_XML_GROUP = new Object();

	/*
	 * This method will return a map containing attribute mapping as specified
	 * in the metadata file.
	 * The key will be XML attribute name and the value will be
	 * either the String id of the extended table or NULL_XML_GROUP if the
	 * attribute is an actual column of the current table.
	 */
	public static Map getAttributeGroupMap() { return attributeGroupMap; }

	//Redefine to return null if it does not apply here
	public static Map getExtendAttributeGroupMap() { return null; }

	/*
	 * This method will return a Set of all attribute names in the xml.
	 */
	public static Set getXMLAttributeNames() { return attributeGroupMap.keySet(); }

	//Redefine to return null if it does not apply here
	public static Set getXMLExtendedAttributeNames() { return null; }
	public static Set getAuditXMLAttributeNames() { return auditAttributeGroupMap.keySet(); }

	/*
	 * Redefine if you need dynamic inclusion of attribute names
	 * based on the current entity name
	 */
	public String getXMLGroup(String xmlName) {
		// Every name registered in the static block maps to the marker, so each one resolves to
		// "EntitlementRuleAssignment". A name that is not registered gives a null map lookup, and
		// the cast returns null.
		if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
			return ENTITLE_RULE_ASSIGNMENT_XMLNAME;
		}
		return (String)attributeGroupMap.get(xmlName);
	}

	/*
	 * This method will return a Set of all attribute names in the xml
	 * which are a part of the group: xmlGroupName.
	 * If xmlGroupName is null, return all attribute names
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		// A null group means no filtering, so all nineteen names are returned.
		if (xmlGroupName == null) {
			return getXMLAttributeNames();
		}
		// "Extn" is routed to the extended-name lookup, which returns null for this entity.
		if (YFCCommon.equals("Extn", xmlGroupName)) {
			return getXMLExtendedAttributeNames();
		}
		// Only entries whose value is a String group name can match. Since every entry here holds
		// the non-String marker, any group other than null or "Extn" ends with an empty set.
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String) {
				if (YFCCommon.equals(xmlGroupName, (String)o)) {
					oSet.add(key);
				}
				continue;
			}
		}
		// An empty result is returned as null, not as an empty set. For example,
		// getXMLAttributeNames("Other") returns null for this entity.
		return oSet.size() == 0? null : oSet;
	}

	/*
	 * This method will return a Set of all attribute names in the xml provided
	 * they are not not shown. This is useful while getting an XML template.
	 */
	public static Set getVisibleXMLAttributeNames() {
		// Keeps every name except those whose group is the String "NOT_SHOWN". Marker entries are
		// always kept, so all nineteen names are returned here.
		Set oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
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
		// As above, an empty set is turned into null.
		return oSet.size() == 0? null : oSet;
	}

	public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	}

	/**
	 * Primary key column at bit index 0. setAttributes turns a missing XML value into a single
	 * space rather than null, and equals and hashCode use this key first whenever it is non-null.
	 */
	protected String entitle_Rule_Assignment_Key = null;

	/**
	 * Entitle_Rule_Assignment_Key
	 */
	public String getEntitle_Rule_Assignment_Key() { if (!isNewRecord() && !loadedFlags.get(0)) { loadRest(); } return entitle_Rule_Assignment_Key; }
	/**
	 * Pattern shared by all the setters. Load first if needed, then compare with the current
	 * value. Only when the value differs: store it, set the dirty bit and the loaded bit, and fire
	 * a property change with the old and new values. Setting the same value again has no effect at
	 * all.
	 */
	public void setEntitle_Rule_Assignment_Key(String aValue) {
		// On a persisted record whose bit is clear, loadRest runs before the comparison, so both
		// the equality check and the old value in the event see what the load fills in, not the
		// field's initial null.
		if (!isNewRecord() && !loadedFlags.get(0)) { loadRest(); }

		// Required columns (0 to 2 and 12 to 18) compare with equals. The optional columns 3 to 11
		// use equalsForNullable instead.
		if (!equals(entitle_Rule_Assignment_Key, aValue)) {
			String oldValue = this.entitle_Rule_Assignment_Key;
			this.entitle_Rule_Assignment_Key = aValue;
			flags.set(0);
			// Setting the loaded bit stops later getters from calling loadRest, which could
			// otherwise replace the value just assigned.
			loadedFlags.set(0);
			propertySupport.firePropertyChange(ENTITLE_RULE_ASSIGNMENT_KEY, oldValue, this.entitle_Rule_Assignment_Key);
		}
	}

	/**
	 * Same lazy rule as the key getter. The key is a single column, so the compound key methods
	 * below return null.
	 */
	public String getPrimaryKey() {  if (!isNewRecord() && !loadedFlags.get(0)) { loadRest(); } return entitle_Rule_Assignment_Key; }
	public Object[] getCompoundPrimaryKey() { return null; }
	public String[] getCompoundPrimaryKeyType() { return null; }

	/**
	 * Organization column at bit 1. It is one of the nine columns equals compares when either side
	 * has no primary key, and getOrganization uses it to fetch the related organization.
	 */
	protected String organization_Code = null;

	/**
	 * Organization_Code
	 */
	public String getOrganization_Code() { if (!isNewRecord() && !loadedFlags.get(1)) { loadRest(); } return organization_Code; }
	public void setOrganization_Code(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(1)) { loadRest(); }

		if (!equals(organization_Code, aValue)) {
			String oldValue = this.organization_Code;
			this.organization_Code = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ORGANIZATION_CODE, oldValue, this.organization_Code);
		}
	}

	/**
	 * Bit 2, written in XML as "EntitlementRuleKey". It is the lookup value for
	 * getEntitlementRule, which getLockingEntity depends on.
	 */
	protected String entitlement_Rule_Hdr_Key = null;

	/**
	 * Entitlement_Rule_Hdr_Key
	 */
	public String getEntitlement_Rule_Hdr_Key() { if (!isNewRecord() && !loadedFlags.get(2)) { loadRest(); } return entitlement_Rule_Hdr_Key; }
	public void setEntitlement_Rule_Hdr_Key(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(2)) { loadRest(); }

		if (!equals(entitlement_Rule_Hdr_Key, aValue)) {
			String oldValue = this.entitlement_Rule_Hdr_Key;
			this.entitlement_Rule_Hdr_Key = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(ENTITLEMENT_RULE_HDR_KEY, oldValue, this.entitlement_Rule_Hdr_Key);
		}
	}

	/**
	 * Bit 3, the first of the optional columns 3 to 11. setAttributes stores an empty XML value
	 * for these columns as null, and writeXML leaves them out when null.
	 */
	protected String assign_To_Organization_Code = null;

	/**
	 * Assign_To_Organization_Code
	 */
	public String getAssign_To_Organization_Code() { if (!isNewRecord() && !loadedFlags.get(3)) { loadRest(); } return assign_To_Organization_Code; }
	public void setAssign_To_Organization_Code(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(3)) { loadRest(); }

		// The optional columns 3 to 11 compare through equalsForNullable. The required columns use
		// the plain equals check.
		if (!equalsForNullable(assign_To_Organization_Code, aValue)) {
			String oldValue = this.assign_To_Organization_Code;
			this.assign_To_Organization_Code = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(ASSIGN_TO_ORGANIZATION_CODE, oldValue, this.assign_To_Organization_Code);
		}
	}

	/**
	 * Bit 4. Purpose is not among the unique attributes, so equals, setUniqueAttributes and the
	 * audit ID list ignore it.
	 */
	protected String purpose = null;

	/**
	 * Purpose
	 */
	public String getPurpose() { if (!isNewRecord() && !loadedFlags.get(4)) { loadRest(); } return purpose; }
	public void setPurpose(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(4)) { loadRest(); }

		if (!equalsForNullable(purpose, aValue)) {
			String oldValue = this.purpose;
			this.purpose = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(PURPOSE, oldValue, this.purpose);
		}
	}

	/**
	 * Bit 5, one of the unique attributes used by equals, setUniqueAttributes and the audit ID
	 * block.
	 */
	protected String customer_Id = null;

	/**
	 * Customer_Id
	 */
	public String getCustomer_Id() { if (!isNewRecord() && !loadedFlags.get(5)) { loadRest(); } return customer_Id; }
	public void setCustomer_Id(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(5)) { loadRest(); }

		if (!equalsForNullable(customer_Id, aValue)) {
			String oldValue = this.customer_Id;
			this.customer_Id = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(CUSTOMER_ID, oldValue, this.customer_Id);
		}
	}

	/**
	 * Bit 6, a unique attribute.
	 */
	protected String customer_Type = null;

	/**
	 * Customer_Type
	 */
	public String getCustomer_Type() { if (!isNewRecord() && !loadedFlags.get(6)) { loadRest(); } return customer_Type; }
	public void setCustomer_Type(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(6)) { loadRest(); }

		if (!equalsForNullable(customer_Type, aValue)) {
			String oldValue = this.customer_Type;
			this.customer_Type = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(CUSTOMER_TYPE, oldValue, this.customer_Type);
		}
	}

	/**
	 * Bit 7, a unique attribute.
	 */
	protected String relationship_Type = null;

	/**
	 * Relationship_Type
	 */
	public String getRelationship_Type() { if (!isNewRecord() && !loadedFlags.get(7)) { loadRest(); } return relationship_Type; }
	public void setRelationship_Type(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(7)) { loadRest(); }

		if (!equalsForNullable(relationship_Type, aValue)) {
			String oldValue = this.relationship_Type;
			this.relationship_Type = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(RELATIONSHIP_TYPE, oldValue, this.relationship_Type);
		}
	}

	/**
	 * Bit 8, a unique attribute.
	 */
	protected String customer_Level = null;

	/**
	 * Customer_Level
	 */
	public String getCustomer_Level() { if (!isNewRecord() && !loadedFlags.get(8)) { loadRest(); } return customer_Level; }
	public void setCustomer_Level(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(8)) { loadRest(); }

		if (!equalsForNullable(customer_Level, aValue)) {
			String oldValue = this.customer_Level;
			this.customer_Level = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(CUSTOMER_LEVEL, oldValue, this.customer_Level);
		}
	}

	/**
	 * Bit 9, a unique attribute.
	 */
	protected String vertical = null;

	/**
	 * Vertical
	 */
	public String getVertical() { if (!isNewRecord() && !loadedFlags.get(9)) { loadRest(); } return vertical; }
	public void setVertical(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(9)) { loadRest(); }

		if (!equalsForNullable(vertical, aValue)) {
			String oldValue = this.vertical;
			this.vertical = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(VERTICAL, oldValue, this.vertical);
		}
	}

	/**
	 * Bit 10, written in XML as "Region". It is the lookup value for getRegion and a unique
	 * attribute.
	 */
	protected String region_Key = null;

	/**
	 * Region_Key
	 */
	public String getRegion_Key() { if (!isNewRecord() && !loadedFlags.get(10)) { loadRest(); } return region_Key; }
	public void setRegion_Key(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(10)) { loadRest(); }

		if (!equalsForNullable(region_Key, aValue)) {
			String oldValue = this.region_Key;
			this.region_Key = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange(REGION_KEY, oldValue, this.region_Key);
		}
	}

	/**
	 * Bit 11. Like Purpose, it is optional but not a unique attribute.
	 */
	protected String sharable = null;

	/**
	 * Sharable
	 */
	public String getSharable() { if (!isNewRecord() && !loadedFlags.get(11)) { loadRest(); } return sharable; }
	public void setSharable(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(11)) { loadRest(); }

		if (!equalsForNullable(sharable, aValue)) {
			String oldValue = this.sharable;
			this.sharable = aValue;
			flags.set(11);
			loadedFlags.set(11);
			propertySupport.firePropertyChange(SHARABLE, oldValue, this.sharable);
		}
	}

	/**
	 * Housekeeping timestamp at bit 12. Bits 12 to 17 are the fields that unsetDBHKFields can
	 * clear so that they are loaded again.
	 */
	protected YTimestamp createts = null;

	/**
	 * Createts
	 */
	public YTimestamp getCreatets() { if (!isNewRecord() && !loadedFlags.get(12)) { loadRest(); } return createts; }
	public void setCreatets(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(12)) { loadRest(); }

		if (!equals(createts, aValue)) {
			YTimestamp oldValue = this.createts;
			this.createts = aValue;
			flags.set(12);
			loadedFlags.set(12);
			propertySupport.firePropertyChange(CREATETS, oldValue, this.createts);
		}
	}

	/**
	 * Converts a YFCDate through its epoch-millisecond time. A null argument is cast so that it
	 * reaches the YTimestamp overload instead of calling this method again.
	 */
	public void setCreatets(YFCDate aValue) {
		if(aValue == null) {
			setCreatets((YTimestamp)aValue);
		}
		else {
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	 * Bit 13. It has the same YFCDate overload as createts.
	 */
	protected YTimestamp modifyts = null;

	/**
	 * Modifyts
	 */
	public YTimestamp getModifyts() { if (!isNewRecord() && !loadedFlags.get(13)) { loadRest(); } return modifyts; }
	public void setModifyts(YTimestamp aValue) {
		if (!isNewRecord() && !loadedFlags.get(13)) { loadRest(); }

		if (!equals(modifyts, aValue)) {
			YTimestamp oldValue = this.modifyts;
			this.modifyts = aValue;
			flags.set(13);
			loadedFlags.set(13);
			propertySupport.firePropertyChange(MODIFYTS, oldValue, this.modifyts);
		}
	}

	/**
	 * Same conversion as the createts overload: a null goes through the cast, and any other value
	 * is rebuilt from getTime.
	 */
	public void setModifyts(YFCDate aValue) {
		if(aValue == null) {
			setModifyts((YTimestamp)aValue);
		}
		else {
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	 * Bits 14 to 17 hold the creating and modifying user and program ids. internStrings interns
	 * them whatever their length.
	 */
	protected String createuserid = null;

	/**
	 * Createuserid
	 */
	public String getCreateuserid() { if (!isNewRecord() && !loadedFlags.get(14)) { loadRest(); } return createuserid; }
	public void setCreateuserid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(14)) { loadRest(); }

		if (!equals(createuserid, aValue)) {
			String oldValue = this.createuserid;
			this.createuserid = aValue;
			flags.set(14);
			loadedFlags.set(14);
			propertySupport.firePropertyChange(CREATEUSERID, oldValue, this.createuserid);
		}
	}

	protected String modifyuserid = null;

	/**
	 * Modifyuserid
	 */
	public String getModifyuserid() { if (!isNewRecord() && !loadedFlags.get(15)) { loadRest(); } return modifyuserid; }
	public void setModifyuserid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(15)) { loadRest(); }

		if (!equals(modifyuserid, aValue)) {
			String oldValue = this.modifyuserid;
			this.modifyuserid = aValue;
			flags.set(15);
			loadedFlags.set(15);
			propertySupport.firePropertyChange(MODIFYUSERID, oldValue, this.modifyuserid);
		}
	}

	protected String createprogid = null;

	/**
	 * Createprogid
	 */
	public String getCreateprogid() { if (!isNewRecord() && !loadedFlags.get(16)) { loadRest(); } return createprogid; }
	public void setCreateprogid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(16)) { loadRest(); }

		if (!equals(createprogid, aValue)) {
			String oldValue = this.createprogid;
			this.createprogid = aValue;
			flags.set(16);
			loadedFlags.set(16);
			propertySupport.firePropertyChange(CREATEPROGID, oldValue, this.createprogid);
		}
	}

	protected String modifyprogid = null;

	/**
	 * Modifyprogid
	 */
	public String getModifyprogid() { if (!isNewRecord() && !loadedFlags.get(17)) { loadRest(); } return modifyprogid; }
	public void setModifyprogid(String aValue) {
		if (!isNewRecord() && !loadedFlags.get(17)) { loadRest(); }

		if (!equals(modifyprogid, aValue)) {
			String oldValue = this.modifyprogid;
			this.modifyprogid = aValue;
			flags.set(17);
			loadedFlags.set(17);
			propertySupport.firePropertyChange(MODIFYPROGID, oldValue, this.modifyprogid);
		}
	}

	/**
	 * Bit 18. Since it is a primitive, a new record reports 0 rather than null. unsetDBHKFields
	 * never clears it.
	 */
	protected long lockid = 0;

	/**
	 * Lockid
	 */
	public long getLockid() { if (!isNewRecord() && !loadedFlags.get(18)) { loadRest(); } return lockid; }
	public void setLockid(long aValue) {
		if (!isNewRecord() && !loadedFlags.get(18)) { loadRest(); }

		// Compared with the overloaded equals for two longs. When it differs, the event carries
		// the old and new values as long arguments.
		if (!equals(lockid, aValue)) {
			long oldValue = this.lockid;
			this.lockid = aValue;
			flags.set(18);
			loadedFlags.set(18);
			propertySupport.firePropertyChange(LOCKID, oldValue, this.lockid);
		}
	}

	/**
	 * Fires a lockid change event without touching the field or either bit set. The event's old
	 * value is the current field and its new value is the argument.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange(LOCKID, this.lockid, newValue);
	}

	/*
	 * Relations 
	 */

	/** 
	 * Entity Relation member declarations
	 */

	boolean entitlementRuleLoaded = false;
	/**
	 * Cached entitlement rule header. The loaded boolean, not a null check, decides whether to
	 * fetch it, so a lookup that found nothing is not repeated.
	 */
	protected YFS_Entitlement_Rule_Hdr entitlementRule;

	public boolean isEntitlementRuleLoaded() { return entitlementRuleLoaded; }
	/**
	 * Loads on first access only. The cached object is kept even if the header key changes later;
	 * only setEntitlementRule or a fresh object replaces it.
	 */
	public YFS_Entitlement_Rule_Hdr getEntitlementRule() {  if (!entitlementRuleLoaded) { loadentitlementRule(); } return entitlementRule; }
	/**
	 * Marks the relation as loaded even when the value is null, which stops any later lookup by
	 * key.
	 */
	public void setEntitlementRule(YFS_Entitlement_Rule_Hdr aValue) {  entitlementRule = aValue; entitlementRuleLoaded = true; }

	/**
	 * Reads the key through its getter, so on a persisted record this may call loadRest before the
	 * header lookup.
	 */
	protected void loadentitlementRule() {
		//validate if key is null.
		if(YFCCommon.isVoid(getEntitlement_Rule_Hdr_Key()))
		{
			// A void key caches null as a loaded result instead of running a query.
			setEntitlementRule(null);
			return;
		}
		//first create the where clause
		String whereClause = getEntitlementRuleWhereClausePS();
		// A single bind parameter for the "?" in the where clause. The key is passed through
		// fixDBStringForPS before binding.
		Object [] arr = {new YFCAttrType("EntitlementRuleKey", YFCEntityDBHome.fixDBStringForPS(getEntitlement_Rule_Hdr_Key()), "String")};
		// Selects one header row through the header DB home with this object's DB context. The two
		// false flags and the null argument are passed unchanged to selectEntityWithWhereClausePS.
		setEntitlementRule((YFS_Entitlement_Rule_Hdr)YFS_Entitlement_Rule_HdrDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	}
	/**
	 * Produces " WHERE (YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY = ? )", with exactly one
	 * placeholder to match the one-element bind array.
	 */
	protected String getEntitlementRuleWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	boolean organizationLoaded = false;
	/**
	 * Organization found by the organization column. It follows the same lazy, cache-once pattern
	 * as the entitlement rule.
	 */
	protected YFS_Organization organization;

	public boolean isOrganizationLoaded() { return organizationLoaded; }
	public YFS_Organization getOrganization() {  if (!organizationLoaded) { loadorganization(); } return organization; }
	public void setOrganization(YFS_Organization aValue) {  organization = aValue; organizationLoaded = true; }

	/**
	 * If the organization code is void, null is cached. Otherwise the organization table is
	 * queried by ORGANIZATION_CODE with one bind value.
	 */
	protected void loadorganization() {
		//validate if key is null.
		if(YFCCommon.isVoid(getOrganization_Code()))
		{
			setOrganization(null);
			return;
		}
		//first create the where clause
		String whereClause = getOrganizationWhereClausePS();
		Object [] arr = {new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String")};
		setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	}
	protected String getOrganizationWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ORGANIZATION.ORGANIZATION_CODE = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	boolean regionLoaded = false;
	/**
	 * Region found by the region key column. It is also fetched once and then cached.
	 */
	protected YFS_Region region;

	public boolean isRegionLoaded() { return regionLoaded; }
	public YFS_Region getRegion() {  if (!regionLoaded) { loadregion(); } return region; }
	public void setRegion(YFS_Region aValue) {  region = aValue; regionLoaded = true; }

	protected void loadregion() {
		//validate if key is null.
		if(YFCCommon.isVoid(getRegion_Key()))
		{
			setRegion(null);
			return;
		}
		//first create the where clause
		String whereClause = getRegionWhereClausePS();
		// The bind name here is "RegionKey", while the XML attribute for the column is "Region".
		Object [] arr = {new YFCAttrType("RegionKey", YFCEntityDBHome.fixDBStringForPS(getRegion_Key()), "String")};
		setRegion((YFS_Region)YFS_RegionDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	}
	protected String getRegionWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_REGION.REGION_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	boolean assignedToOrganizationLoaded = false;
	/**
	 * A second organization relation on the same table, found by the assigned-to organization
	 * column instead of the organization column.
	 */
	protected YFS_Organization assignedToOrganization;

	public boolean isAssignedToOrganizationLoaded() { return assignedToOrganizationLoaded; }
	public YFS_Organization getAssignedToOrganization() {  if (!assignedToOrganizationLoaded) { loadassignedToOrganization(); } return assignedToOrganization; }
	public void setAssignedToOrganization(YFS_Organization aValue) {  assignedToOrganization = aValue; assignedToOrganizationLoaded = true; }

	protected void loadassignedToOrganization() {
		//validate if key is null.
		if(YFCCommon.isVoid(getAssign_To_Organization_Code()))
		{
			setAssignedToOrganization(null);
			return;
		}
		//first create the where clause
		String whereClause = getAssignedToOrganizationWhereClausePS();
		// Uses the same where clause shape as getOrganization but binds the assigned-to code, so
		// the two relations can resolve to different organizations.
		Object [] arr = {new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getAssign_To_Organization_Code()), "String")};
		setAssignedToOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
	}
	protected String getAssignedToOrganizationWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ORGANIZATION.ORGANIZATION_CODE = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}
	/**
	 * Return Parent Data Security Object
	 * @return YFCEntity - Parent Entity Object
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) { return null; }

	/**
	 * Return Locking Parent
	 * @return YFCEntity - Locking Entity Object
	 */
	public YFCEntity getLockingEntity() {
		// Locking goes to the entitlement rule header. This may trigger the lazy header lookup,
		// and the result is whatever the header reports as its own locking entity.
		YFS_Entitlement_Rule_HdrBase parentEntity = getEntitlementRule();
		return parentEntity.getLockingEntity();
	}

	/**
	 * Deep copy of an ExtnDataElement child read from input XML. getXML adds it to the output, and
	 * it is replaced only when a later read finds such a child.
	 */
	private YFCElement aExtnDataElement = null;

    static {
    	// Registers all nineteen attributes with the marker, because each one is a real column of
    	// this table. This is what makes getXMLGroup return "EntitlementRuleAssignment" for each
    	// of them.
    	attributeGroupMap.put( ENTITLE_RULE_ASSIGNMENT_KEY,  NULL_XML_GROUP);
    	attributeGroupMap.put( ORGANIZATION_CODE,  NULL_XML_GROUP);
    	attributeGroupMap.put( ENTITLEMENT_RULE_HDR_KEY,  NULL_XML_GROUP);
    	attributeGroupMap.put( ASSIGN_TO_ORGANIZATION_CODE,  NULL_XML_GROUP);
    	attributeGroupMap.put( PURPOSE,  NULL_XML_GROUP);
    	attributeGroupMap.put( CUSTOMER_ID,  NULL_XML_GROUP);
    	attributeGroupMap.put( CUSTOMER_TYPE,  NULL_XML_GROUP);
    	attributeGroupMap.put( RELATIONSHIP_TYPE,  NULL_XML_GROUP);
    	attributeGroupMap.put( CUSTOMER_LEVEL,  NULL_XML_GROUP);
    	attributeGroupMap.put( VERTICAL,  NULL_XML_GROUP);
    	attributeGroupMap.put( REGION_KEY,  NULL_XML_GROUP);
    	attributeGroupMap.put( SHARABLE,  NULL_XML_GROUP);
    	attributeGroupMap.put( CREATETS,  NULL_XML_GROUP);
    	attributeGroupMap.put( MODIFYTS,  NULL_XML_GROUP);
    	attributeGroupMap.put( CREATEUSERID,  NULL_XML_GROUP);
    	attributeGroupMap.put( MODIFYUSERID,  NULL_XML_GROUP);
    	attributeGroupMap.put( CREATEPROGID,  NULL_XML_GROUP);
    	attributeGroupMap.put( MODIFYPROGID,  NULL_XML_GROUP);
    	attributeGroupMap.put( LOCKID,  NULL_XML_GROUP);
    	// The audit map holds the same nineteen names, so every column can appear in an audit
    	// detail.
    	auditAttributeGroupMap.put( ENTITLE_RULE_ASSIGNMENT_KEY,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( ORGANIZATION_CODE,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( ENTITLEMENT_RULE_HDR_KEY,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( ASSIGN_TO_ORGANIZATION_CODE,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( PURPOSE,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( CUSTOMER_ID,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( CUSTOMER_TYPE,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( RELATIONSHIP_TYPE,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( CUSTOMER_LEVEL,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( VERTICAL,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( REGION_KEY,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( SHARABLE,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( CREATETS,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( MODIFYTS,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( CREATEUSERID,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( MODIFYUSERID,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( CREATEPROGID,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( MODIFYPROGID,  NULL_XML_GROUP);
    	auditAttributeGroupMap.put( LOCKID,  NULL_XML_GROUP);
    }

	/**
	 * This method reads YFCElement <ExtnDataElement> and
	 * and stores it in a Document (aExtnDataElement).
	 */

	private void readExtnDataElement(YFCElement element) {

		// A null element is ignored, and any element read earlier is kept.
		if (element == null) {
			return;
		}
		YFCElement extnElement= element.getChildElement("ExtnDataElement");
		if ( extnElement != null ){
			// The child is imported deeply into a new document, so later edits to the input XML do
			// not change the stored copy.
			YFCDocument aDoc = YFCDocument.createDocument();
			YFCElement aElm = aDoc.importNode( extnElement,true );
			aExtnDataElement = aElm;
		}
	}

	/**
	 * @return YFCElement - Attribute value stored in YFCElement format
	 */
	private YFCElement getExtnDataElement() {
		return aExtnDataElement;
	}

	/*
	 * This method sets all attributes specified in the passed in YFCElement.
	 */
	public void setAttributes(YFCElement element) {
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);



		// Only attributes present on the element are applied; absent ones leave the current values
		// alone. Each value goes through its setter, so dirty bits and change events follow the
		// usual rules.
		if(element.hasAttribute(ENTITLE_RULE_ASSIGNMENT_KEY)) {
			String Entitle_Rule_Assignment_KeyValue = element.getAttribute(ENTITLE_RULE_ASSIGNMENT_KEY);
			// For required columns a null value becomes a single space. An empty string is kept as
			// it is.
			Entitle_Rule_Assignment_KeyValue = Entitle_Rule_Assignment_KeyValue == null? " " : Entitle_Rule_Assignment_KeyValue;
			setEntitle_Rule_Assignment_Key(Entitle_Rule_Assignment_KeyValue);
		}

		if(element.hasAttribute(ORGANIZATION_CODE)) {
			String Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
			Organization_CodeValue = Organization_CodeValue == null? " " : Organization_CodeValue;
			setOrganization_Code(Organization_CodeValue);
		}

		if(element.hasAttribute(ENTITLEMENT_RULE_HDR_KEY)) {
			String Entitlement_Rule_Hdr_KeyValue = element.getAttribute(ENTITLEMENT_RULE_HDR_KEY);
			Entitlement_Rule_Hdr_KeyValue = Entitlement_Rule_Hdr_KeyValue == null? " " : Entitlement_Rule_Hdr_KeyValue;
			setEntitlement_Rule_Hdr_Key(Entitlement_Rule_Hdr_KeyValue);
		}

		if(element.hasAttribute(ASSIGN_TO_ORGANIZATION_CODE)) {
			String Assign_To_Organization_CodeValue = element.getAttribute(ASSIGN_TO_ORGANIZATION_CODE);
			// For optional columns both null and the empty string become null. For example,
			// Purpose="" clears Purpose, and writeXML then leaves it out.
			Assign_To_Organization_CodeValue = Assign_To_Organization_CodeValue == null || Assign_To_Organization_CodeValue.length() == 0? null : Assign_To_Organization_CodeValue;
			setAssign_To_Organization_Code(Assign_To_Organization_CodeValue);
		}

		if(element.hasAttribute(PURPOSE)) {
			String PurposeValue = element.getAttribute(PURPOSE);
			PurposeValue = PurposeValue == null || PurposeValue.length() == 0? null : PurposeValue;
			setPurpose(PurposeValue);
		}

		if(element.hasAttribute(CUSTOMER_ID)) {
			String Customer_IdValue = element.getAttribute(CUSTOMER_ID);
			Customer_IdValue = Customer_IdValue == null || Customer_IdValue.length() == 0? null : Customer_IdValue;
			setCustomer_Id(Customer_IdValue);
		}

		if(element.hasAttribute(CUSTOMER_TYPE)) {
			String Customer_TypeValue = element.getAttribute(CUSTOMER_TYPE);
			Customer_TypeValue = Customer_TypeValue == null || Customer_TypeValue.length() == 0? null : Customer_TypeValue;
			setCustomer_Type(Customer_TypeValue);
		}

		if(element.hasAttribute(RELATIONSHIP_TYPE)) {
			String Relationship_TypeValue = element.getAttribute(RELATIONSHIP_TYPE);
			Relationship_TypeValue = Relationship_TypeValue == null || Relationship_TypeValue.length() == 0? null : Relationship_TypeValue;
			setRelationship_Type(Relationship_TypeValue);
		}

		if(element.hasAttribute(CUSTOMER_LEVEL)) {
			String Customer_LevelValue = element.getAttribute(CUSTOMER_LEVEL);
			Customer_LevelValue = Customer_LevelValue == null || Customer_LevelValue.length() == 0? null : Customer_LevelValue;
			setCustomer_Level(Customer_LevelValue);
		}

		if(element.hasAttribute(VERTICAL)) {
			String VerticalValue = element.getAttribute(VERTICAL);
			VerticalValue = VerticalValue == null || VerticalValue.length() == 0? null : VerticalValue;
			setVertical(VerticalValue);
		}

		if(element.hasAttribute(REGION_KEY)) {
			String Region_KeyValue = element.getAttribute(REGION_KEY);
			Region_KeyValue = Region_KeyValue == null || Region_KeyValue.length() == 0? null : Region_KeyValue;
			setRegion_Key(Region_KeyValue);
		}

		if(element.hasAttribute(SHARABLE)) {
			String SharableValue = element.getAttribute(SHARABLE);
			SharableValue = SharableValue == null || SharableValue.length() == 0? null : SharableValue;
			setSharable(SharableValue);
		}

		// Timestamps are parsed by the element's getYTimestampAttribute and passed to the setter
		// as returned, with no null substitution.
		if(element.hasAttribute(CREATETS)) {
			YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
			setCreatets(CreatetsValue);
		}

		if(element.hasAttribute(MODIFYTS)) {
			YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
			setModifyts(ModifytsValue);
		}

		if(element.hasAttribute(CREATEUSERID)) {
			String CreateuseridValue = element.getAttribute(CREATEUSERID);
			CreateuseridValue = CreateuseridValue == null? " " : CreateuseridValue;
			setCreateuserid(CreateuseridValue);
		}

		if(element.hasAttribute(MODIFYUSERID)) {
			String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			ModifyuseridValue = ModifyuseridValue == null? " " : ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);
		}

		if(element.hasAttribute(CREATEPROGID)) {
			String CreateprogidValue = element.getAttribute(CREATEPROGID);
			CreateprogidValue = CreateprogidValue == null? " " : CreateprogidValue;
			setCreateprogid(CreateprogidValue);
		}

		if(element.hasAttribute(MODIFYPROGID)) {
			String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			ModifyprogidValue = ModifyprogidValue == null? " " : ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);
		}

		if(element.hasAttribute(LOCKID)) {
			// Parsed with getLongAttribute and stored through setLockid, so a changed value sets
			// bit 18.
			long LockidValue = element.getLongAttribute(LOCKID);
			setLockid(LockidValue);
		}

		// An "Operation" attribute sets the DB action on the entity itself rather than a column.
		if(element.hasAttribute("Operation")) {
			setDBAction(element.getAttribute("Operation"));
		}

		// Read as a boolean and handed to setValidateDeleteCascade; it is not stored in any
		// column.
		if(element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}

		// The after extension point runs only if every setter above returned normally.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
	}

	/*
	 * This entity has no extended attributes, so nothing is set here.
	 */
	public void setExtendedAttributes(YFCElement element) {
	}

	/**
	 * Copy constructor
	 */
	public void copyFrom(YFS_Entitle_Rule_AssignmentBase other) {

		// The DB context is taken from the source only when the source has one; otherwise this
		// object keeps its own.
		YFCDBContext ctx = other.getDBContext();
		if (ctx != null) {
			setDBContext(ctx);
		}


		// Each value is read through the source's getters, which may load lazily, and written
		// through this object's setters. Copying therefore marks changed columns as dirty and
		// fires events.
		String Entitle_Rule_Assignment_KeyValue = other.getEntitle_Rule_Assignment_Key();
		setEntitle_Rule_Assignment_Key(Entitle_Rule_Assignment_KeyValue);

		String Organization_CodeValue = other.getOrganization_Code();
		setOrganization_Code(Organization_CodeValue);

		String Entitlement_Rule_Hdr_KeyValue = other.getEntitlement_Rule_Hdr_Key();
		setEntitlement_Rule_Hdr_Key(Entitlement_Rule_Hdr_KeyValue);

		String Assign_To_Organization_CodeValue = other.getAssign_To_Organization_Code();
		setAssign_To_Organization_Code(Assign_To_Organization_CodeValue);

		String PurposeValue = other.getPurpose();
		setPurpose(PurposeValue);

		String Customer_IdValue = other.getCustomer_Id();
		setCustomer_Id(Customer_IdValue);

		String Customer_TypeValue = other.getCustomer_Type();
		setCustomer_Type(Customer_TypeValue);

		String Relationship_TypeValue = other.getRelationship_Type();
		setRelationship_Type(Relationship_TypeValue);

		String Customer_LevelValue = other.getCustomer_Level();
		setCustomer_Level(Customer_LevelValue);

		String VerticalValue = other.getVertical();
		setVertical(VerticalValue);

		String Region_KeyValue = other.getRegion_Key();
		setRegion_Key(Region_KeyValue);

		String SharableValue = other.getSharable();
		setSharable(SharableValue);

		YTimestamp CreatetsValue = other.getCreatets();
		// Timestamps are cloned so the two beans do not share a YTimestamp. Strings and the long
		// are passed directly.
		setCreatets(CreatetsValue == null? null : (YTimestamp)CreatetsValue.clone());

		YTimestamp ModifytsValue = other.getModifyts();
		setModifyts(ModifytsValue == null? null : (YTimestamp)ModifytsValue.clone());

		String CreateuseridValue = other.getCreateuserid();
		setCreateuserid(CreateuseridValue);

		String ModifyuseridValue = other.getModifyuserid();
		setModifyuserid(ModifyuseridValue);

		String CreateprogidValue = other.getCreateprogid();
		setCreateprogid(CreateprogidValue);

		String ModifyprogidValue = other.getModifyprogid();
		setModifyprogid(ModifyprogidValue);

		long LockidValue = other.getLockid();
		setLockid(LockidValue);

	}

	/**
	 * This method sets the primary/unique attributes specified in the passed in YFCElement.
	 * It is useful in case a data set would like to be modified by specifying partial attributes.
	 */
	public void setUniqueAttributes(YFCElement element) {

		// Applies only the unique attributes: the key, the organization and header key, and the
		// optional fields compared by equals. Purpose, Sharable and the housekeeping fields are
		// skipped. equals(YFCElement) uses this to build the object it compares against.
		if(element.hasAttribute(ENTITLE_RULE_ASSIGNMENT_KEY)) {
			String Entitle_Rule_Assignment_KeyValue = element.getAttribute(ENTITLE_RULE_ASSIGNMENT_KEY);
			Entitle_Rule_Assignment_KeyValue = Entitle_Rule_Assignment_KeyValue == null? " " : Entitle_Rule_Assignment_KeyValue;
			setEntitle_Rule_Assignment_Key(Entitle_Rule_Assignment_KeyValue);
		}

		if(element.hasAttribute(ORGANIZATION_CODE)) {
			String Organization_CodeValue = element.getAttribute(ORGANIZATION_CODE);
			Organization_CodeValue = Organization_CodeValue == null? " " : Organization_CodeValue;
			setOrganization_Code(Organization_CodeValue);
		}

		if(element.hasAttribute(ENTITLEMENT_RULE_HDR_KEY)) {
			String Entitlement_Rule_Hdr_KeyValue = element.getAttribute(ENTITLEMENT_RULE_HDR_KEY);
			Entitlement_Rule_Hdr_KeyValue = Entitlement_Rule_Hdr_KeyValue == null? " " : Entitlement_Rule_Hdr_KeyValue;
			setEntitlement_Rule_Hdr_Key(Entitlement_Rule_Hdr_KeyValue);
		}

		if(element.hasAttribute(ASSIGN_TO_ORGANIZATION_CODE)) {
			String Assign_To_Organization_CodeValue = element.getAttribute(ASSIGN_TO_ORGANIZATION_CODE);
			Assign_To_Organization_CodeValue = Assign_To_Organization_CodeValue == null || Assign_To_Organization_CodeValue.length() == 0? null : Assign_To_Organization_CodeValue;
			setAssign_To_Organization_Code(Assign_To_Organization_CodeValue);
		}

		if(element.hasAttribute(CUSTOMER_ID)) {
			String Customer_IdValue = element.getAttribute(CUSTOMER_ID);
			Customer_IdValue = Customer_IdValue == null || Customer_IdValue.length() == 0? null : Customer_IdValue;
			setCustomer_Id(Customer_IdValue);
		}

		if(element.hasAttribute(CUSTOMER_TYPE)) {
			String Customer_TypeValue = element.getAttribute(CUSTOMER_TYPE);
			Customer_TypeValue = Customer_TypeValue == null || Customer_TypeValue.length() == 0? null : Customer_TypeValue;
			setCustomer_Type(Customer_TypeValue);
		}

		if(element.hasAttribute(RELATIONSHIP_TYPE)) {
			String Relationship_TypeValue = element.getAttribute(RELATIONSHIP_TYPE);
			Relationship_TypeValue = Relationship_TypeValue == null || Relationship_TypeValue.length() == 0? null : Relationship_TypeValue;
			setRelationship_Type(Relationship_TypeValue);
		}

		if(element.hasAttribute(CUSTOMER_LEVEL)) {
			String Customer_LevelValue = element.getAttribute(CUSTOMER_LEVEL);
			Customer_LevelValue = Customer_LevelValue == null || Customer_LevelValue.length() == 0? null : Customer_LevelValue;
			setCustomer_Level(Customer_LevelValue);
		}

		if(element.hasAttribute(VERTICAL)) {
			String VerticalValue = element.getAttribute(VERTICAL);
			VerticalValue = VerticalValue == null || VerticalValue.length() == 0? null : VerticalValue;
			setVertical(VerticalValue);
		}

		if(element.hasAttribute(REGION_KEY)) {
			String Region_KeyValue = element.getAttribute(REGION_KEY);
			Region_KeyValue = Region_KeyValue == null || Region_KeyValue.length() == 0? null : Region_KeyValue;
			setRegion_Key(Region_KeyValue);
		}

	}

	/**
	 * Method for understanding whether two Entitle_Rule_Assignment objects
	 * are equal.  If the primary key is non-null, then they are equal if and only
	 * if the primary keys are equal.  Else, all the unique attrs are compared for
	 * equality.
	 *
	 * @param o Object with which to compare equality
	 *
	 * @return true if this object's value-semantics are the same as the passed in object
	 */
	public boolean equals(Object o) {

		// Any object of this base type qualifies, including the reflected class and base copies
		// from getBaseCopy.
		if (o == null || !(o instanceof YFS_Entitle_Rule_AssignmentBase)) {
			return false;
		}

		YFS_Entitle_Rule_AssignmentBase other = (YFS_Entitle_Rule_AssignmentBase)o;

		// When both primary keys are non-null, they alone decide the result. For example, two
		// beans with keys "K1" and "K1" are equal even if every other column differs.
		if (getEntitle_Rule_Assignment_Key() != null && other.getEntitle_Rule_Assignment_Key() != null) {
			return equals(getEntitle_Rule_Assignment_Key(), other.getEntitle_Rule_Assignment_Key());
		}

		// If either side has all nine unique attributes null, the objects are treated as unequal.
		// So two new beans with nothing set are not equal to each other.
		if ((getEntitlement_Rule_Hdr_Key() == null && getOrganization_Code() == null && getAssign_To_Organization_Code() == null && getCustomer_Id() == null && getCustomer_Type() == null && getCustomer_Level() == null && getRelationship_Type() == null && getVertical() == null && getRegion_Key() == null) ||
				(other.getEntitlement_Rule_Hdr_Key() == null && other.getOrganization_Code() == null && other.getAssign_To_Organization_Code() == null && other.getCustomer_Id() == null && other.getCustomer_Type() == null && other.getCustomer_Level() == null && other.getRelationship_Type() == null && other.getVertical() == null && other.getRegion_Key() == null)
		) {
			return false;
		}

		// Otherwise all nine unique attributes must match. A null counts as equal only to another
		// null, whatever the state of Purpose and Sharable.
		return (equals(getEntitlement_Rule_Hdr_Key(), other.getEntitlement_Rule_Hdr_Key()) &&
				equals(getOrganization_Code(), other.getOrganization_Code()) &&
				equals(getAssign_To_Organization_Code(), other.getAssign_To_Organization_Code()) &&
				equals(getCustomer_Id(), other.getCustomer_Id()) &&
				equals(getCustomer_Type(), other.getCustomer_Type()) &&
				equals(getCustomer_Level(), other.getCustomer_Level()) &&
				equals(getRelationship_Type(), other.getRelationship_Type()) &&
				equals(getVertical(), other.getVertical()) &&
				equals(getRegion_Key(), other.getRegion_Key()));
	}

	/**
	 * Method for understanding whether two Entitle_Rule_Assignment objects
	 * are equal based on the unique attributes of the xml element.
	 *
	 * @param element XML element with which to compare equality
	 *
	 * @return true if this object's value-semantics are the same as the constructed Entitle_Rule_Assignment object
	 */
	public boolean equals(YFCElement element) {

		// Builds a throwaway instance with this object's context, fills only the unique attributes
		// from the element, and compares with it. If the element has no key, the nine attributes
		// decide.
		YFS_Entitle_Rule_Assignment other = YFS_Entitle_Rule_Assignment.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}

	/**
	 * Hashes the primary key when there is one. This agrees with equals whenever both objects have
	 * keys.
	 */
	public int hashCode() {
	  if (getEntitle_Rule_Assignment_Key() != null)
		  return getEntitle_Rule_Assignment_Key().hashCode();
	  // A keyless object falls back to the inherited hash. Two keyless beans that equals accepts
	  // through the unique attributes can therefore hash differently.
	  return super.hashCode();
	}	

	/** 
	 * Method for obtaining the XML representation of the entity
	 *
	 * @param doc XMLDocument
	 * @param template Template to apply
	 *
	 * @return Returns the XMLElement having the complete fragment representing the entity
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, ENTITLE_RULE_ASSIGNMENT_XMLNAME);
	}

	/* 
	 * Method for obtaining the XML representation of the entity
	 *
	 * @param doc  XMLDocument
	 * @param template  Template to apply
	 * @param elementName Name of the Root element
	 *
	 * @return Returns the XMLElement having the complete fragment representing the entity
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		// The extension content object is created only when an extension point is implemented, and
		// it is shared between the before and after calls.
		YFCEPGetXMLContent epdata = null;
		//Extension Points
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
		}
		// The root is named by the caller; purge, for example, passes "Purge".
		YFCElement retVal = doc.createElement(elementName);
		// Set Base Attributes 
		getMyXML(retVal, template);

		// With no template, all columns are written and three relations are nested: Organization,
		// Region and AssignedToOrganization. EntitlementRule is added only when a template asks
		// for it.
		if (template == null) { //Get all
			getOrganizationXML(retVal, null);
			getRegionXML(retVal, null);
			getAssignedToOrganizationXML(retVal, null);

		} else { //Get specified
			// Each template child whose tag names a relation triggers a lazy fetch and nests that
			// relation. Its own template goes on to the related entity's getXML. Other tags are
			// ignored here.
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();

				if ("EntitlementRule".equals(tagName)) {
					getEntitlementRuleXML(retVal, tmpNode);
				} 

				else if ("Organization".equals(tagName)) {
					getOrganizationXML(retVal, tmpNode);
				} 

				else if ("Region".equals(tagName)) {
					getRegionXML(retVal, tmpNode);
				} 

				else if ("AssignedToOrganization".equals(tagName)) {
					getAssignedToOrganizationXML(retVal, tmpNode);
				} 

			}

		}
		//If extended attributes are present, then set it
		if (getExtnDataElement() != null
				&& (template == null || template
						.getChildElement("ExtnDataElement") != null)) {
			// Extension data is copied in when it exists, either with no template or when the
			// template has an ExtnDataElement child.
			retVal.importNode(getExtnDataElement());
		}
		//Extension Points
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
			// If only the after extension point is implemented, the content object is created here
			// with the same inputs.
			if (epdata == null) {
				epdata = new YFCEPGetXMLContent(this, doc, template);
			}
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
			// The after extension may replace the element, and whatever it leaves in retVal is
			// returned.
			retVal = epdata.retVal;
		}

		return retVal;

	}

	/* 
	 * Method for obtaining the basic XML representation of the entity
	 *
	 * @param doc  XMLDocument
	 *
	 * @return Returns the XMLElement having the basic fragment representing the entity
	 * including all the key attributes.
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		//Real value
		YFCElement retVal = doc.createElement(ENTITLE_RULE_ASSIGNMENT_XMLNAME);
		// Writes all columns of this object with no template and no relations.
		writeXML(retVal, null, null, this);
		return retVal;
	}

	/* 
	 * Method for obtaining the basic XML representation of the entity
	 *
	 * @param doc  XMLDocument
	 *
	 * @return Returns the XMLElement having the basic fragment representing the entity
	 * including all the key attributes from the database.
	 */
	public final YFCElement basicDBGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement(ENTITLE_RULE_ASSIGNMENT_XMLNAME);
		// Works on getBaseCopy, a base-class object with the same field values. Subclass overrides
		// of the getters do not apply, and nothing triggers a relation fetch.
		writeXML(retVal, null, null, getBaseCopy());
		return retVal;
	}

	/* 
	 * Method for setting up the base attributes in the XML
	 * This method can be overridden by sub classes
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		// Writes the columns chosen by the template. Relations are handled by the caller, getXML.
		writeXML(retVal, null, template, this);
		if (template != null) {
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
			}
		}
	}

	/* 
	 * Method for setting up EntitlementRule in this XML
	 *
	 * @param retVal
	 *
	 */

	protected void getEntitlementRuleXML(YFCElement retVal, YFCElement template) {
		// Calls the lazy getter, so this may query the header table. With no header, nothing is
		// appended.
		if (getEntitlementRule() == null) { 
			return;
		}
		YFCElement child = getEntitlementRule().getXML(retVal.getOwnerDocument(), template, "EntitlementRule");
		retVal.appendChild(child);
	}


	/* 
	 * Method for setting up Organization in this XML
	 *
	 * @param retVal
	 *
	 */

	protected void getOrganizationXML(YFCElement retVal, YFCElement template) {
		// Same pattern: fetch or reuse the cached organization, render it as "Organization", and
		// append it.
		if (getOrganization() == null) { 
			return;
		}
		YFCElement child = getOrganization().getXML(retVal.getOwnerDocument(), template, "Organization");
		retVal.appendChild(child);
	}


	/* 
	 * Method for setting up Region in this XML
	 *
	 * @param retVal
	 *
	 */

	protected void getRegionXML(YFCElement retVal, YFCElement template) {
		// Renders the cached or freshly fetched region under the tag "Region".
		if (getRegion() == null) { 
			return;
		}
		YFCElement child = getRegion().getXML(retVal.getOwnerDocument(), template, "Region");
		retVal.appendChild(child);
	}


	/* 
	 * Method for setting up AssignedToOrganization in this XML
	 *
	 * @param retVal
	 *
	 */

	protected void getAssignedToOrganizationXML(YFCElement retVal, YFCElement template) {
		// Renders the second organization relation under the tag "AssignedToOrganization",
		// separate from "Organization".
		if (getAssignedToOrganization() == null) { 
			return;
		}
		YFCElement child = getAssignedToOrganization().getXML(retVal.getOwnerDocument(), template, "AssignedToOrganization");
		retVal.appendChild(child);
	}


	/**
	 * Fills all the attributes of the entity to an XML element.
	 *
	 * @param aElement XMLElement to be populated
	 * @param groupName Attribute group to restrict all the attributes to
	 * @param template Template restricting the attributes written
	 * @param obj Object from which attributes need to be copied
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Entitle_Rule_AssignmentBase obj) {
		// Attributes are chosen from the template's attribute names only; their values in the
		// template are not used.
		YFCElement element = aElement;
		boolean includeAll = false;
		// A missing template or one with no attributes selects every column. For example, purge's
		// bare template element writes all nineteen.
		Map amap = template == null? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		// All callers in this class pass a null group, so the columns are written on aElement
		// itself.
		if(groupName == null) {

			if (includeAll || template.hasAttribute(ENTITLE_RULE_ASSIGNMENT_KEY)) {
				element.setAttribute(ENTITLE_RULE_ASSIGNMENT_KEY, obj.getEntitle_Rule_Assignment_Key());
			}

			if (includeAll || template.hasAttribute(ORGANIZATION_CODE)) {
				element.setAttribute(ORGANIZATION_CODE, obj.getOrganization_Code());
			}

			if (includeAll || template.hasAttribute(ENTITLEMENT_RULE_HDR_KEY)) {
				element.setAttribute(ENTITLEMENT_RULE_HDR_KEY, obj.getEntitlement_Rule_Hdr_Key());
			}

			if (includeAll || template.hasAttribute(ASSIGN_TO_ORGANIZATION_CODE)) {
				// Optional columns are written only when non-null, even if requested, so a cleared
				// Purpose never shows up as an empty attribute.
				if (null != obj.getAssign_To_Organization_Code()) { element.setAttribute(ASSIGN_TO_ORGANIZATION_CODE, obj.getAssign_To_Organization_Code()); }
			}

			if (includeAll || template.hasAttribute(PURPOSE)) {
				if (null != obj.getPurpose()) { element.setAttribute(PURPOSE, obj.getPurpose()); }
			}

			if (includeAll || template.hasAttribute(CUSTOMER_ID)) {
				if (null != obj.getCustomer_Id()) { element.setAttribute(CUSTOMER_ID, obj.getCustomer_Id()); }
			}

			if (includeAll || template.hasAttribute(CUSTOMER_TYPE)) {
				if (null != obj.getCustomer_Type()) { element.setAttribute(CUSTOMER_TYPE, obj.getCustomer_Type()); }
			}

			if (includeAll || template.hasAttribute(RELATIONSHIP_TYPE)) {
				if (null != obj.getRelationship_Type()) { element.setAttribute(RELATIONSHIP_TYPE, obj.getRelationship_Type()); }
			}

			if (includeAll || template.hasAttribute(CUSTOMER_LEVEL)) {
				if (null != obj.getCustomer_Level()) { element.setAttribute(CUSTOMER_LEVEL, obj.getCustomer_Level()); }
			}

			if (includeAll || template.hasAttribute(VERTICAL)) {
				if (null != obj.getVertical()) { element.setAttribute(VERTICAL, obj.getVertical()); }
			}

			if (includeAll || template.hasAttribute(REGION_KEY)) {
				if (null != obj.getRegion_Key()) { element.setAttribute(REGION_KEY, obj.getRegion_Key()); }
			}

			if (includeAll || template.hasAttribute(SHARABLE)) {
				if (null != obj.getSharable()) { element.setAttribute(SHARABLE, obj.getSharable()); }
			}

			if (includeAll || template.hasAttribute(CREATETS)) {
				// Required and housekeeping columns are passed to setAttribute even when null; the
				// element's setAttribute decides what that produces.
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

			if (includeAll || template.hasAttribute(LOCKID)) {
				// Uses the long overload of setAttribute.
				element.setAttribute(LOCKID, obj.getLockid());
			}


		} else {
			// With a group name, this only creates and appends an empty child of that name.
			// Reassigning element has no effect after the method returns.
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}

	}

	/**
	 * Reads the attributes of the entity from an XML element, together with its supported relations.
	 *
	 * @param element XMLElement object to get new bean object values
	 */
	public final YFS_Entitle_Rule_AssignmentBase basicReadXML(YFCElement element)
	{
		// Snapshot taken before any change. It holds the old field values and bit sets, and the
		// caller gets it back as the previous state.
		YFS_Entitle_Rule_AssignmentBase retVal = (YFS_Entitle_Rule_AssignmentBase)clone();

		// The element is applied to this object, not to the snapshot, so this object ends up with
		// the new values.
		setAttributes(element);

		// Support for relationship EntitlementRule
		readEntitlementRuleXML(element, retVal);

		// Support for relationship Organization
		readOrganizationXML(element, retVal);

		// Support for relationship Region
		readRegionXML(element, retVal);

		// Support for relationship AssignedToOrganization
		readAssignedToOrganizationXML(element, retVal);

		// Runs last, so extension data replaces the stored copy only when the element carries an
		// ExtnDataElement child.
		readExtnDataElement(element);

		// Returns the pre-read copy. After the relation readers run, it points at the relations'
		// own previous copies.
		return retVal;
	}

	/**
	 * Reads the attributes of the entity from an XML element. 
	 * Only the supported child elements will be read.
	 *
	 * @param element XMLElement object to get new bean object values
	 */
	public YFS_Entitle_Rule_Assignment readXML(YFCElement element){
		//Extension Points
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			// The before extension sees this object and the element, with a null old value.
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
		}
		// This object is updated in place, and oldVal is the snapshot taken before the read.
		YFS_Entitle_Rule_Assignment oldVal = (YFS_Entitle_Rule_Assignment)basicReadXML(element);
		//Extension Points
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			// The after extension gets both the updated object (this) and the earlier copy.
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
	}

	/**
	 * Empty and final, so no subclass can add behavior through it.
	 */
	public final void customReadXML(YFCElement element) {
	}


	/**
	 * Reads the EntitlementRule attribute of the entity
	 *
	 * @param element XMLElement object to get new bean object values
	 */
	protected void readEntitlementRuleXML(YFCElement element, YFS_Entitle_Rule_AssignmentBase retVal)
	{

		// Acts only when a child named "EntitlementRule" is present. Otherwise the cached relation
		// and the snapshot are left as they are.
		YFCElement EntitlementRuleElement = element.getChildElement("EntitlementRule");
		if (EntitlementRuleElement != null) {
			// Reads through the lazy getter, so an existing header may be fetched from the
			// database before it is updated from the XML.
			YFS_Entitlement_Rule_Hdr entitlementRule = getEntitlementRule();
			YFS_Entitlement_Rule_Hdr newEntitlementRule = null;
			// With no existing header, a new one is built from the child. The snapshot keeps
			// whatever relation state it had when cloned.
			if (entitlementRule == null) {
				newEntitlementRule = YFS_Entitlement_Rule_Hdr.newInstance(getDBContext());
				newEntitlementRule.readXML(EntitlementRuleElement);
			} else {
				// An existing header is updated in place. The copy its readXML returns, its
				// previous state, goes into the snapshot, so the old and new object graphs stay
				// apart.
				YFS_Entitlement_Rule_Hdr temp = entitlementRule.readXML(EntitlementRuleElement);
				newEntitlementRule = entitlementRule;
				retVal.entitlementRuleLoaded = true;
				retVal.entitlementRule = temp;
			}
			// This object now holds the new or updated header, and the relation is marked loaded.
			setEntitlementRule(newEntitlementRule);
		}
	}


	/**
	 * Reads the Organization attribute of the entity
	 *
	 * @param element XMLElement object to get new bean object values
	 */
	protected void readOrganizationXML(YFCElement element, YFS_Entitle_Rule_AssignmentBase retVal)
	{

		// Same handling as the entitlement rule, for the child named "Organization".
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
	 * Reads the Region attribute of the entity
	 *
	 * @param element XMLElement object to get new bean object values
	 */
	protected void readRegionXML(YFCElement element, YFS_Entitle_Rule_AssignmentBase retVal)
	{

		// Same handling for the child named "Region".
		YFCElement RegionElement = element.getChildElement("Region");
		if (RegionElement != null) {
			YFS_Region region = getRegion();
			YFS_Region newRegion = null;
			if (region == null) {
				newRegion = YFS_Region.newInstance(getDBContext());
				newRegion.readXML(RegionElement);
			} else {
				YFS_Region temp = region.readXML(RegionElement);
				newRegion = region;
				retVal.regionLoaded = true;
				retVal.region = temp;
			}
			setRegion(newRegion);
		}
	}


	/**
	 * Reads the AssignedToOrganization attribute of the entity
	 *
	 * @param element XMLElement object to get new bean object values
	 */
	protected void readAssignedToOrganizationXML(YFCElement element, YFS_Entitle_Rule_AssignmentBase retVal)
	{

		// Same handling for the child named "AssignedToOrganization", which goes into the second
		// organization relation.
		YFCElement AssignedToOrganizationElement = element.getChildElement("AssignedToOrganization");
		if (AssignedToOrganizationElement != null) {
			YFS_Organization assignedToOrganization = getAssignedToOrganization();
			YFS_Organization newAssignedToOrganization = null;
			if (assignedToOrganization == null) {
				newAssignedToOrganization = YFS_Organization.newInstance(getDBContext());
				newAssignedToOrganization.readXML(AssignedToOrganizationElement);
			} else {
				YFS_Organization temp = assignedToOrganization.readXML(AssignedToOrganizationElement);
				newAssignedToOrganization = assignedToOrganization;
				retVal.assignedToOrganizationLoaded = true;
				retVal.assignedToOrganization = temp;
			}
			setAssignedToOrganization(newAssignedToOrganization);
		}
	}


	/*
	 * This method returns the value of the attribute requested.  It is expected that the name
	 *  passed in to this method is the "XML" specific name of the attribute.
	 */
	public Object getAttrForXMLName(String attrName) {

		// Matches exact XML names and returns the getter's value, so a persisted record may load
		// lazily.
		if (ENTITLE_RULE_ASSIGNMENT_KEY.equals(attrName)) {
			return getEntitle_Rule_Assignment_Key();
		}

		else if (ORGANIZATION_CODE.equals(attrName)) {
			return getOrganization_Code();
		}

		else if (ENTITLEMENT_RULE_HDR_KEY.equals(attrName)) {
			return getEntitlement_Rule_Hdr_Key();
		}

		else if (ASSIGN_TO_ORGANIZATION_CODE.equals(attrName)) {
			return getAssign_To_Organization_Code();
		}

		else if (PURPOSE.equals(attrName)) {
			return getPurpose();
		}

		else if (CUSTOMER_ID.equals(attrName)) {
			return getCustomer_Id();
		}

		else if (CUSTOMER_TYPE.equals(attrName)) {
			return getCustomer_Type();
		}

		else if (RELATIONSHIP_TYPE.equals(attrName)) {
			return getRelationship_Type();
		}

		else if (CUSTOMER_LEVEL.equals(attrName)) {
			return getCustomer_Level();
		}

		else if (VERTICAL.equals(attrName)) {
			return getVertical();
		}

		else if (REGION_KEY.equals(attrName)) {
			return getRegion_Key();
		}

		else if (SHARABLE.equals(attrName)) {
			return getSharable();
		}

		else if (CREATETS.equals(attrName)) {
			return getCreatets();
		}

		else if (MODIFYTS.equals(attrName)) {
			return getModifyts();
		}

		else if (CREATEUSERID.equals(attrName)) {
			return getCreateuserid();
		}

		else if (MODIFYUSERID.equals(attrName)) {
			return getModifyuserid();
		}

		else if (CREATEPROGID.equals(attrName)) {
			return getCreateprogid();
		}

		else if (MODIFYPROGID.equals(attrName)) {
			return getModifyprogid();
		}

		else if (LOCKID.equals(attrName)) {
			// Lockid comes back autoboxed as a Long.
			return getLockid();
		}

		// An unknown name returns null, the same as a column whose value is null.
		return null;
	}

	/*
	 * This method sets the value of the attribute passed along with the name.  Note that
	 * the name passed in this function is the name as specified in the XML file.
	 */
	public void setAttrForXMLName(String attrName, Object o) {

		// Casts the value to the column's type. A value of the wrong type throws
		// ClassCastException, except for Lockid.
		if (ENTITLE_RULE_ASSIGNMENT_KEY.equals(attrName)) {
			setEntitle_Rule_Assignment_Key((String)o);
			return;
		}

		if (ORGANIZATION_CODE.equals(attrName)) {
			setOrganization_Code((String)o);
			return;
		}

		if (ENTITLEMENT_RULE_HDR_KEY.equals(attrName)) {
			setEntitlement_Rule_Hdr_Key((String)o);
			return;
		}

		if (ASSIGN_TO_ORGANIZATION_CODE.equals(attrName)) {
			setAssign_To_Organization_Code((String)o);
			return;
		}

		if (PURPOSE.equals(attrName)) {
			setPurpose((String)o);
			return;
		}

		if (CUSTOMER_ID.equals(attrName)) {
			setCustomer_Id((String)o);
			return;
		}

		if (CUSTOMER_TYPE.equals(attrName)) {
			setCustomer_Type((String)o);
			return;
		}

		if (RELATIONSHIP_TYPE.equals(attrName)) {
			setRelationship_Type((String)o);
			return;
		}

		if (CUSTOMER_LEVEL.equals(attrName)) {
			setCustomer_Level((String)o);
			return;
		}

		if (VERTICAL.equals(attrName)) {
			setVertical((String)o);
			return;
		}

		if (REGION_KEY.equals(attrName)) {
			setRegion_Key((String)o);
			return;
		}

		if (SHARABLE.equals(attrName)) {
			setSharable((String)o);
			return;
		}

		if (CREATETS.equals(attrName)) {
			setCreatets((YTimestamp)o);
			return;
		}

		if (MODIFYTS.equals(attrName)) {
			setModifyts((YTimestamp)o);
			return;
		}

		if (CREATEUSERID.equals(attrName)) {
			setCreateuserid((String)o);
			return;
		}

		if (MODIFYUSERID.equals(attrName)) {
			setModifyuserid((String)o);
			return;
		}

		if (CREATEPROGID.equals(attrName)) {
			setCreateprogid((String)o);
			return;
		}

		if (MODIFYPROGID.equals(attrName)) {
			setModifyprogid((String)o);
			return;
		}

		// Lockid is set only from a Long. Any other value, including null, is ignored without an
		// error.
		if (LOCKID.equals(attrName) && o instanceof Long) {
			setLockid((Long)o);
			return;
		}

		// An unknown name is ignored.
		return;
	}

	/*
	 * Obtain class of the attribute 
	 */
	public static Class getAttributeType(String attrName) {

		// Gives the Java type that setAttrForXMLName expects for each name. getMyAudit writes it
		// into the DataType attributes.
		if (ENTITLE_RULE_ASSIGNMENT_KEY.equals(attrName)) {
			return String.class;
		}

		if (ORGANIZATION_CODE.equals(attrName)) {
			return String.class;
		}

		if (ENTITLEMENT_RULE_HDR_KEY.equals(attrName)) {
			return String.class;
		}

		if (ASSIGN_TO_ORGANIZATION_CODE.equals(attrName)) {
			return String.class;
		}

		if (PURPOSE.equals(attrName)) {
			return String.class;
		}

		if (CUSTOMER_ID.equals(attrName)) {
			return String.class;
		}

		if (CUSTOMER_TYPE.equals(attrName)) {
			return String.class;
		}

		if (RELATIONSHIP_TYPE.equals(attrName)) {
			return String.class;
		}

		if (CUSTOMER_LEVEL.equals(attrName)) {
			return String.class;
		}

		if (VERTICAL.equals(attrName)) {
			return String.class;
		}

		if (REGION_KEY.equals(attrName)) {
			return String.class;
		}

		if (SHARABLE.equals(attrName)) {
			return String.class;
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

		if (LOCKID.equals(attrName)) {
			return Long.class;
		}

		// An unknown name returns null. getMyAudit would fail on toString if it ever received such
		// a name.
		return null;
	}

	/**
	 * Returns the object passed in unchanged; there is no filtering at this level.
	 */
	public YFS_Entitle_Rule_Assignment applyRecordFilter(YFCDBContext dbContext, YFS_Entitle_Rule_Assignment anObject) {
		return anObject;
	}

	/**
	 * Creates a clone of this object which will copy all fields.
	 * 
	 */
	public Object clone()
	{
		try
		{

			// super.clone copies every field shallowly, relation caches included. cloneFields then
			// replaces the bit sets and timestamps with independent copies.
			YFS_Entitle_Rule_AssignmentBase obj = (YFS_Entitle_Rule_AssignmentBase) super.clone();
			cloneFields(obj);
			return obj;

		}
		catch (CloneNotSupportedException ex)
		{

			// If cloning is not supported, null is returned instead of an exception.
			return null;
		}
	}

	/**
	 * Returns copy of this object. The copy will contain shallow copy of this object fields.
	 * return clone object
	 */
	public final YFS_Entitle_Rule_AssignmentBase getBaseCopy()
	{
		// Copy only the base fields of this object
		YFS_Entitle_Rule_AssignmentBase obj = new YFS_Entitle_Rule_AssignmentBase();
		// A plain base object keeps the new-record state and the context, so its getters load
		// lazily in the same way this object's do. Relation caches are not copied.
		obj.setNewRecord(this.isNewRecord());
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		return obj;
	}

	/**
	 * clone fields of this object present in the base class.
	 * param object to hold base fields
	 */
	private final void cloneFields(YFS_Entitle_Rule_AssignmentBase obj)
	{
		// Copy all of this object's fields onto the cloned object

		obj.flags = (BitSet) this.flags.clone();
		// Both bit sets are cloned, so dirty or loaded changes on the copy leave this object
		// untouched.
		obj.loadedFlags = (BitSet) this.loadedFlags.clone();


		// Strings are shared by reference.
		obj.entitle_Rule_Assignment_Key = entitle_Rule_Assignment_Key;
		obj.organization_Code = organization_Code;
		obj.entitlement_Rule_Hdr_Key = entitlement_Rule_Hdr_Key;
		obj.assign_To_Organization_Code = assign_To_Organization_Code;
		obj.purpose = purpose;
		obj.customer_Id = customer_Id;
		obj.customer_Type = customer_Type;
		obj.relationship_Type = relationship_Type;
		obj.customer_Level = customer_Level;
		obj.vertical = vertical;
		obj.region_Key = region_Key;
		obj.sharable = sharable;
		// Timestamps are cloned so that changing one object's timestamp cannot change the other's.
		obj.createts = createts==null?null:(YTimestamp)this.createts.clone();
		obj.modifyts = modifyts==null?null:(YTimestamp)this.modifyts.clone();
		obj.createuserid = createuserid;
		obj.modifyuserid = modifyuserid;
		obj.createprogid = createprogid;
		obj.modifyprogid = modifyprogid;
		obj.lockid = lockid;

	}



	/**
	 * This method save the entity to the database.
	 */
	public void update() {
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
		// The DB home does the database work between the two extension point calls.
		YFS_Entitle_Rule_AssignmentDBHome.getInstance().update(getDBContext(), this);
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
	}

	public void updateRecursive() {
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
		// Same pattern, but calls the DB home's updateRecursive with the before and after
		// recursive extension points.
		YFS_Entitle_Rule_AssignmentDBHome.getInstance().updateRecursive(getDBContext(), this);
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
	}

	/** 
	 * This method updates the entity in the database without any validation.
	 */
	public void updateNoCheck() {
		// No extension points run; the call goes straight to the DB home.
		YFS_Entitle_Rule_AssignmentDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}

	/** 
	 * This method saves the entity into the database.
	 */
	public void insert() {
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);

		// Runs the insert between the insert extension points. No data security hook is called
		// here, unlike insertNoKeyGen.
		YFS_Entitle_Rule_AssignmentDBHome.getInstance().insert(getDBContext(), this);
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
	}

	/**
	 * This method inserts the entity without generating key for the Primary Key.
	 */
	public void insertNoKeyGen() {
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		// Runs the data security extensions for "beforeInsert" after the before extension point
		// and before the DB home insert.
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");

		YFS_Entitle_Rule_AssignmentDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
	}

	/**
	 * This method does recursive delete on the entity and its hangoffs.
	 */
	public void deleteRecursive() {
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		// validateDelete runs before the DB home delete, so its extension points can stop the
		// delete by throwing.
		validateDelete();

		YFS_Entitle_Rule_AssignmentDBHome.getInstance().deleteRecursive(getDBContext(), this);
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
	}

	/** 
	 * This method deletes the entity from the database without any checks
	 */
	public void deleteNoCheck() {
		// No extension points run for this delete.
		YFS_Entitle_Rule_AssignmentDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	/**
	 * This method deletes the entity from the database.
	 */
	public void delete() {
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);

		// Plain delete does not call validateDelete; only deleteRecursive does.
		YFS_Entitle_Rule_AssignmentDBHome.getInstance().delete(getDBContext(), this);
		//Extension Points 
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
	}

	/**
	 * This method checks whether the entity or any of its hangoffs can be deleted or not
	 * @throws YFCDBException
	 */
	public void validateDelete() throws YFCDBException {
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);

		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
	}

	/**
	 * Builds an audit element. It has an AuditType, an IDs block holding the nine unique
	 * attributes, and an Attributes block with an old and new value for each audited column. With
	 * nothing to audit, only the root with AuditType is returned.
	 */
	public YFCElement getMyAudit(YFCDocument doc,String sElementName, String sModificationType, boolean bAuditAllAttr){

		final String strName = "Name";
		final String strDataType = "DataType";
		final String strValue = "Value";
	    final String strAudit_Checkpoint = "AuditCheckpoint";
	    final String strXML_Audit_Details_Root = "AuditDetail";
	    final String strAttribute = "Attribute";
	    final String strAttributes = "Attributes";
	    final String strOldValue = "OldValue";
	    final String strNewValue = "NewValue";
	    final String strModificationType = "ModificationType";
	    final String strExtended = "Extended";
	    final String strID = "ID";
	    final String strIDs = "IDs";
	    final String strAuditType = "AuditType";
	    final String strEntitle_Rule_Assignment = "EntitlementRuleAssignment";
	
	    String elementName = sElementName;
	    String[] sAuditedAttr = null;
	    Set cAuditedAttr;
	    // Every column may be audited, since the audit map lists all nineteen names.
	    Set cFullAuditedAttr = getAuditXMLAttributeNames();
	
	    // When all attributes are audited, every column is listed whether or not it changed.
	    if(bAuditAllAttr) {
	    	cAuditedAttr = cFullAuditedAttr;
	    	sAuditedAttr = new String[cAuditedAttr.size()];
	    	cAuditedAttr.toArray(sAuditedAttr);
	    }
	    else {
	    	// Otherwise only the attributes that changed since the "AuditCheckpoint" checkpoint
	    	// are listed.
	    	cAuditedAttr = getChangedAttributesForAudit(strAudit_Checkpoint);
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
	    }
	    // With no element name given, the root is named "AuditDetail".
	    if (YFCCommon.isVoid(elementName)) {
	    	elementName = strXML_Audit_Details_Root;
	    }
	    YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute(strAuditType, strEntitle_Rule_Assignment);
	    // With nothing changed, the early return leaves out the IDs block.
	    if (sAuditedAttr == null || sAuditedAttr.length == 0) return eAuditDetail;

		// The nine unique attributes identify the row in each ID entry, each with its value as
		// text and its Java type.
		YFCElement ids = eAuditDetail.createChild(strIDs);
	    YFCElement id = null;
	
		id = ids.createChild(strID);
		id.setAttribute(strName, ENTITLEMENT_RULE_HDR_KEY);
		// String.valueOf on the Object overload turns a null value into the text "null" rather
		// than throwing.
		id.setAttribute(strValue, String.valueOf((Object) getValue(ENTITLEMENT_RULE_HDR_KEY)));
		id.setAttribute(strDataType, getAttributeType(ENTITLEMENT_RULE_HDR_KEY).toString());
	
		id = ids.createChild(strID);
		id.setAttribute(strName, ORGANIZATION_CODE);
		id.setAttribute(strValue, String.valueOf((Object) getValue(ORGANIZATION_CODE)));
		id.setAttribute(strDataType, getAttributeType(ORGANIZATION_CODE).toString());
	
		id = ids.createChild(strID);
		id.setAttribute(strName, ASSIGN_TO_ORGANIZATION_CODE);
		id.setAttribute(strValue, String.valueOf((Object) getValue(ASSIGN_TO_ORGANIZATION_CODE)));
		id.setAttribute(strDataType, getAttributeType(ASSIGN_TO_ORGANIZATION_CODE).toString());
	
		id = ids.createChild(strID);
		id.setAttribute(strName, CUSTOMER_ID);
		id.setAttribute(strValue, String.valueOf((Object) getValue(CUSTOMER_ID)));
		id.setAttribute(strDataType, getAttributeType(CUSTOMER_ID).toString());
	
		id = ids.createChild(strID);
		id.setAttribute(strName, CUSTOMER_TYPE);
		id.setAttribute(strValue, String.valueOf((Object) getValue(CUSTOMER_TYPE)));
		id.setAttribute(strDataType, getAttributeType(CUSTOMER_TYPE).toString());
	
		id = ids.createChild(strID);
		id.setAttribute(strName, CUSTOMER_LEVEL);
		id.setAttribute(strValue, String.valueOf((Object) getValue(CUSTOMER_LEVEL)));
		id.setAttribute(strDataType, getAttributeType(CUSTOMER_LEVEL).toString());
	
		id = ids.createChild(strID);
		id.setAttribute(strName, RELATIONSHIP_TYPE);
		id.setAttribute(strValue, String.valueOf((Object) getValue(RELATIONSHIP_TYPE)));
		id.setAttribute(strDataType, getAttributeType(RELATIONSHIP_TYPE).toString());
	
		id = ids.createChild(strID);
		id.setAttribute(strName, VERTICAL);
		id.setAttribute(strValue, String.valueOf((Object) getValue(VERTICAL)));
		id.setAttribute(strDataType, getAttributeType(VERTICAL).toString());
	
		id = ids.createChild(strID);
		id.setAttribute(strName, REGION_KEY);
		id.setAttribute(strValue, String.valueOf((Object) getValue(REGION_KEY)));
		id.setAttribute(strDataType, getAttributeType(REGION_KEY).toString());
	
		// Each audited name becomes one Attribute child.
		YFCElement attributes = eAuditDetail.createChild(strAttributes);

	    for (int i=0;i<sAuditedAttr.length;i++) {
	    	String sAttr = sAuditedAttr[i];
	    	// Changed names that are not in the audit map are skipped.
	    	if (cFullAuditedAttr.contains(sAttr)) {
	    		YFCElement attribute = attributes.createChild(strAttribute);
	    		// The old value comes from the checkpoint. When there is none, OldValue is left
	    		// off and only NewValue is written.
	    		Object sOldVal = getOldValue(strAudit_Checkpoint, sAttr);
	    		if (sOldVal != null){	    			
	    			attribute.setAttribute(strOldValue, String.valueOf(sOldVal));
	    		}
	    		// The new value comes from the current value as text, so a null is written as
	    		// "null".
	    		attribute.setAttribute(strNewValue,String.valueOf((Object) getValue(sAttr)));
	    		if (!YFCCommon.isVoid(sModificationType)){
		    		attribute.setAttribute(strModificationType, sModificationType);
	    		}
	    		attribute.setAttribute(strDataType, getAttributeType(sAttr).toString());
	    		
	    		// Names starting with "Extn" lose their first five characters and are marked
	    		// Extended="Y" before the Name attribute is set.
	    		if (sAttr.startsWith("Extn")) {
	    			sAttr = sAttr.substring(5);
	    			attribute.setAttribute(strExtended, "Y");
	    		}
	    		attribute.setAttribute(strName, sAttr);
	    		
	    	}
	    }	    
	return eAuditDetail;
	
	}
	    // Returns changed attributes that are needed for audit.
	public Set getChangedAttributesForAudit(String sCheckPointId){
		// Audits exactly the attributes the entity reports as changed since the given checkpoint.
		return getChangedAttributes(sCheckPointId);
	}
	    /* Returns false when there are no hangoff fields that participate in
	     * audit, otherwise returns true. This entity has none, so it always
	     * returns false.
	     */
	public  boolean getAuditForHangoffTables(YFCElement retVal,String sElementName, boolean bAuditAllAttr){
		// bAuditGenearated is never set to true, so the element is never appended and the result
		// is always false.
		String elementName = sElementName;

		boolean bAuditGenearated = false;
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
	 * Always true, so this entity always takes part in auditing.
	 */
	public boolean isAudited() {
		return true;
	}
	/**
	 * An empty array: no audit references.
	 */
	public String[] getAuditReferences() {
		return new String[] {};
	}

	/**
	 * Writes the row as a "Purge" element with TableName, purges it through the DB home, and then
	 * appends the element to retVal.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);

		// A bare element with no attributes or children selects every column and no relations.
		YFCElement template = doc.createElement(ENTITLE_RULE_ASSIGNMENT_XMLNAME);
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		// The XML is built before the DB home purge, so it holds the values from before the purge.
		YFS_Entitle_Rule_AssignmentDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
		//Extension Points
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this); 
	}

	/**
	 * Empty at this level.
	 */
	public void restore() {
	}

	/**
	 * There are no hangoff tables, so this is always false.
	 */
	public boolean hasAnyHangoffChanged() {
		return false;
	}

	public boolean isHistory() { 
		return false;
	}

	/**
	 * All lazy column loading goes through here. The DB home receives this object.
	 */
	protected void loadRest() {
		YFS_Entitle_Rule_AssignmentDBHome.getInstance().loadRest(this);
	}

	public void internStrings() {

		// Business columns are interned only when they are no longer than internThreshold. For
		// example, a short organization code is interned, but a value longer than the threshold
		// keeps its own string.
		if (entitle_Rule_Assignment_Key != null && entitle_Rule_Assignment_Key.length() <= internThreshold) {
			entitle_Rule_Assignment_Key = entitle_Rule_Assignment_Key.intern();
		}
		if (organization_Code != null && organization_Code.length() <= internThreshold) {
			organization_Code = organization_Code.intern();
		}
		if (entitlement_Rule_Hdr_Key != null && entitlement_Rule_Hdr_Key.length() <= internThreshold) {
			entitlement_Rule_Hdr_Key = entitlement_Rule_Hdr_Key.intern();
		}
		if (assign_To_Organization_Code != null && assign_To_Organization_Code.length() <= internThreshold) {
			assign_To_Organization_Code = assign_To_Organization_Code.intern();
		}
		if (purpose != null && purpose.length() <= internThreshold) {
			purpose = purpose.intern();
		}
		if (customer_Id != null && customer_Id.length() <= internThreshold) {
			customer_Id = customer_Id.intern();
		}
		if (customer_Type != null && customer_Type.length() <= internThreshold) {
			customer_Type = customer_Type.intern();
		}
		if (relationship_Type != null && relationship_Type.length() <= internThreshold) {
			relationship_Type = relationship_Type.intern();
		}
		if (customer_Level != null && customer_Level.length() <= internThreshold) {
			customer_Level = customer_Level.intern();
		}
		if (vertical != null && vertical.length() <= internThreshold) {
			vertical = vertical.intern();
		}
		if (region_Key != null && region_Key.length() <= internThreshold) {
			region_Key = region_Key.intern();
		}
		if (sharable != null && sharable.length() <= internThreshold) {
			sharable = sharable.intern();
		}

		// User and program ids are interned whatever their length.
		if (createuserid != null) { createuserid = createuserid.intern(); }
		if (modifyuserid != null) { modifyuserid = modifyuserid.intern(); }
		if (createprogid != null) { createprogid = createprogid.intern(); }
		if (modifyprogid != null) { modifyprogid = modifyprogid.intern(); }

	}

	/**
	 * Adds this row to the DB home's batch on the given context. Nothing is written until
	 * executeBatch runs.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Entitle_Rule_AssignmentDBHome.getInstance().addToBatch(ctx, this);
	}

	/**
	 * Runs the batch collected for this context through the DB home.
	 */
	public void executeBatch(YFCDBContext ctx) throws YFCDBException
	{
			YFS_Entitle_Rule_AssignmentDBHome.getInstance().executeBatch(ctx, this);
	}


	public int getObjectSize() {

		// The cache size is a fixed estimate of 718 for every instance, whatever its string
		// lengths.
		int size = 0;
		// fixed estimate of the entity's size for cache accounting
		size += 718;

		return size;
	}


	/**
	 * Clears the housekeeping fields and their loaded flags, so that they are
	 * reloaded when accessed again.
	 */
	protected void unsetDBHKFields() {
		// Does nothing unless the global switch and the per-table property, which defaults to
		// true, both allow it.
		if (!bUnsetDBHKFieldsForTable) {
			return;
		}
		// Each housekeeping field is nulled and its loaded bit is cleared. On a persisted record
		// the next getter then calls loadRest instead of returning null.
		modifyuserid = null;
		loadedFlags.clear(15);

		modifyprogid = null;
		loadedFlags.clear(17);

		createuserid = null;
		loadedFlags.clear(14);

		createprogid = null;
		loadedFlags.clear(16);

		// Timestamps are cleared in the same way. Lockid, bit 18, and the business columns are
		// kept.
		modifyts = null;
		loadedFlags.clear(13);

		createts = null;
		loadedFlags.clear(12);

	}

	/**
	 * Calls loadRest whenever housekeeping clearing is enabled for this table, whatever the state
	 * of the bits.
	 */
	protected void loadRestIfDBHKFieldsNotSet() {
		if(bUnsetDBHKFieldsForTable) {
			loadRest();
		}
	}

}
