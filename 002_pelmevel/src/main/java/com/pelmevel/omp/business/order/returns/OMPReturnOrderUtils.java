package com.pelmevel.omp.business.order.returns;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OMPReturnOrderUtils {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(
            OMPReturnOrderUtils.class);
    
    private static OMPReturnOrderUtils _instance = null;
    /**
     * This cache is static and shared by every caller, is synchronized, and has no entries
     * removed anywhere in this class.
     */
    private static Map<String,String> returnDocTypeMap=Collections.synchronizedMap(new HashMap<String,String>());
    

    private OMPReturnOrderUtils() {
    	
    }

    public static OMPReturnOrderUtils getInstance() {
    	
        // This lazy creation is not synchronized, so two threads arriving together can each build
        // an instance; since the class keeps no per-instance state, this does no harm.
        if (_instance == null) {
            _instance = new OMPReturnOrderUtils();
        }

        return (_instance);
    }
    
    
    /**
     * This method calculates and returns the quantity that can be returned from the order line provided.
     * If bConsiderTransactionDependencies is true then it will determine whether it can be processed
     * for its derived transaction.
     * 
     * @param ctx
     * @param oSalesLine
     * @param bConsiderTransactionDependencies
     * @param sReturnDocType
     * @return double - Returnable Quantity
     */
    public double getReturnableQuantity(YFSContext ctx, YFS_Order_Line oSalesLine,
                                        boolean bConsiderTransactionDependencies,
                                        String sReturnDocType
                                        ) {

        // A negative returnable quantity on the line means it has not been worked out yet; once
        // set, the stored value is returned without recounting, so later status changes on the
        // line are not reflected by this method.
        if (YSCDoubleUtils.lessThan(oSalesLine.getReturnableQuantity(),
                                    0.0)) {
            cat.beginTimer("loadReturnableQuantity");
            double dReturnableQuantity = 0.0;

            if (cat.isDebugEnabled()) {
                cat.debug("Determing returnable quantity for order line: " +
                          oSalesLine);
            }

            /*
             * There should be no quantity that can be returned from the Return Order Line.
             * Get Pickable statuses for order line that can be processed for the
             * derived transaction and calculate returnable quantity
             */
            if (oSalesLine.getOrder().isReturn()) {
                cat.debug("Line belongs to a return order!");
            } else {
                try {
                    String sTransactionId =
                        YFSWorkFlowManager.getIncludeInDerivedTransaction(ctx,
                                          oSalesLine.getOrder().getDocument_Type(),
                                          sReturnDocType).getTranid();
                    List<YFS_Order_Release_Status> listSalesStatus;

                    // Check whether order line can be processed at all for this transaction.
                    if (!YFSOrderHoldTypeUtils.canOrderLineBeProcessedForHoldType(ctx,
                                                         oSalesLine,
                                                         sTransactionId)) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("OrderLine has holds preventing transaction=" +
                                      sTransactionId);
                        }
                        // A hold that blocks the transaction empties the status list, so the line
                        // counts as having nothing returnable rather than failing.
                        listSalesStatus = new ArrayList<>();
                    } else {
                        listSalesStatus =
                                oSalesLine.getStatusCollection();
                    }

                    if (!listSalesStatus.isEmpty()) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("Determining pickable statuses based on pipeline");
                        }
                        List colPipeLineKeys =
                            YFSOrderStatusManager.getUniquePipelineList(listSalesStatus);
                        List colPipeLinePickupStatus =
                            YFSWorkFlowManager.getPickupStatus(ctx,
                                                               colPipeLineKeys,
                                                               sTransactionId);
                        // Only statuses from which the derived transaction may pick up are kept;
                        // for example, statuses of 2 and 3 units with only the first pickable give
                        // a returnable quantity of 2.
                        listSalesStatus =
                                YFSOrderStatusManager.getValidStatusCollection(listSalesStatus, 
							       				colPipeLinePickupStatus);

                        // Dependency filtering runs after the pickup-status filter, so it only
                        // narrows statuses that are already pickable.
                        if (bConsiderTransactionDependencies) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("Filtering statuses based on dependencies");
                            }

                            listSalesStatus =
                                    YFSOrderTransactionDependencyEvaluator.filterStatusByDependencies(ctx,
                                                                                                      sTransactionId,
                                                                                                      oSalesLine.getOrder(),
                                                                                                      null,
                                                                                                      listSalesStatus);
                        }
                    }

                    if (cat.isDebugEnabled()) {
                        cat.debug("Statuses being processed");
                    }

                    // Determine total Returnable Qty
                    for (YFS_Order_Release_Status oStatus : listSalesStatus) {
                        if (cat.isDebugEnabled()) {
                            cat.debug(oStatus);
                        }

                        dReturnableQuantity += oStatus.getStatus_Quantity();
                    }
                } catch (YFCException ex) {
                    // YCP0063 means the document type has no INCLUDE_IN_DERIVED transaction, which
                    // is treated as nothing being returnable, so the quantity stays 0; any other
                    // error is rethrown.
                    if (YFCCommon.equals(ex.getLastErrorCode(), "YCP0063")) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("Document Type does not have INCLUDE_IN_DERIVED as a transaction in its pipeline.");
                        }

                    } else {
                        throw ex;
                    }
                }
            }

            // The rounded total is stored back on the line, and because it is never negative,
            // later calls skip the calculation and return the stored value.
            oSalesLine.setReturnableQuantity(YSCDoubleUtils.roundOffQuantity(dReturnableQuantity));

            if (cat.isDebugEnabled())
                cat.debug("Total returnable quantity=" + oSalesLine.getReturnableQuantity());

            cat.endTimer("loadReturnableQuantity");
        }

        return (oSalesLine.getReturnableQuantity());
    }

    
    /**
     * Validate the Return Order, ensuring it is a return
     * 
     * @param oReturnOrder
     */
    public void validateReturnOrder( YFS_Order_Header oReturnOrder) {
    	if(!oReturnOrder.isReturn()){
    		YFCException ex = new YFCException("YFS10367");
    		ex.setAttribute("OrderHeaderKey", oReturnOrder.getOrder_Header_Key());
            ex.setAttribute("EnterpriseCode", oReturnOrder.getEnterprise_Code());
            ex.setAttribute("OrderNo", oReturnOrder.getOrder_No());
            ex.setAttribute("DocumentType", oReturnOrder.getDocument_Type());
            throw ex;
    	}
    }
    
    /**
     * Match the existing and new charges to determine if an existing charge can be used.
     * Charges are matched by record type, category and name. A matching new charge is merged
     * into the existing one, unless their manual flags differ, in which case an exception is thrown.
     * Unmatched charges are added.
     * 
     * @param ctx
     * @param destList
     * @param newChargesList
     * @param oReturnLine
     * @param oReturnOrder
     */
	public void matchAndUpdateCharges(YFSContext ctx,List<OMPCharge> destList,List<OMPCharge> newChargesList,
			YFS_Order_Line oReturnLine, YFS_Order_Header oReturnOrder) {
		if(newChargesList.size() > 0) {
			//begin a pretty straightforward matching process....
			HashMap<String,OMPCharge> mapChargeKeysToCharges = new HashMap<>();
			
			for (Iterator destIterator = destList.iterator(); destIterator.hasNext();) {
				OMPCharge charge = (OMPCharge) destIterator.next();
				// The match key is record type, category and trimmed name, with a blank name keyed
				// as a single space; the same key is built in resetChargesOnLine, so both must
				// change together.
				String sKey = charge.getRecord_Type() +":"+charge.getCharge_Category()+ ":"+
					(YFCCommon.isVoid(charge.getCharge_Name())?" ":charge.getCharge_Name().trim());
				mapChargeKeysToCharges.put(sKey, charge);
			}
			
			//collects the charges that have no existing match
			List<OMPCharge> colNewCharges = new ArrayList<>();
			
			for (Iterator newIterator = newChargesList.iterator(); newIterator.hasNext();) {
				OMPCharge newCharge = (OMPCharge) newIterator.next();
				String sKey = newCharge.getRecord_Type() +":"+newCharge.getCharge_Category()+":"+
								(YFCCommon.isVoid(newCharge.getCharge_Name())?" ":newCharge.getCharge_Name().trim());
				
				if(mapChargeKeysToCharges.containsKey(sKey)) {
					OMPCharge otherCharge = mapChargeKeysToCharges.get(sKey);
					
					//if is_manual criteria fails, throw exception
					String sChargeManual = YFCCommon.isVoid(newCharge.getIs_Manual())?"Y":newCharge.getIs_Manual();
					String sOtherChargeManual = YFCCommon.isVoid(otherCharge.getIs_Manual())?"Y":otherCharge.getIs_Manual();
					
					if(!YFCCommon.equals(sChargeManual, sOtherChargeManual)){
						YFCException ex = new YFCException("OMP85_0062");
						ex.setAttribute("ChargeCategory1", newCharge.getCharge_Category());
						ex.setAttribute("ChargeName1", newCharge.getCharge_Name());
						ex.setAttribute("IsManual1", sChargeManual);
						ex.setAttribute("ChargeCategory2", otherCharge.getCharge_Category());
						ex.setAttribute("ChargeName2", otherCharge.getCharge_Name());
						ex.setAttribute("IsManual2", sOtherChargeManual);
						throw ex;
					}
					
					//charge found, let's update it
					if(newCharge.isHeaderCharge()){
						// The key does not separate header from line charges, so the cast assumes
						// the matched existing charge is of the same kind as the new one.
						mergeHeaderCharge((YFS_Header_Charges) newCharge, (YFS_Header_Charges) otherCharge);
					}
					else {
						mergeLineCharge((YFS_Line_Charges) newCharge, (YFS_Line_Charges) otherCharge);
					}
					
					//the new charge is no longer needed
					newIterator.remove();
				}
				else {
					//set correct parent object
					newCharge.setParentObject(YFCCommon.isVoid(oReturnLine)?oReturnOrder:oReturnLine);
					// Putting the new charge into the map makes a later duplicate in the same new
					// list merge into this one, instead of being added as a second charge.
					mapChargeKeysToCharges.put(sKey, newCharge);
					colNewCharges.add(newCharge);
				}
			}
			
			//generate dynamicInputXML for the charges first
			for (Iterator colIterator = colNewCharges.iterator(); colIterator.hasNext();) {
				OMPCharge charge = (OMPCharge) colIterator.next();
				// The dynamic input XML is generated before the charges are handed to YFSCharge
				// below.
				charge.generateDynamicInputXML();
				
			}
			
			// A void return line selects header charge handling; otherwise line charges are
			// matched under the generated order line key.
			if(!YFCCommon.isVoid(oReturnLine))
				YFSCharge.matchAndUpdateLineCharges(ctx, oReturnOrder.getOrder_Header_Key(), 
					oReturnLine.getOrderLineKeyGenerateIfReq(), "ORD", destList, colNewCharges, oReturnLine, false);
			else
				YFSCharge.matchAndUpdateHeaderCharges(ctx, oReturnOrder.getOrder_Header_Key(),  
						"ORD", destList, colNewCharges, false);
		}

	}
    
   


	/**
	 * Adds the amounts and charge breakups of the new line charge to the destination line charge.
	 * 
	 * @param newCharge
	 * @param destCharge
	 * @return the updated destination charge
	 */
	private YFS_Line_Charges mergeLineCharge(YFS_Line_Charges newCharge,
			YFS_Line_Charges destCharge) {
		//add up the amounts
	    destCharge.setChargeamount(destCharge.getChargeamount()+newCharge.getChargeamount());
		// Amounts are added rather than replaced; for example, a charge amount of 5.0 merged with
		// 3.0 becomes 8.0.
		destCharge.setChargeperline(destCharge.getChargeperline()+newCharge.getChargeperline());
		destCharge.setChargeperunit(destCharge.getChargeperunit()+newCharge.getChargeperunit());
		
		//move over child collections to update any associations
	    destCharge.getChargeBreakupList().addAll(newCharge.getChargeBreakupList());
	    
		return destCharge;
	}

	/**
	 * Adds the amount and charge breakups of the new header charge to the destination header charge.
	 * 
	 * @param newCharge
	 * @param destCharge
	 * @return the updated destination charge
	 */
	private YFS_Header_Charges mergeHeaderCharge(
			YFS_Header_Charges newCharge, YFS_Header_Charges destCharge) {
		//add up the amounts
	    destCharge.setCharge(destCharge.getCharge()+newCharge.getCharge());
	    
	    //move over child collections to update any associations
	    destCharge.getChargeBreakupList().addAll(newCharge.getChargeBreakupList());
	    
		return destCharge;
	}

	/**
	 * Invoked to get the return Document Type which can be distinct from the normal Document Type.
	 * 
	 * @param oEnv
	 * @param sParentDocType
	 * @return Document Type of Return which may have been configured as part of the Order Management Process Type.
	 */
   
    public static String getReturnOrderDocType(YFSContext oEnv,String sParentDocType) {
        // A hit returns the cached value at once, and an empty string can be cached here, so a
        // lookup that once found no return document type keeps returning empty without touching
        // the database again.
        String sReturnOrderDocType = (String) returnDocTypeMap.get(sParentDocType);
      if (sReturnOrderDocType == null) {
        YFS_Document_Params oDoc = YCPFactory.getInstance().getDocument(oEnv,sParentDocType);
        // If the parent document is itself a return document, it is its own return document type
        // and is cached as such.
        if(oDoc!=null ){
          if(oDoc.isReturnDocument()){
           returnDocTypeMap.put(sParentDocType,sParentDocType);
            return sParentDocType;
          }
        }
            YFS_Process_Type oProcessType = YFSWorkFlowManager.getProcessType(oEnv,sParentDocType,
                                                                              "ORDER_FULFILLMENT");

            if (oProcessType == null) {
                YFCException ex = new YFCException("YCP0029");
                ex.setAttribute("DocumentType", sParentDocType);
                ex.setAttribute("BaseProcessType", "ORDER_FULFILLMENT");
                throw ex;
            }

            PLTQueryBuilder pltQueryBuilder = null;
            pltQueryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();

            pltQueryBuilder.appendString("PROCESS_TYPE_KEY", "=",
                                         oProcessType.getProcess_Type_Key());
            pltQueryBuilder.appendAND();
            pltQueryBuilder.appendString("BASE_TRANSACTION_KEY", "=",
                                         "INCLUDE_IN_DERIVED_ORDER");

            List<YFS_Transaction> oTransList =
              YFS_TransactionDBHome.getInstance().listWithWhere(oEnv,pltQueryBuilder,
                                                                     java.lang.Integer.MAX_VALUE);

            // This empty value is returned when transactions exist but none of their derived
            // document types is a return document.
            sReturnOrderDocType = "";

            // Iterate through the INCLUDE_IN_DERIVED entries sequentially and choose that
            // which has Document Type as a Return Document
            Iterator<YFS_Transaction> oTransIterator = oTransList.iterator();


            while (oTransIterator.hasNext()) {
                YFS_Transaction oTran = oTransIterator.next();
                String sDocType = oTran.getDerived_Document_Type();
                YFS_Document_Params doc = YCPFactory.getInstance().getDocument( oEnv,sDocType );

                if( doc == null ) {
                    // Derived document types with no document record are skipped rather than
                    // treated as an error.
                    continue;
                }

                if( doc.isReturnDocument() ) {
                    sReturnOrderDocType = sDocType;
                    returnDocTypeMap.put(sParentDocType, sReturnOrderDocType);
 
                    break;
                }
            }

            // This check runs only after the loop, so an empty transaction list ends in YCP0063,
            // while a non-empty list with no return document type returns an empty string instead
            // of throwing.
            if ((oTransList == null) || (oTransList.size() == 0)) {
                YFCException ex = new YFCException("YCP0063");
                ex.setAttribute("ProcessTypeKey", oProcessType.getProcess_Type_Key());
                ex.setAttribute("BaseTransactionKey", "INCLUDE_IN_DERIVED_ORDER");
                throw ex;
            }
        
        return sReturnOrderDocType;
      }  
          return sReturnOrderDocType;
    }



	/**
	 * Zeroes the amounts of the line charge matching the given record type, category and name
	 * and removes it from the line's cached charge map.
	 * 
	 * @param oOrderLine
	 * @param sChargeCategory
	 * @param sChargeName
	 * @param sRecordType
	 */
	public void resetChargesOnLine(YFS_Order_Line oOrderLine,
			String sChargeCategory, String sChargeName, String sRecordType) {
		//line charges are cached by key on the order line
		
		HashMap<String, YFS_Line_Charges> oMap = (HashMap) oOrderLine.getAttribute("OrderLineToLineChargeMap");
		
		if (oMap == null) {
			oMap = new HashMap<String, YFS_Line_Charges>();
		
			List<YFS_Line_Charges> lineChargeList = oOrderLine.getLineChargeList() ;
			
			for (Iterator<YFS_Line_Charges> lineChargeIterator = lineChargeList.iterator(); lineChargeIterator.hasNext();) {
		    	YFS_Line_Charges oLineCharge = lineChargeIterator.next();
		    	String sKey = oLineCharge.getRecord_Type() + ":"+ oLineCharge.getCharge_Category() + ":"+
			   			 (YFCCommon.isVoid(oLineCharge.getCharge_Name())?" ":oLineCharge.getCharge_Name().trim());
		    	oMap.put(sKey,oLineCharge);
		    }
			
			oOrderLine.setAttribute("OrderLineToLineChargeMap", oMap);
		}
		
		String sKey = sRecordType + ":" + sChargeCategory + ":"+
					 (YFCCommon.isVoid(sChargeName)?" ":sChargeName.trim());

        if (oMap.containsKey(sKey)) {
		    YFS_Line_Charges oLineCharge = oMap.get(sKey);
		
		    // The charge is zeroed, not removed from the line's charge list.
		    oLineCharge.setChargeamount(0);
		    oLineCharge.setChargeperline(0);
		    oLineCharge.setChargeperunit(0);
		    
		    oMap.remove(sKey);
        }
	}

	/**
	 * Zeroes every charge that has a charge breakup and moves its breakups to the deleted list.
	 * 
	 * @param chargeList
	 */
	public void clearChargesWithChargeBreakup(List<OMPCharge> chargeList) {
		
		for (Iterator<OMPCharge> iterChargeList = chargeList.iterator(); iterChargeList.hasNext();) {
			OMPCharge charge = iterChargeList.next();
			
			//charges without a breakup are left alone
			if(charge.getChargeBreakupList().isEmpty())
				continue;
			
			//process the charge now
			if(charge.isHeaderCharge()){
				
				((YFS_Header_Charges)charge).setCharge(0.0);
				// The breakups are moved to the deleted list before the clear, so they can still
				// be reached after they are removed.
				charge.getDeletedChargeBreakupList().addAll(charge.getChargeBreakupList());
				charge.getChargeBreakupList().clear();
				
				if(cat.isVerboseEnabled())
					cat.verbose("Clearing header charge: " + charge);
			}
			else {
				((YFS_Line_Charges)charge).setChargeamount(0.0);
				((YFS_Line_Charges)charge).setChargeperline(0.0);
				((YFS_Line_Charges)charge).setChargeperunit(0.0);
				charge.getDeletedChargeBreakupList().addAll(charge.getChargeBreakupList());
				charge.getChargeBreakupList().clear();
				
				if(cat.isVerboseEnabled())
					cat.verbose("Clearing line charge: " + charge.toString());
			}
		}
		
	}
}
