/*
 * Processes upload job records in two steps. getJobs pages through pending records and emits one
 * UploadJobRecord message per record, carrying JobKey and JobRecordKey. executeJob consumes one
 * message: processUploadJobRecord loads the parent upload job, copies its job type and
 * organization onto the message, looks up the service configured for that job type and invokes it
 * with the enriched message. The record status is then written through YSCMasterUploadUtils,
 * marked failed when the job is missing or the service raised a YFCException. Paging continues
 * from the JobRecordKey of the last message created.
 */
package com.pelmevel.ysc.agent.masterupload;

import com.pelmevel.shared.dbclasses.YFS_Upload_JobDBHome;
import com.pelmevel.shared.dbi.YFS_Upload_Job;
import com.pelmevel.shared.dbi.YFS_Upload_Job_Record;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.business.masterupload.YSCMasterUploadUtils;
import com.pelmevel.ysc.util.YSCApiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Master Upload Runner Agent invokes, for each upload job record, the service
 * obtained for the job type of its upload job and updates the record status.
 */

@SuppressWarnings({"PMD.ExcessiveClassLength", "PMD.AvoidInstantiatingObjectsInLoops","PMD.UseVector"})
public class YSCMasterUploadRunnerAgent extends YCPAbstractAgent {
	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2011.";

    private static YFCLogCategory cat = YFCLogCategory
    .instance(YSCMasterUploadRunnerAgent.class.getName());
	
	public void executeJob(YFSEnvironment env, Document uploadJobRecordDoc) throws Exception  {
		cat.beginTimer("executeJob");
		cat.verbose("Master Upload Runner Agent:: Inside execute Jobs");
		
		YFCDocument message = YFCDocument.getDocumentFor(uploadJobRecordDoc);
		
		if(message == null){
			return;
		}
		
		cat.debug(" executionMessage :" + message.toString());
		YFCElement uploadJobRecordElelment = message.getDocumentElement();
		
		// The root element itself is passed on, so the JobType and OrganizationCode added
		// downstream land on this message's element.
		processUploadJobRecord(env,uploadJobRecordElelment);
		
		cat.endTimer("executeJob");
	}
	
	/**
	 * Invokes the service obtained for the job type of the record's upload job. Whether the
	 * service fails or completes, the upload job record status is updated through the master upload utils.
	 * 
	 * A YFCException raised while processing marks the upload job record as failed.
	 * 
	 * @param env
	 * @param uploadJobRecordElelment
	 */
	private void processUploadJobRecord(YFSEnvironment env,
			YFCElement uploadJobRecordElelment) {
		
		cat.beginTimer("processUploadJobRecord");
		
		String serviceName = null;
		String errorMessage = null;
		// These stay null and false unless a YFCException is caught, so a service call that
		// completes updates the record with no message and not failed.
		boolean isRecordFailed = false;
		
		YFSContext ctx = (YFSContext) YSCApiUtils.getContext(env);
		
		// Both keys come from the messages built in getUploadJobRecordList.
		String jobKey = uploadJobRecordElelment.getAttribute("JobKey");
		String jobRecordKey = uploadJobRecordElelment.getAttribute("JobRecordKey");
		
		try{
			YFS_Upload_Job uploadJobDBObject = YFS_Upload_JobDBHome.getInstance().selectWithPK(ctx, jobKey);
			
			// A missing parent job records the fixed text as a failure and returns at once, so the
			// status update after the catch does not run for this record.
			if(YFCObject.isVoid(uploadJobDBObject)){
				cat.error("Unable to get Job Details for JobKey : " + jobKey);
				isRecordFailed = true;
				YSCMasterUploadUtils.updateJobRecordStatusByRecordKey(ctx, jobRecordKey, "Unable to get Job Details",isRecordFailed);
				return;
			}
			
			
			// Writing job type and organization onto the incoming element lets the invoked service
			// receive them together with the two keys.
			uploadJobRecordElelment.setAttribute("JobType", uploadJobDBObject.getJob_Type());
			uploadJobRecordElelment.setAttribute("OrganizationCode", uploadJobDBObject.getOrganization_Code());
			
			serviceName = YSCMasterUploadUtils.getServiceNameByJobType(ctx, uploadJobDBObject.getJob_Type());
			
			cat.debug("Invoking Service : " + serviceName + " obtained for Job Type : " + uploadJobDBObject.getJob_Type());
			
			// The element is serialized and re-parsed, so the service receives a standalone
			// document whose root is this UploadJobRecord element.
			YSCApiUtils.invokeAPI(env, serviceName, YFCDocument.getDocumentFor(uploadJobRecordElelment.toString()), true);
			
		}catch(YFCException e){
			cat.warn("Unable to process Upload Job Records : " + e);
			isRecordFailed = true;
			
			// Error codes containing the DB2 driver package name are replaced by the fixed code
			// YSC91B_015; any other code, including a void one, is stored as it is.
			if(!YFCObject.isVoid(e.getLastErrorCode()) && e.getLastErrorCode().contains("com.ibm.db2")){
				errorMessage = "YSC91B_015";
			}else{
				errorMessage = e.getLastErrorCode();
			}	
			
			cat.debug("Service Failed : " + errorMessage);
			
		}
		
		// The status update has its own try, so a YFCDBException here is logged at debug level and
		// not thrown back to executeJob.
		try{
			cat.debug("Updating the Record Status");
			YSCMasterUploadUtils.updateJobRecordStatusByRecordKey(ctx, jobRecordKey, errorMessage, isRecordFailed);
		}catch (YFCDBException e) {
			cat.debug("Updating Record Status Failed");
			cat.debug("Error Message : "+ YFCDBException.getDescription(ctx.getYFCLocale(), e.getLastErrorCode()));
		}
		
		cat.endTimer("processUploadJobRecord");
	}



