/*
 * Pulls purchase-order receipt upload rows for one ship node out of an interface table and turns
 * them into receipts posted against the matching orders. getJobs runs the table query in the "dcs"
 * database session and splits the ordered rows into groups, each opened by a header row. Each
 * group becomes one message that carries only the row keys, a 1-based Index and the last row's
 * timestamp and sequence number. That last pair tells the next getJobs call where to resume.
 * executeJob re-reads the rows for update, flags them processed, switches to "dcm" and calls the
 * receive-order logic once per run of rows sharing an order number, while handlePostRollback flags
 * a message's rows with the error status.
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

/**
 * Runs as a scheduled agent: the base class drives getJobs to build messages and executeJob to
 * handle one message at a time, and the implemented interfaces supply shared literals.
 */
public class YFSWMSPOReceiptUploadAgent extends YCPAbstractAgent
    implements YFSTransactionEvents, YFSAPILiterals, YFSConsts {
    // Status of a record in Interface Table(YFS_Infc_Upld_Tab_1)
    private static final String INFC_RCD_UNPROCESSED = "0";
    /**
     * Written by updateInterfaceTable once a receipt's rows have been read for posting; the job
     * query selects only the unprocessed and error flags, so rows carrying this flag are not
     * picked up again.
     */
    private static final String INFC_RCD_PROCESSED = "2";
    /**
     * Written by handlePostRollback; such rows are selected again only when the Status criteria is
     * ERROR or BOTH.
     */
    private static final String INFC_RCD_ERROR = "8";
    // PO upload record types.
    private static final String PO_UPLOAD_HDR_REC_TYPE = "RCPHDR";
    /**
     * Record types are read from characters 5 to 10 of the interface data; a header row opens a
     * new receipt group, and trailer rows are skipped when posting.
     */
    private static final String PO_UPLOAD_DTL_REC_TYPE = "RCPDTL";
    private static final String PO_UPLOAD_TLR_REC_TYPE = "RCPTLR";
    /**
     * Used both to filter the interface table rows and, as the BUFFER value, to pick the matching
     * interface defaults that map field names to positions in the data.
     */
    private static final String INTERFACE_TYPE_RECEIPT_UPLOAD="RCPU";

    // Input XML Node/Attributes

    private static final String REMOTE_HOST_ID = "RemoteHostId";
    private static final String YFS_ARG_STATUS = "Status";
    private static final String YFS_ARG_STATUS_UNPROCESSED = "UNPROCESSED";
    private static final String YFS_ARG_STATUS_ERROR = "ERROR";
    private static final String YFS_ARG_STATUS_BOTH = "BOTH";
    private static final String TRAN_TIME_STAMP = "TranTimeStamp";
    private static final String SEQ_NO = "SeqNo";
    private static final String INTERFACE_TYPE = "InterfaceType";
    /**
     * 1-based position of a row within its message, used by processRecordsFromXMLDoc to restore
     * the original order before treating the first child as the header.
     */
    private static final String INDEX = "Index";
    private static final String INFC_UPLD_TAB1 = "InfcUpldTab";
    /**
     * Root attributes set by buildXMLMessageForPOReceiptConfirmExecute from the last row of a
     * group and read back by getJobs from lastMessageCreated to continue after that row.
     */
    private static final String YFS_LAST_TRAN_TIME_STAMP = "LastTranTimeStamp";
    private static final String YFS_LAST_SEQ_NO = "LastSeqNo";
    private static YFS_Infc_Upld_Tab_1 headerRecord;
    boolean continueProcessing = true;
    private static String className = YFSWMSPOReceiptUploadAgent.class.getName();
     
    private static YFCLogCategory cat = YFCLogCategory.instance(className); 
 

    /**
     * Builds the job messages for one run: it reads the resume point from the last message
     * created, runs the filtered table query and groups the rows. It returns null rather than an
     * empty list when no rows match.
     */
    public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
        try {
            cat.beginTimer("getJobs:" + getApiName());
            List messages = null;
            YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
            YFCElement elemCriteria = docCriteria.getDocumentElement();
            YFCDate dTranTimeStamp = null;
            // A sequence number of 0, also used when there is no previous message, makes the query
            // compare on timestamp alone with >=.
            long lSeqNo = 0;
            // Get the Tran Time Stamp & Seq No of the last message
            // created and append to the query
            if (lastMessageCreated != null) {
                YFCDocument lastMessageCriteria = YFCDocument.getDocumentFor(lastMessageCreated);
                YFCElement elemlastMessageCriteria = lastMessageCriteria.getDocumentElement();
                dTranTimeStamp = elemlastMessageCriteria.getYTimestampAttribute(YFS_LAST_TRAN_TIME_STAMP);
                lSeqNo = elemlastMessageCriteria.getLongAttribute(YFS_LAST_SEQ_NO);
            }
            // A missing, zero or negative NumRecordsToBuffer falls back to 5000 messages per run.
            int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer");
            if (iNumTasksToBuffer <= 0) {
                iNumTasksToBuffer = 5000; // default
            }
            String sShipNode = elemCriteria.getAttribute("ShipNode");
            String sRemoteHostId = elemCriteria.getAttribute(REMOTE_HOST_ID);
            String sStatus = elemCriteria.getAttribute(YFS_ARG_STATUS);
            // With no Status given, only unprocessed rows are selected; any value other than
            // UNPROCESSED, ERROR or BOTH fails in the query builder.
            if (YFCUtils.isVoid(sStatus)) {
                sStatus = YFS_ARG_STATUS_UNPROCESSED;
            }
            List listAllShipConfirmRecs = new ArrayList();
            // The interface table is read in the "dcs" session, and the finally block switches
            // back to "dcm" even when the query throws.
            YFSSystem.alterDatabaseSession((YFSContext)env, "dcs");
            listAllShipConfirmRecs = getPOReceiptConfirmRecordsToProcess((YFSContext)env, sShipNode, dTranTimeStamp, lSeqNo, sRemoteHostId, sStatus);
            if (listAllShipConfirmRecs.size()>0){
              messages = new ArrayList();
              groupRecordsRelatedToAReceipt(messages, listAllShipConfirmRecs,iNumTasksToBuffer);
            }
            return messages;
        }
        finally{  
            YFSSystem.alterDatabaseSession((YFSContext)env, "dcm");                        
            cat.endTimer("getJobs:" + getApiName());
        }
    }

    /**
     * Handles one message: it loads the receipt-upload interface defaults for the message's ship
     * node, then lets processRecordsFromXMLDoc flag and post the rows. On the normal path that
     * method itself switches the session back to "dcm" before posting.
     */
    public void executeJob(YFSEnvironment env, Document executionMessage) {
        try {
            cat.beginTimer("executeJob:" + getApiName());
            List colInterfaceDefaults = new ArrayList();
            String sWhereClause = " WHERE BUFFER = '" + INTERFACE_TYPE_RECEIPT_UPLOAD + "'";
        
            YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);
            YFCElement inElem = inDoc.getDocumentElement();
          
            YFSSystem.alterDatabaseSession((YFSContext)env, "dcs");
            try{
               String whse = inElem.getAttribute("ShipNode");
               cat.debug("Getting interface defaults for ship node=" + whse);
               // At most 10000 default rows are read for the ship node; processRecordsFromXMLDoc
               // and the posting steps use them to extract fields such as the order number and
               // quantity.
               colInterfaceDefaults = YFS_Interface_DefaultsDBHome.getInstance().listWithWhere((YFSContext)env, sWhereClause, whse, 10000);
               processRecordsFromXMLDoc((YFSContext)env, whse, inDoc, colInterfaceDefaults);      
            }catch (Exception e){
               // Any failure switches the session back to "dcm" before wrapping and rethrowing, so
               // the caller does not keep working in the "dcs" session.
               YFSSystem.alterDatabaseSession((YFSContext)env, "dcm");   
               throw new YFCException(e);
            } 
       }finally{ 
            cat.endTimer("executeJob:" + getApiName());
        }
    } 

    /**
     * Re-reads each row named in the message with an update lock and sets the error flag on all of
     * them. The first row found counts as the header, and rows no longer present are skipped.
     * Nothing is updated if none are found. The session is restored to "dcm" in every case, and a
     * YFCException is logged and rethrown.
     */
    public void handlePostRollback(YFSEnvironment env, Document executionMessage) {
        List colInfcUpldTab = new ArrayList();
        // Local variable, separate from the static field of the same name.
        YFS_Infc_Upld_Tab_1 headerRecord = null;
         
        YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);
        YFCElement inElem = inDoc.getDocumentElement();
        YFCNodeList infcUpldRecList = inElem.getElementsByTagName(INFC_UPLD_TAB1);
        
        YFSSystem.alterDatabaseSession((YFSContext)env, "dcs");
         
        try {
            if (infcUpldRecList.getLength() > 0) {
                String whse = inElem.getAttribute("ShipNode");     
                for (int j = 0; j < infcUpldRecList.getLength(); j++) {
                    YFCElement uploadRecElem = (YFCElement)infcUpldRecList.item(j);
                    String sShipNode = uploadRecElem.getAttribute("ShipNode");
                    String sInterfaceType = uploadRecElem.getAttribute(INTERFACE_TYPE);
                    YTimestamp oTs = uploadRecElem.getYTimestampAttribute(TRAN_TIME_STAMP);
                    String sSeqNo = uploadRecElem.getAttribute(SEQ_NO);

                    // The key is ship node, interface type, transaction timestamp and sequence
                    // number as carried in the message; the sequence number is parsed with
                    // Long.decode.
                    YFS_Infc_Upld_Tab_1 oInfcUpldTab =YFS_Infc_Upld_Tab_1DBHome.getInstance().selectWithPKForUpd((YFSContext)env, sShipNode, sInterfaceType, 
                        oTs, Long.decode(sSeqNo), sShipNode);
                    if (oInfcUpldTab != null) {
                        if (headerRecord == null){
                            headerRecord = oInfcUpldTab;
                        }else{
                            colInfcUpldTab.add(oInfcUpldTab);
                        }
                    }
                }
                if (headerRecord != null) {
                    updateInterfaceTable((YFSContext)env,whse,headerRecord,colInfcUpldTab,INFC_RCD_ERROR);
                }
            }
        } catch (YFCException ex) {
            cat.error("Update of DCS Interface table failed in handlePostRollback().");
            cat.error("The Error : "+ex.toString());
            throw new YFCException(ex);
        } finally{
          YFSSystem.alterDatabaseSession((YFSContext)env, "dcm");
         }
    }

   
    /**
     * Builds the WHERE clause from the status, fixed interface type, ship node, optional resume
     * point and optional remote host, then reads every matching row with no row limit. The rows
     * are sorted so that each header row comes before its own detail rows.
     */
    private List getPOReceiptConfirmRecordsToProcess(YFSContext ctx, String sShipNode,
                                                          YFCDate dTranTimeStamp, long lSeqNo,
                                                          String sRemoteHostId, String sStatus) {
        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        cat.debug("Begin:getPOReceiptConfirmRecordsToProcess");
        cat.beginTimer("getPOReceiptConfirmRecordsToProcess");
        try {
            if (YFCUtils.equals(sStatus, YFS_ARG_STATUS_UNPROCESSED)) {
                qry.append(" WHERE PROCESSED_FLAG = '" + INFC_RCD_UNPROCESSED +"'");
            } else if (YFCUtils.equals(sStatus, YFS_ARG_STATUS_ERROR)) {
                qry.append(" WHERE PROCESSED_FLAG = '" + INFC_RCD_ERROR + "'");
            } else if (YFCUtils.equals(sStatus, YFS_ARG_STATUS_BOTH)) {
                qry.append(" WHERE ( PROCESSED_FLAG = '" + INFC_RCD_UNPROCESSED + "'");
                qry.append(" OR PROCESSED_FLAG = '" + INFC_RCD_ERROR + "' )");
            } else {
                // Unsupported status values raise YFS10190 with the offending value attached as
                // the Status attribute.
                YFCException ex = new YFCException("YFS10190");
                ex.setAttribute(YFS_ARG_STATUS, sStatus);
                throw ex;
            }

            qry.append(" AND INTERFACE_TYPE = '" + INTERFACE_TYPE_RECEIPT_UPLOAD + "'");
            // The ship node and remote host come from the agent criteria, so embedded quotes are
            // doubled before they go into the literal.
            qry.append(" AND WHSE = '" + escapeSqlLiteral(sShipNode) + "'");

            // Resume example: with last timestamp T and sequence 42, only rows after T, or rows at
            // T with sequence 43 or higher, are selected, so the last row already sent is not sent
            // again.
            if (!YFCCommon.isVoid(dTranTimeStamp)) {
                String sTranTimeStampSqlFmt =
                    YFCCommon.formatTimestampForSQL(dTranTimeStamp);
            if (lSeqNo > 0) {
                    qry.append(" AND ((TRAN_TIME_STAMP > " + sTranTimeStampSqlFmt + ")");
                    qry.append(" OR (TRAN_TIME_STAMP = " + sTranTimeStampSqlFmt);
                    qry.append(" AND SEQ_NO > " + lSeqNo + "))");
                } else {
                    qry.append(" AND TRAN_TIME_STAMP >= " + sTranTimeStampSqlFmt);
                }
            }

            if (!YFCUtils.isVoid(sRemoteHostId)) {
                qry.append(" AND REMOTE_HOST_ID = '" + escapeSqlLiteral(sRemoteHostId) + "'");
            }

            // This ordering is what groupRecordsRelatedToAReceipt relies on to find group
            // boundaries, and it also makes the timestamp and sequence resume point meaningful.
            qry.appendOrderBy(" WHSE, INTERFACE_TYPE, TRAN_TIME_STAMP, SEQ_NO");

            if (cat.isDebugEnabled())
                cat.debug("The SQL query is " + qry.getReadableWhereClause());

            new YFCErrorDetails();
            List colAllInfcUpldTab = new ArrayList();
            try {
            YFS_Infc_Upld_Tab_1DBHome.getInstance().listWithWhere(ctx, 
                        qry.getReadableWhereClause(), sShipNode, colAllInfcUpldTab, Integer.MAX_VALUE);
                if (true == cat.isDebugEnabled())
                    cat.debug("Retreived records from interface table: " + colAllInfcUpldTab.size());
            } catch (Exception e) {
                // Any listing error is reported as YFS10051 with a table name built from the ship
                // node; the original exception is not kept.
                String sTableName = "YFS_Infc_Upld_Tab_1" + sShipNode + "_VW";
                throw new YFCException("YFS10051", sTableName);
            }
            return colAllInfcUpldTab;
        }
       finally{   
           cat.debug("End:getPOReceiptConfirmRecordsToProcess");
           cat.endTimer("getPOReceiptConfirmRecordsToProcess");
       }
    }

    // Doubles single quotes so a value can be embedded in a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // For example, O'Brien becomes O''Brien; null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Walks the sorted rows and closes the current group each time a header row appears after the
     * first one; each group is turned into one message. Example with a buffer of 2 and rows H1 D
     * H2 D H3 D: reaching H2 emits [H1 D], reaching H3 emits [H2 D] and stops. H3 is left for the
     * next run, which resumes after the last row of [H2 D].
     */
    private void groupRecordsRelatedToAReceipt(List listMessages, List colAllInfcUpldTab, 
                                               int iNumTasksToBuffer) {
        List colInfcUpldTab=  new ArrayList();  
        boolean FirstTime=true;
        for (int iCount=0; iCount < colAllInfcUpldTab.size(); iCount++){
             YFS_Infc_Upld_Tab_1 Iter = (YFS_Infc_Upld_Tab_1)colAllInfcUpldTab.get(iCount);
             String   RcdType = getRcdType(Iter);
             YFSSCGetActionCode(Iter);
             if (YFCUtils.equals(RcdType, PO_UPLOAD_HDR_REC_TYPE))
             {
                 // The first header opens a group and emits nothing, since no earlier group
                 // exists.
                 if (FirstTime){
                     FirstTime = false;
                 }else{     
                    listMessages.add(buildXMLMessageForPOReceiptConfirmExecute(colInfcUpldTab));
                     // The loop stops before the current header is added, and building the message
                     // has already emptied the list, so the final flush below adds nothing.
                     if (listMessages.size() >= iNumTasksToBuffer)
                         break;
                    }    
             }
             colInfcUpldTab.add(Iter);
         } 
         // If no header row was seen, no message is produced at all, even when detail rows were
         // read.
         if (!FirstTime && !colInfcUpldTab.isEmpty()) 
         {  
             listMessages.add(buildXMLMessageForPOReceiptConfirmExecute(colInfcUpldTab));
         } 
        
     }

    /**
     * Reads characters 5 to 10 of the interface data and trims them; data shorter than 11
     * characters makes substring throw.
     */
    private String YFSSCGetRcdType(YFS_Infc_Upld_Tab_1 oInfcUpldTab){
        return (oInfcUpldTab.getInterface_Data().substring(5, 11)).trim();
    }
    
    /**
     * Reads characters 11 and 12 of the interface data and trims them; data shorter than 13
     * characters makes substring throw.
     */
    private String YFSSCGetActionCode(YFS_Infc_Upld_Tab_1 oInfcUpldTab){
        return (oInfcUpldTab.getInterface_Data().substring(11, 13)).trim();
    }

   
    /**
     * Creates a message whose root element is named after the API name, with one InfcUpldTab child
     * per row holding the row's key fields and Index. The ship node is taken from the first row,
     * and the Last* attributes from the final row. The passed list is cleared on return, so the
     * caller can reuse it for the next group.
     */
    private Document buildXMLMessageForPOReceiptConfirmExecute(List colInfcUpldTab) {
        int Counter = 0;
        YFCDocument docOutMessage = YFCDocument.createDocument(getApiName());
        YFCElement elemOutMessage   = docOutMessage.getDocumentElement();
        Iterator i = colInfcUpldTab.iterator();
        
        while(i.hasNext()){
           YFS_Infc_Upld_Tab_1 o = (YFS_Infc_Upld_Tab_1)i.next();
           // Only the first row sets the root ShipNode; executeJob uses it to pick the interface
           // defaults.
           if (Counter == 0) {
             elemOutMessage.setAttribute("ShipNode", (o.getWhse()));
           }
           
           Counter++ ; 
           YFCElement otherRecs = docOutMessage.createElement (INFC_UPLD_TAB1);
           otherRecs.setAttribute("ShipNode",(o.getWhse()));
           otherRecs.setAttribute(INTERFACE_TYPE, (o.getInterface_Type()));
           otherRecs.setAttribute(TRAN_TIME_STAMP, (o.getTran_Time_Stamp()));
           otherRecs.setAttribute(SEQ_NO, (o.getSeq_No()));
           // Index counts from 1 in list order, so the header row of a group gets Index 1.
           otherRecs.setAttribute(INDEX, Counter);
           // Overwritten on every pass, so these attributes end up holding the last row's values,
           // which are used as the resume point.
           elemOutMessage.setAttribute(YFS_LAST_TRAN_TIME_STAMP,(o.getTran_Time_Stamp()));
           elemOutMessage.setAttribute(YFS_LAST_SEQ_NO,(o.getSeq_No()));
           elemOutMessage.appendChild(otherRecs); 
       }
       // Clearing here is what lets groupRecordsRelatedToAReceipt start the next group in the same
       // list.
       colInfcUpldTab.clear();
       return docOutMessage.getDocument();
    }

    /**
     * Sorts the message's rows by Index, re-reads each one with an update lock, and takes the row
     * at position 0 as the header, reading the ASN number from it. Detail rows are flagged
     * processed while still in the "dcs" session, and the session then switches to "dcm" to post
     * receipts. A header with no detail rows switches the session and throws.
     */
    private void processRecordsFromXMLDoc(YFSContext ctx, String whse, YFCDocument inDoc, List colInterfaceDefaults) throws Exception {
           YFS_Infc_Upld_Tab_1 headerRecord = null;
           List colInfcUpldTab = new ArrayList();
           String asnNumber = null;
           
           String [] sortAttr = new String[1] ;
           sortAttr [0] = INDEX;
           YFCElement inElem = inDoc.getDocumentElement();
           // Sorting numerically by Index puts the Index 1 row first, which the j == 0 check below
           // treats as the header.
           inElem.sortNumericChildren(sortAttr);
             
           YFCNodeList infcUpldRecList = inElem.getElementsByTagName(INFC_UPLD_TAB1);
      
           try {
               if (infcUpldRecList.getLength() > 0) {
                   for (int j = 0; j < infcUpldRecList.getLength(); j++) {
                       YFCElement uploadRecElem = (YFCElement)infcUpldRecList.item(j);
                       String sShipNode = uploadRecElem.getAttribute("ShipNode");
                       String sInterfaceType = uploadRecElem.getAttribute(INTERFACE_TYPE);
                       YTimestamp oTs = uploadRecElem.getYTimestampAttribute(TRAN_TIME_STAMP);
                       String sSeqNo = uploadRecElem.getAttribute(SEQ_NO);

                       YFS_Infc_Upld_Tab_1 oInfcUpldTab = YFS_Infc_Upld_Tab_1DBHome.getInstance().selectWithPKForUpd(ctx, sShipNode, sInterfaceType, oTs, new Long(sSeqNo), sShipNode);
                       if (oInfcUpldTab != null) {
                           // Only the row at position 0 becomes the header; if that row is no
                           // longer in the table, the header stays null.
                           if (0 == j) {
                               headerRecord = oInfcUpldTab;
                               asnNumber = getASNNumber(headerRecord, colInterfaceDefaults);
                           }else{
                               colInfcUpldTab.add(oInfcUpldTab);
                           }
                       }
                   }
                   //check if details records are there and proceed with posting the receipts 
                   if (colInfcUpldTab.size() > 0) {
                       // The flags are written before the switch to "dcm" because the interface
                       // table is accessed in the "dcs" session; the receipt posting then runs in
                       // "dcm".
                       updateInterfaceTable(ctx,whse, headerRecord,colInfcUpldTab,INFC_RCD_PROCESSED);
                       YFSSystem.alterDatabaseSession(ctx, "dcm");
                       uploadPOReceiptRecords(ctx,whse,asnNumber,colInfcUpldTab, colInterfaceDefaults);
                   }else{
                       YFSSystem.alterDatabaseSession(ctx, "dcm");   
                       throw new YFCException("Header record found without detail records");
                   }
               }
           }catch (YFCException ex) {
               // The error is also written through the context before being wrapped and rethrown
               // to executeJob.
               ctx.dumpError(ex.toString());
               throw new YFCException(ex);
           }
    }
    
    /**
     * Splits the detail rows into consecutive runs that share a receive-order number and posts
     * each run separately; trailer rows are ignored. Only adjacent rows are compared, so numbers
     * A, A, B, A give three calls: A with two rows, B, then A again. The last run is posted after
     * the loop.
     */
    public void uploadPOReceiptRecords(YFSContext ctx,String whse, String asnNumber, List colInfcUpldTab, List colInterfaceDefaults) throws Exception {
           boolean firstRecord = true;
           String poNumber = null, nextPONumber = null;
           List colInfcUpldPOData = new ArrayList();

           for (int count=0; count < colInfcUpldTab.size(); count++) {
               YFS_Infc_Upld_Tab_1 detailRecord = (YFS_Infc_Upld_Tab_1)colInfcUpldTab.get(count);   
               String sRecordType = getRcdType(detailRecord);
               String rcdType = YFSSCGetRcdType(detailRecord);

               // Trailer rows are neither grouped nor posted, and they do not change the current
               // order number.
               if (!PO_UPLOAD_TLR_REC_TYPE.equals(rcdType)) {
                   if (firstRecord) {
                       poNumber = detailRecord.getValueFromInterfaceData(sRecordType,"recv_order_no",colInterfaceDefaults);
                       if (cat.isDebugEnabled()) cat.debug("poNumber: " + poNumber);
                       colInfcUpldPOData.add(detailRecord); // contains data of one po
                       firstRecord = false;
                   }
                   else { // not first record
                       nextPONumber = detailRecord.getValueFromInterfaceData(sRecordType,"recv_order_no",colInterfaceDefaults);
                       if (cat.isDebugEnabled()) cat.debug("nextPONumber: " + nextPONumber);
                       // Order numbers are compared ignoring case, so "po1" and "PO1" stay in one
                       // run.
                       if (YFCCommon.equalsIgnoreCase(nextPONumber, poNumber)){ // same PO, 
                           colInfcUpldPOData.add(detailRecord); // contains data of one po
                       }else {// next PO, call receiveOrder API
                           if (true == cat.isDebugEnabled())
                               cat.debug("Calling ReceiveOrder() API for PO Number=" + poNumber);

                           callReceiveOrderAPI(ctx,
                                               whse,
                                               asnNumber,
                                               poNumber,
                                               colInfcUpldPOData, colInterfaceDefaults);
                           colInfcUpldPOData.clear();  // NOTE : whoever is using this list, we need to clear it from within.
                           poNumber = detailRecord.getValueFromInterfaceData(sRecordType,"recv_order_no",colInterfaceDefaults);
                           colInfcUpldPOData.add(detailRecord);  // contains data of one po
                       }
                   }
               }
           }

           // Posts the final run, which the loop never closes itself because no later row changes
           // the order number.
           callReceiveOrderAPI(ctx, whse, asnNumber, poNumber, colInfcUpldPOData, colInterfaceDefaults);
           colInfcUpldPOData.clear();
    }
    
    /**
     * Builds the receive-order input for one order's rows and calls the receive-order logic,
     * skipping the call when no row has a positive quantity.
     */
    private void callReceiveOrderAPI(YFSContext ctx, String whse, String asnNumber, String poNumber, List colInfcUpldPOData, List colInterfaceDefaults) throws Exception{   
                   
          YFCDocument inDoc = makeReceiveOrderInputXML(ctx,
                                                      whse,
                                                      asnNumber,
                                                      poNumber,
                                                      colInfcUpldPOData,
                                                      colInterfaceDefaults);

       // A null document means every row had a quantity of zero or less, so there is nothing to
       // receive.
       if (inDoc != null) {
           if (cat.isVerboseEnabled())    
               cat.verbose("The input XML for the ReceiveOrder() API is:" + inDoc.getString());
            
           YFSReceiveOrder.getInstance().receiveOrder(ctx, inDoc); 
       }
    }
    
    /**
     * Looks up the order by number and builds a Receipt whose number is the ASN, with a Shipment
     * naming the order and enterprise, and one ReceiptLine per row with a received quantity above
     * zero. The method returns null when no line qualifies and throws YFS10003 when no order
     * matches.
     */
    private YFCDocument makeReceiveOrderInputXML(YFSContext ctx, String whse, String asnNumber, String poNumber, List colInfcUpldPOData, List colInterfaceDefaults) throws Exception { 
             
           YFCDocument receiveOrderDoc = YFCDocument.createDocument("Receipt"); 
           YFCElement receiptElem = receiveOrderDoc.getDocumentElement(); 
           PLTQueryBuilder qry = new PLTQueryBuilder();      
           List oOrderHeaderList = new ArrayList();

           qry.appendString("ORDER_NO", "=", poNumber);
           if (cat.isDebugEnabled())
               cat.debug("sWhereClause=" + qry.getReadableWhereClause());
           // At most one order header is requested, so the document type and enterprise come from
           // the first match for that order number.
           YFS_Order_HeaderDBHome.getInstance().listWithWhere(ctx, qry, oOrderHeaderList, 1);
   
           if (oOrderHeaderList == null || oOrderHeaderList.size() == 0) {
                throw new YFCException("YFS10003", poNumber);
           } else { 
                YFS_Order_Header oOrderHeader = (YFS_Order_Header)oOrderHeaderList.get(0); 
    
                // The ASN number taken from the group's header row becomes the receipt number for
                // every order posted from this message.
                receiptElem.setAttribute("ReceiptNo", asnNumber);   
                receiptElem.setAttribute("ReceivingNode", whse);
                receiptElem.setAttribute("DocumentType", oOrderHeader.getDocument_Type());

                YFCElement shipmentElm = receiptElem.getChildElement("Shipment", true);
                shipmentElm.setAttribute("OrderNo", poNumber);
                shipmentElm.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key()); 
                YFCElement receiptLinesElem = receiptElem.createChild("ReceiptLines"); 
                
                boolean bAtleastOneChild = false;
                for (int iCount = 0; iCount < colInfcUpldPOData.size(); iCount++){
                   YFS_Infc_Upld_Tab_1 detailRecord = (YFS_Infc_Upld_Tab_1)colInfcUpldPOData.get(iCount); 
                   String sRecordType = getRcdType(detailRecord);
                   String primeLineNumber = detailRecord.getValueFromInterfaceData( sRecordType, "recv_order_line_no", colInterfaceDefaults);
                   String quantity = detailRecord.getValueFromInterfaceData(sRecordType,"received_qty",colInterfaceDefaults);
                   // The quantity must parse as a decimal number; text that does not parse makes
                   // Double.parseDouble throw and ends the job.
                   double dQuantity = Double.parseDouble(quantity);
                   // Example: received quantities 5, 0 and 2.5 give two ReceiptLine elements, with
                   // quantities 5 and 2.5.
                   if (dQuantity > 0){
                       bAtleastOneChild = true;
                       YFCElement receiptLineElem = receiptLinesElem.createChild("ReceiptLine");
                       // Each line refers to the order line number from the data; the sub-line is
                       // always 1.
                       receiptLineElem.setIntAttribute("PrimeLineNo", Integer.parseInt(primeLineNumber));
                       receiptLineElem.setIntAttribute("SubLineNo", 1);
                       receiptLineElem.setDoubleAttribute("Quantity", dQuantity);
                   }
                }
                if (!bAtleastOneChild)
                    return null;
                return receiveOrderDoc;
        }
    }



  /**
   * Sets the given status and a modify timestamp taken from the database date on the header row
   * and then on each detail row. Each row is written with a separate update against the ship
   * node's table.
   */
  public void updateInterfaceTable(YFSContext ctx,String whse, YFS_Infc_Upld_Tab_1 headerRecord, List colInfcUpldTab, String status){
      
              headerRecord.setProcessed_Flag(status);
              headerRecord.setModify_Time_Stamp(YTimestamp.newTimestamp(ctx.getDBDate()));
              YFS_Infc_Upld_Tab_1DBHome.getInstance().update(ctx, headerRecord, whse);
              for(int i =0;i<colInfcUpldTab.size();i++)
              {
                  YFS_Infc_Upld_Tab_1 dtlRecord = (YFS_Infc_Upld_Tab_1)(colInfcUpldTab.get(i));
                  dtlRecord.setProcessed_Flag(status);
                  dtlRecord.setModify_Time_Stamp(YTimestamp.newTimestamp(ctx.getDBDate()));
                  YFS_Infc_Upld_Tab_1DBHome.getInstance().update(ctx, dtlRecord, whse);
              }   
    }
    
    /**
     * Same extraction as YFSSCGetRcdType: characters 5 to 10 of the interface data, trimmed.
     */
    public String getRcdType(YFS_Infc_Upld_Tab_1 oInfcUpldTab){
        return (oInfcUpldTab.getInterface_Data().substring(5, 11)).trim();
    }
    
    /**
     * The ASN number is read from the header row using the field layout for its record type from
     * the interface defaults.
     */
    public String getASNNumber(YFS_Infc_Upld_Tab_1 oInfcUpldTab, List colInterfaceDefaults){
        String sRecordType = getRcdType(oInfcUpldTab);
        return oInfcUpldTab.getValueFromInterfaceData(sRecordType, "asn_no", colInterfaceDefaults); 
        
    }
    
    /**
     * Pads with spaces to reqLength or cuts down to it. Examples: "AB" with 5 gives "AB   ",
     * "ABCDEF" with 4 gives "ABCD", null with 3 gives "   ", and null with 0 gives null.
     */
    public String RPAD(String instr, int reqLength) {
        if (instr == null) {
          if (reqLength < 1)
              return null;
          // A null input with a positive length is treated as a single space and then padded like
          // any other string.
          instr = " ";
        }

        if (instr.length() == reqLength)
          return instr;

        int len = instr.length();
        for (int i = len; i < reqLength; i++) {
          instr = instr + " ";
        }

        // Padding never makes a string too long, so this cut applies only to inputs that were
        // already longer than reqLength.
        if (instr.length() > reqLength) {
          instr = instr.substring(0, reqLength);
        }

        return instr;
	}

}
