/*
 * Moves a shipment container, with the child containers found under it and their container details
 * and tag serials, from its current shipment to another shipment; it also offers helpers for
 * container lookups, single-item checks, load-level validation and marking a container received. A
 * move first refuses a source shipment that already belongs to a receipt. It then walks the
 * container tree once to fill three maps that every later step shares: container to detail list,
 * shipment line to summed quantity, and container detail to tag serial list. One changeShipment
 * call on the source deletes the containers and lowers line quantities, and a second call on the
 * target adds lines and rebuilds the containers from copied attributes with the source keys
 * removed.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no per-call state; the maps a move needs are created in
 * moveContainerToOtherShipment and passed down explicitly.
 */
public class YFSDeliveryBridge
{

    /**
     * Class-wide logger used for the debug traces in every step below.
     */
    public static YFCLogCategory _cat = YFCLogCategory.instance(YFSDeliveryBridge.class);

    /**
     * Entry point for a move; oContainer is the top container of the tree to move and oShipment is
     * the target. The receipt check must run before any map is filled or any shipment is changed,
     * so a refused move leaves both shipments untouched.
     */
    public static void moveContainerToOtherShipment(YFSContext oCtx, YFS_Shipment_Container oContainer, YFS_Shipment oShipment)
    {
        _cat.debug("<<<<<------ In moveContainerToOtherShipment ----->>>>>");

        if(isShipmentIncludedInReceipt(oCtx, oContainer.getShipment()))
            throw new YFCException("OMP10036");

        // Keyed by source shipment line; the value is the total quantity packed for that line
        // across all moved containers, as a Double.
        Map oShipmentLineQtyMap = new HashMap();
        // Keyed by container object; the value is that container's list of container details. It
        // is also the set of containers to delete and recreate.
        Map oContainerDtlMap = new HashMap();
        // Keyed by container detail object; the value is that detail's list of shipment tag
        // serials.
        Map oTagSerialMap = new HashMap();

        // Gathering has to finish before processing, because the deletes on the source need the
        // complete set of containers and the full summed quantities.
        populateRequiredInfo(oCtx, oContainer, oContainerDtlMap, oShipmentLineQtyMap, oTagSerialMap);
        processMovingContainer(oCtx, oContainer, oContainerDtlMap, oShipmentLineQtyMap, oTagSerialMap, oShipment);

    }

    /**
     * Returns true when findReceipt returns at least one receipt for this shipment, matched on
     * shipment key, document type and receiving node. The transaction id used for the lookup is
     * resolved from the shipment's document type for the RECEIPT and RECEIVE_RECEIPT identifiers.
     */
    private static boolean isShipmentIncludedInReceipt(YFSContext oCtx, YFS_Shipment oShipment)
    {

        YFCDocument inDoc = YFCDocument.createDocument("Receipt");
        YFCElement inDocElem = inDoc.getDocumentElement();
        inDocElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
        inDocElem.setAttribute("DocumentType", oShipment.getDocument_Type());
        inDocElem.setAttribute("ReceivingNode", oShipment.getReceiving_Node());

        String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, oShipment.getDocument_Type(), "RECEIPT", "RECEIVE_RECEIPT");

        List oReceiptList = YFSFindReceipt.getInstance().findReceipt(oCtx, inDoc, sTransactionId);
        if(oReceiptList.size() > 0)
            return true;

