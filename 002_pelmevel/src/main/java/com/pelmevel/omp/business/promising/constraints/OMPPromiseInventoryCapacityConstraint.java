package com.pelmevel.omp.business.promising.constraints;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.transferschedule.OMPTransferScheduleDateCalculatorImpl;
import com.pelmevel.omp.business.promising.OMPPromiseInventoryCapacityConsumption;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseNode;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseResourcePool;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCTimeZone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class  OMPPromiseInventoryCapacityConstraint extends YCPSlvConstraintImpl implements YCPSlvConstraint
{
	
	/**
	 * Store promise node for which this constraint will be used
	 */
	
	private YFSPromiseNode						Node				= null;

	/**
	 * Stores the the list of product line choices
	 */
	private List<YFSPromiseProdLineChoice>		colChoices			= new ArrayList<YFSPromiseProdLineChoice>();
	
	/**
	 * Logger for this class
	 */
	private static YFCLogCategory						cat					= YFCLogCategory.instance(OMPPromiseInventoryCapacityConstraint.class);

	/**
	 * This method consumes capacity from node, they can be speed based or schedule capacity based.
	 * @return the choices for which the required capacity could not be consumed
	 */
	
	private List<YFSPromiseProdLineChoice> consumeRequiredResPoolCapacity()	{
		// Returns each choice that could not get all its required capacity; an empty list means
		// the node can meet every required choice.
		cat.beginTimer("consumeRequiredResPoolCapacity");
		List<YFSPromiseProdLineChoice> remainingPossibleList = new ArrayList<YFSPromiseProdLineChoice>();
		
		List<YFSPromiseProdLineChoice> colVar=colChoices;
		for (int i = 0; i < colVar.size(); i++)
		{
			
			YFSPromiseProdLineChoice oChoice = colVar.get(i);
						
			// Only required choices with a key, on lines that allow a capacity check at the
			// choice's node, are considered.
			if(!YFCCommon.isVoid(oChoice.getKey()) && oChoice.isRequired() && oChoice.getPromiseLine().getPromiseLineExtension().isCapacityCheckAllowed(oChoice.getNodeKey()))				{
				//Capacity already consumed for this choice
				if(!YFCCommon.isVoid(oChoice.getInvCapacityConsumption()) && oChoice.getInvCapacityConsumption().size()>0)				{
					// Only the first recorded consumption is checked when capacity was already
					// taken on an earlier pass.
					OMPPromiseInventoryCapacityConsumption consumption=(OMPPromiseInventoryCapacityConsumption) oChoice.getInvCapacityConsumption().get(0);
					/*
					 * Case: Which the capacity are reservered fro a particular choice and due to delay from
					 * delivery constraint call the propogate, if capacity are not reported with
					 * date information then it should restrcit the available times as well.
					 * But before that the case where when propogate is called the first time
					 * and in that flow capacity are not checked and in the second flow it
					 * found that it is avaialble and it will try to retain this capcity, but in this case
					 * it should eliminate, because the node choice, will be marked illegal irrespective of when the 
					 * capacity are retained as it no longer avaialble during the current timeframe.
					 * Then there will be an issue with node choice here as in the capacity was retained earlier from 
					 * capacity constraint and at the same time it was restricted by the delivery constraint
					 */
					
					if(consumption.isCapacityChecked() && null == consumption.getCapacityAvailDate())
						oChoice.eliminate(YFSPromiseConsts.CAPACITY_CONSTRAINT);
					
				}else{
					//First Time Execution, as the for the choice is not assigned capacity
				
					double dCapacityToConsume = oChoice.getInvQtyVar().getMaxValue();
				
					// Stays null when the maximum quantity is zero or less, so nothing is consumed
					// or checked for that choice.
					List<OMPPromiseInventoryCapacityConsumption> colInvCapConsumption=null;
					
					if (YFCDoubleUtils.greaterThan(dCapacityToConsume, 0.0))
					{
						colInvCapConsumption = Node.consumeCapacity(oChoice,dCapacityToConsume);
						
						// The consumption is recorded on the choice before the dates are checked,
						// so the next propagation goes down the already-consumed branch.
						oChoice.addInvCapacityConsumption(colInvCapConsumption);
						
						if(colInvCapConsumption!=null && colInvCapConsumption.size()>0)						{
							for(int iCons=0;iCons<colInvCapConsumption.size();iCons++)
							{
								//Time zone of the consumed resource pool
								String rpTimeZone = colInvCapConsumption.get(iCons).getResPoolConsumed().getResourcePool().getTimezone();
								YTimestamp minChoiceTS;
								
								// The minimum ship date is moved into the pool's time zone only
								// when the header asks for node-local capacity times, so both
								// dates compare in one zone.
								if(!Node.getPromiseHeader().bUseNodeLocaleTimeForCapacity)
									minChoiceTS= oChoice.getMinShipTS();
								else
									minChoiceTS = YFCTimeZone.getTimeZoneTimestamp(oChoice.getMinShipTS(), rpTimeZone);
								
								// The choice is pushed out only when capacity becomes free after
								// its current earliest ship date.
								if (YFCDateUtils.GT(colInvCapConsumption.get(iCons).getCapacityAvailDate(),minChoiceTS,true))
								{
									if (cat.isDebugEnabled())
									{
										cat.debug("Pushing out choice " +oChoice.getKey()+" for line "+oChoice.getPromiseLine().getLineId());
									}
	
									YTimestamp tsShip=colInvCapConsumption.get(iCons).getCapacityAvailDate();
									
									// Converted back from the pool's local time to install time
									// before it is stored on the choice.
									if(Node.getPromiseHeader().bUseNodeLocaleTimeForCapacity)
										tsShip=YFCTimeZone.getInstallTimestamp(tsShip, rpTimeZone);
										
									YCPAddressData oAddressData=null;
									
									YFS_Calendar calendar = null;
									YFS_Ship_Node oShipNode = Node.getNodeObject();
									
									oAddressData = oChoice.getAddressData();
									
									// With the calendar ignored for monitoring, the ship date is
									// not moved to a working time.
									if(!Node.getPromiseHeader().isIgnoreCalendarForMonitoring())
										calendar=oShipNode.getShippingCalendar();
									
									/**
									 * Consider the case when the Processing management is working with the required capacity and not
									 * the avaialble capacity. In this case we get the date and time of the capacity being released on 
									 * which we are looking to add in replenishment shipment.
									 * 
									 */
									if (YFCCommon.equals(oChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
										tsShip = OMPTransferScheduleDateCalculatorImpl.getInstance().getNextShipTS(Node.getPromiseHeader().getContext(),oAddressData, tsShip , calendar, "Y".equals(oShipNode.getUse_End_Of_Shift_Time()));
									else if (calendar != null) 
									{
										// Moves the capacity date to the next working time of the
										// node's shipping calendar.
										tsShip = calendar.getNextWorkingTS(tsShip, YFCCommon.equals(oShipNode.getUse_End_Of_Shift_Time(),"Y"));
									}
									
									YTimestamp startDeliveryTS=YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(
											Node.getPromiseHeader().getContext(),oAddressData,calendar,null,tsShip);
									
																		
									if (cat.isDebugEnabled())
									{										
										cat.debug("New ship date " +tsShip);
										cat.debug("New delivery date " +startDeliveryTS);
									}
									
									//For the choice 
									oChoice.setMinShipTS(tsShip);								
									oChoice.setMinDeliveryTS(startDeliveryTS);

									//For the parent if existing
									/**
									 * Increase the parent and its parent as well.
									 * The idea here is to make the dates for the protion coming from node and the portion coming from 
									 * store to be same.
									 */
									iCons=-1;
									// Setting iCons to -1 restarts the loop at the first
									// consumption, so every consumption is checked again against
									// the new minimum ship date until none pushes it further.
									if (oChoice.getParentChoice() != null)
									{
										YFS_Ship_Node oShipNodeForParent=null;
										YFS_Calendar shipCalendarForParent=null;
										
										//Take the date from the nearest delivery date
										YTimestamp tsShipForParent=startDeliveryTS;
										
										// Parent dates are based on the child's earliest delivery,
										// so both parts of the line meet on the same date.
										if(oChoice.getParentChoice().getAddressData().getShipNode() !=null)
											oShipNodeForParent =  (YCPFactory.getInstance()).getShipNode(
													oChoice.getPromiseLine().getPromiseHeader().getContext(), oChoice.getParentChoice().getAddressData().getShipNode());
										
										if (oShipNodeForParent != null)
											shipCalendarForParent = oShipNodeForParent.getShippingCalendar();
										
										/**
										 * If the shipping calendar for the ship node for Parent choice is present 
										 * get the ship date as the earliest availability and takes into consideration the ship calendar.
										 */
										
										if (shipCalendarForParent != null)
											tsShipForParent = shipCalendarForParent.getNextWorkingTS(startDeliveryTS, YFCCommon.equals(oShipNodeForParent.getUse_End_Of_Shift_Time(),"Y"));
										
										//If there are any special service lines only then adjust the service time.
										//This is not done in the case of normal service lines
										
										if (oChoice.getParentChoice().getPromiseLine().getColPromiseLineOption().size()>0&&
												YFCDoubleUtils.greaterThan(oChoice.getParentChoice().getPromiseLine().getTotalSplSrvcProcessingTime(), 0.00))
											tsShipForParent = YTimestamp.newTimestamp(tsShipForParent, oChoice.getParentChoice().getPromiseLine().getTotalSplSrvcProcessingTime()*3600L/*Seconds*/);
										
										YTimestamp startDeliveryTSForParent=YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(
												oChoice.getPromiseLine().getPromiseHeader().getContext(),oChoice.getParentChoice().getAddressData(),shipCalendarForParent,null,tsShipForParent);
												
										// Parent dates only ever move later, never earlier.
										if(oChoice.getParentChoice().getMinShipTS().before(tsShipForParent))
											oChoice.getParentChoice().setMinShipTS(tsShipForParent);
												
										if(oChoice.getParentChoice().getMinDeliveryTS().before(startDeliveryTSForParent))
											oChoice.getParentChoice().setMinDeliveryTS(startDeliveryTSForParent);
									}
								}
							}
						}
					}
					
					// A choice is added once per consumption that left quantity unconsumed, so it
					// can appear more than once in the list.
					if(colInvCapConsumption!=null){						
						Iterator<OMPPromiseInventoryCapacityConsumption> j = colInvCapConsumption.iterator();
						while (j.hasNext())	{
							OMPPromiseInventoryCapacityConsumption  oConsumption = (OMPPromiseInventoryCapacityConsumption) j.next();
							if(YFCDoubleUtils.greaterThan(oConsumption.getUnconsumedQty(), 0.0))
								remainingPossibleList.add(oChoice);
						}
					
						/**
						 * The previous case is for the case when the the capacity becomes to zero
						 * resulting in the capacity being unavaialble.
						 * This case is when there is no capacity to verify and thus should mark
						 * the choice as disqualified.
						 */
						if(colInvCapConsumption.size()==0){
							/**
							 * If the node has pools for the delivery method of the line but nothing
							 * could be consumed, the capacity is not available for the choice.
							 */
							if(Node.getInventoryResourcePools(((YFSPromiseProdLine)oChoice.getPromiseLine()).getDeliveryMethod()).size() >0 )
									remainingPossibleList.add(oChoice);
						}
						
					}
				}			
			}
		}
		cat.endTimer("consumeRequiredResPoolCapacity");
		return remainingPossibleList;
	}
	
	/**
	 * Process propogate to try monitoring the capcity.
	 */
	private void processPropogate(){
		cat.beginTimer("processPropogate");
		
		/**
		 * Select the choices which are causing us to fail in the capacity.
		 */
		List<YFSPromiseProdLineChoice> remainingPossibleList=consumeRequiredResPoolCapacity();
		
		// One choice short of capacity fails the whole propagation.
		if(remainingPossibleList.size() > 0)
			getManager().fail("Not enough node capacity");	

		cat.endTimer("processPropogate");
	}
	/**
	 * Runs the propagation of this constraint through processPropogate
	 */
	public void propogate()
	{
		if (cat.isDebugEnabled())
			cat.debug("Starting inventory capacity Contraint for node : " + Node.getNode());
		
		incrementCallCount();
		
		try
		{
			// The flag is cleared on both normal and failing exits; other exceptions leave it set.
			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		}
		catch (YCPSlvFailedException ex)
		{
			setBeingPropogated(false);
			incrementFailCount();
			throw ex;
		}
		
		if (cat.isDebugEnabled())
			cat.debug("Finishing inventory capacity Contraint for node : "	+ Node.getNode());
	}
	
	
	
	public void addProdLineChoices(YFSPromiseProdLineChoice o)
	{
		colChoices.add(o);
	}

	/**
	 * The constraint is woken when the inventory quantity of any of its choices gets a value.
	 */
	public void push()
	{
		List<YFSPromiseProdLineChoice> colVar=colChoices;
		if (colVar != null && colVar.size() > 0)
		{
			for (int i = 0; i < colVar.size(); i++)
			{
				YFSPromiseProdLineChoice oVar = colVar.get(i);

				oVar.getInvQtyVar().whenValue(this);
			}
		}
		
		Collection<YFSPromiseResourcePool> colResPool = Node.getInventoryResourcePools();
		Iterator<YFSPromiseResourcePool> itr = colResPool.iterator();
		while(itr.hasNext())
		{
			YFSPromiseResourcePool oResPool = (YFSPromiseResourcePool)itr.next();
			// Every availability record of every inventory pool is registered with the header's
			// solver problem.
			Map dateMap = oResPool.getResourcePoolAvailMap();
			if(dateMap == null)
				continue;
			Iterator itr1 = dateMap.keySet().iterator();
			while(itr1.hasNext())
			{
				String dateKey = (String)itr1.next();
				Collection colAvail = ((Map)dateMap.get(dateKey)).values();
				Iterator itr2 = colAvail.iterator();
				while(itr2.hasNext()){
					YFSPromiseResourcePoolAvail avail = (YFSPromiseResourcePoolAvail)itr2.next();
					avail.addProblemToSolverVariables(Node.getPromiseHeader());
				}
			}
		}
	}
	
	/**
	 * Returns Promise node for this constraint
	 * @return
	 */
	public YFSPromiseNode getPromiseNode()
	{
		return Node;
	}
	
	public void setPromiseNode(YFSPromiseNode node)
	{
		Node = node;
	}
	

}
