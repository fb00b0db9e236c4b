/*
 * Applies, checks, resolves and reports holds on an order header and its lines. Header hold
 * instances sit in the order's hold list, and line instances sit in each line's own list. Most
 * readers skip status 1300 instances and lines with zero ordered quantity. The apply methods get
 * definitions from YCPHoldTypeUtils or a system rule and match them by hold type code against
 * existing instances: each either adds a new 1100 instance or refreshes, and possibly reactivates,
 * the match. Status events take two steps: a set...EventXMLIfRequired call stores documents on the
 * holds or the order, and a raise... call later reads them.
 */
package com.pelmevel.omp.business.order.holdtype;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.get.YFSOrderLineDetail;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSHoldTypeMessageData;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.ycp.wf.server.YCPHoldTypeWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Collection;
import java.util.HashSet;

/**
 * Holds only static helpers. All state lives on the order, line and hold objects passed in,
 * including transient attributes such as AllLinesPreventThisTransaction, IsPreventingOrderLine,
 * CanOrderLineBeProcessed and the event document attributes.
 */
public class YFSOrderHoldTypeUtils {
	/**
	 * Class-level logger used for debug traces and for the timers around
	 * generateHoldTypeConditionXMLForOrderLines and updateOrderHoldFlag.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderHoldTypeUtils.class);

	/**
	 * Returns the holds that block transactionId for the whole order. Header holds are asked
	 * isTransactionPrevented, while line holds count only when they prevent at ORDER level. When
	 * nothing matched and every line is blocked by its own line-level holds, the order is flagged
	 * and one ORDER_LINE-level hold per line is returned instead, so the caller still gets a
	 * non-empty list. Example: two lines, each with an ORDER_LINE hold that prevents the
	 * transaction, and no header hold give two entries and AllLinesPreventThisTransaction set to
	 * Y.
	 */
	public static List checkHoldTypesForOrder(YFSContext oEnv,
			YFS_Order_Header oOrder, String transactionId) {
		List holdTypeList = getEffectiveOrderHoldTypeList(oEnv, oOrder);
		List preventingHoldTypeList = new ArrayList();
		for (Iterator itr = holdTypeList.iterator(); itr.hasNext();) {
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) itr.next();
			// A void line key marks a header-level instance; line instances reach this list
			// through getEffectiveOrderHoldTypeList.
			if (YFCCommon.isVoid(oHoldType.getOrder_Line_Key())) {
				if (oHoldType.isTransactionPrevented(transactionId)) {
					preventingHoldTypeList.add(oHoldType);
				}
			} else {
				if (oHoldType.isTransactionPreventedForLineAtSpecificLevel(
						transactionId, "ORDER")) {
					preventingHoldTypeList.add(oHoldType);
				}

			}
		}
		// The all-lines fallback runs only when no hold blocked at order level, so the flag is set
		// only in that case.
		if (preventingHoldTypeList.isEmpty()
				&& isTransactionPreventedForAllLines(transactionId, oOrder)) {
			// Flag the order so callers know that all lines prevent this
			// transaction
			oOrder.setAttribute("AllLinesPreventThisTransaction", "Y");
			for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
					.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				// Zero-quantity lines are ignored here just as they are in
				// isTransactionPreventedForAllLines.
				if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
					continue;
				for (Iterator itr = oLine.getOrderHoldTypeList().iterator(); itr
						.hasNext();) {
					YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
							.next();
					// Any non-1300 hold whose definition is at ORDER_LINE level is taken, and the
					// loop breaks after the first one, so each line contributes at most one entry.
					if (!YFCCommon.equals(oOrderHoldType.getStatus(),
							"1300")) {
						// one line level hold per line is enough
						if (YFCCommon.equals(oOrderHoldType.getHoldType()
								.getHold_Level(),
								"ORDER_LINE")) {
							preventingHoldTypeList.add(oOrderHoldType);
							break;
						}
					}
				}
			}
		}

		return preventingHoldTypeList;
	}

	/**
	 * Picks the header holds that transactionId may act on. These are a 1100 hold whose
	 * definition's processing transaction is transactionId, or a 1200 hold whose reject
	 * transaction is transactionId. Example: hold A is at 1100 with processing transaction T, and
	 * hold B is at 1200 with reject transaction T. Calling with T returns both; calling with any
	 * other id returns neither. resolveHoldType sets every returned hold to 1300.
	 */
	public static List getHoldTypesForProcessing(YFSContext oEnv,
			YFS_Order_Header oOrder, String transactionId) {
		List holdTypeToBeProcessed = new ArrayList();

		// A header hold flag of N returns an empty list without reading the holds; any other
		// value, including void, goes on to the scan.
		if (YFCCommon.equals(oOrder.getHold_Flag(), "N"))
			return holdTypeToBeProcessed;

		for (Iterator itr = oOrder.getOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300"))
				continue;
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if (holdType != null) {
				// Definitions with neither a process nor a reject transaction can never match, so
				// they are skipped before the transaction objects are loaded.
				if (YFCCommon.isVoid(holdType.getProcess_Transaction_Id())
						&& YFCCommon.isVoid(holdType.getReject_Transaction_Id()))
					continue;
				YFS_Transaction oProcessingTran = holdType.getProcessingTransaction();
				YFS_Transaction oRejectedTran = holdType.getRejectTransaction();
				if (YFCCommon.equals(oOrderHoldType.getStatus(), "1100")
						&& oProcessingTran != null
						&& YFCCommon.equals(transactionId,
								oProcessingTran.getTranid()))
					holdTypeToBeProcessed.add(oOrderHoldType);
				if (YFCCommon.equals(oOrderHoldType.getStatus(), "1200")
						&& oRejectedTran != null
						&& YFCCommon.equals(transactionId, oRejectedTran.getTranid()))
					holdTypeToBeProcessed.add(oOrderHoldType);
			}
		}
		return holdTypeToBeProcessed;
	}

	/**
	 * Throws instead of returning when checkHoldTypesForOrder finds the order blocked for
	 * transactionId, and returns normally otherwise. OMP80_0028 is raised when the block comes
	 * from every line. In all other cases OMP11037 is raised, carrying the first blocking hold's
	 * code and level and, for a line hold, the line's prime line number, sub line number and key.
	 */
	public static void canOrderBeProcessedForHoldType(YFSContext oEnv,
			YFS_Order_Header oOrder, String transactionId) {
		List holdTypeList = checkHoldTypesForOrder(oEnv, oOrder, transactionId);
		YFS_Order_Hold_Type holdType = null;
		if (holdTypeList != null && holdTypeList.size() > 0) {
			holdType = (YFS_Order_Hold_Type) holdTypeList.get(0);
		}
		if (holdType != null) {
			// The flag is read from the order, where checkHoldTypesForOrder sets it when it falls
			// back to per-line holds.
			if (YFCCommon.equals(oOrder.getAttribute("AllLinesPreventThisTransaction"), "Y")) {
				YFCException ex = new YFCException("OMP80_0028");
				ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("TransactionId", transactionId);
				throw ex;
			} else {
				YFCException ex = new YFCException("OMP11037");
				ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("TransactionId", transactionId);
				ex.setAttribute("HoldType", holdType.getHold_Type());
				ex.setAttribute("HoldLevel", holdType.getHoldType().getHold_Level());
				// Only line-level instances have an order line, so for header holds the line
				// attributes are left out of the exception.
				if (holdType.getOrderLine() != null) {
					ex.setAttribute("PrimeLineNo", Long.toString(holdType.getOrderLine()
							.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", Long.toString(holdType.getOrderLine()
							.getSub_Line_No()));
					ex.setAttribute("OrderLineKey", holdType.getOrderLine().getOrder_Line_Key());
				}
				throw ex;
			}
		}
	}

	/**
	 * Returns the hold type definitions, not the instances, of the header's non-1300 holds. Line
	 * holds are not included, and a null order gives an empty list.
	 */
	public static List getEffectiveHoldTypeList(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		List holdTypeList = new ArrayList();
		if (oOrder == null)
			return holdTypeList;
		for (Iterator itr = oOrder.getOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300")) {
				continue;
			}
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if (holdType != null)
				holdTypeList.add(oOrderHoldType.getHoldType());
		}
		return holdTypeList;
	}

	/**
	 * Returns hold instances, not definitions: all non-1300 header holds, followed by the non-1300
	 * holds of every line with non-zero ordered quantity. Unlike the lists of definitions, entries
	 * whose definition is missing are kept. updateOrderHoldFlag uses the size of this list for the
	 * header flag, so a hold on a single line puts the header on hold too.
	 */
	public static List getEffectiveOrderHoldTypeList(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		List holdTypeList = new ArrayList();
		if (oOrder == null)
			return holdTypeList;
		for (Iterator itr = oOrder.getOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300")) {
				continue;
			}
			holdTypeList.add(oOrderHoldType);
		}
		// get lines's hold type

		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			// Zero-quantity lines are left out, so their holds never count as effective.
			if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
				continue;
			for (Iterator itr = oLine.getOrderHoldTypeList().iterator(); itr
					.hasNext();) {
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
						.next();
				if (YFCCommon.equals(oOrderHoldType.getStatus(),
						"1300")) {
					continue;
				}
				holdTypeList.add(oOrderHoldType);
			}

		}
		return holdTypeList;
	}

	/**
	 * Maps each hold type code to the status of a non-1300 instance, reading header holds first
	 * and then line holds. Later puts overwrite earlier ones, so a code found in several places
	 * keeps the status of the last one visited. Example: the header has H at 1100 and a line has H
	 * at 1200, so the map holds H mapped to 1200.
	 */
	public static Map getHoldTypeStatusMap(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		Map holdTypeStatusMap = new HashMap();
		if (oOrder == null)
			return holdTypeStatusMap;

		// check order's hold type at order level
		for (Iterator itr = oOrder.getOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300")) {
				continue;
			}
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if (holdType != null)
				holdTypeStatusMap.put(oOrderHoldType.getHoldType()
						.getHold_Type(), oOrderHoldType.getStatus());
		}

		// check lines's hold type
		for (Iterator itr = oOrder.getOrderLineList().iterator(); itr
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
				continue;
			for (Iterator iter = oLine.getOrderHoldTypeList().iterator(); iter
					.hasNext();) {
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) iter
						.next();
				if (YFCCommon.equals(oOrderHoldType.getStatus(),
						"1300")) {
					continue;
				}
				YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
				if (holdType != null)
					holdTypeStatusMap.put(oOrderHoldType.getHoldType()
							.getHold_Type(), oOrderHoldType.getStatus());
			}
		}
		return holdTypeStatusMap;
	}

	/**
	 * This API sets system created Transaction level hold types on the Order. Sets new instance
	 * of hold type for the Order.
	 * 
	 * @param oEnv
	 * @param oOrder
	 */
	public static void setHoldTypeListForTransaction(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// getHoldTypeConditionXML builds the condition document once and caches it on the order,
		// so later apply calls on the same order reuse it.
		YFCDocument templateXML = getHoldTypeConditionXML(oEnv, oOrder);
		List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForTransaction(oEnv, oOrder
				.getDocument_Type(), oOrder.getEnterprise_Key(), YFSManageOrderUtils
				.getTransactionId(oEnv, oOrder), templateXML,
				"ORDER_FULFILLMENT",
				"ORDER");
		// The header list is fetched only when at least one definition came back; with an empty
		// result the loop below does nothing.
		List manualList = new ArrayList();
		if (systemHoldTypeList != null && systemHoldTypeList.size() > 0) {
			manualList = oOrder.getOrderHoldTypeList();
		}
		for (Iterator itr = systemHoldTypeList.iterator(); itr.hasNext();) {
			YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
			// check if instance of this hold type exists with the order
			YFS_Order_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(
					holdType, manualList);
			// if Not create a new instance of hold type on order and set the
			// status to 'Active' with transaction id same as the the current
			// transaction
			if (existingOrderHoldType == null) {
				// A new instance gets the current transaction id and status 1100, and the status
				// is set after the instance joins the order's list.
				YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder,
						holdType, null);
				orderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
				oOrder.addOrderHoldType(orderHoldType);
				orderHoldType.setStatus("1100");
			} else {
				// An existing hold always gets a fresh hold date. It is reactivated from 1300
				// unless the order carries SCHEDULE=Y.
				existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				if (YFCCommon.equals(existingOrderHoldType.getStatus(),
						"1300")
						&& !YFCCommon.equals((String) oOrder.getAttribute("SCHEDULE"), "Y")) {
					existingOrderHoldType.setStatus("1100");
				}
				// The transaction id is rewritten only when the status changed in this unit of
				// work, so an unchanged hold keeps the id of the transaction that last moved it.
				if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
					existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(
							oEnv, oOrder));
				}
			}
		}
	}

	/**
	 * This API sets system created Approval hold on the Order
	 * 
	 * @param oEnv
	 * @param oOrder
	 */

	public static void setHoldTypeForOrderApproval(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		// Returns early when no approval hold type is configured by rule.
		YFS_Hold_Type oHoldType = getHoldTypeForApproval(oEnv, oOrder);
		if (oHoldType == null)
			return;
		YFS_Order_Hold_Type existingOrderHoldType = YFSOrderHoldTypeUtils
				.getCorrespondingOrderHoldType(oHoldType, oOrder.getOrderHoldTypeList());
		// When the order has approval records, the approval-cycle logic alone decides, and the
		// spending-limit checks below are skipped.
		boolean bHoldForApprovalCycleExists = setHoldBasedOnApprovalCycle(oEnv, oOrder, oHoldType,
				existingOrderHoldType);
		if (bHoldForApprovalCycleExists)
			return;

		// By Java operator precedence this returns when the bill-to id is void, or when both the
		// buyer user id and the customer contact id are void.
		if (YFCCommon.isVoid(oOrder.getBill_To_Id())
				|| YFCCommon.isVoid(oOrder.getBuyer_User_Id())
				&& YFCCommon.isVoid(oOrder.getCustomer_Contact_ID()))
			return;
		// get the buyer contact
		YFS_Customer_Contact oContact = oOrder.getBuyerContact();

		// This means hold is not applied for this order and
		// should be applied now
		if (existingOrderHoldType == null
				&& shouldApplyApprovalHold(oEnv, oOrder, oContact)) {
			createOrderApprovalHold(oEnv, oOrder, oContact, oHoldType);
			return;
		}

		// This means hold is already applied for this order and
		// one should think whether it should be updated
		if (existingOrderHoldType != null) {
			// A 1300 hold is reconsidered unless the order is scheduling. The resolver's spending
			// limit, not the buyer's, decides whether it is reactivated.
			if (YFCCommon.equals(existingOrderHoldType.getStatus(),
					"1300")
					&& !YFCCommon.equals((String) oOrder.getAttribute("SCHEDULE"), "Y")) {

				YFS_Customer_Contact oResolver = getResolver(oEnv, oOrder, existingOrderHoldType,
						oContact);

				// If order still exceeds spending limit,
				// reactivate the resolved hold
				if (isSpendingLimitBeyondOrder(oEnv, oOrder, oResolver)) {

					// updateOrderApprovalHold writes the row before the status below is set, so
					// the 1100 status and the resolver are not part of that write.
					updateOrderApprovalHold(oEnv, existingOrderHoldType, oOrder);
					existingOrderHoldType.setStatus("1100");
					existingOrderHoldType.setResolver_User_Id(oResolver
							.getApprover_User_Id());
				}
				// hasAttributeChanged reports the status just set to 1100, so the transaction id
				// is stamped only when a reactivation happened.
				if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
					existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(
							oEnv, oOrder));
				}

				existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				return;
			} else if (YFCCommon.equals(existingOrderHoldType
					.getStatus(), "1100")
					|| YFCCommon.equals(existingOrderHoldType.getStatus(), "1200")) {
				// For drafts, or when the order does not auto-resolve approval holds, an open hold
				// stays open. Its resolver may only be realigned with the buyer contact's
				// approver.
				if (oOrder.isDraftOrder()
						|| !oOrder.autoResolveOrderApprovalHolds()) {

					if (YFCCommon.equals(existingOrderHoldType
							.getStatus(), "1100")
							&& !oOrder.isDraftOrder()
							&& (hasOrderChanged(oOrder) || oOrder.draftBeingConfirmed())) {
						// Hold exists and a change on the order may have
						// changed the bill to, so a resolver change should
						// be considered here.
						String originalApprover = oContact
								.getApprover_User_Id();
						String currentApprover = existingOrderHoldType
								.getResolver_User_Id();
						if (!YFCCommon.equals(originalApprover,
								currentApprover)) {
							setResolverUserId(oContact,
									existingOrderHoldType);
							// A hold not yet stored is left to be saved with the order; only a
							// stored hold is written through updateOrderApprovalHold here.
							if (!existingOrderHoldType.isNewRecord()) {
								updateOrderApprovalHold(oEnv,
										existingOrderHoldType, oOrder);
								existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils
										.getTransactionId(oEnv, oOrder));
							}
						}
					}

				}
				else {

					// Check if spending limit is still beyond order
					YFS_Customer_Contact oResolver = getResolver(oEnv, oOrder,
							existingOrderHoldType, oContact);
					// With auto-resolve on, a hold is resolved once the resolver's limit covers
					// the total. This happens only when the order changed and no status change was
					// made earlier in this unit of work.
					if (!isSpendingLimitBeyondOrder(oEnv, oOrder, oResolver)) {

						// order approval holdtype has been changed previously
						// then dont do anything
						if (!existingOrderHoldType.hasAttributeChanged("",
								"Status")) {

							if (hasOrderChanged(oOrder)) {
								// Resolved status will be set even if the
								// existing status of the hold was Rejected
								updateOrderApprovalHold(oEnv,
										existingOrderHoldType, oOrder);
								existingOrderHoldType
										.setStatus("1300");
								setResolverUserId(oResolver,
										existingOrderHoldType);
								existingOrderHoldType
										.setTransaction_Id(YFSManageOrderUtils
												.getTransactionId(oEnv, oOrder));
							}
						}
					}
					else if (YFCCommon.equals(existingOrderHoldType.getStatus(),
							"1200") && hasOrderChanged(oOrder)) {
						// Reactivate hold only when rejected
						updateOrderApprovalHold(oEnv, existingOrderHoldType, oOrder);
						// When the limit is still exceeded, only a 1200 hold on a changed order is
						// moved back to 1100; an 1100 hold is left as it is.
						existingOrderHoldType.setStatus("1100");
					}
				}
			}
		}
	}

	/**
	 * Handles orders that have current approval records. If any such record is new and pending, or
	 * pending immediate approval, the approval hold is created, or the existing one is written and
	 * reactivated to 1100. Returns true when it created or reactivated a hold, or when a hold
	 * already existed while approvals are present, and the caller then stops. With no approval
	 * records it returns false and does nothing.
	 */
	private static boolean setHoldBasedOnApprovalCycle(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Hold_Type oHoldType,
			YFS_Order_Hold_Type existingOrderHoldType) {
		boolean createHold = false;
		boolean holdExists = false;
		if (oOrder.getCurrentOrderApprovalList() != null
				&& oOrder.getCurrentOrderApprovalList().size() > 0) {
			holdExists = existingOrderHoldType != null;
			for (Iterator iter = oOrder.getCurrentOrderApprovalList()
					.iterator(); iter.hasNext();) {
				YFS_Order_Approval orderApproval = (YFS_Order_Approval) iter
						.next();
				if (orderApproval.isNewRecord()
						&& (orderApproval.isPendingApproval() || orderApproval
								.isPendingImmediateApproval())) {
					createHold = true;
					break;
				}
			}
			if (createHold) {
				if (existingOrderHoldType == null) {
					// A null contact means the new hold gets no resolver user id here.
					createOrderApprovalHold(oEnv, oOrder, null, oHoldType);
				} else {
					updateOrderApprovalHold(oEnv, existingOrderHoldType,
							oOrder);
					existingOrderHoldType.setStatus("1100");
				}
			}
		}
		return createHold || holdExists;
	}

	/**
	 * Chooses whose spending limit judges the hold. It starts with the contact of the hold's
	 * resolver user id. If the resolver was not passed explicitly and the order changed, the buyer
	 * contact is used instead. If the result is still void, the context user's contact on the
	 * order's customer is used. When that also fails, OMP80_0039 is thrown with the user id, the
	 * bill-to id and the enterprise.
	 */
	private static YFS_Customer_Contact getResolver(YFSContext oEnv,
			YFS_Order_Header oOrder,
			YFS_Order_Hold_Type existingOrderHoldType,
			YFS_Customer_Contact oContact) {
		YFS_Customer_Contact oResolver = getCustomerContact(oOrder,
				existingOrderHoldType.getResolver_User_Id());
		if (!existingOrderHoldType.isResolverUserIdPassed()) {
			if (hasOrderChanged(oOrder)) {
				oResolver = oContact;
			}
		}
		if (YFCCommon.isVoid(oResolver)) {
			String modifyuserid = oEnv.getUserId();
			oResolver = getCustomerContact(oOrder, modifyuserid);
			if (oResolver == null) {
				YFCException ex = new YFCException("OMP80_0039");
				ex.setAttribute("CustomerContactID",
								modifyuserid);
				ex.setAttribute("BillToID", oOrder.getBill_To_Id());
				ex.setAttribute("OrganizationCode", oOrder
						.getEnterprise_Key());
				throw ex;
			}
		}
		return oResolver;
	}

	/**
	 * True only for a non-draft order that is new, changed according to hasOrderChanged, or a
	 * draft being confirmed, and whose total exceeds the contact's converted spending limit.
	 */
	private static boolean shouldApplyApprovalHold(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Customer_Contact oContact) {
		if (!oOrder.isDraftOrder()
				&& (oOrder.isNewRecord() || hasOrderChanged(oOrder) || oOrder
						.draftBeingConfirmed())) {
			if (isSpendingLimitBeyondOrder(oEnv, oOrder, oContact)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Detects changes that can shift approval: the buyer user id, customer contact id, bill-to id
	 * or total amount. The old total comes from the change tracker. When none was recorded the
	 * current total is used, the totals compare equal, and only the attribute checks count.
	 * Example: an old total of 100.0 and a new total of 150.0 give true.
	 */
	private static boolean hasOrderChanged(YFS_Order_Header oOrder) {
		Double oldValue = (Double) oOrder.getOldValue("",
				"TotalAmount");
		double oldTotal = (oldValue == null) ? oOrder.getTotal_Amount()
				: oldValue.doubleValue();

		if (oOrder.hasAttributeChanged("", "BuyerUserId") || oOrder.hasAttributeChanged("", "CustomerContactID") || oOrder.hasAttributeChanged("", "BillToID")
				|| !YFCCommon.equals(oOrder.getTotal_Amount(), oldTotal)) {
			return true;
		}
		return false;
	}

	/**
	 * A resolver user id passed explicitly on the hold is never overwritten by the contact's
	 * approver.
	 */
	private static void setResolverUserId(YFS_Customer_Contact oContact,
			YFS_Order_Hold_Type oOrderHold) {
		if (!oOrderHold.isResolverUserIdPassed()) {
			oOrderHold.setResolver_User_Id(oContact.getApprover_User_Id());
		}
	}

	/**
	 * A void spending limit means there is no limit, so the result is false. Otherwise the limit
	 * is converted to the order currency and compared with the total. Example: a limit of 500 in
	 * the order's currency and a total of 600 give true.
	 */
	private static boolean isSpendingLimitBeyondOrder(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Customer_Contact oContact) {
		if (!YFCCommon.isVoid(oContact.getSpending_Limit())) {
			double dActualSpendingLimit = getConvertedSpendingLimit(oEnv,
					oOrder, oContact);
			if (YFCDoubleUtils.greaterThan(oOrder.getTotal_Amount(),
					dActualSpendingLimit)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates an 1100 approval hold stamped with the current transaction; its resolver is the
	 * contact's approver when a contact is given.
	 */
	private static void createOrderApprovalHold(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Customer_Contact oContact,
			YFS_Hold_Type oHoldType) {
		YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder,
				oHoldType, null);
		// Set Transaction Id as the current transaction
		orderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv,
				oOrder));
		oOrder.addOrderHoldType(orderHoldType);
		orderHoldType.setStatus("1100");
		if (oContact != null) {
			orderHoldType.setResolver_User_Id(oContact.getApprover_User_Id());
		}

	}

	/**
	 * Persists an existing approval hold at once. It refreshes the date and transaction id, writes
	 * the hold log through YFSManageOrderUpdate, updates the row and then resets the object.
	 * Callers that change the status do so after this call.
	 */
	public static void updateOrderApprovalHold(YFSContext oEnv,
			YFS_Order_Hold_Type existingOrderHoldType, YFS_Order_Header oOrder) {
		existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
		existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv,
				oOrder));
		YFSManageOrderUpdate.updateOrderHoldLog(oEnv, existingOrderHoldType, oOrder);
		YFS_Order_Hold_TypeDBHome.getInstance().update(oEnv, existingOrderHoldType);
		existingOrderHoldType.reset();
	}

	/**
	 * This API sets system created Modificationtype specific hold types on the Order. Sets new
	 * instance of hold type for the Order.
	 * 
	 * @param oEnv
	 * @param oOrder
	 */
	public static void setHoldTypeListForModificationType(YFSContext oEnv,
			YFS_Order_Header oOrder, Set modTypeSet, String level) {
		// A null or empty modification set applies nothing. Otherwise, definitions matching the
		// modification types at the given level are applied to the header the same way as in
		// setHoldTypeListForTransaction.
		if (modTypeSet != null && modTypeSet.size() > 0) {
			YFCDocument templateXML = getHoldTypeConditionXML(oEnv, oOrder);
			List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForModification(oEnv, oOrder
					.getDocument_Type(), oOrder.getEnterprise_Key(),
					"ORDER_FULFILLMENT", modTypeSet, level,
					templateXML, "ORDER");
			// Unlike the transaction variant, the header list is fetched even when no definitions
			// match.
			List manualList = oOrder.getOrderHoldTypeList();
			for (Iterator itr = systemHoldTypeList.iterator(); itr.hasNext();) {
				YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
				// check if instance of this hold type exists with the order
				YFS_Order_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(
						holdType, manualList);
				// if Not create a new instance of hold type on order and set
				// the status to 'Active' with transaction id same as the the
				// current transaction
				if (existingOrderHoldType == null) {
					cat.debug("creating a new hold on order......");
					YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder,
							holdType, null);
					orderHoldType.setTransaction_Id(YFSManageOrderUtils
							.getTransactionId(oEnv, oOrder));
					oOrder.addOrderHoldType(orderHoldType);
					orderHoldType.setStatus("1100");
				} else {
					existingOrderHoldType
							.setLast_Hold_Type_Date(oEnv.getDBDate());
					if (YFCCommon.equals(existingOrderHoldType.getStatus(),
							"1300")
							&& !YFCCommon.equals((String) oOrder.getAttribute("SCHEDULE"), "Y")) {
						existingOrderHoldType.setStatus("1100");
					}
					if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
						existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils
								.getTransactionId(oEnv, oOrder));
					}
				}
			}
		}
	}

	/**
	 * This API sets system created Resolve Hold Type specic hold type on the Order. Sets new
	 * instance of hold type for the Order.
	 * 
	 * @param oEnv
	 * @param oOrder
	 */
	public static void setHoldTypeListOnHoldTypeResolve(YFSContext oEnv,
			YFS_Order_Header oOrder, List resolvedHoldTypeList) {
		// The definitions returned are those configured to apply when the holds in
		// resolvedHoldTypeList are resolved. Each one is applied to the header with the usual
		// create-or-reactivate steps.
		YFCDocument templateXML = getHoldTypeConditionXML(oEnv, oOrder);
		List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListOnHoldTypeResolve(oEnv, oOrder
				.getDocument_Type(), oOrder.getEnterprise_Key(),
				resolvedHoldTypeList, templateXML,
				"ORDER");
		List manualList = oOrder.getOrderHoldTypeList();
		for (Iterator itr = systemHoldTypeList.iterator(); itr.hasNext();) {
			YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
			// check if instance of this hold type exists with the order
			YFS_Order_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(
					holdType, manualList);
			// if Not create a new instance of hold type on order and set the
			// status to 'Active' with transaction id same as the the current
			// transaction
			if (existingOrderHoldType == null) {
				YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder,
						holdType, null);
				orderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
				oOrder.addOrderHoldType(orderHoldType);
				orderHoldType.setStatus("1100");
			} else {
				existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				if (YFCCommon.equals(existingOrderHoldType.getStatus(),
						"1300")
						&& !YFCCommon.equals((String) oOrder.getAttribute("SCHEDULE"), "Y")) {
					existingOrderHoldType.setStatus("1100");
				}
				if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
					existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(
							oEnv, oOrder));
				}
			}
		}
	}

	/**
	 * Looks the contact up on the order's customer; returns null when the order has no customer or
	 * the user has no contact there.
	 */
	private static YFS_Customer_Contact getCustomerContact(YFS_Order_Header oOrder,
			String contactId) {
		YFS_Customer oCustomer = oOrder.getCustomer();
		YFS_Customer_Contact oContact = null;
		if (oCustomer != null) {
			oContact = oCustomer.getCustomerContactForUser(contactId);
		}
		return oContact;
	}

	/**
	 * Returns the contact's spending limit in the order's currency. Conversion happens only when
	 * the currencies differ and the limit is above zero. The rate date is the order date or, if
	 * that is void, the database date. Example: a limit of 0 in another currency is returned as 0
	 * without a conversion call.
	 */
	private static double getConvertedSpendingLimit(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Customer_Contact oContact) {
		String spendingCurrency = oContact.getSpending_Limit_Currency();
		String orderCurrency = oOrder.getCurrency();
		YFCDate orderDate = oOrder.getOrder_Date();
		if (YFCCommon.isVoid(orderDate))
			orderDate = oEnv.getDBDate();
		double dActualSpendingLimit = oContact.getSpending_Limit();
		if (!YFCUtils.equals(spendingCurrency, orderCurrency)
				&& YFCDoubleUtils.greaterThan(dActualSpendingLimit, 0.0)) {
			YFCCurrencyUtils currencyUtils = new YFCCurrencyUtils();
			dActualSpendingLimit = currencyUtils.convertCurrency(oEnv,
					spendingCurrency, orderCurrency, orderDate,
					dActualSpendingLimit, oOrder.getEnterprise_Key());

		}
		return dActualSpendingLimit;
	}

	/**
	 * Reads the approval hold type code from the cached system rule and resolves it to a
	 * definition for the enterprise, document type and ORDER_FULFILLMENT. A void rule gives null.
	 */
	public static YFS_Hold_Type getHoldTypeForApproval(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		String sHoldType = YSCFactory.getCache(oEnv).getSystemRules(oEnv,
				oOrder.getRuleMap(), "ORDER",
				"HOLD_TO_BE_APPLIED_FOR_ORDER_APPROVAL");
		if (YFCCommon.isVoid(sHoldType))
			return null;
		YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv, sHoldType, oOrder
				.getEnterprise_Key(), oOrder.getDocument_Type(),
				"ORDER_FULFILLMENT");
		return oHoldType;
	}

	/**
	 * Matches by hold type code and returns the first instance found, so only one instance per
	 * code is ever considered. Returns null when nothing matches.
	 */
	public static YFS_Order_Hold_Type getCorrespondingOrderHoldType(
			YFS_Hold_Type newHoldType, List manualList) {
		for (Iterator itr = manualList.iterator(); itr.hasNext();) {
			YFS_Order_Hold_Type old = (YFS_Order_Hold_Type) itr.next();
			if (YFCCommon.equals(old.getHold_Type(), newHoldType.getHold_Type())) {
				return old;
			}
		}
		return null;
	}

	/**
	 * Builds an unsaved instance linked to the definition, the header and, when given, a line.
	 * Status and transaction id are left for the caller to set.
	 */
	public static YFS_Order_Hold_Type convertHoldTypeToOrderHoldType(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Hold_Type holdType,
			YFS_Order_Line oLine) {
		YFS_Order_Hold_Type orderHoldType = YFS_Order_Hold_Type.newInstance(oEnv);
		orderHoldType.setHold_Type(holdType.getHold_Type());
		orderHoldType.setHoldType(holdType);
		orderHoldType.setOrderHeader(oOrder);
		if (oLine != null)
			orderHoldType.setOrderLine(oLine);
		return orderHoldType;
	}

	/**
	 * This API adds the hold type to order hold type list if the hold type does not exists on the
	 * order. Or if the hold type is already added, the last hold type date is set to the current
	 * db date. Raise hold type events for the hold type.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param holdType
	 * @param sTranId
	 */
	public static YFS_Order_Hold_Type updateOrderHoldType(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Hold_Type holdType, String sTranId) {
		// Unlike the apply methods, this variant writes to the database at once and raises the
		// header hold status event.
		List orderHoldTypeList = oOrder.getOrderHoldTypeList();
		// check if instance of this hold type exists with the order
		YFS_Order_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(
				holdType, orderHoldTypeList);
		// if Not create a new instance of hold type on order and set the status to 'Active' with
		// transaction id same as the the
		// current transaction
		if (existingOrderHoldType == null) {
			YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder,
					holdType, null);
			orderHoldType.setTransaction_Id(sTranId);
			// The instance is added straight to the order's list and given the header key
			// explicitly before the insert.
			oOrder.getOrderHoldTypeList().add(orderHoldType);
			orderHoldType.setOrder_Header_Key(oOrder.getOrder_Header_Key());
			orderHoldType.setStatus("1100");
			// Event documents are built only after the status is set, because
			// setHoldTypeStatusEventXMLIfRequired picks the holds whose status changed; the raise
			// call then reads those documents.
			setHoldTypeStatusEventXMLIfRequired(oEnv, oOrder, sTranId);
			raiseHoldTypeChangesEvent(oEnv, oOrder, sTranId);

			orderHoldType.insert();
			return orderHoldType;
		} else {
			existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
			if (YFCCommon.equals(existingOrderHoldType.getStatus(),
					"1300")
					&& !YFCCommon.equals((String) oOrder.getAttribute("SCHEDULE"), "Y")) {
				existingOrderHoldType.setStatus("1100");
			}
			if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
				existingOrderHoldType.setTransaction_Id(sTranId);
			}
			// The hold log is written before the update so that it records this change.
			YFSManageOrderUpdate.updateOrderHoldLog(oEnv, existingOrderHoldType, oOrder);
			setHoldTypeStatusEventXMLIfRequired(oEnv, oOrder, sTranId);
			raiseHoldTypeChangesEvent(oEnv, oOrder, sTranId);
			existingOrderHoldType.update();
			return existingOrderHoldType;
		}
	}

	/**
	 * Returns the order detail document used to evaluate hold conditions, built from the
	 * ORDER_HOLD_CONDITION template for the order's enterprise and document type. The document is
	 * cached on the order after the first build. The template is still fetched on every call, and
	 * its absence throws YFS10379 even when a cached document exists.
	 */
	public static YFCDocument getHoldTypeConditionXML(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.append("DocumentType", oOrder.getDocument_Type());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv,
				"ORDER_HOLD_CONDITION", null, oBuf);
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateName", "ORDER_HOLD_CONDITION");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCDocument outDoc = null;
		if (oOrder.getHoldConditionXML() == null) {
			outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode);
			oOrder.setHoldConditionXML(outDoc);
		} else
			outDoc = oOrder.getHoldConditionXML();
		return outDoc;
	}

	/**
	 * Hands the workflow the current effective hold definitions and the code-to-status map, keyed
	 * by the order header key.
	 */
	public static void registerHoldTypeChanges(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		YFSHoldTypeMessageData oHoldTypeMessageData = new YFSHoldTypeMessageData();
		oHoldTypeMessageData.setCurrentHoldTypeList(getAllEffectiveHoldTypeList(oOrder));
		oHoldTypeMessageData.setDataType("OrderHeaderKey");
		oHoldTypeMessageData.setDataKey(oOrder.getOrder_Header_Key());
		oHoldTypeMessageData.setHoldTypeStatusMap(getHoldTypeStatusMap(oEnv, oOrder));
		YCPHoldTypeWorkFlowManager.registerHoldTypeChanges(oEnv, oHoldTypeMessageData);
	}

	/**
	 * Fills orderLineTemplate with one condition document per line, zero-quantity lines included.
	 * A document is built and cached only for lines that have none. Returns the template document
	 * rather than any line document, so callers read the map.
	 */
	public static YFCDocument getHoldTypeConditionXMLForOrderLines(YFSContext oEnv,
			YFS_Order_Header oOrder, Map orderLineTemplate) {
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.append("DocumentType", oOrder.getDocument_Type());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv,
				"ORDER_LINE_HOLD_CONDITION", null, oBuf);
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateName", "ORDER_LINE_HOLD_CONDITION");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCElement orderLineNode = null;
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
			YFCDocument outDoc = null;
			if (oOrderLine.getHoldConditionXML() == null) {
				outDoc = YFCDocument.createDocument();
				orderLineNode = YFSOrderLineDetail.getOrderLineDetailXML(oEnv, oOrderLine, outDoc,
						templateRootNode, "OrderLine");
				outDoc.appendChild(orderLineNode);
				oOrderLine.setHoldConditionXML(outDoc);
			} else
				outDoc = oOrderLine.getHoldConditionXML();
			orderLineTemplate.put(oOrderLine, outDoc);
		}
		return sInTemplateXML;
	}

	/**
	 * A line added to an already stored order is evaluated against the order's create transaction;
	 * in every other case the current transaction is used.
	 */
	private static String getTransaction(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		if (oLine.isNewRecord() && !oOrder.isNewRecord())
			return oOrder.getCreateTransactionId(oEnv);
		return YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
	}

	/**
	 * For each line, evaluates line-level transaction holds against that line's condition document
	 * from oMap. The transaction used to look up definitions may be the create transaction. The
	 * stamp on new or reactivated holds is always the current transaction.
	 */
	public static void setHoldTypeListOnOrderLineForTransaction(YFSContext oEnv,
			YFS_Order_Header oOrder, Map oMap) {
		YFCDocument templateXML = null;
		List systemHoldTypeList = null;
		String sTransaction = null;

		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			templateXML = (YFCDocument) oMap.get(oLine);
			sTransaction = getTransaction(oEnv, oOrder, oLine);
			systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForTransaction(oEnv, oOrder
					.getDocument_Type(), oOrder.getEnterprise_Key(),
					sTransaction, templateXML, "ORDER_FULFILLMENT",
					"ORDER_LINE");
			List manualList = new ArrayList();
			if (systemHoldTypeList != null && systemHoldTypeList.size() > 0) {
				manualList = oLine.getOrderHoldTypeList();
			}
			applyHoldOnLine(oEnv, systemHoldTypeList, manualList, templateXML, oLine,
					YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
		}
	}

	/**
	 * Applies line holds twice per line, both times against the line's condition document from
	 * oMap. The first pass uses the passed modification types at sModLevel, and the second uses
	 * the line's own modification types at ORDER_LINE level.
	 */
	public static void setHoldTypeListOnOrderLineForModificationType(YFSContext oEnv,
			YFS_Order_Header oOrder, Set modTypeSet, String sModLevel, Map oMap) {
		YFCDocument templateXML = null;
		List systemHoldTypeList = null;

		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			templateXML = (YFCDocument) oMap.get(oLine);
			systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForModification(oEnv, oOrder
					.getDocument_Type(), oOrder.getEnterprise_Key(),
					"ORDER_FULFILLMENT", modTypeSet, sModLevel,
					templateXML, "ORDER_LINE");
			List manualList = oLine.getOrderHoldTypeList();
			applyHoldOnLine(oEnv, systemHoldTypeList, manualList, templateXML, oLine,
					YFSManageOrderUtils.getTransactionId(oEnv, oLine.getOrder()));
			systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForModification(
					oEnv, oOrder.getDocument_Type(), oOrder .getEnterprise_Key(),
					"ORDER_FULFILLMENT", oLine.getModTypeSet(),
					"ORDER_LINE", templateXML, "ORDER_LINE");
			applyHoldOnLine(oEnv, systemHoldTypeList, manualList, templateXML, oLine,
					YFSManageOrderUtils.getTransactionId(oEnv, oLine.getOrder()));
		}
	}

	/**
	 * Line counterpart of the header apply steps. Unmatched definitions become new 1100 instances
	 * on the line, carrying the line key and sTransaction. Matched ones get a fresh date and leave
	 * 1300 unless the line's order carries SCHEDULE=Y. Matching is done against manualList, which
	 * callers take from the same line.
	 */
	private static void applyHoldOnLine(YFSContext oEnv, List systemHoldTypeList,
			List manualList, YFCDocument templateXML, YFS_Order_Line oLine,
			String sTransaction) {
		for (Iterator itr = systemHoldTypeList.iterator(); itr.hasNext();) {
			YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
			// check if instance of this hold type exists with the order line
			YFS_Order_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(
					holdType, manualList);
			// if Not create a new instance of hold type on the line and set
			// the status to 'Active' with the given transaction id
			if (existingOrderHoldType == null) {
				YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oLine
						.getOrder(), holdType, oLine);
				orderHoldType.setTransaction_Id(sTransaction);
				oLine.addOrderHoldType(orderHoldType);
				orderHoldType.setOrder_Line_Key(oLine.getOrder_Line_Key());
				orderHoldType.setStatus("1100");
			} else {
				existingOrderHoldType
						.setLast_Hold_Type_Date(oEnv.getDBDate());
				if (YFCCommon.equals(existingOrderHoldType.getStatus(),
						"1300")
						&& !YFCCommon.equals((String) oLine.getOrder().getAttribute("SCHEDULE"), "Y")) {
					existingOrderHoldType.setStatus("1100");
				}
				if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
					existingOrderHoldType.setTransaction_Id(sTransaction);
				}
			}
		}
	}

	/**
	 * This API sets system created Resolve Hold Type specic hold types on the OrderLine.
	 * 
	 * @param oEnv
	 * @param oLine
	 * @param oMap
	 * @param colCurrentResolvedHolds
	 */
	public static void setHoldTypeListOnHoldTypeResolveForOrderLine(YFSContext oEnv,
			YFS_Order_Line oLine, Map oMap, List colCurrentResolvedHolds) {
		// Applies resolution-triggered holds for one line, looked up against the line's condition
		// document from oMap and stamped with the order's current transaction.
		YFCDocument templateXML = null;

		templateXML = (YFCDocument) oMap.get(oLine);
		String sTransaction = YFSManageOrderUtils.getTransactionId(oEnv, oLine.getOrder());
		List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListOnHoldTypeResolve(oEnv, oLine
				.getOrder().getDocument_Type(), oLine.getOrder()
				.getEnterprise_Key(), colCurrentResolvedHolds, templateXML,
				"ORDER_LINE");
		List manualList = oLine.getOrderHoldTypeList();
		applyHoldOnLine(oEnv, systemHoldTypeList, manualList, templateXML, oLine, sTransaction);
	}

	/**
	 * Returns the same as getEffectiveHoldTypeList for the order, plus the definitions of non-1300
	 * holds on non-zero lines. A definition is added once per instance, so a hold type present on
	 * three lines appears three times.
	 */
	public static List getAllEffectiveHoldTypeList(YFS_Order_Header oOrder) {
		List holdTypeList = new ArrayList();
		YFS_Order_Hold_Type oOrderHoldType = null;
		if (oOrder == null)
			return holdTypeList;
		for (Iterator itr = oOrder.getOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300")) {
				continue;
			}
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if (holdType != null)
				holdTypeList.add(oOrderHoldType.getHoldType());
		}

		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
				continue;
			for (Iterator itr = oLine.getOrderHoldTypeList().iterator(); itr
					.hasNext();) {
				oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
				if (YFCCommon.equals(oOrderHoldType.getStatus(),
						"1300")) {
					continue;
				}
				YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
				if (holdType != null)
					holdTypeList.add(oOrderHoldType.getHoldType());
			}

		}
		return holdTypeList;
	}

	/**
	 * True only when the order has lines and each line with non-zero quantity is blocked, either
	 * by one of its own non-1300 holds at ORDER_LINE level or through its bundle parent chain. The
	 * first unblocked line ends the scan with false. Example: line A blocked and line B with no
	 * holds and no bundle parent give false; both lines blocked gives true.
	 */
	private static boolean isTransactionPreventedForAllLines(String sTransactionId,
			YFS_Order_Header oOrder) {
		boolean bPreventTransaction = true;
		boolean bHasLine = false;
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			bHasLine = true;
			boolean bTransactionPreventedForThisLine = false;
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if (YFCCommon.equals(oLine.getOrdered_Qty(), 0)) {
				continue;
			}
			for (Iterator iterHold = oLine.getOrderHoldTypeList().iterator(); iterHold
					.hasNext();) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) iterHold.next();
				if (YFCCommon.equals(oHoldType.getStatus(),
						"1300"))
					continue;
				if (oHoldType.isTransactionPreventedForLineAtSpecificLevel(
						sTransactionId, "ORDER_LINE")) {
					bTransactionPreventedForThisLine = true;
					break;
				}
			}
			// A component line with no blocking hold of its own takes the block from its bundle
			// parent chain.
			if (!bTransactionPreventedForThisLine) {
				// check whether this line has bundle parent and if this is
				// true, check if bundle parent prevents the transaction
				if (oLine.isBundleComponent()) {

					bTransactionPreventedForThisLine = isTransactionPreventedForBundleParent(oLine
							.getBundleParentLine(), sTransactionId);

				}
			}
			if (!bTransactionPreventedForThisLine) {
				// return false as this transaction is not prevented by one of
				// the lines
				bPreventTransaction = bTransactionPreventedForThisLine;
				break;
			}
		}
		if (bHasLine)
			return bPreventTransaction;
		else
			return false;
	}

	/**
	 * Walks up the bundle chain. A parent blocks if one of its non-1300 holds prevents the
	 * transaction at ORDER_LINE level; otherwise its own parent is asked, recursively. A
	 * zero-quantity ancestor stops the walk with false.
	 */
	public static boolean isTransactionPreventedForBundleParent(YFS_Order_Line oLine,
			String sTransactionId) {
		boolean bTransactionPreventedForThisLine = false;
		if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
			return false;
		for (Iterator iterHold = oLine.getOrderHoldTypeList().iterator(); iterHold
				.hasNext();) {
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) iterHold.next();
			if (YFCCommon.equals(oHoldType.getStatus(), "1300"))
				continue;
			if (oHoldType.isTransactionPreventedForLineAtSpecificLevel(sTransactionId,
					"ORDER_LINE")) {
				bTransactionPreventedForThisLine = true;
				break;
			}
		}
		if (!bTransactionPreventedForThisLine) {
			// check whether this line has bundle parent and if this is true,
			// check if bundle parent prevents the transaction
			if (oLine.isBundleComponent()) {
				bTransactionPreventedForThisLine = isTransactionPreventedForBundleParent(oLine
						.getBundleParentLine(), sTransactionId);
			}
		}
		return bTransactionPreventedForThisLine;
	}

	/**
	 * Maps order line keys to lists of hold definitions relevant to tranid. For a transaction
	 * based on PROCESS_ORDER_HOLD_TYPE, only lines with a hold for that process transaction are
	 * taken, each mapped to its non-1300 definitions when that list is non-empty. For other
	 * transactions, lines come from the release statuses returned for tranid, each mapped even
	 * when its list is empty. Lines outside that set are then added when a hold blocks tranid at
	 * ORDER level.
	 */
	public static Map getEffectiveHoldTypeMapForLines(YFSContext oEnv,
			YFS_Order_Header oOrder, String tranid) {
		Map oMap = new HashMap();
		List colPipeline = new ArrayList();
		List headerORSList;
		Map lineKeyORSMap;
		YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv,
				tranid);
		if (YFCCommon.equals(oTransaction.getBase_Transaction_Key(),
				"PROCESS_ORDER_HOLD_TYPE")) {
			for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
					.hasNext();) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
				if (oOrderLine.doesOrderLineHaveHoldForProcessOrderHoldTransaction(tranid)) {
					List colHold = new ArrayList();
					YFS_Order_Hold_Type oOrderHoldType = null;
					for (Iterator itr = oOrderLine.getOrderHoldTypeList().iterator(); itr
							.hasNext();) {
						oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
						if (YFCCommon.equals(oOrderHoldType.getStatus(),
								"1300")) {
							continue;
						}
						YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
						if (holdType != null)
							colHold.add(oOrderHoldType.getHoldType());
					}
					if (colHold.size() > 0)
						oMap.put(oOrderLine.getOrder_Line_Key(), colHold);
				}
			}
		} else {
			headerORSList = YFSOrderStatusManager.getPickupStatus(oEnv, oOrder
					.getOrder_Header_Key(), "", "", "",
					"ORDER", null, tranid, colPipeline);
			lineKeyORSMap = YFSOrderStatusManager.formLinekeyOrdRelStatusMap(headerORSList);
			YFS_Order_Hold_Type oOrderHoldType = null;
			for (Iterator iter = lineKeyORSMap.keySet().iterator(); iter
					.hasNext();) {
				String sOrderLineKey = (String) iter.next();
				YFS_Order_Line oLine = (YFS_Order_Line) oOrder.getOrderLine(oEnv, sOrderLineKey,
						0, 0);
				// A status row whose line key does not load as a line of this order throws
				// YFS10009.
				if (YFCCommon.isVoid(oLine)) {
					YFCException ex = new YFCException("YFS10009");
					ex.setAttribute("OrderNo", oOrder.getOrder_No());
					ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
					throw ex;
				}
				List colHold = new ArrayList();
				for (Iterator itr = oLine.getOrderHoldTypeList().iterator(); itr
						.hasNext();) {
					oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
					if (YFCCommon.equals(oOrderHoldType.getStatus(),
							"1300")) {
						continue;
					}
					YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
					if (holdType != null)
						colHold.add(oOrderHoldType.getHoldType());
				}
				oMap.put(oLine.getOrder_Line_Key(), colHold);
			}
			// this method adds lines that are not available for pick to the
			// map in case of an order level hold prevents this transaction
			addNonPickableLinesIfHoldPreventsTransactionAtOrderLevel(oMap, lineKeyORSMap, oOrder,
					tranid);
			return oMap;
		}
		return oMap;
	}

	/**
	 * Adds lines that are missing from the status map and have non-zero quantity, when one of
	 * their holds prevents tranid at ORDER level. Each list holds only those preventing
	 * definitions, and lines with none are left out.
	 */
	private static void addNonPickableLinesIfHoldPreventsTransactionAtOrderLevel(Map oMap,
			Map lineKeyORSMap, YFS_Order_Header oOrder, String tranid) {
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			// Lines already covered by the status map keep the entries built from it.
			if (lineKeyORSMap.keySet().contains(oLine.getOrder_Line_Key()))
				continue;
			if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
				continue;
			List colHold = new ArrayList();
			for (Iterator itr = oLine.getOrderHoldTypeList().iterator(); itr
					.hasNext();) {
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
				if (oOrderHoldType.isTransactionPreventedForLineAtSpecificLevel(tranid,
						"ORDER")) {
					YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
					if (holdType != null)
						colHold.add(oOrderHoldType.getHoldType());
				}
			}
			if (colHold.size() > 0)
				oMap.put(oLine.getOrder_Line_Key(), colHold);
		}
	}

	/**
	 * Returns the definitions of a single line's non-1300 holds; a null or zero-quantity line
	 * gives an empty list.
	 */
	public static List getEffectiveHoldTypeList(YFS_Order_Line oLine) {
		List holdTypeList = new ArrayList();
		if (oLine == null)
			return holdTypeList;
		if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
			return holdTypeList;
		for (Iterator itr = oLine.getOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300")) {
				continue;
			}
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if (holdType != null)
				holdTypeList.add(oOrderHoldType.getHoldType());
		}
		return holdTypeList;
	}

	/**
	 * Returns the header definitions plus those of one line. The line part is skipped when the
	 * line is null or has zero quantity, but the header part is kept.
	 */
	public static List getEffectiveHoldTypeList(YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		List holdTypeList = new ArrayList();
		if (oOrder == null)
			return holdTypeList;
		for (Iterator itr = oOrder.getOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300")) {
				continue;
			}
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if (holdType != null)
				holdTypeList.add(oOrderHoldType.getHoldType());
		}
		if (oLine != null && !YFCCommon.equals(oLine.getOrdered_Qty(), 0)) {
			for (Iterator itr = oLine.getOrderHoldTypeList().iterator(); itr
					.hasNext();) {
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
						.next();
				if (YFCCommon.equals(oOrderHoldType.getStatus(),
						"1300")) {
					continue;
				}
				YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
				if (holdType != null)
					holdTypeList.add(oOrderHoldType.getHoldType());
			}
		}
		return holdTypeList;
	}

	/**
	 * Returns every line hold instance that has a definition, including 1300 instances and those
	 * on zero-quantity lines. Status-change events therefore also see holds that were just moved
	 * to 1300.
	 */
	public static List getAllOrderLineHoldTypeList(YFS_Order_Header oOrder) {
		List OrderLineholdTypeList = new ArrayList();
		if (oOrder == null)
			return OrderLineholdTypeList;
		YFS_Order_Hold_Type oOrderHoldType = null;

		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			for (Iterator itr = oLine.getOrderHoldTypeList().iterator(); itr
					.hasNext();) {
				oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
				YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
				if (holdType != null)
					OrderLineholdTypeList.add(oOrderHoldType);
			}
		}
		return OrderLineholdTypeList;
	}

	/**
	 * Returns true at the first non-1300 hold found on a non-zero line.
	 */
	public static boolean hasLineLevelHolds(YFS_Order_Header oOrder) {
		boolean bHasLineLevelHolds = false;
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
				continue;
			for (Iterator itr = oLine.getOrderHoldTypeList().iterator(); itr
					.hasNext();) {
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
						.next();
				if (!YFCCommon.equals(oOrderHoldType.getStatus(),
						"1300"))
					return true;
			}
		}
		return bHasLineLevelHolds;
	}

	/**
	 * Fills the caller's list and returns whether every line blocks the transaction. Unlike the
	 * list-returning overload, it marks line holds that block at ORDER level with
	 * IsPreventingOrderLine. It always runs the all-lines check and then adds every
	 * ORDER_LINE-level blocking hold of each line, not just one. It finishes by setting
	 * CanOrderLineBeProcessed flags on the lines.
	 */
	public static boolean checkHoldTypesForOrder(YFSContext oEnv,
			YFS_Order_Header oOrder, String transactionId,
			List preventingHoldTypeList) {
		boolean bPreventTransactionByAllOrderLineLevelHold = false;
		List holdTypeList = getEffectiveOrderHoldTypeList(oEnv, oOrder);
		// With a null list a local one is used, so the caller then gets only the return value and
		// the line flags.
		if (preventingHoldTypeList == null) {
			preventingHoldTypeList = new ArrayList();
		}

		for (Iterator itr = holdTypeList.iterator(); itr.hasNext();) {
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) itr.next();
			if (YFCCommon.isVoid(oHoldType.getOrder_Line_Key())) {
				if (oHoldType.isTransactionPrevented(transactionId)) {
					preventingHoldTypeList.add(oHoldType);
				}
			} else {
				if (oHoldType.isTransactionPreventedForLineAtSpecificLevel(
						transactionId, "ORDER")) {
					// this holdtype prevents processing for atleast one order
					// line if not for entire order
					oHoldType.setAttribute("IsPreventingOrderLine", "Y");
					preventingHoldTypeList.add(oHoldType);
				}
			}
		}
		if (isTransactionPreventedForAllLines(transactionId, oOrder)) {
			bPreventTransactionByAllOrderLineLevelHold = true;

			for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
					.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
					continue;
				for (Iterator itr1 = getOrderHoldOnLineWhichPreventTransaction(oLine,
						transactionId).iterator(); itr1.hasNext();) {
					YFS_Order_Hold_Type oOrderHoldTypeLine = (YFS_Order_Hold_Type) itr1.next();
					preventingHoldTypeList.add(oOrderHoldTypeLine);
				}
			}
		}
		// Receives the filled list; a non-empty list marks every non-zero line as not processable.
		setFlagOnOrderLinesForHoldType(oEnv, oOrder, transactionId, preventingHoldTypeList);
		return bPreventTransactionByAllOrderLineLevelHold;
	}

	/**
	 * Returns the non-1300 holds on a non-zero line that prevent the transaction at ORDER_LINE
	 * level.
	 */
	private static List getOrderHoldOnLineWhichPreventTransaction(YFS_Order_Line oLine,
			String sTransactionId) {
		List holdTypeList = new ArrayList();
		if (!YFCCommon.equals(oLine.getOrdered_Qty(), 0)) {
			for (Iterator iterHold = oLine.getOrderHoldTypeList().iterator(); iterHold.hasNext();) {
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) iterHold.next();
				if (oOrderHoldType.isTransactionPreventedForLineAtSpecificLevel(sTransactionId,
						"ORDER_LINE")
						&& !YFCCommon.equals(oOrderHoldType.getStatus(),
								"1300"))
					holdTypeList.add(oOrderHoldType);
			}
		}
		return holdTypeList;
	}

	/**
	 * A line can be processed when checkHoldTypesForOrderLine finds no blocking hold.
	 */
	public static boolean canOrderLineBeProcessedForHoldType(YFSContext oEnv,
			YFS_Order_Line oLine, String transactionId) {
		List holdTypeList = checkHoldTypesForOrderLine(oEnv, oLine, transactionId);
		if (holdTypeList != null && holdTypeList.size() > 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Collects the line's own holds that block at ORDER_LINE level. Only when there are none is
	 * the bundle parent chain asked, and it adds at most one hold, from the nearest blocking
	 * ancestor. Header holds are not considered.
	 */
	public static List checkHoldTypesForOrderLine(YFSContext oEnv, YFS_Order_Line oLine,
			String transactionId) {
		List holdTypeList = getEffectiveOrderHoldTypeList(oLine);
		List preventingHoldTypeList = new ArrayList();
		if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
			return preventingHoldTypeList;

		for (Iterator itr = holdTypeList.iterator(); itr.hasNext();) {
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) itr.next();
			if (oHoldType.isTransactionPreventedForLineAtSpecificLevel(transactionId,
					"ORDER_LINE")) {
				preventingHoldTypeList.add(oHoldType);
			}
		}
		if (preventingHoldTypeList.isEmpty()) {
			// check for bundle component
			if (oLine.isBundleComponent()) {

				isTransactionPreventedForBundleParent(oLine.getBundleParentLine(),
						transactionId, preventingHoldTypeList);
			}
		}
		return preventingHoldTypeList;
	}

	/**
	 * List-filling form of the bundle walk. At the nearest ancestor with a blocking hold, the
	 * first such hold is added and the walk stops; a zero-quantity ancestor stops it with false.
	 */
	public static boolean isTransactionPreventedForBundleParent(YFS_Order_Line oLine,
			String sTransactionId, List preventingHoldTypeList) {
		boolean bTransactionPreventedForThisLine = false;
		if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
			return false;
		for (Iterator iterHold = oLine.getOrderHoldTypeList().iterator(); iterHold
				.hasNext();) {
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) iterHold.next();

			if (oHoldType.isTransactionPreventedForLineAtSpecificLevel(sTransactionId,
					"ORDER_LINE")) {
				bTransactionPreventedForThisLine = true;
				preventingHoldTypeList.add(oHoldType);
				break;
			}
		}
		if (!bTransactionPreventedForThisLine) {
			// check whether this line has bundle parent and if this is true,
			// check if bundle parent prevents the transaction
			if (oLine.isBundleComponent()) {
				bTransactionPreventedForThisLine = isTransactionPreventedForBundleParent(oLine
						.getBundleParentLine(), sTransactionId, preventingHoldTypeList);
			}
		}
		return bTransactionPreventedForThisLine;
	}

	/**
	 * Returns hold instances for a line: its non-1300 holds that have a definition. A null or
	 * zero-quantity line gives an empty list.
	 */
	public static List getEffectiveOrderHoldTypeList(YFS_Order_Line oLine) {
		List holdTypeList = new ArrayList();
		if (oLine == null)
			return holdTypeList;
		if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
			return holdTypeList;

		for (Iterator itr = oLine.getOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300")) {
				continue;
			}
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if (holdType != null)
				holdTypeList.add(oOrderHoldType);
		}
		return holdTypeList;
	}

	/**
	 * Prepares both the header and the line status-change event documents; raiseAllHoldTypeEvent
	 * later raises what was prepared.
	 */
	public static void setAllHoldTypeEventsOnOrder(YFSContext oEnv,
			YFS_Order_Header oOrder, String sTransaction) {
		setHoldTypeStatusEventXMLIfRequired(oEnv, oOrder, sTransaction);
		setOrderLineHoldTypeStatusEventXMLIfRequired(oEnv, oOrder, sTransaction);
	}

	/**
	 * Runs only when ON_HOLD_TYPE_STATUS_CHANGE is configured for sTranId; otherwise nothing is
	 * stored. Each header hold gets a document built from the event template if its status
	 * changed, or null if it did not. A missing template throws YFS10379.
	 */
	public static void setHoldTypeStatusEventXMLIfRequired(YFSContext oEnv,
			YFS_Order_Header oOrder, String sTranId) {
		YFSEventManager oEventManager = new YFSEventManager();
		cat.debug("sTranId: " + sTranId);
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId,
				"ON_HOLD_TYPE_STATUS_CHANGE");
		cat.debug("ON_HOLD_TYPE_STATUS_CHANGE:" + bEventRequired);
		if (!bEventRequired)
			return;
		Map bufParams = new HashMap();
		bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key());
		bufParams.put("DocumentType", oOrder.getDocument_Type());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
				sTranId, "ON_HOLD_TYPE_STATUS_CHANGE", bufParams);
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", sTranId);
			ex.setAttribute("EventId", "ON_HOLD_TYPE_STATUS_CHANGE");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		for (Iterator itr = oOrder.getOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFCDocument outDoc = YFCDocument.createDocument();
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
			// build the event document if order hold type status has changed
			if (oOrderHoldType.hasAttributeChanged("", "Status")) {
				YFCElement ele = oOrderHoldType.getXML(outDoc, templateRootNode);
				outDoc.appendChild(ele);
				oOrderHoldType.setAttribute("HoldTypeStatusChangeDoc", outDoc);
			} else {
				// Clearing the attribute keeps a document from an earlier pass from being raised
				// again by raiseHoldTypeChangesEvent.
				oOrderHoldType.setAttribute("HoldTypeStatusChangeDoc", (YFCDocument) null);
			}
		}
	}

	/**
	 * Line counterpart of the header event step. It groups line holds whose status changed by
	 * definition, builds one document per definition listing the affected lines, and stores the
	 * list on the order for raiseOrderLineHoldTypeChangesEvent.
	 */
	public static void setOrderLineHoldTypeStatusEventXMLIfRequired(YFSContext oEnv,
			YFS_Order_Header oOrder, String sTranId) {
		YFSEventManager oEventManager = new YFSEventManager();
		cat.debug("sTranId: " + sTranId);
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId,
				"ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE");
		cat.debug("ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE:" + bEventRequired);
		if (!bEventRequired)
			return;
		Map bufParams = new HashMap();
		bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key());
		bufParams.put("DocumentType", oOrder.getDocument_Type());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
				sTranId, "ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE", bufParams);
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", sTranId);
			ex.setAttribute("EventId", "ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

		Map oHoldTypeOrderLineListMap = new HashMap();

		List oOrderLineHoldTypeList = getAllOrderLineHoldTypeList(oOrder);

		createDataMapForOrderLineHoldTypeStatusEvent(oHoldTypeOrderLineListMap,
				oOrderLineHoldTypeList, oOrder);
		List OrderLineHoldTypeStatusEventDocList = getOrderLineHoldTypeStatusEventXML(
				oHoldTypeOrderLineListMap, templateRootNode);
		oOrder
				.setAttribute("OrderLineHoldTypeStatusChangeDocList",
						OrderLineHoldTypeStatusEventDocList);
	}

	/**
	 * Groups lines by the definition of each line hold whose status changed; a line appears once
	 * for each changed hold it has.
	 */
	private static void createDataMapForOrderLineHoldTypeStatusEvent(Map oHoldTypeOrderLineListMap,
			List oOrderLineHoldTypeList, YFS_Order_Header oOrder) {
		for (Iterator iter = oOrderLineHoldTypeList.iterator(); iter.hasNext();) {

			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) iter.next();
			// collect lines whose order hold type status has changed
			if (oOrderHoldType.hasAttributeChanged("", "Status")) {

				if (oHoldTypeOrderLineListMap.containsKey(oOrderHoldType.getHoldType())) {
					List orderLineList = (List) oHoldTypeOrderLineListMap.get(oOrderHoldType
							.getHoldType());
					orderLineList.add(oOrderHoldType.getOrderLine());
				} else {
					List orderLineList = new ArrayList();
					orderLineList.add(oOrderHoldType.getOrderLine());
					oHoldTypeOrderLineListMap.put(oOrderHoldType.getHoldType(), orderLineList);
				}
			}
		}
	}

	/**
	 * Builds one document per definition from the template. When the template has OrderLines with
	 * an OrderLine child, each grouped line is rendered under it. When OrderLine also has an
	 * OrderHoldType child, the line's instance of that definition, found by code, is rendered
	 * inside the line.
	 */
	private static List getOrderLineHoldTypeStatusEventXML(Map oHoldTypeOrderLineListMap,
			YFCElement templateRootNode) {
		List OrderLineHoldTypeStatusEventDocList = new ArrayList();
		for (Iterator iter = oHoldTypeOrderLineListMap.keySet().iterator(); iter
				.hasNext();) {
			YFS_Hold_Type oHoldType = (YFS_Hold_Type) iter.next();
			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement ele = oHoldType.getXML(outDoc, templateRootNode);
			outDoc.appendChild(ele);
			List orderLineList = (List) oHoldTypeOrderLineListMap.get(oHoldType);
			// Without an OrderLines element in the template, the document carries only the hold
			// type data.
			if (!YFCCommon.isVoid(templateRootNode.getChildElement("OrderLines"))) {
				YFCElement eOrderLines = ele.createChild("OrderLines");
				YFCElement eOrderLinesTemplate = templateRootNode.getChildElement("OrderLines");
				YFCElement eOrderLineTemplate = eOrderLinesTemplate.getChildElement("OrderLine");
				if (eOrderLineTemplate != null) {
					for (Iterator itr = orderLineList.iterator(); itr.hasNext();) {
						YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
						YFCElement eOrderLine = oLine.getXML(eOrderLines.getOwnerDocument(),
								eOrderLineTemplate);
						eOrderLines.appendChild(eOrderLine);
						YFCElement eOrderHoldTyeTemplate = eOrderLineTemplate
								.getChildElement("OrderHoldType");
						if (eOrderHoldTyeTemplate != null) {
							YFS_Order_Hold_Type oOrderHoldTypeFound = getOrderHoldType(oLine,
									oHoldType);
							YFCElement eOrderHoldType = oOrderHoldTypeFound.getXML(eOrderLine
									.getOwnerDocument(), eOrderHoldTyeTemplate);
							eOrderLine.appendChild(eOrderHoldType);
						}
					}
				}
			}
			OrderLineHoldTypeStatusEventDocList.add(outDoc);
		}
		return OrderLineHoldTypeStatusEventDocList;
	}

	/**
	 * Returns the line's first hold with the same code, or null when there is none.
	 */
	private static YFS_Order_Hold_Type getOrderHoldType(YFS_Order_Line oLine,
			YFS_Hold_Type oHoldType) {
		YFS_Order_Hold_Type oOrderHoldTypeFound = null;
		for (Iterator iterOrderHold = oLine.getOrderHoldTypeList().iterator(); iterOrderHold
				.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) iterOrderHold.next();
			if (YFCCommon.equals(oOrderHoldType.getHold_Type(), oHoldType
					.getHold_Type())) {
				oOrderHoldTypeFound = oOrderHoldType;
				break;
			}
		}
		return oOrderHoldTypeFound;
	}

	/**
	 * Raises both event kinds, sending only the documents prepared earlier by the matching set
	 * calls.
	 */
	public static void raiseAllHoldTypeEvent(YFSContext oEnv, YFS_Order_Header oOrder,
			String sTranId) {
		raiseHoldTypeChangesEvent(oEnv, oOrder, sTranId);
		raiseOrderLineHoldTypeChangesEvent(oEnv, oOrder, sTranId);
	}

	/**
	 * Raises ON_HOLD_TYPE_STATUS_CHANGE once per header hold that carries a prepared document,
	 * passing the order header data with the event.
	 */
	public static void raiseHoldTypeChangesEvent(YFSContext oEnv,
			YFS_Order_Header oOrder, String sTranId) {
		YFSEventManager oEventManager = new YFSEventManager();
		cat.debug("sTranId: " + sTranId);
		for (Iterator itr = oOrder.getOrderHoldTypeList().iterator(); itr
				.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			YFCDocument outDoc = (YFCDocument) oOrderHoldType
					.getAttribute("HoldTypeStatusChangeDoc");
			if (outDoc != null) {
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc,
						sTranId, "ON_HOLD_TYPE_STATUS_CHANGE", null);
			}
		}
	}

	/**
	 * Raises ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE once per prepared document in the order
	 * attribute; when the attribute is absent no events are raised.
	 */
	public static void raiseOrderLineHoldTypeChangesEvent(YFSContext oEnv,
			YFS_Order_Header oOrder, String sTranId) {
		YFSEventManager oEventManager = new YFSEventManager();
		cat.debug("sTranId: " + sTranId);
		List OrderLineHoldTypeStatusEventDocList = (List) oOrder
				.getAttribute("OrderLineHoldTypeStatusChangeDocList");
		if (OrderLineHoldTypeStatusEventDocList != null) {
			for (Iterator itr = OrderLineHoldTypeStatusEventDocList.iterator(); itr.hasNext();) {
				YFCDocument outDoc = (YFCDocument) itr.next();
				if (outDoc != null) {
					oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc,
							sTranId, "ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE", null);
				}
			}
		}
	}

	/**
	 * Checks every non-zero line for blocking holds of its own, which also marks them. When
	 * preventingHoldTypeList is non-empty, the line is then marked unprocessable whatever that
	 * check found.
	 */
	public static void setFlagOnOrderLinesForHoldType(YFSContext oEnv,
			YFS_Order_Header oOrder, String transactionId, List preventingHoldTypeList) {
		boolean bCanOrderBeProcessed = true;
		if (preventingHoldTypeList != null && preventingHoldTypeList.size() > 0) {
			bCanOrderBeProcessed = false;
		}
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if (YFCCommon.equals(oLine.getOrdered_Qty(), 0))
				continue;
			setFlagOnOrderLineForCheckHoldType(oEnv, oLine, transactionId,
					bCanOrderBeProcessed);
			if(!bCanOrderBeProcessed)
				oLine.setAttribute("CanOrderLineBeProcessed", "N");
		}
	}

	/**
	 * Marks each of the line's holds that block at ORDER_LINE level with IsPreventingOrderLine,
	 * and marks the line unprocessable. With no blocking hold of its own, a blocking bundle parent
	 * also marks the line. Lines are only ever set to N here, never back to Y.
	 */
	private static List setFlagOnOrderLineForCheckHoldType(YFSContext oEnv, YFS_Order_Line oLine,
			String transactionId, boolean bCanOrderBeProcessed) {
		List holdTypeList = getEffectiveOrderHoldTypeList(oLine);
		List preventingHoldTypeList = new ArrayList();
		for (Iterator itr = holdTypeList.iterator(); itr.hasNext();) {
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) itr.next();

			if (oHoldType.isTransactionPreventedForLineAtSpecificLevel(transactionId,
					"ORDER_LINE")) {
				preventingHoldTypeList.add(oHoldType);
				oHoldType.setAttribute("IsPreventingOrderLine", "Y");
				oLine.setAttribute("CanOrderLineBeProcessed","N");
			}
		}
		if (preventingHoldTypeList.isEmpty()) {
			// check for bundle component
			if (oLine.isBundleComponent()) {

				if (isTransactionPreventedForBundleParent(oLine.getBundleParentLine(),
						transactionId, preventingHoldTypeList))
					oLine.setAttribute("CanOrderLineBeProcessed", "N");
			}
		}
		return preventingHoldTypeList;
	}

	/**
	 * Applies the customer-status hold only when a draft is being confirmed, the order has a
	 * bill-to id and a buyer contact, and the contact's aggregated status is 20. Unlike most apply
	 * methods, it reactivates a 1300 hold even when the order is scheduling.
	 */
	public static void setHoldTypeForCustomerStatus(YFSContext env, YFS_Order_Header oOrder) {
		if (!oOrder.draftBeingConfirmed()) {
			return;
		}
		if (YFCCommon.isVoid(oOrder.getBill_To_Id()) || YFCCommon.isVoid(oOrder.getBuyerContact()))
			return;
		// get the buyer contact
		YFS_Customer_Contact oContact = oOrder.getBuyerContact();

		if (oContact == null || !YFCCommon.equals(oContact.getAggStatus(), "20")) {
			return;
		} else {
			YFS_Hold_Type oHoldType = getHoldTypeForCustomerStatus(env, oOrder);
			if (oHoldType == null)
				return;
			YFS_Order_Hold_Type existingOrderHoldType = YFSOrderHoldTypeUtils
					.getCorrespondingOrderHoldType(oHoldType, oOrder.getOrderHoldTypeList());
			if (existingOrderHoldType == null) {
				createOrderHold(env, oOrder, oHoldType);
			} else {
				existingOrderHoldType.setLast_Hold_Type_Date(env.getDBDate());
				if (YFCCommon.equals(existingOrderHoldType.getStatus(),
						"1300")) {
					existingOrderHoldType.setStatus("1100");
				}
				if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
					existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(
							env, oOrder));
				}
			}
		}
	}

	/**
	 * Creates a new header hold at 1100 stamped with the current transaction; shared by the
	 * customer-status and pending-changes holds.
	 */
	private static void createOrderHold(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Hold_Type oHoldType) {
		YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder, oHoldType,
				null);
		orderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
		oOrder.addOrderHoldType(orderHoldType);
		orderHoldType.setStatus("1100");
	}

	/**
	 * Reads the rule through YFSRuleManager directly, not through the cache used for the approval
	 * and pending-change rules. A void rule gives null.
	 */
	private static YFS_Hold_Type getHoldTypeForCustomerStatus(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		String sHoldType = YFSRuleManager.getSystemRules(oEnv, oOrder.getRuleMap(), "ORDER",
				"ORDER_HOLD_DUE_CUSTOMER_STATUS");
		if (YFCCommon.isVoid(sHoldType))
			return null;
		YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv, sHoldType, oOrder
				.getEnterprise_Key(), oOrder.getDocument_Type(),
				"ORDER_FULFILLMENT");
		return oHoldType;
	}

	/**
	 * Applies the hold set by ORDER_HOLD_DUE_PENDING_CHANGES only when the order has pending
	 * changes. It creates the hold or reactivates a 1300 instance, with no SCHEDULE check.
	 */
	public static void setHoldTypeForPendingChanges(YFSContext env, YFS_Order_Header oOrder) {
		if(!oOrder.isPendingChangeOnOrder()){
			return;
		}
		YFS_Hold_Type oHoldType = getHoldTypeForPendingChanges(env,oOrder);
		if(oHoldType==null)
			return;
		YFS_Order_Hold_Type existingOrderHoldType = YFSOrderHoldTypeUtils
				.getCorrespondingOrderHoldType(oHoldType, oOrder.getOrderHoldTypeList());
		
		if(existingOrderHoldType == null){
			createOrderHold(env, oOrder, oHoldType);
		}
		else{
			existingOrderHoldType.setLast_Hold_Type_Date(env.getDBDate());
			if (YFCCommon.equals(existingOrderHoldType.getStatus(),
					"1300")) {
				existingOrderHoldType.setStatus("1100");
			}
			if (existingOrderHoldType.hasAttributeChanged("", "Status")) {
				existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(
						env, oOrder));
			}
		}
	}

	/**
	 * Resolves the pending-changes hold code from the cached system rule to a definition; a void
	 * rule gives null.
	 */
	public static YFS_Hold_Type getHoldTypeForPendingChanges(YFSContext oEnv, YFS_Order_Header oOrder) {
		String sHoldType = YSCFactory.getCache(oEnv).getSystemRules(oEnv,
				oOrder.getRuleMap(), "ORDER",
				"ORDER_HOLD_DUE_PENDING_CHANGES");
		if (YFCCommon.isVoid(sHoldType))
			return null;
		YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv, sHoldType, oOrder
				.getEnterprise_Key(), oOrder.getDocument_Type(),
				"ORDER_FULFILLMENT");
		return oHoldType;
	}


	
	/**This function generates the template for order lines.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @return YFCDocument
	 */
	public static YFCDocument generateHoldTypeConditionXMLForOrderLines(YFSContext oEnv,YFS_Order_Header oOrder) {
		
		// Builds condition documents for order lines from the ORDER_LINE_HOLD_CONDITION template
		// and caches them on the lines, then returns the template. Lines that already have a
		// cached document are skipped.
		cat.beginTimer("generateHoldTypeConditionXMLForOrderLines");
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.append("DocumentType", oOrder.getDocument_Type());
		YFCDocument docTemplateXML = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "ORDER_LINE_HOLD_CONDITION", null, oBuf);
		if (docTemplateXML == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateName", "ORDER_LINE_HOLD_CONDITION");
			throw ex;
		}
		YFCElement templateRootNode = docTemplateXML.getDocumentElement(); 
		
		/*
		 * Check whether header level info has been modified
		 * if no header level modification, only process changed
		 * lines; otherwise, process all lines.
		 */
		Collection<YFS_Order_Line> colOrderLinesToProcess = null;
		YFCElement templateOrderHeader = templateRootNode
				.getChildElement("Order");
		// A template with no Order element never widens the set, so only potentially modified
		// lines get documents.
		if ((null != templateOrderHeader)
				&& (oOrder.hasChanged(templateOrderHeader, null))) {
			colOrderLinesToProcess = oOrder.getOrderLineList();
		} else {
			colOrderLinesToProcess = oOrder.getPotentiallyModifiedLines();
		}		
		
		
		cat.debug("Number of lines to process for line level hold = %s",colOrderLinesToProcess.size());
						
		YFCElement orderLineNode = null;
		for (YFS_Order_Line oOrderLine : colOrderLinesToProcess) {
			if(oOrderLine.getHoldConditionXML() == null)
			{
				YFCDocument outDoc = YFCDocument.createDocument();
				orderLineNode = YFSOrderLineDetail.getOrderLineDetailXML(oEnv, oOrderLine, outDoc,templateRootNode, "OrderLine");
				outDoc.appendChild(orderLineNode);
				oOrderLine.setHoldConditionXML(outDoc);
			}
		}
		
		cat.endTimer("generateHoldTypeConditionXMLForOrderLines");
		return docTemplateXML;
	}

	/**This function checks if there are any conditional hold type 
	 * applicable to order or orderlines.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param sHoldLevel hold level to be checked (ORDER OR ORDER_LINE)
	 * @return true if any conditional hold for transaction
	 */
	public static boolean hasAnyConditionalOrderHoldTypesForTransaction(YFSContext oEnv, YFS_Order_Header oOrder, String sHoldLevel)
	{
		//instead of checking for each lines, assemble all those transactions and do a bundle with in
		//and then define the variables accordingly

		Set<String> setUniqueTransactionIds = new HashSet<String>();
		// Collects the transactions whose conditional holds may apply. The current one is always
		// included, and the create transaction is added when any potentially modified line is new,
		// matching getTransaction.
		setUniqueTransactionIds.add( YFSManageOrderUtils.getTransactionId(oEnv, oOrder) );
		
		boolean bHasAnyNewLines = false;
		// The loop condition stops at the first new line.
		for(Iterator<YFS_Order_Line> iterLines = oOrder.getPotentiallyModifiedLines().iterator(); iterLines.hasNext() && !bHasAnyNewLines;)
		{
			bHasAnyNewLines = iterLines.next().isNewRecord();
		}
		if( bHasAnyNewLines ) 
		{
			setUniqueTransactionIds.add( oOrder.getCreateTransactionId(oEnv) );
		}
		
		return YCPHoldTypeUtils.hasAnyConditionalHoldTypesForTransaction(oEnv, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT", setUniqueTransactionIds, sHoldLevel);
	}

	/**This function determines and sets the applicable hold types for each transaction
	 * and sets it on OrderLines
	 * @param oEnv Context
	 * @param oOrder order reference
	 */

	public static void setHoldTypeListOnOrderLineForTransaction(YFSContext oEnv,YFS_Order_Header oOrder)
	{
		// Version without a condition-document map: the line object itself goes to the lookup. New
		// or reactivated holds are stamped with the current transaction even when the lookup used
		// the create transaction.
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();

			String sTransaction = getTransaction(oEnv,oOrder,oLine);
			List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForTransaction(oEnv, oOrder.getDocument_Type(), oOrder.getEnterprise_Key(), sTransaction, oLine, "ORDER_FULFILLMENT");
            			
			List manualList = new ArrayList();
			if(systemHoldTypeList != null && systemHoldTypeList.size() >0)
			{
				manualList =  oLine.getOrderHoldTypeList();
			}
			
			applyHoldOnLine(oEnv, systemHoldTypeList, manualList, null, oLine, YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
		}
	}

	/**
	 * Map-free version of the two-pass line modification apply; the transaction id is fetched once
	 * for all lines.
	 */
	public static void setHoldTypeListOnOrderLineForModificationType(YFSContext oEnv, YFS_Order_Header oOrder, Set modTypeSet, String sModLevel)
    {
        String sTransactionId = YFSManageOrderUtils.getTransactionId( oEnv, oOrder ); 
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			
			//get the hold type list for the passed modification types
			List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForModification(oEnv, oOrder.getDocument_Type(), oOrder.getEnterprise_Key(), "ORDER_FULFILLMENT", modTypeSet, sModLevel, oLine );
			List manualList = oLine.getOrderHoldTypeList();
			applyHoldOnLine(oEnv, systemHoldTypeList, manualList, null, oLine, sTransactionId);
			
			//then the hold types for the line's own modification types
			systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForModification(oEnv, oOrder.getDocument_Type(), oOrder.getEnterprise_Key(), "ORDER_FULFILLMENT", oLine.getModTypeSet(), "ORDER_LINE", oLine );
			applyHoldOnLine(oEnv, systemHoldTypeList, manualList, null, oLine, sTransactionId);
		}
		
    }

	/**This function sets the hold type on orderline when line level
	 * hold is resolved.
	 * @param oEnv Context
	 * @param oLine order line
	 * @param colCurrentResolvedHolds resolved hold type
	 */
	public static void setHoldTypeListOnHoldTypeResolveForOrderLine(YFSContext oEnv, YFS_Order_Line oLine,List colCurrentResolvedHolds) {
		// Map-free version: applies resolution-triggered definitions for this line, stamped with
		// the order's current transaction.
		String sTransaction = YFSManageOrderUtils.getTransactionId(oEnv, oLine.getOrder());
		List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListOnHoldTypeResolve(oEnv, oLine.getOrder().getDocument_Type(), oLine.getOrder().getEnterprise_Key(), colCurrentResolvedHolds, oLine);
		List manualList = oLine.getOrderHoldTypeList();
		applyHoldOnLine(oEnv, systemHoldTypeList, manualList, null, oLine, sTransaction);
	}


	/**This function updates the order hold flag based on hold type present on order 
	 * @param oEnv Context
	 * @param oOrderHeader order reference
	 */
	public static void updateOrderHoldFlag(YFSContext oEnv,YFS_Order_Header oOrderHeader)
	{
		// Recomputes hold flags only when the order rule USE_OLD_HOLD_FUNCTIONALITY is not Y. The
		// header flag is Y with reason SYSTEM when any effective instance exists on the header or
		// a non-zero line, and N otherwise. Each line is then set from its own holds. Example: one
		// 1100 hold on a single line gives Y on the header and on that line, and N on the other
		// lines.
		cat.beginTimer("updateOrderHoldFlag");
		String sUseOldHold = oOrderHeader.getOrderRule(oEnv, "USE_OLD_HOLD_FUNCTIONALITY");

		if(!YFCCommon.equals(sUseOldHold, "Y")){

			List list = getEffectiveOrderHoldTypeList(oEnv, oOrderHeader);
			if(list.size() > 0)
			{
				oOrderHeader.setHold_Flag("Y");
				oOrderHeader.setHold_Reason_Code("SYSTEM");
			}
			else
			{
				oOrderHeader.setHold_Flag("N");
				// A single space, not an empty string, is written as the reason when no hold
				// remains.
				oOrderHeader.setHold_Reason_Code(" ");
			}
			setHoldFlagOnOrderLines(oEnv, oOrderHeader);
		}
		cat.endTimer("updateOrderHoldFlag");
	}


	/**This function updated the order line hold flag based on hold type present on order lines
	 * @param oEnv Context
	 * @param orderHeader order header ref
	 */
	private static void setHoldFlagOnOrderLines(YFSContext oEnv, YFS_Order_Header orderHeader) {
		// Every line is set, including zero-quantity lines, which always end up N because their
		// effective list is empty.
		for (Iterator iter = orderHeader.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			List list = getEffectiveHoldTypeList(oLine);
			if(list.size() > 0)
			{
				oLine.setHold_Flag("Y");
				oLine.setHold_Reason_Code("SYSTEM");
			}
			else
			{
				oLine.setHold_Flag("N");
				oLine.setHold_Reason_Code(" ");
			}
		}
	}

	
	/**This function updates the order/order line hold type.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param holdType existing order hold
	 * @param sTranId transaction id
	 * @param pendingChangesMode pending changes
	 * @param raiseEvent raise event
	 * @return order hold updated
	 */
	public static YFS_Order_Hold_Type updateOrderHoldType(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Hold_Type holdType,String sTranId,boolean pendingChangesMode, boolean raiseEvent)
	{
		// Adds or refreshes one header hold. In pendingChangesMode nothing is inserted or updated,
		// and the hold log is written in that mode, so the change stays in memory. raiseEvent
		// controls whether status events are built and raised here.
		List orderHoldTypeList = oOrder.getOrderHoldTypeList();
		YFS_Order_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(holdType,
				orderHoldTypeList);
		//at this point, since we are not reapplying any fulfillment hold,
		//applied by someone using API, we can safely assume that there will be only, one 
		//entry in manual list. Again this is done on the assumption that - clients would still apply
		//manual hold to order, hoping to increase aware while applying this hold. else they
		//could just hard code the hold on manage order, rather than calling the api.
		
		if(existingOrderHoldType == null)
		{					
			cat.debug("%s does not yet exist on the order. Adding...",holdType.getHold_Type());
			YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder, holdType, null);
			orderHoldType.setTransaction_Id(sTranId);
			//added directly to the list, so that it is also present in pending changes mode
			oOrder.getOrderHoldTypeList().add(orderHoldType);
			orderHoldType.setOrder_Header_Key(oOrder.getOrder_Header_Key());
			orderHoldType.setStatus("1100");
							
			if( raiseEvent ){
				setHoldTypeStatusEventXMLIfRequired( oEnv, oOrder, sTranId);
				raiseHoldTypeChangesEvent(oEnv, oOrder, sTranId);
			}
			
			// Only a new record is inserted, and the instance is reset right after.
			if(!pendingChangesMode && orderHoldType.isNewRecord())
			{
				orderHoldType.insert();
				orderHoldType.reset();
			}
			return orderHoldType;
		}
		else
		{
			cat.debug("%s does exists on the order. Updating...",holdType.getHold_Type());
			existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
			// Same reactivation rule as the apply methods: a 1300 hold returns to 1100 unless the
			// order carries SCHEDULE=Y.
			if(YFCCommon.equals(existingOrderHoldType.getStatus(), "1300")
			&& !YFCCommon.equals((String) oOrder.getAttribute(
			"SCHEDULE"), "Y"))
			{
				existingOrderHoldType.setStatus("1100");
			}
			if(existingOrderHoldType.hasAttributeChanged("","Status"))
				existingOrderHoldType.setTransaction_Id(sTranId);
			YFSManageOrderUpdate.updateOrderHoldLog(oEnv, existingOrderHoldType, oOrder,pendingChangesMode);
			
			if( raiseEvent ){
				setHoldTypeStatusEventXMLIfRequired( oEnv, oOrder, sTranId);
				raiseHoldTypeChangesEvent(oEnv, oOrder, sTranId);
			}
			// In pending changes mode the existing row is left unwritten.
			if(!pendingChangesMode) existingOrderHoldType.update();
			return existingOrderHoldType;
		}
		
	}
	
	/**This function adds or updates an order hold type object for each of the passed hold types
	 * @param env yfs context
	 */
	public static boolean addOrderHoldTypes(YFSContext env, YFS_Order_Header oOrder, Collection<YFS_Hold_Type> colHoldType)
	{
		//no checks for invalid transitions
		//as new hold type is being applied.
		cat.debug("HoldTypes being applied to order=%s",colHoldType.size());

		// Each hold is stored and its events are raised at once. updateOrderHoldType returns an
		// instance in both branches, so any non-empty collection counts as applied. An empty one
		// returns false and leaves the flags and the workflow untouched.
		boolean bAnyHoldApplied = false;
		
		for ( YFS_Hold_Type oHoldType: colHoldType )
		{
			YFS_Order_Hold_Type oOrderHold  = updateOrderHoldType( env, oOrder, oHoldType, YFSManageOrderUtils.getTransactionId(env, oOrder), false, true );
			bAnyHoldApplied = bAnyHoldApplied  || null!=oOrderHold;
		}
		if( bAnyHoldApplied )
		{
			updateOrderHoldFlag( env, oOrder );
			registerHoldTypeChanges(  env,  oOrder );
		}
		return bAnyHoldApplied;

	}
	
	/**This function resolves the order hold type according to passed transaction
	 * @param ctx Context
	 * @param sBaseTransactionId base transaction, which if processable, the applicable order hold type
	 * (as per transaction) will be resolved.
	 * @return return true if any hold type is resolved.
	 */
	public static boolean resolveHoldType(YFSContext ctx, YFS_Order_Header oOrder, String sBaseTransactionId)
	{
		cat.debug("Resolving HoldType for Base Transaction=%s",sBaseTransactionId);

		// The base transaction is mapped to the document type's fulfillment transaction before the
		// processing and reject transactions are matched.
		List<YFS_Order_Hold_Type> listResolvableOrderHoldTypes = YFSOrderHoldTypeUtils
				.getHoldTypesForProcessing(ctx, oOrder, oOrder.getDocument()
						.getFulfillmentTransactionId(sBaseTransactionId));
		
		// Matching holds are set to 1300 in memory, then the flags are recomputed and the workflow
		// is told, so both see those holds as no longer in effect. When nothing matches, it
		// returns false and changes nothing.
		if(listResolvableOrderHoldTypes.size() > 0)
		{
			for (YFS_Order_Hold_Type oOrderHold : listResolvableOrderHoldTypes) {
				oOrderHold.setStatus("1300");
			}
			
			updateOrderHoldFlag(ctx, oOrder);

			registerHoldTypeChanges(ctx, oOrder);
			return true;
		}
		return false;
	}

	/**This function returns the hold type resolved by passed transaction
	 * @param ctx Context
	 * @param oOrder order reference
	 * @param sResolverTransactionId transaction id
	 * @param sHoldLevel hold level
	 * @return hold type list
	 */
	public static Collection<YFS_Hold_Type> getHoldTypeListResolvedByTransaction(YFSContext ctx, 
			YFS_Order_Header oOrder, String sResolverTransactionId, String sHoldLevel)
	{
		// Delegates to YCPHoldTypeUtils with the order's enterprise code, the document type and
		// ORDER_FULFILLMENT.
		return YCPHoldTypeUtils.getHoldTypeListResolvedByTransaction(
					ctx, oOrder.getEnterprise_Code(), oOrder.getDocument_Type(), 
					"ORDER_FULFILLMENT", null, sResolverTransactionId);
	}
}