    public List getJobs(final YFSEnvironment oEnv, final Document docCriteria) throws Exception {
        getJobs(oEnv, docCriteria, null);
		return null;
    }

	public List getJobs(YFSEnvironment env, Document Criteria, Document lastMessageCreated) throws Exception {
		try{
			cat.beginTimer("getJobs - Master Upload Runner Agent");
	    	
	    	YFCDocument criteriaDoc = YFCDocument.getDocumentFor(Criteria);
	        YFCElement critertiaEmelent = criteriaDoc.getDocumentElement();
	        
	        // Batch size comes from NumberofRecordsToBuffer and defaults to 5000 when that
	        // attribute is absent.
	        int iNumTasksToBuffer = critertiaEmelent.getIntAttribute("NumberofRecordsToBuffer", 5000);
	        String jobRecordKey = null;
	        
	        // On the first call there is no previous message, so the key passed down stays null;
	        // later calls pass the JobRecordKey of the last message created.
	        if(lastMessageCreated != null){
	        	cat.debug("lastMessageCreated : " + YFCDocument.getDocumentFor(lastMessageCreated));
	        	jobRecordKey = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement().getAttribute("JobRecordKey");
	        }
	        
	        return getUploadJobRecordList(env,jobRecordKey,iNumTasksToBuffer);
	        
	        
		}finally{
			cat.endTimer("getJobs - Master Upload Runner Agent");
		}
	}



	private List<Document> getUploadJobRecordList(YFSEnvironment env,
			String jobRecordKey, int iNumTasksToBuffer) {
		
		cat.beginTimer("getUploadJobRecordList - Master Upload Runner Agent");
		
		cat.debug("iNumTasksToBuffer : " + iNumTasksToBuffer);
        List<Document> recordList = new ArrayList<Document>();
        
        YFSContext ctx = (YFSContext) YSCApiUtils.getContext(env);
        
        // Record selection and use of the continuation key happen in YSCMasterUploadUtils; a null
        // result is treated as an empty batch and yields an empty list.
        List uploadJobRecordList = YSCMasterUploadUtils.getUploadJobRecordListForRunner(ctx, jobRecordKey, iNumTasksToBuffer);
        
        Iterator itr;
        
        if(uploadJobRecordList != null){
        	itr = uploadJobRecordList.iterator();
        	while (itr.hasNext()) {
        		YFS_Upload_Job_Record uploadJobRecord = (YFS_Upload_Job_Record) itr.next();
                YFCDocument uploadJobDoc = YFCDocument.createDocument("UploadJobRecord");
                YFCElement uploadJobElement = uploadJobDoc.getDocumentElement();
                uploadJobElement.setAttribute("JobKey", uploadJobRecord.getJob_Key());
                uploadJobElement.setAttribute("JobRecordKey", uploadJobRecord.getJob_Record_Key());
                recordList.add(uploadJobDoc.getDocument());
            }
        	
        }
        
        // The count is computed only when debug logging is on, and it is 0 for a null list.
        if (cat.isDebugEnabled()) {
        	int iNoOfRecords = 0;
        	if(uploadJobRecordList!=null){
        		iNoOfRecords = uploadJobRecordList.size();
        	}
        	cat.debug("Number of Record Fetched : " + iNoOfRecords);
        }
        
        cat.endTimer("getUploadJobRecordList - Master Upload Runner Agent");
        return recordList;
    }
	
