package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.Iterator;
import java.util.List;

public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

	@Override
	protected Object doPromotionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Promotion oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Validation runs before mod types are added. A promotion both changed and marked for
		// removal gets both mod types.
		YFSOrderValidator.getInstance().validatePromotion(oEnv, oOrderHeader, null, oInstance);
		if(oInstance.isNewRecord() || oInstance.hasChanged())
			oOrderHeader.addModType("CHANGE_PROMOTION");
		if(YFCUtils.equals(oInstance.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
			oOrderHeader.addModType("REMOVE_PROMOTION");
		return null;
	}

	@Override
	protected Object doOrderLinePromotionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Promotion oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Line-level counterpart of the header promotion handling, with mod types added to the
		// line.
		YFSOrderValidator.getInstance().validatePromotion(oEnv, oOrder, oLine, oInstance);
		if(oInstance.isNewRecord() || oInstance.hasChanged())
			oLine.addModType("CHANGE_PROMOTION");
		if(YFCUtils.equals(oInstance.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
			oLine.addModType("REMOVE_PROMOTION");
		return null;
	}

	@Override
	protected Object doPromotionAwardActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Promotion_Award oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrderHeader, oInstance);
		return null;
	}

	@Override
	protected Object doLineAwardActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Promotion_Award oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Line awards are validated the same way as header awards; the line itself is not passed.
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrderHeader, oInstance);
		return null;
	}

	@Override
	protected Object doOrderDateActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Date oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Date records add a mod type but are not validated here.
		if(oInstance.isNewRecord() || oInstance.hasChanged())
			oOrderHeader.addModType("CHANGE_ORDER_DATE");
		return null;
	}

	@Override
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Notes oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Only new notes get a mod type, a transaction id and validation. Edited existing notes
		// are left alone. The transaction id is set before validation.
		if(oInstance.isNewRecord())
		{
			oOrderHeader.addModType("ADD_NOTE");
			oInstance.setTranid(YFSManageOrderUtils.getTransactionId(oEnv, oOrderHeader));
			YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "Order");
		}
		return null;
	}

	@Override
	protected Object doAdditionalAddressActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Entity_Address oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// New or changed additional addresses mark the order and are validated as order-level
		// addresses.
		if(oInstance.isNewRecord() || oInstance.hasChanged())
		{
			oOrderHeader.addModType("ADDITIONADDR");
			YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance, "Order");
		}
		return null;
	}

	@Override
	public void iteratorOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template, boolean bStartListReads)
	{
		cat.beginTimer("iteratorOrderLines");
		try{
			// An unloaded line list skips the whole pass, including endOrderLines.
			if(!oOrderHeader.isOrderLineListLoaded())
				return;
			// With no template, lines are iterated with a null template.
			YFCElement orderLineTemplate = template != null ? template.getChildElement("OrderLine", true) : null;
			YFSOrderLineTreeNode oRoot = new YFSOrderLineTreeNode();
			YFSManageOrderUtils.makeOrderLineNodeTree(oEnv, oOrderHeader, oRoot);
			// Recommended-item attributes are set on every line before any line is iterated.
			recursiveIterateBundleLines(oEnv, oOrderHeader);
			// Product lines first, then provided services, then delivery services
			recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot, parentRetVal, null, orderLineTemplate, bStartListReads, "PROD");
			recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot, parentRetVal, null, orderLineTemplate, bStartListReads, "PS");
			recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot, parentRetVal, null, orderLineTemplate, bStartListReads, "DS");
			endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
		}finally{
			cat.endTimer("iteratorOrderLines");
		}
	}

	/**
	 * Walks the header's flat order line list, not the node tree.
	 */
	private void recursiveIterateBundleLines(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
		for(Iterator i = oOrderHeader.getOrderLineList().iterator(); i.hasNext(); )
			YFSOrderLineValidator.getInstance().setRecommendedItemsAttributes(oEnv, oOrderHeader, (YFS_Order_Line) i.next());
	}

	/**
	 * Depth-first walk that acts only on lines of the given item group. It still descends through
	 * every child, so a PS or DS line under a PROD parent is reached in its own pass. The node's
	 * children are handed on as startRetVal.
	 */
	private void recursiveIterateOrderLine(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFSOrderLineTreeNode oNode, Object parentRetVal, Object startRetVal, YFCElement template, boolean bStartListReads, String sItemGroupCode)
	{
		// The root node carries no order line and is never acted on itself.
		if(!oNode.isRoot() && YFCCommon.equals(oNode.getOrderLine().getItem_Group_Code(), sItemGroupCode))
			iteratorOrderLine(oEnv, oPassThrough, oOrderHeader, oNode.getOrderLine(), parentRetVal, oNode.getChildrenList(), template, bStartListReads);
		List col = oNode.getChildrenList();
		for(int i = 0; i < col.size(); i++)
		{
			YFSOrderLineTreeNode oChildNode = (YFSOrderLineTreeNode) col.get(i);
			recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oChildNode, parentRetVal, null, template, bStartListReads, sItemGroupCode);
		}
	}

	@Override
	protected void doMinimalOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, Object startRetVal, YFCElement template, boolean setLineModTypes)
	{
		if(oOrderLine.isNewRecord() || !YFCCommon.isVoid(oOrderLine.getAttribute("PipelineId")))
			YFSOrderLineValidator.getInstance().setAndValidatePipeline(oEnv, oOrderHeader, oOrderLine);

		// A line follows the header's ShipNode when the header's value changed and the line still
		// held the old header value, or when the line has none and the header has one. For
		// example, if the header goes from N1 to N2, a line on N1 moves to N2 and a line on N3
		// stays.
		if((oOrderHeader.hasAttributeChanged("", "ShipNode") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "ShipNode"), oOrderLine.getShipnode_Key())) || YFCUtils.isVoid(oOrderLine.getShipnode_Key()) && !YFCUtils.isVoid(oOrderHeader.getShip_Node()))
			oOrderLine.setShipnode_Key(oOrderHeader.getShip_Node());

		// ReceivingNode cascades from the header by the same rule as ShipNode above.
		if((oOrderHeader.hasAttributeChanged("", "ReceivingNode") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "ReceivingNode"), oOrderLine.getReceiving_Node())) || YFCUtils.isVoid(oOrderLine.getReceiving_Node()) && !YFCUtils.isVoid(oOrderHeader.getReceiving_Node()))
			oOrderLine.setReceiving_Node(oOrderHeader.getReceiving_Node());

		// BuyerReceivingNodeId cascades from the header by the same rule as ShipNode above.
		if((oOrderHeader.hasAttributeChanged("", "BuyerReceivingNodeId") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "BuyerReceivingNodeId"), oOrderLine.getBuyer_Receiving_Node_Id())) || YFCUtils.isVoid(oOrderLine.getBuyer_Receiving_Node_Id()) && !YFCUtils.isVoid(oOrderHeader.getBuyer_Receiving_Node_Id()))
			oOrderLine.setBuyer_Receiving_Node_Id(oOrderHeader.getBuyer_Receiving_Node_Id());

		if((oOrderHeader.hasAttributeChanged("", "ShipToID") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "ShipToID"), oOrderLine.getShip_To_Id())) || YFCUtils.isVoid(oOrderLine.getShip_To_Id()))
			if(!YFCUtils.isVoid(oOrderLine.getShip_To_Id()))
				oOrderLine.setShip_To_Id(oOrderLine.getShip_To_Id());
			else
			if(!YFCUtils.isVoid(oOrderHeader.getShip_To_Id()))
				oOrderLine.setShip_To_Id(oOrderHeader.getShip_To_Id());

		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") || YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS"))
			YFSOrderLineValidator.getInstance().setIsStandaloneServiceFlag(oEnv, oOrderLine);

		// && binds tighter than ||, so a current work order key alone is enough to trigger this.
		// Otherwise it needs an existing PROD line with at least one delivery association.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && !oOrderLine.isNewRecord() && oOrderLine.getDeliveryLineAssociationList() != null && oOrderLine.getDeliveryLineAssociationList().size() > 0 || !YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()))
			YFSOrderLineValidator.getInstance().validateProductLineAttributesIfNeeded(oEnv, oOrderHeader, oOrderLine);

		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") || oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "PromisedApptStartDate") || oOrderLine.hasAttributeChanged("", "PromisedApptEndDate"))
			YFSOrderLineValidator.getInstance().setPromisedApptDates(oEnv, oOrderHeader, oOrderLine);

		// Recomputed when the line is new or its own ReqShipDate changed. It is also recomputed
		// when the line has no ReqShipDate and the order's ReqShipDate changed, since the line
		// then depends on the header.
		if(oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "ReqShipDate") || YFCCommon.isVoid(oOrderLine.getReq_Ship_Date()) && oOrderLine.getOrder().hasAttributeChanged("", "ReqShipDate"))
			oOrderLine.setEarliestShipDate();

		// Same trigger rule as the earliest ship date above, applied to ReqDeliveryDate.
		if(oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "ReqDeliveryDate") || YFCCommon.isVoid(oOrderLine.getReq_Delivery_Date()) && oOrderLine.getOrder().hasAttributeChanged("", "ReqDeliveryDate"))
			oOrderLine.setEarliestDeliveryDate();

		// Runs after both earliest dates are set above.
		if(oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "EarliestDeliveryDate") || oOrderLine.hasAttributeChanged("", "EarliestShipDate"))
			YFSOrderLineValidator.getInstance().synchEarliestShipAndDeliveryDates(oEnv, oOrderHeader, oOrderLine);

		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && oOrderLine.getDeliveryLineAssociationList() != null && oOrderLine.getDeliveryLineAssociationList().size() > 0)
			YFSOrderLineValidator.getInstance().checkIfProdLineHasMultipleDeliveryAssocs(oEnv, oOrderHeader, oOrderLine);

		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") || YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS"))
			doServiceLineActions(oEnv, oOrderHeader, oOrderLine);

		if(oOrderHeader.isOrderLineRelationshipListLoaded())
			doOrderLineRelationshipActions(oEnv, oOrderHeader, oOrderLine);

		// The line is a dependent-group parent when any child line is not being removed
		if(startRetVal != null && ((List)startRetVal).size() != 0)
		{
			boolean bFlag = false;
			List col = (List) startRetVal;
			for(int i = 0; i < col.size(); i++)
			{
				YFSOrderLineTreeNode oChildNode = (YFSOrderLineTreeNode) col.get(i);
				YFS_Order_Line oLine = oChildNode.getOrderLine();
				cat.debug("orin hehe: oLine.getAction() " + oLine.getAction());
				if(!YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
				{
					oOrderLine.setParent_Of_Dependent_Group("Y");
					bFlag = true;
					break;
				}
			}

			// Every child is being removed, so the line no longer heads a dependent group. A null
			// or empty child list also gives "N".
			if(!bFlag)
				oOrderLine.setParent_Of_Dependent_Group("N");
		}
		else
			oOrderLine.setParent_Of_Dependent_Group("N");

		YFSOrderLineValidator.getInstance().validateAndDefaultBundleParent(oEnv, oOrderHeader, oOrderLine);
		YFSOrderLineValidator.getInstance().validateAndDefaultDependency(oEnv, oOrderHeader, oOrderLine);

		if(oOrderLine.isBundleParent())
			YFSOrderLineValidator.getInstance().validateBundleParent(oEnv, oOrderLine);

		// Only a top-level bundle parent, one that is not itself a component, syncs its component
		// parameters.
		if(oOrderLine.isBundleParent() && !oOrderLine.isBundleComponent())
			YFSOrderLineValidator.getInstance().validateAndSynchBundleComponentParameters(oEnv, oOrderHeader, oOrderLine);

		// The original ordered quantity is set only for new lines with attributes since the last
		// checkpoint.
		if(oOrderLine.isNewRecord() && oOrderLine.hasAttributeSinceCheckPoint(""))
			YFSOrderLineValidator.getInstance().setOriginalOrderedQty(oEnv, oOrderHeader, oOrderLine);

		YFSOrderLineValidator.getInstance().setPricingQuantity(oEnv, oOrderHeader, oOrderLine);

		// Line mod types are set only when the caller asks for them. Reservation validation below
		// needs the same flag.
		if(setLineModTypes)
			setLineModTypes(oEnv, oOrderHeader, oOrderLine);

		// Reservations are validated only when the line's reservation list is loaded.
		if(setLineModTypes && oOrderLine.isOrderLineReservationListLoaded())
			YFSOrderLineValidator.getInstance().validateOrderLineReservations(oEnv, oOrderHeader, oOrderLine);
	}

}
