/*
 * Sets up the common code override detail form by putting the field description into the title and
 * code label, and by limiting the code text binding to codeLength characters.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPCommonCodeOverrideDtl;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;

public class YCPCommonCodeDtlOverrideBehavior extends YCPCommonCodeDtlAttributesBehavior {

	protected YCPCommonCodeOverrideDtl	myForm					=	null;

	protected void setScreenFieldValues(String fieldDescription, String codeLength	) {
		
		myForm	=	(YCPCommonCodeOverrideDtl)getForm();
		
		myForm.setTitle(YCPScreenUtils.getFormatedString("Common_Code_Detail_Screen_Title", fieldDescription));
		
		myForm.lblCodeValue.setText(fieldDescription);
		// For example, a codeLength of "10" gives the binding data type "Text-10".
		myForm.txtCodeValue.putClientProperty("YFCXMLBinding.dataType", "Text-"+codeLength);
	}
}
