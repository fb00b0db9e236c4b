/*
 * Manages the break-bulk section of a routing-guide carrier detail screen. init copies the
 * BreakBulkNode value into BreakBulkNode_ShipnodeKey. setDefaults refreshes the break-bulk panel
 * from the model and registers, once, a listener on the break-bulk lookup that repeats that
 * refresh whenever the lookup fires.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ydm.ui.screens.forms.YDMRoutingGuideDetailCarrierDtl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YDMRoutingGuideDetailCarrierDtlBehavior extends YCPDetailsBehavior
{	
	private YDMRoutingGuideDetailCarrierDtl myForm;
	private ActionListener enterpriseCodeListener = null;

    public void init(Object obj) {
        super.init(obj);
        myForm = (YDMRoutingGuideDetailCarrierDtl) getForm();
        setScreenDefaults();
    }

    private void setScreenDefaults()
    {
        myForm = (YDMRoutingGuideDetailCarrierDtl) getForm();
        
        YFCElement actionData = getDetailModelElement();
        
        if (!YFCObject.isNull(actionData.getAttribute("BreakBulkNode")))
        {
            actionData.setAttribute("BreakBulkNode_ShipnodeKey", actionData.getAttribute("BreakBulkNode"));
        }
    }

    private void addEnterpriseCodeListener()
    {
        // The null check keeps repeated setDefaults calls from stacking listeners on the lookup.
        if (YFCObject.isNull(enterpriseCodeListener))
        {
            enterpriseCodeListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent ev) {
                    enableDisableBreakBulkNodePanel();
                }};
            myForm.lkpBreakBulkNode.addActionListener(enterpriseCodeListener);
        }
    }
    
    /* (non-Javadoc)
     * @see com.pelmevel.ycp.ui.screens.YCPDetailsBehavior#setDefaults()
     */
    public void setDefaults()
    {
    	myForm = (YDMRoutingGuideDetailCarrierDtl)getForm();
        enableDisableBreakBulkNodePanel();
        addEnterpriseCodeListener();
    }

    /**
     * The panel's own enabled flag follows bIsNotBreakBulkNode, while each child component gets
     * the opposite value. With no BreakBulkNode, the minimum volume and weight are blanked and the
     * model is pushed back to the screen so the cleared values show.
     */
    private void enableDisableBreakBulkNodePanel()
    {
        YFCElement rootElem = getDetailModelElement();

        boolean bIsNotBreakBulkNode = YFCObject.isVoid(rootElem.getAttribute("BreakBulkNode"));
        myForm.pnlBreakBulkNode.setEnabled(bIsNotBreakBulkNode);
        Component comp[] = myForm.pnlBreakBulkNode.getComponents();
        for (int i = 0; i < comp.length; i++)
        {
            comp[i].setEnabled(!bIsNotBreakBulkNode);
        }

        if(bIsNotBreakBulkNode)
        {
            rootElem.setAttribute("BBNMinVolume", "");
            rootElem.setAttribute("BBNMinWeight", "");
            setModel(rootElem);
        }
    }
}
