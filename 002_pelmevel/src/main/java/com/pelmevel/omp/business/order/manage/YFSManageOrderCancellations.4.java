package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.wf.YFSBundleUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Cancels quantity on order lines and pushes it down to the chained lines and bundle parents.
 */
public class YFSManageOrderCancellations
implements  OMPLiterals,
            YFSAPILiterals,
            YFSConsts,
            YFSErrors,
            YFSTransactionEvents,
            YFSStatusDefns,
            Comparator,
			OMPConstants
{

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrderCancellations.class);

    /**
     * Maps an order line key to the new lines created from it during cancellation.
     */
    Map colNewLinesMap = new HashMap();
    /**
     * Header keys of chained orders touched by propagation.
     */
    Collection colOrdersUpdated = new HashSet();
    /**
     * CANCEL by default; SPLIT_LINE also moves the cancelled quantity into the split quantity.
     */
    String _sModType = "CANCEL";
    boolean bAddLine = false;

    private double cancelChainedQty(YFSContext oEnv,
                                    YFS_Order_Line oLine,
                                    YFS_Order_Release_Status oStatus,
                                    YFS_Order_Line_Schedule oSuggestedSchedule,
                                    double dQtyToCancel,
                                    Collection baseLines)
    {
        if (cat.isDebugEnabled()) {
            cat.debug("&&&&&&&&&&&&&&&& IS SUGGESTED SCHEDULE NULL(cancelChainedQty):"+(oSuggestedSchedule==null));
        }
        double doCancelFromSchedule = dQtyToCancel;
        // Cancelling is capped at this status record's quantity, so asking for 10 against a status
        // of 6 cancels 6 here.
        if (YFCDoubleUtils.greaterThan(doCancelFromSchedule, oStatus.getStatus_Quantity())) {
            doCancelFromSchedule = oStatus.getStatus_Quantity();
        }
        // topropagate is what the chained line actually gave up, which can be less than asked, for
        // example 0 when its order is history or a modification rule blocks the cancel.
        double topropagate = doCancelFromChainedLine(oEnv, oStatus, oStatus.getSchedule(), doCancelFromSchedule, baseLines);
        // A line being deleted must have its whole share cancelled on the chained side, so any
        // shortfall aborts the delete with YFS10131.
        if( !YFCDoubleUtils.equals(topropagate, doCancelFromSchedule) &&
        		(YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y"))){
        	YFCException ex = new YFCException("YFS10131");
            ex.setAttribute("OrderHeaderKey" ,oLine.getOrder().getOrder_Header_Key());
            ex.setAttribute("OrderLineKey" ,oLine.getOrder_Line_Key());
            ex.setAttribute("QtyToBeChanged" ,String.valueOf(doCancelFromSchedule));
            ex.setAttribute("QtyAvailable" ,String.valueOf(topropagate));
            ex.setAttribute("Status" ,String.valueOf(oStatus.getStatus()));
            ex.setAttribute("ChainedToOrderLineKey" ,String.valueOf(oStatus.getChained_To_Order_Line_Key()));
            throw ex;
        }
        
        YFS_Order_Line oChainedLine = YFSSuperOrderManager.getOrderLine(oEnv,null,null,null,oStatus.getChained_To_Order_Line_Key(),"NO_WAIT");
        YFS_Order_Header oChainedHeader = oChainedLine.getOrder();
        double canceledFromParent;
        boolean isReleaseLineCancelled = false;
        if(YFCCommon.equals(oChainedHeader.getChain_Type(), "PROCURE_TO_SHIP"))
        {
        	//in case of procured line the release quantity is cancelled
        	//only if chain is made from a release line
        	if(!YFCUtils.isVoid(oStatus.getOrder_Release_Key()))
        	{
        		// When a release line is cancelled, the ordered, fill and split quantities and the
        		// change in quantity below are left untouched.
        		isReleaseLineCancelled = true;
        		canceledFromParent = cancelReleasedQty(oEnv, oLine, oStatus, oSuggestedSchedule, dQtyToCancel, baseLines, isReleaseLineCancelled);
        	}
        	else
        	{
        		//if chain is made from requested order line
        		canceledFromParent = cancelQty(oEnv, oLine, oStatus, doCancelFromSchedule);
        	}
        }
        else
        {
            //non procured line
        	canceledFromParent = cancelQty(oEnv, oLine, oStatus, topropagate);
            // For non-procured chains the parent cancels only what the chained line gave up, and
            // the two must match exactly or YFS10131 is thrown.
            if( !YFCDoubleUtils.equals(canceledFromParent, topropagate) ){
	        	YFCException ex = new YFCException("YFS10131");
	            ex.setAttribute("OrderHeaderKey" ,oLine.getOrder().getOrder_Header_Key());
	            ex.setAttribute("OrderLineKey" ,oLine.getOrder_Line_Key());
	            ex.setAttribute("QtyToBeChanged" ,String.valueOf(topropagate));
	            ex.setAttribute("QtyAvailable" ,String.valueOf(canceledFromParent));
	            ex.setAttribute("Status" ,String.valueOf(oStatus.getStatus()));
	            ex.setAttribute("ChainedToOrderLineKey" ,String.valueOf(oStatus.getChained_To_Order_Line_Key()));
	            throw ex;
	        }
        }
		if (cat.isDebugEnabled()) {
			cat.debug("Qty Canceled From Parent [" + oLine.getOrder_Line_Key()
					+ "] is [" + canceledFromParent);
			cat.debug("Qty Canceled From Child [" + oChainedLine.getOrder_Line_Key()
					+ "] is [" + topropagate);
		}
		// Only the PROCURE_TO_SHIP path reaches here with a mismatch, since the other path throws
		// first.
		if (!YFCDoubleUtils.equals(topropagate, canceledFromParent)) {
			cat.debug("Calling setDynamicAttributesForUnbleToCancelEvent");
			setDynamicAttributesForUnbleToCancelEvent(oEnv, oLine, oChainedLine, oStatus,
															oSuggestedSchedule, topropagate,
															canceledFromParent);
		}
		if (cat.isDebugEnabled()) {
			cat.debug("&&&&&&&&&&&&&CanceledFromParent:" + canceledFromParent +
									":CanceledFromChild:" + topropagate);
        }
        if (bAddLine)
        {
            Collection colNewLines = addNewOrderLine(oEnv, oLine, oStatus.getSchedule(), canceledFromParent, baseLines);
            setChainedFromLineKeys(oLine, colNewLines);
        }
        // Every cancelled unit is added to the suggested schedule's change in quantity for the
        // caller to apply.
        if(!isReleaseLineCancelled)
        {
        	//if the release line was cancelled, dont increase the change in quantity
        	oSuggestedSchedule.setChange_In_Quantity(oSuggestedSchedule.getChange_In_Quantity()+canceledFromParent);
        }
        if(cat.isDebugEnabled())
        {
            cat.debug("&&&&&&&&&&&&&&&&&&&&&&&&&&& CANCEL FROM CHAINED LINE%%%%%%%%"+oLine.getOrder_Line_Key()+":Qty:"+canceledFromParent);
        }
        if(!isReleaseLineCancelled)
        {
        	//if the release line was cancelled, dont update the quantity
        	oLine.setOrdered_Qty(oLine.getOrdered_Qty() - canceledFromParent);
        }
        // The fill quantity may never exceed the ordered quantity, so ordered 10 with fill 8 after
        // cancelling 4 becomes 6 and 6.
        if ((YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), (oLine.getFill_Quantity()))) && (!isReleaseLineCancelled)) {
        	oLine.setFill_Quantity(oLine.getOrdered_Qty());
        }
        // In a split, the cancelled quantity moves into the split quantity rather than vanishing.
        if (YFCUtils.equals(_sModType, "SPLIT_LINE") && (!isReleaseLineCancelled) ) {
        	oLine.setSplit_Qty(oLine.getSplit_Qty() + canceledFromParent);
        }
        return canceledFromParent;
    }

    
	private void setDynamicAttributesForUnbleToCancelEvent(YFSContext oEnv,
															YFS_Order_Line oLine,
															YFS_Order_Line oChainedLine,
															YFS_Order_Release_Status oStatus,
															YFS_Order_Line_Schedule oSuggestedSchedule,
															double topropagate,
															double canceledFromParent) {

        // The parent cancelled more than the chained line could, for example 5 against 3, giving 2
        // that the chained line still holds.
        Double dUnableToCancel = new Double(canceledFromParent - topropagate);

        if ( cat.isDebugEnabled() ) {
            cat.debug("dUnableToCancel [" + dUnableToCancel);
        }

		// The map is keyed by chained order line key, and a repeat key adds to the stored Double
		// rather than replacing it.
		Map colUnableToCancel = (Map) oLine.getAttribute("UnableToCancel");

		if (colUnableToCancel != null) {
			if (colUnableToCancel.containsKey(oChainedLine
					.getOrder_Line_Key())) {
				Double dCurrentUnableToCancel = (Double) colUnableToCancel
						.get(oChainedLine.getOrder_Line_Key());
				colUnableToCancel.put(oChainedLine.getOrder_Line_Key(),
						new Double(dUnableToCancel.doubleValue()
								+ dCurrentUnableToCancel.doubleValue()));
			} else
				colUnableToCancel.put(oChainedLine.getOrder_Line_Key(),
						dUnableToCancel);
		} else {
			colUnableToCancel = new HashMap();

			colUnableToCancel.put(oChainedLine.getOrder_Line_Key(),
					dUnableToCancel);
        }
		oLine.setAttribute("UnableToCancel", colUnableToCancel);
		// Both the line and its order are flagged so callers can find uncancellable quantity at
		// either level.
		oLine.setAttribute("HasUnCancellableQty", "Y");
		oLine.getOrder().setAttribute("HasUnCancellableQty", "Y");
	}


    private double doCancelFromChainedLine(YFSContext oEnv,
                                        YFS_Order_Release_Status oStatus,
                                        YFS_Order_Line_Schedule oSuggestedSchedule,
                                        double qtyCancelFromSchedule,
                                        Collection baseLines)
    {

        YFS_Order_Line oChainedLine = YFSSuperOrderManager.getOrderLine(oEnv,null,null,null,oStatus.getChained_To_Order_Line_Key(),"NO_WAIT",true);
		// History orders are never changed, so 0 is reported as cancelled.
		if (oChainedLine.getOrder().isHistory()) {
			return 0.0;
		}
        // The key is recorded before the modification checks, so the order is listed even when
        // those checks later return 0.
        colOrdersUpdated.add(oChainedLine.getOrder().getOrder_Header_Key());
        oChainedLine.setAttribute("PropagateForward", "Y");

        YFS_Order_Line_Schedule oScheduleForChainedLine = YFS_Order_Line_Schedule.newInstance(oEnv);
        //make a copy of the original schedule
        oScheduleForChainedLine.copyFrom(oSuggestedSchedule);
        // The copied schedule is detached from the parent line's keys so it can be applied to the
        // chained line.
        oScheduleForChainedLine.setOrder_Header_Key(null);
        oScheduleForChainedLine.setOrder_Line_Key(null);
        oScheduleForChainedLine.setChained_To_Order_Line_Key(null);
		if (cat.isDebugEnabled()) {
			cat.debug("&&&&&&&&&&&&&&&& IS SUGGESTED SCHEDULE NULL(before cancelRecursively):"
					+ (oSuggestedSchedule == null));
		}
        YFS_Order_Line oLine = oChainedLine;
        List colStatus = oLine.getStatusCollection();
        // The chained order is read with the parent's select method, and the parent's propagating
        // attributes are copied onto it.
        YFS_Order_Header oParentOrder = (YFS_Order_Header)YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oStatus.getOrder_Header_Key(), null, null);
        String sSelectMethod = (String)oParentOrder.getAttribute("SelectMethod");
        YFS_Order_Header oChainedOrder = (YFS_Order_Header)YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oChainedLine.getOrder_Header_Key(), sSelectMethod, null);
        oChainedOrder.copyGeneralPropagatingAttributes(oParentOrder);
        if(YFCCommon.equals(oParentOrder.getAttribute("IsDelete"),"Y"))
        {
            // Deleting the parent clears the internal flag on the chained order.
            oChainedOrder.setInternal_App("N");
        }
        // Status and hold-type rules apply only to non-internal orders without a pending change,
        // and a rejection cancels nothing.
        if(!oChainedLine.getOrder().getBooleanInternalAppFlag() && !oParentOrder.isPendingChangeOnOrder()){
        	boolean bAllowed = YCPStatusModification.isModificationValidForStatusList(oEnv, _sModType, "ORDER_LINE", oChainedLine.getOrder().getEnterprise_Key(), oChainedLine.getOrder().getDocument_Type(), "ORDER_FULFILLMENT", colStatus, oChainedLine.getOrder().getBooleanOverrideFlag());
        	if (!bAllowed) return 0.0;
        	Collection localSet =  new HashSet();
        	localSet.add(_sModType);
            List holdTypeList = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oChainedLine.getOrder(), oChainedLine);
        	Map disallowedMods = YCPHoldTypeModification.areModificationsAllowed(oEnv, localSet,"ORDER_LINE", oChainedLine.getOrder().getEnterprise_Key(), oChainedLine.getOrder().getDocument_Type(), "ORDER_FULFILLMENT", holdTypeList);
        	if(disallowedMods.size() > 0) return 0.0;
        }
        oLine.addModType(_sModType);
        // The status list is filtered only after the mod type is added to the line.
        colStatus = getValidStatusCollection(oEnv,oLine,colStatus,null,"ORDER_LINE",null);
        double canceledQty = 0;
        if (!oParentOrder.isPendingChangeOnOrder()) // with a pending change on the order the whole quantity is taken as cancelled without cancelRecursively
			canceledQty = cancelRecursively(oEnv, oScheduleForChainedLine, colStatus, oChainedLine, qtyCancelFromSchedule, baseLines);
		else
			canceledQty = qtyCancelFromSchedule;

        // Get the new lines created as a result of performing cancellations from the master collection
        Collection colChainedNewLines = (Collection)colNewLinesMap.get(oChainedLine.getOrder_Line_Key());
        // Lines split off during the cancel are recorded on the parent schedule under their base
        // line key.
        if(colChainedNewLines != null)
        {
            for(Iterator i = colChainedNewLines.iterator(); i.hasNext();)
            {
                YFS_Order_Line oChainedNewLine = (YFS_Order_Line)i.next();
                if(cat.isDebugEnabled()) { cat.debug("SETTING CHAINED TO LINE KEY:"+oChainedNewLine.getOrder_Line_Key()); }
                oSuggestedSchedule.appendChainedToLineKey((String)oChainedNewLine.getAttribute("BaseLineKey"), oChainedNewLine.getOrder_Line_Key());
            }
        }
        YFS_Order_Line oBundleParent = oChainedLine.getBundleParentLine();

        if(!YFCCommon.isVoid(oBundleParent) && YFCCommon.equals(oChainedLine.getOrder().getChain_Type(),"DROP_SHIP")){// if chained order is dropship order only then cancel Bundle Parent.
            //Decide whether Bundle Parent has to be cancelled or not.
            cancelBundleParentIfAllComponentsAreCancelled(oEnv, oBundleParent);
        }

        // Return qty cancelled from the chained line
        return canceledQty;
    }

    /**
     * Adjusts the bundle parent line when all of its components are cancelled or when
     * its ordered quantity exceeds the quantity its components still cover by at least one;
     * otherwise recomputes the bundle shipped quantities if a component has shipped.
     */
    public void cancelBundleParentIfAllComponentsAreCancelled(YFSContext oEnv, YFS_Order_Line oBundleParent){
        if(!YFCCommon.isVoid(oBundleParent)){

            boolean bNonZeroExist = false;
            boolean updateReqd=false;
            boolean bRreduceQtyForChainedParent = false;

            double expBundleParentQty = 0.00; // Expected Bundle Parent Qty

            for (Iterator itr = oBundleParent.getBundleComponentLineList().iterator(); itr.hasNext();) { // Iterate through All Bundle Components.
                YFS_Order_Line comp = (YFS_Order_Line) itr.next();
                
                // The bundle parent needs as many units as its largest component covers, for
                // example 6 ordered with kit 2 and 4 with kit 1 give 4.
                expBundleParentQty = YFCDoubleUtils.max(expBundleParentQty,  (comp.getOrdered_Qty() / comp.getKit_Qty()));
                
                if (comp.getOrdered_Qty() > 0) {
                    // a shipped component requires the bundle shipped quantities to be recomputed
                    if (YFCDoubleUtils.greaterThan(comp.getShipped_Quantity(), 0.0d)) {
                        updateReqd = true;
                    }
                    bNonZeroExist = true;
                }
            }

            // With parent ordered 5 and 4 still covered, the difference is 1 and the parent is
            // reduced, but a difference of 0.5 leaves it unchanged.
            if (YFCDoubleUtils.greaterThanEqualTo((oBundleParent.getOrdered_Qty() - expBundleParentQty), 1)) {
                bRreduceQtyForChainedParent = true;
            }

            // Components remain and the parent is not over-sized, so only shipped quantities are
            // recomputed if a component has shipped.
            if(bNonZeroExist && (!bRreduceQtyForChainedParent)){
                if(updateReqd){
                    Map ordersToUp = new HashMap();
                    ordersToUp.put(oBundleParent.getOrder().getOrder_Header_Key(), oBundleParent.getOrder());
                    YFSBundleUtils.setBundleLineShippedQtys(oEnv,oBundleParent.getOrder(), "SHIP_ORDER", ordersToUp);
                }
            }else {   // All bundle components cancelled or parent quantity too high: adjust bundle Parent.
                // Temporarily reset Bundle Quantity Computed while the Bundle Parent qty is set.
                String temp = (String)oBundleParent.getOrder().getAttribute("BundleQuantityComputed"); // Save Original Value.
                oBundleParent.getOrder().setAttribute("BundleQuantityComputed", "N");
                boolean flag = false;
                if(bNonZeroExist && !bRreduceQtyForChainedParent){
                    flag = true;
                }

                setBundleParentLineQty(oEnv,oBundleParent.getOrder(), flag);
                if(!YFCCommon.isVoid(temp)){
                    oBundleParent.getOrder().setAttribute("BundleQuantityComputed", temp); // Restore Original Value.
                }
            }
        }

    }

}
