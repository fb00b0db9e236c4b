/*
 * Schedules an order, or answers a possible-schedule inquiry, by building a graph of the order's
 * lines, marking each node as visible, valid, reservation-only or generated, and passing the
 * result to the promising engine. The two XML entry points read the request into a YFSSchHeader,
 * record requested and omitted lines, then delegate to the header-based methods. scheduleOrder
 * also runs order-level hold, processability and backorder checks before processing, and
 * post-schedule updates after it. processScheduling is the shared core: it reads the graph that
 * createGraph stored on the header, expands the requested line set, validates nodes, generates
 * promise lines and calls the engine. All state lives on the header and its graph nodes, so call
 * order matters: node validity is settled first, generate flags are derived from it, and bundle
 * parent quantities are computed last from the component nodes.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseExternalAvailabilityManager;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseSavedSrvcChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLineChoice;
import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_Capcty_ConsmptnDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Capcty_Consmptn;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.inv.INVResPoolConsumptionStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSSchedule implements YFSConsts, YFSStatusDefns, YFSAPILiterals, YFSErrors {

    /**
     * Class-wide logger; it also drives the begin/end timers wrapped around the order-level checks
     * and the order-line hold check.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSSchedule.class);

    /**
     * Returns true unless the enterprise keeps availability externally and the order is a return.
     * For such a return it scans the promise lines and stops at the first one that needs the
     * engine. As a side effect it switches the header to Inquire mode without update intent. This
     * must happen before processScheduling calls the engine.
     */
    private boolean isPromisingCallRequiredForReturnOrder(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        String sAvailabilityMaintainedExternally = YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, oScheduleHeader
                .getEnterpriseCode());
        if (YFCCommon.equals(sAvailabilityMaintainedExternally, "Y")) {
            if (oScheduleHeader.getOrderHeader().isReturn()) {
                boolean bCallPromisingServer = false;
                Collection colPromiseLines = oScheduleHeader.getColPromiseLine();
                Iterator promiseLineIter = colPromiseLines.iterator();
                while (promiseLineIter.hasNext()) {
                    com.pelmevel.omp.business.promising.YFSPromiseLine oPromiseLine = (YFSPromiseLine) promiseLineIter.next();
                    // The condition reduces to "not a merchandise line, or a merchandise line
                    // without a ship node". For example, a merchandise line with ship node set and
                    // a service line gives true at the service line.
                    if (!(oPromiseLine.isMerchandiseLine())
                            || (oPromiseLine.isMerchandiseLine() && YFCUtils.isVoid(oPromiseLine.getShipnode_Key()))) {
                        bCallPromisingServer = true;
                        oScheduleHeader.setMode("Inquire");
                        oScheduleHeader.setIntendToUpdate(false);
                        break;
                    }
                }
                // False means every promise line is a merchandise line with a ship node, which
                // also covers an empty collection. The caller then uses dummy external
                // availability instead of the engine.
                return bCallPromisingServer;
            }
        }
        // Non-return orders, and enterprises without the external-availability rule set to Y,
        // always go through the promising engine.
        return true;
    }

    /**
     * Entry point driven by a task queue or an API document. It fills a fresh header from the XML,
     * records the requested lines, sets the solution limits, turns on sourcing audit data when the
     * cache manager has auditing enabled, runs the header-based scheduleOrder on a new instance
     * and ends the audit capture.
     */
    public YFCDocument scheduleOrder(YFSContext oEnv, YFCDocument inDoc, YFS_Task_Queue oTaskQ) throws YFCException {
        if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose(inDoc.toString());
        }

        YFCElement root = inDoc.getDocumentElement();

        YFSSchHeader oScheduleHeader = new YFSSchHeader();
        oScheduleHeader.setContext(oEnv);
        oScheduleHeader.setQueue(oTaskQ);
        oScheduleHeader.readXML(root);
        // setLineRequests reads the order header and element header through the schedule header,
        // so it runs after readXML has consumed the root element.
        setLineRequests(oEnv, oScheduleHeader, root);

        if (cat.isDebugEnabled()) {
            cat.debug("OrderHeaderKey= " + oScheduleHeader.getOrderHeaderKey());
            cat.debug("ScheduleAndRelease= " + oScheduleHeader.isScheduleAndRelease());
        }

        // Minimum and maximum solutions default to 5. Only a positive MaximumRecords replaces
        // them. For example, MaximumRecords="3" gives 3 and 3, while "0" or a negative value keeps
        // 5.
        oScheduleHeader.setMaxSolutions(5);
        oScheduleHeader.setMinSolutions(5);
        if (root.hasAttribute("MaximumRecords")) {
            if (YFCDoubleUtils.greaterThan(root.getIntAttribute("MaximumRecords"), 0)) {
                oScheduleHeader.setMinSolutions(root.getIntAttribute("MaximumRecords"));
                oScheduleHeader.setMaxSolutions(root.getIntAttribute("MaximumRecords"));
            }
        }

        if (YFSSourcingAuditCacheManagerFactory.getCacheManager().isAuditEnabled()) {
            oScheduleHeader.setAuditDataEnabled(true);
        }

        // Scheduling runs on a newly created YFSSchedule, not on this instance. Overrides of the
        // protected methods in a subclass instance are therefore not used on this path.
        YFSSchedule oSS = new YFSSchedule();
        oSS.scheduleOrder(oEnv, oScheduleHeader);
        YFSSourcingAuditCacheManagerFactory.getCacheManager().endCapture(oScheduleHeader);
        // The document entry point always returns null. Results are persisted through the
        // header-based flow rather than returned.
        return (null);
    }

    /**
     * Full scheduling run: configure the header, build the graph, stop early if order-level checks
     * fail, otherwise process and apply post-schedule updates. The checks either throw (no task
     * queue) or clear availability (queued run).
     */
    public void scheduleOrder(YFSContext oEnv, YFSSchHeader oScheduleHeader) throws YFCException {
        oScheduleHeader.setMode("Schedule");
        oScheduleHeader.setSubstitutionAllowed(true);

        // Order data is read first, because every step below reads the order header, its document
        // and the promising rule from the schedule header.
        YFSSchCommon.readOrderDataForPromising(oEnv, oScheduleHeader);

        oScheduleHeader.setIntendToUpdate(true);
        oScheduleHeader.setIgnoreUnpromised(true);
        // The schedule demand type comes from the order's document and falls back to SCHEDULED
        // when it is void.
        String sDemandType = oScheduleHeader.getOrderHeader().getDocument().getDemandTypeForSchedule();
        if (YFCUtils.isVoid(sDemandType)) {
            sDemandType = "SCHEDULED";
        }
        oScheduleHeader.setDemandType(sDemandType);
        // For schedule-and-release the demand type is replaced by the document's release demand
        // type, defaulting to ALLOCATED. Promised demand is no longer ignored, and unplanned
        // inventory is switched off. For example, with no release demand type configured,
        // SCHEDULED is overwritten by ALLOCATED.
        if (oScheduleHeader.isScheduleAndRelease()) {
            oScheduleHeader.setIgnorePromised(false);
            oScheduleHeader.setUseUnplannedInventory("N");
            sDemandType = oScheduleHeader.getOrderHeader().getDocument().getDemandTypeForRelease();
            if (YFCUtils.isVoid(sDemandType)) {
                sDemandType = "ALLOCATED";
            }
            oScheduleHeader.setDemandType(sDemandType);
        }
        oScheduleHeader.setProductSearchWindow(oScheduleHeader.getPromisingRule().getAllowed_Shipment_Delay_Days());
        oScheduleHeader.setServiceSearchWindow(oScheduleHeader.getPromisingRule().getService_Search_Window());
        // Only when the caller left UseUnplannedInventory void. Schedule-and-release has already
        // set it to N, so this check cannot change it in that case.
        if (YFCUtils.isVoid(oScheduleHeader.getUseUnplannedInventory())) {
            if (YFCUtils.equals(oScheduleHeader.getPromisingRule().getCons_Unplan_Inv_Mode(),
                    YFSPromiseConsts.UNPLANNED_INV_MODE_INQUIRY)) {
                cat.debug("Inquiry mode for Unplanned Inventory. Forcing to not use Unplanned Inv");
                oScheduleHeader.setUseUnplannedInventory("N");
            }
        }
        // Landed cost, or optimization type "03" on either the header or the promising rule, turns
        // on setGenerateMultipleAtLeaf before the graph and promise lines are built.
        if (oScheduleHeader.isLandedCostUsed() || oScheduleHeader.getOptimizationType().equals("03")
                || oScheduleHeader.getPromisingRule().getOptimization_Type().equals("03")) {
            oScheduleHeader.setGenerateMultipleAtLeaf(true);
        }

        // The graph is built and stored on the header before the order-level checks.
        // processScheduling later reads it back through getSchGraph.
        createGraph(oEnv, oScheduleHeader);
        // When the order fails the checks, no scheduling or post-schedule update happens. With no
        // task queue, most failures throw inside the checks instead of returning false here.
        if (!canOrderBeProcessed(oEnv, oScheduleHeader)) {
            // Completion is registered only when a check pulled a next processing date forward.
            // Without that date the method simply returns.
            if (oScheduleHeader.getNextProcessingDate() != null) {
                YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oScheduleHeader.getQueue(), true, oScheduleHeader
                        .getNextProcessingDate(), null, false);
            }
            return;
        }

        YFCStatisticsContext oCtx = null;
        oCtx = YFCStatisticsContextFactory.getContext();
        if (oCtx != null) {
            // Statistics are counted only when a statistics context is active for this thread of
            // work.
            oCtx.addToStatistic("NumOrdersAttempted", 1);
        }
        // Post-schedule updates use the same header, so they see the best solution and node flags
        // that processing produced.
        processScheduling(oEnv, oScheduleHeader);
        YFSScheduleUpdate.doPostScheduleUpdates(oEnv, oScheduleHeader, oScheduleHeader.getQueue());
    }

    /**
     * Validates and hides the graph nodes, generates the promise lines and calls the promising engine.
     * 
     * @param oEnv
     * @param oScheduleHeader
     * @throws YFCException
     */
    protected void processScheduling(YFSContext oEnv, YFSSchHeader oScheduleHeader) throws YFCException {

        // This validation runs before anything else. An order whose PROPAGATE_REQ_DATE_TO_OLS rule
        // is Y is rejected with an exception before any node work.
        validateSchedulingIsAllowed(oEnv, oScheduleHeader);

        YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();
        // Return documents skip inventory checks and the allocate-date check, and are forced into
        // schedule-and-release. These flags are set before validateAndHideNodes, so
        // checkNodeValidity sees them.
        if (oOrderHeader.getDocument().isReturnDocument()) {
            oScheduleHeader.setCheckInventory(false);
            oScheduleHeader.setIgnoreAllocateDate(true);
            oScheduleHeader.setScheduleAndRelease(true);
        }

        YFSOrderGraph graph = oScheduleHeader.getSchGraph();

        // The requested line set is expanded in place, before the nodes are validated and filtered
        // through considerLine.
        explodeRequestedLineSet(oScheduleHeader, graph, oScheduleHeader.getRequestedLineSet());

        // Node flags must be final before promise lines are generated from the graph, because
        // generation reads them.
        validateAndHideNodes(oEnv, oScheduleHeader);
        YFSSchCommon.generatePromiseLines(oEnv, oScheduleHeader, graph);

        // A ship-complete order with invalid product lines is rejected for a direct call (no
        // queue) with YFS10457 and the invalid count. For a queued run it is marked unavailable
        // with a retrial time, and the code below still runs.
        if (oScheduleHeader.isShipOrderComplete() && oScheduleHeader.getInvalidLineCount() > 0) {
            if (oScheduleHeader.getQueue() == null) {
                YFCException ex = new YFCException("YFS10457", "Ship Complete order but some lines are not available");
                ex.setAttribute("Invalid Line Count", oScheduleHeader.getInvalidLineCount() + "");
                throw ex;
            }
            oScheduleHeader.setAvailableAtAll(false);
            oScheduleHeader.setNextRetrialTS(true, false);
            cat.warn("Not processing order " + oScheduleHeader.getOrderHeader().getOrder_Header_Key()
                    + ": Ship Complete order but some lines are not available");
        }

        oScheduleHeader.getOrderHeader().promisingCalled(true);
        // The engine is called for all orders except external-availability returns whose promise
        // lines all have a merchandise ship node. Those get dummy external availability instead.
        // The else branch's isReturn test holds in that case, because the helper returns false
        // only for returns.
        if (isPromisingCallRequiredForReturnOrder(oEnv, oScheduleHeader))
            YFSPromiseEngine.getPromiseNodes(oEnv, oScheduleHeader);
        else if (oScheduleHeader.getOrderHeader().isReturn()) {
            YFSPromiseExternalAvailabilityManager.getDummyExternalAvailability(oEnv, oScheduleHeader);
        }

        // Summarizing happens after either availability source has populated the header.
        oScheduleHeader.summarizePostProcessing();
    }

    private void validateSchedulingIsAllowed(YFSContext oEnv, YFSSchHeader scheduleHeader) {
        boolean synchDates = true;
        try {
            // A rule that cannot be read leaves synchDates true, so scheduling is allowed. A null
            // or non-Y value is also allowed, because equalsIgnoreCase on null returns false.
            String sRuleValue = scheduleHeader.getOrderHeader().getOrderRule(oEnv, "PROPAGATE_REQ_DATE_TO_OLS");
            synchDates = !("Y".equalsIgnoreCase(sRuleValue));
        } catch (YFCException e) {
            // Do nothing if the rule cannot be read
        }

        // Only a rule value of Y, in any letter case, blocks scheduling. The exception names the
        // document type, enterprise and rule.
        if (!synchDates) {
            YFCException ex = new YFCException("OMP80_0026");
            ex.setAttribute("DocumentType", scheduleHeader.getDocumentType());
            ex.setAttribute("EnterpriseCode", scheduleHeader.getEnterpriseCode());
            ex.setAttribute("RuleSetName", "PROPAGATE_REQ_DATE_TO_OLS");
            throw ex;
        }
    }

    /**
     * Builds the order graph for this order and stores it on the schedule header.
     * 
     * @param oEnv
     * @param oScheduleHeader
     * @return the created graph
     * @throws YFCException
     */
    protected static YFSSchGraph createGraph(YFSContext oEnv, YFSSchHeader oScheduleHeader) throws YFCException {
        // The graph builder receives the order's lines, the header's valid status collection and a
        // new YFSSchGraph bound to this header. The result is stored on the header for later
        // getSchGraph calls.
        YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oScheduleHeader.getOrderHeader().getOrderLineList(),
                oScheduleHeader.getOrderHeader(), new YFSSchGraph(oScheduleHeader), oScheduleHeader
                        .getValidStatusCollection(), true);
        oScheduleHeader.setGraph(graph);
        return (YFSSchGraph) graph;
    }

    /**
     * Inquiry variant of the scheduling run. It has no order-level checks and no post-schedule
     * updates. IgnoreUnpromised and the demand type are defaulted only when the caller left them
     * unset, and generating multiple options at leaf nodes is always on.
     */
    public void getPossibleSchedule(YFSContext oEnv, com.pelmevel.omp.business.order.schedule.YFSSchHeader oScheduleHeader)
            throws YFCException {
        YFSSchCommon.readOrderDataForPromising(oEnv, oScheduleHeader);
        // IgnoreUnpromised is forced to true when the request element lacks the attribute or
        // carries an empty value. An explicit non-void value is kept as readXML set it.
        if (!(oScheduleHeader.getElementHeader().hasAttribute("IgnoreUnpromised")
                && !YFCCommon.isVoid(oScheduleHeader.getElementHeader().getAttribute("IgnoreUnpromised")))) {
            oScheduleHeader.setIgnoreUnpromised(true);
        }
        oScheduleHeader.setSubstitutionAllowed(true);
        // A demand type already supplied on the header wins. Otherwise the document's schedule
        // demand type applies, with SCHEDULED as the fallback.
        if (YFCCommon.isVoid(oScheduleHeader.getDemandType())) {
            String sDemandType = oScheduleHeader.getOrderHeader().getDocument().getDemandTypeForSchedule();
            if (YFCUtils.isVoid(sDemandType)) {
                sDemandType = "SCHEDULED";
            }
            oScheduleHeader.setDemandType(sDemandType);
        }
        // The mode is not set here, so the caller's mode (for example Inquire from the XML entry
        // point) controls checkNodeValidity and setGenerateFlagForNode.
        oScheduleHeader.setGenerateMultipleAtLeaf(true);
        createGraph(oEnv, oScheduleHeader);
        processScheduling(oEnv, oScheduleHeader);
    }

    /**
     * XML inquiry entry point without a task queue, so failing order checks throw. It fills the
     * header, applies MaximumRecords, defaults the mode to Schedule, runs the inquiry and
     * serialises the header through the getPossibleSchedules API template. The timer is closed in
     * finally, including on exceptions.
     */
    public YFCDocument getPossibleSchedule(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
        cat.beginTimer("getPossibleSchedule");
        if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose(inDoc.toString());
        }

        try {
            YFCElement root = inDoc.getDocumentElement();

            YFSSchHeader oScheduleHeader = new YFSSchHeader();
            oScheduleHeader.setContext(oEnv);
            oScheduleHeader.readXML(root);
            setLineRequests(oEnv, oScheduleHeader, root);
            // Unlike scheduleOrder, any MaximumRecords value is applied as given, zero or negative
            // included, and no default of 5 is set here.
            if (root.hasAttribute("MaximumRecords")) {
                oScheduleHeader.setMinSolutions(root.getIntAttribute("MaximumRecords"));
                oScheduleHeader.setMaxSolutions(root.getIntAttribute("MaximumRecords"));
            }

            if (YFCUtils.isVoid(oScheduleHeader.getMode())) {
                oScheduleHeader.setMode("Schedule");
            }
            // Inquire mode makes the run read-only, and it changes how nodes are validated and
            // generated downstream.
            if (YFCCommon.equals(oScheduleHeader.getMode(), "Inquire")) {
                cat.debug("Inquire mode used, thus only inquiring in read only mode.");
                oScheduleHeader.setReadOnlyMode(true);
            }
            getPossibleSchedule(oEnv, oScheduleHeader);

            YFCDocument outDoc = YFCDocument.createDocument();
            outDoc.setLocale(oEnv.getYFCLocale());
            // When no template is configured, templateDoc is null and getXML receives a null
            // template element.
            YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getPossibleSchedules", null, null);
            YFCElement templateElem = null;
            if (templateDoc != null) {
                templateElem = templateDoc.getDocumentElement();
            }
            YFCElement element = oScheduleHeader.getXML(outDoc, templateElem);
            outDoc.appendChild(element);
            return (outDoc);
        } finally {
            cat.endTimer("getPossibleSchedule");
        }
    }

    /**
     * Sets the visibility, validity and generate flags of the order line graph nodes.
     * 
     * @param oEnv
     * @param oScheduleHeader
     */
    protected void validateAndHideNodes(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        // Four passes over the graph nodes. First, per-node validity checks. Second, restrictions
        // are pushed down to children. Third, generate flags are set from the final validity.
        // Fourth, generation is optionally propagated to ancestors, bundle parents without
        // generated components are switched off, and bundle parent quantities are computed.
        YFSSchGraph graph = oScheduleHeader.getSchGraph();

        YFSSchGraphNode node = null;
        YFSSchGraphNode childNode = null;
        YFSOrderGraphEdge edge = null;

        // Pass one: checkNodeValidity may hide, invalidate or restrict each node, and it may also
        // hide related bundle nodes that were already iterated.
        Iterator i = graph.getNodes().iterator();
        while (i.hasNext()) {
            node = (YFSSchGraphNode) i.next();
            this.checkNodeValidity(oEnv, oScheduleHeader, node);
            // Only visible invalid product lines add to the invalid count that the ship-complete
            // test in processScheduling reads. Hidden nodes are not counted.
            if (node.isVisible() && !node.isValidNode()) {
                if (node.isProductLine()) {
                    oScheduleHeader.incrementInvalidCount();
                }
            }
            // Bundle parents are forced visible, valid and generated after their own checks and
            // after the count above. Whatever checkNodeValidity set for them is overridden.
            if (node.getOrderLine().isBundleParent()) {
                node.fixValidStatusCollectionForBundleParent();
                node.setVisible(true);
                node.setGenerate(true);
                node.setValidNode(true);
            }
            // In Inquire mode every node also has its valid status collection adjusted.
            if (oScheduleHeader.isInquireMode()) {
                node.fixValidStatusCollectionForInquire();
            }
        }

        // Worklist of all nodes. A restricted child is put back into the set so that its own
        // children are restricted in turn. The processing order follows HashSet iteration and is
        // not defined.
        Set nodesToRunOver = new HashSet(graph.getNodes());

        while (nodesToRunOver.size() > 0) {
            node = (YFSSchGraphNode) nodesToRunOver.iterator().next();

            // Hidden nodes are dropped without passing restrictions to their children.
            if (!node.isVisible()) {
                nodesToRunOver.remove(node);
                continue;
            }

            // The children of a node that cannot be scheduled are restricted as well
            if (!node.isValidNode() || node.isOnlyReservationsAllowed()
                    || (YFCCommon.isVoid(node.getCurrentWorkOrder()) && node.isDeliveryServiceLine())) {
                Collection childCol = node.getChildNodes();
                Iterator j = childCol.iterator();
                while (j.hasNext()) {
                    childNode = (YFSSchGraphNode) j.next();
                    if (childNode.isValidNode()) {
                        // Product children of non-return orders may still be reserved; others become invalid
                        if (childNode.isProductLine() && !oScheduleHeader.getOrderHeader().getDocument().isReturnDocument()) {
                            // A valid product child of a non-return order stays valid but becomes
                            // reservation-only. Any other valid child, including every child on a
                            // return document, becomes invalid.
                            childNode.setOnlyReservationsAllowed(true);
                        } else {
                            childNode.setValidNode(false);
                        }
                        // Each affected child records why it was restricted, even when the child
                        // itself passed its own checks.
                        childNode.addValidationFailures(YFSSchConsts.PARENT_LINE_NOT_READY_TO_SCH);

                        if (childNode.isProductLine()) {
                            oScheduleHeader.incrementInvalidCount();
                        }
                        // The child is queued so that its descendants are examined with its new
                        // restricted state.
                        nodesToRunOver.add(childNode);
                    }
                }
            }

            // The node is removed only after its children were added, so the loop ends when no
            // restricted node is left to process.
            nodesToRunOver.remove(node);
        }

        // Pass three: generate flags are set only after all validity propagation is done, because
        // setGenerateFlagForNode reads isValidNode and isVisible.
        Iterator nodeIter = graph.getNodes().iterator();
        while (nodeIter.hasNext()) {
            node = (YFSSchGraphNode) nodeIter.next();

            setGenerateFlagForNode(oEnv, oScheduleHeader, node);
        }

        // Generated nodes are collected into a separate set first, so that propagation starts only
        // from nodes this pass generated.
        if (oScheduleHeader.isGenerateParentLines()) {
            Set generateNodes = new HashSet();
            Iterator generateIter = graph.getNodes().iterator();
            while (generateIter.hasNext()) {
                node = (YFSSchGraphNode) generateIter.next();
                if (node.isGenerate()) {
                    generateNodes.add(node);
                }
            }
            propagateGenerateFlagToParents(oEnv, graph, generateNodes);
        }

        // Switching off bundle parents runs after the ancestor propagation, so it can undo a flag
        // that the propagation set on a bundle parent.
        propagateGenerateFlagToBundleParents(graph);
        // Parent quantities are computed last, from the available-for-transaction quantities of
        // the component nodes.
        updateNodesWithMaxParentQty(graph);

    }

    /**
     * Computes the supported quantity for every bundle parent still holding the -1 marker. Nested
     * parents computed through recursion in getBundleParentQty already have a value when the loop
     * reaches them, so they are skipped.
     */
    private void updateNodesWithMaxParentQty(YFSSchGraph graph) {

        for (Iterator itr = graph.getNodes().iterator(); itr.hasNext();) {
            YFSSchGraphNode parent = (YFSSchGraphNode) itr.next();
            // -1 marks a parent quantity that is not computed yet
            if (parent.isBundleParent() && parent.getParentQtySupported() == -1.0) {
                getBundleParentQty(parent);
            }
        }
    }

    /**
     * A bundle parent supports the smallest quantity that any of its bundle-edge components
     * allows. The component line group IDs are recorded on the parent along the way. A parent with
     * no bundle edges ends at 0.
     */
    private static void getBundleParentQty(YFSSchGraphNode node) {

        double maxParentQty = 0;
        boolean bFirstComponent = true;

        // calculate parent qty from the child qtys and kit qtys
        for (Iterator itr = node.getChildEdges().iterator(); itr.hasNext();) {
            YCPGraphEdge edge = (YCPGraphEdge) itr.next();
            // bundle edges
            if (edge.getEdgeType() == 5) {

                // Each bundle component's line group ID is added to the parent's collection during
                // the same walk.
                node.getColLineGroupID().add(((YFSSchGraphNode) edge.getChildNode()).getLineGroupID());

                // For example, a component with kit quantity 2 and 10 available gives 5. A
                // component with kit quantity 3 and 7 available gives 2 (7/3 = 2.33, truncated).
                double temp = getBundleSupportQty((YFSSchGraphNode) edge.getChildNode(), (YFSSchGraphNode) edge.getParentNode());

                // The smallest per-component ratio wins. For example, components supporting 2 and 5
                // parents give 2, not the larger value.
                if (bFirstComponent || YFCDoubleUtils.lessThan(temp, maxParentQty))
                    maxParentQty = temp;
                // The first component seeds the running minimum. Without this, the starting 0
                // would win every lessThan comparison.
                bFirstComponent = false;
            }
        }
        // Storing the result replaces the -1 marker, so later calls reuse it instead of
        // recomputing.
        node.setParentQtySupported(maxParentQty);
    }

    /**
     * Converts one component's quantity into the number of parent units it can cover. A nested
     * bundle parent contributes its own supported parent quantity, computed on demand. Any other
     * component contributes its available-for-transaction quantity.
     */
    private static double getBundleSupportQty(YFSSchGraphNode node, YFSSchGraphNode parentNode) {
        double tranQty = 0.0D;

        // Plain components use what is available for this transaction. Nested bundle parents use
        // their recursively computed parent quantity.
        if (!node.getOrderLine().isBundleParent()) {
            tranQty = node.getTotalAvailableForTransactionQty();
        } else {
            if (node.getParentQtySupported() != -1.0) {
                tranQty = node.getParentQtySupported();
            } else {
                getBundleParentQty(node);
                tranQty = node.getParentQtySupported();
            }
        }

        // without a kit quantity, the parent's ordered quantity is supported
        if (node.getOrderLine().getKit_Qty() == null || node.getOrderLine().getKit_Qty().doubleValue() == 0D)
            return parentNode.getOrderLine().getOrdered_Qty();

        // Division happens only with a non-zero kit quantity, because the check above returns
        // early for null or 0.
        double dParentQty = tranQty / node.getOrderLine().getKit_Qty();
        // if ParentQty between 0 and 1 -> assign parentQty =1
        // for other decimal values - round it to minimum integer value
        if (YFCDoubleUtils.greaterThan(dParentQty, 0) && YFCDoubleUtils.lessThan(dParentQty, 1))
            dParentQty = 1;
        // Fractions between 0 and 1 become 1, and larger values are truncated by the int cast. For
        // example, 1 available with kit quantity 4 gives 0.25 and then 1, while 9 with kit
        // quantity 4 gives 2.25 and then 2.
        return (int) dParentQty;
    }

    /**
     * Sets the generate flag of a node based on the line filter, the mode, availability and validity
     * 
     * @param oEnv
     * @param oScheduleHeader
     * @param node
     */
    private static void setGenerateFlagForNode(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchGraphNode node) {
        // We might only be desiring a subset of the order lines
        if (oScheduleHeader.considerLine(node.getOrderLine())) {

            // Only lines that pass considerLine can generate. In Inquire mode validity and
            // visibility are ignored, and any considered line with quantity to work on is
            // generated. That is a non-delivery line with positive available-for-transaction
            // quantity, or a delivery service line with positive unscheduled quantity.
            if (oScheduleHeader.isInquireMode()) {
                node.setGenerate(true);
                // For example, in Inquire mode a product line with 0 available is not generated,
                // even though it may be valid and visible.
                if (!(node.isDeliveryServiceLine()) && (node.getTotalAvailableForTransactionQty() <= 0))
                    node.setGenerate(false);
                // Delivery service lines are judged by unscheduled quantity instead of available
                // quantity.
                if (node.isDeliveryServiceLine() && (node.getTotalUnscheduledQty() <= 0))
                    node.setGenerate(false);
            }

            else if (node.isBundleParent() && node.getTotalAvailableForTransactionQty() <= 0)
                node.setGenerate(false);
            else if (node.isValidNode() && node.isVisible()) {
                // Outside Inquire mode, a node generates only when it is both valid and visible. A
                // bundle parent with nothing available is excluded first, whatever its validity.
                node.setGenerate(true);
            } else {
                // Invalid or hidden nodes, including reservation-only nodes that were hidden, are
                // not generated.
                node.setGenerate(false);
            }

        } else {
            // Lines excluded by the request filter are not generated and record USER_REQ_FILTER.
            node.setGenerate(false);
            node.addValidationFailures(YFSSchConsts.USER_REQ_FILTER);
        }
    }

    /**
     * Turns off generation of bundle parents whose children will not be generated
     * 
     * @param graph
     */
    private static void propagateGenerateFlagToBundleParents(YFSSchGraph graph) {
        // Every bundle parent whose kit-quantity components, checked recursively, all have
        // generation off is switched off. Other nodes are left unchanged.
        YFSSchGraphNode node;
        Iterator i = graph.getNodes().iterator();
        while (i.hasNext()) {
            node = (YFSSchGraphNode) i.next();
            if (node.getOrderLine().isBundleParent()) {
                // The decision depends on the components only, not on the parent's own current
                // flag.
                if (noChildrenToGenerate(node)) {
                    node.setGenerate(false);
                    continue;
                }
            }

        }
    }

    /**
     * Returns true when nothing below this node will be generated. For a plain node this is its
     * own flag. For a bundle parent it is true only if at least one bundle component has a kit
     * quantity and every such component, checked recursively, reports nothing to generate.
     */
    private static boolean noChildrenToGenerate(YFSSchGraphNode node) {
        if (!(node.getOrderLine().isBundleParent())) {
            return (!node.isGenerate());
        }
        boolean bHasAnyChildrenInRatio = false;
        for (Iterator itr = node.getChildEdges().iterator(); itr.hasNext();) {
            YCPGraphEdge edge = (YCPGraphEdge) itr.next();
            // Only bundle edges (type 5) are considered. Other child edges do not affect the
            // decision.
            if (edge.getEdgeType() == 5) {
                // only children with a kit quantity are considered
                if (((YFSSchGraphNode) edge.getChildNode()).getOrderLine().getKit_Qty() == null) {
                    // Components with a null kit quantity are ignored entirely. They neither block
                    // nor allow the parent.
                    continue;
                }
                bHasAnyChildrenInRatio = true;
                // One generating component is enough to keep the parent. For example, with
                // components A (off) and B (on) the result is false.
                if (!noChildrenToGenerate((YFSSchGraphNode) edge.getChildNode()))
                    return false;
            }
        }
        // If no children are in ratio then return false
        if (!bHasAnyChildrenInRatio)
            return false;
        // Reached only when at least one kit-quantity component exists and none of them generates.
        // A parent with no such component returns false above and keeps its flag.
        return true;
    }

    /**
     * Propagates the generate flag up to all ancestors of the given nodes
     * 
     * @param oEnv
     * @param graph
     * @param generateNodes
     *            Set of nodes which are to be marked as generate
     */
    private static void propagateGenerateFlagToParents(YFSContext oEnv, YFSSchGraph graph, Set generateNodes) {
        // Worklist propagation of the generate flag to ancestors. A parent is switched on and
        // queued only when it was off, so each node is queued at most once more and the loop
        // terminates. Product-line parents are skipped when the header ignores product lines, and
        // their own ancestors are then not reached through them.
        YFSSchGraphNode oNode = null;
        YFSSchGraphNode oParentNode = null;
        Iterator i = null;

        // The working copy is consumed, so the caller's set is left unchanged.
        Set workingNodes = new HashSet(generateNodes);

        while (!workingNodes.isEmpty()) {
            oNode = (YFSSchGraphNode) workingNodes.iterator().next();
            workingNodes.remove(oNode);

            i = oNode.getParentNodes().iterator();
            while (i.hasNext()) {
                oParentNode = (YFSSchGraphNode) i.next();
                // A parent that already generates is neither changed nor requeued, which prevents
                // endless cycling.
                if (!(oParentNode.isGenerate())
                        && !(oParentNode.isProductLine() && graph.getSchHeader().isIgnoreProductLines())) {
                    oParentNode.setGenerate(true);
                    workingNodes.add(oParentNode);
                }
            }

        }
    }

    private static void fixDSNode(YFSSchHeader oScheduleHeader, YFSSchGraphNode node) {
        // Recomputes a delivery service node's generate flag and transaction quantity from its
        // associated product lines. Generation follows whether any associated product line
        // generates. The quantity scales each generating product line's available quantity by the
        // service-to-product ratio, and it adds the fixed capacity quantity while the line is
        // still fresh.
        Collection edges = node.getChildEdges();

        // DS moves based on the movement of the product lines
        node.setGenerate(false);
        // The quantity starts at 0 and is rebuilt from scratch, so any previous transaction
        // quantity on the node is discarded.
        double dTotalTransactionQty = 0;
        Iterator i = edges.iterator();
        while (i.hasNext()) {
            YFSOrderGraphEdge edge = (YFSOrderGraphEdge) i.next();
            // association edges
            if (edge.getEdgeType() == 2) {
                // Only association edges (type 2) that carry an association record contribute to
                // the quantity.
                YFS_Order_Prod_Ser_Assoc assc = edge.getAssociation();
                if (assc == null) {
                    continue;
                }
                YFSSchGraphNode childNode = (YFSSchGraphNode) edge.getChildNode();
                // One generating associated product line is enough to make the service node
                // generate.
                if (childNode.isGenerate()) {
                    node.setGenerate(true);
                    // Both quantities must be positive, which avoids a zero divisor. For example,
                    // a child with 4 available and a service-to-product quantity of 2 to 1 adds 8.
                    if (assc.getService_Quantity() > 0 && assc.getProduct_Quantity() > 0) {
                        dTotalTransactionQty += childNode.getTotalAvailableForTransactionQty()
                                * (assc.getService_Quantity() / assc.getProduct_Quantity());
                    }
                }
            }
        }

        // A service node with no generating product line records NO_PRODUCT_LINE_FOR_DEL.
        if (!node.isGenerate()) {
            node.addValidationFailures(YFSSchConsts.NO_PRODUCT_LINE_FOR_DEL);
        }

        // add to transaction quantity qty meant for updating the fixed capacity
        if (!(node.getTotalCompletedQty() > 0) && !(node.getTotalReleasedQty() > 0)) {
            // The fixed capacity is added only when nothing is completed or released. A scheduled
            // line gets it only in Release mode, and an unscheduled line always gets it.
            if (node.getTotalScheduledQty() > 0) {
                if (YFCUtils.equals(oScheduleHeader.getMode(), "Release")) {
                    dTotalTransactionQty += node.getOrderLine().getFixed_Capacity_Qty_Per_Line() + node.getTotalOptionsQty();
                }
            } else if (node.getTotalUnscheduledQty() > 0) {
                // For example, an unscheduled line with fixed capacity 1 and options quantity 2
                // adds 3 to the transaction quantity.
                dTotalTransactionQty += node.getOrderLine().getFixed_Capacity_Qty_Per_Line() + node.getTotalOptionsQty();
            }
        }
        // set the total available for transaction qty for the delivery service node
        node.setTotalAvailableForTransactionQty(dTotalTransactionQty);
    }

    /**
     * This method returns the Fixed Capacity Quantity for DS node, if there are no scheduled, completed or release quantities for a given order line.
     * 
     * @param node
     */
    protected static double getFixedCapacityForDS(YFSOrderGraphNode node) {
        // Calculate the transaction qty for fixed capacity. If the line is already released or
        // scheduled, we dont need to pass the qty for fixed capacity.
        if (node.getTotalScheduledQty() > 0 || node.getTotalCompletedQty() > 0 || node.getTotalReleasedQty() > 0) {
            return 0;
        } else {
            // Unlike fixDSNode, no options quantity is added to the fixed capacity here.
            return node.getOrderLine().getFixed_Capacity_Qty_Per_Line();
        }
    }

    /**
     * Checks nodes for places where we have failures
     * 
     * @param oEnv
     * @param oScheduleHeader
     * @param oNode
     */
    protected void checkNodeValidity(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode) {
        // Runs a fixed sequence of checks on one node. Each check can only hide the node,
        // invalidate it, make it reservation-only, or hide related bundle nodes, and each records
        // a failure reason. No check here turns visibility or validity back on, so an earlier
        // failure is never undone by a later check.
        YTimestamp now = oScheduleHeader.getNow();
        // Has this line met its earliest scheduling constraint?
        if (!oScheduleHeader.isIgnoreAllocateDate()

                && !oScheduleHeader.isInquireMode()) {
            // The earliest-schedule check is skipped in Inquire mode and when allocate dates are
            // ignored, as processScheduling arranges for return documents.
            YTimestamp nextScheduleDate = YFSScheduleUtil.getEarliestScheduleTS(oEnv, oScheduleHeader, oNode);

            // A line not yet due is hidden, and the header's next processing time is pulled
            // forward to its due date so that a queued order is retried then.
            if (nextScheduleDate.after(now)) {
                oNode.setVisible(false);
                oNode.addValidationFailures(YFSSchConsts.DATE_BEYOND_MAX_SCHEDULE);
                oScheduleHeader.pullForwardNextProcessingTS(nextScheduleDate);
            }
        }

        // Fully scheduled product lines are hidden.
        if (oNode.getTotalUnscheduledQty() == 0 && oNode.isProductLine()) {
            oNode.setVisible(false);
            oNode.addValidationFailures(YFSSchConsts.NO_MORE_LEFT_TO_SCH);
        }

        // Service lines on a work order that needs multiple appointments are hidden whenever a
        // work order appointment sequence other than -1 is set on the header.
        if (!oNode.isProductLine() && oNode.getCurrentWorkOrder() != null) {
            if ("Y".equals(oNode.getCurrentWorkOrder().getIs_Multi_Appt_Required())) {
                // This means this node is for a package work order, which needs multiple appointments
                // Since we are only processing one appointment in a laps, we will hide this
                if (oScheduleHeader.getWorkOrderApptSeq() != -1) {
                    oNode.setVisible(false);
                    oNode.addValidationFailures(YFSSchConsts.WO_HAS_MULTI_APPT);
                }
            }
        }

        // Lines with the CARRY delivery method are neither shown nor generated
        if (YFCCommon.equals(oNode.getOrderLine().getDelivery_Method(), "CARRY")) {
            // setGenerateFlagForNode later recomputes the generate flag, so the visibility change
            // is what carries into the later passes.
            oNode.setVisible(false);
            oNode.setGenerate(false);
        }

        // Checks for product lines
        if (oNode.isProductLine()) {
            // A product line that needs delivery but has no delivery service node is invalid.
            if (oNode.requiresDelivery()) {
                if (oNode.getSrvcNodeUsedForDelivery() == null) {
                    oNode.setValidNode(false);
                    oNode.addValidationFailures(YFSSchConsts.NO_DEL_SRVC_ATTACHED);
                }
            }
            // A hold on the line's current work order may invalidate the node without recording a
            // failure reason.
            doHoldTypeCheckForWorkOrder(oEnv, oNode, oScheduleHeader.getBaseTransactionId());
            // Under line or order ship-complete, a non-bundle product line that cannot be fully
            // covered is invalid. For example, 5 unscheduled with 3 available fails.
            if (oScheduleHeader.isLineShipComplete() || (oScheduleHeader.isShipOrderComplete())) {
                if (!oNode.isBundleParent()) {
                    if (oNode.getTotalAvailableForTransactionQty() < oNode.getTotalUnscheduledQty()) {
                        oNode.setValidNode(false);
                        oNode.addValidationFailures(YFSSchConsts.UNAVAIL_FOR_SHIP_COMPLETE);
                    }
                }
            }

            // Fill quantity is the minimum that must be scheduled at once. A fill quantity of 0
            // makes both fill tests below false for non-negative quantities.
            double dMinReq = oNode.getOrderLine().getFill_Quantity();

            if (oNode.getTotalUnscheduledQty() > 0) {
                // if there is something unscheduled and it does not meet fill criteria
                if ((oNode.getTotalUnscheduledQty() < dMinReq) && (oNode.getTotalAvailableForTransactionQty() < dMinReq)) {
                    // For example, a fill quantity of 4 with 3 unscheduled and 2 available leaves
                    // less than the fill quantity both to schedule and to use, so the line is
                    // hidden.
                    oNode.setVisible(false);
                    oNode.addValidationFailures(YFSSchConsts.FILL_QTY_NOT_REMAINING);
                } else if (!oNode.isBundleParent()) {
                    // For example, a fill quantity of 4 with 10 unscheduled but 2 available keeps
                    // the line visible but makes it invalid.
                    if (oNode.getTotalAvailableForTransactionQty() < dMinReq) {
                        oNode.setValidNode(false);
                        oNode.addValidationFailures(YFSSchConsts.FILL_QTY_NOT_AVAILABLE);
                    }
                }
            }

            // No fill requirement, nothing available but something left to schedule
            if (dMinReq == 0 && oNode.getTotalAvailableForTransactionQty() == 0 && oNode.getTotalUnscheduledQty() > 0
                    && !oNode.isDeliveryServiceLine()) {
                // A line with no fill requirement, nothing available and something left to
                // schedule is hidden. Delivery service lines are exempt.
                oNode.setVisible(false);

                // For a bundle component in fulfillment mode 01, the parent and siblings are hidden as well
                if (oNode.getOrderLine().isBundleComponent() && !(oNode.getOrderLine().isBundleParent())
                        && !(oNode.isVisible())
                        && (YFCCommon.equals(oNode.getOrderLine().getBundle_Fulfillment_Mode(), "01")))
                    setParentAndSiblingsVisibleRecursively(oNode, false, YFSSchConsts.YFS_SCH_CANT_RSN_CHILD_CANT_SCHEDULE);

                // The failure reason separates lines waiting on transaction dependencies from
                // lines that simply have no quantity available yet.
                if (oScheduleHeader.doesLineHaveUnmetTransactionDependencies(oNode.getOrderLine().getOrder_Line_Key())) {
                    oNode.addValidationFailures(YFSSchConsts.UNMET_TRANSACTION_DEPENDENCY);
                } else {
                    oNode.addValidationFailures(YFSSchConsts.QTY_NOT_AVL_FOR_SCH_YET);
                }
            }
        }

        // Outside Inquire mode, service lines are always hidden, and product lines face the work
        // order, appointment and parent-constraint checks below.
        if (!oScheduleHeader.getMode().equals("Inquire")) {
            if (!oNode.isProductLine()) {
                oNode.setVisible(false);
                oNode.addValidationFailures(YFSSchConsts.SERVICE_LINE_CANT_BE_SCHEDULED);
            } else if (!(oNode.isBundleParent())) {
                // A product line needing delivery without a work order keeps reservations only
                // when it already has a ship node. Otherwise it is invalid. Both cases record
                // NOT_PART_OF_WORK_ORDER.
                if (oNode.requiresDelivery() && (oNode.getCurrentWorkOrder() == null)) {

                    if (!YFCCommon.isVoid(oNode.getOrderLine().getShipnode())) {
                        oNode.setOnlyReservationsAllowed(true);
                        oNode.addValidationFailures(YFSSchConsts.NOT_PART_OF_WORK_ORDER);
                    } else {
                        oNode.setValidNode(false);
                        oNode.addValidationFailures(YFSSchConsts.NOT_PART_OF_WORK_ORDER);
                    }
                } else if (oNode.yetToTakeAppointment() && !(oScheduleHeader.getOrderHeader().isScheduleWithoutAppt(oEnv))) {
                    // A line still waiting for an appointment can only reserve, unless the order
                    // allows scheduling without an appointment.
                    oNode.setOnlyReservationsAllowed(true);
                    oNode.addValidationFailures(YFSSchConsts.NEEDS_AN_APPT_TO_SCH);
                } else if (oNode.requiresAppointment() && !YFCCommon.isVoid(oNode.getLastApptDate())) {
                    // The same restriction applies when the last appointment date is already
                    // before the header's current time.
                    if (oNode.getLastApptDate().before(now) && !(oScheduleHeader.getOrderHeader().isScheduleWithoutAppt(oEnv))) {
                        oNode.setOnlyReservationsAllowed(true);
                        oNode.addValidationFailures(YFSSchConsts.APPT_IN_THE_PAST);
                    }
                }

            }

            /*
             * If the line cannot be scheduled because of one of its parents, it can only be scheduled when the parent lines are part of this run
             */
            if (oNode.isCannotSchedule()) {
                // Constraints are examined in order, and the first one that applies decides. A
                // parent-not-complete reason, or a constraining line outside the request filter,
                // restricts the node: product lines become reservation-only and other lines
                // invalid. Later constraints are skipped.
                Iterator constrIter = oNode.getCantScheduleConstraints().iterator();
                while (constrIter.hasNext()) {
                    YFSSchConstraintReason oConstr = (YFSSchConstraintReason) constrIter.next();
                    if (YFCUtils.equals(oConstr.getReason(), YFSSchConsts.YFS_SCH_CANT_RSN_PARENT_NOT_COMPLETE)) {
                        if (oNode.isProductLine()) {
                            oNode.setOnlyReservationsAllowed(true);
                        } else {
                            oNode.setValidNode(false);
                        }
                        oNode.addValidationFailures(YFSSchConsts.PARENT_NOT_COMPLETE);
                        break;
                    }

                    // A constraint whose constraining line is part of this run does not restrict
                    // the node, and the loop moves on.
                    if (!oScheduleHeader.considerLine(oConstr.getConstrainingNode().getOrderLine())) {
                        if (oNode.isProductLine()) {
                            oNode.setOnlyReservationsAllowed(true);
                        } else {
                            oNode.setValidNode(false);
                        }
                        oNode.addValidationFailures(YFSSchConsts.PARENT_NOT_SCHEDULED);
                        break;
                    }
                }
            }

            /*
             * If the delivery service line is already appointed, only reservations are allowed when not all quantity is available
             */
            if (oNode.hasSrvcLineAssociatedForDelivery() && !oNode.yetToTakeAppointment()) {
                // For an appointed delivery, when the order needs appointments or the run also
                // releases, partial availability restricts the line. For example, 6 unscheduled
                // with 4 available becomes reservation-only.
                if (!oScheduleHeader.getOrderHeader().isScheduleWithoutAppt(oEnv) || oScheduleHeader.isScheduleAndRelease()) {
                    if (oNode.getTotalAvailableForTransactionQty() < oNode.getTotalUnscheduledQty()) {
                        oNode.setOnlyReservationsAllowed(true);
                        oNode.addValidationFailures(YFSSchConsts.SOME_QTY_NOT_AVAIL);

                    }
                }
            }
        } else {
            // In Inquire mode any cannot-schedule constraint restricts the node, without looking
            // at the reasons.
            if (oNode.isCannotSchedule()) {
                if (oNode.isProductLine()) {
                    oNode.setOnlyReservationsAllowed(true);
                } else {
                    oNode.setValidNode(false);
                }
                oNode.addValidationFailures(YFSSchConsts.PARENT_NOT_SCHEDULED);
            }
        }

        // Ignoring provided services hides every service line, in Inquire mode too.
        if (oScheduleHeader.isIgnoreProvidedServices()) {
            if (!oNode.isProductLine()) {
                oNode.setVisible(false);
            }
        }

        // Return documents allow no reservations; such nodes become invalid
        if (oScheduleHeader.getOrderHeader().getDocument().isReturnDocument()) {
            // Return documents do not keep reservation-only nodes. They become invalid instead,
            // which matches how children are restricted for returns.
            if (oNode.isOnlyReservationsAllowed()) {
                oNode.setValidNode(false);
                oNode.setOnlyReservationsAllowed(false);
            }
        }
        // A restricted node with valid statuses pulls the order's next processing time forward, so
        // a queued order is revisited.
        if (!oNode.isValidNode() || oNode.isOnlyReservationsAllowed()) {
            if (oNode.getValidStatusCollection() != null && oNode.getValidStatusCollection().size() > 0) {
                // The node cannot be fully processed now, so the order is processed again later

                YTimestamp defaultNextProcessingTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, oScheduleHeader, oNode);
                oScheduleHeader.pullForwardNextProcessingTS(defaultNextProcessingTimestamp);
            }
        }

        // An invalid or restricted line on a work order restricts every graph node on the same
        // work order key, when appointments are required or the run releases. Nodes checked
        // earlier or later in pass one are affected alike.
        if (!oNode.isValidNode() || oNode.isOnlyReservationsAllowed()) {
            // if this is a part of a work order and this work order is in an invalid state
            // then only reservations are allowed for all lines of that work order
            if ((oNode.getCurrentWorkOrder() != null) && (!oScheduleHeader.getOrderHeader().isScheduleWithoutAppt(oEnv)
                    || oScheduleHeader.isScheduleAndRelease())) {
                String sWOKey = oNode.getCurrentWorkOrder().getWork_Order_Key();
                // The scan covers the whole graph, not only nodes already checked.
                Collection colNodes = oScheduleHeader.getGraph().getNodes();
                if (colNodes != null && colNodes.size() > 0) {
                    Iterator itr = colNodes.iterator();
                    while (itr.hasNext()) {
                        YFSSchGraphNode oCurrentNode = (YFSSchGraphNode) itr.next();
                        if (oCurrentNode.getCurrentWorkOrder() != null) {
                            if (YFCCommon.equals(oCurrentNode.getCurrentWorkOrder().getWork_Order_Key(), sWOKey)) {
                                oCurrentNode.setOnlyReservationsAllowed(true);
                            }
                        }
                    }
                }
            }
        }
        // The order-line hold check runs last, so it sees the node's final visibility. Only a
        // still-visible node is hidden by it.
        checkNodeValidityForOrderLineHold(oScheduleHeader, oNode);
    }

    /**
     * Returns true if this order can be processed.
     * 
     * @param oEnv
     * @param oScheduleHeader
     * @return
     */
    public boolean canOrderBeProcessed(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        // The hold check's return value is not used. It signals failure by throwing or by clearing
        // availability on the header, which the final return reads.
        checkOrderForHoldType(oEnv, oScheduleHeader);
        // The backorder check runs only when the processability check passes.
        if (checkIfOrderCanBeProcessed(oEnv, oScheduleHeader)) {
            checkForBackOrderProcessing(oEnv, oScheduleHeader);
            // This statistic is counted whenever availability is false after the checks, including
            // when the hold check cleared it.
            if (!oScheduleHeader.isAvailableAtAll()) {
                YFCStatisticsContext oCtx = null;
                oCtx = YFCStatisticsContextFactory.getContext();
                if (oCtx != null) {
                    oCtx.addToStatistic("NumFutureDateFailures", 1);
                }
            }
        }

        return oScheduleHeader.isAvailableAtAll();
    }

    /**
     * Looks at the first hold type from YFSOrderHoldTypeUtils that blocks this transaction. No
     * hold returns true. A direct call without a task queue throws. A queued run marks the order
     * unavailable with a retrial time and returns false. The timer is closed in finally on every
     * path.
     */
    protected static boolean checkOrderForHoldType(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        boolean bCanOrderBeProcessed = true;

        cat.beginTimer("scheduleOrder:checkOrderForHoldType");
        try {

            String transactionId = oScheduleHeader.getBaseTransactionId();

            // Only the first entry of the list is used for the decision and for the exception
            // details.
            List holdTypeList = YFSOrderHoldTypeUtils.checkHoldTypesForOrder(oEnv, oScheduleHeader.getOrderHeader(),
                    transactionId);
            YFS_Order_Hold_Type holdType = null;
            if (holdTypeList != null && holdTypeList.size() > 0) {
                holdType = (YFS_Order_Hold_Type) holdTypeList.get(0);
            }
            if (holdType == null) {
                bCanOrderBeProcessed = true;
                return bCanOrderBeProcessed;
            } else if (oScheduleHeader.getQueue() == null) {
                // The more specific OMP80_0028 is used when the order header's
                // AllLinesPreventThisTransaction attribute is Y. Otherwise OMP11037 carries the
                // hold type and level.
                if (YFCCommon.equals(oScheduleHeader.getOrderHeader().getAttribute("AllLinesPreventThisTransaction"), "Y")) {
                    YFCException ex = new YFCException("OMP80_0028");
                    ex.setAttribute("OrderHeaderKey", oScheduleHeader.getOrderHeader().getOrder_Header_Key());
                    ex.setAttribute("OrderNo", oScheduleHeader.getOrderHeader().getOrder_No());
                    ex.setAttribute("EnterpriseCode", oScheduleHeader.getOrderHeader().getEnterprise_Key());
                    ex.setAttribute("TransactionId", transactionId);
                    throw ex;
                }

                YFCException ex = new YFCException("OMP11037");
                ex.setAttribute("OrderHeaderKey", oScheduleHeader.getOrderHeader().getOrder_Header_Key());
                ex.setAttribute("OrderNo", oScheduleHeader.getOrderHeader().getOrder_No());
                ex.setAttribute("EnterpriseCode", oScheduleHeader.getOrderHeader().getEnterprise_Key());
                ex.setAttribute("TransactionId", transactionId);
                ex.setAttribute("HoldType", holdType.getHold_Type());
                ex.setAttribute("HoldLevel", holdType.getHoldType().getHold_Level());
                // Line numbers and key are added only for a line-level hold.
                if (holdType.getOrderLine() != null) {
                    ex.setAttribute("PrimeLineNo", Long.toString(holdType.getOrderLine().getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", Long.toString(holdType.getOrderLine().getSub_Line_No()));
                    ex.setAttribute("OrderLineKey", holdType.getOrderLine().getOrder_Line_Key());
                }
                throw ex;
            } else {
                // Queued runs are not failed. They are postponed through the retrial time instead.
                oScheduleHeader.setAvailableAtAll(false);
                oScheduleHeader.setNextRetrialTS(true, false);
                bCanOrderBeProcessed = false;
                cat.warn("Not processing order " + oScheduleHeader.getOrderHeader().getOrder_Header_Key()
                        + "order as initial checks at order level failed");
                return bCanOrderBeProcessed;
            }
        } finally {
            cat.endTimer("scheduleOrder:checkOrderForHoldType");
        }
    }

    /**
     * Delegates the order-level readiness test to YFSBusinessCommon.checkOrderBeforeProcessing. A
     * failure is counted in statistics, then thrown as YFS10290 for direct calls, or turned into
     * unavailability with a retrial time for queued runs.
     */
    protected static boolean checkIfOrderCanBeProcessed(YFSContext oEnv, YFSSchHeader oScheduleHeader) throws YFCException {
        cat.beginTimer("scheduleOrder:canOrderBeProcessed");
        // The schedule-and-release and ignore-allocate-date flags are passed on, so returns set up
        // by processScheduling are not involved here, because this check runs before those flags
        // are set.
        boolean bCanOrderBeProcessed = YFSBusinessCommon.checkOrderBeforeProcessing(oEnv, oScheduleHeader
                .getBaseTransactionId(), oScheduleHeader.getOrderHeader(), oScheduleHeader.isScheduleAndRelease(),
                oScheduleHeader.isIgnoreAllocateDate());
        if (cat.isVerboseEnabled()) {
            cat.verbose("Can order be processed " + bCanOrderBeProcessed);
        }

        if (!bCanOrderBeProcessed) {
            YFCStatisticsContext oCtx = null;
            oCtx = YFCStatisticsContextFactory.getContext();
            if (oCtx != null) {
                oCtx.addToStatistic("NumOrdersCannotBeProcessedFailures", 1);
            }
            // The exception carries the hold flag, sale-voided flag and payment status of the
            // order header.
            if (oScheduleHeader.getQueue() == null) {
                YFCException ex = new YFCException("YFS10290");
                ex.setAttribute("TransactionId", oScheduleHeader.getBaseTransactionId());
                ex.setAttribute("OrderHeaderKey", oScheduleHeader.getOrderHeader().getOrder_Header_Key());
                ex.setAttribute("OrderNo", oScheduleHeader.getOrderHeader().getOrder_No());
                ex.setAttribute("HoldFlag", oScheduleHeader.getOrderHeader().getHold_Flag());
                ex.setAttribute("SaleVoided", oScheduleHeader.getOrderHeader().getSale_Voided());
                ex.setAttribute("PaymentStatus", oScheduleHeader.getOrderHeader().getPayment_Status());
                throw ex;
            } else {
                oScheduleHeader.setAvailableAtAll(false);
                oScheduleHeader.setNextRetrialTS(true, false);
                cat.warn("Not processing order " + oScheduleHeader.getOrderHeader().getOrder_Header_Key()
                        + "order as initial checks at order level failed");
                // The timer is ended on both return paths, before each return.
                cat.endTimer("scheduleOrder:canOrderBeProcessed");
                return bCanOrderBeProcessed;
            }
        }
        cat.endTimer("scheduleOrder:canOrderBeProcessed");
        return bCanOrderBeProcessed;
    }

    private static void checkForBackOrderProcessing(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        // Runs only for queued runs. Direct calls never get postponed here.
        if (oScheduleHeader.getQueue() == null) {
            return;
        }
        boolean bSomeBackorderedLines = false;
        YTimestamp earliestBackorderDate = null;
        YTimestamp earliestScheduledate = null;
        boolean bHasLinesForProcessing = false;
        YTimestamp now = oScheduleHeader.getNow();

        // Status codes starting with 1300 or 1310 set bSomeBackorderedLines. Any other status sets
        // bHasLinesForProcessing.
        List col = oScheduleHeader.getValidStatusCollection();

        for (int i = 0; i < col.size(); i++) {

            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) col.get(i);

            if (oStatus.getStatus().startsWith("1300")
                    || oStatus.getStatus().startsWith("1310")) {
                bSomeBackorderedLines = true;
                // earliestBackorderDate keeps the oldest modify timestamp among the matching
                // statuses.
                if (earliestBackorderDate == null || earliestBackorderDate.after(oStatus.getModifyts())) {
                    earliestBackorderDate = oStatus.getModifyts();
                }
                if (!YFCCommon.isVoid(oStatus.getOrderLine()) && !YFCCommon.isVoid(oStatus.getOrderLine().getEarliest_Schedule_Date())) {
                    if (!YFCCommon.isVoid(earliestScheduledate)) {
                        // The line's schedule date replaces the stored one when GT reports it as
                        // greater, so earliestScheduledate ends up holding the greatest
                        // Earliest_Schedule_Date seen.
                        if (YFCDateUtils.GT(oStatus.getOrderLine().getEarliest_Schedule_Date(), earliestScheduledate, true)) {
                            earliestScheduledate = oStatus.getOrderLine().getEarliest_Schedule_Date();
                        }
                    } else {
                        earliestScheduledate = oStatus.getOrderLine().getEarliest_Schedule_Date();
                    }
                }
            } else {
                bHasLinesForProcessing = true;
            }
        }

        // The promising rule's backorder wait period is multiplied by 3600 and used as a timestamp
        // offset. For example, a wait period of 2 gives 7200.
        double dBackorderWaitPeriod = oScheduleHeader.getPromisingRule().getBack_Order_Wait_Period() * 3600;
        // tEligibleBackorderTime is now shifted back by the wait offset. Matching statuses
        // modified after it are still inside the wait window.
        YTimestamp tEligibleBackorderTime = YTimestamp.newTimestamp(now, (-1 * (int) (dBackorderWaitPeriod)));
        // When backorders are filtered, any matching status makes the order skipped. The next
        // processing time is the stored schedule date, applied without check, or else the oldest
        // modify time plus the wait offset.
        if (oScheduleHeader.isFilterBackorders() && bSomeBackorderedLines) {
            oScheduleHeader.setAvailableAtAll(false);
            oScheduleHeader.setIgnoreOrder(true);
            // earliestBackorderDate is non-null here, because bSomeBackorderedLines was set only
            // together with it.
            YTimestamp nextDate = YTimestamp.newTimestamp(earliestBackorderDate, (int) (dBackorderWaitPeriod));
            if (!YFCCommon.isVoid(earliestScheduledate)) {
                nextDate = earliestScheduledate;
                oScheduleHeader.pullForwardNextProcessingTSWithoutCheck(nextDate);
            } else
                oScheduleHeader.pullForwardNextProcessingTS(nextDate);
        }

        else if (oScheduleHeader.isProcessBackordersOnly() && !bSomeBackorderedLines && !bHasLinesForProcessing) {
            // Both flags being false means the valid status list was empty, so this backorder-only
            // branch fires only for an order with no valid statuses.
            oScheduleHeader.setAvailableAtAll(false);
            oScheduleHeader.setIgnoreOrder(true);
        }

        else if (!bHasLinesForProcessing && bSomeBackorderedLines) {
            // Every status matched. The order is postponed only while the oldest modify time is
            // still inside the wait window. If it is older, availability is left as it was.
            YTimestamp nextDate = null;
            if (earliestBackorderDate.after(tEligibleBackorderTime)) {
                // For example, with an offset of 7200 and a status modified one unit of 3600 ago,
                // the next date falls one such unit in the future.
                nextDate = YTimestamp.newTimestamp(earliestBackorderDate, (int) (dBackorderWaitPeriod));
                // An earlier stored schedule date replaces the computed date.
                if (!YFCCommon.isVoid(earliestScheduledate) && earliestScheduledate.before(nextDate)) {
                    nextDate = earliestScheduledate;
                }
                // Only a substituted schedule date can lie in the past here, because the modify
                // time plus the offset is after now inside the window. A past date leaves the
                // order available.
                if (nextDate.before(now)) {
                    // dont treat as a backorder - this date is in the past
                    oScheduleHeader.setAvailableAtAll(true);
                } else {
                    oScheduleHeader.setAvailableAtAll(false);
                    // A future schedule date is applied without the usual check. Otherwise the
                    // computed date goes through pullForwardNextProcessingTS.
                    if (!YFCCommon.isVoid(earliestScheduledate) && earliestScheduledate.after(now)) {
                        nextDate = earliestScheduledate;
                        oScheduleHeader.pullForwardNextProcessingTSWithoutCheck(nextDate);
                    } else {
                        oScheduleHeader.pullForwardNextProcessingTS(nextDate);
                    }
                }
            }
        }
    }

    /**
     * Adds the lines that must travel with each requested line. A service line on a work order
     * brings the work order's lines. A delivery service line brings its associated products. A
     * product line brings its dependency and bundle descendants and its delivery service line. A
     * null or empty set is left as is.
     */
    private void explodeRequestedLineSet(YFSSchHeader schHeader, YFSOrderGraph graph, Set reqKeys) {
        if (reqKeys == null || reqKeys.size() == 0) {
            return;
        }
        // New keys are gathered separately and merged after the loop, because adding to reqKeys
        // while iterating it would break the iterator.
        Set additionalKeys = new HashSet();

        Iterator i = reqKeys.iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            // Each requested key is expected to name a graph node, because the lookup result is
            // used directly.
            YFSOrderGraphNode node = (YFSOrderGraphNode) graph.getNode(key);

            if (!(node.isProductLine()) && node.getCurrentWorkOrder() != null) {
                addWorkOrderLineKeysToSet(schHeader, node, additionalKeys);
            } else if (node.isDeliveryServiceLine()) {
                Collection edges = node.getChildEdges();
                Iterator j = edges.iterator();
                // The ignore-product-lines flag is checked on every step, so with it set no
                // associated product line is added.
                while (j.hasNext() && !schHeader.isIgnoreProductLines()) {
                    YFSOrderGraphEdge edge = (YFSOrderGraphEdge) j.next();
                    // association edges
                    if (edge.getEdgeType() == 2) {
                        additionalKeys.add(edge.getChildNode().getName());
                    }
                }
            } else if (node.isProductLine()) {
                // Descendants are collected recursively, but keys added in this pass are not
                // themselves expanded again.
                collectChildDependencyLines(node, additionalKeys);
                if (node.getSrvcNodeUsedForDelivery() != null) {
                    additionalKeys.add(node.getSrvcNodeUsedForDelivery().getName());
                }
            }
        }
        // The caller's set is changed in place, so the header's requested line set now holds the
        // expanded keys.
        reqKeys.addAll(additionalKeys);
    }

    private void addWorkOrderLineKeysToSet(YFSSchHeader schHeader, YFSOrderGraphNode node, Set additionalKeys) {
        YFS_Work_Order wo = node.getCurrentWorkOrder();
        if (wo == null) {
            return;
        }
        // The primary service line is always added. Product lines follow only when product lines
        // are not ignored.
        additionalKeys.add(wo.getPrimaryServiceLineKey());
        if (!schHeader.isIgnoreProductLines() && wo.getWorkOrderProdDelList() != null && wo.getWorkOrderProdDelList().size() > 0) {
            Iterator i = wo.getWorkOrderProdDelList().iterator();
            while (i.hasNext()) {
                YFS_Work_Order_Prod_Del o = (YFS_Work_Order_Prod_Del) i.next();
                // Only work order product lines belonging to the same order header are added.
                if (YFCCommon.equals(o.getOrder_Header_Key(), wo.getOrder_Header_Key())) {
                    additionalKeys.add(o.getOrder_Line_Key());
                }
            }
        }
    }

    /**
     * Walks dependency (type 1) and bundle (type 5) edges downward. Only edges whose parent is
     * this node count, so edges reached from the child side are skipped.
     */
    private static void collectChildDependencyLines(YFSOrderGraphNode node, Set additionalKeys) {
        Collection edges = node.getChildEdges();
        Iterator j = edges.iterator();
        while (j.hasNext()) {
            YFSOrderGraphEdge edge = (YFSOrderGraphEdge) j.next();
            // dependency and bundle edges
            if (edge.getEdgeType() == 1
                    || edge.getEdgeType() == 5) {
                if (edge.getParentNode() == node) {
                    additionalKeys.add(edge.getChildNode().getName());
                    // Recursion adds every descendant through those edge types, not only direct
                    // children.
                    collectChildDependencyLines((YFSOrderGraphNode) edge.getChildNode(), additionalKeys);
                }
            }
        }
    }

    /**
     * Narrows the tree root to a single line when the request element names one by OrderLineKey or
     * PrimeLineNo. An unknown line throws YFS10009. The returned node is whatever lineMap holds
     * for that line's key, and otherwise the given root comes back unchanged.
     */
    @SuppressWarnings("unused")
    private static YFSSchTreeNode resetRoot(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchTreeNode oRoot, Map lineMap) {
        /*
         * If there is an order line filter we will re-assign the root of the tree to merely the line which we are interested in.
         */
        if (oScheduleHeader.getElementHeader() != null) {
            if (oScheduleHeader.getElementHeader().hasAttribute("OrderLineKey")
                    || oScheduleHeader.getElementHeader().hasAttribute("PrimeLineNo")) {
                YFS_Order_Line oLine = oScheduleHeader.getOrderHeader().getOrderLine(oEnv,
                        oScheduleHeader.getElementHeader().getAttribute("OrderLineKey"),
                        oScheduleHeader.getElementHeader().getLongAttribute("PrimeLineNo"),
                        oScheduleHeader.getElementHeader().getLongAttribute("SubLineNo"));
                if (oLine == null) {
                    YFCException ex = new YFCException("YFS10009");
                    ex.setAttribute("OrderLineKey", oScheduleHeader.getElementHeader().getAttribute("OrderLineKey"));
                    ex.setAttribute("PrimeLineNo", oScheduleHeader.getElementHeader().getAttribute("PrimeLineNo"));
                    ex.setAttribute("SubLineNo", oScheduleHeader.getElementHeader().getAttribute("SubLineNo"));
                    throw ex;
                }
                oRoot = (YFSSchTreeNode) lineMap.get(oLine.getOrder_Line_Key());
            }
        }
        return (oRoot);
    }

    /**
     * Builds the requested and omitted line sets from the request. A line named on the root
     * element is requested alone. Otherwise the lines come from MultipleOrderLines, and
     * IncludeAllOrderLines="Y" adds every order line as well. OmittedLines is always read. Any
     * line that cannot be found throws YFS10009.
     */
    private static void setLineRequests(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFCElement rootElement) {
        YFS_Order_Header order = oScheduleHeader.getOrderHeader();

        /*
         * A line given on the root element is requested on its own; otherwise the lines come from MultipleOrderLines
         * or from IncludeAllOrderLines.
         */
        if (rootElement.hasAttribute("OrderLineKey") || rootElement.hasAttribute("PrimeLineNo")) {
            // A line can be identified by OrderLineKey or by PrimeLineNo with SubLineNo.
            YFS_Order_Line oLine = order.getOrderLine(oEnv, rootElement.getAttribute("OrderLineKey"), rootElement
                    .getLongAttribute("PrimeLineNo"), rootElement.getLongAttribute("SubLineNo"));
            if (oLine == null) {
                YFCException ex = new YFCException("YFS10009");
                ex.setAttribute("OrderLineKey", oScheduleHeader.getElementHeader().getAttribute("OrderLineKey"));
                ex.setAttribute("PrimeLineNo", oScheduleHeader.getElementHeader().getAttribute("PrimeLineNo"));
                ex.setAttribute("SubLineNo", oScheduleHeader.getElementHeader().getAttribute("SubLineNo"));
                throw ex;
            }
            oScheduleHeader.addLineKeyToRequetsedSet(oLine.getOrder_Line_Key());
        } else {
            YFCElement eleLines = rootElement.getChildElement("MultipleOrderLines");
            if (eleLines != null) {
                Iterator i = eleLines.getChildren();
                while (i.hasNext()) {
                    YFCElement eleLine = (YFCElement) i.next();
                    // Only OrderLine children count. Other child elements are skipped silently.
                    if (!(eleLine.getTagName().equals("OrderLine"))) {
                        continue;
                    }
                    YFS_Order_Line oLine = order.getOrderLine(oEnv, eleLine.getAttribute("OrderLineKey"), eleLine
                            .getLongAttribute("PrimeLineNo"), eleLine.getLongAttribute("SubLineNo"));
                    if (oLine == null) {
                        YFCException ex = new YFCException("YFS10009");
                        ex.setAttribute("OrderLineKey", oScheduleHeader.getElementHeader().getAttribute("OrderLineKey"));
                        ex.setAttribute("PrimeLineNo", oScheduleHeader.getElementHeader().getAttribute("PrimeLineNo"));
                        ex.setAttribute("SubLineNo", oScheduleHeader.getElementHeader().getAttribute("SubLineNo"));
                        throw ex;
                    }
                    oScheduleHeader.addLineKeyToRequetsedSet(oLine.getOrder_Line_Key());
                }
            }
            // This is evaluated even after MultipleOrderLines, so both sources can add to the set,
            // and duplicates merge in the set.
            if (YFCCommon.equals(rootElement.getAttribute("IncludeAllOrderLines"), "Y")) {
                List colLines = order.getOrderLineList();
                Iterator i = colLines.iterator();
                while (i.hasNext()) {
                    YFS_Order_Line oLine = (YFS_Order_Line) i.next();
                    oScheduleHeader.addLineKeyToRequetsedSet(oLine.getOrder_Line_Key());

                }
            }
        }

        // Omitted lines are recorded in a separate set on the header, whatever mode was used for
        // requested lines.
        YFCElement eleLines = rootElement.getChildElement("OmittedLines");
        if (eleLines != null) {
            Iterator i = eleLines.getChildren();
            while (i.hasNext()) {
                YFCElement eleLine = (YFCElement) i.next();
                if (!(eleLine.getTagName().equals("OrderLine"))) {
                    continue;
                }
                YFS_Order_Line oLine = order.getOrderLine(oEnv, eleLine.getAttribute("OrderLineKey"), eleLine
                        .getLongAttribute("PrimeLineNo"), eleLine.getLongAttribute("SubLineNo"));
                if (oLine == null) {
                    YFCException ex = new YFCException("YFS10009");
                    ex.setAttribute("OrderLineKey", oScheduleHeader.getElementHeader().getAttribute("OrderLineKey"));
                    ex.setAttribute("PrimeLineNo", oScheduleHeader.getElementHeader().getAttribute("PrimeLineNo"));
                    ex.setAttribute("SubLineNo", oScheduleHeader.getElementHeader().getAttribute("SubLineNo"));
                    throw ex;
                }
                oScheduleHeader.addLineKeyToOmmitedSet(oLine.getOrder_Line_Key());
            }
        }
    }

    /**
     * Collects resource pool capacity consumption from the best solution. Each service node with a
     * saved choice carrying an assignment key, on a pool that has capacity information,
     * contributes its required quantity. Entries sharing pool and time slot are merged into one
     * record. For example, two lines of 2 and 3 in the same slot give one record of 5.
     */
    private static List getResPoolConsumptionStructList(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        Map mConsumptionRecordMap = new HashMap();
        Iterator i = oScheduleHeader.getGraph().getNodes().iterator();
        while (i.hasNext()) {
            YFSSchGraphNode oNode = (YFSSchGraphNode) i.next();
            if (oNode.isProductLine()) {
                continue;
            }
            // The header must already hold a best solution, because its line map selects each
            // node's saved choice.
            YFSPromiseSavedSrvcChoice oChoice = YFSScheduleUpdate.getSavedChoice(oEnv, oNode, oScheduleHeader
                    .getBestSolution().getSolutionLineMap());
            if (oChoice == null || YFCUtils.isVoid(oChoice.getAssignmentKey())) {
                continue;
            }
            YFS_Res_Pool oResPool = oChoice.getPromiseLineChoice().getResourcePool();
            if ("Y".equals(oResPool.getCapacity_Info_Available())) {
                String sKey = getKeyForResPoolConsumption(oEnv, oChoice);
                addResPoolConsumptionRecordToMap(oEnv, sKey, mConsumptionRecordMap, oChoice, oNode);
            }
        }
        return new ArrayList(mConsumptionRecordMap.values());
    }

    private static String getKeyForResPoolConsumption(YFSContext oEnv, YFSPromiseSavedSrvcChoice oChoice) {
        YFSPromiseSrvcLineChoice oLineChoice = oChoice.getPromiseLineChoice();
        // The key is a plain concatenation of the pool key, start date, start time and end time,
        // with no separator.
        String sKey = oLineChoice.getResourcePoolKey()
                + oLineChoice.getStartTimeStamp().getYDate().getString() + oLineChoice.getStartTime().getString()
                + oLineChoice.getEndTime().getString();
        return (sKey);
    }

    private static void addResPoolConsumptionRecordToMap(YFSContext oEnv, String sKey, Map mConsumptionRecordMap,
            YFSPromiseSavedSrvcChoice oChoice, YFSOrderGraphNode oNode) {
        if (mConsumptionRecordMap.containsKey(sKey)) {
            INVResPoolConsumptionStruct oOldStruct = (INVResPoolConsumptionStruct) mConsumptionRecordMap.get(sKey);
            // A merged record keeps the first line's order line and timestamps. Later lines only
            // add their required quantity.
            oOldStruct.FromScheduledConsumptionChange += oChoice.getPromiseLineChoice().getPromiseLine().getTotalRequiredQty();
        } else {
            INVResPoolConsumptionStruct oNewStruct = new INVResPoolConsumptionStruct();
            oNewStruct.FromStartTimeStamp = oChoice.getPromiseLineChoice().getStartTimeStamp();
            oNewStruct.FromEndTimeStamp = oChoice.getPromiseLineChoice().getEndTimeStamp();
            oNewStruct.oOrderLine = oNode.getOrderLine();
            oNewStruct.FromScheduledConsumptionChange = oChoice.getPromiseLineChoice().getPromiseLine().getTotalRequiredQty();
            oNewStruct.sRespoolKey = oChoice.getPromiseLineChoice().getResourcePoolKey();
            mConsumptionRecordMap.put(sKey, oNewStruct);
        }
    }

    private static void acquireLockOnResPoolConsumption(YFSContext oEnv, INVResPoolConsumptionStruct oResPoolConsumptionStruct) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        // The query matches one consumption row by pool key, date, start time and end time. The
        // date comes from the start timestamp.
        qry.appendOpenParenthesis().appendString("RESOURCE_POOL_KEY", "=", oResPoolConsumptionStruct.sRespoolKey);
        qry.appendAND().appendYDate("CONSUMPTION_DATE", "=", oResPoolConsumptionStruct.FromStartTimeStamp.getYDate());
        qry.appendAND().appendYTimestamp("START_TIME", "=", oResPoolConsumptionStruct.FromStartTimeStamp);
        qry.appendAND().appendYTimestamp("END_TIME", "=", oResPoolConsumptionStruct.FromEndTimeStamp)
                .appendCloseParenthesis();
        YFS_Res_Pool_Capcty_Consmptn oResCapacityCons = YFS_Res_Pool_Capcty_ConsmptnDBHome.getInstance().selectWithWhere(oEnv,
                qry);
        // Only when a matching row exists is it read again by primary key through
        // selectWithPKForUpdWait. Without a row nothing further happens.
        if (oResCapacityCons != null) {
            YFS_Res_Pool_Capcty_ConsmptnDBHome.getInstance().selectWithPKForUpdWait(oEnv,
                    oResCapacityCons.getRes_Pool_Capcty_Consmptn_Key());
        }
    }

    /***
     * Marks the node invalid when a hold on its current work order prevents the transaction
     */
    private void doHoldTypeCheckForWorkOrder(YFSContext oEnv, YFSSchGraphNode oNode, String transactionId) {
        // Lines without a current work order key are skipped. Otherwise the work order's own hold
        // check for the transaction decides, and failure invalidates the node without recording a
        // reason.
        YFS_Order_Line oOrderLine = oNode.getOrderLine();
        if (YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
            return;
        }
        YFS_Work_Order currentWorkOrder = oOrderLine.getCurrentWorkOrder();
        if (!currentWorkOrder.canWorkOrderBeProcessedForHoldType(oEnv, transactionId)) {
            oNode.setValidNode(false);
        }
    }

    /* ORDER LINE HOLD */
    private void checkNodeValidityForOrderLineHold(YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode) {
        // The node's own order-line hold test decides. A blocking hold on a visible node outside
        // Inquire mode hides it and its bundle relatives with ORDER_LINE_HOLD_PREVENT_SCHEDULE.
        cat.beginTimer("checkNodeValidityForOrderLineHold");
        boolean bHoldTransaction = oNode.checkNodeValidityForOrderLineHold(oScheduleHeader.getBaseTransactionId());

        if (bHoldTransaction && oNode.isVisible() && !YFCCommon.equals(oScheduleHeader.getMode(), "Inquire")) {
            setParentAndSiblingsVisibleRecursively(oNode, false, YFSSchConsts.ORDER_LINE_HOLD_PREVENT_SCHEDULE);
        }

        cat.endTimer("checkNodeValidityForOrderLineHold");
    }

    /**
     * Records the reason and applies the visibility to the node. For bundles in fulfillment mode
     * 01 or 02, or whose item is a new record, the visibility is copied to bundle components, and
     * visible bundle parents are hidden recursively. Hiding a component this way reaches its
     * parent, and the parent's component pass then hides the siblings.
     */
    protected void setParentAndSiblingsVisibleRecursively(YFSSchGraphNode oNode, boolean bVisible, String sFailureReason) {
        oNode.addValidationFailures(sFailureReason);
        oNode.setVisible(bVisible);
        if (cat.isDebugEnabled())
            cat.debug("Setting invisible GraphNode: " + oNode.toString());
        // For bundles in fulfillment mode 01 or 02 (or without a stored item), the whole bundle follows the visibility
        YFS_Item oItem = null;
        // A bundle parent uses its own item. A component uses its bundle parent line's item. Any
        // other line has no item and stops after itself.
        if (oNode.isBundleParent()) {
            oItem = oNode.getOrderLine().getItemDetails(false);
        } else if (oNode.getOrderLine().isBundleComponent()) {
            oItem = oNode.getOrderLine().getBundleParentLine().getItemDetails(false);
        }
        if (oItem == null) {
            return;
        }
        if (YFCCommon.equals(oItem.getBundle_Fulfillment_Mode(), "01")
                || YFCCommon.equals(oItem.getBundle_Fulfillment_Mode(), "02") || oItem.isNewRecord()) {

            // Mark all Components based on Relation However mark Parent only as needed.
            for (Iterator iter = oNode.getChildEdges().iterator(); iter.hasNext();) {
                YFSOrderGraphEdge oEdge = (YFSOrderGraphEdge) iter.next();
                if (oEdge.getEdgeType() == 5) {
                    // Skips an edge that points back at the node itself.
                    if (oEdge.getChildNode() == oNode)
                        continue;
                    YFSSchGraphNode oChildNode = (YFSSchGraphNode) oEdge.getChildNode();
                    // Components take the given visibility directly, without recursion, so only
                    // one level below each visited node changes.
                    oChildNode.setVisible(bVisible);
                    oChildNode.addValidationFailures(sFailureReason);
                }
            }

            // Bundle parents that are still visible are hidden recursively
            for (Iterator iter = oNode.getParentEdges().iterator(); iter.hasNext();) {
                YFSOrderGraphEdge oEdge = (YFSOrderGraphEdge) iter.next();
                if (oEdge.getEdgeType() == 5) {
                    if (oEdge.getParentNode() == oNode)
                        continue;
                    YFSSchGraphNode oParentNode = (YFSSchGraphNode) oEdge.getParentNode();
                    // Parents are always hidden, whatever bVisible is. Only visible parents are
                    // entered, and each call hides its node first, so no parent is processed twice
                    // and the recursion ends.
                    if (oParentNode.isVisible()) {
                        setParentAndSiblingsVisibleRecursively(oParentNode, false, sFailureReason);
                    }
                }
            }
        }
    }

}
