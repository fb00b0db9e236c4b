/*
 * Edits the calendar of one service resource. init reads the resource key, id and node-planning
 * flag from the input element; for node planning it moves the model's CalendarKey under
 * InheritFromCalendar. setDefaults labels each master effective period with its date range, copies
 * shift period keys onto matching master periods, selects one in the combo and shows its shift
 * list panel. Picking a period in the combo records its dates on the model. On save,
 * beforeSaveActions builds one EffectivePeriod holding the panel's shifts, and afterSaveActions
 * reloads the period keys and posts the saved CalendarKey onto the service resource.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.scw.rp.ui.screens.forms.SCWServiceResourceCalendar;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;

public class SCWServiceResourceCalendarBehavior  extends YCPDetailsBehavior{

	  private SCWServiceResourceCalendar myForm;
	  
	  /**
	   * Shift list panel currently on the form. It is replaced by each addInnerShiftsPanel call
	   * that has a current key, and beforeSaveActions reads its model for the shifts to save. It
	   * stays null until the first such panel is added.
	   */
	  YFCPanel shiftListInnerPanel = null;
	  ActionListener lkpCalendarListener = null;
	  String sMergedFromToDate = null;

	    /**
	     * Stays true until setDefaults runs. While true, cmbShiftEffectivePeriodPerformed ignores
	     * combo events, so the preselection made in init loads no shifts.
	     */
	    private boolean formloading = true;
	    /**
	     * Set from FromNodePlanning in init and cleared by afterSaveActions. It decides where init
	     * moves the CalendarKey, which attributes beforeSaveActions adds, and which actions
	     * getActionsToEnable enables.
	     */
	    private boolean isNodeCalendar = false;
	    private String sNodeCalendarKey = null;
	    /**
	     * Service resource id, used as CalendarId and CalendarDescription when a node-planning
	     * calendar is saved.
	     */
	    private String sCalId = null;
	    private String sShiftEffPerdKey = null;
	    private String sEffFromDate = null;
	    private String sEffToDate = null;
	    YFCElement selectedElement = null;
	    private String sServiceResourceKey = null;
	    private String sCalKey = null;
	    /**
	     * Shift period key returned by the lookup in afterSaveActions; setDefaults applies it to
	     * the model when it is not void.
	     */
	    private String sModifiedShiftEffPerdKey = null;
	    /**
	     * Combo selection captured when Save is pressed; setData only reselects a period when this
	     * is not null.
	     */
	    private YFCElement eValueInCombo = null;
	
	public SCWServiceResourceCalendarBehavior ()
	{
		
	}
	
	  
	  @Override
	  public void init(Object obj){
	      YFCElement inputElement = (YFCElement) obj;
	      myForm = (SCWServiceResourceCalendar)getForm();
	      myForm.pnlShiftList.setVisible(false);
	      sServiceResourceKey = inputElement.getAttribute("ServiceResourceKey");
	      this.setNodeCalendar(inputElement.getBooleanAttribute("FromNodePlanning"));
	      sCalId = inputElement.getAttribute("ServiceResourceId");
	      String sOrganizationCode = inputElement.getAttribute("OrganizationCode");
	      String sResourcePoolKey = inputElement.getAttribute("ResourcePoolKey");
	      // The detail model is read only after super.init, so the input attributes are taken from
	      // obj first.
	      super.init(obj);
	      YFCElement modelElem = getDetailModelElement();
	      if(this.isNodeCalendar()) {
	        // removeAttribute returns the removed value, so the key moves from the root to
	        // InheritFromCalendar rather than being copied. btnCalendarDetailsPerformed then has
	        // no CalendarKey to open.
	        sNodeCalendarKey = modelElem.removeAttribute("CalendarKey");
	       	modelElem.getChildElement("InheritFromCalendar").setAttribute("CalendarKey", sNodeCalendarKey);
	        modelElem.removeAttribute("CalendarId");
	        modelElem.removeAttribute("CalendarDescription");
	        setMode(modelElem);
	      }
	      
	  		YFCDocument inDoc = getDetailModelDocument();
	  		YFCElement masterElem = inDoc.getDocumentElement().getChildElement("MasterData");
	  				
	  		YFCIterable<YFCElement> children = masterElem.getChildElement("EffectivePeriods").getChildren();
	  		
	  		// Preselect the effective period that contains today's date
	  		while (children.hasNext()){
	  			YDate todaysDate = YDate.newDate();  			
	  			YFCElement tElem = children.next();
	  			// Periods missing either date are skipped.
	  			if(!YFCObject.isVoid(tElem.getDateAttribute("EffectiveFromDate")) && !YFCObject.isVoid(tElem.getDateAttribute("EffectiveToDate"))) {
	  				// Both ends are included: a period whose from or to date is today still
	  				// matches. Only the first matching period in document order is selected.
	  				if (todaysDate.gte(tElem.getDateAttribute("EffectiveFromDate"), false) && todaysDate.lte(tElem.getDateAttribute("EffectiveToDate"), false)){
		  				myForm.cmbShiftEffectivePeriod.setSelectedItem(tElem);
		  				break;
	  				}	  					  				
	  			}
	  		}	
	  }


	  /**
	   * Maps each named component's action event to the handler method of that name in this class.
	   */
	  public YFCBehavior.EventHandler[] getEventHandlers() {
	    return new YFCBehavior.EventHandler[] {  		  
	  		  new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action","actionPerformed", true),
	  		  new YFCBehavior.EventHandler("btnCalendarDetails", "btnCalendarDetailsPerformed", "action","actionPerformed"),
	  		  new YFCBehavior.EventHandler("cmbShiftEffectivePeriod", "cmbShiftEffectivePeriodPerformed", "action","actionPerformed")
            };
	  }
	  /**
	   * Opens form YCPPM603 as a dialog for the model's CalendarKey and OrganizationCode. Nothing
	   * happens when the model has no CalendarKey, as with a node-planning calendar after init.
	   */
	  public void btnCalendarDetailsPerformed(ActionEvent ev) {
		  YFCDocument inDoc = YFCDocument.createDocument("Calendar");
		  
		  YFCElement inElem = inDoc.getDocumentElement();
		  if(!YFCObject.isVoid(getDetailModelElement().getAttribute("CalendarKey"))) {
			  inElem.setAttribute("CalendarKey", getDetailModelElement().getAttribute("CalendarKey"));
			  inElem.setAttribute("OrganizationCode", getDetailModelElement().getAttribute("OrganizationCode"));
	
			  YFCPanel calDesc = newForm("YCPPM603", inDoc.getDocumentElement());
			  
			  calDesc.putClientProperty("UIInputElem",inDoc.getDocumentElement());
			  calDesc.putClientProperty("UIChangeListener",this);
			  YCPUISystem.getFrame().showDialog(calDesc);
		  }
	  
	  }

	  	/**
	  	 * For a node-planning calendar the details button entry is replaced by an empty string, so
	  	 * only Save is enabled. This matches the missing CalendarKey that
	  	 * btnCalendarDetailsPerformed needs.
	  	 */
	  	public String[] getActionsToEnable(boolean allowModify) {
	  		String[] actions = {"btnCalendarDetails","btnSave"};
	  		if(this.isNodeCalendar()) {
		  		String[] newActions = {"","btnSave"};
		  		actions = newActions;
		  		return actions;
	  		}
	  		else {
	  			return actions;
	  		}
	     
	    }
	  	
	@Override
	public void btnSaveActionPerformed(ActionEvent ev) {
		myForm = (SCWServiceResourceCalendar)getForm();
		// The selection is captured before super.btnSaveActionPerformed, because setData checks it
		// after the save.
		eValueInCombo = (YFCElement) myForm.cmbShiftEffectivePeriod.getSelectedItem();
		super.btnSaveActionPerformed(ev);
    }
	  	
	public void cmbShiftEffectivePeriodPerformed(ActionEvent ev){
		
		if(!formloading) {
			
			JComboBox cmbBox = (JComboBox)ev.getSource();
			selectedElement = (YFCElement)cmbBox.getSelectedItem();
			// A void selection, or a period without a ShiftEffectivePeriodKey, only hides the
			// shift list and leaves the model dates unchanged.
			if (YFCObject.isVoid(selectedElement) || YFCObject.isVoid(selectedElement.getAttribute("ShiftEffectivePeriodKey"))) {
				myForm.pnlShiftList.setVisible(false);
			} else {
				myForm.pnlShiftList.setVisible(true);
				myForm.cmbShiftEffectivePeriod.setSelectedItem(selectedElement);
				setShiftEffPerdKey(selectedElement.getAttribute("ShiftEffectivePeriodKey"));
				sEffFromDate = selectedElement.getAttribute("EffectiveFromDate");
				sEffToDate = selectedElement.getAttribute("EffectiveToDate");
				// These model dates are what beforeSaveActions later copies into the saved
				// EffectivePeriod.
				getDetailModelElement().setAttribute("EffectiveFromDate", sEffFromDate);
				getDetailModelElement().setAttribute("EffectiveToDate", sEffToDate);
				addInnerPanels(getShiftEffPerdKey());
			}
		}
	}

	
  public void setDefaults(){
	  
		myForm = (SCWServiceResourceCalendar)getForm();
		myForm.pnlShiftList.setVisible(false);
		// Cleared first so that combo changes from here on reach cmbShiftEffectivePeriodPerformed.
		formloading = false;
	    YFCElement modelRootElem = getDetailModelElement();
	    
		// Labels run before the key is chosen, so the combo selection made inside it uses the key
		// left from earlier. The loop below then selects the period for the newly chosen key.
		getDefaultCalendarConfiguration();
		defaultShiftEffectivePeriodKey();
		
		YFCDocument inDoc = getDetailModelDocument();
		YFCElement masterElem = inDoc.getDocumentElement().getChildElement("MasterData");
		
		YFCIterable<YFCElement> children = masterElem.getChildElement("EffectivePeriods").getChildren();
		
		while (children.hasNext()){
			YFCElement tElem = children.next();
			if(!YFCObject.isVoid(tElem.getAttribute("ShiftEffectivePeriodKey")) && YFCObject.equals(tElem.getAttribute("ShiftEffectivePeriodKey"), getShiftEffPerdKey())) {
				myForm.cmbShiftEffectivePeriod.setSelectedItem(tElem);
				
				int i =myForm.cmbShiftEffectivePeriod.getSelectedIndex();
				myForm.cmbShiftEffectivePeriod.setSelectedIndex(i);

				YFCElement eModel = myForm.getModel();
				myForm.setModel(eModel);
				break;
			}
		}
	    
	    // With neither its own CalendarKey nor an inherited one, the MasterData periods are
	    // dropped and nothing is offered in the combo.
	    if(YFCObject.isVoid(modelRootElem.getAttribute("CalendarKey")) && (YFCObject.isVoid(modelRootElem.getChildElement("InheritFromCalendar")) || YFCObject.isVoid(modelRootElem.getChildElement("InheritFromCalendar").getAttribute("CalendarKey")))) {
	      modelRootElem.removeChild(modelRootElem.getChildElement("MasterData"));
	    }
			    
		// A key saved by afterSaveActions takes priority over the one chosen by
		// defaultShiftEffectivePeriodKey.
		if (!YFCObject.isVoid(sModifiedShiftEffPerdKey)) {
            modelRootElem.setAttribute("ShiftEffectivePeriodKey", sModifiedShiftEffPerdKey);
            setShiftEffPerdKey(sModifiedShiftEffPerdKey);
		} else {
			myForm.pnlShiftList.setVisible(false);
		}
		
		if (YFCObject.isVoid(getShiftEffPerdKey())) {
			if (!YFCObject.isVoid(sModifiedShiftEffPerdKey)) {
		            modelRootElem.setAttribute("ShiftEffectivePeriodKey", sModifiedShiftEffPerdKey);
		            setShiftEffPerdKey(sModifiedShiftEffPerdKey);
			} else {
				myForm.pnlShiftList.setVisible(false);
			}
		
		} else {
	        // A non-void current key loads its shifts; otherwise the shift list stays hidden.
	        addInnerPanels(getShiftEffPerdKey());
		}
	    
	   }
  
  
  @Override
  public void setData() {
    super.setData();			
    YFCElement elemModel = null;
// Reselection runs only after a save, and only when the model still has an EffectivePeriods child
// and a ShiftEffectivePeriodKey.
if(!YFCObject.isVoid(eValueInCombo)) {
    elemModel = getDetailModelElement();
    setModel(elemModel);
	YFCElement elem = null;
    YFCElement eEffPerds = elemModel.getChildElement("EffectivePeriods");
	if(!YFCObject.isVoid(eEffPerds) && !YFCObject.isVoid(elemModel.getAttribute("ShiftEffectivePeriodKey"))){
		  
		  YFCElement masterElem = elemModel.getChildElement("MasterData");
			
			YFCIterable<YFCElement> children = masterElem.getChildElement("EffectivePeriods").getChildren();
			
			while (children.hasNext()){
				YFCElement tElem = children.next();
				if(!YFCObject.isVoid(tElem.getAttribute("ShiftEffectivePeriodKey")) && YFCObject.equals(tElem.getAttribute("ShiftEffectivePeriodKey"), elemModel.getAttribute("ShiftEffectivePeriodKey"))) {
					myForm = (SCWServiceResourceCalendar)getForm();
					myForm.cmbShiftEffectivePeriod.setSelectedItem(tElem);

					break;
				}
			}
		
		
	}
 }
  }
