package com.pelmevel.ysc.agent.masterupload;

import com.pelmevel.shared.dbclasses.YFS_Upload_JobBase;
import com.pelmevel.shared.dbclasses.YFS_Upload_JobDBHome;
import com.pelmevel.shared.dbclasses.YFS_Upload_Job_RecordBase;
import com.pelmevel.shared.dbclasses.YFS_Upload_Job_RecordDBHome;
import com.pelmevel.shared.dbi.PLT_File_Attachment;
import com.pelmevel.shared.dbi.YFS_Upload_Job;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.ysc.business.masterupload.YSCMasterUploadUtils;
import com.pelmevel.ysc.util.YSCApiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 *
 * The YSCMasterUploadSchedulerAgent is an agent which fetches upload jobs from YFS_UPLOAD_JOB in status 1000 (new).
 * Each job is processed: its file is parsed into job records and the job moves to status 1001 (processed),
 * or to 1002 when the file holds no records.
 *If there is any failure while processing the reason code is set and the job is moved to status 1003 (failed).
 *
 */

public class YSCMasterUploadSchedulerAgent extends YCPAbstractAgent {
	public static final String COPYRIGHT = "Copyright Sample Vendor 2011.";

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCMasterUploadSchedulerAgent.class.getName());

	/**
	 * 
	 * This method will process the upload job. It inserts a job record for each record found in the file.
	 *  Utilities called : getFileContentByFileKey, parseFileContent.
	 * 
	 */
	public void executeJob(YFSEnvironment env, Document uploadJobDocument) throws Exception {
		// The null check runs after the wrapper is built, so the wrapper is created even when the
		// input is null; in that case the method returns early and endTimer is skipped.
		cat.beginTimer("executeJob");
		YFCDocument uploadJobDoc = YFCDocument.getDocumentFor(uploadJobDocument);
		if (YFCObject.isNull(uploadJobDocument)) {
			return;
		}
		cat.debug(" executionMessage :" + uploadJobDocument.toString());
		processUploadJobDocument(env, uploadJobDoc);
		cat.endTimer("executeJob");
	}

	/**
	 * This method will process the Input Upload Job document.
	 * @param env
	 * @param uploadJobDocument
	 */

	private void processUploadJobDocument(YFSEnvironment env, YFCDocument uploadJobDocument) {
		cat.beginTimer("processUploadJobDocument ~ Master Upload Scheduler Agent");
		YFS_Upload_JobBase uploadJobDBObject = null;
		YFSContext ctx = YSCApiUtils.getContext(env);
		YFCElement uploadJobElelment = uploadJobDocument.getDocumentElement();
		Integer fileSize = 0;
		
		String jobKey = uploadJobElelment.getAttribute("JobKey");
		String jobType = uploadJobElelment.getAttribute("JobType");

		YFCElement fileAttachmentElement = uploadJobElelment.getChildElement("FileAttachment");
		String fileAttachmentKey = fileAttachmentElement.getAttribute("FileAttachmentKey");
		// FileSize is optional; when absent the size stays 0 and is passed on as-is. A non-numeric
		// value throws NumberFormatException, which the catch blocks below do not handle.
		if (!YFCObject.isVoid(fileAttachmentElement.getAttribute("FileSize"))) {
			fileSize = Integer.valueOf(fileAttachmentElement.getAttribute("FileSize"));
		}
		// The job row is locked before processing so the status update at the end writes to the
		// same row this run holds.
		uploadJobDBObject = YFS_Upload_JobDBHome.getInstance().selectWithPKForUpd(ctx, jobKey);
	
		try {
			// get file content by file attachment key
			cat.debug("Getting File Contents by FileAttachmentKey :  " + fileAttachmentKey);
			byte[] fileContent = YSCMasterUploadUtils.getFileContentByFileKey(env, fileAttachmentKey, fileSize);
			cat.debug("Parsing File Contents...");
			List parsedRecordDBObjectList = YSCMasterUploadUtils.parseFileContent(env, fileContent, jobType);
			cat.debug("Parsed File Contains " + parsedRecordDBObjectList.size() + " Records");
			Iterator itr = parsedRecordDBObjectList.iterator();
			while (itr.hasNext()) {
				YFS_Upload_Job_RecordBase jobRecordDBObject = (YFS_Upload_Job_RecordBase) itr.next();
				jobRecordDBObject.setJob_Key(jobKey);
				YFS_Upload_Job_RecordDBHome.getInstance().insert(ctx, jobRecordDBObject);
			}
			// Total_Count is set only when records exist. A file with no records goes straight to
			// 1002 and leaves the count untouched.
			if (parsedRecordDBObjectList.size() > 0) {
				uploadJobDBObject.setTotal_Count(parsedRecordDBObjectList.size());
				uploadJobDBObject.setJob_Status(1001L);
			} else {
				uploadJobDBObject.setJob_Status(1002L);
			}
		} catch (YFCDBException e) {
			uploadJobDBObject.setError_reason(e.getLastErrorCode());
			uploadJobDBObject.setJob_Status(1003L);
		} catch (YFSException e) {
			uploadJobDBObject.setError_reason(e.getErrorCode());
			uploadJobDBObject.setJob_Status(1003L);
		}
		// This update runs on both the success path and the two caught failure paths, saving the
		// status and reason chosen above.
		YFS_Upload_JobDBHome.getInstance().update(ctx, uploadJobDBObject);
		cat.endTimer("processUploadJobDocument ~ Master Upload Scheduler Agent");
	}

	/**
	 * Delegates to the three-argument getJobs and always returns null.
	 */

	public List getJobs(YFSEnvironment oEnv, Document docCriteria) throws Exception {

		// The three-argument result is discarded, so this overload yields no jobs.
		getJobs(oEnv, docCriteria, null);
		return null;
	}

	/**
	 * This method returns the upload jobs in status 1000 (new) as agent messages,
	 * continuing after the job key of the last message created.
	 *  Utility called : getUploadJobListByJobStatus.
	 * 
	 */
	public List getJobs(YFSEnvironment env, Document Criteria, Document lastMessageCreated) throws Exception {
		try {
			cat.beginTimer("getJobs - Master Upload Scheduler Agent");
			YFCDocument criteriaDoc = YFCDocument.getDocumentFor(Criteria);
			YFCElement critertiaEmelent = criteriaDoc.getDocumentElement();
			int iNumTasksToBuffer = 0;
			String jobKey = null;
			// The buffer size defaults to 5000 when the criteria give no NumRecordsToBuffer.
			iNumTasksToBuffer = critertiaEmelent.getIntAttribute("NumRecordsToBuffer", 5000);
			// With no previous message the key stays null, so the lookup starts from the
			// beginning; otherwise it continues after the last JobKey sent.
			if (lastMessageCreated != null) {
				cat.debug("lastMessageCreated : " + YFCDocument.getDocumentFor(lastMessageCreated));
				jobKey = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement().getAttribute("JobKey");
			}
			return getUploadJobRecordList(env, jobKey, iNumTasksToBuffer);
		} finally {
			cat.endTimer("getJobs - Master Upload Scheduler Agent");
		}
	}

	/**
	 * This method will query YFS_UPLOAD_JOB for jobs in status 1000 (new).
	 * Jobs without a file attachment are marked as failed.
	 * @param env
	 * @param jobKey
	 * @param iNumTasksToBuffer
	 */

	private List<Document> getUploadJobRecordList(YFSEnvironment env, String jobKey, int iNumTasksToBuffer) {
		cat.beginTimer("getUploadJobRecordList - Master Upload Scheduler Agent");
		cat.debug("iNumTasksToBuffer : " + iNumTasksToBuffer);
		List<Document> recordList = new ArrayList<Document>();
		YFSContext ctx = YSCApiUtils.getContext(env);
		try {
			Integer[] jobStatus = { 1000 };
			List uploadJobList = YSCMasterUploadUtils.getUploadJobListByJobStatus(ctx, jobStatus, jobKey,
					iNumTasksToBuffer);
			if (!YFCObject.isNull(uploadJobList)) {
				Iterator itr = uploadJobList.iterator();
				while (itr.hasNext()) {
					YFS_Upload_Job uploadJob = (YFS_Upload_Job) itr.next();
					PLT_File_Attachment fileAttachment = uploadJob.getFileAttachment();
					// A job with no attachment is marked failed here rather than sent on. It
					// therefore drops out of status 1000 and is not picked up again.
					if (YFCObject.isNull(fileAttachment)) {
						YFS_Upload_JobBase uploadJobDBOjbect = YFS_Upload_JobDBHome.getInstance().selectWithPKForUpd(ctx,
								uploadJob.getJob_Key());
						uploadJobDBOjbect.setJob_Status(1003L);
						uploadJobDBOjbect.setError_reason("YSC91B_017");
						YFS_Upload_JobDBHome.getInstance().update(ctx, uploadJobDBOjbect);
						continue;
					}
					YFCDocument uploadJobDoc = YFCDocument.createDocument("UploadJob");
					YFCElement uploadJobElement = uploadJobDoc.getDocumentElement();
					uploadJobElement.setAttribute("JobKey", uploadJob.getJob_Key());
					uploadJobElement.setAttribute("JobType", uploadJob.getJob_Type());
					YFCElement fileAttachmentElement = uploadJobElement.createChild("FileAttachment");
					fileAttachmentElement.setAttribute("FileAttachmentKey", fileAttachment.getFile_Attachment_Key());
					// These attributes match what processUploadJobDocument reads: JobKey, JobType
					// and FileAttachment with its FileAttachmentKey and FileSize.
					fileAttachmentElement.setAttribute("FileSize", fileAttachment.getFile_Size());
					recordList.add(uploadJobDoc.getDocument());
				}
			}
		} catch (YFCDBException e) {
			cat.debug("Exception while retrieving Upload Job List : "
					+ YFCDBException.getDescription(ctx.getYFCLocale(), e.getLastErrorCode()));
		}
		cat.debug("Number of Upload Jobs retrieved :" + recordList.size());
		cat.endTimer("getUploadJobRecordList - Master Upload Scheduler Agent");
		return recordList;
	}

}
