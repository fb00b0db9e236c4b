/*
 * Removes shipment history records older than a cutoff, together with the history rows that hang
 * off each shipment. getPurgeJobs selects a batch of eligible shipment history rows with the query
 * built by getSpecificSQL, and turns each row into a small ShipmentHistory message that carries
 * only its ShipmentKey. The key of the last message created is fed back into the next call, so
 * each batch resumes after the previous one. purge(env, message) reloads the shipment by that key
 * and walks its child tables depth first, handing grandchildren to the inherited purge before
 * their parents and the shipment row last. getPendingJobCount reuses the same filter to count
 * eligible shipments.
 */
package com.pelmevel.ydm.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Additional_Attribute_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Details_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Inner_Pack_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Status_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_Collection_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Container_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Hold_Type_Log_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_Serial_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Supplies job selection, per-job purging and job counting to the inherited purge agent; every
 * removal in this class is handed to one of the inherited purge overloads with the caller's
 * context.
 */
public class YDMShipmentHistoryPurgeAgent extends YCPAbstractPurgeAgent {

	/**
	 * Shared logger; most methods bracket their work with beginTimer and endTimer under a name,
	 * and several log their parameters only when verbose logging is on.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentHistoryPurgeAgent.class);

	/**
	 * Builds a context from two empty strings and commits it only after invokeMe returns, so an
	 * exception from invokeMe propagates before any commit.
	 */
	public static void main(String[] args) throws Exception {
		YDMShipmentHistoryPurgeAgent o = new YDMShipmentHistoryPurgeAgent();
		YCPContext oEnv = new YCPContext("", "");
		o.invokeMe(oEnv);
		oEnv.commit();
	}

	/**
	 * Runs only the order invoice branch, matched on the Order_Invoice_key column with a fixed
	 * key, and skips the shipment lookup and every other child branch that purge(env, message)
	 * performs.
	 */
	public void invokeMe(YFSContext oEnv) throws Exception {
		purgeOrderInvoiceHistory(oEnv, "Order_Invoice_key", "2005050212282417649");
	}

	/**
	 * Handles one message produced by getPurgeJobs. The order matters: the user exit runs first
	 * while the whole history tree is still present, then containers, lines, charges, tax, status
	 * audit, audit, invoices, dates, instructions, requested tags and holds, and the shipment row
	 * is handed to purge only after all of these branches return without throwing. The timer is
	 * closed in finally, so it also ends on an exception.
	 */
	public void purge(YFSEnvironment env, Document executionMessage) {
		cat.beginTimer("purge");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
			}

			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();

			String sMasterKey = oExecMessageElem.getAttribute("ShipmentKey");

			// When no shipment history row has this key, the method returns before the user exit,
			// any child purge or the statistic update.
			YFS_Shipment oShipmentH = YFS_Shipment_HDBHome.getInstance().selectWithPK((YFSContext) env, sMasterKey);

			if (oShipmentH == null) {
				return;
			}

			PrgCallUE((YFSContext) env, YFS_Shipment.getTableCode(), sMasterKey);

			purgeShipmentContainerHistory((YFSContext) env, "Shipment_key", sMasterKey);

			purgeShipmentLineHistory((YFSContext) env, "Shipment_key", sMasterKey);

			// Header charges and, on the next line, tax breakups are matched on their Header_Key
			// column against the shipment key, not on a Shipment_key column.
			purgeHeaderChargesHistory((YFSContext) env, "Header_Key", sMasterKey);

			purgeTaxBreakupHistory((YFSContext) env, "Header_Key", sMasterKey);

			purgeShipmentStatusAuditHistory((YFSContext) env, "Shipment_key", sMasterKey);

			// Audit rows need both the shipment table code and the key to match; see
			// getAuditPurgeWhereClause.
			purgeAudit((YFSContext) env, YFS_ShipmentDBHome.getInstance().getTableCode(), sMasterKey);

			// Invoice history is purged only when the Order_Available_On_System flag is anything
			// other than exactly "Y"; for example "N" leads to the invoice purge, while "Y" leaves
			// invoice rows in place.
			if (!YFCCommon.equals("Y", oShipmentH.getOrder_Available_On_System())) {
				purgeOrderInvoiceHistory((YFSContext) env, "Shipment_key", sMasterKey);
			}

			// Additional dates are narrowed further by reference type; see
			// getAdditionalDateHistoryWhereClause.
			purgeAdditionalDatesHistory((YFSContext) env, "Reference_key", sMasterKey);

