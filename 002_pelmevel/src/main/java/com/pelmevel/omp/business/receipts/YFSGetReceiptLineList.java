/*
 * Answers getReceiptLineList requests by validating a ReceiptLine root and running the before
 * extension point. That extension point may change the history flag, the relevant-lines flag and
 * the template. The request then goes to the current or history entity API, or to a direct query
 * that keeps only lines with an enterprise, an item and a UOM, optionally limited to lines inside
 * one outermost LPN. ReadFromHistory "B" runs the current query first, then the history query with
 * the remaining record budget, and merges the history ReceiptLine elements into the current
 * result. Processing changes the caller's root element: ReadFromHistory, MaximumRecords and
 * possibly LPNNo and LPNType.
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

/**
 * Stateless singleton; every call works only on its arguments and the shared logger.
 */
public class YFSGetReceiptLineList implements YFSAPILiterals, YFSErrors,
        YFSConsts {

    private static YFSGetReceiptLineList _instance = new YFSGetReceiptLineList();

    private YFSGetReceiptLineList() {
    }

    public static YFSGetReceiptLineList getInstance() {
        return _instance;
    }

    private static YFCLogCategory _cat = YFCLogCategory
            .instance(YFSGetReceiptLineList.class);

    /**
     * Only ReadFromHistory "B", compared after trimming and upper-casing, triggers the two-pass
     * merge. Any other non-void value, or no value, goes straight to invokeEntityApi, which reads
     * the attribute as a boolean.
     */
    public YFCDocument getReceiptLineList(YFSContext oCtx, YFCDocument inDoc) {

        String apiName = "getReceiptLineList";
        String entityApiName = "listReceiptLine";

        YFCElement inDocElem = inDoc.getDocumentElement();
        if ( !YFCCommon.isVoid(inDocElem)) {
            String readFromHistory = inDocElem.getAttribute("ReadFromHistory");
            if ( !YFCCommon.isVoid(readFromHistory)) {

                // Check Acceptable Values for readFromHistory
                readFromHistory = readFromHistory.trim().toUpperCase();
                // Overwriting the attribute with N before the first call makes the extension point
                // and entity API read the current tables.
                if (YFCCommon.equals(readFromHistory, "B")) {
                    // User wants fetch from Current order first, then if Rcpt
                    // Lines
                    // Not found, and History Line List was still not Filled,
                    // Fetch from History Table records

                    inDocElem.setAttribute("ReadFromHistory", "N");

                    YFCDocument outDoc = invokeEntityApi(oCtx, inDoc, apiName,
                            entityApiName);
                    // Read from the caller's MaximumRecords; 500 is used when it is zero or
                    // absent.
                    int iOldNumMaxRecords = getMaxRecords(inDocElem);
                    int iNumCurrentRecords = getNumberOfOrdersFound(outDoc);

                    // Now fetch the History Orders for Max Recods - Num Current
                    // Orders
                    // Found
					int iMaxHistoryRecords = (iOldNumMaxRecords
							- iNumCurrentRecords > 0) ? (iOldNumMaxRecords - iNumCurrentRecords)
							: 1;
					// For example, MaximumRecords 100 and 30 current lines asks history for 70.
					// When current lines already reach or pass the limit, the difference is not
					// positive and history is asked for 1.
					inDocElem.setAttribute("MaximumRecords", iMaxHistoryRecords);

                    inDocElem.setAttribute("ReadFromHistory", "Y");
                    YFCDocument outHistoryDoc = invokeEntityApi(oCtx, inDoc,
                            apiName, entityApiName);

                    int iNumHistoryRecords = getNumberOfOrdersFound(outHistoryDoc);

                    // Restores the caller's MaximumRecords, but ReadFromHistory stays Y on the
                    // input element after this call.
                    inDocElem.setAttribute("MaximumRecords", iOldNumMaxRecords);

                    // Import all Order Lists from History Doc into Current
                    // Doc,
                    // only if they are < Original MaxRecords
                    if (YFCCommon.equals(0L, iNumCurrentRecords)) {
                        // Just Return History Doc, as it already has Orders
                        return outHistoryDoc;
                    } else if (YFCCommon.equals(0L, iNumHistoryRecords)) {
                        // Just Return Current Doc, as there are no History
                        // Orders to add
                        return outDoc;
                    } else {

                        // Both passes returned lines, so history ReceiptLine elements are imported
                        // into the current document, up to the remaining budget.
                        YFCElement outDocElem = outDoc.getDocumentElement();
                        YFCNodeList historyRecords = outHistoryDoc
                                .getDocumentElement().getElementsByTagName(
                                        "ReceiptLine");

                        // Example: budget 100, 30 current and 50 history lines gives i from 0 to
                        // 69, which breaks at i = 50, so all 50 history lines are imported and the
                        // output holds 80.
                        for (int i = 0; i < (iOldNumMaxRecords - iNumCurrentRecords); i++) {
                            if (i >= iNumHistoryRecords) {
                                break;
                            }
                            YFCElement importNodeElem = (YFCElement) historyRecords
                                    .item(i);

                            outDocElem.importNode(importNodeElem);
                        }

                        // The totals are summed only when the current output already carries the
                        // attribute, for example 30 + 50 = 80. If it is absent, no total is
                        // written.
                        if (outDocElem.hasAttribute("TotalNumberOfRecords")) {
                            int iNumberOfMatchingRecords = outDoc
                                    .getDocumentElement().getIntAttribute(
                                            "TotalNumberOfRecords")
                                    + outHistoryDoc.getDocumentElement()
                                            .getIntAttribute(
                                                    "TotalNumberOfRecords");
                            outDocElem.setAttribute("TotalNumberOfRecords",
                                    iNumberOfMatchingRecords);
                        }

                        return outDoc;
                    }
                }
            }
        }

        // Otherwise, just call the OOB API
        return invokeEntityApi(oCtx, inDoc, apiName, entityApiName);
    }

    /**
     * Returns 0 for a null document or root. If the root has an attribute named Receipt,
     * TotalReceiptLineList is read; otherwise ReceiptLine descendants are counted.
     */
    private int getNumberOfOrdersFound(YFCDocument aDoc) {

        if (YFCCommon.isVoid(aDoc)) {
            return 0;
        }
        YFCElement aDocElem = aDoc.getDocumentElement();
        if (YFCCommon.isVoid(aDocElem)) {
            return 0;
        }

        if (aDocElem.hasAttribute("Receipt")) {
            // Get the TotalReceiptLineList Attrib
            return aDocElem.getIntAttribute("TotalReceiptLineList");
        } else {
            return aDocElem.getElementsByTagName("ReceiptLine").getLength();
        }
    }

    /**
     * Returns 500 for a null element and for a MaximumRecords of zero, including when the
     * attribute is absent and reads as zero.
     */
    private int getMaxRecords(YFCElement oElem) {
        if (YFCCommon.isVoid(oElem)) {
            return 500;

        }

        int iMax = oElem.getIntAttribute("MaximumRecords");

        if (YFCCommon.equals(iMax, 0L)) {
            return 500;
        }
        return iMax;

    }

    /**
     * The history API name is the entity name plus H, so listReceiptLine becomes listReceiptLineH.
     * Validation runs here, so each pass of the B merge is checked on its own. The relevant-lines
     * flag takes precedence over the history flag.
     */
    private YFCDocument invokeEntityApi(YFSContext oCtx, YFCDocument inDoc,
            String apiName, String entityApiName) {

        String entityHistoryApiName = entityApiName + "H";
        YFCDocument outDoc = null;

        validateInputXML(oCtx, inDoc, "ReceiptLine");
        YFCElement root = inDoc.getDocumentElement();

        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();

        OMPReceiptDocumentStruct struct = new OMPReceiptDocumentStruct();
        struct.setReceiptDocument(inDoc);
        // The struct is seeded with the input and its boolean history flag; extensions registered
        // on the before point may change the flags and the template.
        struct.setReadFromHistory(root
                .getBooleanAttribute("ReadFromHistory"));

        // Invoke the Before Extension Point
        epr.invokeExtensions(oCtx,
                "com.pelmevel.omp.ep.beforeGetReceiptLineList", struct);

        // Read back after the extensions ran, so their changes decide which branch runs below.
        boolean bReadFromHistory = struct.isReadFromHistory();
        boolean bRelevantItemLinesOnly = struct.isRelevantLineItems();

        YFCElement template = struct.getTemplateElem();

        epr = YCPExtensionPointRegistry.getInstance();

        if (bRelevantItemLinesOnly) {
            outDoc = getReceiptLinesforCriteria(oCtx, inDoc, template,
                    bRelevantItemLinesOnly, bReadFromHistory);
        } else if (bReadFromHistory) {
            outDoc = YCPEntityApi.getInstance().invoke(oCtx,
                    entityHistoryApiName, inDoc, template);
        } else {
            outDoc = YCPEntityApi.getInstance().invoke(oCtx, entityApiName,
                    inDoc, template);
        }
        return outDoc;
    }

    /**
     * Checks only the root tag. A null document or root throws the bare error code; a wrong tag
     * throws with expected and found attribute names resolved through YFSSystem.getString.
     */
    private void validateInputXML(YFSContext oEnv, YFCDocument inDoc,
            String rootNodeName) {
        if (inDoc != null && inDoc.getDocumentElement() != null) {
            /* root node must match the expected node name */
            if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(),
                    rootNodeName)) {
                YFCException yex = new YFCException("YCP0042");
                yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"),
                        rootNodeName);
                yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"),
                        inDoc.getDocumentElement().getTagName());
                throw yex;
            }
            return;
        } else {
            throw new YFCException("YCP0042");
        }
    }

    /**
     * Queries the receipt line table directly, or its history table when bReadFromHistory is set.
     * The where clause is built from the remaining input attributes plus an optional LPN subquery.
     * Rows are fetched up to MaximumRecords, which defaults to Integer.MAX_VALUE when absent.
     */
    private YFCDocument getReceiptLinesforCriteria(YFSContext oCtx,
            YFCDocument inDoc, YFCElement template,
            boolean bRelevantItemLinesOnly, boolean bReadFromHistory) {

        _cat.debug("<<<<<<------ In getReceiptLinesforCriteria - Begin----->>>>>");

        YFCEntityDBHome aDBHome = YFS_Receipt_LineDBHome.getInstance();

        // read from normal tables or history tables depends on the input
        // parameter readFromHistory
        if (bReadFromHistory) {
            aDBHome = YFS_Receipt_Line_HDBHome.getInstance();
        }

        // get the table name
        String tableName = aDBHome.getTableCode();

        // create output document
        YFCDocument outDoc = YFCDocument.createDocument("ReceiptLineList");
        YFCElement outDocElem = outDoc.getDocumentElement();

        // get child element ReceiptLine from template
        YFCElement receiptLineTemplate = null;
        if ( !YFCObject.isVoid(template)) {
            receiptLineTemplate = template.getChildElement("ReceiptLine");
        }

        YFCElement inDocElem = inDoc.getDocumentElement();

        // get required attributes from the input document
        int maxRecords = inDocElem.getIntAttribute("MaximumRecords",
                Integer.MAX_VALUE);
        boolean bIgnoreOrdering = inDocElem
                .getBooleanAttribute("IgnoreOrdering");

        String sLPNNo = inDocElem.getAttribute("LPNNo");
        String sLPNType = inDocElem.getAttribute("LPNType");

        if (_cat.isDebugEnabled()) {
            _cat.debug("<<<<<<------ LPNNo : " + sLPNNo + " LPNType : "
                    + sLPNType);
        }

        PLTQueryBuilder relevantItemsCondition = new PLTQueryBuilder(false /*
                                                                                 * brackets
                                                                                 * around
                                                                                 * the
                                                                                 * where
                                                                                 * clause
                                                                                 */);

        // Remove the "LPNNo" and "LPNType" Attribs from the Input. Otherwise,
        // they are interpreted as filter attributes on YFS_Receipt_Line
        if (bRelevantItemLinesOnly && !YFCObject.isVoid(sLPNNo)) {

            // Removal must happen before getWhereClauseNodePS below, and it changes the caller's
            // input. LPNType is only logged and removed; it takes no part in the condition.
            inDocElem.removeAttribute("LPNNo");
            inDocElem.removeAttribute("LPNType");
            // Starts with AND because it is appended after the generic clause. For LPN P1 the
            // added text is " AND ( <table>.LPN_NO IN ( SELECT LPN_NO FROM YFS_LPN_HDR WHERE
            // OUTER_MOST_LPN_NO = 'P1' ) ) ".
            relevantItemsCondition.append(" AND ( ").append(tableName)
                    .append(".LPN_NO IN "
                            + "( SELECT LPN_NO FROM YFS_LPN_HDR WHERE OUTER_MOST_LPN_NO = '");
            // escape quotes so the LPN number stays a literal
            relevantItemsCondition.append(sLPNNo.replace("'", "''"));
            relevantItemsCondition.append("' ) ) ");

        }

        // Construct querybuilder object from incoming XML document and other
        // information like LPNNumber and LPNType
        YFCQueryBuilder.EntityNode whereNode = aDBHome.getWhereClauseNodePS(
                oCtx, inDocElem);
        // The attribute-based clause comes first and the LPN condition follows, so the leading AND
        // joins them.
        PLTQueryBuilder sWhere = new PLTQueryBuilder();
        sWhere.appendQueryBuilder(
                new YFCQueryBuilder().getWhereClausePS(whereNode)).appendQueryBuilder(relevantItemsCondition);

        // Construct order by clause from incoming XML document
        String orderBy = aDBHome.getOrderByClause(inDocElem);

        List oReceiptLineList = new ArrayList();

        // Fetch the Database Record(s)
        if (bIgnoreOrdering) {
            // don't even pass the strOrderBy.
            aDBHome.listWithWhere(oCtx, sWhere, oReceiptLineList, maxRecords);
        } else {
            // Uses the order-by clause derived from the input attributes, applied with the same
            // maxRecords limit.
            aDBHome.listWithWhere(oCtx, sWhere, orderBy, oReceiptLineList,
                    maxRecords);
        }

        // Starts as the fetched row count; the relevant-lines branch replaces it with the count of
        // lines it writes.
        int count = oReceiptLineList.size();

        // If the passed flag is set, then build the output only from receipt
        // lines that have an enterprise, an item and a UOM
        if (bRelevantItemLinesOnly) {

            // Counts only lines actually written. For example, 10 fetched lines with 3 lacking a
            // UOM give 7 ReceiptLine elements and a count of 7.
            count = 0;
            for (int i = 0; i < oReceiptLineList.size(); i++) {
                YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLineList
                        .get(i);

                if (YFCObject.isVoid(oReceiptLine.getEnterprise_Key())
                        || YFCObject.isVoid(oReceiptLine.getItem_Id())
                        || YFCObject.isVoid(oReceiptLine.getUom())) {
                    continue;
                }

                YFCElement rcptLineElem = oReceiptLine.getXML(outDoc,
                        receiptLineTemplate);
                outDocElem.appendChild(rcptLineElem);
                count++;
            }
        }

        // The total reflects the rows written after filtering, not every database match, since the
        // fetch was already capped at maxRecords.
        outDocElem.setAttribute("TotalNumberOfRecords", count);

        _cat.debug("<<<<<<------ In getReceiptLinesforCriteria - End----->>>>>");

        return outDoc;
    }

}
