/*
 * Adds localized milestone level and quantity type descriptions to status milestone rows, both
 * when the list is loaded and when a row is created or changed. Each path runs the same helper,
 * which builds a resource bundle key from a row attribute and stores the looked-up text in a new
 * attribute.
 */
package com.pelmevel.ycp.wf.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPOwnerKeyListExtensionBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

public class YCPWFStatusMilestoneListExtnBehavior extends YCPOwnerKeyListExtensionBehavior
{

    /** This method updates the localized descriptions for Milestone Level and Quantity Type
     * @see com.pelmevel.ycp.ui.screens.YCPOwnerKeyListExtensionBehavior#getData(com.pelmevel.yfc.dom.YFCDocument)
     */
    public void getData(YFCDocument inputDoc)
    {
    	// The parent loads the list first; every returned row then gets its localized
    	// descriptions.
    	super.getData(inputDoc);
    	YFCElement statusMilestoneListElem = this.getListData().getDocumentElement();
    	YFCElement statusMilestoneElem = null;
    	Iterator i = statusMilestoneListElem.getChildren();
    	while(i.hasNext())
    	{
    		statusMilestoneElem = (YFCElement)i.next();
    		this.updateLocalizedDescription(statusMilestoneElem);
    	}
    	
    		
    }
    
    
    /**
     * This method updates the localized descriptions for Milestone Level and Quantity Type
     * @see com.pelmevel.ycp.ui.screens.YCPOwnerKeyListExtensionBehavior#handleChange(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
     */
    public void handleChange(YCPUIChangeEvent event)
    {
       // Localizing before delegating means the parent already sees the localized attributes on
       // the element.
       this.updateLocalizedDescription(event.getElement());
       super.handleChange(event);
       
    }
    
    /**
     * This method updates the localized descriptions for Milestone Level and Quantity Type
     * @see com.pelmevel.ycp.ui.screens.YCPOwnerKeyListExtensionBehavior#handleCreate(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
     */
    public void handleCreate(YCPUIChangeEvent event)
    {
        this.updateLocalizedDescription(event.getElement());
        super.handleCreate(event);
    }
    
    /**
     * A null element is ignored; each description is set only when its source attribute exists. A
     * MilestoneBundleKey of "A" is looked up as "Milestone_Level_A", and a QuantityTypeDescription
     * of "A" as "Quantity_Type_A".
     */
    private void updateLocalizedDescription(YFCElement statusMilestoneElem){
    	if(null != statusMilestoneElem){
	    	if(statusMilestoneElem.hasAttribute("MilestoneBundleKey"))
	    	{
				statusMilestoneElem.setAttribute("LocalizedMilestoneLevelDescription", this.getString("Milestone_Level_"+statusMilestoneElem.getAttribute("MilestoneBundleKey")));
	    	}
	    	if(statusMilestoneElem.hasAttribute("QuantityTypeDescription"))
	    	{
	    		statusMilestoneElem.setAttribute("LocalizedQuantityTypeDescription", this.getString("Quantity_Type_"+statusMilestoneElem.getAttribute("QuantityTypeDescription")));
	    	}
    	}
    }

	
}
