/*
 * Imports change data from XML files found under a configured directory: getJobs hands out one job
 * per file, and executeJob applies each file to the database. getJobs first walks the tree to
 * collect zip archives, extracts them and writes an EndOfZip manifest per archive series. It then
 * walks the tree again and queues every XML file that sorts after the last job, so each manifest
 * follows its chunks. executeJob applies change-project or data-sync operations record by record
 * and renames the file to .wip; a commit listener then renames it to .done, or back to its name,
 * after commit. Static maps shared by all instances track per-file status, manifest name ranges
 * and sequence-group locks until the ON_COMPLETE event clears them at the end of a run.
 */
package com.pelmevel.ysc.agent.changedata;

import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Error_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleBase;
import com.pelmevel.shared.dbclasses.YPM_CouponDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_ActionDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Attribute_ValueDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_ItemDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_LocaleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Pricelist_ExclusionDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_Attribute_ValueDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRegistry;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRules;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataUtils;
import com.pelmevel.shared.ysc.changedata.YSCContextUtils;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.tools.entityguru.generator.Attribute;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBContextListener;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCPostCommitListener;
import com.pelmevel.yfc.dblayer.YFCTransactionContext;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCVariableResolver;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.business.datasync.ProfileManager;
import com.pelmevel.ysc.ep.changeproject.YSCEntityChangeEP;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Document;

/**
 * Instances share static run state, so concurrent executeJob calls coordinate through the class
 * monitor and through the status and lock maps below.
 */
public class YSCChangeDataImport extends YCPAbstractAgent
{
  private static YFCLogCategory cat = YFCLogCategory.instance(YSCChangeDataImport.class);
  /**
   * Manifest being built for the current zip series, or null when none is open; createEOZ starts
   * one and closeEOZ writes it to disk and sets this back to null, so only one series is open at a
   * time across all instances.
   */
  private static YFCElement endOfZip = null;
  /**
   * Count of data-sync files in flight per group, keyed by the first three characters of the file
   * name; executeJob adds one before processing and takes it away in finally, and
   * earlierSeqInProgress reads it to hold back later groups.
   */
  private static HashMap<String,Integer> sequenceLock = new HashMap<String,Integer>();
  /**
   * Per instance: table name to the primary keys whose MODIFYTS is set to the DB time, so that the
   * manifest purge, which keeps only rows with a newer MODIFYTS, keeps those rows.
   */
  private HashMap<String,List<String>> updatedKeys = new HashMap<String,List<String>>();
  /**
   * Zip file name to a two-item list holding the first and last extracted entry names;
   * handleDirectory compares chunk names against these bounds to tell which zip a chunk came from.
   */
  private static HashMap<String,List<String>> eozMap = new HashMap<String,List<String>>();
  /**
   * File or zip name to its status: unprocessed, SUCCESS or FAILURE. getJobs waits while any value
   * is unprocessed, and ON_COMPLETE reports the whole map.
   */
  private static HashMap<String,String> onCompleteList = new HashMap<String,String>();
  /**
   * Organization code reported with each name in onCompleteList; it is empty when no data-sync
   * organization was found.
   */
  private static HashMap<String,String> onCompleteListOrgs = new HashMap<String,String>();
  /**
   * True from the first getJobs of a run until raiseEvent handles ON_COMPLETE; it guards the
   * one-time reset of the static maps.
   */
  private static AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * Calling organization seen at the start of a run. It is restored before ON_COMPLETE because
   * setContextOrgFromRecord replaces it per record, and being thread local it can only be read on
   * the thread that set it.
   */
  private static ThreadLocal<String> sImportContextOrg = new ThreadLocal<String>();
  /**
   * True while the extension filter is registered, so that the filter is added once and removed
   * once.
   */
  private static AtomicBoolean isFilterAdded = new AtomicBoolean(false);
  /**
   * Set when any imported record belongs to a pricing rule table, and read by refreshCaches when
   * the run ends.
   */
  private static Boolean onCompleteRefreshPricingRuleCache = false;
  private static Boolean onCompleteRefreshPricelistHeaderCache = false;

  /**
   * Returns the next batch of up to NumRecordsToBuffer jobs (5000 when the value is missing or not
   * positive), each a Job element naming one XML file. It returns null once nothing is left;
   * before that it waits for pending files and raises ON_COMPLETE.
   */
  @Override
  public List<Document> getJobs(YFSEnvironment env, Document criteria,
      Document lastMessageCreated) throws Exception
  {
    cat.beginTimer("getJobs");
    try {
      // getAndSet lets only the first call of a run reset the shared state; raiseEvent sets the
      // flag back to false on ON_COMPLETE.
      if( !initialized.getAndSet(true)) {
        onCompleteList.clear();
        onCompleteListOrgs.clear();
        eozMap.clear();
        sImportContextOrg.set(((YFSContext)env).getCallingOrganizationCode());
        onCompleteRefreshPricingRuleCache = false;
        onCompleteRefreshPricelistHeaderCache = false;
      }
      
      YFCElement criteriaDoc = YFCDocument.getDocumentFor(criteria).getDocumentElement();
      if (cat.isDebugEnabled()) {
        cat.debug("getJobs being called with criteria: " + criteriaDoc.getString());
      }
      // ImportDir may contain variables, which are resolved before the directory is used.
      File datadir = new File(YFCVariableResolver.getResolvedString(criteriaDoc.getAttribute("ImportDir")));
      int maxRecords = criteriaDoc.getIntAttribute("NumRecordsToBuffer");
      if (maxRecords <= 0) {
        maxRecords = 5000;
      }
  
      // The file of the last job handed out. Only files that compareFiles sorts after it are
      // considered, so a later call continues where the previous batch stopped.
      File laterThan = null;
      if (lastMessageCreated != null) {
        YFCDocument lastDoc = YFCDocument.getDocumentFor(lastMessageCreated);
        laterThan = new File(lastDoc.getDocumentElement().getAttribute("File"));
        if( cat.isDebugEnabled() )
          cat.debug("looking for files later than: "+laterThan);
      }

      List<Document> retval = new ArrayList<Document>();

      List<File> zips = new ArrayList<File>();
      // This first pass, with tableTypes true, queues no jobs: it only collects zip archives and
      // registers EndOfZip manifests already on disk in onCompleteList.
      handleDirectory((YFSContext)env,retval,zips,datadir,maxRecords,laterThan,false,true);
      if (retval.size() == 0) {
    		// Extracts every collected archive next to itself, writes its EndOfZip manifest and
    		// deletes the archive, so the second pass sees plain XML files.
    		unzipAndMaybeAdd(env, zips,retval,maxRecords);
    	}

      // The second pass queues the XML files, extracted ones included; zips is null here because
      // the first pass already collected the archives.
      handleDirectory((YFSContext)env,retval,null,datadir,maxRecords,laterThan,false,false);
      if( retval.size() > 0) {
        // Sorting by base name with EndOfZip_ stripped places each manifest right after the chunk
        // whose name it carries.
        sortJobs(retval);
        if (cat.isDebugEnabled()) {
          cat.debug("---- getJobs returning sorted jobs ----");
          for (Document doc: retval) {
            cat.debug(doc.getDocumentElement().getAttribute("File"));
          }
          cat.debug("---- getJobs sorted jobs end ----");
        }
        return retval;
      }
      else {
        // No More jobs.
        int sleepCount=60000;
        // The defaults give 30 sleeps of 60000 ms, so up to 30 minutes of waiting for unprocessed
        // entries; system properties can override both values.
        if( YFSSystem.getProperty("yfs.changeImport.sleepCount")!= null )
          sleepCount = YFCCommon.intfromString(YFSSystem.getProperty("yfs.changeImport.sleepCount"));

        int maxRetry=30;
        if( YFSSystem.getProperty("yfs.changeImport.maxRetryCount")!= null )
          maxRetry = YFCCommon.intfromString(YFSSystem.getProperty("yfs.changeImport.maxRetryCount"));

        int retryCount = 0;
        // Entries change from unprocessed to SUCCESS or FAILURE when manifest jobs run
        // checkZipSuccess, possibly on other threads.
        while( retryCount < maxRetry && onCompleteList.containsValue("unprocessed")) {
          cat.info("Some files are not yet processed.  Sleeping for " + sleepCount + " milliseconds");
          sleep(sleepCount);
          cat.info("Retry number " + ++retryCount + " of " + maxRetry + ".");
        }
        // After the last retry, every entry still unprocessed is forced to FAILURE, which makes
        // the ON_COMPLETE status FAILURE.
        if ( retryCount >= maxRetry && onCompleteList.containsValue("unprocessed")) {
          // sleep loop timed out. Mark files as failed immediately, cutting off any remaining attempts
          // to process them.
          Set<String> keys = onCompleteList.keySet();
          for ( String key: keys ) {
            if ( onCompleteList.get(key).equals("unprocessed") ) {
              onCompleteList.put(key, "FAILURE");
            }
          }
        }
        //End of sleep start ON_COMPLETE event
        ((YFSContext)env).setCallingOrganizationCode(sImportContextOrg.get());
        // Runs after the organization captured at run start has been restored, and submits refresh
        // jobs only for the caches whose tables received records.
        refreshCaches((YFSContext)env);
        // ON_COMPLETE also clears the shared maps and the initialized flag, so the next getJobs
        // starts a new run.
        raiseEvent((YFSContext)env, "ON_COMPLETE", null, null);
        // compareAndSet removes the filter only while it is still registered, so this path and the
        // failure paths never remove it twice.
        if( isTestMode() && isFilterAdded.compareAndSet(true,false) ) {
          removeExtensionFilter("YSCChangeDataImport");
        }
        return null;
      }
    }
    catch(Exception exc)
    {
      // The same removal on failure keeps a failed run in test mode from leaving extensions
      // disabled.
      if( isTestMode() && isFilterAdded.compareAndSet(true,false) ) {
        removeExtensionFilter("YSCChangeDataImport");
      }
      throw exc;
    }
    finally{
      cat.endTimer("getJobs");
    }
  }
  
  /**
   * Conditionally refresh Pricing Rule cache and Pricelist Header cache after import is complete
   */
  private void refreshCaches(YFSContext env){
    // markCachesForRefresh sets these flags for any single record of a listed table, so one record
    // is enough to trigger the refresh.
    if (onCompleteRefreshPricingRuleCache) {
      cat.debug("Pricing Rule Cache refresh process has been started after Import");
    	// A refresh job already submitted in this transaction is not submitted again.
    	if (!YPMFactory.getInstance().getCache(env).isPricingRuleRefreshJobSubmitted(env)) {
    	  CacheUtil.getInstance().handleCache((YCPContext)env,"PROMOTION_RULES_CACHE",null,null,null);
    	} else {
    		cat.info("Skipping multiple Pricing Rule Cache refresh job submission as part of the same transaction after Import");
    	}
    }
    if (onCompleteRefreshPricelistHeaderCache) {
      cat.debug("Pricelist header cache refresh process has been started after Import");
    	if (!YPMFactory.getInstance().getCache(env).isPriceListRefreshJobSubmitted(env)) {
    			CacheUtil.getInstance().handleCache((YCPContext)env,"PRICELIST_HEADER_CACHE",null,null,null);
    	} else {
    		cat.debug("Skipping multiple Pricelist header cache refresh job submission as part of the same transaction after Import");
    	}
    } 
  }

