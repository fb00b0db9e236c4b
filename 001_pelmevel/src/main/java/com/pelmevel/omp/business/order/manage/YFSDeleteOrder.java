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
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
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
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class handles the Delete Order Transaction. Input has to be validated
 * and then order has to be unscheduled if necessary, checked if not released
 * further and then deleted.
 */
public class YFSDeleteOrder {

	// Logger Class for this object
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSDeleteOrder.class);

	/**
	 * This reads a fixed local input file, runs the delete, and commits. Any exception is only
	 * printed, so nothing is committed.
	 */
	public static void main(String[] args) {

		try {
			YFSInitializer.initialize();
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFCDocument doc = null;
			File x = new File("c:/TestData/deleteOrder.xml");
			FileReader xml = new FileReader(x);
			doc = YFCDocument.parse(xml);
			deleteOrder(oEnv, doc);
			oEnv.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Entry method to the deleteOrder Transaction. Validates incoming XML and
	 * then reads the order to delete and calls the deleteOrder(oEnv,oOrder)
	 * method which does the need.
	 */
	public static YFCDocument deleteOrder(YFSContext oEnv, YFCDocument inDoc)
			throws YFCException {
		// The timer is ended in the finally block, so it is closed even when validation or the
		// read throws.
		cat.beginTimer("deleteOrder");
		try {
			YFCElement root = inDoc.getDocumentElement();

			// Validate the input XML
			validateInputXML(root);

			// Read the order to be deleted so that the object can be used for
			// further operations
			YFS_Order_Header oOrder = readOrder(oEnv, root);
			// The input XML is applied over the order that was read, so actions given in the input
			// take effect on the loaded order and lines.
			oOrder.readXML(root);

			// This flag gates the update step in deleteOrder and processUpdateAndDelete. It is
			// cleared again after processing.
			oOrder.setAttribute("IsDelete", "Y");

			return deleteOrder(oEnv, oOrder);
		} finally {
			cat.endTimer("deleteOrder");
		}

	}

	/**
	 * Deletes an order based on the business object. Action, Internal app and
	 * override flags are used to decide the deletion scenario.
	 */
	public static YFCDocument deleteOrder(YFSContext oEnv, YFS_Order_Header oOrder) {

		// Lines with the action DELETE are handled before the record is
		// commited to the database.
		handleDeleteActionOnHeaderAndLine(oEnv, oOrder);

		// if an product line has a service line attached with the action
		// DELETE, then it can also be deleted.
		handleProdSeviceAssoc(oEnv, oOrder);
		// This runs after the product and service pass, so DS and PS lines marked there also have
		// their relationships marked for deletion.
		handleOrderLineRelationships(oEnv, oOrder);

		// Validation runs after every cascade, so the status and hold rules also cover lines that
		// were marked indirectly.
		validateChangesBasedOnStatus(oEnv, oOrder);

		// This must run before massageLines, because massageLines changes DS lines from DELETE to
		// CANCEL, and this method acts only on DELETE.
		unscheduleToBeDeletedDSLines(oEnv, oOrder);

		// If order being deleted and all lines are to be deleted then header
		// has to be deleted as well.
		massageLines(oEnv, oOrder);

		// Update the order records
		if (YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y"))
			update(oEnv, oOrder);

		// Callers always receive null; the effects are the database changes and the event.
		return null;

	}

	private static void update(YFSContext oEnv, YFS_Order_Header oOrder) {

		YFSManageOrder.processManageOrder(oEnv, oOrder);

		// On a pending change nothing is posted or deleted here;
		// processUpdateAndDeleteForPendingChanges is the path for that case.
		if (oOrder.isPendingChangeOnOrder())
			return;

		// Passups and workflow completion are registered before the records are deleted, so they
		// still see the workflow lines for the deleted lines.
		if (!YFSManageOrder.shouldPostChanges(oOrder)) {

			// passups
			if (oOrder.sendMessageToDerivedParent()
					&& YFCUtils.equals(
							"N",
							(String) oOrder
									.getAttribute("SuppressDerivedFromOrderUpdate"))) {
				YFSIncludeInDerivedOrder includeObj = new YFSIncludeInDerivedOrder();
				includeObj
						.sendDerivedOrderMessages(oEnv, oOrder,
								oOrder.getColWorkFlowMessageLine());
			}
			//workflow manager			
			YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
			cat.debug("@@@@@@@@@@@ Size Of WorkFlow Line:"+ oOrder.getColWorkFlowMessageLine().size());
			oWFMessageData.setMessageLineList(oOrder
					.getColWorkFlowMessageLine());
			YFSWorkFlowManager.registerProcessCompletion(oEnv, null, false, null, oWFMessageData, null, false);
		}

		// This runs after workflow completion has been registered, and the task queue cleanup
		// below runs after the header has been deleted.
		processUpdateAndDelete(oEnv, oOrder);
		//	For Order Delete, clear Workflow Task queue		
		if(YFCCommon.equals(oOrder.getAction(),YFSManageOrderUtils.YFS_ACTION_DELETE)){
			// A null table code is passed here. deleteAdditionalObjsForHeader, by contrast, passes
			// the order header table code.
			List taskQList=YFSWorkFlowManager.getTaskQueueList(oEnv,oOrder.getOrder_Header_Key(),null,null);
			if(taskQList != null && taskQList.size() > 0){
				Iterator itr = taskQList.iterator();
				while(itr.hasNext()){
					YFS_Task_Queue taskQ = (YFS_Task_Queue)itr.next();					
					YFSWorkFlowManager.updateOldTask(oEnv, taskQ,false, null);
				}
			}
		}
	}

	private static void handleOrderLineRelationships(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {

				List colParentOrderLineRelList = oLine
						.getParentOrderLineRelationshipList();
				List colChildOrderLineRelList = oLine
						.getChildOrderLineRelationshipList();

				if (colParentOrderLineRelList != null
						&& colParentOrderLineRelList.size() > 0) {
					setDeleteActionOnObjects(colParentOrderLineRelList);
				}

				if (colChildOrderLineRelList != null
						&& colChildOrderLineRelList.size() > 0) {
					setDeleteActionOnObjects(colChildOrderLineRelList);
				}

			}
		}

	}

	/**
	 * Relationships are only flagged here; the actual delete happens when the order is saved.
	 */
	private static void setDeleteActionOnObjects(List oList) {
		Iterator itr = oList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) itr
					.next();
			oOrderLineRel.setDBAction("Delete");
		}

	}

	/**
	 * This method validates the incoming XML to decide if the order can be read
	 * from the database. Key fields that are present but empty are rejected.
	 */
	private static void validateInputXML(YFCElement root) {
		if (root == null)
			throw new YFCException("YFS10363");

		String keyFields[] = { "EnterpriseCode", "OrderNo",
				"OrderHeaderKey", "DocumentType" };
		for (int i = 0; i < keyFields.length; i++) {
			String attribute = root.getAttribute(keyFields[i]);
			// Only a key that is present but empty is rejected; a missing attribute comes back
			// null and passes, so any subset of the four keys may be supplied.
			if (YFCCommon.isVoid(attribute) && attribute != null) {
				YFCException ex = new YFCException("YFS10003");
				// The exception carries all four key values, not just the empty one, so the caller
				// sees the whole lookup that was attempted.
				for (int j = 0; j < keyFields.length; j++) {
					ex.setAttribute(keyFields[j], root
							.getAttribute(keyFields[j]));
				}
				throw ex;
			}
		}
	}

	/**
	 * This method reads the order. Default selectMethod is "NO_WAIT".
	 */
	private static YFS_Order_Header readOrder(YFSContext oEnv,
			YFCElement root) {

		YFS_Order_Header oOrder = null;

			String selectMethod = root.getAttribute("SelectMethod");
			// Only an absent SelectMethod defaults to NO_WAIT; an empty value is passed through as
			// it is.
			if (selectMethod == null)
				selectMethod = "NO_WAIT";

			oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root
					.getAttribute("EnterpriseCode"), root
					.getAttribute("OrderNo"), root
					.getAttribute("OrderHeaderKey"), selectMethod,
					root.getAttribute("DocumentType"));
		return oOrder;
	}

	/**
	 * If the order or line has DELETE action, then the child objects
	 * (bundle components) are also to be deleted. A new component record under
	 * a deleted bundle parent throws an error. Any action on the order other
	 * than DELETE throws an error.
	 */
	private static void handleDeleteActionOnHeaderAndLine(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		boolean bDeleteOrder = false;

		if (!YFCCommon.isVoid(oOrder.getAction())) {
			if (YFCCommon.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				bDeleteOrder = true;
			} else {
				YFCException ex = new YFCException("YFS10423");
				ex.setAttribute("Action", oOrder.getAction());
				ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				throw ex;
			}
		}

		// Set delete at line level
		List colLines = oOrder.getOrderLineList();
		Iterator lineIter = colLines.iterator();
		while (lineIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) lineIter.next();
			// When the whole order is being deleted, every line gets DELETE here and the bundle
			// handling below is skipped for all of them.
			if (bDeleteOrder) {
				oLine.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
				continue;
			}
			// Special case for bundles handling
			if (YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y")
					&& oLine.isBundleParent()) {
				setActionDeleteOnComponent(oEnv, oLine);
				continue;
			}
			if (YFCCommon.equals(oLine.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)
					&& oLine.isBundleParent()) {
				setActionDeleteOnComponent(oEnv, oLine);
				continue;
			}
		}

		// While deleting bundles there are cases when all its components are
		// deleted.
		// So we need to delete parent after we consider all components of the
		// parent to check whether they are all deleted

		// Now check the lines which are bundle parent and see if all the
		// children are deleted
		Iterator parentIter = colLines.iterator();
		while (parentIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) parentIter.next();
			if (YFCCommon.equals(oLine.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE))
				continue;

			// Components that are themselves parents are skipped here; they are handled by the
			// recursion from their top parent. Draft orders never get their parent deleted
			// automatically.
			if (!oLine.isBundleParent() || oLine.isBundleComponent()
					|| oOrder.isDraftOrder())
				continue;

			cat.debug("Considering bundle parent "
					+ oLine.getOrder_Line_Key()
					+ " if all components have been deleted");
			setActionDeleteOnParentIfAllComponentsAreDeleted(oEnv, oLine);
		}
	}

	/*
	 * If all comps of a bundle are deleted, then it has to be deleted
	 */
	private static void setActionDeleteOnParentIfAllComponentsAreDeleted(
			YFSContext oEnv, YFS_Order_Line oLine) {
		List colCompLine = oLine.getBundleComponentLineList();

		// A parent being replaced keeps its action even when all of its components are deleted.
		if (YFCCommon.equals(oLine.getAction(), "REPLACE_BUNDLE"))
			return;

		boolean isAllComponentsDeleted = true;
		for (Iterator iter = colCompLine.iterator(); iter.hasNext();) {
			YFS_Order_Line compLine = (YFS_Order_Line) iter.next();

			// Nested parents are resolved first, so a nested parent whose own components are all
			// deleted counts as deleted for the outer parent.
			if (compLine.isBundleParent())
				setActionDeleteOnParentIfAllComponentsAreDeleted(oEnv,
						compLine);
			if (!YFCCommon.equals(compLine.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE))
				isAllComponentsDeleted = false;
		}

		if (isAllComponentsDeleted) {
			cat.debug("Bundle Parent marked for deletion");
			oLine.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
		} else if (cat.isDebugEnabled())
			cat.debug("Bundle Parent not deleted");
	}

	private static void setActionDeleteOnComponent(YFSContext oEnv,
			YFS_Order_Line oLine) {
		List componentList = oLine.getBundleComponentLineList();
		// A new component record under a deleted bundle parent is an error

		for (Iterator i = componentList.iterator(); i.hasNext();) {
			YFS_Order_Line oComp = (YFS_Order_Line) i.next();
			// Any component that is a new record aborts the whole call. Components earlier in the
			// list have already been marked DELETE in memory by then.
			if (oComp.isNewRecord()) {
				YFCException ex = new YFCException("OMP80_0046");
				ex.setAttribute("BundleParentOrderLineKey", oLine
						.getOrder_Line_Key());
				ex.setAttribute("ComponentItemId", oComp.getItem_Id());
				ex.setAttribute("ParentItemId", oLine.getItem_Id());
				throw ex;
			}
			oComp.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
			// The recursion walks nested bundles so that every level below the deleted parent is
			// marked.
			if (oComp.isBundleParent())
				setActionDeleteOnComponent(oEnv, oComp);
		}

	}

	/**
	 * This method is to validate the incoming action based on status. All
	 * statuses are fetched and verified for the particular modification level
	 * and modification id for which the input is given. Statuses 9000, 9020
	 * and 1400 are always allowed.
	 */

	private static void validateChangesBasedOnStatus(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// For internal app, this condition validation is not needed
		if (oOrder.getBooleanInternalAppFlag())
			return;

		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				// This call runs the status modification rules for every DELETE line before the
				// allow values are read below; the override flag is passed on to it.
				YCPStatusModification
						.isModificationValidForStatusList(oEnv,
								"DELETE",
								"ORDER_LINE",
								oOrder.getEnterprise_Key(), oOrder
										.getDocument_Type(),
								"ORDER_FULFILLMENT",
								oLine.getStatusCollection(), oOrder
										.getBooleanOverrideFlag());
				//Do hold type check
				Collection localSet = new HashSet();
				localSet.add("DELETE");
		    	YFSManageOrderUtils.doHoldTypesCheck(oEnv, oOrder, oLine, null, localSet, "ORDER_LINE", oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT");

				Iterator i = oLine.getStatusCollection().iterator();
				while (i.hasNext()) {
					YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) i
							.next();
					cat.debug("::::::::::::::: Status:" + oSts.getStatus()
							+ ":Allow:" + oSts.getAllowValue() + ":LineKey:"
							+ oLine.getOrder_Line_Key());
					// Only the allow value "01" passes outright; any other value fails unless the
					// status falls under the exemptions below.
					if (!YFCCommon.equals(oSts.getAllowValue(),
							"01")) {
						// Always allow for 9000, 9020 and 1400 statuses
						// irrespective of the status rule.
						if (!oSts.getStatus().startsWith("9000")
								&& !oSts.getStatus().startsWith("9020")
								&& !oSts.getStatus().startsWith("1400")) {
							YFCException ex = new YFCException("YFS10137");
							ex.setAttribute("OrderHeaderKey", oOrder
									.getOrder_Header_Key());
							ex.setAttribute("EnterpriseCode", oOrder
									.getEnterprise_Key());

							ex.setAttribute("OrderNo", oOrder.getOrder_No());
							ex.setAttribute("OrderLineKey", oLine
									.getOrder_Line_Key());
							ex
									.setAttribute("ModificationLevel",
											"ORDER_LINE");
							ex
									.setAttribute("ModificationType",
											"DELETE");
							ex.setAttribute("DocumentType", oOrder
									.getDocument_Type());
							ex.setAttribute("Override", oOrder.getOverride());
							throw ex;
						}
					}
				}
			}
		}
	}


	private static void appendAction(YFSContext oEnv, YFS_Order_Header oOrder,
			YFCElement ePublishData, YFCElement eTemplate) {

		boolean includeAll = false;
		// A template with no attributes means every attribute is published, including the order
		// Action.
		Map amap = eTemplate == null ? null : eTemplate.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}

		// attach Order Action for event if the template has no attributes or
		// asks for it
		if (includeAll || eTemplate.hasAttribute("Action"))
			ePublishData.setAttribute("Action", oOrder.getAction());

		YFCElement eOrderLinesTemplate = eTemplate
				.getChildElement("OrderLines");
		YFCElement eOrderLineTemplate = eOrderLinesTemplate == null ? null
				: eOrderLinesTemplate.getChildElement("OrderLine");

		// loop the Lines if the Order Line template has no Attributes
		// or there is a Action attribute in Order Line
		if (eTemplate == null
				|| (eOrderLineTemplate != null && eOrderLineTemplate
						.hasAttribute("Action"))
				|| (eOrderLineTemplate != null && eOrderLineTemplate
						.getAttributes().size() == 0)) {

			YFCNodeList nlOrderLines = ePublishData
					.getElementsByTagName("OrderLine");

			if (nlOrderLines != null) {
				for (int i = 0; i < nlOrderLines.getLength(); i++) {
					YFCElement eOrderLine = (YFCElement) nlOrderLines.item(i);
					String sLineKey = eOrderLine
							.getAttribute("OrderLineKey");
					long lPrimeLineNo = eOrderLine
							.getLongAttribute("PrimeLineNo");
					long lSubLineNo = eOrderLine
							.getLongAttribute("SubLineNo");

					YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, sLineKey,
							lPrimeLineNo, lSubLineNo);
					if (oLine != null) {
						eOrderLine.setAttribute("Action", oLine
								.getAction());
					} else {
						// A line that cannot be found in the order still gets an Action attribute,
						// set empty, so every published line carries the attribute.
						eOrderLine.setAttribute("Action", "");
					}
				}
			}
		}
	}

	private static YFCElement getEventTemplate(YFSContext oEnv,
			String sTranID, String sEventID) {

		YFCDocument templateDoc = YCPTemplateManager.getInstance()
				.getEventTemplate(oEnv, sTranID, sEventID, new HashMap());
		// A required event with no template is an error instead of publishing untemplated data.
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
	 * If all product lines associated with a DS or PS line are being deleted,
	 * then that line gets the DELETE action as well. If any associated product
	 * line is not being deleted, then the delete is not done.
	 */
	private static void handleProdSeviceAssoc(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getItem_Group_Code(),
					"DS")
					|| YFCCommon.equals(oLine.getItem_Group_Code(),
							"PS")) {
				if (YFCCommon.equals(oLine.getAction(),
						YFSManageOrderUtils.YFS_ACTION_DELETE))
					continue;

				List colProdLineAssocs = oLine
						.getProductLineAssociationList();
				if (colProdLineAssocs == null || colProdLineAssocs.size() <= 0)
					continue;

				boolean bAllAssocProdLineDelete = true;

				Iterator oIter2 = colProdLineAssocs.iterator();
				while (oIter2.hasNext()) {
					YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) oIter2
							.next();
					YFS_Order_Line oProdLine = oOrder.getOrderLine(oEnv,
							oProdSerAssoc.getProduct_Line_Key(), 0L, 0L);
					// The product line is looked up by key alone; the prime and sub line numbers
					// are passed as zero.
					if (!YFCCommon.equals(oProdLine.getAction(),
							YFSManageOrderUtils.YFS_ACTION_DELETE)) {
						bAllAssocProdLineDelete = false;
					}
				}
				// A DS or PS line with no product associations is never marked here, because the
				// loop is skipped before it reaches this point.
				if (bAllAssocProdLineDelete) {
					oLine.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
				}
			}
		}
	}

	/**
	 * For DS lines being deleted, the statuses of the associated product lines
	 * from 1500 up to 9000 are unscheduled. Statuses from 2100 up to 9000 are
	 * an error.
	 */
	private static void unscheduleToBeDeletedDSLines(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getItem_Group_Code(),
					"DS")) {
				if (!YFCCommon.equals(oLine.getAction(),
						YFSManageOrderUtils.YFS_ACTION_DELETE))
					continue;

				double dUnschduleQty = 0.0;
				List colAssoc = oLine.getProductLineAssociationList();
				if (colAssoc == null || colAssoc.size() <= 0)
					continue;

				Iterator itrAssoc = colAssoc.iterator();
				while (itrAssoc.hasNext()) {
					YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) itrAssoc
							.next();
					List colStatus = oAssoc.getProductLine()
							.getStatusCollection();
					if (colStatus != null) {
						Iterator i = colStatus.iterator();
						while (i.hasNext()) {
							YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i
									.next();

							// Cant be more than 2100 till 9000
							if (oStatus.getStatus().compareTo("2100") > -1
									&& oStatus.getStatus().compareTo("9000") < 0) {
								YFCException ex = new YFCException("OMP11034");
								ex.setAttribute("OrderLineKey", oLine
										.getOrder_Line_Key());
								ex.setAttribute("ItemGroupCode", oLine
										.getItem_Group_Code());
								ex.setAttribute("Status", oStatus.getStatus());
								throw ex;
							}

							// A positive quantity in any status from "1500" up to but not
							// including "9000" is moved back. For example, 5 units in status
							// "1500" are unscheduled, while quantities already at "9000" or above
							// are left as they are.
							if (YFCCommon.compareStrings(oStatus.getStatus(),
									"1500") > -1
									&& oStatus.getStatus().compareTo("9000") < 0
									&& oStatus.getStatus_Quantity() > 0) {
								dUnschduleQty = unscheduleQty(oEnv, oStatus
										.getOrderLine(), oStatus, oStatus
										.getStatus_Quantity());
							}
						}
					}
				}
			}
		}
	}

	private static double unscheduleQty(YFSContext oEnv,
			YFS_Order_Line oLine, YFS_Order_Release_Status oFromSts,
			double dTotalToUnschedule) {
		double dToMoveQty = dTotalToUnschedule;
		YFS_Order_Header oOrder = oLine.getOrder();
		String sTransactionId = oOrder.getUnScheduleTransactionId(oEnv);

		List colUnscheduleInventoryStatus = new ArrayList();
		YFSMoveStatusStruct oMoveStruct = YFSManageOrder.fillMoveStatusStruct(
				oEnv, oOrder, oLine, colUnscheduleInventoryStatus, null,
				sTransactionId);
		// Unscheduled quantity always lands in base status 1310, whatever status it is moved from.
		oMoveStruct.sToBaseStatus = "1310";
		oMoveStruct.oToScheduleOverrideAttributes = YFSUnSchedule
				.getToScheduleAttributes(oEnv, oLine, oFromSts.getSchedule());

		// The quantity moved can be less than the quantity asked for; the caller receives that
		// moved amount.
		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv,
				oMoveStruct, oFromSts, dToMoveQty);

		// Inventory is updated only with the statuses the move collected, so it must run after
		// moveStatus has filled colInventoryStatus.
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv,
				oOrder, oMoveStruct.colInventoryStatus);
		return dMovedQty;
	}

	/**
	 * Lines being deleted are marked: PROD lines get a zero ordered quantity
	 * and DS/PS lines get the CANCEL action. If all lines are being deleted,
	 * the order gets the DELETE action, unless an exchange order is attached
	 * to it, which is an error.
	 */
	private static void massageLines(YFSContext oEnv, YFS_Order_Header oOrder) {
		// If the order has no lines at all, this stays true and the header gets the DELETE action.
		boolean bAllLinesDelete = true;
		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				if (YFCCommon.equals(oLine.getItem_Group_Code(),
						"PROD"))
					oLine.setOrdered_Qty(0.0);
				else if (YFCCommon.equals(oLine.getItem_Group_Code(),
						"DS")
						|| YFCCommon.equals(oLine.getItem_Group_Code(),
								"PS")) {
					oLine.setAction(YFSManageOrderUtils.YFS_ACTION_CANCEL);
				}
				if(YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y")){
					// Internal app is set before processManageOrder runs in update;
					// processUpdateAndDelete resets it to "N".
					oOrder.setInternal_App("Y");
				}				
				// Later steps select lines by this flag, not by action, because DS and PS lines
				// now carry CANCEL instead of DELETE.
				oLine.setAttribute("IsDelete", "Y");
			} else {
				bAllLinesDelete = false;
			}
		}

		if (bAllLinesDelete) {
			YFS_Order_Header exchangeOrder = oOrder.getExchangeOrder();
			// A full delete is refused while an exchange order exists. Partial line deletes are
			// not checked for this.
			if (!YFCCommon.isVoid(exchangeOrder)) {

				// Error Condition
				YFCException ex = new YFCException("OMP11038");
				ex.setAttribute("ExchangeOrderHeaderKey", exchangeOrder
						.getOrder_Header_Key());
				ex.setAttribute("ExchangeOrderNo", exchangeOrder.getOrder_No());
				ex.setAttribute("ExchangeOrderEnterpriseKey", exchangeOrder
						.getEnterprise_Key());
				ex.setAttribute("OrderHeaderKey", oOrder
						.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder
						.getEnterprise_Key());
				throw ex;
			} else {
				oOrder.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
			}
		} else if (oOrder.getBooleanInternalAppFlag()
				|| oOrder.getBooleanOverrideFlag()) {
			return;
		}
	}

	/**
	 * For All pending Instances, the records which are marked as "To be
	 * deleted" are to be removed and then saved. Also the record has to be
	 * removed from the cached list, since it has to be used later on by Other
	 * Components as Cached Object. If the record is not reset, then the record
	 * will exist in the cache in deleted state.
	 */
	public static void processUpdateAndDeleteForPendingChanges(
			YFSContext oEnv, YFS_Order_Header oOrder) {
		// If the order is not going to a Pending Change, no need to remove
		// the lines.
		if (!oOrder.isPendingChangeOnOrder())
			return;

		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y")) {
				oOrder.addToDeletedOrderLines(oLine);
				// Removal goes through the iterator; removing from the list directly while looping
				// would break the iteration.
				oIter.remove();
			}
		}
		// Clearing these flags lets manage order run its full logic again on the same object.
		oOrder.setAttribute("IsDelete", "");
		// This is required to be ready for manage Order to again go through all
		// manage order logic.
		oOrder.setInternal_App("N");
	}

	/**
	 * Performs the actual deletion and update of the records and raises the
	 * DELETE_ORDER event if required.
	 */
	public static void processUpdateAndDelete(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		cat.debug("@@@@@@@@@@@ Size Of WorkFlow Line:"+ oOrder.getColWorkFlowMessageLine().size());

		// Event Data Set-Up
		YFCElement ePublishData = null;
		YFCDataBuf mKeyData = null;
		String sTranId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
		YFSEventManager oEventManager = new YFSEventManager();
		if (oEventManager.isRaiseEventReqd(oEnv, sTranId,
				"DELETE_ORDER")) {
			YFCElement eTemplate = getEventTemplate(oEnv, sTranId,
					"DELETE_ORDER");
			ePublishData = oOrder.getXML(YFCDocument.createDocument(),
					eTemplate);
			appendAction(oEnv, oOrder, ePublishData, eTemplate);

			mKeyData = oOrder.getOrderHeaderBuf(oEnv);
		}

		// These are the audit headers whose level rows were deleted; they are checked for
		// emptiness once all lines are processed.
		Set modifiedOrderAuditSet = new HashSet();

		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) oIter.next();
			if (YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y")) {

				// Child rows are deleted before their parents: the audit detail, then the audit
				// level, then the audit header.
				deleteAuditInfo(oEnv, oLine.getOrderAuditList());
				modifiedOrderAuditSet.addAll(deleteAuditLevelInfo(oEnv, oLine
						.getOrderAuditLevelList()));

				deleteAdditionalObjsForLine(oEnv, oLine);
				//delete cached object from workflow
				cleanCachedObjects(oEnv,oLine);

				YFSManageOrderUpdate.deleteLine(oEnv, oLine);
				// Reset the object reference in case same order has to be
				// accepted in the same context
				oIter.remove();
				continue;
			}
			// Update only if dependencies changed.
			if (oLine.hasAttributeChanged("", "DependentOnLineKey")
					|| oLine.hasAttributeChanged("", "DependentOnPrimeLineNo")
					|| oLine.hasAttributeChanged("", "DependentOnSubLineNo")) {
				oLine.update();
			}
		}
		// This must follow the line loop; an audit header is removed only once all of its levels
		// are gone.
		deleteEmptyAuditRecords(oEnv, modifiedOrderAuditSet);
		// Releases are handled after the lines, so the release status check sees the deleted
		// lines' statuses already removed.
		deleteReleases(oEnv, oOrder);

		// See if order record also needs to be deleted or updated
		if (YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y")) {
			if (YFCCommon.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {

				deleteAuditInfo(oEnv, oOrder.getOrderAuditList());
				deleteAdditionalObjsForHeader(oEnv, oOrder);

				YFSManageOrderUpdate.deleteHeader(oEnv, oOrder);
			} else {
				oOrder.update();
				// Reset the object reference in case same order has to be
				// accepted in the same context
				oOrder.reset();
			}
		}
		// The flags are cleared even when no header row was written, so the object is clean for
		// reuse.
		oOrder.setAttribute("IsDelete", "");
		oOrder.setInternal_App("N");
		// The event is raised only after every delete and update, and only when the check above
		// decided that it is required.
		if (ePublishData != null) {
			oEventManager.raiseEvent(oEnv, mKeyData, YCPUtils
					.getNewDocumentFor(ePublishData), sTranId,
					"DELETE_ORDER", null);
		}
	}

	private static void deleteAdditionalObjsForLine(YFSContext oEnv,
			YFS_Order_Line oLine) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_LINE_KEY", "=", oLine
				.getOrder_Line_Key());
		List colInboxList = YFS_InboxDBHome.getInstance().listWithWhere(oEnv,
				qry, Integer.MAX_VALUE);
		deleteInbox(oEnv, colInboxList);

	}

	private static void deleteReleases(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		List colReleaseList = oOrder.getOrderReleaseList();
		if (colReleaseList == null || colReleaseList.size() <= 0)
			return;
		Iterator i = colReleaseList.iterator();
		while (i.hasNext()) {
			YFS_Order_Release oRel = (YFS_Order_Release) i.next();
			// if order being deleted then delete all releases, leaving out
			// the dates.
			// Otherwise a release is deleted, along with its dates, only when
			// it has no status records left.
			if (YFCCommon.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_DELETE)) {
				// On a full order delete, release dates are left alone while the release itself
				// and its notes are deleted.
				deleteRelease(oEnv, oRel, true);
				i.remove();
				continue;
			}
			List colStatusList = oRel.getReleaseStatusCollection(true);
			// Only an empty status list deletes the release; a null list leaves the release in
			// place.
			if (colStatusList != null && colStatusList.size() <= 0) {
				deleteRelease(oEnv, oRel, false);
				i.remove();
			}
		}
	}

	private static void deleteRelease(YFSContext oEnv,
			YFS_Order_Release oRel, boolean bIgnoreDeleteOrderDates) {
		// Notes, and dates when they are not skipped, are deleted before the release row they
		// belong to.
		List colNotesList = oRel.getNoteList();
		if (colNotesList != null && colNotesList.size() > 0) {
			Iterator i = colNotesList.iterator();
			while (i.hasNext()) {
				YFS_Notes oNotes = (YFS_Notes) i.next();
				YFS_NotesDBHome.getInstance().delete(oEnv, oNotes);
			}
		}
		if (!bIgnoreDeleteOrderDates) {
			List colDateList = oRel.getOrderDateList();
			if (colDateList != null && colDateList.size() > 0) {
				Iterator i = colDateList.iterator();
				while (i.hasNext()) {
					YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
					YFS_Order_DateDBHome.getInstance().delete(oEnv,
							oOrderDate);
				}
			}
		}
		YFS_Order_ReleaseDBHome.getInstance().delete(oEnv, oRel);
	}

	private static void deleteAdditionalObjsForHeader(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		// Only task queue entries recorded against the order header table are deleted here.
		List colTask = YFSWorkFlowManager.getTaskQueueList(oEnv, oOrder
				.getOrder_Header_Key(), YFS_Order_Header.getTableCode(), null);

		if (colTask != null && colTask.size() > 0) {
			Iterator i = colTask.iterator();
			while (i.hasNext()) {
				YFS_Task_Queue oTQ = (YFS_Task_Queue) i.next();
				YFS_Task_QueueDBHome.getInstance().delete(oEnv, oTQ);
			}
		}
		// Remove the Inbox Records
		PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString(
				"ORDER_HEADER_KEY", "=", oOrder.getOrder_Header_Key());
		List colInboxList = YFS_InboxDBHome.getInstance().listWithWhere(oEnv,
				sWhere, Integer.MAX_VALUE);
		deleteInbox(oEnv, colInboxList);
	}

	private static void deleteInbox(YFSContext oEnv, List colInboxList) {
		if ((colInboxList != null && colInboxList.size() > 0)) {
			Iterator i = colInboxList.iterator();
			while (i.hasNext()) {
				YFS_Inbox oInbox = (YFS_Inbox) i.next();
				// Inbox audits and references are deleted before the inbox row that owns them.
				List colInboxAuditList = oInbox.getInbox_AuditList();
				if (colInboxAuditList != null
						&& colInboxAuditList.size() > 0) {
					Iterator auditIter = colInboxAuditList.iterator();
					while (auditIter.hasNext()) {
						YFS_Inbox_Audit oInboxAudit = (YFS_Inbox_Audit) auditIter
								.next();
						YFS_Inbox_AuditDBHome.getInstance().delete(oEnv,
								oInboxAudit);
					}
				}
				List colInboxRefList = oInbox.getInbox_ReferencesList();
				if (colInboxRefList != null && colInboxRefList.size() > 0) {
					Iterator refIter = colInboxRefList.iterator();
					while (refIter.hasNext()) {
						YFS_Inbox_References oInboxRef = (YFS_Inbox_References) refIter
								.next();
						YFS_Inbox_ReferencesDBHome.getInstance().delete(
								oEnv, oInboxRef);
					}
				}
				YFS_InboxDBHome.getInstance().delete(oEnv, oInbox);
			}
		}
	}

	private static void deleteAuditInfo(YFSContext oEnv, List colAuditList) {
		if (colAuditList == null || colAuditList.size() <= 0)
			return;

		for (int i = 0; i < colAuditList.size(); i++) {
			YFS_Order_Audit oOrderAudit = (YFS_Order_Audit) colAuditList
					.get(i);
			List colAuditLevelList = oOrderAudit.getOrderAuditLevelList();
			if (colAuditLevelList != null && colAuditLevelList.size() > 0) {
				for (int j = 0; j < colAuditLevelList.size(); j++) {
					YFS_Order_Audit_Level oOrderAuditLevel = (YFS_Order_Audit_Level) colAuditLevelList
							.get(j);
					YFS_Order_Audit_Detail oOrderAuditDetail = oOrderAuditLevel
							.getOrderAuditDetail();
					if (oOrderAuditDetail != null)
						YFS_Order_Audit_DetailDBHome.getInstance().delete(
								oEnv, oOrderAuditDetail);
					YFS_Order_Audit_LevelDBHome.getInstance().delete(oEnv,
							oOrderAuditLevel);
				}
			}
			YFS_Order_AuditDBHome.getInstance().delete(oEnv, oOrderAudit);
		}
		return;
	}

	/**
	 * The returned keys identify audit headers that may now be empty; the caller deletes those
	 * that have no levels left.
	 */
	private static Set deleteAuditLevelInfo(YFSContext oEnv, List colAuditLevelList) {
		Set ret = new HashSet();
		if ((colAuditLevelList == null) || (colAuditLevelList.size() <= 0)) {
			return ret;
		}

		for (int j = 0; j < colAuditLevelList.size(); j++) {
			YFS_Order_Audit_Level oOrderAuditLevel = (YFS_Order_Audit_Level) colAuditLevelList
					.get(j);
			YFS_Order_Audit_Detail oOrderAuditDetail = oOrderAuditLevel
					.getOrderAuditDetail();
			if (oOrderAuditDetail != null)
				YFS_Order_Audit_DetailDBHome.getInstance().delete(oEnv,
						oOrderAuditDetail);

			ret.add(oOrderAuditLevel.getOrder_Audit_Key());
			YFS_Order_Audit_LevelDBHome.getInstance().delete(oEnv,
					oOrderAuditLevel);
		}

		return ret;
	}

	private static void deleteEmptyAuditRecords(YFSContext oEnv, Collection oOrderAuditSet) {

		for (Iterator i = oOrderAuditSet.iterator(); i.hasNext();) {
			String sOrderAuditKey = (String) i.next();
			// The audit header is re-read by key so that its level list reflects the deletes made
			// above.
			YFS_Order_Audit oOrderAudit = YFS_Order_AuditDBHome.getInstance().selectWithPK(oEnv, sOrderAuditKey);
			if (oOrderAudit.getOrderAuditLevelList().size() == 0) {
				YFS_Order_AuditDBHome.getInstance().delete(oEnv, oOrderAudit);
			}
		}
	}

	/**
	 * clean cached objects for workflow
	 * 
	 * @param oEnv
	 * @param oLine
	 */
	private static void cleanCachedObjects(YFSContext oEnv,
			YFS_Order_Line oLine) {
		List workFlowList = oLine.getOrder().getColWorkFlowMessageLine();
		for(Iterator itr=workFlowList.iterator();itr.hasNext();){
			YFSWorkFlowMessageLine oWFMessageLine = (YFSWorkFlowMessageLine)itr.next();	
			Map mapKeys = oWFMessageLine.getKeyMap();
			// Message lines without an OrderLineKey give null and are never removed here.
			String sLineKey = (String)mapKeys.get("OrderLineKey");
			if(YFCCommon.equals(oLine.getOrder_Line_Key(),sLineKey)){
				itr.remove();				
			}			
		}		
	}
	
}
