/*
 * Implements OMPOrderManager by passing each call to a static or shared order-handling class.
 * Header, line and release lookups go to YFSSuperOrderManager, and order processing and auditing
 * go to YFSManageOrder. Detail XML goes to YFSOrderDetail_New, the transaction ID to
 * YFSManageOrderUtils, kit-line lookup to YFSBusinessCommon and return matching to
 * OMPGetOrdersForReturn. The class holds no fields, so a fresh instance per call works the same as
 * a shared one, and OMPWorkOrderManagerImpl relies on this.
 */
package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.omp.OMPOrderManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.get.OMPGetOrdersForReturn;
import java.util.HashMap;
import java.util.List;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;

public class OMPOrderManagerImpl implements OMPOrderManager {

	public void getKitLineForItemId(YFSContext oEnv, String lineKey, String itemId, String productClass,
			YFS_Order_Kit_Line oKitLine) {
		YFSBusinessCommon.getKitLineForItemId(oEnv, lineKey, itemId,
				productClass, oKitLine);
	}

	public YFS_Order_Header getOrderHeader(YFSContext oEnv, String sEnterprise, String sOrderNo, String sDocumentType,
			String sOrderHeaderKey, String sSelectMethod) {
		// The interface takes the document type before the header key, but
		// YFSSuperOrderManager.getOrderHeader expects it last. The arguments are reordered here,
		// so keeping the interface order would pass the wrong values.
		return YFSSuperOrderManager.getOrderHeader(oEnv, sEnterprise, sOrderNo, sOrderHeaderKey, sSelectMethod, sDocumentType);

	}

	public YFS_Order_Line getOrderLine(YFSContext oEnv,
			String sOrderHeaderKey, String sOrderPrimeLine,
			String sOrderSubLine, String sOrderLineKey, String sSelectMethod) {
		return YFSSuperOrderManager.getOrderLine(oEnv, sOrderHeaderKey, sOrderPrimeLine,
				sOrderSubLine, sOrderLineKey, sSelectMethod);
	}

	public YFS_Order_Release getOrderRelease(YFSContext oEnv, String sOrderHeaderKey, String sOrderReleaseKey,
			String sOrderReleaseNo, String sSelectMethod) {
		return YFSSuperOrderManager.getOrderRelease(oEnv, sOrderHeaderKey,
				sOrderReleaseKey, sOrderReleaseNo, sSelectMethod);
	}

	public YFS_Order_Audit processManageOrder(YFSContext oEnv, YFS_Order_Header oOrder) {
		return YFSManageOrder.processManageOrder(oEnv, oOrder);
	}

	public YFCElement getOrderDetailElement(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement template,
			YFCDocument outDoc, String sElemName) {
		return YFSOrderDetail_New.getOrderDetailElement(oEnv, oOrder, template, outDoc, sElemName);
	}
	


	public String getTransactionId(YFSContext oEnv, YFS_Order_Header oOrder) {
		return YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
	}


	@Override
	public HashMap<String, List<YFS_Order_Header>> getOrdersForReturn(YFSContext ctx, YFS_Order_Header oReturnOrder) {
		// The map comes straight from the shared OMPGetOrdersForReturn instance, with no further
		// handling here.
		return OMPGetOrdersForReturn.getInstance().getOrdersForReturn(ctx, oReturnOrder);
	}


	/**
	 * This method will do the auditing when the order requires it.
	 */
	@Override
	public void logAudit(YFSContext oEnv, YFS_Order_Header oOrder) {
		String sAuditKey = null;

		// A null order, or one whose LogAuditRequired is false, returns before any audit key is
		// generated.
		if (oOrder == null || !oOrder.LogAuditRequired()) {
			return;
		}

		// A new unique key for the audit table is drawn here and handed to YFSManageOrder.logAudit
		// together with the order.
		sAuditKey = YFS_Order_AuditDBHome.getInstance().getUniqueKey(oEnv,
				YFS_Order_Audit.getTableCode());
		YFSManageOrder.logAudit(oEnv, oOrder, sAuditKey);
	}
}
