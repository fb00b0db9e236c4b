/*
 * Groups tasks of one task type into batches; the inputs arrive through setters and the results
 * come back from getListOfBatches.
 */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public interface YCPTaskBatcher {
   void setListOfTasks(List lTasks);
   void setTaskType(YFS_Task_Type oOFSTaskType);
   void performBatching (YFSContext oCtx);
   List getListOfBatches();

}
