package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns work order workflow messages into order message lines keyed by order, one set per work
 * order line in the message.
 */
public class YFSWorkOrderToOrderMediator extends YFSOrderMessageMediator {
	
    private static YFCLogCategory _cat = YFCLogCategory.instance(YFSWorkOrderToOrderMediator.class
            .getName());

    /**
     * Shared static instance; setInstance replaces it for every caller, not just this object.
     */
    private static YFSMessageMediator instance = new YFSWorkOrderToOrderMediator();

    public YFSMessageMediator getInstance() {
        return instance;
    }

    public void setInstance(YFSMessageMediator oObj) {

        instance = oObj;

    }

    public Map getMessageLines(YFSContext oCtx,
            YFSWorkFlowMessageData oWFMessageData) {

        Map oOrderMap = new HashMap();
        String sWorkOrderKey = null;
        YFS_Work_Order oWorkOrder = null;

        // Work order key and work order carry over between iterations, but are only used inside
        // the branch that sets them.
        for (int i = 0; i < oWFMessageData.getMessageLineList().size(); i++) {
	    	boolean bInvokeNotFromListener = false;
            YFSWorkFlowMessageLine oStruct = (YFSWorkFlowMessageLine) oWFMessageData
                    .getMessageLineList().get(i);
            
            Map oKeyMap = oStruct.getKeyMap();
            // A line flagged NotInvokedFromListener with "Y" sends PS/DS work orders to the
            // delivery-based collection instead of the outstanding-quantity one.
            if(oKeyMap.containsKey("NotInvokedFromListener")&& 
            			YFCObject.equals(oKeyMap.get("NotInvokedFromListener"),"Y")){
            	bInvokeNotFromListener = true;
            }
            if (oKeyMap.containsKey("WorkOrderKey")) {
                sWorkOrderKey = (String) oKeyMap
                        .get("WorkOrderKey");
                
                oWorkOrder = VASFactory.getInstance().getCache(oCtx).getWorkOrder(oCtx, 
                                                                    sWorkOrderKey, true);
                
                // Assumes the cache returned a work order for the key; a missing one fails here
                // with a null dereference.
                _cat.verbose("Invoking Listener for sWorkOrderKey: "+ sWorkOrderKey + " and group code : "+ oWorkOrder.getService_Item_Group_Code());
                
                // For service order collect actual products mentioned only on the Work Order.
                if (oWorkOrder.isServiceItemGroupEitherPSOrDS() && 
                		!bInvokeNotFromListener ) {
                    
                    getOrderMessageMapForServiceWorkOrder(oCtx, oStruct, oWorkOrder, oOrderMap);
                    
                } else if(oWorkOrder.isServiceItemGroupEitherPSOrDS() ||
                		  ( YFCObject.equals(oWorkOrder.getPurpose(),"ORDER") && !YFCObject.isVoid(oWorkOrder.getOrder_Line_Key())) ) {
                	
                	// Standard product line or the standalone(or advacned) fulfillment service.
                    getOrderMessageMapForWorkOrder(oCtx, oStruct, oWorkOrder, oOrderMap);
                    
                }
            }

        }

        // Lines with no WorkOrderKey, and non-service work orders whose purpose is not ORDER or
        // which have no order line key, add nothing.
        return oOrderMap;
    }

