/*
 * Exports change data as job messages and runs each job through a configured service. getJobs
 * takes the base agent's job list and sorts it by EnterpriseCode, with DEFAULT first. The
 * change-project route is taken when SyncType is neither FULL nor DELTA. Its first call returns
 * one criteria copy per change project, and each later call pages through unexported
 * YFS_ENTITY_CHANGE rows, resuming after the previous message. Otherwise one message set is built
 * per sync profile. executeJob invokes the service and tracks counts in JVM-wide static maps, and
 * a flagged last job waits for the rest before publishing, zipping and raising the PUBLISHED
 * event.
 */
package com.pelmevel.ysc.agent.changedata;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_Change_ProjectDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_ChangeDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_ProfileDBHome;
import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Sync_Profile;
import com.pelmevel.shared.dbi.YFS_Sync_Profile_Subscription;
import com.pelmevel.shared.dbi.YFS_Sync_Subscription;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRegistry;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRules;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataUtils;
import com.pelmevel.shared.ysc.changedata.YSCDataSyncUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCVariableResolver;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.business.datasync.ProfileManager;
import com.pelmevel.ysc.business.datasync.YSCDataSyncManager;
import com.pelmevel.ysc.util.YSCFileUtils;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.w3c.dom.Document;

/**
 *
 * Agent invoked from the agent server. For change projects it creates
 * <EntityChangeExportJob> messages from the unexported rows (EXPORTED='N') of
 * the YFS_ENTITY_CHANGE table, grouped by change project and locking entity.
 * For data sync (SyncType FULL or DELTA) it creates <DataSyncExportJob>
 * messages for each sync profile. Each job is handed to the configured
 * service, and the export is zipped and published once the last job is done.
 *
 */
public class YSCChangeDataExport extends YCPAbstractEnterpriseAgent {
    
