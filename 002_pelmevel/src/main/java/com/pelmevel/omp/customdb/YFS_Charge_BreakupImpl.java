/*
 * Writes a charge breakup into a parent XML element. With a template, the element that getXML
 * builds from it is appended to the parent. Without one, a ChargeBreakup child is created; the
 * derived order header key, derived order line key, award id and award type are added only when
 * not null.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Implementation class for YFS_Charge_Breakup Table functionality.
 */
public class YFS_Charge_BreakupImpl extends YFS_Charge_Breakup implements OMPAPILiterals {
	@Override
	public void populateXML(YFCElement element, YFCElement template) {
        if(template!=null) {
            YFCElement eBreakup = getXML(element.getOwnerDocument(),template);
        	element.appendChild(eBreakup);
        }
        else {
              YFCElement eBreakup = element.createChild("ChargeBreakup");
              if(null!=this.getDerived_From_Order_Header_Key()) {
                  eBreakup.setAttribute("DerivedFromOrderHeaderKey",this.getDerived_From_Order_Header_Key());
              }
              if (null !=this.getDerived_From_Order_Line_Key()) {
                  eBreakup.setAttribute("DerivedFromOrderLineKey",this.getDerived_From_Order_Line_Key());
              }
              if(null!=this.getAward_Id()) {
                  eBreakup.setAttribute("AwardId",this.getAward_Id());
              }
              if(null!=this.getAward_Type()) {
                  eBreakup.setAttribute("AwardType",this.getAward_Type());
              }
              // ChargeAmount has no null check and is set even when none of the optional
              // attributes are.
              eBreakup.setAttribute("ChargeAmount",this.getCharge_Amount());
        }
	}
	
	
}
