package com.pelmevel.shared.ysc.resourceplanning;

import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCDate;

/**
 * A resource planning interface to create, update or move planned tasks
 */
public interface YSCResourcePlanningInterface {

	/**
	 * Creates, updates or moves planned tasks for the specified shipments
	 * according to the additional information in the inDoc.
	 * 
	 * Input doc example format:
	 * 
	 * <pre>
	 * <ShipmentList> <Shipment ShipmentKey="20070219165200"
	 * DocumentType="0001"> <PlannedEffort
	 * TaskCompletionType="RECEIPT_ACKNOWLEDGEMENT" TaskActivityID="Flag"
	 * ActionType="ADD" PlannedDate="2007-02-18"/> </Shipment> <Shipment
	 * ShipmentKey="20070213180352" DocumentType="0001"> <PlannedEffort
	 * TaskCompletionType="SHIPMENT_LOADED" MovePlanDate="2007-02-21"
	 * MovePlanBack="N" TaskActivityID="Flag" ActionType="MOVE" /> </Shipment>
	 * <Shipment ShipmentKey="16" DocumentType="0005"> <PlannedEffort
	 * TaskCompletionType="DETERMINE_RETURN_EXCEPTION" TaskActivityID="Load
	 * Carousel" ActionType="DELETE" /> </Shipment> </ShipmentList> </pre>
	 * 
	 * @param context
	 * @param inDoc
	 */
	public YFCDocument managePlannedTasks(YFSContext context,
			YFCDocument inDoc);

	/**
	 * Returns the planned effort of a shipment.
	 * 
	 * @param context
	 * @param inDoc
	 *            the shipment key to qualify
	 * @return the planned effort document
	 */
	public YFCDocument getShipmentPlannedEffort(YFSContext context,
			YFCDocument inDoc);

	/**
	 * Moves a particular planned task date to a new date
	 * 
	 * @param context
	 *            context
	 * @param taskActivityId
	 *            activity ID of the task being moved
	 * @param entity
	 *            the entity that has the planned efforts
	 * @param commitPrompt
	 * @param newDate
	 *            new date to move to
	 */
	public YFCDocument movePlannedTaskDate(YFSContext context,
			String taskActivityId, YFS_Shipment entity,
			String commitPrompt, YFCDate newDate);

	/**
	 * Converts from work days to corresponding UOM given a resource pool
	 * 
	 * @return uom
	 */
	public double convertFromWorkDayToUOM(YFSContext ctx,
			YFS_Res_Pool resPool, double workDay, String toUom);

	/**
	 * Converts from a specific UOM to work days given a resource pool
	 * 
	 * @param ctx
	 * @param resPool
	 * @param uomQuantity
	 * @param uom
	 * @return work days
	 */
	public double convertFromUOMToWorkDay(YFSContext ctx,
			YFS_Res_Pool resPool, double uomQuantity, String uom);

}
