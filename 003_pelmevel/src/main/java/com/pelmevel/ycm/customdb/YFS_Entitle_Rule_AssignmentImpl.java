/*
 * Validates an entitlement rule assignment before each insert or update, and adds a Customer child
 * to its XML output. validateInput first requires the linked rule header. It fills an empty
 * purpose and organization code from that header, then requires the purpose to be BUYING or
 * SELLING. For SELLING it checks three things: only allowed attributes carry values; the
 * organizations match; and the assigned-to organization is not the sub-catalog organization of any
 * rule detail's category. Every read of the rule header runs with the data security extension
 * switched off.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Assignment;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Dtl;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFS_Entitle_Rule_AssignmentImpl extends
        YFS_Entitle_Rule_Assignment
{

    // Use a static log handle
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YFS_Entitle_Rule_AssignmentImpl.class);

    @Override
    public void update()
    {
        // Validation may fill Purpose and Organization_Code, so it must run before the base write
        // stores them.
        validateInput();
        super.update();
    }

    @Override
    public void insertNoKeyGen()
    {
        validateInput();
        super.insertNoKeyGen();
    }

    /**
     * Called only for SELLING. It passes only when both the assigned-to organization's catalog
     * organization and the rule header's organization equal this row's organization. Example: the
     * row's organization is A and it is assigned to B. It passes if B's catalog organization is A
     * and the rule belongs to A; any mismatch throws YCM83_007.
     */
    private void validateSubCatOrgAssignment()
    {
        String sAssignToOrgCode = getAssign_To_Organization_Code();
        String sOrgCode = getOrganization_Code();

        YFS_Organization oAssignToOrgCode = YCPFactory.getInstance()
                .getOrganization((YFSContext) getDBContext(),
                        sAssignToOrgCode);
        if (YFCCommon.equals(oAssignToOrgCode.getCatalog_Organization_Code(),
                getOrganization_Code())
                && YFCCommon.equals(getEntitlementRule()
                        .getOrganization_Code(), getOrganization_Code()))
        {
            return;
        }

        YFCException ex = new YFCException("YCM83_007");
        ex.setAttribute("OrganizationCode", sOrgCode);
        ex.setAttribute("AssignedToOrganizationCode", sAssignToOrgCode);
        throw ex;
    }

    /**
     * For SELLING, throws YCM83_009 in two cases: the assigned-to code is empty, or a non-empty
     * XML attribute other than a housekeeping field or one of the five listed names is present.
     */
    private void validateDirectCustomerAssignment()
    {
        String sPurpose = getPurpose();
        String sAssignToOrgCode = getAssign_To_Organization_Code();

        if (YFCCommon.equals(sPurpose, "SELLING"))
        {
            // A selling assignment must name an assigned-to organization and
            // set no other attribute apart from the key and housekeeping fields
            boolean bDirectOnly = true;

            // Breaking out of this labelled block stops further checks as soon as one disallowed
            // case is found.
            checkAttrs: {
                if (!YFCCommon.isVoid(sAssignToOrgCode))
                {
                    Set<String> entlAssignAttrNames = getXMLAttributeNames();
                    // The new instance serves only to ask whether a name is a housekeeping field.
                    YFS_Entitle_Rule_Assignment oEntitleRuleAssgn = YFS_Entitle_Rule_Assignment
                            .newInstance();
                    Iterator attrNameIterator = entlAssignAttrNames.iterator();
                    while (attrNameIterator.hasNext())
                    {

                        String sAttrName = (String) attrNameIterator
                                .next();
                        // Names whose value is empty are skipped. Only attributes that actually
                        // carry a value can make the check fail.
                        if (oEntitleRuleAssgn.isHouseKeepingField(sAttrName)
                                || YFCCommon.equals(sAttrName,
                                        "EntitlementRuleAssignmentKey")
                                || YFCCommon.equals(sAttrName,
                                        "AssignedToOrganizationCode")
                                || YFCCommon.equals(sAttrName,
                                        "EntitlementRuleKey")
                                || YFCCommon.equals(sAttrName, "Purpose")
                                || YFCCommon.equals(sAttrName,
                                        "OrganizationCode")
                                || YFCCommon.isVoid(getAttrForXMLName(sAttrName)))
                            continue;

                        bDirectOnly = false;
                        break checkAttrs;
                    }
                }
                else
                {
                    bDirectOnly = false;
                    break checkAttrs;
                }
            }

            if (!bDirectOnly)
            {
                YFCException ex = new YFCException("YCM83_009");
                ex.setAttribute("Purpose", sPurpose);
                throw ex;
            }

        }
    }

    /**
     * Does nothing unless the purpose is SELLING. It then throws YCM83_010 if the assigned-to
     * organization equals the sub-catalog organization code of the category on any detail line of
     * the rule.
     */
    private void validateCategoryOwner()
    {
        String sPurpose = getPurpose();

        if (YFCCommon.equals(sPurpose, "SELLING"))
        {
            String sAssignToOrgCode = getAssign_To_Organization_Code();
            List<YFS_Entitlement_Rule_Dtl> lEntlRuleDtlList = getEntitlementRule()
                    .getEntitlementRuleDetailList();
            for (YFS_Entitlement_Rule_Dtl oEntlRuleDtl : lEntlRuleDtlList)
            {
                String sCategOwner = oEntlRuleDtl.getCategory()
                        .getSub_Cat_Org_Code();
                if (YFCCommon.equals(sAssignToOrgCode, sCategOwner))
                {
                    YFCException ex = new YFCException("YCM83_010");
                    ex.setAttribute("AssignedToOrganizationCode",
                            sAssignToOrgCode);
                    throw ex;
                }
            }

        }
    }

    /**
     * Builds the base XML first. When the template has a Customer child and a customer ID is set,
     * it looks up that customer under this row's organization code and appends the customer's XML,
     * shaped by that child template. A missing customer is only logged at debug level.
     */
    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement oTemplate,
            String rootElementName)
    {
        YFCElement eEntlRuleAssign = super.getXML(doc, oTemplate,
                rootElementName);

        YFCElement eCustomerTmpl = oTemplate.getChildElement("Customer");
        String sCustomerID = getCustomer_Id();
        if (!YFCCommon.isVoid(sCustomerID) && eCustomerTmpl != null)
        {
            String sOrganizationCode = getOrganization_Code();
            YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(
                    (YFSContext) getDBContext(), sOrganizationCode,
                    sCustomerID, null);
            if (oCustomer != null)
            {
                eEntlRuleAssign.appendChild(oCustomer.getXML(doc, oTemplate
                        .getChildElement("Customer")));
            }
            else
            {
                cat.debug("No customer found");
            }
        }

        return eEntlRuleAssign;
    }

    /**
     * Switches the data security extension off only around the base read, then restores the
     * caller's previous setting.
     */
    @Override
    public YFS_Entitlement_Rule_Hdr getEntitlementRule()
    {
        YFSContext oEnv = (YFSContext) getDBContext();
        boolean bDataSecurityExtensionDisabled = oEnv
                .isDataSecurityExtensionDisabled();
        oEnv.setDataSecurityExtensionDisabled(true);
        YFS_Entitlement_Rule_Hdr oEntlRuleHdr = super.getEntitlementRule();
        oEnv.setDataSecurityExtensionDisabled(bDataSecurityExtensionDisabled);
        return oEntlRuleHdr;
    }

    /**
     * The order matters: Purpose and Organization_Code are defaulted from the rule header before
     * the checks read them. For example, an assignment with an empty purpose inherits its rule's
     * purpose and is then validated as that purpose.
     */
    private void validateInput()
    {
        // A missing rule header throws YCM0021 before any other check runs.
        if (YFCCommon.isVoid(getEntitlementRule()))
        {
            YFCException ex = new YFCException("YCM0021");
            ex.setAttribute("OrganizationCode", getOrganization_Code());
            ex.setAttribute("EntitlementRuleKey",
                    getEntitlement_Rule_Hdr_Key());
            throw ex;
        }

        if (YFCCommon.isVoid(getPurpose()))
        {
            setPurpose(getEntitlementRule().getPurpose());
        }

        if (YFCCommon.isVoid(getOrganization_Code()))
        {
            setOrganization_Code(getEntitlementRule().getOrganization_Code());
        }

        validatePurpose();
        String sPurpose = getPurpose();
        // BUYING skips the direct-assignment and organization checks. validateCategoryOwner is
        // then reached but does nothing for it.
        if (YFCCommon.equals(sPurpose, "SELLING"))
        {
            validateDirectCustomerAssignment();
            validateSubCatOrgAssignment();
        }
        validateCategoryOwner();
    }

    /**
     * Any value other than exactly BUYING or SELLING throws YCM83_006, including a purpose still
     * empty after defaulting.
     */
    private void validatePurpose()
    {
        String sPurpose = getPurpose();
        if (!YFCCommon.equals(sPurpose, "BUYING")
                && !YFCCommon.equals(sPurpose, "SELLING"))
        {
            YFCException ex = new YFCException("YCM83_006");
            ex.setAttribute("Purpose", sPurpose);
            throw ex;
        }
    }
}