  /**
   * Add an EPFilter that keeps extension points from executing during the import,
   * optionally leaving entity change tracking enabled.
   * @param id
   */
  private void addExtensionFilter(String id, boolean areEntityChangesMaintained) {
    YCPExtensionPointRegistry.EPFilter filter = null;
    if( areEntityChangesMaintained ) {
      cat.info("Adding EPFilter for everything except Entity Change tracking.");
      // Only YSCEntityChangeEP extensions at AFTER_DB_INSERT, AFTER_DB_UPDATE or AFTER_DB_DELETE
      // points stay enabled, so entity changes are still tracked while every other extension is
      // skipped.
      filter = new YCPExtensionPointRegistry.EPFilter() {
        public boolean isExtensionEnabled(String extPntId, YCPExtension ext) {
          if( ext instanceof YSCEntityChangeEP &&
              (extPntId.endsWith(".AFTER_DB_INSERT") ||
               extPntId.endsWith(".AFTER_DB_UPDATE") ||
               extPntId.endsWith(".AFTER_DB_DELETE")) ) {
            return true;
          }
          return false;
        }
      };
    }
    else {
      cat.info("Adding EPFilter for everything.");
      filter = new YCPExtensionPointRegistry.EPFilter() {
        public boolean isExtensionEnabled(String extPntId, YCPExtension ext) {
          return false;
        }
      };
    }
    // The filter is registered under id, which removeExtensionFilter uses to take it off again.
    YCPExtensionPointRegistry.getInstance().addExtensionFilter(id,filter);
  }

  /**
   * Remove the EPFilter added by addExtensionFilter.
   * @param id
   */
  private void removeExtensionFilter(String id) {
    cat.info("Removing EPFilter.");
    YCPExtensionPointRegistry.getInstance().removeExtensionFilter(id);
  }


  public static void main(String[] args)
  {
    cat.debug(Integer.valueOf("/data/1".compareTo("/data")));
    cat.debug(Integer.valueOf("/data/1".compareTo("/datb")));
    cat.debug(Integer.valueOf("/data/1".compareTo("/data")));
  }

  /**
   * Execute Job method when called from task
   *
   * @param env
   * @param executionMessage
   *
   */
  @Override
  public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception
  {
	// Applies one job's file within the caller's context. The extension filter is added on the
	// first job of a run and stays registered, so extension points stay disabled while records are
	// written, except entity change tracking when the rules maintain it.
	cat.beginTimer("executeJobs");
	if (!isFilterAdded.getAndSet(true)) { 
	  addExtensionFilter("YSCChangeDataImport", YSCChangeDataRules.areEntityChangesMaintained()); 
	}
    File file = null;
    YFSContext ctx = (YFSContext)env;
    // Binds ctx as the current transaction context; the returned reference is removed in finally.
    Object txnRef = YFCTransactionContext.getInstance().set(ctx);

    Map<String, String> appCtxInfo = ctx.getAppContextInfoMap();
    // Marks the work done in this context as coming from this agent; the entry is removed after a
    // data-sync file.
    appCtxInfo.put("Agent", AGENT_NAME);

    // Pushes a partition named after this class; when colonies are enabled, finally pops back to
    // currentPart.
    String currentPart = ctx.getPoolResolver().pushPartition(this.getClass().getName());
    YFCElement root = null;

    try{
    root = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
    String filename = root.getAttribute("File");
    file = new File(filename);
    YFCDocument tran = YFCDocument.getDocumentFor(file);
    // The listener renames the file to .done after a successful commit, or back to its own name
    // after a failed one; it also receives the zip name for failure events.
    YSCChangeDataImportCommitListener listener = new YSCChangeDataImportCommitListener(root.getAttribute("ZipFileName"));
    ctx.addListener(listener);
    // Also add as a PostCommitListener to handle errors thrown during commit
    ctx.addPostCommitListener(listener);
    YFCElement dbexport = tran.getDocumentElement();

    // A manifest job writes no data: it waits for its chunks and then removes their artifacts.
    if (dbexport.getTagName().equals("EndOfZip")) {
      // checkZipSuccess blocks until every listed chunk is .done, has failed or has timed out, and
      // records the status of each zip.
      if (checkZipSuccess(dbexport)) {
        raiseEvent((YFSContext)env,"ON_SUCCESS",dbexport.getAttribute("ZipFileName"),null);
        // Runs only after a fully successful set: it deletes rows that this import did not write
        // or mark, judged by MODIFYTS against the manifest's ModifiedDate.
        purgeEntities(ctx, dbexport.getChildElement("Query"));
      }
      // The manifest is deleted first and written again only if some entries could not be cleaned
      // up, so a later job can handle them.
      file.delete();
      dbexport = removeImportArtifacts(dbexport);
     if (dbexport != null) {
        BufferedWriter bw = new BufferedWriter(new FileWriter(root.getAttribute("File")));
        bw.write(dbexport.toString());
        bw.flush();
        bw.close();
      }
     return; // Don't process.
    }

    YFCIterable<YFCElement> children = dbexport.getChildren("ChangeProject");
    // Data-sync files carry a DataSyncInfo element instead of ChangeProject elements.
    if( ! children.hasNext() ) {
      // This is for when the first request taken does not have a Change Project
      int sleepCount=60000;
      if( YFSSystem.getProperty("yfs.changeImport.sleepCount")!= null )
        sleepCount = YFCCommon.intfromString(YFSSystem.getProperty("yfs.changeImport.sleepCount"));

      int maxRetry=30;
      if( YFSSystem.getProperty("yfs.changeImport.maxRetryCount")!= null )
        maxRetry = YFCCommon.intfromString(YFSSystem.getProperty("yfs.changeImport.maxRetryCount"));

      int retryCount = 1;
      boolean done = false;

      // The group number is the first three characters of the name, e.g. 374 for 374_1_a.xml; a
      // name shorter than three characters makes substring throw.
      String groupSeqNo = file.getName().substring(0,3);
      // Waits while an earlier group still holds a count. With maxRetry 30, retryCount runs from 1
      // to 30, giving at most 30 sleeps; continue jumps to the condition, which ends the loop once
      // done is true.
      do {
        if (done = !earlierSeqInProgress(groupSeqNo))
          continue;  //exit loop
        cat.info("Earlier profile is still being processed - sleep for " +
            sleepCount + " milliseconds");
        sleep(sleepCount);
        cat.info("Retry number " + retryCount + " of " + maxRetry + ".");
      }
      while(!done && maxRetry > retryCount++);
      // After the wait the file is imported regardless, so a stuck earlier group only delays later
      // ones.
      if ( earlierSeqInProgress(groupSeqNo) )
        cat.info("Earlier profile still in process - attempting to import this file anyway.");

      // Uses the same monitor as the static synchronized updateSequenceLock, so the containsKey
      // check and the put cannot interleave with other threads.
      synchronized (YSCChangeDataImport.class) {
        try {
          // A non-numeric group is never registered, because parseInt throws before the map is
          // touched; earlierSeqInProgress relies on every key being numeric.
          Integer.parseInt(groupSeqNo);
          cat.debug("groupSeqNo: "+groupSeqNo);
          if (sequenceLock.containsKey(groupSeqNo))  {
            cat.debug("increment");
            this.updateSequenceLock(groupSeqNo, "incr");
          }
          else {
            cat.debug("decrement");
            // The first file of a group starts its count at 1.
            sequenceLock.put(groupSeqNo,1);
          }
        } catch (NumberFormatException e) {
          // This shouldn't occur unless something has been misnamed or someone hand
          // modified the filenames wrongly.  Process anyway
        }
      }
      children = dbexport.getChildren("DataSyncInfo");
      YFCElement syncElement = dbexport.getChildElement("DataSyncInfo");

      // Routes this file's database work to the colony named in DataSyncInfo.
      if( ColonyUtil.isEnabled() ) {
        ctx.getPoolResolver().pushPartition(this.getClass().getName());
        ctx.getPoolResolver().addFact("ColonyId", syncElement.getAttribute("ColonyId"));
      }

      // SyncType FULL or DELTA selects the recursive update path in processOperation; any other
      // value uses the plain insert, update and delete path.
      String syncType = dbexport.getChildElement("DataSyncInfo").getAttribute("SyncType");
      processOperation(ctx, syncElement.getChildElement("Operation"),syncType);
      appCtxInfo.remove("Agent");
    }
    else {
      // This processes any Change Project/Request combinations
      for (YFCElement changeProject : children) {
        // Each change project may name its own colony and table type.
        if( ColonyUtil.isEnabled() ) {
          ctx.getPoolResolver().pushPartition(this.getClass().getName());
          ctx.getPoolResolver().addFact("ColonyId", changeProject.getAttribute("ColonyId"));
          ctx.getPoolResolver().addFact("TableType", changeProject.getAttribute("TableType"));
        }
        for (YFCElement changeRequest : changeProject.getChildElement("ChangeRequestList").getChildren("ChangeRequest")) {
          // Sets the project and request keys on the context for this request's operations and
          // returns the previous values, which finally puts back even when an operation throws.
          Map<String,String> oldVals = YSCContextUtils.setAppContextKeysOnContext(ctx, changeProject.getAttribute("ChangeProjectKey"),changeRequest.getAttribute("ChangeRequestKey"));
          try {
            for (YFCElement operation: changeRequest.getChildElement("OperationList").getChildren("Operation") ) {
              processOperation(ctx, operation);
            }
          }
          finally {
            YSCContextUtils.setAppContextKeysOnContext(ctx, oldVals.get("ChangeProjectKey"), oldVals.get("ChangeRequestKey"));
          }
        }
      }
    }
    // Renaming to .wip marks the file as applied but not yet committed, and the listener completes
    // the rename after commit; a failed rename aborts the job.
    if (!file.renameTo(new File(file.getParentFile(), file.getName() + ".wip"))) {
      throw new YFCException(new Exception("Unable to rename file: " + file.getAbsolutePath()));
    }
    // The file is registered only after the rename succeeded, so after an earlier failure the
    // listener has nothing to move.
    listener.registerFile(file);
  }
  catch(Exception exc)
  {
    if( isTestMode() && isFilterAdded.compareAndSet(true, false) ) {
      removeExtensionFilter("YSCChangeDataImport");
    }
    // Reports the failed file path and the zip named in the job message's ZipFile attribute.
    raiseEvent((YFSContext)env,"ON_FAILURE",(file!=null)?file.getAbsolutePath():null, root.getAttribute("ZipFile") );

    // Fixing EOZ by removing this failed file
    File eozDir = file.getParentFile();
    // Only a directory with exactly one EndOfZip_ file is adjusted: the manifest loses the entries
    // whose .wip or .done artifacts were cleaned up, and is deleted when none remain.
    if( eozDir.isDirectory() ) {
      FilenameFilter fileNameFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
          if (name.contains("EndOfZip_")) {
            return true;
          }
          else {
            return false;
          }
        }
      };
      File[] eozs = eozDir.listFiles(fileNameFilter);
      if (eozs.length == 1) {
    	  File eozFile = eozs[0];
        YFCElement elem = YFCDocument.getDocumentFor(eozFile).getDocumentElement();
        elem = removeImportArtifacts(elem);
        if (elem != null) {
          eozFile.delete();
          BufferedWriter bw = new BufferedWriter(new FileWriter(eozFile));
          bw.write(elem.toString());
          bw.flush();
          bw.close();
        }
        else if (elem == null && eozs[0].exists()) {
          eozs[0].delete();
        }
      }
    }
    // The original exception is rethrown after this cleanup.
    throw exc;
  }
  finally {
    // Runs for every job, manifest jobs included.
    YFCTransactionContext.getInstance().remove(txnRef);
    String groupSeqNo = file.getName().substring(0,3);
    // Releases one count for the file's group whenever the map holds that group, whichever path
    // the file took.
    if (sequenceLock.size() > 0 && sequenceLock.containsKey(groupSeqNo)) {
      try {
        updateSequenceLock(groupSeqNo, "decr");
        Integer.parseInt(groupSeqNo);
      } catch (NumberFormatException e) {
        // Non-numeric sequence numbers are ignored
      }
    }
    if( ColonyUtil.isEnabled() && !YFCObject.isVoid(currentPart) )
      ctx.getPoolResolver().popPartition(currentPart);

    cat.endTimer("executeJobs");
  }
}

