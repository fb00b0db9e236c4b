/*
 * Closes one order. The input XML must have an `Order` root, and its `OrderHeaderKey` is used to
 * read the header under a `WAIT` select. The order is closed only if no adjustment invoice is
 * pending and every status record can be picked for the close transaction; unless
 * `IgnoreTransactionDependencies` is set, the transaction dependencies must also allow it. Closing
 * marks the order complete, writes an audit and the update, counts a statistic, may raise the
 * `ON_SUCCESS` event, and registers completion against the task queue entry. `main` runs a single
 * close against a sample key and, with `commit` fixed to false, always rolls back.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.HashMap;
import java.util.Map;

public class YFSCloseOrder implements YFSAPILiterals, YFSConsts, YFSErrors,YFSTransactionEvents {
	private static YFCLogCategory cat= YFCLogCategory.instance(YFSCloseOrder.class);
	
	public static void main( String[] args ) {
	    // Start new transaction
	    try
        {
            // Initialize Environment
            YFSContext oEnv = new YCPContext( "CloseOrder", "CloseOrder" );

            // Populate the DOM
            YFCDocument inDoc	= YFCDocument.parse( "<Order OrderHeaderKey=\"shipmentTest01\"/>" );
            
            // Passing a null queue means no task queue entry is rescheduled or completed through a
            // real entry.
            boolean retval=closeOrder(oEnv, inDoc,null);
        	System.out.println("CloseOrder returned: "+ retval);
            // See tables accessed in the transaction
            System.out.println( oEnv.getTablesAccessedInTran() );
            
            boolean commit=false;
            if ( commit ) {
                // Commit and close
                oEnv.commit();
                System.out.println("committed");
            } else {
                // rollback and close
                oEnv.rollback( );
                System.out.println("rollback");
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace( );
        }
    }

	/**
	 * Returns false only when `canOrderBeProcessed` rejects the order. A true result means the
	 * order was either closed or held back by its transaction dependencies.
	 */
	public static boolean closeOrder(YFSContext oEnv, YFCDocument inDoc,YFS_Task_Queue oQueue) {
		
		String selectMethod = "";
		boolean bCanBeProcessed = false;
		YFS_Order_Header oOrder=null;
		
		// Validate Input XML doc
		validateInputXML(inDoc);
                
		YFCElement root =inDoc.getDocumentElement();
		// Read this order with the WAIT select method
		// so that no concurrency issue occurs
		selectMethod = "WAIT";
		// Only the key is used for the lookup: enterprise and order number are empty, and no
		// document type is given.
		oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,"","",root.getAttribute("OrderHeaderKey"),selectMethod,null);
		
		// Check if the order can be closed
		bCanBeProcessed=canOrderBeProcessed(oEnv,oOrder);        
        // When `IgnoreTransactionDependencies` is true the dependency evaluation is skipped
        // entirely.
        if (bCanBeProcessed && !root.getBooleanAttribute("IgnoreTransactionDependencies"))
        {
            String sTranId = oOrder.getCloseOrderTransactionId(oEnv);
            if (!YFSOrderTransactionDependencyEvaluator.canOrderBeProcessedForOrderLevelTransaction(oEnv,sTranId,oOrder,oQueue))
            {
                // A blocked order is re-queued for the entry's next task date only when a queue
                // entry with such a date exists. Either way the method returns true without
                // closing the order.
                if (oQueue!=null && oQueue.getNextTaskQDate()!=null)
                    YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,oQueue,true,oQueue.getNextTaskQDate(),null,false);
                return true;
            }
        }

		// Now to perform the action desired, check if the order can be processed
		if(bCanBeProcessed) {
		
			// An order already marked `Y` skips the audit, update, statistic and event, but its
			// queue completion is still registered below.
			if (YFCObject.isVoid(oOrder.getOrder_Complete()) || !oOrder.getOrder_Complete().equals("Y")){
		    	oOrder.setOrder_Complete("Y");
		    	// Log Audit the completion of the order
		    	String sAuditKey=null;
		    	// When no audit is required, `logAudit` receives a null key.
		    	if(oOrder.LogAuditRequired()) {
		    		sAuditKey=YFS_Order_AuditDBHome.getInstance().getUniqueKey(oEnv,YFS_Order_Audit.getTableCode());
		    	}
		    	YFSManageOrder.logAudit(oEnv,oOrder,sAuditKey);
		    	oOrder.update();
		    	
		    	// With no statistics context active, the `NumOrdersClosed` counter is simply not
		    	// incremented.
		    	YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
				if(oCtx != null)
					oCtx.addToStatistic("NumOrdersClosed", 1.0);
		    	
		    	oOrder.reset();
		    	// The event is raised only after the update call, so it describes the order as
		    	// closed.
		    	raiseEvent(oEnv,oOrder);
			}
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(
				oEnv, oQueue, 
				false, null, null, false);
		}
		return bCanBeProcessed;
	}

	/**
	 * Builds the `ON_SUCCESS` event for the close transaction only if the event manager says it is
	 * required. Its body is the order detail XML shaped by the event template, chosen per
	 * enterprise and document type.
	 */
	private static void raiseEvent(YFSContext oEnv, YFS_Order_Header oOrder) {
		String sTranId = oOrder.getCloseOrderTransactionId(oEnv);
        YFSEventManager oEventManager = new YFSEventManager( );
        String sEventName = "ON_SUCCESS";
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv,sTranId,sEventName);

        if(bEventRequired) {
            Map bufParams = new HashMap( );
            bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key( ) );
            bufParams.put("DocumentType", oOrder.getDocument_Type( ) );

            YFCDocument templateDoc = YCPTemplateManager.getInstance( ).getEventTemplate( oEnv, sTranId, sEventName, bufParams );
            
            // Since no event format template was set up, throw an exception
            if (templateDoc == null)
            {
                // A required event with no configured template is an error, not a silent skip.
                YFCException ex = new YFCException( "YFS10379" );
                ex.setAttribute("TransactionId",sTranId);
                ex.setAttribute("EventId",sEventName);
                throw ex;
            }  		
			YFCElement templateRootNode = templateDoc.getDocumentElement();
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(oEnv.getYFCLocale());		
			YFSOrderDetail_New.getOrderDetailXML(oEnv,oOrder,templateRootNode,outDoc);
			oEventManager.raiseEvent(oEnv,oOrder.getOrderHeaderBuf(oEnv),outDoc,sTranId,sEventName,null);
		}
		
	}

	/**
	 * Rejects a null document or null root with one error code, and a root not named `Order` with
	 * another that carries the expected and actual names.
	 */
	private static void validateInputXML(YFCDocument inDoc) {
		if (inDoc == null)
		{
			throw new YFCException("YFS10198");
		}

		YFCElement root = inDoc.getDocumentElement();
        
		if (root == null)
		{
			throw new YFCException("YFS10198");
		}
        
		if (!YFCUtils.equals(root.getNodeName(), "Order"))
		{
			YFCException ex = new YFCException("YFS10013");
			
			ex.setAttribute("Expected Root YFCNode ","Order");
			ex.setAttribute("Actually received YFCNode ",root.getNodeName());
			
			throw ex;
		}
	}
     
	/**
	 * Method checks that no adjustment invoices are pending for the order
	 * and that all its status records are in a state where they can be picked
	 */
	private static boolean canOrderBeProcessed(YFSContext oEnv, YFS_Order_Header oOrder) {
		boolean bCanBeProcessed = false;
		String sTranId=oOrder.getCloseOrderTransactionId(oEnv);
		// Now check if there are adjustment pending invoices for this order
		if (YFCCommon.equals(oOrder.getAdjustment_Invoice_Pending(), "Y")) {
			cat.debug("Order has Adjustment Invoices to be generated. Order can be closed only after the generation of all adjustment invoices.");
			bCanBeProcessed=false;
		} else if(YFSOrderStatusManager.canAllStatusRecordsbePicked(oEnv,oOrder,sTranId)){
			bCanBeProcessed = true;
		} else {
			cat.debug("All status records are not in a pickable state");
		}
		
		return bCanBeProcessed;
	}
}
