/*
 * Merges tasks into one consolidated task; getTaskConsolidator on an activity group proxy returns
 * an instance. It also carries a priority and a flag for consolidating across batch references.
 */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.dbi.YFS_Task;

import java.util.List;

public interface YCPTaskConsolidator {
     
   public YFS_Task getConsolidatedTask(); 
   public List getTaskList(); 
   public boolean consolidateTask(YFS_Task oOFSTask); 
   public int getPriority(); 
   public void setPriority(int iPriority); 
   public boolean performConsolidation();
   public boolean isConsolidateAcrossBatchReference();
   public void setConsolidateAcrossBatchReference(boolean bConBatRef);

}
