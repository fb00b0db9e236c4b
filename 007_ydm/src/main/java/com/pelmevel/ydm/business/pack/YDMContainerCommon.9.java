package com.pelmevel.ydm.business.pack;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ydm.business.YDMItemUtils;
import com.pelmevel.ydm.business.task.YDMTaskExecutionHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YDMContainerCommon {

    private static YFCLogCategory cat = YFCLogCategory.instance(YDMContainerCommon.class.getName());

    public void setHazmatFlag(YFS_Shipment_Container oContainer) {
        if (YFCLogUtil.isTimerEnabled())
            cat.beginTimer("setHazmatFlag");
        try {
            String sHazmatFlag = oContainer.getIs_Hazmat();
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("ContainerSCM: " + oContainer.getContainer_Scm());
                cat.verbose("HazmatFlag Before processing: " + sHazmatFlag);
                cat.verbose("getChildContainerCount: " + oContainer.getChildContainerCount());
                cat.verbose("Is Container Detail List Loaded: " + oContainer.isContainerDetailListLoaded());
            }
            // A container with children takes its flag from those children only; its own detail
            // lines are checked only when it has no children and the detail list is already
            // loaded.
            if (oContainer.getChildContainerCount() > 0)
                checkChildContainersForHazmat(oContainer);
            else
            if (oContainer.isContainerDetailListLoaded())
                checkContainerDetailsForHazmat(oContainer);
            // Compares against the flag read before the child or detail check; only an actual
            // change is saved and pushed up to the parent, so an unchanged container costs no
            // update.
            if (!YFCObject.equals(sHazmatFlag, oContainer.getIs_Hazmat())) {
                oContainer.update();
                propagateHazmatToParentContainer(oContainer);
            } else
            if (YFCObject.isVoid(oContainer.getIs_Hazmat())) {
                oContainer.setIs_Hazmat("N");
                oContainer.update();
            }
        }
        finally {
            if (YFCLogUtil.isTimerEnabled())
                cat.endTimer("setHazmatFlag");
        }
    }

    public void checkContainerDetailsForHazmat(YFS_Shipment_Container oContainer) {
        // Starts at "N", so an empty detail list or one with no qualifying line resets the flag to
        // "N".
        String sIsHazmat = "N";
        if (oContainer.getContainerDetailList().size() > 0) {
            java.util.Iterator i = oContainer.getContainerDetailList().iterator();
            do {
                if (i.hasNext()) {
                    YFS_Container_Details oContainerDetails = (YFS_Container_Details)i.next();
                    // Only lines with a positive quantity count, so a detail whose quantity is
                    // zero does not make the container hazmat even if its shipment line is
                    // flagged.
                    if (oContainerDetails != null && oContainerDetails.getQuantity() > 0.0D && YFCObject.equals(oContainerDetails.getShipmentLine().getIs_Hazmat(), "Y")) {
                        sIsHazmat = "Y";
                        break;
                    }
                } else {
                    break;
                }
            } while (true);
        }
        oContainer.setIs_Hazmat(sIsHazmat);
    }

    public void checkChildContainersForHazmat(YFS_Shipment_Container oContainer) {
        // Starts at "N"; null children are skipped, and the loop stops at the first child flagged
        // "Y".
        String sHazmatFlag = "N";
        for (java.util.Iterator i = oContainer.getChildContainerList().iterator(); i.hasNext();) {
            YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container)i.next();
            if (oShipmentContainer != null && YFCObject.equals(oShipmentContainer.getIs_Hazmat(), "Y")) {
                sHazmatFlag = "Y";
                break;
            }
        }

        oContainer.setIs_Hazmat(sHazmatFlag);
    }

    public void propagateHazmatToParentContainer(YFS_Shipment_Container oContainer) {
        com.pelmevel.shared.dbi.YFS_Shipment_Container oParentContainer = oContainer.getParentContainer();
        // Propagation continues only while the container passed in has children, so the walk up
        // stops at a container with none.
        if (!YFCObject.isVoid(oParentContainer) && oContainer.getChildContainerCount() > 0) {
            String sHazmatFlag = oParentContainer.getIs_Hazmat();
            // The parent is recomputed from all its children, not just this one; one "Y" child is
            // enough to make it "Y".
            checkChildContainersForHazmat(oParentContainer);
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("HazmatFlag Before processing for Parent Container : " + sHazmatFlag);
                cat.verbose("HazmatFlag After processing for Parent Container : " + oParentContainer.getIs_Hazmat());
            }
            // Recursion goes up one level at a time and stops at the first parent whose flag does
            // not change, or at the top where there is no parent.
            if (!YFCObject.equals(sHazmatFlag, oParentContainer.getIs_Hazmat())) {
                oParentContainer.update();
                propagateHazmatToParentContainer(oParentContainer);
            }
        }
    }

    public void validateTagInfo(YFSContext oEnv, YFCElement oContainerDetailElem, YFS_Shipment oShipment) {
        try {
            cat.beginTimer("validateTagInfo");
            if (YFCObject.isVoid(oShipment))
                return;
            boolean bThrow = false;
            java.util.List tagAttrNames = new ArrayList();
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oShipment.getEnterprise_Code(), oContainerDetailElem.getAttribute("ItemID"), oContainerDetailElem.getAttribute("ProductClass"), oContainerDetailElem.getAttribute("UnitOfMeasure"));
            // Validation applies only when the item needs tag capture for this ship node and
            // buyer; the buyer's own item, when present, replaces it for the checks that follow.
            if (!YFCObject.isVoid(oItem) && oItem.isTagCaptureRequired(2, oShipment.getShipnode_Key(), oShipment.getBuyer_Organization_Code())) {
                YFS_Item buyerItem = oItem.getBuyerItem(oShipment.getBuyer_Organization_Code());
                if (!YFCObject.isVoid(buyerItem))
                    oItem = buyerItem;
                if (oItem.isItemAlwaysTagControlled()) {
                    YFCElement tagSerialList = oContainerDetailElem.getChildElement("ShipmentTagSerials");
                    if (YFCObject.isVoid(tagSerialList))
                        bThrow = true;
                    else {
                        YFCElement oneTagSerial = tagSerialList.getFirstChildElement();
                        if (YFCObject.isVoid(oneTagSerial)) {
                            bThrow = true;
                        } else {
                            // Only the first tag serial under ShipmentTagSerials is checked and
                            // filled in; any later siblings are ignored.
                            java.util.Set tagSerialAttrNames = oneTagSerial.getAttributes(true).keySet();
                            for (java.util.Iterator i = oItem.getInventoryTagAttributes().getTagIdentifiers().iterator(); i.hasNext();) {
                                String sTagAttrName = (String)i.next();
                                // Tag identifiers starting with "Extn_" are skipped here; the
                                // extended identifiers are checked separately against the Extn
                                // child element.
                                if (sTagAttrName.startsWith("Extn_") || tagSerialAttrNames.contains(sTagAttrName))
                                    continue;
                                tagAttrNames.add(sTagAttrName);
                                bThrow = true;
                            }

                            // The Extn attributes are checked only when all standard tag
                            // attributes are present, so a failure reports only the standard names
                            // that are missing.
                            if (!bThrow) {
                                YFCElement extnElem = oneTagSerial.getChildElement("Extn");
                                // If there is no Extn element the extended identifiers are not
                                // checked at all.
                                if (!YFCObject.isVoid(extnElem)) {
                                    tagSerialAttrNames = extnElem.getAttributes(true).keySet();
                                    for (java.util.Iterator i = oItem.getInventoryTagAttributes().getExtendedTagIdentifiers().iterator(); i.hasNext();) {
                                        String sTagAttrName = (String)i.next();
                                        if (!tagSerialAttrNames.contains(sTagAttrName)) {
                                            tagAttrNames.add(sTagAttrName);
                                            bThrow = true;
                                        }
                                    }

                                }
                            }
                            if (!bThrow) {
                                populateTagAttrsOnTagSerialElem(oEnv, oneTagSerial, oContainerDetailElem, oItem, oShipment);
                            }
                        }
                    }
                }
            }
            if (bThrow) {
                YFCException ex = new YFCException("YDM00114");
                ex.setAttribute("ItemID", oItem.getItem_Id());
                ex.setAttribute("TagControlFlag", oItem.getTag_Control_Flag());
                String sTagAttrName;
                // Each missing tag attribute is added to the error as an empty-valued attribute
                // named after it.
                for (java.util.Iterator i = tagAttrNames.iterator(); i.hasNext(); ex.setAttribute(sTagAttrName, ""))
                    sTagAttrName = (String)i.next();

                throw ex;
            }
        }
        finally {
            cat.endTimer("validateTagInfo");
        }
    }

    private void populateTagAttrsOnTagSerialElem(YFSContext oEnv, YFCElement oneTagSerial, YFCElement oContainderDetailElem, YFS_Item oItem, YFS_Shipment oShipment) {
        YFS_Inventory_Tag oInvTag = YFS_Inventory_Tag.newInstance();
        YFS_Inventory_Item oInvItem = null;
        String sInvItemKey = "";
        String sInvOrgCode = getInventoryOrganizationCode(oEnv, oShipment.getEnterprise_Code());
        oInvTag.readXML(oneTagSerial);
        // With no inventory organization for the enterprise, or no inventory item, the tag serial
        // is left exactly as it was read.
        if (!YFCObject.isVoid(sInvOrgCode)) {
            oInvItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, oContainderDetailElem.getAttribute("ItemID"), oContainderDetailElem.getAttribute("UnitOfMeasure"), oContainderDetailElem.getAttribute("ProductClass"), sInvOrgCode);
            if (!YFCObject.isVoid(oInvItem)) {
                sInvItemKey = oInvItem.getInventory_Item_Key();
                YFS_Inventory_Tag oInvTagRecord = INVFactory.getInstance().getInventoryUpdate().getTagRecordFromCriteria(oEnv, oInvTag, oItem, sInvItemKey);
                if (!YFCObject.isVoid(oInvTagRecord)) {
                    YFCDocument tempDoc = YFCDocument.createDocument("TagDetail");
                    YFCElement tempElem = getTemplateForTag();
                    YFCElement invTagElem = oInvTagRecord.getXML(tempDoc, tempElem);
                    if (!YFCObject.isVoid(invTagElem)) {
                        // The inventory tag key is dropped before the stored tag's attributes are
                        // copied onto the input element, so the input never gains that key.
                        invTagElem.removeAttribute("InventoryTagKey");
                        cat.debug("invTagElem from Inv Tag object is " + invTagElem);
                        oneTagSerial.setAttributes(invTagElem.getAttributes());
                        YFCElement extnInvTagElem = invTagElem.getChildElement("Extn");
                        if (!YFCObject.isVoid(extnInvTagElem)) {
                            YFCElement extnTagSerialElem = oneTagSerial.getChildElement("Extn", true);
                            extnTagSerialElem.setAttributes(extnInvTagElem.getAttributes());
                        }
                    }
                }
            }
        }
        cat.debug("oneTagSerial element after fetching TagAttrributes is " + oneTagSerial);
    }

    public void validateManifestStartedForContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, String sErrorCode) {
        YFS_Shipment oShipment = oContainer.getShipment();
        YFS_Load oLoad = oContainer.getLoad();
        YFS_Load oTempLoad = null;
        boolean bIsContainerGoingToBBN = isContainerGoingToBBN(oEnv, oContainer, oShipment);
        if (oShipment != null) {
            oTempLoad = oShipment.getLoadFromLoadShipment();
            // A break-bulk load from the shipment is not used; only a non-break-bulk load replaces
            // the container's own load, read again from the cache.
            if (!YFCObject.isVoid(oTempLoad) && !YFCObject.equals(oTempLoad.getIs_Break_Bulk_Load(), "Y"))
                oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oTempLoad.getLoad_Key(), true);
            // When the load expects containers to be included in its manifest, no manifest check
            // applies.
            if (oLoad != null && YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(), "Y"))
                return;
        }
        // A container in a manifested container is rejected unless the shipment is going to a
        // break-bulk load.
        if (oContainer.isContainerInManifestedContainer() && !bIsContainerGoingToBBN)
            throwErrorForContainer(oEnv, oContainer, sErrorCode, null);
        if (oContainer.getIsShipmentLevelIntgFlag(oEnv))
            if (oLoad != null) {
                if (oLoad.getAllManifestedContainersInLoadOrigin().size() > 0)
                    throwErrorForContainer(oEnv, oContainer, "YDM00291", null);
            } else
            if (oShipment != null && oShipment.getManifestedContainerList().size() > 0 && !bIsContainerGoingToBBN)
                throwErrorForContainer(oEnv, oContainer, "YDM00291", null);
    }

    private boolean isContainerGoingToBBN(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment) {
        // The container is treated as going to break-bulk only when the shipment has a break-bulk
        // load key.
        if (!YFCObject.isVoid(oShipment) && !YFCObject.isVoid(oShipment.getBreakBulkLoadKey()))
            return true;
        else
            return false;
    }

    public void cancelAllPickTasksForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sLocation) {
        YDMTaskExecutionHelper oTaskExecutionHelper = new YDMTaskExecutionHelper();
        oTaskExecutionHelper.cancelAllPickTasksForShipment(oEnv, oShipment, sLocation);
    }

    public void cancelAllPickTasksForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sLocation, boolean bCompleteInprogressTasks) {
        YDMTaskExecutionHelper oTaskExecutionHelper = new YDMTaskExecutionHelper();
        oTaskExecutionHelper.cancelAllPickTasksForShipment(oEnv, oShipment, sLocation, bCompleteInprogressTasks);
    }

    public java.util.List getContainerDetailsList(YFS_Shipment_Container oContainer) {
        java.util.List containerDetailList = new ArrayList();
        putContainerDetailsInList(containerDetailList, oContainer);
        return containerDetailList;
    }

    /**
     * Recursive: collects this container's detail lines and then those of every nested child,
     * depth first.
     */
    private void putContainerDetailsInList(java.util.List containerDetailList, YFS_Shipment_Container oContainer) {
        containerDetailList.addAll(oContainer.getContainerDetailList());
        YFS_Shipment_Container oChildContainer;
        if (cat.isDebugEnabled()) {
            cat.debug((new StringBuilder()).append("Child container list size:--").append(oContainer.getChildContainerCount()).toString());
        }
        for (Iterator oIter = oContainer.getChildContainerList().iterator(); oIter.hasNext(); putContainerDetailsInList(containerDetailList, oChildContainer))
            oChildContainer = (YFS_Shipment_Container)oIter.next();
    }

    public Map getReturnShippingLabelMap(YFSContext oEnv, java.util.List oContainerDetailsList) {
        Map returnShippingLabelMap = new HashMap();
        double counter = 0.0D;
        if (!YFCObject.isVoid(oContainerDetailsList) && oContainerDetailsList.size() > 0) {
            for (Iterator oIter = oContainerDetailsList.iterator(); oIter.hasNext(); ) {
                YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter.next();
                YFS_Shipment_Line oShipmentLine = oContainerDetail.getShipmentLine();
                YFS_Item oItem = YDMItemUtils.getItem(oEnv, oContainerDetail, oContainerDetail.getShipment());
                // Only lines with label level "S" count. Quantities are summed per item; for
                // example, details of 2 and 3 for one item give 5.0.
                if (!YFCObject.isVoid(oShipmentLine.getReturn_Shipping_Label_Level()) && oShipmentLine.getReturn_Shipping_Label_Level().equals("S")) {
                    counter = oContainerDetail.getQuantity();
                    Double Dcounter = new Double(counter);
                    if (!returnShippingLabelMap.containsKey(oItem)) {
                        returnShippingLabelMap.put(oItem, Dcounter);
                        continue;
                    }
                    double initialcounter = ((Double)returnShippingLabelMap.get(oItem)).doubleValue();
                    counter += initialcounter;
                    Double Dcounter1 = new Double(counter);
                    returnShippingLabelMap.put(oItem, Dcounter1);
                }
            }

        }
        return returnShippingLabelMap;
    }

    public boolean isReturnLabelRequiredAtPackageLevel(YFS_Shipment_Container oContainer, java.util.List oContainerDetailsList) {
        boolean bReturnLabelRequiredForPackage = false;
        YFS_Shipment oShipment = oContainer.getShipment();
label0:
        {
            if (!YFCObject.isVoid(oShipment) && !YFCObject.isVoid(oShipment.getSpecial_Service_RefList())) {
                String sSpecialServicesCode;
                YFS_Special_Service_Ref oSpecialServiceRef;
                for (Iterator i = oShipment.getSpecial_Service_RefList().iterator(); i.hasNext(); ) {
                    oSpecialServiceRef = (YFS_Special_Service_Ref)i.next();
                    sSpecialServicesCode = oSpecialServiceRef.getSpecial_Services_Code();
                    // A RETSHIPLABEL special service on the shipment is enough; the detail lines
                    // are then not checked.
                    if (YFCObject.equals(sSpecialServicesCode, "RETSHIPLABEL")) {
                        bReturnLabelRequiredForPackage = true;
                        break label0;
                    }
                }

            }
            if (!bReturnLabelRequiredForPackage && !YFCObject.isVoid(oContainerDetailsList) && oContainerDetailsList.size() > 0) {
                for (Iterator oIter = oContainerDetailsList.iterator(); oIter.hasNext();) {
                    YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter.next();
                    YFS_Shipment_Line oShipmentLine = oContainerDetail.getShipmentLine();
                    // Otherwise a package label is needed when any detail's shipment line has
                    // label level "P".
                    if (!YFCObject.isVoid(oShipmentLine.getReturn_Shipping_Label_Level()) && oShipmentLine.getReturn_Shipping_Label_Level().equals("P")) {
                        bReturnLabelRequiredForPackage = true;
                        break;
                    }
                }

            }
        }
        return bReturnLabelRequiredForPackage;
    }

    public String getSourceScm(YFSContext oEnv, YFCElement oContainerElem) {
        YFCElement oSourceElem = oContainerElem.getChildElement("Source");
        String sSourceContainerScm = "";
        if (oSourceElem != null) {
            com.pelmevel.shared.ydm.YDMContainerTypeHelper.getInstance().massageInputElement(oEnv, oSourceElem, false);
            sSourceContainerScm = oSourceElem.getAttribute("ContainerScm");
        }
        return sSourceContainerScm;
    }

    public String getDestinationScm(YFSContext oEnv, YFCElement oContainerElem) {
        String sDestinationScm;
        // A new SCM is generated only when no SCM, case ID or pallet ID is given but a container
        // number is. The container change then saves whatever SCM is on the element, even an empty
        // one if generation returned nothing.
        if (YFCObject.isVoid(oContainerElem.getAttribute("ContainerScm")) && YFCObject.isVoid(oContainerElem.getAttribute("CaseId")) && YFCObject.isVoid(oContainerElem.getAttribute("PalletId")) && !YFCObject.isVoid(oContainerElem.getAttribute("ContainerNo"))) {
            YFCDocument generateSCMOutDoc = callGenerateSCM(oEnv, oContainerElem);
            String sContainerSCM = "";
            if (!YFCObject.isVoid(generateSCMOutDoc)) {
                cat.debug((new StringBuilder()).append("generateSCM Output Doc::").append(generateSCMOutDoc).toString());
                sContainerSCM = generateSCMOutDoc.getDocumentElement().getChildElement("SCM").getAttribute("SCM");
                oContainerElem.setAttribute("ContainerScm", sContainerSCM);
            }
            if (cat.isDebugEnabled()) {
                cat.debug((new StringBuilder()).append("Adding newly generated ContainerSCM to the input:").append(sContainerSCM).toString());
                cat.debug((new StringBuilder()).append("Container Element input").append(oContainerElem).toString());
            }
            callChangeShipmentContainer(oEnv, oContainerElem);
        }
        sDestinationScm = oContainerElem.getAttribute("ContainerScm");
        // If the SCM is still empty, the element is massaged with the flag true, which may fill in
        // ContainerScm.
        if (YFCObject.isVoid(sDestinationScm)) {
            com.pelmevel.shared.ydm.YDMContainerTypeHelper.getInstance().massageInputElement(oEnv, oContainerElem, true);
            sDestinationScm = oContainerElem.getAttribute("ContainerScm");
        }
        return sDestinationScm;
    }

    private YFCDocument callChangeShipmentContainer(YFSContext oEnv, YFCElement oContainerElem) {
        YFCDocument oCallChangeShipmentContainerDoc = YFCDocument.createDocument("Container");
        YFCElement oCallChangeShipmentContainerElement = oCallChangeShipmentContainerDoc.getDocumentElement();
        updateGeneralContainerElement(oCallChangeShipmentContainerElement, oContainerElem);
        return YDMChangeShipmentContainer.getInstance().changeShipmentContainer(oEnv, oCallChangeShipmentContainerDoc);
    }

    private void updateGeneralContainerElement(YFCElement oInputContainerElement, YFCElement oContainerElement) {
        oInputContainerElement.setAttribute("ContainerNo", oContainerElement.getAttribute("ContainerNo"));
        oInputContainerElement.setAttribute("ContainerScm", oContainerElement.getAttribute("ContainerScm"));
        oInputContainerElement.setAttribute("ShipmentKey", oContainerElement.getAttribute("ShipmentKey"));
    }

    private YFCDocument callGenerateSCM(YFSContext oEnv, YFCElement oContainerElem) {
        YFCDocument oGenerateSCMDoc = YFCDocument.createDocument("generateSCM");
        YFCElement oGenerateSCMElement = oGenerateSCMDoc.getDocumentElement();
        oGenerateSCMElement.setAttribute("ContainerType", oContainerElem.getAttribute("ContainerType"));
        oGenerateSCMElement.setAttribute("ShipmentKey", oContainerElem.getAttribute("ShipmentKey"));
        return generateSCM(oEnv, oGenerateSCMDoc);
    }

    public String getInventoryOrganizationCode(YFSContext oEnv, String sEnterpriseCode) {
        YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sEnterpriseCode);
        // A missing enterprise organization is an error (YCM0019), not an empty result.
        if (oOrg == null)
            throw new YFCException("YCM0019");
        else
            return oOrg.getInventory_Organization_Code();
    }
}
