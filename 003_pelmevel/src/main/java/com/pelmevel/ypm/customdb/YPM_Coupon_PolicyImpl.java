/*
 * Defaults and validates a coupon policy as it is read from XML. readXML creates a checkpoint,
 * keyed by transaction and entity, before loading the element, so later hasAttributeChanged calls
 * compare against the pre-load values. New records are first given defaults and then checked for
 * mandatory fields. Existing records go through change rules instead, under which an already
 * active policy cannot have its start date, starting index, ID length or pad char changed. Every
 * record then needs a start date no later than its end date and a valid status. An ACTIVE policy
 * is rejected if another policy of the same organization and status has an overlapping date range.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbclasses.YPM_Coupon_PolicyDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YPM_Coupon_Policy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.List;

public class YPM_Coupon_PolicyImpl extends YPM_Coupon_Policy
{

    /**
     * Overriding this method to default and validate the coupon policy attributes
     * 
     * @param element
     * @return YPM_Coupon_Policy
     */
    public YPM_Coupon_Policy readXML(YFCElement element)
    {
        YFSContext oCtx = (YFSContext) getDBContext();
        String sCheckPoint = oCtx.getTxnID() + getEntityClassName();
        createCheckPoint(sCheckPoint);
        YPM_Coupon_Policy policy = super.readXML(element);

        if (isNewRecord())
        {
            // Defaults run before validation, so a new record that omits status, dates or pad char
            // still passes and is stored with those defaults.
            defaultMandatoryAttributes();
            validateMandatoryAttributes();
        } else
        {
            validateAttributesModifications(sCheckPoint);
        }
        // Only a start strictly after the end is rejected, so a start equal to the end is allowed.
        if (getStart_Date_Active().after(getEnd_Date_Active()))
        {

            YFCException yex = new YFCException("YPM10109");
            yex.setAttribute("Name", getName());
            yex.setAttribute("OrganizationCode", getOrganization_Code());
            yex.setAttribute("StartDateActive", getStart_Date_Active().getString());
            yex.setAttribute("EndDateActive", getEnd_Date_Active().getString());
            throw yex;
        }

        if (isNewRecord() || hasAttributeChanged(sCheckPoint, "Status"))
        {
            // The status must exist as a PRICING_STATUS common code for this organization. It is
            // checked on create, or on update only when Status changed.
            YFS_Common_Code oCode = YFSRuleManager.getCommonCode((YFSContext) getDBContext(),
                    "PRICING_STATUS", getStatus(), null, getOrganization_Code());
            if (YFCObject.isVoid(oCode))
            {
                YFCException yex = new YFCException("YPM10012");
                yex.setAttribute("Status", getStatus());
                throw yex;
            }
        }
        /** Evaluate the Active status **/
		if(YFCCommon.equalsIgnoreCase(getStatus(),"ACTIVE"))
		{
			// Finds any other policy with the same organization and status whose range overlaps
			// this one, excluding this record by its key. Suppose this policy runs from day 10 to
			// day 20. Another running from day 15 to day 30 matches, since 15 <= 20 and 30 >= 10.
			// One ending on day 9 does not match, since 9 is not >= 10.
			YPM_Coupon_PolicyDBHome dbhome = YPM_Coupon_PolicyDBHome.getInstance();
			PLTQueryBuilder policyQuery = new PLTQueryBuilder(dbhome, true);
			policyQuery.appendString(dbhome.getColumnName("OrganizationCode"), "=", getOrganization_Code());
			policyQuery.appendAND();
			policyQuery.appendString(dbhome.getColumnName("Status"), "=", getStatus());
			policyQuery.appendAND();
			policyQuery.appendYTimestamp(dbhome.getColumnName("StartDateActive"), "<=", getEnd_Date_Active());
			policyQuery.appendAND();
			policyQuery.appendYTimestamp(dbhome.getColumnName("EndDateActive"), ">=", getStart_Date_Active());
			policyQuery.appendAND();
			policyQuery.appendString(dbhome.getColumnName("CouponPolicyKey"), "<>", getCoupon_Policy_Key());
			// Every match is fetched, but only the first one is reported in the YPM10168 error.
			List<YPM_Coupon_Policy> policies = dbhome.listWithWhere(oCtx, policyQuery, Integer.MAX_VALUE);
			if(!policies.isEmpty()){
				YPM_Coupon_Policy otherPolicy = policies.get(0);
				YFCException yex = new YFCException("YPM10168");
				yex.setAttribute("OrganizationCode", otherPolicy.getOrganization_Code());
				yex.setAttribute("Name", otherPolicy.getName());
				yex.setAttribute("StartDateActive", otherPolicy.getStart_Date_Active().getString());
				yex.setAttribute("EndDateActive", otherPolicy.getEnd_Date_Active().getString());
				throw yex;
			}
		}
       
        
        return policy;
    }

    private void defaultMandatoryAttributes()
    {
        // A new policy gets status INACTIVE, the widest date range (LOW_DATE to HIGH_DATE),
        // starting index 0 and pad char "X" wherever these are void.
        if (YFCObject.isVoid(getStatus()))
        {
            setStatus("INACTIVE");
        }
        if (YFCCommon.isVoid(getStart_Date_Active()))
        {
            setStart_Date_Active(YDate.LOW_DATE);
        }
        if (YFCCommon.isVoid(getEnd_Date_Active()))
        {
            setEnd_Date_Active(YDate.HIGH_DATE);
        }
        if (YFCCommon.isVoid(Long.valueOf(getCoupon_Id_Starting_Index())))
        {
            setCoupon_Id_Starting_Index(0L);
        }
        if (YFCCommon.isVoid(getPad_Char()))
        {
            setPad_Char("X");
        }
    }

    private void validateMandatoryAttributes()
    {
        if (YFCObject.isVoid(getOrganization_Code()))
        {
            YFCException yex = new YFCException("YPM10000");
            yex.setAttribute("OrganizationCode", "");
            throw yex;
        }
        // The organization must be its own pricing organization as resolved by YPMUtils. Otherwise
        // YPM10091 reports both codes.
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
        if (YFCObject.isVoid(getCoupon_Id_Starting_Index()))
        {
            YFCException yex = new YFCException("YPM10000");
            yex.setAttribute("CouponIdStartingIndex", "");
            throw yex;
        }
        if (YFCObject.isVoid(getCoupon_Id_Length()))
        {
            YFCException yex = new YFCException("YPM10000");
            yex.setAttribute("CouponIdLength", "");
            throw yex;
        }
    }

    private void validateAttributesModifications(String sCheckPoint)
    {
        // Clearing the status on update is rejected with YPM10002.
        if (hasAttributeChanged(sCheckPoint, "Status"))
        {
            if (YFCObject.isVoid(getStatus()))
            {
                YFCException yex = new YFCException("YPM10002");
                yex.setAttribute("Status", "");
                throw yex;
            }
        }
        // This applies when the status is unchanged and already Active, compared ignoring case.
        // Changing the start date, starting index, ID length or pad char is then refused with
        // YPM10165. The checks stop at the first of these, in that order. End date and name edits
        // fall outside this branch.
        if (!(hasAttributeChanged(sCheckPoint, "Status")) && "Active".equalsIgnoreCase(this.getStatus()))
        {
            if (hasAttributeChanged(sCheckPoint, "StartDateActive"))
            {
                YFCException yex = new YFCException("YPM10165");
                yex.setAttribute("StartDateActive", "");
                throw yex;
            } else if (hasAttributeChanged(sCheckPoint, "CouponIdStartingIndex"))
            {
                YFCException yex = new YFCException("YPM10165");
                yex.setAttribute("CouponIdStartingIndex", "");
                throw yex;
            } else if (hasAttributeChanged(sCheckPoint, "CouponIdLength"))
            {
                YFCException yex = new YFCException("YPM10165");
                yex.setAttribute("CouponIdLength", "");
                throw yex;
            } else if (hasAttributeChanged(sCheckPoint, "PadChar"))
            {
                YFCException yex = new YFCException("YPM10165");
                yex.setAttribute("PadChar", "");
                throw yex;
            }

        } else
        {
            // This branch covers a status change or a policy that is not active. Name must stay
            // non-void, and each listed field may change, but not to a void value.
            if (YFCObject.isVoid(getName()))
            {
                YFCException yex = new YFCException("YPM10002");
                yex.setAttribute("Name", "");
                throw yex;
            }
            if (hasAttributeChanged(sCheckPoint, "StartDateActive"))
            {
                if (YFCObject.isVoid(getStart_Date_Active()))
                {
                    YFCException yex = new YFCException("YPM10002");
                    yex.setAttribute("StartDateActive", "");
                    throw yex;
                }
            }
            if (hasAttributeChanged(sCheckPoint, "EndDateActive"))
            {
                if (YFCObject.isVoid(getEnd_Date_Active()))
                {
                    YFCException yex = new YFCException("YPM10002");
                    yex.setAttribute("EndDateActive", "");
                    throw yex;
                }
            }
            if (hasAttributeChanged(sCheckPoint, "CouponIdStartingIndex"))
            {
                if (YFCObject.isVoid(getCoupon_Id_Starting_Index()))
                {
                    YFCException yex = new YFCException("YPM10002");
                    yex.setAttribute("CouponIdStartingIndex", "");
                    throw yex;
                }
            }
            if (hasAttributeChanged(sCheckPoint, "CouponIdLength"))
            {
                if (YFCObject.isVoid(getCoupon_Id_Length()))
                {
                    YFCException yex = new YFCException("YPM10002");
                    yex.setAttribute("CouponIdLength", "");
                    throw yex;
                }
            }
            if (hasAttributeChanged(sCheckPoint, "PadChar"))
            {
                if (YFCObject.isVoid(getPad_Char()))
                {
                    YFCException yex = new YFCException("YPM10002");
                    yex.setAttribute("PadChar", "");
                    throw yex;
                }
            }
        }
    }


}
