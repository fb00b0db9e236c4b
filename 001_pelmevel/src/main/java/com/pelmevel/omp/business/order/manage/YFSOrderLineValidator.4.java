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

/**
 * Order line validations, among them bundle parent and component checks,
 * recommended-line pricing attributes, dependency shipping rules and
 * schedule quantity checks.
 */
public class YFSOrderLineValidator
	extends YFCObject
	implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);
	
	public void validateAndDefaultBundleParent(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		
		if (oLine.hasAttributeChanged("", "BundleParentOrderLineKey")) {
			
			YFS_Order_Line oCurrentBundleParent = null;
			
			// The old key is read first so that moving a component both links it to the new parent
			// and records the removal on the old one.
			String sBundleParentLineKey = (String)oLine.getOldValue("", "BundleParentOrderLineKey");
			
			if (!isVoid(sBundleParentLineKey)) {
				oCurrentBundleParent = oOrder.getOrderLine(oEnv, sBundleParentLineKey, 0L, 0L);
			}
			
			// Clearing the key detaches the component from its previous parent, if it had one.
			if(isVoid(oLine.getBundle_Parent_Order_Line_Key())){
				if (oCurrentBundleParent != null) {
					this.processRemoveBundleComponent(oEnv, oLine, oCurrentBundleParent);	
				}
			} else {
			
				YFS_Order_Line oNewBundleParent = oOrder.getOrderLine(oEnv, oLine.getBundle_Parent_Order_Line_Key(), 0L, 0L);
											
				// A parent marked for removal in the same call is treated as missing.
				if (oNewBundleParent == null || "REMOVE".equals(oNewBundleParent.getAction())) {
					YFCException oEx = new YFCException("YFS10009");
					oEx.setAttribute("OrderLineKey", oLine.getBundle_Parent_Order_Line_Key());
					throw (oEx);
				}
				
				// An existing parent must either have been entered with a BOM or already own
				// components whose link is unchanged. Otherwise an ordinary line is being turned
				// into a bundle afterwards, and OMP11080 is raised.
				if(!oNewBundleParent.isNewRecord() && YFCCommon.isVoid(oNewBundleParent.getInputBomXML()) && !checkLineCreatedAsBundle(oEnv, oNewBundleParent, oOrder)) {
					YFCException yfcEx  = new YFCException ("OMP11080");
					yfcEx.setAttribute("OrderLineKey", oNewBundleParent.getOrder_Line_Key());
					yfcEx.setAttribute("PrimeLineNo", String.valueOf(oNewBundleParent.getPrime_Line_No()));
					yfcEx.setAttribute("SubLineNo", String.valueOf(oNewBundleParent.getSub_Line_No()));
					yfcEx.setAttribute("TransactionalLineId", oNewBundleParent.getTransactional_Line_Id());
					throw (yfcEx);
				}
				
				// An existing line already under this parent is left alone, so its parent is not
				// given a REMOVE_COMPONENT it did not undergo.
				if(oLine.isNewRecord() || !oNewBundleParent.equals(oCurrentBundleParent)) {
					oLine.setBundle_Parent_Order_Line_Key(oNewBundleParent.getOrder_Line_Key());
					oLine.setBundleParentLine(oNewBundleParent);
					
					oNewBundleParent.setIsBundleParent(true);
					
					// Set mod type when the line is not created as a bundle parent line
					if(!oNewBundleParent.isNewRecord() && YFCCommon.isVoid(oNewBundleParent.getInputBomXML())) {
						oNewBundleParent.addModType("ADD_COMPONENT");
					}
					
					if (oCurrentBundleParent != null) {
						this.processRemoveBundleComponent(oEnv, oLine, oCurrentBundleParent);	
							
					}
				}
			}
		}
	}
	
	// True if some line of the order already had the given line as its bundle parent
	private boolean checkLineCreatedAsBundle(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Header oOrder) {
		List lineList = oOrder.getOrderLineList();
		YFS_Order_Line obj;
		for(Iterator itr = lineList.iterator(); itr.hasNext();) {
			obj = (YFS_Order_Line)itr.next();
			// Lines whose parent key changed in this same call do not count. Relinking components,
			// including the line under validation, therefore cannot by itself make an existing
			// plain line qualify as a bundle parent.
			if(YFCCommon.equals(oLine.getOrder_Line_Key(), obj.getBundle_Parent_Order_Line_Key()) && !obj.hasAttributeChanged("", "BundleParentOrderLineKey") ) {
				return true;
			}
		}
		return false;
	}
	 
	/**
	 * The previous parent must still be flagged as a bundle parent. Otherwise OMP11079 is thrown
	 * and no mod type is recorded.
	 */
	private void processRemoveBundleComponent(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Line oOldBundleParent) {
		
		if (!oOldBundleParent.isBundleParent()) {
			YFCException oEx = new YFCException("OMP11079");
			oEx.setAttribute("OrderLineKey", oOldBundleParent.getOrder_Line_Key());
			oEx.setAttribute("PrimeLineNo", String.valueOf(oOldBundleParent.getPrime_Line_No()));
			oEx.setAttribute("SubLineNo", String.valueOf(oOldBundleParent.getSub_Line_No()));
			
			throw (oEx);
		}	
		oOldBundleParent.addModType("REMOVE_COMPONENT");
	}
	
	/**
	 * Every component must already have an ordered quantity of 0 before the parent counts as
	 * cancelled. The first one above 0 raises OMP11074, and a parent without components passes.
	 */
	public void ensureBundleComponentsAreCancelled(YFSContext oEnv, YFS_Order_Line oParent) {
		YFS_Order_Line oChild = null;
		
		for (Iterator itrChildren = oParent.getBundleComponentLineList().iterator(); itrChildren.hasNext(); ) {
			oChild = (YFS_Order_Line)itrChildren.next();
			if (oChild.getOrdered_Qty() > 0.00) {
				YFCException oEx = new YFCException("OMP11074");
				oEx.setAttribute("BundleParentPrimeLineNo", Long.toString(oParent.getPrime_Line_No()));
				oEx.setAttribute("BundleParentSubLineNo", Long.toString(oParent.getSub_Line_No()));

				oEx.setAttribute("BundleParentOrderLineKey", oParent.getOrder_Line_Key());

				oEx.setAttribute("PrimeLineNo", Long.toString(oChild.getPrime_Line_No()));
				oEx.setAttribute("SubLineNo", Long.toString(oChild.getSub_Line_No()));
				oEx.setAttribute("OrderLineKey", oChild.getOrder_Line_Key());

				throw (oEx);
			}
		}
	}
	
	private void defaultAttribFromParentLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oParentLine,YFS_Order_Line oLine) 
	{
		oLine.hasAttributeChanged("", "DependentOnLineKey");
		//Copy Dependency Ratio from Parent Line
		//need to copy only if maintainRatio is Y
		if ("Y".equalsIgnoreCase(oParentLine.getMaintain_Ratio())) {
		// Ratio is line quantity over parent quantity, e.g. 6 / 2 = 3. A parent quantity of 0
		// gives Infinity, or NaN when the line quantity is also 0.
		double dDependencyRatio = oLine.getOrdered_Qty()/oParentLine.getOrdered_Qty();
		oLine.setDependency_Ratio(dDependencyRatio);
		cat.debug(">>>>>>>>>>>dDependencyRatio : " + dDependencyRatio);
		}
		oLine.setDependency_Shipping_Rule(oParentLine.getDependency_Shipping_Rule());
		oLine.setReq_Delivery_Date(oParentLine.getReq_Delivery_Date());
		oLine.setEarliest_Delivery_Date(oParentLine.getEarliest_Delivery_Date());
		oLine.setReq_Ship_Date(oParentLine.getReq_Ship_Date());
		oLine.setEarliest_Ship_Date(oParentLine.getEarliest_Ship_Date());
		// Rule "02" makes the line share the parent's receiving node, merge node and ship-to. Rule
		// "01" shares only the ship node, and any other value copies neither.
		if (YFCUtils.equals(oParentLine.getDependency_Shipping_Rule(), "02"))
		{
			oLine.setReceiving_Node(oParentLine.getReceiving_Node());
			oLine.setMerge_Node(oParentLine.getMerge_Node());
			oLine.setShip_To_Key(oParentLine.getShip_To_Key());
			oLine.setPersonInfoShipTo(oParentLine.getPersonInfoShipTo());

		} else if (YFCUtils.equals(oParentLine.getDependency_Shipping_Rule(), "01"))
		{
			oLine.setShipnode_Key(oParentLine.getShipnode_Key());
		}
		
	}
	
	public void validateDependencyShippingRule(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {	
		// A void rule is accepted; otherwise only "01" and "02" are valid, the same two values the
		// parent defaulting acts on.
		if ((!YFCUtils.isVoid(oLine.getDependency_Shipping_Rule())) &&
			(!YFCUtils.equals(oLine.getDependency_Shipping_Rule(), "01")) &&
			(!YFCUtils.equals(oLine.getDependency_Shipping_Rule(), "02"))) {
			
			YFCException oEx = new YFCException("YFS10450");
			oEx.setAttribute("OrderNo", oOrder.getOrder_No());
			oEx.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			oEx.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			oEx.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			// String.valueOf turns a null key into the text "null".
			oEx.setAttribute("DependentOnLineKey", String.valueOf(oLine.getDependent_On_Line_Key()));
			oEx.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
			throw (oEx);
		}
	}

    /**
     * Validates the schedules of a line whose ordered quantity has changed.
     * @param oEnv
     * @param oOrder
     * @param oLine
     */
    public static void validateSchedule(YFSContext oEnv, 
                                 YFS_Order_Header oOrder, YFS_Order_Line oLine) 
        throws YFCException {
        // Only a change of OrderedQty triggers validation, and a missing old value counts as 0, so
        // a new line of 10 gives +10. Only increases reach the schedule checks from here: 10 to 14
        // checks +4, while 14 to 10 checks nothing.
        if (oLine.hasAttributeChanged("", "OrderedQty")) {
            Double temp = (Double)oLine.getOldValue("", "OrderedQty");
            double dOldQty = 0;
            if (temp!=null)
            {
                dOldQty = (double)temp;
            }
            double dQtyChange = (double)(oLine.getOrdered_Qty() - dOldQty);
            cat.debug("***********************************************************************************");
            cat.debug("OLD:" + dOldQty + ":New:" + oLine.getOrdered_Qty() +  ":CHANGE:" + dQtyChange);   
            //Only if quantity is increased, check for schedules
            if (YFCDoubleUtils.greaterThan(dQtyChange, 0)) {
                validateSchedule(oEnv, oOrder, oLine, (double)dQtyChange);
            }
        }
    }
    
    /**
     * This method does the schedule validations.
     * 
     * @param oEnv
     * @param oOrder
     * @param oLine
     * @param dQtyChange
     */
    public static void validateSchedule(YFSContext oEnv, 
                                  YFS_Order_Header oOrder, YFS_Order_Line oLine, 
                                  double dQtyChange) {
        //Lines with the backorder action are not validated.
        if (!YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_BACKORDER)) {
            List scheduleList = oLine.getModifiedScheduleList();
            double dScheduledQty = 0;
            
            cat.debug("<-------------------Inside ValidateSchedule--------------------->"+ dQtyChange);
            // A schedule change of exactly zero is rejected in either direction. When the line
            // change itself is zero, no schedule is rejected in this loop and only the total check
            // applies.
            for (int i=0; i<scheduleList.size(); i++) {
                YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)scheduleList.get(i);
                cat.debug("<-------------------Inside ValidateSchedule-----------ChangeInQty>"+oSchedule.getChange_In_Quantity());
                //If total order qty is decreased, throw error for all non-negative schedule changes
                //If total order qty is increased, throw error for all non-positive schedule changes
                if ( ( (YFCDoubleUtils.lessThan(dQtyChange, 0)) && (YFCDoubleUtils.greaterThanEqualTo(oSchedule.getChange_In_Quantity(), 0))) ||
                    ( (YFCDoubleUtils.greaterThan(dQtyChange, 0)) && (YFCDoubleUtils.lessThanEqualTo(oSchedule.getChange_In_Quantity(), 0))) ) {
                    YFCException oEx = new YFCException("YFS10377");
                    oEx.setAttribute("OrderNo", oOrder.getOrder_No());
                    oEx.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                    oEx.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                    oEx.setAttribute("TagNumber", oSchedule.getTag_Number());
                    oEx.setAttribute("ScheduleQuantity", String.valueOf(oSchedule.getChange_In_Quantity()));    
                    throw (oEx);
                }
                
                dScheduledQty += oSchedule.getChange_In_Quantity();                
            } 
            // Flipping both signs lets one comparison serve both directions. A change of -5 with
            // schedule changes -3 and -4 gives 5 against 7 and is rejected; +4 with +1 and +2
            // gives 3 against 4 and passes. Copied orders skip only this total check, not the
            // per-schedule sign check above.
            if (YFCDoubleUtils.lessThan(dQtyChange, 0)) {
                dQtyChange = -dQtyChange;
                dScheduledQty = -dScheduledQty;
            } 
            //if this order is copied from an existing order then don't validate the scheduled quantity
            if (!YFCCommon.equals((String)oOrder.getAttribute("IsCopiedOrder"), "Y") && YFCDoubleUtils.greaterThan(dScheduledQty, dQtyChange)) {
               
                YFCException oEx = new YFCException("YFS10377");
                oEx.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                oEx.setAttribute("OrderNo", oOrder.getOrder_No());
                oEx.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                oEx.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
                oEx.setAttribute("ScheduleQuantity", String.valueOf(dScheduledQty));
                
                throw (oEx);
            }
        }
    }	


     /**
      * Acts only when the header defines a recommended line type. Lines moving to that type become
      * price-info-only, and lines leaving it are made priceable again. A line whose type is
      * unchanged keeps its flag.
      */
     public void setRecommendedItemsAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine)
     {
         // account for recommended items
         //1. get linetype of recommended line items
         // 1a if line type from header is void, then quit this method
         // 2. for lines of that line type, set IS_PRICE_INFO_ONLY to 'Y'
         String sLineTypeForRecommendedLineItem = ((YFS_Order_Header) oOrderHeader).getLineTypeForRecommendedLines();
         //If line type for recommended lines is not defined leave all the values to default and quit the method
         if (!YFCObject.isVoid(sLineTypeForRecommendedLineItem)) { 
              // Make sure, price attributes do not change if line type does not change
              if( (oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "LineType")) &&
                  YFCObject.equals( oOrderLine.getLine_Type(),sLineTypeForRecommendedLineItem))	
             {
                 //make changes only if values in lines are changing
                 String isPriceInfoOnly = "Y";
                 
                 // A bundle parent pushes the flag and its line type to every nested component, so
                 // the whole bundle goes unpriced together.
                 if(oOrderLine.isBundleParent())
                 {
                     //if parent is recommended line set is_price_info_only flag to Y
                    oOrderLine.setIs_Price_Info_Only(isPriceInfoOnly);
                    this.setBundleAttributeRecursively(oOrderLine, isPriceInfoOnly, "IsLinePriceForInformationOnly");
                    this.setBundleAttributeRecursively(oOrderLine, oOrderLine.getLine_Type(), "LineType");
                 }
                 
                 // Bundle components are never set on their own here, only through their parent.
                 if(!(oOrderLine.isBundleParent() || oOrderLine.isBundleComponent()))
                 {
                     //set the is_price_info_only to Y to make the line to be not priced.
                    oOrderLine.setIs_Price_Info_Only(isPriceInfoOnly);               
                 }                                 
             }
         
         else if( oOrderLine.hasAttributeChanged("", "LineType") && (YFCObject.equals( (Object)oOrderLine.getOldValue("LineType"),(Object)sLineTypeForRecommendedLineItem)) )
         {
             // The parent's flag is cleared and recomputed rather than set to "N". Its components
             // receive only the new line type here.
             if(oOrderLine.isBundleParent())
             {
                //if is changed back from recommended line to any other line type, revert back the is_price_info_only flag
                oOrderLine.setIs_Price_Info_Only(null);
                // recalculate the price info only flag for the bundle line.
                setPriceInfoOnlyForBundleLine(oOrderHeader, oOrderLine);
                // pass the new line type on to the bundle components.
                this.setBundleAttributeRecursively(oOrderLine, oOrderLine.getLine_Type(), "LineType");
             }
             //set this to N so as to allow the line to be priced
             if(!(oOrderLine.isBundleParent() || oOrderLine.isBundleComponent()))
             {      
                 oOrderLine.setIs_Price_Info_Only("N");         
             }
         }
       }       
    }
     
    /**
     * Sets the attribute on every component of the bundle, descending into nested bundles.
     */
    private void setBundleAttributeRecursively(YFS_Order_Line oOrderLine, Object sValue, String sAttr) {
    // Depth first: each component is set before its own components are visited.
    Iterator<YFS_Order_Line> i = oOrderLine.getBundleComponentLineList().iterator();
    YFS_Order_Line oComp = null;
    while (i.hasNext()) {
        oComp = i.next();
        oComp.setAttrForXMLName(sAttr, sValue);
        if (oComp.isBundleParent()) {
            setBundleAttributeRecursively( oComp, sValue, sAttr);
        }
    }
}
    
    
    /**
     * Checks that the bundle parent and its components form a valid bundle.
     * @param oEnv
     * @param oParent
     */
    public void validateBundleParent(YFSContext oEnv, YFS_Order_Line oParent) {

        // Components with kit code "LK" or "DPK", or item group "DS", are rejected. The first
        // offending component ends the check, and the tests run in the order shown, so a component
        // that is both "LK" and "DS" reports OMP80_0001.
        List componentList = oParent.getBundleComponentLineList();   
        Iterator itr = componentList.iterator();
        
        while (itr.hasNext()) {
            YFS_Order_Line oComp = (YFS_Order_Line) itr.next();
            if (YFCCommon.equals(oComp.getKit_Code(), "LK")) {
                YFCException ex = new YFCException("OMP80_0001");
                ex.setAttribute("KitCode", oParent.getKit_Code());
                ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
                ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());

                ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));

                ex.setAttribute("ItemID", oComp.getItem_Id());
                ex.setAttribute("UnitOfMeasure", oComp.getUom());

                throw (ex);
            }
            else if (YFCCommon.equals(oComp.getItem_Group_Code(), "DS")) {
                YFCException ex = new YFCException("OMP80_0015");
                ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
                ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());

                ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));

                ex.setAttribute("ItemID", oComp.getItem_Id());
                ex.setAttribute("UnitOfMeasure", oComp.getUom());

                throw (ex);
            }
            else if (YFCCommon.equals(oComp.getKit_Code(), "DPK")) {
                YFCException ex = new YFCException("OMP79_0023");
                ex.setAttribute("KitCode", oParent.getKit_Code());
                ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
                ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());

                ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));

                ex.setAttribute("ItemID", oComp.getItem_Id());
                ex.setAttribute("UnitOfMeasure", oComp.getUom());

                throw (ex);
            }
        }

        // A bundle parent line may not carry sourcing controls of its own.
        if(oParent.isOrderLineSourcingCntrlListLoaded() && oParent.getOrderLineSourcingCntrlList().size()>0){
            // Reached only when the list was already loaded; an unloaded list is never fetched by
            // this check.
            YFCException ex = new YFCException("OMP80_0004");

            ex.setAttribute("KitCode", oParent.getKit_Code());
            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());

            ex.setAttribute("PrimeLineNo", String.valueOf(oParent.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oParent.getSub_Line_No()));

            ex.setAttribute("ItemID", oParent.getItem_Id());
            ex.setAttribute("UnitOfMeasure", oParent.getUom());

            throw (ex);
        }
        
        // A void item group is allowed; any value other than "PROD" fails with OMP80_0005.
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

            throw (ex);
        }
        return;
    }
    

}
