/*
 * Purges the stored history of one order and selects the orders that are due for that purge.
 * getPurgeJobs queries YFS_ORDER_HEADER_H with a condition chosen by the criteria's PurgeCode and
 * wraps each matching order header key in an OrderHistory document. purge takes one such document,
 * runs the user exit, then deletes the order's child rows table by table and deletes the header
 * row last. Each private helper lists the rows of one table that match a column and key, purges
 * any nested children of each row first, and hands the rows to the inherited purge.
 * getPendingJobCount counts orders with the same conditions as getPurgeJobs, but without a
 * starting key.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.PLT_File_Attachment_HDBHome;
import com.pelmevel.shared.dbclasses.PLT_File_Data_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_Line_Price_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Breakup_HDBHome;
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
import com.pelmevel.shared.dbclasses.YFS_Order_Header_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_Log_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Src_Cntrl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Override_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Search_Condition_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Ser_Prod_Item_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PMNT_Trans_Error_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_Reference_MappingDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_Dtl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_Dtl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_Hdr_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transactional_Relationship_HDBHome;
import com.pelmevel.shared.dbi.PLT_File_Attachment;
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
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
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

/**
 * Agent that plugs into YCPAbstractPurgeAgent. The base class supplies getMasterClausePS,
 * getMasterClause, the two purge overloads for a list and a single entity, PrgCallUE,
 * getPurgeUntilDate, getEnterpriseCode, getDocumentType and isLiveMode. The agent keeps no
 * instance fields of its own, so every helper works only from its arguments and the context it is
 * given.
 */
