/*
 * Manages the shipping preferences rules screen. createInputDocument requests the
 * ORDER_AVAILABLE_ON_SYSTEM rule, and setDefaults flattens the returned rule elements into
 * attributes on the detail model. init caches the form and selects the first table entry. When the
 * screen has input, init embeds the inner panel for resource OMP011, built from a
 * ShippingPreference document that copies the input attributes. getData then fills a display
 * description on each OrderOnSystems entry.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPShippingPreferences;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class OMPShippingPreferencesBehavior extends YCPBusinessRulesDtlBehavior 
{
	OMPShippingPreferences myForm = null;

	public OMPShippingPreferencesBehavior() 
	{
		super();
	}
	
	public void init(Object obj) throws YFCException
	{
		super.init(obj);
		myForm=(OMPShippingPreferences) getForm();
		// Index 0 is selected before any inner panel is embedded.
		myForm.tblShippingPreference.setSelectedIndex(0);
		
		// The inner panel is embedded only when the screen was opened with input.
		if (! YFCObject.isVoid(getInputElement()))
		{
			loadShipmentPreferenceSearchScreen();			
		}
	}
		
    protected String getResourceId() 
    {
        return "OMP011";
    }

    public YFCDocument createInputDocument() {
        YFCDocument doc = YFCDocument.createDocument("RulesList");
        YFCElement elem = doc.getDocumentElement();
        YFCElement child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "ORDER_AVAILABLE_ON_SYSTEM");
        return doc;
    }
	
    public boolean isFormModelRequired()
    {
        return true;
    }
    
    public void setDefaults()
    {
        YCPDomUtils.convertElementsIntoAttributes(getDetailModelElement(), getDetailModelElement(), "RuleSetFieldName", false, "RuleSetValue", false);
    }
	
	private void loadShipmentPreferenceSearchScreen()
	{
		// getResourceId supplies OMP011 as the resource of the embedded panel.
		YCPScreenUtils.addInnerPanelDetailToForm(getResourceId(), myForm.pnlShippingPreferences, getForm(), getInDocForShippingPreference()); 
	}
	
	private YFCDocument getInDocForShippingPreference()
	{
		YFCDocument docIn = YFCDocument.createDocument("ShippingPreference");
		YFCElement elemIn = docIn.getDocumentElement();
		// Every attribute of the input element is copied onto the ShippingPreference root.
		elemIn.setAttributes(getInputElement().getAttributes());
		return docIn;
	}
	
	private void updateDisplayDescForDescAttributes()
	{
		YFCElement masterDataElem = getMasterDataElement();
		YFCElement childElem = null;
		// A missing MasterData or OrderOnSystems element just leaves the entries untouched.
		if (masterDataElem != null)
		{
			YFCElement orderOnSystemsElem = masterDataElem.getChildElement("OrderOnSystems");
			if (orderOnSystemsElem != null)
			{
				YFCIterable children = orderOnSystemsElem.getChildren();
				while(((Iterator)children).hasNext())
				{
					childElem = (YFCElement)((Iterator)children).next();
					trace("OrderOnSystem CodeShortDescription" + childElem.getAttribute("CodeShortDescription"));
					// CodeShortDisplayDesc takes the result of getString on CodeShortDescription,
					// and the original description stays as it was.
					childElem.setAttribute("CodeShortDisplayDesc", getString(childElem.getAttribute("CodeShortDescription")));
				}				
			}
		}
	}
	
	public void getData()
	{
		super.getData();
		// Runs after the base getData, so the display descriptions are filled in after the base
		// class has finished.
		updateDisplayDescForDescAttributes();
	}
}
