package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * Struct that will help in changing receipt and receipt line status at a single path
 * All the status change will be controlled by base and baseDrop status
 */
public class YFSReceiptMoveStatusStruct {
	/**
	 * Receipt whose status, and whose lines' statuses, are moved.
	 */
	public YFS_Receipt_Header oReceipt = null;

	public String sTaskQKey = null;

	public YFS_Task_Queue oTaskQueue = null;

	// txn id for which the move status is done
	public String sTransactionId = null;

	// base drop status is the minimum status of the seq receipt that is
	// expected from all the receipt lines
	public String sBaseDropStatus = null;

	public String sDropStatus = null;

	public YFCElement eReceiptStatusAuditElem = null;

	// when the move status is done in bulk, the individual objects are saved
	// after the updates
	public boolean bDontExecuteReceiptDBUpdate = false;

	public boolean bDontRaiseEvents = false;

	public boolean bDontValidatePickupStatus = false;

	// where the transaction called is an inprogress transaction which has been
	// missed out
	// and receipts & stock have already moved to pipeline/staged/complete state
	public boolean acceptOutOfSequenceUpdates = false;

	// colPipelineDropStatusList - contains all pipeline drop status for which
	// the transaction rules has to be executed
	// this is populated only for base drop status
	public List colPipelineDropStatusList = null;

}
