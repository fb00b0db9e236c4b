package com.pelmevel.vas.business.holdtype;

import com.pelmevel.shared.dbclasses.YFS_Wo_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Wo_Hold_Type_LogDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type_Log;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSHoldTypeMessageData;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.vas.business.workorder.VASWorkOrderCommon;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.ycp.wf.server.YCPHoldTypeWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VASWorkOrderHoldTypeUtils {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(VASWorkOrderHoldTypeUtils.class);

	/**
	 * This method will return a list of hold types that are preventing the
	 * transaction for this work order
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param transactionId
	 * @return
	 */
	public static List checkHoldTypesForWorkOrder(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String transactionId) {
		List holdTypeList = getEffectiveWorkOrderHoldTypeList(oEnv, oWorkOrder);
		List preventingHoldTypeList = new ArrayList();
		for (Iterator itr = holdTypeList.iterator(); itr.hasNext();) {
			YFS_Wo_Hold_Type oHoldType = (YFS_Wo_Hold_Type) itr.next();
			if (oHoldType.isTransactionPrevented(transactionId)) {
				preventingHoldTypeList.add(oHoldType);
			}
		}
		return preventingHoldTypeList;
	}

	/**
	 * This method will take a transactionId and check if the work order is on
	 * hold and this transaction is prevented. If it is then it will throw
	 * exception
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param transactionId
	 */
	public static void canWorkOrderBeProcessedForHoldType(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String transactionId) {
		List holdTypeList = checkHoldTypesForWorkOrder(oEnv, oWorkOrder,
				transactionId);
		YFS_Wo_Hold_Type holdType = null;
		// Only the first preventing hold type is reported; any others are not named in the
		// exception.
		if (holdTypeList != null && holdTypeList.size() > 0) {
			holdType = (YFS_Wo_Hold_Type) holdTypeList.get(0);
		}
		if (holdType != null) {
			YFCException ex = VASWorkOrderCommon.createWorkOrderException(
					oWorkOrder, "VAS00071");
			ex.setAttribute("TransactionId", transactionId);
			ex.setAttribute("HoldType", holdType.getHold_Type());
			throw ex;
		}
	}

	/**
	 * This method will return hold type list of work order
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @return
	 */
	public static List getEffectiveHoldTypeList(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		List holdTypeList = new ArrayList();

		if (oWorkOrder == null) {
			return holdTypeList;
		}
		for (Iterator itr = oWorkOrder.getWorkOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Wo_Hold_Type oWorkOrderHoldType = (YFS_Wo_Hold_Type) itr.next();
			// Holds in status 1300 are left out, so callers see only unresolved holds; entries
			// whose hold type cannot be loaded are also dropped.
			if (YFCCommon.equals(oWorkOrderHoldType.getStatus(),
					"1300")) {
				continue;
			}
			YFS_Hold_Type holdType = oWorkOrderHoldType.getHoldType();
			if (holdType != null) {
				holdTypeList.add(oWorkOrderHoldType.getHoldType());
			}

		}
		return holdTypeList;
	}

	/**
	 * This method will return a list of YFS_Wo_Hold_Type objects
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @return
	 */
	public static List getEffectiveWorkOrderHoldTypeList(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		List holdTypeList = new ArrayList();

		if (oWorkOrder == null) {
			return holdTypeList;
		}
		for (Iterator itr = oWorkOrder.getWorkOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Wo_Hold_Type oWorkOrderHoldType = (YFS_Wo_Hold_Type) itr.next();
			// Unlike getEffectiveHoldTypeList, entries without a loaded hold type are kept here.
			if (YFCCommon.equals(oWorkOrderHoldType.getStatus(),
					"1300")) {
				continue;
			}
			holdTypeList.add(oWorkOrderHoldType);

		}
		return holdTypeList;
	}

	/**
	 * This method will return a map of holdtypes with keys as hold type names and
	 * values as their status
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @return
	 */
	public static Map getHoldTypeStatusMap(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		Map holdTypeStatusMap = new HashMap();
		if (oWorkOrder == null) {
			return holdTypeStatusMap;
		}
		for (Iterator itr = oWorkOrder.getWorkOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Wo_Hold_Type oWorkOrderHoldType = (YFS_Wo_Hold_Type) itr.next();
			if (YFCCommon.equals(oWorkOrderHoldType.getStatus(),
					"1300")) {
				continue;
			}
			YFS_Hold_Type holdType = oWorkOrderHoldType.getHoldType();
			if (holdType != null) {
				// Keys are hold type names, so two unresolved entries with the same name leave
				// only the later status in the map.
				holdTypeStatusMap.put(oWorkOrderHoldType.getHoldType()
						.getHold_Type(), oWorkOrderHoldType.getStatus());
			}

		}
		return holdTypeStatusMap;
	}

	/**
	 * This method will set hold types for the transactions given
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param transactionId
	 */
	public static void setHoldTypeListForTransaction(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String transactionId) {
		YFCDocument templateXML = getHoldTypeConditionXML(oEnv, oWorkOrder);
		List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForTransaction(oEnv, oWorkOrder.getDocument_Type(),
				oWorkOrder.getEnterprise_Code(), transactionId, templateXML,
				"VAS", null);
		
		List manualList = oWorkOrder.getWorkOrderHoldTypeList();
		for (Iterator itr = systemHoldTypeList.iterator(); itr.hasNext();) {
			YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
			YFS_Wo_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(
					holdType, manualList);

			// A hold type already on the work order is never duplicated; matching is by hold type
			// name only, whatever its status.
			if (existingOrderHoldType == null) {
				YFS_Wo_Hold_Type orderHoldType = convertHoldTypeToWorkOrderHoldType(
						oEnv, oWorkOrder, holdType);
				orderHoldType.setTransaction_Id(transactionId);
				oWorkOrder.getWorkOrderHoldTypeList().add(orderHoldType);
			} else {
				existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				// A rule firing again reopens a hold in status 1300 by setting it to 1100, and
				// refreshes the last hold date even when nothing else changes.
				if (YFCCommon.equals(existingOrderHoldType.getStatus(),
						"1300")) {
					existingOrderHoldType.setStatus("1100");
				}
				// The transaction id is replaced only when this call or earlier pending work
				// changed the status, so it records the transaction that last moved the status.
				if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
					existingOrderHoldType.setTransaction_Id(transactionId);
				}
			}
		}
	}
	 
	/**
	 *This method will set hold types for modifications made on work order
	 *  
	 * @param oEnv
	 * @param oWorkOrder
	 * @param transactionId
	 */
	public  static void setHoldTypeListForModifications(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String transactionId) {
		Set modTypeSet = oWorkOrder.getModTypeSet();
		setHoldTypeListForModificationType(oEnv, oWorkOrder, modTypeSet,
				"WORK_ORDER", transactionId);
		// Activity modifications are checked only when activities are already loaded, which avoids
		// loading them just for this check.
		if (oWorkOrder.isWorkOrderActivityListLoaded()) {
			setHoldTypeListForWorkOrderActivityModifications(oEnv, oWorkOrder,
					transactionId);
		}
		// Run last so holds resolved during the earlier steps can trigger follow-up holds in the
		// same pass.
		setHoldTypeListOnHoldTypeResolve(oEnv, oWorkOrder, transactionId);
	}
	
	public static void setHoldTypeListForWorkOrderActivityModifications(
			YFSContext oEnv, YFS_Work_Order oWorkOrder, String transactionId) {
		for (Iterator oIter = oWorkOrder.getWorkOrderActivityList().iterator(); oIter
				.hasNext();) {
			YFS_Work_Order_Activity oWorkOrderActivity = (YFS_Work_Order_Activity) oIter
					.next();
			Set modTypeSet = oWorkOrderActivity.getModTypeSet();
			setHoldTypeListForModificationType(oEnv, oWorkOrder, modTypeSet,
					"ACTIVITY", transactionId);
		}
	}
	
	/**
	 * This method will get hold type list for modifications
	 * @param oEnv
	 * @param oWorkOrder
	 * @param modTypeSet
	 * @param level
	 * @param transactionId
	 */
	public static void setHoldTypeListForModificationType(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, Set modTypeSet, String level,
			String transactionId) {
		// With no modification types there is nothing to match, so the template document is not
		// built.
		if (modTypeSet == null || modTypeSet.size() <= 0) {
			return;
		}
		YFCDocument templateXML = getHoldTypeConditionXML(oEnv, oWorkOrder);
		List systemHoldTypeList = YCPHoldTypeUtils
				.getHoldTypeListForModification(oEnv,
						oWorkOrder.getDocument_Type(),
						oWorkOrder.getEnterprise_Code(),
						"VAS", modTypeSet, level,
						templateXML, null);
				
		List manualList = oWorkOrder.getWorkOrderHoldTypeList();
		for (Iterator itr = systemHoldTypeList.iterator(); itr.hasNext();) {
			YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
			YFS_Wo_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(
					holdType, manualList);

			if (existingOrderHoldType == null) {
				YFS_Wo_Hold_Type orderHoldType = convertHoldTypeToWorkOrderHoldType(
						oEnv, oWorkOrder, holdType);
				orderHoldType.setTransaction_Id(transactionId);
				oWorkOrder.getWorkOrderHoldTypeList().add(orderHoldType);
			} else {
				existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				if (YFCCommon.equals(existingOrderHoldType.getStatus(),
						"1300")) {
					existingOrderHoldType.setStatus("1100");
				}
				if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
					existingOrderHoldType.setTransaction_Id(transactionId);
				}
			}
		}

	}
	
	/**
	 * This method will apply the hold types that are triggered by hold types
	 * resolved on this work order
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param transactionId
	 */
	public  static void setHoldTypeListOnHoldTypeResolve(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String transactionId) {
		YFCDocument templateXML = getHoldTypeConditionXML(oEnv, oWorkOrder);
		List resolvedHoldTypeList = getResolvedHoldTypeList(oEnv, oWorkOrder);
		List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListOnHoldTypeResolve(oEnv, oWorkOrder.getDocument_Type(), oWorkOrder.getEnterprise_Code(), resolvedHoldTypeList, templateXML, null);

		List manualList = oWorkOrder.getWorkOrderHoldTypeList();

		for (Iterator itr = systemHoldTypeList.iterator(); itr.hasNext();) {
			YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
			YFS_Wo_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(
					holdType, manualList);

			if (existingOrderHoldType == null) {
				YFS_Wo_Hold_Type orderHoldType = convertHoldTypeToWorkOrderHoldType(
						oEnv, oWorkOrder, holdType);
				orderHoldType.setTransaction_Id(transactionId);
				oWorkOrder.getWorkOrderHoldTypeList().add(orderHoldType);
			} else {
				existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				if (YFCCommon.equals(existingOrderHoldType.getStatus(),
						"1300")) {
					existingOrderHoldType.setStatus("1100");
				}
				if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
					existingOrderHoldType.setTransaction_Id(transactionId);
				}
			}
		}
	}
	
	/**
	 * This method will return a hold type if it exists in the given list
	 * otherwise returns null
	 * 
	 * @param newHoldType
	 * @param manualList
	 * @return
	 */
	public  static YFS_Wo_Hold_Type getCorrespondingOrderHoldType(
			YFS_Hold_Type newHoldType, List manualList) {
		for (Iterator itr = manualList.iterator(); itr.hasNext();) {
			YFS_Wo_Hold_Type old = (YFS_Wo_Hold_Type) itr.next();
			if (YFCCommon.equals(old.getHold_Type(), newHoldType.getHold_Type())) {
				return old;
			}
		}
		return null;

	}
	
	/**
	 * This method will convert a hold type object to Work Order Hold Type
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param holdType
	 * @return
	 */
	public static YFS_Wo_Hold_Type convertHoldTypeToWorkOrderHoldType(
			YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Hold_Type holdType) {
		YFS_Wo_Hold_Type orderHoldType = YFS_Wo_Hold_Type.newInstance(oEnv);
		orderHoldType.setHold_Type(holdType.getHold_Type());
		orderHoldType.setHoldType(holdType);
		orderHoldType.setWorkOrder(oWorkOrder);
		return orderHoldType;
	}
	
	/**
	 * This method will attach the given hold type to the work order, or
	 * reapply it if it is already present, and save the change
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param holdType
	 * @param sTranId
	 */
	public static void updateOrderHoldType(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Hold_Type holdType, String sTranId) {

		List orderHoldTypeList = oWorkOrder.getWorkOrderHoldTypeList();

		YFS_Wo_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(
				holdType, orderHoldTypeList);

		if (existingOrderHoldType == null) {
			YFS_Wo_Hold_Type orderHoldType = convertHoldTypeToWorkOrderHoldType(
					oEnv, oWorkOrder, holdType);
			orderHoldType.setTransaction_Id(sTranId);
			oWorkOrder.getWorkOrderHoldTypeList().add(orderHoldType);
			// A hold type added here is inserted at once with status 1100, unlike the set methods,
			// which only add it to the list for doWorkOrderHoldTypeUpdates to save.
			orderHoldType.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
			orderHoldType.setStatus("1100");
			orderHoldType.insert();
		} else {
			existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
			if (YFCCommon.equals(existingOrderHoldType.getStatus(),
					"1300")) {
				existingOrderHoldType.setStatus("1100");
			}
			if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
				existingOrderHoldType.setTransaction_Id(sTranId);
			}
			updateWorkOrderHoldLog(oEnv, existingOrderHoldType, oWorkOrder);
			existingOrderHoldType.update();
		}
	}
	/**
	 * @param oEnv
	 * @param oWorkOrder
	 * @return
	 */
	private static YFCDocument getHoldTypeConditionXML(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		return VASWorkflowBridge.getWorkOrderOutDoc(oEnv,
				"WORK_ORDER_HOLD_CONDITION", oWorkOrder, null);
	}

	/**
	 * This method will return a list of hold types resolved in this change
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @return
	 */
	private static List getResolvedHoldTypeList(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		List resolvedHoldTypeList = new ArrayList();
		List holdTypeList = oWorkOrder.getWorkOrderHoldTypeList();
		for (Iterator itr = holdTypeList.iterator(); itr.hasNext();) {
			YFS_Wo_Hold_Type oWorkOrderHoldType = (YFS_Wo_Hold_Type) itr.next();
			if (YFCCommon.equals(oWorkOrderHoldType.getStatus(),
					"1300")) {
				// Only holds moved to status 1300 in this change count; holds resolved earlier
				// have no pending Status change and are skipped.
				if (oWorkOrderHoldType.hasAttributeChanged("", "Status")) {
					resolvedHoldTypeList.add(oWorkOrderHoldType.getHoldType());
				}
			}
		}
		return resolvedHoldTypeList;
	}  
						
	/**
	 * This method will set Hold Flag to Y if the work order has any
	 * unresolved hold types, otherwise to N
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void setHoldFlag(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		List list = getEffectiveWorkOrderHoldTypeList(oEnv, oWorkOrder);
		// Any unresolved hold, whatever its status other than 1300, sets the flag to Y; an empty
		// or missing list sets N.
		if (list.size() > 0) {
			oWorkOrder.setHold_Flag("Y");
		} else {
			oWorkOrder.setHold_Flag("N");
		}

	}
	
	/**
	 * This method will register the current hold types of this work order
	 * with the hold type workflow manager
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void registerHoldTypeChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {

		YFSHoldTypeMessageData oHoldTypeMessageData = new YFSHoldTypeMessageData();
		oHoldTypeMessageData.setCurrentHoldTypeList(getEffectiveHoldTypeList(oEnv, oWorkOrder));
		oHoldTypeMessageData.setDataType("WorkOrderKey");
		oHoldTypeMessageData.setDataKey(oWorkOrder.getWork_Order_Key());
		oHoldTypeMessageData.setHoldTypeStatusMap(getHoldTypeStatusMap(oEnv,
				oWorkOrder));
		YCPHoldTypeWorkFlowManager.registerHoldTypeChanges(oEnv,
				oHoldTypeMessageData);
	}

	/**
	 * @param oEnv
	 * @param oWorkOrder
	 * @param sTransactionId
	 */
	public static void doWorkOrderHoldTypeUpdates(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String sTransactionId) {
		oWorkOrder.update();
		// Hold types are written only if their list was loaded; otherwise the work order alone is
		// updated and no hold type row is read or saved.
		if (oWorkOrder.isWorkOrderHoldTypeListLoaded()) {
			Iterator i = oWorkOrder.getWorkOrderHoldTypeList().iterator();
			while (i.hasNext()) {
				YFS_Wo_Hold_Type cobj = (YFS_Wo_Hold_Type) i.next();
				// New rows get the key, status 1100 and this transaction id here, so any status
				// set before saving is overwritten with 1100.
				if (cobj.isNewRecord()) {
					cobj.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
					cobj.setStatus("1100");
					cobj.setTransaction_Id(sTransactionId);
					YFS_Wo_Hold_TypeDBHome.getInstance().insert(oEnv, cobj);
					cat.debug("Adding into add");
				} else if (cobj.hasChanged()) {
					updateWorkOrderHoldLog(oEnv, cobj, oWorkOrder);
					if (cobj.hasAttributeChanged("", "Status")) {
						cobj.setTransaction_Id(sTransactionId);
					}
					YFS_Wo_Hold_TypeDBHome.getInstance().update(oEnv, cobj);
				}
			}
		}
	}
	
	/**
	 * This method will update the WO hold type log table
	 * 
	 * @param oEnv
	 * @param oWorkOrderHoldType
	 * @param oWorkOrder
	 */
	private static void updateWorkOrderHoldLog(YFSContext oEnv,
			YFS_Wo_Hold_Type oWorkOrderHoldType, YFS_Work_Order oWorkOrder) {

		// A log row is written only when Status changed; it stores the previous Status, and the
		// previous ReasonText and TransactionId when those changed too, otherwise their current
		// values.
		if (oWorkOrderHoldType.hasAttributeChanged("", "Status")) {
			YFS_Wo_Hold_Type_Log oHoldTypeLog = YFS_Wo_Hold_Type_Log
					.newInstance(oEnv);
			oHoldTypeLog.setWo_Hold_Type_Key(oWorkOrderHoldType
					.getWo_Hold_Type_Key());
			String oldStatus = (String) oWorkOrderHoldType.getOldValue("",
					"Status");
			oHoldTypeLog.setStatus(oldStatus);
			if (oWorkOrderHoldType.hasAttributeChanged("", "ReasonText")) {
				String old = (String) oWorkOrderHoldType.getOldValue("",
						"ReasonText");
				oHoldTypeLog.setReason_Text(old);
			} else {
				oHoldTypeLog.setReason_Text(oWorkOrderHoldType.getReason_Text());
			}

			if (oWorkOrderHoldType.hasAttributeChanged("", "TransactionId")) {
				String old = (String) oWorkOrderHoldType.getOldValue("",
						"TransactionId");
				oHoldTypeLog.setTransaction_Id(old);
			} else {
				oHoldTypeLog
						.setTransaction_Id(oWorkOrderHoldType.getTransaction_Id());
			}
			oHoldTypeLog.setUser_Id(oWorkOrderHoldType.getModifyuserid());

			oHoldTypeLog.setWorkOrdeHoldType(oWorkOrderHoldType);
			oWorkOrderHoldType.addWorkOrderHoldTypeLog(oHoldTypeLog);
			// The log row is stamped with the hold type's modify timestamp, so the log entry
			// shares the time of the change it records.
			oHoldTypeLog.setCreatets(oWorkOrderHoldType.getModifyts());
			oHoldTypeLog
					.setWo_Hold_Type_Log_Key(YFS_Wo_Hold_Type_LogDBHome
							.getInstance().getUniqueKey(
									oHoldTypeLog.getDBContext(),
									oHoldTypeLog.getTableName()));
			oHoldTypeLog.insert();
		}
	}

	/**
	 * @param oEnv
	 * @param oWorkOrder
	 * @param sAuditKey
	 */
	public static void setAuditKeyOnHoldTypes(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String sAuditKey) {
		if (!oWorkOrder.isWorkOrderHoldTypeListLoaded()) {
			return;
		}
		for (Iterator itr = oWorkOrder.getWorkOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Wo_Hold_Type oHoldType = (YFS_Wo_Hold_Type) itr.next();
			// Only hold types touched since the last checkpoint are linked to this status audit.
			if (oHoldType.hasAttributeSinceCheckPoint("")) {
				oHoldType.setWork_Order_Status_Audit_Key(sAuditKey);
			}
		}
	}
	
	/**
	 * @param oEnv
	 * @param oWorkOrder
	 * @param sTransactionId
	 */
	public static void raiseHoldTypeEvents(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String sTransactionId) {

		YFSEventManager oEventManager = new YFSEventManager();
		cat.debug("sTranId: " + sTransactionId);
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv,
				sTransactionId, "ON_HOLD_TYPE_STATUS_CHANGE");
		cat.debug("ON_HOLD_TYPE_STATUS_CHANGE" + ":"
				+ bEventRequired);
		// When no event is configured for this transaction the template lookup is skipped
		// entirely.
		if (!bEventRequired) {
			return;
		}
		Map bufParams = oWorkOrder.getWorkOrderKeyDataMap();
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getEventTemplate(oEnv, sTransactionId,
						"ON_HOLD_TYPE_STATUS_CHANGE", bufParams);
		// A configured event without a template is an error rather than a silent skip.
		if (sInTemplateXML == null) {
			YFCException ex = VASWorkOrderCommon.createWorkOrderException(
					oWorkOrder, "YFS10379");
			ex.setAttribute("TransactionId", sTransactionId);
			ex.setAttribute("EventId",
					"ON_HOLD_TYPE_STATUS_CHANGE");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		for (Iterator itr = oWorkOrder.getWorkOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			// One document and one event per hold type whose status changed; unchanged holds raise
			// nothing.
			YFCDocument outDoc = YFCDocument.createDocument();
			YFS_Wo_Hold_Type oWoHoldType = (YFS_Wo_Hold_Type) itr.next();
			if (oWoHoldType.hasAttributeChanged("", "Status")) {
				YFCElement ele = oWoHoldType.getXML(outDoc, templateRootNode);
				outDoc.appendChild(ele);
				oEventManager.raiseEvent(oEnv, bufParams, outDoc,
						sTransactionId,
						"ON_HOLD_TYPE_STATUS_CHANGE",
						oWorkOrder.getNode_Key());

			}
		}

	}
}
