/*
 * Builds catalog search indexes as an agent in two phases that share trigger, process and
 * object-lock records. getJobs picks or inserts search index triggers for one organization, marks
 * each in process, splits the sorted item keys into ranged messages each backed by a new process
 * record, and adds a last message whose object-lock row stores the build start time. executeJob
 * builds one index set per ranged message and records success or error on its process. For the
 * last message it polls until no process is pending, merges the per-process cache maps and locale
 * index sets into the trigger's index path, inserts the search index record, sets the final
 * trigger status and raises a success event. Triggers left in error or in progress are picked up
 * again by getJobs, which resends only the failed processes plus a new last message.
 */
package com.pelmevel.ycm.agent;

import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Install_DefaultsDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Object_LockDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_IndexDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_Index_FacetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_Index_ProcessDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_Index_TriggerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sub_Cat_Org_AssignDBHome;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Install_Defaults;
import com.pelmevel.shared.dbi.YFS_Object_Lock;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Search_Index;
import com.pelmevel.shared.dbi.YFS_Search_Index_Process;
import com.pelmevel.shared.dbi.YFS_Search_Index_Trigger;
import com.pelmevel.shared.dbi.YFS_Sub_Cat_Org_Assign;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycm.business.YCMCategoryDomainManager;
import com.pelmevel.ycm.business.search.YCMCatalogIndexSetBuilder;
import com.pelmevel.ycm.business.search.YCMCatalogIndexSetBuilderUtility;
import com.pelmevel.ycm.business.search.YCMSearchIndexConfigManager;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.business.search.YCPIndexBuildUtility;
import com.pelmevel.ycp.business.search.YCPIndexSetBuilder;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * A Job Triggers the build process by selecting the appropriate records that require a new build and creating Agent
 * messages. Controller will call executeJob method to each processes. Process finalizes the build process by combining
 * built index sets.
 */

public class YCMCatalogIndexBuildAgent extends YCPAbstractAgent {

	/**
	 * Shared logger for timers, debug text and SQL debug output; the static item-key helpers use
	 * it too, so it is static rather than per instance.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCatalogIndexBuildAgent.class);

	/**
	 * Handles one agent message keyed by SearchIndexTriggerKey. A missing trigger throws, and a
	 * trigger already in status 06 is skipped. A message with LastMessage=Y runs the finalize path
	 * for the whole trigger. Any other message builds the index set of the single process record
	 * it names, through executeBuild.
	 */
	@Override
	public void executeJob(YFSEnvironment oEnv, Document doc) throws Exception {
		cat.beginTimer("executeJob");
		YFSContext ctx = (YFSContext) oEnv;
		YFCDocument oDoc = YFCDocument.getDocumentFor(doc);
		String searchIndexTriggerKey = oDoc.getDocumentElement().getAttribute("SearchIndexTriggerKey");
		YFS_Search_Index_Trigger oTrigger = YFS_Search_Index_TriggerDBHome.getInstance()
				.selectWithPK(ctx, searchIndexTriggerKey);

		if (oTrigger != null) {
			if (YFCCommon.equals(oTrigger.getStatus(), "06")) {
				// Trigger has already failed, nothing to do
				cat.endTimer("executeJob");
				return;
			}

			// Only messages made by createLastMessage carry LastMessage=Y; every base message from
			// createBaseMessage carries N, so each ranged message goes to executeBuild.
			if (YFCCommon.equals(oDoc.getDocumentElement().getAttribute("LastMessage"), "Y")) {
				// Completion of build process ("LastMessage" flag in Agent criteria is set to 'Y')

				String sSearchIndexPath = oDoc.getDocumentElement().getAttribute("IndexPath");
				// Stays null until the lock row is selected for update. A missing
				// SEARCH_INDEX_LAST_MSG row or a lock that cannot be taken both end in the wrapped
				// "Failed finalizing build" exception, so finalizeBuild is never reached without
				// this lock.
				YFS_Object_Lock oLockObjLock = null;
				try {
					// Checks the object lock table to see if final step needs to be run again
					YFS_Object_Lock oObjLock = YFS_Object_LockDBHome.getInstance().selectWithWhere(ctx,
							"Where LOCKED_OBJECT = '" + oTrigger.getSearch_Index_Trigger_Key()
									+ "' and LOCKED_OBJECT_TYPE = '" + "SEARCH_INDEX_LAST_MSG" + "'");

					oLockObjLock = YFS_Object_LockDBHome.getInstance().selectWithPKForUpd(ctx,
							oObjLock.getObject_Lock_Key());
				} catch (Exception e) {
					YFCException ex = new YFCException(e, "Failed finalizing build");
					ex.setAttribute("SearchIndexTriggerKey", searchIndexTriggerKey);
					throw ex;
				}

				// This list comes from the trigger's relation as read now. processCompleteCheck
				// reads the process rows again from the database after each sleep.
				List processList = oTrigger.getSearch_Index_ProcessList();

				boolean processComplete = false;
				// processCompleteCheck returns false without throwing when a process is in status
				// 03. In that case nothing is finalized here, and getJobs later recovers the
				// trigger from the status 05 that processError set. A timeout or other failure
				// throws and lands in the catch below.
				try {
					processComplete = processCompleteCheck(ctx, searchIndexTriggerKey, processList);
				} catch (Exception e) {
					// If an error occurred during the process
					// Marks trigger as an error
					// Cleans up data
					YFS_Search_Index_Trigger oTriggerCheck = YFS_Search_Index_TriggerDBHome.getInstance()
							.selectWithPK(ctx, searchIndexTriggerKey);
					// The trigger is checked again before the failure status is written, so an
					// already failed trigger is not locked or updated twice. The wait-lock
					// serialises this write with other workers.
					if (!YFCCommon.equals(oTriggerCheck.getStatus(), "06")) {
						cat.error("Updating status to failure for trigger key " + searchIndexTriggerKey);
						YFS_Search_Index_Trigger oTriggerLock = YFS_Search_Index_TriggerDBHome.getInstance()
								.selectWithPKForUpdWait(ctx, searchIndexTriggerKey);
						oTriggerLock.setStatus("06");
						oTriggerLock.update();
					}
					cat.error("Failed waiting for trigger key " + searchIndexTriggerKey + " to finish.");

					// The exception is not rethrown. processComplete stays false, so the job
					// returns normally after the trigger is marked failed and its process rows and
					// directories are removed.
					cleanup(ctx, oTriggerCheck.getSearch_Index_ProcessList());
				}

				// The event is raised only after finalizeBuild returns, so a failed merge never
				// announces success. Both failures are wrapped with the trigger key.
				if (processComplete) {
					try {
						finalizeBuild(ctx, sSearchIndexPath, oTrigger, oDoc, oLockObjLock);

						raiseEvent(ctx, oDoc, oTrigger);
					} catch (Exception e) {
						YFCException ex = new YFCException(e, "Failed finalizing build");
						ex.setAttribute("SearchIndexTriggerKey", searchIndexTriggerKey);
						throw ex;
					}

					// Counts one built index per finalized trigger, and only when a statistics
					// context is bound to the thread.
					YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
					if (oCtx != null) {
						oCtx.addToStatistic("SearchIndicesBuilt", 1d);
					}
				}
			} else {
				// Any non-last message is handled as a single process build.
				executeBuild(ctx, oTrigger, oDoc);
			}
		} else {
			// A key with no trigger row is an error rather than a silent skip, so the message
			// fails with the key attached.
			YFCException ex = new YFCException("Could not find trigger");
			ex.setAttribute("SearchIndexTriggerKey", searchIndexTriggerKey);
			throw ex;
		}
		cat.endTimer("executeJob");
		return;
	}

	/**
	 * Runs the paged getJobs with no last message, so the first page of triggers is selected and
	 * its rows updated. The message list it builds is discarded and this overload returns null.
	 */
	@Override
	public List getJobs(YFSEnvironment oEnv, Document docCriteria) throws Exception {
		getJobs(oEnv, docCriteria, null);
		return null;
	}

