/*
 * Purges receipt history records. getPurgeJobs pages through receipt header history rows chosen by
 * getSpecificSQL and turns each key into a Receipt message. purge takes one such message, reloads
 * the header, and calls the user exit. It then deletes the header's lines, status audits and
 * instruction details, deletes the header itself, and blanks the receipt key on global serial
 * numbers. getPendingJobCount counts with the same filter but no key bound, and main runs purge
 * once on a fixed key and then commits.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Status_Audit_HDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.ycp.YFSContext;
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
 * Sample implementation of the Purge Agent for purging
 * Receipt History data.
 */
public class YFSReceiptHistoryPurgeAgent extends YCPAbstractPurgeAgent {  

  /**
   * Shared by every method; each beginTimer name is closed by a matching endTimer before the
   * method returns.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSReceiptHistoryPurgeAgent.class.getName());
  
  /*
   * Used for testing this class standalone
   */
  public static void main(String[] args) throws Exception {

    cat.verbose("IN main");
    // Standalone run: the context is built from a user id and password pair, and nothing is
    // committed unless purge returns normally.
    YFSContext oCtx = new YCPContext("testuser", "testuser");
    YFSReceiptHistoryPurgeAgent oPrgRcpt = new YFSReceiptHistoryPurgeAgent();
    YFCDocument inDoc = YFCDocument.createDocument("Receipt");
    YFCElement inDocElem = inDoc.getDocumentElement();
    inDocElem.setAttribute("ReceiptHeaderKey", "200307111052054809");
    cat.debug("input : " + inDocElem);
    try {
        // The catch rethrows unchanged, so a failing purge skips the commit at the end of main.
        oPrgRcpt.purge(oCtx, inDoc.getDocument());
    } catch (Exception e) {
        throw e;
    }
    oCtx.commit();
  }
  
  /**
   * Purge API implementation for a single job. This API gets called by the purge
   * agent.
   * 
   * @param oEnv
   *          YFSEnvironment
   * @param executionMessage
   *          Execution Message, which was returned as output of the getPurgeJobs
   *          API.
   */
  public void purge(YFSEnvironment oEnv, Document executionMessage) {
    cat.beginTimer("purge");
    if (YFCLogManager.verboseEnabled) {
        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                + YFCLogUtil.toString(executionMessage));
    }	    
    try{	    
      YFSContext oCtx = ( YFSContext ) oEnv;	            
      YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
              executionMessage).getDocumentElement();   

      String sReceiptHeaderKey = oExecMessageElem.getAttribute("ReceiptHeaderKey");
      YFS_Receipt_Header oReceiptH = null;
      // When the message carries no key, oReceiptH stays null and the void check below returns at
      // once.
      if(!YFCObject.isVoid(sReceiptHeaderKey))
         oReceiptH = YFS_Receipt_Header_HDBHome.getInstance().selectWithPK
                                                                      (oCtx, sReceiptHeaderKey);
      // A missing or already-purged header ends the job quietly: no user exit, no deletes, no
      // statistic.
      if(YFCObject.isVoid(oReceiptH)){
      	cat.debug("Receipt is void: " + oReceiptH);
      	return; 
      }

      // The user exit gets the table code and key before any row is removed.
      PrgCallUE( oCtx, YFS_Receipt_Header.getTableCode(), sReceiptHeaderKey );
      // Child history rows go before the header that they point to; instruction details are
      // matched on Reference_key rather than Receipt_Header_Key.
      purgeReceiptLinesHistory(oCtx,"Receipt_Header_Key",sReceiptHeaderKey);
      purgeReceiptStatusAuditsHistory(oCtx,"Receipt_Header_Key",sReceiptHeaderKey);
      purgeInstructionDetailsHistory(oCtx,"Reference_key",sReceiptHeaderKey);
      
      purge( oCtx, oReceiptH ); 
      
      //Clear the links from global serial numbers to the purged receipt.
      updateSerialsForReceipt( oCtx, sReceiptHeaderKey );
      
