package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPReturnReasonDtl;
import com.pelmevel.ycp.ui.screens.YCPCommonCodeDtlAttributesBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;

public class YOMPReturnReasonDtlBehavior extends  YCPCommonCodeDtlAttributesBehavior
{
	protected YOMPReturnReasonDtl myForm = null;
	/**
	 * Sets the fields like common code value, title of the screen, key of the 
	 * common code value field based on the data rules
	 * @param fieldDescription
	 * @param codeLength
	 */
	protected void setScreenFieldValues(String fieldDescription,String codeLength)
	{
		// The field is refreshed on every call rather than cached, so later handlers see the form
		// that was current when the screen values were set.
		myForm = (YOMPReturnReasonDtl) getForm();
		myForm.setTitle(
				YCPScreenUtils
					.getFormatedString("Common_Code_Detail_Screen_Title",fieldDescription));
		myForm.lblCodeValue.setText(fieldDescription);
		// The binding data type is built as "Text-" plus the length, so a code length of 10 yields
		// "Text-10" and bounds the value field to that length.
		myForm.txtCodeValue.putClientProperty("YFCXMLBinding.dataType", "Text-"+codeLength);
	}

}
