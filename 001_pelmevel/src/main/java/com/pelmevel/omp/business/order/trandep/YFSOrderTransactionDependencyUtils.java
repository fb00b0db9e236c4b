/*
 * Resolves transaction dependency rules for order lines by their item, classification and service
 * type, and reads the dates those rules compare. Lookups go to the transaction dependency manager
 * from YSCFactory, keyed by the order's enterprise and document type. Other helpers read and
 * re-date an order's task queue records and load the condition template once per order. The nested
 * evaluator turns one line into XML against that template and caches each condition's result.
 */
package com.pelmevel.omp.business.order.trandep;

import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Tran_Comp;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSOrderTransactionDependencyUtils {
	/**
	 * Returns the creation timestamp of the line's completion record for the key, or null when no
	 * record exists, so null means "not completed".
	 */
	public static YTimestamp isTransactionCompleted(YFSContext oEnv,
			YFS_Order_Line oLine, String tranKey) {
		YFS_Order_Line_Tran_Comp oComp = YFSOrderWorkFlowManager
				.isTransactionCompletedAlready(oEnv, oLine, tranKey);
		if (oComp != null)
			return oComp.getCreatets();

		return null;// not completed
	}

	/**
	 * Keeps, in input order, the lines whose TRANSACTION_DEPENDENCY category path contains any
	 * given value as a whole segment; lines with a void path are dropped.
	 */
	public static List getLineListForItemClassification(YFSContext oEnv,
			List inputLineList, List classificationValueList) {
		List outputLineList = new ArrayList();
		String purpose = "TRANSACTION_DEPENDENCY";

		Iterator itr = inputLineList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();

			String path = oLine.getClassificationCategoryPath(purpose);

			if (sameClassification(classificationValueList, path))
				outputLineList.add(oLine);

		}
		return outputLineList;
	}

	/**
	 * For path "/A/B/C" and value "B", indexOf("/B") is 2 and the rest from index 4 is "/C", which
	 * starts with "/", so it matches. For path "/A/BX" the rest is "X", so the value is skipped.
	 * Only the first occurrence of "/value" is tested.
	 */
	public static boolean sameClassification(List classificationValueList,
			String path) {
		if (YFCCommon.isVoid(path))
			return false;

		Iterator itr = classificationValueList.iterator();
		while (itr.hasNext()) {
			String classificationValue = (String) itr.next();
			int x = path.indexOf("/" + classificationValue);
			if (x < 0)
				continue;

			// The length adds one for the leading slash included in the search string.
			int len = classificationValue.length() + 1;
			String substring = path.substring(x + len);
			if (YFCCommon.isVoid(substring) || substring.startsWith("/"))
				return true;

		}

		return false;
	}

	/**
	 * Classification values are fetched only when the item details carry an item id; otherwise
	 * null is returned and passed on as-is to the dependency lookups.
	 */
	public static List getClassificationsForDependencies(YFS_Order_Line oLine) {
		if (!YFCUtils.isVoid(oLine.getItemDetails(false).getItem_Id()))
			return oLine.getClassificationValues("TRANSACTION_DEPENDENCY");

		return null;
	}

	public static String getClassificationPathForDependencies(
			YFS_Order_Line oLine) {
		if (!YFCUtils.isVoid(oLine.getItemDetails(false).getItem_Id()))
			return oLine
					.getClassificationCategoryPath("TRANSACTION_DEPENDENCY");

		return null;
	}

	/**
	 * Rules are keyed by enterprise and document type together with the line's item,
	 * classifications and service type.
	 */
	public static List getDependenciesForLineWithTranKey(YFSContext ctx,
			YFS_Order_Line oLine, String sTransactionKey) {
		YFS_Order_Header oOrder = oLine.getOrder();
		return YSCFactory.getInstance().getTransactionDependencyManager()
				.getDependenciesForItem(ctx, oOrder.getEnterprise_Key(),
						oOrder.getDocument_Type(), sTransactionKey,
						oLine.getItem_Id(),
						getClassificationsForDependencies(oLine),
						oLine.getItemDetails(false).getService_Type_Id());
	}

	/**
	 * The id is converted to a key first, so an unknown id throws before any dependency lookup.
	 */
	public static List getDependenciesForLineWithTranID(YFSContext ctx,
			YFS_Order_Line oLine, String sTransactionId) {
		return getDependenciesForLineWithTranKey(ctx, oLine,
				getTranKeyFromID(ctx, sTransactionId));
	}

	/**
	 * Reverse lookup: finds rules whose dependent-on transaction is the given key, using the same
	 * line attributes as the forward lookup.
	 */
	public static List getReverseDependenciesForLineWithTranCompleteKey(
			YFSContext ctx, YFS_Order_Line oLine, String sTransactionKey) {
		YFS_Order_Header oOrder = oLine.getOrder();
		return YSCFactory
				.getInstance()
				.getTransactionDependencyManager()
				.getDependenciesForDependentOnTransaction(ctx,
						oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
						sTransactionKey, oLine.getItem_Id(),
						getClassificationsForDependencies(oLine),
						oLine.getItemDetails(false).getService_Type_Id());
	}

	/**
	 * An unmatched TRANID throws YFCException YCP0068 with the id as the Tranid attribute, so the
	 * method never returns null.
	 */
	public static String getTranKeyFromID(YFSContext ctx, String sTransactionId) {
		YFS_Transaction oTran = YFS_TransactionDBHome.getInstance()
				.selectWithWhere(
						ctx,
						new PLTQueryBuilder().appendString("TRANID", "=",
								sTransactionId));
		if (oTran != null)
			return oTran.getTransaction_Key();

		YFCException ex = new YFCException("YCP0068");
		ex.setAttribute("Tranid", sTransactionId);
		throw ex;
	}

	/**
	 * Lets callers skip orders whose enterprise and document type have no dependency filters for
	 * this transaction.
	 */
	public static boolean needToProcessOrder(YFSContext ctx,
			YFS_Order_Header oOrder, String sTransactionKey) {
		return YSCFactory
				.getInstance()
				.getTransactionDependencyManager()
				.doesEnterpriseHaveFiltersForTxn(ctx,
						oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
						sTransactionKey);
	}

	/**
	 * Same check, but for filters on any transaction of the enterprise and document type.
	 */
	public static boolean needToProcessOrderForTranCompletion(YFSContext ctx,
			YFS_Order_Header oOrder) {
		return YSCFactory
				.getInstance()
				.getTransactionDependencyManager()
				.doesEnterpriseHaveFilters(ctx, oOrder.getEnterprise_Key(),
						oOrder.getDocument_Type());
	}

	public static void main(String[] args) {
	}

	/**
	 * For SHIPMENT and DELIVERY, sub-type 2 gives the line's requested date and any other sub-type
	 * gives the latest expected date across line statuses. ORDER and RETURN_DATE ignore the
	 * sub-type and give the order date. Other types are looked up in the line's order dates (1
	 * expected, 2 requested, 4 committed, else actual), and null is returned when no entry
	 * matches.
	 */
	public static YTimestamp getOrderDateFromLine(YFS_Order_Line oLine,
			String sDateType, int iDateSubType) {

		YTimestamp tDate = null;
		if ("SHIPMENT".equals(sDateType)) {
			if (iDateSubType == 1)
				tDate = getExpectedDateFromOLS(oLine, sDateType);
			else if (iDateSubType == 2)
				tDate = oLine.getReq_Ship_Date();
			else
				tDate = getExpectedDateFromOLS(oLine, sDateType);
		} else if ("DELIVERY".equals(sDateType)) {
			if (iDateSubType == 1)
				tDate = getExpectedDateFromOLS(oLine, sDateType);
			else if (iDateSubType == 2)
				tDate = oLine.getReq_Delivery_Date();
			else
				tDate = getExpectedDateFromOLS(oLine, sDateType);
		} else if ("ORDER".equals(sDateType) || "RETURN_DATE".equals(sDateType)) {
			tDate = oLine.getOrder().getOrder_Date();
		} else {
			List colDates = oLine.getOrderDateList();
			Iterator d = colDates.iterator();
			// The null check stops at the first matching entry whose chosen date is set; if that
			// date is null, the scan moves on to later entries with the same type.
			while (d.hasNext() && tDate == null) {
				YFS_Order_Date oDate = (YFS_Order_Date) d.next();
				if (YFCUtils.equals(sDateType, oDate.getDate_Type_Id())) {
					if (iDateSubType == 1)
						tDate = oDate.getExpected_Date();
					else if (iDateSubType == 2)
						tDate = oDate.getRequested_Date();
					else if (iDateSubType == 4)
						tDate = oDate.getCommitted_Date();
					else
						tDate = oDate.getActual_Date();
				}
			}
		}
		return tDate;
	}

	static YTimestamp getExpectedDateFromOLS(YFS_Order_Line oLine,
			String sDateType) {
		// Starting from the low timestamp means the result is never null; when no status counts,
		// the low timestamp itself is returned.
		YTimestamp maxDate = YTimestamp.getLowTimestamp();
		List colStatus = oLine.getStatusCollection();
		Iterator i = colStatus.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i
					.next();
			String sStatus = oStatus.getStatus();
			// Statuses with these prefixes are left out of the maximum.
			if (sStatus.startsWith("1400") || sStatus.startsWith("9000")
					|| sStatus.startsWith("9020"))
				continue;

			YTimestamp tOLSDate;
			if ("SHIPMENT".equals(sDateType)) {
				tOLSDate = oStatus.getSchedule().getExpected_Shipment_Date();
			} else
				tOLSDate = oStatus.getSchedule().getExpected_Delivery_Date();

			if (tOLSDate.gt(maxDate))
				maxDate = tOLSDate;

		}

		return maxDate;
	}

	public static Set getTaskQTxnsForOrder(YFSContext ctx,
			YFS_Order_Header oOrder) {
		Set uniqueTxns = new HashSet();
		List colTaskQ = YFSWorkFlowManager.getTaskQueueList(ctx,
				oOrder.getOrder_Header_Key(),
				YFS_Order_Header.getTableCode(), null);
		// The loop body is empty; each distinct transaction key is added in the update clause.
		for (Iterator i = colTaskQ.iterator(); i.hasNext(); uniqueTxns
				.add(((YFS_Task_Queue) i.next()).getTransaction_Key()))
			;
		return uniqueTxns;
	}

	/**
	 * Finds the order's task queue row for the transaction by data type, order header key and
	 * transaction key, then sets that row's available date to the given date.
	 */
	public static void pushTaskQForOrder(YFSContext ctx,
			YFS_Order_Header oOrder, String sTransactionKey, YTimestamp date) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("DATA_TYPE", "=", "OrderHeaderKey");
		qry.appendAND().appendString("DATA_KEY", "=",
				oOrder.getOrder_Header_Key());
		qry.appendAND().appendString("TRANSACTION_KEY", "=", sTransactionKey);
		YFS_Task_Queue oTaskQ = null;
		try {
			oTaskQ = YFS_Task_QueueDBHome.getInstance().selectWithWhere(ctx,
					qry, true, false);
		} catch (Exception e) {
		}

		// If no row was found or the select threw, oTaskQ stays null and nothing is updated.
		if (oTaskQ != null) {
			oTaskQ.setAvailable_Date(date);
			oTaskQ.update();
		}

	}

	public static YFCDocument getConditionTemplate(YFSContext ctx,
			YFS_Order_Header oOrder) {
		// The template is cached on the order object under ORDER_TRANDEP_CONDITION. It is fetched
		// by enterprise and document type only on the first call.
		YFCDocument docTmpl = (YFCDocument) oOrder
				.getAttribute("ORDER_TRANDEP_CONDITION");
		if (docTmpl == null) {
			YFCDataBuf oBuf = new YFCDataBuf();
			oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
			oBuf.append("DocumentType", oOrder.getDocument_Type());
			docTmpl = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"ORDER_TRANDEP_CONDITION", null, oBuf);
			oOrder.setAttribute("ORDER_TRANDEP_CONDITION", docTmpl);
		}

		return docTmpl;
	}

	/**
	 * The line XML is built on the first uncached evaluation and reused for later calls, so an
	 * instance's results stay tied to the line it first saw.
	 */
	public static class YFSTDConditionEvaluator {
		private Map evaluatedConditions;
		private YFCDocument docOrderLine;

		public YFSTDConditionEvaluator() {
			docOrderLine = null;
			evaluatedConditions = new HashMap();
		}

		public boolean doesLineMatchCondition(YFSContext ctx,
				YFS_Order_Header oOrder, YFS_Order_Line oLine,
				String sConditionKey) {
			// A void key means no condition, which always matches.
			if (YFCUtils.isVoid(sConditionKey))
				return true;

			Boolean bValue = (Boolean) evaluatedConditions
					.get(sConditionKey);
			if (bValue == null) {
				// The XML is built lazily, so calls with void or cached keys skip the conversion.
				if (docOrderLine == null) {
					YFCDocument docTmpl = YFSOrderTransactionDependencyUtils
							.getConditionTemplate(ctx, oOrder);
					docOrderLine = YFCDocument.createDocument();
					docOrderLine.appendChild(oLine.getXML(docOrderLine,
							docTmpl.getDocumentElement()));
				}
				YFSCondition yfsCond = new YFSCondition();
				boolean bResult = yfsCond.checkMatch(ctx, docOrderLine,
						sConditionKey);
				// False results are cached too; the null check above tells "not yet evaluated"
				// apart from false.
				evaluatedConditions.put(sConditionKey, Boolean
						.valueOf(bResult));
				return bResult;
			}
			return bValue.booleanValue();
		}
	}
}
