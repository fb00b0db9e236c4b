/*
 * Serves as a shared helper for packing shipment and load containers. It turns inventory input
 * into container-detail XML and spreads the placed quantity over shipment lines, existing
 * container details and tag/serial records. It also keeps over-ship quantities and order
 * include/remove messages in step, computes container and shipment weights and volumes, generates
 * container SCMs and runs status and manifest checks. The ContainerDetail element built by
 * convertSKUToContainerDetail can go through getShipmentLinesForContainerDetail, which picks and
 * orders candidate lines, and then through createContainerDetailsforShipmentLines. That method
 * uses the element's Quantity/QuantityPlaced as a running balance, removes consumed
 * ShipmentTagSerial children, and returns over-ship changes that doUpdatesForOverShipQty applies.
 * Callers share one instance from getInstance, so its requested-tag flag and
 * override-modification-rules value are shared state.
 */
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
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ydm.YDMContainerTypeHelper;
import com.pelmevel.shared.ydm.YDMErrorHolder;
import com.pelmevel.ycp.business.barcode.YCPTranslateBarCode;
import com.pelmevel.ydm.business.YDMTagUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ydm.business.YDMChangeShipmentImpl;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import java.util.ArrayList;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.ydm.business.YDMItemUtils;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.ydm.business.YDMShipmentStatusModify;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.shared.dbclasses.YFS_Container_Inner_PackDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.japi.ue.YDMGetNextContainerSCMUE;
import com.pelmevel.ydm.japi.ue.YDMGetNextSCMUE;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import org.w3c.dom.Document;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.ydm.business.task.YDMTaskExecutionHelper;

public class YDMContainerCommon {

    /**
     * Ship-by date that setDefaultsForTagSerial gives to tag serials that have none. It is static,
     * so every call uses this one object.
     */
    private static YFCDate _oHighShipDate = new YFCDate("25000101000000");
    /**
     * Written by getRequestedTagInput and read right after it by getSortedShipmentLineList.
     * Because the class has a single shared instance, this flag is shared by every caller of
     * getInstance. The value read belongs to the current element only when the two calls run back
     * to back.
     */
    private boolean _bIsRequestedTagPassedInInput = false;

    private boolean getIsRequestedTagPassedInInput() {
        return _bIsRequestedTagPassedInInput;
    }

    private void setRequestedTagPassedInInput(boolean b) {
        _bIsRequestedTagPassedInInput = b;
    }

    /**
     * The constructor is private, so the eagerly created _instance below is the only instance and
     * getInstance always hands out that same object.
     */
    private YDMContainerCommon() {
    }

    /**
     * Static initializers run in textual order, so this instance is created before cat is set. The
     * constructor touches no static field, so that order has no effect.
     */
    private static YDMContainerCommon _instance = new YDMContainerCommon();

    public static YDMContainerCommon getInstance() {
        return _instance;
    }

    private static YFCLogCategory cat =
            YFCLogCategory.instance(YDMContainerCommon.class.getName());

