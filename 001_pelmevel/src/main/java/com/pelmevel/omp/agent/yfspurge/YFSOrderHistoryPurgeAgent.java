/*
 * Purges order history records for one order at a time, table by table. getPurgeJobs picks order
 * header history rows that match the purge criteria and returns one small "OrderHistory" message
 * per order header key. purge(env, message) takes that key, removes every dependent history row
 * reachable from it, and deletes the header row last. Along the way, a chained-from order loses
 * its links to each purged line. Each purgeXxx helper lists the rows whose given column equals a
 * key, removes any grandchildren first, then deletes. getPendingJobCount counts rows with the same
 * where clause that getPurgeJobs uses.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Tran_Dist_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_Map_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Address_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_Collection_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_Level_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_Log_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Src_Cntrl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Override_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Ser_Prod_Item_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PMNT_Trans_Error_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_Dtl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_Dtl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_Hdr_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YFSOrderHistoryPurgeAgent extends YCPAbstractPurgeAgent {

	/**
	 * Single logger shared by every method, used for the begin/end timers and the verbose and
	 * debug traces.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderHistoryPurgeAgent.class);

	/**
	 * Called with the order header key under Reference_key from purge(), and with each order line
	 * key from purgeOrderLineHistory.
	 */
	private void purgeInstructionDetailHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeInstructionDetailHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		// Passing Integer.MAX_VALUE as the row limit fetches every matching row into one list, so
		// no rows are left behind by a cap on this side.
		List colobjChildPurg = YFS_Instruction_Detail_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeInstructionDetailHistory");
	}

	/**
	 * Lists the order date history rows for the given column and key and deletes all of them in
	 * one purge call.
	 */
	private void purgeOrderDateHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderDateHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Date_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeOrderDateHistory");
	}

	/**
	 * The column name arrives as "Order_Header_Key" from purge(), with a different case than the
	 * other header-keyed calls.
	 */
	private void purgePaymentHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgePaymentHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Payment_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgePaymentHistory");
	}

	/**
	 * Invoked three ways: with Table_Key holding the order header key, each order line key, or
	 * each order release key, so notes on all three levels are removed.
	 */
	private void purgeNotesHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeNotesHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Notes_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeNotesHistory");
	}

	/**
	 * purge() calls this twice for the same order key, once matching Entity_Key and once matching
	 * ENTITY_PARENT_KEY, so addresses linked either way are removed.
	 */
	private void purgeEntityAddressHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeEntityAddressHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Entity_Address_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeEntityAddressHistory");
	}

	/**
	 * Deletes answer sets that point at this order, removing each set's answers before the set
	 * itself so no answer row is left pointing at a deleted set.
	 */
	private void purgeAnswerSetTranHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeAnswerSetHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		PLTQueryBuilder qry = new PLTQueryBuilder();

		qry.appendQueryBuilder(getMasterClausePS(sColName, sMasterKey));
		// Narrows the match to sets whose primary table is the order header table, so sets of
		// another table that happen to share the key value are left alone.
		qry.appendAND().appendString("PRIMARY_TABLE_NAME", "=", YFS_Order_Header.getTableCode());

		List colobjChildPurg = YFS_Answer_Set_Tran_HDBHome.getInstance().listWithWhere(oEnv, qry, java.lang.Integer.MAX_VALUE);

		Iterator i = colobjChildPurg.iterator();
		while(i.hasNext()) {
			YFS_Answer_Set_Tran oAnswerSet = (YFS_Answer_Set_Tran) i.next();

			// Answers are keyed by Answer_Set_Tran_Key, so they must be removed while the set's
			// key is still in hand.
			purgeAnswerHistory(oEnv, "Answer_Set_Tran_Key", oAnswerSet.getAnswer_Set_Tran_Key());

			purge(oEnv, oAnswerSet);
		}

		cat.endTimer("purgeAnswerSetHistory");
	}

	/**
	 * Deletes the answer rows belonging to one answer set. It is reached only through
	 * purgeAnswerSetTranHistory.
	 */
	private void purgeAnswerHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeAnswerHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Answer_Tran_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeAnswerHistory");
	}

	/**
	 * Deletes all promotion award history rows matching the column and key; no verbose parameter
	 * trace here.
	 */
	private void purgePromotionAwardHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgePromotionAwardHistory");

		List l = YFS_Promotion_Award_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey),java.lang.Integer.MAX_VALUE);

		purge(oEnv, l);

		cat.endTimer("purgePromotionAwardHistory");

	}

	/**
	 * Deletes promotion history rows for the order key in one call.
	 */
	private void purgePromotionHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgePromotionAwardHistory");

		List l = YFS_Promotion_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey),java.lang.Integer.MAX_VALUE);

		purge(oEnv, l);

		cat.endTimer("purgePromotionAwardHistory");

	}

	/**
	 * Deletes order tag history rows for the order key in one call.
	 */
	private void purgeTagHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeTagHistory");

		List l = YFS_Order_Tag_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey),java.lang.Integer.MAX_VALUE);

		purge(oEnv, l);

		cat.endTimer("purgeTagHistory");

	}

	/**
	 * For each invoice of the order, removes its details, header charges, line charges, tax
	 * breakups and collections, then the invoice row itself.
	 */
	private void purgeOrderInvoiceHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderInvoiceHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		Iterator i = colobjChildPurg.iterator();
		while(i.hasNext())
		{
			YFS_Order_Invoice oOrdInvoiceH = (YFS_Order_Invoice)i.next();

			purgeOrderInvoiceDetailHistory(oEnv, "Order_Invoice_key",
					oOrdInvoiceH.getOrder_Invoice_Key());

			// Header_Key here carries the invoice key; purge() later calls the same helpers with
			// Header_Key holding the order header key, so charges attached to either owner are
			// removed.
			purgeHeaderChargesHistory(oEnv, "Header_Key", oOrdInvoiceH.getOrder_Invoice_Key());

			purgeLineChargesHistory(oEnv, "Header_Key", oOrdInvoiceH.getOrder_Invoice_Key());

			purgeTaxBreakupHistory(oEnv, "Header_Key", oOrdInvoiceH.getOrder_Invoice_Key());

			purgeOrderInvoiceCollectionHistory(oEnv, "Order_Invoice_key",
					oOrdInvoiceH.getOrder_Invoice_Key());

			// The invoice row goes only after all five child kinds keyed by it are deleted.
			purge(oEnv, oOrdInvoiceH);
		}

		cat.endTimer("purgeOrderInvoiceHistory");
	}

	/**
	 * Removes receiving discrepancies for the key, deleting each one's detail rows before the
	 * discrepancy itself.
	 */
	private void purgeReceivingDiscrepancyHistory(YFSContext oEnv, String sColName, String sMasterKey) {

		cat.beginTimer("purgeReceivingDiscrepancyHistory");

		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Receiving_Discrepancy_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		Iterator i = colobjChildPurg.iterator();
		while(i.hasNext())
		{
			YFS_Receiving_Discrepancy oRecDiscrH = (YFS_Receiving_Discrepancy)i.next();

			purgeReceivingDiscrepancyDtlHistory(oEnv, "Receiving_Discrepancy_Key",
					oRecDiscrH.getReceiving_Discrepancy_Key());

			purge(oEnv, oRecDiscrH);
		}

		cat.endTimer("purgeReceivingDiscrepancyHistory");
	}

	/**
	 * Deletes the discrepancy detail rows for one receiving discrepancy key.
	 */
	private void purgeReceivingDiscrepancyDtlHistory(YFSContext oEnv, String sColName, String sMasterKey) {

		cat.beginTimer("purgeReceivingDiscrepancyDtlHistory");

		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Receiving_Discrepancy_Dtl_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeReceivingDiscrepancyDtlHistory");
	}
	/**
	 * Deletes the invoice detail rows of one invoice, called per invoice from
	 * purgeOrderInvoiceHistory.
	 */
	private void purgeOrderInvoiceDetailHistory(YFSContext oEnv, String sColName, String sMasterKey) {

		cat.beginTimer("purgeOrderInvoiceDetailHistory");

		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Invoice_Detail_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeOrderInvoiceDetailHistory");
	}

	/**
	 * Deletes the collection rows of one invoice, the last child removed before that invoice.
	 */
	private void purgeOrderInvoiceCollectionHistory(YFSContext oEnv, String sColName, String sMasterKey) {

		cat.beginTimer("purgeOrderInvoiceCollectionHistory");

		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Invoice_Collection_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeOrderInvoiceCollectionHistory");
	}

	/**
	 * For each charge transaction of the order, deletes its credit card transaction rows and
	 * payment transaction error rows, then the charge transaction.
	 */
	private void purgeChargeTransactionHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeChargeTransactionHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Charge_Transaction_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		Iterator i = colobjChildPurg.iterator();
		while(i.hasNext())
		{
			YFS_Charge_Transaction oChargeTranH = (YFS_Charge_Transaction)i.next();

			// Both child tables are matched on Charge_Transaction_key, so they must go before the
			// charge transaction row whose key they reference.
			purgeCreditCardTransHistory(oEnv, "Charge_Transaction_key", oChargeTranH.getCharge_Transaction_Key());

			purgePMNTTransErrorHistory(oEnv, "Charge_Transaction_key", oChargeTranH.getCharge_Transaction_Key());

			purge(oEnv, oChargeTranH);
		}
		cat.endTimer("purgeChargeTransactionHistory");
	}

	/**
	 * Builds its where clause with getMasterClause instead of getMasterClausePS. Each request's
	 * map rows are deleted before the request.
	 */
	private void purgeChargeTransactionRequestHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeChargeTransactionRequestHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List l = YFS_Charge_Transaction_Request_HDBHome.getInstance().listWithWhere(oEnv, getMasterClause(sColName, sMasterKey) , java.lang.Integer.MAX_VALUE);

		Iterator i = l.iterator();
		while(i.hasNext())
		{
			YFS_Charge_Transaction_Request oChargeTranRequest = (YFS_Charge_Transaction_Request)i.next();

			purgeChargeTransactionRequestMapHistory(oEnv, "Charge_Tran_Request_key", oChargeTranRequest.getCharge_Tran_Request_Key());

			purge(oEnv, oChargeTranRequest);
		}

		cat.endTimer("purgeChargeTransactionRequestHistory");
	}

	/**
	 * Deletes charge distribution rows for the order one row at a time rather than passing the
	 * whole list to purge.
	 */
	private void purgeChargeTranDistHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeChargeTranDistHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Charge_Tran_Dist_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		Iterator i = colobjChildPurg.iterator();
		while(i.hasNext())
		{
			YFS_Charge_Tran_Dist oChargeTranDistH = (YFS_Charge_Tran_Dist)i.next();

			purge(oEnv, oChargeTranDistH);

		}

		cat.endTimer("purgeChargeTranDistHistory");
	}

	/**
	 * Deletes the map rows of one charge transaction request; reached only from
	 * purgeChargeTransactionRequestHistory.
	 */
	private void purgeChargeTransactionRequestMapHistory(YFSContext oEnv, String sColumnName, String sValue) {
		cat.beginTimer("purgeChargeTransactionRequestMapHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColumnName + ":" + sValue);

		List chargeTranRqMapHList = YFS_Charge_Transaction_Request_Map_HDBHome.getInstance().listWithWhere(oEnv, getMasterClause(sColumnName, sValue) , java.lang.Integer.MAX_VALUE);

		purge(oEnv, chargeTranRqMapHList);

		cat.endTimer("purgeChargeTransactionRequestMapHistory");
	}

	/**
	 * Deletes credit card transaction rows of one charge transaction.
	 */
	private void purgeCreditCardTransHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeCreditCardTransHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Credit_Card_Transaction_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeCreditCardTransHistory");
	}

	/**
	 * Deletes payment transaction error rows of one charge transaction.
	 */
	private void purgePMNTTransErrorHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgePMNTTransErrorHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_PMNT_Trans_Error_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgePMNTTransErrorHistory");
	}

	/**
	 * Runs without timers. Every hold type's log rows are deleted first, then all hold type rows
	 * in a single call.
	 */
	private void purgeOrderHoldTypeHistory(YFSContext oEnv, String sColumnName, String sValue) {
		List l = YFS_Order_Hold_Type_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), java.lang.Integer.MAX_VALUE);

		Iterator oIter = l.iterator();

		while(oIter.hasNext())
		{
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type)oIter.next();

			purgeOrderHoldTypeLogHistory(oEnv, "Order_Hold_Type_Key", oHoldType);
		}

		// The list is purged only after the loop, so every log row is gone before any hold type it
		// refers to.
		purge(oEnv, l);
	}

	/**
	 * Takes the hold type object rather than a key and reads Order_Hold_Type_Key from it to match
	 * log rows.
	 */
	private void purgeOrderHoldTypeLogHistory(YFSContext oEnv, String sColumnName, YFS_Order_Hold_Type oHoldType) {
		PLTQueryBuilder qry = getMasterClausePS(sColumnName, oHoldType.getOrder_Hold_Type_Key());

		List l = YFS_Order_Hold_Type_Log_HDBHome.getInstance().listWithWhere(oEnv, qry, java.lang.Integer.MAX_VALUE);

		// The where clause is traced only at debug level, after the query has already run.
		if(cat.isDebugEnabled()) cat.debug("Where:" + qry.getReadableWhereClause());
		purge(oEnv, l);
	}

	/**
	 * For each line of the order, clears ten kinds of line-level child history, any BOM
	 * configuration, and the line. It then unlinks statuses on the order the line was chained
	 * from.
	 */
	private void purgeOrderLineHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderLineHistory");

		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Line_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		Iterator i = colobjChildPurg.iterator();
		while (i.hasNext())
		{
			YFS_Order_Line oOrderLineH = (YFS_Order_Line)i.next();

			String sOrderLineKey = oOrderLineH.getOrder_Line_Key();

			// Reference table rows are keyed by Table_key, which here holds the line key; purge()
			// later repeats this for the header key.
			purgeReferenceTableHistory(oEnv,"Table_key", sOrderLineKey);

			purgeInstructionDetailHistory(oEnv,"Reference_key", sOrderLineKey);

			purgeOrderKitLineHistory(oEnv,"Order_Line_key", sOrderLineKey);

			purgeOrderLineReqTagHistory(oEnv,"Order_Line_key", sOrderLineKey);

			purgeOrderLineScheduleHistory(oEnv,"Order_Line_key", sOrderLineKey);

			purgeOrderKitLineScheduleHistory(oEnv,"Order_Line_key", sOrderLineKey);

			purgeOrderServiceProductItem(oEnv, "Order_Line_key", sOrderLineKey);

			purgeOrderLineSourcingControl(oEnv, "Order_Line_key", sOrderLineKey);

			// Stop delivery request details hang off lines, while their headers are removed later
			// by purge() through purgeStopDeliveryRequestHistory.
			purgeStopDeliveryRequestDetailHistory(oEnv, "Order_Line_key", sOrderLineKey);

			purgeNotesHistory(oEnv, "Table_Key", sOrderLineKey);

			//purge the bom configuration object

			purgeOrderLineBOMHistory(oEnv, oOrderLineH);

			// The line row is deleted before unlinking; the chained-from keys were already read
			// into the in-memory object, so they are still usable.
			purge(oEnv, oOrderLineH);

			try
			{
				// sMasterKey is the order header key being purged, so the purged header and line
				// become the chained-to pair to look for. Any exception is caught and ignored, and
				// the loop moves on to the next line.
				updateChainedToOrderHdrAndLineKeys(oEnv, oOrderLineH.getChained_From_Order_Header_Key(), oOrderLineH.getChained_From_Order_Line_Key(),
						sMasterKey, sOrderLineKey);
			}
			catch(Exception e)
			{

			}
		}

		cat.endTimer("purgeOrderLineHistory");
	}

	/**
	 * Removes the line's BOM configuration through the YIC BOM persistence, only when the line has
	 * a non-void Bom_Config_Key; otherwise it does nothing beyond the timer.
	 */
	private void purgeOrderLineBOMHistory(YFSContext ctx, YFS_Order_Line oOrderLine)
	{
		cat.beginTimer("purgeOrderLineBOMHistory");
		if(!YFCCommon.isVoid(oOrderLine.getBom_Config_Key()))
			YICFactory.getInstance().getBomPersistance().purgeConfiguration(ctx, oOrderLine.getBom_Config_Key(), true);
		cat.endTimer("purgeOrderLineBOMHistory");

	}

	/**
	 * Deletes order override history rows for the order key in one call.
	 */
	private void purgeOrderOverrideHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderOverrideHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List l = YFS_Order_Override_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, l);

		cat.endTimer("purgeOrderOverrideHistory");
	}

	/**
	 * Clears chained-to header and line keys on the chained-from line's statuses that still point
	 * at the purged line. Example: line L2 of order H2 chained from H1/L1 is purged; statuses of
	 * L1 whose chained-to pair is exactly H2/L2 get both keys nulled, while statuses pointing at
	 * H2/L3 keep theirs.
	 */
	private void updateChainedToOrderHdrAndLineKeys(YFSContext oEnv, String sChainedFromOrderHdrKey
			, String sChainedFromOrderLineKey, String sChainedToOrderHdrKey, String sChainedToOrderLineKey)
	{
		// Both chained-from keys must be present; if either is void the line was not chained and
		// nothing is read or updated.
		if(!(YFCUtils.isVoid(sChainedFromOrderHdrKey) || YFCUtils.isVoid(sChainedFromOrderLineKey)) )
		{
			// Looks up the chained-from order by header key alone, with every other lookup
			// argument empty.
			YFS_Order_Header oOrd = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", sChainedFromOrderHdrKey, "", "");
			List oOrdRelStsList = oOrd.getOrderLine(oEnv, sChainedFromOrderLineKey, 0L, 0L).getStatusCollection();
			Iterator i = oOrdRelStsList.iterator();
			while(i.hasNext())
			{
				YFS_Order_Release_Status oOrdRelSts = (YFS_Order_Release_Status) i.next();
				// Both keys must match, so a status chained to another line of the same purged
				// order is left untouched.
				if(YFCUtils.equals(oOrdRelSts.getChained_To_Order_Header_Key(), sChainedToOrderHdrKey)
						&& YFCUtils.equals(oOrdRelSts.getChained_To_Order_Line_Key(), sChainedToOrderLineKey))
				{
					oOrdRelSts.setChained_To_Order_Header_Key(null);
					oOrdRelSts.setChained_To_Order_Line_Key(null);
					// Each matching status is written back immediately with its own update call.
					oOrdRelSts.update();
				}
			}

			// The same match-and-clear pass is repeated over the zero-quantity statuses, which the
			// regular status collection does not return.
			List oZeroQtyOrdRelStsList=oOrd.getOrderLine(oEnv, sChainedFromOrderLineKey, 0L, 0L).getZeroQtyStatusCollection();
			Iterator i1 = oZeroQtyOrdRelStsList.iterator();
			while(i1.hasNext()) {
				YFS_Order_Release_Status oOrdRelSts = (YFS_Order_Release_Status) i1.next();
				if(YFCUtils.equals(oOrdRelSts.getChained_To_Order_Header_Key(), sChainedToOrderHdrKey)
						&& YFCUtils.equals(oOrdRelSts.getChained_To_Order_Line_Key(), sChainedToOrderLineKey))
				{
					oOrdRelSts.setChained_To_Order_Header_Key(null);
					oOrdRelSts.setChained_To_Order_Line_Key(null);
					oOrdRelSts.update();
				}
			}
		}
	}

	/**
	 * Deletes service product item rows of one order line.
	 */
	private void purgeOrderServiceProductItem(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderServiceProductItem");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Ser_Prod_Item_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeOrderServiceProductItem");
	}

	/**
	 * Deletes sourcing control rows of one order line.
	 */
	private void purgeOrderLineSourcingControl(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderLineSourcingControl");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Line_Src_Cntrl_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeOrderLineSourcingControl");
	}

	/**
	 * Deletes stop delivery request detail rows of one order line.
	 */
	private void purgeStopDeliveryRequestDetailHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeStopDeliveryRequestDetailHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Stop_Del_Req_Dtl_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeStopDeliveryRequestDetailHistory");
	}

	/**
	 * Deletes kit line rows of one order line.
	 */
	private void purgeOrderKitLineHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderKitLineHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Kit_Line_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeOrderKitLineHistory");
	}

	/**
	 * Deletes requested tag rows of one order line.
	 */
	private void purgeOrderLineReqTagHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderLineReqTagHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Line_Req_Tag_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeOrderLineReqTagHistory");
	}

	/**
	 * For each release of the order, deletes notes stored under the release key, then the release
	 * row.
	 */
	private void purgeOrderReleaseHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderReleaseHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Release_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		Iterator i = colobjChildPurg.iterator();
		while (i.hasNext())
		{
			YFS_Order_Release oOrderRelH = (YFS_Order_Release)i.next();

			purgeNotesHistory(oEnv, "Table_Key",oOrderRelH.getOrder_Release_Key() );

			purge(oEnv, oOrderRelH);
		}

		cat.endTimer("purgeOrderReleaseHistory");
	}

	/**
	 * For each audit record of the order, deletes its detail and level rows, which are keyed by
	 * Order_Audit_Key, then the audit record.
	 */
	private void purgeOrderAuditHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderAuditHistory");

		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Audit_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		Iterator i = colobjChildPurg.iterator();
		while (i.hasNext())
		{
			YFS_Order_Audit oOrderAuditH = (YFS_Order_Audit)i.next();

			purgeOrderAuditDetailHistory(oEnv,"Order_Audit_Key", oOrderAuditH.getOrder_Audit_Key());

			purgeOrderAuditLevelHistory(oEnv,"Order_Audit_Key",  oOrderAuditH.getOrder_Audit_Key());

			purge(oEnv, oOrderAuditH);
		}

		cat.endTimer("purgeOrderAuditHistory");
	}

	/**
	 * Deletes the detail rows of one audit record, without a verbose trace.
	 */
	private void purgeOrderAuditDetailHistory(YFSContext oEnv, String sColumnName, String sValue) {
		cat.beginTimer("purgeOrderAuditDetailHistory");

		List l = YFS_Order_Audit_Detail_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), java.lang.Integer.MAX_VALUE);

		purge(oEnv, l);

		cat.endTimer("purgeOrderAuditDetailHistory");

	}

	/**
	 * Deletes the level rows of one audit record, without a verbose trace.
	 */
	private void purgeOrderAuditLevelHistory(YFSContext oEnv, String sColumnName, String sValue) {
		cat.beginTimer("purgeOrderAuditLevelHistory");

		List l = YFS_Order_Audit_Level_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), java.lang.Integer.MAX_VALUE);

		purge(oEnv, l);

		cat.endTimer("purgeOrderAuditLevelHistory");

	}

	/**
	 * Deletes all release status history rows of the order in one call. purge() runs it after the
	 * lines, whose unlinking step reads statuses of another order.
	 */
	private void purgeOrderReleaseStatusHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderReleaseStatusHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeOrderReleaseStatusHistory");
	}

	/**
	 * Deletes stop delivery request header rows for the order; their line-level details were
	 * removed earlier in purgeOrderLineHistory.
	 */
	private void purgeStopDeliveryRequestHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeStopDeliveryRequestHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Stop_Del_Req_Hdr_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeStopDeliveryRequestHistory");
	}

	/**
	 * Deletes header charge rows whose Header_Key equals the given key, which is either an invoice
	 * key or the order header key depending on the caller.
	 */
	private void purgeHeaderChargesHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeHeaderChargesHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Header_Charges_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeHeaderChargesHistory");
	}

	/**
	 * Approval detail rows are deleted before approval rows, both matched on the same column and
	 * key.
	 */
	private void purgeOrderApprovalHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderApprovalsHistory");

		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Approval_Detail_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		List colobjChildPurg1 = YFS_Order_Approval_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg1);

		cat.endTimer("purgeOrderApprovalsHistory");
	}

	/**
	 * Deletes line charge rows by Header_Key, called with an invoice key or the order header key.
	 */
	private void purgeLineChargesHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeLineChargesHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Line_Charges_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeLineChargesHistory");
	}

	/**
	 * Deletes tax breakup rows by Header_Key, called with an invoice key or the order header key.
	 */
	private void purgeTaxBreakupHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeTaxBreakupHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Tax_Breakup_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeTaxBreakupHistory");
	}

	/**
	 * Deletes line schedule rows of one order line.
	 */
	private void purgeOrderLineScheduleHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderLineScheduleHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Line_Schedule_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeOrderLineScheduleHistory");
	}

	/**
	 * Deletes kit line schedule rows of one order line.
	 */
	private void purgeOrderKitLineScheduleHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderKitLineScheduleHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Kit_Line_Schedule_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeOrderKitLineScheduleHistory");
	}

	/**
	 * Deletes reference table rows whose Table_key matches, used for both line keys and the order
	 * header key.
	 */
	private void purgeReferenceTableHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeReferenceTableHistory");
		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Reference_Table_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), java.lang.Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeReferenceTableHistory");
	}

	/**
	 * Purges one order's history for an execution message built by getPurgeJobs. It reads
	 * OrderHeaderKey from the message root, loads that header history row and, if it exists,
	 * removes all dependent history before deleting the header row and counting one purged order.
	 */
	public void purge(YFSEnvironment env, Document executionMessage) {

		cat.beginTimer("purge");

		try
		{
			if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));

			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();

			String sTableKey = oExecMessageElem.getAttribute("OrderHeaderKey");

			// Casting env to YFSContext requires every caller to pass that implementation; any
			// other type fails with ClassCastException.
			YFS_Order_Header oOrderHeaderH = YFS_Order_Header_HDBHome.getInstance().selectWithPK((YFSContext)env, sTableKey);

			// A key with no header history row ends the purge here, so a repeated message for that
			// key leaves the data as it is.
			if(oOrderHeaderH == null)
				return;

			// PrgCallUE receives the header table code and key before any row is deleted.
			PrgCallUE((YFSContext)env, YFS_Order_Header.getTableCode(), sTableKey);

			purgeChargeTransactionHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeChargeTransactionRequestHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeChargeTranDistHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeInstructionDetailHistory((YFSContext)env, "Reference_key", sTableKey);

			purgeOrderInvoiceHistory((YFSContext)env, "Order_Header_key", sTableKey);

			// Lines are purged after invoices and charge data but before release statuses and
			// releases.
			purgeOrderLineHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeOrderReleaseStatusHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeStopDeliveryRequestHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeOrderReleaseHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeReferenceTableHistory((YFSContext)env, "Table_key", sTableKey);

			purgeOrderAuditHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeHeaderChargesHistory((YFSContext)env,"Header_Key",sTableKey);

			purgeOrderApprovalHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeLineChargesHistory((YFSContext)env,"Header_Key",sTableKey);

			purgeTaxBreakupHistory((YFSContext)env,"Header_Key",sTableKey);

			purgeEntityAddressHistory((YFSContext)env, "Entity_Key", sTableKey);

			// Addresses are matched a second time on ENTITY_PARENT_KEY, catching rows owned by the
			// order under the parent column.
			purgeEntityAddressHistory((YFSContext)env, "ENTITY_PARENT_KEY", sTableKey);

			purgeNotesHistory((YFSContext)env, "Table_Key", sTableKey);

			purgePaymentHistory((YFSContext)env, "Order_Header_Key", sTableKey);

			purgeOrderDateHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeOrderHoldTypeHistory((YFSContext)env, "Order_Header_key",sTableKey);

			// Answer sets refer to the order through Primary_Table_Ref_Key, not Order_Header_key.
			purgeAnswerSetTranHistory((YFSContext)env, "Primary_Table_Ref_Key", sTableKey);

			purgePromotionAwardHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgePromotionHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeTagHistory((YFSContext)env, "Order_Header_key", sTableKey);

			purgeOrderOverrideHistory((YFSContext)env, "Order_Header_key", sTableKey);

			// The header row goes last, after every table above that refers to its key.
			purge((YFSContext)env, oOrderHeaderH);

			// Statistics are optional; with no context the count is skipped. Live and test runs
			// add 1.0 to separate counters.
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
			if(oCtx != null)
			{
				if(isLiveMode())
					oCtx.addToStatistic("NumOrderHistoriesPurged_Live",1.0);
				else
					oCtx.addToStatistic("NumOrderHistoriesPurged_Test",1.0);
			}
		}
		finally
		{
			// The finally block ends the timer even after the early return for a missing header or
			// an exception.
			cat.endTimer("purge");
		}
	}

	/**
	 * Builds the next batch of purge messages. It resumes after the key in lastMessageCreated,
	 * picks a where clause by PurgeCode, reads up to NumRecordsToBuffer headers ordered by
	 * ORDER_HEADER_KEY, and wraps each key in an OrderHistory document. It returns null, not an
	 * empty list, when nothing matches.
	 */
	public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated)
	{
		cat.beginTimer("getPurgeJobs");

		if(YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));

		PLTQueryBuilder qry = new PLTQueryBuilder();
		List colPurge = new ArrayList();
		List oDocList = null;

		YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();

		// With no NumRecordsToBuffer attribute the batch size defaults to 5000 headers.
		int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

		YFCElement oLastMessageElem = null;
		String sLastTableKey = "";

		// On the first call there is no last message, so sLastTableKey stays empty and no lower
		// key bound is added.
		if(lastMessageCreated != null)
		{
			oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			sLastTableKey = oLastMessageElem.getAttribute("OrderHeaderKey");
		}

		// DRAFTORDERNOLINEHISTPRG selects draft orders without lines, DRAFTORDERHISTPRG selects
		// draft orders with or without lines, and any other code uses the standard query.
		if(YFCCommon.equals(oCritElem.getAttribute("PurgeCode"), "DRAFTORDERNOLINEHISTPRG"))
		{
			qry.appendQueryBuilder(getSpecificSQLDraftOrderWOLines((YFSContext)env, sLastTableKey));
		}
		else if(YFCCommon.equals(oCritElem.getAttribute("PurgeCode"), "DRAFTORDERHISTPRG"))
		{
			qry.appendQueryBuilder(getSpecificSQLForDraftOrder((YFSContext)env, sLastTableKey));
		}
		else
		{
			qry.appendQueryBuilder(getSpecificSQL((YFSContext)env, sLastTableKey));
		}

		cat.debug("Where:" + qry.getReadableWhereClause());

		// Sorting by ORDER_HEADER_KEY makes the "key greater than last key" bound work as paging.
		// Example: with a buffer of 5000 and the last message holding key K, the next call returns
		// up to 5000 keys above K, none repeated.
		YFS_Order_Header_HDBHome.getInstance().listWithWhere((YFSContext)env, qry,
				" ORDER BY ORDER_HEADER_KEY ", colPurge,iNumTasksToBuffer);

		if(colPurge.size() > 0)
		{
			cat.debug("Orders found:" + colPurge.size());

			// Sized to the number of headers found, since one document is added per header.
			oDocList = new ArrayList(colPurge.size());
			int iIndex = 0;

			// One execution message per order history to purge
			for(Iterator i = colPurge.iterator();i.hasNext();)
			{
				YFS_Order_Header oOrderHeaderH = (YFS_Order_Header)i.next();

				// The root name OrderHistory and attribute OrderHeaderKey form the message that
				// purge() reads its key from.
				YFCDocument oDoc = YFCDocument.createDocument("OrderHistory");
				YFCElement root = oDoc.getDocumentElement();
				root.setAttribute("OrderHeaderKey", oOrderHeaderH.getOrder_Header_Key());
				oDocList.add(oDoc.getDocument());
			}
		}
		cat.endTimer("getPurgeJobs");
		return oDocList;
	}

	/**
	 * Where clause for draft orders with no line history. It shares the date rule with the other
	 * two builders, filters enterprise and document type only when set, and requires
	 * DRAFT_ORDER_FLAG = 'Y'.
	 */
	private PLTQueryBuilder getSpecificSQLDraftOrderWOLines(YFSContext oEnv, String sTableKey) {
		cat.beginTimer("getSpecificSQLDraftOrderWOLines");

		YFCDate purgeUntilDate = getPurgeUntilDate(oEnv);
		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Order_Header_HDBHome.getInstance());

		YFCDate today = oEnv.getDBDate();
		// Truncating to the start of today means a PURGE_HISTORY_DATE of today is not yet
		// eligible; only dates before today's midnight pass the check.
		today.setBeginOfDay();

		// The date rule is (MODIFYTS before the purge-until date AND PURGE_HISTORY_DATE null) OR
		// PURGE_HISTORY_DATE before today. Example: null purge date and an old MODIFYTS qualifies;
		// a purge date of yesterday qualifies whatever MODIFYTS is; a purge date of tomorrow never
		// qualifies.
		qry.appendOpenParenthesis().appendOpenParenthesis().appendYDate("YFS_ORDER_HEADER_H.MODIFYTS", "<", purgeUntilDate);
		qry.appendAND().append("YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE IS NULL").appendSpace().appendCloseParenthesis();
		qry.appendOR().appendYDate("YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE", "<", today).appendCloseParenthesis();

		// Unlike getSpecificSQL, a void enterprise code adds no enterprise filter, so every
		// enterprise is eligible.
		if(!YFCCommon.isVoid(getEnterpriseCode()))
		{
			qry.appendAND().appendString("YFS_ORDER_HEADER_H.ENTERPRISE_KEY", "=", getEnterpriseCode());
		}
		if(!YFCCommon.isVoid(getDocumentType()))
		{
			qry.appendAND().appendString("YFS_ORDER_HEADER_H.DOCUMENT_TYPE", "=", getDocumentType());
		}
		qry.appendAND().appendString("YFS_ORDER_HEADER_H.DRAFT_ORDER_FLAG", "=", "Y");

		// Keeps only headers with no line history row at all, which separates this purge from the
		// standard one.
		qry.appendAND().append("NOT EXISTS ( SELECT '1' FROM YFS_ORDER_LINE_H WHERE YFS_ORDER_LINE_H.ORDER_HEADER_KEY  = YFS_ORDER_HEADER_H.ORDER_HEADER_KEY )");

		//AND clause
		if(!YFCUtils.isVoid(sTableKey)) {
			// A void key (empty from getPurgeJobs, null from getPendingJobCount) adds no bound, so
			// matching starts from the lowest key.
			qry.appendAND().appendString("YFS_ORDER_HEADER_H.ORDER_HEADER_KEY", ">", sTableKey);
		}

		cat.debug(" Draft Order Header purge whereclause is " + qry.getReadableWhereClause());

		cat.endTimer("getSpecificSQLDraftOrderWOLines");
		return qry;
	}

	/**
	 * Where clause for draft orders whether or not they have lines; it matches the no-lines
	 * variant except that the line-existence condition is omitted.
	 */
	private PLTQueryBuilder getSpecificSQLForDraftOrder(YFSContext oEnv, String sTableKey) {
		cat.beginTimer("getSpecificSQLForDraftOrder");

		YFCDate purgeUntilDate = getPurgeUntilDate(oEnv);
		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Order_Header_HDBHome.getInstance());

		YFCDate today = oEnv.getDBDate();
		today.setBeginOfDay();

		qry.appendOpenParenthesis().appendOpenParenthesis().appendYDate("YFS_ORDER_HEADER_H.MODIFYTS", "<", purgeUntilDate);
		qry.appendAND().append("YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE IS NULL").appendSpace().appendCloseParenthesis();
		qry.appendOR().appendYDate("YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE", "<", today).appendCloseParenthesis();
		if(!YFCCommon.isVoid(getEnterpriseCode()))
		{
			qry.appendAND().appendString("YFS_ORDER_HEADER_H.ENTERPRISE_KEY", "=", getEnterpriseCode());
		}
		if(!YFCCommon.isVoid(getDocumentType()))
		{
			qry.appendAND().appendString("YFS_ORDER_HEADER_H.DOCUMENT_TYPE", "=", getDocumentType());
		}
		qry.appendAND().appendString("YFS_ORDER_HEADER_H.DRAFT_ORDER_FLAG", "=", "Y");


		//AND clause
		if(!YFCUtils.isVoid(sTableKey)) {
			qry.appendAND().appendString("YFS_ORDER_HEADER_H.ORDER_HEADER_KEY", ">", sTableKey);
		}

		cat.debug(" Draft Order Header purge whereclause is " + qry.getReadableWhereClause());

		cat.endTimer("getSpecificSQLForDraftOrder");
		return qry;
	}

	/**
	 * Standard where clause: the same date rule plus enterprise and document type filters, which
	 * are appended even when void. It also requires at least one order line history row; there is
	 * no draft flag condition, so draft orders with lines match too.
	 */
	private PLTQueryBuilder getSpecificSQL(YFSContext oEnv, String sTableKey)
	{
		cat.beginTimer("getSpecificSQL");

		YFCDate purgeUntilDate = getPurgeUntilDate(oEnv);
		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Order_Header_HDBHome.getInstance());
		//OR Clause

		YFCDate today = oEnv.getDBDate();
		today.setBeginOfDay();

		qry.appendOpenParenthesis().appendOpenParenthesis().appendYDate("YFS_ORDER_HEADER_H.MODIFYTS", "<", purgeUntilDate);
		qry.appendAND().append("YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE IS NULL").appendSpace().appendCloseParenthesis();
		qry.appendOR().appendYDate("YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE", "<", today).appendCloseParenthesis();

		//AND clause
		qry.appendAND().appendString("YFS_ORDER_HEADER_H.ENTERPRISE_KEY", "=", getEnterpriseCode());
		qry.appendAND().appendString("YFS_ORDER_HEADER_H.DOCUMENT_TYPE", "=", getDocumentType());

		// Headers without any line history are excluded here and left to the
		// DRAFTORDERNOLINEHISTPRG query.
		qry.appendAND().append("EXISTS ( SELECT '1' FROM YFS_ORDER_LINE_H WHERE YFS_ORDER_LINE_H.ORDER_HEADER_KEY  = YFS_ORDER_HEADER_H.ORDER_HEADER_KEY )");

		//AND clause
		if(!YFCUtils.isVoid(sTableKey)) {
			qry.appendAND().appendString("YFS_ORDER_HEADER_H.ORDER_HEADER_KEY", ">", sTableKey);
		}

		cat.debug(" Order Header purge whereclause is " + qry.getReadableWhereClause());

		cat.endTimer("getSpecificSQL");
		return qry;
	}

	/**
	 * Always returns true to the base purge agent.
	 */
	public boolean isPurgeForDocumentType()
	{
		return true;
	}

	/**
	 * Counts pending orders with the same where clause getPurgeJobs would use for this PurgeCode.
	 * Passing a null last key adds no lower bound, so the count covers every eligible header, not
	 * only the next batch.
	 */
	public long getPendingJobCount(YFSContext ctx,YFCElement elemCriteria)
	{
		cat.beginTimer("getPendingJobCount");

		long lRetVal = 0;

		PLTQueryBuilder qry = new PLTQueryBuilder();
		if(YFCCommon.equals(elemCriteria.getAttribute("PurgeCode"), "DRAFTORDERNOLINEHISTPRG"))
			qry.appendQueryBuilder(getSpecificSQLDraftOrderWOLines(ctx, null));
		else if(YFCCommon.equals(elemCriteria.getAttribute("PurgeCode"), "DRAFTORDERHISTPRG"))
			qry.appendQueryBuilder(getSpecificSQLForDraftOrder(ctx, null));
		else
			qry.appendQueryBuilder(getSpecificSQL(ctx, null));


		cat.debug("Where:" + qry.getReadableWhereClause());

		// countWithWhere takes no row limit, so the count can exceed NumRecordsToBuffer.
		lRetVal = YFS_Order_Header_HDBHome.getInstance().countWithWhere(ctx, qry);

		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}
}
