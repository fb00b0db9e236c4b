/*
 * Runs the order create, copy, change and reprice flows on YFS_Order_Header entities. The public
 * entry points check the Order input document, then load or create the header. They all end in
 * manageOrder, which reads the XML into the entity and calls processManageOrder; that runs
 * validations, quantity reductions, reservations and handleChanges. handleChanges reprices the
 * order, moves statuses and inventory, propagates changes to releases and to chained and parent
 * orders, then persists and audits; postChanges then raises events and registers workflow
 * completion. Other orders touched along the way are queued by header key in
 * ensureUpdateForHeaders and processed one at a time after the initiating order. Steps pass state
 * through named attributes on the order entity, such as TranId, CancelEventDoc and
 * SplitLineCalled, so they must run in the order processManageOrder calls them.
 */
package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.ntier.YFSIncludeInChainedOrder;
import com.pelmevel.omp.business.order.ntier.YFSIncludeInDerivedOrder;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.yfs.japi.ue.YFSValidateExternalPromotionsUE;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import com.pelmevel.omp.business.YFSOrderReleaseLineStruct;
import com.pelmevel.omp.business.order.OMPPendingOrderUtils;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.ssi.core.indexer.IndexingHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSOrderRepricingUE;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.omp.business.YFSCapacityAllocationManager_new;
import com.pelmevel.omp.business.order.approval.OMPOrderApprovalManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.business.overrides.OMPViolationCompletion;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCDateUtils;
import java.util.Collections;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.YFSPromisingServerManager;
import com.pelmevel.omp.business.order.YFSOrderLineComparator;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVInventoryEventDataManager;
import com.pelmevel.shared.inv.YFSInventoryItemComparator;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.order.YFSOrderControlFlags;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.customdbhelper.YFSOrderHeaderEventXMLHelper;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.omp.struct.OMPShortageReasonStruct;
import com.pelmevel.shared.omp.utils.OMPSharedUtils;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMShipmentLinesCanceller;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.util.YFCDataBuf;
import java.io.PrintWriter;
import java.io.StringWriter;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.omp.business.order.bom.OMPOrderBOMManager;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Validation;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.omp.business.order.YFSOrderLineComparatorGroupSequenceNumber;
import com.pelmevel.omp.business.order.YFSOrderLineRelationshipComparatorPrimaryKey;
import com.pelmevel.omp.business.order.YFSOrderProdSerAssocComparatorPrimaryKey;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;

/**
 * Every method is static and no instance state is kept. Shared state is either in the static
 * collections below or on the entities that are passed in, so this class never needs an instance.
 */
