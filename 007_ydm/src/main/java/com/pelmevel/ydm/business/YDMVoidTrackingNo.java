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

    private static YFCLogCategory _cat = YFCLogCategory.instance(YDMVoidTrackingNo.class.getName());
 
    /**
     * Set from a system property on each call to voidTrackingNo and never reset, so it keeps true
     * once the property has been Y.
     */
    private boolean bIsManifestAtContainerLevel = false;
    private void setIsManifestAtContainerLevel() {
 
        String svalue = YFSSystem.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
        if (YFCObject.equals(svalue, "Y")) {
            bIsManifestAtContainerLevel = true;
            _cat.debug("bIsManifestAtContainerLevel == " + bIsManifestAtContainerLevel);
        }
    }
 
    /**
     * Voids the tracking number of the container identified by the input document.
     *
     * @param oEnv the context
     * @param oInDoc the container input document; the container may also be
     *     identified through a Shipment child element
     * @return the container output document
     */
    public YFCDocument voidTrackingNo(YFSContext oEnv, YFCDocument oInDoc)
    {

        if (YFCLogUtil.isTimerEnabled()) {
            _cat.beginTimer("voidTrackingNo");
        }

        YFCElement oInDocElem = oInDoc.getDocumentElement();
 
        // Must run before validation and voiding, since both branch on the container-level
        // manifest flag.
        setIsManifestAtContainerLevel();
        // Must run before validateInputXML so that a container named only through its Shipment
        // child can be looked up.
        massageInput(oEnv, oInDocElem);

        YFS_Shipment_Container oContainer = validateInputXML(oEnv, oInDocElem);
        voidTrackingNo(oEnv, oContainer);

        String sTransactionId = "VOID_TRACKING_NO";
        YDMWorkflowBridge.raiseOnSuccessEventForContainer(oEnv, sTransactionId, oContainer);

        YFCDocument outDoc = YDMWorkflowBridge.getContainerOutDoc(oEnv, "voidTrackingNo",
            oContainer, oInDoc);
        _cat.endTimer("voidTrackingNo");
        return outDoc;
    }

    /**
     * Voids the tracking number of the container.
     *
     * If SCAC integration is required, the container is removed from the manifest;
     * for FedEx shipments with shipment level integration where all containers
     * have tracking numbers, all other outermost containers are voided too.
     *
     * The container's tracking, freight and carrier fields are cleared, and its
     * return tracking numbers are deleted from the database. When no container of
     * the shipment has a tracking number left, the shipment's manifest key,
     * manifest no and FedEx open ship index are cleared.
     *
     * @param oEnv the context
     * @param oContainer the container to void
     */
    public void voidTrackingNo(YFSContext oEnv, YFS_Shipment_Container oContainer)
    {

        YFS_Shipment oShipment =
            YDMFactory.getCache(oEnv).getShipment(oEnv, oContainer.getShipment_Key(), false);
        oContainer.setShipment(oShipment);

        YFS_Manifest oManifest = oShipment.getManifest();
        // With container-level manifesting the container's own manifest is used, unless the
        // shipment integrates at shipment level.
        if (bIsManifestAtContainerLevel && !YFCObject.equals("Y", oShipment.isShipmentLevelIntegration())) {
            String sManifestKey = oContainer.getManifest_Key();
            oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, sManifestKey);
        }
        // Voiding needs a manifest; without one the same error as a missing tracking number is
        // raised.
        if(YFCObject.isVoid(oManifest)){
            YFCException e = new YFCException("YDM00244");
            e.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
            e.setAttribute("ContainerNo", oContainer.getContainer_No());
            throw e;
        }

        if (YFCObject.equals(oShipment.getScac_Integration_Required(), "Y")) {
            boolean bIsShipmentLevelIntegration = isShipmentLevelIntegration(oShipment);
            String sShipmentNumber = oShipment.getShipment_No();
            List oContainerList = oShipment.getOuterMostShipmentContainers();
            List oContainersWithTrackingNo = getContainersWithTrackingNo(oContainerList);
            // Both counts are taken before any container is voided, so every removal call below
            // sees the same totals.
            int iNumContainers = oContainerList.size();
            int iNumContainersPrinted = oContainersWithTrackingNo.size();
            boolean bVoidAll = getVoidAllContainers(oEnv, oShipment, oContainerList);
            List oRemainingContainers = getRemainingContainersToVoid(oEnv, oContainer, oContainerList, bVoidAll);

            new YCSRemoveContainerFromManifest().YCSRemoveContainerFromManifest(
                oEnv, oContainer, oManifest, bIsShipmentLevelIntegration, sShipmentNumber,
                iNumContainers, iNumContainersPrinted);

            // Failures here are ignored so that the rest are still voided, but each of these
            // containers is cleared locally even when its removal from the manifest failed.
            for (Iterator i = oRemainingContainers.iterator(); i.hasNext();) {
                YFS_Shipment_Container oTempContainer = (YFS_Shipment_Container) i.next();
                try {
                    new YCSRemoveContainerFromManifest().YCSRemoveContainerFromManifest(
                        oEnv, oTempContainer, oManifest, bIsShipmentLevelIntegration,
                        sShipmentNumber, iNumContainers, iNumContainersPrinted);
                } catch (YFCException oEx) {
                    // void as many as possible
                }
                updateContainer(oEnv, oTempContainer, oShipment);
                oTempContainer.deleteReturnTrackingNumbersFromDB();
            }

        }

        // delete the return tracking number
        updateContainer(oEnv, oContainer, oShipment);
        oContainer.deleteReturnTrackingNumbersFromDB();
    }

    /**
     * Method that validates the input XML and retrieves the Shipment_Container
     * element from the YFS_Shipment_Container, and returns the shipment_container object
     *
     * It also validates that the container has a tracking number and is not
     * already manifested
     *
     * @param oEnv the context
     * @param oInpElement the input element
     * @return oContainer :YFS_Shipment_Container
     */
    private YFS_Shipment_Container validateInputXML(YFSContext oEnv, YFCElement oInpElement)
    {

        YFS_Shipment_Container oContainer =
            (YFS_Shipment_Container) YFS_Shipment_ContainerDBHome
                .getInstance()
                .selectWithKey(oEnv, oInpElement);

        if (oContainer == null)
            throw new YFCException("YDM000157");

        // Without container-level manifesting, any manifest key or number on the container blocks
        // the void.
        if (!bIsManifestAtContainerLevel
            && (!YFCObject.isVoid(oContainer.getManifest_Key())
                || !YFCObject.isVoid(oContainer.getManifest_No()))) {
            YFCException e = new YFCException("YDM00167");
            e.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
            e.setAttribute("ContainerNo", oContainer.getContainer_No());
            e.setAttribute("ManifestKey", oContainer.getManifest_Key());
            e.setAttribute("ManifestNo", oContainer.getManifest_No());
            throw e;
        }
        if (YFCObject.isVoid(oContainer.getTracking_No())) {
            YFCException e = new YFCException("YDM00244");
            e.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
            e.setAttribute("ContainerNo", oContainer.getContainer_No());
            throw e;
        }

        // With container-level manifesting, only a container already marked as manifested is
        // blocked.
        if (bIsManifestAtContainerLevel && YFCObject.equals("Y", oContainer.getIs_Manifested())) {
            YFCException e = new YFCException("YDM00167");
            e.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
            e.setAttribute("ContainerNo", oContainer.getContainer_No());
            e.setAttribute("IsManifested", oContainer.getIs_Manifested());
            e.setAttribute("ManifestNo", oContainer.getManifest_No());
            throw e;
        }
        return oContainer;
    }

 
    /**
     * Fills in ShipmentKey from the Shipment child element when neither
     * ShipmentContainerKey nor ShipmentKey is given.
     */
    private void massageInput(YFSContext oEnv, YFCElement oInpElement) {

        // An explicit ShipmentContainerKey or ShipmentKey always wins; a Shipment child that
        // matches no shipment leaves the input as it was.
        if (YFCObject.isVoid(oInpElement.getAttribute("ShipmentContainerKey"))) {
            String sShipmentKey = oInpElement.getAttribute("ShipmentKey");
            if (YFCObject.isVoid(sShipmentKey)) {
                YFCElement oShipmentElement = oInpElement.getChildElement("Shipment");
                if (!YFCObject.isNull(oShipmentElement)) {
                    YFS_Shipment oShipment =
                        YDMFactory.getCache(oEnv).getShipmentWithUniqueKeys(oEnv,
                            oShipmentElement.getAttribute("ShipmentNo"), oShipmentElement
                                .getAttribute("ShipNode"), oShipmentElement
                                .getAttribute("SellerOrganizationCode"));
                    if (oShipment != null) {
                        oInpElement.setAttribute("ShipmentKey", oShipment.getShipment_Key());
                    }
                }
            }
        }
    }

    /**
     * Method that updates the Shipment_Container DB object with new values
     * and, if no container of the shipment has a tracking number left, also
     * updates the Shipment
     *
     * @param oEnv the context
     * @param oContainer the container to update
     * @param oShipment the container's shipment
     */
    public void updateContainer(
        YFSContext oEnv,
        YFS_Shipment_Container oContainer,
        YFS_Shipment oShipment) {
        // A single space is used as the cleared value; getShipmentContainersWhereClause treats
        // both a space and null as having no tracking number.
        oContainer.setTracking_No(" ");
        oContainer.setCOD_Return_Tracking_No(" ");
        oContainer.setRouting_Code(" ");
        oContainer.setActual_Freight_Charge(0.0);
        oContainer.setApplied_Weight(0.0);
        // Manifest fields are cleared only under container-level manifesting; otherwise the
        // manifest belongs to the shipment.
        if (bIsManifestAtContainerLevel) {
            oContainer.setManifest_Key(null);
            oContainer.setManifest_No(null);
        }
        oContainer.setDelivery_Day(" ");
        oContainer.setScac(" ");

        oContainer.setSpecial_Services_Surcharge(0.0);

        // The container is saved first so that the count below no longer includes it.
        oContainer.update();

        String sShipmentKey = oShipment.getShipment_Key();
        PLTQueryBuilder builder = getShipmentContainersWhereClause(sShipmentKey);
        List oContainerList =
            YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, builder, 1);
        // When no container of the shipment still has a tracking number, the shipment's manifest
        // link is cleared.
        if (oContainerList.size() == 0) {
            oShipment.setManifest_Key(null);
            oShipment.setManifest_No(null);
            oShipment.setFedx_Open_Ship_Index(null);
            oShipment.update();
        }
    }

    /**
     * Return Query builder for getting containers with tracking_no
     *
     * @param sShipmentKey the shipment key
     * @return the query builder
     */
    PLTQueryBuilder getShipmentContainersWhereClause(String sShipmentKey) {
        // Matches containers of the shipment whose tracking number is neither a single space nor
        // null.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("SHIPMENT_KEY", "=", sShipmentKey);
        builder.appendAND().appendOpenParenthesis();
        builder.appendString("TRACKING_NO", "<>", " ");
        builder.appendAND().append("TRACKING_NO IS NOT NULL");
        builder.appendCloseParenthesis();
        return builder;
    }

    /**
     * Determine if shipment has the integration level as shipment level
     *
     * @param oShipment the shipment
     * @return boolean
     */
    private boolean isShipmentLevelIntegration(YFS_Shipment oShipment) {
        return YFCObject.equals(oShipment.isShipmentLevelIntegration(), "Y");
    }

    /**
     * Determine Whether or not all containers are to be voided.
     *
     * @param oEnv the context
     * @param oShipment the shipment
     * @param oContainerList the outermost containers of the shipment
     * @return boolean
     */

    private boolean getVoidAllContainers(YFSContext oEnv, YFS_Shipment oShipment, List oContainerList) {
        // All containers are voided together only for a FedEx carrier with shipment-level
        // integration and when every outermost container has a tracking number.
        if (!YDMSCACUtils.isCarrierFEDX(oEnv, oShipment.getScac())) {
            return false;
        }

        if (!isShipmentLevelIntegration(oShipment)) {
            return false;
        }

        for (Iterator iter = oContainerList.iterator(); iter.hasNext();) {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) iter.next();
            if (YFCObject.isVoid(oContainer.getTracking_No())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Return a list containing containers with tracking no
     *
     * @param oContainerList the containers
     * @return List oContainersWithTrackingNo
     */
    private List getContainersWithTrackingNo(List oContainerList) {
        List oContainersWithTrackingNo = new ArrayList();
        for (Iterator iter = oContainerList.iterator(); iter.hasNext();) {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) iter.next();
            if (!YFCObject.isVoid(oContainer.getTracking_No())) {
                oContainersWithTrackingNo.add(oContainer);
            }
        }
        return oContainersWithTrackingNo;
    }

    /**
     * Return a list containing containers to void other than the given container
     *
     * @param oEnv the context
     * @param oContainer the container being voided
     * @param oContainerList the outermost containers of the shipment
     * @param bVoidAll whether all containers are to be voided
     * @return List oTempContainerList
     */
    private List getRemainingContainersToVoid(
        YFSContext oEnv,
        YFS_Shipment_Container oContainer,
        List oContainerList,
        boolean bVoidAll) {

        List oTempContainerList = new ArrayList();
        // Without void-all the list is empty, so only the given container is voided.
        if (!bVoidAll)
            return oTempContainerList;

        oTempContainerList = oContainerList;
        // The given container is taken out because the caller voids it separately afterwards; this
        // removes it from the list that was passed in, not from a copy.
        oTempContainerList.remove(oContainer);

        return oTempContainerList;

    }

}
