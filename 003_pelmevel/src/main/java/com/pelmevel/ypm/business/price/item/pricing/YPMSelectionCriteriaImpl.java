/*
 * Carries the selection criteria of a pricing request: a pricelist assignment object holding the
 * criteria values, a map of dynamic assignment attribute values, and optional person info. It is
 * filled either by readXML from a SelectionCriteria element or by copying another criteria. In
 * both paths, a request whose item has no customer id gets customer type 03 when none is given.
 * getXML writes the assignment object back out, with the person info appended as a child.
 */
package com.pelmevel.ypm.business.price.item.pricing;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ypm.pricing.YPMPricingItem;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YPMSelectionCriteriaImpl extends YPMXMLAwareSupport implements YPMSelectionCriteria {

    private YFSContext oCtx = null;

    private YPM_Pricelist_Assignment assignObj = null;

    private YPMPricingItem input = null;

    /**
     * Each instance owns a fresh assignment object from the given context. The input is kept so
     * that its customer id can be read.
     */
    public YPMSelectionCriteriaImpl(YFSContext oCtx, YPMPricingItem input) {
        this.oCtx = oCtx;
        this.assignObj = YPM_Pricelist_Assignment.newInstance(oCtx);
        this.input = input;
    }

    /**
     * Shares the other criteria's person info object and copies its attribute map entries. It then
     * pushes into the assignment object only those dynamic attribute names that the copied map
     * contains.
     */
    public YPMSelectionCriteriaImpl(YPMSelectionCriteria criteria, YFSContext oCtx, YPMPricingItem input) {
        this(oCtx, input);

        this.personInfo = criteria.getPersonInfo();
        this.selectionAttributes.putAll(criteria.getSelectionAttributes());
        if (YFCObject.isVoid(input.getCustomer_Id()) && YFCObject.isVoid(selectionAttributes.get("CustomerType"))) {
            this.selectionAttributes.put("CustomerType", "03");
        }

        if (this.selectionAttributes != null) {
            Set<String> attributeNames = YPMDynamicAttributeUtils.getDynamicPricelistAssgnAttrs();
            Iterator<String> attrIter = attributeNames.iterator();
            while (attrIter.hasNext()) {
                String attrName = attrIter.next();
                if (this.selectionAttributes.containsKey(attrName)) {
                    this.assignObj.setAttrForXMLName(attrName, this.selectionAttributes.get(attrName));
                }
            }
        }
    }

    private YFS_Person_Info personInfo = null;

    public YFS_Person_Info getPersonInfo() {
        return this.personInfo;
    }

    private final Map selectionAttributes = new HashMap();

    public Map getSelectionAttributes() {
        return selectionAttributes;
    }

    public void readXML(YFCElement selectionElem) {

        this.assignObj.basicReadXML(selectionElem);
        // The default is applied before the dynamic attributes are copied and before validation,
        // so the default 03 passes the check and lands in the map.
        if (YFCObject.isVoid(input.getCustomer_Id()) && YFCObject.isVoid(this.assignObj.getCustomer_Type())) {
            this.assignObj.setCustomer_Type("03");
        }
        Set<String> attributeNames = YPMDynamicAttributeUtils.getDynamicPricelistAssgnAttrs();
        Iterator<String> attrIter = attributeNames.iterator();
        while (attrIter.hasNext()) {
            String attrName = attrIter.next();
            // Every dynamic name is stored, even when the assignment object has no value for it.
            this.selectionAttributes.put(attrName, this.assignObj.getAttrForXMLName(attrName));
        }

        // Only an empty value or 01, 02 or 03 is accepted. Any other customer type throws YPM10027
        // carrying the value read.
        if (!YFCObject.isVoid(this.assignObj.getCustomer_Type())
                && !(YFCCommon.equals(this.assignObj.getCustomer_Type(), "01")
                        || YFCCommon.equals(this.assignObj.getCustomer_Type(), "02")
                        || YFCCommon.equals(this.assignObj.getCustomer_Type(), "03"))) {
            YFCException yex = new YFCException("YPM10027");
            yex.setAttribute("CustomerType", this.assignObj.getCustomer_Type());
            throw yex;
        }

        // If Region Key is not specified, read the PersonInfo if present.
        if (YFCObject.isVoid(this.assignObj.getRegion_Key())) {

            // Person info is read only when no region key was given; otherwise any PersonInfo
            // child is ignored.
            YFCElement personInfoElem = selectionElem.getChildElement("PersonInfo");
            if (personInfoElem != null) {
                personInfo = YFS_Person_Info.newInstance(oCtx);
                personInfo.basicReadXML(personInfoElem);
            }
        }

    }

    /**
     * Returns null because readXML reads through the assignment object rather than through an
     * attribute map.
     */
    public Map<String, String> getRegisteredXMLAttributeMap() {
        return null;
    }

    /**
     * Uses SelectionCriteria as the element name.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        return getXML(doc, template, "SelectionCriteria");
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

        YFCElement pielem = null;
        YFCElement retVal = this.assignObj.getXML(doc, template, elementName);
        if (personInfo != null) {
            // Use the PersonInfo child template when the template has one
            if (YFCCommon.isVoid(template)
                    || "PersonInfo".equals(template.getNodeName())
                    || YFCCommon.isVoid(template.getChildElement("PersonInfo"))) {

                // The whole template is passed when there is none, when it is itself a PersonInfo
                // element, or when it has no PersonInfo child.
                pielem = personInfo.getXML(doc, template);
            } else {
                pielem = personInfo.getXML(doc, template.getChildElement("PersonInfo"));
            }
            // Person info is nested under the criteria element, not written as a sibling.
            retVal.appendChild(pielem);
        }
        return retVal;

    }
}
