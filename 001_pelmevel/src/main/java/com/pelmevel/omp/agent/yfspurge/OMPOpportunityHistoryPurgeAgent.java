/*
 * Finds opportunity history rows that can be purged and deletes them one at a time. getPurgeJobs
 * runs a paged query and turns each matching key into its own Opportunity message. Each of those
 * messages later reaches purge, which reloads the history row by key and hands it to the inherited
 * purge(ctx, record). The LastOpportunityKey attribute is the only state passed between batches:
 * it is written onto the final message of one batch and read back from lastMessageCreated for the
 * next.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Opportunity_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Purges opportunity history records modified before the purge date that no
 * order history refers to. Records are read NumRecordsToBuffer at a time
 * (default 5000); the last message of a batch carries LastOpportunityKey so
 * that the next batch continues after that key.
 */
public class OMPOpportunityHistoryPurgeAgent extends YCPAbstractPurgeAgent
{

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPOpportunityHistoryPurgeAgent.class);

    /**
     * The same attribute name is written in prepareMessageForOppHPurge and read in getPurgeJobs,
     * so the two uses must keep matching.
     */
    private static final String _LAST_OPP_KEY = "LastOpportunityKey";
    
    public List getPurgeJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated)
    {
        cat.beginTimer("getPurgeJobs");
        List<Document> lstMsg = new ArrayList<Document>();
        YFSContext oCtx = (YFSContext) oEnv;
        // pick records whose modifyts < purge date
        try
        {
            YFCDocument docIn = YFCDocument.getDocumentFor(criteria);
            YFCElement elmIn = docIn.getDocumentElement();
            // If the criteria document has no NumRecordsToBuffer attribute, at most 5000 rows are
            // read per batch.
            int numOfRecdToBuffer = elmIn.getIntAttribute("NumRecordsToBuffer",5000);
            String slastOppKey = null;
            // On the first batch there is no previous message, so slastOppKey stays null and the
            // query has no lower bound on the key.
            if (!YFCCommon.isVoid(lastMessageCreated))
            {
                YFCDocument lastDoc = YFCDocument.getDocumentFor(lastMessageCreated);
                if (!YFCCommon.isVoid(lastDoc.getDocumentElement()))
                {
                    YFCElement elm = lastDoc.getDocumentElement();
                    slastOppKey = elm.getAttribute(_LAST_OPP_KEY);
                }
            }
            // Only the OpportunityKey column is fetched, so the listed objects carry just their
            // key; purge reloads the full row later.
            Set<String> lstColumn = new HashSet<String>();
            lstColumn.add("OpportunityKey");
            List<YFS_Opportunity> lstOppH = YFS_Opportunity_HDBHome.getInstance().listWithWhere(oCtx, getQryForOppHistoryPurge(oCtx, slastOppKey), numOfRecdToBuffer,
                    lstColumn);
            prepareMessageForOppHPurge(lstOppH,lstMsg);
        }
        finally
        {
            cat.endTimer("getPurgeJobs");
        }
        return lstMsg;
    } 

    /**
     * Builds the condition [OpportunityKey > lastKey AND] Modifyts < purge date AND NOT EXISTS (an
     * order history row with the same OPPORTUNITY_KEY), ordered by key. For example, if the last
     * batch ended at "K500", the next batch starts with keys after "K500".
     */
    private PLTQueryBuilder getQryForOppHistoryPurge(YFSContext oCtx, String sLastKey)
    {
        YFS_OpportunityDBHome dbOpp = YFS_OpportunityDBHome.getInstance();
        String ColName_OppKey= dbOpp.getColumnName("OpportunityKey");
        dbOpp.getColumnName("Modifyts");       
        // The cutoff comes from the inherited getPurgeUntilDate.
        YFCDate oDateToPurge = getPurgeUntilDate(oCtx);
        PLTQueryBuilder qry = new PLTQueryBuilder(YFS_OpportunityDBHome.getInstance());
        // The key bound and its trailing AND are added only when resuming, so the date condition
        // is always the next term in the query.
        if (!YFCCommon.isVoid(sLastKey))
        {
          qry.appendString(ColName_OppKey, ">", sLastKey);
          qry.appendAND();
        }
        qry.appendYDate(dbOpp.getColumnName("Modifyts"), "<", oDateToPurge);
        // The parenthesis opened here is closed at the end of qryHeader, which adds the link
        // between the two tables before it is appended.
        qry.appendAND().append("NOT EXISTS ").appendOpenParenthesis().append("SELECT ORDER_HEADER_KEY FROM YFS_ORDER_HEADER_H ");
        PLTQueryBuilder qryHeader = new PLTQueryBuilder(YFS_Order_Header_HDBHome.getInstance());
        qryHeader.append("YFS_Order_Header_H.OPPORTUNITY_KEY");
        qryHeader.append("=").append("YFS_OPPORTUNITY_H.OPPORTUNITY_KEY").appendCloseParenthesis();
        qry.appendQueryBuilder(qryHeader);  

        // Paging depends on this ordering: the key on the last row must be the highest in the
        // batch, or the next "key > last" query could skip rows.
        qry.appendOrderBy(YFS_Opportunity_HDBHome.getInstance().getColumnName("OpportunityKey"));
        return qry;

    }

    /**
     * Each record becomes one message, and only the last one also carries LastOpportunityKey. For
     * example, keys A, B, C give three messages, and only C's has LastOpportunityKey="C". An empty
     * list adds no messages.
     */
    private void prepareMessageForOppHPurge(List<YFS_Opportunity> lstOppH,List<Document> listOut)
    {
        cat.beginTimer("prepareMessageForOppHPurge");
        cat.debug("Number of Opporunity history found: " + lstOppH.size());
        String sLastKey = null;
        if (!lstOppH.isEmpty())
        {
            Iterator<YFS_Opportunity> i = lstOppH.iterator();
            while(i.hasNext()) 
            {
                YFS_Opportunity oOpp = i.next();
                sLastKey = oOpp.getOpportunity_Key();
                YFCDocument tempDoc = YFCDocument.createDocument("Opportunity");
                YFCElement tempElm = tempDoc.getDocumentElement();
                tempElm.setAttribute("OpportunityKey", sLastKey);
                if(!i.hasNext())
                    tempElm.setAttribute(_LAST_OPP_KEY, sLastKey);
                listOut.add(tempDoc.getDocument());
            }
        }
        cat.endTimer("prepareMessageForOppHPurge");

    }

    /**
     * A message with no key, or a key whose history row no longer exists, returns without purging
     * or counting anything.
     */
    public void purge(YFSEnvironment oEnv, Document executionMessage)
    {
        YFSContext oCtx = (YFSContext) oEnv;

        YFCDocument msgDoc = YFCDocument.getDocumentFor(executionMessage);
        YFCElement msgElm = msgDoc.getDocumentElement();

        String sOppHKey = msgElm.getAttribute("OpportunityKey");

        if (YFCCommon.isVoid(sOppHKey))
        {
            cat.debug("Message is void, no opportunity record found.");
            return;
        }
        // The row is reloaded by primary key because the batch query fetched only the key column.
        YFS_Opportunity oOppH = YFS_Opportunity_HDBHome.getInstance().selectWithPK(oCtx, sOppHKey);
        if (YFCCommon.isVoid(oOppH))// Check for NULL Pointer
        {
            cat.debug("Record not found for Opportunity : " + sOppHKey);
            return;
        }

        purge(oCtx, oOppH);

        // The statistic grows by one for each history record passed to the inherited purge.
        YFCStatisticsContextFactory.getContext().addToStatistic("NumOpportunityHistoryPurged", 1.0);

    }

}