    /**
     * Number of zip files produced per "EnterpriseCode_Profile" key. It is written when a
     * profile's last data sync job zips its export, read by canRaiseEvent and raiseEvent, and
     * cleared for the message's own profile after the event. Being static, it is shared by every
     * agent instance in the JVM.
     */
    private static HashMap<String, Integer> fileCountList = new HashMap<>();
    /**
     * Count of FULL data sync jobs executed so far per "EnterpriseCode_Profile". updateFileCounts
     * increments it, and canPublishDataSyncJob compares it with MessagesForProfile and removes the
     * entry once they match.
     */
    private static HashMap<String, Integer> profileFilesFull = new HashMap<>();
    /**
     * Same counter as profileFilesFull, but for DELTA data sync jobs.
     */
    private static HashMap<String, Integer> profileFilesDelta = new HashMap<>();
    /**
     * Goes to true on the first getJobsForEnterprise call in the JVM; getAndSet lets only that one
     * caller clear the static maps.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    
    /**
     * Sorting puts the DEFAULT enterprise's jobs ahead of all others and orders the rest by
     * enterprise code, so they are handed out in that order.
     */
    @Override
    public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
        // The base agent builds the list; sort reorders it in place and leaves a null list as is.
        List<Document> jobs = super.getJobs(env, criteria, lastMessageCreated);
        sort(jobs);
        return jobs;
    }

    /* return a List<Document> of job messages for an enterprise */
    public List<Document> getJobsForEnterprise(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
        // The timer is ended in the finally block, so it is closed on every return path and on
        // exceptions too.
        cat.beginTimer("getJobsForEnterprise");
        try {

            // the first time this method is called in this JVM,
            // reset the data sync counters.
            if (!initialized.getAndSet(true)) {
                profileFilesFull.clear();
                profileFilesDelta.clear();
                fileCountList.clear();
            }
            
            // The environment is used as a YFSContext throughout, because DB dates, connections,
            // sequences and partitions all come from the context.
            YFSContext ctx = (YFSContext)env;
            YFCElement critElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
            // Set enterprise code in the criteria, if not already set.
            // This will be used in change data export when generating zips
            // and raising events.
            String entCode = critElem.getAttribute("EnterpriseCode");
            // When the criteria carry no EnterpriseCode, the agent's own code is written into
            // them, so every copy or message built from critElem carries it as well.
            if(YFCObject.isVoid(entCode)) {
            	entCode = this.getEnterpriseCode();
            	critElem.setAttribute("EnterpriseCode", this.getEnterpriseCode());
            }
            // lastMessage is null on the first call of a run and is otherwise the root of the
            // previously created message, which paging resumes from.
            YFCElement lastMessage = null;
            if(lastMessageCreated != null) {
                lastMessage = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
            }
            // This call fixes the MaxModifyTS cutoff: the first call stamps the DB date into the
            // criteria, and later calls read it back from the last message, so every page of one
            // run uses the same cutoff.
            YTimestamp maxModifyTS = getAgentStartTime(ctx, critElem, lastMessage);
            
            // Validation runs before any job is built, so a bad ExportDir or a missing
            // ServiceToInvoke fails the call outright.
            validateCriteria(ctx, critElem);
            String syncType = critElem.getAttribute(YSCChangeDataExport.SYNC_TYPE);
            // The check is case-insensitive and everything else takes the change-project route.
            // Example: "Full" or "delta" leads to data sync, while an empty value or "INCR" leads
            // to change projects.
            if (YFCObject.isVoid(syncType) || !syncType.equalsIgnoreCase("full")
            			&& !syncType.equalsIgnoreCase("delta")) {
	            // Get Change Project ID.
	            // If not specified, create a job for each publishable Change Project.
	            String sChangeProjectID = critElem.getAttribute("ChangeProjectID");
	            // For the DEFAULT ID the key is DEFAULT too; otherwise the key comes from the
	            // criteria and may be empty, in which case the ID lookup below fills it.
	            String sChangeProjectKey = (YFCObject.equals(sChangeProjectID, "DEFAULT"))? sChangeProjectID: critElem.getAttribute("ChangeProjectKey");
	            
	            // Without a ChangeProjectID the call only fans out: the first call returns one
	            // criteria copy per change project, and any later call returns nothing, so the
	            // fan-out happens once per run.
	            if(YFCObject.isVoid(sChangeProjectID)) {
	                if(lastMessageCreated != null) {
	                    // do nothing
	                    return new ArrayList<>();
	            	}
	            	return this.createGetJobsForChangeProjects(ctx, critElem);
	            }
	
	            // Validate Change Project exisits.
	            YFS_Change_Project oCP = null;
	            // Only an ID is known, so the project row is selected by CHANGE_PROJECT_ID to get
	            // its key.
	            if(YFCObject.isVoid(sChangeProjectKey)) {
	                PLTQueryBuilder query = new PLTQueryBuilder();
	                query.appendString("CHANGE_PROJECT_ID", "=", sChangeProjectID);
	                oCP = YFS_Change_ProjectDBHome.getInstance().selectWithWhere(ctx, query);
	                sChangeProjectKey = oCP.getChange_Project_Key();
	            }
	
	            // The project is reloaded through YSCChangeDataUtils, using the key of the row
	            // just found or the key from the criteria.
	            oCP = YSCChangeDataUtils.getChangeProject(ctx, (oCP != null)?oCP.getChange_Project_Key(): sChangeProjectKey);
	            // The empty branch lets missing, DEFAULT, being-published and published projects
	            // go straight on to job building with no status change. Any other project must be
	            // publishable, or no jobs are returned.
	            if(oCP == null || oCP.isDefaultChangeProject() || oCP.isBeingPublished() || oCP.isPublished()) {
	            } else {
	                if(!oCP.isPublishable()) {
	                    cat.debug("Change Project is not publishable: " + sChangeProjectID);
	                    return new ArrayList<>();
	                } else {
	                    // The status is moved to being-published before jobs are built, so later
	                    // pages of the same run pass through the empty branch above instead of
	                    // repeating this step.
	                    oCP.beingPublished();
	                }
	            }
	         
	            // Prepare the messages for export
	            return this.getJobsForChangeProject(ctx, sChangeProjectKey, critElem, maxModifyTS, lastMessage);
            
            } else {
            	
                // The data sync jobs are built only when the criteria have no Table child and this
                // is the first call of the run. A later call, or criteria with a Table child, get
                // an empty list.
                if (YFCObject.isVoid(critElem.getChildElement("Table"))) {
	                if (lastMessageCreated != null) {
	                    // return an empty list of messages
	                    return new ArrayList<>();
	            	}
	            	return this.createGetJobsForDataSync(ctx, critElem);
	            } else {
	            	return new ArrayList<>();
	            }
            }        
        
        } finally {
            // Runs on every exit, including the early empty returns.
            cat.endTimer("getJobsForEnterprise");
        }
    }
    
    /**
     * Sorts in place with compareFiles; a null list is ignored.
     */
    private void sort(List<Document> docList) {
    	if(docList == null) return;
    	Collections.sort(docList, new Comparator<Document>() {

			@Override
			public int compare(Document o1, Document o2) {
				return compareFiles(o1, o2);
			}
    		
    	});
    }
    
    /**
     * Only the root EnterpriseCode attributes of the two documents are compared; no other
     * attribute affects the order.
     */
    public static final int compareFiles(Document o1, Document o2) {
		CPString cp1 = new CPString(o1);
		CPString cp2 = new CPString(o2);    		
		return cp1.compareTo(cp2);
    }
    
    /**
     * Comparable wrapper around a document's EnterpriseCode. DEFAULT sorts before every other
     * code, and the remaining codes follow String order. Example: B, DEFAULT, A sorts to DEFAULT,
     * A, B.
     */
    public static class CPString implements Comparable { 
    	String orgCode;
		String colonyId;
		String changeProject;
		
		/**
		 * Reads the EnterpriseCode attribute from the document's root element; only orgCode is
		 * filled here.
		 */
		CPString(Document iDoc) {
			YFCElement iElem = YFCDocument.getDocumentFor(iDoc).getDocumentElement();
			orgCode = iElem.getAttribute("EnterpriseCode");
		}
		
		private String getOrgCode() {
			return orgCode;
		}
		
		/**
		 * Two DEFAULT codes are equal, and DEFAULT on either side decides the result outright. The
		 * rest use String.compareTo, which is case-sensitive, so "Z" sorts before "a".
		 */
		@Override
		public int compareTo(Object o) {
			CPString oStr1 = (CPString) o;
			if( "DEFAULT".equals(this.getOrgCode()) && "DEFAULT".equals(oStr1.getOrgCode()) ) {
				return 0;
			} else if(this.getOrgCode().equals("DEFAULT") ) {
				return -1;
			} else if( ((CPString) o).getOrgCode().equals("DEFAULT") ) {
				return 1;
			} else {
				return (this.getOrgCode().compareTo( ((CPString) o).getOrgCode() ));
			}
		}
    }
    

    /**
     * On the first call, an existing MaxModifyTS in the criteria is kept; otherwise the DB date is
     * stamped in. Later calls take the value from the last message, which
     * getMoreRequestsForChangeProject copies into each job.
     */
    private YTimestamp getAgentStartTime(YFSContext ctx, YFCElement critElem, YFCElement lastMessage) {
        if(lastMessage == null) {
            YTimestamp startTime = critElem.getYTimestampAttribute(MAX_MODIFYTS);
            if(startTime == null) {
                startTime = ctx.getDBDate();
                critElem.setAttribute(MAX_MODIFYTS, startTime);
            } 
            return startTime;
        } else {
            return lastMessage.getYTimestampAttribute(MAX_MODIFYTS);
        }
    }
    
    /**
     * Requires the resolved ExportDir to be non-empty and to name an existing, writable directory,
     * and requires a ServiceToInvoke. Error YSC921_0014 carries the absolute path of the rejected
     * directory.
     */
    private void validateCriteria(YFSContext ctx, YFCElement critElem) {
        
        String exportDir = resolveChangeProjectCompletionDir(critElem);
        if(YFCObject.isVoid(exportDir)) {
            throw new YFCException("Completion Directory needs to be configured in the Agent Criteria.");
        }

        File dir = new File(exportDir);        
        if (dir == null || !dir.exists() || !dir.isDirectory() || !dir.canWrite()) {
            YFCException ex = new YFCException("YSC921_0014");
            ex.setAttribute("Directory", dir.getAbsolutePath());
            throw ex;
        }

        String serviveToInvoke = critElem.getAttribute(SERVICE_TO_INVOKE);
        if(YFCObject.isVoid(serviveToInvoke)) {
            throw new YFCException("Please enter a service to invoke in Agent Criteria.");
        }
    }
    
    /**
     * Fills at most NumRecordsToBuffer jobs, with configuration rows before master rows, and asks
     * for one extra job to learn whether more remain. Example: a buffer of 3 gives fetchRecords 4.
     * If configuration returns 1, master is asked for 3. If master returns 2, the total of 3 is
     * below 4, so the third job is flagged as the last for the project.
     */
    private List<Document> getJobsForChangeProject(YFSContext ctx, String sChangeProjectKey, YFCElement criteria, YTimestamp maxModifyTS, YFCElement lastMessage) {
        cat.beginTimer("getJobsForChangeProject");

        // Returned messages include all messages in one Change Project
        List<Document> requests = new ArrayList<>();
        try {
            // Each Message can only buffer 'max' records as per criteria. Fetch
            // one extra record to determine zipping condition.
            int maxRequests = criteria.getIntAttribute("NumRecordsToBuffer") < 1 ? 50 : criteria.getIntAttribute("NumRecordsToBuffer");
            int fetchRecords = maxRequests + 1;
    
            // Configuration Records
            requests = getRequestsForConfiguration(ctx, sChangeProjectKey, fetchRecords, criteria, maxModifyTS, lastMessage);
    
            // A full count means at least one more job exists, so the extra job is dropped and
            // master rows are not read on this call. Its rows are read again when the next call
            // resumes after the last kept job.
            if(requests.size() == fetchRecords) {
                // Configuration list has more elements. Don't zip this Change Project
                // As there will be another message for this Change Project.
                requests.remove(requests.size() - 1);
            } else if(requests.size() < fetchRecords) {
                // Fewer than fetchRecords configuration requests. Get more Master data
                List<Document> masterRequests = getRequestsForMaster(ctx, sChangeProjectKey, fetchRecords - requests.size(), criteria, maxModifyTS, lastMessage);
                // Master jobs are appended after the configuration jobs, keeping the
                // configuration-then-master order that the resume logic relies on.
                requests.addAll(masterRequests);
    
                // With an empty list nothing is flagged, and the project is not zipped from this
                // call.
                if(requests.size() == fetchRecords) {
                    // Master list has more elements. Don't zip this Change Project
                    // As there will be another message for this Change Project.
                    requests.remove(requests.size() - 1);
                } else if(requests.size() > 0 && requests.size() < fetchRecords) {
                    // We have less than fetchRecords requests in total.
                    // Set this to be the job which will trigger change project zipping.
                    Document lastJobForCP = requests.get(requests.size() - 1);
                    YFCElement lastReq = YFCDocument.getDocumentFor(lastJobForCP).getDocumentElement();
                    // IsLastJobForCP makes executeJob wait for the remaining exports of this
                    // project and then publish it; ZipRetryInterval sets the minutes between its
                    // checks.
                    lastReq.setAttribute(IS_LAST_JOB_FOR_CP, "Y");
                    lastReq.setAttribute(ZIP_RETRY_INTERVAL, criteria.getIntAttribute(ZIP_RETRY_INTERVAL)); 
                    if(cat.isDebugEnabled()) {
                        cat.debug("Setting IsLastJobForCP on message :" + lastReq);                        
                    }
                }
            }
    
            // The finally block still logs the count and ends the timer.
            return requests;
        } finally {
            if (cat.isDebugEnabled()) {
                cat.debug("Created Jobs for executeJobs(): " + requests.size());
            }
            cat.endTimer("getJobsForChangeProject");
        }
    }
    
    /**
     * Configuration rows, which are read before master rows for each project.
     */
    private List<Document> getRequestsForConfiguration(YFSContext ctx, String sChangeProjectKey, int maxRecords, YFCElement criteria, YTimestamp maxModifyTS, YFCElement lastMessage) {
        return getRequestsForTableType(ctx, sChangeProjectKey, "CONFIGURATION", maxRecords, criteria, maxModifyTS, lastMessage);
    }
    
    /**
     * Master rows, which are read once configuration rows for the project are used up.
     */
    private List<Document> getRequestsForMaster(YFSContext ctx, String sChangeProjectKey, int maxRecords, YFCElement criteria, YTimestamp maxModifyTS, YFCElement lastMessage) {
        return getRequestsForTableType(ctx, sChangeProjectKey, "MASTER", maxRecords, criteria, maxModifyTS, lastMessage);
    }
    
    /**
     * Returns no jobs for a table type that the change data rules do not list for entity changes.
     * Otherwise it delegates to the paging query.
     */
    private List<Document> getRequestsForTableType(YFSContext ctx, String sChangeProjectKey, String tableType, int maxRecords, YFCElement criteria, YTimestamp maxTSForDefault, YFCElement lastMessage) {
        // Check if rules support Table Type being requested.
        Set<String> tableTypes = YSCChangeDataRules.getInstance(ctx).getTableTypeSetForEntityChanges();
        if(tableTypes.contains(tableType)) {
            return getMoreRequestsForChangeProject(ctx, sChangeProjectKey, tableType, maxRecords, criteria, maxTSForDefault, lastMessage);
        } else {
            if(cat.isDebugEnabled()) {
                cat.debug("Ignoring TableType: " + tableType);
            }
            return new ArrayList<>();
        }
    }
    
    /**
     * Packs the grouped rows into EntityChangeExportJob messages, each holding up to
     * LockingEntitiesPerFile distinct locking entity/key pairs. Consecutive pairs with the same
     * LockingEntity share one LockingEntityFilter spanning Min to Max key. Example: with a limit
     * of 2, rows (A,1),(A,2),(B,7) give job1 with filter A 1..2 and job2 with filter B 7..7.
     */
    private List<Document> getMoreRequestsForChangeProject(YFSContext ctx, String sChangeProjectKey, String tableType, int maxRecords, YFCElement criteria, YTimestamp maxModifyTS, YFCElement lastMessage) {
        cat.beginTimer("getMoreJobsForChangeProject");
        // Values below 1 fall back to 1000 pairs per job.
        int maxLockEntKeysPerRequest = criteria.getIntAttribute(YSCChangeDataExport.LOCKING_ENTITIES_PER_FILE) < 1 ? 1000 : criteria.getIntAttribute(YSCChangeDataExport.LOCKING_ENTITIES_PER_FILE);
        String query = "";
        List<Document> requests = new ArrayList<>();
                
        ResultSet oRs = null;
        Statement stmt = null;
        String partitionID = null;
        cat.debug("PRINTING ENTITY CHANGE TABLE BEFORE GETTING CHANGE PROJECT JOBS");
        // The full table snapshot is written only at verbose level.
        if(cat.isVerboseEnabled())
        	YSCDataSyncManager.printDebugEntityChangeTableSnapshot(ctx);

        // With colonies on, a partition with the TableType fact is pushed so the query runs on the
        // pool for that table type. The finally block pops it.
        if (ColonyUtil.isEnabled()) {
            partitionID = ctx.getPoolResolver().pushPartition("getMoreJobsForChangeProject");
            ctx.getPoolResolver().addFact("TableType", tableType);
        }

        String sChangeProjectID = criteria.getAttribute("ChangeProjectID");
        try {
            // Rows are taken configuration before master, each ordered by locking entity and key,
            // so a later call resumes after the last filter of the last job: in its own table type
            // after that key, in master rows from the start, in configuration rows after a master
            // job nowhere.
            YFCElement lastJobFilter = lastMessage == null || !tableType.equals(lastMessage.getAttribute("TableType"))? null: lastMessage.getLastChildElement();
            // Stops with an empty list when the previous job was a master job and this is the
            // configuration pass, because configuration rows were all taken before any master job.
            if(lastMessage != null && lastJobFilter == null && "MASTER".equals(lastMessage.getAttribute("TableType"))) {
                return requests;
            }
            // The query uses the criteria's enterprise, or the organization from the context when
            // the attribute is null.
            if(criteria.getAttribute("EnterpriseCode") != null)
            {
	            query = getSQLForChangeProject(ctx, sChangeProjectKey, tableType, maxModifyTS, lastJobFilter,criteria.getAttribute("EnterpriseCode"));

            }
            
            else
            {
            	query = getSQLForChangeProject(ctx, sChangeProjectKey, tableType, maxModifyTS, lastJobFilter,YSCDataSyncUtil.getOrganizationCodeFromContext(ctx));

	
            }
            // A plain Statement is created on the connection that owns YFS_ENTITY_CHANGE, and the
            // finally block closes it.
            stmt = ctx.getConnectionForTable(YFS_Entity_ChangeDBHome.getInstance().getTableName()).createStatement();
	        // The row cap is exactly enough to fill maxRecords full jobs. Example: 51 jobs times
	        // 1000 pairs allows 51000 rows, so at most 51 documents come back.
	        stmt.setMaxRows(maxRecords * maxLockEntKeysPerRequest);
	
	        if (cat.isDebugEnabled()) {
	            cat.debug("getMoreRequestsForChangeProject: " + query);
	            cat.debug("Max Records: " + maxRecords);
	        }
	        
	        oRs = stmt.executeQuery(query.toString());
	
	        YFCElement lastReq = null;
	        YFCElement lastLockEntFilter = null;
	        int lockEnt = 0;
	
	        // Each row is one distinct locking entity/key pair, together with the newest entity
	        // change key for that pair.
	        while(oRs.next()) {
	            String lockingEntity = oRs.getString(1);
	            String lockingEntityKey = oRs.getString(2);
	            String maxEntityChangeKey = oRs.getString(3);
	
	            // A new job starts when none exists yet or when the current one already holds the
	            // maximum number of pairs.
	            if(lastReq == null || lockEnt == maxLockEntKeysPerRequest) {
	                //Reset counters and create new Message.
	                lockEnt = 0;
	                
	                lastReq = YFCDocument.createDocument("EntityChangeExportJob").getDocumentElement();
	                // The filter is reset so the new job starts its own filter even when the same
	                // locking entity continues from the previous job.
	                lastLockEntFilter = null;
	                requests.add(lastReq.getOwnerDocument().getDocument());

	                lastReq.setAttribute("ColonyId", YSCMultiSchemaHelper.getColonyID(ctx));
	                lastReq.setAttribute("TableType", tableType);
	                lastReq.setAttribute("ChangeProjectKey", sChangeProjectKey);
	                lastReq.setAttribute("ChangeProjectID", sChangeProjectID);
	                lastReq.setAttribute(SERVICE_TO_INVOKE, criteria.getAttribute(SERVICE_TO_INVOKE));
	                // The export directory is stored already resolved, so executeJob reads a final
	                // path.
	                lastReq.setAttribute(EXPORT_DIR, resolveChangeProjectCompletionDir(criteria));
		            lastReq.setAttribute("EnterpriseCode", criteria.getAttribute("EnterpriseCode"));
	                lastReq.setAttribute("IsLastChangeProject", criteria.getAttribute("IsLastChangeProject"));
	                // Each job gets a file prefix from a DB sequence, padded to nine digits.
	                // Example: sequence value 42 gives the prefix "000000042_".
	                String fileID = String.format("%09d",  ctx.getNextDBSeqNo("SEQ_YFS_CHANGE_PROJECT_FILE_ID") );
	                lastReq.setAttribute(FILE_IO_FILE_NAME, fileID + "_");
	                // The same cutoff is carried in every job, so the next getJobs call and
	                // canPublishChangeProject use the time fixed at the start of the run.
	                lastReq.setAttribute(YSCChangeDataExport.MAX_MODIFYTS, maxModifyTS);	
	            }
	
	            // The ORDER BY keeps all rows of one locking entity together, so each entity needs
	            // only one filter per job.
	            if(lastLockEntFilter == null || !YFCObject.equals(lastLockEntFilter.getAttribute("LockingEntity"), lockingEntity)) {
	                // Create a new LockingEntityFilter for this locking entity
	                lastLockEntFilter = lastReq.createChild("LockingEntityFilter");
	                lastLockEntFilter.setAttribute("LockingEntity", lockingEntity);
	                lastLockEntFilter.setAttribute("MinLockingEntityKey", lockingEntityKey);
	            }
	
	            // LastEntityChangeKey ends up as the max entity change key of the last row in this
	            // job; the next getJobs call resumes after the locking entity and
	            // MaxLockingEntityKey of this job's last filter.
	            lastReq.setAttribute("LastEntityChangeKey", maxEntityChangeKey);
	            
	            // Always sync on max key
	            lastLockEntFilter.setAttribute("MaxLockingEntityKey", lockingEntityKey);
	            
	            // The counter counts pairs, not filters, so the per-job limit applies to locking
	            // entity keys.
	            ++lockEnt;
	        }
	        
	        // Only the result set is closed here; the statement is closed in the finally block on
	        // both success and failure.
	        if (oRs != null) {
	            oRs.close();
            }
        } catch (SQLException ex) {
            // A SQL failure is rethrown as a YFCDBException that carries the SQL text.
            YFCDBException dbex = YFSEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(YFS_Entity_ChangeDBHome.getInstance()), null);
            dbex.setSqlStatement(query);
            throw dbex;
        } finally {
            // Closing the statement and popping the partition here keeps the connection and the
            // partition stack balanced when the query fails.
            YFSEntityDBHome.closeStatement(stmt);
            if (ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID))
                ctx.getPoolResolver().popPartition(partitionID);
            cat.endTimer("getMoreJobsForChangeProject");
        }
        return requests;
    }

    /**
     * Builds the grouped SELECT over unexported rows of one project and table type. For DEFAULT
     * only, it limits rows to child orgs of sOrgCode, to the current colony when colonies are on,
     * and to MODIFYTS at or before the cutoff. A resume filter continues in (LOCKING_ENTITY,
     * LOCKING_ENTITY_KEY) order.
     */
    private String getSQLForChangeProject(YFSContext ctx, String sChangeProjectKey, String tableType, YTimestamp maxModifyTS, YFCElement lastJobFilter, String sOrgCode) {
        PLTQueryBuilder query = new PLTQueryBuilder(false);
        query.append(" SELECT LOCKING_ENTITY, LOCKING_ENTITY_KEY, MAX(ENTITY_CHANGE_KEY) AS MAX_ENTITY_CHANGE_KEY FROM YFS_ENTITY_CHANGE WHERE ");
        query.appendString("YFS_ENTITY_CHANGE.CHANGE_PROJECT_KEY", "=", sChangeProjectKey);
        if(YFSObject.equals("DEFAULT", sChangeProjectKey)) {
            String[] orgs = YSCFactory.getCache(ctx).getChildOrgs(ctx, sOrgCode);
            query.appendAND().appendStringForIN("YFS_ENTITY_CHANGE.ORGANIZATION_CODE", orgs);
        }
        query.appendAND().appendString("YFS_ENTITY_CHANGE.TABLE_TYPE", "=", tableType);
        if(ColonyUtil.isEnabled() && YFCObject.equals("DEFAULT", sChangeProjectKey)) {
            query.appendAND().appendString("COLONY_ID", "=", YSCMultiSchemaHelper.getColonyID(ctx));
        }
        // Lexicographic continuation matching the ORDER BY. Example: a last filter of ITEM with
        // max key 100 keeps rows whose entity is above ITEM, or whose entity is ITEM with a key
        // above "100" as a string.
        if(lastJobFilter != null) {
            query.appendAND().appendOpenParenthesis().appendString("LOCKING_ENTITY", ">", lastJobFilter.getAttribute("LockingEntity"));
            query.appendOR().appendOpenParenthesis().appendString("LOCKING_ENTITY", "=", lastJobFilter.getAttribute("LockingEntity"));
            query.appendAND().appendString("LOCKING_ENTITY_KEY", ">", lastJobFilter.getAttribute("MaxLockingEntityKey")).appendCloseParenthesis().appendCloseParenthesis();
        }
        query.append(" AND YFS_ENTITY_CHANGE.EXPORTED='N'");
        
        if (YFCObject.equals("DEFAULT", sChangeProjectKey) && maxModifyTS != null) {
            // Only applied to the default Change Project.
        	query.append(" AND YFS_ENTITY_CHANGE.MODIFYTS <= ").append(YFCEntityDBHome.formatTimestamp(maxModifyTS));
        }
        // Grouping yields one row per pair, and MAX(ENTITY_CHANGE_KEY) becomes the job's
        // LastEntityChangeKey. The order must match the resume predicate above.
        query.append(" GROUP BY LOCKING_ENTITY, LOCKING_ENTITY_KEY ORDER BY LOCKING_ENTITY, LOCKING_ENTITY_KEY, MAX_ENTITY_CHANGE_KEY");
        // The readable form of the built statement is what the plain Statement executes.
        return query.getReadableWhereClause(true);
    }

    /**
     * Adds the ChangeProjectKey and colony ID to the base lock parameters, so jobs of different
     * projects or colonies lock separately. Messages without a ChangeProjectKey, such as data sync
     * jobs, keep only the base parameters.
     */
    @Override
    protected String getLockParameters(YFSEnvironment env, Document inMessage) {
        StringBuffer sLockParams = new StringBuffer();
        sLockParams.append(super.getLockParameters(env, inMessage));
        if (!YFCObject.isNull(inMessage)) {
            YFCElement message = YFCDocument.getDocumentFor(inMessage).getDocumentElement();
            if ((message != null) && (!YFCObject.isVoid(message.getAttribute("ChangeProjectKey")))) {
                sLockParams.append(message.getAttribute("ChangeProjectKey"));
                sLockParams.append(YSCMultiSchemaHelper.getColonyID((YFSContext)env));
            }
        }
        return sLockParams.toString();
    }
    
    /**
     * Returns deep copies of the criteria: DEFAULT first, then each publishable project in
     * CHANGE_PROJECT_KEY order, each with its key and ID. Only the final copy is flagged
     * IsLastChangeProject, which later gates zipping. Example: projects P1 and P2 give DEFAULT,
     * P1, then P2 with the flag.
     */
    private List<Document> createGetJobsForChangeProjects(YFSContext ctx, YFCElement critElem) {
        cat.beginTimer("createGetJobsForChangeProjects");

        // Returned messages includes one message for the default Change Project
        // and one for each publishable Change Project
        List<Document> retVal = new ArrayList<>();
        
        String completionDir = resolveChangeProjectCompletionDir(critElem);
        try {
            String sCPID = "DEFAULT";
            // An existing zip for the DEFAULT project aborts the whole call with an exception
            // before any copy is returned.
            validateChangeProjectZip(ctx, completionDir, sCPID, critElem.getAttribute("EnterpriseCode"));

            YFCDocument defautDoc = YFCDocument.createDocument();
            defautDoc.appendChild(defautDoc.importNode(critElem, true));

            defautDoc.getDocumentElement().setAttribute("ChangeProjectKey", "DEFAULT");
            defautDoc.getDocumentElement().setAttribute("ChangeProjectID", sCPID);
            retVal.add(defautDoc.getDocument());
            
            List<YFS_Change_Project> aCPList = this.getPublishableChangeProjects(ctx, critElem.getAttribute("EnterpriseCode"));
            for (YFS_Change_Project oCP: aCPList) {
                YFCDocument doc = YFCDocument.createDocument();
                doc.appendChild(doc.importNode(critElem, true));
                
                doc.getDocumentElement().setAttribute("ChangeProjectKey", oCP.getChange_Project_Key());
                sCPID = oCP.getChange_Project_ID();
                
                // The same existing-zip check runs for each project, so one leftover zip stops the
                // fan-out for all of them.
                validateChangeProjectZip(ctx, completionDir, oCP.getChange_Project_ID(), critElem.getAttribute("EnterpriseCode"));
                doc.getDocumentElement().setAttribute("ChangeProjectID", oCP.getChange_Project_ID());
                retVal.add(doc.getDocument());
            }

            // The DEFAULT copy is always present here, so the flag is always set on the last copy.
            if (retVal.size() > 0) {
                YFCDocument.getDocumentFor(retVal.get(retVal.size() - 1)).getDocumentElement().setAttribute("IsLastChangeProject", "Y");                
            }

            return retVal;
        } finally {
            if (cat.isDebugEnabled()) {
                cat.debug("Created Jobs For getJobs(): " + retVal.size());
            }
            cat.endTimer("createGetJobsForChangeProjects");
        }        
    }
    
    /**
     * Builds the project's directory path for the enterprise plus ".zip". If a regular file
     * already exists there, it throws YSC91A_0012 with the FilePath attribute.
     */
    private static void validateChangeProjectZip(YFSContext ctx, String completionDir, String sCP, String sEnterpriseCode) {
        String cpFilePath = YSCChangeDataUtils.getChangeProjectDir(ctx, completionDir, sCP, sEnterpriseCode);
        cpFilePath += ".zip";
        File cpZipFile = new File(cpFilePath);

        if(cpZipFile != null && cpZipFile.exists() && cpZipFile.isFile()) {
            YFCException ex = new YFCException("YSC91A_0012");
            ex.setAttribute("FilePath", cpFilePath);
            throw ex;            
        }
    }
    
    
    
    /**
     * Collects organization codes and returns their change projects whose STATUS is one of the two
     * listed values, ordered by key. With an enterprise given, only that code is used, and with
     * colonies on only if the enterprise's assigned colony is the current one. Without one, every
     * organization (of the current colony) is used. No codes means an empty list and no query.
     */
    private List<YFS_Change_Project> getPublishableChangeProjects(YFSContext ctx, String enterpriseCode) {
        List<YFS_Change_Project> aCPList = new ArrayList<>();
        
		List<String> orgs = new ArrayList<>();
		
		if(!YFCObject.isVoid(enterpriseCode)) {
			if(ColonyUtil.isEnabled()) {
	            YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(ctx,  enterpriseCode);
	            
	            if(org.getAssigned_Colony_Id().equals(YSCMultiSchemaHelper.getColonyID(ctx))) {
	            	orgs.add(enterpriseCode);
	            }
			} else {
				orgs.add(enterpriseCode);
			}
		}
		else
		{
			List<YFS_Organization> orgList = new ArrayList<>();
	        Set<String> columns = new HashSet<>();
	        columns.add("OrganizationCode");
	        
	        if(ColonyUtil.isEnabled()) {
	            PLTQueryBuilder query = new PLTQueryBuilder();
	            
	            query.appendString("COLONY_ID", "=", YSCMultiSchemaHelper.getColonyID(ctx));
	
	            // Integer.MAX_VALUE puts no practical limit on the number of organizations
	            // returned.
	            orgList = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx, query, Integer.MAX_VALUE);
	        } else {
	        	orgList = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx, new PLTQueryBuilder(false), Integer.MAX_VALUE);
	        }
	
	        for(YFS_Organization o: orgList) {
	        	orgs.add(o.getOrganization_Code());
	        }
		}
        // Skips the change project query when no organization qualified, for example an enterprise
        // assigned to another colony.
        if(orgs.size() > 0) {
            
            PLTQueryBuilder query = new PLTQueryBuilder();
            query.appendStringForIN("ORGANIZATION_CODE", orgs.toArray(new String[orgs.size()]));
        
            String[] statuses = new String[] { "1200", "1200.50" };

            query.appendAND().appendStringForIN("STATUS", statuses);
            query.appendOrderBy(" CHANGE_PROJECT_KEY ");
            aCPList = YFS_Change_ProjectDBHome.getInstance().listWithWhere(ctx, query, Integer.MAX_VALUE);
        }
        
        return aCPList;
    }
    
    /**
     * Hands the job message to the configured service. Data sync jobs are split
     * into key ranges or into the children of a table group first. Once the last
     * job of a change project or profile is done, the export is published, zipped
     * and the published event is raised.
     */
    public void executeJob(YFSEnvironment env, Document executionMessage) {
        cat.beginTimer("executeJob");

        String partitionID = "";
		YFSContext ctx = (YFSContext)env;

		// adding agent to appCtxInfo
		Map<String, String> appCtxInfo = ctx.getAppContextInfoMap();
		// The agent name is recorded in the context's application info map for the rest of this
		// job's processing.
		appCtxInfo.put("Agent", "Change_Data_Export");
		
        try {
            YFCElement message = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
            if (cat.isDebugEnabled()) {
                cat.debug("executeJob(): " + message);
            }
            
            // With colonies on, the message's TableType picks the partition, which the finally
            // block pops.
            if(ColonyUtil.isEnabled()) {
                partitionID = ctx.getPoolResolver().pushPartition("executeJob");
                ctx.getPoolResolver().addFact("TableType", message.getAttribute("TableType"));
            }        
			if(message.getNodeName().equals("DataSyncExportJob"))
			{
				YFCElement table = message.getChildElement("Table");
				String tableName = table.getAttribute("Name");
				// A table group message is read from an XML file named after the group in
				// java.io.tmpdir, and the service is invoked once per child element. For org
				// configuration it is invoked once per child organization of the enterprise.
				if(tableName.equals("OrgConfigurationTableGroup") || tableName.equals("HubConfigurationTableGroup"))
				{
					String isLast = (executionMessage.getDocumentElement().getAttribute(IS_LAST_JOB_FOR_PROFILE));
					YFCDocument tableGroupDoc = YFCDocument.getDocumentFor(new File(System.getProperty("java.io.tmpdir") + File.separator + table.getAttribute("Name") + ".xml"));
					YFCElement tableGroupElem = tableGroupDoc.getDocumentElement();
					YFCIterable<YFCElement> childIter =  tableGroupElem.getChildren();
					// The last-job flag is removed while child invocations are pending and set
					// back only on the final child. A flag of "N" or empty is not set back.
					if(childIter.hasNext())
					{
						executionMessage.getDocumentElement().removeAttribute(IS_LAST_JOB_FOR_PROFILE);
					}
					String[] childOrgs = null;
					String origMinKey = table.getAttribute("MinKey");
					String origMaxKey = table.getAttribute("MaxKey");
					if(tableName.equals("OrgConfigurationTableGroup"))
					{
						childOrgs = YSCFactory.getCache(ctx).getChildOrgs(ctx, message.getAttribute("EnterpriseCode"));
					}
					while(childIter.hasNext())
					{
						YFCElement child = (YFCElement)childIter.next();
						if(!childIter.hasNext() && !isLast.equals("") && !isLast.equals("N"))
						{
							executionMessage.getDocumentElement().setAttribute(IS_LAST_JOB_FOR_PROFILE, "Y");
						}
						// The previous child's Entity element is removed before the next child is
						// imported, so each invocation carries one Entity.
						YFCElement childMessage = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
						YFCElement entityNode = childMessage.getChildElement("Entity");
						if(!YFCObject.isVoid(entityNode))
							childMessage.removeChild(entityNode);
						childMessage.importNode(child);
						if(tableName.equals("OrgConfigurationTableGroup"))
						{
							String lastJob = executionMessage.getDocumentElement().getAttribute("IsLastJobForProfile");
							// Every invocation but the one for the final child org carries "N",
							// and the final one carries the message's original flag. Example: orgs
							// A, B, C count down to 2, 1, 0, so only C gets the original value.
							int childCount = childOrgs.length;
							childMessage.setAttribute("IsLastJobForProfile", "N");
							for(String childOrg : childOrgs)
							{
								if(--childCount <= 0)
								{
									childMessage.setAttribute("IsLastJobForProfile", lastJob);
								}
								
								// MinKey and MaxKey are both set to the org, so each invocation
								// covers a single organization; the original keys are restored
								// after the loop.
								table.setAttribute("MinKey", childOrg);
								table.setAttribute("MaxKey", childOrg);
								invokeService(ctx, message.getAttribute(SERVICE_TO_INVOKE), executionMessage);
							}
							table.setAttribute("MinKey", origMinKey);
							table.setAttribute("MaxKey", origMaxKey);
						}
						else
							invokeService(ctx, message.getAttribute(SERVICE_TO_INVOKE), executionMessage);
					}
				}
				else
				{
					// Key-range route: the MinKey..MaxKey range is split into chunks of up to
					// rowCount keys, and the service is invoked once per chunk.
					boolean isPricelistLine;
					String keyQueryStr = null;		    
					if(table.hasAttribute("ProfileKeyQuery"))
						keyQueryStr = table.getAttribute("ProfileKeyQuery");
					int rowCount;
					if(message.hasAttribute(YSCChangeDataExport.LOCKING_ENTITIES_PER_FILE))
						rowCount = message.getIntAttribute(YSCChangeDataExport.LOCKING_ENTITIES_PER_FILE);
					else
						rowCount = 1000;
					// A missing or non-positive LockingEntitiesPerFile falls back to 1000 keys per
					// chunk.
					if(rowCount <= 0)
						rowCount = 1000;
					String currentMin = table.getAttribute("MinKey");
					int returnedMsgs = 1;
					String origMax = table.getAttribute("MaxKey");
					// A missing bound or a one-key range needs no chunking and is sent as it is.
					if(currentMin == null || origMax == null || currentMin.equals(origMax))
					{
						invokeService(ctx, message.getAttribute(SERVICE_TO_INVOKE), executionMessage);
					}
					else
					{
						// The profile's last-job flag is held back, and only the chunk whose
						// MaxKey reaches the original MaxKey gets it back.
						String lastJob = message.hasAttribute("IsLastJobForProfile")?message.getAttribute("IsLastJobForProfile"):"N";
						message.setAttribute("IsLastJobForProfile", "N");
						int startOfWhereKey = 0;
						int endOfWhereKey = 0;
						int whereLoc = 0;
						isPricelistLine = table.getAttribute("Name").equals("YPM_PRICELIST_LINE");
						if(keyQueryStr != null)
						{
							// whereLoc points just past "WHERE " (six characters).
							whereLoc = keyQueryStr.indexOf("WHERE") + 6;
							if(!isPricelistLine)
							{							
								// The key literal is looked for as " <Key> >= '", then as " <Key>
								// > '", after the WHERE. The start and end offsets then bound the
								// quoted value up to the next "' ".
								String whereClause = " " + table.getAttribute("Key") + " " + ">=" + " '";
								int whereKeyLoc = keyQueryStr.indexOf(whereClause, whereLoc);
								if(whereKeyLoc < 0)
								{
									whereClause = " " + table.getAttribute("Key") + " " + ">" + " '";
									whereKeyLoc = keyQueryStr.indexOf(whereClause);
								}
								if(whereKeyLoc > 0)
								{
								startOfWhereKey = whereKeyLoc + whereClause.length();
								endOfWhereKey = keyQueryStr.indexOf("' ", whereKeyLoc + whereClause.length() + 1);
								}
							}
						}
						// isSecondBatch is set only when the bound is inserted by this code, so
						// the ">=" there can be relaxed once.
						boolean isSecondBatch = false;
						// Each pass puts currentMin into the key literal, fetches up to rowCount
						// keys, sets MinKey and MaxKey to the first and last key returned, and
						// moves currentMin to that last key.
						while(returnedMsgs > 0)
						{
							String oldMin = table.getAttribute("MinKey");
							String origKey = null;
							if(keyQueryStr != null)
							{
								// When no literal was found, Key >= currentMin AND Key <= origMax
								// are inserted after the WHERE, and the literal's offsets are
								// recorded for later passes.
								if(startOfWhereKey == 0 && endOfWhereKey == 0)
								{
								isSecondBatch = true;
								PLTQueryBuilder queryStr = new PLTQueryBuilder(false);
								queryStr.append(keyQueryStr.substring(0, whereLoc));
								queryStr.appendString(table.getAttribute("Key"), ">=", currentMin);
								startOfWhereKey = whereLoc + (table.getAttribute("Key") + " " + ">=" + " '").length() + 1;
								queryStr.appendAND().appendString(table.getAttribute("Key"), "<=", origMax);
								queryStr.appendAND();
								queryStr.append(keyQueryStr.substring(whereLoc));
								endOfWhereKey = startOfWhereKey + currentMin.trim().length();
								keyQueryStr = queryStr.getReadableWhereClause();
								}
								else
								{
									// origKey keeps the literal being replaced, so a pass that
									// fails to advance past it can be recognised below.
									origKey = keyQueryStr.substring(startOfWhereKey, endOfWhereKey);
									keyQueryStr = keyQueryStr.substring(0, startOfWhereKey) + currentMin + keyQueryStr.substring(endOfWhereKey);
									endOfWhereKey = startOfWhereKey + currentMin.length();
									// After a pass on an inserted bound, the "=" of ">=" is
									// blanked, so later passes use ">" and skip the key that ended
									// the previous chunk.
									if(isSecondBatch)
									{
										isSecondBatch = false;
										int equalsIndex = whereLoc + (table.getAttribute("Key") + " " + ">=").length();
										keyQueryStr = keyQueryStr.substring(0, equalsIndex) + " " + keyQueryStr.substring(equalsIndex + 1);
									}
										
								}
								
								if(cat.isSqldebugEnabled())
								{
									cat.sqldebug(keyQueryStr);
								}
								// Keys come back in the order produced by the query; only the
								// first and last are used as the chunk bounds.
								List<String> results = ProfileManager.getMinMaxList(ctx, keyQueryStr, table.getAttribute("Name"), table.getAttribute("Key"), rowCount);
								returnedMsgs = results.size();
								if(cat.isDebugEnabled())
									cat.debug("after getMinMaxList, returnedMsgs = " + returnedMsgs);
								if(returnedMsgs > 0)
								{
									table.setAttribute("MinKey", results.get(0));
									table.setAttribute("MaxKey", results.get(results.size() - 1));
									currentMin = table.getAttribute("MaxKey");
									// Reaching the original MaxKey marks this chunk as the
									// profile's last, restoring the held-back flag.
									if(currentMin.equals(origMax))
									{
										message.setAttribute("IsLastJobForProfile", lastJob);
									}
								}
							}
							else returnedMsgs = -1;
							// The service is invoked only for a non-empty chunk that differs from
							// a single repeat of the previous min and whose end differs from the
							// literal just replaced.
							if(returnedMsgs > 0 && (!table.getAttribute("MinKey").equals(table.getAttribute("MaxKey")) || !table.getAttribute("MinKey").equals(oldMin)) && !currentMin.equals(origKey))
							{
								if(cat.isDebugEnabled())
									cat.debug("revised message: " + message);
								invokeService(ctx, message.getAttribute(SERVICE_TO_INVOKE), executionMessage);
							}
							
							// The loop stops once currentMin no longer moves or has reached the
							// original MaxKey.
							if(currentMin.equals(oldMin) || currentMin.equals(origMax))
								returnedMsgs = -1;
						}
					}
				}
				
			}
			else
			{
               	// Change project jobs are passed to the service in one call.
               	invokeService(ctx, message.getAttribute(SERVICE_TO_INVOKE), executionMessage);				
			}
			// Every executed data sync message, including a split one, adds exactly one to the
			// count for its enterprise, profile and sync type.
			if(message.getNodeName().equals("DataSyncExportJob"))
				updateFileCounts(message.getAttribute("EnterpriseCode") + "_" + message.getAttribute("Profile"), message.getAttribute("SyncType"));
            // Only a job flagged last for its project or profile waits for the others, then
            // publishes and zips.
            if( message.getBooleanAttribute(IS_LAST_JOB_FOR_CP) || message.getBooleanAttribute(IS_LAST_JOB_FOR_PROFILE) ) {
            	boolean publish = false;
                boolean zipFolder = true;
                // An interval below 1 skips both the wait and the change project zip directory.
                int minutes = message.getIntAttribute(ZIP_RETRY_INTERVAL);
                if(minutes < 1) {
                    zipFolder = false;
                } else {
                    // The retry limit defaults to 30 and can be set by the
                    // yfs.changeExport.maxRetryCount property. Because of the post-increment, at
                    // most limit minus one checks run; after that the code proceeds anyway.
                    int retryCount = 30; 
                    if(YFSSystem.getProperty("yfs.changeExport.maxRetryCount") != null)
                    	retryCount= YFCCommon.intfromString(YFSSystem.getProperty("yfs.changeExport.maxRetryCount"));
                    int retries = 1;

                    while (!publish && retries++ < retryCount) { 

                    // Ensure that all messages have completed exporting
	                    if(message.getNodeName().equals("DataSyncExportJob"))
	                    	publish = canPublishDataSyncJob(ctx, message.getIntAttribute("MessagesForProfile"),
	                    	message.getAttribute("EnterpriseCode") + "_" + message.getAttribute("Profile"), 
	                    	message.getAttribute("SyncType"));
	                    else
	                    	publish = canPublishChangeProject(ctx, message.getAttribute("ChangeProjectKey"), message.getYTimestampAttribute(MAX_MODIFYTS), message.getAttribute("EnterpriseCode"));
	                    if (!publish) {
		                    String publishMsg;
		                   	if(message.getNodeName().equals("DataSyncExportJob"))
		                   		publishMsg = "Changes for profile " + message.getAttribute("Profile");
		                   	else
		            			publishMsg = "Changes for ChangeProjectKey" + ": " + message.getAttribute("ChangeProjectKey");
		                    publishMsg += " are still being exported. Sleeping for " + minutes + " Minutes";
	                        if (cat.isInfoEnabled()) {
	                            cat.info(publishMsg);
	                        }
	                    	// The interval is in minutes. Example: 5 sleeps for 300000 ms between
	                    	// checks.
	                    	Thread.sleep(60 * 1000 * minutes);
	                    	cat.info("done sleeping");
	                    }
                    }
                }
                
                String cpDir;

                
               	if(message.getElementsByTagName("DataSyncExportJob") == null)
               		cpDir = zipFolder ? getChangeProjectCompletionDir(ctx, message) : "";
               	else
                	cpDir = message.getAttribute(YSCChangeDataExport.EXPORT_DIR);

                // Both job kinds publish the project; the flag passed is true only for
                // EntityChangeExportJob.
                publishChangeProject(ctx, message);
                 
                if (message.getNodeName().equals("EntityChangeExportJob")) {
					// The change project zip is made only for the last project of the run and only
					// when a directory is known; the event is raised for every project's last job.
					if (!YFCObject.isVoid(cpDir) && message.getBooleanAttribute("IsLastChangeProject")) {
						zipChangeProject(ctx, cpDir);
					}
					raiseEvent(ctx, message, cpDir);
				}
				else if (message.getNodeName().equals("DataSyncExportJob"))
				{
					if (message.getBooleanAttribute(IS_LAST_JOB_FOR_PROFILE)) {
						if (!YFCObject.isVoid(cpDir)) {
							// The profile's zip count is stored under its key, where canRaiseEvent
							// and raiseEvent look for it.
							int fileCount = zipDataSyncExport(ctx, message);
							synchronized (this) {
								fileCountList.put(message.getAttribute("EnterpriseCode") + "_" + message.getAttribute("Profile"), fileCount);
							}
						}
					}
				}
				
				// The message flagged last for the subscription raises one event, but only after
				// every listed profile has stored its zip count.
				if (message.getNodeName().equals("DataSyncExportJob") && message.getBooleanAttribute(IS_LAST_JOB_FOR_SUBSCRIPTION)) {
					boolean readyToRaise = false;
                    int retryCount = 30; 
                    if(YFSSystem.getProperty("yfs.changeExport.maxRetryCount") != null)
                    	retryCount= YFCCommon.intfromString(YFSSystem.getProperty("yfs.changeExport.maxRetryCount"));
					int retries = 1;

					while (!readyToRaise && retries++ < retryCount) { 
						readyToRaise = canRaiseEvent(ctx, message);
						if (!readyToRaise)
						{
							// With no retry interval, a single failed check ends the wait, which
							// then leads to the exception below.
							if (minutes < 1)
								break;
							cat.info("Waiting for profiles to finish exporting. Retry " + (retries-1) + " of " + retryCount + ". Sleeping " + minutes + " minutes.");
							Thread.sleep(60 * 1000 * minutes);
						}
					}
					
					if (!readyToRaise)
						throw new YFCException("Not all profiles finished. Please check for errors. If none exist, increase yfs.changeExport.maxRetryCount or ZipRetryInterval.");
					// The file count entry for the message's own profile is removed after the
					// event has been raised.
					raiseEvent(ctx, message, cpDir);
					synchronized (this) {
						fileCountList.remove(message.getAttribute("EnterpriseCode") + "_" + message.getAttribute("Profile"));
					}
				}
            }

        } catch (Exception e) {
            // Every exception, including an interrupted sleep, is rethrown as a YFCException.
            throw new YFCException(e);
        } finally {
            if (ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID))
                ctx.getPoolResolver().popPartition(partitionID);
            cat.endTimer("executeJob");
        }
    }
    
   /**
    * Counts executed jobs per enterprise/profile key, with DELTA going to the delta map and any
    * other type to the full map. Example: three FULL runs for ENT_P1 leave 3. It is synchronized
    * on this instance.
    */
   private synchronized void updateFileCounts(String profileCode, String syncType) {
		   HashMap<String, Integer> profileFiles = YSCChangeDataExport.profileFilesFull;
		   if (syncType.equalsIgnoreCase("DELTA"))
				profileFiles = YSCChangeDataExport.profileFilesDelta;
			Integer count = profileFiles.get(profileCode);
		   
		   if (count != null)
			   count++;
		   else
			   count = 1;
		   
		   profileFiles.put(profileCode, count);
   }
    
    /**
     * True only for a DataSyncExportJob whose Profiles list names profiles that all have a stored
     * zip count for this enterprise. Any other message gives false.
     */
    private synchronized boolean canRaiseEvent (YFSContext ctx, YFCElement message) {
    	if (message.getNodeName().equals("DataSyncExportJob")) {
	    	YFCElement profileElem = message.getChildElement("Profiles");
	    	YFCIterable<YFCElement> profileList = profileElem.getChildren("Profile");
	    	for (YFCElement aProfile : profileList) {
	    		String profileName = aProfile.getAttribute("Name");
	    		if (!fileCountList.containsKey(message.getAttribute("EnterpriseCode") + "_" + profileName) || 
	    				fileCountList.get(message.getAttribute("EnterpriseCode") + "_" + profileName) == null) {
	    			return false;
	    		}
	    	}
	    	
	    	return true;
    	}
    	else
   		   return false;
    }

    /**
     * Sets a row limit only when maxRows is positive, logs the SQL at sqldebug level, and wraps
     * any failure with the SQLStatement attribute. The caller must close the returned result set.
     */
    @SuppressWarnings("unused")
	private static ResultSet executeSQLSelect(Statement stmt, String sSQL, int maxRows) {
        ResultSet rs = null;
        // Execute a SQL statement and return a resultset of records
        try {
            if (maxRows > 0) {
                stmt.setMaxRows(maxRows);
            }

            if (cat.isSqldebugEnabled()) {
                cat.sqldebug(sSQL);
            }
            rs = stmt.executeQuery(sSQL);

        } // End of try
        catch(Exception e) {
            YFCException ex = new YFCException(e, "Failed Executing SQL");
            ex.setAttribute("SQLStatement", sSQL);
            throw ex;
        }
        return rs;
    }
    
    /**
     * Runs the named service flow through the local API with the given document, and rethrows any
     * failure as a YFCException.
     */
    private void invokeService(YFSContext ctx, String sServiceToInvoke, Document doc) {
        cat.beginTimer("invokeService");
        try {
            YIFClientFactory.getInstance().getLocalApi().executeFlow(ctx, sServiceToInvoke, doc);
        } catch (Exception e) {
            throw new YFCException(e);
        } finally {
            cat.endTimer("invokeService");
        }
    }
    
    /**
     * Set the Change Project of the message to Published.
     */
    private void publishChangeProject(YFSContext ctx, YFCElement message) {
        cat.beginTimer("publishChangeProject");
        boolean isChangePrj = message.getNodeName().equals("EntityChangeExportJob");
        String sChangeProjectKey = message.getAttribute("ChangeProjectKey");
        // Non-default keys are loaded by primary key, and the default key through
        // YSCChangeDataUtils; both are then published.
        if(!YFCObject.equals("DEFAULT", sChangeProjectKey)) {
            YFS_Change_Project oCP = YFS_Change_ProjectDBHome.getInstance().selectWithPK(ctx, sChangeProjectKey);
            oCP.publish(isChangePrj);
        } else {
           	YFS_Change_Project oDefaultCP = YSCChangeDataUtils.getChangeProject(ctx, sChangeProjectKey);

            // Set status to published.
            oDefaultCP.publish(isChangePrj);
        }
        cat.endTimer("publishChangeProject");
    }
    
    /**
     * Zip each non-empty directory under src directory.
     */
    private void zipChangeProject(YFSContext ctx, String srcDir) {
        cat.beginTimer("zipChangeProject");
        
        File oSource = new File(srcDir);
        // Each subdirectory with at least one entry is zipped, while plain files and empty
        // directories are left as they are.
        for (File next: oSource.listFiles()) {
            if (next.isDirectory() && next.list().length > 0) {
                String sFilename = next.getAbsolutePath();
                cat.debug("Trying to zip: " + sFilename);
                YSCFileUtils.zipFolder(sFilename, true, true);
            }
        }
        cat.endTimer("zipChangeProject");
    }
    
	/**
	 * Zips ExportDir under ZipFileName, putting at most MaxFilesInZip entries in each zip. When
	 * everything fits, one zip is made and 1 is returned; otherwise the count comes from
	 * addFilesToZip. A missing or non-numeric MaxFilesInZip fails the parse, which is rethrown as
	 * a YFCException.
	 */
	private int zipDataSyncExport(YFSContext ctx, YFCElement message) throws Exception {
		cat.beginTimer("zipDataSyncExport");

		try {
			String sExportDir = message.getAttribute("ExportDir");
			File oExportDir = new File(sExportDir);
			
			String sFileName = message.getAttribute("ZipFileName");
			int numFilesPerZip = Integer.parseInt(message.getAttribute("MaxFilesInZip"));
			cat.debug("Trying to zip: " + sExportDir);
	
			int fileCount = 1;
			File folder = new File(sExportDir);
			String[] fileList = folder.list();
			
			if (fileList.length <= numFilesPerZip) {
				cat.debug("Number of files to zip: " + fileList.length);
				cat.debug("Zip file: " + sFileName + ".zip");
				
				YSCFileUtils.zipFolder(sExportDir, sFileName, true, true);
			} else {
				cat.debug("Number of files to zip: " + fileList.length);
				cat.debug("Zip file: " + sFileName + ".zip");
				
				fileCount = YSCFileUtils.addFilesToZip(oExportDir, oExportDir, sFileName, true, true, numFilesPerZip, true);
			}
			
			return fileCount;
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			cat.endTimer("zipDataSyncExport");
		}
	}

    /**
     * Raises CHANGE_DATA_EXPORT/PUBLISHED only when the event is configured. Data sync events list
     * each profile with its file count and organization, and change project events carry the
     * project's zip path.
     */
    private void raiseEvent(YFSContext ctx, YFCElement message, String cpDir) {
        cat.beginTimer("raiseEvent");
        YFSEventManager oEventManager = new YFSEventManager();
        boolean bEventRequired = oEventManager.isRaiseEventReqd(ctx, "CHANGE_DATA_EXPORT", "PUBLISHED");
        if(bEventRequired) {
            YFCElement eventElem = YFCDocument.createDocument("ChangeProject").getDocumentElement();
        	eventElem.setAttribute("ChangeProjectID", message.getAttribute("ChangeProjectID"));
        	eventElem.setAttribute("ChangeProjectKey", message.getAttribute("ChangeProjectKey"));
        	eventElem.setAttribute("Status", "1300");
        	if (message.getNodeName().equals("DataSyncExportJob")) {
		    	YFCElement profileElem = message.getChildElement("Profiles");
		    	YFCIterable<YFCElement> profileList = profileElem.getChildren("Profile");
		    	for (YFCElement aProfile : profileList) {
		    		String profileName = aProfile.getAttribute("Name");
		    		// Expects a stored count for each profile, which canRaiseEvent checked
		    		// beforehand.
		    		aProfile.setAttribute("FileCount", fileCountList.get(message.getAttribute("EnterpriseCode") + "_" + profileName).intValue());
		    		if (aProfile.getIntAttribute("FileCount", 1) > 1) {
		    			String firstFile = aProfile.getAttribute("FirstFile");
		    			// Split exports name their first file with a "_1" suffix. Example:
		    			// "P1.zip" becomes "P1_1.zip" when FileCount is 2 or more.
		    			aProfile.setAttribute("FirstFile", firstFile.replace(".zip", "_1.zip"));
		    		}
		    		aProfile.setAttribute("OrganizationCode", message.getAttribute("EnterpriseCode"));
		    		eventElem.importNode(aProfile);
		    	}
		    }
        	else if (!YFCObject.isVoid(cpDir)) {
                // The event points to the zip that zipChangeProject makes beside the project
                // directory.
                eventElem.setAttribute("ChangeProjectZipFile", cpDir + ".zip");
            }

            if (cat.isDebugEnabled()) {
                cat.debug("Event: " + eventElem);                
            }
            
            oEventManager.raiseEvent(ctx, new YFCDataBuf(), eventElem.getOwnerDocument(), "CHANGE_DATA_EXPORT", "PUBLISHED", null);
        }
        cat.endTimer("raiseEvent");
    }
    
    
    /* Based on message attributes set by getJobsForEnterprise */
    private String getChangeProjectCompletionDir(YFSContext ctx, YFCElement message) {
        // Builds the project directory from the resolved ExportDir, the project ID (DEFAULT for
        // the default key) and the message's enterprise.
        String completionDir = resolveChangeProjectCompletionDir(message);
        
        String sChangeProjectKey = message.getAttribute("ChangeProjectKey");
        String sChangeProjectID = "DEFAULT";
        if(!YFCObject.equals("DEFAULT", sChangeProjectKey)) {
            YFS_Change_Project oCP = YSCChangeDataUtils.getChangeProject(ctx, sChangeProjectKey);
            sChangeProjectID = oCP.getChange_Project_ID();
        }
        
        return YSCChangeDataUtils.getChangeProjectDir(ctx, completionDir, sChangeProjectID, message.getAttribute("EnterpriseCode"));
    }
    
    /**
     * Resolves any variables in the element's ExportDir attribute.
     */
    private String resolveChangeProjectCompletionDir(YFCElement message) {
        return YFCVariableResolver.getResolvedString(message.getAttribute(YSCChangeDataExport.EXPORT_DIR));        
    }
    
    /**
     * A Change Project can be published once it has no unexported entity changes left.
     */
    private boolean canPublishChangeProject(YFSContext ctx, String sChangeProjectKey, YTimestamp maxModifyTS, String sOrgCode) {
        // Counts unexported rows of the project for the organization and current colony,
        // optionally up to the cutoff. With colonies on, it counts once per supported table type
        // and returns false at the first non-zero count.
        cat.beginTimer("canPublishChangeProject");
        int i = 0;
        String partitionID = "";
        try {
        	PLTQueryBuilder query = new PLTQueryBuilder();
        	query.appendString("CHANGE_PROJECT_KEY", "=", sChangeProjectKey);
        	query.appendAND().appendString("EXPORTED", "=", "N");
        	query.appendAND().appendString("ORGANIZATION_CODE", "=", sOrgCode);
	        query.appendAND().appendString("COLONY_ID", "=", YSCMultiSchemaHelper.getColonyID(ctx));
	        
	        if(maxModifyTS != null) {
	            query.appendAND().appendYDate("MODIFYTS", "<=", maxModifyTS);
	        }
	        
	        if (ColonyUtil.isEnabled()) {
	        	String[] tableTypes = YFS_Entity_ChangeDBHome.getInstance().getSupportedTableTypes();
	        	for (String tableType: tableTypes) {
	        		partitionID = ctx.getPoolResolver().pushPartition("getEntityChangeList");
	        		ctx.getPoolResolver().addFact("TableType", tableType);
	
	        		i = YFS_Entity_ChangeDBHome.getInstance().countWithWhere(ctx, query);
	        		ctx.getPoolResolver().popPartition(partitionID);
	        		// Clearing the ID after each pop stops the finally block from popping the same
	        		// partition twice on a normal or early return.
	        		partitionID = "";
	        		if (i > 0)
	        			return false;
	        	}
	        	return true;
	        } else {
		        i = YFS_Entity_ChangeDBHome.getInstance().countWithWhere(ctx, query);
		
		        if(i <= 0) {
		            return true;
		        } else {
		            return false;
		        }
	        }
        } finally {
            if (ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID))
                ctx.getPoolResolver().popPartition(partitionID);
            cat.debug("Unexported changes :" + i);
            cat.endTimer("canPublishChangeProject");            
        }
    }    

    /**
     * numLocks is the expected job count. A match removes the entry, so the next run counts from
     * zero. Example: expecting 4 with 3 counted gives false, and 4 counted gives true. FULL uses
     * the full map and every other type the delta map.
     */
    private synchronized boolean canPublishDataSyncJob(YFSContext ctx, int numLocks, String orgProfile, String syncType) {
        cat.beginTimer("canPublishDataSyncJob");
        HashMap<String, Integer> profileFiles = YSCChangeDataExport.profileFilesDelta;
		if(syncType.equalsIgnoreCase("FULL"))
			profileFiles = YSCChangeDataExport.profileFilesFull;
				
        Integer lockCount = null;
        
        try {
        	lockCount = profileFiles.get(orgProfile);
        	
        	if (lockCount == null || lockCount.intValue() != numLocks)
        		return false;
        
        	profileFiles.remove(orgProfile);
        	
        	return true;
        } finally {
            cat.debug("Total messages: " + numLocks);
            cat.debug("Total complete: " + lockCount);
            cat.endTimer("canPublishDataSyncJob");
        }
    }    

    
    /**
     * Lists sync profiles, limited to the enterprise when one is given, and builds each profile's
     * messages by table group and sync type. The last message of each profile is flagged with its
     * total message count. The final message of the whole list carries IsLastJobForSub and a
     * Profiles list with each profile's first file.
     */
    private List<Document> createGetJobsForDataSync(YFSContext ctx, YFCElement criteria) 
    {
        cat.beginTimer("createGetJobsForDataSync");
        List<Document> msgList = new ArrayList<>();
		List<Vector<String>> eventInfo;
		String partitionID = "";

		try {
			PLTQueryBuilder query = new PLTQueryBuilder(false);
			if(!YFCObject.isVoid(criteria.getAttribute("EnterpriseCode")))
			{
				query.appendWHERE().appendString("ORGANIZATION_CODE", "=", criteria.getAttribute("EnterpriseCode"));
			}
			eventInfo = new ArrayList<Vector<String>>();
			
			List<YFS_Sync_Profile> profiles = YFS_Sync_ProfileDBHome.getInstance().listWithWhere(ctx, query, Integer.MAX_VALUE);

			EntityRepository er = null;
			for (YFS_Sync_Profile profile : profiles) {
				YFS_Sync_ProfileDBHome dbhome = YFS_Sync_ProfileDBHome.getInstance();
				// With colonies on, a partition is pushed per profile, with a CONFIGURATION fact
				// for configuration groups and MASTER otherwise. HubConfiguration is skipped
				// unless both the enterprise's colony and the current colony are DEFAULT.
				if (ColonyUtil.isEnabled()) {
					if (!YFCObject.isVoid(partitionID))
						ctx.getPoolResolver().popPartition(partitionID);
					partitionID = ctx.getPoolResolver().pushPartition("executeJob");
					if(profile.getTableGroup().equalsIgnoreCase("Configuration") || profile.getTableGroup().equalsIgnoreCase("HubConfiguration")) {
						if(profile.getTableGroup().equalsIgnoreCase("HubConfiguration"))
						{
							YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, criteria.getAttribute("EnterpriseCode"));
							if(!org.getAssigned_Colony_Id().equals("DEFAULT") || !YSCMultiSchemaHelper.getColonyID(ctx).equals("DEFAULT"))
								continue;
						}
						ctx.getPoolResolver().addFact("TableType", "CONFIGURATION");
					}
					else
					{
						ctx.getPoolResolver().addFact("TableType", "MASTER");
					}
				}

					// For FULL exports, a profile is skipped when the first organization the
					// configuration manager reports for its table group is not the profile's own.
					// Error code YCP0045 is tolerated, and any other error is rethrown.
					if (!criteria.getAttribute("SyncType").equalsIgnoreCase("DELTA")) {
						try
						{
							YCPOrgConfiguration oOrg = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(ctx,
								profile.getOrganization_Code(), null, null, profile.getTableGroup(), dbhome.getTableName(), dbhome.getOrgColumnName(),
								dbhome.getNodeColumnName());
							List orgList = oOrg.getOrgList();
							YFS_Organization org = (YFS_Organization) orgList.get(0);
							if(!org.getOrganization_Code().equals(profile.getOrganization_Code()))
								continue;
						}
						catch(YFCException yexc)
						{
							if(!yexc.getLastErrorCode().equals("YCP0045"))
								throw yexc;
						}
					}
					List<Document> docs = null;
					int msgCount = 0;
					// The criteria document is reused: the profile ID is written into it for
					// ProfileManager and the delta branch, and overwritten on each iteration.
					criteria.setAttribute("Profile", profile.getSync_Profile_ID());
					String sZipFileName = YSCDataSyncManager.getExportZipFilename(ctx, criteria.getAttribute("SyncType"),
							profile);
					// Non-configuration groups and all DELTA runs are handled here; FULL runs of
					// Configuration or HubConfiguration use the else branch.
					if(!(profile.getTableGroup().equalsIgnoreCase("Configuration") || profile.getTableGroup().equalsIgnoreCase("HubConfiguration"))|| criteria.getAttribute("SyncType").equalsIgnoreCase("DELTA"))
					{
						if(!criteria.getAttribute("SyncType").equalsIgnoreCase("DELTA"))
						{
							YFCElement tableGroup = ProfileManager.getTableGroup(ctx, profile.getTableGroup());
							// Verbose logging is off while the EntityRepository is built, and the
							// new repository is installed as the global instance before the flag
							// is restored.
							boolean verbose = YFCLogManager.verboseEnabled;
							YFCLogManager.verboseEnabled = false;
							er = new EntityRepository();
							YFCEntityRepositoryImpl.setInstance(er.getRelativePathEntityRepository());
							YFCLogManager.verboseEnabled = verbose;
							// CatalogSetup gets one call per Entity child, and the
							// MessagesForProfile of each call's last document are summed onto the
							// overall last document.
							if(tableGroup.getAttribute("GroupName").equals("CatalogSetup"))
							{
								YFCElement requiredElem;
								YFCDocument lastDoc = null;
								for ( Iterator iter = tableGroup.getChildren("Entity").iterator(); iter.hasNext(); ) {
									requiredElem = (YFCElement)iter.next();
									docs = ProfileManager.getInstance().getFullProfileElements(ctx, criteria, null, requiredElem, null, "MASTER", sZipFileName, profile);
									if(docs.size() > 0)
									{
										lastDoc = YFCDocument.getDocumentFor(docs.get(docs.size() - 1));
										msgCount += lastDoc.getDocumentElement().getIntAttribute("MessagesForProfile");
									}
									msgList.addAll(docs);
								}
								
								if(!YFCObject.isVoid(lastDoc))
									lastDoc.getDocumentElement().setAttribute("MessagesForProfile", msgCount);
							}
							else if(tableGroup.getAttribute("GroupName").equals("PriceList"))
							{
								Iterator entityIter = tableGroup.getChildren("Entity").iterator();
								YFCElement entity = (YFCElement)entityIter.next();
								PLTQueryBuilder profQuery = ProfileManager.getDriverKeyQuery(ctx, criteria, entity, profile.getSync_Query_Key(), profile, null);
								docs = ProfileManager.getInstance().doFullKeyChunking(ctx, criteria, tableGroup.getAttribute("GroupName"),
										entity, profile.getSync_Query_Key(), "MASTER", sZipFileName, profile, profQuery);
								msgList.addAll(docs);
								YFCDocument lastDoc = null;
								if(!docs.isEmpty())
								{
									lastDoc = YFCDocument.getDocumentFor(docs.get(docs.size() - 1));
									msgCount += lastDoc.getDocumentElement().getIntAttribute("MessagesForProfile");
									entity = (YFCElement)entityIter.next();
									profQuery = ProfileManager.getDriverKeyQuery(ctx, criteria, entity, profile.getSync_Query_Key(), profile, null);
									docs = ProfileManager.getInstance().doFullKeyChunking(ctx, criteria, tableGroup.getAttribute("GroupName"),
											entity, profile.getSync_Query_Key(), "MASTER", sZipFileName, profile, profQuery);
									msgList.addAll(docs);
									if(!docs.isEmpty())
									{
										lastDoc = YFCDocument.getDocumentFor(docs.get(docs.size() - 1));
										msgCount += lastDoc.getDocumentElement().getIntAttribute("MessagesForProfile");
									}
								}
								
								if(!YFCObject.isVoid(lastDoc))
									lastDoc.getDocumentElement().setAttribute("MessagesForProfile", msgCount);
							}
							else
							{
								// Other groups chunk only their first Entity child.
								YFCElement entity = tableGroup.getChildElement("Entity");
								PLTQueryBuilder profQuery = ProfileManager.getDriverKeyQuery(ctx, criteria, entity, profile.getSync_Query_Key(), profile, null);
								docs = ProfileManager.getInstance().doFullKeyChunking(ctx, criteria, tableGroup.getAttribute("GroupName"),
										entity, profile.getSync_Query_Key(), "MASTER", sZipFileName, profile, profQuery);
								if(!docs.isEmpty())
								{
									YFCDocument lastDoc = YFCDocument.getDocumentFor(docs.get(docs.size() - 1));
									msgCount += lastDoc.getDocumentElement().getIntAttribute("MessagesForProfile");
								}
								msgList.addAll(docs);
							}
						}
						else if(criteria.getAttribute("SyncType").equalsIgnoreCase("DELTA"))
						{
							// HubConfiguration profiles produce no delta messages.
							if (profile.getTableGroup().equalsIgnoreCase("HubConfiguration"))
								continue;
							String sProfileID = criteria.getAttribute("Profile");
							String sEnterpriseCode = criteria.getAttribute("EnterpriseCode");
							YTimestamp oLastExportTime = YSCDataSyncManager.getLatestDeltaExportTimestamp(ctx, "DELTA", sProfileID, sEnterpriseCode);
							
							// A missing NumberOfRecordsToBuffer falls back to 5000 changes per
							// page.
							int numRecsToBuf = criteria.getIntAttribute("NumberOfRecordsToBuffer", 5000);
							if(profile.getTableGroup().equalsIgnoreCase("Configuration"))
							{
								// With no last message, this returns the criteria's MaxModifyTS,
								// or stamps the DB date into the criteria first.
								YTimestamp oMaxModifyTS = getAgentStartTime(ctx,criteria,null);
								YFCElement oEntityMessageList = getDeltaConfigDataElements(ctx, oLastExportTime, oMaxModifyTS, sEnterpriseCode, numRecsToBuf);
								
								docs = ProfileManager.getInstance().getDeltaProfileMessages(ctx, criteria, profile.getTableGroup(),
										oEntityMessageList, profile.getSync_Query_Key(), "CONFIGURATION", sZipFileName, profile, null);
								if(!docs.isEmpty())
								{
									YFCDocument lastDoc = YFCDocument.getDocumentFor(docs.get(docs.size() - 1));
									msgCount += lastDoc.getDocumentElement().getIntAttribute("MessagesForProfile");
								}
								msgList.addAll(docs);
							}
							else
							{
								// The delta branch uses whichever repository is installed
								// globally.
								er = (EntityRepository) YFCEntityRepositoryImpl
									.getInstance();
								YFCElement tableGroup = ProfileManager.getTableGroup(ctx,profile.getTableGroup());
								Iterator entityIter = tableGroup.getChildren().iterator();
								Entity oEntity;
								// For each entity in the group, found by name or else by table,
								// changes are paged after the last ENTITY_CHANGE_KEY until a page
								// is shorter than the buffer. Its child entities are paged the
								// same way, and one message set is built per entity. Example:
								// 12000 changes with a buffer of 5000 give pages of 5000, 5000 and
								// 2000.
								while(entityIter.hasNext())
								{
									YFCElement entity = (YFCElement)entityIter.next();
									oEntity = er.getEntity(entity.getAttribute("EntityName"));
									if(null == oEntity)
									{
										oEntity = er.getEntityFromTableName(entity.getAttribute("Table"));
									}
									if(null != oEntity)
									{
										Iterator childEntityIter;
										YFCElement childEntity;
										List<YFS_Entity_Change> changedEntities = null;
										String sLastECKey = null;
										YFCElement oEntityMessageList = YFCDocument.createDocument("DeltaEntities").getDocumentElement();
										PLTQueryBuilder profQuery = ProfileManager.getDriverKeyQuery(ctx, criteria, entity, profile.getSync_Query_Key(), profile, oLastExportTime);
										do {
											changedEntities = ProfileManager.getInstance().getDeltaECResultChunk(ctx, entity, oEntity, criteria, oLastExportTime, sEnterpriseCode, false, profQuery, er, sLastECKey, numRecsToBuf);
											addDeltaDataElements(changedEntities, er, oEntity, profile, oEntityMessageList);
											sLastECKey = changedEntities.size() > 0 ? changedEntities.get(changedEntities.size() - 1).getEntity_Change_Key() : null;											
										} while(changedEntities!=null && changedEntities.size() >= numRecsToBuf);
										
										childEntityIter = entity.getChildren().iterator();
										while(childEntityIter.hasNext())
										{
											sLastECKey = null;
											childEntity = (YFCElement)childEntityIter.next();
											Entity oChildEntity = er.getEntity(childEntity.getAttribute("EntityName"));
											if(null == oChildEntity)
											{
												oChildEntity = er.getEntityFromTableName(childEntity.getAttribute("Table"));
											}
											if(null != oChildEntity)
											{
												do {
													changedEntities = ProfileManager.getInstance().getDeltaECResultChunk(ctx, childEntity, oEntity, criteria, oLastExportTime, sEnterpriseCode, true, profQuery, er, sLastECKey, numRecsToBuf);
													// Child changes are added with the parent as the
													// driver entity, so only rows of the parent entity
													// get the driver template.
													addDeltaDataElements(changedEntities, er, oEntity, profile, oEntityMessageList);
													sLastECKey = changedEntities.size() > 0 ? changedEntities.get(changedEntities.size() - 1).getEntity_Change_Key() : null;											
												} while(changedEntities!=null && changedEntities.size() >= numRecsToBuf);
											}
										}
										docs = ProfileManager.getInstance().getDeltaProfileMessages(ctx, criteria, 
											profile.getTableGroup(), oEntityMessageList, profile.getSync_Query_Key(), "MASTER", sZipFileName, profile, profQuery.getReadableWhereClause());
										if(!docs.isEmpty())
										{
											YFCDocument lastDoc = YFCDocument.getDocumentFor(docs.get(docs.size() - 1));
											msgCount += lastDoc.getDocumentElement().getIntAttribute("MessagesForProfile");
										}
										msgList.addAll(docs);
									}
								}
							}
						}
					}
					else
					{
						// A FULL configuration profile gets a single call, and the message total
						// is read from that call's last document.
						docs = ProfileManager.getInstance().getFullProfileElements(ctx, criteria, profile.getTableGroup(), null, null, "CONFIGURATION", sZipFileName, profile);
						msgList.addAll(docs);
						YFCDocument lastDoc = null;
						if(!docs.isEmpty())
						{
							lastDoc = YFCDocument.getDocumentFor(docs.get(docs.size() - 1));
							msgCount = lastDoc.getDocumentElement().getIntAttribute("MessagesForProfile");	
							lastDoc.getDocumentElement().setAttribute("MessagesForProfile", msgCount);
						}
					}
					
					// Only profiles that produced messages are listed for the event and flagged.
					// The export path is built with a fresh export sequence number, and the last
					// message overall, which is this profile's last, gets the flag and the total.
					if(null != docs && msgCount > 0)
					{
						Vector<String> v = new Vector<String>();
						v.add(profile.getSync_Profile_ID());
						String sSyncType = criteria.getAttribute("SyncType").toUpperCase();
						String sChangeProject = criteria.getAttribute("ChangeProjectID");
						
						String sExportDir = YSCDataSyncManager.getExportFileDirectory(ctx,
								YFCVariableResolver.getResolvedString(criteria.getAttribute("ExportDir")),
								sSyncType, sChangeProject, profile.getSync_Profile_ID(),
								YSCDataSyncManager.getNextSyncDBExportSequenceNo(ctx,sSyncType,profile),
								profile.getOrganization_Code());
						v.add(sExportDir + File.separatorChar + sZipFileName);
						eventInfo.add(v);
						YFCDocument lastDoc = YFCDocument.getDocumentFor(msgList.get(msgList.size() - 1));
						lastDoc.getDocumentElement().setAttribute(IS_LAST_JOB_FOR_PROFILE, "Y");
						lastDoc.getDocumentElement().setAttribute("MessagesForProfile", msgCount);
					}
					// Each profile's partition is popped before the next profile pushes its own.
					if (ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID)) {
						ctx.getPoolResolver().popPartition(partitionID);
						partitionID = null;
					}
				}
			// The final message is what executeJob treats as the end of the subscription; its
			// Profiles list drives the readiness check and the event.
			if(!msgList.isEmpty())
			{
				YFCDocument lastSubDoc = YFCDocument.getDocumentFor(msgList.get(msgList.size()-1));
				lastSubDoc.getDocumentElement().setAttribute(IS_LAST_JOB_FOR_SUBSCRIPTION, "Y");
				YFCElement fileElem = lastSubDoc.getDocumentElement().createChild("Profiles");
				for (Iterator iterator = eventInfo.iterator(); iterator.hasNext();) {
					Vector<String> aVector = (Vector<String>)iterator.next();
					YFCElement aProfile = fileElem.createChild("Profile");
					aProfile.setAttribute("Name", aVector.get(0));
					aProfile.setAttribute("FirstFile", aVector.get(1) + ".zip");
				}
			}
			if(cat.isDebugEnabled())
			{
              
                for(int i=0; i<msgList.size(); i++)
				{
					cat.debug("Returning Created SyncExport message:");
					cat.debug(YFCDocument.getDocumentFor(msgList.get(i)).getDocumentElement());
				}
			}
		} finally {
			if (ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID))
				ctx.getPoolResolver().popPartition(partitionID);
		}
        cat.endTimer("createGetJobsForDataSync");
        return msgList;
    }
    
    /**
     * Returns the sync profile of each profile subscription of the subscription, in the
     * subscription's list order.
     */
    private List<YFS_Sync_Profile> getSyncProfileList(YFS_Sync_Subscription sub) {
        List<YFS_Sync_Profile> profList = new ArrayList<>();
        Iterator<YFS_Sync_Profile_Subscription> psIter = sub.getSyncProfileSubscriptionList().iterator();
        while(psIter.hasNext()) {
            YFS_Sync_Profile_Subscription profSub = psIter.next();
            profSub.getSync_Profile();
            profList.add(profSub.getSync_Profile());
        }
        return profList;
    }
    
    /**
     * Adds a DeltaEntity for each change whose table maps to a repository entity, with the
     * entity's names, first primary key column and its XML name, key, operation and organization.
     * Changes from unknown tables are dropped. The driver entity's rows also get
     * "<TableGroup>SyncTemplate".
     */
    private void addDeltaDataElements(List<YFS_Entity_Change> changedEntities, EntityRepository er, Entity oDriverEntity, YFS_Sync_Profile profile, YFCElement oEntityMessageList) {
        YFCElement oEntityElement;
        Entity oEntity;

        for(YFS_Entity_Change ec : changedEntities) {
            oEntity = er.getEntityFromTableName(ec.getEntity());
            if(!YFCObject.isVoid(oEntity))
            {
                oEntityElement = oEntityMessageList.createChild("DeltaEntity");
                oEntityElement.setAttribute("EntityName", oEntity.getName());
                oEntityElement.setAttribute("XMLName", oEntity.getXMLName());
                oEntityElement.setAttribute("Table", oEntity.getTableName());
                oEntityElement.setAttribute("KeyField", oEntity.getPrimaryKey()[0]);
                oEntityElement.setAttribute("Key", ec.getEntity_Key());
                oEntityElement.setAttribute("DBOperation", ec.getDB_Operation());
				oEntityElement.setAttribute("KeyXMLName", oEntity.getPrimaryKeyAttributes()[0].getXMLName());
				oEntityElement.setAttribute("ContextOrganization", ec.getOrganization_Code());
                if(YFCCommon.equals(oDriverEntity.getName(), oEntity.getName())) {
                	oEntityElement.setAttribute("DriverEntityTemplate", profile.getTableGroup() + "SyncTemplate");
                }
            }
        }
    }
    
	/**
	 * Collects CONFIGURATION entity changes in the delta window between the last export and the
	 * cutoff, excluding do-not-sync tables, in ascending key order. Rows are paged numRecsToBuf at
	 * a time and turned into DeltaEntity elements.
	 */
	public YFCElement getDeltaConfigDataElements(YFSContext ctx, YTimestamp oLastExportTime, YTimestamp oMaxModifyTS, String sEnterpriseCode, int numRecsToBuf) {
	    cat.beginTimer("getDeltaConfigDataElements");
		
	    YFCElement oConfigElement = YFCDocument.createDocument("DeltaEntities").getDocumentElement();
	    Entity oEntity = null;
	    YFCEntityDBHome oEntityDBHome = null;
	    
	    EntityRepository er = (EntityRepository)YFCEntityRepositoryImpl.getInstance();
	    
	    PLTQueryBuilder oConfigQuery = new PLTQueryBuilder(YFS_Entity_ChangeDBHome.getInstance());
		oConfigQuery.appendWHERE();
	    ProfileManager.appendDeltaWhere(ctx, oMaxModifyTS, oLastExportTime, sEnterpriseCode, oConfigQuery);
	    Set<String> excludedTables = YSCChangeDataRegistry.getInstance().getDoNotSyncTables();
        oConfigQuery.appendAND();
        oConfigQuery.appendString("TABLE_TYPE", "=", "CONFIGURATION");
		if(!excludedTables.isEmpty())
		{
			oConfigQuery.appendAND();
			oConfigQuery.appendStringForNotIN("ENTITY", excludedTables.toArray(new String[excludedTables.size()]));
		}
		String orderByClause = "ENTITY_CHANGE_KEY ASC";
		oConfigQuery.appendOrderBy(orderByClause);
	    
		String sLastECKey = null;
		List<YFS_Entity_Change> oResults = null;
		do
		{
			// Each page starts from a fresh copy of the base query, so only one key bound is
			// appended per page.
			PLTQueryBuilder oChunkQuery = new PLTQueryBuilder(YFS_Entity_ChangeDBHome.getInstance());
			oChunkQuery.appendQueryBuilder(oConfigQuery);
			if(null!=sLastECKey)
				oChunkQuery.appendAND().appendString("ENTITY_CHANGE_KEY", ">", sLastECKey);	
			oResults = YFS_Entity_ChangeDBHome.getInstance().listWithWhere(ctx, oChunkQuery, numRecsToBuf);
			for(YFS_Entity_Change oEntityChange : oResults)
			{
				oEntityDBHome = YFCEntityDBHome.lookupDBHome(oEntityChange.getEntity());
				oEntity = er.getEntityFromTableName(oEntityChange.getEntity());
				// Changes whose table has no DB home or repository entity are skipped.
				if(!YFCObject.isVoid(oEntityDBHome) && !YFCObject.isVoid(oEntity))
				{
					YFCElement oEntityElement = oConfigElement.createChild("DeltaEntity");

				    oEntityElement.setAttribute("EntityName", oEntity.getName());
		            oEntityElement.setAttribute("XMLName", oEntity.getXMLName());
				    oEntityElement.setAttribute("Table", oEntityChange.getEntity());
		            oEntityElement.setAttribute("KeyField", oEntity.getPrimaryKey()[0]);
		            oEntityElement.setAttribute("Key", oEntityChange.getEntity_Key());
				    oEntityElement.setAttribute("DBOperation", oEntityChange.getDB_Operation());
				    oEntityElement.setAttribute("KeyXMLName", oEntity.getPrimaryKeyAttributes()[0].getXMLName());
					oEntityElement.setAttribute("ContextOrganization", oEntityChange.getOrganization_Code());
				}
			}
			// The next page starts after the last key read. An empty or short page ends the loop.
			sLastECKey = oResults.size() > 0 ? oResults.get(oResults.size() - 1).getEntity_Change_Key() : null;
		}while(oResults!=null && oResults.size() >= numRecsToBuf);	    
		cat.endTimer("getDeltaConfigDataElements");
		
		return oConfigElement;		
	}

    private static YFCLogCategory cat = YFCLogCategory.instance(YSCChangeDataExport.class);
    /**
     * Criteria and message attribute giving the number of locking entity keys per change job and
     * the number of keys per data sync chunk, with 1000 as the default.
     */
    private static final String LOCKING_ENTITIES_PER_FILE = "LockingEntitiesPerFile";
    /**
     * Flag put on the final job of a change project run.
     */
    private static final String IS_LAST_JOB_FOR_CP = "IsLastJobForCP";
    /**
     * Flag put on the final message of a sync profile.
     */
    private static final String IS_LAST_JOB_FOR_PROFILE = "IsLastJobForProfile";
    /**
     * Flag put on the final message of a data sync run; it is read and written under the attribute
     * name "IsLastJobForSub".
     */
    private static final String IS_LAST_JOB_FOR_SUBSCRIPTION = "IsLastJobForSub";
    /**
     * Minutes between completion checks; values below 1 turn off the waiting and the change
     * project zip.
     */
    private static final String ZIP_RETRY_INTERVAL = "ZipRetryInterval";
    public static final String SERVICE_TO_INVOKE = "ServiceToInvoke";
    /**
     * Cutoff timestamp fixed on the first getJobs call and carried on every job of the run.
     */
    public static final String MAX_MODIFYTS = "MaxModifyTS";
    public static final String EXPORT_DIR = "ExportDir";
    /**
     * Attribute that holds each change job's zero-padded sequence prefix.
     */
    public static final String FILE_IO_FILE_NAME = "FilePrefix";
    public static final String SYNC_TYPE = "SyncType";
    public static final String PROFILE_ID = "Profile";
    public static final String TABLE_NAME = "TableName";
    /**
     * Same value that executeJob stores under "Agent" in the context's application info map.
     */
    public static final String AGENT_NAME = "Change_Data_Export";
}
