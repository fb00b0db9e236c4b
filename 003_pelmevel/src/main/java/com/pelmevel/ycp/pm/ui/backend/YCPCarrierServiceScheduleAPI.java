package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.ycp.ui.backend.YSCPMasterData;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * <b>YCPCarrierServiceSchedule Service is used to Manage Carrier Service Schedule(YCP)</b><br/>
 * <br/>
 */
public class YCPCarrierServiceScheduleAPI extends YSCPMasterData {

    /**
     * @param inDoc
     * @return YFCDocument
     *             <br/>
     */

    public YFCDocument manageCarrierServiceSchedule(YFCDocument inDoc) {

        // Cleanse input
        YFCElement inElem = inDoc.getDocumentElement();
        // The override list is created if absent, so the loop and the removal below never meet a
        // null.
        YFCElement overrideList = inElem.getChildElement("CarrierServiceOverrideList", true);
        YFCElement masterdataElem = overrideList.getChildElement("MasterData");
        if (masterdataElem != null) {
            // The MasterData node is only screen data and is dropped before the overrides are
            // sent.
            overrideList.removeChild(masterdataElem);
        }
        YFCIterable iter = overrideList.getChildren("CarrierServiceOverride");
        while (iter.hasNext()) {
            YFCElement overrideElem = (YFCElement) iter.next();
            // Each override is saved by its own API call, with the element serialized into a
            // standalone document.
            invokeAPI("manageCarrierServiceOverride", YFCDocument.getDocumentFor(overrideElem.toString()));
        }
        // The overrides are detached after they are saved, so the schedule call receives only the
        // schedule itself.
        inElem.removeChild(overrideList);
        // If a schedule call fails, overrides saved earlier in the loop are already sent.
        YFCDocument outDoc = invokeAPI("manageCarrierServiceSchedule", inDoc);

        return outDoc;
    }

    /**
     * This method is used to Manage Node Carrier Service Pickup Schedule (YCP). <br/>
     * <b>Input : </b>"NodeCarrierServicePickupSchedule" <br>
     * <b>Ouput : </b>"NodeCarrierServicePickupSchedule" <br>
     * Example input:<br/>
     * <code>
       <pre> 
       &lt;NodeCarrierServicePickupSchedule Node="BACI" ShipDate="2008-11-21" CarrierServiceCode="REGULAR"&gt;
       &lt;NodeCarrierServicePickupScheduleDetailList&gt;
       &lt;NodeCarrierServicePickupScheduleDetail ETAPickupTime="05:00"/&gt;
       &lt;NodeCarrierServicePickupScheduleDetail ETAPickupTime="15:00"/&gt;
       &lt;/NodeCarrierServicePickupScheduleDetailList&gt;
       &lt;/NodeCarrierServicePickupSchedule&gt;
       
       </pre>
       </code>
     * 
     * @param inDoc
     * @return YFCDocument
     *             <br/>
     */

    public YFCDocument manageCarrierServicePickupSchedule(YFCDocument inDoc) {

        // Cleanse input
        YFCElement inElem = inDoc.getDocumentElement();
        // Same order as the carrier service schedule: save each pickup override, detach the list,
        // then save the schedule.
        YFCElement overrideList = inElem.getChildElement("NodeCarrierServicePickupOverrideList", true);
        YFCElement masterdataElem = overrideList.getChildElement("MasterData");
        if (masterdataElem != null) {
            overrideList.removeChild(masterdataElem);
        }
        YFCIterable iter = overrideList.getChildren("NodeCarrierServicePickupOverride");
        while (iter.hasNext()) {
            YFCElement overrideElem = (YFCElement) iter.next();
            invokeAPI("manageNodeCarrierServicePickupOverride", YFCDocument.getDocumentFor(overrideElem.toString()));
        }
        inElem.removeChild(overrideList);
        YFCDocument outDoc = invokeAPI("manageNodeCarrierServicePickupSchedule", inDoc);

        return outDoc;
    }

    /**
     * This method is used to Delete Carrier Service Override (YCP). <br/>
     * <b>Input : </b>"CarrierServiceOverride" <br>
     * <b>Ouput : </b>"CarrierServiceOverride" <br>
     * 
     * <code>
       <pre> 
       &lt;CarrierServiceOverride CarrierServiceOverrideKey="20081125132229538" CutOffTime="11:51:00"
       DeactivationOverrideTime="00:00:00" DeliveryOffset="0" NextDayCutOffTime="11:51:00"
       SameDayDelivery="N" Status="00"/&gt;
       </pre>
       </code>
     * 
     * 
     * @param inDoc
     * @return YFCDocument
     *             <br/>
     */

    public YFCDocument deleteCarrierServiceOverride(YFCDocument inDoc) {
        invokeAPI("deleteCarrierServiceOverride", inDoc);
        // Returns the input document as given, not the API output.
        return inDoc;
    }

    /**
     * This method is used to Delete Node Carrier Service Pickup Override (YCP). <br/>
     * <b>Input : </b>"NodeCarrierServicePickupOverride" <br>
     * <b>Ouput : </b>"NodeCarrierServicePickupOverride" <br>
     * 
     * <code>
       <pre> 
       &lt;NodeCarrierServicePickupOverride CutOffTime="11:45:00" EnterpriseCode="YCPBOOK"
       NextDayCutOffTime="14:46:00" ShipNode="BACI"/&gt;
       </pre>
       </code>
     * 
     * 
     * @param inDoc
     * @return YFCDocument
     *             <br/>
     */

    public YFCDocument deleteNodeCarrierServicePickupOverride(YFCDocument inDoc) {
        invokeAPI("deleteNodeCarrierServicePickupOverride", inDoc);
        // Returns the input document as given, not the API output.
        return inDoc;
    }
}
