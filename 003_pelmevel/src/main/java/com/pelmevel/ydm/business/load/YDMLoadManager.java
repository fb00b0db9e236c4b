/*
 * Routes a single load and records the outcome. XML tracing starts only when a listener wants the
 * ROUTE_SHIPMENT.0001 ON_FAILURE event. A checkpoint is created before routing. On success the
 * load is updated as re-routed; on failure the failure event is raised. The captured trace is then
 * copied into a local Trace element. The timer and XML trace are closed in the finally block, even
 * if routing throws.
 */
package com.pelmevel.ydm.business.load;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ydm.business.YDMManageLoad;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.Hashtable;
import java.util.Iterator;

public class YDMLoadManager {
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMLoadManager.class.getName());


    /**
     * Routes the load and raises the route failure event when routing fails.
     *
     * @param oEnv
     * @param oLoad
     * @return true if the load was routed
     */
    public boolean routeLoad( YFSContext oEnv, YFS_Load oLoad) {
        // Starts as true, so a null load skips all routing and reports success.
        boolean routed = true;
        cat.beginTimer("routeLoad");
        try {
            YFSEventManager oEventManager = new YFSEventManager();

            /*
             * Capturing trace output on route failure
             */
            if (oEventManager.isRaiseEventReqd(oEnv, "ROUTE_SHIPMENT.0001", "ON_FAILURE")) {
                YFCLogCategory.startXMLTrace();
            }

            YFCDocument traceDoc = YFCDocument.createDocument("Trace");
            YFCElement traceElem = traceDoc.getDocumentElement();

            if (oLoad != null) {
                YDMManageLoad oManageLoad=new YDMManageLoad();
                // The checkpoint id is derived from the load by YDMManageLoad and then used to
                // create the checkpoint before routing begins.
                oManageLoad.setCheckPointId(oLoad);
                oLoad.createCheckPoint(oManageLoad.getCheckPointId());
                cat.xmltrace("Starting_to_Route_Load");
                cat.xmlTraceDetail("Load_No",oLoad.getLoad_No());
                routed = oLoad.performRoutingForLoad(oEnv);

                

                if (routed) {
                    cat.debug("Routing happened..");
                    oManageLoad.updateReRoutedLoad(oEnv,oLoad);
                }
                else {
                    cat.debug("Routing did not happen for load..");
                }

                Hashtable hTable = new Hashtable();
                cat.debug("before calling raiseEvent:" + traceElem);

                if(!routed)
                {    cat.debug("calling raise event");
                     // Raised only on failure. It passes the load's ship node key and an empty
                     // attribute table.
                     YDMWorkflowBridge.raiseEventForShipment(oEnv, oLoad,
                            "ROUTE_SHIPMENT.0001",
                            "ON_FAILURE",oLoad.getShipnode_Key(),hTable,true);
                 }
                loadTraceXML(traceElem);
            }
            return routed;
        }

        finally {
            // The timer is ended only when timers are enabled. endXMLTrace runs every time, even
            // if tracing was never started.
            if (YFCLogUtil.isTimerEnabled()) {
                cat.endTimer("routeLoad");
            }
            YFCLogCategory.endXMLTrace();
        }
    }

    /**
     * Copies the captured trace messages into the given trace element.
     */
    private void loadTraceXML(YFCElement traceElem) {
        // If no trace was captured the target element is left unchanged. Otherwise each logged
        // message element is imported in order.
        YFCElement routeTraceElem = YFCLogCategory.getTraceXML();
        if (routeTraceElem != null) {
            Iterator children = (Iterator) routeTraceElem.getChildren();
            while (children.hasNext()) {
                YFCElement logMsgElem = (YFCElement) children.next();
                traceElem.importNode(logMsgElem);
            }
        }
    }
}
