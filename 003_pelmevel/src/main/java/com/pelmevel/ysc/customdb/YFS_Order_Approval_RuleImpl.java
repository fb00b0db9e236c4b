/*
 * Adds behaviour to the generated approval rule record: it classifies the rule by type code,
 * evaluates its stored Greex rule XML against caller data, syncs approval group associations from
 * input XML, and adds Greex, region and group detail to output XML. A caller who wants a role
 * applied calls setRoleToEvaluate before getGreexOutput, which consumes and clears it. The parsed
 * Greex rule is held in _greexRule after first use, so every later evaluation on this instance
 * reuses it. insert, update and delete each refresh the OVER_RULES cache under the same conditions
 * after the base write.
 */
package com.pelmevel.ysc.customdb;

import com.sterlingcommerce.woodstock.util.frame.cache.CacheManager;
import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.pelmevel.shared.dbclasses.YFS_Approval_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_RegionDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Approval_Rule_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.ysc.struct.YSCApprovalPlanStruct;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.greex.GreexContext;
import com.pelmevel.ycp.greex.GreexXmlUtils;
import com.pelmevel.ycp.greex.model.GreexRule;
import com.pelmevel.ycp.greex.model.GreexRuleFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.config.YSCCacheExecutionManager;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class YFS_Order_Approval_RuleImpl extends YFS_Order_Approval_Rule {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Approval_RuleImpl.class);
    /**
     * Role written into the next Greex evaluation's data; null means no Role attribute is added,
     * and getGreexOutput resets it to null after evaluating.
     */
    private String sRole = null;

    /**
     * The rule document comes from the per-context transaction cache, keyed by this rule, instead
     * of being parsed from getGreex_Rule here.
     */
    public Document getGreex_Rule_Doc(YFSContext oCtx) {

        YSCTransactionCache tc = YSCFactory.getCache(oCtx);
        return tc.getGreexRule(oCtx, null, this);
    }

    /**
     * Approval plans are also resolved through the transaction cache, so repeated calls in one
     * context go through the same cache object.
     */
    public List<YSCApprovalPlanStruct> getApprovalPlanStructList(YFSContext oCtx) {
        YSCTransactionCache tc = YSCFactory.getCache(oCtx);
        return tc.getApprovalPlanStructList(oCtx, this);
    }

    /**
     * Type "01" marks a header rule and "02" a line rule; any other value makes both isHeaderRule
     * and isLineRule false.
     */
    public boolean isHeaderRule() {
        return YFCObject.equals("01", getType());
    }

    public boolean isLineRule() {
        return YFCObject.equals("02", getType());
    }

    public void setRoleToEvaluate(String role) {
        sRole = role;
    }

    /**
     * Only the exact value "Y" counts as an override; "y", "N" or null all return false.
     */
    public boolean isOverrideRule() {
        return YFCObject.equals("Y", getIs_Override());
    }

    /**
     * Returns null at once for null data, yet the finally block still ends the timer. The caller's
     * element is changed in place when a role is pending, and the role is cleared only after
     * evaluate returns normally.
     */
    public Element getGreexOutput(Element ruleData) {
        cat.beginTimer("getGreexOutput");
        try {
            if (ruleData == null) {
                return null;
            }
            // A void pending role leaves any Role attribute already in the caller's data
            // untouched.
            if (!YFCObject.isVoid(getRoleToEvaluate())) {
                ruleData.setAttribute("Role", getRoleToEvaluate());
            }
            GreexContext greexCtx = new GreexContext(ruleData);
            Element output = getGreexRuleObject().evaluate(greexCtx);
            // Clearing here makes a role apply to one evaluation only, so a later call without
            // setRoleToEvaluate carries no role over.
            setRoleToEvaluate(null);

            // The rule is rendered again and the data and output serialised only when debug
            // logging is enabled.
            if (cat.isDebugEnabled()) {
                cat.debug("Data Passed To Greex: " + GreexXmlUtils.getString(ruleData));
                cat.debug("Greex Rule :" + getGreexRuleObject().getReadableXML(greexCtx));
                cat.debug("Greex Output :" + GreexXmlUtils.getString(output));
                cat.debug("Greex Rule Document:" + getGreex_Rule());
            }

            return output;
        } finally {
            cat.endTimer("getGreexOutput");
        }
    }

    /**
     * Built once from getGreex_Rule and never reset in this class, so a rule text changed after
     * the first evaluation is not reparsed on this instance.
     */
    private GreexRule _greexRule;

    /**
     * The first call parses the rule XML string into a document and builds the rule object from
     * its root element.
     */
    private GreexRule getGreexRuleObject() {

        if (_greexRule == null) {
            Document ruledoc = GreexXmlUtils.createFromString(getGreex_Rule());
            _greexRule = GreexRuleFactory.getInstance().create(ruledoc.getDocumentElement());
        }

        return _greexRule;
    }

    private String getRoleToEvaluate() {
        return sRole;
    }

    /**
     * Base attributes are read first, so the rule's own document type, organization and key are
     * set before the group validation below compares against them.
     */
    public YFS_Order_Approval_Rule readXML(YFCElement element) {
        YFS_Order_Approval_Rule oOldVal = super.readXML(element);
        readXMLForApprovalGroupList(element);
        return oOldVal;
    }

    /**
     * For each ApprovalGroup child, a matching existing association is moved to the deleted list
     * when Action is REMOVE and otherwise left as it is, with no update of MaxApprover or the
     * other fields. An unmatched group is looked up, checked and attached as a new, already
     * inserted association.
     */
    private void readXMLForApprovalGroupList(YFCElement element) {
        YFCElement elmApprovalGroupList = element.getChildElement("ApprovalGroupList");
        if (elmApprovalGroupList != null) {
            List<YFS_Approval_Rule_Assoc> lstApprovalRuleAssoc = getApprovalRuleAssocList();
            Iterator<YFCElement> approvalGroupElm = elmApprovalGroupList.getChildren("ApprovalGroup").iterator();
            while (approvalGroupElm.hasNext()) {
                YFCElement elm = approvalGroupElm.next();
                boolean bFound = false;
                Iterator<YFS_Approval_Rule_Assoc> i = lstApprovalRuleAssoc.iterator();
                while (i.hasNext()) {
                    YFS_Approval_Rule_Assoc oApprovalRuleAssoc = i.next();
                    YFS_Approval_Group oApprovalGroup = oApprovalRuleAssoc.getApprovalGroup();
                    // Matching relies on YFS_Approval_Group.equals accepting the element; the
                    // inner loop keeps going after a match, so every matching association is
                    // handled.
                    if (oApprovalGroup.equals(elm)) {
                        bFound = true;
                        if (YFCCommon.equals("REMOVE", elm.getAttribute("Action"))) {
                            getDeletedApprovalRuleAssocList().add(oApprovalRuleAssoc);
                            // Removal goes through the iterator so the list can shrink while it is
                            // being walked.
                            i.remove();
                        }
                    }
                }
                if (!bFound) {
                    YFS_Approval_GroupDBHome oAGDB = YFS_Approval_GroupDBHome.getInstance();
                    PLTQueryBuilder qry = new PLTQueryBuilder();
                    // ApprovalGroupKey wins when present; the id, document type and organization
                    // triple is used only when all three attributes exist. With neither, the query
                    // stays empty and the element fails with YFS10190.
                    if (elm.hasAttribute("ApprovalGroupKey")) {
                        qry.appendString(oAGDB.getColumnName("ApprovalGroupKey"), "=",
                                elm.getAttribute("ApprovalGroupKey"));
                    } else if (elm.hasAttribute("ApprovalGroupId") && elm.hasAttribute("DocumentType")
                        && elm.hasAttribute("OrganizationCode")) {
                        qry.appendString(oAGDB.getColumnName("ApprovalGroupId"), "=",
                                elm.getAttribute("ApprovalGroupId"));
                        qry.appendAND();
                        qry.appendString(oAGDB.getColumnName("DocumentType"), "=",
                                elm.getAttribute("DocumentType"));
                        qry.appendAND();
                        qry.appendString(oAGDB.getColumnName("OrganizationCode"), "=",
                                elm.getAttribute("OrganizationCode"));
                    }
                    YFS_Approval_Group oApprovalGroup = null;
                    // Without this guard an element lacking both lookups would run a select with
                    // no filter.
                    if (qry.hasQueryAdded())
                        oApprovalGroup = oAGDB.selectWithWhere(getDBContext(), qry);
                    if (YFCCommon.isVoid(oApprovalGroup)) {
                        YFCException ex = new YFCException("YFS10190");
                        ex.setAttribute("ApprovalGroupKey", elm.getAttribute("ApprovalGroupKey"));
                        ex.setAttribute("ApprovalGroupId", elm.getAttribute("ApprovalGroupId"));
                        ex.setAttribute("DocumentType", elm.getAttribute("DocumentType"));
                        ex.setAttribute("OrganizationCode", elm.getAttribute("OrganizationCode"));
                        throw ex;
                    } else {
                        // A group must share this rule's document type and organization code; for
                        // example a group of type 0001 sent for a rule of type 0003 is rejected
                        // with the same YFS10190.
                        if (!YFCCommon.equals(oApprovalGroup.getDocument_Type(),
                                getDocument_Type())
                            || !YFCCommon.equals(oApprovalGroup.getOrganization_Code(),
                                getOrganization_Code())) {
                            YFCException ex = new YFCException("YFS10190");
                            ex.setAttribute("ApprovalGroupKey", elm.getAttribute("ApprovalGroupKey"));
                            ex.setAttribute("ApprovalGroupId", elm.getAttribute("ApprovalGroupId"));
                            ex.setAttribute("DocumentType", elm.getAttribute("DocumentType"));
                            ex.setAttribute("OrganizationCode", elm.getAttribute("OrganizationCode"));
                            throw ex;
                        }
                        YFS_Approval_Rule_Assoc oApprovalRuleAssoc = YFS_Approval_Rule_Assoc
                                .newInstance(getDBContext());
                        // A new rule gets its key here, so the association can point to it before
                        // the rule row itself is inserted.
                        if (YFCCommon.isVoid(getOrder_Approval_Rule_Key()))
                            setOrder_Approval_Rule_Key(YFS_Order_Approval_RuleDBHome.getInstance()
                                    .getUniqueKey(getDBContext()));
                        oApprovalRuleAssoc.setOrder_Approval_Rule_Key(getOrder_Approval_Rule_Key());
                        oApprovalRuleAssoc.setApproval_Group_Key(oApprovalGroup.getApproval_Group_Key());
                        oApprovalRuleAssoc.setMax_Approver(elm.getLongAttribute("MaxApprover"));
                        oApprovalRuleAssoc.setMin_Approver(elm.getLongAttribute("MinApprover"));
                        oApprovalRuleAssoc.setIs_Signature_Mandatory(elm.getAttribute("IsSignatureMandatory"));
                        oApprovalRuleAssoc.setSignature_Policy(elm.getAttribute("SignaturePolicy"));
                        oApprovalRuleAssoc.setApprovalGroup(oApprovalGroup);
                        // Adding to the live list means a later element in the same input that
                        // matches this group is treated as found and not inserted twice.
                        lstApprovalRuleAssoc.add(oApprovalRuleAssoc);
                        // The association is inserted at once, during readXML, not when the rule
                        // is saved.
                        oApprovalRuleAssoc.insert();
                    }
                }
            }
        }
    }

    /**
     * Starts from the base XML and adds the raw Greex rule for each GreexRule child of the
     * template, a Region child when the template asks for one, and finally the approval group
     * view.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        YFCElement elmOut = super.getXML(doc, template);
        if (template != null) {
            Iterator i = template.getChildren();
            while (i.hasNext()) {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();
                if ("GreexRule".equals(tagName)) {
                    String greexRuleXml = getGreex_Rule();
                    if (greexRuleXml != null) {
                        elmOut.addXMLToNode(greexRuleXml);
                    }
                }

            }

        }
        if (!YFCCommon.isVoid(template) && !YFCCommon.isVoid(template.getChildElement("Region"))) {
            YFS_RegionDBHome.getInstance();
            YFS_Region oRegion = null;
            // The key is read from the output element, so if the base XML carries no RegionKey an
            // empty Region element is appended.
            String sRegionKey = elmOut.getAttribute("RegionKey");
            if (!YFCCommon.isVoid(sRegionKey)) {
                oRegion = YFS_RegionDBHome.getInstance().selectWithPK((YFSContext) getDBContext(), sRegionKey);
            } else {
                oRegion = null;
            }
            if (!YFCCommon.isVoid(oRegion)) {
                elmOut.appendChild(oRegion.getXML(doc, template.getChildElement("Region")));
            } else {
                elmOut.appendChild(doc.createElement("Region"));
            }
        }
        getXMLForApprovalGroupList(elmOut, template);
        return elmOut;
    }

    /**
     * Group XML is produced only when associations exist and the template has ApprovalGroupList.
     * Association-level values are copied onto each group only for the attributes the template's
     * ApprovalGroup names.
     */
    private void getXMLForApprovalGroupList(YFCElement output, YFCElement template) {
        List<YFS_Approval_Rule_Assoc> lstApprovalRuleAssoc = getApprovalRuleAssocList();
        if (!lstApprovalRuleAssoc.isEmpty() && template != null) {
            YFCElement tempApprovalGroupList = template.getChildElement("ApprovalGroupList");
            if (!YFCCommon.isVoid(tempApprovalGroupList)) {
                YFCElement elmApprovalGroupList = output.createChild("ApprovalGroupList");
                YFCElement tempApprovalGroup = tempApprovalGroupList.getChildElement("ApprovalGroup");
                Iterator<YFS_Approval_Rule_Assoc> i = lstApprovalRuleAssoc.iterator();
                while (i.hasNext()) {
                    YFS_Approval_Rule_Assoc oApprovalRuleAssoc = i.next();
                    YFS_Approval_Group oApprovalGroup = oApprovalRuleAssoc.getApprovalGroup();
                    YFCElement elmApprovalGroup = oApprovalGroup
                            .getXML(elmApprovalGroupList.getOwnerDocument(), tempApprovalGroup);

                    if (tempApprovalGroup != null && tempApprovalGroup.hasAttribute("MaxApprover")) {
                        elmApprovalGroup.setAttribute("MaxApprover", oApprovalRuleAssoc.getMax_Approver());
                    }
                    if (tempApprovalGroup != null && tempApprovalGroup.hasAttribute("MinApprover")) {
                        elmApprovalGroup.setAttribute("MinApprover", oApprovalRuleAssoc.getMin_Approver());
                    }
                    if (tempApprovalGroup != null && tempApprovalGroup.hasAttribute("IsSignatureMandatory")) {
                        elmApprovalGroup.setAttribute("IsSignatureMandatory",
                                oApprovalRuleAssoc.getIs_Signature_Mandatory());
                    }
                    if (tempApprovalGroup != null && tempApprovalGroup.hasAttribute("SignaturePolicy")) {
                        elmApprovalGroup.setAttribute("SignaturePolicy", oApprovalRuleAssoc.getSignature_Policy());
                    }
                    elmApprovalGroupList.appendChild(elmApprovalGroup);
                }
            }

        }

        // Any ApprovalRuleAssocList child is dropped whatever the template says, so callers see
        // associations only through the ApprovalGroupList form.
        YFCElement elmApprovalRuleAssocList = output.getChildElement("ApprovalRuleAssocList");
        if (!YFCCommon.isVoid(elmApprovalRuleAssocList)) {
            output.removeChild(elmApprovalRuleAssocList);
        }
    }

    /**
     * The OVER_RULES cache is refreshed only when the rule has a validation key, runs inside the
     * application server and that cache is external; test mode calls handleCache without a
     * context.
     */
    public void insert() {
        super.insert();
        if (!YFCCommon.isVoid(getValidation_Key()) && YCPAppSingleTon.isInAppServer()
                && CacheManager.isExternalCache("OVER_RULES")) {
            if (YSCCacheExecutionManager.isTestMode()) {
                CacheUtil.getInstance().handleCache("OVER_RULES", null, null, null);
            } else {
                CacheUtil.getInstance().handleCache((YCPContext) getDBContext(), "OVER_RULES", null, null, null);
            }
        }
    }

    public void update() {
        super.update();
        if (!YFCCommon.isVoid(getValidation_Key()) && YCPAppSingleTon.isInAppServer()
                && CacheManager.isExternalCache("OVER_RULES")) {
            if (YSCCacheExecutionManager.isTestMode()) {
                CacheUtil.getInstance().handleCache("OVER_RULES", null, null, null);
            } else {
                CacheUtil.getInstance().handleCache((YCPContext) getDBContext(), "OVER_RULES", null, null, null);
            }
        }
    }

    /**
     * The rule row is deleted first, then every association in the current list, then the same
     * cache refresh as insert and update.
     */
    public void delete() {
        super.delete();
        if (!getApprovalRuleAssocList().isEmpty()) {
            Iterator<YFS_Approval_Rule_Assoc> i = getApprovalRuleAssocList().iterator();
            while (i.hasNext()) {
                YFS_Approval_Rule_Assoc oAssoc = i.next();
                oAssoc.delete();
            }
        }
        if (!YFCCommon.isVoid(getValidation_Key()) && YCPAppSingleTon.isInAppServer()
                && CacheManager.isExternalCache("OVER_RULES")) {
            if (YSCCacheExecutionManager.isTestMode()) {
                CacheUtil.getInstance().handleCache("OVER_RULES", null, null, null);
            } else {
                CacheUtil.getInstance().handleCache((YCPContext) getDBContext(), "OVER_RULES", null, null, null);
            }
        }
    }

}
