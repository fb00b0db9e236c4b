/*
 * Saves the screen's whole model element, with modify flags set by setModifyFlagOnAction, as the
 * save input.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class INVIBAPriorityListBehavior extends YCPGenericListBehavior {

    public INVIBAPriorityListBehavior() {
        super();
    }

    public YFCElement getSaveInputElement() {
       YFCElement modelElem = getForm().getModel();
       setModifyFlagOnAction(modelElem);
       return modelElem;
    }

}
