package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.List;

/**
 * Input holder for building a task list query. The status and activity group lists are raw and
 * unchecked, and the where clause holds a query builder despite its s prefix.
 */
public class YSCWhereClauseForTaskListInputStruct {

	private YFS_Task oCriteria;
	private List activityGroupList;
	private List taskStatusList;
	private PLTQueryBuilder sWhereClause;

	public YSCWhereClauseForTaskListInputStruct () {

	}

	/**
	 * @return the whereClause
	 */
	public PLTQueryBuilder getWhereClause () {
		return this.sWhereClause;
	}

	/**
	 * @param whereClause This is the whereClause to set
	 */
	public void setWhereClause (PLTQueryBuilder whereClause) {
		this.sWhereClause = whereClause;
	}

	/**
	 * @return the activityGroupList
	 */
	public List getActivityGroupList () {
		return activityGroupList;
	}

	/**
	 * @param activityGroupList This is the activityGroupList to set
	 */
	public void setActivityGroupList (List activityGroupList) {
		this.activityGroupList = activityGroupList;
	}

	/**
	 * @return the criteria
	 */
	public YFS_Task getCriteria () {
		return this.oCriteria;
	}

	/**
	 * @param criteria This is the criteria to set
	 */
	public void setCriteria (YFS_Task criteria) {
		this.oCriteria = criteria;
	}

	/**
	 * @return the taskStatusList
	 */
	public List getTaskStatusList () {
		return taskStatusList;
	}

	/**
	 * @param taskStatusList This is the taskStatusList to set
	 */
	public void setTaskStatusList (List taskStatusList) {
		this.taskStatusList = taskStatusList;
	}

}
