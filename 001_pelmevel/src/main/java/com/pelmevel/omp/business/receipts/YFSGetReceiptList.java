package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_HDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Returns a collection of Receipt objects given filter criteria.
 */
public class YFSGetReceiptList implements YFSAPILiterals, YFSErrors, YFSConsts {

    /**
     * Built eagerly when the class loads, and the private constructor blocks any other instance,
     * so every caller shares this one stateless object.
     */
    private static YFSGetReceiptList _instance = new YFSGetReceiptList();

    private YFSGetReceiptList() {}

    /**
     * Static method to get the YFSGetReceiptList instance.
     */
    public static YFSGetReceiptList getInstance() {

        return _instance;
    }

    /**
     * The method gets ReceiptList based on the input.
     * getReceiptList API scans the operating criterias coming into the Api and based on these
     * identifiers it directs the subsequent process of retrieving Receipt list.
     */
    public YFCDocument getReceiptList(YFSContext oEnv, YFCDocument inDoc) {
        final String apiName = "getReceiptList";
        final String entityApiName = "listReceipt";
        YFCElement inDocElem = inDoc.getDocumentElement();
        if (!YFCCommon.isVoid(inDocElem)) {
            String readFromHistory = inDocElem.getAttribute("ReadFromHistory");
            if (!YFCCommon.isVoid(readFromHistory)) {
                readFromHistory = readFromHistory.trim().toUpperCase();
                if (YFCCommon.equals(readFromHistory, "B")) {
                    // Perform the Search Against Production the first time around.
                    inDocElem.setAttribute("ReadFromHistory", "N");
                    // This first pass runs against the production tables because ReadFromHistory
                    // was just set to N on the shared input element.
                    YFCDocument outDoc = invokeReceiptListApi(oEnv, inDoc, apiName, entityApiName);
                    // Now, get the number of orders that were found in Production, and excute the API
                    // again with the custom maxReturnedRecords as (iOldNumMaxRecords - iNumCurrentRecords)
                    // and the ReadFromHistory parm set to 'Y'
                    int iOldNumMaxRecords = getMaxRecords(inDocElem);
                    int iNumCurrentRecords = getNumberOfOrdersFound(outDoc);
                    // The history pass asks for the space production left, floored at 1. With a
                    // max of 500 and 480 found it asks for 20; with 500 found it still asks for 1,
                    // and the merge loop below drops that row.
                    int iMaxHistoryRecords = (((iOldNumMaxRecords - iNumCurrentRecords) > 0) ? (iOldNumMaxRecords - iNumCurrentRecords) : 1);
                    // The input element is changed in place for the second call, so
                    // ReadFromHistory and MaximumRecords must both be set before it runs.
                    inDocElem.setAttribute("MaximumRecords", iMaxHistoryRecords);
                    inDocElem.setAttribute("ReadFromHistory", "Y");
                    YFCDocument outHistoryDoc = invokeReceiptListApi(oEnv, inDoc, apiName, entityApiName);
                    int iNumHistoryRecords = getNumberOfOrdersFound(outHistoryDoc);
                    // Now, we have to merge the outDoc (which holds the results from the Production Table run)
                    // and the outHistoryDoc (which holds the results for the History Table run)
                    // Reset the original maximum records on the input
                    inDocElem.setAttribute("MaximumRecords", iOldNumMaxRecords);
                    // First check if both outDoc && outHistoryDoc contain records
                    if (YFCCommon.equals(0L, iNumCurrentRecords)) {
                        // Since outDoc contains 0 records, simply return outHistoryDoc
                        return outHistoryDoc;
                    } else {
                        // Handing back one document whole keeps its TotalNumberOfRecords exactly
                        // as the single query set it.
                        if (YFCCommon.equals(0L, iNumHistoryRecords)) {
                            // Since ouHistoryDoc contains 0 records, simply return outDoc
                            return outDoc;
                        } else {
                            // Import the records of outHistoryDoc into outDoc
                            YFCElement outDocElem = outDoc.getDocumentElement();
                            // Lists the Receipt elements that the history query produced, read in
                            // document order.
                            YFCNodeList historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName("Receipt");
                            // Caps the merge at the caller's original limit. With a max of 10, 7
                            // from production and 5 from history, only 3 history rows are added.
                            for (int i = 0; i < (iOldNumMaxRecords - iNumCurrentRecords); i++) {
                                if ((i < iNumHistoryRecords)) {
                                    outDocElem.importNode((YFCElement)historyRecords.item(i));
                                }
                            }
                            // The total is summed only when production asked for a count; each
                            // part is then the full count from its own table, not the page size.
                            if (outDocElem.hasAttribute("TotalNumberOfRecords")) {
                                int iNumberOfMatchingRecords = outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords")
                                        + outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
                                outDocElem.setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
                            }
                            // Return the outDoc
                            return outDoc;
                        }
                    }
                }
            }
        }
        // Any other ReadFromHistory value, or none at all, runs a single query, and the input is
        // passed through as it is.
        return invokeReceiptListApi(oEnv, inDoc, apiName, entityApiName);
    }

