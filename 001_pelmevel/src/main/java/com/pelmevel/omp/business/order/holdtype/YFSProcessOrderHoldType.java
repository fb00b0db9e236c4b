/*
 * Runs the hold-type step for one task-queue entry against one order. processOrderHoldType fetches
 * the order header by the task's data key and collects the header holds whose status and
 * processing or reject transaction match the task's transaction. It then calls the configured
 * processOrderHoldType user exit with order detail XML built from that exit's template. From the
 * exit's answer it sets statuses on processed holds and adds or reactivates holds listed under
 * HoldTypesToAdd, and does the same per order line when the order has line-level holds. Every step
 * changes the same order header object and the hold objects reached through it.
 */
package com.pelmevel.omp.business.order.holdtype;

import com.pelmevel.omp.agent.YFSProcessOrderHoldTypeAgent;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSProcessOrderHoldTypeUE;
import com.pelmevel.yfs.util.YFSConsts;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * All working methods are static and take the context and order explicitly, so no instance state
 * is shared between calls.
 */
public class YFSProcessOrderHoldType implements YFSConsts {

    /**
     * Used only for the debug trace at the start of getAddedHoldTypeList.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSProcessOrderHoldType.class);

    public YFSProcessOrderHoldType() {

    }

    /**
     * Drives YFSProcessOrderHoldTypeAgent for one fixed task-queue key, commits, and prints a
     * document that nothing fills.
     */
    public static void main(String[] args) {
        try {

            YFSContext oEnv = new YCPContext("admin", "password");
            YFCDocument doc = null;
            YFCDocument outDoc = YFCDocument.createDocument();
            File x = new File("C:/TestData/checkHoldTypesForOrder.txt");
            FileReader xml = new FileReader(x);
            doc = YFCDocument.parse(xml);
            YFSProcessOrderHoldType oProcessOrderHoldType = new YFSProcessOrderHoldType();
            String sCommit = "1";

            YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, "2009061216321226137");

            YFSProcessOrderHoldTypeAgent oAg = new YFSProcessOrderHoldTypeAgent();
            // The agent is given the task key as the TaskQKey attribute of a single Tag element.
            oAg.executeTask(oEnv, YFCDocument.parse("<Tag TaskQKey='2009061216321226137' />").getDocument());
            // Commits on the same context the agent used, so its changes persist once the agent
            // returns without throwing.
            oEnv.commit();

            outDoc.getDocumentElement();
            System.out.println(outDoc.getString());

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entry point, with the task-queue entry naming both the order (data key) and the transaction.
     * The user exit is called only when at least one header hold matched or the order has
     * line-level holds. A null exit answer ends the call with nothing applied.
     */
    public static void processOrderHoldType(YFSContext oEnv, YFS_Task_Queue oTaskQ) {
        YFS_Order_Header oOrder = lockOrder(oEnv, oTaskQ);
        List holdTypeToBeProcessed = getHoldTypeToBeProcessed(oEnv, oOrder, oTaskQ);
        boolean hasLinelevelHolds = false;
        hasLinelevelHolds = YFSOrderHoldTypeUtils.hasLineLevelHolds(oOrder);
        if (holdTypeToBeProcessed.size() > 0 || hasLinelevelHolds) {
            YFCDocument ueDoc = callUserExit(oEnv, oOrder, oTaskQ, holdTypeToBeProcessed, hasLinelevelHolds);
            if (ueDoc != null) {
                // The task's transaction is read again here because its Tranid must be on the
                // order before the helpers below stamp it onto new or updated holds.
                String tranKey = oTaskQ.getTransaction_Key();
                YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithPK(oEnv, tranKey);
                oOrder.setTransactionId(oTran.getTranid());
                // Processed statuses are applied before additions. Example: header hold A at
                // "1100" is reported as processed without Status and becomes "1300". If A is also
                // in HoldTypesToAdd, the add step sees "1300", which is neither "1100" nor "1200",
                // and resets it to "1100".
                getProcessedHoldTypeList(oEnv, oOrder, holdTypeToBeProcessed, ueDoc);
                getAddedHoldTypeList(oEnv, oOrder, ueDoc);
                // Line work needs both exit output and line holds; the line helpers take the
                // transaction key, not the Tranid set on the order above.
                if (hasLinelevelHolds) {
                    getProcessedHoldTypeStatusOfOrderLines(oEnv, oOrder, ueDoc, oTran.getTransaction_Key());
                    processAddedHoldTypeListForLines(oEnv, oOrder, ueDoc, oTran.getTransaction_Key());
                }
            }
        }
    }

    /**
     * Selects the order header by the task's data key with select method "WAIT". Every later step
     * reads and changes this one returned object.
     */
    private static YFS_Order_Header lockOrder(YFSContext oEnv, YFS_Task_Queue oTaskQ) {
        String selectMethod = "WAIT";
        YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oTaskQ.getData_Key(), selectMethod, null, true);
        return oOrder;
    }

