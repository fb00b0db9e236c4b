/*
 * Gathers the pricing rule keys and names referenced by manual adjustments on the priceable's
 * header, on each of its lines and on each line's additional line prices, then loads the matching
 * manual rules with one database query. The query is limited to manual rules of the pricing
 * organization and filtered by seller organization according to whether pricing data is kept at
 * seller level. If no adjustment references a key or name, no query runs and an empty list is
 * returned.
 */
package com.pelmevel.ypm.business.cartPricer.apps.manualadjrule;

import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.coupons.apps.YPMCouponLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YPMManualAdjustmentRuleLoader
{
    /**
     * Logs under the YPMCouponLoader category, so messages from this loader appear under that
     * logger name.
     */
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMCouponLoader.class);

    public static List<YPM_Pricing_Rule> getAllManualRules(YFSContext oCtx, IYPMPriceableEntity priceable)
    {
        // Sets drop duplicate references, so a rule referenced by several adjustments is queried
        // once; an adjustment with both a key and a name contributes only its key.
        Set<String> ruleNames = new HashSet<String>();
        Set<String> ruleKeys = new HashSet<String>();

        // Stays the empty list returned to callers when nothing is referenced.
        List<YPM_Pricing_Rule> manualRuleList = new ArrayList<YPM_Pricing_Rule>();

        List<YPMManualRuleHeaderAdjustment> hdrManualAdjList = priceable.getManualRuleAdjustmentList();
        // A null header adjustment list is skipped rather than treated as an error.
        if (hdrManualAdjList != null)
        {
            for (YPMManualRuleHeaderAdjustment hdrManualAdj : hdrManualAdjList)
            {
                if (!YFCObject.isVoid(hdrManualAdj.getPricing_Rule_Key()))
                {
                    ruleKeys.add(hdrManualAdj.getPricing_Rule_Key());
                }
                else if (!YFCObject.isVoid(hdrManualAdj.getPricing_Rule_Name()))
                {
                    ruleNames.add(hdrManualAdj.getPricing_Rule_Name());
                }
            }
        }

        for (IYPMPriceableEntityLine aLine : priceable.getPricingLineList())
        {
            List<YPMManualRuleLineAdjustment> lineManualAdjList = aLine.getManualRuleAdjustmentList();
            if (lineManualAdjList != null)
            {
                for (YPMManualRuleLineAdjustment lineManualAdj : lineManualAdjList)
                {
                    if (!YFCObject.isVoid(lineManualAdj.getPricing_Rule_Key()))
                    {
                        ruleKeys.add(lineManualAdj.getPricing_Rule_Key());
                    }
                    else if (!YFCObject.isVoid(lineManualAdj.getPricing_Rule_Name()))
                    {
                        ruleNames.add(lineManualAdj.getPricing_Rule_Name());
                    }
                }
            }

            if (aLine.getAdditionalLinePriceList() != null)
            {
                for (YPMPricingAddnlLinePrice alp : aLine.getAdditionalLinePriceList())
                {
                    for (YPMManualRuleLineAdjustment alpManualAdj : alp.getManualRuleAdjustmentList())
                    {
                        if (!YFCObject.isVoid(alpManualAdj.getPricing_Rule_Key()))
                        {
                            ruleKeys.add(alpManualAdj.getPricing_Rule_Key());
                        }
                        else if (!YFCObject.isVoid(alpManualAdj.getPricing_Rule_Name()))
                        {
                            ruleNames.add(alpManualAdj.getPricing_Rule_Name());
                        }
                    }
                }
            }

        }

        // Skips the database call entirely when no key or name was collected.
        if ((ruleKeys.size() > 0) || (ruleNames.size() > 0))
        {
            /*
             * Construct query...
             */
            YPM_Pricing_RuleDBHome ruleDBHome = YPM_Pricing_RuleDBHome.getInstance();
            PLTQueryBuilder query = new PLTQueryBuilder(ruleDBHome, true);
            // Base filter: IsManualRule = 'Y' and OrganizationCode equal to the priceable's
            // pricing organization.
            query.appendString(ruleDBHome.getColumnName("IsManualRule"), "=", "Y");
            query.appendAND();
            query.appendString(ruleDBHome.getColumnName("OrganizationCode"), "=",
                               priceable.getPricingOrgCode());
            query.appendAND();
            // keys in (....) or name in (...)
            query.appendOpenParenthesis();
            if (ruleKeys.size() > 0)
            {
                String x[] = new String[ruleKeys.size()];
                query.appendStringForIN(ruleDBHome.getColumnName("PricingRuleKey"), ruleKeys.toArray(x));
            }
            if (ruleNames.size() > 0)
            {
                String x[] = new String[ruleNames.size()];
                // OR is emitted only when a key list precedes it, so with names alone the group
                // holds just the name IN clause.
                if (ruleKeys.size() > 0)
                    query.appendOR();
                query.appendStringForIN(ruleDBHome.getColumnName("PricingRuleName"), ruleNames.toArray(x));
            }
            query.appendCloseParenthesis();

            // When pricing data is not kept at seller level, rules owned by the pricing
            // organization always qualify; e.g. pricing org ORG1 with seller S1 adds
            // (SellerOrganizationCode = 'S1' OR SellerOrganizationCode = 'ORG1'), while a blank
            // seller or a seller equal to ORG1 adds only SellerOrganizationCode = 'ORG1'.
            if (!priceable.isPricingDataMaintainedAtSellerLevel())
            {
                if (YFCCommon.isVoid(priceable.getSeller_Organization_Code())
                    || YFCCommon.equals(priceable.getSeller_Organization_Code(), priceable.getPricingOrgCode()))
                {
                    query.appendAND().appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=",
                                                   priceable.getPricingOrgCode());
                }
                else
                {
                    query.appendAND().appendOpenParenthesis();
                    query.appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=",
                                       priceable.getSeller_Organization_Code());
                    query.appendOR().appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=",
                                                  priceable.getPricingOrgCode());
                    query.appendCloseParenthesis();
                }
            }
            else
            {
                //if pricing data is maintained at seller level,
                //need to check Rule with SellerOrganizationCode = order's SellerOrganizationCode...
                query.appendAND().appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=",
                                               priceable.getSeller_Organization_Code());
            }

            // Integer.MAX_VALUE as the row limit leaves the result effectively uncapped; the
            // returned list replaces the empty one created above.
            manualRuleList = ruleDBHome.listWithWhere(oCtx, query, Integer.MAX_VALUE);

            _cat.verbose(" Number of valid and unique manual rules passed in input : " + manualRuleList.size());
        }

        return manualRuleList;
    }
}
