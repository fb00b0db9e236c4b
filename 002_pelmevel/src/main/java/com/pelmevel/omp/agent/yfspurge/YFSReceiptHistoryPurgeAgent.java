/*
 * Purges receipt history rows in two phases. getPurgeJobs pages, in RECEIPT_HEADER_KEY order,
 * through receipt headers in YFS_RECEIPT_HEADER_H that are closed, were last modified before the
 * purge-until date and match the agent's document type and, when set, its enterprise, and whose
 * shipment has no row in YFS_SHIPMENT_H. Each header becomes a Receipt message that carries its
 * key. purge takes one message and deletes the receipt's lines, status audits and instruction
 * details, then the header, then clears the receipt key on serial numbers that still point to it.
 * getPendingJobCount counts with the same where clause and no key bound, and main runs purge once
 * for a fixed key and commits.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Status_Audit_HDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YFSReceiptHistoryPurgeAgent extends YCPAbstractPurgeAgent
{

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSReceiptHistoryPurgeAgent.class.getName());

    public static void main(String[] args) throws Exception
    {

        cat.verbose("IN main");

        // Standalone run with its own context; purge does not commit, so main commits after it
        // returns, and a thrown exception skips the commit.
        YFSContext oCtx = new YCPContext("purgeuser", "purgeuser");

        YFSReceiptHistoryPurgeAgent oPrgRcpt = new YFSReceiptHistoryPurgeAgent();

        YFCDocument inDoc = YFCDocument.createDocument("Receipt");

        YFCElement inDocElem = inDoc.getDocumentElement();

        inDocElem.setAttribute("ReceiptHeaderKey", "200307111052054809");

        if (cat.isDebugEnabled())
            cat.debug("input : " + inDocElem);
        try
        {

            oPrgRcpt.purge(oCtx, inDoc.getDocument());

        } catch (Exception e)
        {
            // The exception is rethrown unchanged, so the commit below runs only when purge
            // succeeds.
            throw e;
        }

        oCtx.commit();
    }

    public void purge(YFSEnvironment oEnv, Document executionMessage)
    {
        cat.beginTimer("purge");

        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(executionMessage));

        try
        {

            YFSContext oCtx = (YFSContext) oEnv;
            YFCDocument oExecMessage = YFCDocument.getDocumentFor(executionMessage);
            YFCElement oExecMessageElem = oExecMessage.getDocumentElement();
            String sReceiptHeaderKey = oExecMessageElem.getAttribute("ReceiptHeaderKey");

            YFS_Receipt_Header oReceiptH = null;
            // A void key skips the lookup and leaves the header null, so the next check ends the
            // call.
            if (!YFCObject.isVoid(sReceiptHeaderKey))
            {
                oReceiptH = YFS_Receipt_Header_HDBHome.getInstance().selectWithPK(oCtx, sReceiptHeaderKey);
            }

            if (YFCObject.isVoid(oReceiptH))
            {
                if (cat.isDebugEnabled())
                    cat.debug("Receipt is void: " + oReceiptH);
                return;
            }

            // The user exit runs before any row is removed.
            PrgCallUE(oCtx, YFS_Receipt_Header.getTableCode(), sReceiptHeaderKey);
            // Dependents are found by column: lines and status audits by Receipt_Header_Key,
            // instruction details by Reference_key, all with the same receipt key.
            purgeReceiptLinesHistory(oCtx, "Receipt_Header_Key", sReceiptHeaderKey);

            purgeReceiptStatusAuditsHistory(oCtx, "Receipt_Header_Key", sReceiptHeaderKey);
            purgeInstructionDetailsHistory(oCtx, "Reference_key", sReceiptHeaderKey);
            // The header is deleted only after its lines, audits and instruction details.
            purge(oCtx, (YFCEntity) oReceiptH);
            // Serial records are kept and only detached from the receipt, after the header is
            // gone.
            updateSerialsForReceipt(oCtx, sReceiptHeaderKey);
            // Raised by one for each receipt whose header was found.
            YFCStatisticsContextFactory.getContext().addToStatistic("NumReceiptHistoriesPurged", 1);
        } finally
        {
            cat.endTimer("purge");
        }
    }

    /**
     * Clears the receipt reference on all serials that point to the purged receipt.
     */
    private void updateSerialsForReceipt(YFSContext oCtx, String sReceiptHeaderKey)
    {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        // Exact match on the receipt key, so only serials for this receipt are read.
        qry.appendString("RECEIPT_HEADER_KEY", "=", sReceiptHeaderKey);

        // Integer.MAX_VALUE reads every matching serial with no page cap.
        List serialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(oCtx, qry, Integer.MAX_VALUE);

        YFS_Global_Serial_Num serial;

        Iterator iter = serialList.iterator();
        while (iter.hasNext())
        {
            serial = (YFS_Global_Serial_Num) iter.next();
            // Both the key column and the related header object are cleared before each serial is
            // updated on its own.
            serial.setReceipt_Header_Key("");
            serial.setReceipt_Header(null);
            serial.update();
        }

    }

    public List getPurgeJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated)
    {
        cat.beginTimer("getPurgeJobs");

        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(criteria) + ":"
                    + YFCLogUtil.toString(lastMessageCreated));

        YFSContext oCtx = (YFSContext) oEnv;
        PLTQueryBuilder qry = new PLTQueryBuilder();
        List oPurgeList = new ArrayList();
        List oDocList = null;
        YFCDocument oCrit = YFCDocument.getDocumentFor(criteria);
        YFCElement oCritElem = oCrit.getDocumentElement();
        int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

        YFCElement oLastMessageElem = null;
        // An empty key makes getSpecificSQL omit the lower key bound, so the first page starts
        // from the lowest key.
        String sLastTableKey = "";
        if (lastMessageCreated != null)
        {
            YFCDocument oLastMessage = YFCDocument.getDocumentFor(lastMessageCreated);
            oLastMessageElem = oLastMessage.getDocumentElement();
            sLastTableKey = oLastMessageElem.getAttribute("ReceiptHeaderKey");
        }

        qry.appendQueryBuilder(getSpecificSQL(oCtx, sLastTableKey));
        if (cat.isDebugEnabled())
            cat.debug("Where:" + qry.getReadableWhereClause());

        // The list is filled in place and sorted by key, so the last message's key is the highest
        // in the page; for a page ending at key K the next call adds ReceiptHeaderKey > K and
        // starts just after it.
        YFS_Receipt_Header_HDBHome.getInstance().listWithWhere(oCtx, qry, " ORDER BY RECEIPT_HEADER_KEY ", oPurgeList,
                iNumTasksToBuffer);

        // With no rows found oDocList stays null, and null is returned.
        if (oPurgeList.size() > 0)
        {
            if (cat.isDebugEnabled())
                cat.debug("Receipts found: " + oPurgeList.size());

            oDocList = new ArrayList(oPurgeList.size());
            int iIndex = 0;
            for (Iterator i = oPurgeList.iterator(); i.hasNext();)
            {
                YFS_Receipt_Header oReceiptH = (YFS_Receipt_Header) i.next();
                YFCDocument oDoc = YFCDocument.createDocument("Receipt");
                YFCElement oDocElem = oDoc.getDocumentElement();
                oDocElem.setAttribute("ReceiptHeaderKey", oReceiptH.getReceipt_Header_Key());
                oDocList.add(oDoc.getDocument());
            }
        }

        cat.endTimer("getPurgeJobs");

        return oDocList;
    }

    private PLTQueryBuilder getSpecificSQL(YFSContext oCtx, String sTableKey)
    {

        cat.beginTimer("getSpecificSQL");

        PLTQueryBuilder qry = new PLTQueryBuilder();

        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx) + ":" + qry.getReadableWhereClause() + ":" + sTableKey);

        // Headers count as old enough only when Modifyts is strictly before this date.
        YFCDate Tempdate = getPurgeUntilDate(oCtx);

        YFCDocument receiptDoc = YFCDocument.createDocument("Receipt");

        receiptDoc.getDocumentElement().setAttribute("ModifytsQryType", "LT");

        receiptDoc.getDocumentElement().setAttribute("Modifyts", Tempdate);

        // Only receipts with OpenReceiptFlag N are selected.
        receiptDoc.getDocumentElement().setAttribute("OpenReceiptFlag", "N");

        // The enterprise filter is added only when the agent has a non-void enterprise code; the
        // document type is always added.
        if (!YFCCommon.isVoid(getEnterpriseCode()))
            receiptDoc.getDocumentElement().setAttribute("EnterpriseCode", getEnterpriseCode());

        receiptDoc.getDocumentElement().setAttribute("DocumentType", getDocumentType());
        // A null or void key, as passed by getPendingJobCount, leaves the query without a key
        // bound.
        if (!YFCObject.isVoid(sTableKey))
        {
            receiptDoc.getDocumentElement().setAttribute("ReceiptHeaderKeyQryType", "GT");
            receiptDoc.getDocumentElement().setAttribute("ReceiptHeaderKey", sTableKey);
        }

        // skip receipts whose shipment still has a history record
        qry.appendQueryBuilder(YFS_Receipt_Header_HDBHome.getInstance().getWhereClausePS(receiptDoc.getDocumentElement()));
        // The subquery refers to YFS_RECEIPT_HEADER_H by name, so this clause only works in a
        // query on that table.
        qry.appendAND()
                .append(
                        "NOT EXISTS ( SELECT YFS_SHIPMENT_H.SHIPMENT_KEY FROM YFS_SHIPMENT_H WHERE YFS_SHIPMENT_H.SHIPMENT_KEY = YFS_RECEIPT_HEADER_H.SHIPMENT_KEY )");

        if (cat.isDebugEnabled())
            cat.debug(" Receipt Header purge where clause is: " + qry.getReadableWhereClause());

        cat.endTimer("getSpecificSQL");
        return qry;
    }

    /**
     * Purges every history line for the receipt and adds their count, which may be zero, to the
     * line statistic.
     */
    private void purgeReceiptLinesHistory(YFSContext oCtx, String sColumnName, String sValue)
    {

        // No page cap: all lines whose column equals the value are loaded in one list.
        List oReceiptLineList = YFS_Receipt_Line_HDBHome.getInstance().listWithWhere(oCtx,
                getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

        // Logs the readable form of the clause; the query itself uses the prepared-statement form.
        if (cat.isDebugEnabled())
            cat.debug("Where:" + getMasterClause(sColumnName, sValue));

        purge(oCtx, oReceiptLineList);
        YFCStatisticsContextFactory.getContext().addToStatistic("NumReceiptLineHistoriesPurged",
                oReceiptLineList.size());
    }

    /**
     * Deletes every status audit history row whose given column equals the value, with no
     * statistic.
     */
    private void purgeReceiptStatusAuditsHistory(YFSContext oCtx, String sColumnName, String sValue)
    {

        List oReceiptStatusAuditList = YFS_Receipt_Status_Audit_HDBHome.getInstance().listWithWhere(oCtx,
                getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

        if (cat.isDebugEnabled())
            cat.debug("Where:" + getMasterClause(sColumnName, sValue));

        purge(oCtx, oReceiptStatusAuditList);
    }

    /**
     * Deletes every instruction detail history row whose given column equals the value; purge
     * passes Reference_key.
     */
    private void purgeInstructionDetailsHistory(YFSContext oCtx, String sColumnName, String sValue)
    {

        List oInstructionDetailList = YFS_Instruction_Detail_HDBHome.getInstance().listWithWhere(oCtx,
                getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

        if (cat.isDebugEnabled())
            cat.debug("Where:" + getMasterClause(sColumnName, sValue));

        purge(oCtx, oInstructionDetailList);
    }

    public boolean isPurgeForDocumentType()
    {
        return true;
    }

    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria)
    {

        cat.beginTimer("getPendingJobCount");

        long lRetVal = 0;

        // A null key gives the full where clause with no lower bound, so every eligible receipt is
        // counted.
        PLTQueryBuilder sWhereClause = getSpecificSQL(ctx, null);

        lRetVal = YFS_Receipt_Header_HDBHome.getInstance().countWithWhere(ctx, sWhereClause);

        cat.endTimer("getPendingJobCount");

        return lRetVal;
    }

}