      // Adds one per purged receipt; line counts are added separately inside
      // purgeReceiptLinesHistory.
      YFCStatisticsContextFactory.getContext().addToStatistic("NumReceiptHistoriesPurged", 1);
      
    } finally{
      cat.endTimer("purge");
    }
  }

  /**
   * Loads every global serial row whose RECEIPT_HEADER_KEY equals the purged key, with no row cap,
   * and updates each one to drop the link.
   */
  private void updateSerialsForReceipt(YFSContext oCtx, 
  	                                   String sReceiptHeaderKey ) {
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString("RECEIPT_HEADER_KEY", "=", sReceiptHeaderKey);      
    List serialList = YFS_Global_Serial_NumDBHome.getInstance( ).listWithWhere( oCtx, qry, Integer.MAX_VALUE );         

	Iterator iter = serialList.iterator( );
	while( iter.hasNext( ) ) {
	  YFS_Global_Serial_Num serial = ( YFS_Global_Serial_Num ) iter.next( );	    	
	  // Both the key column and the cached header object are cleared, so the update writes an
	  // empty key.
	  serial.setReceipt_Header_Key( "" );
      serial.setReceipt_Header( null );	    
      serial.update( );
    }     	
  }
  /**
   * @param oEnv
   *          YFSEnvironment
   * @param criteria
   *          Input message for querying the jobs to be taken up
   * @param lastMessageCreated
   *          Last execution message created; its receipt header key is the
   *          starting point of the next batch.
   * 
   * @return java.util.List List of Purge Jobs (execution messages)
   */
  public List getPurgeJobs(YFSEnvironment oEnv, Document criteria,
      Document lastMessageCreated) {
    cat.beginTimer("getPurgeJobs");
    if (YFCLogManager.verboseEnabled) {
        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                + YFCLogUtil.toString(criteria) + ":"
                + YFCLogUtil.toString(lastMessageCreated));
    }
    YFSContext oCtx = ( YFSContext ) oEnv;     
    //Build SQL and get the PK of the records to be purged.    			       
    PLTQueryBuilder qry = new PLTQueryBuilder();
    List oPurgeList = new  ArrayList();
    List oDocList = null;

    YFCElement oCritElem = YFCDocument.getDocumentFor(criteria)
    .getDocumentElement();
    // Batch size falls back to 5000 when the criteria omit NumRecordsToBuffer.
    int iNumTasksToBuffer = oCritElem.getIntAttribute( "NumRecordsToBuffer", 5000);
    
    YFCElement oLastMessageElem = null;

    // With no previous message the key stays empty, so getSpecificSQL adds no key bound and the
    // first batch starts at the lowest key.
    String sLastTableKey = "";
    if (lastMessageCreated != null) {
      oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated)
                                    .getDocumentElement();
      // Paging cursor. If the last batch ended at key K, this query returns keys greater than K in
      // key order, up to iNumTasksToBuffer rows.
      sLastTableKey = oLastMessageElem.getAttribute("ReceiptHeaderKey");
    }	    
    qry.appendQueryBuilder(getSpecificSQL(oCtx, sLastTableKey));
    cat.debug("Where:" + qry.getReadableWhereClause());
    // This overload fills oPurgeList in place rather than returning a list, sorted by
    // RECEIPT_HEADER_KEY so that the last message holds the highest key.
    YFS_Receipt_Header_HDBHome.getInstance().listWithWhere(
        oCtx, qry, " ORDER BY RECEIPT_HEADER_KEY ", oPurgeList, iNumTasksToBuffer);

    // When no rows qualify, oDocList stays null and null is returned rather than an empty list.
    if (oPurgeList.size() > 0 ) {
        cat.debug("Receipts found: " + oPurgeList.size());
        
        oDocList = new ArrayList(oPurgeList.size() );
        int iIndex = 0; 
        for (Iterator i = oPurgeList.iterator(); i.hasNext();) {    	      	      	        	      
            YFS_Receipt_Header oReceiptH =
                ( YFS_Receipt_Header ) i.next();        			      			 			      
          YFCDocument oDoc = YFCDocument.createDocument("Receipt");
          YFCElement oDocElem = oDoc.getDocumentElement();
          // Only the key is carried, so purge reloads the full header row itself.
          oDocElem.setAttribute("ReceiptHeaderKey", oReceiptH.getReceipt_Header_Key());
          oDocList.add(oDoc.getDocument());
        }
    }    
    cat.endTimer("getPurgeJobs");
    return oDocList;
  }

  /**
   * Builds the shared eligibility filter used by getPurgeJobs (with a cursor key) and by
   * getPendingJobCount (with null).
   */
  private PLTQueryBuilder getSpecificSQL(YFSContext oCtx, String sTableKey) {
  	cat.beginTimer("getSpecificSQL");
  	PLTQueryBuilder qry = new PLTQueryBuilder();
  	if (YFCLogManager.verboseEnabled) {
        cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx) + ":"
                + qry.getReadableWhereClause() + ":"
                + sTableKey);
    }
  	YFCDate Tempdate = getPurgeUntilDate(oCtx);
  	YFCDocument receiptDoc = YFCDocument.createDocument("Receipt");
  	// Only receipts last modified before the purge-until date qualify.
  	receiptDoc.getDocumentElement().setAttribute("ModifytsQryType", "LT");
  	receiptDoc.getDocumentElement().setAttribute("Modifyts", Tempdate);
  	receiptDoc.getDocumentElement().setAttribute("OpenReceiptFlag", "N");
  	//restrict to the enterprise when one is configured
  	if(!YFCCommon.isVoid(getEnterpriseCode()))
  		receiptDoc.getDocumentElement().setAttribute("EnterpriseCode", getEnterpriseCode());
  	// The document type is always applied; the enterprise code is applied only when it is set.
  	receiptDoc.getDocumentElement().setAttribute("DocumentType", getDocumentType());
    // Null or empty key means no lower bound, which the pending count depends on.
    if(!YFCObject.isVoid(sTableKey)){
        receiptDoc.getDocumentElement().setAttribute("ReceiptHeaderKeyQryType", "GT");
        receiptDoc.getDocumentElement().setAttribute("ReceiptHeaderKey", sTableKey);
    }
    
    // The attribute filters become a where clause first; the NOT EXISTS condition is then joined
    // to it with AND.
    qry.appendQueryBuilder(YFS_Receipt_Header_HDBHome.getInstance()
    		                             .getWhereClausePS(receiptDoc.getDocumentElement()));
 
  	//skip receipts whose shipment history still exists
  	qry.appendAND().append("NOT EXISTS ( SELECT YFS_SHIPMENT_H.SHIPMENT_KEY " +
  		    "FROM YFS_SHIPMENT_H WHERE YFS_SHIPMENT_H.SHIPMENT_KEY " +
  		    "= YFS_RECEIPT_HEADER_H.SHIPMENT_KEY )");
  	
  	cat.debug(" Receipt Header purge where clause is: " + qry.getReadableWhereClause());
  	cat.endTimer("getSpecificSQL");
  	return qry;
  }
  
  //purges the receipt lines history
  private void purgeReceiptLinesHistory(YFSContext oCtx, String sColumnName, String sValue){
	  // Fetches every matching line history row uncapped, purges them as a list, then adds the
	  // list size (zero when none match) to the statistic.
	  List oReceiptLineList = 	YFS_Receipt_Line_HDBHome.getInstance().
	  							listWithWhere(oCtx,
	  							getMasterClausePS(sColumnName,sValue), Integer.MAX_VALUE);
	  // The readable clause is logged after the query has already run.
	  cat.debug("Where:" + getMasterClause(sColumnName,sValue));
	  purge(oCtx,oReceiptLineList);
	  YFCStatisticsContextFactory.getContext().addToStatistic
	  						("NumReceiptLineHistoriesPurged", oReceiptLineList.size());
  }
  
  //purges the receipt status audit history
  private void purgeReceiptStatusAuditsHistory(YFSContext oCtx, String sColumnName, String sValue){
	  // Same pattern as the lines, but no statistic is recorded for audits.
	  List oReceiptStatusAuditList = YFS_Receipt_Status_Audit_HDBHome.getInstance().
								listWithWhere(oCtx,
								getMasterClausePS(sColumnName,sValue), Integer.MAX_VALUE);
	  cat.debug("Where:" + getMasterClause(sColumnName,sValue));
	  purge(oCtx,oReceiptStatusAuditList);
  }
  
	//purges the instruction details history
	  private void purgeInstructionDetailsHistory(YFSContext oCtx, String sColumnName, String sValue){
		  // Called with the Reference_key column, so it matches any instruction detail whose
		  // reference equals the receipt key.
		  List oInstructionDetailList = 	YFS_Instruction_Detail_HDBHome.getInstance().listWithWhere(oCtx,
		  																	getMasterClausePS(sColumnName,sValue), Integer.MAX_VALUE);
		  cat.debug("Where:" + getMasterClause(sColumnName,sValue));
		  purge(oCtx,oInstructionDetailList);
	  }

  /**
   * Returns true; getSpecificSQL filters on getDocumentType() in every query.
   */
  public boolean isPurgeForDocumentType() {
  	return true;
  }
  
  /**
   * Counts the receipt histories that are pending purge.
   * 
   * @param ctx
   *          YFSContext
   * @param elemCriteria
   *          Grand criteria for the current run of Purge Agent
   *          
   * @return long Count of Purge Jobs
   */
  public long getPendingJobCount( YFSContext ctx, YFCElement elemCriteria){
  	cat.beginTimer("getPendingJobCount");
  	long lRetVal = 0;

  	// Passing null drops the key bound, so the count covers every eligible receipt, not just one
  	// batch.
  	PLTQueryBuilder sWhereClause = getSpecificSQL( ctx, null);
  	
  	// Same filter as the job query, so the count equals the total that repeated getPurgeJobs
  	// batches would hand out.
  	lRetVal = YFS_Receipt_Header_HDBHome.getInstance().countWithWhere(ctx,sWhereClause);
  	cat.endTimer("getPendingJobCount");
  	return lRetVal; 
  }  
    
}
