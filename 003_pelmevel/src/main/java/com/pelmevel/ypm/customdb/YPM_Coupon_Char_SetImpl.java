/*
 * Validates a coupon character set as it is read from XML and strips all whitespace from its
 * CharSet value. readXML creates a checkpoint, named from the transaction ID and entity class
 * name, before loading the element. hasAttributeChanged can then tell which attributes the element
 * actually modified. New records must supply every mandatory attribute and belong to their own
 * pricing organization. Existing records are checked only for fields the element cleared.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Coupon_Char_Set;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.util.YPMUtils;

public class YPM_Coupon_Char_SetImpl extends YPM_Coupon_Char_Set
{

    /**
     * Overriding this method to validate mandatory attributes
     * 
     * @param element
     * @return YPM_Coupon_Char_Set
     */
    public YPM_Coupon_Char_Set readXML(YFCElement element)
    {
        YFSContext oCtx = (YFSContext) getDBContext();
        // The checkpoint must be created before super.readXML, so that change checks compare
        // against the values held before this element was applied.
        String sCheckPoint = oCtx.getTxnID() + getEntityClassName();
        createCheckPoint(sCheckPoint);
        YPM_Coupon_Char_Set charSet = super.readXML(element);

        if (isNewRecord())
        {
            validateMandatoryAttributes();
        } else
        {
            validateAttributesModifications(sCheckPoint);
        }
        
        String charSetString = getChar_Set();
        // Removes every whitespace character, not only leading and trailing ones. For example, "A
        // B\tC" becomes "ABC". This happens on both create and update.
        charSetString = charSetString.replaceAll("\\s", "");
        setChar_Set(charSetString);
        
        // Returning char set object for further processing
        return charSet;
    }

    private void validateMandatoryAttributes()
    {
        if (YFCObject.isVoid(getOrganization_Code()))
        {
            YFCException yex = new YFCException("YPM10000");
            yex.setAttribute("OrganizationCode", "");
            throw yex;
        }
        // The organization given must itself be the pricing organization that YPMUtils resolves
        // for it. Otherwise YPM10091 reports both codes.
        String sPricingOrg = YPMUtils.getPricingOrganizationCode((YFSContext) getDBContext(),
                getOrganization_Code());
        if (!YFCObject.equals(sPricingOrg, getOrganization_Code()))
        {
            YFCException yex = new YFCException("YPM10091");
            yex.setAttribute("OrganizationCode", getOrganization_Code());
            yex.setAttribute("PricingOrganizationCode", sPricingOrg);
            throw yex;
        }

        if (YFCObject.isVoid(getName()))
        {
            YFCException yex = new YFCException("YPM10000");
            yex.setAttribute("Name", "");
            throw yex;
        }
        if (YFCObject.isVoid(getChar_Set()))
        {
            YFCException yex = new YFCException("YPM10000");
            yex.setAttribute("CharSet", "");
            throw yex;
        }
        if (YFCObject.isVoid(getAbbreviation()))
        {
            YFCException yex = new YFCException("YPM10000");
            yex.setAttribute("Abbreviation", "");
            throw yex;
        }
    }

    private void validateAttributesModifications(String sCheckPoint)
    {
        // Name is required on every update, whether or not it changed. CharSet and Abbreviation
        // are rejected only when this element changed them to a void value.
        if (YFCObject.isVoid(getName()))
        {
            YFCException yex = new YFCException("YPM10002");
            yex.setAttribute("Name", "");
            throw yex;
        }
        if (hasAttributeChanged(sCheckPoint, "CharSet"))
        {
            if (YFCObject.isVoid(getChar_Set()))
            {
                YFCException yex = new YFCException("YPM10002");
                yex.setAttribute("CharSet", "");
                throw yex;
            }
        }
        if (hasAttributeChanged(sCheckPoint, "Abbreviation"))
        {
            if (YFCObject.isVoid(getAbbreviation()))
            {
                YFCException yex = new YFCException("YPM10002");
                yex.setAttribute("Abbreviation", "");
                throw yex;
            }
        }
    }


}