        return false;

    }

    /**
     * Recursively fills the three shared maps from oContainer and the containers below it. The
     * maps are mutated in place, so the same instances must be passed on every recursive call.
     * Each container found adds its own entry, and each detail adds its tag serial list even when
     * that list is empty.
     */
    private static void populateRequiredInfo(YFSContext oCtx, YFS_Shipment_Container oContainer, Map oContainerDtlMap, Map oShipmentLineQtyMap,
            Map oTagSerialMap)
    {
        _cat.debug("<<<<<<----- In populateRequiredInfo ------>>>>>");

        List oContainerDetailsList = oContainer.getContainerDetailList();
        // The container object itself is the key, so the same container reached twice would
        // overwrite its earlier entry instead of being listed twice.
        oContainerDtlMap.put(oContainer, oContainerDetailsList);

        for(int i = 0; i < oContainerDetailsList.size(); i++)
        {
            YFS_Container_Details oContainerDtl = (YFS_Container_Details)oContainerDetailsList.get(i);
            oTagSerialMap.put(oContainerDtl, oContainerDtl.getShipmentTagSerialList());
            YFS_Shipment_Line oShipmentLine = oContainerDtl.getShipmentLine();
            // Sums quantities per shipment line. Example: details of 3 and 2 for line L1 in the
            // top container and 4 for L1 in a child container give L1 a total of 9.
            if(oShipmentLineQtyMap.containsKey(oShipmentLine))
            {
                double dAddQty = oContainerDtl.getQuantity();
                Double oTempQty = (Double)oShipmentLineQtyMap.get(oShipmentLine);
                double dTempQty = oTempQty.doubleValue();
                oShipmentLineQtyMap.put(oShipmentLine, new Double(dTempQty + dAddQty));
            } else
            {
                oShipmentLineQtyMap.put(oShipmentLine, new Double(oContainerDtl.getQuantity()));
            }
        }

        // Children are looked up only when the container says it has other containers. The lookup
        // finds containers whose parent number is this container's number within the same shipment
        // and passes IsReceived N. Recursing into each child collects grandchildren as well.
        if(YFCObject.equals(oContainer.getHas_Other_Containers(), "Y"))
        {
            // The shipment argument is null, so getShipmentContainers queries the database instead
            // of filtering an in-memory list.
            List oShipmentContainerList = getShipmentContainers(oCtx, oContainer.getContainer_No(), null, null, oContainer.getShipment_Key(), "N", null);
            for(int i = 0; i < oShipmentContainerList.size(); i++)
            {
                YFS_Shipment_Container oTempContainer = (YFS_Shipment_Container)oShipmentContainerList.get(i);
                populateRequiredInfo(oCtx, oTempContainer, oContainerDtlMap, oShipmentLineQtyMap, oTagSerialMap);
            }

        }

    }

    /**
     * Runs the source-side removal first, then builds one target Shipment element that carries
     * both the new lines and the recreated containers. The line element is only filled here;
     * addContainer sends it.
     */
    private static void processMovingContainer(YFSContext oCtx, YFS_Shipment_Container oContainer, Map oContainerDtlMap, Map oShipmentLineQtyMap, Map oTagSerialMap,
            YFS_Shipment oShipment)
    {
        _cat.debug("<<<<<<----- In processMovingContainer ------>>>>>");

        oContainer.getShipment();
        handleShipmentAdjustment(oCtx, oContainerDtlMap, oShipmentLineQtyMap, oContainer.getShipment_Key());
        // The target element is keyed by the target shipment; addShipmentLines and addContainer
        // each append their own child section to it.
        YFCElement shipmentElem = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale()).getDocumentElement();
        shipmentElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
        addShipmentLines(oCtx, oShipmentLineQtyMap, oShipment, shipmentElem);
        addContainer(oCtx, oContainer, oContainerDtlMap, oShipmentLineQtyMap, oTagSerialMap, oShipment, shipmentElem);
    }

    /**
     * Builds one Shipment change on sShipmentKey with a Delete action for each container detail in
     * oContainerDtlMap. Containers with no details still get a Container element but no details
     * section. changeShipment is called only when at least one detail was added, so a map holding
     * only empty containers causes no call.
     */
    private static void removeContainerDetailsFromShipment(YFSContext oCtx, Map oContainerDtlMap, String sShipmentKey)
    {
        _cat.debug("<<<<<<----- In removeContainerDetails ------>>>>>");

        YFCElement shipmentElem = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale()).getDocumentElement();
        shipmentElem.setAttribute("ShipmentKey", sShipmentKey);
        YFCElement containersElem = shipmentElem.createChild("Containers");
        boolean bCallShipmentUpdate = false;
        for(Iterator i = oContainerDtlMap.keySet().iterator(); i.hasNext();)
        {
            YFCElement containerElem = containersElem.createChild("Container");
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container)i.next();
            containerElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
            List oContainerDtlList = (List)oContainerDtlMap.get(oContainer);
            YFCElement containerDtlsElem = null;
            if(oContainerDtlList.size() > 0)
                containerDtlsElem = containerElem.createChild("ContainerDetails");
            for(int j = 0; j < oContainerDtlList.size(); j++)
            {
                bCallShipmentUpdate = true;
                YFCElement containerDtlElem = containerDtlsElem.createChild("ContainerDetail");
                YFS_Container_Details oContainerDtl = (YFS_Container_Details)oContainerDtlList.get(j);
                containerDtlElem.setAttribute("ContainerDetailsKey", oContainerDtl.getContainer_Details_Key());
                containerDtlElem.setAttribute("Action", "Delete");
            }

        }

        if(bCallShipmentUpdate)
        {
            _cat.debug("Remove Container Details " + shipmentElem);
            YDMFactory.getInstance().getShipmentManager().changeShipment(oCtx, shipmentElem.getOwnerDocument(), false);
        }
    }

    /**
     * Sends the container deletes and the line quantity reductions for the source shipment
     * together in one changeShipment call, so both changes are in one input document.
     */
    private static void handleShipmentAdjustment(YFSContext oCtx, Map oContainerDtlMap, Map oShipmentLineQtyMap, String sShipmentKey)
    {
        _cat.debug("<<<<<<----- In handleShipmentAdjustment ------>>>>>");

        YFCElement shipmentElem = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale()).getDocumentElement();
        shipmentElem.setAttribute("ShipmentKey", sShipmentKey);
        removeContainersFromShipment(oCtx, oContainerDtlMap, shipmentElem);
        adjustShipmentLines(oCtx, oShipmentLineQtyMap, shipmentElem);
        _cat.debug("In handling Shipment Adjustment " + shipmentElem);
        YDMFactory.getInstance().getShipmentManager().changeShipment(oCtx, shipmentElem.getOwnerDocument(), false);
    }

    /**
     * Appends a Containers section with a Delete action for every container that is a key of the
     * map, including the nested children gathered earlier.
     */
    private static void removeContainersFromShipment(YFSContext oCtx, Map oContainerDtlMap, YFCElement shipmentElem)
    {
        _cat.debug("<<<<<<----- In removeContainersFromShipment ------>>>>>");

        YFCElement containersElem = shipmentElem.createChild("Containers");
        for(Iterator i = oContainerDtlMap.keySet().iterator(); i.hasNext();)
        {
            YFCElement containerElem = containersElem.createChild("Container");
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container)i.next();
            containerElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
            containerElem.setAttribute("Action", "Delete");
        }

    }

    /**
     * Writes, for each affected source line, its new quantity: the line's current quantity minus
     * the total being moved. Example: a line of 10 with 9 moved is sent with quantity 1. The line
     * is identified by both its key and its number.
     */
    private static void adjustShipmentLines(YFSContext oCtx, Map oShipmentLineQtyMap, YFCElement shipmentElem)
    {
        _cat.debug("<<<<<<----- In adjustShipmentLines ------>>>>>");

        YFCElement shipmentLinesElem = shipmentElem.createChild("ShipmentLines");
        for(Iterator i = oShipmentLineQtyMap.keySet().iterator(); i.hasNext();)
        {
            YFCElement shipmentLineElem = shipmentLinesElem.createChild("ShipmentLine");
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)i.next();
            Double oToRemoveQty = (Double)oShipmentLineQtyMap.get(oShipmentLine);
            double dPreviousQty = oShipmentLine.getQuantity();
            double dNewQty = dPreviousQty - oToRemoveQty.doubleValue();
            _cat.debug("New ShipmentLine and Qty : " + oShipmentLine.getShipment_Line_No() + " : " + dNewQty);
            shipmentLineElem.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
            shipmentLineElem.setAttribute("ShipmentLineNo", oShipmentLine.getShipment_Line_No());
            shipmentLineElem.setAttribute("Quantity", dNewQty);
        }

    }

    /**
     * Fills the target element's ShipmentLines section, one entry per moved source line, but does
     * not call changeShipment; the section is sent with the containers by addContainer. A moved
     * line that matches an existing target line on order, release, prime line, sub line and
     * requested tag gets the target line's quantity added to it.
     */
    private static void addShipmentLines(YFSContext oCtx, Map oShipmentLineQtyMap, YFS_Shipment oShipment, YFCElement shipmentElem)
    {
        _cat.debug("<<<<<<----- In addShipmentLines ------>>>>>");

        // Index of the target shipment's existing lines by business key, because line keys differ
        // between shipments and cannot be used to match them.
        Map oShipmentLineMap = new HashMap();
        List oShipmentLineList = oShipment.getShipmentLineList();
        for(int i = 0; i < oShipmentLineList.size(); i++)
        {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oShipmentLineList.get(i);
            oShipmentLineMap.put(getUniqueKeyForShipmentLine(oShipmentLine), oShipmentLine);
        }

        YFCElement shipmentLinesElem = shipmentElem.createChild("ShipmentLines");
        for(Iterator i = oShipmentLineQtyMap.keySet().iterator(); i.hasNext();)
        {
            YFCElement shipmentLineElem = shipmentLinesElem.createChild("ShipmentLine");
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)i.next();
            Double oNewQty = (Double)oShipmentLineQtyMap.get(oShipmentLine);
            double dNewQty = oNewQty.doubleValue();
            String sKey = getUniqueKeyForShipmentLine(oShipmentLine);
            if(oShipmentLineMap.containsKey(sKey))
            {
                YFS_Shipment_Line oTempShipmentLine = (YFS_Shipment_Line)oShipmentLineMap.get(sKey);
                // Example: 9 moved onto a matching target line that already holds 5 gives a
                // quantity of 14 on the element.
                dNewQty += oTempShipmentLine.getQuantity();
            }
            // The template lists every shipment line attribute except the audit, lock and Action
            // fields, so getXML copies only the line's business data.
            YFCDocument tempDoc = YFCDocument.createDocument("ShipmentLine");
            YFCElement shipmentLineTemplate = tempDoc.getDocumentElement();
            getShipmentLineTemplate(shipmentLineTemplate);
            shipmentLineElem.setAttributes(oShipmentLine.getXML(tempDoc, shipmentLineTemplate).getAttributes(false));
            // Set after the attribute copy so that it overrides the quantity copied from the
            // source line.
            shipmentLineElem.setDoubleAttribute("Quantity", dNewQty);
            // Source key and number are removed so the element carries nothing that ties it to a
            // source shipment line.
            shipmentLineElem.removeAttribute("ShipmentLineKey");
            shipmentLineElem.removeAttribute("ShipmentLineNo");
        }

        _cat.debug("In add Shipment Lines : " + shipmentElem);
    }

    /**
     * Recreates every gathered container on the target shipment with action Create, nesting its
     * details and their tag serials, then sends the whole target element, lines included, in one
     * changeShipment call. Each copy drops its source keys and is tied instead to the target
     * shipment key, to its container by ContainerNo, and to its line by the line's copied
     * attributes.
     */
    private static void addContainer(YFSContext oCtx, YFS_Shipment_Container oContainer, Map oContainerDtlMap, Map oShipmentLineQtyMap, Map oTagSerialMap,
            YFS_Shipment oShipment, YFCElement shipmentElem)
    {
        _cat.debug("<<<<<<----- In addContainer ------>>>>>");

        YFCElement containersElem = shipmentElem.createChild("Containers");
        // Clears the parent container number of the top container in memory before its attributes
        // are copied, so the recreated top container does not carry the parent it had on the
        // source shipment. Child containers keep their parent numbers, which keeps the nesting
        // inside the moved tree.
        oContainer.setParent_Container_No(null);
        String sShipmentKey = oShipment.getShipment_Key();
        // Each template is built once here and reused for every container, detail and serial in
        // the loops below.
        YFCElement shipmentLineTemplate = YFCDocument.createDocument("ShipmentLine").getDocumentElement();
        getShipmentLineTemplate(shipmentLineTemplate);
        YFCElement containerTemplate = YFCDocument.createDocument("Container").getDocumentElement();
        getContainerTemplate(containerTemplate);
        YFCElement containerDetailsTemplate = YFCDocument.createDocument("ContainerDetail").getDocumentElement();
        getContainerDetailsTemplate(containerDetailsTemplate);
        YFCElement shipmentTagSerialTemplate = YFCDocument.createDocument("ShipmentTagSerial").getDocumentElement();
        getShipmentTagSerialTemplate(shipmentTagSerialTemplate);

        // Iteration follows HashMap key order, so the order of the Container elements is not tied
        // to the tree order.
        for(Iterator i = oContainerDtlMap.keySet().iterator(); i.hasNext();)
        {
            YFS_Shipment_Container oTmpContainer = (YFS_Shipment_Container)i.next();
            YFCElement containerElem = containersElem.createChild("Container");
            // A single scratch document serves as the owner for all getXML calls on this container
            // and its details and serials; only their attributes are copied into the input
            // element.
            YFCDocument tDoc = YFCDocument.createDocument();
            containerElem.setAttributes(oTmpContainer.getXML(tDoc, containerTemplate).getAttributes(false));
            String sContainerNo = oTmpContainer.getContainer_No();
            containerElem.removeAttribute("ShipmentContainerKey");
            containerElem.setAttribute("ShipmentKey", sShipmentKey);
            containerElem.setAttribute("Action", "Create");
            List oContainerDetailsList = (List)oContainerDtlMap.get(oTmpContainer);
            YFCElement containerDetailsElem = null;
            // The details section is created only for a non-empty list; the inner loop runs only
            // then, so the element is never null when a detail is appended.
            if(oContainerDetailsList.size() > 0)
            {
                containerDetailsElem = containerElem.createChild("ContainerDetails");
            }
            for(int j = 0; j < oContainerDetailsList.size(); j++)
            {
                YFS_Container_Details oTempContainerDetails = (YFS_Container_Details)oContainerDetailsList.get(j);
                YFCElement containerDetailElem = containerDetailsElem.createChild("ContainerDetail");
                containerDetailElem.setAttributes(oTempContainerDetails.getXML(tDoc, containerDetailsTemplate).getAttributes(false));
                containerDetailElem.removeAttribute("ContainerDetailsKey");
                containerDetailElem.removeAttribute("ShipmentContainerKey");
                containerDetailElem.removeAttribute("ShipmentLineKey");
                containerDetailElem.setAttribute("ShipmentKey", sShipmentKey);
                // Nested Container and ShipmentLine children stand in for the removed
                // ShipmentContainerKey and ShipmentLineKey, linking the new detail by container
                // number and by line attributes.
                containerDetailElem.createChild("Container").setAttribute("ContainerNo", sContainerNo);
                YFCElement shipmentLineElem = containerDetailElem.createChild("ShipmentLine");
                shipmentLineElem.setAttributes(oTempContainerDetails.getShipmentLine().getXML(tDoc, shipmentLineTemplate).getAttributes(false));
                shipmentLineElem.removeAttribute("ShipmentKey");
                shipmentLineElem.removeAttribute("ShipmentLineKey");
                shipmentLineElem.removeAttribute("ShipmentLineNo");
                // Every detail gathered by populateRequiredInfo has an entry here, possibly an
                // empty list, so for a move this check passes for each detail.
                if(oTagSerialMap.containsKey(oTempContainerDetails))
                {
                    List oShipmentTagSerialList = (List)oTagSerialMap.get(oTempContainerDetails);
                    YFCElement shipmentTagSerialsElem = null;
                    if(oShipmentTagSerialList.size() > 0)
                        shipmentTagSerialsElem = containerDetailElem.createChild("ShipmentTagSerials");
                    for(int k = 0; k < oShipmentTagSerialList.size(); k++)
                    {
                        YFS_Shipment_Tag_Serial oTempShipmentTagSerial = (YFS_Shipment_Tag_Serial)oShipmentTagSerialList.get(k);
                        YFCElement shipmentTagSerialElem = shipmentTagSerialsElem.createChild("ShipmentTagSerial");
                        shipmentTagSerialElem.setAttributes(oTempShipmentTagSerial.getXML(tDoc, shipmentTagSerialTemplate).getAttributes(false));
                        // Source keys are removed so the serial is stored as a new record under
                        // the new detail.
                        shipmentTagSerialElem.removeAttribute("ShipmentTagSerialKey");
                        shipmentTagSerialElem.removeAttribute("ContainerDetailKey");
                        shipmentTagSerialElem.removeAttribute("ShipmentLineKey");
                    }

                }
            }

        }

        _cat.debug("Adding Container Input Element is : " + shipmentElem);
        YDMFactory.getInstance().getShipmentManager().changeShipment(oCtx, shipmentElem.getOwnerDocument(), false);
    }

    /**
     * Business key of a shipment line built by prepareKey from order number, release number, prime
     * line number, sub line number and requested tag. The numeric parts are turned into decimal
     * strings first.
     */
    private static String getUniqueKeyForShipmentLine(YFS_Shipment_Line oShipmentLine)
    {
        return YFSSuperReceiptManager.prepareKey(oShipmentLine.getOrder_No(), Long.toString(oShipmentLine.getRelease_No()),
                Long.toString(oShipmentLine.getPrime_Line_No()), Long.toString(oShipmentLine.getSub_Line_No()), oShipmentLine.getRequested_Tag_No());
    }

    /**
     * Returns containers matching the given criteria in one of two modes. When oShipment is not
     * void, it filters that shipment's in-memory container list: each void criterion matches
     * anything, and sShipmentKey is not used. Otherwise it queries the database with all five
     * criteria, sShipmentKey included.
     */
    public static List getShipmentContainers(YFSContext oCtx, String sParentContainerNo, String sContainerScm, String sContainerType, String sShipmentKey,
            String sIsReceived, YFS_Shipment oShipment)
    {

        List oContainerList = null;

        if(!YFCObject.isVoid(oShipment))
        {
            _cat.debug("<<<<<----- Getting Shipment Containers From Shipment Object ----->>>>>");
            oContainerList = new ArrayList();
            List oTempContainerList = oShipment.getContainerList();
            for(int i = 0; i < oTempContainerList.size(); i++)
            {
                YFS_Shipment_Container oContainer = (YFS_Shipment_Container)oTempContainerList.get(i);
                // A container is kept only when every non-void criterion equals its field.
                // Example: parent C1 with IsReceived N keeps a child of C1 that is not yet
                // received and drops one marked Y.
                if((YFCObject.isVoid(sParentContainerNo) || YFCObject.equals(sParentContainerNo, oContainer.getParent_Container_No()))
                        && (YFCObject.isVoid(sContainerScm) || YFCObject.equals(sContainerScm, oContainer.getContainer_Scm()))
                        && (YFCObject.isVoid(sContainerType) || YFCObject.equals(sContainerType, oContainer.getContainer_Type()))
                        && (YFCObject.isVoid(sIsReceived) || YFCObject.equals(sIsReceived, oContainer.getIs_Received())))
                {
                    oContainerList.add(oContainer);
                }
            }
            return oContainerList;
        }

        _cat.debug("<<<<<----- Getting Shipment Containers From Database ----->>>>>");

        YFCElement queryElem = YFCDocument.createDocument("Container").getDocumentElement();
        queryElem.setAttribute("ParentContainerNo", sParentContainerNo);
        queryElem.setAttribute("ContainerScm", sContainerScm);
        queryElem.setAttribute("ContainerType", sContainerType);
        queryElem.setAttribute("ShipmentKey", sShipmentKey);
        queryElem.setAttribute("IsReceived", sIsReceived);

        PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
        sWhereClause.appendQueryBuilder(YFS_Shipment_ContainerDBHome.getInstance().getWhereClausePS(queryElem));
        // Integer.MAX_VALUE as the record limit lets the query return every matching row.
        oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oCtx, sWhereClause, Integer.MAX_VALUE);
        return oContainerList;
    }

    /**
     * Fills the given element with an empty attribute for each shipment line XML attribute, then
     * removes the lock, audit timestamp, user, program and Action attributes. The result is used
     * as a getXML template so that copies carry business fields only. A void element is left
     * unchanged.
     */
    public static void getShipmentLineTemplate(YFCElement template)
    {
        if(YFCObject.isVoid(template))
            return;
        for(Iterator i = YFS_Shipment_Line.getXMLAttributeNames().iterator(); i.hasNext();)
        {
            String sName = (String)i.next();
            template.setAttribute(sName, "");
        }

        template.removeAttribute("Lockid");
        template.removeAttribute("Createts");
        template.removeAttribute("Modifyts");
        template.removeAttribute("Createuserid");
        template.removeAttribute("Modifyuserid");
        template.removeAttribute("Createprogid");
        template.removeAttribute("Modifyprogid");
        template.removeAttribute("Action");
        _cat.debug("Shipment Line Template: \n" + template);
    }

    /**
     * Same template construction as for shipment lines, using the container's XML attribute names.
     */
    public static void getContainerTemplate(YFCElement template)
    {
        if(YFCObject.isVoid(template))
            return;
        for(Iterator i = YFS_Shipment_Container.getXMLAttributeNames().iterator(); i.hasNext();)
        {
            String sName = (String)i.next();
            template.setAttribute(sName, "");
        }

        template.removeAttribute("Lockid");
        template.removeAttribute("Createts");
        template.removeAttribute("Modifyts");
        template.removeAttribute("Createuserid");
        template.removeAttribute("Modifyuserid");
        template.removeAttribute("Createprogid");
        template.removeAttribute("Modifyprogid");
        template.removeAttribute("Action");
        _cat.debug("Container Template: \n" + template);
    }

    /**
     * Same template construction as for shipment lines, using the container detail's XML attribute
     * names.
     */
    public static void getContainerDetailsTemplate(YFCElement template)
    {
        if(YFCObject.isVoid(template))
            return;
        for(Iterator i = YFS_Container_Details.getXMLAttributeNames().iterator(); i.hasNext();)
        {
            String sName = (String)i.next();
            template.setAttribute(sName, "");
        }

        template.removeAttribute("Lockid");
        template.removeAttribute("Createts");
        template.removeAttribute("Modifyts");
        template.removeAttribute("Createuserid");
        template.removeAttribute("Modifyuserid");
        template.removeAttribute("Createprogid");
        template.removeAttribute("Modifyprogid");
        template.removeAttribute("Action");
        _cat.debug("Container Details Template: \n" + template);
    }

    /**
     * Same template construction as for shipment lines, using the shipment tag serial's XML
     * attribute names.
     */
    public static void getShipmentTagSerialTemplate(YFCElement template)
    {
        if(YFCObject.isVoid(template))
            return;
        for(Iterator i = YFS_Shipment_Tag_Serial.getXMLAttributeNames().iterator(); i.hasNext();)
        {
            String sName = (String)i.next();
            template.setAttribute(sName, "");
        }

        template.removeAttribute("Lockid");
        template.removeAttribute("Createts");
        template.removeAttribute("Modifyts");
        template.removeAttribute("Createuserid");
        template.removeAttribute("Modifyuserid");
        template.removeAttribute("Createprogid");
        template.removeAttribute("Modifyprogid");
        template.removeAttribute("Action");
        _cat.debug("Shipment Tag Serial Template: \n" + template);
    }

    /**
     * Returns a shipment line when every container detail in this container and its nested
     * children refers to the same item, unit of measure and product class, and returns null
     * otherwise. The search starts with no item key and no line.
     */
    public static YFS_Shipment_Line getLineIfSingleSKUContainer(YFSContext oCtx, YFS_Shipment_Container oContainer)
    {
        _cat.debug("<<<<<<<<<------ In getLineIfSingleSKUContainer -------->>>>>>>>");
        String sItemKey = null;
        YFS_Shipment_Line oShipmentLine = null;
        return processContainerForLine(oCtx, oContainer, sItemKey, oShipmentLine);
    }

    /**
     * Recursive worker. sItemKey holds the item, UOM and product class key seen so far, and
     * oShipmentLine holds the last line examined. The first detail only sets the key; each later
     * detail is compared with it, and a mismatch returns null at once. A container with no details
     * returns the line it was given, which is null for a top container without details or
     * children.
     */
    private static YFS_Shipment_Line processContainerForLine(YFSContext oCtx, YFS_Shipment_Container oContainer, String sItemKey, YFS_Shipment_Line oShipmentLine)
    {
        _cat.debug("<<<<<<<<<------ In processContainerForLine -------->>>>>>>>");
        boolean bContinue = true;
        List oContainerDetailList = oContainer.getContainerDetailList();
        for(int i = 0; i < oContainerDetailList.size(); i++)
        {
            YFS_Container_Details oContainerDtl = (YFS_Container_Details)oContainerDetailList.get(i);
            oShipmentLine = oContainerDtl.getShipmentLine();
            if(YFCObject.isVoid(sItemKey))
            {
                // The last two key parts are empty because only item, UOM and product class decide
                // whether the container holds a single SKU.
                sItemKey = YFSSuperReceiptManager.prepareKey(oShipmentLine.getItem_Id(), oShipmentLine.getUom(), oShipmentLine.getProduct_Class(), "", "");
                continue;
            }
            String sTempKey = YFSSuperReceiptManager.prepareKey(oShipmentLine.getItem_Id(), oShipmentLine.getUom(), oShipmentLine.getProduct_Class(), "", "");
            if(!YFCObject.equals(sItemKey, sTempKey))
            {
                oShipmentLine = null;
                bContinue = false;
                break;
            }
        }

        if(!bContinue)
            return oShipmentLine;
        if(YFCObject.equals(oContainer.getHas_Other_Containers(), "Y"))
        {
            // Passing the container's shipment object makes getShipmentContainers filter the
            // in-memory container list, with no IsReceived filter, so all children are checked.
            List oContainerList = getShipmentContainers(oCtx, oContainer.getContainer_No(), null, null, oContainer.getShipment_Key(), null, oContainer.getShipment());
            for(int i = 0; i < oContainerList.size(); i++)
            {
                // Strings are passed by value, so a key found inside the recursive call is not
                // seen here. It is rebuilt from the returned line when this level had no details
                // to set it.
                oShipmentLine = processContainerForLine(oCtx, (YFS_Shipment_Container)oContainerList.get(i), sItemKey, oShipmentLine);
                // A void result from any child means a mixed item or an empty subtree, and it ends
                // the whole search with null.
                if(YFCObject.isVoid(oShipmentLine))
                    return oShipmentLine;
                if(YFCObject.isVoid(sItemKey))
                    sItemKey = YFSSuperReceiptManager.prepareKey(oShipmentLine.getItem_Id(), oShipmentLine.getUom(), oShipmentLine.getProduct_Class(), "", "");
            }

            return oShipmentLine;
        } else
        {
            return oShipmentLine;
        }
    }

    /**
     * Throws OMP11023 when some container with this SCM and container type has no shipment key but
     * does have a load key. One matching row is enough, so the query is limited to one record.
     */
    public static void validateForLoadLevelContainer(YFSContext oCtx, String sContainerScm, String sContainerType)
    {
        _cat.debug(" <<<<<------------- validateForLoadLevelContainer ------->>>>");
        YFCElement queryElem = YFCDocument.createDocument(YFS_Shipment_ContainerDBHome.getInstance().getXMLName()).getDocumentElement();
        queryElem.setAttribute("ContainerScm", sContainerScm);
        queryElem.setAttribute("ContainerType", sContainerType);
        queryElem.setAttribute("ShipmentKeyQryType", "VOID");
        queryElem.setAttribute("LoadKeyQryType", "NOTVOID");
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
        sWhereClause.appendQueryBuilder(YFS_Shipment_ContainerDBHome.getInstance().getWhereClausePS(queryElem));
        List oLoadLevelContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oCtx, sWhereClause, 1);
        if(oLoadLevelContainerList.size() > 0)
        {
            YFCException yex = new YFCException("OMP11023");
            // The attribute name is built from the type. Example: type Pallet gives an attribute
            // named PalletId that holds the SCM. The found container's load key is attached as
            // well.
            yex.setAttribute(sContainerType + "Id", sContainerScm);
            yex.setAttribute("LoadKey", ((YFS_Shipment_Container)oLoadLevelContainerList.get(0)).getLoad_Key());
            throw yex;
        }
    }

    /**
     * Sets the received flag to Y on the given container object and persists it through update.
     * The change is written through update, not through changeShipment.
     */
    public static void markContainerReceived(YFSContext oEnv, YFS_Shipment_Container oContainer)
    {
        oContainer.setIs_Received("Y");
        oContainer.update();
    }

}
