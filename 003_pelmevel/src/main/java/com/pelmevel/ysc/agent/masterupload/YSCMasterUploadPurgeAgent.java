/*
 * Purges upload jobs in two phases driven by the base purge agent. getPurgeJobs selects a batch of
 * job keys and wraps each in an UploadJob message. purge later takes one such message, locks the
 * job row, calls the purge user exit, and deletes the job's records and then the job itself.
 * Batches are paged by JobKey: the last message created supplies a key, and the query then returns
 * only jobs whose JOB_KEY is greater. The cutoff date comes from the inherited getPurgeUntilDate
 * and limits selection to jobs modified before it.
 */
package com.pelmevel.ysc.agent.masterupload;

import com.pelmevel.shared.dbclasses.YFS_Upload_JobDBHome;
import com.pelmevel.shared.dbi.YFS_Upload_Job;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.util.YSCApiUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Purge agent for upload jobs and their upload job records.
 */
@SuppressWarnings({"PMD.ExcessiveClassLength", "PMD.AvoidInstantiatingObjectsInLoops","PMD.UseVector"})
public class YSCMasterUploadPurgeAgent extends YCPAbstractPurgeAgent {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2011.";

    private static YFCLogCategory cat = YFCLogCategory
    .instance(YSCMasterUploadPurgeAgent.class.getName());




    /**
     * Fetches the upload jobs eligible for purge and returns one
     * UploadJob document (with JobKey) per job.
     *
     * @param env
     * @param Criteria
     * @param lastMessageCreated
     *
     */

    @Override
    @SuppressWarnings("PMD.InsufficientStringBufferDeclaration")
    public List  getPurgeJobs(final YFSEnvironment env, final Document Criteria,
                              final Document lastMessageCreated) {
        cat.beginTimer("getPurgeJobs");
        List<Document> purgeJobDocList = new ArrayList<Document> ();

        YFSContext ctx = YSCApiUtils.getContext(env);
        YFCDocument criteriaDoc = YFCDocument.getDocumentFor(Criteria);
        YFCElement critertiaEmelent = criteriaDoc.getDocumentElement();

        YFCElement oLastMessageElem = null;
        String sLastUploadJobKey = null;


        // On the first batch there is no previous message, so the key stays null and the query is
        // not narrowed by key; later batches continue after the JobKey of the last message handed
        // out.
        if (lastMessageCreated != null) {
        	oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
        	sLastUploadJobKey = oLastMessageElem.getAttribute("JobKey");
        }

        // Batch size defaults to 5000 when the criteria carry no NumRecordsToBuffer attribute, and
        // it caps the rows the query returns.
        int iNumTasksToBuffer = critertiaEmelent.getIntAttribute("NumRecordsToBuffer", 5000);
        cat.debug("iNumTasksToBuffer :" + iNumTasksToBuffer);
        
        //get the purge until date
        YFCDate purgetillDate = getPurgeUntilDate((YFSContext) env);
        cat.debug("purgetillDate " + purgetillDate.getString());
        
        List<YFS_Upload_Job> purgeJobList=null;
        
        /***
         * Jobs with JOB_STATUS 1002, 1003 or 1004 last modified before purgetillDate.
         */
         purgeJobList = getUploadJobListByPurgeCriteria(ctx,purgetillDate,iNumTasksToBuffer,sLastUploadJobKey);
        
         
        cat.debug("Number of Upload Jobs to be Purged :" + purgeJobList.size());
        
        // Only the key is copied into each message, matching the single JobKey column the query
        // fetches; for example, three selected jobs give three documents, each shaped as an
        // UploadJob root with a JobKey attribute.
        Iterator itr = purgeJobList.iterator();
        while (itr.hasNext()) {
        	YFS_Upload_Job uploadJobRecord = (YFS_Upload_Job) itr.next();
            YFCDocument doc = YFCDocument.createDocument("UploadJob");
            YFCElement rootElement = doc.getDocumentElement();
            rootElement.setAttribute("JobKey", uploadJobRecord.getJob_Key());
            cat.debug("Purge Job Document :" + doc);
            purgeJobDocList.add(doc.getDocument());
        }
        
    	cat.endTimer("getPurgeJobs");	
        return purgeJobDocList;
    }

