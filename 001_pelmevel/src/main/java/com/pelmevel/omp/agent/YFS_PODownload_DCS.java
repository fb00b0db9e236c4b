/*
 * Copies purchase-order export records for the YantraToDCS system into the DCS download interface
 * table as fixed-width POHDR and PODTL text rows. run pages through YFS_EXPORT_VW rows of the
 * DCSPublishPO and DCSPublishPOMod APIs at status 00, then at 90, fetches each order's detail XML,
 * and sends it only when its first line's receiving node has interface type WMS_YANTRA, also
 * writing a DCS_DNLD_REF audit row per line. Each record is committed on its own: success sets
 * status 10, failure rolls back and moves 00 to 90 or 90 to 90.90, and updateDoubleErrorRecords
 * returns 90.90 rows to 90.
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
	 * Default page size for each YFS_EXPORT_VW fetch, used when TotalRecords is absent or not a
	 * number.
	 */
	public static int		MAX_SELECT_RECORDS		= 100;

	/**
	 * Status given to a record that fails again while being retried in the status 90 pass;
	 * updateDoubleErrorRecords moves such records back to 90 so a later 90 pass picks them up
	 * again.
	 */
	public static final String	   PO_DOWNLOAD_DOUBLE_ERROR	    = "90.90"; // Double
																// error

	public static int		   iTotalRecs			= MAX_SELECT_RECORDS;

	private YFCLogCategory	  cat			  = YFCLogCategory.instance("YFS_PODownload_DCS");	// Logger

	/**
	 * Accepts at most one argument: "/?" or any second argument prints usage and exits, a single
	 * other argument such as TotalRecords=100 is appended to the buffer that run reads its
	 * settings from, and no argument leaves the buffer empty so run uses the default.
	 */
	public static void main(String[] args) throws Exception {
		YFCDataBuf argBuf = new YFCDataBuf();
		if (args.length == 1) {
			if ("/?".equals(args[0])) {
				System.out.println("\nUsage: java com.pelmevel.omp.agent.YFS_PODownload_DCS " + "\"TotalRecords=100\"");
				System.out.println("Total Records is optional." + " Defaults to " + MAX_SELECT_RECORDS);
				System.exit(0);
			} else {
				argBuf.append(args[0]);
			}
		} else if (args.length >= 2) {
			System.out.println("\nUsage: java com.pelmevel.omp.agent.YFS_PODownload_DCS " + "\"TotalRecords=100\"");
			System.out.println("Total Records is optional." + " Defaults to " + MAX_SELECT_RECORDS);
			System.exit(0);
		}
		YFS_PODownload_DCS test = new YFS_PODownload_DCS();
		test.run(argBuf);
	}

	public void run(Map argBuf) throws SQLException, YFCException, Exception {
		try {
			// Integer.parseInt throws NumberFormatException both for a non-numeric value and for a
			// missing key (null), so both fall back to 100; zero or negative values are not
			// checked here.
			iTotalRecs = Integer.parseInt((String) argBuf.get("TotalRecords"));
		} catch (NumberFormatException nfex) {
			cat.debug("Defaulting TotalRecords to " + MAX_SELECT_RECORDS);
			iTotalRecs = MAX_SELECT_RECORDS;
		}

		YFSContext ctx = new YCPContext("YFS", "YFS");
		String shipNode = "";
		StringHolder poHdrStr = new StringHolder();
		StringHolder poDtlStr = new StringHolder();
		cat.beginTimer("PODownload main Loop");
		try {
			// Order matters: new records at 00 are handled first, then those at 90, which includes
			// records that failed in the 00 pass of this same run.
			String statusArray[] = { "00", "90" };
			try {
				YFSSystem.alterDatabaseSession(ctx);

				// In the first round lookup all the double error and mark them
				// in error
				updateDoubleErrorRecords(ctx);

				// Before this loop, 90.90 records have been returned to 90, so the 90 pass retries
				// them together with the records that failed earlier.
				for (int stsNo = 0; stsNo < statusArray.length; stsNo++) {
					/*
					 * ----Main PO Loop --------
					 */
					long recProcessed = 0;
					String currStatus = statusArray[stsNo];
					cat.debug("");
					cat.debug("BEGIN: PROCESSING YFS_EXPORT RECORDS FOR STATUS=" + currStatus);
					cat.debug("");
					/*
					 * ----- Looping until no more records are left to be
					 * processed in YFS_EXPORT table-------------
					 */
					while (true) {
						// The query is rebuilt for every page because the inner loop below clears
						// qry and reuses it for EXPORT_KEY lookups.
						PLTQueryBuilder qry = new PLTQueryBuilder();
						qry.appendString("SYSTEM_NAME", "=", "YantraToDCS");
						qry.appendAND().appendString("STATUS", "=", currStatus);

						// The parentheses keep the OR from binding looser than the AND conditions,
						// giving SYSTEM_NAME AND STATUS AND (DCSPublishPO OR DCSPublishPOMod).
						qry.appendAND().appendOpenParenthesis().appendString("API_NAME", "=", "DCSPublishPO");
						qry.appendOR().appendString("API_NAME", "=", "DCSPublishPOMod").appendCloseParenthesis();

						// Sorting by API_NAME then CREATETS puts the DCSPublishPO rows of a page
						// before the DCSPublishPOMod rows, each group oldest first.
						String orderBy = "ORDER BY API_NAME, CREATETS";
						List recList = new ArrayList();
						try {
							// Fetches at most iTotalRecs rows; the while loop ends only when a
							// fetch returns nothing, which happens once handled rows have moved to
							// another status such as 10, 90 or 90.90.
							YFSExportViewDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, iTotalRecs);
						} catch (Exception e) {
							cat.error("run(): Exception when calling listWithWhere() on YFS_EXPORT table.");
							YFCException ex = new YFCException(e);
							String viewName = "YFS_EXPORT_VW";
							YFCDataBuf oDataBuf = new YFCDataBuf();
							oDataBuf.append("ViewName", viewName);
							YFCErrorDetails oError = new YFCErrorDetails("YFS10051", oDataBuf.toString());
							throw ex.addError(oError);
						}

						cat.debug("run(): YFS_EXPORT_VW record list size=" + recList.size());
						// An empty page ends this status; at the end of the 90 pass, records that
						// failed again and got 90.90 are moved back to 90 here, leaving them for
						// the next run.
						if (0 == recList.size()) {
							// Ideally it should never happen but since we are
							// making one more
							// run it might happen. So to have a check
							// Mark in error if double error condition
							if (currStatus.equals("90")) {
								updateDoubleErrorRecords(ctx);
							}
							cat.debug("");
							cat.debug("END: PROCESSED " + recProcessed + " YFS_EXPORT RECORDS FOR STATUS="
									+ currStatus);
							cat.debug("");
							break;// we are done for this status
						}

						for (int recNo = 0; recNo < recList.size(); recNo++) {

							YFSExportView exportView = (YFSExportView) recList.get(recNo);
							String exportKey = exportView.getExportKey();
							cat.debug("run(): YFS_EXPORT.EXPORT_KEY=" + exportKey);
							// Clearing qry here is harmless: the page is already in recList, and a
							// new builder is made for the next page.
							qry.clear();
							qry.appendString("EXPORT_KEY", "=", exportKey);

							YFSExport exportTable;
							try {
								// Reads the full YFS_EXPORT row by key; a failure here or before
								// the inner try is rethrown with YFS10135 and reaches the outer
								// catch, which rolls back and rethrows, ending the run.
								exportTable = YFSExportDBHome.getInstance().selectWithWhere(ctx, qry, true, false);
								// counts the processed records
								recProcessed++;
								String inApiName = exportTable.getApiName();
								String inXml = exportTable.getMessage();
								cat.debug("run(): YFS_EXPORT.API_NAME=" + inApiName);

								try {
									// Read xml_data and get the order detail xml
									// using order header key
									String inPOXml = getOrderDetailXml(ctx, inXml);
									boolean updStatus = true;
									// Records whose receiving node is not of interface type
									// WMS_YANTRA send nothing to DCS but, with updStatus still
									// true, are marked 10 just like sent ones.
									if (checkIfDCSPO(ctx, inPOXml)) {
										updStatus = processPORecord(ctx, inApiName, inPOXml);
									}
									// updStatus is false when a line with quantity zero or less
									// had no earlier DCS download; the export row then keeps its
									// status and is not counted, while the rows written for it are
									// still committed below.
									if (updStatus == true) {
										exportTable.setStatus("10");
										YFSExportDBHome.getInstance().update(ctx, exportTable);
									} else {
										recProcessed--;// reset the number
									}
									// Commits the DCS interface rows, audit rows and status change
									// of this record together, so each record is its own unit of
									// work.
									ctx.commit();
									cat.debug("run(): Database COMMIT issued.");
									cat.debug("");
								} catch (Exception e) {
									try {
										cat.error("Exception in run() when processing YFS_EXPORT record.");
										cat.error("YFS_EXPORT table exportKey=" + exportKey);
										// Discards everything this record wrote before the
										// failure, including DCS rows and audit rows already
										// inserted.
										ctx.rollback();
										cat.error("run(): Database ROLLBACK issued.");
										// Re-fetch the record before updating so
										// that changes by other API are not
										// rolledback
										exportTable = YFSExportDBHome.getInstance().selectWithWhere(ctx, qry, true,
												false);
										// Escalates the failure: a first failure at 00 becomes 90
										// for retry in the next pass, and a failure at 90 becomes
										// 90.90.
										if (currStatus.equals("90")) {
											exportTable.setStatus(PO_DOWNLOAD_DOUBLE_ERROR);
											cat.error("run(): Marked YFS_EXPORT record in error, " + "status="
													+ PO_DOWNLOAD_DOUBLE_ERROR);
										} else if (currStatus.equals("00")) {
											exportTable.setStatus("90");
											cat.error("run(): Marked YFS_EXPORT record in error, " + "status="
													+ "90");
										} else {
											// Not reachable with the current statusArray; if it
											// were, run would return normally without throwing.
											cat.error("run(): Unexpected condition!" + " Program terminated.");
											return;
										}
										YFSExportDBHome.getInstance().update(ctx, exportTable);
										ctx.commit();
										cat.error("run(): Database COMMIT issued.");
										cat.error("run(): Continuing with next YFS_EXPORT record.");
										cat.error("");
									} catch (Exception ee) {
										// If marking the error fails too, run stops here and
										// returns normally, leaving the remaining records for a
										// later run and giving the caller no exception.
										cat.error("Exception in exception in run()! Program terminated.");
										ctx.dumpError(ee.toString());
										return;
									}
								}
							} catch (Exception e) {
								cat.error("Exception in run() when calling selectWithWhere() on YFS_EXPORT table.");
								YFCException ex = new YFCException(e);
								String tableName = "YFS_EXPORT";
								YFCDataBuf oDataBuf = new YFCDataBuf();
								oDataBuf.append("TableName", tableName);
								YFCErrorDetails oError = new YFCErrorDetails("YFS10135", oDataBuf.toString());
								throw ex.addError(oError);
							}
						} // recordList loop
					} // recordlist loop ends
				} // status array loop ends
				return; // Successful end of run() method.
			} catch (Exception ex) {
				// The rollback discards the current record's uncommitted work; dumpError is called
				// and committed before the exception goes to the caller.
				ctx.rollback();
				ctx.dumpError(ex.toString());
				ctx.commit();
				cat.error("Exception in run()");
				cat.error("The Error : " + ex.toString());
				throw ex;
			}
		} finally {
			// Ends the timer on every exit, including the early returns and rethrows.
			cat.endTimer("PODownload main Loop");
		}
	}

	/**
	 * Moves YFS_EXPORT records of the two PO APIs at status 90.90 back to 90, page by page,
	 * committing after each record. Each updated row stops matching the query, so the outer loop
	 * ends when a fetch comes back empty. Any failure rolls back, calls dumpError, commits and
	 * rethrows, which in run ends the whole run.
	 */
	public void updateDoubleErrorRecords(YFSContext ctx) throws SQLException, YFCException, Exception {
		try {
			while (true) {
				/*
				 * ----- Looping until no more records are left to be found with
				 * double error condition status-------------
				 */
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("SYSTEM_NAME", "=", "YantraToDCS");
				qry.appendAND().appendString("STATUS", "=", PO_DOWNLOAD_DOUBLE_ERROR);
				qry.appendAND().appendOpenParenthesis().appendString("API_NAME", "=", "DCSPublishPO");
				qry.appendOR().appendString("API_NAME", "=", "DCSPublishPOMod").appendCloseParenthesis();

				String orderBy = "ORDER BY API_NAME, CREATETS";
				List recList = new ArrayList();
				try {
					YFSExportViewDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, iTotalRecs);
				} catch (Exception e) {
					YFCException ex = new YFCException(e);
					String viewName = "YFS_EXPORT_VW";
					YFCDataBuf oDataBuf = new YFCDataBuf();
					oDataBuf.append("ViewName", viewName);
					YFCErrorDetails oError = new YFCErrorDetails("YFS10051", oDataBuf.toString());
					throw ex.addError(oError);
				}

				if (0 == recList.size()) {
					return;
				}

				// recNo only advances after a committed update; a failure throws out of the loop,
				// so the index cannot stall on one record.
				for (int recNo = 0; recNo < recList.size();) {
					YFSExportView exportView = (YFSExportView) recList.get(recNo);
					String exportKey = exportView.getExportKey();
					qry.clear();
					qry.appendString("EXPORT_KEY", "=", exportKey);

					try {
						YFSExport exportTable = YFSExportDBHome.getInstance().selectWithWhere(ctx, qry, true, false);

						exportTable.setStatus("90");
						YFSExportDBHome.getInstance().update(ctx, exportTable);
						ctx.commit();
						recNo++;
					} catch (Exception e) {
						cat.error("Exception in updateDoubleErrorRecords() while updating record.");
						YFCException ex = new YFCException(e);
						String tableName = "YFS_EXPORT";
						YFCDataBuf oDataBuf = new YFCDataBuf();
						oDataBuf.append("TableName", tableName);
						YFCErrorDetails oError = new YFCErrorDetails("YFS10135", oDataBuf.toString());
						throw ex.addError(oError);
					}
				} // double condition records update loop ends
			} // double condition lookup loop ends
		} catch (Exception ex) {
			ctx.rollback();
			ctx.dumpError(ex.toString());
			ctx.commit();
			cat.error("Exception in updateDoubleErrorRecords()");
			cat.error("The Error : " + ex.toString());
			throw ex;
		}
	} // updateDoubleErrorRecords method ends

	/**
	 * Builds an Order element holding only the OrderHeaderKey taken from the export message's root
	 * and returns the serialized result of YFSOrderDetail_New.getOrderDetail; a missing key
	 * becomes an empty attribute through getAttrValue. Parse or lookup failures are logged and
	 * rethrown to run, which marks the export record in error.
	 */
	private String getOrderDetailXml(YFSContext ctx, String inXml) throws Exception {

		try {
			YFCDocument ordDoc = YFCDocument.parse(inXml);
			YFCElement ordElem = ordDoc.getDocumentElement();
			String orderHeaderKey = this.getAttrValue(ordElem, "OrderHeaderKey");

			YFCDocument inOrdDtl = YFCDocument.createDocument();
			YFCElement inOrdDtlElem = inOrdDtl.createElement("Order");
			inOrdDtlElem.setAttribute("OrderHeaderKey", orderHeaderKey);
			inOrdDtl.appendChild(inOrdDtlElem);
			cat.debug("getOrderDetailXml(): " + "Input xml to getDocumentDetail() method is: " + inOrdDtl.serializeToString());

			YFCDocument outOrdDtl = YFSOrderDetail_New.getOrderDetail(ctx, inOrdDtl);

			String outXml = outOrdDtl.serializeToString();
			cat.debug("getOrderDetailXml(): " + "Output xml from getDocumentDetail() is: " + outXml);

			return outXml;
		} catch (Exception ex) {
			cat.error("Exception in getOrderDetailXml()");
			cat.error("The Error : " + ex.toString());
			throw ex;
		}
	}

	/**
	 * Decides by the first OrderLine child only: its ReceivingNode is looked up in YFS_SHIP_NODE,
	 * and the order counts as a DCS order when that node's interface type is WMS_YANTRA. Other
	 * child elements are skipped, later lines are not checked, and with no OrderLine the lookup
	 * runs for an empty ship node.
	 */
	private boolean checkIfDCSPO(YFSContext ctx, String xmlData) throws Exception {
		try {
			boolean RetVal;

			YFCDocument ordHdrDoc = YFCDocument.parse(xmlData);
			YFCElement ordHdrElem = ordHdrDoc.getDocumentElement();
			Iterator ordLinesIter = ordHdrElem.getChildElement("OrderLines").getChildren();
			YFCElement ordLineElem = null;

			String shipNode = "";

			while (ordLinesIter.hasNext()) {
				ordLineElem = (YFCElement) ordLinesIter.next();
				// Only OrderLine elements are considered
				if (ordLineElem.getTagName().equals("OrderLine")) {
					// Only getting the first one is enough
					shipNode = getAttrValue(ordLineElem, "ReceivingNode");
					break;
				}

			}

			cat.debug("checkIfDCSPO(): " + "Ship Node is: " + shipNode);

			// Find the interface type from YFS_SHIP_NODE table
			PLTQueryBuilder qry = new PLTQueryBuilder();

			qry.appendString("SHIP_NODE", "=", shipNode);
			cat.debug("checkIfDCSPO(): " + "whereClause is: " + qry.getReadableWhereClause());

			YFS_Ship_Node shipNodeRec;
			try {
				shipNodeRec = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(ctx, qry);
			} catch (Exception e) {
				cat.error("Exception in checkIfDCSPO() when calling selectWithWhere() " + "on YFS_SHIP_NODE table.");
				YFCException ex = new YFCException(e);
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("TableName", "YFS_SHIP_NODE");
				YFCErrorDetails oError = new YFCErrorDetails("YFS10135", oDataBuf.toString());
				throw ex.addError(oError);
			}

			String interfaceType = shipNodeRec.getInterface_Type();
			cat.debug("checkIfDCSPO(): " + "interfaceType=" + interfaceType);

			if (interfaceType.equals("WMS_YANTRA")) {
				RetVal = true;
			} else {
				RetVal = false;
			}
			return RetVal;
		} catch (Exception ex) {
			cat.error("Exception in checkIfDCSPO()");
			cat.error("The Error : " + ex.toString());
			throw ex;
		}
	}

	/**
	 * Turns one order detail XML into DCS rows: one POHDR row from the header and the first
	 * OrderLine, then one PODTL row per OrderLine, each inserted at once into the interface table
	 * of the ship node. Each line's key and prime line number also go into an audit document that
	 * callModifyOrderApi writes after the loop. Returns false if any line had quantity zero or
	 * less and no earlier DCS download, else true.
	 */
	private boolean processPORecord(YFSContext ctx, String apiName, String inXml) throws Exception {

		String shipNode = "", ordHdrKey = "", orderNo = "";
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
			// One detail element is reused for every line; each attribute it carries is set again
			// on each pass, so nothing from a previous line leaks into the next row.
			YFCElement poDtlElem = poHdrElem.createChild("OrderLine");

			Iterator ordLinesIter = ordHdrElem.getChildElement("OrderLines").getChildren();
			YFCElement ordLineElem = null;

			while (ordLinesIter.hasNext()) {
				ordLineElem = (YFCElement) ordLinesIter.next();
				// Skip anything that is not an OrderLine
				if (!ordLineElem.getTagName().equals("OrderLine")) {
					continue;
				}

				// Get the ship node, order header key and order number from one
				// line and set PO in DCS Hdr format

				if (shipNode.equals("")) {
					// Runs for the first OrderLine, while shipNode is still empty, so the header
					// row is inserted once and before any detail rows.
					ordHdrKey = this.getAttrValue(ordHdrElem, "OrderHeaderKey");
					ordAuditHdr.setAttribute("OrderHeaderKey", ordHdrKey);
					shipNode = this.getAttrValue(ordLineElem, "ReceivingNode");

					poHdrElem.setAttribute("Whse", shipNode);

					orderNo = this.getAttrValue(ordHdrElem, "OrderNo");
					ordAuditHdr.setAttribute("OrderNo", orderNo);
					poHdrElem.setAttribute("RecvOrderNo", orderNo);
					poHdrElem.setAttribute("Source", this.getAttrValue(ordHdrElem, "SellerOrganizationCode"));
					poHdrElem.setAttribute("ActionCode", "CH");

					makePOHdrInDCSFormat(ctx, poHdrElem, poHdrStr);

					// Now insert into DCS interface table
					insertPOIntoDCSTable(ctx, shipNode, poHdrStr.value);
				}

				String ordLineKey = this.getAttrValue(ordLineElem, "OrderLineKey");
				String primeLineNo = this.getAttrValue(ordLineElem, "PrimeLineNo");
				YFCElement ordAuditLine = ordAuditHdr.createChild("OrderLine");
				ordAuditLine.setAttribute("OrderLineKey", ordLineKey);
				ordAuditLine.setAttribute("PrimeLineNo", primeLineNo);

				// Add attributes in DCS PODTL format

				poDtlElem.setAttribute("Whse", shipNode);
				// RecvOrderNo is read again from the order header, so it matches the order number
				// written in the header row.
				poDtlElem.setAttribute("RecvOrderNo", this.getAttrValue(ordHdrElem, "OrderNo"));
				poDtlElem.setAttribute("RecvOrderLineNo", primeLineNo);
				poDtlElem.setAttribute("OrderQty", this.getAttrValue(ordLineElem, "OrderedQty"));
				poDtlElem.setAttribute("ETADate", this.getAttrValue(ordLineElem, "ReqDeliveryDate"));
				YFCElement itemElem = ordLineElem.getChildElement("Item");
				poDtlElem.setAttribute("ItemID", this.getAttrValue(itemElem, "ItemID"));
				poDtlElem.setAttribute("ProductClass", this.getAttrValue(itemElem, "ProductClass"));
				poDtlElem.setAttribute("CountryOfOrigin", this.getAttrValue(itemElem, "CountryOfOrigin"));

				YFCElement lpInfoElem = ordLineElem.getChildElement("LinePriceInfo");
				poDtlElem.setAttribute("UnitPrice", this.getAttrValue(lpInfoElem, "UnitPrice"));
				/*
				 * Action code is defaulted to CH but if the qty is zero or less
				 * then ActionCode is CL when the line is already in DCS,
				 * otherwise the original line quantity is sent with CH
				 */

				double orderedQty = ordLineElem.getDoubleAttribute("OrderedQty");

				cat.debug("processPORecord(): " + "PONo=" + orderNo + " Line=" + primeLineNo + " Qty=" + orderedQty);

				// ActionCode is reset to CH on each line so that a CL set for a previous line is
				// not carried over.
				poDtlElem.setAttribute("ActionCode", "CH");

				// Example: OrderedQty 0 on a line that has an earlier DCS_DNLD_REF audit row sends
				// CL; with no such row, statuses of 3 and 2 make OrderQty "5.0", the line goes out
				// as CH with 5, and the export record is left unmarked.
				if (orderedQty <= 0) {
					if (this.isLineInDCS(ctx, ordHdrKey, ordLineKey)) {
						poDtlElem.setAttribute("ActionCode", "CL");
					} else {
						poDtlElem.setAttribute("OrderQty", this.getOrigLineQty(ordLineElem));
						updStatus = false;
					}
				}

				// Builds the fixed-width PODTL text into poDtlStr, whose value is overwritten for
				// each line before it is inserted.
				makePODtlInDCSFormat(ctx, poDtlElem, poDtlStr);

				// Now insert into DCS interface table
				insertPOIntoDCSTable(ctx, shipNode, poDtlStr.value);
			} // Ord lines loop ends

			// call modify order method to update order audit table
			callModifyOrderApi(ctx, ordAuditDoc);
			return updStatus;
		} catch (Exception ex) {
			cat.error("Exception in processPORecord()");
			cat.error("The Error : " + ex.toString());
			throw ex;
		}
	}

	/**
	 * Returns true when YFS_ORDER_AUDIT has at least one DCS_DNLD_REF row for this header and line
	 * key, which callModifyOrderApi writes each time a line is sent. One row is enough to answer,
	 * so the fetch is limited to 1 and the sort order does not change the result.
	 */
	private boolean isLineInDCS(YFSContext ctx, String ordHdrKey, String ordLineKey) throws Exception {

		try {
			cat.debug("Inside isLineInDCS:" + ordHdrKey + "," + ordLineKey + "|");
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ORDER_HEADER_KEY", "=", ordHdrKey);

			qry.appendAND().appendString("ORDER_LINE_KEY", "=", ordLineKey);

			qry.appendAND().appendString("MODIFICATION_TYPE", "=", "DCS_DNLD_REF");
		
			String orderBy = "ORDER BY ORDER_AUDIT_KEY DESC, CREATETS DESC";
			List recList = new ArrayList();

			try {
				YFS_Order_AuditDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, 1);
			} catch (Exception e) {
				cat.error("isLineInDCS(): Exception when calling listWithWhere() " + "on YFS_ORDER_AUDIT table.");
				YFCException ex = new YFCException(e);

				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("TableName", "YFS_ORDER_AUDIT");
				YFCErrorDetails oError = new YFCErrorDetails("YFS10051", oDataBuf.toString());
				throw ex.addError(oError);
			}
			if (0 == recList.size()) {
				cat.debug("Returning false");
				return false;
			} else {
				cat.debug("Returning true");
				return true;
			}
		} catch (Exception ex) {
			cat.error("Exception in isLineInDCS()");
			cat.error("The Error : " + ex.toString());
			throw ex;
		}
	}

	/**
	 * Records a download timestamp for each OrderLine of the audit document in YFS_ORDER_AUDIT
	 * under modification type DCS_DNLD_REF. A line with no such row yet gets a new row with the
	 * timestamp and OrderNo and OrderLine references; otherwise the newest row is copied, its
	 * previous new buffer moved to the old buffer, and the copy inserted, building a chain of
	 * timestamps. No existing row is updated.
	 */
	private void callModifyOrderApi(YFSContext ctx, YFCDocument inDoc) throws Exception {

		try {
			String modType = "DCS_DNLD_REF";
			cat.debug("Input doc to callModifyOrderApi() is :" + inDoc.serializeToString());

			YFCElement ordHdrElem = inDoc.getDocumentElement();
			String ordHdrKey = this.getAttrValue(ordHdrElem, "OrderHeaderKey");
			String orderNo = this.getAttrValue(ordHdrElem, "OrderNo");

			Iterator ordLinesIter = ordHdrElem.getChildren();
			YFCElement ordLineElem = null;

			while (ordLinesIter.hasNext()) {
				ordLineElem = (YFCElement) ordLinesIter.next();
				// Skip anything that is not an OrderLine
				if (!ordLineElem.getTagName().equals("OrderLine")) {
					continue;
				}
				String ordLineKey = this.getAttrValue(ordLineElem, "OrderLineKey");
				String primeLineNo = this.getAttrValue(ordLineElem, "PrimeLineNo");

				// Look up the latest audit record for this line
				PLTQueryBuilder qry = new PLTQueryBuilder();

				qry.appendString("ORDER_HEADER_KEY", "=", ordHdrKey);

				qry.appendAND().appendString("ORDER_LINE_KEY", "=", ordLineKey);

				qry.appendAND().appendString("MODIFICATION_TYPE", "=", modType);

				// Descending ORDER_AUDIT_KEY then CREATETS with a limit of one picks the row with
				// the highest audit key, CREATETS breaking ties.
				String orderBy = "ORDER BY ORDER_AUDIT_KEY DESC, CREATETS DESC";
				List recList = new ArrayList();

				try {
					YFS_Order_AuditDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, 1);
				} catch (Exception e) {
					cat.error("callModifyOrderApi(): Exception when calling listWithWhere() " + "on YFS_ORDER_AUDIT table.");
					YFCException ex = new YFCException(e);

					YFCDataBuf oDataBuf = new YFCDataBuf();
					oDataBuf.append("TableName", "YFS_ORDER_AUDIT");
					YFCErrorDetails oError = new YFCErrorDetails("YFS10051", oDataBuf.toString());
					throw ex.addError(oError);
				}

				String timeStamp = new YFCDate().getString();
				// The buffer holds one name/value pair, Value_1=<timestamp>&Name_1=DCSDnldTS, with
				// the timestamp from YFCDate.getString.
				String newBuffer = "Value_1=" + timeStamp + "&" + "Name_1=DCSDnldTS";

				if (0 == recList.size()) {
					cat.debug("Inserting YFS_ORDER_AUDIT record for first time.");
					YFS_Order_Audit orderAudit = YFS_Order_Audit.newInstance(ctx);

					orderAudit.setOrder_Header_Key(ordHdrKey);
					orderAudit.setOrder_Line_Key(ordLineKey);
					orderAudit.setModification_Type(modType);
					orderAudit.setNew_Buffer(newBuffer);
					orderAudit.setReference_1("OrderNo=" + orderNo);
					orderAudit.setReference_2("OrderLine=" + primeLineNo);
					YFS_Order_AuditDBHome.getInstance().insert(ctx, orderAudit);
				} else {
					cat.debug("Inserting YFS_ORDER_AUDIT record.");
					YFS_Order_Audit orderAudit = (YFS_Order_Audit) recList.get(0); // Get
																					// the
																					// first
																					// record
					String oldAuditKey = orderAudit.getOrder_Audit_Key();
					String oldBuffer = orderAudit.getNew_Buffer();

					/* insert the record as a new one */
					orderAudit.setOrder_Audit_Key("");
					// The new row keeps the fetched row's keys and references with a blanked audit
					// key; the old buffer takes the previous timestamp buffer, so each row shows
					// both the prior and the current download.
					orderAudit.setOld_Buffer(oldBuffer);
					orderAudit.setNew_Buffer(newBuffer);
					YFS_Order_AuditDBHome.getInstance().insert(ctx, orderAudit);
				}
			} // Ord lines loop ends
			return;
		} catch (Exception ex) {
			cat.error("Exception in callModifyOrderApi()");
			cat.error("The Error : " + ex.toString());
			throw ex;
		}
	}

	/**
	 * Sums StatusQty over the OrderStatus children of OrderStatuses and returns it through
	 * String.valueOf(double): statuses of 3 and 2 give "5.0", and no OrderStatus children give
	 * "0.0". Other child elements are skipped.
	 */
	private String getOrigLineQty(YFCElement ordLineElem) throws Exception {
		try {
			Iterator statusIter = ordLineElem.getChildElement("OrderStatuses").getChildren();
			YFCElement ordStatusElem = null;
			double statusQty = 0.0, origQty = 0.0;
			while (statusIter.hasNext()) {
				ordStatusElem = (YFCElement) statusIter.next();
				// Only OrderStatus elements are summed
				if (!ordStatusElem.getTagName().equals("OrderStatus")) {
					continue;
				}
				statusQty += ordStatusElem.getDoubleAttribute("StatusQty");
			}
			origQty = statusQty;

			return String.valueOf(origQty);

		} catch (Exception ex) {
			cat.error("Exception in processPORecord()");
			cat.error("The Error : " + ex.toString());
			throw ex;
		}
	}

	/**
	 * Builds a 208-character POHDR record from fixed-width fields: warehouse 5, record type 6, CH,
	 * VN, order number 13, "1" padded to 3, source 10 and 167 trailing spaces. RPAD pads short
	 * values and cuts long ones, so a 15-character order number keeps its first 13 characters. The
	 * element's ActionCode is not read; CH is written as a literal.
	 */
	private void makePOHdrInDCSFormat(YFSContext ctx, YFCElement poHdrElem, StringHolder poHdrStr) throws Exception {
		String whse = this.getAttrValue(poHdrElem, "Whse");
		String orderNo = this.getAttrValue(poHdrElem, "RecvOrderNo");
		String source = this.getAttrValue(poHdrElem, "Source");
		String tempStr = new String();

		tempStr += RPAD(whse, 5);
		tempStr += "POHDR ";
		tempStr += "CH";
		tempStr += "VN";
		tempStr += RPAD(orderNo, 13);
		tempStr += RPAD("1", 3);
		tempStr += RPAD(source, 10);
		tempStr += RPAD(" ", 32);
		tempStr += RPAD(" ", 5);
		tempStr += RPAD(" ", 100);
		tempStr += RPAD(" ", 30);
		poHdrStr.value = tempStr;
	}

	private void makePODtlInDCSFormat(YFSContext ctx, YFCElement poDtlElem, StringHolder poDtlStr) throws Exception {

		String actionCode = this.getAttrValue(poDtlElem, "ActionCode");
		String whse = this.getAttrValue(poDtlElem, "Whse");
		String orderNo = this.getAttrValue(poDtlElem, "RecvOrderNo");
		String lineNo = this.getAttrValue(poDtlElem, "RecvOrderLineNo");
		String itemId = this.getAttrValue(poDtlElem, "ItemID");
		String prodCls = this.getAttrValue(poDtlElem, "ProductClass");
		double unitPrice = poDtlElem.getDoubleAttribute("UnitPrice");
		double orderQty = poDtlElem.getDoubleAttribute("OrderQty");
		String etaDate = this.getAttrValue(poDtlElem, "ETADate");
		String country = this.getAttrValue(poDtlElem, "CountryOfOrigin");
		String tempStr = new String();

		tempStr += RPAD(whse, 5);
		tempStr += "PODTL ";
		tempStr += RPAD(actionCode, 2);
		tempStr += "VN";
		tempStr += RPAD(orderNo, 13);
		tempStr += RPAD("1", 3);
		tempStr += RPAD(lineNo, 5);
		tempStr += RPAD(itemId, 24);
		tempStr += RPAD(prodCls, 6);
		tempStr += RPAD(" ", 4);
		// The cast truncates toward zero: 7.9 becomes "7" and -0.5 becomes "0".
		String tempField = String.valueOf((long) orderQty); // drops the fraction
		tempStr += YFCUtils.LPAD(tempField, ' ', 9);
		tempStr += " ";
		tempStr += " ";
		// ReqDeliveryDate is cut or padded to 8 characters, so only its first 8 characters reach
		// DCS.
		tempStr += RPAD(etaDate, 8);
		// Price in hundredths, truncated: 12.345 moves to 1234.5 and longValue gives "1234"; 12.5
		// gives "1250".
		tempField = String.valueOf(BigDecimal.valueOf(unitPrice).movePointRight(2).longValue());
		tempStr += YFCUtils.LPAD(tempField, ' ', 11);
		tempStr += RPAD(country, 5);
		tempStr += RPAD(" ", 60);
		poDtlStr.value = tempStr;

	}

	/**
	 * Inserts one text row into the DCS download table for the given ship node with interface type
	 * PORD, processed flag "0", the next sequence number for that node and null timestamps. Only
	 * YFCException is caught; it gets a YFS10000 error carrying the record text and is rethrown,
	 * so processPORecord fails and run rolls back the whole record.
	 */
	private void insertPOIntoDCSTable(YFSContext ctx, String shipNode, String recordData) throws YFCException {
		YFS_Infc_Dnld_Tab_1 oinfc_dnld_tab_1 = new YFS_Infc_Dnld_Tab_1();
		try {
			cat.beginTimer("PO insert to DCS interface table.");
			// Sequence numbers come from a sequence per ship node, so rows of different nodes are
			// numbered separately.
			long seqNo = this.getNextDBSeqNo(ctx, shipNode);

			oinfc_dnld_tab_1.setWhse(shipNode);
			oinfc_dnld_tab_1.setInterface_Type("PORD");
			java.sql.Timestamp tranTimeStamp = null;
			oinfc_dnld_tab_1.setTran_Time_Stamp(tranTimeStamp);
			oinfc_dnld_tab_1.setSeq_No(seqNo);
			oinfc_dnld_tab_1.setInterface_Data(recordData);
			oinfc_dnld_tab_1.setProcessed_Flag("0");
			oinfc_dnld_tab_1.setError_Reason("");
			oinfc_dnld_tab_1.setRemote_Host_Id("YFS");
			java.sql.Timestamp CurrTimeStamp = null;
			oinfc_dnld_tab_1.setCreate_Time_Stamp(CurrTimeStamp);
			oinfc_dnld_tab_1.setModify_Time_Stamp(CurrTimeStamp);
			oinfc_dnld_tab_1.setUserid("YFS");
			oinfc_dnld_tab_1.setMod_Program_Id("YFS");

			YFS_Infc_Dnld_Tab_1DBHome.getInstance().insert(ctx, oinfc_dnld_tab_1, shipNode);
			cat.endTimer("PO insert to DCS interface table.");

		} catch (YFCException ex) {
			cat.error("Exception in insertPOIntoDCSTable()");
			cat.error("The Error : " + ex.toString());
			YFCErrorDetails oError = new YFCErrorDetails("YFS10000", recordData);
			// Pass on the error to caller
			throw ex.addError(oError);
		}
	}

	/**
	 * The sequence name is SEQ_INFC_DNLD_TAB_1_ plus the ship node, so node N1 uses
	 * SEQ_INFC_DNLD_TAB_1_N1; a failure is rethrown with YFS10234 naming that sequence.
	 */
	private long getNextDBSeqNo(YFSContext ctx, String shipNode) throws YFCException {

		try {
			long seqNo = ctx.getNextDBSeqNo("SEQ_" + "INFC_DNLD_TAB_1" + "_" + shipNode);
			return seqNo;
		} catch (YFCException ex) {
			cat.error("Exception in getNextDBSeqNo()");
			cat.error("The Error : " + ex.toString());
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("Sequence", "SEQ_" + "INFC_DNLD_TAB_1" + "_" + shipNode);
			YFCErrorDetails oError = new YFCErrorDetails("YFS10234", oDataBuf.toString());
			// Pass on the error to caller
			throw ex.addError(oError);
		}
	}

	/**
	 * Turns a missing attribute into an empty string so callers can compare and concatenate
	 * without null checks; inElem itself must not be null, which also holds for the Item and
	 * LinePriceInfo elements passed in.
	 */
	private String getAttrValue(YFCElement inElem, String attrName) {

		String attrValue = inElem.getAttribute(attrName);
		if (attrValue != null) {
			return attrValue;
		}
		return "";

	} // getAttrValue method ends

	/**
	 * Fixes a string to exactly reqLength characters: RPAD("AB", 5) gives "AB   " and
	 * RPAD("ABCDEFG", 5) gives "ABCDE". Null becomes a single space before padding, or null is
	 * returned when reqLength is below 1. For non-null input reqLength must be zero or more, since
	 * substring throws on a negative end.
	 */
	public String RPAD(String instr, int reqLength) {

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

		// Adds one space at a time; strings already longer than reqLength skip this loop and are
		// cut below.
		for (int i = len; i < reqLength; i++) {
			instr += " ";
		}

		if (instr.length() > reqLength) {
			instr = instr.substring(0, reqLength);
		}

		return instr;
	}

} // class ends