    /**
     * Resolves the nested Shipment and Load children of a container element into ShipmentKey and
     * LoadKey attributes, then removes both children, so the element leaves with keys only. A key
     * is looked up only when the key attribute is void. A lookup that finds nothing leaves the key
     * unset without raising an error. sNode fills a missing ShipNode, both for the lookup and on
     * the Shipment child.
     */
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
            // A ShipmentKey already on the container wins: the number, node and seller lookup runs
            // only when that key is void, even if the Shipment child names another shipment.
            if (YFCObject.isVoid(sShipmentKey)) {
                if (YFCObject.isVoid(
                        oShipmentElem.getAttribute("ShipNode")))
                    oShipmentElem.setAttribute("ShipNode", sNode);
                // All three unique-key parts must be non-void. When any is missing, no lookup
                // happens and ShipmentKey stays void.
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
            // The child is removed whether or not a key was found, so callers never see a Shipment
            // child after this call, only the key when it could be resolved.
            oContainerElem.removeChild(oShipmentElem);
        }
        String sLoadKey = oContainerElem.getAttribute("LoadKey");
        YFCElement oLoadElem = oContainerElem.getChildElement("Load");
        if (oLoadElem != null) {
            if (YFCObject.isVoid(sLoadKey)) {
                String sLoadNo = oLoadElem.getAttribute(
                        "LoadNo");
                // The load lookup uses LoadNo alone. A void LoadNo skips it, but the Load child is
                // still removed below.
                if (!YFCObject.isVoid(sLoadNo)) {
                    YFS_Load oLoad = YDMFactory.getCache(oEnv).getLoadWithUniqueKeys(
                            oEnv,
                            oLoadElem.getAttribute(
                                    "LoadNo"));
                    if (oLoad != null)
                        oContainerElem.setAttribute("LoadKey", oLoad.getLoad_Key());
                }
            }
            oContainerElem.removeChild(oLoadElem);
        }
    }

    /**
     * Requires ItemID, UnitOfMeasure and ProductClass on the InventoryItem element. The exception
     * first takes all of the element's attributes, then sets the three checked ones explicitly, so
     * they appear on the error even when void.
     */
    private void validateInvItem(YFCElement oInvItemElem) {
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
        // When either map is empty the method returns false without comparing anything. The maps
        // come from loadContainerDetailItems and loadContainerInnerPackItems, which both key by
        // ItemID|ProductClass|UnitOfMeasure.
        if (oDetailsItemMap.size() > 0 && oPackItemMap.size() > 0) {
            Iterator oIter = oDetailsItemMap.entrySet().iterator();
            while (oIter.hasNext()) {
                Map.Entry oEntry = (Map.Entry) oIter.next();
                String sKey = (String) oEntry.getKey();
                double oDtlqty = ((Double) oDetailsItemMap.get(sKey)).doubleValue();
                // A detail key missing from the pack map is skipped, so an item that has no inner
                // packs at all never makes the result true.
                if (oPackItemMap.containsKey(sKey)) {
                    double oPackqty = ((Double) oPackItemMap.get(sKey)).doubleValue();
                    cat.debug("Key :" + sKey + " oPackqty :" + oPackqty + " oDtlqty :" + oDtlqty);
                    // Exact double comparison. For example, details 12.0 against 3 packs of 4
                    // (12.0) are equal and the scan goes on, while details 10.0 against 12.0
                    // returns true at once.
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
        // With no inner packs the method returns false without reading the details element.
        if (oInnerPackList.size() > 0) {
            Iterator oIter = oInnerPackList.iterator();
            while (oIter.hasNext()) {
                YFS_Container_Inner_Pack oPack =
                        (YFS_Container_Inner_Pack) oIter.next();
                // Pack keys use the same trimmed ItemID|ProductClass|UnitOfMeasure layout as
                // getItemKey on each detail element, so the set lookup below compares like with
                // like.
                String sKey = getInnerPackItemKey(oPack);
                oPackKeySet.add(sKey);
                cat.debug("Key1 :" + sKey);
            }
            // Every child of the details element is treated as a container detail, whatever its
            // tag name. The first child whose key is in the pack set returns true.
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

    /**
     * Builds one ContainerDetail child under oContainerDetailsElem from the source's Inventory
     * child and, optionally, one ContainerInnerPack under oInnerPacksElem. Attributes are layered:
     * Inventory first, then InventoryItem overriding them. QuantityPlaced comes from the Inventory
     * Quantity, which is recomputed as InnerPackQuantity × NoOfInnerPacks when both are given.
     * Quantity is set only for a new container. Serials, tag details and ship-by date become
     * ShipmentTagSerial children, which validateTagInfo may then reject or fill in.
     */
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
            // With no Inventory child the method returns before creating anything, so the details
            // element is left unchanged.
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
            // Inventory attributes are copied onto the detail and then Quantity is dropped. The
            // detail's Quantity is set only further down, from QuantityPlaced and only for a new
            // container. Whether Quantity is present later decides, in
            // createContainerDetailsforShipmentLines, between filling existing details and
            // creating new ones.
            oContainerDetailElem.setAttributes(oInventoryElem.getAttributes());
            oContainerDetailElem.removeAttribute("Quantity");
            YFCElement oInvItemElem =
                    oInventoryElem.getChildElement(
                            "InventoryItem");
            validateInvItem(oInvItemElem);
            String sCOO = oContainerDetailElem.getAttribute("CountryOfOrigin");
            // DeriveCOO defaults to Y. Country of origin is looked up from node inventory only
            // when none was given and DeriveCOO is not N. An empty lookup result leaves the
            // attribute unset.
            String sDeriveCOO = oInventoryElem.getAttribute("DeriveCOO", "Y");
            if (YFCObject.isVoid(sCOO) && !YFCObject.equals(sDeriveCOO, "N")) {
                sCOO = getCountryOfOriginFromInventory(oEnv, oShipment, oSourceElem);
                if (!YFCObject.isVoid(sCOO)) {
                    oContainerDetailElem.setAttribute("CountryOfOrigin", sCOO);
                }
            }
            // Both inner-pack attributes must be non-void to record an inner pack. For example,
            // InnerPackQuantity 6 and NoOfInnerPacks 4 give a total of 24.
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
                // Writing the product back to Inventory Quantity makes QuantityPlaced below
                // reflect the packs rather than any Quantity passed in, and the inner pack element
                // copied later carries the same total.
                oInventoryElem.setDoubleAttribute("Quantity", dTotalQty);
            }
            // Item attributes override any same-named Inventory attributes copied above.
            oContainerDetailElem.setAttributes(oInvItemElem.getAttributes());
            YFCElement addAttr =
                    oInventoryElem.getChildElement("AdditionalAttributes");
            // Only non-void Do Not Mix values are copied.
            // doesShipmentLineSatisfyDoNotMixAttributes later accepts a shipment line only when it
            // matches each of these three values that is present.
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
            // QuantityPlaced is the running balance that the placement methods consume and lower.
            // For an existing container the detail leaves here without Quantity, which sends it
            // down the fill-existing-details path.
            oContainerDetailElem.setAttribute("QuantityPlaced",
                    oInventoryElem.getAttribute("Quantity"));
            if (bNewContainer) {
                oContainerDetailElem.setAttribute("Quantity",
                        oContainerDetailElem.getAttribute("QuantityPlaced"));
            }
            cat.debug("<-----oContainerDetailElem 1---->" + oContainerDetailElem);
            //Check if a tag element exists
            YFCElement oTagElem = oInventoryElem.getChildElement("TagDetail");
            YFCElement oReqTagElem = oInventoryElem.getChildElement("RequestedTag");
            // The TagDetail loses ShipmentTagSerialKey and Quantity before its attributes are
            // copied onto the new ShipmentTagSerial elements. This keeps a stale key from being
            // carried over and keeps it from overriding the quantities set explicitly below.
            if (oTagElem != null) {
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
                    // Serial attributes are copied first. The per-serial TagDetail, if present, is
                    // used instead of the Inventory-level TagDetail.
                    YFCElement oTagSerialElem = oTagSerialListElem.createChild("ShipmentTagSerial");
                    oTagSerialElem.setAttributes(oSerialElement.getAttributes());
                    // Set before the tag attributes are copied. The Inventory-level TagDetail had
                    // its Quantity removed above, so it cannot override this 1.
                    oTagSerialElem.setAttribute("Quantity", 1l);
                    if (oTagElemFromSerialDetail != null) {
                        oTagDtlElem = oTagElemFromSerialDetail;
                    } else {
                        oTagDtlElem = oTagElem;
                    }
                    // ShipByDate falls back to the Inventory value only when the serial has none
                    // of its own.
                    if (YFCObject.isVoid(sShipByDateFromSerialDetail)) {
                        oTagSerialElem.setAttribute("ShipByDate", oInventoryElem.getAttribute("ShipByDate"));
                    }
                    if (oTagDtlElem != null) {
                        oTagSerialElem.setAttributes(oTagDtlElem.getAttributes());

                        if (oTagDtlElem.hasChildNodes()) {
                            for (YFCIterable<YFCElement> children1 = oTagDtlElem.getChildren();
                                 children1.hasNext();
                            ) {
                                YFCElement oChildElem = children1.next();
                                // Child elements of the chosen tag detail, such as an Extn
                                // element, are copied into the serial record so extended tag
                                // identifiers travel with it.
                                oTagSerialElem.importNode(oChildElem);
                            }
                        }
                    }
                }
            } else {
                //If no serial no exist, add tag serial element with quantity placed in it.
                sShipByDate = oInventoryElem.getAttribute("ShipByDate");
                // && binds tighter than ||, so this reads as: TagDetail present, or (ShipByDate
                // given and not the high date). Without a TagDetail, a detail with no serials gets
                // a ShipmentTagSerial only when it carries a real ship-by date.
                if (oTagElem != null || !YFCObject.isVoid(sShipByDate) &&
                    !YFCObject.equals(YFCDate.HIGH_DATE, YFCDate.getYFCDate(sShipByDate))) {
                    YFCElement oTagSerialListElem =
                            oContainerDetailElem.createChild("ShipmentTagSerials");
                    YFCElement oTagSerialElem = oTagSerialListElem.createChild("ShipmentTagSerial");

                    if (oTagElem != null) {
                        oTagSerialElem.setAttributes(oTagElem.getAttributes());
                        // ShipByDate is set after the tag attributes, so the Inventory value
                        // replaces any ShipByDate copied from the TagDetail.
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
                    // The single tag serial carries the whole placed quantity. createTagSerials
                    // later moves parts of it onto container details and lowers it as it goes.
                    oTagSerialElem.setAttribute(
                            "Quantity",
                            oContainerDetailElem.getAttribute("QuantityPlaced"));
                    // RequestedTag becomes a sibling of ShipmentTagSerial. getRequestedTagInput
                    // reads it from here when ordering lines, and the placement methods remove it
                    // before turning the remaining children into tag serial records.
                    if (oReqTagElem != null) {
                        oTagSerialListElem.importNode(oReqTagElem);
                    }
                }
            }
            // Validation sees the fully built detail, including tag serials. It may throw for
            // missing tag identifiers, or fill tag attributes on the first serial from the
            // inventory tag record.
            validateTagInfo(oEnv, oContainerDetailElem, oShipment);
            cat.debug("<-----oContainerDetailElem 2---->" + oContainerDetailElem);
            // An inner pack is recorded only when both inner-pack attributes were present and the
            // caller passed an element to hold inner packs.
            if (oInnerPacksElem != null && bInnerPackToBeRecorded) {
                YFCElement oInnerPackElem =
                        oInnerPacksElem.createChild(
                                "ContainerInnerPack");
                // Same layering as the detail: Inventory attributes, then item attributes. The
                // pack therefore carries InnerPackQuantity, NoOfInnerPacks and a Quantity that was
                // already overwritten with the total.
                oInnerPackElem.setAttributes(oInventoryElem.getAttributes());
                oInnerPackElem.setAttributes(oInvItemElem.getAttributes());
                cat.debug("<-----oInnerPacksElem 1---->" + oInnerPacksElem);
                // Unlike the detail branch, any non-void ShipByDate qualifies here, including the
                // high date.
                if (oTagElem != null || !YFCObject.isVoid(
                        oInventoryElem.getAttribute("ShipByDate"))) {
                    YFCElement oTagSerialListElement =
                            oInnerPackElem.createChild("ShipmentTagSerials");
                    YFCElement oTagSerialElement =
                            oTagSerialListElement.createChild("ShipmentTagSerial");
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

                    // The pack's tag serial holds the full pack total, e.g. 24 for 4 packs of 6,
                    // not a per-pack amount.
                    oTagSerialElement.setAttribute(
                            "Quantity", dTotalQty);
                    cat.debug("<-----oInnerPacksElem 2---->" + oInnerPacksElem);
                }

            }
        }
        finally {
            // The timer is closed in finally, so a validation exception thrown above still ends
            // it.
            if (YFCLogUtil.isTimerEnabled())
                cat.endTimer("<<--- convertSKUToContainerDetail --->>");
        }
    }

    /**
     * Queries node inventory through callGetNodeInventory and returns the CountryOfOrigin of the
     * first ItemInventoryDetail under the first LocationInventory. It returns an empty string when
     * the source has no Inventory, the query returns nothing, or any element on that path is
     * missing. The query is scoped by the shipment's node, by the LPN when one is given or
     * otherwise the PackLocation of the source document's root, and by InventoryItemKey and the
     * item attributes.
     */
    private String getCountryOfOriginFromInventory(
            YFSContext oCtx, YFS_Shipment oShipment,
            YFCElement oSourceElem) {
        YFCDocument oInpDoc = YFCDocument.createDocument("NodeInventory");
        YFCElement oInpDocElem = oInpDoc.getDocumentElement();
        YFCElement oInventoryElem = oSourceElem.getChildElement("Inventory");
        if (YFCObject.isVoid(oInventoryElem)) {
            return "";
        }
        // The reduced template asks only for the location and item inventory detail attributes,
        // which is enough to read the country of origin.
        createTemplateForGetNodeInvAPI(oInpDocElem, true);
        oInpDocElem.setAttribute("Node", oShipment.getShipnode_Key());
        YFCElement invInpElem = oInpDocElem.createChild("Inventory");

        // An LPN number takes precedence. The pack location is used only when the source has no
        // LPN.
        if (!YFCObject.isVoid(oSourceElem.getAttribute("LPNNo"))) {
            invInpElem.setAttribute("LPNNo",
                    oSourceElem.getAttribute("LPNNo"));
            invInpElem.setAttribute("LPNType",
                    oSourceElem.getAttribute("LPNType"));
        } else {
            // PackLocation is read from the root of the document that owns the source element, not
            // from the source itself. Its LocationId goes on the query root, not on the Inventory
            // child.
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
                            // Only the first detail is inspected. If it has no country, later
                            // details are not tried and the result is empty.
                            if (!YFCObject.isVoid(itemInvDtlElem) && !YFCObject.isVoid(itemInvDtlElem.getAttribute("CountryOfOrigin")))
                                return itemInvDtlElem.getAttribute("CountryOfOrigin");
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * Runs the node inventory query through a registered extension point. The input is put on a
     * struct, the extensions are invoked, and whatever output document they set on the struct is
     * returned. getCountryOfOriginFromInventory checks that result for void before reading it.
     */
    private YFCDocument callGetNodeInventory(YFSContext oCtx, YFCDocument oInpDoc) {
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMGetNodeInventoryStruct oStruct = new YDMGetNodeInventoryStruct();
        oStruct.setInputDocument(oInpDoc);
        epr.invokeExtensions(oCtx, "com.pelmevel.ydm.ep.callGetNodeInventory", oStruct);
        return oStruct.getOutputDocument();
    }

    /**
     * Public entry that builds the full template: item identity, item inventory details with tag
     * and serial details, and the LPN list.
     */
    public static void createTemplateForGetNodeInvAPI(YFCElement oInpDocElem) {
        createTemplateForGetNodeInvAPI(oInpDocElem, false);
    }

    /**
     * Adds a Template child describing the node inventory output wanted. Attributes set to an
     * empty string name fields to return. With bOnlyForCountryOfOrigin true, item identity, tag,
     * serial and LPN parts are left out, and only location and item inventory detail attributes
     * are requested.
     */
    private static void createTemplateForGetNodeInvAPI(YFCElement oInpDocElem, boolean bOnlyForCountryOfOrigin) {

        YFCElement oTemplateElem = oInpDocElem.createChild("Template");
        YFCElement oNodeInvElem = oTemplateElem.createChild("NodeInventory");

        YFCElement oLocationInventoryListElem = oNodeInvElem.createChild("LocationInventoryList");
        YFCElement oLocationInventoryElem = oLocationInventoryListElem.createChild("LocationInventory");

        if (!bOnlyForCountryOfOrigin) {
            YFCElement oInventoryItemElem = oLocationInventoryElem.createChild("InventoryItem");
            oInventoryItemElem.setAttribute("ItemID", "");
            oInventoryItemElem.setAttribute("UnitOfMeasure", "");
            oInventoryItemElem.setAttribute("ProductClass", "");
        }

        YFCElement oItemInvDtlListElem = oLocationInventoryElem.createChild("ItemInventoryDetailList");
        YFCElement oItemInvDtlElem = oItemInvDtlListElem.createChild("ItemInventoryDetail");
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

	/**
	 * Rejects a shipment whose containerized quantity exceeds its total quantity. For example, 12
	 * containerized against 10 total throws YDM00203 carrying both numbers; equal values pass.
	 */
	public void validateShipmentQty(YFSContext oEnv, YFS_Shipment oShipment,
			YFS_Shipment_Container oContainer) {
		if (oShipment.getContainerized_Quantity() > oShipment
				.getTotal_Quantity()) {
			Map oErrorDetail = new HashMap();
			oErrorDetail.put("ContainerizedQuantity", Double.toString(oShipment
					.getContainerized_Quantity()));
			oErrorDetail.put("TotalQuantity", Double.toString(oShipment
					.getTotal_Quantity()));
			YDMContainerCommon.getInstance().throwErrorForContainer(oEnv,
					oContainer, "YDM00203", oErrorDetail);
		}
	}

	/**
	 * Looks up the container through the per-context cache by SCM, shipment key and load key.
	 */
	public YFS_Shipment_Container getContainer(YFSContext oEnv,
			String sContainerScm, String sShipmentKey, String sLoadKey) {
		return YDMFactory.getCache(oEnv).getShipmentContainer(oEnv,
				sContainerScm, sShipmentKey, sLoadKey);
	}

	/**
	 * Returns true when the LPN number, translated as a NewPrePrintedLicencePlate bar code for the
	 * node, yields at least one translation whose container context, after massageInputElement,
	 * has the requested LPNType. A void LPN number, an empty output or no translations give false.
	 */
	public static boolean isUCC(YFSContext oEnv, String sLPNNo,
			String sLPNType, String sNode) {
		if (YFCObject.isVoid(sLPNNo))
			return false;

		YFCDocument oApiInDoc = YFCDocument.createDocument("BarCode");
		YFCElement oApiInElem = oApiInDoc.getDocumentElement();
		oApiInElem.setAttribute("BarCodeType", "NewPrePrintedLicencePlate");
		oApiInElem.setAttribute("BarCodeData", sLPNNo);
		YFCElement oContextualInfoElem = oApiInElem
				.createChild("ContextualInfo");
		oContextualInfoElem.setAttribute("OrganizationCode", sNode);

		YFCDocument oApiOutDoc = new YCPTranslateBarCode().translateBarcode(
				oEnv, oApiInDoc);
		if (oApiOutDoc != null && oApiOutDoc.getDocumentElement() != null) {
			YFCElement oBarCodeElem = oApiOutDoc.getDocumentElement();
			YFCElement oTranslationListElem = oBarCodeElem
					.getChildElement("Translations");

			// A Translations element without children means the bar code did not translate, so the
			// answer is false.
			if (oTranslationListElem.getChildNodes().getLength() == 0)
				return false;
			boolean bValidated = false;

			for (Iterator i = (Iterator) oTranslationListElem.getChildren(); i.hasNext();) {
				YFCElement oTranslationElem = (YFCElement) i.next();
				YFCElement oContainerContextualInfoElem = oTranslationElem
						.getChildElement("ContainerContextualInfo");
				// Translations without ContainerContextualInfo carry no LPN type to compare and
				// are skipped.
				if (oContainerContextualInfoElem == null)
					continue;
				YDMContainerTypeHelper.getInstance().massageInputElement(oEnv,
						oContainerContextualInfoElem, false);
				if (YFCObject.equals(sLPNType, oContainerContextualInfoElem
						.getAttribute("LPNType"))) {
					bValidated = true;
					break;
				}
			}

			return bValidated;
		}
		return false;
	}

	/**
	 * The shipment ownership checks run first. A container that still has a parent is then refused
	 * with YDM00179, so only top-level containers pass.
	 */
	public void validateContainerForRemove(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Shipment_Container oContainer) {
		validateContainerForShipment(oEnv, oShipment, oContainer);
		if (!YFCObject.isVoid(oContainer.getParent_Container_Key()))
			throwErrorForContainer(oEnv, oContainer, "YDM00179", null);
	}

	/**
	 * A null shipment throws at once, since throwErrorForContainer always throws. A new container
	 * skips the key comparison. An existing one must carry the given shipment's key, otherwise
	 * YFS10533 is raised with that key.
	 */
	public void validateContainerForShipment(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Shipment_Container oContainer) {
		if (oShipment == null)
			throwErrorForContainer(oEnv, oContainer, "YFS10533", null);
		if (oContainer.isNewRecord())
			return;
		if (!YFCObject.equals(oContainer.getShipment_Key(), oShipment
				.getShipment_Key())) {
			Map oErrorDetail = new HashMap();
			oErrorDetail.put("ShipmentKey", oShipment.getShipment_Key());
			throwErrorForContainer(oEnv, oContainer, "YFS10533", oErrorDetail);
		}
	}

	/**
	 * Always throws. When the context's error holder has a collected error list, the exception is
	 * built from those nested errors and sErrorCode is not used; otherwise sErrorCode is used.
	 * Container identity attributes are added, then oErrorDetails, which may overwrite them. The
	 * finally block resets the holder on the context whether or not building the exception
	 * succeeded.
	 */
	public void throwErrorForContainer(YFSContext oEnv,
			YFS_Shipment_Container oContainer, String sErrorCode, Map oErrorDetails) {
		try {
			List oErrorList = YDMErrorHolder.getInstance(oEnv).getErrorList();
			YFCException yex = null;
			// A non-null list, even an empty one, makes the exception a container for nested
			// errors instead of one for sErrorCode.
			if (oErrorList != null) {
				yex = new YFCException();
				for (Iterator oIter = oErrorList.iterator(); oIter.hasNext();) {
					YFCErrorDetails oNestedErrorDetails = (YFCErrorDetails) oIter
							.next();
					yex = yex.addError(oNestedErrorDetails);
				}
			} else
				yex = new YFCException(sErrorCode);
			yex.setAttribute("ContainerScm", oContainer.getContainer_Scm());
			yex.setAttribute("ContainerNo", oContainer.getContainer_No());
			yex.setAttribute("ContainerType", oContainer.getContainer_Type());
			yex.setAttribute("ShipmentKey", oContainer.getShipment_Key());
			yex.setAttribute("LoadKey", oContainer.getLoad_Key());
			yex.setAttribute("ParentContainerNo", oContainer
					.getParent_Container_No());
			yex.setAttribute("ParentContainerKey", oContainer
					.getParent_Container_Key());
			yex.setAttribute("ParentContainerGroup", oContainer
					.getParent_Container_Group());
			if (oErrorDetails != null)
				yex.setAttributes(oErrorDetails);
			throw yex;
		} finally {
			YDMErrorHolder.resetMapOnContext(oEnv);
		}
	}

	/**
	 * Moves up to |dQtyToAdd| units from the ShipmentTagSerial children of oTagSerialsElem onto
	 * the detail's tag serial records. A negative dQtyToAdd means removal: only existing matching
	 * records are reduced, and the total removed is written back as QuantityReduced. Each consumed
	 * child's Quantity is lowered and the child is dropped at zero, so the element keeps only the
	 * balance for later calls. The result says whether a requested serial (if any) was found; for
	 * removals it is also false when nothing was removed.
	 */
	private boolean createTagSerials(YFSContext oEnv,
			YFS_Container_Details oContainerDetail,
			YFCElement oTagSerialsElem, YFS_Shipment oShipment,
			double dQtyToAdd, String sReqSerialNo) {
		boolean bRemovingQuantity = false;

		// From here the loop works with a positive amount; bRemovingQuantity remembers the
		// direction.
		if (dQtyToAdd < 0.0D)
		{
			dQtyToAdd = -1.0D * dQtyToAdd;
			bRemovingQuantity = true;
		}

		int qtyReduced = 0;
		// With no requested serial the result starts true. With one it starts false and becomes
		// true only when a child with that SerialNo is reached.
		boolean bRetFlag = (YFCObject.isVoid(sReqSerialNo));
		for (Iterator i = (Iterator) oTagSerialsElem.getChildren(); (i.hasNext())
				&& (YFCDoubleUtils.greaterThan(dQtyToAdd, 0.0D));) {
			YFCElement oTagSerialElem = (YFCElement) i.next();

			// When a serial is requested, only the child with that SerialNo is processed. The
			// others stay on the element for other shipment lines.
			if (!YFCObject.isVoid(sReqSerialNo)) {
				if (!(YFCObject.equals(sReqSerialNo, oTagSerialElem
						.getAttribute("SerialNo")))) {
					continue;
				}
				bRetFlag = true;
			}
			YFS_Shipment_Tag_Serial oNewTagSerial = YFS_Shipment_Tag_Serial
					.newInstance(oEnv);
			// The resolved tag number is set on the element before its attributes are copied, so
			// the new record carries it into the equality lookup below.
			String sTagNo = YDMTagUtils.getTagNo(oEnv, oShipment,
					oContainerDetail, oTagSerialElem);
			if (!(YFCObject.isVoid(sTagNo))) {
				oTagSerialElem.setAttribute("TagNumber", sTagNo);
			}

			double dOriginalPassedQty = oTagSerialElem
					.getDoubleAttribute("Quantity");
			// Takes the smaller of what this child offers and what is still to move, e.g. child 5
			// and remaining 3 gives 3.
			double dQtyPassed = (YFCDoubleUtils.lessThan(dOriginalPassedQty,
					dQtyToAdd)) ? dOriginalPassedQty : dQtyToAdd;

			// Quantity is removed before copying attributes, so the record does not take the
			// element's quantity. The moved amount is added explicitly further down.
			oTagSerialElem.removeAttribute("Quantity");

			oNewTagSerial.setAttributes(oTagSerialElem);

			oNewTagSerial.setContainer_Detail_Key(oContainerDetail
					.getContainer_Details_Key());

			oNewTagSerial.setShipment_Line_Key(oContainerDetail
					.getShipment_Line_Key());

			if (bRemovingQuantity) {
				dQtyPassed = -1.0D * dQtyPassed;
			}
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("oTagSerialElem " + oTagSerialElem);
			}

			// An existing record equal to the new one is reused and its quantity changed, so the
			// same tag/serial is not recorded twice on one detail.
			int iIndex = oContainerDetail.getShipmentTagSerialList().indexOf(
					oNewTagSerial);

			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Index of Tag Serial list " + iIndex
						+ " bRemoving Qty : " + bRemovingQuantity);
			}

			if (iIndex >= 0) {
				oNewTagSerial = (YFS_Shipment_Tag_Serial) oContainerDetail
						.getShipmentTagSerialList().get(iIndex);
			}

			if (bRemovingQuantity) {
				// A removal with no matching record restores the child's quantity and subtracts
				// nothing, so the remaining amount is left for later children.
				if (iIndex < 0) {
					oTagSerialElem
							.setDoubleAttribute("Quantity", dOriginalPassedQty);

					continue;
				}
				qtyReduced = (int) (qtyReduced + Math.abs(dQtyPassed));
			}
			// dQtyPassed is negative for removals, so the same addition reduces the record.
			oNewTagSerial
					.setQuantity(oNewTagSerial.getQuantity() + dQtyPassed);
			dQtyPassed = Math.abs(dQtyPassed);
			dQtyToAdd -= dQtyPassed;

			if (iIndex < 0) {
				oNewTagSerial.setContainerDetail(oContainerDetail);
				oContainerDetail.addShipmentTagSerial(oNewTagSerial);
			}
			// The leftover on the child is original minus moved, e.g. 5 − 3 = 2 is written back; a
			// leftover of 0 or less removes the child.
			dQtyPassed = dOriginalPassedQty - dQtyPassed;
			if (dQtyPassed <= 0.0D) {
				oTagSerialsElem.removeChild(oTagSerialElem);
				continue;
			}

			oTagSerialElem.setDoubleAttribute("Quantity", dQtyPassed);
		}

		// QuantityReduced is how the caller learns the amount actually removed.
		// adjustPlacedQuantityAndCreateTagSerials reads it and then deletes it.
		if (bRemovingQuantity) {
			if (qtyReduced <= 0) {
				bRetFlag = false;
			}
			oTagSerialsElem.setAttribute("QuantityReduced", qtyReduced);
		}

		return bRetFlag;
	}

	/**
	 * Places, or with bRemovingQuantity unplaces, part of the element's QuantityPlaced on one
	 * existing container detail. It returns what is still to be placed, which is also written back
	 * as the element's QuantityPlaced. Capacity is Quantity − QuantityPlaced when adding and
	 * QuantityPlaced when removing. A different country of origin can redirect the added quantity
	 * to another or a new detail through splitContainerDetails. The line's requested tag number is
	 * added to oTagSet.
	 */
	private double adjustPlacedQuantityAndCreateTagSerials(YFSContext oEnv,
			YFS_Container_Details oContainerDetail,
			YFS_Shipment_Container oContainer,
			YFS_Shipment_Line oShipmentLine, YFCElement oContainerDetailElem,
			boolean bRemovingQuantity, String sReqSerialNo, HashSet oTagSet) {
		cat.debug(" adjustPlacedQuantityAndCreateTagSerials"
				+ oContainerDetailElem);
		double dQtyPassed = oContainerDetailElem.getDoubleAttribute(
				"QuantityPlaced", 0.0D);

		// For example, a detail with Quantity 10 and 4 placed can take up to 6 when adding, and
		// give up to 4 when removing.
		double dQtyAvailableForAdding = (bRemovingQuantity) ? oContainerDetail
				.getQuantity_Placed() : oContainerDetail.getQuantity()
				- oContainerDetail.getQuantity_Placed();

		// A full detail (or, when removing, an empty one) takes nothing. The passed quantity is
		// returned and the element keeps its Quantity and QuantityPlaced attributes.
		if (YFCDoubleUtils.equals(dQtyAvailableForAdding, 0.0D)) {
			return oContainerDetailElem.getDoubleAttribute("QuantityPlaced");
		}

		// The smaller of passed and available, e.g. passed 8 with 6 available moves 6.
		double dQtyToAdd = (YFCDoubleUtils.lessThan(dQtyPassed,
				dQtyAvailableForAdding)) ? dQtyPassed : dQtyAvailableForAdding;

		cat.debug(" creating checkpoint" + oEnv.getTxnID() + " Qty :"
				+ oContainerDetail.getQuantity());
		// A checkpoint is taken under the transaction id plus table name before the detail or its
		// split is changed.
		oContainerDetail
				.createCheckPoint(oEnv.getTxnID() + "YFS_Container_Details");

		// Both quantities are removed from the element so that copying its attributes onto the
		// target detail below cannot overwrite the detail's totals. dQtyPassed already holds the
		// value.
		oContainerDetailElem.removeAttribute("Quantity");
		oContainerDetailElem.removeAttribute("QuantityPlaced");

		YFS_Container_Details oContDtl = splitContainerDetails(oEnv,
				oContainerDetail, oContainer, oShipmentLine,
				oContainerDetailElem, dQtyToAdd, bRemovingQuantity);

		// A non-void country already on the target detail is kept, since setAttributes could
		// replace it with the element's value. A country-less target takes the element's country.
		String sCOO = oContDtl.getCountry_Of_Origin();
		oContDtl.setAttributes(oContainerDetailElem);
		if (!(YFCObject.isVoid(sCOO)))
			oContDtl.setCountry_Of_Origin(sCOO);

		// The tag number comes from the original detail's shipment line. oTagSet later decides the
		// RequestedTagNo of an inner pack in setInnerPackForContainer.
		String sReqTagNo = oContainerDetail.getShipmentLine()
				.getRequested_Tag_No();

		cat.debug("Adding to TagSet :" + sReqTagNo);
		oTagSet.add(sReqTagNo);

		YFCElement oTagSerialsElem = oContainerDetailElem
				.getChildElement("ShipmentTagSerials");

		boolean bSerialMatchFlag = (YFCObject.isVoid(sReqSerialNo));

		if (bRemovingQuantity) {
			dQtyToAdd = -1.0D * dQtyToAdd;
		}
		// RequestedTag only guides line ordering. It is removed so createTagSerials, which walks
		// every child, does not treat it as a tag serial.
		if (oTagSerialsElem != null) {
			YFCElement oReqTagElem = oTagSerialsElem
					.getChildElement("RequestedTag");
			if (oReqTagElem != null) {
				oTagSerialsElem.removeChild(oReqTagElem);
			}
			bSerialMatchFlag = createTagSerials(oEnv, oContDtl,
					oTagSerialsElem, oShipmentLine.getShipment(), dQtyToAdd,
					sReqSerialNo);
			// For removals, the amount the tag serials actually gave up replaces the requested
			// amount, so QuantityPlaced drops only by what the records held.
			if (bRemovingQuantity) {
				double dQtyReduced = oTagSerialsElem
						.getDoubleAttribute("QuantityReduced");
				dQtyToAdd = -1.0D * dQtyReduced;

				oTagSerialsElem.removeAttribute("QuantityReduced");
			}
		}

		// The requested serial was not on this detail, so nothing is placed and the full passed
		// quantity is returned for the next detail or line.
		if (!bSerialMatchFlag) {
			oContainerDetailElem.setAttribute("QuantityPlaced", dQtyPassed);
			return dQtyPassed;
		}

		// Adding to a different detail than the one passed moves quantity between them. The
		// original's Quantity drops and the target gains it, keeping the line total. For example,
		// original Quantity 10 with 4 going to another country leaves 6 on the original and adds 4
		// to both Quantity and QuantityPlaced of the target.
		if ((oContDtl != oContainerDetail) && (!bRemovingQuantity)) {
			oContainerDetail.setQuantity(oContainerDetail.getQuantity()
					- dQtyToAdd);

			// A new split detail already got Quantity and QuantityPlaced from
			// splitContainerDetails; here it is only linked to its line and container.
			if (oContDtl.isNewRecord()) {
				oShipmentLine.addContainerDetail(oContDtl);
				oContDtl.setShipmentLine(oShipmentLine);
				oContDtl.setShipmentContainer(oContainer);
				oContainer.getContainerDetailList().add(oContDtl);
			} else {
				oContDtl.createCheckPoint(oEnv.getTxnID()
						+ "YFS_Container_Details");
				oContDtl.setQuantity_Placed(oContDtl.getQuantity_Placed()
						+ dQtyToAdd);
				oContDtl.setQuantity(oContDtl.getQuantity() + dQtyToAdd);
				// Removing and then adding the existing detail moves it to the end of the
				// container's detail list.
				oContainer.getContainerDetailList().remove(oContDtl);
				oContainer.getContainerDetailList().add(oContDtl);
			}
		} else {
			// Same detail: only the placed quantity changes, and for removals dQtyToAdd is
			// negative here.
			oContainerDetail.setQuantity_Placed(oContainerDetail
					.getQuantity_Placed()
					+ dQtyToAdd);
		}
		// Back to a positive amount, so the subtraction below lowers the remaining balance in both
		// directions, e.g. passed 8 and moved 6 leaves 2.
		if (bRemovingQuantity) {
			dQtyToAdd = -1.0D * dQtyToAdd;
		}

		oContainerDetailElem.setAttribute("QuantityPlaced", (dQtyPassed - dQtyToAdd));

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.debug(" adding to Container detail PlacedQuantity " + dQtyToAdd);
		}
		return oContainerDetailElem
				.getDoubleAttribute("QuantityPlaced");
	}

	/**
	 * Chooses which container detail receives added quantity, based on country of origin. Removals
	 * and an equal country keep the given detail. Otherwise a detail equal to one built from the
	 * element, with the same country, is looked up on the shipment line and used if found. If none
	 * is found, a new unlinked detail with Quantity and QuantityPlaced of dQtyToAdd is returned,
	 * except when the whole current quantity moves and the current detail has no country; then the
	 * current detail is kept.
	 */
	private YFS_Container_Details splitContainerDetails(YFSContext oEnv,
			YFS_Container_Details oContainerDetail,
			YFS_Shipment_Container oContainer,
			YFS_Shipment_Line oShipmentLine, YFCElement oContainerDetailElem,
			double dQtyToAdd, boolean bRemovingQuantity) {

		if (bRemovingQuantity) {
			return oContainerDetail;
		}

		boolean bUseCurrentContDtl = YFCObject.equals(oContainerDetail
				.getCountry_Of_Origin(), oContainerDetailElem
				.getAttribute("CountryOfOrigin"));

		if (bUseCurrentContDtl) {
			return oContainerDetail;
		}

		// For example, a detail of 6 with no country receiving all 6 with a country is reused
		// rather than split, and the caller then copies the element's country onto it.
		bUseCurrentContDtl = YFCDoubleUtils.equals(dQtyToAdd,
				oContainerDetail.getQuantity());
		bUseCurrentContDtl = bUseCurrentContDtl
				&& YFCObject.isVoid(oContainerDetail.getCountry_Of_Origin());

		YFS_Container_Details newContainerDtl = getTempContainerDtl(oEnv,
				oShipmentLine, oContainer, oContainerDetailElem);

		// getIndexOfObjectInList needs both entity equality and the same country of origin.
		int index = getIndexOfObjectInList(oShipmentLine.getContainerDetailList(),
				newContainerDtl);

		if (bUseCurrentContDtl && index < 0) {
			return oContainerDetail;
		}

		// Only a brand-new detail gets order defaults, a checkpoint and its quantities here; an
		// existing match is returned as it is and the caller adds to it.
		if (index < 0) {
			setDefaultsForContainerDetails(oEnv, newContainerDtl,
					oShipmentLine);
			newContainerDtl.createCheckPoint(oEnv.getTxnID()
					+ "YFS_Container_Details");
			newContainerDtl.setQuantity(dQtyToAdd);
			newContainerDtl.setQuantity_Placed(dQtyToAdd);
		} else {
			newContainerDtl = (YFS_Container_Details) oShipmentLine
					.getContainerDetailList().get(index);
		}

		return newContainerDtl;
	}

	/**
	 * Builds an unsaved container detail carrying only the identity fields: line, container, item,
	 * product class, UOM and country. It is compared with existing details by equals and country,
	 * and when no match exists it becomes the new record itself.
	 */
	private YFS_Container_Details getTempContainerDtl(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine,
			YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem) {
		YFS_Container_Details oTempContainerDtl = YFS_Container_Details
				.newInstance(oEnv);
		oTempContainerDtl.setShipment_Line_Key(oShipmentLine
				.getShipment_Line_Key());
		oTempContainerDtl.setShipment_Container_Key(oContainer
				.getShipment_Container_Key());
		oTempContainerDtl.setItem_Id(oContainerDetailElem
				.getAttribute("ItemID"));
		oTempContainerDtl.setProduct_Class(oContainerDetailElem
				.getAttribute("ProductClass"));
		oTempContainerDtl.setUom(oContainerDetailElem
				.getAttribute("UnitOfMeasure"));
		oTempContainerDtl.setCountry_Of_Origin(oContainerDetailElem
				.getAttribute("CountryOfOrigin"));
		return oTempContainerDtl;
	}

	/**
	 * Handle all changes in over ship quantity, updating the components of kits
	 * if necessary. Update the order and call workflow messages as needed.
	 * 
	 * @param bDontUpdateShipment -
	 *            if true, the shipment itself is not updated by this method.
	 * @param bDontDoOrderUpdates -
	 *            if true, no order updates are done.
	 */
	public void doUpdatesForOverShipQty(YFSContext oEnv, YFS_Shipment oShipment,
			Map oShipmentLinesToUpdateMap, boolean bDontUpdateShipment, boolean bDontDoOrderUpdates) {
		// Keyed by order header, line, release and requested tag. Each value accumulates a signed
		// quantity change that later becomes part of an include or a remove message.
		Map oOrderStatusMap = new HashMap();
		Map oKitParentMap = new HashMap();
		YDMChangeShipmentImpl oChangeShipmentImpl = new YDMChangeShipmentImpl();
		oChangeShipmentImpl.setDontDoOrderUpdates(bDontDoOrderUpdates);
		boolean bHaveComponentLines = false;
		boolean bHaveBundleComponentLines = false;
		Iterator oIter = oShipmentLinesToUpdateMap.entrySet().iterator();
		while (oIter.hasNext()) {
			Map.Entry oEntry = (Map.Entry) oIter.next();
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oEntry.getKey();
			double dChangeInQty = ((Double) oEntry.getValue()).doubleValue();
			cat.debug("change quantity:" + dChangeInQty);
			// Each reported line is entered twice: minus its current actual quantity, then plus
			// actual plus the change. The net per key is the change, e.g. actual 10 and change +2
			// gives −10 then +12, so +2. A positive net goes to the include message and a negative
			// net to the remove message.
			addShipmentLineToOrderMap(oShipment, oShipmentLine, -1
					* oShipmentLine.getShipmentLineActualQuantity(),
					oOrderStatusMap);
			addShipmentLineToOrderMap(
					oShipment,
					oShipmentLine,
					oShipmentLine.getShipmentLineActualQuantity()
							+ dChangeInQty, oOrderStatusMap);
			// The shipment total is updated only for non-component lines. Component totals are
			// adjusted with their kit in updateKitAndItsComponentsForOverShipQty.
			if (oShipmentLine.isComponentLine() == false) {
				oChangeShipmentImpl.updateShipmentTotQty(oEnv, oShipmentLine,
						oShipmentLine.getShipment(), dChangeInQty);
			}
			
				// Component over-ship is rounded up to whole kits, e.g. kit quantity 3 with
				// over-ship 0 plus change 4 gives ceil(4/3) = 2 kits, so 6. The kit parent is
				// collected, with the map used as a set, for the second pass.
				if (oShipmentLine.isComponentLine()) {
					bHaveComponentLines = true;
					oKitParentMap.put(oShipmentLine.getKitParentShipmentLine(),
							null);
					oShipmentLine.setOver_Ship_Quantity(Math.ceil((oShipmentLine
							.getOver_Ship_Quantity() + dChangeInQty)
							/ oShipmentLine.getKit_Qty())
							* oShipmentLine.getKit_Qty());
				}else{
					oShipmentLine.setOver_Ship_Quantity(oShipmentLine
						.getOver_Ship_Quantity()
						+ dChangeInQty);
				}
	
			if (bHaveBundleComponentLines == false
					&& oShipmentLine.isBundleComponentLine()) {
				bHaveBundleComponentLines = true;
			}
		}
		// Second pass: each kit parent's over-ship is recomputed from its components' placed
		// quantities. When it differs, the parent and every component are brought to match.
		if (bHaveComponentLines) {
			Iterator oIter1 = oKitParentMap.entrySet().iterator();
			while (oIter1.hasNext()) {
				Map.Entry oEntry = (Map.Entry) oIter1.next();
				YFS_Shipment_Line oKitShipmentLine = (YFS_Shipment_Line) oEntry
						.getKey();
				double dKitParentOverShipQty = getMaxOverShipKitQtyFromComponents(oKitShipmentLine);
				if (!YFCDoubleUtils.equals(oKitShipmentLine
						.getOver_Ship_Quantity(), dKitParentOverShipQty)) {
					double dChangeInQty = dKitParentOverShipQty
							- oKitShipmentLine.getOver_Ship_Quantity();
					// Same netting as above, so the kit parent's order line sees exactly its own
					// over-ship change.
					addShipmentLineToOrderMap(oShipment, oKitShipmentLine, -1
							* oKitShipmentLine.getShipmentLineActualQuantity(),
							oOrderStatusMap);
					addShipmentLineToOrderMap(oShipment, oKitShipmentLine,
							oKitShipmentLine.getShipmentLineActualQuantity()
									+ dChangeInQty, oOrderStatusMap);
					updateKitAndItsComponentsForOverShipQty(oEnv,
							oChangeShipmentImpl, oKitShipmentLine,
							dChangeInQty, oShipmentLinesToUpdateMap);
				}
			}
		}
		// Bundle lines are reconciled once, after all lines have been processed.
		if (bHaveBundleComponentLines) {
			YDMChangeShipmentImpl.afterHandleBundleLines(oEnv, oShipment, true);
		}
		// The remove message is sent before the include message. Each call removes the entries it
		// sends from the shared map.
		if (!bDontDoOrderUpdates
				&& !YFCObject.equals(oShipment.getOrder_Available_On_System(), "N")) {
			callIncludeInOrRemoveFromShipmentAPI(oEnv, oShipment, oOrderStatusMap, false);
			callIncludeInOrRemoveFromShipmentAPI(oEnv, oShipment, oOrderStatusMap, true);
		}
		// Saves every line in the map, including kit parents and components that
		// updateKitAndItsComponentsForOverShipQty added with null values. Those null entries are
		// added only after the first loop, so its Double unboxing never meets them.
		Iterator oIter1 = oShipmentLinesToUpdateMap.keySet().iterator();
		while (oIter1.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter1.next();
			oShipmentLine.update();
		}
		if (bDontUpdateShipment == false) {
			oShipment.update();
		}

	}

	/**
	 * Sends one message to either the include or the remove transaction of the order fulfillment
	 * process. Include takes the map entries with a positive net quantity; remove takes those with
	 * a negative net and sends them made positive. Sent entries are removed from the map, entries
	 * with zero net are never sent, and nothing is sent when no entry qualifies.
	 */
	private void callIncludeInOrRemoveFromShipmentAPI(YFSContext oEnv,
			YFS_Shipment oShipment, Map oOrderStatusMap, boolean bCallIncludeInShipment) {
		YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
		String sBaseProcessType = "ORDER_FULFILLMENT";
		String sBaseTransactionId = "";
		String sTransactionId = "";
		String sBaseDropStatus = "";
		boolean bFoundAtleastOneLine = false;
		if(bCallIncludeInShipment){
			sBaseTransactionId = "INCLUDE_SHIPMENT";
		}else{
			sBaseTransactionId = "REMOVE_SHIPMENT";
		}
		Iterator oIter = oOrderStatusMap.entrySet().iterator();
		while (oIter.hasNext()) {
			cat.debug("iterating oOrderStatusMap" + bCallIncludeInShipment);
			Map.Entry oMapEntry = (Map.Entry) oIter.next();
			YFSWorkFlowMessageLine oMessageLine = (YFSWorkFlowMessageLine) oMapEntry
					.getValue();
			// For example, a net of −3 is skipped by include and sent by remove as 3.
			if (bCallIncludeInShipment) {
				if (oMessageLine.getQuantity() <= 0) {
					continue;
				}
			} else {
				if (oMessageLine.getQuantity() >= 0) {
					continue;
				}
				oMessageLine.setQuantity(-1 * oMessageLine.getQuantity());
			}
			bFoundAtleastOneLine = true;
			// The document-type-specific transaction id is resolved per entry, but with the same
			// inputs, so it is the same for every entry of one call.
			sTransactionId = YDMWorkflowBridge.getTransactionIdForDocumentType(
					oEnv, oShipment.getDocument_Type(), sBaseProcessType,
					sBaseTransactionId);			
			Map oMessageLineMap = (Map) oMessageLine.getKeyMap();
			oMessageLineMap.put("TransactionId", sTransactionId);
			// The base drop status depends on the direction and, for removals, on whether the line
			// has an order release key.
			if(bCallIncludeInShipment){
				sBaseDropStatus = "3350";
			}else{
				String sReleaseKey = (String)oMessageLineMap.get("OrderReleaseKey");
				if(!YFCObject.isVoid(sReleaseKey)){
					sBaseDropStatus = "3200";
				}else{
					sBaseDropStatus = "1100";
				}
			}
			oMessageLineMap.put("BaseDropStatus", sBaseDropStatus);
			oMessageData.getMessageLineList().add(oMessageLine);
			// Removing through the iterator keeps the map consistent during the loop and leaves
			// only the unsent entries in it.
			oIter.remove();
		}
		if (bFoundAtleastOneLine) {
	        YFSMessageMediator oMediator = YFSMessageMediator
	        	.getMediator("99");
	        oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType, sBaseTransactionId, oMessageData);
		}
	}

	/**
	 * This method will update all the components of a kit and the kit itself
	 * for the over ship quantity
	 * 
	 * @param dChangeInKitQty - change in the over ship quantity of the kit
	 */
	private void updateKitAndItsComponentsForOverShipQty(YFSContext oEnv,
			YDMChangeShipmentImpl oChangeShipmentImpl,
			YFS_Shipment_Line oKitShipmentLine, double dChangeInKitQty,
			Map oShipmentLinesToUpdateMap) {
		oKitShipmentLine.setOver_Ship_Quantity(oKitShipmentLine
				.getOver_Ship_Quantity()
				+ dChangeInKitQty);
		List oComponentLineList = oKitShipmentLine
				.getComponentShipmentLineList();
		Iterator oIter = oComponentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			double dOldOverShipQty = oShipmentLine.getOver_Ship_Quantity();
			// Kit over-ship back to zero: each component's over-ship is cleared and its old
			// over-ship is taken off the shipment total.
			if (YFCDoubleUtils.equals(oKitShipmentLine
					.getOver_Ship_Quantity(), 0)) {
				oShipmentLine.setOver_Ship_Quantity(0);
				oChangeShipmentImpl.updateShipmentTotQty(oEnv, oShipmentLine,
						oShipmentLine.getShipment(), -1 * dOldOverShipQty);
				oShipmentLinesToUpdateMap.put(oShipmentLine, null);
			} else {
				// Component over-ship follows the kit, e.g. kit over-ship 2 and kit quantity 3
				// give 6; with an old value of 4 the change is +2.
				double dNewOverShipQty = oKitShipmentLine
						.getOver_Ship_Quantity()
						* oShipmentLine.getKit_Qty();
				double dChangeInQty = dNewOverShipQty - dOldOverShipQty;
				cat.debug("Dchange here:" + dChangeInQty);
				if(!YFCDoubleUtils.equals(dChangeInQty,0)){
					oShipmentLine.setOver_Ship_Quantity(dNewOverShipQty);
					oChangeShipmentImpl.updateShipmentTotQty(oEnv,
							oShipmentLine, oShipmentLine.getShipment(),
							dChangeInQty);
					oShipmentLinesToUpdateMap.put(oShipmentLine, null);
				}else{
					// Component already at the target value: its over-ship is left alone, but the
					// shipment total is still adjusted by the kit change times the kit quantity.
					oChangeShipmentImpl.updateShipmentTotQty(oEnv,
						oShipmentLine, oShipmentLine.getShipment(),
						dChangeInKitQty * oShipmentLine.getKit_Qty());
					oShipmentLinesToUpdateMap.put(oShipmentLine, null);
				}
			}

		}
		// Null values mark lines that only need saving. doUpdatesForOverShipQty reads only the
		// keys once these entries exist.
		oShipmentLinesToUpdateMap.put(oKitShipmentLine, null);
	}

	/**
	 * Returns the largest over-ship, in whole kits, that any component implies. Each component
	 * with positive over-ship contributes (placed − ordered quantity) / kit quantity, e.g. placed
	 * 11, quantity 6, kit quantity 3 gives 5/3, rounded up to 2. Components without over-ship, or
	 * placed within their quantity, contribute 0, so the result is never negative.
	 */
	private double getMaxOverShipKitQtyFromComponents(
			YFS_Shipment_Line oKitShipmentLine) {
		/*
		 * Get the maximum over ship value for the kit from all the components
		 */
		List oComponentLineList = oKitShipmentLine
				.getComponentShipmentLineList();
		double dMaxKitParentQty = 0;
		Iterator oIter = oComponentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			double dTempKitParentQty = 0;
			if (oShipmentLine.getOver_Ship_Quantity() > 0) {
				double dPlacedQty = getPlacedContainerizedQty(oShipmentLine);
				double dOverShipQty = dPlacedQty - oShipmentLine.getQuantity();
				if (dOverShipQty > 0) {
					// Convert the component's over shipped quantity into kits;
					// the result is rounded up to complete kits below
					dTempKitParentQty = dOverShipQty / oShipmentLine.getKit_Qty();					
				}
			}
			if (dTempKitParentQty > dMaxKitParentQty) {
				dMaxKitParentQty = dTempKitParentQty;
			}
		}
		return Math.ceil(dMaxKitParentQty);
	}
	
	/**
	 * Adds dQtyChanged to the message line for this shipment line's key, creating the message line
	 * and its key map on first use. Lines are skipped when the shipment's or the line's order is
	 * not on the system, as well as kit components and bundle parents. Shipment lines with the
	 * same key share one message line, so their changes add up.
	 */
	private void addShipmentLineToOrderMap(YFS_Shipment oShipment,
			YFS_Shipment_Line oShipmentLine, double dQtyChanged,
			Map oOrderStatusMap) {
		cat.debug("inside shipmentLinetoOrderMap");
		if (YFCObject.equals(oShipment.getOrder_Available_On_System(), "N")
				|| oShipmentLine.isOrderAvailableOnSystem() == false) {
			return;
		}
		if(oShipmentLine.isComponentLine()){
			// Kit component lines are not reported to the order
			return;
		}
		if(oShipmentLine.isBundleParentLine()){
			// Bundle parent lines are not reported to the order either
			return;
		}
		String sKey = getOrderStatusMapKey(oShipmentLine);
		YFSWorkFlowMessageLine oMessageLine = null;
		if (oOrderStatusMap.containsKey(sKey)) {
			oMessageLine = (YFSWorkFlowMessageLine) oOrderStatusMap.get(sKey);
		} else {
			oMessageLine = new YFSWorkFlowMessageLine();
			HashMap oMap = new HashMap();
			oMap.put("OrderHeaderKey", oShipmentLine.getOrder_Header_Key());
			oMap.put("OrderLineKey", oShipmentLine.getOrder_Line_Key());
			oMap.put("OrderReleaseKey", oShipmentLine.getOrder_Release_Key());
			oMap.put("TagNumber", oShipmentLine.getRequested_Tag_No());
			// The key map carries the requested tag with exact matching, plus the shipment's
			// expected ship and delivery dates as the From values.
			oMap.put("ExactMatchFromTagNo", "Y");			
			oMap.put("FromExpectedShipDate", oShipmentLine.getShipment().getExpected_Shipment_Date());
			oMap.put("FromExpectedDeliveryDate", oShipmentLine.getShipment().getExpected_Delivery_Date());			
			cat.debug("creating message line key = " + sKey);
			oMessageLine.setKeyMap(oMap);
		}
		cat.debug("changing qty = " + dQtyChanged);
		oMessageLine.setQuantity(oMessageLine.getQuantity() + dQtyChanged);
		oOrderStatusMap.put(sKey, oMessageLine);
	}

	/**
	 * Key layout ItemID|ProductClass|UnitOfMeasure, trimmed, with null as empty.
	 * getInnerPackItemKey and getDetailItemKey use the same layout, so keys from elements, packs
	 * and details compare directly. getItemMapKey uses a different order
	 * (item|uom|class|segment|type), so its keys cannot be mixed with these.
	 */
	public String getItemKey(YFCElement oElem) {
		String sKey = getTrimmedString(oElem.getAttribute("ItemID")) + "|"
				+ getTrimmedString(oElem.getAttribute("ProductClass")) + "|"
				+ getTrimmedString(oElem.getAttribute("UnitOfMeasure"));
		return sKey;
	}
	
	public String getInnerPackItemKey(YFS_Container_Inner_Pack oPack){
		String sKey = getTrimmedString(oPack.getItem_Id()) + "|"
		+ getTrimmedString(oPack.getProduct_Class()) + "|"
		+ getTrimmedString(oPack.getUom());
		return sKey;
	}
	
	public String getDetailItemKey(YFS_Container_Details oDetail){
		String sKey = getTrimmedString(oDetail.getItem_Id()) + "|"
		+ getTrimmedString(oDetail.getProduct_Class()) + "|"
		+ getTrimmedString(oDetail.getUom());
		return sKey;
	}

	/**
	 * One key per order line, release and requested tag, with void parts as empty, e.g. header H1,
	 * line L1, no release and no tag give "H1|L1||".
	 */
	private String getOrderStatusMapKey(YFS_Shipment_Line oShipmentLine) {
		String sKey = getTrimmedString(oShipmentLine.getOrder_Header_Key())
				+ "|" + getTrimmedString(oShipmentLine.getOrder_Line_Key()) + "|"
				+ getTrimmedString(oShipmentLine.getOrder_Release_Key()) + "|"
				+ getTrimmedString(oShipmentLine.getRequested_Tag_No());
		return sKey;

	}
	
	/**
	 * Look for similar container details record in the List.
	 * Return index of "Similar" record. 
	 * Return -1 if not found.
	 */
	private int getIndexOfObjectInList(List aList, YFS_Container_Details obj)
	{
		int index = -1;
		if( aList != null && aList.size() > 0 ) {
			YFS_Container_Details listObj;
			for( int i = 0; i < aList.size(); i++ ) {
					listObj = (YFS_Container_Details)aList.get(i);
					// Entity equality alone is not enough: details that are equal but differ in
					// country stay apart, so quantities of different origins stay on separate
					// details.
					if( listObj.equals(obj) && YFCObject.equals(listObj.getCountry_Of_Origin(), obj.getCountry_Of_Origin())) {
						index = i;
						break;
				}
			}
			return index;
		}
		return index;
	}
	
	/**
	 * Group the elements of 'aList' that equal 'obj' by Country Of Origin and return those eligible for 'obj' in a LIST.
	 * @param aList, a List of YFS_Container_Details to be processed
	 * @param obj, a YFS_Container_Details to match
	 * @param bAdding, if true, records with a blank Country Of Origin are returned along with the matching ones.
	 * @return List of YFS_Container_Details.
	 */
	private List getEligibleContainerDetails(List aList, YFS_Container_Details obj, boolean bAdding)
	{
		List returnList = new ArrayList();
		if( aList != null && aList.size() > 0 ) {
			// A single space stands for "no country", both as a map key and as the country being
			// hunted, so every void country falls into one group.
			final String BLANK = " ";
			final String huntingCOO = YFCObject.isVoid(obj.getCountry_Of_Origin()) ? BLANK : obj.getCountry_Of_Origin();
			final Map aMap = new HashMap();
			List value = new ArrayList();
			String key = BLANK;
			Iterator iter = aList.iterator();
			YFS_Container_Details listObj;
			while( iter.hasNext() ) {
				listObj = (YFS_Container_Details)iter.next();
				// Only details equal to obj are grouped. Each group keeps the order the details
				// had in aList.
				if( listObj.equals(obj) ) {
					// Now, place the record under correct CountryOfOrigin.
					key = YFCObject.isVoid(listObj.getCountry_Of_Origin()) ? BLANK : listObj.getCountry_Of_Origin();
					value = (List)aMap.get(key);
					if( value == null ) {
						value = new ArrayList();
						value.add(listObj);
						aMap.put(key, value);
					} else {
						value.add(listObj);
					}
				}
			}
			
			List tempList = null;
			// When adding, a request with a country gets its own country's details followed by the
			// country-less ones, e.g. country IN with details [IN, blank, US] returns [IN, blank].
			if( bAdding ) {
				if( YFCObject.isVoid(huntingCOO) ) {
					tempList = (List)aMap.get(BLANK);
					return tempList == null ? returnList : tempList;
				} else {
					tempList = (List)aMap.get(huntingCOO);
					if( !YFCObject.isVoid(tempList) ) {
						returnList.addAll( tempList );
					}
					tempList = (List)aMap.get(BLANK);
					if( !YFCObject.isVoid(tempList) ) {
						returnList.addAll( tempList );
					}
					return returnList;
				}
			} else {
				// When removing, a request without a country takes details of every country, while
				// one with a country takes only its own.
				if( YFCObject.isVoid(huntingCOO) ) {
					Iterator iter1 = aMap.values().iterator();
					while( iter1.hasNext() ) {
						tempList = (List)iter1.next();
						if( !YFCObject.isVoid( tempList ) ) {
							returnList.addAll( tempList );
						}
					}
					return returnList;
				} else {
					tempList = (List)aMap.get(huntingCOO);
					return tempList == null ? returnList : tempList;
				}
			}
		} 
		
		return returnList;		
	}

	/**
	 * Process a list of eligible container detail till all the adjustable quantity is gone or the list is exhausted.
	 * @return the quantity still left to be placed
	 */
	private double processExistingContainerDetails( YFSContext oEnv, List eligibleContainerDtls, YFS_Shipment_Line oShipmentLine, 
			YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem, boolean bRemovingQuantity, String sReqSerialNo, HashSet oTagSet) 
	{
		double dRemainingQty = oContainerDetailElem.getDoubleAttribute("QuantityPlaced");
		Iterator iter = eligibleContainerDtls.iterator();
		YFS_Container_Details oOldContainerDetail;
		while( iter.hasNext() ) {
			oOldContainerDetail = (YFS_Container_Details)iter.next();
			// Each detail consumes from the element's QuantityPlaced, which
			// adjustPlacedQuantityAndCreateTagSerials lowers, so the next detail sees only what is
			// left.
			dRemainingQty = adjustPlacedQuantityAndCreateTagSerials(oEnv, oOldContainerDetail, oContainer,
																oShipmentLine, oContainerDetailElem,
																bRemovingQuantity, sReqSerialNo, oTagSet); 
			cat.debug(" dRemainingQty 1:" + dRemainingQty);
			// A saved detail is written back at its own index in the container's list, found by
			// entity equality.
			if (oOldContainerDetail.isNewRecord() == false) {
				List oContainerDetailListFromContainer = oContainer.getContainerDetailList();
				int iContainerIndex2 = oContainerDetailListFromContainer.indexOf( oOldContainerDetail );
				oContainerDetailListFromContainer.set(iContainerIndex2, oOldContainerDetail);
			}
			// Exact zero ends the loop early; otherwise every eligible detail is tried.
			if (dRemainingQty == 0) {
				break;
			}
		}
		return dRemainingQty;
	}

	/**
	 * Create a brand new container details (not like existing records) for the details element of the container. 
	 */
	private void createContaierDetails( YFSContext oEnv, YFS_Container_Details oTempContainerDtl, YFS_Shipment_Container oContainer,
			YFS_Shipment_Line oShipmentLine, YFCElement oContainerDetailElem, String sReqSerialNo, HashSet oTagSet ) 
	{
		// canAdd with false decides whether the container accepts this detail. If not, nothing
		// changes and the element keeps its quantity for later passes.
		if ( oContainer.canAdd(oTempContainerDtl, false) == false ) {
			return;
		}
		// A line whose actual quantity is fully containerized takes nothing.
		if ( YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(),
				oShipmentLine.getContainerizedQty()) == true ) {
			return;
		}
		double dQtyBeforeAdjusting = oContainerDetailElem.getDoubleAttribute("Quantity");
		cat.debug("dQtyBeforeAdjusting :" + dQtyBeforeAdjusting);

		double dRemainingQty = adjustQuantityAndCreateTagSerials( oEnv, oTempContainerDtl, 
											oShipmentLine, oContainerDetailElem,
											sReqSerialNo, oTagSet);
		cat.debug("dRemainingQty :" + dRemainingQty);

		// The detail is linked to the container only when the adjustment consumed some quantity.
		// For example, Quantity 5 before and 5 after means the line was full or a requested serial
		// did not match, and the temporary detail is dropped.
		if (YFCDoubleUtils.equals(dQtyBeforeAdjusting, dRemainingQty) == false) {
			oTempContainerDtl.setShipmentContainer(oContainer);
			
			oContainer.getContainerDetailList().add(oTempContainerDtl);			
			
			// The container takes this detail's service item only when it has none yet.
			if (YFCObject.isVoid(oContainer.getService_Item_ID())) {
				oContainer.setService_Item_ID(oTempContainerDtl.getServiceItemID());
			}
		}
	}
	
	/**
	 * Process the quantity which's left over from the original, first against
	 * existing container details and then, if some is still left, by creating
	 * new container details.
	 */
	private void processRemainingQuantity(YFSContext oEnv,
			YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem,
			List oShipmentLineList, HashSet oTagSet) {
		
		if( YFCLogUtil.isDebugEnabled() ) {
			cat
				.debug("Trying to create ContainerDetailQty for adjusting remainingqty "
						+ oContainerDetailElem.getAttribute("QuantityPlaced"));
		}
		// First pass (false) tops up existing details of each line with the same identity and
		// country. The second pass (true) creates new details only for lines without such a
		// detail.
		updateContainerDetailsforRemainingQty( oEnv, oContainer,
											   oContainerDetailElem, oShipmentLineList, false,
											   oTagSet);
		// The create pass runs only while QuantityPlaced is still positive after the top-up pass.
		if (oContainerDetailElem.getDoubleAttribute("QuantityPlaced") > 0) {
			if( YFCLogUtil.isDebugEnabled() ) {
				cat.debug("Trying to create new ContainerDetail for adjusting remaining qty "
						+ oContainerDetailElem.getAttribute("QuantityPlaced"));
			}
			updateContainerDetailsforRemainingQty( oEnv,
												   oContainer, oContainerDetailElem,
												   oShipmentLineList, true, oTagSet );
		}
	}

	/**
	 * When quantity is still unplaced and over-ship is possible, each eligible line's over-ship is
	 * raised for now to its allowed overage. The remainder is placed on those lines with the same
	 * two passes, then each line's old over-ship is restored. oShipmentLinesToUpdateMap records
	 * how far each line's containerized quantity now exceeds its actual quantity, and
	 * doUpdatesForOverShipQty later applies those increases.
	 */
	private void processOverShip(YFSContext oEnv, YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem, Map oShipmentLinesToUpdateMap, List oShipmentLineList, HashSet oTagSet)
	{
		if (oContainerDetailElem.getDoubleAttribute("QuantityPlaced") > 0.0 
			&& isOverShipPossible(oContainer.getShipment(),oShipmentLineList) )
		{
			Map oOverShipShipmentLineMap = new HashMap();
			// Each line is asked for its allowed overage on its current over-ship plus the whole
			// unplaced amount. Only lines whose allowance exceeds their current over-ship take
			// part.
			List oOverShipmentLineList = adjustShipmentLinesForMaxOverShip(oShipmentLineList,oOverShipShipmentLineMap,oContainerDetailElem.getDoubleAttribute("QuantityPlaced"));
			if (oOverShipmentLineList.size() > 0)
			{
			  if (YFCLogUtil.isDebugEnabled()){
			    cat.debug("Trying to create ContainerDetailQty for adjusting remaining qty thru Over ship "+oContainerDetailElem.getAttribute("QuantityPlaced"));
			  }
			  updateContainerDetailsforRemainingQty(oEnv, oContainer, oContainerDetailElem, oOverShipmentLineList, false,oTagSet);
			  if (oContainerDetailElem.getDoubleAttribute("QuantityPlaced") > 0.0)
			  {
			    if (YFCLogUtil.isDebugEnabled()){
				  cat.debug("Trying to create new ContainerDetail for adjusting remaining qty thru Over ship "+oContainerDetailElem.getAttribute("QuantityPlaced"));
			    }
				updateContainerDetailsforRemainingQty(oEnv, oContainer, oContainerDetailElem, oOverShipmentLineList, true,oTagSet);
			  }
			  // The saved over-ship is restored before the comparison below, so the recorded
			  // increase is measured from the line's old state.
			  Iterator oIter = oOverShipmentLineList.iterator();
			  while (oIter.hasNext())
			  {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
				double dContainerizedQty = oShipmentLine.getContainerizedQty();
				double dOldOverShipQty = ((Double)oOverShipShipmentLineMap.get(oShipmentLine.getShipment_Line_Key())).doubleValue();
				oShipmentLine.setOver_Ship_Quantity(dOldOverShipQty);
				double dIncreaseInOverShipQty = 0.0D;
				// For example, containerized 12 against actual 10 records an increase of 2; 10 or
				// less records nothing.
				if (YFCDoubleUtils.greaterThan(dContainerizedQty , oShipmentLine.getShipmentLineActualQuantity()))
					dIncreaseInOverShipQty = dContainerizedQty - oShipmentLine.getShipmentLineActualQuantity();
				if (YFCDoubleUtils.greaterThan(dIncreaseInOverShipQty,0.0D))
					oShipmentLinesToUpdateMap.put(oShipmentLine,new Double(dIncreaseInOverShipQty));
			  }
			}
		}
	}
	/**
	 * Consumes the element's quantity across the candidate lines and returns a map from shipment
	 * line to over-ship change (Double) for doUpdatesForOverShipQty. Without a Quantity attribute
	 * it fills existing eligible details by QuantityPlaced, or with bRemovingQuantity empties
	 * them. With Quantity it creates new details for lines that have none eligible. Leftover
	 * quantity then goes through the remaining-quantity and over-ship passes; anything still left
	 * over, or unconsumed tag serials, throws. oTagSet collects the requested tag numbers of the
	 * lines used.
	 */
	public Map createContainerDetailsforShipmentLines(YFSContext oEnv, 
									   				  YFS_Shipment_Container oContainer,
													  YFCElement oContainerDetailElem, 
													  List oShipmentLineList, 
													  boolean bRemovingQuantity,
													  HashSet oTagSet)
	{
		Map oShipmentLinesToUpdateMap = new HashMap();
		YFCElement oTagSerialsElem = null;
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()){
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
			String sReqSerialNo = oShipmentLine.getRequested_Serial_No();
			YFS_Container_Details oTempContainerDtl = getTempContainerDtl(oEnv,oShipmentLine,oContainer,oContainerDetailElem);
			List oContainerDetailListFromShipmentLine = (List)oShipmentLine.getContainerDetailList();	
			// Eligibility is by item identity and country. When adding, country-less details are
			// also eligible after the ones with the same country.
			List eligibleContainerDtls = getEligibleContainerDetails(oContainerDetailListFromShipmentLine,oTempContainerDtl,!bRemovingQuantity);
			// No Quantity attribute means placing into, or removing from, existing details. Lines
			// with no eligible detail are skipped.
			if (!oContainerDetailElem.hasAttribute("Quantity")) {
				if (eligibleContainerDtls.size() <= 0){
				    cat.debug("No eligible Container Details");
					continue;
				}
				double dRemainingQty = processExistingContainerDetails(oEnv,eligibleContainerDtls,oShipmentLine,oContainer,oContainerDetailElem,bRemovingQuantity,sReqSerialNo,oTagSet);
				if (dRemainingQty == 0.0)
					break; 
			} else {
				// With Quantity present, a new detail is created only for lines without any
				// eligible detail. Lines that already have one are left to the remaining-quantity
				// passes below.
				if (eligibleContainerDtls.size() <= 0) {
					createContaierDetails(oEnv,oTempContainerDtl,oContainer,oShipmentLine,oContainerDetailElem,sReqSerialNo,oTagSet);
					if (YFCDoubleUtils.equals(oContainerDetailElem.getDoubleAttribute("Quantity"), 0.0D))
						break;  
				}
			}
		} 
		// For a system-suggested container, any Quantity left after the loop is an error.
		if (YFCDoubleUtils.greaterThan(oContainerDetailElem.getDoubleAttribute("Quantity"), 0.0)
				&& YFCObject.equals(oContainer.getSystem_Suggested(),"Y")) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ContainerDetailsQuantity", oContainerDetailElem.getAttribute("Quantity"));
			throwErrorForContainer(oEnv,oContainer,"YDM00063",oErrorDetails);
		}
		// After a removal, each line's over-ship is compared with what is still placed. Placed at
		// or under the line quantity clears the over-ship entirely. Otherwise only a drop is
		// recorded, e.g. quantity 10, placed 12 and over-ship 5 give current 2 and a change of −3;
		// a rise is not recorded.
		if (bRemovingQuantity){
			cat.debug("Removing Quantity");
			oIter=oShipmentLineList.iterator();
			while (oIter.hasNext()){
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
				double dContainerizedQty = getPlacedContainerizedQty(oShipmentLine);
				if (oShipmentLine.getOver_Ship_Quantity() > 0.0){
					if (dContainerizedQty <= oShipmentLine.getQuantity()) {
						oShipmentLinesToUpdateMap.put(oShipmentLine,new Double(-1 * oShipmentLine.getOver_Ship_Quantity()));
						cat.debug("dContainerizedQty <= oShipmentLine.getQuantity() :" + oShipmentLine.getOver_Ship_Quantity());
					} else {
						double dCurrOverShipQty = dContainerizedQty - oShipmentLine.getQuantity();
						double dDiffOverShipQty = dCurrOverShipQty - oShipmentLine.getOver_Ship_Quantity();
						cat.debug("dCurrOverShipQty :" + dCurrOverShipQty);
						cat.debug("dDiffOverShipQty :" + dDiffOverShipQty);
                        if (YFCDoubleUtils.lessThan(dDiffOverShipQty,0))
							oShipmentLinesToUpdateMap.put(oShipmentLine,new Double(dDiffOverShipQty));
					}																																								
				} 
			}
		}
		if (YFCDoubleUtils.greaterThan(oContainerDetailElem.getDoubleAttribute("QuantityPlaced"),0.0))
		{
			// Leftover QuantityPlaced is an error for system-suggested containers and for every
			// removal.
			if (YFCObject.equals(oContainer.getSystem_Suggested(),"Y") || bRemovingQuantity)
			{
				String sErrorCode = bRemovingQuantity ? "YDM00180" : "YDM00063";
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("ContainerDetailsQuantityPlaced",oContainerDetailElem.getAttribute("QuantityPlaced"));
				throwErrorForContainer(oEnv,oContainer,sErrorCode,oErrorDetails);
			}
			if (!bRemovingQuantity)
			{
				// Quantity is set to the leftover, so the create pass inside
				// processRemainingQuantity uses it as the amount for new details.
				oContainerDetailElem.setAttribute("Quantity",oContainerDetailElem.getAttribute("QuantityPlaced"));
				processRemainingQuantity(oEnv,oContainer,oContainerDetailElem,oShipmentLineList,oTagSet);
				processOverShip(oEnv,oContainer,oContainerDetailElem,oShipmentLinesToUpdateMap,oShipmentLineList,oTagSet);
				if (oContainerDetailElem.getDoubleAttribute("QuantityPlaced") > 0.0)
				{
					Map oErrorDetails = new HashMap();
					oErrorDetails.put("ContainerDetailsQuantityPlaced",oContainerDetailElem.getAttribute("QuantityPlaced"));
					oErrorDetails.put("ContainerDetailsItemID",oContainerDetailElem.getAttribute("ItemID"));
					oErrorDetails.put("ContainerDetailsProductClass",oContainerDetailElem.getAttribute("ProductClass"));
					oErrorDetails.put("ContainerDetailsUnitOfMeasure",oContainerDetailElem.getAttribute("UnitOfMeasure"));
					throwErrorForContainer(oEnv,oContainer,"YDM00063",oErrorDetails);
				}
			}
		}
		
		// More than one node left under ShipmentTagSerials counts as tag serial input that
		// placement did not consume, and throws with the count.
		oTagSerialsElem =oContainerDetailElem.getChildElement("ShipmentTagSerials");
		if (oTagSerialsElem != null && oTagSerialsElem.getChildNodes().getLength() > 1){
			cat.debug("Throwing!!!!!!!!!" + oTagSerialsElem);
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ShipmentTagSerials",Long.toString(oTagSerialsElem.getChildNodes().getLength()));
			throwErrorForContainer(oEnv,oContainer,"YDM00063",oErrorDetails);
		}	
		return oShipmentLinesToUpdateMap;
	}
	/**
	 * Sum of QuantityPlaced over the line's container details. A parent line starts from the
	 * largest component placed quantity converted to kits, without rounding, and then adds its own
	 * details. For example, components placed 6 (kit quantity 3) and 4 (kit quantity 2) give
	 * max(2, 2) = 2.
	 */
	private double getPlacedContainerizedQty(YFS_Shipment_Line oShipmentLine) {
		double dContainerizedQty = 0.0D;
		if (oShipmentLine.isParentLine()){
			Iterator oIter = oShipmentLine.getComponentShipmentLineList().iterator();
			while (oIter.hasNext()){
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line)oIter.next();
				double dParentContainerizedQty = getPlacedContainerizedQty(oComponentShipmentLine)/oComponentShipmentLine.getKit_Qty();
				dContainerizedQty = Math.max(dParentContainerizedQty, dContainerizedQty);
			}			
		}
		Iterator oIter = oShipmentLine.getContainerDetailList().iterator();
		while (oIter.hasNext()){
			YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter.next();
			dContainerizedQty += oContainerDetail.getQuantity_Placed();
		}
		return dContainerizedQty;
	}

	/**
	 * For each line, asks getAllowedOverageQty for the overage allowed on its current over-ship
	 * plus dMaxQty. Lines where that is positive and above the current value get it set, have
	 * their old value saved by shipment line key in oOverShipShipmentLineMap, and are returned.
	 * processOverShip restores the saved values after placement.
	 */
	private List adjustShipmentLinesForMaxOverShip(List oShipmentLineList,Map oOverShipShipmentLineMap,double dMaxQty)
	{
		List oOverShipmentLineList = new ArrayList();
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext())
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
			double dAllowedOverageQty = oShipmentLine.getAllowedOverageQty(dMaxQty + oShipmentLine.getOver_Ship_Quantity());
			if (dAllowedOverageQty > 0.0D && dAllowedOverageQty > oShipmentLine.getOver_Ship_Quantity())
			{
				oOverShipShipmentLineMap.put(oShipmentLine.getShipment_Line_Key(),new Double(oShipmentLine.getOver_Ship_Quantity()));
				oShipmentLine.setOver_Ship_Quantity(dAllowedOverageQty);
				oOverShipmentLineList.add(oShipmentLine);
			}
		}
		return oOverShipmentLineList;
	}

	/**
	 * Over-ship is possible when the shipment's order-available flag is Y, when the shipment
	 * allows overage, or, for flag value M, when any candidate line has its order on the system.
	 */
	private boolean isOverShipPossible(YFS_Shipment oShipment, List oShipmentLineList)
	{
		if (YFCObject.equals(oShipment.getOrder_Available_On_System(),"Y"))
			return true;
		if (YFCObject.equals(oShipment.getAllow_Overage(),"Y"))
			return true;
		if (YFCObject.equals(oShipment.getOrder_Available_On_System(),"M"))
		{
			Iterator oIter = oShipmentLineList.iterator();
			while (oIter.hasNext())
			{
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
				if (oShipmentLine.isOrderAvailableOnSystem())
					return true;
			}
		}
		return false;
	}

	/**
	 * One pass over the lines. With bCreateContainerDtl false, a line that has a matching detail
	 * (same identity and country) gets quantity added to it. With true, only lines without a match
	 * get a new detail. The pass stops once the element's Quantity reaches zero.
	 */
	private void updateContainerDetailsforRemainingQty(YFSContext oEnv, YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem, List oShipmentLineList, boolean bCreateContainerDtl,
													   HashSet oTagSet)
	{
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext())
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
			String sReqSerialNo = oShipmentLine.getRequested_Serial_No();
			YFS_Container_Details oTempContainerDtl = getTempContainerDtl(oEnv,oShipmentLine,oContainer,oContainerDetailElem);
			List oContainerDetailListFromShipmentLine = (List)oShipmentLine.getContainerDetailList();
			int index = getIndexOfObjectInList(oContainerDetailListFromShipmentLine,oTempContainerDtl);
			// Top-up pass on the matching detail of this line.
			if (index >= 0 && !bCreateContainerDtl)
			{
				YFS_Container_Details oOldContainerDetail = (YFS_Container_Details)oContainerDetailListFromShipmentLine.get(index);
				List oContainerDetailListFromContainer = oContainer.getContainerDetailList();
				// The same detail is located in the container's list by the same rule and written
				// back at that index.
				int iContainerIndex2 = getIndexOfObjectInList(oContainerDetailListFromContainer,oOldContainerDetail);
				double dRemainingQty = adjustQuantityAndCreateTagSerialsForContainerDetail(oEnv,oOldContainerDetail,oShipmentLine,oContainerDetailElem,sReqSerialNo,oTagSet);
				oContainerDetailListFromContainer.set(iContainerIndex2,oOldContainerDetail);
				if (YFCDoubleUtils.equals(dRemainingQty, 0.0D))
					break; 				
			}
			// A line with a match never gets a second detail, and the top-up pass never creates
			// one.
			if (index >= 0 || !bCreateContainerDtl)
				continue;
			createContaierDetails(oEnv,oTempContainerDtl,oContainer,oShipmentLine,oContainerDetailElem,sReqSerialNo,oTagSet);
			if (YFCDoubleUtils.equals(oContainerDetailElem.getDoubleAttribute("Quantity"), 0.0D))
				break;
		}		
	}
	
	
	/**
	 * Fills a new detail with as much of the element's Quantity as the line still has
	 * uncontainerized (actual − containerized), creates its tag serials, and links it to the line
	 * when the requested serial, if any, matched. It returns the element's Quantity afterwards,
	 * which is unchanged when the line is full or the serial did not match. For example, actual
	 * 10, containerized 7 and passed 5 give a detail of 3 and leave 2 on the element.
	 */
	private double adjustQuantityAndCreateTagSerials(YFSContext oEnv,
											         YFS_Container_Details oContainerDetail,
													 YFS_Shipment_Line oShipmentLine,
													 YFCElement oContainerDetailElem,
													 String sReqSerialNo,
													 HashSet oTagSet)
	{
		cat.debug(" adjustQuantityAndCreateTagSerials" + oContainerDetailElem);
		boolean bSerialMatchFlag = false;
		// A full line takes nothing and the passed Quantity comes straight back.
		if (YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(),oShipmentLine.getContainerizedQty()))
			return oContainerDetailElem.getDoubleAttribute("Quantity");
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("ContainerDetailElem " + oContainerDetailElem);
		String sReqTagNo = oShipmentLine.getRequested_Tag_No();
		if (sReqTagNo == null)
			sReqTagNo = "";
		cat.debug("Adding to TagSet :"+sReqTagNo);		
		oTagSet.add(sReqTagNo);		
		// Element attributes, including its current quantities, are copied first; Quantity and
		// QuantityPlaced are then overwritten with the capped amount.
		oContainerDetail.setAttributes(oContainerDetailElem);			
		double dQtyPassed = oContainerDetailElem.getDoubleAttribute("Quantity");
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("dQtyPassed " + dQtyPassed);
		double dQtyAvailableForAdding = oShipmentLine.getShipmentLineActualQuantity() - oShipmentLine.getContainerizedQty();
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("dQtyAvailableForAdding " + dQtyAvailableForAdding);
		// The cap is the smaller of passed and uncontainerized quantity.
		double dQtyToAdd = YFCDoubleUtils.lessThan(dQtyPassed, dQtyAvailableForAdding) ? dQtyPassed : dQtyAvailableForAdding;
		cat.debug(" creating checkpoint"+oEnv.getTxnID()+" Qty :"+oContainerDetail.getQuantity());
		oContainerDetail.createCheckPoint(oEnv.getTxnID()+"YFS_Container_Details");
		oContainerDetail.setQuantity(dQtyToAdd);
		oContainerDetail.setQuantity_Placed(dQtyToAdd);
		if (YFCLogUtil.isVerboseEnabled())
			cat.debug(" creating Container detail with Quantity = QuantityPlaced = "+dQtyToAdd);
		
		setDefaultsForContainerDetails(oEnv,oContainerDetail,oShipmentLine);
		bSerialMatchFlag = YFCObject.isVoid(sReqSerialNo);
		YFCElement oTagSerialsElem =oContainerDetailElem.getChildElement("ShipmentTagSerials");
		if (oTagSerialsElem != null) {
			YFCElement oReqTagElem = oTagSerialsElem.getChildElement("RequestedTag");
			if (oReqTagElem != null)
			{
				oTagSerialsElem.removeChild(oReqTagElem);
			}
			
			// The serial count is checked only when the first tag serial has a SerialNo. The
			// number of ShipmentTagSerial elements must equal the whole passed Quantity, not the
			// capped amount, e.g. 3 serials with Quantity 5 throws INV80_033.
			YFCElement tagSerialElem = oTagSerialsElem.getFirstChildElement();
			if (!YFCObject.isVoid(tagSerialElem) 
							&& !YFCObject.isVoid(tagSerialElem.getAttribute("SerialNo"))) {
				YFCNodeList tagSerialList = oTagSerialsElem.getElementsByTagName("ShipmentTagSerial");					
				int iNoSerialsPassed = tagSerialList.getLength();
				if (iNoSerialsPassed != oContainerDetailElem.getDoubleAttribute("Quantity")) {
					YFCException yex = new YFCException("INV80_033");
					yex.setAttributes(oContainerDetailElem.getAttributes());
					yex.setAttribute(YFSSystem.getString(oEnv, "Number_Of_Serials_Passed"), iNoSerialsPassed+"");
					throw yex;
				}
			}
			cat.debug(" creating createTagSerials"+oTagSerialsElem);
			bSerialMatchFlag = createTagSerials(oEnv,
					                            oContainerDetail,
					                            oTagSerialsElem,
					                            oShipmentLine.getShipment(),
					                            dQtyToAdd,
					                            sReqSerialNo);
			cat.debug(" created createTagSerials"+oContainerDetailElem);
		}
		// Without a serial match the detail is not linked and the element keeps its quantities, so
		// createContaierDetails sees no change and drops the detail.
		if (bSerialMatchFlag)
		{ 
			oShipmentLine.addContainerDetail(oContainerDetail);
			oContainerDetail.setShipmentLine(oShipmentLine);
			oContainerDetailElem.setAttribute("Quantity",dQtyPassed - dQtyToAdd);
			oContainerDetailElem.setAttribute("QuantityPlaced",dQtyPassed - dQtyToAdd);
		}
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("ContainerDetailElem last" + oContainerDetailElem);
		return oContainerDetailElem.getDoubleAttribute("Quantity");		
	}
	
	/**
	 * Uses the same cap as adjustQuantityAndCreateTagSerials, but adds to an existing detail. Tag
	 * serials are created first. Only when the requested serial matched do the detail's Quantity
	 * and QuantityPlaced both rise by the capped amount, with the element keeping the rest. No
	 * serial-count check is made on this path.
	 */
	private double adjustQuantityAndCreateTagSerialsForContainerDetail(YFSContext oEnv,
																       YFS_Container_Details oContainerDetail,
																	   YFS_Shipment_Line oShipmentLine,
																	   YFCElement oContainerDetailElem,
																	   String sReqSerialNo,
																	   HashSet oTagSet)
	{
		boolean bSerialMatchFlag = false;
		if (YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(),oShipmentLine.getContainerizedQty()))
			return oContainerDetailElem.getDoubleAttribute("Quantity");
		double dQtyPassed = oContainerDetailElem.getDoubleAttribute("Quantity");
		double dQtyAvailableForAdding = oShipmentLine.getShipmentLineActualQuantity() - oShipmentLine.getContainerizedQty();
		double dQtyToAdd = YFCDoubleUtils.lessThan(dQtyPassed, dQtyAvailableForAdding) ? dQtyPassed : dQtyAvailableForAdding;
		bSerialMatchFlag = YFCObject.isVoid(sReqSerialNo);
		YFCElement oTagSerialsElem =oContainerDetailElem.getChildElement("ShipmentTagSerials");
		if (oTagSerialsElem != null) {
			YFCElement oReqTagElem = oTagSerialsElem.getChildElement("RequestedTag");
			if (oReqTagElem != null) {
				oTagSerialsElem.removeChild(oReqTagElem);
			}
			// Tag serial records are attached to the existing detail before its quantities change.
			bSerialMatchFlag = createTagSerials(oEnv,
							                    oContainerDetail,
												oTagSerialsElem,
												oShipmentLine.getShipment(),
												dQtyToAdd,
												sReqSerialNo);			
		}
		String sReqTagNo = oShipmentLine.getRequested_Tag_No();
		if (sReqTagNo == null)
			sReqTagNo = "";
		cat.debug("Adding to TagSet :"+sReqTagNo);				 
		oTagSet.add(sReqTagNo);
		// A missing requested serial leaves both the detail and the element quantities unchanged.
		if (!bSerialMatchFlag)
			return oContainerDetailElem.getDoubleAttribute("Quantity");
		cat.debug(" creating checkpoint"+oEnv.getTxnID()+" Qty :"+oContainerDetail.getQuantity());
		oContainerDetail.createCheckPoint(oEnv.getTxnID()+"YFS_Container_Details");
		// Quantities are removed from the element so copying its attributes does not overwrite the
		// detail's totals; dQtyPassed already holds the passed amount.
		oContainerDetailElem.removeAttribute("Quantity");
		oContainerDetailElem.removeAttribute("QuantityPlaced");
		oContainerDetail.setAttributes(oContainerDetailElem);
		oContainerDetail.setQuantity(oContainerDetail.getQuantity()+dQtyToAdd);
		oContainerDetail.setQuantity_Placed(oContainerDetail.getQuantity_Placed()+dQtyToAdd);
		if (YFCLogUtil.isVerboseEnabled())
			cat.debug(" creating Container detail with Quantity = QuantityPlaced = "+dQtyToAdd);
		oContainerDetailElem.setAttribute("Quantity",dQtyPassed - dQtyToAdd);
		oContainerDetailElem.setAttribute("QuantityPlaced",dQtyPassed - dQtyToAdd);
		return oContainerDetailElem.getDoubleAttribute("Quantity");			
	}

	/**
	 * When ShipmentTagSerials has a RequestedTag child, sets the shared requested-tag flag and
	 * returns the tag number taken from a copy of the element. In that copy, the scanned
	 * ShipmentTagSerial and the RequestedTag are replaced by one ShipmentTagSerial built from the
	 * RequestedTag. When RequestedTag is absent the flag is cleared. The default result is a
	 * single space.
	 */
	private String getRequestedTagInput(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oContainerDetailElem) {

		cat.debug("<<<<<<<1getRequestedTagInput>>>>>>" + oContainerDetailElem);

		String sTag = " ";

		YFCElement oTempContainerDetailElem = null;

		YFCElement oTagListElem = oContainerDetailElem.getChildElement("ShipmentTagSerials");

		if (oTagListElem != null)
		{
			YFCElement oReqTag = oTagListElem.getChildElement("RequestedTag");

			cat.debug("<<<<<<<2getRequestedTagInput>>>>>>" + oReqTag);

			if (!YFCObject.isNull(oReqTag))
			{
				setRequestedTagPassedInInput(true);
				// A deep copy is rewritten, so the caller's element keeps its scanned serial and
				// RequestedTag for the placement that follows.
				oTempContainerDetailElem = (YFCElement) oContainerDetailElem.cloneNode(true);

				cat.debug("<<<<<<<3getRequestedTagInput>>>>>>" + oTempContainerDetailElem);

				// Replace the scanned tag serial in the copy with the requested tag
				YFCElement oTagSerialsElem = oTempContainerDetailElem.getChildElement("ShipmentTagSerials");
				YFCElement oTagSerialElem = oTagSerialsElem.getChildElement("ShipmentTagSerial");
				oTagSerialsElem.removeChild(oTagSerialElem);
				YFCElement oReqTagElem = oTagSerialsElem.getChildElement("RequestedTag");
				oTagSerialsElem.removeChild(oReqTagElem);

				oTagSerialElem = oTagSerialsElem.createChild("ShipmentTagSerial");
				oTagSerialElem.setAttributes(oReqTag.getAttributes());

				if (oReqTag.hasChildNodes())
				{
					YFCIterable oChildList = oReqTag.getChildren();

					for (Iterator i = (Iterator) oChildList; i.hasNext();)
					{
						YFCElement oChildElem = (YFCElement) i.next();

						oTagSerialElem.importNode(oChildElem);
					}
				}

				sTag = getTagFromContainerDetail(oEnv, oShipment, oTempContainerDetailElem);

				cat.debug("<<<<<<<inside requested tag>>>>>>" + sTag);

			} else
			{
				setRequestedTagPassedInInput(false);

			}

		}

		return sTag;
	}

	/*
	 * 
	 * This method returns List of YFS_Shipment_Line objects for which containerDetailElement can be
	 * created.
	 * 
	 * A shipment line is returned only if its segment, tag identifiers and "Do Not Mix" attributes match
	 * the container detail and the item map key of the container detail matches that of the shipment line.
	 * Lines with a requested serial number come before the others.
	 * 
	 * When no line matches directly, consumable items are checked; this also populates the attributes
	 * ItemID, UnitOfMeasure and ProductClass in the container detail element.
	 * 
	 */
	public List getShipmentLinesForContainerDetail(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oContainerDetailElem,
			String sNodeKey, boolean bFromAddToContainer) {

		// The element key layout is item|uom|class|segment|type. It is compared below with each
		// line's full key and with the line's key without segment.
		String sContainerDtlMapKey = getItemMapKey(oContainerDetailElem);
		List oMatchingShipmentLineList = new ArrayList();
		List oNonReqSerialShipmentLineList = new ArrayList();
		List oShipmentLineList = new ArrayList();

		YFCElement eTagSerials = oContainerDetailElem.getChildElement("ShipmentTagSerials");
		YFCElement eShipTagSerialElem = null; 
		if (!YFCObject.isVoid(eTagSerials)) {
			eShipTagSerialElem = eTagSerials.getChildElement("ShipmentTagSerial");
		}
		
		// When the shipment carries a shipment line from a task, only that line is considered
		 YFS_Shipment_Line oLine = (YFS_Shipment_Line)oShipment.getAttribute("ShipmentLineFromTask");
		if(oLine != null){
			oShipmentLineList.add(oLine);
		}
		
		// Lines matching the scanned tag serial details
		else if (!YFCObject.isVoid(eShipTagSerialElem) && !bFromAddToContainer) {
			oShipmentLineList = oShipment
					.getShipmentLineListFromTagSerialDetails((YFCElement) eShipTagSerialElem
							.cloneNode(true));
		}
		else{
			// Add-to-container calls, and inputs without a scanned tag serial, consider every line
			// of the shipment.
			oShipmentLineList = oShipment.getShipmentLineList();
		}
		
		// Lines whose requested tag, segment and segment type best fit the element come first.
		// Placement later uses lines in this order.
		List oSortedList = getSortedShipmentLineList(oEnv, oShipment, oContainerDetailElem, oShipmentLineList);

		Iterator oIter = oSortedList.iterator();

		while (oIter.hasNext())
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

			
			// Check if shipment line has same segment and segment
			// type as that of Container Detail
			if (!doesSegmentMatch(oShipmentLine, sContainerDtlMapKey)) {
				continue;
			}

			// Check if all the values of this tag attributes in requested
			// tag (if any) exactly match with the scanned tag values
			if (!doesAllTagIdentifiersMatch(oShipmentLine, eShipTagSerialElem)) {
				continue;
			}

			/*
			 * Check if the line satisfies "Do Not Mix" attributes like CustomerPoNo, DepartmentCode and
			 * MarkForKey passed in the container detail
			 *  
			 */
			
			if(!doesShipmentLineSatisfyDoNotMixAttributes(oShipmentLine, oContainerDetailElem))
			{
				continue;
			}
			
		    String sItemMapKey = getItemMapKey(oShipmentLine);
			String sItemMapKeyWithoutSegment = getItemMapKeyWithoutSegment(oShipmentLine);

			if ((YFCObject.equals(sContainerDtlMapKey, sItemMapKey) || YFCObject.equals(sContainerDtlMapKey,
					sItemMapKeyWithoutSegment))) {

				// Parent (kit) lines are never returned; only their components take container
				// details.
				if (!oShipmentLine.isParentLine()) {

					// Lines with a requested serial go into the first list and come out ahead of
					// the others, each list keeping the sorted order.
					if (YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())) {
						oNonReqSerialShipmentLineList.add(oShipmentLine);
					} else {
						oMatchingShipmentLineList.add(oShipmentLine);
					}
				}

			}
		}

		// Requested-serial lines first, then the rest.
		oMatchingShipmentLineList.addAll(oNonReqSerialShipmentLineList);

		/*
		 * Element does not match in ShipmentLineList, hence check if require a consumable item
		 */

		if (oMatchingShipmentLineList.size() == 0) {
			// Consumable fallback: for each sorted line, the items of the inventory organization
			// for the line's item and UOM are looked up, and the line matches if one of their keys
			// equals its own. This pass skips the segment, tag and Do Not Mix checks.
			for (oIter = oSortedList.iterator(); oIter.hasNext();) {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

				// These keys take product class, segment and segment type from the element and
				// item and UOM from each found item.
				List itemKeyList = getConsumableItemKey(oEnv, oContainerDetailElem, sNodeKey, oShipment, oShipmentLine);

				String sItemMapKey = getItemMapKey(oShipmentLine);
				String sItemMapKeyWithoutSegment = getItemMapKeyWithoutSegment(oShipmentLine);

				cat.debug("Matching Keys:" + sItemMapKey + ":" + sItemMapKeyWithoutSegment);
				cat.debug("with :" + itemKeyList);

				if ((itemKeyList.contains(sItemMapKey) || itemKeyList.contains(sItemMapKeyWithoutSegment))) {

					if (!oShipmentLine.isParentLine()) {
						if (YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())) {
							oNonReqSerialShipmentLineList.add(oShipmentLine);
						} else {
							oMatchingShipmentLineList.add(oShipmentLine);
						}

						// The element takes the matching line's item ID, UOM and class. When
						// several lines match, it ends with the last one's values.
						oContainerDetailElem.setAttribute("ItemID", oShipmentLine.getItem_Id());
						oContainerDetailElem.setAttribute("UnitOfMeasure", oShipmentLine.getUom());
						oContainerDetailElem.setAttribute("ProductClass", oShipmentLine.getProduct_Class());

					}

				}

			}

			oMatchingShipmentLineList.addAll(oNonReqSerialShipmentLineList);

		}

		// No matching line at all throws YDM00239 with the element's attributes and the shipment's
		// number and node.
		if (oMatchingShipmentLineList.size() == 0) {
			YFCException yex = new YFCException("YDM00239");
			yex.setAttributes(oContainerDetailElem.getAttributes());
			yex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			yex.setAttribute("ShipNode", oShipment.getShipnode_Key());
			throw yex;
		}

		return oMatchingShipmentLineList;
	}


	/**
	 * Lines without a segment or segment type always pass. A line with either passes only when its
	 * full key equals the element's key, e.g. a line with segment S1 needs the element to carry
	 * Segment S1 with the same item, UOM, class and segment type.
	 */
	private boolean doesSegmentMatch(YFS_Shipment_Line oShipmentLine, String containerDtlMapKey) {
		if (!YFCObject.isVoid(oShipmentLine.getSegment()) || !YFCObject.isVoid(oShipmentLine.getSegment_Type())) {
			String sItemMapKey = getItemMapKey(oShipmentLine);
			if (!sItemMapKey.equals(containerDtlMapKey))
				return false;
		}
		return true;
	}


	/**
	 * This method match all the values of tag identifiers in requested tag
	 * element (if any) with that of scanned tag 
	 * 
	 */
	private boolean doesAllTagIdentifiersMatch(YFS_Shipment_Line oLine, YFCElement oTagSerialElem){
        cat.debug("Inside doesAllTagIdentifiersMatch: \n" + oTagSerialElem);
        YFS_Shipment_Line_Req_Tag oTag = oLine.getShipmentLineInvAttRequest();

        // The attribute check applies only when the line has no requested tag number but does have
        // a requested-tag record and a scanned tag serial is given; every other case passes.
        if (YFCObject.isVoid(oLine.getRequested_Tag_No()) && oTag!=null && oTagSerialElem!=null)
           {
                   List attrList = new ArrayList(YFS_Shipment_Line_Req_Tag.getXMLAttributeNames());

                   if(YFS_Shipment_Line_Req_Tag.getXMLExtendedAttributeNames()!=null && YFS_Shipment_Line_Req_Tag.getXMLExtendedAttributeNames().size()>0){
                           attrList.addAll(YFS_Shipment_Line_Req_Tag.getXMLExtendedAttributeNames());
                   }
                           
                   // Audit and action fields are dropped so only tag identifier values are
                   // compared.
                   attrList.remove("Lockid");
                   attrList.remove("Createts");
                   attrList.remove("Modifyts");
                   attrList.remove("Createuserid");
                   attrList.remove("Modifyuserid");
                   attrList.remove("Createprogid");
                   attrList.remove("Modifyprogid");
                   attrList.remove("Action");

                   Iterator i = attrList.iterator();
                   while (i.hasNext())
                   {
                           String sName = (String) i.next();
                           String sRequestTagValue = (String) oTag.getAttrForXMLName(sName);

                           // The scanned value comes from the tag serial's attribute or, when that
                           // is void, from the attribute of the same name on its Extn child.
                           String sScannedTagValue = (!YFCObject.isVoid(oTagSerialElem.getAttribute(sName)))?oTagSerialElem.getAttribute(sName):oTagSerialElem.getChildElement("Extn", true).getAttribute(sName);


                           cat.debug(" Attribute: "+sName+"  sRequestTagValue: "+sRequestTagValue+" sScannedTagValue :"+sScannedTagValue);

                           // A value missing on either side is not a mismatch. Only two non-void,
                           // different values reject the line.
                           if (YFCObject.isVoid(sRequestTagValue) || YFCObject.isVoid(sScannedTagValue))
                           {
                                   continue;
                           }
                           else if (!YFCObject.equals(sRequestTagValue, sScannedTagValue))
                           {
                                   cat.debug("Attribute :" + sName +" doesnt match for the line");
                                   return false;
                           }
                   }
                   return true;
           }
           else
           {
                   cat.debug("Either entire tag details requested or not requested/scanned");
                   return true;
           }
	}
	
