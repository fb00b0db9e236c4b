/*
 * Guards shipping charge policy records. readXML first records a checkpoint named from the
 * transaction ID and entity class, and drops the key for existing records. It then applies the
 * element and, in order, fills defaults, checks the mandatory fields and the pricing organization,
 * checks the date range and, if Status changed since the checkpoint, checks it against the
 * PRICING_STATUS common codes. delete refuses to remove an Active policy.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YPM_Shipping_Charge_Policy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ypm.util.YPMUtils;

public class YPM_Shipping_Charge_PolicyImpl extends
        YPM_Shipping_Charge_Policy
{

    /**
     * Validation runs before the inherited delete, so an Active policy makes this method throw
     * before anything is removed.
     */
    public void delete()
    {
        validateNotActive();
        super.delete();
    }

    private void validateNotActive()
    {
        // The comparison ignores case, so ACTIVE or active also blocks deletion.
        if ("Active".equalsIgnoreCase(getStatus()))
        {
            YFCException yex = new YFCException("YPM10181");
            yex.setAttribute("ShippingChargePolicyKey",
                    getShipping_Charge_Policy_Key());
            yex.setAttribute("Name", getName());
            yex.setAttribute("OrganizationCode", getOrganization_Code());
            yex.setAttribute("Status", getStatus());
            throw yex;
        }
    }

    public YPM_Shipping_Charge_Policy readXML(YFCElement element)
    {
        YFSContext oCtx = (YFSContext) getDBContext(); 
        String sCheckPoint = oCtx.getTxnID() + getEntityClassName();
        // The checkpoint must exist before super.readXML, so that hasAttributeChanged can compare
        // Status against its value from before the element was applied.
        createCheckPoint(sCheckPoint);
        if (!isNewRecord())
        {
            /*
             * The primary key of an existing record cannot be modified
             */
            element.removeAttribute("ShippingChargePolicyKey");
        }
  
        YPM_Shipping_Charge_Policy ret = super.readXML(element);
        
        // Defaults come first so that an omitted status or date range does not fail the checks
        // that follow.
        defaultMandatoryAttributes(); 
        validateMandatoryAttributes();
        validateDates();
        validateStatus(sCheckPoint);

        return ret;
    }

    private void validateStatus(String sCheckPoint)
    {
        // Only a status that differs from the checkpointed value is looked up among the
        // PRICING_STATUS codes of the record's organization.
        if (hasAttributeChanged(sCheckPoint, "Status"))
        {
            YFS_Common_Code oCode = YFSRuleManager.getCommonCode(
                    (YFSContext) getDBContext(), "PRICING_STATUS",
                    getStatus(), null, getOrganization_Code());

            if (null == oCode)
            {
                YFCException yex = new YFCException("YPM10012");
                yex.setAttribute("Status", getStatus());
                throw yex;
            }
        }

    }

    private void validateDates()
    {
        // Neither date is null here because the defaults already filled in LOW_DATE and HIGH_DATE;
        // equal start and end dates pass.
        if (getEffective_Start_Date().after(getEffective_End_Date()))
        {
            YFCException yex = new YFCException("YPM10109");

            yex.setAttribute("ShippingChargePolicyKey",
                    getShipping_Charge_Policy_Key());
            yex.setAttribute("Name", getName());
            yex.setAttribute("OrganizationCode", getOrganization_Code());
            yex.setAttribute("EffectiveStartDate", getEffective_Start_Date()
                    .getString());
            yex.setAttribute("EffectiveEndDate", getEffective_End_Date()
                    .getString());
            throw yex;
        }
    }

    private void validateMandatoryAttributes()
    {
        // Checks stop at the first missing field, and the YPM10002 error names that field with an
        // empty value.
        if (YFCCommon.isVoid(getName()))
        {
            YFCException yex = new YFCException("YPM10002");
            yex.setAttribute("Name", "");
            throw yex;
        }
        if (YFCCommon.isVoid(getSequence()))
        {
            YFCException yex = new YFCException("YPM10002");
            yex.setAttribute("Sequence", "");
            throw yex;
        }
        if (YFCCommon.isVoid(getOrganization_Code()))
        {
            YFCException yex = new YFCException("YPM10002");
            yex.setAttribute("OrganizationCode", "");
            throw yex;
        }
        // Validate for Transactional Organizations
        String sPricingOrg = YPMUtils.getPricingOrganizationCode(
                (YFSContext) getDBContext(), getOrganization_Code());

        // The organization must be its own pricing organization; if it resolves to a different
        // one, YPM10091 reports both codes.
        if (!YFCCommon.equals(sPricingOrg, getOrganization_Code()))
        {
            YFCException yex = new YFCException("YPM10091");
            yex.setAttribute("OrganizationCode", getOrganization_Code());
            yex.setAttribute("PricingOrganizationCode", sPricingOrg);
            throw yex;
        }

    }

    /**
     * A missing status becomes INACTIVE, a missing start date the lowest date and a missing end
     * date the highest, so a policy given no dates spans all dates.
     */
    private void defaultMandatoryAttributes()
    {
        if (YFCCommon.isVoid(getStatus()))
        {
            setStatus("INACTIVE");
        }
        if (YFCCommon.isVoid(getEffective_Start_Date()))
        {
            setEffective_Start_Date(YDate.LOW_DATE);
        }
        if (YFCCommon.isVoid(getEffective_End_Date()))
        {
            setEffective_End_Date(YDate.HIGH_DATE);
        }
    }

}