    /**
     * Checks all products and services on the order.
     * 
     * @param oCtx
     * @param oWorkFlowMessageLine
     * @param oOrderMap
     */
    private void getOrderMessageMapForWorkOrder(YFSContext oCtx,
            YFSWorkFlowMessageLine oWorkFlowMessageLine, YFS_Work_Order oWorkOrder,
            Map oOrderMap) {

        YFS_Order_Line oOrderLine = null;
        int i, n,n1;
        boolean bNotComplete = false;
        Set colDSLines = new HashSet();
        Set colProdKeysBeingDelivered = new HashSet();

        if (oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
            // For service order collect actual products mentioned only on the
            // Work Order.
            List col = oWorkOrder.getWorkOrderProdDelList();
            n = col.size();
                /* Checking all complete items on which this service is
                 * done.
                 */
            for (i = 0; i < n; i++) {
                YFS_Work_Order_Prod_Del oProd = (YFS_Work_Order_Prod_Del) col
                        .get(i);
                // With no old value recorded the old quantity equals the current one, so the
                // difference is zero and the product is not sent again.
                double dOldValue = ((oProd.getOldValue("QuantityDelivered"))==null)?
											oProd.getQuantity_Delivered():
											((Double)oProd.getOldValue("QuantityDelivered")).doubleValue();
											
				// Diff the newly delivered...
				double dNewlyDeliveredQty = oProd.getQuantity_Delivered() - dOldValue;
					
				// Only an increase is sent, e.g. delivered moving from 2 to 5 sends quantity 3.
				if(YFCDoubleUtils.greaterThan(dNewlyDeliveredQty, 0.00)){     
	                YFSOrderMessageLine oOrderMessageLine = getOrderMessageLine(
	                        oWorkOrder, oWorkFlowMessageLine, oProd.getOrderLine(), dNewlyDeliveredQty, true, false);
	                addLineToOrderMessage(oOrderMap, oOrderMessageLine);
	                colProdKeysBeingDelivered
	                        .add(oProd.getOrderLine().getOrder_Line_Key());
	                
	                
	                // if there are delivery associations there is a DS item attached
	                // with this product line; try to collect it.
	                List colDSAssoc = oProd.getOrderLine().getDeliveryLineAssociationList();
	                if(colDSAssoc != null && colDSAssoc.size() > 0){
	                    // Only the first delivery association is used to reach the DS line; the
	                    // set drops repeats across products.
	                    colDSLines.add(((YFS_Order_Prod_Ser_Assoc)colDSAssoc.get(0)).getServiceLine());
	                }
				}
				
                
                // Any product still short of its required quantity marks the whole work order not
                // complete, which later keeps every DS line from completing.
                double dUndeliveredQty = oProd.getQuantity_Required()
                        - oProd.getQuantity_Delivered();
                    if (YFCDoubleUtils.greaterThan(dUndeliveredQty, 0.00)) {
                        // Check if any of the products are only partially
                        // delivered. We have to check this for all products
                        // and remember when even a single one is met.
                        if(!bNotComplete)
                        	bNotComplete = true;
                    }
                } 
            
            
            // If the work order has PS/DS lines intented for it collect those in the order.
            // For PS/DS standalone lines only the newly completed ones are collected; other
            // service lines are treated as DS lines, which are only picked if they
            // are fully delivered.
            col = oWorkOrder.getWorkOrderServiceLineList();
            n1 = col.size();
            
            for(i=0; i<n1; i++){
                
                YFS_Work_Order_Service_Line oServ = (YFS_Work_Order_Service_Line)col.get(i);
                
                // Lines that are neither PS nor standalone DS are treated as DS lines and only
                // sent once every product under them is fully delivered.
                if(!YFCCommon.equals(oServ.getItem_Group_Code(), "PS") && !(YFCCommon.equals(oServ.getItem_Group_Code(), "DS") && "Y".equals(oServ.getOrderLine().getIs_Standalone_Service()))){
                    colDSLines.add(oServ.getOrderLine());
                } else {
                	
                    boolean isNewlyDelivered=false;
                    // No old IsComplete value means the flag was not changed in this context, so
                    // the line is not treated as newly complete.
                    if(oServ.getOldValue("IsComplete")==null)
                        isNewlyDelivered =false;
                    else 
                        isNewlyDelivered=(!"Y".equalsIgnoreCase((String)(String)oServ.getOldValue("IsComplete")) && "Y".equalsIgnoreCase(oServ.getIs_Complete()));
                    
                    if(isNewlyDelivered){

                        YFSOrderMessageLine oOrderMessageLine = getOrderMessageLine(
                                                                oWorkOrder, oWorkFlowMessageLine, oServ.getOrderLine(), oServ.getQuantity_Required(), true, false);
                        
                        addLineToOrderMessage(oOrderMap, oOrderMessageLine);
                    }
                }
                
            }
            // since a work order can be attached to different types of lines we have to
            // compute th qty being delivered for the DS items to treat the same
            // like a normal product. 
            // Note: Since for DS there can be multiple PS above which it is to be sold
            // hence there can be multiple DS lines mentioned on the current work order.
            if(colDSLines!=null && colDSLines.size()>0){
                Iterator itr = colDSLines.iterator();
                
                // run through the iterator and compute here...
                while(itr.hasNext()){
                    YFS_Order_Line oDSLine = (YFS_Order_Line)itr.next();
                    // Confirm whether the DS line is completed
                    if(isDSCompleted(oCtx, oDSLine, colProdKeysBeingDelivered, bNotComplete)){
                        YFSOrderMessageLine oOrderMessageLine = getOrderMessageLine(
                                oWorkOrder, oWorkFlowMessageLine, oDSLine, oDSLine.getOrdered_Qty(), true, false);
                        addLineToOrderMessage(oOrderMap, oOrderMessageLine);
                    }
                }
            }
            
        }
        else {
            //It is a normal product
            oOrderLine = YFSSuperOrderManager.getOrderLine(oCtx, "", "", "",
                    oWorkOrder.getOrder_Line_Key(),"NONE");
            // Quantity sent is requested minus removed, e.g. 10 requested and 2 removed gives 8;
            // chained line validation is on only for this product case.
            YFSOrderMessageLine oOrderMessageLine = getOrderMessageLine(
                    oWorkOrder, oWorkFlowMessageLine, oOrderLine, oWorkOrder
                            .getQuantity_Requested()
                            - oWorkOrder.getQuantity_Removed(), false, true);
            					// Validate chained lines flag made true here...
                    
            addLineToOrderMessage(oOrderMap, oOrderMessageLine);
        }
    }


