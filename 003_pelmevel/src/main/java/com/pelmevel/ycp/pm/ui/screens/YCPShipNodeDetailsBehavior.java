/*
 * Drives a ship node detail form. It fills in a primary enterprise before the data fetch, maps the
 * node's interface type onto three radio buttons that lock or clear the dependent action, BOL and
 * declared-value fields, and mirrors CreatePO to and from ShipnodeType around saves. setDefaults
 * must run first, since it captures the form and the model root eDtl that the listener and
 * setupScreen read. Outside mode 0 a calendar list panel is embedded, and its create, change and
 * delete events come back through the YCPUIChangeListener methods. Those methods edit the
 * Calendars list under MasterData and reload the form with loading raised, so the radio listener
 * does not wipe fields.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPShipNodeDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class YCPShipNodeDetailsBehavior extends YCPDetailsBehavior implements
		YCPUIChangeListener {


/**
 * Set in setDefaults; the listener and every setup and list method dereference it, so none of them
 * may run before setDefaults.
 */
private YCPShipNodeDetails myForm = null; 
	
	/**
	 * Root of the detail model, read in setDefaults and again in beforeSaveActions; the radio
	 * listener writes interface fields straight into it.
	 */
	YFCElement eDtl = null ; 
	
	/**
	 * Groups the three interface radios so that selecting one deselects the others.
	 */
	ButtonGroup grpRadInterfaces = new ButtonGroup();
	/**
	 * Built by createListeners; the null check in setupRadioButtons means it is created and
	 * attached to the radios once only.
	 */
	ActionListener grpRadInterfacesListener = null; 
	/**
	 * Kept from getData so afterSaveActions can put the same enterprise key back on the saved
	 * element.
	 */
	private String primaryEnterprise = "";
	
	/**
	 * Holds the last calendar panel added, so addInnerPanels can remove it from the form before
	 * adding a new one.
	 */
	YFCPanel calendarListInnerPanel= null; 

        // Suppresses the radio button listener while the model is being reloaded
        boolean loading  = false;
	
	/**
	 * When the input element has no PrimaryEnterpriseKey, the organization code from YCPUISystem
	 * is used and written back before the superclass fetch, so the fetch and the later
	 * afterSaveActions use the same key.
	 */
	public void getData () throws YFCException {
		YFCElement inputToGetElem = getDetailModelElement();
		primaryEnterprise=inputToGetElem.getAttribute("PrimaryEnterpriseKey");
		if ( YFCObject.isVoid(primaryEnterprise))
		{
			primaryEnterprise = YCPUISystem.getOrganizationCode();
			inputToGetElem.setAttribute("PrimaryEnterpriseKey", primaryEnterprise);
		}
		 super.getData() ;
	}
	
	public void afterSaveActions(YFCElement afterSaveElem)
	{
		afterSaveElem.setAttribute("PrimaryEnterpriseKey", primaryEnterprise);
	}

	public void createListeners()
	{
			// One listener serves all three radios. It tells them apart by comparing the button
			// text with localized labels, and it acts only when that button is now selected.
			grpRadInterfacesListener = new ActionListener () {
				public void actionPerformed(ActionEvent e){
					JRadioButton rb = (JRadioButton)e.getSource();
				if ( rb.getText().equals(getString("Yantra_WMS_Interface")) && (rb.isSelected())){
					disableDependentInterfaceTypeFields();
				}
				else if ( rb.getText().equals(getString("Yantra_Application_Consoles")) && (rb.isSelected())){
					enableDependentInterfaceTypeFields();
				}
			     else if ( rb.getText().equals(getString("Events")) && (rb.isSelected())){
					enableDependentInterfaceTypeFields();
				}
		      }
				
		       // Choosing the WMS interface clears InterfaceSubType, sets BOL generation and
		       // acceptance to N, blanks the BOL number and declared value, and locks their
		       // widgets. This is skipped while loading, so a model reload does not erase stored
		       // values.
		       private void disableDependentInterfaceTypeFields() {
			       if (!loading) {
                                  eDtl.setAttribute("InterfaceSubType", "");
			          myForm.lkpActionName.setEnabled(false);
			          myForm.chkGenerateBOLNo.setEnabled(false);
			          myForm.ytxtCurrentBOLNo.setEditable(false);
		  	  	myForm.ytxtDefaultDeclareValue.setEditable(false);
			  	  	eDtl.setAttribute("GenerateBolNumber" , "N");
				  	eDtl.setAttribute("CurrentBolNumber" , "");
		                  	eDtl.setAttribute("DefaultDeclaredValue" , "");
		                  	eDtl.setAttribute("AcceptanceRequired", "N");
                               }
			}
		      // Only unlocks the widgets; values cleared by a WMS choice are not restored.
		      private void enableDependentInterfaceTypeFields() {
                               if (!loading) {                        
                                   myForm.lkpActionName.setEnabled(true);
                                   myForm.chkGenerateBOLNo.setEnabled(true);
                                   myForm.ytxtCurrentBOLNo.setEditable(true);
                                   myForm.ytxtDefaultDeclareValue.setEditable(true);
                               }
			}
			

		};
	}
    
	
	/**
	 * Called from setDefaults; the listener is created and added to the buttons only while the
	 * listener field is still null.
	 */
	private void setupRadioButtons()
	{
		grpRadInterfaces.add(myForm.radEvents);
		grpRadInterfaces.add(myForm.radDCS);
		grpRadInterfaces.add(myForm.radPortal);
		
		if ( YFCObject.isNull(grpRadInterfacesListener))
		{
			createListeners();
			myForm.radEvents.addActionListener(grpRadInterfacesListener);
			myForm.radDCS.addActionListener(grpRadInterfacesListener);
			myForm.radPortal.addActionListener(grpRadInterfacesListener);
		}
	}
	
	
	/**
	 * In mode 1 the stored InterfaceType picks the radio: EVENTS selects Events, WMS_YANTRA
	 * selects DCS and locks the dependent widgets, and any other value, empty included, selects
	 * Portal. setSelected fires no ActionEvent, so the lock for DCS is applied here by hand.
	 */
	private void setupScreen()
	{
	  if ( getMode()== 1)
	  {
	              if (   YFCObject.equals(eDtl.getAttribute("InterfaceType"),"EVENTS"))
	              {
	            	  myForm.radEvents.setSelected(true);
	               }
	              else if (   YFCObject.equals(eDtl.getAttribute("InterfaceType"),"WMS_YANTRA"))
	              {
	            	  myForm.radDCS.setSelected(true);
					  myForm.lkpActionName.setEnabled(false);
	            	  myForm.chkGenerateBOLNo.setEnabled(false);
	            	  myForm.ytxtCurrentBOLNo.setEditable(false);
	            	  myForm.ytxtDefaultDeclareValue.setEditable(false);
	               }
	              else {
	            	  myForm.radPortal.setSelected(true);
	              }

	     }
	  else     {
			  // Default to Events for add case
		      if ( YFCObject.isVoid(eDtl.getAttribute("InterfaceType")))
			  	eDtl.setAttribute("InterfaceType", "EVENTS");
		      myForm.radEvents.setSelected(true);
	  }
	  
	  // In mode 0, calendars that already carry a CalendarKey are removed from MasterData before
	  // the form model is set, so only entries without a key remain.
	  if ( getMode() == 0)
	  {
		  YFCElement masterDataElem = (YFCElement) getDetailModelElement().getElementsByTagName("MasterData" ).item(0);
		  YFCElement calendarList = (YFCElement) masterDataElem.getChildElement("Calendars");
		  Iterator it = calendarList.getChildren();
	      while (it.hasNext()) {
	    	  YFCElement tElem = (YFCElement) it.next() ;
	    	  if ( !YFCCommon.isVoid(tElem.getAttribute("CalendarKey")))
	    	  calendarList.removeChild(tElem);
	    	  }
	       loading = true;
	      myForm.setModel(getDetailModelElement()); 
	      loading = false;
	  }
	
		  
		  
	}
	
	/**
	 * Order matters: the form is captured before panels and radios are set up, and eDtl is read
	 * before setupScreen uses it. CreatePO is derived from ShipnodeType, where DROP_SHIP gives Y
	 * and any other value, empty included, gives N.
	 */
	public void setDefaults ()
	{
		 myForm = (YCPShipNodeDetails) getForm() ; 	 
		 
         myForm.pnlInterfaces.setBorder ( new TitledBorder( getString("Interfaces")) );
	 
         addInnerPanels();
         setupRadioButtons();
         
         eDtl = getDetailModelDocument().getDocumentElement();
         
         // Default Shipnode type attribute
         if ( YFCObject.equals("DROP_SHIP", eDtl.getAttribute("ShipnodeType")))
        	 eDtl.setAttribute("CreatePO", "Y");
         else   eDtl.setAttribute("CreatePO", "N");
         
         setupScreen();
	 
	}
	
	
	
	/**
	 * Reverses the setDefaults mapping on the detail model root: CreatePO of Y gives ShipnodeType
	 * DROP_SHIP, and anything else gives a single space.
	 */
	public void beforeSaveActions ( YFCElement modelDoc)
	{
		eDtl = getDetailModelDocument().getDocumentElement();
		      
		if ( YFCObject.equals("Y",eDtl.getAttribute("CreatePO")))
			eDtl.setAttribute("ShipnodeType", "DROP_SHIP");
		else eDtl.setAttribute("ShipnodeType", " ");
	}
	
	/**
	 * Superclass errors are returned first. Otherwise an EVENTS interface with no InterfaceSubType
	 * flags the action lookup, with the check reading the form's current model.
	 */
	public boolean hasError() {
		
		boolean hasError = super.hasError();
		
		if ( hasError ) return hasError;

		YFCElement tmpModelElem = getForm().getModel();
		
		if ( YFCObject.equals( tmpModelElem.getAttribute("InterfaceType"), "EVENTS" ) ) {
			
			if ( YFCObject.isVoid( tmpModelElem.getAttribute( "InterfaceSubType" ) ) ) {
				showError(myForm.lkpActionName, getString("Action_must_be_specified_for_interface_type_events"));
				hasError = true;
			}			
		}
		
		return hasError;
	}
	
	
	