public class YFSManageOrder extends YFCObject
    implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants,
               YFCProcessTypes {

  /**
   * Logger for the class. Several phases pair beginTimer and endTimer on it inside a finally
   * block, so a timer is closed even when that phase throws.
   */
  private static YFCLogCategory cat;

  static {
    cat = YFCLogCategory.instance(com.pelmevel.omp.business.order.manage.YFSManageOrder.class);
  }

  /**
   * Header attribute names whose change alone makes defaultedAttributesHaveChanged report true.
   * That result is enough to start propagation to chained orders even when no line attribute
   * outside the ignore list changed. The list is filled once by the static initializer and is only
   * read afterwards.
   */
  static List attributesDefaultedFromHeader = new ArrayList();
  /**
   * Line attribute names that isLineChainedOrderPropagationRequired ignores. A line whose only
   * changed attributes are in this list (invoicing totals, shipped quantity, audit columns, Lockid
   * and so on) does not by itself cause changes to be pushed to chained orders.
   */
  static List colLineAttrToIgnoreForChainedOrderPropagation = new ArrayList();
  /**
   * Modification types that make repricing required without marking the order as triggered at
   * once. In isOrderRepricingReqdDueToHeader, an ADD_LINE that needs repricing only sets the
   * return value and the loop goes on. If nothing else triggers, the order's triggered flag ends
   * up false even though the method returns true.
   */
  private static Set<String> triggeredSkipModTypes;

  static {
    attributesDefaultedFromHeader.add("ShipToKey");
    attributesDefaultedFromHeader.add("MarkForKey");
    attributesDefaultedFromHeader.add("SCAC");
    attributesDefaultedFromHeader.add("CarrierServiceCode");
    attributesDefaultedFromHeader.add("CarrierAccountNo");
    attributesDefaultedFromHeader.add("FreightTerms");
    attributesDefaultedFromHeader.add("ShipToID");
    attributesDefaultedFromHeader.add("DeliveryCode");
    attributesDefaultedFromHeader.add("LevelOfService");
    colLineAttrToIgnoreForChainedOrderPropagation.add("ApptStatus");
    colLineAttrToIgnoreForChainedOrderPropagation.add("CannotCompleteAfterDate");
    colLineAttrToIgnoreForChainedOrderPropagation.add("CannotCompleteBeforeDate");
    colLineAttrToIgnoreForChainedOrderPropagation.add("CannotMeetAppt");
    colLineAttrToIgnoreForChainedOrderPropagation.add("WaitForSeqLine");
    colLineAttrToIgnoreForChainedOrderPropagation.add("SchedFailureReasonCode");
    colLineAttrToIgnoreForChainedOrderPropagation.add("InvoiceComplete");
    colLineAttrToIgnoreForChainedOrderPropagation.add("InvoicedExtendedPrice");
    colLineAttrToIgnoreForChainedOrderPropagation.add("InvoicedLineTotal");
    colLineAttrToIgnoreForChainedOrderPropagation.add("InvoicedPricingQty");
    colLineAttrToIgnoreForChainedOrderPropagation.add("InvoicedQuantity");
    colLineAttrToIgnoreForChainedOrderPropagation.add("ActualPricingQty");
    colLineAttrToIgnoreForChainedOrderPropagation.add("OtherCharges");
    colLineAttrToIgnoreForChainedOrderPropagation.add("Tax");
    colLineAttrToIgnoreForChainedOrderPropagation.add("LineTotal");
    colLineAttrToIgnoreForChainedOrderPropagation.add("ShippedQuantity");
    colLineAttrToIgnoreForChainedOrderPropagation.add("TranDiscrepancyQty");
    colLineAttrToIgnoreForChainedOrderPropagation.add("OrderedQty");
    colLineAttrToIgnoreForChainedOrderPropagation.add("OrderedPricingQty");
    colLineAttrToIgnoreForChainedOrderPropagation.add("Createprogid");
    colLineAttrToIgnoreForChainedOrderPropagation.add("Createts");
    colLineAttrToIgnoreForChainedOrderPropagation.add("Createuserid");
    colLineAttrToIgnoreForChainedOrderPropagation.add("Modifyprogid");
    colLineAttrToIgnoreForChainedOrderPropagation.add("Modifyts");
    colLineAttrToIgnoreForChainedOrderPropagation.add("Modifyuserid");
    colLineAttrToIgnoreForChainedOrderPropagation.add("Lockid");
    // The set holds a single entry, so it is created with capacity 1.
    triggeredSkipModTypes = new HashSet<String>(1);
    triggeredSkipModTypes.add("ADD_LINE");
  }

  //==================================================================================================================
  // Uses the previous order details to populate the order to be created
  //==================================================================================================================
  public static void copyOrder(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc) {
    // Checks that the root is Order and resolves any exchange-return key before the copy-from
    // identifiers are read, so an invalid input fails before the source order is loaded.
    validateInputXML(oEnv, inDoc);
    YFCElement root = inDoc.getDocumentElement();
    String sOrderHeaderKey = root.getAttribute("CopyFromOrderHeaderKey");
    String sOrderNo = root.getAttribute("CopyFromOrderNo");
    String sEnterpriseCode = root.getAttribute("CopyFromEnterpriseCode");
    String sDocumentType = root.getAttribute("CopyFromDocumentType");

    // The source order is found either by CopyFromOrderHeaderKey alone or by the full triple of
    // order number, enterprise code and document type. With no key and any part of the triple
    // missing, YFS10013 is thrown carrying all four values so the caller can see which one is
    // absent.
    if (YFCUtils.isVoid(sOrderHeaderKey)) {
      if (YFCUtils.isVoid(sOrderNo) || YFCUtils.isVoid(sEnterpriseCode) || YFCUtils.isVoid(sDocumentType)) {
        YFCException ex = new YFCException("YFS10013");
        ex.setAttribute("CopyFromOrderHeaderKey", sOrderHeaderKey);
        ex.setAttribute("CopyFromOrderNo", sOrderNo);
        ex.setAttribute("CopyFromEnterpriseCode", sEnterpriseCode);
        ex.setAttribute("CopyFromDocumentType", sDocumentType);
        throw ex;
      }
    }
    // Builds a new createOrder input document from the source order. Everything after this point
    // edits that new document, not the caller's input.
    YFCDocument inXML = YFSManageOrderCreate.getInstance().getCopyFromOrder(oEnv, root);

    YFCElement newRoot = inXML.getDocumentElement();
    // APIName copyOrder is read back by createOrder, which then marks the new entity as copied and
    // created from another order.
    newRoot.setAttribute("APIName", "copyOrder");
    newRoot.setAttribute("IsOrderCreatedFromAnotherOrder", "Y");

    // N stops createOrder from swapping this prepared document for a default template order.
    newRoot.setAttribute("ApplyDefaultTemplate", "N");
    //removing orderlines where ordered Qty is 0

    //removing the relationship element pointing to orderline with Quantity =0.
    YFCElement orderLines = newRoot.getChildElement("OrderLines");
    // Holds removed lines as "PrimeLineNo#SubLineNo" strings, for example "2#1", which are later
    // used to drop relationships that point at those lines.
    Set<String> orderLinesRemoved = new HashSet<String>();

    if (orderLines != null) {
      YFCElement orderLineElement = null;
      YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");
      // Decrementing i after a removal revisits the same index, which holds the next line when the
      // node list shrinks on removal. Without it every line that follows a removed one would be
      // skipped.
      for (int i = 0; i < orderLineList.getLength(); i++) {
        orderLineElement = (YFCElement) orderLineList.item(i);
        double dQty = orderLineElement.getDoubleAttribute("OrderedQty");
        if (YFCDoubleUtils.equals(dQty, 0)) {
          orderLines.removeChild(orderLineElement);
          i--;
          orderLinesRemoved.add(orderLineElement.getAttribute("PrimeLineNo") + "#" + orderLineElement.getAttribute("SubLineNo"));
        }
        YFSGetXMLHelper.massageXMLForCustomAttributes(orderLineElement);
      }
      // The options are searched again after the removals, so only options still under OrderLines,
      // and not those of removed zero-quantity lines, have their custom attributes massaged.
      YFCNodeList orderLineOptionList = orderLines.getElementsByTagName("OrderLineOption");
      for (int j = 0; j < orderLineOptionList.getLength(); j++) {
        YFSGetXMLHelper.massageXMLForCustomAttributes((YFCElement) orderLineOptionList.item(j));
      }
    }
    // Relationship cleanup only runs when at least one zero-quantity line was dropped. Otherwise
    // every relationship in the copy is left as it is.
    if (orderLinesRemoved.size() > 0) {
      YFCElement tmpOrdLineRelationships = newRoot.getChildElement("OrderLineRelationships");

      if (!YFCCommon.isVoid(tmpOrdLineRelationships)) {
        YFCNodeList eOrderLineRelationshipList = tmpOrdLineRelationships.getElementsByTagName("OrderLineRelationship");
        //iterate on relationship list, eliminate the relationship pointing to removed orderline
        if ((eOrderLineRelationshipList != null) && (eOrderLineRelationshipList.getLength() > 0)) {
          // A relationship is dropped when either its ParentLine or its ChildLine refers to a
          // removed line. The continue after a removal stops the child check from running on a
          // relationship that was already removed, and i-- keeps the index on the next
          // relationship.
          for (int i = 0; i < eOrderLineRelationshipList.getLength(); i++) {
            YFCElement eOrderLineRelationshipNode = (YFCElement) eOrderLineRelationshipList.item(i);
            YFCElement eParentLineElement = eOrderLineRelationshipNode.getChildElement("ParentLine");
            YFCElement eChildLineElement = eOrderLineRelationshipNode.getChildElement("ChildLine");
            StringBuffer tmpLine = null;

            if (!YFCCommon.isVoid(eParentLineElement)) {
              tmpLine = new StringBuffer(eParentLineElement.getAttribute("PrimeLineNo").concat("#")
                  .concat(eParentLineElement.getAttribute("SubLineNo")));
              if (OrderLineMatches(orderLinesRemoved, tmpLine.toString())) {
                tmpOrdLineRelationships.removeChild(eOrderLineRelationshipNode);
                i--;
                continue;
              }
            }
            if (!YFCCommon.isVoid(eChildLineElement)) {
              tmpLine = new StringBuffer(eChildLineElement.getAttribute("PrimeLineNo").concat("#")
                  .concat(eChildLineElement.getAttribute("SubLineNo")));
              if (OrderLineMatches(orderLinesRemoved, tmpLine.toString())) {
                tmpOrdLineRelationships.removeChild(eOrderLineRelationshipNode);
                i--;
                continue;
              }
            }
          }
        }
      }
    }

    // massage custom attributes on the order element
    YFSGetXMLHelper.massageXMLForCustomAttributes(newRoot);
    // Tax references on the new order root are adjusted before the document is handed to
    // createOrder.
    YFSChargeUtils.massageXMLForOrderTaxReferences(newRoot);

    if (cat.isDebugEnabled()) {
      cat.debug("**Dana: " + newRoot);
    }
    // copyOrder returns nothing; the created order's output XML is written into outDoc by
    // createOrder.
    createOrder(oEnv, inXML, outDoc);
  }

  //# This is to match tmpLine with all elements in orderLinesRemoved
  private static boolean OrderLineMatches(Set<String> orderLinesRemoved, String tmpLine) {
    // Linear scan that gives the same answer as orderLinesRemoved.contains(tmpLine), because
    // String equality is used on both sides.
    for (Iterator<String> itr = orderLinesRemoved.iterator(); itr.hasNext();) {
      if (itr.next().equals(tmpLine))
        return true;
    }
    return false;

  }

  /**
   * For a new quote tied to an opportunity, refuses creation if any order under the same
   * OPPORTUNITY_KEY has a line status that compares at or above "1600" and does not start with
   * "9000". For example, a line at "3700" throws OMP90_0011 with that order's key, while "1500" or
   * "9000" lets creation go on. Orders without an opportunity key return at once.
   */
  private static void validateAlternateQuoteStatus(YFSContext oEnv, YFS_Order_Header oOrder) {
    String opportunityKey = oOrder.getOpportunity_Key();
    if (YFCObject.isVoid(opportunityKey)) {
      return;
    }
    List<YFS_Order_Header> oHdrlst = null;
    PLTQueryBuilder queryBuilder = new PLTQueryBuilder(YFS_Order_HeaderDBHome.getInstance());
    queryBuilder.appendString("OPPORTUNITY_KEY", "=", opportunityKey);
    // Integer.MAX_VALUE lets the query return every order that shares the opportunity key, with no
    // row cap.
    oHdrlst = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv, queryBuilder, Integer.MAX_VALUE);
    YFS_Order_Header oAlternateOrder;

    for (Iterator<YFS_Order_Header> i = oHdrlst.iterator(); i.hasNext();) {
      oAlternateOrder = (YFS_Order_Header) i.next();
      List oLinelst = (List) oAlternateOrder.getOrderLineList();
      YFS_Order_Line oOrderLine;
      for (Iterator<YFS_Order_Line> j = oLinelst.iterator(); j.hasNext();) {
        oOrderLine = j.next();
        YCPStatusBase oStatusBase;
        for (Iterator<YCPStatusBase> oIter = oOrderLine.getStatusCollection().iterator(); oIter.hasNext();) {
          oStatusBase = (YCPStatusBase) oIter.next();
          String status = oStatusBase.getStatus();
          if ((!YFCObject.isVoid(status)) && (YFCCommon.compareStrings(status, "1600") >= 0)
              && (!status.startsWith("9000"))) {
            YFCException ex = new YFCException("OMP90_0011");
            ex.setAttribute("OrderHeaderKey", oAlternateOrder.getOrder_Header_Key());
            throw ex;
          }
        }
      }
    }
  }

  //==================================================================================================================
  // main API to create an order
  //==================================================================================================================
  public static YFS_Order_Header createOrder(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc) {
    // Main create path: the input is checked, run through derived and chained order inclusion,
    // optionally replaced by a default template order, given a header key, extended by
    // beforeCreateOrder and then passed to manageOrder with Action CREATE.
    if (cat.isDebugEnabled()) {
      cat.debug("Inside createOrder:" + inDoc.getString());
    }
    validateInputXML(oEnv, inDoc);

    YFCDocument actualInDoc = inDoc;

    YFCElement root = inDoc.getDocumentElement();

    //check for attribute in input doc
    //if attribute is 'Y' then donot call this method
    if (!YFCUtils.equals("Y", root.getAttribute("SuppressDerivedFromOrderUpdate"))) {
      YFSIncludeInDerivedOrder obj = new YFSIncludeInDerivedOrder();
      obj.includeInDerivedOrder(oEnv, inDoc.getDocumentElement());
    }
    if (!YFCUtils.equals("Y", root.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE"))) {
      YFSIncludeInChainedOrder obj = new YFSIncludeInChainedOrder();
      obj.includeInChainedOrder(oEnv, inDoc.getDocumentElement());
    }

    // The default template may replace the working document, but root still refers to the caller's
    // input, so the APIName and OrderHeaderKey checks below read the original values.
    if ("Y".equalsIgnoreCase(root.getAttribute("ApplyDefaultTemplate"))) {
      YFCDocument inXML = null;
      inXML = YFSManageOrderCreate.getInstance().getDefaultTemplateOrder(oEnv, root);
      //Check for NULL, null can be returned from default template order API
      if (inXML != null) {
        actualInDoc = inXML;
      }
    }
    YFS_Order_Header oOrder = YFS_Order_Header.newInstance(oEnv);
    if (YFCCommon.equals(root.getAttribute("APIName"), "copyOrder")) {
      oOrder.setAttribute("IsCopiedOrder", "Y");
      oOrder.setAttribute("IsOrderCreatedFromAnotherOrder", "Y");
    }
    // A caller-supplied OrderHeaderKey is kept; otherwise a unique key is generated for the order
    // header table. The new entity is then registered in the OMP transaction cache under its table
    // code and key.
    String sKey = "";
    if (!YFCCommon.isVoid(root.getAttribute("OrderHeaderKey"))) {
      sKey = root.getAttribute("OrderHeaderKey");
    }
    else {
      sKey = YFS_Order_HeaderDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Header.getTableCode());
    }
    oOrder.setOrder_Header_Key(sKey);
    ((OMPTransactionCache) oEnv.getTransactionCache("OMP")).addObjectToCache(YFS_Order_Header
        .getTableCode(), sKey, oOrder);
    // beforeCreateOrder may return a different document; its root, not the caller's input, is what
    // manageOrder reads.
    YFCDocument extDoc = YFSManageOrderCreate.getInstance().beforeCreateOrder(oEnv, actualInDoc);
    YFCElement newRoot = extDoc.getDocumentElement();

    // An APIName already set (for example copyOrder) is kept, so output template selection later
    // follows the real caller.
    if (YFCUtils.isVoid(newRoot.getAttribute("APIName"))) {
      newRoot.setAttribute("APIName", "createOrder");
    }

    // Action is forced to CREATE whatever the caller passed; readObject, manageOrder and
    // processAddQuantity all branch on this value.
    newRoot.setAttribute("Action", "CREATE");
    return manageOrder(oEnv, extDoc.getDocumentElement(), oOrder, outDoc);
  }

  //==================================================================================================================
  // main API to change an order
  //==================================================================================================================
  public static YFS_Order_Header changeOrder(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc) {
    // Main change path: the input is checked, creation requests are rejected, the stored order is
    // loaded, and the work is handed either to the shard extension point (external orders) or to
    // internal_changeOrder.
    if (cat.isDebugEnabled()) {
      cat.debug("Inside changeOrder:" + inDoc.getString());
    }
    validateInputXML(oEnv, inDoc);

    YFCElement root = inDoc.getDocumentElement();
    // Action CREATE is refused with YFS10423 because creation must go through createOrder; the
    // exception carries the identifiers so the caller can see which order was meant.
    if (YFCUtils.equals(root.getAttribute("Action"), YFSManageOrderUtils.YFS_ACTION_CREATE)) {
      YFCException ex = new YFCException("YFS10423");
      ex.setAttribute("OrderAction", root.getAttribute("Action"));
      ex.setAttribute("OrderHeaderKey", root.getAttribute("OrderHeaderKey"));
      ex.setAttribute("OrderNo", root.getAttribute("OrderNo"));
      ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
      throw ex;
    }

    // With Action not CREATE, readObject loads the existing order by key or by enterprise, number
    // and document type.
    YFS_Order_Header oOrder = readObject(oEnv, root);

    // Delegate external orders to the order shard extension point
    if (oOrder.isExternalOrder()) {
      return OMPFactory.getInstance().getOrderShardExtensionPoint().changeOrder(oEnv, inDoc, outDoc, oOrder);
    }
    else {
      return internal_changeOrder(oEnv, inDoc, outDoc, oOrder);
    }
  }

  // Internal code for changeOrder processing.
  public static YFS_Order_Header internal_changeOrder(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc,
      YFS_Order_Header oOrder) {
    // Turns on tracking of potentially modified lines, which manageOrder then widens to related
    // lines and uses to prefetch items and limit bundle processing.
    oOrder.trackPotentiallyModifiedLines(true);
    YFCElement root = inDoc.getDocumentElement();
    //check for attribute in input doc
    //if attribute is 'Y' then donot call this method

    if (!YFCUtils.equals("Y", root.getAttribute("SuppressDerivedFromOrderUpdate"))) {
      // The stored order's DocumentType overwrites whatever the input held, so derived-order
      // inclusion works with the real type; changeOrder=Y tells it this is a change, not a create.
      if (oOrder != null) {
        root.setAttribute("DocumentType", oOrder.getDocument_Type());
      }
      root.setAttribute("changeOrder", "Y");
      YFSIncludeInDerivedOrder obj = new YFSIncludeInDerivedOrder();
      obj.includeInDerivedOrder(oEnv, root);
    }
    if (!YFCUtils.equals("Y", root.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE"))) {
      YFSIncludeInChainedOrder obj = new YFSIncludeInChainedOrder();
      obj.includeInChainedOrder(oEnv, inDoc.getDocumentElement());
    }
    // When the order has pending changes, the root returned here belongs to the aggregate XML, not
    // the caller's document.
    root = managePendingChanges(oEnv, inDoc, root, oOrder);

    // beforeChangeOrder may extend the input; the extended document is cached as the order's
    // aggregate XML.
    YFCDocument extDoc = YFSManageOrderCreate.getInstance().beforeChangeOrder(oEnv, root.getOwnerDocument(), oOrder);
    YFCElement newroot = extDoc.getDocumentElement();

    // cache this extended input xml
    oOrder.setAggregateXML(extDoc);

    // The order is read again through the extended root, so the entity used from here on matches
    // the document being processed.
    oOrder = readObject(oEnv, newroot);
    oOrder.setAttribute("SelectMethod", newroot.getAttribute("SelectMethod"));
    if (YFCUtils.isVoid(newroot.getAttribute("APIName"))) {
      newroot.setAttribute("APIName", "changeOrder");
    }

    // determine the DoRepricing attribute
    String sModificationReasonCode = newroot.getAttribute("ModificationReasonCode");

    YFS_Common_Code oCommonCode =
        YFSRuleManager.getCommonCode(oEnv, "MODIFICATION_REASON", sModificationReasonCode, oOrder.getDocument_Type(),
            oOrder.getEnterprise_Key());
    YFS_Common_Code_Attribute oAttr = null;
    if (oCommonCode != null) {
      oAttr = oCommonCode.getCommonCodeAttribute("DoRepricing");
    }
    String sValue = "N";
    if (null != oAttr) {
      sValue = oAttr.getValue();
    }
    oOrder.setAttribute("DoRepricing", sValue);
    return manageOrder(oEnv, newroot, oOrder, outDoc);
  }

  /**
   * Decides whether this change is recorded as a pending change and, if so, switches processing to
   * the aggregate XML. Returns the root to continue with, which is either the caller's root or the
   * aggregate XML root.
   */
  private static YFCElement managePendingChanges(YFSContext oEnv, YFCDocument inDoc, YFCElement root,
      YFS_Order_Header oOrder) {

    YFCElement ePendingChanges = root.getChildElement("PendingChanges");

    // An explicit PendingChanges element wins. RecordPendingChanges and ResetPendingChanges are
    // applied only when present, while IgnorePendingChanges falls back to N when absent.
    if (ePendingChanges != null) {
      if (ePendingChanges.hasAttribute("RecordPendingChanges")) {
        oOrder.setRecord_Pending_Change(ePendingChanges.getAttribute("RecordPendingChanges"));
      }
      if (ePendingChanges.hasAttribute("IgnorePendingChanges")) {
        oOrder.setIgnore_Pending_Changse(ePendingChanges.getAttribute("IgnorePendingChanges"));
      }
      else {
        oOrder.setIgnore_Pending_Changse("N");
      }
      if (ePendingChanges.hasAttribute("ResetPendingChanges")) {
        oOrder.setReset_Pending_Change(ePendingChanges.getAttribute("ResetPendingChanges"));
      }
    }

    else if (oOrder.hasPendingChanges()) {
      oOrder.setRecord_Pending_Change("Y");
      oOrder.setIgnore_Pending_Changse("N");
    }

    // In pending mode the caller's document is kept as the change XML, and the aggregate XML, with
    // the stored pending changes merged in, becomes the input that the rest of the change runs on.
    if (oOrder.isPendingChangeOnOrder()) {
      // override original changeOrder with pending changes added
      oOrder.setChangeXML(inDoc);

      inDoc = oOrder.getAggregateXML();
      root = inDoc.getDocumentElement();

      // Build the OldOrder XML when the changeOrder template asks for it.
      YFCElement eTemplate = YFSOrderDetail_New.getTemplateDocumentRootNode(oEnv, null, "changeOrder", oOrder);

      // OldOrder XML is built only when the changeOrder output template contains an OldOrder
      // element; it records the order as it was before this change.
      if ((eTemplate != null) && (eTemplate.getChildElement("OldOrder") != null)) {
        YFCDocument eOldOrder = YFCDocument.createDocument();
        YFCElement e =
            YFSOrderDetail_New.getOrderDetailElement(oEnv, oOrder, eTemplate.getChildElement("OldOrder"),
                eOldOrder, "OldOrder");
        eOldOrder.appendChild(e);

        oOrder.setOldOrderXML(eOldOrder);
      }
      // If pending changes require a hold, hold the order

      if (!YFCCommon.isVoid(YFSOrderHoldTypeUtils.getHoldTypeForPendingChanges(oEnv, oOrder))
          && !"Y".equalsIgnoreCase(oOrder.getHold_Flag())) {
        oOrder.setHold_Flag("Y");
        oOrder.setHold_Reason_Code("SYSTEM");
        oOrder.update();
      }
    }
    return root;
  }

  /**
   * Rejects a null document or a missing root with YFS10198, and a root not named Order with
   * YFS10013. It then fills in the exchange-return key before the purpose check, because that
   * check reads the key this step may set.
   */
  private static void validateInputXML(YFSContext oEnv, YFCDocument inDoc) {
    if (inDoc == null) {
      throw new YFCException("YFS10198");
    }
    YFCElement root = inDoc.getDocumentElement();
    if (root == null) {
      throw new YFCException("YFS10198");
    }
    if (!YFCUtils.equals(root.getNodeName(), "Order")) {
      YFCException ex = new YFCException("YFS10013");
      ex.setAttribute("Expected Root YFCNode ", "Order");
      ex.setAttribute("Actually received YFCNode ", root.getNodeName());
      throw ex;
    }

    readReturnOrderForExchangeXML(oEnv, root);

    validateInputXMLForPurpose(root);
  }

  /*
   * This method is to populate the ReturnOrderHeaderKeyForExchange attribute from the input xml
   * with exchange ReturnOrder details provided in the input xml with the element
   * ReturnOrderForExchange child.
   */
  private static void readReturnOrderForExchangeXML(YFSContext oEnv, YFCElement element) {

    // An explicit ReturnOrderHeaderKeyForExchange is kept, and the ReturnOrderForExchange child is
    // ignored in that case.
    if (!YFCCommon.isVoid(element.getAttribute("ReturnOrderHeaderKeyForExchange"))) {
      return;
    }

    YFCElement returnOrderInputElem = element.getChildElement("ReturnOrderForExchange");
    if (!YFCCommon.isVoid(returnOrderInputElem)) {
      YFS_Order_Header oObj;
      String OHKey = returnOrderInputElem.getAttribute("OrderHeaderKey");
      String entCode = returnOrderInputElem.getAttribute("EnterpriseCode");
      String docType = returnOrderInputElem.getAttribute("DocumentType");
      String ordNo = returnOrderInputElem.getAttribute("OrderNo");
      // The return order is looked up by key or by enterprise, number and document type. If none
      // is found the attribute stays unset, and validateInputXMLForPurpose then decides whether
      // that is an error.
      oObj = OMPFactory.getInstance().getOrderHeader(oEnv, OHKey, entCode, ordNo, docType, null);
      if (oObj != null) {
        element.setAttribute("ReturnOrderHeaderKeyForExchange", oObj.getOrder_Header_Key());
      }
    }
    return;

  }



	private static void validateInputXMLForPurpose(YFCElement root)
	{
		// Runs only when OrderPurpose or the exchange return key is present. OrderPurpose REFUND
		// passes. Otherwise ExchangeType, OrderPurpose and the return key are all required
		// (YFS10364), and the purpose must be EXCHANGE (YFS10013). For example, a return key with
		// no OrderPurpose throws YFS10364, and OrderPurpose="REPAIR" with all three present throws
		// YFS10013.
		if(!YFCCommon.isVoid(root.getAttribute("OrderPurpose")) || !YFCCommon.isVoid(root.getAttribute("ReturnOrderHeaderKeyForExchange")))
		{
			if(root.hasAttribute("OrderPurpose")
					&& YFCCommon.equals(root.getAttribute("OrderPurpose"), "REFUND"))
			{
				//doNothing
			}
			else if((YFCCommon.isVoid(root.getAttribute("ExchangeType"))
				|| YFCCommon.isVoid(root.getAttribute("OrderPurpose"))
				|| YFCCommon.isVoid(root.getAttribute("ReturnOrderHeaderKeyForExchange"))))
			{
				YFCException e = new YFCException("YFS10364");
				e.setAttribute("ExchangeType", root.getAttribute("ExchangeType"));
				e.setAttribute("OrderPurpose", root.getAttribute("OrderPurpose"));
				e.setAttribute("ReturnOrderHeaderKeyForExchange", root.getAttribute("ReturnOrderHeaderKeyForExchange"));
				throw e;
			}
			else if ((!YFCCommon.isVoid(root.getAttribute("OrderPurpose"))
					&& !YFCCommon.equals(root.getAttribute("OrderPurpose"), "EXCHANGE")))
			{
				YFCException e = new YFCException("YFS10013");
				e.setAttribute("ExchangeType", root.getAttribute("ExchangeType"));
				e.setAttribute("OrderPurpose", root.getAttribute("OrderPurpose"));
				e.setAttribute("ReturnOrderHeaderKeyForExchange", root.getAttribute("ReturnOrderHeaderKeyForExchange"));
				throw e;
			}
		}
	}

	/**
	 * Action CREATE yields a fresh entity with a newly generated key, registered in the OMP
	 * transaction cache. Any other action loads the existing header through YFSSuperOrderManager
	 * with the input's identifiers.
	 */
	public static YFS_Order_Header readObject(YFSContext oEnv,
			YFCElement root) {
		YFS_Order_Header oOrder = null;
		String sAction = root.getAttribute(
				"Action");
		if (YFCUtils
				.equals(
						sAction,
						YFSManageOrderUtils.YFS_ACTION_CREATE)) {
			oOrder = YFS_Order_Header.newInstance(oEnv);
			String sKey = YFS_Order_HeaderDBHome.getInstance()
					.getUniqueKey(
							oEnv,
							YFS_Order_Header.getTableCode());
			oOrder.setOrder_Header_Key(sKey);
			((OMPTransactionCache)oEnv.getTransactionCache("OMP")).addObjectToCache(
					YFS_Order_Header.getTableCode(), sKey, oOrder);
		} else {
			String selectMethod = root
					.getAttribute("SelectMethod");
			// With no SelectMethod attribute, the order is loaded with NO_WAIT.
			if (selectMethod == null) {
				selectMethod = "NO_WAIT";
			}
			oOrder = YFSSuperOrderManager.getOrderHeader(
					oEnv,
					root.getAttribute("EnterpriseCode"),
					root.getAttribute("OrderNo"),
					root.getAttribute("OrderHeaderKey"),
					selectMethod, root.getAttribute("DocumentType"));
		}
		return oOrder;
	}

	/**
	 * Common core of create and change. It cleans the input, reads it into the entity, widens the
	 * set of tracked lines, assigns an order number, runs processManageOrder between the
	 * validation setup and reset calls, handles pre-created invoices and builds the output XML. On
	 * a YFCException it raises ON_FAILURE and rethrows.
	 */
	public static YFS_Order_Header manageOrder(YFSContext oEnv,
			YFCElement root, YFS_Order_Header oOrder,YFCDocument outDoc) {
		if(cat.isDebugEnabled()){cat.debug("inside manageorder Hold type size:"+oOrder.getOrderHoldTypeList().size());}
		cat.beginTimer("manageOrder");
		// Blank identifiers are removed and create-time defaults applied before readXML, so the
		// entity does not pick up empty keys.
		fixXMLFields(oEnv, root, oOrder);
		oOrder.setTransactionId(root
				.getAttribute("TransactionId"));

		// For existing orders under the ASSIGN_GROUP_SEQUENCE_NUMBER rule, the current
		// child-to-parent line keys are recorded before readXML applies the input.
		// populateGroupSequenceNum later compares them with the new parents.
		if(!oOrder.isNewRecord()){
			String sRuleValue = oOrder.getOrderRule(oEnv, "ASSIGN_GROUP_SEQUENCE_NUMBER");
			if("Y".equalsIgnoreCase(sRuleValue)){
				prepareParentLineKeysForOrderLines(oEnv,oOrder);
			}
		}
		cat.beginTimer("readXML");
		// readXML returns the header as it was before the input was applied; that snapshot is used
		// below to find special service references the input dropped.
		YFS_Order_Header oOldOrderHeader = oOrder.readXML(root);
		if(oOrder.isTrackingPotentiallyModifiedLines())
		{
			cat.beginTimer("recursivelyAddPotentiallyRelatedLines");
			// The tracked lines are copied first because the recursion adds new lines to the same
			// collection while this loop runs.
			Collection<YFS_Order_Line> colLines = new ArrayList<YFS_Order_Line>(oOrder.getPotentiallyModifiedLines());
			for(YFS_Order_Line oLine : colLines)
			{
				recursivelyAddPotentiallyRelatedLines(oOrder, oLine);
			}

			if(cat.isDebugEnabled())
			{
				cat.debug("Number of potential lines %s vs number of total lines %s", oOrder.getPotentiallyModifiedLines().size(), oOrder.getOrderLineList().size());
				cat.debug("Potential Lines: " + oOrder.getPotentiallyModifiedLines());
				cat.debug("All Lines: " + oOrder.getOrderLineList());
			}
			cat.endTimer("recursivelyAddPotentiallyRelatedLines");
			// Items are prefetched only for the tracked lines, after the set has been widened to
			// every related line.
			YFSManageOrderUtils.prefetchItemsForLines(oOrder, oOrder.getPotentiallyModifiedLines());
		}

		// Special service references that existed before but are missing after readXML are given
		// Action REMOVE and re-attached to the order, so the later update acts on them instead of
		// losing them silently.
		if (oOldOrderHeader
				.isSpecial_Service_RefListLoaded()) {
			Iterator oIter = oOldOrderHeader
					.getSpecial_Service_RefList()
					.iterator();
			while (oIter.hasNext()) {
				YFS_Special_Service_Ref oSpecialServiceRef = (YFS_Special_Service_Ref) oIter
						.next();
				if (!oOrder.getSpecial_Service_RefList()
						.contains(oSpecialServiceRef)) {
					oSpecialServiceRef
							.setAttribute(
									"Action",
									"REMOVE");
					oSpecialServiceRef
							.setOrder_Header(oOrder);
					oOrder.addSpecial_Service_Ref(oSpecialServiceRef);
				}
			}
		}
		cat.endTimer("readXML");
		// The order number is assigned after readXML, so number generation sees the attributes
		// that were just read.
		YFSManageOrderCreate.getInstance().setOrderNo(oEnv,
				oOrder);
		cat.debug("before calling processmanage Hold type size:%s",oOrder.getOrderHoldTypeList().size());
		try {
			// Order-validation state is prepared from the input before processing and reset right
			// after it; an exception skips the reset and goes to the catch block.
			YFSSuperOrderManager.readXMLforOrderValdiation(oEnv, root,
					oOrder);
			YFS_Order_Audit oOrderAudit = processManageOrder(
					oEnv, oOrder);
			YFSSuperOrderManager.resetforOrderValidation(oEnv, root,
					oOrder);
			// Pre-created invoices are handled only when the order is being created or a line was
			// added in this call.
			if (YFCUtils.equals(root
					.getAttribute("Action"),
					YFSManageOrderUtils.YFS_ACTION_CREATE)
					|| oOrder.getIsAnyLineAdded()) {
				cat.debug("Before handlePrecreatedInvoices.....");
				OMPFactory.getInstance().getInvoiceManager()
						.handlePrecreatedInvoices(oEnv, oOrder);
			}
			// The output template follows the input's APIName, or else createOrder for CREATE and
			// changeOrder otherwise.
			String sAPIName = getAPINameToUse(oEnv, oOrder, root);
			getOutputXML(
					oEnv,
					oOrder,
					oOrderAudit,
					root.getChildElement("Template"),
					sAPIName,
					outDoc);
			return oOrder;
		} catch (YFCException ex) {
			ex.printStackTrace();
			try {
				raiseOnFailureEvent(oEnv, oOrder, root, ex);
			} catch (Exception e) {
				cat.error(e);
				if(cat.isVerboseEnabled())
				{
					cat.verbose("Exception raising createOrder ON_FAILURE event", e);
				}
			}
			throw ex;
		}
		finally{
			cat.endTimer("manageOrder");
		}
	}

	/**
	 * Widens the tracked set from one line to every line linked to it in either direction. Upward
	 * and sideways links are bundle parent, reship parent, split source, associated product or
	 * service lines and the dependency parent. Downward and peer links, found by scanning all
	 * lines, are same work order, split children, reship children, bundle components and
	 * dependents. Recursion continues only for lines newly added to the set, so cycles end.
	 * Example: a change to component B adds bundle parent A, and A's scan then adds component C.
	 */
	private static void recursivelyAddPotentiallyRelatedLines(YFS_Order_Header oOrder, YFS_Order_Line oLine)
	{
		// oLine may be null when a key lookup above found no matching line; such entries are
		// skipped here.
		if(oLine != null)
		{
			cat.beginTimer("AddPotentiallyRelatedLinesForSingleLine");
			if(cat.isDebugEnabled())
				cat.debug("Analyzing Order Line: " + oLine);
			Collection<YFS_Order_Line> listLinesToAdd = new ArrayList<YFS_Order_Line>();
			//Add Bundle Parent
			if(!YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key()))
			{
				if(cat.isDebugEnabled())
					cat.debug("Line has a bundle parent: %s", oLine.getBundle_Parent_Order_Line_Key());
				listLinesToAdd.add(oLine.getBundleParentLine());
			}
			//Add Reship Parent
			if(!YFCCommon.isVoid(oLine.getReship_Parent_Line_Key()))
			{
				if(cat.isDebugEnabled())
					cat.debug("Line has reship parent: %s", oLine.getReship_Parent_Line_Key());
				listLinesToAdd.add(oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), oLine.getReship_Parent_Line_Key(), 0L, 0L));
			}
			//Add Split Parent
			if(!YFCCommon.isVoid(oLine.getSplit_From_Line_Key()) || (oLine.getSplit_From_Prime_Line_No()  > 0))
			{
				if(cat.isDebugEnabled())
					cat.debug("Line has been split from: Key=%s (PrimeLineNo=%s,SubLineNo=%s)", 
						oLine.getSplit_From_Line_Key(), oLine.getSplit_From_Prime_Line_No(), oLine.getSplit_From_Sub_Line_No());
				listLinesToAdd.add(oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), oLine.getSplit_From_Line_Key(), oLine.getSplit_From_Prime_Line_No(), oLine.getSplit_From_Sub_Line_No()));
			}
			//Add Service(s) associated to the Line
			for(YFS_Order_Prod_Ser_Assoc oAssoc : oOrder.getProductServiceAssocList())
			{
				//For product line add associated services
				if(YFCCommon.equals(oLine.getOrder_Line_Key(), oAssoc.getProduct_Line_Key()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is associated to service line: %s", oAssoc.getService_Line_Key());
					listLinesToAdd.add(oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), oAssoc.getService_Line_Key(), 0L, 0L));
				}
				//For services associated to this line, add the parent product line
				else if(YFCCommon.equals(oLine.getOrder_Line_Key(), oAssoc.getService_Line_Key()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is associated to product line: %s", oAssoc.getProduct_Line_Key());
					listLinesToAdd.add(oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), oAssoc.getProduct_Line_Key(), 0L, 0L));
				}
			}
			//Add dependency parent
			if(oLine.isDependent())
			{
				if(cat.isDebugEnabled())
					cat.debug("Line is dependent on line: Key=%s (PrimeLineNo=%s,SubLineNo=%s",
						oLine.getDependent_On_Line_Key(), oLine.getDependent_On_Prime_Line_No(), oLine.getDependent_On_Sub_Line_No());
				listLinesToAdd.add(oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), oLine.getDependent_On_Line_Key(), oLine.getDependent_On_Prime_Line_No(), oLine.getDependent_On_Sub_Line_No()));
			}

			for(YFS_Order_Line oOtherLine : oOrder.getOrderLineList())
			{
				//Add any line that has the same work order
				if(!YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())
					&& YFCCommon.equals(oLine.getCurrent_Work_Order_Key(), oOtherLine.getCurrent_Work_Order_Key()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Belongs to a work order which also contains line: " + oOtherLine);
					listLinesToAdd.add(oOtherLine);
				}

				//Add any line split from this line
				if(YFCCommon.equals(oOtherLine.getSplit_From_Line_Key(), oLine.getOrder_Line_Key()) 
					|| (oLine.getPrime_Line_No() > 0 && oOtherLine.getSplit_From_Prime_Line_No() == oLine.getPrime_Line_No()
							&& oOtherLine.getSplit_From_Sub_Line_No() == oLine.getSplit_From_Sub_Line_No()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is split from: " + oOtherLine);
					listLinesToAdd.add(oOtherLine);
				}
				//Add any line that has this line as its reship parent line
				if(YFCCommon.equals(oOtherLine.getReship_Parent_Line_Key(), oLine.getOrder_Line_Key()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is reshipped from: " + oOtherLine);
					listLinesToAdd.add(oOtherLine);
				}
				//for bundle lines add all the components
				if(YFCCommon.equals(oOtherLine.getBundle_Parent_Order_Line_Key(), oLine.getOrder_Line_Key()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is component of bundle parent line: " + oOtherLine);
					listLinesToAdd.add(oOtherLine);
				}
				//Add any line dependent on this line
				if(YFCCommon.equals(oOtherLine.getDependent_On_Line_Key(), oLine.getOrder_Line_Key())
					|| (oLine.getPrime_Line_No() > 0 && oOtherLine.getDependent_On_Prime_Line_No() == oLine.getPrime_Line_No()
							&& oOtherLine.getDependent_On_Sub_Line_No() == oLine.getSplit_From_Sub_Line_No()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is dependent parent of line: " + oOtherLine);
					listLinesToAdd.add(oOtherLine);
				}
			}
			cat.endTimer("AddPotentiallyRelatedLinesForSingleLine");
			// addPotentiallyModifiedLine returns true only for a line not yet tracked; that return
			// value is what stops the recursion from visiting a line twice.
			for(YFS_Order_Line oOtherLine : listLinesToAdd)
			{
				//If the line was added, recursively perform analysis to find other related lines
				if(oOrder.addPotentiallyModifiedLine(oOtherLine))
				{
					recursivelyAddPotentiallyRelatedLines(oOrder, oOtherLine);
				}
			}
		}
	}
	/**
	 * Builds a child key to parent key map using getParentLine's priority order and stores it on
	 * the order as ParentOrderLineKeyMap. The map is stored only when at least one line has a
	 * parent, so hasParentChanged can treat a missing map as "no previous parents known".
	 */
	private static void  prepareParentLineKeysForOrderLines(YFSContext oEnv,YFS_Order_Header oOrder) {
		List<YFS_Order_Line> orderLines = oOrder.getOrderLineList();
		Map<String,String> oMap = new HashMap<String,String>();
		Iterator<YFS_Order_Line> iter = orderLines.iterator();
		while(iter.hasNext()){
			YFS_Order_Line oLine = iter.next();
			YFS_Order_Line parentLine = getParentLine(oEnv,oOrder,oLine);
			if(!YFCCommon.isVoid(parentLine)){
				oMap.put(oLine.getOrder_Line_Key(), parentLine.getOrder_Line_Key());
			}
		}
		if(oMap.size()>0){
			oOrder.setAttribute("ParentOrderLineKeyMap", oMap);
		}
	}
	/**
	 * Stand-alone reprice API. A minimal input holding only identifiers, APIName and Template is
	 * built, so other input attributes are ignored. ForceReprice and
	 * ApplyOnlyItemLevelPricingRules are read from the original input, and Action REPRICE is set,
	 * which makes isOrderRepricingReqdDueToHeader return true.
	 */
	public static YFS_Order_Header repriceOrder(YFSContext oEnv,
			YFCDocument inDoc, YFCDocument outDoc)
	{
		cat.beginTimer("repriceOrder");
		try
		{
			if(cat.isDebugEnabled())cat.debug("Inside repriceOrder:" + inDoc.getString());
			validateInputXML(oEnv, inDoc);
			boolean bForceReprice = inDoc.getDocumentElement().getBooleanAttribute("ForceReprice", false);
			YFCElement root = fixXMLFieldsRepricing(inDoc.getDocumentElement());
			YFS_Order_Header oOrderHeader = readObject(oEnv, root);
			oOrderHeader.setAction(root
					.getAttribute("Action"));
			oOrderHeader.setApplyOnlyItemLevelPricingRules(inDoc.getDocumentElement().getAttribute("ApplyOnlyItemLevelPricingRules"));
			return repriceOrder(oEnv, outDoc, root, oOrderHeader, bForceReprice, true);
		}
		finally
		{
			cat.endTimer("repriceOrder");
		}
	}

	/**
	 * Reprices the order and updates it.
	 */
	@Deprecated
	public static YFS_Order_Header repriceOrder(YFSContext oEnv,
		YFCDocument outDoc, YFCElement root, YFS_Order_Header oOrderHeader, boolean bForceReprice)
	{
		// Same as the full overload with the order always updated, audited and ON_SUCCESS raised.
		return repriceOrder(oEnv, outDoc, root, oOrderHeader, bForceReprice, true);
	}
	
	
	/**
	 * Prices the order through the repricing user exit if one returns a document, or else through
	 * the pricing engine when that is required. After pricing it runs the repricing actions and
	 * payment handling, and, when bUpdateOrder is true, persists and audits the order. Output XML
	 * is built whenever outDoc and root are given, even if pricing did not run.
	 */
	public static YFS_Order_Header repriceOrder(YFSContext oEnv,
			YFCDocument outDoc, YFCElement root, YFS_Order_Header oOrderHeader, boolean bForceReprice, boolean bUpdateOrder)
	{
		cat.beginTimer("repriceOrder");
		try
		{
			try {
				// Payment capture validations are turned off for the whole reprice.
				oOrderHeader.setDoPaymentCaptureValidations(false);
				boolean bPricingCalled = false;
				// Passing null makes callOrderRepricingUE look the exit up itself. A non-null
				// result means the exit priced the order, and the pricing engine is not called.
				YFCDocument tempDoc = callOrderRepricingUE(oEnv, null, oOrderHeader);
				if (tempDoc != null) {
					processOrderRepricingUEDoc(oEnv, oOrderHeader, tempDoc);
					bPricingCalled = true;
				}else if(OMPPricingUtil.isPriceCalculationRequired(oEnv,
						oOrderHeader, null) && !OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv) &&
					(bForceReprice || shouldOrderBeRepricedIntelligently(oEnv, oOrderHeader)))
				{
					if (oOrderHeader.validateExternalCoupon()) {
						YFSValidateExternalPromotionsUE validateExtPromoUE= (YFSValidateExternalPromotionsUE)oEnv.getUserExit("omp.ue.validateExternalPromotions.class");
						tempDoc =callValidateExternalCouponUE(oEnv, validateExtPromoUE, oOrderHeader);
						processValidateExternalPromotionsUEDoc(oEnv, oOrderHeader, tempDoc);
					}
					OMPFactory
							.getInstance()
							.getPricingManager(oEnv, "N")
							.determinePriceForOrder(oEnv, oOrderHeader);
					bPricingCalled = true;
				}
				else
				{
					if(cat.isDebugEnabled())cat.debug("Pricing not called");
				}
				YFS_Order_Audit oOrderAudit = null;
				// With no pricing done, the validation, payment, audit and update steps are all
				// skipped and oOrderAudit stays null.
				if (bPricingCalled) {
					YFSOrderValidationIterator.getInstance().startValidation(
							oEnv, oOrderHeader);
					YFSOrderValidationIterator.getInstance()
							.finishOrderRepricingActions(oEnv, oOrderHeader,
									bPricingCalled, true, false);
					// skipCashBack is !bUpdateOrder: a reprice that will not be saved skips
					// cash-back creation, and handlePricing marks the order so a later
					// handlePricing call returns right after creating cash back.
					handlePricing(oEnv, oOrderHeader, !bUpdateOrder);
					String sAuditKey = null;
					// The audit key is generated before logAudit so hold types changed in this
					// call can be stamped with the same key.
					if (oOrderHeader.LogAuditRequired()) {
						sAuditKey = YFS_Order_AuditDBHome
								.getInstance()
								.getUniqueKey(oEnv,
										YFS_Order_Audit.getTableCode());
						setAuditKeyOnHoldTypes(oEnv, oOrderHeader,
								sAuditKey);

					}
					// The next alert timestamp is refreshed to the DB date unless the order is
					// being removed.
					if (!YFCUtils
							.equals(oOrderHeader.getAction(),
									YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());
					}
					if(bUpdateOrder)
					{
						YFSManageOrderUpdate.updateObjects(oEnv, oOrderHeader,
							false);
						oOrderAudit = logAudit(oEnv, oOrderHeader, sAuditKey);
					}
				}
				if(outDoc != null && root != null)
				{
					String sAPIName = getAPINameToUse(oEnv, oOrderHeader, root);
				getOutputXML(oEnv, oOrderHeader, oOrderAudit, root
						.getChildElement("Template"), sAPIName, outDoc);
				}
				// ON_SUCCESS is raised only when the order was updated; failures while raising it
				// are logged at verbose level and do not fail the reprice.
				try {
					if(bUpdateOrder)
					{
					raiseOnSuccess(oEnv, oOrderHeader, oOrderAudit);
					}
				} catch (Exception e) {
					if(cat.isVerboseEnabled())
					{
						cat.verbose("Exception raising repriceOrder ON_SUCCESS event", e);
					}
				}
				return oOrderHeader;
			} catch (YFCException ex) {
				try {
					raiseOnFailureEvent(oEnv, oOrderHeader, root, ex);
				} catch (Exception e) {
					if(cat.isVerboseEnabled())
					{
						cat.verbose("Exception raising repriceOrder ON_FAILURE event", e);
					}
				}
				throw ex;
			}
		}
		finally
		{
			cat.endTimer("repriceOrder");
		}
	}

	/**
	 * Logs the payment activity caused by a change in order total. When the old TotalAmount is
	 * known, it logs new minus old minus the adjustment invoice amount. Otherwise, for existing
	 * orders with a non-zero flipped-lines total, it logs two opposite CHANGE_PRICE entries.
	 */
	private static void updatePaymentActivity(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		try {
			cat.beginTimer("updatePaymentActivity");
			Double dOldTotal = (Double) oOrder.getOldValue("", "TotalAmount");
			if (cat.isDebugEnabled()) {
				cat.debug("oOrder.getTotal_Amount(): "
						+ oOrder.getTotal_Amount());
			}
			if (dOldTotal != null) { // if Order had a Total Amount Before
				// Example: old total 100, new total 130, adjustment invoice amount 10 gives a
				// change of 20, whose request type comes from getChargeTransactionType.
				double dTotalPriceChange = oOrder.getTotal_Amount()
						- dOldTotal.doubleValue()
						- oOrder.getAdjustmentInvoiceAmount();
				if (cat.isDebugEnabled()) {
					cat.debug("dOldTotal: " + dOldTotal);
					cat.debug("dTotalPriceChange: " + dTotalPriceChange);
				}
				String sRequestType = YFSManageOrderUtils
						.getChargeTransactionType(oEnv, oOrder,
								dTotalPriceChange);
				YFSPaymentCommon.logPaymentActivity(oEnv, oOrder, sRequestType,
						dTotalPriceChange, "", oOrder.getAuditTxnId());
			}
			else if (!oOrder.isNewRecord()
					&& !YFCDoubleUtils.equals(oOrder.getOldTotalForFlippedLines(), 0.0d)) {
				// The two deltas are negatives of each other. With flipped-line totals of 40 for
				// in-person true and 15 for false, the false entry logs +25 and the true entry
				// logs -25.
				double deltaInPersonFalse = oOrder.getOldTotalForFlippedLines(true)-oOrder.getOldTotalForFlippedLines(false);
				double deltaInPersonTrue = oOrder.getOldTotalForFlippedLines(false) - oOrder.getOldTotalForFlippedLines(true);
				YFSPaymentCommon.logPaymentActivity(oEnv, oOrder,
						"CHANGE_PRICE", deltaInPersonFalse, "",
						oOrder.getAuditTxnId(), false);
				YFSPaymentCommon.logPaymentActivity(oEnv, oOrder,
						"CHANGE_PRICE", deltaInPersonTrue, "",
						oOrder.getAuditTxnId(), true);
			}
		} finally {
			cat.endTimer("updatePaymentActivity");
		}
	}

	/**
	 * External orders go to the shard extension point; all other orders run the internal
	 * processing.
	 */
	public static YFS_Order_Audit processManageOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		if (oOrderHeader.isExternalOrder()) {
			return OMPFactory.getInstance().getOrderShardExtensionPoint()
					.processManageOrder(oEnv, oOrderHeader);
		}
		return internal_processManageOrder(oEnv, oOrderHeader);
	}

	/**
	 * Runs the business processing for one order after readXML. The steps are validations,
	 * defaulting, bundle kits, quantity reductions, item locking and reservations, handleChanges,
	 * then processing of the other orders queued during the change, cleanup and postChanges.
	 * Returns the audit record, or null for deleted orders, line-adjustment calls or pending
	 * changes.
	 */
	public static YFS_Order_Audit internal_processManageOrder(
			YFSContext oEnv, YFS_Order_Header oOrder) {
		cat.beginTimer("processManageOrder");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("inside processmanageOrder Hold type size:"
						+ oOrder.getOrderHoldTypeList().size());
			}
			// A header already flagged IsDeleted is not processed at all.
			if (!YFCCommon.isVoid(oOrder.getAttribute("IsDeleted"))
					&& YFCCommon.equals(oOrder.getAttribute("IsDeleted"), "Y")) {
				cat
						.debug("Returning from processManageOrder since the Order appears to be deleted!");
				return null;
			}
			// Validation Block starts for order level.
			if (oOrder.isNewRecord() && oOrder.isQuote()) {
				// Only a new quote is checked against other orders in the same opportunity.
				validateAlternateQuoteStatus(oEnv, oOrder);
			}
			// Prevented-field checks run before any defaulting, so only the caller's changes are
			// judged.
			validatePreventedFields(oEnv, oOrder);

			// New orders that received attributes get enterprise and party defaulting. Existing
			// orders are only stopped from clearing SellerOrganizationCode, which throws YFS10364.
			if (oOrder.isNewRecord()
					&& oOrder.hasAttributeSinceCheckPoint("")) {
				YFSOrderValidator.getInstance()
						.validateAndDefaultEnterprise(oEnv, oOrder);
				YFSOrderValidator.getInstance()
						.validateAndDefaultSellerBuyerCustomerVendorValues(
								oEnv, oOrder);
			} else {
				if (oOrder.hasAttributeChanged("", "SellerOrganizationCode")
						&& YFCCommon.isVoid(oOrder.getSeller_Organization_Code())) {
					YFCException ex = new YFCException("YFS10364");
					ex.setAttribute("SellerOrganizationCode", oOrder
							.getSeller_Organization_Code());
					throw ex;
				}
			}
			// Validation Block ends for order level.

			// Sets Bundle Components
			setBundleComponents(oEnv, oOrder);
			if (cat.isDebugEnabled()) {
				cat.debug("after bundle comHold type size:"
						+ oOrder.getOrderHoldTypeList().size());
			}
			// Performs the Inventory operations
			YFSManageOrderCancellations mng = new YFSManageOrderCancellations();

			List colInventoryStatus = new ArrayList();
			List colUnscheduleInventoryStatus = new ArrayList();
			Map cancelMapAcrossOrders = new HashMap();
			if (cat.isDebugEnabled()) {
				cat.debug("before cancel Hold type size:"
						+ oOrder.getOrderHoldTypeList().size());
			}
			// Quantity reductions are applied and propagated. The call returns the header keys of
			// other orders that must be updated, and it fills the inventory status lists and the
			// per-order cancel map used later for inventory and the ON_CANCEL event.
			Collection ensureUpdateForHeaders = mng
					.handleAndPropagateQtyReductions(oEnv, oOrder,
							colInventoryStatus, colUnscheduleInventoryStatus,cancelMapAcrossOrders);

			if (cat.isDebugEnabled()) {
				cat.debug("###################### Processing order:"
						+ oOrder.getOrder_Header_Key());
				cat
						.debug("after cancel Hold type size:"
								+ oOrder.getOrderHoldTypeList().size());
			}
			// Handles reservation for the order line list including bundle
			// components.
			boolean isReservationRequired = oOrder.reservationRequried(oEnv);
			// Items are locked before reservations, on a copy of the line list, unless lines are
			// not loaded or the order is flagged IBAReservationUpdate=Y.
			if(oOrder.isOrderLineListLoaded() && !YFCCommon.equals(oOrder.getAttribute("IBAReservationUpdate"),"Y")){
				List colLines = new ArrayList();
				colLines.addAll(oOrder.getOrderLineList());
				lockAllOrderItems(oEnv, oOrder, colLines,
						isReservationRequired);
		    }
			if (oOrder.reservationRequried(oEnv)) {
				YFSReserveOrder.getInstance().handleReservations(oEnv, oOrder);
			}
			// Begin the change business logic
			YFS_Order_Audit oOrderAudit = handleChanges(oEnv, oOrder,
					ensureUpdateForHeaders, colInventoryStatus,
					colUnscheduleInventoryStatus, cancelMapAcrossOrders);

			// A line-adjustment call stops here: handleChanges has stored the cancel map on the
			// order and returned null, and the calling transaction finishes the work.
			if (oOrder.getIsOrderProcessingRequiredForLineAdjustment() != null) {
				return null;
			}
			// The order's own key is removed so the loop over remaining orders does not process
			// this order again.
			ensureUpdateForHeaders.remove(oOrder.getOrder_Header_Key());

			// PROPAGATE RELATED ORDERS CODE
			oOrder.setAttribute("InitiatedPropagation", "Y");

			// Orders with pending changes do not process queued related orders.
			if (!oOrder.isPendingChangeOnOrder()) {
				handleChangesForRemainingOrders(oEnv, ensureUpdateForHeaders,
						(String) oOrder.getAttribute("SelectMethod"),
						colInventoryStatus, colUnscheduleInventoryStatus, cancelMapAcrossOrders);
			}
			oOrder.setAttribute("InitiatedPropagation", "N");
			// END PROPAGATE RELATED ORDERS CODE

			// Record the lines that could not be created
			if (oOrder.getLinesNotCreatedList() != null) {
				// Lines that could not be created are turned into an UnprocessedLines element,
				// which getOutputXML later adds to the output.
				oOrder.setAttribute("UnprocessedLinesElement",
						appendUnprocessedLines(oEnv, oOrder));
			}
			// Reservation and capacity scratch attributes are cleared only after all related
			// orders have been processed.
			cleanUpReservationCollections(oEnv, oOrder);

			if (oOrder.isPendingChangeOnOrder()
					|| "Y".equalsIgnoreCase(oOrder.getApply_Pending_Changes())) {
			OMPPendingOrderUtils.updateAggregateXML(oOrder);
			}

			// Changes are posted unless the order is deleted or removed. A removal that is not
			// pending only registers workflow completion, and raises no events.
			if (shouldPostChanges(oOrder)) {
				// Post Changes
				postChanges(oEnv, oOrder, oOrderAudit, cancelMapAcrossOrders);
			} else if (YFCCommon.equals(oOrder.getAction(),"REMOVE") 
					&& !oOrder.isPendingChangeOnOrder()) {
				//Mark process completion
				registerOrderProcessCompletionForNonSplitLine(oEnv, oOrder);
			}

			// The resets run only for non-pending orders, because a pending order still needs its
			// collections for the aggregate XML.
			if (!oOrder.isPendingChangeOnOrder()) {
				YFSWorkOrder.synchModifiedOrderIfRequired(oEnv, oOrder);
				oOrder.resetRemovedOrderLinesList();
				cleanUpSourcingCntrlList(oOrder);
				oOrder.resetStatusCollection();
			}
			// Submiting for indexing
			IndexingHelper
					.submitForIndexing(oEnv, (YFCEntity) oOrder);
			return oOrderAudit;
		} finally {
			cat.endTimer("processManageOrder");
		}
	}
	
	public static boolean shouldPostChanges(YFS_Order_Header oOrder) {
		// False when the order is flagged IsDelete=Y or its Action is REMOVE; those orders skip
		// postChanges.
		return !(YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y") || 
				YFCCommon.equals(oOrder.getAction(),"REMOVE"));
	}

	// created for PROPAGATE RELATED ORDERS CODE
	private static void handleChangesForRemainingOrders(YFSContext oEnv,
			Collection ensureUpdateForHeaders, String sSelectMethod,
			List colInventoryStatus, List colUnscheduleInventoryStatus, Map cancelMapAcrossOrders) {
		// Works the queue of header keys collected during the first order's change. Each pass
		// takes the first key in iteration order, loads that order and runs handleChanges, which
		// may queue more keys. It posts changes unless the order is deleted or has a REMOVE
		// modification, then removes the key. The loop ends when no keys remain.
		if (ensureUpdateForHeaders == null
				|| ensureUpdateForHeaders.size() == 0)
			return;
		while (ensureUpdateForHeaders != null
				&& ensureUpdateForHeaders.size() > 0) {
			Object[] x = ensureUpdateForHeaders.toArray();
			String sOrderHeaderKey = (String) x[0];
			if (cat.isDebugEnabled()) {
				cat.debug("???????????? Processing Remaining order:"
						+ sOrderHeaderKey);
			}
			YFS_Order_Header otherOrder = (YFS_Order_Header) YFSSuperOrderManager
					.getOrderHeader(oEnv, null, null, sOrderHeaderKey,
							sSelectMethod, null);
			if (cat.isDebugEnabled()) {
				cat
						.debug("?????? OVERRIDE OF REMAINING ORDER:"
								+ otherOrder.getOverride());
			}
			YFS_Order_Audit oOrderAudit = handleChanges(oEnv, otherOrder,
					ensureUpdateForHeaders, colInventoryStatus,
					colUnscheduleInventoryStatus, cancelMapAcrossOrders);
			if (!(YFCCommon.equals(otherOrder.getAttribute("IsDelete"), "Y") || 
					otherOrder.isModificationDoneForModType("REMOVE"))) { 
				postChanges(oEnv, otherOrder, oOrderAudit, cancelMapAcrossOrders);
			}
			ensureUpdateForHeaders.remove(sOrderHeaderKey);
		}
	}

	/**
	 * Decides whether header-level changes alone need repricing. REPRICE action or a new order
	 * always do. Otherwise it checks the order's modification types (except those in the order's
	 * SKIP_MOD_TYPES attribute) against configuration, then whether a PRICING_DATE date changed or
	 * was deleted. With setTriggered true, the order's triggered-repricing flag is also set.
	 */
	public static boolean isOrderRepricingReqdDueToHeader(YFSContext oEnv,
			YFS_Order_Header oOrder, boolean setTriggered) {
		boolean ret = false;
		if (YFCCommon.equals(oOrder.getAction(),
				YFSManageOrderUtils.YFS_ACTION_REPRICE)
				|| (oOrder.isNewRecord())) {
			if (setTriggered)
				oOrder.setTriggeredRepricing(true);
			return true;
		}
		// SKIP_MOD_TYPES is an optional Set attribute on the order; when it is absent an empty set
		// is used so no type is skipped.
		Set skipModTypes = !YFCCommon.isVoid(oOrder
				.getAttribute("SKIP_MOD_TYPES")) ? (Set) oOrder
				.getAttribute("SKIP_MOD_TYPES") : new HashSet();
		for (String sModType : oOrder.getModTypeSet()) {
			if (YFCCommon.isVoid(sModType) || skipModTypes.contains(sModType))
				continue;
			cat.debug("Analyzing Order Mod Type for repricing: %s", sModType);
			YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
					.getStatusModificationType(oEnv, sModType, "ORDER",
							oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
			if ((oStatusModificationType != null)
					&& YFCCommon
							.equals(oStatusModificationType.getReprice_Order(),
									"Y")) {
				cat.debug("\tRequires repricing");
				// Example: if ADD_LINE is the only repricing modification, ret becomes true and
				// the loop goes on. Unless a pricing-date change is found later, the flag is then
				// set false at the end, so the method returns true with the order not marked
				// triggered. Any other repricing modification marks it and returns at once.
				if (setTriggered && !triggeredSkipModTypes.contains(sModType)) {
					oOrder.setTriggeredRepricing(true);
					return true;
				} else if (setTriggered)
					ret = true;
				else
					return true;
			}
		}
		if(oOrder.isOrderDateListLoaded()){
		Iterator i = oOrder.getOrderDateList().iterator();
		while (i.hasNext()) {
			YFS_Order_Date oDate = (YFS_Order_Date)i.next();
			if (oDate.hasAttributeChanged("","ActualDate") && YFCCommon
							.equals(oDate.getDate_Type_Id(),
									"PRICING_DATE")) {
				if (setTriggered)
					oOrder.setTriggeredRepricing(true);
				return true;
			}

		}
		}
		if (oOrder.getDeletedOrderDateList().size() > 0) {
			Iterator i = oOrder.getDeletedOrderDateList().iterator();
			while (i.hasNext()) {
				YFS_Order_Date oDate = (YFS_Order_Date) i.next();
				if (YFCCommon
						.equals(oDate.getDate_Type_Id(), "PRICING_DATE")) {
					if (setTriggered)
						oOrder.setTriggeredRepricing(true);
					return true;
				}
			}
		}
		if (setTriggered)
			oOrder.setTriggeredRepricing(false);
		return ret;
	}

	/**
	 * Header changes are checked first. With ChangeRelease=Y, only the modified release's types
	 * and release lines are checked, not the order lines. Otherwise every order line is checked.
	 */
	public static boolean isOrderRepricingReqd(YFSContext oEnv,
			YFS_Order_Header oOrder, boolean setTriggered) {
		boolean dueToHeader = isOrderRepricingReqdDueToHeader(oEnv, oOrder,
				setTriggered);
		if (dueToHeader) {
			return true;
		}

		if (YFCCommon.equals(oOrder.getAttribute("ChangeRelease"), "Y")) {
			YFS_Order_Release oOrderRelease = (YFS_Order_Release) oOrder
					.getAttribute("ModifiedRelease");
			// Check all modification types
			for (Iterator iter = oOrderRelease.getModTypeSet().iterator(); iter
					.hasNext();) {
				String sModType = (String) iter.next();
				if (YFCCommon.isVoid(sModType))
					continue;

				cat.debug("Analyzing Order Release Mod Type for repricing: %s",
						sModType);
				YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
						.getStatusModificationType(oEnv, sModType,
								"ORDER_RELEASE", oOrder.getDocument_Type(),
								"ORDER_FULFILLMENT");
				if ((oStatusModificationType != null)
						&& YFCCommon.equals(oStatusModificationType
								.getReprice_Order(), "Y")) {
					cat.debug("\tRequires repricing");
					return true;
				}
			}

			List colReleaseLines = oOrderRelease
					.getOrderReleaseLineList(oEnv, false);
			for (Iterator iter1 = colReleaseLines.iterator(); iter1
					.hasNext();) {
				YFSOrderReleaseLineStruct oRelLine = null;
				oRelLine = (YFSOrderReleaseLineStruct) iter1.next();

				// Bundle parent release lines are skipped; only their components can trigger
				// repricing.
				if (oRelLine.orderReleaseLine.isBundleParent()) {
					continue;
				}

				if (oRelLine.orderReleaseLine
						.hasAttributeChanged("", "RepricingQty"))
					return true;

				if (!YFCUtils.isVoid(oRelLine.sModificationType)) {
					YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
							.getStatusModificationType(
									oEnv,
									oRelLine.sModificationType,
									"ORDER_RELEASE_LINE",
									oOrder.getDocument_Type(),
									"ORDER_FULFILLMENT");
					if ((oStatusModificationType != null)
							&& YFCCommon.equals(oStatusModificationType
									.getReprice_Order(), "Y")) {
						return true;
					}
				}
			}
		} else {

			boolean dueToLines = isOrderRepricingReqdDueToLines(oEnv, oOrder,
					setTriggered);
			if (dueToLines) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stops at the first line that needs repricing. With setTriggered, earlier lines are marked
	 * false, that line is marked true, and later lines keep their previous flag.
	 */
	public static boolean isOrderRepricingReqdDueToLines(YFSContext oEnv,
			YFS_Order_Header oOrder, boolean setTriggered) {
		List<YFS_Order_Line> colLines = oOrder.getOrderLineList();

		for (YFS_Order_Line oLine : colLines) {
			boolean dueToLine = isOrderRepricingReqdDueToLine(oEnv, oOrder,
					oLine);
			if (setTriggered)
				oLine.setTriggeredRepricing(dueToLine);
			
			if (dueToLine) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A line needs repricing when its RepricingQty changed, when a draft order's line changed
	 * UnitOfMeasure or ItemID, or when one of its modification types is configured to reprice.
	 * When a quote is being cancelled, the CANCEL type is ignored.
	 */
	public static boolean isOrderRepricingReqdDueToLine(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		boolean skipCancel = (YFCCommon.equals(oOrder.getAction(), "CANCEL")
				&& oOrder.isQuote());
		if (oLine.hasAttributeChanged("", "RepricingQty")
				|| (YFCUtils.equals(oOrder.getDraft_Order_Flag(), "Y") && (oLine
						.hasAttributeChanged("", "UnitOfMeasure") || oLine
						.hasAttributeChanged("", "ItemID")))) {
			return true;
		} else if (!YFCCommon.equals(oLine.getAction(), "REMOVE") && !YFCCommon.equals( oLine.getAction(),"CANCEL") && oLine.hasAttributeChanged("", "RepricingQty")) {
			// reprice order for existing lines and if explicitly the reprice qty changes for these lines
			return true;
		}
		else {

			for (Iterator iter1 = oLine.getModTypeSet().iterator(); iter1
					.hasNext();) {
				String sModType = (String) iter1.next();
				if (YFCCommon.isVoid(sModType)
						|| (skipCancel && "CANCEL".equals(sModType)))
					continue;

				cat.debug("Analyzing Order Line Mod Type for repricing: %s",
						sModType);
				YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
						.getStatusModificationType(oEnv, sModType,
								"ORDER_LINE", oOrder.getDocument_Type(),
								"ORDER_FULFILLMENT");

				if ((oStatusModificationType != null)
						&& YFCCommon.equals(oStatusModificationType
								.getReprice_Order(), "Y")) {
					cat.debug("\tRequires repricing");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * When no exit is passed, the document type and enterprise are set as UE parameters and the
	 * exit is looked up. Returns the exit's output document, or null when none is configured. A
	 * YFSUserExitException is rethrown as YFCException tagged with the exit name.
	 */
	private static YFCDocument callValidateExternalCouponUE(YFSContext oEnv,
			YFSValidateExternalPromotionsUE ue, YFS_Order_Header oOrder) {
		try {
			if (ue == null) {
				oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
				oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
				cat.debug("validateExternalCoupon <----- begin ---->");
				ue = (YFSValidateExternalPromotionsUE) oEnv
						.getUserExit("omp.ue.validateExternalPromotions.class");
			}
			if (ue != null) {
				YFCDocument inDoc = getUserExitDocument(oEnv, oOrder,
						"omp.ue.validateExternalPromotions.class");
				YFCDocument extDoc = YFCDocument.getDocumentFor(ue
						.validateExternalPromotions(oEnv.getEnvironment(),
								inDoc.getDocument()), inDoc.getLocale());
				cat.debug("validateExternalCoupon <----- end ---->");
				return extDoc;
			} else {
				cat.debug(" ue is null");
			}
			return null;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "omp.ue.validateExternalPromotions.class");
			throw ex;
		}
	}

	/**
	 * Same pattern as the external promotions call, but for the repricing exit, with input built
	 * by getOrderRepricingInputDoc. A null return tells callers that pricing was not done by the
	 * exit.
	 */
	private static YFCDocument callOrderRepricingUE(YFSContext oEnv,
			YFSOrderRepricingUE ue, YFS_Order_Header oOrder) {
		try {
			if (ue == null) {
				oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
				oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
				cat.debug("orderRepricing <----- begin ---->");
				ue = (YFSOrderRepricingUE) oEnv
						.getUserExit("yfs.ue.orderRepricing.class");
			}
			if (ue != null) {
				YFCDocument inDoc = getOrderRepricingInputDoc(oEnv, oOrder);
				YFCDocument extDoc = YFCDocument.getDocumentFor(ue
						.orderReprice(oEnv.getEnvironment(),
								inDoc.getDocument()), inDoc.getLocale());
				cat.debug("orderRepricing <----- end ---->");
				return extDoc;
			} else {
				cat.debug(" ue is null");
			}
			return null;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.orderRepricing.class");
			throw ex;
		}
	}
	/**
	 * Builds the repricing exit input from its configured template (YFS10430 if none). It adds
	 * IsNewOrder, Action when the template asks for it, and header ModificationTypes. For each
	 * matching OrderLine element it adds HasRepricingQuantityChanged and ModificationTypes, at
	 * release-line level when ChangeRelease=Y and at line level otherwise.
	 */
	private static YFCDocument getOrderRepricingInputDoc(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.orderRepricing.class");
		if(sInTemplateXML == null)
		{
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName", "yfs.ue.orderRepricing.class");
			throw ex;
		}

		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCDocument retDoc = YFSManageOrder.getUserExitDocument(oEnv, oOrder, templateRootNode);
		YFCElement rootEle = retDoc.getDocumentElement();
		rootEle.setAttribute("IsNewOrder", oOrder.isNewRecord());
		// If the template specifies "Action", then use the order's action.
		if(templateRootNode != null && templateRootNode.hasAttribute("Action"))
			rootEle.setAttribute("Action", oOrder.getAction());
		
		YFSManageOrder.addModificationElement(oEnv, rootEle, oOrder.getModTypeSet(), "ORDER", oOrder.getDocument_Type());
		
		if(YFCCommon.equals(oOrder.getAttribute("ChangeRelease"), "Y"))
		{
			YFS_Order_Release oOrderRelease = (YFS_Order_Release) oOrder.getAttribute("ModifiedRelease");

			YFCElement eleOrderReleases = rootEle.getChildElement("OrderReleases");
			YFCElement eleOrderRelease = null;
			if(eleOrderReleases != null)
				eleOrderRelease = eleOrderReleases.getChildElement("OrderRelease");

			if(eleOrderRelease != null)
			{
				YFSManageOrder.addModificationElement(oEnv, eleOrderRelease, oOrderRelease.getModTypeSet(),
					"ORDER_RELEASE", oOrder.getDocument_Type());

				YFCElement eleOrderLines = rootEle.getChildElement("OrderLines");
				List colReleaseLines = oOrderRelease.getOrderReleaseLineList(oEnv, false);
				for(Iterator iter = colReleaseLines.iterator(); iter.hasNext();)
				{
					YFSOrderReleaseLineStruct oRelLine = null;
					oRelLine = (YFSOrderReleaseLineStruct) iter.next();
					for(Iterator i = eleOrderLines.getChildren(); i.hasNext();)
					{
						YFCElement eleOrderLine = (YFCElement) i.next();
						// An entity is matched to an OrderLine element by its equals against the
						// element; the inner loop stops at the first match.
						if(oRelLine.orderReleaseLine.equals(eleOrderLine))
						{
							eleOrderLine.setAttribute("HasRepricingQuantityChanged",
								oRelLine.orderReleaseLine.hasAttributeChanged("", "RepricingQty"));
							Set modset = new HashSet(1);
							if(!YFCUtils.isVoid(oRelLine.sModificationType))
								modset.add(oRelLine.sModificationType);
							YFSManageOrder.addModificationElement(oEnv, eleOrderLine, modset, "ORDER_RELEASE_LINE",
								oOrder.getDocument_Type());
							break;
						}
					}
				}
			}
		}
		else
		{
			List colLines = oOrder.getOrderLineList();

			YFCElement eleOrderLines = rootEle.getChildElement("OrderLines");
			for(Iterator iter = colLines.iterator(); iter.hasNext();)
			{
				YFS_Order_Line oLine = null;

				oLine = (YFS_Order_Line) iter.next();
				for(Iterator i = eleOrderLines.getChildren(); i.hasNext();)
				{
					YFCElement eleOrderLine = (YFCElement) i.next();
					if(oLine.equals(eleOrderLine))
					{
						eleOrderLine.setAttribute("HasRepricingQuantityChanged",
							oLine.hasAttributeChanged("", "RepricingQty"));
						YFSManageOrder.addModificationElement(oEnv, eleOrderLine, oLine.getModTypeSet(), "ORDER_LINE",
							oOrder.getDocument_Type());
						break;
					}
				}
			}
		}
		return (retDoc);
	}

	/**
	 * Always creates a ModificationTypes child, even for an empty set. Each type gets Name, Level
	 * and ImpactsPricing, which is Y only when the status modification configured for that level
	 * and document type reprices the order.
	 */
	private static void addModificationElement(YFSContext oEnv, YFCElement rootEle, Set modTypeSet, String sLevel, String sDocType)
	{
		YFCElement eleModTypes = rootEle.createChild("ModificationTypes");

		for(Iterator iter = modTypeSet.iterator(); iter.hasNext();)
		{
			YFCElement eleModType = eleModTypes.createChild("ModificationType");
			String sModType = (String) iter.next();
			eleModType.setAttribute("Name", sModType);
			eleModType.setAttribute("Level", sLevel);
			YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification.getStatusModificationType(oEnv, sModType,
				sLevel, sDocType, "ORDER_FULFILLMENT");
			if(oStatusModificationType != null && YFCCommon.equals(oStatusModificationType.getReprice_Order(), "Y"))
				eleModType.setAttribute("ImpactsPricing", "Y");
			else
				eleModType.setAttribute("ImpactsPricing", "N");
		}
	}

	private static void processValidateExternalPromotionsUEDoc(YFSContext oEnv, YFS_Order_Header oOrder, YFCDocument outDoc)
	{
		// A user exit that returns nothing leaves the order as it is.
		if (outDoc == null)
			return;
		YFCElement root = outDoc.getDocumentElement();
		// ValidatePromotionAward is copied to the order only when the exit returns exactly Y or N;
		// any other value leaves the order's setting unchanged.
		String ueFlag = root.getAttribute("ValidatePromotionAward");
		if(YFCCommon.equals("N", ueFlag) || YFCCommon.equals("Y", ueFlag))
			oOrder.setAttribute("ValidatePromotionAward", ueFlag);

		YFCDocument oTempDoc = YFCDocument.createDocument("Order");
		YFCElement oTempRoot = oTempDoc.getDocumentElement();

                List colPromos = null;
                List colHdrAwards = null;
                List colLineAwards = null;

                // Header awards and promotions are read before readRepricingXML. Reading
                // references removes each PromotionReferences child, so the later readXML calls do
                // not see them.
                YFCElement oHdrAwards = root.getChildElement("Awards");
                if(oHdrAwards != null) {
                	colHdrAwards = readAwardsForRepricing(oEnv, oOrder, null, oHdrAwards);
                }

                YFCElement oHdrPromotions = root.getChildElement("Promotions");
                if(oHdrPromotions != null) {
                	colPromos = readPromotionsForRepricing(oEnv, oOrder, oHdrPromotions);
                }

                oOrder.readRepricingXML(root);

                oTempRoot.setAttribute("Action", oOrder.getAction());
        
                YFCElement OrderLineListElement = root.getChildElement("OrderLines");
                List OrderLineList = oOrder.getOrderLineList();

                if (OrderLineListElement != null)
                        for (Iterator i = OrderLineListElement.getChildren(); i.hasNext();) 
                        {
                                YFCElement OrderLineElement = (YFCElement) i.next();
                                OrderLineElement.setAttribute("OrderHeaderKey",oOrder.getOrder_Header_Key());
	
	                        if (OrderLineElement.getTagName().equals("OrderLine")) 
                                {
                                        //---------------------
                                        // Get the Order Line  
                                        //---------------------
                                        YFS_Order_Line OrderLine = null;                                        
                                        for (Iterator j = OrderLineList.iterator(); j.hasNext();) 
                                        {
                                                YFS_Order_Line temp = (YFS_Order_Line) j.next();
	                                        if (temp.equals(OrderLineElement)) 
                                                {
	                                                OrderLine = temp;
                                                        break;
                                                }
 	                        	}

		                if (OrderLine != null) 
                                {
                			// Each matched line reads a fresh, empty OrderLine element; in this
                			// exit the line's awards are applied only through
                			// readAwardsForRepricing.
                			oTempDoc = YFCDocument.createDocument("OrderLine");
                                	oTempRoot = oTempDoc.getDocumentElement();

                                	YFCElement oLineAwards = OrderLineElement.getChildElement("Awards");
                                	if(oLineAwards != null) {
                                		colLineAwards = readAwardsForRepricing(oEnv, oOrder, OrderLine, oLineAwards);
                                	}
                                	OrderLine.readRepricingXML(oTempRoot);
                                }
                        }    
                }

                validatePromotionsForRepricing(oEnv, oOrder, colPromos, colHdrAwards, colLineAwards);
	}
	
	/**
	 * Applies the repricing exit's output: ValidatePromotionAward, header awards, promotions and
	 * repricing fields, then for each matching line its charges, taxes, awards, price info and
	 * Extn attributes, then header Extn attributes. Finally the promotions and awards read are
	 * validated.
	 */
	private static void processOrderRepricingUEDoc(YFSContext oEnv, YFS_Order_Header oOrder, YFCDocument outDoc)
	{
		YFCElement root = outDoc.getDocumentElement();
		String ueFlag = root.getAttribute("ValidatePromotionAward");
		if(YFCCommon.equals("N", ueFlag) || YFCCommon.equals("Y", ueFlag))
			oOrder.setAttribute("ValidatePromotionAward", ueFlag);

		YFCDocument oTempDoc = YFCDocument.createDocument("Order");
		YFCElement oTempRoot = oTempDoc.getDocumentElement();

                List colPromos = null;
                List colHdrAwards = null;
                List colLineAwards = null;

                YFCElement oHdrAwards = root.getChildElement("Awards");
                if(oHdrAwards != null) {
                	colHdrAwards = readAwardsForRepricing(oEnv, oOrder, null, oHdrAwards);
                }

                YFCElement oHdrPromotions = root.getChildElement("Promotions");
                if(oHdrPromotions != null) {
                	colPromos = readPromotionsForRepricing(oEnv, oOrder, oHdrPromotions);
                }

                oOrder.readRepricingXML(root);

                oTempRoot.setAttribute("Action", oOrder.getAction());
        
                YFCElement OrderLineListElement = root.getChildElement("OrderLines");
                List OrderLineList = oOrder.getOrderLineList();

                if (OrderLineListElement != null)
                        for (Iterator i = OrderLineListElement.getChildren(); i.hasNext();) 
                        {
                                YFCElement OrderLineElement = (YFCElement) i.next();
                                OrderLineElement.setAttribute("OrderHeaderKey",oOrder.getOrder_Header_Key());
	
	                        if (OrderLineElement.getTagName().equals("OrderLine")) 
                                {
                                        //---------------------
                                        // Get the Order Line  
                                        //---------------------
                                        YFS_Order_Line OrderLine = null;                                        
                                        for (Iterator j = OrderLineList.iterator(); j.hasNext();) 
                                        {
                                                YFS_Order_Line temp = (YFS_Order_Line) j.next();
	                                        if (temp.equals(OrderLineElement)) 
                                                {
	                                                OrderLine = temp;
                                                        break;
                                                }
 	                        	}

		                if (OrderLine != null) 
                                {
                			// Only LineCharges and LineTaxes are copied into the temporary
                			// element, so readRepricingXML applies just those from the exit's line
                			// output.
                			oTempDoc = YFCDocument.createDocument("OrderLine");
                                	oTempRoot = oTempDoc.getDocumentElement();

					YFCElement oLineCharges = OrderLineElement.getChildElement("LineCharges");
                                	if(oLineCharges != null)
						oTempRoot.importNode(oLineCharges);

                                	YFCElement oLineTaxes = OrderLineElement.getChildElement("LineTaxes");
                                	if(oLineTaxes != null)
						oTempRoot.importNode(oLineTaxes);

                                	YFCElement oLineAwards = OrderLineElement.getChildElement("Awards");
                                	if(oLineAwards != null) {
                                		colLineAwards = readAwardsForRepricing(oEnv, oOrder, OrderLine, oLineAwards);
                                	}


	                        	OrderLine.readRepricingXML(oTempRoot);

					YFCElement LinePriceInfoNode = OrderLineElement.getChildElement("LinePriceInfo");
					if (LinePriceInfoNode != null) {
						// Each LinePriceInfo attribute is applied only when present, so an exit
						// can change the unit price without touching the tax or information-only
						// flags.
						if (LinePriceInfoNode.hasAttribute("UnitPrice")) {
							double Unit_PriceValue = LinePriceInfoNode.getDoubleAttribute("UnitPrice");
							OrderLine.setUnit_Price(Unit_PriceValue);
						}
						if (LinePriceInfoNode.hasAttribute("IsLinePriceForInformationOnly"))
							OrderLine.setIs_Price_Info_Only(LinePriceInfoNode.getAttribute("IsLinePriceForInformationOnly"));
						if (LinePriceInfoNode.hasAttribute("TaxExemptionCertificate"))
							OrderLine.setTax_Exemption_Certificate(LinePriceInfoNode.getAttribute("TaxExemptionCertificate"));
						if (LinePriceInfoNode.hasAttribute("TaxableFlag"))
							OrderLine.setTaxable_Flag(LinePriceInfoNode.getAttribute("TaxableFlag"));
					}
	                        }
				YFCElement eExtnElem = OrderLineElement.getChildElement("Extn");
				if (OrderLine != null && eExtnElem != null) {
					// Each changed Extn attribute is stored as "Extn_" plus its name; for example,
					// a changed Color becomes Extn_Color. It is then mapped to a modification type
					// when one is configured, so later repricing and audit steps see it.
					OrderLine.setExtendedAttributes(OrderLineElement);
					Map AttrMap = new HashMap();
					AttrMap.putAll(eExtnElem.getAttributes());
					String modTypeName = "";
					String propName = "";
					for (Iterator j = AttrMap.entrySet().iterator(); j.hasNext();) {
						Map.Entry oMapEntry = (Map.Entry) j.next();
						String sAttrName = (String) oMapEntry.getKey();
						propName = "Extn_" + sAttrName;
						if (!OrderLine.hasAttributeChanged("", propName))
							continue;
						modTypeName = OrderLine.getModTypeName(propName);
						if (!YFCCommon.isVoid(modTypeName))
							OrderLine.addModType(modTypeName);
					}
				}
                        }    
                }

		// Header Extn attributes get the same treatment, after setExtendedAttributes and
		// customReadXML have applied them to the order.
		YFCElement eExtnElem = root.getChildElement("Extn");
		if (eExtnElem != null) {
			oOrder.setExtendedAttributes(root);
			oOrder.customReadXML(root);
			Map AttrMap = new HashMap();
			AttrMap.putAll(eExtnElem.getAttributes());
			String modTypeName = "";
			String propName = "";
			for (Iterator j = AttrMap.entrySet().iterator(); j.hasNext();) {
				Map.Entry oMapEntry = (Map.Entry) j.next();
				String sAttrName = (String) oMapEntry.getKey();
				propName = "Extn_" + sAttrName;
				if (!oOrder.hasAttributeChanged("", propName))
					continue;
				modTypeName = oOrder.getModTypeName(propName);
				if (!YFCCommon.isVoid(modTypeName))
					oOrder.addModType(modTypeName);
			}
		}

                
                validatePromotionsForRepricing(oEnv, oOrder, colPromos, colHdrAwards, colLineAwards);
	}

	/**
	 * Each list may be null when the exit returned no matching element; non-null entries are
	 * checked one by one against the order.
	 */
	private static void validatePromotionsForRepricing(YFSContext oEnv, YFS_Order_Header oOrder, List colPromos,
			List colHdrAwards, List colLineAwards) {
		if(colPromos != null) {
			for (Iterator i = colPromos.iterator(); i.hasNext();) {
				YFSOrderValidator.getInstance().validatePromotion(oEnv, oOrder, null, (YFS_Promotion)i.next());
        		}
		}
		if(colHdrAwards != null) {
			for (Iterator i = colHdrAwards.iterator(); i.hasNext();) {
				YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrder, (YFS_Promotion_Award)i.next());
        		}
		}
		if(colLineAwards != null) {
			for (Iterator i = colLineAwards.iterator(); i.hasNext();) {
				YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrder, (YFS_Promotion_Award)i.next());
        		}
		}
	}

    /**
     * Matches each Promotion element to an existing promotion by equals, or else creates one and
     * attaches it to the order. References are read before the promotion's readXML, because
     * reading them removes the PromotionReferences child. Non-Promotion children are skipped.
     */
    private static List readPromotionsForRepricing(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement promotions) {
        List colMods = new ArrayList();

        for (Iterator i = promotions.getChildren();i.hasNext();) {
            YFCElement promotionElement = (YFCElement) i.next();

            promotionElement.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
            
            if(promotionElement.getTagName().equals("Promotion"))
            {
                YFS_Promotion oPromo = null;
                
                for(Iterator j = oOrder.getPromotionList().iterator(); j.hasNext();) {
                    YFS_Promotion temp = (YFS_Promotion)j.next();
                    if(temp.equals(promotionElement))
                    {
                        oPromo = temp;
                        break;
                    }
                }
                if(oPromo == null)
                {
                    oPromo = YFS_Promotion.newInstance(oEnv);
                    oPromo.setOrder(oOrder);
                    oOrder.addPromotion(oPromo);
                }
                readPromotionReferencesForRepricing(oEnv, oPromo, null, promotionElement);
                oPromo.readXML(promotionElement);
                
                colMods.add(oPromo);
            }
        }
        return colMods;
    }
    /**
     * Finds or creates each Award at header level (oLine null) or line level. The element is
     * stamped with header and line keys first, so equals and readXML see them. After all awards
     * are read, award actions are handled on the line or the order.
     */
    private static List readAwardsForRepricing(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFCElement awards) {
        List colMods = new ArrayList();

        for (Iterator i = awards.getChildren(); i.hasNext();) {
            YFCElement awardElement = (YFCElement) i.next();

            awardElement.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
            if(oLine != null) {
                awardElement.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
            }
            if(awardElement.getTagName().equals("Award"))
            {
                YFS_Promotion_Award oAward = null;
                List colAwards = oLine == null ? oOrder.getAwardList() : oLine.getAwardList();
                
                for(Iterator j = colAwards.iterator(); j.hasNext();) {
                    YFS_Promotion_Award temp = (YFS_Promotion_Award)j.next();
                    if(temp.equals(awardElement))
                    {
                        oAward = temp;
                        break;
                    }
                }
                if(oAward == null)
                {
                    oAward = YFS_Promotion_Award.newInstance(oEnv);
                    if(oLine == null) {
                        oOrder.addAward(oAward);
                        oAward.setOrderHeader(oOrder);
                    }
                    else {
                        oLine.addAward(oAward);
                        oAward.setOrderLine(oLine);
                    }
                }
                readPromotionReferencesForRepricing(oEnv, null, oAward, awardElement);
                oAward.readXML(awardElement);
                
                colMods.add(oAward);
            }
        }
        if(oLine != null)
        {
            oLine.handleAwardActions();
        }
        else if(oOrder != null) {
            oOrder.handleAwardActions();
        }
        return colMods;
    }
    /**
     * Reads PromotionReference children into references of a promotion or an award, then removes
     * the PromotionReferences element. Award references are matched through the award's reference
     * mappings by ReferenceId and ReferenceSequence; promotion references are matched by equals. A
     * new award reference is attached through a new mapping whose keys are generated if needed.
     */
    private static void readPromotionReferencesForRepricing(YFSContext oEnv, YFS_Promotion oPromotion,
        YFS_Promotion_Award oAward, YFCElement parentElem) {
        YFCElement refList = parentElem.getChildElement("PromotionReferences");
        if(refList != null)
        {
            for(Iterator i = refList.getChildren(); i.hasNext();)
            {
                YFCElement promoRef = (YFCElement) i.next();
                if(oAward != null)
                    promoRef.setAttribute("AwardKey", oAward.getPromotion_Award_Key());
                else if(oPromotion != null)
                    promoRef.setAttribute("PromotionKey", oPromotion.getPromotion_Key());
                if(promoRef.getTagName().equals("PromotionReference"))
                {
                    YFS_Promotion_Reference oRef = null;
                    // A throwaway reference entity is filled from the element only to get its
                    // unique ReferenceId and ReferenceSequence for matching.
                    if(oPromotion == null) {
                        YFS_Promotion_Reference promoRefObj = YFS_Promotion_Reference.newInstance(oEnv);
                        promoRefObj.setUniqueAttributes(promoRef);
                        for(Iterator j = oAward.getPromotionAwardReferenceMappingList().iterator(); j.hasNext();) {
                            YFS_Promotion_Award_Reference_Mapping tempMapping = 
                                (YFS_Promotion_Award_Reference_Mapping) j.next(); 
                            if(tempMapping.getPromotion_Reference().getReference_Id().equals(promoRefObj.getReference_Id())
                                && tempMapping.getPromotion_Reference().getReference_Sequence().equals(promoRefObj.getReference_Sequence())) {
                                oRef = tempMapping.getPromotion_Reference();
                                break;
                            }
                        }
                    }
                    else {
                        for(Iterator j = oPromotion.getPromotionReferenceList().iterator(); j.hasNext();)
                        {
                            YFS_Promotion_Reference temp = (YFS_Promotion_Reference)j.next();
                            if(temp.equals(promoRef))
                            {
                                oRef = temp;
                                break;
                            }
                        }
                    }
                    if(oRef == null)
                    {
                        oRef = YFS_Promotion_Reference.newInstance(oEnv);
                        if(oPromotion != null) {
                            oPromotion.addPromotionReference(oRef);
                            oRef.setPromotion(oPromotion);
                        }
                        else if(oAward != null) {
                            YFS_Promotion_Award_Reference_Mapping mapping = 
                                YFS_Promotion_Award_Reference_Mapping.newInstance(oEnv);
                            mapping.setPromotion_Award(oAward);
                            mapping.setPromotion_Award_Key(oAward.getPromotionAwardKeyGenerateIfReq());
                            mapping.setPromotion_Reference(oRef);
                            mapping.setPromotion_Reference_Key(oRef.getPromotionReferenceKeyGenerateIfReq());
                            oAward.getPromotionAwardReferenceMappingList().add(mapping);
                        }
                    }
                    oRef.readXML(promoRef);
                }
            }
            parentElem.removeChild(refList);
        }
    }

	/**
	 * For a deep update of the order hierachy.
	 * 
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param ensureUpdateForHeaders
	 */
	private static YFS_Order_Audit handleChanges(
			YFSContext oEnv,
			YFS_Order_Header oOrder,
			Collection ensureUpdateForHeaders,
			List colInventoryStatus,
			List colUnscheduleInventoryStatus,
			Map cancelMapAcrossOrders) {

		// The transaction audit setting is saved here and turned off while the order is processed.
		boolean isEntityAuditRequired = oEnv.isTranAuditRequired();

		// set tran audit required to false.
		oEnv.setTranAuditRequired(false);

		cat.beginTimer("handleChanges");
		try {

			if (cat.isDebugEnabled()) {
				cat.debug("Hold type size:"+oOrder.getOrderHoldTypeList().size());
			}
			
			// Orders being confirmed from draft use the draft-confirmation validation iterator;
			// every other order uses the standard one.
			if (oOrder.draftBeingConfirmed()) {
				OMPConfirmDraftOrderValidationIterator
						.getInstance()
						.startValidation(oEnv, oOrder);
			} else {
				YFSOrderValidationIterator.getInstance().startValidation(oEnv,
						oOrder);
			}

			// The invoice-complete flags are computed here before repricing, and again at the end
			// of handlePricing.
			setInvoiceCompleteFlag(oOrder);

			printModTypes(oOrder);


			boolean bRevalidateCharges = false;
			boolean bOrderRepriced = false;
			// The document type and enterprise are set as UE parameters first, so the repricing
			// exit lookup resolves the implementation for this order.
			oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());

			YFSOrderRepricingUE ue = (YFSOrderRepricingUE) oEnv.getUserExit("yfs.ue.orderRepricing.class");
			// With setTriggered true, this also updates the triggered-repricing flags on the order
			// and its lines.
			boolean bIsOrderRepricingReqd = isOrderRepricingReqd(oEnv, oOrder, true);
			if (bIsOrderRepricingReqd) {
				cat.debug("Order repricing is required due to modifications");
				if (ue != null) {
					cat.debug("OrderRepricingUE is implemented");
					if (!YFCCommon.equals(
							oOrder.getAttribute("SuppressRepricingUE"), "Y")) {
						YFCDocument outDoc = null;
						// A draft order with no lines is not sent to the exit and stays unpriced.
						if (YFCCommon.equals(oOrder.getDraft_Order_Flag(), "Y")

								&& oOrder.getOrderLineList().isEmpty()) {
							cat
									.debug("No lines to price, so Order will not be priced.");
							outDoc = null;

						} else {
							outDoc =
								callOrderRepricingUE(oEnv, ue, oOrder);

						}

						if (outDoc != null) {
							bOrderRepriced = true;
							processOrderRepricingUEDoc(oEnv, oOrder, outDoc);
							YFCElement eTmpDoc = outDoc.getDocumentElement();
							YFCNodeList headerTaxList = null;
							YFCNodeList headerChargeList = null;
							YFCNodeList lineChargeList = null;
							YFCNodeList lineTaxList = null;
							YFCElement eTmpHeaderTaxes = eTmpDoc
									.getChildElement("HeaderTaxes");
							if (eTmpHeaderTaxes != null) {
								headerTaxList = eTmpHeaderTaxes
										.getElementsByTagName("HeaderTax");
							}
							YFCElement eTmpHeaderCharges = eTmpDoc
									.getChildElement("HeaderCharges");
							if (eTmpHeaderCharges != null) {
								headerChargeList = eTmpHeaderCharges
										.getElementsByTagName("HeaderCharge");
							}
							// Charges are revalidated when the exit returned any header tax or
							// header charge, or a HeaderCharges element with Reset=Y.
							if (((headerTaxList != null && headerTaxList
									.getLength() > 0) || (headerChargeList != null && headerChargeList
									.getLength() > 0))) {
								bRevalidateCharges = true;
							} else if (!YFCObject.isVoid(eTmpHeaderCharges)
									&& YFCObject.equals(eTmpHeaderCharges
											.getAttribute("Reset"), "Y")) {
								bRevalidateCharges = true;
							}

							YFCElement eTmpOrderLines = eTmpDoc
									.getChildElement("OrderLines");
							if (eTmpOrderLines != null) {
								YFCNodeList orderLineList = eTmpOrderLines
										.getElementsByTagName("OrderLine");
								// The same test is applied to each returned line; the first line
								// with charges, taxes or LineCharges Reset=Y is enough, so the
								// loop breaks.
								for (int i = 0; i < orderLineList.getLength(); i++) {
									YFCElement eTmpOrderLine = (YFCElement) orderLineList
											.item(i);
									if (eTmpOrderLine != null) {
										YFCElement eTmpLineCharges = eTmpOrderLine
												.getChildElement("LineCharges");
										if (eTmpLineCharges != null) {
											lineChargeList = eTmpLineCharges
													.getElementsByTagName("LineCharge");
										}
										YFCElement eTmpLineTaxes = eTmpOrderLine
												.getChildElement("LineTaxes");
										if (eTmpLineTaxes != null) {
											lineTaxList = eTmpLineTaxes
													.getElementsByTagName("LineTax");
										}
										if (((lineTaxList != null && lineTaxList
												.getLength() > 0) || (lineChargeList != null && lineChargeList
												.getLength() > 0))) {
											bRevalidateCharges = true;
											break;
										} else if (!YFCObject
												.isVoid(eTmpLineCharges)
												&& YFCObject
														.equals(eTmpLineCharges
																.getAttribute("Reset"),
																"Y")) {
											bRevalidateCharges = true;
											break;
										}
									}
								}
							}

						}
					} else {
						cat.debug("RepricingUE is being suppressed");
					}
				} else if (OMPPricingUtil.isPriceCalculationRequired(oEnv,
						oOrder, null) &&
						(!OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv))
						&& oOrder.getOrderLineList().size() > 0
						&& !oOrder.bypassPricing()) {

					cat.debug("Determing price for order");

					if (oOrder.validateExternalCoupon()) {
						YFSValidateExternalPromotionsUE validateExtPromoUE = 
							(YFSValidateExternalPromotionsUE) oEnv.getUserExit("omp.ue.validateExternalPromotions.class");
						YFCDocument outDoc = callValidateExternalCouponUE(oEnv, validateExtPromoUE, oOrder);
						processValidateExternalPromotionsUEDoc(oEnv, oOrder, outDoc);
					}

					OMPFactory.getInstance().getPricingManager(oEnv, "N")
							.determinePriceForOrder(oEnv, oOrder);
					bRevalidateCharges = true;
					bOrderRepriced = true;
					oOrder.setOrderRepriced(true);
				} else {

					cat
							.debug("Old pricing engine in use or price calculation not required.");
				}

			}

			// if repricing was not applied and order is being confirmed (
			// separate the confirm and add) then we have to do some
			// intelligent checking here to see if price calculation is
			// required.

			if (!bOrderRepriced && oOrder.draftBeingConfirmed()
					&& OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrder, null)
					&&
					!OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)
					&& !oOrder.bypassPricing() && ue == null
					&& shouldOrderBeRepricedIntelligently(oEnv, oOrder)) {

				cat
						.debug("Determing price for order as order is being confirmed");
				OMPFactory.getInstance().getPricingManager(oEnv, "N")
						.determinePriceForOrder(oEnv, oOrder);
				bRevalidateCharges = true;
			}

			// For line-adjustment calls, the cancel map is stored on the order and processing
			// stops before any persistence. A later call merges the stored map back in below.
			if (oOrder.getIsOrderProcessingRequiredForLineAdjustment() != null) {
				oOrder.setAttribute("CancelMapAcrossOrders", cancelMapAcrossOrders);
				//this flag is to be evaluated only when invoked from other tran to avoid accumulation on same given instance of oOrder
				return null;
			}

			Map mStoredCancelMap = (Map) oOrder.getAttribute("CancelMapAcrossOrders");
			if (mStoredCancelMap != null) {
				cancelMapAcrossOrders.putAll(mStoredCancelMap);
			}

			// finish repricings and charges.

			YFSOrderValidationIterator.getInstance()
					.finishOrderRepricingActions(oEnv, oOrder,
							bRevalidateCharges,
							bIsOrderRepricingReqd, false);

			handleSpecificChanges(oEnv, oOrder, ensureUpdateForHeaders,
					colInventoryStatus, colUnscheduleInventoryStatus);

			if (oOrder.isCapacityReservationRequried()) {
				YFSCapacityAllocationManager_new.handleCapacityAllocation(oEnv,
						oOrder);
			}

			// Work-order and draft line cleanup runs only for non-pending orders.
			if (!oOrder.isPendingChangeOnOrder()) {
				performFinalLineActionsBeforeUpdate(oEnv, oOrder);
			}
			OMPOrderApprovalManager.persistOrderApprovalDetailsOnOrder(oEnv,oOrder);

			// an order being deleted is not processed further
			if (YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y")) {
				return null;
			}

			String sAuditKey = null;
			// The audit key is generated before any update so hold types changed in this call
			// carry the key of the audit logged below.
			if (oOrder.LogAuditRequired()) {

				sAuditKey = YFS_Order_AuditDBHome.getInstance().getUniqueKey(
						oEnv, YFS_Order_Audit.getTableCode());

				setAuditKeyOnHoldTypes(oEnv, oOrder, sAuditKey);

			}

			if (!YFCUtils
					.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {

				// The next alert timestamp is reset to the DB date unless the order is removed or
				// the caller set IgnoreNextAlertTSModification=Y.
				if (!YFCObject.equals(oOrder.getAttribute("IgnoreNextAlertTSModification"), "Y")) {
					oOrder.setNext_Alert_Ts(oEnv.getDBDate());
				}
			}

			String sTranId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
			// TranId is stored on the order because hold type events, the cancel event and
			// postChanges all read it from there.
			oOrder.setAttribute("TranId", sTranId);
			YFSOrderHoldTypeUtils.setAllHoldTypeEventsOnOrder(oEnv, oOrder, (String)oOrder.getAttribute("TranId"));
			OMPPendingOrderUtils.updateAllPendingChanges(oEnv, oOrder);			
			// Group sequence numbers are assigned before the first update, so they are saved with
			// the other changes.
			if("Y".equalsIgnoreCase(oOrder.getOrderRule(oEnv, "ASSIGN_GROUP_SEQUENCE_NUMBER"))) {
				populateGroupSequenceNum(oEnv,oOrder);
			}
			// The first update is called with false; pending orders are not saved, and only their
			// modified and deleted lines are collected for output.
			if (!oOrder.isPendingChangeOnOrder()) {
				YFSManageOrderUpdate.updateObjects(oEnv, oOrder, false);
			} else {
				addModifiedAndDeletedLinesForOutput(oOrder, false);
			}

			YFS_Order_Audit oOrderAudit = logAudit(oEnv, oOrder, sAuditKey);

			OMPViolationCompletion.completeViolations(oEnv, false, false);

			// These three facts are stored on the order as Y/N strings, because postChanges reads
			// them later and the second update below may reset the entity's change tracking.
			boolean bPaymentStatusChanged = oOrder.hasAttributeChanged("","PaymentStatus");
			if(bPaymentStatusChanged){
				oOrder.setAttribute("PaymentStatusChanged", "Y");
			}else{
				oOrder.setAttribute("PaymentStatusChanged", "N");
			}

			boolean bSplitLineCalled = oOrder.isModificationDoneForModTypeAcrossLines("SPLIT_LINE");
			if(bSplitLineCalled){
				oOrder.setAttribute("SplitLineCalled", "Y");
			}else{
				oOrder.setAttribute("SplitLineCalled", "N");
			}
			
			boolean bIncompletePaymentInfo = oOrder.getIncompletePaymentInfoRaiseEventFlag();
			if(bIncompletePaymentInfo){
				oOrder.setAttribute("IncompletePaymentInfo", "Y");
			}else{
				oOrder.setAttribute("IncompletePaymentInfo", "N");
			}
			
			cat.debug("sTranId: %s", sTranId);
			// The ON_CANCEL document is built now while cancelled lines are still known;
			// postChanges raises it.
			YFCDocument cancelEventDoc = getCancelEventXMLIfRequired(oEnv, cancelMapAcrossOrders, oOrder, sTranId, oOrderAudit);
			oOrder.setAttribute("CancelEventDoc", cancelEventDoc);
			
			// Replacing a bundle needs a separate update and delete step, in a pending form for
			// pending orders. The flag is then cleared so it runs only once.
			if (YFCCommon.equals(oOrder.getAttribute("ReplaceBundleCalled"),
					"Y")) {
				if(oOrder.isPendingChangeOnOrder()) {					
					YFSDeleteOrder.processUpdateAndDeleteForPendingChanges(oEnv, oOrder);

				}
				else {
					YFSDeleteOrder.processUpdateAndDelete(oEnv, oOrder);
				}
				oOrder.setAttribute("ReplaceBundleCalled", "N");
			}

			// Pending changes stop here: nothing further is persisted, and the caller gets a null
			// audit.
			if (oOrder.isPendingChangeOnOrder()) {

				// pending changes are not persisted to the order here.
				return null;

			} else {
				// Second update with true. The modification type set is cleared before and after
				// split-line handling, which may need its own further update.
				YFSManageOrderUpdate.updateObjects(oEnv, oOrder, true);

				oOrder.setModTypeSet(null);

				if (YFSSplitLine.handleSplitLineForOrder(oEnv, oOrder)) {
					YFSManageOrderUpdate.updateObjects(oEnv, oOrder, true);
				}

				oOrder.setModTypeSet(null);

			}

			// restore the original tranaudit required.
			oEnv.setTranAuditRequired(isEntityAuditRequired);

			// For a return, an exchange order that was already loaded is updated too, so changes
			// made to it during this call are saved.
			if (oOrder.isReturn()) {

				// this order has already been updated. update the exchange
				// order too.
				YFS_Order_Header exchangeOrder = oOrder
						.getAlreadyLoadedExchangeOrder();
				if (exchangeOrder != null) {

					YFSManageOrderUpdate.updateObjects(oEnv, exchangeOrder,
							true);
				}
			}

			return oOrderAudit;
		} finally {
			cat.endTimer("handleChanges");
		}
	}

	/**
	 * When lines are loaded, hands each line to addModifiedOrDeletedLineForOutput, so output can
	 * still show modified and deleted lines for an order that is not saved.
	 */
	private static void addModifiedAndDeletedLinesForOutput(
			YFS_Order_Header oOrder, boolean bResetObject) {

		if (oOrder.isOrderLineListLoaded()) {

			for (Iterator i = oOrder.getOrderLineList().iterator(); i.hasNext();) {
				YFS_Order_Line cobj = (YFS_Order_Line) i.next();
				YFSManageOrderUtils.addModifiedOrDeletedLineForOutput(oOrder,
						cobj, bResetObject);
			}
		}

	}

	/**
	 * True as soon as one line's pricing date differs from the order's pricing date; an order with
	 * no lines returns false.
	 */
	private static boolean shouldOrderBeRepricedIntelligently(YFSContext ctx,
			YFS_Order_Header order) {

		YTimestamp tsPricingDate = OMPPricingUtil.getPricingDate(ctx, order, null);
		for (Iterator i = order.getOrderLineList().iterator(); i.hasNext();) {

			YFS_Order_Line line = (YFS_Order_Line) i.next();
			if (!YFCDateUtils.EQ(line.getPricing_Date(), tsPricingDate, false)) {
				cat.debug("Pricing should be performed");
				return true;
			}
			
		}

		return false;

	}

	/**
	 * Runs the last per-line actions before update: flags lines that have a work order, detaches
	 * removed draft lines from work orders, and for a draft being confirmed sets shipped quantity
	 * equal to ordered quantity on CARRY lines. Nothing happens when lines are not loaded.
	 */
	private static void performFinalLineActionsBeforeUpdate(YFSContext oEnv,
			YFS_Order_Header order) {

		if (!order.isOrderLineListLoaded()) {
			return; 
		}
		
		Iterator lines = order.getOrderLineList().iterator();
		while (lines.hasNext()) {
			YFS_Order_Line line = (YFS_Order_Line) lines.next();

			if (!YFCCommon.isVoid(line.getCurrent_Work_Order_Key())) {
				YFSOrderValidationIterator.flagWorkOrderIfNeeded(oEnv, line);
			} else {
				// For a removed draft line with no work order, removeLineFromWorkOrder is called
				// here; the block below only handles removed draft lines that do have a work
				// order.
				if (YFCCommon.equals(order.getDraft_Order_Flag(), "Y")) {

					if (YFCCommon.equals(order.getAttribute("IsDelete"), "Y")
							|| YFCCommon.equals(line.getAction(),
									YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						YFSManageOrderUpdate.removeLineFromWorkOrder(oEnv,
								line);
					}
				}

			}
			// A removed draft line that still has a work order is detached from it and added to
			// the order's removed-lines list.
			if (YFCCommon.equals(order.getDraft_Order_Flag(), "Y")) {
				if (YFCCommon.equals(order.getAttribute("IsDelete"), "Y")
						|| YFCCommon.equals(line.getAction(),
								YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					if (!YFCCommon.isVoid(line.getCurrent_Work_Order_Key())) {
						YFSManageOrderUpdate.removeLineFromWorkOrder(oEnv,
								line);
						order.addToRemovedOrderLines(line);
					}
				}
			}
			if (order.draftBeingConfirmed()){
				// CARRY lines leave with the customer, so on confirmation their whole ordered
				// quantity counts as shipped.
				if (YFCCommon.equals(line.getDelivery_Method(), "CARRY")) {
					line.setShipped_Quantity(line.getOrdered_Qty());
				}
				
			}
		}

	}


	/**
	 * Debug-only dump of header and line modification types; it returns at once when debug logging
	 * is off.
	 */
	private static void printModTypes(YFS_Order_Header oOrder) {

		if (!cat.isDebugEnabled()) {
			return;
		}

		cat
				.debug("************************ BEGIN MODIFICATION TYPES SET ****************************");
		if (cat.isDebugEnabled()) {
			cat.debug("oOrder.getModTypeSet(): " + oOrder.getModTypeSet());
		}
		if (oOrder.isOrderLineListLoaded()) {
			YFS_Order_Header obj = oOrder;

			Collection colLines = obj.getOrderLineList();

			YFS_Order_Line oLine = null;
			for (int i = 0; i < colLines.size(); i++) {
				oLine = (YFS_Order_Line) ((List) colLines).get(i);
				if (cat.isDebugEnabled()) {
					cat.debug("oLine.getPrime_Line_No(): "
							+ oLine.getPrime_Line_No());
					cat.debug("oLine.getSub_Line_No(): "
							+ oLine.getSub_Line_No());
					cat.debug("oLine.getModTypeSet(): "
							+ oLine.getModTypeSet());
				}
			}
		}

		cat
				.debug("************************ END MODIFICATION TYPES SET ****************************");
	}

	/**
	 * Goes in several specific places and can do selective updates.
	 * 
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param ensureUpdateForHeaders
	 */
	private static void handleSpecificChanges(
			YFSContext oEnv,
			YFS_Order_Header oOrder,
			Collection ensureUpdateForHeaders,
			List colInventoryStatus, List colUnscheduleInventoryStatus) {

		// Runs the change-specific steps in a fixed order: quantity and inventory, pipeline moves,
		// payment handling, bundle date sync, the order-date event, and propagation to other
		// orders. Pipeline moves and propagation are skipped for pending orders.
		cat.beginTimer("handleSpecificChanges");

		handleQuantityAndInventoryChanges(oEnv, oOrder,
				ensureUpdateForHeaders, colInventoryStatus,
				colUnscheduleInventoryStatus);

		if (!oOrder.isPendingChangeOnOrder()) {
			handlePipelineChange(oEnv, oOrder);
		}
		handlePricing(oEnv, oOrder);

		// after the modifications have been done, sync the dates of bundle items.

		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oOrder);

		// orderDate changed

		oOrder.orderdateChangedandRaiseEvent();

		if (!oOrder.isPendingChangeOnOrder()) {
			propogateChangesToOthers(oEnv, oOrder, ensureUpdateForHeaders);
		}
		cat.endTimer("handleSpecificChanges");
	}

	/**
	 * Release propagation runs first, then propagation down to chained orders, then up to parent
	 * orders. Downward propagation is skipped on an order whose changes came up from a chained
	 * child, because propagateChangesToParentOrder marks such orders, which keeps those changes
	 * from being sent back down.
	 */
	private static void propogateChangesToOthers(YFSContext oEnv,
			YFS_Order_Header oOrder, Collection ensureUpdateForHeaders) {

		// propagate changes to releases first.

		if (requiresPropogationToRelease(oEnv, oOrder)) {
			propogateChangesToRelease(oEnv, oOrder);
		}

		if (!YFCCommon.equals(oOrder.getAttribute("PropagatingChangesFromChainedChildOrder"), "Y")) {
			propagateChangesToChainedOrders(oEnv, oOrder,
					ensureUpdateForHeaders);
		}

		propagateChangesToParentOrders(oEnv, oOrder, ensureUpdateForHeaders);
	}
	
	/**
	 * True if any attribute in attributesDefaultedFromHeader changed, or if the loaded ship-to or
	 * mark-for person info changed.
	 */
	private static boolean defaultedAttributesHaveChanged(YFSContext oEnv, YFS_Order_Header oOrder) {
		cat.debug("inside defaultedAttributesHaveChanged");
		boolean bChanged = false;
		for(Iterator i = attributesDefaultedFromHeader.iterator(); i.hasNext();) {
			String attributeName = (String)i.next();
			if (oOrder.hasAttributeChanged("", attributeName)) {
				bChanged = true;
				return bChanged;
			}
		}
		if (checkShipTo(oOrder) || checkMarkFor(oOrder)) {
			bChanged = true;
		}
		return bChanged;
	}
	
	/**
	 * Unloaded person info counts as unchanged.
	 */
	private static boolean checkShipTo(YFS_Order_Header obj) {
		boolean bChanged = false;		
		YFS_Person_Info oPI = null;		
		if (obj.isPersonInfoShipToLoaded()) {
			oPI = (YFS_Person_Info)obj.getPersonInfoShipTo();
			if (oPI != null) {
				if (oPI.hasChanged()) {
					bChanged = true;
				}
			}		
		}		
		return bChanged;
	}
	
	/**
	 * Same rule as checkShipTo, for the mark-for address.
	 */
	private static boolean checkMarkFor(YFS_Order_Header obj) {
		boolean bChanged = false;
		YFS_Person_Info oPI = null;		
		if (obj.isPersonInfoMarkForLoaded()) {
			oPI = (YFS_Person_Info)obj.getPersonInfoMarkFor();
			if (oPI != null) {
				if (oPI.hasChanged()) {
					bChanged = true;
				}
			}			
		}		
		return bChanged;
	}

	/**
	 * Pushes this order's line changes to the chained orders whose statuses point to its lines. It
	 * runs only when a relevant line attribute or a defaulted header attribute changed, and not
	 * when this call has just created a procurement order. Chained orders are handled in sorted
	 * key order, and each changed one is queued for update.
	 */
	private static void propagateChangesToChainedOrders(YFSContext oEnv, 
			YFS_Order_Header oOrder, Collection ensureUpdateForHeaders) {

		Map chainedOrderMap = getChainedOrderMap(oEnv, oOrder);
	    if (chainedOrderMap.size() <= 0){
	    	return;
	    }
		
		if ((isLineChainedOrderPropagationRequired(oOrder) || defaultedAttributesHaveChanged(oEnv,oOrder))
				&& !YFCCommon.equals(oOrder.getAttribute("IsProcurementOrderCreated"), "Y") 
				&& chainedOrderMap.size() > 0) {

			List colChainedOrders = new ArrayList(chainedOrderMap.keySet());

			// order the chained orders.

			Collections.sort(colChainedOrders);

			// Shared across all chained orders so each parent-to-chained-line XML is built only
			// once.
			Map parentLineXMLMap = new HashMap();

			for (Iterator i = colChainedOrders.iterator(); i.hasNext();) {
				String chainedOrderHeaderKey = (String) i.next();

				YFCElement chainedPropagationTemplate = getChainedPropagationTemplate(
						oEnv, oOrder, chainedOrderHeaderKey);

				// A null template means the template has no attributes anywhere, so that chained
				// order gets no propagation.
				if (chainedPropagationTemplate != null) {

					if (cat.isDebugEnabled()) {
						cat
								.debug("chainedPropagationTemplate !=null, propagating changes to chainedOrder");
					}

					propagateChangestoChainedOrder(
							oEnv,
							chainedOrderHeaderKey,
							(Collection) chainedOrderMap
									.get(chainedOrderHeaderKey),
							parentLineXMLMap, chainedPropagationTemplate,
							oOrder, ensureUpdateForHeaders);
				}
			}

		}
	}

	/**
	 * True as soon as any loaded line has a changed attribute outside the ignore list. For
	 * example, a line whose only change is ShippedQuantity gives false, and one with a changed
	 * ReqShipDate gives true.
	 */
	private static boolean isLineChainedOrderPropagationRequired(
			YFS_Order_Header oOrder) {
		if (oOrder.isOrderLineListLoaded()
				&& oOrder.getOrderLineList() != null) // line list is loaded
														// and is not null
		{
			Iterator i = oOrder.getOrderLineList().iterator();

			while (i.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();

				Set colChangedAttr = oLine
						.getChangedAttributes("");
				Iterator oIter = colChangedAttr.iterator();
				while (oIter.hasNext()) {
					String sAttrName = (String) oIter.next();

					if (!colLineAttrToIgnoreForChainedOrderPropagation
							.contains(sAttrName)) // Not one of the ignore set
					{
						return true;
					}

				}
			}
		}
		return false;
	}

	/**
	 * Reads only ChainType of the chained order, looking in the live table and then the history
	 * table (YFS10003 if found in neither). It then picks the procurement, drop-ship or other
	 * template by chain type (YFS10379 if missing) and checks that the root is an OrderLine
	 * element (YFS10013). Returns the adjusted template, or null when it has no attributes at any
	 * level.
	 */
	private static YFCElement getChainedPropagationTemplate(YFSContext oEnv,
			YFS_Order_Header oOrder, String sChainedOrderKey) {
		YFCDocument template = null;
		Set columnSet = new HashSet();
		columnSet.add("ChainType");

		YFS_Order_Header oChainedOrder = YFS_Order_HeaderDBHome
				.getInstance().selectWithPK(oEnv, sChainedOrderKey, columnSet);
		if (oChainedOrder == null) {
			oChainedOrder = YFS_Order_Header_HDBHome.getInstance()
					.selectWithPK(oEnv, sChainedOrderKey, columnSet);
		}

		if (oChainedOrder == null) {
			YFCException ex = new YFCException("YFS10003");
			ex.setAttribute("OrderHeaderKey", sChainedOrderKey);
			throw ex;
		}

		String templateName = null;
		if (YFCCommon.equals(oChainedOrder.getChain_Type(), "PROCURE_TO_SHIP")) {

			template = oOrder
					.getDocumentTemplate("ProcurementOrderDefaultTemplate");
			templateName = "ProcurementOrderDefaultTemplate";

		} else if (YFCCommon.equals(oChainedOrder.getChain_Type(),
				"DROP_SHIP")) {

			template = oOrder.getDocumentTemplate("ChainedOrderDefaultTemplate");
			templateName = "ChainedOrderDefaultTemplate";
		} else {
			template = oOrder.getDocumentTemplate("ChainedOrderOtherTemplate");
			templateName = "ChainedOrderOtherTemplate";
		}

		if (template == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateType", templateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		}

		YFCElement root = template.getDocumentElement();

		// the root must be an element node named OrderLine
		if ((root.getNodeType() != 1)
				|| (!YFCUtils.equals(YFSBusinessCommon.getNodeName(root),
						"OrderLine"))) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("TemplateType", templateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());

			ex.setAttribute("Expected Root YFCNode", "OrderLine");
			ex.setAttribute("Actually received YFCNode",
					YFSBusinessCommon.getNodeName(root));

			throw ex;
		}

		YFCElement eOrderLine = template.getDocumentElement();

		// For PROCURE_TO_SHIP chains, nodes, requested dates and address elements are removed so
		// the chained order keeps its own values; executeLineReadXML then adds back requested
		// dates only when the parent changed them.
		if (YFCCommon.equals(oChainedOrder.getChain_Type(), "PROCURE_TO_SHIP")) {
			eOrderLine.removeAttribute("ReceivingNode");
			eOrderLine.removeAttribute("ShipNode");
			eOrderLine.removeAttribute("ReqShipDate");
			eOrderLine.removeAttribute("ReqDeliveryDate");

			YFCElement ePersonInfoShipTo = eOrderLine
					.getChildElement("PersonInfoShipTo");
			if (ePersonInfoShipTo != null) {
				eOrderLine.removeChild(ePersonInfoShipTo);
			}

			YFCElement ePersonInfoMarkFor = eOrderLine
					.getChildElement("PersonInfoMarkFor");
			if (ePersonInfoMarkFor != null) {
				eOrderLine.removeChild(ePersonInfoMarkFor);
			}

			YFCElement eAdditionalAddress = eOrderLine
					.getChildElement("AdditionalAddresses");
			if (eAdditionalAddress != null) {
				eOrderLine.removeChild(eAdditionalAddress);
			}
		}

		// Instructions are never propagated, whatever the chain type.
		if (eOrderLine != null) {
			YFCElement eInstructions = eOrderLine.getChildElement("Instructions");
			if (eInstructions != null) {
				eOrderLine.removeChild(eInstructions);
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("ChainedOrderTemplate :" + root);
		}

		if (!checkIfTemplateHasAnyAttribute(root)) {
			return null;
		} else {
			return eOrderLine;
		}
	}

	/**
	 * Depth-first search that returns true at the first element, the root or any descendant, that
	 * has one or more attributes; null or fully empty trees give false.
	 */
	private static boolean checkIfTemplateHasAnyAttribute(YFCElement template) {
		if (template != null) {
			Map oMap = template.getAttributes();

			if ((oMap != null) && (oMap.size() != 0)) {
				return true;
			}

			Iterator i = template.getChildren();

			while (i.hasNext()) {
				YFCElement oChild = (YFCElement) i.next();
				if (checkIfTemplateHasAnyAttribute(oChild)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Loads the chained order and applies each chained line's parent line through the template. If
	 * no chained line changed, the order is left alone. Otherwise the parent's general propagating
	 * attributes are copied onto it, and its key is queued in ensureUpdateForHeaders for
	 * processing after the current order.
	 */
	private static void propagateChangestoChainedOrder(
			YFSContext oEnv,
			String chainedOrderHeaderKey,
			Collection chainedLineKeys,
			Map parentLineXMLMap,
			YFCElement chainedPropagationTemplate,
			YFS_Order_Header parentOrder,
			Collection ensureUpdateForHeaders)
	{
		String sSelectMethod = (String) parentOrder
				.getAttribute("SelectMethod");

		YFS_Order_Header oChainedOrder = YFSSuperOrderManager.getOrderHeader(
				oEnv, "", "", chainedOrderHeaderKey, sSelectMethod, null);

		boolean bHasToBePropagated = false;

		if (oChainedOrder != null) {
			Iterator i = chainedLineKeys.iterator();

			while (i.hasNext()) {
				String chainedLineKey = (String) i.next();
				YFS_Order_Line chainedLine = oChainedOrder.getOrderLine(oEnv,
						chainedLineKey, 0, 0);
				YFS_Order_Line parentLine = parentOrder.getOrderLine(oEnv,
						chainedLine.getChained_From_Order_Line_Key(), 0, 0);

				executeLineReadXML(oEnv, chainedLine, parentLine,
						chainedPropagationTemplate, parentLineXMLMap);
				if (chainedLine.hasObjectChanged()) {
					bHasToBePropagated = true;
				}
			}
			if (!bHasToBePropagated) {
				cat
						.debug(
								"**********@@@@@@@@@@@@@@@@@*NO NEED TO propagateChangestoChainedOrder:%s",
								oChainedOrder.getOrder_Header_Key());
				return;
			}
			oChainedOrder.copyGeneralPropagatingAttributes(parentOrder);

			cat
					.debug(
							"**********@@@@@@@@@@@@@@@@@*propagateChangestoChainedOrder:%s",
							oChainedOrder.getOrder_Header_Key());

			ensureUpdateForHeaders.add(oChainedOrder.getOrder_Header_Key());

		}
	}

	/**
	 * Builds, or reuses from the cache, the parent line XML for one chained line, reads it into
	 * the chained line, then adjusts cost-based price, procurement dates and appointment-based
	 * dates, and finally restores the chained line's original action. The cache key is
	 * "parentLineKey:chainedLineKey", for example "OL1:OL9".
	 */
	private static void executeLineReadXML(YFSContext oEnv,
			YFS_Order_Line chainedLine, YFS_Order_Line parentLine,
			YFCElement chainedPropagationTemplate, Map parentLineXMLMap) {

		String hashKey = new StringBuilder(
				String.valueOf(parentLine.getOrder_Line_Key())).append(":")
				.append(chainedLine.getOrder_Line_Key()).toString();

		YFCElement parentLineXML = null;

		if (parentLineXMLMap.containsKey(hashKey)) {
			parentLineXML = (YFCElement) parentLineXMLMap.get(hashKey);
		} else {
			YFCDocument inXMLDoc = YFCDocument.createDocument();
			inXMLDoc.setLocale(oEnv.getYFCLocale());

			YFCElement clonedChainedPropagationTemplate = (YFCElement) chainedPropagationTemplate
					.cloneNode(true);

			// After the two date blocks, the clone carries each requested date exactly when the
			// parent line changed it, whether or not the template listed it. For example, if the
			// template lists ReqShipDate and the parent changed only ReqDeliveryDate, the clone
			// drops ReqShipDate and adds ReqDeliveryDate.
			if (!clonedChainedPropagationTemplate
					.hasAttribute("ReqShipDate")) {
				if (!parentLine.hasAttributeChanged(
						"",
						"ReqShipDate")) {
					clonedChainedPropagationTemplate
							.removeAttribute("ReqShipDate");
				} else // not in the template but changed on the parent line
				{
					// add it to the template
					clonedChainedPropagationTemplate.setAttribute(
							"ReqShipDate", "");
				}
			} else // it is already in the template
			{
				if (!parentLine.hasAttributeChanged(
						"",
						"ReqShipDate")) {
					clonedChainedPropagationTemplate
							.removeAttribute("ReqShipDate");
				}
			}

			if (!clonedChainedPropagationTemplate
					.hasAttribute("ReqDeliveryDate")) {
				if (!parentLine.hasAttributeChanged(
						"",
						"ReqDeliveryDate")) {
					clonedChainedPropagationTemplate
							.removeAttribute("ReqDeliveryDate");
				} else // not in the template but changed on the parent line
				{
					// add it to the template
					clonedChainedPropagationTemplate.setAttribute(
							"ReqDeliveryDate", "");
				}
			} else // it is already in the template
			{
				if (!parentLine.hasAttributeChanged(
						"",
						"ReqDeliveryDate")) {
					clonedChainedPropagationTemplate
							.removeAttribute("ReqDeliveryDate");
				}
			}

			// Adds both dates to the shared template. The clone logic above keeps a date only when
			// the parent changed it, so this does not change which dates later clones carry.
			if (!chainedPropagationTemplate
					.hasAttribute("ReqShipDate")) {
				chainedPropagationTemplate.setAttribute(
						"ReqShipDate", "");

			}

			if (!chainedPropagationTemplate
					.hasAttribute("ReqDeliveryDate")) {
				chainedPropagationTemplate.setAttribute(
						"ReqDeliveryDate", "");
			}

			parentLineXML = parentLine.getXMLWithDefaultingFromOrderHeader(
					inXMLDoc, clonedChainedPropagationTemplate,
					"OrderLine");
			parentLineXMLMap.put(hashKey, parentLineXML);
		}

		if (cat.isDebugEnabled()) {
			cat
					.debug("size from parent line:"
							+ parentLine
									.getOrderLineAdditionalAddressList().size()
							+ ":" + "OrderLineKey:" + hashKey);
		}

		String sValue = parentLine.getOrder()
				.getOrderRule(oEnv, "COSTING_METHOD");

		// Under COSTING_METHOD "02", the parent's UnitCost is left out of the Item element; a cost
		// override is applied below as the chained line's price instead.
		if (YFCCommon.equals("02", sValue)) {
			YFCElement itemElem =  parentLineXML
					.getChildElement("Item");

			if (itemElem != null) {
				itemElem.removeAttribute("UnitCost");

			}
		}
		String sAction = chainedLine.getAction();

		// A new chained line drops any kit lines and additional addresses before reading, so it
		// takes exactly the parent's.
		if (chainedLine.isNewRecord()) {
			chainedLine.getKitLineList().clear();
			chainedLine.getOrderLineAdditionalAddressList().clear();
		}

		YFCElement parentItemElem = parentLineXML
				.getChildElement("Item");

		// For an existing chained line whose parent used a substitute, the Item element is taken
		// out during readXML so the chained item is not replaced. It is then put back because this
		// XML stays in the cache for reuse.
		if (!chainedLine.isNewRecord() && parentLine.isSubstituteUsed()) {
			parentLineXML.removeChild(parentItemElem);

			chainedLine.readXML(parentLineXML);

			parentLineXML.appendChild(parentItemElem);
		} else {
			chainedLine.readXML(parentLineXML);
		}

		// Example: under costing method "02", a non-LK parent line with overridden unit cost 12.5
		// gives the chained line a unit price of 12.5 with the price locked.
		if (YFCCommon.equals("02", sValue)
				&& YFCCommon.equals(parentLine.getIs_Cost_Overridden(), "Y")
				&& !YFCCommon.equals(parentLine.getKit_Code(), "LK")) {
			chainedLine.setUnit_Price(parentLine.getUnit_Cost());
			chainedLine.setIs_Price_Locked("Y");
		}

		// For procurement and procure-to-ship chains, a change to the parent's requested dates
		// resets the chained dates. The ship date is worked back by transit time from the parent's
		// earliest ship date, and delivery forward from that ship date. End-of-shift time is used
		// unless the receiving node turns it off.
		if ((parentLine.hasAttributeChanged(
				"",
				"ReqShipDate") || parentLine.hasAttributeChanged(
				"",
				"ReqDeliveryDate"))
				&& (YFCCommon.equals(chainedLine.getOrder()
						.getChain_Type(),
						"PROCUREMENT_TRANSFER_ORDER")
						|| YFCCommon.equals(chainedLine
								.getOrder().getChain_Type(),
								"PROCUREMENT_PURCHASE_ORDER") || YFCCommon
						.equals(chainedLine.getOrder()
								.getChain_Type(),
								"PROCURE_TO_SHIP"))) {
			// we need to compute the receipt date and End-Of-Shift time based
			// on it.
			YCPAddressData oAddressData = YSCFactory.getCache(oEnv)
					.getAddressData(
							(YCPTransitCalculationInterface) chainedLine);

			boolean bEndOfShift = true;

			YFS_Ship_Node oRecvNode = chainedLine.getReceiveShipnode();

			if (oRecvNode != null) {
				if (!"Y".equals(oRecvNode.getUse_End_Of_Shift_Time())) {
					bEndOfShift = false;
				}
			}

			YTimestamp tShipDate = YFSTransitTimeAndDateCalculator
					.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,
							oAddressData, parentLine
									.getEarliest_Ship_Date(),
							bEndOfShift);

			YTimestamp tDeliveryDate = YFSTransitTimeAndDateCalculator
					.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData,
							null, null, tShipDate);

			chainedLine.setReq_Ship_Date(tShipDate);

			chainedLine.setReq_Delivery_Date(tDeliveryDate);
		}

		// Changed promised appointment dates reset the chained dates from the appointment start in
		// the same way, but only for a positive ordered quantity and when the appointment is not
		// open-ended (LOW_DATE start or HIGH_DATE end).
		if ((parentLine.hasAttributeChanged(
				"",
				"PromisedApptStartDate") || parentLine.hasAttributeChanged(
				"",
				"PromisedApptEndDate"))
				&& YFCDoubleUtils.greaterThan(parentLine.getOrdered_Qty(), 0.0)
				&& parentLine.getPromised_Appt_Start_Date() != null
				&& !YFCCommon.equals(parentLine.getPromised_Appt_Start_Date(),
						YTimestamp.LOW_DATE)
				&& !YFCCommon.equals(parentLine.getPromised_Appt_End_Date(),
						YTimestamp.HIGH_DATE)) {
			YCPAddressData oAddressData = YSCFactory.getCache(oEnv)
					.getAddressData(
							(YCPTransitCalculationInterface) chainedLine);

			boolean bEndOfShift = true;

			YFS_Ship_Node oRecvNode = chainedLine.getReceiveShipnode();

			if (oRecvNode != null) {
				if (!"Y".equals(oRecvNode.getUse_End_Of_Shift_Time())) {
					bEndOfShift = false;
				}
			}

			YTimestamp tShipDate = YFSTransitTimeAndDateCalculator
					.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,
							oAddressData, parentLine
									.getPromised_Appt_Start_Date(),
							bEndOfShift);

			YTimestamp tDeliveryDate = YFSTransitTimeAndDateCalculator
					.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData,
							null, null, tShipDate);

			chainedLine.setReq_Ship_Date(tShipDate);

			chainedLine.setReq_Delivery_Date(tDeliveryDate);
		}

		// restore the action that was on the chained line before readXML
		chainedLine.setAction(sAction);
	}

	/**
	 * Maps each chained order header key to the set of its line keys that this order's line
	 * statuses point to. Statuses with no chained line key are ignored, so an order with no
	 * chained statuses gives an empty map.
	 */
	private static Map getChainedOrderMap(YFSContext oEnv, YFS_Order_Header oOrder) {
		Map chainedOrderMap = new HashMap();

		List parentLines = oOrder.getOrderLineList();
		Iterator i = parentLines.iterator();

		while (i.hasNext()) {
			YFS_Order_Line parentLine = (YFS_Order_Line) i.next();
			List colStatus = parentLine.getStatusCollection();
			Iterator j = colStatus.iterator();

			while (j.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) j
						.next();

				if (!YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key())) {
					addToOrderMap(chainedOrderMap, oStatus
							.getChained_To_Order_Header_Key(), oStatus
							.getChained_To_Order_Line_Key());
				}
			}
		}

		return chainedOrderMap;
	}

	private static void addToOrderMap(Map orderMap, String orderHeaderKey, String orderLineKey) {
		// A HashSet per header drops repeats, so a chained line pointed to by several statuses of
		// the same parent line is listed once.
		if (!orderMap.containsKey(orderHeaderKey)) {
			orderMap.put(orderHeaderKey, new HashSet());
		}

		Collection lineKeys = (Collection) orderMap.get(orderHeaderKey);
		lineKeys.add(orderLineKey);
	}

    
    /**
     * For every new or changed line, in comparator order, it runs status moves, inventory updates,
     * added quantity, over-receipt and reservation demand, then flushes the batched status updates
     * and the postponed inventory statuses in one call. It also persists cached capacity
     * consumption and raises one consolidated EXTERNAL_DEMAND_CHANGE event. Nothing happens when
     * lines are not loaded.
     */
    static private void handleQuantityAndInventoryChanges(YFSContext oEnv,
            YFS_Order_Header oOrder, Collection ensureUpdateForHeaders,
            List colInventoryStatus, List colUnscheduleInventoryStatus)
    {

        cat.beginTimer("handleQuantityAndInventoryChanges");
        List colLines = null;

        if (oOrder.isOrderLineListLoaded())
        {

            colLines = oOrder.getOrderLineList();

            // Sort the lines before processing them.
            YFSOrderLineComparator oComparator = new YFSOrderLineComparator();
            // Sorts the order's own line list in place, so later steps that walk the list see the
            // same order.
            Collections.sort(colLines, oComparator);
            if (!oOrder.isPendingChangeOnOrder())
                syncShipmentLinesForOrderLineChanges(oEnv, oOrder);

            YFSEventManager oEventManager = new YFSEventManager();

            // Only create the Map, when raiseEvent is required.
            Map mapItemPublishDemandData = null;
            YFCElement eDemandEventTemplate = null;

            // The demand map is created only when the event is subscribed. A null map tells the
            // reservation and demand helpers not to collect publish data.
            if (oEventManager.isRaiseEventReqd(oEnv,
                    "INVENTORY_CHANGE",
                    "EXTERNAL_DEMAND_CHANGE"))
            {
                mapItemPublishDemandData = new HashMap();
                eDemandEventTemplate = YFSInventoryManager.getEventTemplate(
                        oEnv, "INVENTORY_CHANGE",
                        "EXTERNAL_DEMAND_CHANGE");
            }

            String externallAvailabilityRule = YFSRuleManager.isAvailabilityMaintainedExternally(
                    oEnv, oOrder.getEnterprise_Code());

            boolean bQuantityAdded = false;
            // For each line in the order determine if we have added/changed
            // inventory and modify the inventory state accordingly.
            // Inventory status changes collected here are applied in one batch after the loop.
    		List<YFSInventoryStatusStruct> colPostponedInventoryStatus = new ArrayList<YFSInventoryStatusStruct>();
            
            for (Iterator i = colLines.iterator();i.hasNext();)
            {
                YFS_Order_Line oLine = (YFS_Order_Line)i.next();
                if (
                		YFCObject.equals(oLine.getItem_Group_Code(),"PS")
                		|| YFCObject.equals(oLine.getItem_Group_Code(),"DS")
                	)
                {
                	// Flags the order when any line is a PS or DS service item.
                	oOrder.setHasServiceLine(true);
                }

                    // Lines without changes are skipped.
                    if (!oLine.isNewRecord()
                            && !oLine.hasOrderLineChanged()
                            && !oOrder.hasAnyInventoryUpdateAttributeChanged())
                    {
                        continue;
                    }
                    cat
                            .debug("oLine.isInventorySynchRequired(): %s",
                                    oLine.isInventorySynchRequired(""));
                    // A new line with zero quantity only goes to its zero-quantity status;
                    // otherwise status and inventory are synced when the line's inventory state
                    // needs it.
                    if (oLine.isNewRecord()
                            && YFCDoubleUtils.equals(oLine.getOrdered_Qty(),
                                    0.0))
                        handleNewLineWithZeroQty(oEnv, oOrder, oLine);
                    else if(oLine.isInventorySynchRequired(""))
                    {
                        colPostponedInventoryStatus.addAll( updateInventory(oEnv, oOrder, oLine) );
                    }
    
                    // Inventory statuses that quantity reductions gathered for this line are
                    // applied now from the unschedule list, and from the cancel list too when the
                    // line was cancelled or shorted.
                    adjustInventoryIfRequired(oEnv, oOrder, oLine,
                            colUnscheduleInventoryStatus);
                    if (oLine.isQuantityCanceled()
                 		|| YFCCommon.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_SHORT) )
                    {
                        adjustInventoryIfRequired(oEnv, oOrder, oLine,
                                colInventoryStatus);
                    }
    
                    // A changed transaction discrepancy quantity means over-receipt: each schedule
                    // with a positive change is moved as extra quantity. A derived line that was
                    // not shorted also re-enables the derived-from order update.
                    if (oLine.hasAttributeChanged("", "TranDiscrepancyQty"))
                    {
                        List colSchedule = oLine.getModifiedScheduleList();
                        Iterator j = colSchedule.iterator();
                        while (j.hasNext())
                        {
                            YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) j.next();
                            double dToBeAdded = oSchedule.getChange_In_Quantity();
                            if(YFCDoubleUtils.greaterThan(dToBeAdded, 0.0))
                            {
                                processTranDiscrepancyQty(oEnv, oOrder, oLine, oSchedule, dToBeAdded);
                            }
                        }
                        if (!YFCUtils.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_SHORT)
                        			&& !YFCUtils.isVoid(oLine.getDerived_From_Order_Line_Key()))
                        	oLine.getOrder().setAttribute("SuppressDerivedFromOrderUpdate", "N");
                    }
                    // When IncludeSameStatusInDerivedOrder is true and a non-shorted line gained a
                    // DerivedFromOrderLineKey, its statuses are synced again and the derived-from
                    // update is re-enabled.
                    if ( oOrder.getAttribute("IncludeSameStatusInDerivedOrder") != null 
                    			&& (Boolean)oOrder.getAttribute("IncludeSameStatusInDerivedOrder")
                    			&& !YFCCommon.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_SHORT)	
                    			&& oLine.hasAttributeChanged("", "DerivedFromOrderLineKey")
                    			&& !YFCCommon.isVoid(oLine.getDerived_From_Order_Line_Key()) )
                    {
                    	cat.debug("DerivedFromOrderLineKey has changed, so moving status to same status.");
                    	colPostponedInventoryStatus.addAll( updateInventory(oEnv, oOrder, oLine) );
                    	oLine.getOrder().setAttribute("SuppressDerivedFromOrderUpdate", "N");                    	
                    }
                    if (oLine.isQuantityAdded(""))
                    {
                        cat.beginTimer("addQuantity");
                        if (cat.isDebugEnabled())
                        {
                            cat.debug(" oLine.getPrime_Line_No(): "
                                    + oLine.getPrime_Line_No());
                            cat.debug(" oLine.getSub_Line_No(): "
                                    + oLine.getSub_Line_No());
                        }
                        bQuantityAdded = true;
                        colPostponedInventoryStatus.addAll( addQuantity(oEnv, oOrder, oLine, ensureUpdateForHeaders));
                        
                        // Once reservations on a line have been consumed, the demand they held is
                        // adjusted after the quantity is added.
                        if(!YFCCommon.isVoid(oLine.getAttribute("ReservationUpdatePerformed")) && oLine.getOrderLineReservationList().size() == 0)
							YFSReserveOrder.adjustDemandForConsumedReservations(oEnv,oOrder,oLine,mapItemPublishDemandData, eDemandEventTemplate);
						

                        cat.endTimer("addQuantity");
                    }
                    
                    // Reservation demand is updated here only when availability is kept
                    // internally.
                    if(!YFCCommon.equals(externallAvailabilityRule, "Y")
                    		&&  oLine.getOrderLineReservationList().size() > 0)
                    {
                    	updateOrderLineReservationInventory( oEnv,  oOrder,
                    			  oLine, mapItemPublishDemandData, eDemandEventTemplate);
                    }
            }

            // Batched status updates run before the postponed inventory statuses are applied in
            // one call.
            YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
        	OMPFactory.getInstance().getInventoryManager().updateInventory(
                    oEnv, oOrder, colPostponedInventoryStatus);
            
            // Reset the quantity-added flag for the next save call.
            oOrder.setAttribute("QuantityAddedToLine","");

            // Persist the resource pool capacity consumption details unless
            // the property says capacity adjustments are persisted elsewhere.
        	if( !YFCConfigurator.getInstance().getBooleanProperty("yfs.persitCapacityAdjustments",
        			false) )
        	{
        		INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);
        	}
            // All demand changes collected for the order are consolidated and
            // a single demand change event is raised with them.
            if(mapItemPublishDemandData!= null && mapItemPublishDemandData.size() > 0)
            {
            	Map mapKeyData = new HashMap();
				YFCDocument docPublishData = null;
				INVInventoryEventDataManager oInvEventDataMrg = INVFactory
				.getInstance().getINVEventDataManager();

				// Demand data is turned into an Items document. When availability is kept
				// externally, the order's own demand XML is merged in, and a document is created
				// if there was none.
				if (mapItemPublishDemandData != null
						&& mapItemPublishDemandData.size() > 0)
					docPublishData = YFSInventoryManager.makeEventPublishData(
							oEnv, mapItemPublishDemandData, mapKeyData);
            	
            	
				//Add the demand which is updated on the orders.
            	if(YFCCommon.equals(externallAvailabilityRule,"Y") )
            	{
					if(docPublishData == null)
					{
						docPublishData =  YFCDocument.createDocument("Items");
					}
            	
            		oInvEventDataMrg.addOrConsolidateInvDemandXML(oEnv, docPublishData, oOrder.getInventoryDemandXML());
            	}
            	
                if (docPublishData != null)
                {

					if ( YFCCommon.isVoid((String)mapKeyData.get("EnterpriseCode")))
						mapKeyData.put("EnterpriseCode", oOrder
								.getEnterprise_Code());
                	
					// Orders created before the enterprise's recorded promising
					// server time publish in demand-update-only mode.
					if (oOrder.getCreatets() != null
							&& YFCDateUtils.GT(YFSPromisingServerManager.mapDateTime.get((oOrder.getEnterprise_Code())), oOrder.getCreatets(), true))
					{
							docPublishData.getDocumentElement().setAttribute("DemandUpdateOnlyMode", "Y");
					}

					oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
							"INVENTORY_CHANGE",
							"EXTERNAL_DEMAND_CHANGE", null);
				}
            }
        }
        cat.endTimer("handleQuantityAndInventoryChanges");
    }

    /**
     * For each reservation, sets the reserved quantity to zero when the line quantity is zero,
     * then updates inventory whenever the allocated amount differs from the reserved quantity.
     * Example: a line cut to 0 with 5 allocated sets the reservation to 0, and 5 is not 0, so
     * inventory is updated.
     */
    private static void updateOrderLineReservationInventory(YFSContext oEnv,
    		YFS_Order_Header oOrder,
			YFS_Order_Line oLine, Map mapItemPublishDemandData,
			YFCElement demandEventTemplate) {
		// for each reservation call supply demand
		for (Iterator i = oLine.getOrderLineReservationList().iterator(); i
				.hasNext();) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i
					.next();
			// If the order line quantity is zero, the reservation quantity is set to zero too.
			if(YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0.0))
			{
				oRsv.setQuantity(0.0);
			}
			if (oRsv.getAllocatedQuantity()!=oRsv.getQuantity())
			{
				oRsv.performInventoryUpdates(oEnv, mapItemPublishDemandData,
						demandEventTemplate);
			}
		}
		
		// Decrease the demand for reservations that were already consumed.
		if(!YFCCommon.isVoid(oLine.getAttribute("ReservationUpdatePerformed"))){
			// Demand held by reservations that were already consumed is reduced after the
			// per-reservation updates.
			YFSReserveOrder.getInstance();
			YFSReserveOrder.adjustDemandForConsumedReservations(oEnv, oOrder, oLine,
					mapItemPublishDemandData, demandEventTemplate);
		}
	}


    /**
     * Moves the over-received quantity of a schedule to its target status and
     * updates the inventory for it.
     *
     * @param oEnv
     * @param oOrder
     * @param oLine
     * @param oSchedule
     * @param dOverRecptQty
     */
    public static void processTranDiscrepancyQty(YFSContext oEnv,
            YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Order_Line_Schedule oSchedule, double dOverRecptQty)
    {
        // Inventory statuses are collected in a local list and applied at the end of this call,
        // not batched with the caller's.
        List colInventoryStatus = new ArrayList();
        if(null != oSchedule)
        {
            // Empty schedule nodes are filled from the line, so the moved quantity lands on the
            // line's ship, receiving, merge and procure-from nodes.
            if(YFCUtils.isVoid(oSchedule.getShip_Node()) && !YFCObject.isVoid(oLine.getShipnode_Key()) )
            	oSchedule.setShip_Node(oLine.getShipnode_Key());
            if(YFCUtils.isVoid(oSchedule.getReceiving_Node()) && !YFCObject.isVoid(oLine.getReceiving_Node()) )
            	oSchedule.setReceiving_Node(oLine.getReceiving_Node());
            if(YFCUtils.isVoid(oSchedule.getMerge_Node()) && !YFCObject.isVoid(oLine.getMerge_Node()) )
            	oSchedule.setMerge_Node(oLine.getMerge_Node());
            if(YFCUtils.isVoid(oSchedule.getProcure_From_Node()) && !YFCObject.isVoid(oLine.getProcure_From_Node()) )
            	oSchedule.setProcure_From_Node(oLine.getProcure_From_Node());
        }
        YFSMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv,oOrder,oLine,colInventoryStatus,oSchedule,oOrder.getTransactionId());

        if(oSchedule!= null && !YFCUtils.isVoid(oSchedule.getChained_To_Order_Line_Key())){
            oMoveStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, oSchedule.getChained_To_Order_Line_Key(), "NO_WAIT");
        }
    	// The target status comes from the line's ToStatus, or else the schedule's
    	// ToReleaseStatus; if neither is set, fillMoveStatusStruct's defaults decide.
    	if(!YFCUtils.isVoid((String) oLine.getAttribute("ToStatus"))){
    		oMoveStruct.sToStatus = (String) oLine.getAttribute("ToStatus");
    	}else if(oSchedule!= null && !YFCUtils.isVoid((String) oSchedule.getAttribute("ToReleaseStatus"))){
    			oMoveStruct.sToStatus = (String) oSchedule.getAttribute("ToReleaseStatus");
    	}
    	String sAddToOrderReleaseKey = oLine.getAdd_To_Order_Release_Key();
        if (!YFCUtils.isVoid(sAddToOrderReleaseKey))
        {
            oMoveStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv, sAddToOrderReleaseKey, 0L);
        }
        // The schedule's release key overrides the line's AddToOrderReleaseKey when both are
        // present.
        if(oSchedule!= null && !YFCUtils.isVoid(oSchedule.getOrder_Release_Key()))
        {
            oMoveStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv,oSchedule.getOrder_Release_Key(), 0L);
        }
        // A null from-status means the over-received quantity is added as new quantity, not moved
        // from an existing status.
        YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, null, dOverRecptQty);
        OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrder, colInventoryStatus);
    }
    
    /**
     * Locks inventory items up front, in sorted order, when the yfs.inventory.sortandlock property
     * is Y or y, inventory updates are needed (reservation, or buyer or seller inventory rules),
     * and at least one line is a logical kit, a bundle or reserves an alternate item. Only
     * supply-tracked items (getInventoryItem not null) are locked.
     */
    private static void lockAllOrderItems(YFSContext oEnv,YFS_Order_Header oOrderHeader, List colLines, boolean isReservationRequired)
    {
        // first check if locking of all inventory items is configured

        String sLock = YFSSystem.getProperty("yfs.inventory.sortandlock");
        if( !( YFCUtils.equals(sLock,"Y") ||YFCUtils.equals(sLock,"y")))
            return;
            
        // now check if reservation or the buyer/seller inventory update rules require inventory
        if( !(isReservationRequired || 
                YFSInventoryManager.buyerInventoryUpdateRequried(oEnv, 
                        oOrderHeader.getBuyer_Organization_Code(), 
                        oOrderHeader.getDocument_Type()) ||
                YFSInventoryManager.sellerInventoryUpdateRequried(oEnv, 
                        oOrderHeader.getSeller_Organization_Code(), 
                        oOrderHeader.getDocument_Type())
                ))
            return;

        // lock only when kits or alternates are found in the order
        List colInventoryItem = new ArrayList();
        boolean bLockInventory= false;
        for ( Iterator i = colLines.iterator(); i.hasNext(); )
        {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            if ( YFCUtils.equals(oLine.getKit_Code(),"LK") || YFCUtils.equals(oLine.getKit_Code(),"BUNDLE") 
            		|| oLine.needsReservationForAlternateItem())
            {	
            	bLockInventory= true;
            	break;
            }
        }	

        if(bLockInventory){

        for ( Iterator i = colLines.iterator(); i.hasNext(); )
        {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            if(cat.isDebugEnabled())
                cat.debug("lockAllOrderItems oLine.getItem_Id()=" + oLine.getItem_Id() + " oLine.getKit_Code()="+oLine.getKit_Code());

                if (YFCUtils.equals(oLine.getKit_Code(),"LK"))
                {
                    // For logical kits the component items are locked, using the parent line's
                    // segment, node and earliest ship date.
                    List colKitItem = oLine.getKitLines(oEnv, false);
                    // now loop through to get the main struct and lock those items
                    bLockInventory = true;
                    
                    for(int j=0;j<colKitItem.size();j++)
                    {
                        YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) colKitItem.get(j);
                        YDate earliestShipDate = null;
                        if(oLine.getEarliest_Ship_Date()!= null)
                            earliestShipDate = oLine.getEarliest_Ship_Date().getYDate();
                        YFS_INVENTORY_MAIN_STRUCT oInv = INVFactory.getInstance().getAvailabilityManager(oEnv, oOrderHeader.getSellerOrganization(oEnv, false).getOrganization_Code()).getInvMainStruct(oEnv,
                                oKitLine.getItem_Id(),oKitLine.getUom(),oKitLine.getProduct_Class(),oLine.getSegment(),
                        		oLine.getSegment_Type(), oLine.getShipnode_Key(), earliestShipDate, 
                        		oOrderHeader.getEnterpriseOrganization(oEnv, false).getOrganization_Code(),
                        		oOrderHeader.getEnterpriseOrganization(oEnv, false), 
                        		oOrderHeader.getSellerOrganization(oEnv, false).getOrganization_Code(),
                        		oOrderHeader.getSellerOrganization(oEnv, false));
                        // we need to determine if this kit component will be demand or supply tracked
                        oInv.oInventoryItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode ).getInventoryItem(oEnv,oInv);
                        if(oInv.oInventoryItem != null)//supply tracked
                        {
                            colInventoryItem.add(oInv);
            		    }
                    }
                    
                }        	
                else if(!YFCUtils.equals(oLine.getKit_Code(),"BUNDLE"))
                    {
                        YFS_INVENTORY_MAIN_STRUCT oInv = YFSSuperOrderManager.getInvMainStruct(oEnv,oOrderHeader,oLine);
                        oInv.oInventoryItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).getInventoryItem(oEnv, oInv);
                        if(oInv.oInventoryItem != null)
                        {
                            colInventoryItem.add(oInv);
                        }
                    }
                
                if(oLine.isOrderLineReservationListLoaded())
                {
                    for (Iterator j = oLine.getOrderLineReservationList().iterator();j.hasNext();)
                    {
                        YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) j.next();
                        // reservations for an item other than the line's item are locked as well
                        if ((oRsv.getAllocatedQuantity()!=oRsv.getQuantity()) && (0!=oRsv.compareItem(oLine)))
                        {
	                        YFS_INVENTORY_MAIN_STRUCT oInv = oRsv.getInvMainStruct(oEnv);
	                        oInv.oInventoryItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode ).getInventoryItem(oEnv, oInv);
	                        if(oInv.oInventoryItem != null)
	                        {
	                            colInventoryItem.add(oInv);
	                        }
                        }
                    }
                }
        }

        // lock the items in sorted order
        Collections.sort(colInventoryItem, new YFSInventoryItemComparator());

        for ( Iterator j = colInventoryItem.iterator(); j.hasNext(); )
        {
            YFS_INVENTORY_MAIN_STRUCT oInv = (YFS_INVENTORY_MAIN_STRUCT)j.next();
            INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode ).lockInventoryItemForSupplyDemandUpdate(oEnv,oInv,null);
                
        }
    }
			  
    }
    
    
    /**
     * Moves each status of one line through the status manager to match its changed attributes,
     * unreserving where needed, and flushes the status batches. Collected inventory statuses are
     * returned only for PROD lines on non-pending orders; otherwise the result is empty.
     */
    public static Collection<YFSInventoryStatusStruct> updateInventory(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
      
    	cat.beginTimer("Inventory Update");
    	
        //This is the order status which we need to work with
        List colValidStatus = new ArrayList(oLine.getStatusCollection());
        
        List colInventoryStatus = new ArrayList(); 
                
        String sTransactionId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
        //This holds the override requested delivery date attributes
        YFS_Order_Line_Schedule oToOverrideSchedule = null;
               
        //Holds qty of line at reserve in status (1200/1050)
        double resStatusQty = 0;
        // Adds up the quantity in reserve statuses 1200 and 1050. For example, 3 in "1200" plus 2
        // in "1050.ex" gives 5.
        for (Iterator itr = colValidStatus.iterator(); itr.hasNext();) {
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) itr.next();
			if (oSts.getStatus().startsWith("1200") 
					|| oSts.getStatus().startsWith("1050")) {
				resStatusQty += oSts.getStatus_Quantity();
			}
		}
		
		// if 1200/1050 status qty is zero and neither the appointment
		// nor the earliest date alone has changed, override all schedule attributes
        if (resStatusQty == 0 &&
        		!oLine.isInventorySynchRequiredDueToOnlyApptChange("") &&
        		!oLine.isInventorySynchForEarliestDateChange("")) {
			oToOverrideSchedule = oLine.getLineOverrideToSchedule();
		} else if (YFSReserveOrder.hasReservationAttributesChanged(oEnv, oLine)) {
			oToOverrideSchedule = oLine.getLineOverrideToSchedule();
        } else {
                oToOverrideSchedule = oLine.getLineOverrideToScheduleDatesOnly();
        }
        
        //Allocate the structure needed for dropping status from order to inventory and share it to
        //all the statuses being moved
        YFSMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oOrder, oLine, colInventoryStatus, oToOverrideSchedule, sTransactionId);

        //Indicates if the requested date should be synched to Expected date on OLS
        String sRuleValue = oOrder.getOrderRule(oEnv, "PROPAGATE_REQ_DATE_TO_OLS");
        // synchDates is true unless PROPAGATE_REQ_DATE_TO_OLS is Y.
        boolean synchDates = !"Y".equalsIgnoreCase(sRuleValue);

        // indicates if the sync of dates for pickup lines is desired
        boolean syncDatesForPickup = "Y".equalsIgnoreCase(oOrder.getOrderRule(oEnv, "KEEP_REQ_AND_EXPECTED_DATES_IN_SYNC_FOR_PICKUP_LINES"));
        
        //Validate the pickup lines when only dates have changed and order rule
        //for syncing received dates is set to true        
        validatePickupLines(oLine,colValidStatus,syncDatesForPickup);
        
        Iterator i = colValidStatus.iterator();

        while(i.hasNext()) {
            YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status) i.next();
            YFS_Order_Release oOldOrderRelease=null;
            
            //Set infromation needed by the bs layer to be shared by all statuses being moved
            oMoveStruct.oFromOrderRelease = null;
            oMoveStruct.oToOrderRelease = null;
            
            if(!YFCUtils.isVoid(oFromSts.getOrder_Release_Key())) {
                oOldOrderRelease = oMoveStruct.oToOrderRelease;
                oMoveStruct.oFromOrderRelease = oOrder.getOrderRelease(oEnv, oFromSts.getOrder_Release_Key(), 0L);
                oMoveStruct.oToOrderRelease = oMoveStruct.oFromOrderRelease;
            } 
            
            //Reset the to status.
            oMoveStruct.sToStatus = null;
            
            //Chained Order Line Information.
            oMoveStruct.oChainedToOrderLine = null;
            if(!YFCUtils.isVoid(oFromSts.getChained_To_Order_Line_Key())) {
            	YFS_Order_Header chainedOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oFromSts.getChained_To_Order_Header_Key(), "", "", null, null);
                oMoveStruct.oChainedToOrderLine = chainedOrder.getOrderLine(oEnv, oFromSts.getChained_To_Order_Line_Key(), 0L, 0L);
            }

            // if the order is not a quote, we need to see if the status
            // being moved from is a reserve status or unreserve status
            boolean isReserved = !oOrder.isQuote() && isReserveStatus(oFromSts);

            // this flag indicates if we need to unreserve the requested quantity of this status
            boolean isQtyUnreservedDueToSplits = false;  // set in the following if block for pickup lines

            // if the order rule for keeping dates in sync for pickup lines is yes then
            // a pickup status before 3350 whose earliest date changed is unreserved.
            if(isDelMethodPickup(oLine) && syncDatesForPickup) {

                if(oFromSts.getStatus().compareTo("3350") < 0) {
                    if(oLine.isInventorySynchForEarliestDateChange("")) {
                        isQtyUnreservedDueToSplits = true;
                    }
                }
            }

            // move the status, unreserving the quantity where needed
            if (isQtyUnreservedDueToSplits ||
                ((YFCUtils.isVoid(oFromSts.getOrder_Release_Key()) &&
                       oFromSts.getStatus().compareTo("1500") < 0) || 
                 oLine.isInventorySynchRequiredDueToOnlyApptChange("")) &&
                        (synchDates || !oLine.isInventorySynchRequiredDueToOnlyDateChange(""))) 
                {
            	
            	double dQtyToUnreserve = getQuantityToUnreserve(oEnv, oFromSts.getSchedule(), oLine, oFromSts);
            	if(YFCDoubleUtils.greaterThan(dQtyToUnreserve, 0)) {

            		getBaseDropStatus(oEnv,oOrder,oLine,false,oMoveStruct,oFromSts);

            		// Example: status quantity 4 with 6 to unreserve moves all 4, and the leftover
            		// 2 is stored on the schedule as OldUnreservedQuantity for the next status.
            		if(YFCDoubleUtils.greaterThanEqualTo(dQtyToUnreserve, oFromSts.getStatus_Quantity())) {
            			//Move just the whole status.
            			YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, oFromSts.getStatus_Quantity());
            			dQtyToUnreserve -= oFromSts.getStatus_Quantity();
            			// remember the quantity still left to unreserve on the schedule
            			oFromSts.getSchedule().setAttribute("OldUnreservedQuantity", String.valueOf(dQtyToUnreserve));
            		} else {
            			//Split the status
            			double dRemainingQty = oFromSts.getStatus_Quantity();
            			YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, dQtyToUnreserve);
            			//Search using the same qualifiers and base status to find the status entity where the unreserved status went into.
            			getBaseDropStatus(oEnv, oOrder, oLine, isReserved, oMoveStruct, oFromSts);
            			
            			if(oFromSts.getStatus().startsWith(oMoveStruct.sToBaseStatus)) {
            				oMoveStruct.sToStatus = oFromSts.getStatus();
            			} else {
            				oMoveStruct.sToStatus = "";
            			}
            			dRemainingQty -= dQtyToUnreserve;
            			YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, dRemainingQty);
            		}
            	} else {
            		// With nothing to unreserve, the whole status moves to the base status for its
            		// reserved or unreserved state.
            		getBaseDropStatus(oEnv,oOrder,oLine,isReserved,oMoveStruct,oFromSts);
            		YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, oFromSts.getStatus_Quantity());
            	}

                if(YFCCommon.isVoid(oOldOrderRelease)) // the status is not releated
                {
                       if(oFromSts.getStatus().startsWith("1400"))
                       {
                               oMoveStruct.oFromOrderRelease = null;
                               oMoveStruct.oToOrderRelease = null;
                       }
                }
                continue;
            }
            
            if(YFCCommon.isVoid(oOldOrderRelease)) // the status is not releated
            {
                   if(oFromSts.getStatus().startsWith("1400"))
                   {
                           oMoveStruct.oFromOrderRelease = null;
                           oMoveStruct.oToOrderRelease = null;
                   }
            }
        }

        YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
        cat.endTimer("Inventory Update");
        // Statuses that did not meet the move condition are left where they are.
        return (colInventoryStatus.size() > 0 && YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
                    && !oOrder.isPendingChangeOnOrder())
                        ? colInventoryStatus : Collections.emptyList();
    }
    
    /**
     * Validates Pickup Line, if requested date has changed then the validation to
     * make sure that a schedule line split is not performed once a specific shipment
     * is placed.
     */
    private static void validatePickupLines(YFS_Order_Line oLine, List colValidStatus,boolean syncDatesForPickup) {

    	
    	// Applies to pickup lines whose only change is dates, under the pickup sync rule.
    	// Cancelled statuses (9000 and 9020) are ignored. If every other status is at or above
    	// "3350", OMP79_0025 is thrown. Example: one status at "3700" and one at "9000" throws;
    	// adding one at "1500" lets the change through.
    	if(oLine.isInventorySynchRequiredDueToOnlyDateChange("") && isDelMethodPickup(oLine) && syncDatesForPickup) {

            boolean isOLCompletelyIncludedinShipment = true;
            boolean bAllCancelled = true;

            // A line with no statuses passes.
            if(colValidStatus.size() <= 0) {
                return;
            }

            Iterator iter = colValidStatus.iterator();

            while(iter.hasNext()) {
                YFS_Order_Release_Status oSts = (YFS_Order_Release_Status)iter.next();

                if(oSts.getStatus().startsWith("9000") || oSts.getStatus().startsWith("9020"))
                    continue;

                if(oSts.getStatus().compareTo("3350") < 0)
                    isOLCompletelyIncludedinShipment = false;
                bAllCancelled = false;
            }

            if(isOLCompletelyIncludedinShipment && !bAllCancelled) {
                YFCException ex = new YFCException("OMP79_0025");
                ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                throw ex;
            }
        }
    }
    
    /**
     * Helper to determine if the delivery method is pickup.
     */
    private static boolean isDelMethodPickup(YFS_Order_Line oLine) {
    	boolean isDelMethodPickup = false;
    	
        // Only delivery method PICK counts as pickup.
        if(YFCCommon.equals(oLine.getDelivery_Method(),"PICK")) {
            isDelMethodPickup = true;
        }
        return isDelMethodPickup;
    }

    /**
     * Drops a newly created order line with zero quantity into its base
     * drop status.
     */
    public static void handleNewLineWithZeroQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
    {
    	cat.beginTimer("handleNewLineWithZeroQty");
    	List colInventoryStatus = new ArrayList(); 
    		
    	String sTransactionId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
    	// The full schedule override applies, and getBaseDropStatus sends a new zero-quantity line
    	// to base status 9000.
    	YFS_Order_Line_Schedule oToOverrideSchedule = oLine.getLineOverrideToSchedule();
    	YFSMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oOrder, oLine, colInventoryStatus, oToOverrideSchedule, sTransactionId);
    	
    	getBaseDropStatus(oEnv, oOrder, oLine, false, oMoveStruct, null);
    	// A quantity of 1 is moved from no source status, which creates the line's 9000-based
    	// status record.
    	YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, null, 1.0);
    	cat.endTimer("handleNewLineWithZeroQty");
    }
    
    /**
     * Handles an increase in ordered quantity. The increase, new minus old, is given first to
     * schedules with a positive change and then, for any remainder, with no schedule. Each part is
     * moved into status and propagated to a chained parent. Example: 5 raised to 12 is an increase
     * of 7; a schedule with +4 takes 4 and the other 3 go unscheduled.
     */
    public static Collection<YFSInventoryStatusStruct> addQuantity( YFSContext oContext, 
    															YFS_Order_Header oOrder, 
    															YFS_Order_Line oLine, 
    															Collection ensureUpdateForHeaders ) 
	{
    	// With no old value, or an unchanged quantity, there is nothing to add.
    	Double temp = (Double )oLine.getOldValue(" ", "OrderedQty");
    	if (temp == null || YFCDoubleUtils.equals( oLine.getOrdered_Qty() , temp)) 
    		return Collections.emptyList();
    
    	Collection colStatusInventoryStructs = new ArrayList();
    	
    	oLine.getOrder().setTaskQUpdateRequired(true);
    	
    	double dQtyToAdd = oLine.getOrdered_Qty() - temp;
    	
    	List colSchedule = oLine.getModifiedScheduleList();
    	
    	 //Validate to status.
    	String sToStatus = (String) oLine.getAttribute("ToStatus");
		// A ToStatus at cancelled (9000) is refused with YFS10235.
		if (!YFCUtils.isVoid(sToStatus)) {
			validateToStatus(oContext, sToStatus);
		}
		
    	// The loop stops once the remaining increase is no longer positive, so schedule changes
    	// beyond the actual increase are ignored.
    	for (Iterator i = colSchedule.iterator(); i.hasNext() && YFCDoubleUtils.greaterThan( dQtyToAdd , 0); ) 
    	{
    		YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i.next();
    		double dToBeAdded = oSchedule.getChange_In_Quantity();
    		if (YFCDoubleUtils.greaterThan(dToBeAdded,0)) 
    		{
    			colStatusInventoryStructs.addAll(processAddQuantity(oContext, oOrder, oLine, oSchedule, dToBeAdded));
    			dQtyToAdd -= dToBeAdded;
    			propagateAddQuantityUp(oContext, oLine, oSchedule, dToBeAdded, ensureUpdateForHeaders);
    		}
    	}

    	if (YFCDoubleUtils.greaterThan(dQtyToAdd ,0)) 
    	{
    		colStatusInventoryStructs.addAll(processAddQuantity(oContext, oOrder, oLine, null, dQtyToAdd));
    		propagateAddQuantityUp(oContext, oLine, null, dQtyToAdd, ensureUpdateForHeaders);
    	}
    	return colStatusInventoryStructs;
	}
    
    /**
     * Moves requested quantity for one schedule, or for none, into status. The reserved part goes
     * to the reserve base status and is taken off the line's reserved quantity. The rest goes to
     * the base drop status, or to a chained, requested or release-specific status. Returns the
     * collected inventory statuses for PROD lines only.
     */
    public static Collection<YFSInventoryStatusStruct> processAddQuantity(YFSContext oEnv
            , YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Order_Line_Schedule oSchedule
            , double dRequestedQty) {
    	double dReservedQty = 0.0;
    	List colInventoryStatus = new ArrayList();

    	String sTransactionId = oOrder.getTransactionId();
    	// Falls back to the order's create transaction when no transaction id was set.
    	if (YFCUtils.isVoid(sTransactionId))
    		sTransactionId = oOrder.getCreateTransactionId(oEnv);

    	if (YFCCommon.equals(oLine.getItem_Group_Code(),"PROD")) {
    		dReservedQty = getReservedQuantity(oEnv, oOrder, oLine, oSchedule, dRequestedQty);
    	}

    	//If the line is intentional backorder, the total quantity should not be reserved.
    	if (YFCCommon.equals(oLine.getIntentional_Backorder(), "Y") 
    			&&  !YFCCommon.equals(oLine.getReservation_Mandatory(), "Y" )  )
    		dReservedQty = 0.0;

    	//Order Schedule on the Order line.
    	if (oSchedule != null) {
    		cat.debug("*******************SETTING SHIPNODE TO SCHEDULE*******************");
    		if (YFCUtils.isVoid(oSchedule.getShip_Node()))  
    			oSchedule.setShip_Node(oLine.getShipnode_Key()); 
    		if (YFCUtils.isVoid(oSchedule.getReceiving_Node()))  
    			oSchedule.setReceiving_Node(oLine.getReceiving_Node()); 
    		if (YFCUtils.isVoid(oSchedule.getMerge_Node()))  
    			oSchedule.setMerge_Node(oLine.getMerge_Node());
    		if (YFCUtils.isVoid(oSchedule.getProcure_From_Node()))  
    			oSchedule.setProcure_From_Node(oLine.getProcure_From_Node());
    	}

    	//Allocate the structure needed for dropping status from order to inventory and share it to
    	//all the statuses being moved
    	YFSMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oOrder, oLine, 
    			 colInventoryStatus, oSchedule, sTransactionId);

    	//Chained Order Line Information.
    	if (oSchedule != null && !YFCUtils.isVoid(oSchedule.getChained_To_Order_Line_Key())) {
    		oMoveStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, 
    				oSchedule.getChained_To_Order_Line_Key(), "NO_WAIT");
    	}

    	// Example: 10 requested with 4 reserved moves 4 to the 1200-based status and lowers the
    	// line's reserved quantity by 4; the other 6 are placed below.
    	if (YFCDoubleUtils.greaterThan(dReservedQty,0)) {
    		getBaseDropStatus(oEnv, oOrder, oLine, true, oMoveStruct, null);
    		YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, null, dReservedQty);
    		oLine.addReservedQty(-1 * dReservedQty);
    	}

    	//Find the matching Order Status, if one not found, it will get created.
    	if (YFCDoubleUtils.greaterThan(dRequestedQty - dReservedQty, 0)) {
    		String sToBaseStatus = null;
    		double dQty = dRequestedQty - dReservedQty;

    		//To find a matching base drop status
    		oMoveStruct.sToStatus = "";
    		getBaseDropStatus(oEnv, oOrder, oLine, false, oMoveStruct, null);
    		//Have back the variables
    		oMoveStruct.sToStatus = null;
    		
    		// On create, intentional backorders and lines with both a ship node and a reservation
    		// id go through backorder handling for the unreserved quantity.
    		if ( YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE))
    		{
    			//On create, intentional backorders and lines reserved at a ship node
        		// are handled as backorders
        		if (YFCCommon.equals(oLine.getIntentional_Backorder(), "Y")
        				|| (!YFCCommon.isVoid(oLine.getShipnode_Key())
        						&& !YFCCommon.isVoid(oLine.getReservation_Id()) ) ) {
    	    			YFSManageOrderCreate.getInstance();
    					YFSManageOrderCreate.handleBackOrder(oEnv, dRequestedQty - dReservedQty, oOrder, oLine);
        		}//End if
    		}//End if
    		
    		if (oSchedule != null && !YFCUtils.isVoid(oSchedule.getChained_To_Order_Line_Key())) {
    			
    			YFS_Order_Line oChildLine = YFSSuperOrderManager.getOrderLine(oEnv, "", 
    					"", "", oSchedule.getChained_To_Order_Line_Key(), "");
    			// Quantity chained to a procure-to-ship order goes to 2130 when a separate
    			// purchasing document is needed and to 2160 otherwise, under the schedule
    			// transaction. Other chain types go to 2100 under the chained order creation
    			// transaction.
    			if (YFCCommon.equals(oChildLine.getOrder().getChain_Type(),"PROCURE_TO_SHIP"))
    			{
    				boolean bSeparatePurchaseOrder = YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv, oChildLine.getShipnode_Key(),
							oChildLine.getOrder().getSeller_Organization_Code(), oOrder.getSeller_Organization_Code(), oOrder.getEnterpriseKey());
	    			if (bSeparatePurchaseOrder)
	    			{
	    				oMoveStruct.sToBaseStatus = "2130";
	    				oMoveStruct.sTransactionId = oOrder.getScheduleTransactionId(oEnv);
	    			}
	    			else
	    			{
	                    oMoveStruct.sToBaseStatus = "2160";
	                    oMoveStruct.sTransactionId = oOrder.getScheduleTransactionId(oEnv);
	    			}
    			}
    			else
    			{
	    			oMoveStruct.sToBaseStatus = "2100";
	    			oMoveStruct.sTransactionId = oOrder.getCreateChainedOrderTranId(oChildLine.getOrder().getChain_Type(), 
    						oChildLine.getOrder().getDocument_Type());
    			}
	    	} else if (!YFCUtils.isVoid((String) oLine.getAttribute("ToStatus"))) {
	    		oMoveStruct.sToStatus = (String) oLine.getAttribute("ToStatus");
	    	} else if (oSchedule != null && !YFCUtils.isVoid((String) oSchedule.getAttribute("ToReleaseStatus"))) {
	    		oMoveStruct.sToStatus = (String) oSchedule.getAttribute("ToReleaseStatus");
	    	}

    		String sAddToOrderReleaseKey = oLine.getAdd_To_Order_Release_Key();

    		if(!YFCUtils.isVoid(sAddToOrderReleaseKey)) {
    			oMoveStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv, sAddToOrderReleaseKey, 0L);
    		}

    		if(oSchedule!=null && !YFCUtils.isVoid(oSchedule.getOrder_Release_Key())) {
    			oMoveStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv, oSchedule.getOrder_Release_Key(), 0L);
    		}

    		// A target at or above 3200 needs a release; YFS10235 is thrown otherwise.
    		validateToStatus(oEnv, oMoveStruct.sToStatus,oMoveStruct.oToOrderRelease);

    		//		  Make the call, this will move the inventory as well.
    		YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, null, dQty);
    	}//End if

    	return (YFCCommon.equals(oLine.getItem_Group_Code(),"PROD")) 
    	? colInventoryStatus : Collections.emptyList();
    }//End processAddQuantity()

    /**
     * Compute reserved quantity based on order information.
     */
    private static double getReservedQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, 
    			YFS_Order_Line_Schedule oSchedule, double dQty) {
        //Reservation related defaults.
        double dReservedQty = 0.0;

        //Nothing is reserved without a ship node or procure from node.
        if (YFCUtils.isVoid(oLine.getShipnode_Key()) && YFCUtils.isVoid(oLine.getProcure_From_Node())) {
        	// Nothing is reserved when the line has neither a ship node nor a procure-from node.
        	return 0.0;
        }
        //Nothing is reserved when a to status is requested.
        if (!YFCUtils.isVoid((String) oLine.getAttribute("ToStatus"))) {
        	return 0.0;
        }

        if (cat.isDebugEnabled()) {
        	cat.debug("Shipnode:" + oLine.getShipnode_Key() + 
        			"PrcoureFromNode:" + oLine.getProcure_From_Node() + 
        			" :Draft:" + oOrder.getDraft_Order_Flag() + 
        			":Order's ReserveInventoryFlag " + oOrder.getReserveInventoryFlag());
        }
        
    		// The reservation already on the line is used, capped at the requested quantity.
    		// Example: 8 reserved and 5 requested gives 5.
    		dReservedQty = oLine.getReservedQty();
        
    	//Adjust the Qty if requested qty is greater than original reserved qty.
    	if (YFCDoubleUtils.greaterThan(dReservedQty, dQty)) {
    		dReservedQty = dQty;
    	}
    	return dReservedQty;
    }//End getReservedQuantity

    public static void handlePricing(YFSContext oEnv, YFS_Order_Header oOrder) {
	// The default keeps cash-back creation on.
	handlePricing(oEnv,oOrder,false);
    }
	
	/**
	 * Runs payment steps after pricing. It creates cash back unless skipped, handles draft
	 * confirmation and zero-total new drafts separately, adjusts charges and transfer-ins when the
	 * order must close, logs the change in total, closes the order, and recomputes
	 * invoice-complete flags. Several branches return early, and those skip the invoice-complete
	 * step.
	 */
	public static void handlePricing(YFSContext oEnv, YFS_Order_Header oOrder,boolean skipCashBack) 
	{
		cat.beginTimer("handlePricing");		
		try
		{
			// Skipping cash back sets a marker; a later call that creates cash back returns right
			// after it while the marker is present.
			if (skipCashBack) {
				oOrder.setAttribute("Pricing Done for capturePayment", true); 
			}else
			{
				YFSPaymentCommon.createCashBackTransactions(oEnv, oOrder); 

				oOrder.setAttribute("TmpCashback", (double)0); 
				Boolean bPricingDone = (Boolean)oOrder.getAttribute("Pricing Done for capturePayment"); 
				
				if ((bPricingDone != null) && bPricingDone) 
				{
					return;
				}
			}
		
			/* If order is subject to draft order flow, then we only need to capture payment on order confirm */
			if (oOrder.draftBeingConfirmed()) {
				
				// When draft payment processing is off, confirmation logs the whole total as
				// CREATE_ORDER activity and stops; otherwise the change in total is logged and
				// charge records are consolidated.
				if (!oOrder.isDraftPaymentProcessingEnabled(oEnv)) {
					YFSPaymentCommon.logPaymentActivity(oEnv, oOrder, "CREATE_ORDER", oOrder.getTotal_Amount(), "", oOrder.getAuditTxnId()); //NO I18N
					
					return;
				}
				
				cat.debug("On order confirm"); // NO I18N
				
				updatePaymentActivity(oEnv, oOrder);

				// consolidate the charge transactions of the confirmed order
				YFSPaymentCommon.consolidateChargeTransRecd(oEnv, oOrder);
				
				return;
			}	
			
			// A new zero-total draft that allows payment processing logs a CREATE_ORDER activity
			// of 0 and stops.
			if (oOrder.isNewRecord() && YFCCommon.equals(oOrder.getDraft_Order_Flag(), "Y") &&
				YFCDoubleUtils.equals(oOrder.getTotal_Amount(), 0.0) &&	oOrder.isDraftOrderPaymentProcessible(oEnv)) {
				
					YFSPaymentCommon.logPaymentActivity(oEnv, oOrder, "CREATE_ORDER", oOrder.getTotal_Amount(), "", oOrder.getAuditTxnId()); //NO I18N
					
					return;
			}
			

			/* We may need to close the order or do charges adjustment here */
			if (YFSManageOrderUtils.isCloseOrderReqd(oEnv, oOrder)) {
					
				// Charge adjustments for cancellation and order closing are skipped while a change
				// is pending.
				if (!oOrder.isPendingChangeOnOrder()) {
					YFSManageOrderUtils.doChargesAdjustmentForCancellation(oEnv, oOrder);
				}
				
				/* Correct the pending transfer-ins of a return whose total amount changed */
				if (oOrder.isReturn() &&
					oOrder.hasAttributeChanged("", "TotalAmount")) { //NO I18N
						YFSOrderValidationIterator.getInstance().changePendingTransferIn(oEnv, oOrder);
				
				}
				
			}
			
			updatePaymentActivity(oEnv, oOrder);
			
			/* here we close order */
			if (YFSManageOrderUtils.isCloseOrderReqd(oEnv, oOrder)) {
				
				/* we don't close the order while a change is pending */
				if (!oOrder.isPendingChangeOnOrder()) {
					YFSRequestCollection requestCollection = new YFSRequestCollection();
					requestCollection.closeOrder(oEnv, oOrder);
				}
				
			}

			/* Set Invoice Complete flag
			 * 1. Should be on oOrder - Order.Invoice_Complete
			 * 2. Should be on all lines. YFS_ORDER_LINE.INVOICE_COMPLETE
			 */
			setInvoiceCompleteFlag(oOrder);
			
		} 
		finally
		{
			cat.endTimer("handlePricing");			
		}
	}
	
	/**
	 * Sets each loaded line's InvoiceComplete and the header's. A line is N when its invoiced
	 * pricing quantity differs from the actual one, or when nothing is invoiced and
	 * yfs.setInvoiceCompleteForCancelledLines is not Y. Example: invoiced 0 and actual 0 gives Y
	 * only with the property Y; invoiced 3 and actual 5 gives N. The header is Y only if every
	 * line is Y.
	 */
	private static void setInvoiceCompleteFlag(YFS_Order_Header oOrder)
	{
		if (oOrder.isOrderLineListLoaded()) 
		{
			String sSetInvoiceCompleteForCancelledLines = YFSSystem.getProperty("yfs.setInvoiceCompleteForCancelledLines"); //NO I18N
			boolean bAllLinesInvoiced = true;
			
			List colLines 				= oOrder.getOrderLineList();
			YFS_Order_Line oLine		= null;
			
			for (int i=0; i<colLines.size(); i++) 
			{
				oLine = (YFS_Order_Line)colLines.get(i);
				
				/* A line is not invoice complete if nothing is invoiced and the property
				 * yfs.setInvoiceCompleteForCancelledLines is not Y,
				 * OR if the invoiced pricing quantity differs from the actual pricing quantity.
				 */
				if (YFCDoubleUtils.equals(oLine.getInvoiced_Pricing_Quantity(), 0.0) && 
						(!YFCDoubleUtils.equals(oLine.getInvoiced_Pricing_Quantity(), 0.0) ||
								!"Y".equalsIgnoreCase(sSetInvoiceCompleteForCancelledLines))
							||
					(!YFCDoubleUtils.equals(oLine.getInvoiced_Pricing_Quantity(), oLine.getActual_Pricing_Quantity()))) {
					oLine.setInvoice_Complete("N");
					bAllLinesInvoiced = false;
					
				} else {
					oLine.setInvoice_Complete("Y");
					
				}
				
			}
			
			if (bAllLinesInvoiced) {
				oOrder.setInvoice_Complete("Y");
				
			} else {
				oOrder.setInvoice_Complete("N");
				
			}
		}
		
	}
	
	
	/**
	 * Raises ON_SUCCESS for the order's transaction when that event is configured.
	 */
	private static void raiseOnSuccess(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Audit oOrderAudit)
	{
		String sTranId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
		cat.debug("sTranId: %s", sTranId); 
	
		YFCDocument outDoc		= null;
		YFSEventManager oEventManager = new YFSEventManager();
		boolean bEventRequired 	= oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");       // NO I18N
		
		if (bEventRequired) {
			outDoc = getEventDocument(oEnv, oOrder, oOrderAudit, sTranId, "ON_SUCCESS");	// NO I18N
			oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);	// NO I18N
		}	
	}

	/**
	 * Raises the events and registers the workflow work that follow a saved change. It reads
	 * TranId, CancelEventDoc and the Y/N flags that handleChanges stored on the order. Returns the
	 * last event document built, or null if none was built.
	 */
	public static YFCDocument postChanges(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Audit oOrderAudit, Map cancelMapAcrossOrders)
	{	
		oOrder.setAdjustmentInvoiceAmount(0.0);

		boolean bPaymentStatusChanged = false;
		if(YFCUtils.equals((String) oOrder.getAttribute("PaymentStatusChanged"),
				"Y")){
			bPaymentStatusChanged = true;
		}
		
		String sAction = oOrder.getAction();
		boolean bSplitLineCalled = false;
		
		if (YFCUtils.equals((String) oOrder.getAttribute("SplitLineCalled"), "Y")) 
		{
			bSplitLineCalled = true;
		}
		boolean bIncompletePaymentInfo = false;
		if (YFCUtils.equals((String)oOrder.getAttribute("IncompletePaymentInfo"), "Y"))
	    {
	      bIncompletePaymentInfo = true;
	    }

	    String sTranId = (String)oOrder.getAttribute("TranId");
	    cat.debug("sTranId: %s", sTranId);

	    YFCDocument cancelEventDoc = (YFCDocument)oOrder.getAttribute("CancelEventDoc");
		
		YFSOrderControlFlags oControlFlags = new YFSOrderControlFlags();
		// Control flags are loaded from the order and reset on it, so raise-event and task-queue
		// decisions use this call's values only once.
		oControlFlags.loadAndResetControlFlags(oOrder);
		
		
		
		/* Verify the order when it is being created */
		if (YFCUtils.equals(sAction, YFSManageOrderUtils.YFS_ACTION_CREATE)) {
			YFSManageOrderCreate.getInstance().verifyOrder(oEnv, oOrder);
		}
		YFCDocument outDoc 			= null;
		YFSEventManager oEventManager = new YFSEventManager();
		
		// The cancel document was built in handleChanges and is raised first.
		if (cancelEventDoc != null) {
			oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), cancelEventDoc, sTranId, "ON_CANCEL", null);

		}
		
		if (oControlFlags.getRaiseEventFlag())
		{
			
			boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");       // NO I18N
			if (bEventRequired)
			{
				//Leave the derived WorkFlowMessageLines out of the ON_SUCCESS event and put them back afterwards
				List colWorkFlowMessageLine = new ArrayList();
				
				// With SuppressDerivedFromOrderUpdate=N, workflow messages for lines derived from
				// another order are taken out while ON_SUCCESS is built, then put back. Messages
				// flagged NoPropagationToDerivedfromLine=Y stay in the event.
				if(YFCUtils.equals("N",(String)oOrder.getAttribute("SuppressDerivedFromOrderUpdate")))
				{
					Iterator i = oOrder.getColWorkFlowMessageLine().iterator();
					// Iterate thru the order workflow messages to pick out the ones specific for derived
					while (i.hasNext())
					{
						cat.debug("Inside for loop");
						YFSWorkFlowMessageLine wMsgLine = (YFSWorkFlowMessageLine) i.next();
						Map mapKeys = wMsgLine.getKeyMap();
						// Messages flagged not to propagate to the derived from line are kept
						if(mapKeys!=null)
							{
							String sPropToDrvdLine = (String)mapKeys.get("NoPropagationToDerivedfromLine");
							if(!YFCUtils.isVoid(sPropToDrvdLine) && (YFCUtils.equals(sPropToDrvdLine,"Y")))
								{
									continue;
								}
							}

						// Get child order line and pick the message only if it is a derived from line
						YFS_Order_Line oChildLine = getChildOrderLineForMessageMediator(oEnv, wMsgLine);
						String sDerivedFromLineKey = oChildLine.getDerived_From_Order_Line_Key();		
						String sDerivedFromHeaderKey = oChildLine.getDerived_From_Order_Header_Key();
					
						if(cat.isDebugEnabled()) cat.debug("Derived order line key:" + sDerivedFromLineKey + ":Header:" + sDerivedFromHeaderKey);
				
						if (!YFCUtils.isVoid(sDerivedFromLineKey) && 
								!YFCUtils.isVoid(sDerivedFromHeaderKey))
						{
							colWorkFlowMessageLine.add(wMsgLine);
						}
					}
					oOrder.getColWorkFlowMessageLine().removeAll(colWorkFlowMessageLine);
				}
				
				outDoc = getEventDocument(oEnv, oOrder, oOrderAudit, sTranId, "ON_SUCCESS");	// NO I18N
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);	// NO I18N
				
				oOrder.getColWorkFlowMessageLine().addAll(colWorkFlowMessageLine);
			}			
		}
		
		// Create transactions call the create extension point for non-draft orders; other
		// transactions call the change extension point unless they are draft confirmations or the
		// order is a draft.
		if (sTranId.startsWith("ORDER_CREATE"))
		{
		    if(!oOrder.isDraftOrder() && YFCExtensionPointRegistry.getInstance().isImplemented("com.pelmevel.omp.CreateOrderOnSuccess"))
				YFCExtensionPointRegistry.getInstance().invokeExtensions(oEnv, "com.pelmevel.omp.CreateOrderOnSuccess", oOrder);  // NO I18N
		}
		else if(!(sTranId.startsWith("DRAFT_ORDER_CONFIRM") || oOrder.isDraftOrder()))
		{
			if (YFCExtensionPointRegistry.getInstance().isImplemented("com.pelmevel.omp.ChangeOrderOnSuccess"))
			{
				cat.debug("Invoking change order extension point");
				YFCExtensionPointRegistry.getInstance().invokeExtensions(oEnv, "com.pelmevel.omp.ChangeOrderOnSuccess", oOrder);
			}			
		}
		
		// The shortage event uses only the first modified line and publishes one entry per note
		// with reason YCD_BACKROOM_PICK_SHORTAGE.
		if (OMPSharedUtils.isUBXIntegrationEnabled(oEnv, oOrder.getEnterprise_Key()) && 
				YFCUtils.equals((String)oOrder.getAttribute("ForShortage"), "Y")) {

			cat.debug("raise ShortageReason UBX event.");
			if (oOrder.isOrderLineListLoaded()) {
				List oModifiedOrderLineList = oOrder.getModifiedOrderLines();
				
				if (oModifiedOrderLineList != null && !oModifiedOrderLineList.isEmpty()) {
					YFS_Order_Line oOrderLine = (YFS_Order_Line) oModifiedOrderLineList.get(0);
					if (oOrderLine.isNoteListLoaded()) {
						
						List<OMPShortageReasonStruct> listShortageReasonStruct = null;
						
						for (YFS_Notes oNotes : oOrderLine.getNoteList()) {
							if (YFCCommon.equals(oNotes.getReason_Code(), "YCD_BACKROOM_PICK_SHORTAGE")) {
								
								if (listShortageReasonStruct == null) {
									listShortageReasonStruct = new ArrayList<OMPShortageReasonStruct>();
								}
								
								listShortageReasonStruct.add(OMPSharedUtils.buildShortageReasonEventData(oEnv, null, null, oOrderLine, "YCD_PICK_SHORT_RESOL", oNotes.getAudit_Transaction_Id(), oNotes.getNote_Text()));
								
							}
							
						}
						
						if(listShortageReasonStruct != null && !listShortageReasonStruct.isEmpty()) {
							OMPSharedUtils.publishShortageReasonEvent(oEnv, listShortageReasonStruct);
						}
					}
				}
			}
			
		}
		

		if (cat.isDebugEnabled()) {
			cat.debug("oOrder.getPayment_Status(): " + oOrder.getPayment_Status());
			cat.debug("bPaymentStatusChanged: "+bPaymentStatusChanged);
			cat.debug("bIncompletePaymentInfo: "+bIncompletePaymentInfo);
		}

		// The missing-payment event needs status AWAIT_PAY_INFO and either a payment status change
		// or incomplete payment information in this call.
		if ((YFCUtils.equals(oOrder.getPayment_Status(),"AWAIT_PAY_INFO"))
				&&(bPaymentStatusChanged || bIncompletePaymentInfo)){
			boolean bEventRequired2 = oEventManager.isRaiseEventReqd(oEnv, sTranId, "INCOMPLETE_PAYMENT_INFORMATION");
			cat.debug("bEventRequired for YFS_EVENT_MISSING_PAYMENT_INFO: %s", bEventRequired2);

			if (bEventRequired2) {
				outDoc = getEventDocument(oEnv, oOrder, null, sTranId, "INCOMPLETE_PAYMENT_INFORMATION");
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "INCOMPLETE_PAYMENT_INFORMATION", null);

			}
		}
		
		if (YFCCommon.equals(oOrder.getAttribute("ZeroUnitCost"), "Y")) {
			boolean bZeroUnitCostEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_ZERO_UNIT_COST");       // NO I18N
			cat.debug("bEventRequired for YFS_EVENT_ON_ZERO_UNIT_COST: %s", bZeroUnitCostEventRequired);
			
			if (bZeroUnitCostEventRequired) {
				outDoc = getZeroUnitCostDocument(oEnv, oOrder, sTranId, "ON_ZERO_UNIT_COST");
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_ZERO_UNIT_COST", null);														 // NO I18N
			}		
		}
				

		// if there were any uncancellable quantities, raise the unable to cancel event
		if (oOrder.hasUncancellableQty()) {
			boolean bUnableToCancelEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_UNABLE_TO_CANCEL_TRANSFER");
			cat.debug("bUnableToCancelEventRequired for ON_UNABLE_TO_CANCEL_TRANSFER: %s", bUnableToCancelEventRequired);
			
			if (bUnableToCancelEventRequired) {
				outDoc = oOrder.getUnableToCancelEventXML(oEnv, sTranId, "ON_UNABLE_TO_CANCEL_TRANSFER");
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_UNABLE_TO_CANCEL_TRANSFER", null);														 // NO I18N
			}
			
			// clear attribute once it has been processed
			oOrder.setAttribute("HasUnCancellableQty", "");
		}

		
	    	YFSOrderHoldTypeUtils.raiseAllHoldTypeEvent(oEnv,oOrder, (String)oOrder.getAttribute("TranId"));
			
		
		if(cat.isDebugEnabled()) cat.debug("%%%%%%%%%%%%%%%%%%%%%%%%Task:" + oControlFlags.getTaskQUpdateRequired());
		
		// Shipment events held back while department codes were synced are raised now.
		Map oChangeShipmentObjMap = oOrder.getChangeShipmentObjUsedInLineSyncMap();
		if(oChangeShipmentObjMap!=null && oChangeShipmentObjMap.size() > 0){
			Iterator oIter = oChangeShipmentObjMap.entrySet().iterator();
			while(oIter.hasNext()){
				Map.Entry oMapEntry = (Map.Entry) oIter.next();
				String sShipmentKey = (String)oMapEntry.getKey();
				YDMChangeShipment oChangeShipment = (YDMChangeShipment)oMapEntry.getValue();
				oChangeShipment.setDontRaiseEvents(false);
				oChangeShipment.raiseEventsForShipment(oEnv, YDMFactory.getInstance().getShipment(oEnv, sShipmentKey));				
			}
		}
		
		YDMShipmentLinesCanceller shipmentLinesCanceller = (YDMShipmentLinesCanceller) oOrder.getAttribute("YDMShipmentLinesCanceller");
		
		if (shipmentLinesCanceller != null) {
			shipmentLinesCanceller.raiseEventsForQtyCancelledShipments(oEnv);
		}
		
		if (YFCCommon.equals(oOrder.getAttribute("StopDeliveryAdded"), "Y")) {
			if (oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_STOP_DELIVERY_REQUEST")) {
				YFCDocument docEvent = YFSOrderHeaderEventXMLHelper.getOnStopDeliveryRequestedEventXML(oEnv, oOrder, sTranId, "ON_STOP_DELIVERY_REQUEST");
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), docEvent, sTranId, "ON_STOP_DELIVERY_REQUEST", null);
			}
		}
		
		/*
		 * Skip below steps if order is undergoing change
		 */
		if (!oOrder.isPendingChangeOnOrder()) {
			// Task queue dates are moved when the control flags ask for it, except for orders
			// marked SCHEDULE=Y.
			if(oControlFlags.getTaskQUpdateRequired() && 
					!"Y".equalsIgnoreCase((String)oOrder.getAttribute("SCHEDULE"))){
				updateTaskQAvailableDate(oEnv, oOrder);
			}
			
			// After a split, every message line is registered directly. Otherwise
			// registerOrderProcessCompletionForNonSplitLine filters the lines and also sends
			// chained-order messages.
			if (bSplitLineCalled) {
				YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
				if(cat.isDebugEnabled()) cat.debug("@@@@@@@@@@@ Size Of WorkFlow Line:" + oOrder.getColWorkFlowMessageLine().size());
				oWFMessageData.setMessageLineList(oOrder.getColWorkFlowMessageLine());
				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, false);

				if(oOrder.sendMessageToDerivedParent() && (YFCUtils.equals("N",(String)oOrder.getAttribute("SuppressDerivedFromOrderUpdate"))))
				{
					YFSIncludeInDerivedOrder includeObj = new YFSIncludeInDerivedOrder();
					includeObj.sendDerivedOrderMessages(oEnv,oOrder,oOrder.getColWorkFlowMessageLine());
				}
			}
			else
			{				
				registerOrderProcessCompletionForNonSplitLine(oEnv,oOrder);
			}
		}
		
		YFSOrderHoldTypeUtils.registerHoldTypeChanges(oEnv,oOrder);	
		
		oOrder.clearWorkFlowMessageLine();
		return outDoc;
	}
	
	
	/**
	 * Loads the line named by the message's OrderLineKey; YFS10001 is thrown when it does not
	 * exist.
	 */
	private static YFS_Order_Line getChildOrderLineForMessageMediator(YFSContext oEnv,
			  YFSWorkFlowMessageLine oWFMessageLine)
	{
		Map mapKeys = oWFMessageLine.getKeyMap();
		String sChildLineKey = (String) mapKeys.get("OrderLineKey");
		YFS_Order_Line oChildLine = YFSSuperOrderManager.getOrderLine(oEnv,"","","",sChildLineKey,"");

		if(oChildLine==null)
		{
		    	YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("OrderLineKey", sChildLineKey);
			throw ex;
		}

		return oChildLine;
	}

	/**
	 * Derived and chained messages are sent only when the matching suppress attribute is exactly
	 * N, so an absent attribute sends nothing. The filtered message lines are then registered, and
	 * the order's message list is cleared.
	 */
	private static void registerOrderProcessCompletionForNonSplitLine(YFSContext oEnv,YFS_Order_Header oOrder)
	{		
		// Also register interest in monitoring messages for any derived orders and for orders that are being 
		// derived from this one
		if(oOrder.sendMessageToDerivedParent() && (YFCUtils.equals("N",(String)oOrder.getAttribute("SuppressDerivedFromOrderUpdate"))))
                {
                        YFSIncludeInDerivedOrder includeObj = new YFSIncludeInDerivedOrder();
                        includeObj.sendDerivedOrderMessages(oEnv,oOrder,oOrder.getColWorkFlowMessageLine());
                }		
				
		// Send the messages to chained orders unless the chained from order update is suppressed
		if(YFCUtils.equals("N",(String)oOrder.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE")))
		{
			YFSIncludeInChainedOrder includeObj = new YFSIncludeInChainedOrder();
			includeObj.sendChainedOrderMessages(oEnv,oOrder,oOrder.getColWorkFlowMessageLine());
		}					
		
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		if(cat.isDebugEnabled()) cat.debug("@@@@@@@@@@@ Size Of WorkFlow Line:" + oOrder.getColWorkFlowMessageLine().size());
		setMessageLineList(oEnv, oOrder, oWFMessageData);
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, false);				
		
		oOrder.clearWorkFlowMessageLine();
	}

  /**
   * Only the lines kept by the derived-order filter are put on the message data.
   */
  protected static void setMessageLineList(YFSContext oEnv, YFS_Order_Header oOrder,
      YFSWorkFlowMessageData oWFMessageData) {
    YFSIncludeInDerivedOrder includeObj = new YFSIncludeInDerivedOrder();
    List filteredMsgLines = new ArrayList();
    includeObj.filterMessageLines(oEnv, oOrder, oOrder.getColWorkFlowMessageLine(),
        filteredMsgLines);
    oWFMessageData.setMessageLineList(filteredMsgLines);
  }

  /**
   * Blank identifiers are removed so lookups and defaulting treat them as absent, and
   * HoldReasonCode defaults to ModificationReasonCode when HoldFlag is Y. Line dependency input is
   * normalized and empty inventory attribute requests are dropped. New orders with input
   * attributes get EnterpriseCode DEFAULT and a defaulted seller organization when these are
   * missing.
   */
  private static void fixXMLFields(YFSContext oEnv, YFCElement root, YFS_Order_Header oOrder) {
    // Do not allow OrderHeaderKey to be passed as a blank attribute i.e
    // OrderHeaderKey="". Remove the attribute.
    //
    if (root.hasAttribute("OrderHeaderKey") && YFCUtils.isVoid(root.getAttribute("OrderHeaderKey"))) {
      root.removeAttribute("OrderHeaderKey");
    }
    if (root.hasAttribute("OrderNo") && YFCUtils.isVoid(root.getAttribute("OrderNo"))) {
      root.removeAttribute("OrderNo");
    }
    if (root.hasAttribute("EnterpriseCode") && YFCUtils.isVoid(root.getAttribute("EnterpriseCode"))) {
      root.removeAttribute("EnterpriseCode");
    }

    // Check if HoldReasonCode has been passed. If not, set it equal
    // to ModificationReasonCode.
    if ("Y".equalsIgnoreCase(root.getAttribute("HoldFlag"))
        && !root.hasAttribute("HoldReasonCode")) {
      root.setAttribute("HoldReasonCode", root.getAttribute("ModificationReasonCode"));
    }

    // check if Dependency is being passed. Dependency
    // takes preference, so clear DependentOnLineKey
    // in this case.
    //
    YFCNodeList lineList = root.getElementsByTagName("OrderLine");
    if (lineList == null) return;
    
    for (int i = 0; i < lineList.getLength(); i++) {

      YFCElement eLine = (YFCElement) lineList.item(i);

      if (eLine.hasAttribute("OrderLineKey") && YFCUtils.isVoid(eLine.getAttribute("OrderLineKey"))) {
        eLine.removeAttribute("OrderLineKey");
      }
      if (eLine.hasAttribute("OrderHeaderKey") && YFCUtils.isVoid(eLine.getAttribute("OrderHeaderKey"))) {
        eLine.removeAttribute("OrderHeaderKey");
      }
      if (eLine.hasAttribute("PrimeLineNo") && YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo"))) {
        eLine.removeAttribute("PrimeLineNo");
      }
      if (eLine.hasAttribute("SubLineNo") && YFCUtils.isVoid(eLine.getAttribute("SubLineNo"))) {
        eLine.removeAttribute("SubLineNo");
      }

      YFCElement dependencyElement = eLine.getChildElement("Dependency");
      if (dependencyElement != null) {

        // Support to remove dependency. Set DependentOnPrimeLineNo = 0 and
        // DependentOnSubLineNo = 0. Also set DependentOnLineKey = ""
        //
        if (dependencyElement.hasAttribute("RemoveDependency")
            && dependencyElement.getBooleanAttribute("RemoveDependency")) {
          dependencyElement.setAttribute("DependentOnPrimeLineNo", 0L);
          dependencyElement.setAttribute("DependentOnSubLineNo", 0L);
        }

        if (dependencyElement.hasAttribute("DependentOnPrimeLineNo")) {
          eLine.setAttribute("DependentOnLineKey", "");
        }
      }

      YFCElement invAttrRequestElement = eLine.getChildElement("OrderLineInvAttRequest");
      if (invAttrRequestElement != null) {
        // An OrderLineInvAttRequest with no attributes is removed.
        if (invAttrRequestElement.getAttributes(true).size() <= 0) {
          eLine.removeChild(invAttrRequestElement);
        }
      }
    }
    if (oOrder.isNewRecord() && oOrder.hasAttributeSinceCheckPoint("")) {
      if (YFCUtils.isVoid(root.getAttribute("EnterpriseCode"))) {
        root.setAttribute("EnterpriseCode", "DEFAULT");
      }

      if (YFCCommon.isVoid(root.getAttribute("SellerOrganizationCode"))) {
        defaultSellerOrg(oEnv, root);
      }
    }
  }

  /**
   * Builds the API output from the template found for the API name, enterprise and document type,
   * starting from the caller's Template element. Audit details are added when an audit exists, and
   * any unprocessed lines are imported. The unprocessed element and the output lines are reset
   * afterwards so they do not carry into the next call.
   */
  public static void getOutputXML(YFSContext oEnv, YFS_Order_Header oOrder,
      YFS_Order_Audit oOrderAudit, YFCElement eTemplate, String sAPIName, YFCDocument outDoc) {

    cat.beginTimer("getOutputXML");

    YFCDataBuf oBuf = new YFCDataBuf();
    oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
    oBuf.append("DocumentType", oOrder.getDocument_Type());

    YFCDocument inDoc = null;
    if (eTemplate != null) {
      inDoc = eTemplate.getOwnerDocument();
    }

    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,
        inDoc, oBuf);

    if (sInTemplateXML != null) {

      YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

      // set the locale, so that the getXML can generate the appropriate descriptions.
      outDoc.setLocale(oEnv.getYFCLocale());
      
      if (templateRootNode != null) {
        YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode, outDoc);
      }

      if (oOrderAudit != null) {
        appendAuditDetails(oEnv, templateRootNode, outDoc, oOrderAudit);
      }
    }

    if (oOrder.getAttribute("UnprocessedLinesElement") != null) {
      YFCElement eUnprocessedLines = (YFCElement) oOrder.getAttribute("UnprocessedLinesElement");
      outDoc.getDocumentElement().importNode(eUnprocessedLines);
      oOrder.setUnprocessedLinesElement(null);
    }
    oOrder.resetOutputLines();
    cat.endTimer("getOutputXML");
  }

  /**
   * Builds a new reprice input holding Action REPRICE, identifiers, APIName and Template only.
   * OrderHeaderKey wins; only without it are OrderNo, EnterpriseCode and DocumentType copied.
   * Example: key "K1" with OrderNo "100" gives just OrderHeaderKey="K1".
   */
  private static YFCElement fixXMLFieldsRepricing(YFCElement root) {
    // Builds a new reprice input element from the given root

    if (cat.isVerboseEnabled()) {
      cat.verbose("fixXMLFieldsRepricing:tElem:" + root);
    }
    YFCDocument tDoc = YFCDocument.createDocument("Order");
    YFCElement tElem = tDoc.getDocumentElement();

    tElem.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_REPRICE);
    if (root.hasAttribute("OrderHeaderKey")
        && !YFCUtils.isVoid(root.getAttribute("OrderHeaderKey"))) {
      tElem.setAttribute("OrderHeaderKey", root.getAttribute("OrderHeaderKey"));
    } else {
      if (root.hasAttribute("OrderNo") && !YFCUtils.isVoid(root.getAttribute("OrderNo"))) {
        tElem.setAttribute("OrderNo", root.getAttribute("OrderNo"));
      }
      if (root.hasAttribute("EnterpriseCode")
          && !YFCUtils.isVoid(root.getAttribute("EnterpriseCode"))) {
        tElem.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
      }
      if (root.hasAttribute("DocumentType")
          && !YFCUtils.isVoid(root.getAttribute("DocumentType"))) {
        tElem.setAttribute("DocumentType", root.getAttribute("DocumentType"));
      }
    }
    if (YFCUtils.isVoid(root.getAttribute("APIName"))) {
      tElem.setAttribute("APIName", "repriceOrder");
    }
    if (root.hasChildNodes() && !YFCCommon.isVoid(root.getChildElement("Template"))) {
      tElem.importNode(root.getChildElement("Template"));
    }

    if (cat.isVerboseEnabled()) {
      cat.verbose("fixXMLFieldsRepricing:tElem:" + tElem);
    }
    return tElem;
  }

  /**
   * Builds an event document from the event template for the transaction and event (YFS10429 when
   * missing), and adds audit details when an audit is given.
   */
  public static YFCDocument getEventDocument(YFSContext oEnv, YFS_Order_Header oOrder,
      YFS_Order_Audit oOrderAudit, String sTranId, String sEventName) {

    YFCDataBuf oBuf = new YFCDataBuf();
    oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
    oBuf.append("DocumentType", oOrder.getDocument_Type());

    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName,
        oBuf);

    if (sInTemplateXML == null) {
      YFCException ex = new YFCException("YFS10429");
      ex.setAttribute("EventName", sEventName);
      ex.setAttribute("TransactionId", sTranId);
      throw ex;
    }

    YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

    YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode);

    // Append the audit details when an audit is given.
    if (oOrderAudit != null) {
      appendAuditDetails(oEnv, templateRootNode, outDoc, oOrderAudit);
    }

    // For new order the online payment list is loaded as a side effect of validations
    // We do not want for example the CCGateWay to get these payment floors if the outDoc has
    // payment floors in them.
    oOrder.setPaymentMethodListLoaded(false);
    return outDoc;

  }
  
  /**
   * Same template lookup as getEventDocument, but the content comes from the order's
   * zero-unit-cost document.
   */
  public static YFCDocument getZeroUnitCostDocument(YFSContext oEnv, YFS_Order_Header oOrder,
	      String sTranId, String sEventName) {

	    YFCDataBuf oBuf = new YFCDataBuf();
	    oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
	    oBuf.append("DocumentType", oOrder.getDocument_Type());

	    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName,
	        oBuf);

	    if (sInTemplateXML == null) {
	      YFCException ex = new YFCException("YFS10429");
	      ex.setAttribute("EventName", sEventName);
	      ex.setAttribute("TransactionId", sTranId);
	      throw ex;
	    }

	    YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

	    YFCDocument outDoc = oOrder.getZeroUnitCostEventDocument(oEnv, templateRootNode);

	    return outDoc;

	  }

  /*
   * Builds the order document for the given user exit from its template.
   */
  private static YFCDocument getUserExitDocument(YFSContext oEnv, YFS_Order_Header oOrder,
      String sUserExitName) {
    // Throws YFS10430 when no template is configured for the exit.
    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv,
        sUserExitName);

    if (sInTemplateXML == null) {
      YFCException ex = new YFCException("YFS10430");
      ex.setAttribute("UserExitName", sUserExitName);
      throw ex;
    }

    YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

    return getUserExitDocument(oEnv, oOrder, templateRootNode);
  }

  /**
   * The document holds order details shaped by the exit's template root.
   */
  private static YFCDocument getUserExitDocument(YFSContext oEnv, YFS_Order_Header oOrder,
      YFCElement templateRootNode) {

    YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode);

    return outDoc;
  }

  /**
   * Raises ON_FAILURE only for the create transaction of a non-draft order. The exception's stack
   * trace is added to the input root as a StackTrace child, and a new document built from that
   * root is the event payload. Nothing happens when oOrder is null.
   */
  private static void raiseOnFailureEvent(YFSContext oEnv, YFS_Order_Header oOrder,
      YFCElement root, Exception ex) {
    cat.debug("raiseOnFailureEvent <----- begin ---->");
    if (oOrder == null) return;
    String sTranId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);

    if (!YFCUtils.equals(sTranId, oOrder.getCreateTransactionId(oEnv))
        || "Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) return;

    YFCDataBuf sKeyData = oOrder.getOrderHeaderBuf(oEnv);
    YFSEventManager oEventManager = new YFSEventManager();

    // add stack trace information to the input
    StringWriter sw = new StringWriter();
    YFCElement el = root.createChild("StackTrace");
    PrintWriter pw = new PrintWriter(sw);
    ex.printStackTrace(pw);
    pw.close();
    el.setNodeValue(sw.toString());
    root.getString();
    boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_FAILURE");
    if (bEventRequired) {
      boolean bcontinueTxn = false;
      bcontinueTxn = oEventManager.raiseEvent(oEnv, sKeyData, YCPUtils.getNewDocumentFor(root),
          sTranId, "ON_FAILURE", " ");
    }
    cat.debug("raiseOnFailureEvent <----- end ---->");
    return;
  }

  private static void appendAuditDetails(YFSContext oEnv, YFCElement templateRootNode,
      YFCDocument outDoc, YFS_Order_Audit oOrderAudit) {

    // Audit details are added only when the template has an OrderAudit element.
    YFCElement auditTemplateElement = templateRootNode.getChildElement("OrderAudit");
    YFCElement auditElement = null;
    if (auditTemplateElement != null) {
      auditElement = oOrderAudit.getXML(outDoc, auditTemplateElement, "OrderAudit");
      YFCElement outRoot = outDoc.getDocumentElement();
      outRoot.appendChild(auditElement);
    }
  }

  /**
   * Seven header attributes trigger release propagation. The requiresReleaseUpdate=Y flag does
   * too, and it is cleared when read, so it triggers only once.
   */
  private static boolean requiresPropogationToRelease(YFSContext oEnv, YFS_Order_Header oOrder) {
    if (oOrder.hasAttributeChanged("", "ShipToKey")
        || oOrder.hasAttributeChanged("", "MarkForKey") || oOrder.hasAttributeChanged("", "SCAC")
        || oOrder.hasAttributeChanged("", "CarrierServiceCode")
        || oOrder.hasAttributeChanged("", "CarrierAccountNo")
        || oOrder.hasAttributeChanged("", "DeliveryCode")
        || oOrder.hasAttributeChanged("", "FreightTerms")) {
      return true;
    }
    // A release update may also be requested explicitly on the order
    if (YFCCommon.equals(oOrder.getAttribute("requiresReleaseUpdate"), "Y")) {
      oOrder.setAttribute("requiresReleaseUpdate", "");
      return true;
    }
    return false;
  }

  /**
   * For each release with a non-zero released quantity, each changed header value is copied only
   * where the release held the header's old value. Example: SCAC changing from "A" to "B" updates
   * releases with "A" and leaves one with "C". Changed releases, including those with an
   * appointment change under the enterprise's DELAY_APPOINTMENT property, go through release
   * change handling.
   */
  private static void propogateChangesToRelease(YFSContext oEnv, YFS_Order_Header oOrder) {
    List colReleases = oOrder.getOrderReleaseList();
    Iterator i = colReleases.iterator();
    while (i.hasNext()) {
      YFS_Order_Release oOrderRelease = (YFS_Order_Release) i.next();
      if (cat.isDebugEnabled()) {
        cat.debug("QQQQQQQQQQQQQQQQQQQQQQQQQ:Key:" + oOrderRelease.getOrder_Release_Key()
            + ":QQQQQQQQQQ:" + oOrderRelease.getReleasedQty());
      }
      if (YFCDoubleUtils.equals(oOrderRelease.getReleasedQty(), 0d)) {
        continue;
      }
      boolean bPropagateToRelease = false;

      if (oOrder.hasAttributeChanged("", "ShipToKey")) {
        String sOldValue = (String) oOrder.getOldValue("ShipToKey");
        if (YFCUtils.equals(sOldValue, oOrderRelease.getShip_To_Key())) {
          bPropagateToRelease = true;
          oOrderRelease.setPersonInfoShipTo(oOrder.getPersonInfoShipTo());
        }
      }

      if (oOrder.hasAttributeChanged("", "MarkForKey")) {
        String sOldValue = (String) oOrder.getOldValue("MarkForKey");
        if (YFCUtils.equals(sOldValue, oOrderRelease.getMark_For_Key())) {
          bPropagateToRelease = true;
          oOrderRelease.setPersonInfoMarkFor(oOrder.getPersonInfoMarkFor());
        }
      }

      if (oOrder.hasAttributeChanged("", "SCAC")) {
        String sOldValue = (String) oOrder.getOldValue("SCAC");
        if (YFCUtils.equals(sOldValue, oOrderRelease.getScac())) {
          bPropagateToRelease = true;
          oOrderRelease.setScac(oOrder.getScac());
        }
      }

      if (oOrder.hasAttributeChanged("", "CarrierServiceCode")) {
        String sOldValue = (String) oOrder.getOldValue("CarrierServiceCode");
        if (YFCUtils.equals(sOldValue, oOrderRelease.getCarrier_Service_Code())) {
          bPropagateToRelease = true;
          oOrderRelease.setCarrier_Service_Code(oOrder.getCarrier_Service_Code());
        }
      }

      if (oOrder.hasAttributeChanged("", "CarrierAccountNo")) {
        String sOldValue = (String) oOrder.getOldValue("CarrierAccountNo");
        if (YFCUtils.equals(sOldValue, oOrderRelease.getCustcarrier_Account_No())) {
          bPropagateToRelease = true;
          oOrderRelease.setCustcarrier_Account_No(oOrder.getCustcarrier_Account_No());
        }
      }

      if (oOrder.hasAttributeChanged("", "DeliveryCode")) {
        String sOldValue = (String) oOrder.getOldValue("DeliveryCode");
        if (YFCUtils.equals(sOldValue, oOrderRelease.getDelivery_Code())) {
          bPropagateToRelease = true;
          oOrderRelease.setDelivery_Code(oOrder.getDelivery_Code());
        }
      }

      if (oOrder.hasAttributeChanged("", "FreightTerms")) {
        String sOldValue = (String) oOrder.getOldValue("FreightTerms");
        if (YFCUtils.equals(sOldValue, oOrderRelease.getFob())) {
          bPropagateToRelease = true;
          oOrderRelease.setFob(oOrder.getFob());
        }
      }

      // When delay appointment is enabled and the appointment changed,
      // propagate to the release.
      String delayapptRule = YFSSystem.getProperty(oOrder.getEnterprise_Code() + "DELAY_APPOINTMENT");
      if (oOrderRelease.hasAttributeChanged("", "WorkOrderApptKey")
          && !YFCCommon.isVoid(delayapptRule) && YFCCommon.equals(delayapptRule, "Y")) {
        bPropagateToRelease = true;
      }
      if (bPropagateToRelease) {
        oOrderRelease.setOverride(oOrder.getOverride());
        YFSChangeOrderRelease oChangeRelease = new YFSChangeOrderRelease();
        oChangeRelease.handleChanges(oEnv, oOrderRelease);
      }
    }
  }

  /**
   * Input APIName wins; otherwise createOrder for CREATE and changeOrder for anything else.
   */
  private static String getAPINameToUse(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement root) {
    String sAPIName = null;

    String tempAPIName = root.getAttribute("APIName");
    if (!YFCUtils.isVoid(tempAPIName)) {
      sAPIName = tempAPIName;
    } else if (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)) {
      sAPIName = "createOrder";
    } else {
      sAPIName = "changeOrder";
    }
    return sAPIName;
  }

  /**
   * Returns null when no audit is required. Otherwise it fills the audit struct from the order's
   * reference and reason fields, logs it, flushes the batches, and returns the audit record
   * created.
   */
  public static YFS_Order_Audit logAudit(YFSContext oEnv, YFS_Order_Header oOrder,
      String sAuditKey) {
    if (!oOrder.LogAuditRequired()) return null;
    cat.beginTimer("logAudit");
    YFSOrderAuditStruct oOrderAuditStruct = new YFSOrderAuditStruct();
    oOrderAuditStruct.sReference1 = oOrder.getReference1();
    oOrderAuditStruct.sReference2 = oOrder.getReference2();
    oOrderAuditStruct.sReference3 = oOrder.getReference3();
    oOrderAuditStruct.sReference4 = oOrder.getReference4();
    oOrderAuditStruct.sAuditTxnId = oOrder.getAuditTxnId();
    oOrderAuditStruct.sReasonCode = oOrder.getReasonCode();
    oOrderAuditStruct.sReasonText = oOrder.getReasonText();
    oOrderAuditStruct.sOrderAuditKey = sAuditKey;

    oOrder.logAudit(oEnv, oOrderAuditStruct);

    // Flush the audit buffer
    YFSOrderAudit.flushAuditsFromBatches(oEnv, oOrderAuditStruct);
    cat.endTimer("logAudit");
    return oOrderAuditStruct.oOrderAudit;
  }

  // Moves the available date of the order's task queue entries to the current DB date
  private static void updateTaskQAvailableDate(YFSContext oEnv, YFS_Order_Header oOrder) {
    // Each task queue entry for this order header has its available date set to the current DB
    // date; with no entries nothing happens.
    List colTask = YFSWorkFlowManager.getTaskQueueList(oEnv, oOrder.getOrder_Header_Key(),
        YFS_Order_Header.getTableCode(), null);
    if (colTask == null || colTask.size() <= 0) {
      return;
    } else {
      Iterator i = colTask.iterator();
      while (i.hasNext()) {
        YFS_Task_Queue o = (YFS_Task_Queue) i.next();
        YFSWorkFlowManager.changeAvailDate(oEnv, o, oEnv.getDBDate());
      }
    }
  }

  private static void validateToStatus(YFSContext oEnv, String sToStatus) {
    // Moving straight into cancelled (9000) is refused with YFS10235.
    if (YFSBusinessCommon.bStatusEqualTo(oEnv, sToStatus, "9000")) {
      YFCException ex = new YFCException("YFS10235");
      ex.setAttribute("Status", sToStatus);
      throw ex;
    }
  }

  private static void validateToStatus(YFSContext oEnv, String sToStatus,
      YFS_Order_Release oOrderRelease) {

    if (cat.isDebugEnabled()) {
      cat.debug("@@@if status >= 3200 then order release key must be passed :sToStatus:oOrderRelease"
          + sToStatus + ":" + oOrderRelease);
    }
    // Any target that compares at or above "3200" needs a release, such as "3200" or "3350.01";
    // without one YFS10235 is thrown.
    if ((YFCCommon.compareStrings(sToStatus, "3200") > -1) && oOrderRelease == null) {
      YFCException ex = new YFCException("YFS10235");
      ex.setAttribute("Status", sToStatus);
      ex.setAttribute("OrderReleaseKey", "");
      throw ex;
    }
  }

	public static YFSMoveStatusStruct fillMoveStatusStruct( YFSContext oEnv,
																YFS_Order_Header oOrderHeader,
																YFS_Order_Line oOrderLine,
																List colInventoryStatus,
																YFS_Order_Line_Schedule oToScheduleOverride,
																String sTransactionId
															) {
		// The struct is shared by every status move of the line: it carries the order, the line,
		// the inventory status list, the workflow message list and the transaction.
		YFSMoveStatusStruct oMoveStruct	= new YFSMoveStatusStruct();
		oMoveStruct.oOrderHeader	= oOrderHeader;
		oMoveStruct.oOrderLine		= oOrderLine;
		oMoveStruct.colInventoryStatus	= colInventoryStatus;
		oMoveStruct.colWorkFlowMessageLines	= oOrderHeader.getColWorkFlowMessageLine();
		oMoveStruct.sTransactionId	= sTransactionId;
		if( oOrderHeader.isPendingChangeOnOrder() )
			oMoveStruct.bUpdateStatusRecord = false;
		// An over-shipment source status set on the line is passed on to the move.
		oMoveStruct.oOvershipFromStatus	= (YFS_Order_Release_Status) oOrderLine.getAttribute("TransactionDescrepancyFromOrderReleaseStatus");

		// When the rule propagates requested dates to the line schedules, the override dates are reset to HIGH_DATE
		boolean synchDates = !"Y".equalsIgnoreCase( oOrderHeader.getOrderRule( oEnv, "PROPAGATE_REQ_DATE_TO_OLS") );
		if( ! synchDates ) {
			if( YFCCommon.isVoid(oToScheduleOverride) && !YFCCommon.isVoid(oOrderLine) )
				oToScheduleOverride = oOrderLine.getLineOverrideToSchedule();

			if( !YFCCommon.isVoid(oToScheduleOverride) ){
				oToScheduleOverride.setExpected_Shipment_Date ( YFCDate.HIGH_DATE );
				oToScheduleOverride.setExpected_Delivery_Date ( YFCDate.HIGH_DATE );
			}
		}
		// Moves start and end at order-line level unless the caller changes these.
		oMoveStruct.oToScheduleOverrideAttributes	= oToScheduleOverride;
		oMoveStruct.sFromLevel	= "ORDER_LINE";
		oMoveStruct.sToLevel	= "ORDER_LINE";
		return oMoveStruct;
	}

	/**
	 * Pushes an added quantity on a chained line up to the line it was chained from. The parent's
	 * ordered quantity is increased and a schedule change is added for it, and the parent order is
	 * queued. Example: +3 on a chained line raises the parent from 10 to 13 and adds a schedule
	 * with change 3 pointing back to the child line. Queued processing of the parent then consumes
	 * that schedule.
	 */
	private static void propagateAddQuantityUp(
				YFSContext oEnv,
				YFS_Order_Line oLine,
				YFS_Order_Line_Schedule oSchedule,
				double dRequestedQty,
				Collection ensureUpdateForHeaders ) {

		if( !YFCUtils.isVoid(oLine.getChained_From_Order_Line_Key()) && !oLine.getOrder().isPendingChangeOnOrder() ) {
			// New chained lines propagate only when PropagationToParentRequired is Y; existing
			// chained lines always propagate.
			if( 	( oLine.isNewRecord()
					 && YFCUtils.equals(oLine.getPropagation_To_Parent_Required(), "Y" )
					)
				||
					( ! oLine.isNewRecord()
					)
			  ) {
				YFS_Order_Header oParentOrder = YFSSuperOrderManager.getOrderHeader( oEnv,
																		null, null,
																		oLine.getChained_From_Order_Header_Key(),
																		(String) oLine.getOrder().getAttribute("SelectMethod"),
																		null
																  );

				YFS_Order_Line oParentLine = YFSSuperOrderManager.getOrderLine( oEnv, oLine.getChained_From_Order_Header_Key(),
																	null,
																	null,
																	oLine.getChained_From_Order_Line_Key(),
																	(String) oLine.getAttribute("SelectMethod")
															  );

				oParentOrder.copyGeneralPropagatingAttributes(oLine.getOrder());
                                if (cat.isDebugEnabled()) {
                                    cat.debug("HEADER KEY:" + oLine.getOrder().getOrder_Header_Key() +
                                                             ":OVERRIDE:" + oLine.getOrder().getOverride());
                                    cat.debug("HEADER KEY:" + oParentOrder.getOrder_Header_Key() + ":OVERRIDE:"
                                              + oParentOrder.getOverride());
                                }

				oParentLine.setOrdered_Qty(oParentLine.getOrdered_Qty() + dRequestedQty);

				YFS_Order_Line_Schedule oNewSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
				if( oSchedule != null )
					oNewSchedule.copyFrom(oSchedule);
				// Product lines get a fresh schedule for the parent. PS and DS lines reuse the
				// schedule of the parent's first status.
				if( !YFCCommon.equals(oLine.getItem_Group_Code(), "PS")  && !YFCCommon.equals(oLine.getItem_Group_Code(), "DS") )
				{
					oNewSchedule.setOrder_Line_Key( oParentLine.getOrder_Line_Key() );
					oNewSchedule.setOrder_Header_Key( oParentLine.getOrder_Header_Key() );
					oNewSchedule.setSchedule_No( 0L);
					oNewSchedule.setChange_In_Quantity( dRequestedQty);
					oNewSchedule.setChained_To_Order_Line_Key( oLine.getOrder_Line_Key() );
				}
				else
				{
					List statusList = oParentLine.getStatusCollection();
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)statusList.get(0);
					oNewSchedule = oStatus.getSchedule();
					oNewSchedule.setChange_In_Quantity( dRequestedQty);
					oNewSchedule.setChained_To_Order_Line_Key( oLine.getOrder_Line_Key() );
				}
				// Empty nodes on the new schedule are filled by chain type: procure-to-ship takes
				// the receiving node as ship node and the line's node as procure-from node, while
				// drop-ship and other chains take the line's node as ship node.
				if( YFCCommon.equals( oLine.getOrder().getChain_Type(), "PROCURE_TO_SHIP" ) ){
					if( YFCCommon.isVoid( oNewSchedule.getShip_Node()) && !YFCCommon.isVoid(oLine.getReceiving_Node()) )
						oNewSchedule.setShip_Node( oLine.getReceiving_Node() );

					if( YFCCommon.isVoid( oNewSchedule.getProcure_From_Node()) && !YFCCommon.isVoid(oLine.getShipnode_Key()) )
						oNewSchedule.setProcure_From_Node( oLine.getShipnode_Key() );
				}
				else if( YFCCommon.equals( oLine.getOrder().getChain_Type(), "DROP_SHIP" ) ||
							YFCCommon.equals( oLine.getOrder().getChain_Type(), "OTHER" ) ){
					if( YFCCommon.isVoid( oNewSchedule.getShip_Node()) && !YFCCommon.isVoid(oLine.getShipnode_Key()) )
						oNewSchedule.setShip_Node( oLine.getShipnode_Key() );
				}

                                if (cat.isDebugEnabled()) {
                                    cat.debug("$$$$$$$$$$$$$$$$$$$ ADDING For Parent:"
                                              + oParentLine.getOrder_Header_Key() + ":Chain toline key:"
                                              + oNewSchedule.getChained_To_Order_Line_Key());
                                }
				ensureUpdateForHeaders.add( oParentLine.getOrder_Header_Key() );
				List colSchedules = oParentLine.getModifiedScheduleList();
				colSchedules.add( oNewSchedule );
			}
		}
	}

	/**
	 * Returns null unless this order has entries in the cross-order cancel map and ON_CANCEL is
	 * configured. Otherwise it builds the event document from the template (YFS10379 if missing),
	 * adds audit details and deleted lines, and limits the lines to cancelled ones with their
	 * status breakup.
	 */
	private static YFCDocument getCancelEventXMLIfRequired(	YFSContext oEnv,
														Map cancelMapAcrossOrders,
														YFS_Order_Header oOrder,
														String sTranId,
														YFS_Order_Audit oOrderAudit )
     {

        if (cat.isDebugEnabled()) {
            cat.
                debug("%%%% getCancelEventXMLIfRequired-oOrder.getOrder_Header_Key(): " +
                      oOrder.getOrder_Header_Key());
            cat.debug("%%%% getCancelEventXMLIfRequired-oOrder.sTranId: " +
                      sTranId);
            cat.
                debug("%%%% getCancelEventXMLIfRequired-oOrder.cancelMapAcrossOrders.size(): " +
                      cancelMapAcrossOrders.size());
            cat.
                debug("%%%% getCancelEventXMLIfRequired-cancelMapAcrossOrders.containsKey(oOrder.getOrder_Header_Key()): " +
                      cancelMapAcrossOrders.
                      containsKey(oOrder.getOrder_Header_Key()));
        }
		if( !cancelMapAcrossOrders.containsKey(oOrder.getOrder_Header_Key()) )
	     {
             cat.debug("%%%% getCancelEventXMLIfRequired-DID NOT FIND KEY");
             return null;
        }

 		Map cancelMapForThisOrder = (Map) cancelMapAcrossOrders.get(oOrder.getOrder_Header_Key());

        boolean bEventRequired = false;


        YFSEventManager oEventManager = new YFSEventManager();
 		bEventRequired = oEventManager.isRaiseEventReqd(oEnv,sTranId,"ON_CANCEL");


        if (cat.isDebugEnabled()) {
            cat.debug("%%%%%%%%%% ON CANCEL EVENT for ORDER:" +
                      oOrder.getOrder_Header_Key() + ":REQUIRED:" +
                      bEventRequired + ":Tran:" + sTranId);
        }

 		if( bEventRequired ) {

			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key());
			bufParams.put("DocumentType", oOrder.getDocument_Type());

			YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
											sTranId, "ON_CANCEL",
											bufParams);
			if( sInTemplateXML == null ) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("BaseTranid", "ORDER_CHANGE");
				ex.setAttribute("EventId", "ON_CANCEL");
				throw ex;
			}

			YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
			// Also makes sure the line template asks for OrderLineKey, which the line filtering
			// below reads.
			boolean bTemplateHasLine = templateHasLine(oEnv, templateRootNode);


			YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode);

			//now we need to add the audit details if exists.
			if( oOrderAudit != null )
				appendAuditDetails(oEnv, templateRootNode, outDoc, oOrderAudit);


			if( bTemplateHasLine ) {
				YFCElement lineTemplate		= templateRootNode.getChildElement("OrderLines").getChildElement("OrderLine");
				YFCElement eOrderLines		= outDoc.getDocumentElement().getChildElement("OrderLines");

				//append any deleted lines also to the list.
				List colDeletedOrderLine = oOrder.getDeletedOrderLines();
				if( colDeletedOrderLine != null && colDeletedOrderLine.size() > 0 )
				{
					Iterator i = colDeletedOrderLine.iterator();
					while( i.hasNext() )
					{
						YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
						YFCElement child = oOrderLine.getXML(eOrderLines.getOwnerDocument(), lineTemplate, "OrderLine" );
						eOrderLines.appendChild(child);
					}
				}
				massageLinesForCancelEvent(oEnv, templateRootNode, outDoc, oOrder, cancelMapForThisOrder);
 			}

			return outDoc;

		}
		 return null;
	}

	/**
	 * Removes every output line whose entity still exists and was not cancelled; lines not found
	 * in the order, such as deleted lines, are kept. Each kept line gets its cancelled-status
	 * breakup.
	 */
	private static void massageLinesForCancelEvent(YFSContext oEnv,
										YFCElement templateRootNode,
										YFCDocument outDoc,
										YFS_Order_Header oOrder,
										Map cancelMapForThisOrder
									) {

		YFCElement eOrder	= outDoc.getDocumentElement();
		YFCElement lineTemplate		= templateRootNode.getChildElement("OrderLines").getChildElement("OrderLine");
		if( eOrder != null ) {
			YFCElement eOrderLines  = eOrder.getChildElement("OrderLines");
			if( eOrderLines != null ) {
				YFCNodeList eLineList   = (YFCNodeList) eOrderLines.getElementsByTagName("OrderLine");
				if( eLineList != null && eLineList.getLength() > 0 ) {
					for( int i = 0; i < eLineList.getLength(); i++){
						YFCElement eLine  = (YFCElement)eLineList.item(i);
						String sLineKey = eLine.getAttribute("OrderLineKey");

							//only if line is cancelled
						if( oOrder.getOrderLine(oEnv, sLineKey, 0, 0) != null && !oOrder.getOrderLine(oEnv, sLineKey, 0, 0).isQuantityCanceled() ) {
							eOrderLines.removeChild(eLine);
							i--;
							continue;
						}
						else
						{
							appendStatusBreakup(oEnv, oOrder, eLine, lineTemplate, cancelMapForThisOrder);
						}
					}
				}
			}
		}

	}

	/**
	 * Adds one CanceledFrom element per cancelled status of this line, with Quantity taken from
	 * the cancel map when the template asks for it. Nothing is added unless the template has
	 * StatusBreakupForCanceledQty.
	 */
	private static void appendStatusBreakup(YFSContext oEnv,
									YFS_Order_Header oOrder,
									YFCElement eLine,
									YFCElement lineTemplate,
									Map cancelMapForThisOrder) {

		String sLineKey = eLine.getAttribute("OrderLineKey");
		oOrder.getOrderLine(oEnv, sLineKey, 0, 0);

		YFCDocument ownerDoc = eLine.getOwnerDocument();
		if( lineTemplate.getChildElement("StatusBreakupForCanceledQty") != null) {
			YFCElement eStatuses = ownerDoc.createElement("StatusBreakupForCanceledQty");
			eLine.appendChild(eStatuses);
			YFCElement statusTemplate = lineTemplate.getChildElement("StatusBreakupForCanceledQty").getChildElement( "CanceledFrom" );
			if( statusTemplate != null) {
				Set statusCol = cancelMapForThisOrder.keySet();
				Iterator i = statusCol.iterator();
				while( i.hasNext() ) {
					YFS_Order_Release_Status oStatus  = (YFS_Order_Release_Status) i.next();
					if( YFCCommon.isVoid(oStatus.getStatus()) || !YFCUtils.equals(oStatus.getOrder_Line_Key(), eLine.getAttribute("OrderLineKey") ))
						continue;
					YFCElement eStatus = oStatus.getXML(ownerDoc, statusTemplate, "CanceledFrom");
					eStatuses.appendChild(eStatus);
					double bkQty = ((Double)cancelMapForThisOrder.get(oStatus)).doubleValue();
					if( statusTemplate.hasAttribute("Quantity") )
						eStatus.setQtyAttribute("Quantity", bkQty);
				}
			}
		}
	}

	private static boolean templateHasLine(YFSContext oEnv,
									YFCElement templateRootNode
							){
		boolean bTemplateHasLine = false;
		if( templateRootNode != null ) {
			YFCElement eOrderLines	= templateRootNode.getChildElement("OrderLines");
			if( eOrderLines != null ) {
				YFCElement eLine = eOrderLines.getChildElement("OrderLine");
				if( eLine != null ) {
					bTemplateHasLine = true;
					if( !eLine.hasAttribute("OrderLineKey") )
						eLine.setAttribute("OrderLineKey", "");
				}
			}
		}

		return bTemplateHasLine;
	}
	/**
	 * Sorts the shared list in place. Entries ordering at or before a probe struct built for this
	 * order and line are moved out into a per-line list, which then updates inventory. Removed
	 * entries are not applied again for later lines.
	 */
	private static void adjustInventoryIfRequired(YFSContext oEnv,
										YFS_Order_Header oOrder,
										YFS_Order_Line oLine,
										List colInventoryStatus
									) {

		Collections.sort(colInventoryStatus);
		List colLineInventoryStatus = new ArrayList();
		YFSInventoryStatusStruct lineInvStruct = new YFSInventoryStatusStruct();
		lineInvStruct.setOrder(oOrder);
		lineInvStruct.setOrderLine(oLine);

		Iterator i = colInventoryStatus.iterator();

		while( i.hasNext() ){
			YFSInventoryStatusStruct o = (YFSInventoryStatusStruct) i.next();
			if( o.compareTo( lineInvStruct ) <= 0 ) {
				colLineInventoryStatus.add( o );
				i.remove();
			}
		}

		if( colLineInventoryStatus.size() > 0 )
			OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrder, colLineInventoryStatus);
	}

	/**
	 * Checks only existing orders that are not being confirmed from draft and not in line
	 * adjustment. Changed header attributes that are prevented throw YFS10415 unless the internal
	 * app flag is set; existing lines are then checked attribute by attribute.
	 */
	private static void validatePreventedFields(YFSContext oEnv, YFS_Order_Header oOrderHeader) {

		cat.debug("---------------------    ENTERED   validatePreventedFields    --------------------");
		if( !oOrderHeader.isNewRecord() && !oOrderHeader.draftBeingConfirmed() && oOrderHeader.getIsOrderProcessingRequiredForLineAdjustment() == null ) {
			String changedAttrs[] = oOrderHeader.getChangedAttributes();
			String modTypeName = "";
			for ( int i=0; i<changedAttrs.length; i++ ){
					String name = changedAttrs[i];
				if ( oOrderHeader.isPreventedField(name) && !oOrderHeader.getBooleanInternalAppFlag()){
					YFCException ex = new YFCException("YFS10415");
					ex.setAttribute("Name",name);
					ex.setAttribute("ModificationLevel", "ORDER");
					throw ex;
				}
			}

 			//now check for lines
			if( oOrderHeader.isOrderLineListLoaded() && !oOrderHeader.getBooleanInternalAppFlag()) {
				List oOrderLineList = oOrderHeader.getOrderLineList();
				Iterator i = oOrderLineList.iterator();

				while( i.hasNext() ) {
					YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
					if( !oOrderLine.isNewRecord() ){
						String changedLineAttrs[] = oOrderLine.getChangedAttributes();
							for( int j = 0; j < changedLineAttrs.length; j++ ){
								String name = changedLineAttrs[j];
								validateLinePreventedField( oEnv, oOrderHeader, oOrderLine, name );
								validateLineOptionPreventedField( oEnv, oOrderLine );
							}
					}
				}
			}

		}
    }

    private static void validateLinePreventedField(
                                               YFSContext oEnv,
                                               YFS_Order_Header oOrderHeader,
                                               YFS_Order_Line oLine,
                                               String name){

        // OrderedQty is allowed to change when release change handling made the change.
        if( isPreventedField( oEnv, oOrderHeader, oLine, name ) &&
            oLine.hasAttributeChanged("",name) ){
            if (YFCCommon.equals(name, "OrderedQty")
                && oLine.isChangeReleaseCalled()) {
                return;
            }
            YFCException ex = new YFCException("YFS10415");
            ex.setAttribute("Name",name);
            ex.setAttribute("ModificationLevel", "ORDER_LINE");
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            throw ex;
        }
    }


	/**
	 * Changed prevented attributes on existing options throw YFS10415 at ORDER_LINE_OPTION level.
	 */
	private static void validateLineOptionPreventedField(
                                               YFSContext oEnv,
					       YFS_Order_Line oOrderLine
					       ){
		List oOrderLineOptionList = oOrderLine.getOrderLineOptionList();
		Iterator i = oOrderLineOptionList.iterator();
		while( i.hasNext() ){
			YFS_Order_Line_Option oOrderLineOption = (YFS_Order_Line_Option) i.next();
			if( !oOrderLineOption.isNewRecord() && oOrderLineOption.getChangedAttributes().length > 0 ){
				String changedAttrs[] = oOrderLineOption.getChangedAttributes();
				for( int j = 0; j < changedAttrs.length; j++ ){
					String name = changedAttrs[j];
					if( oOrderLineOption.isPreventedField( name ) ){
						YFCException ex = new YFCException("YFS10415");
						ex.setAttribute("Name",name);
						ex.setAttribute("ModificationLevel", "ORDER_LINE_OPTION");
						throw ex;
					}
				}
			}
		}
	}

	/**
	 * Uses the line's prevented-fields map. Y always prevents. DRAFT_ALLOW allows changes only on
	 * drafts, after checking them. PROD_ALLOW prevents only non-PROD lines with a non-zero
	 * quantity whose item strategy is PROD. VAS_DISALLOW prevents moving into MTO or MTC, and for
	 * lines already MTO or MTC prevents changes to Segment and SegmentType. SplitQty may always
	 * change during a SPLIT.
	 */
	private static boolean isPreventedField (YFSContext oEnv,
														YFS_Order_Header oOrderHeader,
														YFS_Order_Line oLine,
														String sXMLAttrName){

		Map preventedFieldsMap = oLine.getPreventedFieldsMap();
		String val = (String) preventedFieldsMap.get( sXMLAttrName );

	     // SplitQty may be updated while the line is being split.
        if( YFCUtils.equals(sXMLAttrName,"SplitQty") &&
				YFCUtils.equals(oLine.getAction(), "SPLIT") )
            return false;

		if( YFCUtils.equals(val, "Y" ))
			return true;

		if( YFCUtils.equals(val, "DRAFT_ALLOW" ) ) {
			if( oOrderHeader != null && "Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()) ) {
				//do some validation for this case.
				YFSOrderLineValidator.getInstance().validateDraftAllowedFields(oEnv, oOrderHeader, oLine, sXMLAttrName);
				return false;
			}
			else
				return true;
		}

		if( YFCCommon.equals(val, "PROD_ALLOW" ) ) {
			if( YFCCommon.equals(oLine.getItem_Group_Code(), "PROD" ) )
				return false;
			else if( YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0.0) )
				return false;
			else {
				YFS_Item oItem = oLine.getItemDetails(false);
				if( oItem != null && YFCCommon.equals(oItem.getOrdering_Quantity_Strategy(), "PROD") )
					return true;
				else
					return false;
			}
		}

		if( YFCCommon.equals(val, "VAS_DISALLOW" ) ) {
			String sOldValue = "";
			if( oLine.hasAttributeChanged("","SegmentType" ) )
				sOldValue = (String) oLine.getOldValue("SegmentType");
			else
				sOldValue = oLine.getSegment_Type();
			// Example: SegmentType changing from "" to "MTO" is prevented; for a line already
			// "MTO", only Segment or SegmentType changes are prevented.
			if( !YFCCommon.equals(sOldValue,"MTO") && !YFCCommon.equals(sOldValue,"MTC") )
			{
				if( YFCCommon.equals(oLine.getSegment_Type(), "MTO") && !YFCCommon.equals(sOldValue,"MTO") )
					return true;
				else if( YFCCommon.equals(oLine.getSegment_Type(), "MTC") && !YFCCommon.equals(sOldValue,"MTC") )
					return true;
				else
					return false;
			}
			else
			{
				if( YFCCommon.equals(sXMLAttrName, "Segment" ) || YFCCommon.equals(sXMLAttrName, "SegmentType" ) )
					return true;
				else
					return false;
			}
		}
		return false;

	}

	/**
	 * Returns an UnprocessedLines element that is empty when no lines failed; it is not attached
	 * to any document root.
	 */
	private static YFCElement appendUnprocessedLines(YFSContext oEnv, YFS_Order_Header oOrder) {
		YFCDocument outDoc = YFCDocument.createDocument();
		List colLinesNotCreated = oOrder.getLinesNotCreatedList();
		YFCElement eUnprocessedLines = outDoc.createElement("UnprocessedLines");
		YFCElement eLine = null;
		if (colLinesNotCreated != null && colLinesNotCreated.size() > 0) {
			for (Iterator i = colLinesNotCreated.iterator(); i.hasNext();) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				eLine = oOrderLine.getLineElement();
				eUnprocessedLines.importNode(eLine);
			}
		}
		return eUnprocessedLines;
	}

	/**
	 * Clears per-call reservation and capacity scratch data. PROD lines drop their reservation
	 * data and have their reserved quantity zeroed by adding its negative, so 4 becomes 4 + (-4).
	 * Other lines have their capacity and rule-defaulting attributes cleared. The list of lines
	 * not created is also reset.
	 */
	private static void cleanUpReservationCollections(YFSContext oEnv, YFS_Order_Header oOrder) {
		List colLines = oOrder.getOrderLineList();
		if (colLines != null && colLines.size() > 0) {
			for (Iterator i = colLines.iterator(); i.hasNext();) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
					oOrderLine.setAttribute("CannotReserve", "");
					oOrderLine.setReservationStructCollection(null);
					if (YFCDoubleUtils.greaterThan (oOrderLine.getReservedQty(), 0.0))
						oOrderLine.addReservedQty(-1.0 * oOrderLine.getReservedQty());
				}
				else {
					//REVERSE THE ATTRIBUTES SET FOR CAPACITY
					oOrderLine.setAttribute("AssumeCapacityNotExist","");
					oOrderLine.setAttribute("ResourcePoolKey", "");
					oOrderLine.setAttribute("CapacityReference", "");
					oOrderLine.setAttribute("OverrideCapacityCheck", "");
					oOrder.setAttribute("ForceCapacityAnalysis", "");
					
					
					//RESET THE RULE DEFAULTING ATTRIBUTES
					oOrderLine.setAttribute("IsWorkOrderCreated", "");
					oOrderLine.setAttribute("LineAssociationChanged", "");
					oOrderLine.setAttribute("InvalidApptStatus", "");
				}
			}
		}
		oOrder.setLinesNotCreatedList(null);
	}
	
	
	/**
	 * Marks the sourcing control list of each loaded order line as unloaded
	 * and stamps the order header key on the line.
	 * @param oOrder
	 */
	private static void cleanUpSourcingCntrlList(YFS_Order_Header oOrder){
		if ( oOrder.isOrderLineListLoaded( ) ) {
			for ( Iterator i = oOrder.getOrderLineList( ).iterator( ); i.hasNext( ); ) {
				YFS_Order_Line cobj = (YFS_Order_Line) i.next( );
				cobj.setOrder_Header_Key(oOrder.getOrder_Header_Key());
				cobj.setOrderLineSourcingCntrlListLoaded(false);
			}			
		}
	}

	/**
	 * Returns the schedule's OldUnreservedQuantity when the from status is a reserve status,
	 * the old schedule cannot be reserved and reservation is not mandatory on the line; otherwise 0.
	 * @param oEnv
	 * @param oSchedule
	 * @param oLine
	 * @param oFromSts
	 * @return
	 */
	private static double getQuantityToUnreserve(YFSContext oEnv, YFS_Order_Line_Schedule oSchedule, YFS_Order_Line oLine, YFS_Order_Release_Status oFromSts) {
		// Example: a reserve status on a non-mandatory line whose old schedule could not be
		// reserved, with OldUnreservedQuantity "2.0", gives 2.0.
		double dQtyToUnReserve =0.0;
		if (!isReserveStatus(oFromSts)) 
			return 0.0;
		if (!YFCCommon.isVoid(oFromSts.getSchedule().getAttribute("OldScheduleCannotBeReserved")) && !YFCCommon.equals(oLine.getReservation_Mandatory(), "Y")) {
			String sQty = (String) oSchedule.getAttribute("OldUnreservedQuantity");
			if (!YFCCommon.isVoid(sQty)) {
				dQtyToUnReserve = Double.valueOf( sQty ).doubleValue( );
			}
			return dQtyToUnReserve;
		}
		return 0.0;
	}
	
	/**
	 * Stamps the audit key on header hold types, and on hold types of lines whose hold types are
	 * loaded, when they received attributes since the last checkpoint.
	 */
	private static void setAuditKeyOnHoldTypes(YFSContext oEnv, YFS_Order_Header oOrder, String sAuditKey){
		for(Iterator itr = oOrder.getOrderHoldTypeList().iterator();itr.hasNext();){
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type)itr.next();
			if ( oHoldType.hasAttributeSinceCheckPoint( "" ) ) {
				oHoldType.setOrder_Audit_Key(sAuditKey);
			}
		}
		for(Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();){
		    YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
		    if (!oLine.isOrderHoldTypeListLoaded())
		        continue;
		    for(Iterator itr1 = oLine.getOrderHoldTypeList().iterator(); itr1.hasNext();){
			    YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type)itr1.next();
			    if ( oHoldType.hasAttributeSinceCheckPoint( "" ) ) {
			        oHoldType.setOrder_Audit_Key(sAuditKey);
			    }
		    }
		}
	}
	private static void defaultSellerOrg(YFSContext oEnv, YFCElement root){
		// Seller, buyer and related party defaults come from the order validation rule for the
		// input's enterprise and document type.
		YFS_Order_Validation oOrdValidation = YFSRuleManager.getOrderValidation(oEnv, root.getAttribute("EnterpriseCode"), root.getAttribute("DocumentType"));
		oOrdValidation.defaultSellerBuyerCustomerVendorValuesForOrder(oEnv,root);
	}

	/**
	 * Sets the target status or target base status on the move struct for a line.
	 * Reserved lines go to 1200 (or 1140 when the procure node requires transfer acceptance)
	 * for non draft orders, and to 1050 (or 1040) for draft orders.
	 * Keeps the from status when it already is the target status.
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 * @param isReserve
	 * @param oMoveStruct
	 * @param oFromStatus
	 * @return always an empty string
	 */
	public static String getBaseDropStatus(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, boolean isReserve, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus) {
		String sBaseDropStatus = "";
		if(isReserve){
			if (!YFCCommon.isVoid(oFromStatus) && oLine.isInventorySynchRequiredDueToOnlyApptChange("")){
				oMoveStruct.sToStatus =  oFromStatus.getStatus();
			} else if(!"Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())){
				if(!YFCCommon.isVoid(oLine.getProcure_From_Node())){
					YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, oLine.getProcure_From_Node());
					if ("Y".equalsIgnoreCase(oNode.getRequire_Transfer_Acceptance())) {
						if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1140")){
							oMoveStruct.sToStatus = oFromStatus.getStatus(); 
						} else 
							oMoveStruct.sToBaseStatus = "1140";
					} else {
						if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1200")){
							oMoveStruct.sToStatus = oFromStatus.getStatus();
						} else 
							oMoveStruct.sToBaseStatus = "1200";
					}
				} else {
					if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1200")){
						oMoveStruct.sToStatus = oFromStatus.getStatus();
					} else 
						oMoveStruct.sToBaseStatus = "1200";
				}
			} else {
				if(!YFCCommon.isVoid(oLine.getProcure_From_Node())){
					YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, oLine.getProcure_From_Node());
					if ("Y".equalsIgnoreCase(oNode.getRequire_Transfer_Acceptance())) { 
						if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1040"))
							oMoveStruct.sToStatus = oFromStatus.getStatus();
						else
							oMoveStruct.sToBaseStatus = "1040";
					} else {
						if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1050"))
							oMoveStruct.sToStatus = oFromStatus.getStatus();
						else
							oMoveStruct.sToBaseStatus = "1050";
					}
				} else {
					if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1050"))
						oMoveStruct.sToStatus = oFromStatus.getStatus();
					else					
						oMoveStruct.sToBaseStatus = "1050";
				}
			}
		} else {
			// Without reservation: a new zero-quantity line goes to 9000, a quote or non-reserve
			// from status keeps its status, a draft goes to 1000, an intentional backorder goes to
			// 1300, and anything else goes to 1100.
			if (oLine.isNewRecord() && YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0.0))
				oMoveStruct.sToBaseStatus = "9000";
			else if( ((!YFCCommon.isVoid(oFromStatus)) && ( oOrder.isQuote() || !isReserveStatus(oFromStatus)))  )
				oMoveStruct.sToStatus = oFromStatus.getStatus(); 
			else if("Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag()))
				oMoveStruct.sToBaseStatus = "1000";
			else if(YFCCommon.equals(oLine.getIntentional_Backorder(), "Y"))
				oMoveStruct.sToBaseStatus = "1300";
			else
				oMoveStruct.sToBaseStatus = "1100";
		}
		return sBaseDropStatus;
	}
	
	/**
	 * For each loaded line whose pipeline key changed, moves every status record that is
	 * still in another pipeline into the line's pipeline, then executes the status related batches.
	 * @param oEnv
	 * @param oOrder
	 */	
	private static void handlePipelineChange(YFSContext oEnv, YFS_Order_Header oOrder){
		// A copy of each line's statuses is walked, so the moves below can change the line's
		// collection safely.
		if (oOrder.isOrderLineListLoaded( )) {
			List colLines = (List) oOrder.getOrderLineList();
			for(Iterator itr = colLines.iterator(); itr.hasNext(); ) {
				YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
				if(oLine.hasAttributeChanged("", "PipelineKey")) {
					List colStatus1 = oLine.getStatusCollection( );
					List colStatus =new ArrayList();
			        colStatus.addAll(colStatus1);
					for(Iterator i = colStatus.iterator(); i.hasNext(); ) {
						YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
						if(YFCCommon.equals(oStatus.getPipeline_Key(), oLine.getPipeline_Key()))
							continue;
						YFSMoveStatusStruct oMoveStatusStruct = null;
						YFS_Order_Release oOrderRelease = null;
						oMoveStatusStruct = new YFSMoveStatusStruct();
						String sOperationLevel = null;
						oMoveStatusStruct.oOrderHeader = oOrder;
						oMoveStatusStruct.oOrderLine = oLine;

						if(!oOrder.isPendingChangeOnOrder()){
							oMoveStatusStruct.bUpdateStatusRecord = true;
						}

						oMoveStatusStruct.bToStatusUpdateRequired = true;
						oMoveStatusStruct.sFromStatus = oStatus.getStatus();
						oMoveStatusStruct.sToStatus = oStatus.getStatus();
						oMoveStatusStruct.oToSchedule = oStatus.getSchedule();

						if(!YFCUtils.isVoid(oStatus.getOrder_Release_Key())){
							oMoveStatusStruct.sFromLevel = "ORDER_RELEASE_LINE";
							oMoveStatusStruct.sToLevel = "ORDER_RELEASE_LINE";
							oMoveStatusStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv, oStatus.getOrder_Release_Key(), 0L);
							oMoveStatusStruct.oFromOrderRelease = oMoveStatusStruct.oToOrderRelease;
						} else {
							oMoveStatusStruct.sFromLevel = "ORDER_LINE";
							oMoveStatusStruct.sToLevel = "ORDER_LINE";
						} 
						
						if(!YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key())){
							YFS_Order_Header chainedOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oStatus.getChained_To_Order_Header_Key(), "", "", null, null);
							oMoveStatusStruct.oChainedToOrderLine = chainedOrder.getOrderLine(oEnv, oStatus.getChained_To_Order_Line_Key(),0L,0L);
						}

						oMoveStatusStruct.colPipeline = new ArrayList();
						oMoveStatusStruct.sPipelineKey = oMoveStatusStruct.oOrderLine.getPipeline_Key();
						oMoveStatusStruct.sTransactionId = oOrder.getTransactionId( );
						oMoveStatusStruct.colWorkFlowMessageLines = oOrder.getColWorkFlowMessageLine();

						oMoveStatusStruct.colInventoryStatus = null;
						YFSMoveStatusManager.getInstance().moveStatus( oEnv, oMoveStatusStruct, oStatus, oStatus.getStatus_Quantity());
					}
				}
			}
		}
		// Batched status updates are always run, even when no line changed pipeline.
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
	}
	
	
	/**
	 * Propagates changes on chained lines of this order to the lines they are chained from.
	 * @param oEnv
	 * @param oOrder
	 * @param ensureUpdateForHeaders collects the header keys of the parent orders that were changed
	 */
	private static void propagateChangesToParentOrders(YFSContext oEnv, YFS_Order_Header oOrder, Collection ensureUpdateForHeaders){
		// Chained lines are checked against the upward template. Only lines with a changed
		// template attribute propagate, and their parent lines are loaded with WAIT.
		if( !oOrder.isOrderLineListLoaded( ) ) return ;
		//collect the lines chained from another order line
		List chainedLineList = new ArrayList();
		for(Iterator itr = oOrder.getOrderLineList().iterator(); itr.hasNext();){
			YFS_Order_Line oLine = (YFS_Order_Line)itr.next();
			if(!YFCCommon.isVoid(oLine.getChained_From_Order_Line_Key())){
				chainedLineList.add(oLine);
			}
		} 
		
		
		if(chainedLineList.size()>0){
			YFCElement upTemplate = getChainedUpwardPropagationTemplate(oEnv, oOrder);
			if (upTemplate ==null) return;
			for(Iterator c = chainedLineList.iterator();c.hasNext();) {		
				YFS_Order_Line chainedLine = (YFS_Order_Line) c.next();
				if (!hasChildChanged(upTemplate, chainedLine)) continue ;				
				YFS_Order_Line parentLine = (YFS_Order_Line)YFSSuperOrderManager.getOrderLine(oEnv,null,null,null,chainedLine.getChained_From_Order_Line_Key(),"WAIT");
				propagateChangesToParentOrder( oEnv, chainedLine, parentLine, upTemplate, ensureUpdateForHeaders);
			}
		}
	}
	
	/**
	 * Get template used to propagate change from chained order to order for which it is chained from.
	 * Returns null when there is no template or the template is empty; throws YFS10013 when
	 * the root is not OrderLine.
	 * @param oEnv
	 * @param oChainedOrder
	 * @return
	 */
	private static YFCElement getChainedUpwardPropagationTemplate(YFSContext oEnv, YFS_Order_Header oChainedOrder){
		String templateName = "ChainedOrderUpwardPropagationTemplate";
		YFCDocument template = (YFCDocument)oChainedOrder.getDocumentTemplate(templateName);
		// No template means no upward propagation; a template with no attributes and no children
		// also gives null.
		if(template == null) return null;
		YFCElement root = template.getDocumentElement();
		// 1 is the element node type
		if(root.getNodeType() == 1 && YFCUtils.equals(YFSBusinessCommon.getNodeName(root), "OrderLine")){
			YFCElement ele = template.getDocumentElement();
			Map attributesMap = ele.getAttributes();
			YFCElement first = ele.getFirstChildElement();
			if(attributesMap.size()<=0 && first==null) return null;
			if(attributesMap.size()<=0){
				// An OrderLine root that has child elements but no attributes gets a placeholder
				// attribute before the template is returned.
				ele.setAttribute("junkdummytoavoideverything", "");
			}
			return template.getDocumentElement();
		}
		else{
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("TemplateType", templateName);
			ex.setAttribute("DocumentType", oChainedOrder.getDocument_Type());
			ex.setAttribute("Expected Root YFCNode", "OrderLine");
			ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(root));
	        throw ex;
		}		
	}
	

	/**
	 * Copies the chained line's changes onto its parent line and records the parent order for update
	 * @param oEnv
	 * @param chainedLine
	 * @param parentLine
	 * @param propagateUpTemplate
	 * @param ensureUpdateForHeaders
	 */
	private static void propagateChangesToParentOrder(YFSContext oEnv, YFS_Order_Line chainedLine, YFS_Order_Line parentLine, YFCElement propagateUpTemplate, Collection ensureUpdateForHeaders){
		// if child changes are already being propagated then do not loop it
		if (YFCCommon.equals(chainedLine.getAttribute("PropagatingChangesFromChainedChildOrder"), "Y")) return;
		// The parent order is loaded and the parent line is taken from it, so the change lands on
		// the same header instance that is then queued for update.
		String sSelectMethod = (String)chainedLine.getOrder().getAttribute("SelectMethod");
		YFS_Order_Header oParentOrder = (YFS_Order_Header)YFSSuperOrderManager.getOrderHeader(oEnv,"","",parentLine.getOrder_Header_Key(),sSelectMethod,null);
		parentLine = (YFS_Order_Line) oParentOrder.getOrderLine(oEnv, parentLine.getOrder_Line_Key(),0L,0L);
		// set a flag to indicate if to propagate changes
		boolean bHasToBePropagated = true;
		
		executeParentLineReadXML(oEnv, chainedLine, parentLine, propagateUpTemplate);
		
		if( parentLine.hasObjectChanged() )
		{
			bHasToBePropagated = true;
		}
		
		if(!bHasToBePropagated ){
			if( cat.isDebugEnabled( ) ) cat.debug( "**********@@@@@@@@@@@@@@@@@*NO NEED TO propagateChangestoParentOrder from chained order:"+ chainedLine.getOrder().getOrder_Header_Key());
			return;
		}
		
		// Both markers are set before queuing. The line marker stops this line from propagating
		// again, and the order marker makes the parent skip downward chained propagation.
		chainedLine.setAttribute("PropagatingChangesFromChainedChildOrder", "Y");
		oParentOrder.setAttribute("PropagatingChangesFromChainedChildOrder", "Y");
		
		oParentOrder.copyGeneralPropagatingAttributes(chainedLine.getOrder());
		
		cat.debug("**********@@@@@@@@@@@@@@@@@*propagateChangestoParentOrder:%s", oParentOrder.getOrder_Header_Key( ) );
		ensureUpdateForHeaders.add(oParentOrder.getOrder_Header_Key( ));
	}
	
	/**
	 * Reads the chained line's XML, built with the template, into the parent line
	 * @param oEnv
	 * @param chainedLine
	 * @param parentLine
	 * @param template
	 */
	private static void executeParentLineReadXML(YFSContext oEnv, YFS_Order_Line chainedLine, YFS_Order_Line parentLine, YFCElement template){
		YFCDocument inXMLDoc = YFCDocument.createDocument();
		inXMLDoc.setLocale(oEnv.getYFCLocale());
		// Only what the template selects is copied from the chained line to the parent line.
		YFCElement chainedLineXML = chainedLine.getXML(inXMLDoc, template, "OrderLine");
		parentLine.readXML(chainedLineXML);
	}
	
	
	/**
	 * Checks whether any attribute of the template root, or of its first child as an extended
	 * attribute, has changed on the chained line
	 * @param tRoot
	 * @param chainedLine
	 * @return boolean 
	 */
	private static boolean hasChildChanged(YFCElement tRoot, YFS_Order_Line chainedLine){
		Map attributesMap = tRoot.getAttributes();		
		for(Iterator itr = attributesMap.keySet().iterator(); itr.hasNext();){
			String name = (String)itr.next();
			if(chainedLine.hasAttributeChanged("", name)){
				if(cat.isDebugEnabled()){
					cat.debug("Attribute "+name+" changed on line "+chainedLine.getOrder_Line_Key()+" . Hence propagating to parent");
				}
				return true;
			}
		}
		YFCElement first = tRoot.getFirstChildElement();
		if(first==null) return false;
		
		// The first child element of the template holds Extn attributes, which the line records
		// under "Extn_" plus the name.
		Map extnAttributesMap = first.getAttributes();// Get Extn attributes from here
		for(Iterator itr1 = extnAttributesMap.keySet().iterator(); itr1.hasNext();){			
			String name = (String)itr1.next();
			if(chainedLine.hasAttributeChanged("", "Extn_"+name)){
				if(cat.isDebugEnabled()){
					cat.debug("Attribute "+name+" changed on line "+chainedLine.getOrder_Line_Key()+" . Hence propagating to parent");
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only tracked PROD lines are processed. New lines have their kits checked and defaulted.
	 * Existing lines with BOM input have their kit replaced, unless the order is in line
	 * adjustment and the line's own adjustment flag is not Y.
	 */
	private static void setBundleComponents(YFSContext oEnv, YFS_Order_Header oOrder){
		cat.beginTimer("setBundleComponents");
		List lineList = new ArrayList();
		lineList.addAll(oOrder.getPotentiallyModifiedLines());
		for(Iterator itr=lineList.iterator();itr.hasNext();){
			YFS_Order_Line oOrderLine = (YFS_Order_Line)itr.next();
			if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")){
				if(oOrderLine.isNewRecord()){
					YFSOrderLineValidator.getInstance().validateAndDefaultLineKits( oEnv, oOrder, oOrderLine );					
				} else if(!YFCCommon.isVoid(oOrderLine.getInputBomXML())) {
					if(YFCCommon.isVoid(oOrder.getIsOrderProcessingRequiredForLineAdjustment()) 
							|| YFCCommon.equals(oOrderLine.getIsOrderProcessingRequiredForLineAdjustment(), "Y")){
						OMPOrderBOMManager.getInstance().replaceKit(oEnv, oOrder, oOrderLine);
					}
				}
			}
		}
		cat.endTimer("setBundleComponents");
	}

	 /**
	 * Syncs the department code of the shipment lines that refer to the order lines
	 * the order has marked for synching with shipment lines.
	 *
	 * Method issues a changeShipment API call for each shipment which needs to be
	 * changed.
	 * @param oEnv - Environment object containing information like transaction, transaction contexts etc.
	 * @param oOrder - Order whose line changes need to be synched with its shipment lines
	 */
	private static void syncShipmentLinesForOrderLineChanges(YFSContext oEnv, YFS_Order_Header oOrder) {

		// Updates DepartmentCode on the shipment lines of the order lines marked for sync.
		// Shipment lines are read in shipment key order, and one changeShipment call is made per
		// shipment. Example: lines in S1, S1, S2 give two calls. Order updates and events are
		// turned off for these calls; postChanges raises the events later.
		java.util.Set oOrderLineKeySet = oOrder.getOrderLinesToBeSynchedWithShipmentLines();
		String sOverride = oOrder.getOverride();

		if((oOrderLineKeySet != null) && (oOrderLineKeySet.size() > 0)) {
			// Find shipment lines for the order lines
			PLTQueryBuilder qry = new PLTQueryBuilder();

			// The filter is an OR of ORDER_LINE_KEY equalities, one per marked line, inside outer
			// parentheses.
			qry.appendOpenParenthesis();
			for(java.util.Iterator oIter = oOrderLineKeySet.iterator(); oIter.hasNext();) {
				qry.appendOpenParenthesis().appendString("ORDER_LINE_KEY", "=",(String) oIter.next()).appendCloseParenthesis();
				if(oIter.hasNext())
					qry.appendOR();
			}
			qry.appendCloseParenthesis();

			java.util.Set oColumns = new java.util.HashSet();
			oColumns.add("ShipmentKey");
			oColumns.add("ShipmentLineKey");
			oColumns.add("OrderLineKey");

			List oShipmentLineList = new java.util.ArrayList();

			YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, qry, " ORDER BY SHIPMENT_KEY ", oShipmentLineList, Integer.MAX_VALUE, oColumns);

			if(oShipmentLineList.size() > 0) {
				// Call changeShipment after creating input docs
				YFCDocument oDocShip = YFCDocument.createDocument("Shipment");
				YFCElement oRootEle = oDocShip.getDocumentElement();
				YFCElement oEleShipLines = oRootEle.createChild("ShipmentLines");

				for(int i=0; i<oShipmentLineList.size(); i++) {
					YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oShipmentLineList.get(i);

					oRootEle.setAttribute("ShipmentKey", oShipmentLine.getShipment_Key());
					if(!YFCObject.isVoid(sOverride))
						oRootEle.setAttribute("OverrideModificationRules", sOverride);

					YFCElement oEleShipLine = oEleShipLines.createChild("ShipmentLine");
					oEleShipLine.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());

					oEleShipLine.setAttribute("DepartmentCode", oOrder.getOrderLine(oEnv, oShipmentLine.getOrder_Line_Key(), 0L, 0L).getDepartment_Code());

					// Lines are ordered by shipment key: call changeShipment once the last line of a shipment is added
					if( (i == oShipmentLineList.size()-1) ||
					     !YFCObject.equals(oShipmentLine.getShipment_Key(), ((YFS_Shipment_Line)oShipmentLineList.get(i+1)).getShipment_Key()) ) {
						YDMChangeShipment oChangeShipment = YDMFactory.getInstance().getShipmentManager();
						oOrder.addChangeShipmentObjUsedInLineSync(oShipmentLine.getShipment_Key(), oChangeShipment);

						oChangeShipment.setDontDoOrderUpdates(true);
						oChangeShipment.setDontRaiseEvents(true);

					    if (cat.isVerboseEnabled()) {
					    	cat.verbose("Calling changeShipment to synch department code with input XML " + oRootEle);
					    }

						oChangeShipment.changeShipment(oEnv, oRootEle.getOwnerDocument(), false);

						if(i != oShipmentLineList.size()-1) {
							// Re-create the input structures for changeShipment for new Shipment
							oDocShip = YFCDocument.createDocument("Shipment");
							oRootEle = oDocShip.getDocumentElement();
							oEleShipLines = oRootEle.createChild("ShipmentLines");
						}
					}
				}
			}
		}
	}

	/**
	 * Runs changeOrder on the aggregate XML of an order with pending changes, with events and
	 * several validations turned off, and resets those flags after a normal return. Orders without
	 * pending changes are returned unchanged.
	 */
	public static YFS_Order_Header changeOrderPending(YFSContext env, YFS_Order_Header orderHeader){
		if (orderHeader.isPendingChangeOnOrder()) {
			YFCDocument outDoc = YFCDocument.createDocument();
			orderHeader.setRaiseEventFlag(false);
			orderHeader.setAttribute("IgnoreExtItemValidation","Y");
			orderHeader.setAttribute("IgnorePendingChangesUserValidation", "Y");
			orderHeader.setAttribute("ChangeOrderForAggregateXML" , "Y");
			YFS_Order_Header newOrder = changeOrder(env,orderHeader.getAggregateXML(),outDoc);
			orderHeader.setRaiseEventFlag(true);
			orderHeader.setAttribute("IgnoreExtItemValidation","N");
			orderHeader.setAttribute("IgnorePendingChangesUserValidation", "N");
			orderHeader.setAttribute("ChangeOrderForAggregateXML" , "N");
			return newOrder;
		}
		return orderHeader;
	}

	private static boolean isReserveStatus(YFS_Order_Release_Status oFromSts) {
		String sFromSt = oFromSts.getStatus();
		// Reserve statuses are those starting with 1200, 1050, 1040 or 1140.
		boolean bIsReserveStatus = (sFromSt.startsWith("1200") || sFromSt.startsWith("1050") || sFromSt.startsWith("1040") || sFromSt.startsWith("1140"));

		return bIsReserveStatus;
	}

	/**
	 * Picks one parent per line in fixed priority: for non-PROD lines the product line of the
	 * first association after sorting by primary key, then the bundle parent, then the first
	 * parent relationship by primary key, then the dependency parent, then the original line, then
	 * the reship parent. Returns null when none applies.
	 */
	private static YFS_Order_Line getParentLine(YFSContext oEnv, YFS_Order_Header oOrder,
		YFS_Order_Line oLine) {

		YFS_Order_Line parentLine = null;

		if (!YFCCommon.equals(oLine.getItem_Group_Code(),
				"PROD")) {
			List<YFS_Order_Prod_Ser_Assoc> oProdLineAssociations = oLine.getProductLineAssociationList();

			if (!YFCCommon.isVoid(oProdLineAssociations)
					&& oProdLineAssociations.size() > 0) {
				YFSOrderProdSerAssocComparatorPrimaryKey oProdSerAssocComparator = new YFSOrderProdSerAssocComparatorPrimaryKey();

				Collections.sort(oProdLineAssociations,
						oProdSerAssocComparator);

				parentLine = oProdLineAssociations.get(0).getProductLine();

				if (!YFCCommon.isVoid(parentLine)) {
					return parentLine;
				}
			}
		}

		if (!YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
			parentLine = oLine.getBundleParentLine();

			if (!YFCCommon.isVoid(parentLine)) {
				return parentLine;
			}
		}

		List<YFS_Order_Line_Relationship> orderLineRelationships = oLine
				.getParentOrderLineRelationshipList();

		if (!YFCCommon.isVoid(orderLineRelationships)
				&& orderLineRelationships.size() > 0) {
			YFSOrderLineRelationshipComparatorPrimaryKey oLineRelationshipComparator = new YFSOrderLineRelationshipComparatorPrimaryKey();

			Collections.sort(orderLineRelationships,
					oLineRelationshipComparator);

			parentLine = orderLineRelationships.get(0).getParentLine();

			if (!YFCCommon.isVoid(parentLine)) {
				return parentLine;
			}
		}

		if (oLine.isDependent()) {
			parentLine = oOrder.getOrderLine(oEnv, oLine
					.getDependent_On_Line_Key(), 0, 0);

			if (!YFCCommon.isVoid(parentLine)) {
				return parentLine;
			}
		}

		if (!YFCCommon.isVoid(oLine.getOrig_Order_Line_Key())) {
			parentLine = oOrder.getOrderLine(oEnv, oLine
					.getOrig_Order_Line_Key(), 0, 0);

			if (!YFCCommon.isVoid(parentLine)) {
				return parentLine;
			}
		}

		if (!YFCCommon.isVoid(oLine.getReship_Parent_Line_Key())) {
			parentLine = oOrder.getOrderLine(oEnv, oLine
					.getReship_Parent_Line_Key(), 0, 0);

			if (!YFCCommon.isVoid(parentLine)) {
				return parentLine;
			}
		}

		return parentLine;
	}

	/**
	 * Maps each line key to its parent line and builds a parent-to-child graph, throwing YFS10446
	 * with both lines when a cycle appears. The line with the highest group sequence number is
	 * also stored under the key "largest".
	 */
	private static Map createNewParentLineMap(YFSContext oEnv, YFS_Order_Header oOrder, List orderLines) {
		Map<String, YFS_Order_Line> oMap = new HashMap<String, YFS_Order_Line>();

		YFSOrderGraph orderGraph = new YFSOrderGraph();

		double largestInSequence = 0;

		for (Iterator<YFS_Order_Line> iter = orderLines.iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = iter.next();

			YFSOrderGraphNode oNode = null;

			oNode = (YFSOrderGraphNode) orderGraph.getNode(oLine
					.getOrder_Line_Key());

			if (YFCCommon.isVoid(oNode)) {
				oNode = (YFSOrderGraphNode) orderGraph.newGraphNode();

				oNode.setName(oLine.getOrder_Line_Key());

				orderGraph.addNode(oNode);
			}

			YFS_Order_Line parentLine = getParentLine(oEnv, oOrder, oLine);

			if (!YFCCommon.isVoid(parentLine)) {
				oMap.put(oLine.getOrder_Line_Key(), parentLine);

				YFSOrderGraphNode parentNode = null;

				parentNode = (YFSOrderGraphNode) orderGraph
						.getNode(parentLine.getOrder_Line_Key());

				if (YFCCommon.isVoid(parentNode)) {
					parentNode = (YFSOrderGraphNode) orderGraph.newGraphNode();

					parentNode.setName(parentLine.getOrder_Line_Key());

					orderGraph.addNode(parentNode);
				}

				YFSOrderGraphEdge edge = (YFSOrderGraphEdge) orderGraph
						.createEdge(parentNode, oNode, 0, false, parentLine
								.getOrder_Line_Key()
								+ oLine.getOrder_Line_Key());

				edge.setEdgeType(1);

				if (orderGraph.isCircularDependency()) {
					YFCException ex = new YFCException("YFS10446");

					ex.setAttribute("OrderLineKey1", oLine
							.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo1", String.valueOf(oLine
							.getPrime_Line_No()));
					ex.setAttribute("SubLineNo1", String.valueOf(oLine
							.getSub_Line_No()));
					ex.setAttribute("OrderLineKey2", parentLine
							.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo2", String.valueOf(parentLine
							.getPrime_Line_No()));
					ex.setAttribute("SubLineNo2", String.valueOf(parentLine
							.getSub_Line_No()));

					throw ex;
				}
			}

			// The line with the highest group sequence number is kept under the key "largest"
			if (!YFCCommon.isVoid(oLine.getGroup_Sequence_Num())
					&& oLine.getGroup_Sequence_Num() > largestInSequence) {
				oMap.put("largest", oLine);
				largestInSequence = oLine.getGroup_Sequence_Num();
			}
		}

		return oMap;
	}

	/**
	 * Assigns group sequence numbers in steps of 1000 after sorting lines by current number. Root
	 * lines without a number take the next free step, and children take a value between their
	 * parent and the next higher number. Example: with the largest existing number 3000, the next
	 * root gets 4000; a child of 2000 when 3000 exists gets 2500.
	 */
	private static void populateGroupSequenceNum(YFSContext oEnv, YFS_Order_Header oOrder) {
		if (oOrder.isOrderLineListLoaded()) {
			cat.beginTimer("populateGroupSequenceNum");
			int nextInSequence = 1000;

			double retVal = 0.0;

			List colLines = oOrder.getOrderLineList();

			YFSOrderLineComparatorGroupSequenceNumber gsnComparator = new YFSOrderLineComparatorGroupSequenceNumber();

			Collections.sort(colLines, gsnComparator);

			Map<String, String> oldParentLineKeyMap = (Map) oOrder.getAttribute("ParentOrderLineKeyMap");

			Map<String, YFS_Order_Line> newParentLineMap = createNewParentLineMap(
					oEnv, oOrder, colLines);

			Set<String> visitedLines = new HashSet<String>();

			YFS_Order_Line lastLine = newParentLineMap.get("largest");

			if (!YFCCommon.isVoid(lastLine)
					&& !YFCCommon.isVoid(lastLine.getGroup_Sequence_Num())
					&& lastLine.getGroup_Sequence_Num() != 0) {
				nextInSequence = (int) (lastLine.getGroup_Sequence_Num() + 1000);
			}

			for (Iterator<YFS_Order_Line> iter = colLines.iterator(); iter.hasNext();) {
				YFS_Order_Line oLine = iter.next();

				// A line is renumbered when it has no number, has 0, changed parent, or sits below
				// an ancestor whose number changed.
				if ((!YFCCommon.isVoid(oLine) && YFCCommon.isVoid(oLine
						.getGroup_Sequence_Num()))
						|| oLine.getGroup_Sequence_Num() == 0
						|| hasParentChanged(oLine, oldParentLineKeyMap,
								newParentLineMap)
						|| hasParentSeqNoChanged(oLine, newParentLineMap)) {
					retVal = calculateGroupSequenceNum(oEnv, oLine,
							nextInSequence, colLines, visitedLines,
							newParentLineMap);

					// The next free step advances past the value just used. If the value came out
					// above the step, such as 4500 against 4000, the next step becomes 5500.
					if (Math.floor(retVal) == nextInSequence) {
						nextInSequence += 1000;
					} else if (retVal > nextInSequence) {
						nextInSequence = (int) Math.ceil(retVal) + 1000;
					}
				}

				visitedLines.add(oLine.getOrder_Line_Key());
			}
			cat.endTimer("populateGroupSequenceNum");
		}
	}

	/**
	 * True when the line's number is below its parent's. Also true when the parent differs from
	 * the recorded one or none was recorded, when a parent-defining key changed, or when
	 * relationship parents exist, the parent's number is positive and no earlier map was recorded.
	 */
	private static boolean hasParentChanged(YFS_Order_Line oLine,
		Map<String, String> oldParentLineKeyMap, Map<String, YFS_Order_Line> newParentLineMap) {

		double gsn = 0;

		double parentGSN = 0;

		if (!YFCCommon.isVoid(oLine.getGroup_Sequence_Num())) {
			gsn = oLine.getGroup_Sequence_Num();
		}

		YFS_Order_Line parentLine = newParentLineMap.get(oLine
				.getOrder_Line_Key());

		if (!YFCCommon.isVoid(parentLine)) {
			if (!YFCCommon.isVoid(parentLine.getGroup_Sequence_Num())) {
				parentGSN = parentLine.getGroup_Sequence_Num();
			}

			if (gsn < parentGSN) {
				return true;
			}

			if (!YFCCommon.isVoid(oldParentLineKeyMap)) {
				String oldParentKey = oldParentLineKeyMap.get(oLine
						.getOrder_Line_Key());

				if (YFCCommon.isVoid(oldParentKey)) {
					return true;
				} else if (!YFCCommon.isVoid(oldParentKey)
						&& !oldParentKey.equals(parentLine.getOrder_Line_Key())) {
					return true;
				}
			}

			if (oLine.hasAttributeChanged("", "DependentOnLineKey")
					|| oLine.hasAttributeChanged("",
							"BundleParentOrderLineKey")
					|| oLine.hasAttributeChanged("", "SplitFromLineKey")
					|| oLine.hasAttributeChanged("", "ReshipParentLineKey")) {
					return true;
			} else {
				List<YFS_Order_Line_Relationship> orderLineRelationships = oLine
						.getParentOrderLineRelationshipList();


				if (!YFCCommon.isVoid(orderLineRelationships)
						&& orderLineRelationships.size() > 0
						&& parentGSN > 0
						&& YFCCommon.isVoid(oldParentLineKeyMap)) {
					return true;
				}
			}
		}

		return false;

	}

	/**
	 * Walks up the parent chain and returns true if any ancestor's GroupSequenceNumber changed.
	 */
	private static boolean hasParentSeqNoChanged(YFS_Order_Line oLine, Map<String, YFS_Order_Line> newParentLineMap) {
		YFS_Order_Line parentLine = newParentLineMap.get(oLine.getOrder_Line_Key());

		if (!YFCCommon.isVoid(parentLine)) {
			if (parentLine.hasAttributeChanged("", "GroupSequenceNumber")) {
				return true;
			} else {
				return hasParentSeqNoChanged(parentLine, newParentLineMap);
			}
		}

		return false;
	}

	/**
	 * Unvisited parents are numbered first, recursively. The child then takes the midpoint between
	 * the parent's number and the first higher number among lines that are neither the parent's
	 * nor this line's children. With no higher number, the child takes the next free step. Root
	 * lines keep a non-zero number or take the step. Example: parent 2000 and next 3000 give 2500.
	 */
	private static double calculateGroupSequenceNum(YFSContext oEnv, YFS_Order_Line oLine,
		int nextInSeq, List<YFS_Order_Line> colLines, Set<String> visitedLines,
		Map<String, YFS_Order_Line> newParentLineMap) {

		YFS_Order_Line parentLine = null;

		YFS_Order_Line nextInDB = null;

		double retVal = 0.0;

		parentLine = newParentLineMap.get(oLine.getOrder_Line_Key());

		if (!YFCCommon.isVoid(parentLine)) {
			double parentGSN = 0;

			if (visitedLines.contains(parentLine.getOrder_Line_Key())) {
				if (!YFCCommon.isVoid(parentLine.getGroup_Sequence_Num())) {
					parentGSN = parentLine.getGroup_Sequence_Num();
				}

				if (visitedLines.contains(oLine.getOrder_Line_Key())) {
					return parentGSN;
				}
			} else {
				parentGSN = calculateGroupSequenceNum(oEnv, parentLine,
						nextInSeq, colLines, visitedLines, newParentLineMap);
			}

			if (parentGSN == nextInSeq) {
				nextInSeq = nextInSeq + 1000;
			}

			// Find the first number above the parent's that does not belong to the parent or this line
			double largeGSN = 0.0;

			for (Iterator<YFS_Order_Line> iter = colLines.iterator(); iter.hasNext();) {
				YFS_Order_Line nextLine = iter.next();

				double nextLineGSN = 0;

				if (!YFCCommon.isVoid(nextLine.getGroup_Sequence_Num())) {
					nextLineGSN = nextLine.getGroup_Sequence_Num();
				}

				YFS_Order_Line nextLineParent = newParentLineMap.get(nextLine
						.getOrder_Line_Key());

				if (!YFCCommon.isVoid(nextLineParent)) {
					if (nextLineGSN > parentGSN) {
						if (!YFCCommon.equals(parentLine.getOrder_Line_Key(),
								nextLineParent.getOrder_Line_Key())
								&& !YFCCommon.equals(oLine.getOrder_Line_Key(),
										nextLineParent.getOrder_Line_Key())) {
							largeGSN = nextLineGSN;

							break;
						}
					}
				} else if (nextLineGSN > parentGSN) {
					largeGSN = nextLineGSN;

					break;
				}
			}

			if (largeGSN == 0.0) {
				retVal = nextInSeq;

				if (!visitedLines.contains(oLine.getOrder_Line_Key())) {
					oLine.setGroup_Sequence_Num(retVal);
					visitedLines.add(oLine.getOrder_Line_Key());

				}
			} else {
				if (!visitedLines.contains(oLine.getOrder_Line_Key())) {
					retVal = (parentGSN + largeGSN) / 2.0;
					oLine.setGroup_Sequence_Num(retVal);
					visitedLines.add(oLine.getOrder_Line_Key());
				}
			}
		} else {
			if (!YFCCommon.isVoid(oLine.getGroup_Sequence_Num())
					&& oLine.getGroup_Sequence_Num() != 0) {
				retVal = oLine.getGroup_Sequence_Num();
			} else {
				retVal = nextInSeq;
				oLine.setGroup_Sequence_Num(retVal);
			}

			visitedLines.add(oLine.getOrder_Line_Key());
		}

		return retVal;

	}

	/**
	 * @return list containing names of all "order" Attributes for the pricing
	 *         organization of the order's enterprise.
	 */
	public static ArrayList<String> getAttributeNames(YFSContext ctx, YFS_Order_Header order) {
		// Lists attribute IDs of the OrderAttribute domain for the pricing organization of the
		// order's enterprise, reading at most 1000 rows.
		YFS_AttributeDBHome oAttributeDBHome = YFS_AttributeDBHome.getInstance();
		PLTQueryBuilder plt = new PLTQueryBuilder(oAttributeDBHome);
		plt.appendString(oAttributeDBHome.getColumnName("AttributeDomainID"), "=", "OrderAttribute");
		plt.appendAND();
		plt.appendString(oAttributeDBHome.getColumnName("OrganizationCode"), "=", order.getEnterpriseOrganization().getPricing_Organization_Code());
		List<YFS_Attribute> attributeList = oAttributeDBHome.listWithWhere(ctx, plt, 1000);
		ArrayList<String> attributeNames = new ArrayList<String>();
		for(int i=0; i<attributeList.size(); i++) {
			attributeNames.add(attributeList.get(i).getAttribute_ID());
		}
		return attributeNames;
	}
}
