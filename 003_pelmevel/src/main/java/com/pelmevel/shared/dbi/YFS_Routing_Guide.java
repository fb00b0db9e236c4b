/*
 * Abstract routing guide that checks its selection criteria against a customer tag key, customer
 * level and seller organization code. It offers several ways to narrow routing guide details for a
 * YDMRoutable: initial matching, second-pass routing over either the routable alone or an already
 * matched list, and filtering by shipping attributes. All lists are raw.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMRoutable;

import java.util.List;

public abstract class YFS_Routing_Guide extends com.pelmevel.shared.dbclasses.YFS_Routing_GuideBase
{
    public abstract boolean isSelectionCriteriaMatching(String customerTagKey, String customerLevel, String sellerOrganizationCode);

    public abstract List getMatchingRoutingGuideDetails(YFSContext ctx, YDMRoutable aRoutable);

    public abstract List doSecondPassRouting(YFSContext aCtx, YDMRoutable aRoutable);

    public abstract List doSecondPassRoutingForMatchedList(YFSContext aCtx, List matchedList,
            YDMRoutable aRoutable);

    public abstract List getDetailsAfterShippingAttributesMatch(YFSContext ctx, List
            detailMatchList, YDMRoutable aYDMRoutable);
}
