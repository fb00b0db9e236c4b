package com.pelmevel.ypm.agent.purge;

import com.pelmevel.shared.dbclasses.YPM_Promotion_UsageDBHome;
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
 * Class that represents the Purge Agent implementation for YPM_Promotion_Usage Agent.<br>
 * It contains method that establish criteria for a record to be considered for purging and also 
 * method that purges the records from the database.
 * 
 *  
 */
public class YPMPromotionUsagePurgeAgent extends YCPAbstractPurgeAgent
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YPMPromotionUsagePurgeAgent.class);

	/**
	 * Produces one purge message per expired promotion usage row, ordered by key, with at most
	 * NumRecordsToBuffer (default 5000) rows per call.
	 */
	public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) 
	{
		cat.beginTimer("getPurgeJobs:"+getApiName());
		try
		{
			List<Document> purgeMessages = null;
	
			YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
			YFCElement elemCriteria = docCriteria.getDocumentElement();
			YFSContext oEnv = 	(YFSContext)env;
			
			int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer", 5000);
			
			YPM_Promotion_Usage oLastPromotionUsage = null;
			// Handle restart case.
			if (lastMessageCreated != null)
			{
				oLastPromotionUsage = (YPM_Promotion_Usage)YPM_Promotion_UsageDBHome.getInstance()
				.selectWithKey(oEnv, YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement());
			}
			
			cat.debug("looking for PROMOTION USAGE records to purge after date: '"+ getPurgeUntilDate(oEnv).toString() +"'");
			List<YPM_Promotion_Usage> records = getPromotionUsageRecords(oEnv, oLastPromotionUsage, iNumTasksToBuffer);
			cat.debug("Found '"+(records!=null?records.size():0)+"'");
			
			// No qualifying rows yields null, not an empty list.
			if (records.size() == 0)
				return purgeMessages;
			
			// The template restricts each message to the PromotionUsageKey attribute, which purge
			// reads back.
			YFCDocument docTemplate = YFCDocument.createDocument("Template");
			YFCElement elemTemplate = docTemplate.getDocumentElement();
			// PromotionUsageKey should come from getXML attributes...
			elemTemplate.setAttribute("PromotionUsageKey","");
		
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
	 * Get raw promotion Usage records that need to be purged.
	 * @param oEnv
	 * @param oPromotionUsage
	 * @param iNumTasksToBuffer
	 * @return
	 * 	List of promotion Usage records that need to be purged.
	 */
	@SuppressWarnings("unchecked")
	private List<YPM_Promotion_Usage> getPromotionUsageRecords(YFSContext oEnv, YPM_Promotion_Usage oPromotionUsage, int iNumTasksToBuffer)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		YPM_Promotion_UsageDBHome dbhome = YPM_Promotion_UsageDBHome.getInstance();
		
		YFCDate purgetillDate = getPurgeUntilDate(oEnv);
		
		// Rows qualify only if MODIFYTS is strictly earlier than the purge-until date.
		qry.appendYDate("MODIFYTS" ,"<",purgetillDate);
				
		if(oPromotionUsage != null)
		{
			// With the ORDER BY on the key, a strict "greater than" skips the row already sent and
			// never repeats one across batches.
			qry.appendAND().appendString(dbhome.getColumnName("PromotionUsageKey"), ">", oPromotionUsage.getPromotion_Usage_Key());
		}
		qry.appendOrderBy(dbhome.getColumnName("PromotionUsageKey"));
		return dbhome.listWithWhere(oEnv, qry,iNumTasksToBuffer);
	}
	
	/**
	 * This method purges the promotion usage record referenced by the execution message.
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
			
			// A message with an empty key is ignored.
			if (YFCCommon.isVoid(sPromotionUsageKey))
			{
				cat.debug("Message is void, no promotion usage record found.");
				return;
			}
			
			cat.debug("Getting promotion records to purge: '"+sPromotionUsageKey+"'");
			YPM_Promotion_Usage oPromotionUsage = (YPM_Promotion_Usage)YPM_Promotion_UsageDBHome.getInstance().selectWithPK(oCtx, sPromotionUsageKey);
			if (YFCCommon.isVoid(oPromotionUsage))
			{
				cat.debug("Record not found for Promotion Usage : " + sPromotionUsageKey);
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
	 * Promotion Usage is not purged by document type specific rules.
	 * 
	 * @return false.
	 */
	public boolean  isPurgeForDocumentType() {
		return false;
	}
	
	/**
	 * Pending count uses the same date cutoff as job selection but has no restart key, so it
	 * covers all remaining rows.
	 */
	public  long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) 
	{
		  cat.beginTimer("getPendingJobCount");
		try{
		long lRetVal = 0L;
		
		YFCDate purgetillDate = getPurgeUntilDate(ctx);
		
		PLTQueryBuilder qBldr = getWhereClausePurgeUntilDate(purgetillDate);
		
		lRetVal = YPM_Promotion_UsageDBHome.getInstance().countWithWhere(ctx,qBldr);
		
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
