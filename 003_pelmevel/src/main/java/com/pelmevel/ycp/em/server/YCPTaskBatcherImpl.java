package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the tasks of a task type into batches: the tasks of an organization and node go
 * together, in their order, so many to a batch as the batch rule of the task type allows
 * (MaxTasksPerBatch, no limit when not above 0). The batches are not yet created: each has
 * the task type, the organization and its tasks.
 */
public class YCPTaskBatcherImpl
{
	/**
	 * Empty by default, so performBatching works before setListOfTasks is called.
	 */
	private List listOfTasks = new ArrayList();
	private YFS_Task_Type oTaskType = null;
	private Map referenceMap = null;
	private final List listOfBatches = new ArrayList();

	public void setListOfTasks(List listOfTasks)
	{
		this.listOfTasks = listOfTasks == null ? new ArrayList() : listOfTasks;
	}

	public void setTaskType(YFS_Task_Type oTaskType)
	{
		this.oTaskType = oTaskType;
	}

	/**
	 * The task references (attribute to value) the tasks were selected by.
	 */
	public void setReferenceMap(Map referenceMap)
	{
		this.referenceMap = referenceMap;
	}

	public void performBatching(YFSContext oEnv)
	{
		// Cleared so repeated calls do not add batches to earlier ones.
		listOfBatches.clear();
		// 0 means no limit. It stays 0 when there is no task type or batch rule.
		long lMaxTasks = 0;
		YFS_Batch_Rule oRule = oTaskType == null ? null : oTaskType.getBatchRule();
		if (oRule != null) {
			lMaxTasks = oRule.getMax_Tasks_Per_Batch();
		}
		// Linked, so groups keep the order of their first task.
		Map mapGroups = new LinkedHashMap();
		for (Iterator i = listOfTasks.iterator(); i.hasNext();) {
			YFS_Task oTask = (YFS_Task) i.next();
			// Null entries are skipped.
			if (oTask == null) {
				continue;
			}
			// A null organization or node becomes "null" in the key, grouping such tasks together.
			String sGroup = oTask.getOrganization_Code() + "|" + oTask.getNode_Key();
			List colGroup = (List) mapGroups.get(sGroup);
			if (colGroup == null) {
				colGroup = new ArrayList();
				mapGroups.put(sGroup, colGroup);
			}
			colGroup.add(oTask);
		}
		for (Iterator i = mapGroups.values().iterator(); i.hasNext();) {
			List colGroup = (List) i.next();
			for (int iStart = 0; iStart < colGroup.size();) {
				// E.g. 7 tasks with a limit of 3 give 0..3, 3..6 and 6..7, so batches of 3, 3 and
				// 1.
				int iEnd = lMaxTasks > 0 ? (int) Math.min(colGroup.size(), iStart + lMaxTasks) : colGroup.size();
				// The sublist is copied, so each batch has its own list, not a view of the group.
				listOfBatches.add(newBatch(oEnv, (YFS_Task) colGroup.get(iStart), new ArrayList(colGroup.subList(iStart, iEnd))));
				iStart = iEnd;
			}
		}
	}

	/**
	 * The task type, and its key, come from the task type when set. Otherwise only the type comes
	 * from the first task.
	 */
	private YFS_Batch newBatch(YFSContext oEnv, YFS_Task oFirstTask, List colTasks)
	{
		YFS_Batch oBatch = YFS_Batch.newInstance(oEnv);
		if (oTaskType != null) {
			oBatch.setTask_Type(oTaskType.getTask_Type());
			oBatch.setTask_Type_Key(oTaskType.getTask_Type_Key());
		} else {
			oBatch.setTask_Type(oFirstTask.getTask_Type());
		}
		oBatch.setOrganization_Code(oFirstTask.getOrganization_Code());
		oBatch.setTaskList(colTasks);
		return oBatch;
	}

	/**
	 * The batches (YFS_Batch) made by performBatching.
	 */
	public List getListOfBatches()
	{
		// The live list. The next performBatching clears it.
		return listOfBatches;
	}
}
