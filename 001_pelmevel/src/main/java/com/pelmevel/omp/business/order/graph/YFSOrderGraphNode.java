/*
 * Models one order line as a node of an order graph. It sums the line's release statuses into
 * quantity totals and schedule and appointment date ranges, and it collects the scheduling
 * constraints that other nodes place on it. A fill method must run before the totals, dates,
 * getHighestState, isComplete or isRemainingToSchedule give meaningful answers. Product and
 * provided-service lines read only their own status records, while a delivery-service line also
 * takes its dates from child nodes on type-2 edges, so those children must be filled first.
 * Constraint methods record each distinct constraint once and tighten a single summary date or
 * flag, reporting whether that summary moved.
 */
package com.pelmevel.omp.business.order.graph;

import com.pelmevel.omp.business.order.schedule.YFSSchConstraintReason;
import com.pelmevel.omp.business.promising.YFSAdditionalCapacity;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.VASTransactionCache;
import com.pelmevel.shared.ycm.YCMCapacityCalcInputStruct;
import com.pelmevel.shared.ycm.YCMCapcityCalcProdLine;
import com.pelmevel.shared.ycm.YCMCapcityCalcSrvcLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements both capacity-calculator line interfaces, so calculateCapacity can pass the node in
 * as a service line and getAssociatedProductLines can hand out other nodes as product lines.
 */
public class YFSOrderGraphNode extends YCPGraphNode implements YCMCapcityCalcSrvcLine, YCMCapcityCalcProdLine
{

    /**
     * Delivery-service node chosen to deliver this line; it is only written by
     * setSrvcNodeUsedForDelivery and tested by hasSrvcLineAssociatedForDelivery.
     */
    private YFSOrderGraphNode deliverySrvcNode = null;

    /**
     * Ranks returned by getHighestState, where a smaller number means quantity has progressed
     * further; HIGH_STATE_CANCELLED (5) is what remains when every checked total is zero.
     */
    public static int HIGH_STATE_COMPLETED = 1;
    public static int HIGH_STATE_RELEASED = 2;
    public static int HIGH_STATE_SCHEDULED = 3;
    public static int HIGH_STATE_UNSCHEDULED = 4;
    public static int HIGH_STATE_CANCELLED = 5;
    /**
     * Only stored and returned here; nothing in this class computes it.
     */
    private YTimestamp optimalDeliveryDate = null;

	public YFS_Order_Line getOrderLine() {
		return orderLine;
	}

	/**
	 * Must be set before nearly every other method is used, since the fill methods, group-code
	 * tests, dates and capacity lookups all read through this line.
	 */
	public void setOrderLine(YFS_Order_Line orderLine) {
		this.orderLine = orderLine;
	}

	
	/**
	 * Holds the value from the last fill call, or 0.0 before any; isRemainingToSchedule and
	 * getHighestState depend on it.
	 */
	public double getTotalUnscheduledQty() {
		return totalUnscheduledQty;
	}

	public void setTotalUnscheduledQty(double totalUnscheduledQty) {
		this.totalUnscheduledQty = totalUnscheduledQty;
	}

	public List getValidStatusCollection() {
		return validStatusCollection;
	}

	/**
	 * Stores the list without recomputing totalAvailableForTransactionQty, unlike
	 * setValidStatusUpdatingAvailableQty, which does both.
	 */
	public void setValidStatusCollection(List validStatus) {
		this.validStatusCollection = validStatus;
	}

    /**
     * Sum of the status quantities last passed to setValidStatusUpdatingAvailableQty, unless
     * overwritten directly through the setter.
     */
    public double getTotalAvailableForTransactionQty() {
		return totalAvailableForTransactionQty;
	}

	public void setTotalAvailableForTransactionQty(double totalAvailableForTransactionQty) {
		this.totalAvailableForTransactionQty = totalAvailableForTransactionQty;
	}

	/**
	 * @return the totalReleasedQty
	 */
	public double getTotalReleasedQty()
	{
		return totalReleasedQty;
	}

	/**
	 * @param totalReleasedQty the totalReleasedQty to set
	 */
	public void setTotalReleasedQty(double totalReleasedQty)
	{
		this.totalReleasedQty = totalReleasedQty;
	}

	/**
	 * @return the totalScheduledQty
	 */
	public double getTotalScheduledQty()
	{
		return totalScheduledQty;
	}

	/**
	 * @param totalScheduledQty the totalScheduledQty to set
	 */
	public void setTotalScheduledQty(double totalScheduledQty)
	{
		this.totalScheduledQty = totalScheduledQty;
	}

    public boolean createDontBeforeConstraint(YFSOrderGraphNode parentNode, YTimestamp beforeDate, String reason, YTimestamp constrDate)
    {
        // Records that parentNode forbids completing this node before beforeDate and keeps
        // dontCompleteBeforeDate at the latest such date. True is returned only when this call
        // moved that date: with the 10th stored, a new 12th returns true and becomes the date,
        // while a new 8th is still listed but returns false. A duplicate adds nothing and returns
        // false.
        boolean exists = false;
        // The list is created lazily, and a brand-new list cannot hold a duplicate, so the
        // existence check only runs on later calls.
        if (dontCompleteBeforeConstraints == null)
        {
            dontCompleteBeforeConstraints = new ArrayList();
        } else {
            exists = checkIfConstraintAlreadyExists(dontCompleteBeforeConstraints, parentNode, beforeDate, reason, constrDate);
        }

        if (exists)
        {
            return false;
        }

        YFSSchConstraintReason oConstr = new YFSSchConstraintReason();

        oConstr.setConstrainingNode(parentNode);
        oConstr.setConstrainingDate(constrDate);
        oConstr.setConstraintDate(beforeDate);
        oConstr.setReason(reason);

        dontCompleteBeforeConstraints.add(oConstr);

        // Once a date is stored, gt is called on beforeDate, so beforeDate must be non-null from
        // then on.
        if (dontCompleteBeforeDate == null || beforeDate.gt(dontCompleteBeforeDate, true))
        {
            dontCompleteBeforeDate = beforeDate;
            return true;
        } else
        {
            return false;
        }
    }

