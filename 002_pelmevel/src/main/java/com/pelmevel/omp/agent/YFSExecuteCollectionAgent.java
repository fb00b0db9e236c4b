/*
 * Picks open authorization and charge transactions and runs payment collection on each one.
 * getJobs reads the criteria and builds a query with getWhereClause that joins charge transactions
 * to order headers. It loads up to a buffered number of rows after the last key it has seen and
 * turns each row into a ChargeTransactionDetail job message. executeJob reads the order from that
 * message and runs YFSExecuteCollection unless a hold type is found for the order and transaction.
 * getPendingJobCount and getPendingTasks count rows with the same where clause but without a key
 * bound or ordering, and they read the enterprise code field that getJobs sets.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.payment.YFSExecuteCollection;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * @yfs.context  
 *     <Attribute name="EnterpriseCode" type="string"/>
 *     <Attribute name="TransactionId" type="string"/>
 *     <Attribute name="ChargeType" type="string"/>
 *     <Attribute name="DocumentType" type="string"/>
 *     <Attribute name="NumRecordsToBuffer" type="string"/>
 */
public class YFSExecuteCollectionAgent extends YCPAbstractAgent implements
		YFSAPILiterals, YFSErrors {
	// Get a logger resource
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSExecuteCollectionAgent.class);

	/**
	 * Set only when a criteria document carries EnterpriseCode and never reset, so it keeps its
	 * last value across calls; the count methods and the enterprise filter read it.
	 */
	private String _sEnterpriseCode;

	public YFSExecuteCollectionAgent() {
		super();
	}

	/**
	 * Sets the isolation level for the agent. Does nothing here.
	 *
	 * @param env
	 *            Environment object associated with this execution
	 */
	protected void setIsolationLevelForGetJobs(YFSEnvironment env) {
	}

	/**
	 * Executes the job that has been chosen from the list returned by
	 * getJobs.This is called for every input document that was returned from
	 * getJobs. In this agent, the collection is executed for the charge
	 * transaction unless the order is on hold.
	 *
	 * @param env
	 *            Environment object associated with this execution
	 * @param executionMessage
	 *            Document that represents the job to process.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) {
		cat.beginTimer("executeJob");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(executionMessage));
		}

		YFCDocument docExecutionMessage = YFCDocument
				.getDocumentFor(executionMessage);

		YFSContext oEnv = (YFSContext) env;

		YFCElement msgElem = docExecutionMessage.getDocumentElement();

		// Stays false when no order header is found, so collection still runs in that case.
		boolean bOrderOnHold = false;

		/* Quick check if order is on hold */
		YFS_Order_Header oOrdHdr = YFSSuperOrderManager.getOrderHeader(oEnv,
				"", "", msgElem.getAttribute("OrderHeaderKey"), "", "");

		if (oOrdHdr != null) {
			// A non-empty list of hold types for this order and the message's TransactionId skips
			// collection for this job without raising an error.
			List holdTypeList = YFSOrderHoldTypeUtils.checkHoldTypesForOrder(
					oEnv, oOrdHdr, msgElem.getAttribute("TransactionId"));

			if (holdTypeList != null && holdTypeList.size() > 0)
				bOrderOnHold = true;
		}

		if (!bOrderOnHold) {
			YFSExecuteCollection oPymntCollctn = new YFSExecuteCollection();
			oPymntCollctn.executeCollection(oEnv, docExecutionMessage);
		}

		cat.endTimer("executeJob");
	}

	public List getJobs(YFSEnvironment env, Document criteria,
			Document lastMessageCreated) {
		cat.beginTimer("getJobs");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(criteria) + ":"
					+ YFCLogUtil.toString(lastMessageCreated));
		}

		List messages = null;
		YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
		YFCElement elemCriteria = docCriteria.getDocumentElement();
		
		/* Get the enterprise code from user, if provided */
		if (elemCriteria.hasAttribute("EnterpriseCode")) {
			setEnterpriseCode(elemCriteria.getAttribute("EnterpriseCode"));
		}

		int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer");
		// A value of 0 becomes 5000, so at most 5000 rows are loaded per call; for example, 200
		// stays 200.
		iNumTasksToBuffer = (iNumTasksToBuffer == 0) ? 5000 : iNumTasksToBuffer;// Defaulting
																					// value
																					// to
																					// 5K
		String sChargeType = elemCriteria.getAttribute("ChargeType");
		String sLastTransactionKey = null;

		// When paging, the ChargeTransactionKey of the last message becomes a strict lower bound,
		// so the next batch starts after it; this works because the listing query is ordered by
		// that key.
		if (lastMessageCreated != null) {
			YFCDocument lastMessageCriteria = YFCDocument
					.getDocumentFor(lastMessageCreated);
			YFCElement elemlastMessageCriteria = lastMessageCriteria
					.getDocumentElement();
			sLastTransactionKey = elemlastMessageCriteria
					.getAttribute("ChargeTransactionKey");
		}

		List colChgTran = new ArrayList();

		// Fills colChgTran in place with at most iNumTasksToBuffer rows.
		getRequestedChargeRecs((YFSContext) env, colChgTran,
				sLastTransactionKey, iNumTasksToBuffer, sChargeType, elemCriteria.getAttribute("DocumentType"), getEnterpriseCode(), elemCriteria);

		// When nothing matches, messages stays null and null is returned rather than an empty
		// list.
		if (colChgTran.size() > 0) {
			messages = new ArrayList(colChgTran.size());
			Iterator i = colChgTran.iterator();

			YFS_Charge_Transaction oChgTran;

			while (i.hasNext()) {
				oChgTran = (YFS_Charge_Transaction) (YFS_Charge_Transaction) i
						.next();

				// executeJob later reads OrderHeaderKey and TransactionId from this message, and
				// getJobs reads ChargeTransactionKey back from it as the paging key.
				YFCDocument docTemplate = YFCDocument
						.createDocument("ChargeTransactionDetail");
				YFCElement elemTemplate = docTemplate.getDocumentElement();
				elemTemplate.setAttribute("ChargeTransactionKey", oChgTran
						.getCharge_Transaction_Key());
				elemTemplate.setAttribute("OrderHeaderKey", oChgTran
						.getOrder_Header_Key());
				elemTemplate.setAttribute("TransactionId", elemCriteria
						.getAttribute("TransactionId"));
				
				messages.add(docTemplate.getDocument());
			}
		}

		cat.endTimer("getJobs");
		return messages;
	}

	public long getPendingTasks(YFSContext ctx, YFCElement inElem){
		// Passes no last key and no ordering, so every matching row is counted; the readable where
		// clause is logged at error level on every call.
		PLTQueryBuilder qry = getWhereClause(ctx, null, inElem.getAttribute("ChargeType"), inElem.getAttribute("DocumentType"), false, getEnterpriseCode(), inElem);
		cat.error(">>>>>>>>>>>>> whereClause is: " + qry.getReadableWhereClause());
		return YFS_Charge_TransactionDBHome.getInstance().countWithWhere(
						ctx, qry);
   }
	
	private void getRequestedChargeRecs(YFSContext oEnv, List colChgTran,
			String sLastChargeTransactionkey, int iNumRecsToBuffer, String sChargeType, String sDocType, String sEnterpriseCode, YFCElement elemCriteria) {
		cat.beginTimer("getRequestedChargeRecs");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(colChgTran) + ":"
					+ sLastChargeTransactionkey + ":" + iNumRecsToBuffer);
		}
		
		// Uses the overload that appends ORDER BY CHARGE_TRANSACTION_KEY, which the key-based
		// paging in getJobs depends on.
		PLTQueryBuilder qry = getWhereClause(oEnv, sLastChargeTransactionkey, sChargeType, sDocType, sEnterpriseCode, elemCriteria);
		
		YFS_Charge_TransactionDBHome.getInstance().listWithWhere(oEnv, qry, colChgTran, iNumRecsToBuffer);
		cat.endTimer("getRequestedChargeRecs");
	}

	private PLTQueryBuilder getWhereClause(YFSContext oEnv,
			String sLastChargeTransactionkey, String sChargeType, String sDocType, String sEnterpriseCode, YFCElement elemCriteria) {
		return getWhereClause(oEnv, sLastChargeTransactionkey, sChargeType, sDocType, true, sEnterpriseCode, elemCriteria);
	}

	/**
	 * The builders are joined as text in a fixed order: the join to YFS_ORDER_HEADER, the
	 * charge-transaction conditions, the order-header conditions, an optional hold-type NOT
	 * EXISTS, then the date, rollout and ordering conditions. Reordering them would break the AND
	 * chain.
	 */
	private PLTQueryBuilder getWhereClause(YFSContext oEnv,
			String sLastChargeTransactionkey, String sChargeType, String sDocType, boolean appendOrderBy, String sEnterpriseCode, YFCElement elemCriteria) {
		String sTranId = elemCriteria.getAttribute("TransactionId");
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		PLTQueryBuilder chargeTransqry = new PLTQueryBuilder(
				YFS_Charge_TransactionDBHome.getInstance(), false);
		PLTQueryBuilder chargeTransDateqry = new PLTQueryBuilder(
				YFS_Charge_TransactionDBHome.getInstance(), false);
		PLTQueryBuilder oHqry = new PLTQueryBuilder(
				YFS_Order_HeaderDBHome.getInstance(), false);
		
		// Join the order header table
		qry.appendSpace().append(", YFS_ORDER_HEADER YFS_ORDER_HEADER")
				.appendSpace();
		
		chargeTransqry.appendWHERE();

		// A blank charge type selects OPEN rows of both AUTHORIZATION and CHARGE, and either of
		// those names selects that type only. Any other value throws YFS10190 carrying the
		// ChargeType attribute.
		if (YFCUtils.isVoid(sChargeType)){
			chargeTransqry.appendString(
					"YFS_CHARGE_TRANSACTION.STATUS", "=", "OPEN");
			String[] arr = new String[]{"AUTHORIZATION", "CHARGE"};
			chargeTransqry.appendAND().appendStringForIN(
					"YFS_CHARGE_TRANSACTION.CHARGE_TYPE", arr);
		} else {
			if(YFCUtils.equals(sChargeType, "AUTHORIZATION") || 
					YFCUtils.equals(sChargeType, "CHARGE")){
				chargeTransqry.appendString(
						"YFS_CHARGE_TRANSACTION.STATUS", "=", "OPEN");
				chargeTransqry.appendAND().appendString(
						"YFS_CHARGE_TRANSACTION.CHARGE_TYPE", "=", sChargeType);

			} else{
				YFCException ex= new YFCException("YFS10190");
				ex.setAttribute("ChargeType", sChargeType);
				throw ex;					
			}
		} 		
		
		// The bound uses a string ">" comparison on the key.
		if (!YFCUtils.isVoid(sLastChargeTransactionkey))
			chargeTransqry.appendAND().appendString(
					"YFS_CHARGE_TRANSACTION.CHARGE_TRANSACTION_KEY", ">",
					sLastChargeTransactionkey);

		// Starts with its own AND because it follows the charge-transaction conditions. It ties
		// each row to its order and leaves out orders whose payment status is HOLD, draft orders
		// and other document types.
		oHqry.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_CHARGE_TRANSACTION.ORDER_HEADER_KEY ");
		oHqry.appendAND().appendString("YFS_ORDER_HEADER.PAYMENT_STATUS",
				"<>", "HOLD");

		// Applicable Document type
		oHqry.appendAND().appendString("YFS_ORDER_HEADER.DOCUMENT_TYPE",
				"=", sDocType);
		// Exclude draft orders
		oHqry.appendAND().appendString("YFS_ORDER_HEADER.DRAFT_ORDER_FLAG",
				"=", "N");
		// With no enterprise code, orders of all enterprises match. The code value is compared
		// against ENTERPRISE_KEY.
		if(!YFCCommon.isVoid(sEnterpriseCode)){
			oHqry.appendAND().appendString("YFS_ORDER_HEADER.ENTERPRISE_KEY", "=", sEnterpriseCode);
		}
		
		qry.appendQueryBuilder(chargeTransqry);
		qry.appendQueryBuilder(oHqry);

		YFCDate tOffsetTimeStamp = oEnv.getDBDate();

		// The cutoff is the database time minus 3600 seconds; for example, 10:30:00 gives
		// 09:30:00.
		tOffsetTimeStamp = YFCDateUtils.decrementSeconds(tOffsetTimeStamp,
				3600);

		// Produces AND ((USER_EXIT_STATUS <> 'ONLINE') OR (CREATETS <= cutoff)). A row marked
		// ONLINE is picked only once it is at least an hour old, and any other row is picked at
		// once.
		chargeTransDateqry.appendAND().appendOpenParenthesis()
				.appendOpenParenthesis();

		chargeTransDateqry.appendString(
				"YFS_CHARGE_TRANSACTION.USER_EXIT_STATUS", "<>", "ONLINE")
				.appendCloseParenthesis();

		chargeTransDateqry.appendOR()
				.appendOpenParenthesis()
				.appendYDate("YFS_CHARGE_TRANSACTION.CREATETS", "<=",
						tOffsetTimeStamp).appendCloseParenthesis()
				.appendCloseParenthesis();

		/* Get the list of hold types that are configured to prevent charge transaction processing */
		List<YFS_Hold_Type> oHoldTypeList = YCPHoldTypeUtils.getHoldTypeListPreventedOnTransaction(oEnv, sDocType, sEnterpriseCode, sTranId, "ORDER_FULFILLMENT");
		
		if(oHoldTypeList != null && !oHoldTypeList.isEmpty()){
			// Leaves out orders that have a YFS_ORDER_HOLD_TYPE row of one of these types whose
			// STATUS is below "1300" as a string comparison. The subquery's closing parenthesis
			// comes from the last call in this block.
			qry
			.appendSpace()
			.append(" AND NOT EXISTS ( SELECT '1' FROM YFS_ORDER_HOLD_TYPE WHERE YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY = YFS_ORDER_HEADER.ORDER_HEADER_KEY");
			String[] arrHoldType = new String[oHoldTypeList.size()];
			int count = 0;

			for(Iterator<YFS_Hold_Type> iter = oHoldTypeList.iterator();iter.hasNext();){
				arrHoldType[count++] = ((YFS_Hold_Type)iter.next()).getHold_Type();
			}
			
			qry.appendAND()
				.appendStringForIN("YFS_ORDER_HOLD_TYPE.HOLD_TYPE", arrHoldType);
				
			qry.appendAND().appendString("YFS_ORDER_HOLD_TYPE.STATUS", "<", "1300").appendCloseParenthesis();
		}
		
		PLTQueryBuilder pltRolloutVersionQry = new PLTQueryBuilder(false);
		// The rollout version condition is built by the base class and is appended as text only
		// when it is non-empty.
		appendRolloutVersionToQueryBuilder(elemCriteria, pltRolloutVersionQry, true, "YFS_ORDER_HEADER.ROLLOUT_VERSION");
		if(!YFCCommon.isVoid(pltRolloutVersionQry.getReadableWhereClause()))
			chargeTransDateqry.append(pltRolloutVersionQry.getReadableWhereClause());

		// The count queries pass false, since a count does not need ordering.
		if(appendOrderBy)
			chargeTransDateqry.appendOrderBy("CHARGE_TRANSACTION_KEY");

		qry.appendQueryBuilder(chargeTransDateqry);

		if(cat.isDebugEnabled()){
			cat.debug(" getWhereClauseForRequest :  " + qry.getReadableWhereClause());
		} 
		return qry;
	}

	protected String getLockParameters(Document inMessage) {
		String sLockParams = super.getLockParameters(inMessage);
		// Adds the rollout version to the lock parameters from the base class.
		sLockParams= appendRolloutVersion(sLockParams);
		return sLockParams;
	}	
	
	/**
	 * This method should do exactly the same thing as getJobs, except instead
	 * of returning a list of job descriptions, it returns a count on the number
	 * of outstanding jobs.
	 *
	 * @param ctx
	 *            Environment object associated with this execution
	 * @param elemCriteria
	 *            Element containing information used to find jobs.
	 *
	 * @return The number of pending jobs.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");

		long lRetVal = 0;

		String sChargeType = elemCriteria.getAttribute("ChargeType");
		String sDocType = elemCriteria.getAttribute("DocumentType");

		// Same query as getPendingTasks, without the error-level log line.
		PLTQueryBuilder qry = getWhereClause(ctx, null, sChargeType, sDocType, false, getEnterpriseCode(), elemCriteria);
		lRetVal = YFS_Charge_TransactionDBHome.getInstance().countWithWhere(
				ctx, qry);

		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}

	/**
	 * @return Returns the _sEnterpriseCode.
	 */
	protected String getEnterpriseCode() {
		return _sEnterpriseCode;
	}

	/**
	 * @param sEnterpriseCode
	 *            The Enterprise Code to set.
	 */
	private void setEnterpriseCode(String sEnterpriseCode) {
		// Trimmed so that surrounding spaces in the criteria do not reach the enterprise filter.
		_sEnterpriseCode = sEnterpriseCode.trim();
	}
}
