/*
 * Sends workflow messages about order lines to the consumer classes of order transactions. A
 * subclass builds the message lines through getMessageLines, which groups them by order header
 * key, usually with addLineToOrderMessage. There are three entry points: a status change sent to
 * listening transactions, a message to the one transaction that a base transaction resolves to for
 * each order, and a message to a transaction given by key. When at least one line is matched, each
 * of them ends in sendMessageToOrder, which wraps one order's lines in a YFSOrderMessageData and
 * hands it to a consumer created by reflection. The base-transaction path can first lock the
 * involved inventory items in sorted order.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Pipeline_Listener;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryItemComparator;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Base class for all order related message mediators.
 */

public abstract class YFSOrderMessageMediator extends YFSMessageMediator implements YFSConsts {

    // Create a logger
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderMessageMediator.class);

    /**
     * Callers treat the result as a map from order header key to a List of YFSOrderMessageLine.
     * The per-order loops below take their order keys and their line lists from this map.
     */
    public abstract Map getMessageLines(YFSContext oEnv, YFSWorkFlowMessageData oWFMessageData);

    /**
     * Construct an instance of this class.
     *
     */
    public YFSOrderMessageMediator() {
        super();
    }

    /**
     * Send message regarding status change.
     * @param oEnv The YFSContext object to pass.
     * @param colListeners A list of pipeline listeners.
     * @param oWFMessageData The message.
     */
    public void sendStatusChangeMessage(YFSContext oEnv, List colListeners, YFSWorkFlowMessageData oWFMessageData) {
        // Get the listened to process type.
        String sListenedToProcessTypeKey = null;
        // Only the first listener supplies the listened-to process type, so all listeners are
        // assumed to share it. An empty listener list leaves it null, and null is then set on
        // every message sent.
        if (colListeners.size() > 0) {
            YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) colListeners.get(0);
            sListenedToProcessTypeKey = oListener.getListening_To_Process_Type_Key();
        }

        //get the the transactions and sort order lines by order
        Map transactionMap = getTransactionMap(oEnv, colListeners);
        // The transaction map is used below as transaction id mapped to that transaction's list of
        // YFS_Pipeline_Listener. The message lines are grouped by order header key.
        Map orderMessageLineMap = getMessageLines(oEnv, oWFMessageData);
        sendStatusChangeMessageForEachTransaction(oEnv, sListenedToProcessTypeKey, transactionMap, orderMessageLineMap, oWFMessageData);
    }

    /**
     * Send a message to a orders for base transaction key, where the orders are taken from the order lines in the message.
     * @param oEnv The YFSContext object to pass.
     * @param sBaseProcessType The base process type.
     * @param sBaseTransactionId The base transaction id.
     * @param oWFMessageData The message.
     */
    @Override
    public void sendMessageToBaseTransaction(
        YFSContext oEnv,
        String sBaseProcessType,
        String sBaseTransactionId,
        YFSWorkFlowMessageData oWFMessageData) {

        // No listener filtering is done here. Every line of every order goes to the transaction
        // resolved for that order.
        Map orderMessageLineMap = getMessageLines(oEnv, oWFMessageData);
        sendMessageToBaseTransactionForEachOrder(oEnv, sBaseProcessType, sBaseTransactionId, orderMessageLineMap, oWFMessageData);
    }

    /**
     * Send a message to a transaction for lines in a list of order headers.
     * @param oEnv The YFSContext object to pass.
     * @param sTransactionKey Key of the transaction to which the message is sent.
     * @param oWFMessageData The message.
     */
    @Override
    public void sendMessageToTransaction(YFSContext oEnv, String sTransactionKey, YFSWorkFlowMessageData oWFMessageData) {
        // All orders go to the same transaction, and sendMessageToTransactionForEachOrder checks
        // that it exists before any message is sent.
        Map orderMessageLineMap = getMessageLines(oEnv, oWFMessageData);
        sendMessageToTransactionForEachOrder(oEnv, sTransactionKey, orderMessageLineMap, oWFMessageData);
    }

    /**
     * Creates the order's list the first time its header key is seen and then appends to it. Lines
     * keep their insertion order, and the same line added twice appears twice.
     */
    protected void addLineToOrderMessage(Map orderMessageMap, YFSOrderMessageLine oStruct) {
        // Check if the order header key is in the map.  If not, then add it.
        List colTmp = null;
        if (!orderMessageMap.containsKey(oStruct.getOrderHeaderKey())) {
            orderMessageMap.put(oStruct.getOrderHeaderKey(), new ArrayList());
        }

        colTmp = (List) orderMessageMap.get(oStruct.getOrderHeaderKey());
        colTmp.add(oStruct);
    }

    /**
     * Visits every transaction and order pair, so one message is sent per pair that has at least
     * one matching line. For example, 2 transactions and 3 orders give up to 6 consumer calls.
     * Line objects are changed in place, so a base drop status filled for one transaction stays on
     * those same objects for later pairs.
     */
    private void sendStatusChangeMessageForEachTransaction(
        YFSContext oEnv,
        String sListenedToProcessTypeKey,
        Map transactionMap,
        Map orderMessageLineMap,
        YFSWorkFlowMessageData oWFMessageData) {
        //get the consumer keys from both maps
        Set transactionSet = transactionMap.keySet();
        Set consumerOrderSet = orderMessageLineMap.keySet();

        Iterator i = transactionSet.iterator();
        while (i.hasNext()) {
            String sTransaction = (String) i.next();
            List messageLines = null;

            //get the message lines that are listened to this transaction
            Iterator j = consumerOrderSet.iterator();
            while (j.hasNext()) {
                String sOrderHeaderKey = (String) j.next();

                // Get the list of order lines in this order that are subscribed to this transaction.
                messageLines = getMessageLinesForTransaction(oEnv, (List) transactionMap.get(sTransaction), (List) orderMessageLineMap.get(sOrderHeaderKey));

                //check if there any messages for this transaction
                if (messageLines.size() > 0) {
                    if (YFCLogUtil.isVerboseEnabled()) {
                        if (cat.isVerboseEnabled())
                            cat.verbose("Sending  " + messageLines.size() + " message lines to transaction id : " + sTransaction);
                    }

                    List colListeners = (List) transactionMap.get(sTransaction);

                    //get the drop status for each message line from the listener
                    if (colListeners.size() > 0) {
                        // Drop statuses are filled only after filtering, so only lines that are
                        // actually sent are touched.
                        getMessageLineDropStatusFromListener(oEnv, messageLines, colListeners);
                    }

                    // The transaction object is passed as null, so sendMessageToOrder looks the
                    // transaction up by this id to find its consumer class.
                    sendMessageToOrder(oEnv, null, sTransaction, sOrderHeaderKey, messageLines, sListenedToProcessTypeKey, oWFMessageData);
                }
            }
        }
    }

    // By default, we use the listener's drop status as the base drop status in the message line, if none provided.
    private void getMessageLineDropStatusFromListener(YFSContext oEnv, List colOrderMessageLines, List colListeners) {
        // Only lines that have no base drop status and no drop status but do have a listened-to
        // status get a default. Each loop stops at the first match, so list order decides ties.
        // Example: listeners A (status 1100, pipeline P1, drop 1200) and B (status 1100, pipeline
        // P2, drop 1300). A line on P2 gets 1300 in the first pass. A line on P3 matches neither,
        // so the second pass gives it 1200 from A.
        Iterator i = colOrderMessageLines.iterator();
        while (i.hasNext()) {
            YFSOrderMessageLine oMsgLine = (YFSOrderMessageLine) i.next();
            YFS_Order_Line oLine = null;
            if (YFCUtils.isVoid(oMsgLine.getBaseDropStatus()) && YFCUtils.isVoid(oMsgLine.getDropStatus()) && !YFCUtils.isVoid(oMsgLine.getListenedToStatus())) {
                // The order line is needed only for its pipeline key in the first, stricter pass.
                oLine = getOrderLine(oEnv, oMsgLine.getOrderLineKey(), oMsgLine.getOrderHeaderKey());

                Iterator j = colListeners.iterator();
                //1. Match by listen to status and pipeline key
                while (j.hasNext() && YFCUtils.isVoid(oMsgLine.getBaseDropStatus())) {
                    YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) j.next();
                    if (YFCUtils.equals(oListener.getListening_To_Status(), oMsgLine.getListenedToStatus())
                        && YFCUtils.equals(oLine.getPipeline_Key(), oListener.getPipeline_Key())) {
                        oMsgLine.setBaseDropStatus(oListener.getDrop_Status());
                        if (cat.isDebugEnabled())
                            cat.debug(
                                "Found listener for msg line "
                                    + oMsgLine.getOrderLineKey()
                                    + ".  Pipeline listener key "
                                    + oListener.getPipeline_Listener_Key()
                                    + " drop status "
                                    + oListener.getDrop_Status());
                    }
                }

                //2. Match by listen to status only
                if (YFCUtils.isVoid(oMsgLine.getBaseDropStatus())) {
                    // Fallback pass that ignores the pipeline and takes the first listener with
                    // the same listened-to status.
                    Iterator j1 = colListeners.iterator();
                    while (j1.hasNext() && YFCUtils.isVoid(oMsgLine.getBaseDropStatus())) {
                        YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) j1.next();
                        if (YFCUtils.equals(oListener.getListening_To_Status(), oMsgLine.getListenedToStatus())) {
                            oMsgLine.setBaseDropStatus(oListener.getDrop_Status());
                            if (cat.isDebugEnabled())
                                cat.debug(
                                    "Found listener for msg line "
                                        + oMsgLine.getOrderLineKey()
                                        + ".  Pipeline listener key "
                                        + oListener.getPipeline_Listener_Key()
                                        + " drop status "
                                        + oListener.getDrop_Status());
                        }
                    }
                }
            }
        }
    }

    /**
     * The transaction key is checked once, up front. An unknown key throws YFS_INVALID_TRANSACTION
     * with a TransactionKey attribute before any order is messaged. Orders are visited in the
     * map's own key order.
     */
    private void sendMessageToTransactionForEachOrder(YFSContext oEnv, String sTransactionKey, Map orderMessageLineMap, YFSWorkFlowMessageData oWFMessageData) {
        YFS_Order_Header oOrderHeader = null;
        String sProcessType = null;
        YFS_Transaction oTran = null;

        //check to see that the transaction is valid
        oTran = YFS_TransactionDBHome.getInstance().selectWithPK(oEnv, sTransactionKey);
        if (oTran == null) {
            YFCException ex = new YFCException("YFS_INVALID_TRANSACTION");
            ex.setAttribute("TransactionKey", sTransactionKey);
            throw ex;
        }

        Set consumerOrderSet = orderMessageLineMap.keySet();
        Iterator i = consumerOrderSet.iterator();
        while (i.hasNext()) {
            String sOrderHeaderKey = (String) i.next();
            oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, null, null, null, null);
            // The transaction object is passed on, so its consumer class is read directly without
            // a second lookup.
            sendMessageToOrder(oEnv, oTran, oTran.getTranid(), sOrderHeaderKey, (List) orderMessageLineMap.get(sOrderHeaderKey), null, oWFMessageData);
        }
    }

    /**
     * For each order, picks the single transaction that has the given base transaction key and the
     * order's process type, and sends that order's lines to it. If no transaction or several
     * transactions match, YCP0060 or YCP0071 is thrown with both keys. Orders already handled
     * earlier in the loop have by then been sent.
     */
    public void sendMessageToBaseTransactionForEachOrder(
        YFSContext oEnv,
        String sBaseProcessType,
        String sBaseTransactionId,
        Map orderMessageLineMap,
        YFSWorkFlowMessageData oWFMessageData) {
        YFS_Order_Header oOrderHeader = null;
        String sProcessType = null;
        YFS_Transaction oTran = null;

        // Locking runs before any message is sent and does nothing unless the sort-and-lock system
        // property is enabled.
        lockAllOrderItems(oEnv, orderMessageLineMap);

        List consumerOrderSet = new ArrayList(orderMessageLineMap.keySet());
        // Orders are handled in ascending header key order rather than in map order, which makes
        // the processing order repeatable for the same set of orders.
        Collections.sort(consumerOrderSet);
        Iterator i = consumerOrderSet.iterator();

        while (i.hasNext()) {
            String sOrderHeaderKey = (String) i.next();
            oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, null, null, null, null);
            // The process type is derived only for the ORDER_FULFILLMENT base type. For any other
            // base type, sProcessType stays null and is used as null in the query.
            if (YFCUtils.equals(sBaseProcessType, "ORDER_FULFILLMENT")) {
                sProcessType = oOrderHeader.getFulfillmentProcessType(oEnv);
            }

            PLTQueryBuilder sWhere = new PLTQueryBuilder();
            sWhere.appendString("BASE_TRANSACTION_KEY", "=", sBaseTransactionId);
            sWhere.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessType);
            List colTransaction = new ArrayList();
            // Integer.MAX_VALUE puts no practical cap on the rows read, so duplicate matches are
            // counted in full.
            YFS_TransactionDBHome.getInstance().listWithWhere(oEnv, sWhere, colTransaction, Integer.MAX_VALUE);
            // Exactly one row sends the message, zero rows throws YCP0060, and two or more rows
            // throw YCP0071.
            if (colTransaction.size() == 1) {
                oTran = (YFS_Transaction) colTransaction.get(0);
                sendMessageToOrder(oEnv, oTran, oTran.getTranid(), sOrderHeaderKey, (List) orderMessageLineMap.get(sOrderHeaderKey), null, oWFMessageData);
            } else if (colTransaction.size() <= 0) {
                YFCException oEx = new YFCException("YCP0060");
                oEx.setAttribute("BaseTransactionKey", sBaseTransactionId);
                oEx.setAttribute("ProcessTypeKey", sProcessType);
                throw oEx;
            } else {
                YFCException oEx = new YFCException("YCP0071");
                oEx.setAttribute("BaseTransactionKey", sBaseTransactionId);
                oEx.setAttribute("ProcessTypeKey", sProcessType);
                throw oEx;

            }
        }
    }

    /**
     * Returns, in input order, the message lines for which some listener matches both the
     * listened-to status and the order line's pipeline key. An empty input gives an empty list.
     */
    private List getMessageLinesForTransaction(YFSContext oEnv, List colListeners, List colOrderMessageLine) {
        List colOutput = new ArrayList();
        YFSOrderMessageLine oStruct = null;
        YFS_Order_Line oLine = null;
        YFS_Pipeline_Listener oListener = null;

        for (int i = 0; i < colOrderMessageLine.size(); i++) {
            oStruct = (YFSOrderMessageLine) colOrderMessageLine.get(i);
            // The order line is loaded for each message line because the pipeline key lives on the
            // order line, not on the message line.
            oLine = getOrderLine(oEnv, oStruct.getOrderLineKey(), oStruct.getOrderHeaderKey());

            for (int j = 0; j < colListeners.size(); j++) {
                oListener = (YFS_Pipeline_Listener) colListeners.get(j);
                if (YFCUtils.equals(oListener.getListening_To_Status(), oStruct.getListenedToStatus())
                    && YFCUtils.equals(oListener.getPipeline_Key(), oLine.getPipeline_Key())) {
                    // Add this message line to the output list and move on to the
                    // the next message line.
                    colOutput.add(oStruct);
                    // Stops at the first matching listener, so a line is added at most once even
                    // when several listeners match it.
                    break;
                }
            }
        }

        return colOutput;
    }

    /**
     * Builds one message for one order and delivers it synchronously to a new consumer instance.
     * The entity key is the order header key.
     */
    private void sendMessageToOrder(
        YFSContext oEnv,
        YFS_Transaction oTran,
        String sTransactionId,
        String sOrderHeaderKey,
        List messageLines,
        String sListenedToProcessTypeKey,
        YFSWorkFlowMessageData oWFMessageData) {
        String sConsumerClass = null;
        YFSOrderMessageData oMessageData = new YFSOrderMessageData();
        oMessageData.setEntityKey(sOrderHeaderKey);
        oMessageData.setListeningToProcessType(sListenedToProcessTypeKey);
        oMessageData.setMessageLineList(messageLines);

        // Only the first workflow line's key map is examined. When it contains ShipmentKey,
        // ShipConfirmationFlag "Y" marks the message for ship confirm. Otherwise UnshipFlag "Y"
        // marks it for unship, so ship confirm wins when both flags are set.
        if (oWFMessageData.getMessageLineList() != null) {
            YFSWorkFlowMessageLine oWFMLine = (YFSWorkFlowMessageLine) oWFMessageData.getMessageLineList().get(0);
            Map keyMap = null;
            if (oWFMLine != null) {
                keyMap = oWFMLine.getKeyMap();
                if (keyMap != null && keyMap.containsKey("ShipmentKey")) {
                    if (YFCCommon.equals("Y", (String) keyMap.get("ShipConfirmationFlag")))
                        oMessageData.setForShipConfirm(true);
                    else if (YFCCommon.equals("Y", (String) keyMap.get("UnshipFlag")))
                        oMessageData.setForUnship(true);

                }

            }
        }

        // The consumer class is the transaction's agent Java class. A transaction given by id only
        // is loaded first. If that lookup finds nothing, the class name stays null and
        // Class.forName fails inside the try below.
        if (oTran != null) {
            sConsumerClass = oTran.getAgent_Java_Class();
        } else {
            oTran = YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, sTransactionId);
            if (oTran != null) {
                sConsumerClass = oTran.getAgent_Java_Class();
            }
        }

        // Get an instance of the consumer.
        try {
            YFSMessageConsumer oConsumer = null;
            // A fresh consumer is created for every message, which requires a public no-argument
            // constructor. Any failure from loading, instantiating or receiveMessage is rethrown
            // wrapped in a YFCException.
            oConsumer = (YFSMessageConsumer) Class.forName(sConsumerClass).newInstance();
            oConsumer.receiveMessage(oEnv, sTransactionId, oMessageData);
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
    }

    /**
     * With a header key, the line comes from the factory's order header. Without one, the orders
     * already read by the factory are searched first, and then the line is selected by primary key
     * and its header is also loaded through the factory.
     */
    protected YFS_Order_Line getOrderLine(YFSContext oEnv, String sOrderLineKey, String sOrderHeaderKey) {
        YFS_Order_Header oOrderHeader = null;
        YFS_Order_Line oOrderLine = null;

        if (!YFCUtils.isVoid(sOrderHeaderKey)) {
            oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, null, null, null, null);
            oOrderLine = oOrderHeader.getOrderLine(oEnv, sOrderLineKey, 0L, 0L);
        } else {
            oOrderLine = OMPFactory.getInstance().findLineInReadOrders(oEnv, sOrderLineKey, 0L, 0L, sOrderHeaderKey);
            if (oOrderLine == null) {
                oOrderLine = YFS_Order_LineDBHome.getInstance().selectWithPK(oEnv, sOrderLineKey);
                oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, oOrderLine.getOrder_Header_Key(), null, null, null, null);
            }
        }

        return oOrderLine;
    }

    /**
     * Runs only when the system property yfs.inventory.sortandlock is "Y" or "y". It collects the
     * inventory items of the involved orders, sorts them with YFSInventoryItemComparator and locks
     * each one for a supply and demand update.
     */
    private void lockAllOrderItems(YFSContext oEnv, Map orderMessageLineMap) {
        String sLock = YFSSystem.getProperty("yfs.inventory.sortandlock");
        if (!YFCUtils.equals(sLock, "Y") && !YFCUtils.equals(sLock, "y"))
            return;
        List colInventoryItem = new ArrayList();
        boolean bLockInventory = false;

        // Lock inventory items when more than one order is involved, or when
        // a single order has a lite kit line
        Set consumerOrderSet = orderMessageLineMap.keySet();
        // Two or more orders always trigger locking. A single order triggers it only if it needs a
        // buyer or seller inventory update and one of its message lines has kit code "LK".
        if (consumerOrderSet.size() > 1) {
            bLockInventory = true;
        } else {
            Iterator i = consumerOrderSet.iterator();
            while (i.hasNext()) {
                String sOrderHeaderKey = (String) i.next();
                YFS_Order_Header oOrderHeader = OMPFactory.getCache(oEnv).getOrderHeader(oEnv, sOrderHeaderKey, null, null, null, null);
                if (YFSInventoryManager.buyerInventoryUpdateRequried(oEnv, oOrderHeader.getBuyer_Organization_Code(), oOrderHeader.getDocument_Type())
                    || YFSInventoryManager.sellerInventoryUpdateRequried(oEnv, oOrderHeader.getSeller_Organization_Code(), oOrderHeader.getDocument_Type())) {
                    List lstOrderMessageLines = (List) orderMessageLineMap.get(sOrderHeaderKey);
                    Iterator j = lstOrderMessageLines.iterator();
                    while (j.hasNext()) {
                        YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine) j.next();
                        YFS_Order_Line oLine = oOrderHeader.getOrderLine(oEnv, oOrderMessageLine.getOrderLineKey(), 0L, 0L);
                        if (YFCUtils.equals(oLine.getKit_Code(), "LK")) {
                            bLockInventory = true;
                            break;
                        }
                    }
                }
                // Leaves the order loop once one qualifying line is found, since the decision is
                // already made.
                if (bLockInventory)
                    break;
            }
        }

        if (bLockInventory) {
            Iterator i = consumerOrderSet.iterator();
            while (i.hasNext()) {
                String sOrderHeaderKey = (String) i.next();
                YFS_Order_Header oOrderHeader = OMPFactory.getCache(oEnv).getOrderHeader(oEnv, sOrderHeaderKey, null, null, null, null);
                // Orders that need neither a buyer nor a seller inventory update contribute no
                // items, even when several orders triggered locking.
                if (!YFSInventoryManager.buyerInventoryUpdateRequried(oEnv, oOrderHeader.getBuyer_Organization_Code(), oOrderHeader.getDocument_Type())
                    && !YFSInventoryManager.sellerInventoryUpdateRequried(oEnv, oOrderHeader.getSeller_Organization_Code(), oOrderHeader.getDocument_Type())) {
                    continue;
                }

                // Every line of the order is collected, not only the lines named in the message.
                List colLines = oOrderHeader.getOrderLineList();

                Iterator j = colLines.iterator();
                while (j.hasNext()) {
                    YFS_Order_Line oLine = (YFS_Order_Line) j.next();

                    if (cat.isDebugEnabled()) {
                        cat.debug("lockAllOrderItems oLine.getItem_Id()=" + oLine.getItem_Id() + " oLine.getKit_Code()=" + oLine.getKit_Code());
                    }

                    if (YFCUtils.equals(oLine.getKit_Code(), "LK")) {
                        // An "LK" line is locked through its kit components. Each component uses
                        // its own item, unit of measure and product class, but the parent line's
                        // segment, ship node and earliest ship date.
                        List colKitItem = oLine.getKitLines(oEnv, false);

                        Iterator k = colKitItem.iterator();
                        while (k.hasNext()) {
                            YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) k.next();
                            YFS_INVENTORY_MAIN_STRUCT oInv =
                                INVFactory
                                    .getInstance()
                                    .getAvailabilityManager(oEnv, oOrderHeader.getSellerOrganization(oEnv, false).getOrganization_Code())
                                    .getInvMainStruct(
                                    oEnv,
                                    oKitLine.getItem_Id(),
                                    oKitLine.getUom(),
                                    oKitLine.getProduct_Class(),
                                    oLine.getSegment(),
                                    oLine.getSegment_Type(),
                                    oLine.getShipnode_Key(),
                                    oLine.getEarliest_Ship_Date().getYDate(),
                                    oOrderHeader.getEnterpriseOrganization(oEnv, false).getOrganization_Code(),
                                    oOrderHeader.getEnterpriseOrganization(oEnv, false),
                                    oOrderHeader.getSellerOrganization(oEnv, false).getOrganization_Code(),
                                    oOrderHeader.getSellerOrganization(oEnv, false));
                            // The inventory item is resolved with the struct's organization code.
                            // A struct with no inventory item is left out and is not locked.
                            oInv.oInventoryItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).getInventoryItem(oEnv, oInv);
                            if (oInv.oInventoryItem != null) {
                                colInventoryItem.add(oInv);
                            }
                        }
                    } else {
                        // Any other line gets its inventory struct from the super order manager,
                        // built from the order header and that line.
                        YFS_INVENTORY_MAIN_STRUCT oInv = YFSSuperOrderManager.getInvMainStruct(oEnv, oOrderHeader, oLine);
                        oInv.oInventoryItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).getInventoryItem(oEnv, oInv);
                        if (oInv.oInventoryItem != null) {
                            colInventoryItem.add(oInv);
                        }

                    }
                }
            }

            // Lock in sorted order
            Collections.sort(colInventoryItem, new YFSInventoryItemComparator());
            Iterator i1 = colInventoryItem.iterator();
            while (i1.hasNext()) {
                YFS_INVENTORY_MAIN_STRUCT oInv = (YFS_INVENTORY_MAIN_STRUCT) i1.next();
                // Each item is locked one at a time, in the comparator's order, through the
                // availability manager of that item's organization.
                INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).lockInventoryItemForSupplyDemandUpdate(oEnv, oInv, null);

            }
        }
    }
}
