package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSubscriptionPanelBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPSubscriptionPanel;
import com.pelmevel.yfc.dom.YFCElement;

import javax.swing.border.TitledBorder;

/**
 * Behavior class for YOMAuditedModificationsSubscriptionPanel. 
 * 
 * This class is just an extension of YCPSubscriptionPanelBehavior except that the names 
 * on the two list panels of the UI being different, need to be set in the init() 
 * method. All other functionality can go into the superclass.
 */
public class YOMAuditedModificationsSubscriptionPanelBehavior extends YCPSubscriptionPanelBehavior{
	// Handle to the subscription panel form
    private YCPSubscriptionPanel mySubscriptionPanelForm = null;

  
	/**
	 * Initialize forms, Set Titles in the two panels.
	 * */
	public void init(Object obj){
		// The superclass init must run first because getForm depends on it.
		super.init(obj);
		
		mySubscriptionPanelForm = (YCPSubscriptionPanel) getForm();
		mySubscriptionPanelForm.pnlLeftTitlePanel.setBorder(new TitledBorder(getString("Modification_Types")));
		mySubscriptionPanelForm.pnlRightTitlePanel.setBorder(new TitledBorder(getString("Modifications_Requiring_Auditing")));
	}
	
	/**
	 * Subscribes by marking the element as requiring auditing.
	 */
    protected void subscribeElement(YFCElement inElement) {
		// The flag is set before the superclass call so the subscribed element already carries
		// AuditRequired "Y" and ModifiedElement "Y".
		resetElement(inElement, "Y");
		super.subscribeElement(inElement);
	}

	/**
	 * Unsubscribes by clearing the auditing flag on the element.
	 */
	protected void unsubscribeElement(YFCElement inElement) {
		// Unsubscribing writes a single space rather than removing the attribute, and still marks
		// the element as modified so the change is saved.
		resetElement(inElement, " ");
		super.unsubscribeElement(inElement);
	}
	
	/**
	 * Reset element method to set appropriate attributes. This is specialized
	 * per screen or subscription panel. For this element, the ModifiedElement
	 * and AuditRequired attributes need to be set appropriately.
	 * @param inElement Element to be set
	 * @param reprice value to set on the AuditRequired flag.
	 */
	private void resetElement(YFCElement inElement, String reprice){
		inElement.setAttribute("AuditRequired", reprice);
    	inElement.setAttribute("ModifiedElement", "Y");
	}
	
	/**
	 * Provides ability to modify reference element of larger tree. This is
	 * specialized per screen or subscription panel.
	 * @return true if reference element should be reset, or else false
	 */
	protected boolean resetList(){
		// Returning false tells the superclass not to reset the reference element of the larger
		// tree for this panel.
		return false;
	}
}
