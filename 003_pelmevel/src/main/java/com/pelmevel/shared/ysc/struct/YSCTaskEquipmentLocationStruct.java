package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Groups a task with an equipment id and an element. The fields are only stored and no relation
 * between them is checked.
 */
public class YSCTaskEquipmentLocationStruct {

	private String _equipmentId;
	private YFCElement _element;
	private YFS_Task oTask;
	
	/**
	 * @return Returns the element.
	 */
	public YFCElement getElement () {
		return _element;
	}

	/**
	 * @param _element The element to set.
	 */
	public void setElement (YFCElement _element) {
		this._element = _element;
	}

	/**
	 * @return Returns the Equipment Id.
	 */
	public String getEquipmentId () {
		return _equipmentId;
	}

	/**
	 * @param id The Equipment Id to set.
	 */
	public void setEquipmentId (String id) {
		_equipmentId = id;
	}

	/**
	 * @return Returns the task.
	 */
	public YFS_Task getTask () {
		return oTask;
	}
	/**
	 * @param task The task to set.
	 */
	public void setTask (YFS_Task task) {
		oTask = task;
	}
	
}