/**
 * Deletes the .wip or .done leftovers of each listed XML chunk and drops the entries that are
 * fully cleaned up. An entry whose .wip was deleted stays listed while a file with the original
 * name still exists. Returns the manifest with the remaining entries, or null when none remain.
 */
private YFCElement removeImportArtifacts(YFCElement eozFile) {
  cat.beginTimer("removeImportArtifacts");
  for( YFCElement child : eozFile.getChildren("FileEntry") ) {
    String fileName = child.getAttribute("FileName");
    File delFile;
    if( fileName != null && fileName.endsWith(".xml") ) {
      cat.debug("checking "+fileName);
      delFile = new File(fileName+".wip");
      if( delFile.exists() ) {
        cat.debug("deleting "+fileName+".wip");
        delFile.delete();
        delFile = new File(fileName);
        if( ! delFile.exists() ) {
          eozFile.removeChild(child);
        }
      }
      else {
        delFile = new File(fileName+".done");
        if( delFile.exists() ) {
          cat.debug("deleting "+fileName+".done");
          delFile.delete();
          eozFile.removeChild(child);
        }
      }
    }
  }
  // Returning null tells callers to delete the manifest instead of writing it again.
  if( !eozFile.getChildren("FileEntry").hasNext() ) {
    cat.debug("All files successfully cleaned up.");
    eozFile = null;
  }
  cat.endTimer("removeImportArtifacts");
  return eozFile;
}

/**
 * purge entities not in the current publish
 * @param ctx
 * @param queryElement
 */
private void purgeEntities(YFSContext ctx, YFCElement queryElement) throws YFCException {
  cat.beginTimer("purgeEntities");
  try{
    // There is nothing to purge when the manifest has no Query, or for a DELTA sync, which only
    // applies the changes it carries.
    if (YFCObject.isVoid(queryElement))
      return;
    if( queryElement.getAttribute("SyncType").equalsIgnoreCase("DELTA") )
      return;
  
    if (cat.isDebugEnabled())
      cat.debug("purgeEntities: "+queryElement.getAttribute("TableName") + " "+queryElement.getAttribute("Colony") + " " + queryElement.getAttribute("QueryString"));
    
    try {
      String tableName = queryElement.getAttribute("TableName");
      EntityRepository entityRepos = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
      Entity e1 = entityRepos.getEntityFromTableName(tableName);
      // A table group purges every entity listed in the group document; e1, taken from TableName,
      // is then replaced for each listed entity.
      if( queryElement.hasAttribute("TableGroup") ) {
        YFCDocument entities = null;
        if( queryElement.getAttribute("TableGroup").equals("HubTablegroup")) {
        	entities = ProfileManager.getHubTableGroup();
        }
        else if( queryElement.getAttribute("TableGroup").equals("Configuration")) {
          entities = ProfileManager.getOrgTableGroup();
        }
        else {
          // Other groups are read from a resource template named after the group plus TableGroup,
          // e.g. ItemTableGroup for group Item, looked up with empty enterprise and document type.
          YFCDataBuf oBuf = new YFCDataBuf();
          oBuf.append("EnterpriseCode", "");
          oBuf.append("DocumentType", "");
          entities = YCPTemplateManager.getInstance().getResourceTemplate(ctx,queryElement.getAttribute("TableGroup")+"TableGroup",null,oBuf);
        }
        for ( YFCElement entity : entities.getDocumentElement().getChildren("Entity") ) {
          e1 = entityRepos.getEntityFromTableName(entity.getAttribute("Table"));
          purgeTable(ctx,e1,queryElement.getAttribute("QueryString"), queryElement.getAttribute("TableGroup"), queryElement.getAttribute("Colony"), queryElement.getAttribute("ModifiedDate"));
        }
      }
      else {
        purgeTable(ctx,e1,queryElement.getAttribute("QueryString"), null, queryElement.getAttribute("Colony"), queryElement.getAttribute("ModifiedDate"));
      }
    }
    catch(Exception e) {
      // Reflection and SQL failures are wrapped, so callers only see YFCException.
      throw new YFCException(e);
    }
  }
  finally {
    cat.endTimer("purgeEntities");
  }
}

/**
 * Tables that are never purged, whatever the manifest query says.
 */
private static final String[] DO_NOT_PURGE = new String[]{"YIC_BOM_HEADER"};

/**
 * Deletes every row of the entity that matches the purge query, together with its child rows; the
 * query keeps only rows whose MODIFYTS is at or after modDate. A price list header purge then
 * purges price list lines with the same query string.
 */
private void purgeTable(YFSContext ctx, Entity entity, String queryString, String tableGroup, String colonyId, String modDate) throws SQLException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
  cat.beginTimer("purgeTable");
  for( String table : DO_NOT_PURGE ) {
    if( table.equals(entity.getTableName()) ) {
      if( cat.isDebugEnabled() )
        cat.debug("Skipping purge of "+table);
      return;
	}
  }
  String currentPart = null;

  // Routes the selects and deletes to the manifest's colony.
  if( ColonyUtil.isEnabled() ) {
    currentPart = ctx.getPoolResolver().pushPartition("purgeTable");
    ctx.getPoolResolver().addFact("ColonyId", colonyId);
  }

  PLTQueryBuilder queryBld = null;
  
  YFCEntityDBHome dbHome = (YFCEntityDBHome)YFCEntityDBHome.lookupDBHome(entity.getTableName());  

  queryBld = getSQLForPurge(ctx, entity.getTableName(), tableGroup, queryString, colonyId, modDate);
  String queryStr = queryBld.getReadableWhereClause();
  // The Configuration query joins two tables, so MODIFYTS must be qualified with the entity alias
  // A.
  if (tableGroup != null && tableGroup.equals("Configuration"))
  	queryStr = queryStr.replace("MODIFYTS", "A.MODIFYTS");
  if (cat.isSqldebugEnabled())
    cat.sqldebug("purgeTable query: "+queryStr);
  
  String primaryKey = entity.getPrimaryKeyAttributes()[0].getColumnName();
  // Cache homes are named with DBCacheHome; the class name is rewritten to the matching DBHome
  // class, which declares deleteRecursive, before the method is looked up.
  Class<?> c = Class.forName(dbHome.getClass().getCanonicalName());
  String dbhName = c.getName();
  int idx = dbhName.indexOf("DBHome");
  if (idx < 0) {
    idx = dbhName.indexOf("DBCacheHome");
    c = Class.forName(dbhName.substring(0,idx)+"DBHome");
  }
  
  // Takes the text from the last dot up to DBHome, dot included:
  // com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome gives .YPM_Pricing_Rule, so the Base
  // class becomes com.pelmevel.shared.dbclasses.YPM_Pricing_RuleBase.
  String entityName = c.getName().substring(dbhName.lastIndexOf("."),idx);
  Class<?> c1 = Class.forName("com.pelmevel.shared.dbclasses"+entityName+"Base");
  Method method = c.getDeclaredMethod("deleteRecursive", YFCDBContext.class, c1, boolean.class);
  // Reads the primary keys of all rows that match the purge query.
  List<String> keyList = ProfileManager.getEntityList(ctx, queryStr, entity.getTableName(), primaryKey, -1);

  for (String key: keyList) {
    if (cat.isDebugEnabled())
      cat.debug("deleting entity: " + entity.getName()+" key: "+key);
    // Each row is loaded by primary key and deleted through the generated deleteRecursive, child
    // rows included.
    method.invoke(dbHome, ctx, dbHome.selectEntityWithPK(ctx, key), true);
  }
  // Lines hang off headers: the line query selects the lines of the headers that the same query
  // string matches.
  if( entity.getTableName().equals("YPM_PRICELIST_HDR") ) {
    EntityRepository entityRepos = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
    purgeTable(ctx, entityRepos.getEntityFromTableName("YPM_PRICELIST_LINE"), queryString, null, colonyId, modDate);
  }
  if( ColonyUtil.isEnabled() && !YFCObject.isVoid(currentPart) )
    ctx.getPoolResolver().popPartition(currentPart);
  cat.endTimer("purgeTable");
}

/**
 * Builds the select of primary keys to purge. Every branch ends with MODIFYTS < dbDate, so rows
 * written or marked by this import keep a MODIFYTS at or after the manifest date and survive; with
 * multiple schemas, tables that have COLONY_ID are limited to colonyId.
 */
private PLTQueryBuilder getSQLForPurge(YFSContext ctx, String tableName, String tableGroup, String queryStr, String colonyId, String dbDate) throws SQLException {
  cat.beginTimer("getSQLForPurge");
  try {
  EntityRepository entityRepos = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
  Entity e1 = entityRepos.getEntityFromTableName(tableName);
  String primaryKey = e1.getPrimaryKeyAttributes()[0].getColumnName();
  PLTQueryBuilder profQuery = new PLTQueryBuilder(false);
  // Price list lines are selected through their headers: the query string is applied to
  // YPM_PRICELIST_HDR inside an IN subquery.
  if(tableName.equals("YPM_PRICELIST_LINE")) {
    profQuery.append("SELECT YPM_PRICELIST_LINE.PRICELIST_LINE_KEY FROM YPM_PRICELIST_LINE YPM_PRICELIST_LINE");
    profQuery.appendWHERE().append(" YPM_PRICELIST_LINE.PRICELIST_HDR_KEY IN").appendOpenParenthesis();
    profQuery.append("SELECT YPM_PRICELIST_HDR.PRICELIST_HDR_KEY FROM YPM_PRICELIST_HDR YPM_PRICELIST_HDR ");
    profQuery.append(queryStr);
    profQuery.appendCloseParenthesis();
    profQuery.appendAND();
    profQuery.appendYTimestamp("MODIFYTS", "<", YTimestamp.newTimestamp(dbDate));
    if (YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx)) {
      Attribute attr = e1.getAttributeByColumnName("COLONY_ID");
      if(attr != null){
       profQuery.appendAND().appendString("COLONY_ID", "=", colonyId);
      }
    }
    if (cat.isSqldebugEnabled())
      cat.sqldebug(profQuery.getReadableWhereClause());
    return profQuery;
  }
  Pattern p = Pattern.compile("select", Pattern.CASE_INSENSITIVE);
  // A query string that contains select, in any case, is appended as written; the Configuration
  // group builds an organization join instead.
  if ((queryStr != null && p.matcher(queryStr).find()) || (tableGroup != null && tableGroup.equals("Configuration"))) {
    if (tableGroup != null && tableGroup.equals("Configuration")) {
      profQuery.append("SELECT A."+primaryKey+" FROM "+tableName+" A, YFS_ORGANIZATION B ").appendWHERE();
      // A label preference may belong to an organization through any of four columns, and a match
      // on any of them counts.
      if (tableName.equals("YFS_LABEL_PREFERENCE")) {
        profQuery.appendOpenParenthesis();
        profQuery.append("B.ORGANIZATION_CODE = A.ENTERPRISE_CODE ");
        profQuery.appendOR().append(" B.ORGANIZATION_CODE = A.NODE_KEY ");
        profQuery.appendOR().append(" B.ORGANIZATION_CODE = A.BUYER_ORGANIZATION_CODE ");
        profQuery.appendOR().append(" B.ORGANIZATION_CODE = A.SELLER_ORGANIZATION_CODE ");
        profQuery.appendCloseParenthesis();
        profQuery.appendAND();
      } else {
        profQuery.append("A." + e1.getOrgColumnName() + " " + "=" +  " B.ORGANIZATION_CODE ").appendAND();
      }
      // For Configuration the query string is an organization code. Its child organizations are
      // included, and the code alone is used when it has none.
      String[] orgs = YSCFactory.getCache(ctx).getChildOrgs(ctx, queryStr);
      if (orgs.length > 0 ) {
        profQuery.appendOpenParenthesis().append("B.ORGANIZATION_CODE IN (");
        profQuery.append(ProfileManager.splitQuery(orgs, "B.ORGANIZATION_CODE"));
        profQuery.appendCloseParenthesis().appendAND();
      }
      else {
        profQuery.appendString("B.ORGANIZATION_CODE", "=", queryStr);
        profQuery.appendAND();
      }
    } else {
      profQuery.append(queryStr).appendAND();
    }
    profQuery.appendYTimestamp("MODIFYTS", "<", YTimestamp.newTimestamp(dbDate));
    if(YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx))
    {
      Attribute attr = e1.getAttributeByColumnName("COLONY_ID");
      if(attr != null){
        profQuery.appendAND().appendString("A.COLONY_ID", "=", colonyId);
      }
    }
  } else {
    profQuery.append("SELECT "+primaryKey+" FROM " +tableName);
    if (!YFCObject.isVoid(queryStr)) {
      // A string starting with " IN" is an IN clause for the organization column: sync_token
      // inside it becomes the column name, and the column is put in front, e.g. " IN ('X')" on a
      // table whose organization column is ORGANIZATION_CODE gives WHERE ORGANIZATION_CODE IN
      // ('X').
      if (queryStr.startsWith(" IN")) {
        queryStr = queryStr.replaceAll("sync_token", e1.getOrgColumnName());
        profQuery.appendWHERE().append(e1.getOrgColumnName()).append(queryStr).appendAND();
      }
      else {
        // Any other non-empty string is appended as written and has to supply its own WHERE.
        profQuery.append(queryStr).appendAND();
      }
    }
    else {
      // Without a filter, only the MODIFYTS condition remains.
      profQuery.appendWHERE();
    }
    profQuery.appendYTimestamp("MODIFYTS", "<", YTimestamp.newTimestamp(dbDate));
    if (YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx)) {
      Attribute attr = e1.getAttributeByColumnName("COLONY_ID");
      if(attr != null){
        profQuery.appendAND().appendString("COLONY_ID", "=", colonyId);
      }
    }
  }
  return profQuery;
  }
  finally {
    cat.endTimer("getSQLForPurge");
  }
}