/**
 * The first model period's key becomes current. Each model period whose from and to dates equal
 * those of a master period copies its ShiftEffectivePeriodKey and CalendarKey onto that master
 * period and becomes current, so the last match wins. For example, with periods A (no match) and B
 * (match) the key is B's; with no match it stays A's.
 */
private void defaultShiftEffectivePeriodKey(){
	YFCElement modelElem = getDetailModelElement();
	
	if(!YFCObject.isVoid(modelElem.getChildElement("EffectivePeriods"))){
		if(!YFCObject.isVoid(modelElem.getChildElement("EffectivePeriods").getChildren())){
	
			myForm.pnlShiftList.setVisible(true);
			
			boolean bEffPerdKeySet = false;
			
			YFCIterable<YFCElement> children = modelElem.getChildElement("EffectivePeriods").getChildren();
			
			while (children.hasNext()){
				YFCElement tElem = children.next();
				
				if(!bEffPerdKeySet) {
					setShiftEffPerdKey(tElem.getAttribute("ShiftEffectivePeriodKey"));
					bEffPerdKeySet = true;
				}
				
				YFCElement masterElem = modelElem.getChildElement("MasterData");
				
				YFCIterable<YFCElement> children1 = masterElem.getChildElement("EffectivePeriods").getChildren();
				
				// Copy the keys onto the master period with the same date range
				while (children1.hasNext()){
					YFCElement effPerdElem = children1.next();
					if(YFCObject.equals(effPerdElem.getAttribute("EffectiveFromDate"), tElem.getAttribute("EffectiveFromDate"))
							&& YFCObject.equals(effPerdElem.getAttribute("EffectiveToDate"), tElem.getAttribute("EffectiveToDate"))) {
						setShiftEffPerdKey(tElem.getAttribute("ShiftEffectivePeriodKey"));
						effPerdElem.setAttribute("ShiftEffectivePeriodKey", tElem.getAttribute("ShiftEffectivePeriodKey"));
						effPerdElem.setAttribute("CalendarKey", tElem.getAttribute("CalendarKey"));
						break;
					}
				}
			}
			// The chosen key is stored on the model root before the model's own EffectivePeriods
			// list is removed below.
			modelElem.setAttribute("ShiftEffectivePeriodKey", getShiftEffPerdKey());
		}
		
		// The list is removed even when it has no children, so only MasterData periods remain for
		// the combo.
		modelElem.removeChild(modelElem.getChildElement("EffectivePeriods"));
	}
	YFCElement tElem = getDetailModelElement().getChildElement("MasterData");
	if(!YFCCommon.isVoid(tElem)){
		YFCElement effPeriodList=tElem.getChildElement("EffectivePeriods",true);
		YFCElement effPeriodElem=null;
		YFCIterable<YFCElement> children3 = effPeriodList.getChildren();
		boolean firstElemFound =false;
		while (children3.hasNext()){
			YFCElement tempElem = children3.next();
			// Master periods without a key are left in the list.
			if(YFCCommon.isVoid(tempElem.getAttribute("ShiftEffectivePeriodKey"))){
				continue;
			}
			else{
				if(!firstElemFound){
					effPeriodElem=tempElem;
					firstElemFound = true;
				}
				YDate todaysDate = YDate.newDate();
				YDate eHighDate = YDate.getHighDate();
				YDate eLowDate = YDate.getLowDate();
				// A keyed master period that spans exactly from the low date to the high date is
				// removed from the list.
				if(YFCElement.equals(eHighDate, tempElem.getDateAttribute("EffectiveToDate"))&&YFCObject.equals(eLowDate, tempElem.getDateAttribute("EffectiveFromDate"))){
						effPeriodList.removeChild(tempElem);
				}
			}
		}
	}
	
}
  /**
   * For each master period, sets MergedFromToDate to "from - to", both formatted in the document's
   * locale, or to an empty string when either date is missing. It also selects the period whose
   * key equals the current key.
   */
  public void getDefaultCalendarConfiguration() {
		YFCDocument inDoc = getDetailModelDocument();
		YFCElement masterElem = inDoc.getDocumentElement().getChildElement("MasterData");
				
		YFCIterable<YFCElement> children = masterElem.getChildElement("EffectivePeriods").getChildren();
		int counter = 0;
		while (children.hasNext()){
			YFCElement tElem = children.next();
			String mergedDate = null;
			String fromDate = "";
			String toDate = "";
			
			if(!YFCObject.isVoid(tElem.getDateAttribute("EffectiveFromDate")) && !YFCObject.isVoid(tElem.getDateAttribute("EffectiveToDate"))) {
				fromDate = tElem.getDateAttribute("EffectiveFromDate").getString(inDoc.getLocale(), false);
				toDate = tElem.getDateAttribute("EffectiveToDate").getString(inDoc.getLocale(), false);
				
				mergedDate = fromDate + " - " + toDate;
				tElem.setAttribute("MergedFromToDate", mergedDate);			
			} else {
				tElem.setAttribute("MergedFromToDate", "");			
			}
		
			    
	  		if (YFCObject.equals(getShiftEffPerdKey(),tElem.getAttribute("ShiftEffectivePeriodKey"))){
	  			myForm.cmbShiftEffectivePeriod.setSelectedItem(tElem);
	  			
	  		}
	  		
	  		
			counter = counter + 1;
	   	}
	}

  	/**
  	 * Wraps the key in a Shift document, which becomes the input of the shift list panel.
  	 */
  	private void addInnerPanels(String sShiftEffectivePeriodKey) {
  		YFCDocument inDoc = YFCDocument.createDocument("Shift");
  		YFCElement inElem = inDoc.getDocumentElement();
  		inElem.setAttribute("ShiftEffectivePeriodKey", sShiftEffectivePeriodKey);
  		addInnerShiftsPanel(inDoc);
  		
  	}

  	private void addInnerShiftsPanel(YFCDocument inDoc) {
  		  
  		// The previous panel is removed first, so the form holds at most one shift list.
  		if(shiftListInnerPanel != null){
  			getForm().remove(shiftListInnerPanel);
  		}
  		// This tests the current key held in the field, not the key in inDoc; callers set both to
  		// the same value.
  		if (!YFCCommon.isVoid(getShiftEffPerdKey())){
  			myForm.pnlShiftList.setVisible(true);
  			shiftListInnerPanel = YCPScreenUtils.addInnerPanelListToForm("YWMC099",myForm.pnlShiftList, myForm, inDoc);
  		}else{
  			myForm.pnlShiftList.removeAll();
  		}
  	}

  public void beforeSaveActions(YFCElement modelElem) {

	  // Reuses or adds EffectivePeriods/EffectivePeriod in the save input; this element receives
	  // the dates and shifts below.
	  YFCElement effPeriodElem = modelElem.getChildElement("EffectivePeriods", true).getChildElement("EffectivePeriod", true);

		// A node-planning calendar is saved as an internal calendar named by the resource id.
		if (this.isNodeCalendar()) {
			modelElem.setAttribute("CalendarId", sCalId);
			modelElem.setAttribute("CalendarDescription", sCalId);
			modelElem.setAttribute("AllowShiftOverride", "Y");
			modelElem.removeAttribute("ShiftEffectivePeriodKey");
			modelElem.setAttribute("MeantForInternal", "Y");
		}
			modelElem.setAttribute("AllowShiftOverride", "Y");
	        modelElem.removeAttribute("ShiftEffectivePeriodKey");
	        effPeriodElem.setAttribute("CalendarKey", modelElem.getAttribute("CalendarKey"));
			// These dates come from the root model attributes set when a period was picked in the
			// combo.
			effPeriodElem.setAttribute("EffectiveFromDate", getDetailModelElement().getAttribute("EffectiveFromDate"));
			effPeriodElem.setAttribute("EffectiveToDate", getDetailModelElement().getAttribute("EffectiveToDate"));
			// Without a selected period no shift panel was added, so no shifts are saved.
			if (shiftListInnerPanel != null) {
				YFCElement tShiftsElem = shiftListInnerPanel.getModel();
				effPeriodElem.importNode(tShiftsElem);
			}
	        setDetailModelElement(modelElem);		
	  
		// Each shift is sent without ShiftEffectivePeriodKey or ShiftKey.
		YFCElement eShifts =  modelElem.getChildElement("EffectivePeriods").getChildElement("EffectivePeriod").getChildElement("Shifts");
		if (eShifts != null) {
		YFCIterable<YFCElement> children = eShifts.getChildren();
		while(children.hasNext()) {
			YFCElement eShift = children.next();
			eShift.removeAttribute("ShiftEffectivePeriodKey");
			eShift.removeAttribute("ShiftKey");
		}
		}
	  
 }


  /**
* Refreshes the effective period keys from the saved calendar and links the calendar to the service resource.
* @param saveOutDoc - The save output document
*/
  public void afterSaveActions(YFCElement saveOutDoc) {

	  		// For each saved period, the stored period is fetched by its dates and the new
	  		// CalendarKey. The returned keys are copied onto model periods with equal dates, and
	  		// each match becomes the current key and sModifiedShiftEffPerdKey.
	  		sCalKey = saveOutDoc.getAttribute("CalendarKey");	
		
		  YFCElement eEffPerds = saveOutDoc.getChildElement("EffectivePeriods");
		  YFCIterable<YFCElement> children =  eEffPerds.getChildren();
		  while (children.hasNext()){
			  YFCElement eEffPerd = children.next();		  
			  
			  	YFCDocument inDoc = YFCDocument.createDocument("EffectivePeriod");
			  	YFCElement inElem = inDoc.getDocumentElement();
			  	inElem.setAttribute("EffectiveFromDate", eEffPerd.getAttribute("EffectiveFromDate"));
			  	inElem.setAttribute("EffectiveToDate", eEffPerd.getAttribute("EffectiveToDate"));
			  	inElem.setAttribute("CalendarKey", sCalKey);
				YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/EffectivePeriod/get","", inDoc);				  
			  	
			  	YFCElement rootElem = getDetailModelElement();
			  	YFCElement eRootEffPerds = rootElem.getChildElement("EffectivePeriods");
			  	YFCIterable<YFCElement> children1 =  eRootEffPerds.getChildren();
				while (children1.hasNext()){
					YFCElement eRootEffPerd = children1.next();
					if(YFCObject.equals(eRootEffPerd.getAttribute("EffectiveFromDate"), eEffPerd.getAttribute("EffectiveFromDate")) && YFCObject.equals(eRootEffPerd.getAttribute("EffectiveToDate"), eEffPerd.getAttribute("EffectiveToDate"))) {
						eRootEffPerd.setAttribute("ShiftEffectivePeriodKey", outDoc.getDocumentElement().getAttribute("ShiftEffectivePeriodKey"));
						eRootEffPerd.setAttribute("CalendarKey", outDoc.getDocumentElement().getAttribute("CalendarKey"));
							setShiftEffPerdKey(outDoc.getDocumentElement().getAttribute("ShiftEffectivePeriodKey"));
							rootElem.setAttribute("ShiftEffectivePeriodKey", outDoc.getDocumentElement().getAttribute("ShiftEffectivePeriodKey"));
							sModifiedShiftEffPerdKey = outDoc.getDocumentElement().getAttribute("ShiftEffectivePeriodKey");
						
					}
					
				}
			  			  
		  }
				
		  
		  YFCElement modelElem = getDetailModelElement();	
		  setDetailModelElement(modelElem);			  
		  // From here on the calendar is treated as the resource's own, so later saves skip the
		  // node-planning attributes.
		  this.setNodeCalendar(false);
		  sCalKey = saveOutDoc.getAttribute("CalendarKey");
		  
		  // Links the service resource to the saved calendar and clears its FromNodePlanning flag.
		  YFCDocument inDoc = YFCDocument.createDocument("ServiceResource");
		  YFCElement inElem = inDoc.getDocumentElement();
		  inElem.setAttribute("ServiceResourceKey", sServiceResourceKey);		     
		  inElem.setAttribute("CalendarKey", sCalKey);
		  inElem.setAttribute("FromNodePlanning", false);
		  isNodeCalendar = false;
		  
		  getForm().getFrame().post("/yantra/entities/ServiceResource/modify","", inDoc);
		 
  }
private String getShiftEffPerdKey() {
		return sShiftEffPerdKey;
	}


	private void setShiftEffPerdKey(String shiftEffPerdKey) {
		sShiftEffPerdKey = shiftEffPerdKey;
	}


private boolean isNodeCalendar() {
	return isNodeCalendar;
}


private void setNodeCalendar(boolean isNodeCalendar) {
	this.isNodeCalendar = isNodeCalendar;
}

}
