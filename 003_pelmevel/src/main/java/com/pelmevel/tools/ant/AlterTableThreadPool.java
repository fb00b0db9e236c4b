/*
 * Runs one colony job on a group of threads: assignJob stores the job, connection parameters and
 * Ant settings and marks the pool busy, then run builds one YCPSQLExec per thread with those
 * settings, registers each with the job under the name its thread will carry, starts the threads
 * on the same ColonyJobExecutor and joins them. The isFree flag is the only signal back to
 * AlterTableThreadPoolFactory, which polls it to pick a pool and to know when all work is done, so
 * assignJob must come before run.
 */
package com.pelmevel.tools.ant;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.ysc.util.YSCColonyDbHelper;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.SQLExec;
import org.apache.tools.ant.types.Reference;

public class AlterTableThreadPool extends Task implements Runnable {
		
	private static YFCLogCategory _cat =
        YFCLogCategory.instance(AlterTableThreadPool.class);  
	
	/**
	 * This flag is volatile because the factory reads it from another thread.
	 */
	volatile boolean isFree = true;
	/**
	 * Number of threads, and so of SQL tasks, created for each job; fixed at construction.
	 */
	private int numThreads ;
	private ColonyJobExecutor colonyJob ;
	private YSCColonyDbHelper.ConnectionParams cp ;
	private int poolId;
	private String traceLevel ;
	private String onError ;
	private Reference ref ;
	private boolean isAutoCommit;
	Project project;	
	
	public AlterTableThreadPool(int numThreads, int pid) {
		super();
		
		this.numThreads = numThreads ;
		this.poolId = pid;
		
	}
	

	/**
	 * Sets isFree to false in the caller's thread, before any thread runs this pool, so a factory
	 * scan right after this call already sees the pool as busy.
	 */
	public void assignJob(ColonyJobExecutor job, YSCColonyDbHelper.ConnectionParams cp, String traceLevel, String onError, Reference ref, boolean isAutoCommit, Project project ) throws InterruptedException {
	
		this.colonyJob = job ;
		this.cp = cp ;
		this.traceLevel = traceLevel ;
		this.onError = onError ;
		this.ref = ref ;
		this.isAutoCommit = isAutoCommit ;
		this.project = project ;
		isFree = false ;		
	}

	
	public boolean isFree() {
		return isFree ;
	}


	@Override
	public void run() {
		
		Thread childThread;

		try {
			String sqlToExecute = null;
			isFree = false ;
			
			
			String dbpool = Manager.getProperty("dbPool");			
			String driver = cp.getDriver();
			String url = cp.getUrl();
			String userid = cp.getUser();
			String password = cp.getPassword();
			int dbType = YSCMultiSchemaHelper.getDBTypeFromDriver(driver);
			String sYantraSchema = cp.getSchema();			
			
			System.out.println("Pool Id:::: " + poolId + " sYantraSchema:::::::::: "+ sYantraSchema+  "::::::::::::::::::");
			
            // A schema switch statement is built only when the schema is set and the driver type
            // is 1 or 3; for any other type sqlToExecute stays null and nothing runs before the
            // jobs.
            if (dbType == 1 && !YFCObject.isVoid(sYantraSchema)) {
            	sqlToExecute = "ALTER SESSION SET CURRENT_SCHEMA = " + sYantraSchema.trim();
            }
            else if (dbType == 3 && !YFCObject.isVoid(sYantraSchema)){
            	sqlToExecute = "SET CURRENT SCHEMA = " + sYantraSchema.trim(); 
            	
            } 
			
			if (_cat.isDebugEnabled()) {

				_cat.debug("Connecting with parameters: ");

				_cat.debug("  db pool config: " + dbpool);
				_cat.debug("          driver: " + driver);
				_cat.debug("             url: " + url);
				_cat.debug("          userid: " + userid);
				_cat.debug("          dbtype: " + dbType);		
			}

			
	       
			List<Thread> childThreads = new ArrayList<Thread>();
			
			// Each pass builds a separate task with its own connection settings, so every thread
			// gets its own YCPSQLExec.
			for (int i = 0; i < numThreads; i++) {

				YCPSQLExec sql = (YCPSQLExec) project.createTask("yantrasql");

				sql.setDriver(driver);
				sql.setUrl(url);
				sql.setUserid(userid);
				sql.setPassword(password);
				sql.setClasspathRef(ref);

				SQLExec.OnError oerr = new SQLExec.OnError();
				oerr.setValue(onError);
				sql.setOnerror(oerr);

				sql.setAutocommit(isAutoCommit);
				sql.setTraceLevel(traceLevel);

				// The schema statement is executed once on each new task; the delimiter check that
				// follows is a separate if, so type 2 gets the GO row delimiter whatever happened
				// with the schema statement.
				if (!"".equals(sqlToExecute) && sqlToExecute != null) {

					sql.addText(sqlToExecute);
					sql.execute();
				} if (dbType == 2){  // For MSSQL set up the delimiter
					sql.setDelimiter("GO"); 
					SQLExec.DelimiterType delType = new SQLExec.DelimiterType(); 
					delType.setValue("row"); 				
					sql.setDelimiterType(delType);
				}

				// The key must equal the thread name below: ColonyJobExecutor.run finds its task
				// through Thread.currentThread().getName(), so changing one name without the other
				// leaves the thread with no task.
				colonyJob.setSQLExecTask("PoolId-" + poolId + ":Thread-" + i + ":Colony-" + colonyJob.colonyId + ":TableType-" + colonyJob.tableType, sql);		
				
				childThread = new Thread(colonyJob, "PoolId-" + poolId + ":Thread-" + i + ":Colony-" + colonyJob.colonyId + ":TableType-" + colonyJob.tableType);
				childThread.start();				
				childThreads.add(childThread);
			}
			
			_cat.verbose("Created " + numThreads + " thread(s) for PoolId " + poolId + " Colony " + colonyJob.colonyId  + " TableType " + colonyJob.tableType);		
						
			// Wait for all the threads for a particular ColonyId to die, before quitting
			// otherwise, next round of jobs does not get started			
			
			try {
				
				for (Thread aChildThread : childThreads) {
					aChildThread.join();
				}
			} catch (InterruptedException ex) {
				
				// An interrupt ends the join loop early; the remaining child threads keep running
				// while the pool is marked free in finally.
				AlterTableTask atk = new AlterTableTask();
				atk.maybeSetResultPropertyValue(1);
				_cat.error("InterruptedException: " + ex);				
			}
						
		} catch (Exception e) {
			AlterTableTask atk = new AlterTableTask();
			atk.maybeSetResultPropertyValue(1);
			_cat.error("AlterTableThreadPool - Exception: " + e);				
		}finally{
				
			// Runs on success and after any caught exception, so a failed run still frees the pool
			// and the factory's wait loop can end.
			isFree = true ;
		}
		
	}

}
