/*
 * Finds open receipts that can be closed and closes them, as a paged enterprise agent.
 * getJobsForEnterprise reads the buffer size, the Node or AgentCriteriaGroup, and the key of the
 * last message. It then pages through open receipt headers in key order per node through callAPI
 * and getSpecificSQL. Each receipt that canCloseReceipt accepts becomes one Receipt document.
 * canCloseReceipt joins a workflow status check with an extension point whose preference chooses
 * between closing outright, the extension's own answer, or a check of received against expected
 * quantities. executeJob then hands each message's document to YFSCloseReceipt.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.receipts.YFSCloseReceipt;
import com.pelmevel.omp.business.receipts.YFSGetLinesToReceive;
import com.pelmevel.omp.business.receipts.YFSGetLinesToRecvStruct;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.YFSLineToRecvStruct;
import com.pelmevel.shared.omp.struct.OMPReceiptStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSCloseReceiptAgent extends YCPAbstractEnterpriseAgent
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSCloseReceiptAgent.class.getName());

    /**
     * Builds the job list for one enterprise run. Each returned Receipt document carries one
     * ReceiptHeaderKey, and the key read from lastMessageCreatedDoc makes the next query start
     * after it.
     */
    public List getJobsForEnterprise(YFSEnvironment oEnv, Document criteriaDoc, Document lastMessageCreatedDoc)
    {
        cat.beginTimer("getJobsForEnterprise");
        List oDocList = new ArrayList();
        try {
            if (cat.isVerboseEnabled())
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" +
                            YFCLogUtil.toString(criteriaDoc) + ":" + YFCLogUtil.toString(lastMessageCreatedDoc));

            YFCDocument oCriteriaDoc = YFCDocument.getDocumentFor(criteriaDoc);
            YFCElement criteriaElem = oCriteriaDoc.getDocumentElement();
            int iNumTasksToBuffer = criteriaElem.getIntAttribute("NumRecordsToBuffer");
            // A zero NumRecordsToBuffer falls back to a page size of 5000 rows.
            iNumTasksToBuffer = iNumTasksToBuffer == 0 ? 5000 : iNumTasksToBuffer;

            String sLastReceiptHeaderKey = "";
            // Only a non-void last message supplies a resume key; its ReceiptHeaderKey becomes the
            // exclusive lower bound of the next query.
            if(!YFCObject.isVoid(lastMessageCreatedDoc)) {
                YFCDocument oLastMessageCriteriaDoc = YFCDocument.getDocumentFor(lastMessageCreatedDoc);
                YFCElement lastMessageCriteriaElem = oLastMessageCriteriaDoc.getDocumentElement();
                sLastReceiptHeaderKey = lastMessageCriteriaElem.getAttribute("ReceiptHeaderKey");
            }

            // The environment must be a YFSContext, because every query below needs one; any other
            // type fails this cast.
            YFSContext oCtx = (YFSContext) oEnv;
            oDocList = getDocList(oCtx, criteriaElem, sLastReceiptHeaderKey, iNumTasksToBuffer);
            return oDocList;
        } finally {
            cat.endTimer("getJobsForEnterprise");
        }
    }

    /**
     * Chooses which receiving nodes to query. A Node in the criteria wins over an
     * AgentCriteriaGroup, and with neither the result is empty and no query runs.
     */
    private List getDocList(YFSContext oCtx, YFCElement criteriaElem,
                            String sLastReceiptHeaderKey, int iNumTasksToBuffer) {
        List oDocList = new ArrayList();
        String sDocumentType = criteriaElem.getAttribute("DocumentType");
        String sAgentCriteriaGroup = criteriaElem.getAttribute("AgentCriteriaGroup");
        String sNodeKey = criteriaElem.getAttribute("Node");
        if (YFCCommon.isVoid(sNodeKey) && YFCCommon.isVoid(sAgentCriteriaGroup)) {
            cat.debug("Neither AgentCriteriaGroup nor Node is specified. Returning.........");
            return oDocList;
        }
        if (!YFCCommon.isVoid(sNodeKey)) {
            oDocList = callAPI(oCtx, sLastReceiptHeaderKey, sDocumentType, sNodeKey, iNumTasksToBuffer);
        } else if (!YFCCommon.isVoid(sAgentCriteriaGroup)) {
            // For a group, each ship node in it is queried separately with the same resume key,
            // and the messages from all nodes are merged.
            List nodeList = getNodeList(oCtx, sAgentCriteriaGroup);
            Iterator itr = nodeList.iterator();
            String sMaxKey = null;
            while (itr.hasNext()) {
                YFS_Ship_Node oShipNode = (YFS_Ship_Node) itr.next();
                if (cat.isDebugEnabled())
                    cat.debug("Calling API for shipnode:" + oShipNode.getShipnode_Key());
                // A fresh one-slot array per node receives the last key read when that node's
                // final page was full, or null when the node ran out of rows.
                String[] aLastReadKey = new String[1];
                oDocList.addAll( callAPI(oCtx, sLastReceiptHeaderKey,
                                         sDocumentType, oShipNode.getShipnode_Key(),
                                         iNumTasksToBuffer, aLastReadKey) );
                // sMaxKey ends as the smallest such key across nodes. Example: node A stops after
                // a full page ending at K40 and node B after one ending at K25, so sMaxKey is K25
                // and A's messages above K25 are dropped.
                if (aLastReadKey[0] != null && (sMaxKey == null || aLastReadKey[0].compareTo(sMaxKey) < 0))
                    sMaxKey = aLastReadKey[0];
            }
            // Messages are ordered by key and kept only up to the lowest last key read on a node
            // that has more rows, so the next page starts before any unread receipt.
            oDocList = sortAndLimitByKey(oDocList, sMaxKey);
        }

        return oDocList;
    }


    /**
     * Single-node form, used when a Node is given. The last read key is not needed there, so a
     * throwaway array takes it.
     */
    private List callAPI(YFSContext oCtx, String sLastReceiptHeaderKey,
                         String sDocumentType, String sNodeKey, int iNumTasksToBuffer) {
        return callAPI(oCtx, sLastReceiptHeaderKey, sDocumentType, sNodeKey, iNumTasksToBuffer, new String[1]);
    }

    /**
     * Reads open receipts for one node in pages of iNumTasksToBuffer rows ordered by
     * RECEIPT_HEADER_KEY, each page starting after the previous page's last key, and turns every
     * closable receipt into a Receipt message.
     */
    private List callAPI(YFSContext oCtx, String sLastReceiptHeaderKey,
                         String sDocumentType, String sNodeKey, int iNumTasksToBuffer,
                         String[] aLastReadKey) {
        List oDocList = new ArrayList();
        String sFromKey = sLastReceiptHeaderKey;
        // Paging continues only while pages come back full and none of them held a closable
        // receipt, so a run of ineligible receipts does not end the search with an empty list.
        while (true) {
            PLTQueryBuilder qry = getSpecificSQL(oCtx, sFromKey, sDocumentType, sNodeKey);
            List oReceiptList = new ArrayList();
            YFS_Receipt_HeaderDBHome.getInstance().listWithWhere(oCtx, qry,
                                                                 " ORDER BY RECEIPT_HEADER_KEY ",
                                                                 oReceiptList,
                                                                 iNumTasksToBuffer);
            if (oReceiptList.size() > 0) {
                if (cat.isDebugEnabled())
                    cat.debug("Receipts found: " + oReceiptList.size());
                Iterator i = oReceiptList.iterator();
                while (i.hasNext()) {
                    YFS_Receipt_Header oReceipt = (YFS_Receipt_Header) i.next();
                    if (canCloseReceipt(oCtx, oReceipt)) {
                        YFCDocument oDoc = YFCDocument.createDocument("Receipt");
                        YFCElement oDocElem = oDoc.getDocumentElement();
                        oDocElem.setAttribute("ReceiptHeaderKey",
                                              oReceipt.getReceipt_Header_Key());
                        oDocList.add(oDoc.getDocument());
                    }
                }
                if (cat.isDebugEnabled())
                    cat.debug("Eligible Receipts found: " + oDocList.size());
            }
            // Cleared on each pass, so on return the slot is non-null only when the last page read
            // was full and rows may remain beyond it.
            aLastReadKey[0] = null;
            // A short or empty page means no more rows match, e.g. 3 rows with a buffer of 5000.
            if (oReceiptList.size() == 0 || oReceiptList.size() < iNumTasksToBuffer)
                break;
            aLastReadKey[0] = ((YFS_Receipt_Header) oReceiptList.get(oReceiptList.size() - 1)).getReceipt_Header_Key();
            // Once a full page has yielded messages, stop and report that page's last key, which
            // bounds the merged result in group mode.
            if (!oDocList.isEmpty())
                break;
            // Otherwise the next page starts after this page's last key.
            sFromKey = aLastReadKey[0];
        }
        return oDocList;
    }

    /**
     * Keeps the messages whose ReceiptHeaderKey is at most sMaxKey as a string, or all of them
     * when sMaxKey is null because no node had a full page.
     */
    private List sortAndLimitByKey(List oDocList, String sMaxKey) {
        List oResult = new ArrayList();
        Iterator i = oDocList.iterator();
        while (i.hasNext()) {
            Document oDoc = (Document) i.next();
            if (sMaxKey == null || oDoc.getDocumentElement().getAttribute("ReceiptHeaderKey").compareTo(sMaxKey) <= 0)
                oResult.add(oDoc);
        }
        // Sorting ascending by key makes the list end with the highest key kept.
        Collections.sort(oResult, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Document) o1).getDocumentElement().getAttribute("ReceiptHeaderKey").compareTo(
                       ((Document) o2).getDocumentElement().getAttribute("ReceiptHeaderKey"));
            }
        });
        return oResult;
    }

    /**
     * Closes the receipt named by one job message by passing the whole document to the shared
     * YFSCloseReceipt instance.
     */
    public void executeJob(YFSEnvironment oEnv, Document executionMessageDoc)
    {
        cat.beginTimer("executeJob");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" +
                        YFCLogUtil.toString(executionMessageDoc));

        try {
            YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessageDoc);
            YFSContext oCtx = (YFSContext) oEnv;
            inDoc.getDocumentElement();

            YFSCloseReceipt oHndlr = YFSCloseReceipt.getInstance();
            oHndlr.closeReceipt(oCtx, inDoc, true);
        } finally {
            cat.endTimer("executeJob");
        }
    }

    /**
     * Builds the where clause from a template Receipt element: open receipts of this enterprise
     * and document type, limited to the receiving node when one is given.
     */
    private PLTQueryBuilder getSpecificSQL(YFSContext oCtx,
                                           String sLastReceiptHeaderKey, String sDocumentType,
                                           String sNodeKey) {
        YFCDocument receiptDoc = YFCDocument.createDocument("Receipt");
        receiptDoc.getDocumentElement().setAttribute("OpenReceiptFlag", "Y");
        receiptDoc.getDocumentElement().setAttribute("EnterpriseCode",
                                                      getEnterpriseCode());
        receiptDoc.getDocumentElement().setAttribute("DocumentType", sDocumentType);
        if (!YFCObject.isVoid(sNodeKey))
            receiptDoc.getDocumentElement().setAttribute("ReceivingNode",
                                                         sNodeKey);
        // GT makes the bound exclusive, so the receipt of the last message is not offered again.
        if (!YFCObject.isVoid(sLastReceiptHeaderKey)) {
            receiptDoc.getDocumentElement().setAttribute("ReceiptHeaderKeyQryType",
                                                         "GT");
            receiptDoc.getDocumentElement().
                    setAttribute("ReceiptHeaderKey", sLastReceiptHeaderKey);
        }


        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendQueryBuilder(YFS_Receipt_HeaderDBHome.getInstance().
                getWhereClausePS(receiptDoc.getDocumentElement()));
        if (cat.isDebugEnabled())
            cat.debug(" Close Receipt Agent where clause is: " + qry.getReadableWhereClause());

        return qry;
    }

    /**
     * Decides in two stages. First, the receipt's status must be one that the RECEIPT_COMPLETE
     * transaction for its document type picks up in its pipeline. Second, the extension point's
     * preference chooses the rule.
     */
    private boolean canCloseReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt)  {
        String sTransactionId =
            YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx,
                    oReceipt.getDocument_Type(),
                    "RECEIPT",
                    "RECEIPT_COMPLETE");

        if(!YFSWorkFlowManager.isStatusInPipelinePickupTran(oCtx,
                                                            oReceipt.getPipeline_Key(),
                                                            sTransactionId, oReceipt.getStatus())) {
            return false;
        }
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        OMPReceiptStruct struct = new OMPReceiptStruct();
        struct.setReceiptHeader(oReceipt);
        // Extensions registered for beforeCloseReceipt receive the struct and may set the
        // preference and, for preference 2, the answer itself.
        epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeCloseReceipt", struct);
        String sCloseRcptPref = struct.getCloseReceiptPreference();
        // Preference 0, and any value not matched below, allows closing. Preference 2 returns the
        // extension's answer, and preference 1 requires every expected quantity to be received.
        if (YFCObject.equals(sCloseRcptPref,
                             "0"))
            return true;
        else if (YFCObject.equals(sCloseRcptPref,
                                  "2")) {
            return struct.canCloseReceipt();
        } else if (YFCObject.equals(sCloseRcptPref,
                                    "1")) {
            return isRcptQtyAtLeastEqualToExpected(oCtx, oReceipt);
        } else {
            return true;
        }
    }

    /**
     * Compares received with expected quantities per top-level shipment line. A receipt whose
     * shipment has no entered lines is judged instead by the order lines still open to receive.
     */
    private boolean isRcptQtyAtLeastEqualToExpected(YFSContext oCtx,
                                                    YFS_Receipt_Header oReceipt) {
        YFS_Shipment oShipment = oReceipt.getShipment();
        if (!YFCObject.equals(oShipment.getLines_Entered(), "Y"))
            return canOrderBasedReceiptBeClosed(oCtx, oReceipt);
        List oShipmentLineList = oShipment.getShipmentLineList();
        // Counts lines from every receipt of the same shipment, so quantities split over several
        // receipts add up.
        List oReceiptLineList = getReceivedLinesForShipment(oCtx, oReceipt.getShipment_Key());
        Map oReceivedMap = getGroupedReceiptLines(oCtx, oReceiptLineList, oShipment);
        for (int i = 0; i < oShipmentLineList.size(); i++) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
            // Only lines with a sub line number of zero or less are compared; kit components are
            // folded into their parent's quantity by getGroupedReceiptLines. Example: expected 10,
            // with 6 and 4 received on two receipts, gives 10 and passes, while 8 fails.
            if (oShipmentLine.getShipment_Sub_Line_No() <= 0) {
                String sKey = oShipmentLine.getShipment_Line_Key();
                if (oReceivedMap.containsKey(sKey)) {
                    if ((Double) oReceivedMap.get(sKey) <
                        oShipmentLine.getShipmentLineActualQuantity())
                        return false;
                } else {
                    // A line with nothing received fails only if a positive quantity was expected.
                    if (oShipmentLine.getShipmentLineActualQuantity() > 0)
                        return false;
                }
            }
        }
        return true;
    }
    /**
     * Loads all receipt headers for the shipment with no row limit and concatenates their receipt
     * lines.
     */
    private List getReceivedLinesForShipment(YFSContext oCtx, String sShipmentKey) {
        List oReceivedLineList = new ArrayList();
        YFCElement queryElem = YFCDocument.createDocument("Query").getDocumentElement();
        queryElem.setAttribute("ShipmentKey", sShipmentKey);
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendQueryBuilder(YFS_Receipt_HeaderDBHome.getInstance().
                               getWhereClausePS(queryElem));
        List oReceiptList = YFS_Receipt_HeaderDBHome.getInstance().
            listWithWhere(oCtx, qry, Integer.MAX_VALUE);
        for (int i = 0; i < oReceiptList.size(); i++) {
            YFS_Receipt_Header oReceipt = (YFS_Receipt_Header) oReceiptList.get(i);
            oReceivedLineList.addAll( oReceipt.getReceiptLineList() );
        }
        return oReceivedLineList;
    }
    /**
     * Returns the received quantity per shipment line key. Plain lines sum directly. Component
     * lines are summed per component under their kit parent, and each parent then gets its
     * complete-kit count added to anything received on the parent line itself.
     */
    private Map getGroupedReceiptLines(YFSContext oCtx, List oReceivedLineList, YFS_Shipment oShipment) {
        Map oLineMap = new HashMap();
        Map oComponentLineMap = new HashMap();
        double dPrevQty = 0;
        for (int i = 0; i < oReceivedLineList.size(); i++) {
            YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceivedLineList.get(i);
            // Receipt lines without a shipment line key are ignored.
            if (!YFCObject.isVoid( oReceiptLine.getShipment_Line_Key() )) {
                if (oReceiptLine.getShipment_Sub_Line_No() > 0) {

                    Map oComponentQtyMap = null;
                    YFS_Shipment_Line oShipmentLine = oShipment.getShipmentLine( oReceiptLine.getShipment_Line_Key() );
                    YFS_Shipment_Line oKitParentShipmentLine = oShipmentLine.getKitParentShipmentLine();

                    // We have a component line.  We need to check the minimum kit component quantity
                    // to determine the received quantity

                    if ( oComponentLineMap.containsKey( oKitParentShipmentLine.getShipment_Line_Key() )) {
                        // On later sightings, dPrevQty becomes this component's running total so
                        // far.
                        oComponentQtyMap = (Map)oComponentLineMap.get( oKitParentShipmentLine.getShipment_Line_Key() );
                        dPrevQty = (Double) oComponentQtyMap.get( oReceiptLine.getShipment_Line_Key() );
                    }
                    else {
                        // First time for this line.  Add all of the components with 0 quantity
                        dPrevQty = 0;
                        // Seeding every component of the kit at zero makes an unreceived component
                        // hold the kit count at zero.
                        oComponentQtyMap = new HashMap();
                        List oComponentList = oKitParentShipmentLine.getComponentShipmentLineList();
                        for( int j = 0; j < oComponentList.size(); j++ ) {
                            YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oComponentList.get( j );
                            oComponentQtyMap.put( oComponentShipmentLine.getShipment_Line_Key( ), new Double( 0 ));
                        }
                        oComponentLineMap.put( oKitParentShipmentLine.getShipment_Line_Key(), oComponentQtyMap );
                    }

                    // Adds this receipt line's quantity to the component's running total.
                    dPrevQty += oReceiptLine.getQuantity();
                    oComponentQtyMap.put( oReceiptLine.getShipment_Line_Key(), new Double(dPrevQty) );
                }
                else {
                    // Plain lines accumulate in oLineMap, starting from zero the first time a key
                    // is seen.
                    if (oLineMap.containsKey( oReceiptLine.getShipment_Line_Key() ))
                        dPrevQty = (Double) oLineMap.get(oReceiptLine.getShipment_Line_Key());
                    else
                        dPrevQty = 0;
                    oLineMap.put( oReceiptLine.getShipment_Line_Key(),
                                  new Double(dPrevQty + oReceiptLine.getQuantity()) );
                }
            }
        }

        // For each of the kit parent shipment lines, determine the received quantity by calculating
        // the minimum component quantity received
        Iterator iter = oComponentLineMap.keySet().iterator();
        while( iter.hasNext() ) {
            String sKitParentShipmentLineKey = (String) iter.next();
            Map oComponentQtyMap = (Map) oComponentLineMap.get( sKitParentShipmentLineKey );
            // Starting at Double.MAX_VALUE lets the first component set the minimum. The component
            // map is never empty, because the current receipt line's key was put into it.
            double dMinParentQty = Double.MAX_VALUE;
            // loop through all of the components, find the parent quantity received for this component
            // if this is the lowest component quantity, save it and loop
            Iterator compIter = oComponentQtyMap.keySet().iterator();
            while( compIter.hasNext() ) {
                String sComponentShipmentLineKey = (String) compIter.next();
                double dCompQty = (Double) oComponentQtyMap.get( sComponentShipmentLineKey );
                double dParentQty = 0;
                // A component with zero quantity, or with a kit quantity that is not positive,
                // counts as zero kits. Example: component A with kit quantity 2 received 6, and B
                // with kit quantity 1 received 2, give min(3, 2) = 2 kits.
                if( dCompQty > 0 ) {
                    YFS_Shipment_Line oCompLine = oShipment.getShipmentLine( sComponentShipmentLineKey );
                    if( oCompLine.getKit_Qty() > 0 )
                        dParentQty = dCompQty / oCompLine.getKit_Qty();
                }
                if (dParentQty < dMinParentQty)
                    dMinParentQty = dParentQty;
            }

            // The kit count is added to any quantity already recorded directly on the parent line.
            if (oLineMap.containsKey( sKitParentShipmentLineKey ))
                dPrevQty = (Double) oLineMap.get(sKitParentShipmentLineKey);
            else
                dPrevQty = 0;
            oLineMap.put( sKitParentShipmentLineKey,
                          new Double(dPrevQty + dMinParentQty)  );
        }
        return oLineMap;
    }

    /**
     * Returns every ship node whose AGENT_CRITERIA_GROUP equals the given group, with no row
     * limit.
     */
    private List getNodeList(YFSContext oCtx, String sAgentCriteriaGroup) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteriaGroup);
        List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oCtx, qry, Integer.MAX_VALUE);
        return nodeList;
    }

    /**
     * Used when the shipment has no entered lines. The receipt is closable when no line reported
     * by YFSGetLinesToReceive has a positive quantity still available to receive, including when
     * that list is null or empty.
     */
    private boolean canOrderBasedReceiptBeClosed(YFSContext oCtx, YFS_Receipt_Header oReceipt)  {
        YFSGetLinesToReceive oLinesToReceive = new YFSGetLinesToReceive();
        YFSGetLinesToRecvStruct recvStruct = oLinesToReceive.getLinesToReceive(oCtx, oReceipt);
        List linesToRecv = recvStruct.linesToRecv;
        if (linesToRecv == null || linesToRecv.size() <= 0) return true;
        Iterator oIter = linesToRecv.iterator();
        while (oIter.hasNext()) {
            YFSLineToRecvStruct lineStruct = (YFSLineToRecvStruct)oIter.next();
            if (lineStruct.AvailableToReceiveQuantity > 0.0) return false;
        }
        return true;
    }
    
}
