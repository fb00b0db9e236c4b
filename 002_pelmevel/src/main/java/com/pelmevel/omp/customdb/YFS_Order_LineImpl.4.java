package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPExtnLineTaxCalculationInputStruct;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport,
		    YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Order_Line.class);

	static Map<String, String> keyFieldsMap = new HashMap<String, String>();

	public List colEntityAddr = null;

	public List colAddtnlAddr_st = null;

	private YFSLinePriceSummary oLinePriceSummary = null;

	@Override
	public double fixLineChargeTotal(YFSContext oEnv, boolean bRecomputeTax) {

		YFS_Order_Header oOrderHeader = getOrder();
		getLinePriceData(oEnv, true);

		// The old total is rounded to 2 places, so dChangeInTotal and the header total are
		// measured from the rounded value.
		double dOldTotal = YFCDoubleUtils.roundOff(getLine_Total(), 2);

		String sDocumentType = getOrder().getDocument_Type();
		String sEnterpriseCode = getOrder().getEnterprise_Key();
		String sSellerOrg = getOrder().getSeller_Organization_Code();
		YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals(oEnv, getCharges(
				oEnv, false), true, sDocumentType, sEnterpriseCode, sSellerOrg);
		setOther_Charges(oTotals.dLineOtherCharges);

		// For example, extended price 100, additional line price 0, options 5, other charges 3 and
		// tax 8.4 give 116.4.
		double dNewTotal = oLinePriceSummary.dExtendedPrice + oLinePriceSummary.dAddnlLinePriceExtendedPrice + oLinePriceSummary.dLineOptionTotal
				+ oTotals.dLineOtherCharges + getTax();

		if (YFCDoubleUtils.equals(dNewTotal, 0.0)) {
			oLinePriceSummary.dPricingManualChargePercentage = 0.0;
		} else {
			// getLine_Total() still returns the previous total here, because setLine_Total runs
			// below. For example, manual charges 10 and previous total 90 give 10 / (90 + 10) *
			// 100 = 10.
			oLinePriceSummary.dPricingManualChargePercentage = oLinePriceSummary.dSumPricingManualCharges
					/ (getLine_Total() + oLinePriceSummary.dSumPricingManualCharges) * 100;
		}

		// The change must be taken before setLine_Total overwrites the old total.
		double dChangeInTotal = dNewTotal - dOldTotal;
		double dTotalTaxChange = 0.0;
		setLine_Total(dNewTotal);

		// Informational lines never move the header total. On return orders, DS and PS lines move
		// it in the opposite direction.
		if (oOrderHeader != null && !YFCCommon.equals(getIs_Price_Info_Only(), "Y")) {
			if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS")
					|| YFCCommon.equals(getItem_Group_Code(), "PS"))) {
				oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - dChangeInTotal);
			} else {
				oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + dChangeInTotal);
			}
		}
		adjustImmediateSettlementValueOnOrder(oOrderHeader, dOldTotal, dChangeInTotal);

		// Taxes are not recomputed when a removal is part of this modification.
		if (bRecomputeTax
				&& !((oOrderHeader.isModificationDoneForModType("REMOVE") || isModificationDoneForModType("REMOVE")))) {
			// recompute taxes and the total
			List colNewTax = YFSPrice.recalculateLineTax(oEnv, getTaxCalculationStruct(oEnv),
					oOrderHeader);
			cat.debug("**********************Size of New TaxList:" + colNewTax.size());
			dTotalTaxChange = processNewTaxes(oEnv, dTotalTaxChange, colNewTax);

		}
		// The result is the line charge change plus any tax change, which is 0 when taxes are not
		// recomputed.
		return (dChangeInTotal + dTotalTaxChange);
	}

	public double processNewTaxes(YFSContext oEnv, double dTotalTaxChange, List colNewTax) {
		// Taxes are applied first. The loaded breakups are validated only when the header
		// TaxExemptFlag changed and the tax actually moved. If the list is not loaded, nothing is
		// validated.
		dTotalTaxChange += setNewTaxes(oEnv, colNewTax);
		if (getOrder().hasAttributeChanged("", "TaxExemptFlag")) {
			if (dTotalTaxChange != 0.0 && colNewTax != null) {
				List colTax = new ArrayList();
				if (isOrderLineTaxBreakupListLoaded()) {
					colTax = (List) getOrderLineTaxBreakupList();
				}
				for (int i = 0; i < colTax.size(); i++) {
					YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) colTax.get(i);
					validateLineTax(oEnv, oTax);
				}
			}
		}
		return dTotalTaxChange;
	}

	@Override
	public void setOrdered_Qty(double aValue) {
		super.setOrdered_Qty(aValue);
		// adjustSettledQuantity runs only when the stored value differs from the old value.
		if (hasAttributeChanged("", "OrderedQty")) {
			adjustSettledQuantity();
		}
	}

	/**
	 * Sets the delivery method in the order line. If there is a change in the
	 * delivery method, the settled quantity needs to adjusted accordingly.
	 * 
	 */
	@Override
	public void setDelivery_Method(String aValue) {
		super.setDelivery_Method(aValue);
		if (hasAttributeChanged("", "DeliveryMethod")) {
			adjustSettledQuantity();
		}
	}

	/**
	 * If there is a change made to 'Is Line Price For Information Only', then
	 * adjust the settled quantities accordingly.
	 * 
	 */
	@Override
	public void setIs_Price_Info_Only(String aValue) {
		super.setIs_Price_Info_Only(aValue);
		if (hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
			adjustSettledQuantity();
		}
	}

	@Override
	public void setSettled_Qty(double aValue) {
		// This override runs adjustSettledQuantity after the value is stored, so the caller's
		// value can be replaced: on an informational line it becomes 0, and on a CARRY or
		// immediately charged line it becomes ordered minus invoiced quantity.
		super.setSettled_Qty(aValue);
		if (hasAttributeChanged("", "SettledQuantity")) {
			adjustSettledQuantity();
		}
	}

	/**
	 * Function to adjust settled quantity on current line based on application
	 * config details
	 * 
	 */
	private void adjustSettledQuantity() {
		YFS_Order_Header oOrderHdr = getOrder();

		// Scenario:
		// 1. If the line is informational, then settled qty should be zero.
		if (YFCObject.equals(getIs_Price_Info_Only(), "Y")) {
			cat.debug("Set Settled Qty zero for this line.");
			// super is used so the overridden setSettled_Qty does not call adjustSettledQuantity
			// again.
			super.setSettled_Qty(0);
			return;
		}

		// Scenario:
		// 2. Delivery method is CARRY or the configuration setting requires
		// immediate settlement: settled qty = ordered qty - invoiced qty.
		// Otherwise, if the line was CARRY (or immediately settled) before
		// and the delivery method changed, settled qty becomes zero.
		if (!YFCObject.equals(getDelivery_Method(), "CARRY")
				&& !YFSPaymentCommon.chargeImmediatelyForShipToHomeLinesAtStore((YFSContext) getDBContext(),
						oOrderHdr, getDelivery_Method())) {

			// The settled quantity is reset to zero only when the delivery method changed away
			// from CARRY or from an immediately charged method.
			String oldDeliveryMethod = (String) getOldValue("", "DeliveryMethod");
			if ((YFCObject.equals(oldDeliveryMethod, "CARRY")
					|| YFSPaymentCommon.chargeImmediatelyForShipToHomeLinesAtStore((YFSContext) getDBContext(),
							oOrderHdr, oldDeliveryMethod)) && hasAttributeChanged("", "DeliveryMethod")) {
				super.setSettled_Qty(0);
			}
		} else {
			// A) Delivery Method is carry, then settled quantity = Ordered
			// Quantity - Invoiced Quantity
			// B) if configuration setting requires immediate settlement,
			// settle(charge) immediately
			super.setSettled_Qty(getOrdered_Qty() - getInvoiced_Qty());
		}
	}

	/**
	 * Adjusts the Immediate Settlement Value on the Order Header when the
	 * line's postpone flag flipped, or when payment processing is postponed
	 * for the line.
	 * 
	 * @param oOrderHeader
	 */
	private void adjustImmediateSettlementValueOnOrder(YFS_Order_Header oOrderHeader,
			double dOldTotal, double dChangeInTotal) {
		// With a null header nothing is adjusted. A null Immediate_Settlement_Value is treated as
		// 0. When this is called from applyNewTaxes, dOldTotal holds the old tax, not the old line
		// total.
		if (oOrderHeader != null) {
			Double dAmount = oOrderHeader.getImmediate_Settlement_Value();
			if (dAmount == null) {
				dAmount = 0.0;
			}

			if (isPostponeFlagFlipped(true)) {

				// This adds the old value plus the change, which is the new value. For example,
				// amount 50, old 20 and change 5 give 75.
				oOrderHeader.setImmediate_Settlement_Value(dAmount + dOldTotal + dChangeInTotal);
				oOrderHeader.setOldTotalForFlippedLines(false, oOrderHeader
						.getOldTotalForFlippedLines(false)
						+ dOldTotal);

			} else if (isPostponeFlagFlipped(false)) {

				// Only the old value is removed here; dChangeInTotal is not applied in this
				// branch.
				oOrderHeader.setImmediate_Settlement_Value(dAmount - dOldTotal);
				oOrderHeader.setOldTotalForFlippedLines(true, oOrderHeader
						.getOldTotalForFlippedLines(true)
						+ dOldTotal);

			} else if (postponePaymentProcessingForLine()) {

				// To postpone payment for a particular line
				oOrderHeader.setImmediate_Settlement_Value(dAmount + dChangeInTotal);
			}
		}
	}

	private void validateLineTax(YFSContext oEnv, YFS_Tax_Breakup oTax) {
		cat.debug("<----------------- validateLineTax -------------------------->");
		cat.debug("oTax.hasAttributeSinceCheckPoint(): " + oTax.hasAttributeSinceCheckPoint(""));
		if (oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord()) {
			if (!isNewRecord()) {
				// A modification type is recorded only on an existing line, and only for a new ORD
				// breakup or for an existing breakup whose InvoicedTax did not change.
				if ((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD"))
						|| (!oTax.isNewRecord() && !oTax.hasAttributeChanged("", "InvoicedTax"))) {
					addModType("TAX");
				}
			}
			// To update the order header's estimated tax attribute
			setTaxAttrChanged(true);
			YFSOrderValidator.getInstance().checkZeroTax(oTax);
			// Each new breakup overwrites the header's adjust-invoice flags. When several breakups
			// are validated in turn, the last one decides.
			if (oTax.isNewRecord()) {
				if (YFCDoubleUtils.greaterThan(oTax.getTax(), 0)
						|| YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(), 0)) {
					getOrder().setConsiderAdjustInvoice(true);
					getOrder().setTaxAttrChangedForAdjInv(true);
				} else {
					getOrder().setConsiderAdjustInvoice(false);
					getOrder().setTaxAttrChangedForAdjInv(false);
				}
				// The category/name pair is checked only when at least one of them is set and the
				// category is not "Price".
				if((!YFCCommon.isVoid(oTax.getCharge_Category()) || 
                		!YFCCommon.isVoid(oTax.getCharge_Name()))  && !YFCUtils.equals(oTax.getCharge_Category(),"Price"))
                	YFSOrderValidator.getInstance().checkCategoryNamePair(
                			oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(),
                			getOrder().getRuleMap(), getOrder(), this );
				YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, false,
						getOrder());
				YFSOrderValidator.getInstance().checkTaxName(oTax, getOrder(), this);
				YFSOrderValidator.getInstance().checkDuplicateTax(oTax, getOrderLineTaxBreakupList());
			} else if (oTax.hasChanged()) {
				// A fully invoiced line always flags an invoice adjustment. Otherwise the invoiced
				// tax is compared with a recomputed tax.
				if (YFCDoubleUtils.equals(getInvoiced_Qty(), getOrdered_Qty())) {
					getOrder().setConsiderAdjustInvoice(true);
					getOrder().setTaxAttrChangedForAdjInv(true);
				}
				else{
					double dInvoicedTax = oTax.getInvoiced_Tax();
					if (cat.isDebugEnabled()) {
						cat.debug("======== dInvoicedTAx : "  
								+ dInvoicedTax);
					}
	
					// For example, an invoiced charge of 200 at 5 percent gives 10.0. An invoiced
					// tax of 12 exceeds it and flags the adjustment.
					double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedLineChargeForTax(
							oEnv, oTax, this) * oTax.getTax_Percentage() / 100.0);
					if (cat.isDebugEnabled()) {
						cat.debug("======== dNewTax : "  
								+ dNewTax);
					}
					if( (dInvoicedTax > dNewTax) || (getOrder().getLineChargeConsideredForAdjInv())){
						getOrder().setConsiderAdjustInvoice(true);
						getOrder().setTaxAttrChangedForAdjInv(true);
					}
				}
			}

		} // end - oTax.hasAttributeSinceCheckPoint(""))|| oTax.isNewRecord()

		// there is no need to calculate tax if ordered qty is 0
		if (YFCDoubleUtils.equals(getOrdered_Qty(), 0)
				&& hasAttributeChanged("", "ActualPricingQty")) {

			cat.debug("setting tax to ZERO");
			// This runs after the validations above, so they saw the tax values before they were
			// zeroed.
			oTax.setTax(0.0);
			oTax.setTax_Percentage(0.0);
			setTaxAttrChanged(true);
		}

		cat.debug("<----------------- end validateLineTax -------------------------->");
	}

	/**
	 * fix Price info flag.
	 * 
	 * If the line is added in this modification, or the flag
	 * IsLinePriceForInformationOnly did not change, nothing is done.
	 * 
	 * else if the flag changed from not Y to Y =>
	 * Hdr.total_amt = Hdr.total_amt - LineTotal
	 * 
	 * Else if the flag changed from Y to not Y =>
	 * Hdr.total_amt = Hdr.total_amt + LineTotal
	 * 
	 * (signs reversed for DS/PS lines on return orders)
	 */
	@Override
	public void fixPriceInfoFlagChange(YFS_Order_Header oOrderHeader) {

		if (isNewRecord()) {
			// if it is added in this modification, nothing needs to be done,
			// even if the flag is Y
			return;
		}

		if (oOrderHeader == null) {
			return;
		}

		if (!hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
			// no change in flag value, no need to process
			return;
		}

		if (YFCCommon.equals(getIs_Price_Info_Only(), "Y")) {
			// Modifes the flag from not Y to Y

			if (getOldValue("", "IsLinePriceForInformationOnly") == null
					|| YFCCommon.equals(getOldValue("", "IsLinePriceForInformationOnly"), "N")) {

				if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS")
						|| YFCCommon.equals(getItem_Group_Code(), "PS"))) {
					oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + getLine_Total());
				} else {
					oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - getLine_Total());
				}
			}

			// Flag changes from Y to N or flag is updated to null -
			// LineTotal is added to Hdr.total_Amount
		} else if ((YFCCommon.equals(getIs_Price_Info_Only(), "N") || getIs_Price_Info_Only() == null)) {
			if (YFCCommon.equals(getOldValue("", "IsLinePriceForInformationOnly"), "Y")) {

				if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS")
						|| YFCCommon.equals(getItem_Group_Code(), "PS"))) {
					oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - getLine_Total());
				} else {
					oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + getLine_Total());
				}

			}
		}
	}

	private double getLineOptionTotal() {
		double dTotal = 0;
		List colOrderLineOption = getOrderLineOptionList();
		if (colOrderLineOption != null) {
			for (int i1 = 0; i1 < colOrderLineOption.size(); i1++) {
				YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption.get(i1);

				// Options marked for removal are excluded, unlike the invoiced option total below,
				// which sums every option.
				if (!YFCCommon.equals(oLineOption.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					dTotal += oLineOption.getOption_Price();
				}

			}// end loop:options on line
		}
		return dTotal;
	}

	private double getInvoicedLineOptionTotal() {
		double dInvoicedTotal = 0;
		List colOrderLineOption = getOrderLineOptionList();
		if (colOrderLineOption != null) {
			for (int i1 = 0; i1 < colOrderLineOption.size(); i1++) {
				YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption.get(i1);
				dInvoicedTotal += oLineOption.getInvoiced_Option_Price();
			}// end loop:options on line
		}
		return dInvoicedTotal;
	}

	@Override
	public double setNewTaxes(YFSContext oEnv, List colModTax) {
		// Modified taxes are merged into the line's ORD taxes before applyNewTaxes totals them.
		YFSCharge.matchAndUpdateTax(oEnv,getOrder_Header_Key(),
				this,"ORD",getTaxes(oEnv,false),colModTax,getOrder());
		return applyNewTaxes(oEnv);
	}

	/**
	 * Updates the Taxes and then the total.
	 *
	 * @return the total price change
	 */
	@Override
	public double applyNewTaxes(YFSContext oEnv) {
		// The old tax must be read before setTax replaces it.
		double dOldTax = getTax();
		YFS_Order_Header oOrderHeader = getOrder();

		resetLinePriceData();
		List colcharges = getTaxes(oEnv, false);
		String sDocumentType = getOrder().getDocument_Type();
		String sEnterpriseCode = getOrder().getEnterprise_Key();
		double dNewTax = YFSCharge.calcTaxTotal(oEnv,colcharges,sDocumentType,sEnterpriseCode);
		setTax(dNewTax);

		// Only the tax moves the line total here. For example, old tax 8 and new tax 9.5 add 1.5
		// to the line total.
		double dTotalPriceChange = dNewTax - dOldTax; // only change is tax, 
		setLine_Total(getLine_Total() + dTotalPriceChange);

		if (oOrderHeader != null && !YFCCommon.equals(getIs_Price_Info_Only(), "Y")) {
			if (oOrderHeader.isReturn() && (YFCCommon.equals(getItem_Group_Code(), "DS")
					|| YFCCommon.equals(getItem_Group_Code(), "PS"))) {
				oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() - dTotalPriceChange);
			} else {
				oOrderHeader.setTotal_Amount(oOrderHeader.getTotal_Amount() + dTotalPriceChange);
			}
		}

		adjustImmediateSettlementValueOnOrder(oOrderHeader, dOldTax, dTotalPriceChange);
		return dTotalPriceChange;
	}

	@Override
	public OMPExtnLineTaxCalculationInputStruct getTaxCalculationStruct(YFSContext oEnv) {
		cat.beginTimer("getTaxCalculationStruct");
		YFSExtnLineTaxCalculationInputStruct extnInStruct = new YFSExtnLineTaxCalculationInputStruct();
		YFS_Order_Header oOrderHeader = getOrder();
		extnInStruct.orderHeaderKey = oOrderHeader.getOrder_Header_Key();
		extnInStruct.enterpriseCode = oOrderHeader.getEnterprise_Key();
		extnInStruct.documentType = oOrderHeader.getDocument_Type();
		extnInStruct.taxpayerId = oOrderHeader.getTaxpayer_Id();
		extnInStruct.taxJurisdiction = oOrderHeader.getTax_Jurisdiction();
		extnInStruct.taxExemptionCertificate = oOrderHeader.getTax_Exemption_Certificate();
		extnInStruct.taxExemptFlag = oOrderHeader.getTax_Exempt_Flag();
		extnInStruct.hasPendingChanges = oOrderHeader.isPendingChangeOnOrder();

		extnInStruct.orderLineKey = getOrder_Line_Key();
		extnInStruct.itemId = getItem_Id();
		String sShipToId = getShip_To_Id();
		if (YFCUtils.isVoid(sShipToId)) {
			sShipToId = oOrderHeader.getShip_To_Id();
		}

		extnInStruct.sShipNode = getShipnode_Key();
		extnInStruct.shipToId = getShip_To_Id();
		// The line, current and ordered quantities all carry the actual pricing quantity.
		extnInStruct.lineQty = getActual_Pricing_Quantity();
		extnInStruct.currentQty = getActual_Pricing_Quantity();
		extnInStruct.orderedQty = getActual_Pricing_Quantity();
		extnInStruct.invoicedQty = getInvoiced_Pricing_Quantity();

		extnInStruct.totaloptionprice = getLineOptionTotal();
		extnInStruct.purpose = getPurpose();

		extnInStruct.unitPrice = getUnit_Price();

		extnInStruct.colCharge = YFSPrice.getExtnUserExitLineChargeList(oEnv, getCharges(oEnv,false));
		extnInStruct.colTax = YFSPrice.getExtnUserExitTaxList(oEnv, getTaxes(oEnv, false));

		YFS_Person_Info oPerson = getShipTo(oEnv, false);
		// When the line's ship-to has no key, the header's ship-to is used. When a person is
		// found, shipToId is replaced by that person's id.
		if (oPerson.getPerson_Info_Key() == null) {
			oPerson = oOrderHeader.getShipTo(oEnv, false);
		}
		if (oPerson != null) {
			extnInStruct.shipToId = oPerson.getPerson_Id();
			extnInStruct.shipToCity = oPerson.getCity();
			extnInStruct.shipToState = oPerson.getState();
			extnInStruct.shipToZipCode = oPerson.getZip_Code();
			extnInStruct.shipToCountry = oPerson.getCountry();

		}
		cat.endTimer("getTaxCalculationStruct");

		return extnInStruct;
	}

	public void readEntityAddr(YFSContext oEnv, boolean bRefresh) {

		// populate only once
		if (colEntityAddr == null || bRefresh) {
			colEntityAddr = (List) getOrderLineAdditionalAddressList();

			// to avoid null pointer exception
			if (colEntityAddr == null) {
				colEntityAddr = new ArrayList();
			}
		}

	}

	public List getEntityAddr(YFSContext oEnv, boolean bRefresh) {
		readEntityAddr(oEnv, bRefresh);
		return colEntityAddr;
	}

	@Override
	public List getAdditionalAddr(YFSContext oEnv, boolean bRefresh) {
		// The entity addresses and the derived structs are refreshed together by the same flag.
		readEntityAddr(oEnv, bRefresh);
		int count = 0;

		if (colAddtnlAddr_st == null || bRefresh) {
			colAddtnlAddr_st = new ArrayList();

			while (count < colEntityAddr.size()) {
				YFS_Entity_Address oEntityAddr = (YFS_Entity_Address) colEntityAddr.get(count);
				YFS_AdditionalAddress_struct oAdditionalAddr = new YFS_AdditionalAddress_struct();
				oAdditionalAddr.sAdditionalAddrType = oEntityAddr.getAddress_Type();
				oAdditionalAddr.oAdditionalAddr = (YFS_Person_Info) oEntityAddr.getPersonInfo();
				// contains relies on the struct's equals to drop duplicates.
				if (!colAddtnlAddr_st.contains(oAdditionalAddr)) {
					colAddtnlAddr_st.add(oAdditionalAddr);
				}
				count++;
			}
		}
		return colAddtnlAddr_st;
	}

	YFS_Ship_Node receiveNode = null;

	public YFS_Ship_Node getReceiveShipNode(YFSContext oEnv, boolean bRefresh) {
		readReceiveShipNode(oEnv, bRefresh);
		return this.receiveNode;
	}

	private void readReceiveShipNode(YFSContext oEnv, boolean bRefresh) {
		// When no receiving node is set, nothing is loaded and any previously cached node is kept,
		// even on refresh.
		if (bRefresh || this.receiveNode == null) {
			if (!YFCUtils.isVoid(getReceiving_Node())) {
				this.receiveNode = getReceiveShipnode();
			}
		}
	}

	public boolean isKeyField(String sXMLAttrName) {
		// Only a mapped value of "Y" counts, so an unmapped name returns false. The map is static
		// and shared by all lines.
		String val = keyFieldsMap.get(sXMLAttrName);
		if (YFCUtils.equals(val, "Y")) {
			return true;
		}
		return false;
	}

	@Override
	public void setShip_To_Id() {
		YFS_Person_Info obj = getPersonInfoShipTo();
		// With no ship-to person, the ship-to id is left unchanged.
		if (obj != null) {
			String ship_To_Id = obj.getPerson_Id();
			setShip_To_Id(ship_To_Id);
		}
	}

	@Override
	public void getAuditDetails(YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {
		Iterator i = ar.getChangedPropertyNames();
		// only the first changed property decides the output
		if (i.hasNext()) {
			String propName = (String)i.next();

			// An inserted line is audited with zero as the old LineTotal and OrderedQty.
			if (YFCUtils.equals(propName, "INSERTED")) {
				newBuf.put("LineTotal", String.valueOf(getLine_Total()));
				oldBuf.put("LineTotal", "0");
				newBuf.put("OrderedQty", String.valueOf(getOrdered_Qty()));
				oldBuf.put("OrderedQty", "0");
			} else {
				super.getAuditDetails(ar, oldBuf, newBuf);
			}

		}
	}

}
