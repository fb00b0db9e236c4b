/*
 * Adds localized text to the model of a classification attribute detail screen. Before the base
 * setData binds the form, setData stores the localized AttributeName as LocalizedAttributeName and
 * replaces each ItemClassificationAttribute Description under MasterData with its localized
 * string. OKtoFireUIChange sets the same LocalizedAttributeName on incoming change documents.
 * Before save, the Description of the save document is copied to ShortDescription on the detail
 * model, and IsClassification is set to true.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMClassificationAttribute;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCMClassificationAttributeBehavior extends YCPDetailsBehavior {
	YCMClassificationAttribute myForm=null;
	@Override
	public void beforeSaveActions(YFCElement modelDoc) {
		//Description given by user is to be stored as shortDescription to db directly.
		
		getDetailModelElement().setAttribute("ShortDescription",modelDoc.getAttribute("Description"));
		// IsClassification is forced to true on every save.
		getDetailModelElement().setAttribute("IsClassification",true);
	}
	
	/**
     * Sets the localized attribute name before the UI change is fired.
     */
    @Override
    public boolean OKtoFireUIChange(YFCDocument doc) {
        String attrName = doc.getDocumentElement().getAttribute("AttributeName");
        if(!YFCCommon.isStringVoid(attrName)){
            doc.getDocumentElement().setAttribute("LocalizedAttributeName", this.getString(attrName));
        }
        // LocalizedAttributeName is set before the base decision, and that decision is returned
        // unchanged.
        return super.OKtoFireUIChange(doc);
    }
    
	@Override
	public void setData() {
	    YFCElement modelElement = this.getDetailModelDocument().getDocumentElement();
	    String attrName = modelElement.getAttribute("AttributeName");
	    String localizedAttrName = "";
	    // Sets LocalizedAttributeName in the model from AttributeName before the form binds to
	    // it.
	    if(!YFCCommon.isStringVoid(attrName)){
	        localizedAttrName = this.getString(attrName);
	        modelElement.setAttribute("LocalizedAttributeName",localizedAttrName);
	    }
	    // If MasterData or ItemClassificationAttributes is absent, descriptions are left alone.
	    YFCElement masterDataElem = modelElement.getChildElement("MasterData");
	    if(masterDataElem != null){
	        YFCElement itemClassificationAttributes = masterDataElem.getChildElement("ItemClassificationAttributes");
	        if(itemClassificationAttributes != null){
	            YFCIterable<YFCElement> itemClassificationIter = itemClassificationAttributes.getChildren("ItemClassificationAttribute");
	            while(itemClassificationIter.hasNext()){
	                YFCElement itemClassificationElem = itemClassificationIter.next();
	                String desc = itemClassificationElem.getAttribute("Description");
	                // The localized text overwrites Description in place, so a second setData
	                // would look up the already localized text as a key.
	                itemClassificationElem.setAttribute("Description", this.getString(desc));
	            }
	        }
	    }
		
		// Runs after all model changes so that the base binding sees the updated values.
		super.setData();
	}	
}
