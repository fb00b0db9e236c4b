/*
 * Drives a notification detail form whose schedule table is a nested list panel built from the
 * model's NodeNotificationScheduleList. setDefaults captures the model and the form, builds that
 * panel and registers this behavior as its UIChangeListener. When the panel reports a change,
 * delete or create, the panel's list replaces the one in the detail model. Keys are stripped from
 * schedule rows when the notification has no key. If the event element carries IsLastTab, the
 * whole model is forwarded to this form's own listeners.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPNotificationDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

public class YOMPNotificationDetailBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {
	
	YOMPNotificationDetail myForm = null;
	/** Component loading flag */
	private boolean loading = false;
	YFCElement modelElement = null;
	/**
	 * Holds the current schedule list panel. A rebuild removes the old panel from the form first,
	 * and the change handlers read this panel's model.
	 */
	private YFCPanel notificationScheduleInnerPanel = null;

	@Override
	public void setDefaults() {
		loading = true;
		modelElement = getDetailModelElement();
		// Must be set before the panel is built, because the builder places it in
		// myForm.pnlNotificationSchedule.
		myForm = (YOMPNotificationDetail) getForm();
		addInnerPanelNodeNotificationScheduleList();
		loading = false;	
	}
	
	// load NodeNotificationScheduleList Tab
	private void addInnerPanelNodeNotificationScheduleList() {
		if(notificationScheduleInnerPanel != null) {
			getForm().remove(notificationScheduleInnerPanel);
		}

		// The list screen gets its own document, built from the string form of the model's
		// schedule list.
		YFCDocument inDoc = YFCDocument.getDocumentFor(getDetailModelElement().getChildElement(
				"NodeNotificationScheduleList", true).toString());
		YFCElement inElem = inDoc.getDocumentElement();
		// The current record total is kept as InitialTotalNumberOfRecords, and the organization
		// code comes down from the detail model.
		inElem.setAttribute("InitialTotalNumberOfRecords", inElem
				.getAttribute("TotalNumberOfRecords"));
		inElem.setAttribute("OrganizationCode", getDetailModelElement().getAttribute("OrganizationCode"));
		notificationScheduleInnerPanel = YCPScreenUtils.addInnerPanelListToForm("YOMP0095", myForm.pnlNotificationSchedule, myForm,
				inDoc);
		// this listener is added inorder to update the detailoutput when any
		// value in the table changes.
		notificationScheduleInnerPanel.putClientProperty("UIChangeListener", this);
		// Stored on the host panel under ListPanel so that
		// YOMPNotificationPeriodDtlBehavior.isValidSchedule can find this list panel from the
		// detail form.
		myForm.pnlNotificationSchedule.putClientProperty("ListPanel", notificationScheduleInnerPanel);
	}
	
	@Override
	public String[] getActionsToEnable(boolean allowModify) {
		// With DisableSave set, the method returns a single empty action name instead of the
		// inherited list.
		if (modelElement.getBooleanAttribute("DisableSave")) {
			return new String[] { "" };
		} else {
			return super.getActionsToEnable(allowModify);
		}
	}
	
	private void updateModel(YFCElement modelElem, YFCElement listElem)
	{
		// The old list is dropped and the panel's list is imported whole, so no per-row comparison
		// is needed.
		YFCElement childElem = modelElem.getChildElement("NodeNotificationScheduleList");
		if(childElem != null){
			modelElem.removeChild(childElem);
		}
		if(listElem != null) {
			// The imported list carries Reset=Y.
			listElem.setAttribute("Reset", "Y");
			// Remove Keys from NodeNotificationSchedule elements, if NodeNotificationKey is blank
			if(YFCCommon.isVoid(modelElem.getAttribute("NodeNotificationKey"))) {
				YFCIterable iter = listElem.getChildren("NodeNotificationSchedule");				
				while(iter.hasNext()) {
					YFCElement scheduleElem = (YFCElement) iter.next();
					if(scheduleElem.hasAttribute("NodeNotificationKey")) {
						scheduleElem.removeAttribute("NodeNotificationKey");
					}
					if(scheduleElem.hasAttribute("NodeNotificationDowKey")) {
						scheduleElem.removeAttribute("NodeNotificationDowKey");
					}
				}
			}
			modelElem.importNode(listElem);
		}
	}
	
	public void handleChange(YCPUIChangeEvent event)
	{
		YFCElement selectedElem = (YFCElement) event.getElement();
		// Pending cell edits are stopped first, so the panel model read next includes the value
		// still in the editor.
		YCPScreenUtils.stopCellEditing(notificationScheduleInnerPanel);
		updateModel(getDetailModelElement(), notificationScheduleInnerPanel.getModel());
		setModel(getDetailModelElement());
		// If this is the last tab, pass the updated model on to the listeners
		if(selectedElem.getBooleanAttribute("IsLastTab")) {
			// Changes, and deletes through handleDelete, forward with mode 1, while handleCreate
			// forwards with 0.
			YCPScreenUtils.fireUIChange(this, getDetailModelElement(), 1);
		}
	}
	
	public void handleDelete(YCPUIChangeEvent event)
	{
		handleChange(event);
	}
	
	public void handleCreate(YCPUIChangeEvent event)
	{
		// Same steps as handleChange, except that the forwarded mode is 0.
		YFCElement selectedElem = (YFCElement) event.getElement();
		YCPScreenUtils.stopCellEditing(notificationScheduleInnerPanel);
		updateModel(getDetailModelElement(), notificationScheduleInnerPanel.getModel());
		setModel(getDetailModelElement());
		// If this is the last tab, pass the updated model on to the listeners
		if(selectedElem.getBooleanAttribute("IsLastTab")) {
			YCPScreenUtils.fireUIChange(this, getDetailModelElement(), 0);
		}
	}
	
}
