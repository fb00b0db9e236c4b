/*
 * Subscription panel for distribution rules. After each move between the two tables, the parent
 * handles the move and then a UI change is fired with the right table's root element. Rows are
 * matched on DistributionRuleKey alone. Subscribing marks a rule with DeletedCommonCode N and
 * unsubscribing marks it Y.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSubscriptionPanelBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPSubscriptionPanel;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;

import java.awt.event.ActionEvent;

public class INVDistributionRuleSubscriptionPanelBehavior extends YCPSubscriptionPanelBehavior {
    private YCPSubscriptionPanel myForm = null;
    public void init(Object obj){
	super.init(obj);
	// Cached here so that both move handlers can reach tblRight.
	myForm = (YCPSubscriptionPanel) getForm();
    }
   
    public void btnMoveLeftActionPerformed(ActionEvent ev) {
	super.btnMoveLeftActionPerformed(ev);
	YCPScreenUtils.actFireUIChange(myForm, ((YFCXMLTableModel)myForm.tblRight.getModel()).getRootElement(), 1 );
    }
    
    public void btnMoveRightActionPerformed(java.awt.event.ActionEvent ev) {
	super.btnMoveRightActionPerformed(ev);
	YCPScreenUtils.actFireUIChange(myForm, ((YFCXMLTableModel)myForm.tblRight.getModel()).getRootElement(), 1 );
    }
    
    public boolean isElementSubscribed(YFCElement subscribedElement,YFCElement fullElement) {
        // Two elements count as the same rule when their DistributionRuleKey values are equal,
        // whatever their other attributes hold.
        return YFCObject.equals(subscribedElement.getAttribute("DistributionRuleKey"), fullElement.getAttribute("DistributionRuleKey"));
    }
    
    protected void subscribeElement(YFCElement inElement){
	// The flag is set before the parent moves the element, so it travels with the element.
	inElement.setAttribute("DeletedCommonCode", "N");
	super.subscribeElement(inElement);
    }
    
    protected void unsubscribeElement(YFCElement inElement){
	inElement.setAttribute("DeletedCommonCode", "Y");
	super.unsubscribeElement(inElement);
    }
}
