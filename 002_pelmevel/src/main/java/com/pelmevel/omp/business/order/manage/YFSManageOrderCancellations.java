package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per-call state is held in fields. _sModType and doDraftOrderLineSoftSplit are not reset by
 * handleAndPropagateQtyReductions, so one instance should serve one pass.
 */
public class YFSManageOrderCancellations implements OMPLiterals,
		YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
		YFSStatusDefns, Comparator, OMPConstants {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSManageOrderCancellations.class);

	Map colNewLinesMap = new HashMap();
	Collection colOrdersUpdated = new HashSet();
	String _sModType = "CANCEL";
	double _ratio = 0.0;
	boolean bAddLine = false;
	/**
	 * Each weight is a distinct power of two, so every sum is unique. A higher weight outweighs
	 * all lower ones combined: 64 > 32+16+8+4+2+1 = 63.
	 */
	final int WEIGHT_RECEIVING_NODE = 64;
	final int WEIGHT_SHIP_NODE = 32;
	final int WEIGHT_TAG_NO = 16;
	final int WEIGHT_SHIP_BY_DATE = 8;
	final int WEIGHT_EXP_SHIPMENT_DATE = 4;
	final int WEIGHT_EXP_DELIVERY_DATE = 2;
	final int WEIGHT_MERGE_NODE = 1;
	Map _cancelOrderMap = null;
	List _colInventoryStatus = null;
	List _splitColInventoryStatus = new ArrayList();
	List _colUnscheduleInventoryStatus = null;
	private double dtotalCancelled = 0.0;

	public Collection handleAndPropagateQtyReductions(YFSContext oEnv,
			YFS_Order_Header oOrder, List colInventoryStatus,
			List colUnscheduleInventoryStatus, Map cancelOrderStatusMap) {
		cat
				.debug("<----------------- INSIDE handleAndPropagateQtyReductions ----------------->");
		_cancelOrderMap = cancelOrderStatusMap;
		 _colUnscheduleInventoryStatus=colUnscheduleInventoryStatus ;

		// object created via createorder - no status validations required.
		if (oOrder.isNewRecord())
			return colOrdersUpdated;

		// for soft split, we need to avoid all status validations that take
		// care of order cancellations
		if (!doDraftOrderLineSoftSplit) {

			if (YFCCommon.equals(oOrder
					.getAttribute("ReplaceBundleCalled"), "Y")) {
				validateReconfigurationAllowed(oEnv, oOrder);
				if (YFCCommon.equals(oOrder.getAttribute("CallDelete"),
						"Y")) {
					// validateReconfigurationAllowed requested the current
					// order be deleted
					YFSDeleteOrder.deleteOrder(oEnv, oOrder);
					// Cleared so a later pass over the same order does not delete it again.
					oOrder.setAttribute("CallDelete", "N");
				}
			}

			// handle modification.
			// always validate based on the status of the order first
			if (YFCUtils.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_CANCEL)) {
				oOrder.addModType("CANCEL");
				validateChangesBasedOnStatus(oEnv, oOrder.getStatusCollection(), "ORDER", oOrder, null);// have
				// to
				// validate
				// the
				// complete
				// order
				oOrder.getOrderLineList();
			}

			// Action holds one value, so at most one of these blocks runs and sets _sModType.
			if (YFCUtils.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
				_sModType = "REMOVE";
				oOrder.addModType("REMOVE");
				validateChangesBasedOnStatus(oEnv, oOrder.getStatusCollection(), "ORDER", oOrder, null);// have
				// to
				// validate
				// the
				// complete
				// order
				oOrder.getOrderLineList();
			}

			if (YFCUtils.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_SHORT)) {
				_sModType = "SHORT";
				oOrder.addModType("SHORT");
				validateChangesBasedOnStatus(oEnv, oOrder.getStatusCollection(), "ORDER", oOrder, null);// have
				// to
				// validate
				// the
				// complete
				// order
				oOrder.getOrderLineList();
			}

		}

		// validation for cancellation/removal of product-service associations
		// is done here.
		List oOrderAssociationList = oOrder.getProductServiceAssocList();
		// validate associations
		setAndValidateAssociationRemovalModTypes(oEnv, oOrder,
				oOrderAssociationList);

		// Stays empty when lines are not loaded, so setServiceLinesModTypes below then does
		// nothing. Iterating a copy means lines added to the order while cancelling are not
		// visited here.
		List colLines = new ArrayList();
		if (oOrder.isOrderLineListLoaded()) {
			// all the delta schedules that were passed for the order must be
			// applied to the line.
			oOrder.pushSchedulesToOrderLine(oEnv);
			List temp = oOrder.getOrderLineList();
			colLines.addAll(temp);

			// product lines are processed first, then the service lines.
			setActionForBundles(oEnv, oOrder);
			// Reset before the product loop so the check below counts only this call's reductions.
			dtotalCancelled=0;
			
			for (Iterator i = colLines.iterator(); i.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				// Lines flagged NOT_SHORT are excluded from product cancellation.
				if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
						&& !YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_NOT_SHORT)) {

					if (YFCUtils.equals(oOrder.getAction(),
							YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						oLine.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
					}
					
					// Bundle parents with components are not cancelled directly. Their quantity is
					// derived from the components in setBundleParentLineQty below.
					if(oLine.isBundleParent() && oLine.getBundleComponentLineList().size() > 0){
						//no cancellations for ParentLine
						continue ;
						
					}
					processCancellations(oEnv, oOrder, oLine);
				}
			}
			// SHORT touches product lines only. Service lines and their option mod types are left
			// alone.
			if(!YFCCommon.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))
			{
				for (Iterator i = colLines.iterator(); i.hasNext();) {
					YFS_Order_Line oLine = (YFS_Order_Line) i.next();
					// New service lines have nothing to cancel.
					if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD") && !oLine.isNewRecord()) {
						processServiceLineForCancellation(oEnv, oOrder, oLine);
					}
				 }
			}

			setBundleParentLineQty(oEnv, oOrder, true);

			// A CANCEL that reduces nothing fails with YFS10137. REMOVE and SHORT are not checked
			// this way.
			if (dtotalCancelled <=0 && YFCUtils.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_CANCEL)) {
				if (cat.isDebugEnabled())
					cat.debug("Total Cancelled QTY is----" + dtotalCancelled);
			    String sLevel = "ORDER";
			    YFCException ex = new YFCException("YFS10137");
				ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("ModificationLevel", sLevel);
				ex.setAttribute("ModificationType", _sModType);
				ex.setAttribute("DocumentType", oOrder.getDocument_Type());
				ex.setAttribute("Override",oOrder.getOverride());
				throw ex;
			}
			removeAssociation(oEnv, oOrder, oOrderAssociationList);
			adjustSchedules(oEnv);

		}
		if (!YFCCommon.equals(oOrder.getAction(),
				YFSManageOrderUtils.YFS_ACTION_SHORT)){
			 setServiceLinesModTypes(oEnv, oOrder, colLines);
		}
		oOrder.pushProdServAssocToOrderLine(oEnv, true);
		
		// Inventory is updated here only when every item key whose inventory changes is also a
		// reduced key. Otherwise the split statuses go to the caller's colInventoryStatus, so
		// callers must pass a non-null list.
		if (allInvChangesDueToCancellation(oOrder) && (_splitColInventoryStatus != null && _splitColInventoryStatus.size() >0)) {
			cat.debug("All items requiring inv changes, require cancellation.");
			cat.debug("Updating inventory in YFSManageOrderCancellations");
			OMPFactory.getInstance().getInventoryManager().updateInventory(
					oEnv, oOrder, _splitColInventoryStatus);
		} else {
			if (_splitColInventoryStatus != null)
				colInventoryStatus.addAll(_splitColInventoryStatus);
		}

		// Result of cancellation may lead to violations set for the order
		// to be expired.
		if(!YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y") && !YFCCommon.equals(oOrder.getAction(),
				YFSManageOrderUtils.YFS_ACTION_DELETE) && YFCUtils.equals(oOrder.getAction(),
						YFSManageOrderUtils.YFS_ACTION_CANCEL)) {
			// Only a real CANCEL that is not part of a delete expires the order's violations.
			expireViolationsForOrder(oEnv, oOrder);
		}

		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
		return colOrdersUpdated;
	}
	
	
	/**
	 * Builds item keys as item::uom::productclass, with a part left out when void. Delta is old
	 * minus new OrderedQty, e.g. 10 to 7 gives 3, so the key counts as cancelled. With no old
	 * value, delta is the current quantity. Returns false when no lines are loaded.
	 */
	private boolean allInvChangesDueToCancellation(YFS_Order_Header order) {
		if (!order.isOrderLineListLoaded() || order.getOrderLineList() == null
				|| order.getOrderLineList().size() == 0) {
			return false;
		}
		Set colCancelledItems = new HashSet();
		Set colOtherItems = new HashSet();

		for (Iterator itr = order.getOrderLineList().iterator(); itr.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			Double oldQty = (Double) oLine.getOldValue(" ", "OrderedQty");
			double delta = oLine.getOrdered_Qty();
			if (oldQty != null) {
				delta = oldQty.doubleValue() - delta;
			}
			String sKey = oLine.getItem_Id() + "::";
			if (!YFCCommon.isVoid(oLine.getUom())) {
				sKey += oLine.getUom() + "::";
			}
			if (!YFCCommon.isVoid(oLine.getProduct_Class())) {
				sKey += oLine.getProduct_Class();
			}
			if (YFCDoubleUtils.greaterThan(delta, 0)) {
				colCancelledItems.add(sKey);
			} else if (oLine.isInventorySynchRequired(" ")
					|| oLine.hasAttributeChanged(" ", "OrderedQty")) {
				colOtherItems.add(sKey);
			} 
			}
		// True when no other change exists, or every other changed key also had a reduction.
		if (colOtherItems.size() == 0 || colCancelledItems.containsAll(
				colOtherItems)) {
			return true;
		}
		return false;

	}

	/**
	 * Lines whose validated cancel quantity is not positive are not cancelled. Status batches
	 * still run for every line passed in.
	 */
	private void processCancellations(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		setAndValidateCancelQty(oEnv, oOrder, oLine);
		if (cat.isDebugEnabled())
			cat
					.debug("%%%%%%%%%%%%%% TOTAL QTY TO CANCEL%%%%%%%%%%%%%%:" +
							oLine.getTotalQtyToCancel() + ":LINE KEY:" +
							oLine.getOrder_Line_Key());
		if (YFCDoubleUtils.greaterThan(oLine.getTotalQtyToCancel(),
				0.0)) {
			cancelEachLine(oEnv, oOrder, oLine, false);
			if (YFCUtils.equals(_sModType, "SPLIT_LINE"))
				handleDependencyForSplitLine(oEnv, oLine);

			if (YFCUtils.equals(_sModType, "REMOVE")||
					YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y"))
				handleDependencyForRemove(oEnv, oLine);
		}
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
	}


	/**
	 * Set by processDraftLineCancellations and not cleared there, so status validation stays
	 * skipped for this instance.
	 */
	private boolean doDraftOrderLineSoftSplit = false;

	public Map processDraftLineCancellations(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		cat.beginTimer("processDraftLineCancellations");
		doDraftOrderLineSoftSplit = true;
		// Fresh empty lists and map are passed, so inventory statuses collected in the else branch
		// are discarded. Only the new-lines map is returned.
		handleAndPropagateQtyReductions(oEnv, oOrder, new ArrayList(), new ArrayList(), new HashMap());
		cat.endTimer("processDraftLineCancellations");
		return colNewLinesMap;
	}

	private void processServiceLineForCancellation(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) {
		if (YFCUtils.equals(oOrder.getAction(),
				YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			oServiceLine.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
		} else {
			if (!YFCUtils.equals(oServiceLine.getIs_Standalone_Service(), "Y")) {
				List col = oOrder.getProductServiceAssocList();

				boolean bCanBeRemoved = false;
				// A dependent service line is removed only if every association naming it has a
				// REMOVE product line. With no matching association it stays as is.
				for (Iterator l = col.iterator(); l.hasNext();) {
					YFS_Order_Prod_Ser_Assoc oOrderAssoc = (YFS_Order_Prod_Ser_Assoc) l
							.next();
					if (!YFCCommon.equals(oOrderAssoc.getService_Line_Key(),
							oServiceLine.getOrder_Line_Key()))
						continue;
					if (!YFCCommon.equals(oOrderAssoc.getProductLine().getAction(),
							"REMOVE")) {
						bCanBeRemoved = false;
						break;
					} else
						bCanBeRemoved = true;
				}
				if (bCanBeRemoved)
					oServiceLine.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
			}
		}
		// The flag is recorded before the ordered quantity is recomputed from the associations.
		boolean bQuantityCalculationRequired = isQuantityCalculationRequiredForServiceLine(
				oEnv, oOrder, oServiceLine);
		if (bQuantityCalculationRequired) {
			oServiceLine.setAttribute("QuantityRecomputationCausedCapacityChange", "Y");
		}
		

		if (bQuantityCalculationRequired) {
			cat
					.debug(">>>>>>>>>>>>>bServiceLineAssociationChanged [true]");

			YFSOrderLineValidator.getInstance().setOrderedQtyForServiceLine(
					oEnv, oOrder, oServiceLine);
		}
		// Now handle as line cancellation
		processCancellations(oEnv, oOrder, oServiceLine);
		
		// A service line cancelled to zero also removes all its options, with quantity zero, and
		// its product items.
		if(YFCDoubleUtils.equals(oServiceLine.getOrdered_Qty(), 0.0))
		{
			List lOrderlineOptions = oServiceLine.getOrderLineOptionList();
			if(lOrderlineOptions!=null)
			{
				for(Iterator l = lOrderlineOptions.iterator(); l.hasNext();)
				{
					YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) l.next();
					oLineOption.setQuantity(0.0);
					oLineOption.setAction("REMOVE");
				}
			}
			List lProdItems = oServiceLine.getProductItemsList();
			if(lProdItems!=null)
			{
				for(Iterator l = lProdItems.iterator(); l.hasNext();)
				{
					YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) l.next();
					oProdItem.setAction("REMOVE");
				}
			}
		}				
	}

	/**
	 * Sets the mod types for removed product/service associations and
	 * validates the line changes based on status.
	 */
	private void setAndValidateAssociationRemovalModTypes(YFSContext oEnv,
			YFS_Order_Header oOrder, List oOrderAssociationList) {

		// Only persisted associations marked REMOVE count. For a DS service line the check goes on
		// the product line, otherwise on the service line.
		for (Iterator i = oOrderAssociationList.iterator(); i.hasNext();) {
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
			if (YFCCommon.equals(oAssoc.getAction(), "REMOVE")
					&& !oAssoc.isNewRecord()) {
				YFS_Order_Line oProductLine = oAssoc.getProductLine();
				YFS_Order_Line oServiceLine = oAssoc.getServiceLine();

				if (YFCCommon.equals(oServiceLine.getItem_Group_Code(),
						"DS"))
					oProductLine
							.addModType("DS_CHECK_FOR_DS_PROD_DISASSC");
				else
					oServiceLine
							.addModType("PS_CHECK_FOR_PS_PROD_DISASSC");
			}
		}

		// Also validate changes based on status
		for (Iterator j = oOrder.getOrderLineList().iterator(); j.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) j.next();
			YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus(oEnv,
					oOrder, oOrderLine);
			// Mod types are cleared after validation so the checks added above do not carry into
			// later validations of the line.
			oOrderLine.setModTypeSet(null);
		}

	}

	private void removeAssociation(YFSContext oEnv, YFS_Order_Header oOrder,
			List colAssoc) {

		if (colAssoc != null) {
			for (Iterator i = colAssoc.iterator(); i.hasNext();) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				YFS_Order_Line oServiceLine = oAssoc.getServiceLine();
				YFS_Order_Line oProdLine = oAssoc.getProductLine();

				// An association is dropped when either side was changed to zero ordered quantity
				// in this pass.
				if (!oServiceLine.isNewRecord()) {

					if (YFCDoubleUtils.equals( oServiceLine
							.getOrdered_Qty(), 0.0)
							&& oServiceLine.hasAttributeChanged("",
									"OrderedQty")) {
						oAssoc.setAction("REMOVE");
						if (YFCCommon
								.equals(oServiceLine.getItem_Group_Code(), "DS")) {
							// Losing a DS service makes the product line recompute its earliest
							// and appointment dates.
							oProdLine.setAttribute("RecalculateEarliestDates",
									"Y");
							oProdLine.setAttribute("ApptDatesSetInternally",
									"Y");
						}
						if (YFCCommon.equals(oServiceLine.getItem_Group_Code(), 
								"DS"))
							oProdLine
									.addModType("DS_CHECK_FOR_DS_PROD_DISASSC");
						else
							oProdLine
									.addModType("PS_CHECK_FOR_PS_PROD_DISASSC");
					}
				}
				if (!oProdLine.isNewRecord()) {

					if (YFCDoubleUtils.equals( oProdLine
							.getOrdered_Qty(), 0.0)
							&& oProdLine.hasAttributeChanged("",
									"OrderedQty")) {
						oAssoc.setAction("REMOVE");
						if (!YFCCommon
								.equals(oServiceLine.getItem_Group_Code(), "DS"))
							oServiceLine
									.addModType("PS_CHECK_FOR_PS_PROD_DISASSC");
					}
				}
			}
		}
	}

	private void setServiceLinesModTypes(YFSContext oEnv,
			YFS_Order_Header oOrder, List colLines) {
		for (Iterator i = colLines.iterator(); i.hasNext();) {
			YFS_Order_Line oServiceLine = (YFS_Order_Line) i.next();
			if (!YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PROD")) {
				
				setModTypesForOptions(oEnv, oServiceLine);
			}
		}
	}

	private void setModTypesForOptions(YFSContext oEnv,
			YFS_Order_Line oServiceLine) {
		List lOptions = oServiceLine.getOrderLineOptionList();
		if(lOptions != null)
		{
			for(Iterator l = lOptions.iterator(); l.hasNext();)
			{
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)l.next();
				// One REMOVE_OPTION mod type covers any number of removed options, so the scan
				// stops at the first.
				if(YFCCommon.equals(oOption.getAction(), "REMOVE")){
					oServiceLine.addModType("REMOVE_OPTION");
					return;
				}
			}
				
		}		
	}

	/**
	 * Standalone services need recomputation only when a product item changed quantity or is
	 * removed. Dependent services need it when removed, when an association to them is removed, or
	 * when an associated product line's quantity decreased.
	 */
	private boolean isQuantityCalculationRequiredForServiceLine(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) {
		if ("Y".equals(oServiceLine.getIs_Standalone_Service())) {
			List lstProdItems = oServiceLine.getProductItemsList();
			if (lstProdItems != null && lstProdItems.size() > 0) {
				for (Iterator i = lstProdItems.iterator(); i.hasNext();) {
					YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) i
							.next();
					if(YFCCommon.equals(oProdItem.getAction(), "REMOVE")){
						oServiceLine.setAttribute("LineAssociationChanged", "Y");
					}
					if (oProdItem.hasAttributeChanged("", "Quantity")
							|| YFCCommon.equals(oProdItem.getAction(), "REMOVE"))
						return true;
				}
			}
			return false;
		} else {
			if (YFCCommon.equals(oServiceLine.getAction(), "REMOVE"))
				return true;

			List lorderAssociations = oOrder.getProductServiceAssocList();
			for (Iterator j = lorderAssociations.iterator(); j.hasNext();) {
				YFS_Order_Prod_Ser_Assoc oOrderAssoc = (YFS_Order_Prod_Ser_Assoc) j
						.next();
				if (YFCCommon.equals(oOrderAssoc.getService_Line_Key(), 
						oServiceLine.getOrder_Line_Key())
						&& YFCCommon.equals(oOrderAssoc.getAction(), "REMOVE"))
					return true;
				else if (YFCDoubleUtils.equals(oServiceLine
						.getOrdered_Qty(), 0.0) && oOrderAssoc.isNewRecord())
					return true;

			}

			List lProductAssociations = oServiceLine
					.getProductLineAssociationList();
			if (lProductAssociations != null) {
				for (Iterator i = lProductAssociations.iterator(); i.hasNext();) {
					YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc) i
							.next();
					YFS_Order_Line oProductLine = oProductServiceAssoc
							.getProductLine();
					// A negative changed quantity means the product line was reduced.
					if (YFCDoubleUtils.lessThan(oProductLine
							.getChangedQty(""), 0.0))
						return true;
				}
			}
		}
		return false;
	}

}
