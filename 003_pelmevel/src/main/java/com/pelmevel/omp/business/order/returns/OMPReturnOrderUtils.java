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
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helper functions for return order processing: returnable quantity,
 * validation of return orders and merging of charges.
 */
public class OMPReturnOrderUtils {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPReturnOrderUtils.class);

	private static OMPReturnOrderUtils _instance = null;
	private static final Map<String, String> mapReturnOrderDocTypes = Collections
			.synchronizedMap(new HashMap<String, String>());
	private static String OMP_IS_FULLY_RETURNED = "OrderLineIsFullyReturned";

	private OMPReturnOrderUtils() {
	}

	/**
	 * Lazy singleton without synchronization; two threads racing here may each create an instance,
	 * which is harmless since the class holds no instance state.
	 */
	public static OMPReturnOrderUtils getInstance() {
		if (_instance == null)
			_instance = new OMPReturnOrderUtils();
		return _instance;
	}

	/**
	 * Determines the returnable quantity on the order line.  
	 * 
	 * <p>The quantity is taken from the statuses that can be picked up by the
	 * include in derived transaction, optionally filtered by transaction
	 * dependencies. The result is stored on the line together with the
	 * fully returned flag.
	 */
	public double getReturnableQuantity(YFSContext ctx,
			YFS_Order_Line oSalesLine, boolean bConsiderTransactionDependencies,
			String sReturnDocType) {
		// A negative stored value means not yet computed; once set, the value (and the fully
		// returned flag) is reused for the life of the line object, so later status changes on it
		// are not seen.
		if (YSCDoubleUtils.lessThan(oSalesLine.getReturnableQuantity(), 0.0)) {

			cat.beginTimer("loadReturnableQuantity");
			double dReturnableQuantity = 0.0;
			boolean bHasNoQuantityInOtherStatus = true;
			// A line on a return order has no returnable quantity;
			// otherwise determine the returnable quantity.

			if (cat.isDebugEnabled())
				cat.debug("Determing returnable quantity for order line: "
						+ oSalesLine);

			// Lines on a return order keep returnable quantity 0 and are flagged fully returned,
			// since no quantity in other status is recorded.
			if (oSalesLine.getOrder().isReturn()) {
				cat.debug("Line belongs to a return order!");
			} else {
				try {
					String sTransactionId = 
						YFSWorkFlowManager.getIncludeInDerivedTransaction(ctx, oSalesLine.getOrder().getDocument_Type(),
							sReturnDocType).getTranid();

					List<YFSPipelineStatusStruct> colPipeLinePickupStatus = new ArrayList<YFSPipelineStatusStruct>();

					List<YFS_Order_Release_Status> listSalesStatus = null;

					// A blocking hold yields an empty status list, so returnable quantity is 0;
					// colPipeLinePickupStatus stays empty, so the line also counts as fully
					// returned.
					if (!YFSOrderHoldTypeUtils.canOrderLineBeProcessedForHoldType(ctx, oSalesLine, sTransactionId)) {
						cat.debug("OrderLine has holds preventing transaction="
								+ sTransactionId);
						// hold stops all processing
						listSalesStatus = new ArrayList<YFS_Order_Release_Status>();
					} else {
						// NO holds -- or allowable holds, get all statuses
						listSalesStatus = oSalesLine.getStatusCollection();
					}

					if (!listSalesStatus.isEmpty()) {
						// process the statuses using the pipeline
						cat.debug("Determining pickable statuses based on pipeline");
						List colPipeLineKeys = YFSOrderStatusManager.getUniquePipelineList(listSalesStatus);
						colPipeLinePickupStatus = YFSWorkFlowManager.getPickupStatus(ctx, 
								colPipeLineKeys, 
								null, 
								sTransactionId);
	
						// get the valid status values within the collection for
						// the line
						listSalesStatus = YFSOrderStatusManager.getValidStatusCollection(listSalesStatus,
										colPipeLinePickupStatus);
	
						// process the transaction dependencies if required
						if (bConsiderTransactionDependencies) {
							cat.debug("Filtering statuses based on dependencies");
							listSalesStatus = YFSOrderTransactionDependencyEvaluator.filterStatusByDependencies(ctx,
											sTransactionId, oSalesLine.getOrder(), 
											null, listSalesStatus);
						}
					}
					// To determine whether this line is fully returned, all
					// statuses are needed; the ones that cannot be picked up
					// are checked separately below.
					List<YFS_Order_Release_Status> listAllStatuses = new ArrayList<YFS_Order_Release_Status>(
							oSalesLine.getStatusCollection());

					// add the quantity in the current applicable
					// statuses
					cat.debug("Statuses being processed");
					for (YFS_Order_Release_Status oStatus : listSalesStatus) {
						if (cat.isDebugEnabled())
							cat.debug(oStatus);
						dReturnableQuantity += oStatus.getStatus_Quantity();
						// Removal relies on equals of the status objects; statuses left afterwards
						// are the ones that cannot be picked up.
						listAllStatuses.remove(oStatus);
					}

					// now look through the remaining statuses to determine
					// if any quantity is in a status lower than a drop
					// status; if so, the line is not fully returned
					for (YFS_Order_Release_Status oStatus : listAllStatuses) {
						for (YFSPipelineStatusStruct pickupStatus : colPipeLinePickupStatus) {
							// status lower than the drop status: check its quantity
							if (oStatus.getStatus().compareTo(pickupStatus.sDropStatus) < 0) {
								bHasNoQuantityInOtherStatus
										&= !(oStatus.getStatus_Quantity() > 0.0);
							}
						}
					}
				} catch (YFCException ex) {
					// Only the case where the document type has no
					// include in derived transaction is tolerated.
					if (YFCCommon.equals(ex.getLastErrorCode(), "YCP0063")) {
						cat.debug("Document Type does not have INCLUDE_IN_DERIVED as a transaction in its pipeline.");
					} else {
						throw ex;
					}
				}

			}
			// set the value before returning
			oSalesLine.setReturnableQuantity(YSCDoubleUtils
					.roundOffQuantity(dReturnableQuantity));
			// The flag uses the unrounded sum, while the stored quantity is rounded; the flag is
			// true only for exactly zero returnable and no pending quantity.
			setIsFullyReturned(oSalesLine, 
					YFCDoubleUtils.equals(dReturnableQuantity,0.0) && bHasNoQuantityInOtherStatus);
			cat.debug("Total returnable quantity="
					+ oSalesLine.getReturnableQuantity());
			cat.endTimer("loadReturnableQuantity");
		}

		return oSalesLine.getReturnableQuantity();
	}

	public boolean isFullyReturned(YFSContext ctx,
			YFS_Order_Line oOrderLine, boolean bTranDeps, String sReturnDocType) {
		// An unset flag triggers the computation; if the quantity was already cached without the
		// flag, it stays unset and the cast below yields null.
		if (YFCCommon.isVoid(oOrderLine.getAttribute(OMP_IS_FULLY_RETURNED))) 
			getReturnableQuantity(ctx, oOrderLine, bTranDeps, sReturnDocType);

		return (Boolean) oOrderLine.getAttribute(OMP_IS_FULLY_RETURNED);
	}

	private void setIsFullyReturned(YFS_Order_Line oOrderLine, boolean bFlag) {
		oOrderLine.setAttribute(OMP_IS_FULLY_RETURNED, bFlag);
	}

	/**
	 * Checks if given order is a return order and throws an exception if not.
	 * 
	 * @param oReturnOrder
	 *            Order header model object to be validated.
	 */
	public void validateReturnOrder(YFS_Order_Header oReturnOrder) {
		if (!oReturnOrder.isReturn()) {
			YFCException ex = new YFCException("YFS10367");
			ex.setAttribute("OrderHeaderKey",
					oReturnOrder.getOrder_Header_Key());
			ex
					.setAttribute("EnterpriseCode", oReturnOrder
							.getEnterprise_Code());
			ex.setAttribute("OrderNo", oReturnOrder.getOrder_No());
			ex.setAttribute("DocumentType", oReturnOrder.getDocument_Type());
			throw ex;
		}
	}

	/**
	 * Adds or merges the new charges into the destination list.
	 * @param	destList		The destlist into which newList has to be added.
	 * @param	newChargesList	The list of charge to be added in to the destList.
	 * @param	oReturnLine     The order line to add the charge to.
	 * @param	oReturnOrder	The Order to which these chareges has to be added.
	 */
	public void matchAndUpdateCharges(YFSContext ctx, List<OMPCharge> destList,
			List<OMPCharge> newChargesList, YFS_Order_Line oReturnLine,
			YFS_Order_Header oReturnOrder) {

		if (newChargesList.size() > 0) {
			// Step1 - Put existing charges into the map with key of form <record_type>:<charge_category>:<charge_name_trimmed>
			HashMap<String, OMPCharge> mapChargeKeysToCharges = new HashMap<String, OMPCharge>();
			Iterator destIter = destList.iterator();
			while (destIter.hasNext()) {
				OMPCharge charge = (OMPCharge) destIter.next();
				// Key is record type, category and trimmed name, with a blank name becoming a
				// single space; e.g. "ORD:Shipping: " for a nameless charge. Equal keys are
				// merged, so later duplicates overwrite earlier entries in the map.
				String sKey = charge.getRecord_Type() + ":" + charge.getCharge_Category()
						+ ":"
						+ (YFCCommon.isVoid(charge.getCharge_Name()) ? " "
								: charge.getCharge_Name().trim());

				mapChargeKeysToCharges.put(sKey, charge);
			}

			// Step2 - iterate new charges and add or merge the charge
			// merging means adding the amounts to existing charge and adding the breakups
			List<OMPCharge> colNewCharges = new ArrayList<OMPCharge>();

			Iterator newIter = newChargesList.iterator();
			while (newIter.hasNext()) {
				OMPCharge newCharge = (OMPCharge) newIter.next();
				String sKey = newCharge.getRecord_Type() + ":"
						+ newCharge.getCharge_Category()
						+ ":"
						+ (YFCCommon.isVoid(newCharge.getCharge_Name()) ? " "
								: newCharge.getCharge_Name().trim());
				if (mapChargeKeysToCharges.containsKey(sKey)) {
					OMPCharge otherCharge = mapChargeKeysToCharges.get(sKey);
					// A missing Is_Manual counts as "Y"; merging a manual charge into a non-manual
					// one with the same key is refused.
					String sChargeManual = YFCCommon.isVoid(newCharge.getIs_Manual())? 
									"Y":newCharge.getIs_Manual();
					String sOtherChargeManual = YFCCommon.isVoid(otherCharge.getIs_Manual())? 
									"Y":otherCharge.getIs_Manual();
					if (!YFCCommon.equals(sChargeManual, sOtherChargeManual)) {
						YFCException ex = new YFCException(
								"OMP85_0062");
						ex.setAttribute("ChargeCategory1",
								newCharge.getCharge_Category());
						ex.setAttribute("ChargeName1",
								newCharge.getCharge_Name());
						ex.setAttribute("IsManual1", sChargeManual);
						ex.setAttribute("ChargeCategory2",
								otherCharge.getCharge_Category());
						ex.setAttribute("ChargeName2",
								otherCharge.getCharge_Name());
						ex.setAttribute("IsManual2", sOtherChargeManual);

						throw ex;

					}

					if (newCharge.isHeaderCharge())
						mergeHeaderCharge((YFS_Header_Charges) newCharge,
								(YFS_Header_Charges) otherCharge);
					else
						mergeLineCharge((YFS_Line_Charges) newCharge,
								(YFS_Line_Charges) otherCharge);
					// Merged charges are removed from the caller's newChargesList, so that list is
					// changed in place and afterwards holds only charges that were not merged.
					newIter.remove();
				} else {
					// Charges attach to the return line when one is given, otherwise to the order
					// header.
					newCharge
							.setParentObject(YFCCommon.isVoid(oReturnLine) ? oReturnOrder
									: oReturnLine);
					// Adding the new charge to the map lets a second new charge with the same key
					// merge into it instead of being added twice.
					mapChargeKeysToCharges.put(sKey, newCharge);
					colNewCharges.add(newCharge);
				}
			}

			// Step3: Generate charge breakups for remaining new charges
			Iterator colIter = colNewCharges.iterator();
			while (colIter.hasNext()) {
				OMPCharge charge = (OMPCharge) colIter.next();
				charge.generateDynamicInputXML();
			}

			//Step4: Now call method to add/merge the new charges onto order, order lines
			if (!YFCCommon.isVoid(oReturnLine)) {			
				
				YFSCharge.matchAndUpdateLineCharges(ctx, 
								oReturnOrder.getOrder_Header_Key(), 
								oReturnLine.getOrderLineKeyGenerateIfReq(), 
								"ORD",
								destList,
								colNewCharges, 
								oReturnLine, 
								false);
				
			} else {
				YFSCharge.matchAndUpdateHeaderCharges(ctx, 
								oReturnOrder.getOrder_Header_Key(), 
								"ORD",
								destList,
								colNewCharges, 
								false);
			}
		}
	}


	/**
	 * Adds the amounts and breakups of the new charge onto the existing charge.
	 * 
	 * @param newCharge 
	 * 				The new charge to be added
	 * @param destCharge
	 *            The existing charge to add the new charge onto.
	 * @return the existing charge
	 */
	private YFS_Line_Charges mergeLineCharge(YFS_Line_Charges newCharge,
			YFS_Line_Charges destCharge) {
		destCharge.setChargeamount(destCharge.getChargeamount()
				+ newCharge.getChargeamount());
		destCharge.setChargeperline(destCharge.getChargeperline()
				+ newCharge.getChargeperline());

		destCharge.setChargeperunit(destCharge.getChargeperunit()
				+ newCharge.getChargeperunit());
		destCharge.getChargeBreakupList()
				.addAll(newCharge.getChargeBreakupList());
		return destCharge;
	}

	/**
	 * Adds the amount and breakups of the new charge onto the existing charge.
	 * 
	 * @param newCharge 
	 * 				The new charge to be added
	 * @param destCharge
	 *            The existing charge to add the new charge onto.
	 * @return the existing charge
	 */
	private YFS_Header_Charges mergeHeaderCharge(YFS_Header_Charges newCharge,
			YFS_Header_Charges destCharge) {
		destCharge.setCharge(destCharge.getCharge() + newCharge.getCharge());
		destCharge.getChargeBreakupList()
				.addAll(newCharge.getChargeBreakupList());
		return destCharge;
	}
	/**
	 * Finds the return document type derived from the order fulfillment
	 * process type of the parent document type. The result is cached.
	 * 
	 * @param oEnv
	 * @param sParentDocType
	 * 
	 * @return the return document type, or an empty string if none is found
	 */
	public static String getReturnOrderDocType(YFSContext oEnv,
			String sParentDocType) {

		// The result is cached per parent document type.
		String sReturnDocType = mapReturnOrderDocTypes.get(sParentDocType);
		if (sReturnDocType == null) {
			YFS_Process_Type oProcessType = YFSWorkFlowManager.getProcessType(oEnv,
					sParentDocType, "ORDER_FULFILLMENT");
			if (oProcessType == null) {
				YFCException ex = new YFCException("YCP0029");
				ex.setAttribute("DocumentType", sParentDocType);
				ex
						.setAttribute("BaseProcessType",
								"ORDER_FULFILLMENT");
				throw ex;
			}
			PLTQueryBuilder pltQueryBuilder = null;
			pltQueryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
			pltQueryBuilder.appendString(
					"PROCESS_TYPE_KEY", "=",
					oProcessType.getProcess_Type_Key());
			pltQueryBuilder.appendAND();
			pltQueryBuilder.appendString(
					"BASE_TRANSACTION_KEY", "=",
					"INCLUDE_IN_DERIVED_ORDER");
			
			
			
			List<YFS_Transaction> oTransList = YFS_TransactionDBHome.getInstance().listWithWhere(oEnv, pltQueryBuilder, Integer.MAX_VALUE);
			
			// Set before the empty-list check, so an empty result throws but leaves "" cached and
			// later calls return "" without throwing.
			sReturnDocType = "";
			for (YFS_Transaction oTran : oTransList) {
				String sDocType = oTran.getDerived_Document_Type();
				YFS_Document_Params doc = YCPFactory.getInstance().getDocument(oEnv, sDocType);
				if (doc != null && doc.isReturnDocument()) {
					sReturnDocType = sDocType;
					break;
				}
			}
			mapReturnOrderDocTypes.put(sParentDocType, sReturnDocType);

			if (oTransList==null || oTransList.size()==0) {
				YFCException ex = new YFCException("YCP0063");
				ex.setAttribute("ProcessTypeKey",
						oProcessType.getProcess_Type_Key());
				ex.setAttribute("BaseTransactionKey",
						"INCLUDE_IN_DERIVED_ORDER");
				throw ex;
			}
		}
		return sReturnDocType;
	}

	/**
	 * Resets the amounts of the specified charge on given line to zero.
	 * 
	 * @param oOrderLine
	 * 			 Order line on which the charge needs to be reset.
	 * @param sChargeCategory
	 * 			Category of the charge to be reset.
	 * @param sChargeName
	 * 			Name of the charge to be reset.
	 * @param sRecordType
	 * 			Record Type of the charge to be reset.
	 */
	public void resetChargesOnLine(YFS_Order_Line oOrderLine, String sChargeCategory,
			String sChargeName, String sRecordType) {
		// The key map is built once and cached on the line; entries are removed after a reset, so
		// resetting the same charge twice is a no-op the second time, and charges added to the
		// line later are not in the map.
		HashMap<String, YFS_Line_Charges> oMap = (HashMap)oOrderLine.getAttribute("OrderLineToLineChargeMap");   
		if (oMap == null) {
			oMap = new HashMap<String, YFS_Line_Charges>();
            List<YFS_Line_Charges> lineChargeList = oOrderLine.getLineChargeList();
            for (YFS_Line_Charges oLineCharge : lineChargeList) {
				String sKey = oLineCharge.getRecord_Type() + ":" + oLineCharge.getCharge_Category()
						+ ":"
						+ (YFCCommon.isVoid(oLineCharge.getCharge_Name()) ? " "
								: oLineCharge.getCharge_Name().trim());
				oMap.put(sKey, oLineCharge);
			}
			oOrderLine.setAttribute("OrderLineToLineChargeMap", oMap);
		}
		
		String sKey = sRecordType + ":" + sChargeCategory + ":"
				+ (YFCCommon.isVoid(sChargeName) ? " " : sChargeName.trim());
		if (oMap.containsKey(sKey)) {
			YFS_Line_Charges oLineCharge = (YFS_Line_Charges) oMap.get(sKey);
			oLineCharge.setChargeamount(0.0);
			oLineCharge.setChargeperline(0.0);
			oLineCharge.setChargeperunit(0.0);
			oMap.remove(sKey);
		}
	}
	
    /**
     * Clears all the charges in the list that has charge breakup associated with them,
     * moving the breakups to the deleted charge breakup list.
     * 
     * @param chargeList
     */
	public void clearChargesWithChargeBreakup(List<OMPCharge> chargeList) {
		Iterator<OMPCharge> iterChargeList = chargeList.iterator();
		while (iterChargeList.hasNext()) {
			OMPCharge charge = (OMPCharge) iterChargeList.next();
			// Clear the charges that has charge breakups
			if (!charge.getChargeBreakupList().isEmpty()) 
			{
				if (charge.isHeaderCharge())
				{
					((YFS_Header_Charges)charge).setCharge(0);
					// Breakups are moved to the deleted list before clearing so they can still be
					// removed from storage; charges without breakups keep their amounts.
					charge.getDeletedChargeBreakupList().addAll(charge.getChargeBreakupList());
					charge.getChargeBreakupList().clear();
					cat.verbose("Clearing header charge: " + charge);
				}
				else
				{
					((YFS_Line_Charges)charge).setChargeamount(0);
					((YFS_Line_Charges)charge).setChargeperline(0);
					((YFS_Line_Charges)charge).setChargeperunit(0);
					charge.getDeletedChargeBreakupList().addAll(charge.getChargeBreakupList());
					charge.getChargeBreakupList().clear();					
					cat.verbose("Clearing line charge: " + charge.toString());
				}
			}
		}
	}
 

}
