/*
 * Holds the inputs of a scheduling call in one place: a task, a user, a task type list, the input
 * and root elements, and a flag that says whether processing may continue. Each field is a plain
 * reference set through its setter, and nothing is validated or copied.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * Struct to cache task type record and user record.
 * 
 */
public class YCPTaskSchedulerInputStruct {

	private YFCElement root ;
	private List taskTypeList ;
	private YFS_Task task;
	private YFS_User user;
	private YFCElement inputElement;
	/**
	 * Starts as false, the Java default for a boolean field, and stays false until
	 * setCanProceed(true) is called.
	 */
	private boolean bCanProceed;

	public YFCElement getInputElement() {
		return inputElement;
	}

	public void setInputElement(YFCElement inputElement) {
		this.inputElement = inputElement;
	}

	public YFS_User getUser() {
		return user;
	}

	public void setUser(YFS_User user) {
		this.user = user;
	}

	public YFS_Task getTask() {
		return task;
	}

	public void setTask(YFS_Task task) {
		this.task = task;
	}

	public List getTaskTypeList() {
		return taskTypeList;
	}

	public void setTaskTypeList(List taskTypeList) {
		this.taskTypeList = taskTypeList;
	}

	public YFCElement getRoot() {
		return root;
	}

	public void setRoot(YFCElement root) {
		this.root = root;
	}

	public boolean getCanProceed() {
		return bCanProceed;
	}
	public void setCanProceed(boolean bProceed) {
		bCanProceed = bProceed;
	}
}
