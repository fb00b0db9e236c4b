/*
 * Sets up the modification-reason detail screen: the title is built from the field description,
 * the label shows that description, and the code field is bound with data type "Text-" plus
 * codeLength. For example, "20" yields "Text-20".
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPModificationReasonDtl;
import com.pelmevel.ycp.ui.screens.YCPCommonCodeDtlAttributesBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;

public class YOMPModificationReasonDtlBehavior extends YCPCommonCodeDtlAttributesBehavior {

    protected YOMPModificationReasonDtl myForm = null;

    protected void setScreenFieldValues(String fieldDescription, String codeLength){
        myForm = (YOMPModificationReasonDtl)getForm();
        myForm.setTitle(YCPScreenUtils.getFormatedString("Common_Code_Detail_Screen_Title", fieldDescription));
        myForm.lblCodeValue.setText(fieldDescription);
        myForm.txtCodeValue.putClientProperty("YFCXMLBinding.dataType", "Text-" + codeLength);
    }


}
