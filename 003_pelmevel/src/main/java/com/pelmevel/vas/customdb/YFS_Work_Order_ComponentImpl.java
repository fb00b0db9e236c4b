package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.util.VASDBDateUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Use this file to override the default behavior of YFS_Work_Order_Component.
 */
public class YFS_Work_Order_ComponentImpl extends YFS_Work_Order_Component {

    
	/**
     * Sets default dates before reading the element.
     *
     * @param oCompElem the input document
     */
    public YFS_Work_Order_Component readXML(YFCElement oCompElem) {
	    // Defaults must be applied to the element before the superclass reads it, otherwise the
	    // read record would keep the missing ship-by date.
	    setDefaultDates(oCompElem);
		return(super.readXML(oCompElem));
	}

    /**
     * This method is used to set default dates
     *
     * @param oCompElem the input document
     */
    private void setDefaultDates(YFCElement oCompElem) {
        // A new record always gets a defaulted ShipByDate; an existing one is touched only when
        // the input actually carries the attribute, so an update that omits it leaves the stored
        // date alone.
        if (isNewRecord() || (oCompElem.hasAttribute("ShipByDate"))) {
            VASDBDateUtils.defaultDate(oCompElem,"ShipByDate", false);
        }
    }
    
    /**
     * Overrides update method
     */    
    public void update() {
    	// The ship-by date is defaulted again on the object itself just before writing, covering
    	// records that never went through readXML.
    	VASDBDateUtils.defaultDate(this, "ShipByDate", false, YFS_Work_Order_Component.getAttributeType("ShipByDate"));
    	super.update();
    }

    /**
     * Overrides insert method
     */     
    public void insert() {
    	VASDBDateUtils.defaultDate(this, "ShipByDate", false, YFS_Work_Order_Component.getAttributeType("ShipByDate"));
    	super.insert();
    }
    
    
    /**
     * Overridden to return an XML representation of this work order component
     *
     * @param oDoc the input document
     * @param oTemplate the output template
     * @param sName the name of the root element to generate
     */
    public YFCElement getXML(YFCDocument oDoc, YFCElement oTemplate, String sName) {
        YFCElement outElem = super.getXML(oDoc,oTemplate, sName);
        YFSContext oEnv = (YFSContext) getDBContext();
        massageOuptutElemForItemXML(oEnv, oTemplate, outElem);
        return(outElem);
    }

    
    /**
     * Fetches the YFS_Item object from ycm for the Item ID and appends its XML to the output element
     *
     * @param oCtx the context
     * @param templateElem the output template
     * @param outElem the output element
     */
    private void  massageOuptutElemForItemXML(YFSContext oCtx, YFCElement templateElem, YFCElement outElem) {
        // The item is looked up only when the component has an item ID and either there is no
        // template or the template has an Item child element.
        if (!YFCObject.isVoid(getItem_ID()) &&
           (templateElem == null || !YFCObject.isVoid(templateElem.getChildElement("Item")))) {

            YFCElement itemTemplateElem = !YFCObject.isVoid(templateElem)? templateElem.getChildElement("Item") : null;

            // Item details are keyed by the work order's enterprise plus item ID, product class
            // and unit of measure; if nothing is found no Item element is appended.
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx,getWork_Order().getEnterprise_Code(),
                                getItem_ID(),getProduct_Class(), getUom());

            if (!YFCObject.isVoid(oItem)) {
                YFCElement itemElem = oItem.getXML(outElem.getOwnerDocument(),itemTemplateElem);
                outElem.appendChild(itemElem);
            }
        }
    }
}