/**
 * 		
  	Method to check if the input shipment line and container detail element satisfy the "Do Not Mix" attributes.
	For each of CustomerPoNo, DepartmentCode and MarkForKey given on the container detail element,
	the shipment line must have the same value.
 * @param oShipmentLine
 * @param oContainerDetailElem
 * @return true if the line matches all given attributes
 */
	private boolean doesShipmentLineSatisfyDoNotMixAttributes(YFS_Shipment_Line oShipmentLine,
 			YFCElement oContainerDetailElem) {
 		if (YFCLogUtil.isVerboseEnabled()) {
 			cat.verbose("doesShipmentLineSatisfyDonotMixAttributes\n"
 					+ oContainerDetailElem);
 		}
 		
 		// All three checks run even after one fails. A value void on the element sets no rule,
 		// e.g. CustomerPoNo P1 with no DepartmentCode accepts any department but only PO P1.
 		boolean isShipmentLineMatchingWithContainerElem = true;
 		
 		if(!YFCObject.isVoid(oContainerDetailElem.getAttribute("CustomerPoNo")))
 		{
 			if (!YFCObject.equals(oShipmentLine.getCustomer_Po_No(), oContainerDetailElem.getAttribute("CustomerPoNo"))) {
 				isShipmentLineMatchingWithContainerElem = false;
 			}
 		}    
 		if(!YFCObject.isVoid(oContainerDetailElem.getAttribute("DepartmentCode")))
 		{
	 		if (!YFCObject.equals(oShipmentLine.getDepartment_Code(), oContainerDetailElem.getAttribute("DepartmentCode"))) {
	 			isShipmentLineMatchingWithContainerElem = false;
	 		}
 		}
 		if( !YFCObject.isVoid(oContainerDetailElem.getAttribute("MarkForKey")))
 		{
		 	if (!YFCObject.equals(oShipmentLine.getMark_For_Key(), oContainerDetailElem.getAttribute("MarkForKey"))) {
		 		isShipmentLineMatchingWithContainerElem = false;
		 	}
 		}
 		return isShipmentLineMatchingWithContainerElem;
 	}
	
	/*
	 * 
	 * This method will return the actual tag no
	 */
	private String getTagFromContainerDetail(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oContainerDetailElem) {

		cat.debug("<<<<<<<getRequestedTagInput>>>>>>" + oContainerDetailElem);

		YFCElement shipmentTagSerialsElem = oContainerDetailElem.getChildElement("ShipmentTagSerials");

		if (YFCObject.isVoid(shipmentTagSerialsElem)) {
			return "";
		}

		// Only the first child of ShipmentTagSerials is used to derive the tag number.
		YFCElement shipmentTagSerialElem = shipmentTagSerialsElem.getFirstChildElement();

		
		if (YFCObject.isVoid(shipmentTagSerialElem)) {
			return "";
		}

		// getTagNo takes an entity, so the element's attributes are copied onto an unsaved detail
		// for the call.
		YFS_Container_Details oTempContainerDetail = YFS_Container_Details.newInstance(oEnv);
		oTempContainerDetail.setAttributes(oContainerDetailElem);

		return YDMTagUtils.getTagNo(oEnv, oShipment, oTempContainerDetail, shipmentTagSerialElem);
	}

	/**
	 * Orders lines by best-match criteria for requested tag number, segment and segment type, at
	 * priorities 1, 2 and 3. A single space as a possible value stands for a blank value on the
	 * line. Lines with a segment can then be appended, as described in the existing comment
	 * further down.
	 */
	private List getSortedShipmentLineList(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oContainerDetailElem,
			List oShipmentLineList) {

		String sSegment = oContainerDetailElem.getAttribute("Segment");
		String sSegmentType = oContainerDetailElem.getAttribute("SegmentType");

		// Both tag reads happen here. getRequestedTagInput also sets the shared flag that the
		// check below reads, so it must run before that check.
		String sActualTagNumber = getTagFromContainerDetail(oEnv, oShipment, oContainerDetailElem);
		
		String sRequestedTagNumber = getRequestedTagInput(oEnv, oShipment, oContainerDetailElem);

		int nPriority = 0;		
		List oCriteriaList = new ArrayList();

		// With a RequestedTag in the input, its tag number is the only listed value for
		// RequestedTagNo.
		if (getIsRequestedTagPassedInInput()){
			nPriority++;
			YCPBestMatchCriteria oReqTagNumberCriteria = new YCPBestMatchCriteria();
			oReqTagNumberCriteria.setAttributePriority(nPriority);
			oReqTagNumberCriteria.setAttributeName("RequestedTagNo");
			oReqTagNumberCriteria.appendPossibleValues(sRequestedTagNumber);
			oCriteriaList.add(oReqTagNumberCriteria);
			cat.debug("<<<<<<<<criteria list for requested tag>>>>>>");
		} else{
			// Without a RequestedTag, the scanned tag number, when one was derived, and a blank
			// are both listed values.
			nPriority++;
			YCPBestMatchCriteria oReqTagNumberCriteria = new YCPBestMatchCriteria();
			oReqTagNumberCriteria.setAttributePriority(nPriority);
			oReqTagNumberCriteria.setAttributeName("RequestedTagNo");
			if(!YFCObject.isVoid(sActualTagNumber)){
				oReqTagNumberCriteria.appendPossibleValues(sActualTagNumber);
			}
			oReqTagNumberCriteria.appendPossibleValues(" ");
			oCriteriaList.add(oReqTagNumberCriteria);
		}

		nPriority++;
		YCPBestMatchCriteria oSegmentCriteria = new YCPBestMatchCriteria();
		oSegmentCriteria.setAttributePriority(nPriority);
		oSegmentCriteria.setAttributeName("Segment");
		if (!YFCObject.isVoid(sSegment)) {
			oSegmentCriteria.appendPossibleValues(sSegment);
		}
		// A blank value also matches shipment lines without a segment
		oSegmentCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oSegmentCriteria);

		nPriority++;
		YCPBestMatchCriteria oSegmentTypeCriteria = new YCPBestMatchCriteria();
		oSegmentTypeCriteria.setAttributePriority(nPriority);
		oSegmentTypeCriteria.setAttributeName("SegmentType");
		if (!YFCObject.isVoid(sSegmentType)) {
			oSegmentTypeCriteria.appendPossibleValues(sSegmentType);
		}
		oSegmentTypeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oSegmentTypeCriteria);

		YCPBestMatch oBestMatch = new YCPBestMatch();
		List oSortedList = oBestMatch.getSortedListForBestMatchCriteria(oShipmentLineList, oCriteriaList);
		if (oSortedList == null) {
			oSortedList = new ArrayList();
		}
		if (YFCObject.isVoid(sSegment)) {
			// Add segmented shipment lines whose segment type matches the
			// input segment type (any segment type if none is given).

			for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
				if (!YFCObject.isVoid(oShipmentLine.getSegment())
						&& (YFCObject.isVoid(sSegmentType) || YFCObject.equals(
								sSegmentType, oShipmentLine.getSegment_Type()))) {
					oSortedList.add(oShipmentLine);
				}
			}
		}
		return oSortedList;
	}

	/**
	 * null becomes empty and other values are trimmed, so " A " and "A" give the same key part.
	 */
	private String getTrimmedString(String sStr)
	{
		if (sStr==null)
		{
			return "";
		}
		else
		{
			return sStr.trim();
		}
	}

	/**
	 * Looks up the items of the enterprise's inventory organization for the line's item and UOM.
	 * It builds one key per item in getItemMapKey layout, but with product class, segment and
	 * segment type taken from the element. getInventoryOrganizationCode throws when the enterprise
	 * organization is not found; no items give an empty list.
	 */
	private List getConsumableItemKey(YFSContext oEnv, YFCElement oContainerDetailElem, String sNodeKey, YFS_Shipment oShipment,
			YFS_Shipment_Line oShipmentLine)
		{

			String sItemId = oShipmentLine.getItem_Id();
			String sUOM = oShipmentLine.getUom();

			// call method which will return a map of item ids
			String invOrg = getInventoryOrganizationCode(oEnv, oShipment.getEnterprise_Code());

			Map oItemsMap = YCMFactory.getInstance().getItemFactory().getItemsForInventoryOrganizations(oEnv, invOrg,
					sItemId, sUOM);

			String itemKey = "";
			List keyList = new ArrayList();

			if (oItemsMap != null && oItemsMap.size() > 0) {
				Iterator itr = oItemsMap.keySet().iterator();

				while (itr.hasNext()) {
					String key = (String) itr.next();
					YFS_Item o = (YFS_Item) oItemsMap.get(key);
					// For example, item A in UOM EA with element class G and no segment gives
					// "A|EA|G||".
					itemKey = o.getItem_Id() + "|" + o.getUom() + "|" +
					getTrimmedString(oContainerDetailElem.getAttribute("ProductClass")) + "|" +
					getTrimmedString(oContainerDetailElem.getAttribute("Segment")) + "|" +
					getTrimmedString(oContainerDetailElem.getAttribute("SegmentType"));
					keyList.add(itemKey);
					cat.debug("Forming Item Key :" + itemKey);
				}
			}

			return keyList;

		}

	
	/*
	   This method returns key string for the item key in 
	   ShipmentLine. The structure of the returned string
	   is:
	   item id|uom|product class|segment|segment type
	 */
	private String getItemMapKey(YFS_Shipment_Line oShipmentLine)
	{
		return getTrimmedString(oShipmentLine.getItem_Id()) + "|" + getTrimmedString(oShipmentLine.getUom()) + "|"
				+ getTrimmedString(oShipmentLine.getProduct_Class()) + "|" + getTrimmedString(oShipmentLine.getSegment()) + "|"
				+ getTrimmedString(oShipmentLine.getSegment_Type());
	}


    /*
       This method returns key string for the ShipmentLine
       with blank segment and segment type. The structure of
       the returned string is:
       item id|uom|product class||
     */
    private String getItemMapKeyWithoutSegment(YFS_Shipment_Line oShipmentLine)
    {
       return getTrimmedString(oShipmentLine.getItem_Id()) + "|" + getTrimmedString(oShipmentLine.getUom()) + "|" +
       getTrimmedString(oShipmentLine.getProduct_Class()) + "|" + "" + "|" + "";


    }

    /*
       This method returns key string for the Container Details
       element. The structure of the returned string is:
       item id|uom|product class|segment|segment type
     */
    private String getItemMapKey(YFCElement oContainerDetailElem)
    {
       return
       (getTrimmedString(oContainerDetailElem.getAttribute("ItemID"))
       + "|"
       + getTrimmedString(oContainerDetailElem.getAttribute("UnitOfMeasure")) + "|"

       + getTrimmedString(oContainerDetailElem.getAttribute("ProductClass")) + "|"
       + getTrimmedString(oContainerDetailElem.getAttribute("Segment")) + "|"
       + getTrimmedString(oContainerDetailElem.getAttribute("SegmentType")));
    }

	/**
	 * A utility method to set defaults for shipment container.
	 * 
	 * @param oEnv
	 *            environment
	 * @param oContainer
	 *            shipment container
	 * @param oShipment
	 *            shipment object
	 * @param oLoad
	 *            load object
	 */
	public void setDefaultsForCreateContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment,
			YFS_Load oLoad) {
				
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("<<--- setDefaultsForCreateContainer --->>");
		}
		try {
			// Generate Container No
			if (YFCObject.isVoid(oContainer.getContainer_No())) {
				oContainer.setContainer_No(String.valueOf(oEnv.getNextDBSeqNo("SEQ_YFS_CONTAINER_NO",
						40)));
			}

			// Associate container-shipment
			if (oShipment != null) {
				oContainer.setShipment_Key(oShipment.getShipment_Key());
			}

			// Associate container-load
			if (oLoad != null) {
				oContainer.setLoad_Key(oLoad.getLoad_Key());
			}

			// Set container group
			if (oContainer.isShipmentContainer()) {
				oContainer.setContainer_Group("SHIPMENT");
			} else if (oContainer.isLoadContainer()) {
				oContainer.setContainer_Group("LOAD");
			} else {
				// A container that is neither a shipment nor a load container is grouped as
				// INVENTORY.
				oContainer.setContainer_Group("INVENTORY");
			}

			// Both values are always overwritten, so a container created through this path is
			// never system suggested.
			oContainer.setSystem_Suggested("N");
			oContainer.setAction("Create");
		}

		finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("<<--- setDefaultsForCreateContainer --->>");
			}
		}
	}

	/**
	 * This utility method sets the container length, height and width values into container element from the item object used for the corrugation.
	 *
	 */
	public void defaultContainerAttrsFromItem(YFSContext oEnv, YFS_Shipment_Container oContainer)
	{
		// default the length width height from the item object
		YFS_Item oItem = oContainer.getCorrugation_Item();
		
		// Without a corrugation item the dimensions stay as they are. Otherwise all six values are
		// overwritten, even with zero or void.
		if(oItem != null)
		{
			oContainer.setContainer_Length(oItem.getUnit_Length());
			oContainer.setContainer_Length_Uom(oItem.getUnit_Length_Uom());
			oContainer.setContainer_Width(oItem.getUnit_Width());
			oContainer.setContainer_Width_Uom(oItem.getUnit_Width_Uom());			
			oContainer.setContainer_Height(oItem.getUnit_Height());
			oContainer.setContainer_Height_Uom(oItem.getUnit_Height_Uom());
		}
		
	}

  /**
   * For a load container whose children all share one shipment key, turns the parent into a
   * shipment container of that shipment. It sets the parent's shipment key and entity, sets group
   * SHIPMENT, clears its load key, and marks each child's parent group SHIPMENT. Expects at least
   * one child, since the first child's key is the reference. The third parameter is not read.
   */
  public void setDefaultsFromChildren(
      YFSContext oEnv,
      YFS_Shipment_Container oParentContainer,
      YFS_Shipment_Container oContainer) {
    // Only load containers are converted; any other container returns unchanged.
    if (!oParentContainer.isLoadContainer()) return;
    YFS_Shipment_Container oFirstChildContainer =
        (YFS_Shipment_Container) (oParentContainer.getChildContainerList()).get(0);
    String sShipmentKey = oFirstChildContainer.getShipment_Key();
    Iterator oIter = (oParentContainer.getChildContainerList()).iterator();
    while (oIter.hasNext()) {
      YFS_Shipment_Container oChildContainer =
          (YFS_Shipment_Container) oIter.next();
      if (!YFCObject.equals
          (sShipmentKey, oChildContainer.getShipment_Key())) {
        // One child with a different key ends the scan and leaves the parent as it is.
        sShipmentKey = "";
        break;
      }
    }
    // A void shared key, including all children having none, also leaves the parent unchanged.
    if (YFCObject.isVoid(sShipmentKey)) return;
    if (YFCLogUtil.isVerboseEnabled())
      cat.verbose("Setting ShipmentKey " + sShipmentKey + " and resetting LoadKey "
          + "to ParentContainer " + oParentContainer.getContainer_Scm());
    oParentContainer.setShipment_Key(sShipmentKey);
    oParentContainer.setShipment(getShipment(oEnv, sShipmentKey));
    oParentContainer.setContainer_Group("SHIPMENT");
    oParentContainer.setLoad_Key("");
    Iterator oIter1 =
        (oParentContainer.getChildContainerList()).iterator();
    while (oIter1.hasNext()) {
      YFS_Shipment_Container oChildContainer =
          (YFS_Shipment_Container) oIter1.next();
      if (YFCLogUtil.isDebugEnabled())
        cat.debug("Resetting ParentContainerType to SHIPMENT for Container"
            + oChildContainer.getContainer_Scm());
      oChildContainer.setParent_Container_Group("SHIPMENT");
    }
  }

  /**
   * Uses the placed quantity.
   */
  public double getContainerDetailWeight(YFSContext oEnv,
                                         YFS_Shipment_Container oContainer,
                                         YFS_Container_Details oContainerDetail,
                                         String sNode,
                                         YFCLocale oNodeLocale) {
    return getContainerDetailWeight(oEnv,oContainer,oContainerDetail,sNode,oNodeLocale,true);
  }

  /**
   * Computes the weight of a container detail in the node locale's weight UOM,
   * based on either the placed quantity or the total quantity.
   */
  private double getContainerDetailWeight(YFSContext oEnv,
                                         YFS_Shipment_Container oContainer,
                                         YFS_Container_Details oContainerDetail,
                                         String sNode,
                                         YFCLocale oNodeLocale,
                                         boolean bUsePackedQuantity) {
    YFS_Item oItem = YDMItemUtils.getItem(oEnv, oContainerDetail, oContainerDetail.getShipment());
    YFS_Shipment_Line shipLine = oContainerDetail.getShipmentLine();
    // When the detail has a shipment line, the item override for the shipment's enterprise
    // replaces the base item.
    if(shipLine != null) {
      oItem = shipLine.getItemOverride(oContainerDetail.getShipment().getEnterprise_Code(), oItem);
    }
    // An unsaved item is not passed to the package breakup as an override.
    YFS_Item oOverridenItem =
        oItem.isNewRecord() ? null : oItem ;
    Map oItemUomMap =
        YCMFactory.getInstance().getUomFactory().getPackageBreakUp
            (oEnv, oOverridenItem, oContainerDetail.getItem_Id(), oItem.getUom(),
                oContainerDetail.getProduct_Class(), oContainer.getEnterprise_Code(),
                sNode, 0.0, new ArrayList(), new ArrayList(), true);
    // A probe UOM record (item key plus the detail's UOM) finds the detail's UOM among the breakup
    // keys by equality. No match means the weight is 0.
    YFS_Item_UOM oTempItemUom = YFS_Item_UOM.newInstance(oEnv);
    oTempItemUom.setUom(oContainerDetail.getUom());
    oTempItemUom.setItem_Key(oItem.getItem_Key());
    List oItemUomList = new ArrayList(oItemUomMap.keySet());
    int iIndex = oItemUomList.indexOf(oTempItemUom);
    if (iIndex >= 0) {
      oTempItemUom = (YFS_Item_UOM) oItemUomList.get(iIndex);
      double dItemUnitWeightInNodeLocale = oTempItemUom.getWeight();
      // The unit weight is converted only when its UOM differs from the node's weight UOM, e.g.
      // 0.5 per unit in node UOM times 4 gives 2.0.
      if (!YFCObject.equals(oTempItemUom.getWeight_Uom(), oNodeLocale.getWeightUOM())) {
        dItemUnitWeightInNodeLocale =
            new YFCUOMUtils().convertUOM(oEnv, oTempItemUom.getWeight_Uom(),
                oNodeLocale.getWeightUOM(), oTempItemUom.getWeight(), "DEFAULT");
      }
      // Placed quantity when bUsePackedQuantity is true, otherwise the detail's total quantity.
      double dQtyToCalc = bUsePackedQuantity?oContainerDetail.getQuantity_Placed():oContainerDetail.getQuantity();
      return dItemUnitWeightInNodeLocale * dQtyToCalc;
    }
    return 0;
  }

  /**
   * Net weight is the sum of detail weights (placed or total quantity) plus the stored gross
   * weights of child containers, all in the node locale's weight UOM.
   */
  private void setContainerNetWeight(YFSContext oEnv,
                                     YFS_Shipment_Container oContainer,
                                     String sNode,
                                     YFCLocale oNodeLocale,
                                     boolean bUsePackedQuantity) {
    double dTotWeight = 0.0;
    Iterator oIter = (oContainer.getContainerDetailList()).iterator();
    while (oIter.hasNext()) {
      YFS_Container_Details oContainerDetail =
          (YFS_Container_Details) oIter.next();
      dTotWeight = dTotWeight + getContainerDetailWeight(oEnv,oContainer,
          oContainerDetail, sNode, oNodeLocale, bUsePackedQuantity);
    }

    Iterator oIter1 =
        (oContainer.getChildContainerList()).iterator();
    while (oIter1.hasNext()) {
      YFS_Shipment_Container oChildContainer =
          (YFS_Shipment_Container) oIter1.next();
      // Child gross weights are added as stored, without conversion.
      dTotWeight = dTotWeight + oChildContainer.getContainer_Gross_Weight();
    }

    oContainer.setContainer_Net_Weight(dTotWeight);
    oContainer.setContainer_Net_Weight_Uom(oNodeLocale.getWeightUOM());
  }

  /**
   * Gross weight is net weight plus the corrugation item's unit weight, converted to the node's
   * UOM when its UOM differs and the weight is non-zero. It reads the net weight, so
   * setContainerNetWeight must run first, as computeWeights does. For example, net 10 plus a box
   * of 0.8 gives 10.8.
   */
  public void setContainerGrossWeight(YFSContext oEnv,
      YFS_Shipment_Container oContainer,
      String sNode, YFCLocale oNodeLocale) {
    YFS_Item oCorrugationItem = oContainer.getCorrugation_Item();
    double dContainerWeight = 0.0;
    if (oCorrugationItem != null) {
      dContainerWeight = oCorrugationItem.getUnit_Weight();
      if (!YFCObject.equals(oCorrugationItem.getUnit_Weight_Uom(),
          oNodeLocale.getWeightUOM()) &&
          !YFCDoubleUtils.equals(oCorrugationItem.getUnit_Weight(), 0.0)) {
        dContainerWeight = new YFCUOMUtils().convertUOM(oEnv,
            oCorrugationItem.getUnit_Weight_Uom(), oNodeLocale.getWeightUOM(),
            oCorrugationItem.getUnit_Weight(), "DEFAULT");
      }
    }
    oContainer.setContainer_Gross_Weight(oContainer.getContainer_Net_Weight() + dContainerWeight);
    oContainer.setContainer_Gross_Weight_Uom(oNodeLocale.getWeightUOM());
  }


  /**
   * Uses placed quantities.
   */
  public void computeWeights(YFSContext oEnv,
                             YFS_Shipment_Container oContainer,
                             String sNode) {
      computeWeights(oEnv,oContainer,sNode,true);
  }

    public void computeWeights(YFSContext oEnv,
                             YFS_Shipment_Container oContainer,
                             String sNode,boolean bUsePackedQuantity) {
        YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
        YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oNode.getLocalecode());
        // Net before gross, because gross adds onto the net weight just stored.
        setContainerNetWeight(oEnv, oContainer, sNode, oNodeLocale,bUsePackedQuantity);
        setContainerGrossWeight(oEnv, oContainer , sNode, oNodeLocale);
  }

  /**
   * The weights for all the containers are accumulated and set in
   * the shipment
   * */
  public void computeWeights(YFSContext oEnv, YFS_Shipment oShipment) {

    double dTotGrossWeight = 0.0;
    YFCUOMUtils oUomUtil = new YFCUOMUtils();
    String sGrossWeightUom = "";

    // A missing shipment weight UOM is taken from the first container's gross weight UOM, if there
    // is one.
    if (YFCObject.isVoid(oShipment.getTotal_Weight_Uom())) {

      if (oShipment.getContainerList().size() > 0) {
        sGrossWeightUom =
            ((YFS_Shipment_Container)oShipment.getContainerList().get(0)).
            getContainer_Gross_Weight_Uom();
      }

      if (!YFCObject.isVoid(sGrossWeightUom)) {
        oShipment.setTotal_Weight_Uom(sGrossWeightUom);
      }
    }


    Iterator oIter = (oShipment.getContainerList()).iterator();
    while (oIter.hasNext()) {
      YFS_Shipment_Container oContainer =
          (YFS_Shipment_Container) oIter.next();
      if (!YFCObject.isVoid(oContainer.getParent_Container_Key()) &&
          YFCObject.equals(oContainer.getParent_Container_Group(),
                          "SHIPMENT")
          ) {
        continue; // The parent container weight includes sub-containers
      }
      // A zero actual weight means the computed gross weight is used; otherwise the actual weight
      // wins. Either is converted to the shipment's UOM when the two UOMs differ.
      if (YFCDoubleUtils.equals(oContainer.getActual_Weight(), 0.0)) {
        if(isUOMConversionRequired(oContainer.getContainer_Gross_Weight_Uom(),
                                 oShipment.getTotal_Weight_Uom()) ) {
            dTotGrossWeight += oUomUtil.convertUOM(oEnv,
                                                   oContainer.getContainer_Gross_Weight_Uom(),
                                                   oShipment.getTotal_Weight_Uom(),
                                                   oContainer.getContainer_Gross_Weight(),"DEFAULT");
        } else {
        dTotGrossWeight += oContainer.getContainer_Gross_Weight();
        }
      } else {
      //if actual weight uom is void then get the UOM from the ShipNode/locale.
        if(YFCObject.isVoid(oContainer.getActual_Weight_UOM())) {
        	// A container's missing actual weight UOM is written onto the container: from the node
        	// locale for outbound shipments, otherwise the shipment's weight UOM.
        	String sFromUOM = getUOMFromNodeLocale(oEnv, oShipment);
            oContainer.setActual_Weight_UOM(sFromUOM);
        }
        if(isUOMConversionRequired(oContainer.getActual_Weight_UOM(),
                oShipment.getTotal_Weight_Uom())) {
          dTotGrossWeight += oUomUtil.convertUOM(oEnv,
                                                 oContainer.getActual_Weight_UOM(),
                                                 oShipment.getTotal_Weight_Uom(),
                                                 oContainer.getActual_Weight(),"DEFAULT");
        } else {
        	dTotGrossWeight += oContainer.getActual_Weight();
        }
      }

    }

    // The total is replaced, not added to, so each call recomputes from the containers alone.
    oShipment.setTotal_Weight(dTotGrossWeight);

    cat.debug("oShipment.getTotal_Weight_Uom: "+oShipment.getTotal_Weight_Uom());
    cat.debug("oShipment.getTotal_Weight: "+oShipment.getTotal_Weight());

  }

  /**
   * Conversion happens only between two non-void, different UOMs. A void side means the value is
   * used as it is.
   */
  private boolean isUOMConversionRequired(String sFromUOM, String sToUOM) {
    cat.debug("UOM conversion from : "+ sFromUOM + " To  " + sToUOM);
    if(YFCObject.isVoid(sFromUOM) || YFCObject.isVoid(sToUOM)) {
      cat.debug("Either FromUOM or ToUOM is void : returning false ...");
      return false;
    } else if (YFCObject.equals(sFromUOM,sToUOM)) {
      cat.debug("FromUOM and ToUOM are same : returning false...");
      return false;
    }
    return true;
  }
  /**
   * Outbound shipments with a ship node and a locale use the locale's weight UOM.
   */
  private String getUOMFromNodeLocale(YFSContext oEnv, YFS_Shipment oShipment) {
	  if(oShipment.isOutbound()) {
		  YFS_Ship_Node oNode = oShipment.getShipNode();
		  if(oNode != null) {
			  YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oNode.getLocalecode());
			  if(oNodeLocale != null) {
		          cat.debug("Returning UOM from node locale...");
				  return oNodeLocale.getWeightUOM();
			  }
		  }
	  }
	  // default it to the shipment's weight UOM
	  return oShipment.getTotal_Weight_Uom();
  }
    
  public double getWeightForContainer(YFSContext oEnv,
                                      YFS_Shipment_Container oContainer,
                                      String sNode,
                                      String sUnitWeightUom) {

      YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
      YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oNode.getLocalecode());
      // Placed quantities are used only when the node's real-time integration flag is Y, otherwise
      // total quantities.
      boolean bUsePackedQty = YFCObject.equals(oNode.getDcm_Integration_Real_Time(), "Y");
      return getWeightForContainer(oEnv,oContainer,oNode,oNodeLocale,bUsePackedQty,sUnitWeightUom);
  }

  /**
   * Takes the first of these that applies: actual weight, then gross weight, each when positive
   * with a UOM and converted to sUnitWeightUom. Otherwise it adds the corrugation item's weight in
   * the node's weight UOM to either the net weight or, without one, the children's weights
   * (recursively) plus, for shipment containers, the weights of details with positive quantity.
   */
  private double getWeightForContainer(YFSContext oEnv,
                                       YFS_Shipment_Container oContainer,
                                       YFS_Ship_Node oNode,
                                       YFCLocale oNodeLocale,
                                       boolean bUsePackedQty,
                                       String sUnitWeightUom) {
    if (!YFCObject.isVoid(oContainer.getActual_Weight_UOM()) && (oContainer.getActual_Weight() > 0.0) ) {
        return  convertToTargetUOM(oEnv,   sUnitWeightUom,
                                           oContainer.getActual_Weight_UOM(),
                                           oContainer.getActual_Weight());
    }
    if (!YFCObject.isVoid(oContainer.getContainer_Gross_Weight_Uom()) && (oContainer.getContainer_Gross_Weight() > 0.0) ) {
        return  convertToTargetUOM(oEnv,   sUnitWeightUom,
                                          oContainer.getContainer_Gross_Weight_Uom(),
                                          oContainer.getContainer_Gross_Weight());
    }
    // From here the weight is built up from its parts.
    double dWeight = 0.0;

    YFS_Item oCorrugationItem = oContainer.getCorrugation_Item();
    if (!YFCObject.isVoid(oCorrugationItem) && !YFCObject.isVoid(oCorrugationItem.getUnit_Weight_Uom()) &&
        !YFCDoubleUtils.equals(oCorrugationItem.getUnit_Weight(), 0.0)) {
        dWeight += new YFCUOMUtils().convertUOM(oEnv,
                       oCorrugationItem.getUnit_Weight_Uom(),
                       oNodeLocale.getWeightUOM(),
                       oCorrugationItem.getUnit_Weight(),
                       "DEFAULT");
    }
    
    // A stored net weight already covers details and children, so they are added only when there
    // is none.
    if (!YFCObject.isVoid(oContainer.getContainer_Net_Weight_Uom()) && (oContainer.getContainer_Net_Weight() > 0.0) ) {
        dWeight +=  convertToTargetUOM(oEnv,   sUnitWeightUom,
                               oContainer.getContainer_Net_Weight_Uom(),
                               oContainer.getContainer_Net_Weight());
    } else {
      List oChildContainers = oContainer.getChildContainerList();
      for (int i = 0; i < oChildContainers.size(); i++) {
        YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) oChildContainers.get(i);
        dWeight += getWeightForContainer(oEnv, oChildContainer, oNode, oNodeLocale,bUsePackedQty,sUnitWeightUom);
      }

      if(oContainer.isShipmentContainer()) {
        List oContainerDtlList = oContainer.getContainerDetailList();
        YFS_Shipment oShipment = oContainer.getShipment();
        for (int j = 0; j < oContainerDtlList.size(); j++) {
          YFS_Container_Details oContainerDtl = (YFS_Container_Details)oContainerDtlList.get(j);
          // Each detail is given the container's shipment so getContainerDetailWeight can look up
          // its item.
          oContainerDtl.setShipment(oShipment);
          if(oContainerDtl.getQuantity() > 0.0)
            dWeight += getContainerDetailWeight(oEnv, oContainer, oContainerDtl,
                                           oNode.getShipnode_Key(), oNodeLocale, bUsePackedQty);
        }
      }
    }
    return dWeight;
  }

 /**
  * With all three dimension UOMs set and a positive product, volume = length × width × height,
  * with width and height converted to the length UOM. The result is then converted from the volume
  * UOM that goes with the length UOM to sUnitVolumeUom. Otherwise the volume is the sum of the
  * children and, for shipment containers, of the detail volumes.
  */
 public double getVolumeForContainer(YFSContext oEnv,
                                      YFS_Shipment_Container oContainer,
                                      String sUnitVolumeUom) {
    if (!YFCObject.isVoid(oContainer.getContainer_Length_Uom()) &&
        !YFCObject.isVoid(oContainer.getContainer_Height_Uom()) &&
        !YFCObject.isVoid(oContainer.getContainer_Width_Uom()) &&
         (oContainer.getContainer_Length() *
          oContainer.getContainer_Width() *
          oContainer.getContainer_Height()) > 0.0) {

        // For example, length 2 and width 1 and height 1 in the same UOM give 2 in the matching
        // volume UOM before the final conversion.
        double dVolume = oContainer.getContainer_Length() *
                         convertToTargetUOM(oEnv, oContainer.getContainer_Length_Uom(),
                                            oContainer.getContainer_Width_Uom(), oContainer.getContainer_Width()) *
                         convertToTargetUOM(oEnv, oContainer.getContainer_Length_Uom(),
                                            oContainer.getContainer_Height_Uom(), oContainer.getContainer_Height());

        return convertToTargetUOM(oEnv, sUnitVolumeUom,
                                  getVolumeUOM(oEnv,
                                               oContainer.getContainer_Length_Uom()),
                                  dVolume);
    }

    // Without usable dimensions, children are summed recursively.
    double dVolume = 0.0;
    List oChildContainers = oContainer.getChildContainerList();
    for (int i = 0; i < oChildContainers.size(); i++) {
      YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) oChildContainers.get(i);
      dVolume += getVolumeForContainer(oEnv, oChildContainer, sUnitVolumeUom);
    }
    if(oContainer.isShipmentContainer()) {
      List oContainerDtlList = oContainer.getContainerDetailList();
      YFS_Shipment oShipment = oContainer.getShipment();
      for (int j = 0; j < oContainerDtlList.size(); j++) {
          YFS_Container_Details oContainerDtl = (YFS_Container_Details)oContainerDtlList.get(j);
          oContainerDtl.setShipment(oShipment);
          if(oContainerDtl.getQuantity() > 0.0)
            dVolume += getVolumeForContainerDtl(oEnv, oShipment, oContainerDtl, sUnitVolumeUom);
      }
    }
    return dVolume;
  }

  /**
   * Detail quantity × item unit volume, converted to sUnitVolumeUom. It is 0 when the detail has
   * no line key, the line is not on the shipment, or the item is not found. The item is looked up
   * by the line's item, class and UOM.
   */
  private double getVolumeForContainerDtl(YFSContext oCtx,
                                         YFS_Shipment oShipment,
                                         YFS_Container_Details oContainerDtl,
                                         String sUnitVolumeUom) {
      double dVolume = 0.0;
      YFS_Shipment_Line oShipmentLine = null;
      if(!YFCObject.isVoid(oContainerDtl.getShipment_Line_Key())) {
          oShipmentLine = oShipment.getShipmentLine(oContainerDtl.getShipment_Line_Key());
      }
      if(!YFCObject.isVoid(oShipmentLine)) {
          YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx,
                          oShipment.getEnterprise_Code(), oShipmentLine.getItem_Id(),
                          oShipmentLine.getProduct_Class(), oShipmentLine.getUom());
          if(oItem != null) {
              dVolume = oContainerDtl.getQuantity() * oItem.getUnit_Volume();
              dVolume = convertToTargetUOM(oCtx, sUnitVolumeUom,
                          oItem.getUnit_Volume_Uom(), dVolume);
          }
      }
      return dVolume;
  }

  public void recomputeShipmentVolume(YFSContext oEnv,
                                      YFS_Shipment oShipment) {
    //current total volume is set to zero, because it is dependent on the
    //active containers. Whenever the container details are changed, the volume
    //needs to be recomputed.
    double dTotalVolume = 0.0;
    String sUnitVolumeUom = oShipment.getShipNodeItemVolumeUom(oEnv);
    Iterator oIter = (oShipment.getContainerList()).iterator();
    while (oIter.hasNext()) {
      YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter.next();
      if (!YFCObject.isVoid(oContainer.getParent_Container_Key()) &&
          YFCObject.equals(oContainer.getParent_Container_Group(),
                           "SHIPMENT")
          ) {
        continue; // The parent container volume includes sub-containers
      }
      dTotalVolume += getVolumeForContainer(oEnv, oContainer, sUnitVolumeUom);
    }

    //Compute the volume of un-containerized lines.
    Iterator oIter1 = (oShipment.getShipmentLineList()).iterator();
    while (oIter1.hasNext()) {
        YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter1.next();
        if(oShipmentLine.isParentLine()) continue;
        // Only the uncontainerized remainder adds volume, e.g. actual 10 and containerized 7 add 3
        // × unit volume.
        double dUncontainerizedQty = oShipmentLine.getShipmentLineActualQuantity() -
                                    oShipmentLine.getContainerizedQty();
        if( YFCDoubleUtils.greaterThan(dUncontainerizedQty,0.0)) {
            double dVolume = 0.0;
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
                                oShipment.getEnterprise_Code(), oShipmentLine.getItem_Id(),
                                oShipmentLine.getProduct_Class(), oShipmentLine.getUom());
            if(oItem != null) {
                dVolume = dUncontainerizedQty * oItem.getUnit_Volume();
                dTotalVolume += convertToTargetUOM(oEnv, sUnitVolumeUom,
                            oItem.getUnit_Volume_Uom(), dVolume);
            }
        }
    }
    // A zero total leaves the shipment's previous volume and UOM untouched.
    if(dTotalVolume > 0.0) {
      oShipment.setTotal_Volume(dTotalVolume);
      oShipment.setTotal_Volume_Uom(sUnitVolumeUom);
    }
  }


  /**
   * Copies shipment and order keys from the line, so the detail points to the same order, line and
   * release.
   */
  public void setDefaultsForContainerDetails(YFSContext oEnv,
                                             YFS_Container_Details oContainerDetail,
                                             YFS_Shipment_Line oShipmentLine) {
      oContainerDetail.setShipment_Key(oShipmentLine.getShipment_Key());
      oContainerDetail.setOrder_Header_Key(oShipmentLine.getOrder_Header_Key());
      oContainerDetail.setOrder_Line_Key(oShipmentLine.getOrder_Line_Key());
      oContainerDetail.setOrder_Release_Key(oShipmentLine.getOrder_Release_Key());
  }

