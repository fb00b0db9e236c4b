/*
 * Builds the distribution rule detail screen. setDefaults takes the detail model and embeds two
 * subscription forms in their panels: YIN110 for group-level rules and YIN120 for node-level
 * rules. Each form gets the model's own subscribed-list element and the full rule list from
 * MasterData, so its edits change this model directly. This behavior registers itself as each
 * form's UIChangeListener. Creates and deletes both go through handleChange. setMode always fixes
 * the mode at 1.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.inv.ui.screens.forms.INVMonitorDistributionRuleDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Map;

public class INVMonitorDistributionRuleDetailBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

    private void addGroupDistributionRuleInfo(YFCElement modelElement) {
	Map subscrpMap = new HashMap();
	YFCElement subscribedList = modelElement.getChildElement("GroupDistributionRuleList");
	// Creates an empty list in the model when none exists, so the subscription form always has an
	// element to write into.
	if(YFCObject.isNull(subscribedList))
	    subscribedList = modelElement.createChild("GroupDistributionRuleList");
	subscrpMap.put("subscribedListElement", subscribedList);
	YFCElement masterDataElement = modelElement.getChildElement("MasterData"); 
	// Expects the model to hold a MasterData child with the full GroupDistributionRules list.
	subscrpMap.put("fullListElement", masterDataElement.getChildElement("GroupDistributionRules"));
	YFCPanel groupSubscriptionPnl = newForm("YIN110",subscrpMap);
	// Routes the embedded form's change events back to handleChange here.
	groupSubscriptionPnl.putClientProperty("UIChangeListener", this);
	// One cell at 0,0 with full weights and BOTH fill, so the embedded form stretches to fill the
	// whole panel.
	GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        ((INVMonitorDistributionRuleDetail) getForm()).pnlGroupLevelSubscription.removeAll();
        ((INVMonitorDistributionRuleDetail) getForm()).pnlGroupLevelSubscription.add(groupSubscriptionPnl, gridBagConstraints);
    }

    /**
     * Same steps as the group-level method, using the node-level list, the NodeDistributionRules
     * master list and form YIN120.
     */
    private void addNodeDistributionRuleInfo(YFCElement modelElement) {
	Map subscrpMap = new HashMap();
	YFCElement subscribedList = modelElement.getChildElement("NodeDistributionRuleList");
	if(YFCObject.isNull(subscribedList))
	    subscribedList = modelElement.createChild("NodeDistributionRuleList");
	subscrpMap.put("subscribedListElement", subscribedList);
	YFCElement masterDataElement = modelElement.getChildElement("MasterData"); 
	subscrpMap.put("fullListElement", masterDataElement.getChildElement("NodeDistributionRules"));
	YFCPanel nodeSubscriptionPnl = newForm("YIN120",subscrpMap);
	nodeSubscriptionPnl.putClientProperty("UIChangeListener", this);
	GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        ((INVMonitorDistributionRuleDetail) getForm()).pnlNodeLevelSubscription.removeAll();
        ((INVMonitorDistributionRuleDetail) getForm()).pnlNodeLevelSubscription.add(nodeSubscriptionPnl, gridBagConstraints);
    }
    
    /**
     * @see com.pelmevel.ycp.ui.screens.YCPDetailsBehavior#setDefaults()
     */
    public void setDefaults() {

	YFCElement modelElement = getDetailModelElement();
	
	// Both panels are rebuilt on each call, because their current contents are removed before the
	// new forms are added.
	addGroupDistributionRuleInfo(modelElement);
	
	addNodeDistributionRuleInfo(modelElement);
    
    }

    public void setMode(YFCElement inputElement) {
        // Ignores inputElement, so the mode is 1 whatever the input holds.
        this.mode = 1;
    }

    /* (non-Javadoc)
     * @see com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener#handleChange(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
     */
    public void handleChange(YCPUIChangeEvent event) {
	// An event with no element leaves the screen unchanged.
	if(!YFCCommon.isVoid(event.getElement())){
	    YFCElement dtlElem = event.getElement();
	    // Reapplies the detail model to the form so the display shows what the subscription forms
	    // changed in that same element.
	    setModel(getDetailModelElement());
	}
    }

    /**
     * Refreshes the screen after a create.
     */
    public void handleCreate(YCPUIChangeEvent event) {
        // A create is handled exactly like a change.
        this.handleChange( event );
    }	
	
    
    /**
     * Refreshes the screen after a delete.
     */
    public void handleDelete(YCPUIChangeEvent event) {
        // A delete is handled exactly like a change.
        this.handleChange(event);
    }

}
