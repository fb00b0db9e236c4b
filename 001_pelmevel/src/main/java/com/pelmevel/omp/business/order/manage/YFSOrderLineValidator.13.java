package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.bom.OMPOrderBOMManager;
import com.pelmevel.omp.business.order.get.YFSItemListForOrdering;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Iterator;

public class YFSOrderLineValidator
	extends YFCObject
	implements YFSAPILiterals, YFSConsts, YFSErrors,
		   YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

	// A bundle parent line needs at least one component line with a positive quantity.
	public static void validateKitCode(YFSContext oEnv, YFS_Order_Line oLine, boolean validateAPIMode) {
		cat.beginTimer("validateKitCode");
		try {
			// The checks run in this order: quantity, then kit code, then draft. Any one of them
			// can end validation before the component list is read.
			if (oLine.getOrdered_Qty() <= 0.0) {
				// no check for lines without a positive quantity
				return;
			}

			//for bundle parent, kit code will be 'BUNDLE'
			if (!YFCCommon.equals(oLine.getKit_Code(),"BUNDLE")) {
				return;
			}
			
			//Ignore Bundle kit for draft-orders outside validate API mode.
			if ((oLine.getOrder().isDraftOrder() && !validateAPIMode)) {
				return;
			}

			// An empty component list and a list where every component has zero quantity both
			// raise YFS10273 with the same attributes.
			if (oLine.getBundleComponentLineList().size() <= 0) {
				YFCException ex = new YFCException( "YFS10273");
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
				ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
				addValidationToOLMap(ex,oLine,validateAPIMode);
				return;
			}

			boolean bNonZeroExist = false;
			Iterator itr = oLine.getBundleComponentLineList().iterator();
			while (itr.hasNext()) {
				YFS_Order_Line comp = (YFS_Order_Line) itr.next();
				if (comp.getOrdered_Qty() > 0.0) {
					bNonZeroExist = true;
					break;
				}
			}

			// even if one non-zero qty is there, it is fine.
			if (!bNonZeroExist) {
				YFCException ex = new YFCException( "YFS10273");
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
				ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
				addValidationToOLMap(ex,oLine,validateAPIMode);
				return;
			}
		} finally {
			// The timer is ended here so it stops even when addValidationToOLMap throws.
			cat.endTimer("validateKitCode");
		}
	}

	public void validateIterationSequenceChanges(
		YFSContext ctx,
		YFS_Order_Line oLine) {

		// Validation runs only when both numbers are set. Equal values pass. This always throws,
		// whatever the validate mode.
		if (oLine.getFirst_Iter_Seq_No() != null
			&& oLine.getLast_Iter_Seq_No() != null) {
			if (oLine.getFirst_Iter_Seq_No().intValue()
				> oLine.getLast_Iter_Seq_No().intValue()) {
				YFCException ex = new YFCException( "OMP80_0054");
				setUniqueOrderAttributesOnException(ex,oLine.getOrder(),oLine);
				ex.setAttribute("FirstIterationSeqNo", String.valueOf(oLine.getFirst_Iter_Seq_No()));
				ex.setAttribute("LastIterationSeqNo", String.valueOf(oLine.getLast_Iter_Seq_No()));
				throw ex;
			}
		}
	}

	public static void doExtendedItemValidation( YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine,YFS_Item oItem, boolean validateAPIMode) {

		// Checks whether the item may be ordered on this line.
		YFCException ex = null;

		// An item that is not sold separately may appear only as a bundle component, meaning on a
		// line with a bundle parent key.
		if (YFCUtils.equals(oItem.getIs_Sold_Separately(), "N") 	&& YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
			ex= new YFCException( "OMP85_0054");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
			ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			addValidationToOLMap(ex,oLine, validateAPIMode);		
		}
		
		// Any item status other than "3000" fails the line.
		if(!YFCUtils.equals(oItem.getStatus(),"3000")){
			ex= new YFCException( "OMP85_0055");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
			ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("Status", oItem.getStatus());
			addValidationToOLMap(ex,oLine, validateAPIMode);		
		}

		YDate tStartDate = oItem.getEffective_Start_Date();
		YDate tEndDate = oItem.getEffective_End_Date();
		YDate tNow = oEnv.getDBDate().getYDate();
		// The effective-date window is enforced only when substitution on order is not allowed for
		// the item.
		if(!YFCCommon.equals(oItem.getIs_Sub_On_Order_Allowed(),"Y")){
			if(!isItemEffectiveDateValid(tNow, tStartDate, tEndDate)){			
				ex= new YFCException( "OMP85_0053");
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
				ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UOM", oLine.getUom());		
				ex.setAttribute("EffectiveStartDate", (!YFCCommon.isVoid(tStartDate)) ? tStartDate.getString() : "Undefined Date");
				ex.setAttribute("EffectiveEndDate", (!YFCCommon.isVoid(tEndDate)) ? tEndDate.getString() : "Undefined Date");
								
				if(YFCCommon.equals(oItem.getIs_Sub_On_Order_Allowed(),"Y"))
					ex.setAttribute("SupersessionEnabled", "Y");
				else
					ex.setAttribute("SupersessionEnabled", "N");
								
				addValidationToOLMap(ex,oLine, validateAPIMode);
			}
			
		}

		// In validate mode this runs even after errors were recorded on the line, because those
		// errors are not thrown.
		if (((oOrder.isNewRecord()
			&& !YFCCommon.equals(oOrder.getDraft_Order_Flag(),"Y"))
			|| oOrder.draftBeingConfirmed()
			||validateAPIMode))
		{
			oOrder.appendOrderLineToMinMaxStructMap(oLine, oItem);
		}
	}

	public static boolean isItemEffectiveDateValid(
		YDate tNow,
		YDate tStartDate,
		YDate tEndDate) {

		// Both bounds are inclusive, so a current date equal to the start or end date counts as
		// effective. tNow must be non-null whenever either bound is set.
		if (YFCCommon.isVoid(tStartDate) && YFCCommon.isVoid(tEndDate))
			return true;

		// if dates are undefined then assume that the item is effective
		// Validate only start Date or only end date
		if (YFCCommon.isVoid(tStartDate) && tNow.lte(tEndDate))
			return true;
		else if (YFCCommon.isVoid(tEndDate) && tNow.gte(tStartDate))
			return true;
		else if ((!YFCCommon.isVoid(tStartDate) && !YFCCommon.isVoid(tEndDate)) 
					&& (tNow.gte(tStartDate) && tNow.lte(tEndDate)))
			return true;
		else
			return false;
	}
					
	// Throws the exception, or in validate API mode records it on the line.
	public static void addValidationToOLMap(YFCException ex, YFS_Order_Line oLine,boolean validateAPIMode) {
		// Outside validate API mode the first failure ends validation of the line. In validate
		// mode the caller keeps going, so one line can collect several exceptions, for example up
		// to three in doExtendedItemValidation.
		if (!validateAPIMode)
			throw ex;
		oLine.appendExceptionToOrderLine(ex);
		
	}



	public void validatePricingEntitlementDetails(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine,boolean validateAPIMode) {
		cat.beginTimer("validatePricingEntitlementDetails");
		// The check runs only when the line needs item validation and the call is in validate
		// mode, the order is new, or the line changed.
		if (oLine.itemValidationRequired() && (validateAPIMode || 
				oOrder.isNewRecord() || oLine.hasChanged())) {

			// The ignore flag is read from the line's own order, not from the oOrder argument.
			boolean sDoExtendedValidation = isExtendedValidationEnabled(oEnv,oOrder,
 				YFCCommon.equals("Y",oLine.getOrder().getAttribute("IgnoreExtItemValidation")));

			// If extended validation is enabled then validate if the entitled 
			// Item is a sellable item or not
			if (sDoExtendedValidation){
					// If the line is entitled then check that the item
					// qualifies for pricing.
					if (oLine.getIsEntitled()){
						YFS_Item oItem = oLine.getItemDetails(false);
						boolean isItemPricingValid = false;
						// With no item, isItemPricingValid stays false. A missing item, a blank
						// item ID and a failed pricing check therefore all raise YFS10437.
						if(!YFCCommon.isVoid(oItem))
						{
							isItemPricingValid = YFSItemListForOrdering.checkItemForPricing(oEnv, oItem, oLine,oOrder.getEnterprise_Code());
						}
						
						// Lines with item group code PS or DS are validated
						// regardless of the kit code.
						if((oItem == null || (oItem!=null && YFCUtils.isVoid(oItem.getItem_Id())||!isItemPricingValid)) && ((validateAPIMode ||
							oLine.itemValidationRequired()) && !YFCUtils.equals("LK",oLine.getKit_Code())
							||
							YFCCommon.equals(oLine.getItem_Group_Code(), "PS")
							|| YFCCommon.equals(oLine.getItem_Group_Code(), "DS")))
						{
							// Throw an exception
							YFCException ex = new YFCException("YFS10437");
							ex.setAttribute("OrderNo", oOrder.getOrder_No());
							ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
							ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
							ex.setAttribute("ItemID", oLine.getItem_Id());
							ex.setAttribute("ProductClass",oLine.getProduct_Class());
							ex.setAttribute("UOM", oLine.getUom());
							addValidationToOLMap(ex,oLine, validateAPIMode);
						}
					}else{
						// A line that is not entitled fails the validation.
						YFCException ex = new YFCException("YFS10437");
						ex.setAttribute("OrderNo", oOrder.getOrder_No());
						ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
						ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
						ex.setAttribute("ItemID", oLine.getItem_Id());
						ex.setAttribute("ProductClass",oLine.getProduct_Class());
						ex.setAttribute("UOM", oLine.getUom());
						addValidationToOLMap(ex,oLine, validateAPIMode);
					}


			}
		}


		cat.endTimer("validatePricingEntitlementDetails");
	}

	public static void setUniqueOrderAttributesOnException(YFCException ex,YFS_Order_Header order, YFS_Order_Line line) {
		
		//order attribs
		if(order != null){
			ex.setAttribute("OrderHeaderKey",order.getOrder_Header_Key());
			ex.setAttribute("DocumentType",order.getDocument_Type());
			ex.setAttribute("EnterpriseCode",order.getEnterprise_Code());
			ex.setAttribute("OrderNo",order.getOrder_No());
		}
		// line attribs
		if(line != null){
			ex.setAttribute("OrderLineKey",line.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo",String.valueOf(line.getPrime_Line_No()));
			ex.setAttribute("SubLineNo",String.valueOf(line.getSub_Line_No()));
		}
	}

	public void validateBOMData(YFS_Order_Line oLine,boolean bValidateAPIMode) {

		cat.beginTimer("validateBOMData");

		try {
			// The second argument is the inverse of validate mode. Any YFCException from the BOM
			// check goes through addValidationToOLMap, so it is rethrown outside validate mode and
			// recorded on the line inside it.
			OMPOrderBOMManager.getInstance().validateLineBOMData(oLine, !bValidateAPIMode);
		} catch (YFCException ex) {
			addValidationToOLMap(ex, oLine, bValidateAPIMode);
		}
		
		cat.endTimer("validateBOMData");
	}
	
	// The system rule is read once and cached as an attribute on the order.
	public static boolean isExtendedValidationEnabled(YFSContext oEnv, YFS_Order_Header oOrder, boolean isIgnoreExtItemValidation) {
	    // This return comes before the cache is read, so the ignore flag never stores a rule value
	    // on the order.
	    if (isIgnoreExtItemValidation)
	        return false;

	    // The cache check uses isVoid, so if the rule lookup returns a void value, the rule is
	    // read again on the next call. Only "Y" enables the validation.
	    String sDoExtendedValidation = (String) oOrder.getAttribute("IS_EXTENDED_VALIDATION_ALLOWED");
	    if (YFCCommon.isVoid(sDoExtendedValidation)) {
	        YFCDataBuf ruleBuf = new YFCDataBuf();
	        // The rule is always read for enterprise "DEFAULT", not for the order's enterprise.
	        ruleBuf.append("EnterpriseCode", "DEFAULT");

	        sDoExtendedValidation = YFSRuleManager.getSystemRules(oEnv, ruleBuf, "ORDER", "IS_EXTENDED_VALIDATION_ALLOWED");
	        oOrder.setAttribute("IS_EXTENDED_VALIDATION_ALLOWED", sDoExtendedValidation);
	    }

	    return YFCCommon.equals(sDoExtendedValidation, "Y");
	}
	
	// Drops the new bundle component lines from the order and from the parent line.
	private static void removeBundleChildListForBOMXMLReplaceAction(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

	    // The iterator's own remove is used so the list can shrink during the loop without a
	    // ConcurrentModificationException. Lines that are already persisted stay on the order and
	    // on the parent.
	    Iterator<YFS_Order_Line> childIterator = oLine.getBundleComponentLineList().iterator();
	    while (childIterator.hasNext()) {
	        YFS_Order_Line oChildLine = childIterator.next();
	        if (oChildLine.isNewRecord()) {
	            oOrder.getOrderLineList().remove(oChildLine);
	            childIterator.remove();
	        }
	    }

	}

	

}
