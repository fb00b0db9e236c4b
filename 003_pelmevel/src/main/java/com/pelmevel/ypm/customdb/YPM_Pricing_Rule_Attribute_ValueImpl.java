/*
 * Controls how a pricing rule's trigger attribute value is read and checked. readXML allows at
 * most one of the string, double and integer trigger values in the input and clears the other two
 * when one is given. getAttribute finds the matching catalog attribute record, which
 * isAssignedValueValid and isAttributeValidForPricing then consult. The remaining methods package
 * the same fields as an input struct, a cached item attribute struct or a log string.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.ycm.YCMAttributeValueInputStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
* 
* Trigger attribute value of a pricing rule. Only one of the string, double
* and integer trigger values may be passed at once; the others are cleared.
*/

public class YPM_Pricing_Rule_Attribute_ValueImpl
		extends
			YPM_Pricing_Rule_Attribute_Value {
	private static final YFCLogCategory _cat = YFCLogCategory
			.instance(YPM_Pricing_Rule_Attribute_ValueImpl.class);

	/**
	 * Built by getItemAttributeStruct on first use and then reused for this object.
	 */
	private ItemAttributeStruct itemAttributeStruct;
	/**
	 * The XML names of the three mutually exclusive trigger values.
	 */
	private static Set<String> valueAttrMap = new HashSet<String>();

	static {
		valueAttrMap.add("TriggerAttributeDoubleValue");
		valueAttrMap.add("TriggerAttributeIntegerValue");
		valueAttrMap.add("TriggerAttributeValue");
	}

	public YPM_Pricing_Rule_Attribute_Value readXML(YFCElement inputData) {
		// Counts how many of the three value attributes are non-void in the input, and remembers
		// the last such name.
		int nCount = 0;
		String sAttrPassed = "";
		Iterator<String> iter = valueAttrMap.iterator();
		while (iter.hasNext()) {
			String sAttrName = iter.next();
			if (!YFCObject.isVoid(inputData.getAttribute(sAttrName))) {
				nCount++;
				sAttrPassed = sAttrName;
			}
		}

		// Runs before the count check, so a blank key is dropped even when an exception follows.
		if (YFCObject.isVoid(inputData
				.getAttribute("PricingRuleAttributeValueKey")))
			inputData.removeAttribute("PricingRuleAttributeValueKey");

		// The exception's attributes come from this object's current fields, not from inputData,
		// so they show the values stored before this read.
		if (nCount > 1) {
			// Throw an exception if more than one attribute is passed at once
			YFCException yex = new YFCException("YPM10080");
			yex.setAttribute("PricingRuleKey", getPricing_Rule_Key());
			yex.setAttribute("PricingRuleAttributeValueKey",
					getPricing_Rule_Attribute_Value_Key());
			yex.setAttribute("TriggerAttributeDomainID",
					getTrigger_Attribute_Domain_ID());
			yex.setAttribute("TriggerAttributeGroupID",
					getTrigger_Attribute_Group_ID());
			yex.setAttribute("TriggerAttributeID", getTrigger_Attribute_ID());
			yex.setAttribute("TriggerAttributeValue",
					getTrigger_Attribute_Value());
			yex
					.setAttribute(
							"TriggerAttributeDoubleValue",
							(getTrigger_Attribute_Double_Value() == null) ? ""
									: getTrigger_Attribute_Double_Value()
											.toString());
			yex
					.setAttribute(
							"TriggerAttributeIntegerValue",
							(getTrigger_Attribute_Integer_Value() == null) ? ""
									: getTrigger_Attribute_Integer_Value()
											.toString());
			throw yex;
		} else if (nCount > 0) {
			// If one of the attributes is passed then clear the rest of
			// them
			_cat.verbose("Attribute passed is :" + sAttrPassed);
			Set<String> attrSet = new HashSet<String>();
			attrSet.addAll(valueAttrMap);
			attrSet.remove(sAttrPassed);
			Iterator<String> iter1 = attrSet.iterator();
			while (iter1.hasNext()) {
				String sAttrName = iter1.next();
				if (YPM_Pricing_Rule_Attribute_Value.equals(sAttrName,
						"TriggerAttributeValue")) {
					_cat.verbose("Resetting " + sAttrName + " to: ''");
					// A non-empty value is set first and then replaced, which leaves the string
					// value as the empty string.
					setAttrForXMLName(sAttrName, "xx");
					setAttrForXMLName(sAttrName, "");

				} else {
					_cat.verbose("Resetting " + sAttrName + " to: null");
					if (YPM_Pricing_Rule_Attribute_Value.equals(sAttrName,
							"TriggerAttributeDoubleValue"))
						setTrigger_Attribute_Double_Value(null);
					else if (YPM_Pricing_Rule_Attribute_Value.equals(sAttrName,
							"TriggerAttributeIntegerValue"))
						setTrigger_Attribute_Integer_Value(null);
					else {
						setAttrForXMLName(sAttrName, "xx");
						setAttrForXMLName(sAttrName, null);
					}
				}
			}
		}
		return super.readXML(inputData);
	}

	/**
	 * Queries the attribute table by the catalog organization of the pricing rule's organization
	 * and by the trigger domain, group and attribute IDs. A null ID is matched as the empty
	 * string. The method returns whatever selectWithWhere yields for that clause.
	 */
	public YFS_Attribute getAttribute() {
		YFS_AttributeDBHome attrDBHome = YFS_AttributeDBHome.getInstance();
		PLTQueryBuilder attrWhereClause = new PLTQueryBuilder(attrDBHome, true);
		attrWhereClause.appendString(
				attrDBHome.getColumnName("OrganizationCode"),
				"=",
				YCPFactory.getInstance().getOrganization(
						(YFSContext) getDBContext(),
						getPricingRule().getOrganization_Code())
						.getCatalog_Organization_Code()).appendAND().appendString(
				attrDBHome
						.getColumnName("AttributeDomainID"),
				"=",
				(getTrigger_Attribute_Domain_ID() == null) ? ""
						: getTrigger_Attribute_Domain_ID()).appendAND()
				.appendString(
						attrDBHome
								.getColumnName("AttributeGroupID"),
						"=",
						(getTrigger_Attribute_Group_ID() == null) ? ""
								: getTrigger_Attribute_Group_ID()).appendAND()
				.appendString(
						attrDBHome.getColumnName("AttributeID"),
						"=",
						(getTrigger_Attribute_ID() == null) ? ""
								: getTrigger_Attribute_ID());
		YFS_Attribute oAttribute = attrDBHome.selectWithWhere(getDBContext(),
				attrWhereClause);
		return oAttribute;
	}

	/**
	 * Returns false when no attribute record matches; otherwise the record checks the three stored
	 * trigger values.
	 */
	public boolean isAssignedValueValid() {
		YFS_Attribute oAttribute = getAttribute();
		return (oAttribute == null) ? false : oAttribute.isAssignedValueValid(
				(YFSContext) getDBContext(), getTrigger_Attribute_Value(),
				getTrigger_Attribute_Double_Value(),
				getTrigger_Attribute_Integer_Value());
	}

	/**
	 * Also returns false when no attribute record matches.
	 */
	public boolean isAttributeValidForPricing() {
		YFS_Attribute oAttribute = getAttribute();
		return (oAttribute == null) ? false : oAttribute
				.IsAttributeValidForPricingRule();
	}

	public YCMAttributeValueInputStruct getAttributeValueInputStruct() {
		return new YCMAttributeValueInputStruct(getTrigger_Attribute_ID(),
				getTrigger_Attribute_Group_ID(),
				getTrigger_Attribute_Domain_ID(),
				getTrigger_Attribute_Value(),
				getTrigger_Attribute_Double_Value(),
				getTrigger_Attribute_Integer_Value());
	}

	/**
	 * Example output: TADID:D,TAGID:G,TAID:A,TAV:VOID,TADV:2.5,TAIV:VOID, where VOID marks a void
	 * value.
	 */
	public String toString() {
		StringBuffer sbuf = new StringBuffer(50);
		sbuf.append("TADID:").append(getTrigger_Attribute_Domain_ID());
		sbuf.append(",TAGID:").append(getTrigger_Attribute_Group_ID());
		sbuf.append(",TAID:").append(getTrigger_Attribute_ID());
		sbuf.append(",TAV:").append(
				YFCObject.isVoid(getTrigger_Attribute_Value()) ? "VOID"
						: getTrigger_Attribute_Value());
		sbuf.append(",TADV:").append(
				YFCObject.isVoid(getTrigger_Attribute_Double_Value()) ? "VOID"
						: (Object) getTrigger_Attribute_Double_Value());
		sbuf.append(",TAIV:").append(
				YFCObject.isVoid(getTrigger_Attribute_Integer_Value()) ? "VOID"
						: (Object) getTrigger_Attribute_Integer_Value());
		return sbuf.toString();
	}

	/**
	 * An ItemAttributeStruct argument is compared by calling its own equals with this object. Any
	 * other argument falls back to the base comparison.
	 */
	public boolean equals(Object o) {
		if (o != null && o instanceof ItemAttributeStruct) {
			ItemAttributeStruct oItemStruct = (ItemAttributeStruct) o;
			return oItemStruct.equals(this);
		}
		return super.equals(o);
	}

	public ItemAttributeStruct getItemAttributeStruct() {
		// Created once from this object on first use and returned on later calls.
		if (YFCObject.isVoid(itemAttributeStruct)) {
			itemAttributeStruct = new ItemAttributeStruct(this);
		}
		return itemAttributeStruct;
	}
}
