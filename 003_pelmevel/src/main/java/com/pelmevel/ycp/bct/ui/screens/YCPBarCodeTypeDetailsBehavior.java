/*
 * Sets up the bar code type details form from its model element. For a new type, without
 * CommonCodeKey, focus goes to the type field. For an existing type, the description is disabled
 * when SystemDefinedCode is true and is otherwise enabled and focused.
 */
package com.pelmevel.ycp.bct.ui.screens;

import com.pelmevel.ycp.bct.ui.screens.forms.YCPBarCodeTypesDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPBarCodeTypeDetailsBehavior extends YCPDetailsBehavior {
    private YCPBarCodeTypesDtl myForm = null;
    private YFCElement rootElem = null;

    public YCPBarCodeTypeDetailsBehavior() {
        super();
    }

    @Override
    public void init(Object obj) {

        YFCElement oModelElem = (YFCElement) obj;
        super.init(obj);
        myForm = (YCPBarCodeTypesDtl) getForm();
        if (oModelElem != null) {
            boolean isSystemDefinedCode = oModelElem.getBooleanAttribute("SystemDefinedCode", false);
            // Modify mode depends on whether CommonCodeKey is present, not on its value, so a
            // blank key still counts.
            boolean isModifyMode = oModelElem.hasAttribute("CommonCodeKey");

            if (!isModifyMode) {
                myForm.txtBarCodeType.requestFocus();
                return;
            }

            if (isSystemDefinedCode) {
                myForm.txtDescription.setEnabled(false);
            }
            else {
                myForm.txtDescription.setEnabled(true);
                myForm.txtDescription.requestFocus();
            }

        }

    }

}