/**
 * Removes any earlier calendar panel. Outside mode 0 it builds a Calendar input whose Node is the
 * ship node key, or a fixed placeholder when the key is absent, and loads the YCPPM601 list into
 * pnlCalendarList. Registering this object as UIChangeListener routes that list's events back
 * here.
 */
private void addInnerPanels(){
		
		
		if(calendarListInnerPanel!=null) {
			getForm().remove(calendarListInnerPanel);
		}
		if(getMode() != 0){
			YFCDocument calendarInputDoc = YFCDocument.createDocument("Calendar");
			String shipNodeKey = getDetailModelElement().getAttribute("ShipnodeKey", "NodeInCreationMode_XXX_01_YY");
			calendarInputDoc.getDocumentElement().setAttribute("Node", shipNodeKey);
			calendarListInnerPanel = YCPScreenUtils.addInnerPanelListToForm("YCPPM601", myForm.pnlCalendarList, myForm, calendarInputDoc);
			calendarListInnerPanel.putClientProperty("UIChangeListener", this);
		}
	}

		/**
		 * Create and change both rebuild the whole Calendars list from the event element.
		 */
		public void handleChange(YCPUIChangeEvent event) {
			replaceEntireList(event);
		}
	
		/**
		 * A null event element is ignored.
		 */
		public void handleDelete(YCPUIChangeEvent event){
			
			YFCElement deletedElement = event.getElement();
			
			if (!YFCObject.isNull(deletedElement)){
				deleteFromMasterData(deletedElement);
			}
		}
		
		/**
		 * Only a Calendar element maps to a list; other names give an empty name and nothing
		 * changes. The first entry with a matching CalendarKey is removed, the form is reloaded,
		 * and the method returns at once, so no further entries are visited.
		 */
		private void deleteFromMasterData(YFCElement deleteElem){

			String replaceNodeName = getReplaceNodeNameForDeleteAction(deleteElem);
			if(YFCObject.isVoid(replaceNodeName))
				return;

			YFCElement masterDataElem = (YFCElement) this.myForm.getModel().getElementsByTagName("MasterData" ).item(0);
			YFCElement currentListElem = masterDataElem.getChildElement(replaceNodeName);
			if(!YFCObject.isNull(currentListElem)){
				Iterator i = currentListElem.getChildren();
				YFCElement singleTemplate;
				while(i.hasNext()){
					singleTemplate = (YFCElement) i.next();
					
					if (isDeleteAllowed(deleteElem, singleTemplate)){
						currentListElem.removeChild(singleTemplate);
						localSetModel();
						return;
				}
			
			}
			}
		}
		private String getReplaceNodeNameForDeleteAction(YFCElement elem){
			String replaceNodeName = "";
			String nodeName = elem.getNodeName();
			
			if(YFCObject.equals(nodeName,"Calendar")){
				replaceNodeName = "Calendars";
			}
			return replaceNodeName;
		}
		
		/**
		 * True only when the old element is a Calendar and both elements carry the same
		 * CalendarKey.
		 */
		private boolean isDeleteAllowed(YFCElement oldElem, YFCElement newElem){
			boolean deleteAllowed = false;
			
			if(YFCObject.equals(oldElem.getNodeName(),"Calendar")){

				if(YFCObject.equals(newElem.getAttribute("CalendarKey"),oldElem.getAttribute("CalendarKey")))	
				{
					deleteAllowed = true;
				}	
			}

			return deleteAllowed;
		}
		
		

		public void handleCreate(YCPUIChangeEvent event) {
			replaceEntireList(event);
		}



	/**
	 * Replace the entire <Calendars> under the
	 * <MasterData> element of the detail model with the
	 * list received in the event element
	 */
	private void replaceEntireList(YCPUIChangeEvent event){
		YFCElement oldElem = event.getElement();
		String replaceNodeName = getReplaceListNodeName(oldElem);
		if(YFCObject.isVoid(replaceNodeName))
			return;
		// The new list is built in its own document and then imported into the model by
		// replaceList.
		YFCDocument newDoc = YFCDocument.createDocument(replaceNodeName);
		YFCElement newElem = newDoc.getDocumentElement();							
		if(!YFCObject.isNull(oldElem)){
			processListData(oldElem, newElem);
			replaceList ( newElem, replaceNodeName);
			localSetModel();
		}
	}
	/**
	 * Resets the form to its own model to redraw it, with loading raised so the radio listener
	 * ignores the events this fires.
	 */
	private void localSetModel() {
	      loading = true;
	      this.myForm.setModel(this.myForm.getModel()); 
		loading = false;
	  
	}
	/**
	 * Appends an imported copy of each child of oldElem to newElem, keeping their order.
	 */
	private void processListData(YFCElement oldElem, YFCElement newElem){
		YFCElement childElem = (YFCElement) null;
		
		Iterator i = oldElem.getChildren();
		while(i.hasNext()){
			childElem = (YFCElement) i.next();
				newElem.appendChild(newElem.importNode(childElem));
		}
	}
	
	/**
	 * Removes the MasterData child with the given name, if present, then appends an imported copy
	 * of newList, so the list ends up last under MasterData.
	 */
	private void replaceList( YFCNode newList, String name){
		YFCElement masterDataElem = (YFCElement) this.myForm.getModel().getElementsByTagName("MasterData" ).item(0);
		YFCElement elementToReplace = masterDataElem.getChildElement(name);
		
		if(!YFCObject.isNull(elementToReplace)){
			masterDataElem.removeChild(elementToReplace);
		}
		masterDataElem.appendChild(masterDataElem.importNode(newList));
	}
	/**
	 * Only a Calendars element is recognized; any other name gives an empty string, which
	 * replaceEntireList treats as a signal to stop.
	 */
	private String getReplaceListNodeName(YFCElement elem){
		String replaceNodeName = "";
		String nodeName = elem.getNodeName();
		
		if(YFCObject.equals(nodeName,"Calendars")){
			replaceNodeName = "Calendars";
		}
		
		return replaceNodeName;
	}
	

}