public class YFSOrderHistoryPurgeAgent extends YCPAbstractPurgeAgent
{
	/**
	 * Shared by every method for verbose and debug output and for named timers. Each helper calls
	 * beginTimer and endTimer with the same label so that the timing pairs match.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderHistoryPurgeAgent.class);

	/**
	 * Lists instruction detail rows whose named column holds the key and purges them as one list.
	 * purge calls it with Reference_key and the order header key, and purgeOrderLineHistory calls
	 * it with Reference_key and each order line key.
	 */
	private void purgeInstructionDetailHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeInstructionDetailHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		// Integer.MAX_VALUE as the row limit means every matching row is loaded into the list at
		// once. The same limit is used by each helper below.
		List colobjChildPurg = YFS_Instruction_Detail_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeInstructionDetailHistory");
	}

	/**
	 * Removes order date rows for the order. It is called once, from purge, with Order_Header_key.
	 * These rows have no children of their own.
	 */
	private void purgeOrderDateHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderDateHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Date_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderDateHistory");
	}

	/**
	 * Removes payment rows that match the column and key. purge passes Order_Header_Key, in that
	 * mixed case, together with the order header key.
	 */
	private void purgePaymentHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgePaymentHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Payment_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgePaymentHistory");
	}

	/**
	 * Removes notes keyed by Table_Key. It is called for the order header, for each order line
	 * before the line is purged, and for each order release before the release is purged. One
	 * helper therefore serves three parent tables.
	 */
	private void purgeNotesHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeNotesHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Notes_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeNotesHistory");
	}

	/**
	 * Removes entity address rows. purge calls it twice, once with Entity_Key and once with
	 * ENTITY_PARENT_KEY, both against the order header key, so addresses linked either way are
	 * removed.
	 */
	private void purgeEntityAddressHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeEntityAddressHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Entity_Address_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeEntityAddressHistory");
	}

	/**
	 * Removes answer sets together with their answers. Each answer set's answers are purged before
	 * the set itself, so no answer is left behind whose set is already gone. The timer label here
	 * is purgeAnswerSetHistory, not the method name.
	 */
	private void purgeAnswerSetTranHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeAnswerSetHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendQueryBuilder(getMasterClausePS(sColName, sMasterKey));
		// Narrows the match to answer sets whose PRIMARY_TABLE_NAME is the order header table
		// code. This way a Primary_Table_Ref_Key that happens to equal the key of some other
		// table's row is not picked up.
		qry.appendAND().appendString("PRIMARY_TABLE_NAME", "=", YFS_Order_Header.getTableCode());
		List colobjChildPurg = YFS_Answer_Set_Tran_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Answer_Set_Tran oAnswerSet = (YFS_Answer_Set_Tran) i.next();
			// Purges the child answers by Answer_Set_Tran_Key before the parent answer set is
			// purged on the next line.
			purgeAnswerHistory(oEnv, "Answer_Set_Tran_Key", oAnswerSet.getAnswer_Set_Tran_Key());
			purge(oEnv, (YFCEntity) oAnswerSet);
		}

		cat.endTimer("purgeAnswerSetHistory");
	}

	/**
	 * Removes answer rows that belong to one answer set. It is called only from
	 * purgeAnswerSetTranHistory, once for each set.
	 */
	private void purgeAnswerHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeAnswerHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Answer_Tran_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeAnswerHistory");
	}

	/**
	 * Removes promotion award rows for the order. This helper and the next three write no verbose
	 * parameter log; they only run a timer.
	 */
	private void purgePromotionAwardHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgePromotionAwardHistory");
		List l = YFS_Promotion_Award_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey),
				Integer.MAX_VALUE);
		purge(oEnv, l);
		cat.endTimer("purgePromotionAwardHistory");
	}

	/**
	 * Removes promotion award reference mapping rows for the order. purge calls it after the
	 * awards and before the promotion references.
	 */
	private void purgePromotionAwardReferenceMappingHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgePromotionAwardReferenceMappingHistory");
		List l = YFS_Promotion_Award_Reference_MappingDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, l);
		cat.endTimer("purgePromotionAwardReferenceMappingHistory");
	}

	/**
	 * Removes promotion reference rows for the order, keyed by Order_Header_key.
	 */
	private void purgePromotionReferenceHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgePromotionReferenceHistory");
		List l = YFS_Promotion_ReferenceDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey),
				Integer.MAX_VALUE);
		purge(oEnv, l);
		cat.endTimer("purgePromotionReferenceHistory");
	}

	/**
	 * Removes promotion rows for the order. purge calls it last of the four promotion helpers,
	 * after awards, mappings and references.
	 */
	private void purgePromotionHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgePromotionAwardHistory");
		List l = YFS_Promotion_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey),
				Integer.MAX_VALUE);
		purge(oEnv, l);
		cat.endTimer("purgePromotionAwardHistory");
	}

	/**
	 * Removes order tag rows matching the column and key. purge calls it with Order_Header_key.
	 */
	private void purgeTagHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeTagHistory");
		List l = YFS_Order_Tag_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey),
				Integer.MAX_VALUE);
		purge(oEnv, l);
		cat.endTimer("purgeTagHistory");
	}

	/**
	 * Removes invoices and, for each invoice, its dependent rows. Each invoice's details, charges,
	 * taxes and collections are purged before the invoice row itself.
	 */
	private void purgeOrderInvoiceHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderInvoiceHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);

		List colobjChildPurg = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Order_Invoice oOrdInvoiceH = (YFS_Order_Invoice) i.next();
			// Invoice details and invoice collections are matched on Order_Invoice_key. Header
			// charges, line charges and tax breakups are matched on Header_Key. All five use the
			// invoice key.
			purgeOrderInvoiceDetailHistory(oEnv, "Order_Invoice_key", oOrdInvoiceH.getOrder_Invoice_Key());
			// These are the same charge and tax helpers that purge calls with the order header
			// key. Here they receive the invoice key instead, so both the order-level rows and the
			// invoice-level rows are removed.
			purgeHeaderChargesHistory(oEnv, "Header_Key", oOrdInvoiceH.getOrder_Invoice_Key());
			purgeLineChargesHistory(oEnv, "Header_Key", oOrdInvoiceH.getOrder_Invoice_Key());
			purgeTaxBreakupHistory(oEnv, "Header_Key", oOrdInvoiceH.getOrder_Invoice_Key());
			purgeOrderInvoiceCollectionHistory(oEnv, "Order_Invoice_key", oOrdInvoiceH.getOrder_Invoice_Key());
			// The invoice row is purged only after all five child lookups for it have run.
			purge(oEnv, (YFCEntity) oOrdInvoiceH);
		}
		cat.endTimer("purgeOrderInvoiceHistory");
	}

	/**
	 * Removes receiving discrepancies for the order. Each discrepancy's detail rows are purged
	 * before the discrepancy itself. This method is not among the calls in purge.
	 */
	private void purgeReceivingDiscrepancyHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeReceivingDiscrepancyHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Receiving_Discrepancy_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Receiving_Discrepancy oRecDiscrH = (YFS_Receiving_Discrepancy) i.next();
			// Detail rows are matched on Receiving_Discrepancy_Key, which is taken from the parent
			// row being processed.
			purgeReceivingDiscrepancyDtlHistory(oEnv, "Receiving_Discrepancy_Key", oRecDiscrH
					.getReceiving_Discrepancy_Key());
			purge(oEnv, (YFCEntity) oRecDiscrH);
		}
		cat.endTimer("purgeReceivingDiscrepancyHistory");
	}

	/**
	 * Removes the detail rows of one receiving discrepancy. It is called only from
	 * purgeReceivingDiscrepancyHistory.
	 */
	private void purgeReceivingDiscrepancyDtlHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeReceivingDiscrepancyDtlHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Receiving_Discrepancy_Dtl_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeReceivingDiscrepancyDtlHistory");
	}

	/**
	 * Removes invoice detail rows for one invoice. It is called from purgeOrderInvoiceHistory with
	 * Order_Invoice_key.
	 */
	private void purgeOrderInvoiceDetailHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderInvoiceDetailHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Invoice_Detail_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderInvoiceDetailHistory");
	}

	/**
	 * Removes invoice collection rows for one invoice. It is matched on Order_Invoice_key and is
	 * the last child purged before the invoice row.
	 */
	private void purgeOrderInvoiceCollectionHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderInvoiceCollectionHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Invoice_Collection_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderInvoiceCollectionHistory");
	}

	/**
	 * Removes charge transactions for the order. For each transaction, its credit card
	 * transactions and payment transaction errors are purged first, both matched on
	 * Charge_Transaction_key, and then the transaction itself is purged.
	 */
	private void purgeChargeTransactionHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeChargeTransactionHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Charge_Transaction_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Charge_Transaction oChargeTranH = (YFS_Charge_Transaction) i.next();
			purgeCreditCardTransHistory(oEnv, "Charge_Transaction_key", oChargeTranH.getCharge_Transaction_Key());
			purgePMNTTransErrorHistory(oEnv, "Charge_Transaction_key", oChargeTranH.getCharge_Transaction_Key());
			purge(oEnv, (YFCEntity) oChargeTranH);
		}
		cat.endTimer("purgeChargeTransactionHistory");
	}

	/**
	 * Removes charge transaction requests and their map rows. For each request, the map rows
	 * matched on Charge_Tran_Request_key are purged before the request row.
	 */
	private void purgeChargeTransactionRequestHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeChargeTransactionRequestHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List l = YFS_Charge_Transaction_Request_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClause(sColName, sMasterKey), Integer.MAX_VALUE);
		for (Iterator i = l.iterator(); i.hasNext();)
		{
			YFS_Charge_Transaction_Request oChargeTranRequest = (YFS_Charge_Transaction_Request) i.next();
			purgeChargeTransactionRequestMapHistory(oEnv, "Charge_Tran_Request_key", oChargeTranRequest
					.getCharge_Tran_Request_Key());
			purge(oEnv, (YFCEntity) oChargeTranRequest);
		}
		cat.endTimer("purgeChargeTransactionRequestHistory");
	}

	/**
	 * Removes charge transaction distribution rows. The entities are purged one at a time in a
	 * loop rather than handed over as a list, and they have no children.
	 */
	private void purgeChargeTranDistHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeChargeTranDistHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Charge_Tran_Dist_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Charge_Tran_Dist oChargeTranDistH = (YFS_Charge_Tran_Dist) i.next();
			purge(oEnv, (YFCEntity) oChargeTranDistH);
		}
		cat.endTimer("purgeChargeTranDistHistory");
	}

	/**
	 * Removes the map rows of one charge transaction request, using a condition built by
	 * getMasterClause.
	 */
	private void purgeChargeTransactionRequestMapHistory(YFSContext oEnv, String sColumnName, String sValue) {
		cat.beginTimer("purgeChargeTransactionRequestMapHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColumnName + ":" + sValue);
		List chargeTranRqMapHList = YFS_Charge_Transaction_Request_Map_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClause(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, chargeTranRqMapHList);
		cat.endTimer("purgeChargeTransactionRequestMapHistory");
	}

	/**
	 * Removes credit card transaction rows for one charge transaction. It is called only from
	 * purgeChargeTransactionHistory.
	 */
	private void purgeCreditCardTransHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeCreditCardTransHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Credit_Card_Transaction_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeCreditCardTransHistory");
	}

	/**
	 * Removes payment transaction error rows for one charge transaction. It runs after the credit
	 * card rows of the same transaction.
	 */
	private void purgePMNTTransErrorHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgePMNTTransErrorHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_PMNT_Trans_Error_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgePMNTTransErrorHistory");
	}

	/**
	 * Removes hold types for the order. The logs of every hold type are purged first, and then the
	 * whole hold type list is purged in one call. This helper keeps no timer.
	 */
	private void purgeOrderHoldTypeHistory(YFSContext oEnv, String sColumnName, String sValue) {
		List l = YFS_Order_Hold_Type_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue),
				Integer.MAX_VALUE);
		Iterator oIter = l.iterator();
		while (oIter.hasNext())
		{
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) (oIter.next());
			purgeOrderHoldTypeLogHistory(oEnv, "Order_Hold_Type_Key", oHoldType);
		}
		// Runs only after the loop, so that every hold type's log rows are gone before any hold
		// type row is purged.
		purge(oEnv, l);
	}

	/**
	 * Takes the hold type entity rather than a key and matches its logs on Order_Hold_Type_Key.
	 */
	private void purgeOrderHoldTypeLogHistory(YFSContext oEnv, String sColumnName, YFS_Order_Hold_Type oHoldType) {
		PLTQueryBuilder qry = getMasterClausePS(sColumnName, oHoldType.getOrder_Hold_Type_Key());
		List l = YFS_Order_Hold_Type_Log_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		// The where clause is logged after the query has already run, so the debug line shows the
		// condition that was used.
		if (cat.isDebugEnabled())
			cat.debug("Where:" + qry.getReadableWhereClause());
		purge(oEnv, l);
	}

	/**
	 * Removes the order header extension rows, matched on Order_Header_key.
	 */
	private void purgeCustomAttributesHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeCustomAttributesHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Header_Extension_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeCustomAttributesHistory");
	}

	/**
	 * Removes order search condition rows for the order.
	 */
	private void purgeOrderSearchConditionsHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderSearchConditionsHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Search_Condition_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderSearchConditionsHistory");
	}

	/**
	 * Removes charge breakup rows for the order. purge calls it near the end, after the charge and
	 * tax helpers.
	 */
	private void purgeChargeBreakUpHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeChargeBreakUpHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Charge_Breakup_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeChargeBreakUpHistory");
	}

	/**
	 * Removes order lines and everything hung off each line, and then detaches the purged line
	 * from any order line it was chained from. In purge this method is called with
	 * Order_Header_key, so sMasterKey is the order header key.
	 */
	private void purgeOrderLineHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderLineHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Line_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Order_Line oOrderLineH = (YFS_Order_Line) i.next();
			// Every child table below is looked up with this line key. Reference tables and notes
			// use their Table_key or Table_Key columns, instruction details use Reference_key, and
			// the rest use Order_Line_key.
			String sOrderLineKey = oOrderLineH.getOrder_Line_Key();
			purgeReferenceTableHistory(oEnv, "Table_key", sOrderLineKey);
			purgeInstructionDetailHistory(oEnv, "Reference_key", sOrderLineKey);
			purgeOrderKitLineHistory(oEnv, "Order_Line_key", sOrderLineKey);
			purgeOrderLineReqTagHistory(oEnv, "Order_Line_key", sOrderLineKey);
			purgeOrderLineScheduleHistory(oEnv, "Order_Line_key", sOrderLineKey);
			purgeOrderKitLineScheduleHistory(oEnv, "Order_Line_key", sOrderLineKey);
			purgeOrderServiceProductItem(oEnv, "Order_Line_key", sOrderLineKey);
			purgeOrderLineSourcingControl(oEnv, "Order_Line_key", sOrderLineKey);
			purgeStopDeliveryRequestDetailHistory(oEnv, "Order_Line_key", sOrderLineKey);
			// The BOM configuration is reached through the line entity itself rather than through
			// a key column.
			purgeOrderLineBOMHistory(oEnv, oOrderLineH);
			purgeNotesHistory(oEnv, "Table_Key", sOrderLineKey);
			purgeLineCustomAttributesHistory(oEnv, "Order_Line_key", sOrderLineKey);
			purgeAdditionalLinePriceHistory(oEnv, "Order_Line_key", sOrderLineKey);
			// The line row is purged only after all thirteen child helpers for it have run.
			purge(oEnv, (YFCEntity) oOrderLineH);
			try
			{
				// Passes the line's chained-from keys, plus this order header key and line key as
				// the chained-to pair. The call runs after the line has been purged, and any
				// exception it raises is swallowed, so the remaining lines are still processed.
				updateChainedToOrderHdrAndLineKeys(oEnv, oOrderLineH.getChained_From_Order_Header_Key(), oOrderLineH
						.getChained_From_Order_Line_Key(), sMasterKey, sOrderLineKey);
			}
			catch (Exception ex)
			{
				// clearing the chained-to references is best effort and does not stop the purge
			}
		}
		cat.endTimer("purgeOrderLineHistory");
	}

	/**
	 * Removes additional line price rows for one order line.
	 */
	private void purgeAdditionalLinePriceHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeAdditionalLinePriceHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Additional_Line_Price_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeAdditionalLinePriceHistory");
	}

	/**
	 * Removes the order line extension rows of one line.
	 */
	private void purgeLineCustomAttributesHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeLineCustomAttributesHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Line_Extension_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeLineCustomAttributesHistory");
	}

	/**
	 * Purges the line's BOM configuration through the YIC factory's BOM persistence. Lines with a
	 * void Bom_Config_Key are skipped, and nothing else is touched in that case.
	 */
	private void purgeOrderLineBOMHistory(YFSContext ctx, YFS_Order_Line oOrderLine) {
		cat.beginTimer("purgeOrderLineBOMHistory");
		if (!YFCCommon.isVoid(oOrderLine.getBom_Config_Key()))
		{
			YICFactory.getInstance().getBomPersistance().purgeConfiguration(ctx, oOrderLine.getBom_Config_Key(), true);
		}
		cat.endTimer("purgeOrderLineBOMHistory");
	}

	/**
	 * Removes order override rows for the order.
	 */
	private void purgeOrderOverrideHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderOverrideHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List l = YFS_Order_Override_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName, sMasterKey),
				Integer.MAX_VALUE);
		purge(oEnv, l);
		cat.endTimer("purgeOrderOverrideHistory");
	}

	/**
	 * Clears the back-link that the source order keeps to a chained order line which is being
	 * purged. For example, if line L2 of order H2 was chained from line L1 of order H1, every
	 * status record of H1/L1 whose chained-to pair is H2/L2 has both keys set to null and is then
	 * updated.
	 */
	private void updateChainedToOrderHdrAndLineKeys(YFSContext oEnv, String sChainedFromOrderHdrKey,
			String sChainedFromOrderLineKey, String sChainedToOrderHdrKey, String sChainedToOrderLineKey) {
		// Both chained-from keys must be non-void. A line that was not chained from another order
		// is left alone.
		if (!YFCUtils.isVoid(sChainedFromOrderHdrKey) && !YFCUtils.isVoid(sChainedFromOrderLineKey))
		{
			// The source order header is loaded by its key alone. The other four arguments are
			// empty strings.
			YFS_Order_Header oOrd = YFSSuperOrderManager.getOrderHeader(oEnv, "", "",
					sChainedFromOrderHdrKey, "", "");
			// Status records are fetched from the source line looked up by key, with 0L passed for
			// both numeric arguments.
			List oOrdRelStsList = oOrd.getOrderLine(oEnv, sChainedFromOrderLineKey, 0L, 0L).getStatusCollection();
			for (Iterator i = oOrdRelStsList.iterator(); i.hasNext();)
			{
				YFS_Order_Release_Status oOrdRelSts = (YFS_Order_Release_Status) i.next();
				// Only records pointing at exactly this header and line pair are cleared. Records
				// that are chained to other orders or to other lines keep their keys.
				if (YFCUtils
						.equals(oOrdRelSts.getChained_To_Order_Header_Key(), sChainedToOrderHdrKey)
						&& YFCUtils.equals(oOrdRelSts.getChained_To_Order_Line_Key(), sChainedToOrderLineKey))
				{
					oOrdRelSts.setChained_To_Order_Header_Key(null);
					oOrdRelSts.setChained_To_Order_Line_Key(null);
					oOrdRelSts.update();
				}
			}
			// The line is looked up again to scan its zero-quantity status records. These are
			// matched and cleared with the same rule as the regular status records above.
			List oZeroQtyOrdRelStsList = oOrd.getOrderLine(oEnv, sChainedFromOrderLineKey, 0L, 0L)
					.getZeroQtyStatusCollection();
			for (Iterator i = oZeroQtyOrdRelStsList.iterator(); i.hasNext();)
			{
				YFS_Order_Release_Status oOrdRelSts = (YFS_Order_Release_Status) i.next();
				if (YFCUtils
						.equals(oOrdRelSts.getChained_To_Order_Header_Key(), sChainedToOrderHdrKey)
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
	 * Removes service product item rows for one order line.
	 */
	private void purgeOrderServiceProductItem(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderServiceProductItem");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Ser_Prod_Item_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderServiceProductItem");
	}

	/**
	 * Removes sourcing control rows for one order line.
	 */
	private void purgeOrderLineSourcingControl(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderLineSourcingControl");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Line_Src_Cntrl_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderLineSourcingControl");
	}

	/**
	 * Removes stop delivery request detail rows for one order line. The matching header rows are
	 * removed later, from purge, by purgeStopDeliveryRequestHistory.
	 */
	private void purgeStopDeliveryRequestDetailHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeStopDeliveryRequestDetailHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Stop_Del_Req_Dtl_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeStopDeliveryRequestDetailHistory");
	}

	/**
	 * Removes kit line rows for one order line. Kit line schedules are removed separately, by
	 * purgeOrderKitLineScheduleHistory.
	 */
	private void purgeOrderKitLineHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderKitLineHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Kit_Line_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderKitLineHistory");
	}

	/**
	 * Removes requirement tag rows for one order line.
	 */
	private void purgeOrderLineReqTagHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderLineReqTagHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Line_Req_Tag_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderLineReqTagHistory");
	}

	/**
	 * Removes order releases, purging the notes of each release, matched on Table_Key and the
	 * release key, before the release row itself.
	 */
	private void purgeOrderReleaseHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderReleaseHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Release_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Order_Release oOrderRelH = (YFS_Order_Release) i.next();
			purgeNotesHistory(oEnv, "Table_Key", oOrderRelH.getOrder_Release_Key());
			purge(oEnv, (YFCEntity) oOrderRelH);
		}
		cat.endTimer("purgeOrderReleaseHistory");
	}

	/**
	 * Removes order audits. For each audit, its detail rows and level rows, both matched on
	 * Order_Audit_Key, are purged before the audit row.
	 */
	private void purgeOrderAuditHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderAuditHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Audit_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();)
		{
			YFS_Order_Audit oOrderAuditH = (YFS_Order_Audit) i.next();
			purgeOrderAuditDetailHistory(oEnv, "Order_Audit_Key", oOrderAuditH.getOrder_Audit_Key());
			purgeOrderAuditLevelHistory(oEnv, "Order_Audit_Key", oOrderAuditH.getOrder_Audit_Key());
			purge(oEnv, (YFCEntity) oOrderAuditH);
		}
		cat.endTimer("purgeOrderAuditHistory");
	}

	/**
	 * Removes the detail rows of one audit. It logs no parameters.
	 */
	private void purgeOrderAuditDetailHistory(YFSContext oEnv, String sColumnName, String sValue) {
		cat.beginTimer("purgeOrderAuditDetailHistory");
		List l = YFS_Order_Audit_Detail_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue),
				Integer.MAX_VALUE);
		purge(oEnv, l);
		cat.endTimer("purgeOrderAuditDetailHistory");
	}

	/**
	 * Removes the level rows of one audit. It runs after the detail rows of the same audit.
	 */
	private void purgeOrderAuditLevelHistory(YFSContext oEnv, String sColumnName, String sValue) {
		cat.beginTimer("purgeOrderAuditLevelHistory");
		List l = YFS_Order_Audit_Level_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue),
				Integer.MAX_VALUE);
		purge(oEnv, l);
		cat.endTimer("purgeOrderAuditLevelHistory");
	}

	/**
	 * Removes order release status rows for the order. purge calls it after the order lines and
	 * before the releases.
	 */
	private void purgeOrderReleaseStatusHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderReleaseStatusHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderReleaseStatusHistory");
	}

	/**
	 * Removes stop delivery request header rows for the order.
	 */
	private void purgeStopDeliveryRequestHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeStopDeliveryRequestHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Stop_Del_Req_Hdr_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeStopDeliveryRequestHistory");
	}

	/**
	 * Removes header charge rows whose Header_Key column matches. The key is either the order
	 * header key or an invoice key, depending on the caller.
	 */
	private void purgeHeaderChargesHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeHeaderChargesHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Header_Charges_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeHeaderChargesHistory");
	}

	/**
	 * Removes approval details first and the approvals second. Both use the same column and key,
	 * so the detail rows are gone before their approval rows.
	 */
	private void purgeOrderApprovalHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderApprovalsHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Approval_Detail_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		List colobjChildPurg1 = YFS_Order_Approval_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg1);
		cat.endTimer("purgeOrderApprovalsHistory");
	}

	/**
	 * Removes line charge rows matched on Header_Key, for either an order or an invoice.
	 */
	private void purgeLineChargesHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeLineChargesHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Line_Charges_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeLineChargesHistory");
	}

	/**
	 * Removes tax breakup rows matched on Header_Key, for either an order or an invoice.
	 */
	private void purgeTaxBreakupHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeTaxBreakupHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Tax_Breakup_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeTaxBreakupHistory");
	}

	/**
	 * Removes line schedule rows for one order line.
	 */
	private void purgeOrderLineScheduleHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderLineScheduleHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Line_Schedule_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderLineScheduleHistory");
	}

	/**
	 * Removes kit line schedule rows for one order line.
	 */
	private void purgeOrderKitLineScheduleHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderKitLineScheduleHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Order_Kit_Line_Schedule_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderKitLineScheduleHistory");
	}

	/**
	 * Removes reference table rows matched on Table_key. It is used for the order header and for
	 * each order line.
	 */
	private void purgeReferenceTableHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeReferenceTableHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Reference_Table_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeReferenceTableHistory");
	}

	/**
	 * Removes file attachments for the order together with their file data. The data rows of every
	 * attachment are collected first, and then both lists are purged.
	 */
	private void purgeAttachmentHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeAttachmentHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		// Holds the file data of all attachments, so that it can be purged in a single call after
		// the attachments.
		List atchmntDataArray = new ArrayList();
		List atchmntsList = PLT_File_Attachment_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		for (Iterator iterator = atchmntsList.iterator(); iterator.hasNext();)
		{
			PLT_File_Attachment object = (PLT_File_Attachment) iterator.next();
			// The data rows are matched on File_Data_Key, using the attachment's
			// File_Attachment_Key as the value.
			List atchmntDataList = PLT_File_Data_HDBHome.getInstance().listWithWhere(oEnv,
					getMasterClausePS("File_Data_Key", object.getFile_Attachment_Key()), Integer.MAX_VALUE);
			atchmntDataArray.addAll(atchmntDataList);
		}
		// Attachments are purged before their collected data rows.
		purge(oEnv, atchmntsList);
		purge(oEnv, atchmntDataArray);
		cat.endTimer("purgeAttachmentHistory");
	}

	/**
	 * Invokes the appropriate methods to purge the transactional records for an order.
	 */
	public void purge(YFSEnvironment env, Document executionMessage) {
		// The timer is closed in the finally block, so it ends even when the order is not found or
		// a step throws.
		cat.beginTimer("purge");
		try
		{
			if (cat.isVerboseEnabled())
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
			// The execution message carries only the OrderHeaderKey attribute, as built by
			// getPurgeJobs.
			String sTableKey = oExecMessageElem.getAttribute("OrderHeaderKey");
			YFS_Order_Header oOrderHeaderH = YFS_Order_Header_HDBHome.getInstance().selectWithPK((YFSContext) env,
					sTableKey);
			// When no header row exists for the key, for example because it was already purged,
			// the method returns without calling the user exit or touching any table.
			if (oOrderHeaderH == null)
				return;
			// The user exit runs before any row of the order is deleted.
			PrgCallUE((YFSContext) env, YFS_Order_Header.getTableCode(), sTableKey);
			// The children are purged in a fixed order and the header is purged last. Charge
			// transactions come first, then requests, then distributions. The order lines are
			// purged before their release statuses and releases.
			purgeChargeTransactionHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeChargeTransactionRequestHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeChargeTranDistHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeInstructionDetailHistory((YFSContext) env, "Reference_key",
					sTableKey);
			purgeOrderInvoiceHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeOrderLineHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeOrderReleaseStatusHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeStopDeliveryRequestHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeOrderReleaseHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeReferenceTableHistory((YFSContext) env, "Table_key", sTableKey);
			purgeOrderAuditHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeHeaderChargesHistory((YFSContext) env, "Header_Key",
					sTableKey);
			purgeOrderApprovalHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeLineChargesHistory((YFSContext) env, "Header_Key", sTableKey);
			purgeTaxBreakupHistory((YFSContext) env, "Header_Key", sTableKey);
			// The two entity address calls cover addresses linked to the order either by
			// Entity_Key or by ENTITY_PARENT_KEY.
			purgeEntityAddressHistory((YFSContext) env, "Entity_Key", sTableKey);
			purgeEntityAddressHistory((YFSContext) env, "ENTITY_PARENT_KEY", sTableKey);
			purgeNotesHistory((YFSContext) env, "Table_Key", sTableKey);
			purgePaymentHistory((YFSContext) env, "Order_Header_Key", sTableKey);
			purgeOrderDateHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeOrderHoldTypeHistory((YFSContext) env, "Order_Header_key", sTableKey);
			// Answer sets are matched on Primary_Table_Ref_Key. purgeAnswerSetTranHistory also
			// limits them to the order header table.
			purgeAnswerSetTranHistory((YFSContext) env, "Primary_Table_Ref_Key", sTableKey);
			purgePromotionAwardHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgePromotionAwardReferenceMappingHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgePromotionReferenceHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgePromotionHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeTagHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeOrderOverrideHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeAttachmentHistory((YFSContext) env, "Table_Key", sTableKey);
			purgeCustomAttributesHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeOrderSearchConditionsHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeChargeBreakUpHistory((YFSContext) env, "Order_Header_key", sTableKey);
			purgeTransactionalRelationshipHistory((YFSContext) env, "Table_key", sTableKey);
			// The order header row is deleted only after every child helper has run without
			// throwing.
			purge((YFSContext) env, (YFCEntity) oOrderHeaderH);
			// The purged-order count goes to a live or a test statistic, chosen by isLiveMode. It
			// is skipped when no statistics context is present.
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
			if (oCtx != null)
			{
				if (isLiveMode())
					oCtx.addToStatistic("NumOrderHistoriesPurged_Live", 1.0d);
				else
					oCtx.addToStatistic("NumOrderHistoriesPurged_Test", 1.0d);
			}
		}
		finally
		{
			cat.endTimer("purge");
		}

	}

	/**
	 * Removes transactional relationship rows matched on Table_key for the order. It is the last
	 * child helper called before the header is purged.
	 */
	private void purgeTransactionalRelationshipHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeTransactionalRelationshipHistory");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		List colobjChildPurg = YFS_Transactional_Relationship_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeTransactionalRelationshipHistory");
	}

	/**
	 * Finds out the orders that can be purged. Each order gets a task of its own.
	 * 
	 * @param env
	 * @param criteria
	 *            The criteria document
	 * @param lastMessageCreated
	 *            The last Purge Execution Message created. Used to position the search after the last order key
	 *            already handed out. May be null when there is no task yet for this purge criteria.
	 * @return the Purge Execution Messages, or null if no order was found
	 */
	public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		cat.beginTimer("getPurgeJobs");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria) + ":"
					+ YFCLogUtil.toString(lastMessageCreated));
		PLTQueryBuilder qry = new PLTQueryBuilder();
		List colPurge = new ArrayList();
		List oDocList = null;

		YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		// The number of orders read per call comes from NumRecordsToBuffer. When that attribute is
		// absent it defaults to 5000.
		int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

		YFCElement oLastMessageElem = null;
		String sLastTableKey = "";
		// Without a previous message, sLastTableKey stays empty, and the builders then add no key
		// lower bound. The search starts from the first order.
		if (lastMessageCreated != null)
		{
			oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			sLastTableKey = oLastMessageElem.getAttribute("OrderHeaderKey");
		}
		// PurgeCode chooses the condition. DRAFTORDERNOLINEHISTPRG selects draft orders without
		// lines, DRAFTORDERHISTPRG selects all draft orders, and any other code selects orders
		// that have lines.
		if (YFCCommon.equals(oCritElem.getAttribute("PurgeCode"), "DRAFTORDERNOLINEHISTPRG"))
			qry.appendQueryBuilder(getSpecificSQLDraftOrderWOLines((YFSContext) env, sLastTableKey));
		else if (YFCCommon.equals(oCritElem.getAttribute("PurgeCode"), "DRAFTORDERHISTPRG"))
			qry.appendQueryBuilder(getSpecificSQLForDraftOrder((YFSContext) env, sLastTableKey));
		else
			qry.appendQueryBuilder(getSpecificSQL((YFSContext) env, sLastTableKey));

		if (cat.isDebugEnabled())
			cat.debug("Where:" + qry.getReadableWhereClause());

		// Sorting by ORDER_HEADER_KEY together with the key > last-key condition makes batches
		// follow on from each other. If the last message held key K500, the next call reads only
		// keys above K500, in ascending order.
		YFS_Order_Header_HDBHome.getInstance().listWithWhere((YFSContext) env, qry, " ORDER BY ORDER_HEADER_KEY ",
				colPurge, iNumTasksToBuffer);

		// When no order matches, oDocList stays null, so callers receive null rather than an empty
		// list.
		if (colPurge.size() > 0)
		{
			if (cat.isDebugEnabled())
				cat.debug("Orders found:" + colPurge.size());
			oDocList = new ArrayList(colPurge.size());
			for (Iterator i = colPurge.iterator(); i.hasNext();)
			{
				YFS_Order_Header oOrderHeaderH = (YFS_Order_Header) i.next();
				// Each order gets its own OrderHistory document, which purge later reads through
				// its OrderHeaderKey attribute.
				YFCDocument oDoc = YFCDocument.createDocument("OrderHistory");
				YFCElement root = oDoc.getDocumentElement();
				root.setAttribute("OrderHeaderKey", oOrderHeaderH.getOrder_Header_Key());
				oDocList.add(oDoc.getDocument());
			}
		}
		cat.endTimer("getPurgeJobs");
		// The list holds one document per order, in key order.
		return oDocList;
	}
	
	/**
	 * Gets the condition to find out the draft orders without order lines to purge.
	 * 
	 * @param oEnv
	 *            the YFS Environment
	 * @return The Condition that finds out the order to purge
	 */
	private PLTQueryBuilder getSpecificSQLDraftOrderWOLines(YFSContext oEnv, String sTableKey) {
		// The date condition reads ((MODIFYTS < purge-until date AND PURGE_HISTORY_DATE IS NULL)
		// OR PURGE_HISTORY_DATE < start of today). An order with no purge history date qualifies
		// by age, and an order with such a date qualifies once that date is before today.
		cat.beginTimer("getSpecificSQLDraftOrderWOLines");
		YFCDate purgeUntilDate = this.getPurgeUntilDate(oEnv);
		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Order_Header_HDBHome.getInstance());
		YFCDate today = oEnv.getDBDate();
		// Setting the DB date to the beginning of the day makes the comparison whole-day based.
		// With a DB time of 15:30, an order whose PURGE_HISTORY_DATE is today does not qualify,
		// and one whose date is yesterday does.
		today.setBeginOfDay();
		// The two opening parentheses group the OR. The first closes after the IS NULL test and
		// the second closes after the PURGE_HISTORY_DATE comparison, so the enterprise and later
		// AND terms apply to both branches.
		qry.appendOpenParenthesis().appendOpenParenthesis().appendYDate(
				"YFS_ORDER_HEADER_H.MODIFYTS", "<", purgeUntilDate);
		qry.appendAND().append(
				"YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE IS NULL")
				.appendSpace().appendCloseParenthesis();
		qry.appendOR().appendYDate(
				"YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE", "<", today)
				.appendCloseParenthesis();
		// Enterprise and document type are added only when they are non-void. An empty setting
		// leaves that filter out.
		if (!YFCCommon.isVoid(this.getEnterpriseCode()))
			qry.appendAND().appendString("YFS_ORDER_HEADER_H.ENTERPRISE_KEY",
					"=", this.getEnterpriseCode());
		
		if (!YFCCommon.isVoid(this.getDocumentType()))
			qry.appendAND().appendString(
					"YFS_ORDER_HEADER_H.DOCUMENT_TYPE", "=",
					this.getDocumentType());
		qry.appendAND().appendString(
				"YFS_ORDER_HEADER_H.DRAFT_ORDER_FLAG", "=", "Y");
		// This NOT EXISTS test keeps only draft headers that have no row in YFS_ORDER_LINE_H.
		qry
				.appendAND()
				.append(
						"NOT EXISTS ( SELECT '1' FROM YFS_ORDER_LINE_H WHERE YFS_ORDER_LINE_H.ORDER_HEADER_KEY  = YFS_ORDER_HEADER_H.ORDER_HEADER_KEY )");
		// getPendingJobCount passes null here, so the key bound is left out and all matching
		// orders are counted.
		if (!YFCUtils.isVoid(sTableKey))
			qry.appendAND().appendString(
					"YFS_ORDER_HEADER_H.ORDER_HEADER_KEY", ">",
					sTableKey);
		if (cat.isDebugEnabled())
			cat.debug(" Draft Order Header purge whereclause is " + qry.getReadableWhereClause());
		cat.endTimer("getSpecificSQLDraftOrderWOLines");
		return qry;
	}

	/**
	 * Gets the condition to find out the order to purge as part of the draft order purge.
	 * 
	 * @param oEnv
	 *            the YFS Environment
	 * @return The Condition that finds out the order to purge
	 */
	private PLTQueryBuilder getSpecificSQLForDraftOrder(YFSContext oEnv, String sTableKey) {
		// Uses the same date, enterprise, document type and key conditions as
		// getSpecificSQLDraftOrderWOLines, without the order line test. Every draft order
		// qualifies, whether or not it has lines.
		cat.beginTimer("getSpecificSQLForDraftOrder");
		YFCDate purgeUntilDate = this.getPurgeUntilDate(oEnv);
		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Order_Header_HDBHome.getInstance());
		YFCDate today = oEnv.getDBDate();
		today.setBeginOfDay();
		qry.appendOpenParenthesis().appendOpenParenthesis().appendYDate(
				"YFS_ORDER_HEADER_H.MODIFYTS", "<", purgeUntilDate);
		qry.appendAND().append(
				"YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE IS NULL")
				.appendSpace().appendCloseParenthesis();
		qry.appendOR().appendYDate(
				"YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE", "<", today)
				.appendCloseParenthesis();
		if (!YFCCommon.isVoid(this.getEnterpriseCode()))
			qry.appendAND().appendString("YFS_ORDER_HEADER_H.ENTERPRISE_KEY",
					"=", this.getEnterpriseCode());
		
		if (!YFCCommon.isVoid(this.getDocumentType()))
			qry.appendAND().appendString(
					"YFS_ORDER_HEADER_H.DOCUMENT_TYPE", "=",
					this.getDocumentType());
		// DRAFT_ORDER_FLAG = 'Y' is what limits both draft variants to draft orders.
		qry.appendAND().appendString(
				"YFS_ORDER_HEADER_H.DRAFT_ORDER_FLAG", "=", "Y");
		if (!YFCUtils.isVoid(sTableKey))
			qry.appendAND().appendString(
					"YFS_ORDER_HEADER_H.ORDER_HEADER_KEY", ">",
					sTableKey);
		if (cat.isDebugEnabled())
			cat.debug(" Draft Order Header purge whereclause is " + qry.getReadableWhereClause());
		cat.endTimer("getSpecificSQLForDraftOrder");
		return qry;

	}

	/**
	 * Gets the condition to find out the orders to purge that have order lines.
	 * 
	 * @param oEnv
	 *            the YFS Environment
	 * @return The Condition that finds out the order to purge
	 */
	private PLTQueryBuilder getSpecificSQL(YFSContext oEnv, String sTableKey) {
		// Uses the same date and key conditions as the draft builders. It differs in three ways:
		// there is no draft flag test, an order line must exist, and enterprise and document type
		// are always appended.
		cat.beginTimer("getSpecificSQL");
		YFCDate purgeUntilDate = this.getPurgeUntilDate(oEnv);
		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Order_Header_HDBHome.getInstance());
		YFCDate today = oEnv.getDBDate();
		today.setBeginOfDay();
		qry.appendOpenParenthesis().appendOpenParenthesis().appendYDate(
				"YFS_ORDER_HEADER_H.MODIFYTS", "<", purgeUntilDate);
		qry.appendAND().append(
				"YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE IS NULL")
				.appendSpace().appendCloseParenthesis();
		qry.appendOR().appendYDate(
				"YFS_ORDER_HEADER_H.PURGE_HISTORY_DATE", "<", today)
				.appendCloseParenthesis();
		// Unlike the draft variants, this condition is added without an isVoid check on the
		// enterprise code or the document type.
		qry.appendAND().appendString(
				"YFS_ORDER_HEADER_H.ENTERPRISE_KEY", "=",
				this.getEnterpriseCode());
		qry.appendAND().appendString(
				"YFS_ORDER_HEADER_H.DOCUMENT_TYPE", "=",
				this.getDocumentType());
		// EXISTS keeps only headers that have at least one row in YFS_ORDER_LINE_H.
		qry
				.appendAND()
				.append(
						"EXISTS ( SELECT '1' FROM YFS_ORDER_LINE_H WHERE YFS_ORDER_LINE_H.ORDER_HEADER_KEY  = YFS_ORDER_HEADER_H.ORDER_HEADER_KEY )");
		if (!YFCUtils.isVoid(sTableKey))
			qry.appendAND().appendString(
					"YFS_ORDER_HEADER_H.ORDER_HEADER_KEY", ">",
					sTableKey);
		if (cat.isDebugEnabled())
			cat.debug(" Order Header purge whereclause is " + qry.getReadableWhereClause());
		cat.endTimer("getSpecificSQL");
		return qry;
	}

	/**
	 * Returns the flag that marks this purge as specific to a document type.
	 */
	public boolean isPurgeForDocumentType() {
		// The value is fixed and does not depend on any criteria or state.
		return true;
	}

	/**
	 * Gets the number of jobs pending to start.
	 * 
	 * @param ctx
	 *            The YFS Environment
	 * @param elemCriteria
	 *            The XML Element containing the purge criteria
	 * @return the number of jobs pending to start
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
		PLTQueryBuilder qry = new PLTQueryBuilder();

		// Picks the builder with the same PurgeCode rule as getPurgeJobs. It passes a null key so
		// that the count covers every qualifying order, not just those after the last one handed
		// out.
		if (YFCCommon.equals(elemCriteria.getAttribute("PurgeCode"), "DRAFTORDERNOLINEHISTPRG"))
			qry.appendQueryBuilder(getSpecificSQLDraftOrderWOLines(ctx, null));
		else if (YFCCommon.equals(elemCriteria.getAttribute("PurgeCode"), "DRAFTORDERHISTPRG"))
			qry.appendQueryBuilder(getSpecificSQLForDraftOrder(ctx, null));
		else
			qry.appendQueryBuilder(getSpecificSQL(ctx, null));

		if (cat.isDebugEnabled())
			cat.debug("Where:" + qry.getReadableWhereClause());
		// Counts rows with the condition alone. No row buffer or sort applies here.
		lRetVal = YFS_Order_Header_HDBHome.getInstance().countWithWhere(ctx, qry);
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}
}
