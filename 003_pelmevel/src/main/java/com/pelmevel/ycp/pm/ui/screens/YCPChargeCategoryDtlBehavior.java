package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPChargeCategoryDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * This class is a Form Behavior file to the YCPChargeCategoryDtl class. It adjusts
 * the discount check box label for return documents.
 */
public class YCPChargeCategoryDtlBehavior extends YCPDetailsBehavior{

	private YCPChargeCategoryDtl myForm = null;
	private YFCElement modelElement;
		
		
	/**
	 * This method is used to set up additional components for the form
	 * during loading of the form.
	 */
	 public void setData()
	 {
		 super.setData();
		 myForm = (YCPChargeCategoryDtl) getForm();
		 modelElement = getDetailModelElement();
		 checkForReturn();
	 }

	 private void checkForReturn()
	 {
		 String documentType = modelElement.getAttribute("DocumentType");
	 // A document type starting with "0003" gets the fee/discount label; a null type leaves the
	 // label unchanged.
	 if (documentType != null && documentType.startsWith("0003"))
	 	{
		 myForm.chkIsDiscount.setText(getString("Is_Fee_For_Product_And_Discount_For_Delivery"));
		}
	 }
	 
}
