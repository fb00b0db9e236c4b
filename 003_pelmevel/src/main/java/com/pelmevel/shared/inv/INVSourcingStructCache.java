package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YFSContext;

/**
 * Supplies sourcing structs for an item at a node, for monitoring at the distribution rule level
 * or for an organization.
 */
public interface INVSourcingStructCache {

    /**
     * Gets YFSSourcingStruct for the given item for monitoring at the inventory distribution group level.
     */
    public YFSSourcingStruct getSourcingStructForDistributionRuleForMonitoring(
        YFSContext context, String itemID,
        String productClass, String UOM,
        String nodeKey, String callingOrganizationCode,
        String destOrganizationCode);

    public YFSSourcingStruct getSourcingStructForOrganization(
        YFSContext context, String itemID,
        String productClass, String UOM, String nodeKey,
        String callingOrganizationCode,
        String destOrganizationCode);

}
