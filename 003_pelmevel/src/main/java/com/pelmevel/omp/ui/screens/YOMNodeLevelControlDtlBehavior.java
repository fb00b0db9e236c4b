/*
 * Drives a node-level control detail screen whose model is the detail model element. setDefaults
 * removes any NodeType child, builds node-type checkboxes from master data and sets the ship-to
 * radio pair from CanShipToAllNodes. It then embeds two inner panels keyed by the ShipNode
 * attribute: a detail panel for the current notification period and a list panel for the other
 * periods. Both panels register this object as their UIChangeListener, so handleChange,
 * handleCreate and handleDelete move the in-effect period into the model and rebuild the panels.
 * Before saving, the checkbox attributes are turned back into elements, and hasError adds a
 * weekday check on notification schedules.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMNodeLevelControlDtl;
import com.pelmevel.omp.ui.screens.forms.YOMPNotificationDetail;
import com.pelmevel.omp.ui.screens.forms.YOMPNotificationPeriodDtl;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class YOMNodeLevelControlDtlBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

	/**
	 * Cast of the form, assigned in setDefaults; it is null until then, so every handler depends
	 * on setDefaults having run first.
	 */
	YOMNodeLevelControlDtl myForm = null;

	/**
	 * True only while setDefaults builds the screen. radCanShipToAllNodeTypesChanged returns early
	 * then, so setSelected calls during setup do not re-run the field processing.
	 */
	private boolean loading = false;

	/**
	 * Detail model element set in setDefaults; every model read and write in this class goes
	 * through it.
	 */
	YFCElement  modelElement   = null;

	/**
	 * The embedded panels are kept so that each rebuild removes the old panel from the form before
	 * adding a new one.
	 */
	private YFCPanel currentNotificationInnerPanel = null;
	private YFCPanel otherNotificationInnerPanel = null;

	/**
	 * Looks up a child of MasterData. MasterData itself is created empty when absent, so the
	 * result is null only when master data lacks nodeName.
	 */
	private YFCElement getMasterDataElement(String nodeName) {
		YFCElement masterDataElem=getNodeByName("MasterData").getChildElement(nodeName);

		return masterDataElem;
	}

	/**
	 * Returns the existing child or creates and appends a new one, so it never returns null once
	 * modelElement is set.
	 */
	private YFCElement getNodeByName(String nodeName) {
		YFCElement node = modelElement.getChildElement(nodeName);
		if (node == null) {
			node = modelElement.createChild(nodeName);
		}
		return node;
	}

	/**
	 * The model and the form must be fetched before setupNodeScreen and the panel builders run,
	 * because all of them read both.
	 */
	public void setDefaults() {
		super.setDefaults();
		loading = true;

		modelElement = getDetailModelElement();

		myForm = (YOMNodeLevelControlDtl)getForm();

		YFCElement nodeTypeElem = modelElement.getChildElement("NodeType");
		if(nodeTypeElem != null)
			modelElement.removeChild(nodeTypeElem);

		setupNodeScreen();
		// false builds the current-period input from CurrentNodeNotificationPeriod rather than
		// from a NodeNotificationPeriod stored by a later event.
		addInnerPanelCurrentNotificationPeriodDetail(false);
		addInnerPanelOtherNotificationPeriodList();

		loading = false;
	}

	/**
	 * Both radio buttons route to one handler, which tells them apart by the event source.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] { 
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("radCanShipToAllNodeTypes", "radCanShipToAllNodeTypesChanged", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radCanShipToSpecificNodeTypes", "radCanShipToAllNodeTypesChanged", "action", "actionPerformed")
		};
	}




	/**
	 *
	 * setupNodeScreen
	 * 		Sets up the widgets in the node detail screen - checkboxes, etc.
	 */
	private void setupNodeScreen() {
		// The checkboxes must exist before processCanShipToAllNodeTypesFields enables or disables
		// them.
		convertCanShipToNodeTypesIntoCheckBoxes();

		// For example, CanShipToAllNodes="Y" selects the all radio, clears the node-type
		// attributes and disables the checkboxes; any other value selects the specific radio and
		// leaves the checkboxes enabled.
		boolean canShipToAllNodeTypes = modelElement.getBooleanAttribute("CanShipToAllNodes");
		myForm.radCanShipToAllNodeTypes.setSelected(canShipToAllNodeTypes);
		myForm.radCanShipToSpecificNodeTypes.setSelected(!canShipToAllNodeTypes);

		// Called directly because the loading flag suppresses the radio action handler during
		// setup.
		processCanShipToAllNodeTypesFields(myForm.radCanShipToAllNodeTypes.isSelected());
	}



	private void addInnerPanelOtherNotificationPeriodList() {
		if ( otherNotificationInnerPanel != null )
			getForm().remove(otherNotificationInnerPanel);
		// The list input carries only OrganizationCode, taken from ShipNode.
		YFCDocument inDoc = YFCDocument.createDocument("NodeNotificationPeriod");
		inDoc.getDocumentElement().setAttribute("OrganizationCode", modelElement.getAttribute("ShipNode"));

		otherNotificationInnerPanel = YCPScreenUtils.addInnerPanelListToForm("YOMP0098", myForm.pnlOtherNotificationPeriods, myForm, inDoc);
		otherNotificationInnerPanel.putClientProperty("UIChangeListener", this);
	}

	/**
	 * bRefresh true takes the input from the NodeNotificationPeriod element that updateInnerPanel
	 * stored. false takes it from CurrentNodeNotificationPeriod. The input is flagged
	 * IsCurrentlyInEffect and DisableSave; updateInnerPanel rebuilds this panel only for events
	 * whose DisableSave is not true.
	 */
	private void addInnerPanelCurrentNotificationPeriodDetail(boolean bRefresh) {
		if ( currentNotificationInnerPanel != null )
			getForm().remove(currentNotificationInnerPanel);

		modelElement.getChildElement("CurrentNodeNotificationPeriod");
		YFCDocument inDoc = getCurrentNotificationInput(bRefresh);
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("IsCurrentlyInEffect", "Y");
		inElem.setAttribute("OrganizationCode", modelElement.getAttribute("ShipNode"));
		inElem.setAttribute("DisableSave", "Y");
		
		currentNotificationInnerPanel = YCPScreenUtils.addInnerPanelDetailToForm("YOMP0302", myForm.pnlCurrentNotificationPeriod, myForm, inDoc);
		currentNotificationInnerPanel.putClientProperty("UIChangeListener", this);
	}

	/**
	 * The refresh path serializes the stored NodeNotificationPeriod and reparses it, so the panel
	 * gets its own document rather than a live model node.
	 */
	private YFCDocument getCurrentNotificationInput(boolean bRefresh) {

		if (bRefresh)
			return YFCDocument.getDocumentFor(modelElement.getChildElement("NodeNotificationPeriod", true).toString());
		
		YFCElement currentNotificationElem = modelElement.getChildElement("CurrentNodeNotificationPeriod");
		YFCDocument inDoc = YFCDocument.createDocument("NodeNotificationPeriod");
		YFCElement inElem = inDoc.getDocumentElement();
		// Copies the attributes and the NodeNotificationList child, then removes
		// CurrentNodeNotificationPeriod from the model. A second non-refresh call therefore yields
		// an empty NodeNotificationPeriod root, and so does a missing element.
		if(!YFCCommon.isVoid(currentNotificationElem)) {
			inElem.setAttributes(currentNotificationElem.getAttributes());
			inElem.appendChild(inElem.importNode(currentNotificationElem.getChildElement("NodeNotificationList")));
			modelElement.removeChild(currentNotificationElem);
		} 
		return inDoc;
	}

	/**
	 *
	 * radCanShipToAllNodeTypesChanged
	 * @param ev
	 * Method to handle the click event on the Can Ship To All Node Types radio button.
	 */
	public void radCanShipToAllNodeTypesChanged(ActionEvent ev) {
		// Ignores clicks replayed while setDefaults sets the radios.
		if (loading) {
			return;
		}

		JRadioButton rb = (JRadioButton)ev.getSource();
		// Acts only when the source button ends up selected, so each click applies exactly one
		// state.
		if (rb.equals(myForm.radCanShipToAllNodeTypes) && rb.isSelected()) {
			processCanShipToAllNodeTypesFields(true);
		} else if (rb.equals(myForm.radCanShipToSpecificNodeTypes) && rb.isSelected()) {
			processCanShipToAllNodeTypesFields(false);
		}
	}


	/**
	 * processCanShipToAllNodeTypesFields
	 *
	 * Handles the state of the Can Ship To checkboxes based on the state
	 * of the Can Ship To All radio button.  If true - uncheck all checkboxes for the
	 * Canship To Node Types and disable them.  If false - leave enabled.
	 *
	 */
	public void processCanShipToAllNodeTypesFields(boolean canShipToAllNodeTypes) {
		// Clears the node-type values before disabling the checkboxes. When false, the checkboxes
		// are enabled and keep their current values.
		if (canShipToAllNodeTypes) {
			updateCanShipToCheckBoxes();
		}
		disableCanShipToCheckBoxes(myForm.pnlCanShipToNodeTypes, ! canShipToAllNodeTypes);
	}


	/**
	 *
	 * disableCanShipToCheckBoxes
	 * @param pnl - Panel to disable the checkboxes on
	 * @param isEnabled - the state of the boolean, set appropriately before calling
	 */
	private void disableCanShipToCheckBoxes(JPanel pnl, boolean isEnabled) {
		// Only JCheckBox children change state; other components on the panel are left untouched.
		Component[] comps = pnl.getComponents();
		JCheckBox comp = null;
		for (int i=0; i<comps.length; i++ ) {
			if  ( comps[i] instanceof javax.swing.JCheckBox ) {
				comp = (JCheckBox)comps[i];
				comp.setEnabled(isEnabled);
			}
		}
	}

	/**
	 *
	 * updateCanShipToCheckBoxes
	 * Unchecks the checkboxes on the Can Ship To Node Types Area.
	 */
	private void updateCanShipToCheckBoxes() {
		// Each attribute of CanShipToNodeTypes is keyed by a NodeTypeID, which is the path the
		// checkboxes were created against.
		YFCElement canShipToNodeTypesElem = modelElement.getChildElement("CanShipToNodeTypes", true);
		Map canShipToNodeTypes = canShipToNodeTypesElem.getAttributes();

		if (canShipToNodeTypes == null)
			return;

		String nodeType = "";
		// For example, attributes A="Y" and B="N" both become false, so every box shows unchecked.
		for (Iterator i=canShipToNodeTypes.keySet().iterator(); i.hasNext(); ) {
			nodeType = (String)i.next();
			canShipToNodeTypesElem.setAttribute(nodeType, false);
		}
	}

	/**
	 * Turns the NodeTypes master list into attributes on CanShipToNodeTypes keyed by NodeTypeID
	 * and fills in their values. It then rebuilds the checkbox panel, using removeAll so that a
	 * repeated call does not duplicate boxes. Without NodeTypes master data, nothing changes.
	 */
	private void convertCanShipToNodeTypesIntoCheckBoxes() {
		YFCElement fromList = getMasterDataElement("NodeTypes");
		YFCElement canShipToNodeTypesElem = modelElement.getChildElement("CanShipToNodeTypes", true);
		if(fromList!=null){
			YCPDomUtils.convertElementsIntoAttributes(fromList, canShipToNodeTypesElem, "NodeTypeID", false, "");
			YCPDomUtils.updateAttributesWithValues(canShipToNodeTypesElem, canShipToNodeTypesElem, fromList, "NodeTypeID", "NodeTypeID", true, "", true);

			myForm.pnlCanShipToNodeTypes.removeAll();
			YCPScreenUtils.createCheckBoxes(myForm.pnlCanShipToNodeTypes, "/CanShipToNodeTypes", fromList, "NodeTypeDescription", "NodeTypeID", 5, null);
		}

	}








	/**
	 * Reverses the checkbox conversion so that the saved model carries elements again.
	 */
	public void beforeSaveActions(YFCElement modelElem) {
		convertBackCanShipToNodeTypes();
	}

	/**
	 * Converts the CanShipToNodeTypes attributes back into CanShipToNodeType elements, matched
	 * against the NodeTypes master data by NodeTypeID. Nothing is converted when
	 * CanShipToNodeTypes is absent.
	 */
	private void convertBackCanShipToNodeTypes() {

		YFCElement canShipToNodeTypes = modelElement.getChildElement("CanShipToNodeTypes");
		YFCElement nodeTypes = getMasterDataElement("NodeTypes");

		if(canShipToNodeTypes!=null)
			YCPDomUtils.convertAttributesIntoElements(canShipToNodeTypes, nodeTypes, "NodeTypeID",
					"NodeTypeID", "CanShipToNodeType", "", true, false);

	}






	/**
	 * isValidSchedule returns true when it found an error, so either check failing makes this
	 * true.
	 */
	public boolean hasError() {
		boolean hasError = super.hasError();

		return hasError || isValidSchedule();
	}

	/**
	 * Walks every notification tab in the NotificationPanelMap of the current-period panel. It
	 * returns false when that panel is not a YOMPNotificationPeriodDtl.
	 */
	private boolean isValidSchedule() {
		boolean hasError = false;
		if ( currentNotificationInnerPanel instanceof YOMPNotificationPeriodDtl  ) {
			YOMPNotificationPeriodDtl theForm = (YOMPNotificationPeriodDtl)currentNotificationInnerPanel;
			Map notificationPanelMap = (Map)theForm.getClientProperty("NotificationPanelMap");
			int totalTabCount = notificationPanelMap.values().size();
			// The position counter is used for IsLastTab. For example, with three panels, tabs 1
			// and 2 get false and tab 3 gets true.
			int currentTabCount = 0;
			Iterator<YFCPanel> iter = notificationPanelMap.values().iterator();
			while(iter.hasNext()){
				currentTabCount++;
				YFCPanel panel = iter.next();
				YOMPNotificationDetail myPanel = null;
				if ( panel instanceof YOMPNotificationDetail )
					myPanel = (YOMPNotificationDetail)panel;
				YFCPanel notificationScheduleInnerPanel = (YFCPanel)myPanel.pnlNotificationSchedule.
					getClientProperty("ListPanel");
				if ( notificationScheduleInnerPanel != null ) {

					// Commits any in-progress cell edit so that typed values are in the model
					// before it is read.
					YCPScreenUtils.stopCellEditing(notificationScheduleInnerPanel);
					YFCElement listElem = notificationScheduleInnerPanel.getModel();
					YFCNodeList oList = listElem.getElementsByTagName("NodeNotificationSchedule");
					if ( oList != null ) {
						for ( int i = 0; i < oList.getLength(); i++ ) {
							YFCElement  oSchedule = (YFCElement)oList.item(i);
							String time = oSchedule.getAttribute("NotificationTime");
							// For example, a schedule with NotificationTime set and all seven day
							// flags false is an error. A schedule with a blank time is skipped
							// whatever its days.
							if ( !YFCCommon.isVoid(time) &&
									!oSchedule.getBooleanAttribute("SundayValid") &&
									!oSchedule.getBooleanAttribute("MondayValid")  &&
									!oSchedule.getBooleanAttribute("TuesdayValid")  &&
									!oSchedule.getBooleanAttribute("WednesdayValid")  &&
									!oSchedule.getBooleanAttribute("ThursdayValid")  &&
									!oSchedule.getBooleanAttribute("FridayValid")  &&
									!oSchedule.getBooleanAttribute("SaturdayValid") ) {
								hasError = true;
								showError(getForm(), getString("Atleast_One_Day_Of_Week_Must_Be_Selected_For_Each_Notification_Time"));
								// break leaves only this tab's schedule loop. The remaining tabs
								// are still checked, tagged and fired, so the message can appear
								// once per tab.
								break;
							}
						}
					}
					if ( currentTabCount >= totalTabCount )
						listElem.setAttribute("IsLastTab", true);
					else
						listElem.setAttribute("IsLastTab", false);
					// Pushes the tagged list element back through the panel's UI change path after
					// validation.
					YCPScreenUtils.actFireUIChange(notificationScheduleInnerPanel, listElem, 1);
				}
			}
		}
		return hasError;
	}

	/**
	 * Keeps at most one NodeNotificationPeriod child by replacing it with an imported copy of the
	 * event element. The current-period panel is rebuilt from that copy only when DisableSave is
	 * not true and the event's ResourceIDForMasterData is YOMP0302.
	 */
	private void updateInnerPanel(YFCElement eventElem) {
		YFCElement currentNotificationElem = modelElement.getChildElement("NodeNotificationPeriod");
		if(currentNotificationElem != null)
			modelElement.removeChild(currentNotificationElem);
		modelElement.appendChild(modelElement.importNode(eventElem));

		if (  !eventElem.getBooleanAttribute("DisableSave")	&&  YFCCommon.equals(eventElem.getAttribute("ResourceIDForMasterData"), "YOMP0302") )
			addInnerPanelCurrentNotificationPeriodDetail(true);
	}

	/**
	 * Only events for the period currently in effect update the model; all others are ignored.
	 */
	public void handleChange(YCPUIChangeEvent event) {

		YFCElement eventElem = event.getElement();
		if(!YFCCommon.isVoid(eventElem) && eventElem.getBooleanAttribute("IsCurrentlyInEffect")){
			updateInnerPanel(eventElem);
		}

	}

	/**
	 * Searches the event's NodeNotificationPeriod children for the first one in effect. That child
	 * becomes the current period and the list is rebuilt. When none is found, the current panel is
	 * rebuilt from the non-refresh input.
	 */
	public void handleDelete(YCPUIChangeEvent event) {

		YFCElement eventElem = event.getElement();
		boolean found = false;

		if(!YFCCommon.isVoid(eventElem) && eventElem.getBooleanAttribute("IsCurrentlyInEffect") ) {
			YFCIterable list = eventElem.getChildren("NodeNotificationPeriod");
			while (list.hasNext()) {
				YFCElement notificationElem = (YFCElement) list.next();
				if(notificationElem.getBooleanAttribute("IsCurrentlyInEffect")) {
					updateInnerPanel(notificationElem);
					addInnerPanelOtherNotificationPeriodList();
					found = true;
					break;
				}
			}

			if(!found)
				addInnerPanelCurrentNotificationPeriodDetail(false);

		}
	}

	/**
	 * A newly created in-effect period becomes current, and the list is rebuilt so that it
	 * reflects the change.
	 */
	public void handleCreate(YCPUIChangeEvent event) {
		YFCElement eventElem = event.getElement();
		if(!YFCCommon.isVoid(eventElem) && eventElem.getBooleanAttribute("IsCurrentlyInEffect")){
			updateInnerPanel(eventElem);
			addInnerPanelOtherNotificationPeriodList();
		}
	}
}