	/**
	 * Raises CATALOG_INDEX_BUILD / ON_SUCCESS only when the event manager reports the event is
	 * needed. The enterprise code comes from the last message's OrganizationCode, and that map
	 * both selects the event template and goes to raiseEvent.
	 */
	private void raiseEvent(YFSContext oEnv, YFCDocument oDoc, YFS_Search_Index_Trigger oTrigger) {
		cat.beginTimer("raiseEvent");
		YFSEventManager mngr = new YFSEventManager();
		if (mngr.isRaiseEventReqd(oEnv, "CATALOG_INDEX_BUILD", "ON_SUCCESS")) {
			YFCElement elemExec = oDoc.getDocumentElement();
			Map oMap = new HashMap();
			oMap.put("EnterpriseCode", elemExec.getAttribute("OrganizationCode"));

			YFCDocument docEventTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
					"CATALOG_INDEX_BUILD", "ON_SUCCESS", oMap);

			YFCElement elemEventTemplate = docEventTemplate.getDocumentElement();

			YFCDocument docEvent = getMessageForTemplate(elemExec, elemEventTemplate, oTrigger);

			mngr.raiseEvent(oEnv, oMap, docEvent, "CATALOG_INDEX_BUILD", "ON_SUCCESS", null);
		}
		cat.endTimer("raiseEvent");
	}

	private YFCDocument getMessageForTemplate(YFCElement elemExec, YFCElement elemEventTemplate,
			YFS_Search_Index_Trigger oTrigger) {
		// Builds the event document from the trigger's own XML, limited to the shape of the event
		// template's root element.
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.appendChild(oTrigger.getXML(outDoc, elemEventTemplate));

		return outDoc;
	}

	/**
	 * Selects triggers and returns the messages that the controller hands to executeJob. All work
	 * runs in a context that may be switched for the partition (newCtx). It is committed once
	 * after every trigger has been handled, rolled back on any exception, and closed in finally
	 * when it is not the caller's environment. A non-null documentLastMessage continues paging
	 * after that message's trigger key.
	 */
	@Override
	public List getJobs(YFSEnvironment oEnv, Document documentCriteria, Document documentLastMessage)
			throws Exception {
		cat.beginTimer("CatalogIndexBuildAgent - getJobs");

		YFSContext newCtx = null;
		Object[] pair = null;
		String classMethodName = "YCMCatalogIndexBuildAgent.getJobs";
		try {
			YFSContext ctx = (YFSContext) oEnv;
			// To push a new environment into the context
			pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(ctx, classMethodName);
			// newCtx will be same as ctx, if the connection switch did not happen.
			newCtx = (YFSContext) pair[0];

			YFCElement docCriteria = YFCDocument.getDocumentFor(documentCriteria).getDocumentElement();
			// Fails without OrganizationCode and fills the defaults AutoActivate=N,
			// AutoInsertSearchIndexTrigger=N and NumberOfMessages of at least 1 on the same
			// element, so later code can read them unguarded.
			docCriteria = validateDocCriteriaAndSetDefaults(docCriteria);

			String orgCode = docCriteria.getAttribute("OrganizationCode");
			String catalogOrgCode = getCatalogOrganization(newCtx, docCriteria.getAttribute("OrganizationCode"));

			// When the organization's catalog organization differs from itself, the organization
			// must be assigned as a sub-catalog organization of exactly that catalog organization.
			// For example, org B2 under catalog org A1 passes only if B2's assignment row names
			// A1.
			if (!YFCCommon.equals(catalogOrgCode, orgCode)) { // Org is a Sub-Cat Org
				// Verifying Sub-Cat Org Assignment
				if (!isSubCatOrg(newCtx, catalogOrgCode, orgCode)) {
					throw new YFCException("Organization (" + orgCode + ") is not a Catalog or Sub-Catalog Org");
				}
			}

			// The default domain comes from the criteria's CategoryDomain or, when that is empty,
			// from the selling catalog. Triggers that carry no domain of their own fall back to
			// it.
			YFS_Category_Domain oDefaultCatDomain = getCategoryDomain(newCtx,
					docCriteria.getAttribute("CategoryDomain"), catalogOrgCode, orgCode);
			String defaultCategoryDomain = oDefaultCatDomain.getCategory_Domain();
			List triggerList = getSearchIndexTriggerList(newCtx, docCriteria, documentLastMessage, orgCode,
					catalogOrgCode, defaultCategoryDomain);

			List listMessages = new ArrayList();
			for (int i = 0; i < triggerList.size(); i++) {
				YFS_Search_Index_Trigger oTrigger = (YFS_Search_Index_Trigger) triggerList.get(i);
				// For locking the editing of index triggers until the build process completes
				oTrigger = YFS_Search_Index_TriggerDBHome.getInstance().selectWithPKForUpd(newCtx,
						oTrigger.getSearch_Index_Trigger_Key());
				// Each trigger row is selected for update before this point, so its status and
				// domain edits stay locked until the single commit or rollback.
				YFS_Category_Domain oCatDomain = null;
				String categoryDomain = null;
				List triggerMessageList;
				if (YFCCommon.isVoid(oTrigger.getCategory_Domain())) {
					oCatDomain = oDefaultCatDomain;
					categoryDomain = defaultCategoryDomain;
				} else {
					oCatDomain = getCategoryDomain(newCtx, oTrigger.getCategory_Domain(), catalogOrgCode, orgCode);
					categoryDomain = oCatDomain.getCategory_Domain();
				}

				// Checks if the trigger stopped prematurely and needs to be recovered
				List processRecoveryMessageList = new ArrayList();

				// Recovery applies to status 05, which processError sets after a failure below the
				// error limit, and to status 02 when process rows already exist from an earlier
				// split. A 02 trigger without processes, such as one just inserted by
				// createSearchIndexTriggerRecord, takes the fresh-build branch instead.
				if ((YFCCommon.equals(oTrigger.getStatus(), "02") && oTrigger.getSearch_Index_ProcessList().size() > 0)
						|| YFCCommon.equals(oTrigger.getStatus(), "05")) {
					processRecoveryMessageList = getProcessRecoveryMessages(newCtx, oTrigger, docCriteria);

					// An empty list means no lock row exists for the trigger yet, or a lock row or
					// process row could not be locked. The trigger is treated as still being
					// worked on and left untouched.
					if (processRecoveryMessageList.size() > 0) {
						cat.debug("Trigger " + oTrigger.getSearch_Index_Trigger_Key() + " needs recovery.");
						oTrigger.setCategory_Domain(categoryDomain);
						oTrigger.setStatus("02");
						oTrigger.update();
						listMessages.addAll(processRecoveryMessageList);
					} else {
						cat.debug("Trigger " + oTrigger.getSearch_Index_Trigger_Key() + " is currently in progress.");
					}
				} else {
					// Updates the trigger record status to ('Inprocess')02 and starts the build process
					oTrigger.setCategory_Domain(categoryDomain);
					// The trigger is marked 02 before its messages are made; createMessages also
					// writes the trigger's new index path in the same transaction.
					oTrigger.setStatus("02");
					oTrigger.update();
					triggerMessageList = createMessages(newCtx, docCriteria, oTrigger, catalogOrgCode,
							oCatDomain.getCategory_Domain_Key());

					// With no items, an incremental build still needs a last message so finalize
					// merges the cloned base index. The last message gets empty min and max keys
					// and the current database time as its start. A full build with no items is
					// marked failed (06) instead.
					if (triggerMessageList.size() == 0) {
						String sDebugMessage = "No items were found for TriggerID: " + oTrigger.getSearch_Index_Trigger_ID();
						boolean incrementalFlag = !YFCCommon.isVoid(oTrigger.getInc_Build_From_Trigger_ID());
						if (incrementalFlag) {
							cat.warn(sDebugMessage);

							// Add final message for incremental builds with no items to process
							YFCDocument lastMessage = createLastMessage(ctx, oTrigger, "", "", ctx.getDBDate().getYTimestamp().getString(),
									docCriteria.getBooleanAttribute("AutoActivate"), incrementalFlag);

							// The lock row holding StartTimestamp is inserted with the message, so
							// the last-message path of executeJob can lock it when the message
							// arrives.
							createObjectLock(newCtx, lastMessage);

							// Add message to message list
							listMessages.add(lastMessage.getDocument());
						}
						else {
							cat.error(sDebugMessage);
							oTrigger.setStatus("06");
							oTrigger.update();
						}
					} else {
						listMessages.addAll(triggerMessageList);
					}
				}
			}

			// One commit covers the trigger status changes, process rows and lock rows for every
			// returned message, so messages are never returned without their records.
			newCtx.commit();
			return listMessages;
		} catch (Exception ex) {
			// Rolls back the transaction as an error occurred
			try {
				// A failed rollback replaces the original error with the rollback failure.
				newCtx.rollback();
			} catch (Exception e) {
				throw new YFCException(e);
			}
			throw new YFCException(ex);
		} finally {
			// Clears the partition and the cached search index configuration, then closes the
			// switched context. This runs on success and on failure.
			cat.endTimer("CatalogIndexBuildAgent - getJobs");

			// clear the partition constant stored in the context
			YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
			YCMSearchIndexConfigManager.clearInstance();
			// close the new context
			try {
				// When no connection switch happened, newCtx is the caller's environment and is
				// left open for the caller.
				if (newCtx != oEnv) {
					newCtx.close();
					if (cat.isDebugEnabled())
						cat.debug("Closed the new Environment");
				}
			} catch (Exception e) {
				throw new YFCException(e);
			}
		}
	}

	/**
	 * Rebuilds messages for a trigger whose earlier run stopped. It returns an empty list when the
	 * trigger has no object-lock row, or when that row or any process row cannot be locked.
	 * Otherwise each process in status 03 gets a recovery message and is reset to 01, and a fresh
	 * last message is appended. Processes in any other status get no message.
	 */
	private List getProcessRecoveryMessages(YFSContext ctx, YFS_Search_Index_Trigger oTrigger, YFCElement oAgentCriteria) {
		List processList = oTrigger.getSearch_Index_ProcessList();
		List recoveryMessages = new ArrayList();

		// Checks the object lock table to see if final step needs to be run again
		YFS_Object_Lock oObjLock = YFS_Object_LockDBHome.getInstance().selectWithWhere(ctx,
				"Where LOCKED_OBJECT = '" + oTrigger.getSearch_Index_Trigger_Key() + "'");

		// A lock row exists only once a last message was created, so without it there is no split
		// to recover.
		if (oObjLock != null) {
			try {
				// Failing to lock the row is read as another worker holding it, and nothing is
				// recovered.
				YFS_Object_LockDBHome.getInstance().selectWithPKForUpd(ctx,
						oObjLock.getObject_Lock_Key());
			} catch (Exception e) {
				return new ArrayList();
			}
			String orgCode = oTrigger.getOrganization_Code();
			String catOrgCode = getCatalogOrganization(ctx, orgCode);

			// Looks up the domain key for the trigger's stored domain under the catalog
			// organization; recovery messages carry it for the item query in buildIndexSet.
			PLTQueryBuilder pltWhere = new PLTQueryBuilder(YFS_Category_DomainDBHome.getInstance(), true);
			pltWhere.appendString("ORGANIZATION_CODE", "=", catOrgCode);
			pltWhere.appendAND().appendString("CATEGORY_DOMAIN", "=", oTrigger.getCategory_Domain());

			String categoryDomainKey = YFS_Category_DomainDBHome.getInstance().selectWithWhere(ctx, pltWhere)
				.getCategory_Domain_Key();

			// Checks each process to see if the record is in error
			List colErrorProcess = new ArrayList();
			for (int i = 0; i < processList.size(); i++) {
				YFS_Search_Index_Process oProcess
						= (YFS_Search_Index_Process) processList.get(i);
				try {
					YFS_Search_Index_Process oLockProcess
							= YFS_Search_Index_ProcessDBHome.getInstance().selectWithPKForUpd(ctx,
									oProcess.getSearch_Index_Process_Key());
					if (YFCCommon.equals(oLockProcess.getStatus(), "03")) {
						YFCDocument recoveryMessage = recoverProcessRecord(ctx, oTrigger, oLockProcess, categoryDomainKey);
						recoveryMessages.add(recoveryMessage.getDocument());
						colErrorProcess.add(oLockProcess);
					}
				} catch (Exception ex) {
					// Returning here discards the messages built so far. The status resets come
					// after this loop, so an aborted pass changes no process status.
					cat.debug("Could not lock " + oProcess.getSearch_Index_Process_Key()+".");
					// If a process record cannot be locked, no recovery messages are returned
					return new ArrayList();
				}
			}

			// Process record status changes to new
			Iterator i = colErrorProcess.iterator();
			// Back to 01 so processCompleteCheck in the finalize step waits for the resent
			// processes instead of returning false on their old error.
			while (i.hasNext()) {
				YFS_Search_Index_Process oProcess = (YFS_Search_Index_Process) i.next();
				oProcess.setStatus("01");
				oProcess.update();
			}

			// The last message is always recreated when recovery proceeds, even if no process was
			// in error, so finalize runs again.
			recoveryMessages.addAll(recreateLastMessage(ctx, oTrigger, oAgentCriteria));
		}

		// Logs each recovery message at debug level.
		Iterator i = recoveryMessages.iterator();
		while (i.hasNext()) {
			Document doc = (Document) i.next();
			cat.debug("Recovery Message " + YFCDocument.getDocumentFor(doc).getString());
		}
		return recoveryMessages;
	}

	/**
	 * Resends a failed process with its stored Message_Id, key range, IndexSetPath and process
	 * key. executeBuild then relocks the same process row and deletes and rebuilds the same
	 * directory.
	 */
	private YFCDocument recoverProcessRecord(YFSContext ctx, YFS_Search_Index_Trigger oTrigger, YFS_Search_Index_Process oLockProcess, String categoryDomainKey) {
		YFCDocument message;
		boolean incrementalFlag = false;
		if (!YFCCommon.isVoid(oTrigger.getInc_Build_From_Trigger_ID())) {
			incrementalFlag = true;
		}
		cat.debug("Recreating message for process: " + oLockProcess.getSearch_Index_Process_Key());
		message = createBaseMessage(oTrigger, incrementalFlag,
				YFCCommon.intfromString(oLockProcess.getMessage_Id()), categoryDomainKey);
		message = addKeysToMessage(message, oLockProcess.getMin_Item_Key(), oLockProcess.getMax_Item_Key());
		message.getDocumentElement().setAttribute("IndexSetPath", oLockProcess.getIndex_Set_Path());
		message.getDocumentElement().setAttribute("SearchIndexProcessKey", oLockProcess.getSearch_Index_Process_Key());
		// Adds recovery message - sets SearchIndexProcessKey attribute and IndexSetPath Attribute to the recovery values
		cat.debug("Recovery Message: " + message.getString());

		return message;
	}

	/**
	 * Rebuilds the last message from stored data. The start timestamp is read from the lock row's
	 * Locked_Parameters, so the search index keeps the first run's start time. The key range runs
	 * from the process with message id 1 to the process whose id equals the process count. With
	 * processes 1, 2 and 3, that is the min key of 1 and the max key of 3.
	 */
	private List recreateLastMessage(YFSContext ctx, YFS_Search_Index_Trigger oTrigger, YFCElement oAgentCriteria) {
		List lastMessage = new ArrayList();
		boolean incrementalFlag = false;
		if (!YFCCommon.isVoid(oTrigger.getInc_Build_From_Trigger_ID())) {
			incrementalFlag = true;
		}
		// Reads the start timestamp saved for the last message
		YFS_Object_Lock oObjLock = YFS_Object_LockDBHome.getInstance().selectWithWhere(ctx,
				"Where LOCKED_OBJECT = '" + oTrigger.getSearch_Index_Trigger_Key()
				+ "' and LOCKED_OBJECT_TYPE = '" + "SEARCH_INDEX_LAST_MSG" + "'");

		String minItemKey = null;
		String maxItemKey = null;
		List oProcessList = oTrigger.getSearch_Index_ProcessList();
		for (int i = 0; i < oProcessList.size(); i++) {
			YFS_Search_Index_Process oProcess = (YFS_Search_Index_Process) oProcessList.get(i);
			if (YFCCommon.equals(oProcess.getMessage_Id(), Integer.toString(1))) {
				minItemKey = oProcess.getMin_Item_Key();
			}
			if (YFCCommon.intfromString(oProcess.getMessage_Id()) == oProcessList.size()) {
				maxItemKey = oProcess.getMax_Item_Key();
			}
		}

		// Creating last message
		YFCDocument lastMessageDoc = createLastMessage(ctx, oTrigger, minItemKey, maxItemKey, oObjLock.getLocked_Parameters(),
				oAgentCriteria.getBooleanAttribute("AutoActivate"), incrementalFlag);

		lastMessage.add(lastMessageDoc.getDocument());
		return lastMessage;
	}

	/**
	 * With AutoInsertSearchIndexTrigger=Y, one new trigger is inserted on the first page only;
	 * later pages return an empty list, which ends paging. Otherwise it reads the organization's
	 * triggers in status 01, 05 or 02 whose trigger time has passed. They are ordered by key,
	 * start after the last message's trigger key, and are capped at NumRecordsToBuffer (default
	 * 5000).
	 */
	private List getSearchIndexTriggerList(YFSContext ctx, YFCElement docCriteria, Document documentLastMessage, String orgCode, String catalogOrgCode, String categoryDomain) {
		List triggerList = new ArrayList();
		if (YFCCommon.equals(docCriteria.getAttribute("AutoInsertSearchIndexTrigger"), "Y")) {
			if (documentLastMessage == null) {
				// IncrementalBuildFlag defaults to false, giving a full build when the criteria
				// leave it out.
				boolean incrementalFlag = docCriteria.getBooleanAttribute("IncrementalBuildFlag", false);
				YFS_Search_Index_Trigger oTrigger = createSearchIndexTriggerRecord(ctx, docCriteria, orgCode, categoryDomain, incrementalFlag);
				triggerList.add(oTrigger);
			}
		} else {
			PLTQueryBuilder pltWhere = new PLTQueryBuilder(YFS_Search_Index_TriggerDBHome.getInstance(), true);
			pltWhere.appendString("ORGANIZATION_CODE", "=", orgCode);
			pltWhere.appendAND().appendOpenParenthesis();
			pltWhere.appendString("STATUS", "=", "01");
			pltWhere.appendOR().appendString("STATUS", "=", "05");
			pltWhere.appendOR().appendString("STATUS", "=", "02");
			pltWhere.appendCloseParenthesis();
			// Triggers scheduled for a later time are left for a later run.
			pltWhere.appendAND().appendYTimestamp("TRIGGER_TIMESTAMP", "<=", ctx.getDBDate().getYTimestamp());
			if (documentLastMessage != null) {
				pltWhere.appendAND().appendString("SEARCH_INDEX_TRIGGER_KEY", ">",
						documentLastMessage.getDocumentElement().getAttribute("SearchIndexTriggerKey"));
			}
			pltWhere.appendOrderBy("SEARCH_INDEX_TRIGGER_KEY");

			int iNumTasksToBuffer = docCriteria.getIntAttribute("NumRecordsToBuffer", 5000);
			triggerList = YFS_Search_Index_TriggerDBHome.getInstance().listWithWhere(ctx, pltWhere, iNumTasksToBuffer);
		}

		return triggerList;
	}

	/**
	 * Builds the index set of the process named in the message. If the process row cannot be
	 * locked, the error is logged and the method returns normally without building. On success the
	 * process moves to 02. On failure the work is rolled back, processError records the error, and
	 * the exception is rethrown with the process key.
	 */
	private void executeBuild(YFSContext ctx, YFS_Search_Index_Trigger oTrigger, YFCDocument message) {
		cat.beginTimer("executeBuild");

		cat.debug("Executing build for: " + message.getString());

		// Normal execution of build
		String searchIndexProcessKey = message.getDocumentElement().getAttribute("SearchIndexProcessKey");
		// Locks the process record
		YFS_Search_Index_Process oProcess = null;
		try {
			oProcess = YFS_Search_Index_ProcessDBHome.getInstance().selectWithPKForUpd(ctx, searchIndexProcessKey);
		} catch (Exception e) {
			// Error obtaining a lock on the record
			cat.error("Failed to obtain a lock on process key " + searchIndexProcessKey);
		}

		// The process's old directory is removed first, so a rerun after a failure starts from an
		// empty index set.
		if (oProcess != null) {
			// Delete the old build directory
			YCMCatalogIndexSetBuilderUtility.deleteDirectory(new File(YFSSystem.getProperty("yfs.searchIndex.rootDirectory")
					+ oProcess.getIndex_Set_Path()));

			// Build the index set - oProcess contains the process record
			// If exception occurs it rolls back any transactions and calls processError method
			try {
				buildIndexSet(ctx, oTrigger, message);

				// Updates the Process record status to success
				oProcess.setStatus("02");
				oProcess.update();
			} catch (Exception e) {
				try {
					cat.warn("Rolling back transaction for process key " + searchIndexProcessKey);
					// The rollback comes before processError. If no connection switch happens,
					// processError commits on this same context, and that commit would otherwise
					// include this build's partial work.
					ctx.rollback();
				} catch (Exception ex) {
					throw new YFCException(ex);
				}
				// "processError" method handles the update of the trigger error count and status
				processError(ctx, oTrigger.getSearch_Index_Trigger_Key(), oProcess.getSearch_Index_Process_Key());
				YFCException ex = new YFCException(e, "Process failed");
				ex.setAttribute("SearchIndexProcessKey", oProcess.getSearch_Index_Process_Key());

				throw ex;
			}
		}

		cat.endTimer("executeBuild");
	}

	// error handling for the process object
	private void processError(YFSContext ctx, String searchIndexTriggerKey, String processKey) {
		// Records a failed process in its own, possibly switched, context. It adds one to the
		// process error count, sets the process to 03 and deletes its directory. If the trigger
		// has not failed yet, the trigger error count becomes the highest process count. Reaching
		// exactly yfs.searchIndex.maxNumberOfErrors fails the trigger (06) and removes all its
		// artifacts; otherwise the trigger goes to 05 for recovery. With a limit of 3, counts 1
		// and 2 give 05 and the third gives 06.
		cat.beginTimer("CatalogIndexBuildAgent - processError");

		YFSContext newCtx = null;
		Object[] pair = null;
		String classMethodName = "YCMCatalogIndexBuildAgent.processError";
		try {
			// To push a new environment into the context
			pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(ctx, classMethodName);
			// newCtx will be same as ctx, if the connection switch did not happen.
			newCtx = (YFSContext) pair[0];

			// Updates Process record to show that an error occurred it increments the error count on the process
			YFS_Search_Index_Process oProcess = YFS_Search_Index_ProcessDBHome.getInstance().selectWithPKForUpd(newCtx,
					processKey);
			long processErrorCount = oProcess.getNumber_Of_Errors() + 1;
			oProcess.setNumber_Of_Errors(processErrorCount);
			oProcess.setStatus("03");
			oProcess.update();

			// clean up failed build
			YCMCatalogIndexSetBuilderUtility.deleteDirectory(new File(YFSSystem.getProperty("yfs.searchIndex.rootDirectory")
					+ oProcess.getIndex_Set_Path()));

			YFS_Search_Index_Trigger oTriggerCheck;
			oTriggerCheck = YFS_Search_Index_TriggerDBHome.getInstance().selectWithPK(newCtx, searchIndexTriggerKey);
			if (!YFCCommon.equals(oTriggerCheck.getStatus(), "06")) {
				// Wait-locks the trigger, because several processes of one trigger may fail at the
				// same time.
				YFS_Search_Index_Trigger oTrigger = YFS_Search_Index_TriggerDBHome.getInstance().selectWithPKForUpdWait(newCtx,
						searchIndexTriggerKey);
				oTrigger.setNumber_Of_Errors(getMaxProcessErrorCount(oTrigger.getSearch_Index_ProcessList()));

				if (YFCCommon.equals(oTrigger.getNumber_Of_Errors(), YFCCommon.intfromString(YFSSystem.getProperty("yfs.searchIndex.maxNumberOfErrors")))) {
					oTrigger.setStatus("06");
					cat.debug("Build process reached the maximum number of errors ("
							+ YFSSystem.getProperty("yfs.searchIndex.maxNumberOfErrors") + ") for a single process.");
					cat.debug("ProcessKey: " + oProcess.getSearch_Index_Process_Key());
					// On the final failure, every process row and directory is removed together
					// with the trigger's whole index path.
					cleanup(newCtx, oTrigger.getSearch_Index_ProcessList(),
							YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + oTrigger.getIndex_Path());
				} else {
					oTrigger.setStatus("05");
				}
				oTrigger.update();
				// The commit happens only inside this branch, together with the trigger update.
				newCtx.commit();
			}
		} catch (Exception ex) {
			// Rolls back the transaction as an error occurred
			try {
				newCtx.rollback();
			} catch (Exception e) {
				throw new YFCException(e);
			}
			throw new YFCException(ex);
		} finally {
			cat.endTimer("CatalogIndexBuildAgent - processError");

			// clear the partition constant stored in the context
			YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
			// close the new context
			try {
				if (newCtx != ctx) {
					newCtx.close();
					if (cat.isDebugEnabled())
						cat.debug("Closed the new Environment");
				}
			} catch (Exception e) {
				throw new YFCException(e);
			}
		}
	}

	/**
	 * Returns the highest Number_Of_Errors among the processes, or 0 for an empty list. For counts
	 * 1, 4 and 2 it returns 4.
	 */
	private long getMaxProcessErrorCount(List processList) {
		long maxErrorCount = 0;
		long processErrors = 0;
		for (int i = 0; i < processList.size(); i++) {
			YFS_Search_Index_Process oProcess = (YFS_Search_Index_Process) processList.get(i);
			processErrors = (int) oProcess.getNumber_Of_Errors();
			// to get the maxErrorCount of all processes in the processList
			if (processErrors > maxErrorCount) {
				maxErrorCount = processErrors;
			}
		}
		return maxErrorCount;
	}

	/**
	 * Polls until no process is left in 01. It returns false at once when the scan meets a process
	 * in 03, and returns true otherwise. The pause is waitTime when positive, otherwise the
	 * sleepCount property. After maxRetry sleeps, another unfinished pass throws. With maxRetry 3,
	 * the fourth unfinished pass throws after three sleeps.
	 */
	private boolean processCompleteCheck(YFSContext ctx, String searchIndexTriggerKey, List processList) {
		int retryCount = 0;
		int maxRetry = YFCCommon.intfromString(YFSSystem.getProperty("yfs.searchIndex.maxRetryCount"));
		int sleepCount;
		if (waitTime > 0) {
			sleepCount = waitTime;
		}
		else {
			sleepCount = YFCCommon.intfromString(YFSSystem.getProperty("yfs.searchIndex.sleepCount"));
		}
		boolean processComplete = false;
		while (!processComplete) {
			YFS_Search_Index_Trigger oTrigger = YFS_Search_Index_TriggerDBHome.getInstance()
					.selectWithPK(ctx, searchIndexTriggerKey);
			processComplete = true;
			for (int i = 0; i < processList.size(); i++) {
				YFS_Search_Index_Process oProcess = (YFS_Search_Index_Process) processList.get(i);
				cat.debug(
						"ProcessKey: " + oProcess.getSearch_Index_Process_Key()
								+ "; Status: " + oProcess.getStatus());

				// Both branches treat a pending 01 process as unfinished, whether or not the
				// trigger has failed. The scan stops at the first pending process, so a 03 later
				// in the list is seen only after earlier processes have left 01.
				if (YFCCommon.equals(oTrigger.getStatus(), "06")
						&& oProcess.getStatus().equals("01")) {

					processComplete = false;
					break;
				} else if (oProcess.getStatus().equals("01")) {
					processComplete = false;
					break;
				} else if (oProcess.getStatus().equals("03")) {
					return false;
				}
			} // for loop end
			if (!processComplete) {
				if (++retryCount > maxRetry) {
					throw new YFCException("Process Timeout.  TriggerKey= " + searchIndexTriggerKey);
				}
				cat.debug("Process is not finished.  Sleeping for " + sleepCount + " milliseconds.");
				sleep(sleepCount);
				cat.debug("Retry number " + retryCount + " of " + maxRetry + ".");
				// Reloads the processes straight from the table by trigger key, so status changes
				// committed by other workers are seen on the next pass.
				PLTQueryBuilder pltWhere = new PLTQueryBuilder(YFS_Search_Index_ProcessDBHome.getInstance(), true);
				pltWhere.appendString("SEARCH_INDEX_TRIGGER_KEY", "=", searchIndexTriggerKey);

				processList = YFS_Search_Index_ProcessDBHome.getInstance().listWithWhere(ctx,
						pltWhere, Integer.MAX_VALUE);
			}
		}
		return true;
	}

	// It saves the timestamp in the lock table. This timestamp is used as a parameter in the incremental search index build
	private void createObjectLock(YFSContext ctx, YFCDocument oDoc) {
		// Inserts one row keyed by the trigger key with type SEARCH_INDEX_LAST_MSG. executeJob
		// locks this row before finalizing, and getProcessRecoveryMessages requires it before
		// recovering.
		String searchIndexTriggerKey = oDoc.getDocumentElement().getAttribute("SearchIndexTriggerKey");
		YFS_Object_Lock oObjLock = YFS_Object_Lock.newInstance(ctx);
		oObjLock.setLocked_Object(searchIndexTriggerKey);
		oObjLock.setLocked_Object_Type("SEARCH_INDEX_LAST_MSG");
		oObjLock.setLocked_Parameters(oDoc.getDocumentElement().getAttribute("StartTimestamp"));
		oObjLock.insert();
	}

	/**
	 * Merges and records a finished build. Processes are reread by trigger key. Without the lock
	 * row nothing happens. With it, cache maps are merged, then locale index sets. Any merge
	 * failure marks the trigger 06, removes processes and the index path, and rethrows. On success
	 * the search index record is inserted, the trigger status is settled, and the process rows and
	 * directories are removed. ExpectedToFail=Y on the message forces the failure branch.
	 */
	private void finalizeBuild(YFSContext ctx, String sSearchIndexPath, YFS_Search_Index_Trigger oTrigger, YFCDocument lastMessage, YFS_Object_Lock oLockObjLock) {
		cat.beginTimer("finalizeBuild");
		PLTQueryBuilder pltWhere = new PLTQueryBuilder(YFS_Search_Index_ProcessDBHome.getInstance(), true);
		pltWhere.appendString("SEARCH_INDEX_TRIGGER_KEY", "=", oTrigger.getSearch_Index_Trigger_Key());

		List processList = YFS_Search_Index_ProcessDBHome.getInstance()
				.listWithWhere(ctx, pltWhere, Integer.MAX_VALUE);

		if (oLockObjLock != null) {
			// Merge Index Sets from all the processes
			// If an error occurs, cleanup is called:
			try {
				if (lastMessage.getDocumentElement().getBooleanAttribute("ExpectedToFail", false)) {
					throw new YFCException("Error triggered");
				}

				// Caches are merged before index sets because mergeIndexSets deletes the /inc
				// directory at its end, and that directory holds the base cache an incremental
				// build starts from.
				finalizeHashMapObjects(ctx, sSearchIndexPath, processList,
						lastMessage.getDocumentElement().getBooleanAttribute("IncrementalBuildFlag"));
				mergeIndexSets(ctx, sSearchIndexPath, oTrigger.getOrganization_Code(),
						processList, lastMessage.getDocumentElement().getBooleanAttribute("IncrementalBuildFlag", false));
			} catch (Exception e) {
				// Handling errors - if an error has occurred during the cleanup or merge, the build is marked as failed
				oTrigger.setStatus("06");
				oTrigger.update();
				YFCException ex = new YFCException(e, "Failed merging index sets");
				ex.setAttribute("SearchIndexTriggerKey", oTrigger.getSearch_Index_Trigger_Key());
				cleanup(ctx, processList, YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + sSearchIndexPath);
				throw ex;
			}
			createSearchIndexRecord(ctx, lastMessage, oTrigger);

			// Changing status to Complete
			// If new search index is active, mark the old one as inactive:
			finalizeSearchIndexTriggerRecord(ctx, oTrigger, lastMessage.getDocumentElement());

			// Process rows and per-process directories go only after the merged index and the
			// records exist; the merged index path itself is kept.
			cleanup(ctx, processList);
		}
		cat.endTimer("finalizeBuild");
		return;
	}

	/**
	 * Combines the per-process cache maps into one map written under indexPath. An incremental
	 * build starts from the map in the cloned /inc directory and returns without writing when that
	 * map is missing. A full build starts from the first non-null process map and folds the rest
	 * into it.
	 */
	private void finalizeHashMapObjects(YFSContext ctx, String indexPath, List<YFS_Search_Index_Process> processList, boolean bIncremental) {
		cat.beginTimer("finalizeHashMapObjects");
		HashMap mapFinal = null;
		if (bIncremental) {
			String sIncDir = YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + indexPath + "/inc/";
			File oIncDir = new File(sIncDir);
			if (oIncDir.exists()) {
				cat.debug("Incremental flag is true, starting with cache from incremental index.");
				cat.debug("Base Incremental directory: " + sIncDir);
				mapFinal = YCMCatalogIndexSetBuilderUtility.readHashMapFromFile(sIncDir);
			}
			if (mapFinal == null) {
				cat.debug("Not finalizing cache files as original incremental build doesn't have a cache file");
				return;
			}
		}

		// For each process, get the hashmap and add it to the master one
		for (YFS_Search_Index_Process process : processList) {
			HashMap mapCur = YCMCatalogIndexSetBuilderUtility.readHashMapFromFile(process.getIndex_Set_Path());
			if (mapCur != null) {
				if (mapFinal == null) {
					mapFinal = mapCur;
				}
				else {
					mergeCacheHashMapObjects(mapFinal, mapCur);
				}
			}
		}
		if (mapFinal != null) {
			YCMCatalogIndexSetBuilderUtility.writeHashMapToFile(indexPath, mapFinal);
		}
		cat.endTimer("finalizeHashMapObjects");
	}

	/**
	 * Walks the category, attribute and value levels of the input map and adds each value into
	 * mapFinal through the utility, so values are combined rather than replacing whole entries.
	 */
	private void mergeCacheHashMapObjects(HashMap mapFinal, HashMap<String, Map<String, Collection<String>>> mapInput) {
		cat.beginTimer("mergeCacheHashMapObjects");
		for (Map.Entry<String, Map<String, Collection<String>>> entryMain : mapInput.entrySet()) {
			String sCategory = entryMain.getKey();
			for (Map.Entry<String, Collection<String>> entryInner : entryMain.getValue().entrySet()) {
				String sAttr = entryInner.getKey();
				for (String sVal : entryInner.getValue()) {
					YCMCatalogIndexSetBuilderUtility.addAttributeToCacheMap(sCategory, sAttr, sVal, mapFinal);
				}
			}
		}
		cat.endTimer("mergeCacheHashMapObjects");
	}

	/**
	 * With AutoActivate=Y, the organization's currently active trigger (status 04) is moved to 03
	 * and its search index deactivated, and this trigger becomes 04. Otherwise this trigger
	 * becomes 03. The current trigger is read again by key before its status is set.
	 */
	private void finalizeSearchIndexTriggerRecord(YFSContext ctx, YFS_Search_Index_Trigger oTrigger, YFCElement messageElem) {
		if (YFCCommon.equals(messageElem.getAttribute("AutoActivate"), "Y")) {
			PLTQueryBuilder activeWhere = new PLTQueryBuilder(YFS_Search_Index_TriggerDBHome.getInstance(), true);
			activeWhere.appendString("ORGANIZATION_CODE", "=", oTrigger.getOrganization_Code());
			activeWhere.appendAND().appendString("STATUS", "=", "04");
			YFS_Search_Index_Trigger oActiveTrigger = YFS_Search_Index_TriggerDBHome.getInstance().selectWithWhere(ctx,
					activeWhere);
			if (oActiveTrigger != null) {
				oActiveTrigger.setStatus("03");
				oActiveTrigger.update();

				YFS_Search_Index oSearchIndex = oActiveTrigger.getSearch_Index();
				// The search index row is wait-locked so the active flag is not changed by two
				// finalizations at once.
				YFS_Search_Index oSearchIndexLock = YFS_Search_IndexDBHome.getInstance().selectWithPKForUpdWait(ctx, oSearchIndex.getSearch_Index_Key());
				oSearchIndexLock.setActive_Flag("N");
				oSearchIndexLock.update();
			}
			YFS_Search_Index_Trigger oCurrentTrigger = YFS_Search_Index_TriggerDBHome.getInstance().selectWithPK(ctx, oTrigger.getSearch_Index_Trigger_Key());
			oCurrentTrigger.setStatus("04");
			oCurrentTrigger.update();
		}
		else {
			YFS_Search_Index_Trigger oCurrentTrigger = YFS_Search_Index_TriggerDBHome.getInstance().selectWithPK(ctx, oTrigger.getSearch_Index_Trigger_Key());
			oCurrentTrigger.setStatus("03");
			oCurrentTrigger.update();
		}
	}

	/**
	 * Inserts a trigger for an automatic build. It is already in status 02, and its index path is
	 * its own key until createMessages replaces it. For an incremental build, the organization's
	 * newest search index by START_TIMESTAMP gives the trigger ID to build from. If none exists,
	 * the insert is abandoned with an exception.
	 */
	private YFS_Search_Index_Trigger createSearchIndexTriggerRecord(YFSContext ctx, YFCElement docCriteria,
			String orgCode, String categoryDomain, boolean incrementalFlag) {

		String triggerKey = YFS_Search_Index_TriggerDBHome.getInstance().getUniqueKey(ctx);

		YFS_Search_Index_Trigger oTrigger = YFS_Search_Index_Trigger.newInstance(ctx);
		oTrigger.setSearch_Index_Trigger_Key(triggerKey);
		oTrigger.setCategory_Domain(categoryDomain);
		oTrigger.setOrganization_Code(orgCode);
		oTrigger.setStatus("02");
		oTrigger.setIndex_Path(triggerKey);

		if (incrementalFlag) {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString("ORGANIZATION_CODE", "=", orgCode);
			builder.appendOrderBy("START_TIMESTAMP DESC");
			List oLastTriggerList = YFS_Search_IndexDBHome.getInstance().listWithWhere(ctx, builder, 1);
			if (oLastTriggerList.size() > 0) {
				YFS_Search_Index oLastTrigger = (YFS_Search_Index) oLastTriggerList.get(0);
				oTrigger.setInc_Build_From_Trigger_ID(oLastTrigger.getSearch_Index_Trigger_ID());
			}
			else {
				// Throw error as there is no previous index to build from
				throw new YFCException("Could not determine previous build path for incremental build.");
			}
		}

		// The key was generated above and is also stored as the index path, so the insert must not
		// generate another.
		oTrigger.insertNoKeyGen();
		return oTrigger;
	}

	/**
	 * Records the finished index from the last message's path, organization, domain and start
	 * time. The end time is the database time now, and the active flag is Y only when AutoActivate
	 * is Y.
	 */
	private void createSearchIndexRecord(YFSContext ctx, YFCDocument oDoc, YFS_Search_Index_Trigger oTrigger) {
		YFCElement oElem = oDoc.getDocumentElement();
		YFS_Search_Index oSearchIndex = YFS_Search_Index.newInstance(ctx);
		oSearchIndex.setIndex_Path(oElem.getAttribute("IndexPath"));
		oSearchIndex.setSearch_Index_Trigger_ID(oTrigger.getSearch_Index_Trigger_ID());
		oSearchIndex.setStart_Timestamp(oElem.getYTimestampAttribute("StartTimestamp"));
		oSearchIndex.setEnd_Timestamp(ctx.getDBDate().getYTimestamp());
		oSearchIndex.setOrganization_Code(oElem.getAttribute("OrganizationCode"));
		oSearchIndex.setCategory_Domain(oElem.getAttribute("CategoryDomain"));

		if (YFCCommon.equals(oElem.getAttribute("AutoActivate"), "Y")) {
			oSearchIndex.setActive_Flag("Y");
		} else {
			oSearchIndex.setActive_Flag("N");
		}
		oSearchIndex.insert();
	}

	/**
	 * Function to delete index build artifacts
	 * @param ctx
	 * @param processList
	 */
	private void cleanup(YFSContext ctx, List processList) {
		// For each process it clears that process's cached configuration, deletes its index set
		// directory and deletes its row. A failed delete is logged and the loop goes on to the
		// next process.
		cat.debug("Running cleanup");
		// Delete the process records and clear the ConfigManager cache
		for (int i = 0; i < processList.size(); i++) {
			YFS_Search_Index_Process oProcess = (YFS_Search_Index_Process) processList.get(i);
			YCMSearchIndexConfigManager.clearInstance(oProcess.getSearch_Index_Process_Key());
			// clear dir here ...
			YCMCatalogIndexSetBuilderUtility.deleteDirectory(new File(YFSSystem.getProperty("yfs.searchIndex.rootDirectory")
					+ oProcess.getIndex_Set_Path()));

			try {
				oProcess.delete();
			} catch (Exception e) {
				cat.error("Could not delete process record " + oProcess.getSearch_Index_Process_Key());
			}
		}
	}

	private void cleanup(YFSContext ctx, List<YFS_Search_Index_Process> processList, String searchIndexPath) {
		// Used on failure paths: besides the process artifacts, the trigger's whole index
		// directory is removed.
		cleanup(ctx, processList);
		YCMCatalogIndexSetBuilderUtility.deleteDirectory(new File(searchIndexPath));
	}

	/**
	 * Merges, for each locale, the index sets of all processes into indexPath/locale. For index
	 * path P with processes P/1 and P/2 and locale en_US, the sources are root+P/1/en_US and
	 * root+P/2/en_US, plus root+P/inc/en_US for an incremental build. The target is root+P/en_US.
	 */
	private void mergeIndexSets(YFSContext ctx, String indexPath, String orgCode, List<YFS_Search_Index_Process> processList
			, Boolean incrementalFlag) {
		cat.beginTimer("YCM - mergeIndexSets");

		// Does the merge for each locale
		List locales = getLocales(ctx, orgCode);
		for (Iterator<String> locale = locales.iterator(); locale.hasNext();) {
			String currentLocale = locale.next();
			cat.debug("Merging for " + currentLocale);

			List<String> paths = new ArrayList<String>();
			Iterator<YFS_Search_Index_Process> i = processList.iterator();
			while (i.hasNext()) {
				String indexSetPath = i.next().getIndex_Set_Path();
				cat.debug(
						"Adding " + YFSSystem.getProperty("yfs.searchIndex.rootDirectory")
						+ indexSetPath + "/" + currentLocale + " to list of paths to merge.");
				paths.add(YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + indexSetPath + "/" + currentLocale);
			}

			if (incrementalFlag) {
				String sIncDir = YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + indexPath + "/inc/" + currentLocale;
				File oIncDir = new File(sIncDir);
				if (oIncDir.exists()) {
					cat.debug("Incremental flag is true, adding base incremental directory to merge list.");
					cat.debug("Base Incremental directory: " + sIncDir);
					paths.add(sIncDir);
				} else {
					// A missing base directory does not stop the merge; only the new index sets go
					// into the result.
					cat.warn("Base directory for incremental build was not found!  Building only with deltas.");
				}
			} else {
				cat.debug("Incremental flag is false.");
			}

			// The target is deleted before merging, so output left from an earlier finalize
			// attempt is not merged again.
			YCMCatalogIndexSetBuilderUtility.deleteDirectory(new File(YFSSystem.getProperty("yfs.searchIndex.rootDirectory")
					+ indexPath + "/" + currentLocale));
			YCPIndexBuildUtility.mergeIndexSets(YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + indexPath
					+ "/" + currentLocale, paths);
		}
		// The cloned base index is removed once every locale has been merged.
		if (incrementalFlag) {
			YCMCatalogIndexSetBuilderUtility.deleteDirectory(new File(YFSSystem.getProperty("yfs.searchIndex.rootDirectory")
				+ indexPath + "/inc"));
		}
		cat.endTimer("YCM - mergeIndexSets");
	}

	// The items for the given category domain are selected by YCMCatalogIndexSetBuilderUtility.
	private boolean getItemSQLQuery(PLTQueryBuilder sSQL, YFSContext ctx, YFS_Search_Index_Trigger oTrigger, String catalogOrgCode, boolean incrementalFlag, String selectStatement, String categoryDomainKey) {
		// Passes no order-by clause; the returned flag is what buildIndexSet uses to switch an
		// incremental build to a full one.
		return YCMCatalogIndexSetBuilderUtility.getItemSQLQueryForCategoryDomain(sSQL, ctx, oTrigger,
				catalogOrgCode, incrementalFlag, selectStatement, null, categoryDomainKey);
	}

	/**
	 * Prepares a fresh build for one trigger. It sets the trigger's index path and, for an
	 * incremental build, clones the previous index and facets. It then reads the item keys, splits
	 * them into ranged messages with process rows, and appends a last message with its lock row.
	 * An empty item list returns no messages, after the path update and any cloning.
	 */
	private List createMessages(YFSContext ctx, YFCElement docCriteria, YFS_Search_Index_Trigger oTrigger, String catalogOrgCode, String categoryDomainKey) {
		cat.beginTimer("createMessages");
		try {
			YTimestamp startTimeStamp = ctx.getDBDate().getYTimestamp();
			// Example: org ORG1, catalog org CAT1, domain D1, index name IDX, timestamp T and
			// trigger ID 7 give /SearchIndex/ORG1/CAT1/D1/IDX_T7. The timestamp and ID are joined
			// without a separator.
			String indexPath = "/SearchIndex/" + oTrigger.getOrganization_Code() + "/" + catalogOrgCode + "/"
					+ oTrigger.getCategory_Domain() + "/" + getIndexName(ctx) + "_" + startTimeStamp.toString()
					+ oTrigger.getSearch_Index_Trigger_ID();
			oTrigger.setIndex_Path(indexPath);
			oTrigger.update();

			Boolean incrementalFlag = false;
			if (!YFCCommon.isVoid(oTrigger.getInc_Build_From_Trigger_ID())) {
				incrementalFlag = true;
				cloneIndex(ctx, oTrigger.getInc_Build_From_Trigger_ID(), indexPath);

				// Clones previous index's facets to new index
				cloneFacets(ctx, oTrigger.getSearch_Index_Trigger_Key(), oTrigger.getInc_Build_From_Trigger_ID());
			}

			List<Document> messageList = new ArrayList<Document>();

			// Ordering by ITEM_KEY keeps the list sorted, so each message covers one contiguous
			// key range, and the first and last entries are the overall min and max.
			String selectStatement = "Select YFS_ITEM.ITEM_KEY from YFS_ITEM YFS_ITEM ";
			String orderBy = " Order by YFS_ITEM.ITEM_KEY ";

			PLTQueryBuilder sSQL = new PLTQueryBuilder(false);
			// If incremental - get all the items
			if (incrementalFlag) {
				YCMCatalogIndexSetBuilderUtility.getItemSQLQueryIncludingAllItems(sSQL, ctx, oTrigger,
						catalogOrgCode, incrementalFlag, selectStatement, orderBy);
			} else {
			// If full build - get only items that have a category domain
				YCMCatalogIndexSetBuilderUtility.getItemSQLQueryForCategoryDomain(sSQL, ctx, oTrigger,
						catalogOrgCode, incrementalFlag, selectStatement, orderBy, categoryDomainKey);
			}

			// Get Item List
			List<String> itemList = getItemList(ctx, sSQL.getReadableWhereClause());

			if (itemList.size() == 0) {
				return new ArrayList<Document>();
			}

			// The items being rebuilt are deleted from the cloned base first, so each of them
			// comes into the merged index only from the new index sets.
			if (!YFCCommon.isVoid(oTrigger.getInc_Build_From_Trigger_ID())) {
				// Removes the items being rebuilt from the cloned index
				removeItemsFromClonedIndex(ctx, indexPath, itemList);
			}

			// validateDocCriteriaAndSetDefaults has already raised this to at least 1, so
			// getMessageList never divides by zero.
			int totalNumberOfMsgs = docCriteria.getIntAttribute("NumberOfMessages");
			// Creates the messages for the item list
			messageList = getMessageList(ctx, itemList, totalNumberOfMsgs, oTrigger, incrementalFlag, categoryDomainKey);

			// Last Message Completes the Build
			YFCDocument lastMessage = createLastMessage(ctx, oTrigger,
					itemList.get(0),
					itemList.get(itemList.size() - 1),
					startTimeStamp.getString(),
					docCriteria.getBooleanAttribute("AutoActivate"), incrementalFlag);

			// The lock row is inserted in the same transaction as the process rows and is
			// committed by getJobs.
			createObjectLock(ctx, lastMessage);

			// Add message to messages list
			messageList.add(lastMessage.getDocument());

			return messageList;
		} finally {
			cat.endTimer("createMessages");
		}
	}

	/**
	 * Deletes the documents whose Item.ItemKey matches a listed key (trimmed) from every locale
	 * directory under the cloned /inc path. A missing /inc directory throws. A failure in any
	 * locale throws YCP85_0008 with that index directory attached.
	 */
	private void removeItemsFromClonedIndex(YFSContext ctx, String sIndexPath, List<String> itemList) {

		String sIncrementalPath = YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + sIndexPath + "/inc/";

		// Build Item Key Term Array for deletion
		ArrayList<org.apache.lucene.index.Term> termsForDeletion = new ArrayList<org.apache.lucene.index.Term>();
		for (String sItemKey : itemList) {
			termsForDeletion.add(new org.apache.lucene.index.Term("Item.ItemKey", sItemKey.trim()));
		}

		File oDir = new File(sIncrementalPath);
		if (!oDir.exists()) {
			YFCException ex = new YFCException("No previous build directory found for incremental build");
			throw ex;
		}
		// Loop through each locale and remove the listed items
		File[] localeDirs = oDir.listFiles();
		for (int i = 0; i < localeDirs.length; i++) {
			if (localeDirs[i].isDirectory()) {
				String sLocale = localeDirs[i].getName();
				YCPIndexSetBuilder writer
						= YCMCatalogIndexSetBuilder.getIndexSetBuilder(ctx, sIncrementalPath + "/" + sLocale, sLocale, false, ctx.getContextId(), null);

				try {
					// The empty array only gives toArray its element type.
					org.apache.lucene.index.Term[] arrTerms = new org.apache.lucene.index.Term[0];
					writer.getIndexWriter().deleteDocuments(termsForDeletion.toArray(arrTerms));
					writer.finalizeIndexSet();
				} catch (Exception e) {
					YFCException ex = new YFCException(e, "YCP85_0008");
					ex.setAttribute("Path", writer.getIndexWriter().getDirectory().toString());

					throw ex;
				}
			}
		}
	}

	// old search index directory, new search index directory
	private void cloneIndex(YFSContext ctx, String incTriggerID, String newIndexPath) {
		// Get Index for last search index build
		YFS_Search_Index oIncIndex = YFS_Search_IndexDBHome.getInstance().selectWithWhere(ctx,
				"WHERE SEARCH_INDEX_TRIGGER_ID = '" + incTriggerID + "'");
		// Copies the previous trigger's index into newIndexPath/inc. Each locale directory is
		// recreated, and only the plain files directly inside it are copied, so nested directories
		// are skipped. Top-level files are copied as they are.
		String previousDirectory = YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + oIncIndex.getIndex_Path();
		String newDirectory = YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + newIndexPath + "/inc";

		File oDir = new File(previousDirectory);
		if (!oDir.exists()) {
			YFCException ex = new YFCException("No previous build directory found for incremental build");
			throw ex;
		}
		// Copy to new trigger path
		File[] localeDirs = oDir.listFiles();
		File dirNew = new File(newDirectory);
		dirNew.mkdirs();
		for (int i = 0; i < localeDirs.length; i++) {
			if (localeDirs[i].isDirectory()) {
				File newLocalePath = new File(newDirectory + "/" + localeDirs[i].getName() + "/");
				newLocalePath.mkdirs();
				File[] indexFiles = localeDirs[i].listFiles();
				for (int j = 0; j < indexFiles.length; j++) {
					if (indexFiles[j].isFile()) {
						File dest = new File(newLocalePath.getPath() + "/" + indexFiles[j].getName());
						copyFile(indexFiles[j], dest);
					}
				}
			} else {
				copyFile(localeDirs[i], new File(newDirectory + "/" + localeDirs[i].getName()));
			}
		}
	}

	/**
	 * Copies the facet rows of the trigger being built from onto the new trigger in one INSERT ...
	 * SELECT, stamped with the current user and program IDs. New keys are built in SQL from the
	 * schema's key prefix and the database time. On type 3 and other types a table-key sequence
	 * value is appended; on type 2 part of the old facet key is appended instead.
	 */
	private void cloneFacets(YFSContext ctx, String sNewSearchIndexTriggerKey, String incTriggerID) {
		cat.beginTimer("cloneFacets");

		// Get the previous index's trigger key
		PLTQueryBuilder queryOldIndex = new PLTQueryBuilder(YFS_Search_Index_TriggerDBHome.getInstance(), true);
		queryOldIndex.appendString("SEARCH_INDEX_TRIGGER_ID", "=", incTriggerID);
		YFS_Search_Index_Trigger oIncIndexTrigger = YFS_Search_Index_TriggerDBHome.getInstance().selectWithWhere(ctx, queryOldIndex);
		String sOldSearchIndexTriggerKey = oIncIndexTrigger.getSearch_Index_Trigger_Key();

		String sPrimaryKey = null;
		String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(ctx) + "'";
		if (ctx.getDBType() == 3) {
			sPrimaryKey
					= "CONCAT(CONCAT(" + sPKPrefix + ",REPLACE(REPLACE(REPLACE(SUBSTR(CHAR(CURRENT TIMESTAMP),3,18),'-',''),'.',''),' ', ''))"
					+ ",RTRIM(CHAR(NEXTVAL FOR SEQ_YFS_TABLE_KEY)))";
		} else if (ctx.getDBType() == 2) {
			//Sql Server
			sPrimaryKey
					= sPKPrefix + " + replace(replace(replace(CONVERT(varchar, getdate(), 120 ),'-',''),' ',''),':','')"
					+ " + substring(YFS_SEARCH_INDEX_FACET.SEARCH_INDEX_FACET_KEY, 14, 10)";
		} else {
			//oracle
			sPrimaryKey
					= sPKPrefix + "||TO_CHAR(sysdate,'YYMMDDHH24MISS')||TO_CHAR(SEQ_YFS_TABLE_KEY.NEXTVAL)";
		}

		StringBuffer sInsert = new StringBuffer("INSERT INTO YFS_SEARCH_INDEX_FACET "
				+ "(SEARCH_INDEX_FACET_KEY, SEARCH_INDEX_TRIGGER_KEY, ATTRIBUTE_ID, ATTRIBUTE_GROUP_ID, ATTRIBUTE_DOMAIN_ID, "
				+ "CREATEUSERID, MODIFYUSERID, CREATEPROGID, MODIFYPROGID) ");
		sInsert.append("(SELECT ").append(sPrimaryKey);
		sInsert.append(", '").append(sNewSearchIndexTriggerKey).append("', ATTRIBUTE_ID, ATTRIBUTE_GROUP_ID, ATTRIBUTE_DOMAIN_ID,");
		sInsert.append("'").append(ctx.getUserID()).append("', '").append(ctx.getUserID()).append("', ");
		sInsert.append("'").append(ctx.getProgID()).append("', '").append(ctx.getProgID()).append("' ");
		sInsert.append("FROM YFS_SEARCH_INDEX_FACET ");
		sInsert.append("WHERE SEARCH_INDEX_TRIGGER_KEY='").append(sOldSearchIndexTriggerKey).append("') ");

		if (cat.isDebugEnabled()) {
			cat.debug(sInsert.toString());
		}

		Map map = new HashMap();
		List listSQLs = new ArrayList();
		listSQLs.add(sInsert.toString());
		map.put(YFS_Search_Index_FacetDBHome.getInstance(), listSQLs);
		YSCExecuteSqlUtil.getInstance();
		YSCExecuteSqlUtil.executeBatchSQL(ctx, map);
		cat.endTimer("cloneFacets");
	}

	/**
	 * Splits the sorted keys into at most totalNumberOfMsgs ranges and inserts one process row per
	 * range; the last range takes all remaining items. For example, 10 items and 3 messages give
	 * itemsPerMsg 3 and the ranges 0–2, 3–5 and 6–9. With 2 items and 5 messages, itemsPerMsg
	 * rises to 1 and the message count drops to 2.
	 */
	private List<Document> getMessageList(YFSContext ctx, List<String> itemList, int totalNumberOfMsgs, YFS_Search_Index_Trigger oTrigger, Boolean incrementalFlag, String categoryDomainKey) {
		cat.beginTimer("getMessageList");

		List<Document> msgList = new ArrayList<Document>();
		// Determines items per message
		// If there are less items than message was set - numberOfMsg will be updated
		// The last message takes all remaining items
		int itemsPerMsg = (int) Math.ceil(itemList.size() / totalNumberOfMsgs);
		// A range never holds fewer than one item, even when there are fewer items than messages.
		if (itemsPerMsg < 1) {
			itemsPerMsg = 1;
		}
		if (itemList.size() < totalNumberOfMsgs) {
			totalNumberOfMsgs = itemList.size();
		}
		int minIndex = 0;
		int maxIndex = itemsPerMsg - 1;

		for (int messageNumber = 1; messageNumber <= totalNumberOfMsgs; messageNumber++) {
			// Creates a base message for each message
			// MessageID attribute is critical for recreation on errors
			YFCDocument message = createBaseMessage(oTrigger, incrementalFlag, messageNumber, categoryDomainKey);

			// Adds min and max keys for each message - the final message will contain all the remaining items, if any
			if (YFCCommon.equals(messageNumber, totalNumberOfMsgs)) {
				message = addKeysToMessage(message, itemList.get(minIndex), itemList.get(itemList.size() - 1));
				// The keys are added before the process row is inserted, because
				// addMessageToProcess copies MinItemKey and MaxItemKey from the message.
				message = addMessageToProcess(ctx, message, messageNumber, oTrigger.getIndex_Path());
				msgList.add(message.getDocument());
			} else {
				message = addKeysToMessage(message, itemList.get(minIndex), itemList.get(maxIndex));
				message = addMessageToProcess(ctx, message, messageNumber, oTrigger.getIndex_Path());
				msgList.add(message.getDocument());
				// Readjust nextMin and MaxIndex
				minIndex = maxIndex + 1;
				maxIndex = minIndex + itemsPerMsg - 1;
			}
		}

		cat.endTimer("getMessageList");
		return msgList;
	}

	/*
	 * Returns the item keys selected by the given SQL statement.
	 */
	public static List<String> getItemList(YFSContext ctx, String sSQL) {
		// Reads the ItemKey column, named by the item table's mapping, from every row of the
		// query. It runs on the item table's connection. The statement is closed in finally, and
		// any failure is wrapped as "Failed Retrieving ItemKey List".
		cat.beginTimer("getItemList");

		List<String> itemList = new ArrayList<String>();
		Statement stmt = null;
		ResultSet rs = null;
		String sItemKeyField = YFS_ItemDBHome.getInstance().getColumnName("ItemKey");
		try {
			stmt = ctx.getConnectionForTable("YFS_ITEM").createStatement();
			rs = executeSQLSelect(stmt, sSQL.toString());

			while (rs.next()) {
				itemList.add(rs.getString(sItemKeyField));
			}
			rs.close();
		} catch (Exception e) {
			YFCException ex = new YFCException(e, "Failed Retrieving ItemKey List");
			throw ex;
		} finally {
			YFSDBHome.closeStatement(stmt);
			cat.endTimer("getItemList");
		}
		return itemList;
	}

	private static ResultSet executeSQLSelect(Statement stmt, String sSQL) {
		// A limit of -1 means no row cap is set.
		return executeSQLSelect(stmt, sSQL, -1);
	}

	private static ResultSet executeSQLSelect(Statement stmt, String sSQL, int maxRows) {
		ResultSet rs = null;
		try {
			// A row cap is set only for a positive limit. The SQL is logged before it runs, and a
			// failure keeps the statement text on the exception.
			if (maxRows > 0) {
				stmt.setMaxRows(maxRows);
			}
			cat.sqldebug(sSQL);
			rs = stmt.executeQuery(sSQL);
		} catch (Exception e) {
			YFCException ex = new YFCException(e, "Failed Executing SQL");
			ex.setAttribute("SQLStatement", sSQL);
			throw ex;
		}

		return rs;
	}

	/**
	 * Builds the message that starts the finalize step. IndexPath names the merge target, and
	 * StartTimestamp is what createObjectLock stores. It carries no SearchIndexProcessKey, because
	 * it is handled as a whole trigger, not as one process.
	 */
	private YFCDocument createLastMessage(YFSContext ctx, YFS_Search_Index_Trigger oTrigger, String minItemKey, String maxItemKey, String startTimeStamp, boolean autoActivateFlag, boolean incrementalFlag) {
		// Creates last message to complete the build
		YFCDocument lastMessage = YFCDocument.createDocument("CatalogIndexBuild");
		YFCElement lastElem = lastMessage.getDocumentElement();
		lastElem.setAttribute("SearchIndexTriggerKey", oTrigger.getSearch_Index_Trigger_Key());
		lastElem.setAttribute("OrganizationCode", oTrigger.getOrganization_Code());
		lastElem.setAttribute("CategoryDomain", oTrigger.getCategory_Domain());
		// Start timestamp of the build, also saved to the object lock table for future incremental builds
		lastElem.setAttribute("StartTimestamp", startTimeStamp);
		lastElem.setAttribute("AutoActivate", autoActivateFlag);
		lastElem.setAttribute("LastMessage", "Y");
		lastElem.setAttribute("IncrementalBuildFlag", incrementalFlag);
		lastElem.setAttribute("MinItemKey", minItemKey.trim());
		lastElem.setAttribute("MaxItemKey", maxItemKey.trim());
		lastElem.setAttribute("IndexPath", oTrigger.getIndex_Path());

		cat.debug("Adding Last Message: " + lastMessage.getString());
		return lastMessage;
	}

	/**
	 * MessageID matches the process row's Message_Id, which lets recovery rebuild the same range.
	 * CategoryDomainKey is passed on to the item query in buildIndexSet.
	 */
	private YFCDocument createBaseMessage(YFS_Search_Index_Trigger oTrigger, Boolean IncrementalFlag, int messageNumber, String categoryDomainKey) {
		YFCDocument baseMessage = YFCDocument.createDocument("CatalogIndexBuild");
		YFCElement oElem = baseMessage.getDocumentElement();
		oElem.setAttribute("OrganizationCode", oTrigger.getOrganization_Code());
		oElem.setAttribute("CategoryDomain", oTrigger.getCategory_Domain());
		oElem.setAttribute("IncrementalBuildFlag", (boolean) IncrementalFlag);
		oElem.setAttribute("SearchIndexTriggerKey", oTrigger.getSearch_Index_Trigger_Key());
		oElem.setAttribute("MessageID", messageNumber);
		oElem.setAttribute("LastMessage", "N");
		oElem.setAttribute("CategoryDomainKey", categoryDomainKey);
		return baseMessage;
	}

	// Creating a new process record for each message
	// Also note: messageID and process record ID are in 1 to 1 correlation
	// One Message ID directly corresponds to the process record
	private YFCDocument addMessageToProcess(YFSContext ctx, YFCDocument message, int messageNumber, String indexPath) {
		// The new process starts in 01 with index set path indexPath/messageNumber, for example
		// .../IDX_T7/2. Its generated key and path are written back onto the message so
		// executeBuild can lock the row.
		YFCElement oElem = message.getDocumentElement();
		YFS_Search_Index_Process oProcess = YFS_Search_Index_Process.newInstance(ctx);
		oProcess.setMax_Item_Key(oElem.getAttribute("MaxItemKey"));
		oProcess.setMin_Item_Key(oElem.getAttribute("MinItemKey"));
		oProcess.setStatus("01");
		oProcess.setMessage_Id(Integer.toString(messageNumber));
		oProcess.setSearch_Index_Trigger_Key(oElem.getAttribute("SearchIndexTriggerKey"));
		oProcess.setIndex_Set_Path(indexPath + "/" + String.valueOf(messageNumber));
		oProcess.insert();

		// This info is required for the build process
		message.getDocumentElement().setAttribute("IndexSetPath", oProcess.getIndex_Set_Path());
		// The process key will need to be written to the message for recovery messages
		message.getDocumentElement().setAttribute("SearchIndexProcessKey", oProcess.getSearch_Index_Process_Key());

		return message;
	}

	private YFCDocument addKeysToMessage(YFCDocument message, String minItemKey, String maxItemKey) {
		YFCElement oElem = message.getDocumentElement();
		// Both keys are trimmed before they are stored on the message.
		oElem.setAttribute("MinItemKey", minItemKey.trim());
		oElem.setAttribute("MaxItemKey", maxItemKey.trim());
		// This info is required for the build process to create the index set
		return message;
	}

	private String getIndexName(YFSContext ctx) {
		// The configuration manager instance is cleared in getJobs' finally, so each getJobs run
		// reads the name anew.
		return YCMSearchIndexConfigManager.getInstance(ctx).getIndexName();
	}

	private boolean isSubCatOrg(YFSContext ctx, String catalogOrgCode, String orgCode) {
		// Verifying Sub-Cat Org
		String aWhereClause = "Where SUB_CAT_ORG_CODE= '" + escapeQuotes(orgCode) + "'";
		YFS_Sub_Cat_Org_Assign oSubCatOrgAssign = YFS_Sub_Cat_Org_AssignDBHome.getInstance().selectWithWhere(ctx, aWhereClause);
		if (oSubCatOrgAssign != null && YFCCommon.equals(oSubCatOrgAssign.getOrganization_Code(), catalogOrgCode)) {
			return true;
		} else {
			return false;
		}
	}

	private YFS_Category_Domain getCategoryDomain(YFSContext ctx, String categoryDomain, String catalogOrgCode, String orgCode) {
		// An empty domain falls back to the selling catalog's domain. Otherwise the domain manager
		// resolves the named domain for the organization and its catalog organization.
		if (YFCCommon.isVoid(categoryDomain)) {
			return getCurrentSellingCategoryDomain(ctx, catalogOrgCode, orgCode);
		} else {
			YCMCategoryDomainManager oDomainMgr = new YCMCategoryDomainManager();
			YFS_Category_Domain oCatDomain = oDomainMgr.getCategoryDomain(ctx, categoryDomain, orgCode,
					catalogOrgCode, true);
			return oCatDomain;
		}

	}

	private YFS_Category_Domain getCurrentSellingCategoryDomain(YFSContext ctx, String catalogOrgCode, String orgCode) {
		// Finds the SellingCatalog purpose of the catalog organization. For a sub-catalog
		// organization the row must name that organization; for the catalog organization itself,
		// the sub-catalog column must be null or a single space. No row throws with both codes
		// attached.
		String aWhereClause = "WHERE CLASSIFICATION_PURPOSE_CODE = 'SellingCatalog' AND ";
		aWhereClause += "ORGANIZATION_CODE = '" + escapeQuotes(catalogOrgCode) + "'";

		if (!YFCCommon.equals(catalogOrgCode, orgCode)) {
			// For Sub-Cat Org
			aWhereClause += " and SUB_CAT_ORG_CODE = '" + escapeQuotes(orgCode) + "'";
		} else {
			aWhereClause += " and (SUB_CAT_ORG_CODE IS NULL or SUB_CAT_ORG_CODE = ' ')";
		}
		YFS_Classification_Purpose oClassPurpose = YFS_Classification_PurposeDBHome.getInstance().selectWithWhere(ctx,
				aWhereClause);
		if (oClassPurpose == null) {
			YFCException ex = new YFCException("Selling Catalog not found");
			ex.setAttribute("OrgCode", orgCode);
			ex.setAttribute("CatalogOrgCode", catalogOrgCode);

			throw ex;
		}

		return oClassPurpose.getCategoryDomain();
	}

	/**
	 * Doubles every single quote for use inside a SQL string literal, so A'B becomes A''B. null is
	 * returned as null.
	 */
	private static String escapeQuotes(String value) {
		if (value == null) {
			return value;
		}
		return value.replace("'", "''");
	}

	/**
	 * Returns the catalog organization code of the organization row; a code with no row throws
	 * "Org code not found".
	 */
	private String getCatalogOrganization(YFSContext ctx, String orgCode) {
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, orgCode);
		if (oOrg == null) {
			YFCException ex = new YFCException("Org code not found");
			ex.setAttribute("OrgCode", orgCode);
			throw ex;
		}

		return oOrg.getCatalog_Organization_Code();
	}

	/**
	 * Builds one process's index set for every locale. The builder receives the item query for the
	 * message's category domain and the message itself. ExpectedToFail=Y forces a failure. Any
	 * error is wrapped with the message's process key, which executeBuild turns into a process
	 * error.
	 */
	private void buildIndexSet(YFSContext ctx, YFS_Search_Index_Trigger oTrigger, YFCDocument doc) {
		cat.beginTimer("buildIndexSet");
		try {
			if (doc.getDocumentElement().getBooleanAttribute("ExpectedToFail", false)) {
				throw new YFCException("Error triggered");
			}

			String orgCode = oTrigger.getOrganization_Code();
			String catalogOrgCode = getCatalogOrganization(ctx, orgCode);
			YFCElement msgElem = doc.getDocumentElement();
			Boolean incrementalFlag = msgElem.getBooleanAttribute("IncrementalBuildFlag", false);
			String selectStatement = "";
			PLTQueryBuilder sSQL = new PLTQueryBuilder(false);

			// The returned flag tells whether the incremental build has to be switched to a full build
			boolean flipIncrementalFalse = getItemSQLQuery(sSQL, ctx, oTrigger, catalogOrgCode, incrementalFlag, selectStatement,
					msgElem.getAttribute("CategoryDomainKey"));
			String itemKeyQuery = sSQL.getReadableWhereClause();

			// The flag is changed on the message before the builder is created from it, so the
			// builder runs a full build for this set.
			if (flipIncrementalFalse)
				msgElem.setAttribute("IncrementalBuildFlag", "N"); // switched to a full build
			List<String> locales = getLocales(ctx, doc.getDocumentElement().getAttribute("OrganizationCode"));
			YCMCatalogIndexSetBuilder oBuilder = new YCMCatalogIndexSetBuilder(ctx, doc, locales);

			oBuilder.build(ctx, itemKeyQuery);
		} catch (Exception e) {
			YFCException ex = new YFCException(
					e,
					"Failed building index set for process " + doc.getDocumentElement().getAttribute("SearchIndexProcessKey"));
			throw ex;
		} finally {
			cat.endTimer("buildIndexSet");
		}
	}

	/**
	 * Collects the default install locale plus every distinct item locale, as
	 * language_country_variant with empty parts left off. The HashSet removes duplicates, so the
	 * order of the returned list is not fixed.
	 */
	private List<String> getLocales(YFSContext ctx, String orgCode) {
		Set<String> localesList = new HashSet<String>();
		// Default Locale
		YFS_Install_Defaults oDefaults = YFS_Install_DefaultsDBHome.getInstance().selectWithPK(ctx, "DEFAULT");
		StringBuffer sDefaultLocale = new StringBuffer();
		sDefaultLocale.append(oDefaults.getLanguage());
		// Country and variant are added only when set, so a default of language en and country US
		// gives en_US.
		if (!YFCCommon.isVoid(oDefaults.getCountry())) {
			sDefaultLocale.append("_").append(oDefaults.getCountry());
		}
		if (!YFCCommon.isVoid(oDefaults.getVariant())) {
			sDefaultLocale.append("_").append(oDefaults.getVariant());
		}
		localesList.add(sDefaultLocale.toString());

		// Item Locales
		StringBuffer sSQL = new StringBuffer();
		if (ctx.getDBType() == 2) {
			// ** SQL Server
			sSQL.append(
					"Select DISTINCT COALESCE(Language, '') + '_' + COALESCE(Country, '') + '_' + COALESCE(Variant, '') ");
		} else if (ctx.getDBType() == 3) {
			// ** DB2
			sSQL.append(
					"Select DISTINCT concat(concat(concat(concat(COALESCE(Language, ''), '_'), COALESCE(Country, '')), '_'), COALESCE(Variant, '')) ");
		} else if (ctx.getDBType() == 1) {
			// ** Oracle
			sSQL.append("Select DISTINCT Language || '_' || Country || '_' || Variant ");
		}

		// ** Common
		sSQL.append(" From YFS_ITEM_LOCALE");

		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = ctx.getConnectionForTable("YFS_ITEM").createStatement();
			rs = executeSQLSelect(stmt, sSQL.toString());
			String localeCode;
			while (rs.next()) {
				localeCode = rs.getString(1);
				// Trim trailing '_'s from code
				while (localeCode.endsWith("_")) {
					localeCode = localeCode.substring(0, localeCode.length() - 1);
				}
				localesList.add(localeCode);
			}
			rs.close();
		} catch (Exception e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("SQL", sSQL.toString());
			throw ex;
		} finally {
			YFSDBHome.closeStatement(stmt);
		}
		List<String> colLocalesList = new ArrayList<String>(localesList);
		return colLocalesList;
	}


	/**
	 * Pauses the calling thread; an interruption is wrapped as "Failed sleeping." and ends the
	 * polling in processCompleteCheck.
	 */
	@SuppressWarnings("static-access")
	private void sleep(int milliseconds) {
		try {
			Thread.currentThread().sleep(milliseconds);
		} catch (Exception e) {
			YFCException ex = new YFCException(e, "Failed sleeping.");
			throw ex;
		}
	}

	/**
	 * Changes the criteria element in place and returns it; getJobs reads the defaults set here.
	 */
	private YFCElement validateDocCriteriaAndSetDefaults(YFCElement docElem) {
		if (YFCCommon.isVoid(docElem.getAttribute("OrganizationCode"))) {
			throw new YFCException("No organization code provided in Agent Criteria.");
		}
		if (YFCCommon.isVoid(docElem.getAttribute("AutoActivate"))) {
			docElem.setAttribute("AutoActivate", "N");
		}
		if (YFCCommon.isVoid(docElem.getAttribute("AutoInsertSearchIndexTrigger"))) {
			docElem.setAttribute("AutoInsertSearchIndexTrigger", "N");
		}
		// An empty or non-positive message count becomes 1, so 0 gives one message holding every
		// item.
		if (YFCCommon.isVoid(docElem.getAttribute("NumberOfMessages"))
				|| docElem.getIntAttribute("NumberOfMessages") < 1) {
			docElem.setAttribute("NumberOfMessages", 1L);
		}

		return docElem;
	}

	/**
	 * Copies src to dst in 1024-byte chunks until read reports no more bytes, then closes both
	 * streams. Any error is rethrown wrapped.
	 */
	void copyFile(File src, File dst) {
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			YFCException ex = new YFCException(e, e.getMessage());
			throw ex;
		}
	}

	/**
	 * When positive, it replaces the sleepCount property as the polling pause in
	 * processCompleteCheck; 0 keeps the property.
	 */
	public int waitTime = 0;

	/**
	 * Sets the polling pause in milliseconds used by later finalize waits on this agent instance.
	 */
	public void setWaitTime(int value) {
		waitTime = value;
	}
}
