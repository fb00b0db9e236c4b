package com.pelmevel.ydm.integration.ycs.business;

import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.ParcelCarrierAdaptorInterface;
import com.pelmevel.shared.ydm.YDMCarrierAdaptorUtil;
import com.pelmevel.shared.ydm.struct.YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI;
import com.pelmevel.ycp.business.prints.YCPPrinterUtil;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeCloseManifestUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.Iterator;

/**
 * Transaction that invokes the closeManifest API of YCS.
 */
public class YCSCloseManifest {

    private static YFCLogCategory cat = YFCLogCategory.instance(YCSCloseManifest.class.getName());;

    /**
     * <p>
     * Performs the closing of a manifest using YCS. Transaction exits (if they
     * are registered) should not change the data model being passed on to
     * Yantra carrier server components.
     * </p>
     * <p>
     * Places to modify the initial input xml
     * <ul>
     * <li> closeManifest</li>
     * </ul>
     * </p>
     * 
     * @param oEnv -
     *            Instance of YFSContext passed around by framework
     * @param oManifest -
     *            Instance of YFS_Manifest that need to be closed.
     * @return Output xml of closeManifest.
     */
    public YFCDocument closeManifest(YFSContext oEnv, YFS_Manifest oManifest) {
        YFCDocument oOutDoc = null;
        /**
         * Change the form of the input based on integration needs. Based on the
         * carrier adaptor, see what is required for integration
         * 
         * Construct XML for the Carrier Server as given by the product
         * documentation.
         */
        YFCDocument inXMLDoc = getCloseManifestDoc(oEnv, oManifest);
        /**
         * Invoke the pre-implementation Transaction Exit
         */
        YFCDocument oCloseManifestDoc = beforeYCScloseManifestAPI(oEnv, inXMLDoc);

        // Invoke the Carrier Server Adaptor Integration point
        YDMCarrierAdaptorUtil oUtil = new YDMCarrierAdaptorUtil();
        // The adaptor is chosen by SCAC, ship node and shipper account of the manifest; the empty
        // third argument is passed as is.
        ParcelCarrierAdaptorInterface oAdaptor = oUtil.getAdaptorClass(oEnv, oManifest.getScac(), oManifest
                .getShipnode_Key(), "", oManifest.getShipper_Account_No());
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        // The struct carries adaptor, input document and transaction name to the extension point,
        // which fills in the carrier output document read back below.
        YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI struct = new YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI();
        struct.setAdaptorClass(oAdaptor);
        struct.setSterlingInDoc(oCloseManifestDoc.getDocument());
        // The transaction name must match what the extensions expect for closing a manifest.
        struct.setTransaction(YCSConsts.YCS_CLOSE_MANIFEST_API);
        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.invokeCarrierAdaptorTransactionAfterDeliveryAPI", struct);
        // The return value is whatever the extensions left as carrier output in the struct.
        oOutDoc = YFCDocument.getDocumentFor(struct.getCarrierOutDoc());
        return oOutDoc;
    }

