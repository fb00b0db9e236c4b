package com.pelmevel.ysc.agent.masterupload;

import com.pelmevel.shared.dbclasses.YFS_Upload_JobDBHome;
import com.pelmevel.shared.dbclasses.YFS_Upload_Job_RecordBase;
import com.pelmevel.shared.dbclasses.YFS_Upload_Job_RecordDBHome;
import com.pelmevel.shared.dbi.YFS_Upload_Job;
import com.pelmevel.shared.dbi.YFS_Upload_Job_Record;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.business.masterupload.YSCMasterUploadUtils;
import com.pelmevel.ysc.util.YSCApiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 *
 * The YSCMasterUploadSummarizationAgent is an agent which fetches upload jobs in status 1001 or 1005.
 * A job in status 1001 gets its success and error counts updated and is moved to status 1002 once all its
 * records are done. Any other job is canceled (status 1004) and its records in status 1102 or 1100 are moved to 1103.
 *
 */

public class YSCMasterUploadSummarizationAgent extends YCPAbstractAgent {
	public static final String COPYRIGHT = "Copyright Sample Vendor 2011.";

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCMasterUploadSummarizationAgent.class.getName());
	/**
	 * This field is set by getJobs and read by getUploadJobListForSummarization, so it holds state
	 * between calls on the same agent instance.
	 */
	int iNumTasksToBuffer = 0;

	/**
	 * This triggers for each job message and invokes summarizeUploadjobRecords to update the job status.
	 * 
	 */

	public void executeJob(YFSEnvironment env, Document uploadJobDocument) throws Exception {
		cat.beginTimer("executeJob - Master Upload Summarization Agent");
		YFCDocument message = YFCDocument.getDocumentFor(uploadJobDocument);

		// The null check runs after the wrapper is built. When it returns early, endTimer is
		// skipped.
		if (message == null)
			return;
		cat.debug(" executionMessage :" + message.toString());
		YFCElement uploadJobElement = message.getDocumentElement();
		summarizeUploadjobRecords(env, uploadJobElement);
		cat.endTimer("executeJob - Master Upload Summarization Agent");
	}

	/**
	 * This method counts the job records in status 1101 (success) and 1102 (error).
	 * For a job in status 1001 the counts are stored and, when they add up to the total count,
	 * the job is moved to status 1002. Otherwise the remaining records are abandoned and the job is canceled.
	 * 
	 */

	private void summarizeUploadjobRecords(YFSEnvironment env, YFCElement uploadJobElement) {
		cat.beginTimer("summarizeUploadjobRecords - Master Upload Summarization Agent");
		Integer totalCount = 0;
		YFSContext ctx = YSCApiUtils.getContext(env);
		int jobStatus;

		String jobKey = uploadJobElement.getAttribute("JobKey");
		// Only records in 1101 and 1102 are counted. Records in any other status count toward
		// neither total.
		int passRecordCount = YSCMasterUploadUtils.getRecordCountByRecordStatus(ctx, jobKey, 1101);
		int failureRecordCount = YSCMasterUploadUtils.getRecordCountByRecordStatus(ctx, jobKey, 1102);
		jobStatus = uploadJobElement.getIntAttribute("JobStatus");
		// When TotalCount is absent the total stays 0. A job in 1001 with no successes or errors
		// then matches 0 == 0 and moves to 1002.
		if (uploadJobElement.getAttribute("TotalCount") != null) {
			totalCount = Integer.valueOf(uploadJobElement.getAttribute("TotalCount").toString());
		}

		cat.debug("passRecordCount : " + passRecordCount);

		cat.debug("failureRecordCount : " + failureRecordCount);
		cat.debug("jobStatus : " + jobStatus);
		cat.debug("totalCount : " + totalCount);

		cat.debug("jobKey : " + jobKey);
		// The row is locked before the counts and status are written. If the job no longer exists
		// the method returns without calling endTimer.
		YFS_Upload_Job uploadJob = YFS_Upload_JobDBHome.getInstance().selectWithPKForUpd(ctx, jobKey);
		if (YFCObject.isNull(uploadJob)) {
			return;
		}
		if (1001 == jobStatus) {
			// The job stays in 1001 until every record is either a success or an error; the counts
			// are stored on each pass either way.
			if (totalCount.intValue() == (passRecordCount + failureRecordCount)) {
				jobStatus = 1002;
			}
			cat.debug("Updating Job Status to : " + jobStatus);
			uploadJob.setJob_Status(jobStatus);
			uploadJob.setSuccess_Count(passRecordCount);
			uploadJob.setError_Count(failureRecordCount);
			YFS_Upload_JobDBHome.getInstance().update(ctx, uploadJob);
		} else {
			// quotes are doubled so the key cannot break out of the literal
			String safeJobKey = jobKey == null ? null : jobKey.replace("'", "''");
			// Records still in 1100 or 1102 for this job are moved to 1103 in a single update.
			PLTQueryBuilder uploadJobRecordListPLTQuery = new PLTQueryBuilder(false);
			uploadJobRecordListPLTQuery.append(
					" WHERE JOB_KEY='" + safeJobKey + "' AND RECORD_STATUS"
							+ " IN (" + 1102
							+ "," + 1100 + ")");
			cat.debug("#### query: " + uploadJobRecordListPLTQuery.getReadableWhereClause());

			YFS_Upload_Job_Record uploadJobRecord = YFS_Upload_Job_RecordBase.newInstance(ctx);
			uploadJobRecord.setRecord_Status(1103L);
			uploadJobRecord.setError("YSC91B_016");
			YFS_Upload_Job_RecordDBHome.getInstance().updateWithWhere(ctx, uploadJobRecord,
					uploadJobRecordListPLTQuery);

			cat.debug("Updating Job Status to CANCEL");
			uploadJob.setJob_Status(1004L);
			uploadJob.setError_reason("YSC91B_016");
			uploadJob.setSuccess_Count(passRecordCount);
			// The error count here is the total minus the successes. For example, total 10 with 4
			// successes gives 6, which also covers the abandoned records.
			uploadJob.setError_Count((totalCount.intValue() - passRecordCount));
			YFS_Upload_JobDBHome.getInstance().update(ctx, uploadJob);
		}

		cat.endTimer("summarizeUploadjobRecords - Master Upload Summarization Agent");
	}

	/**
	 * Delegates to the three-argument getJobs and always returns null.
	 */
	public List getJobs(YFSEnvironment oEnv, Document docCriteria) throws Exception {
		getJobs(oEnv, docCriteria, null);
		return null;
	}

	/**
	 * This method gets the upload jobs which are in status 1001 or 1005 and returns one message per job,
	 * continuing after the job of the last message created.
	 * 
	 */

	public List getJobs(YFSEnvironment env, Document Criteria, Document lastMessageCreated) throws Exception {
		cat.beginTimer("getJobs - Master Upload Summarization Agent");
		try {
			YFCDocument criteriaDoc = YFCDocument.getDocumentFor(Criteria);
			YFCElement critertiaEmelent = criteriaDoc.getDocumentElement();
			iNumTasksToBuffer = critertiaEmelent.getIntAttribute("NumRecordsToBuffer", 5000);
			YFS_Upload_Job uploadJob = null;
			if (lastMessageCreated != null) {
				cat.debug("&&&& : " + YFCDocument.getDocumentFor(lastMessageCreated));
				String jobKey = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement()
						.getAttribute("JobKey");
				// The previous job is loaded so the next query can continue after it. The
				// environment is cast directly to YFSContext here, whereas the other methods
				// obtain it through YSCApiUtils.getContext.
				uploadJob = YFS_Upload_JobDBHome.getInstance().selectWithPK((YFSContext) env, jobKey);
			}
			return getUploadJobListForSummarization(env, uploadJob);
		} finally {
			cat.endTimer("getJobs - Master Upload Summarization Agent");
		}
	}

	/**
	 * This method queries YFS_UPLOAD_JOB based on input criteria and buffers the records.
	 * 
	 * @param env
	 * @param uploadJobDBObject
	 */

	private List<Document> getUploadJobListForSummarization(YFSEnvironment env, YFS_Upload_Job uploadJobDBObject) {
		cat.beginTimer("getUploadJobListForSummarization - Master Upload Summarization Agent");
		cat.debug("iNumTasksToBuffer : " + iNumTasksToBuffer);
		YFSContext ctx = YSCApiUtils.getContext(env);
		List<Document> recordList = new ArrayList<Document>();
		Integer[] jobStatus = { 1001, 1005 };
		List uploadJobList = YSCMasterUploadUtils.getUploadJobListByJobStatusForSummarizing(ctx, jobStatus,
				uploadJobDBObject, iNumTasksToBuffer);

		if (uploadJobList != null) {
			Iterator itr = uploadJobList.iterator();
			while (itr.hasNext()) {
				YFS_Upload_Job uploadJob = (YFS_Upload_Job) itr.next();
				YFCDocument uploadJobDoc = YFCDocument.createDocument("UploadJob");
				YFCElement uploadJobElement = uploadJobDoc.getDocumentElement();
				uploadJobElement.setAttribute("JobKey", uploadJob.getJob_Key());
				// The status and total are sent in the message, so summarization acts on these
				// values as they stood when the message was built, not as they are when it is
				// processed.
				uploadJobElement.setAttribute("TotalCount", uploadJob.getTotal_Count());
				uploadJobElement.setAttribute("JobStatus", uploadJob.getJob_Status());
				recordList.add(uploadJobDoc.getDocument());

			}
		}
		// This logs the size of uploadJobList outside the null check above, so a null list would
		// throw here.
		cat.debug("Number of Uploads Jobs to Summarized : " + uploadJobList.size());
		cat.endTimer("getUploadJobListForSummarization - Master Upload Summarization Agent");
		return recordList;

	}
}
