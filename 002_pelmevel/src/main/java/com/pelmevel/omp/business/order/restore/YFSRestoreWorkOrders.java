/*
 * Restores the work orders of an order and their dependent rows through a shared restore
 * coordinator, then registers process completion for each restored work order. Work orders are
 * found either by order header key or, for order lines, by batched ORDER_LINE_KEY IN queries that
 * keep only work orders without an order header key. Both entry points pass each work order to
 * restoreWorkOrderTables, which restores the work order row, its status audits, its details and
 * its hold types, then registers completion. Every method wraps its work in a named timer that is
 * closed in a finally block, so timing ends even when a restore throws.
 */
package com.pelmevel.omp.business.order.restore;

import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Wo_Appt_User;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type_Log;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Audit_Detail;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Notes;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Tool;
import com.pelmevel.shared.dbi.YFS_Work_Order_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class YFSRestoreWorkOrders {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSRestoreWorkOrders.class);
    /**
     * Receives every restore call in this class, for the work order and for all of its child
     * lists.
     */
    private YFSRestoreCoordinator restoreCoordinator;
    public YFSRestoreWorkOrders(YFSRestoreCoordinator restoreCoordinator) {
        this.restoreCoordinator = restoreCoordinator;
    }

    /**
     * Lists every work order whose ORDER_HEADER_KEY equals the given key, with no practical row
     * limit, and restores each in list order; if none match, nothing is restored.
     */
    void restoreDOMWorkOrderTables(YFSContext oEnv, String sOrderHeaderKey) {
        cat.beginTimer("restoreDOMWorkOrderTables");
        try {
            PLTQueryBuilder sMasterWhere = new PLTQueryBuilder().appendString(
                    "ORDER_HEADER_KEY", "=", sOrderHeaderKey);
            List<YFS_Work_Order> colObj = YFS_Work_Order_HDBHome.getInstance().listWithWhere(oEnv,
                    sMasterWhere, Integer.MAX_VALUE);
            for (YFS_Work_Order obj : colObj) {
                restoreWorkOrderTables(oEnv, obj);
            }
        }
        finally {
            cat.endTimer("restoreDOMWorkOrderTables");
        }
    }

    /**
     * Walks the order lines in one pass and issues one work order query per batch of keys. The key
     * read at a batch boundary is held in sOrderLineKey and opens the next batch, so no key is
     * skipped or repeated: 2500 lines give queries with 1000, 1000 and 500 keys. An empty list
     * issues no query.
     */
    void restoreWMSWorkOrderTables(YFSContext oEnv, List<YFS_Order_Line> colOrderLineObj) {
        cat.beginTimer("restoreWMSWorkOrderTables");
        try {
            final String end = "','";
            String sOrderLineKey = null;
            YFS_Order_Line oLine = null;
            // Counts keys appended across all batches, not per batch, so the 1000 test fires at
            // 1000, 2000 and so on.
            int i = 0;
            Iterator<YFS_Order_Line> iter = colOrderLineObj.iterator();
            
            if (iter.hasNext()) {
                // Order line keys are queried in batches of 1000 per IN clause
                do {
                    
                    PLTQueryBuilder sWhere = new PLTQueryBuilder().append(
                            " ORDER_LINE_KEY  IN ('");
                    // Only the first batch reads from the iterator here; later batches start from
                    // the key already read at the end of the previous one, with oLine still
                    // pointing at it.
                    if (YFCCommon.isVoid(sOrderLineKey)) {
                        oLine = iter.next();
                    }
                    sOrderLineKey = oLine.getOrder_Line_Key();
                    
                    do {
                        sWhere.append(sOrderLineKey);                        
                        i++;
                        // The size check stops reading once i reaches the list size, even if the
                        // iterator could still advance.
                        if (i < colOrderLineObj.size() && iter.hasNext()) {
                            oLine = iter.next();
                            sOrderLineKey = oLine.getOrder_Line_Key();
                        }
                        else{
                        	sOrderLineKey = null;
                        }
                        // A separator follows only when another key exists and the batch is not
                        // full; otherwise the IN list is closed. At i = 1000 with more lines, the
                        // list closes and the key just fetched waits for the next batch.
                        if ((sOrderLineKey != null) && (!integerIsMultiple(i))) {
                            sWhere.append(end);
                        }
                        else {
                            sWhere.append("')");
                        }
                    } while ((!integerIsMultiple(i)) && (sOrderLineKey != null));
                    List<YFS_Work_Order> colObj = YFS_Work_Order_HDBHome.getInstance()
                                                    .listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
                    for (YFS_Work_Order obj : colObj) {
                        // Work orders that carry an order header key are skipped; only those with
                        // a void header key are restored through this path.
                        if(!YFCCommon.isVoid( obj.getOrder_Header_Key())){
                            continue;
                        }
                        restoreWorkOrderTables(oEnv, obj);
                    }
                }while (sOrderLineKey != null);
            }
        }
        finally {
            cat.endTimer("restoreWMSWorkOrderTables");
        }
    }

    /**
     * Restores the work order row first, then its status audits, detail rows and hold types, and
     * only after all of them registers process completion. An exception from any step skips the
     * remaining steps, including the registration.
     */
    void restoreWorkOrderTables(YFSContext oEnv, YFS_Work_Order obj) {
        cat.beginTimer("restoreWorkOrderTables");
        try {
            restoreCoordinator.restore(oEnv, (YFCEntity) obj);
            restoreWorkOrderStatusAudits(oEnv, obj);
            restoreWorkOrderDtls(oEnv, obj);
            restoreWorkOrderHoldTypeTables(oEnv, obj);
            registerProcessCompletion(oEnv, obj);
        }
        finally {
            cat.endTimer("restoreWorkOrderTables");
        }
    }

    void restoreWorkOrderStatusAudits(YFSContext oCtx, YFS_Work_Order oWorkOrder) {
        cat.beginTimer("restoreWorkOrderStatusAudits");
        try {
            List<YFS_Work_Order_Status_Audit> workOrderStatusAuditList = oWorkOrder
                    .getWorkOrderStatusAuditList();
            // Each audit's detail rows are restored before the audit list itself.
            for (YFS_Work_Order_Status_Audit oStatusAudit : workOrderStatusAuditList) {
                restoreWorkOrderAuditDetails(oCtx, oStatusAudit);
            }
            restoreCoordinator.restore(oCtx, workOrderStatusAuditList);
        }
        finally {
            cat.endTimer("restoreWorkOrderStatusAudits");
        }
    }

    void restoreWorkOrderAuditDetails(YFSContext oCtx, YFS_Work_Order_Status_Audit oStatusAudit) {
        cat.beginTimer("restoreWorkOrderAuditDetails");
        try {
            List<YFS_Work_Order_Audit_Detail> workOrderAuditDetailList = oStatusAudit
                    .getWorkOrderAuditDetailList();
            restoreCoordinator.restore(oCtx, workOrderAuditDetailList);
        }
        finally {
            cat.endTimer("restoreWorkOrderAuditDetails");
        }
    }

    /**
     * Restores the child lists in a fixed sequence: appointment users, work order tag, component
     * tags, components, activity details, activities, service lines, product deliveries,
     * appointments, service tools and notes. Activity details from every activity are gathered
     * into one list so they reach the coordinator in a single call.
     */
    void restoreWorkOrderDtls(YFSContext oCtx, YFS_Work_Order oWorkOrder) {
        cat.beginTimer("restoreWorkOrderDtls");
        try {
            List<YFS_Work_Order_Activity> workOrderActList = oWorkOrder.getWorkOrderActivityList();
            List<YFS_Work_Order_Component> workOrderCompList = oWorkOrder.getWorkOrderComponentList();
            List<YFS_Work_Order_Service_Line> workOrderServiceLines = oWorkOrder
                    .getWorkOrderServiceLineList();
            List<YFS_Work_Order_Prod_Del> workOrderProdDels = oWorkOrder.getWorkOrderProdDelList();
            List<YFS_Work_Order_Appt> workOrderAppts = oWorkOrder.getWorkOrderAppointmentList();
            List<YFS_Work_Order_Service_Tool> workOrderTools = oWorkOrder
                    .getWorkOrderServiceToolList();
            List<YFS_Work_Order_Notes> workOrderNotes = oWorkOrder.getWorkOrderNotesList();
            List<YFS_Work_Order_Activity_Dtl> workOrderActDtlList = new ArrayList<YFS_Work_Order_Activity_Dtl>();
            for (YFS_Work_Order_Activity activity : workOrderActList) {
                workOrderActDtlList.addAll(activity.getWork_Order_Activity_DtlList());
            }
            for (YFS_Work_Order_Appt oAppt : workOrderAppts) {
                // Null appointments are skipped here, but the full appointment list is still
                // passed to the coordinator later.
                if (oAppt != null) {
                    List<YFS_Wo_Appt_User> oApptUserList = oAppt.getWorkOrderAppointmentUserList();
                    restoreCoordinator.restore(oCtx, oApptUserList);
                }
            }
            YFS_Work_Order_Tag oWorkOrderTag = oWorkOrder.getWorkOrderTag();
            if (oWorkOrderTag != null) {
                restoreCoordinator.restore(oCtx, (YFCEntity) oWorkOrderTag);
            }
            List<YFS_Work_Order_Component_Tag> compTagList = new ArrayList<YFS_Work_Order_Component_Tag>();
            for (YFS_Work_Order_Component oComponent : workOrderCompList) {
                if (oComponent != null) {
                    YFS_Work_Order_Component_Tag oComponentTag = oComponent.getWorkOrderComponentTag();
                    if (oComponentTag != null) {
                        // Points each tag at the component it was read from before the tags are
                        // restored.
                        oComponentTag.setWork_Order_Component(oComponent);
                        compTagList.add(oComponentTag);
                    }
                }
            }
            // Component tags go to the coordinator only when at least one exists, unlike the other
            // lists, which are passed even when empty.
            if (compTagList.size() > 0) {
                restoreCoordinator.restore(oCtx, compTagList);
            }
            restoreCoordinator.restore(oCtx, workOrderCompList);
            restoreCoordinator.restore(oCtx, workOrderActDtlList);
            restoreCoordinator.restore(oCtx, workOrderActList);
            restoreCoordinator.restore(oCtx, workOrderServiceLines);
            restoreCoordinator.restore(oCtx, workOrderProdDels);
            restoreCoordinator.restore(oCtx, workOrderAppts);
            restoreCoordinator.restore(oCtx, workOrderTools);
            restoreCoordinator.restore(oCtx, workOrderNotes);
        }
        finally {
            cat.endTimer("restoreWorkOrderDtls");
        }
    }

    void restoreWorkOrderHoldTypeTables(YFSContext oCtx, YFS_Work_Order oWorkOrder) {
        cat.beginTimer("restoreWorkOrderHoldTypeTables");
        try {
            List<YFS_Wo_Hold_Type> workOrderHoldTypeList = oWorkOrder.getWorkOrderHoldTypeList();
            // Each hold type's log rows are restored before the hold type list itself.
            for (YFS_Wo_Hold_Type oHoldType : workOrderHoldTypeList) {
                restoreWorkOrderHoldTypeLog(oCtx, oHoldType);
            }
            restoreCoordinator.restore(oCtx, workOrderHoldTypeList);
        }
        finally {
            cat.endTimer("restoreWorkOrderHoldTypeTables");
        }
    }

    void restoreWorkOrderHoldTypeLog(YFSContext oCtx, YFS_Wo_Hold_Type oWoHoldType) {
        cat.beginTimer("restoreWorkOrderHoldTypeLog");
        try {
            List<YFS_Wo_Hold_Type_Log> workOrderHoldTypeLogList = oWoHoldType
                    .getWorkOrderHoldTypeLogList();
            restoreCoordinator.restore(oCtx, workOrderHoldTypeLogList);
        }
        finally {
            cat.endTimer("restoreWorkOrderHoldTypeLog");
        }
    }

    /**
     * Registers process completion for the restored work order at its current status
     * in its pipeline.
     */
    private void registerProcessCompletion(YFSContext oEnv, YFS_Work_Order workOrder) {
        cat.beginTimer("registerProcessCompletion-work");
        try {
            // Builds a single message line with the work order's current status as drop status,
            // its pipeline key and WorkOrderKey in the key map, then wraps it in message data for
            // the workflow manager.
            List<YFSWorkFlowMessageLine> colWorkFlowMessageLine = new ArrayList<YFSWorkFlowMessageLine>();
            cat.debug("Inside registerProcessCompletion Passed, work order key:"+workOrder.getWork_Order_Key());
                HashMap<String, String> mapKeys = new HashMap<String, String>();
                YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
                oWFMessageLine.setDropStatus(workOrder.getStatus());
                oWFMessageLine.setPipelineKey(workOrder.getPipeline_Key());
                mapKeys.put("WorkOrderKey", workOrder.getWork_Order_Key());
                oWFMessageLine.setKeyMap(mapKeys);
                colWorkFlowMessageLine.add(oWFMessageLine);
            YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
            oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
            YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, true);
        }
        finally {
            cat.endTimer("registerProcessCompletion-work");
        }
    }

    /**
     * True when i is a multiple of 1000, such as 1000 or 2000 but not 999 or 1001; the batching
     * loop increments i before each test, so it never passes 0.
     */
    private boolean integerIsMultiple(int i) {
        return ((i % 1000 == 0) ? true : false);
    }

}
