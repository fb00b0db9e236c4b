/*
 * Monitors negotiations against status conditions, using two kinds of messages. When the criteria
 * have no Status, getJobsForEnterprise turns the enterprise's status conditions for a process type
 * into one message per status, carrying the smallest age among that status's conditions. When the
 * criteria do carry Status, it yields one message per negotiation in that status that is old
 * enough, read in pages ordered by key. executeJob takes one negotiation message, reloads the
 * header and the conditions for its current status, and hands the first condition that matches the
 * negotiation's data to YCPNegotiationMonitor. getLockParameters adds the status to the lock key.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.negotiation.server.YCPNegotiationMonitor;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_ConditionDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Status_Condition;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.common.YFSCondition;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YCPNegotiationMonitorAgent extends YCPAbstractEnterpriseAgent
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPNegotiationMonitorAgent.class.getName());
    /**
     * Runs the monitoring for the negotiation in the execution message,
     * using the first status condition that matches it.
     */
    public void executeJob(YFSEnvironment env, Document executionMessage)
    {
        try  {
            cat.beginTimer("executeJob:" + getApiName());
            YFCElement elemExecutionMessage;
            YFCDocument docExecutionMessage;
            YFSContext oEnv = (YFSContext) env;
            docExecutionMessage = YFCDocument.getDocumentFor(executionMessage);
            elemExecutionMessage = docExecutionMessage.getDocumentElement();
            YFS_Negotiation_HdrDBHome oNegHomeObj = YFS_Negotiation_HdrDBHome.getInstance();
            // A negotiation that no longer exists is skipped without error, and the statistic
            // below is not counted for it.
            YFS_Negotiation_Hdr oNegHdr = oNegHomeObj.selectWithPK(oEnv, elemExecutionMessage.getAttribute("NegotiationHeaderKey"));
            if(oNegHdr == null) {
                return;
            }
            
            // The negotiation's condition data is what each status condition is tested against in
            // checkMatch below.
            YFCDataBuf sConditionDataBuf = oNegHdr.getNegotiationConditionDataBuf(oEnv);

            YFS_EnterpriseDBHome oEntrHomeObj = YFS_EnterpriseDBHome.getInstance();
            YFS_Enterprise oEntr = oEntrHomeObj.selectWithPK(oEnv,oNegHdr.getEnterprise_Key());
            // Passing the negotiation's own status limits the list to conditions for that status,
            // and the list comes back sorted by priority, so the loop tries them in that order.
            List statusConditions = getStatusCondionRecords(oEnv, oEntr, elemExecutionMessage.getAttribute("ProcessType"), oNegHdr.getStatus());

            YCPNegotiationMonitor oNegMonitor = new YCPNegotiationMonitor();
            YFSCondition oCondition = new YFSCondition();
            Iterator iterator = statusConditions.iterator();
            while(iterator.hasNext())
            {
                YFS_Status_Condition oStatusCondition = (YFS_Status_Condition) iterator.next();
                // Only the first matching condition is acted on; if none matches, nothing is
                // monitored but the negotiation still counts as processed.
                if(oCondition.checkMatch(oEnv, sConditionDataBuf, 0, null, oStatusCondition.getCondition_Key())) {
                    oNegMonitor.doNegotiationMonitoring(oEnv, oNegHdr, oStatusCondition, oStatusCondition.getProcess_Type_Key());
                    break;
                }
            }

            // The count is skipped when no statistics context is present.
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
            if(oCtx != null)
                oCtx.addToStatistic("NumNegotiationsProcessed", 1.0D);
        }
        finally  {
            // Closing the timer in finally means early returns and exceptions still end it.
            cat.endTimer("executeJob:" + getApiName());
        }

    	return;
    }

    /** 
     * This creates the messages for each negotiation for which the agent should be invoked
     * 
     */
    public List getJobsForEnterprise(YFSEnvironment env, Document criteria, Document lastMessageCreated)
    {
        try  {
            cat.beginTimer("createMessages:" + getApiName());
            List messages = null;
            List items = null;
            YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
            YFCElement elemCriteria = docCriteria.getDocumentElement();
            YFSContext oEnv = (YFSContext) env;
            // Without Status the criteria ask for per-status messages, which are built only when
            // there is no last message; otherwise null is returned.
            if(!elemCriteria.hasAttribute("Status"))
            {
                if(lastMessageCreated != null) {
                    return messages;
                }
                // Each AgeKeeper among the map's values becomes one message.
                Map oStatusMap = getStatusForMonitoring(oEnv, elemCriteria);
                items = new ArrayList(oStatusMap.values());
            } else
            {
                YFCElement elemLastMessageCreated = null;
                if(lastMessageCreated != null) {
                    elemLastMessageCreated = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
                }
                // With Status, negotiations are fetched a page at a time, continuing after the key
                // held in the last message created.
                items = getNegotiationsToMonitor(oEnv, elemCriteria, elemLastMessageCreated);
            }
            // Both modes return null, not an empty list, when there is nothing to send.
            if(items == null || items.size() == 0) {
                return messages;
            }
            messages = new ArrayList(items.size());
            for(Iterator iterator = items.iterator(); iterator.hasNext();)
            {
                Object item = iterator.next();
                YFCDocument docOutMessage = YFCDocument.createDocument(getApiName());
                YFCElement elemOutMessage = docOutMessage.getDocumentElement();
                // The per-status message copies every criteria attribute and adds Status and Age,
                // the attributes the Status mode reads; for example, conditions for status X with
                // ages 4, 2 and 6 give Status X and Age 2.
                if(item instanceof AgeKeeper)
                {
                    AgeKeeper oAgeKeeper = (AgeKeeper)item;
                    elemOutMessage.setAttributes(elemCriteria.getAttributes());
                    elemOutMessage.setAttribute("Status", oAgeKeeper.getStatus());
                    elemOutMessage.setAttribute("Age", oAgeKeeper.getMinAge());
                } else
                if(item instanceof YFS_Negotiation_Hdr)
                {
                    YFS_Negotiation_Hdr oNegHdr = (YFS_Negotiation_Hdr)item;
                    elemOutMessage.setAttribute("NegotiationHeaderKey", oNegHdr.getNegotiation_Hdr_Key());
                    elemOutMessage.setAttribute("ProcessType", elemCriteria.getAttribute("ProcessType"));
                    elemOutMessage.setAttribute("TransactionId", elemCriteria.getAttribute("TransactionId"));
                }
                messages.add(docOutMessage.getDocument());
            }

            return messages;
        }
        finally  {
            cat.endTimer("createMessages:" + getApiName());
        }

    }
    
    /**
     * Appends the message's Status, or an empty string when it is absent, to the base lock
     * parameters, so messages for different statuses get different lock keys.
     */
    protected String getLockParameters(Document inMessage)
    {
        StringBuffer sLockParams = new StringBuffer();
        sLockParams.append(super.getLockParameters(inMessage));
        if(inMessage != null)
        {
            YFCElement elemInMessage = YFCDocument.getDocumentFor(inMessage).getDocumentElement();
            if(elemInMessage != null)
                sLockParams.append(elemInMessage.getAttribute("Status", ""));
        }
        return sLockParams.toString();
    }

    /**
     * Groups the enterprise's conditions for the process type by status. For each status it keeps
     * an AgeKeeper holding the smallest Age1, Age2 or Age3 value seen. The enterprise is read
     * using getEnterpriseCode as the primary key.
     */
    private Map getStatusForMonitoring(YFSContext oEnv, YFCElement elemCriteria)
    {
        YFS_EnterpriseDBHome oEntrHomeObj = YFS_EnterpriseDBHome.getInstance();
        YFS_Enterprise oEntr = oEntrHomeObj.selectWithPK(oEnv,getEnterpriseCode());

        // A null status leaves the status filter off, so conditions for all statuses are read.
        List statusConditions = getStatusCondionRecords(oEnv, oEntr, elemCriteria.getAttribute("ProcessType"), null);

        HashMap oStatusMap = new HashMap();

        YFS_Status_Condition oStatCond;
        for(Iterator iterator = statusConditions.iterator(); iterator.hasNext(); )
        {
            oStatCond = (YFS_Status_Condition)iterator.next();
            // The first condition of a status creates its AgeKeeper; later ones can only lower its
            // age.
            if(!oStatusMap.containsKey(oStatCond.getStatus()))
            {
                AgeKeeper oAgeKeeper = new AgeKeeper();
                oAgeKeeper.adjust(oStatCond);
                oStatusMap.put(oStatCond.getStatus(), oAgeKeeper);
            } else
            {

                ((AgeKeeper)oStatusMap.get(oStatCond.getStatus())).adjust(oStatCond);
            }
        }

        return oStatusMap;
    }


    /**
     * Lists the status conditions for an enterprise and process type that have at least one age
     * action, optionally for a single status, sorted by status and then priority.
     */
    private List getStatusCondionRecords(YFSContext oEnv, YFS_Enterprise oEntr, String sProcessType, String sStatus) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        // When the enterprise uses default status rules, conditions are read under the enterprise
        // key DEFAULT instead of its own key.
        if(YFCUtils.equals("Y", oEntr.getUse_Default_Order_Status_Rules()))
        {
            qry.appendString("ENTERPRISE_KEY", "=", "DEFAULT");
        } else
        {
            qry.appendString("ENTERPRISE_KEY", "=", oEntr.getEnterprise_Key());
        }
        qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessType);
        // A condition qualifies only if at least one of its three age action keys compares greater
        // than a single space.
        qry.appendAND().append("( AGE1_ACTION_KEY > ' ' OR AGE2_ACTION_KEY > ' ' OR AGE3_ACTION_KEY > ' ') ");
        if(sStatus != null)
            qry.appendAND().appendString("STATUS", "=", sStatus);
        qry.appendOrderBy("STATUS, PRIORITY");
        YFS_Status_ConditionDBHome oStatCondHomeObj = YFS_Status_ConditionDBHome.getInstance();
        // 2147483647 is Integer.MAX_VALUE, so the row count is effectively unlimited.
        return oStatCondHomeObj.listWithWhere(oEnv, qry, 2147483647);
    }

    /**
     * Finds up to NumRecordsToBuffer negotiations (default 5000) of the enterprise that have been
     * in the given status for at least Age hours, continuing after the last key sent.
     */
    private List getNegotiationsToMonitor(YFSContext oEnv, YFCElement elemCriteria, YFCElement elemLastMessageCreated)
    {
        String sStatus = elemCriteria.getAttribute("Status");
        double minAge = elemCriteria.getDoubleAttribute("Age");
        YFCDate tMinTime = oEnv.getDBDate();
        // Age is in hours: Age 1.5 subtracts 5400 seconds from the database time, and only records
        // dated at or before that cutoff qualify.
        YFCDateUtils.addSeconds(tMinTime, -(int)(minAge * 3600D));
        String sNegotiationHdrKey = null;
        int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer", 5000);
        // Without a previous message, a single space is used as the lower bound for the key.
        if(elemLastMessageCreated != null)
            sNegotiationHdrKey = elemLastMessageCreated.getAttribute("NegotiationHeaderKey");
        else
            sNegotiationHdrKey = " ";
        PLTQueryBuilder qry = new PLTQueryBuilder();
        // The status 2000 is handled on its own: it selects negotiations whose STATUS is below
        // 1200 and whose expiration date, rather than status date, is at or before the cutoff.
        if(sStatus.equals("2000"))
        {
            qry.appendString("ENTERPRISE_KEY", "=", getEnterpriseCode());
            qry.appendAND().appendString("STATUS", "<", "1200");
            qry.appendAND().appendYDate("NEGOTIATION_EXPIRATION_DATE", "<=", tMinTime);
        } else
        {
            qry.appendString("ENTERPRISE_KEY", "=", getEnterpriseCode());
            qry.appendAND().appendString("STATUS", "=", sStatus);
            qry.appendAND().appendYDate("STATUS_DATE", "<=", tMinTime);
        }
        // Ordering by key and starting after the last key sent lets each call pick up where the
        // previous page stopped, without repeating rows.
        qry.appendAND().appendString("NEGOTIATION_HDR_KEY", ">", sNegotiationHdrKey);
        qry.appendOrderBy("NEGOTIATION_HDR_KEY");
        YFS_Negotiation_HdrDBHome oNegHdrHomeObj = YFS_Negotiation_HdrDBHome.getInstance();
        List list = oNegHdrHomeObj.listWithWhere(oEnv, qry, iNumTasksToBuffer);
        return list;
    }

    /**
     * Collects, for one status, the status code and the smallest age among its conditions.
     */
    private class AgeKeeper
    {
        private double minAge;
        private String sStatus;

        public void adjust(YFS_Status_Condition oStatusCondition)
        {
            // The status is taken from the first condition only, which holds because
            // getStatusForMonitoring gives each keeper conditions of a single status.
            if(sStatus == null) {
                sStatus = oStatusCondition.getStatus();
            }
            // minAge starts above any real age and only ever goes down through Math.min, so it
            // ends at the smallest age seen.
            minAge = Math.min(minAge, oStatusCondition.getAge1());
            minAge = Math.min(minAge, oStatusCondition.getAge2());
            minAge = Math.min(minAge, oStatusCondition.getAge3());
        }

        public String getStatus()
        {
            return sStatus;
        }

        public double getMinAge()
        {
            return minAge;
        }

        public AgeKeeper()
        {
            minAge = Double.MAX_VALUE;
            sStatus = null;
        }
    }
}
