/*
 * Bundles a task, a user ID and an unassign-user flag into one object; the flag defaults to false,
 * and every accessor just stores or returns its field.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Task;

public class YSCAfterRejectTasksStruct {
	
	private YFS_Task oTask;
	private String sUserId;
	private boolean bUnAssignUser;
	
	public YFS_Task getTask() {
		return oTask;
	}
	public void setTask(YFS_Task task) {
		oTask = task;
	}
	public String getUserId() {
		return sUserId;
	}
	public void setUserId(String userId) {
		sUserId = userId;
	}
	public boolean getUnAssignUser() {
		return bUnAssignUser;
	}
	public void setUnAssignUser(boolean aUnAssignUser) {
		bUnAssignUser = aUnAssignUser;
	}
	
}
