package com.pelmevel.ydm.integration.ycs.business;

import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeDeleteCartonUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;

/**
 * Transaction that invokes the deleteCarton API of YCS.
 */
public class YCSDeleteCarton {

    private static YFCLogCategory cat = YFCLogCategory.instance(YCSDeleteCarton.class.getName());;

    /**
     * One bridge per instance, created in the constructor and reused for every call.
     */
    private YDMtoYCSBridge _oYDMtoYCSBridge;

    /**
     * Constructs a new instance of YCS Delete Carton.
     */
    public YCSDeleteCarton() {
        _oYDMtoYCSBridge = new YDMtoYCSBridge();
    }

    /**
     * <p>
     * Performs the deletion of a carton using YCS. Transaction exits (if they
     * are registered) should not change the data model being passed on to the YCS
     * Installed datamodel.
     * </p>
     * 
     * @param oEnv -
     *            Instance of YFSContext passed around by framework
     * @param oShipment -
     *            Instance of YFS_Shipment the container belongs to.
     * @param oContainer -
     *            The container to be deleted from YCS
     * @return Output xml of deleteCartonAPI, or null if the carrier server is not installed.
     */
    public YFCDocument YCSDeleteCarton(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer) {
        YFCDocument oOutDoc = null;
        // When the carrier server is not installed, nothing is built, no exit runs and null is
        // returned.
        if (YDMtoYCSBridge.isCarrierServerInstalled(oEnv)) {
            /**
             * Get the XML document in input format carrier API expects.
             */
            YFCDocument inXMLDoc = getDeleteCartonDoc(oEnv, oShipment, oContainer);
            /**
             * Invoke the pre-implementation Transaction Exit
             */
            YFCDocument oDeleteCartonDoc = beforeYCSdeleteCartonAPI(oEnv, inXMLDoc);

            // Invoke the Carrier Server API through the bridge
            oOutDoc = _oYDMtoYCSBridge.invoke(oEnv, YCSConsts.YCS_DELETE_CARTON_API, oDeleteCartonDoc);
        }

        return oOutDoc;
    }

    /**
     * <p>
     * This method invokes the beforeYCSdeleteCartonAPI transaction exit.
     * </p>
     * 
     * @param oEnv -
     *            Instance of YFSContext passed around by framework
     * @param inXMLDoc-
     *            the xml doc needed by the UE for processing
     * @return -- Output xml of deleteCartonAPI after the validations by the UE
     */
    private YFCDocument beforeYCSdeleteCartonAPI(YFSContext oEnv, YFCDocument inXMLDoc) {
        try {
            YFCDocument oExtDoc = inXMLDoc;

            // Get an instance of Extension Point.
            YCSBeforeDeleteCartonUE oUe = (YCSBeforeDeleteCartonUE) oEnv
                    .getUserExit(YCSConsts.YFS_BEFORE_DELETE_CARTON_UE);
            // With no user exit registered, the built document goes to the bridge unchanged.
            if (oUe != null) {
                // Set the error code so that if the UE throws an exception,
                // this
                // error code will be propagated
                ((YDMUserExitProxy) oUe).setDefaultErrorCode(YCSConsts.YFS_BEFORE_DELETE_CARTON_UE);
                // Invoke beforeYCSdeleteCartonAPI on the extension.
                oExtDoc = YFCDocument.getDocumentFor(oUe.beforeYCSdeleteCartonAPI(oEnv.getEnvironment(), inXMLDoc
                        .getDocument()));
            }
            return oExtDoc;
        } catch (YFSUserExitException e) {
            // The checked user exit exception is rethrown unchecked, tagged with the exit name.
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", YCSConsts.YFS_BEFORE_DELETE_CARTON_UE);
            throw ex;
        }
    }

    /**
     * <p>
     * This method retrieves the document pre-implemtation that will be sent to
     * the YCS installed database.
     * </p>
     * 
     * @param oEnv -
     *            Instance of YFSContext passed around by framework
     * @param oShipment -
     *            Instance of YFS_Shipment the container belongs to.
     * @param oContainer - The container to be deleted
     * @return Output xml that will be sent to YCS database.
     */
    private YFCDocument getDeleteCartonDoc(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer) {

        /**
         * Get the XML document in input format carrier API expects.
         */
        YFCDocument oOutDoc = YFCDocument.createDocument("DelPackage");
        YFCElement oOutDocElem = oOutDoc.getDocumentElement();

        // Unlike closing a manifest, there is no fallback to the raw SCAC here when no YCS code is
        // mapped.
        oOutDocElem.setAttribute("Carrier", YCSUtils.getYCSSCACCode(oEnv, oShipment.getScac()));
        oOutDocElem.setAttribute("TrackingNumber", oContainer.getTracking_No());
        oOutDocElem.setAttribute("MeterNumber", getMeterNumber(oEnv, oShipment));
        return oOutDoc;
    }

    /**
     * The meter number is read from Portal_Account2 of the SCAC record for the shipment's SCAC,
     * ship node and enterprise; it is "" when no record exists.
     */
    private String getMeterNumber(YFSContext oEnv, YFS_Shipment oShipment) {
        String sMeterNumber = "";

        YFS_SCAC_Ex oScacEx = YDMSCACUtils.getSCACForShipNode(oEnv, oShipment.getScac(), oShipment.getShipnode_Key(),
                oShipment.getEnterprise_Code());

        if (!YFCObject.isNull(oScacEx)) {
            sMeterNumber = oScacEx.getPortal_Account2();
        }
        return sMeterNumber;
    }
}
