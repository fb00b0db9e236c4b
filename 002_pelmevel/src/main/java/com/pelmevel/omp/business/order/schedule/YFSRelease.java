/*
 * Runs the release pass of scheduling on a shared YFSSchHeader. releaseOrder sets the header up
 * for release: no procurement, substitution, work orders, landed cost or merging, and five
 * solutions. It then builds the order graph and asks canOrderBeProcessed whether to go on.
 * canOrderBeProcessed runs the hold and processability checks and can drop statuses whose next
 * release date lies in the future, which lowers node quantities and pulls the header's next
 * processing time forward. checkNodeValidity hides or invalidates single graph nodes and records a
 * failure reason on each. Afterwards the order is either put off with a next processing date or
 * scheduled and written back through YFSScheduleUpdate.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.Collection;
import java.util.Iterator;

public class YFSRelease extends YFSSchedule implements YFSConsts, YFSStatusDefns
{

	////////////////////////////////////////////////////////////////////////////////////////////////

	public YFSRelease() {
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Release order
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void releaseOrder(YFSContext oEnv, YFSSchHeader oScheduleHeader)
	{
		String sDemandType;

		oScheduleHeader.setMode("Release");

		// read order data for promising
		YFSSchCommon.readOrderDataForPromising(oEnv, oScheduleHeader);

		// we need some sort of intelligent filtering
		oScheduleHeader.setIgnoreUnpromised(true);
		oScheduleHeader.setIgnorePromised(true);

		// set the exclude setup time
		oScheduleHeader.setConsiderMinProcessingTime(false);

		// Release only works with what is already there, so procurement and substitution are
		// switched off for this pass, along with work order creation, landed cost and merging
		// below.
		oScheduleHeader.setProcurementAllowed(false);
		oScheduleHeader.setSubstitutionAllowed(false);
       
		oScheduleHeader.setTrySegmentChangeWorkOrderCreation(false);
		oScheduleHeader.setTryWorkOrderCreation(false);
		oScheduleHeader.setIsLandedCostUsed(false);

		oScheduleHeader.setIsMergingAllowed(false);
		
		//we need to update the status
		oScheduleHeader.setIntendToUpdate(true);

		// Demand type for release
		sDemandType = oScheduleHeader.getOrderHeader().getDocument().getDemandTypeForRelease();
		// When the document defines no release demand type, the fixed value DEMAND_FOR_RELEASE is
		// used, so the header never gets a void demand type.
		if (YFCUtils.isVoid(sDemandType) == true)
		{
			sDemandType = "DEMAND_FOR_RELEASE";
		}
		oScheduleHeader.setDemandType(sDemandType);

		// limit the number of solutions to 5
		oScheduleHeader.setMaxSolutions(5);
		// Min and max are both 5, so the solution count is pinned at exactly five rather than
		// given as a range.
		oScheduleHeader.setMinSolutions(5);
	    
		// the product search window is the allowed shipment delay in days
    oScheduleHeader.setProductSearchWindow(oScheduleHeader.getPromisingRule().getAllowed_Shipment_Delay_Days());
		// Unplanned inventory is excluded, and the service search window is zero, while products
		// get the promising rule's shipment delay days.
		oScheduleHeader.setUseUnplannedInventory("N");
		oScheduleHeader.setServiceSearchWindow(0L);

		// The graph has to exist before canOrderBeProcessed, because the future-release filter
		// walks getGraph().getNodes().
		YFSSchedule.createGraph(oEnv, oScheduleHeader);

		// Check if order can be processed
		if (!canOrderBeProcessed(oEnv, oScheduleHeader))
			{
			// An order that cannot go on is only registered with the task queue when a next
			// processing date was set, for example one pulled forward by
			// filterOutFutureReleaseDate; otherwise the method just returns and registers nothing.
			if (oScheduleHeader.getNextProcessingDate() != null)
			{
        YFSOrderWorkFlowManager.registerOrderProcessCompletion( oEnv,
                                                                oScheduleHeader.getQueue(),
                                                                true,
                                                                oScheduleHeader.getNextProcessingDate(),
                                                                null,
                                                                false
                                                              );
			}
			return;
		}


		// do the Prime Scheduling
		processScheduling(oEnv, oScheduleHeader);

		// update order with allocation  assignment information
		YFSScheduleUpdate.doPostScheduleUpdates(oEnv, oScheduleHeader, oScheduleHeader.getQueue());
		return;
	}

  ////////////////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////

  protected static double getFixedCapacityForDS(YFSOrderGraphNode oNode)
  {
    // Fixed capacity per line only counts while nothing on the line is completed or released; for
    // example completed 0 and released 2 gives 0.0 instead of the line's
    // Fixed_Capacity_Qty_Per_Line.
    double dFixedCapacity;
    if ((oNode.getTotalCompletedQty() > 0) || (oNode.getTotalReleasedQty() > 0))
        dFixedCapacity = 0.0;
    else
        dFixedCapacity = oNode.getOrderLine().getFixed_Capacity_Qty_Per_Line();
    return dFixedCapacity;
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////

  protected void checkNodeValidity(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode)
  {
    double dTotalUnreleased, dMinReq;
    YTimestamp dtNow;

    // Ignore delivered order lines
    if ((oNode.getOrderHeader().getDocument().createReleaseForProductsBeingDelivered() == false) &&
        YFCCommon.equals(oNode.getOrderLine().getDelivery_Method(), "DEL"))
    {
      oNode.setVisible(false);
      oNode.addValidationFailures(YFSSchConsts.PROD_DELIVERED_AS_PART_WORK_ORDER);
    }

    // Carry lines are not generated
    if (YFCCommon.equals(oNode.getOrderLine().getDelivery_Method(), "CARRY") )
    {
      oNode.setVisible(false);
      oNode.setGenerate(false);
    }

    // Check if the appointment is past due
    dtNow = oScheduleHeader.getNow();

    // The property name is the enterprise code with DELAY_APPOINTMENT appended; only the exact
    // value Y lets a line that still needs an appointment pass.
    String delayapptRule = YFSSystem.getProperty(oNode.getOrderHeader().getEnterprise_Code()+"DELAY_APPOINTMENT");

    // Because of the else-if, at most one appointment failure is recorded: a line still needing an
    // appointment is invalid unless the delay rule is Y, and otherwise a required appointment
    // whose last date is before the header's now is invalid.
    if(oNode.yetToTakeAppointment() && 
    			(YFCCommon.isVoid(delayapptRule) || 
    				!YFCCommon.equals(delayapptRule,"Y"))) {
      oNode.setValidNode(false);
      oNode.addValidationFailures(YFSSchConsts.NEEDS_AN_APPT_TO_SCH);
    }
    else if ((oNode.requiresAppointment()) && !(YFCCommon.isVoid(oNode.getLastApptDate())) &&   oNode.getLastApptDate().before(dtNow))
    {
      oNode.setValidNode(false);
      oNode.addValidationFailures(YFSSchConsts.APPT_IN_THE_PAST);
    }

    // Do not schedule order lines where all the quantity has been released previously
    if (!oNode.isDeliveryServiceLine() && (oNode.getTotalUnreleasedQty() == 0.0))
    {
      oNode.setVisible(false);
      oNode.addValidationFailures(YFSSchConsts.NO_MORE_LEFT_TO_SCH);
    }

    // Rule check for Ship Complete line and Service Line
    dTotalUnreleased = oNode.getTotalScheduledQty() + oNode.getTotalUnscheduledQty();
    if ((oScheduleHeader.isLineShipComplete() || oNode.requiresDelivery())
          && (oNode.getTotalAvailableForTransactionQty() < dTotalUnreleased))
    {
      oNode.setValidNode(false);
      oNode.addValidationFailures(YFSSchConsts.UNAVAIL_FOR_SHIP_COMPLETE);
    }

    // Check on Fill Quantity
    dMinReq = oNode.getOrderLine().getFill_Quantity();
    // Fill checks only apply when something is unreleased. Unreleased 2, fill 5, available 1 hides
    // the node with FILL_QTY_NOT_REMAINING. Unreleased 10, fill 5, available 3 makes it invalid
    // with FILL_QTY_NOT_AVAILABLE, and also hides it if it is a bundle parent.
    if (dTotalUnreleased > 0.0)
    {
      if ((dTotalUnreleased < dMinReq)&&
        (oNode.getTotalAvailableForTransactionQty() < dMinReq))
      {
        // The fill quantity is larger than the remaining quantity and the available quantity is way lower
        // than the remaining quantity for which we cannot partial fill. No sense in considering this order
        oNode.setVisible(false);
        oNode.addValidationFailures(YFSSchConsts.FILL_QTY_NOT_REMAINING);
      }
      else if (oNode.getTotalAvailableForTransactionQty() < dMinReq)
      {
        if (oNode.isBundleParent() == true)
        {
          oNode.setVisible(false);
        }
        oNode.setValidNode(false);
        oNode.addValidationFailures(YFSSchConsts.FILL_QTY_NOT_AVAILABLE);
      }
    }

    // Nothing is available for the transaction and there is no fill quantity
    if ((dMinReq == 0.0) && (oNode.getTotalAvailableForTransactionQty() == 0.0))
    {
      oNode.setVisible(false);


      if (dTotalUnreleased > 0.0)
      {
          if ( oNode.getOrderLine().isBundleComponent() && (!oNode.getOrderLine().isBundleParent()) )
          {
            // a ship-complete bundle component that cannot be scheduled hides its parent and siblings

            if ( ( !oNode.isVisible()) &&  !(oNode.isProvidedServiceLine()) && 
                    YFCCommon.equals(oNode.getOrderLine().getBundle_Fulfillment_Mode(), "01") )
            {
                // For a bundle component that is not a provided service line and has bundle
                // fulfillment mode 01, the parent and siblings are hidden with the
                // child-cannot-schedule reason.
                setParentAndSiblingsVisibleRecursively(oNode, false,
                                                           YFSSchConsts.YFS_SCH_CANT_RSN_CHILD_CANT_SCHEDULE );
            }
          }
          // An unmet transaction dependency on this order line is recorded as an extra failure
          // reason, but it does not change the node's visibility or validity.
          if (oScheduleHeader.doesLineHaveUnmetTransactionDependencies(oNode.getOrderLine().getOrder_Line_Key()))
          {
              oNode.addValidationFailures(YFSSchConsts.UNMET_TRANSACTION_DEPENDENCY);
          }
      }

      else
      {
        oNode.addValidationFailures(YFSSchConsts.QTY_NOT_AVL_FOR_SCH_YET);
      }

    }
    
	 // An invalid node that still holds valid statuses gets a default next processing time, and
	 // the header keeps it through pullForwardNextProcessingTS.
	 if ( oNode.isValidNode() == false && oNode.getValidStatusCollection() != null
	          && oNode.getValidStatusCollection().size() > 0 )
	 { 
		YTimestamp defaultNextProcessingTS = YFSScheduleUtil.getNextProcessingTS(oEnv, oScheduleHeader, oNode);
		oScheduleHeader.pullForwardNextProcessingTS(defaultNextProcessingTS);
     } 
        
    // Lines on hold for this transaction cannot be scheduled
    checkNodeValidityForOrderLineHold(oScheduleHeader, oNode);
  }//checkNodeValidity
  
  
  
  /**
   * Turns the HUB system rule RELEASE_ORDER_ON_DATE_TIME into bConsiderTimestamp, which is passed
   * to YFCDateUtils.GT. Only Y sets it true; any other value leaves it false. It then removes
   * every status whose next release date is after now.
   */
  private static void filterOutFutureReleaseDate(YFSContext oEnv, 
                                                 YFSSchHeader oScheduleHeader,
                                                 YFSOrderGraphNode oNode)
    {
        boolean bConsiderTimestamp = false;
        if ( YFCCommon.equals("Y", 
                              YFSRuleManager.getSystemRules(oEnv, 
                                                            new YFCDataBuf(), 
                                                            "HUB",
                                                            "RELEASE_ORDER_ON_DATE_TIME") ) )
        { 
          bConsiderTimestamp = true;
        }

        Collection statusCollection = oNode.getValidStatusCollection();
        YTimestamp readyDate = null;
        double removedQty = 0.0;
        // Each status is looked up through its line schedule, and that schedule's expected
        // shipment date and ship node give the next release date.
        for(Iterator iterator = statusCollection.iterator(); iterator.hasNext(); ){
          YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterator.next();
          YFS_Order_Line_Schedule orderLineSchedule = oNode.getOrderLine().
                                                                getSchedule(oStatus.getOrder_Line_Schedule_Key());
          readyDate = YFSScheduleUpdate.getNextReleaseDate(oEnv, 
                                                           orderLineSchedule.getExpected_Shipment_Date(), 
                                                           orderLineSchedule.getShip_Node(),
                                                           oNode.getOrderLine());

                    
          if ( YFCDateUtils.GT(readyDate, oScheduleHeader.getNow(), bConsiderTimestamp) ) {//Future ready date
            // The status is removed through the iterator from the node's own valid status
            // collection, so it no longer counts for this run; its quantity is summed and its
            // ready date offered as the next processing time.
            iterator.remove();
            removedQty += oStatus.getStatus_Quantity();
            oScheduleHeader.pullForwardNextProcessingTS(readyDate);
          }
      }//for
        // The removed quantity comes off the available quantity; for example 10 available with
        // statuses of 3 and 2 removed leaves 5.
        oNode.setTotalAvailableForTransactionQty( oNode.getTotalAvailableForTransactionQty() - 
                                                  removedQty);
               
 }//filterOutFutureReleaseDate
 

  ////////////////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////

  public boolean canOrderBeProcessed(YFSContext oEnv, YFSSchHeader oScheduleHeader)
  {
    // The hold check runs first. Future releases are only filtered when the order is processable
    // and the allocate date is not ignored. The result is read from the header afterwards, so it
    // reflects any quantity the filter removed.
    checkOrderForHoldType(oEnv, oScheduleHeader);
    if (checkIfOrderCanBeProcessed(oEnv, oScheduleHeader))
    {
      if (!oScheduleHeader.isIgnoreAllocateDate())
      {
          filterFutureReleases(oEnv, oScheduleHeader);
      }
    }
    return (oScheduleHeader.isAvailableAtAll());
  }
  
  
  private void filterFutureReleases(YFSContext oEnv, YFSSchHeader oScheduleHeader)
  {
    Iterator oIterator = oScheduleHeader.getGraph().getNodes().iterator();
    while (oIterator.hasNext())
    {
      // Obtain the Next Graph node
      YFSOrderGraphNode oNode = (YFSOrderGraphNode)oIterator.next();
      // Delivery service lines keep all their statuses, because the future-date filter is skipped
      // for them.
      if (oNode.isDeliveryServiceLine()) {
		continue;
	  }
	  filterOutFutureReleaseDate(oEnv, oScheduleHeader, oNode);	
      }
  }
  

  private void checkNodeValidityForOrderLineHold(YFSSchHeader oScheduleHeader,YFSSchGraphNode oNode){
	  	// Whether a hold applies is judged against the header's base transaction id.
	  	boolean bHoldTransaction = oNode.checkNodeValidityForOrderLineHold(oScheduleHeader.getBaseTransactionId());
		if(bHoldTransaction){
	  		oNode.setVisible(false);
	  		oNode.addValidationFailures(YFSSchConsts.ORDER_LINE_HOLD_PREVENT_SCHEDULE);
	  	}
	}
}