	private List<Document> getUploadJobRecordList(YFSEnvironment env,
			int iNumTasksToBuffer) {
		
		cat.beginTimer("getUploadJobRecordList - Master Upload Runner Agent");
		
		cat.debug("iNumTasksToBuffer : " + iNumTasksToBuffer);
        List<Document> recordList = new ArrayList<Document>();
        
        YFSContext ctx = (YFSContext) YSCApiUtils.getContext(env);
        
        try {
        	YFCDocument outputUploadJobRecordDoc = null;
			Document outputTemplate = getTemplateForUploadJob();
			YFCDocument inputTemplate = createInputDocforUploadJob(1001, 1100, iNumTasksToBuffer);
			cat.debug("inputTemplate : " + inputTemplate);
				
			try {
				YCPTemplateManager.getInstance().setEntityTemplate(
						(YFSContext) env, "listUploadJobRecord",
						YFCDocument.getDocumentFor(outputTemplate),
						"listUploadJobRecord");
				outputUploadJobRecordDoc = YCPEntityApi
						.getInstance().invoke(
								(YFSContext) env, "listUploadJobRecord",
								inputTemplate,
								(YFCElement) YFCDocument.getDocumentFor(
										outputTemplate).getDocumentElement());
			} catch (Exception e) {
				cat.warn("getUploadJobRecordList :", e);
			}
			
			YFCElement uploadJob = outputUploadJobRecordDoc.getDocumentElement();
			YFCNodeList<YFCElement> uploadJobRecordList = uploadJob.getElementsByTagName("UploadJobRecord");
			
			cat.debug("Number of Record Fetched : " + uploadJobRecordList.getLength());
			
			Iterator itr = uploadJobRecordList.iterator();
			while (itr.hasNext()) {
				YFCElement uploadJobRecordElement =  (YFCElement)itr.next();
				recordList.add(YFCDocument.getDocumentFor(uploadJobRecordElement.toString()).getDocument());
            }
			
		}catch (YFCException e) {
			cat.debug("Exception while getting list of Jobs to be processed.");
			cat.debug("Exception : "+ YFCException.getDescription(ctx.getYFCLocale(), e.getLastErrorCode()));
		}
        
        cat.endTimer("getUploadJobRecordList - Master Upload Runner Agent");
        return recordList;
    }
	
	// Builds list input for records with the given RecordStatus whose parent UploadJob has the
	// given JobStatus, capped at MaximumRecords; for example, (1001, 1100, 5000) gives an
	// UploadJobRecord root with RecordStatus 1100 and MaximumRecords 5000, holding one UploadJob
	// child with JobStatus 1001.
	private YFCDocument createInputDocforUploadJob(int jobStatus, int recordStatus, int iNumTasksToBuffer) {
		YFCDocument inputTemplate = YFCDocument.createDocument("UploadJobRecord");
		inputTemplate.getDocumentElement().setAttribute("RecordStatus", recordStatus);
		inputTemplate.getDocumentElement().setAttribute("MaximumRecords", iNumTasksToBuffer);
		YFCElement childElement = inputTemplate.getDocumentElement()
				.createChild("UploadJob");
		childElement.setAttribute("JobStatus", jobStatus);
		return inputTemplate;
	}
	
	// The output template asks for only JobKey and JobRecordKey on each UploadJobRecord, the same
	// two attributes the message documents carry.
	private Document getTemplateForUploadJob(){
		String outputTemplate = " <UploadJobRecordList>" + 
								"<UploadJobRecord JobKey=\"\" JobRecordKey=\"\"/>" +
								"</UploadJobRecordList>";
		
		return YFCDocument.getDocumentFor(outputTemplate).getDocument();
	}

}