    private boolean checkIfConstraintAlreadyExists(List constraintReasonList, YFSOrderGraphNode constrainingNode, YTimestamp constraintDate, String reason, YTimestamp constrainingDate)
    {
        // A stored constraint matches only when it names the same node object, an equal reason,
        // and either both date pairs equal and non-null or all four dates null. A mixed case, such
        // as a null constraint date with a non-null constraining date, never matches, so such a
        // call always adds a new entry.
        Iterator i = constraintReasonList.iterator();
        while (i.hasNext())
        {
            YFSSchConstraintReason oConstr = (YFSSchConstraintReason) i.next();
            // == compares object identity, so two distinct node objects for the same line count as
            // different constraining nodes.
            if (oConstr.getConstrainingNode() == constrainingNode)
            {
                if (YFCUtils.equals(oConstr.getReason(), reason))
                {
                    if ((constraintDate != null && oConstr.getConstraintDate() != null && constraintDate.equals(oConstr.getConstraintDate()))
                            && (constrainingDate != null && oConstr.getConstrainingDate() != null && constrainingDate.equals(oConstr
                                    .getConstrainingDate())))
                    {

                        return true;
                    } else if (constrainingDate == null && oConstr.getConstrainingDate() == null && constraintDate == null
                            && oConstr.getConstraintDate() == null)
                    {
                        return true;
                    }
                }
            }
        }

        return false;

    }

    public boolean createDontAfterConstraint(YFSOrderGraphNode childNode, YTimestamp afterDate, String reason, YTimestamp constrDate)
    {
        // Mirror of createDontBeforeConstraint for the upper bound: dontCompleteAfterDate keeps
        // the earliest after date. True is returned only when this call set the date for the first
        // time or lowered it, e.g. a stored 20th followed by a new 15th gives true, while a new
        // 25th gives false.
        boolean exists = false;
        if (dontCompleteAfterConstraints == null)
        {
            dontCompleteAfterConstraints = new ArrayList();
        } else
        {
            exists = checkIfConstraintAlreadyExists(dontCompleteAfterConstraints, childNode, afterDate, reason, constrDate);
        }

        if (exists)
        {
            return false;
        }

        YFSSchConstraintReason oConstr = new YFSSchConstraintReason();

        oConstr.setConstrainingNode(childNode);
        oConstr.setConstrainingDate(constrDate);
        oConstr.setConstraintDate(afterDate);
        oConstr.setReason(reason);

        dontCompleteAfterConstraints.add(oConstr);

        // lt is called on afterDate whenever a date is already stored, so afterDate must be
        // non-null on those calls.
        if (dontCompleteAfterDate == null || afterDate.lt(dontCompleteAfterDate, true))
        {
            dontCompleteAfterDate = afterDate;
            return true;
        } else
        {
            return false;
        }
    }

    /*
     * This node cannot get scheduled due to the failure of some node. So schedule will fail.
     */
    public boolean createCantScheduleConstraint(YFSOrderGraphNode parentNode, String reason)
    {
        // Both dates are null for this kind, so duplicates are recognised by node and reason
        // alone. True is returned only on the call that switches cannotSchedule from false to
        // true; later constraints are still listed but return false.
        boolean exists = false;
        if (cantScheduleConstraints == null)
        {
            cantScheduleConstraints = new ArrayList();
        } else
        {
            exists = checkIfConstraintAlreadyExists(cantScheduleConstraints, parentNode, null, reason, null);
        }

        if (exists)
        {
            return false;
        }

        YFSSchConstraintReason oConstr = new YFSSchConstraintReason();

        oConstr.setConstrainingNode(parentNode);
        oConstr.setReason(reason);

        cantScheduleConstraints.add(oConstr);

        if (!cannotSchedule)
        {
            cannotSchedule = true;
            return true;
        } else
        {
            return false;
        }
    }

    public List getCantScheduleConstraints()
    {
        // Returns the stored list itself, which is null until the first cannot-schedule
        // constraint, so changes made by a caller change this node's record.
        return cantScheduleConstraints;
    }

    /**
     * @return the dontCompleteafterConstraints
     */
    public List getDontCompleteafterConstraints()
    {
        return dontCompleteAfterConstraints;
    }

    /**
     * @return the dontCompleteAfterDate
     */
    public YTimestamp getDontCompleteAfterDate()
    {
        return dontCompleteAfterDate;
    }

    /**
     * @return the dontCompleteBeforeConstraints
     */
    public List getDontCompleteBeforeConstraints()
    {
        return dontCompleteBeforeConstraints;
    }

    /**
     * @return the dontCompleteBeforeDate
     */
    public YTimestamp getDontCompleteBeforeDate()
    {
        return dontCompleteBeforeDate;
    }

    /**
     * @return the firstApptDate
     */
    public YTimestamp getFirstApptDate()
    {
        return firstApptDate;
    }

    /**
     * @return the firstSchDate
     */
    public YTimestamp getFirstSchDate()
    {
        return firstSchDate;
    }

    /**
     * @return the lastApptDate
     */
    public YTimestamp getLastApptDate()
    {
        return lastApptDate;
    }

    /**
     * @return the lastSchDate
     */
    public YTimestamp getLastSchDate()
    {
        return lastSchDate;
    }

    /**
     * @return the cannotSchedule
     */
    public boolean isCannotSchedule()
    {
        return cannotSchedule;
    }

    public YTimestamp getRequestedDeliveryDate()
    {
        // Read from the order line on each call, like getRequestedCancelDate below.
        return orderLine.getReq_Delivery_Date();
    }

    public YTimestamp getRequestedCancelDate()
    {
        return orderLine.getReq_Cancel_Date();
    }

