/*
 * Turns an existing order's status records into chained orders, then moves the parent order's
 * quantities to drop statuses and closes or reschedules its task queue entry. createChainedOrders
 * gathers the records the chaining transaction may pick up, filters them by transaction
 * dependencies and hold types, and splits them by status prefix into three groups, each handled by
 * its own instance of this class or of YFSCreateChainedProcurementOrder. Each instance groups its
 * records by seller, builds cloned lines whose quantities and schedules are summed from the
 * records, and may split those lines per actual inventory item. It then consolidates the lines and
 * creates a new order, or changes an existing one chosen by a user exit. Line keys are generated
 * ahead of time and stored on the status records as pending chained lines.
 * changeStatusOfParentOrder later walks those keys to move status, so the order of these steps
 * matters.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPHoldTypeWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSDetermineChainedOrderForConsolidationUE;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Each instance carries one linked order type, set by the constructor.
 * getChainedOrderDocumentType, buildChainedOrder, makeUserExitInXML, createLinesElement and
 * appendBundleInformation read it to choose the document type, buyer, ChainType, pricing and
 * bundle handling. The static methods drive the whole transaction and create a short-lived
 * instance for each status group.
 */
public class YFSCreateChainedOrder
    extends
        YFSCreateLinkedOrder
    implements
        YFSAPILiterals,
        YFSConsts,
        YFSErrors,
        YFSTransactionEvents,
        YFSRulesDefn,
        YFSStatusDefns,
        YFSDatabaseTypes,
        OMPConstants {
  /**
   * Besides debug and verbose output, this category times createChainedOrder and
   * setOverrideInventoryItemForSellingItem through matching beginTimer and endTimer calls placed
   * in finally blocks.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSCreateChainedOrder.class);

  /**
   * Standalone harness: builds a context, parses an input Order document from a local file, runs
   * the document-returning API, logs the resulting XML and commits the context.
   */
  public static void main(String[] args) throws Exception {
    YFSContext oEnv = null;
    oEnv = new YCPContext("tester", "tester");
    YFCDocument doc = null;
    File x = new File("C:/TestData/createChainedOrder.txt");
    FileReader xml = new FileReader(x);
    doc = YFCDocument.parse(xml);
    YFCElement root = doc.getDocumentElement();
    YFSCreateChainedOrder createorder = new YFSCreateChainedOrder();
    YFCDocument outDoc = createChainedOrder(oEnv, doc);
    cat.debug(outDoc.getString());
    oEnv.commit();
  }

  /**
   * The type string set here is what getLinkedOrderType returns later. It picks the document type
   * lookup branch in getChainedOrderDocumentType and the ChainType written on new orders.
   */
  protected YFSCreateChainedOrder(String sChainType) {
    setLinkedOrderType(sChainType);
  }

  /**
   * DROP_SHIP is the type used by createChainedOrdersForEachType for every status record whose
   * status starts with neither "2060" nor "2030".
   */
  public YFSCreateChainedOrder() {
    this("DROP_SHIP");
  }

  /* Public API Section */
  public static YFCDocument createChainedOrder(YFSContext oEnv, YFCDocument inDoc) {
    List chainedOrders = createChainedOrder(oEnv, inDoc, null);
    return createAPIOutput(oEnv, getOrderFromInputXML(oEnv, inDoc), chainedOrders);
  }

  /**
   * Only YFCException is tagged with the YFS10000 attribute before being rethrown; other runtime
   * exceptions pass through untouched. The timer is stopped in either case. The order-level hold
   * check runs before any line is looked at, so a blocking hold fails the whole call early.
   */
  public static List createChainedOrder(YFSContext oEnv, YFCDocument inDoc, YFS_Task_Queue oQueue) {
    cat.beginTimer("createChainedOrder");
    try {
      YFS_Order_Header oOrder = getOrderFromInputXML(oEnv, inDoc);

      //Make sure the existing hold types do not restrict this transaction
      // before looking into the lines.
      YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(
          oEnv,
          oOrder,
          oOrder.getCreateChainedOrderTranId(null, null));

      List chainedOrderList = createChainedOrders(oEnv, inDoc.getDocumentElement(), oOrder, oQueue);
      return chainedOrderList;
    } catch (YFCException ex) {
      ex.setAttribute("YFS10000", "createChainedOrder");
      throw ex;
    } finally {
      cat.endTimer("createChainedOrder");
    }
  }

  /**
   * Accepts only a root element named Order. The order is looked up by the root's EnterpriseCode,
   * OrderNo, OrderHeaderKey, SelectMethod and DocumentType attributes. Any other root name throws
   * YFS10013, carrying both the expected and the received node names.
   */
  protected static YFS_Order_Header getOrderFromInputXML(YFSContext oEnv, YFCDocument inDoc) {
    YFCElement root = inDoc.getDocumentElement();
    if (root.getNodeType() == Node.ELEMENT_NODE
        && YFCUtils.equals(YFSBusinessCommon.getNodeName(root), "Order")) {
      return YFSSuperOrderManager.getOrderHeader(
          oEnv,
          root.getAttribute("EnterpriseCode"),
          root.getAttribute("OrderNo"),
          root.getAttribute("OrderHeaderKey"),
          root.getAttribute("SelectMethod"),
          root.getAttribute("DocumentType"));
    }
    YFCException ex = new YFCException("YFS10013");
    ex.setAttribute("Expected Root YFCNode", "Order");
    ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(root));
    throw ex;
  }

  /**
   * Steps run in a fixed order: check the order, collect pickable records, apply dependency and
   * hold filters, create chained orders, move the parent's status, raise ON_SUCCESS, then register
   * completion. The same colPipeline list is passed to getPickupStatus, changeStatusOfParentOrder
   * and registerOrderProcessCompletion. The return value is null when the hold filter leaves no
   * records, and an empty list when records remain but no order was built.
   */
  public static List createChainedOrders(
      YFSContext oEnv,
      YFCElement root,
      YFS_Order_Header oOrder,
      YFS_Task_Queue oQueue) {
    checkIfOrderCanBeProcessed(oEnv, oOrder);
    String sTransactionId = oOrder.getCreateChainedOrderTranId(null, null);
    List colPipeline = new ArrayList();
    List headerORSList =
        YFSOrderStatusManager.getPickupStatus(
            oEnv,
            oOrder.getOrder_Header_Key(),
            "",
            "",
            "",
            "ORDER",
            null,
            sTransactionId,
            colPipeline);
    headerORSList.size();
    // Setting IgnoreTransactionDependencies to true on the input root skips the dependency filter.
    // Only the hold type filter then narrows the records.
    if (!root.getBooleanAttribute("IgnoreTransactionDependencies")) {
      headerORSList =
          YFSOrderTransactionDependencyEvaluator.filterStatusByDependencies(
              oEnv,
              sTransactionId,
              oOrder,
              oQueue,
              headerORSList);
    }
    // Both sizes are kept because a drop across the hold filter means some records were held back.
    // For example, 5 records before and 3 after keeps the task queue open and marks it on hold
    // further down.
    int sizeBeforeHoldTypeFilter = headerORSList.size();
    headerORSList = filterStatusByHoldType(oEnv, sTransactionId, oOrder, headerORSList);
    int sizeAfterHoldType = headerORSList.size();
    List chainedOrderList = null;
    YFSWorkFlowMessageData oWFMessageData = null;
    // createChainedOrdersForEachType removes records of lines left for later from headerORSList
    // itself. The status change below therefore covers only the records that were actually
    // chained. Status is changed and ON_SUCCESS is raised only when at least one chained order
    // exists.
    if (sizeAfterHoldType > 0) {
      chainedOrderList = createChainedOrdersForEachType(oEnv, oOrder, oQueue, headerORSList);
      if (chainedOrderList.size() > 0) {
        oWFMessageData =
            changeStatusOfParentOrder(
                oEnv,
                oOrder.getCreateChainedOrderTranId(null, null),
                oOrder,
                headerORSList,
                oQueue,
                colPipeline);
        raiseEvent(
            oEnv,
            oOrder.getCreateChainedOrderTranId(null, null),
            "ON_SUCCESS",
            oOrder,
            chainedOrderList,
            "ChainedOrderList");
      }
    }
    // When the queue stays open, the next run date is read from the queue.
    // createChainedOrdersForEachType may already have moved that date earlier to the first
    // remaining procurement line.
    boolean bKeepTaskQOpen = shouldTaskQBeOpen(oEnv, oQueue, sizeAfterHoldType, sizeBeforeHoldTypeFilter);
    if (bKeepTaskQOpen) {
      YFSOrderWorkFlowManager.registerOrderProcessCompletion(
          oEnv,
          oQueue,
          true,
          oQueue.getNextTaskQDate(),
          oWFMessageData,
          colPipeline,
          false);
      // The hold flag is set only when the hold filter removed records. A queue kept open just
      // because a next date exists stays unflagged.
      if (sizeAfterHoldType < sizeBeforeHoldTypeFilter) {
        oQueue.setHold_Flag("Y");
        YCPHoldTypeWorkFlowManager.updateOldTask(oEnv, oQueue);
      }
    } else {
      YFSOrderWorkFlowManager.registerOrderProcessCompletion(
          oEnv,
          oQueue,
          false,
          null,
          oWFMessageData,
          colPipeline,
          false);
    }
    return chainedOrderList;
  }

  /**
   * Null queue, as on the API path, returns false. A queue with a next date returns true. If the
   * hold filter removed anything it returns true, otherwise false. For example, a queue with no
   * next date and 4 records before against 4 after returns false.
   */
  private static boolean shouldTaskQBeOpen(
      YFSContext env,
      YFS_Task_Queue queue,
      int sizeAfterHoldType,
      int sizeBeforeHoldTypeFilter) {
    if (queue == null) {
      return false;
    } else if (queue.getNextTaskQDate() != null) {
      return true; //there are still some lines to be processed
    } else if (sizeAfterHoldType < sizeBeforeHoldTypeFilter) {
      return true; //some status is on hold
    }
    return false;
  }

  /**
   * Records are split by status prefix and each group goes to its own chaining instance. All
   * instances share actInvItemStructList, so getInvMap can reuse an inventory item struct already
   * built by an earlier group. Only the two procurement groups report an earliest date and
   * excluded records.
   */
  protected static List createChainedOrdersForEachType(
      YFSContext oEnv,
      YFS_Order_Header oOrder,
      YFS_Task_Queue oQueue,
      List headerORSList) {
    List colChainedStatus = new ArrayList();
    List colProcureTOStatus = new ArrayList();
    List colProcurePOStatus = new ArrayList();
    Iterator i = headerORSList.iterator();
    while (i.hasNext()) {
      YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
      String sStatus = ors.getStatus();
      // Prefix "2060" goes to the transfer order procurement path and "2030" to the purchase order
      // path. Everything else is chained with the default type. changeStatusOfParentOrder uses the
      // same prefixes to pick the drop status.
      if (sStatus.startsWith("2060")) {
        colProcureTOStatus.add(ors);
      } else if (sStatus.startsWith("2030")) {
        colProcurePOStatus.add(ors);
      } else {
        colChainedStatus.add(ors);
      }
    }
    List<INVDetermineActualInventoryItemInputStruct> actInvItemStructList = new ArrayList<INVDetermineActualInventoryItemInputStruct>();
    List colAllChainedOrders = new ArrayList();
    //status records of lines left for later processing
    Set excludedORS = new HashSet();
    YTimestamp earliestDate = null;
    // Groups run in a fixed order (default, then transfer, then purchase), and their orders are
    // appended to one result list in that order.
    if (!colChainedStatus.isEmpty()) {
      YFSCreateChainedOrder oChainedOrder = new YFSCreateChainedOrder();
      oChainedOrder.setInvItemList(actInvItemStructList);
      colAllChainedOrders.addAll(oChainedOrder.processOrderForChaining(oEnv, oOrder, colChainedStatus));
    }
    if (!colProcureTOStatus.isEmpty()) {
      YFSCreateChainedProcurementOrder oChainedOrder =
          new YFSCreateChainedProcurementOrder("TRANSFER_ORDER");
      oChainedOrder.setInvItemList(actInvItemStructList);
      colAllChainedOrders.addAll(oChainedOrder.processOrderForChaining(oEnv, oOrder, colProcureTOStatus));
      earliestDate = oChainedOrder.getEarliestDateForRemainingLines();
      excludedORS.addAll(oChainedOrder.getExcludedORS());
    }
    if (!colProcurePOStatus.isEmpty()) {
      YFSCreateChainedProcurementOrder oChainedOrder =
          new YFSCreateChainedProcurementOrder("PURCHASE_ORDER");
      oChainedOrder.setInvItemList(actInvItemStructList);
      colAllChainedOrders.addAll(oChainedOrder.processOrderForChaining(oEnv, oOrder, colProcurePOStatus));
      // Keeps the earlier of the two procurement dates. For example, a transfer date on day 10 and
      // a purchase date on day 8 leaves day 8. A null purchase date keeps the transfer date.
      YTimestamp newEarliestDate = oChainedOrder.getEarliestDateForRemainingLines();
      if (null != newEarliestDate) {
        if (earliestDate == null || newEarliestDate.before(earliestDate)) {
          earliestDate = newEarliestDate;
        }
      }
      excludedORS.addAll(oChainedOrder.getExcludedORS());
    }
    // The queue's next date is only ever moved earlier, or set when it had none. It is never
    // pushed later, and nothing happens without a queue.
    if (null != earliestDate && null != oQueue && (oQueue.getNextTaskQDate() == null
        || earliestDate.before(oQueue.getNextTaskQDate()))) {
      oQueue.setNextTaskQDate(earliestDate);
    }

    //remove status records of lines that were not processed
    if (!excludedORS.isEmpty()) {
      // Iterator.remove edits the caller's headerORSList in place without a concurrent
      // modification error. Records are matched by Order_Release_Status_Key, which is what
      // excludedORS holds.
      Iterator i1 = headerORSList.iterator();
      while (i1.hasNext()) {
        YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i1.next();
        if (excludedORS.contains(oStatus.getOrder_Release_Status_Key())) {
          i1.remove();
        }
      }
    }
    return colAllChainedOrders;
  }

  /**
   * When checkOrderBeforeProcessing refuses the order for the chaining transaction, YFS10290 is
   * thrown with the order's keys, enterprise, hold flag and payment status. This runs before any
   * status record is read.
   */
  private static void checkIfOrderCanBeProcessed(YFSContext oEnv, YFS_Order_Header oOrder) {
    boolean bCanOrderBeProcessed = false;
    String sTransactionId = oOrder.getCreateChainedOrderTranId(null, null);
    bCanOrderBeProcessed =
        YFSBusinessCommon.checkOrderBeforeProcessing(oEnv, sTransactionId, oOrder);
    if (!bCanOrderBeProcessed) {
      YFCException ex;
      ex = new YFCException("YFS10290");
      ex.setAttribute("TransactionId", sTransactionId);
      ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
      ex.setAttribute("OrderNo", oOrder.getOrder_No());
      ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
      ex.setAttribute("HoldFlag", oOrder.getHold_Flag());
      ex.setAttribute("PaymentStatus", oOrder.getPayment_Status());
      throw ex;
    }
  }

  /**
   * The order and transaction id are stored on the instance first, because later helpers such as
   * getChainedOrderDocumentType read sTransactionID. For each seller, prepareChainableLineList
   * fills the linkable line list and buildChainedOrders consumes and clears it. Sellers are
   * visited in HashMap order, which is not defined.
   */
  protected List processOrderForChaining(YFSContext oEnv, YFS_Order_Header oOrder, List colStatus) {
    setOrder(oOrder);
    setTransactionID(oOrder.getCreateChainedOrderTranId(null, null));
    List chainedOrderList = new ArrayList();
    YFCDocument defaultingTemplate = getChainedOrderDefaultingTemplate(oEnv, oOrder);
    Map sellerORSMap = formSellerOrderReleaseStatusMap(oEnv, colStatus);
    Set sellerSet = sellerORSMap.keySet();
    Iterator i = sellerSet.iterator();
    while (i.hasNext()) {
      String sSellerOrg = (String) i.next();
      List ORSList = (List) sellerORSMap.get(sSellerOrg);
      Map lineORSMap = prepareChainableLineList(oEnv, ORSList);
      buildChainedOrders(oEnv, chainedOrderList, defaultingTemplate, sSellerOrg, lineORSMap);
    }
    return chainedOrderList;
  }

  /**
   * Uses the default template name and always rebuilds the Schedules element, so chained lines
   * carry schedule data.
   */
  public YFCDocument getChainedOrderDefaultingTemplate(YFSContext oEnv, YFS_Order_Header oOrder) {
    return getChainedOrderDefaultingTemplate(
        oEnv,
        "ChainedOrderDefaultTemplate",
        true,
        oOrder);
  }

  /**
   * A void template name falls back to the default. OrderedQty is added with an empty value when
   * missing. Any Schedules child from the template is always removed and, when bScheduleBeCopied
   * is true, replaced by one Schedule element with a fixed set of empty attributes. The returned
   * document is the fetched template modified in place.
   */
  public YFCDocument getChainedOrderDefaultingTemplate(YFSContext oEnv, String templateName, boolean bScheduleBeCopied,
      YFS_Order_Header oOrder) {

    if (YFCCommon.isVoid(templateName)) {
      templateName = "ChainedOrderDefaultTemplate";
    }
    YFCDocument templateDoc = getDocTemplate(oEnv, templateName, oOrder);
    YFCElement eLine = templateDoc.getDocumentElement();
    if (!eLine.hasAttribute("OrderedQty")) {
      eLine.setAttribute("OrderedQty", "");
    }
    YFCElement eSchedules = eLine.getChildElement("Schedules");
    if (eSchedules != null) {
      eLine.removeChild(eSchedules);
    }
    if (bScheduleBeCopied) {
      YFCElement newSchedules = templateDoc.createElement("Schedules");
      eLine.appendChild(newSchedules);
      YFCElement eSchedule = templateDoc.createElement("Schedule");
      newSchedules.appendChild(eSchedule);
      eSchedule.setAttribute("TagNumber", "");
      eSchedule.setAttribute("RevisionNo", "");
      eSchedule.setAttribute("LotNumber", "");
      eSchedule.setAttribute("ShipByDate", "");
      eSchedule.setAttribute("ExpectedShipmentDate", "");
      eSchedule.setAttribute("ExpectedDeliveryDate", "");
      eSchedule.setAttribute("ShipNode", "");
      eSchedule.setAttribute("ReceivingNode", "");
      eSchedule.setAttribute("OverrideProductClass", "");
      eSchedule.setAttribute("DispositionCode", "");
      eSchedule.setAttribute("SourceFromOrganization", "");
      eSchedule.setAttribute("ChangeInQuantity", "");
    }
    return templateDoc;
  }

  /**
   * consolidateLines groups the linkable lines set by prepareChainableLineList using the
   * consolidation template, and each group becomes one chained order built into a fresh document
   * with the context locale. A null result from buildChainedOrder is skipped. The linkable list is
   * cleared at the end so the next seller starts empty.
   */
  private void buildChainedOrders(
      YFSContext oEnv,
      List chainedOrderList,
      YFCDocument defaultingTemplate,
      String sSellerOrg,
      Map lineORSMap) {
    Map<String, List<YFS_Order_Line>> groupedLineSets = consolidateLines(oEnv, "ChainedOrderConsolidationTemplate");
    Collection<List<YFS_Order_Line>> lineCol = groupedLineSets.values();
    Iterator i = lineCol.iterator();
    while (i.hasNext()) {
      YFCDocument orderDoc = YFCDocument.createDocument();
      orderDoc.setLocale(oEnv.getYFCLocale());
      List lineSet = (List) i.next();
      YFS_Order_Header chainedOrder = buildChainedOrder(
          oEnv,
          lineSet,
          defaultingTemplate,
          orderDoc,
          sSellerOrg);
      if (chainedOrder != null) {
        chainedOrderList.add(chainedOrder);

        // ---------------- Debugging of Chaining Lines --------------------
        List<YFS_Order_Line> chainedLines = chainedOrder.getOrderLineList();
        // Runs only at debug level and only logs the chained-to and chained-from keys of each
        // created line.
        if (cat.isDebugEnabled()) {
          for (YFS_Order_Line chainedLine : chainedLines) {
            String sChainedFromLineKey = chainedLine.getChained_From_Order_Line_Key();
            cat.debug("&&& sChainedToLineKey = " + chainedLine.getOrder_Line_Key());
            cat.debug("&&& sChainedToHeaderKey = " + chainedLine.getOrder_Header_Key());
            cat.debug("&&& sChainedFromLineKey = " + sChainedFromLineKey);
          }
        }
      }
    }
    clearLinkableLineList();
  }

  /**
   * For each record, the quantities returned by moveStatus for every pending chained line are
   * summed. The sum must equal getToChainQty, or YFS10131 is thrown. For example, ToChainQty 10
   * with pending lines of 6 and 4 passes, while a sum of 9 fails. Afterwards bundle dates are
   * synced, inventory is updated with the collected statuses, and a message carrying the collected
   * workflow lines is returned.
   */
  private static YFSWorkFlowMessageData changeStatusOfParentOrder(
      YFSContext oEnv,
      String sTransactionID,
      YFS_Order_Header oOrder,
      List<YFS_Order_Release_Status> orsList,
      YFS_Task_Queue oQueue,
      List colPipeline) {
    List colWorkFlowMessageLine = new ArrayList();
    List colInventoryStatus = new ArrayList();
    for (YFS_Order_Release_Status oStatus : orsList) {
      String sDropStatus = "";
      // Prefix "2060" maps to drop status "2160", "2030" to "2130", and any other prefix to
      // "2100", mirroring the split in createChainedOrdersForEachType.
      if (oStatus.getStatus().startsWith("2060")) {
        sDropStatus = "2160";
      } else if (oStatus.getStatus().startsWith("2030")) {
        sDropStatus = "2130";
      } else {
        sDropStatus = "2100";
      }
      double dMoveQty = oStatus.getToChainQty();
      double dMovedQty = 0.0;
      for (String chainedToLineKey : oStatus.getPendingChainedLineList()) {
        // The keys come from trackLinesCreatedFromStatusRecord, and getLineXml gave the same keys
        // to the created lines, so each key finds the chained line built for this record. The
        // chained line's ordered quantity is what moveStatus receives.
        YFS_Order_Line chainedToLine =
            YFSSuperOrderManager.getOrderLine(oEnv, "", "", "", chainedToLineKey, "NO_WAIT");
        YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(
            oEnv,
            sTransactionID,
            oOrder,
            oStatus.getOrderLine(),
            colWorkFlowMessageLine,
            colInventoryStatus,
            sDropStatus,
            chainedToLine,
            colPipeline);
        dMovedQty += YFSMoveStatusManager.getInstance().moveStatus(
            oEnv,
            oMoveStatusStruct,
            oStatus,
            chainedToLine.getOrdered_Qty());
      }
      if (!YFCDoubleUtils.equals(dMovedQty, dMoveQty)) {
        YFCException ex = new YFCException("YFS10131");
        ex.setAttribute("TransactionId", sTransactionID);
        ex.setAttribute("OrderReleaseStatusKey", oStatus.getOrder_Release_Status_Key());
        throw ex;
      }
    }
    YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
    oSyncDate.syncDatesForBundleItems(oEnv, oOrder);
    OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrder, colInventoryStatus);
    oOrder.orderdateChangedandRaiseEvent();
    YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
    oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
    return oWFMessageData;
  }

  /**
   * colWorkFlowMessageLine, colInventoryStatus and colPipeline are passed by reference. Whatever
   * moveStatus adds to them is collected across all records for the later inventory update and
   * workflow message.
   */
  private static YFSMoveStatusStruct fillMoveStatusStruct(
      YFSContext oEnv,
      String sTransactionID,
      YFS_Order_Header oOrderHdr,
      YFS_Order_Line oOrderLine,
      List colWorkFlowMessageLine,
      List colInventoryStatus,
      String sBaseDropStatus,
      YFS_Order_Line oChainedToLine,
      List colPipeline) {
    YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
    oMoveStatusStruct.colPipeline = colPipeline;
    oMoveStatusStruct.sTransactionId = sTransactionID;
    oMoveStatusStruct.sToBaseStatus = sBaseDropStatus;
    oMoveStatusStruct.oOrderHeader = oOrderHdr;
    oMoveStatusStruct.oOrderLine = oOrderLine;
    oMoveStatusStruct.oChainedToOrderLine = oChainedToLine;
    oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
    oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
    // When the chained line carries a different item, for instance after a substitute or an
    // inventory item split, a schedule holding the chained line's item, unit of measure and
    // product class is attached as override attributes. Equal item ids leave the override null.
    if (!YFCUtils.equals(oOrderLine.getItem_Id(), oChainedToLine.getItem_Id())) {
      oMoveStatusStruct.oToScheduleOverrideAttributes = YFS_Order_Line_Schedule.newInstance(oEnv);
      oMoveStatusStruct.oToScheduleOverrideAttributes.setOverride_Item_Id(oChainedToLine.getItem_Id());
      oMoveStatusStruct.oToScheduleOverrideAttributes.setOverride_UOM(oChainedToLine.getUom());
      oMoveStatusStruct.oToScheduleOverrideAttributes
          .setOverride_Product_Class(oChainedToLine.getProduct_Class());
    }
    return oMoveStatusStruct;
  }

  /**
   * The original order is rendered with the createChainedOrder API template. Chained orders are
   * appended under ChainedOrderList only when the list is non-empty, an output document exists,
   * and either the template has no root or it names a ChainedOrderList element. A null list, as
   * after a full hold, returns just the order.
   */
  protected static YFCDocument createAPIOutput(
      YFSContext oEnv,
      YFS_Order_Header oOrder,
      List chainedOrderList) {
    YFCDocument apiTemplate = getAPITemplate(oEnv, oOrder, "createChainedOrder");
    YFCDocument outDoc = getOriginalOrderOutXML(oEnv, oOrder, apiTemplate);
    YFCElement chainedOrderTemplate =
        extractLinkedOrderTemplate(
            "ChainedOrderList",
            apiTemplate.getDocumentElement(),
            outDoc);
    if (chainedOrderList != null
        && chainedOrderList.size() > 0
        && outDoc != null
        && (apiTemplate.getDocumentElement() == null || chainedOrderTemplate
            != null)) {
      addLinkedOrdersToOutXML(
          oEnv,
          outDoc,
          chainedOrderList,
          chainedOrderTemplate,
          "ChainedOrderList");
    }
    return outDoc;
  }

  /**
   * Records are grouped by seller in a HashMap. Each seller's list keeps the records in their
   * input order.
   */
  private Map formSellerOrderReleaseStatusMap(YFSContext oEnv, List ORSList) {
    Map sellerORSMap = new HashMap();
    Iterator i = ORSList.iterator();
    while (i.hasNext()) {
      YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
      String sSeller = getSellerForChainedorder(oEnv, ors);
      if (!sellerORSMap.containsKey(sSeller)) {
        sellerORSMap.put(sSeller, new ArrayList());
      }
      List statusList = (List) sellerORSMap.get(sSeller);
      statusList.add(ors);
      sellerORSMap.put(sSeller, statusList);
    }
    return sellerORSMap;
  }

  /**
   * The seller is the owner of the schedule's ship node when that node exists, and otherwise the
   * schedule's SourceFromOrganization. For example, a schedule with a drop-ship source and no node
   * record yields the source organization.
   */
  protected String getSellerForChainedorder(YFSContext oEnv, YFS_Order_Release_Status ors) {
    String sSeller = "";
    YFS_Order_Line_Schedule oSchedule = ors.getSchedule();
    YFS_Ship_Node shipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oSchedule.getShip_Node());
    if (shipNode != null) {
      sSeller = shipNode.getOwner_Key();
    } else {
      sSeller = oSchedule.getSource_From_Organization();
    }
    return sSeller;
  }

  /**
   * Each line is looked up on the original order. Lines blocked by a hold type for this
   * transaction are skipped, and the others are cloned so the original line object is not changed.
   * The returned map still contains entries for skipped lines; only the chainable list set on the
   * instance leaves them out.
   */
  protected Map prepareChainableLineList(YFSContext oEnv, List<YFS_Order_Release_Status> ordRelStatusList) {
    List chainableLineList = new ArrayList();
    Map<String, List<YFS_Order_Release_Status>> lineORSMap = formLineOrdRelStatusMap(ordRelStatusList);
    Set lineKeySet = lineORSMap.keySet();
    Iterator i = lineKeySet.iterator();
    while (i.hasNext()) {
      String sLineKey = (String) i.next();

      YFS_Order_Line oLine = originalOrder.getOrderLine(oEnv, sLineKey, 0, 0);
      boolean bCanOrderLineBeProcessed = YFSOrderHoldTypeUtils
          .canOrderLineBeProcessedForHoldType(oEnv, oLine, originalOrder.getCreateChainedOrderTranId(null, null));
      if (!bCanOrderLineBeProcessed) {
        continue;
      }

      YFS_Order_Line cloneLine = (YFS_Order_Line) oLine.clone();
      // With a substitute in use, the clone carries the fulfilled item, unit of measure and
      // product class, so the chained order asks for what was actually fulfilled.
      if (oLine.isSubstituteUsed()) {
        cloneLine.setItem_Id(oLine.getFulfilledItemID());
        cloneLine.setUom(oLine.getFulfilledItemUOM());
        cloneLine.setProduct_Class(oLine.getFulfilledItemProductClass());
      }

      // Sets the clone's quantity and schedules from its records and returns those records grouped
      // by schedule key, which the inventory item split needs.
      Map<String, List<YFS_Order_Release_Status>> schedOrsMap = setQtyAndScheduleListOnline(oEnv, cloneLine, lineORSMap.get(sLineKey));
      
      updateChainedFromListWithInventoryItems(oEnv, chainableLineList, oLine, cloneLine, schedOrsMap);
    }
    setLinkableLineList(chainableLineList);
    return lineORSMap;
  }

  /**
   * Set Override Inventory items to use and update the Chained From List
   * with the resulting lines. If the selling item is used, the cloned line
   * itself is added and null is returned.
   *
   * @param oEnv
   *            context
   * @param chainableLineList
   *            list the chainable lines are added to
   * @param origLine
   *            Original order line
   * @param origCloneLine
   *            Cloned line whose quantity and schedules are up to date
   * @param mapSchORS
   *            status records by schedule key
   * @return List set of split cloned lines, or null
   */
  final protected List<YFS_Order_Line> updateChainedFromListWithInventoryItems (
      YFSContext oEnv,
      List<YFS_Order_Line> chainableLineList,
      YFS_Order_Line origLine,
      YFS_Order_Line origCloneLine,
      Map<String, List<YFS_Order_Release_Status>> mapSchORS) {

    // A null result means the selling item is kept and the clone itself becomes the chainable
    // line. Otherwise every split line is added, each pointing back to the same original line.
    List<YFS_Order_Line> splitClonedLines = setOverrideInventoryItemForSellingItem(oEnv, origCloneLine, mapSchORS);

    if (splitClonedLines == null) {
      updateChainedFromList(chainableLineList, origLine, origCloneLine);

    } else {

      //Set the Link relationship for all the split lines
      for (YFS_Order_Line cloneSplitLine : splitClonedLines) {
        updateChainedFromList(chainableLineList, origLine, cloneSplitLine);
      }

    }

    return splitClonedLines;
  }

  /**
   * Basic update thats going to happen for a chained from line from the
   * Original Line
   *
   * Note: This method does not update Schedule Map
   *
   * @param chainableLineList
   * @param origLine
   * @param cloneLine
   */
  private void updateChainedFromList(List<YFS_Order_Line> chainableLineList, YFS_Order_Line origLine,
      YFS_Order_Line cloneLine) {
    // The chained-from keys set here are later written to the line XML by modifyLineAttributes,
    // and they also let modifyLineAttributes load the parent line for its item comparison.
    cloneLine.setChained_From_Order_Line_Key(origLine.getOrder_Line_Key());
    cloneLine.setChained_From_Order_Header_Key(origLine.getOrder().getOrder_Header_Key());
    chainableLineList.add(cloneLine);
  }

  /**
   * <b>Rule</b>: USE_INVENTORY_ITEM_CHAINED_ORDER_CREATE<br>
   * <b>Function</b>: determineActualInventoryItemToUse<br>
   * <br>
   * If the USE_INVENTORY_ITEM_CHAINED_ORDER_CREATE rule is set to 'Y', get
   * the list of Actual Inventory Items to use instead of the selling item.
   * The chained line is split up into one line per Actual Inventory item,
   * each with the Qty allocated by the Inventory API. Any remaining
   * quantity is put on a line with the selling item.
   *
   * @param oCtx
   * @param origCloneLine
   * @param mapSchORS
   *
   * @return splitLineList list of cloned lines according to Inventory Items,
   *         or null if the selling item is used
   */
  final protected List<YFS_Order_Line> setOverrideInventoryItemForSellingItem(YFSContext oCtx,  
      YFS_Order_Line origCloneLine,  
      Map<String, List<YFS_Order_Release_Status>> mapSchORS) {

    cat.beginTimer("setOverrideInventoryItemForSellingItem");

    try {	      
      // getChainedOrderDocumentType throws YFS10464 when no document type resolves, so this call
      // can fail before the rule is read.
      String chainedDocType = getChainedOrderDocumentType(oCtx);

      //Check if we need to Get the Actual Inventory Item to create the 
      // chained Order with
      boolean useActualInventoryItem = getItemToAddToChainedOrder(oCtx, chainedDocType);

      if (useActualInventoryItem) {

        //Prepare data to be passed to the inventory API
        Map<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> invMap = getInventoryItemMapForSellingItem(oCtx, 
            origCloneLine,
            chainedDocType,
            mapSchORS);

        // An empty map happens only when no status record applies to the clone.
        // getInventoryItemMapForSellingItem never returns null and puts an entry for every record.
        if (invMap == null || invMap.isEmpty()) {
          //No inventory items found, use the selling item
          return useSellingItem(oCtx, origCloneLine, mapSchORS); 
        }

        List<YFS_Order_Line> splitLineList = new ArrayList<YFS_Order_Line>(invMap.size()+1);

        YFS_Order_Line remainderLine = null;

        // The initial value only feeds the verbose log; each record below resets prevQty to its
        // own ToChainQty.
        double prevQty = origCloneLine.getOrdered_Qty();

        //Build the splitClonedLine list for each status in order
        if (cat.isVerboseEnabled()) {
          cat.verbose("Starting ItemID: " + origCloneLine.getItem_Id() + 
              " * qty " + 	prevQty + "; num ORS: " + invMap.size()+";;");

        }

        // Keys are iterated in HashMap order, so the order in which records and split lines are
        // handled is not defined.
        for (YFS_Order_Release_Status currentOrs : invMap.keySet()) {

          prevQty = currentOrs.getToChainQty();
          Map<YFS_INVENTORY_MAIN_STRUCT, Double> mappedInventoryItems = invMap.get(currentOrs);

          if (cat.isVerboseEnabled()) {
            cat.verbose("Current ORS qty:" + prevQty + "; num inv Items: " + mappedInventoryItems.size()+";;");
          }

          //For each index in the status add inventory items from the map
          for (Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> entryItemQtyMap 
              : mappedInventoryItems.entrySet()) {

            // Stops adding inventory items for this record once its remaining quantity has gone
            // negative. An item that brings the remainder to exactly zero still gets its line.
            if (YFCDoubleUtils.lessThan(prevQty, 0.0)) {
              break;
            }

            // Each inventory item entry becomes its own clone, carrying the entry's item, unit of
            // measure and quantity and starting with an empty schedule list.
            YFS_Order_Line splitCloneLine = (YFS_Order_Line) origCloneLine.clone();

            splitCloneLine.setItem_Id(entryItemQtyMap.getKey().sItemId);
            splitCloneLine.setUom(entryItemQtyMap.getKey().sUOM);
            splitCloneLine.setOrdered_Qty(entryItemQtyMap.getValue());
            splitCloneLine.setScheduleList(new ArrayList<YFS_Order_Line_Schedule>());
            
            // Carries over the schedule key so getListOfOrsAcrossSchedules and createLinesElement
            // see the same schedule on the split line.
            if(!YFCCommon.isVoid(origCloneLine.getAttribute("OrderLineScheduleKey")))
            	            splitCloneLine.setAttribute("OrderLineScheduleKey", origCloneLine.getAttribute("OrderLineScheduleKey"));
            	            

            if (cat.isVerboseEnabled()) {
              cat.verbose("Inventory ItemID: " + splitCloneLine.getItem_Id() + " * qty " + 
                  splitCloneLine.getOrdered_Qty());
            }

            YFS_Order_Line_Schedule currentOls = 
                origCloneLine.getSchedule(currentOrs.getOrder_Line_Schedule_Key());

            // If the entry covers the whole schedule, the schedule object moves to the split line.
            // Otherwise the original keeps the rest and the split line gets a copy. For example, a
            // schedule of 10 with an entry of 4 leaves 6 on the original and gives the copy 4.
            if (YFCDoubleUtils.equals(currentOls.getChange_In_Quantity(), 
                entryItemQtyMap.getValue())) {
              origCloneLine.getScheduleList().remove(currentOls);
              splitCloneLine.getScheduleList().add(currentOls);

            } else {
              //schedule already available in the origCloneLine
              // as there is remaining quantity, create a copy 
              //  update change-in-qty of original
              currentOls.setChange_In_Quantity(currentOls.getChange_In_Quantity() - entryItemQtyMap.getValue());
              //  create a copy and assign it to the the new 
              //   splitCloneLine 
              YFS_Order_Line_Schedule splitCloneOls = (YFS_Order_Line_Schedule) currentOls.clone();
              splitCloneOls.setChange_In_Quantity(entryItemQtyMap.getValue());
              splitCloneLine.getScheduleList().add(splitCloneOls);

            }

            prevQty -= entryItemQtyMap.getValue();

            //Set the remainder line to the first line with the same item as origLine
            // remainder line will have either 0 qty or some remainder 
            if (YFCCommon.isVoid(remainderLine) && 
                YFCCommon.equals(splitCloneLine.getItem_Id(), origCloneLine.getItem_Id()) &&
                YFCCommon.equals(splitCloneLine.getUom(), origCloneLine.getUom())) {
              remainderLine = splitCloneLine;
            }

            // Track the new split line on the ORS
            trackLinesCreatedFromStatusRecord(oCtx, currentOrs, splitCloneLine);

            //Set the changed Item 
            splitLineList.add(splitCloneLine);
          }

          // Leftover quantity goes onto the remainder line, which is created with quantity zero if
          // no selling item line exists yet. For example, ToChainQty 10 with one inventory item of
          // 6 leaves 4. The remainder line then gets the original schedule, already reduced to 4,
          // and an ordered quantity of 4.
          if (YFCDoubleUtils.greaterThan(prevQty, 0.0)) {

            if (remainderLine == null) {
              remainderLine = (YFS_Order_Line) origCloneLine.clone();
              remainderLine.setOrdered_Qty(0.0);	
              remainderLine.setScheduleList(new ArrayList<YFS_Order_Line_Schedule>());
              splitLineList.add(remainderLine);
              cat.verbose("Creating new line for remainder for Selling Item");
            }

            // there is remainder: add the current schedule to the
            // remainderLine and the remaining qty to its quantity
            remainderLine.getScheduleList().add(origCloneLine.getSchedule(						currentOrs.getOrder_Line_Schedule_Key()));
            remainderLine.setOrdered_Qty(remainderLine.getOrdered_Qty() + prevQty);

            //Track the remainder line on the ORS
            trackLinesCreatedFromStatusRecord(oCtx, currentOrs, remainderLine);

          }
        }

        //ensure that all splitLines have a value for ShipNode_key
        for (YFS_Order_Line splitLine : splitLineList) {
          defaultShipNodeOnLineIfReqd(oCtx, splitLine);
        }

        return splitLineList;

      } else {
        // default to selling item, null indicates selling item
        return useSellingItem(oCtx, origCloneLine, mapSchORS);
      }

    } finally {
      cat.endTimer("setOverrideInventoryItemForSellingItem");
    }
  }

  /**
   * The clone keeps the selling item and is tracked on every status record of its schedules. The
   * null return tells updateChainedFromListWithInventoryItems to add the clone itself.
   */
  private List<YFS_Order_Line> useSellingItem(YFSContext oCtx,
                                    YFS_Order_Line origCloneLine,
                                    Map<String, List<YFS_Order_Release_Status>> mapSchORS 
                                    ) {
    
    //create a new chained line out of this cloned line
    //update the order release status with the pending chained line
    trackLinesCreatedForAllStatusRecords(oCtx, 
                                         origCloneLine, 
                                         mapSchORS);
    
    //returned null as there is no need to add any new lines to the existing
    // cloned line, but we need to save some data in the ORS records.
    return null;
  }
  
  /**
   * The key is added only once to the list returned by getPendingChainedLineList, so tracking the
   * same line again from another schedule or a later pass does not repeat it.
   * changeStatusOfParentOrder later walks that same record's list.
   */
  private void trackLinesCreatedFromStatusRecord(YFSContext oEnv, 
      YFS_Order_Release_Status currentOrs,
      YFS_Order_Line splitCloneLine) {
    String newOlk = getChainedOrderLineKey(oEnv, splitCloneLine);

    List<String> newOlkList = currentOrs.getPendingChainedLineList();

    StringBuilder stringBuilder = new StringBuilder();

    if (newOlkList.indexOf(newOlk) < 0) {
      if (cat.isVerboseEnabled()) {
        stringBuilder.append("Tracking ORS ");
        stringBuilder.append(currentOrs.getPrimaryKey());
        stringBuilder.append(" to OL ");
        stringBuilder.append(newOlk);
      }
      newOlkList.add(newOlk);
    }	else {	
      if (cat.isVerboseEnabled()) {
        stringBuilder.append("ORS ");
        stringBuilder.append(currentOrs.getPrimaryKey());
        stringBuilder.append(" already tracking OL ");
        stringBuilder.append(newOlk);
      }
    }


    cat.verbose(stringBuilder.toString());
  }

  /**
   * Sync the orderRelStatus records after a clone line has had its
   *  inventory changed, now this line may be linked to plethora of
   *  orderReleaseStatus, but only one chained line.
   *
   * @param oCtx
   * @param oClonedLine
   * @param mapOlsOrs
   */
  private void trackLinesCreatedForAllStatusRecords (YFSContext oCtx,
      YFS_Order_Line oClonedLine,
      Map<String, List<YFS_Order_Release_Status>> mapOlsOrs) {

    // When the clone carries an OrderLineScheduleKey only that schedule's records are tracked;
    // otherwise the records of all schedules are.
    for (YFS_Order_Release_Status currentOrs:
      getListOfOrsAcrossSchedules(oClonedLine, mapOlsOrs)) {
      trackLinesCreatedFromStatusRecord(oCtx, currentOrs, oClonedLine);
    }
  }

  /**
   * The key is generated once and cached in the NewOrderLineKey attribute. Tracking on several
   * records and the later getLineXml call all see the same key, which ties the created line to its
   * records.
   */
  private String getChainedOrderLineKey(YFSContext oEnv, YFS_Order_Line clonedLineForChainedOrder) {
    String newOlk;
    if (YFCCommon.isVoid(clonedLineForChainedOrder.getAttribute("NewOrderLineKey"))) {
      newOlk = YFS_Order_LineDBHome.getInstance()
          .getUniqueKey(oEnv, YFS_Order_Line.getTableCode());
      clonedLineForChainedOrder.setAttribute("NewOrderLineKey", newOlk);
    }
    else {
      newOlk = (String) clonedLineForChainedOrder.getAttribute("NewOrderLineKey");
    }
    return newOlk;
  }

  /**
   * One inventory item map is built per status record. A null from getInvMap becomes an empty map,
   * so every record stays a key. Records with empty maps then put all their quantity on the
   * selling item remainder line.
   */
  private Map<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>>
  getInventoryItemMapForSellingItem(YFSContext oCtx,
                                 YFS_Order_Line origCloneLine,
                                 String chainedDocType,
                                 Map<String, List<YFS_Order_Release_Status>> mapSchORS) {

    List<YFS_Order_Release_Status> listORS = getListOfOrsAcrossSchedules(origCloneLine, mapSchORS);

    Map<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> invMap = 
       new HashMap<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>>();

    for (YFS_Order_Release_Status ors : listORS) {

      Map<YFS_INVENTORY_MAIN_STRUCT, Double> tmpMap = getInvMap(oCtx, origCloneLine, ors);

      if (tmpMap == null) {

        tmpMap = new HashMap<YFS_INVENTORY_MAIN_STRUCT, Double>();

      }

      invMap.put(ors, tmpMap);

    }

    return invMap;
  }

  /**
   * Returns the records for the clone's schedule key when set. Without one, the lists of all
   * schedules are merged in map order.
   */
  private List<YFS_Order_Release_Status> getListOfOrsAcrossSchedules(YFS_Order_Line origCloneLine,
      Map<String, List<YFS_Order_Release_Status>> mapSchORS) {
    /* Prepare the orsList from the sched map */
    List<YFS_Order_Release_Status> listORS = null;

    if (! YFCCommon.isVoid(origCloneLine.getAttribute("OrderLineScheduleKey"))) {
    	    listORS = mapSchORS.get(origCloneLine.getAttribute("OrderLineScheduleKey"));
    }

    else {
      /* No Schedule associated with the line, lets merge 
       * all the orsList */
      listORS = new ArrayList<YFS_Order_Release_Status>();
      for (List listTemp : mapSchORS.values()) {
        listORS.addAll(listTemp);
      }
    }
    return listORS;
  }


  /**
   * The clone's ship node is used, or the record's schedule node when the clone has none. The
   * input struct is swapped for an equal one already in the shared list when present, and
   * availability is asked to cover the record's ToChainQty.
   */
  private Map<YFS_INVENTORY_MAIN_STRUCT, Double> getInvMap(YFSContext oCtx,
                                        YFS_Order_Line origCloneLine,
                                        YFS_Order_Release_Status ors) {

    YTimestamp exShpDate = 
        getShipDateToDetermineActualInventoryItem(oCtx, origCloneLine, ors);

    String sShipNode = origCloneLine.getShipnode_Key();
    
    if (YFCCommon.isVoid(sShipNode)) {
      sShipNode = ors.getSchedule().getShip_Node();
    }

    INVDetermineActualInventoryItemInputStruct invStruct = new 
        INVDetermineActualInventoryItemInputStruct(originalOrder.getEnterprise_Key(),
                                                     origCloneLine.getItem_Id(),
                                                     origCloneLine.getUom(),
                                                     origCloneLine.getProduct_Class(),
                                                     getDemandTypeToDetermineActualInventoryItem(),
                                                     sShipNode,
                                                     exShpDate.getYDate(),
                                                     null);

    invStruct = YFSInventoryManager.getExistingInvItemStructFromList(getInvItemList(), invStruct);

    Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap =
        INVFactory.getInstance().getAvailabilityManager().determineActualInventoryItemToUse(oCtx, 
            invStruct, 
            ors.getToChainQty());
    return invMap;
  }

  /**
   * This overridable hook returns the earliest release date derived from the schedule's expected
   * shipment date and ship node for the line.
   */
  protected YTimestamp getShipDateToDetermineActualInventoryItem (YFSContext ctx,
                                                                  YFS_Order_Line oLine,
                                                                  YFS_Order_Release_Status ors)
    {
    return YFSScheduleUpdate.getEarliestReleaseDate(ctx, ors.getSchedule().getExpected_Shipment_Date(), 
                                                    ors.getSchedule().getShip_Node(), oLine);
    }

    /**
     * This overridable hook returns the demand type the original order's document type uses for
     * release.
     */
    protected String getDemandTypeToDetermineActualInventoryItem() {
      return originalOrder.getDocument().getDemandTypeForRelease();
    }

  /**
   * The USE_INVENTORY_ITEM_CHAINED_ORDER_CREATE rule is looked up for the original enterprise and
   * the chained document type. Only the exact value "Y" enables the inventory item split.
   */
  private boolean getItemToAddToChainedOrder(YFSContext oCtx, String chainedDocType) {

    YFCDataBuf buf = new YFCDataBuf();
    buf.append("EnterpriseCode", originalOrder.getEnterprise_Key());
    buf.append("DocumentType", chainedDocType);

    return YFCCommon.equals(YFSRuleManager.getSystemRules(oCtx,
        buf, " ", "USE_INVENTORY_ITEM_CHAINED_ORDER_CREATE"), "Y");

    }
  
    /**
     * The clone's ordered quantity becomes the sum of its records' ToChainQty. For example,
     * records of 3 and 2 on schedule S1 and 5 on S2 give 10, with S1 and S2 each set to 5 by
     * setScheduleListOnLine.
     */
    private Map<String, List<YFS_Order_Release_Status>> setQtyAndScheduleListOnline(YFSContext oEnv, 
        YFS_Order_Line cloneLine, List orsList) {
    double qty = 0.0;
    Map<String, List<YFS_Order_Release_Status>> scheduleMap = new HashMap<String, List<YFS_Order_Release_Status>>();
    
    Iterator i = orsList.iterator();
    while (i.hasNext()) {
      YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
      qty = qty + ors.getToChainQty();
      addToScheduleMap(scheduleMap, ors);
    }
    cloneLine.setOrdered_Qty(qty);
    setScheduleListOnLine(oEnv, scheduleMap, cloneLine);
    return scheduleMap;
  }

    /**
     * Each schedule with records is replaced by a copy whose change quantity is the sum of its
     * records, and schedules without records are dropped from the clone. The clone must already
     * hold a schedule for every key.
     */
    private void setScheduleListOnLine(YFSContext oEnv, Map scheduleMap, YFS_Order_Line cloneLine) {
    List newScheduleList = new ArrayList();
    Set scheduleKeySet = scheduleMap.keySet();
    Iterator i = scheduleKeySet.iterator();
    while (i.hasNext()) {
      String sScheduleKey = (String) i.next();
      double changeInQty = calculateScheduleQty((List) scheduleMap.get(sScheduleKey));
      YFS_Order_Line_Schedule oldSchedule = cloneLine.getSchedule(sScheduleKey);
      YFS_Order_Line_Schedule newSchedule = (YFS_Order_Line_Schedule) oldSchedule.clone();
      newSchedule.setChange_In_Quantity(changeInQty);
      newScheduleList.add(newSchedule);
    }
    cloneLine.setScheduleList(newScheduleList);
    defaultShipNodeOnLineIfReqd(oEnv, cloneLine, newScheduleList);
  }

  private void defaultShipNodeOnLineIfReqd(YFSContext oEnv, YFS_Order_Line cloneLine) {

    defaultShipNodeOnLineIfReqd(oEnv, cloneLine, cloneLine.getScheduleList());
  }

  /**
   * Only a line without a ship node is changed, and only when its schedules agree on a single
   * node. Otherwise the node stays void.
   */
  private void defaultShipNodeOnLineIfReqd(YFSContext oEnv,
                                             YFS_Order_Line cloneLine,
                                             List newScheduleList) {

    if (YFCUtils.isVoid(cloneLine.getShipnode_Key())) {
      String sShipnode_Key = null;
      if (newScheduleList.size() > 0) {
    	        sShipnode_Key = getShipnodeFromSchedule(oEnv, newScheduleList);
      }
      if (!YFCUtils.isVoid(sShipnode_Key)) {
    	        cloneLine.setShipnode_Key(sShipnode_Key);
      }
    }
  }

  /**
   * Returns the first schedule's node while all schedules match. For example, nodes N1, N1 give
   * N1, while N1, N2 give null as soon as the mismatch is seen.
   */
  private String getShipnodeFromSchedule(
      YFSContext oEnv,
      List newScheduleList) {
    String sShipnode_Key = null;
    for (int i = 0; i < newScheduleList.size(); i++) {
      YFS_Order_Line_Schedule schedule = (YFS_Order_Line_Schedule) newScheduleList.get(i);
      if (i == 0) {
        sShipnode_Key = schedule.getShip_Node();
      } else if (!YFCUtils.equals(sShipnode_Key, schedule.getShip_Node())) {
        sShipnode_Key = null;
        return sShipnode_Key;
      }
    }
    return sShipnode_Key;
  }

  /**
   * Adds up ToChainQty over the records of one schedule. An empty list gives 0.0.
   */
  private double calculateScheduleQty(List orsList) {
    double qty = 0.0;
    Iterator i = orsList.iterator();
    while (i.hasNext()) {
      YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
      qty = qty + ors.getToChainQty();
    }
    return qty;
  }

  private void addToScheduleMap(Map scheduleMap, YFS_Order_Release_Status ors) {
    String sScheduleKey = ors.getOrder_Line_Schedule_Key();
    if (!scheduleMap.containsKey(sScheduleKey)) {
      scheduleMap.put(sScheduleKey, new ArrayList());
    }
    List statusList = (List) scheduleMap.get(sScheduleKey);
    statusList.add(ors);
    scheduleMap.put(sScheduleKey, statusList);
  }

  /**
   * Groups records by order line key, keeping input order within each line;
   * prepareChainableLineList builds one clone per key.
   */
  private Map formLineOrdRelStatusMap(List ordRelStatusList) {
    Map lineORSMap = new HashMap();
    Iterator i = ordRelStatusList.iterator();
    while (i.hasNext()) {
      YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
      String sLineKey = ors.getOrder_Line_Key();
      if (!lineORSMap.containsKey(sLineKey)) {
        lineORSMap.put(sLineKey, new ArrayList());
      }
      List orsList = (List) lineORSMap.get(sLineKey);
      orsList.add(ors);
      lineORSMap.put(sLineKey, orsList);
    }
    return lineORSMap;
  }

  /**
   * A header returned by the consolidation user exit sends the lines to changeOrder on that
   * existing order. Otherwise a new order is created with this seller. For types other than
   * DROP_SHIP the buyer is set to the original order's seller.
   */
  public YFS_Order_Header buildChainedOrder(
      YFSContext oEnv,
      List lineSet,
      YFCDocument defaultingTemplate,
      YFCDocument OrderDoc,
      String sSellerOrg)
  {
    YFCDocument inXML = null;
    YFS_Order_Header chainedOrder = null;
    YFCElement headNode = callDetermineChainedOrderForConsolidationUE(oEnv, lineSet, sSellerOrg);
    YFSManageOrder manager = new YFSManageOrder();
    if (headNode != null) {
      inXML = makeChangeOrderXML(oEnv, headNode, lineSet, defaultingTemplate);
      chainedOrder = manager.changeOrder(oEnv, inXML, OrderDoc);
    } else {
      inXML = makeCreateOrderXML(oEnv, lineSet, defaultingTemplate);
      inXML.getDocumentElement().setAttribute("SellerOrganizationCode", sSellerOrg);
      //for chain types other than drop ship, the buyer is the seller of
      // the original order
      if (!YFCCommon.isVoid(getLinkedOrderType())
          && !YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP")) {
        inXML.getDocumentElement().setAttribute(
            "BuyerOrganizationCode",
            originalOrder.getSeller_Organization_Code());
      }
      String sChainType = "";
      // DROP_SHIP and OTHER both write ChainType DROP_SHIP; any other type, such as
      // PROCUREMENT_PURCHASE_ORDER, writes PROCURE_TO_SHIP.
      if (!(YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP"))
          && !(YFCCommon.equals(getLinkedOrderType(), "OTHER"))) {
        sChainType = "PROCURE_TO_SHIP";
      } else {
        sChainType = "DROP_SHIP";
      }
      inXML.getDocumentElement().setAttribute("ChainType", sChainType);
      chainedOrder = manager.createOrder(oEnv, inXML, OrderDoc);
    }
    return chainedOrder;
  }

  /**
   * Without a configured user exit the result is null and a new order is built. With one, a
   * missing input template throws YFS10379. A non-null answer must name an order of the chained
   * document type, or verifyIfValidOrderToAddTo fails. YFSUserExitException is rethrown as
   * YFCException tagged with the exit name.
   */
  private YFCElement callDetermineChainedOrderForConsolidationUE(YFSContext oEnv, List lineSet, String sSellerOrg)
  {
    YFCElement chainedOrderHeaderNode = null;
    try {
      oEnv.setUEParam("DocumentType", originalOrder.getDocument_Type());
      oEnv.setUEParam("EnterpriseCode", originalOrder.getEnterprise_Key());
      YFSDetermineChainedOrderForConsolidationUE ue = (YFSDetermineChainedOrderForConsolidationUE) oEnv
          .getUserExit("yfs.ue.determineChainedOrderForConsolidation.class");
      if (ue != null) {
        String userExitPropertyLiteral = "yfs.ue.determineChainedOrderForConsolidation.class";
        // Fetch the userExitIn template to use for GetOrderDetails.
        YFCDocument userExitInTemplate =
            YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, userExitPropertyLiteral);
        // If user exit template is not found, error out.
        if (userExitInTemplate == null) {
          throw new YFCException("YFS10379", userExitPropertyLiteral);
        }
        YFCDocument inDoc = makeUserExitInXML(oEnv, lineSet, userExitInTemplate);
        Document oDoc = ue.determineChainedOrderForConsolidation(oEnv.getEnvironment(), inDoc.getDocument());
        if (oDoc != null) {
          YFCDocument ueOutDoc = YFCDocument.getDocumentFor(oDoc);
          if (ueOutDoc != null) {
            chainedOrderHeaderNode = ueOutDoc.getDocumentElement();
            verifyIfValidOrderToAddTo(oEnv, chainedOrderHeaderNode);
          } //end if ueOutDoc != null
        } //end if oDoc != null
      }
      return chainedOrderHeaderNode;
    } catch (YFSUserExitException e) {
      YFCException ex = new YFCException(e, e.getMessage());
      ex.setAttribute("UserExit", "yfs.ue.determineChainedOrderForConsolidation.class");
      throw ex;
    }
  }

  /**
   * The order named by the user exit is loaded and must have the document type this chain would
   * create. Otherwise YFS10503 is thrown with the order key and the required type.
   */
  public void verifyIfValidOrderToAddTo(YFSContext oEnv, YFCElement chainedOrderHeaderNode) {
    YFS_Order_Header orderToAddTo = YFSSuperOrderManager.getOrderHeader(
        oEnv,
        chainedOrderHeaderNode.getAttribute("EnterpriseCode"),
        chainedOrderHeaderNode.getAttribute("OrderNo"),
        chainedOrderHeaderNode.getAttribute("OrderHeaderKey"),
        "",
        chainedOrderHeaderNode.getAttribute("DocumentType"));
    String sChainedDocType = getChainedOrderDocumentType(oEnv);
    if (!(YFCUtils.equals(sChainedDocType, orderToAddTo.getDocument_Type()))) {
      YFCException ex = new YFCException("YFS10503");
      ex.setAttribute("OrderHeaderKey", orderToAddTo.getOrder_Header_Key());
      ex.setAttribute("Required DocumentType", sChainedDocType);
      throw ex;
    }
  }

  /**
   * The template root is deep-cloned so the cached template is not changed. Its OrderLines are
   * stripped so the header is rendered from the original order, and each line is then rendered
   * separately with the OrderLine template.
   */
  private YFCDocument makeUserExitInXML(
      YFSContext oEnv,
      List lineSet,
      YFCDocument userExitInTemplate) {
    YFCDocument inDoc = null;
    YFCElement orderLinesTemplate = null;
    YFCElement lineTemplate = null;
    YFCElement templateRootNode = userExitInTemplate.getDocumentElement();
    YFCElement modifiedHeadTemplate = (YFCElement) templateRootNode.cloneNode(true);
    if (modifiedHeadTemplate != null) {
      orderLinesTemplate = (YFCElement) modifiedHeadTemplate.getChildElement("OrderLines");
      if (orderLinesTemplate != null) {
        lineTemplate = (YFCElement) orderLinesTemplate.getChildElement("OrderLine");
        modifiedHeadTemplate.removeChild(orderLinesTemplate);
      }
      inDoc = YFCDocument.createDocument();
      inDoc.setLocale(oEnv.getYFCLocale());
      YFSOrderDetail_New.getOrderDetailXML(oEnv, originalOrder, modifiedHeadTemplate, inDoc);
      if (lineTemplate != null) {
        //Get the Header Node
        YFCElement headNode = inDoc.getDocumentElement();
        YFCElement linesNode = inDoc.createElement("OrderLines");
        for (int i = 0; i < lineSet.size(); i++) {
          YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(i);
          // Line price data is computed only for a void or DROP_SHIP type, matching
          // createLinesElement, before the line is turned into XML.
          if (YFCCommon.isVoid(getLinkedOrderType())
              || YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP")) {
            // Calculating the line price into oLine object.
            oLine.getLinePriceData(oEnv, false);
          }
          YFCElement lineNode = oLine.getXML(inDoc, lineTemplate);
          linesNode.appendChild(lineNode);
        }
        headNode.appendChild(linesNode);
      }
    }
    return inDoc;
  }

  /**
   * KitQty and KitCode are added to the line template passed in. Each line element is stored on
   * its line as Y_ChainedElement, and addBundleParents later finds component elements through that
   * attribute.
   */
  @Override
  public void createLinesElement(YFSContext oEnv,
                                  YFCDocument inXML,
                                  List lineSet,
                                  YFCElement lineTemplate) {
    YFCElement headNode = inXML.getDocumentElement();
    YFCElement orderLinesNode = inXML.createElement("OrderLines");
    headNode.appendChild(orderLinesNode);
    lineTemplate.setAttribute("KitQty", "");
    lineTemplate.setAttribute("KitCode", "");
    for (int i = 0; i < lineSet.size(); i++) {
      YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(i);
      // Loads the line's status collection when no line status is set yet.
      if (oLine.getLineStatus() == null) {
        oLine.getStatusCollection();
      }
      if (YFCCommon.isVoid(getLinkedOrderType())
          || YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP")) {
        // Calculating the line price into oLine object.
        oLine.getLinePriceData(oEnv, false);
      }
      YFCElement lineNode = getLineXml(oEnv, inXML, lineTemplate, oLine);
      // The line is always created on the chained order.
      lineNode.setAttribute("Action", "CREATE");
      // ReservationCheckPerformed and OrderLineScheduleKey are carried from the clone's attributes
      // onto the line element.
      lineNode.setAttribute(
          "ReservationCheckPerformed",
          (String) oLine.getAttribute("ReservationCheckPerformed"));
      lineNode.setAttribute(
          "OrderLineScheduleKey",
          (String) oLine.getAttribute("OrderLineScheduleKey"));
      //Method for modify Line Attributes/Elements
      modifyLineAttributes(oEnv, lineNode, oLine);
      //Method to set UnitPrice for costing
      setLineUnitPriceForCosting(oEnv, lineNode, oLine);
      orderLinesNode.appendChild(lineNode);
      oLine.setAttribute("Y_ChainedElement", lineNode);
    }
    appendBundleInformation(oEnv, orderLinesNode, lineSet, headNode, lineTemplate);
  }

  /**
   * The rendered OrderLineKey is forced to the key already tracked on the status records, so the
   * created line is the one changeStatusOfParentOrder later loads.
   */
  private YFCElement getLineXml(YFSContext oEnv, YFCDocument inXML, YFCElement lineTemplate,
      YFS_Order_Line oLine) {
    YFCElement lineElem = oLine.getXMLWithDefaultingFromOrderHeader(inXML, lineTemplate, "OrderLine");
    String sKey = getChainedOrderLineKey(oEnv, oLine);
    lineElem.setAttribute("OrderLineKey", sKey);
    return lineElem;
  }

  /*
   * This method is used to set the costingUnitPrice into lineNode
   */
  private void setLineUnitPriceForCosting(YFSContext oEnv, YFCElement lineNode, YFS_Order_Line oLine) {
    // Only when the enterprise's COSTING_METHOD rule is "02", the line's cost is overridden, and
    // its kit code is not "LK" is LinePriceInfo given the unit cost, cost currency and a price
    // lock.
    String sEnterpriseCode = oLine.getOrder().getEnterprise_Key();
    //		Fetch the COSTING_METHOD from SystemRules
    YFCDataBuf ruleBuf = new YFCDataBuf();
    ruleBuf.append("EnterpriseCode", sEnterpriseCode);
    String sValue =
        YSCFactory.getCache(oEnv).getSystemRules(oEnv, ruleBuf, "INVENTORY", "COSTING_METHOD");
    if (YFCCommon.equals("02", sValue)
        && YFCCommon.equals(oLine.getIs_Cost_Overridden(), "Y")
        && !YFCCommon.equals(oLine.getKit_Code(), "LK")) {
      //If the Costing Method is 02 and the Is_Cost_Overridden
      // flag is Y on the line,
      //we need to set that value in the Unit Price Field
      YFCElement priceElement = lineNode.getChildElement("LinePriceInfo", true);
      priceElement.setAttribute("UnitPrice", oLine.getUnit_Cost());
      //We are also picking the cost_currency from the orderline.
      priceElement.setAttribute("CostCurrency", oLine.getCost_Currency());
      priceElement.setAttribute("IsPriceLocked", "Y");
    }
  }

  @Override
  public void modifyLineAttributes(YFSContext oEnv, YFCElement lineNode, YFS_Order_Line oLine) {
    // set chained from ordline key
    lineNode.setAttribute("ChainedFromOrderLineKey", oLine.getChained_From_Order_Line_Key());
    // set chained from order header key
    lineNode.setAttribute("ChainedFromOrderHeaderKey", oLine.getChained_From_Order_Header_Key());

    // setting Hold Flag to N
    lineNode.setAttribute("HoldFlag", "N");
    // Setting Hold Reason to Empty
    lineNode.setAttribute("HoldReasonCode", "");
    //Clear IsChainedOrder
    lineNode.setAttribute("IsChainedOrder", "");

    YFS_Order_Line oParentLine =
        YFSSuperOrderManager.getOrderLine(
            oEnv,
            oLine.getChained_From_Order_Header_Key(), // parent order key
            "",
            "",
            oLine.getChained_From_Order_Line_Key(),// parent line key
            "");
    if (!(YFCCommon.equals(oParentLine.getItem_Id(), oLine.getItem_Id()))) {
      YFCElement eItem = lineNode.getChildElement("Item");
      if (!YFCObject.isNull(eItem)) {
        lineNode.removeChild(eItem);
      }
      YFCElement eNewItem = lineNode.createChild("Item");
      eNewItem.setAttribute("ItemID", oLine.getItem_Id()); // Item
      eNewItem.setAttribute("UnitOfMeasure", oLine.getUom()); // UOM
      eNewItem.setAttribute("ProductClass", oLine.getProduct_Class()); // Product class
      lineNode.appendChild(eNewItem);
    }	
  }

  /**
   * The buyer is the original order's seller and the document type comes from
   * getChainedOrderDocumentType, so a missing chained document type fails here with YFS10464.
   */
  @Override
  public void modifyHeadAttributes(YFSContext oEnv, YFCElement headNode, List lineSet) {
    // setting document type
    headNode.setAttribute("DocumentType", getChainedOrderDocumentType(oEnv));

    // setting enterprise code
    headNode.setAttribute("EnterpriseCode", originalOrder.getEnterprise_Key());

    // setting the buyerOrg
    headNode.setAttribute("BuyerOrganizationCode", originalOrder.getSeller_Organization_Code());

    // setting ApplyDefaultTemplate = true
    headNode.setAttribute("ApplyDefaultTemplate", "Y");

    //get dates from lines
    setDate(headNode, lineSet, "ReqCancelDate", "ReqCancelDate");
    setDate(headNode, lineSet, "ReqDeliveryDate", "EarliestDeliveryDate");
    setDate(headNode, lineSet, "ReqShipDate", "EarliestShipDate");
    headNode.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
  }

  /**
   * For DROP_SHIP the document type is read from the transaction record matching sTransactionID.
   * The two procurement types read it from the original order's document configuration. Any other
   * type, or a void result, throws YFS10464.
   */
  private String getChainedOrderDocumentType(YFSContext oEnv) {
    String sDocType = "";
    String sOrderType = getLinkedOrderType();
    if (YFCCommon.equals(sOrderType, "DROP_SHIP")) {
      if (!(YFCUtils.isVoid(sTransactionID))) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("TRANID", "=", sTransactionID);
        YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithWhere(oEnv, qry);
        if (oTransaction != null) {
          sDocType = oTransaction.getChained_Document_Type();
        }
      }
    } else if (YFCCommon.equals(sOrderType, "PROCUREMENT_TRANSFER_ORDER")) {
      sDocType = originalOrder.getDocument().getChainedProcurementTransferOrderDocType();
    } else if (YFCCommon.equals(sOrderType, "PROCUREMENT_PURCHASE_ORDER")) {
      sDocType = originalOrder.getDocument().getChainedProcurementPurchaseOrderDocType();
    }
    if (YFCUtils.isVoid(sDocType)) {
      YFCException ex;
      ex = new YFCException("YFS10464");
      ex.setAttribute("TransactionId", sTransactionID);
      throw ex;
    }
    return sDocType;
  }

  /**
   * Runs only for DROP_SHIP. bundlesAdded maps each parent line to its key on the chained order
   * and is shared across all lines, so a parent shared by several components is rendered once.
   */
  private void appendBundleInformation(
      YFSContext oEnv,
      YFCElement linesNode,
      List lineSet,
      YFCElement headNode,
      YFCElement lineTemplate) {
    // If it not a dropship order type, we don't need to append parent-kit
    if (!YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP")) {
      cat.debug("Do not need to append bundle parent for procure & other kind of chain order");
      return;
    }
    Map bundlesAdded = new HashMap();
    for (int i = 0; i < lineSet.size(); i++) {
      YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(i);
      //if it is a bundle comonent
      if (!(YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key()))) {
        //If it is a bundle component, add the parent first if required
        addBundleParents(oEnv, linesNode, oLine, headNode, bundlesAdded, lineTemplate);
      }
    }
  }

  private void addBundleParents(
      YFSContext oEnv,
      YFCElement linesNode,
      YFS_Order_Line chainedFromLine,
      YFCElement headNode,
      Map bundlesAdded,
      YFCElement lineTemplate) {
    chainedFromLine.getBundleParentLine();
    YFCElement childEle = (YFCElement) chainedFromLine.getAttribute("Y_ChainedElement");
    addParentRecursively(oEnv, chainedFromLine, headNode, bundlesAdded, linesNode, lineTemplate);
  }

  /**
   * Returns a cached key first. On a changed order, marked by changeOrder "Y" on the header, the
   * existing chained order is searched for a line chained from any sibling component, and that
   * line's bundle parent key is taken. On a new order this yields null, so the parent gets
   * created.
   */
  private String getBundleParentIfAlreadyAdded(
      YFSContext oEnv,
      YFS_Order_Line chainedFromLine,
      YFCElement headNode,
      Map bundlesAdded) {
    String key = (String) bundlesAdded.get(chainedFromLine.getBundleParentLine());
    if (key != null) {
      return key;
    }
    String parentKey = null;
    List compList = chainedFromLine.getBundleParentLine().getBundleComponentLineList();
    if (YFCCommon.equals(headNode.getAttribute("changeOrder"), "Y")) {
      YFS_Order_Header oChildOrder =
          YFSSuperOrderManager.getOrderHeader(
              oEnv,
              headNode.getAttribute("EnterpriseCode"),
              headNode.getAttribute("OrderNo"),
              headNode.getAttribute("OrderHeaderKey"),
              "NO_WAIT",
              headNode.getAttribute("DocumentType"));
      Iterator itr = compList.iterator();
      // look through the siblings until the parent is found
      while (itr.hasNext() && parentKey == null) {
        YFS_Order_Line siblingInParentOrder = (YFS_Order_Line) itr.next();
        parentKey = getParentLineUsingOtherSiblings(oEnv, oChildOrder, siblingInParentOrder);
        bundlesAdded.put(chainedFromLine.getBundleParentLine(), parentKey);
      }
    }
    return parentKey;
  }

  /**
   * Only the first chained line whose chained-from key equals the sibling's key is checked. Its
   * bundle parent key is returned, or null if it has no parent.
   */
  private String getParentLineUsingOtherSiblings(
      YFSContext oEnv,
      YFS_Order_Header childOrder,
      YFS_Order_Line siblingInParentOrder) {
    List lineList = childOrder.getOrderLineList();
    String parentKey = null;
    Iterator itr = lineList.iterator();
    while (itr.hasNext()) {
      YFS_Order_Line oChainedLine = (YFS_Order_Line) itr.next();
      if (YFCCommon.equals(
          oChainedLine.getChained_From_Order_Line_Key(),
          siblingInParentOrder.getOrder_Line_Key())) {
        YFS_Order_Line bundleParent = oChainedLine.getBundleParentLine();
        if (bundleParent != null) {
          parentKey = bundleParent.getOrder_Line_Key();
        }
        break;
      }
    }
    return parentKey;
  }

  /**
   * An existing parent only needs the component repointed. Otherwise the parent element is created
   * and cached. If that parent is itself a component, the method recurses, so a component under a
   * parent under a grandparent adds both ancestors.
   */
  private void addParentRecursively(
      YFSContext oEnv,
      YFS_Order_Line chainedFromLine,
      YFCElement headNode,
      Map bundlesAdded,
      YFCElement linesNode,
      YFCElement lineTemplate) {
    String bundleParentKeyInChainedOrder =
        getBundleParentIfAlreadyAdded(oEnv, chainedFromLine, headNode, bundlesAdded);
    if (bundleParentKeyInChainedOrder != null) {
      appendBundleParentLineElement(chainedFromLine, bundleParentKeyInChainedOrder);
      return;
    }
    YFS_Order_Line parentLine = chainedFromLine.getBundleParentLine();
    YFCElement childEle = (YFCElement) chainedFromLine.getAttribute("Y_ChainedElement");
    YFCElement eParent = createParentElement(oEnv, parentLine, childEle, lineTemplate);
    bundlesAdded.put(parentLine, eParent.getAttribute("OrderLineKey"));
    if (parentLine.isBundleComponent() && parentLine.isBundleParent()) {
      //Parent line is bundle component & also have a parent
      addParentRecursively(oEnv, parentLine, headNode, bundlesAdded, linesNode, lineTemplate);
    }
  }

  /**
   * Any existing BundleParentLine child of the component's element is replaced by one holding the
   * chained order's parent key.
   */
  private void appendBundleParentLineElement(
      YFS_Order_Line chainedFromLine,
      String bundleParentKeyInChainedOrder) {
    YFCElement eLine = (YFCElement) chainedFromLine.getAttribute("Y_ChainedElement");
    //remove existing BundleParentLineElement
    YFCElement eBundle = eLine.getChildElement("BundleParentLine");
    if (eBundle != null) {
      eLine.removeChild(eBundle);
    }
    //append new bundle parent line
    eBundle = eLine.createChild("BundleParentLine");
    eBundle.setAttribute("OrderLineKey", bundleParentKeyInChainedOrder);
  }

  /**
   * The parent gets its own new key, no schedules, Action CREATE and ordered quantity 0. It is
   * placed in the same OrderLines as the component, and the component is pointed at it. Storing
   * the element on the parent line lets a recursive call attach a grandparent to it.
   */
  private YFCElement createParentElement(
      YFSContext oEnv,
      YFS_Order_Line parentLine,
      YFCElement childEle,
      YFCElement lineTemplate) {
    YFCElement eParent = getLineXml(oEnv, childEle.getOwnerDocument(), lineTemplate, parentLine);
    YFCElement eSchedule = eParent.getChildElement("Schedules");
    if (eSchedule != null) {
      eParent.removeChild(eSchedule);
    }
    eParent.setAttribute("Action", "CREATE");
    childEle.getParentElement().appendChild(eParent);
    parentLine.setAttribute("Y_ChainedElement", eParent);
    //append bundle parent key to comp
    //remove existing BundleParentLineElement
    YFCElement eBundle = childEle.getChildElement("BundleParentLine");
    if (eBundle != null) {
      childEle.removeChild(eBundle);
    }
    //append new bundle parent line
    eBundle = childEle.createChild("BundleParentLine");
    eBundle.setAttribute("OrderLineKey", eParent.getAttribute("OrderLineKey"));
    //parent quantity is set to zero
    eParent.setAttribute("OrderedQty", 0L);
    return eParent;
  }

  /**
   * Records are grouped by line. Every record of a line whose hold type blocks this transaction is
   * dropped, and the records of other lines are kept together in one list.
   */
  private static List filterStatusByHoldType(YFSContext oEnv, String transactionId,
      YFS_Order_Header oOrder, List headerORSList) {
    Map lineKeyORSMap = YFSOrderStatusManager.formLinekeyOrdRelStatusMap(headerORSList);
    List ORSList = new ArrayList();
    for (Iterator iter = lineKeyORSMap.keySet().iterator(); iter.hasNext();) {
      String sOrderLineKey = (String) iter.next();
      YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, sOrderLineKey, 0, 0);
      boolean bCanOrderLineBeProcessed = YFSOrderHoldTypeUtils
          .canOrderLineBeProcessedForHoldType(oEnv, oLine, transactionId);
      if (!bCanOrderLineBeProcessed) {
        continue;
      }
      List orsList = (List) lineKeyORSMap.get(sOrderLineKey);
      ORSList.addAll(orsList);
    }
    return ORSList;
  }
}
