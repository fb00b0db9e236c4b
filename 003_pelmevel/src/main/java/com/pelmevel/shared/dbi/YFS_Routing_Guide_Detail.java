/*
 * Abstract routing guide detail that also serves as a YDMRoutingOption. It resolves shipment type
 * and ship mode per seller and ship node, matches a YDMRoutable's input attributes, and exposes
 * raw attribute maps and lists. getAttrForRegion returns nothing, so it can report only through
 * the map it is given.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.shared.ydm.YDMRoutingOption;

import java.util.List;
import java.util.Map;

public abstract class YFS_Routing_Guide_Detail extends com.pelmevel.shared.dbclasses.YFS_Routing_Guide_DetailBase implements YDMRoutingOption
{
    public abstract String getShipmentType(YFSContext ctx, String sellerOrganizationCode, String shipNode);

    public abstract String getShipMode(YFSContext ctx, String sellerOrganizationCode, String shipNode);

    public abstract boolean matchDetailInputAttributes(YFSContext ctx, YDMRoutable aRoutable);

    public abstract Map getInclusionExclusionAttributeList();

    public abstract List getItemShipAttrMatchingScacList();

    public abstract Map getAttributes();

    public abstract void getAttrForRegion(YFSContext ctx, Map attrMapForRegion);
}