    /**
     * @param cantScheduleConstraints the cantScheduleConstraints to set
     */
    public void setCantScheduleConstraints(List cantScheduleConstraints)
    {
        // Replacing or nulling a constraint list leaves cannotSchedule and both summary dates as
        // they were; a null list is rebuilt by the next matching create call.
        this.cantScheduleConstraints = cantScheduleConstraints;
    }

    /**
     * @param dontCompleteafterConstraints the dontCompleteafterConstraints to set
     */
    public void setDontCompleteafterConstraints(List dontCompleteafterConstraints)
    {
        this.dontCompleteAfterConstraints = dontCompleteafterConstraints;
    }

    /**
     * @param dontCompleteAfterDate the dontCompleteAfterDate to set
     */
    public void setDontCompleteAfterDate(YTimestamp dontCompleteAfterDate)
    {
        // Setting the date directly bypasses the earliest-date rule that createDontAfterConstraint
        // keeps, and later constraints are compared against whatever is set here.
        this.dontCompleteAfterDate = dontCompleteAfterDate;
    }

    /**
     * @param dontCompleteBeforeConstraints the dontCompleteBeforeConstraints to set
     */
    public void setDontCompleteBeforeConstraints(List dontCompleteBeforeConstraints)
    {
        this.dontCompleteBeforeConstraints = dontCompleteBeforeConstraints;
    }

    /**
     * @param dontCompleteBeforeDate the dontCompleteBeforeDate to set
     */
    public void setDontCompleteBeforeDate(YTimestamp dontCompleteBeforeDate)
    {
        // Setting the date directly bypasses the latest-date rule of createDontBeforeConstraint;
        // later constraints must beat this value to return true.
        this.dontCompleteBeforeDate = dontCompleteBeforeDate;
    }

    /**
     * @param firstApptDate the firstApptDate to set
     */
    public void setFirstApptDate(YTimestamp firstApptDate)
    {
        this.firstApptDate = firstApptDate;
    }

    /**
     * @param firstSchDate the firstSchDate to set
     */
    public void setFirstSchDate(YTimestamp firstSchDate)
    {
        this.firstSchDate = firstSchDate;
    }

    /**
     * @param lastApptDate the lastApptDate to set
     */
    public void setLastApptDate(YTimestamp lastApptDate)
    {
        this.lastApptDate = lastApptDate;
    }

    /**
     * @param lastSchDate the lastSchDate to set
     */
    public void setLastSchDate(YTimestamp lastSchDate)
    {
        this.lastSchDate = lastSchDate;
    }

    /**
     * @param prevLineNotScheduled the cannotSchedule to set
     */
    public void setCannotSchedule(boolean prevLineNotScheduled)
    {
        // Clearing the flag lets the next new createCantScheduleConstraint call return true again,
        // while the constraints already recorded stay in their list.
        this.cannotSchedule = prevLineNotScheduled;
    }

    /**
     * @param requestedDeliveryDate the requestedDeliveryDate to set
     */
    public void setRequestedDeliveryDate(YTimestamp requestedDeliveryDate)
    {
        this.requestedDeliveryDate = requestedDeliveryDate;
    }

    public boolean isRemainingToSchedule()
    {
        // Service lines with group code PS or DS stay remaining until their current work order
        // reports planning complete. Bundle parents of other group codes never do. Every other
        // line does while the filled unscheduled total is positive, e.g. 2 unscheduled gives true
        // and 0 gives false.
        if (isProvidedServiceLine() || isDeliveryServiceLine())
        {
            if (this.getCurrentWorkOrder() != null)
            {
                // Compared exactly with "Y", so any other value keeps the service line remaining.
                if (this.getCurrentWorkOrder().getIs_Planning_Complete().equals("Y"))
                {
                    return false;
                } else
                    return true;
            } else
                return true;

        } else if (this.getOrderLine().isBundleParent())
        {
            return false;
        } else
        {
            if (totalUnscheduledQty > 0)
            {
                return true;
            } else
            {
                return false;
            }
        }
    }

    /**
     * @return the shippedQty
     */
    public double getTotalShippedQty()
    {
        return totalShippedQty;
    }

    /**
     * @param shippedQty the shippedQty to set
     */
    public void setTotalShippedQty(double shippedQty)
    {
        totalShippedQty = shippedQty;
    }

    /**
     * @return the completedQty
     */
    public double getTotalCompletedQty()
    {
        return totalCompletedQty;
    }

    /**
     * @param completedQty the completedQty to set
     */
    public void setTotalCompletedQty(double completedQty)
    {
        totalCompletedQty = completedQty;
    }

    /**
     * Does this node require an appointment.
     * 
     * @return Returns true if this line requires an appointment.
     */
    public boolean requiresAppointment()
    {
        // A PROD line needs an appointment only when its delivery method is DEL, and every line
        // whose group code is not PROD needs one; PROD lines with any other delivery method are
        // the only ones exempt.
        if (YFCCommon.equals(getItemGroupCode(), "PROD") && YFCCommon.equals(orderLine.getDelivery_Method(), "DEL"))
        {
            return true;
        } else if (!YFCCommon.equals(getItemGroupCode(), "PROD"))
        {
            return true;
        }
        return false;
    }

    /**
     * Is this node complete i.e. no quantity is left unscheduled, scheduled or released.
     */
    public boolean isComplete()
    {
        // Only the released, scheduled and unscheduled totals are checked, so completed and
        // shipped quantity do not block completeness, e.g. all three at 0 with 5 completed gives
        // true.
        if (totalReleasedQty > 0 || totalScheduledQty > 0 || totalUnscheduledQty > 0)
        {
            return false;
        } else
        {
            return true;
        }
    }

    public boolean yetToTakeAppointment()
    {
        // First check if appointment could be taken for this line.
        if (!requiresAppointment())
        {
            return false;
        }

        // firstApptDate is set only by the fill methods, so before a fill any line that requires
        // an appointment reports true here.
        if (YFCCommon.isVoid(firstApptDate))
        {
            return true;
        }
        return false;
    }

