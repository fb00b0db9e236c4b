/*
 * Reads return-receipt rows from an interface upload table under a "dcs" database session and
 * turns them into return orders and receipts. getJobs fetches unprocessed or error rows after the
 * last resume point and groups them into one job message per receipt, where a receipt starts at an
 * RARHDR row. executeJob re-reads the rows named in a message, flags them processed, switches to
 * the "dcm" session and hands runs of rows to callReceiveOrderAPI, which for blind returns first
 * creates or changes the return order. Each message carries LastTranTimeStamp and LastSeqNo, which
 * the next getJobs call uses to continue. handlePostRollback flags a failed message's rows with
 * the error status.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.omp.business.receipts.YFSReceiveOrder;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Upld_Tab_1;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Upld_Tab_1DBHome;
import com.pelmevel.yfs.dblaypgm.YFS_Interface_DefaultsDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YFSDCSReturnReceiptUploadAgent extends YCPAbstractAgent implements YFSTransactionEvents, YFSAPILiterals,
		YFSConsts {

	/**
	 * PROCESSED_FLAG values. The first and last are used in the fetch filter, and
	 * updateInterfaceTable writes the last two after success or rollback.
	 */
	private final static String INFC_RCD_UNPROCESSED = "0";
	private final static String INFC_RCD_PROCESSED = "2";
	private final static String INFC_RCD_ERROR = "8";

	/**
	 * Record-type codes, compared against characters 5 to 10 of each row's interface data as read
	 * by getRcdType.
	 */
	private final static String RETURN_UPLOAD_HDR_REC_TYPE = "RARHDR";
	private final static String RETURN_UPLOAD_DTL_REC_TYPE = "RARDTL";
	private final static String RETURN_UPLOAD_CMT_REC_TYPE = "RARCMT";
	/**
	 * Value matched against INTERFACE_TYPE when rows are fetched, and against BUFFER when
	 * executeJob loads interface defaults.
	 */
	private final static String INTERFACE_TYPE_RECEIPT_UPLOAD = "RMAU";
	private final static String BASE_DROP_STATUS = "3900";

	/**
	 * Criteria attribute names and the three accepted Status values; any other Status makes the
	 * fetch throw YFS10190.
	 */
	private final static String REMOTE_HOST_ID = "RemoteHostId";
	private final static String YFS_ARG_STATUS = "Status";
	private final static String YFS_ARG_STATUS_UNPROCESSED = "UNPROCESSED";
	private final static String YFS_ARG_STATUS_ERROR = "ERROR";
	private final static String YFS_ARG_STATUS_BOTH = "BOTH";

	/**
	 * Attribute and element names of each InfcUpldTab child in a job message; together they carry
	 * each row's primary key and its position.
	 */
	private final static String TRAN_TIME_STAMP = "TranTimeStamp";
	private final static String SEQ_NO = "SeqNo";
	private final static String INTERFACE_TYPE = "InterfaceType";
	private final static String INDEX = "Index";
	private final static String INFC_UPLD_TAB1 = "InfcUpldTab";

	/**
	 * Resume-point attributes that buildXMLMessageForReturnReceiptConfirmExecute writes and
	 * getJobs reads back from the last message created.
	 */
	private final static String YFS_LAST_TRAN_TIME_STAMP = "LastTranTimeStamp";
	private final static String YFS_LAST_SEQ_NO = "LastSeqNo";

	/**
	 * Static, so one value is shared by every instance of the agent. Only handlePostRollback
	 * assigns it; processRecordsFromXMLDoc declares a local of the same name instead.
	 */
	private static YFS_Infc_Upld_Tab_1 headerRecord;

	boolean continueProcessing = true;
	private static String className = YFSDCSReturnReceiptUploadAgent.class.getName();
	private static YFCLogCategory cat = YFCLogCategory.instance(className);

	/**
	 * Returns null when no rows match, and otherwise a list of job documents, one per complete
	 * receipt. The criteria supply ShipNode, RemoteHostId, Status and NumRecordsToBuffer.
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		try {
			cat.beginTimer("getJobs:" + getApiName());

			List messages = null;

			YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
			YFCElement elemCriteria = docCriteria.getDocumentElement();
			String sTranTimeStampSqlFmt = null;
			long lSeqNo = 0;

			// On the very first run there is no last message, so the timestamp stays null and the
			// sequence stays 0, and the fetch applies no resume filter.
			if (lastMessageCreated != null) {
				YFCDocument lastMessageCriteria = YFCDocument.getDocumentFor(lastMessageCreated);
				YFCElement elemlastMessageCriteria = lastMessageCriteria.getDocumentElement();
				sTranTimeStampSqlFmt = ((YFSContext) env).getDateTimeStrForEmbedSQLs(elemlastMessageCriteria
						.getDateTimeAttribute(YFS_LAST_TRAN_TIME_STAMP));
				lSeqNo = elemlastMessageCriteria.getLongAttribute(YFS_LAST_SEQ_NO);
			}

			// A missing, zero or negative buffer size means no limit. For example,
			// NumRecordsToBuffer="0" becomes Integer.MAX_VALUE.
			int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer");
			if (iNumTasksToBuffer <= 0)
				iNumTasksToBuffer = Integer.MAX_VALUE;

			String sShipNode = elemCriteria.getAttribute("ShipNode");
			String sRemoteHostId = elemCriteria.getAttribute(REMOTE_HOST_ID);
			String sStatus = elemCriteria.getAttribute(YFS_ARG_STATUS);
			if (YFCUtils.isVoid(sStatus))
				sStatus = YFS_ARG_STATUS_UNPROCESSED;

			List listAllShipConfirmRecs = new ArrayList();
			// The fetch must run in the "dcs" session; the finally block switches back to "dcm" on
			// every exit, including when the fetch throws.
			YFSSystem.alterDatabaseSession((YFSContext) env, "dcs");
			listAllShipConfirmRecs = getReturnReceiptConfirmRecordsToProcess((YFSContext) env, sShipNode,
					sTranTimeStampSqlFmt, lSeqNo, sRemoteHostId, sStatus, iNumTasksToBuffer);

			// messages stays null when nothing was fetched, which reports no jobs to the caller.
			if (listAllShipConfirmRecs.size() > 0) {
				messages = new ArrayList();
				// When the fetch hit the buffer limit, the grouping keeps back the last group
				// because it may be cut short. Its rows come back on the next run, after the
				// resume point of the last emitted message.
				groupRecordsRelatedToAReceipt(messages, listAllShipConfirmRecs, iNumTasksToBuffer);
				// One receipt filled the whole buffer: read again without a limit so it goes out complete.
				if (messages.isEmpty() && listAllShipConfirmRecs.size() >= iNumTasksToBuffer) {
					// The unlimited re-read starts from the same resume point, because no message
					// was produced. With Integer.MAX_VALUE as the limit, the final group is always
					// emitted.
					listAllShipConfirmRecs = getReturnReceiptConfirmRecordsToProcess((YFSContext) env, sShipNode,
							sTranTimeStampSqlFmt, lSeqNo, sRemoteHostId, sStatus, Integer.MAX_VALUE);
					groupRecordsRelatedToAReceipt(messages, listAllShipConfirmRecs, Integer.MAX_VALUE);
				}
			}

			return messages;
		} finally {
			YFSSystem.alterDatabaseSession((YFSContext) env, "dcm");
			cat.endTimer("getJobs:" + getApiName());
		}

	}

	/**
	 * Loads the interface defaults for the message's ship node, then processes the message's rows.
	 * Any failure is rethrown as a YFCException after the session is switched back to "dcm".
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) {
		try {
			cat.beginTimer("executeJob:" + getApiName());
			List colInterfaceDefaults = new ArrayList();
			// Selects the interface-default rows whose BUFFER column equals the receipt-upload
			// interface type. The defaults list is passed to every getValueFromInterfaceData
			// lookup further down.
			String sWhereClause = " WHERE BUFFER = '" + INTERFACE_TYPE_RECEIPT_UPLOAD + "'";
			YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);
			YFCElement inElem = inDoc.getDocumentElement();

			YFSSystem.alterDatabaseSession((YFSContext) env, "dcs");
			{
				try {
					String whse = inElem.getAttribute("ShipNode");
					cat.debug("Getting interface defaults for ship node=" + whse);
					// At most 10000 default rows are read for the warehouse.
					colInterfaceDefaults = YFS_Interface_DefaultsDBHome.getInstance().listWithWhere((YFSContext) env,
							sWhereClause, whse, 10000);
					processRecordsFromXMLDoc((YFSContext) env, whse, inDoc, colInterfaceDefaults);
				} catch (Exception e) {
					// The success path switches to "dcm" inside processRecordsFromXMLDoc before
					// the order APIs run, so the failure path has to switch back here itself.
					YFSSystem.alterDatabaseSession((YFSContext) env, "dcm");
					throw new YFCException(e);
				}
			}
		} finally {
			cat.endTimer("executeJob:" + getApiName());
		}
	}

	/**
	 * Purpose : This method sets the Processed Flag of the Upload Table
	 * records of the message to the error status.
	 */
	public void handlePostRollback(YFSEnvironment env, Document executionMessage) {
		// Rows are re-selected for update by primary key in message order. The first one found at
		// position 0 becomes the header and the rest become details, and all of them get the error
		// flag.
		List colInfcUpldTab = new ArrayList();

		YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);
		YFCElement inElem = inDoc.getDocumentElement();

		YFCNodeList infcUpldRecList = inElem.getElementsByTagName(INFC_UPLD_TAB1);

		YFSSystem.alterDatabaseSession((YFSContext) env, "dcs");

		try {
			if (infcUpldRecList.getLength() > 0) {
				String whse = inElem.getAttribute("ShipNode");

				for (int j = 0; j < infcUpldRecList.getLength(); j++) {
					YFCElement uploadRecElem = (YFCElement) infcUpldRecList.item(j);
					String sShipNode = uploadRecElem.getAttribute("ShipNode");
					String sInterfaceType = uploadRecElem.getAttribute(INTERFACE_TYPE);
					String sTranTimeStamp = uploadRecElem.getAttribute(TRAN_TIME_STAMP);
					String sSeqNo = uploadRecElem.getAttribute(SEQ_NO);

					YFS_Infc_Upld_Tab_1 oInfcUpldTab = YFS_Infc_Upld_Tab_1DBHome.getInstance().selectWithPKForUpd(
							(YFSContext) env, sShipNode, sInterfaceType, YTimestamp.newTimestamp(sTranTimeStamp),
							Long.decode(sSeqNo), sShipNode);

					if (oInfcUpldTab != null) {
						// The header is expected at position 0 because
						// buildXMLMessageForReturnReceiptConfirmExecute writes the receipt's first
						// row first.
						if (0 == j) {
							headerRecord = oInfcUpldTab;
						} else
							colInfcUpldTab.add(oInfcUpldTab);
					}
				}
				// The warehouse for the update comes from the message root's ShipNode attribute,
				// not from each row.
				updateInterfaceTable((YFSContext) env, whse, headerRecord, colInfcUpldTab, INFC_RCD_ERROR);
			}
		} catch (YFCException ex) {
			cat.error("Update of DCS Interface table failed in handlePostRollback().");
			cat.error("The Error : " + ex.toString());
			throw new YFCException(ex);
		} finally {

			// The session is switched back to "dcm" on every exit, whether the update succeeds or
			// fails.
			YFSSystem.alterDatabaseSession((YFSContext) env, "dcm");
		}
	}

	/**
	 * Retrieves appropriate records from the YFS_INFC_UPLD_TAB based on certain
	 * conditions. Following conditions are considered : 1) The status of the
	 * record (Processed Flag). 2) Interface Type. 3) Warehouse. 4) Transaction
	 * Time Stamp and Sequence 5) Remote Host ID
	 */
	private List getReturnReceiptConfirmRecordsToProcess(YFSContext ctx, String sShipNode, String sTranTimeStampSqlFmt,
			long lSeqNo, String sRemoteHostId, String sStatus, int iTotalRecs) {

		// Builds a WHERE clause from Status, interface type, warehouse, the resume point and the
		// remote host, and orders the rows by WHSE, INTERFACE_TYPE, TRAN_TIME_STAMP and SEQ_NO.
		// That ordering puts each header row directly before its detail rows, which the grouping
		// relies on.
		PLTQueryBuilder qry = new PLTQueryBuilder(false);

		cat.debug("Begin:getReturnReceiptConfirmRecordsToProcess");
		cat.beginTimer("getReturnReceiptConfirmRecordsToProcess");
		try {
			/**********************************************************
			 * 1. Build Query *********************
			 ***********************************************************/

			/**********************************************************
			 * 1.1. Status of Return Records *****************************
			 ***********************************************************/

			if (YFCUtils.equals(sStatus, YFS_ARG_STATUS_UNPROCESSED)) {
				// Only the Unprocessed
				qry.append(" WHERE PROCESSED_FLAG = '" + INFC_RCD_UNPROCESSED + "'");
			} else if (YFCUtils.equals(sStatus, YFS_ARG_STATUS_ERROR)) {
				// Only the Error Records
				qry.append(" WHERE PROCESSED_FLAG = '" + INFC_RCD_ERROR + "'");
			} else if (YFCUtils.equals(sStatus, YFS_ARG_STATUS_BOTH)) {
				// Both Unprocessed and Error Records
				qry.append(" WHERE ( PROCESSED_FLAG = '" + INFC_RCD_UNPROCESSED + "'");
				// For BOTH, the two flag tests are wrapped in parentheses so that the following
				// AND conditions apply to both of them.
				qry.append(" OR PROCESSED_FLAG = '" + INFC_RCD_ERROR + "' )");
			} else {
				// The Argument is not recognized
				YFCException ex = new YFCException("YFS10190");
				// The rejected value is attached to the exception so the bad Status argument can
				// be seen in the error.
				ex.setAttribute(YFS_ARG_STATUS, sStatus);
				throw ex;
			}

			/**********************************************************
			 * 1.2. Interface Type - Receipt *****************
			 ***********************************************************/

			qry.append(" AND INTERFACE_TYPE = '" + INTERFACE_TYPE_RECEIPT_UPLOAD + "'");

			/**********************************************************
			 * 1.3. Ship Node ********************************************
			 ***********************************************************/

			qry.append(" AND WHSE = '" + escapeSqlLiteral(sShipNode) + "'");

			/**********************************************************
			 * 1.4. Transaction Time Stamp and Sequence **************
			 ***********************************************************/

			// Will be null for the very first call when there is no last message
			if (!YFCUtils.isVoid(sTranTimeStampSqlFmt))
			{
				// With a last sequence number, only rows strictly after the pair (timestamp,
				// sequence) are taken. For example, with last values T and 7, the query takes rows
				// with TRAN_TIME_STAMP > T, or rows with TRAN_TIME_STAMP = T and SEQ_NO > 7.
				if (lSeqNo > 0) {
					qry.append(" AND ((TRAN_TIME_STAMP > '" + sTranTimeStampSqlFmt + "')");
					qry.append(" OR (TRAN_TIME_STAMP = '" + sTranTimeStampSqlFmt + "'");
					qry.append(" AND SEQ_NO > " + lSeqNo + "))");
				} else {
					// Without a sequence number the comparison is inclusive, so rows that carry
					// exactly the last timestamp are read again.
					qry.append(" AND TRAN_TIME_STAMP >= '" + sTranTimeStampSqlFmt + "'");
				}
			}

			/**********************************************************
			 * 1.5. Remote Host ID Filtering
			 ************************************************************/

			if (!YFCUtils.isVoid(sRemoteHostId)) {
				// Only added when a remote host id is given; otherwise rows from every remote host
				// match.
				qry.append(" AND REMOTE_HOST_ID = '" + escapeSqlLiteral(sRemoteHostId) + "" + "'");
			}

			/**********************************************************
			 * 1.6. Ordering by Warehouse, Interface Type, Transaction Time
			 * Stamp and Sequence
			 *****************************************************************/

			qry.appendOrderBy(" WHSE, INTERFACE_TYPE, TRAN_TIME_STAMP, SEQ_NO");

			/**********************************************************
			 * 2. Retrieve records from Interface Table which satisfy Query
			 ***************************************************************/

			// Print the Query
			cat.debug("The SQL query is " + qry.getReadableWhereClause());

			YFCErrorDetails errorDetails = new YFCErrorDetails();
			List colAllInfcUpldTab = new ArrayList();
			// listWithWhere fills colAllInfcUpldTab and stops at iTotalRecs rows. getJobs compares
			// the count returned against that limit to detect a cut-off receipt.
			try {

				// Use List With Where
				YFS_Infc_Upld_Tab_1DBHome.getInstance().listWithWhere(ctx, qry.getReadableWhereClause(), sShipNode,
						colAllInfcUpldTab, iTotalRecs);
				cat.debug("Retreived records from interface table: " + colAllInfcUpldTab.size());

			} catch (Exception e) {

				// Any failure of the read is replaced by error YFS10051, which names a view built
				// from the ship node; the original exception is not kept.
				String sTableName = "YFS_Infc_Upld_Tab_1" + sShipNode + "_VW";

				throw new YFCException("YFS10051", sTableName);
			}
			return colAllInfcUpldTab;
		} finally {
			cat.debug("End:getReturnReceiptConfirmRecordsToProcess");
			cat.endTimer("getReturnReceiptConfirmRecordsToProcess");
		}
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlLiteral(String value) {
		// Example: O'Brien becomes O''Brien. A null value is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Walks the rows in query order and adds every row to the current group. Each RARHDR row after
	 * the first one closes the group into a message before the new header starts the next group.
	 * Example: rows H1 D D H2 D with a buffer of 10 give the messages [H1 D D] and [H2 D]. With a
	 * buffer of 5, only [H1 D D] is emitted, because 5 is not less than 5.
	 */
	private void groupRecordsRelatedToAReceipt(List listMessages, List colAllInfcUpldTab, int iNumTasksToBuffer) {

		List colInfcUpldTab = new ArrayList();
		boolean firstTime = true;

		for (int iCount = 0; iCount < colAllInfcUpldTab.size(); iCount++) {

			YFS_Infc_Upld_Tab_1 infcUpldTab = (YFS_Infc_Upld_Tab_1) colAllInfcUpldTab.get(iCount);
			String rcdType = getRcdType(infcUpldTab);
			YFSSCGetActionCode(infcUpldTab);

			if (YFCUtils.equals(rcdType, RETURN_UPLOAD_HDR_REC_TYPE)) {
				if (firstTime) {
					firstTime = false;
				} else {
					listMessages.add(buildXMLMessageForReturnReceiptConfirmExecute(colInfcUpldTab));

				}
			}

			// Rows seen before the first header are also added here, so they end up in the first
			// message.
			colInfcUpldTab.add(infcUpldTab);

		} // end of loop

		// The last group is emitted only when a header was seen and the read was not capped; a
		// capped read may have stopped partway through that receipt.
		if (!firstTime && colAllInfcUpldTab.size() < iNumTasksToBuffer)
			listMessages.add(buildXMLMessageForReturnReceiptConfirmExecute(colInfcUpldTab));
	}

	/**
	 * Returns characters 5 to 10 of the interface data, trimmed, the same slice that getRcdType
	 * reads.
	 */
	private String YFSSCGetRcdType(YFS_Infc_Upld_Tab_1 oInfcUpldTab) {

		return oInfcUpldTab.getInterface_Data().substring(5, 11).trim();
	}

	/**
	 * Returns characters 11 and 12 of the interface data, trimmed. A substring call like this
	 * throws StringIndexOutOfBoundsException when the data is shorter than 13 characters.
	 */
	private String YFSSCGetActionCode(YFS_Infc_Upld_Tab_1 oInfcUpldTab) {
		return oInfcUpldTab.getInterface_Data().substring(11, 13).trim();

	}

	/**
	 * Creates a document whose root element is named after getApiName(). It holds one InfcUpldTab
	 * child per row, with the row's primary key and a 1-based Index, and puts the first row's
	 * warehouse on the root.
	 */
	private org.w3c.dom.Document buildXMLMessageForReturnReceiptConfirmExecute(List colInfcUpldTab) {
		int counter = 0;

		YFCDocument docOutMessage = YFCDocument.createDocument(getApiName());
		YFCElement elemOutMessage = docOutMessage.getDocumentElement();
		Iterator i = colInfcUpldTab.iterator();

		while (i.hasNext()) {
			YFS_Infc_Upld_Tab_1 o = (YFS_Infc_Upld_Tab_1) i.next();

			if (counter == 0) {
				elemOutMessage.setAttribute("ShipNode", o.getWhse());
			}
			counter++;
			YFCElement otherRecs = docOutMessage.createElement(INFC_UPLD_TAB1);
			otherRecs.setAttribute("ShipNode", o.getWhse());
			otherRecs.setAttribute(INTERFACE_TYPE, o.getInterface_Type());
			otherRecs.setAttribute(TRAN_TIME_STAMP, o.getTran_Time_Stamp());
			otherRecs.setAttribute(SEQ_NO, o.getSeq_No());
			// Index counts from 1 in group order. processRecordsFromXMLDoc sorts on it so that the
			// header comes back first.
			otherRecs.setAttribute(INDEX, counter);

			// Overwritten for every record, so it ends up holding the last record's value
			elemOutMessage.setAttribute(YFS_LAST_TRAN_TIME_STAMP, o.getTran_Time_Stamp());
			elemOutMessage.setAttribute(YFS_LAST_SEQ_NO, o.getSeq_No());

			elemOutMessage.appendChild(otherRecs);

		}

		// Clearing the caller's list is what lets groupRecordsRelatedToAReceipt start the next
		// group in the same list. Without it, every message would also repeat the rows of the
		// receipts before it.
		colInfcUpldTab.clear();
		return docOutMessage.getDocument();
	}

	/**
	 * Re-reads the message's rows for update, with the header first. It sets them to processed
	 * while still in the "dcs" session, then switches to "dcm" and uploads the receipt.
	 */
	private void processRecordsFromXMLDoc(YFSContext ctx, String whse, YFCDocument inDoc, List colInterfaceDefaults)
			throws Exception {

		// A local variable that hides the static field of the same name, so handlePostRollback's
		// value does not leak into this call.
		YFS_Infc_Upld_Tab_1 headerRecord = null;
		List colInfcUpldTab = new ArrayList();
		// Always sort on index when index numbers are sent in
		String[] sortAttr = new String[] { INDEX };
		YFCElement inElem = inDoc.getDocumentElement();
		// Sorting puts the row with Index 1, the header, at position 0, whatever order the child
		// elements arrive in.
		inElem.sortNumericChildren(sortAttr);
		YFCNodeList infcUpldRecList = inElem.getElementsByTagName(INFC_UPLD_TAB1);

		try {
			if (infcUpldRecList.getLength() > 0) {
				for (int j = 0; j < infcUpldRecList.getLength(); j++) {
					YFCElement uploadRecElem = (YFCElement) infcUpldRecList.item(j);
					String sShipNode = uploadRecElem.getAttribute("ShipNode");
					String sInterfaceType = uploadRecElem.getAttribute(INTERFACE_TYPE);
					String sTranTimeStampXmlFmt = uploadRecElem.getAttribute(TRAN_TIME_STAMP);
					String sSeqNo = uploadRecElem.getAttribute(SEQ_NO);

					YFS_Infc_Upld_Tab_1 oInfcUpldTab = YFS_Infc_Upld_Tab_1DBHome.getInstance().selectWithPKForUpd(
							ctx, sShipNode, sInterfaceType, YTimestamp.newTimestamp(sTranTimeStampXmlFmt),
							new Long(sSeqNo), sShipNode);

					if (oInfcUpldTab != null) {
						if (0 == j) {
							headerRecord = oInfcUpldTab;
							// The warehouse passed in is replaced by the header's own "whse"
							// field. That value is used both for the flag update and for the order
							// calls.
							whse = getWhse(headerRecord, colInterfaceDefaults);
						} else
							colInfcUpldTab.add(oInfcUpldTab);
					}
				}

				// Check if there is any detail record
				// If not abort the transaction
				if (colInfcUpldTab.size() <= 0) {
					YFSSystem.alterDatabaseSession(ctx, "dcm");

					throw new YFCException("Header record found without detail records");
				}
				// Rows are flagged as processed before any order API runs. If the upload throws,
				// the exception still reaches the caller.
				updateInterfaceTable(ctx, whse, headerRecord, colInfcUpldTab, INFC_RCD_PROCESSED);

				YFSSystem.alterDatabaseSession(ctx, "dcm");

				uploadReturnReceiptRecords(ctx, whse, headerRecord, colInfcUpldTab, colInterfaceDefaults);
			}
		} catch (YFCException ex) {
			// The error is written to the context's dump, then wrapped again for the caller.
			ctx.dumpError(ex.toString());
			throw new YFCException(ex);
		}
	}

	/**
	 * Splits the detail rows into runs of consecutive rows that share an rma_number, compared
	 * without regard to case, and calls callReceiveOrderAPI once per run. Example: RMA numbers A,
	 * a, B, A give three calls, for [A a], [B] and [A]. Rows of any other record type are skipped.
	 */
	private void uploadReturnReceiptRecords(YFSContext ctx, String whse, YFS_Infc_Upld_Tab_1 headerRecord,
			List colInfcUpldTab, List colInterfaceDefaults) throws Exception {

		boolean firstRecord = true;
		String orderNo = null;
		String nextOrderNo = null;
		List colInfcUpldReturnsData = new ArrayList();

		for (int count = 0; count < colInfcUpldTab.size(); count++) {

			YFS_Infc_Upld_Tab_1 detailRecord = (YFS_Infc_Upld_Tab_1) colInfcUpldTab.get(count);
			String sRecordType = getRcdType(detailRecord);

			if (YFCUtils.equals(sRecordType, RETURN_UPLOAD_HDR_REC_TYPE)
					|| YFCUtils.equals(sRecordType, RETURN_UPLOAD_DTL_REC_TYPE)
					|| YFCUtils.equals(sRecordType, RETURN_UPLOAD_CMT_REC_TYPE))
			{
				if (firstRecord) {
					orderNo = detailRecord.getValueFromInterfaceData(sRecordType, "rma_number", colInterfaceDefaults);
					colInfcUpldReturnsData.add(detailRecord);
					firstRecord = false;
				} else {
					// check if the line belongs to the same rma
					nextOrderNo = detailRecord
							.getValueFromInterfaceData(sRecordType, "rma_number", colInterfaceDefaults);
					if (nextOrderNo.equalsIgnoreCase(orderNo)) {
						colInfcUpldReturnsData.add(detailRecord);
					} else {// call the blindRMA functionality or
						// ReceiveOrder().
						cat.debug("Calling ReceiveOrder() API for Order Number=" + orderNo);
						callReceiveOrderAPI(ctx, whse, orderNo, headerRecord, colInfcUpldReturnsData,
								colInterfaceDefaults);
						// The same list object is reused for the next run, so it is cleared only
						// after the call for the finished run returns.
						colInfcUpldReturnsData.clear();
						orderNo = detailRecord.getValueFromInterfaceData(sRecordType, "rma_number",
								colInterfaceDefaults);
						colInfcUpldReturnsData.add(detailRecord);
					}// if
				}// if first is false
			} // if its a return upload record
		} // end for loop for processing records in interface upload table
		/*
		 * For the last set of lines of information, call the ReceiveOrder()
		 * API (after the blind RMA order handling, if applicable).
		 */
		callReceiveOrderAPI(ctx, whse, orderNo, headerRecord, colInfcUpldReturnsData, colInterfaceDefaults);
		// After the loop, the last run is always submitted, even when no row matched a return
		// record type.
		colInfcUpldReturnsData.clear();
	}

	/*
	 * Checks whether the given organization exists and is flagged as an
	 * enterprise.
	 */
	private boolean isOrganizationWithEnterpriseRole(YFSContext ctx, String sEnterpriseCode) {

		// if enterprise code is null Return false.
		if (YFCUtils.isVoid(sEnterpriseCode))
			return false;

		// Returns true only when the organization row exists and its Is_Enterprise value is "Y";
		// an empty code returns false without a lookup.
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, sEnterpriseCode);

		if (oOrg != null && YFCUtils.equals(oOrg.getIs_Enterprise(), "Y"))
			return true;
		else
			return false;
	}

	/**
	 * Runs for one RMA. The enterprise code comes from the header's reference_1 field. For blind
	 * returns the order is first created or changed; after that, a Receipt document is built and
	 * passed to receiveOrder.
	 */
	private void callReceiveOrderAPI(YFSContext ctx, String sWhse, String sOrderNo,
			YFS_Infc_Upld_Tab_1 oheaderRecord, List colInfcUpldReturnsData, List colInterfaceDefaults)
			throws Exception

	{

		cat.debug("Begin:callReceiveOrderAPI");
		String sHdrRecordType = getRcdType(oheaderRecord);
		String sEnterpriseCode = oheaderRecord.getValueFromInterfaceData(sHdrRecordType, "reference_1",
				colInterfaceDefaults);

		/**
		 * 1. If the RMA is a BlindReturn then call the CreateOrder API
		 *********************************************************/

		// **************BLIND FUNCTIONALITY**************//

		if (blindReturns(ctx, oheaderRecord, colInterfaceDefaults)) {
			cat.debug("It is a BlindRMA so callCreateOrChangeOrderAPI");

			// For a blind return with no enterprise code, the primary enterprise of the
			// organization that owns the ship node is used. A given code has to belong to an
			// enterprise organization, or YCP0011 is thrown with the order, code and node
			// attached.
			if (YFCUtils.isVoid(sEnterpriseCode))
				sEnterpriseCode = getPrimaryEnterprise(ctx, sWhse);
			else if (!isOrganizationWithEnterpriseRole(ctx, sEnterpriseCode)) {
				YFCException e = new YFCException("YCP0011");
				e.setAttribute("OrderNo", sOrderNo);
				e.setAttribute("EnterpriseCode( RARHDR.REFERENCE_1 )", sEnterpriseCode);
				e.setAttribute("ShipNode", sWhse);

				throw e;
			}

			// Looks up an existing order under the enterprise code. A null result sends
			// callCreateOrChangeOrderAPI down the create path.
			YFS_Order_Header oOrderHdr = getOrderHeader(ctx, sOrderNo, sEnterpriseCode);
			callCreateOrChangeOrderAPI(ctx, sWhse, sOrderNo, sEnterpriseCode, oheaderRecord, colInfcUpldReturnsData,
					colInterfaceDefaults, oOrderHdr);
		}

		/**
		 * 2. Call the ReceiveOrder() API to create a
		 * Return_Inspection_Record/Receipt and finish the transaction
		 ****************************************************************/
		YFCDocument inDoc = makeReceiveOrderInputXML(ctx, sWhse, sOrderNo, sEnterpriseCode, oheaderRecord,
				colInfcUpldReturnsData, colInterfaceDefaults);
		if (inDoc != null) {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("The input XML for the ReceiveOrder() API is:" + inDoc.getString());
			YFSReceiveOrder.getInstance().receiveOrder(ctx, inDoc);
		}
		cat.debug("End:callReceiveOrderAPI");

	}

	/**
	 * Looks up the ship node, then its owner organization, and returns that organization's primary
	 * enterprise key. It returns "" when either lookup finds nothing.
	 */
	private String getPrimaryEnterprise(YFSContext ctx, String sReceivingNode) {

		String sEnterpriseKey = "";
		YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithShipNode(ctx, sReceivingNode);

		if (oShipNode != null) {
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(ctx,
					oShipNode.getOwner_Key());

			if (oOrg != null) {
				sEnterpriseKey = oOrg.getPrimary_Enterprise_Key();
			}
		}
		cat.debug("sEnterpriseKey: " + sEnterpriseKey);
		return sEnterpriseKey;

	}

	/**
	 * Reads the blind RMA type from the property yfs.dcs.BlindRMAType and falls back to "03" when
	 * the property is empty. The same value becomes the OrderType of the orders it creates.
	 */
	private String getBlindRMAType() {
		String sYFS_Blind_RMA_Type = YFCConfigurator.getInstance().getProperty("yfs.dcs.BlindRMAType");
		if (YFCUtils.isVoid(sYFS_Blind_RMA_Type))
			sYFS_Blind_RMA_Type = "03";
		return sYFS_Blind_RMA_Type;
	}

	/**
	 * A return is blind when the header's rma_type field equals the configured blind RMA type.
	 */
	private boolean blindReturns(YFSContext ctx, YFS_Infc_Upld_Tab_1 oheaderRecord, List colInterfaceDefaults) {
		String sHdrRecordType = getRcdType(oheaderRecord);
		String sRMA_Type = oheaderRecord.getValueFromInterfaceData(sHdrRecordType, "rma_type", colInterfaceDefaults);

		if (YFCUtils.equals(sRMA_Type, getBlindRMAType()))
			return true;
		else
			return false;
	}

	/**
	 * Returns null without a query when the enterprise code is empty, so a blind return with no
	 * resolvable enterprise goes down the create path.
	 */
	private YFS_Order_Header getOrderHeader(YFSContext ctx, String sOrderNo, String sEnterpriseCode) {
		YFS_Order_Header oOrderHdr = null;

		if (YFCUtils.isVoid(sEnterpriseCode))
			return oOrderHdr;

		oOrderHdr = YFS_Order_HeaderDBHome.getInstance().selectWithEnterpriseKeyAndOrderNo(ctx, sEnterpriseCode,
				sOrderNo);
		return oOrderHdr;
	}

	/**
	 * Calls changeOrder when an order header was found and createOrder otherwise, with the
	 * document from makeCreateOrderOrChangeOrderInputXML.
	 */
	private void callCreateOrChangeOrderAPI(YFSContext ctx, String sWhse, String sOrderNo, String sEnterpriseCode,
			YFS_Infc_Upld_Tab_1 oheaderRecord, List colInfcUpldReturnsData, List colInterfaceDefaults,
			YFS_Order_Header oOrderHdr) throws Exception {

		cat.debug("Begin:callCreateOrChangeOrderAPI");
		boolean bOrderExists = false;
		if (oOrderHdr != null) {
			bOrderExists = true;
		}

		YFCDocument createOrChangeOrderDoc = makeCreateOrderOrChangeOrderInputXML(ctx, sWhse, sOrderNo,
				sEnterpriseCode, oheaderRecord, colInfcUpldReturnsData, colInterfaceDefaults, oOrderHdr);

		if (createOrChangeOrderDoc != null) {

			YFSApiImpl impl = new YFSApiImpl();

			if (bOrderExists) {
				if (YFCLogManager.verboseEnabled)
					cat.verbose("The input XML for the ChangeOrder() API is:" + createOrChangeOrderDoc.getString());
				impl.changeOrder(ctx, createOrChangeOrderDoc.getDocument());
			} else {
				if (YFCLogManager.verboseEnabled)
					cat.verbose("The input XML for the CreateOrder() API is:" + createOrChangeOrderDoc.getString());
				impl.createOrder(ctx, createOrChangeOrderDoc.getDocument());

			}

		}

		cat.debug("End:callCreateOrChangeOrderAPI");
	}

	/**
	 * Builds an Order document from the header fields and sets ship-to and bill-to from the same
	 * header address fields. Each RARDTL row becomes an OrderLine. Each RARCMT row becomes an
	 * instruction, on the order when its line number is 0 and otherwise on the matching order
	 * line.
	 */
	private YFCDocument makeCreateOrderOrChangeOrderInputXML(YFSContext ctx, String sWhse, String sOrderNo,
			String sEnterpriseCode, YFS_Infc_Upld_Tab_1 headerRecord, List colInfcUpldReturnsData,
			List colInterfaceDefaults, YFS_Order_Header oOrderHdr) throws Exception {

		cat.debug("Begin:makeCreateOrderOrChangeOrderInputXML");
		String sHdrRecordType = getRcdType(headerRecord);
		boolean bChangeOrder = false;
		String sOrderHeaderKey = "";

		YFCDocument createOrChangeOrderDoc = YFCDocument.createDocument("Order");
		YFCElement orderElem = createOrChangeOrderDoc.getDocumentElement();
		YFCElement personInfoShipToElem = orderElem.createChild("PersonInfoShipTo");
		YFCElement personInfoBillToElem = orderElem.createChild("PersonInfoBillTo");
		YFCElement orderLinesElem = orderElem.createChild("OrderLines");
		YFCElement orderInstructionsElem = orderElem.createChild("Instructions");
		if (oOrderHdr != null) {
			bChangeOrder = true;
			sOrderHeaderKey = oOrderHdr.getOrder_Header_Key();
		}

		// A fixed document type is sent for every order built here.
		orderElem.setAttribute("DocumentType", "0003");
		orderElem.setAttribute("OrderDate", headerRecord.getValueFromInterfaceData(sHdrRecordType, "received_date",
				colInterfaceDefaults));
		orderElem.setAttribute("OrderNo", sOrderNo);
		orderElem.setAttribute("OrderType", getBlindRMAType());
		orderElem.setAttribute("SCAC", headerRecord.getValueFromInterfaceData(sHdrRecordType, "carrier_code",
				colInterfaceDefaults));
		orderElem.setAttribute("TermsCode", headerRecord.getValueFromInterfaceData(sHdrRecordType, "freight_collect",
				colInterfaceDefaults));
		orderElem.setAttribute("ShipToID", headerRecord.getValueFromInterfaceData(sHdrRecordType, "ship_to_cust_id",
				colInterfaceDefaults));
		orderElem.setAttribute("BillToID", headerRecord.getValueFromInterfaceData(sHdrRecordType, "bill_to_cust_id",
				colInterfaceDefaults));
		orderElem.setAttribute("EnterpriseCode", sEnterpriseCode);

		personInfoShipToElem.setAttribute("FirstName", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"customer_name", colInterfaceDefaults));
		personInfoShipToElem.setAttribute("AddressLine1", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"address_1", colInterfaceDefaults));
		personInfoShipToElem.setAttribute("AddressLine2", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"address_2", colInterfaceDefaults));
		personInfoShipToElem.setAttribute("AddressLine3", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"address_3", colInterfaceDefaults));
		personInfoShipToElem.setAttribute("AddressLine4", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"address_4", colInterfaceDefaults));
		personInfoShipToElem.setAttribute("City", headerRecord.getValueFromInterfaceData(sHdrRecordType, "city",
				colInterfaceDefaults));
		personInfoShipToElem.setAttribute("State", headerRecord.getValueFromInterfaceData(sHdrRecordType, "state",
				colInterfaceDefaults));
		personInfoShipToElem.setAttribute("ZipCode", headerRecord.getValueFromInterfaceData(sHdrRecordType, "zip",
				colInterfaceDefaults));
		personInfoShipToElem.setAttribute("Country", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"country_code", colInterfaceDefaults));

		personInfoBillToElem.setAttribute("FirstName", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"customer_name", colInterfaceDefaults));
		personInfoBillToElem.setAttribute("AddressLine1", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"address_1", colInterfaceDefaults));
		personInfoBillToElem.setAttribute("AddressLine2", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"address_2", colInterfaceDefaults));
		personInfoBillToElem.setAttribute("AddressLine3", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"address_3", colInterfaceDefaults));
		personInfoBillToElem.setAttribute("AddressLine4", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"address_4", colInterfaceDefaults));
		personInfoBillToElem.setAttribute("City", headerRecord.getValueFromInterfaceData(sHdrRecordType, "city",
				colInterfaceDefaults));
		personInfoBillToElem.setAttribute("State", headerRecord.getValueFromInterfaceData(sHdrRecordType, "state",
				colInterfaceDefaults));
		personInfoBillToElem.setAttribute("ZipCode", headerRecord.getValueFromInterfaceData(sHdrRecordType, "zip",
				colInterfaceDefaults));
		personInfoBillToElem.setAttribute("Country", headerRecord.getValueFromInterfaceData(sHdrRecordType,
				"country_code", colInterfaceDefaults));

		YFCElement orderLineElem = null;
		YFCElement instructionsElem = null;
		for (int iCount = 0; iCount < colInfcUpldReturnsData.size(); iCount++) {
			YFS_Infc_Upld_Tab_1 detailRecord = (YFS_Infc_Upld_Tab_1) colInfcUpldReturnsData.get(iCount);
			String sRecordType = getRcdType(detailRecord);

			if (YFCUtils.equals(sRecordType, RETURN_UPLOAD_DTL_REC_TYPE)) {
				orderLineElem = orderLinesElem.createChild("OrderLine");
				instructionsElem = orderLineElem.createChild("Instructions");
				YFCElement itemElem = orderLineElem.createChild("Item");

				String sPrimeLineNumber = detailRecord.getValueFromInterfaceData(sRecordType, "rma_line_no",
						colInterfaceDefaults);
				String quantity = detailRecord.getValueFromInterfaceData(sRecordType, "quantity", colInterfaceDefaults);
				double dQuantity = Double.parseDouble(quantity);

				if (bChangeOrder) {
					YFS_Order_Line oOrderLine = YFS_Order_LineDBHome.getInstance()
							.selectWithHeaderKeyAndPrimeLineAndSubLineNo(ctx, sOrderHeaderKey,
									Long.valueOf(sPrimeLineNumber), Long.valueOf("1"));

					if (oOrderLine != null) {
						orderLineElem.setAttribute("Action", "MODIFY");
						orderLineElem.setIntAttribute("SubLineNo", 1);
						dQuantity += oOrderLine.getOrdered_Qty();
					} else {
						orderLineElem.setAttribute("Action", "CREATE");
						orderLineElem.setIntAttribute("SubLineNo", 0);
						itemElem.setAttribute("ProductClass", detailRecord.getValueFromInterfaceData(sRecordType,
								"product_class", colInterfaceDefaults));

					}
				} else {
					// On the create path, lines carry no Action or SubLineNo, only the product
					// class.
					itemElem.setAttribute("ProductClass", detailRecord.getValueFromInterfaceData(sRecordType,
							"product_class", colInterfaceDefaults));
				}

				// Every line's receiving node is the header's "whse" field, not the detail row's.
				orderLineElem.setAttribute("ReceivingNode", headerRecord.getValueFromInterfaceData(sHdrRecordType,
						"whse", colInterfaceDefaults));
				orderLineElem.setIntAttribute("PrimeLineNo", Integer.parseInt(sPrimeLineNumber));
				orderLineElem.setDoubleAttribute("OrderedQty", dQuantity);

				itemElem.setAttribute("ItemID", detailRecord.getValueFromInterfaceData(sRecordType, "item_id",
						colInterfaceDefaults));
				itemElem.setAttribute("UnitOfMeasure", "EACH");

				orderLineElem.setAttribute("ReturnReason", detailRecord.getValueFromInterfaceData(sRecordType,
						"rma_reason_code", colInterfaceDefaults));

			} else if (YFCUtils.equals(sRecordType, RETURN_UPLOAD_CMT_REC_TYPE)) {
				String sPrimeLineNumber = detailRecord.getValueFromInterfaceData(sRecordType, "rma_line_number",
						colInterfaceDefaults);
				String sInstructionText = detailRecord.getValueFromInterfaceData(sRecordType, "comment_text",
						colInterfaceDefaults);

				if (Integer.parseInt(sPrimeLineNumber) == 0) {
					if (!YFCUtils.isVoid(sInstructionText)) {
						YFCElement instructionElem = orderInstructionsElem.createChild("Instruction");
						instructionElem.setAttribute("InstructionText", sInstructionText);
						instructionElem.setAttribute("InstructionType", detailRecord.getValueFromInterfaceData(
								sRecordType, "comment_type", colInterfaceDefaults));
						instructionElem.setAttribute("SequenceNo", detailRecord.getValueFromInterfaceData(sRecordType,
								"seq_number", colInterfaceDefaults));
					}
				} else {
					// Only order lines already built from earlier RARDTL rows are searched, so a
					// comment that comes before its detail row in the list is not attached to
					// anything.
					Iterator itr = orderLinesElem.getChildren();

					while (itr.hasNext()) {
						orderLineElem = (YFCElement) itr.next();

						if (YFCUtils.equals(orderLineElem.getAttribute("PrimeLineNo"), sPrimeLineNumber)) {
							if (!YFCUtils.isVoid(sInstructionText)) {
								instructionsElem = orderLineElem.getChildElement("Instructions");
								YFCElement instructionElem = instructionsElem.createChild("Instruction");
								instructionElem.setAttribute("InstructionText", sInstructionText);
								instructionElem.setAttribute("InstructionType", detailRecord.getValueFromInterfaceData(
										sRecordType, "comment_type", colInterfaceDefaults));
								instructionElem.setAttribute("SequenceNo", detailRecord.getValueFromInterfaceData(
										sRecordType, "seq_number", colInterfaceDefaults));
							}

						}
					}
				}
			}

		}
		cat.debug("End:makeCreateOrderOrChangeOrderInputXML");
		return createOrChangeOrderDoc;
	}

	private YFCDocument makeReceiveOrderInputXML(YFSContext ctx, String sWhse, String sOrderNo,
			String sEnterpriseCode, YFS_Infc_Upld_Tab_1 headerRecord, List colInfcUpldReturnsData,
			List colInterfaceDefaults) throws Exception {

		cat.debug("Begin:makeReceiveOrderInputXML");
		YFCDocument receiveOrderDoc = YFCDocument.createDocument("Receipt");
		YFCElement receiptElem = receiveOrderDoc.getDocumentElement();
		String sHdrRecordType = getRcdType(headerRecord);

		String sWorkSheetNo = headerRecord.getValueFromInterfaceData(sHdrRecordType, "work_sheet_no",
				colInterfaceDefaults);

		receiptElem.setAttribute("ReceiptNo", sWorkSheetNo);
		receiptElem.setAttribute("EnterpriseCode", sEnterpriseCode);
		receiptElem.setAttribute("OrderNo", sOrderNo);

		YFCElement receiptLinesElem = receiptElem.createChild("ReceiptLines");
		for (int iCount = 0; iCount < colInfcUpldReturnsData.size(); iCount++) {
			YFS_Infc_Upld_Tab_1 detailRecord = (YFS_Infc_Upld_Tab_1) colInfcUpldReturnsData.get(iCount);
			String sRecordType = getRcdType(detailRecord);
			if (YFCUtils.equals(sRecordType, RETURN_UPLOAD_DTL_REC_TYPE)) {
				YFCElement receiptLineElem = receiptLinesElem.createChild("ReceiptLine");
				// ReleaseNo is set on the receipt root for each detail row, so the last RARDTL
				// row's value is the one that remains.
				receiptElem.setAttribute("ReleaseNo", detailRecord.getValueFromInterfaceData(sRecordType,
						"rma_release_no", colInterfaceDefaults));

				String primeLineNumber = detailRecord.getValueFromInterfaceData(sRecordType, "rma_line_no",
						colInterfaceDefaults);
				String quantity = detailRecord.getValueFromInterfaceData(sRecordType, "quantity", colInterfaceDefaults);
				double dQuantity = Double.parseDouble(quantity);

				receiptLineElem.setAttribute("InspectedBy", detailRecord.getValueFromInterfaceData(sRecordType,
						"user_id", colInterfaceDefaults));
				receiptLineElem.setAttribute("InspectionComments", detailRecord.getValueFromInterfaceData(sRecordType,
						"rma_reason_code", colInterfaceDefaults));

				receiptLineElem.setAttribute("DispositionCode", detailRecord.getValueFromInterfaceData(sRecordType,
						"disposition_code", colInterfaceDefaults));
				// Every line's inspection date is the header's received_date.
				receiptLineElem.setAttribute("InspectionDate", headerRecord.getValueFromInterfaceData(sHdrRecordType,
						"received_date", colInterfaceDefaults));
				receiptLineElem.setIntAttribute("PrimeLineNo", Integer.parseInt(primeLineNumber));
				receiptLineElem.setIntAttribute("SubLineNo", 1);
				receiptLineElem.setDoubleAttribute("Quantity", dQuantity);
				receiptLineElem.setAttribute("SerialNo", detailRecord.getValueFromInterfaceData(sRecordType, "serial",
						colInterfaceDefaults));

			}
		}

		cat.debug("End:makeReceiveOrderInputXML");
		return receiveOrderDoc;
	}

	/**
	 * Sets the header and then each detail row to the given flag with the current database time,
	 * and updates each row under the given warehouse. processRecordsFromXMLDoc passes the
	 * processed flag, and handlePostRollback passes the error flag.
	 */
	private void updateInterfaceTable(YFSContext ctx, String sWhse, YFS_Infc_Upld_Tab_1 headerRecord,
			List colInfcUpldTab, String status) {
		headerRecord.setProcessed_Flag(status);
		headerRecord.setModify_Time_Stamp(ctx.getDBDate());
		YFS_Infc_Upld_Tab_1DBHome.getInstance().update(ctx, headerRecord, sWhse);

		for (int i = 0; i < colInfcUpldTab.size(); i++) {
			YFS_Infc_Upld_Tab_1 dtlRecord = (YFS_Infc_Upld_Tab_1) colInfcUpldTab.get(i);
			dtlRecord.setProcessed_Flag(status);
			dtlRecord.setModify_Time_Stamp(ctx.getDBDate());
			YFS_Infc_Upld_Tab_1DBHome.getInstance().update(ctx, dtlRecord, sWhse);
		}
	}

	/**
	 * The record type is the six characters at positions 5 to 10 of the interface data, trimmed,
	 * for example RARHDR. The substring call throws when the data is shorter than 11 characters.
	 */
	private String getRcdType(YFS_Infc_Upld_Tab_1 oInfcUpldTab) {
		return oInfcUpldTab.getInterface_Data().substring(5, 11).trim();
	}

	/**
	 * Reads the "whse" field of the row, as laid out for its own record type, through the
	 * interface defaults.
	 */
	private String getWhse(YFS_Infc_Upld_Tab_1 oInfcUpldTab, List colInterfaceDefaults) {
		String sRecordType = getRcdType(oInfcUpldTab);

		return oInfcUpldTab.getValueFromInterfaceData(sRecordType, "whse", colInterfaceDefaults);
	}

}
