/*
 * Implements the shared OMPOrderManager contract by forwarding each call with its arguments to
 * static or singleton business classes. Order, line and release lookups go to
 * YFSSuperOrderManager, and order processing and transaction lookup go to the manage-order
 * classes. Detail rendering goes to YFSOrderDetail_New and return-order matching to
 * OMPGetOrdersForReturn. The class has no fields, so each call depends only on its arguments and
 * the context passed in.
 */
package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.OMPGetOrdersForReturn;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.omp.OMPOrderManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.List;

/**
 * Order manager that delegates order operations to the business classes.
 */
public class OMPOrderManagerImpl implements OMPOrderManager {
      
    /**
     * Returns nothing, so any result reaches the caller only through the oKitLine object it passes
     * in.
     */
    public void getKitLineForItemId( YFSContext oEnv, String lineKey, String itemId, String productClass, YFS_Order_Kit_Line oKitLine ) {        
        YFSBusinessCommon.getKitLineForItemId( oEnv, lineKey, itemId, productClass, oKitLine );
    }   

    @Override
    public YFS_Order_Header getOrderHeader( YFSContext oEnv,
        String sEnterpriseCode,
        String sOrderNo,
        String sDocumentType,
        String sOrderHeaderKey,
        String sSelectMethod ) 
    {
        // The argument order differs from this method's: the interface takes DocumentType third,
        // while YFSSuperOrderManager takes it last, after OrderHeaderKey and SelectMethod. For
        // example, (ent, no, 0001, key, m) is forwarded as (ent, no, key, m, 0001).
        return YFSSuperOrderManager.getOrderHeader( oEnv, sEnterpriseCode, sOrderNo, sOrderHeaderKey, sSelectMethod, sDocumentType );
    }
    
    public YFS_Order_Line getOrderLine( YFSContext oEnv,
        String sOrderHeaderKey,
        String sOrderPrimeLine,
        String sOrderSubLine,
        String sOrderLineKey,
        String sSelectMethod ) 
    {
        return YFSSuperOrderManager.getOrderLine( oEnv, sOrderHeaderKey, sOrderPrimeLine, sOrderSubLine, sOrderLineKey, sSelectMethod );
    }
               
               
    public YFS_Order_Release getOrderRelease( YFSContext oEnv,
        String sOrderHeaderKey,
        String sOrderReleaseKey,
        String sOrderReleaseNo,
        String sSelectMethod ) 
    {
        return YFSSuperOrderManager.getOrderRelease( oEnv, sOrderHeaderKey, sOrderReleaseKey, sOrderReleaseNo, sSelectMethod );
    }
    
    
    public YFS_Order_Audit processManageOrder( YFSContext oEnv, YFS_Order_Header oOrder ) { 
        return YFSManageOrder.processManageOrder( oEnv, oOrder );
    }

	public YFCElement getOrderDetailElement(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement template, YFCDocument outDoc, String sElemName) {
        return YFSOrderDetail_New.getOrderDetailElement(oEnv, oOrder, template, outDoc, sElemName);
    }

	@Override
	public HashMap<String,List<YFS_Order_Header>> getOrdersForReturn(
			YFSContext ctx, YFS_Order_Header oReturnOrder) {

		// Uses the shared singleton and its header-based overload and returns its map directly,
		// whereas the API class builds its own instance and passes a document.
		return OMPGetOrdersForReturn.getInstance().getOrdersForReturn(ctx, oReturnOrder);
	}
	
	public String getTransactionId(YFSContext oEnv, YFS_Order_Header oOrder) {
        return YFSManageOrderUtils.getTransactionId(oEnv, oOrder);

	}
   
   
}
