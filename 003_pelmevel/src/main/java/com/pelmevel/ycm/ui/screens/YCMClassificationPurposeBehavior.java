/*
 * Before save, fills descriptive attributes on a classification purpose save document from master
 * data lists. ClassificationPurposeDesc is taken from the CatalogPurposes entry whose CodeValue
 * matches ClassificationPurposeCode. AttributeName is taken from the CategoryDomains entry whose
 * CategoryDomainKey matches. The CategoryDomain child is then removed. setDefaults only caches the
 * form.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMClassificationPurpose;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class YCMClassificationPurposeBehavior extends YCPDetailsBehavior {
	YCMClassificationPurpose myForm=null;

	@Override
	public void setDefaults() {
		myForm=(YCMClassificationPurpose)this.getForm();	
	}

	@Override
	public void beforeSaveActions(YFCElement modelDoc) {
		YFCElement masterDataElem=modelDoc.getChildElement("MasterData",true);
		
		// A void code skips the lookup; when no entry matches, ClassificationPurposeDesc is left
		// unset.
		if( !YFCCommon.isVoid(modelDoc.getAttribute("ClassificationPurposeCode")))
		{
			for(Iterator tIt=masterDataElem.getChildElement("CatalogPurposes",true).getChildren();tIt.hasNext();)
			{
				YFCElement tElem =(YFCElement)tIt.next();
				if(tElem.getAttribute("CodeValue").equals(modelDoc.getAttribute("ClassificationPurposeCode")))
				{
					modelDoc.setAttribute("ClassificationPurposeDesc",tElem.getAttribute("CodeLongDescription"));
					break;			
				}
			}		
		}
		if( !YFCCommon.isVoid(modelDoc.getAttribute("CategoryDomainKey")))
		{
			for(Iterator tIt=masterDataElem.getChildElement("CategoryDomains",true).getChildren();tIt.hasNext();)
			{
				YFCElement tElem =(YFCElement)tIt.next();
				// The first matching domain wins; its AttributeName goes onto the save document.
				if(tElem.getAttribute("CategoryDomainKey").equals(modelDoc.getAttribute("CategoryDomainKey")))
				{					
					//Store the Attribute Name of the selected CategoryDomain.
					//The CategoryDomain element is removed from the XML passed to the API.
					modelDoc.setAttribute("AttributeName", tElem.getAttribute("AttributeName"));
					break;			
				}
			}			
		}		
		// Runs on every save, whether or not a CategoryDomainKey was given.
		modelDoc.removeChild(modelDoc.getChildElement("CategoryDomain", true));		
	}

	

}
