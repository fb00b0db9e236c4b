/*
 * Represents one target attribute of a pricing rule and ties it to the catalog. readXML checks
 * that at most one of the three value attributes (string, double, integer) arrives, clears the
 * other two so the record holds a single typed value, and then lets the inherited reader apply the
 * element. getAttribute and getCatalogAttribute look up the matching catalog attribute row by
 * catalog organization plus domain, group and attribute ID, and both validity checks build on
 * getAttribute. The remaining methods expose the values as input or comparison structures, format
 * them for logging and default the quantity.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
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

public class YPM_Pricing_Rule_Target_Attribute_ValueImpl extends
        YPM_Pricing_Rule_Target_Attribute_Value
{

    private static final YFCLogCategory _cat = YFCLogCategory
            .instance(YPM_Pricing_Rule_Target_Attribute_ValueImpl.class);
    /**
     * Names of the three mutually exclusive value attributes; readXML counts how many of them the
     * element carries and copies this set before changing it.
     */
    private static Set<String> valueAttrMap = new HashSet<String>();

    static
    {
        valueAttrMap.add("TargetAttributeDoubleValue");
        valueAttrMap.add("TargetAttributeIntegerValue");
        valueAttrMap.add("TargetAttributeValue");
    }

    /**
     * Example: an element with TargetAttributeDoubleValue=5.0 and no other value gives nCount 1,
     * so the string value is set to empty and the integer value to null before the inherited
     * reader stores 5.0; adding TargetAttributeIntegerValue=3 gives nCount 2 and error YPM10080.
     */
    public YPM_Pricing_Rule_Target_Attribute_Value readXML(YFCElement element)
    {
        int nCount = 0;
        String sAttrPassed = "";
        Iterator<String> iter = valueAttrMap.iterator();
        while (iter.hasNext())
        {
            String sAttrName = iter.next();

            // Only non-void values count, so an attribute sent as an empty string does not
            // conflict with another value attribute.
            if (!YFCObject.isVoid(element.getAttribute(sAttrName)))
            {
                nCount++;
                // With exactly one value present this holds its name; the reset branch relies on
                // it to know which attribute to keep.
                sAttrPassed = sAttrName;
            }

        }

        // A void key is removed before the count check, so no empty key value reaches the
        // inherited reader.
        if (YFCObject.isVoid(element
                .getAttribute("PricingRuleTargetAttributeValueKey")))
        {
            element.removeAttribute("PricingRuleTargetAttributeValueKey");
        }

        if (nCount > 1)
        {
            // Throw exception, multiple values cannot be passed. YPM10080
            YFCException yex = new YFCException("YPM10080");
            // The error attributes come from this object's current fields, which the element has
            // not yet overwritten at this point.
            yex.setAttribute("PricingRuleKey", this.getPricing_Rule_Key());
            yex
                    .setAttribute("PricingRuleTargetAttributeValueKey", this
                            .getPricing_Rule_Target_Attribute_Value_Key());
            yex.setAttribute("TargetAttributeDomainID", this
                    .getTarget_Attribute_Domain_ID());
            yex.setAttribute("TargetAttributeGroupID", this
                    .getTarget_Attribute_Group_ID());
            yex.setAttribute("TargetAttributeID", this.getTarget_Attribute_ID());
            yex.setAttribute("TargetAttributeValue", this
                    .getTarget_Attribute_Value());
            yex
                    .setAttribute(
                            "TargetAttributeDoubleValue",
                            this.getTarget_Attribute_Double_Value() == null ? ""
                                    : this.getTarget_Attribute_Double_Value()
                                            .toString());
            yex
                    .setAttribute(
                            "TargetAttributeIntegerValue",
                            this.getTarget_Attribute_Integer_Value() == null ? ""
                                    : this.getTarget_Attribute_Integer_Value()
                                            .toString());
            throw yex;
        }
        else if (nCount > 0)
        {
            // One attribute passed; reset all other attributes
            _cat.verbose("Attribute passed is :" + sAttrPassed);
            // Works on a copy so the shared static set keeps all three names for later calls.
            Set<String> attrSet = new HashSet<String>();
            attrSet.addAll(valueAttrMap);
            attrSet.remove(sAttrPassed);
            Iterator<String> iter1 = attrSet.iterator();
            while (iter1.hasNext())
            {
                String sAttrName = iter1.next();
                if (equals(sAttrName, "TargetAttributeValue"))
                {
                    _cat.verbose("Resetting " + sAttrName + " to: ''");
                    // For string fields, we donot want to null off the field
                    // since the input may not have the attribute
                    setAttrForXMLName(sAttrName, "xx");
                    setAttrForXMLName(sAttrName, "");
                    continue;
                }

                _cat.verbose("Resetting " + sAttrName + " to: null");
                if (equals(sAttrName, "TargetAttributeDoubleValue"))
                {
                    // Numeric fields are cleared to null through their typed setters rather than
                    // through the string-based setter.
                    setTarget_Attribute_Double_Value(null);
                    continue;
                }
                else if (equals(sAttrName, "TargetAttributeIntegerValue"))
                {
                    setTarget_Attribute_Integer_Value(null);
                    continue;
                }
                setAttrForXMLName(sAttrName, "xx");
                setAttrForXMLName(sAttrName, null);
            }

        }
        // Runs after the reset, so the single value carried by the element is applied last and is
        // the one that remains set.
        return super.readXML(element);
    }

    /**
     * Finds the catalog attribute row matching this value's domain, group and attribute IDs under
     * the catalog organization of the rule's organization; null IDs are compared as empty strings.
     * Callers treat a null result as no matching attribute.
     */
    public YFS_Attribute getAttribute()
    {
        YFS_AttributeDBHome attrDBHome = YFS_AttributeDBHome.getInstance();
        PLTQueryBuilder attrWhereClause = new PLTQueryBuilder(attrDBHome, true);

        attrWhereClause
                .appendString(attrDBHome.getColumnName("OrganizationCode"), "=",
                        YCPFactory.getInstance().getOrganization(
                                (YFSContext) getDBContext(),
                                getPricingRule().getOrganization_Code())
                                .getCatalog_Organization_Code())
                .appendAND()
                .appendString(
                        attrDBHome.getColumnName("AttributeDomainID"),
                        "=",
                        getTarget_Attribute_Domain_ID() == null ? ""
                                : getTarget_Attribute_Domain_ID())
                .appendAND()
                .appendString(
                        attrDBHome.getColumnName("AttributeGroupID"),
                        "=",
                        getTarget_Attribute_Group_ID() == null ? ""
                                : getTarget_Attribute_Group_ID())
                .appendAND()
                .appendString(attrDBHome.getColumnName("AttributeID"), "=",
                        getTarget_Attribute_ID() == null ? ""
                                : getTarget_Attribute_ID());

        YFS_Attribute oAttribute = attrDBHome.selectWithWhere(getDBContext(),
                attrWhereClause);
        return oAttribute;
    }

    /**
     * Asks the catalog attribute whether this record's string, double and integer values form an
     * acceptable assignment; returns false when no catalog attribute matches.
     */
    public boolean isAssignedValueValid()
    {
        YFS_Attribute oAttribute = getAttribute();
        if (oAttribute == null)
            return false;
        return oAttribute.isAssignedValueValid((YFSContext) getDBContext(),
                getTarget_Attribute_Value(),
                getTarget_Attribute_Double_Value(),
                getTarget_Attribute_Integer_Value());
    }

    /**
     * Delegates to the catalog attribute's own pricing-rule check once the attribute is found.
     */
    public boolean isAttributeValidForPricing()
    {
        // As in isAssignedValueValid, an attribute not found in the catalog counts as invalid.
        YFS_Attribute oAttribute = getAttribute();
        if (oAttribute == null)
            return false;
        return oAttribute.IsAttributeValidForPricingRule();
    }

    /**
     * Packs the IDs and the three values into the input structure; the constructor takes attribute
     * ID first, group second and domain third.
     */
    public YCMAttributeValueInputStruct getAttributeValueInputStruct()
    {
        return new YCMAttributeValueInputStruct(
                this.getTarget_Attribute_ID(),
                this.getTarget_Attribute_Group_ID(),
                this.getTarget_Attribute_Domain_ID(),
                this.getTarget_Attribute_Value(),
                this.getTarget_Attribute_Double_Value(),
                this.getTarget_Attribute_Integer_Value());
    }

    /**
     * Compact log form in which void values print as VOID, e.g.
     * TADID:D1,TAGID:G1,TAID:Color,TAV:Red,TADV:VOID,TAIV:VOID.
     */
    public String toString()
    {
        StringBuffer sbuf = new StringBuffer(50);
        sbuf.append("TADID:").append(getTarget_Attribute_Domain_ID());
        sbuf.append(",TAGID:").append(getTarget_Attribute_Group_ID());
        sbuf.append(",TAID:").append(getTarget_Attribute_ID());
        sbuf.append(",TAV:").append(
                YFCObject.isVoid(getTarget_Attribute_Value()) ? "VOID"
                        : getTarget_Attribute_Value());
        sbuf.append(",TADV:").append(
                YFCObject.isVoid(getTarget_Attribute_Double_Value()) ? "VOID"
                        : getTarget_Attribute_Double_Value());
        sbuf.append(",TAIV:").append(
                YFCObject.isVoid(getTarget_Attribute_Integer_Value()) ? "VOID"
                        : getTarget_Attribute_Integer_Value());
        return sbuf.toString();
    }

    /**
     * When compared with an ItemAttributeStruct, the comparison is handed to that struct's equals
     * with this record as argument; any other object uses the inherited equals.
     */
    public boolean equals(Object o)
    {
        if (o != null && (o instanceof ItemAttributeStruct))
        {
            ItemAttributeStruct oItemStruct = (ItemAttributeStruct) o;
            return oItemStruct.equals(this);
        }
        return super.equals(o);
    }

    /**
     * Same lookup as getAttribute, but the catalog organization is derived from a caller-supplied
     * organization code; a void code returns null without querying.
     */
    public YFS_Attribute getCatalogAttribute(String organizationCode)
    {
        if (!YFCObject.isVoid(organizationCode))
        {
            YFS_AttributeDBHome attrDBHome = YFS_AttributeDBHome.getInstance();
            PLTQueryBuilder attrWhereClause = new PLTQueryBuilder(attrDBHome,
                    true);

            attrWhereClause
                    .appendString(
                            attrDBHome.getColumnName("OrganizationCode"),
                            "=",
                            YCPFactory.getInstance()
                                    .getOrganization(
                                            (YFSContext) getDBContext(),
                                            organizationCode)
                                    .getCatalog_Organization_Code())
                    .appendAND()
                    .appendString(
                            attrDBHome.getColumnName("AttributeDomainID"),
                            "=",
                            getTarget_Attribute_Domain_ID() == null ? ""
                                    : getTarget_Attribute_Domain_ID())
                    .appendAND()
                    .appendString(
                            attrDBHome.getColumnName("AttributeGroupID"),
                            "=",
                            getTarget_Attribute_Group_ID() == null ? ""
                                    : getTarget_Attribute_Group_ID())
                    .appendAND()
                    .appendString(attrDBHome.getColumnName("AttributeID"), "=",
                            getTarget_Attribute_ID() == null ? ""
                                    : getTarget_Attribute_ID());

            YFS_Attribute oAttribute = attrDBHome.selectWithWhere(
                    getDBContext(), attrWhereClause);
            return oAttribute;
        }
        return null;
    }

    /**
     * Built on the first call to getItemAttributeStruct and reused for the life of this object.
     */
    private ItemAttributeStruct itemAttributeStruct;

    public ItemAttributeStruct getItemAttributeStruct()
    {
        if (YFCObject.isVoid(itemAttributeStruct))
        {
            itemAttributeStruct = new ItemAttributeStruct(this);
        }
        return itemAttributeStruct;
    }

    /**
     * Defaults a void quantity to 1.0 and stores it, except when include_Or_Exclude is EXCLUDE;
     * e.g. null with INCLUDE returns 1.0, null with EXCLUDE returns null.
     */
    public Double getQuantity()
    {
        if (this.isVoid(this.quantity)
                && !equals("EXCLUDE", this.include_Or_Exclude))
        {
            this.quantity = 1.0;
        }
        return this.quantity;
    }
}
