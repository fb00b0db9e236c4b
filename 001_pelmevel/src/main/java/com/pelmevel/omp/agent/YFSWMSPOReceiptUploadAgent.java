/*
 * Turns receipt upload rows from an interface table into receive-order calls. getJobs switches the
 * database session to "dcs", selects rows of interface type RCPU for one ship node ordered by
 * timestamp and sequence, and cuts them into messages at each RCPHDR header row. Each message
 * lists row keys plus the last key it holds, and that key comes back as lastMessageCreated so the
 * next getJobs call resumes after it. executeJob reloads and locks those rows, marks them
 * processed, switches back to "dcm" and calls receiveOrder once per run of neighbouring detail
 * rows that share an order number. handlePostRollback writes the error flag to the rows of a
 * failed message.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.receipts.YFSReceiveOrder;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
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
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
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

public class YFSWMSPOReceiptUploadAgent extends YCPAbstractAgent implements
		YFSTransactionEvents, YFSAPILiterals, YFSConsts {
	/**
	 * Values written to and matched against PROCESSED_FLAG. The selection query in
	 * getPOReceiptConfirmRecordsToProcess uses the same '0' and '8' literals, so changing these
	 * means changing that query too.
	 */
	private static final String INFC_RCD_UNPROCESSED = "0";
	private static final String INFC_RCD_PROCESSED = "2";
	private static final String INFC_RCD_ERROR = "8";
	/**
	 * Record type codes read from characters 5 to 10 of each row's interface data. A header row
	 * starts a new message, and trailer rows are left out of receive-order calls.
	 */
	private static final String PO_UPLOAD_HDR_REC_TYPE = "RCPHDR";
	private static final String PO_UPLOAD_DTL_REC_TYPE = "RCPDTL";
	private static final String PO_UPLOAD_TLR_REC_TYPE = "RCPTLR";
	private static final String INTERFACE_TYPE_RECEIPT_UPLOAD = "RCPU";
	private static final String REMOTE_HOST_ID = "RemoteHostId";
	private static final String YFS_ARG_STATUS = "Status";
	/**
	 * Accepted values of the Status criterion; any other value makes the selection throw YFS10190.
	 */
	private static final String YFS_ARG_STATUS_UNPROCESSED = "UNPROCESSED";
	private static final String YFS_ARG_STATUS_ERROR = "ERROR";
	private static final String YFS_ARG_STATUS_BOTH = "BOTH";
	/**
	 * Attribute names in job messages. ShipNode, InterfaceType, TranTimeStamp and SeqNo together
	 * identify one interface row for selectWithPKForUpd, and Index keeps the order the rows had in
	 * the group.
	 */
	private static final String TRAN_TIME_STAMP = "TranTimeStamp";
	private static final String SEQ_NO = "SeqNo";
	private static final String INTERFACE_TYPE = "InterfaceType";
	private static final String INDEX = "Index";
	private static final String INFC_UPLD_TAB1 = "InfcUpldTab";
	/**
	 * Written on each message root with the key of its last row, and read back in getJobs from
	 * lastMessageCreated as the resume point.
	 */
	private static final String YFS_LAST_TRAN_TIME_STAMP = "LastTranTimeStamp";
	private static final String YFS_LAST_SEQ_NO = "LastSeqNo";

	boolean continueProcessing = true;

	private static String className = YFSWMSPOReceiptUploadAgent.class.getName();
	private static YFCLogCategory cat = YFCLogCategory.instance(className);

	/**
	 * Builds the next batch of job messages. When lastMessageCreated is present, it supplies the
	 * last timestamp and sequence number already handed out, so selection continues after them.
	 * Returns null rather than an empty list when no rows match.
	 */
	public List getJobs(YFSEnvironment env, Document criteria,
			Document lastMessageCreated) {
		try {

			cat.beginTimer("getJobs:" + getApiName());
			List messages = null;

			YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
			YFCElement elemCriteria = docCriteria.getDocumentElement();

			YFCDate dTranTimeStamp = null;
			long lSeqNo = 0;

			if (lastMessageCreated != null) {
				YFCDocument lastMessageCriteria = YFCDocument
						.getDocumentFor(lastMessageCreated);
				YFCElement elemlastMessageCriteria = lastMessageCriteria
						.getDocumentElement();

				dTranTimeStamp = elemlastMessageCriteria
						.getDateTimeAttribute(YFS_LAST_TRAN_TIME_STAMP);
				lSeqNo = elemlastMessageCriteria
						.getLongAttribute(YFS_LAST_SEQ_NO);
			}

			// This is expected to be a configurable value
			int iNumTasksToBuffer = elemCriteria
					.getIntAttribute("NumRecordsToBuffer");
			// A missing, zero or negative NumRecordsToBuffer falls back to 5000 messages per
			// batch.
			if (iNumTasksToBuffer <= 0) {
				iNumTasksToBuffer = 5000;
			}

			String sShipNode = elemCriteria.getAttribute("ShipNode");
			String sRemoteHostId = elemCriteria.getAttribute(REMOTE_HOST_ID);
			String sStatus = elemCriteria.getAttribute(YFS_ARG_STATUS);
			// An empty Status selects only unprocessed rows.
			if (YFCUtils.isVoid(sStatus)) {
				sStatus = YFS_ARG_STATUS_UNPROCESSED;
			}

			List listAllShipConfirmRecs = new ArrayList();

			// Interface rows are read on the "dcs" session; the finally block restores "dcm" even
			// when selection throws.
			YFSSystem.alterDatabaseSession((YFSContext) env, "dcs");

			// Now make a call which will retreive the records to be
			// processed. Based on user selected criteria.
			listAllShipConfirmRecs = getPOReceiptConfirmRecordsToProcess(
					(YFSContext) env, sShipNode, dTranTimeStamp, lSeqNo,
					sRemoteHostId, sStatus);

			// Example: rows H1, D, D, H2, D yield two messages, [H1, D, D] and [H2, D].
			if (listAllShipConfirmRecs.size() > 0) {
				messages = new ArrayList();
				groupRecordsRelatedToAReceipt(messages,
						listAllShipConfirmRecs, iNumTasksToBuffer);
			}

			return messages;

		} finally {

			YFSSystem.alterDatabaseSession((YFSContext) env, "dcm");

			cat.endTimer("getJobs:" + getApiName());

		}

	}

	/**
	 * Processes one message from getJobs. Interface defaults for buffer RCPU are loaded first, up
	 * to 10000 rows for this ship node, because every field lookup in the interface data needs
	 * them.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) {
		try {
			cat.beginTimer("executeJob:" + getApiName());

			List colInterfaceDefaults = new ArrayList();
			String sWhereClause = " WHERE BUFFER = 'RCPU'";

			YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);
			YFCElement inElem = inDoc.getDocumentElement();

			YFSSystem.alterDatabaseSession((YFSContext) env, "dcs");

			try {

				String whse = inElem.getAttribute("ShipNode");

				cat.debug("Getting interface defaults for ship node=" + whse);

				colInterfaceDefaults = YFS_Interface_DefaultsDBHome
						.getInstance().listWithWhere((YFSContext) env,
								sWhereClause, whse, 10000);

				processRecordsFromXMLDoc((YFSContext) env, whse, inDoc,
						colInterfaceDefaults);

			} catch (Exception e) {
				// On any failure the session is switched back to "dcm" here, since
				// processRecordsFromXMLDoc restores it only on the paths it completes or on its
				// own no-detail throw. The exception is wrapped in YFCException.
				YFSSystem.alterDatabaseSession((YFSContext) env, "dcm");
				throw new YFCException(e);
			}

		} finally {
			cat.endTimer("executeJob:" + getApiName());
		}

	}

	/**
	 * Runs with the same message after a failed job. Each listed row is reselected by key and
	 * locked, and all found rows get the error flag and a new modify timestamp on the "dcs"
	 * session, which is restored to "dcm" in finally. Rows no longer found are skipped; if none
	 * are found, nothing is updated.
	 */
	public void handlePostRollback(YFSEnvironment env, Document executionMessage) {
		YFS_Infc_Upld_Tab_1 headerRecord = null;
		List colInfcUpldTab = new ArrayList();
		YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);
		YFCElement inElem = inDoc.getDocumentElement();
		YFCNodeList infcUpldRecList = inElem
				.getElementsByTagName(INFC_UPLD_TAB1);

		YFSSystem.alterDatabaseSession((YFSContext) env, "dcs");

		try {
			if (infcUpldRecList.getLength() > 0) {
				String whse = inElem.getAttribute("ShipNode");
				for (int j = 0; j < infcUpldRecList.getLength(); j++) {
					YFCElement uploadRecElem = (YFCElement) infcUpldRecList
							.item(j);
					String sShipNode = uploadRecElem.getAttribute("ShipNode");
					String sInterfaceType = uploadRecElem
							.getAttribute(INTERFACE_TYPE);
					YTimestamp oTs = (YTimestamp) uploadRecElem
							.getYTimestampAttribute(TRAN_TIME_STAMP);
					String sSeqNo = uploadRecElem.getAttribute(SEQ_NO);
					YFS_Infc_Upld_Tab_1 oInfcUpldTab = (YFS_Infc_Upld_Tab_1) YFS_Infc_Upld_Tab_1DBHome
							.getInstance().selectWithPKForUpd((YFSContext) env,
									sShipNode, sInterfaceType, oTs,
									Long.decode(sSeqNo), sShipNode);
					if (oInfcUpldTab != null) {
						// The first element found in the message is taken as the header, matching the
						// order buildXMLMessageForPOReceiptConfirmExecute wrote. Every row, the
						// header included, is flagged as error "8" so that a later run with status
						// ERROR or BOTH picks it up again.
						if (headerRecord == null) {
							headerRecord = oInfcUpldTab;
						} else {
							colInfcUpldTab.add(oInfcUpldTab);
						}
					}
				}
				if (headerRecord != null) {
					updateInterfaceTable((YFSContext) env, whse, headerRecord,
							colInfcUpldTab, INFC_RCD_ERROR);
				}
			}
		} catch (YFCException ex) {
			cat.error("Update of DCS Interface table failed in handlePostRollback().");
			cat.error("The Error : " + ex.toString());
			throw new YFCException(ex);
		} finally {
			YFSSystem.alterDatabaseSession((YFSContext) env, "dcm");
		}
	}

	/**
	 * Builds a where clause from status, ship node, resume key and remote host, and loads every
	 * matching row with no row limit.
	 */
	private List getPOReceiptConfirmRecordsToProcess(YFSContext ctx,
			String sShipNode, YFCDate dTranTimeStamp, long lSeqNo,
			String sRemoteHostId, String sStatus) {

		PLTQueryBuilder qry = new PLTQueryBuilder(false);

		cat.debug("Begin:getPOReceiptConfirmRecordsToProcess");
		cat.beginTimer("getPOReceiptConfirmRecordsToProcess");

		try {
			if (YFCUtils.equals(sStatus, YFS_ARG_STATUS_UNPROCESSED)) {
				qry.append(" WHERE PROCESSED_FLAG = '0'");
			} else if (YFCUtils.equals(sStatus, YFS_ARG_STATUS_ERROR)) {
				qry.append(" WHERE PROCESSED_FLAG = '8'");
			} else if (YFCUtils.equals(sStatus, YFS_ARG_STATUS_BOTH)) {
				qry.append(" WHERE ( PROCESSED_FLAG = '0'");
				qry.append(" OR PROCESSED_FLAG = '8' )");
			} else {
				YFCException ex = new YFCException("YFS10190");
				ex.setAttribute(YFS_ARG_STATUS, sStatus);
				throw ex;
			}
			// Ship node and remote host are quoted through escapeSqlLiteral; the interface type is
			// a constant.
			qry.append(" AND INTERFACE_TYPE = '" + INTERFACE_TYPE_RECEIPT_UPLOAD
					+ "'");
			qry.append(" AND WHSE = '" + escapeSqlLiteral(sShipNode) + "'");

			// Append in query based on input date if it's not null
			if (!YFCCommon.isVoid(dTranTimeStamp)) {
				String sTranTimeStampSqlFmt = YFCCommon
						.formatTimestampForSQL(dTranTimeStamp);
				// Example: a resume key at time T with sequence 42 selects rows after T, or rows
				// at T with sequence above 42. A sequence of 0 or less means no sequence is known,
				// so rows at T itself are included through >=.
				if (lSeqNo > 0) {
					qry.append(" AND ((TRAN_TIME_STAMP > "
							+ sTranTimeStampSqlFmt + ")");
					qry.append(" OR (TRAN_TIME_STAMP = "
							+ sTranTimeStampSqlFmt);
					qry.append(" AND SEQ_NO > " + lSeqNo + "))");
				} else {
					qry.append(" AND TRAN_TIME_STAMP >= "
							+ sTranTimeStampSqlFmt);
				}
			}

			if (!YFCUtils.isVoid(sRemoteHostId)) {
				qry.append(" AND REMOTE_HOST_ID = '"
						+ escapeSqlLiteral(sRemoteHostId) + "'");
			}

			// The grouping in groupRecordsRelatedToAReceipt depends on this order: a header row
			// must come just before its own detail rows.
			qry.appendOrderBy(" WHSE, INTERFACE_TYPE, TRAN_TIME_STAMP, SEQ_NO");

			cat.debug("The SQL query is " + qry.getReadableWhereClause());

			YFCErrorDetails err = new YFCErrorDetails();
			List colAllInfcUpldTab = new ArrayList();

			try {
				YFS_Infc_Upld_Tab_1DBHome.getInstance()
						.listWithWhere((YFSContext) ctx,
								qry.getReadableWhereClause(), sShipNode,
								colAllInfcUpldTab, Integer.MAX_VALUE);

				cat.debug("Retreived records from interface table: "
						+ colAllInfcUpldTab.size());
			} catch (Exception e) {
				String sTableName = "YFS_Infc_Upld_Tab_1" + sShipNode
						+ "_VW";
				throw new YFCException("YFS10051", sTableName);
			}
			return colAllInfcUpldTab;

		} finally {
			cat.debug("End:getPOReceiptConfirmRecordsToProcess");
			cat.endTimer("getPOReceiptConfirmRecordsToProcess");
		}
	}

	// Doubles single quotes so the value cannot end the SQL string literal
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Walks the ordered rows and closes a group each time a header row is met after the first one;
	 * each closed group becomes one message. Stops after iNumTasksToBuffer messages and leaves
	 * later rows to the next getJobs call, which resumes after that message's LastTranTimeStamp
	 * and LastSeqNo. Rows before the first header stay in the group and are sent ahead of that
	 * header in the first message.
	 */
	private void groupRecordsRelatedToAReceipt(List listMessages,
			List colAllInfcUpldTab, int iNumTasksToBuffer) {

		List colInfcUpldTab = new ArrayList();
		boolean FirstTime = true;

		for (int iCount = 0; iCount < colAllInfcUpldTab.size(); iCount++) {
			YFS_Infc_Upld_Tab_1 Iter = (YFS_Infc_Upld_Tab_1) colAllInfcUpldTab
					.get(iCount);

			// Get the rcd type from the record the VO.
			String RcdType = getRcdType(Iter);
			String ActionCode = YFSSCGetActionCode(Iter);

			if (YFCUtils.equals(RcdType, PO_UPLOAD_HDR_REC_TYPE)) {
				if (FirstTime) {
					FirstTime = false;
				} else {

					// buildXMLMessageForPOReceiptConfirmExecute empties colInfcUpldTab, so the
					// header added below begins a fresh group.
					listMessages
							.add(buildXMLMessageForPOReceiptConfirmExecute(colInfcUpldTab));

					// Check if we have buffered sufficient records or not
					if (listMessages.size() >= iNumTasksToBuffer) {
						break;
					}
				}
			}

			colInfcUpldTab.add(Iter);

		}

		// This sends the last open group. After a break above the group is empty, since the
		// header that caused the break was never added, and no message is built. If no header
		// was seen at all, no message is built.
		if (!FirstTime && !colInfcUpldTab.isEmpty()) {
			listMessages
					.add(buildXMLMessageForPOReceiptConfirmExecute(colInfcUpldTab));
		}
	}

	/**
	 * Same slice as getRcdType: characters 5 to 10 of the interface data, trimmed. Data shorter
	 * than 11 characters makes substring throw.
	 */
	private String YFSSCGetRcdType(YFS_Infc_Upld_Tab_1 oInfcUpldTab) {
		return ((String) oInfcUpldTab.getInterface_Data().substring(5, 11))
				.trim();
	}

	/**
	 * Characters 11 and 12 of the interface data, trimmed.
	 */
	private String YFSSCGetActionCode(YFS_Infc_Upld_Tab_1 oInfcUpldTab) {
		return ((String) oInfcUpldTab.getInterface_Data().substring(11, 13))
				.trim();
	}

	/**
	 * Turns one group into a document whose root is named by getApiName. Each row becomes an
	 * InfcUpldTab child holding its key and a 1-based Index. The root carries ShipNode from the
	 * first row, plus LastTranTimeStamp and LastSeqNo, which are overwritten per row and so end at
	 * the last row.
	 */
	private Document buildXMLMessageForPOReceiptConfirmExecute(
			List colInfcUpldTab) {

		int Counter = 0;

		YFCDocument docOutMessage = YFCDocument.createDocument(this
				.getApiName());
		YFCElement elemOutMessage = docOutMessage.getDocumentElement();

		Iterator i = colInfcUpldTab.iterator();

		while (i.hasNext()) {
			YFS_Infc_Upld_Tab_1 o = (YFS_Infc_Upld_Tab_1) i.next();

			if (Counter == 0)
				elemOutMessage.setAttribute("ShipNode", o.getWhse());
			Counter++;

			YFCElement otherRecs = docOutMessage.createElement(INFC_UPLD_TAB1);
			otherRecs.setAttribute("ShipNode", o.getWhse());
			otherRecs.setAttribute(INTERFACE_TYPE, o.getInterface_Type());
			otherRecs.setAttribute(TRAN_TIME_STAMP, o.getTran_Time_Stamp());
			otherRecs.setAttribute(SEQ_NO, o.getSeq_No());
			otherRecs.setAttribute(INDEX, Counter);

			elemOutMessage.setAttribute(YFS_LAST_TRAN_TIME_STAMP,
					o.getTran_Time_Stamp());
			elemOutMessage.setAttribute(YFS_LAST_SEQ_NO, o.getSeq_No());

			elemOutMessage.appendChild(otherRecs);
		}

		// Empties the caller's list, which groupRecordsRelatedToAReceipt reuses for the next
		// group.
		colInfcUpldTab.clear();

		return docOutMessage.getDocument();
	}

	/**
	 * Sorts the InfcUpldTab children by numeric Index so the header comes first, reselects and
	 * locks each row by key, and takes the ASN number from position 0. All rows are flagged
	 * processed on the "dcs" session before switching to "dcm" and sending the details to
	 * receive-order calls. A message whose only found row is the header throws.
	 */
	private void processRecordsFromXMLDoc(YFSContext ctx, String whse,
			YFCDocument inDoc, List colInterfaceDefaults) throws Exception {

		YFS_Infc_Upld_Tab_1 headerRecord = null;

		List colInfcUpldTab = new ArrayList();
		String asnNumber = null;

		String sortAttr[] = { INDEX };

		YFCElement inElem = inDoc.getDocumentElement();
		inElem.sortNumericChildren(sortAttr);

		YFCNodeList infcUpldRecList = inElem
				.getElementsByTagName(INFC_UPLD_TAB1);

		try {

			if (infcUpldRecList.getLength() > 0) {

				for (int j = 0; j < infcUpldRecList.getLength(); j++) {

					YFCElement uploadRecElem = (YFCElement) infcUpldRecList
							.item(j);
					String sShipNode = uploadRecElem.getAttribute("ShipNode");
					String sInterfaceType = uploadRecElem
							.getAttribute(INTERFACE_TYPE);
					YTimestamp oTs = (YTimestamp) uploadRecElem
							.getYTimestampAttribute(TRAN_TIME_STAMP);
					String sSeqNo = uploadRecElem.getAttribute(SEQ_NO);
					YFS_Infc_Upld_Tab_1 oInfcUpldTab = (YFS_Infc_Upld_Tab_1) YFS_Infc_Upld_Tab_1DBHome
							.getInstance().selectWithPKForUpd((YFSContext) ctx,
									sShipNode, sInterfaceType, oTs,
									new Long(sSeqNo), sShipNode);
					if (oInfcUpldTab != null) {
						if (0 == j) {
							headerRecord = oInfcUpldTab;
							asnNumber = getASNNumber(headerRecord,
									colInterfaceDefaults);
						} else {
							colInfcUpldTab.add(oInfcUpldTab);
						}
					}
				}

				// The count includes only rows found by key at positions after 0.
				if (colInfcUpldTab.size() <= 0) {
					YFSSystem.alterDatabaseSession((YFSContext) ctx,
							"dcm");
					throw new YFCException(
							"Header record found without detail records");
				} else {
					updateInterfaceTable((YFSContext) ctx, whse, headerRecord,
							colInfcUpldTab, INFC_RCD_PROCESSED);
					YFSSystem.alterDatabaseSession((YFSContext) ctx,
							"dcm");
					uploadPOReceiptRecords((YFSContext) ctx, whse, asnNumber,
							colInfcUpldTab, colInterfaceDefaults);
				}
			} else {
				// An empty message only restores the "dcm" session.
				YFSSystem.alterDatabaseSession(ctx, "dcm");
			}

		} catch (YFCException ex) {
			ctx.dumpError(ex.toString());
			throw new YFCException(ex);
		}
	}

	/**
	 * Splits the detail rows into runs of neighbouring rows with the same recv_order_no, compared
	 * ignoring case, and skips RCPTLR rows. Calls callReceiveOrderAPI once per run. Example:
	 * orders A, A, B, trailer give one call for A with two rows and a final call for B with one
	 * row. Orders A, B, A give three calls, since only neighbouring rows are merged.
	 */
	public void uploadPOReceiptRecords(YFSContext ctx, String whse,
			String asnNumber, List colInfcUpldTab, List colInterfaceDefaults)
			throws Exception {

		boolean firstRecord = true;
		String poNumber = null;
		String nextPONumber = null;
		List colInfcUpldPOData = new ArrayList(); // Holds the INFC_UPLD_TAB_RCDS
													// for a particular PO

		// Group the detail records by PO number, skipping trailer records
		for (int count = 0; count < colInfcUpldTab.size(); count++) {
			YFS_Infc_Upld_Tab_1 detailRecord = (YFS_Infc_Upld_Tab_1) colInfcUpldTab
					.get(count);
			// Both variables hold the same slice; the first is passed as the record type to the
			// field lookup, and the second is tested against the trailer code.
			String sRecordType = getRcdType(detailRecord);
			String rcdType = YFSSCGetRcdType(detailRecord);

			if (!PO_UPLOAD_TLR_REC_TYPE.equals(rcdType)) {
				if (firstRecord) {
					poNumber = detailRecord.getValueFromInterfaceData(
							sRecordType, "recv_order_no", colInterfaceDefaults);
					cat.debug("poNumber: " + poNumber);
					colInfcUpldPOData.add(detailRecord);
					firstRecord = false;
				} else {

					nextPONumber = detailRecord.getValueFromInterfaceData(
							sRecordType, "recv_order_no", colInterfaceDefaults);
					cat.debug("nextPONumber: " + nextPONumber);
					if (nextPONumber.equalsIgnoreCase(poNumber)) {
						colInfcUpldPOData.add(detailRecord);
					} else {
						// if the po number is different, then call the
						// receiveOrder().
						cat.debug("Calling ReceiveOrder() API for PO Number="
								+ poNumber);
						callReceiveOrderAPI(ctx, whse, asnNumber, poNumber,
								colInfcUpldPOData, colInterfaceDefaults);

						// clear the colInfcUpldPOData object & add to it the
						// new PO Number records
						colInfcUpldPOData.clear();
						poNumber = detailRecord.getValueFromInterfaceData(
								sRecordType, "recv_order_no", colInterfaceDefaults);
						colInfcUpldPOData.add(detailRecord);
					}
				}
			}
		}
		// the following is to make sure that after the processing of all the
		// records are over, the last PO-RcdTab details are also sent to the
		// ReceiveOrder API
		callReceiveOrderAPI(ctx, whse, asnNumber, poNumber, colInfcUpldPOData,
				colInterfaceDefaults);
		colInfcUpldPOData.clear();
	}

	private void callReceiveOrderAPI(YFSContext ctx, String whse,
			String asnNumber, String poNumber, List colInfcUpldPOData,
			List colInterfaceDefaults) throws Exception {
		YFCDocument inDoc = makeReceiveOrderInputXML(ctx, whse, asnNumber,
				poNumber, colInfcUpldPOData, colInterfaceDefaults);
        // makeReceiveOrderInputXML returns null when no row in the run has a positive quantity,
        // and then receiveOrder is not called.
        if (inDoc != null) {
        	if (YFCLogManager.verboseEnabled) {
        		cat.verbose("The input XML for the ReceiveOrder() API is:"
        				+ inDoc.getString());
        	}
        	// Call the ReceiveOrder() core API.
        	YFSReceiveOrder.getInstance().receiveOrder(ctx, inDoc);
        }
	}

	/**
	 * Looks up the order header whose ORDER_NO equals poNumber, reading at most one row, and
	 * throws YFS10003 with the number if none exists. The Receipt takes its number from the ASN,
	 * its node from the ship node and its document type from the order. The Shipment carries the
	 * order number and the order's enterprise key.
	 */
	private YFCDocument makeReceiveOrderInputXML(YFSContext ctx, String whse,
			String asnNumber, String poNumber, List colInfcUpldPOData,
			List colInterfaceDefaults) throws Exception {
		YFCDocument receiveOrderDoc = YFCDocument.createDocument("Receipt");
		YFCElement receiptElem = receiveOrderDoc.getDocumentElement();

		PLTQueryBuilder qry = new PLTQueryBuilder();

		List oOrderHeaderList = new ArrayList();

		YFS_Order_Header oOrderHeader;
		qry.appendString("ORDER_NO", "=", poNumber);
		cat.debug("sWhereClause=" + qry.getReadableWhereClause());
		YFS_Order_HeaderDBHome.getInstance().listWithWhere((YFSContext) ctx,
				qry, oOrderHeaderList, 1);

		if ((oOrderHeaderList == null) || (oOrderHeaderList.size() == 0))
			throw new YFCException("YFS10003", poNumber);
		oOrderHeader = (YFS_Order_Header) oOrderHeaderList.get(0);

		receiptElem.setAttribute("ReceiptNo", asnNumber);
		receiptElem.setAttribute("ReceivingNode", whse);
		receiptElem.setAttribute("DocumentType", oOrderHeader.getDocument_Type());

		YFCElement shipmentElm = receiptElem.getChildElement("Shipment",
				true);
		shipmentElm.setAttribute("OrderNo", poNumber);
		shipmentElm.setAttribute("EnterpriseCode",
				oOrderHeader.getEnterprise_Key());

		YFCElement receiptLinesElem = receiptElem.createChild("ReceiptLines");
		boolean bAtleastOneChild = false;

		for (int iCount = 0; iCount < colInfcUpldPOData.size(); iCount++) {
			YFS_Infc_Upld_Tab_1 detailRecord = (YFS_Infc_Upld_Tab_1) colInfcUpldPOData
					.get(iCount);

			String sRecordType = getRcdType(detailRecord);

			String primeLineNumber = detailRecord.getValueFromInterfaceData(
					sRecordType, "recv_order_line_no", colInterfaceDefaults);
			String quantity  = detailRecord.getValueFromInterfaceData(sRecordType, 
					"received_qty", colInterfaceDefaults);
			
			double dQuantity = Double.parseDouble(quantity);
			if (dQuantity > 0) {
				bAtleastOneChild = true;
				YFCElement receiptLineElem = receiptLinesElem
						.createChild("ReceiptLine");
				receiptLineElem.setIntAttribute("PrimeLineNo",
						Integer.parseInt(primeLineNumber));
				// SubLineNo is always 1 here.
				receiptLineElem.setIntAttribute("SubLineNo", 1);
				receiptLineElem.setDoubleAttribute("Quantity", dQuantity);
			}
		}
		
		// Returning null tells callReceiveOrderAPI to skip the call.
		if(!bAtleastOneChild) {
			return null;
		}
		
		return receiveOrderDoc;
	}

	/**
	 * Writes the status and the current database time as modify timestamp to the header, then to
	 * each detail row, with one update per row. It runs on whatever session the caller has set;
	 * both callers set "dcs" first.
	 */
	public void updateInterfaceTable(YFSContext ctx, String whse,
			YFS_Infc_Upld_Tab_1 headerRecord, List colInfcUpldTab, String status) {

		headerRecord.setProcessed_Flag(status);
		headerRecord.setModify_Time_Stamp(YTimestamp
				.newTimestamp(ctx.getDBDate()));
		YFS_Infc_Upld_Tab_1DBHome.getInstance().update((YFSContext) ctx,
				headerRecord, whse);

		for (int i = 0; i < colInfcUpldTab.size(); i++) {
			YFS_Infc_Upld_Tab_1 dtlRecord = (YFS_Infc_Upld_Tab_1) colInfcUpldTab
					.get(i);
			dtlRecord.setProcessed_Flag(status);
			dtlRecord.setModify_Time_Stamp(YTimestamp.newTimestamp(ctx
					.getDBDate()));
			YFS_Infc_Upld_Tab_1DBHome.getInstance().update((YFSContext) ctx,
					dtlRecord, whse);
		}

	}

	/**
	 * Record type is characters 5 to 10 of the interface data, trimmed, and serves as the record
	 * type key for getValueFromInterfaceData.
	 */
	public String getRcdType(YFS_Infc_Upld_Tab_1 oInfcUpldTab) {
		return oInfcUpldTab.getInterface_Data().substring(5, 11).trim();
	}

	/**
	 * Reads the asn_no field of the header row, using the header's own record type and the
	 * interface defaults.
	 */
	public String getASNNumber(YFS_Infc_Upld_Tab_1 oInfcUpldTab,
			List colInterfaceDefaults) {
		// Get the rcdType of the header record
		String sRecordType = getRcdType(oInfcUpldTab);
		return oInfcUpldTab.getValueFromInterfaceData(sRecordType, "asn_no", colInterfaceDefaults);
	}

	/**
	 * Returns instr padded on the right with spaces, or cut, to exactly reqLength characters.
	 * Example: ("ab", 4) gives "ab  ", ("abcdef", 4) gives "abcd" and (null, 3) gives "   ". A
	 * null input with reqLength below 1 returns null.
	 */
	public String RPAD(String instr, int reqLength) {
		int len;

		if (instr == null) {
			if (reqLength < 1)
				return (null);
			else {
				// A null input is treated as one space before padding, so (null, 1) gives " ".
				instr = " ";
			}
		} else if (instr.length() == reqLength) {
			return (instr);
		}

		len = instr.length();
		for (int i = len; i < reqLength; i++)
			instr += " ";
		if (instr.length() > reqLength)
			instr = instr.substring(0, reqLength);
		return (instr);
	}
}
