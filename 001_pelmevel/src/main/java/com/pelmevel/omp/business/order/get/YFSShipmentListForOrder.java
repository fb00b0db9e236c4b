/*
 * Lists the shipments tied to an order, an order release or a single order line, as a ShipmentList
 * XML document shaped by the API template for getShipmentListForOrder. The static entry point
 * checks the root element and then hands it to a new instance. That instance resolves the order
 * header, release and line, then chooses the live tables, the history tables or both, and queries
 * them. Two instance fields, bReadFromHistory and iNumMatchingRecords, carry state from the
 * table-selection step into clause building, counting and the output step.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.ntier.YFSNTierUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Keeps per-call state in instance fields, so each call builds a fresh instance and no instance is
 * shared between requests.
 */
public class YFSShipmentListForOrder
    implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
        YFSStatusDefns, YFSDatabaseTypes {

  /**
   * When the input attribute with this name is "Y", the flag is passed on to chained-line lookup
   * as dropShipOnly.
   */
  private static final String LIST_CHAINED_ONLY_DROP_SHIPS = "ConsiderOnlyDropShippedOrders";

  private static YFCLogCategory cat = YFCLogCategory.instance(YFSShipmentListForOrder.class);

  /**
   * Selects the live or history shipment tables. It must be set before any where-clause or count
   * is built, because both read it.
   */
  private boolean bReadFromHistory = false;
  /**
   * Sum of the counts from every table queried. It is not capped by MaximumRecords, so it can be
   * larger than the number of shipments returned.
   */
  private int iNumMatchingRecords = 0;

  public static YFCDocument getShipmentList(YFSContext oEnv, YFCDocument inDoc)
      throws YFCException {
    cat.beginTimer("getShipmentListForOrder");

    if (YFCLogManager.verboseEnabled)
      cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));

    YFCDocument outDoc = null;

    try {
      YFCElement rootNode = inDoc.getDocumentElement();

      // The root must be an element named Order, or YFS10013 is raised with the expected and
      // received tag names.
      if (rootNode.getNodeType() != Node.ELEMENT_NODE
          || !YFCUtils.equals(rootNode.getTagName(), "Order")) {
        YFCException ex = new YFCException("YFS10013");
        ex.setAttribute("Expected Root Node", "Order");
        ex.setAttribute("Received Root Node", rootNode.getTagName());

        throw ex;
      }

      outDoc = (new YFSShipmentListForOrder()).processGetList(oEnv, rootNode);

      if (YFCLogManager.verboseEnabled)
        cat.verbose("outDoc" + YFCLogUtil.toString(outDoc));
    } catch (YFCException ex) {
      // Every YFCException raised below, including the root check above, is tagged with the API
      // name before it is rethrown.
      ex.setAttribute("YFS10000", "getShipmentListForOrder");

      throw ex;
    } finally {
      cat.endTimer("getShipmentListForOrder");
    }

    return outDoc;
  }

  private YFCDocument processGetList(YFSContext oEnv, YFCElement rootNode) throws YFCException {
    cat.beginTimer("processGetList");

    if (YFCLogManager.verboseEnabled)
      cat.verbose("Parameters :" + rootNode.getNodeName());

    YFS_Order_Release oOrderRelease = null;

    YFS_Order_Header oOrderHeader = null;

    // With no release key and no release number, the header is looked up from order-level
    // attributes. Otherwise the release is resolved first and its header is used, so the release
    // then restricts the query.
    if (YFCUtils.isVoid(rootNode.getAttribute("OrderReleaseKey"))
        && YFCUtils.isVoid(rootNode.getAttribute("ReleaseNo"))) {
      oOrderHeader =
          YFSSuperOrderManager.getOrderHeader(oEnv, rootNode
              .getAttribute("EnterpriseCode"), rootNode
              .getAttribute("OrderNo"), rootNode
              .getAttribute("OrderHeaderKey"), "WAIT", rootNode
              .getAttribute("DocumentType"));
    } else {
      oOrderRelease = getOrderRelease(oEnv, rootNode);

      oOrderHeader = oOrderRelease.getOrderHeader();
    }

    YFS_Order_Line oOrderLine = null;

    // if orderline is specified
    if (!YFCUtils.isVoid(rootNode.getAttribute("OrderLineKey"))
        || !YFCUtils.isVoid(rootNode.getAttribute("PrimeLineNo"))
        || !YFCUtils.isVoid(rootNode.getAttribute("SubLineNo"))) {
      oOrderLine =
          oOrderHeader.getOrderLine(oEnv, rootNode.getAttribute("OrderLineKey"),
              rootNode.getLongAttribute("PrimeLineNo"), rootNode
                  .getLongAttribute("SubLineNo"));

      if (oOrderLine == null) {
        YFCException ex = new YFCException("YFS10009");
        ex.setAttribute("OrderLineKey", rootNode.getAttribute("OrderLineKey"));
        ex.setAttribute("PrimeLineNo", rootNode.getAttribute("PrimeLineNo"));
        ex.setAttribute("SubLineNo", rootNode.getAttribute("SubLineNo"));

        throw ex;
      }
    }

    YFCElement templateRoot = getTemplateDocumentRootNode(oEnv, rootNode, oOrderHeader);

    YFCElement templateShipment =
        (templateRoot != null) ? templateRoot.getChildElement("Shipment", true) : null;

    List shipments =
        getShipmentsFromTables(oEnv, rootNode, oOrderHeader, oOrderRelease, oOrderLine);

    YFCDocument outDoc = YFCDocument.createDocument();
    outDoc.setLocale(oEnv.getYFCLocale());
    YFCElement shipmentListElement = outDoc.createElement("ShipmentList");
    outDoc.appendChild(shipmentListElement);

    getOutputXMLForShipments(oEnv, shipments, shipmentListElement, templateShipment);

    // TotalNumberOfRecords is written only when the template asks for it, using the count built up
    // during the queries.
    if (templateRoot.hasAttribute("TotalNumberOfRecords")) {
      shipmentListElement.setAttribute("TotalNumberOfRecords", iNumMatchingRecords);
    }

    if (templateRoot.hasAttribute("ReadFromHistory")) {
      String sReadFromHistoryFlagOutput = rootNode.getAttribute("ReadFromHistory");
      // The raw input attribute is checked, case-sensitive and untrimmed, so only exact B, N or Y
      // is echoed back. Anything else, including blank, is reported as Y or N from the order
      // header's history flag.
      if (YFCCommon.isVoid(sReadFromHistoryFlagOutput)
          || !((YFCCommon.equals("B", sReadFromHistoryFlagOutput))
              || (YFCCommon.equals("N", sReadFromHistoryFlagOutput)) || (YFCCommon
              .equals("Y", sReadFromHistoryFlagOutput)))) {
        if (oOrderHeader.isHistory())
          sReadFromHistoryFlagOutput = "Y";
        else
          sReadFromHistoryFlagOutput = "N";
      }

      shipmentListElement.setAttribute("ReadFromHistory", sReadFromHistoryFlagOutput);
    }

    cat.endTimer("processGetList");

    return outDoc;
  }

  private List getShipmentsFromTables(YFSContext oEnv, YFCElement rootNode,
      YFS_Order_Header oOrderHeader, YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine) {
    List shipments = new ArrayList();
    int iMaxRecords = getMaxRecords(rootNode);
    // The counter is reset here because each table read in the branches below adds its count to
    // it.
    iNumMatchingRecords = 0;
    boolean dropShipOnly =
        YFCCommon.equals("Y", rootNode
            .getAttribute(LIST_CHAINED_ONLY_DROP_SHIPS));

    String temp = rootNode.getAttribute("ReadFromHistory");
    if (!YFCCommon.isVoid(temp)) {
      // The value is trimmed and upper-cased, so " b" counts as B. A non-blank value other than B,
      // Y or N falls through to the header-based choice below.
      temp = temp.trim().toUpperCase();
      if (YFCCommon.equals("B", temp)) {
        bReadFromHistory = false;
        shipments.addAll(getShipmentsFromTable(oEnv, oOrderHeader, oOrderRelease, oOrderLine,
            dropShipOnly, iMaxRecords));

        // Example: with MaximumRecords 500 and 120 live rows, the history read is capped at 380.
        // Live rows come first in the combined list.
        int iRemainingMax = (iMaxRecords - shipments.size());

        bReadFromHistory = true;
        shipments.addAll(getShipmentsFromTable(oEnv, oOrderHeader, oOrderRelease, oOrderLine,
            dropShipOnly, iRemainingMax));
        return shipments;
      } else if (YFCCommon.equals("Y", temp)) {
        bReadFromHistory = true;
        return getShipmentsFromTable(oEnv, oOrderHeader, oOrderRelease, oOrderLine, dropShipOnly,
            iMaxRecords);
      } else if (YFCCommon.equals("N", temp)) {
        bReadFromHistory = false;
        return getShipmentsFromTable(oEnv, oOrderHeader, oOrderRelease, oOrderLine, dropShipOnly,
            iMaxRecords);
      }
    }

    // With no usable ReadFromHistory value, the table set follows where the order header itself
    // lives.
    if (oOrderHeader.isHistory()) {
      bReadFromHistory = true;
      return getShipmentsFromTable(oEnv, oOrderHeader, oOrderRelease, oOrderLine, dropShipOnly,
          iMaxRecords);
    } else {
      bReadFromHistory = false;
      return getShipmentsFromTable(oEnv, oOrderHeader, oOrderRelease, oOrderLine, dropShipOnly,
          iMaxRecords);
    }
  }

  private List getShipmentsFromTable(YFSContext oEnv, YFS_Order_Header oOrderHeader,
      YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine, boolean dropShipOnly, int max) {

    PLTQueryBuilder sWhereClause =
        getWhereClauseForShipments(oEnv, oOrderHeader, oOrderRelease, oOrderLine, dropShipOnly);

    // The count query builds its own where clause with the same inputs, so it matches the rows
    // listed but ignores the max cap.
    iNumMatchingRecords +=
        getNumberOfMatchingRecords(oEnv, oOrderHeader, oOrderRelease, oOrderLine, dropShipOnly);
    if (bReadFromHistory) {
      return YFS_Shipment_HDBHome.getInstance().listWithWhere(oEnv, sWhereClause, max);
    } else {
      return YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, sWhereClause, max);
    }
  }

  private int getMaxRecords(YFCElement oElem) {
    // The default of 500 applies when there is no element or MaximumRecords reads as zero. Any
    // other value, including a negative one, is returned unchanged.
    if (YFCCommon.isVoid(oElem))
      return 500;

    int iMax = oElem.getIntAttribute("MaximumRecords");
    return (YFCCommon.equals(iMax, 0L)) ? 500 : iMax;
  }

  private int getNumberOfMatchingRecords(YFSContext oEnv, YFS_Order_Header oOrderHeader,
      YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine, boolean dropShipOnly) {

    if (bReadFromHistory) {
      return YFS_Shipment_HDBHome.getInstance().countWithWhere(
          oEnv,
          getWhereClauseForShipments(oEnv, oOrderHeader, oOrderRelease, oOrderLine, dropShipOnly));
    } else {
      return YFS_ShipmentDBHome.getInstance().countWithWhere(
          oEnv,
          getWhereClauseForShipments(oEnv, oOrderHeader, oOrderRelease, oOrderLine, dropShipOnly));
    }
  }

  private YFS_Order_Release getOrderRelease(YFSContext oEnv, YFCElement rootNode)
      throws YFCException {
    cat.beginTimer("getOrderRelease");

    YFS_Order_Release oOrderRelease = null;

    try {
      PLTQueryBuilder qry = YFSSuperOrderManager.getOrderReleaseWhereClause(oEnv, rootNode);

      // The same clause is tried on the live release table first and then on the history table.
      oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithWhere(oEnv, qry);

      if (oOrderRelease == null) // try history table
        oOrderRelease = YFS_Order_Release_HDBHome.getInstance().selectWithWhere(oEnv, qry);

      // When neither table has the release, YFS10001 carries every identifying attribute from the
      // input so the caller can see what was searched.
      if (oOrderRelease == null) {
        YFCException ex = new YFCException("YFS10001");
        ex.setAttribute("OrderReleaseKey", rootNode.getAttribute("OrderReleaseKey"));

        ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
        ex.setAttribute("OrderHeaderKey", rootNode.getAttribute("OrderHeaderKey"));
        ex.setAttribute("OrderNo", rootNode.getAttribute("OrderNo"));
        ex.setAttribute("ReleaseNo", rootNode.getAttribute("ReleaseNo"));

        throw ex;
      }

      return oOrderRelease;
    } finally {
      cat.endTimer("getOrderRelease");
    }
  }

  private void getOutputXMLForShipments(YFSContext oEnv, List shipments,
      YFCElement shipmentListElement, YFCElement templateShipment) {
    for (int i = 0; i < shipments.size(); i++) {
      YFS_Shipment oShipment = (YFS_Shipment) shipments.get(i);
      // Each row is rendered against the template's Shipment element in the output document. A
      // null result is skipped instead of appended.
      YFCElement element = oShipment.getXML(shipmentListElement.getOwnerDocument(), templateShipment);
      if (element != null) {
        shipmentListElement.appendChild(element);
      }
    }
  }

  private PLTQueryBuilder getWhereClauseForShipments(YFSContext oEnv, YFS_Order_Header oOrderHeader,
      YFS_Order_Release oOrderRelease, YFS_Order_Line oOrderLine, boolean dropShipOnly) {
    Collection chainedLineKeys = null;
    // only consider chained lines if entire order (or line) is being considered
    // for shipping

    if (oOrderLine != null) // Search based on line
    {
      chainedLineKeys = YFSNTierUtils.getChainedLinesUnlocked(oEnv, oOrderLine, dropShipOnly);
    } else if (oOrderRelease == null) // search at order level
    {
      chainedLineKeys = YFSNTierUtils.getChainedLinesUnlocked(oEnv, oOrderHeader, dropShipOnly);
    }

    // The subquery text names the shipment line table directly, switching to the history table
    // name when reading history, so it stays in step with the table passed to setCurrentTable
    // below.
    String sShipmentLineTableName = "YFS_SHIPMENT_LINE";
    if (bReadFromHistory)
      sShipmentLineTableName = "YFS_SHIPMENT_LINE_H";
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.setCurrentTable(YFS_ShipmentDBHome.getInstance().getTableName());
    qry.append(" SHIPMENT_KEY IN ( SELECT DISTINCT SHIPMENT_KEY FROM " + sShipmentLineTableName
        + " WHERE ");
    if (bReadFromHistory)
      qry.setCurrentTable(YFS_Shipment_Line_HDBHome.getInstance().getTableName());
    else
      qry.setCurrentTable(YFS_Shipment_LineDBHome.getInstance().getTableName());
    // The release key takes precedence over the header key as the base condition.
    if (oOrderRelease != null) {
      qry.appendString("ORDER_RELEASE_KEY", "=",
          oOrderRelease.getOrder_Release_Key());
    } else {
      qry.appendString("ORDER_HEADER_KEY", "=",
          oOrderHeader.getOrder_Header_Key());
    }
    if (oOrderLine != null) {
      qry.appendAND().appendString("ORDER_LINE_KEY", "=",
          oOrderLine.getOrder_Line_Key());
    }
    // Because AND binds tighter than OR in SQL, the chained-key list is OR-ed with the base
    // condition, which widens the match instead of narrowing it.
    if (chainedLineKeys != null && chainedLineKeys.size() > 0) {
      PLTQueryBuilder sOrderlineClause = new PLTQueryBuilder(false);
      int counter = 0;
      int intMaxNoForInClause = 1000;
      for (Iterator i = chainedLineKeys.iterator(); i.hasNext();) {
        counter++;
        // Check if the no exceeds the max. no that is allowed.
        if (counter % intMaxNoForInClause == 0) {
          sOrderlineClause.append(" ) OR ORDER_LINE_KEY IN (");
        }
        String sOrderlineKey = (String) i.next();
        sOrderlineClause.append(" '").append(sOrderlineKey).append("'");
        // if there is no next value
        if (!i.hasNext()) {
          ; // Do Nothing
        }
        // Check if this is the last key before the IN list is split
        else if (intMaxNoForInClause - (counter % intMaxNoForInClause) == 1) {
          ; // Do Nothing
        } else {
          sOrderlineClause.append(", ");
        }
      }
      // The opening parenthesis here, together with the two closing ones in this append, wraps
      // every IN list as one OR term.
      qry.append(" OR ( ORDER_LINE_KEY IN ( ").appendQueryBuilder(
              sOrderlineClause).append(")" + " )");
    }
    // Closes the SHIPMENT_KEY IN subquery opened at the start of the clause.
    qry.appendCloseParenthesis();
    return qry;
  }

  /**
   * Utility method
   * 
   * <pre>
   * Fetches the Template Document corresponding to input document
   * 
   * </pre>
   * 
   * @param oEnv
   *          YFSContext object
   * @param rootNode
   *          root node of the input document to calling API
   * @param oOrderHeader
   *          YFS_Order_Header object parsed from input document XML
   * @return root node of template document
   * @throws YFCException
   *           if no template is found
   */
  private YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode,
      YFS_Order_Header oOrderHeader) {
    String sDocType = oOrderHeader.getDocument_Type();
    String sAPIName = "getShipmentListForOrder";
    Map bufParams = new HashMap();

    // The template is looked up with the order's document type and its enterprise key, stored
    // under the EnterpriseCode parameter, together with the caller's input document.
    bufParams.put("DocumentType", sDocType);
    bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());

    YFCDocument inDoc = null;
    if (rootNode != null)
      inDoc = rootNode.getOwnerDocument();

    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, inDoc, bufParams);
    if (sInTemplateXML == null) { throw new YFCException("YFS10379", sAPIName); }

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

    return templateRootNode;
  }

}