/**
 * Modification level passed to the status modification checks in validateModification.
 */
static final String MODIFICATION_LEVEL_SHIPMENT_CONTAINER = "SHIPMENT_CONTAINER";
static final String QTY = "Quantity";
/**
 * Status codes returned by getBaseDropStatusForAddToContainer and set by
 * setDefaultsForRemoveContainer.
 */
private static final String STATUS_DROPPED_TO_INVENTORY = "1300";
private static final String STATUS_DROPPED_TO_PARENT = "1200";
static final String STATUS_CHECKEDINTO_CONTAINER = "1150";
private static final String ATTR_PARENT_CONTAINER_GROUP = "ParentContainerGroup";
private static final String ATTR_PARENT_CONTAINER_KEY = "ParentContainerKey";

/**
 * A container already inside a parent whose group is not INVENTORY cannot be added elsewhere. A
 * shipment container may go into a load container only when the shipment's load is that load. The
 * method returns the container's current parent key, which is void or belongs to an INVENTORY
 * parent.
 */
public String validateAddingToContainer(YFSContext oEnv,
		YFS_Shipment_Container oContainer, YFS_Shipment_Container oParentContainer,
		String sNode) {
	if(!YFCObject.isVoid(oContainer.getParent_Container_Key()) &&
			!YFCObject.equals(oContainer.getParent_Container_Group(), 
			"INVENTORY")){
		throwErrorForContainer(oEnv, oContainer, "YDM00181", null);
	}
	//a shipment container may only be put into a load container that belongs to the shipment's load
	if(oContainer.isShipmentContainer() && oParentContainer.isLoadContainer()){
		YFS_Load oLoad = oContainer.getShipment().getLoadFromLoadShipment();
		if(YFCObject.isVoid(oLoad) ||
				!YFCObject.equals(oParentContainer.getLoad_Key(), oLoad.getLoad_Key())){
		    Map oErrorMap = new HashMap();
			oErrorMap.put(ATTR_PARENT_CONTAINER_GROUP, oParentContainer.getContainer_Group());
			oErrorMap.put(ATTR_PARENT_CONTAINER_KEY, oParentContainer.getShipment_Container_Key());
			oErrorMap.put("ParentContainerNo", oParentContainer.getContainer_No());
			throwErrorForContainer(oEnv, oContainer, "YDM00284", oErrorMap);
		}
	}
	// Returned unchanged; the checks above either throw or pass.
	return oContainer.getParent_Container_Key();
}


