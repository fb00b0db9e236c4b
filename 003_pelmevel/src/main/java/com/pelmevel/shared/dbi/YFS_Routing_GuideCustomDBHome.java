/*
 * Lookup interface for routing guides: by input XML (optionally checking the active flag), by
 * primary key, by logical key plus seller, or as the active guide for a routable. One shared
 * implementation is created by reflection from a fixed class name. The owner lookup returns
 * nothing and fills the map the caller passes in.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCClassUtil;

import java.util.Map;

public interface YFS_Routing_GuideCustomDBHome {

    /**
     * Implicitly public, static and final as an interface field. It is a compile-time constant, so
     * reading it alone does not initialize the interface.
     */
    static final String implementingClass = 
                        "com.pelmevel.ydm.customdb.YFS_Routing_GuideCustomDBHomeImpl";

    /**
     * Built once, when the interface is initialized on first use of this field. The cast throws
     * ClassCastException if the named class does not implement this interface.
     */
    public final static YFS_Routing_GuideCustomDBHome instance = 
                        (YFS_Routing_GuideCustomDBHome)
                                YFCClassUtil.newInstance(implementingClass);

    public abstract YFS_Routing_Guide getRoutingGuide(YFSContext ctx, YFCElement inXml);

    public abstract YFS_Routing_Guide getRoutingGuide(YFSContext ctx, YFCElement inputXml, boolean checkRgActive);

    public abstract YFS_Routing_Guide getRoutingGuideForPrimaryKey(YFSContext ctx, String routingGuideKey);

    public abstract YFS_Routing_Guide getRoutingGuideForLogicalKey(YFSContext ctx, String routingGuideLogicalKey, String sellerOrganizationCode);

    public abstract boolean isRoutingGuideMaintainedBySpecifiedAttribute(YFSContext ctx, String usedAsRoutingGuide, String maintainedByAttribute, String gotoAttributeValue);

    public abstract YFS_Routing_Guide getActiveRoutingGuide(YFSContext ctx, String sellerOrganizationCode, YDMRoutable aRoutable);

    public abstract void getRoutingGuideOwner( YFSContext aCtx, String sellerOrganizationCode, String tagKey, String customerLevel, String organizationCodeOfActiveRG,  Map routingGuideOwnersMap);
}
