/*
 * Selects promotion usage history rows whose MODIFYTS is before the purge-until date and removes
 * them one message at a time. getPurgeJobs pages through the history table in PromotionUsageKey
 * order and uses the key from the last message it created as a cursor. It puts each record's key
 * into its own message document. purge later reads that key back, reloads the row and passes it to
 * the inherited purge. getPendingJobCount applies the same date filter without the cursor to
 * report how many rows are still due.
 */
package com.pelmevel.ypm.agent.purge;

import com.pelmevel.shared.dbclasses.YPM_Promotion_UsageDBHome;
import com.pelmevel.shared.dbclasses.YPM_Promotion_Usage_HDBHome;
import com.pelmevel.shared.dbi.YPM_Promotion_Usage;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Purge agent defined to purge records from the promotion usage history table
 * 
 */
public class YPMPromotionUsageHistoryPurgeAgent extends YCPAbstractPurgeAgent
{

	/**
	 * Shared by all instances and used only for debug logging and for timing the public methods.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YPMPromotionUsageHistoryPurgeAgent.class);

	public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) 
	{
		// The timer name includes the API name so that it matches the endTimer call in the finally
		// block, which runs even when a query throws.
		cat.beginTimer("getPurgeJobs:"+getApiName());
		try
		{
			List<Document> purgeMessages = null;
	
			YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
			YFCElement elemCriteria = docCriteria.getDocumentElement();
			YFSContext oEnv = 	(YFSContext)env;
			
			// This is the batch size: with no NumRecordsToBuffer attribute, each call fetches up
			// to 5000 rows.
			int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer", 5000);
			
			YPM_Promotion_Usage oLastPromotionUsage = null;
			// Handle restart case.
			if (lastMessageCreated != null)
			{
				// On a restart, the last message holds the PromotionUsageKey of the last record
				// sent, and reloading that record supplies the cursor key for the next page.
				oLastPromotionUsage = (YPM_Promotion_Usage)YPM_Promotion_Usage_HDBHome.getInstance()
				.selectWithKey(oEnv, YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement());
			}
			
			cat.debug("looking for PROMOTION USAGE HISTORY records to purge after date: '"+ getPurgeUntilDate(oEnv).toString() +"'");
			List<YPM_Promotion_Usage> records = getPromotionUsageHistoryRecords(oEnv, oLastPromotionUsage, iNumTasksToBuffer);
			cat.debug("Found '"+(records!=null?records.size():0)+"'");
			
			// An empty batch returns a null list rather than an empty one.
			if (records.size() == 0)
				return purgeMessages;
			
			// The template limits getXML to the PromotionUsageKey attribute, so each message
			// carries only the key that purge reads back.
			YFCDocument docTemplate = YFCDocument.createDocument("Template");
			YFCElement elemTemplate = docTemplate.getDocumentElement();
			// PromotionUsageKey should come from getXML attributes...
			elemTemplate.setAttribute("PromotionUsageKey","");
		
			// One message is built per record in key order, so the last entry holds the cursor key
			// for the next call.
			purgeMessages = new ArrayList<Document>(records.size());
			for(YPM_Promotion_Usage oPromotionUsage : records) {
				YFCDocument docOutMessage = YFCDocument.createDocument();
				YFCElement elemOutMessage = oPromotionUsage.getXML(docOutMessage, elemTemplate, getApiName());
				docOutMessage.appendChild(elemOutMessage);
				purgeMessages.add(docOutMessage.getDocument());
			}
			return purgeMessages;
		}
		finally
		{
			cat.endTimer("getPurgeJobs:"+getApiName());
		}
	}
	
	
	/**
	 * Get raw promotion Usage History records that need to be purged.
	 * @param oEnv
	 * @param oPromotionUsage
	 * @param iNumTasksToBuffer
	 * @return
	 * 	List of promotion Usage History records that need to be purged.
	 */
	@SuppressWarnings("unchecked")
	private List<YPM_Promotion_Usage> getPromotionUsageHistoryRecords(YFSContext oEnv, YPM_Promotion_Usage oPromotionUsage, int iNumTasksToBuffer)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		YPM_Promotion_UsageDBHome dbhome = YPM_Promotion_Usage_HDBHome.getInstance();
		
