/*
 * Serves planned-effort queries. Each method picks a request helper for a table: the one named by
 * the input's TableName attribute, the shipment table or the order header table. The helper finds
 * the request described by the input document and returns its planned effort document. While that
 * runs, each method stores its own API name in the context user object getPlannedEffortApiName.
 */
package com.pelmevel.ysc.business.resourceplanning;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPHelperFactory;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestHelper;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YSCResourcePlanner {

    public YFCDocument getPlannedEffort(YFSContext env, YFCDocument inDoc) {
        String tableName = "";
        if (inDoc != null && inDoc.getDocumentElement() != null) {
            YFCElement inElem = inDoc.getDocumentElement();
            tableName = inElem.getAttribute("TableName");
        } else {
            // A null document, or one without a root element, is rejected with YCP0073 before the
            // context is touched.
            throw new YFCException("YCP0073");
        }
        // Record the calling API name for the request helper; the previous value
        // is restored afterwards.
        Object oldApiName = env.getUserObject("getPlannedEffortApiName");
        try {
            env.setUserObject("getPlannedEffortApiName", "getPlannedEffort");
            YSCRPRequestHelper helper = YSCRPHelperFactory.getInstance().getRequestHelper(tableName);
            YSCRPRequest oRequest = helper.findRequest(env, inDoc);
            return helper.getPlannedEffort(env, oRequest);
        } finally {
            // Runs on success and on exceptions, so a nested call never leaves its own name behind
            // for its caller.
            env.setUserObject("getPlannedEffortApiName", oldApiName);
        }
    }

    /**
     * Same flow as getPlannedEffort, but the table is fixed to the shipment table, so no TableName
     * attribute is read.
     */
    public YFCDocument getShipmentPlannedEffort(YFSContext oEnv, YFCDocument inDoc) {
        Object oldApiName = oEnv.getUserObject("getPlannedEffortApiName");
        try {
            oEnv.setUserObject("getPlannedEffortApiName", "getShipmentPlannedEffort");
            
            YSCRPRequestHelper oRequestHelper = YSCRPHelperFactory.getInstance().getRequestHelper(
                    YFS_Shipment.getTableCode());
            YSCRPRequest oRequest = oRequestHelper.findRequest(oEnv, inDoc);
            return oRequestHelper.getPlannedEffort(oEnv, oRequest);
        } finally {
            oEnv.setUserObject("getPlannedEffortApiName", oldApiName);
        }
    }

    /**
     * Same flow, with the table fixed to the order header table.
     */
    public YFCDocument getOrderPlannedEffort(YFSContext oEnv, YFCDocument inDoc) {
        Object oldApiName = oEnv.getUserObject("getPlannedEffortApiName");
        try {
            oEnv.setUserObject("getPlannedEffortApiName", "getOrderPlannedEffort");
            YSCRPRequestHelper oRequestHelper = YSCRPHelperFactory.getInstance().getRequestHelper(
                    YFS_Order_Header.getTableCode());
            YSCRPRequest oRequest = oRequestHelper.findRequest(oEnv, inDoc);
            return oRequestHelper.getPlannedEffort(oEnv, oRequest);
        } finally {
            oEnv.setUserObject("getPlannedEffortApiName", oldApiName);
        }
    }

}