    /**
     * This method is called to return with its Group Code.
     *
     * @return String
     */
    public String getItemGroupCode()
    {
        return orderLine.getItem_Group_Code();
    }

    public String getDependencyShippingRule()
    {
        // A bundle parent without its own dependency shipping rule falls back to its bundle
        // fulfillment mode, while any other line returns its rule even when it is void.
        if (YFCCommon.isVoid(orderLine.getDependency_Shipping_Rule()) && orderLine.isBundleParent())
        {
            return orderLine.getBundle_Fulfillment_Mode();
        } else
            return orderLine.getDependency_Shipping_Rule();
    }

    /**
     * @return the optimalDeliveryDate
     */
    public YTimestamp getOptimalDeliveryDate()
    {
        return optimalDeliveryDate;
    }

    /**
     * @param timestamp the optimalDeliveryDate to set
     */
    public void setOptimalDeliveryDate(YTimestamp timestamp)
    {
        optimalDeliveryDate = timestamp;
    }

    public void setSrvcNodeUsedForDelivery(YFSOrderGraphNode oParentNode)
    {
        deliverySrvcNode = oParentNode;
    }

    public YFSOrderGraphNode getSrvcNodeUsedForDelivery()
    {
        return deliverySrvcNode;
    }

    public boolean hasSrvcLineAssociatedForDelivery()
    {
        if (deliverySrvcNode != null)
        {
            return true;
        }

        return false;
    }

    /**
     * @param colValidStatus
     */
    public void fillNodeDetails(List colValidStatus)
    {
        // Uses the same split by group code as fillNodeQtyAndDate and then refreshes the
        // valid-status list and available total; a null list leaves the previous list and total in
        // place.
        if (isDeliveryServiceLine())
        {
            fillNodeQtyAndDateForDS();
            if (colValidStatus != null)
                setValidStatusUpdatingAvailableQty(colValidStatus);
        } else
        {
            fillNodeQtyAndDateForProdAndPS();
            if (colValidStatus != null)
                setValidStatusUpdatingAvailableQty(colValidStatus);
        }
    }

    public double getRequiredCapacity(YFSContext oEnv)
    {
        if (getCurrentWorkOrder() != null)
        {
            // No capacity is required once a current work order exists for the line.
            return 0.0;
        }

        // Capacity and it's UOM will be calculated only once
        if (capacityRequired == -1.0)
        {
            // -1.0 marks capacityRequired as not yet computed, and calculateCapacity also fills
            // capacityUOM and mAddnlCapacityMap, so all the capacity getters share this one
            // calculation.
            calculateCapacity(oEnv);
        }

        return capacityRequired;
    }

    public double getRequiredCapacity(YFSContext oEnv, String sCapacityUOM)
    {
        // The base capacity is returned when the requested UOM equals the base UOM or no base UOM
        // was produced. Otherwise the requested UOM's type selects an additional-capacity entry,
        // which returns its figure for the requested UOM, and a type with no entry yields 0.0.
        if (getCurrentWorkOrder() != null)
        {
            return 0.0;
        }

        if (capacityRequired == -1.0)
        {
            calculateCapacity(oEnv);
        }

        if (YFCCommon.equals(sCapacityUOM, capacityUOM) || YFCCommon.isVoid(capacityUOM))
            return capacityRequired;
        else
        {
            String sUomType = oUomHelper.getUOMTypeForUOM(oEnv, sCapacityUOM);
            
            // This only writes a debug log line; the containsKey test below decides between the
            // entry's capacity and 0.0.
            if(YFCObject.isVoid(mAddnlCapacityMap.get(sUomType)))
            	cat.debug("#####INVALID UomType!");

            if (mAddnlCapacityMap.containsKey(sUomType))
                return ((YFSAdditionalCapacity) mAddnlCapacityMap.get(sUomType)).getRequiredCapacity(sCapacityUOM);
            else
                return 0.0;
        }
    }

    /**
     * @param oEnv
     * @return
     * 
     *         This method will return the capacity UOM calculated by 'calculateCapacity' method.
     */
    public String getCapacityUOM(YFSContext oEnv)
    {
        if (getCurrentWorkOrder() != null)
        {
            // Returns null while a current work order exists, matching the 0.0 capacity the other
            // getters report in that case.
            return null;
        }

        if (capacityRequired == -1.0)
        {
            calculateCapacity(oEnv);
        }

        return capacityUOM;
    }

    public String getCapacityUOM(String sUOMType)
    {
        // Looks up by UOM type, as calculateCapacity stores entries, and never triggers that
        // calculation, so this returns null until one of the getters taking a YFSContext has
        // filled the map.
        if (YFCObject.isVoid(mAddnlCapacityMap.get(sUOMType)))
        {
            return null;
        }
        return ((YFSAdditionalCapacity) mAddnlCapacityMap.get(sUOMType)).getCapacityUOM();
    }

    /**
     * @param oEnv
     * 
     *            capacityRequired will contain the capacity required to schedule/release this node. capacityUOM will contain the
     *            UOM of the capacity required to schedule/release this node.
     */
    private void calculateCapacity(YFSContext oEnv)
    {
        if (getCurrentWorkOrder() != null)
        {
            // Returning here leaves capacityRequired at -1.0, so a later call recalculates once
            // the work order is gone.
            return;
        }

        // The input names this node as the only service line and carries the header's enterprise
        // key and the line's answer sets; the calculator writes its results back into the same
        // struct, which are read right after.
        YCMCapacityCalcInputStruct struct = new YCMCapacityCalcInputStruct();
        List serviceLines = new ArrayList();
        serviceLines.add(this);
        struct.setServiceLines(serviceLines);

        struct.setSEnterpriseCode(getOrderHeader().getEnterprise_Key());
        struct.setAnswerSets(this.getOrderLine().getAnswerSetList());

        YCMFactory.getInstance().getCapacityCalculatorManager().getRequiredCapacity(oEnv, struct);

        capacityRequired = struct.getCalculatedCapacity();
        capacityUOM = struct.getCapacityUOM();

        // Each extra capacity is stored under its UOM's type, so if two returned UOMs share a
        // type, the one iterated last replaces the other.
        Map mReqdCapMap = struct.getRequiredCapacities();

        Iterator iter = mReqdCapMap.keySet().iterator();

        while (iter.hasNext())
        {
            String sCapUom = (String) iter.next();
            YFSAdditionalCapacity oAddnlCap = new YFSAdditionalCapacity(oEnv, sCapUom, (Double) mReqdCapMap.get(sCapUom));

            mAddnlCapacityMap.put(oUomHelper.getUOMTypeForUOM(oEnv, sCapUom), oAddnlCap);
        }
    }