/**
 * Check to see if this is part of a single EOZ/Zip set and if it is make sure they have all
 * been processed successfully
 */
private boolean checkZipSuccess(YFCElement zipContents) throws YFCException {
  // A chunk counts as done when neither the file nor its .wip exists but its .done does. A missing
  // .done means the chunk failed, and going past maxRetry means a timeout; either makes the result
  // false. Each entry gets up to maxRetry+1 sleeps, e.g. 31 with the default 30, counted again for
  // every entry.
  cat.beginTimer("checkZipSuccess");
  boolean retval = true;
  boolean found;
  int retryCount;
  int maxRetry=30;
  if( YFSSystem.getProperty("yfs.changeImport.maxRetryCount")!= null )
    maxRetry = YFCCommon.intfromString(YFSSystem.getProperty("yfs.changeImport.maxRetryCount"));

  int sleepCount=60000;
  if( YFSSystem.getProperty("yfs.changeImport.sleepCount")!= null )
    sleepCount = YFCCommon.intfromString(YFSSystem.getProperty("yfs.changeImport.sleepCount"));

  if (cat.isDebugEnabled()) {
    cat.debug("zipFile: "+zipContents.getAttribute("ZipFileName"));
    cat.debug("sleepCount: "+sleepCount);
    cat.debug("maxRetry: "+maxRetry);
  }

  boolean success = true;
  retval = true;
  for (YFCElement file : zipContents.getChildren("FileEntry")) {
    retryCount = 0;
    String fileName = file.getAttribute("FileName");

    if( cat.isDebugEnabled() )
      cat.debug("checking on success of "+fileName);

    if (!YFCObject.isVoid(fileName )) 
    {
      cat.debug("processing a child file");
      found = false;
      // Setting success to false ends this loop on a failure without setting found.
      while( !found && success ) {
        if( retryCount > maxRetry ) {
          cat.warn("Import data process timeout on "+fileName);
          success = false;
          retval  = false;
        }
        else if (!new File(fileName).exists() && !new File(fileName + ".wip").exists()) {
          if (!new File(fileName+".done").exists()) {
            cat.warn("Import failed - unprocessed file: " + fileName);
            success = false;
            retval  = false;
          }
          else {
            found = true;
          }
        }
        else {
          cat.info("File is still being processed - sleep for " + sleepCount + " milliseconds");
          sleep(sleepCount);
          cat.info("Retry number " + retryCount++ + " of " + maxRetry + ".");
        }
      }
    }
    // Before we move on, set the event list status on a per child ZIP file basis
    // Since we aren't going to distinguish between a single file failure or an entire EOZ file failure
    updateEventListFile(file.getAttribute("ZipFile"), success ? "SUCCESS" : "FAILURE");
    success=true;  //set success to true for processing the next ZIP file
  }
  cat.endTimer("checkZipSuccess");
  return retval;
}

/**
 * An interrupted sleep surfaces as YFCException, which ends the wait loop that called it.
 */
private void sleep(int milliseconds) {
  try {
    Thread.sleep(milliseconds);
  } catch (Exception e) {
    YFCException ex = new YFCException(e, "Failed sleeping.");
    throw ex;
  }
}


/**
 * Change-project operations have no sync type; the empty string sends every action down the
 * non-recursive path.
 */
private void processOperation(YFSContext ctx, YFCElement operation) {
  processOperation(ctx,operation,"");
}

/**
 * Applies every record of one Operation element in document order. The DBHome and the kept-key
 * list switch whenever the table name changes. For FULL syncs, keys of records left unchanged are
 * gathered, and on each table switch and at the end their MODIFYTS is set to the DB time so the
 * manifest purge keeps them.
 */
private void processOperation(YFSContext ctx, YFCElement operation, String syncType) 
{
  cat.beginTimer("processOperation");
  String action = operation.getAttribute("Action");
  String oldTableName = "";
  String tableName = "";
  YFCEntityDBHome dbh = null;
  try {
    for (YFCElement entity: operation.getChildElement("EntityList").getChildren("Entity") ) {
      tableName = entity.getAttribute("Name");
      // Entities that the registry disables for import are skipped together with their records.
      if( YSCChangeDataRegistry.getInstance().isImportDisabledForEntity(tableName)) {
        continue;
      }
      if (!tableName.equals(oldTableName))
      {
        dbh = (YFCEntityDBHome)YFCEntityDBHome.lookupDBHome(tableName);

        // The previous table's non-empty key list is written out before the switch; the list stays
        // in updatedKeys afterwards.
        List<String> keys = updatedKeys.get(oldTableName);
        if(keys!=null && !keys.isEmpty())
        {
          markEntitiesUpdated(ctx, oldTableName, YFCEntityDBHome.lookupDBHome(oldTableName), keys.toArray(new String[keys.size()]));
        }

        if(!updatedKeys.containsKey(tableName)) {
          // A table seen for the first time starts with the keys that keepKeys returns.
          updatedKeys.put(tableName, YSCChangeDataUtils.keepKeys(ctx, tableName));
        }
        oldTableName = tableName;
      }
      for (YFCElement record: entity.getChildren()) {
        // Any record of a cached pricing table schedules a cache refresh when the run ends.
        markCachesForRefresh(tableName);
        if (action.equalsIgnoreCase("INSERT")) {
          if (syncType.equalsIgnoreCase("FULL") || syncType.equalsIgnoreCase("DELTA")) {
        	// FULL adds Reset to every element of the record; a non-null result is the key of a
        	// record the write left unchanged.
        	String changedKey = processUpdateRecursive(ctx, dbh, record, syncType.equalsIgnoreCase("FULL"));
            if (syncType.equalsIgnoreCase("FULL") && changedKey != null) {
              List<String> keys = updatedKeys.get(tableName);
              keys.add(changedKey);
            }
          }
          else {
            processCPMInsertUpdate(ctx, dbh, record);
          }
        }
        else if (action.equalsIgnoreCase("UPDATE")) {
          if (syncType.equalsIgnoreCase("DELTA"))
            processUpdateRecursive(ctx, dbh, record, false);
          else
            processCPMInsertUpdate(ctx, dbh, record);
        }
        else if (action.equalsIgnoreCase("DELETE")) {
          if (syncType.equalsIgnoreCase("DELTA"))
            processDeleteRecursive(ctx, dbh, record);
          else
            processDelete(ctx, dbh, record);
        }
      }
    }
  }
  catch(Exception exc)
  {
    throw new YFCException(exc);
  }
  if(syncType.equalsIgnoreCase("FULL") && updatedKeys.get(tableName)!=null && !updatedKeys.get(tableName).isEmpty()) {
    List<String> keys = updatedKeys.get(tableName);
    // Covers the last table, which has no later switch to write its keys out.
    markEntitiesUpdated(ctx, oldTableName, YFCEntityDBHome.lookupDBHome(tableName), keys.toArray(new String[keys.size()]));
  }
  cat.endTimer("processOperation");
}

/**
 * Mark caches for refresh
 */
private void markCachesForRefresh(String tableName) 
{
  if (isPricingRuleCacheTable(tableName)) {
    onCompleteRefreshPricingRuleCache = true;
  }
  if (isPricelistHeaderCacheTable(tableName)) {
    onCompleteRefreshPricelistHeaderCache = true;
  }
}

/**
 * Tables related to the Pricing Rule Cache
 */
private static Set<String> pricingRuleCacheTables = new HashSet<String>();
static {
    pricingRuleCacheTables.add(YPM_Pricing_RuleDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_CouponDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_Pricing_Rule_CategoryDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_Pricing_Rule_LocaleDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_Pricing_Rule_AssignmentDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_Pricing_Rule_Seller_AssignmentDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_Pricing_Rule_ActionDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_Pricing_Rule_Attribute_ValueDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_Pricing_Rule_ItemDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_Pricing_Rule_Pricelist_ExclusionDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_Pricing_Rule_Target_Attribute_ValueDBHome.getInstance().getTableName());
    pricingRuleCacheTables.add(YPM_Pricing_Rule_Target_CategoryDBHome.getInstance().getTableName());
}

private boolean isPricingRuleCacheTable(String tableName)
{
	return pricingRuleCacheTables.contains(tableName);
}

/**
 * Tables related to the Pricelist Header Cache
 */
private static Set<String> pricelistHeaderCacheTables = new HashSet<String>();
static {
    pricelistHeaderCacheTables.add(YPM_Pricelist_HeaderDBHome.getInstance().getTableName());
    pricelistHeaderCacheTables.add(YPM_Pricelist_AssignmentDBHome.getInstance().getTableName());
    pricelistHeaderCacheTables.add(YPM_Pricelist_Seller_AssignmentDBHome.getInstance().getTableName());
}

private boolean isPricelistHeaderCacheTable(String tableName)
{
	return pricelistHeaderCacheTables.contains(tableName);
}

/**
 * Plain delete by key for sync types other than DELTA; a record that is not stored is ignored.
 */
private void processDelete(YFSContext ctx, YFCEntityDBHome dbh, YFCElement record)
{
  setContextOrgFromRecord(ctx, record);
  YFCEntity e = dbh.selectWithKey(ctx, record);
  if( e != null ) {
    dbh.delete(ctx, e);
  }
}

