package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * This class is used to store all the required values need for updating the status of a container through the methods.
 * Rather than passing all the values individually, these values are stored in this structure and this structure object is
 * passed to the methods.
 */
public class YDMContainerMoveStatusStruct {

	/**
	 * Every field starts null or false; callers set only what a given status update needs.
	 */
	public YFS_Shipment_Container oContainer = null;
	public String sTaskQKey = null; 
	public YFS_Task_Queue oTaskQueue = null;
	public String sTransactionId = null;
	public String sBaseDropStatus = null;
	public String sDropStatus = null;
	public YFCElement eContainerStatusAuditElem = null; 
	public boolean bDontExecuteContainerDBUpdate = false;
	public boolean bDontRaiseEvents = false;
	public boolean bDontValidatePickupStatus = false;
	/**
	 * When false, updates arriving out of status order are not accepted.
	 */
	public boolean acceptOutOfSequenceUpdates = false;
	public List colPipelineDropStatusList = null;
	/**
	 * Controls whether a void drop status is allowed for the update.
	 */
	public boolean bAllowVoidDropStatus = false;
	public YFS_Shipment oShipment = null;
}
