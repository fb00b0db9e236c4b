package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMGetNodeInventoryStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMContainerCommon {

    private static YFCDate _oHighShipDate = new YFCDate("25000101000000");
    private boolean _bIsRequestedTagPassedInInput = false;

    private boolean getIsRequestedTagPassedInInput() {
        return _bIsRequestedTagPassedInInput;
    }

    private void setRequestedTagPassedInInput(boolean b) {
        _bIsRequestedTagPassedInInput = b;
    }

    private YDMContainerCommon() {
    }

    /**
     * A single shared instance is used, and the constructor is private.
     */
    private static YDMContainerCommon _instance = new YDMContainerCommon();

    public static YDMContainerCommon getInstance() {
        return _instance;
    }

    private static YFCLogCategory cat =
            YFCLogCategory.instance(YDMContainerCommon.class.getName());

    public void modifyContainerNodeForShipmentOrLoad(
            YFSContext oEnv, YFCElement oContainerElem, String sNode) {
        String sShipmentKey = oContainerElem.getAttribute("ShipmentKey");
        YFCElement oShipmentElem = oContainerElem.getChildElement("Shipment");
        if (oShipmentElem != null) {
            String sShipmentNo = oShipmentElem.getAttribute(
                    "ShipmentNo");
            String sShipnodeKey = oShipmentElem.getAttribute(
                    "ShipNode");
            String sSellerOrgCode = oShipmentElem.getAttribute(
                    "SellerOrganizationCode");
            // default to given node if not passed properly
            sShipnodeKey = !YFCObject.isVoid(sShipnodeKey) ? sShipnodeKey : sNode;
            // The Shipment child is resolved to a ShipmentKey only when no key was passed. The
            // lookup needs ShipmentNo, a node (the given node by default) and
            // SellerOrganizationCode. If no shipment is found, ShipmentKey stays unset.
            if (YFCObject.isVoid(sShipmentKey)) {
                if (YFCObject.isVoid(
                        oShipmentElem.getAttribute("ShipNode")))
                    oShipmentElem.setAttribute("ShipNode", sNode);
                if (!YFCObject.isVoid(sShipmentNo) && !YFCObject.isVoid(sShipnodeKey) &&
                        !YFCObject.isVoid(sSellerOrgCode)) {
                    YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipmentWithUniqueKeys(
                            oEnv,
                            sShipmentNo, sShipnodeKey, sSellerOrgCode);
                    if (oShipment != null)
                        oContainerElem.setAttribute("ShipmentKey",
                                oShipment.getShipment_Key());
                }
            }
            // The Shipment child is always removed, whether or not a key was resolved, so only the
            // key attribute remains on the container.
            oContainerElem.removeChild(oShipmentElem);
        }
        String sLoadKey = oContainerElem.getAttribute("LoadKey");
        YFCElement oLoadElem = oContainerElem.getChildElement("Load");
        if (oLoadElem != null) {
            // LoadNo alone identifies the load. An existing LoadKey is kept and never overwritten.
            if (YFCObject.isVoid(sLoadKey)) {
                String sLoadNo = oLoadElem.getAttribute(
                        "LoadNo");
                if (!YFCObject.isVoid(sLoadNo)) {
                    YFS_Load oLoad = YDMFactory.getCache(oEnv).getLoadWithUniqueKeys(
                            oEnv,
                            oLoadElem.getAttribute(
                                    "LoadNo"));
                    if (oLoad != null)
                        oContainerElem.setAttribute("LoadKey", oLoad.getLoad_Key());
                }
            }
            // As with Shipment, the Load child is always removed.
            oContainerElem.removeChild(oLoadElem);
        }
    }

    private void validateInvItem(YFCElement oInvItemElem) {
        // Missing item keys fail with the offending values attached to the exception, so the
        // caller can see which one was empty.
        if (YFCObject.isVoid(oInvItemElem.getAttribute("ItemID"))
                || YFCObject.isVoid(oInvItemElem.getAttribute("UnitOfMeasure"))
                || YFCObject.isVoid(oInvItemElem.getAttribute("ProductClass"))) {
            YFCException yex = new YFCException("YDM00300");
            yex.setAttributes(oInvItemElem.getAttributes());
            yex.setAttribute("ItemID", oInvItemElem.getAttribute("ItemID"));
            yex.setAttribute("UnitOfMeasure", oInvItemElem.getAttribute("UnitOfMeasure"));
            yex.setAttribute("ProductClass", oInvItemElem.getAttribute("ProductClass"));
            throw yex;
        }
    }

    /**
     * Compares, for every item key present in both maps, the quantity in
     * oDetailsItemMap with the quantity in oPackItemMap. Returns true as soon
     * as one of them differs, meaning some inventory lies outside an inner pack.
     */
    public boolean checkIfNonInnerPackInventoryExists(HashMap oDetailsItemMap,
                                                      HashMap oPackItemMap) {
        cat.debug("Map1 :" + oDetailsItemMap + " Map2 :" + oPackItemMap);
        // If either map is empty, false is returned. Keys present in only one map are ignored, and
        // quantities are compared as exact doubles.
        if (oDetailsItemMap.size() > 0 && oPackItemMap.size() > 0) {
            Iterator oIter = oDetailsItemMap.entrySet().iterator();
            while (oIter.hasNext()) {
                Map.Entry oEntry = (Map.Entry) oIter.next();
                String sKey = (String) oEntry.getKey();
                double oDtlqty = ((Double) oDetailsItemMap.get(sKey)).doubleValue();
                if (oPackItemMap.containsKey(sKey)) {
                    double oPackqty = ((Double) oPackItemMap.get(sKey)).doubleValue();
                    cat.debug("Key :" + sKey + " oPackqty :" + oPackqty + " oDtlqty :" + oDtlqty);
                    if (oPackqty != oDtlqty) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true if any container detail has the same item key as one of the
     * container's inner packs.
     */
    public boolean checkIfInnerPacksExists(YFS_Shipment_Container oContainer,
                                           YFCElement oContainerDetailsElem) {
        cat.debug("checkIfInnerPacksExists :" + oContainer.getContainerInnerPackList().size());
        cat.debug("checkIfInnerPacksExists :" + oContainerDetailsElem);
        List oInnerPackList = oContainer.getContainerInnerPackList();
        HashSet oPackKeySet = new HashSet();
        // With no inner packs this returns false without reading the details. A match on the item
        // key alone is enough, regardless of quantity.
        if (oInnerPackList.size() > 0) {
            Iterator oIter = oInnerPackList.iterator();
            while (oIter.hasNext()) {
                YFS_Container_Inner_Pack oPack =
                        (YFS_Container_Inner_Pack) oIter.next();
                String sKey = getInnerPackItemKey(oPack);
                oPackKeySet.add(sKey);
                cat.debug("Key1 :" + sKey);
            }
            for (YFCIterable<YFCElement> children = oContainerDetailsElem.getChildren(); children.hasNext();) {
                YFCElement oContainerDetailElem = children.next();
                String sDtlKey = getItemKey(oContainerDetailElem);
                cat.debug("Key2 :" + sDtlKey);
                if (oPackKeySet.contains(sDtlKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void convertSKUToContainerDetail(
            YFSContext oEnv, YFCElement oSourceElem,
            YFCElement oContainerDetailsElem, YFCElement oInnerPacksElem, boolean bNewContainer,
            YFS_Shipment oShipment) {
        if (YFCLogUtil.isTimerEnabled())
            cat.beginTimer("<<--- convertSKUToContainerDetail --->>");
        try {
            YFCElement oInventoryElem =
                    oSourceElem.getChildElement(
                            "Inventory");
            // Without an Inventory child nothing is added, so no ContainerDetail is created.
            if (YFCObject.isVoid(oInventoryElem)) {
                return;
            }
            boolean bInnerPackToBeRecorded = false;
            double dTotalQty = 0.0d;
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Inventory Element : " + oInventoryElem.toString());
            YFCElement oContainerDetailElem =
                    oContainerDetailsElem.createChild(
                            "ContainerDetail");
            // Inventory attributes are copied first and InventoryItem attributes later, so an item
            // attribute with the same name wins. Quantity is dropped here so it can be set below
            // as QuantityPlaced.
            oContainerDetailElem.setAttributes(oInventoryElem.getAttributes());
            oContainerDetailElem.removeAttribute("Quantity");
            YFCElement oInvItemElem =
                    oInventoryElem.getChildElement(
                            "InventoryItem");
            // This throws YDM00300 when ItemID, UnitOfMeasure or ProductClass is missing, before
            // any item attributes are copied onto the detail.
            validateInvItem(oInvItemElem);
            String sCOO = oContainerDetailElem.getAttribute("CountryOfOrigin");
            // DeriveCOO defaults to "Y", so a lookup is made unless the caller explicitly passes
            // "N" or already supplies a CountryOfOrigin.
            String sDeriveCOO = oInventoryElem.getAttribute("DeriveCOO", "Y");
            if (YFCObject.isVoid(sCOO) && !YFCObject.equals(sDeriveCOO, "N")) {
                sCOO = getCountryOfOriginFromInventory(oEnv, oShipment, oInventoryElem);
                if (!YFCObject.isVoid(sCOO)) {
                    oContainerDetailElem.setAttribute("CountryOfOrigin", sCOO);
                }
            }
            // Inner packs are recorded only when both InnerPackQuantity and NoOfInnerPacks are
            // given. Quantity is then overwritten with their product, e.g. 12 per pack times 5
            // packs gives 60, whatever Quantity the caller passed.
            if (!YFCObject.isVoid(
                    oInventoryElem.getAttribute(
                            "InnerPackQuantity")) &&
                    !YFCObject.isVoid(
                            oInventoryElem.getAttribute(
                                    "NoOfInnerPacks"))) {
                bInnerPackToBeRecorded = true;
                dTotalQty =
                        oInventoryElem.getDoubleAttribute(
                                "InnerPackQuantity") *
                                oInventoryElem.getDoubleAttribute(
                                        "NoOfInnerPacks");
                oInventoryElem.setDoubleAttribute("Quantity", dTotalQty);
            }
            oContainerDetailElem.setAttributes(oInvItemElem.getAttributes());
            YFCElement addAttr =
                    oInventoryElem.getChildElement("AdditionalAttributes");
            if (!YFCObject.isVoid(addAttr)) {
                if (!YFCObject.isVoid(addAttr.getAttribute("CustomerPoNo"))) {
                    oContainerDetailElem.setAttribute("CustomerPoNo",
                            addAttr.getAttribute("CustomerPoNo"));
                }
                if (!YFCObject.isVoid(addAttr.getAttribute("DepartmentCode"))) {
                    oContainerDetailElem.setAttribute("DepartmentCode",
                            addAttr.getAttribute("DepartmentCode"));
                }
                if (!YFCObject.isVoid(addAttr.getAttribute("MarkForKey"))) {
                    oContainerDetailElem.setAttribute("MarkForKey",
                            addAttr.getAttribute("MarkForKey"));
                }

            }
            // This must run after the inner pack step above, so QuantityPlaced picks up the
            // computed total rather than the Quantity the caller passed.
            oContainerDetailElem.setAttribute("QuantityPlaced",
                    oInventoryElem.getAttribute("Quantity"));
            // Only a new container takes QuantityPlaced as its Quantity. For an existing
            // container, Quantity is left unset so only the placed amount is reported.
            if (bNewContainer) {
                oContainerDetailElem.setAttribute("Quantity",
                        oContainerDetailElem.getAttribute("QuantityPlaced"));
            }
            cat.debug("<-----oContainerDetailElem 1---->" + oContainerDetailElem);
            //Check if a tag element exists
            YFCElement oTagElem = oInventoryElem.getChildElement("TagDetail");
            YFCElement oReqTagElem = oInventoryElem.getChildElement("RequestedTag");
            if (oTagElem != null) {
                // These are cleared so a key or quantity carried on the incoming tag does not
                // overwrite the values set on the tag serials built from it.
                if (oTagElem.hasAttribute("ShipmentTagSerialKey")) {
                    oTagElem.removeAttribute("ShipmentTagSerialKey");
                }
                if (oTagElem.hasAttribute("Quantity")) {
                    oTagElem.removeAttribute("Quantity");
                }
            }
            String sShipByDate = null;

            YFCElement oSerialListElem = oInventoryElem.getChildElement("SerialList");
            //If Serial no exist then create a tag serial element with quantity 1 per serial.
            if (oSerialListElem != null && oSerialListElem.hasChildNodes()) {
                YFCElement oTagSerialListElem =
                        oContainerDetailElem.createChild("ShipmentTagSerials");
                for (YFCIterable<YFCElement> children = oSerialListElem.getChildren(); children.hasNext();) {
                    YFCElement oTagDtlElem = null;
                    YFCElement oSerialElement = children.next();
                    YFCElement oTagElemFromSerialDetail = oSerialElement.getChildElement("TagDetail");
                    String sShipByDateFromSerialDetail = oSerialElement.getAttribute("ShipByDate");
                    YFCElement oTagSerialElem = oTagSerialListElem.createChild("ShipmentTagSerial");
                    oTagSerialElem.setAttributes(oSerialElement.getAttributes());
                    oTagSerialElem.setAttribute("Quantity", 1l);
                    if (oTagElemFromSerialDetail != null) {
                        oTagDtlElem = oTagElemFromSerialDetail;
                    } else {
                        oTagDtlElem = oTagElem;
                    }
                    if (YFCObject.isVoid(sShipByDateFromSerialDetail)) {
                        oTagSerialElem.setAttribute("ShipByDate", oInventoryElem.getAttribute("ShipByDate"));
                    }
                    if (oTagDtlElem != null) {
                        // Tag attributes are applied after the serial attributes, so a tag
                        // attribute with the same name replaces the serial's value.
                        oTagSerialElem.setAttributes(oTagDtlElem.getAttributes());

                        if (oTagDtlElem.hasChildNodes()) {
                            for (YFCIterable<YFCElement> children1 = oTagDtlElem.getChildren();
                                 children1.hasNext();
                            ) {
                                YFCElement oChildElem = children1.next();
                                oTagSerialElem.importNode(oChildElem);
                            }
                        }
                    }
                }
            } else {
                //If no serial no exist, add tag serial element with quantity placed in it.
                sShipByDate = oInventoryElem.getAttribute("ShipByDate");
                // A tag serial is built when a TagDetail exists, or when a ShipByDate is given
                // that is not the high date. Because && binds tighter than ||, a TagDetail alone
                // is enough, even with no ShipByDate.
                if (oTagElem != null || !YFCObject.isVoid(sShipByDate) &&
                    !YFCObject.equals(YFCDate.HIGH_DATE, YFCDate.getYFCDate(sShipByDate))) {
                    YFCElement oTagSerialListElem =
                            oContainerDetailElem.createChild("ShipmentTagSerials");
                    YFCElement oTagSerialElem = oTagSerialListElem.createChild("ShipmentTagSerial");

                    if (oTagElem != null) {
                        // The ShipByDate is set after the tag attributes, so the inventory
                        // ShipByDate (possibly null) wins over any ShipByDate on the tag.
                        oTagSerialElem.setAttributes(oTagElem.getAttributes());
                        oTagSerialElem.setAttribute(
                                       "ShipByDate", sShipByDate);
                        if (oTagElem.hasChildNodes()) {
                            for (YFCIterable<YFCElement> children = oTagElem.getChildren(); children.hasNext();) {
                                YFCElement oChildElem = children.next();
                                oTagSerialElem.importNode(oChildElem);
                            }
                        }

                    } else {
                        oTagSerialElem.setAttribute(
                        "ShipByDate", sShipByDate);
                    }
                    // Without serials, a single tag serial carries the whole placed quantity.
                    oTagSerialElem.setAttribute(
                            "Quantity",
                            oContainerDetailElem.getAttribute("QuantityPlaced"));
                    // The RequestedTag is added beside the tag serial, not inside it.
                    if (oReqTagElem != null) {
                        oTagSerialListElem.importNode(oReqTagElem);
                    }
                }
            }
            // Tag validation runs on the finished detail, after all tag serials have been
            // attached.
            validateTagInfo(oEnv, oContainerDetailElem, oShipment);
            cat.debug("<-----oContainerDetailElem 2---->" + oContainerDetailElem);
            if (oInnerPacksElem != null && bInnerPackToBeRecorded) {
                YFCElement oInnerPackElem =
                        oInnerPacksElem.createChild(
                                "ContainerInnerPack");
                oInnerPackElem.setAttributes(oInventoryElem.getAttributes());
                oInnerPackElem.setAttributes(oInvItemElem.getAttributes());
                cat.debug("<-----oInnerPacksElem 1---->" + oInnerPacksElem);
                // Unlike the detail branch, any non-void ShipByDate qualifies here, including the
                // high date. The tag serial's Quantity is the inner pack total computed above.
                if (oTagElem != null || !YFCObject.isVoid(
                        oInventoryElem.getAttribute("ShipByDate"))) {
                    YFCElement oTagSerialListElement =
                            oInnerPackElem.createChild("ShipmentTagSerials");
                    YFCElement oTagSerialElement =
                            oTagSerialListElement.createChild("ShipmentTagSerial");
                    // ShipByDate is set before the tag attributes here, so a ShipByDate on the tag
                    // replaces it.
                    oTagSerialElement.setAttribute(
                            "ShipByDate", oInventoryElem.getAttribute("ShipByDate"));
                    if (oTagElem != null) {
                        oTagSerialElement.setAttributes(oTagElem.getAttributes());
                        if (oTagElem.hasChildNodes()) {
                            for (YFCIterable<YFCElement> children = oTagElem.getChildren(); children.hasNext();) {
                                YFCElement oChildElem = children.next();
                                oTagSerialElement.importNode(oChildElem);
                            }
                        }
                    }

                    oTagSerialElement.setAttribute(
                            "Quantity", dTotalQty);
                    cat.debug("<-----oInnerPacksElem 2---->" + oInnerPacksElem);
                }

            }
        }
        finally {
            if (YFCLogUtil.isTimerEnabled())
                cat.endTimer("<<--- convertSKUToContainerDetail --->>");
        }
    }

    private String getCountryOfOriginFromInventory(
            YFSContext oCtx, YFS_Shipment oShipment,
            YFCElement oSourceElem) {
        YFCDocument oInpDoc = YFCDocument.createDocument("NodeInventory");
        YFCElement oInpDocElem = oInpDoc.getDocumentElement();
        YFCElement oInventoryElem = oSourceElem.getChildElement("Inventory");
        // Returns an empty string rather than null when nothing is found, so callers check with
        // isVoid.
        if (YFCObject.isVoid(oInventoryElem)) {
            return "";
        }
        createTemplateForGetNodeInvAPI(oInpDocElem, true);
        oInpDocElem.setAttribute("Node", oShipment.getShipnode_Key());
        YFCElement invInpElem = oInpDocElem.createChild("Inventory");

        // An LPN narrows the lookup to that LPN. Otherwise the PackLocation on the root of the
        // input document, if any, sets the location on the request root.
        if (!YFCObject.isVoid(oSourceElem.getAttribute("LPNNo"))) {
            invInpElem.setAttribute("LPNNo",
                    oSourceElem.getAttribute("LPNNo"));
            invInpElem.setAttribute("LPNType",
                    oSourceElem.getAttribute("LPNType"));
        } else {
            YFCElement rootElement = oSourceElem.getOwnerDocument().getDocumentElement();
            YFCElement packElem = rootElement.getChildElement("PackLocation");
            if (packElem != null) {
                String sLocationId = packElem.getAttribute("LocationId");
                oInpDocElem.setAttribute("LocationId", sLocationId);
            }
        }

        if (!YFCObject.isVoid(oInventoryElem.getAttribute("InventoryItemKey"))) {
            invInpElem.setAttribute("InventoryItemKey", oInventoryElem.getAttribute("InventoryItemKey"));
        }
        YFCElement oInvItemElem =
                oInventoryElem.getChildElement(
                        "InventoryItem");
        YFCElement invItemInpElement = invInpElem.createChild("InventoryItem");
        invItemInpElement.setAttributes(oInvItemElem.getAttributes());
        cat.debug("input to getNodeInventory for COO: " + oInpDocElem);
        // The inventory call goes through an extension point, and the result may be null when no
        // extension sets an output document.
        YFCDocument outDoc = callGetNodeInventory(oCtx, oInpDoc);
        if (!YFCObject.isVoid(outDoc)) {
            cat.debug("output from getNodeInventory for COO: " + outDoc.getDocumentElement());
            YFCElement nodeInvElem = outDoc.getDocumentElement();
            if (!YFCObject.isVoid(nodeInvElem)) {
                YFCElement locnInvListElem = nodeInvElem.getChildElement("LocationInventoryList");
                if (!YFCObject.isVoid(locnInvListElem)) {
                    YFCElement locnInvElem = locnInvListElem.getChildElement("LocationInventory");
                    if (!YFCObject.isVoid(locnInvElem)) {
                        YFCElement itemInvDtlListElem = locnInvElem.getChildElement("ItemInventoryDetailList");
                        if (!YFCObject.isVoid(itemInvDtlListElem)) {
                            YFCElement itemInvDtlElem = itemInvDtlListElem.getChildElement("ItemInventoryDetail");
                            // Only the first location and the first detail are read. Their country
                            // of origin is taken even when other details differ.
                            if (!YFCObject.isVoid(itemInvDtlElem) && !YFCObject.isVoid(itemInvDtlElem.getAttribute("CountryOfOrigin")))
                                return itemInvDtlElem.getAttribute("CountryOfOrigin");
                        }
                    }
                }
            }
        }

        return "";
    }

    private YFCDocument callGetNodeInventory(YFSContext oCtx, YFCDocument oInpDoc) {
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMGetNodeInventoryStruct oStruct = new YDMGetNodeInventoryStruct();
        oStruct.setInputDocument(oInpDoc);
        // The extension reads the input document from the struct and is expected to place its
        // result back on the same struct.
        epr.invokeExtensions(oCtx, "com.pelmevel.ydm.ep.callGetNodeInventory", oStruct);
        return oStruct.getOutputDocument();
    }

    /**
     * The public form builds the full template, with item, tag, serial and LPN details.
     */
    public static void createTemplateForGetNodeInvAPI(YFCElement oInpDocElem) {
        createTemplateForGetNodeInvAPI(oInpDocElem, false);
    }

    private static void createTemplateForGetNodeInvAPI(YFCElement oInpDocElem, boolean bOnlyForCountryOfOrigin) {

        YFCElement oTemplateElem = oInpDocElem.createChild("Template");
        YFCElement oNodeInvElem = oTemplateElem.createChild("NodeInventory");

        YFCElement oLocationInventoryListElem = oNodeInvElem.createChild("LocationInventoryList");
        YFCElement oLocationInventoryElem = oLocationInventoryListElem.createChild("LocationInventory");

        // The country of origin lookup skips item, tag, serial and LPN elements and asks only for
        // the detail attributes.
        if (!bOnlyForCountryOfOrigin) {
            YFCElement oInventoryItemElem = oLocationInventoryElem.createChild("InventoryItem");
            oInventoryItemElem.setAttribute("ItemID", "");
            oInventoryItemElem.setAttribute("UnitOfMeasure", "");
            oInventoryItemElem.setAttribute("ProductClass", "");
        }

        YFCElement oItemInvDtlListElem = oLocationInventoryElem.createChild("ItemInventoryDetailList");
        YFCElement oItemInvDtlElem = oItemInvDtlListElem.createChild("ItemInventoryDetail");
        // Empty attribute values in a template mark which fields the API should return.
        oItemInvDtlElem.setAttribute("ShipByDate", "");
        oItemInvDtlElem.setAttribute("Quantity","");
        oItemInvDtlElem.setAttribute("FifoNo", "");
        oItemInvDtlElem.setAttribute("CountryOfOrigin", "");
        oItemInvDtlElem.setAttribute("LPNNo", "");
        oItemInvDtlElem.setAttribute("LPNType", "");
        oItemInvDtlElem.setAttribute("Segment", "");
        oItemInvDtlElem.setAttribute("SegmentType", "");

        if (!bOnlyForCountryOfOrigin) {
            oItemInvDtlElem.createChild("TagDetail");
            YFCElement oSerialListElem = oItemInvDtlElem.createChild("SerialList");
            YFCElement oSerialElem = oSerialListElem.createChild("SerialDetail");
            oSerialElem.setAttribute("SerialNo", "");

            YFCElement oLPNListElem = oNodeInvElem.createChild("LPNList");
            YFCElement oLPNElem = oLPNListElem.createChild("LPN");
            oLPNListElem.createChild("Extn");
            oLPNElem.setAttribute("LPNNo", "");
            oLPNElem.setAttribute("LPNType", "");
            oLPNElem.createChild("ParentLPN");
            oLPNElem.setAttribute("LPNNo", "");
            oLPNElem.setAttribute("LPNType", "");
        }
    }

}
