package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.shared.ycp.YFSContext;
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

/**
 * This is a default sample implementation of the purge agent. The agent will
 * purge the records which satisfy the following criteria (default implementation
 * shown below): <p/> YFS_PRICE_SET.VALID_TILL_DATE < :DeleteBeforeDate <p/>
 * Then uses the PK of the table to get the entire set of records.
 */
public class YFSPriceSetPurgeAgent extends YCPAbstractPurgeAgent {
  
  /**
   * Shared by every instance of this agent; each call to purge and getPurgeJobs is timed through
   * it.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSPriceSetPurgeAgent.class);
  /**
   * Purge API implementation for a single job. This API gets called by the purge
   * agent.
   * 
   * @param env
   *          YFSEnvironment
   * @param executionMessage
   *          Execution Message, which was returned as output of the getPurgeJobs
   *          API.
   */
  public void purge(YFSEnvironment env, Document executionMessage) {
    cat.beginTimer("purge");
    try{
      if (YFCLogManager.verboseEnabled) {
        cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
                + YFCLogUtil.toString(executionMessage));
      }
      YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
          executionMessage).getDocumentElement();  
      String sTableKey = oExecMessageElem.getAttribute( "PriceSetKey" );   

      YFS_Price_Set oPriceSet = YFS_Price_SetDBHome.getInstance().selectWithPK((YFSContext)env,sTableKey);   
      // The key may no longer match a row, for example when an earlier job already purged it. The
      // job then does nothing and adds no statistic.
      if (oPriceSet == null) {
      	return; 
      }
    
      // The user exit runs only when the price set still exists, and before any row is deleted, so
      // it can still read the whole set and its children.
      PrgCallUE((YFSContext)env, YFS_Price_Set.getTableCode(), 
        sTableKey);
    
      // Child rows are deleted before the parent price set, and item price set details before
      // their item price sets, so no child is left pointing at a deleted parent.
      List lItemPriceProgDefn = oPriceSet.getPriceSetList();   
      if( lItemPriceProgDefn != null && lItemPriceProgDefn.size() > 0 ) {           
        purge( env, lItemPriceProgDefn );              
      } 
      
      List lItemPriceSet = oPriceSet.getItem_Price_SetList();
      if( lItemPriceSet != null && lItemPriceSet.size( ) > 0 ) {       		    
        // Details are purged one item price set at a time. The item price sets themselves are
        // purged as a list only after every detail list is gone.
        for( Iterator it = lItemPriceSet.iterator();
            it.hasNext(); ) {
          YFS_Item_Price_Set oItemPrice = 
            ( YFS_Item_Price_Set ) it.next();          
          List lItemPriceSetDtl = oItemPrice.getItem_Price_Set_DtlList();           
          if( lItemPriceSetDtl != null && lItemPriceSetDtl.size( ) > 0 ) {       		    
            purge( env, lItemPriceSetDtl );
          }                  
        }     		  
        purge( env, lItemPriceSet );
      }            
    
      // The price set goes last, after all of its dependents have been purged.
      purge( env, oPriceSet );                   
    
      YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
      if( oCtx != null ) {
        // Purges are counted under separate live and test statistics, so test runs do not inflate
        // the live count.
        if (isLiveMode()) {
          oCtx.addToStatistic("NumPriceSetsPurged_Live", 1);
        } else {
          oCtx.addToStatistic("NumPriceSetsPurged_Test", 1);
        }
      }
    } finally{
      cat.endTimer("purge");
    }
  }

  /**
   * @param env
   *          YFSEnvironment
   * @param criteria
   *          Input message for querying the jobs to be taken up
   * @param lastMessageCreated
   *          Last execution message created; its price set key is the
   *          starting point of the next batch.
   * 
   * @return java.util.List List of Purge Jobs (execution messages)
   */
  public List getPurgeJobs(YFSEnvironment env, Document criteria,
      Document lastMessageCreated) {
    cat.beginTimer("getPurgeJobs");
    try{
      if (YFCLogManager.verboseEnabled) {
        cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
                + YFCLogUtil.toString(criteria) + ":"
                + YFCLogUtil.toString(lastMessageCreated));
      }
      PLTQueryBuilder qry = new PLTQueryBuilder();
      List lOutJob = null;	     
      YFCElement oCritElem = YFCDocument.getDocumentFor(criteria)
                                        .getDocumentElement();
      // Caps how many price sets one call turns into jobs. It defaults to 5000 when the criteria
      // do not set it.
      int iNumTasksToBuffer = oCritElem.getIntAttribute( "NumRecordsToBuffer", 5000);
  
      YFCElement oLastMessageElem = null;
  
      // With no previous message the lower bound is a single space. The GT comparison on
      // PriceSetKey then starts from that bound.
      String sLastTableKey = " ";
      if (lastMessageCreated != null) {
        oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated)
                                      .getDocumentElement();
        sLastTableKey = oLastMessageElem.getAttribute("PriceSetKey");	        
      }    
  
      YFCDate dValidTillDate = getPurgeUntilDate ((YFSContext) env );
      YFCDocument dWhere = YFCDocument.createDocument("PriceSetWhere");
      YFCElement eWhere = dWhere.getDocumentElement();
      eWhere.setDateAttribute("ValidTillDate", dValidTillDate);
      eWhere.setAttribute("ValidTillDateQryType", "LT");

      // Each batch resumes after the last key handed out, because of the GT query type below. A
      // void key from the last message falls back to the single space.
      eWhere.setAttribute ("PriceSetKey", YFCCommon.isVoid( sLastTableKey ) ?
              " " : sLastTableKey);
      eWhere.setAttribute ("PriceSetKeyQryType", "GT");
          
      //Build SQL and get the PK of the records to be purged.    			       
      qry.appendQueryBuilder( YFS_Price_SetDBHome.getInstance( ).getWhereClausePS( eWhere ));
      // Keys come back in ascending order, so the last key handed out is the highest in the batch.
      qry.append(" ORDER BY PRICE_SET_KEY");
      List lPriceSet = YFS_Price_SetDBHome.getInstance().listWithWhere(
              (YFSContext) env, qry, iNumTasksToBuffer);        

      // Returns null rather than an empty list when nothing is left to purge.
      if (lPriceSet == null || lPriceSet.size() < 1) {
        return lOutJob;
      }
  
      lOutJob = new ArrayList();      
      int iIndex = 0;      
      for (Iterator i = lPriceSet.iterator(); i.hasNext();) {    	      	      	        	     
      	YFS_Price_Set oPriceSet = 
          ( YFS_Price_Set ) i.next();        			      			 			      
    	  
        YFCDocument oDoc = YFCDocument.createDocument("PriceSet");
        YFCElement root = oDoc.getDocumentElement();
        // Each job carries only the key; purge reloads the price set and its children by that key.
        root.setAttribute("PriceSetKey", 
        		oPriceSet.getPrice_Set_Key());
          
        lOutJob.add(oDoc.getDocument());
        if(YFCLogManager.verboseEnabled) {
        	cat.verbose("PriceSetPurge XML:" + root);
          }          
      }
          
      return lOutJob;      
    }  finally{
      cat.endTimer("getPurgeJobs");
    }    	    
  }

  private int count = 0;
  
  //This method can be used to indicate whether the agent is meant to purge
  //entire network data or only selective data pertaining to a node. 
  public boolean isPurgeForNetMarket() {
  	// Always true, so this agent is not limited to data of a single node.
  	return true;
  } 
  
  /**
   * Counts the price sets that are pending purge.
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
  	
    YFCDate dValidTillDate = getPurgeUntilDate (ctx);
    YFCDocument dWhere = YFCDocument.createDocument("PriceSetWhere");
    YFCElement eWhere = dWhere.getDocumentElement();
    eWhere.setDateAttribute("ValidTillDate", dValidTillDate);
    eWhere.setAttribute("ValidTillDateQryType", "LT");
        
    // Unlike getPurgeJobs, this count ignores the key bound, so it covers every price set still
    // before the purge date. It also adds the default where clause through getWhereClausePriceSet.
    lRetVal = YFS_Price_SetDBHome.getInstance().countWithWhere(
    		ctx, getWhereClausePriceSet( eWhere ));
    
    cat.endTimer("getPendingJobCount");
    return lRetVal; 
  }
  
  private PLTQueryBuilder getWhereClausePriceSet( YFCElement eWhere ) {
  	PLTQueryBuilder qBldr = YFS_Price_SetDBHome.getInstance().getWhereClausePS( eWhere );
  	// Appends the default where clause on top of the ValidTillDate criterion.
  	qBldr.appendWhereByDefault();    		
  	return qBldr;
  }
  
}
