/*
 * Runs queued asynchronous request rows as agent jobs. getJobs lists runnable row keys under
 * uncommitted isolation, deletes rows that have failed too often and are old, and returns one
 * small document per key. executeJob locks the row named in a job, calls its stored service or
 * flow as the user who created it, and deletes the row on success. On failure it attaches the
 * error to the execution message and rethrows. handlePostRollback raises the row's error count,
 * stores the error text and may raise a HAS_EXCEPTIONS event, and the row's error count and modify
 * timestamp decide when getJobs lists it again.
 */
package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Asyncronous_RequestDBHome;
import com.pelmevel.shared.dbi.YFS_Async_Request_Error;
import com.pelmevel.shared.dbi.YFS_Asyncronous_Request;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class YSCAsyncRequestProcessor extends YCPAbstractAgent {

    /**
     * Shared logger, also used to time the job, listing and purge phases.
     */
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YSCAsyncRequestProcessor.class);

    /**
     * env must be a YFSContext, since the cast fails otherwise; the timer is ended in finally so
     * it closes even when the request throws.
     */
    public void executeJob(YFSEnvironment env, Document executionMessage)
            throws Exception {

        cat.beginTimer("executingAsynchronousRequestJob");
        try {
            YFSContext oEnv = (YFSContext) env;
            YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);
            executeAsynchronousRequestJob(oEnv, inDoc);
        } finally {
            cat.endTimer("executingAsynchronousRequestJob");
        }
    }

    /**
     * The input's root must carry AsyncronousRequestKey. A database error on the lookup, or a key
     * with no row, ends the job quietly and leaves any row for a later run.
     */
    private void executeAsynchronousRequestJob(YFSContext oEnv,
            YFCDocument inDoc) {

        YFCElement inElement = inDoc.getDocumentElement();
        YFS_Asyncronous_Request request = null;
        try {
            request = YFS_Asyncronous_RequestDBHome.getInstance()
                    .selectWithPKForUpd(oEnv,
                            inElement.getAttribute("AsyncronousRequestKey"));
        } catch (YFCDBException ex) {
            return;
        }
        if (YFCObject.isVoid(request)) {
            return;
        }
        // run the service as the user who created the request
        String agentEnvUserId = oEnv.getUserID();
        // The agent's own user is saved first so the finally block can put it back.
        oEnv.setUserID(request.getCreateuserid());
        try {
            YFCDocument inpDoc = YFCDocument.getDocumentFor(request
                    .getMessage());
            YSCServiceCaller oServiceCaller = YSCServiceCaller
                    .getInstance(oEnv);
            // Only an Is_Flow value of exactly "Y" makes the call a flow call; any other value,
            // null included, passes false.
            oServiceCaller.callService(oEnv, request.getService_Name(),
                    YFCObject.equals(request.getIs_Flow(), "Y"), inpDoc);
            // Deleting the row with its dependents on success keeps it out of every later getJobs
            // list; on failure the row stays for retry.
            request.deleteRecursive();
        } catch (Exception e) {
            cat.error(e);
            // YFCException must be unchecked, because this method declares no throws; its XML is
            // imported and appended under the incoming message's root so the error detail travels
            // with the execution message.
            YFCException ex = new YFCException(e);
            YFCNode aNode = inElement
                    .importNode(ex.getXML().getDocumentElement());
            inElement.appendChild(aNode);
            throw ex;
        } finally {
            // Restored even on failure, so later work in this environment does not keep running as
            // the request's creator.
            oEnv.setUserID(agentEnvUserId);
        }
    }

    /**
     * Reads the same key as executeJob and locks the row again; a missing row or a database error
     * leaves everything unchanged.
     */
    public void handlePostRollback(YFSEnvironment env, Document executionMessage) {

        YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);
        YFCElement inElement = inDoc.getDocumentElement();
        cat.debug("inside handlePostRollback inElement: " + inElement);
        YFSContext oEnv = (YFSContext) env;
        YFS_Asyncronous_Request request = null;

        try {
            request = YFS_Asyncronous_RequestDBHome
                    .getInstance()
                    .selectWithPKForUpd(
                            oEnv,
                            inDoc.getDocumentElement().getAttribute(
                                    "AsyncronousRequestKey"));
            if (YFCObject.isVoid(request)) {
                return;
            }
            // The count is raised before the error row is written, so a row failing for the third
            // time goes from 2 to 3 and its error record carries 3.
            request.setError_Count(request.getError_Count() + 1);
            // Without an Errors child no error row is written, but the count is still saved and
            // the event is still checked, with a null error element.
            YFCElement errorElement = inElement.getChildElement("Errors");
            if (!YFCObject.isVoid(errorElement)) {
                insertAsyncRequestError((YFSContext) env, request, errorElement);
            }

            request.update();
            // Event for the ASYNC_REQ_PROCESSOR transaction; handleRaiseEvent decides whether it
            // is actually raised.
            handleRaiseEvent((YFSContext) env, request, "ASYNC_REQ_PROCESSOR",
                    "HAS_EXCEPTIONS", errorElement);
        } catch (YFCDBException ex) {
            // Unable to update the Async Request
            return;
        }
    }

    /**
     * Links one error record to the request by key and numbers it with the request's current error
     * count.
     */
    private void insertAsyncRequestError(YFSContext env,
            YFS_Asyncronous_Request request, YFCElement errorElement) {
        YFS_Async_Request_Error asyncError = YFS_Async_Request_Error
                .newInstance(env);
        asyncError.setAsyncronous_Request_Key(request
                .getAsyncronous_Request_Key());
        asyncError.setError_Count(request.getError_Count());
        // Stores the whole Errors element as its string form.
        asyncError.setError_Message(errorElement.toString());
        asyncError.insert();
    }

    /**
     * Criteria defaults: 5000 jobs buffered, 20 errors before a row stops being retried, 30 lead
     * days for purging and 30 minutes between retries.
     */
    public List getJobs(YFSEnvironment env, Document criteria,
            Document lastMessageCreated) throws Exception {

        cat.beginTimer("getttingAsyncronousRequestRecords");

        try {
            YFSContext oEnv = (YFSContext) env;
            YFCElement elemCriteria = YFCDocument.getDocumentFor(criteria)
                    .getDocumentElement();
            int iNumRecords = elemCriteria.getIntAttribute(
                    "NumRecordsToBuffer", 5000);
            int iMaxErrorCount = elemCriteria.getIntAttribute("MaxErrorCount",
                    20);
            int iLeadDays = elemCriteria.getIntAttribute("LeadDays", 30);
            int iReprocessInvInMin = elemCriteria.getIntAttribute(
                    "ReprocessIntervalInMinutes", 30);

            // Cut-off time is the database time minus the retry interval; at 10:45 with 30 minutes
            // it becomes 10:15, and only failed rows last modified before that are retried.
            YTimestamp cutOffTime = YTimestamp.newMutableTimestamp();
            cutOffTime.setDate(oEnv.getDBDate());
            int iMins = cutOffTime.getMinutes();
            iMins = iMins - iReprocessInvInMin;
            cutOffTime.setMinutes(iMins);
            cat.debug("currDate:[" + cutOffTime + "]");
            cat.debug("Reprocess interval in Agent Criteria in Min:["
                    + iReprocessInvInMin + "]");
            PLTQueryBuilder oPLTWhereToListExucteJobs = getWhereClauseForJobsToExecute(
                    iMaxErrorCount, cutOffTime);
            PLTQueryBuilder oPLTWhereToListPurgeJobs = getWhereClauseForPurge(
                    oEnv, iMaxErrorCount, iLeadDays);
            List requests = new ArrayList();
            List listToPurge = new ArrayList();
            // -1 marks that the current level was never read, so it is reset only when it was
            // read.
            int level = -1;
            try {
                level = YFCEntityDBHome.getTransactionIsolationLevel(oEnv);
                // Dirty reads mean a listed row may be changing in another transaction, which is
                // why purge and executeJob each select the row again by key and lock it before
                // acting.
                YFCEntityDBHome.setIsolationLevelUncommited(oEnv);
                // Only the key column is fetched, three times the job limit (15000 for 5000),
                // leaving room for rows that createDocumentObjects skips.
                Set colSet = new HashSet();
                colSet.add("AsyncronousRequestKey");
                requests = YFS_Asyncronous_RequestDBHome.getInstance()
                        .listWithWhere(oEnv, oPLTWhereToListExucteJobs,
                                iNumRecords * 3, colSet);
                listToPurge = YFS_Asyncronous_RequestDBHome.getInstance()
                        .listWithWhere(oEnv, oPLTWhereToListPurgeJobs,
                                iNumRecords);
            } finally {
                if (level != -1)
                    YFCEntityDBHome.resetIsolationLevel(oEnv, level);
            }
            // Purging runs after the isolation level is restored and before the job list is built.
            purge(oEnv, listToPurge);
            return createDocumentObjects(oEnv, requests, iNumRecords);
        } finally {
            cat.endTimer("getttingAsyncronousRequestRecords");
        }
    }

    /**
     * Each listed row is selected again by key for update, and a row that is already gone is
     * skipped rather than treated as an error.
     */
    private void purge(YFSContext oEnv, List listToPurge) {
        cat.beginTimer("purgingAsyncronousRequestRecords");
        try {
            Iterator i = listToPurge.iterator();
            while (i.hasNext()) {
                YFS_Asyncronous_Request request = (YFS_Asyncronous_Request) i
                        .next();
                request = YFS_Asyncronous_RequestDBHome.getInstance()
                        .selectWithPKForUpd(oEnv,
                                request.getAsyncronous_Request_Key());
                if (!YFCObject.isVoid(request)) {
                    request.deleteRecursive();
                }
            }
        } finally {
            cat.endTimer("purgingAsyncronousRequestRecords");
        }
    }

    /**
     * Builds a parenthesised condition from two attribute filters on the request element:
     * ErrorCount at least the maximum, and Modifyts before the purge date.
     */
    private PLTQueryBuilder getWhereClauseForPurge(YFSContext oEnv,
            int iMaxErrorCount, int iLeadDays) {
        YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oEnv, iLeadDays);
        YFCDocument purgeDoc = YFCDocument
                .createDocument(YFS_Asyncronous_RequestDBHome.getInstance()
                        .getXMLName());
        YFCElement purgeElem = purgeDoc.getDocumentElement();
        purgeElem.setAttribute("ErrorCountQryType", "GE");
        purgeElem.setAttribute("ErrorCount", iMaxErrorCount);
        purgeElem.setAttribute("ModifytsQryType", "LT");
        purgeElem.setAttribute("Modifyts", purgeRecordsPriorToDate);
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendOpenParenthesis()
                .appendQueryBuilder(
                        YFS_Asyncronous_RequestDBHome.getInstance()
                                .getWhereClausePS(purgeElem))
                .appendCloseParenthesis();
        return oPLT;
    }

    /**
     * Runnable rows are those never failed, or failed fewer than the maximum times and untouched
     * since the cut-off. With a maximum of 20, a row with 3 errors modified ten minutes ago under
     * a 30-minute interval waits. Results come by priority, then transaction request number, then
     * key, so a transaction's services are seen in a stable order.
     */
    private PLTQueryBuilder getWhereClauseForJobsToExecute(int iMaxErrorCount,
            YTimestamp cutOffTime) {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE();
        oPLT.append("(");
        oPLT.append(YFS_Asyncronous_Request.getTableCode()).append(".");
        oPLT.append(YFS_Asyncronous_RequestDBHome.getInstance().getColumnName(
                "ErrorCount"));
        oPLT.append(" = 0)");
        oPLT.append(" OR (");
        oPLT.appendInteger(
                YFS_Asyncronous_Request.getTableCode()
                        + "."
                        + YFS_Asyncronous_RequestDBHome.getInstance()
                                .getColumnName("ErrorCount"), "<",
                iMaxErrorCount);
        oPLT.appendAND().appendYTimestamp(
                YFS_Asyncronous_RequestDBHome.getInstance().getColumnName(
                        "Modifyts"), "<", cutOffTime);
        oPLT.append(")");
        oPLT.appendOrderBy(" ORDER BY "
                + YFS_Asyncronous_RequestDBHome.getInstance().getColumnName(
                        "Priority")
                + ", "
                + YFS_Asyncronous_RequestDBHome.getInstance().getColumnName(
                        "TransactionRequestNo")
                + ", "
                + YFS_Asyncronous_RequestDBHome.getInstance().getColumnName(
                        "AsyncronousRequestKey"));
        return oPLT;
    }

    /**
     * Walks the ordered rows and keeps up to iMaxRecords of them, recording each kept row as
     * "transaction number|service name".
     */
    private List createDocumentObjects(YFSContext oEnv, List requests,
            int iMaxRecords) {
        List jobs = new ArrayList();
        Set processedJobSet = new HashSet();
        int iJobCount = 0;
        Iterator i = requests.iterator();
        while (i.hasNext() && (iJobCount < iMaxRecords)) {
            YFS_Asyncronous_Request req = (YFS_Asyncronous_Request) i.next();
            // skip requests whose predecessor service is already queued in this batch
            if (!YFCObject.isVoid(req.getPredessor_Service_Name())) {
                if (processedJobSet.contains(req.getTransaction_Request_No()
                        + "|" + req.getPredessor_Service_Name())) {
                    cat
                            .debug("Cannot be added to the list "
                                    + req.getAsyncronous_Request_Key() + "|"
                                    + req.getService_Name());
                    continue;
                }
            }
            processedJobSet.add(req.getTransaction_Request_No() + "|"
                    + req.getService_Name());
            cat.debug("Error Count on Request:[" + req.getError_Count() + "]");
            // Each job is just the request key; executeJob loads the rest from the database.
            YFCDocument oDoc = YFCDocument
                    .createDocument("AsyncronousRequest");
            oDoc.getDocumentElement().setAttribute("AsyncronousRequestKey",
                    req.getAsyncronous_Request_Key());
            jobs.add(oDoc.getDocument());

            iJobCount++;
        }
        return jobs;
    }

    /**
     * Lead days become a negative day offset; for 30 days, getOffsetDate turns -30 into -29,
     * giving the start of the day 29 days back. Zero lead days yields +1, the start of tomorrow.
     */
    private YFCDate getPurgeUntilDate(YFSContext ctx, int iLeadDays) {
        YFCDate today = ctx.getDBDate();
        int offset = -1 * iLeadDays;
        if (offset == 0)
            offset++;
        return getOffsetDate(offset, today);
    }

    /**
     * Return the Date which is iNumDays days away from oTime.
     * 
     * @param iNumDays
     * @param oTime
     * @return the offset date, set to the beginning of the day
     */
    public YFCDate getOffsetDate(int iNumDays, YFCDate oTime) {
        // With -30, the offset becomes -29; positive offsets are used unchanged.
        if (iNumDays < 0)
            iNumDays++; // adjust for the first zero
        YFCDate retDate = oTime.getNewDate(iNumDays);
        // Truncating to midnight makes the purge cut-off the same for every run on one day.
        retDate.setBeginOfDay(); // removes any time information
        return retDate;
    }

    /**
     * Builds the event document only when the event manager says this transaction and event need
     * one.
     */
    private void handleRaiseEvent(YFSContext oCtx,
            YFS_Asyncronous_Request request, String sTransactionId,
            String eventName, YFCElement errorElement) {

        // Check if the event is required for this transaction
        YFSEventManager oEventManager = new YFSEventManager();
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oCtx,
                sTransactionId, eventName);

        if (bEventRequired) {
            // The same table is given both to the template lookup and to raiseEvent.
            Hashtable hTable = new Hashtable();
            YFCDocument oDoc = YCPTemplateManager.getInstance(
            ).getEventTemplate(oCtx, sTransactionId, eventName, hTable);
            // A missing template leaves oElem null, and getXML is called with null in that case.
            YFCElement oElem = null;
            if (oDoc != null) {
                oElem = oDoc.getDocumentElement();
            }

            YFCDocument eventDoc = YFCDocument.createDocument();
            YFCElement eventElem = request.getXML(eventDoc, oElem);

            // The error element is copied under the request element, so the event carries both the
            // request data and its errors.
            if (!YFCObject.isVoid(errorElement)) {
                YFCNode aNode = eventElem.importNode(errorElement);
                eventElem.appendChild(aNode);
            }

            eventDoc.appendChild(eventElem);
            if (cat.isDebugEnabled()) {
                cat.debug("Event Document is \n"
                        + eventDoc.getDocumentElement());
            }

            oEventManager.raiseEvent(oCtx, hTable, eventDoc,
                    sTransactionId, eventName, "");
        }
    }

}
