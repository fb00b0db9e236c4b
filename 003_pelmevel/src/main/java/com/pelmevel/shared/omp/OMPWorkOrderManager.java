package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Contract for work-order operations: inventory lookup, unscheduling quantity from a line or from
 * the parent work order, syncing appointment dates and quantities from the work order down to its
 * lines, invalidating appointments, and retaining ship-to answer sets. Every method takes the
 * caller's YFSContext first. The sync and invalidate methods treat the work order as the source
 * its lines are brought in line with.
 */
public interface OMPWorkOrderManager {

	/**
	 * Description of function findInventory
	 *
	 * @param oEnv
	 * @param oInput
	 * @return YFCDocument(Document)
	 */
	public abstract YFCDocument findInventory(YFSContext oEnv,
			YFCDocument oInput);

	/**
	 * Description of function unScheduleOrderLine
	 *
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oOrderLine
	 * @param dQuantity
	 *
	 */
	public abstract void unScheduleOrderLine(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFCElement oOrderLine, double dQuantity);

	/**
	 * Description of function unscheduleParentQty
	 *
	 * @param oEnv
	 * @param oWorkOrder
	 * @param dQuantity
	 *
	 */
	public abstract void unscheduleParentQty(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, double dQuantity);

	/**
	 * This method to synchronizes the appointment start and end date-time of  each order line on a work order with that of the appointment start and end date-time of work order
	 *
	 * @param oEnv
	 * @param oWorkOrder
	 *
	 */
	public abstract void synchWorkOrderAppt(YFSContext oEnv, YFS_Work_Order oWorkOrder);

	/**
	 * This method synchronized the quantity of each order line of the work order with that of the quantity of the work order
	 *
	 * @param oEnv
	 * @param oWorkOrder
	 *
	 */
	public abstract void synchWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder);

	/**
	 * This method to invalidates the appointment start and end date-time of  each order line on a work order and the work order itself
	 *
	 * @param oEnv
	 * @param oWorkOrder
	 *
	 */
	public abstract void invalidateAppt(YFSContext oEnv, YFS_Work_Order oWorkOrder);

	/**
	 * Retain the answer set information for the ship to customer within the order header, if it matches the passed shipToKey, or within the primary information or
	 * alternate address answer set.
	 * 
	 * @param oEnv
	 * @param oOrderHeaderTo Target Order Header.
	 * @param sShipToKey Ship To key
	 * @param sTaskName Task Name
	 */
	public void retainAnswerSetsForShipTo(YFSContext oEnv, YFS_Order_Header oOrderHeaderTo, String sShipToKey, String sTaskName);
}
