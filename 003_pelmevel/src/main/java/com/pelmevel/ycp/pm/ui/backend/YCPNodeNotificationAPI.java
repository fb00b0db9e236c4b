/*
 * Backs the node notification period screen. manageNodeNotificationPeriod prunes empty
 * NodeNotification rows and sends the input to the external manageNodeNotificationPeriod API.
 * getNodeNotificationPeriodDetail loads the model document, or falls back to the input. Both then
 * run massageNodeNotificationPeriodOutput, which refreshes master data and copies Action and
 * DisableSave from the input. It also labels each row with its level of service description, adds
 * rows for missing levels and sorts the rows by description.
 */
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.ycp.ui.backend.YSCPMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <b>The Backend API for Screen which manages Node Notification Period(YCP)</b><br/>
 * <br>
 * API:manageNodeNotificationPeriod & getNodeNotificationPeriodDetail
 */
public class YCPNodeNotificationAPI extends YSCPMasterData {

    /**
     * This API is used to manage node notification period<br>
     * <b>Input : </b>"NodeNotification"<br>
     * <b>Output : </b>"NodeNotification"
     * 
     * @param YFCDocument
     *            inDoc
     * @return YFCDocument
     * 
     */
    public YFCDocument manageNodeNotificationPeriod(YFCDocument inDoc) {

        // Remove the child elements with no attributes if any
        YFCElement inElem = inDoc.getDocumentElement();
        YFCElement notificationList = inElem.getChildElement("NodeNotificationList", true);
        for (Iterator it = notificationList.getChildren("NodeNotification").iterator(); it.hasNext(); ) {
            YFCElement notificationElem = (YFCElement) it.next();
            YFCElement scheduleListElem = notificationElem.getChildElement("NodeNotificationScheduleList", true);
            YFCNodeList scheduleList = scheduleListElem.getElementsByTagName("NodeNotificationSchedule");
            // A row counts as empty when it has a LevelOfService but no maximum, minimum or
            // advance time and no NodeNotificationSchedule; a row without LevelOfService is never
            // pruned here.
            if (!YFCCommon.isVoid(notificationElem.getAttribute("LevelOfService"))
                    && YFCCommon.isVoid(notificationElem.getAttribute("MaximumNotificationTime"))
                    && YFCCommon.isVoid(notificationElem.getAttribute("MinNotificationTime"))
                    && YFCCommon.isVoid(notificationElem.getAttribute("AdvanceNotificationTime"))
                    && scheduleList.getLength() < 1) {
                // A row without NodeNotificationKey is dropped from the request; one with a key is
                // sent with Operation=Delete instead.
                if (YFCCommon.isVoid(notificationElem.getAttribute("NodeNotificationKey")))
                    notificationList.removeChild(notificationElem);
                else
                    notificationElem.setAttribute("Operation", "Delete");
            }
        }

        YFCDocument outDoc = callExternalAPI("manageNodeNotificationPeriod", inDoc);
        // The resource ID differs from the one the detail call uses; both calls then get the same
        // post-processing.
        outDoc.getDocumentElement().setAttribute("ResourceIDForMasterData", "YOMP0302");
        massageNodeNotificationPeriodOutput(inDoc, outDoc);
        return outDoc;
    }

    /**
     * This API is used to get node notification period detail<br>
     * 
     * <b>Input : </b>"NodeNotification"<br>
     * <b>Ouput : </b>"NodeNotification"
     * 
     * @param YFCDocument
     *            inDoc
     * @return YFCDocument
     * 
     */

    public YFCDocument getNodeNotificationPeriodDetail(YFCDocument inDoc) {
        YFCDocument outDoc = getModelDocument(inDoc);
        // With no model document, or one without a root element, the input document itself is
        // modified and returned.
        if (outDoc == null || YFCCommon.isVoid(outDoc.getDocumentElement()))
            outDoc = inDoc;
        outDoc.getDocumentElement().setAttribute("ResourceIDForMasterData", "YOMP0096");
        massageNodeNotificationPeriodOutput(inDoc, outDoc);
        return outDoc;
    }

