/*
 * Hands colony jobs to a fixed set of AlterTableThreadPool objects and blocks until they all
 * finish. submitJob walks the job map, scans the pools for one whose isFree is true, assigns the
 * job together with the connection parameters stored under the same key, and starts that pool on a
 * new thread; setColonyPoolParams has to be called first.
 */
package com.pelmevel.tools.ant;

import com.pelmevel.shared.ysc.util.YSCColonyDbHelper;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.Reference;

public class AlterTableThreadPoolFactory {

	private static YFCLogCategory _cat =
        YFCLogCategory.instance(AlterTableThreadPoolFactory.class);
	
	private List<AlterTableThreadPool> pool = new ArrayList<AlterTableThreadPool>();
	private Map<String, YSCColonyDbHelper.ConnectionParams> colonyPoolParams = new HashMap<String, YSCColonyDbHelper.ConnectionParams>();
	boolean wait = false ;
	
	/**
	 * Pool ids run from 0 to numPools - 1, and every pool gets the same thread count.
	 */
	public AlterTableThreadPoolFactory(int numPools, int numThreadsPerPool) {
		
		for(int i = 0 ; i < numPools ; i++ ) {
			
			pool.add(new AlterTableThreadPool( numThreadsPerPool, i )); //creates a new instance of thread pool
		}		
	}
	
	public void submitJob(Map<String, ColonyJobExecutor> jobs, String traceLevel, String onError, Reference ref, boolean isAutoCommit, Project project) throws InterruptedException {
	
		
	
		try {
			
			Iterator iter = jobs.keySet().iterator() ;
			
			while(iter.hasNext()) {
			
				String skey = (String)iter.next() ;
			
				boolean colonyJobDone = false ;
				
				// Repeats the scan until some pool frees up, so at most numPools colony jobs run
				// at once.
				while(!colonyJobDone) {
					
					for(AlterTableThreadPool tp: pool) {
						
						if(tp.isFree()) {
							// we have found free thread pool						
							tp.assignJob(jobs.get(skey), colonyPoolParams.get(skey),  traceLevel, onError, ref, isAutoCommit, project);					
							
							_cat.verbose("Starting ThreadPool for  " + skey  );
							
							colonyJobDone = true ;					
							
							Thread t = new Thread(tp);
							t.setName("Thread-" + skey);
							t.start();						
							wait = true ;							
							break ;			
						}					
					}
				}			
				
				
			} /* while(iter.hasNext()) */
		
		} catch (InterruptedException ex) {
			
			AlterTableTask atk = new AlterTableTask();
			atk.maybeSetResultPropertyValue(1);
			wait = false ;
			_cat.error("AlterTableThreadPoolFactory - InterruptedException: " + ex);				
		}
		
		// wait until every pool has finished its job
		while(!areAllPoolsFree()) {}	
	}

	/**
	 * Keys must match those of the jobs map; a missing key passes null parameters, and that pool's
	 * run then fails on them and frees itself.
	 */
	public void setColonyPoolParams(Map cpParams) {
		colonyPoolParams = cpParams ;
	}
	
	/**
	 * Reads each pool's volatile flag directly; returns true at once for an empty pool list.
	 */
	private boolean areAllPoolsFree() {
		
		boolean allPoolsFree = true ;
		
		for(AlterTableThreadPool tp: pool) {
			if(!tp.isFree) {
				allPoolsFree = false ;
				break ;
			}
		}
		
		return allPoolsFree ;
	}
	
	

}
