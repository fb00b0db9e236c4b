/*
 * Carries a root element, a template element and a task together as one argument object; the
 * accessors store and return the references as given, with no checks or defaults.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.yfc.dom.YFCElement;

public class YSCAfterGetXmlTaskImplStruct {

	private YFCElement root;
	private YFCElement template;
	private YFS_Task task;
	
	public YFCElement getRoot() {
		return root;
	}
	public void setRoot(YFCElement root) {
		this.root = root;
	}
	public YFS_Task getTask() {
		return task;
	}
	public void setTask(YFS_Task task) {
		this.task = task;
	}
	public YFCElement getTemplate() {
		return template;
	}
	public void setTemplate(YFCElement template) {
		this.template = template;
	}
}
