/*
 * Runs item based allocation as an agent driven by rows of the IBA trigger table. getJobs pages
 * through triggers that need a run, are past the execution interval and are not held by a live
 * agent, and emits one IBATrigger message per key. executeJob claims that trigger in a separately
 * committed context, allocates either the trigger's item alone or that item plus its additional
 * items at the same node, and then releases the trigger. Claims, error resets and releases all set
 * PROCESSING_BY_AGENT, IBA_RUN_REQUIRED and the process-over timestamp, which the job query reads
 * back to decide what is eligible.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.iba.OMPItemBasedAllocation;
import com.pelmevel.shared.dbclasses.YFS_IBA_TriggerDBHome;
import com.pelmevel.shared.dbi.YFS_IBA_Trigger;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPIBAItemNodeStruct;
import com.pelmevel.shared.omp.OMPIBAStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class OMPItemBasedAllocationAgent extends YCPAbstractAgent {

    private static YFCLogCategory cat =
        YFCLogCategory.instance(OMPItemBasedAllocationAgent.class.getName());

    /**
     * This method takes the input XML (mostly containing criteria used
     * for fetching the list of messages),
     * lastMessageCreated XML, the last message that was created by this agent
     * and returns the list of messages to be processed.
     * <p>
     * @param env
     * @param criteria
     * @param lastMessageCreated
     * @return list of messages to be processed
     */
    public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {

        cat.beginTimer("getJobs");
        try {

            // The criteria document is required; only its InventoryOrganizationCode and
            // NumRecordsToBuffer attributes are read.
            YFCElement rootCriteria = YFCDocument.getDocumentFor(criteria).getDocumentElement();

            YFCElement rootLastMessageElement = null ;
            String sLastIBATriggerKey = null;
            // The key of the last message handed out becomes the lower bound of the next query, so
            // successive calls page through the triggers in key order; with no previous message
            // the key stays null.
            if(lastMessageCreated != null){
                rootLastMessageElement = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
                sLastIBATriggerKey = rootLastMessageElement.getAttribute("IBATriggerKey");
            }

            if (cat.isDebugEnabled())
                cat.debug("LastIBATriggerKey=" + sLastIBATriggerKey);

            // Check whether then IBA for sepecified InventoryOrganizationCode
            // is only to be run
            String sInventoryOrganizationCode = rootCriteria.getAttribute("InventoryOrganizationCode");

            if (cat.isDebugEnabled())
                cat.debug("InventoryOrganizationCode=" + sInventoryOrganizationCode);

            //default 5000
            int iNumTasksToBuffer = rootCriteria.getIntAttribute("NumRecordsToBuffer");
            // A zero NumRecordsToBuffer falls back to 5000; any other value, including a negative
            // one, is passed on unchanged as the row limit.
            iNumTasksToBuffer = (iNumTasksToBuffer == 0 ? 5000 : iNumTasksToBuffer);

            if (cat.isDebugEnabled())
                cat.debug("Number of Tasks to buffer =" + iNumTasksToBuffer);

            // The environment must be a YFSContext, otherwise the cast fails with
            // ClassCastException.
            List colMessages = getMessagesForIBA((YFSContext)env, sInventoryOrganizationCode,
                sLastIBATriggerKey, iNumTasksToBuffer);
            return colMessages;

        } finally {
            cat.endTimer("getJobs");
        }
    }

    /**
     * This method is responsible for generating messages to be processed by
     * this Agent, based on the given criteria.
     * <p>
     * @param oEnv
     * @param sInventoryOrgCode
     * @param sLastIBATriggerKey
     * @param iNumTasksToBuffer
     * @return list of trigger messages
     */
    private static List getMessagesForIBA(
        YFSContext oEnv,
        String sInventoryOrgCode,
        String sLastIBATriggerKey,
        int iNumTasksToBuffer) {

        cat.beginTimer("getMessagesForIBA");
        try {
            // Obtain the IBA_AGENT_EXEC_INTERVAL from the rule cache
            // table

            YFCDataBuf oDataBuf = new YFCDataBuf();
            // The interval is an installation-level rule looked up for the DEFAULT enterprise, so
            // one value applies to every organization.
            oDataBuf.append("EnterpriseCode", "DEFAULT");

            String sIBAAgentExecInterval = YSCRuleCacheManager.getInstance()
                .getRuleValue(oEnv, oDataBuf, "INSTALLATION",
                "IBA_AGENT_EXEC_INTERVAL");
            // A missing or non-numeric rule value makes parseDouble throw (NullPointerException or
            // NumberFormatException), which aborts getJobs.
            double dIBAAgentExecInterval = Double.parseDouble(sIBAAgentExecInterval);

            // The cutoff is the DB date offset by interval times -3600, e.g. an interval of 1.5
            // gives -5400; the int cast truncates toward zero, so 0.0001 gives an offset of 0 and
            // the cutoff equals the DB date.
            YTimestamp tsIBAAgentExecInterval = YTimestamp
                .newTimestamp(oEnv
                    .getDBDate(), (int) (dIBAAgentExecInterval * (-60.0 * 60.0)));

            if (cat.isDebugEnabled())
                cat.debug("IBAAgentExecInterval timestamp is "
                    + tsIBAAgentExecInterval.getString());

            PLTQueryBuilder qry = new PLTQueryBuilder();
            // Only triggers still flagged for a run qualify; a claim sets this flag to N, so a
            // claimed trigger drops out until it is set back to Y, as rollbackIBATriggerOnError
            // does.
            qry.appendString("IBA_RUN_REQUIRED", "=", "Y");

            if (!YFCCommon.isVoid(sInventoryOrgCode)) {
                qry.appendAND().appendString("ORGANIZATION_CODE", "=",
                    sInventoryOrgCode);
            }

            // Triggers processed more recently than the interval are held back;
            // updateIBATriggerOnCompletion stamps this column with the DB date, so a finished
            // trigger waits at least one interval.
            qry.appendAND().appendYTimestamp("LAST_IBA_PROCESSED_TS", "<",
                tsIBAAgentExecInterval);

            // A trigger marked as processing is still eligible once its PROCESS_OVER_BY_TS has
            // passed, which a claim sets to 3600 past the DB date, so a claim that is never
            // released stops blocking selection after that point.
            qry.appendAND().appendOpenParenthesis().appendString(
                "PROCESSING_BY_AGENT", "=", "N");

            qry.appendOR().appendYTimestamp("PROCESS_OVER_BY_TS", "<",
                oEnv.getDBDate()).appendCloseParenthesis();

            // Strictly greater than the previous batch's last key, combined with the ORDER BY on
            // the same column, makes each batch continue where the previous one ended.
            qry.appendAND().appendString("IBA_TRIGGER_KEY", ">",
                YFSEntityDBHome.fixDBString(sLastIBATriggerKey));

            qry.appendOrderBy("IBA_TRIGGER_KEY");

            List colIBATriggers = YFS_IBA_TriggerDBHome.getInstance()
                .listWithWhere(oEnv, qry, iNumTasksToBuffer);

            List colMessages = new ArrayList(colIBATriggers.size());
            YFCDocument oMessage;
            Iterator i = colIBATriggers.iterator();
            while (i.hasNext()) {
                YFS_IBA_Trigger oTrigger = (YFS_IBA_Trigger) i.next();

                // Each message carries only the key; executeJob re-reads and locks the row, so no
                // other value from this snapshot is relied upon.
                oMessage = YFCDocument.createDocument("IBATrigger");
                YFCElement eRoot = oMessage.getDocumentElement();
                eRoot.setAttribute("IBATriggerKey", oTrigger.getIBA_Trigger_Key());

                colMessages.add(oMessage.getDocument());
            }

            return colMessages;

        } finally {
            cat.endTimer("getMessagesForIBA");
        }
    }

    /**
     * This method is responsible for actually processing the Generated message.
     * <p>
     * In this case, it is doing item based allocation and committing the changes to database.
     *
     */
    public void executeJob(YFSEnvironment env, Document executionMessage) {
        YFSContext oEnv = (YFSContext) env;
        YFCDocument oMessage = YFCDocument.getDocumentFor(executionMessage);
        YFCElement eRoot = oMessage.getDocumentElement();

        String sIBATriggerKey = eRoot.getAttribute("IBATriggerKey");
        if (cat.isDebugEnabled()) {
            cat.debug("Processing Item Based Allocation for IBATriggerKey = "
                + sIBATriggerKey);
        }

        // The claim commits in its own context before allocation starts, so other agents' job
        // queries and locks see it at once; a null result (row not found, or the locking select
        // failed) makes this job do nothing.
        YFS_IBA_Trigger oIBATrigger = getAndUpdateIBATrigger(oEnv, sIBATriggerKey);

        cat.debug(oIBATrigger);

        if (oIBATrigger != null) {
            List<YFS_Item> listItems = null;
            YFS_Item oItem = YCMFactory
                .getInstance()
                .getItemFactory()
                .getItemDetails(
                    oEnv,
                    oIBATrigger.getOrganization_Code(),
                    oIBATrigger.getItem_Id(),
                    oIBATrigger.getProduct_Class(),
                    oIBATrigger.getUom());

            if (oItem != null) {
                // Items linked to this one through the availability manager's additional-items
                // lookup; a null or empty list means only the trigger's own item is allocated.
                listItems = INVFactory
                    .getInstance()
                    .getAvailabilityManager(
                        oEnv,
                        oIBATrigger.getOrganization_Code()).getAdditionalItemsForXMLAttribute(
                        oEnv,
                        oIBATrigger.getOrganization_Code(),
                            oItem, null);

                OMPIBAStruct oStruct = null;

                try {
                    if (listItems != null && !listItems.isEmpty()) {
                        cat.debug("Processing for multiple items and single node");
                        // The struct holds the trigger's item first, then each additional item at
                        // the same organization, product class and node.
                        oStruct = createIBAItemNodeStructs(oIBATrigger, listItems);
                        // Every trigger for those item and node combinations must be claimed
                        // before allocation; if any is already held by an agent, this trigger is
                        // released with no run requested and the job returns without allocating.
                        if (getAndUpdateIBATriggersForStruct(oEnv, oIBATrigger, oStruct)) {
                            oStruct = OMPItemBasedAllocation.performItemBasedAllocation(oEnv, oStruct);
                        } else
                            return;
                    } else {
                        cat.debug("Processing for single item and node");
                        oStruct = OMPItemBasedAllocation
                                .performItemBasedAllocation(
                                        oEnv,
                                        oIBATrigger.getOrganization_Code(),
                                        oIBATrigger.getItem_Id(),
                                        oIBATrigger.getUom(),
                                        oIBATrigger.getProduct_Class(),
                                        oIBATrigger.getNode_Key());
                    }
                } catch (Exception ex) {
                    // On any failure the trigger is reset in a separate, committed context to not
                    // processing and run required, so a later getJobs can select it again, while
                    // the wrapped exception still propagates.
                    rollbackIBATriggerOnError(oEnv, sIBATriggerKey);
                    throw new YFCException(ex);
                }

                // The completion flag is true only when allocation saw current availability and
                // produced at least one promise supply; the release runs in the agent's own
                // context, not a separate one.
                updateIBATriggerOnCompletion(oEnv, sIBATriggerKey,(oStruct.bHasCurrentAvailability
                        && !oStruct.colPromiseSupply.isEmpty()));
            }
        }
    }

    private void rollbackIBATriggerOnError(YFSContext oEnv,
        String sIBATriggerKey) {
        cat.beginTimer("rollbackIBATriggerOnError");

        YFS_IBA_Trigger oIBATrigger = null;
        YFSContext _newEnv = null;

        Object[] pair = null;
        try {
            String classMethodName = "OMPItemBasedAllocationAgent.rollbackIBATriggerOnError";
            // A new context lets this reset commit on its own, independent of what then happens to
            // oEnv's transaction.
            pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(
                    oEnv, classMethodName);
            _newEnv = (YFSContext)(pair[0]);
            // A YFCDBException from the locking select is only logged; the trigger stays null and
            // the commit still runs, changing nothing.
            try {
                oIBATrigger = YFS_IBA_TriggerDBHome.getInstance()
                    .selectWithPKForUpd(_newEnv, sIBATriggerKey);
            } catch (YFCDBException e) {
                if (cat.isDebugEnabled())
                    cat
                        .debug("Trigger select for update no wait failed.  For: IBATriggerKey="
                            + sIBATriggerKey);
            }

            if (oIBATrigger != null) {
                oIBATrigger.setProcessing_By_Agent("N");
                // Setting run-required back to Y makes the trigger eligible for getJobs again.
                oIBATrigger.setIBA_Run_Required("Y");
                oIBATrigger.update();
            }

            _newEnv.commit();
        } catch (Exception ex) {
            try {
                _newEnv.rollback();
            } catch (Exception e) {
                throw new YFCException(e);
            }

            throw new YFCException(ex);
        } finally {
            cat.endTimer("rollbackIBATriggerOnError");
            try {
                // Only a context distinct from oEnv is closed, so the caller's context stays open
                // should getNewContext return it.
                if (_newEnv != oEnv) {
                    _newEnv.close();
                    if (cat.isDebugEnabled()) {
                        cat.debug("Closed the new Environment");
                    }
                }
            } catch (Exception e1) {
                throw new YFCException(e1);
            }
        }
    }

    /**
     * Being static synchronized, this check-and-claim runs for one thread at a time in this JVM,
     * so two threads cannot both find the related triggers free and claim them; it does not
     * coordinate separate processes.
     */
    private static synchronized boolean getAndUpdateIBATriggersForStruct(
        YFSContext ctx,
        YFS_IBA_Trigger oIBATrigger,
        OMPIBAStruct oStruct) {
        cat.beginTimer("getAndUpdateIBATriggersForStruct");

        PLTQueryBuilder qry = new PLTQueryBuilder(YFS_IBA_TriggerDBHome
            .getInstance(), false);

        Iterator<OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
        while (i.hasNext()) {
            OMPIBAItemNodeStruct structItemNode = i.next();

            // The first node opens WHERE and an outer parenthesis, and later nodes are ORed in;
            // with nodes A and B the clause becomes WHERE ((A) OR (B)) AND IBA_TRIGGER_KEY <> the
            // current key.
            if (qry.hasQueryAdded()) {
                qry.appendOR();
            } else {
                qry.appendWHERE().appendOpenParenthesis();
            }

            qry.appendOpenParenthesis();
            qry.appendString("ORGANIZATION_CODE", "=",
                    structItemNode.sOrganization);
            qry.appendAND().appendString("ITEM_ID", "=", structItemNode.sItemID);
            qry.appendAND().appendString("UOM", "=", structItemNode.sUOM);
            qry.appendAND().appendString("PRODUCT_CLASS", "=",
                    structItemNode.sProductClass);
            qry.appendAND().appendString("NODE_KEY", "=",
                    structItemNode.sNode);
            qry.appendCloseParenthesis();
        }        

        // Excluding the current trigger keeps its own claim, which already has PROCESSING_BY_AGENT
        // = Y, from counting as another agent's.
        qry.appendCloseParenthesis().appendAND().appendString(
            "IBA_TRIGGER_KEY", "<>", oIBATrigger.getIBA_Trigger_Key());

        // At most 1000 related triggers are read.
        List<YFS_IBA_Trigger> listIBATriggers = YFS_IBA_TriggerDBHome
            .getInstance().listWithWhere(ctx, qry, 1000);
        
        boolean bHasAnyTriggersProcessingByAgent = false;
        i = oStruct.getItemNodeStructIterator();
        // The outer loop stops at the first node whose matching trigger is held by an agent.
        while (i.hasNext() && !bHasAnyTriggersProcessingByAgent) {
            OMPIBAItemNodeStruct structItemNode = i.next();
            Iterator iterTriggers = listIBATriggers.iterator();
            while (iterTriggers.hasNext()) {
                YFS_IBA_Trigger trigger = (YFS_IBA_Trigger) iterTriggers.next();
                if(    (YFCCommon.equals(trigger.getOrganization_Code(), structItemNode.sOrganization))
                    && (YFCCommon.equals(trigger.getItem_Id(), structItemNode.sItemID))
                    && (YFCCommon.equals(trigger.getUom(), structItemNode.sUOM))
                    && (YFCCommon.equals(trigger.getProduct_Class(), structItemNode.sProductClass))
                    && (YFCCommon.equals(trigger.getNode_Key(), structItemNode.sNode))) {
                
                    // The matching trigger's key replaces the node's key, including the key the
                    // first node got from createIBAItemNodeStructs when another trigger has the
                    // same item and node values.
                    structItemNode.setIBA_Trigger_Key(trigger.getIBA_Trigger_Key());

                    if(YFCCommon.equals(trigger.getProcessing_By_Agent(),"Y")) {
                        if (cat.isDebugEnabled())
                            cat.debug("Trigger " + trigger.getIBA_Trigger_Key() + " is being processed by another agent.");
                        bHasAnyTriggersProcessingByAgent = true;
                        break;
                    } else {
                        // A free match is removed from the list so a later node with the same
                        // values cannot match it again.
                        iterTriggers.remove();
                    }
                }
            }
        }
        
        // On conflict the current trigger is set to not processing and not run-required in its own
        // committed context, and false tells executeJob to stop.
        if(bHasAnyTriggersProcessingByAgent) {
            getAndUpdateIBATriggerForError(ctx,
                oIBATrigger.getIBA_Trigger_Key());
            cat.endTimer("getAndUpdateIBATriggersForStruct");
            return false;
        }
        
        // Each node holding a key is claimed, including the first node if it still holds the
        // current trigger's key, which is then locked and stamped a second time.
        i = oStruct.getItemNodeStructIterator();
        while (i.hasNext()) {
            OMPIBAItemNodeStruct structItemNode = i.next();
            
            if(!YFCCommon.isVoid(structItemNode.getIBA_Trigger_Key())) { 
                getAndUpdateIBATrigger(ctx, structItemNode.getIBA_Trigger_Key());
            }
        }
        
        cat.endTimer("getAndUpdateIBATriggersForStruct");
        return true;
    }

    /**
     * Every node uses the trigger's organization, product class and node key; only item ID and UOM
     * come from each additional item, and only the first node gets a trigger key here.
     */
    private static OMPIBAStruct createIBAItemNodeStructs(YFS_IBA_Trigger oIBATrigger, List<YFS_Item> listItems) {
        String sOrgCode = oIBATrigger.getOrganization_Code();
        String sProductClass = oIBATrigger.getProduct_Class();
        String sNode = oIBATrigger.getNode_Key();
        
        OMPIBAStruct oStruct = new OMPIBAStruct(sOrgCode);
        OMPIBAItemNodeStruct structItemNode = oStruct.addItemNode(sOrgCode,oIBATrigger.getItem_Id(),
                oIBATrigger.getUom(),sProductClass,sNode);
        structItemNode.setIBA_Trigger_Key(oIBATrigger.getIBA_Trigger_Key());
        
        Iterator<YFS_Item> i = listItems.iterator();
        while(i.hasNext()) {
            YFS_Item oItem = i.next();
            oStruct.addItemNode(sOrgCode, oItem.getItem_Id(), oItem.getUom(),sProductClass,sNode);
        }
        
        return oStruct;
    }
    
    private static YFS_IBA_Trigger getAndUpdateIBATrigger(YFSContext oEnv,
        String sIBATriggerKey) {
        cat.beginTimer("updateIBATrigger");

        YFS_IBA_Trigger oIBATrigger = null;
        YFSContext newCtx = null;

        Object[] pair = null;
        String classMethodName = "OMPItemBasedAllocationAgent.getAndUpdateIBATrigger";
        try {
            // A new context lets the claim commit at once without committing the caller's
            // transaction.
            pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(
                    oEnv, classMethodName);
            newCtx = (YFSContext)(pair[0]);
            // A YFCDBException from the locking select is only logged and leads to a null return,
            // which executeJob treats as nothing to do.
            try {
                oIBATrigger = YFS_IBA_TriggerDBHome.getInstance()
                    .selectWithPKForUpd(newCtx, sIBATriggerKey);
            } catch (YFCDBException e) {
                if (cat.isDebugEnabled())
                    cat
                        .debug("Trigger select for update no wait failed.  For: IBATriggerKey="
                            + sIBATriggerKey);
            }

            if (oIBATrigger != null) {
                // The claim marks the row as processing, lets it expire at DB date plus 3600, and
                // clears run-required so getJobs skips it; updateIBATriggerOnCompletion later
                // reads run-required, so Y there means it was set again after this claim.
                oIBATrigger.setProcessing_By_Agent("Y");
                oIBATrigger.setProcess_Over_By_Timestamp(YTimestamp
                    .newTimestamp(oEnv.getDBDate(), 3600));
                oIBATrigger.setIBA_Run_Required("N");
                oIBATrigger.update();
            }
            
            newCtx.commit();
        } catch (Exception ex) {
            try {
                newCtx.rollback();
            } catch (Exception e) {
                throw new YFCException(e);
            }

            throw new YFCException(ex);
        } finally {
            cat.endTimer("updateIBATrigger");

            // The partition taken with the new context is released before the context is closed,
            // on success and on failure.
            YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(
                pair, classMethodName);
            
            try {
                if (newCtx != oEnv) {
                    newCtx.close();
                    if (cat.isDebugEnabled()) {
                        cat.debug("Closed the new Environment");
                    }
                }
                
            } catch (Exception e1) {
                throw new YFCException(e1);
            }
        }
        return oIBATrigger;
    }

    private static YFS_IBA_Trigger getAndUpdateIBATriggerForError(YFSContext oEnv, String sIBATriggerKey) {
        cat.beginTimer("getAndUpdateIBATriggerForError");

        YFS_IBA_Trigger oIBATrigger = null;
        YFSContext newCtx = null;
        
        Object[] pair = null;
        String classMethodName = "OMPItemBasedAllocationAgent.getAndUpdateIBATriggerForError";
        try {
            pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(
                    oEnv, classMethodName);
            newCtx = (YFSContext)(pair[0]);
            try {
                oIBATrigger = YFS_IBA_TriggerDBHome.getInstance()
                .selectWithPKForUpd(newCtx, sIBATriggerKey);
            } catch (YFCDBException e) {
                if (cat.isDebugEnabled())
                    cat
                    .debug("Trigger select for update no wait failed.  For: IBATriggerKey="
                        + sIBATriggerKey);
            }

            if (oIBATrigger != null) {
                // Unlike rollbackIBATriggerOnError, run-required stays N here, so getJobs will not
                // select this trigger again until it is set back to Y.
                oIBATrigger.setProcessing_By_Agent("N");
                oIBATrigger.setIBA_Run_Required("N");
                oIBATrigger.update();
            }
            
            newCtx.commit();
        } catch (Exception ex) {
            try {
                newCtx.rollback();
            } catch (Exception e) {
                throw new YFCException(e);
            }

            throw new YFCException(ex);
        } finally {
            cat.endTimer("getAndUpdateIBATriggerForError");
            
            YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(
                    pair, classMethodName);
            
            try {
                if (newCtx != oEnv) {
                    newCtx.close();
                    if (cat.isDebugEnabled()) {
                        cat.debug("Closed the new Environment");
                    }
                }
            } catch (Exception e1) {
                throw new YFCException(e1);
            }
        }
        return oIBATrigger;
    }


    private void updateIBATriggerOnCompletion(YFSContext oEnv, String sIBATriggerKey,boolean bHasCurrentAvailability) {
        if (cat.isVerboseEnabled()) {
            cat.verbose(sIBATriggerKey + " : " + bHasCurrentAvailability);
        }

        cat.beginTimer("updateIBATriggerOnCompletion");
        try {
            YFS_IBA_Trigger oIBATrigger = null;

            // The agent's own context and a lock that waits are used, so this update belongs to
            // the allocation's transaction rather than being committed on its own.
            oIBATrigger = YFS_IBA_TriggerDBHome.getInstance()
                .selectWithPKForUpdWait(oEnv, sIBATriggerKey);

            // IBA_REQUIRED is cleared only when run-required is not Y and the flag is true; e.g.
            // run-required N with a true flag clears it, while run-required Y or a false flag
            // leaves it as it is.
            if (!YFCCommon.equals(oIBATrigger.getIBA_Run_Required(), "Y")
                && bHasCurrentAvailability) {
                oIBATrigger.setIBA_Required("N");
            }

            // The release always happens: processing off, and both process-over and last-processed
            // set to the DB date, so the trigger waits one interval before getJobs can select it
            // again.
            oIBATrigger.setProcessing_By_Agent("N");
            oIBATrigger.setProcess_Over_By_Timestamp(oEnv.getDBDate());
            oIBATrigger.setLast_IBA_Processed_Timestamp(oEnv.getDBDate());

            oIBATrigger.update();
        } finally {
            cat.endTimer("updateIBATriggerOnCompletion");
        }
    }

}
