/*
 * Cancels a requested quantity of one order line from its open shipments (those with
 * SHIPMENT_CONFIRM_UPDATES_DONE = 'N'), scoped to the order release and, outside the kit flow, the
 * schedule's requested tag number. cancelShipmentLines checks the ship node's real-time
 * integration flag, then processCancelShipmentLines resets the instance fields and selects
 * quantity in a fixed order: uncontainerized line quantity in several task-based tiers, then whole
 * containers in three packing tiers. Each tier stops once dQtyCancelled reaches dQtyToCancel. Only
 * after selection does the code delete the chosen containers and send one changeShipment per
 * shipment with events suppressed. raiseEventsForQtyCancelledShipments later raises those events
 * through the stored change-shipment objects.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMShipmentLinesCanceller;
import com.pelmevel.shared.ydm.struct.YDMSortShipmentLineForCancelOrUnScheduleOrderStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ydm.business.pack.YDMChangeShipmentContainer;
import com.pelmevel.ydm.business.pack.YDMRemoveFromContainer;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All selection results live in instance fields, not in locals or return values. The
 * database-update methods and the event method read what the selection methods left there, so the
 * methods share this state in a set order.
 */
public class YDMShipmentLinesCancellerImpl implements YDMShipmentLinesCanceller{

    private static YFCLogCategory _cat = YFCLogCategory.instance(YDMShipmentLinesCancellerImpl.class.getName());
    /**
     * Target set on each processCancelShipmentLines call. Every selection loop compares
     * dQtyCancelled against it to decide whether to stop.
     */
    private double dQtyToCancel = 0;
    /**
     * Running total in order-line units. Only non-component lines add to it, so component quantity
     * counts only after updateKitForComponentLineQty turns it into whole kits on the parent line.
     */
    private double dQtyCancelled = 0;

    /**
     * The inner map's values are LineQtyStruct objects. Both maps are HashMaps, so the order in
     * which shipments are changed and lines are written into the changeShipment input is not
     * defined.
     */
    private Map oShipmentLineQtyMap = new HashMap();   //Key is shipment key, value is Map which has shipment line key and qty

    private YFS_Order_Line oOrderLine = null;
    /**
     * The order line key, the release key and the tag number below scope every shipment line and
     * container query built in this class. An empty release key or tag number changes or drops
     * that filter.
     */
    private String sOrderLineKey = "";
    private String sOrderReleaseKey = "";
    private String sReqTagNumber = "";

    /**
     * A container is added once for each shipment line it gave quantity to, so it can appear more
     * than once. getCancellingContainerKeyMap collapses the entries by container key.
     */
    private List oContainerToCancelList = new ArrayList();

    /**
     * Maps a shipment key to the shipment line instances seen so far for it. The container step
     * reads these lines to find the quantity each container holds, so the line steps must run
     * first.
     */
    private Map oShipmentLineMap = new HashMap();

    /**
     * Shipments that cancelQtyFromShipments processed in the latest run, including those where
     * only over-ship quantity was involved.
     */
    private List oCancelledFromShipmentList = new ArrayList();

    /**
     * Checked by shipment key in loadComponentLines before a database select is done.
     */
    private Map oTempShipmentMap = new HashMap();

    /**
     * Holds the quantity queued for cancellation on one shipment line, together with the line
     * instance. cancelQtyFromShipments reads the instance for the quantity, over-ship and kit
     * data.
     */
    class LineQtyStruct{
        double dLineQtyToCancel = 0;
        YFS_Shipment_Line oShipmentLine = null;
    }

    /**
     * Kit parent and component line instances loaded in the kit flow. updateShipmentLineMap swaps
     * later query results for these instances so the KitParentLine attribute set on them is kept.
     */
    private List oKitComponentList = new ArrayList();

    public YDMShipmentLinesCancellerImpl() {
    }

    /**
     * Returns the quantity selected for cancellation, which can be below the request. It returns 0
     * when the release status is void or the node is not real-time integrated, and in those cases
     * no field is reset.
     */
    public double cancelShipmentLines(YFSContext oEnv,
                                      YFS_Order_Release_Status oReleaseStatus,
                                      double dQtyToCancel) {

        if(YFCObject.isVoid(oReleaseStatus)) {
            _cat.debug("OrderRelease Status is void");
            return 0;
        }

        String sShipNodeKey = "";

        //Ship node comes from the release if there is one, else from the order line
        if (!YFCObject.isVoid(oReleaseStatus.getOrder_Release_Key())) {
            sShipNodeKey = oReleaseStatus.getOrderRelease().getShipnode_Key();
        }
        else {
            sShipNodeKey = oReleaseStatus.getOrderLine().getShipnode_Key();
        }

        // When no node key is found, or the node cannot be loaded, the integration check is
        // skipped and processing goes on.
        if (!YFCObject.isVoid(sShipNodeKey)) {

            YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, sShipNodeKey);
            if (!YFCObject.isVoid(oShipNode)) {

                boolean isNodeIntegrated = false;
                // Only the exact value "Y" counts as integrated. Any other value, including a void
                // one, makes the method return 0.
                isNodeIntegrated = YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y");

                if (!isNodeIntegrated) {
                    _cat.debug("Not an nWMS node");
                    return 0;
                }
            }
        }

