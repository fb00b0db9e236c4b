package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSOrderLineValidator extends com.pelmevel.yfc.core.YFCObject implements com.pelmevel.yfs.util.YFSAPILiterals,
		com.pelmevel.yfs.util.YFSConsts, com.pelmevel.yfs.util.YFSErrors, com.pelmevel.yfs.util.YFSTransactionEvents,
		com.pelmevel.yfs.util.YFSRulesDefn, com.pelmevel.yfs.util.YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

	/**
	 * Returns the PricingUOM to be set on the product order line.
	 */
	private String getPricingUOMForProductLine(final YFSContext oEnv, final YFS_Order_Header oOrder,
			final YFS_Order_Line oOrderLine) {
		cat.debug(
				" ----------------- entered getPricingUOMForProductLine   ---------------- ");
		String sUOM = null;
		final YFS_Item oItem = oOrderLine.getItemDetails(false);
		// With no item, or an item without an ID, the result is null.
		if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
			// Any strategy other than INV or ALT also leaves the pricing UOM null.
			if (YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "INV")) {
				// INV prices in the line's own UOM. ALT prices in the item's configured pricing
				// UOM.
				sUOM = oOrderLine.getUom();
			} else if (YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "ALT")) {
				sUOM = oItem.getPricing_UOM();
			}
		}
		return sUOM;
	} //end - getPricingUOMForProductLine()

	/**
	 * Returns the PricingUOM to be set on the service order line, which is the
	 * UOM of the line itself.
	 */
	private String getPricingUOMForServiceLine(final YFSContext oEnv, final YFS_Order_Header oOrder,
			final YFS_Order_Line oOrderLine) {
		cat.debug(
				" ----------------- entered getPricingUOMForServiceLine   ---------------- ");
		String sUOM = null;
		// A service line always prices in its own UOM, whatever the item strategy.
		sUOM = oOrderLine.getUom();
		return sUOM;
	} //end - getPricingUOMForServiceLine()

	/**
	 * Validate and set the order line source control Action.
	 */
	public void validateandSetLineSrcCntrlAction(final YFSContext oEnv, final YFS_Order_Header oOrder,
			final YFS_Order_Line_Src_Cntrl oOrderLineSrcCntrl) {
		cat.debug(
				" ----------------- entered validateandSetSrcCntrlAction   ---------------- ");
		final YFS_Order_Line oOrderLine = oOrderLineSrcCntrl.getOrderLine();
		// The source control record may have no order line. The key is then reported as null and
		// the cancel/remove check is skipped.
		String sOrderLineKey = null;
		if (oOrderLine != null) {
			sOrderLineKey = oOrderLine.getOrder_Line_Key();
		}

		//Do not allow source control records to be created on cancelled/removed lines or orders
		if (YFCCommon.equals(oOrderLineSrcCntrl.getAction(), "CREATE") && oOrderLine != null && (YFCCommon
				.equals(oOrderLine.getAction(), "REMOVE") || YFCCommon.equals(oOrderLine.getAction(), "CANCEL")
				|| YFCCommon.equals(oOrder.getAction(), "REMOVE") || YFCCommon.equals(oOrder.getAction(), "CANCEL"))) {
			final YFCException ex = new YFCException("YFS10423");
			ex.setAttribute("Action", oOrderLineSrcCntrl.getAction());
			ex.setAttribute("OrderLineKey", sOrderLineKey);
			throw ex;
		}

		//Set the action on the order line source control.
		if (oOrderLineSrcCntrl.isNewRecord()) {
			oOrderLineSrcCntrl.setAction("CREATE");
		}
	}

	/**
	 * Validate and set the action on the order line option.
	 */
	public void validateandSetLineOptionAction(final YFSContext oEnv, final YFS_Order_Header oOrder,
			final YFS_Order_Line_Option oOrderLineOption) {
		cat.debug(
				" ----------------- entered validateandSetLineOptionAction   ---------------- ");
		// The option's order line is dereferenced below without a null check, so it must be set.
		final YFS_Order_Line oOrderLine = oOrderLineOption.getOrderLine();

		//Make sure the action on the order line option is one of the strings given below.
		if (!YFCCommon.equals(oOrderLineOption.getAction(), "REMOVE")
				&& !YFCCommon.equals(oOrderLineOption.getAction(), "MODIFY")
				&& !YFCCommon.equals(oOrderLineOption.getAction(), "CREATE")
				&& !YFCCommon.isVoid(oOrderLineOption.getAction())) {
			final YFCException ex = new YFCException("YFS10423");
			ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());
			ex.setAttribute("Action", oOrderLineOption.getAction());
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			throw ex;
		}

		//Do not allow option records to be created on cancelled/removed lines or orders
		if (YFCCommon.equals(oOrderLineOption.getAction(), "CREATE") && (YFCCommon.equals(oOrderLine.getAction(),
				"REMOVE") || YFCCommon.equals(oOrderLine.getAction(), "CANCEL")
				|| YFCCommon.equals(oOrder.getAction(), "REMOVE") || YFCCommon.equals(oOrder.getAction(), "CANCEL"))) {
			final YFCException ex = new YFCException("YFS10423");
			ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());
			ex.setAttribute("Action", oOrderLineOption.getAction());
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			throw ex;
		}
		//Set the action if and only if the order line option is new.
		if (oOrderLineOption.isNewRecord()) {
			oOrderLineOption.setAction("CREATE");
		}
	}

	/**
	 * Validate the common delivery related parameters on the product and service
	 * lines. Synch up the delivery related attributes between the product and the
	 * service lines.
	 */
	public void validateAndSynchDeliveryLineParameters(final YFSContext oEnv, final YFS_Order_Header oOrderHeader,
			final YFS_Order_Line oServiceLine) {
		cat.debug(
				" ----------------- entered validateAndSynchDeliveryLineParameters   ---------------- ");
		// The map keys read below must match the keys written in
		// getDeliveryAssociationAttributesMap. A missing key gives null here and fails on size().
		final Map mDeliveryLineMap = getDeliveryAssociationAttributesMap(oEnv, oOrderHeader, oServiceLine);

		final Collection colShipToID = (Collection) mDeliveryLineMap.get("ShipToID");
		final Collection colPersonInfoShipTo = (Collection) mDeliveryLineMap.get("PersonInfoShipTo");
		final Collection colRequestedShipDate = (Collection) mDeliveryLineMap.get("ReqShipDate");
		final Collection colRequestedDeliveryDate = (Collection) mDeliveryLineMap.get("ReqDeliveryDate");
		final Collection colMergeNode = (Collection) mDeliveryLineMap.get("MergeNode");
		final Collection colReceivingNode = (Collection) mDeliveryLineMap.get("ReceivingNode");
		// ShipNode and LevelOfService have no multiple-value check here. When product lines differ
		// on them, the value copied to the service line depends on HashSet iteration order, not on
		// line order.
		final Collection colShipNode = (Collection) mDeliveryLineMap.get("ShipNode");

		//If there are more than one values (from the product lines associated
		//to this service line) and no value provided on the service line
		//for ship to address, required ship/delivery dates, merge node,
		//receiving node or ship to id, throw exception.
		if (colPersonInfoShipTo.size() > 1 && oServiceLine.getPersonInfoShipTo() == null) {
			final YFCException ex = new YFCException("OMP10044");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("ShipToKey", oServiceLine.getShip_To_Key());
			throw ex;
		}

		//If there are multiple values in the list coming from the product line
		//associations, the service line value must be provided, because we cannot
		//decide between the collected values
		if (colRequestedShipDate.size() > 1 && YFCCommon.isVoid(oServiceLine.getReq_Ship_Date())) {
			final YFCException ex = new YFCException("OMP10046");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("ReqShipDate", String.valueOf(oServiceLine.getReq_Ship_Date()));
			throw ex;
		}

		if (colRequestedDeliveryDate.size() > 1 && YFCCommon.isVoid(oServiceLine.getReq_Delivery_Date())) {
			final YFCException ex = new YFCException("OMP10047");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("ReqDeliveryDate", String.valueOf(oServiceLine.getReq_Delivery_Date()));
			throw ex;
		}

		if (colMergeNode.size() > 1 && YFCCommon.isVoid(oServiceLine.getMerge_Node())) {
			final YFCException ex = new YFCException("OMP10048");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("MergeNode", oServiceLine.getMerge_Node());
			throw ex;
		}

		if (colReceivingNode.size() > 1 && YFCCommon.isVoid(oServiceLine.getReceiving_Node())) {
			final YFCException ex = new YFCException("OMP10049");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("ReceivingNode", oServiceLine.getReceiving_Node());
			throw ex;
		}

		if (colShipToID.size() > 1 && YFCCommon.isVoid(oServiceLine.getShip_To_Id())) {
			final YFCException ex = new YFCException("OMP73_10003");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("ShipToID", oServiceLine.getShip_To_Id());
			throw ex;
		}

		//Use the delivery attributes values from product order line associations
		//to synch up the related service order line associations.
		synchAttributesForAssociatedLines(oEnv, oOrderHeader, oServiceLine, mDeliveryLineMap);

	}

	/**
	 * Returns a map with the delivery related attributes collected from all
	 * product order lines associated to the service order line.
	 */
	private Map getDeliveryAssociationAttributesMap(final YFSContext oEnv, final YFS_Order_Header oOrderHeader,
			final YFS_Order_Line oServiceLine) {
		cat.debug(
				" ----------------- entered getDeliveryAssociationAttributesMap   ---------------- ");
		final List oProductAssociationsList = oServiceLine.getProductLineAssociationList();
		// Each attribute is gathered into a HashSet, so equal values from several product lines
		// count once. Two lines both on merge node N1 give a set of size 1 and pass validation.
		// Lines on N1 and N2 give size 2.
		final Map mDeliveryLineMap = new HashMap();
		final Set sShipToID = new HashSet();
		final Set sPersonInfoShipTo = new HashSet();
		final Set sRequestedShipDate = new HashSet();
		final Set sRequestedDeliveryDate = new HashSet();
		final Set sMergeNode = new HashSet();
		final Set sReceivingNode = new HashSet();
		final Set sShipNode = new HashSet();
		final Set sLevelOfService = new HashSet();

		// Only association records new in this call contribute values. Existing associations are
		// skipped, so a call that adds no association yields empty sets, passes every check and
		// copies nothing.
		final Iterator i = oProductAssociationsList.iterator();
		while (i.hasNext()) {
			final YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();

			//Each of the attribute values from the product lines supporting this service line will have to be
			//obtained by going to the product line details
			final YFS_Order_Line oProductLine = oAssoc.getProductLine();

			//If the association record is newly added by the API, then only set the values
			if (oAssoc.isNewRecord()) {
				// The address is saved before it is collected, so whichever one the service line
				// takes over has already been persisted.
				if (oProductLine.getPersonInfoShipTo() != null) {
					if (oProductLine.getPersonInfoShipTo().isNewRecord() || oProductLine.getPersonInfoShipTo()
							.hasChanged()) {
						oProductLine.getPersonInfoShipTo().update();
					}
					sPersonInfoShipTo.add(oProductLine.getPersonInfoShipTo());
				}
				if (!YFCCommon.isVoid(oProductLine.getReq_Ship_Date())) {
					sRequestedShipDate.add(oProductLine.getReq_Ship_Date());
				}
				if (!YFCCommon.isVoid(oProductLine.getReq_Delivery_Date())) {
					sRequestedDeliveryDate.add(oProductLine.getReq_Delivery_Date());
				}
				if (!YFCCommon.isVoid(oProductLine.getMerge_Node())) {
					sMergeNode.add(oProductLine.getMerge_Node());
				}
				if (!YFCCommon.isVoid(oProductLine.getReceiving_Node())) {
					sReceivingNode.add(oProductLine.getReceiving_Node());
				}
				if (!YFCCommon.isVoid(oProductLine.getShipnode_Key())) {
					sShipNode.add(oProductLine.getShipnode_Key());
				}
				if (!YFCCommon.isVoid(oProductLine.getShip_To_Id())) {
					sShipToID.add(oProductLine.getShip_To_Id());
				}

				if (!YFCCommon.isVoid(oProductLine.getLevel_Of_Service())) {
					sLevelOfService.add(oProductLine.getLevel_Of_Service());
				}
			}
		}

		//Put into the map, the delivery related objects as collections
		mDeliveryLineMap.put("PersonInfoShipTo", sPersonInfoShipTo);
		mDeliveryLineMap.put("ReqShipDate", sRequestedShipDate);
		mDeliveryLineMap.put("ReqDeliveryDate", sRequestedDeliveryDate);
		mDeliveryLineMap.put("MergeNode", sMergeNode);
		mDeliveryLineMap.put("ReceivingNode", sReceivingNode);
		mDeliveryLineMap.put("ShipNode", sShipNode);
		mDeliveryLineMap.put("ShipToID", sShipToID);

		mDeliveryLineMap.put("LevelOfService", sLevelOfService);

		return mDeliveryLineMap;
	} //end - getDeliveryAssociationAttributesMap()

	/**
	 * Fills empty, unchanged delivery attributes on the service line from the values collected off
	 * its new product associations. It then derives the earliest ship and delivery dates and
	 * pushes the result back to the product lines.
	 */
	private void synchAttributesForAssociatedLines(final YFSContext oEnv, final YFS_Order_Header oOrderHeader,
			final YFS_Order_Line oServiceLine, final Map mDeliveryLineMap) {
		cat.debug(
				" ----------------- entered synchAttributesForAssociatedLines   ---------------- ");
		final List oProductAssociationsList = oServiceLine.getProductLineAssociationList();

		final Collection colPersonInfoShipTo = (Collection) mDeliveryLineMap.get("PersonInfoShipTo");
		final Collection colRequestedShipDate = (Collection) mDeliveryLineMap.get("ReqShipDate");
		final Collection colRequestedDeliveryDate = (Collection) mDeliveryLineMap.get("ReqDeliveryDate");
		final Collection colMergeNode = (Collection) mDeliveryLineMap.get("MergeNode");
		final Collection colReceivingNode = (Collection) mDeliveryLineMap.get("ReceivingNode");
		final Collection colShipNode = (Collection) mDeliveryLineMap.get("ShipNode");
		final Collection colShipToID = (Collection) mDeliveryLineMap.get("ShipToID");

		final Collection colLevelOfService = (Collection) mDeliveryLineMap.get("LevelOfService");

		//If no ship to address has been set on the service line, take the one of the first
		//associated product line. Without any, only the order header's ship to address is saved.
		if (oServiceLine.getPersonInfoShipTo() == null && !oServiceLine.hasAttributeChanged("", "ShipToKey"))
		//The check on ShipToKey is there because the caller may have changed the ship to key
		//without setting a person info ship to; then the product line's address is not used.
		{
			// With no product-line address the service line gets none of its own. The header
			// address is saved only if it is new or changed.
			if (colPersonInfoShipTo.size() == 0) {
				if (oOrderHeader.getPersonInfoShipTo() != null) {
					if (oOrderHeader.getPersonInfoShipTo().isNewRecord() || oOrderHeader.getPersonInfoShipTo()
							.hasChanged()) {
						oOrderHeader.getPersonInfoShipTo().update();
					}
				}
			} else {
				// A HashSet has no defined first element. This branch is reached only with an
				// empty service address, and the validator rejects that case when more than one
				// address was collected, so the set holds one element here.
				final YFS_Person_Info oPersonInfo = (YFS_Person_Info) colPersonInfoShipTo.iterator().next();
				oServiceLine.setPersonInfoShipTo(oPersonInfo);
			}
		} else {
			// A caller-supplied address is saved only when new. Product and header addresses are
			// also saved when changed.
			if (oServiceLine.getPersonInfoShipTo() != null) {
				if (oServiceLine.getPersonInfoShipTo().isNewRecord()) {
					oServiceLine.getPersonInfoShipTo().update();
				}
			}
		}

		//If an attribute is neither set nor changed on the service line, copy the
		//first value collected from the associated product lines.
		if (YFCCommon.isVoid(oServiceLine.getMerge_Node()) && !oServiceLine.hasAttributeChanged("", "MergeNode")
				&& colMergeNode.size() > 0) {
			oServiceLine.setMerge_Node((String) colMergeNode.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getShipnode_Key()) && !oServiceLine.hasAttributeChanged("", "ShipNode")
				&& colShipNode.size() > 0) {
			oServiceLine.setShipnode_Key((String) colShipNode.iterator().next());
		}
		if (YFCCommon.isVoid(oServiceLine.getReceiving_Node()) && !oServiceLine.hasAttributeChanged("",
				"ReceivingNode") && colReceivingNode.size() > 0) {
			oServiceLine.setReceiving_Node((String) colReceivingNode.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getLevel_Of_Service()) && !oServiceLine.hasAttributeChanged("",
				"LevelOfService") && colLevelOfService.size() > 0) {
			oServiceLine.setLevel_Of_Service((String) colLevelOfService.iterator().next());
		}

		// A header-level change to ReqShipDate blocks this copy unless the service line carries
		// its own requested ship date. The ReqDeliveryDate copy below follows the same rule.
		if (YFCCommon.isVoid(oServiceLine.getEff_Req_Ship_Date()) && !oServiceLine.hasAttributeChanged("",
				"ReqShipDate") && ((
				!YFCCommon.isVoid(oServiceLine.getReq_Ship_Date()) || !oOrderHeader.hasAttributeChanged("",
						"ReqShipDate")) && colRequestedShipDate.size() > 0)) {
			oServiceLine.setReq_Ship_Date((YTimestamp) colRequestedShipDate.iterator().next());
		}
		if (YFCCommon.isVoid(oServiceLine.getEff_Req_Delivery_Date()) && !oServiceLine.hasAttributeChanged("",
				"ReqDeliveryDate") && ((
				!YFCCommon.isVoid(oServiceLine.getReq_Delivery_Date()) || !oOrderHeader.hasAttributeChanged("",
						"ReqDeliveryDate")) && colRequestedDeliveryDate.size() > 0)) {
			oServiceLine.setReq_Delivery_Date((YTimestamp) colRequestedDeliveryDate.iterator().next());
		}

		//Recompute the earliest ship/delivery dates from the effective requested dates,
		//and fill a missing one from the other, or from the current date if both are missing.
		if (!YFCCommon.isVoid(oServiceLine.getEff_Req_Ship_Date()) && (oServiceLine.hasAttributeChanged("",
				"ReqShipDate") || (YFCCommon.isVoid(oServiceLine.getReq_Ship_Date()) && oOrderHeader.hasAttributeChanged(
						"", "ReqShipDate")))) {
			oServiceLine.setEarliestShipDate();
		}
		if (!YFCCommon.isVoid(oServiceLine.getEff_Req_Delivery_Date())) {
			oServiceLine.setEarliestDeliveryDate();
		}

		// A missing earliest date is filled from the other one. When only an earliest delivery
		// date of the 10th is set, the earliest ship date also becomes the 10th. When both are
		// missing, both take the current database date.
		if (YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && !YFCCommon.isVoid(oServiceLine
				.getEarliest_Delivery_Date())) {
			oServiceLine.setEarliest_Ship_Date(oServiceLine.getEarliest_Delivery_Date());
		} else if (!YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && YFCCommon.isVoid(oServiceLine
				.getEarliest_Delivery_Date())) {
			oServiceLine.setEarliest_Delivery_Date(oServiceLine.getEarliest_Ship_Date());
		} else if (YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && YFCCommon.isVoid(oServiceLine
				.getEarliest_Delivery_Date())) {
			oServiceLine.setEarliest_Ship_Date(oEnv.getDBDate().getYTimestamp());
			oServiceLine.setEarliest_Delivery_Date(oServiceLine.getEarliest_Ship_Date());
		}

		if (YFCCommon.isVoid(oServiceLine.getShip_To_Id()) && !oServiceLine.hasAttributeChanged("", "ShipToID")
				&& colShipToID.size() > 0) {
			oServiceLine.setShip_To_Id((String) colShipToID.iterator().next());
		}

		//Apply the delivery related values of the service line to all associated product lines
		synchAttributesForAssociatedProductLines(oEnv, oProductAssociationsList, oServiceLine);
	}

}
