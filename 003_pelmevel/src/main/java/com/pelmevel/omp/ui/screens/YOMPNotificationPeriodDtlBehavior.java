/*
 * Drives a notification period detail form with one tab per child of NodeNotificationList, each
 * tab holding a nested YOMP0099 detail panel. setDefaults retitles the form, disables its actions
 * or strips keys according to model flags, then paints the tabs and publishes the TabName-to-panel
 * map on the form as NotificationPanelMap. The list is rebuilt from every mapped panel's model
 * before save and whenever a tab reports a change, delete or create. hasError also checks every
 * tab's schedule rows and fires a change event on each schedule list panel.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPNotificationDetail;
import com.pelmevel.omp.ui.screens.forms.YOMPNotificationPeriodDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

public class YOMPNotificationPeriodDtlBehavior extends YCPDetailsBehavior implements YCPUIChangeListener  {
	YOMPNotificationPeriodDtl myForm = null;
	/** Component loading flag */
	private boolean loading = false;
	YFCElement modelElement = null;
	/**
	 * Stays empty unless the model carries Action. Only the value SaveAs changes what setDefaults
	 * does.
	 */
	private String action = "";
	
	private YFCPanel notificationScheduleInnerPanel = null;
	/**
	 * Keyed by TabName, which is LevelOfService, or REGULAR when that is blank. Two notifications
	 * with the same TabName share one key, so the later panel replaces the earlier one in the map.
	 */
	private Map<String, YFCPanel> notificationPanelMap = new HashMap<String, YFCPanel>();

	@Override
	public void setDefaults() {
		loading = true;
		modelElement = getDetailModelElement();
		myForm = (YOMPNotificationPeriodDtl) getForm();
		if (modelElement.getBooleanAttribute("IsCurrentlyInEffect")) {
			myForm.setTitle(getString("Current_Notification_Period"));
		}

		if (modelElement.getBooleanAttribute("DisableSave")) {
			YCPScreenUtils.disableFormActions(myForm, true);
		}
		
		if(modelElement.hasAttribute("Action")) {
			action =  modelElement.getAttribute("Action");
		}
		
		// Keys are stripped before paintTabPanes, so each inner panel is built from notifications
		// that no longer carry them.
		if(!YFCCommon.isVoid(action) && "SaveAs".equals(action)) {
			// as the user has clicked on save as button 
			// remove all the keys from this screen
			removePrimaryKeyAttributes(modelElement);			
		}
		paintTabPanes();
		// Published after painting, so the map already holds every tab's panel.
		myForm.putClientProperty("NotificationPanelMap", notificationPanelMap);
	loading = false;	
	}
	
	private void paintTabPanes() {
		// Tabs are removed from the highest index down, so the remaining indexes stay valid during
		// the loop.
		for (int i = myForm.tbpNotificationDtl.getTabCount() - 1; i >= 0; i--) {
			myForm.tbpNotificationDtl.removeTabAt(i);
		}		
		YFCElement tElem =  getDetailModelElement().getChildElement("NodeNotificationList");
		Iterator iter = tElem.getChildren();
		while(iter.hasNext()) {			
			YFCElement notificationElem = (YFCElement)iter.next();
			// Paint tab for each notification
			JPanel pnlNotificationDtl = paintTabPaneForNotificationDtl(notificationElem);
			// Set Tab Names and Indexes of the Notifications after they are linked to the form
			notificationElem.setAttribute("TabIndex", myForm.tbpNotificationDtl.indexOfComponent(pnlNotificationDtl));
			// A blank LevelOfService gives TabName REGULAR. Any other value is used as the name
			// unchanged.
			notificationElem.setAttribute("TabName", YFCCommon.isVoid(notificationElem.getAttribute("LevelOfService")) ? "REGULAR": notificationElem.getAttribute("LevelOfService"));
			// Remove the panel and Add again
			addInnerDetailPanel(notificationElem, pnlNotificationDtl);
		}
	}

	private JPanel paintTabPaneForNotificationDtl(YFCElement notificationElem) {
		JPanel pnlNotificationDtl = new javax.swing.JPanel();
		pnlNotificationDtl.setLayout(new java.awt.GridBagLayout());
		String desc = notificationElem.getAttribute("LevelOfServiceDescription");
		// The description is treated as a resource key and translated only when LevelOfService is
		// blank. Otherwise it is shown as given, as both the tab title and the tooltip.
		if (YFCCommon.isVoid(notificationElem.getAttribute("LevelOfService")) && !YFCCommon.isVoid(desc)) {
			desc = getString(desc);
		} 
		
		myForm.tbpNotificationDtl.addTab(desc, null, pnlNotificationDtl, desc);
		return pnlNotificationDtl;
	}
	
	private void addInnerDetailPanel(YFCElement notificationElem, JPanel pnlNotificationDtl) {
		// Any panel already mapped to this TabName is taken out of the container before the new
		// one is built.
		YFCPanel notificationInnerPanel = notificationPanelMap.get(notificationElem.getAttribute("TabName"));
		if(notificationInnerPanel != null) {
			pnlNotificationDtl.remove(notificationInnerPanel);
		}
		
		// The notification is imported into a new document as its root, and that document feeds
		// the YOMP0099 inner detail screen.
		YFCDocument inDoc = YFCDocument.createDocument();
		YFCNode inElem = inDoc.importNode(notificationElem, true);
		inDoc.appendChild(inElem);

		notificationInnerPanel = YCPScreenUtils
				.addInnerPanelDetailToForm("YOMP0099", pnlNotificationDtl,
						myForm, inDoc);

		// this listener is added inorder to update the detailoutput when any
		// value in the table changes.
		notificationInnerPanel.putClientProperty("UIChangeListener",
				this);
		// Replacing the map entry makes updateModel and isValidSchedule use the new panel.
		notificationPanelMap.put(notificationElem.getAttribute("TabName"),
				notificationInnerPanel);
	}
	
	@Override
	public String[] getActionsToEnable(boolean allowModify) {
		if (modelElement.getBooleanAttribute("DisableSave")) {
			return new String[] { "" };
		} else {
			return super.getActionsToEnable(allowModify);
		}
	}
	
	private void updateModel(YFCElement modelElem)
	{
		// remove and add the child element , so that attribute comparisons are not required
		if(modelElem.getChildElement("NodeNotificationList") != null) {
			modelElem.removeChild(modelElem.getChildElement("NodeNotificationList"));
		}
		// One entry is imported per mapped panel, in HashMap iteration order rather than tab
		// order.
		YFCElement notificationListElem = modelElem.createChild("NodeNotificationList");						
		Iterator<YFCPanel> iter = notificationPanelMap.values().iterator();
		while (iter.hasNext()) {
			YFCPanel panel = iter.next();
			YFCElement tabModel = panel.getModel();
			notificationListElem.importNode(tabModel);						
		}
	}
	

	@Override
	public void beforeSaveActions(YFCElement modelElem) {
		// The list is rebuilt from the panels before the inherited save steps. The Action
		// attribute is removed from the element handed to save.
		updateModel(modelElem);
		if(modelElem.hasAttribute("Action")) {
			modelElem.removeAttribute("Action");
		}
		super.beforeSaveActions(modelElem);
	}
	
	@Override
	public boolean hasError() {	
		boolean hasError = super.hasError();
		// The || operator short-circuits, so isValidSchedule and its per-tab change events run
		// only when super.hasError returns false.
		return hasError || isValidSchedule();
	}
	
	private void removePrimaryKeyAttributes(YFCElement modelElem) {
		// Removes both notification keys from each NodeNotification, and the day and notification
		// keys from each of its schedule rows.
		YFCElement tElem =  modelElem.getChildElement("NodeNotificationList", true);
		Iterator iter = tElem.getChildren("NodeNotification").iterator();
		while(iter.hasNext()) {			
			YFCElement notificationElem = (YFCElement)iter.next();
			if(notificationElem.hasAttribute("NodeNotificationKey")) {
				notificationElem.removeAttribute("NodeNotificationKey");
			}
			if(notificationElem.hasAttribute("NodeNotificationPeriodKey")) {
				notificationElem.removeAttribute("NodeNotificationPeriodKey");
			}
			
			Iterator iter1 = notificationElem.getChildElement("NodeNotificationScheduleList", true).getChildren("NodeNotificationSchedule").iterator();
			while(iter1.hasNext()) {
				YFCElement elem = (YFCElement)iter1.next();
				if(elem.hasAttribute("NodeNotificationDowKey")) {
					elem.removeAttribute("NodeNotificationDowKey");
				}
				if(elem.hasAttribute("NodeNotificationKey")) {
					elem.removeAttribute("NodeNotificationKey");
				}

			}
		}
	}
	
	private boolean isValidSchedule() {
		boolean hasError = false;		
		// The counter reaches the map size on the last entry iterated, and that entry alone is
		// marked IsLastTab.
		int totalTabCount = notificationPanelMap.values().size();
		int currentTabCount = 0;
		Iterator<YFCPanel> iter = notificationPanelMap.values().iterator();
		while (iter.hasNext()) {
			currentTabCount++;
			YFCPanel panel = iter.next();
			YOMPNotificationDetail myPanel = null;
			if (panel instanceof YOMPNotificationDetail) 
				myPanel = (YOMPNotificationDetail) panel;

			// Reads the list panel that YOMPNotificationDetailBehavior stored under ListPanel. The
			// field is overwritten on each pass.
			notificationScheduleInnerPanel = (YFCPanel) myPanel.pnlNotificationSchedule.getClientProperty("ListPanel");
			if(notificationScheduleInnerPanel != null) {
				// Pending cell edits are stopped so that the model read next holds the latest
				// values.
				YCPScreenUtils.stopCellEditing(notificationScheduleInnerPanel);
				YFCElement listElem = notificationScheduleInnerPanel.getModel();
				YFCNodeList oList = (YFCNodeList) listElem.getElementsByTagName("NodeNotificationSchedule");

				if (oList != null) {
					for (int i = 0; i < oList.getLength(); i++) {
						YFCElement oSchedule = (YFCElement) oList.item(i);
						String time = oSchedule.getAttribute("NotificationTime");
						
						// Example: a row with NotificationTime set and all seven day flags false
						// fails. The first such row in a tab shows the message and ends that tab's
						// scan, but later tabs are still checked and can show it again.
						if (!YFCCommon.isVoid(time) && !oSchedule.getBooleanAttribute("SundayValid") && !oSchedule.getBooleanAttribute("MondayValid")
								&& !oSchedule.getBooleanAttribute("TuesdayValid")
								&& !oSchedule.getBooleanAttribute("WednesdayValid")
								&& !oSchedule.getBooleanAttribute("ThursdayValid") && !oSchedule.getBooleanAttribute("FridayValid")
								&& !oSchedule.getBooleanAttribute("SaturdayValid")) {
							hasError = true;
							showError(getForm(), getString("Atleast_One_Day_Of_Week_Must_Be_Selected_For_Each_Notification_Time"));
							break;
						}
					}
				}
				
				// YOMPNotificationDetailBehavior.handleChange forwards the full model upward only
				// when this flag is true.
				if (currentTabCount >= totalTabCount) {
					listElem.setAttribute("IsLastTab", true);
				} else {
					listElem.setAttribute("IsLastTab", false);
				}
				
				// Fired on every tab that has a list panel, even one that failed the check, using
				// this form's mode.
				YCPScreenUtils.actFireUIChange(notificationScheduleInnerPanel, listElem, getMode());
			}
		}
		return hasError;
	}

	@Override
	public void handleChange(YCPUIChangeEvent event) {
		YFCElement selectedElem = (YFCElement) event.getElement();

		updateModel(getDetailModelElement());
		setModel(getDetailModelElement());
		// The rebuilt model is forwarded with mode 1 on change and delete, while handleCreate
		// rebuilds it but forwards nothing.
		YCPScreenUtils.fireUIChange(this, getDetailModelElement(), 1);
	}
	
	@Override
	public void handleDelete(YCPUIChangeEvent event)
	{
		handleChange(event);
	}
	
	@Override
	public void handleCreate(YCPUIChangeEvent event)
	{
		YFCElement selectedElem = (YFCElement) event.getElement();
		updateModel(getDetailModelElement());
		setModel(getDetailModelElement());
	}
	
}
