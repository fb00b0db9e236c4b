package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Order_HeaderImpl extends YFS_Order_Header
		implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);
	/**
	 * Created lazily by getHeaderPriceData; the totals methods dereference it without a check.
	 */
	public YFSHeaderPriceSummary	oHeaderPriceSummary = null;
	public List  getHeaderTaxBreakupList()
	{
		// On first load, each tax row is linked back to this header; later calls return the
		// already loaded list without relinking.
		if (!isHeaderTaxBreakupListLoaded())
		{
			List colTax = super.getHeaderTaxBreakupList();
			for(Iterator i = colTax.iterator(); i.hasNext();)
			{
				YFS_Tax_Breakup obj = (YFS_Tax_Breakup)i.next();
				obj.setOrderHeader(this);

			}
		}
		return super.getHeaderTaxBreakupList();
	}
	/**
	 * bRefresh is ignored; the loaded header tax list is always returned.
	 */
	public List  getTaxes(YFSContext oEnv, boolean bRefresh)
	{
				return getHeaderTaxBreakupList();


	}

	/**
	 * The price summary is loaded first so the totals code has an object to write into. Returns
	 * the change in order total.
	 */
	public double  applyNewCharges(YFSContext oEnv, boolean bRecomputeTax)
	{
		//0 Get header charges/taxes
		getHeaderPriceData(oEnv,  false);

		//1 set Header Charge Totals: add new header charge total to header other charges and header total
		double dTotalPriceChange = fixHeaderChargeTotal(oEnv, bRecomputeTax);

		return dTotalPriceChange;


	}

	/**
	 * The old tax is read before recomputing so the difference can be applied to Total_Amount; for
	 * example, 10 to 12.5 adds 2.5 and returns 2.5.
	 */
	public double  applyNewTaxes(YFSContext oEnv)
	{
		double dOldTax = getTax();

		//0 Get header charges/taxes
		getHeaderPriceData(oEnv,  false);

		//1 set Header Tax Total: add the tax difference to the header total
		double dNewTax  = YFSCharge.calcTaxTotal(oEnv, getTaxes(oEnv,false ), getDocument_Type(), getEnterprise_Key());
		setTax(dNewTax);
		double dTotalPriceChange = dNewTax - dOldTax;

		setTotal_Amount(getTotal_Amount() + dTotalPriceChange);

		return dTotalPriceChange;


	}

	public void  setTotal_Amount(double aValue)
	{
		// Only a record not yet saved also records the original amount, so the original stays
		// fixed once the order is persisted.
		if(isNewRecord())
			setOriginal_Total_Amount(aValue);
		super.setTotal_Amount(aValue);
	}


	public void  setTax(double aValue)
	{
		// Same rule as Total_Amount: the original tax is captured only while the record is new.
		if(isNewRecord())
			setOriginal_Tax(aValue);
		super.setTax(aValue);
	}

	/**
	 * Charges are matched and updated first, then totals are recomputed from the updated list.
	 */
	public double  setNewCharges(YFSContext oEnv, List colModCharge, boolean bRecomputeTax)
	{
		//0 use the passed header charges to create/update the header charges
		YFSCharge.matchAndUpdateHeaderCharges(oEnv, getOrder_Header_Key(), "ORD", getCharges(oEnv,false), colModCharge, false);
		return applyNewCharges(oEnv,  bRecomputeTax);

	}
	public double  setNewTaxes(YFSContext oEnv, List colModTax)
	{
		//0 use the passed taxes to create/update the header taxes
		YFSCharge.matchAndUpdateTax(oEnv, getOrder_Header_Key(), null, "ORD", getTaxes(oEnv,false ), colModTax, this);

		return applyNewTaxes(oEnv);

	}
	/**
	 * Returns the change in other charges plus any tax change; for example, charges going from 5
	 * to 8 with a tax change of 0.24 return 3.24.
	 */
	public double   fixHeaderChargeTotal(YFSContext oEnv, boolean bRecomputeTax)
	{
		double dOldCharge = getOther_Charges();
		YFSHeaderChargeTotals oChargeTotals  = YFSCharge.calcHeaderChargeTotals(oEnv, getCharges(oEnv,false), getDocument_Type(), getEnterprise_Key(), getSeller_Organization_Code());
		double dNewOtherCharges = oChargeTotals.dHeaderOtherCharges;

		setOther_Charges(dNewOtherCharges );
		double dTotalPriceChange = dNewOtherCharges - dOldCharge;
		double dTotalTaxChange = 0.0;

		//3 set Header Total
		setTotal_Amount( getTotal_Amount()+ dTotalPriceChange);

		if (bRecomputeTax)
		{

			List colNewTax = YFSPrice.recalculateHeaderTax(oEnv, getTaxCalculationStruct(oEnv), this);
			// setNewTaxes already adds the tax difference to Total_Amount, so here it is only
			// added to the returned change.
			dTotalTaxChange += setNewTaxes(oEnv, colNewTax);

			// revalidate the header taxes when the tax exempt flag changed and the tax moved
			if( (hasAttributeChanged("", "TaxExemptFlag") ) &&
				dTotalTaxChange != 0 && colNewTax != null){
				List colTax = new ArrayList();
				if (isHeaderTaxBreakupListLoaded())
					colTax = getHeaderTaxBreakupList();
				for (int i =0; i < colTax.size(); i++)
				{
					YFS_Tax_Breakup oTax = (YFS_Tax_Breakup)colTax.get(i);
					validateHeaderTax(oEnv,oTax);
				}
			}

		}


		return (dTotalPriceChange + dTotalTaxChange);


	}
	/**
	 * Only taxes that are new or changed since the last checkpoint are checked.
	 */
	private void  validateHeaderTax(YFSContext oEnv, YFS_Tax_Breakup oTax)
	{
	    cat.beginTimer("validateHeaderTax");
		if(oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord())
		{
			//13. Mod the order type record if none existed. We do not mod for
			//the order as it should have been a "NEW" record.

			if (!isNewRecord() && ((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD")) ||
				(!oTax.isNewRecord() && !oTax.hasAttributeChanged("","InvoicedTax")) ) )
			{
				addModType("TAX");
			}

			setTaxAttrChanged(true);
			//Check whether amount is 0 for new taxes
			YFSOrderValidator.getInstance().checkZeroTax(oTax);

			//general new record checks
			if (oTax.isNewRecord())
			{
				// A new tax sets both adjust-invoice flags to true only if its amount or
				// percentage is above zero; otherwise both are set to false.
				if(YFCDoubleUtils.greaterThan(oTax.getTax(), 0)
					|| YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(), 0))
				{
						setConsiderAdjustInvoice(true);
						setTaxAttrChangedForAdjInv(true);

				}
				else
				{
					setConsiderAdjustInvoice(false);
					setTaxAttrChangedForAdjInv(false);

				}
				//13.2 check passed values for tax charge category o name
				if ( (!(YFCCommon.isVoid(oTax.getCharge_Category())
					&& YFCCommon.isVoid(oTax.getCharge_Name()) ))
					&& !YFCUtils.equals(oTax.getCharge_Category(), "Price") )
				{
					YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(),
						oTax.getCharge_Name(),getRuleMap(), this, null);
				}
				//13.2 check whether tax is enters for costing or shipping
				YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, true, this );
				//13.3 check passed Tax Name
				YFSOrderValidator.getInstance().checkTaxName(oTax, this, null);

				//13.4  Check duplicate tax
				YFSOrderValidator.getInstance().checkDuplicateTax(oTax, getHeaderTaxBreakupList());

			}
			else  if (oTax.hasChanged()){

				// 7.4 Mark for adj invoice if invoice_complete for order == Y
				if( YFCCommon.equals(getInvoice_Complete(), "Y") )
				{
					//7.4.1 Mark on order header that transaction needs to be
					//      updated
					setConsiderAdjustInvoice(true);
					//7.4.2 Mark on order header that we need to export adj inv
					//      due to header  tax  change
					setTaxAttrChangedForAdjInv(true);
				}
				else
				{
					//13.5 Get invoiced tax
					double dInvoicedTax = oTax.getInvoiced_Tax();
					if(cat.isDebugEnabled()) cat.debug("======== dInvoicedTAx : " +dInvoicedTax );

					//calcualte the new tax
					double dNewTax = YFCDoubleUtils.roundOff(
							YFSPrice.getInvoicedHeaderChargeForTax(oEnv, oTax, this)
							* oTax.getTax_Percentage() / 100 );
					if(cat.isDebugEnabled()) cat.debug("======== dNewTax : " +dNewTax );

					if ( (dInvoicedTax > dNewTax) || getHeaderChargeConsideredForAdjInv() )

					{
						setConsiderAdjustInvoice(true);
						setTaxAttrChangedForAdjInv(true);
					}

				}
			}
		}
		 cat.endTimer("validateHeaderTax");
	}

	public void updateAllObjects(com.pelmevel.shared.ycp.YFSContext oEnv,
			boolean bResetObject)
	{
		if(bResetObject)
			reset();
		else if (isNewRecord())
		{
			YFS_Order_HeaderDBHome.getInstance().insert(oEnv, this);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
			if( oCtx != null)
				oCtx.addToStatistic("NumOrdersCreated", 1);
		}
		// Update runs on every path, including right after an insert and after a reset.
		YFS_Order_HeaderDBHome.getInstance().update(oEnv, this);


		List colCharge = getHeaderChargeList();
		if(colCharge != null)
			for (int i=0; i<colCharge.size(); i++)
			{
				YFS_Header_Charges oCharge = (YFS_Header_Charges)colCharge.get(i);
				if (bResetObject)
					oCharge.reset();
				else if (oCharge.isNewRecord())
				{
					// The order key is stamped onto new charge rows before they are inserted,
					// after the header row itself.
					oCharge.setHeader_Key(getOrder_Header_Key());
					YFS_Header_ChargesDBHome.getInstance().insert(oEnv, oCharge);
				}
				else if (oCharge.hasChanged())
					YFS_Header_ChargesDBHome.getInstance().update(oEnv, oCharge);
			}

		// An unloaded tax list is not fetched just to be saved.
		List colTax = null;
		if (isHeaderTaxBreakupListLoaded())
			colTax = getHeaderTaxBreakupList();
		if(colTax != null)
			for (int i=0; i<colTax.size(); i++)
			{
				YFS_Tax_Breakup oTax = (YFS_Tax_Breakup)colTax.get(i);
				if (bResetObject)
					oTax.reset();
				else if (oTax.isNewRecord())
				{
					oTax.setHeader_Key(getOrder_Header_Key());
					YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, oTax);
				}
				else if (oTax.hasChanged())
					YFS_Tax_BreakupDBHome.getInstance().update(oEnv, oTax);
			}
	}

	/**
	 * Requires oHeaderPriceSummary to be non-null, which getHeaderPriceData ensures.
	 */
	private void doHeaderOnlyTotals(YFSContext oEnv)
	{
		//2 get totals from header charges/taxes and set then onto class
		//  members
		YFSHeaderChargeTotals oChargeTotals  = YFSCharge.calcHeaderChargeTotals(oEnv, getCharges(oEnv,false), getDocument_Type(), getEnterprise_Key(), getSeller_Organization_Code());
		oHeaderPriceSummary.dInvoicedDiscount = oChargeTotals.dHeaderInvoicedDiscount ;
		oHeaderPriceSummary.dInvoicedOtherCharges = oChargeTotals.dHeaderInvoicedOtherCharges;
		oHeaderPriceSummary.dDiscount = oChargeTotals.dHeaderDiscount;
		// Manual charges are negated and summed; for example, 10 and 5 give -15.
		oHeaderPriceSummary.dSumManualPricingCharges = -oChargeTotals.dHeaderManualCharges - oChargeTotals.dHeaderManualPricingCharges;
		oHeaderPriceSummary.dProfit = oChargeTotals.dHeaderChargesForProfit;

		YFSTaxTotals oTaxTotals = YFSCharge.calcTaxTotals(oEnv, getTaxes(oEnv,false), getDocument_Type(), getEnterprise_Key());
		oHeaderPriceSummary.dInvoicedHeaderTax = oTaxTotals.dInvoicedTax;
		oHeaderPriceSummary.dHdrShippingCharges = oChargeTotals.dHeaderShippingCharges ;
		oHeaderPriceSummary.dHdrShippingDiscount = oChargeTotals.dHeaderShippingDiscount;
		oHeaderPriceSummary.dHdrShippingActualCharge = oChargeTotals.dHeaderShippingActualCharge;
		// Shipping total = actual + charges - discount; for example, 20 + 5 - 3 = 22.
		oHeaderPriceSummary.dHdrShippingTotal = oHeaderPriceSummary.dHdrShippingActualCharge
			+ oHeaderPriceSummary.dHdrShippingCharges
			- oHeaderPriceSummary.dHdrShippingDiscount;

	}
	/**
	 * Grand totals start from the header-level amounts and then take in each line, so
	 * doHeaderOnlyTotals must run first.
	 */
	private void  doAllTotals( YFSContext oEnv)
	{
		doHeaderOnlyTotals(oEnv);

		//3 Totals. Some are initialized with non 0
		oHeaderPriceSummary.dGrandInvoicedOtherCharges   = oHeaderPriceSummary.dInvoicedOtherCharges;
		oHeaderPriceSummary.dGrandInvoicedDiscount   = oHeaderPriceSummary.dInvoicedDiscount;
		oHeaderPriceSummary.dGrandInvoicedTax  = oHeaderPriceSummary.dInvoicedHeaderTax;
		oHeaderPriceSummary.dInvoicedLineSubtotal = 0;
		oHeaderPriceSummary.dGrandOtherCharges = getOther_Charges();
		oHeaderPriceSummary.dGrandDiscount = oHeaderPriceSummary.dDiscount;
		oHeaderPriceSummary.dGrandTax = getTax();
		oHeaderPriceSummary.dLineSubtotal = 0;
		oHeaderPriceSummary.dTotalCostOfLines = 0;

		oHeaderPriceSummary.dGrandShippingActualCharge = oHeaderPriceSummary.dHdrShippingActualCharge;
		oHeaderPriceSummary.dGrandShippingDiscount = oHeaderPriceSummary.dHdrShippingDiscount;
		oHeaderPriceSummary.dGrandShippingCharges =oHeaderPriceSummary.dHdrShippingCharges;
		//4 Add in totals from each line
		List colOrderLine = getOrderLineList();
		if (colOrderLine != null)
		for (int i =0; i < colOrderLine.size(); i++)
		{
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);

			// Price-info-only lines, and their options, are left out of every total.
			if( !YFCCommon.equals( oLine.getIs_Price_Info_Only(), "Y") )
			{

					YFSLinePriceSummary   oLinePriceSummary  = oLine.getLinePriceData(oEnv, false);

					// On return orders, lines in item group DS or PS are subtracted from the grand
					// totals and add nothing to profit, line cost or manual charges.
					if ((isReturn() && (YFCCommon.equals(oLine.getItem_Group_Code(), "DS")
									|| YFCCommon.equals(oLine.getItem_Group_Code(), "PS"))))
					{
						oHeaderPriceSummary.dGrandOtherCharges -= oLine.getOther_Charges();
						oHeaderPriceSummary.dGrandDiscount -= oLine.getDiscount();
						oHeaderPriceSummary.dGrandTax -= oLine.getTax();
						oHeaderPriceSummary.dLineSubtotal -= oLine.getExtendedPrice() ;
						oHeaderPriceSummary.dGrandInvoicedOtherCharges -= oLine.getInvoicedOtherCharges() ;
						oHeaderPriceSummary.dGrandInvoicedDiscount -= oLine.getInvoicedDiscount();
						oHeaderPriceSummary.dGrandInvoicedTax  -= oLine.getInvoicedTax();
						oHeaderPriceSummary.dInvoicedLineSubtotal -=  oLine.getInvoiced_Extended_Price();

						//shipping charges
						oHeaderPriceSummary.dGrandShippingActualCharge -= oLinePriceSummary.dShippingActualCharge;
						oHeaderPriceSummary.dGrandShippingCharges -= oLinePriceSummary.dShippingCharges;
						oHeaderPriceSummary.dGrandShippingDiscount -= oLinePriceSummary.dShippingDiscount;

					}
					else
					{
						oHeaderPriceSummary.dGrandOtherCharges += oLine.getOther_Charges();
						oHeaderPriceSummary.dGrandDiscount += oLine.getDiscount();
						oHeaderPriceSummary.dGrandTax += oLine.getTax();
						oHeaderPriceSummary.dLineSubtotal += oLine.getExtendedPrice() ;
						oHeaderPriceSummary.dGrandInvoicedOtherCharges += oLine.getInvoicedOtherCharges() ;
						oHeaderPriceSummary.dGrandInvoicedDiscount += oLine.getInvoicedDiscount();
						oHeaderPriceSummary.dGrandInvoicedTax  += oLine.getInvoicedTax();
						oHeaderPriceSummary.dInvoicedLineSubtotal +=  oLine.getInvoiced_Extended_Price();

						oHeaderPriceSummary.dProfit += oLinePriceSummary.dProfit;
						oHeaderPriceSummary.dTotalCostOfLines +=  oLinePriceSummary.dLineCost;
						oHeaderPriceSummary.dSumManualPricingCharges += oLinePriceSummary.dSumPricingManualCharges;

						//shipping charges
						oHeaderPriceSummary.dGrandShippingActualCharge += oLinePriceSummary.dShippingActualCharge;
						oHeaderPriceSummary.dGrandShippingCharges += oLinePriceSummary.dShippingCharges;
						oHeaderPriceSummary.dGrandShippingDiscount += oLinePriceSummary.dShippingDiscount;

					}

				//Add in option prices
				List colOrderLineOption = oLine.getOrderLineOptionList();
				if(colOrderLineOption != null)
					for (int i1 =0; i1 < colOrderLineOption.size(); i1++)
					{
						YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option)colOrderLineOption.get(i1);
						if ((isReturn() && (YFCCommon.equals(oLine.getItem_Group_Code(), "DS")
											|| YFCCommon.equals(oLine.getItem_Group_Code(), "PS"))))
						{
							oHeaderPriceSummary.dLineSubtotal -=  oLineOption.getOption_Price();
							oHeaderPriceSummary.dInvoicedLineSubtotal
									-= oLineOption.getInvoiced_Option_Price();

						} else
						{
							oHeaderPriceSummary.dLineSubtotal +=  oLineOption.getOption_Price();
							oHeaderPriceSummary.dInvoicedLineSubtotal
									+= oLineOption.getInvoiced_Option_Price();

						}

					}
			}

		}
		// Set totals. The grand totals include header charges/taxes
		oHeaderPriceSummary.dGrandInvoicedTotal = oHeaderPriceSummary.dGrandInvoicedOtherCharges +
				oHeaderPriceSummary.dGrandInvoicedTax + oHeaderPriceSummary.dInvoicedLineSubtotal;
		double dOrderTotal = oHeaderPriceSummary.dGrandOtherCharges +
				oHeaderPriceSummary.dGrandTax  + oHeaderPriceSummary.dLineSubtotal;

	    // The manual percentage is taken against the total before manual charges; for example, a
	    // manual sum of -15 and an order total of 185 give -15 / 170 * 100, about -8.82. A zero
	    // base gives 0 instead of dividing by zero.
	    if (YFCDoubleUtils.equals((dOrderTotal + oHeaderPriceSummary.dSumManualPricingCharges), 0))
	    	oHeaderPriceSummary.dManualDiscountPercentage = 0;
	    else
	    	oHeaderPriceSummary.dManualDiscountPercentage= (oHeaderPriceSummary.dSumManualPricingCharges/(dOrderTotal + oHeaderPriceSummary.dSumManualPricingCharges))*100;

	    	// This runs whatever the branch above took; the if/else covers only the percentage
	    	// assignment, so profit margin and shipping totals are always set.
	    	oHeaderPriceSummary.dProfitMargin = YFSCharge.calculateProfitMargin(oHeaderPriceSummary.dProfit , oHeaderPriceSummary.dTotalCostOfLines);

	    	//shipping totals
			oHeaderPriceSummary.dGrandShippingTotal = oHeaderPriceSummary.dGrandShippingActualCharge +
													oHeaderPriceSummary.dGrandShippingCharges -
													oHeaderPriceSummary.dGrandShippingDiscount
		;


	}
	// restrict the header tax list to taxes without a line key
	protected String getHeaderTaxBreakupListWhereClause()
	{
		// Header-level tax rows carry a single space as LINE_KEY. The fragment starts with AND so
		// it can be appended to the inherited clause.
		StringBuffer sbuf = new StringBuffer("  AND  ");
		sbuf.append("YFS_TAX_BREAKUP.LINE_KEY=");
		sbuf.append('\'');
		sbuf.append(" ");
		sbuf.append('\'');


		return super.getHeaderTaxBreakupListWhereClause() + sbuf.toString();
	}
	private void addTaxesList(List colInput)
	{
		if (colInput == null)
			return;
		for (int i =0; i < colInput.size(); i++)
		{
			YFS_Tax_Breakup oInput = (YFS_Tax_Breakup) colInput.get(i);
			addTax(oInput);
		}
	}

	/**
	 * A tax is added only if it belongs to this order, has no line key and is not already in the
	 * list (by equals).
	 */
	private void addTax(YFS_Tax_Breakup oInput)
	{
		List colTax = getHeaderTaxBreakupList();

		if(
		   YFCUtils.equals(getOrder_Header_Key(), oInput.getHeader_Key())
		   && YFCUtils.isVoid(oInput.getLine_Key())
		   && !colTax.contains(oInput)) {
			colTax.add(oInput);

		}

	}

	/**
	 * The summary object is created once, or again when bRefresh is set, but header-only totals
	 * are recomputed on every call. Taxes are never refreshed here.
	 */
	public YFSHeaderPriceSummary   getHeaderPriceData(YFSContext oEnv, boolean bRefresh)
	{
		if (oHeaderPriceSummary == null || bRefresh)
		{
			oHeaderPriceSummary = new YFSHeaderPriceSummary();
			oHeaderPriceSummary.colHeaderCharges = getCharges(oEnv,bRefresh);
			oHeaderPriceSummary.colHeaderTaxes = getTaxes(oEnv,false);

		}
		doHeaderOnlyTotals(oEnv);

		return oHeaderPriceSummary;

	}


}