    /**
     * Builds the header-level candidate list. The list is empty when the order's hold flag is "N".
     * A hold enters the list when its status is "1100" and its hold type's processing transaction
     * is the task's transaction, or its status is "1200" and the reject transaction is. Because a
     * status cannot equal both values, no hold is added twice.
     */
    private static List getHoldTypeToBeProcessed(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Task_Queue oTaskQ) {
        List holdTypeToBeProcessed = new ArrayList();
        if (YFCCommon.equals(oOrder.getHold_Flag(), "N")) {
            return holdTypeToBeProcessed;
        }
        // The pending-changes hold type is resolved once per call and compared against every hold
        // in the loop.
        String sPendingChangesHoldType = YFSOrderHoldTypeManager.getHoldTypeForPendingChanges(oEnv, oOrder);
        Iterator itr = oOrder.getOrderHoldTypeList().iterator();
        while (itr.hasNext()) {
            YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();

            // This test comes before the "1300" skip so it applies whatever the hold's current
            // status. The hold is set to "1300" and the order is marked Pend_Changes_Hold_Resolved
            // = Y, and the hold is never passed to the exit.
            if (YFCCommon.equals(oOrderHoldType.getHold_Type(), sPendingChangesHoldType)
                    && !oOrder.isPendingChangeOnOrder()) {
                oOrderHoldType.setStatus("1300");
                oOrder.setAttribute("Pend_Changes_Hold_Resolved", "Y");
                continue;
            }

            if (YFCCommon.equals(oOrderHoldType.getStatus(), "1300")) {
                continue;
            }
            YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
            // Holds with no hold type, or whose hold type names neither a process nor a reject
            // transaction, can never match and are skipped.
            if (holdType == null || (YFCCommon.isVoid(holdType.getProcess_Transaction_Id())
                    && YFCCommon.isVoid(holdType.getReject_Transaction_Id()))) {
                continue;
            }
            YFS_Transaction oProcessingTran = holdType.getProcessingTransaction();
            YFS_Transaction oRejectedTran = holdType.getRejectTransaction();
            if (YFCCommon.equals(oOrderHoldType.getStatus(), "1100")
                    && oProcessingTran != null && YFCCommon.equals(oTaskQ.getTransaction_Key(), oProcessingTran
                            .getTransaction_Key())) {
                holdTypeToBeProcessed.add(oOrderHoldType);
            }
            if (YFCCommon.equals(oOrderHoldType.getStatus(), "1200")
                    && oRejectedTran != null && YFCCommon.equals(oTaskQ.getTransaction_Key(), oRejectedTran
                            .getTransaction_Key())) {
                holdTypeToBeProcessed.add(oOrderHoldType);
            }

        }

        return holdTypeToBeProcessed;
    }

