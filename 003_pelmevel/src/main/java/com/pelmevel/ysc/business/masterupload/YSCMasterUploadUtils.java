/*
 * Static helpers over the upload job and upload job record tables. They resolve a job type to a
 * service name through common codes, read an attachment's bytes and split them into new record
 * objects with status 1100, and list jobs and pending records in key order. They also update job
 * and record statuses and counts, fetch a record's raw text, and list failed records. Several list
 * methods take the last key seen and return only rows with a greater key, so a caller can walk a
 * table in batches of iNumTasksToBuffer rows.
 */
package com.pelmevel.ysc.business.masterupload;

import com.ibm.icu.lang.UCharacter;
import com.sterlingcommerce.woodstock.util.frame.file.impl.PLTJDBCInputStream;
import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Upload_JobDBHome;
import com.pelmevel.shared.dbclasses.YFS_Upload_Job_RecordBase;
import com.pelmevel.shared.dbclasses.YFS_Upload_Job_RecordDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Upload_Job;
import com.pelmevel.shared.dbi.YFS_Upload_Job_Record;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.ysc.util.YSCApiUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YSCMasterUploadUtils {

    private static YFCLogCategory cat =
        YFCLogCategory.instance(com.pelmevel.ysc.business.masterupload.YSCMasterUploadUtils.class.getName());

    /**
     * Finds the common code row with CodeType UPLOADJOB and CodeName equal to jobType and returns
     * its code value. A null jobType, a missing row or a null value each raise YFCException.
     */
    public static String getServiceNameByJobType(YFSContext ctx,
                                                 String jobType) throws YFCException {
        String serviceName = null;

        if (YFCObject.isNull(jobType)) {
            throw new YFCException("Invalid JobType. JobType cannot be NULL");
        }

        PLTQueryBuilder commonCodePLTQuery = new PLTQueryBuilder(true);
        commonCodePLTQuery.appendString(YFS_Common_CodeDBHome.getInstance().getColumnName("CodeType"), "=",
                                        "UPLOADJOB");
        commonCodePLTQuery.appendAND();
        commonCodePLTQuery.appendString(YFS_Common_CodeDBHome.getInstance().getColumnName("CodeName"), "=", jobType);

        YFS_Common_Code commonCode =
            YFS_Common_CodeDBHome.getInstance().selectWithWhere(ctx, commonCodePLTQuery);

        if (YFCObject.isNull(commonCode) || YFCObject.isNull(commonCode.getCode_Value())) {
            throw new YFCException("Invalid Service. Service name is NULL");
        } else {
            serviceName = commonCode.getCode_Value();
        }
        return serviceName;
    }

    /**
     * Loads the record with selectWithPKForUpd and sets status 1102 when isRecordFailed is true,
     * 1101 otherwise. It stores errorMessage as given, null included, and writes the row back.
     * Rows set to 1102 are among those getFailedRecordListByJobKey returns.
     */
    public static void updateJobRecordStatusByRecordKey(YFSContext ctx, String jobRecordKey, String errorMessage,
                                                        boolean isRecordFailed) {
        YFS_Upload_Job_Record uploadJobRecord = null;

        uploadJobRecord = YFS_Upload_Job_RecordDBHome.getInstance().selectWithPKForUpd(ctx, jobRecordKey);

        if (isRecordFailed) {
            uploadJobRecord.setRecord_Status(1102L);
        } else {
            uploadJobRecord.setRecord_Status(1101L);
        }

        uploadJobRecord.setError(errorMessage);
        YFS_Upload_Job_RecordDBHome.getInstance().update(ctx, uploadJobRecord);
    }

    /**
     * Lists jobs whose status is in jobStatus, ordered by JobKey, capped at iNumTasksToBuffer rows
     * and loading only JobKey, TotalCount and JobStatus. A non-void jobKey keeps only keys after
     * it, so passing the last key of one batch yields the next batch.
     */
    public static List<YFS_Upload_Job> getUploadJobListByJobStatus(YFSContext ctx, Integer[] jobStatus, String jobKey,
                                                                   int iNumTasksToBuffer) {
        PLTQueryBuilder uploadJobListPLTQuery = new PLTQueryBuilder(true);
        uploadJobListPLTQuery.appendIntegerForIN(YFS_Upload_JobDBHome.getInstance().getColumnName("JobStatus"),
                                                 jobStatus);

        if (!YFCCommon.isVoid(jobKey)) {
            uploadJobListPLTQuery.appendAND().appendString("JOB_KEY", ">", jobKey);
        }

        uploadJobListPLTQuery.appendOrderBy(YFS_Upload_JobDBHome.getInstance().getColumnName("JobKey"));

        Set<String> columnSet = new HashSet<String>();
        columnSet.add("JobKey");
        columnSet.add("TotalCount");
        columnSet.add("JobStatus");

        List<YFS_Upload_Job> uploadJobList =
            YFS_Upload_JobDBHome.getInstance().listEntitiesWithWhereClausePS(ctx, uploadJobListPLTQuery,
                                                                             iNumTasksToBuffer, columnSet);

        return uploadJobList;
    }

    /**
     * Pages the same way as getUploadJobListByJobStatus, but keeps only jobs whose Modifyts is
     * earlier than the database date shifted by -120 through YTimestamp.newTimestamp. The resume
     * key comes from uploadJobDBObject, and a void object starts from the first key.
     */
    public static List<YFS_Upload_Job> getUploadJobListByJobStatusForSummarizing(YFSContext ctx, Integer[] jobStatus,
                                                                                 YFS_Upload_Job uploadJobDBObject,
                                                                                 int iNumTasksToBuffer) {
        YTimestamp newTs = YTimestamp.newTimestamp(ctx.getDBDate(), -120);
        PLTQueryBuilder uploadJobListPLTQuery = new PLTQueryBuilder(true);
        uploadJobListPLTQuery.appendIntegerForIN(YFS_Upload_JobDBHome.getInstance().getColumnName("JobStatus"),
                                                 jobStatus);
        uploadJobListPLTQuery.appendAND();
        uploadJobListPLTQuery.appendYTimestamp(YFS_Upload_JobDBHome.getInstance().getColumnName("Modifyts"), "<",
                                               newTs);

        if (!YFCObject.isVoid(uploadJobDBObject)) {
            uploadJobListPLTQuery.appendAND();
            uploadJobListPLTQuery.appendString(YFS_Upload_JobDBHome.getInstance().getColumnName("JobKey"), ">",
                                               uploadJobDBObject.getJob_Key());
        }

        uploadJobListPLTQuery.appendOrderBy(YFS_Upload_JobDBHome.getInstance().getColumnName("JobKey"));
        cat.debug(" $$$$$ : " + uploadJobListPLTQuery.getReadableWhereClause());
        Set<String> columnSet = new HashSet<String>();
        columnSet.add("JobKey");
        columnSet.add("TotalCount");
        columnSet.add("JobStatus");

        List<YFS_Upload_Job> uploadJobList =
            YFS_Upload_JobDBHome.getInstance().listWithWhere(ctx, uploadJobListPLTQuery, iNumTasksToBuffer, columnSet);

        return uploadJobList;
    }


    /**
     * Lists status 1100 records that belong to a job in status 1001, in JobRecordKey order, after
     * jobRecordKey when given, up to iNumTasksToBuffer rows. When no job has status 1001 it
     * returns null rather than an empty list, so callers must check for null.
     */
    public static List<YFS_Upload_Job_Record> getUploadJobRecordListForRunner(YFSContext ctx, String jobRecordKey,
                                                                              int iNumTasksToBuffer) {

        List<YFS_Upload_Job_Record> uploadJobRecordList = null;

        PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Upload_Job_RecordDBHome.getInstance());
        qry.appendInteger("RECORD_STATUS", "=", 1100);
        String[] arrJobs = getWIPUploadJobList(ctx);

        // With no job keys there is nothing to match, so the record query is never run.
        if (arrJobs.length < 1) {
            return null;
        }

        qry.appendAND();
        qry.appendStringForIN("JOB_KEY", arrJobs);

        if (!YFCCommon.isVoid(jobRecordKey)) {
            qry.appendAND().appendString("JOB_RECORD_KEY", ">", jobRecordKey);
        }

        qry.appendOrderBy(YFS_Upload_Job_RecordDBHome.getInstance().getColumnName("JobRecordKey"));

        uploadJobRecordList = YFS_Upload_Job_RecordDBHome.getInstance().listWithWhere(ctx, qry, iNumTasksToBuffer);

        return uploadJobRecordList;
    }

    //Retrieve list of jobs that are being processed
    private static String[] getWIPUploadJobList(YFSContext oEnv) {
        // Reads all jobs in status 1001, since the row limit is Integer.MAX_VALUE, and returns
        // their keys; the array is empty when none match.
        PLTQueryBuilder bldr = new PLTQueryBuilder(YFS_Upload_JobDBHome.getInstance());
        bldr.appendInteger("JOB_STATUS", "=", 1001);
        List<YFS_Upload_Job> list =
            YFS_Upload_JobDBHome.getInstance().listWithWhere(oEnv, bldr, Integer.MAX_VALUE);

        List colJob = new ArrayList();
        for (YFS_Upload_Job oJob : list) {
            colJob.add(oJob.getJob_Key());
        }
        String[] arrJob = (String[])colJob.toArray(new String[colJob.size()]);
        return arrJob;
    }

    /**
     * Counts one job's records that have the given status. For example, 1102 counts those set by
     * updateJobRecordStatusByRecordKey with isRecordFailed true.
     */
    public static int getRecordCountByRecordStatus(YFSContext ctx, String jobkey, int recordStatus) {
        PLTQueryBuilder uploadJobRecordListPLTQuery = new PLTQueryBuilder(true);
        uploadJobRecordListPLTQuery.appendString(YFS_Upload_Job_RecordDBHome.getInstance().getColumnName("JobKey"),
                                                 "=", jobkey);
        uploadJobRecordListPLTQuery.appendAND();
        uploadJobRecordListPLTQuery.appendInteger(YFS_Upload_Job_RecordDBHome.getInstance().getColumnName("RecordStatus"),
                                                  "=", Integer.valueOf(recordStatus));

        int recordCount = YFS_Upload_Job_RecordDBHome.getInstance().countWithWhere(ctx, uploadJobRecordListPLTQuery);

        return recordCount;
    }

    /**
     * Returns job rows, not record rows, whose JobKey equals jobkey, read with no row limit.
     */
    public static List<YFS_Upload_Job> getUploadJobRecordsByJobKey(YFSContext ctx, String jobkey) {
        PLTQueryBuilder uploadJobRecordListPLTQuery = new PLTQueryBuilder(true);
        uploadJobRecordListPLTQuery.appendString(YFS_Upload_JobDBHome.getInstance().getColumnName("JobKey"), "=",
                                                 jobkey);

        List<YFS_Upload_Job> uploadJobList =
            YFS_Upload_JobDBHome.getInstance().listWithWhere(ctx, uploadJobRecordListPLTQuery, Integer.MAX_VALUE);

        return uploadJobList;
    }
    /**
     * Loads the job with selectWithPKForUpd and overwrites status, success count and error count
     * in one update; the counts replace the stored values rather than adding to them.
     */
    public static void updateUploadJobByJobKey(YFSContext ctx, String jobKey, int jobStatus, int successCount,
                                               int errorCount) {
        YFS_Upload_Job uploadJob = null;

        uploadJob = YFS_Upload_JobDBHome.getInstance().selectWithPKForUpd(ctx, jobKey);

        uploadJob.setJob_Status(jobStatus);
        uploadJob.setSuccess_Count(successCount);
        uploadJob.setError_Count(errorCount);
        YFS_Upload_JobDBHome.getInstance().update(ctx, uploadJob);
    }

    /**
     * Reads the attachment stored under fileAttachmentKey into a byte array. fileSize only sizes
     * the read buffer and rules out zero; the result holds whatever the stream yields, which may
     * be longer or shorter. A void key, a zero size or an I/O error raises YSC91B_009. A negative
     * fileSize fails earlier, when the buffer is allocated.
     */
    public static byte[] getFileContentByFileKey(YFSEnvironment env, String fileAttachmentKey,
                                                 int fileSize) throws YFSException {
        PLTJDBCInputStream input = null;
        byte[] data = new byte[fileSize];
        boolean more = true;
        int bytesRead = -1;
        int offset = 0;

        if (!YFCObject.isVoid(fileAttachmentKey) && fileSize != 0) {
            YFSContext ctx = YSCApiUtils.getContext(env);
            input = new PLTJDBCInputStream(ctx, fileAttachmentKey);
            ByteArrayOutputStream outputByteStream = new ByteArrayOutputStream();
            try {
                // Loops until read returns -1, copying each chunk to outputByteStream, so reads
                // shorter than the buffer are handled.
                while (more) {
                    bytesRead = input.read(data);
                    if (bytesRead > -1) {
                        // each read fills the buffer from its start
                        outputByteStream.write(data, offset, bytesRead);
                    } else {
                        more = false;
                    }
                }
            } catch (IOException e) {
                YFSException exception = new YFSException();
                exception.setErrorCode("YSC91B_009");
                throw exception;
            } finally {
                // The stream is closed whether reading succeeded or not; a close failure is only
                // logged and does not replace the result or the pending exception.
                try {
                    input.close();
                } catch (Exception closeEx) {
                    cat.debug("Unable to close attachment stream: " + closeEx.getMessage());
                }
            }

            return outputByteStream.toByteArray();
        } else {
            YFSException exception = new YFSException();
            exception.setErrorCode("YSC91B_009");
            throw exception;
        }

    }

    /**
     * Splits file content into lines, decoding with the platform default charset. Line one must
     * begin with jobType or YSC91B_010 is thrown, and line two is skipped. Each later line becomes
     * a new, unsaved record object with status 1100 holding that line's bytes. Example: jobType
     * Item and the lines Item..., a header, r1 and r2 give two records. Empty content yields an
     * empty list with no validation.
     */
    public static List parseFileContent(YFSEnvironment env, byte[] fileContent,
                                        String jobType) throws YFSException {
        String readLine = null;
        int recordCount = 0;
        YFSContext ctx = YSCApiUtils.getContext(env);

        InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(fileContent));
        BufferedReader lineReader = new BufferedReader(inputStreamReader);
        List jobRecordDBObjectList = new ArrayList();
        try {
            // readLine strips the line terminator, so the stored records carry no trailing
            // newline.
            while (!YFCObject.isNull(readLine = lineReader.readLine())) {
                recordCount++;
                if (recordCount == 1) {
                    isFileValidForJobType(readLine, jobType);
                    continue;
                } else if (recordCount == 2) {
                    continue;
                } else {
                    YFS_Upload_Job_RecordBase uploadJobRecordDBObject =
                        YFS_Upload_Job_RecordBase.newInstance(ctx);
                    uploadJobRecordDBObject.setRecord_Status(1100L);
                    // getBytes encodes with the platform default charset, and
                    // getUnParsedRecordByJobRecordKey decodes with the same default.
                    uploadJobRecordDBObject.setUnparsed_Record(readLine.getBytes());
                    jobRecordDBObjectList.add(uploadJobRecordDBObject);
                }
            }
        } catch (IOException e) {
            YFSException exception = new YFSException();
            exception.setErrorCode("YSC91B_009");
            throw exception;
        }

        return jobRecordDBObjectList;
    }
    

    /**
     * Passes only when jobType sits at position 0 of the first line. For jobType Item, Item,x
     * passes, while XItem fails because indexOf returns 1, and a line without it fails with -1.
     */
    private static void isFileValidForJobType(String firstLine,
                                              String jobType) throws YFSException {
        if (firstLine.indexOf(jobType) != 0) {
            YFSException exception = new YFSException();
            exception.setErrorCode("YSC91B_010");
            throw exception;
        }
    }

    /**
     * Example: Item becomes template/resource/masterupload/item_schema.xml, the path
     * YSCCSVTranslator uses when no SchemaLocation property is set.
     */
    public static String getDefaultUploadSchemaFileLocation(String jobType) {
        return "template/resource/masterupload/" + UCharacter.toLowerCase(jobType) + "_schema.xml";
    }

    /**
     * Selects records by JobRecordKey with no row limit and decodes the row's bytes with the
     * platform default charset. More than one match raises YFSException. A YFCDBException becomes
     * a YFCException carrying the localized description of its last error code.
     */
    public static String getUnParsedRecordByJobRecordKey(YFSContext ctx,
                                                         String jobRecordKey) throws YFSException {
        String unParsedData = "";
        try {

            PLTQueryBuilder pltquery = new PLTQueryBuilder();
            pltquery.appendString(YFS_Upload_Job_RecordDBHome.getInstance().getColumnName("JobRecordKey"), "=",
                                  jobRecordKey);
            List<YFS_Upload_Job_Record> jobRecord = new ArrayList<YFS_Upload_Job_Record>();

            jobRecord =
                    YFS_Upload_Job_RecordDBHome.getInstance().listWithWhere(ctx, pltquery, Integer.MAX_VALUE);

            if (jobRecord.size() > 1) {
                throw new YFSException("Cannot return more than 1 row");
            }

            byte[] byteArray = jobRecord.get(0).getUnparsed_Record();
            unParsedData = new String(byteArray);
        } catch (YFCDBException e) {
            throw new YFCException(YFCDBException.getDescription(ctx.getYFCLocale(), e.getLastErrorCode()));
        }
        return unParsedData;
    }

    private static void isFileContentBinary(char[] fileContentCharArray) throws YFSException {
        boolean isBinary = false;

        for (int i = 0; i < fileContentCharArray.length; i++) {
            if (!Character.isWhitespace(fileContentCharArray[i]) && Character.isISOControl(fileContentCharArray[i])) {
                isBinary = true;
                break;
            }
        }

        if (isBinary) {
            YFSException exception = new YFSException();
            exception.setErrorCode("YSC91B_009");
            throw exception;
        }
    }

    /**
     * Sets the job's status to 1005 and writes it back; its records are not touched here.
     */
    public static void cancelUploadJob(YFSEnvironment env, String jobKey) {
        YFSContext ctx = YSCApiUtils.getContext(env);
        YFS_Upload_Job uploadJob = YFS_Upload_JobDBHome.getInstance().selectWithPKForUpd(ctx, jobKey);
        uploadJob.setJob_Status(1005L);
        YFS_Upload_JobDBHome.getInstance().update(ctx, uploadJob);
    }

    /**
     * Lists up to 5000 of the job's records whose status is 1102 or 1103. Database errors become a
     * YFCException with the localized description.
     */
    public static List getFailedRecordListByJobKey(YFSContext ctx, String jobKey) {
        try {
            Integer[] recordStatus = new Integer[] { 1102, 1103 };
            PLTQueryBuilder pltquery = new PLTQueryBuilder();
            pltquery.appendString(YFS_Upload_Job_RecordDBHome.getInstance().getColumnName("JobKey"), "=", jobKey);
            pltquery.appendAND();
            pltquery.appendIntegerForIN(YFS_Upload_Job_RecordDBHome.getInstance().getColumnName("RecordStatus"),
                                        recordStatus);
            Set column = new HashSet();
            column.add("UnparsedRecord");
            column.add("Error");
            List<YFS_Upload_Job_Record> failedJobRecordList = new ArrayList<YFS_Upload_Job_Record>();

            failedJobRecordList =
                    YFS_Upload_Job_RecordDBHome.getInstance().listWithWhere(ctx, pltquery, 5000);
            return failedJobRecordList;
        } catch (YFCDBException e) {
            throw new YFCException(YFCDBException.getDescription(ctx.getYFCLocale(), e.getLastErrorCode()));
        }
    }



    /**
     * Appends to customerID the organization code with every ODCO removed, cut to its first 8
     * characters. Example: C1 and ODCOABCDEFGHIJ leave ABCDEFGHIJ, ten characters, giving
     * C1ABCDEFGH. Without ODCO nothing is appended and customerID alone is returned. A null
     * organizationCode throws NullPointerException at contains.
     */
    public static String getCustomerOrganizationCode(String customerID, String organizationCode) {
        cat.verbose("Inside getCustomerOrganizationCode() : " + customerID + " " + organizationCode);
        StringBuffer custOrganizationCode = new StringBuffer();
        custOrganizationCode.append(customerID);
        if (organizationCode.contains("ODCO")) {
            if (organizationCode.replace("ODCO", "").length() > 8) {
                custOrganizationCode.append(organizationCode.replace("ODCO", "").substring(0, 8));
            } else {
                custOrganizationCode.append(organizationCode.replace("ODCO", ""));
            }
        }
        cat.verbose("Exiting  getCustomerOrganizationCode() --> " + custOrganizationCode.toString());
        return custOrganizationCode.toString();
    }
}
