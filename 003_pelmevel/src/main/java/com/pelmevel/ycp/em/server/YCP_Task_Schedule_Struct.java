/*
 * Carries the inputs and result of a task-scheduling lookup: organization, user, task type, how
 * many tasks to find, the task found and the request element. The order-by methods pass work to an
 * application proxy chosen by the application id, which is "WMS" unless another is given.
 * setInputElement should come before getOrderByClauseElement, which hands that element to the
 * proxy. Several fields have only getters here and keep their initial values: null for the strings
 * and maps, and empty lists.
 */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YCP_Task_Schedule_Struct {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCP_Task_Schedule_Struct.class);
	private String _sOrganizationCode = null;
	private String _sUserId = null;
	private String _sDataSecurityGroupId = null;
	private String _sTaskType = null;
	private boolean _sTaskFound = false;
	/**
	 * Defaults to one task.
	 */
	private int _maxRecords = 1;
	private YFS_Task _oTask = null;
	private YFCElement _eRoot = null;
	private String _sApplicationId = "WMS";
	private YFS_User _oUser = null;
	private Map _taskReferenceExtnAttributes = null;
	private Map _taskReferenceAttributes = null;
	private List _taskTypeList = new ArrayList();
	private List colTaskTypesForEquipmentType = new ArrayList();

	
	/**
	 * A void application id falls back to "WMS", the same value the no-arg constructor keeps.
	 */
	public YCP_Task_Schedule_Struct(String applicationId)
	{
	    if(YFCObject.isVoid(applicationId)) {
	      _sApplicationId = "WMS";
	    } else {
	      _sApplicationId = applicationId;
	    }		
	}
	
	public  YCP_Task_Schedule_Struct() {
	}
	
	public String getOrganizationCode(){
		return _sOrganizationCode;
	}
	
	public String getUserId(){
		return _sUserId;
	}

	public boolean getTaskFound(){
		return _sTaskFound;
	}

	public String getDataSecurityGroupKey(){
		return _sDataSecurityGroupId;
	}

	public String getTaskType(){
		return _sTaskType;
	}

	/**
	 * Replaces a non-positive value with 1 and stores it. After setMaxRecords(0), this and
	 * getMaxRecords both return 1.
	 */
	public int getNoOfTasksToFind(){
		if(_maxRecords <= 0)
		    _maxRecords = 1;
		return _maxRecords;
	}

	public YFCElement getInputElement(){
		return _eRoot;
	}

	public void setInputElement(YFCElement inputElem){
			_eRoot = inputElem;
	}
	
	public String getApplicationId() {
	    return _sApplicationId;
	}
	
	public YFS_Task getTask() {
	    return _oTask;
	}
	
	public void setTask(YFS_Task oTask) {
	    _oTask = oTask;
	}
	
	public YFS_User getUser(){
		return _oUser;
	}

	public void setUser(YFS_User user){
	    _oUser = user;
	}
	
	//Task References
	public Map getTaskReferenceAttributes(){
		return _taskReferenceAttributes;
	}

	public Map getTaskReferenceExtendedAttributes(){
		return _taskReferenceExtnAttributes;
	}

	//Task Types List
	public List getTaskTypeList(){
		return _taskTypeList;
	}
	
	/**
	 * Looks up the proxy for the current application id on each call and passes it the given task
	 * types and this struct's input element.
	 */
	public YFCElement getOrderByClauseElement(List taskTypeList)
	{
		YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
		YCPApplicationProxyInterface o = handler.getApplicationProxyClass(this.getApplicationId());
		return o.getOrderByClauseElement(taskTypeList,this.getInputElement());
	}
	
	public String getOrderByAttributes()
	{
		YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
		YCPApplicationProxyInterface o = handler.getApplicationProxyClass(this.getApplicationId());
		return o.getOrderByAttributes();
	}
	
	/**
	 * Returns the field's own list, created empty with the struct.
	 */
	public List getTaskTypesForEquipmentType(){
	    return colTaskTypesForEquipmentType;
	}
	//Getters and setters
	
	public int getMaxRecords(){
		return _maxRecords;
	}
	public void setMaxRecords(int records){
		 _maxRecords = records;
	}
	
	public void setUserId(String userId){
		_sUserId = userId;
	}

	public void setTaskFound(boolean taskFound){
		_sTaskFound = taskFound;
	}

}
