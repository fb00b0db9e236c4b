/*
 * Applies quantity reductions to an order: order-level cancel, remove and short actions,
 * line-level cancels, line splits and draft-line soft splits. Each reduction moves order release
 * status quantities to cancelled or shortage statuses and carries the change along chained orders.
 * handleAndPropagateQtyReductions validates the modification rules, then cancels product lines
 * before service lines through processCancellations, then settles bundles, associations, inventory
 * and violations. Per line, cancelEachLine builds suggested schedules, and cancelRecursively
 * repeatedly picks the best-matching status record, routing it to cancelOwnQty, cancelChainedQty
 * or cancelReleasedQty; cancelBackwardQty walks back to the chained-from parent. The run keeps its
 * state in instance fields that are not reset between calls, apart from the cancelled total: the
 * current modification type, the new split lines, the touched order keys and the per-order
 * cancelled totals.
 */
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
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.omp.business.order.discrepancy.YFSTranDiscrepancyHandler;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.wf.YFSBundleUtils;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMShipmentLinesCanceller;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeSplitLineUE;
import org.w3c.dom.Document;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCDateUtils;
import java.util.Collections;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.schedule.YFSUnSchedule;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.shared.dbclasses.YFS_Order_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_Violation_ReferenceDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;

/**
 * Implements Comparator so that getValidStatusCollection can sort status records with this
 * instance, ordering them by status string through compare. Every cancellation call on an instance
 * reads and writes the instance fields below, so those fields describe the run in progress.
 */