/**
 * Copies the parent's number, key and group onto the child and links the parent entity.
 */
public void setDefaultsForContainerFromParent(YFSContext oEnv, 
		YFS_Shipment_Container oContainer,
		YFS_Shipment_Container oParentContainer) {
	oContainer.setParent_Container_No(oParentContainer.getContainer_No());
	oContainer.setParent_Container_Key(oParentContainer.getShipment_Container_Key());
	oContainer.setParent_Container_Group(oParentContainer.getContainer_Group());
	oContainer.setParentContainer(oParentContainer);
}

/**
 * Defaults to N. It stays set on the single shared instance for all later callers until set again,
 * and is passed to modification validation and to shipment pack flag updates.
 */
private String _sOverrideModificationRulesAttr="N";

public void setOverrideModificationRulesAttr(String sValue) {
	_sOverrideModificationRulesAttr = sValue;
}

private String getOverrideModificationRulesAttr() {
	return _sOverrideModificationRulesAttr;
}

/**
 * Validates SHIPMENT_PACK for the detail's shipment, using the override value held on this
 * instance.
 */
public void validatePackContainer(YFSContext oEnv, YFS_Container_Details oContainerDetail) {
	YFS_Shipment oShipment = oContainerDetail.getShipment();
	YDMShipmentStatusModify.validateModification(oEnv,"SHIPMENT_PACK",oShipment, getOverrideModificationRulesAttr());
    if(YFCLogUtil.isVerboseEnabled()){
		cat.verbose("after validating modification due to containerdetail" + oContainerDetail.getContainer_Details_Key());
    }
}