    /**
     * Purges the upload job and all its upload job records.
     * @param env
     * @param purgeUploadJobDoc
     */
    public void purge(final YFSEnvironment env, final Document purgeUploadJobDoc) {

        cat.beginTimer("purge");

        try {

        	YFCDocument docExecutionMessage = YFCDocument
            .getDocumentFor(purgeUploadJobDoc);

            // A null message ends the call early; the finally block still stops the timer.
            if (YFCObject.isNull(docExecutionMessage)) {
                return;
            }

            cat.debug(" executionMessage :" + docExecutionMessage.toString());
            YFCElement elemExecutionMessage = docExecutionMessage
            .getDocumentElement();
            String jobKey = elemExecutionMessage.getAttribute("JobKey");

            // The job is read with the for-update select, so its row is locked before any delete
            // runs; a key with no row simply logs and returns.
            YFS_Upload_Job uploadJobDBObject = YFS_Upload_JobDBHome
            .getInstance().selectWithPKForUpd((YFSContext) env, jobKey);

            if(YFCObject.isNull(uploadJobDBObject)){
            	cat.debug("No records found with JobKey :" + jobKey);
            	return;
            }
            
            cat.debug("No of Upload Job Records :" + uploadJobDBObject.getUpload_Job_RecordList().size());
            
            
            // The purge user exit is called with the job table code and key before any delete, so
            // the job and its records still exist while it runs.
            PrgCallUE((YFSContext) env, YFS_Upload_Job.getTableCode(), jobKey);

            // Child records are removed before their parent job through the inherited purge
            // overloads taking a list and a single entity.
            purge(env, uploadJobDBObject.getUpload_Job_RecordList());
            purge(env, uploadJobDBObject);
            
            cat.debug("Deleted Upload Job with JobKey : " + jobKey);

        } finally {
        	cat.endTimer("purge");
        }
    }

    
    /**
     * Get list of records to be purged.
     */
    private static List getUploadJobListByPurgeCriteria(YFSContext ctx,
                                                                YFCDate purgetillDate,int iNumTasksToBuffer,String sLastUploadJobKey) {
   
        // The statuses go into an IN clause and are combined with a strict Modifyts-before-cutoff
        // test, so a job needs both to be selected.
        Integer[] purgeJobStatus = {1002,1003,1004};
        
        PLTQueryBuilder pltquery = new PLTQueryBuilder(true);
        // JobKey is the only column fetched, which is all getPurgeJobs reads from each returned
        // entity.
        Set columns = new HashSet();
        columns.add("JobKey");
    
        pltquery.appendIntegerForIN(YFS_Upload_JobDBHome.getInstance().getColumnName("JobStatus") ,
				purgeJobStatus);
        pltquery.appendAND();
        pltquery.appendYTimestamp(
        		YFS_Upload_JobDBHome.getInstance().getColumnName("Modifyts"), "<",
        		purgetillDate.getYTimestamp());
		// The greater-than test excludes the last key of the previous batch itself, so that job is
		// not returned again.
		if (!YFCCommon.isVoid(sLastUploadJobKey)) {
	        pltquery.appendAND();
			pltquery.appendString("JOB_KEY", ">",
					sLastUploadJobKey);
		}
		
		List<YFS_Upload_Job> purgeJobList 
			= (List<YFS_Upload_Job>) YFS_Upload_JobDBHome.getInstance().listEntitiesWithWhereClausePS(ctx, pltquery,
												iNumTasksToBuffer, columns);
		return purgeJobList;
    }
    
	// Always reports true.
	public boolean isPurgeForNetMarket() {
		return true;
	}
    
}