    /**
     * @param oCtx
     * @param oDSLine
     * @param colProdsBeingDelivered 
     * @param bNotComplete 
     * @return whether the DS line is completed
     */
    private boolean isDSCompleted(YFSContext oCtx, YFS_Order_Line oDSLine, 
                                  Set colProdsBeingDelivered, boolean bNotComplete) {
        
        // There is not point of talking about the scheduled lines.
        if(oDSLine.isScheduled(oCtx) || YFCDoubleUtils.equals(oDSLine.getOrdered_Qty(), 0.00)){
            // Scheduled DS lines and those with zero ordered quantity are never reported as
            // complete.
            return false;
        }

        if(bNotComplete)
        	return false;
        
        List colProds = oDSLine.getProductLineAssociationList();
        Iterator itr=null;
        // Run through the attached PS lines on the DS and confirm each of those lines
        // whether they are delivered.
        if(colProds != null && colProds.size() != 0){
            itr = colProds.iterator();

            while(itr.hasNext()){
                YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc)itr.next();
                YFS_Order_Line oProdLine = oAssoc.getProductLine();
                
                // Bundle parents are skipped.
                if(oProdLine.isBundleParent())
                    continue;     

                    // do the standard delivered qty computation
                    if(!YFCDoubleUtils.equals(oProdLine.getOrdered_Qty(), computeDeliveredQuantityForLine(oProdLine))){
                        return false;    
                    }
             }
        }
        
