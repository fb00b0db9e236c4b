package com.pelmevel.omp.business.order.returns;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetReturnOrderPriceUE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Abstract class for complete/partial order consolidation. These services are
 * responsible for calculation delta addition that would be added to return
 * order. Order repricing and promotion re-computation differ for complete
 * return order compared to a partial return order.
 */
abstract class OMPConsolidationLogic {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPConsolidationLogic.class);

	// Local variables
	private HashMap<String, YFS_Order_Line> returnLineForOrderLineMap;
	private YFS_Order_Header oReturnOrder;
	private String retHdrKey = "";
	private boolean isOrderFullyReturned = true;
	private boolean isEnquiry = false;
	private boolean bConsiderTransactionDependencies = false;
	//Local flag to distinguish line and header taxes
	private boolean isLineTax = false;

	/**
	 * @return whether the sales order is being returned completely
	 */
	public boolean isOrderFullyReturned() {
		return isOrderFullyReturned;
	}

	/**
	 * @return whether the return creation is an enquiry or real creation of
	 *         return
	 */
	public boolean isEnquiry() {
		return isEnquiry;
	}

	/**
	 * @return the order header that is being considered in return logic
	 */
	protected YFS_Order_Header getReturnOrder() {
		return oReturnOrder;
	}

	/**
	 * @return the header key of return order being created.
	 */
	protected String retHdrKey() {
		return retHdrKey;
	}

	/**
	 * @return Returns the isLineTax.
	 */
	public boolean isLineTax() {
		return isLineTax;
	}

	/**
	 * @param isLineTax
	 *            The isLineTax to set.
	 */
	public void setIsLineTax(boolean isLineTax) {
		this.isLineTax = isLineTax;
	}

	public boolean useBCMode(String subProp) {
		// Either "Y" or "true" enables backward-compatible mode; any other value or an unset
		// property disables it.
		return "Y".equals(YFSSystem.getProperty("yfs.processReturnOrder."
				+ subProp + "computation.BCMode"))
				|| "true".equals(YFSSystem.getProperty("yfs.processReturnOrder."
						+ subProp + "computation.BCMode"));
	}

	/**
	 * Creates a new OMPConsolidationLogic.
	 * 
	 * @param returnLineForOrderLineMap
	 * @param retOrder
	 * @param isEnquiry
	 * @param bTranDepend
	 */
	public OMPConsolidationLogic(
			HashMap<String, YFS_Order_Line> returnLineForOrderLineMap,
			YFS_Order_Header retOrder, boolean isEnquiry, boolean bTranDepend) {
		this.returnLineForOrderLineMap = returnLineForOrderLineMap;
		oReturnOrder = retOrder;
		this.retHdrKey = retOrder.getOrder_Header_Key();
		this.isEnquiry = isEnquiry;
		this.bConsiderTransactionDependencies = bTranDepend;
	}

	public boolean isTransactionDependenciesConsidered() {
		return this.bConsiderTransactionDependencies;
	}

	/**
	 * 1. Calculation of price revisions 2. Calculation of computed taxes 3.
	 * Calculation of unit and extended price 4. Calculation of promotion
	 * recomputations
	 * 
	 * @param ctx
	 * @param oSalesOrder
	 */
	abstract void consolidateCharges(YFSContext ctx,
			YFS_Order_Header oSalesOrder);

	/**
	 * Process return order lines
	 * @param ctx
	 * @param oReturnLine
	 * @param oSalesOrderLine
	 * @param bFullyReturned
	 */
	abstract void processOrderLine(YFSContext ctx,
			YFS_Order_Line oReturnLine, YFS_Order_Line oSalesOrderLine,
			boolean bFullyReturned);

	/**
	 * 
	 * Process taxes with respect to the consolidation logic
	 * @param salesOrderCharge
	 * @param oReturnLine
	 * @param bFullyReturned
	 * @return
	 */
	abstract List<YFS_Tax_Breakup> getComputedTax(
			YFS_Tax_Breakup salesOrderCharge, YFS_Order_Line oReturnLine,
			boolean bFullyReturned);

	/**
	 * Template Method for iterating order lines Calls processOrderLine(ctx,
	 * oReturnLine, oSalesOrderLine, bLineFullyReturned) and
	 * isOrderFullyReturned for each sales order line iterated.
	 * 
	 * @param ctx
	 * @param oSalesOrder
	 */
	@SuppressWarnings("unchecked")
	protected void iteratorOrderLines(YFSContext ctx,
			YFS_Order_Header oSalesOrder) {
		for (YFS_Order_Line oSalesOrderLine : (List<YFS_Order_Line>) oSalesOrder
				.getOrderLineList()) {
			// The return line may be null when this sales line is not part of the return;
			// processOrderLine and processTaxes receive that null.
			YFS_Order_Line oReturnLine = (YFS_Order_Line) returnLineForOrderLineMap
					.get(oSalesOrderLine.getOrder_Line_Key());
			boolean bLineFullyReturned = OMPReturnOrderUtils.getInstance()
					.isFullyReturned(ctx, oSalesOrderLine,
							isTransactionDependenciesConsidered(),
							getReturnOrder().getDocument_Type());
			processOrderLine(ctx, oReturnLine, oSalesOrderLine,
					bLineFullyReturned);
			
			
			//Process the line taxes here
			//Local flag to distinguish line and header taxes
			setIsLineTax(true);
			processTaxes(ctx, bLineFullyReturned, oSalesOrderLine
					.getOrderLineTaxBreakupList(), oSalesOrderLine
					.getDeletedOrderLineTaxBreakupList(), oReturnLine);
			setIsLineTax(false);

			// this condition makes sure that the order is considered fully
			// returned
			// only if all the lines have been fully returned.
			isOrderFullyReturned = isOrderFullyReturned
					& bLineFullyReturned;
		}
	}

	/**
	 * Template Method for processing order level taxes. Can
	 * be overrided for any post processing logic.
	 * 
	 * @param ctx
	 * @param oSalesOrder
	 */
	protected void performPostProcessing(YFSContext ctx,
			YFS_Order_Header oSalesOrder) {
		// Must run after iteratorOrderLines, because isOrderFullyReturned is only final once every
		// line has been visited. A null return line selects header tax handling.
		processTaxes(ctx, isOrderFullyReturned(), oSalesOrder
				.getHeaderTaxBreakupList(), oSalesOrder
				.getDeletedHeaderTaxBreakupList(), null);
	}

	@SuppressWarnings("deprecation")
	public void invokeReturnOrderPriceUE(YFSContext ctx) {
		// Initialize user exit params
		ctx.setUEParam("DocumentType", oReturnOrder.getDocument_Type());
		ctx.setUEParam("EnterpriseCode", oReturnOrder.getEnterprise_Key());
		// retrieve return order price UE
		if (!YFCCommon.isVoid(ctx
				.getUserExit("omp.ue.getReturnOrderPrice.class"))) {
			OMPGetReturnOrderPriceUE getReturnOrderPriceUE = (OMPGetReturnOrderPriceUE) ctx
					.getUserExit("omp.ue.getReturnOrderPrice.class");
			Document outDoc = null;
			try {
				// Invoke returnOrderPriceUE's getReturnOrderPrice
				outDoc = getReturnOrderPriceUE.getReturnOrderPrice(ctx,
						getInputForReturnOrderPriceUE(ctx));

				// Process output of return order price UE
				processReturnOrderPriceUEDoc(ctx, outDoc);
			} catch (YFSUserExitException e) {
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit",
						"omp.ue.getReturnOrderPrice.class");
				throw ex;
			} catch (YFCException e) {
				YFCException ex = new YFCException(e);
				YFCErrorDetails oError = new YFCErrorDetails(
						"YFS10310",
						"omp.ue.getReturnOrderPrice.class");
				throw ex.addError(oError);
			}
		}
	}

	/**
	 * Utility method to process charges and return list of charge breakup
	 * records for the corresponding charge, to calculate delta charge amounts.
	 * 
	 * @param ctx
	 * @param charge
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected List<YFS_Charge_Breakup> getChargeBreakups(YFSContext ctx,
			OMPCharge charge) {
		List<YFS_Charge_Breakup> chargeBreakupList = new ArrayList<YFS_Charge_Breakup>();
		List<YFS_Promotion_Award> allAwards = charge.getAwardList();
		String chargeCat = charge.getCharge_Category();
		String chargeName = charge.getCharge_Name();

		// Both active and deleted applied awards matching this charge's category and name produce
		// breakup records; only when none matches is a single record built from the charge amount
		// itself.
		boolean bFoundMatchingAward = false;
		for (int i = 0; i < allAwards.size(); i++) {
			YFS_Promotion_Award award = allAwards.get(i);
			if (YFCCommon.equals(award.getAward_Applied(), "Y")
					&& YFCCommon.equals(chargeCat, award.getCharge_Category())
					&& YFCCommon.equals(chargeName, award.getCharge_Name())) {
				bFoundMatchingAward = true;
				chargeBreakupList.addAll(getChargeBreakupRecord(ctx, charge,
						award, false));
			}
		}
		List<YFS_Promotion_Award> deletedAwards = charge
				.getDeletedAwardList();
		for (int i = 0; i < deletedAwards.size(); i++) {
			YFS_Promotion_Award deletedAward = deletedAwards.get(i);
			if (YFCCommon.equals(deletedAward.getAward_Applied(), "Y")
					&& YFCCommon.equals(chargeCat, deletedAward
							.getCharge_Category())
					&& YFCCommon
							.equals(chargeName, deletedAward.getCharge_Name())) {
				// delete charge break records
				bFoundMatchingAward = true;
				chargeBreakupList.addAll(getChargeBreakupRecord(ctx, charge,
						deletedAward, true));
			}
		}

		if (!bFoundMatchingAward) {
			chargeBreakupList.addAll(getChargeBreakupRecord(ctx, charge, null,
					false));
		}

		return chargeBreakupList;
	}

	/**
	 * @param ctx
	 * @param charge
	 * @param award
	 * @param isDeletedAward
	 * @return
	 */
	protected List<YFS_Charge_Breakup> getChargeBreakupRecord(YFSContext ctx,
			OMPCharge charge, YFS_Promotion_Award award, boolean isDeletedAward) {
		List<YFS_Charge_Breakup> chargeBreakup = new ArrayList<YFS_Charge_Breakup>();
		YFS_Charge_Breakup oChargeBreakup = YFS_Charge_Breakup
				.newInstance(ctx);
		oChargeBreakup.setOrder_Header_Key(this.retHdrKey());
		oChargeBreakup.setDerived_From_Order_Header_Key(charge.getHeader_Key());
		// Discount charges are stored as negative amounts; an applied award below overrides this
		// with the award amount as is, without the sign flip.
		oChargeBreakup.setCharge_Amount(charge.getChargeAmount()
				* (charge.isDiscount() ? -1 : 1));
		// if an award is given, set the corresponding award props
		// and take the charge amount from the award
		if (!YFCCommon.isVoid(award)) {
			oChargeBreakup.setAward_Id(award.getAward_Id());
			oChargeBreakup.setAward_Type(award.getAward_Type());
			oChargeBreakup.setCharge_Amount(award.getAward_Amount());
		}

		// Line charges are cast to YFS_Line_Charges to read the line key, so any non-header
		// OMPCharge must be of that type.
		if (!charge.isHeaderCharge()) {
			oChargeBreakup.setDerived_From_Order_Line_Key(((YFS_Line_Charges) charge)
					.getLine_Key());
		}
		// add charge breakup to list
		chargeBreakup.add(oChargeBreakup);

		return chargeBreakup;
	}

	/**
	 * Process taxes with respect to the consolidation logic
	 * 
	 * @param ctx
	 * @param isFullyReturned
	 * @param taxList
	 * @param deletedTaxList
	 * @param oReturnLine
	 */
	@SuppressWarnings("deprecation")
	private void processTaxes(YFSContext ctx,
			boolean isFullyReturned, List<YFS_Tax_Breakup> taxList,
			List<YFS_Tax_Breakup> deletedTaxList, YFS_Order_Line oReturnLine) {
		// A null return line means header taxes are being processed, so the header tax UE is
		// looked up; otherwise the line tax UE.
		String strUEName = YFCCommon.isVoid(oReturnLine) ? "yfs.ue.recalculateHeaderTax.class"
				: "yfs.ue.recalculateLineTax.class";

		ctx.setUEParam("DocumentType", getReturnOrder().getDocument_Type());
		ctx.setUEParam("EnterpriseCode", getReturnOrder().getEnterprise_Code());		
		Object ue = ctx	.getUserExit(strUEName);
		if (YFCCommon.isVoid(ue)) {
			cat
					.debug("RecalculateLineTaxUE or RecalculateHeaderTaxUE Impl not Found - "
							+ "Default repricing will be used");
			// Only refundable sales order taxes contribute; non-refundable ones are skipped
			// entirely, so a list with no refundable taxes yields no new tax records.
			List<YFS_Tax_Breakup> newTaxList = new ArrayList<YFS_Tax_Breakup>();
			for (int i = 0; i < taxList.size(); i++) {
				YFS_Tax_Breakup tax = (YFS_Tax_Breakup) taxList.get(i);
				if (tax.isRefundable()) {
					newTaxList.addAll(getComputedTax(tax, oReturnLine,
							isFullyReturned));
				}
			}
			// When the default computation produced taxes for a line, only that line is flagged;
			// in every other case, including an empty result for a line, the return order header
			// is flagged as changed.
			if (newTaxList.size() > 0 && !YFCCommon.isVoid(oReturnLine)) {
				oReturnLine.setTaxAttrChanged(true);
			}
			else {
				getReturnOrder().setTaxAttrChanged(true);
			}
			List<YFS_Tax_Breakup> destList = YFCCommon.isVoid(oReturnLine) ? getReturnOrder()
					.getHeaderTaxBreakupList()
					: oReturnLine.getOrderLineTaxBreakupList();
			matchAndUpdateTaxes(ctx, destList,
					newTaxList, oReturnLine);
		} 
		// The condition reads as (BC mode and UE present) or not BC mode: outside BC mode the
		// UE-based recalculation always runs, even after the default computation above; in BC mode
		// it runs only when a tax UE is configured.
		if (useBCMode("tax") && !YFCCommon.isVoid(ue) || !useBCMode("tax")) {
			// In BC mode, taxes are recalculated only when a tax UE is configured
			if (YFCCommon.isVoid(oReturnLine)) {
				cat.debug("RecalculateHeaderTaxUE Impl found, calling UE");
				YFSExtnHeaderTaxCalculationInputStruct taxCalculationStruct = ((YFS_Order_HeaderImpl) getReturnOrder())
						.getTaxCalculationStruct(ctx);
				List colNewTax = YFSPrice.recalculateHeaderTax(ctx,
						taxCalculationStruct, getReturnOrder());
				// Set new taxes in order LineTax model.
				getReturnOrder().setNewTaxes(ctx, colNewTax);
			} else {
				cat.debug("RecalculateLineTaxUE Impl found, calling UE");
				List colNewTax = YFSPrice.recalculateLineTax(ctx,
						oReturnLine.getTaxCalculationStruct(ctx), getReturnOrder());
				oReturnLine.setNewTaxes(ctx, colNewTax);
			}
		}

	}

	protected YFS_Tax_Breakup copyTax(YFS_Tax_Breakup tax,
			YFS_Order_Line oReturnLine) {
		YFS_Tax_Breakup oNewTax = YFS_Tax_Breakup
				.newInstance(tax.getDBContext());
		oNewTax.setHeader_Key(this.retHdrKey());
		oNewTax.setOrderHeader(getReturnOrder());
		// Header taxes get no line key; for a line, a key is generated if the return line has none
		// yet.
		oNewTax.setLine_Key(YFCCommon.isVoid(oReturnLine) ? null : oReturnLine
						.getOrderLineKeyGenerateIfReq());
		oNewTax.setRecord_Type(tax.getRecord_Type());
		oNewTax.setCharge_Category(tax.getCharge_Category());
		oNewTax.setCharge_Name(tax.getCharge_Name());
		oNewTax.setTax_Name(tax.getTax_Name());
		oNewTax.setTaxable_Flag(tax.getTaxable_Flag());
		oNewTax.setReference1(tax.getReference1());
		oNewTax.setReference2(tax.getReference2());
		oNewTax.setReference3(tax.getReference3());
		oNewTax.setTax_Percentage(tax.getTax_Percentage());
		// The copy carries the tax identity and rate but starts at zero so callers can set only
		// the delta for the return.
		oNewTax.setTax(0.0);

		return oNewTax;
	}

	/**
     * Adds the input taxes and existing taxes that match with the new taxes.
     * @param ctx 
     * @param destList
     * @param newTaxList
	 * @param oReturnLine 
     */
	@SuppressWarnings("unchecked")
	private void matchAndUpdateTaxes(YFSContext ctx,
			List<YFS_Tax_Breakup> destList,
			List<YFS_Tax_Breakup> newTaxList, YFS_Order_Line oReturnLine) {
		if (newTaxList.size() > 0) {
            String strOrderLineKey = null;

            HashMap mapTaxKeysToCharges = new HashMap();
            for (Iterator i = destList.iterator(); i.hasNext();) {
                YFS_Tax_Breakup tax = (YFS_Tax_Breakup) i.next();

                // Taxes are matched on record type, charge category, trimmed charge name and
                // trimmed tax name; an empty name is replaced by a single space so that null and
                // blank names produce the same key, e.g. "A:B: :T".
                String sKey = tax.getRecord_Type() + ":" +
                 tax.getCharge_Category() + ":" +
                 (YFCCommon.isVoid(tax.getCharge_Name())?" ":tax.getCharge_Name().trim()) + ":" +
                 (YFCCommon.isVoid(tax.getTax_Name())?" ":tax.getTax_Name().trim());
                mapTaxKeysToCharges.put(sKey, tax);
            }

            List<YFS_Tax_Breakup> colNewTaxes = new ArrayList<YFS_Tax_Breakup>();

            for (Iterator i = newTaxList.iterator(); i.hasNext();) {
                YFS_Tax_Breakup newTax = (YFS_Tax_Breakup) i.next();
                String sKey = newTax.getRecord_Type() + ":" +
                 newTax.getCharge_Category() + ":" +
                 (YFCCommon.isVoid(newTax.getCharge_Name())?" ":newTax.getCharge_Name().trim()) + ":" +
                 (YFCCommon.isVoid(newTax.getTax_Name())?" ":newTax.getTax_Name().trim());

                // A matching existing tax absorbs the new amount; its percentage is kept only if
                // both agree, otherwise it becomes 0.0 because a summed amount has no single rate.
                // Example: 5.0 at 10% plus 3.0 at 8% gives 8.0 at 0.0.
                if (mapTaxKeysToCharges.containsKey(sKey)) {
                    YFS_Tax_Breakup otherTax = (YFS_Tax_Breakup) mapTaxKeysToCharges.get(sKey);
                    otherTax.setTax(otherTax.getTax() + newTax.getTax());
                    otherTax.setTax_Percentage(
                        YFCCommon.equals(otherTax.getTax_Percentage(),newTax.getTax_Percentage())?
                        newTax.getTax_Percentage():0.0);
                } else {
                    // Putting the new tax into the map lets later duplicates in newTaxList
                    // accumulate onto it instead of creating a second record.
                    mapTaxKeysToCharges.put(sKey, newTax);
                    colNewTaxes.add(newTax);
                }
            }

            // The shared update is called only when at least one unmatched tax exists; if all new
            // taxes matched, the in-place additions to destList are the whole result.
            if (colNewTaxes.size() > 0) {
                strOrderLineKey = (YFCCommon.isVoid(oReturnLine))?null:oReturnLine.getOrderLineKeyGenerateIfReq();
                //All new taxes would be added. All deltas reflect in the tax amount
                colNewTaxes.addAll(destList);
                YFSCharge.matchAndUpdateTax(ctx, this.retHdrKey(), strOrderLineKey,
                		"ORD", destList, colNewTaxes, getReturnOrder());
            }
        }
	}

	/**
	 * Utility method to read prices calculated by the GetReturnOrderPrice UE.
	 * 
	 * @param oEnv
	 * @param outDoc
	 */
	private void processReturnOrderPriceUEDoc(YFSContext oEnv, Document outDoc) {
		// Using YFCDocument here for ease of parsing
		YFCDocument oDoc = YFCDocument.getDocumentFor(outDoc);
		YFCElement root = oDoc.getDocumentElement();

		String ueFlag = root.getAttribute("ValidatePromotionAward");
		// Only explicit "Y" or "N" from the UE is copied to the return order; any other value
		// leaves the existing setting.
		if (YFCCommon.equals("N", ueFlag) || YFCCommon.equals("Y", ueFlag)) {
			oReturnOrder.setAttribute("ValidatePromotionAward", ueFlag);
		}

		List colPromos = null, colHdrAwards = null, colLineAwards = null;
		// process reading of promotion and awards for header
		YFCElement oHdrAwards = root.getChildElement("Awards");
		if (oHdrAwards != null) {
			colHdrAwards = readAwardsForRepricing(oEnv, oReturnOrder,
					null, oHdrAwards);
		}
		YFCElement oHdrPromotions = root.getChildElement("Promotions");
		if (oHdrPromotions != null) {
			colPromos = readPromotionsForRepricing(oEnv, oReturnOrder,
					oHdrPromotions);
		}
		// Header-level repricing data is read after awards and promotions were merged into the
		// order.
		oReturnOrder.readRepricingXML(root);

		YFCDocument oTempDoc = YFCDocument.createDocument("Order");
		YFCElement oTempRoot = oTempDoc.getDocumentElement();
		oTempRoot.setAttribute("Action", oReturnOrder.getAction());

		YFCElement elemOrderLines = root.getChildElement("OrderLines");
		List listReturnLines = oReturnOrder.getOrderLineList();

		if (elemOrderLines != null) {
			YFCIterable<YFCElement> iterOrderLines = elemOrderLines.getChildren("OrderLine");
			while (iterOrderLines.hasNext()) {
				YFCElement elemOrderLine = iterOrderLines.next();
				elemOrderLine.setAttribute("OrderHeaderKey", oReturnOrder
						.getOrder_Header_Key());
				YFS_Order_Line oReturnLine = null;

				for (Iterator j = listReturnLines.iterator(); j.hasNext();) {
					YFS_Order_Line temp = (YFS_Order_Line) j.next();
					// Lines are matched by comparing the entity to the XML element; UE output
					// lines with no matching return line skip the pricing update and extended
					// attributes.
					if (temp.equals(elemOrderLine)) {
						oReturnLine = temp;
						break;
					}
				}

				if (oReturnLine != null) {
					// Only charges, taxes and awards are copied into a fresh element so
					// readRepricingXML sees just the repricing children of this line.
					oTempDoc = YFCDocument.createDocument("OrderLine");
					oTempRoot = oTempDoc.getDocumentElement();

					YFCElement oLineCharges = elemOrderLine
							.getChildElement("LineCharges");
					if (oLineCharges != null) {
						oTempRoot.importNode(oLineCharges);
					}

					YFCElement oLineTaxes = elemOrderLine
							.getChildElement("LineTaxes");
					if (oLineTaxes != null) {
						oTempRoot.importNode(oLineTaxes);
					}

					YFCElement oLineAwards = elemOrderLine
							.getChildElement("Awards");
					if (oLineAwards != null) {
						colLineAwards = readAwardsForRepricing(oEnv,
								oReturnOrder, oReturnLine, oLineAwards);
					}

					oReturnLine.readRepricingXML(oTempRoot);

					YFCElement elemLinePriceInfo = elemOrderLine.getChildElement("LinePriceInfo");
					if (elemLinePriceInfo != null){
					        // Each price attribute is applied only when present, so omitted
					        // attributes keep the line's current values.
					        if (elemLinePriceInfo.hasAttribute("UnitPrice")){
					            double dUnitPrice = elemLinePriceInfo.getDoubleAttribute("UnitPrice");
					            oReturnLine.setUnit_Price(dUnitPrice);
					        }
			                if (elemLinePriceInfo.hasAttribute("IsPriceLocked")){
			                    oReturnLine.setIs_Price_Locked(elemLinePriceInfo.getAttribute("IsPriceLocked"));
			                }
			                if (elemLinePriceInfo.hasAttribute("TaxableFlag")){
			                    oReturnLine.setTaxable_Flag(elemLinePriceInfo.getAttribute("TaxableFlag"));
			                }
			                if (elemLinePriceInfo.hasAttribute("IsLinePriceForInformationOnly")){
			                    oReturnLine.setIs_Price_Info_Only(elemLinePriceInfo.getAttribute("IsLinePriceForInformationOnly"));
			                }
			                if (elemLinePriceInfo.hasAttribute("TaxExemptionCertificate")){
			                    oReturnLine.setTax_Exemption_Certificate(elemLinePriceInfo.getAttribute("TaxExemptionCertificate"));
			                }
					}
				}

				YFCElement elemExtn = elemOrderLine.getChildElement("Extn");
				if ((oReturnLine != null) && (elemExtn != null)) {
					oReturnLine.setExtendedAttributes(elemOrderLine);
					Map<String, String> AttrMap = new HashMap<String, String>();
					AttrMap.putAll(elemExtn.getAttributes());
					String modTypeName = "";
					String propName = "";
	                for (Iterator j=AttrMap.entrySet().iterator(); j.hasNext(); ) {
	                    Map.Entry oMapEntry = (Map.Entry) j.next();
	                    String sAttrName = (String) oMapEntry.getKey();
	                	propName = "Extn_" + sAttrName;
	                   	// For each extended attribute that actually changed, the matching
	                   	// modification type is recorded on the line; unchanged or unmapped
	                   	// attributes add nothing.
	                   	if (oReturnLine.hasAttributeChanged("", propName)) {
	                   		//Resolve the mod type name for the changed attribute and add it to the line.
	                   		modTypeName = oReturnLine.getModTypeName(propName);
	                   		if (!YFCCommon.isVoid(modTypeName)){
	                   			oReturnLine.addModType(modTypeName);
	                   		}
	                	}
	                }					
				}

			}
		}
	}

	/**
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param promotions
	 * @return
	 */
	private static List readPromotionsForRepricing(YFSContext oEnv,
			YFS_Order_Header oOrder, YFCElement promotions) {
		List colMods = new ArrayList();
		for (Iterator i = promotions.getChildren(); i.hasNext();) {
			YFCElement promotionElement = (YFCElement) i.next();
			promotionElement.setAttribute("OrderHeaderKey", oOrder
					.getOrder_Header_Key());

			if (promotionElement.getTagName().equals("Promotion")) {
				YFS_Promotion oPromo = null;
				for (Iterator j = oOrder.getPromotionList().iterator(); j
						.hasNext();) {
					YFS_Promotion temp = (YFS_Promotion) j.next();
					if (temp.equals(promotionElement)) {
						oPromo = temp;
						break;
					}
				}

				// Promotions not already on the order are created and attached before reading the
				// XML, so the UE can add new ones.
				if (oPromo == null) {
					oPromo = YFS_Promotion.newInstance(oEnv);
					oPromo.setOrder(oOrder);
					oOrder.addPromotion(oPromo);
				}
				oPromo.readXML(promotionElement);
				colMods.add(oPromo);
			}

		}

		return colMods;
	}

	/**
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 * @param awards
	 * @return
	 */
	private static List readAwardsForRepricing(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine, YFCElement awards) {
		List colMods = new ArrayList();
		for (Iterator i = awards.getChildren(); i.hasNext();) {
			YFCElement awardElement = (YFCElement) i.next();
			awardElement.setAttribute("OrderHeaderKey", oOrder
					.getOrder_Header_Key());
			// Line awards get the line key set on the element before matching, so lookup and
			// readXML operate on the line's award list.
			if (oLine != null) {
				awardElement
						.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			}

			if (awardElement.getTagName().equals("Award")) {
				YFS_Promotion_Award oAward = null;
				List colAwards = oLine == null ? oOrder.getAwardList()
						: oLine.getAwardList();
				for (Iterator j = colAwards.iterator(); j.hasNext();) {
					YFS_Promotion_Award temp = (YFS_Promotion_Award) j.next();
					if (temp.equals(awardElement)) {
						oAward = temp;
						break;
					}
				}

				if (oAward == null) {
					oAward = YFS_Promotion_Award.newInstance(oEnv);
					if (oLine == null) {
						oOrder.addAward(oAward);
						oAward.setOrderHeader(oOrder);
					} else {
						oLine.addAward(oAward);
						oAward.setOrderLine(oLine);
					}
				}

				oAward.readXML(awardElement);
				colMods.add(oAward);
			}

		}

		return colMods;
	}

	/**
	 * Prepare Input for the GetReturnOrderPrice API.
	 * 
	 * @param ctx
	 *            Environment Object.
	 * @return The Input Doc for the GetReturnOrderPrice UE
	 */
	private Document getInputForReturnOrderPriceUE(YFSContext ctx) {
		YFCDocument returnOrderTemplate = YCPTemplateManager.getInstance()
				.getUserExitTemplate(ctx,
						"omp.ue.getReturnOrderPrice.class");
		// A missing template or empty root raises YCP0048 instead of calling the UE with no input.
		if (YFCCommon.isVoid(returnOrderTemplate)
				|| YFCCommon.isVoid(returnOrderTemplate.getDocumentElement())) {
			// If the Template is not registered in the System, then error out
			throw new YFCException("YCP0048",
					("omp.ue.getReturnOrderPrice.class"));
		} else {
			YFCDocument ueInput = YFCDocument.createDocument();
			ueInput.appendChild(YFSOrderDetail_New.getOrderDetailElement(
					ctx, oReturnOrder, returnOrderTemplate
							.getDocumentElement(), ueInput));

			return ueInput.getDocument();
		}
	}
}