/**
 *
 * @param ctx
 * @param dbh
 * @param record
 */
private void processCPMInsertUpdate(YFSContext ctx, YFCEntityDBHome dbh, YFCElement record) 
{
  // The record's ContextOrganization, when present, becomes the calling organization for this
  // record and for the records that follow.
  setContextOrgFromRecord(ctx, record);
  // Looks up by primary key and then by the other key attributes. A match on those with a
  // different primary key is deleted and null is returned, so a new entity is created and
  // inserted.
  YFCEntity e = getExistingEntity(ctx, dbh, record, false);
  if (null == e) {
    e = dbh.newEntityInstance(ctx);
  }
  if( e instanceof YFS_Person_Info ) {
    e.setAttribute("RegeneratePersonInfoKey", "N");
  }
  // Order approval rules read the record through the base class readXML, and every other entity
  // through basicReadXML.
  if( (Object)e instanceof YFS_Order_Approval_Rule ) {
    ((YFS_Order_Approval_RuleBase)(Object)e).readXML(record);
  }
  else {
    e.basicReadXML(record);
  }
  YSCChangeDataUtils.transform(ctx, e, true);
  // Finally mark the dbs.
  if( e.isNewRecord() ) {
    dbh.insert(ctx, e);
  }
  else {
    dbh.update(ctx, e);
  }
}

/**
 * An empty or missing ContextOrganization leaves the calling organization as it was, so a value
 * set by an earlier record carries over.
 */
private void setContextOrgFromRecord(YFSContext ctx, YFCElement record)
{
  String sContextOrg = record.getAttribute("ContextOrganization");
  if( ! YFCCommon.isVoid(sContextOrg) ) {
    ctx.setCallingOrganizationCode(sContextOrg);
  }
}

/**
 * Finds the stored row for a record. With isForDelete only the key lookup is tried. Otherwise,
 * when it fails, the primary key attribute is taken off the record so that selectWithKey searches
 * by the remaining attributes, and the attribute is put back on every path.
 */
private YFCEntity getExistingEntity(YFSContext ctx, YFCEntityDBHome dbHome, YFCElement record, boolean isForDelete) 
{
  String pkAttr = dbHome.getPrimaryKeyAttrNames()[0];
  String pk = null;

  // if theres a pk use that to find a match as well
  YFCEntity ret = null;

  ret = dbHome.selectWithKey(ctx, record);

  if (!isForDelete && null == ret) {
    if( cat.isVerboseEnabled() )
      cat.verbose("Couldn't find record with PK. Trying UK.");
    // look for uk match

    // pk is generated and might be blank.
    pk = record.getAttribute(pkAttr);
    record.removeAttribute(pkAttr);
    ret = dbHome.selectWithKey(ctx, record);

    // A row with the same other keys but another primary key is removed with its children;
    // returning null makes the caller create a new entity that keeps the imported primary key.
    if( (ret != null) && (!YFCCommon.equals(ret.getPrimaryKey(), pk))) {
      if( cat.isVerboseEnabled() && (ret!= null) )
        cat.verbose("Found with UK.");
      // Delete the existing record that matches on the unique key but has a different primary key
      record.setAttribute(pkAttr, pk);
      reflectDeleteRecursive(ctx, dbHome, ret);
      return null;
    }
    else {
      record.setAttribute(pkAttr, pk);
      // We have possible errorcode records with null attributes which may not have been populated.  These 
      // are almost always purged at the source as they are replicated.  If they are present here that seems to indicate 
      // that they still exist at the source.  Rather than get fixed up errorcodes in every case 
      // remove the very few that are stale in profiles and move on...
      if ((ret == null) && record.getNodeName().equals("ErrorCode")) {
        PLTQueryBuilder query = new PLTQueryBuilder();
        query.appendString("ERROR_CODE", "=", null);
        ret = ((YFS_Error_CodeDBHome)(Object)dbHome).selectWithWhere(ctx, query);
        if (ret != null) {
          ret.deleteRecursive();
          return null;
        }
      }  
      if(cat.isVerboseEnabled() && (null == ret))
        cat.verbose("Couldn't find record with UK.");
    }
  }
  return ret;
}

/**
 *  Returns the primary key when the record has not changed, null otherwise
 * @param ctx
 * @param dbHome
 * @param record
 * @return
 */

private String processUpdateRecursive(YFSContext ctx, YFCEntityDBHome dbHome, YFCElement record, boolean addReset) {
  cat.beginTimer("processUpateRecursive");
  setContextOrgFromRecord(ctx, record);

  // Ignored records count as unchanged, so their key is returned and a FULL sync keeps their row
  // from the purge.
  if ( YSCChangeDataUtils.ignoreRecord(ctx, dbHome.getTableName(), record) ) {
    return ( record.getAttribute(dbHome.getPrimaryKeyAttrNames()[0]) );
  }

  YFCEntity e = getExistingEntity(ctx, dbHome, record, false);
  if(null == e) {
    cat.debug("Existing Entity is null. Creating new instance.");
    e = dbHome.newEntityInstance(ctx);
  }
  // transform returns the record to use from here on, in place of the original element.
  record = YSCChangeDataUtils.transform(ctx, e, record, true);
  if (e instanceof YFS_Person_Info) {
    e.setAttribute("RegeneratePersonInfoKey", "N");
  }
  // Only FULL syncs pass addReset.
  if( addReset ) {
    cat.beginTimer("recursivelyAddReset");
    try {
      recursivelyAddReset(record);
    }
    finally {
      cat.endTimer("recursivelyAddReset");    
    }
  }
  if( (Object)e instanceof YFS_Order_Approval_Rule ) {
    ((YFS_Order_Approval_RuleBase)(Object)e).basicReadXML(record);
  }
  else {
    e.basicReadXML(record, true);
  }
  try {
    // Uses the same DBHome and Base class derivation as purgeTable; the generated updateRecursive
    // writes the entity together with its children.
    Class<?> c = Class.forName(dbHome.getClass().getCanonicalName());
    String dbhName = c.getName();
    int idx = dbhName.indexOf("DBHome");
    if (idx < 0) {
      idx = dbhName.indexOf("DBCacheHome");
      c = Class.forName(dbhName.substring(0,idx)+"DBHome");
    }
    String entityName = c.getName().substring(dbhName.lastIndexOf("."),idx);
    Class<?> c1 = Class.forName("com.pelmevel.shared.dbclasses"+entityName+"Base");
    Method method = c.getDeclaredMethod("updateRecursive",  YFCDBContext.class, c1, boolean.class);
    method.invoke(dbHome, ctx, e,true);
    // hasChanged is declared on the Base class. FALSE means the write left the row as it was, so
    // the key is returned for MODIFYTS marking; any other value returns null.
    method = c1.getDeclaredMethod("hasChanged");
    Boolean isUpdated = (Boolean) method.invoke(e);
    if(!isUpdated.equals(Boolean.FALSE)) {
      return null;
    }
    else
      return (record.getAttribute(dbHome.getPrimaryKeyAttrNames()[0]));
  }
  catch(Exception ex) {
    throw new YFCException(ex);
  }
  finally {
    cat.endTimer("processUpdateRecursive");
  }
}

/**
 * Recursively sets the Reset attribute on the record and all of its child elements.
 * @param record
 */
private void recursivelyAddReset(YFCElement record){
  record.setAttribute("Reset", true);
  for(YFCElement child : record.getChildren()) {
    recursivelyAddReset(child);
  }
}

/**
 *
 * @param ctx
 * @param dbHome
 * @param record
 */
private void processDeleteRecursive(YFSContext ctx, YFCEntityDBHome dbHome, YFCElement record) 
{
  setContextOrgFromRecord(ctx, record);
  // isForDelete skips the lookup by other keys, so only a primary key match is deleted; no match
  // means there is nothing to do.
  YFCEntity e = getExistingEntity(ctx, dbHome, record, true);
  if(null == e) {
    return;
  }
  reflectDeleteRecursive(ctx, dbHome, e);
}

/**
 *  Delete with generic YFCEntity instance.
 * @param ctx
 * @param dbHome
 * @param e
 */
private void reflectDeleteRecursive(YFSContext ctx, YFCEntityDBHome dbHome, YFCEntity e) 
{
  // Resolves the generated DBHome and Base classes by name, as purgeTable does, because
  // deleteRecursive is declared on the concrete home with the concrete entity type.
  try {
    Class<?> c = Class.forName(dbHome.getClass().getCanonicalName());
    String dbhName = c.getName();
    int idx = dbhName.indexOf("DBHome");
    if (idx < 0) {
      idx = dbhName.indexOf("DBCacheHome");
      c = Class.forName(dbhName.substring(0,idx)+"DBHome");
    }
    // The end index is searched in the final class name, which contains DBHome after the rewrite
    // above.
    String entityName = c.getName().substring(c.getName().lastIndexOf("."),c.getName().indexOf("DBHome"));
    Class<?> c1 = Class.forName("com.pelmevel.shared.dbclasses"+entityName+"Base");
    Method method = c.getDeclaredMethod("deleteRecursive", YFCDBContext.class, c1, boolean.class);
    method.invoke(dbHome, ctx, e,true);
  }
  catch(Exception ex) {
    throw new YFCException(ex);
  }
}

/**
 * Update modifyts of the entities with the given keys to the current DB time
 * @param ctx
 * @param tableName
 * @param dbHome
 * @param keys
 */
private void markEntitiesUpdated(YFSContext ctx, String tableName, YFCEntityDBHome dbHome, String[] keys) 
{
  cat.beginTimer("markEntitiesUpdated");
  EntityRepository entityRepos = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
  Entity e1 = entityRepos.getEntityFromTableName(dbHome.getTableName());

  PLTQueryBuilder profQuery = new PLTQueryBuilder(false);
  // Builds a raw UPDATE statement; markModifyTS runs the text that getReadableWhereClause returns.
  String selectStatement = "Update " +  dbHome.getTableName() + " set MODIFYTS=";
  profQuery.append(selectStatement).append(YFCCommon.formatTimestampForSQL(ctx, ctx.getDBDate()));

  try {
    // IN lists are capped at 1000 keys: 2500 keys give chunks of 1000, 1000 and 500, while exactly
    // 1000 keys use the single statement below.
    if(keys.length > 1000) {
      int count = 0;
      int start = 0;
      while (start < keys.length) {
        if(start + 1000 < keys.length)
          count = 1000;
        else
          count = keys.length - start;

        // Each chunk starts from a copy of the shared UPDATE prefix, so WHERE clauses do not pile
        // up from one chunk to the next.
        PLTQueryBuilder queryChunk = new PLTQueryBuilder(profQuery);
        String[] keyChunk = new String[count];
        System.arraycopy(keys, start, keyChunk, 0, count);
        start = start + count;

        queryChunk.appendWHERE().appendStringForIN(e1.getPrimaryKeyAttributes()[0].getColumnName(), keyChunk);
        if (cat.isDebugEnabled())
          cat.debug("starting from " + start + " update " + count + " keys");
        if (cat.isSqldebugEnabled())
          cat.sqldebug(queryChunk.getReadableWhereClause());

        markModifyTS(ctx, dbHome.getTableName(), queryChunk.getReadableWhereClause());
      }
    }
    else {
      profQuery.appendWHERE().appendStringForIN(e1.getPrimaryKeyAttributes()[0].getColumnName(), keys);
      cat.sqldebug(profQuery.getReadableWhereClause());
      markModifyTS(ctx, dbHome.getTableName(), profQuery.getReadableWhereClause());
    }
  }
  finally {
    cat.endTimer("markEntitiesUpdated");
  }
}


