package com.pelmevel.shared.ysc.struct;

import java.util.List;

/**
 * The purpose of this struct is to return back the 
 * current task list and userId
 * 
 */
public class YSCValidateInDocBeforeAcceptTasksStruct {

	/**
	 * Raw List: the element type is not enforced. Null until setTaskList is called.
	 */
	private List outTaskList;
	private String userId;

	public YSCValidateInDocBeforeAcceptTasksStruct () {

	}

	/**
	 * @return the taskList
	 */
	public List getTaskList () {
		return outTaskList;
	}

	/**
	 * @param outTaskList This is the taskList to set
	 */
	public void setTaskList (List outTaskList) {
		this.outTaskList = outTaskList;
	}

	/**
	 * @return the userId
	 */
	public String getUserId () {
		return userId;
	}

	/**
	 * @param userId This is the userId to set
	 */
	public void setUserId (String userId) {
		this.userId = userId;
	}
	
}
