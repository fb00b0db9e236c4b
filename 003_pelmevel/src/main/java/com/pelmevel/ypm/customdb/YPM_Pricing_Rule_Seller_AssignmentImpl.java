/*
 * Reports which XML attributes of a seller assignment are dynamic. These are all names returned by
 * the inherited getXMLAttributeNames except a fixed list of key, ownership and audit columns,
 * which is filled once in a static block.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YPM_Pricing_Rule_Seller_AssignmentImpl extends
        YPM_Pricing_Rule_Seller_Assignment
{

    // These are standard database attributes
    private static List<String> oDBHouseKeepingAttrs = new ArrayList<String>();

    static
    {
        oDBHouseKeepingAttrs.add("PricingRuleSellerAssignmentKey");
        oDBHouseKeepingAttrs.add("AssignmentID");
        oDBHouseKeepingAttrs.add("PricingRuleKey");
        oDBHouseKeepingAttrs.add("EnterpriseCode");
        oDBHouseKeepingAttrs.add("Lockid");
        oDBHouseKeepingAttrs.add("Createts");
        oDBHouseKeepingAttrs.add("Modifyts");
        oDBHouseKeepingAttrs.add("Createprogid");
        oDBHouseKeepingAttrs.add("Modifyprogid");
        oDBHouseKeepingAttrs.add("Createuserid");
        oDBHouseKeepingAttrs.add("Modifyuserid");
    }

    public Set<String> getDynamicAssignmentAttributes()
    {
        // Copies into a fresh set so that removing the housekeeping names leaves the inherited
        // list as it was; e.g. names {AssignmentID, Region, Lockid} yield {Region}.
        Set<String> oAttrSet = new HashSet<String>(getXMLAttributeNames());
        oAttrSet.removeAll(oDBHouseKeepingAttrs);
        return oAttrSet;
    }

}
