/*
 * Runs order, shipment, payment and status operations inside a pool-resolver partition chosen from
 * an entity. Most public methods follow one pattern: push opens a partition for the entity's table
 * and resolved colony pool, the work is delegated to an internal_ method of a business class, and
 * pop closes that partition in a finally block. The context's pool resolver is the only shared
 * state, so each push must be matched by exactly one pop with the id it returned.
 * getDerivedFromOrderLineList is the one method that queries directly without opening a partition.
 */
package com.pelmevel.omp.core;

import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.business.order.restore.YFSRestoreManager;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSDerivedOrderMessageConsumer;
import com.pelmevel.omp.business.payment.OMPReturnPaymentRefundDistributor;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPOrderShardEP;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.util.YSCQueryBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class OMPOrderShardEPImpl implements OMPOrderShardEP {
	

	/**
	 * Closes the partition named by the id that push returned. Callers do this in finally, so the
	 * partition is removed even when the delegated call throws.
	 */
	protected void pop(YFSContext ctx, String sPartitionId){
		ctx.getPoolResolver().popPartition(sPartitionId);
	}
	
	// Opens a pool-resolver partition routed to the entity's table and resolved colony pool
	protected String push(YFSContext ctx, YFCEntity entity, String identifier){
		// The returned id is the handle that pop needs. Each caller keeps it in a local variable
		// until its finally block.
		String partitionId = ctx.getPoolResolver().pushPartition(identifier);
		ctx.getPoolResolver().addFact("TableName", entity.getTableName());
		ctx.getPoolResolver().addColonyPool(entity.getResolvedPool());
		return partitionId;
	}
	
	@Override
	public List<YFS_Order_Line> getDerivedFromOrderLineList(YFSContext ctx, boolean bFromHistory, String sDerivedFromOrderHeaderKey){
		// When bFromHistory is true, the query reads through the history home instead of the live
		// order line home. Both are used as YFS_Order_LineDBHome, so the query code is the same
		// either way.
		YFS_Order_LineDBHome dbHome = bFromHistory? YFS_Order_Line_HDBHome.getInstance() : YFS_Order_LineDBHome.getInstance();
		YSCQueryBuilder query = new YSCQueryBuilder(ctx, dbHome, true);
		query.appendString(dbHome, "DERIVED_FROM_ORDER_HEADER_KEY", "=", sDerivedFromOrderHeaderKey);
		// Integer.MAX_VALUE is the row limit, so every line whose DERIVED_FROM_ORDER_HEADER_KEY
		// matches is returned with no cap.
		return query.listWithWhere(ctx, dbHome, Integer.MAX_VALUE);	
	}
	
	@Override
	public List<YFS_Shipment_Line> getShipmentLineList(YFSContext ctx, YFS_Order_Header oOrderHeader, boolean bReadFromHistory){
		// The partition is routed by the order header, while the restore manager reads shipment
		// lines, live or from history as bReadFromHistory selects.
		String sPartitionId = push(ctx, oOrderHeader, "getShipmentLineList");
		try{
			return new YFSRestoreManager().internal_getShipmentLineList(ctx, oOrderHeader, bReadFromHistory);
		} finally {
			pop(ctx, sPartitionId);
		}
	}
	
	@Override
	public YFS_Order_Header changeOrder(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc, YFS_Order_Header oOrder){
		String sPartitionId = push(oEnv, oOrder, "changeOrder");
		try{
			return YFSManageOrder.internal_changeOrder(oEnv, inDoc, outDoc, oOrder);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}
	
	@Override
	public void restoreOrderTables(YFSContext ctx, YFS_Order_Header oOrderHeader, YFCElement orderXML) {
		String sPartitionId = push(ctx, oOrderHeader, "restoreOrderTables");
		try{
			new YFSRestoreManager().internal_restoreOrderTables(ctx, oOrderHeader, orderXML);
		} finally {
			pop(ctx, sPartitionId);
		}		
	}
	
	@Override
	public void restoreShipmentTables(YFSContext oEnv, YFCEntity entity, String sShipmentKey, String sOrderHeaderKey, YFCElement shipmentElement)  throws YFCException {
		// The entity is used only to route the partition; it is not passed on, and the restore
		// works from the shipment and order header keys alone.
		String sPartitionId = push(oEnv, entity, "restoreShipmentTables");
		try{
			new YFSRestoreManager().internal_restoreShipmentTables(oEnv, sShipmentKey, sOrderHeaderKey, shipmentElement);
		} finally {
			pop(oEnv, sPartitionId);
		}		
	}
	
	@Override
	public YFS_Order_Header getExternalOrderDetails(YFSContext oEnv, YFS_Order_Header oOrderHeader) {    
		String partitionId = push(oEnv, oOrderHeader, "getExternalOrderDetails");
		try{
			// inDoc is only the owner document for the XML that getXML builds. That XML is not
			// returned, and the caller gets back the same header instance it passed in.
			YFCDocument inDoc = YFCDocument.createDocument("Order");
			YFCDocument template = YCPTemplateManager.getInstance().getResourceTemplate(oEnv, "getExternalOrderDetails", YFCDocument.createDocument("Order"), new HashMap<String, Object>());
			// A void template stops the call with error YFS10379 before the header is touched. The
			// finally block still pops the partition.
			if(YFCCommon.isVoid(template)){throw new YFCException("YFS10379", "getExternalOrderDetails");}
			// Loads the header's related data as described by the template
			oOrderHeader.getXML(inDoc, template.getDocumentElement());
			return oOrderHeader;
		} finally {
			pop(oEnv, partitionId);
		}
	}
	
	@Override
	public YFS_Order_Audit processManageOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		String partitionId = push(oEnv, oOrderHeader, "processManageOrder");
		try{
			return YFSManageOrder.internal_processManageOrder(oEnv, oOrderHeader);
		} finally {
			pop(oEnv, partitionId);
		}
	}
	
	@Override
	public void updateOrderHeaderObjects(YFSContext oEnv, YFS_Order_Header oOrderHeader){
		String sPartitionId = push(oEnv, oOrderHeader, "updateOrderHeaderObjects");
		try{
			YFSManageOrderUpdate.internal_updateObjects(oEnv, oOrderHeader, false);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}
	
	@Override
	public void updateOrderLineReservations(YFSContext oEnv, YFS_Order_Line oOrderLine) {
		// Routing uses the order line entity itself, so the partition follows the line's table and
		// pool rather than its header's.
		String sPartitionId = push(oEnv, oOrderLine, "updateOrderLineReservation");
		try{
			YFSManageOrderUpdate.internal_updateOrderLineReservations(oEnv, oOrderLine, false);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}
	
	@Override
	public void deleteOrderHeader(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		String sPartitionId = push(oEnv, oOrderHeader, "deleteOrderHeader");
		try{
			YFSManageOrderUpdate.internal_deleteHeader(oEnv, oOrderHeader);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}

	@Override
	public void deleteOrderLine(YFSContext oEnv,YFS_Order_Line oOrderLine){
		String sPartitionId = push(oEnv, oOrderLine, "deleteOrderLine");
		try{
			// Like the reservation update, the delete is routed by the line's own table and
			// resolved pool.
			YFSManageOrderUpdate.internal_deleteLine(oEnv, oOrderLine);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}
	
	@Override
	public void updateOrderPayments(YFSContext ctx, YFS_Order_Header oOrderHeader,
			Collection<YFS_Payment> colPayments) {
		String sPartitionId = push(ctx, oOrderHeader, "updateOrderPayments");
		try{
			// The context is used here only for partitioning; the distributor receives just the
			// header and the payment collection.
			OMPReturnPaymentRefundDistributor.internal_updateOrderPayments(oOrderHeader, colPayments);
		} finally {
			pop(ctx, sPartitionId);
		}
	}
	
	@Override
	public void updateRequestCollectionObjects(YFSContext oEnv, YFS_Order_Header oOrderHeader, Object yfsRequestCollection) {
		// The cast runs before push. A collection of the wrong type fails with ClassCastException
		// while no partition is open, so nothing needs popping.
		YFSRequestCollection oReqCol = (YFSRequestCollection)yfsRequestCollection;
		String sParitionId = push(oEnv, oOrderHeader, "updateRequestCollectionObjects");
		try{
			// The request collection updates its own objects against the header, with null for the
			// final argument.
			oReqCol.internal_updateObjects(oEnv, oOrderHeader, null);
		} finally {
			pop(oEnv, sParitionId);
		}
	}
	
	@Override
	public void updateHasDerivedChildOnOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		String sPartitionId = push(oEnv, oOrderHeader, "updateHasDerivedChildOnOrder");
		try{
			YFSDerivedOrderMessageConsumer.internal_updateHasDerivedChildOnOrder(oEnv, oOrderHeader);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}
	
	@Override
	public void doStatusChangesForAnOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSMessageData oMessageData){
		String sPartitionId = push(oEnv, oOrderHeader, "doStatusChangesForAnOrder");
		try{
			// The status changes come from the message data handed to the YFSChangeStatus
			// singleton, inside the header's partition.
			YFSChangeStatus.getInstance().internal_doStatusChangesForAnOrder(oEnv, oOrderHeader, oMessageData);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}
	
	@Override
	public double moveStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus, double dToMoveQty){ 
		// The partition follows the header carried in the move struct. The double returned by
		// internal_moveStatus is passed back to the caller unchanged.
		String sPartitionId = push(oEnv, oMoveStruct.oOrderHeader, "moveStatus");
		try{
			return YFSMoveStatusManager.getInstance().internal_moveStatus(oEnv, oMoveStruct, oFromStatus, dToMoveQty);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}
}
