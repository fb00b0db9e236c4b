package com.pelmevel.omp.business.order.manage;

import com.ibm.icu.text.DecimalFormat;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideUtils;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSOrderValidationIterator extends YFSOrderIterator
    implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

    /**
     * Walks split lines depth first. Each direct split line comes before lines split from it, and
     * a line with Split_Qty of 0 or less is not expanded further.
     */
    public static List getSplitLinesNLevel(YFSContext oEnv, YFS_Order_Line oCompLine, boolean bCompareKitQty) {

        List splitLineList = getSplitLines(oEnv, oCompLine, bCompareKitQty);
        List splitNLevelList = new ArrayList();
        splitNLevelList.addAll(splitLineList);

        Iterator itr = splitLineList.iterator();
        while (itr.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
            if (oLine.getSplit_Qty() > 0) {
                List temp = getSplitLinesNLevel(oEnv, oLine, bCompareKitQty);
                splitNLevelList.addAll(temp);
            }
        }
        return splitNLevelList;
    }


    @Override
    protected Object doHoldTypeActions(
        YFSContext oEnv,
        Object oPassThrough,
        YFS_Order_Header oOrderHeader,
        YFS_Order_Line oOrderLine,
        YFS_Order_Hold_Type oInstance,
        Object parentRetVal,
        Object startRetVal,
        YFCElement template) {

        cat.beginTimer("doHoldTypeActions");

        if (cat.isDebugEnabled()) {
            cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());
        }

        // A hold whose hold type cannot be resolved fails at once, before any modification is
        // recorded.
        YFS_Hold_Type oHT = oInstance.getHoldType();
        if (oHT == null) {
            YFCException ex = new YFCException("OMP11035");
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
            ex.setAttribute("HoldType", oInstance.getHold_Type());
            throw ex;
        }

        // Records a HOLD_TYPE modification on the line when one is given, otherwise on the header,
        // for new, changed or removed holds.
        if (oInstance.isNewRecord()
            || oInstance.hasChanged()
            || YFCCommon.equals(oInstance.getAction(), "REMOVE")) {

            if (oOrderLine != null) {
                oOrderLine.addModType("HOLD_TYPE");
            } else {
                oOrderHeader.addModType("HOLD_TYPE");
            }
        }

        // Changing a prevented field on an existing hold fails the request before the status and
        // level checks run.
        if (!oInstance.isNewRecord()
            && oInstance.hasChanged()
            && oInstance.getChangedAttributes().length > 0) {
            String[] changedAttrs = oInstance.getChangedAttributes();
            for (int j = 0; j < changedAttrs.length; j++) {
                String name = changedAttrs[j];
                if (oInstance.isPreventedField(name)) {
                    YFCException ex = new YFCException("YFS10415");
                    ex.setAttribute("Name", name);
                    ex.setAttribute("ModificationLevel", "ORDER_LINE");
                    throw ex;
                }
            }
        }

        if (oInstance.hasAttributeSinceCheckPoint("")) {
            oInstance.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrderHeader));
        }

        // A status is set only when none exists: 1100 on create, 1300 on remove. If both apply,
        // 1300 wins because it is set last.
        if (YFCCommon.isVoid(oInstance.getStatus())) {
            if (oInstance.isNewRecord() || YFCCommon.equals(oInstance.getAction(), "CREATE")) {
                oInstance.setStatus("1100");

            }

            if (YFCCommon.equals(oInstance.getAction(), "REMOVE")) {
                oInstance.setStatus("1300");

            }
        }

        // Validate Hold type within order against hold type's hold_level definition
        if ((YFCCommon.equals(oInstance.getHoldType().getHold_Level(), "ORDER") && oOrderLine != null)
                || (YFCCommon.equals(oInstance.getHoldType().getHold_Level(), "ORDER_LINE") && oOrderLine == null)) {
            YFCException ex = new YFCException("OMP80_0020");
            ex.setAttribute("HoldType", oInstance.getHoldType().getHold_Type());
            ex.setAttribute("HoldLevel", oInstance.getHoldType().getHold_Level());
            if (oOrderLine != null) {
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            }
            throw ex;
            
        }
        // This timer is not ended when one of the exceptions above is thrown.
        cat.endTimer("doHoldTypeActions");
        return null;
    }

    public static boolean validateOrderQuantityLimit(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean validateAPIMode) {
        cat.beginTimer("validateOrderQuantityLimit");
        try {
            
            // Nothing to validate without min/max quantity structures.
            if (YFCCommon.isVoid(oOrderHeader.getOrderQtyMinMaxStructMap()) || oOrderHeader.getOrderQtyMinMaxStructMap().isEmpty()) {
                return true;
            }
            
            boolean isSuccessful = true;
            
            Collection<YFS_Order_Line> colOrderLines = oOrderHeader.getPotentiallyModifiedLines();
            
            // If the enabled validation's input attributes changed, validate all lines of the order.
            if (OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderHeader)) {
                YFS_Validation_Domain oValidationDomain = oOrderHeader.getOrderMgrOverridesData().getOrderValidationDomain();
                if (oValidationDomain != null && !YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N")) {
                    YFS_Validation oValidation = oOrderHeader.getOrderMgrOverridesData().getMaxQtyValidation();
                    YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument(oOrderHeader.getEnterprise_Code());
                    if (oOrderHeader.hasChanged(oTemplateDoc.getDocumentElement(), null)) {
                        // When inputs to the enabled max-quantity validation changed, every line
                        // is checked, not only the potentially modified ones, and their items are
                        // prefetched first.
                        colOrderLines = oOrderHeader.getOrderLineList();
                        YFSManageOrderUtils.prefetchItemsForLines(oOrderHeader, colOrderLines);
                    }
                }
            }
            
            // Sized to the line count, since at most every line key is added.
            Set<String> setLinesProcessed = new HashSet<String>(colOrderLines.size());
            
            for (YFS_Order_Line oLine : colOrderLines) {
                if (!setLinesProcessed.contains(oLine.getOrder_Line_Key())) {
                    YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct = (YFSOrderUtil.YFSOrderQtyMinMaxStruct) oOrderHeader.getOrderQtyMinMaxStructForOrderLine(oLine);
                    if (oStruct != null) {
                        // Min and max checks run only when the struct asks for an item check, but
                        // its lines are marked processed either way.
                        if(oStruct.checkItem() == true) {
                            oStruct.setItem(oLine.getItemDetails(false));
                            // An override on any line of the group skips the minimum check for the
                            // whole group; the maximum check still runs and applies the override
                            // itself.
                            if (!isItemQtyLimitOverridden(oStruct.getOrderLineList())) {
                                if(!performMinOrdQtyValidation(oStruct, validateAPIMode)){
                                    isSuccessful =false;
                                }
                            }
                            if(!performMaxOrdQtyValidation(oEnv, oOrderHeader, oStruct, validateAPIMode)){
                                isSuccessful =false;
                            }
                        }
                        // Every line sharing this struct is marked processed, so a group is
                        // validated and reported once even when several of its lines are in the
                        // collection.
                        for(YFS_Order_Line oRelatedLine :oStruct.getOrderLineList()){
                            setLinesProcessed.add(oRelatedLine.getOrder_Line_Key());
                        }
                    }
                }
            }
            
            // The map is reset on every path past the early return, including failures, so the
            // next validation rebuilds it.
            oOrderHeader.resetOrderQtyMinMaxStructMap();
            return isSuccessful;
        } finally {
            cat.endTimer("validateOrderQuantityLimit");
        }
    }

    private static boolean performMinOrdQtyValidation(YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct, boolean validateAPIMode) {
        YFS_Item oItem = oStruct.getItem();
        // A minimum of 0 or less means the item has no minimum.
        if (YFCDoubleUtils.lessThanEqualTo(oItem.getMin_Order_Quantity(), 0.0d)) {
            return true;
        }
        // Only structs from the older grouping get the built-in minimum check. A total equal to
        // the minimum passes.
        if (oStruct.addedByOldFunc() && YFCDoubleUtils.lessThan(oStruct.getTotalOrderedQty(), oItem.getMin_Order_Quantity())) {
            handleQtyLimitException(oStruct.getOrderLineList(), "OMP85_0056", "MinOrderQuantity", oItem.getMin_Order_Quantity(),
                    oStruct.getTotalOrderedQty(), validateAPIMode);
            return false;
        }
        return true;
    }

    private static boolean performMaxOrdQtyValidation(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct,
            boolean validateAPIMode) {
        YFS_Item oItem = oStruct.getItem();
        boolean bQtyLimitOverridden = isItemQtyLimitOverridden(oStruct.getOrderLineList());
        // The transaction is allowed when no maximum is set (0 or less), the total is within it,
        // or any line overrides the limit. This flag goes to the rule-based check, which runs
        // before the built-in one.
        boolean fAllowTransaction = oItem.getMax_Order_Quantity() <= 0
            || oStruct.getTotalOrderedQty() <= oItem.getMax_Order_Quantity() || bQtyLimitOverridden;
        boolean bUsingMO = YFSOrderValidator.validateRulesForMaxOrdQty(oEnv, oOrderHeader, fAllowTransaction, oStruct);
        // The built-in maximum error is raised only when the rule-based check did not take over
        // and the struct came from the older grouping. Example: max 10, total 12, no override
        // gives OMP85_0057.
        if (!bUsingMO && oStruct.addedByOldFunc() && oItem.getMax_Order_Quantity() > 0
                && oStruct.getTotalOrderedQty() > oItem.getMax_Order_Quantity()) {
            if (!bQtyLimitOverridden) {
                handleQtyLimitException(oStruct.getOrderLineList(), "OMP85_0057", "MaxOrderQuantity", oItem.getMax_Order_Quantity(),
                        oStruct.getTotalOrderedQty(), validateAPIMode);
                return false;
            }
        }
        return true;
    }

    private static void handleQtyLimitException(List<YFS_Order_Line> orderLineList, String errorCode, String allowedLimit,
            double orderQtyLimit, double totalQty, boolean validateAPIMode) {

        YFCException ex = null;
        Iterator<YFS_Order_Line> i = orderLineList.iterator();

        // One error is recorded per line in the group, so every affected line shows the violation.
        // The loop leaves the last error in a local only and throws nothing itself.
        while (i.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            // Limits and totals are shown with four decimals, so 5 is shown as "5.0000".
            DecimalFormat oDF = new DecimalFormat("0.0000");
            ex = new YFCException(errorCode);
            ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ItemID", oLine.getItem_Id());
            ex.setAttribute("UOM", oLine.getUom());
            ex.setAttribute("ItemGroupCode", oLine.getItem_Group_Code());
            ex.setAttribute(allowedLimit, oDF.format(orderQtyLimit));
            ex.setAttribute("TotalOrderedQty", oDF.format(totalQty));
            YFSOrderLineValidator.addValidationToOLMap(ex, oLine,validateAPIMode);
        }

    }

    /**
     * True if any line of the group has Quantity_Limit_Overridden set to "Y"; an empty list gives
     * false.
     */
    private static boolean isItemQtyLimitOverridden(List<YFS_Order_Line> oLineList) {
        Iterator<YFS_Order_Line> i = oLineList.iterator();
        while (i.hasNext()) {
            YFS_Order_Line oLine = i.next();
            if (null != oLine.getOrderOverride() && YFCCommon.equals(oLine.getOrderOverride().getQuantity_Limit_Overridden(), "Y")) {
                return true;
            }
        }
        return false;
    }

    public void changePendingTransferIn(YFSContext oEnv, YFS_Order_Header oOrderHeader) {

        double newValue = oOrderHeader.getTotal_Amount();
        // With no recorded old TotalAmount the old value counts as 0, so the whole current total
        // is applied as the delta.
        Double temp = (Double)oOrderHeader.getOldValue("", "TotalAmount");
        double oldValue = 0.0d;
        if (temp != null) {
            oldValue = temp.doubleValue();
        }
        
        YFS_Order_Header exchangeOrder = oOrderHeader.getExchangeOrder();
        if(!YFCCommon.isVoid(exchangeOrder)){
			String sDisassociateReturnAndExchange = YFSPaymentCommon.shouldDisassociatePaymentOfReturnAndExchange(oEnv, exchangeOrder);  
	     	  
	    	// The exchange order is left untouched only when it is advanced-paid and payment of
	    	// return and exchange is disassociated; otherwise its pending transfer-in follows this
	    	// order's total.
	    	if(!exchangeOrder.isExchangeOrderAdvancedPP() || !YFCCommon.equals(sDisassociateReturnAndExchange, "Y")){
		        if(exchangeOrder.paymentUpdateRequired(oEnv)){
		        	exchangeOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
		        }
		        // Applies only the change in this order's total to the exchange order, clamped at
		        // zero. Example: total moves from 100 to 80 with pending 15, so 15 + (80 - 100) =
		        // -5 becomes 0.
		        exchangeOrder.setPending_Transfer_In ( YFCDoubleUtils.max(0.0d, exchangeOrder.getPending_Transfer_In() + (newValue - oldValue)));
		        exchangeOrder.update();
	    	}
		}
    }


}
