package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.bom.OMPOrderBOMManager;
import com.pelmevel.omp.business.order.get.YFSItemListForOrdering;
import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideUtils;
import com.pelmevel.omp.business.overrides.OMPOverridesSelectionCriteriaImpl;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, 
        YCMConstants
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

	/**
	 * A void start or end date leaves that side open, and both bounds are inclusive. For example,
	 * with no start and an end of the 10th, a "now" of the 10th is valid and the 11th is not. With
	 * both dates void, every date is valid.
	 */
	public static boolean isItemEffectiveDateValid(YDate tNow,
			YDate tStartDate, YDate tEndDate) 
	{
		if ((YFCCommon.isVoid(tStartDate)) && (YFCCommon.isVoid(tEndDate)) )
			return true;
		else if (YFCCommon.isVoid(tStartDate) && tNow.lte(tEndDate) )
			return true;
		else if (YFCCommon.isVoid(tEndDate) && tNow.gte(tStartDate) )
			return true;
		else if (!YFCCommon.isVoid(tStartDate) && !YFCCommon.isVoid(tEndDate)
				&& (tNow.gte(tStartDate) && tNow.lte(tEndDate) ))
			return true;
		return false;
	}

    /**
     * Outside validate-API mode the first error aborts the call. In validate-API mode errors
     * collect on the line, so several can be reported together.
     */
    public static void addValidationToOLMap(YFCException ex, YFS_Order_Line oLine, boolean validateAPIMode) {
        if(!validateAPIMode){
            throw ex;
        }
        oLine.appendExceptionToOrderLine(ex);
    }

    public void validatePricingEntitlementDetails(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine,
            boolean validateAPIMode) {

        cat.beginTimer("validatePricingEntitlementDetails");
        // Lines on an existing order that have not changed are not revalidated, unless the call is
        // in validate-API mode.
        if (oLine.itemValidationRequired() && (validateAPIMode || oOrder.isNewRecord() || oLine.hasChanged())) {
            boolean sDoExtendedValidation = isExtendedValidationEnabled(oEnv, oOrder,
                    (YFCCommon.equals("Y", oLine.getOrder().getAttribute("IgnoreExtItemValidation"))));
            // A null entitlement flag counts as not entitled, which also avoids unboxing a null
            // Boolean.
            if (sDoExtendedValidation && (oLine.getIsEntitled() != null && oLine.getIsEntitled())) {

                YFS_Item oItem = oLine.getItemDetails(false);
                // A line whose item has no item ID, or whose item fails the pricing check for the
                // seller and enterprise, raises YFS10437.
                if (YFCUtils.isVoid(oItem.getItem_Id()) || !YFSItemListForOrdering.checkItemForPricing(oEnv, oItem,
                        oLine, oOrder.getSeller_Organization_Code(), oOrder.getEnterprise_Code())) {
                    if ((!validateAPIMode && !oLine.itemValidationRequired()) || YFCUtils.equals("LK", oLine.getKit_Code())) {
                        if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PS")
                                && !YFCCommon.equals(oLine.getItem_Group_Code(), "DS")) {
                            // EnterpriseCode here carries the enterprise key, whereas
                            // setUniqueOrderAttributesOnException stores the enterprise code under
                            // the same name.
                            YFCException ex = new YFCException("YFS10437");
                            ex.setAttribute("OrderNo", oOrder.getOrder_No());
                            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                            ex.setAttribute("ItemID", oLine.getItem_Id());
                            ex.setAttribute("ProductClass", oLine.getProduct_Class());
                            ex.setAttribute("UOM", oLine.getUom());

                            addValidationToOLMap(ex, oLine, validateAPIMode);
                        } else {
                            YFCException ex = new YFCException("YFS10437");
                            ex.setAttribute("OrderNo", oOrder.getOrder_No());
                            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                            ex.setAttribute("ItemID", oLine.getItem_Id());
                            ex.setAttribute("ProductClass", oLine.getProduct_Class());
                            ex.setAttribute("UOM", oLine.getUom());

                            addValidationToOLMap(ex, oLine, validateAPIMode);
                        }
                    } else {

                        YFCException ex = new YFCException("YFS10437");
                        ex.setAttribute("OrderNo", oOrder.getOrder_No());
                        ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                        ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                        ex.setAttribute("ItemID", oLine.getItem_Id());
                        ex.setAttribute("ProductClass", oLine.getProduct_Class());
                        ex.setAttribute("UOM", oLine.getUom());

                        addValidationToOLMap(ex, oLine, validateAPIMode);
                    }
                }
            }
        }
        cat.endTimer("validatePricingEntitlementDetails");
    }
        
	/**
	 * Either argument may be null, and then its attributes are left unset. Line numbers are stored
	 * as strings, e.g. prime line 3 becomes "3".
	 */
	public static void setUniqueOrderAttributesOnException(YFCException ex,
			YFS_Order_Header order, YFS_Order_Line line) {
		if (order != null) {
			ex.setAttribute("OrderHeaderKey", order.getOrder_Header_Key());
			ex.setAttribute("DocumentType", order.getDocument_Type());
			ex.setAttribute("EnterpriseCode", order.getEnterprise_Code());
			ex.setAttribute("OrderNo", order.getOrder_No());
		}
		
		if (line != null) {
			ex.setAttribute("OrderLineKey", line.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(line.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(line.getSub_Line_No()));
		}		
	}
	
	/**
	 * Same as the three-argument form with ignoreCustomerEntitlements set to false.
	 */
	public void validateBOMData(YFS_Order_Line oLine, boolean bValidateAPIMode)
    {    	
    	validateBOMData(oLine, bValidateAPIMode, false);
    }

    public void validateBOMData(YFS_Order_Line oLine, boolean bValidateAPIMode, boolean ignoreCustomerEntitlements)
    {
        cat.beginTimer("validateBOMData");
        try {
            // The BOM manager receives the inverse of the validate-mode flag. A YFCException is
            // collected on the line in validate mode and rethrown otherwise; other exceptions
            // propagate unchanged.
            OMPOrderBOMManager.getInstance().validateLineBOMData(oLine, !bValidateAPIMode);
        } catch (YFCException ex) {
            addValidationToOLMap(ex, oLine, bValidateAPIMode);
        }
        cat.endTimer("validateBOMData");
    }

	//Extended validation is enabled only when the IS_EXTENDED_VALIDATION_ALLOWED order rule is "Y"; the rule value is cached on the order
    public static boolean isExtendedValidationEnabled(YFSContext oEnv,
            YFS_Order_Header oOrder, boolean isIgnoreExtItemValidation) {
		
		// The ignore flag takes precedence over the order rule.
		if (isIgnoreExtItemValidation) {
			return false;
		}

        // The rule value is cached on the order as an attribute. If the rule itself returns a void
        // value, the cache stays void and the rule is read again on the next call.
        String sDoExtendedValidation = (String) oOrder.getAttribute("IS_EXTENDED_VALIDATION_ALLOWED");
        if (YFCCommon.isVoid(sDoExtendedValidation)) {
            sDoExtendedValidation = oOrder.getOrderRule(oEnv, "IS_EXTENDED_VALIDATION_ALLOWED");
            oOrder.setAttribute("IS_EXTENDED_VALIDATION_ALLOWED", sDoExtendedValidation);
        }
        return YFCCommon.equals(sDoExtendedValidation, "Y");
    }

    private static void removeBundleChildListForBOMXMLReplaceAction(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // Only child lines not yet saved are dropped. They are removed from the order's line list
        // and, through the iterator, from the bundle list, which avoids a concurrent modification
        // error.
        for(Iterator<YFS_Order_Line> k = oLine.getBundleComponentLineList().iterator(); k.hasNext(); ) {
            YFS_Order_Line oChildLine = k.next();
            if(oChildLine.isNewRecord()) {
                oOrder.getOrderLineList().remove(oChildLine);
                k.remove();
            }
        }
    }

    /**
     * Runs only for lines whose action calls for validation, and only when the order's validation
     * domain exists and is not disabled ("N").
     */
    public static void validateMaxDiscountPercentage(YFSContext oCtx,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

        cat.beginTimer("validateMaxDiscountPercentage");
        try {
            if (OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderLine)) {
                YFS_Validation_Domain oValidationDomain = oOrderHeader.getOrderMgrOverridesData().getOrderValidationDomain();
                if (null == oValidationDomain
                        || YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N"))
                    return;

                YFS_Validation oValidation = oOrderHeader.getOrderMgrOverridesData().getManPrcOverValidation();
                Map<String, String> oProperTransInfoMap = oOrderHeader.getProperTransInfoMap();
                //Set when existing violations were already found, so the rule check can be skipped
                boolean skipHasRules = false;

                //With no discount/override, only existing violations for this line need to be checked
                oOrderLine.getLinePriceData(oCtx, false);
                // A zero percentage with no existing violations for this line needs no work. With
                // existing violations, the override check still runs below with a null input
                // document, so those violations are re-recorded.
                if (YFCDoubleUtils.equals(oOrderLine.getManualOverrideAndDiscPercentage(), 0.0)) {
                    YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
                    oPrimaryVioRefMap.put("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    if (!OMPOrderOverrideUtils.validViolationsExistForInvocationUnit(oCtx,
                            oValidation.getValidation_Key(), oValidation.getViolation_Entity(), oProperTransInfoMap,
                            oPrimaryVioRefMap)) {
                        return;
                    }
                    skipHasRules = true;
                }

                YFS_Person_Info oPersonInfo = oOrderHeader.getOrderMgrOverridesData().getValidationAddress();
                YSCValidationStruct oValidationStruct = YSCFactory.getCache(oCtx).getValidationStruct(oCtx,
                        oValidation, oValidationDomain, oPersonInfo, null, oOrderHeader.getSeller_Organization_Code(),
                        oOrderHeader.getEnterprise_Code(), oOrderHeader.getDocument_Type(),
                        oOrderLine.getPricing_Date());

                // skipHasRules bypasses the rule lookup because existing violations must be
                // re-evaluated even when no rules apply now.
                if (skipHasRules || YSCValidationCheck.hasValidationAndOverrideRules(oCtx, oValidationStruct)) {
                    boolean allowTransaction = true;
                    Document oGreexIn = null;

                    //Violations are only evaluated when there is a discount/override
                    if (!YFCDoubleUtils.equals(oOrderLine.getManualOverrideAndDiscPercentage(), 0.0)) {
                        YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument(oOrderHeader.getEnterprise_Code());
                        oGreexIn = getMaxDiscountPercentageGreex(oCtx, oValidation.getValidation_Key(), oOrderHeader, oOrderLine, oTemplateDoc).getDocument();
                        YSCValidationOutputStruct oOutputStruct = YSCValidationCheck.checkViolations(oCtx,
                                oValidationStruct, oGreexIn);
                        allowTransaction = oOutputStruct.getAllowTransaction();
                    }

                    if (cat.isDebugEnabled() && !allowTransaction)
                        cat.debug("CheckViolations found validation violation(s) for override/discount of "
                                + oOrderLine.getManualOverrideAndDiscPercentage() + "%.");

                    // The references identify the line and the values that were checked, so
                    // recorded violations can be matched to this line.
                    List<YFS_Transaction_Violation_Reference> oTransactionRefList = getMaxDiscountPercentageReferences(
                            oCtx, oOrderLine);
                    // Only the order header key is passed here, unlike validateItemNotOnFile,
                    // which passes the header's full trans-info map.
                    Map<String, String> oTransInfoMap = new HashMap<>();
                    oTransInfoMap.put("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
                    YSCViolationStruct oViolationStruct = YSCValidationCheck.checkOverrides(oCtx, oValidationStruct,
                            oGreexIn, oTransactionRefList, oTransInfoMap, allowTransaction, null);

                    // Whether a pending change exists on the order is passed through when
                    // violations are recorded.
                    YSCViolationManager.recordViolations(oCtx, oViolationStruct,
                            oOrderHeader.isPendingChangeOnOrder());
                }
            }
        } finally {
            // The finally block ends the timer even on the early returns above.
            cat.endTimer("validateMaxDiscountPercentage");
        }
    }

    /**
     * Builds five references in a fixed order. Numbers use Double.toString, so a 15 percent
     * override is stored as "15.0".
     */
    private static List<YFS_Transaction_Violation_Reference> getMaxDiscountPercentageReferences(
            YFSContext oCtx, YFS_Order_Line oOrderLine) {
        List<YFS_Transaction_Violation_Reference> oTransactionRefList = new ArrayList<>();
        oTransactionRefList.add(OMPOrderOverrideUtils.createTransactionReference(oCtx, "ManualOverridePercentage",
                Double.toString(oOrderLine.getManualOverrideAndDiscPercentage())));
        oTransactionRefList.add(OMPOrderOverrideUtils.createTransactionReference(oCtx, "ListPrice",
                Double.toString(oOrderLine.getList_Price())));
        oTransactionRefList.add(OMPOrderOverrideUtils.createTransactionReference(oCtx, "ItemID",
                oOrderLine.getItem_Id()));
        oTransactionRefList.add(OMPOrderOverrideUtils.createTransactionReference(oCtx, "OrderLineKey",
                oOrderLine.getOrder_Line_Key()));
        oTransactionRefList.add(OMPOrderOverrideUtils.createTransactionReference(oCtx, "UnitOfMeasure",
                oOrderLine.getUom()));
        return oTransactionRefList;
    }
    
    private static YFCDocument getMaxDiscountPercentageGreex(YFSContext oEnv,
            String sValidationKey, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFCDocument oTemplateDoc) {
        cat.beginTimer("getMaxDiscountPercentageGreex");
        try {
        	
	        YFCDocument ret = YFCDocument.createDocument();
	        YFCElement oOrderOut = null;
	        if(oTemplateDoc != null && oTemplateDoc.getDocumentElement() != null) {
	            YFCElement oOrderTemp = oTemplateDoc.getDocumentElement().getChildElement("Order");
	            if(oOrderTemp != null) {
	                // The template's Order child is cached on the header under this validation key
	                // and then removed from the template, so the line XML built below does not
	                // repeat it and later calls reuse the cached element.
	                oOrderOut = oOrderHeader.setValidationOrderXML(sValidationKey, oOrderTemp, ret);
	                oTemplateDoc.getDocumentElement().removeChild(oOrderTemp);
	            } else if(oOrderHeader.hasValidationOrderXML(sValidationKey)) {
	                oOrderOut = oOrderHeader.getValidationOrderXML(sValidationKey);
	            }
	        }
	        // The result has the line element as root, with SelectionCriteria and then the Order
	        // element (when there is one) appended under it.
	        YFCElement oOrderLineOut = oOrderLine.getXML(ret, oTemplateDoc.getDocumentElement());
	        OMPOverridesSelectionCriteriaImpl oSelectionCrit = new OMPOverridesSelectionCriteriaImpl(
	                oOrderHeader.getCustomer());
	        YFCElement oSelectionCriteriaOut = ret.createElement("SelectionCriteria");
	        oSelectionCriteriaOut.setAttributes(oSelectionCrit.getSelectionAttributes());
	        oOrderLineOut.appendChild(oSelectionCriteriaOut);
	        if(oOrderOut != null) {
	            // The cached Order element may belong to another document, so it is adopted into
	            // this one before it is appended; appending a node from a different document fails
	            // in DOM.
	            oOrderLineOut.getOwnerDocument().getDocument().adoptNode(oOrderOut.getDOMNode());
	            oOrderLineOut.appendChild(oOrderOut);
	        }
	        ret.appendChild(oOrderLineOut);
	        return ret;
        } finally {
            cat.endTimer("getMaxDiscountPercentageGreex");
        }
    }
    
    /**
     * An item flagged Item_Not_Exist "Y" is not on file and does not allow the transaction. For a
     * known item, only existing violations for the line are re-evaluated.
     */
    public static void validateItemNotOnFile(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

        cat.beginTimer("validateItemNotOnFile");
        try {
            if (OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderLine)) {
                YFS_Validation_Domain oValidationDomain = oOrderHeader.getOrderMgrOverridesData().getOrderValidationDomain();
                if (null == oValidationDomain
                        || YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N"))
                    return;

                YFS_Validation oValidation = oOrderHeader.getOrderMgrOverridesData().getItemNotOnFileValidation();
                Map<String, String> oProperTransInfoMap = oOrderHeader.getProperTransInfoMap();
                //Set when existing violations were already found, so the rule check can be skipped
                boolean skipHasRules = false;

                //When the item exists, only existing violations for this line need to be checked
                boolean bAllowTransaction = !YFCCommon.equals(oOrderLine.getItem_Not_Exist(), "Y");
                if (bAllowTransaction) {
                    YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
                    oPrimaryVioRefMap.put("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    if (!OMPOrderOverrideUtils.validViolationsExistForInvocationUnit(oEnv,
                            oValidation.getValidation_Key(), oValidation.getViolation_Entity(), oProperTransInfoMap,
                            oPrimaryVioRefMap)) {
                        return;
                    }
                    skipHasRules = true;
                }

                YFS_Person_Info oPersonInfo = oOrderHeader.getOrderMgrOverridesData().getValidationAddress();
                YSCValidationStruct oValidationStruct = YSCFactory.getCache(oEnv).getValidationStruct(oEnv,
                        oValidation, oValidationDomain, oPersonInfo, null, oOrderHeader.getSeller_Organization_Code(),
                        oOrderHeader.getEnterprise_Code(), oOrderHeader.getDocument_Type(),
                        oOrderLine.getPricing_Date());

                // Unlike the discount check, this only requires override rules to be present, not
                // validation rules.
                if (skipHasRules || YSCValidationCheck.hasOverrideRules(oEnv, oValidationStruct)) {
                    Document oGreexIn = null;
                    // The input document is built only for an item that is not on file. For a
                    // known item it stays null.
                    if (!bAllowTransaction) {
                        YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument(oOrderHeader.getEnterprise_Code());
                        oGreexIn = getDocForGreex(oEnv, oValidation.getValidation_Key(), oOrderHeader, oOrderLine, oTemplateDoc).getDocument();
                    }

                    // The item ID is recorded under the reference name ItemNotOnFile, together
                    // with the line key.
                    List<YFS_Transaction_Violation_Reference> oTransactionRefList = new ArrayList<>();
                    YFS_Transaction_Violation_Reference oTranRef = YFS_Transaction_Violation_Reference.newInstance(oEnv);
                    oTranRef.setReference_Name("ItemNotOnFile");
                    oTranRef.setReference_Value(oOrderLine.getItem_Id());
                    oTransactionRefList.add(oTranRef);
                    YFS_Transaction_Violation_Reference oTranRef2 = YFS_Transaction_Violation_Reference.newInstance(oEnv);
                    oTranRef2.setReference_Name("OrderLineKey");
                    oTranRef2.setReference_Value(oOrderLine.getOrder_Line_Key());
                    oTransactionRefList.add(oTranRef2);
                    YSCViolationStruct oViolationStruct = YSCValidationCheck.checkOverrides(oEnv, oValidationStruct,
                            oGreexIn, oTransactionRefList, oProperTransInfoMap, bAllowTransaction, null);

                    YSCViolationManager.recordViolations(oEnv, oViolationStruct, oOrderHeader.isPendingChangeOnOrder());
                }
            } } finally {
            // The finally block ends the timer on every return path.
            cat.endTimer("validateItemNotOnFile");
        }
    }

}
