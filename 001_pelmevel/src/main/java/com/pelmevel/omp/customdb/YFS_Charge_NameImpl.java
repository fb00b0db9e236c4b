/*
 * Exposes the charge category's billable, discount and refundable flags as the charge name's own.
 * The three getters read straight from getChargeCategory, and getXML post-processes the base
 * output to write those flags as strict Y/N attributes.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Charge_NameImpl extends YFS_Charge_Name
{
	/**
	 * Each of these getters needs a charge category; a null one throws NullPointerException.
	 */
	public String getIs_Billable()
    {
    	return this.getChargeCategory().getIs_Billable();
    }
    public String getIs_Discount()
    {
    	return this.getChargeCategory().getIs_Discount();
    }
    public String getIs_Refundable()
    {
    	return this.getChargeCategory().getIs_Refundable();
    }
    
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        YFCElement root = super.getXML(doc, template, elementName);
        massageStandardGetXML(root,template);
        return root;
    }
    
    private void massageStandardGetXML(YFCElement root, YFCElement template) {
        if(root == null) return;
        // A null template writes all three attributes. Each starts as "N" and becomes "Y" only for
        // an exact "Y", so null or other values render as "N".
        if(template == null || template.hasAttribute("IsBillable")) {
            root.setAttribute("IsBillable", "N");
            if(YFCObject.equals(this.getIs_Billable(), "Y")) {
                root.setAttribute("IsBillable", "Y");
            }
        }
        
        if(template == null || template.hasAttribute("IsDiscount")) {
            root.setAttribute("IsDiscount", "N");
            if(YFCObject.equals(this.getIs_Discount(), "Y")) {
                root.setAttribute("IsDiscount", "Y");
            }
        }
        
        // This attribute reads the same discount flag as IsDiscount, so the two always agree.
        if(template == null || template.hasAttribute("ChargeCategoryIsDiscount")) {
            root.setAttribute("ChargeCategoryIsDiscount", "N");
            if(YFCObject.equals(this.getIs_Discount(), "Y")) {
                root.setAttribute("ChargeCategoryIsDiscount", "Y");
            }
        }
    }

}
