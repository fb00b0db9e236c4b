/*
 * Drives the receipt discrepancy reason detail screen and keeps the invoice adjustment controls in
 * step with the RequiresInvoiceAdjustment flag in the detail model. setDefaults caches the form
 * and applies the rule once on load. The requires-invoice-adjustment checkbox applies it again on
 * each action, so setDefaults must run before that handler can use myForm.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPReceiptDiscrReasonDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;

public class YCPReceiptDiscrReasonDetailBehavior extends YCPDetailsBehavior {

	YCPReceiptDiscrReasonDetail myForm;
	private boolean loading = false;

	public YCPReceiptDiscrReasonDetailBehavior()
	{
		super();
	}
	
	public void setDefaults()
	{
		myForm = (YCPReceiptDiscrReasonDetail)getForm();
		loading = false;
		myForm.radDummy.setVisible(false);
		// Passing null works because enableInvoiceAdj never reads its event.
		enableInvoiceAdj(null);
	}
	
	public YFCBehavior.EventHandler[] getEventHandlers()
	{
		return new YFCBehavior.EventHandler[]
			{
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("chkRequiresInvoiceAdj", "enableInvoiceAdj", "action", "actionPerformed")	
			};	
	}
	
	public void enableInvoiceAdj(ActionEvent notUsed)
	{
		String invoiceAdjType = getDetailModelElement().getAttribute("InvoiceAdjustmentType");
		String reqInvoiceAdj =  getDetailModelElement().getAttribute("RequiresInvoiceAdjustment");

		if (!YFCCommon.isVoid(reqInvoiceAdj) && reqInvoiceAdj.equalsIgnoreCase("Y")) {
			myForm.radCredit.setEnabled(true);
			myForm.radDebit.setEnabled(true);
			myForm.txtInvoiceLineReference.setEnabled(true);
			// A newly required adjustment defaults to CRE, and a type that is already chosen stays
			// as it is.
			if(YFCCommon.isVoid(invoiceAdjType)) {	
				getDetailModelElement().setAttribute("InvoiceAdjustmentType","CRE");
			}
		}
		else {
			myForm.radCredit.setEnabled(false);
			myForm.radDebit.setEnabled(false);
			// Clearing both values means no reference or adjustment type is left on the model once
			// no adjustment is required.
			getDetailModelElement().setAttribute("InvoiceLineReference","");
			getDetailModelElement().setAttribute("InvoiceAdjustmentType","");
			myForm.txtInvoiceLineReference.setEnabled(false);	
		}
	}
}
