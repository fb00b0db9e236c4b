/*
 * Exposes the billable, discount and refundable flags of the linked charge category as this charge
 * name's own, and adds them to the XML output as Y/N attributes.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Charge_NameImpl extends YFS_Charge_Name {

	/**
	 * Each of the three flag getters delegates to the charge category.
	 */
	public String getIs_Billable() {
		return getChargeCategory().getIs_Billable();
	}

	public String getIs_Discount() {
		return getChargeCategory().getIs_Discount();
	}

	public String getIs_Refundable() {
		return getChargeCategory().getIs_Refundable();
	}

	/**
	 * Get the default XML for this object, with the charge category flags added.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, final String elementName){
		YFCElement root = super.getXML(doc,template,elementName);			
		// Runs after the base XML is built, so the flag attributes are written over anything the
		// base set.
		this.massageStandardGetXML(root,template);
		return root;
		
	}
	
	private void massageStandardGetXML(YFCElement root, YFCElement template) {
		// A null root is left as is.
		if(root==null) return;
		
		// A null template writes all four attributes; otherwise only the ones the template names
		// are written. Each attribute starts at "N" and becomes "Y" only on an exact "Y", so a
		// void value or "y" gives "N".
		if(template == null || template.hasAttribute("IsBillable")) {
			root.setAttribute("IsBillable", "N");
			if(YFCObject.equals(getIs_Billable(),"Y")) {
				root.setAttribute("IsBillable", "Y");
			}
		}
		if(template == null || template.hasAttribute("IsDiscount")) {
			root.setAttribute("IsDiscount", "N");
			if(YFCObject.equals(getIs_Discount(),"Y")) {
				root.setAttribute("IsDiscount", "Y");
			}
		}
		if(template == null || template.hasAttribute("IsRefundable")) {
			root.setAttribute("IsRefundable", "N");
			if(YFCObject.equals(getIs_Refundable(),"Y")) {
				root.setAttribute("IsRefundable", "Y");
			}
		}
		// Carries the same value as IsDiscount under a second name.
		if(template == null || template.hasAttribute("ChargeCategoryIsDiscount")) {
			root.setAttribute("ChargeCategoryIsDiscount", "N");
			if(YFCObject.equals(getIs_Discount(),"Y")) {
				root.setAttribute("ChargeCategoryIsDiscount", "Y");
			}
		}
		
		
	}	

}