    private YFS_Order_Header getOrder()
    {
        return ((YFSOrderGraph) this.getGraph()).getOrderHeader();
    }
    private double totalUnscheduledQty;
    private double totalUnreleasedQty;
    
    private boolean capacityRequiresRecalculation()
    {
        boolean recalc = false;
        Iterator i = getChildEdges().iterator();
        while (i.hasNext())
        {
            YFSOrderGraphEdge edge = (YFSOrderGraphEdge) i.next();
            if (edge.getEdgeType() == 2)
            {
                YFSOrderGraphNode node = (YFSOrderGraphNode) edge.getChildNode();
                if (node.getTotalCompletedQty() > 0)
                {
                    recalc = true;
                    break;
                }
            }
        }
        return recalc;
    }

    /*
     * This method fills the total qtys for each state for an order line and it also
     * fills up the schedule and appointment dates (first and last)
     */
    protected void fillNodeQtyAndDateForProdAndPS()
    {
        // Reads the line's full status collection, cancelled records included, and the loop skips
        // those records itself.
        List colAllStatus = this.getOrderLine().getStatusCollection();

        // All totals are reset before summing so a node can be refilled; the first and last dates
        // are not reset, and dates only widen across calls.
        totalUnscheduledQty = 0.0;
        totalUnreleasedQty = 0.0;
        totalShippedQty = 0.0;
        totalScheduledQty = 0.0;
        totalReleasedQty = 0.0;
        totalCompletedQty = 0.0;
        totalOptionsQty = 0.0;
        YTimestamp tempDate = null;

        for (int i = 0; i < colAllStatus.size(); i++)
        {
            YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) colAllStatus.get(i);
            if (!oOrdStat.getStatus().startsWith("1400"))
            { // Cancelled status should not be summed up
                // Statuses are compared as strings, so the bands follow lexicographic order. Below
                // 1400 counts as unscheduled and unreleased. From 1401 up to 1600, and above the
                // 1600 prefix up to 2200, counts as scheduled and unreleased. The 1600 prefix and
                // 2200 up to 3200 count as unreleased only, 3200 up to 3700 as released, and 3700
                // up to 9000 as completed. 9000 and above is not counted.
                if (oOrdStat.getStatus().compareTo("1400") < 0)
                {
                    totalUnscheduledQty += oOrdStat.getStatus_Quantity();
                    totalUnreleasedQty += oOrdStat.getStatus_Quantity();
                }
                else if (oOrdStat.getStatus().compareTo("1600") < 0)
                {
                    totalScheduledQty += oOrdStat.getStatus_Quantity();
                    totalUnreleasedQty += oOrdStat.getStatus_Quantity();
                } else if (!oOrdStat.getStatus().startsWith("1600") && oOrdStat.getStatus().compareTo("2200") < 0)
                {
                    totalScheduledQty += oOrdStat.getStatus_Quantity();
                    totalUnreleasedQty += oOrdStat.getStatus_Quantity();
                } else if (oOrdStat.getStatus().compareTo("3200") < 0)
                {
                    // Example: a status of 1600.100 fails the branch above because of its 1600
                    // prefix and lands here, adding to totalUnreleasedQty alone.
                    totalUnreleasedQty += oOrdStat.getStatus_Quantity();
                } else if (oOrdStat.getStatus().compareTo("3700") < 0)
                {
                    totalReleasedQty += oOrdStat.getStatus_Quantity();
                } else if (oOrdStat.getStatus().compareTo("9000") < 0)
                {
                    // totalShippedQty is reset at the start of this method, so a repeated call
                    // recounts the shipped quantity from zero.
                    if (oOrdStat.getStatus().compareTo("3700.7777") < 0)
                        totalShippedQty += oOrdStat.getStatus_Quantity();
                    // Every status in this band counts as completed, but the test just above adds
                    // only those sorting before 3700.7777 to shipped, e.g. 3700 counts as both
                    // while 3700.7777 and 3700.8 count only as completed.
                    totalCompletedQty += oOrdStat.getStatus_Quantity();
                }

                //Finding first schedule date and last schedule date of a particular
                // line
                YFS_Order_Line_Schedule sch = oOrdStat.getSchedule();
                // Expected delivery date will be set for cancelled quantity,
                // so consider only scheduled/released/completed/shipped date
                if (oOrdStat.getStatus().compareTo("1401") > 0)
                {
                    // Statuses sorting at or below 1401, such as 1100, never reach here, so
                    // unscheduled records cannot widen the schedule date range.
                    tempDate = sch.getExpected_Delivery_Date();
                    if (!YFCCommon.isVoid(tempDate))
                    {
                        if (firstSchDate == null || firstSchDate.after(tempDate))
                            firstSchDate = tempDate;

                        if (lastSchDate == null || lastSchDate.before(tempDate))
                            lastSchDate = tempDate;
                    }
                }

                // Links any schedule that has no line to this node's line; this runs for every
                // non-cancelled status, unscheduled ones included.
                if (sch.getOrderLine() == null)
                    sch.setOrderLine(this.getOrderLine());

                //Finding first appointment date and last appointment date of a particular
                // line
                tempDate = sch.getEffPromised_Start_Date();
                // Unlike schedule dates, appointment dates are taken from every non-cancelled
                // status, keeping the earliest effective start and the latest effective end.
                if (!YFCCommon.isVoid(tempDate))
                {
                    if (firstApptDate == null || firstApptDate.after(tempDate))
                        firstApptDate = tempDate;
                }

                tempDate = sch.getEffPromised_End_Date();
                if (!YFCCommon.isVoid(tempDate))
                {
                    if (lastApptDate == null || lastApptDate.before(tempDate))
                        lastApptDate = tempDate;
                }
            }
        }
        this.setFirstApptDate(firstApptDate);
        this.setLastApptDate(lastApptDate);
        this.setFirstSchDate(firstSchDate);
        this.setLastSchDate(lastSchDate);
    }
    
    private double totalOptionsQty;
	private double totalReleasedQty;
    private double totalScheduledQty;
    /**
     * Additional capacities keyed by UOM type, filled by calculateCapacity and read by
     * getRequiredCapacity(oEnv, uom) and getCapacityUOM(uomType).
     */
    private Map mAddnlCapacityMap = new HashMap();

    /**
     * @param colValidStatus
     *            The colValidStatus to set.
     */
    public void setValidStatusUpdatingAvailableQty(List colValidStatus)
    {
        // A null list returns without touching the stored list or total, while an empty list is
        // stored and sets the total to 0.
        if (colValidStatus == null)
            return;
        setValidStatusCollection(colValidStatus);

        // Adds status quantities exactly as listed, e.g. records of 2 and 3.5 give 5.5, and a
        // record listed twice counts twice.
        double dTotalAvailQty = 0;
        for (int i = 0; i < colValidStatus.size(); i++)
        {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) colValidStatus.get(i);
            dTotalAvailQty += oStatus.getStatus_Quantity();
        }
        setTotalAvailableForTransactionQty(dTotalAvailQty);
    }

    private void fillNodeQtyAndDateForDS()
    {
        // Sums the delivery-service line's own statuses and then widens its date range from the
        // child nodes on type-2 edges, so those children must already be filled or their void
        // dates are simply skipped.
        Collection edges = getChildEdges();
        List colAllStatus = this.getOrderLine().getStatusCollection();

        totalUnscheduledQty = 0.0;
        totalScheduledQty = 0.0;
        totalReleasedQty = 0.0;
        totalCompletedQty = 0.0;
        totalOptionsQty = 0.0;
        YTimestamp tempDate = null;

        for (int i = 0; i < colAllStatus.size(); i++)
        {
            YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) colAllStatus.get(i);
            if (!oOrdStat.getStatus().startsWith("1400"))
            { // Cancelled status should not be summed up 
                // The bands differ from fillNodeQtyAndDateForProdAndPS: here the 1600 prefix and
                // everything from 2200 up to 3700 count as released. The shipped and unreleased
                // totals are neither reset nor added to, and the line's own schedules supply no
                // dates.
                if (oOrdStat.getStatus().compareTo("1400") < 0)
                {
                    totalUnscheduledQty += oOrdStat.getStatus_Quantity();
                } else if (oOrdStat.getStatus().compareTo("1600") < 0)
                {
                    totalScheduledQty += oOrdStat.getStatus_Quantity();
                } else if (!oOrdStat.getStatus().startsWith("1600") && oOrdStat.getStatus().compareTo("2200") < 0)
                {
                    totalScheduledQty += oOrdStat.getStatus_Quantity();
                } else if (oOrdStat.getStatus().compareTo("3700") < 0)
                {
                    totalReleasedQty += oOrdStat.getStatus_Quantity();
                } else if (oOrdStat.getStatus().compareTo("9000") < 0)
                {
                    totalCompletedQty += oOrdStat.getStatus_Quantity();
                }
            }
        }
        double dTotalTransactionQty = 0.0;

        Iterator i = edges.iterator();
        while (i.hasNext())
        {
            YFSOrderGraphEdge edge = (YFSOrderGraphEdge) i.next();
            // Only type-2 edges contribute; each child's first and last schedule and appointment
            // dates can only move this node's range outward.
            if (edge.getEdgeType() == 2)
            {
                edge.getAssociation();
                YFSOrderGraphNode childNode = (YFSOrderGraphNode) edge.getChildNode();
                if (!YFCCommon.isVoid(childNode.getFirstSchDate()) && (firstSchDate == null || firstSchDate.after(childNode.getFirstSchDate())))
                {
                    firstSchDate = childNode.getFirstSchDate();
                }
                if (!YFCCommon.isVoid(childNode.getLastSchDate()) && (lastSchDate == null || lastSchDate.before(childNode.getLastSchDate())))
                {
                    lastSchDate = childNode.getLastSchDate();
                }
                if (!YFCCommon.isVoid(childNode.getFirstApptDate()) && (firstApptDate == null || firstApptDate.after(childNode.getFirstApptDate())))
                {
                    firstApptDate = childNode.getFirstApptDate();
                }
                if (!YFCCommon.isVoid(childNode.getLastApptDate()) && (lastApptDate == null || lastApptDate.before(childNode.getLastApptDate())))
                {
                    lastApptDate = childNode.getLastApptDate();
                }
            }
        }
    }

    private void addUpOptionsQty()
    {
        totalOptionsQty = 0.0;
        List options = getOrderLine().getOrderLineOptionList();
        Iterator i = options.iterator();
        while (i.hasNext())
        {
            YFS_Order_Line_Option option = (YFS_Order_Line_Option) i.next();
            totalOptionsQty += option.getQuantity();
        }
    }

    public double getTotalOptionsQty()
    {
        return totalOptionsQty;
    }

    /**
     * Return the highest state for this node for which qty is greater than zero.
     */
    public int getHighestState()
    {
        // Totals are tested from furthest along to least, so the first positive one wins, e.g.
        // completed 0, released 2 and unscheduled 3 gives HIGH_STATE_RELEASED (2); unreleased and
        // shipped totals are not consulted.
        if (getTotalCompletedQty() > 0)
        {
            return HIGH_STATE_COMPLETED;
        } else if (getTotalReleasedQty() > 0)
        {
            return HIGH_STATE_RELEASED;
        } else if (getTotalScheduledQty() > 0)
        {
            return HIGH_STATE_SCHEDULED;
        } else if (getTotalUnscheduledQty() > 0)
        {
            return HIGH_STATE_UNSCHEDULED;
        } else
        {
            return HIGH_STATE_CANCELLED;
        }

    }
    private List validStatusCollection = null;
    /**
     * Cache filled by the first getAssociatedProductLines call and returned unchanged afterwards.
     */
    private List associatedProductNodesForCapacityCalc = null;

    private double totalAvailableForTransactionQty;
    /**
     * Set by createCantScheduleConstraint or setCannotSchedule, and cleared only through the
     * setter.
     */
    private boolean cannotSchedule = false;
    /**
     * Latest date among the before constraints as kept by createDontBeforeConstraint; null until
     * the first one.
     */
    private YTimestamp dontCompleteBeforeDate = null;

    /**
     * Earliest date among the after constraints as kept by createDontAfterConstraint; null until
     * the first one.
     */
    private YTimestamp dontCompleteAfterDate = null;
    /**
     * Lists of YFSSchConstraintReason created lazily by the create methods, so each stays null
     * until its first constraint.
     */
    private List dontCompleteBeforeConstraints = null;
    private List dontCompleteAfterConstraints = null;
    private List cantScheduleConstraints = null;
    private boolean waitForSeqLine = false;

    /**
     * @return Returns the waitForSeqLine.
     */
    public boolean isWaitForSeqLine()
    {
        return waitForSeqLine;
    }

    /**
     * -1.0 means not yet calculated; the capacity getters call calculateCapacity only while it
     * holds that value.
     */
    private double capacityRequired = -1.0;
    /**
     * Base capacity UOM from the calculator; when void, getRequiredCapacity(oEnv, uom) returns the
     * base capacity whatever UOM is asked for.
     */
    private String capacityUOM;

    public boolean requiresDelivery()
    {
        // Narrower than requiresAppointment: true only for PROD lines whose delivery method is
        // DEL.
        if (this.isProductLine() && YFCUtils.equals(this.getOrderLine().getDelivery_Method(), "DEL"))
        {
            return true;
        } else
        {
            return false;
        }
    }

    public YFS_Work_Order getCurrentWorkOrder()
    {
        // Each call looks the work order up again through the transaction cache bound to the
        // line's database context, and a void key returns null without touching the cache.
        YFSContext oEnv = (YFSContext) getOrderLine().getDBContext();
        String sKey = getOrderLine().getCurrent_Work_Order_Key();

        if (!YFCCommon.isVoid(sKey))
        {
            VASTransactionCache oVASCache = VASFactory.getInstance().getCache(oEnv);
            YFS_Work_Order oWO = oVASCache.getWorkOrder(oEnv, sKey, false);
            return oWO;
        } else
        {
            return null;
        }
    }

    public String getItem_Id()
    {

        return getOrderLine().getItem_Id();

    }

    public String getUom()
    {
        return getOrderLine().getUom();
    }

    public String getItem_Group_Code()
    {

        return getOrderLine().getItem_Group_Code();

    }

    public double getOrderedQtyForCapacityCalc()
    {
        // Uses the completed total from the last fill, e.g. ordered 10 with 4 completed gives 6;
        // before any fill the completed total is 0.0 and the full 10 is returned.
        return getOrderLine().getOrdered_Qty() - getTotalCompletedQty();

    }

    public Collection getOptions()
    {
        // Product lines return null rather than an empty collection, and every other group code
        // returns the line's option list.
        if (!this.isProductLine())
        {

            return this.getOrderLine().getOrderLineOptionList();
        }
        return null;

    }

    public Collection getAssociatedProductLines()
    {
        // Computed once and cached, so associations added later are not seen. The element type
        // depends on the branch: YFS_Order_Ser_Prod_Item records for standalone services, graph
        // nodes otherwise.
        if (associatedProductNodesForCapacityCalc != null)
        {
            return associatedProductNodesForCapacityCalc;
        }
        associatedProductNodesForCapacityCalc = new ArrayList();

        if (YFCUtils.equals(getOrderLine().getIs_Standalone_Service(), "Y"))
        {
            List colProdItems = null;
            // A standalone service inside a bundle takes the product items of its bundle parent
            // instead of its own.
            if (getOrderLine().isBundleComponent())
            {
                colProdItems = this.getOrderLine().getBundleParentLine().getProductItemsList();
            } else
            {
                colProdItems = this.getOrderLine().getProductItemsList();
            }

            if (colProdItems != null)
            {
                Iterator i = colProdItems.iterator();
                while (i.hasNext())
                {
                    YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) i.next();

                    associatedProductNodesForCapacityCalc.add(oProdItem);
                }

            }
        } else
        {
            List oAssocList = this.getOrderLine().getProductLineAssociationList();

            if (oAssocList != null)
            {

                Iterator i = oAssocList.iterator();
                while (i.hasNext())
                {
                    YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                    // Each association's product line key is resolved to a node of this graph, and
                    // a delivery-service line leaves out product nodes that already have a current
                    // work order.
                    YFSOrderGraphNode childNode = (YFSOrderGraphNode) ((YFSOrderGraph) this.getGraph()).getNode(oAssoc
                            .getProduct_Line_Key());
                    if (isDeliveryServiceLine() && childNode.getCurrentWorkOrder() != null)
                    {
                        continue;
                    }
                    associatedProductNodesForCapacityCalc.add(childNode);
                }

            }

        }
        return associatedProductNodesForCapacityCalc;
    }

    public boolean isCapacityOverriden()
    {

        // Only an exact "Y" counts as overridden, in which case overridenCapacity supplies the
        // basic capacity stored on the line.
        if ("Y".equals(this.getOrderLine().getIs_Capacity_Overridden()))
        {
            return true;
        } else
        {
            return false;

        }

    }

    public double overridenCapacity()
    {
        return this.getOrderLine().getBasic_Capacity_Required();

    }

    public boolean isCapacityOverriden(String sCapacityUom)
    {
        return false;
    }

    public double overridenCapacity(String sCapacityUom)
    {
        return 0;
    }

    public boolean isAssociationCapacityOverriden()
    {
        return false;
    }

    public double associationCapacity()
    {
        return 0;
    }

    /**
     * @param waiting
     *            The waitForSeqLine to set.
     */
    public void setWaitForSeqLine(boolean waiting)
    {
        waitForSeqLine = waiting;
    }
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderGraphNode.class);
    private YTimestamp firstApptDate = null;
    private YTimestamp lastApptDate = null;
    private YTimestamp requestedDeliveryDate = null;
    private YTimestamp firstSchDate = null;
    private YTimestamp lastSchDate = null;
    private YFS_Order_Line orderLine = null;
    private double totalCompletedQty = 0.0;
    private double totalShippedQty = 0.0;
    private YFS_Order_Header orderHeader = null;

    /**
     * @return Returns the orderHeader.
     */
    public YFS_Order_Header getOrderHeader()
    {
        // Reads the header from the owning graph, which must be a YFSOrderGraph or the cast fails.
        return ((YFSOrderGraph) this.getGraph()).getOrderHeader();
    }

    /**
     * @param orderHeader
     *            The orderHeader to set.
     */
    public void setOrderHeader(YFS_Order_Header orderHeader)
    {
        this.orderHeader = orderHeader;
    }

    public boolean isDeliveryServiceLine()
    {
        // The group codes DS, PROD and PS tested here drive the branching in the fill methods,
        // isRemainingToSchedule, requiresAppointment and the capacity methods.
        if (YFCCommon.equals(getItemGroupCode(), "DS"))
        {
            return true;
        }

        return false;

    }

    public boolean isProductLine()
    {
        if (YFCCommon.equals(getItemGroupCode(), "PROD"))
        {
            return true;
        }
        return false;

    }

    public boolean isProvidedServiceLine()
    {
        if (YFCCommon.equals(getItemGroupCode(), "PS"))
        {
            return true;
        }
        return false;

    }

    public void fillNodeQtyAndDate()
    {
        // Same split as fillNodeDetails without touching the valid-status list; a DS node reads
        // its type-2 children's dates, so it should be filled after them.
        if (isDeliveryServiceLine())
        {
            fillNodeQtyAndDateForDS();
        } else
        {
            fillNodeQtyAndDateForProdAndPS();
        }

    }
    private YFS_Item oItemObject = null;
    /**
     * Converts a UOM to its UOM type, the key used for mAddnlCapacityMap.
     */
    UOMHelper oUomHelper = new UOMHelper();

    /**
     * @return the totalUnreleasedQty
     */
    public double getTotalUnreleasedQty()
    {
        return totalUnreleasedQty;
    }

    /**
     * @param totalUnreleasedQty
     *            the totalUnreleasedQty to set
     */
    public void setTotalUnreleasedQty(double totalUnreleasedQty)
    {
        this.totalUnreleasedQty = totalUnreleasedQty;
    }

    public YFS_Person_Info getPersonInfo()
    {
        return orderLine.getShipToAddress();
    }

    public double getItem_Weight()
    {
        return this.getOrderLine().getItem_Weight();

    }

    public double getItem_Volume()
    {
        // Volume and its UOM come from the item details, while weight and its UOM come straight
        // from the line.
        return this.getOrderLine().getItemDetails(false).getUnit_Volume();
    }

    public String getItem_Weight_Uom()
    {
        return this.getOrderLine().getItem_Weight_Uom();
    }

    public String getItem_Volume_Uom()
    {
        return this.getOrderLine().getItemDetails(false).getUnit_Volume_Uom();
    }

    public boolean checkNodeValidityForOrderLineHold(String sTransaction)
    {
        // True when any hold type on this line prevents the transaction at ORDER_LINE level. The
        // line's own holds are checked whatever their status, and only when none blocks does a
        // bundle component consult its parent chain.
        YFS_Order_Line oLine = this.getOrderLine();
        boolean bHoldTransaction = false;
        for (Iterator iter = oLine.getOrderHoldTypeList().iterator(); iter.hasNext();)
        {
            YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) iter.next();
            bHoldTransaction = oOrderHoldType.isTransactionPreventedForLineAtSpecificLevel(sTransaction, "ORDER_LINE");

            if (bHoldTransaction)
                break;
        }

        if (!bHoldTransaction && oLine.isBundleComponent())
            bHoldTransaction = isTransactionPreventedForBundleParent(oLine.getBundleParentLine(), sTransaction);

        return bHoldTransaction;
    }

    public static boolean isTransactionPreventedForBundleParent(YFS_Order_Line oLine, String sTransactionId)
    {
        boolean bTransactionPreventedForThisLine = false;
        for (Iterator iterHold = oLine.getOrderHoldTypeList().iterator(); iterHold.hasNext();)
        {
            YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) iterHold.next();
            // Parent hold types whose status is 1300 are ignored here, unlike the line's own holds
            // in checkNodeValidityForOrderLineHold.
            if (!YFCCommon.equals(oHoldType.getStatus(), "1300")
                    && oHoldType.isTransactionPreventedForLineAtSpecificLevel(sTransactionId, "ORDER_LINE"))
            {
                bTransactionPreventedForThisLine = true;
                break;
            }
        }
        // Recurses up nested bundles, e.g. component to parent to grandparent, until a blocking
        // hold is found or a line that is not a bundle component is reached.
        if (!bTransactionPreventedForThisLine && oLine.isBundleComponent())
        {
            bTransactionPreventedForThisLine = isTransactionPreventedForBundleParent(oLine.getBundleParentLine(), sTransactionId);
        }
        return bTransactionPreventedForThisLine;
    }
}