    /**
     * Resolves and calls the user exit, returning its answer as a YFCDocument, or null when the
     * exit returns null. DocumentType and EnterpriseCode are set as context parameters before the
     * lookup and the call.
     */
    private static YFCDocument callUserExit(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Task_Queue oTaskQ,
            List holdTypeList, boolean hasLineLevelHolds) {
        try {
            oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
            oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());

            YFSProcessOrderHoldTypeUE ue = (YFSProcessOrderHoldTypeUE) oEnv
                    .getUserExit("yfs.ue.processOrderHoldType.class");
            // No registered exit is an error (YFS10497) carrying the exit name, enterprise,
            // document type and order key.
            if (ue == null) {
                YFCException ex = new YFCException("YFS10497");
                ex.setAttribute("UserExit", "yfs.ue.processOrderHoldType.class");
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("DocumentType", oOrder.getDocument_Type());
                ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
                throw ex;
            }
            String tranKey = oTaskQ.getTransaction_Key();
            YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithPK(oEnv, tranKey);
            YFCDocument outDoc = getUserExitDocument(oEnv, oOrder, "yfs.ue.processOrderHoldType.class", holdTypeList,
                    oTran, hasLineLevelHolds);
            // The exit receives the plain DOM document and the wrapped environment, not the YFC
            // objects.
            Document temp = ue.processOrderHoldType(oEnv.getEnvironment(), outDoc.getDocument());
            if (temp == null) {
                return null;
            }
            YFCDocument ueDoc = YFCDocument.getDocumentFor(temp);
            return ueDoc;
        }
        catch (YFSUserExitException e) {
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.processOrderHoldType.class");
            throw ex;
        }
    }

    /**
     * Builds the exit's input from its configured template. It returns the order detail XML,
     * extended with the header holds to process and, for line holds, per-line HoldTypesToProcess
     * blocks. A missing template raises YFS10430.
     */
    private static YFCDocument getUserExitDocument(YFSContext oEnv, YFS_Order_Header oOrder, String sUserExitName,
            List holdTypeToBeProcessed, YFS_Transaction oTran, boolean hasLineLevelHolds) {
        YFCDocument sInTemplateXML = null;
        YFCElement processOrderLineHoldTypeEle = null;
        YFCElement orderLine = null;
        YFCElement OrderLineListElement = null;

        boolean orderLineKeyAdded = false;

        // Template Input for proceeding with UE processing.
        sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, sUserExitName);
        if (sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10430");
            ex.setAttribute("UserExitName", sUserExitName);
            throw ex;
        }

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

        // When the template asks for per-line HoldTypesToProcess, OrderLineKey is added to the
        // template's OrderLine so the detail output carries it. getUserExitDocumentForLines
        // matches lines only by that key.
        if (hasLineLevelHolds) {
            processOrderLineHoldTypeEle = getOrderHoldTypeTempAttribute(templateRootNode);
            if (processOrderLineHoldTypeEle != null) {
                OrderLineListElement = templateRootNode.getChildElement("OrderLines");
                if (OrderLineListElement != null) {
                    orderLine = OrderLineListElement.getChildElement("OrderLine");
                    // orderLine is not null here, because processOrderLineHoldTypeEle is non-null
                    // only when OrderLines/OrderLine exists in the template.
                    if (!orderLine.hasAttribute("OrderLineKey")) {
                        orderLine.setAttribute("OrderLineKey", "");
                        orderLineKeyAdded = true;
                    }
                }
            }
        }

        // The detail XML's shape comes entirely from the template root, including any OrderLineKey
        // added just above.
        YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode);
        YFCElement root = outDoc.getDocumentElement();
        if (templateRootNode != null) {
            // TransactionId and TransactionKey are written to the output root only when the
            // template root declares them.
            if (templateRootNode.hasAttribute("TransactionId")) {
                root.setAttribute("TransactionId", oTran.getTranid());
            }
            if (templateRootNode.hasAttribute("TransactionKey")) {
                root.setAttribute("TransactionKey", oTran.getTransaction_Key());
            }

            // The HoldTypesToProcess element is created whenever the template has it, even for an
            // empty candidate list. Each candidate is rendered with the template's OrderHoldType
            // child as its shape.
            YFCElement tHoldRoot = (YFCElement) templateRootNode.getChildElement("HoldTypesToProcess");
            if (tHoldRoot != null) {
                YFCElement holdRoot = (YFCElement) root.createChild("HoldTypesToProcess");
                YFCElement tOrderHoldType = (YFCElement) tHoldRoot.getChildElement("OrderHoldType");

                Iterator<YFS_Order_Hold_Type> itr = holdTypeToBeProcessed.iterator();
                while (itr.hasNext()) {
                    YFS_Order_Hold_Type oHoldType = itr.next();
                    YFCElement ele = oHoldType.getXML(outDoc, tOrderHoldType);
                    holdRoot.appendChild(ele);
                }
            }

            if (!hasLineLevelHolds) {
                return outDoc;
            }
            else {
                // The added OrderLineKey is removed again, leaving the template element as it was
                // fetched. This happens after the detail XML is built, so the output keeps the
                // keys.
                if (orderLineKeyAdded) {
                    orderLine.removeAttribute("OrderLineKey");
                }
                return getUserExitDocumentForLines(oEnv, oOrder, root, templateRootNode, processOrderLineHoldTypeEle,
                        oTran, hasLineLevelHolds);
            }
        }
        return outDoc;
    }

    /**
     * Applies the exit's ProcessedHoldTypes to the header candidates, matching on the HoldType
     * attribute. Entries naming a hold not in holdTypeList are ignored. A matched hold takes the
     * element's Status when present, otherwise "1300". Example: candidates [A]; answer entries A
     * (no Status) and B; A becomes "1300" and B is skipped.
     */
    private static List getProcessedHoldTypeList(YFSContext oEnv, YFS_Order_Header oOrder, List holdTypeList,
            YFCDocument ueDoc) {
        YFCElement root = ueDoc.getDocumentElement();
        List holdTypeProcessed = new ArrayList();
        // A missing root, a missing ProcessedHoldTypes, or no OrderHoldType entries all return an
        // empty list with nothing changed.
        if (root == null) {
            return holdTypeProcessed;
        }
        YFCElement ele = (YFCElement) root.getChildElement("ProcessedHoldTypes");
        if (ele == null) {
            return holdTypeProcessed;
        }
        YFCNodeList nodeList = ele.getElementsByTagName("OrderHoldType");
        if (nodeList == null || nodeList.getLength() <= 0) {
            return holdTypeProcessed;
        }
        int size = nodeList.getLength();
        for (int i = 0; i < size; i++) {
            YFCElement eHoldType = (YFCElement) nodeList.item(i);
            YFS_Order_Hold_Type oHoldType = getHoldTypeProcessed(oEnv, holdTypeList, eHoldType);
            if (oHoldType != null) {
                if (eHoldType.hasAttribute("Status")) {
                    String status = eHoldType.getAttribute("Status");
                    oHoldType.setStatus(status);
                }
                else {
                    oHoldType.setStatus("1300");
                }
                holdTypeProcessed.add(oHoldType);
            }
        }

        return holdTypeProcessed;
    }

    /**
     * Adds or reactivates header holds named under HoldTypesToAdd. Each name is resolved for the
     * order's enterprise and document type under "ORDER_FULFILLMENT". An unknown name throws
     * OMP11035, and entries before it have already changed the order's hold objects.
     */
    private static List getAddedHoldTypeList(YFSContext oEnv, YFS_Order_Header oOrder, YFCDocument ueDoc) {
        cat.debug("*************Inside getAddedHoldTypeList");
        YFCElement root = ueDoc.getDocumentElement();
        List holdTypeAdded = new ArrayList();
        if (root == null) {
            return holdTypeAdded;
        }
        YFCElement ele = (YFCElement) root.getChildElement("HoldTypesToAdd");
        if (ele == null) {
            return holdTypeAdded;
        }
        YFCNodeList nodeList = ele.getElementsByTagName("OrderHoldType");
        if (nodeList == null || nodeList.getLength() <= 0) {
            return holdTypeAdded;
        }
        int size = nodeList.getLength();
        String sCallingOrgCode = oOrder.getEnterprise_Key();
        String sDocType = oOrder.getDocument_Type();

        for (int i = 0; i < size; i++) {
            YFCElement eHoldType = (YFCElement) nodeList.item(i);
            YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv, eHoldType.getAttribute("HoldType"),
                    sCallingOrgCode, sDocType, "ORDER_FULFILLMENT");
            if (oHoldType == null) {
                YFCException ex = new YFCException("OMP11035");
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("DocumentType", oOrder.getDocument_Type());
                ex.setAttribute("HoldType", eHoldType.getAttribute("HoldType"));
                throw ex;
            }
            // An existing hold of the same type on the order is reused rather than duplicated, so
            // naming a hold twice updates it twice.
            YFS_Order_Hold_Type existingOrderHoldType = YFSOrderHoldTypeUtils.getCorrespondingOrderHoldType(
                    oHoldType, oOrder.getOrderHoldTypeList());
            if (existingOrderHoldType == null) {
                YFS_Order_Hold_Type orderHoldType = YFSOrderHoldTypeUtils.convertHoldTypeToOrderHoldType(oEnv, oOrder,
                        oHoldType, null);
                // getTransactionId returns the Tranid that processOrderHoldType set on the order
                // before calling this method.
                orderHoldType.setTransaction_Id(oOrder.getTransactionId());
                oOrder.getOrderHoldTypeList().add(orderHoldType);

            }
            else {
                // Existing holds get the database date and the transaction, and their status moves
                // to "1100" unless it is already "1100" or "1200". They are written with update()
                // immediately, while new holds are only appended to the order's list.
                existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
                existingOrderHoldType.setTransaction_Id(oOrder.getTransactionId());
                if (!(YFCCommon.equals(existingOrderHoldType.getStatus(), "1100") || YFCCommon
                        .equals(existingOrderHoldType.getStatus(), "1200"))) {
                    existingOrderHoldType.setStatus("1100");
                }
                existingOrderHoldType.update();
            }
        }
        return holdTypeAdded;
    }

    /**
     * Returns the first hold in holdTypeList whose hold type equals the element's HoldType
     * attribute, or null if none does. With duplicate hold types, the earlier one always wins.
     */
    private static YFS_Order_Hold_Type getHoldTypeProcessed(YFSContext oEnv, List holdTypeList, YFCElement eHoldType) {
        Iterator itr = holdTypeList.iterator();
        while (itr.hasNext()) {
            YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) itr.next();
            if (YFCCommon.equals(oHoldType.getHold_Type(), eHoldType.getAttribute("HoldType"))) {
                return oHoldType;
            }
        }
        return null;
    }

    /**
     * Returns the template's OrderLines/OrderLine/HoldTypesToProcess element, or null as soon as
     * any step of that path is missing.
     */
    private static YFCElement getOrderHoldTypeTempAttribute(YFCElement templateRootNode) {
        YFCElement processHoldTag = null;
        YFCElement orderLineListElement = templateRootNode.getChildElement("OrderLines");
        if (orderLineListElement != null) {
            YFCElement orderLine = orderLineListElement.getChildElement("OrderLine");
            if (orderLine != null) {
                processHoldTag = orderLine.getChildElement("HoldTypesToProcess");
            }
        }
        return processHoldTag;
    }

    /**
     * Applies per-line ProcessedHoldTypes from the exit answer. Each child of the answer's
     * OrderLines is matched to order lines by OrderLineKey, or by PrimeLineNo and SubLineNo
     * together. The matched line's candidates are recomputed for tranId, which callers pass as a
     * transaction key. Statuses are then set as at header level, with Status or "1300".
     */
    private static void getProcessedHoldTypeStatusOfOrderLines(YFSContext oEnv, YFS_Order_Header oOrder,
            YFCDocument ueDoc, String tranId) {
        YFCElement root = ueDoc.getDocumentElement();
        YFCElement ele = (YFCElement) root.getChildElement("OrderLines");
        if (ele != null) {
            List orderLineList = oOrder.getOrderLineList();
            Iterator ordLines = ele.getChildren();
            while (ordLines.hasNext()) {
                YFCElement OrderLineEle = (YFCElement) ordLines.next();
                String orderLineKey = OrderLineEle.getAttribute("OrderLineKey");
                String primeLineNo = OrderLineEle.getAttribute("PrimeLineNo");
                String subLineNo = OrderLineEle.getAttribute("SubLineNo");
                if ((YFCCommon.isVoid(orderLineKey) && (!YFCCommon.isVoid(primeLineNo)) && (YFCCommon
                        .isVoid(subLineNo)))) {
                }
                Iterator itrLines = orderLineList.iterator();
                while (itrLines.hasNext()) {
                    YFS_Order_Line oOrderLine = (YFS_Order_Line) itrLines.next();

                    long primeLineNoObj = oOrderLine.getPrime_Line_No();
                    long subLineNoObj = oOrderLine.getSub_Line_No();

                    // Example: an element with no key, PrimeLineNo 2 and SubLineNo 1 matches the
                    // line numbered 2/1. An element with PrimeLineNo 2 but no SubLineNo matches no
                    // line by numbers.
                    if ((!YFCCommon.isVoid(orderLineKey)
                            && YFCCommon.equals(orderLineKey, oOrderLine.getOrder_Line_Key()))
                            || (!YFCCommon.isVoid(primeLineNo)
                                    && YFCCommon.equals(YFCCommon.longfromString(primeLineNo), primeLineNoObj)
                                    && (!YFCCommon.isVoid(subLineNo)
                                            && YFCCommon.equals(YFCCommon.longfromString(subLineNo), subLineNoObj)))) {
                        // A matched line without ProcessedHoldTypes ends the scan of order lines
                        // for this element through the break below.
                        YFCElement elemt = OrderLineEle.getChildElement("ProcessedHoldTypes");
                        if (elemt != null) {
                            YFCNodeList nodeList = elemt.getElementsByTagName("OrderHoldType");
                            List holdTypeList = getHoldTypeToBeProcessedForLines(oEnv, oOrderLine, tranId);
                            if (nodeList != null && nodeList.getLength() > 0) {
                                // Entries are applied only when the line has candidates; an entry
                                // naming a line hold outside the candidates is ignored.
                                if (holdTypeList != null && holdTypeList.size() > 0) {
                                    for (int i = 0; i < nodeList.getLength(); i++) {
                                        YFCElement eHoldType = (YFCElement) nodeList.item(i);
                                        YFS_Order_Hold_Type oHoldType = getHoldTypeProcessed(oEnv, holdTypeList,
                                                eHoldType);
                                        if (oHoldType != null) {
                                            if (eHoldType.hasAttribute("Status")) {
                                                String status = eHoldType.getAttribute("Status");
                                                oHoldType.setStatus(status);
                                            }
                                            else {
                                                oHoldType.setStatus("1300");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else
                            break;
                    }
                }
            }
        }
    }

    /**
     * Line-level twin of getHoldTypeToBeProcessed, without the pending-changes handling. A hold
     * qualifies with status "1100" and a processing transaction key equal to tranId, or status
     * "1200" and a matching reject transaction key. The list is empty when the line's hold flag is
     * "N".
     */
    private static List getHoldTypeToBeProcessedForLines(YFSContext oEnv, YFS_Order_Line oOrderLine, String tranId) {
        List holdTypeToBeProcessedForLines = new ArrayList();
        if (YFCCommon.equals(oOrderLine.getHold_Flag(), "N")) {
            return holdTypeToBeProcessedForLines;
        }
        Iterator itr = oOrderLine.getOrderHoldTypeList().iterator();
        while (itr.hasNext()) {
            YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();

            if (YFCCommon.equals(oOrderHoldType.getStatus(), "1300")) {
                continue;
            }
            YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
            if (holdType == null || (YFCCommon.isVoid(holdType.getProcess_Transaction_Id())
                    && YFCCommon.isVoid(holdType.getReject_Transaction_Id()))) {
                continue;
            }
            YFS_Transaction oProcessingTran = holdType.getProcessingTransaction();
            YFS_Transaction oRejectedTran = holdType.getRejectTransaction();
            if (YFCCommon.equals(oOrderHoldType.getStatus(), "1100")
                    && oProcessingTran != null && YFCCommon.equals(tranId, oProcessingTran.getTransaction_Key())) {
                holdTypeToBeProcessedForLines.add(oOrderHoldType);
            }
            if (YFCCommon.equals(oOrderHoldType.getStatus(), "1200") && oRejectedTran != null
                    && YFCCommon.equals(tranId, oRejectedTran.getTransaction_Key())) {
                holdTypeToBeProcessedForLines.add(oOrderHoldType);
            }
        }
        return holdTypeToBeProcessedForLines;
    }

    /**
     * Adds or reactivates line holds named under each answer line's HoldTypesToAdd. Lines without
     * that element or without OrderHoldType entries are passed over. Hold-type resolution and the
     * OMP11035 error follow the header version, with an extra OrderLineKey attribute on the error.
     */
    public static void processAddedHoldTypeListForLines(YFSContext oEnv, YFS_Order_Header oOrder, YFCDocument ueDoc,
            String tranId) {
        YFCElement root = ueDoc.getDocumentElement();
        YFCElement ele = (YFCElement) root.getChildElement("OrderLines");

        if (ele != null) {
            String sCallingOrgCode = oOrder.getEnterprise_Key();
            String sDocType = oOrder.getDocument_Type();
            Iterator ordLines = ele.getChildren();

            while (ordLines.hasNext()) {
                YFCElement OrderLineEle = (YFCElement) ordLines.next();
                String orderLineKey = OrderLineEle.getAttribute("OrderLineKey");
                String primeLineNo = OrderLineEle.getAttribute("PrimeLineNo");
                String subLineNo = OrderLineEle.getAttribute("SubLineNo");

                if ((YFCCommon.isVoid(orderLineKey) && (!YFCCommon.isVoid(primeLineNo)) && (YFCCommon
                        .isVoid(subLineNo)))) {
                }

                YFCElement elemt = OrderLineEle.getChildElement("HoldTypesToAdd");

                if (elemt == null) {
                    continue;
                }

                YFCNodeList nodeList = elemt.getElementsByTagName("OrderHoldType");
                if (nodeList == null || nodeList.getLength() <= 0) {
                    continue;
                }
                else {
                    for (int i = 0; i < nodeList.getLength(); i++) {

                        YFCElement eHoldType = (YFCElement) nodeList.item(i);
                        YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv, eHoldType.getAttribute("HoldType"),
                                sCallingOrgCode, sDocType, "ORDER_FULFILLMENT");
                        if (oHoldType == null) {
                            YFCException ex = new YFCException("OMP11035");
                            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                            ex.setAttribute("OrderNo", oOrder.getOrder_No());
                            ex.setAttribute("DocumentType", oOrder.getDocument_Type());
                            ex.setAttribute("HoldType", eHoldType.getAttribute("HoldType"));
                            ex.setAttribute("OrderLineKey", eHoldType.getAttribute("OrderLineKey"));
                            throw ex;
                        }

                        // The order line is looked up by key, prime and sub line numbers from the
                        // answer element, once per hold entry.
                        YFS_Order_Line orderLine = oOrder.getOrderLine(oEnv, orderLineKey,
                                YFCCommon.longfromString(primeLineNo), YFCCommon.longfromString(subLineNo));

                        YFS_Order_Hold_Type existingOrderLineHoldType = YFSOrderHoldTypeUtils
                                .getCorrespondingOrderHoldType(oHoldType, orderLine.getOrderHoldTypeList());
                        if (existingOrderLineHoldType == null) {
                            YFS_Order_Hold_Type orderHoldType = YFSOrderHoldTypeUtils.convertHoldTypeToOrderHoldType(
                                    oEnv, oOrder, oHoldType, orderLine);
                            orderHoldType.setTransaction_Id(oOrder.getTransactionId());
                            // The new line hold is stamped with the key of the order line found
                            // above, however the user-exit element named it.
                            orderHoldType.setOrder_Line_Key(orderLine.getOrder_Line_Key());
                            orderLine.addOrderHoldType(orderHoldType);

                        }
                        else {
                            // Unlike the header version, only "1100" is left alone here. Example:
                            // a line hold at "1200" named in HoldTypesToAdd becomes "1100", where
                            // a header hold at "1200" would stay "1200".
                            existingOrderLineHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
                            existingOrderLineHoldType.setTransaction_Id(oOrder.getTransactionId());
                            if (!(YFCCommon.equals(existingOrderLineHoldType.getStatus(),
                                    "1100"))) {
                                existingOrderLineHoldType.setStatus("1100");

                            }
                            existingOrderLineHoldType.update();
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds per-line HoldTypesToProcess blocks to the already built output and returns its owner
     * document, the same document that was passed in. Output lines are matched to order lines by
     * OrderLineKey. Nothing is added unless line holds exist and the template requested the block.
     */
    private static YFCDocument getUserExitDocumentForLines(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement root,
            YFCElement templateRootNode, YFCElement processOrderLineHoldTypeEle, YFS_Transaction oTransaction,
            boolean hasLineLevelHolds) {
        if (hasLineLevelHolds && processOrderLineHoldTypeEle != null) {

            YFCElement OrderLineListElement = root.getChildElement("OrderLines");
            if (OrderLineListElement != null) {
                Iterator ordLines = OrderLineListElement.getChildren();

                while (ordLines.hasNext()) {
                    YFCElement OrderLineEle = (YFCElement) ordLines.next();
                    String orderLineKey = OrderLineEle.getAttribute("OrderLineKey");
                    Iterator itrLines = oOrder.getOrderLineList().iterator();
                    while (itrLines.hasNext()) {
                        YFS_Order_Line oOrderLine = (YFS_Order_Line) itrLines.next();
                        // Only key matches count here, which is why getUserExitDocument makes sure
                        // OrderLineKey appears in the output.
                        if (orderLineKey != null && YFCCommon.equals(orderLineKey, oOrderLine.getOrder_Line_Key())) {
                            YFCElement lineHold = processOrderLineHoldTypeEle.getChildElement("OrderHoldType");
                            if (lineHold != null) {
                                // The block is created for every matched line once the template
                                // has OrderHoldType. It stays empty when the line is prevented or
                                // has no candidates.
                                YFCElement holdTypeProcess = (YFCElement) OrderLineEle
                                        .createChild("HoldTypesToProcess");
                                // Candidates are listed only when
                                // doesAnyOrderLineHoldPreventThisOrderLineFromCurrentTransaction
                                // returns false, that is when the line has effective holds and
                                // none prevents the transaction at ORDER_LINE level.
                                if (!doesAnyOrderLineHoldPreventThisOrderLineFromCurrentTransaction(oEnv, oOrderLine,
                                        oTransaction.getTransaction_Key())) {
                                    List holdTypeToBeProcessedForLines = getHoldTypeToBeProcessedForLines(oEnv,
                                            oOrderLine, oTransaction.getTransaction_Key());
                                    Iterator itrLineHolds = holdTypeToBeProcessedForLines.iterator();
                                    while (itrLineHolds.hasNext()) {
                                        YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) itrLineHolds.next();

                                        YFCElement ele = oHoldType.getXML(root.getOwnerDocument(), lineHold);
                                        holdTypeProcess.appendChild(ele);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return root.getOwnerDocument();
    }

    /**
     * Returns true if transaction is prevented on some orderlineholdtype for
     * this orderline, or if the orderline has no effective hold types.
     * 
     * @param oEnv
     * @param oOrderLine
     * @param tranId
     */
    private static boolean doesAnyOrderLineHoldPreventThisOrderLineFromCurrentTransaction(YFSContext oEnv,
            YFS_Order_Line oOrderLine, String tranId) {
        // Starts true so an empty effective list returns true. Examples: [not preventing] gives
        // false; [not preventing, preventing] gives true and stops at the second hold; [] gives
        // true.
        boolean bOrderLineIsPrevented = true;
        // Only holds returned by getEffectiveOrderHoldTypeList are checked; the line's other holds
        // take no part.
        Iterator iter = YFSOrderHoldTypeUtils.getEffectiveOrderHoldTypeList(oOrderLine).iterator();

        while (iter.hasNext()) {
            YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) iter.next();
            boolean bOrderHoldPrevent = oOrderHoldType.isTransactionPreventedForLineAtSpecificLevelForTransactionKey(
                    tranId, "ORDER_LINE");
            if (bOrderHoldPrevent) {
                // This holdtype prevents the line from being processed.
                // Set flag and leave loop because we don't need to process any
                // further holds.
                bOrderLineIsPrevented = true;
                break;
            }
            else if (!bOrderHoldPrevent) {
                // While this hold doesn't prevent the line from being
                // processed, we should
                // continue on because another hold might.
                bOrderLineIsPrevented = false;
            }
        }
        return bOrderLineIsPrevented;
    }

}
