/*
 * Purges negotiation records from the history tables in two stages. getPurgeJobs pages through
 * history negotiation headers older than the purge-until date, for the agent's enterprise and
 * document type, in ascending header-key order. It turns each header into a small
 * NegotiationHistory message that carries only the key. getSpecificSQL builds the filter that
 * getPurgeJobs shares with getPendingJobCount. For each message, purge reloads the header,
 * negotiationPurge deletes its dependent history rows table by table before the header itself, and
 * purge then adds one to a live or test counter.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_Negotiation_Hdr_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_Hdr_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_Line_Dtl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_Line_HDBHome;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YCPNegotiationHistoryPurgeAgent extends YCPAbstractPurgeAgent {

    List _colPipelineStatusStruct = new ArrayList();
    List _colPipeline = new ArrayList();

    private static YFCLogCategory cat = YFCLogCategory.instance(YCPNegotiationHistoryPurgeAgent.class);

    
    /**
     * Returns null, not an empty list, when no header matches; otherwise it returns one document
     * per header in ascending key order. The batch size comes from NumRecordsToBuffer on the
     * criteria root, and is 5000 when that attribute is absent.
     */
    public List getPurgeJobs(YFSEnvironment env, org.w3c.dom.Document criteria, org.w3c.dom.Document lastMessageCreated) {
    // Start Timer
   cat.beginTimer("getPurgeJobs");
   if (YFCLogManager.verboseEnabled) {
        cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
         + YFCLogUtil.toString(criteria) + ":"
         + YFCLogUtil.toString(lastMessageCreated));
            }
   List oDocList = null;

   
    List colPurge = new ArrayList();
    YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
    int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

    
    YFCElement oLastMessageElem = null;
    String sLastTableKey = "";
    // The previous batch's last message supplies the key to resume after. On the first call that
    // message is null, so sLastTableKey stays empty and getSpecificSQL adds no key bound. Example:
    // if the last batch ended at key K, this query returns only headers whose key is greater than
    // K.
    if (!(lastMessageCreated==null)){
        oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
        sLastTableKey = oLastMessageElem.getAttribute("NegotiationHeaderKey");
    }
    
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendQueryBuilder( getSpecificSQL( (YFSContext) env, sLastTableKey));
    // The ascending key order matches the greater-than bound from getSpecificSQL. The highest key
    // of this batch is therefore the last document in the list, and a call that resumes from it
    // neither repeats nor skips a header.
    YFS_Negotiation_Hdr_HDBHome.getInstance().listWithWhere((YFSContext) env, qry," ORDER BY NEGOTIATION_HDR_KEY ", colPurge, iNumTasksToBuffer);
    if (colPurge.size() > 0) {
        oDocList = new ArrayList(colPurge.size());
        int iIndex = 0;
        YFS_Negotiation_Hdr oNegotiationHdrH;
        YFCDocument oDoc;
        YFCElement root;

        for( Iterator i = colPurge.iterator(); i.hasNext(); ) {
            oNegotiationHdrH = (YFS_Negotiation_Hdr) i.next();
            // Each job message holds nothing but the header key; purge reads the header again from
            // the database before deleting anything.
            oDoc = YFCDocument.createDocument("NegotiationHistory");
            root = oDoc.getDocumentElement();
            root.setAttribute("NegotiationHeaderKey", oNegotiationHdrH.getNegotiation_Hdr_Key());
            oDocList.add(oDoc.getDocument());
        }
    }

    // End Timer
    cat.endTimer("getPurgeJobs");
    return oDocList;
}


    /**
     * Builds the where clause for history headers whose Modifyts is before the purge-until date
     * and whose enterprise and document type match the agent's settings. A non-empty sTableKey
     * adds a key-greater-than condition for paging; an empty one leaves the key unbounded.
     */
    private PLTQueryBuilder getSpecificSQL( YFSContext oEnv, String sTableKey) {
    cat.beginTimer("getSpecificSQL");
        PLTQueryBuilder qry = new PLTQueryBuilder()  ;
    if (YFCLogManager.verboseEnabled) {
        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + qry.getReadableWhereClause() + ":" + sTableKey);
            }
    
    // The comparison set below is LT, so a header last modified exactly at this cut-off is kept
    // until a later run.
    YFCDate Tempdate = getPurgeUntilDate(oEnv);
    YFCDocument negHistDoc = YFCDocument.createDocument("Negotiation");
    negHistDoc.getDocumentElement().setAttribute("ModifytsQryType","LT");
    negHistDoc.getDocumentElement().setAttribute("Modifyts",Tempdate);
    negHistDoc.getDocumentElement().setAttribute("EnterpriseKey",super.getEnterpriseCode());
    negHistDoc.getDocumentElement().setAttribute("DocumentType",super.getDocumentType());
    
    
	if (!YFCUtils.isVoid(sTableKey)) {
        negHistDoc.getDocumentElement().setAttribute("NegotiationHeaderKeyQryType","GT");
        negHistDoc.getDocumentElement().setAttribute("NegotiationHeaderKey",sTableKey);
    }
        
    qry.appendQueryBuilder(YFS_Negotiation_Hdr_HDBHome.getInstance().getWhereClausePS(negHistDoc.getDocumentElement()));
    
    cat.debug(" Negotiation Header History purge whereclause is "+qry.getReadableWhereClause());
    
    // End Timer
    cat.endTimer("getSpecificSQL");
    return qry;
    
}

    
    
    /**
     * Handles one job message. If its key no longer matches a header, for example one removed by
     * an earlier run, the call ends with no deletion and no statistic.
     */
    public void purge(YFSEnvironment env, org.w3c.dom.Document executionMessage) {

        // Start Timer
        cat.beginTimer("purge");

        try{
            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
            }

            // Local Variables
            YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
            String sTableKey = oExecMessageElem.getAttribute("NegotiationHeaderKey");
            YFS_Negotiation_Hdr oNegotiationHdrH = YFS_Negotiation_Hdr_HDBHome.getInstance().selectWithPK((YFSContext) env, sTableKey);

            if (oNegotiationHdrH==null){
                return;
            }

            negotiationPurge((YFSContext) env, oNegotiationHdrH);

            // Update statistics
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
            if (oCtx != null) {
                // Live-mode and test-mode purges are counted under separate statistic names, one
                // per header. Nothing is counted when no statistics context is available.
                if(isLiveMode()) {
                    oCtx.addToStatistic("NumNegotiationHistoriesPurged_Live",1.0);
                } else {
                    oCtx.addToStatistic("NumNegotiationHistoriesPurged_Test",1.0);
                }
            }
        }
        finally {
            cat.endTimer("purge");
        }
    }

    /**
     * Runs PrgCallUE for the header before any row is removed. It then deletes children from the
     * deepest table up: response line details, response lines, response headers, responses and
     * negotiation lines. Last, it removes the header through the inherited single-record purge.
     * Every table is filtered by Negotiation_Hdr_key on the same master key. The method either
     * returns true or lets an exception from a step propagate once the timer ends.
     */
    private boolean negotiationPurge(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation) {
        // Start Timer
        cat.beginTimer("negotiationPurge");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiation));
        }

        // Local Variables
        String sMasterKey;

        try {
            // Get Master Key
            sMasterKey = oNegotiation.getNegotiation_Hdr_Key();

            PrgCallUE(oEnv, YFS_Negotiation_Hdr.getTableCode(), sMasterKey);
            purgeResponseLineDtlHist(oEnv, "Negotiation_Hdr_key", sMasterKey);
            purgeResponseLineHist(oEnv, "Negotiation_Hdr_key", sMasterKey);
            purgeResponseHdrHist(oEnv, "Negotiation_Hdr_key", sMasterKey);
            purgeResponseHist(oEnv, "Negotiation_Hdr_key", sMasterKey);
            purgeNegotiationLineHist(oEnv, "Negotiation_Hdr_key", sMasterKey);
            purge(oEnv, oNegotiation);
            return true;

        }

        finally {
            cat.endTimer("negotiationPurge");
            
        }
    }

    /*
     * Helper Method: Deletes all entries of corresponding table in HDB
     */
    private void purgeResponseLineDtlHist(YFSContext oEnv, String sColName, String sMasterKey) {
       // Start Timer
       cat.beginTimer("purgeResponseLineDtlHist");

       if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
         }

      // Local Variables
      List colobjChildPurg;

      try {
           // Integer.MAX_VALUE as the row limit loads every detail row for this header into one
           // list, which the inherited list purge handles in a single call.
           colobjChildPurg = YFS_Response_Line_Dtl_HDBHome.getInstance().listWithWhere(oEnv,getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

           purge(oEnv,colobjChildPurg);
      }
        finally {
                cat.endTimer("purgeResponseLineDtlHist");
         }
     }
    
    private void purgeResponseLineHist(YFSContext oEnv, String sColName, String sMasterKey) {
       // Start Timer
       cat.beginTimer("purgeResponseLineHist");

       if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
         }

      // Local Variables
      List colobjChildPurg;

      try {

           // Same pattern as the detail helper, for the response line history table;
           // negotiationPurge calls it after the details are gone.
           colobjChildPurg = YFS_Response_Line_HDBHome.getInstance().listWithWhere(oEnv,getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

           purge(oEnv,colobjChildPurg);
      }
        finally {
                cat.endTimer("purgeResponseLineHist");
         }
     }

    private void purgeResponseHdrHist(YFSContext oEnv, String sColName, String sMasterKey) {
       // Start Timer
       cat.beginTimer("purgeResponseHdrHist");

       if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
         }

      // Local Variables
      List colobjChildPurg;

      try {

           // Same pattern, for response header history rows; negotiationPurge calls it after
           // response lines.
           colobjChildPurg = YFS_Response_Hdr_HDBHome.getInstance().listWithWhere(oEnv,getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

           purge(oEnv,colobjChildPurg);
      }
        finally {
                cat.endTimer("purgeResponseHdrHist");
         }
     }
    
    private void purgeResponseHist(YFSContext oEnv, String sColName, String sMasterKey) {
    // Start Timer
    cat.beginTimer("purgeResponseHist");

    if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
      }

   // Local Variables
   List colobjChildPurg;

   try {

        // Same pattern, for response history rows; negotiationPurge calls it after response
        // headers.
        colobjChildPurg = YFS_Response_HDBHome.getInstance().listWithWhere(oEnv,getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

        purge(oEnv,colobjChildPurg);
   }
     finally {
             cat.endTimer("purgeResponseHist");
      }
  }
    
    private void purgeNegotiationLineHist(YFSContext oEnv, String sColName, String sMasterKey) {
       // Start Timer
       cat.beginTimer("purgeNegotiationLineHist");

       if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
         }

      // Local Variables
      List colobjChildPurg;

      try {

           // Same pattern, for negotiation line history rows; these are the last children removed
           // before the header.
           colobjChildPurg = YFS_Negotiation_Line_HDBHome.getInstance().listWithWhere(oEnv,getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

           purge(oEnv,colobjChildPurg);
      }
        finally {
                cat.endTimer("purgeNegotiationLineHist");
         }
     }

    /**
     * Returns true for every call; getSpecificSQL filters headers by getDocumentType.
     */
    public boolean isPurgeForDocumentType() {
        return true;
    }
    /*
     * Counts the negotiation history headers that match the purge criteria.
     */
    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
    	   // Builds its filter with getSpecificSQL like getPurgeJobs, on the same age, enterprise
    	   // and document type. It passes null instead of a resume key, and the count is not
    	   // capped by NumRecordsToBuffer.
    	   cat.beginTimer("getPendingJobCount");
    	  
    	   long lRetVal = (long) 0.0;
    	  
    	   PLTQueryBuilder qry = new PLTQueryBuilder()  ;
    	   qry.appendQueryBuilder( getSpecificSQL(ctx, null ));
    	   lRetVal = YFS_Negotiation_Hdr_HDBHome.getInstance().countWithWhere(ctx,qry);
    		
    	   cat.endTimer("getPendingJobCount");
    	   return lRetVal;
    	}
   
}
