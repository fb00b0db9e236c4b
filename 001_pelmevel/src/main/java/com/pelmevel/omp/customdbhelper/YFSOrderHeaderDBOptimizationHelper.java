/*
 * Gathers shipment do-not-mix attributes for an order into one new list. The routing utilities
 * first append the buyer organization's inbound constraints, then the enterprise's outbound
 * constraints, into the same collection.
 */
package com.pelmevel.omp.customdbhelper;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMRtUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the shipment do-not-mix constraint attributes for the buyer
 * organization (inbound) and the enterprise (outbound) of an order.
 */

public class YFSOrderHeaderDBOptimizationHelper
{

    private static YFCLogCategory cat=YFCLogCategory.instance(YFSOrderHeaderDBOptimizationHelper.class);

    public static List loadShipConstraintAttrList(YFSContext oEnv, YFS_Order_Header oOrder)
    {
        List colShipConstraintAttrList=new ArrayList();
        YDMRtUtils oRtUtils = YDMFactory.getInstance().getRoutingUtils();
        // An order without a buyer organization code contributes only the enterprise's outbound
        // attributes.
        if (!YFCCommon.isVoid(oOrder.getBuyer_Organization_Code())){
            oRtUtils.getDoNotMixAttributesForOrg(oEnv, oOrder.getBuyer_Organization_Code(), "INBOUND", colShipConstraintAttrList,"SHIPMENT");
        }
        oRtUtils.getDoNotMixAttributesForOrg(oEnv, oOrder.getEnterprise_Key(), "OUTBOUND", colShipConstraintAttrList,"SHIPMENT");

        return colShipConstraintAttrList;
    }



}