/**
 * After SHIPMENT_UNPACK validation, refreshes the shipment's hold types, stamps them with a new
 * audit key and clears its modification type set.
 */
public void validateUnPackContainer(YFSContext oEnv, YFS_Container_Details oContainerDetail) {
	YFS_Shipment oShipment = oContainerDetail.getShipment();
	YDMShipmentStatusModify.validateModification(oEnv,"SHIPMENT_UNPACK",oShipment, getOverrideModificationRulesAttr());
	if(YFCLogUtil.isVerboseEnabled()){
	    cat.verbose("after validating modification due to containerdetail" + oContainerDetail.getContainer_Details_Key());
	}
	// The hold type steps run only when the detail has a shipment.
	if (!YFCObject.isVoid(oShipment)) {
		oShipment.performHoldTypeUpdates(oEnv, null);
		oShipment.registerHoldTypeChanges(oEnv);
		String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
		oShipment.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
		oShipment.setModTypeSet(null);
	}
}

/**
 * Linear scan of the entity's changed attribute names with exact matching.
 */
public boolean hasAttributeChanged(YFCEntity oEntity, String sAttribute) {
	String [] aChangedAttributes = oEntity.getChangedAttributes();
	boolean bChangedFlag=false;
	for(int iIter=0;iIter<aChangedAttributes.length;iIter++){
		if(YFCObject.equals(aChangedAttributes[iIter], sAttribute)){
			bChangedFlag=true;
			break;
		}
	}
	return bChangedFlag;
}

/**
 * A record with a serial number may hold only 0 or 1 unit, e.g. a serial with quantity 2 throws
 * YDM00110. Records without a serial are not limited.
 */
public void validateShipmentTagSerial(YFSContext oEnv,
		YFS_Shipment_Tag_Serial oTagSerial) {
	if(!YFCObject.isVoid(oTagSerial.getSerial_No()) &&
			!YFCCommon.equals(oTagSerial.getQuantity(), 1.0) &&
			!YFCCommon.equals(oTagSerial.getQuantity(), 0.0)
			){
		 YFCException yex = new YFCException("YDM00110");
		 yex.setAttribute("SerialNo", oTagSerial.getSerial_No());
		 yex.setAttribute(QTY, Double.toString(oTagSerial.getQuantity()));
		 throw yex;
	}
}
/**
 * A missing ship-by date gets the class's high ship date, matching the high-date value that
 * convertSKUToContainerDetail treats as no real date.
 */
public void setDefaultsForTagSerial(YFSContext oEnv,
		YFS_Shipment_Tag_Serial oTagSerial) {

	if(YFCObject.isVoid(oTagSerial.getShip_By_Date())){
		oTagSerial.setShip_By_Date(_oHighShipDate);
	}
}

/**
 * A parent that itself has a parent cannot be removed. Manifest checks then apply unless the
 * parent's load is break bulk.
 */
public void validateParentForRemove(YFSContext oEnv,
		YFS_Shipment_Container oParentContainer) {
	boolean bIsBreakBulkLoad = false;
	if(!YFCObject.isVoid(oParentContainer.getParent_Container_Key())){
		throwErrorForContainer(oEnv, oParentContainer, "YDM00179", null);
	}
	// Break bulk is taken only from the parent's own load.
	YFS_Load oLoad = oParentContainer.getLoad();
	if(!YFCObject.isVoid(oLoad)){
		String sIsBreakBulkLoad = oLoad.getIs_Break_Bulk_Load();
		if(YFCObject.equals(sIsBreakBulkLoad, "Y"))
			bIsBreakBulkLoad = true;
	}
	if(!bIsBreakBulkLoad)
		validateManifestStartedForContainer(oEnv, oParentContainer, "YDM00283");
}

/**
 * Placed may not exceed quantity, e.g. Quantity 5 with QuantityPlaced 6 throws YDM00178; equal
 * values pass.
 */
public void validateContainerDetailQty(YFSContext oEnv, YFS_Container_Details oContainerDetail) {
	if(YFCDoubleUtils.lessThan(oContainerDetail.getQuantity(),oContainerDetail.getQuantity_Placed())){
		 YFCException yex = new YFCException("YDM00178");
		 yex.setAttribute("Quantity", Double.toString(oContainerDetail.getQuantity()));
		 yex.setAttribute("QuantityPlaced", Double.toString(oContainerDetail.getQuantity_Placed()));
		 throw yex;
	}
}



/**
 * Pack is complete when no transactions remain, or when an INVENTORY container has exactly one
 * remaining transaction with no drop statuses. Otherwise it is not complete.
 */
public void setContainerFlags(YFSContext oEnv, YFS_Shipment_Container oContainer,
		String sContainerGroup) {
	List oPendingTranList = oContainer.getAllowedTransactions();
	if(oPendingTranList==null||oPendingTranList.size()<1){
			oContainer
					.setIs_Pack_Process_Complete("Y");
	} else if(oPendingTranList.size()==1){
		YFS_Transaction oNextTransaction = (YFS_Transaction)oPendingTranList.get(0);
		if(YFCObject.equals(sContainerGroup, "INVENTORY") &&
				(oNextTransaction.getTransaction_Drop_StatusList()== null ||
						oNextTransaction.getTransaction_Drop_StatusList().size()==0)){
			oContainer.setIs_Pack_Process_Complete("Y");
		}
		else{
			oContainer.setIs_Pack_Process_Complete("N");
		}
	} else{
		oContainer
				.setIs_Pack_Process_Complete("N");
	}
}

/**
 * Pack is complete when nothing remains, or when the one remaining transaction has no drop
 * statuses and is the current transaction; in both cases the shipment's pack flag is refreshed.
 * Otherwise the container is marked incomplete and the shipment is not touched.
 */
public void setContainerPackFlag(YFSContext oEnv,
		YFS_Shipment_Container oContainer, YFS_Shipment oShipment,
		String sCurrTranId) {
	List oPendingTransactions = oContainer.getAllowedTransactions();
	// Check if this container is complete.
	if(oPendingTransactions == null || oPendingTransactions.size()<1){
		oContainer
				.setIs_Pack_Process_Complete("Y");

		updateShipmentPackFlag(oEnv, oContainer, oShipment);
	}
	else{
		oContainer.setIs_Pack_Process_Complete("N");
		if(oPendingTransactions.size()==1){
			YFS_Transaction oNextTransaction = (YFS_Transaction)oPendingTransactions.get(0);
			if( (oNextTransaction.getTransaction_Drop_StatusList()== null ||
					oNextTransaction.getTransaction_Drop_StatusList().size()==0) &&
					YFCObject.equals(oNextTransaction.getTranid(), sCurrTranId) ){
				oContainer.setIs_Pack_Process_Complete("Y");
				updateShipmentPackFlag(oEnv, oContainer, oShipment);
			}
		} 
	}
}

/**
 * Only shipment containers affect the shipment. The override value is set on the shipment only
 * around setIs_Pack_Process_Complete and cleared to empty afterwards.
 */
public void updateShipmentPackFlag(YFSContext oEnv,
		YFS_Shipment_Container oContainer, YFS_Shipment oShipment) {
	if(oContainer.isShipmentContainer()){
		if (oShipment == null) {
			if (oContainer.getShipment() != null){
				addContainerToShipmentsList(oEnv, oContainer,
						true, false);
				// With no shipment passed, the container is first put back into its shipment's
				// container list, so the recomputation works on a list that includes it.
				oContainer.getShipment().setAttribute(
						"OverrideModificationRules",
						getOverrideModificationRulesAttr());
				
				oContainer.getShipment().setIs_Pack_Process_Complete();
				oContainer.getShipment().setAttribute(
						"OverrideModificationRules",
						"");
			}
		} else {
			oShipment.setAttribute("OverrideModificationRules",
					getOverrideModificationRulesAttr());
			oShipment.setIs_Pack_Process_Complete();
			oShipment.setAttribute("OverrideModificationRules", "");
		}
	}
}

/**
 * Puts the container back into its shipment's container list or, without a shipment, its load's
 * list. Any equal entry is removed first; with bAddToList the container is appended, and its
 * children are re-parented and moved to the end after it. With bOnlyIfListLoaded nothing happens
 * unless the list is loaded and non-empty.
 */
