package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.wf.YFSBundleUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_Violation_ReferenceDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Manages order header and line cancellations. 
 * </p>
 */
public class YFSManageOrderCancellations implements OMPLiterals, YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSStatusDefns, Comparator, OMPConstants {

	/** Class logging category. */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrderCancellations.class);
	
	/** Modification value. */
	String _sModType = "CANCEL";

	/**
	 * Method that throws an exception, if failed cancellation is not expected.
	 * 
	 * @param oEnv
	 *            Context
	 * @param oOrder
	 *            Order
	 * @param colStatus
	 *            Status collection
	 * @param sLevel
	 *            Level
	 * @param sOrderLineKey
	 *            OrderLineKey
	 */
	private void analyzeReturnValue( YFSContext oEnv, YFS_Order_Header oOrder, List colStatus, String sLevel, String sOrderLineKey )
	{
		// A failed cancellation is accepted if the order is being cancelled or shorted,
		// or if the line is a bundle component whose parent line is being cancelled.
		boolean bCancelParent = false;
		// Only a line-level call can pass through the bundle-parent exception; a header-level call
		// depends on the order action alone.
		if ( !YFCCommon.isVoid(sOrderLineKey) ) {
			YFS_Order_Line orderLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, sOrderLineKey, "NO_WAIT");
			
			// A component whose parent is being cancelled may fail to cancel on its own without
			// raising an error.
			if ( orderLine.isBundleComponent()
					&& YFCUtils.equals(orderLine.getBundleParentLine().getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL) ) {
				bCancelParent = true;
			}
		}
	
		// This throws whatever the statuses hold, while an order being cancelled or shorted can
		// still fail on the status check below.
		if
		(
			!bCancelParent
			&& !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
			&& !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)
		)
		{
			YFCException ex = new YFCException("YFS10137");
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("OrderLineKey", sOrderLineKey);
			ex.setAttribute("ModificationLevel", sLevel);
			ex.setAttribute("ModificationType", this._sModType);
	        ex.setAttribute("DocumentType",oOrder.getDocument_Type()) ;
	        ex.setAttribute("Override", oOrder.getOverride());
	        throw ex;
		}
		
		// A status with allow value "02" does not permit the modification
		Iterator statusIter = colStatus.iterator();
		while ( statusIter.hasNext() )
		{
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)statusIter.next();
			// This applies even when the order is being cancelled or shorted; one such status is
			// enough to fail, whatever its quantity.
			if ( YFCObject.equals(oStatus.getAllowValue(), "02") )
			{
				YFCException ex = new YFCException("YFS10137");
				ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("OrderLineKey", sOrderLineKey);
				ex.setAttribute("ModificationLevel", sLevel);
				ex.setAttribute("ModificationType", this._sModType);
		        ex.setAttribute("DocumentType", oOrder.getDocument_Type());
		        ex.setAttribute("Override", oOrder.getOverride());
		        throw ex;
			}
		}
	}
	
	/**
	 * Recomputes the bundle quantities and processes cancellations for the bundle lines
	 * whose ordered quantity was reduced.
	 * @param oOrderHeader
	 *           YFS_Order_Header
	 * @param includeComponents
	 *           whether bundle components are processed as well as bundle parents
	 */
	private void setBundleParentLineQty(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean includeComponents) {
		
		// Without a loaded line list there is nothing to recompute, so no cancellation is
		// processed and shipped quantities are left as they are.
		if ( !oOrderHeader.isOrderLineListLoaded() ) {
			return;
		}
		// Indicates whether the shipped quantities have to be recomputed for the bundles in the order.
		// This is done when one or more order lines have had their quantity reduced.
		boolean bRecomputeShipQty = false;
		
		// The graph has to be built and the bundle quantities set before the loop reads
		// OrderedQty, so that parent and component quantities agree when the reduction is
		// measured.
		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrderHeader.getOrderLineList(), oOrderHeader, new YFSOrderGraph(), null, false);
		
		YFSOrderValidationIterator.getInstance().setBundleQuantities(oEnv, oOrderHeader, graph);
		
		Iterator itr = oOrderHeader.getOrderLineList().iterator();
		while ( itr.hasNext() ) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line)itr.next();
			
			// Only bundle parents, and components when requested, are processed
			if ( !oOrderLine.isBundleParent() && !(oOrderLine.isBundleComponent() && includeComponents) )
				continue;
			
			//If the changed quantity on the line is already negative
			if(oOrderLine.getChangedQty("") < 0)
				bRecomputeShipQty = true;
			
			if("Y".equals(oOrderLine.getAttribute("CancelProcessed")))
				continue;
			
			if(oOrderLine.hasAttributeChanged("", "OrderedQty"))
			{
				Double oldValue = (Double)oOrderLine.getOldValue("", "OrderedQty");
				if( oldValue != null)
				{
					// Cancelled quantity is the reduction, e.g. old 10 and new 6 gives 4. An
					// increase, e.g. 6 to 10, gives -4; that value is still stored as the total to
					// cancel, but no cancellation is processed.
					double qtyToCancel = oldValue - oOrderLine.getOrdered_Qty();
					//Cancel only if there is actually a reduction
					oOrderLine.setTotalQtyToCancel(qtyToCancel);
					
					if ( qtyToCancel > 0.0 ) {
						oOrderLine.setAction( this._sModType );
						processCancellations(oEnv, oOrderHeader, oOrderLine);
					}
				}
				// Once OrderedQty has changed, the quote branch below is skipped, so the reduction
				// is never cancelled a second time as a full-quantity cancel.
				continue;
			}
			
			//For a quote, reduce the qty to zero when this calculation method is called during cancel
			if(YFCUtils.equals(oOrderLine.getOrder().getAction(),YFSManageOrderUtils.YFS_ACTION_CANCEL) && oOrderLine.getOrder().isQuote()) {
				// On a quote being cancelled, the whole ordered quantity is cancelled, e.g. 5
				// ordered gives 5 to cancel. A line already at 0 is not processed.
				double qtyToCancel = oOrderLine.getOrdered_Qty();
				
				oOrderLine.setTotalQtyToCancel(qtyToCancel);
				
				if ( qtyToCancel > 0.0 ) {
					oOrderLine.setAction( this._sModType );
					processCancellations(oEnv, oOrderHeader, oOrderLine);
				}
			}
		}
		
		// This runs once after the loop rather than per line, with a map that holds only this
		// order under its header key.
		if( bRecomputeShipQty ) {
			Map ordersToUp = new HashMap();
			ordersToUp.put( oOrderHeader.getOrder_Header_Key(), oOrderHeader );
			YFSBundleUtils.setBundleLineShippedQtys(oEnv, oOrderHeader, "SHIP_ORDER", ordersToUp);
		}
	}
	
	/**
	 * <p>
	 * The component lines of each top-level bundle line follow the action of the bundle line.
	 * </p>
	 * 
	 * @param oEnv
	 * @param oOrder
	 * 
	 */
	private static void setActionForBundles(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		oOrder.getOrderLineList();
		Iterator itr = oOrder.getOrderLineList().iterator();
		while(itr.hasNext())
		{
			YFS_Order_Line oOrderLine = (YFS_Order_Line)itr.next();
					
			// Only top-level bundles start the sync; nested bundles are reached through the
			// recursion in synchActionToComponents.
			if ( oOrderLine.isBundleParent() && !oOrderLine.isBundleComponent()) 
				synchActionToComponents(oEnv, oOrder, oOrderLine);					
		}
	}
	
	/**
	 * <p>
	 * Sync action with all the components
	 * </p>
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oOrderLine
	 * 
	 */
	private static void synchActionToComponents(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine ) 
	{
		double dChangedQty = oOrderLine.getChangedQty("");
		// When the parent quantity was reduced, the bundle quantities are recomputed first so the
		// components carry the reduced quantities. Each nested bundle with a reduction rebuilds
		// the graph again.
		if ( YFCDoubleUtils.lessThan(dChangedQty, 0) ) {
			YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrder.getOrderLineList(), oOrder, new YFSOrderGraph(), null, false);
			YFSOrderValidationIterator.getInstance().setBundleQuantities(oEnv, oOrder, graph);
		}
		
		List compList = oOrderLine.getBundleComponentLineList();
		Iterator itr = compList.iterator();
		while ( itr.hasNext() ) {
			YFS_Order_Line comp = (YFS_Order_Line)itr.next();
			
			// New component records are skipped and keep whatever action they have.
			if ( comp.isNewRecord() ) {
				continue;
			}
			
			// An action already set on a component is kept; only components with no action inherit
			// the parent's.
			if ( YFCCommon.isVoid(comp.getAction()) ) {
				comp.setAction(oOrderLine.getAction());
			}
			if ( comp.isBundleParent() ) 
			{
				synchActionToComponents(oEnv, oOrder, comp);
			}
		}
	}


	/**
	 * Removes the cancelled (9000) statuses from the collection.
	 * @param colStatus
	 *            Status collection
	 */
	private void filterStatusCollectionBeforeBestMatch(List colStatus) {
		Iterator statusIter = colStatus.iterator();
		while(statusIter.hasNext())
		{
			YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status)statusIter.next();
			// The collection is changed in place through the iterator, so the caller's list loses
			// these statuses.
			if(oFromSts.getStatus().startsWith("9000")) {
				statusIter.remove();
			}
		}
	}
	
	/**
	 * Checks for partial cancellation of the order.
	 * 
	 * @param oEnv Context
	 * @param oOrder Order
	 * @return true, if the order is partially cancelled
	 */
	private boolean isOrderPartiallyCancelled( YFSContext oEnv, YFS_Order_Header oOrder ) {
		
		// An order whose lines are not loaded is never reported as partially cancelled.
		if (!oOrder.isOrderLineListLoaded())
			return false;
		
		boolean bAnyLineCompletelyCancelled = false;
		
		Iterator itr = oOrder.getOrderLineList().iterator();
		while ( itr.hasNext() ) {
			YFS_Order_Line oLine = (YFS_Order_Line)itr.next();
			
			double dChangedQty = oLine.getChangedQty("");
			
			// Any line reduced but not to zero, e.g. 10 to 4, makes the order partially cancelled
			// at once.
			if ( YFCDoubleUtils.lessThan(dChangedQty, 0) && oLine.getOrdered_Qty() > 0 ) {
				return true;
			}
			
			if ( YFCDoubleUtils.lessThan(dChangedQty, 0) &&  oLine.getOrdered_Qty() <= 0 ) {
				bAnyLineCompletelyCancelled = true;
			}
			
			// A line reduced to zero counts only together with a line that still has quantity and
			// is reached after it in the list.
			if ( bAnyLineCompletelyCancelled && oLine.getOrdered_Qty() > 0 ) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Validates the CHANGE_BUNDLE_DEFINITION modification for the lines
	 * on which a bundle was replaced.
	 * 
	 * @param oEnv
	 *            Context
	 * @param oOrder
	 *            Order
	 */
	private static void validateReconfigurationAllowed( YFSContext oEnv, YFS_Order_Header oOrder ) {
		
		Iterator itr = oOrder.getOrderLineList().iterator();
		while ( itr.hasNext() ) {
			YFS_Order_Line oLine = (YFS_Order_Line)itr.next();
			
			// The flag is reset below, so each replacement is validated only once even if this
			// runs again.
			if( YFCCommon.equals(oLine.getAttribute("ReplaceBundleCalled") , "Y") ) {
				validateReconfigurationAllowedForAllComponents(oEnv, oOrder, oLine);
				//Set this flag back to N
				oLine.setAttribute("ReplaceBundleCalled", "N");
			}
		}
	}
	
	/**
	 * Validate reconfiguration for the components of the bundle
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 */
	private static void validateReconfigurationAllowedForAllComponents(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine){	
		
		//Adding the CHANGE_BUNDLE_DEFINITION mod type to the bundle line
		oLine.addModType("CHANGE_BUNDLE_DEFINITION");
		// Validation
		YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus( oEnv, oOrder, oLine );
		
		//Iterate over the components and add the CHANGE_BUNDLE_DEFINITION mod type
		Iterator itr = oLine.getBundleComponentLineList().iterator();
		while(itr.hasNext()){
			YFS_Order_Line comp = (YFS_Order_Line)itr.next();
			
			// Only existing component lines are validated; new ones get neither the modification
			// type nor the status check.
			if ( comp.isNewRecord() ) {
				continue;
			}
			
			comp.addModType("CHANGE_BUNDLE_DEFINITION");
			
			// Validation
			YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus( oEnv, oOrder, comp );
		}		
	}
	

	/**
	 * The check if the order is already cancelled or not
	 * @param colStatus
	 * @return true if all statuses with quantity are cancelled (9000) statuses
	 */
	private boolean checkIfOrderAlreadyInCancelStatus(List<YFS_Order_Release_Status> colStatus) {
		boolean bisCancelled = false;
		
		for(YFS_Order_Release_Status oFromSts : colStatus) {
			// Statuses with no quantity are ignored. An empty list, or one with only zero
			// quantities, gives false. E.g. a cancelled status with 3 and another status with 0
			// gives true.
			if(YFCDoubleUtils.greaterThan(oFromSts.getStatus_Quantity(), 0) ){
				// If canceled status in the collection then return true
				// else return false
				if(oFromSts.getStatus().startsWith("9000"))
					bisCancelled = true;
				else
					return false;
			}
		}
		return bisCancelled;
	}

	public static void expireViolationsForLine( YFSContext oCtx, YFS_Order_Header oOrder, YFS_Order_Line oLine )
	{
		cat.beginTimer("expireViolationsForLine");
		try
		{
			PLTQueryBuilder oQuery = new PLTQueryBuilder();
		    oQuery.appendString(YFS_Transaction_Violation_ReferenceDBHome.getInstance().getColumnName("ReferenceName"), "=", "OrderLineKey");
		    oQuery.appendAND();
		    oQuery.appendString(YFS_Transaction_Violation_ReferenceDBHome.getInstance().getColumnName("ReferenceValue"), "=", oLine.getOrder_Line_Key());
		    
		    // Integer.MAX_VALUE puts no limit on how many references are read for the line.
		    List<YFS_Transaction_Violation_Reference> oReferences = YFS_Transaction_Violation_ReferenceDBHome.getInstance().listWithWhere(oCtx, oQuery, Integer.MAX_VALUE);
		    Map<YFS_Validation, List<YFS_Transaction_Violation>> expireViolationMap = null;
		    for(YFS_Transaction_Violation_Reference oReference : oReferences)
		    {
		    	
		    	// Only primary references of violations whose transaction info is an
		    	// Order_Transaction_Info of this order are expired; references to other orders
		    	// with the same line key are left alone.
		    	if(oReference.getTransaction_Violation().getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")
		    			&& YFCCommon.equals(((YFS_Order_Transaction_Info)(Object)oReference.getTransaction_Violation().
		         				getTransaction_Info()).getOrder_Header_Key(), oOrder.getOrder_Header_Key()) 
		         	&&  (YFCCommon.equals(oReference.getValidationReference().getIs_Primary_Reference(),"Y")))
		    	{
		    		// The map is created only on the first match; if nothing matches it stays null
		    		// and processExpireViolations does nothing.
		    		if( null == expireViolationMap ) 
		    		{
		    			expireViolationMap = new HashMap<YFS_Validation, List<YFS_Transaction_Violation>>();
		    		}
		    		
		    		updateExpireViolationMap(oReference.getTransaction_Violation(), expireViolationMap, oOrder.getProperTransInfoMap());
		    	}
		    }
		    
			processExpireViolations(oCtx, expireViolationMap, oOrder.isPendingChangeOnOrder());
		    
			//Expire the violations of this line that are cached in the current transaction.
			List<YFS_Transaction_Violation>  cachedViolations = YSCViolationManager.getCachedViolations(oCtx, true);
			
			 Iterator<YFS_Transaction_Violation> itr = cachedViolations.iterator();
			while(itr.hasNext()) {
				YFS_Transaction_Violation tv = (YFS_Transaction_Violation) itr.next();
				// Violations already expired are skipped, so they are not synced a second time.
				if(!YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())){
					
					if(tv.getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")
		    			&& YFCCommon.equals(((YFS_Order_Transaction_Info)(Object)tv.getTransaction_Info()).getOrder_Header_Key(), oOrder.getOrder_Header_Key())) {
						for (YFS_Transaction_Violation_Reference tvr : tv.getTransaction_Violation_ReferenceList()) {
							if (YFCCommon.equals(tvr.getReference_Name(), "OrderLineKey")
									&& YFCCommon.equals(tvr.getReference_Value(), oLine.getOrder_Line_Key())) {
								tv.setStatus(YSCConstants.YSC_TRANS_EXPIRED);						
								// Keeps the transaction info's violation list in step with the
								// status just changed on the cached violation.
								YSCViolationManager.syncList(tv.getTransaction_Info().getTransaction_ViolationList(), tv);
							}
						}
					}
				}
			}
			// Refreshed violations are handled the same way as cached ones, matching on the
			// OrderLineKey reference of this order.
			HashMap<String, YFS_Transaction_Violation>  refreshViolations = YSCViolationManager.getRefreshedViolations(oCtx, true);
			itr = refreshViolations.values().iterator();
			while(itr.hasNext()) {
				YFS_Transaction_Violation tv = (YFS_Transaction_Violation) itr.next();
				if(!YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())){
					
					if(tv.getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")
		    			&& YFCCommon.equals(((YFS_Order_Transaction_Info)(Object)tv.getTransaction_Info()).getOrder_Header_Key(), oOrder.getOrder_Header_Key())) {
						for (YFS_Transaction_Violation_Reference tvr : tv.getTransaction_Violation_ReferenceList()) {
							if (YFCCommon.equals(tvr.getReference_Name(), "OrderLineKey")
									&& YFCCommon.equals(tvr.getReference_Value(), oLine.getOrder_Line_Key())) {
								tv.setStatus(YSCConstants.YSC_TRANS_EXPIRED);						
								YSCViolationManager.syncList(tv.getTransaction_Info().getTransaction_ViolationList(), tv);
							}
						}
					}
				}
			}
		}
		finally
		{
			cat.endTimer("expireViolationsForLine");
		}
	}
	
	private static void updateExpireViolationMap(YFS_Transaction_Violation oViolation, 
			Map<YFS_Validation, List<YFS_Transaction_Violation>> expireViolationMap,
			Map<String, String> oProperTransInfoMap) {
		// Violations are grouped by validation so that recordViolations is called once per
		// validation.
		YFS_Validation oValidation = oViolation.getOrder_Approval_Rule().getValidation();
		 List<YFS_Transaction_Violation> expireList = expireViolationMap.get(oValidation);
		
		if(null == expireList ) 
		{
			expireList = new ArrayList<YFS_Transaction_Violation>();
			expireViolationMap.put(oValidation, expireList);
		}
		
		// The violation is marked expired when it is grouped, before anything is recorded.
		oViolation.setStatus(YSCConstants.YSC_TRANS_EXPIRED);
		oViolation.setPrimaryVioRefMap(new YSCPrimaryVioRefMap(oValidation, oViolation.getTransaction_Violation_ReferenceList()));
		oViolation.setProperTransInfoMap(oProperTransInfoMap);
		expireList.add(oViolation);
	}
    public static void expireViolationsForOrder( YFSContext oCtx, YFS_Order_Header oOrder ) 
    {
    	cat.beginTimer("expireViolationsForOrder");
    	try
    	{
    		PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_Transaction_InfoDBHome.getInstance());
         	query.appendString(YFS_Order_Transaction_InfoDBHome.getInstance().getColumnName("OrderHeaderKey"), "=", oOrder.getOrder_Header_Key());
         	query.setCurrentDBHome(YFS_Transaction_InfoDBHome.getInstance());
         	// The query is built on the order transaction info columns and then listed through the
         	// transaction info home, and the result is treated as order transaction infos.
         	List<YFS_Order_Transaction_Info> oTranInfos= YFS_Transaction_InfoDBHome.getInstance().listWithWhere(oCtx, query, Integer.MAX_VALUE);
         	Map<YFS_Validation, List<YFS_Transaction_Violation>> expireViolationMap = null;
         	for(YFS_Transaction_Info oTranInfo : (List<YFS_Transaction_Info>)(List)oTranInfos)
         	{
         		// all violations, primary or secondary
         		for(YFS_Transaction_Violation tv : oTranInfo.getTransaction_ViolationList())
         		{
    				if(null==expireViolationMap)
    				{
    					expireViolationMap = new HashMap<YFS_Validation, List<YFS_Transaction_Violation>>();
    				}
    				updateExpireViolationMap(tv, expireViolationMap, oOrder.getProperTransInfoMap());
         		}
         	}
    	  	processExpireViolations(oCtx, expireViolationMap, oOrder.isPendingChangeOnOrder());
    	  	//Expire the violations of this order that are cached in the current transaction.
    		List<YFS_Transaction_Violation>  cachedViolations = YSCViolationManager.getCachedViolations(oCtx, false);
    		// No cached list means there is nothing in the current transaction to expire.
    		if(cachedViolations != null){
		    	 Iterator<YFS_Transaction_Violation> itr = cachedViolations.iterator();
				while(itr.hasNext()) {
					YFS_Transaction_Violation tv = (YFS_Transaction_Violation) itr.next();
					if(!YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())){
						
						// At order level every cached violation of this order is expired, whatever
						// its references.
						if(tv.getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")
			    			&& YFCCommon.equals(((YFS_Order_Transaction_Info)(Object)tv.getTransaction_Info()).getOrder_Header_Key(), oOrder.getOrder_Header_Key())) {
				    			tv.setStatus(YSCConstants.YSC_TRANS_EXPIRED);
				    			YSCViolationManager.syncList(tv.getTransaction_Info().getTransaction_ViolationList(), tv);
							
						}
					}
				}
    		}
    		//Expire the refreshed violations of this order as well.
    		HashMap<String, YFS_Transaction_Violation>  refreshViolations = YSCViolationManager.getRefreshedViolations(oCtx, false);
    		if(refreshViolations != null){
		    	 Iterator<YFS_Transaction_Violation> itr = refreshViolations.values().iterator();
				while(itr.hasNext()) {
					YFS_Transaction_Violation tv = (YFS_Transaction_Violation) itr.next();
					if(!YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())){
						
						if(tv.getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")
			    			&& YFCCommon.equals(((YFS_Order_Transaction_Info)(Object)tv.getTransaction_Info()).getOrder_Header_Key(), oOrder.getOrder_Header_Key())) {
				    			tv.setStatus(YSCConstants.YSC_TRANS_EXPIRED);
				    			YSCViolationManager.syncList(tv.getTransaction_Info().getTransaction_ViolationList(), tv);
							
						}
					}
				}
    		}
    		}
    		finally
    		{
    			cat.endTimer("expireViolationsForOrder");
    		}
         }
    
	private static void processExpireViolations(
			YFSContext oCtx,
			Map<YFS_Validation, List<YFS_Transaction_Violation>> expireViolationMap,
			boolean pendingChanges) {
		// A null map means no violation matched, so nothing is recorded.
		if(expireViolationMap != null)
		  {
          	for(Map.Entry<YFS_Validation, List<YFS_Transaction_Violation>> entry : expireViolationMap.entrySet())
          	{
          		YSCViolationStruct oViolationStruct = new YSCViolationStruct(entry.getKey(), entry.getValue(), null, -1);
          		YSCViolationManager.recordViolations(oCtx, oViolationStruct, pendingChanges);
          	}
		  }
	}
}
