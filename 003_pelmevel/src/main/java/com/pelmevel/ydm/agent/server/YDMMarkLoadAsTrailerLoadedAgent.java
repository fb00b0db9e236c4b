/*
 * Moves a load into trailer loaded status once every relevant container has a valid
 * loaded-container record. The task's data key names the load, and a missing load deletes the
 * task. If the load's status is not a pickup status of the mark-as-trailer-loaded transaction, the
 * load is left untouched. Otherwise the load's own containers are queried, then each shipment's.
 * If all pass, YDMLoadStatusManager changes the status using the struct from fillMoveStatusStruct;
 * if not, the task's available date is pushed forward by the reprocess interval.
 */
package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ydm.business.YDMLoadMoveStatusStruct;
import com.pelmevel.ydm.business.YDMLoadStatusManager;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/*
 * Task queue agent that moves a load to trailer loaded status once all
 * containers of the load and of its pack-complete shipments are loaded.
 * Otherwise the task is rescheduled after the reprocess interval.
 */
public class YDMMarkLoadAsTrailerLoadedAgent extends YCPTaskQueueAgent {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMCloseLoadAgent.class.getName());

	YFS_Shipment oShipment = null;
	boolean validShipment = false;
	boolean validContainer = false;

	public void executeTask(YFSEnvironment env, Document inDoc) {

		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("executeTask");
		}
		try {

			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inYFCDocElem = null;

			if (inDoc == null) {
				throw new YFCException("YDM00001", "");
			} else {
				inYFCDocElem = inYFCDoc.getDocumentElement();
				if (inYFCDocElem == null) {
					throw new YFCException("YDM00002", "");
				} else {
					if (cat.isDebugEnabled()) {
						cat.debug(inYFCDoc.getString());
					}
				}
			}

			YFSContext oEnv = (YFSContext) env;

			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv,
					inYFCDocElem);

			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}

			String sLoadKey = oTq.getData_Key();
			YFS_Load oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, sLoadKey, true);
			if (oLoad != null) {

				YDMLoadMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oEnv, oLoad,
						oTq);

				// The transaction id resolved into the struct is used here, so the pipeline check
				// and the later status change refer to the same transaction. When this check
				// fails, nothing is changed, deleted or rescheduled.
				boolean isValidPipeLineStatus = YDMWorkflowBridge.isStatusInPipelinePickupTran(
						oEnv, oMoveStatus.oLoad.getPipeline_Key(),
						oMoveStatus.sTransactionId, oMoveStatus.oLoad.getStatus());
				if (cat.isDebugEnabled()) {
					cat.debug("isValidPipeLineStatus:--" + isValidPipeLineStatus);
				}
				if (isValidPipeLineStatus) {

					// Passing a null shipment makes checkIfContainersAreLoaded filter on LOAD_KEY.
					boolean isLoaded = checkIfContainersAreLoaded(oEnv, oLoad, null);

					if (cat.isDebugEnabled()) {
						cat.debug("isLoaded--1:--" + isLoaded);
					}

					if (isLoaded) {
						// Reset to false so that a load with an empty shipment list counts as not
						// loaded and is rescheduled rather than marked.
						isLoaded = false;
						YFS_Load_Shipment oLoadShpmt = null;
						Iterator iter = oLoad.getLoadShipmentList().iterator();
						while (iter.hasNext()) {
							oLoadShpmt = (YFS_Load_Shipment) iter.next();
							oShipment = oLoadShpmt.getShipment();

							// Each shipment must exist and have pack process complete set to "Y"
							// before its containers are checked; the first shipment failing any
							// test ends the loop.
							isLoaded = oShipment != null
									&& YFCObject.equals(
											oShipment.getIs_Pack_Process_Complete(), "Y");
							if (!isLoaded)
								break;

							isLoaded = checkIfContainersAreLoaded(oEnv, null, oShipment);
							if (cat.isDebugEnabled()) {
								cat.debug("isLoaded--2:--" + isLoaded);
							}

							if (!isLoaded)
								break;

						} // shipment list while ends here

					}

					if (isLoaded) {
						YDMLoadStatusManager loadStatusManager = new YDMLoadStatusManager();
						loadStatusManager.changeLoadStatus(oEnv, oMoveStatus, false);
						YFCStatisticsContextFactory.getContext().addToStatistic(
								"NumLoadsChanged", 1.0);
					} else {
						// Check if reprocesss interval has been set.
						YFCElement elemTransactionFilters = inYFCDocElem
								.getChildElement("TransactionFilters");

						int reprocessInterval = elemTransactionFilters
								.getIntAttribute("ReprocessInterval");
						if (cat.isDebugEnabled()) {
							cat.debug("ReprocessInterval:--" + reprocessInterval);
						}

						// A non-positive interval falls back to 15 * 60 = 900; for example,
						// ReprocessInterval 0 yields 900, while 300 is kept as 300.
						if (reprocessInterval <= 0) {
							reprocessInterval = 15 * 60;
						}

						// The new available date is the current timestamp advanced by the
						// interval, and updateRecursive persists the changed task record.
						oTq.setAvailable_Date(YTimestamp.newMutableTimestamp(
								YTimestamp.newTimestamp(), reprocessInterval));
						oTq.updateRecursive();
					}

				}
			} else {
				// A task whose key no longer resolves to a load is removed instead of being
				// retried.
				oTq.delete();
			}

		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("executeTask");
			}
		}
	}

	/**
	 * Only one of oLoad and oShipment is used: a null shipment makes the query target the load's
	 * key, otherwise the shipment's key. Returns true only when the query finds no unloaded
	 * container row.
	 */
	private boolean checkIfContainersAreLoaded(YFSContext oEnv, YFS_Load oLoad,
			YFS_Shipment oShipment) {
		boolean isLoaded = true;
		boolean isShipmentVoid = oShipment == null;

		String sKey = isShipmentVoid ? oLoad.getLoad_Key() : oShipment
				.getShipment_Key();

		PLTQueryBuilder builder = getShipMentContainersWhereClause(isShipmentVoid, sKey);

		if (cat.isDebugEnabled()) {
			cat.debug("sContainerWhereClause:--" + builder.getReadableWhereClause());
		}

		// any container that is not yet loaded means the load is not fully loaded
		List containerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(
				oEnv, builder, 1);

		if (cat.isDebugEnabled()) {
			cat.debug("containerList:--" + containerList.size());
		}

		if (containerList.size() > 0) {
			isLoaded = false;
		}
		return isLoaded;
	}

	PLTQueryBuilder getShipMentContainersWhereClause(boolean isShipmentVoid, String sKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		if (isShipmentVoid)
			builder.appendString("LOAD_KEY", "=", sKey);
		else
			builder.appendString("SHIPMENT_KEY", "=", sKey);

		// Selects top level or inventory containers that have no valid loaded container record
		builder.appendAND().appendOpenParenthesis();
		// Top-level containers are those whose parent key is stored as a single space.
		builder.appendString("PARENT_CONTAINER_KEY", "=", " ");
		builder.appendOR().appendString("CONTAINER_GROUP", "=",
				"INVENTORY");
		builder.appendCloseParenthesis();

		// The raw text opens the NOT EXISTS subquery's parenthesis, and appendCloseParenthesis
		// after the VALID_FLAG condition closes it, so the two appends must stay paired.
		builder
				.appendAND()
				.append(
						"NOT EXISTS (SELECT 'A' FROM YFS_LOADED_CONTAINER YFS_LOADED_CONTAINER WHERE YFS_LOADED_CONTAINER.CONTAINER_KEY = YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY");
		builder.appendAND().appendString("YFS_LOADED_CONTAINER.VALID_FLAG", "=", "Y")
				.appendCloseParenthesis();
		return builder;
	}

	/**
	 * All three bDont flags are set to false. Drop status is "1150", and the transaction id is
	 * resolved from base id MARK_AS_TRAILER_LOADED under LOAD_DELIVERY.
	 */
	private YDMLoadMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Load oLoad,
			YFS_Task_Queue oTaskQueue) {
		YDMLoadMoveStatusStruct oMoveStatus = new YDMLoadMoveStatusStruct();
		oMoveStatus.bDontExecuteLoadDBUpdate = false;
		oMoveStatus.bDontRaiseEvents = false;
		oMoveStatus.bDontValidatePickupStatus = false;
		oMoveStatus.oLoad = oLoad;
		oMoveStatus.sDropStatus = "1150";
		oMoveStatus.sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(
				oEnv, null, "LOAD_DELIVERY",
				"MARK_AS_TRAILER_LOADED");
		oMoveStatus.oTaskQueue = oTaskQueue;
		if (cat.isDebugEnabled()) {
			cat.debug("sTransactionId:--" + oMoveStatus.sTransactionId);
		}
		return oMoveStatus;
	}
}