        return processCancelShipmentLines(oEnv,
                                           oReleaseStatus,
                                           dQtyToCancel);
    }

    /**
     * Resets all selection state, runs the kit or non-kit selection, then applies the result to
     * the database. A non-positive quantity returns before the reset, so an earlier run's shipment
     * list stays readable.
     */
    private double processCancelShipmentLines(YFSContext oEnv,
                                               YFS_Order_Release_Status oReleaseStatus,
                                               double dQtyToCancel) {

        if(dQtyToCancel <= 0){
            _cat.debug("Qty to cancel is <= 0");
            return 0;
        }

        // Every collection is replaced rather than cleared. Lists handed out by
        // getQtyCancelledShipments before this call keep their old contents.
        this.dQtyToCancel = dQtyToCancel;
        this.dQtyCancelled = 0;
        oShipmentLineQtyMap = new HashMap();
        oContainerToCancelList = new ArrayList();
        oShipmentLineMap = new HashMap();
        oCancelledFromShipmentList = new ArrayList();
        oTempShipmentMap = new HashMap();
        oKitComponentList = new ArrayList();

        oOrderLine = oReleaseStatus.getOrderLine();
        sOrderLineKey = oReleaseStatus.getOrder_Line_Key();
        sOrderReleaseKey = oReleaseStatus.getOrder_Release_Key();
        // Cleared here and set only in the non-kit branch, so kit-flow queries never filter on
        // requested tag number.
        sReqTagNumber = "";

        // An order line whose kit code equals "LK" takes the kit path. Every other value takes the
        // plain line path.
        if (YFCObject.equals(oOrderLine.getKit_Code(), "LK")) {

            /*
             * Kit Flow
             */

            handleKitShipmentLinesCancellation(oEnv);
            // Must run before the database updates. It discards shipments where component quantity
            // never added up to a whole kit on a parent line, together with their containers.
            removeShipmentsAndContainersDontAddUptoKitQty();
        }
        else {

            /*
             * Non-Kit Flow
             */

            sReqTagNumber = oReleaseStatus.getSchedule().getTag_Number();
            // The tag number must be set before this call because every query built from here on
            // reads sReqTagNumber.
            handleShipmentLinesCancellation(oEnv);
        }

        // Selection touches only in-memory maps and lists. Database changes start only here.
        doRealUpdatesOnShipmentsForRemovingQty(oEnv);
        return dQtyCancelled;
    }

    /**
     * Containers are cancelled before line quantities are changed, so container removal happens
     * while the lines still carry their original quantities.
     */
    private void doRealUpdatesOnShipmentsForRemovingQty(YFSContext oEnv) {

        //cancel containers
        cancelWMSContainers(oEnv);

        //cancel shipments & lines
        cancelQtyFromShipments(oEnv);

    }

    /**
     * Keeps a shipment only if at least one kit parent line (a parent line that is not a bundle
     * parent) has a positive queued quantity. For example, a shipment with only component quantity
     * queued is removed, and so are all its entries in oContainerToCancelList.
     */
    private void removeShipmentsAndContainersDontAddUptoKitQty() {

        if (oShipmentLineQtyMap.size() <= 0) {   //No lines to cancel
            return;
        }

        Iterator iter = oShipmentLineQtyMap.entrySet().iterator();
        while(iter.hasNext()){

            Map.Entry oEntry = (Map.Entry) iter.next();
            String sShipmentKey = (String) oEntry.getKey();
            Map oLineQtyMap = (Map) oEntry.getValue();

            boolean bHasKitShipmentLinesToCancel = false;

            Iterator lineIter = oLineQtyMap.entrySet().iterator();
            while (lineIter.hasNext()) {
                Map.Entry oInnerEntry = (Map.Entry) lineIter.next();
                String sShipmenLineKey = (String) oInnerEntry.getKey();
                LineQtyStruct oStruct = (LineQtyStruct) oInnerEntry.getValue();

                if (!oStruct.oShipmentLine.isBundleParentLine()) {
                    if (oStruct.oShipmentLine.isParentLine()) {
                        if (oStruct.dLineQtyToCancel > 0) {
                            bHasKitShipmentLinesToCancel = true;
                            break;
                        }
                    }
                }
            }

            //No kit line quantity to cancel. Remove from Shipment and Containers
            if (!bHasKitShipmentLinesToCancel) {

                // Removing through the entry-set iterator is allowed during the loop. Removing
                // through the map itself would fail the iteration.
                iter.remove();

                //Remove Containers for this shipment
                Iterator cntrIter = oContainerToCancelList.iterator();
                while(cntrIter.hasNext()){
                    YFS_Shipment_Container oContainer = (YFS_Shipment_Container)  cntrIter.next();

                    if (YFCObject.equals(oContainer.getShipment_Key(), sShipmentKey)) {
                        cntrIter.remove();
                    }
                }
            }
        }
    }

    /**
     * Builds one changeShipment input document per shipment in oShipmentLineQtyMap. Each document
     * holds the reduced quantity of each line, or a line-level cancel. The whole shipment is
     * cancelled when the cancelled quantity covers its total quantity.
     */
    private void cancelQtyFromShipments(YFSContext oEnv) {

        if (oShipmentLineQtyMap.size() <= 0) {   //No lines to cancel
            return;
        }

        Iterator iter = oShipmentLineQtyMap.entrySet().iterator();
        while(iter.hasNext()){

            Map.Entry oEntry = (Map.Entry) iter.next();
            String sShipmentKey = (String) oEntry.getKey();
            Map oLineQtyMap = (Map) oEntry.getValue();

            //Add the shipment object to the List and then the changeShipment object
            //will be attached to the Shipment so that events can be raised later
            YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, sShipmentKey, true);
            // Added before it is known whether any line goes beyond its over-ship quantity.
            // Shipments with nothing to change are still listed and get the
            // QtyCancelledOnlyFromOverShip flag below.
            oCancelledFromShipmentList.add(oShipment);

            YFCElement inDocElem = YFCDocument.createDocument("Shipment").getDocumentElement();
            inDocElem.setAttribute("ShipmentKey", sShipmentKey);

            //Bypass modification rules
            inDocElem.setAttribute("OverrideModificationRules", "Y");

            boolean bHasShipmentLinesToCancel = false;
            YFCElement shipmentLinesElem = inDocElem.createChild("ShipmentLines");
            double dQtyCancelledFromShipment = 0;

            Iterator lineIter = oLineQtyMap.entrySet().iterator();
            while (lineIter.hasNext()) {

                Map.Entry oInnerEntry = (Map.Entry) lineIter.next();
                String sShipmenLineKey = (String) oInnerEntry.getKey();
                LineQtyStruct oStruct = (LineQtyStruct) oInnerEntry.getValue();

                //Component lines are handled through their kit parent line
                if (!oStruct.oShipmentLine.isComponentLine()) {

                    //Only the quantity beyond the over-ship quantity is cancelled from the line
                    double dLineQtyToCancel = oStruct.dLineQtyToCancel;
                    dLineQtyToCancel -= oStruct.oShipmentLine.getOver_Ship_Quantity();

                    // Example: 5 queued with an over-ship quantity of 2 leaves 3 to cancel. With 2
                    // queued and an over-ship of 2, the result is 0 and the line is left out of
                    // the document.
                    if (dLineQtyToCancel > 0) {

                            bHasShipmentLinesToCancel = true;
                            YFCElement shipmentLineElem = shipmentLinesElem.createChild("ShipmentLine");

                            // Example: a line quantity of 8 with 3 to cancel is written as 5.
                            shipmentLineElem.setDoubleAttribute("Quantity", (oStruct.oShipmentLine.getQuantity() - dLineQtyToCancel));

                            // When the whole line quantity is being cancelled, an exact double
                            // comparison, the line gets Action="Cancel" and the Quantity attribute
                            // is removed.
                            if (YFCObject.equals(oStruct.oShipmentLine.getQuantity(), dLineQtyToCancel)) {
                                shipmentLineElem.setAttribute("Action", "Cancel");
                                shipmentLineElem.removeAttribute("Quantity");
                            }

                            shipmentLineElem.setAttribute("ShipmentLineKey", sShipmenLineKey);

                            //Remove all the tagged serials on the shipment line
                            YFCElement shipmentTagSerialsElem = shipmentLineElem.createChild("ShipmentTagSerials");
                            shipmentTagSerialsElem.setAttribute("Replace", "Y");

                            // A kit parent's own quantity never adds to the shipment total. Each
                            // component instead gets its own ShipmentLine reduced by the kit count
                            // times its kit quantity.
                            if (oStruct.oShipmentLine.isParentLine() && !oStruct.oShipmentLine.isBundleParentLine()) {

                                List oComponentList = oStruct.oShipmentLine.getComponentShipmentLineList();
                                Iterator compIter = oComponentList.iterator();
                                while (compIter.hasNext()) {
                                    YFS_Shipment_Line oComponentLine = (YFS_Shipment_Line) compIter.next();
                                    YFCElement compShipmentLineElem = shipmentLinesElem.createChild(
                                            "ShipmentLine");
                                    compShipmentLineElem.setAttribute("ShipmentLineKey",
                                            oComponentLine.getShipment_Line_Key());

                                    // Example: cancelling 2 kits when a component has kit quantity
                                    // 3 adds 6 here and lowers that component's quantity by 6.
                                    dQtyCancelledFromShipment += (dLineQtyToCancel *
                                                                  oComponentLine.getKit_Qty());

                                    compShipmentLineElem.setAttribute("Quantity",
                                                                      (oComponentLine.getQuantity() -
                                                                       (dLineQtyToCancel *
                                                                        oComponentLine.getKit_Qty())));

                                    //Remove all the tagged serials on the shipment line
                                    YFCElement compShipmentTagSerialsElem = compShipmentLineElem.createChild(
                                            "ShipmentTagSerials");
                                    compShipmentTagSerialsElem.setAttribute("Replace", "Y");
                                }
                            }
                            else {
                                // Plain lines and bundle parents add their own cancelled quantity
                                // to the shipment total.
                                dQtyCancelledFromShipment +=dLineQtyToCancel;
                            }
                        }
                }
            }

            // False when every queued line was covered by its over-ship quantity. In that case no
            // changeShipment call is made for this shipment.
            if (bHasShipmentLinesToCancel) {

                //If the quantity being cancelled from the shipment is
                //greater than or equal to the total quantity on the shipment,
                //the whole shipment is cancelled.

                YDMChangeShipmentImpl oChangeShipmentImpl = new YDMChangeShipmentImpl();

                // Example: cancelling 10 from a shipment whose total quantity is 10 sets
                // Action="Cancel" on the whole shipment. Cancelling 9 only reduces its lines.
                if (YFCDoubleUtils.greaterThanEqualTo(dQtyCancelledFromShipment, oShipment.getTotal_Quantity())) {
                    inDocElem.setAttribute("Action", "Cancel");
                }

                if (YFCLogUtil.isVerboseEnabled()) {
                    _cat.verbose("Input to changeShipment : " + inDocElem);
                    _cat.verbose("dQtyCancelledFromShipment: " +
                                 dQtyCancelledFromShipment);
                    _cat.verbose("Shipment TotalQty: " + oShipment.getTotal_Quantity());
                }

                /*
                 * Events are raised later for all shipments together,
                 * so suppress events and order updates here.
                 */
                oChangeShipmentImpl.setDontRaiseEvents(true);
                oChangeShipmentImpl.setDontDoOrderUpdates(true);
                oChangeShipmentImpl.changeShipment(oEnv, inDocElem.getOwnerDocument(), false);

                // Kept on the shipment so raiseEventsForQtyCancelledShipments can raise the events
                // this call suppressed.
                oShipment.setAttribute("ChangeShipmentObject", oChangeShipmentImpl);
            }
            else {
                oShipment.setAttribute("QtyCancelledOnlyFromOverShip", "Y");
            }
        }
    }

    /**
     * Each tier adds only uncontainerized quantity, in the order no tasks, tasks in the listed
     * statuses, then tasks only outside those statuses. Quantity already packed can be reached
     * only through the container step at the end.
     */
    private void handleShipmentLinesCancellation(YFSContext oEnv) {

        List oShipmentLineList = null;

        //Step 1 - Get the shipment lines with no tasks
        oShipmentLineList = getShipmentLinesWithNoTasks(oEnv);

        if(isLineQtyEnough(oEnv, oShipmentLineList)) {
            return;
        }

        //Step 2 - Shipment Lines with non-ended tasks
        oShipmentLineList = getShipmentLinesWithNonEndedTasks(oEnv);

        if(isLineQtyEnough(oEnv, oShipmentLineList)) {
            return;
        }

        //Step 3 - Get the shipment lines with ended tasks
        oShipmentLineList = getShipmentLinesWithEndedTasks(oEnv);

        if(isLineQtyEnough(oEnv, oShipmentLineList)) {
            return;
        }

        // Reached only when no line tier met the target. The container step reads the line
        // instances the three tiers recorded in oShipmentLineMap.
        handleContainerCancellation(oEnv);
    }

    /**
     * Tries kit lines first, meaning non-pickable lines, which count toward dQtyCancelled
     * directly. It then loads their component lines and runs the same task tiers and container
     * step on the pickable component lines. Those lines add quantity only through whole kits.
     */
    private void handleKitShipmentLinesCancellation(YFSContext oEnv) {

        //Step 1 - Get the kit shipment lines
        List oKitShipmentLineList = getKitShipmentLinesForOrder(oEnv);

        if(isLineQtyEnough(oEnv, oKitShipmentLineList)) {
            return;
        }

        List oShipmentLineList = null;
        List oTempList = null;

        // Component lines are loaded only after the kit-line step falls short. The kit parent link
        // these lines carry is what lets component quantity become whole kits.
        List oComponentLineList  = loadComponentLines(oEnv, oKitShipmentLineList);

        // Both lists are kept so updateShipmentLineMap can swap later query copies of these lines
        // for these instances.
        oKitComponentList.addAll(oKitShipmentLineList);
        oKitComponentList.addAll(oComponentLineList);

        //Step2 -Get the shipment lines with no tasks

        oShipmentLineList = getShipmentLinesWithNoTasks(oEnv);

        if(isLineQtyEnough(oEnv, oShipmentLineList)) {
            return;
        }

        //Step3 - Shipment Lines with non-ended tasks
        oShipmentLineList = getShipmentLinesWithNonEndedTasks(oEnv);

        if(isLineQtyEnough(oEnv, oShipmentLineList)) {
            return;
        }

        //Step4 - Get the shipment lines with ended tasks
        oShipmentLineList = getShipmentLinesWithEndedTasks(oEnv);

        if(isLineQtyEnough(oEnv, oShipmentLineList)) {
            return;
        }

        handleContainerCancellation(oEnv);
    }

    /**
     * Tries containers still being packed, then packed containers whose pack process is pending,
     * then pack-processed containers not yet manifested or loaded. It stops at the first container
     * that meets the target.
     */
    private void handleContainerCancellation(YFSContext oEnv) {

        List oContainerList = null;

        //Step 1 - Containers being packed.
        oContainerList = getBeingPackedContainers(oEnv);
        if (isContainerQtyEnough(oContainerList)) {
            return;
        }

        //Step 2 - Packed pack process pending
        oContainerList = getPackedButPackProcessPendingContainers(oEnv);
        if (isContainerQtyEnough(oContainerList)) {
            return;
        }

        //Step 3 - Pack processed but non-shipped
        oContainerList = getPackProcessedButNonShippedContainers(oEnv);
        if (isContainerQtyEnough(oContainerList)) {
            return;
        }
    }

    /**
     * For each kit line, attaches its shipment and tags every component line with the kit line as
     * KitParentLine. It returns all component lines in one list.
     */
    private List loadComponentLines(YFSContext oEnv, List oKitShipmentLineList) {

        List oComponentShipmentLineList = new ArrayList();

        Iterator iter = oKitShipmentLineList.iterator();
        while(iter.hasNext()){

            YFS_Shipment_Line oKitShipmentLine = (YFS_Shipment_Line) iter.next();
            YFS_Shipment oShipment = (YFS_Shipment) oTempShipmentMap.get(oKitShipmentLine.getShipment_Key());
            // Shipments not already in oTempShipmentMap are selected by primary key, one select
            // per kit line.
            if (oShipment == null) {
                oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, oKitShipmentLine.getShipment_Key());
            }

            oKitShipmentLine.setShipment(oShipment);

            List oCompLineList = oKitShipmentLine.getComponentShipmentLineList();
            Iterator iiter = oCompLineList.iterator();

            //Set KitShipmentLine as Parent Attribute
            while (iiter.hasNext()) {

                YFS_Shipment_Line oComponentLine = (YFS_Shipment_Line) iiter.next();
                // updateKitForComponentLineQty reads this attribute to reach the kit parent and
                // its component list.
                oComponentLine.setAttribute("KitParentLine", oKitShipmentLine);
            }

            oComponentShipmentLineList.addAll(oCompLineList);
        }

        return oComponentShipmentLineList;
    }

    /**
     * Processes containers in query order and returns true as soon as one brings the total up to
     * the target. An empty list returns false.
     */
    private boolean isContainerQtyEnough(List oContainerList) {

        Iterator iter = oContainerList.iterator();
        while(iter.hasNext()){

            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) iter.next();

            if(isQtyEnough(oContainer)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Cancels only containers whose key is still in the cancelling map when they are reached.
     * cancelContainer can remove child keys from that map as it works.
     */
    private void cancelWMSContainers(YFSContext oEnv) {

        //Create a Map of containers that need cancelling
        Map oCancellingContainerMap = getCancellingContainerKeyMap();

        //Cancel all containers
        Iterator iter = oContainerToCancelList.iterator();
        while(iter.hasNext()){

            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) iter.next();

            if (oCancellingContainerMap.containsKey(oContainer.getShipment_Container_Key())) {

                // Each container is fetched again by key before cancelling, and a void result is
                // skipped.
                YFS_Shipment_Container oTransactionContainer = YDMFactory.getInstance().getShipmentContainer(oEnv,
                        oContainer.getShipment_Container_Key(), "", "", "");

                if (!YFCObject.isVoid(oTransactionContainer)) {

                    //Cancel the Container, which will do all the House Keeping
                    cancelContainer(oEnv, oTransactionContainer, oCancellingContainerMap);
                }
            }
        }
    }

    /**
     * Cancels a container's parent first when the parent is also being cancelled. The check that a
     * container is not its own parent stops endless recursion. Example: with parent P and child C
     * both queued, cancelling C recurses into P, and P drops C's key from the map while handling
     * its children. When control comes back to C, its key is gone and it returns without further
     * action.
     */
    private void cancelContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, Map oCancellingContainerMap) {

        String sParentContainerKey = oContainer.getParent_Container_Key();
        YFS_Shipment_Container oParentContainer = null;
        if(!YFCObject.isVoid(sParentContainerKey)){

            oParentContainer = YDMFactory.getInstance().getShipmentContainer(oEnv, sParentContainerKey, "", "", "");

            if (! YFCObject.equals(sParentContainerKey, oContainer.getShipment_Container_Key()) &&
                oCancellingContainerMap.containsKey(sParentContainerKey)) {

                    oContainer.setParentContainer(oParentContainer);

                    //Parent container is also being cancelled; cancel it first
                    cancelContainer(oEnv, oParentContainer, oCancellingContainerMap);
                }
        }

        //Only containers still in the cancelling map are cancelled
        if (!oCancellingContainerMap.containsKey(oContainer.getShipment_Container_Key())) {
            return;
        }

        //If the container has a parent, remove the container from it
        if ( !YFCObject.isVoid(oParentContainer) &&
             ! YFCObject.equals(sParentContainerKey, oContainer.getShipment_Container_Key())) {

            removeFromContainerRecursively(oEnv, oContainer, oParentContainer);
        }

        //If the container has children, remove the children selectively
        removeChildContainersSelectively(oEnv, oContainer, oCancellingContainerMap);

        //Now delete the container
        deleteContainerRecursively(oEnv, oContainer);

    }

    /**
     * Builds a Container element that requests the shipment status update and overrides
     * modification rules, then passes it to deleteShipmentContainer with two empty maps.
     */
    private void deleteContainerRecursively(YFSContext oEnv, YFS_Shipment_Container oContainer) {

        YFCElement containerElem = YFCDocument.createDocument("Container").getDocumentElement();
        containerElem.setAttribute("DoShipmentStatusUpdate", "Y");
        containerElem.setAttribute("OverrideModificationRules", "Y");

        new YDMChangeShipmentContainer().deleteShipmentContainer(oEnv, containerElem, oContainer, new HashMap(),
                new HashMap(), true, true, true);
    }

    /**
     * Before detaching the container, sets the parent's own parent object, unless the parent has
     * none or refers to itself. This way removeFromContainer gets the whole chain above the
     * container.
     */
    private void removeFromContainerRecursively(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment_Container oParentContainer) {

        if (!YFCObject.equals(oParentContainer.getShipment_Container_Key(), oParentContainer.getParent_Container_Key()) &&
            ! YFCObject.isVoid(oParentContainer.getParent_Container_Key())) {

            //Get the object for parent's parent
            YFS_Shipment_Container oParentParentContainer = YDMFactory.getInstance().getShipmentContainer(oEnv,
                    oParentContainer.getParent_Container_Key(),
                    "", "", "");

            oParentContainer.setParentContainer(oParentParentContainer);
        }
        YDMRemoveFromContainer oRemoveFromContainerImpl = new YDMRemoveFromContainer();
        oRemoveFromContainerImpl.removeFromContainer(oEnv, oContainer, oParentContainer, false, false);
    }

    /**
     * Children outside the cancelling map are detached from the container and kept. Children
     * inside it are dropped from the map, so cancelWMSContainers and the parent check in
     * cancelContainer pass over them later.
     */
    private void removeChildContainersSelectively(YFSContext oEnv, YFS_Shipment_Container oContainer, Map oCancellingContainerMap) {

        Iterator iter = oContainer.getChildContainerList().iterator();
        while(iter.hasNext()){
            YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) iter.next();

            if(! oCancellingContainerMap.containsKey(oChildContainer.getShipment_Container_Key()))  {

                YFS_Shipment_Container oTranChildContainer = YDMFactory.getInstance().getShipmentContainer(oEnv,
                        oChildContainer.
                        getShipment_Container_Key(),
                        "", "", "");

                oTranChildContainer.setParentContainer(oContainer);

                // The override flag is set only around this one removeFromContainer call and then
                // set back to "N".
                oTranChildContainer.setAttribute("OverrideModificationRules", "Y");
                YDMRemoveFromContainer oRemoveFromContainerImpl = new YDMRemoveFromContainer();
                oRemoveFromContainerImpl.removeFromContainer(oEnv, oTranChildContainer, oContainer, false, false);
                oTranChildContainer.setAttribute("OverrideModificationRules", "N");
            } else {

                //Child is cancelled along with this container;
                //drop it from the map so it is not cancelled again
                oCancellingContainerMap.remove( oChildContainer.getShipment_Container_Key());
            }
        }
    }

    /**
     * Used as a set of container keys. The values are empty strings and never read.
     */
    private Map getCancellingContainerKeyMap() {

        Map oContainerMap = new HashMap();

        Iterator iter = oContainerToCancelList.iterator();
        while(iter.hasNext()){
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) iter.next();
            oContainerMap.put(oContainer.getShipment_Container_Key(), "");
        }

        return oContainerMap;
    }

    /**
     * Issues one unpackShipment call per queued container. Each input names the container's
     * shipment key, container key and container number.
     */
    private void cancelnonWMSContainers(YFSContext oEnv) {

        Iterator iter = oContainerToCancelList.iterator();
        while(iter.hasNext()){

            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) iter.next();

            YFCElement shipmentElem = YFCDocument.createDocument("Shipment").getDocumentElement();
            shipmentElem.setAttribute("ShipmentKey", oContainer.getShipment_Key());
            YFCElement containersElem = shipmentElem.createChild("Containers");
            YFCElement containerElem = containersElem.createChild("Container");
            containerElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
            containerElem.setAttribute("ContainerNo", oContainer.getContainer_No());

            if(YFCLogUtil.isVerboseEnabled()){
                _cat.verbose("Calling unpack shipment with input : " + shipmentElem);
            }

            //Call unPack Shipment
            YDMUnpackShipment unpackImpl = new YDMUnpackShipment();
            unpackImpl.unpackShipment(oEnv, shipmentElem.getOwnerDocument(), false);
        }
    }

    /**
     * Queues the container's quantity through its shipment lines, then reports whether the running
     * total has reached the target.
     */
    private boolean isQtyEnough(YFS_Shipment_Container oContainer) {

        updateMapAndQtysForContainer(oContainer);

        if(dQtyCancelled >= dQtyToCancel){
            return true;
        }

        return false;
    }

    /**
     * Lists with no row limit every container that matches the base container query and the
     * being-packed conditions.
     */
    private List getBeingPackedContainers(YFSContext oEnv) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getBeingPackedContainersWhereClause(builder);

        List oContainerList = new ArrayList();
        YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, builder, oContainerList, Integer.MAX_VALUE);

        return oContainerList;
    }

    /**
     * Adds to the base container query: status starting with 11 or 12, and pack process not
     * complete. Rows are ordered by parent container number, then status.
     */
    PLTQueryBuilder getBeingPackedContainersWhereClause(PLTQueryBuilder builder) {

        getBasicShipmentContainerQuery(builder);

        builder.appendAND().appendOpenParenthesis().appendString("YFS_SHIPMENT_CONTAINER.STATUS", "LIKE", "11%");
        builder.appendOR().appendString("YFS_SHIPMENT_CONTAINER.STATUS", "LIKE", "12%").appendCloseParenthesis();
        builder.appendAND().appendString("YFS_SHIPMENT_CONTAINER.IS_PACK_PROCESS_COMPLETE", "=", "N");

        builder.appendOrderBy("YFS_SHIPMENT_CONTAINER.PARENT_CONTAINER_NO, YFS_SHIPMENT_CONTAINER.STATUS");

        return builder;
    }

    private List getPackedButPackProcessPendingContainers(YFSContext oEnv) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getPackedButPackProcessPendingContainersWhereClause(builder);

        List oContainerList = new ArrayList();
        YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, builder, oContainerList, Integer.MAX_VALUE);

        return oContainerList;
    }

    PLTQueryBuilder getPackedButPackProcessPendingContainersWhereClause(PLTQueryBuilder builder) {

        //Containers in 13xx status for which
        //the pack process has not completed
        getBasicShipmentContainerQuery(builder);

        builder.appendAND().appendString("YFS_SHIPMENT_CONTAINER.STATUS", "LIKE", "13%");
        builder.appendAND().appendString("YFS_SHIPMENT_CONTAINER.IS_PACK_PROCESS_COMPLETE", "=", "N");

        // Same ordering as the other tiers, so containers are taken by parent container number
        // first.
        builder.appendOrderBy("YFS_SHIPMENT_CONTAINER.PARENT_CONTAINER_NO, YFS_SHIPMENT_CONTAINER.STATUS");
        return builder;
    }

    private List getPackProcessedButNonShippedContainers(YFSContext oEnv) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getPackProcessedButNonShippedContainersWhereClause(builder);

        List oContainerList = new ArrayList();
        YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, builder, oContainerList, Integer.MAX_VALUE);

        //Filter out containers inside manifested or trailer-loaded containers
        removeManifestedOrTrailerLoadedContainers(oEnv, oContainerList);
        return oContainerList;
    }

    /**
     * A blank manifest key is matched as either NULL or a single space. The loaded-container check
     * looks only at this container's own key, so containers nested inside loaded or manifested
     * ones are removed afterwards in Java.
     */
    PLTQueryBuilder getPackProcessedButNonShippedContainersWhereClause(PLTQueryBuilder builder) {

        //Non-manifested
        //Non-truck loaded
        //Pack complete is Y
        getBasicShipmentContainerQuery(builder);

        builder.appendAND().appendOpenParenthesis().append("YFS_SHIPMENT_CONTAINER.MANIFEST_KEY IS NULL").appendOR().appendString("YFS_SHIPMENT_CONTAINER.MANIFEST_KEY", "=", " ").appendCloseParenthesis();
        builder.append("AND NOT EXISTS (SELECT 'CONST' FROM YFS_LOADED_CONTAINER YFS_LOADED_CONTAINER ");
        builder.append("WHERE YFS_LOADED_CONTAINER.CONTAINER_KEY = YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY)");
        builder.append(" AND YFS_SHIPMENT_CONTAINER.IS_PACK_PROCESS_COMPLETE = 'Y'");
        builder.appendOrderBy("YFS_SHIPMENT_CONTAINER.PARENT_CONTAINER_NO, YFS_SHIPMENT_CONTAINER.STATUS");
        return builder;
    }

    /**
     * Drops any container that sits inside a manifested or trailer-loaded container. Every other
     * container stays in the list.
     */
    private void removeManifestedOrTrailerLoadedContainers(YFSContext oEnv,
            List oContainerList) {

        Iterator iter = oContainerList.iterator();
        while(iter.hasNext()){
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) iter.next();

            if (!oContainer.isContainerInManifestedContainer() &&
                ! oContainer.isContainerInTrailerLoadedContainer()) {
                continue;
            }

            iter.remove();
        }
    }

    /**
     * Lists all containers matching the base container query, ordered by pack-complete flag, then
     * parent container number.
     */
    private List getContainersForOrder(YFSContext oEnv) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getContainersWhereClauseForOrder(builder);

        List oContainerList = new ArrayList();
        YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, builder, oContainerList, Integer.MAX_VALUE);

        return oContainerList;
    }

    PLTQueryBuilder getContainersWhereClauseForOrder(PLTQueryBuilder builder) {

        getBasicShipmentContainerQuery(builder);
        builder.appendOrderBy("YFS_SHIPMENT_CONTAINER.IS_PACK_PROCESS_COMPLETE, YFS_SHIPMENT_CONTAINER.PARENT_CONTAINER_NO");
        return builder;
    }

    /**
     * Builds nested EXISTS clauses: a container detail with positive quantity, whose shipment line
     * has positive quantity and matches the order line, release and tag scope, and whose shipment
     * is not yet confirm-updated. The clause starts without AND, so it must come first and callers
     * append AND after it.
     */
    private void getBasicShipmentContainerQuery(PLTQueryBuilder builder) {

        //We want only below containers
        //1. Shipment line for the container detail is pending confirmShipment Updates
        //2. Container detail quantity is greater than 0.

        builder.append("EXISTS (SELECT 'CONST' FROM YFS_CONTAINER_DETAILS YFS_CONTAINER_DETAILS");
        PLTQueryBuilder containerDtlBuilder = new PLTQueryBuilder(YFS_Container_DetailsDBHome.getInstance());
        containerDtlBuilder.append("YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY = YFS_CONTAINER_DETAILS.SHIPMENT_CONTAINER_KEY");
        containerDtlBuilder.appendAND().appendInteger("YFS_CONTAINER_DETAILS.QUANTITY", ">", 0);
        containerDtlBuilder.appendAND().append("EXISTS (SELECT 'CONST' FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE");
        PLTQueryBuilder shipmentLinebuilder = new PLTQueryBuilder(YFS_Shipment_LineDBHome.getInstance());
        shipmentLinebuilder.append("YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY = YFS_CONTAINER_DETAILS.SHIPMENT_LINE_KEY");
        shipmentLinebuilder.appendAND().appendInteger("YFS_SHIPMENT_LINE.QUANTITY", ">", 0);

        shipmentLinebuilder.appendAND().appendString("YFS_SHIPMENT_LINE.ORDER_LINE_KEY", "=", sOrderLineKey);
        // With no release key, lines match when their release key is a single space or NULL.
        if (!YFCObject.isVoid(sOrderReleaseKey)) {
            shipmentLinebuilder.appendAND().appendString("YFS_SHIPMENT_LINE.ORDER_RELEASE_KEY", "=", sOrderReleaseKey);
        } else {
            shipmentLinebuilder.appendAND().appendOpenParenthesis();
            shipmentLinebuilder.appendString("YFS_SHIPMENT_LINE.ORDER_RELEASE_KEY", "=", " ");
            shipmentLinebuilder.appendOR().append("YFS_SHIPMENT_LINE.ORDER_RELEASE_KEY IS NULL").appendCloseParenthesis();
        }

        if (!YFCObject.isVoid(sReqTagNumber)) {
            shipmentLinebuilder.appendAND().appendString("YFS_SHIPMENT_LINE.REQUESTED_TAG_NUMBER", "=", sReqTagNumber);
        }

        shipmentLinebuilder.append("AND EXISTS ( SELECT 'CONST' FROM YFS_SHIPMENT YFS_SHIPMENT");
        PLTQueryBuilder shipmentBuilder = new PLTQueryBuilder(YFS_ShipmentDBHome.getInstance());
        shipmentBuilder.appendString("YFS_SHIPMENT.SHIPMENT_CONFIRM_UPDATES_DONE", "=", "N");
        shipmentBuilder.appendAND().append("YFS_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT_LINE.SHIPMENT_KEY");
        shipmentLinebuilder.appendQueryBuilder(shipmentBuilder);
        shipmentLinebuilder.appendCloseParenthesis();

        containerDtlBuilder.appendQueryBuilder(shipmentLinebuilder);
        containerDtlBuilder.appendCloseParenthesis();

        builder.appendQueryBuilder(containerDtlBuilder);
        builder.appendCloseParenthesis();
    }

    /**
     * Sorts the list in place, lets the extension point reorder or replace it, then queues each
     * line's uncontainerized quantity until the target is met. Lines with nothing uncontainerized
     * are still recorded in oShipmentLineMap for the container step.
     */
    private boolean isLineQtyEnough(YFSContext oEnv, List oShipmentLineList) {

        //Sort the line list by available Qty, largest first
        Collections.sort(oShipmentLineList, new ShipmentLineQtyComparator());

        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMSortShipmentLineForCancelOrUnScheduleOrderStruct struct = new
                YDMSortShipmentLineForCancelOrUnScheduleOrderStruct();

        struct.setShipmentLineList(oShipmentLineList);
        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.sortShipmentLineForCancelOrUnscheduleOrder", struct);

        // The list returned by the extension point is the one walked, whether or not it is the
        // same object that was passed in.
        oShipmentLineList = struct.getShipmentLineList();

        Iterator iter = oShipmentLineList.iterator();
        while(iter.hasNext()){

            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) iter.next();

            //Use the shipment line instance already tracked in the map for this shipment
            oShipmentLine = updateShipmentLineMap(oShipmentLine);
            // Example: an actual quantity of 10 with 4 in containers leaves 6 that can be
            // cancelled directly from the line.
            double dUnContainerizedQty = oShipmentLine.getShipmentLineActualQuantity() - oShipmentLine.getContainerizedQty();

            if (YFCDoubleUtils.greaterThan(dUnContainerizedQty, 0)) {
                updateMapAndQtysForShipmentLine(oShipmentLine, dUnContainerizedQty);
            }

            // Checked after every line, so a line that adds nothing can still end the loop if the
            // target was already met.
            if(YFCDoubleUtils.greaterThanEqualTo(dQtyCancelled, dQtyToCancel)){
                return true;
            }
        }

        return false;
    }

    /**
     * Sorts shipment lines by uncontainerized quantity, largest first.
     */
    static class ShipmentLineQtyComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {

            if((o1 instanceof YFS_Shipment_Line) || !(o2 instanceof YFS_Shipment_Line))  {

                YFS_Shipment_Line oFirstLine = (YFS_Shipment_Line) o1;
                YFS_Shipment_Line oSecondLine = (YFS_Shipment_Line) o2;

                double dFirstQty = oFirstLine.getLineUnContainerizedQty();
                double dSecondQty = oSecondLine.getLineUnContainerizedQty();

                // Negating the difference puts larger quantities first. For example, 7 against 3
                // returns -4, so the line with 7 sorts ahead.
                return -1 * (int) (dFirstQty - dSecondQty);
            }

            return -1;
        }
    }

    /**
     * Removes the container's details from the shipment line; there may be more than one.
     * Returns their total quantity.
     */
    private double removeContainerDtlsFromLine(YFS_Shipment_Container oContainer, YFS_Shipment_Line oShipmentLine) {

        //Get the qty of the container that is in this line
        double dQtyRemovedByContainer = 0;

        // Matching details are removed through the iterator of the list getContainerDetailList
        // returns. Example: two details of 3 and 2 for the same container give 5.
        Iterator iter = oShipmentLine.getContainerDetailList().iterator();
        while (iter.hasNext()) {
            YFS_Container_Details oContainerDtl = (YFS_Container_Details) iter.next();

            if(YFCObject.equals(oContainerDtl.getShipment_Container_Key(), oContainer.getShipment_Container_Key())) {
                dQtyRemovedByContainer += oContainerDtl.getQuantity();
                iter.remove();
            }
        }

        return dQtyRemovedByContainer;
    }

    /**
     * Looks only at lines the line steps recorded for the container's shipment. Each line that
     * gives quantity adds the container to oContainerToCancelList once more.
     */
    private void updateMapAndQtysForContainer(YFS_Shipment_Container oContainer) {

        List oShipmentLineList = (List) oShipmentLineMap.get(oContainer.getShipment_Key());

        Iterator lineIter = oShipmentLineList.iterator();
        while (lineIter.hasNext()) {

            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) lineIter.next();

            double dQtyFromContainerDtls = removeContainerDtlsFromLine(oContainer, oShipmentLine);
            if(dQtyFromContainerDtls > 0){
                // The container is queued only when the line actually took the quantity. A false
                // result, for example when the target is already met, leaves it out.
                if (updateMapAndQtysForShipmentLine(oShipmentLine, dQtyFromContainerDtls)) {
                    oContainerToCancelList.add(oContainer);
                }
            }
        }
    }

    /**
     * Finds how many whole kits the component quantities cover before and after adding this
     * component's quantity, and queues the difference on the kit parent line. Example: component A
     * with kit quantity 2 already has 2 queued, and component B with kit quantity 1 receives 1. A
     * gives 1 kit both before and after. B gives 0 before and 1 after. So 1 kit is queued on the
     * parent.
     */
    private void updateKitForComponentLineQty(YFS_Shipment_Line oShipmentLine, double dLineQtyToCancel, Map oLineQtyMap) {

        YFS_Shipment_Line oKitParentShipmentLine = (YFS_Shipment_Line) oShipmentLine.getAttribute("KitParentLine");
        List oComponentLineList = oKitParentShipmentLine.getComponentShipmentLineList();

        double dKitQtyInComponents = 0;
        double dOldKitQtyInComponents = 0;
        double dMaxValue = Double.MAX_VALUE;
        double dOldMaxValue = Double.MAX_VALUE;

        Iterator iter = oComponentLineList.iterator();
        while(iter.hasNext()){

            YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) iter.next();
            double dComponentQty = 0;
            double dOldComponentQty = 0;

            if(oLineQtyMap.containsKey(oComponentShipmentLine.getShipment_Line_Key())){

                LineQtyStruct oCompStruct = (LineQtyStruct) oLineQtyMap.get(oComponentShipmentLine.getShipment_Line_Key());
                dComponentQty += oCompStruct.dLineQtyToCancel;
            }

            dOldComponentQty = dComponentQty;
            if (YFCObject.equals(oComponentShipmentLine.getShipment_Line_Key(), oShipmentLine.getShipment_Line_Key())) {
                dComponentQty += dLineQtyToCancel;
            }

            if (dComponentQty <= 0) {

                //If we don't have qty for even one component
                //no whole kit can be cancelled
                return;
            }

            // The running minimum across components limits the kit count to the scarcest
            // component. Double.MAX_VALUE is the starting value, so the first component sets the
            // first limit.
            dKitQtyInComponents = Math.min((dComponentQty/oComponentShipmentLine.getKit_Qty()), dMaxValue);
            dMaxValue = dKitQtyInComponents;

            dOldKitQtyInComponents = Math.min((dOldComponentQty/oComponentShipmentLine.getKit_Qty()), dOldMaxValue);
            dOldMaxValue = dOldKitQtyInComponents;
        }

        double dKitLineQtyToCancel = 0;
        // Partial kits are dropped. For example, 1.5 kits' worth of components counts as 1.
        dKitQtyInComponents = Math.floor(dKitQtyInComponents);
        dOldKitQtyInComponents = Math.floor(dOldKitQtyInComponents);

        if(dKitQtyInComponents > dOldKitQtyInComponents){

            // Only the gain in whole kits is queued, so repeated component updates never queue the
            // same kit twice.
            dKitLineQtyToCancel = dKitQtyInComponents - dOldKitQtyInComponents;

            /*
             * Cancel the whole kits now covered by the
             * component quantities on the kit parent line.
             */
            updateMapAndQtysForShipmentLine(oKitParentShipmentLine, dKitLineQtyToCancel);
        }
    }

    /**
     * Records the line under its shipment key if no equal line is there yet. Kit parent and
     * component lines are swapped for the matching instance in oKitComponentList when one exists.
     * contains and indexOf use YFS_Shipment_Line equality to decide whether two query results are
     * the same line.
     */
    private YFS_Shipment_Line updateShipmentLineMap(YFS_Shipment_Line oShipmentLine) {

        List oTempLineList = null;

        if (oShipmentLineMap.containsKey(oShipmentLine.getShipment_Key())) {
            oTempLineList = (List) oShipmentLineMap.get(oShipmentLine.getShipment_Key());
        } else {
            oTempLineList = new ArrayList();
            oShipmentLineMap.put(oShipmentLine.getShipment_Key(), oTempLineList);
        }

        if (!oTempLineList.contains(oShipmentLine)) {

            //A new line for the shipment. For kit parent or component lines,
            //use the instance already loaded in the kit component list

            if (oShipmentLine.isComponentLine() ||
                (oShipmentLine.isParentLine() && ! oShipmentLine.isBundleParentLine())) {

                int nIndex = oKitComponentList.indexOf(oShipmentLine);
                if(nIndex >= 0){

                    //Overwrite the shipment line that is coming in
                    //with the one that is already loaded
                    oShipmentLine = (YFS_Shipment_Line) oKitComponentList.get(nIndex);
                }
            }

            oTempLineList.add(oShipmentLine);
        }

        // If an equal line was already recorded, the incoming instance is returned, not the
        // recorded one.
        return oShipmentLine;
    }

    /**
     * Returns true when the quantity was queued, and false when nothing is still required, the
     * offered quantity is not positive, or a component line is already at its cap. Example for a
     * plain line: with 10 needed and 7 already taken, an offer of 5 is cut to 3 and the total
     * reaches 10.
     */
    private boolean updateMapAndQtysForShipmentLine(YFS_Shipment_Line oShipmentLine, double dLineQtyToCancel) {

        boolean bIsQtyConsumed = false;
        double dQtyRequired = dQtyToCancel - dQtyCancelled;
        if(dQtyRequired <= 0){
            return bIsQtyConsumed;
        }

        if (dLineQtyToCancel <= 0) {
            return bIsQtyConsumed;
        }

        Map oTempLineQtyMap = null;
        // The shipment and line entries are created before the component cap check, so an entry
        // can hold 0. cancelQtyFromShipments skips such entries because the quantity left after
        // over-ship is not positive.
        if (oShipmentLineQtyMap.containsKey(oShipmentLine.getShipment_Key())) {
            oTempLineQtyMap = (HashMap) oShipmentLineQtyMap.get(oShipmentLine.getShipment_Key());

        }
        else {
            oTempLineQtyMap = new HashMap();
            oShipmentLineQtyMap.put(oShipmentLine.getShipment_Key(), oTempLineQtyMap);
        }

        double dTempLineQtyToCancel = 0;
        LineQtyStruct oStruct = null;
        if (oTempLineQtyMap.containsKey(oShipmentLine.getShipment_Line_Key())) {
            oStruct = (LineQtyStruct) oTempLineQtyMap.get(oShipmentLine.getShipment_Line_Key());
        }
        else {
            oStruct = new LineQtyStruct();
            oStruct.dLineQtyToCancel = 0;
            oStruct.oShipmentLine = oShipmentLine;
            oTempLineQtyMap.put(oShipmentLine.getShipment_Line_Key(), oStruct);
        }

        // Component quantity is capped at the kit quantity times the requested amount. Example:
        // cancelling 3 kits with a kit quantity of 2 stops adding once 6 is queued. Component
        // quantity is not cut to the remaining need and never adds to dQtyCancelled directly.
        if(oShipmentLine.isComponentLine()) {

            //Skip the component line once it already covers
            //the kit quantity to cancel
            if(oStruct.dLineQtyToCancel >= (dQtyToCancel*oShipmentLine.getKit_Qty())){
                return bIsQtyConsumed;
            }

            // Runs before the component's own total is raised, because
            // updateKitForComponentLineQty compares the map's old value with the old value plus
            // the new quantity.
            updateKitForComponentLineQty(oShipmentLine, dLineQtyToCancel, oTempLineQtyMap);
            oStruct.dLineQtyToCancel += dLineQtyToCancel;
        }
        else {

            dLineQtyToCancel = Math.min(dLineQtyToCancel, dQtyRequired);
            oStruct.dLineQtyToCancel += dLineQtyToCancel;
            dQtyCancelled += dLineQtyToCancel;
        }

        bIsQtyConsumed = true;
        return bIsQtyConsumed;
    }

    /**
     * Lists, with no row limit, every shipment line matching the base line query.
     */
    private List getShipmentLinesForOrder(YFSContext oEnv) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getBasicShipmentLinesForOrderWhereClause(builder);
        
        if(YFCLogUtil.isVerboseEnabled()){
            _cat.verbose("Shipment Line For Order Query : " + builder.getReadableWhereClause());
        }

        return YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
    }

    /**
     * The base line query with no further conditions.
     */
    PLTQueryBuilder getBasicShipmentLinesForOrderWhereClause(PLTQueryBuilder builder) {

        return getBasicShipmentLineQuery(builder);
    }

    private List getKitShipmentLinesForOrder(YFSContext oEnv) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getKitShipmentLinesForOrderWhereClause(builder);

        if(YFCLogUtil.isVerboseEnabled()){
            _cat.verbose("Kit Shipment Line For Order Query : " + builder.getReadableWhereClause());
        }
        return YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
    }

    /**
     * Restricts the base line query to non-pickable lines. The kit flow reads these as the kit
     * lines.
     */
    PLTQueryBuilder getKitShipmentLinesForOrderWhereClause(PLTQueryBuilder builder) {

        getBasicShipmentLineQuery(builder);
        builder.appendAND().appendString("YFS_SHIPMENT_LINE.IS_PICKABLE", "=", "N");
        return builder;
    }

    private List getShipmentLinesWithEndedTasks(YFSContext oEnv) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getShipmentLinesWithEndedTasksWhereClause(builder);

        if (YFCLogUtil.isVerboseEnabled()) {
            _cat.verbose("Shipment Line With Ended Tasks Query : " + builder.getReadableWhereClause());
        }
        return YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
    }

    /**
     * Lines that have at least one task and no task in any of the four listed statuses.
     */
    PLTQueryBuilder getShipmentLinesWithEndedTasksWhereClause(PLTQueryBuilder builder) {
        getBasicShipmentLineQuery(builder);

        builder.appendAND().appendString("YFS_SHIPMENT_LINE.IS_PICKABLE", "=", "Y");
        builder.appendAND().append("NOT EXISTS ( SELECT 'CONST' FROM YFS_TASK YFS_TASK WHERE");

        builder.appendOpenParenthesis().append("YFS_TASK.TASK_STATUS = '").append("1100").
        append("'").appendOR();
        builder.append("YFS_TASK.TASK_STATUS = '").append("1400").
        append("'").appendOR();
        builder.append("YFS_TASK.TASK_STATUS = '").append("1300").
        append("'").appendOR();
        builder.append("YFS_TASK.TASK_STATUS = '").append("1200").
        append("'").appendCloseParenthesis();

        builder.appendAND().append("YFS_TASK.SHIPMENT_LINE_KEY = YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY ) ");
        builder.append("AND EXISTS ( SELECT 'CONST' FROM YFS_TASK YFS_TASK WHERE YFS_TASK.SHIPMENT_LINE_KEY = YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY )");

        return builder;
    }

    /**
     * Lines that have at least one task in any of the four listed statuses. The clause is built on
     * the query builder in place.
     */
    private List getShipmentLinesWithNonEndedTasks(YFSContext oEnv) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getBasicShipmentLineQuery(builder);

        builder.appendAND().appendString("YFS_SHIPMENT_LINE.IS_PICKABLE", "=", "Y");
        builder.appendAND().append("EXISTS ( SELECT 'CONST' FROM YFS_TASK YFS_TASK WHERE");
        builder.appendOpenParenthesis().append("YFS_TASK.TASK_STATUS = '").append("1100").
        append("'").appendOR();
        builder.append("YFS_TASK.TASK_STATUS = '").append("1400").
        append("'").appendOR();
        builder.append("YFS_TASK.TASK_STATUS = '").append("1300").
        append("'").appendOR();
        builder.append("YFS_TASK.TASK_STATUS = '").append("1200").
        append("'").appendCloseParenthesis();

        builder.appendAND().append("YFS_TASK.SHIPMENT_LINE_KEY = YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY )");

        if (YFCLogUtil.isVerboseEnabled()) {
            _cat.verbose("Shipment Line With Non Ended Tasks Query : " + builder.getReadableWhereClause());
        }
        return YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
    }

    /**
     * Produces the same conditions as the builder version as a raw string that starts with " WHERE
     * ". The key values are quoted directly into the text.
     */
    private String getShipmentLinesWithNonEndedTasksWhereClause() {

        StringBuffer sWhereClause = getBasicShipmentLineQuery();

        sWhereClause.append(" AND YFS_SHIPMENT_LINE.IS_PICKABLE = 'Y' ");
        sWhereClause.append(" AND EXISTS ( SELECT 'CONST' FROM YFS_TASK YFS_TASK WHERE ");
        sWhereClause.append(" ( YFS_TASK.TASK_STATUS = '").append("1100").append("' OR ");
        sWhereClause.append(" YFS_TASK.TASK_STATUS = '").append("1400").append("' OR ");
        sWhereClause.append(" YFS_TASK.TASK_STATUS = '").append("1300").append("' OR ");
        sWhereClause.append(" YFS_TASK.TASK_STATUS = '").append("1200").append("' ) AND ");
        sWhereClause.append(" YFS_TASK.SHIPMENT_LINE_KEY = YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY ) ");

        if (YFCLogUtil.isVerboseEnabled()) {
            _cat.verbose("Shipment Line With Non Ended Tasks Query : " + sWhereClause.toString());
        }
        return sWhereClause.toString();
    }

    private List getShipmentLinesWithNoTasks(YFSContext oEnv) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getShipmentLinesWithNoTasksWhereClause(builder);
        return YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
    }

    /**
     * Pickable lines with no task rows at all.
     */
    PLTQueryBuilder getShipmentLinesWithNoTasksWhereClause(PLTQueryBuilder builder) {

        getBasicShipmentLineQuery(builder);
        builder.appendAND().appendString("YFS_SHIPMENT_LINE.IS_PICKABLE", "=", "Y");
        builder.appendAND().append("NOT EXISTS ( SELECT 'CONST' FROM YFS_TASK YFS_TASK WHERE ");
        builder.append("YFS_TASK.SHIPMENT_LINE_KEY = YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY )");

        return builder;
    }

    /**
     * Line-level scope shared by every line query: order line, release (blank or NULL when there
     * is no release key), optional tag, positive quantity, and a shipment not yet confirm-updated.
     */
    private PLTQueryBuilder getBasicShipmentLineQuery(PLTQueryBuilder builder) {

        //Order criteria
        builder.appendString("YFS_SHIPMENT_LINE.ORDER_LINE_KEY", "=", sOrderLineKey);
        if (!YFCObject.isVoid(sOrderReleaseKey)) {
            builder.appendAND().appendString("YFS_SHIPMENT_LINE.ORDER_RELEASE_KEY", "=", sOrderReleaseKey);
        } else {
            builder.appendAND().appendOpenParenthesis();
            builder.appendString("YFS_SHIPMENT_LINE.ORDER_RELEASE_KEY", "=", " ");
            builder.appendOR().append("YFS_SHIPMENT_LINE.ORDER_RELEASE_KEY IS NULL").appendCloseParenthesis();
        }

        if (!YFCObject.isVoid(sReqTagNumber)) {
            builder.appendAND().appendString("YFS_SHIPMENT_LINE.REQUESTED_TAG_NUMBER", "=", sReqTagNumber);
        }

        builder.appendAND().appendInteger("YFS_SHIPMENT_LINE.QUANTITY", ">", 0);
        builder.appendAND().append("EXISTS (SELECT 'CONST' FROM YFS_SHIPMENT YFS_SHIPMENT WHERE  YFS_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT_LINE.SHIPMENT_KEY  AND YFS_SHIPMENT.SHIPMENT_CONFIRM_UPDATES_DONE = 'N' ) ");

        return builder;
    }

    /**
     * String form of the same scope, starting with " WHERE " so it can follow a table name
     * directly.
     */
    private StringBuffer getBasicShipmentLineQuery() {

        StringBuffer sWhereClause = new StringBuffer(" WHERE ");

        //Order criteria
        sWhereClause.append(" YFS_SHIPMENT_LINE.ORDER_LINE_KEY = '").append(sOrderLineKey).append("' ");

        if (!YFCObject.isVoid(sOrderReleaseKey)) {
            sWhereClause.append(" AND YFS_SHIPMENT_LINE.ORDER_RELEASE_KEY = '").append(sOrderReleaseKey).append("' ");
        } else {
            sWhereClause.append(" AND (YFS_SHIPMENT_LINE.ORDER_RELEASE_KEY = ' ' OR YFS_SHIPMENT_LINE.ORDER_RELEASE_KEY IS NULL)");
        }

        if (!YFCObject.isVoid(sReqTagNumber)) {
            sWhereClause.append(" AND YFS_SHIPMENT_LINE.REQUESTED_TAG_NUMBER = '").append(sReqTagNumber).append("' ");
        }

        sWhereClause.append(" AND YFS_SHIPMENT_LINE.QUANTITY > 0 ");
        sWhereClause.append(" AND EXISTS (SELECT 'CONST' FROM YFS_SHIPMENT YFS_SHIPMENT WHERE ");
        sWhereClause.append(" YFS_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT_LINE.SHIPMENT_KEY ");
        sWhereClause.append(" AND YFS_SHIPMENT.SHIPMENT_CONFIRM_UPDATES_DONE = 'N' ) ");

        return sWhereClause;
    }

    /**
     * Returns the field itself, filled by the latest run that got past the early checks in
     * cancelShipmentLines and processCancelShipmentLines.
     */
    public List getQtyCancelledShipments() {
        return oCancelledFromShipmentList;
    }

    /**
     * Raises events only for shipments where changeShipment ran, turning events back on for the
     * stored change-shipment object. InitiatedByOrder is "Y" while the events are raised and is
     * set to "N" afterwards for every listed shipment.
     */
    public void raiseEventsForQtyCancelledShipments(YFSContext oEnv)
    {
        Iterator iter = oCancelledFromShipmentList.iterator();
        while(iter.hasNext()){

            YFS_Shipment oShipment = (YFS_Shipment) iter.next();
            oShipment.setAttribute("InitiatedByOrder", "Y");
            YDMChangeShipmentImpl oChangeShipment = (YDMChangeShipmentImpl) oShipment.getAttribute("ChangeShipmentObject");
            if(!YFCObject.isVoid(oChangeShipment)){
                oChangeShipment.setDontRaiseEvents(false);
                oChangeShipment.raiseEventsForShipment(oEnv, oShipment);
            }

            oShipment.setAttribute("InitiatedByOrder", "N");
        }
    }

    /**
     * processCancelShipmentLines overwrites all three of these fields. Values set through these
     * setters therefore affect only the package-level where-clause builders called outside a
     * cancellation run.
     */
    public void setSOrderLineKey(String orderLineKey) {
        this.sOrderLineKey = orderLineKey;
    }

    public void setSOrderReleaseKey(String orderReleaseKey) {
        this.sOrderReleaseKey = orderReleaseKey;
    }

    public void setSReqTagNumber(String reqTagNumber) {
        this.sReqTagNumber = reqTagNumber;
    }
}
