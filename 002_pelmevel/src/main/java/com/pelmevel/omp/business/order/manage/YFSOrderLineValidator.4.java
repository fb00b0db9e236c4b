package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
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
import java.util.Iterator;
import java.util.List;

public class YFSOrderLineValidator extends YFCObject implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
		YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

	/**
	 * Defaults the action of a bundle component from its bundle parent:
	 * a removed parent removes the line, a cancelled parent or a parent
	 * whose ordered quantity changed to zero cancels it.
	 */
	public void defaultActionFromBundleParent (YFSContext oEnv, YFS_Order_Line oLine)
	{
		// Lines with no bundle parent are left alone. REMOVE on the parent wins over CANCEL, and a
		// zero quantity cancels only when OrderedQty changed in this call.
		if (isVoid (oLine.getBundle_Parent_Order_Line_Key())) return;
		YFS_Order_Line oParent = oLine.getBundleParentLine();
		if(equals(oParent.getAction(), "REMOVE")){
			oLine.setAction("REMOVE");
		}
		else if(equals(oParent.getAction(), "CANCEL")){
			oLine.setAction("CANCEL");
		}else if(oParent.hasAttributeChanged("", "OrderedQty")){
			if(equals(oParent.getOrdered_Qty(), 0.0)){
				oLine.setAction("CANCEL");
			}
		}
	}

	public void validateAndDefaultBundleParent(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		if (oLine.hasAttributeChanged("", "BundleParentOrderLineKey")) {
			YFS_Order_Line oCurrentBundleParent = null;
			String sBundleParentLineKey = (String) oLine.getOldValue("", "BundleParentOrderLineKey");
			// The old key is read before the new one so that the previous parent can be given
			// REMOVE_COMPONENT.
			if (!isVoid(sBundleParentLineKey)) oCurrentBundleParent = oOrder.getOrderLine(oEnv, sBundleParentLineKey, 0L, 0L);
			if (isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
				// Unsetting BundleParent - remove bundle component
				if (oCurrentBundleParent != null) {
					processRemoveBundleComponent(oEnv, oLine, oCurrentBundleParent);
				}
			}
			else{
				YFS_Order_Line oNewBundleParent = oOrder.getOrderLine(oEnv, oLine.getBundle_Parent_Order_Line_Key(), 0L, 0L);
				if (	oNewBundleParent == null ||
						"REMOVE".equals(oNewBundleParent.getAction()) ) {
					// parent line not found or is being
					// removed
					YFCException ex = new YFCException("YFS10009");
					ex.setAttribute("OrderLineKey", oLine.getBundle_Parent_Order_Line_Key());
					throw ex;
				}
				else if (	!oNewBundleParent.isNewRecord() && 
						YFCCommon.isVoid(oNewBundleParent.getInputBomXML()) && !checkLineCreatedAsBundle(oEnv, oNewBundleParent, oOrder)) {
					// pre-existing non-bundle parent cannot have bundle
					// components
					YFCException ex = new YFCException("OMP11080");
					ex.setAttribute("OrderLineKey", oNewBundleParent.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(oNewBundleParent.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oNewBundleParent.getSub_Line_No()));
					ex.setAttribute("TransactionalLineId", oNewBundleParent.getTransactional_Line_Id());
					throw ex;
				}
				else if (oLine.isNewRecord() || !oNewBundleParent.equals(oCurrentBundleParent)) {
					// Updating the order with a new non-null BundleParent
					oLine.setBundle_Parent_Order_Line_Key(oNewBundleParent.getOrder_Line_Key());
					oLine.setBundleParentLine(oNewBundleParent);
					oNewBundleParent.setIsBundleParent(true);
					// ADD_COMPONENT is recorded only on pre-existing parents without input BOM
					// XML. New parents and BOM-defined parents get no mod type.
					if (!oNewBundleParent.isNewRecord() && 
							YFCCommon.isVoid(oNewBundleParent.getInputBomXML())) {
						oNewBundleParent.addModType("ADD_COMPONENT");
					} 
					// The old parent is told about the removal only after the new parent has been
					// accepted, so a rejected move leaves the old parent untouched.
					if (oCurrentBundleParent != null) {
						processRemoveBundleComponent(oEnv, oLine, oCurrentBundleParent);
					}
				}
			}
		}	
	}
	
	/**
	 * A line counts as created as a bundle if some line in the order already points to it as its
	 * parent and that pointer is not being changed in this call. A parent whose only components
	 * are being attached right now does not qualify.
	 */
	private boolean checkLineCreatedAsBundle(YFSContext oEnv,
			YFS_Order_Line oLine, YFS_Order_Header oOrder) {
		List lineList = oOrder.getOrderLineList();
		Iterator itr = lineList.iterator();
		while(itr.hasNext()){
			YFS_Order_Line obj = (YFS_Order_Line) itr.next();
			if(YFCCommon.equals(oLine.getOrder_Line_Key(), obj.getBundle_Parent_Order_Line_Key()) && !obj.hasAttributeChanged("", "BundleParentOrderLineKey")){
				return true;
			}
		}
		return false;
	}

	private void processRemoveBundleComponent(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Line oOldBundleParent) {
		// The old parent must still be flagged as a bundle parent. Otherwise OMP11079 is thrown.
		if (!oOldBundleParent.isBundleParent())
		{
			YFCException ex = new YFCException("OMP11079");
			ex.setAttribute("OrderLineKey", oOldBundleParent.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oOldBundleParent.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oOldBundleParent.getSub_Line_No()));
			throw ex;
		}
		oOldBundleParent.addModType("REMOVE_COMPONENT");
	}

	/**
	 * Every component must already be at an ordered quantity of zero or less. The first one still
	 * above zero throws OMP11074.
	 */
	public void ensureBundleComponentsAreCancelled(YFSContext oEnv, YFS_Order_Line oParent) {
		Iterator itrChildren = oParent.getBundleComponentLineList().iterator();
		while(itrChildren.hasNext()){
			YFS_Order_Line oChild = (YFS_Order_Line) itrChildren.next();
			if (oChild.getOrdered_Qty() > 0) {
				YFCException ex = new YFCException("OMP11074");
				ex.setAttribute("BundleParentPrimeLineNo", Long.toString(oParent.getPrime_Line_No()));
				ex.setAttribute("BundleParentSubLineNo", Long.toString(oParent.getSub_Line_No()));
				
				ex.setAttribute("BundleParentOrderLineKey", oParent.getOrder_Line_Key());
				
				ex.setAttribute("PrimeLineNo", Long.toString(oChild.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", Long.toString(oChild.getSub_Line_No()));
				ex.setAttribute("OrderLineKey", oChild.getOrder_Line_Key());
				throw ex;
			}
		}
	}	

	public void setRecommendedItemsAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		// A recommended line is priced for information only;
		// when a line stops being recommended, the flag is reset.
		String sLineTypeForRecommendedLineItem = oOrderHeader.getLineTypeForRecommendedLines();
		// With no line type configured for recommended lines, the price-info flag is never
		// touched.
		if (isVoid(sLineTypeForRecommendedLineItem)) {
			return;
		}
		String isPriceInfoOnly = "";
		// Applies only when the line is new or its type changed in this call, and it now equals
		// the recommended type.
		if ((oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "LineType")) && equals(oOrderLine.getLine_Type(), sLineTypeForRecommendedLineItem)) {
			isPriceInfoOnly = "Y";
			// A bundle parent pushes the flag and its line type down to every nested component.
			// Components are never set directly here; they take the values from their parent.
			if (oOrderLine.isBundleParent()) {
				oOrderLine.setIs_Price_Info_Only(isPriceInfoOnly);			
				setBundleAttributeRecursively(oOrderLine, isPriceInfoOnly, "IsLinePriceForInformationOnly");
				setBundleAttributeRecursively(oOrderLine, oOrderLine.getLine_Type(), "LineType");
			}
			if (!oOrderLine.isBundleParent() && !oOrderLine.isBundleComponent()) {
				oOrderLine.setIs_Price_Info_Only(isPriceInfoOnly);
			}
		}
		else if (oOrderLine.hasAttributeChanged("", "LineType") && equals((Object)oOrderLine.getOldValue("LineType"), (Object)sLineTypeForRecommendedLineItem)) {
			if (oOrderLine.isBundleParent()) {
				// The parent flag is cleared first so that setPriceInfoOnlyForBundleLine can set
				// it afresh.
				oOrderLine.setIs_Price_Info_Only(null);
				setPriceInfoOnlyForBundleLine(oOrderHeader, oOrderLine);
				setBundleAttributeRecursively(oOrderLine, oOrderLine.getLine_Type(), "LineType");
			}
			if (!oOrderLine.isBundleParent() && !oOrderLine.isBundleComponent()) {
				// Standalone lines leaving the recommended type are set to N, not cleared.
				oOrderLine.setIs_Price_Info_Only("N");
			}
		}
	}
	
	private void setBundleAttributeRecursively(YFS_Order_Line oOrderLine, Object sValue, String sAttr) {
		YFS_Order_Line oComp = null;
		Iterator<YFS_Order_Line> i = oOrderLine.getBundleComponentLineList().iterator();
		while (i.hasNext()) {
			oComp = i.next();
			oComp.setAttrForXMLName(sAttr, sValue);
			// Recurses into components that are themselves bundle parents, so nested bundles get
			// the same value.
			if (oComp.isBundleParent()) setBundleAttributeRecursively(oComp, sValue, sAttr);
		}
	}

	/**
	 * Each component is checked in list order, and the first LK, DS or DPK component throws.
	 */
	public void validateBundleParent(YFSContext oEnv,
			YFS_Order_Line oParent) {
		List componentList = oParent.getBundleComponentLineList();
		Iterator itr = componentList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line oComp = (YFS_Order_Line) itr.next();
			// logical kit components are not allowed
			if (YFCCommon.equals(oComp.getKit_Code(), "LK")) {
		            YFCException ex = new YFCException("OMP80_0001");
		            ex.setAttribute("KitCode", oParent.getKit_Code());
		            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
		            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());
		            ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
		            ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));
		            ex.setAttribute("ItemID", oComp.getItem_Id());
		            ex.setAttribute("UnitOfMeasure", oComp.getUom());
		            throw ex;
			}
			// drop ship components are not allowed
			if (YFCCommon.equals(oComp.getItem_Group_Code(), "DS")) {
		            YFCException ex = new YFCException("OMP80_0015");
		            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
		            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());
		            ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
		            ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));
		            ex.setAttribute("ItemID", oComp.getItem_Id());
		            ex.setAttribute("UnitOfMeasure", oComp.getUom());
		            throw ex;
			}
			// if DynamicKit component.
			if (YFCCommon.equals(oComp.getKit_Code(), "DPK")) {
	            YFCException ex = new YFCException("OMP79_0023");
	            ex.setAttribute("KitCode", oParent.getKit_Code());
	            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
	            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());
	            ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
	            ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));
	            ex.setAttribute("ItemID", oComp.getItem_Id());
	            ex.setAttribute("UnitOfMeasure", oComp.getUom());
	            throw ex;
			}
		}
		// a bundle parent cannot carry sourcing controls
		if (oParent.isOrderLineSourcingCntrlListLoaded() && oParent.getOrderLineSourcingCntrlList().size() > 0) {
            YFCException ex = new YFCException("OMP80_0004");
            ex.setAttribute("KitCode", oParent.getKit_Code());
            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(oParent.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oParent.getSub_Line_No()));
            ex.setAttribute("ItemID", oParent.getItem_Id());
            ex.setAttribute("UnitOfMeasure", oParent.getUom());
            throw ex;
		}
		// ItemGroupCode must be either void or PROD
		if (!YFCCommon.isVoid(oParent.getItem_Group_Code()) && !YFCCommon.equals(oParent.getItem_Group_Code(), "PROD")) {
            YFCException ex = new YFCException("OMP80_0005");
            ex.setAttribute("KitCode", oParent.getKit_Code());
            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(oParent.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oParent.getSub_Line_No()));
            ex.setAttribute("ItemID", oParent.getItem_Id());
            ex.setAttribute("UnitOfMeasure", oParent.getUom());
            ex.setAttribute("ItemGroupCode", oParent.getItem_Group_Code());
            throw ex;
        }
	}
	
	public void validateDependencyShippingRule(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Only a void rule, 01 or 02 is accepted.
		if (!YFCUtils.isVoid(oLine.getDependency_Shipping_Rule()) &&
				!YFCUtils.equals(oLine.getDependency_Shipping_Rule(), "01") &&
				!YFCUtils.equals(oLine.getDependency_Shipping_Rule(), "02")) {
			YFCException e2 = new YFCException("YFS10450");
			e2.setAttribute("OrderNo", oOrder.getOrder_No());
			e2.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			e2.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			e2.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			e2.setAttribute("DependentOnLineKey", String.valueOf(oLine.getDependent_On_Line_Key()));
			e2.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
			throw e2;
		}

	}
	
	public static void validateSchedule(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oLine) throws YFCException {
	 // Validate Quantity across all Schedules vs. Ordered Qty
		if (oLine.hasAttributeChanged("", "OrderedQty")) {
			// A missing old value, as on a new line, counts as 0. A new line ordered at 5 is then
			// validated as an increase of 5.
			Double temp = (Double) oLine.getOldValue("", "OrderedQty");
			double dOldQty = 0.0;
			if(temp != null){
				dOldQty = temp.doubleValue();
			}
			
			double dQtyChange = oLine.getOrdered_Qty() - dOldQty;  
			cat.debug("***********************************************************************************");
			cat.debug("OLD:%s:New:%s:CHANGE:%s", dOldQty, oLine.getOrdered_Qty(), dQtyChange);
			
			// This overload passes only positive changes, so the decrease branch below is reached
			// only by direct callers of the four-argument form.
			if ( YFCDoubleUtils.greaterThan(dQtyChange, 0.0) ) {
				validateSchedule(oEnv,oOrder,oLine,dQtyChange);
			}
		}
	}

	/**
	 * Skipped entirely for a line whose action is backorder. Otherwise every modified schedule
	 * must move in the same direction as the line: when the ordered quantity drops, each schedule
	 * change must be negative, and when it rises, each must be positive. A zero schedule change
	 * fails in both directions, and the first mismatch throws YFS10377.
	 */
	public static void validateSchedule(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oLine,double dQtyChange) {
	  	if(!YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_BACKORDER)){ 		
	 	List scheduleList = oLine.getModifiedScheduleList();
		double dScheduledQty = 0.0;
		if(cat.isDebugEnabled()){	
		   cat.debug("<-------------------Inside ValidateSchedule--------------------->"+dQtyChange);
		}
		
         	for (int i = 0; i < scheduleList.size(); i++) {
         		YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) scheduleList.get(i);
         		if(cat.isDebugEnabled()){
         			cat.debug("<-------------------Inside ValidateSchedule-----------ChangeInQty>"+oSchedule.getChange_In_Quantity());
         	    }
     			if (YFCDoubleUtils.lessThan(dQtyChange, 0.0) && YFCDoubleUtils.greaterThanEqualTo(oSchedule.getChange_In_Quantity() , 0.0)) {
     	            YFCException ex = new YFCException("YFS10377");
     	            ex.setAttribute("OrderNo", oOrder.getOrder_No());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                    ex.setAttribute("TagNumber", oSchedule.getTag_Number());
                    ex.setAttribute("ScheduleQuantity", String.valueOf(oSchedule.getChange_In_Quantity()));
     	            throw ex;
     	        } else if (YFCDoubleUtils.greaterThan(dQtyChange, 0.0) && YFCDoubleUtils.lessThanEqualTo(oSchedule.getChange_In_Quantity() , 0.0)) {
     	            YFCException ex = new YFCException("YFS10377");
     	            ex.setAttribute("OrderNo", oOrder.getOrder_No());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                    ex.setAttribute("TagNumber", oSchedule.getTag_Number());
                    ex.setAttribute("ScheduleQuantity", String.valueOf(oSchedule.getChange_In_Quantity()));
     	            throw ex;
     	        }
     			dScheduledQty += oSchedule.getChange_In_Quantity();
     		}
         	
            // Validate Schedule Qty vs. Ordered Qty
        	if ( YFCDoubleUtils.lessThan(dQtyChange, 0.0) ) {
        		// Negating both values lets one comparison cover decreases too. For example,
        		// ordered 10 becoming 6 gives a change of -4. Schedules of -3 and -2 sum to -5,
        		// which flips to 5 against 4 and throws.
        		dQtyChange = - dQtyChange;
        		dScheduledQty = - dScheduledQty;
     		}
        	// Copied orders skip the total check, so their schedules may exceed the quantity
        	// change.
        	if (!YFCCommon.equals(oOrder.getAttribute("IsCopiedOrder"), "Y") && YFCDoubleUtils.greaterThan(dScheduledQty, dQtyChange)) {
     			YFCException ex = new YFCException("YFS10377");
     			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
     			ex.setAttribute("OrderNo", oOrder.getOrder_No());
     			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
     			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
     			ex.setAttribute("ScheduleQuantity", String.valueOf(dScheduledQty));
         		throw ex;
         	}
       
	} 	 
	}

	private void defaultAttribFromParentLine(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oParentLine,
			YFS_Order_Line oLine) {
		oLine.hasAttributeChanged("", "DependentOnLineKey");
		if ("Y".equalsIgnoreCase(oParentLine.getMaintain_Ratio())) {
			// dependency ratio = this line's ordered qty / parent line's ordered qty
			double dDependencyRatio = oLine.getOrdered_Qty() / oParentLine.getOrdered_Qty();
			oLine.setDependency_Ratio(dDependencyRatio);
			if(cat.isDebugEnabled()){
				cat.debug(">>>>>>>>>>>dDependencyRatio : " + dDependencyRatio);
			}	
		}
		oLine.setDependency_Shipping_Rule(oParentLine.getDependency_Shipping_Rule());
		oLine.setReq_Delivery_Date(oParentLine.getReq_Delivery_Date());
		oLine.setEarliest_Delivery_Date(oParentLine.getEarliest_Delivery_Date());

		oLine.setReq_Ship_Date(oParentLine.getReq_Ship_Date());
		oLine.setEarliest_Ship_Date(oParentLine.getEarliest_Ship_Date());
		
		// Rule 02 copies the receiving and merge nodes and the ship-to from the parent. Rule 01
		// copies only the ship node, and any other rule copies neither.
		if(YFCUtils.equals(oParentLine.getDependency_Shipping_Rule(), "02")){
			oLine.setReceiving_Node(oParentLine.getReceiving_Node());
			oLine.setMerge_Node(oParentLine.getMerge_Node());
			oLine.setShip_To_Key(oParentLine.getShip_To_Key());
			oLine.setPersonInfoShipTo( oParentLine.getPersonInfoShipTo());
		}
		else if(YFCUtils.equals(oParentLine.getDependency_Shipping_Rule(), "01")){				
			oLine.setShipnode_Key(oParentLine.getShipnode_Key());
		}
	}

}