    /**
     * <p>
     * This method invokes the framework to raise the Transaction Exit
     * corresponding for the pre-implementation part of closeManifest.
     * </p>
     * 
     * @param oEnv -
     *            Instance of YFSContext passed around by framework
     * @param inXMLDoc -
     *            the xml doc needed by the UE
     * @return -- Output xml of closeManifest.
     */
    private YFCDocument beforeYCScloseManifestAPI(YFSContext oEnv, YFCDocument inXMLDoc) {
        try {
            YFCDocument oExtDoc = inXMLDoc;

            // Get an instance of Extension Point.
            YCSBeforeCloseManifestUE oUe = (YCSBeforeCloseManifestUE) oEnv
                    .getUserExit(YCSConsts.YFS_BEFORE_CLOSE_MANIFEST_UE);
            // With no user exit registered, the built document goes to the carrier unchanged.
            if (oUe != null) {
                // Set the error code so that if the UE throws an exception,
                // this
                // error code will be propagated
                ((YDMUserExitProxy) oUe).setDefaultErrorCode(YCSConsts.YFS_BEFORE_CLOSE_MANIFEST_UE);
                // Invoke beforeYCScloseManifestAPI on the extension.
                oExtDoc = YFCDocument.getDocumentFor(oUe.beforeYCScloseManifestAPI(oEnv.getEnvironment(), inXMLDoc
                        .getDocument()));
            }
            return oExtDoc;
        } catch (YFSUserExitException e) {
            // The checked user exit exception is rethrown unchecked, tagged with the exit name so
            // callers can tell which exit failed.
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", YCSConsts.YFS_BEFORE_CLOSE_MANIFEST_UE);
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
     * @param oManifest -
     *            Instance of YFS_Manifest that need to be closed.
     * @return Output xml will be sent to the YCS database.
     */
    private YFCDocument getCloseManifestDoc(YFSContext oEnv, YFS_Manifest oManifest) {
        /**
         * Get the XML document in input format carrier API expects.
         */
        YFCDocument oOutDoc = YFCDocument.createDocument("Manifest");
        YFCElement oOutDocElem = oOutDoc.getDocumentElement();
        String sCarrier = YCSUtils.getYCSSCACCode(oEnv, oManifest.getScac());

        // When no YCS carrier code is mapped for the SCAC, the SCAC itself is sent as the carrier.
        if (YFCObject.isVoid(sCarrier)) {
            sCarrier = oManifest.getScac();
        }
        oOutDocElem.setAttribute("Carrier", sCarrier);
        oOutDocElem.setAttribute("ManifestNumber", oManifest.getManifest_No());
        oOutDocElem.setAttribute("ShipperAccountNumber", oManifest.getShipper_Account_No());
        // May be an empty string when no printer or no PrinterAlias attribute is found.
        oOutDocElem.setAttribute("PrinterID", getPrinterId(oEnv, oManifest));
        oOutDocElem.setAttribute("ShipNodeKey", oManifest.getShipnode_Key());
        oOutDocElem.setAttribute("ShipNode", oManifest.getShipnode_Key());
        return oOutDoc;
    }

    /**
     * This method returns the Printer Id that shall be send to YCS for closing
     * the manifest.
     */
    private String getPrinterId(YFSContext oEnv, YFS_Manifest oManifest) {
        // Starts empty so the method returns "" whenever the lookup yields nothing.
        String sPrinterId = "";

        YFCDocument getPrintInDoc = YFCDocument.createDocument("GetPrinter");
        YFCElement getPrinterElem = getPrintInDoc.getDocumentElement();
        YFCDocument getPrintOutDoc = null;
        // The printer is looked up for the UPS_PICKUP_SUMMARY document, with the ship node key
        // used as the organization code.
        getPrinterElem.setAttribute("PrintDocumentId", "UPS_PICKUP_SUMMARY");
        YFCElement printerPrefElem = getPrinterElem.createChild("PrinterPreference");
        printerPrefElem.setAttribute("OrganizationCode", oManifest.getShipnode_Key());
        if (cat.isDebugEnabled()) {
            cat.debug("Get printer inDoc:--" + getPrinterElem.toString());
        }

        // Any lookup failure is ignored here and leaves the output document null, so closing
        // proceeds with an empty printer id.
        try {
            getPrintOutDoc = YCPPrinterUtil.getInstance().getPrinter(oEnv, getPrintInDoc);
        } catch (Exception e) {

        }
        if (!YFCObject.isNull(getPrintOutDoc)) {
            YFCElement getPrinterOutElem = getPrintOutDoc.getDocumentElement();
            if (cat.isDebugEnabled()) {
                cat.debug("Get printer outDoc:--" + getPrinterOutElem.toString());
            }
            YFCElement paramsElem = getPrinterOutElem.getChildElement("PrinterParams").getChildElement("Attributes");
            // Every attribute is scanned; if several are named PrinterAlias, the last one's Value
            // wins.
            for (Iterator params = (Iterator) paramsElem.getChildren(); params.hasNext();) {
                YFCElement attrElem = (YFCElement) params.next();
                if (YFCObject.equals(attrElem.getAttribute("Name"), "PrinterAlias")) {
                    sPrinterId = attrElem.getAttribute("Value");
                }
            }
        }
        if (cat.isDebugEnabled()) {
            cat.debug("sPrinterId:--" + sPrinterId);
        }
        return sPrinterId;

    }
}
