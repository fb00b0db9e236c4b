/*
 * Moves purchase-order messages queued in YFS_EXPORT for the PO download flow into the fixed-width
 * interface table YFS_INFC_DNLD_TAB_1. getJobs pages through the export rows, first those with
 * status 00 and then those with status 90, and hands each one out as a small SendWMSPO document
 * holding its ExportKey and status. executeJob locks that row and loads the full order details.
 * Only when the first order line's receiving node has the matching interface type does it build
 * one header record and one record per line, let an optional user exit append data, and record
 * each downloaded line in YFS_ORDER_AUDIT. Success sets the export status to 10; a failure rolls
 * back and moves status 00 to 90.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.shared.dbclasses.YFSExportViewDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFSExport;
import com.pelmevel.shared.dbi.YFSExportView;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Dnld_Tab_1;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Dnld_Tab_1DBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeSendPOToWMSUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSIInterfaceCommon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;

/**
 * YFSWMSPODownloadAgent - This class implements getJobs() and executeJob() APIs.
 *                        YantraWMSPODownloadService service picks up PO records from
 *                        YFS_EXPORT.MESSAGE field and converts the record to
 *                        WMS (DCS) format inserting into YFS_INFC_DNLD_TAB_1 table.
 */
public class YFSWMSPODownloadAgent extends YCPAbstractAgent
	implements YFSIInterfaceCommon, YFSErrors, YFSConsts, YFSAPILiterals{
	// This is the name of the class
	private static String className = YFSWMSPODownloadAgent.class.getName();

	// Use this instance to log any messages
	private static YFCLogCategory cat = YFCLogCategory.instance(className);

	private static final String YFS_LAST_TRAN_TIME_STAMP   = "LastTranTimeStamp";
	private static final String YFS_LAST_SEQ_NO      	   = "LastSeqNo";
	/**
	 * Attribute name under which each job document carries its export row's status. getJobs reads
	 * it back from the last message to decide which status to keep scanning.
	 */
	private static final String YFS_LAST_STATUS            = "LastStatus";

	
	/**
	 * The Sterling ! Monitor will call this method to find out how many tasks
	 * are pending for the agent.
	 * @param ctx
	 * @param inElem
	 * @return long
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement inElem) {
		// Counts every export row of this flow that is still waiting (status 00) or in error
		// (status 90), which is the same set that getJobs hands out across its two passes.
		return YFSExportViewDBHome.getInstance()
				.countWithWhere(ctx, getPendingJobCountWhereClause());
	}

	private PLTQueryBuilder getPendingJobCountWhereClause() {
		return new PLTQueryBuilder()
				.append("WHERE FLOW_NAME = 'YantraWMSPODownloadService' AND STATUS in ( '")
					.append("90")
					.append("','")
					.append("00")   //00-NOT PROCESSED
					.append("')");
	}

	/**
	 * This method is meant to return a list of Documents, each Document defines the
	 * work item to perform. This is the text where the "agent" does the work of
	 * splitting work into units.
	 * @param env
	 * @param criteriaDoc
	 * @param lastMessageDoc
	 * @return List
	 */
	public List getJobs(YFSEnvironment env, Document criteriaDoc, Document lastMessageDoc) {
		cat.beginTimer("getJobs");
		try {
			List docList = new ArrayList();

			// Without criteria no query runs, and the agent gets an empty job list.
			if(criteriaDoc == null) {
	            return docList;
	        }

			YFCElement criteriaElem = YFCDocument.getDocumentFor(criteriaDoc).getDocumentElement();
			int numTasksToBuffer    = criteriaElem.getIntAttribute("NumRecordsToBuffer");
			// A zero or negative NumRecordsToBuffer removes the batch limit, so listWithWhere may
			// then return every matching row at once.
			if(numTasksToBuffer <= 0) {
				numTasksToBuffer = Integer.MAX_VALUE;
			}

			String lastMessageExportKey = "";
			String lastMessageStatus    = "";
			// When a previous batch ended, its last job document carries the export key and status
			// it reached. This call then resumes strictly after that key within the same status
			// instead of starting over.
			if(lastMessageDoc != null) {
				YFCElement        lastMessageElem = YFCDocument.getDocumentFor(lastMessageDoc).getDocumentElement();
				lastMessageExportKey              = lastMessageElem.getAttribute("ExportKey");
				lastMessageStatus                 = lastMessageElem.getAttribute(YFS_LAST_STATUS);
			}

			int docListRecs = 0;
			Set columnNames = new HashSet();
			columnNames.add("ExportKey");
			String whereStatus = "";
			// The status to scan defaults to 00 (not processed). Once the 00 rows are used up,
			// later batches continue with whatever status the last message held, which is how they
			// stay on status 90 after the switch.
			if(!YFSObject.isVoid(lastMessageStatus)) {
				whereStatus = lastMessageStatus;
			}
			else {
				whereStatus = "00";
			}

			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("FLOW_NAME","=","YantraWMSPODownloadService");
			qry.appendAND().appendString("STATUS", "=", whereStatus);
			if(!YFSObject.isVoid(lastMessageExportKey)) {
				// Together with the ascending ORDER BY EXPORT_KEY, the greater-than filter gives
				// key-ordered paging: if the last batch ended at key K, the next one starts at the
				// first key above K.
				qry.appendAND().appendString("EXPORT_KEY", ">", lastMessageExportKey);
			}

			String  orderBy = "ORDER BY EXPORT_KEY ";
	        YFSContext ctx  = (YFSContext) env;

            List recList = new ArrayList();
            try {
                YFSExportViewDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, numTasksToBuffer,columnNames);
            } catch (Exception e) {
	            cat.error("run(): Exception when calling listWithWhere() for unprocessed status on YFS_EXPORT table.");
				YFCException ex = new YFCException(e, "YFS10051");
				String viewName = "YFS_EXPORT_VW";
				ex.setAttribute( "ViewName", viewName );
	            throw ex;
            }
			// When no rows remain for the current status and that status was not already 90, the
			// query is rebuilt for status 90 with no key filter, so error rows are retried from
			// the lowest key. When the last status was 90 and nothing is left, the empty list is
			// returned.
			if (recList.size() == 0 && !lastMessageStatus.equals("90")) {
				qry.clear();
				qry.appendString("FLOW_NAME","=","YantraWMSPODownloadService");
				qry.appendAND().appendString("STATUS", "=", "90");

				orderBy = "ORDER BY EXPORT_KEY ";
                try {
                    YFSExportViewDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, numTasksToBuffer,columnNames);
                } catch (Exception e) {
	                cat.error("run(): Exception when calling listWithWhere() for error status on YFS_EXPORT table.");
    				YFCException ex = new YFCException(e, "YFS10051");
    				String viewName = "YFS_EXPORT_VW";
    				ex.setAttribute( "ViewName", viewName );
	                throw ex;
                }
			}

            // Each row becomes its own job document. Only the key and status were fetched, because
            // executeJob rereads and locks the full row itself.
            if (recList.size() > 0) {
				for(int i=0; i<recList.size(); i++) {
					YFSExportView exportView = (YFSExportView)recList.get(i);
					YFCDocument   doc = YFCDocument.createDocument("SendWMSPO");
					YFCElement    root  = doc.getDocumentElement();
					root.setAttribute("ExportKey", exportView.getExportKey());
					root.setAttribute(YFS_LAST_STATUS, exportView.getStatus());
					docList.add(doc.getDocument());
				}
				docListRecs += recList.size();
				
			}

			return docList;
		} finally {
			cat.endTimer("getJobs");
		}
	}

	/**
	 * Processes one job document from getJobs. The export row is selected for update, so its
	 * status change and every interface and audit insert for the order belong to the work that
	 * ctx.rollback() undoes on failure.
	 */
	public void executeJob(YFSEnvironment env, Document executionDoc) {
		cat.beginTimer("executeJob");
       	YFCElement executionElem = YFCDocument.getDocumentFor(executionDoc).getDocumentElement();
       	String     exportKey 	 = executionElem.getAttribute("ExportKey");
    	YFSContext ctx  		 = null;
    	YFSExport exportTable  	 = null;

		try {
            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionDoc));
            }

	        //Get the export record.
	        exportTable = com.pelmevel.shared.dbclasses.YFSExportDBHome.getInstance().selectWithPKForUpd((YFSContext)env, exportKey);
	        // A row that no longer exists for this key leaves nothing to do.
	        if (exportTable == null) {
	        	return;    //There are no records!
	        }

	        String recordStatus = exportTable.getStatus();
	        // A row already marked 10, or with any other status, is left untouched, so a job
	        // handed out again after processing does not send the order a second time.
	        if (!(recordStatus.equals("00") || recordStatus.equals("90"))) {
	        	return;        //Invalid state-Impossible condition!!!!!
	        }

	        //Read XML data from exportTable.
	        String inXml = exportTable.getMessage();
	        cat.debug(" Data is YFS_EXPORT.MESSAGE is:"+inXml);
	        // ctx is only assigned here. An exception thrown while reading the export row
	        // therefore finds ctx null in the catch block, which skips the rollback and the status
	        // change.
	        ctx = (YFSContext) env;

			YFSSystem.alterDatabaseSession(ctx);

			// Got the Message, now process it.
			//
			// First get the Order Details.
			//
			String inPOXml = getOrderDetailXml ( ctx, inXml );
			
			// Check if this Purchase Order is to be sent to DCS.
			// If it is a DCS PO then do the processing.
			// Else return true.
			//
			boolean updStatus = true;
			// An order whose receiving node is not of the download interface type is not sent
			// anywhere, but it still counts as handled, so its row is marked 10 as well.
			if (checkIfDCSPO(ctx, inPOXml)) {
				updStatus = processPORecord(ctx, inPOXml);
			}
			
            //If there are no errors, mark record as PROCESSED.
			if (updStatus) {
	            exportTable.setStatus("10");
	            com.pelmevel.shared.dbclasses.YFSExportDBHome.getInstance().update((YFSContext)env, exportTable);
			}

        } catch (Exception e) {
            try {
	            // The rollback discards every interface row and audit row written for this order.
	            // The export row is then locked again to record the outcome.
	            if (ctx != null) {
		            ctx.dumpError(e.toString());

		            cat.error("Exception when processing YFS_EXPORT record.");
		            cat.error("YFS_EXPORT table exportKey="+exportKey);

		            ctx.rollback();
		            cat.error("Database ROLLBACK issued.");

		            exportTable = com.pelmevel.shared.dbclasses.YFSExportDBHome.getInstance().selectWithPKForUpd((YFSContext)env, exportKey);
		            // Status 00 becomes 90, so a later getJobs pass over status 90 retries it. A
		            // 90 row is left as it is, a 10 row is written back unchanged, and any other
		            // status aborts with YFS10000.
		            if (exportTable.getStatus().equals("00")) {
		            	exportTable.setStatus("90");
		            	cat.error("Marked YFS_EXPORT record in error, status=90");
		            }
		            else if (exportTable.getStatus().equals("90")) {
		            	cat.error("Record is already in Error condition!. ");
		            }
		            else if (!exportTable.getStatus().equals("10")) {
		            	cat.error("run(): Unexpected condition!. ");
		            	throw new YFCException("YFS10000", "Unexpected Status. Cannot process");
		            }

		            com.pelmevel.shared.dbclasses.YFSExportDBHome.getInstance().update((YFSContext)env, exportTable);
	            }
            } catch (Exception ee) {
            	// A failure inside the error handling, including the unexpected-status exception
            	// above, is rethrown as YFS10000 and marked as coming from exception processing.
            	ctx.dumpError(ee.toString());
            	YFCException ex = new YFCException(ee, "YFS10000");
                ex.setAttribute("Additional Info", "Exception in Exception processing.");
                throw ex;
            }
        } finally {
            cat.endTimer("executeJob");
        }
	}

	//Build the xml string for getDocumentDetail()
	private String getOrderDetailXml(
			YFSContext ctx,
			String inXml)
	throws Exception {
		try {
			// The export message only needs to supply OrderHeaderKey. The full order, with lines,
			// items and price info, is rebuilt here by getOrderDetail and returned as a serialized
			// string, which checkIfDCSPO and processPORecord each parse again.
			YFCDocument     ordDoc  		= YFCDocument.parse(inXml);
			YFCElement      ordElem 		= ordDoc.getDocumentElement();
			String orderHeaderKey = getAttrValue(ordElem, "OrderHeaderKey");

			// Construct a Document and call getDocumentDetail().
			//
			YFCDocument inOrdDtl = YFCDocument.createDocument();
			YFCElement  inOrdDtlElem  = inOrdDtl.createElement("Order");
			inOrdDtlElem.setAttribute ("OrderHeaderKey", orderHeaderKey);
			inOrdDtl.appendChild(inOrdDtlElem);

			cat.debug("getOrderDetailXml(): Input xml to getDocumentDetail() method is: "+ inOrdDtl.serializeToString());

			YFCDocument outOrdDtl = YFSOrderDetail_New.getOrderDetail(ctx, inOrdDtl);
			String outXml = outOrdDtl.serializeToString();
			cat.debug("getOrderDetailXml(): Output xml from getDocumentDetail() is: " + outXml);
			return outXml;
		}
		catch (Exception ex) {
			YFCException e = new YFCException(ex, "YFS10000");
            e.setAttribute("Additional Info", "Exception in getOrderDetailXml()");
            throw e;
		}
	}

	/**
	 * Decides whether the order is sent by looking up the ReceivingNode of the first OrderLine
	 * child in YFS_SHIP_NODE and comparing that node's interface type with the expected constant.
	 * Receiving nodes on later lines are not consulted; processPORecord likewise takes its
	 * warehouse from the first line.
	 */
	private boolean checkIfDCSPO(
			YFSContext ctx,
			String xmlData)
	throws Exception {
		try {
			boolean RetVal = false;

			YFCDocument   ordHdrDoc  	  = YFCDocument.parse(xmlData);
			YFCElement    ordHdrElem 	  = ordHdrDoc.getDocumentElement();
			Iterator      ordLinesIter    = ordHdrElem.getChildElement("OrderLines").getChildren();
			YFCElement    ordLineElem     = null;
			String        shipNode        = "";

			// Get the Receiving Node.
			//
			while (ordLinesIter.hasNext ()) {
				ordLineElem = (YFCElement) ordLinesIter.next();
				if (ordLineElem.getTagName().equals("OrderLine")) {
					shipNode = getAttrValue(ordLineElem, "ReceivingNode");
					break;
				}
			}
			cat.debug("checkIfDCSPO(): Ship Node is: "+ shipNode);
			PLTQueryBuilder  qry = new PLTQueryBuilder();
			qry.appendString("SHIP_NODE", "=", shipNode);
			cat.debug("checkIfDCSPO(): whereClause is: "+ qry.getReadableWhereClause());

			YFS_Ship_Node shipNodeRec = null;
			try {
				shipNodeRec =
					YFS_Ship_NodeDBHome.getInstance().selectWithWhere(ctx, qry);
			}
			catch (Exception e) {
				cat.error("Exception in checkIfDCSPO() when calling selectWithWhere() on YFS_SHIP_NODE table.");
				YFCException ex = new YFCException(e, "YFS10051");
				String tableName = "YFS_SHIP_NODE";
				ex.setAttribute("TableName", tableName);
				throw ex;
			}

			// If no ship node row matches, shipNodeRec is null; the resulting exception is caught
			// below and rethrown as YFS10000.
			String interfaceType = shipNodeRec.getInterface_Type();
			cat.debug("checkIfDCSPO(): interfaceType="+interfaceType);

			if(interfaceType.equals("WMS_YANTRA")) {
				RetVal = true;
			}
			else {
				RetVal = false;
			}

			return RetVal;
		}
		catch (Exception ex) {
			YFCException e = new YFCException(ex, "YFS10000");
            e.setAttribute("Additional Info", "Exception in checkIfDCSPO()");
            throw e;
		}
	}

	/**
	 * Writes one header record and one detail record per OrderLine for a single order, all with
	 * the same database timestamp and the same seqNo1 prefix, and then records the lines in
	 * YFS_ORDER_AUDIT. seqNo2 starts at 1 and is post-incremented, so the header gets 1 and the
	 * lines get 2, 3 and so on in document order. Returns false when a zero-quantity line was
	 * never downloaded before.
	 */
	private boolean processPORecord(
			YFSContext ctx,
			String inXml)
	throws Exception {
		String      		   shipNode     = "";
		String      		   ordHdrKey 	= "";
		String      		   orderNo 		= "";
		StringHolder 		   poHdrStr  	= new StringHolder();
		StringHolder 		   poDtlStr  	= new StringHolder();
		boolean                updStatus  	= true;
		try {
	        YFCDate   timeStamp = ctx.getDBDate();
	        long      seqNo1    = 0;
	        long      seqNo2    = 1;

	        //Get the XML data into a YFCDocument.
			YFCDocument ordHdrDoc   = YFCDocument.parse(inXml);
	        YFCElement  ordHdrElem  = ordHdrDoc.getDocumentElement();

	        //Create Order Audit Document.
	        YFCDocument ordAuditDoc  = YFCDocument.createDocument("Order");
	        YFCElement  ordAuditHdr  = ordAuditDoc.getDocumentElement();

	        //Create Purchase Order doucument to use with the UE.
	        YFCDocument poDoc     = YFCDocument.createDocument("PurchaseOrder");
	        YFCElement  poHdrElem = poDoc.getDocumentElement();
	        // A single OrderLine element is reused for every line. Each attribute it carries is
	        // set again on every pass, which is why ActionCode is reset to CH before the quantity
	        // check.
	        YFCElement  poDtlElem = poHdrElem.createChild("OrderLine");

	        Iterator    ordLinesIter  = ordHdrElem.getChildElement("OrderLines").getChildren();
			YFCElement  ordLineElem   = null;
	        // These context parameters are set before getUserExit is called and stay in place for
	        // every exit call made for this order.
	        ctx.setUEParam("DocumentType",getAttrValue(ordHdrElem,"DocumentType"));
	        ctx.setUEParam("EnterpriseCode",getAttrValue(ordHdrElem, "EnterpriseCode"));
	        // The user exit is looked up once per order. When it is null, the records are inserted
	        // exactly as built.
	        YFSBeforeSendPOToWMSUE ue = (YFSBeforeSendPOToWMSUE)ctx.getUserExit("yfs.ue.beforeSendPOToWMS.class");

			while (ordLinesIter.hasNext ()) {
				// Cleared so that a line never starts from the previous line's detail string;
				// makePODtlInDCSFormat refills it below.
				poDtlStr.value  = null;
				ordLineElem = (YFCElement) ordLinesIter.next();
				if (!ordLineElem.getTagName().equals("OrderLine")) {
					continue;
				}

				//Header line. Run once per PO.
				if(shipNode.equals("")) {
					ordHdrKey = getAttrValue(ordHdrElem, "OrderHeaderKey");
					ordAuditHdr.setAttribute("OrderHeaderKey", ordHdrKey);

					shipNode    = getAttrValue(ordLineElem, "ReceivingNode");
					poHdrElem.setAttribute("Whse", shipNode);

					orderNo   = getAttrValue(ordHdrElem, "OrderNo"); //DCS PO #

					ordAuditHdr.setAttribute("OrderNo", orderNo);

					poHdrElem.setAttribute("RecvOrderNo", orderNo);
					poHdrElem.setAttribute("Source",getAttrValue(ordHdrElem, "SellerOrganizationCode"));
					poHdrElem.setAttribute("ActionCode", "CH");

					// The header string is finished before the user exit runs, so the exit can
					// only append to a complete record.
					makePOHdrInDCSFormat(ctx, poHdrElem, poHdrStr);

					//Get the sequence number for insertion.
					seqNo1 = getNextDBSeqNo(ctx, shipNode);

					if (ue != null) {
						prepareAndCallUE(ctx, ordHdrElem, ordLineElem, poHdrElem, "Header", poHdrStr, ue);
					}

					insertPOIntoDCSTable (ctx, shipNode, poHdrStr.value, timeStamp, seqNo1, seqNo2++);
				}

				//Detail line. Run once for every detail line in a PO.
				String ordLineKey  = getAttrValue(ordLineElem, "OrderLineKey");
				String primeLineNo = getAttrValue(ordLineElem, "PrimeLineNo");

				//Record in YFS_ORDER_AUDIT table is REQUIRED.
				YFCElement ordAuditLine = ordAuditHdr.createChild("OrderLine");
				ordAuditLine.setAttribute("OrderLineKey", ordLineKey);
				ordAuditLine.setAttribute("PrimeLineNo", primeLineNo);

				//Build a purchase order DOM for the line to send to the UE.
				poDtlElem.setAttribute("Whse", shipNode);
				poDtlElem.setAttribute("RecvOrderNo", getAttrValue(ordHdrElem, "OrderNo")); //DCS PO#
				poDtlElem.setAttribute("RecvOrderLineNo", primeLineNo);
				poDtlElem.setAttribute("OrderQty", getAttrValue(ordLineElem, "OrderedQty"));

				String etaDate = getAttrValue(ordLineElem,"ReqDeliveryDate");
				// Without a requested delivery date the current DB date is sent.
				if(YFCCommon.isVoid(etaDate)){
	            	YDate oDate = YDate.newDate(ctx.getDBDate().getTime());
	            	poDtlElem.setAttribute("ETADate", oDate.getString(YFCDate.SMALL_XML_DATE_FORMAT));
	            }else{
	            	// A supplied date is parsed and reformatted to the same short format;
	            	// makePODtlInDCSFormat then pads or cuts it to 8 characters.
	            	YDate oDate = YDate.newMutableDate(getAttrValue(ordLineElem,"ReqDeliveryDate"));
	            	poDtlElem.setAttribute("ETADate", oDate.getString(YFCDate.SMALL_XML_DATE_FORMAT));
	            }

				YFCElement itemElem = ordLineElem.getChildElement("Item");
				poDtlElem.setAttribute("ItemID", getAttrValue(itemElem, "ItemID"));
				poDtlElem.setAttribute("ProductClass", getAttrValue(itemElem,"ProductClass"));
				poDtlElem.setAttribute("CountryOfOrigin", getAttrValue(itemElem,"CountryOfOrigin"));

				YFCElement lpInfoElem = ordLineElem.getChildElement("LinePriceInfo");
				poDtlElem.setAttribute("UnitPrice", getAttrValue(lpInfoElem,"UnitPrice"));

				//If line Quantity is zero, mark the line for cancellation,
				//or if not in DCS skip.
				double orderedQty = ordLineElem.getDoubleAttribute("OrderedQty");
				cat.debug("processPORecord(): PONo="+orderNo + " Line="+primeLineNo+" Qty="+orderedQty);

				//Set ActionCode to "CH". Only if Quantity <=0 reset it.
				poDtlElem.setAttribute("ActionCode", "CH");

				// A zero or negative quantity is sent as a cancellation only for a line that was
				// already sent, which isLineInDCS detects from an earlier DCS_DNLD_REF audit row.
				// For example, a line sent with 5 and now 0 goes out with ActionCode CL and
				// quantity 0.
				if (orderedQty <= 0)
				{
					if ( isLineInDCS(ctx, ordHdrKey, ordLineKey)){
						poDtlElem.setAttribute("ActionCode", "CL");
					}


					else {
						//Skip the line, but update with received quantity.
						//Otherwise, when we receive the line, we won't have a
						//reference to what was originally ordered and the remaining quantity.
						//This will happen for first import orders (Yantra Orders),
						//as opposed to second import orders (DCS POs)
						poDtlElem.setAttribute("OrderQty",
								ordLineElem.getDoubleAttribute("OriginalOrderedQty"));
						// Clearing updStatus stops executeJob from marking the export row 10,
						// although this order's records are still inserted and audited in this
						// run.
						updStatus = false;
					}
				}
			
				//Convert the element to DCS format.
				makePODtlInDCSFormat(ctx, poDtlElem, poDtlStr);

				if (ue != null) {
					prepareAndCallUE(ctx, ordHdrElem, ordLineElem, poDtlElem, "Line", poDtlStr, ue);
				}

				//Insert po Detail line record into table.
				insertPOIntoDCSTable (ctx, shipNode, poDtlStr.value, timeStamp, seqNo1, seqNo2++);
			}

			//Record the downloaded lines in YFS_ORDER_AUDIT.
			callModifyOrderApi(ctx, ordAuditDoc);
		
			return updStatus;
		}
		catch(YFCException ex) {
			// YFCExceptions from the helpers already carry their error codes and pass through
			// unchanged; any other exception is wrapped as YFS10000.
			throw ex;
		}
		catch (Exception ex) {
			YFCException e = new YFCException(ex, "YFS10000");
            e.setAttribute("Additional Info", "Exception in processPORecord()");
            throw e;
		}
	}

    //This function checks if the OrderLine is marked as 'DCS_DNLD_REF'
    //in the YFS_ORDER_AUDIT table. If it is marked, then it returns true.
	private boolean isLineInDCS(
			YFSContext ctx,
			String ordHdrKey,
			String ordLineKey)
	throws Exception {
		try {
			cat.debug("Inside isLineInDCS:"+ordHdrKey+","+ordLineKey+"|");

			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ORDER_HEADER_KEY", "=", ordHdrKey);
			qry.appendAND().appendString("ORDER_LINE_KEY", "=", ordLineKey);
			qry.appendAND().appendString("MODIFICATION_TYPE", "=", "DCS_DNLD_REF");
			String orderBy = "ORDER BY ORDER_AUDIT_KEY DESC, CREATETS DESC";
	        List recList = new ArrayList();
	        try {
	            // Only the existence of a matching row matters, so at most one record is fetched.
	            YFS_Order_AuditDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, 1);
	        } catch (Exception e) {
	            cat.error("isLineInDCS(): Exception when calling listWithWhere() on YFS_ORDER_AUDIT table.");
	            YFCException ex = new YFCException(e);
	            YFCDataBuf oDataBuf = new YFCDataBuf();
	            oDataBuf.append("TableName", "YFS_ORDER_AUDIT");
	            YFCErrorDetails oError = new YFCErrorDetails("YFS10051",
	                                                         oDataBuf.toString());
	            throw ex.addError(oError);
	        }

	        if (0 == recList.size()) {
	        	cat.debug("Returning false");
	        	return false;
	        }
	        cat.debug("Returning true");
	        return true;
		}
		catch(Exception ex) {
			YFCException e = new YFCException(ex, "YFS10000");
            e.setAttribute("Additional Info", "Exception in isLineInDCS()");
            throw e;
		}
	}

	//This function records which order lines have been downloaded
	//to DCS by inserting 'DCS_DNLD_REF' records into the
	//YFS_ORDER_AUDIT table.
	private void callModifyOrderApi(
			YFSContext ctx,
			YFCDocument inDoc)
	throws Exception {
		try {
			String modType = "DCS_DNLD_REF";

			cat.debug("Input doc to callModifyOrderApi() is :"+inDoc.serializeToString());

			YFCElement  ordHdrElem  = inDoc.getDocumentElement();

			String ordHdrKey = getAttrValue(ordHdrElem, "OrderHeaderKey");
			String orderNo   = getAttrValue(ordHdrElem, "OrderNo");
			Iterator    ordLinesIter  = ordHdrElem.getChildren();
			YFCElement  ordLineElem   = null;

			// Only OrderLine children of the audit document are handled. For each one, the most
			// recent DCS_DNLD_REF row is looked up, ordered by audit key and then creation time
			// descending, with a limit of one.
			while (ordLinesIter.hasNext ()) {
				ordLineElem = (YFCElement) ordLinesIter.next();
				if (!ordLineElem.getTagName().equals("OrderLine"))
					continue;
				String ordLineKey  = getAttrValue(ordLineElem, "OrderLineKey");
				String primeLineNo = getAttrValue(ordLineElem, "PrimeLineNo");

				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("ORDER_HEADER_KEY", "=", ordHdrKey);
				qry.appendAND().appendString("ORDER_LINE_KEY", "=", ordLineKey);
				qry.appendAND().appendString("MODIFICATION_TYPE", "=", modType);
				String orderBy = "ORDER BY ORDER_AUDIT_KEY DESC, CREATETS DESC";
			    List recList = new ArrayList();
			    try {
			        YFS_Order_AuditDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, 1);
			    } catch (Exception e) {
			        cat.error("callModifyOrderApi(): Exception when calling listWithWhere() on YFS_ORDER_AUDIT table.");
			        YFCException ex = new YFCException(e);
			        YFCDataBuf oDataBuf = new YFCDataBuf();
			        oDataBuf.append("TableName", "YFS_ORDER_AUDIT");
			        YFCErrorDetails oError =
			            new YFCErrorDetails("YFS10051", oDataBuf.toString());
			        throw ex.addError(oError);
			    }

			    // The new buffer stores a timestamp from new YFCDate() under the name DCSDnldTS,
			    // and both branches below write it.
			    String timeStamp = (new YFCDate()).getString();
		        String newBuffer = "Value_1="+timeStamp+"&Name_1=DCSDnldTS";
			    if (0 == recList.size()) {
			    	//Insert YFS_ORDER_AUDIT record for the first time.
			        cat.debug("Inserting YFS_ORDER_AUDIT record for first time.");
			        YFS_Order_Audit orderAudit = YFS_Order_Audit.newInstance(ctx);
			        orderAudit.setOrder_Header_Key(ordHdrKey);
			        orderAudit.setOrder_Line_Key(ordLineKey);
			        orderAudit.setModification_Type(modType);
			        orderAudit.setNew_Buffer(newBuffer);
		            orderAudit.setReference_1("OrderNo="+orderNo);
		            orderAudit.setReference_2("OrderLine="+primeLineNo);

			        YFS_Order_AuditDBHome.getInstance().insert(ctx, orderAudit);
			    }
			    else {
			    	//Insert YFS_ORDER_AUDIT record every time.
			        cat.debug("Inserting YFS_ORDER_AUDIT record.");
			        // The latest earlier row is used as a template. Its object is inserted again
			        // with a blank key, keeping the earlier references and moving the earlier
			        // New_Buffer into Old_Buffer, so each download adds one more row for the line.
			        YFS_Order_Audit orderAudit = (YFS_Order_Audit) recList.get(0);
			        String pKey = orderAudit.getOrder_Audit_Key();
			        String oldBuffer = orderAudit.getNew_Buffer();
			        orderAudit.setOrder_Audit_Key("");
			        orderAudit.setOld_Buffer(oldBuffer);
			        orderAudit.setNew_Buffer(newBuffer);
			        YFS_Order_AuditDBHome.getInstance().insert(ctx, orderAudit);
			    }
			}
		}
		catch(Exception ex) {
			YFCException e = new YFCException(ex, "YFS10000");
            e.setAttribute("Additional Info", "Exception in callModifyOrderApi()");
            throw e;
		}
	}

	/**
	 * Builds the fixed-width header record from the Whse, RecvOrderNo and Source attributes. Every
	 * variable field goes through RPAD, so the result is always 208 characters: 5 + 6 + 2 + 2 + 13
	 * + 3 + 10 + 32 + 5 + 100 + 30. The action code is written as the constant CH, whatever
	 * ActionCode the element holds.
	 */
	private void makePOHdrInDCSFormat ( YFSContext ctx, YFCElement poHdrElem, StringHolder poHdrStr )
	throws Exception {
		String whse     = getAttrValue(poHdrElem, "Whse");
		String orderNo  = getAttrValue(poHdrElem, "RecvOrderNo");
		String source   = getAttrValue(poHdrElem, "Source");

		String tempStr = new String();

		//Check field lengths as per DCS specification.
		if (orderNo.trim().length() > 13) {
			YFCException ex = new YFCException("YCP0208", "OrderNo");
            ex.setAttribute("ExpectedLengthMax", "13");
            ex.setAttribute("FoundLength", ""+orderNo.length());
            throw ex;
		}

		//Start building DCS string record. PO Header.
		tempStr = tempStr + RPAD(whse, 5);							//5  - DCS_PO_HDR_WHSE
		
		//After this, all record_tags and fields can be constants. 
		//Record tag will be one of "POHDR" record tag.
		//Possible values POHDR, PODTL, CLHDR, CLDTL
		tempStr = tempStr + "POHDR ";
		tempStr = tempStr + "CH";									//2  - DCS_PO_HDR_ACTION_CODE
		//Interface Type is VN.
		tempStr = tempStr + "VN";
		tempStr = tempStr + RPAD(orderNo, 13);						//13 - DCS_PO_HDR_RECV_ORDER_NO     (Mandatory)
		//Order Suffix will always be 1.
		tempStr = tempStr + RPAD("1", 3);							//3  - DCS Order suffix
		tempStr = tempStr + RPAD(source, 10);						//10 - DCS_PO_HDR_SOURCE            (Mandatory)
		tempStr = tempStr + RPAD("", 32); 							//32 - DCS_PO_HDR_RECV_BILL_NODE
		tempStr = tempStr + RPAD("", 5);							//5  - DCS_PO_HDR_CARRIER_CODE
		tempStr = tempStr + RPAD("", 100);							//100- DCS_PO_HDR_CARRIER_NAME
		tempStr = tempStr + RPAD("", 30);							//30 - DCS_PO_HDR_CARRIER_ACCOUNT

		poHdrStr.value = tempStr;
	}

	/**
	 * Builds the fixed-width detail record. Unlike the header, it takes the action code from the
	 * element, so the code is CH or CL as processPORecord set it.
	 */
	private void makePODtlInDCSFormat ( YFSContext ctx, YFCElement poDtlElem, StringHolder poDtlStr )
		throws Exception {
		String actionCode = getAttrValue(poDtlElem, "ActionCode");
		String whse       = getAttrValue(poDtlElem, "Whse");
		String orderNo    = getAttrValue(poDtlElem, "RecvOrderNo");
		String lineNo     = getAttrValue(poDtlElem, "RecvOrderLineNo");
		String itemId     = getAttrValue(poDtlElem, "ItemID");
		String prodCls    = getAttrValue(poDtlElem, "ProductClass");
		double unitPrice  = poDtlElem.getDoubleAttribute("UnitPrice");

		double orderQty      = poDtlElem.getDoubleAttribute("OrderQty");
		String etaDate    = getAttrValue(poDtlElem, "ETADate");
		String country    = getAttrValue(poDtlElem, "CountryOfOrigin");

		//Check field lengths as per DCS specification.
		if (orderNo.trim().length() > 13) {
			YFCException ex = new YFCException("YCP0208", "OrderNo");
            ex.setAttribute("ExpectedLengthMax", "13");
            ex.setAttribute("FoundLength", ""+orderNo.length());
            throw ex;
		}
		// The item ID gets the same length check against its 24-character field, for the same
		// reason.
		if (itemId.trim().length() > 24) {
			YFCException ex = new YFCException("YCP0208", "ItemId");
            ex.setAttribute("ExpectedLengthMax", "24");
            ex.setAttribute("FoundLength", ""+itemId.length());
            throw ex;
		}

		String tempStr = new String();

		//Start building DCS string record.
		tempStr = tempStr + RPAD(whse, 5);							//5  - DCS_PO_DTL_WHSE
		tempStr = tempStr + "PODTL "; 								//6  - DCS Record Tag for Purchase Order Detail line.
		tempStr = tempStr + RPAD(actionCode, 2);					//2  - DCS_PO_DTL_ACTION_CODE
		//Interface Type is VN.
		tempStr = tempStr + "VN";
		tempStr = tempStr + RPAD(orderNo, 13);						//13 - DCS_PO_DTL_RECV_ORDER_NO           (Mandatory)
		tempStr = tempStr + RPAD("1", 3);							//3  - DCS Order suffix
		tempStr = tempStr + RPAD(lineNo, 5);						//5  - DCS_PO_DTL_RECV_ORDER_LINE_NO      (Mandatory)
		tempStr = tempStr + RPAD(itemId, 24); 						//24 - DCS_PO_DTL_ITEM_ID                 (Mandatory)
		tempStr = tempStr + RPAD(prodCls, 6);						//6  - DCS_PO_DTL_PRODUCT_CLASS           (Mandatory)
		tempStr = tempStr + RPAD("", 4);							//4  - DCS_PO_DTL_VARIANT
		// The long cast drops the fraction instead of rounding, so 7.9 becomes 7. The result is
		// then left-padded with spaces to 9 characters.
		String tempField = String.valueOf( (long) orderQty );
		tempStr = tempStr + YFCUtils.LPAD(tempField, ' ', 9);		//9  - DCS_PO_DTL_ORDER_QTY               (Mandatory)
		//PO Quantity has to be simulated as Integer (DCS behaviour).
		tempStr = tempStr + "N";        							//1  - DCS_PO_DTL_LOT_TRACKED
		tempStr = tempStr + "N";        							//1  - DCS_PO_DTL_SERIAL_TRACKED
		tempStr = tempStr + RPAD(etaDate, 8);						//8  - DCS_PO_DTL_ETA_DATE                (Mandatory)
		// The price is sent in hundredths without a decimal point. For example, 12.5 becomes 1250
		// and 3.999 becomes 399, because longValue drops whatever fraction remains after
		// movePointRight(2).
		tempField = String.valueOf( BigDecimal.valueOf(unitPrice).movePointRight(2).longValue() );
		tempStr = tempStr + YFCUtils.LPAD(tempField, ' ', 11);		//11 - DCS_PO_DTL_UNIT_PRICE
		tempStr = tempStr + RPAD(country, 5); 						//5  - DCS_PO_DTL_COUNTRY_OF_ORIGIN
		tempStr = tempStr + RPAD(" ", 60); //60 - DCS_PO_DTL_CREATE_INDICATOR

		poDtlStr.value = tempStr;		
	}

	private void insertPOIntoDCSTable (
			YFSContext ctx,
			String shipNode,
			String recordData,
			YFCDate timeStamp,
			long    seqNo1,
			long    seqNo2)
	throws YFCException {
		// seqNo2 fills the low five digits of seq_no under seqNo1, so one order holds at most
		// 99999 records (the header and 99998 lines). The next record aborts the whole order.
		YFS_Infc_Dnld_Tab_1 oinfc_dnld_tab_1 = new YFS_Infc_Dnld_Tab_1();

		//Dont exceed the limit of DCS sequence number field (5 digits).
		if (seqNo2 > 99999) {
			cat.error("Cannot exceed sequence number limit of 99999.");
	        throw new YFCException("YFS10000", "Cannot exceed sequence number limit of 99999.");
        }

		try {
			cat.beginTimer("PO insert to DCS interface table.");
			// For example, seqNo1 4567 and seqNo2 3 give 456700003. Because seqNo1 is below 10000,
			// seq_no stays at or below 999999999.
			long seqNo = seqNo1*100000 + seqNo2;
			oinfc_dnld_tab_1.setWhse(shipNode);
			oinfc_dnld_tab_1.setInterface_Type("PORD");
			oinfc_dnld_tab_1.setTran_Time_Stamp(YTimestamp.newTimestamp(timeStamp));
			oinfc_dnld_tab_1.setSeq_No(seqNo);
			oinfc_dnld_tab_1.setInterface_Data(recordData);
			oinfc_dnld_tab_1.setProcessed_Flag("0");
			oinfc_dnld_tab_1.setError_Reason("");
			oinfc_dnld_tab_1.setRemote_Host_Id("YFS");
			oinfc_dnld_tab_1.setCreate_Time_Stamp(null);
			oinfc_dnld_tab_1.setModify_Time_Stamp(null);
			oinfc_dnld_tab_1.setUserid("YFS");
			oinfc_dnld_tab_1.setMod_Program_Id("YFS");

			YFS_Infc_Dnld_Tab_1DBHome.getInstance().insert(ctx, oinfc_dnld_tab_1, shipNode);
			cat.endTimer("PO insert to DCS interface table.");
		}
		catch(YFCException ex) {
			cat.error("Exception in insertPOIntoDCSTable()");
			cat.error("The Error : " + ex.toString());

			// The record text that failed is attached to the exception as YFS10000 details, so the
			// rejected line can be identified from the error.
			YFCErrorDetails oError =
	            new YFCErrorDetails("YFS10000", recordData);
			throw ex.addError(oError);
		}
	}

	//Get the sequence number from the database.
	private long getNextDBSeqNo(
			YFSContext ctx,
			String shipNode)
	throws YFCException {
		try {
			// Each ship node has its own database sequence. The value is reduced modulo 10000, so
			// 1234567 gives 4567, which fits the four digits above seqNo2 in seq_no.
			long seqNo = ctx.getNextDBSeqNo("SEQ_INFC_DNLD_TAB_1_"+shipNode);
			return (seqNo % 10000);
		}
		catch(YFCException ex) {
			cat.error("Exception in getNextDBSeqNo()");
			cat.error("The Error : " + ex.toString());

			YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("Sequence", "SEQ_INFC_DNLD_TAB_1_"+shipNode);
            YFCErrorDetails oError =
                new YFCErrorDetails( "YFS10234",
                                     oDataBuf.toString());
			throw ex.addError(oError);
		}
	}

	/**
	 * A missing attribute becomes an empty string, so callers can concatenate, trim and compare
	 * the result without null checks.
	 */
	private String getAttrValue ( YFCElement inElem, String attrName ) {
		String attrValue = inElem.getAttribute(attrName);
		if (attrValue != null) {
			return attrValue;
		}
		else {
			return "";
		}
	}

	/**
	 * Pads on the right with spaces, or cuts, to reqLength: "AB" with 5 gives "AB   " and
	 * "ABCDEFG" with 5 gives "ABCDE". A null input becomes spaces of the requested width, except
	 * that a width below 1 returns null.
	 */
	private String RPAD(String instr, int reqLength) {
		if (instr == null) {
			if (reqLength < 1) {
				return null;
			}
			else {
				instr = " ";
			}
		}

		if (instr.length() == reqLength) {
			return instr;
		}

		int len = instr.length();
		for (int i=len;i<reqLength;i++) {
			instr = instr + " ";
		}

		if (instr.length() > reqLength) {
			instr = instr.substring(0,reqLength);
		}

		return instr;
	}
	
    /**
     * Passes the record's context to the user exit. When the returned document's Action is Append,
     * its InterfaceData is concatenated to the record already built, so the inserted row can be
     * longer than the fixed layout; any other Action leaves the record unchanged. A
     * YFSUserExitException is rethrown as a YFCException tagged with the user exit name.
     */
    private void prepareAndCallUE(YFSContext oEnv, YFCElement ordHdrElem,YFCElement ordLineElem,YFCElement poElem,String sLevel, StringHolder strBuffer,YFSBeforeSendPOToWMSUE ue)
    {
        try
        {
            YFCDocument inDoc = getUserExitDocument(oEnv,ordHdrElem,ordLineElem,poElem,sLevel);
			YFCDocument extDoc= YFCDocument.getDocumentFor(ue.beforeSendPOToWMS(oEnv.getEnvironment(), inDoc.getDocument()),inDoc.getLocale());
			YFCElement  extDocElement=extDoc.getDocumentElement();
			String sAction=extDocElement.getAttribute("Action");
			if(YFCUtils.equals(sAction,"Append"))
			{
			   String sData=extDocElement.getAttribute("InterfaceData");
			   strBuffer.value = strBuffer.value + sData;
			}
        }
        catch(YFSUserExitException e)
        {
            YFCException ex = new YFCException(e,e.getMessage());
            ex.setAttribute("UserExit","yfs.ue.beforeSendPOToWMS.class");
            throw ex;
        }
    }

	/**
	 * Builds the exit input from the order keys, the enterprise, the line's ReceivingNode as
	 * ShipNode, interface type PORD and the element's ActionCode. Header calls keep RecordType
	 * POHDR, while Line calls switch it to PODTL and add the line keys. For the header call,
	 * ordLineElem is the first OrderLine, so ShipNode matches the warehouse in the header record.
	 */
	private YFCDocument getUserExitDocument(YFSContext oEnv, YFCElement ordHdrElem,YFCElement ordLineElem,YFCElement poElem,String sLevel)
	{
	  YFCDocument inDoc =YFCDocument.createDocument("WMSPODownload");
	  YFCElement inDocElem=inDoc.getDocumentElement();
	  inDocElem.setAttribute("OrderHeaderKey",getAttrValue(ordHdrElem,"OrderHeaderKey"));
	  inDocElem.setAttribute("OrderNo",getAttrValue(ordHdrElem,"OrderNo"));
	  inDocElem.setAttribute("EnterpriseCode",getAttrValue(ordHdrElem,"EnterpriseCode"));
	  inDocElem.setAttribute("ShipNode",getAttrValue(ordLineElem,"ReceivingNode"));
	  inDocElem.setAttribute("InterfaceType","PORD");
	  inDocElem.setAttribute("RecordType","POHDR");
	  inDocElem.setAttribute("ActionCode",getAttrValue(poElem,"ActionCode"));

	  if(YFCUtils.equals(sLevel,"Line"))
	  {
	   inDocElem.setAttribute("OrderLineKey",getAttrValue(ordLineElem,"OrderLineKey"));
	   inDocElem.setAttribute("PrimeLineNo",getAttrValue(ordLineElem,"PrimeLineNo"));
	   inDocElem.setAttribute("SubLineNo",getAttrValue(ordLineElem,"SubLineNo"));
	   inDocElem.setAttribute("RecordType","PODTL");
	  }
	  return inDoc;	 
	}
}
