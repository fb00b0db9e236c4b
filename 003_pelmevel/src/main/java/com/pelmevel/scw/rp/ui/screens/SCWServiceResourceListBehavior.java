/*
 * List screen for service resources that also deletes a resource's calendar when the resource is
 * deleted. Its event handlers tie three buttons to the inherited delete, modify and create
 * actions.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.scw.ui.screens.SCWGenericListBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;

import java.awt.event.ActionEvent;

public class SCWServiceResourceListBehavior extends SCWGenericListBehavior {
	@Override
	public void init(Object obj) {
	    super.init(obj);
	}

	public YFCBehavior.EventHandler[] getEventHandlers() {
	    return new YFCBehavior.EventHandler[] { 
	      new YFCBehavior.EventHandler("btnDelete", "btnDeleteActionPerformed", "action", "actionPerformed"),
	      new YFCBehavior.EventHandler("btnModify", "btnModifyActionPerformed", "action", "actionPerformed"),
	      new YFCBehavior.EventHandler("btnCreateNew", "btnCreateNewActionPerformed", "action", "actionPerformed")
	    };
	}
	
	@Override
	public void btnModifyActionPerformed(ActionEvent ev) {
	    super.btnModifyActionPerformed(ev);
	 }
	
	@Override
	public void btnDeleteActionPerformed(ActionEvent ev) {
		// The CalendarKey is taken from the selected row. If the row has none, the resource is
		// fetched through ServiceResource/get, and this happens before the resource delete runs.
		YFCElement selectedElem = this.getTableSelectedElement();
		String sCalKey = selectedElem.getAttribute("CalendarKey");
		if(YFCObject.isVoid(sCalKey)){
			String sServiceResourceKey = selectedElem.getAttribute("ServiceResourceKey");
			YFCDocument inDoc =YFCDocument.createDocument("ServiceResource");
			inDoc.getDocumentElement().setAttribute("ServiceResourceKey", sServiceResourceKey);
			YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/ServiceResource/get","", inDoc);
			sCalKey = outDoc.getDocumentElement().getAttribute("CalendarKey");
		}
		
		super.btnDeleteActionPerformed(ev);
		
		// Delete the calendar that belonged to the removed service resource
		if(!YFCObject.isVoid(sCalKey)) {
			YFCDocument inDoc = YFCDocument.createDocument("Calendar");
			inDoc.getDocumentElement().setAttribute("CalendarKey", sCalKey);
			getForm().getFrame().post("/yantra/entities/Calendar/delete","", inDoc);			
		}  
	}

}
