/*
 * Carries the inputs and intermediate results of moving quantity between statuses as public fields
 * and has no methods. It holds order header, line and release records, from and to schedules and
 * status records, status strings, lists of pipeline and inventory status data, and the quantities
 * dToMoveQty and dMovedQty, both starting at 0. One mutable instance is shared, so the values one
 * step writes are the values the next step reads.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;

import java.util.List;

/**
 * 
 * This struct is used by moveStatus API
 * 
 * 
 */

public class YFSMoveStatusStruct {

	public YFS_Order_Header     oOrderHeader = null;
	public YFS_Order_Line       oOrderLine = null;
	public YFS_Order_Release    oFromOrderRelease = null;
	public YFS_Order_Release    oToOrderRelease = null;
	public String               sReceiptHeaderKey = null;
	public String               sReceiptLineKey = null;
	public String               sShipmentHeaderKey = null;
	public String               sShipmentLineKey = null;
	public YFS_Order_Line_Schedule oToSchedule = null;
	public YFS_Order_Line_Schedule oToScheduleOverrideAttributes = null;
	public String               sToStatus = null;
	public String               sToBaseStatus = null;
	/**
	 * The tag criteria of the inventory the move updates, as the inventory manager reads them.
	 */
	public java.util.Map        tagCriteriaHolder = null;
	public List                 colOrderMessageKitLines;
	public List                 colInventoryStatus = null;
	public String               sMoveToProductClass = null;
	public List                 colPipeline = null;
	public String               sTransactionId = null;
	/**
	 * colWorkFlowMessageLines, colTmpInventoryStatus and colDroppedPipelineStatus start as empty
	 * raw ArrayLists and can be appended to directly. Every other list here starts null.
	 */
	public List                 colWorkFlowMessageLines = new java.util.ArrayList();
	public YFS_Order_Line       oChainedToOrderLine = null;
	/**
	 * These two flags start true; every other boolean in the class starts false.
	 */
	public boolean              bUpdateStatusRecord = true;
	public boolean              bToStatusUpdateRequired = true;
	public String               sFromLevel = null;
	public String               sToLevel = null;
	public List                 colTmpInventoryStatus = new java.util.ArrayList();
	public double               dToMoveQty = 0.0;
	public YFS_Order_Line_Schedule oFilterForFromSchedule = null;
	public YFS_Order_Line_Schedule oFromSchedule = null;
	public String               sBaseFromStatus = null;
	public String               sFromStatus = null;
	/**
	 * The only string field that starts as an empty string rather than null.
	 */
	public String               sPipelineKey = "";
	public List                 colStatus = null;
	public boolean              bMoveAllQtyInCollection = false;
	public boolean              bOnlyToStatusUpdateRequired = false;
	public List                 colDroppedPipelineStatus = new java.util.ArrayList();
	public YFSPipelineStatusStruct oPipelineStatus = null;
	public List                 colFilteredStatus = null;
	public double               dMovedQty = 0;
	public boolean              bIgnoreMileStoneProcessing = false;
	/**
	 * Kept apart from the tagCriteriaHolder map above, and nothing in this class keeps the two in
	 * step.
	 */
	public YFS_Inventory_Tag    oTagCriteriaHolder = null;
	public YFS_Order_Release_Status oFromORS = null;
	public YFS_Order_Release_Status oToORS = null;
	public YFS_Order_Release_Status oOvershipFromStatus = null;
	
	
}
