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

public class YFSManageOrder extends YFCObject
    implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants,
               YFCProcessTypes {

  private static YFCLogCategory cat;

  static {
    cat = YFCLogCategory.instance(com.pelmevel.omp.business.order.manage.YFSManageOrder.class);
  }

  static List attributesDefaultedFromHeader = new ArrayList();
  static List colLineAttrToIgnoreForChainedOrderPropagation = new ArrayList();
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
    triggeredSkipModTypes = new HashSet<String>(1);
    triggeredSkipModTypes.add("ADD_LINE");
  }

  //==================================================================================================================
  // Uses the previous order details to populate the order to be created
  //==================================================================================================================
  public static void copyOrder(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc) {
    validateInputXML(oEnv, inDoc);
    YFCElement root = inDoc.getDocumentElement();
    String sOrderHeaderKey = root.getAttribute("CopyFromOrderHeaderKey");
    String sOrderNo = root.getAttribute("CopyFromOrderNo");
    String sEnterpriseCode = root.getAttribute("CopyFromEnterpriseCode");
    String sDocumentType = root.getAttribute("CopyFromDocumentType");

    // The source order is named either by header key alone or by order number, enterprise and
    // document type together. Missing both fails with YFS10013 before any lookup.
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
    YFCDocument inXML = YFSManageOrderCreate.getInstance().getCopyFromOrder(oEnv, root);

    YFCElement newRoot = inXML.getDocumentElement();
    // createOrder reads APIName "copyOrder" to flag the new header as copied. It keeps this name
    // instead of setting "createOrder".
    newRoot.setAttribute("APIName", "copyOrder");
    newRoot.setAttribute("IsOrderCreatedFromAnotherOrder", "Y");

    // The copied XML already holds the full source order, so the default template must not be
    // applied over it in createOrder.
    newRoot.setAttribute("ApplyDefaultTemplate", "N");
    //removing orderlines where ordered Qty is 0

    //removing the relationship element pointing to orderline with Quantity =0.
    YFCElement orderLines = newRoot.getChildElement("OrderLines");
    Set<String> orderLinesRemoved = new HashSet<String>();

    if (orderLines != null) {
      YFCElement orderLineElement = null;
      YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");
      for (int i = 0; i < orderLineList.getLength(); i++) {
        orderLineElement = (YFCElement) orderLineList.item(i);
        double dQty = orderLineElement.getDoubleAttribute("OrderedQty");
        // Lines whose ordered quantity is zero within the double tolerance are dropped from the
        // copy, so 0.0 and values within rounding of it both count.
        if (YFCDoubleUtils.equals(dQty, 0)) {
          orderLines.removeChild(orderLineElement);
          // Step the index back after a removal: the node list is live, so the next line has moved
          // into slot i and would be skipped otherwise. The removed element is still held, so its
          // PrimeLineNo and SubLineNo can be read after the removal.
          i--;
          // Key is "PrimeLineNo#SubLineNo", for example "3#1". It must match the key built from
          // ParentLine and ChildLine below, or those relationships are kept.
          orderLinesRemoved.add(orderLineElement.getAttribute("PrimeLineNo") + "#" + orderLineElement.getAttribute("SubLineNo"));
        }
        // This also runs on a line that was just removed, so detached elements are massaged as
        // well.
        YFSGetXMLHelper.massageXMLForCustomAttributes(orderLineElement);
      }
      YFCNodeList orderLineOptionList = orderLines.getElementsByTagName("OrderLineOption");
      for (int j = 0; j < orderLineOptionList.getLength(); j++) {
        YFSGetXMLHelper.massageXMLForCustomAttributes((YFCElement) orderLineOptionList.item(j));
      }
    }
    // Relationships are pruned only when some line was removed. Otherwise they would point at
    // lines the new order lacks.
    if (orderLinesRemoved.size() > 0) {
      YFCElement tmpOrdLineRelationships = newRoot.getChildElement("OrderLineRelationships");

      if (!YFCCommon.isVoid(tmpOrdLineRelationships)) {
        YFCNodeList eOrderLineRelationshipList = tmpOrdLineRelationships.getElementsByTagName("OrderLineRelationship");
        //iterate on relationship list, eliminate the relationship pointing to removed orderline
        if ((eOrderLineRelationshipList != null) && (eOrderLineRelationshipList.getLength() > 0)) {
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
                // Step back because the relationship list is live and the removal moved the next
                // entry into slot i. The continue keeps the ChildLine check off a relationship
                // that is already gone.
                i--;
                continue;
              }
            }
            if (!YFCCommon.isVoid(eChildLineElement)) {
              tmpLine = new StringBuffer(eChildLineElement.getAttribute("PrimeLineNo").concat("#")
                  .concat(eChildLineElement.getAttribute("SubLineNo")));
              if (OrderLineMatches(orderLinesRemoved, tmpLine.toString())) {
                tmpOrdLineRelationships.removeChild(eOrderLineRelationshipNode);
                // Same live-list step-back as for ParentLine; any relationship that names a
                // removed line on either end is dropped.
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
    YFSChargeUtils.massageXMLForOrderTaxReferences(newRoot);

    if (cat.isDebugEnabled()) {
      cat.debug("**Dana: " + newRoot);
    }
    // The massaged copy goes through the normal create path, which checks the root element again.
    createOrder(oEnv, inXML, outDoc);
  }

  //# This is to match tmpLine with all elements in orderLinesRemoved
  private static boolean OrderLineMatches(Set<String> orderLinesRemoved, String tmpLine) {
    for (Iterator<String> itr = orderLinesRemoved.iterator(); itr.hasNext();) {
      if (itr.next().equals(tmpLine))
        return true;
    }
    return false;

  }

  private static void validateAlternateQuoteStatus(YFSContext oEnv, YFS_Order_Header oOrder) {
    String opportunityKey = oOrder.getOpportunity_Key();
    // With no opportunity key there are no alternate orders to check.
    if (YFCObject.isVoid(opportunityKey)) {
      return;
    }
    List<YFS_Order_Header> oHdrlst = null;
    PLTQueryBuilder queryBuilder = new PLTQueryBuilder(YFS_Order_HeaderDBHome.getInstance());
    queryBuilder.appendString("OPPORTUNITY_KEY", "=", opportunityKey);
    // Reads every order header with the same opportunity key, with no row cap.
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
          // Any status on any line of any order that shares the opportunity, this order included,
          // at or above "1600" blocks the call. Statuses starting with "9000" are exempt. This is
          // a string comparison, so "1600.10" is at or above "1600" and "900" is above it too.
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
    // A caller-supplied OrderHeaderKey is used as given; otherwise a new unique key is generated.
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
    YFCDocument extDoc = YFSManageOrderCreate.getInstance().beforeCreateOrder(oEnv, actualInDoc);
    YFCElement newRoot = extDoc.getDocumentElement();

    // A caller or user exit that already set APIName keeps it; copyOrder relies on this.
    if (YFCUtils.isVoid(newRoot.getAttribute("APIName"))) {
      newRoot.setAttribute("APIName", "createOrder");
    }

    // Action is forced to CREATE whatever the input says. changeOrder rejects that same value.
    newRoot.setAttribute("Action", "CREATE");
    return manageOrder(oEnv, extDoc.getDocumentElement(), oOrder, outDoc);
  }

  //==================================================================================================================
  // main API to change an order
  //==================================================================================================================
  public static YFS_Order_Header changeOrder(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc) {
    if (cat.isDebugEnabled()) {
      cat.debug("Inside changeOrder:" + inDoc.getString());
    }
    validateInputXML(oEnv, inDoc);

    YFCElement root = inDoc.getDocumentElement();
    // Creation through changeOrder is refused; only createOrder may set Action CREATE.
    if (YFCUtils.equals(root.getAttribute("Action"), YFSManageOrderUtils.YFS_ACTION_CREATE)) {
      YFCException ex = new YFCException("YFS10423");
      ex.setAttribute("OrderAction", root.getAttribute("Action"));
      ex.setAttribute("OrderHeaderKey", root.getAttribute("OrderHeaderKey"));
      ex.setAttribute("OrderNo", root.getAttribute("OrderNo"));
      ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
      throw ex;
    }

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
    // Line tracking is turned on before any derived or chained processing changes the order.
    oOrder.trackPotentiallyModifiedLines(true);
    YFCElement root = inDoc.getDocumentElement();
    //check for attribute in input doc
    //if attribute is 'Y' then donot call this method

    if (!YFCUtils.equals("Y", root.getAttribute("SuppressDerivedFromOrderUpdate"))) {
      // DocumentType comes from the stored order, replacing whatever the input carried, before
      // derived-order processing reads it.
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
    // The returned root can belong to a different document, the aggregate with pending changes.
    // That is why the rest of the method reads root.getOwnerDocument() and not inDoc.
    root = managePendingChanges(oEnv, inDoc, root, oOrder);

    YFCDocument extDoc = YFSManageOrderCreate.getInstance().beforeChangeOrder(oEnv, root.getOwnerDocument(), oOrder);
    YFCElement newroot = extDoc.getDocumentElement();

    // cache this extended input xml
    oOrder.setAggregateXML(extDoc);

    // The header is read again from the extended XML, since the user exit may change the keys that
    // identify the order.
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
    // DoRepricing defaults to "N" when the modification reason code or its DoRepricing attribute
    // is missing.
    String sValue = "N";
    if (null != oAttr) {
      sValue = oAttr.getValue();
    }
    oOrder.setAttribute("DoRepricing", sValue);
    return manageOrder(oEnv, newroot, oOrder, outDoc);
  }

  private static YFCElement managePendingChanges(YFSContext oEnv, YFCDocument inDoc, YFCElement root,
      YFS_Order_Header oOrder) {

    YFCElement ePendingChanges = root.getChildElement("PendingChanges");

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

    if (oOrder.isPendingChangeOnOrder()) {
      // override original changeOrder with pending changes added
      oOrder.setChangeXML(inDoc);

      inDoc = oOrder.getAggregateXML();
      root = inDoc.getDocumentElement();

      // Build the OldOrder XML when the changeOrder template asks for it.
      YFCElement eTemplate = YFSOrderDetail_New.getTemplateDocumentRootNode(oEnv, null, "changeOrder", oOrder);

      // The OldOrder snapshot is taken before the change is applied, and only when the changeOrder
      // output template asks for it.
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

  private static void validateInputXML(YFSContext oEnv, YFCDocument inDoc) {
    if (inDoc == null) {
      throw new YFCException("YFS10198");
    }
    YFCElement root = inDoc.getDocumentElement();
    if (root == null) {
      throw new YFCException("YFS10198");
    }
    // The root element must be named exactly "Order". A null document or root fails earlier with
    // YFS10198.
    if (!YFCUtils.equals(root.getNodeName(), "Order")) {
      YFCException ex = new YFCException("YFS10013");
      ex.setAttribute("Expected Root YFCNode ", "Order");
      ex.setAttribute("Actually received YFCNode ", root.getNodeName());
      throw ex;
    }

    // Runs for create, copy and change alike. Afterwards ReturnOrderHeaderKeyForExchange may be
    // set on the root.
    readReturnOrderForExchangeXML(oEnv, root);

    validateInputXMLForPurpose(root);
  }

  /*
   * This method is to populate the ReturnOrderHeaderKeyForExchange attribute from the input xml
   * with exchange ReturnOrder details provided in the input xml with the element
   * ReturnOrderForExchange child.
   */
  private static void readReturnOrderForExchangeXML(YFSContext oEnv, YFCElement element) {

    // An explicit key wins and the nested ReturnOrderForExchange element is ignored.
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
      oObj = OMPFactory.getInstance().getOrderHeader(oEnv, OHKey, entCode, ordNo, docType, null);
      // If no return order is found, the attribute stays unset and no error is raised.
      if (oObj != null) {
        element.setAttribute("ReturnOrderHeaderKeyForExchange", oObj.getOrder_Header_Key());
      }
    }
    return;

  }

}
