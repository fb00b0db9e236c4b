package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideUtils;
import com.pelmevel.omp.business.overrides.OMPOverridesSelectionCriteriaImpl;
import com.pelmevel.omp.business.pricing.OMPEnhancedPricingManagerImpl;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Static override validations for order lines, plus instance helpers for award charges and region
 * comparison.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderLineValidator.class);

	/**
	 * Records override violations for an order line whose line total is negative, and re-evaluates
	 * earlier ones once the total is no longer negative.
	 */
	public static void validateNegativeLineTotal(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		cat.beginTimer("validateNegativeLineTotal");
		try {

			// Lines whose action needs no override validation are skipped before any cache or rule
			// lookups.
			if (!OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderLine)) {
				return;
			}
			// Get validation domain from cache
			YFS_Validation_Domain oValidationDomain = oOrderHeader
					.getOrderMgrOverridesData().getOrderValidationDomain();

			// Nothing to validate without an enabled validation domain
			if (oValidationDomain == null
					|| YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N")) {
				return;
			}

			YFS_Validation oValidation = oOrderHeader.getOrderMgrOverridesData()
					.getNegLineTotValidation();

			Map<String, String> oProperTransInfoMap = oOrderHeader
					.getProperTransInfoMap();
			boolean skipHasRules = false;
			// A non-negative total is still processed when this line already has violations
			// recorded in the invocation unit, so that they are re-evaluated with the transaction
			// allowed. With none recorded, there is nothing to update and the method returns.
			if (oOrderLine.getLine_Total() >= 0) {

				// Check if previous GREEX from invocation has a
				// transaction/validation/violation tied to this line
				YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
				oPrimaryVioRefMap.put("OrderLineKey", oOrderLine
						.getOrder_Line_Key());
				if (!OMPOrderOverrideUtils.validViolationsExistForInvocationUnit(oEnv,
						oValidation.getValidation_Key(), oValidation
								.getViolation_Entity(), oProperTransInfoMap,
						oPrimaryVioRefMap))
					return;
				// Earlier violations show that rules exist, so the hasValidationAndOverrideRules
				// lookup is bypassed.
				skipHasRules = true;
			}
			// Get validation metadata from cache
			YFS_Person_Info oPersonInfo = oOrderHeader.getOrderMgrOverridesData()
					.getValidationAddress();
			YSCValidationStruct oValidationStruct = YSCFactory.getCache(oEnv)
					.getValidationStruct(oEnv, oValidation, oValidationDomain,
							oPersonInfo, null,
							oOrderHeader.getSeller_Organization_Code(),
							oOrderHeader.getEnterprise_Code(),
							oOrderHeader.getDocument_Type(),
							oOrderLine.getPricing_Date());

			if (skipHasRules
					|| YSCValidationCheck.hasValidationAndOverrideRules(oEnv,
							oValidationStruct)) {

				YFCDocument oTemplateDoc = oValidation
						.getInputTemplateDocument(oOrderHeader
								.getEnterprise_Code());
				Document oGreexIn = null;
				boolean bAllowTransaction;

				// The input document is built and checkViolations is called only for a negative
				// total. Otherwise oGreexIn stays null and checkOverrides receives null screen
				// data with the transaction allowed.
				if (oOrderLine.getLine_Total() < 0) {

					// Build greex for SC APIs containing order and order line
					// info
					oGreexIn = getDocForGreex(oEnv,
							oValidation.getValidation_Key(), oOrderHeader,
							oOrderLine, oTemplateDoc).getDocument();
					// Call checkViolations
					YSCValidationOutputStruct oOutputStruct = YSCValidationCheck
							.checkViolations(oEnv, // env
									oValidationStruct, // Parent Validation Struct
									oGreexIn // Greex
									);

					// Get allow transaction flag back
					bAllowTransaction = oOutputStruct.getAllowTransaction();
				} else {
					bAllowTransaction = true;
				}
				// The debug message is written only when checkViolations refused the transaction.
				if (cat.isDebugEnabled() && !bAllowTransaction) {
					cat
							.debug("CheckViolations found validation violation(s) for NegativeLineTotal ");
				}

				// Create fully populated transaction struct
				YFS_Transaction_Violation_Reference oTranRef;
				List<YFS_Transaction_Violation_Reference> oTransactionRefList = new ArrayList<YFS_Transaction_Violation_Reference>();

				oTranRef = YFS_Transaction_Violation_Reference.newInstance(oEnv);
				oTranRef.setReference_Name("NegativeLineTotal");
				// The reference holds the rounded line total rather than the raw value.
				oTranRef.setReference_Value(Double.toString(YFCDoubleUtils
						.roundOff(oOrderLine.getLine_Total())));
				oTransactionRefList.add(oTranRef);

				oTranRef = YFS_Transaction_Violation_Reference.newInstance(oEnv);
				oTranRef.setReference_Name("OrderLineKey");
				oTranRef.setReference_Value(oOrderLine.getOrder_Line_Key());
				oTransactionRefList.add(oTranRef);

				YSCViolationStruct oViolationStruct = YSCValidationCheck
						.checkOverrides(oEnv, // env
								oValidationStruct, // Validation Struct
								oGreexIn, // Screen Data
								oTransactionRefList, // Transaction Struct
								oProperTransInfoMap, // Proper Trans
														// InfoMap
								bAllowTransaction, // allow transaction
								null // Override Acknowledgements (Optional)
								);
				// The pending-change state is passed through when recording violations for this
				// order.
				YSCViolationManager.recordViolations(oEnv, oViolationStruct,
						oOrderHeader.isPendingChangeOnOrder());
			}
		} finally {
			cat.endTimer("validateNegativeLineTotal");
		}
	}

	/*
	 * Build the validation input document: the order line XML with the
	 * selection criteria and, if available, the order XML appended.
	 */
	private static YFCDocument getDocForGreex(YFSContext oEnv,
			String sValidationKey, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFCDocument oTemplateDoc) {
		cat.beginTimer("getDocForGreex");
		try {
			YFCDocument ret = YFCDocument.createDocument();
			YFCElement oOrderOut = null;

			if (oTemplateDoc != null && oTemplateDoc.getDocumentElement() != null) {
				YFCElement oOrderTemp = oTemplateDoc.getDocumentElement()
						.getChildElement("Order");
				if (oOrderTemp != null) {
					oOrderOut = oOrderHeader.setValidationOrderXML(sValidationKey,
							oOrderTemp, ret);
					// The Order element is taken out of the caller's template before the line XML
					// is built from the remaining root. This keeps order data out of the line
					// element, but it changes the passed template document.
					oTemplateDoc.getDocumentElement().removeChild(oOrderTemp);
				} else if (oOrderHeader.hasValidationOrderXML(sValidationKey))
					oOrderOut = oOrderHeader.getValidationOrderXML(sValidationKey);
			}

			YFCElement oOrderLineOut = oOrderLine.getXML(ret, oTemplateDoc
					.getDocumentElement());

			OMPOverridesSelectionCriteriaImpl oSelectionCrit = new OMPOverridesSelectionCriteriaImpl(
					oOrderHeader.getCustomer());
			YFCElement oSelectionCriteriaOut = ret.createElement("SelectionCriteria");
			oSelectionCriteriaOut.setAttributes(oSelectionCrit
					.getSelectionAttributes());
			oOrderLineOut.appendChild(oSelectionCriteriaOut);
			if (oOrderOut != null) {
				// The order element may belong to another DOM document. Appending a node owned by
				// a different document fails in DOM, so it is adopted first.
				oOrderLineOut.getOwnerDocument().getDocument().adoptNode(
						oOrderOut.getDOMNode());
				oOrderLineOut.appendChild(oOrderOut);
			}
			ret.appendChild(oOrderLineOut);

			return ret;
		} finally {
			cat.endTimer("getDocForGreex");
		}
	}

	/**
	 * Records override violations for an item that needs age verification, and re-evaluates
	 * earlier ones after the item changes to one that does not.
	 */
	public static void validateItemForAgeVerification(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		cat.beginTimer("validateItemForAgeVerification");
		try {

			if (!OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderLine)) {
				return;
			}
			// Get validation domain from cache
			YFS_Validation_Domain oValidationDomain = oOrderHeader
					.getOrderMgrOverridesData().getOrderValidationDomain();

			// Nothing to validate without an enabled validation domain
			if (oValidationDomain == null
					|| YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N")) {
				return;
			}

			YFS_Item oItem = oOrderLine.getItemDetails(false);
			boolean bNoAgeVerify = YFCCommon.isVoid(oItem
					.getAge_Verification_Code());

			// An item without an age verification code needs checking only when the item or unit
			// of measure changed. Such a change may leave an earlier violation for this line that
			// must be cleared.
			if (bNoAgeVerify
					&& !oOrderLine.hasAttributeChanged("", "ItemID")
					&& !oOrderLine.hasAttributeChanged("",
							"UnitOfMeasure"))
				return;

			YFS_Validation oValidation = oOrderHeader.getOrderMgrOverridesData()
					.getAgeVerValidation();

			Map<String, String> oProperTransInfoMap = oOrderHeader
					.getProperTransInfoMap();
			boolean skipHasRules = false;
			// Without a code, the method continues only if violations already exist for this line.
			// The later checkOverrides call then passes allow transaction as true.
			if (bNoAgeVerify) {

				// Check if previous GREEX from invocation has a
				// transaction/validation/violation tied to this line
				YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
				oPrimaryVioRefMap.put("OrderLineKey", oOrderLine
						.getOrder_Line_Key());
				if (!OMPOrderOverrideUtils.validViolationsExistForInvocationUnit(oEnv,
						oValidation.getValidation_Key(), oValidation
								.getViolation_Entity(), oProperTransInfoMap,
						oPrimaryVioRefMap))
					return;
				skipHasRules = true;
			}
			// Get validation metadata from cache
			YFS_Person_Info oPersonInfo = oOrderHeader.getOrderMgrOverridesData()
					.getValidationAddress();
			YSCValidationStruct oValidationStruct = YSCFactory.getCache(oEnv)
					.getValidationStruct(oEnv, oValidation, oValidationDomain,
							oPersonInfo, null,
							oOrderHeader.getSeller_Organization_Code(),
							oOrderHeader.getEnterprise_Code(),
							oOrderHeader.getDocument_Type(),
							oOrderLine.getPricing_Date());

			if (skipHasRules
					|| YSCValidationCheck.hasOverrideRules(oEnv, oValidationStruct)) {

				if (cat.isDebugEnabled()) {
					cat
							.debug("CheckViolations found validation violation(s) for Age Verification ");
				}
				// Create fully populated transaction struct
				List<YFS_Transaction_Violation_Reference> oTransactionRefList = getAgeVerificationReferences(
						oEnv, oOrderHeader, oOrderLine);

				Document oGreexIn = null;
				// The input document is built only for items that carry a code. Items without one
				// send null screen data.
				if (!bNoAgeVerify) {
					YFCDocument oTemplateDoc = oValidation
							.getInputTemplateDocument(oOrderHeader
									.getEnterprise_Code());
					oGreexIn = getAgeVerificationGreex(oEnv,
							oValidation.getValidation_Key(), oOrderHeader,
							oOrderLine, oTemplateDoc).getDocument();
				}

				// bNoAgeVerify doubles as the allow flag. A line whose item has a code is never
				// allowed here, and only an override can let it through.
				YSCViolationStruct oViolationStruct = YSCValidationCheck
						.checkOverrides(oEnv, // env
								oValidationStruct, // Validation Struct
								oGreexIn, // Screen Data
								oTransactionRefList, // Transaction Struct
								oProperTransInfoMap, // Proper Trans
														// InfoMap
								bNoAgeVerify, // allow transaction
								null // Override Acknowledgements (Optional)
								);
				YSCViolationManager.recordViolations(oEnv, oViolationStruct,
						oOrderHeader.isPendingChangeOnOrder());
			}
		} finally {
			cat.endTimer("validateItemForAgeVerification");
		}
	}

	/**
	 * Builds three references in a fixed order: customer age, the item's age verification code,
	 * and the order line key.
	 */
	private static List<YFS_Transaction_Violation_Reference> getAgeVerificationReferences(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine) {
		// Create fully populated transaction struct
		List<YFS_Transaction_Violation_Reference> oTransactionRefList = new ArrayList();
		YFS_Transaction_Violation_Reference oTranRef1 = YFS_Transaction_Violation_Reference
				.newInstance(oEnv);
		YFS_Transaction_Violation_Reference oTranRef2 = YFS_Transaction_Violation_Reference
				.newInstance(oEnv);
		YFS_Transaction_Violation_Reference oTranRef3 = YFS_Transaction_Violation_Reference
				.newInstance(oEnv);

		oTranRef1.setReference_Name("CustomerAge");
		// A void customer age is recorded as "0.0". Otherwise the Double form is used, so an age
		// of 21 becomes "21.0".
		oTranRef1
				.setReference_Value(YFCCommon
						.isVoid(oOrderHeader.getCustomer_Age()) ? "0.0" : Double
						.toString(oOrderHeader.getCustomer_Age().doubleValue()));
		oTransactionRefList.add(oTranRef1);
		oTranRef2.setReference_Name("AgeVerificationCode");
		oTranRef2.setReference_Value(oOrderLine.getItemDetails(false)
				.getAge_Verification_Code());
		oTransactionRefList.add(oTranRef2);
		oTranRef3.setReference_Name("OrderLineKey");
		oTranRef3.setReference_Value(oOrderLine.getOrder_Line_Key());
		oTransactionRefList.add(oTranRef3);
		return oTransactionRefList;
	}

	/*
	 * Build the age verification input document: the order line XML with the
	 * selection criteria and, if available, the order XML appended.
	 */
	private static YFCDocument getAgeVerificationGreex(YFSContext oEnv,
			String sValidationKey, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFCDocument oTemplateDoc) {
		cat.beginTimer("getAgeVerificationGreex");
		try {
			YFCDocument ret = YFCDocument.createDocument();
			YFCElement oOrderOut = null;

			if (oTemplateDoc != null && oTemplateDoc.getDocumentElement() != null) {
				YFCElement oOrderTemp = oTemplateDoc.getDocumentElement()
						.getChildElement("Order");
				if (oOrderTemp != null) {
					oOrderOut = oOrderHeader.setValidationOrderXML(sValidationKey,
							oOrderTemp, ret);
					// The Order element is removed from the caller's template for the same reason
					// as in getDocForGreex.
					oTemplateDoc.getDocumentElement().removeChild(oOrderTemp);
				} else if (oOrderHeader.hasValidationOrderXML(sValidationKey))
					oOrderOut = oOrderHeader.getValidationOrderXML(sValidationKey);
			}

			YFCElement oOrderLineOut = oOrderLine.getXML(ret, oTemplateDoc
					.getDocumentElement());

			OMPOverridesSelectionCriteriaImpl oSelectionCrit = new OMPOverridesSelectionCriteriaImpl(
					oOrderHeader.getCustomer());
			YFCElement oSelectionCriteriaOut = ret.createElement("SelectionCriteria");
			oSelectionCriteriaOut.setAttributes(oSelectionCrit
					.getSelectionAttributes());
			oOrderLineOut.appendChild(oSelectionCriteriaOut);
			if (oOrderOut != null) {
				// As in getDocForGreex, the order element is adopted before it is appended.
				oOrderLineOut.getOwnerDocument().getDocument().adoptNode(
						oOrderOut.getDOMNode());
				oOrderLineOut.appendChild(oOrderOut);
			}
			ret.appendChild(oOrderLineOut);

			return ret;
		} finally {
			cat.endTimer("getAgeVerificationGreex");
		}
	}

	/**
	 * Age is counted in whole years against the database date, not the local clock, and is
	 * returned as a Double.
	 */
	public static Double calculateAge(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {

		YDate dob = oOrderHeader.getCustomer_DOB();
		YDate todayDate = oEnv.getDBDate().getYDate();

		// A missing birth date, or one after the database date, gives age 0.
		if (YFCCommon.isVoid(dob) || dob.after(todayDate))
			return new Double(0);

		int yearDiff = (todayDate.getYear() - dob.getYear());

		// The year difference is reduced by one until the birthday has been reached this year. For
		// example, a year difference of 25 in the birth month, with today's day 14 and birth day
		// 15, gives 24.
		if ((todayDate.getMonth() < dob.getMonth())
				|| ((todayDate.getMonth() == dob.getMonth()) && (todayDate
						.getDayOfMonth() < dob.getDayOfMonth())))
			yearDiff--;

		return new Double(yearDiff * 1.0);
	}

	/**
	 * Turns manual additional line price awards into line charges holding the change in award
	 * amount, then merges them into the line's charges.
	 */
	public void processAdditionalLinePriceAwardsForLineCharges(YFSContext oEnv,
			YFS_Order_Line oOrderLine) {

		try {
			cat.beginTimer("processAdditionalLinePriceAwardForLineCharges");
			List<OMPCharge> oNewChargeList = new ArrayList();
			List<YFS_Additional_Line_Price> oALPList = oOrderLine
					.getAdditional_Line_PriceList();

			List<YFS_Promotion_Award> oOrderLineALPAwardList = new ArrayList<YFS_Promotion_Award>();
			// Awards on information-only price types never reach the charge calculation.
			for (YFS_Additional_Line_Price oALP : oALPList) {
				/*
				 * Do not apply Awards with Price type for Information Only.
				 */
				if (!YFCCommon.equals(oALP.getIs_Price_Type_For_Information_Only(),
						"Y")) {
					oOrderLineALPAwardList.addAll(oALP.getAwardList());
				}
			}

			for (YFS_Promotion_Award oAward : oOrderLineALPAwardList) {
				// Only manual awards are turned into charges, and only if they are new, changed,
				// or being removed. Unchanged existing awards add nothing.
				if (((!oAward.isNewRecord() && !oAward.hasChanged()) && !YFCCommon
						.equals(oAward.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
						|| !YFCCommon.equals(oAward.getIs_Manual(), "Y"))
					continue;

				// A missing old amount counts as zero, so a new award applies its full amount. For
				// example, old 10 and new 15 give diff 5, and removing an award of 15 gives -15.
				Double oldValue = (Double) oAward.getOldValue("AwardAmount");
				if (oldValue == null) {
					oldValue = 0.0;
				}

				// Amount to apply: the negated award for a removal, otherwise
				// the change from the previous award amount
				double diff = YFCCommon.equals(oAward.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) ? -oAward
						.getAward_Amount()
						: oAward.getAward_Amount() - oldValue.doubleValue();

				YFS_Line_Charges oNewLineCharge;
				oNewLineCharge = YFS_Line_Charges.newInstance(oEnv);

				oNewLineCharge.setCharge_Category(oAward.getCharge_Category());
				oNewLineCharge.setCharge_Name(oAward.getCharge_Name());
				oNewLineCharge.setRecord_Type("ORD");
				oNewLineCharge.setIs_Manual(oAward.getIs_Manual());
				oNewLineCharge.setOrderLine(oAward.getOrderLine());
				oNewLineCharge.setOrderHeader(oAward.getOrderHeader());

				// The award is marked applied as soon as its charge is built, before the charges
				// are merged and matched.
				oAward.setAward_Applied("Y");
				// Discount charges carry the amount with the opposite sign
				oNewLineCharge
						.setChargeperline(oNewLineCharge.isDiscount() ? -diff : diff);
				oNewLineCharge.setChargeAmount(oNewLineCharge.isDiscount() ? -diff
						: diff);
				oNewChargeList.add(oNewLineCharge);
			}

			// Now create the merged charge list. Merge the new ones with the
			// existing ones.
			oNewChargeList.addAll(oOrderLine.getCharges(oEnv, false));
			OMPEnhancedPricingManagerImpl.mergeCharges(oNewChargeList);
			YFSCharge
					.matchAndUpdateLineCharges(oEnv, oOrderLine
							.getOrder_Header_Key(), oOrderLine
							.getOrder_Line_Key(), "ORD", oOrderLine.getCharges(
							oEnv, false), oNewChargeList, oOrderLine, false);
		} finally {
			cat.endTimer("processAdditionalLinePriceAwardForLineCharges");
		}

	}

	/**
	 * Compares the regions two ship-to addresses fall into under the region schema that applies to
	 * the organization.
	 */
	public boolean sameRegion(YFSContext env, YFS_Person_Info oOldShipTo,
			YFS_Person_Info oNewShipTo, String sOrg, String sPurpose,
			String sItemGroupCode) {

		String sRegionSchemaKey = YFSRuleManager.getRegionSchemaKey(env, sOrg,
				sPurpose, sItemGroupCode);

		// Without a region schema for this organization, purpose and item group, the addresses
		// always count as the same region.
		if (sRegionSchemaKey != null) {
			List colRegionSchema = new ArrayList();
			colRegionSchema.add(sRegionSchemaKey);
			Map mRegionOldMap = YSCFactory.getCache(env).getRegionMap(env,
					oOldShipTo, colRegionSchema);
			List colOldShipToRegion = (List) mRegionOldMap.get(sRegionSchemaKey);

			Map mRegionMap = YSCFactory.getCache(env).getRegionMap(env, oNewShipTo,
					colRegionSchema);
			List colNewShipToRegion = (List) mRegionMap.get(sRegionSchemaKey);

			// If either side has no regions, the result is false only when the other side has at
			// least one. Both sides empty count as the same.
			if (YFCCommon.isVoid(colOldShipToRegion)
					|| YFCCommon.isVoid(colNewShipToRegion)) {
				if ((YFCCommon.isVoid(colOldShipToRegion)
						&& !YFCCommon.isVoid(colNewShipToRegion) && colNewShipToRegion
						.size() > 0)
						|| (YFCCommon.isVoid(colNewShipToRegion)
								&& !YFCCommon.isVoid(colOldShipToRegion) && colOldShipToRegion
								.size() > 0))
					return false;
			} else {
				List colOldRegionKeys = new ArrayList();
				Iterator i = colOldShipToRegion.iterator();
				while (i.hasNext()) {
					YFS_Region oRegion = (YFS_Region) i.next();
					colOldRegionKeys.add(oRegion.getRegion_Key());
				}
				List colNewRegionKeys = new ArrayList();
				i = colNewShipToRegion.iterator();
				while (i.hasNext()) {
					YFS_Region oRegion = (YFS_Region) i.next();
					colNewRegionKeys.add(oRegion.getRegion_Key());
				}
				// Order is ignored. The two key lists must be the same size, and the old keys must
				// contain every new key.
				if (colOldRegionKeys.size() != colNewRegionKeys.size()
						|| !colOldRegionKeys.containsAll(colNewRegionKeys))
					return false;
			}
		}
		return true;
	}
}
