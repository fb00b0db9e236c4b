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
import com.pelmevel.shared.omp.OMPXMLTemplateHandler;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSHoldTypeMessageData;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is a utility class for hold type related functionality on order.
 */

public class YFSOrderHoldTypeUtils  {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderHoldTypeUtils.class);
	
	
	/**Function checks all the hold types applicable to order and returns the hold types which prevents
	 * passed transaction.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param transactionId  transaction 
	 * @return preventing hold types
	 */
	public static List checkHoldTypesForOrder(YFSContext oEnv,YFS_Order_Header oOrder, String transactionId)
	{
		List holdTypeList = getEffectiveOrderHoldTypeList(oEnv,oOrder);
		List preventingHoldTypeList = new ArrayList();

		Iterator itr = holdTypeList.iterator();
		while(itr.hasNext()){
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) itr.next();
			
			// A hold with no line key belongs to the header; one with a line key reaches this list
			// through getEffectiveOrderHoldTypeList's line pass.
			if(YFCCommon.isVoid( oHoldType.getOrder_Line_Key()))
			{
				if(oHoldType.isTransactionPrevented(transactionId))
				{
					preventingHoldTypeList.add(oHoldType);
				}
			}
			else
			{
				if(oHoldType.isTransactionPreventedForLineAtSpecificLevel(transactionId, "ORDER"))
				{
					preventingHoldTypeList.add(oHoldType);
				}
			}
		}
		
		//need to check for header level attribute, as we cant select hold types
		//for Order_Line_Key, which is null. and also no child level event will 
		//be fired for header, as header level attribute does not get changed
		if(preventingHoldTypeList.isEmpty() && isTransactionPreventedForAllLines(transactionId, oOrder))
		{
			//need to get all hold types for order, which are only on order line and on order level
			//we have already done for header, now we need to do for line
			oOrder.setAttribute("AllLinesPreventThisTransaction", "Y");
	
			// Runs only when no order-level block was found, so the returned list holds either
			// order-level blockers or line-level ones, never both.
			for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				// Lines with zero ordered quantity are skipped here and throughout this class, so
				// holds on such lines never block or count.
				if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
						continue;
				Iterator itr1 = oLine.getOrderHoldTypeList().iterator();
				while (itr1.hasNext()) {
					YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr1.next();
					// Status 1300 is the one status every method here treats as no longer in
					// effect.
					if(!YFCCommon.equals(oOrderHoldType.getStatus(), "1300")){
						if(YFCCommon.equals(oOrderHoldType.getHoldType().getHold_Level(), "ORDER_LINE")) {
							preventingHoldTypeList.add(oOrderHoldType);
							//one unresolved order line level hold per line is enough
							break; 
						}
					}
				}
			}
		}
		return preventingHoldTypeList;
	}

	/**This function checks all the hold types applicable to order and return the hold types
	 * which can be processed by the given transaction.
	 * @param oEnv Context 
	 * @param oOrder order reference
	 * @param transactionId transaction
	 * @return processing hold type
	 */
	public static List getHoldTypesForProcessing(YFSContext oEnv,
			YFS_Order_Header oOrder, String transactionId) {
		// Returns unresolved holds that transactionId settles: a 1100 hold whose process
		// transaction matches, or a 1200 hold whose reject transaction matches. An order whose
		// hold flag is N returns an empty list at once, without looking at the hold records.
		List holdTypeToBeProcessed = new ArrayList();
		if(YFCCommon.equals(oOrder.getHold_Flag(),"N"))
			return holdTypeToBeProcessed;

		Iterator itr = oOrder.getOrderHoldTypeList().iterator();
		while (itr.hasNext()) {

			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
			.next();

			if(YFCCommon.equals(oOrderHoldType.getStatus(), "1300"))
				continue;

			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if(holdType == null)continue;
			//if both process and reject transaction are missing from hold type
			//we should ignore these hold types, as they can't be decided upon.
			if(YFCCommon.isVoid(holdType.getProcess_Transaction_Id()) && YFCCommon.isVoid(holdType.getReject_Transaction_Id())){
				// A hold type with neither a process nor a reject transaction can never match
				// below, so it is skipped before those transactions are loaded.
				continue;
			}

			YFS_Transaction oProcessingTran = holdType.getProcessingTransaction();
			YFS_Transaction oRejectedTran = holdType.getRejectTransaction();

			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1100")
					&& oProcessingTran != null
					&& YFCCommon.equals(transactionId, oProcessingTran.getTranid())) {
				holdTypeToBeProcessed.add(oOrderHoldType);
			}
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1200") && oRejectedTran !=null
					&& YFCCommon.equals(transactionId, oRejectedTran.getTranid())) {
				holdTypeToBeProcessed.add(oOrderHoldType);
			}
		}
		return holdTypeToBeProcessed;
	}

	/**Function checks all the order hold types and throws exception if order
	 * can't be processed for this transaction.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param transactionId transaction Id
	 */
	public static void canOrderBeProcessedForHoldType(YFSContext oEnv,YFS_Order_Header oOrder,String transactionId)
	{
		// Throws if any hold blocks transactionId. Only the first blocking hold supplies the
		// HoldType, HoldLevel and line details in the error.
		List holdTypeList = checkHoldTypesForOrder(oEnv, oOrder, transactionId);
		YFS_Order_Hold_Type holdType = null;
		if(holdTypeList != null && holdTypeList.size() >0 )
			holdType = (YFS_Order_Hold_Type) holdTypeList.get(0);
		
		if(holdType != null)
		{
			//if we have set the flag for all lines, then throw different exception,
			// which is by default
			if(YFCCommon.equals(oOrder.getAttribute("AllLinesPreventThisTransaction"), "Y"))
			{
				
				YFCException ex = new YFCException(
				"OMP80_0028");
				ex.setAttribute("OrderHeaderKey",
						oOrder.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder
						.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder
						.getEnterprise_Key());
				ex.setAttribute("TransactionId",
						transactionId);
				throw ex;
			}
			
			YFCException ex = new YFCException(
			"OMP11037");
			ex.setAttribute("OrderHeaderKey",
					oOrder.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder
					.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder
					.getEnterprise_Key());
			ex.setAttribute("TransactionId",
					transactionId);
			ex.setAttribute("HoldType",
					holdType.getHold_Type());
			ex.setAttribute("HoldLevel",
					holdType.getHoldType().getHold_Level());
			// Line details are added only for holds attached to a line.
			if(holdType.getOrderLine() != null){
				ex.setAttribute("PrimeLineNo", Long.toString(holdType.getOrderLine().getPrime_Line_No()));
				ex.setAttribute("SubLineNo", Long.toString(holdType.getOrderLine().getSub_Line_No()));
				ex.setAttribute("OrderLineKey",holdType.getOrderLine().getOrder_Line_Key());
			}
			throw ex;

		}
	}
	
	/**Function returns the hold type effective at order level.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @return hold type list
	 */
	public static List getEffectiveHoldTypeList(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		// Returns hold types, not hold records, for unresolved header-level holds only; line holds
		// are not included. A null order gives an empty list.
		List holdTypeList = new ArrayList();
		if (oOrder == null)
			return holdTypeList;

		Iterator itr = oOrder.getOrderHoldTypeList().iterator();
		while (itr.hasNext()) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300"))
				continue;
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if(holdType != null){
				holdTypeList.add(oOrderHoldType.getHoldType());
			}
		}
		return holdTypeList;
	}

	/**Function returns the effective order hold type list for the order
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @return hold type list
	 */
	public static List getEffectiveOrderHoldTypeList(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		// Returns unresolved hold records for the header and for every line with nonzero quantity.
		// Unlike the other collectors, records whose hold type is null are kept here.
		List holdTypeList = new ArrayList();
		if (oOrder == null)
			return holdTypeList;

		Iterator itr = oOrder.getOrderHoldTypeList().iterator();
		while (itr.hasNext()) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300"))
				continue;
			holdTypeList.add(oOrderHoldType);
		}
		
		
		//go the lines and get the unresolved hold types
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
						continue;
			itr = oLine.getOrderHoldTypeList().iterator();
			while (itr.hasNext()) {
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
				.next();
				if(YFCCommon.equals(oOrderHoldType.getStatus(),"1300"))
					continue;
				holdTypeList.add(oOrderHoldType);
				
				}
		}
		return holdTypeList;
	}
	
	/** Function returns the hold type list for order and associated status
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @return Map, key is hold type and value is hold type associated status
	 */
	public static Map getHoldTypeStatusMap(YFSContext oEnv,YFS_Order_Header oOrder) {
		
		// Keyed by hold type code, so when the header and a line, or two lines, carry the same
		// hold type, the entry put last wins: line entries overwrite the header entry, and later
		// lines overwrite earlier ones.
		Map holdTypeStatusMap = new HashMap();
		if (oOrder == null)
			return holdTypeStatusMap;

		Iterator itr = oOrder.getOrderHoldTypeList().iterator();
		while (itr.hasNext()) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300"))
				continue;
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if(holdType != null){
				holdTypeStatusMap.put(oOrderHoldType.getHoldType().getHold_Type(), oOrderHoldType.getStatus());
			}
		}
		
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
						continue;
			itr = oLine.getOrderHoldTypeList().iterator();
			while (itr.hasNext()) {
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
				.next();
				if(YFCCommon.equals(oOrderHoldType.getStatus(),"1300"))
					continue;
				
				YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
				if(holdType != null){
					holdTypeStatusMap.put(oOrderHoldType.getHoldType().getHold_Type(), oOrderHoldType.getStatus());
				}
				
				}
		}
		return holdTypeStatusMap;
	}
	
	/**This function sets the hold type for transaction in manageOrder.
	 * @param oEnv Context
	 * @param oOrder order reference
	 */
	public static void setHoldTypeListForTransaction(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		// Applies the system hold types configured for the current manage-order transaction to the
		// header. An existing record for the same hold type is reused instead of adding a
		// duplicate.
		List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForTransaction(oEnv, oOrder.getDocument_Type(), oOrder.getEnterprise_Key(), YFSManageOrderUtils.getTransactionId(oEnv, oOrder), oOrder, "ORDER_FULFILLMENT");
		List manualList = new ArrayList();
		// manualList stays empty when no system holds apply; the loop below then has nothing to
		// match against.
		if(systemHoldTypeList != null && systemHoldTypeList.size() >0)
		{
			manualList = oOrder.getOrderHoldTypeList();
		}
		
		Iterator itr = systemHoldTypeList.iterator();
		while(itr.hasNext())
		{
			YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
			YFS_Order_Hold_Type	existingOrderHoldType = getCorrespondingOrderHoldType(holdType, manualList);
			//at this point, since we are not reapplying any fulfillment hold,
			//applied by someone using API, we can safely assume that there will be only, one 
			//entry in manual list. Again this is done on the assumption that - clients would still apply
			//manual hold to order, hoping to increase aware while applying this hold. else they
			//could just hard code the hold on manage order, rather than calling the api.
			
			if(existingOrderHoldType == null)
			{
				YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder, holdType, null);
				orderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
				oOrder.addOrderHoldType(orderHoldType);
				// Status is set after the record is attached to the order; the other add paths in
				// this class keep the same order.
				orderHoldType.setStatus("1100");
			}
			else
			{
				existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				// A resolved hold is reopened unless the order carries SCHEDULE=Y, so scheduling
				// never reopens a hold that was already resolved.
				if(YFCCommon.equals(existingOrderHoldType.getStatus(), "1300")
					&& !YFCCommon.equals((String) oOrder.getAttribute(
					"SCHEDULE"), "Y"))
				{
					existingOrderHoldType.setStatus("1100");
				}
				// The transaction id is stamped only when the status actually changed, so a record
				// that is merely touched keeps the transaction that last changed it.
				if(existingOrderHoldType.hasAttributeChanged("","Status"))
					existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
			}
		}
		

	}
	
	/**Function sets the order approval hold type on order in manageOrder
	 * @param oEnv Context
	 * @param oOrder order reference
	 */
	public static void setHoldTypeForOrderApproval(YFSContext oEnv,YFS_Order_Header oOrder)
	{
		// Manages the approval hold named by the HOLD_TO_BE_APPLIED_FOR_ORDER_APPROVAL order rule.
		// The rule does nothing when it is blank.
		YFS_Hold_Type oHoldType = getHoldTypeForApproval(oEnv,oOrder);
		if(oHoldType == null)
			return;

		// get this from order hold type so that it can be compared and use appropriately
		YFS_Order_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(oHoldType, oOrder.getOrderHoldTypeList());
			
		//If there is an approval cycle applicable, we should apply hold without bothering about the spending limit
		boolean bHoldForApprovalCycleExists = setHoldBasedOnApprovalCycle(oEnv,oOrder,oHoldType,existingOrderHoldType);
		// When approval-cycle records apply, the spending-limit logic below is skipped entirely.
		if(bHoldForApprovalCycleExists)
			return;	
		
		

		// Needs a bill-to id and at least one of buyer user id or customer contact id; otherwise
		// no approval check is made.
		if(YFCCommon.isVoid(oOrder.getBill_To_Id()) 
				|| (YFCCommon.isVoid(oOrder.getBuyer_User_Id()) 
						&&  YFCCommon.isVoid(oOrder.getCustomer_Contact_ID()))
				)
		{
			//at least bill to or customer contact should have bet set on order at this point.
			return;
		}

		YFS_Customer_Contact oContact = oOrder.getBuyerContact();
		// Both ids are present but no contact could be resolved from them, which is treated as an
		// error and not skipped.
		if(YFCCommon.isVoid(oContact))
		{
			YFCException ex = new YFCException("OMP80_0039");
			ex.setAttribute("CustomerContactID", oOrder.getCustomer_Contact_ID());
			ex.setAttribute("BuyerUserId", oOrder.getBuyer_User_Id());
			ex.setAttribute("BillToID",oOrder.getBill_To_Id());
			ex.setAttribute("OrganizationCode",oOrder.getEnterprise_Key());
			throw ex;
		}
		
		// A new hold is created only when none exists and the spending-limit test passes; every
		// other case falls to the existing-hold branches.
		if(existingOrderHoldType == null && shouldApplyApprovalHold(oEnv, oOrder, oContact))
		{
			//order crossed spending limit, create new approval hold
			createOrderApprovalHold(oEnv,oOrder,oContact,oHoldType);

		}
		else 
		{
			if(existingOrderHoldType != null)
			{
				// Resolved hold: it is reopened only if the order total exceeds the spending limit
				// of the contact chosen by getResolver, and never during scheduling.
				if(YFCCommon.equals(existingOrderHoldType.getStatus(),
						"1300" )
								&& !YFCCommon.equals((String) oOrder.getAttribute(
								"SCHEDULE"), "Y") )
				{
					//when a draft Order is being confirmed, we might have to place the order,
					//on hold again. 
					//else if there is an existing order hold type, which is already resolved
					//we should eiter keep it resolved or we should get the resolver user and
					//apply it again.

					//there is always flexibility to enforce all user on order to be user of the bill to customer i.e.
					//Buyer or customer contact, in which case this flow wont be needed.


					//get the resolver user who was used previously to resolve this hold.
					YFS_Customer_Contact oResolver = getResolver(oEnv,oOrder,existingOrderHoldType,oContact);

					if(isSpendingLimitBeyondOrder(oEnv,oOrder, oResolver))
					{
						//re-apply hold.
						updateOrderApprovalHold(oEnv, existingOrderHoldType, oOrder);
						existingOrderHoldType.setStatus("1100");
						//apply it again for this resolver
						existingOrderHoldType.setResolver_User_Id(oResolver.getApprover_User_Id());
					}
				
					
					// Checked before Last_Hold_Type_Date is set, so the date itself does not count
					// as a status change.
					if(existingOrderHoldType.hasAttributeChanged("","Status"))
						existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
					
					existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				}
				else if((YFCCommon.equals(existingOrderHoldType.getStatus(),
						"1100")||
						YFCCommon.equals(existingOrderHoldType.getStatus(),
								"1200"))
								&& !oOrder.isDraftOrder() &&
								oOrder.autoResolveOrderApprovalHolds() )
								// Don't auto resolve on draft order 
				{
					//check if the spending limit is beyond order. if it is not, we should
					//resolve the pending hold
					//If the buyer user id or customer contact gets changed. and order is confirmed, to the approver of the
					//newly added customer contact- then ideally hold shouldn't be auto-resolved.


					//get the resolver user who was used previously to resolve this hold.
					YFS_Customer_Contact oResolver = getResolver(oEnv,oOrder,existingOrderHoldType,oContact);
					// This should not be the original creator but the resolver because resolver unless set manually is the approver

					if(!isSpendingLimitBeyondOrder(oEnv,oOrder, oResolver))
					{
						//if it is already rejected, and if order had not changed,
						//then while updating we should not set status back to OUTSTANDING.
						if(!existingOrderHoldType.hasAttributeChanged("","Status") && hasOrderChanged(oOrder))
						{
							updateOrderApprovalHold(oEnv, existingOrderHoldType, oOrder);
											
							existingOrderHoldType.setStatus("1300");
							// if the resolver user id is not passed then set it to the current approver
							setResolverUserId(oResolver,existingOrderHoldType);
							existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
						}
					}
					else
					{
						//If previous hold was REVERSED, we can switch back the status to OUTSTANDING, if
						//there is a change in order amount or either the customer contact or buyer is changed...
						//else there is no point in marking previous one OUTSTANDING.
						if(YFCCommon.equals(existingOrderHoldType.getStatus(),
								"1200") && hasOrderChanged(oOrder))
						{
							updateOrderApprovalHold(oEnv, existingOrderHoldType, oOrder);
							existingOrderHoldType.setStatus("1100");
						}
					}
				} else if(YFCCommon.equals(existingOrderHoldType.getStatus(),
						"1100"	) && !oOrder.isDraftOrder() )
				{
					//do not touch the resolver_user_id unless the order changed
					//or the draft is being confirmed.
					if((hasOrderChanged(oOrder) || oOrder.draftBeingConfirmed()))
					{
						String originalApprover = oContact.getApprover_User_Id();
						String currentApprover = existingOrderHoldType.getResolver_User_Id();
						//if the buyer is changed and the hold already exists,
						//we should make the approver the new buyers approver.
						if(!YFCCommon.equals(originalApprover, currentApprover))
						{
							setResolverUserId( oContact,existingOrderHoldType);
							// A hold not yet saved needs no separate update call; it is saved
							// along with the order.
							if(!existingOrderHoldType.isNewRecord())
							{
								updateOrderApprovalHold(oEnv, existingOrderHoldType, oOrder);
								existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
							}
						}
					}
				}
				

			}
		}
	}
	
	/** This function sets the approval hold type applicable on the basis of approval cycles in YFS_Order_Approval
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param oHoldType oHoldType
	 * @param existingOrderHoldType existingOrderHoldType
	 * @return true if an approval hold was created or already exists
	 */
	private static boolean setHoldBasedOnApprovalCycle(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Hold_Type oHoldType, YFS_Order_Hold_Type existingOrderHoldType) {
		
		// Returns true when the order has approval records and either a hold already exists or a
		// new record is pending approval. Only records new in this request can create or reopen
		// the hold; an existing hold alone still returns true, so the caller skips the
		// spending-limit check.
		boolean createHold = false;
		boolean holdExists = false;
		if( oOrder.getCurrentOrderApprovalList() != null && oOrder.getCurrentOrderApprovalList().size() > 0 )
		{
			holdExists = (existingOrderHoldType != null);
			for ( Iterator iter = oOrder.getCurrentOrderApprovalList().iterator(); iter.hasNext(); ) 
			{
				YFS_Order_Approval orderApproval = (YFS_Order_Approval) iter.next();
				if( orderApproval.isNewRecord() )
				{
					if( orderApproval.isPendingApproval() || orderApproval.isPendingImmediateApproval() )
					{
						createHold = true;
						break;
					}
				}           
			}
			if( createHold )
			{
				if(existingOrderHoldType == null)
					createOrderApprovalHold(oEnv,oOrder,null,oHoldType);
				else
				{
					updateOrderApprovalHold(oEnv, existingOrderHoldType, oOrder);
					existingOrderHoldType.setStatus("1100");
				}
			}
		}
		return createHold || holdExists;
	}

	/**
	 * Gets the existing resolver user id if any and is still part of the 
	 * customer contact(s), else passed resolver user id else newResolver and then current user.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param existingOrderHoldType
	 * @param oContact
	 * @return resolver contact
	 */
	private static YFS_Customer_Contact getResolver(YFSContext oEnv,YFS_Order_Header oOrder,YFS_Order_Hold_Type existingOrderHoldType, YFS_Customer_Contact oContact)
	{
		//get the resolver user who was used previously to resolve this hold.
		YFS_Customer_Contact oResolver = getCustomerContact(oOrder, existingOrderHoldType.getResolver_User_Id());

		// if resolveruserid is passed and order is NOT modified then apply based on previous approver.
		// if resolveruserid is NOT passed and order is modified then apply based on current order customer contact.

		if(!existingOrderHoldType.isResolverUserIdPassed() && hasOrderChanged(oOrder))
		{
			oResolver = oContact;
		}

		if(YFCCommon.isVoid(oResolver)){
			String modifyuserid = oEnv.getUserId();
			oResolver = getCustomerContact(oOrder, modifyuserid);

			if(oResolver == null)
			{
				YFCException ex = new YFCException("OMP80_0039");
				ex.setAttribute("CustomerContactID", modifyuserid );
				ex.setAttribute("BillToID",oOrder.getBill_To_Id());
				ex.setAttribute("OrganizationCode",oOrder.getEnterprise_Key());
				throw ex;
			}
		}
		return oResolver;
	}


	/**This function checks the spending limit and amount of order and 
	 * checks if hold should be applied or not.
	 * @param oEnv Context
	 * @param oOrder Reference of order
	 * @param oContact customer contact
	 * @return true if we should apply the hold
	 */
	private static boolean shouldApplyApprovalHold(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Customer_Contact oContact)
	{
		// Draft orders never get a new approval hold. Otherwise the hold is needed only when the
		// order is new, changed or being confirmed, and its total exceeds the limit.
		if(!oOrder.isDraftOrder() &&
				( oOrder.isNewRecord() || hasOrderChanged(oOrder) || oOrder.draftBeingConfirmed() ) &&
				isSpendingLimitBeyondOrder(oEnv,oOrder, oContact))
			return true;

		return false;
	}
	
	/**This function checks if order has changed or not
	 * @param oOrder order reference
	 * @return true if order has changed.
	 */
	private static boolean hasOrderChanged(YFS_Order_Header oOrder)
	{
		//If the buyer user id or customer contact or the order total gets changed, we should recalculate
		//approval hold 
		Double oldValue=(Double)oOrder.getOldValue("","TotalAmount");
		// If no old value then this must be a new record 
		double oldTotal = oldValue==null?oOrder.getTotal_Amount():oldValue.doubleValue();
		if(oOrder.hasAttributeChanged("","BuyerUserId") || oOrder.hasAttributeChanged("","CustomerContactID")
				|| oOrder.hasAttributeChanged("","BillToID") 
				|| YFCCommon.equals(oOrder.getTotal_Amount(), oldTotal) == false)
			return true;
		return false;
	}

	/**This function sets the resolver user id on order hold type to the approver
	 * of the customer contact, unless a resolver user id was passed.
	 * @param oContact customer contact
	 * @param oOrderHold order hold type
	 */
	private static void setResolverUserId(
			YFS_Customer_Contact oContact,
			YFS_Order_Hold_Type oOrderHold)
	{
		if(!oOrderHold.isResolverUserIdPassed())
			oOrderHold.setResolver_User_Id(oContact.getApprover_User_Id());
	}
	
	/**If the order total is more than customer spending limit then return true. else returns false.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param oContact customer contact
	 * @return true if spending limit is less than order total.
	 */
	private static boolean isSpendingLimitBeyondOrder(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Customer_Contact oContact)
	{
		// A contact without a spending limit never exceeds it, so no hold is applied on its
		// account.
		if(!YFCCommon.isVoid(oContact.getSpending_Limit()))
		{
			double dActualSpendingLimit = getConvertedSpendingLimit(oEnv,oOrder,oContact);
			// Compares against the limit converted into the order currency. For example, a limit
			// of 1000 in the contact's currency at a rate of 0.9 becomes 900, so an order total of
			// 950 exceeds it.
			if(YFCDoubleUtils.greaterThan(oOrder.getTotal_Amount(),dActualSpendingLimit))
				return true;
		}
		return false;
	}
	
	/**This function creates new order approval hold and 
	 * sets the resolver user id to the contact's approver.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param oContact customer contact
	 */
	private static void createOrderApprovalHold(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Customer_Contact oContact, YFS_Hold_Type oHoldType)
	{
		YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder, oHoldType, null);
		orderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
		oOrder.addOrderHoldType(orderHoldType);
		orderHoldType.setStatus("1100");
		if(oContact != null)
			orderHoldType.setResolver_User_Id(oContact.getApprover_User_Id());
	}
	
	/**This function updates the order approval hold and 
	 * sets the last hold type date.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param existingOrderHoldType existingOrderHoldType
	 */
	public static void updateOrderApprovalHold(YFSContext oEnv,
			YFS_Order_Hold_Type existingOrderHoldType, YFS_Order_Header oOrder) {
		existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
		existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
		YFSManageOrderUpdate.updateOrderHoldLog(oEnv, existingOrderHoldType, oOrder);
		YFS_Order_Hold_TypeDBHome.getInstance().update(oEnv, existingOrderHoldType);
		existingOrderHoldType.reset();
		
	}

	/**This function sets the hold type for given modification type and level.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param modTypeSet modification type set
	 * @param sModificationLevel modification level
	 */
	public static void setHoldTypeListForModificationType(YFSContext oEnv, YFS_Order_Header oOrder, Set modTypeSet, String sModificationLevel)
	{
		// An empty or null set of modification types applies nothing.
		if(modTypeSet != null && modTypeSet.size() > 0)
		{
			List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForModification(oEnv, oOrder.getDocument_Type(), oOrder.getEnterprise_Key(), "ORDER_FULFILLMENT", modTypeSet, sModificationLevel,oOrder);
			List manualList = oOrder.getOrderHoldTypeList();
			
			Iterator itr = systemHoldTypeList.iterator();
			while(itr.hasNext()) 
			{
				YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
				YFS_Order_Hold_Type	existingOrderHoldType = getCorrespondingOrderHoldType(holdType, manualList );
				//at this point, since we are not reapplying any fulfillment hold,
				//applied by someone using API, we can safely assume that there will be only, one 
				//entry in manual list. Again this is done on the assumption that - clients would still apply
				//manual hold to order, hoping to increase aware while applying this hold. else they
				//could just hard code the hold on manage order, rather than calling the api.
				
				if(existingOrderHoldType == null)
				{					
					cat.debug("creating a new hold on order......");
					YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder, holdType, null);
					orderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
					oOrder.addOrderHoldType(orderHoldType);
					orderHoldType.setStatus("1100");
				}
				else
				{
					existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
					if(YFCCommon.equals(existingOrderHoldType.getStatus(), "1300")
					&& !YFCCommon.equals((String) oOrder.getAttribute(
					"SCHEDULE"), "Y"))
					{
						existingOrderHoldType.setStatus("1100");
					}
					if(existingOrderHoldType.hasAttributeChanged("","Status"))
						existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
				}
			}
		}
		
	}

	/**This function gets the effective hold type at which the hold is present and resolution for which 
	 * results in application of new hold.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param resolvedHoldTypeList resolved hold type
	 */
	public static void setHoldTypeListOnHoldTypeResolve(YFSContext oEnv, YFS_Order_Header oOrder, List resolvedHoldTypeList) {
		
		// Applies holds that the configuration triggers when the given holds are resolved.
		List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListOnHoldTypeResolve(oEnv, oOrder.getDocument_Type(), oOrder.getEnterprise_Key(), resolvedHoldTypeList, oOrder);
		List manualList = oOrder.getOrderHoldTypeList();
		
		Iterator itr = systemHoldTypeList.iterator();
		while(itr.hasNext()) 
		{
			YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
			YFS_Order_Hold_Type	existingOrderHoldType = getCorrespondingOrderHoldType(holdType, manualList );
			//at this point, since we are not reapplying any fulfillment hold,
			//applied by someone using API, we can safely assume that there will be only, one 
			//entry in manual list. Again this is done on the assumption that - clients would still apply
			//manual hold to order, hoping to increase aware while applying this hold. else they
			//could just hard code the hold on manage order, rather than calling the api.
			
			if(existingOrderHoldType == null)
			{					
				YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder, holdType, null);
				orderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
				oOrder.addOrderHoldType(orderHoldType);
				orderHoldType.setStatus("1100");
			}
			else
			{
				existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				if(YFCCommon.equals(existingOrderHoldType.getStatus(), "1300")
				&& !YFCCommon.equals((String) oOrder.getAttribute(
				"SCHEDULE"), "Y"))
				{
					existingOrderHoldType.setStatus("1100");
				}
				if(existingOrderHoldType.hasAttributeChanged("","Status"))
					existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
			}
		}
	}
	
	/**This function gets the customer contact for given Id.
	 * @param oOrder order reference
	 * @param contactId customer contact id
	 * @return customer contact attached to customer.
	 */
	private static YFS_Customer_Contact getCustomerContact(YFS_Order_Header oOrder , String contactId){
		YFS_Customer oCustomer = oOrder.getCustomer();
		YFS_Customer_Contact oContact = null;
		if(oCustomer != null)
			oContact = oCustomer.getCustomerContactForUser(contactId);
		return oContact;
	}

	
	/**This function calculates the conversion of currency for order and customer.
	 * @param oEnv Context
	 * @param oOrder order
	 * @param oContact customer contact
	 * @return spending limit after conversion.
	 */
	private static double getConvertedSpendingLimit(YFSContext oEnv,YFS_Order_Header oOrder,YFS_Customer_Contact oContact)
	{
		// Converts only when the currencies differ and the limit is positive; a zero limit stays
		// zero. The order date, or the database date if it has none, sets the conversion date.
		String spendingCurrency = oContact.getSpending_Limit_Currency();
		String orderCurrency = oOrder.getCurrency();
		YFCDate orderDate = oOrder.getOrder_Date();
		if(YFCCommon.isVoid(orderDate))
			orderDate = oEnv.getDBDate();
		double dActualSpendingLimit = oContact.getSpending_Limit();
		if(!YFCUtils.equals(spendingCurrency, orderCurrency) && YFCDoubleUtils.greaterThan(dActualSpendingLimit,0.0))
		{
			YFCCurrencyUtils currencyUtils  = new YFCCurrencyUtils();
			dActualSpendingLimit  = currencyUtils.convertCurrency(oEnv,spendingCurrency,orderCurrency,orderDate,dActualSpendingLimit,oOrder.getEnterprise_Key());
		}
		return dActualSpendingLimit;
	}


	/**This function returns the hold type applicable to order for order approval.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @return hold type for order approval.
	 */
	public static YFS_Hold_Type getHoldTypeForApproval(YFSContext oEnv,YFS_Order_Header oOrder)
	{
		String sHoldType = oOrder.getOrderRule(oEnv,"HOLD_TO_BE_APPLIED_FOR_ORDER_APPROVAL");
		if(YFCCommon.isVoid(sHoldType))
			return null;
		
		YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv,sHoldType,oOrder.getEnterprise_Key(),oOrder.getDocument_Type(),"ORDER_FULFILLMENT");
		return oHoldType;
	}
	
	/**This function gets the order hold type that correspond to passed hold type.
	 * @param manualList order hold types to search
	 * @param newHoldType new hold type
	 * @return order hold type matching the hold type
	 */
	public static YFS_Order_Hold_Type getCorrespondingOrderHoldType(YFS_Hold_Type newHoldType,List manualList)
	{
		// Matches on hold type code only and returns the first match, so at most one record per
		// hold type is reused.
		Iterator itr = manualList.iterator();
		while(itr.hasNext())
		{
			YFS_Order_Hold_Type old = (YFS_Order_Hold_Type) itr.next();
			if(YFCCommon.equals(old.getHold_Type(), newHoldType.getHold_Type()))
				return old;
		}
		return null;
	}
	
	/**This function converts the passed hold type to order hold type for
	 *  the passed order and, if given, order line.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param holdType hold type reference
	 * @return order hold type
	 */
	public static YFS_Order_Hold_Type convertHoldTypeToOrderHoldType(YFSContext oEnv,YFS_Order_Header oOrder,YFS_Hold_Type holdType,YFS_Order_Line oLine)
	{
		YFS_Order_Hold_Type orderHoldType = YFS_Order_Hold_Type.newInstance(oEnv);
		// Both the code and the hold type object are set, because other methods here read either
		// getHold_Type or getHoldType.
		orderHoldType.setHold_Type(holdType.getHold_Type());
		orderHoldType.setHoldType(holdType);
		orderHoldType.setOrderHeader(oOrder);
		if(oLine != null)
			orderHoldType.setOrderLine(oLine);
		return orderHoldType;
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
		// Adds or reopens a header hold and returns the record, never null. With
		// pendingChangesMode the record is changed in memory only and not written to the database.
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
				// The event XML is built before insert or update, so the Status change it looks
				// for is still visible.
				setHoldTypeStatusEventXMLIfRequired( oEnv, oOrder, sTranId);
				raiseHoldTypeChangesEvent(oEnv, oOrder, sTranId);
			}
			
			if(!pendingChangesMode && orderHoldType.isNewRecord())
			{
				// Reset after insert so later change checks start from the saved state.
				orderHoldType.insert();
				orderHoldType.reset();
			}
			return orderHoldType;
		}
		else
		{
			cat.debug("%s does exists on the order. Updating...",holdType.getHold_Type());
			existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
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
			if(!pendingChangesMode) existingOrderHoldType.update();
			return existingOrderHoldType;
		}
		
	}

	/**This function generates the template for order holds.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @return hold type condition xml
	 */
	public static YFCDocument generateHoldTypeConditionXML(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Builds the order document used to evaluate hold conditions from the ORDER_HOLD_CONDITION
		// template. A missing template is an error.
		cat.beginTimer("generateHoldTypeConditionXML");
		//for this we will have to constrct the order level template and update it
		//download/check correct/fetch all required data

		OMPXMLTemplateHandler templateHandler = OMPXMLTemplateHandler
			.getInstance(oEnv);
		YFCDocument sInTemplateXML = templateHandler
				.getApiTemplateDocument("ORDER_HOLD_CONDITION", oOrder
						.getEnterprise_Key(), oOrder
						.getDocument_Type());
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateName", "ORDER_HOLD_CONDITION");
			throw ex;
		}

		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		try {
			return YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder,templateRootNode);
		} finally {
			cat.endTimer("generateHoldTypeConditionXML");
		}

	}

	/**Thsi function registers the hold type changes on the order.
	 * @param oEnv Context
	 * @param oOrder order reference
	 */
	public static void registerHoldTypeChanges(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		
		// Passes the current unresolved hold types and their statuses to the workflow manager
		// under the order header key.
		YFSHoldTypeMessageData oHoldTypeMessageData = new YFSHoldTypeMessageData();
		oHoldTypeMessageData.setCurrentHoldTypeList(getAllEffectiveHoldTypeList(oOrder));
		oHoldTypeMessageData.setDataType("OrderHeaderKey");
		oHoldTypeMessageData.setDataKey(oOrder.getOrder_Header_Key());
		oHoldTypeMessageData.setHoldTypeStatusMap(getHoldTypeStatusMap(oEnv, oOrder));
		YCPHoldTypeWorkFlowManager.registerHoldTypeChanges(oEnv, oHoldTypeMessageData);
	}
	
	/**This function generates the template for order lines.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param orderLineTemplate orderLineTemplate 
	 * @return YFCDocument
	 */
	@Deprecated
	public static YFCDocument getHoldTypeConditionXMLForOrderLines(YFSContext oEnv,YFS_Order_Header oOrder, Map orderLineTemplate) {
		

		// Fills orderLineTemplate with line→hold-condition XML for every line, and builds the XML
		// only for lines that do not have it cached yet.
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.append("DocumentType", oOrder.getDocument_Type());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "ORDER_LINE_HOLD_CONDITION", null, oBuf);
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateName", "ORDER_LINE_HOLD_CONDITION");
			throw ex;
		}
		
		
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement(); 
		YFCElement orderLineNode = null;
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
			YFCDocument outDoc = null;
			if(oOrderLine.getHoldConditionXML() == null)
			{
				outDoc = YFCDocument.createDocument();
				orderLineNode = YFSOrderLineDetail.getOrderLineDetailXML(oEnv, oOrderLine, outDoc,templateRootNode, "OrderLine");
				outDoc.appendChild(orderLineNode);
				oOrderLine.setHoldConditionXML(outDoc);
			}
			else
			
				outDoc = oOrderLine.getHoldConditionXML();
			
			orderLineTemplate.put(oOrderLine,outDoc);
		}
		return sInTemplateXML;
	}
	
	/**This function generates the template for order lines.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @return YFCDocument
	 */
	public static YFCDocument generateHoldTypeConditionXMLForOrderLines(YFSContext oEnv,YFS_Order_Header oOrder) {
		
		// Builds each line's hold-condition XML and caches it on the line; lines that already have
		// it are left as they are.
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
		// If the header fields used by the template changed, every line's condition may differ, so
		// all lines are processed; otherwise only lines that may have been modified.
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
	
	/**This function fetches the transaction based on order and orderline.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param oLine order line reference
	 * @return transaction
	 */
	private static String getTransaction(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oLine){
		// A line added to an order that already exists is evaluated against the order's create
		// transaction, not the current one.
		if(oLine.isNewRecord() && ! oOrder.isNewRecord())
			return oOrder.getCreateTransactionId(oEnv);
		else return YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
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
		// Collects the current transaction and, if any line is new, the create transaction too, so
		// one lookup covers both cases getTransaction can return.
		setUniqueTransactionIds.add( YFSManageOrderUtils.getTransactionId(oEnv, oOrder) );
		
		boolean bHasAnyNewLines = false;
		// The loop stops at the first new line.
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
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();

			String sTransaction = getTransaction(oEnv,oOrder,oLine);
			List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForTransaction(oEnv, oOrder.getDocument_Type(), oOrder.getEnterprise_Key(), sTransaction, oLine, "ORDER_FULFILLMENT");
            			
			List manualList = new ArrayList();
			if(systemHoldTypeList != null && systemHoldTypeList.size() >0)
			{
				manualList =  oLine.getOrderHoldTypeList();
			}
			
			// Matching holds are recorded under the current transaction even when they were chosen
			// by the create transaction.
			applyHoldOnLine(oEnv, systemHoldTypeList, manualList, null, oLine, YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
		}
	}

	public static void setHoldTypeListOnOrderLineForModificationType(YFSContext oEnv, YFS_Order_Header oOrder, Set modTypeSet, String sModLevel)
    {
        String sTransactionId = YFSManageOrderUtils.getTransactionId( oEnv, oOrder ); 
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			
			//get the hold type list for the passed modification types
			List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForModification(oEnv, oOrder.getDocument_Type(), oOrder.getEnterprise_Key(), "ORDER_FULFILLMENT", modTypeSet, sModLevel, oLine );
			List manualList = oLine.getOrderHoldTypeList();
			// Both passes share manualList, so a hold added in the first pass is found in the
			// second and is not duplicated.
			applyHoldOnLine(oEnv, systemHoldTypeList, manualList, null, oLine, sTransactionId);
			
			//then the hold types for the line's own modification types
			systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForModification(oEnv, oOrder.getDocument_Type(), oOrder.getEnterprise_Key(), "ORDER_FULFILLMENT", oLine.getModTypeSet(), "ORDER_LINE", oLine );
			applyHoldOnLine(oEnv, systemHoldTypeList, manualList, null, oLine, sTransactionId);
		}
		
    }
	
	/**This function applies the hold on given orderline. 
	 * @param oEnv Context
	 * @param systemHoldTypeList  hold types to be applied (system hold)
	 * @param manualList hold types already present on orderline(manual hold)
	 * @param templateXML templateXML
	 * @param oLine order line reference
	 */
	private static void applyHoldOnLine(YFSContext oEnv, List systemHoldTypeList, List manualList,YFCDocument templateXML,YFS_Order_Line oLine, String sTransaction)
	{
		// Adds or reopens line holds for each system hold type; the rules match the header
		// version, including that SCHEDULE=Y never reopens a hold.
		Iterator itr = systemHoldTypeList.iterator();
		while(itr.hasNext())
		{
			YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
			YFS_Order_Hold_Type	existingOrderHoldType = getCorrespondingOrderHoldType(holdType, manualList );
			if(existingOrderHoldType == null)
			{					
				YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oLine.getOrder(), holdType, oLine);
				orderHoldType.setTransaction_Id(sTransaction);
				oLine.addOrderHoldType(orderHoldType);
				orderHoldType.setOrder_Line_Key(oLine.getOrder_Line_Key());
				orderHoldType.setStatus("1100");
			}
			else{
				existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				if(YFCCommon.equals(existingOrderHoldType.getStatus(), "1300")
				  && !YFCCommon.equals((String) oLine.getOrder().getAttribute(
					"SCHEDULE"), "Y"))
				{
					existingOrderHoldType.setStatus("1100");
				}
				if(existingOrderHoldType.hasAttributeChanged("","Status"))
					existingOrderHoldType.setTransaction_Id(sTransaction);
			}
		}
	}

	/**This function sets the hold type on orderline when line level
	 * hold is resolved.
	 * @param oEnv Context
	 * @param oLine order line
	 * @param colCurrentResolvedHolds resolved hold type
	 */
	public static void setHoldTypeListOnHoldTypeResolveForOrderLine(YFSContext oEnv, YFS_Order_Line oLine,List colCurrentResolvedHolds) {
		String sTransaction = YFSManageOrderUtils.getTransactionId(oEnv, oLine.getOrder());
		List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListOnHoldTypeResolve(oEnv, oLine.getOrder().getDocument_Type(), oLine.getOrder().getEnterprise_Key(), colCurrentResolvedHolds, oLine);
		List manualList = oLine.getOrderHoldTypeList();
		applyHoldOnLine(oEnv, systemHoldTypeList, manualList, null, oLine, sTransaction);
	}


	/**This function return all the effecting hold types of order and its orderlines.
	 * @param oOrder order reference
	 * @return list of hold type
	 */
	public static List getAllEffectiveHoldTypeList(YFS_Order_Header oOrder) {
		// Like getEffectiveHoldTypeList for the order, but it also includes line holds on lines
		// with nonzero quantity. The same hold type can appear more than once.
		List holdTypeList = new ArrayList();
		if (oOrder == null)
			return holdTypeList;
		YFS_Order_Hold_Type oOrderHoldType = null;

		Iterator itr = oOrder.getOrderHoldTypeList().iterator();
		while (itr.hasNext()) {
			oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300"))
				continue;
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if(holdType != null){
				holdTypeList.add(oOrderHoldType.getHoldType());
			}
		}
	    for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
						continue;
			itr = oLine.getOrderHoldTypeList().iterator();
			while (itr.hasNext()) {
				oOrderHoldType = (YFS_Order_Hold_Type) itr
				.next();
				if(YFCCommon.equals(oOrderHoldType.getStatus(),"1300"))
					continue;
				
				YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
				if(holdType != null){
					holdTypeList.add(oOrderHoldType.getHoldType());
				}
						
				}
		}
		return holdTypeList;
	}

	/**This function determines if a transaction is preventing for all the orderlines.
	 * @param sTransactionId the transaction to be checked
	 * @param oOrder order reference
	 * @return true if transaction is preventing for all the lines
	 */
	private static boolean isTransactionPreventedForAllLines(String sTransactionId, YFS_Order_Header oOrder) {
		// True only if the order has at least one line and each line with nonzero quantity is
		// blocked at ORDER_LINE level, either by its own unresolved hold or through a bundle
		// parent.
		boolean bPreventTransaction = true;
		boolean bHasLine = false;
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext() ;) {
			// Set before the zero-quantity skip, so an order whose lines all have zero quantity
			// returns true.
			bHasLine = true;
			boolean bTransactionPreventedForThisLine = false;
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
						continue;
			for (Iterator iterHold  = oLine.getOrderHoldTypeList().iterator(); iterHold.hasNext(); ) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) iterHold.next();
				if( !YFCCommon.equals(oHoldType.getStatus(), "1300")
					&& oHoldType.isTransactionPreventedForLineAtSpecificLevel(sTransactionId, "ORDER_LINE" )) 
				{
					bTransactionPreventedForThisLine = true;
					break;
				}
			}
			if(!bTransactionPreventedForThisLine)
			{
	
				//if this is bundle we should check the parent package....
				if(oLine.isBundleComponent())
				{	
					//if this is the bundle component, then we should go up the hierarchy and get the bundle parent line
					//and then check in the all the hold of that line. if the transaction is prevented there
					//then its fine, else set bPreventTransaction to false and break.
					bTransactionPreventedForThisLine= isTransactionPreventedForBundleParent(oLine.getBundleParentLine(), sTransactionId);
				}
			}
			if(!bTransactionPreventedForThisLine){
				bPreventTransaction = bTransactionPreventedForThisLine;
				break;
			}
		}
		if(bHasLine)
			return bPreventTransaction;
		return false;
	}

	
	/**This function determines if the transaction is preventing at bundle parent order line.
	 * @param oLine order line
	 * @param sTransactionId transaction to be checked
	 * @return true if transaction is prevented by parent
	 */
	public static boolean isTransactionPreventedForBundleParent(
			YFS_Order_Line oLine, String sTransactionId) {
		
		// Walks up the bundle chain until some ancestor blocks the transaction. A parent with zero
		// quantity ends the walk with false.
		boolean bTransactionPreventedForThisLine = false;
		
		if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
			return false;
			
		
		for (Iterator iterHold  = oLine.getOrderHoldTypeList().iterator(); iterHold.hasNext(); ) {
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) iterHold.next();
			if( !YFCCommon.equals(oHoldType.getStatus(), "1300" )
				&& oHoldType.isTransactionPreventedForLineAtSpecificLevel(sTransactionId, "ORDER_LINE" )) 
			{
				bTransactionPreventedForThisLine = true;
				break;
			}
		}
		
		if(!bTransactionPreventedForThisLine){

			//if this is bundle we should check the parent package....
			if(oLine.isBundleComponent())
			{	
				//if this is the bundle component, then we should go up the hierarchy and get the bundle parent line
				//and then check in the all the hold of that line.
				bTransactionPreventedForThisLine= isTransactionPreventedForBundleParent(oLine.getBundleParentLine(), sTransactionId);
			}
		}
	
		
		return bTransactionPreventedForThisLine;
	}

	
	/**This function returns the map of effective hold type for orderlines and transaction
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param tranid transactionId
	 * @return effective hold type on given transaction
	 */
	public static Map getEffectiveHoldTypeMapForLines(YFSContext oEnv,
			YFS_Order_Header oOrder, String tranid) {
		Map oMap = new HashMap();
		
		YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance()
				.selectWithTranID(oEnv, tranid);
		// For hold-processing transactions, only lines that carry holds for this transaction are
		// mapped. Otherwise the lines come from the order's pickup status for tranid.
		if (YFCCommon.equals(oTransaction.getBase_Transaction_Key(),
				"PROCESS_ORDER_HOLD_TYPE")) {
			for (Iterator iter = oOrder.getOrderLineList().iterator(); iter
					.hasNext();) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
				if (oOrderLine.doesOrderLineHaveHoldForProcessOrderHoldTransaction(tranid)) {
					List colHold = new ArrayList();
					YFS_Order_Hold_Type oOrderHoldType = null;
					Iterator itr = oOrderLine.getOrderHoldTypeList()
							.iterator();
					while (itr.hasNext()) {
						oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
						if (YFCCommon.equals(oOrderHoldType.getStatus(),
								"1300"))
							continue;
						YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
						if(holdType != null){
							colHold.add(oOrderHoldType.getHoldType());
						}
					}
					if (colHold.size() > 0)
						oMap.put(oOrderLine.getOrder_Line_Key(), colHold);
				}
			}
		} else {
			//fetch all schedulable lines
			//get all the order release status and match the lines, if transaction id is the same and 
			//the line,

			// as this data is been retrieved using hold type transaction name, convert that into
			// individual transactions, apply and then filter
			List headerORSList = YFSOrderStatusManager.getPickupStatus(oEnv,
					oOrder.getOrder_Header_Key(), "", "", "",
					"ORDER"
							, null,tranid);
			Map lineKeyORSMap = YFSOrderStatusManager
					.formLinekeyOrdRelStatusMap(headerORSList);
			YFS_Order_Hold_Type oOrderHoldType = null;
			for (Iterator iter = lineKeyORSMap.keySet().iterator(); iter.hasNext();) {
				String sOrderLineKey = (String) iter.next();
				YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, sOrderLineKey, 0L,
						0L);
				// A line key from the status records that is not found on the order is an error.
				if (YFCCommon.isVoid(oLine)) {
					YFCException ex = new YFCException("YFS10009");
					ex.setAttribute("OrderNo", oOrder.getOrder_No());
					ex.setAttribute("OrderHeaderKey", oOrder
							.getOrder_Header_Key());
					throw ex;
				}
				List colHold = new ArrayList();
				Iterator itr = oLine.getOrderHoldTypeList().iterator();
				while (itr.hasNext()) {
					oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
					if (YFCCommon.equals(oOrderHoldType.getStatus(),
							"1300"))
						continue;
					YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
					if(holdType != null){
						colHold.add(oOrderHoldType.getHoldType());
					}
				}
				// These lines are mapped even when their hold list is empty.
				oMap.put(oLine.getOrder_Line_Key(), colHold);
			}
			
			//Lines not returned above are not necessarily processable; still restrict them
			//when a hold prevents the transaction at order level.
			
			addNonPickableLinesIfHoldPreventsTransactionAtOrderLevel(oMap,lineKeyORSMap, oOrder,tranid);
			
			
		}
		return oMap;
	}

	/**This function adds the orderline to map for effective hold type for orderline at order level
	 * @param oMap effective hold type map for orderline
	 * @param lineKeyORSMap map of already added lines
	 * @param oOrder order reference
	 * @param tranid transaction checked 
	 */
	private static void addNonPickableLinesIfHoldPreventsTransactionAtOrderLevel(
			Map oMap, Map lineKeyORSMap, YFS_Order_Header oOrder,String tranid) {

		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			// Adds lines that got no status record but carry a hold that blocks at ORDER level.
			// Zero-quantity lines are never added.
			if(lineKeyORSMap.keySet().contains(oLine.getOrder_Line_Key()) || YFCCommon.equals(oLine.getOrdered_Qty(), 0.0)){
				//the line has been added already.. so just continue
				continue;
			}
			List colHold = new ArrayList();
			Iterator itr = oLine.getOrderHoldTypeList().iterator();
			while (itr.hasNext()) {
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
				// Resolved status is not checked here, unlike the other collectors.
				if(oOrderHoldType.isTransactionPreventedForLineAtSpecificLevel(tranid, "ORDER")){
					YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
					if(holdType != null)
						colHold.add(oOrderHoldType.getHoldType());
				}
			}
			
			if(colHold.size() >0 )
				oMap.put(oLine.getOrder_Line_Key(), colHold);
		}
	}

	/**This function returns the hold type list for order line
	 * @param oLine order line
	 * @return hold type list
	 */
	public static List getEffectiveHoldTypeList(YFS_Order_Line oLine) {
		List holdTypeList = new ArrayList();
		if (oLine == null)
			return holdTypeList;

		//we will do it only for the lines where qty is greater than 0
		if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
			return holdTypeList;

		Iterator itr = oLine.getOrderHoldTypeList().iterator();
		while(itr.hasNext()){
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
			if(YFCCommon.equals(oOrderHoldType.getStatus(), "1300"))
					continue;
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if(holdType != null){
				holdTypeList.add(oOrderHoldType.getHoldType());
			}
		}
		return holdTypeList;
	}
	
	/**This function returns the hold type list for order line 
	 * @param oOrder order reference
	 * @param oLine order line
	 * @return hold type list
	 */
	public static List getEffectiveHoldTypeList(YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		List holdTypeList = new ArrayList();
		if (oOrder == null)
			return holdTypeList;

		Iterator itr = oOrder.getOrderHoldTypeList().iterator();
		while (itr.hasNext()) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr
					.next();
			if (YFCCommon.equals(oOrderHoldType.getStatus(),
					"1300"))
				continue;
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if(holdType != null){
				holdTypeList.add(oOrderHoldType.getHoldType());
			}
		}

		//we will do it only for the lines where qty is greater than 0
		if(oLine != null && !YFCCommon.equals(oLine.getOrdered_Qty(), 0.0)){
			itr = oLine.getOrderHoldTypeList().iterator();
			while(itr.hasNext()){
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
				if(YFCCommon.equals(oOrderHoldType.getStatus(), "1300"))
						continue;
				YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
				if(holdType != null){
					holdTypeList.add(oOrderHoldType.getHoldType());
				}
			}
		}
		return holdTypeList;
	}


	/**This function returns all order line hold type Object. 
	 * @param oOrder order reference
	 * @return orderlines hold type Object
	 */
	public static List getAllOrderLineHoldTypeList(YFS_Order_Header oOrder) {
		// Includes resolved holds and zero-quantity lines, so event building can see every status
		// change.
		List OrderLineholdTypeList= new ArrayList();
		if (oOrder == null)
			return OrderLineholdTypeList;
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			Iterator itr = oLine.getOrderHoldTypeList().iterator();
			while(itr.hasNext()){
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
				//we need all hold type object for a given orderline, 
				//so basically hold type status no need to check
				YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
				if(holdType != null){
					OrderLineholdTypeList.add(oOrderHoldType);
				}
			}
		}
		return OrderLineholdTypeList;
	}

	/**This function determines if there are any unresolved line level holds in the order
	 * @param oOrder order reference
	 * @return true if order has lines with hold type
	 */
	public static boolean hasLineLevelHolds(YFS_Order_Header oOrder)
	{
		// Ignores zero-quantity lines and counts any unresolved line hold, whether or not its hold
		// type is present.
		boolean bHasLineLevelHolds = false;
		
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			
			if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
						continue;
			
			Iterator itr = oLine.getOrderHoldTypeList().iterator();
			while(itr.hasNext()){
				YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
				if(!YFCCommon.equals(oOrderHoldType.getStatus(), "1300"))
					return true;

			}
		}
		return bHasLineLevelHolds;
	}
	
	/**Function checks all the hold types applicable to order and returns the hold types which prevents
	 * passed transaction.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param transactionId  transaction 
	 * @param preventingHoldTypeList 
	 * @return true if the transaction is prevented by line level holds on all lines
	 */
	public static boolean checkHoldTypesForOrder(YFSContext oEnv,
			YFS_Order_Header oOrder, String transactionId,
			List preventingHoldTypeList) {

		// Variant that appends to the caller's list and returns whether every line is blocked at
		// line level. When the caller passes null, a local list is used and the results reach only
		// the line flags set at the end. Unlike the list version, line-level holds are added even
		// when order-level holds were found.
		boolean bPreventTransactionByAllOrderLineLevelHold = false;
		List holdTypeList = getEffectiveOrderHoldTypeList(oEnv, oOrder);

		if(preventingHoldTypeList == null)
			preventingHoldTypeList = new ArrayList();

		Iterator itr = holdTypeList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) itr.next();
			
			if (YFCCommon.isVoid(oHoldType.getOrder_Line_Key())) {
				if (oHoldType.isTransactionPrevented(transactionId)) {
					preventingHoldTypeList.add(oHoldType);
				}
			} else {
				if (oHoldType.isTransactionPreventedForLineAtSpecificLevel(transactionId,
						"ORDER")) {
					// Marks line holds that block at ORDER level so callers can tell them apart
					// from header holds.
					oHoldType.setAttribute("IsPreventingOrderLine", "Y");
					preventingHoldTypeList.add(oHoldType);
				}
			}
		}

		// need to check for header level attribute, as we cant select hold
		// types
		// for Order_Line_Key, which is null. and also no child level event will
		// be fired for header, as header level attribute does not get changed

		if (isTransactionPreventedForAllLines(transactionId, oOrder)){
			bPreventTransactionByAllOrderLineLevelHold = true;
			// need to get all hold types for order, which are only on order
			// line and on order level 
			// we have already done for header, now we need to do for
			// line
			

			for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				if (YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
					continue;
				
				Iterator itr1 = getOrderHoldOnLineWhichPreventTransaction(oLine, transactionId).iterator();
				while(itr1.hasNext()){
					YFS_Order_Hold_Type oOrderHoldTypeLine = (YFS_Order_Hold_Type) itr1.next();
					preventingHoldTypeList.add(oOrderHoldTypeLine);
				}

			}
		}
		// Runs after both passes so the line flags reflect the complete list.
		setFlagOnOrderLinesForHoldType(oEnv, oOrder, transactionId,
				preventingHoldTypeList);
		
		
		return bPreventTransactionByAllOrderLineLevelHold;
	}
	
	
	/**This function returns all the order hold type applicable to passed order line
	 * @param oLine order line
	 * @param sTransactionId transaction checked
	 * @return list of order hold
	 */
	private static List getOrderHoldOnLineWhichPreventTransaction(YFS_Order_Line oLine, String sTransactionId) {
		
		List holdTypeList = new ArrayList();
		if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
			return holdTypeList;
			
		
		for (Iterator iterHold  = oLine.getOrderHoldTypeList().iterator(); iterHold.hasNext(); ) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) iterHold.next();
			if( oOrderHoldType.isTransactionPreventedForLineAtSpecificLevel(sTransactionId, "ORDER_LINE" )
					&& !YFCCommon.equals(oOrderHoldType.getStatus(), "1300" ))
					holdTypeList.add(oOrderHoldType);
				
		}

		return holdTypeList;
	}
	
	/**This function determines if the orderline can be processed for passed transaction.
	 * @param oEnv Context
	 * @param oLine order line
	 * @param transactionId transaction
	 * @return false if line can not be processed
	 */
	public static boolean canOrderLineBeProcessedForHoldType(YFSContext oEnv,YFS_Order_Line oLine,String transactionId)
	{
		List holdTypeList = checkHoldTypesForOrderLine(oEnv, oLine, transactionId);
		
		if(holdTypeList != null && holdTypeList.size() >0 )
			return false;
		
		return true;
	}

	/**Function checks all the hold types applicable to order line and returns the hold types which prevents
	 * passed transaction.
	 * @param oEnv Context
	 * @param oLine order line
	 * @param transactionId  transaction 
	 * @return prevent hold types
	 */
	public static List checkHoldTypesForOrderLine(YFSContext oEnv, YFS_Order_Line oLine,
			String transactionId)
	{
		// Returns unresolved line holds that block at ORDER_LINE level. If there are none and the
		// line is a bundle component, the first blocking hold of the nearest blocking ancestor is
		// added.
		List holdTypeList = getEffectiveOrderHoldTypeList(oLine);
		List preventingHoldTypeList = new ArrayList();

		if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
			return preventingHoldTypeList;

		Iterator itr = holdTypeList.iterator();
		while(itr.hasNext()){
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) itr.next();
			if(oHoldType.isTransactionPreventedForLineAtSpecificLevel(transactionId, "ORDER_LINE"))
			{
					preventingHoldTypeList.add(oHoldType);
			}
		}
		if(preventingHoldTypeList.isEmpty())
		{
			//if this is bundle we should check the parent package....
			if(oLine.isBundleComponent())
			{
				//if this is the bundle component, then we should go up the hierarchy and get the bundle parent line
				//and then check in the all the hold of that line.
				isTransactionPreventedForBundleParent(oLine.getBundleParentLine(), transactionId,preventingHoldTypeList);
			}
		}
		
		return preventingHoldTypeList;
	}
	
	/**This function determines if the transaction is preventing at bundle parent order line.
	 * @param oLine line 
	 * @param sTransactionId transaction checked
	 * @param preventingHoldTypeList transaction is prevented by hold type
	 * @return true if for given bundle line, transaction is preventing.
	 */
	public static boolean isTransactionPreventedForBundleParent(
			YFS_Order_Line oLine, String sTransactionId,List preventingHoldTypeList) {
		
		// Unlike the two-argument version, resolved holds are not skipped here. Only the first
		// blocking hold of the first blocking ancestor is added.
		boolean bTransactionPreventedForThisLine = false;
		
		if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
			return false;
			
		for (Iterator iterHold  = oLine.getOrderHoldTypeList().iterator(); iterHold.hasNext(); ) {
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) iterHold.next();
			if( oHoldType.isTransactionPreventedForLineAtSpecificLevel(sTransactionId, "ORDER_LINE" )) 
			{
				bTransactionPreventedForThisLine = true;
				preventingHoldTypeList.add(oHoldType);
				break;
			}
		}
		
		if(!bTransactionPreventedForThisLine){

			//if this is bundle we should check the parent package
			if(oLine.isBundleComponent())
			{	
				bTransactionPreventedForThisLine= isTransactionPreventedForBundleParent(oLine.getBundleParentLine(), sTransactionId,preventingHoldTypeList);
			}
		}
	
		
		return bTransactionPreventedForThisLine;
	}
	
	
	/**This function returns all the order hold type effective on order line
	 * @param oLine order line 
	 * @return list of order hold
	 */
	public static List getEffectiveOrderHoldTypeList(YFS_Order_Line oLine) {
		List holdTypeList = new ArrayList();
		if (oLine == null)
			return holdTypeList;

		//we will do it only for the lines where qty is greater than 0
		if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
			return holdTypeList;

		Iterator itr = oLine.getOrderHoldTypeList().iterator();
		while(itr.hasNext()){
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
			if(YFCCommon.equals(oOrderHoldType.getStatus(), "1300"))
					continue;
			YFS_Hold_Type holdType = oOrderHoldType.getHoldType();
			if(holdType != null)
				holdTypeList.add(oOrderHoldType);
		}
		return holdTypeList;
	}
	
	/**This function sets the attribute needed for all the event related to hold type
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param sTranId transaction checked
	 */
	public static void setAllHoldTypeEventsOnOrder(YFSContext oEnv,
			YFS_Order_Header oOrder, String sTranId) {
		
		// Builds both event payloads; the raise methods send them later.
		setHoldTypeStatusEventXMLIfRequired( oEnv, oOrder, sTranId);
		setOrderLineHoldTypeStatusEventXMLIfRequired(oEnv, oOrder, sTranId);
	}

	/**This function generates the event structure for ON_HOLD_TYPE_STATUS_CHANGE
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param sTranId transaction checked
	 */
	public static void setHoldTypeStatusEventXMLIfRequired(YFSContext oEnv, YFS_Order_Header oOrder, String sTranId) {
		YFSEventManager oEventManager = new YFSEventManager();
		if (cat.isDebugEnabled())
			cat.debug("sTranId: " + sTranId);
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId,
		  "ON_HOLD_TYPE_STATUS_CHANGE"); 
		if (cat.isDebugEnabled())
			cat.debug("ON_HOLD_TYPE_STATUS_CHANGE:" + bEventRequired);
 
		  // The event XML is built only when the event is configured for this transaction;
		  // otherwise no payload is stored and raiseHoldTypeChangesEvent sends nothing.
		  if(!bEventRequired)return;

		  Map bufParams = new HashMap(); bufParams.put("EnterpriseCode",
		  oOrder.getEnterprise_Key()); bufParams.put("DocumentType",
		  oOrder.getDocument_Type()); YFCDocument sInTemplateXML =
		  YCPTemplateManager. getInstance().getEventTemplate(oEnv, sTranId,
		  "ON_HOLD_TYPE_STATUS_CHANGE", bufParams); 
		  if (sInTemplateXML == null) { YFCException ex = new
		  YFCException("YFS10379"); ex.setAttribute("TransactionId", sTranId);
		  ex.setAttribute("EventId", "ON_HOLD_TYPE_STATUS_CHANGE"); throw ex; }

		  YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		  for (Iterator itr = oOrder.getOrderHoldTypeList().iterator();
		  itr.hasNext();) { YFCDocument outDoc = YFCDocument.createDocument();
		  YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
		  // Only records whose Status changed since they were loaded or last reset get a payload.
		  // That is why updateOrderHoldType builds the payload before calling insert or update.
		  if (oOrderHoldType.hasAttributeChanged("", "Status")) { YFCElement ele
		  = oOrderHoldType.getXML(outDoc, templateRootNode);
		  outDoc.appendChild(ele); oOrderHoldType.setAttribute(
		  "HoldTypeStatusChangeDoc", outDoc); } } 
	}

	/**This function generates the event structure for ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param sTranId transaction checked
	 */
	public static void setOrderLineHoldTypeStatusEventXMLIfRequired(YFSContext oEnv, YFS_Order_Header oOrder, String sTranId)
	{
		YFSEventManager oEventManager = new YFSEventManager();
		if (cat.isDebugEnabled())
			cat.debug("sTranId: " + sTranId);
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId,
		  "ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE"); 
		if (cat.isDebugEnabled())
			cat.debug("ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE:" + bEventRequired);
 
		  if(!bEventRequired)return;

		  Map bufParams = new HashMap(); bufParams.put("EnterpriseCode",
		  oOrder.getEnterprise_Key()); bufParams.put("DocumentType",
		  oOrder.getDocument_Type()); YFCDocument sInTemplateXML =
		  YCPTemplateManager. getInstance().getEventTemplate(oEnv, sTranId,
		  "ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE", bufParams); 
		  if (sInTemplateXML == null) { YFCException ex = new
		  YFCException("YFS10379"); ex.setAttribute("TransactionId", sTranId);
		  ex.setAttribute("EventId", "ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE"); throw ex; }

		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		  
		// Groups changed line holds by hold type object, giving one event document per hold type
		// that lists the affected lines.
		Map oHoldTypeOrderLineListMap = new HashMap();
		List oOrderLineHoldTypeList = getAllOrderLineHoldTypeList(oOrder);
		createDataMapForOrderLineHoldTypeStatusEvent(oHoldTypeOrderLineListMap, oOrderLineHoldTypeList, oOrder);
		
		List OrderLineHoldTypeStatusEventDocList = getOrderLineHoldTypeStatusEventXML(oHoldTypeOrderLineListMap, templateRootNode);
		oOrder.setAttribute("OrderLineHoldTypeStatusChangeDocList", OrderLineHoldTypeStatusEventDocList);
	}
	
	/**This function create the map for orderlineholdtypestatus event data.
	 * @param oHoldTypeOrderLineListMap map key as hold type, value is list of order lines
	 * @param oOrderLineHoldTypeList orderlineholdtypelist
	 * @param oOrder order 
	 */
	private static void createDataMapForOrderLineHoldTypeStatusEvent(Map oHoldTypeOrderLineListMap,List oOrderLineHoldTypeList, YFS_Order_Header oOrder){
		
		for (Iterator iter = oOrderLineHoldTypeList.iterator(); iter.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) iter.next();
			if(oOrderHoldType.hasAttributeChanged("", "Status")) {
				if(oHoldTypeOrderLineListMap.containsKey(oOrderHoldType.getHoldType())){
					List orderLineList = (List)oHoldTypeOrderLineListMap.get(oOrderHoldType.getHoldType());
					orderLineList.add(oOrderHoldType.getOrderLine());
				}
				else{
					List orderLineList = new ArrayList();
					orderLineList.add(oOrderHoldType.getOrderLine());
					oHoldTypeOrderLineListMap.put(oOrderHoldType.getHoldType(),orderLineList);
				}
				
			}
		}
		
	}
	
	/**This function returns list of xml for orderline holdtype status event
	 * @param oHoldTypeOrderLineListMap map key as hold type, value is list of order lines
	 * @param templateRootNode template for event
	 * @return list of order hold
	 */
	private static List getOrderLineHoldTypeStatusEventXML(Map oHoldTypeOrderLineListMap,YFCElement templateRootNode){
	
		List OrderLineHoldTypeStatusEventDocList = new ArrayList();
		for (Iterator iter = oHoldTypeOrderLineListMap.keySet().iterator(); iter.hasNext();) {
			YFS_Hold_Type oHoldType = (YFS_Hold_Type) iter.next();
			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement ele = oHoldType.getXML(outDoc, templateRootNode);
			outDoc.appendChild(ele);
			
			List orderLineList = (List) oHoldTypeOrderLineListMap.get(oHoldType);
			if(!YFCCommon.isVoid(templateRootNode.getChildElement("OrderLines"))){
				YFCElement eOrderLines = ele.createChild("OrderLines");
				YFCElement eOrderLinesTemplate = templateRootNode.getChildElement("OrderLines");
				YFCElement eOrderLineTemplate = eOrderLinesTemplate.getChildElement("OrderLine");
				if(eOrderLineTemplate != null){
					for (Iterator itr = orderLineList.iterator(); itr.hasNext();) {
						YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
						YFCElement eOrderLine = oLine.getXML(eOrderLines.getOwnerDocument(), eOrderLineTemplate);
						eOrderLines.appendChild(eOrderLine);
						
						YFCElement eOrderHoldTyeTemplate = eOrderLineTemplate.getChildElement("OrderHoldType");
						if(eOrderHoldTyeTemplate != null){
							YFS_Order_Hold_Type oOrderHoldTypeFound = getOrderHoldType(oLine, oHoldType);
							// Assumes the line carries a record for this hold type, which holds
							// because the map was built from that line's own records.
							YFCElement eOrderHoldType = oOrderHoldTypeFound.getXML(eOrderLine.getOwnerDocument(), eOrderHoldTyeTemplate);
							eOrderLine.appendChild(eOrderHoldType);
						}
					}
					
				}
			}
			OrderLineHoldTypeStatusEventDocList.add(outDoc);
		}

		return OrderLineHoldTypeStatusEventDocList;
	}

	/**Thsi function returns the order hold type which corresponds to the passed hold type, for passed order line
	 * @param oLine order line
	 * @param oHoldType hold type
	 * @return order hold type
	 */
	private static YFS_Order_Hold_Type getOrderHoldType(YFS_Order_Line oLine, YFS_Hold_Type oHoldType) {
		
		YFS_Order_Hold_Type oOrderHoldTypeFound = null;
		for (Iterator iterOrderHold = oLine.getOrderHoldTypeList().iterator(); iterOrderHold.hasNext();) {
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) iterOrderHold.next();
			if(YFCCommon.equals(oOrderHoldType.getHold_Type(), oHoldType.getHold_Type())){
				oOrderHoldTypeFound = oOrderHoldType;
				break;
			}
		}
		return oOrderHoldTypeFound;
	}
	
	/**This function raises all the event for hold type.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param sTranId transaction checked
	 */
	public static void raiseAllHoldTypeEvent(YFSContext oEnv, YFS_Order_Header oOrder, String sTranId) {
		raiseHoldTypeChangesEvent( oEnv, oOrder, sTranId);
		raiseOrderLineHoldTypeChangesEvent( oEnv, oOrder, sTranId);
	}

	/**This function raises the event for hold type.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param sTranId transaction checked
	 */
	public static void raiseHoldTypeChangesEvent(YFSContext oEnv,YFS_Order_Header oOrder,String sTranId)
	{
		YFSEventManager oEventManager = new YFSEventManager();
		if(cat.isDebugEnabled())cat.debug("sTranId: " + sTranId);

		for (Iterator itr = oOrder.getOrderHoldTypeList().iterator();itr.hasNext();)
		{
			YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
			YFCDocument outDoc = (YFCDocument) oOrderHoldType.getAttribute("HoldTypeStatusChangeDoc");
			if( outDoc != null ) {
				oEventManager.raiseEvent(oEnv,oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_HOLD_TYPE_STATUS_CHANGE", null);						
				// The payload is cleared after raising so the same change is not sent twice.
				oOrderHoldType.setAttribute("HoldTypeStatusChangeDoc",null);
			}
		}
	}

	/**This function raises the event for hold type in orderline.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param sTranId transaction checked
	 */
	public static void raiseOrderLineHoldTypeChangesEvent(YFSContext oEnv,YFS_Order_Header oOrder, String sTranId)
	{
		YFSEventManager oEventManager = new YFSEventManager();
		if(cat.isDebugEnabled())cat.debug("sTranId: " + sTranId);

		List OrderLineHoldTypeStatusEventDocList= (List)oOrder.getAttribute("OrderLineHoldTypeStatusChangeDocList");
		if(OrderLineHoldTypeStatusEventDocList != null){
			
			for (Iterator itr = OrderLineHoldTypeStatusEventDocList.iterator();itr.hasNext();)
			{
				YFCDocument outDoc = (YFCDocument) itr.next();
				if( outDoc != null ) {
					oEventManager.raiseEvent(oEnv,oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE", null);						
				}
			}
			// Cleared after raising so a later call does not resend these events.
			oOrder.setAttribute("OrderLineHoldTypeStatusChangeDocList",null);
		}
	}

	/**This function sets the transaction based flag for orderlines to determine for order line
	 * it can be processed or not.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param transactionId transaction checked
	 * @param preventingHoldTypeList hold type that prevents transaction
	 */
	public static void setFlagOnOrderLinesForHoldType(YFSContext oEnv,YFS_Order_Header oOrder,String transactionId, List preventingHoldTypeList)
	{
		// Any preventing hold in the list marks every line with nonzero quantity as not
		// processable. Lines are also checked on their own, so a line can be N even when the list
		// is empty.
		boolean bCanOrderBeProcessed = true;
		if(preventingHoldTypeList != null && preventingHoldTypeList.size() >0)
			bCanOrderBeProcessed =false;
		//here we will have to check each lines and set the flags for the line.
		// but keep in mind, that we should not over-ride the hold type at order level
		//if there are no more holds, and we then check for lines, that no hold is existing and 
		//t value of attribute CanOrderLineBeProcessed will be over-ride to Y
		for (Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if(YFCCommon.equals(oLine.getOrdered_Qty(), 0.0))
						continue;
			// This never sets the flag to Y; it only adds N for line-level or bundle-parent
			// blockers.
			setFlagOnOrderLineForCheckHoldType(oEnv,oLine,transactionId,bCanOrderBeProcessed);
			if(!bCanOrderBeProcessed)
				oLine.setAttribute("CanOrderLineBeProcessed","N");
		}
		
	}
	
	/**This function determines if orderline can be processed for given transaction, and set the flag 
	 * on it. This function also verify the effect of hold type applied on order.
	 * @param oEnv Context
	 * @param oLine order line 
	 * @param transactionId transaction checked
	 * @param bCanOrderBeProcessed false if preventing hold type present on order
	 * @return preventing hold type list
	 */
	private static List setFlagOnOrderLineForCheckHoldType(YFSContext oEnv, YFS_Order_Line oLine,
			String transactionId, boolean bCanOrderBeProcessed) {
		List holdTypeList = getEffectiveOrderHoldTypeList(oLine);
		List preventingHoldTypeList = new ArrayList();

		Iterator itr = holdTypeList.iterator();
		while(itr.hasNext()){
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) itr.next();
			if(oHoldType.isTransactionPreventedForLineAtSpecificLevel(transactionId, "ORDER_LINE"))
			{
					preventingHoldTypeList.add(oHoldType);
					oHoldType.setAttribute("IsPreventingOrderLine", "Y");
					oLine.setAttribute("CanOrderLineBeProcessed","N");
			}
		}
		
		if(preventingHoldTypeList.isEmpty() )
		{
			//if this is bundle we should check the parent package....
			if(oLine.isBundleComponent())
			{
					
				//if this is the bundle component, then we should go up the hierarchy and get the bundle parent line
				//and then check in the all the hold of that line.
				if(isTransactionPreventedForBundleParent(oLine.getBundleParentLine(), transactionId,preventingHoldTypeList))
					oLine.setAttribute("CanOrderLineBeProcessed","N");
			}
		}
		
		return preventingHoldTypeList;
	}
	
	/**This function set the customer status hold type on order.
	 * @param env Context
	 * @param oOrder order reference
	 */
	public static void setHoldTypeForCustomerStatus(YFSContext env, YFS_Order_Header oOrder) {

		// Runs only while a draft is being confirmed.
		if(!oOrder.draftBeingConfirmed())
			return;

		//there should be a customer for order for showing "untrusted user" hold
		if(YFCCommon.isVoid(oOrder.getBill_To_Id()) 
			|| YFCCommon.isVoid(oOrder.getBuyerContact())
			){
			//at least customer should have bet set on order at this point.
			return;
		}
		//following lines to check status of assigned customer, 
		// for different order type, if customer is untrusted, we should append the hold type
		//automatically on the order.
		//for existing order, since there is no hold type for untrusted user, pre-existing hold
		//is okay

		YFS_Customer_Contact oContact = oOrder.getBuyerContact();				
		// Contact status 20 triggers the hold named by the ORDER_HOLD_DUE_CUSTOMER_STATUS rule.
		// Unlike the other reopen paths, the SCHEDULE flag is not checked here.
		if(oContact != null && YFCCommon.equals(oContact.getAggStatus(),
				"20"))
		{
		
			YFS_Hold_Type oHoldType = getHoldTypeForCustomerStatus(env, oOrder);


			if(oHoldType == null)
				return;


			YFS_Order_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(oHoldType, oOrder.getOrderHoldTypeList());

			if(existingOrderHoldType == null)
			{
				createOrderHold(env, oOrder, oHoldType);
			}
			else{
				existingOrderHoldType.setLast_Hold_Type_Date(env.getDBDate());
				if(YFCCommon.equals(existingOrderHoldType.getStatus(), "1300"))
				{
					existingOrderHoldType.setStatus("1100");
				}
				if(existingOrderHoldType.hasAttributeChanged("","Status"))
					existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(env, oOrder));
			}
		}
	}
	
	/**This function creates the new order hold type for passed order
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @param oHoldType hold type
	 */
	private static void createOrderHold(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Hold_Type oHoldType)
	{
		YFS_Order_Hold_Type orderHoldType = convertHoldTypeToOrderHoldType(oEnv, oOrder, oHoldType, null);
		orderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrder));
		oOrder.addOrderHoldType(orderHoldType);
		orderHoldType.setStatus("1100");
	}
	
	/**This function fetches the hold type for customer status on order.
	 * @param oEnv Context
	 * @param oOrder order reference 
	 * @return hold type for customer status
	 */
	private static YFS_Hold_Type getHoldTypeForCustomerStatus(YFSContext oEnv,YFS_Order_Header oOrder)
	{
		String sHoldType = oOrder.getOrderRule(oEnv,"ORDER_HOLD_DUE_CUSTOMER_STATUS");
		if(YFCCommon.isVoid(sHoldType))
			return null;
		
		YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv,sHoldType,oOrder.getEnterprise_Key(),oOrder.getDocument_Type(),"ORDER_FULFILLMENT");
		return oHoldType;
	}
	
	/**This function adds or updates an order hold type object for each of the passed hold types
	 * @param env yfs context
	 */
	public static boolean addOrderHoldTypes(YFSContext env, YFS_Order_Header oOrder, Collection<YFS_Hold_Type> colHoldType)
	{
		//no checks for invalid transitions
		//as new hold type is being applied.
		cat.debug("HoldTypes being applied to order=%s",colHoldType.size());

		boolean bAnyHoldApplied = false;
		
		// Each hold is written at once, since pendingChangesMode is false, and its event is
		// raised. updateOrderHoldType never returns null, so this returns true for any non-empty
		// collection.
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

		// The base transaction is mapped to this document's fulfillment transaction before
		// matching holds' process or reject transactions.
		List<YFS_Order_Hold_Type> listResolvableOrderHoldTypes = YFSOrderHoldTypeUtils
				.getHoldTypesForProcessing(ctx, oOrder, oOrder.getDocument()
						.getFulfillmentTransactionId(sBaseTransactionId));
		
		if(listResolvableOrderHoldTypes.size() > 0)
		{
			for (YFS_Order_Hold_Type oOrderHold : listResolvableOrderHoldTypes) {
				// Statuses are changed in memory only; updateOrderHoldFlag then sees them as
				// resolved when recomputing the flags.
				oOrderHold.setStatus("1300");
			}
			
			updateOrderHoldFlag(ctx, oOrder);

			registerHoldTypeChanges(ctx, oOrder);
			return true;
		}
		return false;
	}

	/**This function applies the hold type if there are any pending changes on order present.
	 * @param env Context
	 * @param oOrder order reference
	 */
	public static void setHoldTypeForPendingChanges(YFSContext env,YFS_Order_Header oOrder)
	{
		// The SCHEDULE flag is not checked when reopening here either.
		if(!oOrder.isPendingChangeOnOrder())
			return;
		YFS_Hold_Type oHoldType = getHoldTypeForPendingChanges(env,oOrder);
		if(oHoldType == null)
			return;

		YFS_Order_Hold_Type existingOrderHoldType = getCorrespondingOrderHoldType(oHoldType, oOrder.getOrderHoldTypeList());
		
		if(existingOrderHoldType == null)
		{
			createOrderHold(env, oOrder, oHoldType);
		}
		else
		{
			existingOrderHoldType.setLast_Hold_Type_Date(env.getDBDate());
			if(YFCCommon.equals(existingOrderHoldType.getStatus(), "1300"))
			{
				existingOrderHoldType.setStatus("1100");
			}
			if(existingOrderHoldType.hasAttributeChanged("","Status"))
				existingOrderHoldType.setTransaction_Id(YFSManageOrderUtils.getTransactionId(env, oOrder));
		}

	}

	/**This function returns the hold type which can be put on hold, if pending changes are
	 * found on order.
	 * @param oEnv Context
	 * @param oOrder order reference
	 * @return hold type for pending changes
	 */
	public static YFS_Hold_Type getHoldTypeForPendingChanges(YFSContext oEnv,YFS_Order_Header oOrder)
	{
		String sHoldType = oOrder.getOrderRule(oEnv,"ORDER_HOLD_DUE_PENDING_CHANGES");
		if(YFCCommon.isVoid(sHoldType))
			return null;
		
		YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv,sHoldType,oOrder.getEnterprise_Key(),oOrder.getDocument_Type(),"ORDER_FULFILLMENT");
		return oHoldType;
	}

	/**This function updates the order hold flag based on hold type present on order 
	 * @param oEnv Context
	 * @param oOrderHeader order reference
	 */
	public static void updateOrderHoldFlag(YFSContext oEnv,YFS_Order_Header oOrderHeader)
	{
		cat.beginTimer("updateOrderHoldFlag");
		String sUseOldHold = oOrderHeader.getOrderRule(oEnv, "USE_OLD_HOLD_FUNCTIONALITY");

		// With USE_OLD_HOLD_FUNCTIONALITY=Y, neither header nor line flags are touched.
		if(!YFCCommon.equals(sUseOldHold, "Y")){

			List list = getEffectiveOrderHoldTypeList(oEnv, oOrderHeader);
			if(list.size() > 0)
			{
				// Any unresolved hold on the header or on a line with nonzero quantity puts the
				// whole order on hold. Records without a hold type count here, because
				// getEffectiveOrderHoldTypeList keeps them.
				oOrderHeader.setHold_Flag("Y");
				oOrderHeader.setHold_Reason_Code("SYSTEM");
			}
			else
			{
				oOrderHeader.setHold_Flag("N");
				// The reason code is cleared to a single space, not an empty string.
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
		for (Iterator iter = orderHeader.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			// Line flags count only the line's own unresolved holds with a hold type;
			// zero-quantity lines always get N.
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
		// sHoldLevel is accepted but not passed on; the lookup uses null in its place.
		return YCPHoldTypeUtils.getHoldTypeListResolvedByTransaction(
					ctx, oOrder.getEnterprise_Code(), oOrder.getDocument_Type(), 
					"ORDER_FULFILLMENT", null, sResolverTransactionId);
	}



}
