/*
 * Behavior for a node type details screen. It enables the node type lookup only in mode 0 and
 * disables it otherwise. Before saving, it sets each safety factor flag to "N" if the model lacks
 * it.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPInvNodeTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPInvNodeTypeDtlBehavior extends YCPDetailsBehavior {

    private YCPInvNodeTypeDtl myForm = null;
    private YCPUIScreenManager scrn = null;
    
    public void setDefaults() {
        myForm = (YCPInvNodeTypeDtl) getForm();
        // node type can only be chosen while creating
        if (mode == 0) {
            myForm.lkpNodeType.setEnabled(true);
        } else {
            myForm.lkpNodeType.setEnabled(false);
        }
    }
 
    public void beforeSaveActions(YFCElement modelDoc) {
        // Only absent attributes get a default; an attribute that is present keeps its value, even
        // a blank one.
        if (! modelDoc.hasAttribute("ApplyOnhandSafetyFactor")) {
            modelDoc.setAttribute("ApplyOnhandSafetyFactor", "N");
        }
        if (! modelDoc.hasAttribute("ApplyFutureSafetyFactor")) {
            modelDoc.setAttribute("ApplyFutureSafetyFactor", "N");
        }
    }
}