/**
 * Runs the statement on the connection used for the table; SQL errors are rethrown as
 * YFCException.
 */
private void markModifyTS(YFSContext ctx, String tableName,String query) {
  try {
    Statement stmt = ctx.getConnectionForTable(tableName).createStatement();
    stmt.executeUpdate(query);
    YFSDBHome.closeStatement(stmt);
  }
  catch( SQLException exc )
  {
    throw new YFCException(exc);
  }
}


/**
 * Walks dir depth first in compareFiles order and stops once retval holds maxRecords jobs. Zips go
 * to zips, while XML files are parsed to find their organization, register EndOfZip manifests in
 * onCompleteList and match data-sync chunks to the zip they came from. Jobs are added only when
 * tableTypes is false.
 */
private void handleDirectory(YFSContext ctx, List<Document> retval, List<File> zips, File dir, int maxRecords, File laterThan, boolean addToZipList, boolean tableTypes) throws IOException {
  if (!dir.exists())
    return;
  // Lists only the entries that sort after laterThan.
  List<File> children = (List<File>)Arrays.asList(dir.listFiles(new LaterFilesFilter(laterThan)));
  sort(children);

  String sOrgCode = null;
  String prefix = null;
  String zipFileName = null;
  boolean isDataSync = false;
  Iterator<File> childIterator = children.iterator();
  while (retval.size() < maxRecords && childIterator.hasNext())
  {
    File child = childIterator.next();
    if (child.isDirectory()) {
      handleDirectory(ctx, retval, zips, child, maxRecords, laterThan, addToZipList, tableTypes);
    }
    else if (child.getName().toLowerCase().endsWith("zip")) {
      zips.add(child);
    }
    else if (retval.size() < maxRecords)
    {
      // prefix is the text before the first underscore, e.g. 374 for 374_1_a.xml; a name without
      // an underscore makes substring throw.
      if (prefix == null) 
        prefix = child.getName().substring(0,child.getName().indexOf('_')); 
      YFCElement eChild = YFCDocument.getDocumentFor(child).getDocumentElement();
      // The organization of the latest data-sync file is kept, so an EndOfZip manifest found after
      // it is reported with that organization.
      if (!child.getName().contains("EndOfZip_"))
      {
      // Identify the organization code for which the data sync request has been submitted
        if (eChild.getChildElement("DataSyncInfo") != null) {
          isDataSync = true;
          sOrgCode = eChild.getChildElement("DataSyncInfo").getAttribute("OrganizationCode");
        }
     }
     else {
    	  // Add EndOfZip files to on complete list
        String sFileName = eChild.getAttribute("ZipFileName");
        // Each zip name is registered once; a later pass keeps the status it already has.
        if (!onCompleteList.containsKey(sFileName)) {
          addFileToEventList(sFileName);
          updateEventListOrg(sFileName, sOrgCode);
        }
     }
      // Once any data-sync file has been seen, isDataSync stays true for the rest of this
      // directory.
      if (isDataSync) { 
        //  If the file being evaluated is a part of zip file
        Iterator<String> iter = eozMap.keySet().iterator();
        String currentPrefix = child.getName().substring(0,child.getName().indexOf('_'));
        if (!child.getName().startsWith("EndOfZip_")) {
          // The zip is looked up again only when none is known yet or the prefix changes; a chunk
          // belongs to the zip whose first and last entry names enclose its own name in string
          // order.
          if (zipFileName == null || !currentPrefix.equals(prefix)) {
            prefix = currentPrefix;
            while (iter.hasNext())
            {
              String key = iter.next();
              List<String> bounds = eozMap.get(key);
              if (child.getName().compareTo(bounds.get(0)) >= 0 && child.getName().compareTo(bounds.get(1)) <= 0)
              {
                zipFileName = key;
                break;
              }
            }
          }
        }
      } 
      if (child.getName().endsWith(".zip")) {
        zipFileName = child.getName();
      }
      // Jobs are only added on the second pass over the directory
      if (!tableTypes)
          addToList(retval, zipFileName, child, laterThan, (child.getName().contains("EndOfZip_")?false:addToZipList));
    }
  }
}


private void sort(List<File> filelist) {
  Collections.sort(filelist, new Comparator<File>() {
    
    public int compare(File o1, File o2) {
      return YSCChangeDataImport.compareFiles(o1, o2);
    }
  });
}

private void sortJobs(List<Document> doclist) {
  Collections.sort(doclist, new Comparator<Document>() {
    
    public int compare(Document d1, Document d2) {
      return YSCChangeDataImport.compareDocuments(d1, d2);
    }
  });
}

/**
 * Orders jobs by file name without directories, reading EndOfZip_X.xml as X.xml; equal keys give
 * 0, and the stable sort then keeps the order from handleDirectory, in which a manifest follows
 * its chunk.
 */
public static final int compareDocuments(Document d1, Document d2) {
  // Remove directories before comparison
  String d1Name = d1.getDocumentElement().getAttribute("File");
  d1Name = d1Name.substring(d1Name.lastIndexOf(File.separator)+1);
  String d2Name = d2.getDocumentElement().getAttribute("File");
  d2Name = d2Name.substring(d2Name.lastIndexOf(File.separator)+1);
  if (d1Name.startsWith("EndOfZip_"))
    d1Name = fixName(d1Name);
  if (d2Name.startsWith("EndOfZip_"))
    d2Name = fixName(d2Name);
  return d1Name.compareTo(d2Name);
}

/**
 * Compare files for sorting of chunks.
 * @param o1
 * @param o2
 * @return
 */
public static final int compareFiles(File o1, File o2) {
  String o1Name = o1.getAbsolutePath();
  String o2Name = o2.getAbsolutePath();
  String o1FileName = o1.getName();
  String o2FileName = o2.getName();
  
  boolean fullOrDelta1Found = false;
   if(o1FileName.startsWith("FULL") || o1FileName.startsWith("DELTA")) {
     fullOrDelta1Found = true;
   }
   boolean fullOrDelta2Found = false;
   if(o2FileName.startsWith("FULL") || o2FileName.startsWith("DELTA")) {
     fullOrDelta2Found = true;
   } 
   
  // For two names starting with FULL or DELTA, two zips compare by type, profile and sequence
  // numbers through ZipFileString; equal names give 1, and otherwise o1 goes first only when its
  // name is exactly FULL.
  if(fullOrDelta1Found && fullOrDelta2Found ){
    if((o1FileName.indexOf(".zip") >= 0) && (o2FileName.indexOf(".zip") >= 0)) {
	  ZipFileString z1 = new ZipFileString(o1FileName) ;
	  ZipFileString z2 = new ZipFileString(o2FileName);	  
	  return z1.compareTo(z2);
	}
   else if(o1FileName.equals(o2FileName)){
     return 1;	   
   }
   //since no files with same name, hence it is okay to have the following.
   if(o1FileName.equals("FULL"))
	 return -1;
   else
	 return 1;
  }
  
 // Two manifests compare by their full paths.
 if (o1.getName().startsWith("EndOfZip_") && o2.getName().startsWith("EndOfZip_"))
    return o1.getAbsolutePath().compareTo(o2.getAbsolutePath());

  // else clause works because there can only be one EOZ file in a given dir.
  if (o1.getName().startsWith("EndOfZip_")) {
    // Stripping EndOfZip_ lets a manifest sort at the position of the chunk whose name it carries,
    // e.g. /d/EndOfZip_374_9.xml becomes /d/374_9.xml.
    o1Name = fixName(o1Name);
  }
  if (o2.getName().startsWith("EndOfZip_")) {
    o2Name = fixName(o2Name);
  }
  // On a tie the raw paths decide: /d/374_9.xml sorts before /d/EndOfZip_374_9.xml because '3' is
  // below 'E', so the manifest comes right after that chunk.
  if (o1Name.equals(o2Name))
    return o1.getAbsolutePath().compareTo(o2.getAbsolutePath());

  return o1Name.compareTo(o2Name);
}

/**
 * The ordering of the files must be, cope with this by removing the difference in
 * EndOfZip_timestamp.xml and fullorbooking_timestamp.xml
 * @param inName
 * @return
 */
private static String fixName(String inName) {
  // 9 is the length of EndOfZip_; the text between it and the following .xml is kept, along with
  // anything before the prefix. A name without EndOfZip_, or without .xml after it, makes
  // substring throw.
  int idx1 = inName.indexOf("EndOfZip_");
  int idx2 = inName.indexOf(".xml",idx1+9);
  return ( inName.substring(0, idx1) + inName.substring(idx1+9, idx2) + ".xml");
}

/**
 *
 * @param retval
 * @param zipFile
 * @param file
 * @param laterThan
 * @param addToZip
 */

private synchronized void addToList(List<Document> retval, String zipFile, File file, File laterThan, boolean addToZip) 
{
  // When the last job was a manifest, the chunk named after it has the same sort key and is
  // skipped, so it is not queued a second time.
  if( !YFCObject.isVoid(laterThan) && laterThan.getName().startsWith("EndOfZip_") && file.getName().equals(fixName(laterThan.getName())) ) {
    return;
  }
  // Only names ending in xml, in any case, that sort after laterThan become jobs.
  if( file.getName().toLowerCase().endsWith("xml") && (laterThan == null|| compareFiles(file,laterThan) > 0))
    retval.add(createDocument(file, zipFile));

}

/** The first and last file names of a new end-of-zip entry, both empty. */
private static List<String> newBounds() {
  List<String> bounds = new ArrayList<String>();
  bounds.add("");
  bounds.add("");
  return bounds;
}

/**
 * Extracts each zip into its own directory, records every entry as a FileEntry of the open
 * EndOfZip manifest and then deletes the zip. Parts of one series, with the same base name and
 * sequence number, share one manifest. A zip without a sequence number closes its manifest right
 * away, and a series still open is closed after the loop.
 */
