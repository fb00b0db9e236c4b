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
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Returns IBA triggers based on the following criteria:<br>
 * 1. IBA_RUN_REQUIRED="Y"<br>
 * 2. LAST_IBA_PROCESSED_TS is older than IBA_AGENT_EXEC_INTERVAL hours (retrieved from the system rules)<br>
 * 3. PROCESSING_BY_AGENT<br>
 * 4. PROCESS_OVER_BY_TS<br>
 * 5. InventoryOrganizationCode (if passed in criteria)<br>
 * <br>
 * Returns List of XMLDocument<br>
 * <br>
 * XMLDocument format is "&lt;IBATrigger IBATriggerKey=""/&gt;"<br>
 * 
 * <br>
 * OMPItemBasedAllocationAgent.executeJob() is used to process a single IBA trigger.<br>
 * <br>
 * <br>
 * OMPItemBasedAllocationAgent is configured with the following criteria:<br>
 * <br>
 * InventoryOrganizationCode="" : to be used if we wish to agent per organization<br>
 * The default value is "", which means the agent will look for all orgs<br>
 * NumRecordsToBuffer="5000" : the number of records to bring in to buffer.<br>
 * Default is 5000. The way this agent is designed, there will no overlap between job threads.<br>
 * 
 */
public class OMPItemBasedAllocationAgent extends YCPAbstractAgent {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPItemBasedAllocationAgent.class.getName());

	/**
	 * @see com.pelmevel.ycp.agent.server.YCPAbstractAgent#getJobs(com.pelmevel.yfs.japi.YFSEnvironment,
	 *      org.w3c.dom.Document, org.w3c.dom.Document)
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		cat.beginTimer("getJobs");
		try {
			YFCElement rootCriteria = (YFCDocument.getDocumentFor(criteria)).getDocumentElement();

			YFCElement rootLastMessageElement = null;
			String sLastIBATriggerKey = null;

			if (lastMessageCreated != null) {
				rootLastMessageElement = (YFCDocument.getDocumentFor(lastMessageCreated)).getDocumentElement();
				sLastIBATriggerKey = rootLastMessageElement.getAttribute("IBATriggerKey"); // TODO: Hardcoded
			}

			cat.debug("LastIBATriggerKey=" + sLastIBATriggerKey);

			String sInventoryOrganizationCode = rootCriteria.getAttribute("InventoryOrganizationCode"); // TODO:
																										// Hardcoded
			cat.debug("InventoryOrganizationCode=" + sInventoryOrganizationCode);

			int iNumTasksToBuffer = rootCriteria.getIntAttribute("NumRecordsToBuffer"); // TODO: Hardcoded
			// A missing or zero NumRecordsToBuffer falls back to 5000 rows per fetch.
			iNumTasksToBuffer = iNumTasksToBuffer == 0 ? 5000 : iNumTasksToBuffer;
			cat.debug("Number of Tasks to buffer =" + iNumTasksToBuffer);

			/*
			 * We return List of XMLDocument The XMLDocument format is "<IBATrigger IBATriggerKey=""/>"
			 */

			List colMessages = getMessagesForIBA((YFSContext) env, sInventoryOrganizationCode, sLastIBATriggerKey, iNumTasksToBuffer);
			return colMessages;
		}
		finally {
			cat.endTimer("getJobs");
		}
	}

	/**
	 * getMessagesForIBA.
	 * 
	 * @param oEnv
	 *            the environment
	 * @param sInventoryOrgCode
	 *            the inventory org code
	 * @param sLastIBATriggerKey
	 *            the last IBA trigger key
	 * @param iNumTasksToBuffer
	 *            the number of records to buffer
	 * @return buffered tasks
	 */
	private static List getMessagesForIBA(YFSContext oEnv, String sInventoryOrgCode, String sLastIBATriggerKey, int iNumTasksToBuffer) {
		cat.beginTimer("getMessagesForIBA");
		try {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", "DEFAULT");
			String sIBAAgentExecInterval = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "INSTALLATION", "IBA_AGENT_EXEC_INTERVAL");
			double dIBAAgentExecInterval = Double.parseDouble(sIBAAgentExecInterval);

			// The interval rule is in hours and is turned into negative seconds before being added
			// to the database time. For example, 1.5 hours gives -5400 seconds, so the cutoff is
			// 90 minutes before now. The int cast drops any fraction of a second.
			YTimestamp tsIBAAgentExecInterval = YTimestamp.newTimestamp(oEnv.getDBDate(), (int) (dIBAAgentExecInterval * -1.0 * 60.0 * 60.0));

			cat.debug("IBAAgentExecInterval timestamp is " + tsIBAAgentExecInterval.getString());
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("IBA_RUN_REQUIRED", "=", "Y");

			if (!YFCCommon.isVoid(sInventoryOrgCode)) {
				qry.appendAND().appendString("ORGANIZATION_CODE", "=", sInventoryOrgCode);
			}

			qry.appendAND().appendYTimestamp("LAST_IBA_PROCESSED_TS", "<", tsIBAAgentExecInterval);

			// Check if its processed by another thread
			qry.appendAND().appendOpenParenthesis().appendString("PROCESSING_BY_AGENT", "=", "N");
			// A trigger is also eligible when its claim has expired (PROCESS_OVER_BY_TS has
			// passed). This lets a claim left behind by a job that never finished be taken over.
			qry.appendOR().appendYTimestamp("PROCESS_OVER_BY_TS", "<", oEnv.getDBDate()).appendCloseParenthesis();

			// The Order By ensures the agent process records such that there is no overlap in them
			qry.appendAND().appendString("IBA_TRIGGER_KEY", ">", YFSEntityDBHome.fixDBString(sLastIBATriggerKey));
			qry.appendOrderBy("IBA_TRIGGER_KEY");

			List colIBATriggers = YFS_IBA_TriggerDBHome.getInstance().listWithWhere(oEnv, qry, iNumTasksToBuffer);

			List colMessages = new ArrayList(colIBATriggers.size());
			Iterator i = colIBATriggers.iterator();

			while (i.hasNext()) {
				YFS_IBA_Trigger oTrigger = (YFS_IBA_Trigger) i.next();

				YFCDocument oMessage = YFCDocument.createDocument("IBATrigger");
				YFCElement eRoot = oMessage.getDocumentElement();
				eRoot.setAttribute("IBATriggerKey", oTrigger.getIBA_Trigger_Key());

				colMessages.add(oMessage.getDocument());
			}

			return colMessages;
		}
		finally {
			cat.endTimer("getMessagesForIBA");
		}
	}

	/**
	 * executeJob.
	 * 
	 * @param env
	 *            the environment
	 * @param executionMessage
	 *            the message pertaining to the IBA trigger. Contains IBATriggerKey
	 * 
	 */

	public void executeJob(YFSEnvironment env, Document executionMessage) {
		YFSContext oEnv = (YFSContext) env;
		YFCDocument oMessage = YFCDocument.getDocumentFor(executionMessage);
		YFCElement eRoot = oMessage.getDocumentElement();
		String sIBATriggerKey = eRoot.getAttribute("IBATriggerKey");
		cat.debug("Processing Item Based Allocation for IBATriggerKey = " + sIBATriggerKey);
		YFS_IBA_Trigger oIBATrigger = getAndUpdateIBATrigger(oEnv, sIBATriggerKey);
		cat.debug(oIBATrigger);
		// Null means the trigger was locked by someone else or not found; the job then does
		// nothing.
		if (oIBATrigger != null) {
			List<YFS_Item> listItems = null;
			YFS_Item oItem = ((YFS_Item) YCMFactory.getInstance().getCache(oEnv).getItemDetails(oEnv, oIBATrigger.getOrganization_Code(), null, oIBATrigger.getItem_Id(), oIBATrigger.getProduct_Class(), oIBATrigger.getUom(), null, null, "Y"));
			if (oItem != null) {
				listItems = INVFactory.getInstance().getAvailabilityManager().getAdditionalItemsForXMLAttribute(oEnv, oIBATrigger.getOrganization_Code(), oItem, null);
			}

			OMPIBAStruct oStruct = null;

			if (listItems != null && (!listItems.isEmpty())) {
				cat.debug("Processing for multiple items and single node");

				// Multiple Items and Single Node
				oStruct = createIBAItemNodeStructs(oIBATrigger, listItems);

				// If any related trigger is already being processed, this job stops. The helper
				// has already released the main trigger, so a later run can pick it up again.
				if (!getAndUpdateIBATriggersForStruct(oEnv, oIBATrigger, oStruct)) {
					// Could not lock IBA Triggers for (one or more) of the
					// Items and Nodes. One or more of the IBA Triggers
					// is being processed by a parallel agent job.. just return
					return;
				}

				// All related triggers are claimed before allocation runs, so no parallel job
				// works on the same item and node rows.
				oStruct = OMPItemBasedAllocation.performItemBasedAllocation(oEnv, oStruct);
			}
			else {
				cat.debug("Processing for single item and node");

				// Single Item and Node
				oStruct = OMPItemBasedAllocation.performItemBasedAllocation(oEnv, oIBATrigger.getOrganization_Code(), oIBATrigger.getItem_Id(), oIBATrigger.getUom(), oIBATrigger.getProduct_Class(), oIBATrigger.getNode_Key());
			}

			// The flag passed on is true only when current availability exists and at least one
			// promise supply was found.
			updateIBATriggerOnCompletion(oEnv, sIBATriggerKey, oStruct.bHasCurrentAvailability && !oStruct.colPromiseSupply.isEmpty());
		}
	}

	/**
	 * Gets and updates the IBA triggers for the passed in OMPIBAStruct structure with no waiting. It is possible
	 * that one or more IBA triggers are being currently processed by another agent. So we try again later. This function is used for multiple item and single node.
	 * 
	 * @param ctx
	 *            Environment
	 * @param oMainIBATrigger
	 *            Main IBA Trigger, on which the agent was called
	 * @param oStruct
	 *            the IBA structure to be processed
	 * @return false if one or more of the IBA triggers is being processed by another agent
	 */
	private static synchronized boolean getAndUpdateIBATriggersForStruct(YFSContext ctx, YFS_IBA_Trigger oMainIBATrigger, OMPIBAStruct oStruct) {

		cat.beginTimer("getAndUpdateIBATriggersForStruct");

		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_IBA_TriggerDBHome.getInstance(), false);
		Iterator<OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();

		while (i.hasNext()) {
			OMPIBAItemNodeStruct structItemNode = i.next();

			// On the first node the WHERE clause and an outer parenthesis are opened; later nodes
			// are joined with OR. The outer parenthesis is closed before the key filter is added.
			// The struct always holds at least the main item, so the clause is never left empty.
			if (qry.hasQueryAdded()) {
				qry.appendOR();
			} else {
				qry.appendWHERE().appendOpenParenthesis();
			}

			qry.appendOpenParenthesis();
			qry.appendString("ORGANIZATION_CODE", "=", structItemNode.sOrganization);
			qry.appendAND().appendString("ITEM_ID", "=", structItemNode.sItemID);
			qry.appendAND().appendString("UOM", "=", structItemNode.sUOM);
			qry.appendAND().appendString("PRODUCT_CLASS", "=", structItemNode.sProductClass);
			qry.appendAND().appendString("NODE_KEY", "=", structItemNode.sNode);
			qry.appendCloseParenthesis();
		}

		// The main trigger is left out because this job already holds it.
		qry.appendCloseParenthesis().appendAND().appendString("IBA_TRIGGER_KEY", "<>", oMainIBATrigger.getIBA_Trigger_Key());

		// At most 1000 matching triggers are read.
		List<YFS_IBA_Trigger> listIBATriggers = YFS_IBA_TriggerDBHome.getInstance().listWithWhere(ctx, qry, 1000);

		// Check if one or more of the IBATriggers has Processing By Agent = Y
		boolean bHasAnyTriggersProcessingByAgent = false;
		i = oStruct.getItemNodeStructIterator();

		while (i.hasNext() && !bHasAnyTriggersProcessingByAgent) {
			OMPIBAItemNodeStruct structItemNode = i.next();
			Iterator iterTriggers = listIBATriggers.iterator();

			while (iterTriggers.hasNext()) {
				YFS_IBA_Trigger trigger = (YFS_IBA_Trigger) iterTriggers.next();

				if (YFCCommon.equals(trigger.getOrganization_Code(), structItemNode.sOrganization)
						&& YFCCommon.equals(trigger.getItem_Id(), structItemNode.sItemID)
						&& YFCCommon.equals(trigger.getUom(), structItemNode.sUOM)
						&& YFCCommon.equals(trigger.getProduct_Class(), structItemNode.sProductClass)
						&& YFCCommon.equals(trigger.getNode_Key(), structItemNode.sNode)) {
					// The trigger key is stored on the node so it can be locked in the loop below.
					structItemNode.setIBA_Trigger_Key(trigger.getIBA_Trigger_Key());

					if (YFCCommon.equals(trigger.getProcessing_By_Agent(), "Y")) {
						cat.debug("Trigger " + trigger.getIBA_Trigger_Key() + " is being processed by another agent.");
						// One or more of the IBATriggers is being processed by another agent too ...
						bHasAnyTriggersProcessingByAgent = true;
						// The inner loop is left at once, and the outer loop then stops because of
						// the flag.
						break;
					} else {
						// Free triggers that matched are removed so later nodes scan fewer rows. A
						// trigger matches only one node, since every node has a different item.
						iterTriggers.remove();
					}
				}
			}
		}

		if (bHasAnyTriggersProcessingByAgent) {
			// Release the main trigger from Processing By Agent
			getAndUpdateIBATriggerForError(ctx, oMainIBATrigger.getIBA_Trigger_Key());
			cat.endTimer("getAndUpdateIBATriggersForStruct");
			return false;
		}

		// Lock all associated IBA Triggers,  (already have the main trigger locked)
		i = oStruct.getItemNodeStructIterator();

		while (i.hasNext()) {
			OMPIBAItemNodeStruct structItemNode = i.next();

			if (!YFCCommon.isVoid(structItemNode.getIBA_Trigger_Key())) {
				// Nodes with no stored key have no trigger row and are skipped. The result of this
				// claim is not checked, so a row locked by someone else in the meantime stays
				// unclaimed.
				getAndUpdateIBATrigger(ctx, structItemNode.getIBA_Trigger_Key());
			}
		}

		cat.endTimer("getAndUpdateIBATriggersForStruct");

		return true;
	}

	/**
	 * The main trigger's item comes first and carries its trigger key. Each additional item is
	 * added with the trigger's organization, product class and node, and with its own item ID and
	 * UOM.
	 */
	private static OMPIBAStruct createIBAItemNodeStructs(YFS_IBA_Trigger oIBATrigger, List<YFS_Item> listItems) {
		String sOrgCode = oIBATrigger.getOrganization_Code();
		String sProductClass = oIBATrigger.getProduct_Class();
		String sNode = oIBATrigger.getNode_Key();
		OMPIBAStruct oStruct = new OMPIBAStruct(sOrgCode);

		OMPIBAItemNodeStruct structItemNode = oStruct.addItemNode(sOrgCode, oIBATrigger.getItem_Id(), oIBATrigger.getUom(), sProductClass, sNode);
		structItemNode.setIBA_Trigger_Key(oIBATrigger.getIBA_Trigger_Key());

		Iterator<YFS_Item> i = listItems.iterator();

		while (i.hasNext()) {
			YFS_Item oItem = (YFS_Item) i.next();
			oStruct.addItemNode(sOrgCode, oItem.getItem_Id(), oItem.getUom(), sProductClass, sNode);
		}

		return oStruct;
	}

	/**
	 * This method returns the IBATrigger if the IBA is not already being processed by another agent and also marked for processing update it with Processing_By_Agent ="Y" and
	 * the Process_Over_By_Timestamp
	 * 
	 * 
	 * @param oEnv
	 *            the environment
	 * @param sIBATriggerKey
	 *            the IBA trigger key
	 * @return updated IBA trigger
	 */
	private static YFS_IBA_Trigger getAndUpdateIBATrigger(YFSContext oEnv, String sIBATriggerKey) {
		cat.beginTimer("updateIBATrigger");
		YFS_IBA_Trigger oIBATrigger = null;
		YFSContext newCtx = null;
		Object[] pair = null;
		String classMethodName = "OMPItemBasedAllocationAgent.getAndUpdateIBATrigger";
		try {
			//Start a new transaction to be used in this Agent
			//so that the calling thread's transaction is not committed or rolled back midway.
			pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv,
					classMethodName);
			newCtx = (YFSContext) pair[0];

			try {
				/*
				 * This may be an atomic call that is, may not wait for another process to commit updates to this record hence putting the try catch block here. It is ok if
				 * this thread does not get the record as updates are happening to it.
				 */
				oIBATrigger = (YFS_IBA_Trigger) YFS_IBA_TriggerDBHome.getInstance().selectWithPKForUpd(newCtx, sIBATriggerKey);
			} catch (YFCDBException e) {
				// Nothing to handle
				cat.debug("Trigger select for update no wait failed.  For: IBATriggerKey=" + sIBATriggerKey);
			}

			if (oIBATrigger != null) {
				oIBATrigger.setProcessing_By_Agent("Y");
				// The claim lasts one hour from the database time (3600 seconds). After that,
				// getJobs may hand the trigger out again.
				oIBATrigger.setProcess_Over_By_Timestamp(YTimestamp.newTimestamp(oEnv.getDBDate(), (int) (1.0 * 60.0 * 60.0)));
				// IBA_RUN_REQUIRED is cleared when the trigger is claimed. If it is set back to
				// "Y" during processing, that shows a new request arrived, and
				// updateIBATriggerOnCompletion checks for this.
				oIBATrigger.setIBA_Run_Required("N");
				oIBATrigger.update();
			}
			// The commit runs even when no row was locked, so the separate transaction always ends
			// before the context is closed.
			newCtx.commit();
		} catch (Exception ex) {
			try {
				newCtx.rollback();
			} catch (Exception e) {
				throw new YFCException(e);
			}
			throw new YFCException(ex);
		}finally {
			cat.endTimer("updateIBATrigger");
			YSCMultiSchemaHelper.ConnectionHelper
					.removePartitionFromContext(pair,
							classMethodName);
			try {
				// The helper can return the caller's own context. It is closed only when it is a
				// separate one, so the caller's transaction stays open.
				if (newCtx != oEnv) {
					newCtx.close();
					if (cat.isDebugEnabled())
						cat.debug("Closed the new Environment");
				}
			} catch (Exception e) {
				throw new YFCException(e);
			}
		}
		
		return oIBATrigger;
	}

	/**
	 * Releases the IBA trigger from processing by agent and sets its run-required flag again, in a new transaction.
	 * 
	 * @param oEnv
	 *            the environment
	 * @param sIBATriggerKey
	 *            the IBA trigger key
	 * @return updated IBA trigger
	 */
	private static YFS_IBA_Trigger getAndUpdateIBATriggerForError(YFSContext oEnv, String sIBATriggerKey) {
		cat.beginTimer("getAndUpdateIBATriggerForError");
		YFS_IBA_Trigger oIBATrigger = null;
		YFSContext newCtx = null;
		Object[] pair = null;
		String classMethodName = "OMPItemBasedAllocationAgent.getAndUpdateIBATriggerForError";
		try {
			//Start a new transaction to be used in this Agent
			//so that the calling thread's transaction is not committed or rolled back midway.
			pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv,
					classMethodName);
			newCtx = (YFSContext) pair[0];

			try {
				/*
				 * This may be an atomic call that is, may not wait for another process to commit updates to this record hence putting the try catch block here. It is ok if
				 * this thread does not get the record as updates are happening to it.
				 */
				oIBATrigger = (YFS_IBA_Trigger) YFS_IBA_TriggerDBHome.getInstance().selectWithPKForUpd(newCtx, sIBATriggerKey);
			} catch (YFCDBException e) {
				// Nothing to handle
				cat.debug("Trigger select for update no wait failed.  For: IBATriggerKey=" + sIBATriggerKey);
			}

			if (oIBATrigger != null) {
				// Only the processing flag is cleared here. The claim end time is left as it was,
				// and the run-required flag is set back to "Y".
				oIBATrigger.setProcessing_By_Agent("N");
				oIBATrigger.setIBA_Run_Required("Y");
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
		}finally {
			cat.endTimer("getAndUpdateIBATriggerForError");
			YSCMultiSchemaHelper.ConnectionHelper
					.removePartitionFromContext(pair,
							classMethodName);
			try {
				if (newCtx != oEnv) {
					newCtx.close();
					if (cat.isDebugEnabled())
						cat.debug("Closed the new Environment");
				}
			} catch (Exception e) {
				throw new YFCException(e);
			}
		}
		
		return oIBATrigger;
	}

	/**
	 * This method updates/removes the Processing_By_Agent, Process_Over_By_Timestamp and Last_IBA_Processed_Timestamp fields after the IBA processing is complete
	 * 
	 * @param oEnv
	 *            the environment
	 * @param sIBATriggerKey
	 *            the IBA trigger key
	 * @param bHasCurrentAvailability
	 *            Whether current availability exists
	 */
	private void updateIBATriggerOnCompletion(YFSContext oEnv, String sIBATriggerKey, boolean bHasCurrentAvailability) {

		if (YFCLogManager.verboseEnabled) {
			cat.verbose(sIBATriggerKey + " : " + bHasCurrentAvailability);
		}

		cat.beginTimer("updateIBATriggerOnCompletion");

		try {
			YFS_IBA_Trigger oIBATrigger = null;
			// This lock waits, and it runs in the caller's transaction, so commit or rollback is
			// left to the caller.
			oIBATrigger = (YFS_IBA_Trigger) YFS_IBA_TriggerDBHome.getInstance().selectWithPKForUpdWait(oEnv, sIBATriggerKey);

			// IBA_Required is cleared only when no new run was requested during processing and
			// availability was found. Otherwise it keeps its value and the trigger is processed
			// again later.
			if (!YFCCommon.equals(oIBATrigger.getIBA_Run_Required(), "Y") && bHasCurrentAvailability) {
				oIBATrigger.setIBA_Required("N");
			}

			oIBATrigger.setProcessing_By_Agent("N");
			// Setting the claim end to now releases it straight away, without waiting out the
			// hour.
			oIBATrigger.setProcess_Over_By_Timestamp(oEnv.getDBDate());
			oIBATrigger.setLast_IBA_Processed_Timestamp(oEnv.getDBDate());
			oIBATrigger.update();
		}
		finally {
			cat.endTimer("updateIBATriggerOnCompletion");
		}
	}
}
