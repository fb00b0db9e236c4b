package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals {
	private static YFCLogCategory	cat				= YFCLogCategory.instance (YFS_Order_Line.class);
	private YFSLinePriceSummary	oLinePriceSummary	= null;
	private YFCDataBuf oDataBufNoReferences = null;

	public void resetStatusCollection() {
		setLineStatus (null);
	}

	/**
	 * Built once from the header's status records and cached on the line until
	 * resetStatusCollection clears it. With no order the cached list stays empty.
	 */
	public List getStatusCollection() {
		cat.debug("entered getstatuscollection  -------");
		if (getLineStatus() == null) {
			setLineStatus(new ArrayList());
			YFSContext oEnv = (YFSContext)getDBContext();
			if (getOrder() != null)
				populateStatusRecordFromHeader(oEnv,getLineStatus(),getOrder().getStatusCollection(),false);
		}
		return getLineStatus();
	}

	private List colZeroQtyStatus = null;

	/**
	 * Requires getOrder() to be non-null, unlike getStatusCollection. The list is cached on first
	 * use.
	 */
	public List getZeroQtyStatusCollection() {
		if (colZeroQtyStatus == null) {
			YFSContext oEnv = (YFSContext)getDBContext();
			colZeroQtyStatus = new java.util.ArrayList();
			populateStatusRecordFromHeader(oEnv,colZeroQtyStatus,getOrder().getZeroQtyStatusCollection(),false);
		}
		cat.debug(">>>>>>>>>>>getStatusCollection.colZeroQtyStatus.size(): " + colZeroQtyStatus.size());
		return colZeroQtyStatus;
	}

	public void moveToZeroStatusQty (YFS_Order_Release_Status o) {
		// Only records with a quantity of zero or less move. Positive quantities return without
		// any change.
		if (YFCDoubleUtils.greaterThan (o.getStatus_Quantity(),0)) return;
		// Both lazy lists are loaded before the move. Otherwise a later first access could rebuild
		// them from the header and undo this change.
		getStatusCollection();
		getZeroQtyStatusCollection();
		if (getLineStatus() != null && getLineStatus().contains(o) )
			getLineStatus().remove(o);
		if (colZeroQtyStatus == null) colZeroQtyStatus = new ArrayList();
		if (!colZeroQtyStatus.contains(o)) colZeroQtyStatus.add(o);
		YFS_Order_Header oOrder =  getOrder();
		List colTemp = oOrder.getStatusCollection();
		if (colTemp != null && colTemp.contains(o)) {
				colTemp.remove(o);
				cat.debug("REMOVE FROM ORDER STATUS:"+ o.getOrder_Release_Status_Key());
		}
		else {
			cat.debug("DID NOT REMOVE FROM ORDER STATUS");
		}
		colTemp = oOrder.getZeroQtyStatusCollection();
		if (colTemp == null) colTemp = new ArrayList();
		if (!colTemp.contains(o)) {
			colTemp.add(o);
			cat.debug("STATUS ADDED INTO ORDER ZERO HAS QTY changed:"+o.hasAttributeChanged("","StatusQty"));
		}
	}
	/**
	 * Quantity is not checked here, so the caller decides that the record now has a quantity.
	 */
	public void moveFromZeroToNonZeroQty (YFS_Order_Release_Status o) {
		getStatusCollection();
		getZeroQtyStatusCollection();
		if (colZeroQtyStatus != null && colZeroQtyStatus.contains(o)) {
			colZeroQtyStatus.remove(o);
		}
		// The record is re-added on the line through addNewStatusRec, while here it is only
		// removed from the header's zero list.
		addNewStatusRec(o);
		YFS_Order_Header oOrder =  getOrder();
		List colTemp = oOrder.getZeroQtyStatusCollection();
		if (colTemp != null && colTemp.contains(o)) colTemp.remove(o);
	}

	public YFS_Order_Line_Schedule getSchedule (String sScheduleKey)
	{
		YFS_Order_Line_Schedule oSchedule = null;
		List colSchedule = getScheduleList();

		// Returns null when no schedule matches the key.
		for(Iterator i = colSchedule.iterator(); i.hasNext();) {
			oSchedule = (YFS_Order_Line_Schedule)i.next();
			if (YFCUtils.equals(oSchedule.getOrder_Line_Schedule_Key(),sScheduleKey) ) {
				return oSchedule;
			}
		}
		return null;
	}

	public double getInvoicedQty() {
		return getInvoiced_Qty();
	}

	/**
	 * Ordered qty plus the tran discrepancy quantity (which may be + or -)
	 * minus invoiced qty.
	 */
	public double getRemainingQty() {
		// Not clamped: with ordered 10, discrepancy -2 and invoiced 3 the result is 5, and it goes
		// negative once invoicing passes ordered plus discrepancy.
		double d = getOrdered_Qty() + getTran_Discrepancy_Quantity() - getInvoiced_Qty();
		return d;
	}

	/**
	 * @return The average unit price of the order line, which is the
	 *  extended price divided by the total number of units ordered [including
	 *  units invoiced individually].
	 */
	public double getAverageUnitPrice() {
		double d = getUnit_Price ();

		if (!YFCCommon.equals(getIs_Price_Info_Only(),"Y") &&
			getActual_Pricing_Quantity() != 0)
			d = (getUnit_Price () * (getActual_Pricing_Quantity() - getInvoiced_Pricing_Quantity() )+ getInvoiced_Extended_Price() )/getActual_Pricing_Quantity() ;

		return YFCDoubleUtils.roundOffPrice(d);
	}

	/**
	 * Average Unit Price = Invoiced_Extended_Price / Invoiced_Pricing_Quantity
	 */
	public double getAverageInvoicedUnitPrice() {
		// A line with nothing invoiced reports 0 instead of dividing by zero. The result is
		// rounded with the unit rule, not the total rule.
		if (getInvoiced_Pricing_Quantity () == 0)
			return 0.0;

		double d =  (getInvoiced_Extended_Price() / getInvoiced_Pricing_Quantity() );
		return YSCDoubleUtils.roundOffPrice(d, getOrder().getOrderPricingRule(((YFSContext)getDBContext()),"PRICING_ROUNDING_TYPE_UNIT"));
	}

	public double getManualOverrideAndDiscPercentage() {
		return YFCDoubleUtils.roundOff( getLinePriceData(((YFSContext)getDBContext()),false).dManualOverrideAndDiscPercentage);
	}

	/**
	 * @return the amount of price associated to the lines
	 * that are optional.
	 */
	public double getOptionPrice() {
		return YFCDoubleUtils.roundOff (getLinePriceData(((YFSContext)getDBContext()),false).dLineOptionTotal);
	}

	/**
	 * Remaining optional price Total = Option price - invoiced
	 * Line Option Total
	 */
	public double getRemainingOptionPrice() {
		return YFCDoubleUtils.roundOff (getLinePriceData(((YFSContext)getDBContext()),false).dLineOptionTotal - getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedLineOptionTotal);
	}

	/**
	 * Invoiced Line Option Total = sum of option prices on all
	 * invoices related to this order.
	 */
	public double getInvoicedOptionPrice() {
		return	YFCDoubleUtils.roundOff ( getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedLineOptionTotal);
	}

	/**
	 *  NOTE:  This does not include charges or taxes.
	 * Extended Price = Unit Price * remaining pricing quantity
	 * + invoiced extended price.
	 */
	public double getExtendedPrice() {
		double d = 0.0;
		// Price-info-only lines ignore invoiced amounts and price every unit at the current unit
		// price.
		if (YFCCommon.equals(getIs_Price_Info_Only(),"Y") )
			d = getUnit_Price()* getActual_Pricing_Quantity() ;
		else
			d = getUnit_Price ()*(getActual_Pricing_Quantity() - getInvoiced_Pricing_Quantity() ) + getInvoiced_Extended_Price();

		return YSCDoubleUtils.roundOffPrice(d, getOrder().getOrderPricingRule(((YFSContext)getDBContext()),"PRICING_ROUNDING_TYPE_TOTAL"));
	}

	/**
	 * Invoiced Extended Price = Sum of Extended Price in all
	 * invoices.
	 */
	public double getInvoicedExtendedPrice() {
		return getInvoiced_Extended_Price();
	}

	/**
	 * Remaining Extended =  Extended - Invoiced extended
	 */
	public double getRemainingExtendedPrice() {
		double d  = getUnit_Price()* (getActual_Pricing_Quantity() - getInvoiced_Pricing_Quantity()) ;
		// Clamped because the invoiced pricing quantity can exceed the actual pricing quantity.
		if (YFCDoubleUtils.lessThan(d, 0.0))
			d = 0.0;

		return YSCDoubleUtils.roundOffPrice(d, getOrder().getOrderPricingRule(((YFSContext)getDBContext()),"PRICING_ROUNDING_TYPE_TOTAL"));
	}

	/**
	 * Invoiced Other Charges = Sum of Other Charges on all Invoices
	 * related to this order.
	 */
	public double getInvoicedOtherCharges() {
		return YFCDoubleUtils.roundOff ( getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedOtherCharges);
	}

	/**
	 * Remaining Other Charges = Total Other Charges
	 * - Invoiced Other Charges
	 */
	public double getRemainingOtherCharges() {
		double d = 0;
		d = getOther_Charges() - getInvoicedOtherCharges();

		if (YFCDoubleUtils.lessThan(d, 0.0))
			d = 0.0;
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Other charges not taking into account discount.
	 */
	public double getOtherChargesNoDiscount() {
		double d = 0;
		d = getOther_Charges() + getDiscount();
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Actual other charges (not taking into account discount) including invoices
	 * against this order.
	 */
	public double getInvoicedOtherChargesNoDiscount()
	{
		double d = 0;
		d = getInvoicedOtherCharges () + getInvoicedDiscount();
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Remaning charges not taking into account discounts
	 */
	public double getRemainingOtherChargesNoDiscount() {
		double d = 0;
		// Remaining discount is added back before the clamp, so a remaining charge that the
		// discount fully offsets still shows its gross amount.
		d = getOther_Charges() - getInvoicedOtherCharges() + getRemainingDiscount();
		if (YFCDoubleUtils.lessThan(d, 0.0))
			d = 0;
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Discount = Sum of "DISCOUNT" charge types against this line
	 */
	public double getDiscount() {
		return YFCDoubleUtils.roundOff (getLinePriceData(((YFSContext)getDBContext()),false).dDiscount);
	}

	/**
	 * Invoiced Discount = sum of DISCOUNT charge types in all invoices
	 * related to this order.
	 */
	public double getInvoicedDiscount() {
		return YFCDoubleUtils.roundOff ( getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedDiscount);
	}

	/**
	 * Remaining Discount = total discount - invoiced discount
	 */
	public double getRemainingDiscount() {
		double d = 0;
		d = getDiscount()- getInvoicedDiscount();
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * The manual and pricing rule charges as a percentage of the line total
	 * before those charges.
	 */
	public double getManualDiscountPercentage() {
		return YFCDoubleUtils.roundOff (getLinePriceData(((YFSContext)getDBContext()),false).dPricingManualChargePercentage);
	}

	public double getProfit() {
		return YFCDoubleUtils.roundOff  (getLinePriceData(((YFSContext)getDBContext()),false).dProfit);
	}

	/**
	 * @return the profit margin of the line.
	 */
	public Double getProfitMargin()
	{
		return YFCDoubleUtils.roundOff (getLinePriceData(((YFSContext)getDBContext()),false).dProfitMargin.doubleValue());
	}

	/**
	 * Invoiced Line Tax -> Sum of Taxes related to invoices
	 * related to this key
	 */
	public double getInvoicedTax() {
		return YFCDoubleUtils.roundOff ( getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedLineTotalTax);
	}

	/**
	 * Remaining Line Tax = Total tax - invoiced tax
	 */
	public double getRemainingTax() {
		double d = 0.0;
		d = getTax() - getInvoicedTax();

		if (YFCDoubleUtils.lessThan(d, 0.0))
			d = 0.0;
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Invoiced Line Total = sum of invoice line total for
	 * all invoices related to this line.
	 */
	public double getInvoicedLineTotal() {
		return YFCDoubleUtils.roundOff ( getLinePriceData(((YFSContext)getDBContext()),false).dInvoicedLineTotal);
	}

	/**
	 * Remaining Line Total = Total Line Total
	 * - invoiced Line Total
	 */
	public double getRemainingLineTotal() {
		double d = 0.0;
		d = getLine_Total() - getInvoicedLineTotal();
		if (YFCDoubleUtils.lessThan(d, 0.0))
			d = 0.0;
		return YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Writes every field into oLinePriceSummary, which must already be set when this runs. The
	 * accessors that read line price data depend on these values.
	 */
	public void doTotals(YFSContext oEnv) {
		cat.beginTimer("doTotals");

		// Line total and additional line price totals
		oLinePriceSummary.dInvoicedLineTotal = getInvoiced_Line_Total() ;
		oLinePriceSummary.dInvoicedAddnlLinePriceLineTotal = getALPInvoicedTotalSum() ;
		oLinePriceSummary.dAddnlLinePriceExtendedPrice = getALPExtendedPriceTotalSum() ;

		// The same formula as getExtendedPrice but without the price-info-only branch, so invoiced
		// amounts always count here.
		oLinePriceSummary.dExtendedPrice = YSCDoubleUtils.roundOffPrice(getUnit_Price() * (getActual_Pricing_Quantity() - getInvoiced_Pricing_Quantity()) + getInvoiced_Extended_Price(),
																		getOrder().getOrderPricingRule(oEnv,"PRICING_ROUNDING_TYPE_TOTAL"));

		oLinePriceSummary.dLineOptionTotal =  getLineOptionTotal();
		oLinePriceSummary.dInvoicedLineOptionTotal =  getInvoicedLineOptionTotal();

		String sDocumentType = getOrder().getDocument_Type();
		String sEnterpriseCode = getOrder().getEnterprise_Key();
		String sSellerOrg = getOrder().getSeller_Organization_Code();
		YFSTaxTotals oTaxTotals = YFSCharge.calcTaxTotals (oEnv, getTaxes(oEnv,false), sDocumentType, sEnterpriseCode) ;
		oLinePriceSummary.dInvoicedLineTotalTax = oTaxTotals.dInvoicedTax;

		YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals (oEnv, getCharges(oEnv,false), false, sDocumentType, sEnterpriseCode, sSellerOrg) ;
		oLinePriceSummary.dInvoicedOtherCharges =  oTotals.dLineInvoicedOtherCharges ;
		oLinePriceSummary.dInvoicedDiscount =  oTotals.dLineInvoicedDiscount;
		oLinePriceSummary.dDiscount =  oTotals.dLineDiscount;
		oLinePriceSummary.dShippingActualCharge =  oTotals.dLineShippingSurcharge;
		oLinePriceSummary.dShippingCharges =  oTotals.dLineShippingCharges;
		oLinePriceSummary.dShippingDiscount =  oTotals.dLineShippingDiscount;
		// Shipping discount is subtracted, so a 5.00 surcharge, 10.00 charge and 3.00 discount
		// give 12.00.
		oLinePriceSummary.dShippingTotal =  oLinePriceSummary.dShippingActualCharge + oLinePriceSummary.dShippingCharges  - oLinePriceSummary.dShippingDiscount;


		// For kits without a unit cost, the cost is summed from the kit lines.
		double dItemUnitCost = getUnit_Cost();
		// Only PK and LK kits with a zero unit cost take their cost from the kit lines. Kit lines
		// at 3.00 x 2 and 1.50 x 4 give a cost of 12.00.
		if(dItemUnitCost == 0 &&
		   (YFCCommon.equals(getKit_Code(),"PK") ||
		    YFCCommon.equals(getKit_Code(),"LK")))
		{
			dItemUnitCost = 0.0;

			for (Iterator<YFS_Order_Kit_Line> i = getKitLineList().iterator();i.hasNext();) {
				YFS_Order_Kit_Line oKitLine = i.next();
				dItemUnitCost += oKitLine.getUnit_Cost() * oKitLine.getKit_Qty();
			}
		}


		// A void cost currency is taken to be the enterprise currency.
		String sFromCurrency = getCost_Currency();
		if ( YFCCommon.isVoid(sFromCurrency))
			sFromCurrency = getOrder().getEnterprise_Currency();
		String sToCurrency = getOrder().getCurrency();
		double dConvertedItemUnitCost;
		if (YFCCommon.equals(sFromCurrency,sToCurrency)) {
			// Same currency: the cost is rounded to 2 places here. Converted costs take whatever
			// rounding the converter applies.
			dConvertedItemUnitCost = YFCDoubleUtils.roundOff (dItemUnitCost,2);
		}
		else	 {
			// note: this exchange rate will be done as of the current DB date.
			YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
			dConvertedItemUnitCost = oCurrencyConverter.convertCurrency (oEnv,
																		 sFromCurrency,
																		 sToCurrency,
																		 oEnv.getDBDate(),dItemUnitCost,
																		 getOrder().getEnterprise_Code());
		}

		// include the total extended plus the charges counted for profit
		double dMoneyMade = oLinePriceSummary.dExtendedPrice + oTotals.dLineChargesForProfit;
		// Cost uses the actual pricing quantity, which includes invoiced units, matching
		// dExtendedPrice. With price 40, charges for profit 5 and cost 30, profit is 15.
		oLinePriceSummary.dLineCost = dConvertedItemUnitCost * getActual_Pricing_Quantity();
		oLinePriceSummary.dProfit =  dMoneyMade -  oLinePriceSummary.dLineCost;
		oLinePriceSummary.dProfitMargin = YFSCharge.calculateProfitMargin( oLinePriceSummary.dProfit, oLinePriceSummary.dLineCost) ;

		// Negated so that manual and pricing-rule charges that are negative amounts give a
		// positive sum.
		oLinePriceSummary.dSumPricingManualCharges = -oTotals.dLineManualCharges - oTotals.dLinePricingManualRuleCharges;

		// The base is the line total before those charges. Line total 90 with a sum of 10 gives
		// 10/(90+10)*100 = 10. The equality check guards division by zero.
		if (YFCDoubleUtils.equals(getLine_Total() + oLinePriceSummary.dSumPricingManualCharges , 0.0)) {
			oLinePriceSummary.dPricingManualChargePercentage = 0.0;
		}
		else {
			oLinePriceSummary.dPricingManualChargePercentage = ((oLinePriceSummary.dSumPricingManualCharges) / (getLine_Total() + oLinePriceSummary.dSumPricingManualCharges ))*100;
		}

		// Compares what is charged with list price times pricing quantity. List 10 x 5 = 50
		// against extended 40 with no charges gives 100 - 100*40/50 = 20.
		if (getList_Price () * getPricing_Quantity () + oTotals.dLineChargesForMaxManualDiscount == 0.0)
			oLinePriceSummary.dManualOverrideAndDiscPercentage = 0.0;
		else
			oLinePriceSummary.dManualOverrideAndDiscPercentage = 100 - 100 * (getExtendedPrice()+oTotals.dLineChargesForProfit )/(getList_Price () * getPricing_Quantity () + oTotals.dLineChargesForMaxManualDiscount) ;
		cat.endTimer("doTotals");
	}




	public double getALPExtendedPriceTotalSum() {
		double sum = 0.0;

		for(YFS_Additional_Line_Price alp : getAdditional_Line_PriceList()) {
			// Informational price types are left out of the sum. A null price counts as 0, but its
			// invoiced extended price is still added.
			if(!"Y".equals(alp
						   .getIs_Price_Type_For_Information_Only())) {
				sum += ((null == alp.getPrice()) ? 0.00: alp.getPrice()
						.doubleValue())
				* (getActual_Pricing_Quantity() - getInvoiced_Pricing_Quantity())
						+ alp.getInvoicedAddnlLinePriceExtPrice();
			}
		}
		// A zero sum skips the pricing-rule lookup and returns 0.0 directly.
		if (sum != 0.0)
			return YSCDoubleUtils.roundOffPrice(sum, getOrder().getOrderPricingRule(((YFSContext)getDBContext()),"PRICING_ROUNDING_TYPE_TOTAL"));
		else
			return 0.0;
	}

	private double getALPInvoicedTotalSum() {
		double sum = 0.0;
		for(YFS_Additional_Line_Price alp : getAdditional_Line_PriceList()) {

			if(!"Y".equals(alp
						   .getIs_Price_Type_For_Information_Only())) {
				// Unlike the extended sum, this total is not rounded.
				sum += alp.getInvoicedAddnlLinePriceExtPrice();
			}
		}
		return sum;
	}

	public void loadOrderLineBufNoReferences(YFSContext oEnv, YFCDataBuf bufOrderLine)
	{
		// Load line attributes without references
		cat.beginTimer("loadOrderLineBufNoReferences");

		bufOrderLine.append("OrderLineKey", getOrder_Line_Key());
		bufOrderLine.append("PrimeLineNo", String.valueOf(getPrime_Line_No()));
		bufOrderLine.append("SubLineNo", String.valueOf(getSub_Line_No()));

		bufOrderLine.append("ItemID", getItem_Id());
		bufOrderLine.append("ItemDesc", getItem_Description());
		bufOrderLine.append("OrderedQty",String.valueOf(getOrdered_Qty()));
		bufOrderLine.append("HoldFlag", getHold_Flag());
		bufOrderLine.append("HoldReasonCode", getHold_Reason_Code());
		bufOrderLine.append("UPCCode", getUpc_Code());
		bufOrderLine.append("SupplierItem", getSupplier_Item());
		bufOrderLine.append("SupplierItemDesc", getSupplier_Item_Description());
		bufOrderLine.append("UnitOfMeasure", getUom());
		bufOrderLine.append("ProductClass", getProduct_Class());
		bufOrderLine.append("ItemGroupCode", getItem_Group_Code());
		bufOrderLine.append("ConditionVariable1", getCondition_Variable_1());
		bufOrderLine.append("ConditionVariable2", getCondition_Variable_2());
		bufOrderLine.append("LineType", getLine_Type());
		bufOrderLine.append("IntentionalBackorder", getIntentional_Backorder());
		bufOrderLine.append("DeliveryMethod", getDelivery_Method());
		if (getOrder() != null) {
			bufOrderLine.append("BillToID", getOrder().getBill_To_Id());
			bufOrderLine.append("TeamCode",getOrder().getTeam_Code());
		}
		// A line without its own ship node falls back to the header's ship node. Both ShipNodeKey
		// and ShipNode carry that same value.
		String sShipNode = (YFCUtils.isVoid(getShipnode_Key()) && getOrder() != null )? getOrder().getShip_Node() : getShipnode_Key();
		if(!YFCUtils.isVoid(sShipNode)) {
			bufOrderLine.append("ShipNodeKey", sShipNode);
			bufOrderLine.append("ShipNode", sShipNode);
			YFS_Ship_Node oShipNode = getShipnode();
			// When the line holds no linked node, it is looked up by key. Node type fields are
			// written only if a node is found.
			if(oShipNode==null) {
				oShipNode = YSCFactory.getInstance().getShipNode(oEnv, sShipNode);
			}
			if(oShipNode !=null) {
				bufOrderLine.append("ShipNodeInterfaceType", oShipNode.getInterface_Type());
				bufOrderLine.append("NodeType", oShipNode.getNode_Type());
			}
		}
		// Optional fields like this are appended only when non-void, so consumers must allow them
		// to be absent.
		if(!YFCUtils.isVoid(getReceiving_Node())) {
			bufOrderLine.append("ReceivingNode", getReceiving_Node());
		}

		bufOrderLine.append("ProductLine", getProduct_Line());
		if(!YFCUtils.isVoid(getShip_To_Id()))
			bufOrderLine.append("ShipToID", getShip_To_Id());

		if (!YFCUtils.isVoid(getChained_From_Order_Line_Key()))
			bufOrderLine.append("IsChainedLine","Y");
		else
			bufOrderLine.append("IsChainedLine","N");
		if (!YFCUtils.isVoid(getDerived_From_Order_Line_Key()))
			bufOrderLine.append("IsDerivedLine","Y");
		else
			bufOrderLine.append("IsDerivedLine","N");
		bufOrderLine.append("FulfillmentType", getFulfillment_Type());
		bufOrderLine.append("LevelOfService", getLevel_Of_Service());
		bufOrderLine.append("IsFirmPredefinedNode",getIs_Firm_Predefined_Node());
		bufOrderLine.append("ReservationMandatory",getReservation_Mandatory());
		bufOrderLine.append("IsBundleParent",isBundleParent()?"Y":"N");
		cat.endTimer("loadOrderLineBufNoReferences");
	}

	public YFCDataBuf getOrderLineBufNoReferences(YFSContext oEnv) {
		// Built once and reused, so later changes to the line do not show in the returned buffer.
		if (oDataBufNoReferences == null) {
			oDataBufNoReferences = new YFCDataBuf();
			loadOrderLineBufNoReferences(oEnv,oDataBufNoReferences);
		}
		return oDataBufNoReferences;
	}

}
