package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Entitlement_Rule_HdrDBHome;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

/**
 *
 *
 * This class is a custom implementation of the class YFS_Entitlement_Rule_Hdr
 */

public class YFS_Entitlement_Rule_HdrImpl extends
        com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr {

    /**
     * Does pre-update validations such as mandatory parameters checks before
     * performing update
     *
     * @throws YFCException if validation fails
     *
     */
    public void update() {
        // Validation runs before the write, so a header with a blank organization or rule ID is
        // never updated. It may also set Purpose to BUYING.
        validateInput();
        super.update();
    }

    /**
     * Does pre-insert validations such as mandatory parameters checks before
     * performing an insert without key generation
     * 
     * @throws YFCException if validation fails
     * 
     */
    public void insertNoKeyGen() {
        // Same checks as update(); a failed check throws before anything is inserted.
        validateInput();
        super.insertNoKeyGen();
    }

    /**
     * Valiates the parameters
     * 
     * @throws YFCException if validation fails
     * 
     */
    private void validateInput() {
        // The mandatory fields are checked first, so a header missing an ID fails on those fields
        // before Purpose is looked at.
        validateMandatoryParameters();
        validatePurpose();
    }

    private void validatePurpose() {
        // A blank purpose is filled in with BUYING rather than rejected, which changes the record
        // that gets saved.
        if (YFCCommon.isVoid(getPurpose())) {
            setPurpose("BUYING");
        }
        String sPurpose = getPurpose();
        // Only BUYING and SELLING pass; any other value throws YCM83_006 with the value attached.
        if (!YFCCommon.equals(sPurpose, "BUYING")
                && !YFCCommon.equals(sPurpose,
                        "SELLING")) {
            YFCException ex = new YFCException("YCM83_006");
            ex.setAttribute("Purpose", sPurpose);
            throw ex;
        }
    }

    /**
     * Validates the mandatory parameters organization code and entitlement rule
     * id
     * 
     * @throws YFCException Throws this exception if validation fails for either
     * organization code or entitlement rule id or both
     * 
     */
    private void validateMandatoryParameters() {
       
        if (YFCCommon.isVoid(getOrganization_Code())
                || YFCCommon.isVoid(getEntitlement_Rule_Hdr_Id())) {
            // Either field being blank fails. The key, organization code and ID are all attached
            // to the exception, even when some are blank.
            YFCException ex = new YFCException("YCM0002");
            ex.setAttribute(
                    "EntitlementRuleKey",
                    getEntitlement_Rule_Hdr_Key());
            ex.setAttribute(
                    "OrganizationCode",
                    getOrganization_Code());
            ex.setAttribute(
                    "EntitlementRuleID",
                    getEntitlement_Rule_Hdr_Id());
            throw ex;
        }

    }

    
    /**
     * Copies the organization code of the stored rule header onto the
     * assignment elements before reading the XML
     * 
     */
    public YFS_Entitlement_Rule_Hdr readXML(YFCElement element) {
        // The header is looked up by the key carried in the element. If no stored header is found,
        // the assignment elements are read as given.
        YFS_Entitlement_Rule_Hdr oERHdr = YFS_Entitlement_Rule_HdrDBHome.getInstance().selectWithKey(
                getDBContext(), element);
        if (!YFCCommon.isVoid(oERHdr)) {
            prepareReadXMLForEntitlementRuleAssignmentList(oERHdr,
                    element.getChildElement("EntitlementRuleAssignmentList"));
        }
        // The base read runs after the stamping, so assignments take the stored header's
        // organization code.
        return (super.readXML(element));
    }

    /**
     * Sets the organization code of the given header on every
     * EntitlementRuleAssignment child element
     */
    private void prepareReadXMLForEntitlementRuleAssignmentList(
            YFS_Entitlement_Rule_Hdr oERHdr, YFCElement elmEntRuleAssLst) {
        if (YFCCommon.isVoid(elmEntRuleAssLst)) {
            return;
        }
        for (Iterator<YFCElement> i = elmEntRuleAssLst.getChildren().iterator(); i
                .hasNext();) {

            YFCElement elm = i.next();
            if (YFCCommon.equals(
                    "EntitlementRuleAssignment", elm.getNodeName())) {

                // This replaces any OrganizationCode already on the child. Children with other
                // names are left alone.
                elm.setAttribute("OrganizationCode",
                        oERHdr.getOrganization_Code());
            }
        }
    }
}
