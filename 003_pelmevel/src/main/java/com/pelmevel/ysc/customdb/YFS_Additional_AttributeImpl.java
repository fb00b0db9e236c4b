/*
 * Extends the additional-attribute record with a lazily resolved master attribute, value reading
 * by data type, field-based equality and population of its identifying fields from an XML element.
 * The master attribute is looked up once through the "YSC" transaction cache, keyed by
 * organization code, domain ID, group ID and name, and then cached on the instance.
 * getAssignedValue and getAttrAllowedValue both depend on that lookup. equals(YFCElement) fills a
 * temporary instance through setUniqueAttributes and then compares it using the same field rules
 * as equals(Object).
 */
package com.pelmevel.ysc.customdb;

import static com.pelmevel.yfc.core.YFCObject.isVoid;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Attr_Allowed_Value;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCTransactionContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Map;

//Begin-AutodocProtect-JavaBeans
//End-AutodocProtect-JavaBeans
/**
 * The YFS_Additional_Attribute db class
 */
//Begin-AutodocProtect-IntervalDataClass
//End-AutodocProtect-IntervalDataClass
// Yantra Object - BEGIN
// TEMPLATE-CODEGEN-IGNORE-BEGIN
// TEMPLATE-CODEGEN-IGNORE-END
//Yantra:Object YantraSubClass="true" TableName="YFS_Additional_Attribute"
public class YFS_Additional_AttributeImpl extends YFS_Additional_Attribute {
	//Yantra:Object-Interface-Start
	//Yantra:Object-Interface-End

	// Begin Databound Attribute : masterAttribute Section
	boolean masterAttributeLoaded = false;
	/**
	 * Holds the resolved master; null is a valid loaded result, so the separate loaded flag, not
	 * null, decides whether a lookup is still needed.
	 */
	protected YFS_Attribute masterAttribute = null;

	/**
	 * Gets whether or not the "masterAttribute" attribute has been loaded.
	 * @return   boolean  "true" if "masterAttribute" is loaded.
	 */
	public boolean isMasterAttributeLoaded() {
		return masterAttributeLoaded;
	}
	/**
	 * This method returns the attribute master,the related master from YFS_attribute
	 * @return   YFS_Attribute  master attribute 
	 */
	@Override
	public YFS_Attribute getMasterAttribute() {
		// The lookup runs at most once per instance, because setMasterAttribute sets the flag even
		// when it stores null; later calls return the cached value.
		if (!masterAttributeLoaded) {
			loadmasterAttribute();
		}
		return masterAttribute;
	}
	/**
	 * This method sets the attribute master,the related master from YFS_attribute
	 * @return   void
	 */
	
	public void setMasterAttribute(YFS_Attribute aValue) {
		masterAttribute = aValue;
		masterAttributeLoaded = true;
	}
	/**
	 * The organization code comes from the item if there is one, otherwise from the category. If
	 * either source or any of the three keys is void, null is stored, which still marks the master
	 * as loaded.
	 */
	protected void loadmasterAttribute() {
		String sOrgCode = "";
		if(getItem() != null) {
			sOrgCode = getItem().getOrganization_Code();
		} else if(getCategory() != null) {
			sOrgCode = getCategory().getOrganization_Code();
		}
		if (YFCCommon.isVoid(getAttribute_Domain_ID()) || YFCCommon.isVoid(getAttribute_Group_ID()) || YFCCommon.isVoid(getName()) || YFCCommon.isVoid(sOrgCode)) {
			setMasterAttribute(null);
		} else {
			// The cast assumes the DB context is a YFSContext, and the cache is shared by the
			// whole transaction, so repeated records with the same keys reuse a single lookup.
			YSCTransactionCache oYSCTransCache = (YSCTransactionCache) ((YFSContext) getDBContext()).getTransactionCache("YSC");
			setMasterAttribute(oYSCTransCache.getAttribute((YFSContext) getDBContext(), sOrgCode, getAttribute_Domain_ID(), getAttribute_Group_ID(), getName()));
		}
	}

