package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.ntier.YFSIncludeInDerivedOrder;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for order XML fixing, output and event document building, release propagation, audit
 * logging, task queue date updates and status validation.
 */
public class YFSManageOrder extends YFCObject implements
    YFSAPILiterals, 
    YFSConsts, 
    YFSErrors, 
    YFSTransactionEvents, 
    YFSRulesDefn, 
    YFSStatusDefns, 
    OMPConstants, 
    YFCProcessTypes {
  
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrder.class);

  protected static void setMessageLineList(YFSContext oEnv, YFS_Order_Header oOrder,
      YFSWorkFlowMessageData oWFMessageData) {
    // The message lines are filtered before they are set, so only lines kept by
    // YFSIncludeInDerivedOrder reach the workflow message. An empty result gives an empty list,
    // never null.
    YFSIncludeInDerivedOrder includeObj = new YFSIncludeInDerivedOrder();
    List filteredMsgLines = new ArrayList();
    includeObj.filterMessageLines(oEnv, oOrder, oOrder.getColWorkFlowMessageLine(),
        filteredMsgLines);
    oWFMessageData.setMessageLineList(filteredMsgLines);
  }

  /**
   * Normalizes the input before it is applied to the order. Blank keys are removed so they count
   * as not given, rather than as empty values.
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
    // An input with no OrderLine elements skips the line fixes and also the new-order defaults
    // below.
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

        // Whenever DependentOnPrimeLineNo is given, the line key is blanked, so the line-number
        // form takes precedence over DependentOnLineKey.
        if (dependencyElement.hasAttribute("DependentOnPrimeLineNo")) {
          eLine.setAttribute("DependentOnLineKey", "");
        }
      }

      YFCElement invAttrRequestElement = eLine.getChildElement("OrderLineInvAttRequest");
      if (invAttrRequestElement != null) {
        // An OrderLineInvAttRequest with no attributes is dropped, so an empty element does not
        // act as a request.
        if (invAttrRequestElement.getAttributes(true).size() <= 0) {
          eLine.removeChild(invAttrRequestElement);
        }
      }
    }
    // Defaults are applied only to a new order record that has attributes since its checkpoint.
    // EnterpriseCode falls back to "DEFAULT" before the seller is defaulted, because
    // defaultSellerOrg may depend on it.
    if (oOrder.isNewRecord() && oOrder.hasAttributeSinceCheckPoint("")) {
      if (YFCUtils.isVoid(root.getAttribute("EnterpriseCode"))) {
        root.setAttribute("EnterpriseCode", "DEFAULT");
      }

      if (YFCCommon.isVoid(root.getAttribute("SellerOrganizationCode"))) {
        defaultSellerOrg(oEnv, root);
      }
    }
  }

  public static void getOutputXML(YFSContext oEnv, YFS_Order_Header oOrder,
      YFS_Order_Audit oOrderAudit, YFCElement eTemplate, String sAPIName, YFCDocument outDoc) {

    cat.beginTimer("getOutputXML");

    YFCDataBuf oBuf = new YFCDataBuf();
    oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
    oBuf.append("DocumentType", oOrder.getDocument_Type());

    YFCDocument inDoc = null;
    // A null template passes a null document, and the template manager then picks the template by
    // API name, enterprise and document type.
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

      // Audit details are added only when the template has an OrderAudit element.
      if (oOrderAudit != null) {
        appendAuditDetails(oEnv, templateRootNode, outDoc, oOrderAudit);
      }
    }

    // Unprocessed lines saved on the order during processing are copied into the output and then
    // cleared, so a later call does not append them again.
    if (oOrder.getAttribute("UnprocessedLinesElement") != null) {
      YFCElement eUnprocessedLines = (YFCElement) oOrder.getAttribute("UnprocessedLinesElement");
      outDoc.getDocumentElement().importNode(eUnprocessedLines);
      oOrder.setUnprocessedLinesElement(null);
    }
    // The output lines are reset after each output is built, so the next call starts empty.
    oOrder.resetOutputLines();
    cat.endTimer("getOutputXML");
  }

  /**
   * OrderHeaderKey, when given, identifies the order alone. Only without it are OrderNo,
   * EnterpriseCode and DocumentType copied. Blank values are never copied.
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
    // APIName is set on the new element only when the input has none. An input APIName is not
    // carried over.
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

  public static YFCDocument getEventDocument(YFSContext oEnv, YFS_Order_Header oOrder,
      YFS_Order_Audit oOrderAudit, String sTranId, String sEventName) {

    YFCDataBuf oBuf = new YFCDataBuf();
    oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
    oBuf.append("DocumentType", oOrder.getDocument_Type());

    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName,
        oBuf);

    // A missing event template is an error (YFS10429) naming the event and the transaction. No
    // document is returned in that case.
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
  
  public static YFCDocument getZeroUnitCostDocument(YFSContext oEnv, YFS_Order_Header oOrder,
	      String sTranId, String sEventName) {

	    YFCDataBuf oBuf = new YFCDataBuf();
	    oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
	    oBuf.append("DocumentType", oOrder.getDocument_Type());

	    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName,
	        oBuf);

	    // Same missing-template error as getEventDocument. The zero unit cost document is built by
	    // the order itself, not by YFSOrderDetail_New.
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
    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv,
        sUserExitName);

    // A missing user exit template raises YFS10430 instead of returning null.
    if (sInTemplateXML == null) {
      YFCException ex = new YFCException("YFS10430");
      ex.setAttribute("UserExitName", sUserExitName);
      throw ex;
    }

    YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

    return getUserExitDocument(oEnv, oOrder, templateRootNode);
  }

  private static YFCDocument getUserExitDocument(YFSContext oEnv, YFS_Order_Header oOrder,
      YFCElement templateRootNode) {

    YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode);

    return outDoc;
  }

  private static void raiseOnFailureEvent(YFSContext oEnv, YFS_Order_Header oOrder,
      YFCElement root, Exception ex) {
    cat.debug("raiseOnFailureEvent <----- begin ---->");
    // With no order there is nothing to build a key or a transaction id from, so no event is
    // raised.
    if (oOrder == null) return;
    String sTranId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);

    // The event is raised only when the current transaction is the order's create transaction and
    // the order is not a draft. Failures in other transactions are left alone.
    if (!YFCUtils.equals(sTranId, oOrder.getCreateTransactionId(oEnv))
        || "Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) return;

    YFCDataBuf sKeyData = oOrder.getOrderHeaderBuf(oEnv);
    YFSEventManager oEventManager = new YFSEventManager();

    // add stack trace information to the input
    StringWriter sw = new StringWriter();
    // The full stack trace is added to the input element as a StackTrace child, so ON_FAILURE
    // listeners get it together with the failed input. This changes the caller's element.
    YFCElement el = root.createChild("StackTrace");
    PrintWriter pw = new PrintWriter(sw);
    ex.printStackTrace(pw);
    pw.close();
    el.setNodeValue(sw.toString());
    root.getString();
    // raiseEvent is called only when an ON_FAILURE event is set up for this transaction. Its
    // return value is not used here.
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

    YFCElement auditTemplateElement = templateRootNode.getChildElement("OrderAudit");
    YFCElement auditElement = null;
    if (auditTemplateElement != null) {
      auditElement = oOrderAudit.getXML(outDoc, auditTemplateElement, "OrderAudit");
      YFCElement outRoot = outDoc.getDocumentElement();
      outRoot.appendChild(auditElement);
    }
  }

  /**
   * Returns true when any header field that propagateChangesToRelease copies has changed, or when
   * the order is flagged with requiresReleaseUpdate="Y".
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
      // The flag is cleared as soon as it is read, so one request forces only one propagation. A
      // second call returns false unless a field has changed.
      oOrder.setAttribute("requiresReleaseUpdate", "");
      return true;
    }
    return false;
  }

  /**
   * Pushes header-level ship-to, mark-for, carrier, delivery and freight changes down to the
   * existing releases of the order.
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
      // Releases with nothing released are skipped, so they never take header changes here and
      // never reach YFSChangeOrderRelease.
      if (YFCDoubleUtils.equals(oOrderRelease.getReleasedQty(), 0d)) {
        continue;
      }
      boolean bPropagateToRelease = false;

      // Each field is copied only to releases that still hold the header's old value. A release
      // whose value was set on its own keeps it. For example, if ShipToKey goes from A to B, a
      // release on A moves to B and a release on C stays on C.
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
      // The release takes the header's override before handleChanges runs, so the release change
      // follows the same override as the order change that caused it.
      if (bPropagateToRelease) {
        oOrderRelease.setOverride(oOrder.getOverride());
        YFSChangeOrderRelease oChangeRelease = new YFSChangeOrderRelease();
        oChangeRelease.handleChanges(oEnv, oOrderRelease);
      }
    }
  }

  /**
   * An explicit APIName on the input wins. Otherwise the order's action selects createOrder, and
   * every other action, including none, selects changeOrder.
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

  public static YFS_Order_Audit logAudit(YFSContext oEnv, YFS_Order_Header oOrder,
      String sAuditKey) {
    // Returns null when the order needs no audit, so callers must allow for a null audit.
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
    List colTask = YFSWorkFlowManager.getTaskQueueList(oEnv, oOrder.getOrder_Header_Key(),
        YFS_Order_Header.getTableCode(), null);
    // A null or empty task list leaves nothing to change.
    if (colTask == null || colTask.size() <= 0) {
      return;
    } else {
      Iterator i = colTask.iterator();
      while (i.hasNext()) {
        YFS_Task_Queue o = (YFS_Task_Queue) i.next();
        // Each task becomes available at the database date, not at the application server time.
        YFSWorkFlowManager.changeAvailDate(oEnv, o, oEnv.getDBDate());
      }
    }
  }

  private static void validateToStatus(YFSContext oEnv, String sToStatus) {
    // The target status is rejected with YFS10235 when the status comparison treats it as equal to
    // "9000".
    if (YFSBusinessCommon.bStatusEqualTo(oEnv, sToStatus, "9000")) {
      YFCException ex = new YFCException("YFS10235");
      ex.setAttribute("Status", sToStatus);
      throw ex;
    }
  }

  /**
   * Rejects a target status that needs a release when no release is given. The error reports a
   * blank OrderReleaseKey.
   */
  private static void validateToStatus(YFSContext oEnv, String sToStatus,
      YFS_Order_Release oOrderRelease) {

    if (cat.isDebugEnabled()) {
      cat.debug("@@@if status >= 3200 then order release key must be passed :sToStatus:oOrderRelease"
          + sToStatus + ":" + oOrderRelease);
    }
    // The status is compared as a string, not as a number. Any status that sorts at or after
    // "3200", such as "3200.100", needs a release. A null release is accepted only below that.
    if ((YFCCommon.compareStrings(sToStatus, "3200") > -1) && oOrderRelease == null) {
      YFCException ex = new YFCException("YFS10235");
      ex.setAttribute("Status", sToStatus);
      ex.setAttribute("OrderReleaseKey", "");
      throw ex;
    }
  }
}