        return true;
        
    }

    /**
     * Finds out the total delivered quantity for any kind of line depending or on non depending on the DS mappings
     * but not to be used for the bundle parent lines or any other line which doesnt have any work order attached
     * to it.
     * @param prodLine
     * @return the delivered quantity, or 0 if none is found
     */
    private double computeDeliveredQuantityForLine(YFS_Order_Line prodLine) {

        // Stays 0 when the line has no current work order or no matching product delivery, so such
        // a line never matches a nonzero ordered quantity.
        double dDeliveredQty=0.00;
        
        // if we can find the work order against this product line we can find the qty being delivered.
        
        // there can be lines against a particular work order.
        if(!YFCCommon.isVoid(prodLine.getCurrent_Work_Order_Key())){
            // first find the current work order
            List colWorkProdDels = prodLine.getCurrentWorkOrder().getWorkOrderProdDelList();
            
            if(colWorkProdDels != null && colWorkProdDels.size() > 0){
                Iterator itr = colWorkProdDels.iterator();
                
                while(itr.hasNext()){
                    YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del)itr.next();
                    
                    if(YFCCommon.equals(oProdDel.getOrder_Line_Key(), prodLine.getOrder_Line_Key())){
                        dDeliveredQty = oProdDel.getQuantity_Delivered();
                        // The first matching delivery record wins; later ones for the same line
                        // are ignored.
                        break;
                    }
                }
            }
        }
        
        return dDeliveredQty;
        
    }

    /**
     * Collects what is still outstanding: undelivered product quantity and the full required
     * quantity of incomplete PS/DS service lines.
     */
    private void getOrderMessageMapForServiceWorkOrder(YFSContext oCtx,
            YFSWorkFlowMessageLine oWorkFlowMessageLine, YFS_Work_Order oWorkOrder,
            Map oOrderMap) {

        List col = oWorkOrder.getWorkOrderProdDelList();
        int i, n, n1;

        n = col.size();
        
        // For a service work order only it is being driven by the PS incomplete lines on it.
        for (i = 0; i < n; i++) {
            YFS_Work_Order_Prod_Del oProd = (YFS_Work_Order_Prod_Del) col.get(i);

            // Remaining quantity, e.g. 6 required and 4 delivered sends 2; fully or over delivered
            // products send nothing.
            double dQty = oProd.getQuantity_Required() - oProd.getQuantity_Delivered();

              if(YFCDoubleUtils.greaterThan(dQty, 0.00)){
                  YFSOrderMessageLine oOrderMessageLine = getOrderMessageLine(
                          oWorkOrder, oWorkFlowMessageLine, oProd.getOrderLine(),
                          dQty, true, false);
                  addLineToOrderMessage(oOrderMap, oOrderMessageLine); 
              }
        }

        // Collect the incomplete PS/DS service lines on the work order
        col = oWorkOrder.getWorkOrderServiceLineList();
        n1 = col.size();
        for (i = 0; i < n1; i++) {
            YFS_Work_Order_Service_Line oServ = (YFS_Work_Order_Service_Line) col
                .get(i);

            if ((YFCCommon.equals(oServ.getItem_Group_Code(), "PS") ||
                    YFCCommon.equals(oServ.getItem_Group_Code(), "DS"))
                    && !"Y".equalsIgnoreCase(oServ.getIs_Complete())){
                
                double dSrvcQty = oServ.getQuantity_Required();

                // Lines with zero or negative required quantity are skipped.
                if(YFCDoubleUtils.greaterThan(dSrvcQty, 0.00)){
                    YFSOrderMessageLine oOrderMessageLine = getOrderMessageLine(
                        oWorkOrder, oWorkFlowMessageLine, oServ.getOrderLine(),
		                                dSrvcQty, true, false);
		            addLineToOrderMessage(oOrderMap, oOrderMessageLine);
                }
            }
        }
    }


    /**
     * Builds the order message line for the given order line and quantity.
     * @param oWorkOrder
     * @param oWorkFlowMessageLine
     * @param oLine
     * @param dQuantity
     * @param bIgnoreOrderReleaseKey
     * @return the order message line
     */
    private YFSOrderMessageLine getOrderMessageLine(YFS_Work_Order oWorkOrder,
            YFSWorkFlowMessageLine oWorkFlowMessageLine, YFS_Order_Line oLine,
            double dQuantity, boolean bIgnoreOrderReleaseKey, boolean bValidateChainedLine) {

        YFSOrderMessageLine oOrderMessageLine = new YFSOrderMessageLine();

        oOrderMessageLine.setOrderHeaderKey(oLine.getOrder_Header_Key());
        oOrderMessageLine.setOrderLineKey(oLine.getOrder_Line_Key());        
        oOrderMessageLine.setQuantity(dQuantity);
        // The flag is only ever set to true here; a false argument leaves the line's own default.
        if(bIgnoreOrderReleaseKey)
            oOrderMessageLine.setIgnoreOrderReleaseKeyFlag(true);
        
        oOrderMessageLine.setValidateChainedLine(bValidateChainedLine);

        YFS_Work_Order_Tag oWOTag = oWorkOrder.getWorkOrderTag();
        // Tag details are copied only when the work order has a tag with a number.
        if(!YFCObject.isVoid(oWOTag) && !YFCObject.isVoid(oWOTag.getTag_Number())) {
	        oOrderMessageLine.setToTagNo(oWOTag.getTag_Number());
	        oOrderMessageLine.setTagCriteria(oWOTag);
        }
        if(!YFCObject.isVoid(oWorkOrder.getShip_By_Date()))
        oOrderMessageLine.setToShipByDate(oWorkOrder.getShip_By_Date().getYTimestamp());
        // The drop status of the workflow line becomes the status this order line listens to.
        oOrderMessageLine.setListenedToStatus(oWorkFlowMessageLine.getDropStatus());
        oOrderMessageLine.setWorkFlowMessageLine(oWorkFlowMessageLine);
        
        return oOrderMessageLine;
    }
}
