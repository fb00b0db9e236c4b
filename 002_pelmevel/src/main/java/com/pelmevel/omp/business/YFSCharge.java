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
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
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
import com.pelmevel.ysc.business.payment.YSCCharge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A static class used to calculate Charge totals and keep remaining invoicable 
 * charge and tax totals up to date. 
 * 
 */

public class  YFSCharge extends YSCCharge implements YFSAPILiterals, YFSErrors, YFSConsts,YFSRulesDefn
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCharge.class);


	/**
	 * Calculate order level charge totals for an order.
	 * 
	 * @param ctx		YFS Environment variable.
	 * @param oOrder	Order object.
	 * @param bRefresh	Should we refresh the order attributes.
	 * @return
	 */
	public static OMPChargeOverallTotals calcOverallChargeTotals(YFSContext ctx, YFS_Order_Header oOrder, boolean bRefresh)
	{
		YFS_Order_Line oLine = null;
		YFS_Line_Charges oCharge = null;
		YFS_Header_Charges oHeaderCharge = null;
		OMPChargeOverallTotals totals = new OMPChargeOverallTotals();

		// Lines whose price is for information only are skipped entirely. Header charges below are
		// always added.
		Iterator i = oOrder.getOrderLineList().iterator();

		while(i.hasNext()){
			oLine = (YFS_Order_Line)i.next();

			if(!oLine.isLinePriceForInformationOnly()){
				Iterator c = oLine.getCharges(ctx, bRefresh).iterator();

				while(c.hasNext()){
					oCharge = (YFS_Line_Charges)c.next();
					totals.addCharge(oCharge);
				}
			}

		}
		
		Iterator iterHChareges = oOrder.getCharges(ctx, bRefresh).iterator();

		while(iterHChareges.hasNext()){
			oHeaderCharge = (YFS_Header_Charges)iterHChareges.next();
			totals.addCharge(oHeaderCharge);
		}

		return totals;
	}

	/**
	 * Calculate header charge totals.
	 * 
	 * @param oEnv
	 * @param colHeaderCharges
	 * @param sDocumentType
	 * @param sEnterpriseCode
	 * @return
	 */
	public static YFSHeaderChargeTotals calcHeaderChargeTotals(YFSContext oEnv, List colHeaderCharges, String sDocumentType, String sEnterpriseCode, String sSellerOrg)
	{

		YFS_Charge_Name oChargeName = null;
		YFSHeaderChargeTotals oTotals = new YFSHeaderChargeTotals();		
		if (colHeaderCharges != null)
		{
			for (int i = 0; i < colHeaderCharges.size(); i++)
			{
				YFS_Header_Charges oTmpHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);
				oChargeName = getCharge_Name(oEnv,
						oTmpHeaderCharges.getCharge_Category(),
						oTmpHeaderCharges.getCharge_Name(), sDocumentType, sEnterpriseCode);
				// The charge name record is used without a null check, so every header charge
				// passed in must resolve to one through getCharge_Name. Charges that are not
				// billable add nothing to any total.
				if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y"))
				{
					// A billable discount moves the amount in both directions. It is added to the
					// discount totals and subtracted from the other-charges totals. Example: a
					// 10.00 discount gives dHeaderDiscount +10 and dHeaderOtherCharges -10.
					if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y"))
					{
						oTotals.dHeaderInvoicedDiscount += oTmpHeaderCharges.getInvoiced_Charge();
						oTotals.dHeaderDiscount += oTmpHeaderCharges.getCharge();

						oTotals.dHeaderInvoicedOtherCharges -= oTmpHeaderCharges.getInvoiced_Charge();
						oTotals.dHeaderOtherCharges -= oTmpHeaderCharges.getCharge();

						// An IsManual value that is blank or "Y" counts as a manual charge. "M"
						// counts as manual pricing. Any other value goes into neither bucket.
						if(YFCCommon.isVoid(oTmpHeaderCharges.getIs_Manual()) || YFCCommon.equals(oTmpHeaderCharges.getIs_Manual(), "Y")){
							oTotals.dHeaderManualCharges -= oTmpHeaderCharges.getCharge();

						}
						else if (YFCCommon.equals(oTmpHeaderCharges.getIs_Manual(), "M")){
							oTotals.dHeaderManualPricingCharges -= oTmpHeaderCharges.getCharge();
						}
						
						// Profit Margin related changes start here
						if(YFCCommon.equals(oChargeName.getChargeCategory().getConsider_For_Profit_Margin(), "Y"))
							oTotals.dHeaderChargesForProfit -= oTmpHeaderCharges.getCharge();
						
						// Shipping Charges and Surcharges take into account Charges that contribute as shipping in profitability cal
						if(oTmpHeaderCharges.isShippingCharge()){
							// The shipping check comes before the rule lookup. A charge marked as
							// shipping never reaches isShippingAdjustment, so it cannot also land
							// in dHeaderShippingDiscount.
							oTotals.dHeaderShippingActualCharge -= oTmpHeaderCharges.getCharge();
						}
						else if(isShippingAdjustment(oEnv, sDocumentType, sSellerOrg, oTmpHeaderCharges)){
							// A discount that a pricing rule maps to its category is added here as
							// a positive amount. It lowers the shipping through the discount total
							// rather than being subtracted from dHeaderShippingCharges.
							oTotals.dHeaderShippingDiscount += oTmpHeaderCharges.getCharge();
						}
						// Profit Margin related changes end
					}
					else
					{
						oTotals.dHeaderInvoicedOtherCharges += oTmpHeaderCharges.getInvoiced_Charge();
						oTotals.dHeaderOtherCharges += oTmpHeaderCharges.getCharge();
						if(YFCCommon.isVoid(oTmpHeaderCharges.getIs_Manual()) || YFCCommon.equals(oTmpHeaderCharges.getIs_Manual(), "Y")){
							oTotals.dHeaderManualCharges += oTmpHeaderCharges.getCharge();

						}
						else if (YFCCommon.equals(oTmpHeaderCharges.getIs_Manual(), "M")){
							oTotals.dHeaderManualPricingCharges += oTmpHeaderCharges.getCharge();
						}
						
						// Profit Margin related changes start here
						if(YFCCommon.equals(oChargeName.getChargeCategory().getConsider_For_Profit_Margin(), "Y"))
							oTotals.dHeaderChargesForProfit += oTmpHeaderCharges.getCharge();
						
						// Shipping Charges and Surcharges take into account Charges that contribute as shipping in profitability cal
						if(oTmpHeaderCharges.isShippingCharge()){
							oTotals.dHeaderShippingActualCharge += oTmpHeaderCharges.getCharge();
						}
						else if(isShippingAdjustment(oEnv, sDocumentType, sSellerOrg, oTmpHeaderCharges)){
							oTotals.dHeaderShippingCharges += oTmpHeaderCharges.getCharge();
						}
						// Profit Margin related changes end
					}

				}
			}
		}

		return oTotals;
	}

	/*
	 * Determines whether a charge adjusts the shipping amount.
	 * An existing charge adjusts the shipping when any of the rules
	 * points to its charge category
	 */
	
	// List of rules that need to be checked against charge category
	private static final HashSet<String> _setRulesForShipping;
	static {
		_setRulesForShipping = new HashSet<String>();
		_setRulesForShipping.add("COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		_setRulesForShipping.add("PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		_setRulesForShipping.add("PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE");
		_setRulesForShipping.add("PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		_setRulesForShipping.add("PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE");
		_setRulesForShipping.add("PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ITEM_QTY_TYPE");
	}
	
	/**
	 * Returns false whenever the seller organization is blank, so no pricing rules are read.
	 * Otherwise the rules are read for the seller's pricing organization, not the seller itself,
	 * with one cache lookup per rule field until one matches.
	 */
	private static boolean isShippingAdjustment(YFSContext oEnv,String sDocumentType, String sSellerOrg, OMPCharge oCharge) {
		if (!YFCCommon.isVoid(sSellerOrg)) {
			// Get pricing organization
			String sPricingOrg = YSCFactory.getInstance()
					.getOrganization(oEnv,sSellerOrg, true)
					.getPricing_Organization_Code();
			String sChargeCategory = oCharge.getCharge_Category();
			String sRuleChargeCategory = null;
			YFCDataBuf buff = new YFCDataBuf();
			buff.append("OrganizationCode", sPricingOrg);
			
			// Loop through the rules and see if a rule is pointing to the given charge category
			for (String sFieldName : _setRulesForShipping) {
				sRuleChargeCategory = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, buff, "Pricing", sFieldName);
				if (YFCCommon.equals(sRuleChargeCategory,sChargeCategory)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * <p>This method is used in the process of matching and updating header 
	 * charges from pricing input. The key input is a colUpdateInCharge List 
	 * containing the existing order header charges, which is then modified 
	 * with any new / modified charges in colModCharge list from pricing input.
	 *  The resulting change in total charges is returned to the caller.</p>
	 * 
	 * <p><b>IMPORTANT</b>: There are different behaviors depending on the setting of <pre>bReset</pre>
	 * parameter. Read more about it before calling this method.</p>
	 * 
	 * @param oEnv				YFS Environment variable.
	 * @param sHeaderKey			Header key of order.
	 * @param sRecordType			YFS Order record type.
	 * @param colUpdateInCharge		Existing List of order header charge objects for the order.
	 * @param colModCharge			List of new / modified charge objects from pricing input.
	 * @param bReset				<p>Flag controlling behavior of the method.</p>
	 * 
	 * 							<p><b>When bReset is true</b>, all charges from colUpdateInCharge list that are not found in 
	 * 							colModCharge list will be set to zero, or kept at the invoiced 
	 * 							charge if the charge is not refundable.</p>
	 * 
	 * 							<p><b>When bReset is false</b>, only those charges found in colModCharge list will be processed.</p>
	 * @return
	 * @throws YFCException
	 */
	public static double matchAndUpdateHeaderCharges(YFSContext oEnv, String sHeaderKey, String sRecordType, List colUpdateInCharge, List colModCharge, boolean bReset) throws YFCException
	{
		if(cat.isDebugEnabled()){
			cat.debug("Entering matchAndUpdateHeaderCharges for HeaderKey=" + sHeaderKey);
			cat.debug("Existing charges");
			cat.debug(colUpdateInCharge);
			cat.debug("New/modified charges");
			cat.debug(colModCharge);
		}


		YFS_Header_Charges oModCharge = null;
		YFS_Header_Charges oNewCharge = null;
		YFS_Header_Charges oHeaderCharge = null;
		YFCElement headerChargeInputElem = null;
		boolean bFound = false;
		double dChange = 0; 

		// If there is no new charge expected
		if (colModCharge == null)
		{
			// Return original modification
			return dChange;
		}

		// For each new charge expected
		for (int i = 0; i < colModCharge.size(); i++)
		{
			// Retrieve the new charge expected
			oModCharge = (YFS_Header_Charges) colModCharge.get(i);

			// Reset the found flag
			bFound = false;

			// Compare against each existing charge
			for (int j = 0; j < colUpdateInCharge.size(); j++)
			{
				// Fetch the existing charge
				oHeaderCharge = (YFS_Header_Charges) colUpdateInCharge.get(j);

				// If the existing charge does not match the target charge
				if (!YFCUtils.equals(oHeaderCharge.getCharge_Category(), oModCharge.getCharge_Category())
				|| !YFCUtils.equals(oHeaderCharge.getCharge_Name(), oModCharge.getCharge_Name()))
					continue;				

				// Record that we found that existing charge
				bFound = true;

				// Update the charge if it is not void:
				headerChargeInputElem = (YFCElement)oModCharge.getAttribute("XMLRead");
				// Only the attributes present in the input XML are copied. An attribute that was
				// left out keeps the stored value instead of being reset by the default on
				// oModCharge.
				if(!YFCObject.isVoid(headerChargeInputElem)){
					// If ChargeAmount was specified
					if(headerChargeInputElem.hasAttribute("ChargeAmount")){
						// dChange covers only ChargeAmount changes on charges that already
						// existed. Example: stored 10.00 and input 15.00 add 5.00. New charges,
						// and charges zeroed by the reset pass, do not contribute.
						dChange += oModCharge.getCharge() - oHeaderCharge.getCharge(); 
						oHeaderCharge.setCharge(oModCharge.getCharge());
					}

					// If Reference was specified
					if(headerChargeInputElem.hasAttribute("Reference")){
						oHeaderCharge.setReference(oModCharge.getReference());
					}

					// A missing reference is replaced by a blank one
					if(oHeaderCharge.getReference() == null) {
						// Set a placeholder first so the blank value registers as a change
						oHeaderCharge.setReference("123 ");
						oHeaderCharge.setReference(" ");
					}

					// If IsManual was specified
					if(headerChargeInputElem.hasAttribute("IsManual")){
						oHeaderCharge.setIs_Manual(oModCharge.getIs_Manual());
					}

					// If Extn was specified
					if(!YFCObject.isVoid(headerChargeInputElem.getChildElement("Extn"))){
						YFCElement ele = YFCDocument.createDocument(YFS_Header_ChargesDBHome.getInstance().getXMLName()).getDocumentElement();
						ele.importNode(headerChargeInputElem.getChildElement("Extn"));
						oHeaderCharge.readXML(ele);
					}
				}

				// We found where to apply it, and we're done
				break;
			}

			// If we did not find the charge to update
			if (!bFound)
			{
				// Create a new header charge
				oNewCharge = YFS_Header_Charges.newInstance(oEnv);

				// Copy the new header charge
				oNewCharge.copyFrom(oModCharge);
				// Reset its PK
				oNewCharge.setHeader_Charges_Key("");
				// The key is cleared so the copy is treated as a new row, and the header key and
				// record type come from the caller rather than from oModCharge.
				oNewCharge.setCharge(oModCharge.getCharge());
				// Add it to the set of collection changes
				oNewCharge.setHeader_Key(sHeaderKey);

				// Set the record type
				oNewCharge.setRecord_Type(sRecordType);

				// Bring over the all breakups as well
				oNewCharge.setChargeBreakupList(oModCharge.getChargeBreakupList());

				// Add this charge to our list of existing charges
				colUpdateInCharge.add(oNewCharge);
			}

			// Keep going
		}

		// If not resetting charges, then we're done
		if (!bReset)
		{
			// Return modifications done here
			return dChange;
		}

		// Now for each existing header charge
		for (int i = 0; i < colUpdateInCharge.size(); i++)
		{
			// Retrieve the header charge
			oHeaderCharge = (YFS_Header_Charges) colUpdateInCharge.get(i);

			// Reset the found flag
			bFound = false;

			// Compare against each new charge expected
			for (int j = 0; j < colModCharge.size(); j++)
			{
				// Fetch the expected charge
				oModCharge = (YFS_Header_Charges) colModCharge.get(j);

				// If the new expected charge matches the existing charge
				if (YFCUtils.equals(oHeaderCharge.getCharge_Category(), oModCharge.getCharge_Category())
				&& YFCUtils.equals(oHeaderCharge.getCharge_Name(), oModCharge.getCharge_Name()))
				{
					// Record that we found that existing charge
					bFound = true;
					break;  // leave the loop
				}
			}

			// If we did not find the charge to update
			if (!bFound)
			{
				double dRefundAmount = 0.0d;

				// If the charge is not refundable
				if (!oHeaderCharge.isRefundable())
				{
					// Keep at the invoiced amount
					dRefundAmount = oHeaderCharge.getInvoiced_Charge();
				}

				// Set the charge to reflect it has been refunded
				if (cat.isDebugEnabled()){
					cat.debug("Charge being set to [" + dRefundAmount + "]. " + oHeaderCharge);
				}

				// This change is not added to dChange, so the returned value excludes amounts
				// released by the reset.
				oHeaderCharge.setCharge(dRefundAmount);
			}

			// Keep going
		}

		// Return modifications done here
		return dChange;
	}

	/**
	 * <p>
	 * This method is used for subtracting invoiced header charges from the
	 * existing charges that remain uninvoiced. It takes toSubtract list of
	 * header charge objects from invoice and subtracts the charge per order 
	 * from the charges in the currentCharges list. 
	 * This method can thrown errors if 
	 * there is a charge/category pair in the toSubtract list that cannot be
	 * found in the currentCharges list. 
	 * </p>
	 *
	 * @param currentCharges  existing order header charge list
	 * @param toSubtract      list of completed invoice charge list
	 * @throws YFCException   if any charges in the toSubtract list are not found in currentCharges list.
	 */

	public static double matchAndSubtractHeaderInvoicedCharges(
			List currentCharges, List toSubtract, boolean isReturn) throws YFCException {

		// we will iterate through these
		YFS_Header_Charges oRemoveCharge;
		YFS_Header_Charges actualCharge;

		boolean bFound = false;
		double dChange = 0;

		// If there is no new charge expected
		if (toSubtract == null)
		{
			// Return original modification
			return dChange;
		}


		// for each charge expected to subtract
		for (int i = 0; i < toSubtract.size(); i++) {

			oRemoveCharge = (YFS_Header_Charges) toSubtract.get(i);

			// Reset the found flag
			bFound = false;

			// search the "order's charges" to find match among the "to be invoiced charges"
			for (int j = 0; j < currentCharges.size(); j++) {
				// Fetch the existing charge
				actualCharge = (YFS_Header_Charges) currentCharges.get(j);

				/* If the existing charge does not match the target charge*/
				if (!YFCUtils.equals(actualCharge.getCharge_Category(), oRemoveCharge.getCharge_Category())
				|| !YFCUtils.equals(actualCharge.getCharge_Name(), oRemoveCharge.getCharge_Name())) 
				{
					// continue search
					continue;
				}

				bFound = true; // we found the matching charge

				// The amount is added before the direction is known, so returns and invoices both
				// give a positive dChange.
				dChange += oRemoveCharge.getCharge();

				// Adjusts the total invoiced amount accordingly.
				double oldCharge = actualCharge.getInvoicedCharge();

				if (isReturn)
				{
					actualCharge.setInvoiced_Charge(oldCharge + oRemoveCharge.getCharge());
				}
				else
				{
					double newCharge = oldCharge - oRemoveCharge.getCharge();
					actualCharge.setInvoiced_Charge(newCharge);
				}

				break; // leave the loop
			}

			if (!bFound) {
				// We could not find a matching charge to subtract for that
				// Charge category Name pair. There is a conflict
				YFCException ex = new YFCException();
				// Throws with no message or attributes. Charges matched earlier in toSubtract have
				// already been changed and are not rolled back.
				throw ex;
			}
		}

		// exit normally
		return dChange;

	}

	/**
	 * this code takes in existing header overall charges and returns a list of
	 * "troublemaker" charges whose invoiced charge is more than the
	 * charge amount
	 * 
	 * @param oEnv
	 * @param colUpdateInCharge
	 * @return
	 * @throws YFCException
	 */
	public static List getTroubleHeaderChargeList(
			YFSContext oEnv, List colUpdateInCharge) throws YFCException {

		List colTrouble = new ArrayList();
		YFS_Header_Charges oHeaderCharge = null;

		for (int j = 0; j < colUpdateInCharge.size(); j++) {
			oHeaderCharge = (YFS_Header_Charges) colUpdateInCharge.get(j);

			// Determine if more was invoiced than charged
			if (oHeaderCharge.getCharge() < oHeaderCharge.getInvoicedCharge()) {
				colTrouble.add(oHeaderCharge);
			}

		}
		return colTrouble;
	}

	/**
	 * Use this method to get troubled LineCharge list. The troubled
	 * charges are the ones whose invoiced fixed charge 
	 * is more than the charge per line
	 *   
	 * @param oEnv
	 * @param colUpdateInCharge
	 * @return
	 * @throws YFCException
	 */
	public static List getTroubleLineChargeList(
			YFSContext oEnv, List colUpdateInCharge) throws YFCException {

		// List of troubled charges
		List colTrouble = new ArrayList();
		YFS_Line_Charges oLineCharge = null;

		for (int j = 0; j < colUpdateInCharge.size(); j++) {
			oLineCharge = (YFS_Line_Charges) colUpdateInCharge.get(j);

			// Determine if more was invoiced than charged
			if (oLineCharge.getChargeperline() < oLineCharge.getInvoicedFixedCharge()) {
				colTrouble.add(oLineCharge);
			}

		}
		return colTrouble;
	}

	/**
	 * Unlike matchAndUpdateHeaderCharges, a matching charge is increased by the input amount
	 * rather than replaced. Example: existing 10.00 plus input 4.00 gives 14.00. Breakups from the
	 * input are appended to the existing list. Existing charges are never zeroed.
	 */
	public static void addHeaderCharges(YFSContext oEnv, String sHeaderKey,
			String sRecordType, List colUpdateInCharge, List colAddCharge)  throws YFCException
			{

		// Temp variable for the header charge we will process
		YFS_Header_Charges oHeaderCharge = null;
		YFS_Header_Charges oNewCharge = null;
		YFS_Header_Charges oAddCharge = null;

		// no new charge expected
		if (colAddCharge == null) {
			return;
		}

		// Search for the likes
		boolean bFound = false;
		// colUpdateInCharge must be non-null. A null colAddCharge is the only early exit.
		for (int i = 0; i < colAddCharge.size(); i++) {

			oAddCharge = (YFS_Header_Charges) colAddCharge.get(i);
			// Reset the found flag
			bFound = false;

			for (int j = 0; j < colUpdateInCharge.size(); j++) {

				oHeaderCharge = (YFS_Header_Charges) colUpdateInCharge.get(j);

				// When an existing charge is found then we need to update the charge amt to add with the amt in the list.
				if (YFCUtils.equals(oHeaderCharge.getCharge_Category(), oAddCharge.getCharge_Category())
						&& YFCUtils.equals(oHeaderCharge.getCharge_Name(), oAddCharge
								.getCharge_Name())) {

					// Record that we found that existing charge
					bFound = true;

					// Add to the current charge which is the new "charge amount to apply"
					oHeaderCharge.setCharge(oHeaderCharge.getCharge()
							+ oAddCharge.getCharge());

					// Use the original input breakup charge List to add the breakups.
					oHeaderCharge.getChargeBreakupList().addAll(oAddCharge.getChargeBreakupList());

					// We found where to apply it, and we're done
					break;
				}

				// Keep going

			}

			// If we did not find the charge to update
			if (!bFound) {

				// Create a new header charge
				oNewCharge = YFS_Header_Charges.newInstance(oEnv);

				// Copy the new header charge
				oNewCharge.copyFrom(oAddCharge);

				// Reset its PK
				oNewCharge.setHeader_Charges_Key("");

				// The caller supplied in oAddCharge 
				// the total amount they want to apply.
				oNewCharge.setCharge(oAddCharge.getCharge());


				// Add it to the set of collection changes
				oNewCharge.setHeader_Key(sHeaderKey);

				// Set the record type
				oNewCharge.setRecord_Type(sRecordType);

				// we also want to indicate that breakups are applied now
				oNewCharge.setChargeBreakupList(oAddCharge.getChargeBreakupList());

				// put it on the list to before applying to the db
				colUpdateInCharge.add(oNewCharge);

			}

			// keep going
		}

		// exit code normally
		return;

			}

	/**
	 * Calculate order line additional charge totals for an order line.
	 * Charges are not reset.
	 * 
	 * @param oEnv
	 * @param colLineCharges
	 * @param sDocumentType
	 * @param sEnterpriseCode
	 * @return
	 */
	public static YFSLineChargeTotals calcLineOtherChargeTotals(YFSContext oEnv, 
			List colLineCharges, String sDocumentType, String sEnterpriseCode, String sSellerOrg)
	{
		return calcLineOtherChargeTotals(oEnv, colLineCharges, false, sDocumentType, sEnterpriseCode, sSellerOrg);
	}

	/* 
	 * resetCharge lets the caller specify whether they want to reset Charges.
	 */
	public static YFSLineChargeTotals calcLineOtherChargeTotals(YFSContext oEnv, 
			List colLineCharges, boolean resetCharge, String sDocumentType, String sEnterpriseCode, String sSellerOrg)
	{

		YFS_Charge_Name oChargeName = null;
		YFSLineChargeTotals oTotals = new YFSLineChargeTotals();
		YFS_Line_Charges oTmpLineCharges = null;

		if (colLineCharges != null)
		{
			for (int i = 0; i < colLineCharges.size(); i++)
			{
				oTmpLineCharges = (YFS_Line_Charges) colLineCharges.get(i);

				// When resetCharge is true, each charge's amount is reset on the object itself
				// before it is read, so the totals use the reset value and the charges stay
				// changed after the call.
				if(resetCharge){
					oTmpLineCharges.resetChargeAmount();
				}

				// The result is dereferenced without a null check, so each line charge must have a
				// charge name record.
				oChargeName = getCharge_Name(oEnv,
						oTmpLineCharges.getCharge_Category(), oTmpLineCharges
						.getCharge_Name(),sDocumentType,sEnterpriseCode);
				if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y"))
				{
					if (!YFCCommon.equals(oChargeName.getIs_Discount(), "Y"))
					{
						oTotals.dLineOtherCharges += oTmpLineCharges.getChargeamount(); // Profit Margin
						// Invoiced other charges are the sum of the invoiced per-line and invoiced
						// extended parts. Example: 5.00 per line plus 20.00 extended gives 25.00.
						oTotals.dLineInvoicedOtherCharges += (oTmpLineCharges
								.getInvoiced_Charge_Per_Line() + oTmpLineCharges
								.getInvoiced_Extended_Charge());

						// Profit Margin related changes start here
						if(YFCCommon.equals(oChargeName.getChargeCategory().getConsider_For_Profit_Margin(), "Y"))
							oTotals.dLineChargesForProfit += oTmpLineCharges.getChargeamount();
						// The max-manual-discount total takes only charges whose IsManual is
						// exactly "N" and whose category counts toward profit margin. A blank
						// IsManual is excluded here but counted as manual below.
						if(YFCCommon.equals(oTmpLineCharges.getIs_Manual(),"N") 
								&& YFCCommon.equals(oChargeName.getChargeCategory().getConsider_For_Profit_Margin(), "Y")) // Added as part of maximum manual discount
							oTotals.dLineChargesForMaxManualDiscount += oTmpLineCharges.getChargeamount();
						// Profit Margin related changes end
						if(YFCCommon.isVoid(oTmpLineCharges.getIs_Manual()) 
								|| YFCCommon.equals(oTmpLineCharges.getIs_Manual(), "Y")){
							oTotals.dLineManualCharges += oTmpLineCharges.getChargeamount();
						}
						else if (YFCCommon.equals(oTmpLineCharges.getIs_Manual(), "M")){
							oTotals.dLinePricingManualRuleCharges += oTmpLineCharges.getChargeamount();	
						}

						//This check verifies if this charge contributes as a part of shipping in profitability cal
						if(oTmpLineCharges.isShippingCharge()){
							oTotals.dLineShippingSurcharge += oTmpLineCharges.getChargeamount();
						}
						else if(isShippingAdjustment(oEnv, sDocumentType, sSellerOrg, oTmpLineCharges)){
							oTotals.dLineShippingCharges += oTmpLineCharges.getChargeamount();
						}
					}
					else
					{
						oTotals.dLineOtherCharges -= oTmpLineCharges.getChargeamount(); // Profit Margin
						oTotals.dLineInvoicedOtherCharges -= (oTmpLineCharges
								.getInvoiced_Charge_Per_Line() + oTmpLineCharges
								.getInvoiced_Extended_Charge());

						// Profit Margin related changes start here
						if(YFCCommon.equals(oChargeName.getChargeCategory().getConsider_For_Profit_Margin(), "Y"))
						{
							oTotals.dLineChargesForProfit -= oTmpLineCharges.getChargeamount();
						}
						if(YFCCommon.equals(oTmpLineCharges.getIs_Manual(),"N") 
								&& YFCCommon.equals(oChargeName.getChargeCategory().getConsider_For_Profit_Margin(), "Y")) // Added as part of maximum manual discount
							oTotals.dLineChargesForMaxManualDiscount -= oTmpLineCharges.getChargeamount();
						// Profit Margin related changes end
						oTotals.dLineDiscount += oTmpLineCharges.getChargeamount();
						oTotals.dLineInvoicedDiscount += (oTmpLineCharges
								.getInvoiced_Charge_Per_Line() + oTmpLineCharges
								.getInvoiced_Extended_Charge());

						if(YFCCommon.isVoid(oTmpLineCharges.getIs_Manual()) 
								|| YFCCommon.equals(oTmpLineCharges.getIs_Manual(), "Y")){
							oTotals.dLineManualCharges -= oTmpLineCharges.getChargeamount();
						}
						else if (YFCCommon.equals(oTmpLineCharges.getIs_Manual(), "M")){
							oTotals.dLinePricingManualRuleCharges -= oTmpLineCharges.getChargeamount();	
						}

						//This check verifies if this charge contributes as a part of shipping in profitability cal
						if(oTmpLineCharges.isShippingCharge()){
							oTotals.dLineShippingSurcharge -= oTmpLineCharges.getChargeamount();
						}
						else if(isShippingAdjustment(oEnv, sDocumentType, sSellerOrg, oTmpLineCharges)){
							// A line discount that a shipping rule points to is added as a
							// positive amount to dLineShippingDiscount. A line discount marked as
							// shipping is subtracted from dLineShippingSurcharge instead.
							oTotals.dLineShippingDiscount += oTmpLineCharges.getChargeamount();
						}
					}
				}
			}
		}

		return oTotals;
	}

	/**
	 * @see matchAndUpdateHeaderCharges 
	 * 
	 * @param oEnv
	 * @param sHeaderKey
	 * @param sLineKey
	 * @param sRecordType
	 * @param colUpdateInCharge
	 * @param colModCharge
	 * @param lineObject
	 * @param bReset
	 * @throws YFCException
	 */
	public static void matchAndUpdateLineCharges(YFSContext oEnv,
			String sHeaderKey, String sLineKey, String sRecordType,
			List colUpdateInCharge, List colModCharge, YFS_Order_Line lineObject,
			boolean bReset) throws YFCException
			{
		if(cat.isDebugEnabled()){
			cat.debug("Entering matchAndUpdateLineCharges for HeaderKey=" + sHeaderKey + ", LineKey=" + sLineKey);
			cat.debug("Existing charges");
			cat.debug(colUpdateInCharge);
			cat.debug("New/modified charges");
			cat.debug(colModCharge);
		}

		// Temp variable for the line charge we will process
		YFS_Line_Charges oModCharge = null;
		YFS_Line_Charges oNewCharge = null;
		YFS_Line_Charges oLineCharge = null;

		// Keep a flag to see if we modified a charge
		YFCElement lineChargeInputElem = null;
		boolean bFound = false;

		// no new charge expected
		if (colModCharge == null) {
			return;
		}

		// Search for the likes
		for (int i = 0; i < colModCharge.size(); i++) {
			// Retrieve the new / modified charge
			oModCharge = (YFS_Line_Charges) colModCharge.get(i);

			// Reset the found flag
			bFound = false;

			// Compare the charge we are trying to set to the existing set
			for (int j = 0; j < colUpdateInCharge.size(); j++) {

				// Fetch the existing charge
				oLineCharge = (YFS_Line_Charges) colUpdateInCharge.get(j);

				/* If the existing charge does not match the target charge*/
				if (!YFCUtils.equals(oLineCharge.getCharge_Category(), oModCharge.getCharge_Category())
				|| !YFCUtils.equals(oLineCharge.getCharge_Name(), oModCharge.getCharge_Name()))
				{
					continue;
				}
				
				// Record that we found that existing charge
				bFound = true;

				// The checkpoint comes before any setter, so hasAttributeSinceCheckPoint further
				// down sees only the changes made by this match.
				oLineCharge.createCheckPoint("matchAndUpdateLineCharges");

				// Update all attributes in the charge object
				lineChargeInputElem = (YFCElement)oModCharge.getAttribute("XMLRead");
				
				// if the modified charge changed chargePerLine or the input payload has it, then set the charge based on it
				if(oModCharge.hasAttributeChanged("", "ChargePerLine") || 
						(!YFCObject.isVoid(lineChargeInputElem) && lineChargeInputElem.hasAttribute("ChargePerLine"))){
					oLineCharge.setChargeperline(oModCharge.getChargeperline());
				}

				// if the modified charge changed chargePerUnit or the input payload has it, then set the charge based on it
				if(oModCharge.hasAttributeChanged("", "ChargePerUnit") || 
						(!YFCObject.isVoid(lineChargeInputElem) && lineChargeInputElem.hasAttribute("ChargePerUnit"))){
					oLineCharge.setChargeperunit(oModCharge.getChargeperunit());
				}

				// If Reference was specified
				if(oModCharge.hasAttributeChanged("", "Reference") ||
						(!YFCObject.isVoid(lineChargeInputElem) && lineChargeInputElem.hasAttribute("Reference"))){
					oLineCharge.setReference(oModCharge.getReference());
				}

				// A missing reference is replaced by a blank one
				if(oLineCharge.getReference() == null) {
					// Set a placeholder first so the blank value registers as a change
					oLineCharge.setReference("123 ");
					oLineCharge.setReference(" ");
				}
				
				// If IsManual was specified
				if(oModCharge.hasAttributeChanged("", "IsManual") || 
						(!YFCObject.isVoid(lineChargeInputElem) && lineChargeInputElem.hasAttribute("IsManual"))){
					oLineCharge.setIs_Manual(oModCharge.getIs_Manual());
				}

				// If Extn was specified, we need to import it into the record
				if(!YFCObject.isVoid(lineChargeInputElem) && 
						!YFCObject.isVoid(lineChargeInputElem.getChildElement("Extn"))){
					YFCElement ele = YFCDocument.createDocument(YFS_Line_ChargesDBHome.getInstance().getXMLName()).getDocumentElement();
					ele.importNode(lineChargeInputElem.getChildElement("Extn"));
					oLineCharge.readXML(ele);
				}

				// The line is flagged as potentially modified only when some attribute really
				// changed, and only if it belongs to an order.
				if(lineObject != null && oLineCharge.hasAttributeSinceCheckPoint("matchAndUpdateLineCharges")){
					// Mark the line as potentially modified
					YFS_Order_Header order = lineObject.getOrder();
					if(order != null) {
						order.addPotentiallyModifiedLine(lineObject);

						// Mark that pricing input was affected
						lineObject.setPostPricingAffectedPricingInput(true);
					}
				}

				// We found where to apply it, and we're done
				break;
			}

			// If we did not find the charge to update
			if (!bFound) {
				// Create a new line charge
				oNewCharge = YFS_Line_Charges.newInstance(oEnv);

				// Copy the new line charge
				oNewCharge.copyFrom(oModCharge);
				// Reset its PK
				oNewCharge.setLine_Charges_Key("");
				/****************************************************
				 * The caller supplied in oModCharge
				 * the total amount they want to apply.
				 *****************************************************/

				oNewCharge.setChargeperline(oModCharge.getChargeperline()); 
				// A new line charge takes the keys passed in and is parented to lineObject, which
				// may be null.
				oNewCharge.setChargeperunit(oModCharge.getChargeperunit());

				// Add it to the set of collection changes
				oNewCharge.setHeader_Key(sHeaderKey);
				oNewCharge.setLine_Key(sLineKey);

				// Set the record type
				oNewCharge.setRecord_Type(sRecordType);

				// Set parent objects too
				oNewCharge.setParentObject(lineObject);

				// Bring over the all breakups as well
				oNewCharge.setChargeBreakupList(oModCharge.getChargeBreakupList());

				// put it in the collection for changes to be applied to the db
				colUpdateInCharge.add(oNewCharge);

				if(lineObject != null){
					// Mark the line as potentially modified
					YFS_Order_Header order = lineObject.getOrder();
					if(order != null) {
						order.addPotentiallyModifiedLine(lineObject);

						// Mark that pricing input was affected
						lineObject.setPostPricingAffectedPricingInput(true);
					}
				}
			} 

		}

		// If we are supposed to reset the charges that were not supplied
		if (bReset)
		{
			for (int i = 0; i < colUpdateInCharge.size(); i++)
			{
				// Retrieve the line charge
				oLineCharge = (YFS_Line_Charges) colUpdateInCharge.get(i);

				// Reset the found flag
				bFound = false;

				// Compare against each new charge expected
				for (int j = 0; j < colModCharge.size(); j++)
				{
					// Fetch the expected charge
					oModCharge = (YFS_Line_Charges) colModCharge.get(j);

					// If the new expected charge does not match the existing 
					// charge then move on
					if (!YFCUtils.equals(oLineCharge.getCharge_Category(), oModCharge.getCharge_Category())
					|| !YFCUtils.equals(oLineCharge.getCharge_Name(), oModCharge.getCharge_Name())) {
						continue;
					}

					// Record that we found that existing charge
					bFound = true;


					// If the charge is not refundable, it cannot go below 
					// what was already invoiced
					if (!oLineCharge.isRefundable())
					{
						if (cat.isDebugEnabled()){
							cat.debug("Not refundable: " + oLineCharge);
						}

						// Check per unit and make sure it is not less than already invoiced
						if(YFCDoubleUtils.lessThan(oLineCharge.getChargeperunit(), oLineCharge.getAverageInvoicedChargeperunit())){
							oLineCharge.setChargeperunit(oLineCharge.getAverageInvoicedChargeperunit());
						} 

						// Check per line and make sure it is not less than already invoiced
						if(YFCDoubleUtils.lessThan(oLineCharge.getChargeperline(), oLineCharge.getInvoiced_Charge_Per_Line())){
							oLineCharge.setChargeperline(oLineCharge.getInvoiced_Charge_Per_Line());
						}


					}


					// We found where to apply it, and we're done
					break;
				}

				// If we did not find the charge to update
				if (!bFound)
				{
					// If the charge is not refundable
					if (!oLineCharge.isRefundable())
					{
						// Keep at the invoiced amount
						oLineCharge.setChargeperline(oLineCharge.getInvoiced_Charge_Per_Line());
						oLineCharge.setChargeperunit(oLineCharge.getAverageInvoicedChargeperunit());
						if (cat.isDebugEnabled()){
							cat.debug("Charge being set to PerUnit=" + oLineCharge.getAverageInvoicedChargeperunit()
									+ ", PerLine=" + oLineCharge.getInvoiced_Charge_Per_Line()
									+ ". " + oLineCharge);
						}
					}
					else
					{
						// Refund everything - reset the charge to 0
						oLineCharge.setChargeperline(0);
						oLineCharge.setChargeperunit(0);
						if (cat.isDebugEnabled()){
							cat.debug("Charge being set to 0.00. " + oLineCharge);
						}
					}

				}
				// This flag check relies on the checkpoint set in the first pass. A charge that
				// got no checkpoint there is judged against whatever checkpoint state it already
				// had.
				if(lineObject != null && oLineCharge.hasAttributeSinceCheckPoint("matchAndUpdateLineCharges")){
					// Mark the line as potentially modified
					YFS_Order_Header order = lineObject.getOrder();
					if(order != null) {
						order.addPotentiallyModifiedLine(lineObject);

						// Mark that pricing input was affected
						lineObject.setPostPricingAffectedPricingInput(true);
					}
				}

			} 

		}

		// exit code normally
		return;
			}

	/**
	 * <p>This method is used to match and subtract line invoiced charges passed in by the 
	 * calling code. We match any charges sent in the list to a charge in the current charge 
	 * list. Once we match, we adjust the invoiced values of the charge by the values sent in,
	 * adding them for a return and subtracting them otherwise.</p>
	 * 
	 * @param currentCharges
	 * @param toSubtract
	 * @see matchAndSubtractHeaderInvoicedCharges
	 * @throws YFCException
	 */
	public static void matchAndSubtractLineInvoicedCharges(List currentCharges, List toSubtract, boolean isReturn)	throws YFCException
	{
		// we will iterate through these
		YFS_Line_Charges subtractCharge;
		YFS_Line_Charges subtractFrom;

		boolean bFound = false;

		// If there is no new charge expected
		if (toSubtract == null)
		{
			// Return original modification
			return;
		}

		// for each charge expected to subtract
		for (int i = 0; i < toSubtract.size(); i++) {

			// fetch subtractCharges
			subtractCharge = (YFS_Line_Charges) toSubtract.get(i);
			// Reset the found flag
			bFound = false;

			// search the "order's charges" to find match among the "to be invoiced charges"
			for (int j = 0; j < currentCharges.size(); j++) {
				// Fetch the existing charge
				subtractFrom = (YFS_Line_Charges) currentCharges.get(j);

				/* If the existing charge does not match the target charge*/
				if (!YFCUtils.equals(subtractFrom.getCharge_Category(), subtractCharge.getCharge_Category())
				|| !YFCUtils.equals(subtractFrom.getCharge_Name(), subtractCharge.getCharge_Name()))
				{
					// continue search
					continue;
				}

				// we found the matching charge
				bFound = true;


				// Do the subtraction
				double invoicedChargePerLine =  subtractFrom.getInvoiced_Charge_Per_Line();
				// Each charge is split into a per-line part and an extended part. The extended
				// part is the charge amount minus the per-line amount. Example: amount 25.00 with
				// 5.00 per line gives 20.00 extended.
				double subtractChargePerLine =  subtractCharge.getChargeperline();

				if (isReturn)
				{
					subtractFrom.setInvoiced_Charge_Per_Line(invoicedChargePerLine + subtractChargePerLine);
				}
				else
				{
					subtractFrom.setInvoiced_Charge_Per_Line(invoicedChargePerLine - subtractChargePerLine);
				}

				// Calculate the subtraction charge amount
				double invoicedCharge =  subtractFrom.getInvoiced_Extended_Charge();
				// The base and the result are both the invoiced extended charge. The two totals
				// therefore stay separate, with the per-line part
				// adjusted just above.
				double subtractChargeAmount =  
					(subtractCharge.getChargeamount() - subtractChargePerLine);

				if (isReturn)
				{
					subtractFrom.setInvoiced_Extended_Charge(invoicedCharge + subtractChargeAmount);
				}
				else
				{
					subtractFrom.setInvoiced_Extended_Charge(invoicedCharge - subtractChargeAmount);
				}
				// leave the loop
				break;
			}

			if (!bFound) {
				// We could not find a matching charge to subtract for that
				// Charge category Name pair. There is a conflict
				YFCException ex = new YFCException();
				// On a missing match this stops with no message. Earlier items in toSubtract have
				// already been applied.
				throw ex;
			}
		}

		// Always exit normally
		return;

	}

	/**
	 * Calculate tax totals for flatten tax record list or list for a single Tax.
	 * 
	 * @param oEnv
	 * @param colTaxes
	 * @param sDocumentType
	 * @param sEnterpriseCode
	 * @return
	 */
	public static YFSTaxTotals calcTaxTotals(YFSContext oEnv, List colTaxes, String sDocumentType, String sEnterpriseCode)
	{
		YFSTaxTotals oTotals = new YFSTaxTotals();
		YFS_Tax_Breakup oTmpTaxBreakup = null;
		YFS_Charge_Name oChargeName = null;
		if (colTaxes != null)
		{
			for (int i = 0; i < colTaxes.size(); i++)
			{
				oTmpTaxBreakup = (YFS_Tax_Breakup) colTaxes.get(i);
				if(cat.isDebugEnabled()){
					cat.debug(">>>>>>>>>oTmpTaxBreakup.getCharge_Categ\tory(): " + oTmpTaxBreakup.getCharge_Category());
					cat.debug(">>>>>>>>>oTmpTaxBreakup.getTax(): " + oTmpTaxBreakup.getTax());
				}
				// "Price" taxes are totalled without a charge name lookup. For other categories, a
				// missing charge name record is treated as a plain tax and added. A record that is
				// found but not billable adds nothing. A billable discount is subtracted.
				if(YFCCommon.equals(oTmpTaxBreakup.getCharge_Category(),  "Price"))
				{
					oTotals.dTax += oTmpTaxBreakup.getTax();
					oTotals.dInvoicedTax += oTmpTaxBreakup.getInvoiced_Tax();
				}
				else
				{
					oChargeName = getCharge_Name(oEnv, oTmpTaxBreakup.getCharge_Category(), oTmpTaxBreakup.getCharge_Name(), sDocumentType, sEnterpriseCode);
					// if this ChargeName value is not found in YFS_CHARGE_NAME, manage it like Tax
					if(oChargeName != null)
					{
						if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y"))
						{
							if (!YFCCommon.equals(oChargeName.getIs_Discount(), "Y"))
							{
								oTotals.dTax += oTmpTaxBreakup.getTax();
								oTotals.dInvoicedTax += oTmpTaxBreakup.getInvoiced_Tax();
							}
							else
							{
								oTotals.dTax -= oTmpTaxBreakup.getTax();
								oTotals.dInvoicedTax -= oTmpTaxBreakup.getInvoiced_Tax();
							}
						}
					}
					else
					{
						oTotals.dTax += oTmpTaxBreakup.getTax();
						oTotals.dInvoicedTax += oTmpTaxBreakup.getInvoiced_Tax();
					}
				}
			}
		}

		return oTotals;
	}

	/**
	 * Same rules as calcTaxTotals, but only the tax amount is summed and invoiced tax is ignored.
	 */
	public static double calcTaxTotal(YFSContext oEnv, List colTaxes, String sDocumentType, String sEnterpriseCode)
	{
		double dTotalTax = 0;
		YFS_Tax_Breakup oTmpTaxBreakup = null;
		YFS_Charge_Name oChargeName = null;
		if (colTaxes != null)
		{
			for (int i = 0; i < colTaxes.size(); i++)
			{
				oTmpTaxBreakup = (YFS_Tax_Breakup) colTaxes.get(i);
				if(cat.isDebugEnabled()){
					cat.debug(">>>>>>>>>oTmpTaxBreakup.getCharge_Category(): " + oTmpTaxBreakup.getCharge_Category());
					cat.debug(">>>>>>>>>oTmpTaxBreakup.getTax(): " + oTmpTaxBreakup.getTax());
				}
				if(YFCCommon.equals(oTmpTaxBreakup.getCharge_Category(),  "Price"))
				{
					dTotalTax += oTmpTaxBreakup.getTax();
				}
				else
				{
					oChargeName = getCharge_Name(oEnv, oTmpTaxBreakup.getCharge_Category(), oTmpTaxBreakup.getCharge_Name(), sDocumentType, sEnterpriseCode);
					// if this ChargeName value is not found in YFS_CHARGE_NAME, manage it like Tax
					if(oChargeName != null)
					{
						if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y"))
						{
							if (!YFCUtils.equals(oChargeName.getIs_Discount(), "Y"))
							{
								dTotalTax += oTmpTaxBreakup.getTax();
							}
							else
							{
								dTotalTax -= oTmpTaxBreakup.getTax();
							}
						}
					}
					else
					{
						dTotalTax += oTmpTaxBreakup.getTax();
					}
				}
			}
		}
		return dTotalTax;
	}

	/**
	 * This code matches all accepted taxes to the existing ones. 
	 * This code has 3 cases
	   - if the tax exists in colUpdateInTax, update it from the matching modTax
	   - if the tax does not exist in colUpdateInTax, add the modTax to colUpdateInTax
	   - if a tax in colUpdateInTax is not in colModTax, set it to zero
	 * @param oEnv
	 * @param sHeaderKey
	 * @param oOrderLine
	 * @param sRecordType
	 * @param colUpdateInTax
	 * @param colModTax
	 * @param oOrderHeader
	 * @throws YFCException
	 */
	public static void matchAndUpdateTax(YFSContext oEnv,
			String sHeaderKey, YFS_Order_Line oOrderLine, String sRecordType,
			List colUpdateInTax, List colModTax, YFS_Order_Header oOrderHeader) throws YFCException
			{

		// Temp variable for the taxes we process
		YFS_Tax_Breakup oModTax = null;
		YFS_Tax_Breakup oNewTax = null;
		YFS_Tax_Breakup oUpdateInTax = null;
		YFCElement taxInputElem = null;
		boolean bFound = false;

		// colModTax, colUpdateInTax and oOrderHeader must be non-null when a line is given. There
		// is no null guard here as there is in the charge methods. Taxes match on category, charge
		// name and tax name.
		for (int i = 0; i < colModTax.size(); i++) {

			// Retrieve the tax to add / modify
			oModTax = (YFS_Tax_Breakup) colModTax.get(i);

			// Reset the found flag
			bFound = false;

			// Compare the tax we are trying to set to the existing set
			for (int j = 0; j < colUpdateInTax.size(); j++) {

				// Fetch the existing tax
				oUpdateInTax = (YFS_Tax_Breakup) colUpdateInTax
				.get(j);

				/* If the existing tax does not match the target tax*/
				/* Cat. , Name, taxname*/
				if (!YFCUtils
						.equals(oUpdateInTax.getCharge_Category(), oModTax
								.getCharge_Category())
								|| !YFCUtils.equals(oUpdateInTax.getCharge_Name(), oModTax
										.getCharge_Name())
										|| !YFCUtils.equals(oUpdateInTax.getTax_Name(), oModTax
												.getTax_Name()))
												{

					continue;
												}

				// we found where to apply it
				bFound = true;

				// Update the attributes
				// Tax Amount / Tax Percentage / Flag 
				taxInputElem = (YFCElement) oModTax.getAttribute("XMLRead");			

				if(!YFCObject.isVoid(taxInputElem)){
					if(taxInputElem.hasAttribute("TaxPercentage"))
						oUpdateInTax.setTax_Percentage(oModTax.getTax_Percentage());
					if(taxInputElem.hasAttribute("Tax"))
						oUpdateInTax.setTax(oModTax.getTax());
					if(taxInputElem.hasAttribute("TaxableFlag") && !YFCCommon.isVoid(oModTax.getTaxable_Flag()))
						oUpdateInTax.setTaxable_Flag(oModTax.getTaxable_Flag());

					if(taxInputElem.hasAttribute("Reference1") && !YFCCommon.equals(oModTax.getReference1(), oUpdateInTax.getReference1())) 
					{
						oUpdateInTax.setReference1("123");  // placeholders first so the new value registers as a change
						oUpdateInTax.setReference1(" ");
						oUpdateInTax.setReference1(oModTax.getReference1());
					}
					if(taxInputElem.hasAttribute("Reference2") && !YFCCommon.equals(oModTax.getReference2(), oUpdateInTax.getReference2())){
						oUpdateInTax.setReference2("123");  // placeholders first so the new value registers as a change
						oUpdateInTax.setReference2(" ");
						oUpdateInTax.setReference2(oModTax.getReference2());
					}
					if(taxInputElem.hasAttribute("Reference3") && !YFCCommon.equals(oModTax.getReference3(), oUpdateInTax.getReference3())){
						oUpdateInTax.setReference3("123");  // placeholders first so the new value registers as a change
						oUpdateInTax.setReference3(" ");
						oUpdateInTax.setReference3(oModTax.getReference3());
					}
					if(!YFCObject.isVoid(taxInputElem.getChildElement("Extn"))){
						YFCElement ele = YFCDocument.createDocument(YFS_Tax_BreakupDBHome.getInstance().getXMLName()).getDocumentElement();
						ele.importNode(taxInputElem.getChildElement("Extn"));
						oUpdateInTax.readXML(ele);
					}

					// Marks the line as modified only when an attribute changed since the last
					// checkpoint. New and zeroed taxes below mark the line without that check.
					if(oOrderLine != null && oUpdateInTax.hasAttributeSinceCheckPoint("")){
						oOrderHeader.addPotentiallyModifiedLine(oOrderLine);
						oOrderLine.setPostPricingAffectedPricingInput(true);
					}
				}
				// We found where to apply it, and we're done
				break;
				}


			// If we did not find the tax 
			if (!bFound) {

				// Create a new  tax
				oNewTax = YFS_Tax_Breakup.newInstance(oEnv);
				// Copy the new tax
				oNewTax.copyFrom(oModTax);

				// Reset its PK
				oNewTax.setTax_Breakup_Key("");

				// Add it to the set of collection changes
				oNewTax.setHeader_Key(sHeaderKey);
				// The line key is generated if needed, so a new line tax always carries a key. For
				// header taxes the key is null.
				oNewTax.setLine_Key(null==oOrderLine?null:oOrderLine.getOrderLineKeyGenerateIfReq());

				// Set the record type
				oNewTax.setRecord_Type(sRecordType);

				// Carry over the order header object
				if(oModTax.getOrderHeader() != null) {
					oNewTax.setOrderHeader(oModTax.getOrderHeader());
				}

				// put it on the list to before applying to the db
				colUpdateInTax.add(oNewTax);

				if(oOrderLine != null){
					oOrderHeader.addPotentiallyModifiedLine(oOrderLine);
					oOrderLine.setPostPricingAffectedPricingInput(true);
				}

			}

		}

		// Always must run the zeroing case
		// If there is a tax in colUpdateInTax that is unused then set to zero
		for (int i = 0; i < colUpdateInTax.size(); i++) {
			// Fetch the existing tax
			oUpdateInTax = (YFS_Tax_Breakup) colUpdateInTax.get(i);

			// Reset the found flag
			bFound = false;

			// Compare against each new tax expected
			for (int j = 0; j < colModTax.size(); j++) {
				// Fetch the expected tax
				oModTax = (YFS_Tax_Breakup) colModTax.get(j);

				/* If the new expected tax matches the existing tax*/
				if (YFCUtils
						.equals(oUpdateInTax.getCharge_Category(), oModTax
								.getCharge_Category())
								&& YFCUtils.equals(oUpdateInTax.getCharge_Name(), oModTax
										.getCharge_Name())
										&& YFCUtils.equals(oUpdateInTax.getTax_Name(), oModTax
												.getTax_Name()))
												{
					// We found the tax
					bFound = true;

					break; // leave the loop
												}
			}

			// Reset the unused tax to zero
			if (!bFound) {
				oUpdateInTax.setTax(0);
				oUpdateInTax.setTax_Percentage(0);
				if(oOrderLine != null){
					oOrderHeader.addPotentiallyModifiedLine(oOrderLine);
					oOrderLine.setPostPricingAffectedPricingInput(true);
				}
			}
		}

		// Exit normally
		return;
			}

	/**
	 * Adjusts the invoiced tax of each current tax by the matching tax being 
	 * invoiced, adding it for a return and subtracting it otherwise.
	 * 
	 *      currentTaxes    - Tax list from order or order line
	 *      subtractTaxes   - Tax being invoiced
	 * @see matchAndUpdateTax
	 * @throws YFCException if a tax category name pair is not found in the current set
	 */
	public static void matchAndSubtractInvoicedTax(List currentTaxes, List subtractTaxes, boolean isReturn) throws YFCException
	{

		// Temp objects to iterate through as we process
		YFS_Tax_Breakup subtractTax = null;
		YFS_Tax_Breakup subtractFromTax = null;

		// Flag to see if we did anything
		boolean bFound = false;

		// Loop through the tax we want to subtract
		for (int i = 0; i < subtractTaxes.size(); i++)
		{
			// Retrieve the next tax to be invoiced
			subtractTax = (YFS_Tax_Breakup) subtractTaxes.get(i);

			// Reset that we have not found this yet
			bFound = false;

			// For each existing tax break up
			for (int j = 0; j < currentTaxes.size(); j++)
			{
				// Fetch the existing tax
				subtractFromTax = (YFS_Tax_Breakup) currentTaxes.get(j);

				/* If the existing tax does not match the one to be invoiced, keep going*/
				if (!YFCUtils.equals(subtractFromTax.getCharge_Category(), subtractTax
								.getCharge_Category())
								|| !YFCUtils.equals(subtractFromTax.getCharge_Name(), subtractTax
										.getCharge_Name())
										|| !YFCUtils.equals(subtractFromTax.getTax_Name(), subtractTax
												.getTax_Name()))
												{
					continue;
												}

				// We found that existing row
				bFound = true;

				// Record the invoiced value
				double invoicedTax  = subtractFromTax.getInvoiced_Tax();
				// A return adds the tax back to the invoiced tax and an invoice subtracts it.
				// Example: invoiced 8.00 with 3.00 gives 5.00, or 11.00 for a return.
				if (isReturn)
				{
					subtractFromTax.setInvoiced_Tax(invoicedTax + subtractTax.getTax());
				}
				else
				{
					 invoicedTax  -= subtractTax.getTax();
					 subtractFromTax.setInvoiced_Tax(invoicedTax);
				}

				// The normal case
				break;
			}

			// Throw a code conflict if we could not find the existing tax to reduce
			if (!bFound) {
				YFCException ex = new YFCException();
				throw ex;
			}
		}

		// Exit normally
		return;
	}

	/**
	 * this code will accept an existing list of taxes and return
	 * a list with the troubled taxes - i.e.
	 * those whose invoiced tax amount is
	 * more than the tax column amount
	 * 
	 * @param oEnv
	 * @param colUpdateInTax
	 * @return
	 * @throws YFCException
	 */
	public static List getTroubleTaxList(YFSContext oEnv, List colUpdateInTax) throws YFCException {

		// a blank new list of stuff to return so caller knows whats wrong
		 
		List colTrouble = new ArrayList();
		YFS_Tax_Breakup oUpdateInTax = null;

		// Loop through the existing taxes
		for (int j = 0; j < colUpdateInTax.size(); j++) {

			// Get the next existing tax 
			oUpdateInTax = (YFS_Tax_Breakup) colUpdateInTax.get(j);

			// Check to see if the invoiced amount is more than the tax
			if (oUpdateInTax.getTax() < oUpdateInTax
					.getInvoiced_Tax()) {
				colTrouble.add(oUpdateInTax);
			}

		}

		// return what is left
		return colTrouble;
	}


	public static void insertLineCharges(YFSContext oEnv,
			YFS_LINE_CHARGES_STRUCT oLineChargesSt) throws YFCException {
		YFS_Line_Charges oLineCharge = null;
		// Keys and record type are stamped onto each charge just before insert. The first failed
		// insert is wrapped and rethrown, leaving later charges and all taxes uninserted.
		if (oLineChargesSt.colLineCharges != null) {
			for (int i = 0; i < oLineChargesSt.colLineCharges.size(); i++) {
				oLineCharge = (YFS_Line_Charges) oLineChargesSt.colLineCharges
						.get(i);
				oLineCharge.setHeader_Key(oLineChargesSt.sHeaderKey);
				oLineCharge.setLine_Key(oLineChargesSt.sLineKey);
				oLineCharge.setRecord_Type(oLineChargesSt.sRecordType);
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
		// Taxes are inserted only after every line charge succeeded.
		insertTaxBreakup(oEnv, oLineChargesSt.sRecordType,
				oLineChargesSt.sHeaderKey, oLineChargesSt.sLineKey,
				oLineChargesSt.colLineTaxes);
	}

	public static void insertHeaderCharges(YFSContext oEnv,
			YFS_HEADER_CHARGES_STRUCT oHeaderChargesSt)
	throws YFCException {
		YFS_Header_Charges oHeaderCharge = null;
		if (oHeaderChargesSt.colHeaderCharges != null) {
			for (int i = 0; i < oHeaderChargesSt.colHeaderCharges.size(); i++) {
				oHeaderCharge = (YFS_Header_Charges) oHeaderChargesSt.colHeaderCharges
						.get(i);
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

		// Header taxes are stored with a blank line key.
		insertTaxBreakup(oEnv, oHeaderChargesSt.sRecordType,
				oHeaderChargesSt.sHeaderKey, "", oHeaderChargesSt.colHeaderTaxes);
	}

	public static void insertTaxBreakup(YFSContext oEnv, String sRecordType, String sHeaderKey, String sLineKey, List colTaxes ) throws YFCException
	{
		YFS_Tax_Breakup oTaxBreakup = null;
		if( colTaxes != null )
		{
			for(int i=0; i<colTaxes.size(); i++)
			{
				oTaxBreakup = (YFS_Tax_Breakup) colTaxes.get(i);
				oTaxBreakup.setHeader_Key(sHeaderKey);
				oTaxBreakup.setLine_Key(sLineKey);
				oTaxBreakup.setRecord_Type(sRecordType);
				try
				{
					YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, oTaxBreakup);
				}
				catch(YFCException ex)
				{
					YFCException yex= new YFCException(ex, "YFS10133");
					yex.setAttribute("Table", "YFS_TAX_BREAKUP");
					throw yex;
				}
			}
		}
	}

	//----------------------------------------

	public static void validateHeaderChargeList(YFSContext oEnv, List colHeaderCharges, YFCDataBuf ruleMap) throws YFCException
	{

		YFS_Header_Charges oHeaderCharges = null;


		if (colHeaderCharges == null)
		{
			return;
		}
		// Fetch the ChargeName that we will compare the user's entered
		// data against.
		List colChargeName = YFSRuleManager.getChargeNames(oEnv, ruleMap);

		for(int i = 0; i < colHeaderCharges.size(); i++)
		{
			// Fetch the charge we're processing
			oHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);

			// Check for blank category
			checkVoidChargeCategory(oHeaderCharges.getCharge_Category());

			// Check for mismatch between category name in header charges and charge names
			checkCategoryNamePair(oEnv, oHeaderCharges.getOrderHeader(), oHeaderCharges.getCharge_Category(),
					oHeaderCharges.getCharge_Name(), colChargeName);

			// Make sure we have valid header charge amounts, 0 is allowed.
			checkZeroHeaderCharges(oHeaderCharges);

			// Make sure we don't have any duplicates
			checkDuplicateHeaderCharge(oHeaderCharges, colHeaderCharges, i);

			// Keep looping, then eventually return
		}

		// exit nicely
		return;
	}

	/**
	 * Rejects only negative header charges. A zero charge passes.
	 */
	private static void checkZeroHeaderCharges(YFS_Header_Charges oHeaderCharge)
	{

		// Now check to make sure charge is not negative.
		if (oHeaderCharge.getCharge() < 0)
		{
			YFCException ex = new YFCException("YFS10419");
			ex.setAttribute("ChargeCategory", oHeaderCharge.getCharge_Category());
			ex.setAttribute("ChargeName", oHeaderCharge.getCharge_Name());
			ex.setAttribute("ChargeLevel", "HeaderCharge");
			throw ex;
		}
	}

	private static void checkDuplicateHeaderCharge(YFS_Header_Charges oHeaderCharge, List colMaster, int OrigIndex) throws YFCException
	{

		YFS_Header_Charges tmpCharge = null;

		// Now for each header charge in the list
		for (int i = 0; i < colMaster.size(); i++)
		{
			// The charge's own position is skipped so it is not counted as its own duplicate. With
			// one duplicate pair, the first of the two raises the error.
			if (i == OrigIndex) continue; // Skip if we hit the match we are validating

			// Fetch the next part
			tmpCharge = (YFS_Header_Charges) colMaster.get(i);

			// If the one we are looking at does not match, move on
			if (!YFCUtils.equals(tmpCharge.getCharge_Category(), oHeaderCharge.getCharge_Category())
			|| !YFCUtils.equals(tmpCharge.getCharge_Name(), oHeaderCharge.getCharge_Name())){
				continue;
			}

			// At this point we have a duplicate
			{
				YFCException ex = new YFCException("YFS10332");
				ex.setAttribute("ChargeCategory", oHeaderCharge.getCharge_Category());
				ex.setAttribute("ChargeName", oHeaderCharge.getCharge_Name());
				throw ex;
			}

		}
	}

	public static void validateLineChargeList(YFSContext oEnv, List colLineCharges, YFCDataBuf ruleMap) throws YFCException
	{

		YFS_Line_Charges oLineCharges = null;


		if (colLineCharges == null)
		{
			return;
		}
		// Fetch the ChargeName that we will compare the user's entered
		// data against.
		List colChargeName = YFSRuleManager.getChargeNames(oEnv, ruleMap);

		// Unlike header charges, line charges are not checked for a blank category, and a discount
		// charge name is rejected.
		for(int i = 0; i < colLineCharges.size(); i++)
		{
			// Fetch the charge we're processing
			oLineCharges = (YFS_Line_Charges) colLineCharges.get(i);

			// Check for mismatch between category name in line charges and charge names
			checkCategoryNamePair(oEnv, oLineCharges.getOrderHeader(),oLineCharges.getCharge_Category(),
					oLineCharges.getCharge_Name(), colChargeName);

			// Make sure we have valid line charge amounts
			checkZeroLineCharges(oLineCharges);

			// Make sure we don't have any duplicates
			checkDuplicateLineCharge(oLineCharges, colLineCharges, i);

			// A discount charge category is not allowed on a line charge
			YFS_Charge_Name oChargeName = getCharge_Name(oEnv, oLineCharges.getCharge_Category(), oLineCharges.getCharge_Name(), 
					oLineCharges.getOrderHeader().getDocument_Type(),oLineCharges.getOrderHeader().getEnterprise_Key());
			if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y"))
			{
				YFCException ex = new YFCException("YFS10346");
				ex.setAttribute("ChargeCategory", oLineCharges.getCharge_Category());
				ex.setAttribute("ChargeName", oLineCharges.getCharge_Name());
				throw ex;
			}
			// Keep looking, then leave nicely
		}

		// good
		return;
	}

	private static void checkZeroLineCharges(YFS_Line_Charges oLineCharges)
	{
		// Now check to make sure charge is not negative.
		if (oLineCharges.getChargeperline() < 0 || oLineCharges.getChargeamount() < 0 || oLineCharges.getChargeperunit() <  0)
		{
			YFCException ex = new YFCException("YFS10419");
			ex.setAttribute("ChargeCategory", oLineCharges.getCharge_Category());
			ex.setAttribute("ChargeName", oLineCharges.getCharge_Name());
			ex.setAttribute("ChargeLevel", "LineCharge");
			throw ex;
		}
	}

	private static void checkDuplicateLineCharge(YFS_Line_Charges oLineCharge, List colMaster, int OrigIndex) throws YFCException
	{
		YFS_Line_Charges tmpCharge = null;

		// Now for each line charge in the list
		for (int i = 0; i < colMaster.size(); i++)
		{
			if (i == OrigIndex) continue; // Skip if we hit the match we are validating

			// Fetch the next part
			tmpCharge = (YFS_Line_Charges) colMaster.get(i);

			// If the one we are looking at does not match, move on
			if (!YFCUtils.equals(tmpCharge.getCharge_Category(), oLineCharge.getCharge_Category())
			|| !YFCUtils.equals(tmpCharge.getCharge_Name(), oLineCharge.getCharge_Name())){
				continue;
			}

			// At this point we have a duplicate
			{
				YFCException ex = new YFCException("YFS10332");
				ex.setAttribute("ChargeCategory", oLineCharge.getCharge_Category());
				ex.setAttribute("ChargeName", oLineCharge.getCharge_Name());
				throw ex;
			}

		}
	}

	/*
	 * Throws YFS10343 whenever Charge Category is blank or null
	 */
	private static void checkVoidChargeCategory(String chargeCategory)	throws YFCException
	{
		if (YFCUtils.isVoid(chargeCategory))
		{
			YFCException ex = new YFCException("YFS10343");
			ex.setAttribute("ChargeCategory", chargeCategory);
			throw ex;
		}
	}

	private static void checkCategoryNamePair(YFSContext oEnv, YFS_Order_Header oOrder, String chargeCategory, String chargeName, List colChargeName) throws YFCException
	{

		// Check the rule - if they say its okay then ignore the category name pair
		String sRuleValue = oOrder.getOrderRule(oEnv,
				"VALIDATE_CHARGE_NAME_AND_CATEGORY");

		// Only the exact value "Y" turns the pair check on. A blank or missing rule skips it.
		if (!YFCUtils.equals(sRuleValue,"Y")){
			return;
		}

		// Record that we found this input charge name
		YFS_Charge_Name oChargeName = null;
		boolean pairFound = false;

		// Compare the function parameters against the charges in the list
		for (int i = 0; i < colChargeName.size(); i++)
		{
			// Retrieve the next charge name
			oChargeName = (YFS_Charge_Name) colChargeName.get(i);

			// Our truth table is that we only need to check if the category and name pairs match
			if (!YFCUtils.equals(oChargeName.getCharge_Category(), chargeCategory)
			|| !YFCUtils.equals(oChargeName.getCharge_Name(), chargeName)){
				continue;
			}

			// We found our pair
			pairFound = true;

			break;  // the normal case, stop searching
		}

		// We found no match on  the category / name pair in the array
		if (!pairFound) {
			YFCException ex = new YFCException("YFS10333");
			ex.setAttribute("ChargeCategory", chargeCategory);
			ex.setAttribute("ChargeName", chargeName);
			throw ex;
		}

		return;

	}

	public static void validateTaxList(YFSContext oEnv, List colTax, boolean bHeaderTax) throws YFCException
	{

		YFS_Tax_Breakup oTax = null;

		// If they passed a null set
		if (colTax == null)
		{
			// Continue on
			return;
		}

		// Now validate each tax in the list
		for (int i = 0; i < colTax.size(); i++)
		{
			// Fetch the tax we want to validate
			oTax = (YFS_Tax_Breakup) colTax.get(i);

			// Check that it is not negative
			checkZeroTax(oTax);

			// Make sure a line tax is not on a discount charge
			if(!bHeaderTax){
				checkTaxChargeCategory(oEnv, oTax,bHeaderTax);
			}

			// If there is already such a tax
			checkDuplicateTax(oTax, colTax, i); 

			// Keep trying to validate the list
		}

		// Everything is groovy
		return;
	}

	private static void checkTaxChargeCategory(
			YFSContext oEnv, YFS_Tax_Breakup oTax, boolean bHeader)
	{
		// Record that we found this input charge name
		YFS_Charge_Name oChargeName = null;

		String sLevel = null;
		if(bHeader){
			sLevel = "ORDER";
		}
		else{
			sLevel = "ORDER_LINE";
		}

		oChargeName = getCharge_Name(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(), 
				oTax.getOrderHeader().getDocument_Type(),oTax.getOrderHeader().getEnterprise_Key());

		// A tax whose charge has no charge name record passes this check.
		if(oChargeName != null){ /* Charge category may not be present in charge name */
			if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y"))
			{
				YFCException ex = new YFCException("YFS10418");
				ex.setAttribute("ChargeCategory", oTax.getCharge_Category());
				ex.setAttribute("ChargeName", oTax.getCharge_Name());
				ex.setAttribute("TaxName", oTax.getTax_Name());
				ex.setAttribute("Level", sLevel);
				throw ex;
			}
		}

		return;
		}

	/**
	 * Tax to save cannot be negative.
	 *  
	 * @param oTax
	 */
	private static void checkZeroTax(YFS_Tax_Breakup oTax)
	{
		// Tax and percentage must both be zero or more.
		if(oTax.getTax() < 0 || oTax.getTax_Percentage() < 0)
		{
			YFCException ex = new YFCException("YFS10420");
			ex.setAttribute("ChargeCategory", oTax.getCharge_Category());
			ex.setAttribute("ChargeName", oTax.getCharge_Name());
			ex.setAttribute("TaxName", oTax.getTax_Name());
			throw ex;
		}

		return;
	}

	/**
	 * Checks that no other tax in colMaster (other than the one at OrigIndex)
	 * has the same charge category, charge name and tax name as oTax.
	 * 
	 * @param oTax
	 * @param colMaster
	 * @param OrigIndex
	 * @throws YFCException if duplicate found in colMaster
	 */
	private static void checkDuplicateTax(
			YFS_Tax_Breakup oTax, List colMaster, int OrigIndex) throws YFCException
	{

		YFS_Tax_Breakup tmpTax = null;

		for (int i = 0; i < colMaster.size(); i++)
		{
			if (i == OrigIndex) continue; // Skip if we hit the tax we are validating

			// Fetch the next tax in the list
			tmpTax = (YFS_Tax_Breakup) colMaster.get(i);

			// If the tax is listed multiple times
			if (YFCUtils.equals(tmpTax.getCharge_Category(),oTax.getCharge_Category())
			&& YFCUtils.equals(tmpTax.getCharge_Name(), oTax.getCharge_Name())
			&& YFCUtils.equals(tmpTax.getTax_Name(), oTax.getTax_Name()))
			{

				YFCException ex = new YFCException("YFS10334");
				ex.setAttribute("ChargeCategory", oTax.getCharge_Category());
				ex.setAttribute("ChargeName", oTax.getCharge_Name());
				ex.setAttribute("TaxName", oTax.getTax_Name());
				throw ex;
			}

			// Keep looking - see if the tax is a duplicate
		}

		// Exit normally
		return;
	}

	/**
	 * Calculates the profit margin as a percentage of revenue.
	 * 
	 * dRevenue = dProfit + dCost;
	 * Returns 0 when the revenue is zero.
	 * 
	 * @param dProfit
	 * @param dCost
	 * @return
	 */
	public static Double calculateProfitMargin(double dProfit, double dCost){

		// The margin is profit as a share of revenue, with revenue equal to profit plus cost.
		// Example: profit 20 and cost 80 give revenue 100 and 20.0. A revenue of zero returns 0.0
		// instead of dividing.
		double dRevenue = dProfit + dCost;

		if(YFCDoubleUtils.equals(dRevenue,0)){
			return 0.0;
		}
		else
		{
			return (dProfit/dRevenue) * 100.0;
		}
	}

	/**
	 * Method to find out if the charge is a billable discount
	 * 
	 * oEnv             - Our favorite YFS environment
	 * chargeCategory   - Charge category we may need to use
	 * 
	 * @return  true if the charge category should be treated as a "billable discount"
	 */
	public static boolean isBillableDiscount(YFSContext oEnv, String chargeCategory, String docType, String enterpriseKey) {

		// Quick check... the price charge is never a billable discount
		if(YFCUtils.equals(chargeCategory,"Price")) return false;

		YFS_Charge_Name oChargeName = getCharge_Name(oEnv,chargeCategory ,  "", docType, enterpriseKey);
		// Do we have the charge in our system?
		if(oChargeName != null) {

			// Is it both a discount and billable
			if(YFCCommon.equals(oChargeName.getIs_Discount(),"Y") &&  
					YFCCommon.equals(oChargeName.getIs_Billable(),"Y") ){
				return true;
			}
		}

		// Not something we recognize
		return false;
	}

	/* Validates the Charge category and Charge Name */

	public static void checkCategoryNamePair(YFSContext oEnv, String chargeCategory, String chargeName,
			YFCDataBuf inBuf, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
		// The category must exist for this document type and organization, whatever the rule says.
		// The name check below runs only when VALIDATE_CHARGE_NAME_AND_CATEGORY is exactly "Y".
		String sOrgCode = YFSRuleManager.getOrgCode(oEnv, inBuf);
		String sDocType = inBuf.getValue("DocumentType");
		List colChargeCategory = YSCFactory.getCache(oEnv).getChargeCategoryList(oEnv,sDocType, sOrgCode);
		YFS_Charge_Category oChargeCategory = null;
		boolean found = false;
		Iterator iter = colChargeCategory.listIterator();
		while (iter.hasNext()) {
			oChargeCategory = (YFS_Charge_Category) iter.next();
			if (YFCUtils.equals(oChargeCategory.getCharge_Category(),
					chargeCategory)) {
				found = true;
				break;
			}

		}
		
		if (!found) {
			YFCException ex = new YFCException("YFS10537");
			// Order and line details are attached only when those objects are given, so both may
			// be null.
			if (oOrder != null){
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", inBuf.getValue("EnterpriseCode"));
			}
			if (oOrderLine != null)
			{
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine
						.getSub_Line_No()));
			}
			ex.setAttribute("ChargeCategory", chargeCategory);
			throw ex;
		}

		// Check the rule - if they say its okay then ignore the category name pair
		String sRuleValue = YSCRuleCacheManager.getInstance().
		getRuleValue(oEnv, inBuf, "ORDER", 
				"VALIDATE_CHARGE_NAME_AND_CATEGORY"
		);
		if (!YFCUtils.equals(sRuleValue,"Y")){
			return;
		}

		// The charge names come from the cache for the same document type and organization as the
		// categories.
		List colChargeName = YSCFactory.getCache(oEnv).getChargeNameList(oEnv,sDocType, sOrgCode);

		// Record that we found this input charge name
		YFS_Charge_Name oChargeName = null;
		boolean pairFound = false;

		// Compare the function parameters against the charges in the list
		for (int i = 0; i < colChargeName.size(); i++)
		{
			// Retrieve the next charge name
			oChargeName = (YFS_Charge_Name) colChargeName.get(i);

			// Our truth table is that we only need to check if the category and name pairs match
			if (!YFCUtils.equals(oChargeName.getCharge_Category(), chargeCategory)
			|| !YFCUtils.equals(oChargeName.getCharge_Name(), chargeName)){
				continue;
			}

			// We found our pair
			pairFound = true;

			break;  // the normal case, stop searching
		}

		// We found no match on  the category / name pair in the array
		if (!pairFound) {
			YFCException ex = new YFCException("YFS10346");
			if (oOrder != null){
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", inBuf.getValue("EnterpriseCode"));
			}
			if (oOrderLine != null)
			{
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine
						.getSub_Line_No()));
			}
			ex.setAttribute("ChargeCategory", chargeCategory);
			ex.setAttribute("ChargeName", chargeName);
			throw ex;
		}

		return;

	}
 
}
