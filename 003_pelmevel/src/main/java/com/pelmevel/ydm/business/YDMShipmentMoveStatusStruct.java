/*
 * Holds the inputs and flags for moving one shipment to a drop status, in public fields that
 * callers set directly. The constructor starts every reference at null and every boolean at false,
 * so each opt-out flag is off and out-of-sequence updates are refused until a caller sets them.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public class YDMShipmentMoveStatusStruct
{
	public YFS_Shipment oShipment;
	public String sTaskQKey;
	public YFS_Task_Queue oTaskQueue;
	public String sTransactionId;
	public String sBaseDropStatus;
	public String sDropStatus;
	public YFCElement eShipmentStatusAuditElem;
	public boolean bDontExecuteShipmentDBUpdate;
	public boolean bDontRaiseEvents;
	public boolean bDontValidatePickupStatus;
	public boolean acceptOutOfSequenceUpdates;
	public List colPipelineDropStatusList;

	public YDMShipmentMoveStatusStruct()
	{
		oShipment = null;
		sTaskQKey = null;
		oTaskQueue = null;
		sTransactionId = null;
		sBaseDropStatus = null;
		sDropStatus = null;
		eShipmentStatusAuditElem = null;
		bDontExecuteShipmentDBUpdate = false;
		bDontRaiseEvents = false;
		bDontValidatePickupStatus = false;
		acceptOutOfSequenceUpdates = false;
		colPipelineDropStatusList = null;
	}
}
