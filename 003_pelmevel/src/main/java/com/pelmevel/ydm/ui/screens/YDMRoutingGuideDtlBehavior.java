/*
 * Builds a two-tab routing-guide detail screen and relays events from its child panels. init loads
 * tab 1 with an inner panel fed by a copy of the detail model. It loads tab 2 with a detail panel
 * only when the model carries a RoutingGuideKey. As the registered UIChangeListener of the tab 1
 * panel, it forwards change, create and delete events through fireUIChange with codes 1, 0 and 2.
 * A create event also reloads tab 2 with the created element's key, so tab 2 becomes usable once
 * such a key exists.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ydm.ui.screens.forms.YDMRoutingGuideDtl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YDMRoutingGuideDtlBehavior extends YCPDetailsBehavior
	implements YCPUIChangeListener {
	
	YDMRoutingGuideDtl myForm = null;
	boolean loaded = false;
	
	public YDMRoutingGuideDtlBehavior() {
	}

	public void init(Object obj) {
		super.init(obj);

		myForm = (YDMRoutingGuideDtl) getForm();
		loadTabPanels();
	}

	private void loadTabPanels() 
		throws YFCException {
		YFCElement actionData = getDetailModelElement();
		loadTab1Panel();
        loadTab2Panel(actionData.getAttribute("RoutingGuideKey"),actionData.getAttribute("OrganizationCode"));
	}
	
    /**
     * @throws YFCException
     */
    private void loadTab1Panel() 
    	throws YFCException {
    	YFCElement actionData = getDetailModelElement();
        // The detail element is deep-imported into a fresh document, so the inner panel works on a
        // copy rather than the screen's own model.
        YFCDocument inRGDoc = YFCDocument.createDocument();
        inRGDoc.appendChild(inRGDoc.importNode(actionData, true));

        YFCPanel form =
            YCPScreenUtils.addInnerPanelDetailToForm(
                "YDM00102",
                myForm.pnlTab1,
                getForm(),
                inRGDoc);
              
        // Add myself as a listener for all children panels.
        form.putClientProperty("UIChangeListener", this);
    }
	
	 /**
     * @param routingGuideKey
	 * @param organizationCode
     * @throws YFCException
     */
    private void loadTab2Panel(String routingGuideKey, String organizationCode) 
     	throws YFCException {
        // Clearing first keeps a reload from adding a second YDM00103 panel beside the old one.
        myForm.pnlTab2.removeAll();
        // Without a key, tab index 1 is disabled and left empty.
        if (!YFCObject.isVoid(routingGuideKey)) {
            YFCDocument inRGDtlDoc = YFCDocument.createDocument("RoutingGuideDetail");
            inRGDtlDoc.getDocumentElement().setAttribute("RoutingGuideKey", routingGuideKey);
            inRGDtlDoc.getDocumentElement().setAttribute("OrganizationCode", organizationCode);
            myForm.tbpGroupDtlMain.setEnabledAt(1, true);
            YCPScreenUtils.addInnerPanelDetailToForm("YDM00103", myForm.pnlTab2, getForm(), inRGDtlDoc);
        }
        else {
            myForm.tbpGroupDtlMain.setEnabledAt(1, false);
        }
    }

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener#handleChange(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
	 */
	public void handleChange(YCPUIChangeEvent event) {		
		// Events without an element are dropped; otherwise the element is passed on with code 1.
		if ( !YFCCommon.isVoid(event.getElement()) ) {
			YFCElement inElem = event.getElement(); 
			YCPScreenUtils.fireUIChange(this, inElem, 1);
		}
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener#handleCreate(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
	 */
	public void handleCreate(YCPUIChangeEvent event) {		
		// The created element supplies the RoutingGuideKey and OrganizationCode for tab 2 before
		// the event is passed on with code 0.
		if ( !YFCCommon.isVoid(event.getElement()) ) {
			YFCElement inElem = event.getElement(); 
			loadTab2Panel(inElem.getAttribute("RoutingGuideKey"),
        		inElem.getAttribute("OrganizationCode"));
			YCPScreenUtils.fireUIChange(this, inElem, 0);
		}		
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener#handleDelete(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
	 */
	public void handleDelete(YCPUIChangeEvent event) {
		if ( !YFCCommon.isVoid(event.getElement()) ) {
			YFCElement inElem = event.getElement(); 
			YCPScreenUtils.fireUIChange(this, inElem, 2);
		}		
	}
}