			purgeInstructionDetailHistory((YFSContext) env, "Reference_key", sMasterKey);

			purgeShipmentLineInvAttRequestHistory((YFSContext) env, "Shipment_key", sMasterKey);

			purgeShipmentHoldTypeHistory((YFSContext) env, "Shipment_key", sMasterKey);

			// The shipment row itself goes last, after every child branch above.
			purge((YFSContext) env, oShipmentH);

			// Adds one per shipment actually processed; the early return for a missing row skips
			// this.
			YFCStatisticsContextFactory.getContext().addToStatistic("NumShipmentHistoriesPurged", 1.0);
		} finally {
			cat.endTimer("purge");
		}
	}

	/**
	 * Returns null, not an empty list, when the query finds no rows. The batch size defaults to
	 * 5000 when the criteria carry no NumRecordsToBuffer attribute. Results come back in ascending
	 * shipment key order, so the last message of a batch holds the highest key, which is what the
	 * next call resumes from.
	 */
	public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		cat.beginTimer("getPurgeJobs");

		if (YFCLogManager.verboseEnabled) {
			cat.verbose(
					"Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));
		}

		List colPurge = new ArrayList();
		List oDocList = null;

		YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

		YFCElement oLastMessageElem = null;

		// Empty on the first call, which leaves out the key condition in getSpecificSQL so the
		// batch starts from the lowest eligible key. For example, if the last message held key K,
		// the next batch holds only keys greater than K.
		String sLastTableKey = "";
		if (lastMessageCreated != null) {
			oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			sLastTableKey = oLastMessageElem.getAttribute("ShipmentKey");
		}

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getSpecificSQL((YFSContext) env, builder, sLastTableKey);
		YFS_Shipment_HDBHome.getInstance().listWithWhere((YFSContext) env, builder, colPurge, iNumTasksToBuffer);

		// Each message carries only the key; purge reloads the full row, so whatever is in the row
		// at purge time is what gets processed.
		if (colPurge.size() > 0) {
			oDocList = new ArrayList(colPurge.size());

			for (Iterator i = colPurge.iterator(); i.hasNext();) {
				YFS_Shipment oShipmentH = (YFS_Shipment) i.next();

				// The root element name and the ShipmentKey attribute form the contract with
				// purge(env, message), which reads the same attribute back.
				YFCDocument oDoc = YFCDocument.createDocument("ShipmentHistory");
				YFCElement root = oDoc.getDocumentElement();

				root.setAttribute("ShipmentKey", oShipmentH.getShipment_Key());

				oDocList.add(oDoc.getDocument());
			}
		}

		cat.endTimer("getPurgeJobs");

		return oDocList;
	}

	/**
	 * Passes no transaction key, so the document type filter can come only from getDocumentType().
	 */
	private void getSpecificSQL(YFSContext oEnv, PLTQueryBuilder builder, String sTableKey) {
		getSpecificSQL(oEnv, builder, sTableKey, null);
	}

	/**
	 * Resolves the cutoff through getPurgeUntilDate, and the document type and enterprise from the
	 * inherited getters, then delegates to the full overload, which appends to the caller's
	 * builder.
	 */
	private void getSpecificSQL(YFSContext oEnv, PLTQueryBuilder builder, String sTableKey, String sTransactionKey) {
		cat.beginTimer("getSpecificSQL");
		YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oEnv);
		if (cat.isDebugEnabled()) {
			cat.debug("purgeRecordsPriorToDate: " + purgeRecordsPriorToDate);
		}

		getSpecificSQL(oEnv, builder, sTableKey, purgeRecordsPriorToDate, sTransactionKey, getDocumentType(), getEnterpriseCode());
		cat.debug(" Shipment history purge whereclause is " + builder.getReadableWhereClause());
		cat.endTimer("getSpecificSQL");
	}

	/**
	 * Appends the whole eligibility filter to builder and returns the same builder. An explicit
	 * document type wins; otherwise one is derived from the transaction's process type, and if
	 * either lookup returns null there is no document type condition at all. Example: enterprise
	 * E, no document type, and transaction T whose process type has type D give MODIFYTS < cutoff
	 * AND ENTERPRISE_CODE = E AND DOCUMENT_TYPE = D AND NOT EXISTS(...), plus SHIPMENT_KEY > last
	 * key when one is given, ordered by key.
	 */
	PLTQueryBuilder getSpecificSQL(YFSContext oEnv, PLTQueryBuilder builder, String sTableKey, YFCDate purgeRecordsPriorToDate,
			String sTransactionKey, String sDocType, String sEnterprise) {
		cat.beginTimer("getSpecificSQL");

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + builder.getReadableWhereClause() + ":" + sTableKey);
		}
		if (cat.isDebugEnabled()) {
			cat.debug("purgeRecordsPriorToDate: " + purgeRecordsPriorToDate);
		}

		// The comparison is strict, so a row modified exactly at the cutoff is kept.
		builder.appendYDate("YFS_SHIPMENT_H.MODIFYTS", "<", purgeRecordsPriorToDate);

		// A void enterprise adds no condition, so shipments of every enterprise qualify.
		if (!YFCCommon.isVoid(sEnterprise)) {
			builder.appendAND().appendString("YFS_SHIPMENT_H.ENTERPRISE_CODE", "=", sEnterprise);
		}

		if (!YFCCommon.isVoid(sDocType)) {
			builder.appendAND().appendString("YFS_SHIPMENT_H.DOCUMENT_TYPE", "=", sDocType);
		} else {
			if (!YFCObject.isVoid(sTransactionKey)) {
				YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithPK(oEnv, sTransactionKey);

				if (oTran != null) {
					YFS_Process_Type oProcessType = YFS_Process_TypeDBHome.getInstance().selectWithPK(oEnv, oTran.getProcess_Type_Key());
					if (oProcessType != null) {
						builder.appendAND().appendString("YFS_SHIPMENT_H.DOCUMENT_TYPE", "=", oProcessType.getDocument_Type());
					}

				}
			}
		}

		// Skip shipments whose lines still refer to an order header in history
		builder.appendAND().append(
				"NOT EXISTS ( SELECT C.ORDER_HEADER_KEY FROM " + "YFS_SHIPMENT_LINE_H B,  " + "YFS_ORDER_HEADER_H C WHERE B.SHIPMENT_KEY = "
						+ "YFS_SHIPMENT_H.SHIPMENT_KEY" + "  AND C.ORDER_HEADER_KEY = B.ORDER_HEADER_KEY )");

		// Strict greater-than, so the shipment that ended the previous batch is not selected
		// again.
		if (!YFCUtils.isVoid(sTableKey)) {
			builder.appendAND().appendString("YFS_SHIPMENT_H.SHIPMENT_KEY", ">", sTableKey);
		}

		// The ascending key order is what makes the greater-than condition above a correct resume
		// point between batches.
		builder.appendOrderBy("YFS_SHIPMENT_H.SHIPMENT_KEY");
		cat.debug(" Shipment history purge whereclause is " + builder.getReadableWhereClause());
		cat.endTimer("getSpecificSQL");

		return builder;
	}

	/**
	 * Every child lookup except the audit one builds its filter through this wrapper, so changing
	 * it affects all of those branches.
	 */
	PLTQueryBuilder getMasterWhereClausePS(String sColName, String sMasterKey) {
		return getMasterClausePS(sColName, sMasterKey);
	}

	private void purgeAdditionalAttributeHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeAdditionalAttributeHistory");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}

		// Integer.MAX_VALUE as the limit lists every matching row in one call; the child lookups
		// throughout this class follow the same pattern.
		List colobjChildPurg = YFS_Additional_Attribute_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeAdditionalAttributeHistory");
	}

	/**
	 * Removes each container's history one container at a time. The activity and return tracking
	 * lists are taken from the container object itself, while details, inner packs, attributes and
	 * status audits are queried by the container key under four different column names, all before
	 * the container row is handed to purge.
	 */
	private void purgeShipmentContainerHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeShipmentContainerHistory");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}

		List colobjChildPurg = YFS_Shipment_Container_HDBHome.getInstance()
				.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();) {
			YFS_Shipment_Container oShipmentContainerH = (YFS_Shipment_Container) i.next();

			purge(oEnv, oShipmentContainerH.getContainerActivityList());
			purge(oEnv, oShipmentContainerH.getContainerReturnTrackingList());
			purgeContainerDetailsHistory(oEnv, "Shipment_Container_key", oShipmentContainerH.getShipment_Container_Key());
			purgeContainerInnerPackHistory(oEnv, "Shipment_Container_key", oShipmentContainerH.getShipment_Container_Key());
			purgeAdditionalAttributeHistory(oEnv, "PARENT_KEY", oShipmentContainerH.getShipment_Container_Key());
			purgeContainerStsAuditHistory(oEnv, "CONTAINER_KEY", oShipmentContainerH.getShipment_Container_Key());

			purge(oEnv, oShipmentContainerH);
		}
		cat.endTimer("purgeShipmentContainerHistory");
	}

	/**
	 * For each container detail, its tag serial rows (matched on Container_Detail_Key) go first,
	 * then the detail row.
	 */
	private void purgeContainerDetailsHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeContainerDetailsHistory");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}

		List colobjChildPurg = YFS_Container_Details_HDBHome.getInstance()
				.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

		for (Iterator oIter = colobjChildPurg.iterator(); oIter.hasNext();) {
			YFS_Container_Details oContainerDetailH = (YFS_Container_Details) oIter.next();
			purgeTagSerialHistory(oEnv, "Container_Detail_Key", oContainerDetailH.getContainer_Details_Key());
			purge(oEnv, oContainerDetailH);
		}

		cat.endTimer("purgeContainerDetailsHistory");
	}

	/**
	 * Same shape as the container details branch, with the tag serials matched on
	 * Container_Inner_Pack_Key instead.
	 */
	private void purgeContainerInnerPackHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeContainerInnerPackHistory");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}

		List colobjChildPurg = YFS_Container_Inner_Pack_HDBHome.getInstance()
				.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

		for (Iterator oIter = colobjChildPurg.iterator(); oIter.hasNext();) {
			YFS_Container_Inner_Pack oContainerInnerPackH = (YFS_Container_Inner_Pack) oIter.next();

			purgeTagSerialHistory(oEnv, "Container_Inner_Pack_Key", oContainerInnerPackH.getContainer_Inner_Pack_Key());
			purge(oEnv, oContainerInnerPackH);
		}

		cat.endTimer("purgeContainerInnerPackHistory");
	}

	/**
	 * Called once per container with CONTAINER_KEY as the column.
	 */
	private void purgeContainerStsAuditHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeContainerStsAuditHistory");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}

		List listOfDBObjects = YFS_Container_Status_Audit_HDBHome.getInstance().listWithWhere(oEnv,
				getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

		purge(oEnv, listOfDBObjects);

		cat.endTimer("purgeContainerStsAuditHistory");
	}

	/**
	 * Unlike its siblings, this method starts no timer and logs no parameters; it only logs the
	 * where clause at debug level after the rows have been listed.
	 */
	private void purgeInstructionDetailHistory(YFSContext oEnv, String sColumnName, String sValue) {

		PLTQueryBuilder builder = getMasterWhereClausePS(sColumnName, sValue);

		List listOfDBObjects = YFS_Instruction_Detail_HDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

		cat.debug("Where:" + builder.getReadableWhereClause());

		purge(oEnv, listOfDBObjects);

	}

	/**
	 * Status audit rows for the shipment are matched on Shipment_key and purged as one list.
	 */
	private void purgeShipmentStatusAuditHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeShipmentStatusAuditHistory");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}

		List colobjChildPurg = YFS_Shipment_Status_Audit_HDBHome.getInstance()
				.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

		purge(oEnv, colobjChildPurg);

		cat.endTimer("purgeShipmentStatusAuditHistory");
	}

	/*
	 * Purges audit records matching both the table name and the table key.
	 */
	private void purgeAudit(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeAudit");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}
		// Builds its own filter instead of using getMasterWhereClausePS, since audit rows need two
		// conditions rather than one key column.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getAuditPurgeWhereClause(sColName, sMasterKey, builder);

		List colobjChildPurg = YFS_AuditDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeAudit");
	}

	/**
	 * Despite its name, sColName carries the table code that purgeAudit receives. Column names are
	 * resolved through the audit home rather than written literally. Both arguments are trimmed,
	 * so a null argument throws NullPointerException.
	 */
	PLTQueryBuilder getAuditPurgeWhereClause(String sColName, String sMasterKey, PLTQueryBuilder builder) {
		builder.appendString(YFS_AuditDBHome.getInstance().getColumnName("TableName"), "=", sColName.trim());
		builder.appendAND().appendString(YFS_AuditDBHome.getInstance().getColumnName("TableKey"), "=", sMasterKey.trim());
		return builder;
	}

	/**
	 * For each line, its tag serial rows (matched on Shipment_Line_Key) go first, then the line.
	 * The statistic adds the number of lines listed, including zero.
	 */
	private void purgeShipmentLineHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeShipmentLineHistory");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
			}

			List colobjChildPurg = YFS_Shipment_Line_HDBHome.getInstance()
					.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

			for (Iterator oIter = colobjChildPurg.iterator(); oIter.hasNext();) {
				YFS_Shipment_Line oShipmentLineH = (YFS_Shipment_Line) oIter.next();
				purgeTagSerialHistory(oEnv, "Shipment_Line_Key", oShipmentLineH.getShipment_Line_Key());
				purge(oEnv, oShipmentLineH);
			}
			YFCStatisticsContextFactory.getContext().addToStatistic("NumShipmentLineHistoriesPurged", colobjChildPurg.size());
		} finally {
			cat.endTimer("purgeShipmentLineHistory");
		}
	}

	/**
	 * Shared by three parents (shipment lines, container details and inner packs), each passing
	 * its own key column.
	 */
	private void purgeTagSerialHistory(YFSContext oEnv, String sColName, String sMasterKey) {

		cat.beginTimer("purgeTagSerialHistory");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
			}

			List colobjChildPurg = YFS_Shipment_Tag_Serial_HDBHome.getInstance()
					.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

			purge(oEnv, colobjChildPurg);

		} finally {
			cat.endTimer("purgeTagSerialHistory");
		}
	}

	/**
	 * Tax breakup rows matched on the given column are purged as one list; the timer ends in
	 * finally.
	 */
	private void purgeTaxBreakupHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeTaxBreakupHistory");

		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
			}

			List colobjChildPurg = YFS_Tax_Breakup_HDBHome.getInstance().listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey),
					Integer.MAX_VALUE);

			purge(oEnv, colobjChildPurg);
		} finally {
			cat.endTimer("purgeTaxBreakupHistory");
		}
	}

	private void purgeAdditionalDatesHistory(YFSContext oEnv, String sColName, String sMasterKey) {

		cat.beginTimer("purgeAdditionalDatesHistory");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
			}

			// The filter comes from a helper that adds a reference type condition to the key
			// match.
			PLTQueryBuilder builder = getAdditionalDateHistoryWhereClause(sColName, sMasterKey);

			List colobjChildPurg = YFS_Additional_Date_HDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

			purge(oEnv, colobjChildPurg);

		} finally {
			cat.endTimer("purgeAdditionalDatesHistory");
		}
	}

	/**
	 * Restricts the rows to those whose REFERENCE_TYPE is the string "10", so additional date rows
	 * of other reference types under the same key stay in place.
	 */
	PLTQueryBuilder getAdditionalDateHistoryWhereClause(String sColName, String sMasterKey) {
		PLTQueryBuilder builder = getMasterWhereClausePS(sColName, sMasterKey);
		builder.appendAND().appendString("REFERENCE_TYPE", "=", "10");

		return builder;

	}

	/**
	 * Reached both from purge(env, message), keyed by Shipment_key, and from invokeMe, keyed by
	 * Order_Invoice_key. For each invoice, its details and collections go first, then the invoice
	 * row.
	 */
	private void purgeOrderInvoiceHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderInvoiceHistory");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}
		List colobjChildPurg = YFS_Order_Invoice_HDBHome.getInstance()
				.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();) {
			YFS_Order_Invoice oOrdInvoiceH = (YFS_Order_Invoice) i.next();
			purgeOrderInvoiceDetailHistory(oEnv, "Order_Invoice_key", oOrdInvoiceH.getOrder_Invoice_Key(), oOrdInvoiceH);
			purgeOrderInvoiceCollectionHistory(oEnv, "Order_Invoice_key", oOrdInvoiceH.getOrder_Invoice_Key());
			purge(oEnv, oOrdInvoiceH);
		}
		cat.endTimer("purgeOrderInvoiceHistory");
	}

	/**
	 * Attaches the already-loaded parent invoice to every detail, then passes the whole list to
	 * purge in a single call.
	 */
	private void purgeOrderInvoiceDetailHistory(YFSContext oEnv, String sColName, String sMasterKey, YFS_Order_Invoice oInvoice) {
		cat.beginTimer("purgeOrderInvoiceDetailHistory");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}
		List colobjChildPurg = YFS_Order_Invoice_Detail_HDBHome.getInstance()
				.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

		Iterator itr = colobjChildPurg.iterator();
		while (itr.hasNext()) {
			YFS_Order_Invoice_Detail oDetail = (YFS_Order_Invoice_Detail) itr.next();
			oDetail.setOrderInvoice(oInvoice);
		}

		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderInvoiceDetailHistory");
	}

	/**
	 * Collection rows are matched on the invoice key passed in by purgeOrderInvoiceHistory.
	 */
	private void purgeOrderInvoiceCollectionHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeOrderInvoiceCollectionHistory");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}
		List colobjChildPurg = YFS_Invoice_Collection_HDBHome.getInstance()
				.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
		purge(oEnv, colobjChildPurg);
		cat.endTimer("purgeOrderInvoiceCollectionHistory");
	}

	/**
	 * For each header charge row, the line charges matched on its own Header_Key go first, then
	 * the charge row.
	 */
	private void purgeHeaderChargesHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeHeaderChargesHistory");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
			}
			List colobjChildPurg = YFS_Header_Charges_HDBHome.getInstance()
					.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
			for (Iterator i = colobjChildPurg.iterator(); i.hasNext();) {
				YFS_Header_Charges oHdrChargesH = (YFS_Header_Charges) i.next();
				purgeLineChargesHistory(oEnv, "Header_Key", oHdrChargesH.getHeader_Key());
				purge(oEnv, oHdrChargesH);
			}
		} finally {
			cat.endTimer("purgeHeaderChargesHistory");
		}
	}

	/**
	 * Line charges matched on the given column are purged as one list.
	 */
	private void purgeLineChargesHistory(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeLineChargesHistory");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
			}
			List colobjChildPurg = YFS_Line_Charges_HDBHome.getInstance()
					.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		} finally {
			cat.endTimer("purgeLineChargesHistory");
		}
	}

	/**
	 * Requested tag rows for the shipment's lines are matched on Shipment_key and purged as one
	 * list.
	 */
	private void purgeShipmentLineInvAttRequestHistory(YFSContext oEnv, String sColName, String sMasterKey) {

		cat.beginTimer("purgeShipmentLineInvAttRequestHistory");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
			}

			List colobjChildPurg = YFS_Shipment_Line_Req_Tag_HDBHome.getInstance()
					.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		} finally {
			cat.endTimer("purgeShipmentLineInvAttRequestHistory");
		}
	}

	/**
	 * Unlike the line and container branches, the logs of every hold type are purged first, and
	 * only then is the whole hold type list handed to purge in one call.
	 */
	private void purgeShipmentHoldTypeHistory(YFSContext oEnv, String sColName, String sMasterKey) {

		cat.beginTimer("purgeShipmentHoldTypeHistory");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
			}
			List colobjChildPurg = YFS_Shipment_Hold_Type_HDBHome.getInstance()
					.listWithWhere(oEnv, getMasterWhereClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

			for (Iterator oIter = colobjChildPurg.iterator(); oIter.hasNext();) {
				YFS_Shipment_Hold_Type oShipHoldType = (YFS_Shipment_Hold_Type) oIter.next();
				purgeShipmentHoldTypeLogHistory(oEnv, "Shipment_Hold_Type_Key", oShipHoldType);
			}
			purge(oEnv, colobjChildPurg);
		} finally {
			cat.endTimer("purgeShipmentHoldTypeHistory");
		}
	}

	/**
	 * Takes the hold type object and reads its key itself, so the caller supplies only the column
	 * name.
	 */
	private void purgeShipmentHoldTypeLogHistory(YFSContext oEnv, String sColName, YFS_Shipment_Hold_Type oShipHoldType) {
		cat.beginTimer("purgeShipmentHoldTypeLogHistory");

		try {
			List colobjChildPurg = YFS_Shipment_Hold_Type_Log_HDBHome.getInstance()
					.listWithWhere(oEnv, getMasterWhereClausePS(sColName, oShipHoldType.getShipment_Hold_Type_Key()), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		} finally {
			cat.endTimer("purgeShipmentHoldTypeLogHistory");
		}

	}

	/**
	 * Always true; getSpecificSQL reads getDocumentType() when building the filter.
	 */
	@Override
	public boolean isPurgeForDocumentType() {
		return true;
	}

	/**
	 * Uses the same filter as getPurgeJobs but with no last key, so the count covers every
	 * eligible shipment, whatever the batch progress. An exception from the count still ends the
	 * timer and then propagates.
	 */
	@Override
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;

		try {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getSpecificSQL(ctx, builder, null);
			lRetVal = YFS_Shipment_HDBHome.getInstance().countWithWhere(ctx, builder);
		} finally {
			cat.endTimer("getPendingJobCount");
		}
		return lRetVal;
	}
}