    /**
     * Used to validate the input document passed to the API. This method compares the document
     * root with the given value. If the two match, the document is valid. If not, it throws a
     * YFCException.
     */
    private void validateInputXML(YFSContext oEnv, YFCDocument inDoc, String rootNodeName) {
        // A missing document and a wrong root both raise YCP0042; only the wrong-root case records
        // the expected and found tag names.
        if (inDoc == null || inDoc.getDocumentElement() == null) {
            throw new YFCException("YCP0042");
        } else {
            if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), rootNodeName)) {
                YFCException yex =  new YFCException("YCP0042");
                yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"), rootNodeName);
                yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"),
                    inDoc.getDocumentElement().getTagName());
                throw yex;
            }
        }
    }

    /**
     * Validates the input, invokes the before-get-receipt-list extension point for each Receipt
     * Line and returns the receipt list for the input.
     */
    private YFCDocument invokeReceiptListApi(YFSContext oCtx, YFCDocument inDoc, String apiName, String entityApiName) {
        YFCDocument outDoc = null;
        // The root must be Receipt, or a YCP0042 error is thrown before any extension runs or any
        // query is issued.
        validateInputXML(oCtx, inDoc, "Receipt");
        YFCElement root = inDoc.getDocumentElement();
        YFCElement rcptLinesElem = root.getChildElement("ReceiptLines");
        if (!YFCObject.isVoid(rcptLinesElem)) {
            YFCNodeList oNodeList = null;
            oNodeList = rcptLinesElem.getElementsByTagName("ReceiptLine");
            if (!YFCObject.isVoid(oNodeList)) {
                for (int i = 0; i < oNodeList.getLength(); i++) {
                    YFCElement rcptLineElem = (YFCElement) oNodeList.item(i);
                    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
                    YCPGenericInputStruct inputStruct = new YCPGenericInputStruct();
                    inputStruct.setInputElement(rcptLineElem);
                    inputStruct.setError(false);
                    // The extension point fires once per ReceiptLine before the query, and it
                    // receives the live input element, so it can change what gets searched.
                    epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeGetReceiptList", inputStruct);
                }
            }
        }
        // The template for getReceiptList may be absent; a null template lets the entity produce
        // its default XML.
        YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oCtx, apiName, null, null);
        YFCElement template = (oTemplate == null) ? null : oTemplate.getDocumentElement();
        return getReceiptListFromInput(oCtx, root, template);
    }

    private int getNumberOfOrdersFound(YFCDocument aDoc) {
        if (YFCCommon.isVoid(aDoc)) {
            return 0;
        }
        YFCElement aDocElem = aDoc.getDocumentElement();
        if (YFCCommon.isVoid(aDocElem)) {
            return 0;
        }
        // This reads TotalReceiptList only when a Receipt attribute exists; otherwise it counts
        // the Receipt child elements.
        return ((aDocElem.hasAttribute("Receipt")) ? aDocElem.getIntAttribute("TotalReceiptList") : aDocElem.getElementsByTagName("Receipt").getLength());
    }

    private int getMaxRecords(YFCElement oElem) {
        if (YFCCommon.isVoid(oElem)) {
            return 500;
        }
        int iMax = oElem.getIntAttribute("MaximumRecords");
        // Zero, or an attribute that cannot be read as a number, falls back to the same 500
        // default.
        return ((YFCCommon.equals(iMax, 0L)) ? 500 : iMax);
    }

    /**
     * Logic and processing for filtered receipt list details
     */
    private YFCDocument getReceiptListFromInput(YFSContext ctx, YFCElement input, YFCElement template) {
        YFCDocument outDoc = YFCDocument.createDocument("ReceiptList");
        String readFromHistory = input.getAttribute("ReadFromHistory");
        String listXMLName = "";
        String xmlName = "";
        if (YFCObject.equals(readFromHistory, "Y")) {
            listXMLName = YFS_Receipt_Header_HDBHome.getInstance().getListXMLName();
            xmlName = YFS_Receipt_Header_HDBHome.getInstance().getXMLName();
        } else {
            listXMLName = YFS_Receipt_HeaderDBHome.getInstance().getListXMLName();
            xmlName = YFS_Receipt_HeaderDBHome.getInstance().getXMLName();
        }
        // createDocument already supplies a ReceiptList root, so this branch runs only if that
        // root is absent.
        if (outDoc.getDocumentElement() == null) {
            outDoc.appendChild(outDoc.createElement(listXMLName));
        }
        YFCElement retVal = outDoc.getDocumentElement();
        // With no MaximumRecords, or only whitespace, the listing has no row limit.
        int maxRecords = Integer.MAX_VALUE;
        boolean getTotalRecords = false;
        YFCElement listTemplate = null;
        YFCElement savedElement = null;
        String savedValue = null;
        if (input.hasAttribute("MaximumRecords")
                && !("".equals(input.getAttribute("MaximumRecords").trim()))) {
            maxRecords = input.getIntAttribute("MaximumRecords");
        }
        if (input.hasAttribute("TotalNumberOfRecords")
                || (template != null && template.hasAttribute("TotalNumberOfRecords"))) {
            getTotalRecords = true;
            if (template != null) {
                if (template.hasAttribute("TotalNumberOfRecords")) {
                    savedElement = template;
                    savedValue = template.getAttribute("TotalNumberOfRecords");
                }
                // The count attribute is removed from the shared template so the entity XML leaves
                // it out. It is put back at the end, but only if the template had it.
                template.removeAttribute("TotalNumberOfRecords");
            }
        }
        /*
         * Allow for a tempate for a YFC list itself.
         */
        if (template != null) {
            // A template rooted at the list tag is unwrapped to its per-entity child; if that
            // child is missing, no rows are listed.
            if (template.getTagName().equals(listXMLName)) {
                listTemplate = template;
                template = listTemplate.getChildElement(xmlName);
            }
        }
        YFCQueryBuilder.EntityNode oNode = null;
        String orderBy = " ";
        if (YFCObject.equals(readFromHistory, "Y")) {
            oNode = YFS_Receipt_Header_HDBHome.getInstance().getWhereClauseNodePS(ctx, input);
            orderBy = YFS_Receipt_Header_HDBHome.getInstance().getOrderByClause(input);
        } else {
            oNode = YFS_Receipt_HeaderDBHome.getInstance().getWhereClauseNodePS(ctx, input);
            orderBy = YFS_Receipt_HeaderDBHome.getInstance().getOrderByClause(input);
        }
        // The order-based join, if any, is ANDed onto the receipt header filter here.
        PLTQueryBuilder where = getWhereClauseReceiptHeader(ctx, input, oNode);
        /* Do actual query
         */
        List entityList = new ArrayList();
        // Rows are listed when there is no template, or when a per-entity template exists. A list
        // template without an entity child yields only the count.
        if (((listTemplate == null) && (template == null)) || (template != null)) {
            /* List the entities unless the template specified no entities is allowed to be listed. */
            if (input.getBooleanAttribute("IgnoreOrdering")) {
                if (YFCObject.equals(readFromHistory, "Y")) {
                    YFS_Receipt_Header_HDBHome.getInstance().listWithWhere(ctx, where, entityList, maxRecords);
                } else {
                    YFS_Receipt_HeaderDBHome.getInstance().listWithWhere(ctx, where, entityList, maxRecords);
                }
            } else {
                if (YFCObject.equals(readFromHistory, "Y")) {
                    YFS_Receipt_Header_HDBHome.getInstance().listWithWhere(ctx, where, orderBy, entityList, maxRecords);
                } else {
                    YFS_Receipt_HeaderDBHome.getInstance().listWithWhere(ctx, where, orderBy, entityList, maxRecords);
                }
            }
            for (Iterator i = entityList.iterator(); i.hasNext();) {
                YFCEntity entity = (YFCEntity)i.next();
                YFCElement el = entity.getXML(outDoc, template);
                retVal.appendChild(el);
            }
        }
        /*
         * For statistics: number of rows.
         */
        if (getTotalRecords) {
            // The count uses the same WHERE clause as the listing but ignores maxRecords, so it
            // can be larger than the number of rows returned.
            int totalCount = 0;
            if (YFCObject.equals(readFromHistory, "Y")) {
                totalCount = YFS_Receipt_Header_HDBHome.getInstance().countWithWhere(ctx, where);
            } else {
                totalCount = YFS_Receipt_HeaderDBHome.getInstance().countWithWhere(ctx, where);
            }
            retVal.setAttribute("TotalNumberOfRecords", totalCount);
        }
        /*
         * Restore attribute
         */
        if (savedElement != null) {
            // Restores the attribute removed earlier, so the cached template keeps its original
            // form for later calls.
            savedElement.setAttribute("TotalNumberOfRecords", savedValue);
        }
        return outDoc;
    }

    /**
     * This method is used to retrieve Where clause having input attributes of order. It calls the
     * getWhereClauseForReceipts method to fetch the where clause of order and adds that to the where
     * clause of Receipt Header.
     */
    private PLTQueryBuilder getWhereClauseReceiptHeader(YFSContext ctx, YFCElement input, YFCQueryBuilder.EntityNode oNode) {
        // get the qry builder
        PLTQueryBuilder qBldr = (new YFCQueryBuilder()).getWhereClausePS(oNode);
        // Only a child element named Order adds a join; without it the filter uses header
        // attributes alone.
        YFCElement orderElem = input.getChildElement("Order");
        if (orderElem != null) {
            // VALIDATIONS
            validateOrderElement(orderElem);
            // set this to also get the table information from order
            orderElem.setAttribute("ReadFromHistory",
                input.getAttribute("ReadFromHistory"));
            PLTQueryBuilder qBldrOrderClause = getWhereClauseForReceipts(ctx, orderElem);
            if (!YFCCommon.isVoid(qBldrOrderClause)) {
                // AND is added when a header filter already exists; otherwise the order clause
                // becomes the whole WHERE.
                if (!YFCCommon.isVoid(qBldr)) {
                    qBldr.appendAND();
                } else {
                    qBldr.appendWHERE();
                }
                qBldr.appendQueryBuilder(qBldrOrderClause);
            }
        }
        return qBldr;
    }

    /**
     * Generates the where clause restricting receipts to the given order.
     * Note that while generating the join it uses the assumption that optimizer would choose the
     * best plan and hence does a union between Shipment and Shipment Lines and then projects
     * YFS_RECEIPT_HEADER
     */
    private static PLTQueryBuilder getWhereClauseForReceipts(YFSContext oEnv, YFCElement rootNode) {
        String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
        String sOrderNo = rootNode.getAttribute("OrderNo");
        String sOrderReleaseKey = rootNode.getAttribute("OrderReleaseKey");
        String sReleaseNo = rootNode.getAttribute("ReleaseNo");
        /*
         * get table names of the tables having complete shipment and shipment line information.
         * If the request is made to look for the information in the historical tables, these values
         * are set appropriately.
         */
        String sReceiptHeaderTableName = "YFS_RECEIPT_HEADER";
        String sShipmentTableName = "YFS_SHIPMENT";
        String sShipmentLineTableName = "YFS_SHIPMENT_LINE";
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
        // ReadFromHistory is read as a boolean here, while getReceiptListFromInput compares it
        // with the literal Y.
        if (rootNode.getBooleanAttribute("ReadFromHistory")) {
            sReceiptHeaderTableName = "YFS_RECEIPT_HEADER_H";
            sShipmentTableName = "YFS_SHIPMENT_H";
            sShipmentLineTableName = "YFS_SHIPMENT_LINE_H";
        }
        // if any one of them is'nt void go and compute the values
        if (YFCCommon.isVoid(sOrderReleaseKey) && YFCCommon.isVoid(sReleaseNo)
            && YFCCommon.isVoid(sOrderHeaderKey) && YFCCommon.isVoid(sOrderNo)) {
            // Just return, no point in joining..
            return sWhereClause;
        }
        /*
         * Let table entity to construct this particular part.
         */
        PLTQueryBuilder sShipmentClause = new PLTQueryBuilder(false);
        PLTQueryBuilder sShipLineLineClause = new PLTQueryBuilder(false);
        if (rootNode.getBooleanAttribute("ReadFromHistory")) {
            sShipmentClause = YFS_Shipment_HDBHome.getInstance().getWhereClausePS(rootNode);
            sShipLineLineClause = YFS_Shipment_Line_HDBHome.getInstance().getWhereClausePS(rootNode);
        } else {
            sShipmentClause = YFS_ShipmentDBHome.getInstance().getWhereClausePS(rootNode);
            sShipLineLineClause = YFS_Shipment_LineDBHome.getInstance().getWhereClausePS(rootNode);
        }
        // If either shipment filter comes back empty, no join is written, so the order criteria do
        // not narrow the result.
        if (YFCCommon.isVoid(sShipmentClause) || YFCCommon.isVoid(sShipLineLineClause)) {
            // Just return, no point in generating this clause.
            return sWhereClause;
        }
        // This builds header.SHIPMENT_KEY IN (shipment-line keys UNION shipment keys). Each table
        // is aliased to its own name, so the column references built by its DBHome still resolve.
        sWhereClause.append(sReceiptHeaderTableName + ".SHIPMENT_KEY IN ( ( SELECT DISTINCT "
                + sShipmentLineTableName + ".SHIPMENT_KEY ");
        sWhereClause.append(" FROM " + sShipmentLineTableName + " " + sShipmentLineTableName + "");
        sWhereClause.append(" WHERE ").appendQueryBuilder(sShipLineLineClause).append(")");
        sWhereClause.append(" UNION ( SELECT DISTINCT " + sShipmentTableName + ".SHIPMENT_KEY ");
        sWhereClause.append(" FROM " + sShipmentTableName + " " + sShipmentTableName + "");
        sWhereClause.append(" WHERE ").appendQueryBuilder(sShipmentClause).append(") )");
        return sWhereClause;
    }

    /**
     * Checks only how the attributes combine; it never checks that the order exists. Each error is
     * YFS10013 and carries every attribute of Order.
     */
    private void validateOrderElement(YFCElement rootNode) {
        String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
        String sOrderNo = rootNode.getAttribute("OrderNo");
        String sEnterpriseCode = rootNode.getAttribute("EnterpriseCode");
        String sOrderNoQryType = rootNode.getAttribute("OrderNoQryType");
        String sOrderReleaseKey = rootNode.getAttribute("OrderReleaseKey");
        String sReleaseNo = rootNode.getAttribute("ReleaseNo");
        if (!YFCCommon.isVoid(sOrderNoQryType) && YFCCommon.isVoid(sOrderNo)) {
            YFCException ex = new YFCException("YFS10013");
            ex.setAttribute("More Info:",
                "OrderNo can not be blanks when OrderNoQryType is passed.");
            ex.setAttributes(rootNode.getAttributes());
            throw ex;
        }
        if (!YFCCommon.isVoid(sReleaseNo)) {
            if (YFCCommon.isVoid(sOrderHeaderKey) && YFCCommon.isVoid(sOrderNo)) {
                YFCException ex = new YFCException("YFS10013");
                ex.setAttribute("More Info:",
                    "Either OrderHeaderKey or OrderNo should be passed, when ReleaseNo is passed.");
                ex.setAttributes(rootNode.getAttributes());
                throw ex;
            }
            if (!YFCCommon.isVoid(sOrderNoQryType)) {
                YFCException ex = new YFCException("YFS10013");
                ex.setAttribute("More Info:",
                    "OrderNoQryType should not be passed when ReleaseNo is passed.");
                ex.setAttributes(rootNode.getAttributes());
                throw ex;
            }
        }
    }
}
