/*
 * Clears the tracking number and related carrier fields of one shipment container. The XML entry
 * reads a system property that switches manifests to container level, fills in a missing shipment
 * key from a Shipment child element, loads and validates the container, delegates to the
 * object-level method, and raises the VOID_TRACKING_NO success event. The object-level method
 * takes the manifest from the shipment or, in container-level mode, from the container. When the
 * shipment requires carrier integration and the manifest is neither closing nor closed, it has
 * YCSRemoveContainerFromManifest remove the container, and under shipment-level integration it
 * also voids every other outer container. Every voided container has its carrier fields reset, and
 * once no container of the shipment keeps a tracking number, the shipment's manifest fields are
 * cleared.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ydm.integration.ycs.business.YCSRemoveContainerFromManifest;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YDMVoidTrackingNo {

    private static YFCLogCategory _cat = YFCLogCategory
            .instance(com.pelmevel.ydm.business.YDMVoidTrackingNo.class.getName());
    /**
     * Set only by setIsManifestAtContainerLevel and only ever switched to true, so an instance
     * keeps container-level mode once enabled. Calling the object-level voidTrackingNo or
     * updateContainer directly, without the XML entry, leaves it false.
     */
    private boolean					bIsManifestAtContainerLevel	=
            false;
    

    private void setIsManifestAtContainerLevel() {
        // Only the exact value "Y" enables container-level mode; any other value, or no value,
        // leaves the field as it was.
        String svalue = YFSSystem.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
        if (YFCObject.equals(svalue, "Y")) {
            bIsManifestAtContainerLevel = true;
            _cat.debug("bIsManifestAtContainerLevel == " + bIsManifestAtContainerLevel);
        }
    }

    /**
     * Voids the tracking number of the container identified by the input
     * document, raises the on-success event and returns the container output
     * document.
     * 
     * @param oEnv
     * @param oInDoc
     * 
     */
    public YFCDocument voidTrackingNo(YFSContext oEnv, YFCDocument oInDoc) {
        if(YFCLogUtil.isTimerEnabled()){
            _cat.beginTimer("voidTrackingNo");
        }
        YFCElement oInDocElem = oInDoc.getDocumentElement();
        // The flag must be set before validateInputXML, whose manifest checks branch on it.
        setIsManifestAtContainerLevel();
        // Runs before validateInputXML because selectWithKey reads its keys from the same element
        // that massageInput may add ShipmentKey to.
        massageInput(oEnv, oInDocElem);
        YFS_Shipment_Container oContainer = validateInputXML(oEnv, oInDocElem);
        voidTrackingNo(oEnv, oContainer);
        String sTransactionId = "VOID_TRACKING_NO"; 
        YDMWorkflowBridge.raiseOnSuccessEventForContainer(oEnv, sTransactionId,
                        oContainer);
        YFCDocument outDoc = YDMWorkflowBridge.getContainerOutDoc(oEnv,
                                                                  "voidTrackingNo", 
                                                                  oContainer, 
                                                                  oInDoc);
        _cat.endTimer("voidTrackingNo");
        return outDoc;
    }

    /**
     * Updates the shipment table and the shipment_container_table by clearing
     * the tracking no for the specified shipment_container. If the shipment
     * does not have any more containers with a tracking no left, the
     * manifest_key and manifest_no for the shipment are also cleared.
     * 
     * @param oEnv
     * @param oContainer
     * 
     */
    public void voidTrackingNo(YFSContext oEnv, YFS_Shipment_Container oContainer) {
        // The shipment is fetched from the transaction cache and attached to the container before
        // any later step reads or changes the container.
        YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
                        oContainer.getShipment_Key(),
                        false);
        oContainer.setShipment(oShipment);
        YFS_Manifest oManifest = oShipment.getManifest();
        // In container-level mode the manifest named on the container replaces the shipment's,
        // unless the shipment reports shipment-level integration, in which case the shipment's
        // manifest is kept.
        if (bIsManifestAtContainerLevel
                && !YFCObject.equals("Y", oShipment.isShipmentLevelIntegration())) {
            String sManifestKey = oContainer.getManifest_Key();
            oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv,
                            sManifestKey);
        }
        // Without a manifest the void stops with YDM00244 before any record is changed.
        if (YFCObject.isVoid(oManifest)) {
            YFCException e = new YFCException("YDM00244");
            e.setAttribute("ShipmentContainerKey", oContainer
                            .getShipment_Container_Key());
            e.setAttribute("ContainerNo", oContainer
                            .getContainer_No());
            throw e;
        }

        if (YFCObject.equals(oShipment.getScac_Integration_Required(),"Y")) {
            // Statuses 1200 and 2000, named in the warning below, skip the carrier calls, but the
            // container is still reset after this block.
            if (!YFCObject.equals(oManifest.getManifest_Status(),
                            "1200")
                            && !YFCObject.equals(oManifest.getManifest_Status(),
                                               "2000")) {
                boolean bIsShipmentLevelIntegration = isShipmentLevelIntegration(oShipment);
                String sShipmentNumber = oShipment.getShipment_No();
                List oContainerList = oShipment
                                .getOuterMostShipmentContainers();
                List oContainersWithTrackingNo = getContainersWithTrackingNo(oContainerList);
                // Both counts are taken before getRemainingContainersToVoid removes the container
                // from this same list. For example, three outer containers that all have tracking
                // numbers give 3 and 3, and every carrier call receives those values.
                int iNumContainers = oContainerList.size();
                int iNumContainersPrinted = oContainersWithTrackingNo.size();
                // Voiding all containers needs isCarrierFEDX to accept the SCAC, shipment-level
                // integration and a tracking number on every outer container; otherwise the
                // remaining list is empty and only the given container is voided.
                boolean bVoidAll = getVoidAllContainers(oEnv, oShipment,
                                oContainerList);
                List oRemainingContainers = getRemainingContainersToVoid(oEnv,
                                oContainer, oContainerList, bVoidAll);

                // The carrier call for the given container is not wrapped, so a YFCException here
                // stops the whole void. Errors for the other containers are caught so that their
                // reset below still happens.
                YCSRemoveContainerFromManifest voidManifest = new YCSRemoveContainerFromManifest();
                // void the specified container
                voidManifest.YCSRemoveContainerFromManifest(oEnv, oContainer,
                                oManifest, bIsShipmentLevelIntegration,
                                sShipmentNumber, iNumContainers,
                                iNumContainersPrinted);
                // void the remaining containers when the whole FedEx shipment is voided
                for (Iterator i = oRemainingContainers.iterator(); i.hasNext();) {
                    YFS_Shipment_Container oTempContainer = (YFS_Shipment_Container) i
                                    .next();
                    try {
                        new YCSRemoveContainerFromManifest().YCSRemoveContainerFromManifest(oEnv,
                                        oTempContainer, oManifest,
                                        bIsShipmentLevelIntegration,
                                        sShipmentNumber, iNumContainers,
                                        iNumContainersPrinted);
                    } catch (YFCException oEx) {
                        // ignore the error and continue with the container update
                    }
                    // Each remaining container is reset and has its return tracking numbers
                    // deleted, the same steps applied to the given container at the end.
                    updateContainer(oEnv, oTempContainer, oShipment);
                    oTempContainer.deleteReturnTrackingNumbersFromDB();
                }

            } else {
                _cat.warn("Manifest with key=" + oManifest.getManifest_Key()
                        + " is either in REQUESTED_FOR_CLOSURE (1200)"
                        + " or in CLOSED (2000) status");
                _cat.warn("Not attempting on a closed or closure requested manifest");
            }
        }
        // Runs whether or not the carrier step ran, so a closed manifest or a shipment without
        // carrier integration still gets its container cleared.
        updateContainer(oEnv, oContainer, oShipment);
        oContainer.deleteReturnTrackingNumbersFromDB();
    }

    private YFS_Shipment_Container validateInputXML(YFSContext oEnv,
                    YFCElement oInpElement) {
        // The checks run in this order: the container must exist (YDM000157); outside
        // container-level mode it must carry no manifest key or number (YDM00167); it must have a
        // tracking number (YDM00244); and in container-level mode it must not be flagged as
        // manifested (YDM00167).
        YFS_Shipment_Container oContainer = (YFS_Shipment_ContainerDBHome
                        .getInstance()).selectWithKey(oEnv, oInpElement);
        if (oContainer == null) {
            throw new YFCException("YDM000157");
        }
        if (!bIsManifestAtContainerLevel) {
            if (!YFCObject.isVoid(oContainer.getManifest_Key())
                            || !YFCObject.isVoid(oContainer.getManifest_No())) {
                YFCException e = new YFCException("YDM00167");
                e.setAttribute("ShipmentContainerKey", oContainer
                                .getShipment_Container_Key());
                e.setAttribute("ContainerNo", oContainer
                                .getContainer_No());
                e.setAttribute("ManifestKey", oContainer
                                .getManifest_Key());
                e.setAttribute("ManifestNo", oContainer
                                .getManifest_No());
                throw e;
            }
        }
        
        if (YFCObject.isVoid(oContainer.getTracking_No())) {
            YFCException e = new YFCException("YDM00244");
            e.setAttribute("ShipmentContainerKey", oContainer
                            .getShipment_Container_Key());
            e.setAttribute("ContainerNo", oContainer
                            .getContainer_No());
            throw e;
        }
        if (bIsManifestAtContainerLevel) {
            if (YFCObject.equals("Y", oContainer.getIs_Manifested())) {
                YFCException e = new YFCException("YDM00167");
                e.setAttribute("ShipmentContainerKey", oContainer
                                .getShipment_Container_Key());
                e.setAttribute("ContainerNo", oContainer
                                .getContainer_No());
                e.setAttribute("IsManifested", oContainer
                                .getIs_Manifested());
                e.setAttribute("ManifestNo", oContainer
                                .getManifest_No());
                throw e;
            }
            
        }
        return oContainer;
    }

    /*
     * Resolves the shipment key from the Shipment child element when neither
     * a container key nor a shipment key is passed
     */
    private void massageInput(YFSContext oEnv, YFCElement oInpElement) {
        // Only when neither a container key nor a shipment key is given, and a Shipment child
        // exists, is the shipment looked up by its unique keys. ShipmentKey is written only if a
        // shipment is found; otherwise the element is left as it was and validation decides.
        if (!YFCObject.isVoid(oInpElement.getAttribute("ShipmentContainerKey")))
            return;
        String sShipmentKey = oInpElement.getAttribute("ShipmentKey");
        if (!YFCObject.isVoid(sShipmentKey))
            return;
        YFCElement oShipmentElement = oInpElement
                        .getChildElement("Shipment");
        if (YFCObject.isNull(oShipmentElement))
            return;
        YFS_Shipment oShipment = YDMFactory.getCache(oEnv)
                        .getShipmentWithUniqueKeys(
                                        oEnv,
                                        oShipmentElement
                                                        .getAttribute("ShipmentNo"),
                                        oShipmentElement
                                                        .getAttribute("ShipNode"),
                                        oShipmentElement
                                                        .getAttribute("SellerOrganizationCode"));
        if (oShipment != null)
            oInpElement.setAttribute("ShipmentKey", oShipment.getShipment_Key());

    }

    public void updateContainer(YFSContext oEnv,
                                YFS_Shipment_Container oContainer,
                                YFS_Shipment oShipment) {
        // Text fields are reset to a single space and numeric fields to zero, while the tracking
        // number, and in container-level mode the manifest key and number, are set to null.
        oContainer.setTracking_No(null);
        oContainer.setCOD_Return_Tracking_No(" ");
        oContainer.setRouting_Code(" ");
        oContainer.setActual_Freight_Charge(0.0);
        oContainer.setApplied_Weight(0.0);
        if (bIsManifestAtContainerLevel) {
            oContainer.setManifest_Key(null);
            oContainer.setManifest_No(null);
        }
        oContainer.setDelivery_Day(" ");
        oContainer.setScac(" ");
        oContainer.setSpecial_Services_Surcharge(0.0);
        oContainer.update();
        String sShipmentKey = oShipment.getShipment_Key();
        PLTQueryBuilder builder = getShipmentContainersWhereClause(sShipmentKey);

        // Only emptiness matters, so the query asks for at most one row. If the row count is zero,
        // no container of the shipment has a tracking number left, and the shipment's manifest
        // key, manifest number and open ship index are cleared and saved.
        List oContainerList = (YFS_Shipment_ContainerDBHome
                        .getInstance()).listWithWhere(oEnv, builder, 1);
        int iNumContainers = oContainerList.size();
        if (iNumContainers == 0) {
            oShipment.setManifest_Key(null);
            oShipment.setManifest_No(null);
            oShipment.setFedx_Open_Ship_Index(null);
            oShipment.update();
        }
    }

    /*
     * Get list of containers of the shipment for which a tracking no was
     * generated.
     */
    PLTQueryBuilder getShipmentContainersWhereClause(String sShipmentKey) {

        // Builds SHIPMENT_KEY = key AND (TRACKING_NO <> ' ' AND TRACKING_NO IS NOT NULL), so a
        // tracking number that is either a single space or null counts as absent.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("SHIPMENT_KEY", "=",
                        sShipmentKey);
        builder.appendAND().appendOpenParenthesis();
        builder.appendString("TRACKING_NO", "<>", " ");
        builder.appendAND().append("TRACKING_NO IS NOT NULL");
        builder.appendCloseParenthesis();
        return builder;
    }

    /*
     * Note this function checks whether this shipment is integrated on a
     * shipment level
     */
    private boolean isShipmentLevelIntegration(YFS_Shipment oShipment) {
        return YFCObject.equals(oShipment.isShipmentLevelIntegration(),
                        "Y");
    }

    private boolean getVoidAllContainers(YFSContext oEnv,
                                         YFS_Shipment oShipment,
                                         List oContainerList) {

        if (!YDMSCACUtils.isCarrierFEDX(oEnv, oShipment.getScac()))
            return false;
        if (!isShipmentLevelIntegration(oShipment)) {
            return false;
        }
        // Returns false at the first container without a tracking number; an empty list passes
        // this loop and yields true.
        for (Iterator iter = oContainerList.iterator(); iter.hasNext();) {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) iter
                            .next();
            if (YFCObject.isVoid(oContainer.getTracking_No())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the containers with a non-void tracking number, in their original order; used only for
     * the printed count passed to the carrier calls.
     */
    private List getContainersWithTrackingNo(List oContainerList) {
        List oContainersWithTrackingNo = new ArrayList();
        for (Iterator iter = oContainerList.iterator(); iter.hasNext();) {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) iter
                            .next();
            if (!YFCObject.isVoid(oContainer.getTracking_No())) {
                oContainersWithTrackingNo.add(oContainer);
            }
        }
        return oContainersWithTrackingNo;

    }

    private List getRemainingContainersToVoid(YFSContext oEnv,
                                              YFS_Shipment_Container oContainer,
                                              List oContainerList,
                                              boolean bVoidAll) {
        // When bVoidAll is false a new empty list is returned, so the caller's loop does nothing.
        List oTempContainerList = new ArrayList();
        if (!bVoidAll) {
            return oTempContainerList;
        }
        // Otherwise the caller's own list is returned with the given container removed, matched by
        // equals, so the caller's oContainerList shrinks as well.
        oTempContainerList = oContainerList;
        oTempContainerList.remove(oContainer);
        return oTempContainerList;
    }

}