private void unzipAndMaybeAdd(YFSEnvironment env, List<File> zips, List<Document> retval, int maxRecords) throws IOException {
  String eozName = null;
  List<String> bounds = newBounds();

  for (File file: zips) {
    // if the file name does not has a sequence no suffixed then it will be a single zip file.
    // s0 - 374_1_19.43.13_36655139B_BULKHDR.zip = 374_1_19.43.13_36655139B
    // s1 - 440_1_19.35.14_6801FFC6_17.zip = 440_1_19.35.14_6801FFC6
    String sequenceNo = getSequenceNo(file.getName()); 
    String eventZipFileName = file.getName();
    String eventZipOrg = "";
    // Add names of files in this zip to event list, whether with unzipping or not.
    addFileToEventList(eventZipFileName);

    // With no open manifest, this zip starts one, with an empty bounds placeholder until its
    // entries have been read.
    if (endOfZip == null) {
      eozName = file.getName();
      endOfZip = createEOZ(eozName, sequenceNo);
      eozMap.put(eozName, new ArrayList<String>());
    }
    else {
      //sequenceNo compared to the one already in endOfZip
      String eozSequence = endOfZip.getAttribute("SequenceNo");
      String zipFileName = endOfZip.getAttribute("ZipFileName");
      // Base names are compared with .zip and everything from the sequence number on removed:
      // FULLPROFILE_3.2_1.zip and FULLPROFILE_3.2_2.zip both give FULLPROFILE_ with sequence 3.2,
      // so they share a manifest.
      zipFileName = zipFileName.substring(0,zipFileName.indexOf(".zip"));
      zipFileName = zipFileName.substring(0,zipFileName.indexOf(eozSequence));

      String inFileName = file.getName();
      inFileName = inFileName.substring(0,inFileName.indexOf(".zip"));
      if (sequenceNo != null)
        inFileName = inFileName.substring(0,inFileName.indexOf(sequenceNo));
      //             can't close off old file .... need sequence number files separately
      if (!zipFileName.equals(inFileName) || eozSequence == null || sequenceNo == null || !eozSequence.equals(sequenceNo)) {
        // The open series ends here: its bounds are stored, its manifest is written, and a new one
        // is started for this zip.
        eozMap.put(eozName, bounds);
        // new object needed
        bounds = newBounds();
        closeEOZ(endOfZip.getAttribute("TargetPath"), endOfZip.getAttribute("Timestamp"));
        eozName = file.getName();
        endOfZip = createEOZ(eozName, sequenceNo);
        eozMap.put(eozName, new ArrayList<String>()); 
      }
    }
    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));

    ZipEntry entry;
    String targetPath = "";
    String timestamp = null;
    String eozTS = null;
    while((entry = zis.getNextEntry()) != null) {
      byte data[] = new byte[BUFFER];

      File target = new File(file.getParentFile(), entry.getName());
      // Rejects an entry whose canonical path leaves the zip's directory, closing the stream
      // before throwing.
      if (!isWithinDirectory(file.getParentFile(), target)) {
        zis.close();
        throw new YFCException(new Exception("Zip entry " + entry.getName() + " lies outside of directory: " + file.getParentFile().getAbsolutePath()));
      }
      // The bounds keep the first and the latest entry name of the series.
      if (bounds.get(0).equals("")) {
        bounds.set(0,target.getName());
        bounds.set(1,target.getName());
      }
      else {
        bounds.set(1,target.getName());
      }
      targetPath = target.getParentFile().getPath();
      // TargetPath ends up as the directory of the last entry, which is where closeEOZ writes the
      // manifest.
      endOfZip.setAttribute("TargetPath",targetPath);
      if( entry.isDirectory() ) {
        target.mkdirs();
      }
      else {
        target.getParentFile().mkdirs();
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(target));
        int count;
        while((count = zis.read(data, 0, BUFFER)) != -1) {
          bos.write(data, 0, count);
        }
        bos.flush();
        bos.close();
        YFCDocument doc = YFCDocument.getDocumentFor(target);
        YFCElement docElem = doc.getDocumentElement();
        // Check for DataSync element
        if (docElem.getChildElement("DataSyncInfo") != null) {
            // Persist the organization, so that it can be used to determine if zip processing has been completed for the Organization
            eventZipOrg = docElem.getChildElement("DataSyncInfo").getAttribute("OrganizationCode");
            // Only the first Query found in a series is kept. It is stamped with the sync type,
            // the first entity's table, the colony and the current DB date, and that date is the
            // cut-off purgeTable uses.
            if (endOfZip.getChildElement("Query") == null) {
              YFCElement query = docElem.getChildElement("DataSyncInfo").getChildElement("Query");
              if (query != null) {
                query.setAttribute("SyncType", docElem.getChildElement("DataSyncInfo").getAttribute("SyncType"));
                YFCElement entityElem = docElem.getChildElement("DataSyncInfo").getChildElement("Operation").getChildElement("EntityList").getChildElement("Entity");
                if (entityElem != null) {
                  query.setAttribute("TableName", entityElem.getAttribute("Name"));
                  query.setAttribute("Colony", docElem.getChildElement("DataSyncInfo").getAttribute("ColonyId"));
                  query.setAttribute("ModifiedDate", ((YFSContext)env).getDBDate());
                  endOfZip.importNode(query);
                }
              }
            }
        }
        // to generate timestamp of XML chunks
        int idx1 = target.getAbsolutePath().lastIndexOf(File.separatorChar)+1;
        // The timestamp is the entry's file name without .xml, and within one zip the largest name
        // names the manifest, e.g. entries 374_1.xml and 374_2.xml give EndOfZip_374_2.xml; an
        // entry name without .xml makes substring throw.
        int idx2 = target.getAbsolutePath().lastIndexOf(".xml");
        timestamp = target.getAbsolutePath().substring(idx1,idx2);
        if (eozTS == null || timestamp.compareTo(eozTS) > 0) {
          endOfZip.setAttribute("Timestamp",timestamp);
          eozTS = timestamp; 
        }
        YFCElement fe = endOfZip.createChild("FileEntry");
        fe.setAttribute("FileName",target.getAbsolutePath());
        fe.setAttribute("ZipFile", file.getName());
      }
    }
    // No sequence number implies single zip file, therefore EOZ file will be written. 
    updateEventListOrg(eventZipFileName, eventZipOrg);
    // The organization recorded just before is the last DataSyncInfo organization among this zip's
    // entries, or empty; fresh bounds let the next zip start its own range.
    if (sequenceNo == null) {
      eozMap.put(eozName, bounds);
      bounds = newBounds();
      closeEOZ(targetPath, timestamp);
    }
    zis.close();
    // A zip that cannot be deleted fails the whole call, with an ON_FAILURE event that carries the
    // zip name.
    if (!file.delete()) {
      raiseEvent((YFSContext)env,"ON_FAILURE", null, eventZipFileName);
      throw new YFCException(new Exception("Unable to delete file: " + file.getAbsolutePath()));
    }      
  }
  // Closes a series that is still open after the last zip.
  if (endOfZip != null) {
    eozMap.put(eozName, bounds); 
    closeEOZ(endOfZip.getAttribute("TargetPath"),endOfZip.getAttribute("Timestamp"));
  }
}

/**
 * Compares canonical paths, so .. segments and links are resolved first; the separator suffix
 * keeps /data/imp2 from counting as inside /data/imp.
 */
private static boolean isWithinDirectory(File dir, File target) throws IOException {
  String base = dir.getCanonicalPath();
  String path = target.getCanonicalPath();
  String prefix = base.endsWith(File.separator) ? base : base + File.separator;
  return path.equals(base) || path.startsWith(prefix);
}

/**
 * Add the filename to the List of files/zips that are being processed
 * @param fileName
 */
private void addFileToEventList (String fileName) {
  // Every tracked name starts as unprocessed, with no organization.
  onCompleteList.put(fileName, "unprocessed");
  onCompleteListOrgs.put(fileName, "");
}

/**
 * Update individual EOZ file status
 * @param fileName
 * @param status
 */
public static synchronized void updateEventListFile (String fileName, String status) {
  // Names that were never registered are ignored, and FAILURE is final.
  String file = onCompleteList.get(fileName);
  if (file != null) { // If chunk fails, don't do any more updates
    if (!file.equals("FAILURE")) {
      onCompleteList.put(fileName, status);
    }
  }
}

/**
 * Update individual EOZ file organization
 * @param fileName
 * @param org
 */
public static void updateEventListOrg (String fileName, String org) {
  onCompleteListOrgs.put(fileName, org);
}

/**
 * logic to check for existence of more than one digit in sequence number. Since original pattern of number_number_number was not unique
 * and a file could be misinterpreted with 340_1_19.08.06_35C05A30_BATCHPRO.zip as having a sequence number.
 * So now logic is to determine that number_number followed by zip is a sequence number and if not, it is invalid.
 * @param filename The filename of the zip file
 */
private static String getSequenceNo(String filename) {
  String sequence = null;
  // ZipFileString requires that files match the regex \\d+.\\d+(_\\d*)?.zip
  // so files not matching the pattern have no sequence number
  Pattern seqNo = Pattern.compile("\\d+.\\d+(_\\d*)?.zip");
  Matcher seqMatch = seqNo.matcher(filename);
  if( seqMatch.find() ) {
    // The dots in the pattern match any character. The match runs to .zip and a trailing
    // underscore part is cut off: FULLPROFILE_3.2_1.zip and FULLPROFILE_3.2.zip both give 3.2, and
    // a name with no match gives null.
    sequence= filename.substring(seqMatch.start(),filename.lastIndexOf(".zip"));
    if (sequence.indexOf('_') > 0)
      sequence = sequence.substring(0, sequence.lastIndexOf("_"));
  }
  return sequence;
}


private YFCElement createEOZ( String filename, String sequenceNo) {
  YFCElement eoz = YFCDocument.createDocument("EndOfZip").getDocumentElement();
  eoz.setAttribute("ZipFileName",filename);
  if( sequenceNo != null )
    eoz.setAttribute("SequenceNo",sequenceNo);
  return eoz;
}

/**
 * Writes the open manifest as EndOfZip_ plus the timestamp plus .xml in targetPath and clears
 * endOfZip, so the next zip starts a new manifest; the file name is returned.
 */
private String closeEOZ( String targetPath, String timestamp) throws IOException {
  String outfileName = targetPath + File.separatorChar + "EndOfZip_" + timestamp + ".xml";
  if( cat.isDebugEnabled() )
    cat.debug("writing end of zip to " + outfileName);
  BufferedWriter bw = new BufferedWriter(new FileWriter(outfileName));
  bw.write(endOfZip.toString());
  bw.flush();
  bw.close();
  endOfZip = null;
  return outfileName;
}


/**
 * Creates the document we send onward.
 * @param file
 * @return
 */
Document createDocument(File file, String zipFileName)
{
  // The job message that executeJob reads, and that getJobs later receives as lastMessageCreated.
  YFCDocument doc = YFCDocument.createDocument("Job");
  doc.getDocumentElement().setAttribute("File", file.getAbsolutePath());
  doc.getDocumentElement().setAttribute("ZipFile",zipFileName);
  return doc.getDocument();

}

/**
 * The CHANGE_DATA_IMPORT message is built only when the event is configured, but the ON_COMPLETE
 * reset at the end runs either way.
 */
private void raiseEvent(YFSContext ctx, String eventId, String fileName, String zipFile ){
  cat.beginTimer("raiseEvent");
  if( cat.isDebugEnabled() )
    cat.debug("raiseEvent called on CHANGE_DATA_IMPORT with eventId " + eventId);
  YFSEventManager oEventManager = new YFSEventManager();
  boolean bEventRequired = oEventManager.isRaiseEventReqd(ctx,
      "CHANGE_DATA_IMPORT", eventId);
  if (bEventRequired) {
    YFCDocument oDoc = null;
    if( eventId.equals("ON_COMPLETE") ) {
      oDoc = YFCDocument.createDocument("DataSyncInfo");
    }
    else {
      oDoc = YFCDocument.createDocument("Commit");
    }
    YFCElement docElement = oDoc.getDocumentElement();
      if( eventId.equals("ON_SUCCESS") ) {
        docElement.setAttribute("Status","SUCCESS");
      }
      else if( eventId.equals("ON_FAILURE") ) {
        docElement.setAttribute("Status","FAILURE");
        docElement.setAttribute("ZipFileName", zipFile);
      }
      else if( eventId.equals("ON_COMPLETE") ) {
        // The run succeeds only if something was tracked and nothing failed; an unprocessed entry
        // does not fail it by itself, but getJobs turns leftover entries into FAILURE after its
        // retries.
        if ( ( ! onCompleteList.isEmpty() )&& ( ! onCompleteList.containsValue("FAILURE") ) ) {
          docElement.setAttribute("Status","SUCCESS");
        }
        else {
          docElement.setAttribute("Status","FAILURE");
        }
        //Finally add all file elements to the doc element
        Iterator<String> files = onCompleteList.keySet().iterator();
        while ( files.hasNext() ) {
          String aFile = files.next();
          YFCElement fileElem = docElement.createChild("FileProcessed");
          fileElem.setAttribute("Name", aFile);
          fileElem.setAttribute("Status", onCompleteList.get(aFile));
          fileElem.setAttribute("Organization_Code", onCompleteListOrgs.get(aFile));
        }
      }
      if( fileName != null && !eventId.equals("ON_COMPLETE") ) {
        docElement.setAttribute("FileProcessed",fileName);
      }
      docElement.setAttribute("DateOfExecution",ctx.getDBDate());
      docElement.setAttribute("ColonyId",YSCMultiSchemaHelper.getColonyID(ctx));
      if( cat.isDebugEnabled() )
        cat.debug(docElement);

      oEventManager.raiseEvent(ctx, new YFCDataBuf(), oDoc, "CHANGE_DATA_IMPORT", eventId, null);
  }
  // Ends the run: the shared state is cleared, so the next getJobs starts over.
  if( eventId.equals("ON_COMPLETE") ) {
    onCompleteList.clear();
    onCompleteListOrgs.clear();
    eozMap.clear();
    initialized.set(false);
    onCompleteRefreshPricingRuleCache = false;
    onCompleteRefreshPricelistHeaderCache = false;
  }
  cat.endTimer("raiseEvent");

}