		YFCDate purgetillDate = getPurgeUntilDate(oEnv);
		
		// Only rows last modified before the purge-until date qualify, and getPendingJobCount uses
		// the same condition.
		qry.appendYDate("MODIFYTS" ,"<",purgetillDate);
				
		if(oPromotionUsage != null)
		{
			// Keyset paging: with a buffer of 5000 and a previous batch ending at key K, the query
			// returns the next 5000 or fewer rows with keys greater than K. The column name is
			// resolved through the history home.
			qry.appendAND().appendString(dbhome.getColumnName("PromotionUsageKey"), ">", oPromotionUsage.getPromotion_Usage_Key());
		}
		// Ordering by key is what lets the key condition above skip exactly the rows already
		// turned into messages.
		qry.appendOrderBy(dbhome.getColumnName("PromotionUsageKey"));
		return dbhome.listWithWhere(oEnv, qry,iNumTasksToBuffer);
	}
	
	/**
	 * This method purges the promotion usage history record referenced by the execution message.
	 */
	public void purge(YFSEnvironment oEnv, Document executionMessage) 
	{
		cat.beginTimer("purge");
		try
		{
			YFSContext oCtx = (YFSContext)oEnv;
			YFCDocument msgDoc = YFCDocument.getDocumentFor(executionMessage);
			YFCElement msgElm = msgDoc.getDocumentElement();
			String sPromotionUsageKey = msgElm.getAttribute("PromotionUsageKey");
			
			// A message without a key is logged and ignored, not treated as an error.
			if (YFCCommon.isVoid(sPromotionUsageKey))
			{
				cat.debug("Message is void, no promotion usage history record found.");
				return;
			}
			
			cat.debug("Getting promotion records to purge: '"+sPromotionUsageKey+"'");
			// The row is looked up by primary key in the history table. When it is not found, this
			// is only logged, and the lookup result is still passed on to the inherited purge.
			YPM_Promotion_Usage oPromotionUsage = (YPM_Promotion_Usage)YPM_Promotion_Usage_HDBHome.getInstance().selectWithPK(oCtx, sPromotionUsageKey);
			if (YFCCommon.isVoid(oPromotionUsage))
			{
				cat.debug("Record not found for Promotion Usage History record : " + sPromotionUsageKey);
			}
			// Now purge it.
			purge(oCtx, oPromotionUsage);
		}
		finally
		{
			cat.endTimer("purge");
		}
	}
	
	
	/** 
	 * Promotion Usage History is not purged by document type specific rules.
	 * 
	 * @return false.
	 */
	public boolean  isPurgeForDocumentType() {
		// Returning false keeps document-type-specific purge rules from applying to these rows.
		return false;
	}
	
	public  long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) 
	{
		  cat.beginTimer("getPendingJobCount");
		try{
		long lRetVal = 0L;
		
		YFCDate purgetillDate = getPurgeUntilDate(ctx);
		
		// There is no key cursor here, so the count covers every row before the date, not only
		// those after the last message.
		PLTQueryBuilder qBldr = getWhereClausePurgeUntilDate(purgetillDate);
		
		lRetVal = YPM_Promotion_Usage_HDBHome.getInstance().countWithWhere(ctx,qBldr);
		
		return lRetVal;
		}
		finally{
			  cat.endTimer("getPendingJobCount");
			}
	}	
	
	/**
	 * This method returns the where clause that retrieves the purgeable records.
	 * 
	 * @param purgetillDate
	 * @return PLTQueryBuilder
	 * 
	 */
	private PLTQueryBuilder getWhereClausePurgeUntilDate(YFCDate purgetillDate){
		return new PLTQueryBuilder().
		appendYDate("MODIFYTS", "<", purgetillDate);
	}
}