public void addContainerToShipmentsList(YFSContext oCtx,
		YFS_Shipment_Container oShipmentContainer, boolean bAddToList,
		boolean bOnlyIfListLoaded) {
	List oContainerList = new ArrayList();
	if(!YFCObject.isVoid(oShipmentContainer.getShipment())){
		// Checking load state first keeps this call from loading the list just to update it.
		if(bOnlyIfListLoaded && (!oShipmentContainer.getShipment().isContainerListLoaded() || 
				oShipmentContainer.getShipment().getContainerList().size()==0)){ 
			return; 
		}
		oContainerList = oShipmentContainer.getShipment().getContainerList();
		int iIndex = oContainerList.indexOf(oShipmentContainer);
		if(iIndex >=0)
			oContainerList.remove(iIndex);
	}else{
		if(bOnlyIfListLoaded && (!oShipmentContainer.getLoad().isLoadContainerListLoaded() ||
				oShipmentContainer.getLoad().getLoadContainerList().size()==0)){ 
			return; 
		}
		oContainerList = oShipmentContainer.getLoad().getLoadContainerList();
		int iIndex = oContainerList.indexOf(oShipmentContainer);
		if(iIndex >=0)
			oContainerList.remove(iIndex);
	}
	if(bAddToList){
		oContainerList.add(oShipmentContainer);
		List oChildContainerList = oShipmentContainer.getChildContainerList();
		Iterator i = oChildContainerList.iterator();

		while(i.hasNext()) {   
			YFS_Shipment_Container oCont = (YFS_Shipment_Container)i.next();   
			oCont.setParentContainer(oShipmentContainer);
			oCont.setParent_Container_Key(oShipmentContainer.getShipment_Container_Key());
			// Only children already in the list are moved; missing ones are not added.
			int iChildIndex = oContainerList.indexOf(oCont);
			if(iChildIndex >=0){
				oContainerList.remove(iChildIndex);
				oContainerList.add(oCont);
			}
		} 
	}
}

/**
 * True when every detail's placed quantity reaches its quantity; an empty list gives true.
 */
public boolean isPlacingComplete(YFSContext oEnv,
		YFS_Shipment_Container oContainer) {
	boolean bPlacingComplete = true;
	Iterator oIter = oContainer.getContainerDetailList().iterator();
	while (oIter.hasNext()) {
		YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
		if(oContainerDetail.getQuantity_Placed()<oContainerDetail.getQuantity()){
			bPlacingComplete = false;
			break;
		}
	}
	return bPlacingComplete;
}

/**
 * Without the complete flag: dropped-to-inventory only for a system-suggested container that is
 * fully placed, otherwise checked-into-container. With it: dropped-to-inventory for a null or
 * fully placed detail list (an empty list counts as placed), otherwise dropped-to-parent.
 */
public String getBaseDropStatusForAddToContainer(YFSContext oEnv,
		YFS_Shipment_Container oContainer, boolean bAddingCompleteFlag) {
	if(!bAddingCompleteFlag){
		if(YFCObject.equals(oContainer.getSystem_Suggested(), "Y") && isPlacingComplete(oEnv, oContainer)){
			return STATUS_DROPPED_TO_INVENTORY; 
		}
		else{
			return STATUS_CHECKEDINTO_CONTAINER; 
		}
	}
	else{
		String sBaseDropStatus = "";
		List oContainerDetailList = oContainer.getContainerDetailList(); 
		if(oContainerDetailList == null)
			sBaseDropStatus = STATUS_DROPPED_TO_INVENTORY;
		else{
			 sBaseDropStatus = STATUS_DROPPED_TO_PARENT;
			 if( isPlacingComplete(oEnv, oContainer))
				 sBaseDropStatus = STATUS_DROPPED_TO_INVENTORY;
		}
		return sBaseDropStatus;
	}
	
}

/**
 * True when the node's real-time integration flag is Y.
 */
public boolean isWMSNodeIntgrWithDCM(YFSContext oEnv, String sNode) {
	YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
	boolean isNodeIntegrated=false;
	isNodeIntegrated= YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y"); 
	return isNodeIntegrated;
}

/**
 * Detaches the child from the parent and clears its parent fields. The parent goes back to the
 * checked-into-container status and is marked pack incomplete.
 */
public void setDefaultsForRemoveContainer(YFSContext oEnv,
		YFS_Shipment_Container oContainer, YFS_Shipment_Container oParentContainer) {
	oParentContainer.getChildContainerList().remove(oContainer);
	oContainer.setParent_Container_Key("");
	oContainer.setParent_Container_No("");
	oContainer.setParent_Container_Group("");
	oParentContainer.setStatus(STATUS_CHECKEDINTO_CONTAINER);
	oParentContainer.setIs_Pack_Process_Complete("N");
}

// oTagSerial - this is the tag that needs to be added to the element 
public void putTagSerialElem(YFSContext oCtx, YFS_Shipment_Tag_Serial oTagSerial, YFCElement inventoryElem) {
    // Renders the tag serial with a template of all its XML attributes and drops void ones. It
    // then writes a TagDetail (when a tag number exists), a SerialList with one SerialDetail (when
    // a serial exists), Quantity and ShipByDate onto the inventory element, which is the shape
    // convertSKUToContainerDetail reads back.
    YFCElement template = getShipmentTagSerialTemplate();
    YFCDocument tempDoc = YFCDocument.createDocument(YFS_Shipment_Tag_SerialDBHome.getInstance().getXMLName());
	YFCElement tempElem = tempDoc.getDocumentElement();
    // The root created on the line above is replaced by the element getXML returns.
    tempElem = oTagSerial.getXML(tempDoc, template);
    // Void values are dropped so TagDetail carries only attributes that have values.
    fixXMLFields(tempElem);
    YFCElement tagDtlElem,serialDtlElem;
    YFCElement serialListElem;
    if(!YFCObject.isVoid(oTagSerial.getTag_Number())){
        tagDtlElem = inventoryElem.createChild("TagDetail");
        tagDtlElem.setAttributes(tempElem.getAttributes());
    }
    
    if(!YFCObject.isVoid(oTagSerial.getSerial_No())){
	    serialListElem = inventoryElem.createChild("SerialList");
        serialDtlElem = serialListElem.createChild("SerialDetail"); 
        serialDtlElem.setAttribute("SerialNo", oTagSerial.getSerial_No());
    }
    
    // Quantity is always set, so convertSKUToContainerDetail takes this record's quantity as
    // QuantityPlaced.
    inventoryElem.setAttribute(QTY, oTagSerial.getQuantity());
    if (!YFCObject.isVoid(tempElem.getAttribute("ShipByDate"))) {
		inventoryElem.setAttribute("ShipByDate", tempElem.getAttribute("ShipByDate"));
	}
}

/*
 * This function will get the list of attributes for the YFS_Container_Details class 
 * Used to create a temp element
 */


public YFCElement getContainerDetailTemplate(YFSContext oCtx) {
		// Every XML attribute of a container detail is set to an empty string, except the audit
		// and action fields, which are removed below.
		cat.debug("Creating a template element for YFS_Container_Details");
	
	  	YFCElement containerDetailTemplateElem = YFCDocument.createDocument(YFS_Container_DetailsDBHome.getInstance().getXMLName()).getDocumentElement();
		
		Iterator i = YFS_Container_Details.getXMLAttributeNames().iterator();
		while(i.hasNext()) {
			String sName = (String)i.next();
			containerDetailTemplateElem.setAttribute(sName, ""); 
		}
		
		//remove these attributes that are not required.
		containerDetailTemplateElem.removeAttribute("Lockid");
		containerDetailTemplateElem.removeAttribute("Createts");
		containerDetailTemplateElem.removeAttribute("Modifyts");
		containerDetailTemplateElem.removeAttribute("Createuserid");
		containerDetailTemplateElem.removeAttribute("Modifyuserid");
		containerDetailTemplateElem.removeAttribute("Createprogid");
		containerDetailTemplateElem.removeAttribute("Modifyprogid");
		containerDetailTemplateElem.removeAttribute("Action");
		
		if(YFCLogUtil.isVerboseEnabled()){
		    cat.verbose("Container Details Template: \n" + containerDetailTemplateElem);
		}
		return containerDetailTemplateElem;
}

/**
 * Same pattern for tag serials; putTagSerialElem uses it to render a record.
 */
private YFCElement getShipmentTagSerialTemplate() {
		cat.debug("Creating a template element for YFS_Shipment_Tag_Serial");
	
	  	YFCElement shipmentTagSerialTemplateElem = YFCDocument.createDocument(YFS_Shipment_Tag_SerialDBHome.getInstance().getXMLName()).getDocumentElement();
		
		Iterator i = YFS_Shipment_Tag_Serial.getXMLAttributeNames().iterator();
		while(i.hasNext()) {
			String sName = (String)i.next();
			shipmentTagSerialTemplateElem.setAttribute(sName, ""); 
		}
		//remove these attributes that are not required.
		shipmentTagSerialTemplateElem.removeAttribute("Lockid");
		shipmentTagSerialTemplateElem.removeAttribute("Createts");
		shipmentTagSerialTemplateElem.removeAttribute("Modifyts");
		shipmentTagSerialTemplateElem.removeAttribute("Createuserid");
		shipmentTagSerialTemplateElem.removeAttribute("Modifyuserid");
		shipmentTagSerialTemplateElem.removeAttribute("Createprogid");
		shipmentTagSerialTemplateElem.removeAttribute("Modifyprogid");
		shipmentTagSerialTemplateElem.removeAttribute("Action");
		
		if(YFCLogUtil.isVerboseEnabled()){
		    cat.verbose("Shipment Tag Serial Template: \n" + shipmentTagSerialTemplateElem);
		}
		return shipmentTagSerialTemplateElem;
}
/**
 * Fixed TagDetail template with an Extn child, used by populateTagAttrsOnTagSerialElem to render
 * inventory tag records. It returns null when parsing fails.
 */
private YFCElement getTemplateForTag() {
    YFCElement elemTemp=null;
    try{
    elemTemp=YFCDocument
            .parse(
                    "<TagDetail InventoryTagKey=\"\" BatchNo=\"\" LotAttribute1=\"\" LotAttribute2=\"\" LotAttribute3=\"\" LotKeyReference=\"\" LotNumber=\"\" ManufacturingDate=\"\" RevisionNo=\"\" TagNumber=\"\" ><Extn /></TagDetail>")
            .getDocumentElement();
    }catch (Exception e){}
    return elemTemp;
}
/**
 * Removes every attribute whose value is void, leaving only attributes that carry values.
 */
public static void fixXMLFields(YFCElement inDocElem) {

	Map oTemplateMap = inDocElem.getAttributes();
    // Iterating the attributes
    Iterator oIter = oTemplateMap.entrySet().iterator();
    while (oIter.hasNext()) {
    	Map.Entry oEntry = (Map.Entry) oIter.next();
    	String sKey = (String) oEntry.getKey();
    	String sValue = (String) oEntry.getValue();
    	if (YFCObject.isVoid(sValue)) {
    		inDocElem.removeAttribute(sKey);
    	}
    }
}

/**
 * Asks the status modification rules whether sModType is allowed at shipment container level for
 * the container's enterprise, document type, the PACK process and its status, with override when
 * the flag is Y. When it is not allowed, YDM00173 is thrown, with screen names added when the
 * modification type record exists. Otherwise it returns true.
 */
public static boolean validateModification(YFSContext oCtx,
		String sModType, YFS_Shipment_Container oShipmentContainer,
		String sOverrideFlag) {
    
    boolean bIsOverrideMode = YFCObject.equals("Y", sOverrideFlag);
    boolean bAllowed = YSCStatusModification.isModificationValidForStatus(
    		oCtx, sModType, MODIFICATION_LEVEL_SHIPMENT_CONTAINER, 
    		oShipmentContainer.getEnterprise_Code(), 
			oShipmentContainer.getDocument_Type(), 
			"PACK", 
			oShipmentContainer.getStatus(), bIsOverrideMode, oShipmentContainer);
    
    if ( !bAllowed ){
        YFCException ex = new YFCException("YDM00173");
        ex.setAttribute("ContainerTypeId", oShipmentContainer.getContainer_Scm());
        ex.setAttribute("ContainerNo", oShipmentContainer.getContainer_No());
        ex.setAttribute("ShipmentKey", oShipmentContainer.getShipment_Key());
        ex.setAttribute("ModificationType", sModType);
        ex.setAttribute("ModificationLevel", MODIFICATION_LEVEL_SHIPMENT_CONTAINER);
        YFS_Status_Modification_Type oStatusModType = 
        	YCPStatusModification.getStatusModificationType(oCtx, sModType, 
        			MODIFICATION_LEVEL_SHIPMENT_CONTAINER, 
        			oShipmentContainer.getDocument_Type(), "PACK");
        if(!YFCObject.isVoid(oStatusModType)){
        	ex.setAttribute("ModificationTypeScreenName", oStatusModType.getModification_Type_Screen_Name());
        	ex.setAttribute("ModificationLevelScreenName", oStatusModType.getModification_Level_Screen_Name());
        }
        throw ex;
    }
    return bAllowed;
}
/**
 * Collects top-level containers and those whose parent group is INVENTORY; containers nested in
 * shipment or load parents are left out.
 */
