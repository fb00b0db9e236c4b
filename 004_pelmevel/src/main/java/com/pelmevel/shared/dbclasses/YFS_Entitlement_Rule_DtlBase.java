/*
 * Holds one entitlement rule detail row as an in-memory record: nineteen column fields, each
 * tracked by a bit in a dirty set (flags) and a bit in a loaded set (loadedFlags), plus lazily
 * loaded links to its rule header, its category and its list of detail items. For a record that is
 * not new, a getter or setter whose loaded bit is clear first calls loadRest, which hands the
 * record to the table's DB home to fill in the remaining columns. XML comes in through readXML. It
 * clones the record as a snapshot, applies the element to this object and its related objects, and
 * returns the snapshot. XML goes out through getXML and writeXML, shaped by an optional template
 * element. Insert, update, delete and purge delegate to the DB home between before and after
 * extension points, and getMyAudit builds audit detail XML from the audit attribute map.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Entitlement_Rule_Dtl;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Dtl_Item;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Dtl;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr;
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
 * Base record class. newInstance creates records of the implementation class by name, while
 * getBaseCopy creates plain instances of this class.
 */
public class YFS_Entitlement_Rule_DtlBase extends YFCEntity
		implements Cloneable, IYFS_Entitlement_Rule_Dtl, IObjectSize {

	public static String getTableCode() {return "YFS_ENTITLEMENT_RULE_DTL";}
	
	public String getTableName() { return "YFS_ENTITLEMENT_RULE_DTL"; }

	/**
	 * Read once at class load. It is true only when the shared YFCEntity switch is on and the
	 * per-table property, which defaults to true, is not turned off. Without it, unsetDBHKFields
	 * and loadRestIfDBHKFieldsNotSet do nothing.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.
  bUnsetDBHKFields  && Manager.
  getBooleanProperty("yfs","yfs.unset.dbhk.fields.YFS_ENTITLEMENT_RULE_DTL",true);

	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;
	/**
	 * Default root element name for getXML and basicGetXML. getXMLGroup also returns it for
	 * attributes that sit on the root element.
	 */
	public static final String ENTITLEMENT_RULE_DTL_XMLNAME = "EntitlementRuleDetail";
	/**
	 * Extension point names. Each public operation below invokes its BEFORE name, does its work,
	 * then invokes its AFTER name, passing the record or an XML content holder as payload.
	 */
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_INSERT";
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_INSERT_NO_KEY_GEN";
	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_PURGE";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_READ_XML";
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_SET_ATTRIBUTES";
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_GET_ATTRIBUTES";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_UPDATE_RECURSIVE";
	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_VALIDATE_DELETE";
	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_GET_BEAN";
	/**
	 * XML attribute names. They are the keys of both attribute group maps and the names used by
	 * setAttributes, writeXML, getAttrForXMLName and setAttrForXMLName.
	 */
	public static final String ENTITLEMENT_RULE_DTL_KEY = "EntitlementRuleDetailKey";
	public static final String ENTITLEMENT_RULE_HDR_KEY = "EntitlementRuleKey";
	public static final String SEQUENCE_NO = "SequenceNo";
	public static final String INCLUSION_FLAG = "InclusionFlag";
	public static final String SOURCE_TYPE = "SourceType";
	public static final String CATEGORY_KEY = "CategoryKey";
	public static final String ATTRIBUTE_GROUP_ID = "AttributeGroupID";
	public static final String ATTRIBUTE_DOMAIN_ID = "AttributeDomainID";
	public static final String ATTRIBUTE_ID = "AttributeID";
	public static final String VALUE = "Value";
	public static final String DOUBLE_VALUE = "DoubleValue";
	public static final String INTEGER_VALUE = "IntegerValue";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	public static final String LOCKID = "Lockid";


	public String getEntityMetaName() {return "Entitlement_Rule_Dtl";}
	public String getEntityClassName() {return "YFS_Entitlement_Rule_Dtl";}


	/**
	 * Returns the singleton DB home that every persistence call in this class delegates to.
	 */
	public YFCEntityDBHome getDBHomeInstance() { return YFS_Entitlement_Rule_DtlDBHome.
  	getInstance(); }


	/**
	 * Loaded set: bit i is set once field i holds its database value or an assigned one. Indexes
	 * follow the field order below, from 0 for the detail key and 1 for the header key through 18
	 * for the lock id.
	 */
	BitSet loadedFlags = new BitSet(19);
	public BitSet getLoadedFlags() { return loadedFlags; }


	/**
	 * Dirty set: a setter sets bit i only when it stores a different value. hasChanged therefore
	 * reports whether any of the nineteen fields was really changed since the bits were last
	 * cleared.
	 */
	BitSet flags = new BitSet(19);

	/**
	 * Sets or clears all nineteen dirty bits at once. Passing false makes hasChanged return false
	 * until the next real change.
	 */
	public void setFlags(boolean value) {
		for(int i=0 ; i < 19; i++) {
			if(value)
				flags.set(i);
			else
				flags.clear(i);
		}
	}
	/**
	 * Marking every field loaded stops getters and setters from calling loadRest. Clearing the
	 * bits makes the next access on a stored record reload.
	 */
	public void setLoadedFlags(boolean value) {
		for(int i=0 ; i < 19; i++) {
			if(value)
				loadedFlags.set(i);
			else
				loadedFlags.clear(i);
		}
	}
	/**
	 * Scans bits 0 to 18 and returns at the first set bit. False means no setter has stored a new
	 * value.
	 */
	public boolean hasChanged() {
		for(int i=0; i<19; i +=1) {
			if(flags.get(i))
				return true;
		}
		return false;
	}


	/**
	 * Creates a record with no database context, the same as newInstance(null).
	 */
	public static  YFS_Entitlement_Rule_Dtl newInstance() {
		return newInstance(null);
	}

	/**
	 * Builds the implementation class by reflection from a fixed class name, so a missing class or
	 * a failing constructor surfaces as a YFCException that wraps the cause. The result is marked
	 * new, which keeps its getters from calling loadRest, and it receives ctx, which may be null.
	 */
	public static  YFS_Entitlement_Rule_Dtl newInstance(YFCDBContext ctx) {
	    YFS_Entitlement_Rule_Dtl retVal = null;
		try {
			retVal =  (YFS_Entitlement_Rule_Dtl) Class.forName(
			"com.pelmevel.ycm.customdb.YFS_Entitlement_Rule_DtlImpl").newInstance();
		} catch(Exception ex) {
			throw new YFCException(ex);
		}
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	/**
	 * Maps each XML attribute name to its XML group. The value is NULL_XML_GROUP for attributes
	 * written on the record's own element, or the name of the child element (AttributeValue) they
	 * are written on. The static blocks below fill it.
	 */
	private static Map attributeGroupMap = new HashMap();
	/**
	 * Same content as attributeGroupMap. Its key set is the list of names getMyAudit may audit.
	 */
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * Sentinel that is not a String, so a map value that is not a String means the attribute has
	 * no group.
	 */
	private static Object NULL_XML_GROUP = new Object();


	/**
	 * Returns the live static map, so changes made by a caller affect every instance.
	 */
	public static Map getAttributeGroupMap() {
		return attributeGroupMap;
	}
	/**
	 * This table has no extended attributes, so both Extn lookups return null.
	 */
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
	 * Translates the sentinel into the root element name and otherwise returns the stored group
	 * string; an unknown name gives null. Example: getXMLGroup("Value") is "AttributeValue", and
	 * getXMLGroup("SequenceNo") is "EntitlementRuleDetail".
	 */
	public String getXMLGroup(String xmlName) {
		if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
			return ENTITLEMENT_RULE_DTL_XMLNAME;
		}
		return (String)attributeGroupMap.get(xmlName);
	}

	/**
	 * A null group means every attribute, and "Extn" means the extended set, which is null here.
	 * Any other group collects the names whose group string equals it; sentinel entries never
	 * match. Example: "AttributeValue" yields the six value fields, while a group with no members
	 * yields null rather than an empty set.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		if(xmlGroupName == null) {
			return getXMLAttributeNames();
		}
		if(YFCCommon.equals("Extn", xmlGroupName)) {
			return getXMLExtendedAttributeNames();
		}
		Set oSet = new HashSet();
		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String) {
				if (YFCCommon.equals(xmlGroupName, (String) o))
					oSet.add(key);
			}
		}
		return ((oSet.size() == 0) ? null : oSet);
	}


	/**
	 * Keeps every name whose group is not the string NOT_SHOWN, and always keeps sentinel entries.
	 * With the entries the static blocks add, all nineteen names come back; null is returned only
	 * for an empty result.
	 */
	public static Set getVisibleXMLAttributeNames() {
		Set oSet = new HashSet();
		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			if (o instanceof String) {
				if (!YFCCommon.equals("NOT_SHOWN", (String) o))
					oSet.add(key);
			} else
				oSet.add(key);
		}
		return ((oSet.size() == 0) ? null : oSet);
	}

	public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	}



	/**
	 * Primary key, field bit 0. Keys and audit ids use equals for change detection, while the
	 * optional columns use equalsForNullable; both methods come from YFCEntity.
	 */
	protected String entitlement_Rule_Dtl_Key = null;
	/**
	 * Getter pattern shared by all nineteen fields. On a record read from the database whose bit
	 * is not loaded, loadRest fills the remaining columns first, and then the field is returned.
	 */
	public String getEntitlement_Rule_Dtl_Key() {
		if(!isNewRecord() && !loadedFlags.get(0))
			loadRest();
	
		return entitlement_Rule_Dtl_Key;
	}

	/**
	 * Setter pattern shared by all nineteen fields. It loads first if needed, so the comparison is
	 * against the stored value. Only a real change updates the field, sets the dirty and loaded
	 * bits, and fires a property change event with the old and new values. Setting the same value
	 * leaves the record untouched.
	 */
	public void setEntitlement_Rule_Dtl_Key( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(0))
			loadRest();
		
		if(!equals(entitlement_Rule_Dtl_Key, aValue)) {
			String oldValue = entitlement_Rule_Dtl_Key;
			entitlement_Rule_Dtl_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(ENTITLEMENT_RULE_DTL_KEY , oldValue,  entitlement_Rule_Dtl_Key);
		}
	}
	/**
	 * Returns the same value as getEntitlement_Rule_Dtl_Key, including the lazy load. The key is a
	 * single column, so the compound variants below return null.
	 */
	public String getPrimaryKey() {
		if(!isNewRecord() && !loadedFlags.get(0))
			loadRest();
	
		return (String) entitlement_Rule_Dtl_Key;
	}

	public Object[] getCompoundPrimaryKey() {
		return null;
	}

	public String[] getCompoundPrimaryKeyType() {
		return null;
	}

	/**
	 * Foreign key to the rule header, bit 1. loadentitlementRule uses it to find the parent, and
	 * together with SequenceNo it forms the identity equals uses when detail keys are missing.
	 */
	protected String entitlement_Rule_Hdr_Key = null;
	public String getEntitlement_Rule_Hdr_Key() {
		if(!isNewRecord() && !loadedFlags.get(1))
			loadRest();
	
		return entitlement_Rule_Hdr_Key;
	}

	public void setEntitlement_Rule_Hdr_Key( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(1))
			loadRest();
		
		if(!equals(entitlement_Rule_Hdr_Key, aValue)) {
			String oldValue = entitlement_Rule_Hdr_Key;
			entitlement_Rule_Hdr_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ENTITLEMENT_RULE_HDR_KEY , oldValue,  entitlement_Rule_Hdr_Key);
		}
	}

	/**
	 * Bit 2. It is a primitive, so an unset value reads as 0, which equals treats as missing when
	 * the header key is also null.
	 */
	protected long sequence_No = 0;
	public long getSequence_No() {
		if(!isNewRecord() && !loadedFlags.get(2))
			loadRest();
	
		return sequence_No;
	}

	/**
	 * The comparison uses the inherited long equals; for example, storing 5 over 5 sets no bits
	 * and fires no event.
	 */
	public void setSequence_No( long aValue) {
		if(!isNewRecord() && !loadedFlags.get(2))
			loadRest();
		
		if(!equals(sequence_No, aValue)) {
			long oldValue = sequence_No;
			sequence_No = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(SEQUENCE_NO , oldValue,  sequence_No);
		}
	}

	/**
	 * Bits 3 to 11 are optional columns. setAttributes stores an empty XML value for them as null,
	 * and writeXML omits them while they are null.
	 */
	protected String inclusion_Flag = null;
	public String getInclusion_Flag() {
		if(!isNewRecord() && !loadedFlags.get(3))
			loadRest();
	
		return inclusion_Flag;
	}

	public void setInclusion_Flag( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(3))
			loadRest();
		
		if(!equalsForNullable(inclusion_Flag, aValue)) {
			String oldValue = inclusion_Flag;
			inclusion_Flag = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(INCLUSION_FLAG , oldValue,  inclusion_Flag);
		}
	}

	protected String source_Type = null;
	public String getSource_Type() {
		if(!isNewRecord() && !loadedFlags.get(4))
			loadRest();
	
		return source_Type;
	}

	public void setSource_Type( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(4))
			loadRest();
		
		if(!equalsForNullable(source_Type, aValue)) {
			String oldValue = source_Type;
			source_Type = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(SOURCE_TYPE , oldValue,  source_Type);
		}
	}

	/**
	 * Bit 5. loadcategory uses it to fetch the linked category, and a void value yields no
	 * category.
	 */
	protected String category_Key = null;
	public String getCategory_Key() {
		if(!isNewRecord() && !loadedFlags.get(5))
			loadRest();
	
		return category_Key;
	}

	public void setCategory_Key( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(5))
			loadRest();
		
		if(!equalsForNullable(category_Key, aValue)) {
			String oldValue = category_Key;
			category_Key = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(CATEGORY_KEY , oldValue,  category_Key);
		}
	}

	/**
	 * Bits 6 to 11 belong to the AttributeValue child element in XML, both when read and when
	 * written.
	 */
	protected String attribute_Group_ID = null;
	public String getAttribute_Group_ID() {
		if(!isNewRecord() && !loadedFlags.get(6))
			loadRest();
	
		return attribute_Group_ID;
	}

	public void setAttribute_Group_ID( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(6))
			loadRest();
		
		if(!equalsForNullable(attribute_Group_ID, aValue)) {
			String oldValue = attribute_Group_ID;
			attribute_Group_ID = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(ATTRIBUTE_GROUP_ID , oldValue,  attribute_Group_ID);
		}
	}

	protected String attribute_Domain_Id = null;
	public String getAttribute_Domain_Id() {
		if(!isNewRecord() && !loadedFlags.get(7))
			loadRest();
	
		return attribute_Domain_Id;
	}

	public void setAttribute_Domain_Id( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(7))
			loadRest();
		
		if(!equalsForNullable(attribute_Domain_Id, aValue)) {
			String oldValue = attribute_Domain_Id;
			attribute_Domain_Id = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(ATTRIBUTE_DOMAIN_ID , oldValue,  attribute_Domain_Id);
		}
	}

	protected String attribute_Id = null;
	public String getAttribute_Id() {
		if(!isNewRecord() && !loadedFlags.get(8))
			loadRest();
	
		return attribute_Id;
	}

	public void setAttribute_Id( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(8))
			loadRest();
		
		if(!equalsForNullable(attribute_Id, aValue)) {
			String oldValue = attribute_Id;
			attribute_Id = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(ATTRIBUTE_ID , oldValue,  attribute_Id);
		}
	}

	protected String value = null;
	public String getValue() {
		if(!isNewRecord() && !loadedFlags.get(9))
			loadRest();
	
		return value;
	}

	public void setValue( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(9))
			loadRest();
		
		if(!equalsForNullable(value, aValue)) {
			String oldValue = value;
			value = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(VALUE , oldValue,  value);
		}
	}

	/**
	 * Bit 10. It is a boxed Double so that null can mean no value, which writeXML then omits.
	 */
	protected Double double_Value = null;
	public Double getDouble_Value() {
		if(!isNewRecord() && !loadedFlags.get(10))
			loadRest();
	
		return double_Value;
	}

	public void setDouble_Value( Double aValue) {
		if(!isNewRecord() && !loadedFlags.get(10))
			loadRest();
		
		if(!equals(double_Value, aValue)) {
			Double oldValue = double_Value;
			double_Value = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange(DOUBLE_VALUE , oldValue,  double_Value);
		}
	}

	/**
	 * Convenience overload that boxes the primitive, so it always stores a non-null value.
	 */
	public void setDouble_Value(double aValue) {
		setDouble_Value(new Double(aValue));
	}

	/**
	 * Bit 11, stored as a boxed Long so that null is possible.
	 */
	protected Long integer_Value = null;
	public Long getInteger_Value() {
		if(!isNewRecord() && !loadedFlags.get(11))
			loadRest();
	
		return integer_Value;
	}

	public void setInteger_Value( Long aValue) {
		if(!isNewRecord() && !loadedFlags.get(11))
			loadRest();
		
		if(!equals(integer_Value, aValue)) {
			Long oldValue = integer_Value;
			integer_Value = aValue;
			flags.set(11);
			loadedFlags.set(11);
			propertySupport.firePropertyChange(INTEGER_VALUE , oldValue,  integer_Value);
		}
	}

	public void setInteger_Value(long aValue) {
		setInteger_Value(new Long(aValue));
	}

	/**
	 * Bits 12 to 17 hold the creation and modification stamps and ids. unsetDBHKFields can null
	 * these six and clear their loaded bits.
	 */
	protected YTimestamp createts = null;
	public YTimestamp getCreatets() {
		if(!isNewRecord() && !loadedFlags.get(12))
			loadRest();
	
		return createts;
	}

	public void setCreatets( YTimestamp aValue) {
		if(!isNewRecord() && !loadedFlags.get(12))
			loadRest();
		
		if(!equals(createts, aValue)) {
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(12);
			loadedFlags.set(12);
			propertySupport.firePropertyChange(CREATETS , oldValue,  createts);
		}
	}

	/**
	 * Accepts a YFCDate. A null is passed through as a null YTimestamp; otherwise a new timestamp
	 * is built from the date's time value, so the caller's object is not kept.
	 */
	public void setCreatets(YFCDate aValue) {
		if(aValue == null)
			setCreatets((YTimestamp) aValue);
		else
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
	}

	protected YTimestamp modifyts = null;
	public YTimestamp getModifyts() {
		if(!isNewRecord() && !loadedFlags.get(13))
			loadRest();
	
		return modifyts;
	}

	public void setModifyts( YTimestamp aValue) {
		if(!isNewRecord() && !loadedFlags.get(13))
			loadRest();
		
		if(!equals(modifyts, aValue)) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(13);
			loadedFlags.set(13);
			propertySupport.firePropertyChange(MODIFYTS , oldValue,  modifyts);
		}
	}

	public void setModifyts(YFCDate aValue) {
		if(aValue == null)
			setModifyts((YTimestamp) aValue);
		else
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
	}

	/**
	 * Bit 14. For this id and the other user and program ids, setAttributes turns a null XML value
	 * into a single space rather than null.
	 */
	protected String createuserid = null;
	public String getCreateuserid() {
		if(!isNewRecord() && !loadedFlags.get(14))
			loadRest();
	
		return createuserid;
	}

	public void setCreateuserid( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(14))
			loadRest();
		
		if(!equals(createuserid, aValue)) {
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(14);
			loadedFlags.set(14);
			propertySupport.firePropertyChange(CREATEUSERID , oldValue,  createuserid);
		}
	}

	protected String modifyuserid = null;
	public String getModifyuserid() {
		if(!isNewRecord() && !loadedFlags.get(15))
			loadRest();
	
		return modifyuserid;
	}

	public void setModifyuserid( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(15))
			loadRest();
		
		if(!equals(modifyuserid, aValue)) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(15);
			loadedFlags.set(15);
			propertySupport.firePropertyChange(MODIFYUSERID , oldValue,  modifyuserid);
		}
	}

	protected String createprogid = null;
	public String getCreateprogid() {
		if(!isNewRecord() && !loadedFlags.get(16))
			loadRest();
	
		return createprogid;
	}

	public void setCreateprogid( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(16))
			loadRest();
		
		if(!equals(createprogid, aValue)) {
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(16);
			loadedFlags.set(16);
			propertySupport.firePropertyChange(CREATEPROGID , oldValue,  createprogid);
		}
	}

	protected String modifyprogid = null;
	public String getModifyprogid() {
		if(!isNewRecord() && !loadedFlags.get(17))
			loadRest();
	
		return modifyprogid;
	}

	public void setModifyprogid( String aValue) {
		if(!isNewRecord() && !loadedFlags.get(17))
			loadRest();
		
		if(!equals(modifyprogid, aValue)) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(17);
			loadedFlags.set(17);
			propertySupport.firePropertyChange(MODIFYPROGID , oldValue,  modifyprogid);
		}
	}

	/**
	 * Bit 18, the lock id. getAttrForXMLName returns it boxed as a Long.
	 */
	protected long lockid = 0;
	public long getLockid() {
		if(!isNewRecord() && !loadedFlags.get(18))
			loadRest();
	
		return lockid;
	}

	public void setLockid( long aValue) {
		if(!isNewRecord() && !loadedFlags.get(18))
			loadRest();
		
		if(!equals(lockid, aValue)) {
			long oldValue = lockid;
			lockid = aValue;
			flags.set(18);
			loadedFlags.set(18);
			propertySupport.firePropertyChange(LOCKID , oldValue,  lockid);
		}
	}

	/**
	 * Fires a Lockid change event from the current lockid to newValue. It does not store newValue
	 * or touch any bits, so listeners are told of the value while the record stays as it is.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange(LOCKID , lockid,  newValue);
	}

	


	/**
	 * Relation cache for the rule header. The flag records that a lookup was done, so a header
	 * that was not found is cached as null and not fetched again.
	 */
	boolean entitlementRuleLoaded = false;
	protected YFS_Entitlement_Rule_Hdr entitlementRule;
	
	public boolean isEntitlementRuleLoaded() { return entitlementRuleLoaded; }


	/**
	 * Loads on the first call, then returns the cached header, which may be null.
	 */
	public YFS_Entitlement_Rule_Hdr getEntitlementRule() {
		if(!entitlementRuleLoaded) {
			loadentitlementRule();

		}
		return entitlementRule;
	}



	/**
	 * Only replaces the cached header and marks it loaded. The header key field is not changed, so
	 * the two can differ unless a caller sets both.
	 */
	public void setEntitlementRule(YFS_Entitlement_Rule_Hdr aValue) {
		
		entitlementRule = aValue;
		entitlementRuleLoaded = true;
	}



	/**
	 * A void header key caches null without running a query. Otherwise the header is selected by
	 * key with a prepared statement whose single parameter comes from getEntitlement_Rule_Hdr_Key,
	 * which may itself call loadRest.
	 */
	protected void loadentitlementRule() {
	
		if(YFCCommon.isVoid(getEntitlement_Rule_Hdr_Key())) {
			setEntitlementRule(null);
		} else {
			String whereClause = getEntitlementRuleWhereClausePS();
			Object[] arr = new Object[] { new YFCAttrType(ENTITLEMENT_RULE_HDR_KEY,
					YFCEntityDBHome.fixDBStringForPS(getEntitlement_Rule_Hdr_Key()), "String") };
			setEntitlementRule((YFS_Entitlement_Rule_Hdr) YFS_Entitlement_Rule_HdrDBHome.getInstance().
				selectEntityWithWhereClausePS(getDBContext(), 
				whereClause, false, false, null, arr));
		}
	}


	/**
	 * Yields " WHERE (YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY = ? )". Its one
	 * placeholder must match the one-element parameter array built in loadentitlementRule.
	 */
	protected String getEntitlementRuleWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}


	/**
	 * Category cache with the same rules as the header cache above.
	 */
	boolean categoryLoaded = false;
	protected YFS_Category category;
	
	public boolean isCategoryLoaded() { return categoryLoaded; }


	public YFS_Category getCategory() {
		if(!categoryLoaded) {
			loadcategory();

		}
		return category;
	}



	public void setCategory(YFS_Category aValue) {
		
		category = aValue;
		categoryLoaded = true;
	}



	/**
	 * Same flow as loadentitlementRule, keyed on CategoryKey against the category table.
	 */
	protected void loadcategory() {
	
		if(YFCCommon.isVoid(getCategory_Key())) {
			setCategory(null);
		} else {
			String whereClause = getCategoryWhereClausePS();
			Object[] arr = new Object[] { new YFCAttrType(CATEGORY_KEY,
					YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String") };
			setCategory((YFS_Category) YFS_CategoryDBHome.getInstance().
				selectEntityWithWhereClausePS(getDBContext(), 
				whereClause, false, false, null, arr));
		}
	}


	/**
	 * One placeholder, bound to the CategoryKey parameter built in loadcategory.
	 */
	protected String getCategoryWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_CATEGORY.CATEGORY_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}


	 /**
	  * Tells whether the item list has been fetched or set. Clearing it through the setter makes
	  * the next getEntitlementRuleDetailItemList call query again.
	  */
	 protected boolean EntitlementRuleDetailItemListLoaded = false;
	 
	 public boolean isEntitlementRuleDetailItemListLoaded() { return EntitlementRuleDetailItemListLoaded; }

	 
	 public void setEntitlementRuleDetailItemListLoaded(boolean aBool) { EntitlementRuleDetailItemListLoaded = aBool; }

	 
	 /**
	  * Current child items, null until loaded. deletedEntitlementRuleDetailItemList holds the
	  * items readEntitlementRuleDetailItemListXML took out of this list.
	  */
	 protected List EntitlementRuleDetailItemList = null;
	 protected List deletedEntitlementRuleDetailItemList = null;

	 public void setDeletedEntitlementRuleDetailItemList(List aList) {
		 deletedEntitlementRuleDetailItemList = aList;
	 }

	 /**
	  * Creates an empty list on first use, so this getter never returns null even when no read has
	  * assigned a list.
	  */
	 public List getDeletedEntitlementRuleDetailItemList() {
		 if (deletedEntitlementRuleDetailItemList == null) {
			 deletedEntitlementRuleDetailItemList = new ArrayList();
		 }
		 return deletedEntitlementRuleDetailItemList;
	 }

	 /**
	  * Goes through the getter, so an unloaded list is fetched first and the new item is added
	  * after the stored ones. The item's link back to this record is not set here.
	  */
	 public void addEntitlementRuleDetailItem(YFS_Entitle_Rule_Dtl_Item anObj) {
		 getEntitlementRuleDetailItemList().add(anObj);
	 }

         public List getEntitlementRuleDetailItemList() {
		 if(!EntitlementRuleDetailItemListLoaded) {
			 loadEntitlementRuleDetailItemList();
		 }
		 return EntitlementRuleDetailItemList;
	 }

	 /**
	  * Replaces the list and marks it loaded, so no query follows.
	  */
	 public void setEntitlementRuleDetailItemList(List aList) {
		 EntitlementRuleDetailItemList = aList;
		 EntitlementRuleDetailItemListLoaded = true;
	 }

	 /**
	  * A new record has no stored items, so no query runs. Otherwise all items whose detail key
	  * matches this record are fetched with no row limit (Integer.MAX_VALUE), and each gets this
	  * record as its parent so it need not load it again. A null result becomes an empty list, and
	  * the loaded flag is set either way.
	  */
	 protected void loadEntitlementRuleDetailItemList()	{


		 if (!isNewRecord())	{
			 String whereClause = getEntitlementRuleDetailItemListWhereClause();
			 Object[] arr = new Object[] { new YFCAttrType("EntitlementRuleDetailKey", YFCEntityDBHome.fixDBStringForPS(getEntitlement_Rule_Dtl_Key()), "String") };
			 EntitlementRuleDetailItemList = YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
			 for (Iterator i = EntitlementRuleDetailItemList.iterator(); i.hasNext(); ) {
				  YFS_Entitle_Rule_Dtl_Item o = (YFS_Entitle_Rule_Dtl_Item) i.next();
				  o.setEntitlementRuleDetail((YFS_Entitlement_Rule_Dtl) this);
			}
		 }
		 if (EntitlementRuleDetailItemList == null)	{
			 EntitlementRuleDetailItemList = new ArrayList();
		  }
		  EntitlementRuleDetailItemListLoaded = true;
	 }

	 /**
	  * Unlike the other where clauses, this one has no parentheses. Its single placeholder is
	  * bound to this record's detail key.
	  */
	 protected String getEntitlementRuleDetailItemListWhereClause() {
		 StringBuffer sbuf = new StringBuffer();
		 sbuf.append(" WHERE ");
		 sbuf.append("YFS_ENTITLE_RULE_DTL_ITEM.ENTITLEMENT_RULE_DTL_KEY=  ? ");
		 return sbuf.toString();
	 }


	/**
	 * Returns null for any relationship name, so no parent entity takes part in data security for
	 * this table.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		
		return null;
	}
	/**
	 * Delegates locking to the rule header, loading the header first if needed, so a detail locks
	 * through its header.
	 */
	public YFCEntity getLockingEntity() {
		YFS_Entitlement_Rule_HdrBase parentEntity = (YFS_Entitlement_Rule_HdrBase)(getEntitlementRule());
		return parentEntity.getLockingEntity();
	}


	/**
	 * Copy of the ExtnDataElement child from the last XML read, held in its own document. getXML
	 * writes it back out.
	 */
	private YFCElement aExtnDataElement = null;

	static {
	 // The six value columns (group id, domain id, attribute id, value, double and integer) map to
	 // the AttributeValue group; every other column lives on the root element.
	 attributeGroupMap.put(ENTITLEMENT_RULE_DTL_KEY  , NULL_XML_GROUP );
	 attributeGroupMap.put(ENTITLEMENT_RULE_HDR_KEY  , NULL_XML_GROUP );
	 attributeGroupMap.put(SEQUENCE_NO  , NULL_XML_GROUP );
	 attributeGroupMap.put(INCLUSION_FLAG  , NULL_XML_GROUP );
	 attributeGroupMap.put(SOURCE_TYPE  , NULL_XML_GROUP );
	 attributeGroupMap.put(CATEGORY_KEY  , NULL_XML_GROUP );
	 attributeGroupMap.put(ATTRIBUTE_GROUP_ID  , "AttributeValue" );
	 attributeGroupMap.put(ATTRIBUTE_DOMAIN_ID  , "AttributeValue" );
	 attributeGroupMap.put(ATTRIBUTE_ID  , "AttributeValue" );
	 attributeGroupMap.put(VALUE  , "AttributeValue" );
	 attributeGroupMap.put(DOUBLE_VALUE  , "AttributeValue" );
	 attributeGroupMap.put(INTEGER_VALUE  , "AttributeValue" );
	 attributeGroupMap.put(CREATETS  , NULL_XML_GROUP );
	 attributeGroupMap.put(MODIFYTS  , NULL_XML_GROUP );
	 attributeGroupMap.put(CREATEUSERID  , NULL_XML_GROUP );
	 attributeGroupMap.put(MODIFYUSERID  , NULL_XML_GROUP );
	 attributeGroupMap.put(CREATEPROGID  , NULL_XML_GROUP );
	 attributeGroupMap.put(MODIFYPROGID  , NULL_XML_GROUP );
	 attributeGroupMap.put(LOCKID  , NULL_XML_GROUP );
	}

	static {
	 // Mirrors attributeGroupMap entry for entry, so every column can be audited.
	 auditAttributeGroupMap.put(ENTITLEMENT_RULE_DTL_KEY  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(ENTITLEMENT_RULE_HDR_KEY  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(SEQUENCE_NO  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(INCLUSION_FLAG  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(SOURCE_TYPE  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(CATEGORY_KEY  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(ATTRIBUTE_GROUP_ID  , "AttributeValue" );

	 auditAttributeGroupMap.put(ATTRIBUTE_DOMAIN_ID  , "AttributeValue" );

	 auditAttributeGroupMap.put(ATTRIBUTE_ID  , "AttributeValue" );

	 auditAttributeGroupMap.put(VALUE  , "AttributeValue" );

	 auditAttributeGroupMap.put(DOUBLE_VALUE  , "AttributeValue" );

	 auditAttributeGroupMap.put(INTEGER_VALUE  , "AttributeValue" );

	 auditAttributeGroupMap.put(CREATETS  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(MODIFYTS  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(CREATEUSERID  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(MODIFYUSERID  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(CREATEPROGID  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(MODIFYPROGID  , NULL_XML_GROUP );

	 auditAttributeGroupMap.put(LOCKID  , NULL_XML_GROUP );

	}

	/**
	 * Does nothing for a null element or one without ExtnDataElement, so an earlier copy is kept.
	 * Otherwise the child is deep-imported into a new document, so later changes to the input
	 * element do not reach the copy.
	 */
	private void readExtnDataElement(YFCElement element) {
		 if (element == null)
				return;

		 YFCElement extnElement = element
					.getChildElement("ExtnDataElement");
		if (extnElement != null) {
				YFCDocument aDoc = YFCDocument.createDocument();
				YFCElement aElm = (YFCElement) aDoc.importNode(extnElement, true);
				aExtnDataElement = aElm;
			}

	}
	 private YFCElement getExtnDataElement() {
			return aExtnDataElement;
	}


	/**
	 * Applies only the attributes present on the element; absent ones leave their fields
	 * unchanged. Key and id strings map a null value to a single space, optional strings map null
	 * or empty to null, and numbers go through the typed getters. The six value columns are read
	 * only if the AttributeValue child exists. Operation sets the DB action and
	 * ValidateDeleteCascade sets the cascade check. Extension points run before and after, with
	 * this record as payload.
	 */
	public void setAttributes(YFCElement element) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this );

		if(element.hasAttribute(ENTITLEMENT_RULE_DTL_KEY)) {
				String Entitlement_Rule_Dtl_KeyValue = element.getAttribute(ENTITLEMENT_RULE_DTL_KEY);
				Entitlement_Rule_Dtl_KeyValue = Entitlement_Rule_Dtl_KeyValue==null ? " " : Entitlement_Rule_Dtl_KeyValue;
				setEntitlement_Rule_Dtl_Key(Entitlement_Rule_Dtl_KeyValue);
		}
		if(element.hasAttribute(ENTITLEMENT_RULE_HDR_KEY)) {
				String Entitlement_Rule_Hdr_KeyValue = element.getAttribute(ENTITLEMENT_RULE_HDR_KEY);
				Entitlement_Rule_Hdr_KeyValue = Entitlement_Rule_Hdr_KeyValue==null ? " " : Entitlement_Rule_Hdr_KeyValue;
				setEntitlement_Rule_Hdr_Key(Entitlement_Rule_Hdr_KeyValue);
		}
		if(element.hasAttribute(SEQUENCE_NO)) {
				long Sequence_NoValue = element.getLongAttribute(SEQUENCE_NO);
				setSequence_No(Sequence_NoValue);
		}
		if(element.hasAttribute(INCLUSION_FLAG)) {
				String Inclusion_FlagValue = element.getAttribute(INCLUSION_FLAG);
				Inclusion_FlagValue = Inclusion_FlagValue==null || Inclusion_FlagValue.length()==0  ? null : Inclusion_FlagValue;
				setInclusion_Flag(Inclusion_FlagValue);
		}
		if(element.hasAttribute(SOURCE_TYPE)) {
				String Source_TypeValue = element.getAttribute(SOURCE_TYPE);
				Source_TypeValue = Source_TypeValue==null || Source_TypeValue.length()==0  ? null : Source_TypeValue;
				setSource_Type(Source_TypeValue);
		}
		if(element.hasAttribute(CATEGORY_KEY)) {
				String Category_KeyValue = element.getAttribute(CATEGORY_KEY);
				Category_KeyValue = Category_KeyValue==null || Category_KeyValue.length()==0  ? null : Category_KeyValue;
				setCategory_Key(Category_KeyValue);
		}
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
				CreateuseridValue = CreateuseridValue==null ? " " : CreateuseridValue;
				setCreateuserid(CreateuseridValue);
		}
		if(element.hasAttribute(MODIFYUSERID)) {
				String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
				ModifyuseridValue = ModifyuseridValue==null ? " " : ModifyuseridValue;
				setModifyuserid(ModifyuseridValue);
		}
		if(element.hasAttribute(CREATEPROGID)) {
				String CreateprogidValue = element.getAttribute(CREATEPROGID);
				CreateprogidValue = CreateprogidValue==null ? " " : CreateprogidValue;
				setCreateprogid(CreateprogidValue);
		}
		if(element.hasAttribute(MODIFYPROGID)) {
				String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
				ModifyprogidValue = ModifyprogidValue==null ? " " : ModifyprogidValue;
				setModifyprogid(ModifyprogidValue);
		}
		if(element.hasAttribute(LOCKID)) {
				long LockidValue = element.getLongAttribute(LOCKID);
				setLockid(LockidValue);
		}
		YFCElement AttributeValueNode = element.getChildElement("AttributeValue");
		if(AttributeValueNode != null) {
		if(AttributeValueNode.hasAttribute(ATTRIBUTE_GROUP_ID)) {
				String Attribute_Group_IDValue = AttributeValueNode.getAttribute(ATTRIBUTE_GROUP_ID);
				Attribute_Group_IDValue = Attribute_Group_IDValue==null || Attribute_Group_IDValue.length()==0  ? null : Attribute_Group_IDValue;
				setAttribute_Group_ID(Attribute_Group_IDValue);
		}
		if(AttributeValueNode.hasAttribute(ATTRIBUTE_DOMAIN_ID)) {
				String Attribute_Domain_IdValue = AttributeValueNode.getAttribute(ATTRIBUTE_DOMAIN_ID);
				Attribute_Domain_IdValue = Attribute_Domain_IdValue==null || Attribute_Domain_IdValue.length()==0  ? null : Attribute_Domain_IdValue;
				setAttribute_Domain_Id(Attribute_Domain_IdValue);
		}
		if(AttributeValueNode.hasAttribute(ATTRIBUTE_ID)) {
				String Attribute_IdValue = AttributeValueNode.getAttribute(ATTRIBUTE_ID);
				Attribute_IdValue = Attribute_IdValue==null || Attribute_IdValue.length()==0  ? null : Attribute_IdValue;
				setAttribute_Id(Attribute_IdValue);
		}
		if(AttributeValueNode.hasAttribute(VALUE)) {
				String ValueValue = AttributeValueNode.getAttribute(VALUE);
				ValueValue = ValueValue==null || ValueValue.length()==0  ? null : ValueValue;
				setValue(ValueValue);
		}
		// Three cases apply. A value that isVoid rejects is parsed as a double, and exactly ""
		// clears the field. Any other text that isVoid accepts raises NumberFormatException with
		// the raw text between brackets.
		if(AttributeValueNode.hasAttribute(DOUBLE_VALUE)) {
			Double Double_ValueValue = null;
			if (!isVoid(AttributeValueNode.getAttribute(DOUBLE_VALUE))) 
				Double_ValueValue = new Double(AttributeValueNode.getDoubleAttribute(DOUBLE_VALUE));
			else if("".equals(AttributeValueNode.getAttribute(DOUBLE_VALUE)))
				Double_ValueValue = null;
			else
				throw new NumberFormatException("DoubleValue: [" + AttributeValueNode.getAttribute(DOUBLE_VALUE) + "]");
				setDouble_Value(Double_ValueValue);
		}
		// Same three cases as DoubleValue, parsed as a long.
		if(AttributeValueNode.hasAttribute(INTEGER_VALUE)) {
			Long Integer_ValueValue = null;
			if (!isVoid(AttributeValueNode.getAttribute(INTEGER_VALUE))) 
				Integer_ValueValue = new Long(AttributeValueNode.getLongAttribute(INTEGER_VALUE));
			else if("".equals(AttributeValueNode.getAttribute(INTEGER_VALUE)))
				Integer_ValueValue = null;
			else
				throw new NumberFormatException("IntegerValue: [" + AttributeValueNode.getAttribute(INTEGER_VALUE) + "]");
				setInteger_Value(Integer_ValueValue);
		}
		} 
		// The Operation value goes unchanged to setDBAction. readEntitlementRuleDetailItemListXML
		// later checks child items for the value "Delete".
		if(element.hasAttribute("Operation")) {
			setDBAction(element.getAttribute("Operation"));
		}
		if(element.hasAttribute("ValidateDeleteCascade")) {
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this );

	}


	/**
	 * Empty, because this table has no extended columns.
	 */
	public void setExtendedAttributes(YFCElement element) {
		
	}


	/**
	 * Copies every column through the getters and setters. The source may therefore lazily load,
	 * and this record gets a dirty bit for each value that differs. The context is taken only when
	 * the source has one. Timestamps are cloned so the two records do not share one timestamp
	 * object. Relations and item lists are not copied.
	 */
	public void copyFrom(YFS_Entitlement_Rule_DtlBase other) {
		YFCDBContext ctx = other.getDBContext();
		if(ctx != null)
			setDBContext(ctx);
		String Entitlement_Rule_Dtl_KeyValue = other.getEntitlement_Rule_Dtl_Key();
		setEntitlement_Rule_Dtl_Key(Entitlement_Rule_Dtl_KeyValue);
		String Entitlement_Rule_Hdr_KeyValue = other.getEntitlement_Rule_Hdr_Key();
		setEntitlement_Rule_Hdr_Key(Entitlement_Rule_Hdr_KeyValue);
		long Sequence_NoValue = other.getSequence_No();
		setSequence_No(Sequence_NoValue);
		String Inclusion_FlagValue = other.getInclusion_Flag();
		setInclusion_Flag(Inclusion_FlagValue);
		String Source_TypeValue = other.getSource_Type();
		setSource_Type(Source_TypeValue);
		String Category_KeyValue = other.getCategory_Key();
		setCategory_Key(Category_KeyValue);
		String Attribute_Group_IDValue = other.getAttribute_Group_ID();
		setAttribute_Group_ID(Attribute_Group_IDValue);
		String Attribute_Domain_IdValue = other.getAttribute_Domain_Id();
		setAttribute_Domain_Id(Attribute_Domain_IdValue);
		String Attribute_IdValue = other.getAttribute_Id();
		setAttribute_Id(Attribute_IdValue);
		String ValueValue = other.getValue();
		setValue(ValueValue);
		Double Double_ValueValue = other.getDouble_Value();
			setDouble_Value(Double_ValueValue);
		Long Integer_ValueValue = other.getInteger_Value();
			setInteger_Value(Integer_ValueValue);
		YTimestamp CreatetsValue = (YTimestamp) other.getCreatets();
		setCreatets(CreatetsValue == null ? null : (YTimestamp) CreatetsValue.clone());
		YTimestamp ModifytsValue = (YTimestamp) other.getModifyts();
		setModifyts(ModifytsValue == null ? null : (YTimestamp) ModifytsValue.clone());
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
	 * Sets only the identity columns: detail key, header key and sequence number.
	 * equals(YFCElement) relies on this to build a probe record from XML.
	 */
	public void setUniqueAttributes(YFCElement element) {
		if(element.hasAttribute(ENTITLEMENT_RULE_DTL_KEY)) {
				String Entitlement_Rule_Dtl_KeyValue = element.getAttribute(ENTITLEMENT_RULE_DTL_KEY);
				Entitlement_Rule_Dtl_KeyValue = Entitlement_Rule_Dtl_KeyValue==null ? " " : Entitlement_Rule_Dtl_KeyValue;
				setEntitlement_Rule_Dtl_Key(Entitlement_Rule_Dtl_KeyValue);
		}
		if(element.hasAttribute(ENTITLEMENT_RULE_HDR_KEY)) {
				String Entitlement_Rule_Hdr_KeyValue = element.getAttribute(ENTITLEMENT_RULE_HDR_KEY);
				Entitlement_Rule_Hdr_KeyValue = Entitlement_Rule_Hdr_KeyValue==null ? " " : Entitlement_Rule_Hdr_KeyValue;
				setEntitlement_Rule_Hdr_Key(Entitlement_Rule_Hdr_KeyValue);
		}
		if(element.hasAttribute(SEQUENCE_NO)) {
				long Sequence_NoValue = element.getLongAttribute(SEQUENCE_NO);
				setSequence_No(Sequence_NoValue);
		}
	}

	
	/**
	 * When both detail keys are non-null, they alone decide. Otherwise, if either side has a null
	 * header key and sequence 0, it has no identity and the result is false. Failing both, header
	 * key and sequence number must both match. Example: with null detail keys, header "H1" and
	 * sequence 2 on both sides gives true. Getters may trigger loadRest on either record.
	 */
	public boolean equals(Object o) {
		 if (o != null && o instanceof YFS_Entitlement_Rule_DtlBase) {
			 YFS_Entitlement_Rule_DtlBase other = (YFS_Entitlement_Rule_DtlBase) o;


			if (getEntitlement_Rule_Dtl_Key() != null && other.getEntitlement_Rule_Dtl_Key() != null) {
				 return equals(getEntitlement_Rule_Dtl_Key(), other.getEntitlement_Rule_Dtl_Key());
			}
			else if ((getEntitlement_Rule_Hdr_Key() == null && getSequence_No() == 0) || (other.getEntitlement_Rule_Hdr_Key() == null && other.getSequence_No() == 0))
				return false;

			return equals(getEntitlement_Rule_Hdr_Key(), other.getEntitlement_Rule_Hdr_Key())
&&				 equals(getSequence_No(), other.getSequence_No());

		 } else {
			 return false;
		 }
	 }


	/**
	 * Builds a new record from the element's identity attributes and compares it with
	 * equals(Object). The probe's detail key stays null when the element has none, so matching
	 * then falls back to header key and sequence.
	 */
	public boolean equals(YFCElement element) {
		YFS_Entitlement_Rule_Dtl other = YFS_Entitlement_Rule_Dtl.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}

	/**
	 * Uses the detail key's hash when the key is present, otherwise the identity hash from the
	 * superclass.
	 */
	public int hashCode() {
		
		if (getEntitlement_Rule_Dtl_Key() != null) {
			return (getEntitlement_Rule_Dtl_Key()).hashCode();
		}
		else {
			return super.hashCode();
		}
	}


	/**
	 * Uses EntitlementRuleDetail as the root element name.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, ENTITLEMENT_RULE_DTL_XMLNAME);
	}

	/**
	 * The before extension gets a content holder only when it is implemented. getMyXML writes the
	 * record's columns. With no template, the item list is always added but the header and
	 * category are not. With a template, only child elements named EntitlementRule, Category or
	 * EntitlementRuleDetailItemList add those relations, each shaped by its own template child,
	 * and this may trigger lazy loads.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCEPGetXMLContent epdata = null;
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata );
		}
		YFCElement retVal = doc.createElement(elementName);

		// Columns are written before any relation children are appended.
		getMyXML(retVal, template);
		if (template == null) {
 			 getEntitlementRuleDetailItemListXML(retVal, null);
		} else
		for (Iterator i =
			template.getChildren(); i.hasNext(); ) {
			YFCElement tmpNode =
				(YFCElement) i.next();
			String tagName = tmpNode.getTagName();
			// Tags other than the three relation names are ignored here; getMyXML handles
			// AttributeValue tags.
			if ("EntitlementRule".equals(tagName)) {
				getEntitlementRuleXML(retVal, tmpNode);
 			}
			else if ("Category".equals(tagName)) {
				getCategoryXML(retVal, tmpNode);
 			}
 			else if ("EntitlementRuleDetailItemList".equals(tagName))
 			{
 				 getEntitlementRuleDetailItemListXML(retVal, tmpNode);
 			}
		}
		// The extension copy is written when there is no template or when the template asks for
		// ExtnDataElement.
		if (getExtnDataElement() != null && (template == null || template.getChildElement("ExtnDataElement") != null))	{
				retVal.importNode(getExtnDataElement());
		}


// Creates the holder here if the before point was not implemented, so the after extension always
// gets one carrying the built element. The extension may replace the returned element through
// epdata.retVal.
if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
	if(epdata == null) {
		epdata = new YFCEPGetXMLContent(this, doc, template);
	}
	epdata.retVal = retVal;
	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata );
	retVal = epdata.retVal;
}
		return retVal;
	}


	/**
	 * Writes every root column and an AttributeValue child from this record, with no template,
	 * extensions or relations.
	 */
	public YFCElement basicGetXML(YFCDocument doc)  {
		YFCElement retVal = doc.createElement(ENTITLEMENT_RULE_DTL_XMLNAME);
		writeXML(retVal, null, null, this );
		writeXML(retVal, "AttributeValue", null, this );
		return retVal;
	}

	/**
	 * Produces the same output as basicGetXML but reads from getBaseCopy, a plain copy of this
	 * class; each writeXML call gets its own copy.
	 */
	public final YFCElement basicDBGetXML(YFCDocument doc)  {
		YFCElement retVal = doc.createElement(ENTITLEMENT_RULE_DTL_XMLNAME);
		writeXML(retVal, null, null, getBaseCopy() );
		writeXML(retVal, "AttributeValue", null, getBaseCopy() );
		return retVal;
	}

	/**
	 * Root columns follow the template's attributes. The AttributeValue child is written when
	 * there is no template, or once for each AttributeValue child in the template, using that
	 * child's attributes as its filter.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal, null, template, this );
		if (template == null) {
			writeXML(retVal, "AttributeValue", null, this );
		} else
		for (Iterator i =
			template.getChildren(); i.hasNext(); ) {
			YFCElement tmpNode =
				(YFCElement) i.next();
			String tagName = tmpNode.getTagName();
			if ("AttributeValue".equals(tagName))
			writeXML(retVal, "AttributeValue", tmpNode, this );
		}
	}

	/**
	 * Writes nothing when no header is found. Otherwise the header writes itself with this
	 * template under the name EntitlementRule and is appended.
	 */
	protected void getEntitlementRuleXML(YFCElement retVal, YFCElement template) {
		if(getEntitlementRule() == null)
			return;
		YFCElement child =
			getEntitlementRule().getXML(retVal.getOwnerDocument(), template, "EntitlementRule");
		retVal.appendChild(child);
	}

	/**
	 * Same as the header, for the category under the name Category.
	 */
	protected void getCategoryXML(YFCElement retVal, YFCElement template) {
		if(getCategory() == null)
			return;
		YFCElement child =
			getCategory().getXML(retVal.getOwnerDocument(), template, "Category");
		retVal.appendChild(child);
	}

	/**
	 * Always appends an EntitlementRuleDetailItemList element, even for an empty list.
	 * TotalNumberOfRecords is written when there is no template or when the template asks for it;
	 * for example, three items give TotalNumberOfRecords="3". Each item is written with the
	 * template's EntitlementRuleDetailItem child, or with null when there is no template.
	 */
	protected void getEntitlementRuleDetailItemListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("EntitlementRuleDetailItemList");
		retVal.appendChild(listChild);
		YFCElement EntitlementRuleDetailItem = template == null ? null : template.getChildElement("EntitlementRuleDetailItem", true);
		Collection col = getEntitlementRuleDetailItemList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords"))	{
		listChild.setAttribute("TotalNumberOfRecords", col.size());
	}
	for (Iterator i = col.iterator(); i.hasNext(); ) {
		// Items are cast to the item base class, so the list may hold only detail item records.
		YFS_Entitle_Rule_Dtl_ItemBase anObj = (YFS_Entitle_Rule_Dtl_ItemBase) i.next();
		YFCElement child = anObj.getXML(listChild.getOwnerDocument(), EntitlementRuleDetailItem, "EntitlementRuleDetailItem");
		listChild.appendChild(child);
	}
	}

	/**
	 * A missing template, or one with no attributes, includes every column; otherwise only the
	 * attributes the template names are included. With a null groupName the root columns are
	 * written: keys, sequence, stamps, ids and lock id whenever included, and the three optional
	 * strings only when non-null. With a group name, a child element of that name is appended; for
	 * AttributeValue, the six value columns are written when included and non-null. Values are
	 * read from obj, which may be a copy.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Entitlement_Rule_DtlBase obj) {
		YFCElement element = aElement;
		boolean includeAll = false;
		Map amap = (template==null)?null:template.getAttributes();
	if(amap == null || amap.size() == 0)
		includeAll = true;

		if(groupName == null) {

	if(includeAll || template.hasAttribute(ENTITLEMENT_RULE_DTL_KEY))
		element.setAttribute(ENTITLEMENT_RULE_DTL_KEY, obj.getEntitlement_Rule_Dtl_Key());
	if(includeAll || template.hasAttribute(ENTITLEMENT_RULE_HDR_KEY))
		element.setAttribute(ENTITLEMENT_RULE_HDR_KEY, obj.getEntitlement_Rule_Hdr_Key());
	if(includeAll || template.hasAttribute(SEQUENCE_NO))
		element.setAttribute(SEQUENCE_NO, obj.getSequence_No());
	if((includeAll || template.hasAttribute(INCLUSION_FLAG)) && null != obj.getInclusion_Flag())
		element.setAttribute(INCLUSION_FLAG, obj.getInclusion_Flag());
	if((includeAll || template.hasAttribute(SOURCE_TYPE)) && null != obj.getSource_Type())
		element.setAttribute(SOURCE_TYPE, obj.getSource_Type());
	if((includeAll || template.hasAttribute(CATEGORY_KEY)) && null != obj.getCategory_Key())
		element.setAttribute(CATEGORY_KEY, obj.getCategory_Key());
	if(includeAll || template.hasAttribute(CREATETS))
		element.setAttribute(CREATETS, obj.getCreatets());
	if(includeAll || template.hasAttribute(MODIFYTS))
		element.setAttribute(MODIFYTS, obj.getModifyts());
	if(includeAll || template.hasAttribute(CREATEUSERID))
		element.setAttribute(CREATEUSERID, obj.getCreateuserid());
	if(includeAll || template.hasAttribute(MODIFYUSERID))
		element.setAttribute(MODIFYUSERID, obj.getModifyuserid());
	if(includeAll || template.hasAttribute(CREATEPROGID))
		element.setAttribute(CREATEPROGID, obj.getCreateprogid());
	if(includeAll || template.hasAttribute(MODIFYPROGID))
		element.setAttribute(MODIFYPROGID, obj.getModifyprogid());
	if(includeAll || template.hasAttribute(LOCKID))
		element.setAttribute(LOCKID, obj.getLockid());
	} else {
			// The group element is appended before its attributes are set, so an AttributeValue
			// element appears even when all six values are null.
			YFCElement el = element.getOwnerDocument().
 			createElement(groupName);
			element.appendChild(el);
			element = el;
	if(groupName.equals("AttributeValue")) {
	if((includeAll || template.hasAttribute(ATTRIBUTE_GROUP_ID)) && null != obj.getAttribute_Group_ID())
		element.setAttribute(ATTRIBUTE_GROUP_ID, obj.getAttribute_Group_ID());
	if((includeAll || template.hasAttribute(ATTRIBUTE_DOMAIN_ID)) && null != obj.getAttribute_Domain_Id())
		element.setAttribute(ATTRIBUTE_DOMAIN_ID, obj.getAttribute_Domain_Id());
	if((includeAll || template.hasAttribute(ATTRIBUTE_ID)) && null != obj.getAttribute_Id())
		element.setAttribute(ATTRIBUTE_ID, obj.getAttribute_Id());
	if((includeAll || template.hasAttribute(VALUE)) && null != obj.getValue())
		element.setAttribute(VALUE, obj.getValue());
	if((includeAll || template.hasAttribute(DOUBLE_VALUE)) && null != obj.getDouble_Value())
		element.setAttribute(DOUBLE_VALUE, obj.getDouble_Value());
	if((includeAll || template.hasAttribute(INTEGER_VALUE)) && null != obj.getInteger_Value())
		element.setAttribute(INTEGER_VALUE, obj.getInteger_Value());
	}

		}

	}


	/**
	 * Clones this record first, so the returned object keeps the values from before the element
	 * was applied while this record takes the new ones. The relation readers then update this
	 * record's header, category and item list, and put the pre-change versions on the snapshot.
	 * Finally the extension data is copied.
	 */
	public final YFS_Entitlement_Rule_DtlBase basicReadXML(YFCElement element) {
		// Uses clone rather than getBaseCopy so the snapshot keeps the implementation class and
		// readXML can return it as YFS_Entitlement_Rule_Dtl.
		YFS_Entitlement_Rule_DtlBase retVal = (YFS_Entitlement_Rule_DtlBase) clone();
		setAttributes(element);
		readEntitlementRuleXML(element, retVal);
		readCategoryXML(element, retVal);
		readEntitlementRuleDetailItemListXML(element, retVal);
		readExtnDataElement(element);
		return retVal;
	}


	/**
	 * Returns the pre-change snapshot from basicReadXML. The after extension receives that
	 * snapshot along with this updated record.
	 */
	public YFS_Entitlement_Rule_Dtl readXML(YFCElement element) {
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
		}
		YFS_Entitlement_Rule_Dtl oldVal = (YFS_Entitlement_Rule_Dtl) basicReadXML(element);
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
	}

	public final void customReadXML(YFCElement element) {
	}

	/**
	 * Acts only when the element has an EntitlementRule child. With no current header
	 * (getEntitlementRule may query for one), a new header is read from the XML and linked. With
	 * an existing header, the header reads the XML in place and its returned snapshot goes to
	 * retVal. The snapshot thus shows the header as it was, while this record keeps the updated
	 * object.
	 */
	protected void readEntitlementRuleXML(YFCElement element, YFS_Entitlement_Rule_DtlBase retVal) {
		YFCElement EntitlementRuleElement = (YFCElement) element.
										getChildElement("EntitlementRule");
		if (EntitlementRuleElement != null)	{
			YFS_Entitlement_Rule_Hdr entitlementRule = getEntitlementRule();
			YFS_Entitlement_Rule_Hdr newEntitlementRule = null;
			if (entitlementRule == null) {
				 newEntitlementRule = YFS_Entitlement_Rule_Hdr.newInstance(getDBContext());
				 newEntitlementRule.readXML(EntitlementRuleElement);
 			 } else 	{
				 YFS_Entitlement_Rule_Hdr temp = entitlementRule.readXML(EntitlementRuleElement);
				 newEntitlementRule = entitlementRule;
				 retVal.entitlementRuleLoaded = true;
				 retVal.entitlementRule = temp;
 			 }
 			 setEntitlementRule(newEntitlementRule);
		  }
	}

	/**
	 * Same pattern as readEntitlementRuleXML, for the Category child.
	 */
	protected void readCategoryXML(YFCElement element, YFS_Entitlement_Rule_DtlBase retVal) {
		YFCElement CategoryElement = (YFCElement) element.
										getChildElement("Category");
		if (CategoryElement != null)	{
			YFS_Category category = getCategory();
			YFS_Category newCategory = null;
			if (category == null) {
				 newCategory = YFS_Category.newInstance(getDBContext());
				 newCategory.readXML(CategoryElement);
 			 } else 	{
				 YFS_Category temp = category.readXML(CategoryElement);
				 newCategory = category;
				 retVal.categoryLoaded = true;
				 retVal.category = temp;
 			 }
 			 setCategory(newCategory);
		  }
	}

 	/**
 	 * Merges child XML into the current item list. Each EntitlementRuleDetailItem element is
 	 * matched against stored (non-new) items with equals(YFCElement). A match reads the XML in
 	 * place, its snapshot goes to oldList and its key is remembered. An element with no match
 	 * becomes a new item linked to this record and is appended to newList.
 	 */
 	protected void readEntitlementRuleDetailItemListXML(YFCElement element, 
 		YFS_Entitlement_Rule_DtlBase retVal){

 		YFCElement EntitlementRuleDetailItemListElement =
 		(YFCElement) element.getChildElement("EntitlementRuleDetailItemList");
 		if (EntitlementRuleDetailItemListElement != null){
 			// When Reset is true, stored items the XML does not name are removed; without it, only
 			// items whose DB action is Delete are removed.
 			boolean resetFlag =
 			EntitlementRuleDetailItemListElement.getBooleanAttribute("Reset");
 			List deletedItems = resetFlag ? new ArrayList() : null;
 			List newList = getEntitlementRuleDetailItemList();
 			List oldList = new ArrayList();
 			Set oldKeySet = new HashSet();
 			for (Iterator i = EntitlementRuleDetailItemListElement.
									getChildren(); i.hasNext(); ) {
 				YFCElement EntitlementRuleDetailItemElement =
 				(YFCElement) i.next();
 				// Sets the key on the input element itself, so the caller's XML changes, and both
 				// matching and new items see this record's detail key.
 				EntitlementRuleDetailItemElement.setAttribute("EntitlementRuleDetailKey", getEntitlement_Rule_Dtl_Key());
 				if (EntitlementRuleDetailItemElement.getTagName().
 									equals("EntitlementRuleDetailItem")) {
 					YFS_Entitle_Rule_Dtl_Item EntitlementRuleDetailItem = null;
 					for (Iterator j = newList.iterator(); j.hasNext(); ) {
 						YFS_Entitle_Rule_Dtl_Item temp = (YFS_Entitle_Rule_Dtl_Item) j.next();
 						// New items are skipped, so the XML can match only rows that already
 						// exist; an item created earlier in this same loop is never matched.
 						if (!temp.isNewRecord() &&
 											temp.equals(EntitlementRuleDetailItemElement)) {
 							EntitlementRuleDetailItem = temp;
 							break;
 						}
 		 			}
 					if (EntitlementRuleDetailItem != null)	{
 						oldList.add(EntitlementRuleDetailItem.readXML(
 																EntitlementRuleDetailItemElement));
 						// The key set lets the second pass tell which stored items the XML named.
 						oldKeySet.add(EntitlementRuleDetailItem.getPrimaryKey());
 					} else 	{
 						// An unmatched element becomes a new item, linked back to this record
 						// before it reads its XML.
 						EntitlementRuleDetailItem = YFS_Entitle_Rule_Dtl_Item.newInstance(getDBContext());
 						EntitlementRuleDetailItem.setEntitlementRuleDetail((YFS_Entitlement_Rule_Dtl)this);
 						EntitlementRuleDetailItem.readXML(EntitlementRuleDetailItemElement);
 						newList.add(EntitlementRuleDetailItem);
 					}
 				}
 			}

 			// Go through and check validity of each element
 			for (Iterator i = newList.iterator(); i.hasNext(); ) {
 				// Worked example: stored items A and B, with XML naming A and a new C. With Reset
 				// true, B is removed and put on the deleted list, newList is A and C, and the
 				// snapshot list holds A's snapshot plus B. Without Reset, newList is A, B and C,
 				// and an item is removed only if its DB action is Delete.
 				YFS_Entitle_Rule_Dtl_Item temp = (YFS_Entitle_Rule_Dtl_Item) i.next();
 				// Every item in the list, new or stored, is validated as Entitle_Rule_Dtl_Item,
 				// including items about to be removed.
 				temp.validateYFCEntity("Entitle_Rule_Dtl_Item");
 				if (!temp.isNewRecord() &&
 					!oldKeySet.contains(temp.getPrimaryKey()) ) {
 					// We have a resetChild
 					if (resetFlag) {
 						// Removing through the iterator keeps the loop valid. deletedItems is
 						// non-null here because Reset created it.
 						i.remove();
 						deletedItems.add(temp);
 					}
 					// Stored items the XML did not name go into the snapshot list as they are,
 					// since they were not changed.
 					oldList.add(temp);
 				}

 				// Runs only without Reset, so with Reset an item marked Delete in the XML stays in
 				// the list.
 				if (!resetFlag &&
 					"Delete".equals(temp.getDBAction())) {
 					i.remove();
 					// Created on first need, so the list stays null when nothing is deleted.
 					if (deletedItems == null) {
 						deletedItems = new ArrayList();
 					}
 					deletedItems.add(temp);
 				}

 			} //  end for ()

 			// Replaces any earlier deleted list; it stays null when nothing was removed and Reset
 			// was false.
 			deletedEntitlementRuleDetailItemList = deletedItems;
 			// The snapshot gets the old versions and this record gets the merged list, both marked
 			// loaded.
 			retVal.setEntitlementRuleDetailItemList(oldList);
 			setEntitlementRuleDetailItemList(newList);
 		}

 	}

	/**
	 * Maps an XML attribute name to the column value, boxing the long columns (SequenceNo, Lockid)
	 * as Long. Unknown names give null, and getters may call loadRest.
	 */
	public Object getAttrForXMLName(String attrName) {
		if(ENTITLEMENT_RULE_DTL_KEY.equals(attrName))
			return getEntitlement_Rule_Dtl_Key();
		else 
		if(ENTITLEMENT_RULE_HDR_KEY.equals(attrName))
			return getEntitlement_Rule_Hdr_Key();
		else 
		if(SEQUENCE_NO.equals(attrName))
			return getSequence_No();
		else 
		if(INCLUSION_FLAG.equals(attrName))
			return getInclusion_Flag();
		else 
		if(SOURCE_TYPE.equals(attrName))
			return getSource_Type();
		else 
		if(CATEGORY_KEY.equals(attrName))
			return getCategory_Key();
		else 
		if(ATTRIBUTE_GROUP_ID.equals(attrName))
			return getAttribute_Group_ID();
		else 
		if(ATTRIBUTE_DOMAIN_ID.equals(attrName))
			return getAttribute_Domain_Id();
		else 
		if(ATTRIBUTE_ID.equals(attrName))
			return getAttribute_Id();
		else 
		if(VALUE.equals(attrName))
			return getValue();
		else 
		if(DOUBLE_VALUE.equals(attrName))
			return (Double) getDouble_Value();
		else 
		if(INTEGER_VALUE.equals(attrName))
			return (Long) getInteger_Value();
		else 
		if(CREATETS.equals(attrName))
			return getCreatets();
		else 
		if(MODIFYTS.equals(attrName))
			return getModifyts();
		else 
		if(CREATEUSERID.equals(attrName))
			return getCreateuserid();
		else 
		if(MODIFYUSERID.equals(attrName))
			return getModifyuserid();
		else 
		if(CREATEPROGID.equals(attrName))
			return getCreateprogid();
		else 
		if(MODIFYPROGID.equals(attrName))
			return getModifyprogid();
		else 
		if(LOCKID.equals(attrName))
			return getLockid();
		else
			return null;
	}

	/**
	 * Assigns through the typed setters, so dirty bits and events apply. SequenceNo and Lockid are
	 * set only when the value is a Long and ignored for other types. Other columns are cast
	 * directly, so a wrong type raises ClassCastException. A null clears DoubleValue and
	 * IntegerValue, and unknown names are ignored.
	 */
	public void setAttrForXMLName(String attrName, Object o) {
		if(ENTITLEMENT_RULE_DTL_KEY.equals(attrName))
			setEntitlement_Rule_Dtl_Key((String)o);
		else 
		if(ENTITLEMENT_RULE_HDR_KEY.equals(attrName))
			setEntitlement_Rule_Hdr_Key((String)o);
		else 
		if(SEQUENCE_NO.equals(attrName) && (o instanceof Long))
			setSequence_No(((Long) o).longValue());
		else 
		if(INCLUSION_FLAG.equals(attrName))
			setInclusion_Flag((String)o);
		else 
		if(SOURCE_TYPE.equals(attrName))
			setSource_Type((String)o);
		else 
		if(CATEGORY_KEY.equals(attrName))
			setCategory_Key((String)o);
		else 
		if(ATTRIBUTE_GROUP_ID.equals(attrName))
			setAttribute_Group_ID((String)o);
		else 
		if(ATTRIBUTE_DOMAIN_ID.equals(attrName))
			setAttribute_Domain_Id((String)o);
		else 
		if(ATTRIBUTE_ID.equals(attrName))
			setAttribute_Id((String)o);
		else 
		if(VALUE.equals(attrName))
			setValue((String)o);
		else 
		if(DOUBLE_VALUE.equals(attrName)) {
			if(o == null)
				setDouble_Value(null);
			setDouble_Value((Double) o);
		}
		else 
		if(INTEGER_VALUE.equals(attrName)) {
			if(o == null)
				setInteger_Value(null);
			else
			setInteger_Value((Long) o);
		}
		else 
		if(CREATETS.equals(attrName))
			setCreatets((YTimestamp)o);
		else 
		if(MODIFYTS.equals(attrName))
			setModifyts((YTimestamp)o);
		else 
		if(CREATEUSERID.equals(attrName))
			setCreateuserid((String)o);
		else 
		if(MODIFYUSERID.equals(attrName))
			setModifyuserid((String)o);
		else 
		if(CREATEPROGID.equals(attrName))
			setCreateprogid((String)o);
		else 
		if(MODIFYPROGID.equals(attrName))
			setModifyprogid((String)o);
		else 
		if(LOCKID.equals(attrName) && (o instanceof Long))
			setLockid(((Long) o).longValue());
	}

	/**
	 * Java type of each column by XML name, or null for an unknown name. getMyAudit writes its
	 * toString, for example "class java.lang.Long" for SequenceNo.
	 */
	public static Class getAttributeType(String attrName) {
		if(ENTITLEMENT_RULE_DTL_KEY.equals(attrName))
			return String.class;		else 
		if(ENTITLEMENT_RULE_HDR_KEY.equals(attrName))
			return String.class;		else 
		if(SEQUENCE_NO.equals(attrName))
			return Long.class;
		else 
		if(INCLUSION_FLAG.equals(attrName))
			return String.class;		else 
		if(SOURCE_TYPE.equals(attrName))
			return String.class;		else 
		if(CATEGORY_KEY.equals(attrName))
			return String.class;		else 
		if(ATTRIBUTE_GROUP_ID.equals(attrName))
			return String.class;		else 
		if(ATTRIBUTE_DOMAIN_ID.equals(attrName))
			return String.class;		else 
		if(ATTRIBUTE_ID.equals(attrName))
			return String.class;		else 
		if(VALUE.equals(attrName))
			return String.class;		else 
		if(DOUBLE_VALUE.equals(attrName))
			return Double.class;
		else 
		if(INTEGER_VALUE.equals(attrName))
			return Long.class;
		else 
		if(CREATETS.equals(attrName))
			return YTimestamp.class;
		else 
		if(MODIFYTS.equals(attrName))
			return YTimestamp.class;
		else 
		if(CREATEUSERID.equals(attrName))
			return String.class;		else 
		if(MODIFYUSERID.equals(attrName))
			return String.class;		else 
		if(CREATEPROGID.equals(attrName))
			return String.class;		else 
		if(MODIFYPROGID.equals(attrName))
			return String.class;		else 
		if(LOCKID.equals(attrName))
			return Long.class;
		else
			return null;
	}

/**
 * Returns the record unchanged; no filtering is applied for this table.
 */
public YFS_Entitlement_Rule_Dtl applyRecordFilter(YFCDBContext yfcdbcontext, YFS_Entitlement_Rule_Dtl anObject) {
			return anObject;
	}


	/**
	 * Object.clone copies every field shallowly, then cloneFields gives the copy its own BitSets
	 * and timestamps. Relation caches and item lists stay shared with this record. Returns null if
	 * cloning is refused.
	 */
	public Object clone() {
		try {
			YFS_Entitlement_Rule_DtlBase obj = (YFS_Entitlement_Rule_DtlBase) super.clone();
			// Deep-copy the flags and field values
			cloneFields(obj);
			return obj;
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * Builds a plain instance of this base class, not the implementation class, with the same
	 * new-record state, context and column values. Its relation caches start unloaded.
	 */
	public final YFS_Entitlement_Rule_DtlBase getBaseCopy() {
		YFS_Entitlement_Rule_DtlBase obj = new YFS_Entitlement_Rule_DtlBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		return obj;
	}

	/**
	 * Strings and boxed numbers are shared because they cannot change. The bit sets and timestamps
	 * are cloned so that changes on one record do not show on the other.
	 */
	private final void cloneFields(YFS_Entitlement_Rule_DtlBase obj) {
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.entitlement_Rule_Dtl_Key = entitlement_Rule_Dtl_Key;
		obj.entitlement_Rule_Hdr_Key = entitlement_Rule_Hdr_Key;
		obj.sequence_No = sequence_No;
		obj.inclusion_Flag = inclusion_Flag;
		obj.source_Type = source_Type;
		obj.category_Key = category_Key;
		obj.attribute_Group_ID = attribute_Group_ID;
		obj.attribute_Domain_Id = attribute_Domain_Id;
		obj.attribute_Id = attribute_Id;
		obj.value = value;
		obj.double_Value = double_Value;
		obj.integer_Value = integer_Value;
		obj.createts = (createts == null) ? null : (YTimestamp)createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp)modifyts.clone();
		obj.createuserid = createuserid;
		obj.modifyuserid = modifyuserid;
		obj.createprogid = createprogid;
		obj.modifyprogid = modifyprogid;
		obj.lockid = lockid;
	}


	/**
	 * Runs the before extensions, then the DB home update, then the after extensions. An exception
	 * from the update skips the after point.
	 */
	public void update() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this );


		YFS_Entitlement_Rule_DtlDBHome.getInstance().update(getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this );

	}

	/**
	 * Same sequence around the DB home's recursive update.
	 */
	public void updateRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this );


		YFS_Entitlement_Rule_DtlDBHome.getInstance().updateRecursive(getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this );

	}


	/**
	 * Calls the DB home directly, with no extension points.
	 */
	public void updateNoCheck() {

		YFS_Entitlement_Rule_DtlDBHome.getInstance().updateNoCheck(getDBContext(), this);

	}


	/**
	 * Runs extension points around the DB home insert.
	 */
	public void insert() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this );


		YFS_Entitlement_Rule_DtlDBHome.getInstance().insert(getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this );

	}


	/**
	 * Also runs the beforeInsert data-security extensions, after the before point and before the
	 * row is written.
	 */
	public void insertNoKeyGen() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this );

		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");

		YFS_Entitlement_Rule_DtlDBHome.getInstance().insertNoKeyGen(getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this );

	}


	/**
	 * validateDelete runs after the before point and before rows are removed, so its extension
	 * points see the record while it is still stored.
	 */
	public void deleteRecursive() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this );

		validateDelete();
		YFS_Entitlement_Rule_DtlDBHome.getInstance().deleteRecursive(getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this );

	}


	/**
	 * Runs no extension points and no validation.
	 */
	public void deleteNoCheck() {

		YFS_Entitlement_Rule_DtlDBHome.getInstance().deleteNoCheck(getDBContext(), this);

	}


	/**
	 * Unlike deleteRecursive, this does not call validateDelete.
	 */
	public void delete() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this );


		YFS_Entitlement_Rule_DtlDBHome.getInstance().delete(getDBContext(), this);

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this );
	}


	/**
	 * Only fires the validate-delete extension points; any delete check lives in the extensions
	 * registered for them.
	 */
	public void validateDelete() throws YFCDBException {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this );

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this );
	}


 
	 /**
	  * Builds an audit detail element with AuditType EntitlementRuleDetail. With bAuditAllAttr,
	  * every audit attribute is listed; otherwise only those changed since the AuditCheckpoint
	  * checkpoint. If none apply, the bare element is returned. Otherwise IDs holds the header key
	  * and sequence number, and Attributes gets one entry per audited name with its new value,
	  * data type, the old value when non-null, and the modification type when given.
	  */
	 public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType,
						boolean bAuditAllAttr) {
		 // The local value shadows the value field; here it is only an XML attribute name.
		 final String name	= "Name", dataType = "DataType", value = "Value";
		 String elementName = sElementName;
		 String[] sAuditedAttr = null;

		 // The full audit set also filters the changed names below.
		 Set/*<String>*/ cFullAuditedAttr = getAuditXMLAttributeNames();
		 if (bAuditAllAttr) {
			 Set/*<String>*/ cAuditedAttr = cFullAuditedAttr;
			 sAuditedAttr = new String[cAuditedAttr.size()];
			 cAuditedAttr.toArray(sAuditedAttr);
		} else {
			 // Only attributes changed since the audit checkpoint
			 Set/*<String>*/ cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
			 sAuditedAttr = new String[cAuditedAttr.size()];
			 cAuditedAttr.toArray(sAuditedAttr);
		}

		 if (YFCCommon.isVoid(elementName)) {
			 elementName = "AuditDetail";
		}

		 YFCElement eAuditDetail = doc.createElement(elementName);
		 eAuditDetail.setAttribute("AuditType", "EntitlementRuleDetail");
		 
		 
		 
		 if ((sAuditedAttr == null) || sAuditedAttr.length == 0) {
			 return eAuditDetail;
		}
		 YFCElement ids = eAuditDetail.createChild("IDs");
		 YFCElement id = null;				
		 //	Create 'ID' elements
		 

		 id = ids.createChild("ID");
		 id.setAttribute(name, ENTITLEMENT_RULE_HDR_KEY);
		 // getValue(String) is the inherited lookup by name, not this class's getValue().
		 // String.valueOf turns a null into the text "null".
		 id.setAttribute(value, String.valueOf((Object) getValue(ENTITLEMENT_RULE_HDR_KEY)));
		 id.setAttribute(dataType, getAttributeType(ENTITLEMENT_RULE_HDR_KEY).toString());
		 			
		 id = ids.createChild("ID");
		 id.setAttribute(name, SEQUENCE_NO);
		 id.setAttribute(value, String.valueOf((Object) getValue(SEQUENCE_NO)));
		 id.setAttribute(dataType, getAttributeType(SEQUENCE_NO).toString());
		 

         // Create the 'Attribute' elements
		 YFCElement attributes = eAuditDetail.createChild("Attributes");
		 for (int i = 0; i < sAuditedAttr.length; i++) {
			 String sAttr = sAuditedAttr[i];
			 // Skips names outside the audit map, which can come from the changed-attribute set.
			 if (cFullAuditedAttr.contains(sAttr)) {
				 YFCElement attribute = attributes.createChild("Attribute");
				 Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
				 if (sOldVal != null) {
					 // The old value comes from the AuditCheckpoint state; an attribute without
					 // one gets no OldValue attribute.
					 attribute.setAttribute("OldValue",  String.valueOf(sOldVal));
				}
				 attribute.setAttribute("NewValue", String.valueOf((Object) getValue(sAttr)));
				 if (!YFCCommon.isVoid(sModificationType)) {
					 attribute.setAttribute("ModificationType", sModificationType);
				}
				 attribute.setAttribute("DataType", getAttributeType(sAttr).toString());
				 // Names starting with Extn lose their first five characters and are marked
				 // Extended="Y". No name in this class's audit map starts that way.
				 if (sAttr.startsWith("Extn")) {
					 sAttr = sAttr.substring(5);
					 attribute.setAttribute("Extended", "Y");
				}
				 attribute.setAttribute(name, sAttr);
			}
		}
		 return eAuditDetail;
	}

	/**
	 * Delegates to the inherited changed-attribute lookup for the given checkpoint.
	 */
	public Set getChangedAttributesForAudit(String sCheckPointId) {
		return getChangedAttributes(sCheckPointId);

	}

	/**
	 * bAuditGenearated starts false and nothing sets it, so the method returns false and the
	 * CustomAuditDetails element is never appended.
	 */
	public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr) {
		String elementName = sElementName;
		boolean bAuditGenearated = false;

		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");

		if(YFCCommon.isVoid(elementName)) {
			elementName = "AuditDetail";
		}

		if(bAuditGenearated)
			retVal.appendChild(el);
		return bAuditGenearated;

	}

	public boolean isAudited() {
		return true;
	}

	/**
	 * Returns an empty array rather than null, since this table has no audit references.
	 */
	public String[] getAuditReferences() {
		return new String[0];

	}

	/**
	 * An empty EntitlementRuleDetail template has no attributes or children, so getXML writes
	 * every root column but no AttributeValue child, no extension data and no relations. The
	 * element is named Purge and tagged with the table code. It is built before the DB home purge,
	 * so it holds the values as they were, and it is appended to retVal afterwards.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this );
		YFCElement template = doc.createElement(ENTITLEMENT_RULE_DTL_XMLNAME);
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName", getTableCode());
		YFS_Entitlement_Rule_DtlDBHome.getInstance().purge(getDBContext(), this);
		retVal.appendChild(ePurge);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this );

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
	 * Hands this record to the DB home to fill the columns not yet loaded. Every getter and setter
	 * calls it lazily on stored records.
	 */
	protected void loadRest() {
		YFS_Entitlement_Rule_DtlDBHome.getInstance().loadRest(this);
	}

	/**
	 * Strings no longer than YFCEntity.internThreshold are interned, so equal values can share one
	 * instance. User and program ids are interned whatever their length, and numbers and
	 * timestamps are left alone.
	 */
	public void internStrings() {
		 if(entitlement_Rule_Dtl_Key != null && entitlement_Rule_Dtl_Key.length()<=YFCEntity.internThreshold)
			 entitlement_Rule_Dtl_Key  = entitlement_Rule_Dtl_Key.intern();
		 if(entitlement_Rule_Hdr_Key != null && entitlement_Rule_Hdr_Key.length()<=YFCEntity.internThreshold)
			 entitlement_Rule_Hdr_Key  = entitlement_Rule_Hdr_Key.intern();
		 if(inclusion_Flag != null && inclusion_Flag.length()<=YFCEntity.internThreshold)
			 inclusion_Flag  = inclusion_Flag.intern();
		 if(source_Type != null && source_Type.length()<=YFCEntity.internThreshold)
			 source_Type  = source_Type.intern();
		 if(category_Key != null && category_Key.length()<=YFCEntity.internThreshold)
			 category_Key  = category_Key.intern();
		 if(attribute_Group_ID != null && attribute_Group_ID.length()<=YFCEntity.internThreshold)
			 attribute_Group_ID  = attribute_Group_ID.intern();
		 if(attribute_Domain_Id != null && attribute_Domain_Id.length()<=YFCEntity.internThreshold)
			 attribute_Domain_Id  = attribute_Domain_Id.intern();
		 if(attribute_Id != null && attribute_Id.length()<=YFCEntity.internThreshold)
			 attribute_Id  = attribute_Id.intern();
		 if(value != null && value.length()<=YFCEntity.internThreshold)
			 value  = value.intern();
		 if(createuserid != null)
			 createuserid  = createuserid.intern();
		 if(modifyuserid != null)
			 modifyuserid  = modifyuserid.intern();
		 if(createprogid != null)
			 createprogid  = createprogid.intern();
		 if(modifyprogid != null)
			 modifyprogid  = modifyprogid.intern();
	}

	/**
	 * The batch calls use the given ctx rather than the record's own context.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Entitlement_Rule_DtlDBHome.getInstance().addToBatch(ctx, this);
	}

	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Entitlement_Rule_DtlDBHome.getInstance().executeBatch(ctx, this);
	}

	/**
	 * Fixed estimate of 886 for IObjectSize cache accounting, the same for every record whatever
	 * its strings hold.
	 */
	public int getObjectSize() { 
		int size = 0; 
		size += 886; 
		return size; 
	} 
	
	/**
    *  Unset Created  time stamp: CREATETS,
    *  Unset Create user ID: CREATEUSERID,
    *  Unset Create program ID: CREATEPROGID,
    *  Unset Last updated time stamp: MODIFYTS,
    *  Unset Last updated user ID: MODIFYUSERID,
    *  Unset Last updated program ID: MODIFYPROGID,
    */
	protected void unsetDBHKFields(){

		// Acts only when the switch read at class load is on; otherwise the fields are kept.
		// Clearing loaded bits 12 to 17 makes the next get on a stored record call loadRest. Dirty
		// bits are not touched.
		if(!bUnsetDBHKFieldsForTable)
			return;

		// Unset Last updated user ID
		modifyuserid = null;
		loadedFlags.clear(15);
		// Unset Last updated program ID
		modifyprogid = null;
		loadedFlags.clear(17);
		// Unset Create user ID
		createuserid = null;
		loadedFlags.clear(14);
		// Unset Create program ID
		createprogid = null;
		loadedFlags.clear(16);
		// Unset Last updated time stamp
		modifyts = null;
		loadedFlags.clear(13);
		// Unset Created  time stamp
		createts = null;
		loadedFlags.clear(12);
	}

	/**
	 *  load the rest flags(if required) for the fields 
	 *  which are not loaded and needs to be unset, 
	 *  if YFS Environment property yfs.unset.dbhk.fields is set.
	 */
	protected void loadRestIfDBHKFieldsNotSet(){
		// Loads all remaining columns only when the switch is on; without it, nothing happens.
		if(bUnsetDBHKFieldsForTable) {
			this.loadRest();
		}
	}
}
