/*
 * Releases VAS work orders, either one work order named by an input document or a batch matched by
 * a query. The single path looks up the work order, returns early when it cannot be released, and
 * otherwise validates it, checks hold types, runs the release extension, updates the row and logs
 * status audits. It then records a header audit and returns an output document. The batch path
 * lists work orders with open quantity and sorts them by ascending open quantity. It releases each
 * one that has no holds while the quantity to release stays positive. The inElem field carries the
 * current input element between the public entry points, the private release step and the
 * extensions, so each call on an instance replaces the input element left by the previous call.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.VASReleaseWorkOrderInfc;
import com.pelmevel.shared.vas.struct.VASReleaseWorkOrderStruct;
import com.pelmevel.shared.vas.struct.VASWorkOrderReleaseQuantityStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.vas.business.holdtype.VASWorkOrderHoldTypeUtils;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class VASReleaseWorkOrder implements VASReleaseWorkOrderInfc {

	private static YFCLogCategory _cat = YFCLogCategory.instance(VASConfirmWorkOrderActivity.class);

	/**
	 * Input element of the current call. It is set by init or setInputElement and read by the
	 * private release step to find the status audit child element.
	 */
	private YFCElement inElem = null;

	public YFCDocument releaseWorkOrder(YFSContext oEnv, YFCDocument inDoc) {
		return releaseWorkOrder(oEnv,inDoc,true);
	}

	/**
	 * The two-argument overload passes createTasks as true.
	 */
	public YFCDocument releaseWorkOrder(YFSContext oEnv, YFCDocument inDoc, boolean createTasks) {
		YFCElement inDocElem = inDoc.getDocumentElement();
		YFS_Work_Order oWorkOrder = getWorkOrder(oEnv, inDocElem);
		// Writes the resolved key back into the input so that the output document built from inDoc
		// carries it.
		inDocElem.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());
		processReleaseWorkOrder(oEnv, oWorkOrder, inDocElem,createTasks, true);
		// The header audit is written after processing, so it uses the reason code and text as
		// they stand after the release.
		YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oWorkOrder, oWorkOrder.getReason_Code(),
				oWorkOrder.getReason_Text()); // Record the header audit record
		// Generate a output document
		return VASWorkflowBridge.getWorkOrderOutDoc(oEnv, "releaseWorkOrder", oWorkOrder, inDoc);

	}

	public void processReleaseWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem, boolean bLogStatusAudit) {
		processReleaseWorkOrder(oEnv,oWorkOrder,inDocElem,true,bLogStatusAudit);
	}
	
	/**
	 * The quantity to move is computed before the release check and is used only for logging here.
	 */
	public void processReleaseWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem,boolean createTasks, boolean bLogStatusAudit) {
		init(inDocElem);
		double dQtyToMove = oWorkOrder.getQuantity_Allocated() - oWorkOrder.getQuantity_Released();
		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose("Qty to rls is : " + dQtyToMove);
		}
		// A work order that cannot be released returns quietly, with no validation, hold check,
		// update or success event.
		if (!oWorkOrder.canWorkOrderBeReleased()) {
			return;
		}
		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose("Work order is releasing for qty : " + dQtyToMove);
		}

		// Validate that the work order may be released.
		VASWorkOrderValidator.getInstance().validateReleaseWorkOrder(oEnv, oWorkOrder, inDocElem.getAttribute("OverrideModificationRules"));
		
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWorkOrder.getDocument_Type(), "VAS",
				"RELEASE_WORK_ORDER");

		// Check if there are any hold types applied to this work order.
		VASWorkOrderHoldTypeUtils.canWorkOrderBeProcessedForHoldType(oEnv, oWorkOrder, sTransactionId);
		// Reached only after validation and the hold type check have been called.
		releaseWorkOrder(oEnv, oWorkOrder, createTasks,bLogStatusAudit);

		// Raise an on success event for the work order
		VASWorkflowBridge.raiseOnSuccessEventForWorkOrder(oEnv, sTransactionId, oWorkOrder);

	}

	private YFS_Work_Order getWorkOrder(YFSContext oEnv, YFCElement inElem)
	{
		// Get the workOrder from cache.
		YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, inElem, true);
		if (YFCLogUtil.isDebugEnabled())
			_cat.debug("Found WorkOrder " + oWorkOrder.getWork_Order_No());
		return oWorkOrder;

	}

	/**
	 * An extension point receives the work order and the createTasks flag before the update.
	 * Changed attributes are then saved and audited under the release transaction.
	 */
	private void releaseWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder,boolean createTasks, boolean bLogStatusAudit) {
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		VASReleaseWorkOrderStruct struct = new VASReleaseWorkOrderStruct();
		struct.setWorkOrder(oWorkOrder);
		struct.setCreateTasks(createTasks);
		epr.invokeExtensions(oEnv, "com.pelmevel.vas.ep.onReleaseWorkOrder", struct);
		
		VASWorkOrderStatusManager oStatusMgr = new VASWorkOrderStatusManager();
		YFCElement statusAuditElem = null;
		// With no input element there is no status audit element, and null is passed to the audit
		// logger.
		if (!YFCObject.isVoid(inElem)) {
			statusAuditElem = inElem.getChildElement(YFS_Work_Order_Status_AuditDBHome.getInstance().getXMLName());
		}
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWorkOrder.getDocument_Type(), "VAS",
				"RELEASE_WORK_ORDER");
		// The update is saved before the changed attributes are logged as audits.
		oWorkOrder.update();
		
		oStatusMgr.logAuditsForChangedAttributes(oEnv, oWorkOrder, statusAuditElem, sTransactionId);
	}

	private void init(YFCElement elem) {
		inElem = elem;
	}
	
	public YFCDocument releaseWorkOrders(YFSContext oEnv, YFCDocument inpDoc, double qtyToRelease, boolean bLogStatusAudit) {
		return releaseWorkOrders(oEnv,inpDoc,qtyToRelease,true,bLogStatusAudit);
	}
	
	
	/**
	 * Returns null for a missing document or root element, before any extension runs.
	 */
	public YFCDocument releaseWorkOrders(YFSContext oEnv, YFCDocument inpDoc, double qtyToRelease,boolean createTasks, boolean bLogStatusAudit) {
		if (inpDoc == null || inpDoc.getDocumentElement() == null)
			return null;

		init(inpDoc.getDocumentElement());
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YCPGenericInputStruct inputStruct = new YCPGenericInputStruct();
		inputStruct.setInputElement(inpDoc.getDocumentElement());
		inputStruct.setError(false);
		// The before-release extension sees the raw input element, with the error flag cleared
		// beforehand.
		epr.invokeExtensions(oEnv, "com.pelmevel.vas.ep.beforeReleaseWorkOrders", inputStruct);
		

		PLTQueryBuilder qBldr = getWhereClauseWorkOrder(oEnv, inpDoc);
		// Integer.MAX_VALUE removes any practical cap on the number of rows returned.
		List colWorkOrders = YFS_Work_OrderDBHome.getInstance().listWithWhere(oEnv, qBldr, Integer.MAX_VALUE);

		// Orders work orders by ascending open quantity, meaning allocated minus released. For
		// example, open quantities of 5 and 2 put the 2 first.
		Comparator sorter = new Comparator() {
			public int compare(Object o1, Object o2) {
				return compare((YFS_Work_Order) o1, (YFS_Work_Order) o2);
			}

			public int compare(YFS_Work_Order o1, YFS_Work_Order o2) {
				// Calculate the open qty and then compare...
				double q1 = o1.getQuantity_Allocated() - o1.getQuantity_Released();
				double q2 = o2.getQuantity_Allocated() - o2.getQuantity_Released();
				// Taking the sign avoids casting the double difference to int, where a gap of 0.5
				// would truncate to 0 and tie.
				return sign(q1 - q2);
			}

			public int sign(double x) {
				return (x < 0) ? -1 : (x > 0) ? 1 : 0;
			}
		};



		// Now we have the collection.. loop through and call release with the
		// qtyToRelease..
		Collections.sort(colWorkOrders, sorter);

		// The transaction is looked up once for the whole batch with a fixed document type, not
		// per work order.
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, "7001", "VAS",
				"RELEASE_WORK_ORDER");

		// Only the root element is created here, and extensions can add to it through the struct
		// before it is returned.
		YFCDocument outDoc = YFCDocument.createDocument(YFS_Work_OrderDBHome.getInstance().getListXMLName());

		YFCElement root = outDoc.getDocumentElement();
		VASWorkOrderReleaseQuantityStruct struct = new VASWorkOrderReleaseQuantityStruct();
		struct.setWorkOrderOutputDocument(outDoc);
		struct.setRootElement(root);
		// qtyToRelease changes only through the extension struct, so unless an extension lowers it
		// to zero or below, every listed work order is visited.
		for (Iterator i = colWorkOrders.iterator(); i.hasNext() && qtyToRelease > 0;) {
			YFS_Work_Order oWorkOrder = (YFS_Work_Order) i.next();
			struct.setQuantityToRelease(qtyToRelease);
			// A work order with any hold type for this transaction is skipped, and its extension
			// call is skipped too.
			List oHoldList = VASWorkOrderHoldTypeUtils.checkHoldTypesForWorkOrder(oEnv, oWorkOrder, sTransactionId);

			// If there are any hold types against the work order then do not release
			// it.
			if (!YFCObject.isVoid(oHoldList) && oHoldList.size() > 0)
				continue;

			// Negative open quantity is clamped to 0, so over-released work orders are not
			// released again.
			double dOpenQty = Math.max((oWorkOrder.getQuantity_Allocated() - oWorkOrder.getQuantity_Released()), 0);
			// Only release when there is open quantity on this work order.
			if (dOpenQty > 0)
				releaseWorkOrder(oEnv, oWorkOrder, createTasks, bLogStatusAudit);
			

			epr = YCPExtensionPointRegistry.getInstance();

			struct.setWorkOrder(oWorkOrder);
			// The extension may replace the input element, and the replacement is stored so the
			// next release step reads its status audit child.
			struct.setWorkOrderElement(getInputElement());
			
			epr.invokeExtensions(oEnv, "com.pelmevel.vas.ep.onReleaseWorkOrdersbeforeReleaseWave", struct);
			
			setInputElement(struct.getWorkOrderElement());
			
			// The remaining quantity for the next iteration comes from the extension, and the loop
			// stops when it is no longer positive.
			qtyToRelease = struct.getQuantityToRelease();
			

		}
		
		
		return outDoc;
	}

	/**
	 * Builds the where clause from the input element's attributes and then restricts it to work
	 * orders still open. For example, requested 10, removed 3 and completed 7 is excluded, because
	 * 7 < 10 - 3 is false.
	 */
	private PLTQueryBuilder getWhereClauseWorkOrder(YFSContext env, YFCDocument inpDoc) {
		YFCQueryBuilder.EntityNode en = YFS_Work_OrderDBHome.getInstance().getWhereClauseNodePS(env, inpDoc.getDocumentElement());
		PLTQueryBuilder qBldr = new YFCQueryBuilder().getWhereClausePS(en);

		// Append "AND" if there already is a where clause, otherwise
		// append a "WHERE"...
		if (qBldr.getReadableWhereClause().length() > 0)
			qBldr.appendAND();
		else
			qBldr.appendWHERE();

		// Quantity Requested should be positive and the completed qty below the requested qty less the removed qty..
		qBldr.appendInteger("QUANTITY_REQUESTED", ">", 0).appendAND().appendSpace();
		qBldr.append("QUANTITY_COMPLETED < (QUANTITY_REQUESTED - QUANTITY_REMOVED)");

		return qBldr;

	}

	/**
	 * Lets the batch loop store the element an extension handed back.
	 */
	private void setInputElement(YFCElement element){
		this.inElem = element;
	}
	
	private YFCElement getInputElement() {
		return inElem;
	}
}
