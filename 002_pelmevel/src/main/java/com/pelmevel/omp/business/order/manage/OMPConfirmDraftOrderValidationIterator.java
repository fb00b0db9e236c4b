/*
 * Confirms a draft order by running the inherited order validation walk with a resource template
 * named "confirmDraftOrderValidation". The header step fills bill-to, ship-to and sold-to
 * defaults, may default payment, tax and the price program, and then runs the header checks. Each
 * potentially modified line then gets its ship-to, item and cost data, plus the minimal line
 * actions and modification types. After the lines, the max-quantity struct actions run. Callers
 * share one instance through getInstance.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.Collection;
import java.util.Iterator;

public class OMPConfirmDraftOrderValidationIterator extends YFSOrderValidationIterator implements YFSConsts, YFSAPILiterals,OMPErrorCodes,OMPConstants
{
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPConfirmDraftOrderValidationIterator.class);

	/**
	 * A single shared instance, so per-order data travels only through method arguments.
	 */
	private static YFSOrderValidationIterator _instance = new OMPConfirmDraftOrderValidationIterator();

	public static YFSOrderValidationIterator getInstance()
	{
		return _instance;
	}

	protected YFCElement getValidationTemplate(YFS_Order_Header oOrderHeader)
	{
		// The template is looked up per order through its DB context and rule map, so different
		// orders can resolve different templates.
		YFCDocument _DocValidationTemplate = YCPTemplateManager.getInstance().getResourceTemplate((YFSContext) oOrderHeader.getDBContext(), "confirmDraftOrderValidation",null,  oOrderHeader.getRuleMap());
		return _DocValidationTemplate.getDocumentElement();
	}

	protected Object doOrderHeaderActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFCElement template) {
		cat.beginTimer("doOrderHeaderActions");
		YFSOrderValidator.getInstance().fillBillToAddressDefaults(oEnv, oOrderHeader);
		YFSOrderValidator.getInstance().fillShipToAddressDefaults(oEnv, oOrderHeader);
		YFSOrderValidator.getInstance().fillSoldToAddressDefaults(oEnv, oOrderHeader);
		// Payment method and tax defaults are filled only when defaultCustomerInformation returns
		// true.
		if (oOrderHeader.defaultCustomerInformation()) {
			YFSOrderValidator.getInstance().fillPaymentMethodDefaults(oEnv, oOrderHeader);
			YFSOrderValidator.getInstance().fillTaxDefaults(oEnv, oOrderHeader);
			
		}
		// The seller organization's default price program is used only when the draft needs
		// repricing and the order has no price program of its own.
		if (draftConfirmationNeedsReprice(oEnv, oOrderHeader) && YFCUtils.isVoid(oOrderHeader.getPrice_Program_Key())) {
			oOrderHeader.setPrice_Program_Key(oOrderHeader.getSellerOrganization().getDefault_Price_Program_Key());
		}
		// These checks run after the defaults are filled, so the filled addresses count toward
		// them.
		YFSOrderValidator.getInstance().validateIfLineExist(oEnv, oOrderHeader);
		YFSOrderValidator.getInstance().validateIfBillToAddressExist(oEnv, oOrderHeader);
		YFSOrderValidator.getInstance().validateCustomerAggregateStatus(oEnv, oOrderHeader);
		if (oOrderHeader.isPendingChangeOnOrder()) {
			YFSOrderValidator.getInstance().validatePendingChanges(oEnv, oOrderHeader);

		}
		String sFilter = "InPerson";
		// The settled-amount change is reset to zero for both values of the in-person filter,
		// "InPersonY" and "InPersonN".
		oOrderHeader.setChangeInSettledAmt(0.0D, sFilter + "Y");
		oOrderHeader.setChangeInSettledAmt(0.0D, sFilter + "N");
		cat.endTimer("doOrderHeaderActions");
		return null;
	}

	public void iteratorOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template,
			boolean bStartListReads) {
		// startOrderLines runs first, and its result reaches each line as startRetVal.
		Object startRetVal = startOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template, bStartListReads);
		YFCElement orderLineTemplate = null;
		// With no template, every line receives a null template.
		if (template != null) {
			orderLineTemplate = template.getChildElement("OrderLine", true);
		}
		// Lines are visited only if the list is already loaded or list reads may start; otherwise
		// only the start and end steps run. Only potentially modified lines are visited, not every
		// line.
		if (oOrderHeader.isOrderLineListLoaded() || bStartListReads) {
			Collection<YFS_Order_Line> col = oOrderHeader.getPotentiallyModifiedLines();
			for (YFS_Order_Line oOrderLine : col) {
				iteratorOrderLine(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal, startRetVal, orderLineTemplate, bStartListReads);
			}
		}
		endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
	}

	protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		cat.beginTimer("doOrderLineActions");
		YFSOrderLineValidator.getInstance().fillLineShipTo(oEnv, oOrderHeader, oOrderLine);
		// Item details are fetched and validated only when the ordered quantity is not zero.
		if (!YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(), 0.0D)) {
			YFSOrderLineValidator.getInstance().getAndValidateItemDetails(oEnv, oOrderHeader, oOrderLine, false);
		}
		// The kit code is validated only on "PROD" lines that carry one.
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && !YFCCommon.isVoid(oOrderLine.getKit_Code())) {
			YFSOrderLineValidator.validateKitCode(oEnv, oOrderLine, false);
		}
		YFSOrderLineValidator.getInstance().setOrderLineUnitCost(oEnv, oOrderHeader, oOrderLine);
		// BOM validation is skipped when the header attribute IgnoreExtItemValidation is "Y" or
		// the line needs no BOM check. Otherwise it runs when the header flag is void or the line
		// flag is "Y".
		if (!YFCCommon.equals("Y", oOrderHeader.getAttribute("IgnoreExtItemValidation")) && oOrderLine.isBOMValidationRequired() && (YFCCommon.isVoid(oOrderHeader.getIsOrderProcessingRequiredForLineAdjustment())|| YFCCommon.equals(oOrderLine.getIsOrderProcessingRequiredForLineAdjustment(),"Y")))
		{
			YFSOrderLineValidator.getInstance().validateBOMData(oOrderLine, false);
		}
		doMinimalOrderLineActions(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal, startRetVal, template, false);

		
		
		setLineModTypes(oEnv, oOrderHeader, oOrderLine);
		// For "DS" lines, each associated product line that is not a new record also has its
		// modification types set.
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") && oOrderLine.getProductLineAssociationList() != null) {
			for (Iterator i = oOrderLine.getProductLineAssociationList().iterator(); i.hasNext();) {
				YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				YFS_Order_Line oProductLine = oProductServiceAssoc.getProductLine();
				if (!oProductLine.isNewRecord()) {
					setLineModTypes(oEnv, oOrderHeader, oProductLine);
				}
			}
		}
		cat.endTimer("doOrderLineActions");
		return null;
	}

	protected Object endOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template) {
		cat.beginTimer("endOrderLines");
		// This runs once, after every line has been handled.
		doMaxQuantityStructActions(oEnv, oOrderHeader);
		cat.endTimer("endOrderLines");
		return null;
	}
}