/**
 * Update the sequence lookup table with the appropriate value
 */
public static synchronized void updateSequenceLock(String seqNo, String dir) throws YFCException {
  // Shares the class monitor with the registration block in executeJob. Any dir other than incr
  // decrements, and a missing key throws, so callers check containsKey first.
  cat.beginTimer("updateObjectLock");
  if (cat.isDebugEnabled())
    cat.debug("sequence: "+seqNo+" direction: "+dir + " lock: "+sequenceLock.get(seqNo));
  Integer lockValue = sequenceLock.get(seqNo);
  if (lockValue == null) {
    throw new YFCException("missing lock for "+seqNo);
  }
  if (dir.equals("incr")) {
    sequenceLock.put(seqNo, ++lockValue);
  }
  else  {
    sequenceLock.put(seqNo, --lockValue);
  }
  cat.endTimer("updateObjectLock");
}

/**
 * check if any lock is still outstanding indicating that earlier profile(s) are still
 * being processed and object at current sequenceNo should not yet be updated
 * @param seqNo
 * @return true if still in processing false if ready to process
 */
public boolean earlierSeqInProgress(String seqNo) {
  // A group waits while any numerically smaller group has a positive count, e.g. counts {373=1}
  // hold back 374 but not 372. Keys parse as numbers because executeJob registers only groups that
  // parse.
  int sKey;

  try {
    sKey = Integer.parseInt(seqNo);
  } catch (NumberFormatException e) {
    return false; //just process if cannot determine
  }

  Set<String> keys = sequenceLock.keySet();
  for ( String key: keys ) {
      int inKey = Integer.parseInt(key);
      if( inKey < sKey ) {
        Integer lockValue = sequenceLock.get(key);
        cat.debug("seqNo: "+seqNo+" earlier: "+key+" lockValue: "+lockValue);
        if (lockValue != null && lockValue > 0) {
          return true;
        }
      }
  }
  return false;
}

public static class LaterFilesFilter implements FileFilter {

  File laterThan;

  public LaterFilesFilter(File laterThan) {
    this.laterThan = laterThan;
  }

  /**
   * Without laterThan everything passes; otherwise only names that compareFiles puts after it
   * pass.
   */
  public boolean accept(File pathname) {
    if (laterThan != null && compareFiles(pathname,laterThan) <= 0)
      return false;
    return true;
  }

}

/**
 * Finishes the file renames after commit. executeJob renamed each registered file to .wip; a
 * successful commit turns it into .done, and a failed one restores the original name and raises
 * ON_FAILURE with the file's table type.
 */
public static class YSCChangeDataImportCommitListener implements YFCDBContextListener, YFCPostCommitListener
{
  private boolean visited = false;
  List<File> filesToRename = new ArrayList<File>();
  String _zipFile;

  YSCChangeDataImportCommitListener(String zipFile) {
    _zipFile = zipFile;
  }
  
  public void registerFile(File file) {
    filesToRename.add(file);
  }

  public void beforeCommit(YFCDBContext ctx) throws SQLException
  {
    // Do Nothing
  }

  public void afterCommit(YFCDBContext ctx, boolean commitSuccess)
  {
    // visited makes the renames happen only once, in case afterCommit reaches this object through
    // both of its registrations.
    if ( visited ) {
      return; // no need to do this again,
    }
    String fileName = null;
    try {
      for( File file : filesToRename ) {
        fileName = file.getName();
        File wip = new File(file.getParentFile(), fileName + ".wip");
        File done = new File(file.getParentFile(), fileName + ".done");
        if( commitSuccess ) {
        // If this was successful rename this to be done.
          rename(wip, done);
        }
        else {
        // If it was unsuccessful Rename it back to its original name
          String tableType = getTableType(file.getPath());
          raiseEvent((YFSContext)ctx,"ON_FAILURE",tableType,fileName, _zipFile);
          rename(wip, file);
        }
      }
      visited = true;
    }
    catch( YFCException yexc ) {
      // A failed rename raises a failure event without file details and leaves visited false.
      raiseEvent((YFSContext)ctx,"ON_FAILURE","","", _zipFile);
      throw yexc;
    }
  }

  /**
   * Get the table type by parsing the absolute filename
   */
  private String getTableType (String filename) {
    // Returns the name of the file's parent directory, e.g. /imp/T1/374_a.xml gives T1, and an
    // empty string when the path has fewer than two separators.
    if (!YFCObject.isVoid(filename)) {
      int idx = filename.lastIndexOf(File.separatorChar);
      int idx2 = filename.lastIndexOf(File.separatorChar, idx-1);
      if (idx >=0 && idx2 >= 0) {
         return filename.substring(idx2+1,idx);
      }
      else {
        return "";
      }
        
    }
    return "";
  }
  
  /**
   * A failed rename throws YFCException, which afterCommit reports with an ON_FAILURE event.
   */
  private static void rename(File source, File destination) {
    cat.debug("renaming " + source.getAbsolutePath() + " to " + destination.getAbsolutePath());
    if (!source.renameTo(destination)) {
      throw new YFCException(new Exception("File " + source.getAbsolutePath() + " could not be renamed to " + destination.getName()));
    }
  }
  
  /**
   * Listener form of the failure event, carrying table type, file and zip name, with the colony
   * taken from the pool resolver.
   */
  private void raiseEvent(YFSContext ctx, String eventId, String tableType, String filename, String zipFile){

    cat.beginTimer("raiseEvent");
    if( cat.isDebugEnabled() )
      cat.debug("raiseEvent called on CHANGE_DATA_IMPORT with eventId " + eventId);
    YFSEventManager oEventManager = new YFSEventManager();
    boolean bEventRequired = oEventManager.isRaiseEventReqd(ctx,
      "CHANGE_DATA_IMPORT", eventId);
    if (bEventRequired) {
      YFCDocument oDoc = YFCDocument.createDocument("Commit");
      YFCElement docElement = oDoc.getDocumentElement();
      docElement.setAttribute("Status","FAILURE");
      docElement.setAttribute("DateOfExecution",ctx.getDBDate());
      docElement.setAttribute("ColonyId",ctx.getPoolResolver().getColonyId());
      docElement.setAttribute("TableType", tableType);
      docElement.setAttribute("File", filename);
      docElement.setAttribute("ZipFile", zipFile);

      oEventManager.raiseEvent(ctx, new YFCDataBuf(), oDoc, "CHANGE_DATA_IMPORT", eventId, null);
    }
    cat.endTimer("raiseEvent");
  }
}

/**
 * Parses a FULL or DELTA zip name into profile name, full and delta sequence and an optional part
 * number: FULLPROFILE_3.2_1.zip gives FULL, PROFILE, 3, 2 and 1, and FULLPROFILE_3.2.zip gives
 * part -1. Other names are kept as plain strings, and a FULL or DELTA name that does not match the
 * pattern throws.
 */
public static class ZipFileString implements Comparable {

  private String fileName;
  private String fullOrDelta;
  private String profileName;
  private int fullSeq;
  private int deltaSeq;
  private int zipNum;

  ZipFileString(String iFileName) {
    fileName = iFileName;

    if (iFileName.startsWith("FULL")) {
      fullOrDelta = "FULL";
    }
    else if (iFileName.startsWith("DELTA")){
      fullOrDelta = "DELTA";
    } else {
      fullOrDelta = "NONE";
    }

    if (!fullOrDelta.equals("NONE")) {
      Pattern seqNo = Pattern.compile("\\d+.\\d+(_\\d*)?.zip");
      Matcher seqMatch = seqNo.matcher(iFileName);
      if( seqMatch.find() ) {
        profileName = iFileName.substring(fullOrDelta.length(),seqMatch.start()-1);;
        // Splitting on dot or underscore turns 3.2_1.zip into 3, 2, 1 and zip, so a fourth piece
        // means a part number is present.
        String [] strs = iFileName.substring(seqMatch.start()).split("\\.|_");
        fullSeq = Integer.parseInt(strs[0]);
        deltaSeq = Integer.parseInt(strs[1]);
        if (strs.length > 3) zipNum = Integer.parseInt(strs[2]);
        else zipNum = -1;
      }
      else {
        throw new YFCException("Invalid file format: "+iFileName);
      }
    }
  }

  public String getFileName() {
    return fileName;
  }

  public String getFullOrDelta() {
    return fullOrDelta;
  }

  public String getProfileName() {
    return profileName;
  }

  public int getFullSeq() {
    return fullSeq;
  }

  public int getDeltaSeq() {
    return deltaSeq;
  }

  public int getZipNum() {
    return zipNum;
  }

  // Orders FULL before DELTA, then by profile name, full sequence, delta sequence and zip number
  public int compareTo(Object o){
	ZipFileString oStr = (ZipFileString) o;
    // When this name is plain, the two names compare as strings; otherwise a different type puts
    // FULL first, and DELTA after anything that is not DELTA.
    if(fullOrDelta.equals("NONE")){
      return getFileName().compareTo(oStr.getFileName());	
    }
    if(!getFullOrDelta().equals(oStr.getFullOrDelta())) {
      if(getFullOrDelta().equals("FULL"))
    	 return -1;	  
      else
    	 return 1;  
    } 
    if(getProfileName().equals(oStr.getProfileName())) {
      if(getFullSeq() == oStr.getFullSeq()) {
        if(getDeltaSeq() == oStr.getDeltaSeq()) {
          // With equal profiles and sequences, parts order by number, and -1 for a zip without a
          // part comes first.
          if(getZipNum() < oStr.getZipNum()) 
        	return -1;       
          else if(getZipNum() > oStr.getZipNum()) 
        	return 1;        
          else 
        	return 0;        
        }
        else if(getDeltaSeq() < oStr.getDeltaSeq())
        	return -1;                
        else if (getDeltaSeq() > oStr.getDeltaSeq())
        	return 1;                
        else
        	return 0;        
      }      
      else if(getFullSeq() < oStr.getFullSeq()) 
        return -1;	  
      else if(getFullSeq() > oStr.getFullSeq()) 
    	return 1;	  
      else 
    	return 0; 	  
    }
    else {
      return getProfileName().compareTo(oStr.getProfileName());   
    }
  }
}
  
  /**
   * Either the configurator property or a system property set to Y turns it on; in test mode the
   * extension filter is removed when a run ends or fails.
   */
  private boolean isTestMode() {
    return ( YFCConfigurator.getInstance().getBooleanProperty("yfs.overrides.cache.testmode", false) ||
             YFCCommon.equalsIgnoreCase(System.getProperty("yfs.overrides.cache.testmode", "N"), "Y") );
  }

/**
 * Number of bytes copied per read while extracting a zip entry.
 */
private static final int BUFFER = 2048;
/**
 * Stored under Agent in the context's app info while executeJob runs.
 */
public static final String AGENT_NAME = "Change_Data_Import";

}