public class YFSManageOrderCancellations implements OMPLiterals,
		YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
		YFSStatusDefns, Comparator, OMPConstants {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSManageOrderCancellations.class);

	/**
	 * Maps a source line key to the list of new lines created for it during a split.
	 * appendBaseLine records base lines under the entry line's key, and getNewLineList records new
	 * lines of chained or parent lines under their own keys. addNewOrderLine reuses an existing
	 * entry instead of building new lines. processDraftLineCancellations returns this map, and
	 * adjustSchedules and setChainedFromLineKeys walk every entry in it.
	 */
	Map colNewLinesMap = new HashMap();
	/**
	 * Header keys of every order touched in this run, including chained-to and chained-from orders
	 * reached through propagation. Being a HashSet, it holds each key once however many lines of
	 * that order are cancelled. handleAndPropagateQtyReductions returns it.
	 */
	Collection colOrdersUpdated = new HashSet();
	/**
	 * Modification type that is checked against status and hold-type rules, stamped on lines and
	 * releases, and written into error details. It starts as CANCEL. The order action switches it
	 * to REMOVE or SHORT, and line actions in setAndValidateCancelQty switch it to SPLIT_LINE,
	 * REMOVE or SHORT. Nothing switches it back, so a later line in the same run keeps the value
	 * an earlier one set.
	 */
	String _sModType = "CANCEL";
	double _ratio = 0.0;
	/**
	 * cancelEachLine turns this on for a SPLIT_LINE modification, and nothing turns it off. While
	 * it is true, cancelRecursively, cancelChainedQty, cancelReleasedQty and cancelBackwardQty
	 * also add every cancelled amount to the new split lines.
	 */
	boolean bAddLine = false;
	/**
	 * Weights for matching a status record's schedule against a suggested schedule;
	 * getRankingBasedOnSchedule adds the same values as literals. Because they are powers of two,
	 * a higher attribute outweighs the lower ones together. A receiving node match alone gives 64,
	 * more than the 55 from ship node, tag, expected shipment date, expected delivery date and
	 * merge node combined.
	 */
	final int WEIGHT_RECEIVING_NODE = 64;
	final int WEIGHT_SHIP_NODE = 32;
	final int WEIGHT_TAG_NO = 16;
	final int WEIGHT_SHIP_BY_DATE = 8;
	final int WEIGHT_EXP_SHIPMENT_DATE = 4;
	final int WEIGHT_EXP_DELIVERY_DATE = 2;
	final int WEIGHT_MERGE_NODE = 1;
	/**
	 * Caller-supplied map from order header key to a map of status record to cancelled quantity.
	 * addObjectToStatusMap fills it for every non-split move, so the caller reads the totals from
	 * its own map afterwards. It must be set before cancelQty runs.
	 */
	Map _cancelOrderMap = null;
	List _colInventoryStatus = null;
	/**
	 * Inventory change records collected through the move-status struct in cancelQty. At the end
	 * of handleAndPropagateQtyReductions they either go straight to the inventory manager or are
	 * appended to the caller's inventory list.
	 */
	List _splitColInventoryStatus = new ArrayList();
	/**
	 * Caller's list handed to the move-status struct in unscheduleQty, so inventory changes from
	 * unscheduling a chained-from parent land directly in the caller's collection.
	 */
	List _colUnscheduleInventoryStatus = null;
	/**
	 * Total that cancelEachLine cancelled over all lines in this run. It is reset before the
	 * product-line loop, and an order-level CANCEL that cancelled nothing fails on it with
	 * YFS10137.
	 */
	private double dtotalCancelled = 0.0;

	/**
	 * Returns colOrdersUpdated, and the steps run in a fixed order. First come order-level status
	 * validation for the order action, association mod types and line validation. Then product
	 * lines are cancelled, then service lines, then bundle parents are recomputed, associations
	 * removed and split schedules settled, then inventory and violations. Product lines go first
	 * because the service-line check in isQuantityCalculationRequiredForServiceLine reads whether
	 * associated product lines lost quantity. A rule failure anywhere surfaces as a YFCException
	 * and stops the run.
	 */
	public Collection handleAndPropagateQtyReductions(YFSContext oEnv,
			YFS_Order_Header oOrder, List colInventoryStatus,
			List colUnscheduleInventoryStatus, Map cancelOrderStatusMap) {
		cat
				.debug("<----------------- INSIDE handleAndPropagateQtyReductions ----------------->");
		// Kept in fields because cancelQty and unscheduleQty, several calls deep, write into these
		// caller collections rather than receiving them as parameters.
		_cancelOrderMap = cancelOrderStatusMap;
		 _colUnscheduleInventoryStatus=colUnscheduleInventoryStatus ;

		// object created via createorder - no status validations required.
		if (oOrder.isNewRecord())
			return colOrdersUpdated;

		// for soft split, we need to avoid all status validations that take
		// care of order cancellations
		if (!doDraftOrderLineSoftSplit) {

			// Bundle replacement is validated before any cancellation. When that validation asks
			// for the order to be deleted through CallDelete, the deletion happens at once and
			// CallDelete is set back to N, so no later pass deletes the order again.
			if (YFCCommon.equals(oOrder
					.getAttribute("ReplaceBundleCalled"), "Y")) {
				validateReconfigurationAllowed(oEnv, oOrder);
				if (YFCCommon.equals(oOrder.getAttribute("CallDelete"),
						"Y")) {
					// validateReconfigurationAllowed requested the current
					// order be deleted
					YFSDeleteOrder.deleteOrder(oEnv, oOrder);
					oOrder.setAttribute("CallDelete", "N");
				}
			}

			// handle modification.
			// always validate based on the status of the order first
			if (YFCUtils.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_CANCEL)) {
				// An order-level CANCEL validates the whole status collection at ORDER level with
				// the current _sModType. That value is CANCEL unless an earlier call on this
				// instance changed it.
				oOrder.addModType("CANCEL");
				validateChangesBasedOnStatus(oEnv, oOrder.getStatusCollection(), "ORDER", oOrder, null);// have
				// to
				// validate
				// the
				// complete
				// order
				oOrder.getOrderLineList();
			}

			if (YFCUtils.equals(oOrder.getAction(),
					YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
				// _sModType must change before validation because validateChangesBasedOnStatus
				// checks the rules for the value held in that field. Every later line cancelled in
				// this run inherits REMOVE as well.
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
				// Same pattern for SHORT: the field changes before validation, and from then on
				// cancelQty moves quantities to 9020 instead of 9000.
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

		// A copy of the line list, so lines that getBaseNewLine adds to the order during a split
		// are not visited by the loops below.
		List colLines = new ArrayList();
		// With no loaded lines nothing is cancelled here and colLines stays empty. The
		// service-line mod types below then have nothing to work on, and only inventory,
		// violations and batches follow.
		if (oOrder.isOrderLineListLoaded()) {
			// all the delta schedules that were passed for the order must be
			// applied to the line.
			oOrder.pushSchedulesToOrderLine(oEnv);
			List temp = oOrder.getOrderLineList();
			colLines.addAll(temp);

			// product lines are processed first, then the service lines.
			setActionForBundles(oEnv, oOrder);
			// Bundle components first take over the bundle parent's action through
			// setActionForBundles, so a cancelled bundle cancels its components in the loop. The
			// run total is reset right after, so the zero-cancel check below counts only this
			// pass.
			dtotalCancelled=0;
			
			for (Iterator i = colLines.iterator(); i.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				// Only product lines are cancelled in this first pass, and lines carrying the
				// NOT_SHORT action are left alone.
				if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
						&& !YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_NOT_SHORT)) {

					// For an order-level REMOVE each product line takes the REMOVE action.
					// setAndValidateCancelQty then marks the whole line for cancellation and keeps
					// REMOVE as the mod type.
					if (YFCUtils.equals(oOrder.getAction(),
							YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						oLine.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
					}
					
					// A bundle parent with components is not cancelled directly. Its quantity
					// follows from the components and is handled in setBundleParentLineQty after
					// the loops.
					if(oLine.isBundleParent() && oLine.getBundleComponentLineList().size() > 0){
						//no cancellations for ParentLine
						continue ;
						
					}
					processCancellations(oEnv, oOrder, oLine);
				}
			}
			// Service lines are skipped for a SHORT order action. Otherwise each stored
			// non-product line is handled after every product line, so product lines removed or
			// reduced in the first pass are already visible to the service-line checks.
			if(!YFCCommon.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))
			{
				for (Iterator i = colLines.iterator(); i.hasNext();) {
					YFS_Order_Line oLine = (YFS_Order_Line) i.next();
					if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD") && !oLine.isNewRecord()) {
						processServiceLineForCancellation(oEnv, oOrder, oLine);
					}
				 }
			}

			// With components included, this gives a cancellation pass to bundle parents and
			// components whose ordered quantity fell but that were not yet cancelled in this run.
			// Shipped bundle quantities are recomputed if any bundle line lost quantity.
			setBundleParentLineQty(oEnv, oOrder, true);

			// An order-level CANCEL that cancelled nothing in total fails at ORDER level. For
			// example, if every product line already had ordered quantity 0, no line had a
			// quantity to cancel and the total stays 0.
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
			// Association removal runs once quantities are final, because it looks for lines whose
			// ordered quantity became 0 during this call.
			removeAssociation(oEnv, oOrder, oOrderAssociationList);
			// Split lines settle their schedules only after every cancellation has added quantity
			// to them.
			adjustSchedules(oEnv);

		}
		// For any action other than SHORT, service lines with a removed option get the
		// REMOVE_OPTION mod type, whether or not lines were loaded.
		if (!YFCCommon.equals(oOrder.getAction(),
				YFSManageOrderUtils.YFS_ACTION_SHORT)){
			 setServiceLinesModTypes(oEnv, oOrder, colLines);
		}
		oOrder.pushProdServAssocToOrderLine(oEnv, true);
		
		// Inventory is updated here only when split records exist and every item key whose
		// inventory changed also lost quantity. Otherwise the split records go into the caller's
		// colInventoryStatus instead.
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
			// Order violations expire here only for an order-level CANCEL that is not part of a
			// delete. Line-level expiry for other flows happens inside cancelEachLine.
			expireViolationsForOrder(oEnv, oOrder);
		}

		// Runs the status-related batches once more after the final steps, as processCancellations
		// does after each line.
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
		return colOrdersUpdated;
	}
	
	
	/**
	 * Decides whether inventory changes come only from cancellations. Each line gives an item key
	 * made of the item id followed by the UOM and product class when set; item A with UOM EACH and
	 * class NEW gives A::EACH::NEW. Keys with a positive reduction go into one set. Keys of other
	 * lines that need an inventory sync or have a changed quantity go into another. Returns false
	 * when lines are not loaded or there are none.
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
			// Without a recorded old value, delta stays the current ordered quantity, so any such
			// line with positive quantity lands in the cancelled set.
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
			// Example: old 10 and new 6 gives delta 4, and the key counts as cancelled. Old 6 and
			// new 10 gives -4, and the key goes into colOtherItems only if an inventory sync is
			// required or OrderedQty changed.
			if (YFCDoubleUtils.greaterThan(delta, 0)) {
				colCancelledItems.add(sKey);
			} else if (oLine.isInventorySynchRequired(" ")
					|| oLine.hasAttributeChanged(" ", "OrderedQty")) {
				colOtherItems.add(sKey);
			} 
			}
		// True when no other line needs inventory changes, or when every such key was also
		// cancelled. Cancelled {A::EACH::} with others {A::EACH::} gives true, while others {B::}
		// gives false.
		if (colOtherItems.size() == 0 || colCancelledItems.containsAll(
				colOtherItems)) {
			return true;
		}
		return false;

	}

	/**
	 * Handles one line: works out its quantity to cancel, cancels it when positive, then adjusts
	 * dependent-line links for splits and removals. The status batches run after each line whether
	 * or not anything was cancelled.
	 */
	private void processCancellations(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		setAndValidateCancelQty(oEnv, oOrder, oLine);
		if (cat.isDebugEnabled())
			cat
					.debug("%%%%%%%%%%%%%% TOTAL QTY TO CANCEL%%%%%%%%%%%%%%:" +
							oLine.getTotalQtyToCancel() + ":LINE KEY:" +
							oLine.getOrder_Line_Key());
		// A total of zero or less, including that of a line already marked CancelProcessed, skips
		// both the cancellation and the dependency handling.
		if (YFCDoubleUtils.greaterThan(oLine.getTotalQtyToCancel(),
				0.0)) {
			cancelEachLine(oEnv, oOrder, oLine, false);
			// Dependency handling follows the mod type chosen while the quantity was computed. A
			// split moves dependent-line pointers toward the new lines, while a removal, or a line
			// flagged IsDelete, clears them.
			if (YFCUtils.equals(_sModType, "SPLIT_LINE"))
				handleDependencyForSplitLine(oEnv, oLine);

			if (YFCUtils.equals(_sModType, "REMOVE")||
					YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y"))
				handleDependencyForRemove(oEnv, oLine);
		}
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
	}


	/**
	 * Set only by processDraftLineCancellations and never reset. While true, order and line status
	 * validations are skipped, and split base lines are applied directly instead of through the
	 * before-split-line user exit.
	 */
	private boolean doDraftOrderLineSoftSplit = false;

	/**
	 * Runs the full reduction flow in soft-split mode with fresh collections that the caller never
	 * sees. Hands back colNewLinesMap, the new lines keyed by the line key they were split from.
	 */
	public Map processDraftLineCancellations(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		cat.beginTimer("processDraftLineCancellations");
		doDraftOrderLineSoftSplit = true;
		handleAndPropagateQtyReductions(oEnv, oOrder, new ArrayList(), new ArrayList(), new HashMap());
		cat.endTimer("processDraftLineCancellations");
		return colNewLinesMap;
	}

	/**
	 * Decides whether a service line is removed and recomputes its ordered quantity when
	 * associations or product quantities changed. It then cancels the line through the same path
	 * as product lines. Once the line reaches 0, its options and product items are marked for
	 * removal.
	 */
	private void processServiceLineForCancellation(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) {
		// An order-level REMOVE removes every stored service line outright, whatever its
		// associations.
		if (YFCUtils.equals(oOrder.getAction(),
				YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			oServiceLine.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
		} else {
			// A dependent service line is removed only if at least one association points at it
			// and every such association has a product line with the REMOVE action. The first
			// non-removed product line ends the search with the flag false.
			if (!YFCUtils.equals(oServiceLine.getIs_Standalone_Service(), "Y")) {
				List col = oOrder.getProductServiceAssocList();

				boolean bCanBeRemoved = false;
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
		// The capacity-change marker is set on the line whenever recomputation is needed, before
		// the quantity itself is recomputed.
		boolean bQuantityCalculationRequired = isQuantityCalculationRequiredForServiceLine(
				oEnv, oOrder, oServiceLine);
		if (bQuantityCalculationRequired) {
			oServiceLine.setAttribute("QuantityRecomputationCausedCapacityChange", "Y");
		}
		

		if (bQuantityCalculationRequired) {
			cat
					.debug(">>>>>>>>>>>>>bServiceLineAssociationChanged [true]");

			// Recomputes the ordered quantity from the associations; calculateChangeQty inside
			// processCancellations then turns the drop into the quantity to cancel.
			YFSOrderLineValidator.getInstance().setOrderedQtyForServiceLine(
					oEnv, oOrder, oServiceLine);
		}
		// Now handle as line cancellation
		processCancellations(oEnv, oOrder, oServiceLine);
		
		// A service line at 0 sets every option to quantity 0 with the REMOVE action and marks
		// every product item for removal. A line still above 0 keeps them.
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

		// For each stored association being removed, the disassociation mod type goes on the
		// product line when the service is DS and on the service line otherwise. New associations
		// being removed are ignored.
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
			// Each line is validated against its status with the mod types gathered so far,
			// including the disassociation types just added.
			YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus(oEnv,
					oOrder, oOrderLine);
			// Mod types are cleared after each line's validation, so the cancellation steps later
			// start each line with an empty mod type set.
			oOrderLine.setModTypeSet(null);
		}

	}

	/**
	 * Marks an association for removal when its stored service line or stored product line had its
	 * ordered quantity changed to 0 in this call. A null list is allowed, and both checks can fire
	 * for the same association.
	 */
	private void removeAssociation(YFSContext oEnv, YFS_Order_Header oOrder,
			List colAssoc) {

		if (colAssoc != null) {
			for (Iterator i = colAssoc.iterator(); i.hasNext();) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				YFS_Order_Line oServiceLine = oAssoc.getServiceLine();
				YFS_Order_Line oProdLine = oAssoc.getProductLine();

				// A service line that reached 0 adds the disassociation mod type to the product
				// line. A DS service also asks the product line to recalculate its earliest dates
				// and flags its appointment dates as set internally.
				if (!oServiceLine.isNewRecord()) {

					if (YFCDoubleUtils.equals( oServiceLine
							.getOrdered_Qty(), 0.0)
							&& oServiceLine.hasAttributeChanged("",
									"OrderedQty")) {
						oAssoc.setAction("REMOVE");
						if (YFCCommon
								.equals(oServiceLine.getItem_Group_Code(), "DS")) {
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
				// A product line that reached 0 adds the disassociation mod type to its service
				// line only when the service is not DS.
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

	/**
	 * REMOVE_OPTION is added at most once per service line, at the first option carrying the
	 * REMOVE action. A null option list adds nothing.
	 */
	private void setModTypesForOptions(YFSContext oEnv,
			YFS_Order_Line oServiceLine) {
		List lOptions = oServiceLine.getOrderLineOptionList();
		if(lOptions != null)
		{
			for(Iterator l = lOptions.iterator(); l.hasNext();)
			{
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)l.next();
				if(YFCCommon.equals(oOption.getAction(), "REMOVE")){
					oServiceLine.addModType("REMOVE_OPTION");
					return;
				}
			}
				
		}		
	}

	/**
	 * Standalone services depend on their product items: true at the first item whose quantity
	 * changed or that is being removed. For other services, true when any of these holds: the line
	 * itself is being removed, an association to it is being removed, the line is at 0 while any
	 * new association exists on the order, or an associated product line lost quantity.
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
					// The method returns at the first changed or removed item, so
					// LineAssociationChanged is set only when a removed item is reached at or
					// before that point.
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
				// The else branch does not compare service line keys, so any new association on
				// the order counts when this line's quantity is 0.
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
					// A negative changed quantity means the product's ordered quantity fell during
					// this call.
					if (YFCDoubleUtils.lessThan(oProductLine
							.getChangedQty(""), 0.0))
						return true;
				}
			}
		}
		return false;
	}



	/**
	 * A negative changed quantity marks a reduction. The reduction is added back onto the ordered
	 * quantity and recorded as the quantity to cancel, so the cancel methods can lower the ordered
	 * quantity again as statuses move. Example: ordered 10 reduced to 6 gives changed -4; ordered
	 * goes back to 10 and TotalQtyToCancel becomes 4. Zero or positive changes do nothing.
	 */
	private void calculateChangeQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		double dChangedQty = oLine.getChangedQty("");
		if (YFCDoubleUtils.lessThan(dChangedQty, 0.0)) {
			oLine.setOrdered_Qty(oLine.getOrdered_Qty() + (-dChangedQty));
			if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), oLine.getFill_Quantity()))
				oLine.setFill_Quantity(oLine.getOrdered_Qty());
			oLine.setTotalQtyToCancel(-dChangedQty);

			// The schedule check receives the negative changed quantity, -4 in the example above.
			YFSOrderLineValidator.getInstance().validateSchedule(oEnv, oOrder, oLine, dChangedQty);
		}
	}

	/**
	 * Sets TotalQtyToCancel and the mod type implied by the line action. Order actions CANCEL,
	 * REMOVE and SHORT, and line actions CANCEL, REMOVE and SHORT, mean the whole line unless a
	 * quantity to cancel was already computed.
	 */
	private void setAndValidateCancelQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// A line already cancelled in this run, for example one revisited by
		// setBundleParentLineQty, gets 0 so it is not cancelled twice.
		if ("Y".equals(oLine.getAttribute("CancelProcessed"))) {
			oLine.setTotalQtyToCancel(0.0);

			return;
		}
		// Ordered quantity and action are validated before any cancel quantity is derived from
		// them.
		if (oLine.hasAttributeChanged("", "OrderedQty"))
			YFSOrderLineValidator.getInstance().validateOrderedQty(oEnv, oOrder, oLine);

		if (!YFCCommon.isVoid(oLine.getAction())) {
			YFSOrderLineValidator.getInstance().validateAction(oOrder, oLine);
		}
		// With no pending change on the order, the changed quantity is applied before the action
		// check; otherwise it is applied after. Either way calculateChangeQty runs exactly once.
		boolean bPendingChangeOnOrder = true;
		if (oOrder != null && !(oOrder.isPendingChangeOnOrder())) {
			calculateChangeQty(oEnv, oOrder, oLine);
			bPendingChangeOnOrder = false;
		}
		if (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
				|| YFCUtils.equals(oLine.getAction(), "CANCEL")
				|| YFCUtils.equals(oOrder.getAction(), "REMOVE")
				|| YFCUtils.equals(oLine.getAction(), "REMOVE")
				|| YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)
				|| YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)) {
			double totalToCancel = oLine.getTotalQtyToCancel();
			// Putting back the stored ordered quantity makes the whole-line check below test the
			// quantity as it was before this call.
			if (!(YFCCommon.isVoid((Object) oLine.getOldValue("OrderedQty")))) {
				oLine.setOrdered_Qty((Double)oLine.getOldValue("OrderedQty"));
			}
			// no explicit quantity given: mark the whole line for cancellation
			if (YFCDoubleUtils.equals(totalToCancel, 0.0)
					&& (YFCDoubleUtils.greaterThan(oLine.getOrdered_Qty(), 0.0)
							|| YFCDoubleUtils.greaterThan(oLine.getTran_Discrepancy_Quantity(), 0.0))) {
				// Integer.MAX_VALUE stands for the whole line, and cancelEachLine skips its
				// exact-total check for it. A line at 0 with no discrepancy quantity keeps 0 and
				// cancels nothing.
				oLine.setTotalQtyToCancel(Integer.MAX_VALUE);
			}
		}
		if (bPendingChangeOnOrder) {
			calculateChangeQty(oEnv, oOrder, oLine);
		}

		// Line actions set the mod type last, in the order SPLIT, REMOVE, SHORT. A line with none
		// of these keeps the value left by the order action or by an earlier line.
		if (YFCUtils.equals(oLine.getAction(), "SPLIT")) {
			_sModType = "SPLIT_LINE";
		}
		if (YFCUtils.equals(oLine.getAction(), "REMOVE")) {
			_sModType = "REMOVE";
		}
		if (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))
			_sModType = "SHORT";
	}

	/**
	 * Overload that passes false as the draft-only flag.
	 */
	private void cancelEachLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		cancelEachLine(oEnv, oOrder, oLine, false);

	}

	/**
	 * Cancels one line's TotalQtyToCancel. It validates the line's statuses against the mod type
	 * and flags the line for forward and backward propagation and as processed. It then splits the
	 * request across suggested schedules, cancels each one through cancelRecursively, and finally
	 * checks the total.
	 */
	private void cancelEachLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, boolean doDraftLineActionsOnly) {

		double totalToCancel = oLine.getTotalQtyToCancel();
		String sOrderReleaseKey = (String) oLine.getAttribute("OrderReleaseKey");
		// With an OrderReleaseKey attribute on the line, its statuses come from that release, and
		// the modification is checked at ORDER_RELEASE_LINE level instead of ORDER_LINE.
		List masterColStatus = oLine.getReleaseLineStatusList(sOrderReleaseKey);
		String sLevel = "ORDER_LINE";

		if (cat.isDebugEnabled())
			cat.debug("ReleaseKey:" + (String) oLine.getAttribute("OrderReleaseKey"));

		if (!(YFCUtils.isVoid(sOrderReleaseKey))) {
			sLevel = "ORDER_RELEASE_LINE";
			YFSSuperOrderManager.getOrderRelease(oEnv, null, sOrderReleaseKey, null, null);
		}

		// Soft splits skip the status rules. Otherwise an empty status list means this
		// modification has nothing it may act on, and YFS10137 carries the prime line number and
		// mod type.
		if (!doDraftOrderLineSoftSplit) {
			masterColStatus = validateChangesBasedOnStatus(oEnv, masterColStatus, sLevel, oLine.getOrder(),
					oLine.getOrder_Line_Key());

			if (masterColStatus.size() <= 0) {

				YFCException ex = new YFCException("YFS10137");
				ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("ModificationLevel", sLevel);
				ex.setAttribute("ModificationType", _sModType);
				ex.setAttribute("DocumentType", oOrder.getDocument_Type());
				ex.setAttribute("Override", oLine.getOrder().getOverride());
				throw ex;
			}
		}
		// PropagateForward lets cancelRecursively follow chained-to records, and PropagateBackward
		// lets it cancel the chained-from parent. CancelProcessed makes setAndValidateCancelQty
		// return 0 if this line comes up again in the run.
		oLine.addModType(_sModType);
		oLine.setAttribute("PropagateForward", "Y");
		oLine.setAttribute("PropagateBackward", "Y");
		oLine.setAttribute("EntryPoint", "Y");
		oLine.setAttribute("CancelProcessed", "Y");

		this.colOrdersUpdated.add(oLine.getOrder().getOrder_Header_Key());
		// Suggested schedules carry negative changes that together cover the request, with a dummy
		// schedule added for any remainder.
		List colSchedules = getSuggestedScheduleList(oEnv, oLine, totalToCancel);
		double totalCanceled = 0.0;
		Collection baseLines = new HashSet();

		// A split builds its base lines from the SplitLine elements before any quantity moves.
		// From here on, bAddLine makes every cancelled amount feed those lines.
		if (YFCUtils.equals(this._sModType, "SPLIT_LINE")) {
			setbaseLines(oEnv, oLine.getOrder(), oLine, baseLines);

			this.bAddLine = true;
		}

		Iterator i = colSchedules.iterator();

		while (i.hasNext()) {
			YFS_Order_Line_Schedule oSuggestedSchedule = (YFS_Order_Line_Schedule) i.next();

			// Statuses are narrowed per schedule from the validated master list, so each schedule
			// draws only on records that match it.
			List colStatus = getValidStatusCollection(oEnv, oLine, masterColStatus, oSuggestedSchedule,
					"ORDER_LINE", null);

			// A reducing schedule has a negative change, so its negation is the amount this
			// schedule asks for. A change of -3 asks for 3 and throws YFS10131 if the matching
			// records hold less.
			isEnoughQtyInStatusCollection(oLine, colStatus, -oSuggestedSchedule.getChange_In_Quantity());

			if (cat.isDebugEnabled())
				cat.debug("%%%%%%%%%%%%%% CALLING CANCEL%%%%%%%%%%%%%:" + oSuggestedSchedule.getChange_In_Quantity());
			// A schedule without matching records adds nothing; the total check below then reports
			// the shortfall.
			if (colStatus.size() > 0) {
				double totalCanceledForSchedule = cancelRecursively(oEnv, oSuggestedSchedule, colStatus, oLine,
						-oSuggestedSchedule.getChange_In_Quantity(), baseLines);

				if (cat.isDebugEnabled())
					cat.debug("$$$$$$$$$$$$$ TOTAL CANCELED%%%%%%%%%%%%%:" + totalCanceledForSchedule);
				totalCanceled += totalCanceledForSchedule;
			}

		}
		// Only during splitLine: if the line's only records with quantity are in the
		// back-ordered-from-node status 1400, those quantities are set to 0 directly in the
		// database and the order's status collection is reloaded. The first record with quantity
		// in any other status ends the search.
		if (YFCCommon.equals(oEnv.getCallName(),"splitLine")) {
			boolean bBOFNfound = false, bNonZeroQtyStatusFound = false;
			YFS_Order_Release_Status oRelStatus = null;
			for (Iterator iter=masterColStatus.iterator(); iter.hasNext(); ) {
				oRelStatus = (YFS_Order_Release_Status) iter.next();
				if (YFCCommon.equals(oRelStatus.getStatus(),"1400")) { // BFON
					// check if the qty is zero, if not, the status is valid
					if (YFCDoubleUtils.greaterThan(oRelStatus.getStatus_Quantity(),0.0)) { bBOFNfound = true; }
					else continue;
				}
				else {
					if (YFCDoubleUtils.greaterThan(oRelStatus.getStatus_Quantity(),0.0)) { bNonZeroQtyStatusFound = true; break; }
				}
			}
			if (bBOFNfound && !bNonZeroQtyStatusFound) { // found a BFON status with non zero ordered quantity and no other non-zero status
				cat.debug("during splitline, found line with Back Ordered From Node status");
				// set the 1400 status quantity to zero
				for (Iterator iter1=masterColStatus.iterator(); iter1.hasNext(); ) {
					oRelStatus = (YFS_Order_Release_Status) iter1.next();
					if ( (YFCCommon.equals(oRelStatus.getStatus(),"1400")) && (YFCDoubleUtils.greaterThan(oRelStatus.getStatus_Quantity(),0.0)) ) {
						cat.debug("set 1400 status quantity to ZERO");
						oRelStatus.setStatus_Quantity(0.0);
						// update it in the db and the status collection
						YFS_Order_Release_StatusDBHome.getInstance().update(oEnv,oRelStatus);
						oOrder.resetStatusCollection();
						oOrder.getStatusCollection();
					}
				}
			}
		}

		// Unless the whole line was requested, the cancelled total must equal the request exactly.
		// Asking for 5 and cancelling 3 throws YFS10131 with both amounts.
		if ((!(YFCDoubleUtils.equals(totalToCancel, 2147483647.0)))
				&& (!(YFCDoubleUtils.equals(totalToCancel, totalCanceled)))) {
			YFCException ex = new YFCException("YFS10131");
			ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("QtyToBeChanged", String.valueOf(totalToCancel));
			ex.setAttribute("QtyAvailable", String.valueOf(totalCanceled));
			throw ex;
		}

		// Cancelling nothing from a positive request is an error, with three exceptions: SHORT, an
		// order-level CANCEL, and a bundle component whose parent still has quantity and is being
		// cancelled. That last case returns early and skips the run total, awards and violations.
		if ((totalToCancel > 0.0) && (totalCanceled <= 0.0) && (!(YFCCommon.equals(this._sModType, "SHORT")))) {
			if ((oLine.isBundleComponent()) && (oLine.getBundleParentLine().getOrdered_Qty() > 0.0)) {
				if (YFCCommon.equals(oLine.getBundleParentLine().getAction(), "CANCEL"))
					return;
			}
			if (!(YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))) {
				YFCException ex = new YFCException("YFS10137");

				oLine.getOrder();
				ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
				oLine.getOrder();
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				oLine.getOrder();
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("ModificationLevel", sLevel);
				ex.setAttribute("ModificationType", _sModType);
				oLine.getOrder();
				ex.setAttribute("DocumentType", oLine.getOrder().getDocument_Type());
				ex.setAttribute("Override", oLine.getOrder().getOverride());
				throw ex;
			}
		}

		// Adds to the run total checked after the product and service passes.
		this.dtotalCancelled += totalCanceled;

		// deny free gift awards that were removed manually with the line
		for (Iterator iterLineAwards = oLine.getAwardList().iterator(); iterLineAwards.hasNext();) {
			// Each free gift award on the line is denied on the header award with the same id.
			// When the header has no such award, a new one is created, added to both header award
			// lists and flagged as a free gift. Lines cancelled automatically keep their awards.
			YFS_Promotion_Award lineAward = (YFS_Promotion_Award) iterLineAwards.next();
			if ((YFCCommon.equals(lineAward.getIs_Free_Gift_Award(), "Y"))
					&& !YFCCommon.equals(oLine.getAttribute("LineCanceledAutomatically"), "Y")) {
				YFS_Promotion_Award denialAward = null;
				for (Iterator iterOrderAwards = oOrder.getAwardList().iterator(); iterOrderAwards.hasNext();) {
					YFS_Promotion_Award headerAward = (YFS_Promotion_Award) iterOrderAwards.next();
					if (headerAward.getAward_Id() == lineAward.getAward_Id()) {
						denialAward = headerAward;
						break;
					}
				}
				if (YFCCommon.isVoid(denialAward)) {
					denialAward = YFS_Promotion_Award.newInstance(oEnv);
					oOrder.addAward(denialAward);
					oOrder.addAllAward(denialAward);
					denialAward.setOrderHeader(oOrder);
					denialAward.setAward_Id(lineAward.getAward_Id());
					denialAward.setIs_Free_Gift_Award("Y");
				}
				// The denial is stamped with its reason, marked as created internally and set to
				// not applied.
				denialAward.setDenial_Reason("YPM_RULE_FREE_GIFT_REMOVED_MANUALLY");
				denialAward.setAttribute("AwardCreatedInternally", "Y");
				denialAward.setAward_Applied("N");
			}
		}
		// Line violations expire only when the line reached 0 outside order-level CANCEL, REMOVE
		// and DELETE and outside any delete. An order-level CANCEL instead expires the whole
		// order's violations in handleAndPropagateQtyReductions.
		if (YFCCommon.equals(0.0, oLine.getOrdered_Qty()) && !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
				&& !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
				&& !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)
				&& !YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y")
				&& !YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y"))
			expireViolationsForLine(oEnv, oOrder, oLine);
	}

	/**
	 * Cancels up to totalToCancel from the given statuses, best match first, and
	 * returns the quantity actually cancelled.
	 */
	double cancelRecursively(YFSContext oEnv, YFS_Order_Line_Schedule oSuggestedSchedule, List colStatus,
			YFS_Order_Line oLine, double totalToCancel, Collection baseLines) {
		YFS_Order_Release_Status oStatus;
		double dCanceledInThisRun;
		double qtyCancelFromSchedule = totalToCancel;
		double dTotalCanceledInThisRun = 0.0;

		// Each pass drops cancelled and empty records, takes the best match for the schedule, and
		// removes it from the list so it is tried only once. The loop ends when the request is met
		// or no record is left.
		while ((YFCDoubleUtils.greaterThan(qtyCancelFromSchedule, 0.0)) && (colStatus.size() > 0)) {

			filterStatusCollectionBeforeBestMatch(colStatus);
			oStatus = getBestMatch(oSuggestedSchedule, colStatus);

			filterStatusCollection(colStatus, oStatus);

			dCanceledInThisRun = 0.0;
			// Unchained, unreleased records belong to this line alone. Chained records are
			// followed only while PropagateForward is Y. Otherwise a chained record goes through
			// its release when it has one and cancels nothing when it has none.
			if ((YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key()))
					&& (YFCUtils.isVoid(oStatus.getOrder_Release_Key()))) {
				dCanceledInThisRun = cancelOwnQty(oEnv, oLine, oStatus, oSuggestedSchedule, qtyCancelFromSchedule);
				// During a split the amount just cancelled is added to the new lines, using the
				// schedule of the record it came from.
				if (this.bAddLine) {
					addNewOrderLine(oEnv, oLine, oStatus.getSchedule(), dCanceledInThisRun, baseLines);
				}
			} else if ((!(YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key())))
					&& (YFCUtils.equals((String) oLine.getAttribute("PropagateForward"), "Y"))) {

				dCanceledInThisRun = cancelChainedQty(oEnv, oLine, oStatus, oSuggestedSchedule, qtyCancelFromSchedule,
						baseLines);
				if (cat.isDebugEnabled())
					cat.debug(
							"&&&&&&&&&&&&&&&& CANCELED:" + dCanceledInThisRun + ":LineKey:" + oLine.getOrder_Line_Key());
			} else if (!(YFCUtils.isVoid(oStatus.getOrder_Release_Key())))
				dCanceledInThisRun = cancelReleasedQty(oEnv, oLine, oStatus, oSuggestedSchedule, qtyCancelFromSchedule,
						baseLines, false);
			dTotalCanceledInThisRun += dCanceledInThisRun;
			// Example: a request of 10 against records of 4 and 8 cancels 4, leaving 6, then 6
			// from the second record, leaving 0. Which record comes first depends on
			// findBestMatch.
			qtyCancelFromSchedule -= dCanceledInThisRun;
			if (cat.isDebugEnabled())
				cat.debug("TOTAL CANCELED:" + dTotalCanceledInThisRun + ":LineKey:" + oLine.getOrder_Line_Key());
		}
		// Backward propagation runs once per call, for the total cancelled in this call. All of
		// these must hold: something was cancelled, the line has a chained-from line, the order
		// has no pending change, and PropagateBackward is Y.
		if (YFCDoubleUtils.greaterThan(totalToCancel, 0.0)) {

			if (cat.isDebugEnabled()) {
				cat.debug("###################### CHAINED FROM ORDER KEY:" + oLine.getChained_From_Order_Header_Key()
						+ ":PropagateFlag:" + oLine.getAttribute("PropagateBackward"));
			}

			if ((!(oLine.getOrder().isPendingChangeOnOrder()))
					&& (!(YFCDoubleUtils.equals(dTotalCanceledInThisRun, 0.0)))
					&& (!(YFCUtils.isVoid(oLine.getChained_From_Order_Line_Key())))
					&& (YFCUtils.equals((String) oLine.getAttribute("PropagateBackward"), "Y"))) {
				if (cat.isDebugEnabled()) {
					cat.debug(
							"<<<<<<<<<<< GOING TO CANCEL BACKWARD FROM:" + oLine.getChained_From_Order_Header_Key());
				}
				cancelBackwardQty(oEnv, oLine, null, oSuggestedSchedule, dTotalCanceledInThisRun, baseLines);
			}
		}

		// Returns the amount cancelled, which is the request minus what is left, or equally the
		// sum of the amounts cancelled in each pass.
		return totalToCancel - qtyCancelFromSchedule;
	}

	/**
	 * Moves the given quantity of a status to cancelled (9000) or, for shortage, to 9020.
	 * @param oEnv
	 * @param oLine
	 * @param oFromSts - status to be cancelled
	 * @param dTotalToCancel
	 * @return the quantity actually moved
	 */
	private double cancelQty(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Release_Status oFromSts, double dTotalToCancel) {
		// A zero request moves nothing and performs no lookups.
		if(YFCDoubleUtils.equals(dTotalToCancel,0)) return 0.0d;

		double dToMoveQty=dTotalToCancel;
		YFS_Order_Line oChainedLine = null;
		// The chained-to line and the release, when present, are loaded and set on the move
		// struct; the same release serves as both the from and the to release.
		if(!YFCUtils.isVoid(oFromSts.getChained_To_Order_Line_Key())) {
			oChainedLine = YFSSuperOrderManager.getOrderLine(oEnv,	null, null, null,	oFromSts.getChained_To_Order_Line_Key(), "NO_WAIT");
		}
		YFS_Order_Header oOrder = oLine.getOrder();
		cat.debug("<----------------- calling getOrderRelease -----------------> ");
		YFS_Order_Release oRelease = null;
		if(!YFCUtils.isVoid(oFromSts.getOrder_Release_Key()))
		{
			 oRelease = YFSSuperOrderManager.getOrderRelease(oEnv, oFromSts.getOrder_Header_Key(), oFromSts.getOrder_Release_Key(), null, null);
		}
		String sTransactionId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);

		String sToStatus = null;
		String sToBaseStatus = null;
		YFSMoveStatusStruct oMoveStruct = null;
		// The struct collects inventory changes into _splitColInventoryStatus and uses the order's
		// transaction id.
		oMoveStruct = YFSManageOrder.fillMoveStatusStruct(oEnv, oOrder, oLine,_splitColInventoryStatus,null,sTransactionId);
		// Line splits and draft orders skip milestone processing
		if(YFCUtils.equals(_sModType, "SPLIT_LINE") || YFCUtils.equals(oOrder.getDraft_Order_Flag(),"Y")) {
			oMoveStruct.bIgnoreMileStoneProcessing =  true;
		}

		// SHORT moves to 9020; every other mod type, including REMOVE and SPLIT_LINE, moves to the
		// cancelled status 9000.
		if(YFCUtils.equals(_sModType, "SHORT"))
			oMoveStruct.sToBaseStatus = "9020";
		else 
			oMoveStruct.sToBaseStatus = "9000";
		oMoveStruct.oChainedToOrderLine = oChainedLine;
		oMoveStruct.oToOrderRelease = oRelease;
        oMoveStruct.oFromOrderRelease=oRelease;
		// moveStatus reports how much actually moved. Callers compare that with what they asked
		// for, and several throw YFS10131 on a mismatch.
		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, dTotalToCancel);
		if(cat.isDebugEnabled()) cat.debug("########## Moved Qty:"+dMovedQty);
		// Draft non-quote orders (unless removing) and line splits drop the cancelled records again
		if( (YFCUtils.equals(oOrder.getDraft_Order_Flag(),"Y") && !oOrder.isQuote() && !YFCUtils.equals("REMOVE", _sModType)  ) || YFCUtils.equals("SPLIT_LINE", _sModType) ) {
			cat.debug("Going to call removeCanceledRecords ############");
			removeCanceledRecords(oEnv,oOrder,oLine,oMoveStruct,oFromSts,dMovedQty);
		}

		// Split moves are left out of _cancelOrderMap, so only cancellations are totalled for the
		// caller.
		if(!YFCDoubleUtils.equals(dMovedQty,0.0d) && !YFCUtils.equals(_sModType, "SPLIT_LINE")) {
			addObjectToStatusMap(oFromSts.getOrder_Header_Key(), oFromSts, dMovedQty);
		}
		return dMovedQty;
	}

	/**
	 * Moves up to dMovedQty out of 9000 records on the same schedule as the source record, one
	 * record at a time, working on a copy of the line's status list. Example: 5 moved against 9000
	 * records of 3 and 4 takes 3 from the first and 2 from the second.
	 */
	private void removeCanceledRecords(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus, double dMovedQty) {
		// create a local variable for safe execution as oLine can be modified
		List colStatus = new ArrayList();
		colStatus.addAll(oLine.getStatusCollection());
		Iterator i = colStatus .iterator();
		while(i.hasNext() && YFCDoubleUtils.greaterThan(dMovedQty, 0.0d) ){
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();

			// Only cancelled records of the same schedule are removed
			if( oStatus.getStatus().startsWith("9000") && YFCUtils.equals(oStatus.getOrder_Line_Schedule_Key(), oFromStatus.getOrder_Line_Schedule_Key())
			) {
				double dToMove = 0.0d;
				if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), dMovedQty))
					dToMove = dMovedQty;
				else
					dToMove = oStatus.getStatus_Quantity();
				dMovedQty -= dToMove;
				// The struct is reused for these moves with a blank to-status and no to-status
				// update.
				oMoveStruct.sToStatus = " ";
				oMoveStruct.bToStatusUpdateRequired = false;
				YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oStatus, dToMove);
			}
		}
		
	}

	

	/**
	 * Returns colStatus as it came in on every path; a rejection shows up only as an exception.
	 * Internal-app orders skip all checks. When status rules allow the mod type, hold types are
	 * checked at order level, or for the given line when a line key is passed. When they do not,
	 * analyzeReturnValue decides whether to throw.
	 */
	private List validateChangesBasedOnStatus(YFSContext oEnv, List colStatus, String sLevel, YFS_Order_Header oOrder, String sOrderLineKey ) {
        if(oOrder.getBooleanInternalAppFlag()) return colStatus;

		if(cat.isDebugEnabled()) cat.debug("*************** CALLING isModificationValidForStatusList:"+colStatus.size());
		boolean bAllowed = YSCStatusModification.isModificationValidForStatusListForApplicableGroupsByEnterprise(oEnv, 
				_sModType , sLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
				"ORDER_FULFILLMENT",colStatus,oOrder.getBooleanOverrideFlag(), oOrder.getEligibleGroupMapByEnterprise());

		if(bAllowed) {
			Collection localSet = new HashSet();
			localSet.add(_sModType);
			if(YFCCommon.isVoid(sOrderLineKey)) {
				YFSManageOrderUtils.doHoldTypesCheck(oEnv, oOrder, null,  null,localSet, sLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
			} else {
				YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv, sOrderLineKey, 0, 0); 
				YFSManageOrderUtils.doHoldTypesCheck(oEnv, oOrder, oOrderLine, null, localSet, sLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
			}
			return colStatus;
		}
		
		analyzeReturnValue(oEnv, oOrder, colStatus, sLevel, sOrderLineKey );
		return colStatus;
		
	}

	/**
	 * Reduces the actual pricing quantity of the line by the given quantity,
	 * converted by the pricing conversion factor when invoicing is based on actuals.
	 * @param oEnv
	 * @param dQuantity
	 * @param oLine
	 */
	private void adjustActualPricingQty(YFSContext oEnv, double dQuantity, YFS_Order_Line oLine)
	{
		// Example: removing 2 with a conversion factor of 12 lowers the actual pricing quantity by
		// 24 when invoicing on actuals, and by 2 otherwise.
		if (YFCCommon.equals(oLine.getInvoice_Based_On_Actuals(), "Y"))
		{
			oLine.setActual_Pricing_Quantity(oLine.getActual_Pricing_Quantity() - (dQuantity  * oLine.getPricing_Quantity_Conv_Factor()));
		}
		else
		{
			oLine.setActual_Pricing_Quantity(oLine.getActual_Pricing_Quantity() - (dQuantity));
		}
	}

	/**
	 * This method cancels own quantity of an order line
	 * @param oEnv
	 * @param oLine
	 * @param oStatus
	 * @param oSuggestedSchedule
	 * @param dQtyToCancel
	 * @return the quantity cancelled
	 */
	private double cancelOwnQty(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Release_Status oStatus, YFS_Order_Line_Schedule oSuggestedSchedule, double dQtyToCancel) {
		// SHORT replaces the request. If the discrepancy covers this record, the discrepancy
		// shrinks by the record quantity and nothing is cancelled. The exception is an original
		// discrepancy within the allowed overship quantity, which cancels the whole record. A
		// discrepancy smaller than the record also cancels the whole record.
		if(YFCUtils.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_SHORT))
		{
			double dTranDiscQty = oLine.getTran_Discrepancy_Quantity(); 
			double dDiffQty = dTranDiscQty-oStatus.getStatus_Quantity(); 

			//Check allowed over-shipped percentage.
			double dOverShipPercentage = YFSTranDiscrepancyHandler.getInstance().getOverShippingPercentage(oEnv, oLine.getOrder(), oLine);
			// Example: ordered 100 at 5 percent allows 5. A discrepancy of 4 against a record of 3
			// leaves 1, and since 4 is within 5, all 3 are cancelled.
			double dAllowedOverShipQty = oLine.getOrdered_Qty() * dOverShipPercentage / 100;
			
			if(YFCDoubleUtils.greaterThanEqualTo(dDiffQty,0)){
				oLine.setTran_Discrepancy_Quantity(dDiffQty);
				//If short qty is greater than allowed quantity, then cancel nothing
				dQtyToCancel = 0;

				//If short qty is less than allowed quantity, then short completely.
				if(YFCDoubleUtils.lessThanEqualTo(dTranDiscQty, dAllowedOverShipQty)){
					dQtyToCancel = oStatus.getStatus_Quantity();
				}
			}else{
				dQtyToCancel = oStatus.getStatus_Quantity();
			}
			// For SHORT the actual pricing quantity drops by the full record quantity, whatever
			// ends up cancelled.
			adjustActualPricingQty(oEnv, oStatus.getStatus_Quantity(), oLine);
		}

		double temp = 0;

		// Lines with the NOT_SHORT action keep their own quantity
		if(!YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_NOT_SHORT)){
			double dWOCancelled =0.0;
			boolean bWorkOrderRequiresCancellation = false;
			bWorkOrderRequiresCancellation = isWorkOrderCancellationNeeded(oEnv, oStatus, oLine);
			// The run amount used for work orders and for the check below is capped at the record
			// quantity. A request of 7 against a record of 4 gives 4, and an Integer.MAX_VALUE
			// request also gives 4.
			double dQtyToCancelInThisRun = dQtyToCancel; 
			// Integer.MAX_VALUE stands for the whole status quantity
			if(YFCCommon.equals(dQtyToCancel, 2.147483647E9)){
				dQtyToCancelInThisRun = oStatus.getStatus_Quantity();
			}else if(YFCDoubleUtils.greaterThan(dQtyToCancel, oStatus.getStatus_Quantity())){
				dQtyToCancelInThisRun = oStatus.getStatus_Quantity();
			}
			if(bWorkOrderRequiresCancellation ){
				 dWOCancelled = cancelWorkOrderQty(oEnv, oLine, dQtyToCancelInThisRun); 
			}
			
			// The rule is read from the order but honoured only for product lines; other item
			// groups act as N.
			String sRuleValue = oLine.getOrder().getOrderRule(oEnv, "CANCEL_PARENT_AFTER_WO_COMPLETION");
			if(!YFCCommon.equals(oLine.getItem_Group_Code(),"PROD")){
				sRuleValue = "N";
			}
			// For status prefix 2140, or any line with a current work order, rule N requires the
			// work orders to have cancelled the whole run amount, or OMP11057 is thrown. Once the
			// check passes, the run amount stands as the work order amount.
			if(oStatus.getStatus().startsWith("2140") || !YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())){
				if( "N".equals(sRuleValue)  && !YFCDoubleUtils.equals(dWOCancelled, dQtyToCancelInThisRun)){
					YFCException ex = new YFCException("OMP11057"); 
					ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key()); 
					ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key()); 
					ex.setAttribute("QtyToBeCancelled", String.valueOf(dQtyToCancelInThisRun)); 
					ex.setAttribute("WorkOrderQtyCancelled", String.valueOf(dWOCancelled)); 	
					ex.setAttribute("Status", String.valueOf(oStatus.getStatus()));
					throw ex;
				}
				dWOCancelled = dQtyToCancelInThisRun;
			}			
			// When work orders needed cancelling, the record moves by the work order amount unless
			// the line is being deleted. Otherwise the original request is passed.
			if(bWorkOrderRequiresCancellation && !YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y"))
				temp= cancelQty(oEnv, oLine, oStatus, dWOCancelled);
			else
				temp= cancelQty(oEnv, oLine, oStatus, dQtyToCancel);
			// Adding the cancelled amount brings the negative schedule change toward 0; -5 after
			// cancelling 3 becomes -2.
			oSuggestedSchedule.setChange_In_Quantity(oSuggestedSchedule.getChange_In_Quantity() + temp);
			if(cat.isDebugEnabled()) cat.debug("%%%%%%%%%%%%%%%%%% CANCEL FROM LINE%%%%%%%%"+
					oLine.getOrder_Line_Key()+":Qty:"+temp);
			/**
			 * The ordered qty is not adjusted here when a quote order is being cancelled.
			 */
			if(!YFCUtils.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_SHORT) && 
					!(YFCUtils.equals(oLine.getOrder().getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL) && oLine.getOrder().isQuote())){
				// SHORT lines keep their ordered quantity; for them only the status moves.
				oLine.setOrdered_Qty(oLine.getOrdered_Qty()-temp);
			}
			
		}
		
		if(YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), oLine.getFill_Quantity())) {
			oLine.setFill_Quantity(oLine.getOrdered_Qty());
		}
		// During a split the cancelled amount accumulates in Split_Qty. A NOT_SHORT line returns 0
		// and changes nothing.
		if(YFCUtils.equals(_sModType,"SPLIT_LINE")) {
			oLine.setSplit_Qty(oLine.getSplit_Qty()+temp);
		}

		return temp;
	}

	/**
	 * True when the line has a current work order. Otherwise true for status prefix 2150 with an
	 * open work order, or for prefix 2140 on an MTO line with an open work order. The work order
	 * lookup runs only when the status already matches.
	 */
	public boolean isWorkOrderCancellationNeeded(YFSContext oEnv, YFS_Order_Release_Status oStatus, YFS_Order_Line oLine) {

		if(!YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())){
			return true;
		}

		if((oStatus.getStatus().startsWith("2150") && doesWorkOrderExist(oEnv, oLine)) ||
				oStatus.getStatus().startsWith("2140") && YFCCommon.equals(oLine.getSegment_Type(), "MTO") && doesWorkOrderExist(oEnv, oLine))
		{
			return true;
		} else {
			return false;
		}


	}
	/**
	 * An open work order is one from getWorkOrderListWithoutPSOrDS whose status does not start
	 * with 1600. An empty or null list gives false.
	 */
	private boolean doesWorkOrderExist(YFSContext oEnv, YFS_Order_Line oLine) {

		List colWorkOrders = oLine.getWorkOrderListWithoutPSOrDS();
		if(colWorkOrders!=null && colWorkOrders.size()>0){	
			Iterator i = colWorkOrders.iterator();
			while(i.hasNext()){
				YFS_Work_Order oWorkOrder = (YFS_Work_Order)i.next();
				if(!oWorkOrder.getStatus().startsWith("1600"))
					return true;
			}

		}
		return false;



	}

	/**
	 * Cancels the request across the line's work orders in list order, taking each from the cache
	 * and measuring what it removed through the change in Quantity_Removed. It stops once nothing
	 * remains, and with no work orders the whole request counts as cancelled. Example: request 5,
	 * the first order removes 3 and the second removes 2, giving 5.
	 */
	public double cancelWorkOrderQty(YFSContext oEnv, YFS_Order_Line oLine, double dQtyToCancel) {
		List colWorkOrders = oLine.getWorkOrderListWithoutPSOrDS();
		double dRemainingToCancel = dQtyToCancel;
		double dWOCancelledQty = 0.0d;
		if(colWorkOrders!=null && colWorkOrders.size()>0){	
			Iterator i = colWorkOrders.iterator();
			while(i.hasNext()){
				YFS_Work_Order oWorkOrder = (YFS_Work_Order)i.next();
				YFS_Work_Order oWorkOrderFromCache = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, oWorkOrder.getWork_Order_Key(), true);
				oWorkOrderFromCache.setAttribute("PropogateDownward", "Y");
				double dQuantityAlreadyCancelled = oWorkOrderFromCache.getQuantity_Removed();
				VASFactory.getInstance().getWorkOrderManager(oEnv).cancelWorkOrder(oEnv, oWorkOrderFromCache, dRemainingToCancel);
				double dActualCancelledInThisRun = oWorkOrderFromCache.getQuantity_Removed() - dQuantityAlreadyCancelled;
				dRemainingToCancel = dRemainingToCancel - dActualCancelledInThisRun; 
				dWOCancelledQty = dWOCancelledQty + dActualCancelledInThisRun;

				if(YFCDoubleUtils.equals(dRemainingToCancel,0))
					break;
			}
		}else{
			dWOCancelledQty = dQtyToCancel;
		}
		
		return dWOCancelledQty;
		
	}

    /**
     * Cancels a record chained to another line, first on the chained line, capped at the record
     * quantity, then on this line. For PROCURE_TO_SHIP chains with a release key, this line goes
     * through cancelReleasedQty and its ordered quantity, schedule change, fill and split
     * quantities are left alone. Without a release key the capped amount is cancelled directly.
     * Other chains cancel exactly what the chained line cancelled, or throw YFS10131.
     */
    private double cancelChainedQty(YFSContext oEnv,
                                    YFS_Order_Line oLine,
                                    YFS_Order_Release_Status oStatus,
                                    YFS_Order_Line_Schedule oSuggestedSchedule,
                                    double dQtyToCancel,
                                    Collection baseLines)
    {
        if (cat.isDebugEnabled()) {
            cat.debug("&&&&&&&&&&&&&&&& IS SUGGESTED SCHEDULE NULL(cancelChainedQty):"+(oSuggestedSchedule==null));
        }
        double doCancelFromSchedule = dQtyToCancel;
        // Example: a request of 10 against a record of 6 asks the chained line for 6.
        if (YFCDoubleUtils.greaterThan(doCancelFromSchedule, oStatus.getStatus_Quantity())) {
            doCancelFromSchedule = oStatus.getStatus_Quantity();
        }
        double topropagate = doCancelFromChainedLine(oEnv, oStatus, oStatus.getSchedule(), doCancelFromSchedule, baseLines);
        // For a deleted line the chained line must cancel the full capped amount, or YFS10131 is
        // thrown.
        if( !YFCDoubleUtils.equals(topropagate, doCancelFromSchedule) &&
        		(YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y"))){
        	YFCException ex = new YFCException("YFS10131");
            ex.setAttribute("OrderHeaderKey" ,oLine.getOrder().getOrder_Header_Key());
            ex.setAttribute("OrderLineKey" ,oLine.getOrder_Line_Key());
            ex.setAttribute("QtyToBeChanged" ,String.valueOf(doCancelFromSchedule));
            ex.setAttribute("QtyAvailable" ,String.valueOf(topropagate));
            ex.setAttribute("Status" ,String.valueOf(oStatus.getStatus()));
            ex.setAttribute("ChainedToOrderLineKey" ,String.valueOf(oStatus.getChained_To_Order_Line_Key()));
            throw ex;
        }
        
        YFS_Order_Line oChainedLine = YFSSuperOrderManager.getOrderLine(oEnv,null,null,null,oStatus.getChained_To_Order_Line_Key(),"NO_WAIT");
        YFS_Order_Header oChainedHeader = oChainedLine.getOrder();
        double canceledFromParent;
        boolean isReleaseLineCancelled = false;
        if(YFCCommon.equals(oChainedHeader.getChain_Type(), "PROCURE_TO_SHIP"))
        {
        	//in case of procured line the release quantity is cancelled
        	//only if chain is made from a release line
        	if(!YFCUtils.isVoid(oStatus.getOrder_Release_Key()))
        	{
        		isReleaseLineCancelled = true;
        		canceledFromParent = cancelReleasedQty(oEnv, oLine, oStatus, oSuggestedSchedule, dQtyToCancel, baseLines, isReleaseLineCancelled);
        	}
        	else
        	{
        		//if chain is made from requested order line
        		canceledFromParent = cancelQty(oEnv, oLine, oStatus, doCancelFromSchedule);
        	}
        }
        else
        {
            //non procured line
        	canceledFromParent = cancelQty(oEnv, oLine, oStatus, topropagate);
            if( !YFCDoubleUtils.equals(canceledFromParent, topropagate) ){
	        	YFCException ex = new YFCException("YFS10131");
	            ex.setAttribute("OrderHeaderKey" ,oLine.getOrder().getOrder_Header_Key());
	            ex.setAttribute("OrderLineKey" ,oLine.getOrder_Line_Key());
	            ex.setAttribute("QtyToBeChanged" ,String.valueOf(topropagate));
	            ex.setAttribute("QtyAvailable" ,String.valueOf(canceledFromParent));
	            ex.setAttribute("Status" ,String.valueOf(oStatus.getStatus()));
	            ex.setAttribute("ChainedToOrderLineKey" ,String.valueOf(oStatus.getChained_To_Order_Line_Key()));
	            throw ex;
	        }
        }
		if (cat.isDebugEnabled()) {
			cat.debug("Qty Canceled From Parent [" + oLine.getOrder_Line_Key()
					+ "] is [" + canceledFromParent);
			cat.debug("Qty Canceled From Child [" + oChainedLine.getOrder_Line_Key()
					+ "] is [" + topropagate);
		}
		// The two amounts can differ only in the PROCURE_TO_SHIP branch; the gap is then recorded
		// on the line against the chained line.
		if (!YFCDoubleUtils.equals(topropagate, canceledFromParent)) {
			cat.debug("Calling setDynamicAttributesForUnbleToCancelEvent");
			setDynamicAttributesForUnbleToCancelEvent(oEnv, oLine, oChainedLine, oStatus,
															oSuggestedSchedule, topropagate,
															canceledFromParent);
		}
		if (cat.isDebugEnabled()) {
			cat.debug("&&&&&&&&&&&&&CanceledFromParent:" + canceledFromParent +
									":CanceledFromChild:" + topropagate);
        }
        // During a split, new lines on chained orders that point back at this line are repointed
        // to whichever of this line's new lines chains to them.
        if (bAddLine)
        {
            Collection colNewLines = addNewOrderLine(oEnv, oLine, oStatus.getSchedule(), canceledFromParent, baseLines);
            setChainedFromLineKeys(oLine, colNewLines);
        }
        // A release-level cancel has already updated the schedule change and ordered quantity
        // inside cancelReleasedQty, so these updates are skipped for it.
        if(!isReleaseLineCancelled)
        {
        	//if the release line was cancelled, dont increase the change in quantity
        	oSuggestedSchedule.setChange_In_Quantity(oSuggestedSchedule.getChange_In_Quantity()+canceledFromParent);
        }
        if(cat.isDebugEnabled())
        {
            cat.debug("&&&&&&&&&&&&&&&&&&&&&&&&&&& CANCEL FROM CHAINED LINE%%%%%%%%"+oLine.getOrder_Line_Key()+":Qty:"+canceledFromParent);
        }
        if(!isReleaseLineCancelled)
        {
        	//if the release line was cancelled, dont update the quantity
        	oLine.setOrdered_Qty(oLine.getOrdered_Qty() - canceledFromParent);
        }
        if ((YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), (oLine.getFill_Quantity()))) && (!isReleaseLineCancelled)) {
        	oLine.setFill_Quantity(oLine.getOrdered_Qty());
        }
        if (YFCUtils.equals(_sModType, "SPLIT_LINE") && (!isReleaseLineCancelled) ) {
        	oLine.setSplit_Qty(oLine.getSplit_Qty() + canceledFromParent);
        }
        return canceledFromParent;
    }

    
	/**
	 * Keeps a map on the line from chained line key to the accumulated uncancelled amount,
	 * computed as parent minus child. Parent 5 and child 3 records 2, and a later gap of 1 for the
	 * same chained line makes it 3. Both the line and its order are flagged HasUnCancellableQty.
	 */
	private void setDynamicAttributesForUnbleToCancelEvent(YFSContext oEnv,
															YFS_Order_Line oLine,
															YFS_Order_Line oChainedLine,
															YFS_Order_Release_Status oStatus,
															YFS_Order_Line_Schedule oSuggestedSchedule,
															double topropagate,
															double canceledFromParent) {

        Double dUnableToCancel = new Double(canceledFromParent - topropagate);

        if ( cat.isDebugEnabled() ) {
            cat.debug("dUnableToCancel [" + dUnableToCancel);
        }

		Map colUnableToCancel = (Map) oLine.getAttribute("UnableToCancel");

		if (colUnableToCancel != null) {
			if (colUnableToCancel.containsKey(oChainedLine
					.getOrder_Line_Key())) {
				Double dCurrentUnableToCancel = (Double) colUnableToCancel
						.get(oChainedLine.getOrder_Line_Key());
				colUnableToCancel.put(oChainedLine.getOrder_Line_Key(),
						new Double(dUnableToCancel.doubleValue()
								+ dCurrentUnableToCancel.doubleValue()));
			} else
				colUnableToCancel.put(oChainedLine.getOrder_Line_Key(),
						dUnableToCancel);
		} else {
			colUnableToCancel = new HashMap();

			colUnableToCancel.put(oChainedLine.getOrder_Line_Key(),
					dUnableToCancel);
        }
		oLine.setAttribute("UnableToCancel", colUnableToCancel);
		oLine.setAttribute("HasUnCancellableQty", "Y");
		oLine.getOrder().setAttribute("HasUnCancellableQty", "Y");
	}


    /**
     * Cancels on the chained-to line and returns the amount. Returns 0 without changes when the
     * chained order is history. Also returns 0 when status or hold-type rules reject the mod type;
     * those rules are checked only for a non-internal chained order with no pending change on the
     * parent.
     */
    private double doCancelFromChainedLine(YFSContext oEnv,
                                        YFS_Order_Release_Status oStatus,
                                        YFS_Order_Line_Schedule oSuggestedSchedule,
                                        double qtyCancelFromSchedule,
                                        Collection baseLines)
    {

        YFS_Order_Line oChainedLine = YFSSuperOrderManager.getOrderLine(oEnv,null,null,null,oStatus.getChained_To_Order_Line_Key(),"NO_WAIT",true);
		if (oChainedLine.getOrder().isHistory()) {
			return 0.0;
		}
        // The chained order counts as updated even if the rules below then refuse the
        // cancellation.
        colOrdersUpdated.add(oChainedLine.getOrder().getOrder_Header_Key());
        oChainedLine.setAttribute("PropagateForward", "Y");

        // The copy keeps the parent schedule's attributes for ranking the chained line's records
        // but drops its header, line and chained-to keys.
        YFS_Order_Line_Schedule oScheduleForChainedLine = YFS_Order_Line_Schedule.newInstance(oEnv);
        //make a copy of the original schedule
        oScheduleForChainedLine.copyFrom(oSuggestedSchedule);
        oScheduleForChainedLine.setOrder_Header_Key(null);
        oScheduleForChainedLine.setOrder_Line_Key(null);
        oScheduleForChainedLine.setChained_To_Order_Line_Key(null);
		if (cat.isDebugEnabled()) {
			cat.debug("&&&&&&&&&&&&&&&& IS SUGGESTED SCHEDULE NULL(before cancelRecursively):"
					+ (oSuggestedSchedule == null));
		}
        YFS_Order_Line oLine = oChainedLine;
        List colStatus = oLine.getStatusCollection();
        YFS_Order_Header oParentOrder = (YFS_Order_Header)YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oStatus.getOrder_Header_Key(), null, null);
        String sSelectMethod = (String)oParentOrder.getAttribute("SelectMethod");
        YFS_Order_Header oChainedOrder = (YFS_Order_Header)YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oChainedLine.getOrder_Header_Key(), sSelectMethod, null);
        // Propagating attributes flow from the parent order, and a deleted parent also makes the
        // chained order non-internal.
        oChainedOrder.copyGeneralPropagatingAttributes(oParentOrder);
        if(YFCCommon.equals(oParentOrder.getAttribute("IsDelete"),"Y"))
        {
            oChainedOrder.setInternal_App("N");
        }
        if(!oChainedLine.getOrder().getBooleanInternalAppFlag() && !oParentOrder.isPendingChangeOnOrder()){
        	boolean bAllowed = YCPStatusModification.isModificationValidForStatusList(oEnv, _sModType, "ORDER_LINE", oChainedLine.getOrder().getEnterprise_Key(), oChainedLine.getOrder().getDocument_Type(), "ORDER_FULFILLMENT", colStatus, oChainedLine.getOrder().getBooleanOverrideFlag());
        	if (!bAllowed) return 0.0;
        	Collection localSet =  new HashSet();
        	localSet.add(_sModType);
            List holdTypeList = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oChainedLine.getOrder(), oChainedLine);
        	Map disallowedMods = YCPHoldTypeModification.areModificationsAllowed(oEnv, localSet,"ORDER_LINE", oChainedLine.getOrder().getEnterprise_Key(), oChainedLine.getOrder().getDocument_Type(), "ORDER_FULFILLMENT", holdTypeList);
        	if(disallowedMods.size() > 0) return 0.0;
        }
        oLine.addModType(_sModType);
        // Records are filtered without a schedule, so only the allow value, status 1400 and
        // procure-to-ship checks apply.
        colStatus = getValidStatusCollection(oEnv,oLine,colStatus,null,"ORDER_LINE",null);
        double canceledQty = 0;
        if (!oParentOrder.isPendingChangeOnOrder()) // with a pending change on the order the whole quantity is taken as cancelled without cancelRecursively
			canceledQty = cancelRecursively(oEnv, oScheduleForChainedLine, colStatus, oChainedLine, qtyCancelFromSchedule, baseLines);
		else
			canceledQty = qtyCancelFromSchedule;

        // Get the new lines created as a result of performing cancellations from the master collection
        Collection colChainedNewLines = (Collection)colNewLinesMap.get(oChainedLine.getOrder_Line_Key());
        // Split lines already made on the chained line are recorded on the parent's schedule by
        // base line key, so the parent's new lines can later take them as chained-to keys.
        if(colChainedNewLines != null)
        {
            for(Iterator i = colChainedNewLines.iterator(); i.hasNext();)
            {
                YFS_Order_Line oChainedNewLine = (YFS_Order_Line)i.next();
                if(cat.isDebugEnabled()) { cat.debug("SETTING CHAINED TO LINE KEY:"+oChainedNewLine.getOrder_Line_Key()); }
                oSuggestedSchedule.appendChainedToLineKey((String)oChainedNewLine.getAttribute("BaseLineKey"), oChainedNewLine.getOrder_Line_Key());
            }
        }
        YFS_Order_Line oBundleParent = oChainedLine.getBundleParentLine();

        if(!YFCCommon.isVoid(oBundleParent) && YFCCommon.equals(oChainedLine.getOrder().getChain_Type(),"DROP_SHIP")){// if chained order is dropship order only then cancel Bundle Parent.
            //Decide whether Bundle Parent has to be cancelled or not.
            cancelBundleParentIfAllComponentsAreCancelled(oEnv, oBundleParent);
        }

        // Return qty cancelled from the chained line
        return canceledQty;
    }

    /**
     * Adjusts the bundle parent line when all of its components are cancelled or when
     * its ordered quantity exceeds the quantity its components still cover by at least one;
     * otherwise recomputes the bundle shipped quantities if a component has shipped.
     */
    public void cancelBundleParentIfAllComponentsAreCancelled(YFSContext oEnv, YFS_Order_Line oBundleParent){
        if(!YFCCommon.isVoid(oBundleParent)){

            boolean bNonZeroExist = false;
            boolean updateReqd=false;
            boolean bRreduceQtyForChainedParent = false;

            double expBundleParentQty = 0.00; // Expected Bundle Parent Qty

            for (Iterator itr = oBundleParent.getBundleComponentLineList().iterator(); itr.hasNext();) { // Iterate through All Bundle Components.
                YFS_Order_Line comp = (YFS_Order_Line) itr.next();
                
                // Expected parent quantity is the largest component ratio of ordered quantity to
                // kit quantity; components at 6 of kit 2 and 4 of kit 1 give max(3, 4) = 4.
                expBundleParentQty = YFCDoubleUtils.max(expBundleParentQty,  (comp.getOrdered_Qty() / comp.getKit_Qty()));
                
                if (comp.getOrdered_Qty() > 0) {
                    // a shipped component requires the bundle shipped quantities to be recomputed
                    if (YFCDoubleUtils.greaterThan(comp.getShipped_Quantity(), 0.0d)) {
                        updateReqd = true;
                    }
                    bNonZeroExist = true;
                }
            }

            // A parent at 5 against an expected 4 is off by 1 and gets adjusted; 4.5 against 4
            // does not.
            if (YFCDoubleUtils.greaterThanEqualTo((oBundleParent.getOrdered_Qty() - expBundleParentQty), 1)) {
                bRreduceQtyForChainedParent = true;
            }

            // With components left and the parent in line, only shipped quantities are recomputed,
            // and only when some component has shipped.
            if(bNonZeroExist && (!bRreduceQtyForChainedParent)){
                if(updateReqd){
                    Map ordersToUp = new HashMap();
                    ordersToUp.put(oBundleParent.getOrder().getOrder_Header_Key(), oBundleParent.getOrder());
                    YFSBundleUtils.setBundleLineShippedQtys(oEnv,oBundleParent.getOrder(), "SHIP_ORDER", ordersToUp);
                }
            }else {   // All bundle components cancelled or parent quantity too high: adjust bundle Parent.
                // Temporarily reset Bundle Quantity Computed while the Bundle Parent qty is set.
                String temp = (String)oBundleParent.getOrder().getAttribute("BundleQuantityComputed"); // Save Original Value.
                // BundleQuantityComputed is forced to N while the parent quantity is set, and
                // restored afterwards only if it had a value before.
                oBundleParent.getOrder().setAttribute("BundleQuantityComputed", "N");
                boolean flag = false;
                if(bNonZeroExist && !bRreduceQtyForChainedParent){
                    flag = true;
                }

                setBundleParentLineQty(oEnv,oBundleParent.getOrder(), flag);
                if(!YFCCommon.isVoid(temp)){
                    oBundleParent.getOrder().setAttribute("BundleQuantityComputed", temp); // Restore Original Value.
                }
            }
        }

    }

	// This method will cancel the qty from the release line. It inturn calls the
	// cancelQty method for doing the
	// actual cancellation. However in case the line is in Short Status - it will
	// adjust the Tran_Discrepancy_Qty
	// to the new value
	private double cancelReleasedQty(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Release_Status oStatus,
			YFS_Order_Line_Schedule oSuggestedSchedule, double dQtyToCancel, Collection baseLines,
			boolean isReleaseLineCancelled)

	{
		// Starts from the full request; SHORT may replace it below.
		double cancelFromReleasedLine = dQtyToCancel;
		if (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)) {
			double dDiffQty = oLine.getTran_Discrepancy_Quantity() - oStatus.getStatus_Quantity();

			// if we are left with discrepancy that's greater than or equal to 0, we don't
			// pass this transaction
			// to cancelQty - then the status will not be updated, else
			// the status would have to be removed, hence we pass the
			// Entire status qty that was available for cancel
			if (YFCDoubleUtils.greaterThanEqualTo(dDiffQty, 0.0)) {
				oLine.setTran_Discrepancy_Quantity(dDiffQty);

				// Get 0.0 in cancel in this case
				cancelFromReleasedLine = 0.0;
			} else {
				cancelFromReleasedLine = oStatus.getStatus_Quantity();
			}

			// Adjust Actual pricing qty by the status qty
			adjustActualPricingQty(oEnv, oStatus.getStatus_Quantity(), oLine);
		}
		// Never cancel more from the release status line than the status holds
		if (YFCDoubleUtils.greaterThan(cancelFromReleasedLine, oStatus.getStatus_Quantity()))
			cancelFromReleasedLine = oStatus.getStatus_Quantity();

		// Get the release for which we are doing this cancellation...
		YFS_Order_Release oRelease = YFSSuperOrderManager.getOrderRelease(oEnv, oStatus.getOrder_Header_Key(),
				oStatus.getOrder_Release_Key(), "0", null);

		// The release carries the mod type before its rules are checked.
		oRelease.addModType(_sModType);

		if (cat.isDebugEnabled()) {
			cat.debug("Order Instance Id:" + System.identityHashCode(oRelease.getOrderHeader()));
			cat.debug("Order Instance Id(Using Line):" + System.identityHashCode(oLine.getOrder()));

		}

		YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oLine.getOrder_Header_Key(), null,
				null);

		if (cat.isDebugEnabled()) {
			cat.debug("Order Instance Id(Using cache):" + System.identityHashCode(oOrderHeader));
		}

		// Get the status collection for the status table
		List colStatus = oRelease.getReleaseLineStatusList(oStatus.getOrder_Line_Key());

		// Unless the internal app flag or a pending change is set - check the status and hold type modification rules
		if (!oRelease.getOrderHeader().getBooleanInternalAppFlag() && !oRelease.getOrderHeader().isPendingChangeOnOrder()) {

			// A rejection at release-line level returns 0 rather than throwing, so the callers'
			// own total checks report the shortfall.
			boolean bAllowed = YCPStatusModification.isModificationValidForStatusList(oEnv, _sModType, "ORDER_RELEASE_LINE",
					oOrderHeader.getEnterprise_Key(), oOrderHeader.getDocument_Type(), "ORDER_FULFILLMENT", colStatus,
					oOrderHeader.getBooleanOverrideFlag());
			if (!bAllowed)
				return 0.0;

			Collection localSet = new HashSet();
			localSet.add(_sModType);
			List holdTypeList = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oRelease.getOrderHeader(), oLine);
			Map disallowedMods = YCPHoldTypeModification.areModificationsAllowed(oEnv, localSet, "ORDER_LINE",
					oRelease.getOrderHeader().getEnterprise_Key(), oRelease.getOrderHeader().getDocument_Type(),
					"ORDER_FULFILLMENT", holdTypeList);
			if (disallowedMods.size() > 0)
				return 0.0;
		}

		// Validate for the cancellation we can get a new list that is correctly
		// filtered

		colStatus = getValidStatusCollection(oEnv, oLine, colStatus, oSuggestedSchedule, "ORDER_RELEASE_LINE", null);

		// Start the cancellation

		double dCanceledQty = 0;

		if (!YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_NOT_SHORT)) {

			if (cat.isDebugEnabled()) {
				cat.debug("1:" + oStatus.getStatus().startsWith("3350", 4));
				cat.debug("2:" + oStatus.getStatus().startsWith("3350"));
			}
			double overshipQty = 0.0;

			// Shipment lines are not cancelled for REMOVE_SHIPMENT transactions or while a change
			// is pending.
			boolean bIsRemoveFromShipment = (oOrderHeader.getTransactionId() != null && oOrderHeader.getTransactionId().startsWith(
					"REMOVE_SHIPMENT"));
			// For status prefix 3350 the quantity is first cancelled from shipment lines, through
			// one canceller cached on the order header. The amount cancelled there replaces the
			// request.
			if (!oLine.getOrder().isPendingChangeOnOrder() && !bIsRemoveFromShipment && oStatus.getStatus().startsWith("3350")) {

				YDMShipmentLinesCanceller oLinesCanceller = (YDMShipmentLinesCanceller) oRelease.getOrderHeader().getAttribute(
						"YDMShipmentLinesCanceller");

				if (oLinesCanceller == null) {
					oLinesCanceller = YDMFactory.getInstance().getShipmentLinesCanceller();
					oRelease.getOrderHeader().setAttribute("YDMShipmentLinesCanceller", oLinesCanceller);
				}

				// CancelProcessed is read before the shipment cancellation and written back after
				// it, so the call leaves its value as it was.
				String cancelProcessed = (String) oLine.getAttribute("CancelProcessed");

				double dCanceledFromShipment = oLinesCanceller.cancelShipmentLines(oEnv, oStatus, cancelFromReleasedLine);

				oLine.setAttribute("CancelProcessed", cancelProcessed);

				double dOrderedQty = oLine.getOrdered_Qty();

				// Anything cancelled beyond the ordered quantity is overshipment; it must fit
				// within the discrepancy, which then shrinks by it. Example: ordered 8, shipment
				// cancels 10, discrepancy 3 gives overship 2 and discrepancy 1; a discrepancy of 1
				// would throw.
				overshipQty = dCanceledFromShipment - dOrderedQty;

				if (YFCDoubleUtils.greaterThan(overshipQty, 0.0)) {
					if (YFCDoubleUtils.greaterThan(overshipQty, oLine.getTran_Discrepancy_Quantity())) {
						YFCException ex = new YFCException("YFS10131");

						ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
						ex.setAttribute("OrderReleaseKey", oStatus.getOrder_Release_Key());
						ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
						ex.setAttribute("QtyToBeChanged", String.valueOf(cancelFromReleasedLine));
						ex.setAttribute("QtyAvailable", String.valueOf(dCanceledFromShipment));
						ex.setAttribute("OverShipQty", String.valueOf(overshipQty));
						ex.setAttribute("TranDiscrepancyQty", String.valueOf(oLine.getTran_Discrepancy_Quantity()));
						throw ex;
					}
					oLine.setTran_Discrepancy_Quantity(oLine.getTran_Discrepancy_Quantity() - overshipQty);

					adjustActualPricingQty(oEnv, overshipQty, oLine);

				} else {
					overshipQty = 0;
				}
				cancelFromReleasedLine = dCanceledFromShipment;

			}

			dCanceledQty = cancelQty(oEnv, oLine, oStatus, cancelFromReleasedLine);

			// Every requested unit must move; a partial move throws YFS10131 with the release key.
			if (!YFCDoubleUtils.equals(dCanceledQty, cancelFromReleasedLine)) {

				YFCException ex = new YFCException("YFS10131");

				ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
				ex.setAttribute("OrderReleaseKey", oStatus.getOrder_Release_Key());
				ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("QtyToBeChanged", String.valueOf(cancelFromReleasedLine));
				ex.setAttribute("QtyAvailable", String.valueOf(dCanceledQty));
				throw ex;

			}

			oSuggestedSchedule.setChange_In_Quantity(oSuggestedSchedule.getChange_In_Quantity() + dCanceledQty);

			// Reduce the ordered qty by the cancelled qty less any overshipment
			if (!YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)) {
				// Example: cancelling 10 with 2 overshipped lowers the ordered quantity by 8.
				double deltaOrdered = (dCanceledQty - overshipQty);
				oLine.setOrdered_Qty(oLine.getOrdered_Qty() - deltaOrdered);
			}

		}

		// Fill qty cannot exceed the ordered qty
		if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), oLine.getFill_Quantity())) {
			oLine.setFill_Quantity(oLine.getOrdered_Qty());
		}

		// This is a case where we can get 2 splits of the same status
		// In this case add to the split qty
		if (YFCUtils.equals(_sModType, "SPLIT_LINE")) {
			oLine.setSplit_Qty(oLine.getSplit_Qty() + dCanceledQty);
		}

		// During a split, except for a procure-to-ship release cancel, the schedule takes this
		// release and its add-to status and the new lines receive the amount. The new lines are
		// then reconciled with the release.
		if (bAddLine && !isReleaseLineCancelled) {
			if (cat.isDebugEnabled()) {
				cat.debug("%%%%%%%% STATUS ADD TO:" + oRelease.getStatusToAddLineTo(oEnv));
			}

			oSuggestedSchedule.setOrder_Release_Key(oRelease.getOrder_Release_Key());

			oSuggestedSchedule.setAttribute("ToReleaseStatus", oRelease.getStatusToAddLineTo(oEnv));

			Collection colNewLines = addNewOrderLine(oEnv, oLine, oSuggestedSchedule, dCanceledQty, baseLines);
			if (cat.isDebugEnabled()) {
				cat.debug("NEW LINES ADDED:" + colNewLines.size());
			}

			// Force the new lines into the release....
			if (colNewLines != null) {
				Iterator i = colNewLines.iterator();
				while (i.hasNext()) {
					YFS_Order_Line oNewLine = (YFS_Order_Line) i.next();

					if (cat.isDebugEnabled()) {
						cat.debug("SIZE OF SCHEDULE FOR LINE:" + oNewLine.getOrder_Line_Key() + ":SIZE:"
								+ oNewLine.getBuiltScheduleList().size());
					}
					YFSOrderReleaseValidator.getInstance().compareLineWithReleaseAndModifyLine(oEnv, oNewLine, oRelease);
				}

			}

		}
		return dCanceledQty;
	}

	// This method will be called for cancelling the Backword Qty of a Chained Order
	// This is where
	// we will recursively cancel a Chained Orders.
	// In case we are breaking the release, we will cancel the qty and add a new
	// line = > which will have back pointers to the
	// newly introduced line on the chained order
	// then we need to cancel all chained orders based on the status.

	private void cancelBackwardQty(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Release_Status oStatus,
			YFS_Order_Line_Schedule oSuggestedSchedule, double dQtyToCancel, Collection baseLines) {

		double cancelFromParentLine = dQtyToCancel;

		double dTotalCanceled = 0.0;

		// Remaining amount to take from the parent line; dTotalCanceled sums what was taken.
		double dRequestedQty = dQtyToCancel;

		// Get the reference of the Parent Order & Parent Line all the cancellations
		// will be done on this parent line

		YFS_Order_Header oChainedOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oLine.getOrder_Header_Key(), null,
				null);
		String sSelectMethod = (String) oChainedOrder.getAttribute("SelectMethod");
		YFS_Order_Header oParentOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "",
				oLine.getChained_From_Order_Header_Key(), sSelectMethod, null);

		// The parent line is the chained-from line of the given line, and its order counts as
		// updated.
		YFS_Order_Line oParentLine = YFSSuperOrderManager.getOrderLine(oEnv, oLine.getChained_From_Order_Header_Key(), null,
				null, oLine.getChained_From_Order_Line_Key(), "NO_WAIT");
		// Record the parent order as updated
		colOrdersUpdated.add(oParentLine.getOrder().getOrder_Header_Key());

		oParentOrder.copyGeneralPropagatingAttributes(oChainedOrder);

		String sChainType = oChainedOrder.getChain_Type();

		// Before checking the status collection check the Rule
		// "Action on Cancel from Chained Line"
		List colStatus = oParentLine.getStatusCollection();
		String sRuleValue = "";

		// PROCURE_TO_SHIP chains always behave as rule 01; other chains read
		// ACTION_ON_CANCEL_FROM_CHAINED_LINE from the parent order.
		if (!YFCCommon.equals(sChainType, "PROCURE_TO_SHIP")) {
			sRuleValue = oParentOrder.getOrderRule(oEnv, "ACTION_ON_CANCEL_FROM_CHAINED_LINE");
		} else {
			// Always use 01 for procure to ship chains
			sRuleValue = "01";
		}

		// if the rule value is not 01 - then we need to do normal checks - On the
		// other hand, if it is
		// 01 - then we don't need to check any mod policies -
		// just unschedule the line
		if (!YFCUtils.equals(sRuleValue, "01")) {

			// Rules other than 01 validate the parent's statuses as a normal line cancel would,
			// then stamp the mod type on the parent line.
			colStatus = validateChangesBasedOnStatus(oEnv, colStatus, "ORDER_LINE", oParentOrder, oParentLine
					.getOrder_Line_Key());
			if (colStatus.size() <= 0) {
				YFCException ex = new YFCException("YFS10137");
				ex.setAttribute("OrderHeaderKey", oParentOrder.getOrder_Header_Key());
				ex.setAttribute("EnterpriseCode", oParentOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oParentOrder.getOrder_No());
				ex.setAttribute("OrderLineKey", oParentLine.getOrder_Line_Key());
				ex.setAttribute("ModificationLevel", "ORDER_LINE");
				ex.setAttribute("ModificationType", _sModType);
				ex.setAttribute("DocumentType", oParentOrder.getDocument_Type());
				ex.setAttribute("Override", oParentOrder.getOverride());
				throw ex;
			}

			oParentLine.addModType(_sModType);
		}

		// Rule value is 01 - only statuses before 3200 may be unscheduled

		else {
			// Rule 01 marks a record allowed only if its status sorts before 3200 by string
			// comparison; 1500 qualifies and 3350 does not. For non-internal orders the filter
			// below then keeps only those records.
			oParentLine.addModType("UNSCHEDULE");

			Iterator i = colStatus.iterator();

			while (i.hasNext()) {
				YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status) i.next();

				if (cat.isDebugEnabled()) {
					cat.debug("Parent Order Release Status Key: " + oFromSts.getOrder_Release_Status_Key() + " Status: "
							+ oFromSts.getStatus());
				}

				// Value less than 0 means the status comes before 3200
				if (YFCCommon.compareStrings(oFromSts.getStatus(), "3200") < 0) {
					if (cat.isDebugEnabled())
						cat.debug("Parent Order Release Status Key allowed for unschedule : "
								+ oFromSts.getOrder_Release_Status_Key() + " Status: " + oFromSts.getStatus());
					oFromSts.setAllowValue("01");
				} else {
					cat.debug("Setting the value of AllowValue to null");
					oFromSts.setAllowValue("");
				}
			}

		}

		// the next statement filters on ChainedToLineKey
		colStatus = getValidStatusCollection(oEnv, oParentLine, colStatus, null, "ORDER_LINE", oLine
				.getOrder_Line_Key());

		// Now cancel the line - according to the status of the parent order.

		while (YFCDoubleUtils.greaterThan(dRequestedQty, 0.0) && (colStatus.size() > 0)) {
			YFS_Order_Release_Status oBestMatchedStatus = getBestMatch(oSuggestedSchedule, colStatus);

			// Check if the order is already cancelled
			boolean isOrderAlreadyCanceled = checkIfOrderAlreadyInCancelStatus(colStatus);

			filterStatusCollection(colStatus, oBestMatchedStatus);
			double temp = 0;

			// Any rule other than 02 unschedules the parent's quantity, unless this is a split.
			// Rule 02 and splits cancel it instead and lower the parent's ordered quantity.
			if (!YFCUtils.equals(sRuleValue, "02")
					&& !YFCUtils.equals(_sModType, "SPLIT_LINE")) {

				// Unschedule the line - unless the order is already cancelled

				if (!isOrderAlreadyCanceled) {
					// Nothing is unscheduled when every record with quantity in the list is
					// already 9000. temp stays 0 and the next record is tried.
					temp = unscheduleQty(oEnv, oParentLine, oBestMatchedStatus, dRequestedQty);
				}
			} else {

				// Cancel the Qty when Rule Value is 02 or the line is being split

				temp = cancelQty(oEnv, oParentLine, oBestMatchedStatus, dRequestedQty);
				oParentLine.setOrdered_Qty(oParentLine.getOrdered_Qty() - temp);

				if (YFCDoubleUtils.lessThan(oParentLine.getOrdered_Qty(), oParentLine.getFill_Quantity())) {
					oParentLine.setFill_Quantity(oParentLine.getOrdered_Qty());
				}
				oParentLine.setAttribute("PropagateBackward", "Y");
			}

			if (YFCUtils.equals(_sModType, "SPLIT_LINE")) {
				oParentLine.setSplit_Qty(oParentLine.getSplit_Qty() + temp);
			}

			dRequestedQty -= temp;
			dTotalCanceled += temp;

			// New lines already made on the record's chained-to line are registered on its
			// schedule by base line key, for the parent's new lines below.
			Collection colChainedToNewLines = (Collection) colNewLinesMap.get(oBestMatchedStatus.getChained_To_Order_Line_Key());
			if (colChainedToNewLines != null) {
				Iterator i = colChainedToNewLines.iterator();
				while (i.hasNext()) {
					YFS_Order_Line oChainedNewLine = (YFS_Order_Line) i.next();
					oBestMatchedStatus.getSchedule().appendChainedToLineKey((String) oChainedNewLine.getAttribute("BaseLineKey"),
							oChainedNewLine.getOrder_Line_Key());
				}
			}

			// If we have already broken the release = add a new line - then just forward
			// add another line to the
			// parent's previous line
			if (bAddLine) {
				Collection colNewLines = addNewOrderLine(oEnv, oParentLine, oBestMatchedStatus.getSchedule(), temp, baseLines);
				setChainedFromLineKeys(oParentLine, colNewLines);
			}
		}

		// We cancelled qty on the line till it can Now Go recursively on the Chained
		// Orders - Not if the Rule Value is 01

		if (!YFCUtils.equals(sRuleValue, "01")) {

			// For rules other than 01, the parent line then runs through cancelRecursively with
			// its remaining records and the total just handled. This can continue further back
			// from the parent when its own chain flags allow.
			cancelRecursively(oEnv, oSuggestedSchedule, colStatus, oParentLine, dTotalCanceled, baseLines);
		}

		// if this is a bundle search to see if all components are now cancelled and
		// if so cancel the parent
		YFS_Order_Line oBundleParent = oParentLine.getBundleParentLine();
		// Bundle parents are adjusted only for drop-ship chains and never under rule 01.
		if (!YFCCommon.isVoid(oBundleParent) && YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")
				&& !YFCUtils.equals(sRuleValue, "01")) {
			cancelBundleParentIfAllComponentsAreCancelled(oEnv, oBundleParent);
		}
	}

	/**
	 * This method will throw exception if the statuses does not have required qty
	 */
	private void isEnoughQtyInStatusCollection(YFS_Order_Line oLine, List colStatus, double dToCancel) {

		// A qty of MAX_INT skips the check
		double dQty = 0;
		if (dToCancel == ((double) Integer.MAX_VALUE))
			return;

		Iterator i = colStatus.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			dQty += oStatus.getStatus_Quantity();
		}
		// Example: asking for 7 from records of 3 and 2 finds only 5 and throws YFS10131.
		if (YFCDoubleUtils.greaterThan(dToCancel, dQty)) {
			YFCException ex = new YFCException("YFS10131");

			ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());

			ex.setAttribute("QtyToBeChanged", String.valueOf(dToCancel));
			ex.setAttribute("QtyAvailable", String.valueOf(dQty));
			throw ex;
		}
	}

	private void setbaseLines(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oEntryLine, Collection baseLines) {

		// Append a base line for each SplitLine element of the entry line,
		// then call the before split line user exit or apply the changes directly.
		YFCElement eSplitLine = oEntryLine.getSplitLineElement();

		if (eSplitLine == null)
			return;

		YFCNodeList eSplitList = eSplitLine.getElementsByTagName("SplitLine");

		for (int j = 0; j < eSplitList.getLength(); j++) {
			YFCElement eSplit = (YFCElement) eSplitList.item(j);

			String sOrderedQty = eSplit.getAttribute("OrderedQty");

			// Every SplitLine must carry OrderedQty, which sets its base line's ratio; a missing
			// one throws YFS10449.
			if (YFCUtils.isVoid(sOrderedQty)) {
				YFCException ex = new YFCException("YFS10449");
				ex.setAttribute("OrderHeaderKey", oEntryLine.getOrder_Header_Key());
				ex.setAttribute("OrderLineKey", oEntryLine.getOrder_Line_Key());

				throw ex;
			}

			appendBaseLine(oEnv, oOrder, oEntryLine, eSplit, baseLines);

		}

		// Soft splits apply the base lines directly; otherwise the before-split-line user exit may
		// change them first.
		if (!doDraftOrderLineSoftSplit) {
			callBeforeSplitLineUserExit(oEnv, oOrder, oEntryLine, baseLines);
		} else {
			applyChangesToNewBaseLines(oEnv, oOrder, oEntryLine, baseLines, null);
		}

	}

	// Creates a new base line from the split element and records it against the entry line
	private void appendBaseLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oEntryLine, YFCElement eOverride,
			Collection baseLines) {
		// The base line is built from the entry line with the SplitLine element read on top, and
		// is recorded under the entry line's key, so addNewOrderLine reuses it for the entry line.
		YFS_Order_Line oBaseNewLine = getBaseNewLine(oEnv, oOrder, oEntryLine, eOverride, "N");

		oBaseNewLine.setOverrideSplitElement(eOverride);

		appendToNewLineMap(oEntryLine.getOrder_Line_Key(), oBaseNewLine);

		// since they are based off the new Qty we
		// need to set up the ratio in the line

		double ratio = oBaseNewLine.getOrdered_Qty() / oEntryLine.getTotalQtyToCancel();

		// The ratio is the base line's ordered quantity over the entry line's total to cancel; 3
		// of 6 gives 0.5. It is taken before applyChangesToNewBaseLines resets the quantity to 0,
		// and setSchedulesAndQtyOnNewLines multiplies each cancelled amount by it.
		oBaseNewLine.setAttribute("ratio", new Double(ratio));
		if (cat.isDebugEnabled()) {
			cat.debug("******* ADDING TO BASE LINE MAP******BASELineKey:" + oBaseNewLine.getOrder_Line_Key());
		}
		baseLines.add(oBaseNewLine);
		// A base line's BaseLineKey is its own key. New lines built later for chained lines carry
		// the same value to find their chained-to keys.
		oBaseNewLine.setAttribute("BaseLineKey", oBaseNewLine.getOrder_Line_Key());
	}

	/**
	 * Calls the before split line user exit and applies its overrides to the new base lines.
	 * @param oEnv
	 * @param oOrder
	 * @param oEntryLine
	 * @param baseLines
	 * @throws YFCException
	 */
	public static void callBeforeSplitLineUserExit(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oEntryLine,
	    Collection baseLines) {
		// The exit runs only when it is configured and there are base lines, and its output, if
		// any, overrides base line attributes. A YFSUserExitException is rethrown as a
		// YFCException naming the exit.
		try {
            oEnv.setUEParam("DocumentType", oOrder
                        .getDocument_Type());
            oEnv.setUEParam("EnterpriseCode", oOrder
                        .getEnterprise_Key());

            YFSBeforeSplitLineUE ue = (YFSBeforeSplitLineUE) oEnv
                        .getUserExit("yfs.ue.beforeSplitLine.class");

            YFCDocument outDoc = null;
			if(ue != null && baseLines.size() > 0){
                YFCDocument inDoc = getBeforeSplitLineInput(oEnv,oOrder,oEntryLine, baseLines);

                Document oDoc = ue.beforeSplitLine(oEnv.getEnvironment(),inDoc.getDocument());
                if(oDoc != null){
                    outDoc = YFCDocument.getDocumentFor(oDoc);
                }
            }
            // Base line changes are applied, and their quantities reset to 0, whether or not the
            // exit ran.
            applyChangesToNewBaseLines(oEnv,oOrder,oEntryLine, baseLines,outDoc);

		} catch (YFSUserExitException e) {
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.beforeSplitLine.class");
            throw ex;
		}
	}

	private static YFCDocument getBeforeSplitLineInput(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oEntryLine,
	    Collection baseLines) {
        // A missing user-exit template throws YFS10430.
        YFCDocument oInTemplateXML = YCPTemplateManager.getInstance()
                .getUserExitTemplate(oEnv, "yfs.ue.beforeSplitLine.class");

        if(oInTemplateXML==null){
            YFCException ex = new YFCException("YFS10430");
            ex.setAttribute("UserExitName", "yfs.ue.beforeSplitLine.class");
            throw ex;

        }
		// The template's OrderLine part and its nested SplitLine part are taken out of the order
		// template and used separately: one renders the entry line, the other renders each base
		// line.
		YFCElement eOrderTemplateElem = oInTemplateXML.getDocumentElement();
		YFCElement eLineTemplateElem = null;
		YFCElement eSplitLineTemplateElem = null;
		
		// Extract the OrderLine/SplitLine template elements to be used when getting the split line XMLs
		if(eOrderTemplateElem!=null){
				eLineTemplateElem = eOrderTemplateElem.getChildElement("OrderLine");
				if(eLineTemplateElem!=null){
						YFCElement eSplitLines = eLineTemplateElem.getChildElement("SplitLines");
						if(eSplitLines!=null){
								eSplitLineTemplateElem = eSplitLines.getChildElement("SplitLine");
								eLineTemplateElem.removeChild(eSplitLines);
						}
						eOrderTemplateElem.removeChild(eLineTemplateElem);
				}
		}

        YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement eOrder = oOrder.getXML(outDoc, eOrderTemplateElem);
		YFCElement eLine = oEntryLine.getXML(outDoc, eLineTemplateElem);
		eOrder.appendChild(eLine);
		YFCElement eSplitLines = eLine.createChild("SplitLines");
		YFS_Order_Line oNewLine = null;
		for(Iterator i = baseLines.iterator(); i.hasNext();){
			oNewLine =(YFS_Order_Line) i.next();
            YFCElement eSplitLine = oNewLine.getXML(outDoc,eSplitLineTemplateElem,"SplitLine");
			// Each SplitLine element carries the base line's ToStatus attribute.
			eSplitLine.setAttribute("ToStatus", (String) oNewLine.getAttribute("ToStatus"));
			eSplitLines.appendChild(eSplitLine);

		}

        outDoc.appendChild(eOrder);
        return outDoc;
	}
	private static void applyChangesToNewBaseLines(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oEntryLine,
	    Collection baseLines,
        YFCDocument oUEOutDoc) {

		YFS_Order_Line oNewLine = null;
        YFCNodeList nlSplitLine = null;

        // Without exit output only the quantity reset below applies.
        if(oUEOutDoc != null){
            YFCElement eSplitLines = oUEOutDoc.getDocumentElement();
            if(eSplitLines != null){
                nlSplitLine = eSplitLines.getElementsByTagName("SplitLine");
            }
        }

		for (Iterator oIter = baseLines.iterator(); oIter.hasNext();) {
            oNewLine = (YFS_Order_Line) oIter.next();
            if(nlSplitLine != null){
                for(int i=0; i < nlSplitLine.getLength(); i++){
                    YFCElement eSplitLine = (YFCElement) nlSplitLine.item(i);
                    String sLineKey = eSplitLine.getAttribute("OrderLineKey");
                    long lPrimeLineNo = eSplitLine.getLongAttribute("PrimeLineNo");
                    long lSubLineNo = eSplitLine.getLongAttribute("SubLineNo");

                    // A SplitLine matches a base line by key, or by prime and sub line numbers.
                    // The ToStatus of the earlier override element replaces whatever the exit
                    // sent. The element is then read into the line and kept as its new override.
                    if(YFCCommon.equals(oNewLine.getOrder_Line_Key(),sLineKey) ||
                        (lPrimeLineNo == oNewLine.getPrime_Line_No() && lSubLineNo == oNewLine.getSub_Line_No())){
                        // line identified, apply changes from the split line element:
                        // check for old element and then set the toStatus from the old elem
                        YFCElement oldSplitElem = oNewLine.getOverrideSplitElement();
                        if(oldSplitElem != null)
                            eSplitLine.setAttribute("ToStatus", oldSplitElem.getAttribute("ToStatus"));

                        oNewLine.readXML(eSplitLine);

                        // set the override split elem
                        oNewLine.setOverrideSplitElement(eSplitLine);
                    }
                }
            }
			// Let's reset the Quantity on the new line to zero.
            oNewLine.setOrdered_Qty(0.0);
		}
	}
	/**
	 * Substitution means the Item child names a different ItemID, ProductClass or UnitOfMeasure
	 * than the line. Blank values in the element count as unchanged, and no Item child means no
	 * substitution.
	 */
	private boolean isItemSusbstituted(
		YFS_Order_Line oBaseNewLine,
		YFCElement eOverride) {

		String item1 = oBaseNewLine.getItem_Id();
		String pc1 = oBaseNewLine.getProduct_Class();
		String uom1 = oBaseNewLine.getUom();

		YFCElement eItem = eOverride.getChildElement("Item");
		if (eItem == null)
			return false;
		String item2 = eItem.getAttribute("ItemID");
		String pc2 = eItem.getAttribute("ProductClass");
		String uom2 = eItem.getAttribute("UnitOfMeasure");

		if (cat.isDebugEnabled()) {
            cat.debug("*******Item1/Item2:" + item1 + "/" + item2);
            cat.debug("*******pc1/pc2:" + pc1 + "/" + pc2);
            cat.debug("*******uom1/uom2:" + uom1 + "/" + uom2);
		}

		if (!YFCUtils.equals(item1, item2) && !YFCUtils.isVoid(item2)
			|| !YFCUtils.equals(pc1, pc2) && !YFCUtils.isVoid(pc2)
			|| !YFCUtils.equals(uom1, uom2) && !YFCUtils.isVoid(uom2)) {
            cat.debug("******** ITEM SUBSTITUTED**********");
			return true;
		}
        cat.debug("******** ITEM NOT SUBSTITUTES**********");
		return false;
	}
	/**
	 * Compares item id, product class and UOM of two lines; any difference counts as a
	 * substitution.
	 */
	private boolean isItemSusbstituted(
		YFS_Order_Line oLine1,
	    YFS_Order_Line oLine2) {
		String item1 = oLine1.getItem_Id();
		String pc1 = oLine1.getProduct_Class();
		String uom1 = oLine1.getUom();

		String item2 = oLine2.getItem_Id();
		String pc2 = oLine2.getProduct_Class();
		String uom2 = oLine2.getUom();

		if (!YFCUtils.equals(item1, item2)
			|| !YFCUtils.equals(pc1, pc2)
			|| !YFCUtils.equals(uom1, uom2)) {
			return true;
		}
		return false;
	}
	/**
	 * Appends the new line to the list kept for the source line key, creating the list on first
	 * use.
	 */
	private void appendToNewLineMap(
	    String sFromLineKey,
	    YFS_Order_Line oNewLine) {
        Collection colNewLines = (List) colNewLinesMap.get(sFromLineKey);
		if (colNewLines == null)
			colNewLines = new ArrayList();

		colNewLines.add(oNewLine);
		colNewLinesMap.put(sFromLineKey, colNewLines);

		if (cat.isDebugEnabled()) {
   		    Collection newLineList = (Collection) colNewLinesMap.get(sFromLineKey);

		    for(Iterator i = newLineList.iterator(); i.hasNext();){
		        YFS_Order_Line temp = (YFS_Order_Line) i.next();
                cat.debug("@@@@@@@@@@@@@@@@@@@@@ NEW LINE KEY:" + temp.getOrder_Line_Key());
		    }
		}
	}
	/**
	 * Reuses the new lines recorded for the source line, or builds one per base line on first use.
	 * Each line then gets dFromQty times its ratio, with a new schedule; with ratios 0.5 and 0.5,
	 * cancelling 4 adds 2 to each. Returns the lines involved.
	 */
	private Collection addNewOrderLine(
		YFSContext oEnv,
		YFS_Order_Line oFromSplitLine,
		YFS_Order_Line_Schedule oSuggestedSchedule,
		double dFromQty,
	    Collection baseLines) {

        Collection newLineList = null;

		// if line already added, then use existing else add a new line and set qty
		if (colNewLinesMap.get(oFromSplitLine.getOrder_Line_Key()) != null) {
			if (cat.isDebugEnabled()) {
                cat.debug(">>>>>>>>>>>>> LINE ALREADY ADDED>>>>>>>>>>>>>>>>>:"
							+ oFromSplitLine.getOrder_Line_Key());
			}
			newLineList = (Collection) colNewLinesMap.get(oFromSplitLine.getOrder_Line_Key());
		} else {
            // Build the new lines from the base lines
            newLineList = getNewLineList(oEnv, oFromSplitLine.getOrder(), oFromSplitLine, baseLines);
		}

        // set schedule list on for each new line
		// and increase the quantity for all the new lines
        setSchedulesAndQtyOnNewLines(oEnv, newLineList, oSuggestedSchedule, oFromSplitLine,dFromQty);

		return newLineList;
	}

	/**
	 * Each new line gets dRemovedQty times its ratio added to its ordered quantity. It also gets a
	 * built schedule for that amount, carrying the suggested schedule's release key and
	 * ToReleaseStatus and the chained-to key recorded for its base line. A missing ratio counts as
	 * 0 and adds nothing.
	 */
	private void setSchedulesAndQtyOnNewLines(
		YFSContext oEnv,
	    Collection newLineList,
		YFS_Order_Line_Schedule oSuggestedSchedule,
		YFS_Order_Line oFromLine,
		double dRemovedQty) {
		// set schedule list on for each new line
		// and increase the quantity for all the new lines
        YFS_Order_Line oNewLine;
		for (Iterator i = newLineList.iterator(); i.hasNext();) {
			oNewLine = (YFS_Order_Line) i.next();
			oNewLine.setPropagation_To_Parent_Required("N");
			
			
			Double temp = (Double) oNewLine.getAttribute("ratio");
			double dRatio = 0.0;
			if (temp != null) {
				dRatio = temp.doubleValue();
			}
			double dAddQty = dRemovedQty * dRatio;
			oNewLine.setOrdered_Qty(oNewLine.getOrdered_Qty() + dAddQty);

			List colSchedules = oNewLine.getBuiltScheduleList();
            YFS_Order_Line_Schedule oNewSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);

			// Tag, lot, revision and batch carry over only when item, product class and UOM match
			// the source line and getSplitLine45Mode is false.
			if (!isItemSusbstituted(oNewLine, oFromLine) && !oNewLine.getOrder().getSplitLine45Mode()) {
				// while splitting, if item is not substituted, we need to retain LOT#/Revision#/Batch#
				copyTagAttrToNewSchedule(oEnv, oFromLine, oSuggestedSchedule, oNewSchedule);
			}

			oNewSchedule.setSchedule_No(0L);
			oNewSchedule.setOrder_Header_Key(oNewLine.getOrder_Header_Key());
			oNewSchedule.setOrder_Line_Key(oNewLine.getOrder_Line_Key());
			oNewSchedule.setOrder_Release_Key(oSuggestedSchedule.getOrder_Release_Key());
			oNewSchedule.setChange_In_Quantity(dAddQty);
			// The chained-to key is looked up by the new line's BaseLineKey among the keys the
			// chained side recorded on the suggested schedule.
			oNewSchedule.setChained_To_Order_Line_Key(oSuggestedSchedule.getChainedToLineKey((String) oNewLine.getAttribute("BaseLineKey")));
			oNewSchedule.setAttribute("ToReleaseStatus", oSuggestedSchedule.getAttribute("ToReleaseStatus"));
				
			colSchedules.add(oNewSchedule);
			
			if (cat.isDebugEnabled()) {
                cat.debug("$$$$$$$$$$$$$$$$$$ NEW LINE KEY:" + oNewLine.getOrder_Line_Key()
						+ ":ADDING SCHEDULE:"
						+ oSuggestedSchedule.getTag_Number()
						+ ":ReleaseKey:"
						+ oSuggestedSchedule.getOrder_Release_Key() + ":Qty:" + dAddQty);
			}
			
			if (!YFCUtils.isVoid(oNewLine.getDerived_From_Order_Line_Key())){
				//For a derived line, the Derived From Order Update must not be suppressed
				oNewLine.getOrder().setAttribute("SuppressDerivedFromOrderUpdate", "N");
			}
		}
	}
	/**
	 * Copies the standard tag fields, then each extended tag attribute whose item tag value is 02
	 * and that the schedule also defines. Without item details or tag attributes, only the
	 * standard fields are copied.
	 */
	private void copyTagAttrToNewSchedule(
		YFSContext oEnv,
		YFS_Order_Line oFromLine,
		YFS_Order_Line_Schedule oSuggestedSchedule,
		YFS_Order_Line_Schedule oNewSchedule) {
		oNewSchedule.setTag_Number(oSuggestedSchedule.getTag_Number());
		oNewSchedule.setLot_Number(oSuggestedSchedule.getLot_Number());
		oNewSchedule.setRevision_No(oSuggestedSchedule.getRevision_No());
		oNewSchedule.setBatch_No(oSuggestedSchedule.getBatch_No());
		//Propagate the extended tag attributes whose item tag value is "02"
		YFS_Item oItem = oFromLine.getItemDetails(false);
		if (oItem != null)
		{			
			YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
			if (oItemTag!= null)
			{
	            Set colItemTagExtnAttrNames = YFS_Item_Tag
							.getXMLExtendedAttributeNames();
	            Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule
							.getXMLExtendedAttributeNames();
				if (colItemTagExtnAttrNames != null
					&& colItemTagExtnAttrNames.size() > 0 && colScheduleExtnAttrNames != null && colScheduleExtnAttrNames.size() > 0)
				{			
					for(Iterator i = colItemTagExtnAttrNames.iterator();i.hasNext();)
					{
	                    String sName = (String)i.next();
	                    String sExtnName = "Extn_" + sName;
	                    String sValue = (String) oItemTag.getAttrForXMLName(sExtnName);
						if (YFCCommon.equals(sValue, "02")&& colScheduleExtnAttrNames.contains(sName))
						{						
	                       oNewSchedule.setAttrForXMLName(sExtnName, oSuggestedSchedule.getAttrForXMLName(sExtnName));
						}
					}
				}
			}
		}
	}	
	/**
	 * Returns the first SplitLine after checking that it has OrderedQty. Returns null when there
	 * is no SplitLine container or no SplitLine inside it.
	 */
	private YFCElement getOverrideInputXML(YFS_Order_Line oFromLine) {
		YFCElement eSplitLine = oFromLine.getSplitLineElement();
		if (eSplitLine == null) {
			return null;
		}
		YFCNodeList eSplitList = eSplitLine.getElementsByTagName("SplitLine");
		for (int j = 0; j < eSplitList.getLength(); j++) {
			YFCElement eSplit = (YFCElement)eSplitList.item(j);
			String sOrderedQty = eSplit.getAttribute("OrderedQty");
			if (YFCUtils.isVoid(sOrderedQty)) {
				YFCException ex = new YFCException("YFS10449");
				ex.setAttribute("OrderHeaderKey",oFromLine.getOrder_Header_Key());
				ex.setAttribute("OrderLineKey",oFromLine.getOrder_Line_Key());
				throw ex;
			}
			return eSplit;
		}
		return null;
	}
	/**
	 * Creates one new line per non-null base line, at zero quantity, with a fresh key, sub line
	 * number and CREATE action. Each carries the base line's ratio and key, a sequence number
	 * derived from the source, and the source's chained-from line key. Each is recorded under the
	 * source key, and the source is marked potentially modified.
	 */
	private Collection getNewLineList(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oFromSplitLine,
	    Collection baseLines) {

        //create a new line for each base line
        YFS_Order_Line oNewLine = null;
        YFS_Order_Line oBaseNewLine = null;
        Collection colNewLines = new ArrayList();

        for(Iterator i = baseLines.iterator(); i.hasNext();){
            oBaseNewLine = (YFS_Order_Line) i.next();
            if(oBaseNewLine != null){
                oNewLine = getBaseNewLine(oEnv, oOrder, oFromSplitLine,oFromSplitLine.getOverrideSplitElement(),"N");
                oNewLine.getOrderLineKeyGenerateIfReq();
                oNewLine.setAttribute("BaseLineKey",
                    oBaseNewLine.getOrder_Line_Key());

                // quantity is reset to 0 in the new line
                oNewLine.setSplit_Qty(0.0);
                oNewLine.setOrdered_Qty(0.0);
                oNewLine.setLine_Total(0.0);

                oNewLine.setOrig_Order_Line_Key(oFromSplitLine.getOrder_Line_Key());
                oNewLine.setLine_Seq_No(oFromSplitLine.getLine_Seq_No());
                String sSeqNo = getLineSeqNo(oEnv, oNewLine);
                oNewLine.setLine_Seq_No(sSeqNo);
                oNewLine.setChained_From_Order_Line_Key(oFromSplitLine.getChained_From_Order_Line_Key());
                // The chained-from header key is cleared; setChainedFromLineKeys sets both
                // chained-from keys once the matching new parent line is known.
                oNewLine.setChained_From_Order_Header_Key(null);

                if (cat.isDebugEnabled())
                    cat.debug("%%%%%%%%%%%%%%%% ORDERED QTY%%%%%%%%%%%%%%%%" + oNewLine.getOrdered_Qty());

                oNewLine.setSub_Line_No(YSCMultiColonyHelper.getNextDBSeqNo(oEnv, "SEQ_YFS_SUB_LINE_NO", 5, oOrder.getEnterprise_Code()));
                oNewLine.setAction("CREATE");

                // carry the ratio over from the base line
                Double temp = (Double) oBaseNewLine.getAttribute("ratio");
                double dRatio = 0.0;
                if (temp != null) {
                    dRatio = temp.doubleValue();
                    if (cat.isDebugEnabled())
                        cat.debug("||||||||||||||||| SETTING RATIO:"
                                                + dRatio);
                }
                oNewLine.setAttribute("ratio",
                                    oBaseNewLine.getAttribute("ratio"));

                appendToNewLineMap(oFromSplitLine.getOrder_Line_Key(), oNewLine);
                colNewLines.add(oNewLine);
            }
        }
        oOrder.addPotentiallyModifiedLine(oFromSplitLine);
		return colNewLines;
	}
	/**
	 * Appends .n to the line sequence number, where n counts the order lines sharing the original
	 * line key, including the new line once it is in the order list. Sequence 3 with two such
	 * lines gives 3.2. Returns null when there is no original key.
	 */
	private String getLineSeqNo(YFSContext oEnv, YFS_Order_Line oLine) {
		String sLineSeqNo = null;
		YFS_Order_Line oOrderLine = null;
		cat.debug("***************** SETTING Line Seq No*****************");
		if (cat.isDebugEnabled()) {
            cat.debug("************ PrimeLineNo:" + oLine.getPrime_Line_No()
									+ ":Orig_Order_Line_Key:"
									+ oLine.getOrig_Order_Line_Key());
		}
		if (!YFCUtils.isVoid(oLine.getOrig_Order_Line_Key())) {
            List colLines = oLine.getOrder().getOrderLineList();
            int iCount = 0;
            for (Iterator i = colLines.iterator(); i.hasNext();) {
                oOrderLine = (YFS_Order_Line) i.next();
                if (YFCUtils.equals(oLine.getOrig_Order_Line_Key(),
										oOrderLine.getOrig_Order_Line_Key()))
					iCount++;
			}
			sLineSeqNo = oLine.getLine_Seq_No() + "." + iCount;

		}
		if (cat.isDebugEnabled()) {
            cat.debug("*************** RETURNING SEQ NO:" + sLineSeqNo);
		}
		return sLineSeqNo;
	}

	/**
	 * Reads ChainedOrderDefaultTemplate from the chained-from order when PropagateForward is Y,
	 * and from the line's own order otherwise; a missing template throws YFS10379.
	 */
	private YFCElement getPropagateTemplate(YFSContext oEnv, YFS_Order_Line oFromSplitLine) {
		YFS_Order_Header oOrder = null;
		if (YFCUtils.equals(
			(String) oFromSplitLine.getAttribute("PropagateForward"),
			"Y")) {
			oOrder =
                YFSSuperOrderManager
					.getOrderHeader(
						oEnv,
						oFromSplitLine.getChained_From_Order_Header_Key(),
						null,
						null,
						"NO_WAIT",
						null);
		} else {
			oOrder = oFromSplitLine.getOrder();

		}

		YFCDocument template = oOrder.getDocumentTemplate("ChainedOrderDefaultTemplate");
		if (template == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute(
				"TemplateType",
				"ChainedOrderDefaultTemplate");
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		}
		YFCElement resultElement =
			template.getDocumentElement();

		return resultElement;
	}
	/**
	 * Folds findBestMatch over the list starting from the first record, so earlier records win
	 * ties; returns null for a null or empty list.
	 */
	private YFS_Order_Release_Status getBestMatch(
		YFS_Order_Line_Schedule oBaseSchedule,
	    List colStatus) {
		if (colStatus != null && colStatus.size() > 0) {
			YFS_Order_Release_Status oBestMatch =
				(YFS_Order_Release_Status) colStatus.get(0);
			YFS_Order_Release_Status oNextMatch = null;
			for (int i = 1; i < colStatus.size(); i++) {
				oNextMatch = (YFS_Order_Release_Status) colStatus.get(i);
				oBestMatch = findBestMatch(oBestMatch, oNextMatch, oBaseSchedule);
			}
			return oBestMatch;
		}
		return null;
	}

    /**
     * A record with status prefix 1300 or 1310 wins against one without, unless the other has
     * prefix 1100. Between records of the same kind, unchained unreleased records (N) beat chained
     * ones (C), which beat released ones (R). Equal kinds are decided by schedule ranking, and the
     * first record wins equal ranks.
     */
    private YFS_Order_Release_Status findBestMatch(YFS_Order_Release_Status oStatus1, YFS_Order_Release_Status oStatus2,
            YFS_Order_Line_Schedule oBaseSchedule) {
        YFS_Order_Line_Schedule bestMatchedSchedule = null;
        boolean bSt1 = false;
        boolean bSt2 = false;

        if (oStatus1.getStatus().startsWith("1300")
                || oStatus1.getStatus().startsWith("1310")) {
            bSt1 = true;
        }
        if (oStatus2.getStatus().startsWith("1300")
                || oStatus2.getStatus().startsWith("1310")) {
            bSt2 = true;
        }
        if (bSt1 && !bSt2) {
            if (oStatus2.getStatus().startsWith("1100")) {
                return oStatus2;
            }
            return oStatus1;
        }
        if (bSt2 && !bSt1) {
            if (oStatus1.getStatus().startsWith("1100")) {
                return oStatus1;
            }
            return oStatus2;
        }
        YFS_Order_Line_Schedule oSchedule1 = oStatus1.getSchedule();
        YFS_Order_Line_Schedule oSchedule2 = oStatus2.getSchedule();

        // Prefer unchained, unreleased records, then chained ones; ties go to the closer schedule
        String sResult1 = compareBasedOnKeys(oStatus1);
        String sResult2 = compareBasedOnKeys(oStatus2);
        if (YFCUtils.equals(sResult1, sResult2)) {
            int iRank1 = getRankingBasedOnSchedule(oStatus1, oBaseSchedule);
            int iRank2 = getRankingBasedOnSchedule(oStatus2, oBaseSchedule);
            if (iRank2 > iRank1) {
                return oStatus2;
            }
            return oStatus1;
        }
        if (YFCUtils.equals(sResult1, "N")) {
            return oStatus1;
        }
        if (YFCUtils.equals(sResult2, "N")) {
            return oStatus2;
        }
        if (YFCUtils.equals(sResult1, "C")) {
            return oStatus1;
        }
        if (YFCUtils.equals(sResult2, "C")) {
            return oStatus2;
        }
        return oStatus1;
    }

    /**
     * N means neither chained nor released, C means chained but not released, and R means
     * released, chained or not.
     */
    private String compareBasedOnKeys(YFS_Order_Release_Status oStatus) {
        if (YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key())
                && YFCUtils.isVoid(oStatus.getOrder_Release_Key())) {
            return "N";
        }
        if (YFCUtils.isVoid(oStatus.getOrder_Release_Key())) {
            return "C";
        }
        return "R";
    }

    /**
     * Example: matching only receiving node and ship node scores 96, while matching every other
     * attribute except receiving node scores at most 55, so receiving node decides first.
     */
    private int getRankingBasedOnSchedule(YFS_Order_Release_Status oStatus, YFS_Order_Line_Schedule oBaseSchedule) {
        YFS_Order_Line_Schedule oSuggestedSchedule = oStatus.getSchedule();

        // Weighted score: each matching schedule attribute adds its own bit
        int result = 0;
        if (YFCUtils.equals(oSuggestedSchedule.getReceiving_Node(), oBaseSchedule.getReceiving_Node())) {
            result += 64;
        }
        if (YFCUtils.equals(oSuggestedSchedule.getShip_Node(), oBaseSchedule.getShip_Node())) {
            result += 32;
        }
        if (YFCUtils.equals(oSuggestedSchedule.getTag_Number(), oBaseSchedule.getTag_Number())) {
            result += 16;
        }
        if (YFCDateUtils.EQ(oSuggestedSchedule.getExpected_Shipment_Date(), oBaseSchedule.getExpected_Shipment_Date(),
                false)) {
            result += 4;
        }
        if (YFCDateUtils.EQ(oSuggestedSchedule.getExpected_Delivery_Date(), oBaseSchedule.getExpected_Delivery_Date(),
                false)) {
            result += 2;
        }
        if (YFCUtils.equals(oSuggestedSchedule.getMerge_Node(), oBaseSchedule.getMerge_Node())) {
            result++;
        }
        return result;
    }

    /**
     * Starts from the line's modified schedules. A missing release key, status or chained-to key
     * is filled from the line's OrderReleaseKey, FromStatus and ChainedToLineKey attributes, and
     * the referenced release and line are loaded. For a reduction the changes add up negative. If
     * they cover less than the request, a dummy schedule carries the rest; changes of -2 and -1
     * against a request of 5 give a dummy of -2.
     */
    private List getSuggestedScheduleList(YFSContext oEnv, YFS_Order_Line oLine, double totalToCancel) {
        List colSchedules = new ArrayList();
        colSchedules.addAll(oLine.getModifiedScheduleList());
        double dQty = 0.0;

        Iterator i = colSchedules.iterator();
        while (i.hasNext()) {
            YFS_Order_Line_Schedule oSuggestedSchedule = (YFS_Order_Line_Schedule) i.next();

            dQty += oSuggestedSchedule.getChange_In_Quantity();
            String sOrderReleaseKey = oSuggestedSchedule.getOrder_Release_Key();
            if (YFCUtils.isVoid(oSuggestedSchedule.getOrder_Release_Key())) {
                sOrderReleaseKey = (String) oLine.getAttribute("OrderReleaseKey");
                oSuggestedSchedule.setOrder_Release_Key((String) oLine.getAttribute("OrderReleaseKey"));
                cat.debug("########## SETTING RELEASE KEY FROM LINE############");
            } else if (cat.isDebugEnabled()) {
                cat.debug("@@@@@@@@@@@@@@@ SCHEDULE RELEASE KEY:" + oSuggestedSchedule.getOrder_Release_Key());
            }
            if (!YFCUtils.isVoid(sOrderReleaseKey)) {
                YFSSuperOrderManager.getOrderRelease(oEnv, null, sOrderReleaseKey, null, null);
            }
            if (YFCUtils.isVoid(oSuggestedSchedule.getStatus())) {
                oSuggestedSchedule.setStatus((String) oLine.getAttribute("FromStatus"));
            }
            String sChainedToLineKey = oSuggestedSchedule.getChained_To_Order_Line_Key();
            if (YFCUtils.isVoid(oSuggestedSchedule.getChained_To_Order_Line_Key())) {
                oSuggestedSchedule.setChained_To_Order_Line_Key((String) oLine.getAttribute("ChainedToLineKey"));
                sChainedToLineKey = (String) oLine.getAttribute("ChainedToLineKey");
            }
            if (!YFCUtils.isVoid(sChainedToLineKey)) {
                YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, sChainedToLineKey, null);
            }
        }
        dQty = -dQty;

        // The modified schedules do not cover the full cancellation; add a dummy schedule for the rest
        if (YFCDoubleUtils.lessThan(dQty, totalToCancel)) {
            if (cat.isDebugEnabled()) {
                cat.debug("</////////////////// ADDING DUMMY Schedule with qty//////////>" + (dQty - totalToCancel));
            }
            YFS_Order_Line_Schedule dummy = YFS_Order_Line_Schedule.newInstance(oEnv);
            dummy.setOrder_Line_Key(oLine.getOrder_Line_Key());
            dummy.setOrder_Header_Key(oLine.getOrder_Header_Key());
            dummy.setChange_In_Quantity(dQty - totalToCancel);
            dummy.setAttribute("DUMMY", "Y");
            String sOrderReleaseKey = (String) oLine.getAttribute("OrderReleaseKey");

            if (!YFCUtils.isVoid(sOrderReleaseKey)) {
                YFSSuperOrderManager.getOrderRelease(oEnv, null, sOrderReleaseKey, null, null);
            }
            dummy.setOrder_Release_Key((String) oLine.getAttribute("OrderReleaseKey"));
            dummy.setStatus((String) oLine.getAttribute("FromStatus"));
            String sChainedToLineKey = (String) oLine.getAttribute("ChainedToLineKey");
            if (!YFCUtils.isVoid(sChainedToLineKey)) {
                YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, sChainedToLineKey, "NO_WAIT");
            }
            dummy.setChained_To_Order_Line_Key((String) oLine.getAttribute("ChainedToLineKey"));
            colSchedules.add(dummy);
        }
        return colSchedules;
    }

    /**
     * Keeps the records this cancellation may use, sorted by status string. Dropped are: records
     * at or after 3200 on procure-to-ship orders when a chained-to filter is given; allow values
     * other than 01 unless the order is internal-app; status 1400; and records chained to a line
     * other than the filter. With a schedule, records that differ in tag, schedule key,
     * from-status, chained-to key or release key, wherever the schedule sets them, are also
     * dropped. A dummy schedule skips only the tag check.
     */
    private List getValidStatusCollection(YFSContext oEnv, YFS_Order_Line oLine, List colStatus,
            YFS_Order_Line_Schedule oSuggestedSchedule, String sLevel, String sChainedToLineKey) {
        List colValidStatus = new ArrayList();
        Iterator i = colStatus.iterator();
        while (i.hasNext()) {
            YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status) i.next();
            if (cat.isDebugEnabled()) {
                cat.debug("::::::::::::::: Status:" + oFromSts.getStatus() + ":Allow:" + oFromSts.getAllowValue()
                        + ":LineKey:" + oLine.getOrder_Line_Key());
            }
            if ((YFCCommon.equals(oLine.getOrder().getChain_Type(), "PROCURE_TO_SHIP"))
                    && (!YFCCommon.isVoid(sChainedToLineKey))
                    && (YFCCommon.compareStrings(oFromSts.getStatus(), "3200") > -1)) {
                continue;
            }

            if ((!YFCObject.equals(oFromSts.getAllowValue(), "01"))
                    && !(oLine.getOrder().getBooleanInternalAppFlag())) {
                continue;
            }

            if (oFromSts.getStatus().startsWith("1400")) {
                continue;
            }

            if (!YFCUtils.isVoid(sChainedToLineKey)) {
                if (!YFCUtils.equals(oFromSts.getChained_To_Order_Line_Key(), sChainedToLineKey)) {
                    continue;
                }
            }
            if (oSuggestedSchedule != null) {
                YFS_Order_Line_Schedule oStatusSchedule = oFromSts.getSchedule();
                if ((!YFCUtils.equals((String) oSuggestedSchedule.getAttribute("DUMMY"), "Y"))
                        && (!YFCUtils.isVoid(oSuggestedSchedule.getTag_Number()))) {
                    if (cat.isDebugEnabled()) {
                        cat.debug("::::::::::::::: StatusSchedule:" + oStatusSchedule.getTag_Number() + ":::SUGGESTED:"
                                + oSuggestedSchedule.getTag_Number());
                    }
                    if (!YFCUtils.equals(oStatusSchedule.getTag_Number(), oSuggestedSchedule.getTag_Number())) {
                        cat.debug("********************** NOT SAME IGNORING***********************");
                        continue;
                    }
                }
                if ((!YFCUtils.isVoid(oSuggestedSchedule.getOrder_Line_Schedule_Key()))
                        && (!YFCUtils.equals(oStatusSchedule.getOrder_Line_Schedule_Key(),
                                oSuggestedSchedule.getOrder_Line_Schedule_Key()))) {
                    cat.debug("********************** NOT SAME SCHEDULE KEY IGNORING***********************");
                    continue;
                }

                String sFromStatus = oSuggestedSchedule.getStatus();
                if (!YFCUtils.isVoid(sFromStatus)) {
                    if (!YFCUtils.equals(oFromSts.getStatus(), sFromStatus)) {
                        continue;
                    }
                }
                String skey = oSuggestedSchedule.getChained_To_Order_Line_Key();
                if (!YFCUtils.isVoid(skey)) {
                    if (!YFCUtils.equals(oFromSts.getChained_To_Order_Line_Key(), skey)) {
                        continue;
                    }
                }

                String sOrderReleaseKey = oSuggestedSchedule.getOrder_Release_Key();

                if (!YFCUtils.isVoid(sOrderReleaseKey)) {
                    if (!YFCUtils.equals(oFromSts.getOrder_Release_Key(), sOrderReleaseKey)) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("ReleaseKey:" + sOrderReleaseKey + ":Status Release Key:"
                                    + oFromSts.getOrder_Release_Key());
                        }
                        continue;
                    }
                }
                if (cat.isDebugEnabled()) {
                    cat.debug("SCHEDULE KEY SAME:STATUS KEY:" + oFromSts.getOrder_Release_Status_Key() + "ReleaseKey:"
                            + sOrderReleaseKey + ":Status Release Key:" + oFromSts.getOrder_Release_Key());
                }
            } else {
                cat.debug("%%%%%%%%%%%%%%%%% SCHEDULE NULL%%%%%%%%%%%%%%%");
            }
            if (cat.isDebugEnabled()) {
                cat.debug(">>>>>>>>>>>>>>>>>> ADDING Status Record status:" + oFromSts.getStatus() + ":Allow Value:"
                        + oFromSts.getAllowValue() + ":LineKey:" + oLine.getOrder_Line_Key());
            }
            colValidStatus.add(oFromSts);
        }
        // Records with lexically smaller status strings come first, 1100 before 3200, ahead of the
        // best-match choice.
        Collections.sort(colValidStatus, this);
        return colValidStatus;
    }

    /**
     * Drops empty records, 9000 records and the record just used, so the cancellation loops only
     * revisit records with quantity left.
     */
    private void filterStatusCollection(List colStatus, YFS_Order_Release_Status oToBeRemoved) {
        Iterator i = colStatus.iterator();
        while (i.hasNext()) {
            YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status) i.next();
            if (YFCDoubleUtils.equals(oFromSts.getStatus_Quantity(), 0.0)) {
                i.remove();
            } else if (oFromSts.getStatus().startsWith("9000")) {
                i.remove();
            }
        }
        colStatus.remove(oToBeRemoved);
    }

    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object arg1, Object arg2) {
        // Status strings are compared with YFCUtils.compareStrings, and the result is reduced to
        // -1, 0 or +1.
        String str1 = ((YFS_Order_Release_Status) arg1).getStatus();
        String str2 = ((YFS_Order_Release_Status) arg2).getStatus();
        if (YFCUtils.compareStrings(str1, str2) < 0) {
            return -1;
        }
        if (YFCUtils.compareStrings(str1, str2) == 0) {
            return 0;
        }
        return +1;
    }

    /**
     * For every recorded new line whose chained-from key still points at the old parent line, both
     * chained-from keys switch to the new parent line whose built schedule chains to it.
     */
    private void setChainedFromLineKeys(YFS_Order_Line oOldChainedFromLine, Collection colNewChainedFromLines) {
        Set fromSplitLineKeys = colNewLinesMap.keySet();
        Iterator i = fromSplitLineKeys.iterator();
        while (i.hasNext()) {
            String sKey = (String) i.next();
            if (sKey != null) {
                Collection colNewChainedToLines = (Collection) colNewLinesMap.get(sKey);
                Iterator j = colNewChainedToLines.iterator();
                while (j.hasNext()) {
                    YFS_Order_Line oNewChainedToLine = (YFS_Order_Line) j.next();
                    if (YFCUtils.equals(oNewChainedToLine.getChained_From_Order_Line_Key(),
                            oOldChainedFromLine.getOrder_Line_Key())) {
                        Iterator k = colNewChainedFromLines.iterator();
                        while (k.hasNext()) {
                            YFS_Order_Line oNewChainedFromLine = (YFS_Order_Line) k.next();
                            if (areTheyChained(oNewChainedFromLine, oNewChainedToLine)) {
                                oNewChainedToLine.setChained_From_Order_Line_Key(oNewChainedFromLine
                                        .getOrder_Line_Key());
                                oNewChainedToLine.setChained_From_Order_Header_Key(oNewChainedFromLine
                                        .getOrder_Header_Key());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any built schedule of the new parent line names the new child line as its
     * chained-to line.
     */
    private boolean areTheyChained(YFS_Order_Line oNewChainedFromLine, YFS_Order_Line oNewChainedToLine) {
        List colSchedules = oNewChainedFromLine.getBuiltScheduleList();
        Iterator i = colSchedules.iterator();
        while (i.hasNext()) {
            YFS_Order_Line_Schedule o = (YFS_Order_Line_Schedule) i.next();
            if (YFCUtils.equals(o.getChained_To_Order_Line_Key(), oNewChainedToLine.getOrder_Line_Key())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the item substitution template or the default split template. A missing template or
     * empty root throws YFS10379, and a root that is not an OrderLine element throws YFS10013.
     */
    public YFCElement getSplitLineTemplate(YFSContext oEnv, YFS_Order_Header oOrder, boolean isItemSusbstituted) {
        if (cat.isDebugEnabled()) {
            cat.debug("ITEM SUBSTITUE:" + isItemSusbstituted);
        }
        String sTemplateName = "SplitLineDefaultTemplate";
        if (isItemSusbstituted) {
            sTemplateName = "SplitLineItemSubstitutionTemplate";
        }
        YFCDocument template = oOrder.getDocumentTemplate(sTemplateName);
        if ((template == null) || (template.getDocumentElement() == null)) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TemplateType", sTemplateName);
            ex.setAttribute("DocumentType", oOrder.getDocument_Type());
            throw ex;
        }
        YFCElement root = template.getDocumentElement();
        // The root must be an element node named OrderLine
        if ((root.getNodeType() != 1)
                || (!YFCUtils.equals(YFSBusinessCommon.getNodeName(root), "OrderLine"))) {
            YFCException ex = new YFCException("YFS10013");
            ex.setAttribute("TemplateType", sTemplateName);
            ex.setAttribute("DocumentType", oOrder.getDocument_Type());
            ex.setAttribute("Expected Root YFCNode", "OrderLine");
            ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(root));
            throw ex;
        }

        return root;
    }

    /**
     * Gives every new line the same dependency parent as the source line, by prime and sub line
     * number. If the source line heads a dependent group and was split down to 0, its dependent
     * lines move to the first new line, which becomes the group parent.
     */
    private void handleDependencyForSplitLine(YFSContext oEnv, YFS_Order_Line oFromLine) {
        Collection colNewLines = (Collection) colNewLinesMap.get(oFromLine.getOrder_Line_Key());
        if ((colNewLines != null) && (colNewLines.size() > 0)) {
            Iterator i = colNewLines.iterator();
            while (i.hasNext()) {
                YFS_Order_Line oNewLine = (YFS_Order_Line) i.next();
                String sDependendentOnLineKey = oFromLine.getDependent_On_Line_Key();
                if (!YFCUtils.isVoid(sDependendentOnLineKey)) {
                    YFS_Order_Line oOldParentLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null,
                            sDependendentOnLineKey, "NO_WAIT");
                    if (oOldParentLine != null) {
                        oNewLine.setDependent_On_Prime_Line_No(oOldParentLine.getPrime_Line_No());
                        oNewLine.setDependent_On_Sub_Line_No(oOldParentLine.getSub_Line_No());
                    }
                }
            }
            YFS_Order_Line oNewLine = (YFS_Order_Line) ((List) colNewLines).get(0);
            if (!YFCUtils.equals("Y", oFromLine.getParent_Of_Dependent_Group())) {
                return;
            }
            if (!YFCDoubleUtils.equals(oFromLine.getOrdered_Qty(), 0.0)) {
                return;
            }
            // The original parent line is fully split off; move its dependents to the first new line
            List colDependentLines = oFromLine.getDependentLineList();
            Iterator j = colDependentLines.iterator();
            while (j.hasNext()) {
                YFS_Order_Line oDependentLine = (YFS_Order_Line) j.next();
                oDependentLine.setDependent_On_Prime_Line_No(oNewLine.getPrime_Line_No());
                oDependentLine.setDependent_On_Sub_Line_No(oNewLine.getSub_Line_No());
                oDependentLine.setDependent_On_Line_Key(oNewLine.getOrder_Line_Key());
                oFromLine.setParent_Of_Dependent_Group("N");
                oNewLine.setParent_Of_Dependent_Group("Y");
            }
            if (cat.isDebugEnabled()) {
                cat.debug("Instance id of from line:" + System.identityHashCode(oFromLine) + ":NewLine:"
                        + System.identityHashCode(oNewLine));
            }
            return;
        }
    }

    /**
     * For a group parent being removed, each dependent line is flagged to remove its dependency,
     * and its pointers are cleared to 0 and a single blank key.
     */
    private void handleDependencyForRemove(YFSContext oEnv, YFS_Order_Line oFromLine) {
        if (!YFCUtils.equals("Y", oFromLine.getParent_Of_Dependent_Group())) {
            cat.debug("%%%%%%%%%%%%%%%%%%%%% NOT OF PARENT GROUP%%%%%%%%%%%%%%%%%%%");
            return;
        }
        List colDependentLines = oFromLine.getDependentLineList();

        Iterator j = colDependentLines.iterator();
        while (j.hasNext()) {
            YFS_Order_Line oDependentLine = (YFS_Order_Line) j.next();
            if (cat.isDebugEnabled()) {
                cat.debug(">>>>>>>>>>>>>>>>>>>>> DEPENDECY NEEDS TO BE REMOVED%%%%%%%%%%%%%%%:"
                        + oDependentLine.getOrder_Line_Key());
            }
            oDependentLine.setRemove_Dependency("Y");
            oDependentLine.setDependent_On_Prime_Line_No(0L);
            oDependentLine.setDependent_On_Sub_Line_No(0L);
            oDependentLine.setDependent_On_Line_Key(" ");
        }
    }

	/**
	 * Moves the quantity back to status 1310, or 1100 for non-product lines. It uses the
	 * unschedule transaction, or the create transaction for non-product lines, with schedule
	 * attributes from YFSUnSchedule. PropagateForward is then set to N on the parent line.
	 */
	private double unscheduleQty(YFSContext oEnv, YFS_Order_Line oLine,
			YFS_Order_Release_Status oFromSts, double dTotalToCancel) {
		double dToMoveQty = dTotalToCancel;
		YFS_Order_Header oOrder = oLine.getOrder();
		String sTransactionId = oOrder.getUnScheduleTransactionId(oEnv);
		if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
			sTransactionId = oOrder.getCreateTransactionId(oEnv);
		}
		YFSMoveStatusStruct oMoveStruct = YFSManageOrder.fillMoveStatusStruct(
				oEnv, oOrder, oLine, _colUnscheduleInventoryStatus, null,
				sTransactionId);

		oMoveStruct.sToBaseStatus = "1310";
		if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
			oMoveStruct.sToBaseStatus = "1100";
		}

		oMoveStruct.oToScheduleOverrideAttributes = YFSUnSchedule
				.getToScheduleAttributes(oEnv, oLine,
						oFromSts.getSchedule());

		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv,
				oMoveStruct, oFromSts, dTotalToCancel);

		oLine.setAttribute("PropagateForward", "N");
		return dMovedQty;
	}

	/**
	 * Builds a new order line from the entry line through the split template. Custom attributes
	 * and tax references are massaged, the line joins the order with a new key, and relationships
	 * are detached while the XML is read and then recreated at order level. Split quantity and
	 * total are zeroed, and original, chained-from, sequence and bundle fields are copied. An
	 * override element is read on top, with its transactional quantities and dates.
	 */
	public YFS_Order_Line getBaseNewLine(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oEntryLine,
			YFCElement eOverride, String sPropagationUpRequired) {
		YFCDocument outDoc = null;
		YFCElement template = null;
		if ((eOverride != null)
				&& (isItemSusbstituted(oEntryLine, eOverride)))
			template = getSplitLineTemplate(oEnv, oOrder, true);
		else {
			template = getSplitLineTemplate(oEnv, oOrder, false);
		}

		if (cat.isVerboseEnabled()) {
			cat
					.verbose("Template that will be used to extract XML from old line line: "
							+ template);
		}
		// ItemGroupCode is added to the template when absent, so the new line's XML always carries
		// it.
		if (!template.hasAttribute("ItemGroupCode")) {
			template.setAttribute("ItemGroupCode", "");
		}
		outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		YFCElement newXML = oEntryLine.getXML(outDoc, template);

		YFSChargeUtils.massageXMLForLineTaxReferences(newXML);
		YFSGetXMLHelper.massageXMLForCustomAttributes(newXML);
		YFCNodeList orderLineOptionList = newXML
				.getElementsByTagName("OrderLineOption");
		int j = 0;
		for (j = 0; j < orderLineOptionList.getLength(); j++) {
			YFSGetXMLHelper
					.massageXMLForCustomAttributes((YFCElement) orderLineOptionList
							.item(j));
		}
		if (cat.isVerboseEnabled()) {
			cat.verbose("XML that will be used to create new line: " + newXML);
		}
		YFS_Order_Line oBaseNewLine = YFS_Order_Line.newInstance(oEnv);
		oBaseNewLine.setOrder_Header_Key(oOrder.getOrder_Header_Key());

		oBaseNewLine.setOrder(oOrder);
		oBaseNewLine.getOrderLineKeyGenerateIfReq();

		oOrder.addOrderLine(oBaseNewLine);

		YFCElement eChildOrderLineRelationships = newXML
				.getChildElement("ChildOrderLineRelationships");
		YFCElement eParentOrderLineRelationships = newXML
				.getChildElement("ParentOrderLineRelationships");

		// Relationships are detached while the line reads the XML and
		// re-attached afterwards so they can be recreated at order level.
		if (eChildOrderLineRelationships != null) {
			newXML.removeChild(eChildOrderLineRelationships);
		}
		if (eParentOrderLineRelationships != null) {
			newXML.removeChild(eParentOrderLineRelationships);
		}

		// The XML is read without the relationship children, which are put back afterwards for
		// setNecessaryAttributesOnOrderLineRelationships.
		oBaseNewLine.readXML(newXML);

		if (eChildOrderLineRelationships != null) {
			newXML.appendChild(eChildOrderLineRelationships);
		}
		if (eParentOrderLineRelationships != null) {
			newXML.appendChild(eParentOrderLineRelationships);
		}

		oBaseNewLine.setSplit_Qty(0.0D);
		oBaseNewLine.setLine_Total(0.0D);

		oBaseNewLine.setOrig_Order_Line_Key(oEntryLine.getOrder_Line_Key());

		oBaseNewLine.setChained_From_Order_Line_Key(oEntryLine
				.getChained_From_Order_Line_Key());

		oBaseNewLine.setChained_From_Order_Header_Key(oEntryLine
				.getChained_From_Order_Header_Key());

		oBaseNewLine.setLine_Seq_No(oEntryLine.getLine_Seq_No());
		String sSeqNo = getLineSeqNo(oEnv, oBaseNewLine);
		oBaseNewLine.setLine_Seq_No(sSeqNo);
		oBaseNewLine.setOrder(oOrder);
		if (!YFCCommon.isVoid(oEntryLine.getBundle_Parent_Order_Line_Key())) {
			oBaseNewLine.setBundle_Parent_Order_Line_Key(oEntryLine
					.getBundle_Parent_Order_Line_Key());

			// A bundle component copy joins its parent's component list, so bundle calculations
			// include it.
			oEntryLine.getBundleParentLine()
					.getBundleComponentLineList().add(oBaseNewLine);
		}

		if (eOverride != null) {
			fixOverrideXML(eOverride);
			oBaseNewLine.readXML(eOverride);
			YFCElement eLineTranQty = eOverride
					.getChildElement("SplitLineTranQuantity");

			if (eLineTranQty != null) {
				String sTranUOM = eLineTranQty.getAttribute("TransactionalUOM");
				// A blank transactional UOM becomes a single blank, which also becomes the
				// ordering UOM when none is given.
				if (YFCCommon.isVoid(sTranUOM)) {
					sTranUOM = " ";
				}
				String sOrderingUOM = eLineTranQty.getAttribute("OrderingUOM");
				if (YFCCommon.isVoid(sOrderingUOM)) {
					oBaseNewLine.setOrdering_UOM(sTranUOM);
				}

				YFSQtyUomConversion oConv = new YFSQtyUomConversion();
				oConv.setSplitLineInvQtys(oEnv, oBaseNewLine, eOverride);
			}
			adjustReferences(oBaseNewLine.getOrderLineReferenceList());

			oBaseNewLine.getDriverDate();
			oBaseNewLine.setEarliestDeliveryDate();
			oBaseNewLine.setEarliestShipDate();

			YFSOrderLineValidator.getInstance().synchEarliestShipAndDeliveryDates(
					oEnv, oOrder, oBaseNewLine);
			// A sub line number is drawn from the sequence only when the override does not set
			// one.
			if (YFCUtils.isVoid(eOverride.getAttribute("SubLineNo"))) {
				oBaseNewLine
						.setSub_Line_No(YSCMultiColonyHelper
								.getNextDBSeqNo(oEnv, "SEQ_YFS_SUB_LINE_NO", 5,
										oOrder.getEnterprise_Code()));
			}
		} else {
			oBaseNewLine.setSub_Line_No(YSCMultiColonyHelper.getNextDBSeqNo(
					oEnv, "SEQ_YFS_SUB_LINE_NO", 5, oOrder
							.getEnterprise_Code()));
		}

		oBaseNewLine.setAction("CREATE");
		oBaseNewLine.setPropagation_To_Parent_Required(sPropagationUpRequired);

		if ((eChildOrderLineRelationships != null)
				|| (eParentOrderLineRelationships != null)) {
			setNecessaryAttributesOnOrderLineRelationships(oBaseNewLine,
					newXML);
			readOrderLineRelationshipsonOrderlevel(oEnv, newXML, oOrder);
			oOrder.pushOrderLineRelationshipToOrderLine(oEnv, true);
		}

		return oBaseNewLine;
	}

	/**
	 * Creates one relationship per OrderLineRelationship element, taking keys and type from its
	 * attributes, and adds it to the order for creation.
	 */
	private void readOrderLineRelationshipsonOrderlevel(YFSContext oEnv,
			YFCElement newXML, YFS_Order_Header oOrder) {
		YFCNodeList oOrderLineRelationshipList = newXML
				.getElementsByTagName("OrderLineRelationship");
		for (int i = 0; i < oOrderLineRelationshipList.getLength(); i++) {
			YFCElement eOrderLineRel = (YFCElement) oOrderLineRelationshipList
					.item(i);
			YFS_Order_Line_Relationship oRelationship = YFS_Order_Line_Relationship
					.newInstance(oEnv);

			oRelationship.setChild_Order_Line_Key(eOrderLineRel
					.getAttribute("ChildOrderLineKey"));
			oRelationship.setParent_Order_Line_Key(eOrderLineRel
					.getAttribute("ParentOrderLineKey"));
			oRelationship.setOrder_Header_Key(eOrderLineRel
					.getAttribute("OrderHeaderKey"));
			oRelationship.setRelationship_Type(eOrderLineRel
					.getAttribute("RelationshipType"));
			oRelationship.setDBAction("Create");
			oRelationship.setOrder(oOrder);
			oOrder.addOrderLineRelationship(oRelationship);
		}
	}

	private void setNecessaryAttributesOnOrderLineRelationships(
			YFS_Order_Line baseNewLine, YFCElement newXML) {
		YFCNodeList oOrderLineRelationshipList = newXML
				.getElementsByTagName("OrderLineRelationship");
		for (int i = 0; i < oOrderLineRelationshipList.getLength(); i++) {
			YFCElement eOrderLineRel = (YFCElement) oOrderLineRelationshipList
					.item(i);
			// A relationship naming a ParentLine has the new line as its child, so
			// ChildOrderLineKey gets the new line's key; one naming a ChildLine has the new line
			// as its parent.
			if (eOrderLineRel.getChildElement("ParentLine") != null) {
				eOrderLineRel.setAttribute("ChildOrderLineKey", baseNewLine
						.getOrder_Line_Key());
			} else if (eOrderLineRel.getChildElement("ChildLine") != null)
				eOrderLineRel.setAttribute("ParentOrderLineKey", baseNewLine
						.getOrder_Line_Key());
		}
	}

	/**
	 * For each new split line with no input schedules, its built schedules become its modified
	 * schedules; otherwise the input and built schedules are merged.
	 */
	private void adjustSchedules(YFSContext oEnv) {
		Set fromSplitLineKeys = this.colNewLinesMap.keySet();

		cat.debug(">>>>>>>> INSIDE ADJUST SCHEDULES >>>>>>>>>>>>");
		Iterator i = fromSplitLineKeys.iterator();
		while (i.hasNext()) {
			String sKey = (String) i.next();
			if (sKey != null) {
				Collection colNewLines = (Collection) this.colNewLinesMap
						.get(sKey);
				Iterator j = colNewLines.iterator();

				while (j.hasNext()) {
					YFS_Order_Line oNewLine = (YFS_Order_Line) j.next();
					List colModifiedScheduleList = oNewLine
							.getModifiedScheduleList();

					if (colModifiedScheduleList.size() <= 0) {
						cat
								.debug("######### NO OVERRIDE SCHEDULE RETURNING BUILT LIST ###########");
						colModifiedScheduleList.addAll(oNewLine
								.getBuiltScheduleList());
					} else {
						applyInputSchedule(oEnv, oNewLine);
					}
				}
			}
		}
	}

	/**
	 * Built schedules without chain or release are filled from the input schedules, merged by tag,
	 * and any built amount left over is added as its own entry. Chained or released built
	 * schedules are taken as they are, and the input schedules are cleared at that point. Input
	 * schedules left with quantity throw YFS10377, and the merged list then replaces them.
	 */
	private void applyInputSchedule(YFSContext oEnv, YFS_Order_Line oNewLine) {
		List colBuiltScheduleList = oNewLine.getBuiltScheduleList();

		List colMergedScheduleList = new ArrayList();

		Iterator i = colBuiltScheduleList.iterator();

		while (i.hasNext()) {
			YFS_Order_Line_Schedule oSuggestedSchedule = (YFS_Order_Line_Schedule) i
					.next();

			if ((YFCUtils.isVoid(oSuggestedSchedule
					.getChained_To_Order_Line_Key()))
					&& (YFCUtils.isVoid(oSuggestedSchedule
							.getOrder_Release_Key()))) {
				if (cat.isDebugEnabled()) {
					cat.debug("^^^^^^^^^^^ MERGING SCHEDULE SUGGESTED:"
							+ oSuggestedSchedule.getTag_Number());
				}
				double dRemainingQty = mergeWithInputSchedule(oEnv, oNewLine,
						oSuggestedSchedule, colMergedScheduleList);

				if (YFCDoubleUtils.greaterThan(dRemainingQty, 0.0D)) {
					appendToMergedScheduleList(oEnv, colMergedScheduleList,
							oSuggestedSchedule, dRemainingQty);
				}
			} else {
				oNewLine.getModifiedScheduleList().clear();

				appendToMergedScheduleList(oEnv, colMergedScheduleList,
						oSuggestedSchedule, oSuggestedSchedule
								.getChange_In_Quantity());
				if (cat.isDebugEnabled())
					cat.debug("^^^^^^^^^^^ NO NEED TO MERGE ADDING AS IS:"
							+ oSuggestedSchedule.getTag_Number());
			}
		}
		validateScheduleListForNewLine(oNewLine, oNewLine
				.getModifiedScheduleList());
		oNewLine.getModifiedScheduleList().clear();

		if (cat.isDebugEnabled()) {
			cat.debug("VVVVVVVVVVVVVVV SIZE OF colMergedScheduleList:"
					+ colMergedScheduleList.size());
		}
		oNewLine.getModifiedScheduleList().addAll(colMergedScheduleList);
	}

	/**
	 * Example: a built 5 against inputs of 3 and 4 takes 3 (input 0, 2 left), then 2 (input 2, 0
	 * left), and returns 0. The input's remaining 2 later throws YFS10377.
	 */
	private double mergeWithInputSchedule(YFSContext oEnv,
			YFS_Order_Line oNewLine,
			YFS_Order_Line_Schedule oSuggestedSchedule, List colMergedScheduleList) {
		Iterator i = oNewLine.getModifiedScheduleList().iterator();

		// Consumes input schedule quantities until the suggested quantity is covered.
		while ((i.hasNext())
				&& (YFCDoubleUtils.greaterThan(oSuggestedSchedule
						.getChange_In_Quantity(), 0.0D))) {
			YFS_Order_Line_Schedule oInputSchedule = (YFS_Order_Line_Schedule) i
					.next();

			if (YFCDoubleUtils.greaterThanEqualTo(oInputSchedule
					.getChange_In_Quantity(), oSuggestedSchedule
					.getChange_In_Quantity())) {
				appendToMergedScheduleList(oEnv, colMergedScheduleList,
						oInputSchedule, oSuggestedSchedule
								.getChange_In_Quantity());

				oInputSchedule.setChange_In_Quantity(oInputSchedule
						.getChange_In_Quantity()
						- oSuggestedSchedule.getChange_In_Quantity());
				oSuggestedSchedule.setChange_In_Quantity(0.0D);
			} else {
				appendToMergedScheduleList(oEnv, colMergedScheduleList,
						oInputSchedule, oInputSchedule
								.getChange_In_Quantity());

				oSuggestedSchedule.setChange_In_Quantity(oSuggestedSchedule
						.getChange_In_Quantity()
						- oInputSchedule.getChange_In_Quantity());
				oInputSchedule.setChange_In_Quantity(0.0D);
			}
		}
		return oSuggestedSchedule.getChange_In_Quantity();
	}

	/**
	 * Adds to every merged entry with the same tag, or creates one that copies the tag, keys,
	 * chained-to key and release key from the given schedule.
	 */
	private void appendToMergedScheduleList(YFSContext oEnv,
			List colMergedScheduleList, YFS_Order_Line_Schedule oInputSchedule,
			double dQty) {
		boolean bFound = false;
		Iterator i = colMergedScheduleList.iterator();

		while (i.hasNext()) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i
					.next();

			if (YFCUtils.equals(oSchedule.getTag_Number(), oInputSchedule
					.getTag_Number())) {
				bFound = true;
				oSchedule.setChange_In_Quantity(oSchedule
						.getChange_In_Quantity()
						+ dQty);
			}
		}
		if (!bFound) {
			YFS_Order_Line_Schedule oNewSchedule = YFS_Order_Line_Schedule
					.newInstance(oEnv);

			oNewSchedule.setChange_In_Quantity(dQty);
			oNewSchedule.setTag_Number(oInputSchedule.getTag_Number());
			oNewSchedule.setSchedule_No(0L);
			oNewSchedule.setOrder_Header_Key(oInputSchedule
					.getOrder_Header_Key());
			oNewSchedule.setOrder_Line_Key(oInputSchedule.getOrder_Line_Key());
			if (cat.isDebugEnabled()) {
				cat.debug(" SCHEDULE CHAINED TO LINE KEY:"
						+ oInputSchedule.getChained_To_Order_Line_Key());
			}
			oNewSchedule.setChained_To_Order_Line_Key(oInputSchedule
					.getChained_To_Order_Line_Key());

			oNewSchedule.setOrder_Release_Key(oInputSchedule
					.getOrder_Release_Key());
			colMergedScheduleList.add(oNewSchedule);
		}
	}

	private void validateScheduleListForNewLine(YFS_Order_Line oNewLine,
			List colModifiedSchedules) {
		Iterator i = colModifiedSchedules.iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i
					.next();
			if (YFCDoubleUtils.greaterThan(oSchedule.getChange_In_Quantity(),
					0.0D)) {
				YFCException ex = new YFCException("YFS10377");
				ex.setAttribute("OrderHeaderKey", oNewLine
						.getOrder_Header_Key());
				ex.setAttribute("OrderLineKey", oNewLine.getOrder_Line_Key());
				ex.setAttribute("TagNumber", oSchedule.getTag_Number());
				ex.setAttribute("ScheduleQuantity", String
						.valueOf(YFCDoubleUtils.roundOff(oSchedule
								.getChange_In_Quantity())));
				ex.setAttribute("Difference", String.valueOf(oSchedule
						.getChange_In_Quantity()));

				throw ex;
			}
		}
	}

	/**
	 * References marked Copied are taken off the new line.
	 */
	private void adjustReferences(List colReferences) {
		Iterator i = colReferences.iterator();
		while (i.hasNext()) {
			YFS_Reference_Table oReference = (YFS_Reference_Table) i.next();
			if (YFCUtils.equals(
					(String) oReference.getAttribute("Copied"), "Y"))
				i.remove();
		}
	}

	/**
	 * Blank key, line number and requested date attributes are removed from the override element
	 * before it is read into the new line.
	 */
	private void fixOverrideXML(YFCElement eLine) {
		if ((eLine.hasAttribute("OrderLineKey"))
				&& (YFCUtils.isVoid(eLine.getAttribute("OrderLineKey")))) {
			eLine.removeAttribute("OrderLineKey");
		}

		if ((eLine.hasAttribute("OrderHeaderKey"))
				&& (YFCUtils.isVoid(eLine.getAttribute("OrderHeaderKey")))) {
			eLine.removeAttribute("OrderHeaderKey");
		}

		if ((eLine.hasAttribute("PrimeLineNo"))
				&& (YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo")))) {
			eLine.removeAttribute("PrimeLineNo");
		}

		if ((eLine.hasAttribute("SubLineNo"))
				&& (YFCUtils.isVoid(eLine.getAttribute("SubLineNo")))) {
			eLine.removeAttribute("SubLineNo");
		}

		if ((eLine.hasAttribute("ReqShipDate"))
				&& (YFCUtils.isVoid(eLine.getAttribute("ReqShipDate")))) {
			eLine.removeAttribute("ReqShipDate");
		}

		if ((eLine.hasAttribute("ReqDeliveryDate"))
				&& (YFCUtils.isVoid(eLine.getAttribute("ReqDeliveryDate")))) {
			eLine.removeAttribute("ReqDeliveryDate");
		}
	}

	/**
	 * Adds dQty to the record's total in the per-order map, keyed by the record object; moves of 2
	 * and 3 from the same record give 5. The per-order map is created on first use.
	 */
	private void addObjectToStatusMap(String sOrderHeaderKey,
			YFS_Order_Release_Status oFromSts, double dQty) {
		if (cat.isDebugEnabled()) {
			cat
					.debug("<----------------- addObjectToStatusMap-sOrderHeaderKey: "
							+ sOrderHeaderKey);
			cat.debug("<----------------- addObjectToStatusMap-dQty: " + dQty);
		}
		if (!this._cancelOrderMap.containsKey(sOrderHeaderKey)) {
			this._cancelOrderMap.put(sOrderHeaderKey, new HashMap());
			cat
					.debug("<----------------- addObjectToStatusMap-DOES NOT CONTAIN KEY JUST ADDED");
		}
		if (oFromSts != null) {
			Map entityMap = (Map) this._cancelOrderMap
					.get(oFromSts.getOrder_Header_Key());
			if (entityMap.containsKey(oFromSts)) {
				double canceledQty = ((Double) entityMap.get(oFromSts))
						.doubleValue()
						+ dQty;
				entityMap.put(oFromSts, new Double(canceledQty));
			} else {
				entityMap.put(oFromSts, new Double(dQty));
			}
		}
	}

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
		// With a line key, a bundle component is accepted when its parent line carries the CANCEL
		// action.
		if ( !YFCCommon.isVoid(sOrderLineKey) ) {
			YFS_Order_Line orderLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, sOrderLineKey, "NO_WAIT");
			
			if ( orderLine.isBundleComponent()
					&& YFCUtils.equals(orderLine.getBundleParentLine().getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL) ) {
				bCancelParent = true;
			}
		}
	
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
		
		if ( !oOrderHeader.isOrderLineListLoaded() ) {
			return;
		}
		// Indicates whether the shipped quantities have to be recomputed for the bundles in the order.
		// This is done when one or more order lines have had their quantity reduced.
		boolean bRecomputeShipQty = false;
		
		// Bundle quantities are recomputed over a fresh order graph before the lines are read.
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
			
			// Lines already cancelled in this run are skipped here, but they still count toward
			// recomputing shipped quantities.
			if("Y".equals(oOrderLine.getAttribute("CancelProcessed")))
				continue;
			
			if(oOrderLine.hasAttributeChanged("", "OrderedQty"))
			{
				Double oldValue = (Double)oOrderLine.getOldValue("", "OrderedQty");
				if( oldValue != null)
				{
					// Example: old 6 and new 4 cancels 2, with the current mod type as the line
					// action. An increase gives a negative amount that cancels nothing.
					double qtyToCancel = oldValue - oOrderLine.getOrdered_Qty();
					//Cancel only if there is actually a reduction
					oOrderLine.setTotalQtyToCancel(qtyToCancel);
					
					if ( qtyToCancel > 0.0 ) {
						oOrderLine.setAction( this._sModType );
						processCancellations(oEnv, oOrderHeader, oOrderLine);
					}
				}
				continue;
			}
			
			//For a quote, reduce the qty to zero when this calculation method is called during cancel
			if(YFCUtils.equals(oOrderLine.getOrder().getAction(),YFSManageOrderUtils.YFS_ACTION_CANCEL) && oOrderLine.getOrder().isQuote()) {
				double qtyToCancel = oOrderLine.getOrdered_Qty();
				
				oOrderLine.setTotalQtyToCancel(qtyToCancel);
				
				if ( qtyToCancel > 0.0 ) {
					oOrderLine.setAction( this._sModType );
					processCancellations(oEnv, oOrderHeader, oOrderLine);
				}
			}
		}
		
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
		// Starts at top-level bundle parents only; synchActionToComponents recurses into nested
		// bundles.
		oOrder.getOrderLineList();
		Iterator itr = oOrder.getOrderLineList().iterator();
		while(itr.hasNext())
		{
			YFS_Order_Line oOrderLine = (YFS_Order_Line)itr.next();
					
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
		// When the bundle line lost quantity, bundle quantities are recomputed before its
		// components are visited. New components are skipped, and only components without an
		// action take the parent's.
		double dChangedQty = oOrderLine.getChangedQty("");
		if ( YFCDoubleUtils.lessThan(dChangedQty, 0) ) {
			YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrder.getOrderLineList(), oOrder, new YFSOrderGraph(), null, false);
			YFSOrderValidationIterator.getInstance().setBundleQuantities(oEnv, oOrder, graph);
		}
		
		List compList = oOrderLine.getBundleComponentLineList();
		Iterator itr = compList.iterator();
		while ( itr.hasNext() ) {
			YFS_Order_Line comp = (YFS_Order_Line)itr.next();
			
			if ( comp.isNewRecord() ) {
				continue;
			}
			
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
		
		// True when a line was reduced but still has quantity, or when a line was fully reduced
		// and a later line in the list still has quantity. A line reduced to 0 followed by an
		// untouched line of 3 gives true; the reverse order gives false.
		if (!oOrder.isOrderLineListLoaded())
			return false;
		
		boolean bAnyLineCompletelyCancelled = false;
		
		Iterator itr = oOrder.getOrderLineList().iterator();
		while ( itr.hasNext() ) {
			YFS_Order_Line oLine = (YFS_Order_Line)itr.next();
			
			double dChangedQty = oLine.getChangedQty("");
			
			if ( YFCDoubleUtils.lessThan(dChangedQty, 0) && oLine.getOrdered_Qty() > 0 ) {
				return true;
			}
			
			if ( YFCDoubleUtils.lessThan(dChangedQty, 0) &&  oLine.getOrdered_Qty() <= 0 ) {
				bAnyLineCompletelyCancelled = true;
			}
			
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
		
		// Lines flagged ReplaceBundleCalled are validated with their components, and the flag is
		// set back to N, so repeat passes skip them.
		Iterator itr = oOrder.getOrderLineList().iterator();
		while ( itr.hasNext() ) {
			YFS_Order_Line oLine = (YFS_Order_Line)itr.next();
			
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
		// Zero-quantity records are ignored. The first record with quantity outside 9000 gives
		// false, and a list with no quantity at all gives false.
		boolean bisCancelled = false;
		
		for(YFS_Order_Release_Status oFromSts : colStatus) {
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
		// Finds stored references named OrderLineKey whose value is this line's key, and keeps
		// primary references whose violation belongs to an order transaction of this order. Those
		// violations are expired, grouped by validation and recorded. Matching violations held in
		// the transaction's cached and refreshed lists are then expired too.
		cat.beginTimer("expireViolationsForLine");
		try
		{
			PLTQueryBuilder oQuery = new PLTQueryBuilder();
		    oQuery.appendString(YFS_Transaction_Violation_ReferenceDBHome.getInstance().getColumnName("ReferenceName"), "=", "OrderLineKey");
		    oQuery.appendAND();
		    oQuery.appendString(YFS_Transaction_Violation_ReferenceDBHome.getInstance().getColumnName("ReferenceValue"), "=", oLine.getOrder_Line_Key());
		    
		    List<YFS_Transaction_Violation_Reference> oReferences = YFS_Transaction_Violation_ReferenceDBHome.getInstance().listWithWhere(oCtx, oQuery, Integer.MAX_VALUE);
		    Map<YFS_Validation, List<YFS_Transaction_Violation>> expireViolationMap = null;
		    for(YFS_Transaction_Violation_Reference oReference : oReferences)
		    {
		    	
		    	if(oReference.getTransaction_Violation().getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")
		    			&& YFCCommon.equals(((YFS_Order_Transaction_Info)(Object)oReference.getTransaction_Violation().
		         				getTransaction_Info()).getOrder_Header_Key(), oOrder.getOrder_Header_Key()) 
		         	&&  (YFCCommon.equals(oReference.getValidationReference().getIs_Primary_Reference(),"Y")))
		    	{
		    		if( null == expireViolationMap ) 
		    		{
		    			expireViolationMap = new HashMap<YFS_Validation, List<YFS_Transaction_Violation>>();
		    		}
		    		
		    		updateExpireViolationMap(oReference.getTransaction_Violation(), expireViolationMap, oOrder.getProperTransInfoMap());
		    	}
		    }
		    
			// No violations are recorded when no reference matched, since the map stays null.
			processExpireViolations(oCtx, expireViolationMap, oOrder.isPendingChangeOnOrder());
		    
			//Expire the violations of this line that are cached in the current transaction.
			List<YFS_Transaction_Violation>  cachedViolations = YSCViolationManager.getCachedViolations(oCtx, true);
			
			 // A cached violation is expired when it is unexpired, belongs to this order and
			 // references this line; each change is synced into its transaction's violation list.
			 Iterator<YFS_Transaction_Violation> itr = cachedViolations.iterator();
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
			// Refreshed violations get the same treatment as the cached ones.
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
	
	/**
	 * Marks the violation expired, attaches its primary reference map and the order's transaction
	 * info map, and appends it to the list for its validation, creating that list on first use.
	 */
	private static void updateExpireViolationMap(YFS_Transaction_Violation oViolation, 
			Map<YFS_Validation, List<YFS_Transaction_Violation>> expireViolationMap,
			Map<String, String> oProperTransInfoMap) {
		YFS_Validation oValidation = oViolation.getOrder_Approval_Rule().getValidation();
		 List<YFS_Transaction_Violation> expireList = expireViolationMap.get(oValidation);
		
		if(null == expireList ) 
		{
			expireList = new ArrayList<YFS_Transaction_Violation>();
			expireViolationMap.put(oValidation, expireList);
		}
		
		oViolation.setStatus(YSCConstants.YSC_TRANS_EXPIRED);
		oViolation.setPrimaryVioRefMap(new YSCPrimaryVioRefMap(oValidation, oViolation.getTransaction_Violation_ReferenceList()));
		oViolation.setProperTransInfoMap(oProperTransInfoMap);
		expireList.add(oViolation);
	}
    public static void expireViolationsForOrder( YFSContext oCtx, YFS_Order_Header oOrder ) 
    {
    	// Expires every violation, primary or secondary, of every transaction info of this order,
    	// then any unexpired cached or refreshed violation of this order held in the transaction.
    	cat.beginTimer("expireViolationsForOrder");
    	try
    	{
    		// The query selects by order header key on the order transaction info columns, then
    		// switches its base to the transaction info table for the listing.
    		PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_Transaction_InfoDBHome.getInstance());
         	query.appendString(YFS_Order_Transaction_InfoDBHome.getInstance().getColumnName("OrderHeaderKey"), "=", oOrder.getOrder_Header_Key());
         	query.setCurrentDBHome(YFS_Transaction_InfoDBHome.getInstance());
         	List<YFS_Order_Transaction_Info> oTranInfos= (List) YFS_Transaction_InfoDBHome.getInstance().listWithWhere(oCtx, query, Integer.MAX_VALUE);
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
    		// Cached violations of this order that are not yet expired are expired and synced into
    		// their transaction's list.
    		if(cachedViolations != null){
		    	 Iterator<YFS_Transaction_Violation> itr = cachedViolations.iterator();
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
    
	/**
	 * Records one violation struct per validation with its expired violations, passing the order's
	 * pending-change state; a null map records nothing.
	 */
	private static void processExpireViolations(
			YFSContext oCtx,
			Map<YFS_Validation, List<YFS_Transaction_Violation>> expireViolationMap,
			boolean pendingChanges) {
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
