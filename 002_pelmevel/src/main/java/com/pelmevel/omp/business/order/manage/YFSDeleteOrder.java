/*
 * Deletes a whole order or a subset of its lines, together with dependent records such as audits,
 * releases, inbox entries, task queue rows and violations. The XML entry point validates the
 * input, loads the header and applies the input to it. It then hands the header to the object
 * entry point, which runs a fixed chain. Delete actions spread across bundles, service
 * associations and line relationships. Statuses and holds are checked, deleted DS lines are
 * unscheduled, and line quantities and actions are rewritten. The steps share state only through
 * the header and line objects, chiefly each Action value and the IsDelete attribute, and
 * processUpdateAndDelete persists the result and publishes DELETE_ORDER when that event is
 * configured.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.ntier.YFSIncludeInDerivedOrder;
import com.pelmevel.omp.business.order.schedule.YFSUnSchedule;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.shared.dbclasses.YFS_InboxDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inbox_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inbox_ReferencesDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.dbi.YFS_Inbox_Audit;
import com.pelmevel.shared.dbi.YFS_Inbox_References;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSDeleteOrder {

	/**
	 * Class-wide logger. It also times deleteOrder through beginTimer/endTimer, which the XML
	 * entry point pairs in a try/finally so the timer is closed even when validation or loading
	 * throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSDeleteOrder.class);

	/**
	 * Entry point taking an input document whose root carries the key attributes used to locate
	 * the order. SelectMethod defaults to NO_WAIT when absent. It always returns null, as the
	 * delegate does.
	 */
	public static YFCDocument deleteOrder(YFSContext oEnv, YFCDocument inDoc)
			throws YFCException {
		cat.beginTimer("deleteOrder");
		try {
			//
			// Initialize The Manage Order Object
			//

			YFCElement root = inDoc.getDocumentElement();
			validateInputXML(root);
			YFS_Order_Header oOrder = readOrder(oEnv, root);

			// Applies the input XML to the loaded header; this has to follow readOrder, which
			// supplies the header instance.
			oOrder.readXML(root);

			// Marks the header so the delegate's final update step runs. Callers of the object
			// overload who leave this unset get line marking and validation but no database
			// update.
			oOrder.setAttribute("IsDelete", "Y");
			return deleteOrder(oEnv, oOrder);
		} finally {
			cat.endTimer("deleteOrder");
		}
	}

	/**
	 * Bundle and header actions are settled first. Service lines are then judged against those
	 * product-line actions, and relationships of every line now marked Delete are flagged. Only
	 * then are statuses validated and DS lines unscheduled. massageLines has to run last: it turns
	 * DS/PS Delete actions into Cancel, and the earlier steps select lines by the Delete action.
	 * Returns null.
	 */
	public static YFCDocument deleteOrder(YFSContext oEnv, YFS_Order_Header oOrder) {
		
		handleDeleteActionOnHeaderAndLine(oEnv, oOrder);
		handleProdSeviceAssoc(oEnv, oOrder);
		handleOrderLineRelationships(oEnv, oOrder);
		validateChangesBasedOnStatus(oEnv, oOrder);
		unscheduleToBeDeletedDSLines(oEnv, oOrder);
		massageLines(oEnv, oOrder);
		
		if (YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y")) {
			update(oEnv, oOrder);
		}
		return null;
	}

	/**
	 * Hands the header to YFSManageOrder.processManageOrder first. If that leaves a pending change
	 * on the order, the method returns at once, skipping persistence, the task-queue updates and
	 * the reset of deleted lines. Otherwise workflow registration happens only when
	 * shouldPostChanges is false, and the changes are saved in either case.
	 */
	private static void update(YFSContext oEnv, YFS_Order_Header oOrder) {
		YFSManageOrder.processManageOrder(oEnv, oOrder);
		if (oOrder.isPendingChangeOnOrder()) {
			return;
		} else {
			if (!YFSManageOrder.shouldPostChanges(oOrder)) {

				//
				// Send Derived Order Message
				//
				if (oOrder.sendMessageToDerivedParent()
						&& YFCUtils.equals("N", (String)oOrder.getAttribute("SuppressDerivedFromOrderUpdate"))) {
					// Derived-order messages are sent only when the header says to notify a
					// derived parent and SuppressDerivedFromOrderUpdate equals "N".
					YFSIncludeInDerivedOrder includeObj = new YFSIncludeInDerivedOrder();
					includeObj.sendDerivedOrderMessages(oEnv, oOrder, oOrder
							.getColWorkFlowMessageLine());
				}

				//
				// Register The Order Changes Into WorkFlow
				//

				YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();

				if (cat.isDebugEnabled()){
					cat.debug("@@@@@@@@@@@ Size Of WorkFlow Line:"
							+ oOrder.getColWorkFlowMessageLine().size());
				}
				
				// The workflow message lines collected on the header are registered together as
				// one process completion.
				oWFMessageData.setMessageLineList(oOrder
						.getColWorkFlowMessageLine());

				YFSWorkFlowManager.registerProcessCompletion(oEnv, null, false,
						null, oWFMessageData, false);
			}
		
			//
			// Save all the changes.
			//
			processUpdateAndDelete(oEnv, oOrder);
		
		}
		
		// After the save, a full-order delete passes every task queue entry found for the header
		// key to updateOldTask.
		if(YFCCommon.equals(oOrder.getAction(),YFSManageOrderUtils.YFS_ACTION_DELETE)){
			List taskQList= YFSWorkFlowManager.getTaskQueueList(oEnv, oOrder.getOrder_Header_Key(), null, null);
			if(taskQList!=null && taskQList.size()>0){
				Iterator itr= taskQList.iterator();			
				while(itr.hasNext()){
					YFS_Task_Queue taskQ = (YFS_Task_Queue)itr.next();
					YFSWorkFlowManager.updateOldTask(oEnv,  taskQ, false, null);
				}
			}
		}
		
		
		// Resetting the deleted lines collection of the order
		oOrder.resetDeletedOrderLines();
		
	}

	
	/**
	 * If the Line Delete Action is set then check if the Parent Order Line Relationship
	 * and the child Order Line Relationship has to be deleted.
	 * @param oEnv
	 * @param oOrder
	 */
	private static void handleOrderLineRelationships(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		// Runs after service lines have been marked, so relationships of lines marked by any
		// earlier step are covered. Lines without the Delete action are left untouched.
		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext())
		{
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE))
			{
				List colParentOrderLineRelList = oLine.getParentOrderLineRelationshipList();
				List colChildOrderLineRelList= oLine.getChildOrderLineRelationshipList();
				if(colParentOrderLineRelList!=null && colParentOrderLineRelList.size()>0){
					setDeleteActionOnObjects(colParentOrderLineRelList);				
				}
				if(colChildOrderLineRelList!=null && colChildOrderLineRelList.size()>0){
					setDeleteActionOnObjects(colChildOrderLineRelList);				
				}				
			}		
		}		
	}
	
	/**
	 * Iterates over a list of YFS_Order_Line_Relationship and sets dbaction Delete on those objects
	 * @param oList
	 */
	private static void setDeleteActionOnObjects(List oList)
	{
		// Callers pass only non-null, non-empty lists.
		Iterator itr = oList.iterator();
		while(itr.hasNext()) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship)itr.next();
			oOrderLineRel.setDBAction("Delete");
		}
	}

	// -----------------------------------------------------------------------------
	// Internal Helpers
	// -----------------------------------------------------------------------------
	private static void validateInputXML(YFCElement root) {
		if (root == null) {
			throw new YFCException("YFS10363");
		}

		// verify key attribute
		String keyFields[] = { "EnterpriseCode", "OrderNo", "OrderHeaderKey",
				"DocumentType" };

		for (int i = 0; i < keyFields.length; i++) {
			String attribute = root.getAttribute(keyFields[i]);
			if (YFCCommon.isVoid(attribute) && attribute != null) {

				YFCException ex = new YFCException("YFS10003");
				for (int j = 0; j < keyFields.length; j++) {
					ex.setAttribute(keyFields[j], root.getAttribute(keyFields[j]));
				}
				throw ex;
			}
		}
	}

	/**
	 * Loads the header through YFSSuperOrderManager with whichever key attributes the root holds,
	 * plus the select method and document type.
	 */
	private static YFS_Order_Header readOrder(YFSContext oEnv, YFCElement root) {
		YFS_Order_Header oOrder = null;

		String selectMethod = root.getAttribute("SelectMethod");
		if (selectMethod == null) {
			selectMethod = "NO_WAIT";
		}

		oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root
				.getAttribute("EnterpriseCode"), root.getAttribute("OrderNo"), root.getAttribute("OrderHeaderKey"),
				selectMethod, root.getAttribute("DocumentType"));

		return oOrder;
	}

	/**
	 * This is a 2 pass algorithm.
	 * 
	 * Algorithm:
	 *   PASS 1: For each line
	 *     If the order action is Delete
	 *       Mark line deleted and continue with next line
	 *     If line is being deleted and is a bundle parent
	 *       Mark each of the bundle components as deleted
	 *   
	 *   PASS 2: For each line
	 *     If line is marked delete 
	 *       continue
	 *     If line is a top level bundle parent (and the order is not a draft)
	 *       Mark it deleted if all of its components are deleted
	 *   
	 * 
	 * @param oEnv
	 * @param oOrder
	 */
	private static void handleDeleteActionOnHeaderAndLine(YFSContext oEnv, YFS_Order_Header oOrder) {
		// A header action must be void or Delete; any other value fails with YFS10423 before any
		// line is touched.
		boolean bDeleteOrder = false;
		if (!YFCCommon.isVoid(oOrder.getAction())) {
			if (!YFCCommon.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				YFCException ex = new YFCException("YFS10423");
				ex.setAttribute("Action", oOrder.getAction());
				ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				throw ex;
			}
			bDeleteOrder = true;
		}

		List colLines = oOrder.getOrderLineList();
		Iterator i = colLines.iterator();
		
		//Pass 1
		//Sets the Action Delete Attribute of Component lines for bundle parents
		while (i.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();

			// Whole-order delete: every line gets Delete and the bundle cascade below is skipped
			// for it.
			if(bDeleteOrder) {
				oLine.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
				continue;
			}			

			// A bundle parent flagged IsDelete=Y, or one already carrying the Delete action,
			// passes Delete down to its components. The IsDelete flag does not by itself set the
			// line's own action here.
			if (YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y")) {
				if (oLine.isBundleParent()) {
					setActionDeleteOnComponent(oEnv, oLine);					
				}
			} else if (YFCCommon.equals(oLine.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				if (oLine.isBundleParent()) {
					setActionDeleteOnComponent(oEnv, oLine);	
				}
			}
		}
		
		//Pass 2 - Set deleted parent bundles
		Iterator i1 = colLines.iterator();
		while (i1.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) i1.next();
			if (YFCCommon.equals(oLine.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				//Line is already marked for deletion. Skip this line
				continue;
			} else if (oLine.isBundleParent() && oLine.isBundleComponent() == false 
					&& oOrder.isDraftOrder() == false) {
				if (cat.isDebugEnabled()){
					cat.debug("Considering bundle parent " + oLine.getOrder_Line_Key()
						+ " if all components have been deleted");
				}
				setActionDeleteOnParentIfAllComponentsAreDeleted(oEnv, oLine);
			}
		}				
	}

	/**
	 * Goes over the component lines of the given line and sees if every line is in
	 * deleted state
	 * @param oLine
	 */
	private static void setActionDeleteOnParentIfAllComponentsAreDeleted(YFSContext oEnv,
			YFS_Order_Line oLine) {
		List colCompLine = oLine.getBundleComponentLineList();
		// A parent whose action is REPLACE_BUNDLE is never marked here.
		if(YFCCommon.equals(oLine.getAction(),"REPLACE_BUNDLE"))
			return;
		// Stays true for an empty component list, so a parent with no components is marked Delete.
		boolean isAllComponentsDeleted = true;
		for (Iterator iter = colCompLine.iterator(); iter.hasNext();) {
			YFS_Order_Line compLine = (YFS_Order_Line) iter.next();
			// Nested parents are evaluated before their action is read below. Example: parent P
			// has component A (Delete) and sub-bundle S whose components are all Delete. S becomes
			// Delete, then P becomes Delete. If A were not Delete, S would still become Delete but
			// P would stay.
			if(compLine.isBundleParent()) {
				setActionDeleteOnParentIfAllComponentsAreDeleted(oEnv, compLine);				
			}
			if (!YFCCommon.equals(compLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				isAllComponentsDeleted = false;
			}
		}
		if (isAllComponentsDeleted) {
			cat.debug("Bundle Parent marked for deletion");
			oLine.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
		} else {
			if (cat.isDebugEnabled()){
				cat.debug("Bundle Parent not deleted");
			}
		}
	}
	/**
	 * Iterates over Component List of the specified line and marks the action as Delete
	 * and calls the same function recursively on components which are marked as bundle 
	 * parents
	 * @param oEnv
	 * @param oLine
	 */
	private static void setActionDeleteOnComponent(YFSContext oEnv, YFS_Order_Line oLine) {
		List componentList = oLine.getBundleComponentLineList();
		for (Iterator i = componentList.iterator(); i.hasNext();) {
			YFS_Order_Line oComp = (YFS_Order_Line) i.next();
			// A component that is a new record fails with OMP80_0046. Components earlier in the
			// list have already been marked Delete when this throws.
			if (oComp.isNewRecord()) {
				// the line was never to create in the first place - do not delete lines which were not
				// found - throw exception
				YFCException ex = new YFCException("OMP80_0046");
				ex.setAttribute("BundleParentOrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("ComponentItemId", oComp.getItem_Id());
				ex.setAttribute("ParentItemId", oLine.getItem_Id());
				throw ex;
			}
			oComp.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
			// Recursion carries Delete through nested bundles of any depth.
			if(oComp.isBundleParent()) {
				setActionDeleteOnComponent(oEnv, oComp);
			}
		}
	}
	/**
	 * Unless the internal app flag is set, checks for every line being
	 * deleted that the delete modification is allowed for its statuses
	 * and holds, and that each of its statuses either allows the
	 * modification or is a 9000, 9020 or 1400 status.
	 * @param oOrder
	 */
	private static void validateChangesBasedOnStatus(YFSContext oEnv, YFS_Order_Header oOrder) {
		// When the internal-app flag is set, every status and hold check is skipped.
		if(oOrder.getBooleanInternalAppFlag()){
			return;
		}
		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				YSCStatusModification.isModificationValidForStatusListForApplicableGroupsByEnterprise(
						oEnv, "DELETE",
						"ORDER_LINE",
						oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
						"ORDER_FULFILLMENT",
						oLine.getStatusCollection(), oOrder.getBooleanOverrideFlag(),
						oOrder.getEligibleGroupMapByEnterprise());
				
				// The hold check takes a collection of modification types; this single-entry set
				// asks only about DELETE.
				Collection localSet = new HashSet();
				localSet.add("DELETE");
				YFSManageOrderUtils.doHoldTypesCheck(oEnv, oOrder, oLine, null,
						localSet,
						"ORDER_LINE",
						oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
						"ORDER_FULFILLMENT");

				for (Iterator i = oLine.getStatusCollection().iterator(); i
						.hasNext();) {
					YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) i.next();
					if (cat.isDebugEnabled()){
					cat.debug("::::::::::::::: Status:" + oSts.getStatus() + ":Allow:"
							+ oSts.getAllowValue() + ":LineKey:" + oLine.getOrder_Line_Key());
					}
					// A status fails only when its allow value is not "01" and its code starts
					// with none of 9000, 9020 or 1400. Example: "3200" with allow value "02"
					// throws YFS10137, while "1400" with the same allow value passes.
					if(!YFCCommon.equals(oSts.getAllowValue(),
							"01")) {
						if (oSts.getStatus().startsWith("9000")) {
							// cancelling a linw when canceled not valid
						} else if (oSts.getStatus().startsWith("9020")) {
							// close fulfillment op
						} else if (oSts.getStatus().startsWith("1400")) {
							// Order Entry/user entry stage, before status 1500 changes are ok
						} else {
							YFCException ex = new YFCException("YFS10137");
							ex.setAttribute("OrderHeaderKey",
									oOrder.getOrder_Header_Key());
							ex.setAttribute("EnterpriseCode",
									oOrder.getEnterprise_Key());
							ex.setAttribute("OrderNo", oOrder.getOrder_No());
							ex.setAttribute("OrderLineKey",
									oLine.getOrder_Line_Key());
							ex.setAttribute("ModificationLevel",
									"ORDER_LINE");
							ex.setAttribute("ModificationType",
									"DELETE");
							ex.setAttribute("DocumentType", oOrder.getDocument_Type());
							ex.setAttribute("Override", oOrder.getOverride());
							throw ex;
						}
					}
				}
			}
		}
	}

	/**
	 * The header Action is written when the template is null, has no attributes, or names Action.
	 * Line actions are written when the template is null, or when its OrderLines/OrderLine element
	 * names Action or has no attributes. A template lacking that element gets no line actions.
	 */
	private static void appendAction(YFSContext oEnv, YFS_Order_Header oOrder,
			YFCElement ePublishData, YFCElement eTemplate) {
		boolean includeAll = false;
		Map amap = eTemplate == null ? null : eTemplate.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}

		if (includeAll || eTemplate.hasAttribute("Action"))
			ePublishData.setAttribute("Action", oOrder.getAction());

		YFCElement eOrderLinesTemplate = eTemplate == null ? null : eTemplate.getChildElement("OrderLines");
		YFCElement eOrderLineTemplate = eOrderLinesTemplate == null ? null
				: eOrderLinesTemplate.getChildElement("OrderLine");

		// Only set the line action if the template asks for it
		if (eTemplate == null
				|| (eOrderLineTemplate != null && eOrderLineTemplate.hasAttribute("Action"))
				|| (eOrderLineTemplate != null && eOrderLineTemplate.getAttributes().size() == 0)) {
			YFCNodeList nlOrderLines = ePublishData.getElementsByTagName("OrderLine");
			if (nlOrderLines != null) {
				for (int i = 0; i < nlOrderLines.getLength(); i++) {
					YFCElement eOrderLine = (YFCElement) nlOrderLines.item(i);
					// Each published line is matched back to the in-memory line by key and line
					// numbers; a line that is not found gets an empty Action.
					String sLineKey = eOrderLine.getAttribute("OrderLineKey");
					long lPrimeLineNo = eOrderLine.getLongAttribute("PrimeLineNo");
					long lSubLineNo = eOrderLine.getLongAttribute("SubLineNo");
					YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, sLineKey, lPrimeLineNo,
							lSubLineNo);
					if (oLine != null) {
						eOrderLine.setAttribute("Action", oLine.getAction());
						
					} else {
						eOrderLine.setAttribute("Action", "");
					}
				}
			}
		}
	}

	/**
	 * Fails with YFS10379 when no template exists for the transaction and event. It passes an
	 * empty parameter map.
	 */
	private static YFCElement getEventTemplate(YFSContext oEnv, String sTranID, String sEventID) {
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
				sTranID, sEventID, new HashMap());
		if (templateDoc == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", sTranID);
			ex.setAttribute("EventId", sEventID);
			throw ex;
		}

		YFCElement eTemplate = templateDoc.getDocumentElement();
		return eTemplate;
	}

	/**
	 * Every service/digital service line that is not yet being deleted
	 * is marked for deletion if all of its associated product lines
	 * are marked for deletion.
	 *  
	 * @param oEnv
	 * @param oOrder
	 */
    private static void handleProdSeviceAssoc(YFSContext oEnv, YFS_Order_Header oOrder) {
        Iterator oIter = oOrder.getOrderLineList().iterator();
        while (oIter.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
            // Only DS and PS lines are considered; other item groups are ignored.
            if (YFCCommon.equals(oLine.getItem_Group_Code(),
                    "DS")
                    || YFCCommon.equals(oLine.getItem_Group_Code(),
                            "PS")) {
                if (YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
                    // the line is already being deleted so nothing to do
                } else {
                    List colProdLineAssocs = oLine.getProductLineAssociationList();
                    // A service line with no associations keeps its action. Example: associated
                    // with two product lines that are both Delete, the service line becomes
                    // Delete. If either is not Delete, it is left unchanged.
                    if (colProdLineAssocs != null && colProdLineAssocs.size() > 0) {
                        boolean bAllAssocProdLineDelete = true;
                        Iterator oIter2 = colProdLineAssocs.iterator();
                        while (oIter2.hasNext()) {
                            YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) oIter2
                                    .next();
                            // The product line is looked up by its key alone; prime and sub line
                            // numbers are passed as zero.
                            YFS_Order_Line oProdLine = oOrder.getOrderLine(oEnv,
                                    oProdSerAssoc.getProduct_Line_Key(), 0, 0);
                            if (!YFCCommon.equals(oProdLine.getAction(),
                                    YFSManageOrderUtils.YFS_ACTION_DELETE)) {
                                //one of the associated product lines is not being deleted
                                bAllAssocProdLineDelete=false;
                            }

                        }
                        if (bAllAssocProdLineDelete) {
                            oLine.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
                        }
                    }
                }
            }
        }
    }

	private static void unscheduleToBeDeletedDSLines(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext())
		{
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			// Only DS lines marked Delete are examined; PS lines are not unscheduled here.
			if (YFCCommon.equals(oLine.getItem_Group_Code(), "DS"))
			{
				if (YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE))
				{
					double dUnschduleQty = 0.0;
					List colAssoc = oLine.getProductLineAssociationList();
					if (colAssoc != null && colAssoc.size() > 0)
					{
						Iterator itrAssoc = colAssoc.iterator();
						while (itrAssoc.hasNext())
						{
							YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) itrAssoc.next();
							// Statuses come from the associated product line, not the DS line. The
							// move below also targets that product line through
							// oStatus.getOrderLine().
							List colStatus = oAssoc.getProductLine().getStatusCollection();
							if(colStatus != null){
								for (Iterator i = colStatus.iterator(); i.hasNext();) {
									YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();

									// The DS line cannot be deleted while the associated
									// product line has a status from 2100 up to (not including) 9000
									if (oStatus.getStatus().compareTo("2100") > -1 && oStatus.getStatus().compareTo("9000") < 0) {										
										YFCException ex = new YFCException("OMP11034");
										ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
										ex.setAttribute("ItemGroupCode", oLine.getItem_Group_Code());
										ex.setAttribute("Status", oStatus.getStatus());
										throw ex;
									}
									// Comparisons are lexicographic on the status string. Example:
									// "1500" passes the check above because it is below "2100",
									// and here its positive quantity is moved back. "1100" is
									// below "1500" and is left alone. Anything from "2100" up to
									// just below "9000" has already thrown.
									if (YFCCommon.compareStrings(oStatus.getStatus(), "1500") > -1 && oStatus.getStatus().compareTo("9000") < 0)
									{
										if(oStatus.getStatus_Quantity() > 0)
											dUnschduleQty = unscheduleQty(oEnv, oStatus.getOrderLine(), oStatus, oStatus.getStatus_Quantity());
									}
								}
							}
						}
					}
				}
			}
		}
		// Runs once after the whole scan, whether or not any quantity was moved.
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
	}

	/**
	 * Moves dTotalToUnschedule of the given status to base status 1310. The move uses the order's
	 * unschedule transaction and schedule attributes derived from the source status's schedule. It
	 * then applies the resulting inventory changes and returns the quantity moveStatus reports as
	 * moved.
	 */
	private static double unscheduleQty(YFSContext oEnv, YFS_Order_Line oLine,
			YFS_Order_Release_Status oFromSts, double dTotalToUnschedule)
	{
		double dToMoveQty = dTotalToUnschedule;
		YFS_Order_Header oOrder = oLine.getOrder();
		String sTransactionId = oOrder.getUnScheduleTransactionId(oEnv);
		List colUnscheduleInventoryStatus = new ArrayList();		

		YFSMoveStatusStruct oMoveStruct = YFSManageOrder.fillMoveStatusStruct(oEnv,
				oOrder, oLine, colUnscheduleInventoryStatus, null, sTransactionId);

		oMoveStruct.sToBaseStatus = "1310";
		oMoveStruct.oToScheduleOverrideAttributes = YFSUnSchedule.getToScheduleAttributes(oEnv,
				oLine, oFromSts.getSchedule());

		// The inventory update that follows reads oMoveStruct.colInventoryStatus after this move.
		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv,
				oMoveStruct, oFromSts, dToMoveQty);

		//	Update the inventory
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv,
				oOrder, oMoveStruct.colInventoryStatus);

		return dMovedQty;
	}

	/**
	 * Every Delete line gets IsDelete=Y. PROD lines also have their ordered quantity set to zero,
	 * DS and PS lines have their action changed to Cancel, and other groups keep Delete. On a
	 * header marked IsDelete, any Delete line also sets the header's internal-app flag.
	 */
	private static void massageLines(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		boolean bAllLinesDelete = true;
		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")){
					//Set it to zero
					oLine.setOrdered_Qty(0.0);
				} else 
					if (YFCCommon.equals(oLine.getItem_Group_Code(), "DS") || 
						YFCCommon.equals(oLine.getItem_Group_Code(), "PS")) {
							oLine.setAction(YFSManageOrderUtils.YFS_ACTION_CANCEL);
			}
			if (YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y")) {
				oOrder.setInternal_App("Y");
			}
			oLine.setAttribute("IsDelete", "Y");
		} else {
			bAllLinesDelete = false;
		}
	}
		// True only when every line had Delete, including an order with no lines; DS and PS lines
		// count even though they now carry Cancel. Such an order becomes a full-order Delete
		// unless it has an exchange order, which fails with OMP11038.
		if (bAllLinesDelete)
		{
			YFS_Order_Header exchangeOrder = oOrder.getExchangeOrder(); 
			if(!YFCCommon.isVoid(exchangeOrder))
			{
				YFCException ex = new YFCException("OMP11038");
				ex.setAttribute("ExchangeOrderHeaderKey", exchangeOrder.getOrder_Header_Key());
				ex.setAttribute("ExchangeOrderNo", exchangeOrder.getOrder_No());
				ex.setAttribute("ExchangeOrderEnterpriseKey", exchangeOrder.getEnterprise_Key());
				ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				throw ex;
			}
			oOrder.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
		}
		else if (oOrder.getBooleanInternalAppFlag() || oOrder.getBooleanOverrideFlag()) {
			return;
		}

	}

	// -----------------------------------------------------------------------------
	// Map Data From All The Datastructure To The Database Object
	// -----------------------------------------------------------------------------

	public static void processUpdateAndDeleteForPendingChanges(YFSContext oEnv, YFS_Order_Header oOrder) {
		if (!oOrder.isPendingChangeOnOrder()) {
			return;
		}

		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getAttribute("IsDelete"),
					"Y")) {
				oOrder.addToDeletedOrderLines(oLine);
				// Removal goes through the iterator so the line list can change while it is
				// walked.
				oIter.remove();
			}
		}
		oOrder.setAttribute("IsDelete", "");
		oOrder.setInternal_App("N");

	}

	/**
	 * Lines flagged IsDelete=Y are removed from both the database and the in-memory list. The
	 * header is deleted only when it is flagged IsDelete and its action is Delete; otherwise a
	 * flagged header is updated and reset.
	 */
	public static void processUpdateAndDelete(YFSContext oEnv, YFS_Order_Header oOrder) {
		new YFSWorkFlowMessageData();
		if (cat.isDebugEnabled()){
			cat.debug("@@@@@@@@@@@ Size Of WorkFlow Line:"
					+ oOrder.getColWorkFlowMessageLine().size());
		}

		YFCElement ePublishData = null;
		YFCDataBuf mKeyData = null;

		// Get The Transaction Id
		String sTranId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);

		// Publish The Event
		YFSEventManager oEventManager = new YFSEventManager();
		// The event payload is built before any line is removed, so it still lists the deleted
		// lines with their actions. It is raised only at the end, after all deletions.
		if (oEventManager.isRaiseEventReqd(oEnv, sTranId, "DELETE_ORDER")) {
			YFCElement eTemplate = getEventTemplate(oEnv, sTranId, "DELETE_ORDER");
			ePublishData = oOrder.getXML(YFCDocument.createDocument(), eTemplate);
			appendAction(oEnv, oOrder, ePublishData, eTemplate);
			mKeyData = oOrder.getOrderHeaderBuf(oEnv);
		}

		Set modifiedOrderAuditSet = new HashSet();
		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			// Each deleted line's audits, audit levels, inbox entries and workflow messages go
			// before the line itself. Audit keys reached through the levels are gathered so their
			// parent audits can be checked once all lines are done.
			if (YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y")) {
				deleteAuditInfo(oEnv, oLine.getOrderAuditList());
				modifiedOrderAuditSet.addAll(deleteAuditLevelInfo(oEnv, oLine
						.getOrderAuditLevelList()));
				deleteAdditionalObjsForLine(oEnv, oLine);
				cleanCachedObjects(oEnv, oLine);
				YFSManageOrderUpdate.deleteLine(oEnv, oLine);
				oIter.remove();
			} else {
				// Surviving lines are written back only when DependentOnLineKey,
				// DependentOnPrimeLineNo or DependentOnSubLineNo changed.
				if(oLine.hasAttributeChanged("", "DependentOnLineKey") ||
					oLine.hasAttributeChanged("", "DependentOnPrimeLineNo") ||
					oLine.hasAttributeChanged("", "DependentOnSubLineNo")){
					oLine.update();
				}
			}
		}

		// Example: two deleted lines whose levels belong to audit A add A to the set once. A is
		// deleted only if no levels remain after both lines.
		deleteEmptyAuditRecords(oEnv, modifiedOrderAuditSet);
		
		deleteReleases(oEnv, oOrder);

		if (YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y")) {
			if (YFCCommon.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				deleteAuditInfo(oEnv, oOrder.getOrderAuditList());
				deleteAdditionalObjsForHeader(oEnv, oOrder);
				YFSManageOrderUpdate.deleteHeader(oEnv, oOrder);
			} else {
				oOrder.update();
				oOrder.reset();
			}
		}

		// reset the variables
		oOrder.setAttribute("IsDelete", "");
		// The flags are cleared whether or not the header was saved, before the event is raised.
		oOrder.setInternal_App("N");
		
		// Publish The Event.
		if (ePublishData != null) {
			// Raised with the header buffer captured before the deletions and a fresh document
			// made from the payload.
			oEventManager.raiseEvent(oEnv, mKeyData, YCPUtils.getNewDocumentFor(ePublishData), sTranId,
					"DELETE_ORDER", null);
		}

	}

	/**
	 * Removes the inbox rows tied to this line's key, with their audits and references; the query
	 * allows up to Integer.MAX_VALUE rows.
	 */
	private static void deleteAdditionalObjsForLine(YFSContext oEnv, YFS_Order_Line oLine) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_LINE_KEY", "=", oLine.getOrder_Line_Key());
		List colInboxList = YFS_InboxDBHome.getInstance().listWithWhere(oEnv, qry,
				Integer.MAX_VALUE);
		deleteInbox(oEnv, colInboxList);

	}

	/**
	 * For a full-order delete every release is removed, and its order dates are skipped. Otherwise
	 * a release is removed, with its dates, only when its status collection is non-null and empty;
	 * a null collection keeps the release.
	 */
	private static void deleteReleases(YFSContext oEnv, YFS_Order_Header oOrder) {
		List colReleaseList = oOrder.getOrderReleaseList();
		if (colReleaseList != null && colReleaseList.size() > 0) {
			for (Iterator i = colReleaseList.iterator(); i.hasNext();) {
				YFS_Order_Release oRel = (YFS_Order_Release) i.next();
				if (YFCCommon.equals(oOrder.getAction(),
						YFSManageOrderUtils.YFS_ACTION_DELETE)) {
					deleteRelease(oEnv, oRel, true);
					i.remove();
				} else {
					// might also be to delete the last few 
					List colStatusList = oRel.getReleaseStatusCollection(true);
					if (colStatusList != null && colStatusList.size() <= 0) {
						// all lines have been deleted
						deleteRelease(oEnv, oRel, false);
						i.remove();
					}
				}
			}
		}
	}

	/**
	 * Children go first: notes, then the dates unless bIgnoreDeleteOrderDates is true, then the
	 * release row.
	 */
	private static void deleteRelease(YFSContext oEnv, YFS_Order_Release oRel,
			boolean bIgnoreDeleteOrderDates) {
		// Get the release notes and delete them
		List colNotesList = oRel.getNoteList();
		if (colNotesList != null && colNotesList.size() > 0) {
			for (Iterator i = colNotesList.iterator(); i.hasNext();) {
				YFS_Notes oNotes = (YFS_Notes) i.next();
				YFS_NotesDBHome.getInstance().delete(oEnv, oNotes);
			}
		}

		// delte the release dates
		if (!bIgnoreDeleteOrderDates) {
			List colDateList = oRel.getOrderDateList();
			if (colDateList != null && colDateList.size() > 0) {
				for (Iterator i = colDateList.iterator(); i.hasNext();) {
					YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
					YFS_Order_DateDBHome.getInstance().delete(oEnv, oOrderDate);
				}
			}
		}

		// now delete the release
		YFS_Order_ReleaseDBHome.getInstance().delete(oEnv, oRel);
	}

	/**
	 * Called only for a full-order delete, right before the header row is removed.
	 */
	private static void deleteAdditionalObjsForHeader(YFSContext oEnv, YFS_Order_Header oOrder) {
		// delete the Violations (Overrides)
		deleteViolations(oEnv, oOrder);

		// delete task queue records
		List colTask = YFSWorkFlowManager.getTaskQueueList(oEnv, oOrder.getOrder_Header_Key(),
				YFS_Order_Header.getTableCode(), null);
		// These rows were selected by header key and the header's table code.
		if (colTask != null && colTask.size() > 0) {
			for (Iterator i = colTask.iterator(); i.hasNext();) {
				YFS_Task_Queue oTQ = (YFS_Task_Queue) i.next();
				YFS_Task_QueueDBHome.getInstance().delete(oEnv, oTQ);
			}
		}

		// delete inbox and inbox_audit records
		PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("ORDER_HEADER_KEY", "=",
				oOrder.getOrder_Header_Key());
		List colInboxList = YFS_InboxDBHome.getInstance()
				.listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
		deleteInbox(oEnv, colInboxList);
	}

	private static void deleteViolations(YFSContext oEnv, YFS_Order_Header oOrder) {
		// The filter is built on the order transaction info column name. The query's home is then
		// switched so the list is read through the transaction info home, and each result is
		// deleted recursively.
		PLTQueryBuilder query = new PLTQueryBuilder(
				YFS_Order_Transaction_InfoDBHome.getInstance());
		query.appendString(YFS_Order_Transaction_InfoDBHome.getInstance().getColumnName(
				"OrderHeaderKey"), "=", oOrder.getOrder_Header_Key());
		query.setCurrentDBHome(YFS_Transaction_InfoDBHome.getInstance());
		List<YFS_Order_Transaction_Info> oTranInfos = YFS_Transaction_InfoDBHome.getInstance()
				.listWithWhere(oEnv, query, Integer.MAX_VALUE);
		for (YFS_Transaction_Info ti : (List<YFS_Transaction_Info>) (List) oTranInfos) {
			ti.deleteRecursive();
		}

		// The cached and refreshed violation collections are cleaned the same way. An entry whose
		// transaction info is an Order_Transaction_Info for this header is detached from that
		// info's violation list and removed through the iterator, so neither collection still
		// holds it.
		List<YFS_Transaction_Violation> cachedViolations = YSCViolationManager.getCachedViolations(
				oEnv, false);
		if (null != cachedViolations) {
			Iterator<YFS_Transaction_Violation> itr = cachedViolations.iterator();
			while (itr.hasNext()) {
				YFS_Transaction_Violation tv = itr.next();

				if (tv.getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")
						&& YFCCommon.equals(
								((YFS_Order_Transaction_Info) (Object) tv.getTransaction_Info())
										.getOrder_Header_Key(), oOrder.getOrder_Header_Key())) {
					tv.getTransaction_Info().getTransaction_ViolationList().remove(tv);
					itr.remove();
				}
			}
		}

		HashMap<String, YFS_Transaction_Violation> refreshViolations = YSCViolationManager
				.getRefreshedViolations(oEnv, false);
		if (null != refreshViolations) {

			Iterator<YFS_Transaction_Violation> itr = refreshViolations.values().iterator();
			while (itr.hasNext()) {
				YFS_Transaction_Violation tv = itr.next();

				if (tv.getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")
						&& YFCCommon.equals(
								((YFS_Order_Transaction_Info) (Object) tv.getTransaction_Info())
										.getOrder_Header_Key(), oOrder.getOrder_Header_Key())) {
					tv.getTransaction_Info().getTransaction_ViolationList().remove(tv);
					itr.remove();
				}
			}
		}
	}

	/**
	 * Each inbox's audits and references are deleted before the inbox row itself; null or empty
	 * lists do nothing.
	 */
	private static void deleteInbox(YFSContext oEnv, List colInboxList) {
		if (colInboxList != null && colInboxList.size() > 0) {
			for (Iterator i = colInboxList.iterator(); i.hasNext();) {
				YFS_Inbox oInbox = (YFS_Inbox) i.next();
				List colInboxAuditList = oInbox.getInbox_AuditList();
				if (colInboxAuditList != null && colInboxAuditList.size() > 0) {
					for (Iterator i2 = colInboxAuditList.iterator(); i2.hasNext();) {
						YFS_Inbox_Audit oInboxAudit = (YFS_Inbox_Audit) i2.next();
						YFS_Inbox_AuditDBHome.getInstance().delete(oEnv, oInboxAudit);
					}
				}

				List colInboxRefList = oInbox.getInbox_ReferencesList();
				if (colInboxRefList != null && colInboxRefList.size() > 0) {
					for (Iterator i2 = colInboxRefList.iterator(); i2.hasNext();) {
						YFS_Inbox_References oInboxRef = (YFS_Inbox_References) i2.next();
						YFS_Inbox_ReferencesDBHome.getInstance().delete(oEnv, oInboxRef);
					}
				}

				YFS_InboxDBHome.getInstance().delete(oEnv, oInbox);
			}
		}
	}

	/**
	 * For each audit, each level's detail (when present) is deleted, then the level, then the
	 * audit row.
	 */
	private static void deleteAuditInfo(YFSContext oEnv, List colAuditList) {
		if (colAuditList != null && colAuditList.size() > 0) {
			for (int i = 0; i < colAuditList.size(); i++) {
				YFS_Order_Audit oOrderAudit = (YFS_Order_Audit) colAuditList.get(i);
				List colAuditLevelList = oOrderAudit.getOrderAuditLevelList();
				if (colAuditLevelList != null && colAuditLevelList.size() > 0) {
					for (int i2 = 0; i2 < colAuditLevelList.size(); i2++) {
						YFS_Order_Audit_Level oOrderAuditLevel = (YFS_Order_Audit_Level) colAuditLevelList
								.get(i2);
						YFS_Order_Audit_Detail oOrderAuditDetail = oOrderAuditLevel
								.getOrderAuditDetail();
						if (oOrderAuditDetail != null) {
							YFS_Order_Audit_DetailDBHome.getInstance().delete(oEnv,
									oOrderAuditDetail);
						}

						YFS_Order_Audit_LevelDBHome.getInstance().delete(oEnv, oOrderAuditLevel);
					}
				}

				YFS_Order_AuditDBHome.getInstance().delete(oEnv, oOrderAudit);
			}
		}
	}

	/**
	 * Deletes each level and its detail, returning the distinct parent audit keys; the HashSet
	 * collapses levels that share an audit.
	 */
	private static Set deleteAuditLevelInfo(YFSContext oEnv, List colAuditLevelList) {
		Set ret = new HashSet();
		if (colAuditLevelList != null && colAuditLevelList.size() > 0) {
			for (int i2 = 0; i2 < colAuditLevelList.size(); i2++) {
				YFS_Order_Audit_Level oOrderAuditLevel = (YFS_Order_Audit_Level) colAuditLevelList
						.get(i2);
				YFS_Order_Audit_Detail oOrderAuditDetail = oOrderAuditLevel.getOrderAuditDetail();
				if (oOrderAuditDetail != null) {
					YFS_Order_Audit_DetailDBHome.getInstance().delete(oEnv, oOrderAuditDetail);
				}

				ret.add(oOrderAuditLevel.getOrder_Audit_Key());

				YFS_Order_Audit_LevelDBHome.getInstance().delete(oEnv, oOrderAuditLevel);
			}
		}
		return ret;
	}

	/**
	 * Re-reads each audit by key after its levels were deleted and removes it only when no levels
	 * remain. Audits still holding levels from other lines survive.
	 */
	private static void deleteEmptyAuditRecords(YFSContext oEnv, Collection oOrderAuditSet) {
		for (Iterator i = oOrderAuditSet.iterator(); i.hasNext();) {
			String sOrderAuditKey = (String) i.next();
			YFS_Order_Audit oOrderAudit = YFS_Order_AuditDBHome.getInstance().selectWithPK(oEnv,
					sOrderAuditKey);

			if (oOrderAudit.getOrderAuditLevelList().size() == 0) {
				YFS_Order_AuditDBHome.getInstance().delete(oEnv, oOrderAudit);
			}
		}
	}

	/**
	 * Drops every entry from the order's workflow message list whose key map names this line's
	 * OrderLineKey.
	 */
	private static void cleanCachedObjects(YFSContext oEnv, YFS_Order_Line oLine) {
		List workFlowList = oLine.getOrder().getColWorkFlowMessageLine();
		Iterator itr = workFlowList.iterator();
		while (itr.hasNext()) {
			YFSWorkFlowMessageLine oWFMessageLine = (YFSWorkFlowMessageLine) itr.next();
			Map mapKeys = oWFMessageLine.getKeyMap();
			String sLineKey = (String) mapKeys.get("OrderLineKey");
			if (YFCCommon.equals(oLine.getOrder_Line_Key(), sLineKey)) {
				itr.remove();
			}
		}
	}
}
