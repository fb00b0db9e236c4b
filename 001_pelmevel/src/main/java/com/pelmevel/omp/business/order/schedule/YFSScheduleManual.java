/*
 * Schedules chosen order lines by hand from a Promise XML document and returns a Promise document
 * with one Result per line. The document-level entry point checks the root tag, then builds a
 * schedule header from the XML and loads the order data for promising. The three-argument
 * manualScheduleOrder configures that header and creates one result node per PromiseLine in a
 * shared graph. It then runs the promise engine and the post-schedule updates, and formOutXML
 * reads the header's best solution to report assigned and missing quantities per node. The header
 * and the graph point at each other, so nodes and promise lines added during line generation are
 * what the engine and the output step later read.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSScheduleManual implements YFSConsts,
        YFSStatusDefns,
        YFSErrors,
        YFSAPILiterals,
        YFSTransactionEvents,
        YFSRulesDefn,
        YFCProcessTypes {

    //Instance of logging category for debug logging using category API.
    private static YFCLogCategory cat =
            YFCLogCategory.instance(YFSScheduleManual.class);

    //Map to hold base drop status values
    static Map BaseDropStatusMap = new HashMap();

    // Fill the BaseDropStatus Map
    static {
        BaseDropStatusMap.put("0", "3200");
        BaseDropStatusMap.put("1", "1500");
    }

    /**
     * Runs a manual schedule against a fixed XML file under a test user and commits the context
     * only after the whole schedule has finished.
     */
    public static void main(String[] args) throws Exception {

        YFSContext oEnv = null;
        oEnv = new YCPContext("testuser", "testuser");
        YFCDocument doc = null;
        File file = new File("c:/TestData/scheduleOrderLines.xml");
        FileReader xml = new FileReader(file);
        doc = YFCDocument.parse(xml);
        manualScheduleOrder(oEnv, doc);
        oEnv.commit();
    }

    /**
     * Validates the Promise input document and schedules the order lines it lists.
     *
     * @param oEnv
     * @param inDoc
     * @return Promise document with one Result per scheduled line
     */
    public static YFCDocument manualScheduleOrder(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
        // The timer started here is ended in the finally block, so it is closed on both the
        // success and the failure path.
        cat.beginTimer("manualScheduleOrder");

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
        }

        try {
            YFCElement rootElement = inDoc.getDocumentElement();
            // Node type 1 is the DOM element node type; a root that is not an element, or an
            // element not named Promise, is rejected before any order data is read.
            if (rootElement.getNodeType() != 1 ||
                    !YFCUtils.equals(rootElement.getTagName(), "Promise")) {
                YFCException ex = new YFCException("YFS10013");
                ex.setAttribute("Expected Root Node ", "Promise");
                ex.setAttribute(" Actually received Node ", rootElement.getTagName());
                ex.setAttribute("YFSXMLAPI", "Promise");
                throw ex;
            } else {
                return processManualScheduleOrder(oEnv, rootElement);
            }
        } catch (Exception ex) {
            // Every failure, including the YFS10013 thrown just above, is wrapped in a new
            // YFCException, so callers only ever see that type from this method.
            YFCException yex = new YFCException(ex);
            throw yex;
        } finally {
            cat.endTimer("manualScheduleOrder");
        }
    }

    /**
     * Reads the header from the Promise element before scheduling, because the scheduling step
     * needs the order header the XML identifies; intend-to-update is set so the loaded order data
     * can be written by the post-schedule updates.
     */
    public static YFCDocument processManualScheduleOrder(YFSContext oEnv, YFCElement rootElement) {

        YFSSchHeader oScheduleHeader = new YFSSchHeader();
        oScheduleHeader.setContext(oEnv);
        oScheduleHeader.readXML(rootElement);
        oScheduleHeader.setIntendToUpdate(true);
        YFSOrderGraph graph = manualScheduleOrder(oEnv, oScheduleHeader, rootElement);
        YFCDocument outDoc = formOutXML(oEnv, graph, oScheduleHeader);
        return outDoc;

    }

    public static YFSOrderGraph manualScheduleOrder(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFCElement rootElement) {
        // The mode must be set before order data is read for promising, since that read is given
        // the same header.
        oScheduleHeader.setMode("Schedule");
        YFSSchCommon.readOrderDataForPromising(oEnv, oScheduleHeader);
        YFSSchGraph graph = new YFSSchGraph(oScheduleHeader);
        oScheduleHeader.setIgnoreUnpromised(true);

        String sDemandType = oScheduleHeader.getOrderHeader().getDocument().getDemandTypeForSchedule();
        // A document with no demand type for scheduling falls back to SCHEDULED, so the header
        // always carries a non-empty demand type.
        if (YFCUtils.isVoid(sDemandType))
            sDemandType = "SCHEDULED";
        oScheduleHeader.setDemandType(sDemandType);
        oScheduleHeader.setGraph(graph);
        graph.setSchHeader(oScheduleHeader);
        graph.setOrderHeader(oScheduleHeader.getOrderHeader());

        // Because && binds tighter than ||, unplanned inventory is turned off either for
        // schedule-and-release, or when the caller gave no preference and the promising rule's
        // unplanned inventory mode is inquiry.
        if (oScheduleHeader.isScheduleAndRelease() ||
                YFCCommon.isVoid(oScheduleHeader.getUseUnplannedInventory()) &&
                YFCCommon.equals(oScheduleHeader.getPromisingRule().getCons_Unplan_Inv_Mode(), YFSPromiseConsts.UNPLANNED_INV_MODE_INQUIRY)) {
            cat.debug("Inquiry mode for Unplanned Inventory. Forcing to not use Unplanned Inv");
            oScheduleHeader.setUseUnplannedInventory("N");
        }

        // Minimum and maximum solutions are both 1 and the delay window is 0, so the engine looks
        // for exactly one solution, at the requested dates, which formOutXML later reads as the
        // best solution.
        oScheduleHeader.setMaxSolutions(1);
        oScheduleHeader.setMinSolutions(1);
        oScheduleHeader.setDelayWindow(0);

        // Lines must be added to the header before the engine runs, because getPromiseNodes works
        // from the promise lines the header already holds; post updates come last so they act on
        // the engine's result.
        generatePromiseLines(oEnv, oScheduleHeader, rootElement, graph);
        YFSPromiseEngine.getPromiseNodes(oEnv, oScheduleHeader);
        YFSScheduleUpdate.doPostScheduleUpdates(oEnv, oScheduleHeader, null);

        return graph;
    }

    private static void generatePromiseLines(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFCElement rootElement, YFSOrderGraph graph) {

        // A Promise element with no PromiseLines child fails with YFS10015; an empty PromiseLines
        // element is allowed and schedules nothing.
        YFCElement eleReleaseLines = rootElement.getChildElement("PromiseLines");
        if (eleReleaseLines == null) {
            YFCException ex = new YFCException("YFS10015");
            throw ex;
        }

        YFCElement eleReleaseLine = null;
        for (Iterator i = eleReleaseLines.getChildren(); i.hasNext();) {
            eleReleaseLine = (YFCElement) i.next();
            // Child elements with any tag other than PromiseLine are skipped without error.
            if (!eleReleaseLine.getTagName().equals("PromiseLine")) {
                continue;
            } else {
                generatePromiseLines(oEnv, oScheduleHeader, rootElement, eleReleaseLine, graph);
            }
        }

    }

    /**
     * Builds one result node for an input line: finds the order line, records requested and
     * unscheduled quantities, works out how much of the request has no matching status record, and
     * attaches the generated promise lines to the node and the header.
     */
    private static void generatePromiseLines(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFCElement rootElement, YFCElement eleReleaseLine, YFSOrderGraph graph) {

        YFSScheduleManualResult oNode = new YFSScheduleManualResult();
        YFS_Order_Line oOrderLine = getOrderLine(oEnv, oScheduleHeader, eleReleaseLine);
        oNode.setOrderHeader(oScheduleHeader.getOrderHeader());
        oNode.setOrderLine(oOrderLine);
        oNode.setElementLine(eleReleaseLine);

        double dQty = eleReleaseLine.getDoubleAttribute("Quantity");

        // logical kits can only be scheduled in whole units
        if (YFCUtils.equals(oOrderLine.getKit_Code(), "LK")) {
            Double QtyDouble = new Double(dQty);
            int intQty = QtyDouble.intValue();
            if (intQty < dQty) {
                YFCException ex = new YFCException("YFS10447");
                ex.setAttribute("Quantity", String.valueOf(dQty));
                ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("KitCode", oOrderLine.getKit_Code());
                throw ex;
            }
        }

        String subKey = "" + graph.getNodes().size() + 1;
        // Records which graph node belongs to this order line key, so later steps can go from an
        // order line to its node.
        oScheduleHeader.addNodeKeyforOrderLineMap(oOrderLine.getOrder_Line_Key(), subKey);
        oNode.setName(subKey);

        oNode.setRequestedQty(dQty);
        // Unscheduled quantity starts equal to the request and is lowered below once the quantity
        // with no matching status is known.
        oNode.setTotalUnscheduledQty(dQty);
        graph.addNode(oNode);

        String sFromStatus = eleReleaseLine.getAttribute("FromStatus");
        String sToStatus = eleReleaseLine.getAttribute("ToStatus");

        // Both schedule lookups run before any status filtering; getFromSchedule can throw when a
        // FromScheduleNo is given but not found, and getToScheduleAttr throws when ShipNode or the
        // driver date is missing.
        YFS_Order_Line_Schedule oFromSchedule = getFromSchedule(oEnv, oOrderLine, eleReleaseLine);
        YFS_Order_Line_Schedule oToScheduleAttr = getToScheduleAttr(oEnv, oOrderLine, eleReleaseLine);

        String sFromScheduleKey = (oFromSchedule != null) ? oFromSchedule.getOrder_Line_Schedule_Key() : null;
        if (!YFCUtils.isVoid(sToStatus)) {
            //validate the requested ToStatus
            validateToStatus(oEnv, sToStatus, oScheduleHeader);
        }

        // Status records are filtered to this order line and, when given, to the from schedule and
        // from status.
        List colValidStatusCollection = getValidStatusCollection(oScheduleHeader.getValidStatusCollection(), oOrderLine.getOrder_Line_Key(), sFromScheduleKey, sFromStatus);
        double dStatusQty = getStatusFoundQuantity(oEnv, colValidStatusCollection);
        // Only the part of the request not covered by matching status records is counted here; for
        // example a request of 10 with status records totalling 6 gives 4, which leaves 6 as the
        // unscheduled quantity; status records of 12 give 0.
        double dNoStatusFoundQty = YFCDoubleUtils.greaterThan(oNode.getRequestedQty(), dStatusQty) ? oNode.getRequestedQty() - dStatusQty : 0;
        oNode.setNoStatusFoundQty(dNoStatusFoundQty);

        oNode.setTotalUnscheduledQty(oNode.getTotalUnscheduledQty() - dNoStatusFoundQty);
        oNode.setValidStatusCollection(colValidStatusCollection);

        List colScheduleLines = YFSSchCommon.getProdPromiseLines(oEnv, oScheduleHeader, oNode, oToScheduleAttr, sToStatus);
        YFSSchPromiseLine scheduleLine = null;
        // Each generated line is tied back to its node so the engine's results can be traced to
        // this input line.
        for (Iterator i = colScheduleLines.iterator(); i.hasNext();) {
            scheduleLine = (YFSSchPromiseLine) i.next();
            scheduleLine.setGraphNode(oNode);
        }
        // The lines are trimmed to the requested quantity before they are added to the node or the
        // header, so the engine never sees more demand than was asked for.
        fixPromiseLineCollection(oEnv, oScheduleHeader, colScheduleLines, dQty);
        if (colScheduleLines != null && colScheduleLines.size() > 0) {
            ((YFSSchPromiseLine) colScheduleLines.iterator().next()).getPromiseLineExtension().getAllSubstituteItemAssociations();
            oNode.setColPromiseLines(colScheduleLines);
            oScheduleHeader.addPromiseLine(colScheduleLines);

            // For a logical kit, component lines are generated from the parent's lines and a kit
            // integrity constraint is added to the header for this node.
            if (YFCUtils.equals(oNode.getOrderLine().getKit_Code(), "LK")) {
                List colCompScheduleLines = YFSSchCommon.generateKitComponentScheduleLines(oEnv, oScheduleHeader, colScheduleLines);
                oScheduleHeader.addPromiseLine(colCompScheduleLines);
                YFSSchCommon.createKitIntegrityConstraint(oScheduleHeader, oNode);
            }
        }
    }

    /**
     * Sums the status quantity of each record; an empty list gives 0, which makes the whole
     * request count as having no status found.
     */
    private static double getStatusFoundQuantity(YFSContext oEnv, List colValidStatusCollection) {
        double dStatusQty = 0.0;
        YFS_Order_Release_Status oSts = null;
        for (Iterator i = colValidStatusCollection.iterator(); i.hasNext();) {
            oSts = (YFS_Order_Release_Status) i.next();
            dStatusQty += oSts.getStatus_Quantity();
        }
        return dStatusQty;
    }

    /**
     * A void schedule key or status acts as a wildcard, so with neither given every record for the
     * order line is kept; the order line key itself must always match.
     */
    private static List getValidStatusCollection(Collection inCol, String sOrderLineKey, String sFromScheduleKey, String sFromStatus) {
        List outList = new ArrayList();
        YFS_Order_Release_Status oInRec;
        for (Iterator i = inCol.iterator(); i.hasNext();) {
            oInRec = (YFS_Order_Release_Status) i.next();
            if (YFCUtils.equals(oInRec.getOrder_Line_Key(), sOrderLineKey) &&
                    (YFCUtils.isVoid(sFromScheduleKey) || YFCUtils.equals(oInRec.getOrder_Line_Schedule_Key(), sFromScheduleKey)) &&
                    (YFCUtils.isVoid(sFromStatus) || YFCUtils.equals(oInRec.getStatus(), sFromStatus))) {
                outList.add(oInRec);
            }
        }
        return outList;
    }

    /**
     * PrimeLineNo and SubLineNo default to 0 when the attributes are absent; the lookup is given
     * the OrderLineKey attribute as well, and a line that cannot be found fails with YFS10009.
     */
    private static YFS_Order_Line getOrderLine(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFCElement eleReleaseLine) throws YFCException {
        long lPrimeLineNo = 0;
        long lSubLineNo = 0;
        if (eleReleaseLine.hasAttribute("PrimeLineNo")) {
            lPrimeLineNo = eleReleaseLine.getLongAttribute("PrimeLineNo");
        }
        if (eleReleaseLine.hasAttribute("SubLineNo")) {
            lSubLineNo = eleReleaseLine.getLongAttribute("SubLineNo");
        }
        YFS_Order_Line oOrderLine = oScheduleHeader.getOrderHeader().getOrderLine(oEnv, eleReleaseLine.getAttribute("OrderLineKey"), lPrimeLineNo, lSubLineNo);
        if (oOrderLine == null) {
            YFCException ex = new YFCException("YFS10009");
            ex.setAttribute("OrderHeaderKey", oScheduleHeader.getOrderHeader().getOrder_Header_Key());
            ex.setAttribute("PrimeLineNo", eleReleaseLine.getAttribute("PrimeLineNo"));
            ex.setAttribute("SubLineNo", eleReleaseLine.getAttribute("SubLineNo"));
            throw ex;
        }
        return oOrderLine;
    }

    /**
     * Returns the schedule, if exists matching the from schedule number.
     * @param oEnv
     * @param oOrderLine
     * @param eleReleaseLine
     * @return
     * @throws YFCException
     */
    public static YFS_Order_Line_Schedule getFromSchedule(YFSContext oEnv, YFS_Order_Line oOrderLine, YFCElement eleReleaseLine) throws YFCException {
        YFS_Order_Line_Schedule oSchedule = null;
        // A missing or non-positive FromScheduleNo returns null, which getValidStatusCollection
        // treats as no schedule filter.
        if (eleReleaseLine.hasAttribute("FromScheduleNo")) {
            long lFromScheduleNo = eleReleaseLine.getLongAttribute("FromScheduleNo");
            if (lFromScheduleNo <= 0) {
                return oSchedule;
            }
            YFS_Order_Line_Schedule oPassedSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
            oPassedSchedule.setSchedule_No(lFromScheduleNo);
            oPassedSchedule.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());

            // The lookup is built from the schedule number and this order line's key, so a
            // schedule number that exists only on another line still fails with YFS10378.
            oSchedule = YFSSuperOrderManager.getScheduleRecord(oEnv, oOrderLine, oPassedSchedule, true);
            if (oSchedule == null) {
                YFCException ex = new YFCException("YFS10378");
                ex.setAttribute("ScheduleNo", eleReleaseLine.getAttribute("FromScheduleNo"));
                throw ex;
            }
        }
        return oSchedule;
    }

    /**
     * Get the scheduling attributes specified in the input element. In addition
     * some of the default values from the order line also will be picked up.
     * @param oEnv
     * @param oOrderLine
     * @param eleReleaseLine
     * @return
     * @throws YFCException
     */
    public static YFS_Order_Line_Schedule getToScheduleAttr(YFSContext oEnv, YFS_Order_Line oOrderLine, YFCElement eleReleaseLine) throws YFCException {

        YFS_Order_Line_Schedule oSchedule = null;
        String sShipNode = eleReleaseLine.getAttribute("ShipNode");
        // ShipNode is required on every input line; a void value fails with YFS10049 before any
        // dates are read.
        if (YFCUtils.isVoid(sShipNode)) {
            throw new YFCException("YFS10049");
        }

        YTimestamp shipDate = null;
        YTimestamp deliveryDate = null;
        deliveryDate = eleReleaseLine.getYTimestampAttribute("DeliveryDate");
        shipDate = eleReleaseLine.getYTimestampAttribute("ShipDate");

        YFCElement eleTag = eleReleaseLine.getChildElement("Tag");
        String driverDateString = oOrderLine.getOrder().getDriverDateFromDocParams();
        // The driver date parameter of the order's document decides which date is mandatory: when
        // it equals "02" DeliveryDate must be present, otherwise ShipDate must be; a missing one
        // fails with YFS10509 naming that date.
        if (YFCUtils.equals(driverDateString, "02")) {
            if (deliveryDate == null) {
                YFCException ex = new YFCException("YFS10509");
                ex.setAttribute("DriverDate", "DeliveryDate");
                ex.setAttribute("OrderNo", oOrderLine.getOrder().getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrderLine.getOrder().getEnterprise_Key());
                ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder().getOrder_Header_Key());
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                throw ex;
            }
        } else {
            if (shipDate == null) {
                YFCException ex = new YFCException("YFS10509");
                ex.setAttribute("DriverDate", "ShipDate");
                ex.setAttribute("OrderNo", oOrderLine.getOrder().getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrderLine.getOrder().getEnterprise_Key());
                ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder().getOrder_Header_Key());
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                throw ex;
            }
        }
        // ShipNode has already been checked non-void above, so this condition always holds and a
        // schedule record is always returned, carrying both dates, with the other date possibly
        // null.
        if (eleTag != null || !YFCUtils.isVoid(sShipNode) || shipDate != null || deliveryDate != null) {
            oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
            oSchedule.setShip_Node(sShipNode);
            oSchedule.setExpected_Shipment_Date(shipDate);
            oSchedule.setExpected_Delivery_Date(deliveryDate);
            oSchedule.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
            oSchedule.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());

            // Attributes of an optional Tag child are copied onto the schedule after the node and
            // dates have been set.
            if (eleTag != null) {
                oSchedule.setAttributes(eleTag);
            }
        }
        return oSchedule;
    }

    /**
     * Clears each line's pre-reservation and, when the lines together require more than the
     * requested quantity, removes the excess from the front of the list, dropping any line brought
     * down to zero or below; a null or empty list is left as is.
     */
    private static void fixPromiseLineCollection(YFSContext oEnv, YFSSchHeader oScheduleHeader, List colLines, double dQty) {

        if (colLines == null || colLines.size() == 0) {
            return;
        }

        double dProcessQty = 0.0;
        YFSSchPromiseLine oScheduleLine = null;

        for (Iterator i = colLines.iterator(); i.hasNext();) {
            oScheduleLine = (YFSSchPromiseLine) i.next();
            oScheduleLine.removePrereservation();
            dProcessQty += oScheduleLine.getTotalRequiredQty();
        }

        // trim the lines so their total does not exceed the requested quantity
        double dSetUnfound = 0;
        double removeQty = 0.0;
        // Example: lines requiring 2 and 5 with a request of 3 give a total of 7 and an excess of
        // 4; the first line loses 2 and is removed, the second loses the remaining 2 and keeps 3.
        if (YFCDoubleUtils.greaterThan(dProcessQty, dQty)) {
            dSetUnfound = dProcessQty - dQty;
            for (Iterator i = colLines.iterator(); i.hasNext() && YFCDoubleUtils.greaterThan(dSetUnfound, 0.0);) {
                oScheduleLine = (YFSSchPromiseLine) i.next();

                // Each line loses at most what it requires, so the excess carried to the next line
                // never goes below zero.
                removeQty = (dSetUnfound > oScheduleLine.getTotalRequiredQty()) ? oScheduleLine.getTotalRequiredQty() : dSetUnfound;
                dSetUnfound = dSetUnfound - removeQty;
                oScheduleLine.removeFromTotalRequiredQty(removeQty);

                if (oScheduleLine.getTotalRequiredQty() <= 0) {
                    i.remove();

                }
            }
        }
    }

    /**
     * @param oEnv
     * @param sToStatus
     * @param oAllocateHeader
     */
    static void validateToStatus(YFSContext oEnv, String sToStatus, YFSSchHeader oAllocateHeader) {

        // The status must start with one of the base status values in BaseDropStatusMap; otherwise
        // YFS10308 is thrown before any database read.
        boolean bValid = false;
        for (int i = 0; i < BaseDropStatusMap.size(); i++) {
            if (sToStatus.startsWith((String) BaseDropStatusMap.get(String.valueOf(i)))) {
                bValid = true;
                break;
            }
        }
        if (!bValid) {
            throw new YFCException("YFS10308");
        }
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder();

        // The status must also exist for the order's fulfilment process type, so a status valid
        // for another process type still fails with YFS10235.
        String sProcessType = oAllocateHeader.getOrderHeader().getFulfillmentProcessType(oEnv);

        sWhereClause.appendString("STATUS", "=", sToStatus);
        sWhereClause.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessType);

        // Integer.MAX_VALUE puts no limit on the rows returned; only whether at least one row
        // exists is used.
        List colStatusRules = YFS_StatusDBHome.getInstance().listWithWhere(oEnv,
                sWhereClause,
                Integer.MAX_VALUE);
        if (colStatusRules != null && colStatusRules.size() > 0) {
            return;
        } else {
            YFCException ex = new YFCException("YFS10235");
            ex.setAttribute("Status", sToStatus);
            ex.setAttribute("ProcessType", sProcessType);
            throw ex;
        }

    }

    /**
     * Builds one Result element per graph node, in the order the graph returns its nodes, each
     * carrying the assigned quantity and the quantity for which no inventory was found.
     */
    private static YFCDocument formOutXML(YFSContext oEnv, YFSOrderGraph graph, YFSSchHeader oScheduleHeader) {

        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());
        YFCElement root = outDoc.createElement("Promise");
        outDoc.appendChild(root);

        Collection col = graph.getNodes();
        for (Iterator i = col.iterator(); i.hasNext();) {
            YFSScheduleManualResult oChildNode = (YFSScheduleManualResult) i.next();
            Map solutionLineMap = null;

            // With no best solution the map stays null, the inner loop does not run, and the node
            // reports an assigned quantity of 0, so its whole request is counted as having no
            // inventory.
            YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
            if (oSolution != null) {
                solutionLineMap = oSolution.getSolutionLineMap();
            }

            List colScheduleLines = ((YFSScheduleManualResult) oChildNode).getColPromiseLines();
            Collection savedProdChoicesCol = null;
            YFSSchPromiseLine oSchPromiseLine = null;
            YFSPromiseSavedProdChoice savedChoice = null;
            YFSPromiseProdLineChoice prodChoice = null;

            if (colScheduleLines != null) {
                cat.debug("colScheduleLines.size()" + colScheduleLines.size());
            }
            double dAssignedQty = 0;
            // The loop also stops at once when the node has no promise lines, for example when
            // trimming or generation produced none.
            for (int j = 0; (colScheduleLines != null) && (solutionLineMap != null) && (j < colScheduleLines.size()); j++) {
                oSchPromiseLine = (YFSSchPromiseLine) colScheduleLines.get(j);
                savedProdChoicesCol = (Collection) solutionLineMap.get(oSchPromiseLine);
                if (savedProdChoicesCol != null) {
                    cat.debug("savedProdChoicesCol.size()" + savedProdChoicesCol.size());
                    Iterator k = savedProdChoicesCol.iterator();
                    while (k.hasNext()) {
                        savedChoice = (YFSPromiseSavedProdChoice) k.next();
                        // Only choices assigned to a node count towards the assigned quantity;
                        // choices with a void node key are logged but not summed.
                        if (!YFCUtils.isVoid(savedChoice.getNodeKey())) {
                            dAssignedQty += savedChoice.getQtyAssigned();
                        }

                        cat.debug("QtyAssigned||ShipNode||ShipDate||DeliveryDate: "
                                + savedChoice.getQtyAssigned() + "||"
                                + savedChoice.getNodeKey() + "||"
                                + savedChoice.getShipDate() + "||"
                                + savedChoice.getDeliveryDate());
                    }
                } else {
                    cat.debug("savedProdChoicesCol is null");
                }
            }
            oChildNode.setAssignedQty(dAssignedQty);
            // The no-inventory quantity never goes negative; for example a request of 10 with 7
            // assigned gives 3, and 12 assigned gives 0.
            double dNoInventoryFoundQty =
                    oChildNode.getRequestedQty() > dAssignedQty ? oChildNode.getRequestedQty() - dAssignedQty : 0;
            oChildNode.setNoInventoryFoundQty(dNoInventoryFoundQty);
            YFCElement retVal = ((YFSScheduleManualResult) oChildNode).getXML(outDoc, null, "Result");
            root.appendChild(retVal);
        }

        return outDoc;
    }
}