public List getContainersToConfirm(YFSContext oEnv, YFS_Shipment oShipment) {
	List oContainerList = new ArrayList();
	Iterator oIter = oShipment.getContainerList().iterator();
	while(oIter.hasNext()){
		YFS_Shipment_Container oContainer = (YFS_Shipment_Container)oIter.next();
		if(YFCObject.isVoid(oContainer.getParent_Container_Key()) || YFCObject.equals(oContainer.getParent_Container_Group(), "INVENTORY"))
			oContainerList.add(oContainer);
	}
	return oContainerList;
}



	public boolean canConfirmContainer(YFSContext oEnv, YFS_Shipment_Container oShipContainer) {

		cat.timer("Begin canConfirmContainer:");

		// Only an explicit N blocks confirmation; a void flag passes.
		if (YFCObject.equals(oShipContainer.getIs_Pack_Process_Complete(), "N")) {
			YFCException e = new YFCException("YDM00188");
			e.setAttribute("LoadKey", oShipContainer.getLoad_Key());
			e.setAttribute("ContainerNo", oShipContainer.getContainer_No());
            e.setAttribute("IsPackProcessComplete", oShipContainer.getIs_Pack_Process_Complete());
			throw e;
		}

		cat.timer("End canConfirmContainer:");
		return true;
	}

	private YFS_Shipment getShipment(YFSContext oCtx, String sShipmentKey) {
		return YDMFactory.getCache(oCtx).getShipment(oCtx, sShipmentKey);
	}

	/**
	 * <Order ContainerType="" NumScmsRequested="9" ShipNode="" EnterpriseCode=""
	 * ShipmentKey=""/>
	 * 
	 * <SCMs><SCM SCM="761234500000000162"/></SCMs>
	 * 
	 ********************************************************************/
	public YFCDocument generateSCM(YFSContext oCtx, YFCDocument inDoc) {
		// Returns an SCMs document with NumScmsRequested SCM children, each from getNextSCM. Node
		// and enterprise default from the shipment when a ShipmentKey is given.
		YFCElement inElem = inDoc.getDocumentElement();
		// A document without a root element gives null rather than an empty SCMs document.
		if (inElem == null)
			return null;
		String sEnterpriseCode = inElem.getAttribute("EnterpriseCode");
		String sShipNodeKey = inElem.getAttribute("ShipNode");
		String sShipmentKey = inElem.getAttribute("ShipmentKey");

		YFS_Shipment oShipment = null;
		if (!YFCObject.isVoid(sShipmentKey))
			oShipment = getShipment(oCtx, sShipmentKey);

		// Missing node and enterprise are written back into the input, so the user exit that
		// getNextSCM may call sees them in inDoc.
		if (!YFCObject.isVoid(oShipment)) {
			if (YFCObject.isVoid(sShipNodeKey)) {
				sShipNodeKey = oShipment.getShipnode_Key();
				inElem.setAttribute("ShipNode", sShipNodeKey);
			}
			if (YFCObject.isVoid(sEnterpriseCode)) {
				sEnterpriseCode = oShipment.getEnterprise_Code();
				inElem.setAttribute("EnterpriseCode", sEnterpriseCode);
			}
		}
		if(!YFCObject.isVoid(sEnterpriseCode))
			oCtx.setUEParam("EnterpriseCode",sEnterpriseCode);
		// Defaults are container type Case and one SCM.
		String sContainerType = inElem.getAttribute("ContainerType", "Case");
		int numSCMS = inElem.getIntAttribute("NumScmsRequested", 1);

		YFCDocument outDoc = YFCDocument.createDocument("SCMs");
		YFCElement outRoot = outDoc.getDocumentElement();

		for (int i = 0; i < numSCMS; i++) {
			// Each SCM is generated on its own. A void result, e.g. for a container type with no
			// extension digit, becomes an SCM element with an empty value.
			outRoot.createChild("SCM").setAttribute("SCM", getNextSCM(oCtx, sContainerType, sEnterpriseCode,inDoc));
		}

		return outDoc;
	}

	/**
	 * Without an input document the container-type user exit path is never taken.
	 */
	public String getNextSCM(YFSContext oCtx, String sContainerType, String sOrgCode) {
	  return	getNextSCM(oCtx, sContainerType, sOrgCode, null);
	}	
	
	/**
	 * Tries a per-enterprise container SCM user exit when an input document exists, or otherwise
	 * the general SCM user exit. When neither gives a value, it builds the number itself: "00",
	 * the container type's extension digit, the organization's UCC_Prefix zero-padded to 7, a
	 * sequence number zero-padded to 9, and a check digit. It returns empty when the container
	 * type is void or has no extension digit or sequence.
	 */
	public String getNextSCM(YFSContext oCtx, String sContainerType, String sOrgCode, YFCDocument inDoc) {		
		try {
			oCtx.setUEParam("DocumentType", "5001");
			String eCode = "";
			cat.debug("Organization code is "+sOrgCode );
			if(!YFCObject.isVoid(inDoc))
		    {
			  YFCElement generateSCMElement = inDoc.getDocumentElement();
			  // With an input document, the enterprise used to find the user exit comes from that
			  // document, not from sOrgCode.
			  eCode = generateSCMElement.getAttribute("EnterpriseCode");
		    }
			else
				eCode = sOrgCode;
			cat.debug("eCode is "+eCode );
			YDMGetNextContainerSCMUE oUserExitNew = (YDMGetNextContainerSCMUE) YFSUserExitHelper.getUserExit(oCtx, eCode, "ydm.ue.getNextContainerSCM.class");
			if(!YFCObject.isVoid(oUserExitNew) && !YFCObject.isVoid(inDoc))
			{
				YDMUserExitProxy proxy;
				proxy = (YDMUserExitProxy) oUserExitNew;
            	proxy.setDefaultErrorCode("YDM00217");
				Document outDoc = oUserExitNew.getNextContainerSCM(oCtx.getEnvironment(),inDoc.getDocument());
				// The new exit's answer is used only when it returns a document with a child.
				// Otherwise the method falls through to local generation, and the general exit is
				// not tried.
				if(!YFCObject.isVoid(outDoc)){
					YFCDocument outXML = YFCDocument.getDocumentFor(outDoc);
					if(!YFCObject.isVoid(outXML.getDocumentElement().getFirstChildElement()))
					{
						return outXML.getDocumentElement().getFirstChildElement().getAttribute("SCM");
					}
				}					
			}
			else
			  {
			    // Reached only when there is no container SCM exit or no input document.
			    YDMGetNextSCMUE oUserExit = (YDMGetNextSCMUE) oCtx.getUserExit("ydm.ue.getNextSCM.class");
				if (!YFCObject.isVoid(oUserExit)) {
					YDMUserExitProxy proxy;
					proxy = (YDMUserExitProxy) oUserExit;
	            	proxy.setDefaultErrorCode("YDM00217");
					return oUserExit.getNextSCM(oCtx.getEnvironment(), sContainerType, sOrgCode);	
				}
			}
		} catch (YFSUserExitException ex) {
			// User exit failures are rethrown as a YFCException naming the exit.
			YFCException yex = new YFCException(ex, ex.getMessage());			
			yex.setAttribute("UserExit", "ydm.ue.getNextSCM.class");
			throw yex;
		}
		// The number starts with "00", which is also included in the check digit sum.
		StringBuffer sContainerScm =  new StringBuffer("00");
		/////////////////////////////////////////////////////////////////
		// component 1 (8 digits)
		
		//Get Extension Digit
		if (YFCObject.isVoid(sContainerType))
			return "";
		String sExtensionDigit = YDMContainerTypeHelper.getInstance()
				.getExtensionDigitForContainerType(sContainerType);
		if (YFCObject.isVoid(sExtensionDigit)) {
			return "";
		}
		sContainerScm.append(sExtensionDigit);

		//Get Company Prefix
		String sUCCPrefix = "";
		// A missing organization or prefix leaves the prefix empty, which then becomes seven
		// zeros.
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oCtx, sOrgCode);		
		if( !YFCObject.isVoid(oOrg) && ! YFCObject.isVoid(oOrg.getUCC_Prefix())) 
		    sUCCPrefix = oOrg.getUCC_Prefix();
		
		//If the Company Prefix is shorter than 7 digits, we will precede it with 0 
		if (sUCCPrefix.length() < 7) {
			// For example, prefix 12345 becomes 0012345. A prefix of 7 or more digits is used as
			// it is, which makes the result longer.
			int nNoOfZeroes = 7 - sUCCPrefix.length();
			for (int j = 0; j < nNoOfZeroes; j++)
				sContainerScm.append("0");
		}
		sContainerScm.append(sUCCPrefix);
		///////////////////////////////////////////////////////////////////////
		// component 2 (10 digits)

		// Get Sequence
		String sSequence = YDMContainerTypeHelper.getInstance().getSequenceForContainerType(sContainerType);
		if (YFCObject.isVoid(sSequence)) {
			return "";
		}
		String sNextSequence = String.valueOf(oCtx.getNextDBSeqNo(sSequence));

		//If the length generated is leass than 9 digits, we will precede it with 0
		if (sNextSequence.length() < 9) {
			// For example, sequence 42 becomes 000000042; longer sequences are not cut.
			int nNoOfZeroes = 9 - sNextSequence.length();
			for (int j = 0; j < nNoOfZeroes; j++)
				sContainerScm.append("0");
		}
		sContainerScm.append(sNextSequence);

		///////////////////////////////////////////////////////////////////////
		// Get Check Digit
		int nSum = 0;
		// Weights alternate 3 and 1 starting from the first character. For example, digits 0, 0,
		// 1, 2 give 0·3 + 0 + 1·3 + 2 = 5.
		for (int i = 0; i < sContainerScm.length(); i++)
			if (i % 2 == 0)
				nSum += (sContainerScm.charAt(i) - '0') * 3;
			else
				nSum += (sContainerScm.charAt(i) - '0');
		// The check digit brings the sum up to a multiple of 10, e.g. a sum of 5 gives 5 and a sum
		// of 20 gives 0.
		int nCheckDigit = (10 - (nSum % 10)) % 10;
		sContainerScm.append(Integer.toString(nCheckDigit));

		return sContainerScm.toString();
	}

	/**
	 * True when any line has a requested serial number; a void shipment gives false.
	 */
	public boolean hasRequestedSerial(YFS_Shipment oShipment) {
		boolean retVal = false;

		if (!YFCObject.isVoid(oShipment)) {
			List oLineList = oShipment.getShipmentLineList();
			for (int i = 0; i < oLineList.size(); i++) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line) oLineList.get(i);
				if (!YFCObject.isVoid(oLine.getRequested_Serial_No())) {
					retVal = true;
					break;
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Converts only when the UOMs differ and the value is positive; zero, negative or same-UOM
	 * values come back unchanged.
	 */
	public static double convertToTargetUOM(YFSContext oEnv, String sTargetUOM, String sSourceUOM, double dSourceValue )
	{
		if(!YFCObject.equals(sSourceUOM, sTargetUOM) && dSourceValue > 0.0)
		{
		  UOMHelper oUomHelper = new UOMHelper();
		  return  oUomHelper.convertUOM(sSourceUOM, sTargetUOM, dSourceValue, oEnv);			
		}
	
		return dSourceValue;
	}


	/**
	 * An unsaved item is used to derive the volume UOM that goes with a length UOM.
	 */
	public static String getVolumeUOM(YFSContext oEnv, String sUom)
	{
		YFS_Item oItem = YFS_Item.newInstance(oEnv);
		oItem.setUnit_Length_Uom(sUom);
		return oItem.getUnit_Volume_Uom();
	}
	
	/**
	 * Adds NoOfInnerPacks to the container's matching inner pack (or subtracts it when bRemove),
	 * or creates a new pack. The element is stamped with container and shipment keys and, when it
	 * has tag serials, with a RequestedTagNo. The pack is looked up in the database by the
	 * element's attributes. A pack found and in the container's list has its count and tag serials
	 * updated; a found pack outside the list throws on removal and is otherwise returned as it is.
	 */
	public YFS_Container_Inner_Pack setInnerPackForContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment, YFCElement oInnerPackElem, HashSet oTagSet, boolean bRemove) {
		cat.debug("<---------setInnerPackForContainer elem-------->"+oInnerPackElem);
		double dNoOfPacks = oInnerPackElem.getDoubleAttribute("NoOfInnerPacks");
		if(bRemove)
			dNoOfPacks = dNoOfPacks * -1.0;
		oInnerPackElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
		oInnerPackElem.setAttribute("ShipmentKey", oContainer.getShipment_Key());
		YFCElement oTagsElem = oInnerPackElem.getChildElement("ShipmentTagSerials");
		cat.debug("<<<<setInnerPackForContainer>>>>>" + oInnerPackElem + "<<<tagset>>>" + oTagSet);
		if(oTagsElem != null) {
			// oTagSet is filled by the placement methods. Exactly one entry means every detail
			// placed came from lines with the same requested tag; none or several give a blank.
			if(oTagSet.size()==1)
			{
			  String sTag = (String) oTagSet.toArray()[0];
			  cat.debug("<<<<setInnerPackForContainer>>>>>" + sTag);
			  oInnerPackElem.setAttribute("RequestedTagNo", sTag);
			}
			else
			{
			  cat.debug("<<<<setInnerPackForContainer - multiple or no tags>>>>>");
			  oInnerPackElem.setAttribute("RequestedTagNo", " ");
			}			
		}		
		// The lookup leaves NoOfInnerPacks out, so a pack with the same identity matches whatever
		// its count.
		YFS_Container_Inner_Pack oInnerPack = getContainerInnerPack(oEnv, oInnerPackElem);
		if(oInnerPack!=null){
		    cat.debug("<---------setInnerPackForContainer innerpack-------->"+oContainer.getContainerInnerPackList().size());
			int iIndex = oContainer.getContainerInnerPackList().indexOf(oInnerPack);
			if(iIndex >=0) {
				oInnerPack = (YFS_Container_Inner_Pack) oContainer.getContainerInnerPackList().get(iIndex);
				// For example, 3 existing packs with 1 removed give 2, and with 2 added give 5.
				dNoOfPacks = dNoOfPacks + oInnerPack.getNo_Of_Inner_Packs();
				oInnerPack.setNo_Of_Inner_Packs(dNoOfPacks);
				cat.debug("<---------setInnerPackForContainer innerpack-------->"+oInnerPack.getNo_Of_Inner_Packs());

				YFCElement oTagSerialsElem = oInnerPackElem.getChildElement("ShipmentTagSerials");
				// The tag quantity is the passed pack count × the pack's inner quantity, e.g. 2
				// packs of 6 give 12.
				if(oTagSerialsElem != null)
					updateTagSerialsForInnerPack(oEnv, oInnerPack, oShipment ,oTagSerialsElem, oInnerPackElem.getDoubleAttribute("NoOfInnerPacks")*oInnerPack.getInner_Pack_Quantity(), bRemove);
			}
			else
			{
				// Removal from a pack the container does not hold throws YDM00166 with the pack's
				// identity.
				if (bRemove){
					YFCException yex = new YFCException("YDM00166");
					yex.setAttribute("ContainerInnerPackKey", oInnerPack.getContainer_Inner_Pack_Key());
					yex.setAttribute("ShipmentContainerKey", oInnerPack.getShipment_Container_Key());
					yex.setAttribute("ItemID", oInnerPack.getItem_Id());
					yex.setAttribute("ProductClass", oInnerPack.getProduct_Class());
					yex.setAttribute("UnitOfMeasure", oInnerPack.getUom());
					yex.setAttribute("CountryOfOrigin", oInnerPack.getCountry_Of_Origin());
					yex.setAttribute("FifoNo", new Long(oInnerPack.getFifo_No()).toString());
					throw yex;
				}
				cat.debug("<---------setInnerPackForContainer index<0 ------->"+iIndex);
			}
		}

		else {
			// No existing pack: a new one is read from the element, including its tag serial
			// children, and added to the container's list.
			oInnerPack = YFS_Container_Inner_Pack.newInstance(oEnv);
			oInnerPack.readXML(oInnerPackElem);
			oContainer.getContainerInnerPackList().add(oInnerPack);
		    cat.debug("<---------setInnerPackForContainer new innerpack-------->"+oInnerPack.getNo_Of_Inner_Packs());
		}
		return oInnerPack;
	}

	/**
	 * This method updates/adds the new tag-serial nodes for the container inner pack
	***************************************************************************************/
	private void updateTagSerialsForInnerPack(YFSContext oEnv, YFS_Container_Inner_Pack oContainerInnerPack, YFS_Shipment oShipment, YFCElement oTagSerialsElem, double dQtyToAdd, boolean bRemove) {
		// Each child is applied with its full Quantity and then removed from the element;
		// dQtyToAdd decides only whether the loop runs.
		if(oTagSerialsElem != null) {
			YFCIterable children = oTagSerialsElem.getChildren();
			while(children.hasNext() && YFCDoubleUtils.greaterThan(dQtyToAdd, 0.0)) {
			    YFCElement oTagSerialElem = (YFCElement) children.next();
				oTagSerialElem.setAttribute("ContainerInnerPackKey", oContainerInnerPack.getContainer_Inner_Pack_Key());
				double dQtyPassed = oTagSerialElem.getDoubleAttribute("Quantity");				
				if(bRemove)
					dQtyPassed = dQtyPassed * -1.0;
				// Quantity is removed before copying, so it does not reach the record; the passed
				// amount is added explicitly below.
				oTagSerialElem.removeAttribute("Quantity");
				YFS_Shipment_Tag_Serial oNewTagSerial = YFS_Shipment_Tag_Serial.newInstance(oEnv);
				oNewTagSerial.setAttributes(oTagSerialElem);
			  String sTagNo = YDMTagUtils.getTagNo(oEnv, oShipment, oContainerInnerPack, oNewTagSerial);
				if(!YFCObject.isVoid(sTagNo)){
				  oTagSerialElem.setAttribute("TagNumber", sTagNo);
				  oNewTagSerial.setAttribute("TagNumber", sTagNo);
				}
				oNewTagSerial.readXML(oTagSerialElem);
				cat.debug("<---------updateTagSerialsForInnerPack 2-------->"+oTagSerialElem);
				// An equal record already on the pack is reused. Removal from a record that does
				// not exist throws YDM00166.
				int iIndex = oContainerInnerPack.getShipmentTagSerialList().indexOf(oNewTagSerial);
				cat.debug("<-attrs->"+iIndex+"|"+dQtyPassed+"|"+oNewTagSerial.getQuantity()+"|"+oContainerInnerPack.getShipmentTagSerialList().size());
				if(iIndex >=0) {
					oNewTagSerial = (YFS_Shipment_Tag_Serial) oContainerInnerPack.getShipmentTagSerialList().get(iIndex);
					cat.debug("<---------updateTagSerialsForInnerPack oNewTagSerial.getQuantity-------->"+oNewTagSerial.getQuantity());
				}
				else {
					if (bRemove){
						YFCException yex = new YFCException("YDM00166");
						yex.setAttribute("ContainerInnerPackKey", oContainerInnerPack.getContainer_Inner_Pack_Key());
						yex.setAttribute("ItemID", oContainerInnerPack.getItem_Id());
						yex.setAttribute("ProductClass", oContainerInnerPack.getProduct_Class());
						yex.setAttribute("UnitOfMeasure", oContainerInnerPack.getUom());
						throw yex;
					}
					cat.debug("<---------New Tag-------->"+oNewTagSerial.getQuantity());
				}
				// dQtyPassed is negative for removals, so the same addition reduces the record.
				oNewTagSerial.setQuantity(oNewTagSerial.getQuantity()+ dQtyPassed);
				cat.debug("<---------updated Tag Qty-------->"+oNewTagSerial.getQuantity());
				if(iIndex < 0) {
					oNewTagSerial.setContainerInnerPack(oContainerInnerPack);
					oContainerInnerPack.addShipmentTagSerial(oNewTagSerial);
				}
                oTagSerialsElem.removeChild(oTagSerialElem);
			}
		}
	}
	/**
	 * Gets the container inner pack matching the attributes of the passed element,
	 * leaving out the number of inner packs.
	***************************************************************************************/
	private YFS_Container_Inner_Pack getContainerInnerPack(YFSContext oEnv, YFCElement oInnerPackElem) {
		YFCElement oElem = YFCDocument.createDocument("ContainerInnerPack").getDocumentElement();
		oElem.setAttributes(oInnerPackElem.getAttributes());
		oElem.removeAttribute("NoOfInnerPacks");
		// A void RequestedTagNo is marked with query type VOID before the where clause is built.
		if(YFCObject.isVoid(oElem.getAttribute("RequestedTagNo")))
			oElem.setAttribute("RequestedTagNoQryType", "VOID");
		PLTQueryBuilder builder = getContainerInnerPackWhereClause(oElem);
		// The caller treats a null result as no existing pack.
		YFS_Container_Inner_Pack oInnerPack = YFS_Container_Inner_PackDBHome.getInstance().selectWithWhere(oEnv, builder);
		cat.debug("<<<<<<<getContainerInnerPack>>>>"+oInnerPack);
		return oInnerPack;
	}
	PLTQueryBuilder getContainerInnerPackWhereClause( YFCElement oElem) {
		PLTQueryBuilder builder = YFS_Container_Inner_PackDBHome.getInstance().getWhereClausePS( oElem );
		builder.appendWhereByDefault();
		return builder;
	}

	/**
	 * Copies lot, revision, batch, ship-by and serial fields from the record onto a TagDetail
	 * element.
	 */
	public void setTagAttributes(YFCElement eTagDetail, YFS_Shipment_Tag_Serial oTagSerial) {
		eTagDetail.setAttribute("LotNumber", oTagSerial.getLot_Number());
		eTagDetail.setAttribute("LotKeyReference", oTagSerial.getLot_Key_Reference());
		eTagDetail.setAttribute("ManufacturingDate", oTagSerial.getLot_Manufacture_Date());
		eTagDetail.setAttribute("LotAttribute1", oTagSerial.getLot_Attribute1());
		eTagDetail.setAttribute("LotAttribute2", oTagSerial.getLot_Attribute2());
		eTagDetail.setAttribute("LotAttribute3", oTagSerial.getLot_Attribute3());
		eTagDetail.setAttribute("RevisionNo", oTagSerial.getRevision_No());
		eTagDetail.setAttribute("BatchNo", oTagSerial.getBatch_No());
		eTagDetail.setAttribute("ShipByDate", oTagSerial.getShip_By_Date());
		eTagDetail.setAttribute("SerialNo", oTagSerial.getSerial_No());
	}

	/**
	 * Adds the quantities of the container details to the passed map, keyed by the detail item key.
	 * For system suggested containers the placed quantity is used.
	 ***************************************************************************************/
	public HashMap loadContainerDetailItems(YFS_Shipment_Container oContainer, HashMap oDetailsItemMap) {
		List skuList = oContainer.getContainerDetailList();
	    boolean bSystemSuggested = YFCObject.equals(oContainer.getSystem_Suggested(),"Y") ;
	    cat.debug("loadContainerDetailItems :"+skuList.size());
		for (Iterator oIter=skuList.iterator(); oIter.hasNext(); ) {
			double qty = 0.0;
			double dDtlQty = 0.0;
			YFS_Container_Details oDetail = (YFS_Container_Details) oIter.next();
			String sKey = getDetailItemKey(oDetail);
			// Adds to an existing total for the key, e.g. two details of 4 and 6 for the same item
			// key give 10.
			if(oDetailsItemMap.containsKey(sKey)) {
			 	qty = ((Double) oDetailsItemMap.get(sKey)).doubleValue();
			    cat.debug("Key1 :"+sKey+" qty :"+qty);
			    dDtlQty = oDetail.getQuantity();
			    if(bSystemSuggested)
			    	dDtlQty = oDetail.getQuantity_Placed();
				qty = qty + dDtlQty;
				oDetailsItemMap.put(sKey, new Double(qty));
			}  else {		
				qty = oDetail.getQuantity();
			    if(bSystemSuggested)
			    	qty = oDetail.getQuantity_Placed();
				oDetailsItemMap.put(sKey, new Double(qty));
				cat.debug("Key2 :"+sKey+" qty :"+qty);
			}
			cat.debug("Key3 :"+sKey+" qty :"+qty);
			
		}
		return oDetailsItemMap;
	}
	/**
	 * Sums inner quantity × number of packs per item key into the map, e.g. 3 packs of 4 plus 1
	 * pack of 6 give 18. Its output and that of loadContainerDetailItems feed
	 * checkIfNonInnerPackInventoryExists.
	 */
	public HashMap loadContainerInnerPackItems(YFS_Shipment_Container oContainer, HashMap oPackItemMap) {
			List skuList = oContainer.getContainerInnerPackList();
		    cat.debug("loadContainerInnerPackItems :"+skuList.size());
			for (Iterator oIter=skuList.iterator(); oIter.hasNext(); ) {
				double qty = 0.0;
				YFS_Container_Inner_Pack oPack = (YFS_Container_Inner_Pack) oIter.next();
				String sKey = getInnerPackItemKey(oPack);
				if(oPackItemMap.containsKey(sKey)) {
				 	qty = ((Double) oPackItemMap.get(sKey)).doubleValue();
				    cat.debug("Key1 :"+sKey+" qty :"+qty);
					qty = qty + oPack.getInner_Pack_Quantity() * oPack.getNo_Of_Inner_Packs();
					oPackItemMap.put(sKey, new Double(qty));
				}  else {		
					qty = oPack.getInner_Pack_Quantity() * oPack.getNo_Of_Inner_Packs();
					oPackItemMap.put(sKey, new Double(qty));
					cat.debug("Key2 :"+sKey+" qty :"+qty);
				}
				cat.debug("Key3 :"+sKey+" qty :"+qty);
			}
		return oPackItemMap;
	}

    /**
     * Recomputes the hazmat flag from child containers when there are any, otherwise from the
     * details if they are loaded. A changed flag saves the container and passes the change upward.
     * An unchanged void flag is saved as N. When neither source applies, the flag is left as it
     * was.
     */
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
            // Child containers take precedence; details are checked only for containers without
            // children.
            if (oContainer.getChildContainerCount() > 0)
                checkChildContainersForHazmat(oContainer);
            else
            if (oContainer.isContainerDetailListLoaded())
                checkContainerDetailsForHazmat(oContainer);
            // The comparison is against the value read before recomputation.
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

    /**
     * Y when any detail with positive quantity belongs to a hazmat line, otherwise N, including
     * when there are no details.
     */
    public void checkContainerDetailsForHazmat(YFS_Shipment_Container oContainer) {
        String sIsHazmat = "N";
        if (oContainer.getContainerDetailList().size() > 0) {
            java.util.Iterator i = oContainer.getContainerDetailList().iterator();
            do {
                if (i.hasNext()) {
                    YFS_Container_Details oContainerDetails = (YFS_Container_Details)i.next();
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

    /**
     * Y when any child container is Y, otherwise N.
     */
    public void checkChildContainersForHazmat(YFS_Shipment_Container oContainer) {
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

    /**
     * Recomputes the parent's flag from its children and saves it if it changed, then moves up
     * another level. Recursion stops at the first parent whose flag does not change.
     */
    public void propagateHazmatToParentContainer(YFS_Shipment_Container oContainer) {
        com.pelmevel.shared.dbi.YFS_Shipment_Container oParentContainer = oContainer.getParentContainer();
        // Runs only for a container that has a parent and has child containers.
        if (!YFCObject.isVoid(oParentContainer) && oContainer.getChildContainerCount() > 0) {
            String sHazmatFlag = oParentContainer.getIs_Hazmat();
            checkChildContainersForHazmat(oParentContainer);
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("HazmatFlag Before processing for Parent Container : " + sHazmatFlag);
                cat.verbose("HazmatFlag After processing for Parent Container : " + oParentContainer.getIs_Hazmat());
            }
            if (!YFCObject.equals(sHazmatFlag, oParentContainer.getIs_Hazmat())) {
                oParentContainer.update();
                propagateHazmatToParentContainer(oParentContainer);
            }
        }
    }

    /**
     * For items that need tag capture on the shipment's node and buyer (using the buyer item when
     * one exists) and are always tag controlled, a first tag serial must carry every tag
     * identifier. When it has an Extn child, that child must carry every extended identifier.
     * Missing names are thrown in YDM00114 as empty attributes; when none are missing, the serial
     * is filled from the inventory tag record. A void shipment skips all checks.
     */
    public void validateTagInfo(YFSContext oEnv, YFCElement oContainerDetailElem, YFS_Shipment oShipment) {
        try {
            cat.beginTimer("validateTagInfo");
            if (YFCObject.isVoid(oShipment))
                return;
            boolean bThrow = false;
            java.util.List tagAttrNames = new ArrayList();
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oShipment.getEnterprise_Code(), oContainerDetailElem.getAttribute("ItemID"), oContainerDetailElem.getAttribute("ProductClass"), oContainerDetailElem.getAttribute("UnitOfMeasure"));
            // The 2 passed here is used as given by isTagCaptureRequired.
            if (!YFCObject.isVoid(oItem) && oItem.isTagCaptureRequired(2, oShipment.getShipnode_Key(), oShipment.getBuyer_Organization_Code())) {
                YFS_Item buyerItem = oItem.getBuyerItem(oShipment.getBuyer_Organization_Code());
                if (!YFCObject.isVoid(buyerItem))
                    oItem = buyerItem;
                // Only always-tag-controlled items require tag serials; other tag-capture items
                // pass.
                if (oItem.isItemAlwaysTagControlled()) {
                    YFCElement tagSerialList = oContainerDetailElem.getChildElement("ShipmentTagSerials");
                    if (YFCObject.isVoid(tagSerialList))
                        bThrow = true;
                    else {
                        YFCElement oneTagSerial = tagSerialList.getFirstChildElement();
                        if (YFCObject.isVoid(oneTagSerial)) {
                            bThrow = true;
                        } else {
                            // Attribute names are taken from the first tag serial only.
                            java.util.Set tagSerialAttrNames = oneTagSerial.getAttributes(true).keySet();
                            for (java.util.Iterator i = oItem.getInventoryTagAttributes().getTagIdentifiers().iterator(); i.hasNext();) {
                                String sTagAttrName = (String)i.next();
                                // Identifiers prefixed Extn_ are checked separately, against the
                                // Extn child.
                                if (sTagAttrName.startsWith("Extn_") || tagSerialAttrNames.contains(sTagAttrName))
                                    continue;
                                tagAttrNames.add(sTagAttrName);
                                bThrow = true;
                            }

                            if (!bThrow) {
                                // Extended identifiers are checked only when all plain ones are
                                // present and an Extn child exists.
                                YFCElement extnElem = oneTagSerial.getChildElement("Extn");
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
                            // Filling from inventory happens only when nothing is missing.
                            if (!bThrow) {
                                populateTagAttrsOnTagSerialElem(oEnv, oneTagSerial, oContainerDetailElem, oItem, oShipment);
                            }
                        }
                    }
                }
            }
            // Each missing identifier is added to the exception as an empty attribute named after
            // it.
            if (bThrow) {
                YFCException ex = new YFCException("YDM00114");
                ex.setAttribute("ItemID", oItem.getItem_Id());
                ex.setAttribute("TagControlFlag", oItem.getTag_Control_Flag());
                String sTagAttrName;
                for (java.util.Iterator i = tagAttrNames.iterator(); i.hasNext(); ex.setAttribute(sTagAttrName, ""))
                    sTagAttrName = (String)i.next();

                throw ex;
            }
        }
        finally {
            cat.endTimer("validateTagInfo");
        }
    }

    /**
     * Looks up the inventory item for the element's item in the enterprise's inventory
     * organization and finds the inventory tag record matching the serial's tag values. It then
     * copies that record's attributes, except InventoryTagKey, and its Extn attributes onto the
     * serial element. When any lookup finds nothing, the element is left as it is.
     */
    private void populateTagAttrsOnTagSerialElem(YFSContext oEnv, YFCElement oneTagSerial, YFCElement oContainderDetailElem, YFS_Item oItem, YFS_Shipment oShipment) {
        YFS_Inventory_Tag oInvTag = YFS_Inventory_Tag.newInstance();
        YFS_Inventory_Item oInvItem = null;
        String sInvItemKey = "";
        String sInvOrgCode = getInventoryOrganizationCode(oEnv, oShipment.getEnterprise_Code());
        oInvTag.readXML(oneTagSerial);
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

    /**
     * Passes at once when the shipment's load has its Is_Exp_Incl_In_Manifest flag set to Y; that
     * load is refreshed from the cache unless it is break bulk, in which case the container's own
     * load is used. Otherwise sErrorCode is thrown for a container inside a manifested container
     * that is not going to a break bulk load. With shipment-level integration, YDM00291 is thrown
     * when the load has manifested containers at origin or, without a load, when the shipment has
     * manifested containers and is not going break bulk.
     */
    public void validateManifestStartedForContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, String sErrorCode) {
        YFS_Shipment oShipment = oContainer.getShipment();
        YFS_Load oLoad = oContainer.getLoad();
        YFS_Load oTempLoad = null;
        boolean bIsContainerGoingToBBN = isContainerGoingToBBN(oEnv, oContainer, oShipment);
        if (oShipment != null) {
            oTempLoad = oShipment.getLoadFromLoadShipment();
            // A break bulk load from the shipment does not replace the container's own load.
            if (!YFCObject.isVoid(oTempLoad) && !YFCObject.equals(oTempLoad.getIs_Break_Bulk_Load(), "Y"))
                oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oTempLoad.getLoad_Key(), true);
            if (oLoad != null && YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(), "Y"))
                return;
        }
        // The break bulk check exempts containers bound for a break bulk load from the
        // manifested-parent rule.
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

    /**
     * True exactly when the shipment exists and has a break bulk load key.
     */
    private boolean isContainerGoingToBBN(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment) {
        if (!YFCObject.isVoid(oShipment) && !YFCObject.isVoid(oShipment.getBreakBulkLoadKey()))
            return true;
        else
            return false;
    }

    /**
     * Delegates to a new task execution helper on each call.
     */
    public void cancelAllPickTasksForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sLocation) {
        YDMTaskExecutionHelper oTaskExecutionHelper = new YDMTaskExecutionHelper();
        oTaskExecutionHelper.cancelAllPickTasksForShipment(oEnv, oShipment, sLocation);
    }

    /**
     * Same as above, passing whether in-progress tasks are to be completed.
     */
    public void cancelAllPickTasksForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sLocation, boolean bCompleteInprogressTasks) {
        YDMTaskExecutionHelper oTaskExecutionHelper = new YDMTaskExecutionHelper();
        oTaskExecutionHelper.cancelAllPickTasksForShipment(oEnv, oShipment, sLocation, bCompleteInprogressTasks);
    }

    /**
     * Collects the details of the container and, depth-first, of all nested child containers.
     */
    public java.util.List getContainerDetailsList(YFS_Shipment_Container oContainer) {
        java.util.List containerDetailList = new ArrayList();
        putContainerDetailsInList(containerDetailList, oContainer);
        return containerDetailList;
    }

    private void putContainerDetailsInList(java.util.List containerDetailList, YFS_Shipment_Container oContainer) {
        containerDetailList.addAll(oContainer.getContainerDetailList());
        YFS_Shipment_Container oChildContainer;
        if (cat.isDebugEnabled()) {
            cat.debug((new StringBuilder()).append("Child container list size:--").append(oContainer.getChildContainerCount()).toString());
        }
        // The loop's update clause recurses into each child right after it is read.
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
                // Only level S contributes; other levels and void levels are skipped.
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

    /**
     * True when the shipment has the RETSHIPLABEL special service, or when any detail's line has
     * return label level P.
     */
    public boolean isReturnLabelRequiredAtPackageLevel(YFS_Shipment_Container oContainer, java.util.List oContainerDetailsList) {
        boolean bReturnLabelRequiredForPackage = false;
        YFS_Shipment oShipment = oContainer.getShipment();
label0:
        {
            // A special service match breaks out of the labelled block, so the detail scan is
            // skipped.
            if (!YFCObject.isVoid(oShipment) && !YFCObject.isVoid(oShipment.getSpecial_Service_RefList())) {
                String sSpecialServicesCode;
                YFS_Special_Service_Ref oSpecialServiceRef;
                for (Iterator i = oShipment.getSpecial_Service_RefList().iterator(); i.hasNext(); ) {
                    oSpecialServiceRef = (YFS_Special_Service_Ref)i.next();
                    sSpecialServicesCode = oSpecialServiceRef.getSpecial_Services_Code();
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
                    if (!YFCObject.isVoid(oShipmentLine.getReturn_Shipping_Label_Level()) && oShipmentLine.getReturn_Shipping_Label_Level().equals("P")) {
                        bReturnLabelRequiredForPackage = true;
                        break;
                    }
                }

            }
        }
        return bReturnLabelRequiredForPackage;
    }

    /**
     * Returns the SCM from the Source child after massageInputElement; without a Source child it
     * is empty.
     */
    public String getSourceScm(YFSContext oEnv, YFCElement oContainerElem) {
        YFCElement oSourceElem = oContainerElem.getChildElement("Source");
        String sSourceContainerScm = "";
        if (oSourceElem != null) {
            com.pelmevel.shared.ydm.YDMContainerTypeHelper.getInstance().massageInputElement(oEnv, oSourceElem, false);
            sSourceContainerScm = oSourceElem.getAttribute("ContainerScm");
        }
        return sSourceContainerScm;
    }

    /**
     * When the container is identified only by ContainerNo, an SCM is generated for its type and
     * shipment, written on the element and saved through changeShipmentContainer. If ContainerScm
     * is still void afterwards, massageInputElement with true is asked to fill it.
     */
    public String getDestinationScm(YFSContext oEnv, YFCElement oContainerElem) {
        String sDestinationScm;
        // SCM generation happens only when ContainerScm, CaseId and PalletId are all void and
        // ContainerNo is given.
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
        // Fallback for any path that left the SCM void, including the case where generation
        // returned nothing.
        if (YFCObject.isVoid(sDestinationScm)) {
            com.pelmevel.shared.ydm.YDMContainerTypeHelper.getInstance().massageInputElement(oEnv, oContainerElem, true);
            sDestinationScm = oContainerElem.getAttribute("ContainerScm");
        }
        return sDestinationScm;
    }

    /**
     * The change call sends only container number, SCM and shipment key.
     */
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

    /**
     * generateSCM defaults node and enterprise from the shipment and produces one SCM, since
     * NumScmsRequested is not set here.
     */
    private YFCDocument callGenerateSCM(YFSContext oEnv, YFCElement oContainerElem) {
        YFCDocument oGenerateSCMDoc = YFCDocument.createDocument("generateSCM");
        YFCElement oGenerateSCMElement = oGenerateSCMDoc.getDocumentElement();
        oGenerateSCMElement.setAttribute("ContainerType", oContainerElem.getAttribute("ContainerType"));
        oGenerateSCMElement.setAttribute("ShipmentKey", oContainerElem.getAttribute("ShipmentKey"));
        return generateSCM(oEnv, oGenerateSCMDoc);
    }

    /**
     * A missing enterprise organization throws YCM0019 instead of returning null.
     */
    public String getInventoryOrganizationCode(YFSContext oEnv, String sEnterpriseCode) {
        YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sEnterpriseCode);
        if (oOrg == null)
            throw new YFCException("YCM0019");
        else
            return oOrg.getInventory_Organization_Code();
    }
}
