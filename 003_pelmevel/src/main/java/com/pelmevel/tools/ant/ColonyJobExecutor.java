/*
 * Works off a shared queue of SQL files for one colony and table type, with several threads
 * running the same instance at once. Each thread fetches its YCPSQLExec by its own name and takes
 * files one at a time from the synchronized list. For a file whose first line contains CREATE
 * TABLE, it first asks the database catalog whether the table exists and skips the file if it
 * does. A thread stops when the queue is empty, or after any error unless onError is continue.
 */
package com.pelmevel.tools.ant;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class ColonyJobExecutor  implements Runnable {
	
	private static YFCLogCategory _cat =
        YFCLogCategory.instance(ColonyJobExecutor.class);
	
	
	String colonyId;
	String tableType;
	String onError ;
	/**
	 * Filled through addJob; a thread that finds the list empty ends, so entries added after that
	 * are not picked up by it.
	 */
	List<AlterTableTask.TableLoad> sqlFiles = null;

	private int counter = 0;

	/**
	 * Static, so one error in any executor also ends the loops of other executors' threads after
	 * their current file, unless their onError is continue.
	 */
	private static boolean hasErrors = false; 
	private Map<String, YCPSQLExec>  mSQLExecTasks = new HashMap<String, YCPSQLExec>();
	
	
	public ColonyJobExecutor( String colonyId, String tableType, String onError ){
	
		this.colonyId = colonyId ;		
		this.tableType = tableType ;		
		this.onError = onError ;		
		sqlFiles = Collections.synchronizedList(new ArrayList<AlterTableTask.TableLoad>());
	}
	
	public void addJob(List<AlterTableTask.TableLoad> jobs) {
		
		sqlFiles.addAll(jobs) ;		
	}

	
	@Override
	public void run() {
		
		File oSQLFile = null;
		
		do {
		
			Thread t = Thread.currentThread();
			// Null when no task was registered under this thread name; setSrc below then throws
			// and the outer catch records the error.
			YCPSQLExec oSQLExec = this.getSQLExecTask(t.getName());
			
			try {
			oSQLFile = getNextJob();
			if (!YFCObject.isVoid(oSQLFile)){
				this.counter++;
			}
			
			if (oSQLFile == null) { //done with this colony + tabletype						
				_cat.verbose("Nothing to execute");				
				break;
			}
			
			/* SQL file names look like 'TableName'.'TableType'.sql
			 * The table type selects the connection, the table name is looked up in the catalog
			 */
			
			String strQuery = null;
			boolean bFlag = true;
			
			// Only the first line of the file decides whether the existence check runs.
			Scanner fileScanner = new Scanner(oSQLFile);
			
			if (fileScanner.hasNextLine())
				strQuery = fileScanner.nextLine();
			
			fileScanner.close();
				
			if (strQuery != null && strQuery.contains("CREATE TABLE")){
						
				PreparedStatement stmt = null ;
				ResultSet resultSet = null;
				
			YFSContext oEnv = null;
			Connection conn = null;
			String partitionId = null;	
				
				try {
					String strFileName = oSQLFile.getName();					
					
					// For a file named abc.xyz.sql the table type is xyz and the table name below
					// is ABC; a name with one dot, such as abc.sql, gives substring(4, 3), which
					// throws and leaves bFlag true.
					String strTableType = strFileName.substring(strFileName.indexOf('.')+1,  strFileName.lastIndexOf('.'));
					
				oEnv = new YCPContext("YFS", "YFS");
					YFCDBContext ctx = oEnv;
				// The partition pushed under the thread name and the ColonyId fact are set before
				// the connection is requested; the partition is popped again in finally.
				partitionId = oEnv.getPoolResolver().pushPartition(t.getName());
				oEnv.getPoolResolver().addFact("ColonyId", colonyId);
					conn = ctx.getConnectionForTableType(strTableType);
					
					String strTableName = strFileName.substring(0,strFileName.indexOf('.')).toUpperCase();
					
					String dbType = conn.getMetaData().getDatabaseProductName();
					
					String dbpool = Manager.getProperty("dbPool");					
					String strSchema = Manager.getDBProperty(dbpool+".schema");
					
					String strQry = null;				
					
					// Oracle databases are checked in USER_TABLES by name alone; any other product
					// is checked in SYSIBM.SYSTABLES by the schema from the dbPool property and
					// the name.
					if (!YFCObject.isVoid(dbType) && "Oracle".equalsIgnoreCase(dbType)) {
							strQry = "SELECT TABLE_NAME FROM USER_TABLES WHERE TABLE_NAME = ?";
							stmt = conn.prepareStatement(strQry);
							stmt.setString(1, strTableName);
					} else {
						strQry = "SELECT NAME FROM SYSIBM.SYSTABLES WHERE CREATOR = ? AND NAME = ?";
						stmt = conn.prepareStatement(strQry);
						stmt.setString(1, strSchema);
						stmt.setString(2, strTableName);
					}
					
					_cat.info("Query:"+strQry);
					resultSet = stmt.executeQuery();	
			
				// Any returned row means the table already exists, and the file is skipped.
				while (resultSet.next()) {
					 
					  // Table exists 
				 bFlag = false;
				 _cat.info("Result Set :"+resultSet.getString(1));
				}
				
			}
			catch (Exception ex) {
				// A failed lookup counts as a missing table, so the file is still executed.
				ex.printStackTrace();
					bFlag = true;
					
					_cat.error(ex);
			}
				finally {
					if (resultSet != null) {
						resultSet.close();
					}
					if (stmt != null) {
						stmt.close();
					}
				if (oEnv != null) {
					oEnv.getPoolResolver().popPartition(partitionId);
					oEnv.close();
				}
			}
				
		}
			
			
			if (bFlag) {

				String timerString = "Executing thread " + this.colonyId + " " + this.tableType + " for running SQLs in file: "
						+ oSQLFile.getName() ;

				_cat.info(timerString );			

				_cat.beginTimer(timerString );

			// Each thread reuses its one task and sets a new source file for each job.
			oSQLExec.setSrc(oSQLFile); // set the name of the schema file
			oSQLExec.execute(); //Execute the SQL file			

				_cat.endTimer(timerString);
			}
		}
			catch (Exception e) {
				
				// Any failure while reading or running a file lands here and sets hasErrors, which
				// ends the loop for this thread and every other thread unless onError is continue.
				e.printStackTrace();
				AlterTableTask atk = new AlterTableTask();
				atk.maybeSetResultPropertyValue( 1 );
				atk.setHasError(true);
				_cat.error(e);
				hasErrors = true;	
			}
			// If caller specifies to halt when error occurs, this thread stops taking new jobs. 
			// If the job executor stops here, other threads that are waiting/executing other jobs will continue
		} while( oSQLFile != null && (!hasErrors || onError.equalsIgnoreCase("continue")));

			_cat.verbose("Finished running SQLs in "+ this.counter+" scratch files.");
		
	}
	
	
	
	private File getNextJob() {
		
		File oSQLFile = null;
		
		// Locking the list makes the size check and the removal one step, so two threads never
		// take the same entry; entries with a void file are dropped and skipped.
		synchronized( sqlFiles ) {
			
			while(sqlFiles.size() > 0 ) {
				
				AlterTableTask.TableLoad oTableLoad = sqlFiles.remove(0);	
				oSQLFile =   oTableLoad.oSQLFile;
				if(!YFCObject.isVoid(oSQLFile)) 					
					break;
			}
						
		}
		
		return oSQLFile ;
	}
	
	protected YCPSQLExec getSQLExecTask(String threadName) {
		YCPSQLExec sqlTask = (YCPSQLExec)mSQLExecTasks.get(threadName);

		return sqlTask;
	}
	
	protected void setSQLExecTask(String threadName, YCPSQLExec sqlTask) {
		 mSQLExecTasks.put(threadName, sqlTask);
		 
	}
	
}
