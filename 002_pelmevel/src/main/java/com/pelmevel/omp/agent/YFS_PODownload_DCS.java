/*
 * Copies purchase-order export records into a per-warehouse download interface table as
 * fixed-width header and detail text records. run first sets every record at
 * PO_DOWNLOAD_DOUBLE_ERROR back to "90". It then handles status "00" and then "90", reading
 * batches of iTotalRecs rows until a query comes back empty. For each export row it loads the full
 * order detail and checks the interface type of the first line's receiving node. When that check
 * matches, processPORecord writes one header record and one detail record per line, each with a
 * per-node sequence number, and adds order-audit rows for every line. Each export row is committed
 * on its own: success sets status "10"; failure rolls back and moves the row from "00" to "90" or
 * from "90" to PO_DOWNLOAD_DOUBLE_ERROR. The static iTotalRecs is set by run and also read by
 * updateDoubleErrorRecords.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.shared.dbclasses.YFSExportDBHome;
import com.pelmevel.shared.dbclasses.YFSExportViewDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFSExport;
import com.pelmevel.shared.dbi.YFSExportView;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Dnld_Tab_1;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Dnld_Tab_1DBHome;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSIInterfaceCommon;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

public class YFS_PODownload_DCS implements YFSErrors, YFSIInterfaceCommon {

	/**
	 * Default batch size, used when TotalRecords is missing or not a number, and shown in the
	 * usage text.
	 */
	public static int MAX_SELECT_RECORDS = 100;
	/**
	 * Status given to a record that fails again while being retried at status "90", so it drops
	 * out of that pass.
	 */
	public static final String PO_DOWNLOAD_DOUBLE_ERROR = "90.90";
	/**
	 * Rows fetched per query, in both run and updateDoubleErrorRecords; run assigns it before
	 * either loop starts.
	 */
	public static int iTotalRecs = MAX_SELECT_RECORDS;

	/**
	 * Logger shared by every method; debug output is mostly guarded by isDebugEnabled.
	 */
	private YFCLogCategory cat = YFCLogCategory.instance("YFS_PODownload_DCS");

	/**
	 * Command line entry point.
	 */
	public static void main(String args[]) throws Exception {
		// Handed to run as its Map; with no arguments it stays empty and run falls back to
		// MAX_SELECT_RECORDS.
		YFCDataBuf argBuf = new YFCDataBuf();
		// With exactly one argument, "/?" prints usage and exits with status 0; any other value
		// goes into the buffer, where run looks up TotalRecords.
		if (args.length == 1) {
			if ("/?".equals(args[0])) {
				System.out
						.println("\nUsage: java com.pelmevel.omp.agent.YFS_PODownload_DCS \"TotalRecords=100\"");
				System.out.println("Total Records is optional. Defaults to "
						+ MAX_SELECT_RECORDS);
				System.exit(0);
			} else {
				argBuf.append(args[0]);
			}
		}

		else if (args.length >= 2) {
			// Two or more arguments are refused with the usage text and exit status 0, so nothing
			// is processed.
			System.out
					.println("\nUsage: java com.pelmevel.omp.agent.YFS_PODownload_DCS \"TotalRecords=100\"");
			System.out.println("Total Records is optional. Defaults to "
					+ MAX_SELECT_RECORDS);
			System.exit(0);
		}

		YFS_PODownload_DCS test = new YFS_PODownload_DCS();
		test.run(argBuf);
	}

	/**
	 * This method runs the PO download program.
	 */
	public void run(Map argBuf) throws SQLException, YFCException, Exception {

		// Read the number of records to select per pass.
		try {
			String sTotalRecs = (String) argBuf.get("TotalRecords");
			// A missing key yields null, and Integer.parseInt(null) throws NumberFormatException,
			// so absent and non-numeric values both reach the default below.
			iTotalRecs = Integer.parseInt(sTotalRecs);
		}

		catch (NumberFormatException nfex) {
			if (cat.isDebugEnabled()) {
				cat
						.debug("Defaulting TotalRecords to "
								+ MAX_SELECT_RECORDS);
			}
			iTotalRecs = MAX_SELECT_RECORDS;
		}

		// Every query, update, commit and rollback in this class goes through this one context.
		YFSContext ctx = new com.pelmevel.ycp.core.YCPContext("YFS", "YFS");

		String shipNode = "";
		StringHolder UpdateType = new StringHolder();
		StringHolder UpdateCode = new StringHolder();

		cat.beginTimer("PODownload main Loop");

		try {
			// Fresh records ("00") are handled first; a record that fails there is set to "90" and
			// is picked up again by the second pass of this same run.
			String[] statusArray = { "00", "90" };
			long recProcessed = 0;
			String currStatus = "";

			try {
				// Alter the database session...
				YFSSystem.alterDatabaseSession(ctx);

				//Marking all double error records as 90...
				updateDoubleErrorRecords(ctx);

				// Runs once per status in statusArray; recProcessed is reset here and is only
				// written to the log.
				for (int stsNo = 0; stsNo < statusArray.length; stsNo++) {
					recProcessed = 0;
					currStatus = statusArray[stsNo];
					cat.debug("");

					if (cat.isDebugEnabled()) {
						cat
								.debug("BEGIN: PROCESSING YFS_EXPORT RECORDS FOR STATUS="
										+ currStatus);
					}

					cat.debug("");

					// Leaves only by the break on an empty batch, a return from the error handler,
					// or a thrown exception.
					while (true) {
						//Now get all the records into the record lists...
						PLTQueryBuilder qry = new PLTQueryBuilder();
						// Same filter as updateDoubleErrorRecords except for the status: fixed
						// SYSTEM_NAME, the current status, and either of the two publish API
						// names, ordered by API name and then creation time.
						qry.appendString("SYSTEM_NAME", "=",
								"YantraToDCS");
						qry.appendAND().appendString("STATUS",
								"=", currStatus);
						qry.appendAND().appendOpenParenthesis().appendString(
								"API_NAME", "=",
								"DCSPublishPO");
						qry.appendOR()
								.appendString("API_NAME", "=",
										"DCSPublishPOMod")
								.appendCloseParenthesis();
						String orderBy = "ORDER BY API_NAME, CREATETS";

						List recList = new ArrayList();

						try {
							// Fills recList with at most iTotalRecs view rows; a failure is
							// wrapped with YFS10051 and reaches the outer catch.
							YFSExportViewDBHome.getInstance().listWithWhere(
									ctx, qry, orderBy, recList, iTotalRecs);
						} catch (Exception e) {
							cat
									.error("run(): Exception when calling listWithWhere() on YFS_EXPORT table.");
							YFCException ex = new YFCException(e);

							String viewName = "YFS_EXPORT_VW";
							YFCDataBuf oDataBuf = new YFCDataBuf();
							oDataBuf.append("ViewName", viewName);

							YFCErrorDetails oError = new YFCErrorDetails(
									"YFS10051", oDataBuf.toString());
							throw ex.addError(oError);
						}

						if (cat.isDebugEnabled()) {
							cat.debug("run(): YFS_EXPORT_VW record list size="
									+ recList.size());
						}

						// An empty batch ends the current status. After the "90" pass, rows just
						// moved to PO_DOWNLOAD_DOUBLE_ERROR are reset to "90" so the next run
						// retries them once more.
						if (0 == recList.size()) {
							if (currStatus.equals("90")) {
								updateDoubleErrorRecords(ctx);
							}

							cat.debug("");

							if (cat.isDebugEnabled()) {
								cat
										.debug("END: PROCESSED "
												+ recProcessed
												+ " YFS_EXPORT RECORDS FOR STATUS="
												+ currStatus);
							}

							cat.debug("");
							break;
						}

						for (int recNo = 0; recNo < recList.size(); recNo++) {
							YFSExportView exportView = (YFSExportView) recList
									.get(recNo);
							String exportKey = exportView.getExportKey();

							if (cat.isDebugEnabled()) {
								cat
										.debug("run(): YFS_EXPORT.EXPORT_KEY="
												+ exportKey);
							}

							// The list query is cleared and reused to select this one row by
							// EXPORT_KEY; the error handler later re-runs it with the same key.
							qry.clear();
							qry.appendString("EXPORT_KEY", "=",
									exportKey);

							YFSExport exportTable = null;

							try {
								exportTable = YFSExportDBHome.getInstance()
										.selectWithWhere(ctx, qry, true, false);

								// Counts rows selected; it is decremented again when
								// processPORecord asks that the row stay at its status.
								recProcessed++;

								String inApiName = exportTable.getApiName();
								String inXml = exportTable.getMessage();

								if (cat.isDebugEnabled()) {
									cat
											.debug("run(): YFS_EXPORT.API_NAME="
													+ inApiName);
								}

								try {
									// The export message gives only the order key; the full order
									// detail XML is what the check and the record builders read.
									String inPOXml = getOrderDetailXml(ctx,
											inXml);

									// Process the record only for DCS receiving nodes.
									boolean updStatus = true;

									// When the node check fails nothing is written, but updStatus
									// stays true, so the row is still set to "10".
									if (checkIfDCSPO(ctx, inPOXml)) {
										updStatus = processPORecord(ctx,
												inApiName, inPOXml);
									}

									// With false, the status is left unchanged, yet the interface
									// inserts and audit rows from processPORecord are still
									// committed by the commit that follows.
									if (updStatus) {
										exportTable.setStatus("10");
										YFSExportDBHome.getInstance().update(
												ctx, exportTable);
									} else {
										recProcessed--;
									}

									// Commit
									ctx.commit();
									// Committing once per export row means a later failure cannot
									// undo records already handled.
									cat.debug("run(): Database COMMIT issued.");
									cat.debug("");
								}

								catch (Exception e) {
									try {
										cat
												.error("Exception in run() when processing YFS_EXPORT record.");
										cat
												.error("YFS_EXPORT table exportKey="
														+ exportKey);
										// Rolls back only this row's partial interface and audit
										// inserts. The row is then re-read before its status is
										// changed.
										ctx.rollback();
										cat
												.error("run(): Database ROLLBACK issued.");

										// Now get the exportTable again...
										exportTable = YFSExportDBHome
												.getInstance().selectWithWhere(
														ctx, qry, true, false);

										// Mark the record in error and commit.
										if (currStatus.equals("90")) {
											// Second failure: the row moves to
											// PO_DOWNLOAD_DOUBLE_ERROR, so the "90" query no
											// longer returns it and that pass can finish.
											exportTable
													.setStatus(PO_DOWNLOAD_DOUBLE_ERROR);
											cat
													.error("run(): Marked YFS_EXPORT record in error, status="
															+ PO_DOWNLOAD_DOUBLE_ERROR);
										} else {
											if (currStatus.equals("00")) {
												// First failure: "00" becomes "90", so the row is
												// tried again in the second pass.
												exportTable.setStatus("90");
												cat
														.error("run(): Marked YFS_EXPORT record in error, status=90");
											} else {
												// currStatus only ever takes the two values in
												// statusArray, so this branch is not reached by the
												// loop above.
												cat
														.error("run(): Unexpected condition! Program terminated.");
												return;
											}
										}

										YFSExportDBHome.getInstance().update(
												ctx, exportTable);
										ctx.commit();
										cat
												.error("run(): Database COMMIT issued.");
										cat
												.error("run(): Continuing with next YFS_EXPORT record.");
										cat.error("");
									}

									catch (Exception ee) {
										// If marking the error itself fails, run logs it, dumps it
										// to the context and returns without rethrowing, so main
										// ends normally.
										cat
												.error("Exception in exception in run()! Program terminated.");
										ctx.dumpError(ee.toString());
										return;
									}
								}
							}

							catch (Exception e) {
								// Reached when the single-row select fails or the row's fields
								// cannot be read; wrapped with YFS10135 and passed to the outer
								// catch.
								cat
										.error("Exception in run() when calling selectWithWhere() on YFS_EXPORT table.");
								YFCException ex = new YFCException(e);

								String tableName = "YFS_EXPORT";
								YFCDataBuf oDataBuf = new YFCDataBuf();
								oDataBuf.append("TableName", tableName);

								YFCErrorDetails oError = new YFCErrorDetails(
										"YFS10135", oDataBuf
												.toString());
								throw ex.addError(oError);
							}
						}
					}
				}
			}

			catch (Exception ex) {
				// Any exception in the pass rolls back uncommitted work, records the error via
				// dumpError, commits, and rethrows to the caller.
				ctx.rollback();
				ctx.dumpError(ex.toString());
				ctx.commit();

				cat.error("Exception in run()");
				cat.error("The Error : " + ex.toString());
				throw ex;
			}
		}

		finally {
			// The timer is closed on every exit path, including the early returns in the error
			// handler.
			cat.endTimer("PODownload main Loop");
		}
	}


	/**
	 * Sets every record at PO_DOWNLOAD_DOUBLE_ERROR back to "90", one commit per row, in batches
	 * of iTotalRecs. Each updated row stops matching the filter, so every query returns rows not
	 * yet reset, and the method returns once a query comes back empty. Any failure is rolled back,
	 * dumped and rethrown.
	 */
	public void updateDoubleErrorRecords (YFSContext ctx)
	throws SQLException, YFCException, Exception{
		try {
			
			while (true) {
						//Now get all the records into the record lists...
						PLTQueryBuilder qry = new PLTQueryBuilder();
						// Same filter as run, with the status fixed at PO_DOWNLOAD_DOUBLE_ERROR.
						qry.appendString("SYSTEM_NAME", "=",
								"YantraToDCS");
						qry.appendAND().appendString("STATUS",
								"=", PO_DOWNLOAD_DOUBLE_ERROR);
						qry.appendAND().appendOpenParenthesis().appendString(
								"API_NAME", "=",
								"DCSPublishPO");
						qry.appendOR()
								.appendString("API_NAME", "=",
										"DCSPublishPOMod")
								.appendCloseParenthesis();
						String orderBy = "ORDER BY API_NAME, CREATETS";

						List recList = new ArrayList();

						try {
							YFSExportViewDBHome.getInstance().listWithWhere(
									ctx, qry, orderBy, recList, iTotalRecs);
						} catch (Exception e) {
							YFCException ex = new YFCException(e);

							String viewName = "YFS_EXPORT_VW";
							YFCDataBuf oDataBuf = new YFCDataBuf();
							oDataBuf.append("ViewName", viewName);

							YFCErrorDetails oError = new YFCErrorDetails(
									"YFS10051", oDataBuf.toString());
							throw ex.addError(oError);
						}


						
						if (0 == recList.size()) {
							return;
						}

						for (int recNo = 0; recNo < recList.size(); recNo++) {
							YFSExportView exportView = (YFSExportView) recList.get(recNo);
							String exportKey = exportView.getExportKey();
							qry.clear();
							qry.appendString("EXPORT_KEY", "=", exportKey);

							YFSExport exportTable = null;

							try {
								exportTable = YFSExportDBHome.getInstance()
								.selectWithWhere(ctx, qry, true, false);
							
								// Committed at once, so rows reset before a later failure keep
								// status "90".
								exportTable.setStatus("90");
								YFSExportDBHome.getInstance().update(ctx, exportTable);
								ctx.commit();

							}

							catch (Exception e) {
								cat.error("Exception in updateDoubleErrorRecords() while updating record.");
								YFCException ex = new YFCException(e);

								String tableName = "YFS_EXPORT";
								YFCDataBuf oDataBuf = new YFCDataBuf();
								oDataBuf.append("TableName", tableName);

								YFCErrorDetails oError = new YFCErrorDetails("YFS10135", oDataBuf.toString());
								throw ex.addError(oError);
							}
						}
					}
		}
				
		catch (Exception ex) {
			ctx.rollback();
			ctx.dumpError(ex.toString());
			ctx.commit();

			cat.error("Exception in updateDoubleErrorRecords()");
			cat.error("The Error : " + ex.toString());
			throw ex;
		}
	}

	/**
	 * Reads OrderHeaderKey from the root of the export message (empty when absent), wraps it in a
	 * one-attribute Order document, and returns the serialized result of
	 * YFSOrderDetail_New.getOrderDetail. That result is the XML that checkIfDCSPO and
	 * processPORecord parse.
	 */
	private String getOrderDetailXml(YFSContext ctx, String inXml)
			throws Exception {
		try {
			YFCDocument ordDoc = YFCDocument.parse(inXml);
			YFCElement ordElem = ordDoc.getDocumentElement();
			String orderHeaderKey = getAttrValue(ordElem, "OrderHeaderKey");
			YFCDocument inOrdDtl = YFCDocument.createDocument();
			YFCElement inOrdDtlElem = inOrdDtl.createElement("Order");
			inOrdDtlElem.setAttribute("OrderHeaderKey", orderHeaderKey);
			inOrdDtl.appendChild(inOrdDtlElem);
			cat
					.debug("getOrderDetailXml(): Input xml to getDocumentDetail() method is: "
							+ inOrdDtl.serializeToString());

			YFCDocument outOrdDtl = YFSOrderDetail_New.getOrderDetail(ctx,
					inOrdDtl);

			String outXml = outOrdDtl.serializeToString();

			if (cat.isDebugEnabled()) {
				cat
						.debug("getOrderDetailXml(): Output xml from getDocumentDetail() is: "
								+ outXml);
			}

			return outXml;

		}

		catch (Exception ex) {
			cat.error("Exception in getOrderDetailXml()");
			cat.error("The Error : " + ex.toString());

			throw ex;
		}
	}

	/**
	 * Returns true only when the ship node named by the first OrderLine's ReceivingNode has the
	 * interface type compared at the end. Other lines are not checked. With no OrderLine child,
	 * the lookup is made with an empty node code.
	 */
	private boolean checkIfDCSPO(YFSContext ctx, String xmlData)
			throws Exception {
		try {
			boolean RetVal = false;

			/*
			 * The receiving node of the first order line decides whether the
			 * order goes to the DCS PO interface (interface type WMS_YANTRA).
			 */
			YFCDocument ordHdrDoc = YFCDocument.parse(xmlData);
			// Expects an OrderLines element under the root; non-OrderLine children are skipped.
			YFCElement ordHdrElem = ordHdrDoc.getDocumentElement();
			Iterator ordLinesIter = ordHdrElem.getChildElement("OrderLines")
					.getChildren();
			YFCElement ordLineElem = null;
			String shipNode = "";

			while (ordLinesIter.hasNext()) {
				ordLineElem = (YFCElement) ordLinesIter.next();

				if (ordLineElem.getTagName().equals("OrderLine")) {
					shipNode = getAttrValue(ordLineElem, "ReceivingNode");
					break;
				}
			}

			if (cat.isDebugEnabled()) {
				cat.debug("checkIfDCSPO(): Ship Node is: " + shipNode);
			}

			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("SHIP_NODE", "=", shipNode);

			if (cat.isDebugEnabled()) {
				cat.debug("checkIfDCSPO(): whereClause is: "
						+ qry.getReadableWhereClause());
			}

			YFS_Ship_Node shipNodeRec = null;

			try {
				// Selects the ship node row by code; a query failure is wrapped with YFS10135.
				shipNodeRec = YFS_Ship_NodeDBHome.getInstance()
						.selectWithWhere(ctx, qry);
			} catch (Exception e) {
				cat
						.error("Exception in checkIfDCSPO() when calling selectWithWhere() on YFS_SHIP_NODE table.");
				YFCException ex = new YFCException(e);
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("TableName", "YFS_SHIP_NODE");

				YFCErrorDetails oError = new YFCErrorDetails(
						"YFS10135", oDataBuf.toString());
				throw ex.addError(oError);
			}

			String interfaceType = shipNodeRec.getInterface_Type();

			if (cat.isDebugEnabled()) {
				cat.debug("checkIfDCSPO(): interfaceType=" + interfaceType);
			}

			if (interfaceType.equals("WMS_YANTRA")) {
				RetVal = true;
				return RetVal;
			}

			RetVal = false;
			return RetVal;
		}

		catch (Exception ex) {
			cat.error("Exception in checkIfDCSPO()");
			cat.error("The Error : " + ex.toString());

			throw ex;
		}
	}

	/**
	 * Turns one order into interface records. On the first OrderLine it builds and inserts a
	 * header for the receiving node; then, for every OrderLine, it inserts a detail record and
	 * adds a line to an audit document. callModifyOrderApi writes that audit document at the end.
	 * It returns false when some zero-quantity line has no earlier download audit row, which tells
	 * run to leave the export row at its current status.
	 */
	private boolean processPORecord(YFSContext ctx, String apiName,
			String inXml) throws Exception {
		String shipNode = "";
		String ordHdrKey = "";
		String orderNo = "";
		StringHolder poHdrStr = new StringHolder();
		StringHolder poDtlStr = new StringHolder();
		boolean updStatus = true;

		try {
			YFCDocument ordHdrDoc = YFCDocument.parse(inXml);
			YFCElement ordHdrElem = ordHdrDoc.getDocumentElement();
			YFCDocument ordAuditDoc = YFCDocument.createDocument("Order");
			YFCElement ordAuditHdr = ordAuditDoc.getDocumentElement();
			YFCDocument poDoc = YFCDocument.createDocument("PurchaseOrder");
			YFCElement poHdrElem = poDoc.getDocumentElement();
			// One detail element is reused for every line; each line sets all its attributes again
			// before formatting.
			YFCElement poDtlElem = poHdrElem.createChild("OrderLine");
			Iterator ordLinesIter = ordHdrElem.getChildElement("OrderLines")
					.getChildren();
			YFCElement ordLineElem = null;

			while (ordLinesIter.hasNext()) {
				ordLineElem = (YFCElement) ordLinesIter.next();

				if (!ordLineElem.getTagName().equals("OrderLine")) {
					continue;
				}

				// An empty shipNode marks the first OrderLine, so the header is built from that
				// line's ReceivingNode and inserted before any detail.
				if (shipNode.equals("")) {
					// First time processing...Do the job here.
					// Make the poHdrStr and insert it in DCS table.

					// Set order audit attributes,
					ordHdrKey = getAttrValue(ordHdrElem, "OrderHeaderKey");
					// The audit document collects the header key, order number and each line's key
					// and PrimeLineNo for callModifyOrderApi.
					ordAuditHdr.setAttribute("OrderHeaderKey", ordHdrKey);
					shipNode = getAttrValue(ordLineElem, "ReceivingNode");

					// Set poHdr attributes.
					poHdrElem.setAttribute("Whse", shipNode);

					orderNo = getAttrValue(ordHdrElem, "OrderNo");

					// Set order audit attributes,
					ordAuditHdr.setAttribute("OrderNo", orderNo);
					// Whse, RecvOrderNo and Source are the attributes makePOHdrInDCSFormat reads;
					// the header record writes its action code as a fixed "CH" rather than reading
					// this attribute.
					poHdrElem.setAttribute("RecvOrderNo", orderNo);
					poHdrElem.setAttribute("Source", getAttrValue(ordHdrElem,
							"SellerOrganizationCode"));
					poHdrElem.setAttribute("ActionCode", "CH");
					makePOHdrInDCSFormat(ctx, poHdrElem, poHdrStr);
					insertPOIntoDCSTable(ctx, shipNode, poHdrStr.value);
				}

				String ordLineKey = getAttrValue(ordLineElem, "OrderLineKey");
				String primeLineNo = getAttrValue(ordLineElem, "PrimeLineNo");

				// Set order audit attributes,
				YFCElement ordAuditLine = ordAuditHdr.createChild("OrderLine");
				ordAuditLine.setAttribute("OrderLineKey", ordLineKey);
				ordAuditLine.setAttribute("PrimeLineNo", primeLineNo);

				// Now set the poDtlElement attributes.
				poDtlElem.setAttribute("Whse", shipNode);
				// All detail attributes come through getAttrValue, so a missing attribute becomes
				// an empty field padded by RPAD.
				poDtlElem.setAttribute("RecvOrderNo", getAttrValue(ordHdrElem,
						"OrderNo"));
				poDtlElem.setAttribute("RecvOrderLineNo", primeLineNo);
				poDtlElem.setAttribute("OrderQty", getAttrValue(ordLineElem,
						"OrderedQty"));
				poDtlElem.setAttribute("ETADate", getAttrValue(ordLineElem,
						"ReqDeliveryDate"));

				YFCElement itemElem = ordLineElem.getChildElement("Item");

				poDtlElem.setAttribute("ItemID", getAttrValue(itemElem,
						"ItemID"));
				poDtlElem.setAttribute("ProductClass", getAttrValue(itemElem,
						"ProductClass"));
				poDtlElem.setAttribute("CountryOfOrigin", getAttrValue(
						itemElem, "CountryOfOrigin"));

				YFCElement lpInfoElem = ordLineElem
						.getChildElement("LinePriceInfo");

				poDtlElem
						.setAttribute("UnitPrice", getAttrValue(lpInfoElem,
								"UnitPrice"));

				double orderedQty = ordLineElem
						.getDoubleAttribute("OrderedQty");

				cat.debug("processPORecord(): PONo=" + orderNo + " Line="
						+ primeLineNo + " Qty=" + orderedQty);

				// Reset to "CH" on every line so a "CL" set for an earlier line does not carry
				// over.
				poDtlElem.setAttribute("ActionCode", "CH");

				// A zero or negative quantity becomes "CL" when an earlier run already has a
				// download audit row for this line. Otherwise OrderQty is replaced with the summed
				// status quantities, e.g. statuses of 3 and 2 give "5.0", written as 5 in the
				// detail record.
				if (orderedQty <= 0) {
					if (isLineInDCS(ctx, ordHdrKey, ordLineKey)) {
						poDtlElem.setAttribute("ActionCode", "CL");
					} else {
						poDtlElem.setAttribute("OrderQty",
								getOrigLineQty(ordLineElem));
						// Do not mark the export record as processed.
						updStatus = false;
					}
				}

				makePODtlInDCSFormat(ctx, poDtlElem, poDtlStr);
				insertPOIntoDCSTable(ctx, shipNode, poDtlStr.value);
			}

			// Runs after all details are inserted, so isLineInDCS above sees only audit rows from
			// earlier runs.
			callModifyOrderApi(ctx, ordAuditDoc);
			return updStatus;
		}

		catch (Exception ex) {
			cat.error("Exception in processPORecord()");
			cat.error("The Error : " + ex.toString());

			throw ex;
		}
	}

	/**
	 * True when at least one order-audit row of modification type DCS_DNLD_REF exists for this
	 * header and line key, meaning an earlier run wrote this line. At most one row is fetched,
	 * since only its presence matters.
	 */
	private boolean isLineInDCS(YFSContext ctx, String ordHdrKey,
			String ordLineKey) throws Exception {
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Inside isLineInDCS:" + ordHdrKey + "," + ordLineKey
						+ "|");
			}

			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ORDER_HEADER_KEY", "=", ordHdrKey);
			qry.appendAND().appendString("ORDER_LINE_KEY", "=",
					ordLineKey);
			qry.appendAND().appendString("MODIFICATION_TYPE",
					"=", "DCS_DNLD_REF");

			String orderBy = "ORDER BY ORDER_AUDIT_KEY DESC, CREATETS DESC";
			List recList = new ArrayList();

			try {
				YFS_Order_AuditDBHome.getInstance().listWithWhere(ctx, qry,
						orderBy, recList, 1);
			}

			catch (Exception e) {
				cat
						.error("isLineInDCS(): Exception when calling listWithWhere() on YFS_ORDER_AUDIT table.");
				YFCException ex = new YFCException(e);

				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("TableName", "YFS_ORDER_AUDIT");

				YFCErrorDetails oError = new YFCErrorDetails(
						"YFS10051", oDataBuf.toString());
				throw ex.addError(oError);
			}

			if (0 == recList.size()) {
				if (cat.isDebugEnabled()) {
					cat.debug("Returning false");
				}
				return false;
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug("Returning true");
				}
				return true;
			}

		}

		catch (Exception ex) {
			cat.error("Exception in isLineInDCS()");
			cat.error("The Error : " + ex.toString());

			throw ex;
		}
	}

	/**
	 * Writes one order-audit row of type DCS_DNLD_REF per OrderLine in the audit document, each
	 * holding the current timestamp in New_Buffer. The first download of a line inserts a fresh
	 * row with order and line references. A later download copies the newest existing row and
	 * inserts it as a new row, moving the earlier New_Buffer into Old_Buffer.
	 */
	private void callModifyOrderApi(YFSContext ctx, YFCDocument inDoc)
			throws Exception {
		try {
			String modType = "DCS_DNLD_REF";

			if (cat.isDebugEnabled()) {
				cat.debug("Input doc to callModifyOrderApi() is :"
						+ inDoc.serializeToString());
			}

			YFCElement ordHdrElem = inDoc.getDocumentElement();

			// Now get the order header key & order no. and then the order line
			// information.
			String ordHdrKey = getAttrValue(ordHdrElem, "OrderHeaderKey");
			String orderNo = getAttrValue(ordHdrElem, "OrderNo");
			Iterator ordLinesIter = ordHdrElem.getChildren();
			YFCElement ordLineElem = null;

			while (ordLinesIter.hasNext()) {
				ordLineElem = (YFCElement) ordLinesIter.next();

				if (!ordLineElem.getTagName().equals("OrderLine")) {
					continue;
				}

				// Get the ordLineKey and do the inserts.
				String ordLineKey = getAttrValue(ordLineElem, "OrderLineKey");
				String primeLineNo = getAttrValue(ordLineElem, "PrimeLineNo");

				// See if there are any previous inserts
				PLTQueryBuilder qry = new PLTQueryBuilder();
				// Finds the newest earlier audit row for this line; at most one is fetched.
				qry
						.appendString("ORDER_HEADER_KEY", "=",
								ordHdrKey);
				qry.appendAND().appendString("ORDER_LINE_KEY",
						"=", ordLineKey);
				qry.appendAND().appendString("MODIFICATION_TYPE",
						"=", modType);

				String orderBy = "ORDER BY ORDER_AUDIT_KEY DESC, CREATETS DESC";
				List recList = new ArrayList();

				try {
					YFS_Order_AuditDBHome.getInstance().listWithWhere(ctx, qry,
							orderBy, recList, 1);
				}

				catch (Exception e) {
					cat
							.error("callModifyOrderApi(): Exception when calling listWithWhere() on YFS_ORDER_AUDIT table.");
					YFCException ex = new YFCException(e);

					YFCDataBuf oDataBuf = new YFCDataBuf();
					oDataBuf.append("TableName", "YFS_ORDER_AUDIT");

					YFCErrorDetails oError = new YFCErrorDetails(
							"YFS10051", oDataBuf.toString());
					throw ex.addError(oError);
				}

				String timeStamp = new YFCDate().getString();
				// For example, a timestamp T gives the buffer "Value_1=T&Name_1=DCSDnldTS".
				String newBuffer = "Value_1=" + timeStamp
						+ "&Name_1=DCSDnldTS";

				if (0 == recList.size()) {
					// This is the first time we are inserting this record.
					cat
							.debug("Inserting YFS_ORDER_AUDIT record for first time.");

					// Both references come from the audit document, so they show the order number
					// and PrimeLineNo.
					YFS_Order_Audit orderAudit = YFS_Order_Audit
							.newInstance(ctx);
					orderAudit.setOrder_Header_Key(ordHdrKey);
					orderAudit.setOrder_Line_Key(ordLineKey);
					orderAudit.setModification_Type(modType);
					orderAudit.setNew_Buffer(newBuffer);
					orderAudit.setReference_1("OrderNo=" + orderNo);
					orderAudit.setReference_2("OrderLine=" + primeLineNo);

					YFS_Order_AuditDBHome.getInstance().insert(ctx, orderAudit);
				} else {
					cat.debug("Inserting YFS_ORDER_AUDIT record.");

					YFS_Order_Audit orderAudit = (YFS_Order_Audit) recList
							.get(0);
					String orderAuditKey = orderAudit.getOrder_Audit_Key();
					String oldBuffer = orderAudit.getNew_Buffer();

					// Now set members of orderAudit object and insert it.
					orderAudit.setOrder_Audit_Key("");
					// The key is blanked before insert so the copied object is stored as a new
					// row; its references are kept from the earlier row.
					orderAudit.setOld_Buffer(oldBuffer);
					orderAudit.setNew_Buffer(newBuffer);

					YFS_Order_AuditDBHome.getInstance().insert(ctx, orderAudit);
				}
			}
		}

		catch (Exception ex) {
			cat.error("Exception in callModifyOrderApi()");
			cat.error("The Error : " + ex.toString());

			throw ex;
		}
	}

	/**
	 * Sums StatusQty over every OrderStatus child of OrderStatuses and returns it as a double
	 * string, e.g. 2 and 1.5 give "3.5". With no OrderStatus elements it returns "0.0".
	 */
	private String getOrigLineQty(YFCElement ordLineElem) throws Exception {
		try {
			Iterator statusIter = ordLineElem.getChildElement("OrderStatuses")
					.getChildren();
			YFCElement ordStatusElem = null;
			double statusQty = 0;

			while (statusIter.hasNext()) {
				ordStatusElem = (YFCElement) statusIter.next();

				if (!ordStatusElem.getTagName().equals("OrderStatus")) {
					continue;
				}

				statusQty = statusQty
						+ ordStatusElem.getDoubleAttribute("StatusQty");
			}

			return String.valueOf(statusQty);
		}

		catch (Exception ex) {
			cat.error("Exception in processPORecord()");
			cat.error("The Error : " + ex.toString());

			throw ex;
		}
	}

	private void makePOHdrInDCSFormat(YFSContext ctx, YFCElement poHdrElem,
			StringHolder poHdrStr) throws Exception {
		// Builds the 208-character header: warehouse (5), record type (6), "CH", "VN", order
		// number (13), "1" in 3, source (10), then 167 filler spaces. RPAD pads or truncates each
		// field, so the length is fixed whatever the input.
		String whse = getAttrValue(poHdrElem, "Whse");
		String orderNo = getAttrValue(poHdrElem, "RecvOrderNo");
		String source = getAttrValue(poHdrElem, "Source");
		String tempStr = new String();

		// A5
		tempStr = tempStr + RPAD(whse, 5);

		// Record type, 6 chars
		tempStr = tempStr + "POHDR ";

		// Action code
		tempStr = tempStr + "CH";

		// A2
		tempStr = tempStr + "VN";

		// A13
		tempStr = tempStr + RPAD(orderNo, 13);

		// A3
		tempStr = tempStr + RPAD("1", 3);

		// A10
		tempStr = tempStr + RPAD(source, 10);

		// Filler, 32 chars
		tempStr = tempStr + RPAD(" ", 32);

		// Filler, 5 chars
		tempStr = tempStr + RPAD(" ", 5);

		// Filler, 100 chars
		tempStr = tempStr + RPAD(" ", 100);

		// Filler, 30 chars
		tempStr = tempStr + RPAD(" ", 30);

		// The result goes back through the holder because the method returns void.
		poHdrStr.value = tempStr;
	}

	private void makePODtlInDCSFormat(YFSContext ctx, YFCElement poDtlElem,
			StringHolder poDtlStr) throws Exception {
		// Builds the detail record from the attributes set in processPORecord. The RPAD fields are
		// fixed width; with the two LPAD numeric fields at their widths, the record is 165
		// characters.
		String actionCode = getAttrValue(poDtlElem, "ActionCode");
		String whse = getAttrValue(poDtlElem, "Whse");
		String orderNo = getAttrValue(poDtlElem, "RecvOrderNo");
		String lineNo = getAttrValue(poDtlElem, "RecvOrderLineNo");
		String itemId = getAttrValue(poDtlElem, "ItemID");
		String prodCls = getAttrValue(poDtlElem, "ProductClass");
		double unitPrice = poDtlElem.getDoubleAttribute("UnitPrice");
		double orderQty = poDtlElem.getDoubleAttribute("OrderQty");
		String etaDate = getAttrValue(poDtlElem, "ETADate");
		String country = getAttrValue(poDtlElem, "CountryOfOrigin");
		String tempStr = new String();

		// A5
		tempStr = tempStr + RPAD(whse, 5);

		// Record type, 6 chars
		tempStr = tempStr + "PODTL ";

		// Action code, 2 chars
		tempStr = tempStr + RPAD(actionCode, 2);

		// A2
		tempStr = tempStr + "VN";

		// A13
		tempStr = tempStr + RPAD(orderNo, 13);

		// A3
		tempStr = tempStr + RPAD("1", 3);

		// A5
		tempStr = tempStr + RPAD(lineNo, 5);

		// A24
		tempStr = tempStr + RPAD(itemId, 24);

		// A6
		tempStr = tempStr + RPAD(prodCls, 6);

		// A4
		tempStr = tempStr + RPAD(" ", 4);

		// I9
		String tempField = String.valueOf((long) orderQty);
		// The quantity is cast to long before padding, so fractions are dropped: 2.7 is written as
		// 2.
		tempStr = tempStr + YFCUtils.LPAD(tempField, ' ', 9);

		// Filler, 1 char
		tempStr = tempStr + " ";

		// Filler, 1 char
		tempStr = tempStr + " ";

		/** ETADate String(8); */
		tempStr = tempStr + RPAD(etaDate, 8);

		/** UnitPrice in hundredths, 11 chars */
		tempField = String.valueOf(BigDecimal.valueOf(unitPrice).movePointRight(2).longValue());
		// BigDecimal.valueOf works from the decimal text of the double, so 19.99 becomes 1999;
		// 19.99 * 100 in double arithmetic is 1998.9999999999998, which a long cast would make
		// 1998. Any part below a hundredth is truncated.
		tempStr = tempStr + YFCUtils.LPAD(tempField, ' ', 11);

		/** Country of origin String(5); */
		tempStr = tempStr + RPAD(country, 5);

		// Filler, 60 chars
		tempStr = tempStr + RPAD(" ", 60);

		poDtlStr.value = tempStr;
	}

	/**
	 * Inserts one formatted record for the given node under a sequence number drawn from that
	 * node's own sequence. Only YFCException is caught; it gets YFS10000 with the record text
	 * added and is rethrown, which makes run roll back the whole export row.
	 */
	private void insertPOIntoDCSTable(YFSContext ctx, String shipNode,
			String recordData) throws YFCException {
		YFS_Infc_Dnld_Tab_1 oinfc_dnld_tab_1 = new YFS_Infc_Dnld_Tab_1();

		try {
			cat.beginTimer("PO insert to DCS interface table.");
			long seqNo = getNextDBSeqNo(ctx, shipNode);

			// Fill in the interface record and insert it.
			oinfc_dnld_tab_1.setWhse(shipNode);
			// Processed flag "0" and the null timestamps are set for every record; the node is
			// passed to insert as well as stored in Whse.
			oinfc_dnld_tab_1.setInterface_Type("PORD");
			oinfc_dnld_tab_1.setTran_Time_Stamp(null);
			oinfc_dnld_tab_1.setSeq_No(seqNo);
			oinfc_dnld_tab_1.setInterface_Data(recordData);
			oinfc_dnld_tab_1.setProcessed_Flag("0");
			oinfc_dnld_tab_1.setError_Reason("");
			oinfc_dnld_tab_1.setRemote_Host_Id("YFS");
			oinfc_dnld_tab_1.setCreate_Time_Stamp(null);
			oinfc_dnld_tab_1.setModify_Time_Stamp(null);
			oinfc_dnld_tab_1.setUserid("YFS");
			oinfc_dnld_tab_1.setMod_Program_Id("YFS");
			YFS_Infc_Dnld_Tab_1DBHome.getInstance().insert(ctx,
					oinfc_dnld_tab_1, shipNode);
			cat.endTimer("PO insert to DCS interface table.");
		}

		catch (YFCException ex) {
			cat.error("Exception in insertPOIntoDCSTable()");
			cat.error("The Error : " + ex.toString());

			YFCErrorDetails oError = new YFCErrorDetails(
					"YFS10000", recordData);
			throw ex.addError(oError);
		}
	}

	/**
	 * The sequence name is the fixed prefix plus the node, e.g. node "N1" uses
	 * "SEQ_INFC_DNLD_TAB_1_N1", so each node numbers its records on its own. A failure adds
	 * YFS10234 naming that sequence.
	 */
	private long getNextDBSeqNo(YFSContext ctx, String shipNode)
			throws YFCException {
		try {
			long seqNo = ctx.getNextDBSeqNo("SEQ_INFC_DNLD_TAB_1_" + shipNode);
			return seqNo;
		}

		catch (YFCException ex) {
			cat.error("Exception in getNextDBSeqNo()");
			cat.error("The Error : " + ex.toString());

			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("Sequence", "SEQ_INFC_DNLD_TAB_1_" + shipNode);

			YFCErrorDetails oError = new YFCErrorDetails(
					"YFS10234", oDataBuf.toString());
			throw ex.addError(oError);
		}
	}

	/**
	 * Maps a missing attribute to the empty string so callers can compare and concatenate without
	 * null checks.
	 */
	private String getAttrValue(YFCElement inElem, String attrName) {
		String attrValue = inElem.getAttribute(attrName);

		if (attrValue != null) {
			return attrValue;
		}

		return "";
	}

	/*
	 * Pad Right
	 */
	public String RPAD(String instr, int reqLength) {
		// A null input becomes a single space before padding, except that a length below 1 returns
		// null.
		if (instr == null) {
			if (reqLength < 1) {
				return null;
			}

			instr = " ";
		}

		if (instr.length() == reqLength) {
			return instr;
		}

		int len = instr.length();

		// Pads with trailing spaces up to reqLength and then truncates to it: RPAD("AB", 5) gives
		// "AB   " and RPAD("ABCDEFG", 5) gives "ABCDE".
		for (int i = len; i < reqLength; ++i) {
			instr = instr + " ";
		}

		if (instr.length() > reqLength) {
			instr = instr.substring(0, reqLength);
		}

		return instr;
	}
}
