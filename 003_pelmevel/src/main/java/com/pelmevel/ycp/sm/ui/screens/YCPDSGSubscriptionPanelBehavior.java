/*
 * Sets up a subscription panel whose two side panels get titled borders with strings looked up by
 * key, once the base init has run. Two elements count as the same subscription when their
 * ShipnodeKey attributes are equal.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSubscriptionPanelBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPSubscriptionPanel;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import javax.swing.border.TitledBorder;

public class YCPDSGSubscriptionPanelBehavior extends YCPSubscriptionPanelBehavior{

    private YCPSubscriptionPanel mySubscriptionPanelForm = null;

    public void init(Object obj) {
        super.init(obj);
        mySubscriptionPanelForm = (YCPSubscriptionPanel) getForm();            
        mySubscriptionPanelForm.pnlLeftTitlePanel.setBorder(new TitledBorder(getString("DSG_All_Available_Nodes")));
        mySubscriptionPanelForm.pnlRightTitlePanel.setBorder(new TitledBorder(getString("DSG_Subscribed_Nodes")));
    }

    public boolean isElementSubscribed(YFCElement subscribedElement,
            YFCElement fullElement) {
        // Only ShipnodeKey is compared, so entries that differ in any other attribute still match.
        if (YFCCommon.equals(subscribedElement.getAttribute("ShipnodeKey"), fullElement.getAttribute("ShipnodeKey"))){
              return true;
        } else { 
            return false;
        }
    }


}
