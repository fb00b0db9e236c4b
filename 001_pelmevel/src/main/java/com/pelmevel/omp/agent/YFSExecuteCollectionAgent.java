/*
 * Runs payment collection in two phases. getJobs pages through open AUTHORIZATION or CHARGE charge
 * transactions joined to their order headers and returns one ChargeTransactionDetail message per
 * record. executeJob takes each message, skips it when the order has hold types for the message's
 * transaction, and otherwise runs YFSExecuteCollection. Paging depends on ordering by
 * CHARGE_TRANSACTION_KEY, because the last message's key becomes the lower bound of the next
 * batch. getPendingTasks and getPendingJobCount reuse the same filter without ordering or a key
 * bound to count the whole backlog.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.payment.YFSExecuteCollection;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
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

public class YFSExecuteCollectionAgent extends YCPAbstractAgent implements
		YFSAPILiterals, YFSErrors {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSExecuteCollectionAgent.class);

	/**
	 * Reads the OrderHeaderKey and TransactionId attributes that getJobs put on each message. If
	 * no order header is found, the hold check is skipped and collection still runs.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) {
		cat.beginTimer("executeJob");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(executionMessage));
		}

		YFCDocument docExecutionMessage = YFCDocument
				.getDocumentFor(executionMessage);
		YFSContext oEnv = (YFSContext) env;

		YFCElement msgElem = docExecutionMessage.getDocumentElement();

		boolean bOrderOnHold = false;
		YFS_Order_Header oOrdHdr = YFSSuperOrderManager.getOrderHeader(oEnv,
				"", "", msgElem.getAttribute("OrderHeaderKey"), "", "");
		if (oOrdHdr != null) {
			List holdTypeList = YFSOrderHoldTypeUtils.checkHoldTypesForOrder(
					oEnv, oOrdHdr, msgElem.getAttribute("TransactionId"));
			// Any non-empty hold-type list for this transaction blocks collection; a null or empty
			// list lets it proceed.
			if (holdTypeList != null && holdTypeList.size() > 0) {
				bOrderOnHold = true;
			}
		}
		if (!bOrderOnHold) {
			new YFSExecuteCollection();
			YFSExecuteCollection.executeCollection(oEnv, docExecutionMessage);
		}
		cat.endTimer("executeJob");
	}

	/* Read from YFS_CHARGE_TRANSACTION tables and create messages */
	public List getJobs(YFSEnvironment env, Document criteria,
			Document lastMessageCreated) {
		cat.beginTimer("getJobs");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(criteria) + ":"
					+ YFCLogUtil.toString(lastMessageCreated));
		}

		List messages = null;
		YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
		YFCElement elemCriteria = docCriteria.getDocumentElement();
		int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer");
		// A NumRecordsToBuffer of 0 falls back to batches of 5000 records.
		iNumTasksToBuffer = iNumTasksToBuffer == 0 ? 5000 : iNumTasksToBuffer;
		String sChargeType = elemCriteria.getAttribute("ChargeType");

		String sLastTransactionKey = null;
		// On the first call lastMessageCreated is null, so the query starts at the lowest key.
		// Later calls resume after the last message's ChargeTransactionKey; for example, last key
		// K100 adds CHARGE_TRANSACTION_KEY > 'K100'.
		if (lastMessageCreated != null) {
			YFCDocument lastMessageCriteria = YFCDocument
					.getDocumentFor(lastMessageCreated);
			YFCElement elemlastMessageCriteria = lastMessageCriteria
					.getDocumentElement();

			sLastTransactionKey = elemlastMessageCriteria
					.getAttribute("ChargeTransactionKey");
		}

		List colChgTran = new ArrayList();
		getRequestedChargeRecs((YFSContext) env, colChgTran,
				sLastTransactionKey, iNumTasksToBuffer, sChargeType,
				elemCriteria.getAttribute("DocumentType"));

		if (colChgTran.size() > 0) {

			messages = new ArrayList(colChgTran.size());
			Iterator i = colChgTran.iterator();

			while (i.hasNext()) {
				YFS_Charge_Transaction oChgTran = (YFS_Charge_Transaction) (YFS_Charge_Transaction) i
						.next();

				YFCDocument docTemplate = YFCDocument
						.createDocument("ChargeTransactionDetail");
				YFCElement elemTemplate = docTemplate.getDocumentElement();
				elemTemplate.setAttribute("ChargeTransactionKey", oChgTran
						.getCharge_Transaction_Key());
				elemTemplate.setAttribute("OrderHeaderKey", oChgTran
						.getOrder_Header_Key());
				// TransactionId is copied from the criteria so executeJob checks holds against the
				// same transaction the agent runs for.
				elemTemplate.setAttribute("TransactionId", elemCriteria
						.getAttribute("TransactionId"));
				messages.add(docTemplate.getDocument());
			}
		}
		cat.endTimer("getJobs");
		// Stays null rather than an empty list when no charge records match.
		return messages;
	}

	/**
	 * Counts every matching record with no key bound and no ORDER BY, and writes the readable
	 * where clause at error level on each call.
	 */
	public long getPendingTasks(YFSContext ctx, YFCElement inElem) {
		long retval = 0;
		PLTQueryBuilder qry = getWhereClause(ctx, null, inElem
				.getAttribute("ChargeType"), inElem.getAttribute("DocumentType"), false);
		cat
				.error(">>>>>>>>>>>>> whereClause is: "
						+ qry.getReadableWhereClause());
		retval = YFS_Charge_TransactionDBHome.getInstance().countWithWhere(
				ctx, qry);
		return retval;
	}

	private void getRequestedChargeRecs(YFSContext oEnv, List colChgTran,
			String sLastChargeTransactionkey, int iNumRecsToBuffer,
			String sChargeType, String sDocType) {

		cat.beginTimer("getRequestedChargeRecs");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(colChgTran) + ":"
					+ sLastChargeTransactionkey + ":" + iNumRecsToBuffer);
		}

		// BUILD QUERY
		PLTQueryBuilder qry = getWhereClause(oEnv, sLastChargeTransactionkey,
				sChargeType, sDocType);

		// Fills colChgTran in place with at most iNumRecsToBuffer rows.
		YFS_Charge_TransactionDBHome.getInstance().listWithWhere(oEnv, qry,
				colChgTran, iNumRecsToBuffer);
		cat.endTimer("getRequestedChargeRecs");
	}

	/**
	 * Always appends ORDER BY, which the paging path in getRequestedChargeRecs needs.
	 */
	private PLTQueryBuilder getWhereClause(YFSContext oEnv,
			String sLastChargeTransactionkey, String sChargeType,
			String sDocType) {
		return getWhereClause(oEnv, sLastChargeTransactionkey, sChargeType,
				sDocType, true);
	}

	/**
	 * Builds the filter from three builders appended to qry in order: charge-transaction
	 * conditions, order-header conditions, then the ONLINE and age condition with an optional
	 * ORDER BY. qry itself first adds the YFS_ORDER_HEADER table. The charge-transaction builder
	 * opens with WHERE and the later builders open with AND, so this order must be kept.
	 */
	private PLTQueryBuilder getWhereClause(YFSContext oEnv,
			String sLastChargeTransactionkey, String sChargeType,
			String sDocType, boolean appendOrderBy) {
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		PLTQueryBuilder chargeTransqry = new PLTQueryBuilder(
				YFS_Charge_TransactionDBHome.getInstance(), false);
		PLTQueryBuilder chargeTransDateqry = new PLTQueryBuilder(
				YFS_Charge_TransactionDBHome.getInstance(), false);
		PLTQueryBuilder oHqry = new PLTQueryBuilder(YFS_Order_HeaderDBHome
				.getInstance(), false);

		// The leading comma adds YFS_ORDER_HEADER to the FROM list; the join condition placed in
		// oHqry ties each charge transaction to its order.
		qry.appendSpace().append(", YFS_ORDER_HEADER YFS_ORDER_HEADER")
				.appendSpace();

		// A blank ChargeType selects both AUTHORIZATION and CHARGE. An explicit value must be one
		// of those two, or YFCException YFS10190 is thrown with the offending ChargeType attached.
		if (YFCUtils.isVoid(sChargeType)) {
			chargeTransqry
					.appendWHERE()
					.appendString("YFS_CHARGE_TRANSACTION.STATUS", "=", "OPEN");
			String[] arr = { "AUTHORIZATION", "CHARGE" };
			chargeTransqry.appendAND().appendStringForIN(
					"YFS_CHARGE_TRANSACTION.CHARGE_TYPE", arr);
		} else {
			if (YFCUtils.equals(sChargeType, "AUTHORIZATION")
					|| YFCUtils.equals(sChargeType, "CHARGE")) {
				chargeTransqry
						.appendWHERE()
						.appendString("YFS_CHARGE_TRANSACTION.STATUS", "=",
								"OPEN");
				chargeTransqry.appendAND().appendString(
						"YFS_CHARGE_TRANSACTION.CHARGE_TYPE", "=", sChargeType);
			} else {
				YFCException ex = new YFCException("YFS10190");
				ex.setAttribute("ChargeType", sChargeType);
				throw ex;
			}

		}

		// The strict > stops the last record of the previous batch from being returned again.
		if (!YFCUtils.isVoid(sLastChargeTransactionkey)) {
			chargeTransqry.appendAND().appendString(
					"YFS_CHARGE_TRANSACTION.CHARGE_TRANSACTION_KEY", ">",
					sLastChargeTransactionkey);
		}

		oHqry
				.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_CHARGE_TRANSACTION.ORDER_HEADER_KEY ");
		// Orders whose payment status is HOLD, orders of another document type and draft orders
		// are left out.
		oHqry.appendAND().appendString("YFS_ORDER_HEADER.PAYMENT_STATUS",
				"<>", "HOLD");
		oHqry
				.appendAND()
				.appendString("YFS_ORDER_HEADER.DOCUMENT_TYPE", "=", sDocType);

		// Do not consider draft orders for execute collection
		oHqry.appendAND().appendString("YFS_ORDER_HEADER.DRAFT_ORDER_FLAG",
				"=", "N");

		qry.appendQueryBuilder(chargeTransqry);
		qry.appendQueryBuilder(oHqry);

		// The cutoff uses database time, not JVM time, minus 3600 seconds. For example, a DB time
		// of 12:00 gives a cutoff of 11:00, so an ONLINE record created at 11:30 is skipped until
		// DB time passes 12:30.
		YFCDate tOffsetTimeStamp = oEnv.getDBDate();
		tOffsetTimeStamp = YFCDateUtils.decrementSeconds(tOffsetTimeStamp,
				3600);
		// Charges still marked ONLINE are only picked up once older than an hour
		chargeTransDateqry
				.appendAND()
				.appendOpenParenthesis()
				.appendOpenParenthesis()
				.appendString("YFS_CHARGE_TRANSACTION.USER_EXIT_STATUS", "<>",
						"ONLINE").appendCloseParenthesis();
		chargeTransDateqry
				.appendOR()
				.appendOpenParenthesis()
				.appendYDate("YFS_CHARGE_TRANSACTION.CREATETS", "<=",
						tOffsetTimeStamp).appendCloseParenthesis()
				.appendCloseParenthesis();

		// Only the paging query orders by key; both counting methods pass false.
		if (appendOrderBy)
			chargeTransDateqry.appendOrderBy("CHARGE_TRANSACTION_KEY");
		qry.appendQueryBuilder(chargeTransDateqry);
		return qry;
	}

	/**
	 * Gives the same count as getPendingTasks, but wrapped in a timer and without the error-level
	 * log line.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
		String sChargeType = elemCriteria.getAttribute("ChargeType");
		String sDocType = elemCriteria.getAttribute("DocumentType");

		PLTQueryBuilder qry = getWhereClause(ctx, null, sChargeType, sDocType,
				false);

		lRetVal = (long) YFS_Charge_TransactionDBHome.getInstance()
				.countWithWhere(ctx, qry);

		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}
}