    private void massageNodeNotificationPeriodOutput(YFCDocument inDoc, YFCDocument outDoc) {
        // Runs before the level-of-service step, which reads LevelOfServices from the output's
        // MasterData.
        refreshMasterData(outDoc);
        if (inDoc.getDocumentElement().hasAttribute("Action"))
            outDoc.getDocumentElement().setAttribute("Action",
                    inDoc.getDocumentElement().getAttribute("Action"));
        setDisableSaveAttribute(inDoc, outDoc);
        setLevelOfServiceDescription(outDoc.getDocumentElement(),
                outDoc.getDocumentElement().getChildElement("MasterData"));
        YFCElement notificationList = outDoc.getDocumentElement().getChildElement("NodeNotificationList", true);
        // Sorting comes after the rows for missing levels are appended, so the added rows also end
        // up in description order.
        notificationList.sortChildren(new String[] {"LevelOfServiceDescription"});
    }

    private void setDisableSaveAttribute(YFCDocument inDoc, YFCDocument outDoc) {
        // Any value that getBooleanAttribute reads as true gives "Y"; anything else gives "N".
        if (inDoc.getDocumentElement().getBooleanAttribute("DisableSave")) {
            outDoc.getDocumentElement().setAttribute("DisableSave", "Y");
        } else {
            outDoc.getDocumentElement().setAttribute("DisableSave", "N");
        }
    }

    /**
     * A row with a LevelOfService takes its description from the master data map, and that code is
     * removed from the map; a row without one is the regular-orders row. One regular row is then
     * added if none was seen, plus one row for each code left in the map. Example: codes A and B,
     * rows A and blank gives A labelled, blank labelled regular, and a new row for B.
     */
    private void setLevelOfServiceDescription(YFCElement outElem, YFCElement masterData) {
        YFCElement notificationList = outElem.getChildElement("NodeNotificationList", true);
        Map rushcodeMap = getLevelOfServiceMap(masterData);
        String desc = "Level_Of_Service_Regular_Orders";
        boolean bFoundRegularOrderLOS = false;

        for (Iterator iterator = notificationList.getChildren("NodeNotification").iterator(); iterator.hasNext();) {
            YFCElement elem = (YFCElement) iterator.next();
            String rushcode = elem.getAttribute("LevelOfService");
            if (!YFCCommon.isVoid(rushcode)) {
                // The map returns null for a code that is absent from master data.
                desc = (String) rushcodeMap.get(rushcode);// get Rush code
                // description
                rushcodeMap.remove(rushcode);
            } else {
                bFoundRegularOrderLOS = true;
                desc = "Level_Of_Service_Regular_Orders";
            }
            elem.setAttribute("LevelOfServiceDescription", desc);
        }
        // Regular Priority not found
        if (!bFoundRegularOrderLOS) {
            YFCElement child = notificationList.createChild("NodeNotification");
            child.setAttribute("LevelOfServiceDescription", "Level_Of_Service_Regular_Orders");
        }

        // HashMap order is unspecified, but the later sort fixes the final order.
        for (Iterator iter = rushcodeMap.keySet().iterator(); iter.hasNext();) {
            String rushcode = (String) iter.next();
            String description = (String) rushcodeMap.get(rushcode);
            YFCElement child = notificationList.createChild("NodeNotification");
            child.setAttribute("LevelOfServiceDescription", description);
            child.setAttribute("LevelOfService", rushcode);
        }
    }

    private Map getLevelOfServiceMap(YFCElement masterData) {
        Map rushcodeMap = new HashMap();
        for (Iterator iterator = masterData.getChildElement("LevelOfServices", true).getChildren(
                "CommonCode").iterator(); iterator.hasNext();) {
            YFCElement elem = (YFCElement) iterator.next();
            // A duplicate CodeValue keeps the last CodeShortDescription seen.
            rushcodeMap.put(elem.getAttribute("CodeValue"),
                    elem.getAttribute("CodeShortDescription"));
        }
        return rushcodeMap;
    }

}
