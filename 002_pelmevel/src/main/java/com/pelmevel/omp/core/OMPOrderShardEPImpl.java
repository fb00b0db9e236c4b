/*
 * Runs order, order line and shipment operations inside a data partition chosen from a given
 * entity. Each overridden method except getDerivedFromOrderLineList calls push with the entity and
 * an identifier string, delegates to a business class, and calls pop in a finally block. That way
 * the pool resolver is restored even when the delegate throws. push and pop must be called in
 * pairs on the same context, with pop getting the id that push returned. Two methods also flush
 * batched writes in their finally block before popping, so the queued statements still run under
 * the pushed partition.
 */
package com.pelmevel.omp.core;

import com.pelmevel.omp.business.inv.OMPAsynchronousInventoryUpdates;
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
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ReservationDBHome;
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
	 * Undoes a matching push by handing the id that push returned back to the context's pool
	 * resolver.
	 */
	protected void pop(YFSContext ctx, String sPartitionId) {
		ctx.getPoolResolver().popPartition(sPartitionId);
	}
	/**
	 * Pushes a partition named by the identifier, then adds the entity's table name as the
	 * "TableName" fact and its resolved pool as a colony pool. Returns the partition id, which the
	 * caller must later pass to pop.
	 */
	protected String push(YFSContext ctx, YFCEntity entity, String identifier) {
                String sPartitionId = ctx.getPoolResolver().pushPartition(identifier);
                ctx.getPoolResolver().addFact("TableName",entity.getTableName());
                ctx.getPoolResolver().addColonyPool(entity.getResolvedPool());
                return sPartitionId;
	}
	
	@Override
	public List<YFS_Order_Line> getDerivedFromOrderLineList(YFSContext ctx, boolean bFromHistory, String sDerivedFromOrderHeaderKey) {
		// bFromHistory selects the history home (YFS_Order_Line_HDBHome) instead of the live one.
		// The query and the list call then both use that same home.
		YFS_Order_LineDBHome dbHome = bFromHistory? YFS_Order_Line_HDBHome.getInstance(): YFS_Order_LineDBHome.getInstance();
		YSCQueryBuilder query = new YSCQueryBuilder(ctx, dbHome, true);
		query.appendString(dbHome, "DERIVED_FROM_ORDER_HEADER_KEY", "=", sDerivedFromOrderHeaderKey);
		// Integer.MAX_VALUE is passed as the limit, so every line whose
		// DERIVED_FROM_ORDER_HEADER_KEY matches is returned. No partition is pushed here, so the
		// query runs under whatever partition the context already has.
		return query.listWithWhere(ctx, dbHome, Integer.MAX_VALUE);
	}
	
	@Override
	public List<YFS_Shipment_Line> getShipmentLineList(YFSContext ctx, YFS_Order_Header oOrderHeader, boolean bReadFromHistory){
		// The header is cast to YFCEntity so push can read its table name and resolved pool. If
		// the object is not a YFCEntity, a ClassCastException is thrown before any partition is
		// pushed, so there is nothing for pop to undo.
		String sPartitionId = push(ctx, (YFCEntity) oOrderHeader, "getShipmentLineList");
		try {
			// A new YFSRestoreManager is created for each call. The restore methods below follow
			// the same pattern.
			return (new YFSRestoreManager()).internal_getShipmentLineList(ctx, oOrderHeader, bReadFromHistory);
		} finally {
			pop(ctx, sPartitionId);
		}
	}
	
	@Override
	public YFS_Order_Header changeOrder(YFSContext oEnv, YFCDocument inDoc, YFCDocument outDoc, YFS_Order_Header oOrder) {
		String sPartitionId = push(oEnv, (YFCEntity) oOrder, "changeOrder");
		try {
			return YFSManageOrder.internal_changeOrder(oEnv, inDoc, outDoc, oOrder);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}
	
	@Override
	public void updateInventoryPostOrderModification(YFSContext ctx,YFCElement input, YFS_Order_Header oOrder){
		String sPartitionId = push(ctx, (YFCEntity) oOrder, "updateInventoryPostOrderModification");
		try{
			OMPAsynchronousInventoryUpdates.internal_updateInventoryPostOrderModification(ctx, input, oOrder);
		}finally {
			pop(ctx, sPartitionId);
		}
	}
	
	@Override
	public void restoreOrderTables(YFSContext ctx, YFS_Order_Header oOrderHeader, YFCElement orderXML){
		String sPartitionId = push(ctx, (YFCEntity) oOrderHeader, "restoreOrderTables");
		try{
			(new YFSRestoreManager()).internal_restoreOrderTables(ctx, oOrderHeader, orderXML);
		}finally {
			pop(ctx, sPartitionId);
		}
	}
	
	@Override
	public void restoreShipmentTables(YFSContext oEnv, YFCEntity entity, String sShipmentKey, String sOrderHeaderKey, YFCElement shipmentElement)throws YFCException{
		// The caller supplies the entity that picks the partition. The shipment key and order
		// header key are passed only to the restore manager, not to push.
		String sPartitionId = push(oEnv, entity, "restoreShipmentTables");
		try {
			(new YFSRestoreManager()).internal_restoreShipmentTables(oEnv,sShipmentKey,sOrderHeaderKey, shipmentElement);
		}
		finally {
			pop(oEnv, sPartitionId);
		}
	}
	
	@Override
	public YFS_Order_Header getExternalOrderDetails(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		String partitionId = push(oEnv, (YFCEntity) oOrderHeader, "getExternalOrderDetails");
		try {
			YFCDocument inDoc = YFCDocument.createDocument("Order");
			YCPTemplateManager mgr = YCPTemplateManager.getInstance();
			// The "getExternalOrderDetails" resource template is looked up with an empty Order
			// document and an empty map.
			YFCDocument template = mgr.getResourceTemplate(oEnv, "getExternalOrderDetails", YFCDocument.createDocument("Order"), new HashMap<>());
			if (YFCCommon.isVoid(template)) {
				// If the template is void, YFCException "YFS10379" is thrown. Because the throw is
				// inside the try, the finally block still pops the partition.
				throw new YFCException("YFS10379", "getExternalOrderDetails");
			}
			// The header writes its XML into inDoc, shaped by the template's root element.
			oOrderHeader.getXML(inDoc, template.getDocumentElement());
			
			// The same header instance that was passed in is returned.
			return oOrderHeader;
		} finally {
			pop(oEnv, partitionId);
		}
	}
	
	@Override
	public YFS_Order_Audit processManageOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		String partitionId = push(oEnv, (YFCEntity) oOrderHeader, "processManageOrder");
		try {
			return YFSManageOrder.internal_processManageOrder(oEnv,oOrderHeader);	
		}finally {
			pop(oEnv, partitionId);
		}
	}
	
	@Override
	public void updateOrderHeaderObjects(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		String sPartitionId = push(oEnv, (YFCEntity) oOrderHeader, "updateOrderHeaderObjects");
		try {
			// false is passed as the third argument to updateObjects while the header's partition
			// is active.
			YFSManageOrderUpdate.updateObjects(oEnv, oOrderHeader, false);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}

	@Override
	public void updateOrderLineReservations(YFSContext oEnv, YFS_Order_Line oOrderLine) {
		// The order line, rather than a header, provides the table name and pool for this
		// partition.
		String sPartitionId = push(oEnv, (YFCEntity) oOrderLine, "updateOrderLineReservation");
		try {
			YFSManageOrderUpdate.updateOrderLineReservations(oEnv, oOrderLine, false);
		} finally {
			// Reservation writes are batched, so the batch is executed in finally. This runs even
			// if the update throws, and it runs before pop so the statements still execute under
			// the line's partition.
			YFS_Order_Line_ReservationDBHome.getInstance().executeBatch(oEnv);
			pop(oEnv, sPartitionId);
		}
	}

	@Override
	public void deleteOrderHeader(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		String sPartitionId = push(oEnv, (YFCEntity) oOrderHeader, "deleteOrderHeader");
		try {
			YFSManageOrderUpdate.deleteHeader(oEnv, oOrderHeader);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}

	@Override
	public void deleteOrderLine(YFSContext oEnv, YFS_Order_Line oOrderLine) {
		String sPartitionId = push(oEnv, (YFCEntity) oOrderLine, "deleteOrderLine");
		try {
			YFSManageOrderUpdate.deleteLine(oEnv, oOrderLine);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}

	@Override
	public void updateOrderPayments(YFSContext ctx, YFS_Order_Header oOrderHeader, Collection<YFS_Payment> colPayments) {
		String sPartitionId = push(ctx, (YFCEntity) oOrderHeader, "updateOrderPayments");
		try {
			OMPReturnPaymentRefundDistributor.internal_updateOrderPayments(oOrderHeader, colPayments);
		} finally {
			pop(ctx, sPartitionId);
		}
	}
	
	@Override
	public void updateRequestCollectionObjects(YFSContext oEnv, YFS_Order_Header oOrderHeader, Object yfsRequestCollection) {
		// The untyped argument is cast to YFSRequestCollection before push. Any other type fails
		// with ClassCastException while no partition is pushed.
		YFSRequestCollection oReqCol= (YFSRequestCollection) yfsRequestCollection;
		String sParitionId = push(oEnv, (YFCEntity) oOrderHeader, "updateRequestCollectionObjects");
		try {
			// null is passed as the third argument to internal_updateObjects.
			oReqCol.internal_updateObjects(oEnv, oOrderHeader, null);
		} finally {
			pop(oEnv, sParitionId);
		}
	}
	
	@Override
	public void updateHasDerivedChildOnOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		String sPartitionId = push(oEnv, (YFCEntity) oOrderHeader, "updateHasDerivedChildOnOrder");
		try {
			YFSDerivedOrderMessageConsumer.internal_updateHasDerivedChildOnOrder(oEnv, oOrderHeader);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}
	
	@Override
	public void doStatusChangesForAnOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSMessageData oMessageData) {
		String sPartitionId = push(oEnv, (YFCEntity) oOrderHeader, "doStatusChangesForAnOrder");
		try {
			YFSChangeStatus.getInstance().internal_doStatusChangesForAnOrder(oEnv, oOrderHeader, oMessageData);
		} finally {
			pop(oEnv, sPartitionId);
		}
	}
	
	@Override
	public double moveStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus, double dToMoveQty) {
		// The partition comes from the move struct's oOrderHeader field, so the struct must be
		// non-null when this line runs.
		String sPartitionId = push(oEnv, (YFCEntity) oMoveStruct.oOrderHeader, "moveStatus");
		try {
			// Returns the double that YFSMoveStatusManager.moveStatus gives back for the requested
			// dToMoveQty.
			return YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromStatus, dToMoveQty);
		} finally {
			// Status-related batches are flushed before pop, on both success and failure, so they
			// run while the order's partition is still pushed.
			YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
			pop(oEnv, sPartitionId);
		}
	}
}
