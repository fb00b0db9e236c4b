/*
 * Serves a receipt line list request and returns a ReceiptLineList document built from current
 * receipt lines, history receipt lines, or both. getReceiptLineList checks ReadFromHistory, and
 * for B it calls invokeEntityApi twice on the same input element: first for current data, then for
 * history with a reduced record limit, appending the history lines to the current result.
 * invokeEntityApi validates the root tag and runs the before-list extension point. Depending on
 * the flags the extension struct then reports, it either reads lines directly through
 * getReceiptLinesforCriteria or calls the current or history entity API. The input element is
 * changed along the way, so callers should not reuse it unchanged.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Line_HDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.omp.struct.OMPReceiptDocumentStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.List;

public class YFSGetReceiptLineList implements YFSAPILiterals, YFSErrors, YFSConsts {

  /**
   * Eagerly created shared instance returned by getInstance; the class has no per-request fields,
   * so sharing it carries no request state between calls.
   */
  private static YFSGetReceiptLineList _instance = new YFSGetReceiptLineList();

  private YFSGetReceiptLineList() {
  }

  public static YFSGetReceiptLineList getInstance() {
    return _instance;
  }

  private static YFCLogCategory _cat = YFCLogCategory.instance(YFSGetReceiptLineList.class);

  public YFCDocument getReceiptLineList(YFSContext oCtx, YFCDocument inDoc) {

    // Initialize API specific variables
    String apiName = "getReceiptLineList";
    String entityApiName = "listReceiptLine";
    // Read the Input Document element
    YFCElement inDocElem = inDoc.getDocumentElement();
    // Unless ReadFromHistory is B after trimming and upper-casing (so " b " also matches), the
    // input goes straight to the single invokeEntityApi call at the end.
    if (!YFCCommon.isVoid(inDocElem)) {
      String readFromHistory = inDocElem.getAttribute("ReadFromHistory");
      if (!YFCCommon.isVoid(readFromHistory)) {
        readFromHistory = readFromHistory.trim().toUpperCase();
        if (YFCCommon.equals(readFromHistory, "B")) {
          // Forces the first pass onto current data; the same element is switched to Y for the
          // second pass and left that way afterwards.
          inDocElem.setAttribute("ReadFromHistory", "N");
          YFCDocument outDoc = invokeEntityApi(oCtx, inDoc, apiName, entityApiName);
          int iOldNumMaxRecords = getMaxRecords(inDocElem);
          int iNumCurrentRecords = getNumberOfOrdersFound(outDoc);
          // Example: MaximumRecords 500 and 320 current lines gives a history limit of 180; if the
          // current pass already returned 500, the difference is zero and the limit becomes 1,
          // because a non-positive limit is replaced.
          int iMaxHistoryRecords = (iOldNumMaxRecords - iNumCurrentRecords) > 0 ? iOldNumMaxRecords
              - iNumCurrentRecords : 1;
          inDocElem.setAttribute("MaximumRecords", iMaxHistoryRecords);
          inDocElem.setAttribute("ReadFromHistory", "Y");
          YFCDocument outHistoryDoc = invokeEntityApi(oCtx, inDoc, apiName, entityApiName);
          int iNumHistoryRecords = getNumberOfOrdersFound(outHistoryDoc);
          // Restores the caller's limit, so the merge loop below compares against the original
          // value; ReadFromHistory stays Y.
          inDocElem.setAttribute("MaximumRecords", iOldNumMaxRecords);
          // If either pass found nothing, the other document is returned whole, including its own
          // TotalNumberOfRecords.
          if (YFCCommon.equals(0L, iNumCurrentRecords)) {
            return outHistoryDoc;
          } else if (YFCCommon.equals(0L, iNumHistoryRecords)) {
            return outDoc;
          } else {
            YFCElement outDocElem = outDoc.getDocumentElement();
            YFCNodeList historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName(
                "ReceiptLine");
            // Imports only the remaining room. With 320 current and 250 history lines under a
            // limit of 500, only the first 180 history lines are added. With 500 current lines the
            // loop adds none, even though the history call was allowed one record.
            for (int i = 0; ((i < iOldNumMaxRecords - iNumCurrentRecords) && (i < iNumHistoryRecords)); i++) {
              outDocElem.importNode((YFCElement) historyRecords.item(i));
            }
            // The total is summed only when the current document carries it, and it adds both
            // sources' match counts, not just the lines merged here.
            if (outDocElem.hasAttribute("TotalNumberOfRecords")) {
              int iNumberOfMatchingRecords = outDoc.getDocumentElement().getIntAttribute(
                  "TotalNumberOfRecords")
                  + outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
              outDocElem.setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
            }
          }
          return outDoc;
        }
      }
    }
    return invokeEntityApi(oCtx, inDoc, apiName, entityApiName);
  }

  /**
   * Returns zero for a null document or root, the TotalReceiptLineList value when the root has a
   * Receipt attribute, and otherwise the number of ReceiptLine descendants.
   */
  private int getNumberOfOrdersFound(YFCDocument aDoc) {
    if (YFCCommon.isVoid(aDoc)) {
      return 0;
    } else {
      YFCElement aDocElem = aDoc.getDocumentElement();
      if (YFCCommon.isVoid(aDocElem)) {
        return 0;
      } else if (aDocElem.hasAttribute("Receipt")) {
        return aDocElem.getIntAttribute("TotalReceiptLineList");
      } else {
        return aDocElem.getElementsByTagName("ReceiptLine").getLength();
      }
    }
  }

  /**
   * **********************************************************************
   * Returns the integer value corresponding to the MaximumRecords Attribute.
   *
   * @param oElem
   *          Reference to the Root Element of an XML Document
   *
   * @return int corresponding to the MaximumRecords attribute or to the
   *         default value if nothing is present (which is 500).
   *
   *         ***********************************************************************
   */
  private int getMaxRecords(YFCElement oElem) {
    if (YFCCommon.isVoid(oElem)) {
      return 500;
    }
    int iMax = oElem.getIntAttribute("MaximumRecords");
    // A missing or zero MaximumRecords yields 500, so the B path caps combined results at 500 by
    // default.
    return YFCCommon.equals(iMax, 0L) ? 500 : iMax;
  }

  /**
   * ***************************************************************************
   * Invokes the before-list extension point and then either reads the
   * relevant receipt lines directly or calls the current or history entity
   * API, as the extension point decided.
   *
   * ***************************************************************************
   */
  private YFCDocument invokeEntityApi(YFSContext oCtx, YFCDocument inDoc, String apiName,
      String entityApiName) {
    // The history entity API name is the current one with H appended, giving listReceiptLineH.
    String entityHistoryApiName = entityApiName + "H";
    YFCDocument outDoc = null;
    // Rejects input whose root is not ReceiptLine before any extension runs.
    validateInputXML(oCtx, inDoc, "ReceiptLine");
    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();

    OMPReceiptDocumentStruct struct = new OMPReceiptDocumentStruct();
    struct.setReceiptDocument(inDoc);
    // Extensions get the input document through the struct and may set the history, relevant-lines
    // and template values read just below.
    epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeGetReceiptLineList", struct);
    boolean bReadFromHistory = struct.isReadFromHistory();
    boolean bRelevantItmLines = struct.isRelevantLineItems();

    YFCElement template = struct.getTemplateElem();

    epr = YCPExtensionPointRegistry.getInstance();
    // The relevant-lines flag takes precedence; when it is set, the history flag only chooses
    // which table getReceiptLinesforCriteria reads.
    if (bRelevantItmLines) {
      outDoc = getReceiptLinesforCriteria(oCtx, inDoc, template, bRelevantItmLines,
          bReadFromHistory);
    } else {
    if (bReadFromHistory) {
      outDoc = YCPEntityApi.getInstance().invoke(oCtx, entityHistoryApiName, inDoc, template);
    } else {
      outDoc = YCPEntityApi.getInstance().invoke(oCtx, entityApiName, inDoc, template);
    }
    }

    return outDoc;
  }

  /**
   * ***************************************************************************
   * Validates that the Document and its Root Element are not null and that
   * the Root Element has the expected tag name.
   *
   * ***************************************************************************
   */
  private void validateInputXML(YFSContext oEnv, YFCDocument inDoc, String rootNodeName) {
    // Both failures raise error code YCP0042; only the wrong-tag case adds the expected and found
    // tag names, with labels looked up through YFSSystem for the context.
    if ((inDoc == null) || (inDoc.getDocumentElement() == null)) {
      throw new YFCException("YCP0042");
    } else if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), rootNodeName)) {
      YFCException yex = new YFCException("YCP0042");
      yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"), rootNodeName);
      yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"), inDoc.getDocumentElement()
          .getTagName());
      throw yex;
    }
  }

  /**
   * ***************************************************************************
   * Reads the Receipt Lines for the given input directly from the database,
   * optionally restricted to lines inside the outermost LPN given by LPNNo.
   *
   * Returns an XML document whose Root element is ReceiptLineList and whose
   * Body contains a ReceiptLine element for each relevant Receipt line.
   *
   * @param oCtx
   *          Reference to the YFSContext object.
   * @param inDoc
   *          contains a XML with attributes to find the list of receipt lines
   *
   * @return YFCDocument with the receipt lines and their count.
   *
   * ***************************************************************************
   */
  private YFCDocument getReceiptLinesforCriteria(YFSContext oCtx, YFCDocument inDoc,
      YFCElement template, boolean bRelevantItemLinesOnly, boolean bReadFromHistory) {
	_cat.debug("<<<<<<------ In getReceiptLinesforCriteria - Begin----->>>>>");
	YFCEntityDBHome aDBHome = YFS_Receipt_LineDBHome.getInstance();
    // History reads use the history table's DB home, and tableName below qualifies the LPN column
    // for whichever table was chosen.
    if (bReadFromHistory) {
      aDBHome = YFS_Receipt_Line_HDBHome.getInstance();
    }
    String tableName = aDBHome.getTableCode();
    // set the output document
    YFCDocument outDoc = YFCDocument.createDocument("ReceiptLineList");
    YFCElement outDocElem = outDoc.getDocumentElement();
    YFCElement receiptLineTemplate = null;
    if (!YFCObject.isVoid(template)) {
      // Only the ReceiptLine child of the template shapes each output line; with no template, null
      // is passed to getXML.
      receiptLineTemplate = template.getChildElement("ReceiptLine");
    }
    YFCElement inDocElem = inDoc.getDocumentElement();
    // Without MaximumRecords the read is unbounded.
    int maxRecords = inDocElem.getIntAttribute("MaximumRecords", Integer.MAX_VALUE);
    boolean bIgnoreOrdering = inDocElem.getBooleanAttribute("IgnoreOrdering");
    // Build the query
    String sLPNNo = inDocElem.getAttribute("LPNNo");
    String sLPNType = inDocElem.getAttribute("LPNType");
    _cat.debug("<<<<<<------ LPNNo : " + sLPNNo+ " LPNType : " + sLPNType );
    
    PLTQueryBuilder relevantItemsCondition = new PLTQueryBuilder(false);
    if (bRelevantItemLinesOnly && (!YFCObject.isVoid(sLPNNo))) {
      // These attributes are removed from the input element before getWhereClauseNodePS reads it,
      // so LPN filtering comes only from the subquery below; they stay removed from the caller's
      // element.
      inDocElem.removeAttribute("LPNNo");
      inDocElem.removeAttribute("LPNType");
      // Limits lines to those whose LPN_NO belongs to an LPN header whose outermost LPN is the
      // given LPNNo; the text starts with AND because it is appended after the generated where
      // clause.
      relevantItemsCondition.append(" AND ( ").append(tableName).append(".LPN_NO IN "
          + "( SELECT LPN_NO FROM YFS_LPN_HDR WHERE ");
      // the LPN number is passed as a bind value
      relevantItemsCondition.appendString("OUTER_MOST_LPN_NO", "=", sLPNNo);
      relevantItemsCondition.append(" ) ) ");
    }

    YFCQueryBuilder.EntityNode whereNode = aDBHome.getWhereClauseNodePS(oCtx, inDocElem);
    PLTQueryBuilder sWhere = new PLTQueryBuilder();
    sWhere.appendQueryBuilder(new YFCQueryBuilder().getWhereClausePS(whereNode)).appendQueryBuilder(
        relevantItemsCondition);

    String orderBy = aDBHome.getOrderByClause(inDocElem);

    List oReceiptLineList = new ArrayList();
    // IgnoreOrdering true skips the order-by clause built from the input.
    if (bIgnoreOrdering) {
      aDBHome.listWithWhere(oCtx, sWhere, oReceiptLineList, maxRecords);
    } else {
      aDBHome.listWithWhere(oCtx, sWhere, orderBy, oReceiptLineList, maxRecords);
    }
    int count = oReceiptLineList.size();
    // Within this class the method is only called with this flag true, so this branch is the one
    // that fills the output.
    if (bRelevantItemLinesOnly) {
      // only lines with enterprise, item and UOM are returned and counted
      count = 0;
      for (int i = 0; i < oReceiptLineList.size(); i++) {
        YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLineList.get(i);
        // Because such lines are skipped, TotalNumberOfRecords can be lower than the rows read and
        // lower than MaximumRecords.
        if (!YFCObject.isVoid(oReceiptLine.getEnterprise_Key()) && !YFCObject.isVoid(oReceiptLine.getItem_Id()) && !YFCObject.isVoid(oReceiptLine.getUom())) {
          YFCElement rcptLineElem = oReceiptLine.getXML(outDoc, receiptLineTemplate);
          outDocElem.appendChild(rcptLineElem);
          count+=1;
        }
      }
    }
    // add attribute size
    outDocElem.setAttribute("TotalNumberOfRecords", count);
	_cat.debug("<<<<<<------ In getReceiptLinesforCriteria - End----->>>>>");
	return outDoc;
  }
}
