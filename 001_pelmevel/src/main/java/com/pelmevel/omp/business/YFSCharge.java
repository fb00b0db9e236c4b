package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.charges.OMPChargeOverallTotals;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Category;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Business logic class with various methods for manipulating YFS_Header_Charges,
 * YFS_Line_Charges, and YFS_Tax_Breakups objects.
 */
public class YFSCharge implements YFSAPILiterals, YFSErrors, YFSConsts, YFSRulesDefn {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCharge.class);

	/**
	 * Totals the line charges of all lines whose price is not for information only, and the header charges
	 * of the order.
	 */
	public static OMPChargeOverallTotals calcOverallChargeTotals(YFSContext ctx, YFS_Order_Header oOrder,
			boolean bRefresh) {
		OMPChargeOverallTotals totals = new OMPChargeOverallTotals();

		Iterator i = oOrder.getOrderLineList().iterator();
		while (i.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();

			// Lines whose price is for information only add none of their line charges to the
			// overall totals.
			if (oLine.isLinePriceForInformationOnly()) {
				continue;
			}

			Iterator c = oLine.getCharges(ctx , bRefresh).iterator();
			while (c.hasNext()) {
				YFS_Line_Charges oCharge = (YFS_Line_Charges) c.next();
				totals.addCharge(oCharge);
			}
		}

		Iterator iterHChareges = oOrder.getCharges(ctx , bRefresh).iterator();
		while (iterHChareges.hasNext()) {
			YFS_Header_Charges oCharge = (YFS_Header_Charges) iterHChareges.next();
			totals.addCharge(oCharge);
		}
		return totals;
	}

	/**
	 * Totals the billable header charges, split into discounts, other charges, manual charges, profit
	 * charges and shipping charges.
	 *
	 * @param oEnv
	 * @param colHeaderCharges
	 */
	public static YFSHeaderChargeTotals calcHeaderChargeTotals(YFSContext oEnv, List colHeaderCharges,
			String sDocumentType, String sEnterpriseCode, String sSellerOrg) {
		YFS_Charge_Name oChargeName = null;
		YFS_Header_Charges oTmpHeaderCharges = null;
		YFSHeaderChargeTotals oTotals = new YFSHeaderChargeTotals();

		if (colHeaderCharges == null) {
			return oTotals;
		}

		for (int i = 0; i < colHeaderCharges.size(); i++) {
			oTmpHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);

			oChargeName = getCharge_Name(oEnv, oTmpHeaderCharges.getCharge_Category(),
					oTmpHeaderCharges.getCharge_Name(), sDocumentType, sEnterpriseCode);
			// Non-billable charges add nothing to any total. A charge with a category and name
			// absent from the cache still gets a charge name, whose billable flag is not set, so
			// it is skipped here.
			if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
				if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
					oTotals.dHeaderInvoicedDiscount += oTmpHeaderCharges.getInvoiced_Charge();
					oTotals.dHeaderDiscount += oTmpHeaderCharges.getCharge();
					// A discount counts positive in the discount totals and negative in the other,
					// manual, profit and shipping totals. Example: surcharge 20 and discount 5
					// give other charges 15 and discount 5.
					oTotals.dHeaderInvoicedOtherCharges -= oTmpHeaderCharges.getInvoiced_Charge();
					oTotals.dHeaderOtherCharges -= oTmpHeaderCharges.getCharge();
					// A void IsManual is treated like "Y" and counts as a manual charge; "M"
					// counts as manual pricing; any other value is in neither total.
					if (!YFCCommon.isVoid(oTmpHeaderCharges.getIs_Manual())
							&& !YFCCommon.equals(oTmpHeaderCharges.getIs_Manual(), "Y")) {
						if (YFCCommon.equals(oTmpHeaderCharges.getIs_Manual(), "M")) { // Manual Pricing
							oTotals.dHeaderManualPricingCharges -= oTmpHeaderCharges.getCharge();
						}
					} else {
						oTotals.dHeaderManualCharges -= oTmpHeaderCharges.getCharge();
					}
					if (YFCCommon.equals(oChargeName.getChargeCategory().getConsider_For_Profit_Margin(),
							"Y")) {
						oTotals.dHeaderChargesForProfit -= oTmpHeaderCharges.getCharge();
					}
					// Shipping discounts on a shipping charge lower the actual shipping charge;
					// other discounts are checked against the pricing rules and, if matched, added
					// to the shipping discount.
					if (oTmpHeaderCharges.isShippingCharge()) {
						oTotals.dHeaderShippingActualCharge -= oTmpHeaderCharges.getCharge();
					} else if (isShippingAdjustment(oEnv, sDocumentType, sSellerOrg, oTmpHeaderCharges)) {
						/*
						 * This block of code should be invoked for Ship Order Total Coupons ONLY and not
						 * for Ship Order Total Discount as Ship Order Total Discount Adjustments are handled above.
						 */
						oTotals.dHeaderShippingDiscount += oTmpHeaderCharges.getCharge();
					}

				} else { // it is a surcharge.
					oTotals.dHeaderInvoicedOtherCharges += oTmpHeaderCharges.getInvoiced_Charge();
					oTotals.dHeaderOtherCharges += oTmpHeaderCharges.getCharge();

					if (!YFCCommon.isVoid(oTmpHeaderCharges.getIs_Manual())
							&& !YFCCommon.equals(oTmpHeaderCharges.getIs_Manual(), "Y")) {
						if (YFCCommon.equals(oTmpHeaderCharges.getIs_Manual(), "M")) { // Manual Pricing
							oTotals.dHeaderManualPricingCharges += oTmpHeaderCharges.getCharge();
						}
					} else {
						oTotals.dHeaderManualCharges += oTmpHeaderCharges.getCharge();
					}
					if (YFCCommon.equals(oChargeName.getChargeCategory().getConsider_For_Profit_Margin(),
							"Y")) {
						oTotals.dHeaderChargesForProfit += oTmpHeaderCharges.getCharge();
					}
					if (oTmpHeaderCharges.isShippingCharge()) {
						oTotals.dHeaderShippingActualCharge += oTmpHeaderCharges.getCharge();
					} else if (isShippingAdjustment(oEnv, sDocumentType, sSellerOrg, oTmpHeaderCharges)) {
						oTotals.dHeaderShippingCharges += oTmpHeaderCharges.getCharge();
					}
				}
			}
		}
		return oTotals;
	}

	private static final HashSet _setRulesForShipping = new HashSet();

	static {
		_setRulesForShipping.add("COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		_setRulesForShipping.add("PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		_setRulesForShipping.add("PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE");
		_setRulesForShipping.add("PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		_setRulesForShipping.add("PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE");
	}

	/**
	 * Returns true if the charge category of the charge is one of the shipping charge categories configured
	 * in the pricing rules of the seller's pricing organization.
	 */
	private static boolean isShippingAdjustment(YFSContext oEnv, String sDocumentType, String sSellerOrg,
			OMPCharge oCharge) {
		// A void seller organization is never a shipping adjustment, so no organization or rule
		// lookup happens.
		if (!YFCCommon.isVoid(sSellerOrg)) {
			String sPricingOrg = YSCFactory.getInstance().getOrganization(oEnv, sSellerOrg, true)
					.getPricing_Organization_Code();
			String sChargeCategory = oCharge.getCharge_Category();
			String sRuleChargeCategory = null;
			YFCDataBuf buff = new YFCDataBuf();
			buff.append("OrganizationCode", sPricingOrg);
			// Each configured rule field is read from the Pricing rules of the pricing
			// organization; the first whose value equals the charge category yields true. The set
			// holds no order, so the check order is not fixed.
			for (Iterator i = _setRulesForShipping.iterator(); i.hasNext();) {
				String sFieldName = (String) i.next();
				sRuleChargeCategory = YFSRuleManager
						.getSystemRules(oEnv, buff, "Pricing", sFieldName);
				if (YFCCommon.equals(sRuleChargeCategory, sChargeCategory)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 *
	 * @param oEnv
	 * @param sHeaderKey
	 * @param sRecordType The RecordType column from YFS_ORDER_HEADER.
	 * @param colUpdateInCharge The list of OMPCharge objects in which to update with colModCharge.
	 * @param colModCharge The lIST of OMPCharge objects from which to update.
	 * @return The overall amount of change in the values of the OMPCharge objects present.
	 * @throws YFCException
	 */
	public static double matchAndUpdateHeaderCharges(YFSContext oEnv, String sHeaderKey, String sRecordType,
			List colUpdateInCharge, List colModCharge, boolean bReset) throws YFCException {
		YFS_Header_Charges oHeaderCharge = null;
		YFS_Header_Charges oModCharge = null;
		YFS_Header_Charges oNewCharge = null;
		boolean bFound = false;
		double dChange = 0.0D;

		if (colModCharge == null) {
			return dChange;
		}

		for (int i = 0; i < colModCharge.size(); i++) {
			bFound = false;
			oModCharge = (YFS_Header_Charges) colModCharge.get(i);

			for (int j = 0; j < colUpdateInCharge.size(); j++) {
				oHeaderCharge = (YFS_Header_Charges) colUpdateInCharge.get(j);

				// Charges are matched by charge category and charge name only; the first match in
				// colUpdateInCharge wins.
				if (YFCUtils.equals(oHeaderCharge.getCharge_Category(), oModCharge.getCharge_Category())
						&& YFCUtils.equals(oHeaderCharge.getCharge_Name(), oModCharge.getCharge_Name())) {
					// They have matched.
					bFound = true;
					YFCElement headerChargeInputElem = (YFCElement) oModCharge.getAttribute("XMLRead");
					if (!YFCObject.isVoid(headerChargeInputElem)) {
						if (headerChargeInputElem.hasAttribute("ChargeAmount")) {
							// Only attributes present in the input XML are taken over; a charge
							// read without an XMLRead element leaves the matched charge unchanged.
							// Example: existing charge 10.00, input ChargeAmount 7.50, dChange
							// grows by -2.50.
							dChange += oModCharge.getCharge() - oHeaderCharge.getCharge();
							oHeaderCharge.setCharge(oModCharge.getCharge());
						}

						if (headerChargeInputElem.hasAttribute("Reference")) {
							oHeaderCharge.setReference(oModCharge.getReference());
						}
						// After the optional Reference copy, a null reference is replaced by a
						// single blank, so the matched charge always leaves this block with a
						// non-null reference. The intermediate value is overwritten at once.
						if (oHeaderCharge.getReference() == null) {
							// Reference has been empty... now setting it to be non null explicitly.
							oHeaderCharge.setReference("123 ");
							oHeaderCharge.setReference(" ");
						}

						if (headerChargeInputElem.hasAttribute("IsManual")) {
							oHeaderCharge.setIs_Manual(oModCharge.getIs_Manual());
						}
						// The Extn child is wrapped in a fresh root element named after the header
						// charge XML name so readXML sees the same shape as a full charge element.
						if (!YFCObject.isVoid(headerChargeInputElem.getChildElement("Extn"))) {
							YFCElement ele = YFCDocument.createDocument(
									YFS_Header_ChargesDBHome.getInstance().getXMLName()).getDocumentElement();
							ele.importNode(headerChargeInputElem.getChildElement("Extn"));
							oHeaderCharge.readXML(ele);
						}
					}
					break;
				}
			}

			// An unmatched modification becomes a new header charge with an empty key, bound to
			// the given header key and record type; it is appended, so later iterations of the
			// outer loop can match it.
			if (!bFound) {
				oNewCharge = YFS_Header_Charges.newInstance( oEnv);
				oNewCharge.copyFrom(oModCharge);
				oNewCharge.setHeader_Charges_Key("");
				oNewCharge.setCharge(oModCharge.getCharge());
				oNewCharge.setHeader_Key(sHeaderKey);
				oNewCharge.setRecord_Type(sRecordType);
				colUpdateInCharge.add(oNewCharge);
			}
		}

		// With bReset, every charge left without a counterpart in colModCharge is zeroed rather
		// than removed, so the row stays in the list. The zeroing is not counted in dChange.
		if (bReset) {
			for (int i = 0; i < colUpdateInCharge.size(); i++) {
				oHeaderCharge = (YFS_Header_Charges) colUpdateInCharge.get(i);
				bFound = false;
				for (int j = 0; j < colModCharge.size(); j++) {
					oModCharge = (YFS_Header_Charges) colModCharge.get(j);
					if (YFCUtils.equals(oHeaderCharge.getCharge_Category(), oModCharge.getCharge_Category())
							&& YFCUtils.equals(oHeaderCharge.getCharge_Name(), oModCharge.getCharge_Name())) {
						// They have matched.
						bFound = true;
						break;
					}
				}
				if (!bFound) {
					oHeaderCharge.setCharge(0.0);
				}
			}
		}

		return dChange;
	}

	/**
	 * Subtracts (or, for returns, adds) the charges in toSubtract from the invoiced charges of the matching
	 * current charges.
	 *
	 * @param currentCharges - List of YFS_Header_Charges objects representing the current charges
	 *        on the existing order.
	 * @param toSubtract - List of YFS_Header_Charges objects representing the charges to subtract
	 *        from the charges representing the current charges on the order.
	 * @return The overall amount of the charges in toSubtract.
	 * @throws YFCException if a charge in toSubtract has no match in currentCharges.
	 */
	public static double matchAndSubtractHeaderInvoicedCharges(List currentCharges, List toSubtract, boolean isReturn)
			throws YFCException {
		YFS_Header_Charges actualCharge = null;
		YFS_Header_Charges oRemoveCharge = null;
		boolean bFound = false;
		double dChange = 0.0D;
		if (toSubtract == null) {
			return dChange;
		}
		for (int i = 0; i < toSubtract.size(); i++) {
			bFound = false;
			oRemoveCharge = (YFS_Header_Charges) toSubtract.get(i);
			for (int j = 0; j < currentCharges.size(); j++) {
				actualCharge = (YFS_Header_Charges) currentCharges.get(j);
				if (YFCUtils.equals(actualCharge.getCharge_Category(), oRemoveCharge.getCharge_Category())
						&& YFCUtils.equals(actualCharge.getCharge_Name(), oRemoveCharge.getCharge_Name())) {
					bFound = true;
					// dChange sums the full amounts in toSubtract, whatever isReturn is.
					dChange += oRemoveCharge.getCharge();
					double oldCharge = actualCharge.getInvoicedCharge();
					if (isReturn) {
						actualCharge.setInvoiced_Charge(oldCharge + oRemoveCharge.getCharge());
					} else {
						double newCharge = oldCharge - oRemoveCharge.getCharge();
						actualCharge.setInvoiced_Charge(newCharge);
					}
					break;
				}
			}
			// A charge in toSubtract with no counterpart aborts the loop; charges matched before
			// this point keep their changed invoiced values.
			if (!bFound) {
				YFCException ex = new YFCException();
				throw ex;
			}
		}
		return dChange;
	}

	/**
	 * Returns the header charges whose charge is less than their invoiced charge.
	 *
	 * @param oEnv
	 * @param colUpdateInCharge
	 * @return
	 * @throws YFCException
	 */
	public static List getTroubleHeaderChargeList(YFSContext oEnv, List colUpdateInCharge) throws YFCException {
		YFS_Header_Charges oHeaderCharge = null;
		List colTrouble = new ArrayList();

		for (int j = 0; j < colUpdateInCharge.size(); j++) {
			oHeaderCharge = (YFS_Header_Charges) colUpdateInCharge.get(j);

			// A charge below what has already been invoiced is returned so the caller can handle
			// it.
			if (oHeaderCharge.getCharge() < oHeaderCharge.getInvoicedCharge()) {
				colTrouble.add(oHeaderCharge);
			}
		}

		return colTrouble;
	}

	/**
	 * Returns the line charges whose charge per line is less than their invoiced fixed charge.
	 *
	 * @param oEnv
	 * @param colUpdateInCharge
	 * @return
	 * @throws YFCException
	 */
	public static List getTroubleLineChargeList(YFSContext oEnv, List colUpdateInCharge) throws YFCException {
		YFS_Line_Charges oLineCharge = null;
		List colTrouble = new ArrayList();

		for (int j = 0; j < colUpdateInCharge.size(); j++) {
			oLineCharge = (YFS_Line_Charges) colUpdateInCharge.get(j);

			if (oLineCharge.getChargeperline() < oLineCharge.getInvoicedFixedCharge()) {
				colTrouble.add(oLineCharge);
			}
		}

		return colTrouble;
	}

	/**
	 * Adds the values from YFS_Header_Charges objects within colAddCharge to those which exist in
	 * colUpdateInCharge if a pair with matching category and name is present in both. Otherwise, a new
	 * YFS_Header_Charges object within colUpdateInCharge is created and its values initialized to the ones
	 * within colAddCharge.
	 *
	 * @param oEnv
	 * @param sHeaderKey
	 * @param sRecordType
	 * @param colUpdateInCharge
	 * @param colAddCharge
	 * @throws YFCException
	 */
	public static void addHeaderCharges(YFSContext oEnv, String sHeaderKey, String sRecordType,
			List colUpdateInCharge, List colAddCharge) throws YFCException {
		YFS_Header_Charges oHeaderCharge = null;
		YFS_Header_Charges oAddCharge = null;
		YFS_Header_Charges oNewCharge = null;
		boolean bFound = false;

		if (colAddCharge == null) {
			return;
		}

		for (int i = 0; i < colAddCharge.size(); i++) {
			bFound = false;
			oAddCharge = (YFS_Header_Charges) colAddCharge.get(i);

			for (int j = 0; j < colUpdateInCharge.size(); j++) {
				oHeaderCharge = (YFS_Header_Charges) colUpdateInCharge.get(j);
				if (YFCUtils.equals(oHeaderCharge.getCharge_Category(), oAddCharge.getCharge_Category())
						&& YFCUtils.equals(oHeaderCharge.getCharge_Name(), oAddCharge.getCharge_Name())) {
					bFound = true;
					// A matched add charge is summed into the existing charge rather than
					// replacing it. Example: existing 4.00 and added 1.50 leave 5.50.
					oHeaderCharge.setCharge(oHeaderCharge.getCharge() + oAddCharge.getCharge());
					break;
				}
			}

			if (!bFound) {
				oNewCharge = YFS_Header_Charges.newInstance( oEnv);
				oNewCharge.copyFrom(oAddCharge);
				oNewCharge.setHeader_Charges_Key("");
				oNewCharge.setCharge(oAddCharge.getCharge());
				oNewCharge.setHeader_Key(sHeaderKey);
				oNewCharge.setRecord_Type(sRecordType);
				colUpdateInCharge.add(oNewCharge);
			}
		}
	}

	/**
	 * Totals the line charges without resetting their charge amounts.
	 *
	 * @param colLineCharges
	 * @return
	 */
	public static YFSLineChargeTotals calcLineOtherChargeTotals(YFSContext oEnv, List colLineCharges,
			String sDocumentType, String sEnterpriseCode, String sSellerOrg) {
		return calcLineOtherChargeTotals(oEnv, colLineCharges, false, sDocumentType, sEnterpriseCode,
				sSellerOrg);
	}

	/**
	 * Totals the billable line charges, split into discounts, other charges, manual charges, profit charges
	 * and shipping charges.
	 *
	 * @param oEnv
	 * @param colLineCharges
	 * @param resetCharge
	 * @return
	 */
	public static YFSLineChargeTotals calcLineOtherChargeTotals(YFSContext oEnv, List colLineCharges,
			boolean resetCharge, String sDocumentType, String sEnterpriseCode, String sSellerOrg) {
		YFS_Charge_Name oChargeName = null;
		YFS_Line_Charges oTmpLineCharges = null;
		YFSLineChargeTotals oTotals = new YFSLineChargeTotals();
		if (colLineCharges == null) {
			return oTotals;
		}

		for (int i = 0; i < colLineCharges.size(); i++) {
			oTmpLineCharges = (YFS_Line_Charges) colLineCharges.get(i);
			// With resetCharge, each charge amount is recalculated before it is read, so the
			// totals use the refreshed amounts.
			if (resetCharge) {
				oTmpLineCharges.resetChargeAmount();
			}
			oChargeName = getCharge_Name(oEnv, oTmpLineCharges.getCharge_Category(),
					oTmpLineCharges.getCharge_Name(), sDocumentType, sEnterpriseCode);
			if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
				if (!YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
					oTotals.dLineOtherCharges += oTmpLineCharges.getChargeamount();
					// The invoiced total is the invoiced per-line charge plus the invoiced
					// extended charge.
					oTotals.dLineInvoicedOtherCharges += oTmpLineCharges.getInvoiced_Charge_Per_Line()
							+ oTmpLineCharges.getInvoiced_Extended_Charge();
					if (YFCCommon.equals(oChargeName.getChargeCategory().getConsider_For_Profit_Margin(),
							"Y")) {
						oTotals.dLineChargesForProfit += oTmpLineCharges.getChargeamount();
					}

					if (!YFCCommon.isVoid(oTmpLineCharges.getIs_Manual())
							&& !YFCCommon.equals(oTmpLineCharges.getIs_Manual(), "Y")) {
						if (YFCCommon.equals(oTmpLineCharges.getIs_Manual(), "M")) { // Manual Pricing.
							oTotals.dLinePricingManualRuleCharges += oTmpLineCharges.getChargeamount();
						}
					} else {
						oTotals.dLineManualCharges += oTmpLineCharges.getChargeamount();
					}

					/*
					 * This block of code should be invoked for Ship Surcharges ONLY and not for Ship
					 * Discounts as Ship Discount Adjustments are handled below.
					 */
					if (oTmpLineCharges.isShippingCharge()) {
						oTotals.dLineShippingSurcharge += oTmpLineCharges.getChargeamount();
					} else if (isShippingAdjustment(oEnv, sDocumentType, sSellerOrg, oTmpLineCharges)) {
						oTotals.dLineShippingCharges += oTmpLineCharges.getChargeamount();
					}

				} else { // It is a discount
					oTotals.dLineOtherCharges -= oTmpLineCharges.getChargeamount();
					oTotals.dLineInvoicedOtherCharges -= oTmpLineCharges.getInvoiced_Charge_Per_Line()
							+ oTmpLineCharges.getInvoiced_Extended_Charge();
					if (YFCCommon.equals(oChargeName.getChargeCategory().getConsider_For_Profit_Margin(),
							"Y")) {
						oTotals.dLineChargesForProfit -= oTmpLineCharges.getChargeamount();
					}

					oTotals.dLineDiscount += oTmpLineCharges.getChargeamount();
					oTotals.dLineInvoicedDiscount += oTmpLineCharges.getInvoiced_Charge_Per_Line()
							+ oTmpLineCharges.getInvoiced_Extended_Charge();
					if (!YFCCommon.isVoid(oTmpLineCharges.getIs_Manual())
							&& !YFCCommon.equals(oTmpLineCharges.getIs_Manual(), "Y")) {
						if (YFCCommon.equals(oTmpLineCharges.getIs_Manual(), "M")) { // The charge is made through manual pricing
							oTotals.dLinePricingManualRuleCharges -= oTmpLineCharges.getChargeamount();
						}
					} else {
						oTotals.dLineManualCharges -= oTmpLineCharges.getChargeamount();
					}

					// Discounts on a shipping charge lower the shipping surcharge; discounts
					// matched by the shipping pricing rules go into the shipping discount total.
					if (oTmpLineCharges.isShippingCharge()) {
						oTotals.dLineShippingSurcharge -= oTmpLineCharges.getChargeamount();
					} else if (isShippingAdjustment(oEnv, sDocumentType, sSellerOrg, oTmpLineCharges)) {
						oTotals.dLineShippingDiscount += oTmpLineCharges.getChargeamount();
					}
				}
			}
		}

		return oTotals;
	}

	/**
	 * Returns the cached YFS_Charge_Name object whose charge category and charge name match the arguments.
	 * If none matches, a new object is created with the given category and name and the matching cached
	 * charge category. The new object's IsBillable and IsDiscount values will not be set.
	 *
	 *
	 * @param chargeCategory
	 * @param chargeName
	 * @param sDocumentType
	 * @param sEnterpriseCode
	 * @return The YFS_Charge_Name, or null if both the charge category and the charge name are void.
	 * @throws YFCException if no YFS_Charge_Category exists within the YFS_Charge_Name to be returned having
	 *         the charge category specified by the charge category parameter.
	 */
	public static YFS_Charge_Name getCharge_Name(YFSContext oEnv, String sChargeCategory, String sChargeName,
			String sDocumentType, String sEnterpriseCode) {
		YFS_Charge_Name oChargeName = null;
		YFS_Charge_Category oChargeCategory = null;
		Iterator Iter = null;
		// Only when both category and name are void is null returned; callers that dereference the
		// result without checking fail on that input.
		if (YFCCommon.isVoid(sChargeCategory) && YFCCommon.isVoid(sChargeName)) {
			return null;
		}
		List lstChargeNames = OMPFactory.getCache(oEnv).getChargeNameList(oEnv, sDocumentType,
				sEnterpriseCode);
		boolean isMatch = false;

		for (int i = 0; i < lstChargeNames.size(); i++) {
			oChargeName = (YFS_Charge_Name) lstChargeNames.get(i);

			if (YFCCommon.equals(oChargeName.getCharge_Category(), sChargeCategory)
					&& YFCCommon.equals(oChargeName.getCharge_Name(), sChargeName)) {
				isMatch = true;
				break;
			}
		}
		// No cached match: a new charge name is built with the given category and name and the
		// cached category of the same code, if one exists. Its billable and discount flags stay
		// unset.
		if (!isMatch) {
			oChargeName = YFS_Charge_Name.newInstance( oEnv);
			oChargeName.setCharge_Category(sChargeCategory);
			oChargeName.setCharge_Name(sChargeName);

			List lstChargeCategories = OMPFactory.getCache(oEnv).getChargeCategoryList(oEnv, sDocumentType,
					sEnterpriseCode);
			Iter = lstChargeCategories.listIterator();
			while (Iter.hasNext()) {
				oChargeCategory = (YFS_Charge_Category) Iter.next();
				if (YFCCommon.equals(oChargeCategory.getCharge_Category(), sChargeCategory)) {
					oChargeName.setChargeCategory(oChargeCategory);
					break;
				}
			}
			isMatch = true;
		}
		// A charge name without a charge category, cached or built, fails with YFS10537.
		if (oChargeName.getChargeCategory() == null) {
			YFCException ex = new YFCException("YFS10537");
			ex.setAttribute("ChargeCategory",sChargeCategory);
			throw ex;
		}
		return oChargeName;
	}

	/**
	 * Method that looks in colUpdateInCharge for a YFS_Line_Charges object whose values for the YFS Charge
	 * Category and YFS Charge Name columns match those from an object in colModCharge. Note that here, "whose
	 * values match" refers to values in the YFCUtils sense, not the Java sense. See YFCUtils.equals(String,
	 * String) for complete details. If such an object is found in colUpdateInCharge, its values are updated.
	 * If it cannot be found, a new object is created and its values set from the object within colModCharge,
	 * which is then added to colUpdateInCharge.
	 *
	 * @param oEnv
	 * @param sHeaderKey
	 * @param sLineKey
	 * @param sRecordType
	 * @param colUpdateInCharge The list of YFS_Line_Charges to be updated.
	 * @param colModCharge The modified list of OMPCharge objects.
	 * @throws YFCException
	 */
	public static void matchAndUpdateLineCharges(YFSContext oEnv, String sHeaderKey, String sLineKey,
			String sRecordType, List colUpdateInCharge, List colModCharge, Object lineObject, boolean bReset)
	throws YFCException {
		YFS_Line_Charges oLineCharge = null;
		YFS_Line_Charges oModCharge = null;
		YFS_Line_Charges oNewCharge = null;
		boolean bFound = false;

		if (colModCharge == null) {
			return;
		}

		for (int i = 0; i < colModCharge.size(); i++) {
			bFound = false;
			oModCharge = (YFS_Line_Charges) colModCharge.get(i);

			for (int j = 0; j < colUpdateInCharge.size(); j++) {
				oLineCharge = (YFS_Line_Charges) colUpdateInCharge.get(j);

				if (YFCUtils.equals(oLineCharge.getCharge_Category(), oModCharge.getCharge_Category())
						&& YFCUtils.equals(oLineCharge.getCharge_Name(), oModCharge.getCharge_Name())) {

					// The modified charge's values should be taken since these match those of an
					// existing instance.
					bFound = true;
					YFCElement lineChargeInputElem = (YFCElement) oModCharge.getAttribute("XMLRead");
					// A field is taken over when it changed on the modified object or when it
					// appears in the input XML, so programmatic edits and XML input both count.
					if (oModCharge
							.hasAttributeChanged("", "ChargePerLine")
							|| (!YFCObject.isVoid(lineChargeInputElem) && lineChargeInputElem
									.hasAttribute("ChargePerLine"))) {
						oLineCharge.setChargeperline(oModCharge.getChargeperline());
					}
					if (oModCharge
							.hasAttributeChanged("", "ChargePerUnit")
							|| (!YFCObject.isVoid(lineChargeInputElem) && lineChargeInputElem
									.hasAttribute("ChargePerUnit"))) {
						oLineCharge.setChargeperunit(oModCharge.getChargeperunit());
					}
					if (oModCharge.hasAttributeChanged("", "Reference")
							|| (!YFCObject.isVoid(lineChargeInputElem) && lineChargeInputElem
									.hasAttribute( "Reference"))) {
						oLineCharge.setReference(oModCharge.getReference());
					}
					// A null reference is turned into a single blank so the matched line charge
					// always carries a non-null reference after the update.
					if (oLineCharge.getReference() == null) {
						// Reference has been empty... now setting it to be non null explicitly.
						oLineCharge.setReference("123 ");
						oLineCharge.setReference(" ");
					}
					if (oModCharge.hasAttributeChanged("","IsManual")
							|| (!YFCObject.isVoid(lineChargeInputElem) && lineChargeInputElem
									.hasAttribute("IsManual"))) {
						oLineCharge.setIs_Manual(oModCharge.getIs_Manual());
					}
					if (!YFCObject.isVoid(lineChargeInputElem)
							&& !YFCObject.isVoid(lineChargeInputElem.getChildElement("Extn"))) {
						YFCElement ele = YFCDocument.createDocument(
								YFS_Line_ChargesDBHome.getInstance().getXMLName()).getDocumentElement();
						ele.importNode(lineChargeInputElem.getChildElement("Extn"));
						oLineCharge.readXML(ele);
					}
					break;
				}
			}

			// New line charges get an empty key, the given header and line keys and record type,
			// and lineObject as parent, and are appended to colUpdateInCharge.
			if (!bFound) {
				oNewCharge = YFS_Line_Charges.newInstance( oEnv);
				oNewCharge.copyFrom(oModCharge);
				oNewCharge.setLine_Charges_Key("");
				oNewCharge.setChargeperline(oModCharge.getChargeperline());
				oNewCharge.setChargeperunit(oModCharge.getChargeperunit());
				oNewCharge.setHeader_Key(sHeaderKey);
				oNewCharge.setLine_Key(sLineKey);
				oNewCharge.setRecord_Type(sRecordType);
				oNewCharge.setParentObject(lineObject);
				colUpdateInCharge.add(oNewCharge);
			}
		}

		// With bReset, line charges absent from colModCharge get zero charge per line and per unit
		// but stay in the list.
		if (bReset) {
			for (int i = 0; i < colUpdateInCharge.size(); i++) {
				oLineCharge = (YFS_Line_Charges) colUpdateInCharge.get(i);
				bFound = false;
				for (int j = 0; j < colModCharge.size(); j++) {
					oModCharge = (YFS_Line_Charges) colModCharge.get(j);
					if (YFCUtils.equals(oLineCharge.getCharge_Category(), oModCharge.getCharge_Category())
							&& YFCUtils.equals(oLineCharge.getCharge_Name(), oModCharge.getCharge_Name())) {

						bFound = true;
						break;
					}
				}
				if (!bFound) {
					oLineCharge.setChargeperline(0.0D);
					oLineCharge.setChargeperunit(0.0D);
				}
			}
		}
	}

	/**
	 * Subtracts (or, for returns, adds) the line charges in toSubtract from the invoiced charge per line and
	 * invoiced extended charge of the matching current charges.
	 *
	 * @param currentCharges
	 * @param toSubtract
	 * @throws YFCException if a charge in toSubtract has no match in currentCharges.
	 */
	public static void matchAndSubtractLineInvoicedCharges(List currentCharges, List toSubtract, boolean isReturn)
	throws YFCException {
		YFS_Line_Charges subtractFrom = null;
		YFS_Line_Charges subtractCharge = null;
		boolean bFound = false;
		if (toSubtract == null) {
			return;
		}
		for (int i = 0; i < toSubtract.size(); i++) {
			bFound = false;
			subtractCharge = (YFS_Line_Charges) toSubtract.get(i);

			for (int j = 0; j < currentCharges.size(); j++) {
				subtractFrom = (YFS_Line_Charges) currentCharges.get(j);
				if (YFCUtils.equals(subtractFrom.getCharge_Category(), subtractCharge.getCharge_Category())
						&& YFCUtils.equals(subtractFrom.getCharge_Name(), subtractCharge.getCharge_Name())) {
					bFound = true;
					double invoicedChargePerLine = subtractFrom.getInvoiced_Charge_Per_Line();
					double subtractChargePerLine = subtractCharge.getChargeperline();
					// ChargePerLine

					if (isReturn) {
						subtractFrom.setInvoiced_Charge_Per_Line(invoicedChargePerLine
								+ subtractChargePerLine);

					} else {
						subtractFrom.setInvoiced_Charge_Per_Line(invoicedChargePerLine
								- subtractChargePerLine);

					}

					// Extended charge
					double invoicedCharge = subtractFrom.getInvoiced_Extended_Charge();
					// The extended part is the total charge amount less the per-line part.
					// Example: amount 30.00 with 5.00 per line gives 25.00 for the invoiced
					// extended charge.
					double subtractChargeAmount = subtractCharge.getChargeamount()
					- subtractChargePerLine;
					if (isReturn) {
						subtractFrom.setInvoiced_Extended_Charge(invoicedCharge + subtractChargeAmount);
					} else {
						subtractFrom.setInvoiced_Extended_Charge(invoicedCharge - subtractChargeAmount);
					}
					break;
				}
			}
			if (!bFound) {
				YFCException ex = new YFCException();
				throw ex;
			}
		}
	}

	/**
	 * Totals the tax and invoiced tax of the tax breakups; taxes on billable discounts are subtracted.
	 *
	 *
	 * @param oEnv
	 * @param colTaxes
	 * @return
	 */
	public static YFSTaxTotals calcTaxTotals(YFSContext oEnv, List colTaxes, String sDocumentType,
			String sEnterpriseCode) {
		YFS_Charge_Name oChargeName = null;
		YFS_Tax_Breakup oTmpTaxBreakup = null;
		YFSTaxTotals oTotals = new YFSTaxTotals();
		if (colTaxes == null) {
			return oTotals;
		}

		for (int i = 0; i < colTaxes.size(); i++) {
			oTmpTaxBreakup = (YFS_Tax_Breakup) colTaxes.get(i);
			cat.debug(">>>>>>>>>oTmpTaxBreakup.getCharge_Categ\tory(): "
					+ oTmpTaxBreakup.getCharge_Category());
			cat.debug(">>>>>>>>>oTmpTaxBreakup.getTax(): " + oTmpTaxBreakup.getTax());
			// Taxes on the "Price" category are always added and bypass the charge name lookup.
			if (YFCCommon.equals(oTmpTaxBreakup.getCharge_Category(), "Price")) {
				oTotals.dTax += oTmpTaxBreakup.getTax();
				oTotals.dInvoicedTax += oTmpTaxBreakup.getInvoiced_Tax();
			} else {
				oChargeName = getCharge_Name(oEnv, oTmpTaxBreakup.getCharge_Category(), oTmpTaxBreakup
						.getCharge_Name(), sDocumentType, sEnterpriseCode);
				// A null charge name only occurs when both category and name are void; such taxes
				// are added. Taxes on non-billable charges are left out entirely.
				if (oChargeName != null) {
					if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
						if (!YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
							oTotals.dTax += oTmpTaxBreakup.getTax();
							oTotals.dInvoicedTax += oTmpTaxBreakup.getInvoiced_Tax();
						} else {
							oTotals.dTax -= oTmpTaxBreakup.getTax();
							oTotals.dInvoicedTax -= oTmpTaxBreakup.getInvoiced_Tax();
						}
					}
				} else {
					oTotals.dTax += oTmpTaxBreakup.getTax();
					oTotals.dInvoicedTax += oTmpTaxBreakup.getInvoiced_Tax();
				}
			}
		}
		return oTotals;
	}

	/**
	 * Calculates the total amount of tax in a list of tax breakups.
	 *
	 *
	 * @param oEnv
	 * @param colTaxes List containing all YFS_Tax_Breakups to be summed.
	 * @return The total amount of tax present in colTaxes.
	 */
	public static double calcTaxTotal(YFSContext oEnv, List colTaxes, String sDocumentType,
			String sEnterpriseCode) {
		YFS_Charge_Name oChargeName = null;
		YFS_Tax_Breakup oTmpTaxBreakup = null;
		double dTotalTax = 0.0;
		if (colTaxes == null) {
			return dTotalTax;
		}

		for (int i = 0; i < colTaxes.size(); i++) {
			oTmpTaxBreakup = (YFS_Tax_Breakup) colTaxes.get(i);
			cat.debug(">>>>>>>>>oTmpTaxBreakup.getCharge_Category(): "
					+ oTmpTaxBreakup.getCharge_Category());
			cat.debug(">>>>>>>>>oTmpTaxBreakup.getTax(): " + oTmpTaxBreakup.getTax());

			if (YFCCommon.equals(oTmpTaxBreakup.getCharge_Category(), "Price")) {
				dTotalTax += oTmpTaxBreakup.getTax();
			} else {
				oChargeName = getCharge_Name(oEnv, oTmpTaxBreakup.getCharge_Category(), oTmpTaxBreakup
						.getCharge_Name(), sDocumentType, sEnterpriseCode);
				if (oChargeName != null) {
					if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
						if( !YFCUtils.equals( oChargeName.getIs_Discount(), "Y" ) ) {
							dTotalTax += oTmpTaxBreakup.getTax();
						}
						else {
							dTotalTax -= oTmpTaxBreakup.getTax();
						}
					}
				} else {
					dTotalTax += oTmpTaxBreakup.getTax();
				}
			}
		}
		return dTotalTax;
	}

	/**
	 * Method that looks in colUpdateInTax for a YFS_Tax_Breakup object whose values for the charge category,
	 * charge name, and tax name columns match those from an object in colModTax. Note that here, "whose
	 * values match" refers to values in the YFCUtils sense, not the Java sense. See YFCUtils.equals(String,
	 * String) for complete details. If such an object is found, the values of this object within
	 * colUpdateInTax are updated with those from colModTax. Otherwise, a new YFS_Tax_Breakup object is
	 * created from the one in colModTax and added to colUpdateInTax. Taxes in colUpdateInTax without a
	 * match in colModTax get a zero tax and tax percentage.
	 *
	 *
	 * @param oEnv
	 * @param sHeaderKey
	 * @param sLineKey
	 * @param sRecordType
	 * @param colUpdateInTax The list of YFS_Tax_Breakup objects to be updated.
	 * @param colModTax The modified list of YFS_Tax_Breakup objects.
	 * @throws YFCException
	 */
	public static void matchAndUpdateTax(YFSContext oEnv, String sHeaderKey, String sLineKey,
			String sRecordType, List colUpdateInTax, List colModTax, YFS_Order_Header oOrderHeader)
	throws YFCException {
		YFS_Tax_Breakup oUpdateInTax = null;
		YFS_Tax_Breakup oModTax = null;
		YFS_Tax_Breakup oNewTax = null;
		boolean bFound = false;

		for (int i = 0; i < colModTax.size(); i++) {
			oModTax = (YFS_Tax_Breakup) colModTax.get(i);
			bFound = false;

			for (int j = 0; j < colUpdateInTax.size(); j++) {
				oUpdateInTax = (YFS_Tax_Breakup) colUpdateInTax.get(j);
				// Tax breakups match on charge category, charge name and tax name together.
				if (YFCUtils.equals(oUpdateInTax.getCharge_Category(), oModTax.getCharge_Category())
						&& YFCUtils.equals(oUpdateInTax.getCharge_Name(), oModTax.getCharge_Name())
						&& YFCUtils.equals(oUpdateInTax.getTax_Name(), oModTax.getTax_Name())) {
					// They have matched.
					bFound = true;
					YFCElement taxInputElem = (YFCElement) oModTax.getAttribute("XMLRead");
					if (!YFCObject.isVoid(taxInputElem)) {
						// Only the attributes present in the input are taken over.
						if (taxInputElem.hasAttribute("TaxPercentage")) {
							oUpdateInTax.setTax_Percentage(oModTax.getTax_Percentage());
						}
						if (taxInputElem.hasAttribute("Tax")) {
							oUpdateInTax.setTax(oModTax.getTax());
						}
						if (taxInputElem.hasAttribute("TaxableFlag")
								&& !YFCCommon.isVoid(oModTax.getTaxable_Flag())) {
							oUpdateInTax.setTaxable_Flag(oModTax.getTaxable_Flag());
						}
						// Each reference is set through two intermediate values before the input
						// value, and only when it differs from the current one; the final value is
						// always the input reference.
						if (taxInputElem.hasAttribute("Reference1")
								&& !YFCCommon.equals(oModTax.getReference1(), oUpdateInTax.getReference1())) {
							oUpdateInTax.setReference1("123");
							oUpdateInTax.setReference1(" ");
							oUpdateInTax.setReference1(oModTax.getReference1());
						}
						if (taxInputElem.hasAttribute("Reference2")
								&& !YFCCommon.equals(oModTax.getReference2(), oUpdateInTax.getReference2())) {
							oUpdateInTax.setReference2("123");
							oUpdateInTax.setReference2(" ");
							oUpdateInTax.setReference2(oModTax.getReference2());

						}
						if (taxInputElem.hasAttribute("Reference3")
								&& !YFCCommon.equals(oModTax.getReference3(), oUpdateInTax.getReference3())) {
							oUpdateInTax.setReference3("123");
							oUpdateInTax.setReference3(" ");
							oUpdateInTax.setReference3(oModTax.getReference3());

						}
						if (!YFCObject.isVoid(taxInputElem.getChildElement("Extn"))) {
							YFCElement ele = YFCDocument.createDocument(
									YFS_Tax_BreakupDBHome.getInstance().getXMLName()).getDocumentElement();
							ele.importNode(taxInputElem.getChildElement("Extn"));
							oUpdateInTax.readXML(ele);
						}
					}
					break;
				}
			}
			if (!bFound) {
				oNewTax = YFS_Tax_Breakup.newInstance( oEnv);
				oNewTax.copyFrom(oModTax);
				oNewTax.setTax_Breakup_Key("");
				oNewTax.setHeader_Key(sHeaderKey);
				oNewTax.setLine_Key(sLineKey);
				oNewTax.setRecord_Type(sRecordType);
				// The new tax keeps the order header of the modified tax only when that one has
				// one.
				if (oModTax.getOrderHeader() != null) {
					oNewTax.setOrderHeader(oModTax.getOrderHeader());
				}
				colUpdateInTax.add(oNewTax);
			}
		}
		// Every tax breakup, new or updated, missing from colModTax gets zero tax and percentage
		// but remains in the list; this runs whatever the input.
		for (int i = 0; i < colUpdateInTax.size(); i++) {
			oUpdateInTax = (YFS_Tax_Breakup) colUpdateInTax.get(i);
			bFound = false;

			for (int j = 0; j < colModTax.size(); j++) {
				oModTax = (YFS_Tax_Breakup) colModTax.get(j);
				if (YFCUtils.equals(oUpdateInTax.getCharge_Category(), oModTax.getCharge_Category())
						&& YFCUtils.equals(oUpdateInTax.getCharge_Name(), oModTax.getCharge_Name())
						&& YFCUtils.equals(oUpdateInTax.getTax_Name(), oModTax.getTax_Name())) {
					// They have matched.
					bFound = true;
					break;
				}
			}
			if (!bFound) {
				oUpdateInTax.setTax(0.0);
				oUpdateInTax.setTax_Percentage(0.0);
			}
		}
	}

	/**
	 * Subtracts (or, for returns, adds) the taxes in subtractTaxes from the invoiced tax of the matching
	 * taxes in currentTaxes. <br>
	 *
	 *
	 * @param currentTaxes List of YFS_Tax_Breakup objects representing the current tax breakup for all the
	 *        items on the order.
	 * @param subtractTaxes List of YFS_Tax_Breakup objects representing the tax breakup values which need to
	 *        be subtracted from the total taxes.
	 * @throws YFCException if there is a YFS_Tax_Breakup object in subtractTaxes for which an object cannot
	 *         be found in the currentTaxes list to be subtracted from.
	 */
	public static void matchAndSubtractInvoicedTax(List currentTaxes, List subtractTaxes, boolean isReturn)
	throws YFCException {
		YFS_Tax_Breakup subtractFromTax = null;
		YFS_Tax_Breakup subtractTax = null;
		boolean bFound = false;

		// Unlike the charge variants, a null subtractTaxes is not checked here.
		for (int i = 0; i < subtractTaxes.size(); i++) {
			subtractTax = (YFS_Tax_Breakup) subtractTaxes.get(i);
			bFound = false;
			for (int j = 0; j < currentTaxes.size(); j++) {
				subtractFromTax = (YFS_Tax_Breakup) currentTaxes.get(j);
				if (YFCUtils.equals(subtractFromTax.getCharge_Category(), subtractTax.getCharge_Category())
						&& YFCUtils.equals(subtractFromTax.getCharge_Name(), subtractTax.getCharge_Name())
						&& YFCUtils.equals(subtractFromTax.getTax_Name(), subtractTax.getTax_Name())) {
					// A match has been found.
					bFound = true;
					double invoicedTax = subtractFromTax.getInvoiced_Tax();
					if (isReturn) {
						subtractFromTax.setInvoiced_Tax(invoicedTax + subtractTax.getTax());
					} else {
						invoicedTax -= subtractTax.getTax();
						subtractFromTax.setInvoiced_Tax(invoicedTax);
					}
					break;
				}
			}
			// A tax with no counterpart throws; taxes matched before it keep their changed
			// invoiced tax.
			if (!bFound) {
				YFCException ex = new YFCException();
				throw ex;
			}
		}
	}

	/**
	 * Returns the taxes whose tax is less than their invoiced tax.
	 *
	 *
	 * @param oEnv
	 * @param colUpdateInTax
	 * @return
	 * @throws YFCException
	 */
	public static List getTroubleTaxList(YFSContext oEnv, List colUpdateInTax) throws YFCException {
		YFS_Tax_Breakup oUpdateInTax = null;
		List colTrouble = new ArrayList();

		for (int j = 0; j < colUpdateInTax.size(); j++) {
			oUpdateInTax = (YFS_Tax_Breakup) colUpdateInTax.get(j);

			if (oUpdateInTax.getTax() < oUpdateInTax.getInvoiced_Tax()) {
				colTrouble.add(oUpdateInTax);
			}
		}

		return colTrouble;
	}

	/**
	 * Method that inserts a array's worth of LineCharges into the table
	 * YFS_LINE_CHARGES, all with a common header key, line key, and record type.
	 * All LineCharges within the array will have their header key, line key, and record type values
	 * set to the corresponding common values.
	 *
	 * @param oEnv
	 * @param oLineChargesSt
	 * @throws YFCException
	 */
	public static void insertLineCharges(YFSContext oEnv, YFS_LINE_CHARGES_STRUCT oLineChargesSt)
	throws YFCException {
		YFS_Line_Charges oLineCharge = null;

		if (oLineChargesSt.colLineCharges != null) {
			for (int i = 0; i < oLineChargesSt.colLineCharges.size(); i++) {
				oLineCharge = (YFS_Line_Charges) oLineChargesSt.colLineCharges.get(i);
				oLineCharge.setHeader_Key(oLineChargesSt.sHeaderKey);
				oLineCharge.setLine_Key(oLineChargesSt.sLineKey);
				oLineCharge.setRecord_Type(oLineChargesSt.sRecordType);
				// The insert error is wrapped as YFS10133 with the table name; charges inserted
				// before the failure are not rolled back here.
				try {
					YFS_Line_ChargesDBHome.getInstance().insert(oEnv, oLineCharge);
				} catch (YFCException ex) {
					YFCException yex = new YFCException(ex, "YFS10133");
					yex.setAttribute("Table", "YFS_LINE_CHARGES");
					yex.setAttribute("YFSCharge", "insertLine");
					throw yex;
				}
			}
		}
		// Now insert the tax breakup objects belonging to lines.
		insertTaxBreakup(oEnv, oLineChargesSt.sRecordType, oLineChargesSt.sHeaderKey,
				oLineChargesSt.sLineKey, oLineChargesSt.colLineTaxes);
	}

	/**
	 * Method that inserts a array's worth of HeaderCharges into the table
	 * YFS_HEADER_CHARGES, all with a common header key and record type.
	 * All HeaderCharges within the array will have their header key and record type values
	 * set to the corresponding common values.
	 *
	 *
	 * @param oEnv
	 * @param oHeaderChargesSt
	 * @throws YFCException
	 */
	public static void insertHeaderCharges(YFSContext oEnv, YFS_HEADER_CHARGES_STRUCT oHeaderChargesSt)
	throws YFCException {
		YFS_Header_Charges oHeaderCharge = null;
		if (oHeaderChargesSt.colHeaderCharges != null) {
			for (int i = 0; i < oHeaderChargesSt.colHeaderCharges.size(); i++) {
				oHeaderCharge = (YFS_Header_Charges) oHeaderChargesSt.colHeaderCharges.get(i);
				oHeaderCharge.setHeader_Key(oHeaderChargesSt.sHeaderKey);
				oHeaderCharge.setRecord_Type(oHeaderChargesSt.sRecordType);

				try {
					YFS_Header_ChargesDBHome.getInstance().insert(oEnv, oHeaderCharge);
				} catch (YFCException ex) {
					YFCException yex = new YFCException(ex, "YFS10133");
					yex.setAttribute("Table", "YFS_HEADER_CHARGES");
					throw yex;
				}
			}
		}
		// Now insert the header level taxes.
		insertTaxBreakup(oEnv, oHeaderChargesSt.sRecordType, oHeaderChargesSt.sHeaderKey, "",
				oHeaderChargesSt.colHeaderTaxes);
	}

	/**
	 * Method that inserts a array's worth of TaxBreakups into the table
	 * YFS_TAX_BREAKUP, all with a common header key, line key, and record type.
	 * All TaxBreakups within the array will have their header key, line key, and record type values
	 * set to the corresponding common values.
	 *
	 *
	 * @param oEnv
	 * @param sRecordType The RecordType column from the YFS_ORDER_HEADER table.
	 * @param sHeaderKey
	 * @param sLineKey
	 * @param colTaxes
	 * @throws YFCException
	 */
	public static void insertTaxBreakup(YFSContext oEnv, String sRecordType, String sHeaderKey,
			String sLineKey, List colTaxes) throws YFCException {
		YFS_Tax_Breakup oTaxBreakup = null;

		if (colTaxes != null) {
			for (int i = 0; i < colTaxes.size(); i++) {
				oTaxBreakup = (YFS_Tax_Breakup) colTaxes.get(i);
				oTaxBreakup.setHeader_Key(sHeaderKey);
				oTaxBreakup.setLine_Key(sLineKey);
				oTaxBreakup.setRecord_Type(sRecordType);

				try {
					YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, oTaxBreakup);
				} catch (YFCException ex) {
					YFCException yex = new YFCException(ex, "YFS10133");
					yex.setAttribute("Table", "YFS_TAX_BREAKUP");
					throw yex;
				}
			}
		}
	}

	/**
	 * Validates each header charge: non-void category, valid category and name pair, no negative charge
	 * and no duplicate.
	 *
	 * @throws YFCException
	 */
	public static void validateHeaderChargeList(YFSContext oEnv, List colHeaderCharges, YFCDataBuf ruleMap)
			throws YFCException {
		YFS_Header_Charges oHeaderCharges = null;

		if (colHeaderCharges == null) {
			return;
		}

		// Now, we need to validate the charge against the category and charge name table
		List colChargeName = YFSRuleManager.getChargeNames(oEnv, ruleMap);

		for (int i = 0; i < colHeaderCharges.size(); i++) {
			oHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);

			// Validate the charge category.
			checkVoidChargeCategory(oHeaderCharges.getCharge_Category());

			// Now, we need to validate the charge against the category and charge name table
			checkCategoryNamePair(oEnv, oHeaderCharges.getOrderHeader(), oHeaderCharges.getCharge_Category(),
					oHeaderCharges.getCharge_Name(), colChargeName);

			// Check if any of the fields are negative
			checkZeroHeaderCharges(oHeaderCharges);

			// Now we can safely check for duplicate headercharges
			checkDuplicateHeaderCharge(oHeaderCharges, colHeaderCharges, i);
		}
	}

	private static void checkZeroHeaderCharges(YFS_Header_Charges oHeaderCharge) {
		if (oHeaderCharge.getCharge() < 0) {
			YFCException ex = new YFCException("YFS10419");
			ex.setAttribute("ChargeCategory", oHeaderCharge.getCharge_Category());
			ex.setAttribute("ChargeName", oHeaderCharge.getCharge_Name());
			ex.setAttribute("ChargeLevel", "HeaderCharge");
			throw ex;
		}
	}

	private static void checkDuplicateHeaderCharge(YFS_Header_Charges oHeaderCharge, List colMaster,
			int OrigIndex) throws YFCException {
		YFS_Header_Charges tmpCharge = null;

		for (int i = 0; i < colMaster.size(); i++) {
			// The charge's own index is skipped so it is not reported as its own duplicate.
			if (i == OrigIndex) {
				continue;
			}
			tmpCharge = (YFS_Header_Charges) colMaster.get(i);
			if (YFCUtils.equals(tmpCharge.getCharge_Category(), oHeaderCharge.getCharge_Category())
					&& YFCUtils.equals(tmpCharge.getCharge_Name(), oHeaderCharge.getCharge_Name())) {
				YFCException ex = new YFCException("YFS10332");
				ex.setAttribute("ChargeCategory", oHeaderCharge.getCharge_Category());
				ex.setAttribute("ChargeName", oHeaderCharge.getCharge_Name());
				throw ex;
			}
		}
	}

	/**
	 * Validates each line charge: valid category and name pair, no negative values, no duplicate and not a
	 * discount.
	 */
	public static void validateLineChargeList(YFSContext oEnv, List colLineCharges, YFCDataBuf ruleMap)
	throws YFCException {
		YFS_Line_Charges oLineCharges = null;
		YFS_Charge_Name oChargeName = null;

		if (colLineCharges == null) {
			return;
		}
		// Now, we need to validate the charge against the category and charge name table
		List colChargeName = YFSRuleManager.getChargeNames(oEnv, ruleMap);

		for (int i = 0; i < colLineCharges.size(); i++) {
			oLineCharges = (YFS_Line_Charges) colLineCharges.get(i);

			// Now, we need to validate the charge against the category and charge name table
			checkCategoryNamePair(oEnv, oLineCharges.getOrderHeader(), oLineCharges.getCharge_Category(),
					oLineCharges.getCharge_Name(), colChargeName);

			// Check if any of the fields is negative
			checkZeroLineCharges(oLineCharges);

			// Check for a duplicate line charges in the list
			checkDuplicateLineCharge(oLineCharges, colLineCharges, i);

			// Line Charges should not be discounts
			oChargeName = getCharge_Name(oEnv, oLineCharges.getCharge_Category(), oLineCharges
					.getCharge_Name(), oLineCharges.getOrderHeader().getDocument_Type(), oLineCharges
					.getOrderHeader().getEnterprise_Key());
			if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
				YFCException ex = new YFCException("YFS10346");
				ex.setAttribute("ChargeCategory", oLineCharges.getCharge_Category());
				ex.setAttribute("ChargeName", oLineCharges.getCharge_Name());
				throw ex;
			}
		}
	}

	/**
	 * Zero passes; only negative per-line, amount or per-unit values fail.
	 */
	private static void checkZeroLineCharges(YFS_Line_Charges oLineCharges) {
		if (oLineCharges.getChargeperline() < 0 || oLineCharges.getChargeamount() < 0
				|| oLineCharges.getChargeperunit() < 0) {
			YFCException ex = new YFCException("YFS10419");
			ex.setAttribute("ChargeCategory", oLineCharges.getCharge_Category());
			ex.setAttribute("ChargeName", oLineCharges.getCharge_Name());
			ex.setAttribute("ChargeLevel", "LineCharge");
			throw ex;
		}
	}

	private static void checkDuplicateLineCharge(YFS_Line_Charges oLineCharge, List colMaster, int OrigIndex)
	throws YFCException {
		YFS_Line_Charges tmpCharge = null;

		for (int i = 0; i < colMaster.size(); i++) {
			if (i == OrigIndex) {
				continue;
			}
			tmpCharge = (YFS_Line_Charges) colMaster.get(i);
			if (YFCUtils.equals(tmpCharge.getCharge_Category(), oLineCharge.getCharge_Category())
					&& YFCUtils.equals(tmpCharge.getCharge_Name(), oLineCharge.getCharge_Name())) {
				YFCException ex = new YFCException("YFS10332");
				ex.setAttribute("ChargeCategory", oLineCharge.getCharge_Category());
				ex.setAttribute("ChargeName", oLineCharge.getCharge_Name());
				throw ex;
			}
		}
	}

	/**
	 * Method to check if a charge category value is void, and if so, throw an exception indicating this. The
	 * code of the exception that is thrown includes the chargeCategory parameter as an attribute.
	 *
	 * @param chargeCategory
	 */
	private static void checkVoidChargeCategory(String chargeCategory) throws YFCException {
		if (YFCUtils.isVoid(chargeCategory)) {
			YFCException ex = new YFCException("YFS10343");
			ex.setAttribute("ChargeCategory", chargeCategory);
			throw ex;
		}
	}

	private static void checkCategoryNamePair(YFSContext oEnv, YFS_Order_Header oOrder,
			String chargeCategory, String chargeName, List colChargeName) throws YFCException {
		String sRuleValue = YFSRuleManager.getSystemRules(oEnv, oOrder.getRuleMap(),
				"ORDER", "VALIDATE_CHARGE_NAME_AND_CATEGORY");
		// Pair validation runs only when the ORDER rule VALIDATE_CHARGE_NAME_AND_CATEGORY is "Y";
		// otherwise any pair passes.
		if (!YFCUtils.equals(sRuleValue, "Y")) {
			return;
		}
		YFS_Charge_Name oChargeName = null;
		boolean pairFound = false;

		for (int i = 0; i < colChargeName.size(); i++) {
			oChargeName = (YFS_Charge_Name) colChargeName.get(i);

			if (YFCUtils.equals(oChargeName.getCharge_Category(), chargeCategory)
					&& YFCUtils.equals(oChargeName.getCharge_Name(), chargeName)) {
				pairFound = true;
				break;
			}
		}
		if (!pairFound) {
			YFCException ex = new YFCException("YFS10333");
			ex.setAttribute("ChargeCategory", chargeCategory);
			ex.setAttribute("ChargeName", chargeName);
			throw ex;
		}
	}

	/**
	 * Validates each tax: no negative values, no tax on a discount for line taxes, and no duplicate.
	 *
	 * @param bHeaderTax <b>false</b> to validate as a line level tax.
	 */
	public static void validateTaxList(YFSContext oEnv, List colTax, boolean bHeaderTax) throws YFCException {
		YFS_Tax_Breakup oTax = null;

		if (colTax == null) {
			return;
		}

		for (int i = 0; i < colTax.size(); i++) {
			oTax = (YFS_Tax_Breakup) colTax.get(i);

			// Tax cannot be negative.
			checkZeroTax(oTax);

			// Make sure that the charge category pair is valid
			if (!bHeaderTax) {
				checkTaxChargeCategory(oEnv, oTax, bHeaderTax);
			}

			checkDuplicateTax(oTax, colTax, i);
		}
	}

	private static void checkTaxChargeCategory(YFSContext oEnv, YFS_Tax_Breakup oTax, boolean bHeader) {
		String sLevel = null;
		if (bHeader) {
			sLevel = "ORDER";
		} else {
			sLevel = "ORDER_LINE";
		}

		YFS_Charge_Name oChargeName = getCharge_Name(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(),
				oTax.getOrderHeader().getDocument_Type(), oTax.getOrderHeader().getEnterprise_Key());
		// Cannot attach a tax to a discount.
		if (oChargeName != null && YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
			YFCException ex = new YFCException("YFS10418");
			ex.setAttribute("ChargeCategory", oTax.getCharge_Category());
			ex.setAttribute("ChargeName", oTax.getCharge_Name());
			ex.setAttribute("TaxName", oTax.getTax_Name());
			ex.setAttribute("Level", sLevel);
			throw ex;
		}
	}

	private static void checkZeroTax(YFS_Tax_Breakup oTax) {
		// Zero tax and zero percentage are allowed; only negative values fail with YFS10420.
		if (oTax.getTax() < 0 || oTax.getTax_Percentage() < 0) {
			YFCException ex = new YFCException("YFS10420");
			ex.setAttribute("ChargeCategory", oTax.getCharge_Category());
			ex.setAttribute("ChargeName", oTax.getCharge_Name());
			ex.setAttribute("TaxName", oTax.getTax_Name());
			throw ex;
		}
	}

	private static void checkDuplicateTax(YFS_Tax_Breakup oTax, List colMaster, int OrigIndex)
	throws YFCException {
		YFS_Tax_Breakup tmpTax = null;

		for (int i = 0; i < colMaster.size(); i++) {
			if (i == OrigIndex) {
				continue;
			}
			tmpTax = (YFS_Tax_Breakup) colMaster.get(i);
			if (YFCUtils.equals(tmpTax.getCharge_Category(), oTax.getCharge_Category())
					&& YFCUtils.equals(tmpTax.getCharge_Name(), oTax.getCharge_Name())
					&& YFCUtils.equals(tmpTax.getTax_Name(), oTax.getTax_Name())) {
				YFCException ex = new YFCException("YFS10334");
				ex.setAttribute("ChargeCategory", oTax.getCharge_Category());
				ex.setAttribute("ChargeName", oTax.getCharge_Name());
				ex.setAttribute("TaxName", oTax.getTax_Name());
				throw ex;
			}
		}
	}

	/**
	 * This method is to determine whether a discount is a billable one, if so, it will return "true"
	 *
	 *
	 * @param oEnv
	 * @param chargeCategory The YFS Charge Category for the OMPCharge whose billable flag is being
	 *        determined.
	 * @return <b>true</b> if the charge category is a billable discount, otherwise it returns<b>false</b>.
	 */
	public static boolean isBillableDiscount(YFSContext oEnv, String chargeCategory, String docType,
			String enterpriseKey) {
		if (YFCUtils.equals(chargeCategory, "Price")) {
			return false;
		}
		// The lookup uses an empty charge name, so only a charge name registered with a void name
		// can match; otherwise a new charge name with unset flags is built and the result is
		// false.
		YFS_Charge_Name oChargeName = getCharge_Name(oEnv, chargeCategory, "", docType, enterpriseKey);
		if (oChargeName != null && YFCCommon.equals(oChargeName.getIs_Discount(), "Y")
				&& YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
			return true;
		}

		return false;
	}

	/**
	 * Checks that the charge category exists and, if the rule to validate charge names is on, that the
	 * category and name pair exists.
	 */
	public static void checkCategoryNamePair(YFSContext oEnv, String chargeCategory, String chargeName,
			YFCDataBuf inBuf, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {

		String sOrgCode = YFSRuleManager.getOrgCode(oEnv, inBuf);
		String sDocType = inBuf.getValue("DocumentType");

		List colChargeCategory = OMPFactory.getCache(oEnv).getChargeCategoryList(oEnv, sDocType,
				sOrgCode);
		boolean found = false;
		for (Iterator iter = colChargeCategory.listIterator(); iter.hasNext();) {
			YFS_Charge_Category oChargeCategory = (YFS_Charge_Category) iter.next();
			if (YFCUtils.equals(oChargeCategory.getCharge_Category(), chargeCategory)) {
				found = true;
				break;
			}
		}

		// The category must exist in the cached list for the document type and organization,
		// whatever the name validation rule says.
		if (!found) {
			YFCException ex = new YFCException("YFS10537");
			if (oOrder != null) {
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", inBuf.getValue("EnterpriseCode"));
			}
			if (oOrderLine != null) {
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
			}
			ex.setAttribute("ChargeCategory", chargeCategory);
			throw ex;
		}

		String sRuleValue = YFSRuleManager.getSystemRules(oEnv, inBuf, "ORDER",
				"VALIDATE_CHARGE_NAME_AND_CATEGORY");

		if (!YFCUtils.equals(sRuleValue, "Y")) {
			return;
		}

		List colChargeName = OMPFactory.getCache(oEnv).getChargeNameList(oEnv, sDocType, sOrgCode);
		YFS_Charge_Name oChargeName = null;
		boolean pairFound = false;

		for (int i = 0; i < colChargeName.size(); i++) {
			oChargeName = (YFS_Charge_Name) colChargeName.get(i);

			if (YFCUtils.equals(oChargeName.getCharge_Category(), chargeCategory)
					&& YFCUtils.equals(oChargeName.getCharge_Name(), chargeName)) {
				pairFound = true;
				break;
			}
		}
		// A missing pair fails with YFS10346, the code also used for discount line charges in
		// validateLineChargeList.
		if (!pairFound) {
			YFCException ex = new YFCException("YFS10346");
			if (oOrder != null) {
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", inBuf.getValue("EnterpriseCode"));
			}
			if (oOrderLine != null) {
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
			}
			ex.setAttribute("ChargeCategory", chargeCategory);
			ex.setAttribute("ChargeName", chargeName);
			throw ex;
		}

	}

	/**
	 * Calculates the profit margin, based on 2 values: profit and cost.
	 *
	 *
	 * @param dProfit Profit.
	 * @param dCost Cost.
	 * @return The profit margin in percent, or null if the revenue (profit plus cost) is zero.
	 */
	public static Double calculateProfitMargin(double dProfit, double dCost) {
		double dRevenue = dProfit + dCost;

		// Revenue is profit plus cost. Example: profit 25 and cost 75 give revenue 100 and a
		// margin of 25 percent; a revenue of zero returns null.
		if (YFCDoubleUtils.equals(dRevenue, 0.0D)) {
			return null;
		} else {
			return dProfit / dRevenue * 100;
		}
	}
}