	/**
	 * Callers must bind the four placeholders in this order: attribute ID, domain ID, group ID,
	 * organization code.
	 */
	protected String getMasterAttributeWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ATTRIBUTE.ATTRIBUTE_ID = ?");
		sbuf.append(" AND YFS_ATTRIBUTE.ATTRIBUTE_DOMAIN_ID = ?");
		sbuf.append(" AND YFS_ATTRIBUTE.ATTRIBUTE_GROUP_ID = ?");
		sbuf.append(" AND YFS_ATTRIBUTE.ORGANIZATION_CODE = ?");
		sbuf.append(')');
		return sbuf.toString();
	}
	// this method returns the assigned value; for decimal and integer master attributes
	// it is taken from the field matching the data type
	public String getAssignedValue() {
		// For a DECIMAL master with Double_Value 2.5, the result is "2.5" and Value is ignored; a
		// null Double_Value gives "". Any other data type, or no master, returns Value.
		String value = this.getValue();
		if (this.getMasterAttribute() != null) {
			if (this.getMasterAttribute().getData_Type().equals("DECIMAL")) {
				value = (this.getDouble_Value() == null) ? "" : this.getDouble_Value().toString();
			} else if (this.getMasterAttribute().getData_Type().equals("INTEGER")) {
				value = (this.getInteger_Value() == null) ? "" : this.getInteger_Value().toString();
			}
		}
		return value;
	}

	// End Databound Attribute : masterAttribute Section
	
	// Begin Operations/ Methods Section
	//Yantra:Object-Operations-Start
	//Yantra:Objects-Operation Name="equals" Type="boolean" Tag="Object obj"
	// Begin equals
	@Override
	public boolean equals(Object o) {
		// An identity or base-class match wins before the agent check, so that check can only turn
		// a content match into false.
		if (super.equals(o)) {
			return true;
		}

		// When the thread's context reports the agent Change_Data_Import, content comparison is
		// skipped, so two distinct records are never equal.
		YFSContext sharedContext = YFCTransactionContext.getInstance().get();
		if (sharedContext != null) {
			Map<String, String> appCtxInfo = sharedContext.getAppContextInfoMap();
			String agentName = appCtxInfo.get("Agent");

			if (!YFCObject.isVoid(agentName) && agentName.equals("Change_Data_Import")) {

				return false;
			}
		}
		YFS_Additional_Attribute other = (YFS_Additional_Attribute) o;
		// If either side has all eight fields null, it is treated as blank and matches nothing;
		// two fresh, empty instances therefore compare unequal.
		if ((getParent_Table() == null && getParent_Key() == null && getName() == null && getAttribute_Group_ID() == null && getAttribute_Domain_ID() == null && getValue() == null && getInteger_Value() == null && getDouble_Value() == null)
				|| (other.getParent_Table() == null && other.getParent_Key() == null && other.getName() == null && other.getAttribute_Group_ID() == null && other.getAttribute_Domain_ID() == null && other.getValue() == null && other.getInteger_Value() == null && other.getDouble_Value() == null)) {
			return false;
		}
		// Uses the inherited two-argument equals on each of the eight fields; every one must
		// match.
		return equals(getParent_Table(), other.getParent_Table()) && equals(getParent_Key(), other.getParent_Key()) && equals(getAttribute_Group_ID(), other.getAttribute_Group_ID()) && equals(getAttribute_Domain_ID(), other.getAttribute_Domain_ID()) && equals(getName(), other.getName()) && equals(getValue(), other.getValue()) && equals(getInteger_Value(), other.getInteger_Value()) && equals(getDouble_Value(), other.getDouble_Value());
	}
	// End equals
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="equals" Type="boolean" Tag="YFCElement elem"
	// Begin equals
	public boolean equals(YFCElement elem) {
		// With modifyItem="Y", and when both sides have at least one of parent table, parent key
		// or name, only those three fields are compared. For example, the same parent and name
		// with a different Value still matches. Otherwise the full eight-field equals applies.
		String modifyItemFlag = elem.getAttribute("modifyItem");
		YFS_Additional_Attribute other = YFS_Additional_Attribute.newInstance(getDBContext());
		other.setUniqueAttributes(elem);
		
		if(YFCCommon.equals(modifyItemFlag, "Y") && (getParent_Table() != null || getParent_Key() != null || getName() != null)  && (other.getParent_Table() != null || other.getParent_Key() != null || other.getName() != null)) {
			return equals(getParent_Table(), other.getParent_Table()) && equals(getParent_Key(), other.getParent_Key()) && equals(getName(), other.getName());
		} else {
			return this.equals(other);
		}			
	}
	// End equals
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="setUniqueAttributes" Type="void" Tag="com.pelmevel.yfc.dom.YFCElement element"
	// Begin setUniqueAttributes
	@Override
	public void setUniqueAttributes(YFCElement element) {
		// Only attributes present on the element overwrite fields; absent attributes leave the
		// current values unchanged.
		super.setUniqueAttributes(element);
		if (element.hasAttribute("ParentTable")) {
			String Parent_TableValue = element.getAttribute("ParentTable");
			// A present but null string attribute is stored as a single space here and for
			// ParentKey, Name and Value. The domain and group IDs instead turn null or empty into
			// null.
			Parent_TableValue = (Parent_TableValue == null) ? " " : Parent_TableValue;
			setParent_Table(Parent_TableValue);
		}
		if (element.hasAttribute("ParentKey")) {
			String Parent_KeyValue = element.getAttribute("ParentKey");
			Parent_KeyValue = (Parent_KeyValue == null) ? " " : Parent_KeyValue;
			setParent_Key(Parent_KeyValue);
		}
		if (element.hasAttribute("Name")) {
			String NameValue = element.getAttribute("Name");
			NameValue = (NameValue == null) ? " " : NameValue;
			setName(NameValue);
		}
		if (element.hasAttribute("AttributeDomainID")) {
			String Attribute_Domain_IDValue = element.getAttribute("AttributeDomainID");
			Attribute_Domain_IDValue = (Attribute_Domain_IDValue == null || Attribute_Domain_IDValue.length() == 0) ? null : Attribute_Domain_IDValue;
			setAttribute_Domain_ID(Attribute_Domain_IDValue);
		}
		if (element.hasAttribute("AttributeGroupID")) {
			String Attribute_Group_IDValue = element.getAttribute("AttributeGroupID");
			Attribute_Group_IDValue = (Attribute_Group_IDValue   == null || Attribute_Group_IDValue.length() == 0) ? null : Attribute_Group_IDValue; 
			
			setAttribute_Group_ID(Attribute_Group_IDValue);
		}
		if (element.hasAttribute("Value")) {
			String ValueValue = element.getAttribute("Value");
			ValueValue = (ValueValue == null) ? " " : ValueValue;
			setValue(ValueValue);
		}
		if (element.hasAttribute("IntegerValue")) {
			Long Integer_ValueValue = null;
			// A non-void IntegerValue is parsed as a long. An exact "" clears the field to null,
			// and any other void value raises NumberFormatException quoting the raw text.
			if (!isVoid(element.getAttribute("IntegerValue"))) {
				Integer_ValueValue = new Long(element.getLongAttribute("IntegerValue"));
			} else {
				if (!"".equals(element.getAttribute("IntegerValue")))
					throw new NumberFormatException("IntegerValue: [" + element.getAttribute("IntegerValue") + "]");
				Integer_ValueValue = null;
			}
			setInteger_Value(Integer_ValueValue);
		}
		if (element.hasAttribute("DoubleValue")) {
			Double Double_ValueValue = null;
			// DoubleValue follows the same rules as IntegerValue: parse when non-void, null for
			// "", otherwise NumberFormatException.
			if (!isVoid(element.getAttribute("DoubleValue"))) {
				Double_ValueValue = new Double(element.getDoubleAttribute("DoubleValue"));
			} else {
				if (!"".equals(element.getAttribute("DoubleValue")))
					throw new NumberFormatException("DoubleValue: [" + element.getAttribute("DoubleValue") + "]");
				Double_ValueValue = null;
			}
			setDouble_Value(Double_ValueValue);
		}
	}
	// End setUniqueAttributes
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="getAttrAllowedValue" Type="Value Object - Start" Tag="YFS_Attr_Allowed_Value.YFS_Attr_Allowed_Value Class=YFS_Attr_Allowed_Value"
	// Begin getAttrAllowedValue
	public YFS_Attr_Allowed_Value getAttrAllowedValue() {
	// Passes the text, double and integer values to the master, which chooses the matching allowed
	// value; null when no master resolves.
	if(this.getMasterAttribute() != null) {
			YFS_Attr_Allowed_Value oAllowedValues = getMasterAttribute().getAttributeAllowedValue((YFSContext)getDBContext(), getValue(), getDouble_Value(), getInteger_Value());
			return oAllowedValues;
		} else {
			return null;
		} 
	}
	// End getAttrAllowedValue
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="getAttrDomainID" Type="String" Tag=""
	// Begin getAttrDomainID
	public String getAttrDomainID() {
	 // This getter and the three after it are plain aliases for the underscore-named column
	 // getters.
	 return getAttribute_Domain_ID();
	}
	// End getAttrDomainID
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="getAttrGroupID" Type="String" Tag=""
	// Begin getAttrGroupID
	public String getAttrGroupID() {
	return getAttribute_Group_ID();
	}
	// End getAttrGroupID
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="getDoubleValue" Type="Double" Tag=""
	// Begin getDoubleValue
	public Double getDoubleValue() {
	return getDouble_Value();
	}
	// End getDoubleValue
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="getIntegerValue" Type="Long" Tag=""
	// Begin getIntegerValue
	public Long getIntegerValue() {
	return getInteger_Value();
	}
	// End getIntegerValue
	//Yantra:Objects-Operation-End

	//Yantra:Object-Operations-End
	// End Operations/ Methods Section
}
