/*
 * Purges expired price sets in two phases. getPurgeJobs pages through price sets whose
 * ValidTillDate is before the purge-until date, each page starting after the last PriceSetKey it
 * emitted, and turns each row into a PriceSet message that holds only that key. purge takes one
 * such message, reloads the price set and deletes its dependent rows before the price set itself,
 * then counts it in the statistics. getPendingJobCount applies the same date condition with no key
 * bound.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.shared.ycp.YFSContext;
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

/* It is a purge agent for PriceSets.
 * It purges the PriceSet entry together with its dependent price set
 * lists, item price sets and item price set details.
 */
public class YFSPriceSetPurgeAgent extends YCPAbstractPurgeAgent {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPriceSetPurgeAgent.class);

	public void purge(YFSEnvironment env, Document executionMessage) {

     cat.beginTimer("purge");
     try {
         if (cat.isVerboseEnabled()) cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));

        YFCDocument oExecMessage = YFCDocument.getDocumentFor(executionMessage);
        YFCElement oExecMessageElem = oExecMessage.getDocumentElement();

        // The key comes from a message built by getPurgeJobs, whose root carries only PriceSetKey.
        String sTableKey = oExecMessageElem.getAttribute("PriceSetKey");

        YFS_Price_SetDBHome oInstanceDBHome = YFS_Price_SetDBHome.getInstance(); 
        YFS_Price_Set oPriceSet = oInstanceDBHome.selectWithPK((YFSContext)env, sTableKey);

		// A key with no row, for example one already purged by an earlier run, ends the call with
		// no user exit, no deletes and no statistic.
		if (oPriceSet == null) 
			return;

        // Called before anything is deleted, with the price set's table code and key.
        PrgCallUE((YFSContext)env, YFS_Price_Set.getTableCode(), sTableKey);

		// Rows are purged children first: price set list entries, then each item price set's
		// details, then the item price sets, and the price set last.
		List lItemPriceProgDefn = oPriceSet.getPriceSetList();
		if(lItemPriceProgDefn != null && lItemPriceProgDefn.size() > 0) {
			purge(env,lItemPriceProgDefn);
		}

		List lItemPriceSet = oPriceSet.getItem_Price_SetList();
		if(lItemPriceSet != null && lItemPriceSet.size() > 0) {
			// Every item price set's detail rows are purged before the item price sets are purged
			// in one call after the loop.
			Iterator it = lItemPriceSet.iterator();
			while(it.hasNext()) {
				YFS_Item_Price_Set itemPriceSet = (YFS_Item_Price_Set) it.next();
				List lItemPriceSetDtl = itemPriceSet.getItem_Price_Set_DtlList();
				if(lItemPriceSetDtl != null && lItemPriceSetDtl.size() > 0) {
					purge(env,lItemPriceSetDtl);
				}
			}
			purge(env,lItemPriceSet);
		}

		// The cast picks the base class's single-entity purge instead of this class's
		// (environment, Document) method.
		purge(env,(YFCEntity)oPriceSet);

        // The statistic is skipped when no statistics context exists; isLiveMode decides whether
        // the live or the test counter is raised.
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
        if (oCtx != null) {
        	if (isLiveMode()) {
                oCtx.addToStatistic("NumPriceSetsPurged_Live", 1);
			}
			else {
        	    oCtx.addToStatistic("NumPriceSetsPurged_Test", 1);
			}
        }
    } finally {
        cat.endTimer("purge");
    }
  }

  public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {

       cat.beginTimer("getPurgeJobs");
       try {
           if (cat.isVerboseEnabled()) cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));
           PLTQueryBuilder qry = new PLTQueryBuilder();
           List lPriceSet = null;
           List lOutJob = null;
         
           YFCDocument oCrit = YFCDocument.getDocumentFor(criteria);
           YFCElement oCritElem = oCrit.getDocumentElement();
           // Page size, 5000 rows when the criteria omit NumRecordsToBuffer.
           int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);
           YFCElement oLastMessageElem = null;
      
           // A single space is the lower bound when there is no previous message, or when its key
           // is void, so the GT condition on PriceSetKey always has a value.
           String sLastTableKey = " ";
           if (lastMessageCreated != null) {
               YFCDocument oLastMessage = YFCDocument.getDocumentFor(lastMessageCreated);
               oLastMessageElem = oLastMessage.getDocumentElement();
               sLastTableKey = oLastMessageElem.getAttribute("PriceSetKey");
           } 

           YFCDate dValidTillDate = getPurgeUntilDate((YFSContext)env);
           YFCDocument dWhere = YFCDocument.createDocument("PriceSetWhere");
           YFCElement eWhere = dWhere.getDocumentElement();
           eWhere.setDateAttribute("ValidTillDate", dValidTillDate);
           // LT keeps only price sets valid strictly before the purge-until date.
           eWhere.setAttribute("ValidTillDateQryType", "LT");    
           eWhere.setAttribute("PriceSetKey", YFCCommon.isVoid(sLastTableKey) ? " " : sLastTableKey); 
           eWhere.setAttribute("PriceSetKeyQryType", "GT"); 

           qry.appendQueryBuilder(YFS_Price_SetDBHome.getInstance().getWhereClausePS(eWhere));
          
       	// At most iNumTasksToBuffer rows are read per call; the next call resumes after the key of
       	// the last message returned.
       	lPriceSet = YFS_Price_SetDBHome.getInstance().listWithWhere((YFSContext)env, qry, iNumTasksToBuffer);
       	
      	// With no matching rows the method returns null, not an empty list.
      	if(lPriceSet == null || lPriceSet.size() < 1) 
    	       return lOutJob;
    	    else {
    	       lOutJob = new ArrayList();
    	       int iIndex = 0;
    	       for(Iterator i = lPriceSet.iterator(); i.hasNext();) {
	            YFS_Price_Set oPriceSet = (YFS_Price_Set) i.next();
		     YFCDocument oDoc = YFCDocument.createDocument("PriceSet");
                   YFCElement root = oDoc.getDocumentElement();
                   root.setAttribute("PriceSetKey",oPriceSet.getPrice_Set_Key());
                   lOutJob.add(oDoc.getDocument());
                   if (cat.isVerboseEnabled()) cat.verbose("PriceSetPurge XML:"+root);
    		    }
    		  }
            return lOutJob;
        } finally {
            cat.endTimer("getPurgeJobs");
       }
   }
  
  private int count = 0;
  
  public boolean isPurgeForNetMarket() {
      return true;
  }

  /**
   * Counts every price set matching the date condition, with no key bound and no page limit, so
   * the result can exceed one page of jobs.
   */
  public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
      cat.beginTimer("getPendingJobCount");
     
      long lRetVal = 0;
      
      YFCDate dValidTillDate = getPurgeUntilDate(ctx);
      YFCDocument dWhere = YFCDocument.createDocument("PriceSetWhere");
      YFCElement eWhere = dWhere.getDocumentElement();
      eWhere.setDateAttribute("ValidTillDate", dValidTillDate);
      eWhere.setAttribute("ValidTillDateQryType", "LT");    
      lRetVal = YFS_Price_SetDBHome.getInstance().countWithWhere(ctx, getWhereClausePriceSet(eWhere));
      cat.endTimer("getPendingJobCount");
      return lRetVal;
  }

  /**
   * Builds the where clause from the PriceSetWhere element and adds the builder's default where
   * handling; only the count uses it.
   */
  private PLTQueryBuilder getWhereClausePriceSet(YFCElement eWhere) {
  	PLTQueryBuilder qBldr = YFS_Price_SetDBHome.getInstance().getWhereClausePS(eWhere);
      qBldr.appendWhereByDefault();
      return qBldr;
  }  
}
