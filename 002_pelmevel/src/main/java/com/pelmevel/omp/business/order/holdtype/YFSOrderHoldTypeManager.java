package com.pelmevel.omp.business.order.holdtype;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Class to manage order hold types
 *
 */
public class YFSOrderHoldTypeManager implements YFSConsts, YCPLiterals {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderHoldTypeManager.class);

	/*
	 * This method processes checkHoldTypesForOrder API which checks the hold
	 * types on the order against the given transaction and returns the order
	 * details, including whether the order can be processed or not.
	 */
	public static YFCDocument checkHoldTypesForOrder(YFSContext oEnv,
			YFCDocument inDoc) {

		// Check for empty input
		if (inDoc == null) {
			// A null input document or a document without a root element returns null instead of
			// raising an error.
			return null;
		}

		// Retrieve the root element in input
		YFCElement root = inDoc.getDocumentElement();

		// nothing to check without a root element
		if (root == null) {
			return null;
		}

		// the order header used throughout this transaction
		YFS_Order_Header oOrderHeader = null;

		// load order header in NO_WAIT mode
		oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, root
				.getAttribute("EnterpriseCode"), root.getAttribute("OrderNo"),
				root.getAttribute("OrderHeaderKey"), "NO_WAIT", root
						.getAttribute("DocumentType"));

		// Grab the transaction ID (first check for void)
		String transactionId = root.getAttribute("TransactionId");
		// A blank transaction id is rejected after the header is loaded but before any hold type
		// check runs.
		if (YFCCommon.isVoid(transactionId)) {
			YFCException ex = new YFCException("YCP0068");
			ex.setAttribute("TransactionId", transactionId);
			throw (ex);
		}

		// collects the preventing hold types
		List preventingHoldTypeList = new ArrayList();

		/* compare the hold types defined for the transaction with */
		/* hold types on the order header to check if any of them matches */
		boolean bPreventTransactionByAllOrderLineLevelHold = YFSOrderHoldTypeUtils
				.checkHoldTypesForOrder(oEnv, oOrderHeader, transactionId,
						preventingHoldTypeList);

		// Generate the output
		YFCDocument outDoc = getOutputXML(oEnv, oOrderHeader, transactionId,
				preventingHoldTypeList, inDoc,
				bPreventTransactionByAllOrderLineLevelHold);

		return outDoc;
	}

	/**
	 * This method returns the output XML document.
	 *
	 * @param oEnv								Env variable
	 * @param oOrder							Order object
	 * @param transactionId						Id of the transaction for which the order needs to be checked
	 * @param preventingHoldTypeList			list of preventing hold types
	 * @param inDoc								The input document
	 * @param bPreventTransactionByAllOrderLineLevelHold	Boolean True/False
	 * @return the output document
	 */
	private static YFCDocument getOutputXML(YFSContext oEnv,
			YFS_Order_Header oOrder, String transactionId,
			List preventingHoldTypeList, YFCDocument inDoc,
			boolean bPreventTransactionByAllOrderLineLevelHold) {
		cat.beginTimer("getOutputXML");

		// compare the preventing hold type list size to zero
		// if the number of hold types matching is zero or NULL
		// then the order can be processed else not
		boolean bCanBeProcessed = true;
		// A null or empty list means no hold prevents the transaction; the all-lines flag does not
		// affect this value.
		if (preventingHoldTypeList != null && preventingHoldTypeList.size() > 0) {
			bCanBeProcessed = false;
		}

		// Create the output document
		YFCDocument outDoc = YFCDocument.createDocument();

		// Explicitly set the output template per the input
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.append("DocumentType", oOrder.getDocument_Type());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "checkHoldTypesForOrder", inDoc,
						oBuf);
		// Without a template the returned document is empty: no order detail, no line flags and no
		// isPreventing attributes.
		if (sInTemplateXML != null) {
			// get the complete input template xml
			YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

			// set up the order lines as being checked for hold types
			setCheckHoldTypesFlagOnOrderLine(oEnv, oOrder, inDoc);

			/* get order detail prepared as per the input template */

			// set the locale on the output document
			outDoc.setLocale(oEnv.getYFCLocale());

			YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder,
					templateRootNode, outDoc);

			// log the details for debugging purpose
			if (cat.isDebugEnabled()) {
				cat.debug("OutDoc:" + outDoc.getString());
			}

			YFCElement outRoot = outDoc.getDocumentElement();

			// set the transaction as a transient field under order header in
			// the output xml
			if (templateRootNode.hasAttribute("TransactionId")) {
				outRoot.setAttribute("TransactionId", transactionId);
			}

			// set the canBeProcessed variable as a transient field under order
			// header in the output xml
			if (templateRootNode
					.hasAttribute("CanOrderBeProcessed")) {
				outRoot.setAttribute("CanOrderBeProcessed",
						bCanBeProcessed);
			}

			YFCElement tHoldTypeRoot = templateRootNode
					.getChildElement("OrderHoldTypes");

			if (tHoldTypeRoot != null) {
				YFCElement tHoldType = tHoldTypeRoot
						.getChildElement("OrderHoldType");
				if (tHoldType != null
						&& tHoldType.hasAttribute("isPreventing")) {
					// isPreventing is written only when the template requests it, at header level
					// here and at line level below.
					setIsPreventingAttribute(outRoot, oOrder,
							preventingHoldTypeList,
							bPreventTransactionByAllOrderLineLevelHold, true);
				}

			}

			YFCElement eOrderLinesTemplate = templateRootNode
					.getChildElement("OrderLines");
			if (eOrderLinesTemplate != null) {
				YFCElement eOrderLineElement = eOrderLinesTemplate
						.getChildElement("OrderLine");
				if (eOrderLineElement != null) {
					YFCElement eOrderLineHoldTypesTemplate = eOrderLineElement
							.getChildElement("OrderHoldTypes");
					if (eOrderLineHoldTypesTemplate != null) {
						YFCElement eOrderHoldTypeTemplate = eOrderLineHoldTypesTemplate
								.getChildElement("OrderHoldType");
						if (eOrderHoldTypeTemplate != null
								&& eOrderHoldTypeTemplate
										.hasAttribute("isPreventing")) {
							setIsPreventingAttribute(
									outRoot,
									oOrder,
									preventingHoldTypeList,
									bPreventTransactionByAllOrderLineLevelHold,
									false);
						}
					}

				}
			}
		}

		cat.endTimer("getOutputXML");
		return outDoc;
	}

	private static void setIsPreventingAttribute(YFCElement outRoot,
			YFS_Order_Header oOrder, List preventingHoldTypeList,
			boolean bPreventTransactionByAllOrderLineLevelHold,
			boolean bOrderLevelIsPreventingAttr) {
		YFCNodeList nodeList = null;
		// The header flag selects the header's own hold types; otherwise the hold types under
		// every output order line are marked.
		if(bOrderLevelIsPreventingAttr){
			YFCElement eOrderHoldTypes = outRoot
			.getChildElement("OrderHoldTypes");
			if (eOrderHoldTypes != null) {
				nodeList = eOrderHoldTypes
						.getElementsByTagName("OrderHoldType");
				setIsPreventingAttribute(nodeList, preventingHoldTypeList);
			}
		}
		else
		{
			YFCElement eOrderLines = outRoot
			.getChildElement("OrderLines");
			// No OrderLines in the output means there are no line hold types to mark.
			if(eOrderLines == null)
				return;
			
			YFCNodeList orderLineNodeList = eOrderLines.getElementsByTagName("OrderLine");
			if(orderLineNodeList == null)
				return;
			
			int size = orderLineNodeList.getLength();
			for(int i = 0; i < size; i++)
			{
				YFCElement eOrderLine = (YFCElement)orderLineNodeList.item(i);
				YFCElement eOrderHoldTypes = eOrderLine
				.getChildElement("OrderHoldTypes");
				if (eOrderHoldTypes != null) {
					nodeList = eOrderHoldTypes
							.getElementsByTagName("OrderHoldType");
					setIsPreventingAttribute(nodeList, preventingHoldTypeList);
				}
			}
		}
	}

	private static void setIsPreventingAttribute(YFCNodeList nodeList,
			List preventingHoldTypeList) {
		// A null or empty node list leaves the output unchanged.
		if (nodeList == null || nodeList.getLength() <= 0) {
			return;
		}

		int size = nodeList.getLength();
		for (int i = 0; i < size; i++) {
			YFCElement ele = (YFCElement) nodeList.item(i);
			boolean bIsPreventing = isHoldTypePreventing(preventingHoldTypeList,
					ele);
			ele.setAttribute("isPreventing", bIsPreventing);
		}
	}

	private static boolean isHoldTypePreventing(List preventingHoldTypeList,
			YFCElement ele) {
		// for each hold type get hold types in list and compare
		Iterator itr1 = preventingHoldTypeList.iterator();
		while (itr1.hasNext()) {
			YFS_Order_Hold_Type prevented = (YFS_Order_Hold_Type) itr1.next();
			// Holds are matched by hold type only; a null hold type on both sides counts as a
			// match.
			if (YFCCommon.equals(prevented.getHold_Type(), ele
					.getAttribute("HoldType"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Flags the order lines given in the input as being checked for hold
	 * types.
	 *
	 * @param oEnv
	 * @param oOrder
	 * @param inDoc
	 */
	private static void setCheckHoldTypesFlagOnOrderLine(YFSContext oEnv,
			YFS_Order_Header oOrder, YFCDocument inDoc) {
		boolean bCheckHoldTypesFlagOnOrder = false;

		// we set the check flag on the lines for which check hold types API has
		// been called
		List orderLineListFromInput = getOrderLineListFromInput(oEnv, oOrder,
				inDoc);
		Iterator iter = orderLineListFromInput.iterator();
		while (iter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			oLine.setAttribute("CheckHoldTypesFlagOnOrderLine", "Y");
			bCheckHoldTypesFlagOnOrder = true;
		}

		// Lines get "N" only when at least one input line matched, so a call naming no lines
		// leaves every line and the order without the flag.
		if (bCheckHoldTypesFlagOnOrder) {
			// If some order line has the flag set, then the remaining order
			// lines get it as N and the flag is also set on the order
			iter = oOrder.getOrderLineList().iterator();
			while (iter.hasNext()) {

				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				// Lines already flagged "Y" from the input keep that value; every other line of
				// the order becomes "N".
				if (!YFCCommon.equals(oLine.getAttribute(
						"CheckHoldTypesFlagOnOrderLine"),
						"Y")) {
					// initialize the flag to N if not already set on the order
					// line
					oLine.setAttribute(
							"CheckHoldTypesFlagOnOrderLine",
							"N");
				}
			}

			oOrder.setAttribute("CheckHoldTypesFlagOnOrderLine",
					"Y");
		}
	}

	/**
	 * Returns the order lines of the order that are listed in the input.
	 *
	 * @param oEnv
	 * @param oOrder
	 * @param inDoc
	 * @return the matching order lines
	 */
	private static List getOrderLineListFromInput(YFSContext oEnv,
			YFS_Order_Header oOrder, YFCDocument inDoc) {
		List orderLineListFromInput = new ArrayList();
		YFCElement eOrderLines = inDoc.getDocumentElement()
				.getChildElement("OrderLines");
		// With no OrderLines in the input, the list is empty and no line or order flag is set.
		if (eOrderLines == null)
			return orderLineListFromInput;

		Iterator iter = eOrderLines.getChildren();
		while (iter.hasNext()) {
			YFCElement eOrderLine = (YFCElement) iter.next();
			// Children of OrderLines with any other tag are ignored.
			if (!YFCCommon.equals(eOrderLine.getTagName(),
					"OrderLine"))
				continue;

			// The line is looked up by its key, prime line number and sub line number; input
			// entries that match no line are dropped.
			YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, eOrderLine
					.getAttribute("OrderLineKey"), eOrderLine
					.getLongAttribute("PrimeLineNo"), eOrderLine
					.getLongAttribute("SubLineNo"));
			if (oLine != null) {
				orderLineListFromInput.add(oLine);
			}
		}
		return orderLineListFromInput;
	}

	/**
	 * This method performs set up for the order level system hold types at the
	 * header level and initiates the set up for line level system hold types
	 * through calling a separate method.
	 *
	 * @param oEnv		EnvVariable
	 * @param oOrder	Order
	 */
	public static void setSystemHoldTypeListOnOrder(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// set up all the transaction related system hold types
		YFSOrderHoldTypeUtils.setHoldTypeListForTransaction(oEnv, oOrder);

		Set modTypeSet = oOrder.getModTypeSet();
		// set up all the modification type related system hold types
		// set up all the transient order level holds as part of processing on
		// modification types being added on the header
		YFSOrderHoldTypeUtils.setHoldTypeListForModificationType(oEnv, oOrder,
				modTypeSet, "ORDER");

		// default hold types for order approval
		YFSOrderHoldTypeUtils.setHoldTypeForOrderApproval(oEnv, oOrder);

		// default hold type for customer status
		YFSOrderHoldTypeUtils.setHoldTypeForCustomerStatus(oEnv, oOrder);

		// set up all the modification type related system hold types
		// set up all the transient line level holds as part of processing on
		// modification types being added on the lines
		if (oOrder.isOrderLineListLoaded()) {
			// Defaults to all loaded lines when the order does not track potentially modified
			// lines.
			Collection<YFS_Order_Line> orderLineList = oOrder
					.getOrderLineList();
			// evaluation condition on the order
			if (oOrder.isTrackingPotentiallyModifiedLines()) {
				YFCDataBuf oBuf = new YFCDataBuf();
				oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
				oBuf.append("DocumentType", oOrder.getDocument_Type());
				YFCDocument docTemplateXML = YCPTemplateManager.getInstance()
						.getAPITemplate(oEnv, "ORDER_LINE_HOLD_CONDITION",
								null, oBuf);
				// If the order fields named by the condition template changed, every line is
				// re-evaluated; otherwise only the lines already marked as potentially modified
				// are.
				orderLineList = (oOrder.hasChanged(docTemplateXML
						.getDocumentElement().getChildElement(
								"Order"), null)) ? oOrder
						.getOrderLineList() : oOrder
						.getPotentiallyModifiedLines();

			}
			// the hold types are picked up for each line which could have
			// potentially changed
			for (YFS_Order_Line oOrderLine : orderLineList) {

				// Line-level modification holds use each line's own modification types, at
				// ORDER_LINE level.
				YFSOrderHoldTypeUtils.setHoldTypeListForModificationType(oEnv,
						oOrder, oOrderLine.getModTypeSet(),
						"ORDER_LINE");
			}
		}

		// find out if any of the hold types are resolved if order has been
		// changed
		List oCurrentResolvedHolds = getResolvedHoldTypeList(oEnv, oOrder);

		// resolve the hold types using same method as document based resolution
		YFSOrderHoldTypeUtils.setHoldTypeListOnHoldTypeResolve(oEnv, oOrder,
				oCurrentResolvedHolds);

		// set system hold types on the order lines
		setSystemHoldTypeListOnOrderLines(oEnv, oOrder);
	}

	/**
	 * This method performs set up for the order line level system hold types.
	 *
	 * @param oEnv		EnvVariable
	 * @param oOrder	Order
	 */
	public static void setSystemHoldTypeListOnOrderLines(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// process on order lines only if order lines are loaded
		if (!oOrder.isOrderLineListLoaded()) {
			return;
		}

		// check if there are any conditional line level hold types
		if (YFSOrderHoldTypeUtils
				.hasAnyConditionalOrderHoldTypesForTransaction(oEnv, oOrder,
						"ORDER_LINE")) {
			cat.debug("Conditional line level holds exist.");

			// evaluate the condition on the order lines
			YFSOrderHoldTypeUtils.generateHoldTypeConditionXMLForOrderLines(oEnv,
					oOrder);
		}

		// set up all the transaction related system hold types
		YFSOrderHoldTypeUtils.setHoldTypeListOnOrderLineForTransaction(oEnv, oOrder);

		// set up all the modification type related system hold types
		YFSOrderHoldTypeUtils.setHoldTypeListOnOrderLineForModificationType(oEnv,
				oOrder, oOrder.getModTypeSet(), "ORDER");

		// find out if any of the hold types are resolved if order has been
		// changed
		for (YFS_Order_Line oLine : oOrder.getOrderLineList()) {

			// Each line's resolved holds are found and then resolved, one line at a time.
			List oCurrentResolvedHolds = getResolvedHoldTypeList(oEnv, oLine);

			// resolve the hold types using same method as document based
			// resolution
			YFSOrderHoldTypeUtils.setHoldTypeListOnHoldTypeResolveForOrderLine(oEnv,
					oLine, oCurrentResolvedHolds);
		}
	}

	/**
	 * This method will detect if any of the order hold types are resolved on
	 * the order header when modification occurs on the order.
	 *
	 * @param oEnv		EnvVariable
	 * @param oOrder	Order
	 * @return the hold types whose status changed to resolved
	 */
	private static List getResolvedHoldTypeList(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		List resolvedHoldTypeList = new ArrayList();
		List holdTypeList = oOrder.getOrderHoldTypeList();
		YFS_Order_Hold_Type oOrderHoldType = null;

		// get holdType for order having pending changes
		String sPendChangeHoldType = getHoldTypeForPendingChanges(oEnv, oOrder);
		Iterator itr = holdTypeList.iterator();
		while (itr.hasNext()) {
			oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
			// When every line is cancelled and the hold type allows it, the status is set and the
			// pending-change check is skipped; the hold is still not added to the result, because
			// the continue also skips the changed-status test below.
			if (oOrder.AreAllLinesCancelled() // order is cancelled
					&& YFCCommon.equals(oOrderHoldType.getHoldType()
							.getCan_Resolve_On_Cancel(), "Y")) {
				// cancel condition is true than the hold types are
				// set to release
				oOrderHoldType.setStatus("1300");
				continue;
			}
			// The pending-change hold is set to status "1300" only when no pending change is on
			// the order and either no pending changes remain, they are being applied, or they were
			// reset.
			if (YFCCommon.equals(oOrderHoldType.getHold_Type(),
					sPendChangeHoldType) // holdType for order having pending
											// changes
					&&
					// pending changes has been applied or reset
					// pending changes from user
					!oOrder.isPendingChangeOnOrder()
					&& (!oOrder.hasPendingChanges()
							|| "Y".equalsIgnoreCase(oOrder
									.getApply_Pending_Changes()) ||
					// this indicates the case when order is being processed,
					// but
					// pending changes have been reset and order is being
					// processed
					"Y".equalsIgnoreCase(oOrder.getReset_Pending_Change()))) {
				oOrderHoldType.setStatus("1300");
			}
			// Only holds whose status is "1300" and whose Status attribute changed in this pass
			// are reported, so holds already at that status are never listed again.
			if (!YFCCommon.equals(oOrderHoldType.getStatus(), "1300")
					|| !oOrderHoldType.hasAttributeChanged("",
							"Status")) {
				continue;
			}
			resolvedHoldTypeList.add(oOrderHoldType.getHoldType());
		}
		return resolvedHoldTypeList;
	}

	/**
	 * This method gets the hold type for orders having pending changes based
	 * on the defined rule.
	 *
	 * @param oEnv		EnvVariable
	 * @param oOrder	Order
	 * @return the hold type, empty if the rule could not be read
	 */
	public static String getHoldTypeForPendingChanges(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		String sHoldType = ""; // explicitly initalizing variable

		// A YFSException from reading the rule leaves the empty string in place, so no hold type
		// can match it as the pending-change hold.
		try {
			sHoldType = oOrder.getOrderRule(oEnv,
					"ORDER_HOLD_DUE_PENDING_CHANGES");
		} catch (YFSException e) {
			// purposely ignoring exception if rule is not found
		}
		return sHoldType;
	}

	/**
	 * This method will detect if any of the order hold types are resolved on
	 * the order line when modification occurs on the order.
	 *
	 * @param oEnv		EnvVariable
	 * @param oLine		Order line
	 * @return the hold types whose status changed to resolved
	 */
	private static List getResolvedHoldTypeList(YFSContext oEnv,
			YFS_Order_Line oLine) {
		List resolvedHoldTypeList = new ArrayList();
		List holdTypeList = oLine.getOrderHoldTypeList();
		YFS_Order_Hold_Type oOrderHoldType = null;
		Iterator itr = holdTypeList.iterator();
		while (itr.hasNext()) {
			oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
			// A line counts as cancelled only if its ordered quantity is 0 and that quantity
			// changed in this pass; a line that was already at 0 does not resolve its holds here.
			if (oLine.getOrdered_Qty() == 0
					&& oLine.hasAttributeChanged("", "OrderedQty")
					&& YFCCommon.equals(oOrderHoldType.getHoldType()
							.getCan_Resolve_On_Cancel(), "Y")) {
				// cancel condition is true than the hold types are
				// set to release
				oOrderHoldType.setStatus("1300");
				// Skips the changed-status test, so a hold resolved by cancellation is not added
				// to the returned list.
				continue;
			}
			if (!YFCCommon.equals(oOrderHoldType.getStatus(), "1300")
					|| !oOrderHoldType.hasAttributeChanged("",
							"Status")) {
				continue;
			}
			resolvedHoldTypeList.add(oOrderHoldType.getHoldType());
		}
		return resolvedHoldTypeList;
	}
}
