package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.List;

/**
 * Import processing for orders: order lines, line options, ship-to and
 * mark-for person information, line charges and line taxes.
 */
public class YFSImportOrder extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSImportOrder.class);

	/*
	 * Validate the order line and fill in defaulted attributes.
	 */
	@Override
	protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oLine, Object parentRetVal, Object startRetVal, YFCElement eLine) {

		// Set first, so every later validation and lookup sees the line tied to its header.
		oLine.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());

		// Default the item group code
		if (YFCCommon.isVoid(oLine.getItem_Group_Code())) {
			oLine.setItem_Group_Code("PROD");
		}

		/*
		 * Send error if PrimeLineNo is not passed
		 */
		if (YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo"))) {
			YFCException ex = new YFCException("YFS10460"); 
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}

		// Runs only once the attribute is known to be present, so a negative value here came from
		// the input itself.
		if (oLine.getPrime_Line_No() < 0) {
			YFCException ex = new YFCException("YFS10322");
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}
		// Validate Ordered Quantity
		if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), 0)) {
			YFCException ex = new YFCException("YFS10510");
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			throw ex;
		}
		// Runs after the quantity checks, so the Original_Ordered_Qty copied inside it is never
		// negative.
		setOneTimeLineAttributes(oEnv, oOrderHeader, oLine);

		// Validate the Item for this line
		YFSOrderLineValidator.getInstance().validateItemId(oEnv, oOrderHeader, oLine);
	        // 
	        // Validate the fill quantity
	        //
	        YFSOrderLineValidator.getInstance().validateFillQuantity(oEnv, oOrderHeader, oLine);

		// Validate Kit Code
		validateKitCode(oEnv, oOrderHeader, oLine);

		// Validate Dependency_Shipping_Rule
		validateDependencyShippingRule(oEnv, oOrderHeader, oLine);
		
		// Validate Ship Date and Deliver Date
		oLine.setEarliestShipDate();
		// Both earliest dates are set before the synchronisation below, which works on them.
		oLine.setEarliestDeliveryDate();

		// Synchronize the earliest ship and delivery dates
                YFSOrderLineValidator.getInstance().synchEarliestShipAndDeliveryDates(oEnv, oOrderHeader, oLine);

		if (oLine.isCalculateAllocateDate()) {
			oLine.setAllocateDate();
		}
		if (oLine.getReq_Cancel_Date() == null) {
			// A line with no requested cancel date gets this far-future date. A supplied date is
			// never replaced.
			oLine.setReq_Cancel_Date(new YFCDate("25000101000000"));
		}

		// Validate and Set the DerivedFrom info on the order line
		YFCElement eDerivedFrom = eLine.getChildElement("DerivedFrom");
		// Derived-from keys are resolved only when the element is present. Otherwise they are left
		// as read from the line.
		if (eDerivedFrom != null) {
			populateDerivedFromInformation(oEnv, oOrderHeader, oLine, eDerivedFrom);
		}

		// Validate (and Set) Pipeline details on the order line
		validatePipelineKey(oEnv, oOrderHeader, oLine, eLine);
		
		// Validate and set Ordering_UOM
		if (YFCCommon.isVoid(oLine.getOrdering_UOM())) {
			// With no ordering UOM given, it defaults to the line's UOM.
			oLine.setOrdering_UOM(oLine.getUom());
		}
		return null;
	}

	@Override
	protected void doOrderLineOptionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Line oLine,
			YFS_Order_Line_Option oOrderLineOption, Object parentRetVal, Object startRetVal,
			YFCElement eOrderLineOptionTemplate) {

		cat.debug(" &&&&&&&&&&&&&&&&  entered doOrderLineOptionActions &&&&&&&&&&&&&&&&&&&&& ");

		// Get the order of the line
		YFS_Order_Header oOrderHeader = oLine.getOrder();

		// Validate and Set Line Option Action
		YFSOrderLineValidator.getInstance().validateandSetLineOptionAction(oEnv, oOrderHeader, oOrderLineOption);

		// Validate Line Option Item
		YFSOrderLineValidator.getInstance().validateLineOptionItem(oEnv, oOrderHeader, oOrderLineOption);

		// Validate and Set Line Option UOM
		YFSOrderLineValidator.getInstance().validateAndSetLineOptionUOM(oEnv, oOrderHeader, oOrderLineOption);

		// Validate and Set Line Option Quantity
		YFSOrderLineValidator.getInstance().validateAndSetLineOptionQuantity(oEnv, oOrderHeader, oOrderLineOption);
				
		// Set Default Option_Description
		YFSOrderLineValidator.getInstance().validateAndSetOptionDescription(oEnv, oOrderHeader, oOrderLineOption);
		
		// Set Option Pricing UOM
		YFSOrderLineValidator.getInstance().setOptionPricingUOM(oEnv, oOrderHeader, oOrderLineOption);
		
		// Set Option Pricing Qty
		YFSOrderLineValidator.getInstance().setOptionPricingQuantity(oEnv, oOrderHeader, oOrderLineOption);
				
		// Determine the price for this LineOption
		// if the calling app does not provide the price for it
	    if (YFCDoubleUtils.equals(oOrderLineOption.getUnit_Price(), 0)) {
	        // The lookup happens only when the unit price is exactly zero, actual pricing is
	        // required for the document, and the deprecated engine is in use. Otherwise a zero
	        // price stays as it is.
	        boolean bActualPriceOrder = oOrderHeader.getDocument().actualOrderPricingRequired();
            if (bActualPriceOrder && OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) {
				YFSPrice.determinePriceForLineOption(oEnv, oOrderHeader, oOrderLineOption);
			}
		}
		// Option price is pricing quantity times unit price
		oOrderLineOption.setOption_Price((oOrderLineOption.getPricing_Quantity() * oOrderLineOption.getUnit_Price()));
		// Set the Order Line Key
		oOrderLineOption.setOrder_Line_Key(oLine.getOrder_Line_Key());

		cat.debug(" &&&&&&&&&&&&& end doOrderLineOptionActions  &&&&&&&&&&&&&&&&&&&&&&&&&&&");		
	}

	/*
	 * If the PipelineKey is blank, get the Pipeline from PipelineId and
	 * PipelineOwnerKey and set the PipelineKey in the order line.
	 */
	private void validatePipelineKey(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			YFCElement eLine) {
		String sPipelineKey = oLine.getPipeline_Key();
		if (YFCUtils.isVoid(sPipelineKey)) {
			String sPipelineId = eLine.getAttribute("PipelineId");
			String sPipelineOwner = eLine.getAttribute("PipelineOwnerKey");

			// Both PipelineId and PipelineOwnerKey must be specified
			if (YFCUtils.isVoid(sPipelineId) || YFCUtils.isVoid(sPipelineOwner)) {
				YFCException ex = new YFCException("YFS10460");
				ex.setAttribute("PipelineKey", sPipelineKey);
				ex.setAttribute("PipelineId", sPipelineId);
				ex.setAttribute("PipelineOwnerKey", sPipelineOwner);
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			}
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("PIPELINE_ID", "=", sPipelineId);
			// The pipeline is matched on id, owner and the order's fulfillment process type
			// together. No match raises an error instead of leaving the key blank.
			qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", oOrderHeader.getFulfillmentProcessType(oEnv));
			qry.appendAND().appendString("OWNER_KEY", "=", sPipelineOwner);
			YFS_Pipeline oPipeline = YFS_PipelineDBHome.getInstance().selectWithWhere(oEnv, qry);
			if (oPipeline == null) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("PipelineId", sPipelineId);
				ex.setAttribute("PipelineOwnerKey", sPipelineOwner);
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			}
			oLine.setPipeline_Key(oPipeline.getPipeline_Key());
		}
	}
	
	/*
	 * Populate the foreign keys of DerivedFrom sections of the order line :
	 * Derived_From_Order_Header_Key, Derived_From_Order_Line_Key and
	 * Derived_From_Order_Release_Key
	 */
	private void populateDerivedFromInformation(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			YFCElement eDerivedFrom) {

		/*
		 * Resolve the DerivedFrom order, then the DerivedFrom order line,
		 * then the DerivedFrom order release. Throw an error if the line or
		 * release to look up does not exist.
		 */
		YFS_Order_Line oDerivedFromLine = null;
		YFS_Order_Release oDerivedFromRelease = null;

		String sOrderHeaderKey = eDerivedFrom.getAttribute("OrderHeaderKey");
		String sOrderPrimeLine = eDerivedFrom.getAttribute("PrimeLineNo");
		String sOrderSubLine = eDerivedFrom.getAttribute("SubLineNo");
		String sOrderLineKey = eDerivedFrom.getAttribute("OrderLineKey");

		String sEnterprise = eDerivedFrom.getAttribute("EnterpriseCode");
		String sOrderNo = eDerivedFrom.getAttribute("OrderNo");

		String sReleaseNo = eDerivedFrom.getAttribute("ReleaseNo");
		String sOrderReleaseKey = eDerivedFrom.getAttribute("OrderReleaseKey");

		// First get the DerivedFrom Order
		if (YFCUtils.isVoid(sOrderHeaderKey)) {
			YFS_Order_Header oDerivedFromOrder = null;
			try {
				oDerivedFromOrder = YFSSuperOrderManager.getOrderHeader(oEnv, sEnterprise, sOrderNo, "", "",
						eDerivedFrom.getAttribute("DocumentType"));
			} catch (YFCException ex) {
				ex.setAttribute("Element", "DerivedFrom");
				throw ex;
			}
			// If no order comes back, the header key stays void and is still stored. The line
			// lookup below then runs with that void key.
			if (oDerivedFromOrder != null) {
				sOrderHeaderKey = oDerivedFromOrder.getOrder_Header_Key();
			}

		}
		oLine.setDerived_From_Order_Header_Key(sOrderHeaderKey);

		// Get the DerivedFrom OrderLine
		if (YFCUtils.isVoid(sOrderLineKey)) {
			oDerivedFromLine = YFSSuperOrderManager.getOrderLine(oEnv, sOrderHeaderKey, sOrderPrimeLine,
					sOrderSubLine, sOrderLineKey, "");
			if (oDerivedFromLine == null) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("Element", "DerivedFrom");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("EnterpriseCode", sEnterprise);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("OrderLineKey", sOrderLineKey);
				ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
				ex.setAttribute("SubLineNo", sOrderSubLine);
				throw ex;
			}
			sOrderLineKey = oDerivedFromLine.getOrder_Line_Key();
		}
		oLine.setDerived_From_Order_Line_Key(sOrderLineKey);

		// Get the DerivedFrom OrderRelease
		if (YFCUtils.isVoid(sOrderReleaseKey) && !YFCUtils.isVoid(sReleaseNo)) {
			oDerivedFromRelease = YFSSuperOrderManager.getOrderRelease(oEnv, sOrderHeaderKey, sOrderReleaseKey,
					sReleaseNo, "");
			if (oDerivedFromRelease == null) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("Element", "DerivedFrom");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("EnterpriseCode", sEnterprise);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
				ex.setAttribute("ReleaseNo", sReleaseNo);
				throw ex;
			}
			sOrderReleaseKey = oDerivedFromRelease.getOrder_Release_Key();
		}
		oLine.setDerived_From_Order_Release_Key(sOrderReleaseKey);

	}

	/*
	 * Ensure that Dependency_Shipping_Rule is one of [ 02 01 ]
	 */
	private void validateDependencyShippingRule(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		String sDependencyShippingRule = oLine.getDependency_Shipping_Rule();
		if (!YFCUtils.isVoid(sDependencyShippingRule)) {
			// Only "01" and "02" are accepted. A blank value skips the check entirely.
			if (!YFCUtils.equals(sDependencyShippingRule, "02")
					&& !YFCUtils.equals(sDependencyShippingRule, "01")) {
				YFCException ex = new YFCException("YFS10450");
				ex.setAttribute("DependencyShippingRule", sDependencyShippingRule);
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			}
		}
	}

	/*
	 * Ensure that Kit Codes are one of [ LK PK BUNDLE ]
	 */
	private void validateKitCode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		String sKitCode = oLine.getKit_Code();
		if (!YFCUtils.isVoid(sKitCode)) {
			// Matching is exact, so a lower-case code is rejected. A blank kit code skips the
			// check.
			if (!YFCUtils.equals(sKitCode, "LK") && !YFCUtils.equals(sKitCode, "PK")
					&& !YFCUtils.equals(sKitCode, "BUNDLE")) {
				YFCException ex = new YFCException("YFS10442");
				ex.setAttribute("KitCode", sKitCode);
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			}
		}
	}

	/*
	 * Set up initial attributes. One time
	 */
	private void setOneTimeLineAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine) {
		// Filled only while it is still zero, so a value already on the line is kept. An input
		// with both quantities at zero stays zero.
		if (oLine.getOriginal_Ordered_Qty() == 0) {
			oLine.setOriginal_Ordered_Qty(oLine.getOrdered_Qty());
		}
		// Default the OrderClass to NEW if not specified
		if (YFCUtils.isVoid(oLine.getOrder_Class())) {
			oLine.setOrder_Class("NEW");
		}

		// Default a SubLineNo to 1 if not specified
		long subLineNo = oLine.getSub_Line_No();
		// Both zero and negative sub line numbers become 1. The line's own value is never rejected
		// here.
		if (subLineNo <= 0) {
			oLine.setSub_Line_No(1);
		}

		// Built only after SubLineNo has been defaulted. For example, PrimeLineNo 3 with SubLineNo
		// 0 gives "3.1", not "3.0".
		oLine.setLine_Seq_No(String.valueOf(oLine.getPrime_Line_No()) + "." + String.valueOf(oLine.getSub_Line_No()));

		YFSOrderLineValidator.getInstance().fillLineFlags(oEnv, oLine);
		if (YFCUtils.isVoid(oLine.getParent_Of_Dependent_Group())) {
			oLine.setParent_Of_Dependent_Group("N");
		}
		// Always reset, whatever the input carried. Only Parent_Of_Dependent_Group keeps a
		// supplied value.
		oLine.setDependency_Ratio(0);
		oLine.setMaintain_Ratio("N");

		// Runs last, after the flags and line numbers above have been filled in.
		YFSOrderLineValidator.getInstance().setPricingAttribs(oEnv, oOrderHeader, oLine);
	}

	/*
	 * Order Line PersonInfoShipTo
	 */
	@Override
	protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement shipToElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(shipToElement);
		// Validate if Blank signature
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI,
				"PersonInfoShipTo");

		// Save the object
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);

		// Ship-to sets both the key and the object on the line. Mark-for sets only the key.
		oOrderLine.setShip_To_Key(oPI.getPerson_Info_Key());
		oOrderLine.setPersonInfoShipTo(oPI);

		return null;
	}

	/*
	 * Order Line PersonInfoMarkFor
	 */
	@Override
	protected Object doPersonInfoMarkForActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement markForElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(markForElement);
		// Validate if Blank signature
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI,
				"PersonInfoMarkFor");

		// Save the object
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);

		// Only the key is linked here. No person info object is attached to the line.
		oOrderLine.setMark_For_Key(oPI.getPerson_Info_Key());

		return null;
	}

	/*
	 * Instantiate all line charges and link them to Order_Line
	 */
	@Override
	protected Object startLineCharges(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eLineCharges, boolean bStartListReads) {

		/*
		 * Populate The LineChargeList of the Order Line
		 */
		List lineChargeList = new ArrayList();

		YFCNodeList eChargeList = eLineCharges.getElementsByTagName("LineCharge");
		if (eChargeList != null && eChargeList.getLength() > 0) {
			for (int i = 0; i < eChargeList.getLength(); i++) {
				YFCElement eCharge = (YFCElement) eChargeList.item(i);
				YFS_Line_Charges oCharge = null;
				// The History flag on the header selects the newInstance variant that takes true.
				// Both branches link the charge to the same header and line.
				if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
					oCharge = YFS_Line_Charges.newInstance(oEnv, true);
					oCharge.setOrderHeader(oOrderHeader);
					oCharge.setOrderLine(oOrderLine);
				} else {
					oCharge = YFS_Line_Charges.newInstance(oEnv);
					oCharge.setOrderHeader(oOrderHeader);
					oCharge.setOrderLine(oOrderLine);
				}
				oCharge.setAttributes(eCharge);
				lineChargeList.add(oCharge);
			}
		}
		// Set only when at least one charge was read, so an empty LineCharges element leaves any
		// existing list on the line untouched.
		if (lineChargeList.size() > 0) {
			oOrderLine.setLineChargeList(lineChargeList);
		}
		return null;
	}

	/*
	 * Set the header key, line key and record type of the line charge
	 */
	@Override
	protected Object doLineChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Line_Charges oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setLine_Key(oOrderLine.getOrder_Line_Key());
		// Every charge created through this path is recorded as "ORD".
		oInstance.setRecord_Type("ORD");
		return null;
	}

	// //////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////
	// LINE TAXES
	// //////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////

	/*
	 * Instantiate all line taxes and link them to Order_Line
	 */
	@Override
	protected Object startLineTaxes(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eLineTaxes, boolean bStartListReads) {

		List lineTaxList = new ArrayList();

		YFCNodeList eTaxList = eLineTaxes.getElementsByTagName("LineTax");
		if (eTaxList != null && eTaxList.getLength() > 0) {
			for (int i = 0; i < eTaxList.getLength(); i++) {
				YFCElement eTax = (YFCElement) eTaxList.item(i);
				YFS_Tax_Breakup oTax = null;
				// The History flag chooses the constructor variant, as for line charges.
				if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
					oTax = YFS_Tax_Breakup.newInstance(oEnv, true);
				} else {
					oTax = YFS_Tax_Breakup.newInstance(oEnv);
				}
				oTax.setOrderHeader(oOrderHeader);
				oTax.setOrderLine(oOrderLine);
				oTax.setAttributes(eTax);
				lineTaxList.add(oTax);
			}
		}
		// Same rule as for charges: an empty LineTaxes element does not replace the line's tax
		// list.
		if (lineTaxList.size() > 0) {
			oOrderLine.setOrderLineTaxBreakupList(lineTaxList);
		}

		return null;
	}

	/*
	 * Check the tax name and set the header key, line key and record type
	 */
	@Override
	protected Object doLineTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Tax_Breakup oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		// The tax name is checked before the keys are set, so an invalid tax fails with its keys
		// still unset.
		YFSOrderValidator.getInstance().checkTaxName(oInstance, oOrderHeader, oOrderLine);
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setLine_Key(oOrderLine.getOrder_Line_Key());
		// Taxes get the same record type as charges.
		oInstance.setRecord_Type("ORD");

		return null;
	}

}
