/*
 * Runs the item-to-service association detail screen. Service item group DS locks the time offset
 * controls, forces AFTER and uses lookup YCM00067. Other groups turn a signed TimeOffsetInMinutes
 * into a positive copy plus a BEFORE or AFTER choice, and beforeSaveActions turns that back into a
 * signed value. For example, -30 is shown as 30 BEFORE and saved as -30.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMItemServiceAssoc;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class YCMItemServiceAssocBehavior extends YCPDetailsBehavior {

	YCMItemServiceAssoc myForm = null;
	
	
	public YCMItemServiceAssocBehavior() {
		super();
	}			

	
	public void setDefaults(){
		
		myForm = (YCMItemServiceAssoc)getForm();

		if(getDetailModelElement().getAttribute("ServiceItemGroupCode").equals("DS")) {
			myForm.txtServiceTimeOffset.setEditable(false);
			myForm.chkHoldServSchdTillShipped.setEnabled(false);
			myForm.radServiceTimeOffsetAfter.setEnabled(false);
			myForm.radServiceTimeOffsetBefore.setEnabled(false);
			getDetailModelElement().setAttribute("ServiceTimeOffsetBeforeAfter","AFTER");
			myForm.lkpItemID.setSearchFormId("YCM00067");
			myForm.lkpItemID.setSearchActionId("YCM00067");
		}
		else {
			// An absent offset reads as 0, which gives AFTER with a copy of 0.
			double timeOffSet = getDetailModelElement().getDoubleAttribute("TimeOffsetInMinutes",0);
			double newTimeOffSetCopy = timeOffSet;
			
			if(timeOffSet < 0){
				newTimeOffSetCopy = timeOffSet * -1;
				getDetailModelElement().setAttribute("ServiceTimeOffsetBeforeAfter","BEFORE");
			}
			else{
				getDetailModelElement().setAttribute("ServiceTimeOffsetBeforeAfter","AFTER");
			}
			getDetailModelElement().setAttribute("TimeOffsetInMinutesCopy",newTimeOffSetCopy);
			myForm.lkpItemID.setSearchFormId("YCM00060");
			myForm.lkpItemID.setSearchActionId("YCM00060");
		}
		hideLabels();
	}	

	public void beforeSaveActions(YFCElement modelDoc) {
		// For DS groups TimeOffsetInMinutes is left as it is in the saved document.
		if(!getDetailModelElement().getAttribute("ServiceItemGroupCode").equals("DS")) {
			double timeOffSetCopy = getDetailModelElement().getDoubleAttribute("TimeOffsetInMinutesCopy",0);

			if(getDetailModelElement().getAttribute("ServiceTimeOffsetBeforeAfter").equals("BEFORE")){
				modelDoc.setAttribute("TimeOffsetInMinutes",timeOffSetCopy*-1);
			}
			else{
				modelDoc.setAttribute("TimeOffsetInMinutes",timeOffSetCopy);
			}
		}

		// The ServiceItem child is removed for every group before saving.
		YFCElement serviceItemElem = modelDoc.getChildElement("ServiceItem");
		if(serviceItemElem != null){
			modelDoc.removeChild(serviceItemElem);
		}
	}

	private void hideLabels(){
	    // Hides the four quantity labels on every setDefaults.
	    myForm.lblCapProdQuantity.setVisible(false);
		myForm.lblServiceItemCapQuantity.setVisible(false);
		myForm.lblPricingProdQuantity.setVisible(false);
		myForm.lblServiceItemPricQuantity.setVisible(false);
	}
	
	
	
}
