package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Validates each order line while the order is iterated. It defaults missing keys and attributes,
 * runs the line validators, and records mod types describing what changed.
 */
public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

	/**
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doOrderLineActions(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.Object, com.pelmevel.shared.dbi.YFS_Order_Header,
	 *      com.pelmevel.shared.dbi.YFS_Order_Line, java.lang.Object, java.lang.Object,
	 *      com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, Object startRetVal, YFCElement template) {
		cat.beginTimer("doOrderLineActions");
		// Only a new line without a key gets one generated. An existing key is kept.
		if (oOrderLine.isNewRecord() && oOrderLine.isVoid(oOrderLine.getOrder_Line_Key())) {
			oOrderLine.getOrderLineKeyGenerateIfReq();
		}
		// A line with no header key takes the key of the order it is iterated under.
		if (oOrderLine.isVoid(oOrderLine.getOrder_Header_Key())) {
			oOrderLine.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		}
		// One-time attributes and line flags are computed only for new lines carrying attributes
		// since the checkpoint. The order's incomplete flag is then recomputed, because a new line
		// can change it.
		if (oOrderLine.isNewRecord() && (oOrderLine.hasAttributeSinceCheckPoint(""))) {
			YFSOrderLineValidator.getInstance().setOneTimeLineAttributes(oEnv, oOrderHeader, oOrderLine);
			YFSOrderLineValidator.getInstance().fillLineFlags(oEnv, oOrderLine);
			YFSOrderValidator.getInstance().setOrderIncompleteFlag(oEnv, oOrderHeader);
		}
		YFSOrderLineValidator.getInstance().validateAction(oOrderHeader, oOrderLine);
		// The changed ship-to address is saved first so that it has a Person_Info_Key. That key is
		// copied to Ship_To_Key before the ShipToKey checks below run.
		if (oOrderLine.getShipToAddress() != null && oOrderLine.getShipToAddress().hasChanged()) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv, oOrderLine.getShipToAddress());
			oOrderLine.setShip_To_Key(oOrderLine.getShipToAddress().getPerson_Info_Key());
		}
		// The ship-to person info is attached only when the lookup finds a record. SHIPTO is
		// recorded only for existing lines, so a new line is not reported as modified.
		if (oOrderLine.hasAttributeChanged("", "ShipToKey") && (!YFCUtils.isVoid(oOrderLine.getShip_To_Key()))) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv, oOrderLine.getShip_To_Key(), YFS_Order_Line.getTableCode());
			if (oPI != null) {
				oOrderLine.setPersonInfoShipTo(oPI);
				if (!oOrderLine.isNewRecord()) {
					oOrderLine.addModType("SHIPTO");
				}
			}
		}
		// Clearing the ship-to key also drops the attached ship-to person info.
		if (oOrderLine.hasAttributeChanged("", "ShipToKey") && (YFCUtils.isVoid(oOrderLine.getShip_To_Key()))) {
			oOrderLine.setPersonInfoShipTo(null);
		}
		// is this a new order line? recompute ShipTo info?
		if (oOrderLine.isNewRecord() //
				|| oOrderHeader.draftBeingConfirmed() //
				|| oOrderLine.hasAttributeChanged("", "ReceivingNode") //
				|| (oOrderLine.hasAttributeChanged("", "ShipToKey") && (YFCCommon.equals("Y", oOrderLine.getRetain_Answer_Sets()))) //
				|| (oOrderLine.hasAttributeChanged("", "ShipToID"))) {
			YFSOrderLineValidator.getInstance().fillLineShipTo(oEnv, oOrderHeader, oOrderLine);
		}

		// @formatter:off
		if ( 
				oOrderLine.hasAttributeChanged("", "ItemID") //
				|| oOrderLine.hasAttributeChanged("", "UnitOfMeasure") //
				|| oOrderLine.isNewRecord() 
		) {
		// @formatter:on
			YFSOrderLineValidator.getInstance().setItemAttributes(oEnv, oOrderHeader, oOrderLine);
			// Item attributes are set before the item ID is validated and its instructions are
			// copied.
			YFSOrderLineValidator.getInstance().validateItemId(oEnv, oOrderHeader, oOrderLine);
			YFSOrderLineValidator.getInstance().copyItemInstructionsWithMatchingTypeToLine(oEnv, oOrderHeader, oOrderLine);
		}
		// Lines with zero ordered quantity skip item detail validation when a draft is confirmed.
		if (oOrderHeader.draftBeingConfirmed() && !YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(), 0.0)) {
			YFSOrderLineValidator.getInstance().getAndValidateItemDetails(oEnv, oOrderHeader, oOrderLine, false);
		}

		if (oOrderLine.hasAttributeChanged("", "SerialNo")) {
			oOrderLine.addModType("INVENTORY_ATTRIBUTES");
		}

		if (oOrderLine.isNewRecord()) {
			YFSOrderLineValidator.getInstance().validateItemGroupCode(oEnv, oOrderHeader, oOrderLine);
		}

		// Delivery method is validated only for PROD lines.
		if ((oOrderLine.hasAttributeChanged("", "DeliveryMethod") || oOrderLine.isNewRecord()) && YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
			oOrderLine.addModType("CHANGE_DELIVERY_METHOD");
			YFSOrderLineValidator.getInstance().validateAndSetDeliveryMethod(oEnv, oOrderHeader, oOrderLine);
		}

		// fulfillment type flags.
		if ((oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "FulfillmentType"))) {
			YFSOrderLineValidator.getInstance().validateFulfillmentType(oEnv, oOrderHeader, oOrderLine);
		}

		// service line flags
		if ((oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "LevelOfService"))) {
			YFSOrderLineValidator.getInstance().validateLevelOfService(oEnv, oOrderHeader, oOrderLine);
		}

		if ((oOrderLine.isNewRecord())) {
			YFSOrderLineValidator.getInstance().setCanAddServiceLinesFlag(oEnv, oOrderHeader, oOrderLine);
		}

		YFSOrderLineValidator.getInstance().validateProdItemList(oEnv, oOrderHeader, oOrderLine);

		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()))) {
			YFSOrderLineValidator.getInstance().validateProductLineInWorkOrderAttributes(oEnv, oOrderHeader, oOrderLine);
		}

		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
			YFSOrderLineValidator.getInstance().validateCurrentWorkOrder(oEnv, oOrderHeader, oOrderLine);
		}

		// a bundle parent whose quantity drops to zero needs its components cancelled
		if (oOrderLine.hasAttributeChanged("", "OrderedQty") && (oOrderLine.getOrdered_Qty() == 0.0) && (oOrderLine.isBundleParent())) {
			YFSOrderLineValidator.getInstance().ensureBundleComponentsAreCancelled(oEnv, oOrderLine);
		}

		if (oOrderLine.hasAttributeChanged("", "OrderedQty") && (oOrderLine.getOrdered_Qty() == 0.0) && (oOrderLine.isBundleParent())) {
			YFSOrderLineValidator.getInstance().ensureBundleComponentsAreCancelled(oEnv, oOrderLine);
		}

		if (oOrderLine.hasAttributeChanged("", "DependencyShippingRule")) {
			YFSOrderLineValidator.getInstance().validateDependencyShippingRule(oEnv, oOrderHeader, oOrderLine);
		}

		if (oOrderLine.isNewRecord()) {
			YFSOrderLineValidator.getInstance().validateKitQty(oEnv, oOrderHeader, oOrderLine);
		}

		if (oOrderLine.hasAttributeChanged("", "MarkForKey") && (!YFCUtils.isVoid(oOrderLine.getMark_For_Key()))) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv, oOrderLine.getMark_For_Key(), YFS_Order_Line.getTableCode());
			if (oPI != null) {
				oOrderLine.setPersonInfoMarkFor(oPI);
				if (!oOrderLine.isNewRecord()) {
					oOrderLine.addModType("MARKFOR");
				}
			}
		}

		/************************************************************************
		 * Validate kit code and compute kit details.
		 *****************************************************************************/
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
			if (oOrderLine.hasAttributeChanged("", "KitCode") || oOrderLine.isNewRecord()) {
				YFSOrderLineValidator.getInstance().validateAndDefaultLineKits(oEnv, oOrderHeader, oOrderLine);
			} else {
				if (!YFCCommon.isVoid(oOrderLine.getKit_Code())) {
					YFSOrderLineValidator.getInstance().validateKitCode(oEnv, oOrderLine, false);
				}
			}
		}

		// Order Quantity
		YFSOrderLineValidator.getInstance().validateOrderedQty(oEnv, oOrderHeader, oOrderLine);

		// an added quantity marks the line and the order as changed
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && (oOrderLine.hasAttributeChanged("", "OrderedQty") || oOrderLine.isNewRecord())) {
			// Only a positive changed quantity marks ADD_QUANTITY and recomputes the incomplete
			// flag. A decrease or no change marks nothing here.
			double dChangedQty = oOrderLine.getChangedQty("");
			if (YFCDoubleUtils.greaterThan(dChangedQty, 0.0)) {
				oOrderLine.addModType("ADD_QUANTITY");
				YFSOrderValidator.getInstance().setOrderIncompleteFlag(oEnv, oOrderHeader);
				// A new line derived from another line flags the header as having a derived
				// parent. An existing derived line instead sets SuppressDerivedFromOrderUpdate to
				// N.
				if (oOrderLine.isNewRecord() && !YFCUtils.isVoid(oOrderLine.getDerived_From_Order_Line_Key())) {
					oOrderHeader.setHas_Derived_Parent("Y");
				}
				if (!oOrderLine.isNewRecord() && !YFCUtils.isVoid(oOrderLine.getDerived_From_Order_Line_Key())) {
					oOrderHeader.setAttribute("SuppressDerivedFromOrderUpdate", "N");
				}
			}
		}
		// Draft orders have their own settled quantity validation
		if (oOrderLine.hasAttributeChanged("", "SettledQuantity") || oOrderLine.isNewRecord()) {
			// The draft flag is compared without regard to case, so "y" also selects the draft
			// settled-quantity check.
			if ("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag())) {
				YFSOrderLineValidator.getInstance().validateSettledQtyForDraftOrder(oEnv, oOrderHeader, oOrderLine);
			}
			else{
				YFSOrderLineValidator.getInstance().validateSettledQty(oEnv, oOrderHeader, oOrderLine);
			}
		}

		if (oOrderLine.hasAttributeChanged("", "DistributionRuleId") || oOrderLine.isNewRecord()) {
			YFSOrderLineValidator.getInstance().validateDistributionRuleId(oEnv, oOrderHeader, oOrderLine);
		}

		if (oOrderLine.hasAttributeChanged("", "FillQuantity") || oOrderLine.isNewRecord()) {
			YFSOrderLineValidator.getInstance().validateFillQuantity(oEnv, oOrderHeader, oOrderLine);
		}

		if ((oOrderLine.hasAttributeChanged("", "HoldFlag")) || (oOrderLine.hasAttributeChanged("", "HoldReasonCode"))) {

			// try to apply or release hold
			YFSOrderLineValidator.getInstance().validateHold(oEnv, oOrderHeader, oOrderLine);

			// set the order line to modified
			if ("Y".equalsIgnoreCase(oOrderLine.getHold_Flag())) {
				oOrderLine.addModType("HOLD");
			} else {
				oOrderLine.addModType("RELEASE");
			}
		}

		YFSOrderLineValidator.getInstance().validateSchedule(oEnv, oOrderHeader, oOrderLine);

		// FromStatus and ToStatus are validated separately, each only when it is present.
		if (!YFCUtils.isVoid((String) oOrderLine.getAttribute("FromStatus"))) {
			YFSOrderLineValidator.getInstance().validateStatus(oEnv, (String) oOrderLine.getAttribute("FromStatus"), oOrderHeader, oOrderLine);
		}

		if (!YFCUtils.isVoid((String) oOrderLine.getAttribute("ToStatus"))) {
			YFSOrderLineValidator.getInstance().validateStatus(oEnv, (String) oOrderLine.getAttribute("ToStatus"), oOrderHeader, oOrderLine);
		}

		// Pricing Related
		if ((!oOrderLine.hasAttributeChanged("", "PricingUOM") && oOrderLine.isNewRecord())

		/* Restage if the item or its UOM is changed on the draft order */
		|| (YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(), "Y") && (oOrderLine.hasAttributeChanged("", "UnitOfMeasure") || oOrderLine.hasAttributeChanged("", "ItemID")))) {

			YFSOrderLineValidator.getInstance().setPricingAttribs(oEnv, oOrderHeader, oOrderLine);

		}

		/*
		 * Ship node specified? Set Ship node flags
		 */
		if (oOrderLine.hasAttributeChanged("", "ShipNode") || oOrderLine.hasAttributeChanged("", "SerialNo")) {
			YFSOrderLineValidator.getInstance().validateShipNode(oEnv, oOrderHeader, oOrderLine);

			if (oOrderLine.hasAttributeChanged("", "ShipNode")) {
				oOrderLine.addModType("SHIP_NODE");
			}
		}

		/*
		 * Receiving node specified? Validate receiving node.
		 */

		if (oOrderLine.hasAttributeChanged("", "ReceivingNode") || oOrderLine.isNewRecord()) {
			YFSOrderLineValidator.getInstance().validateLineReceivingNode(oEnv, oOrderHeader, oOrderLine);
		}
		// set cost if it is sent in
		YFSOrderLineValidator.getInstance().setOrderLineUnitCost(oEnv, oOrderHeader, oOrderLine);

		/*
		 * Merge node specified? Validate merge node.
		 */
		if (oOrderLine.hasAttributeChanged("", "MergeNode") || oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "DependencyShippingRule")) {
			YFSOrderLineValidator.getInstance().validateMergeNode(oEnv, oOrderHeader, oOrderLine);
		}

		/*
		 * procureFrom node specified? SET procureFrom node flags
		 */
		if ((oOrderLine.hasAttributeChanged("", "ProcureFromNode")) || (oOrderLine.isNewRecord()) || (YFCCommon.isVoid("ShipNode"))) {
			YFSOrderLineValidator.getInstance().validateProcureFromNode(oEnv, oOrderHeader, oOrderLine);
		}

		// sets whether the predefined node is a firm preference or not.
		if (oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "IsFirmPredefinedNode") || oOrderLine.hasAttributeChanged("", "ProcureFromNode")) {
			YFSOrderLineValidator.getInstance().setIsFirmNode(oEnv, oOrderLine);
		}

		/*
		 * Set the line flag if this line is used only for pricing and is not a regular order line.
		 */
		if (oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
			YFSOrderLineValidator.getInstance().validateIsPriceInfoFlag(oEnv, oOrderHeader, oOrderLine);
		}

		// BOM validation is bypassed when IgnoreExtItemValidation=Y
		if (!YFCCommon.equals("Y", oOrderHeader.getAttribute("IgnoreExtItemValidation"))) {
			if ((oOrderLine.isBOMValidationRequired())
					&& ((!oOrderHeader.isDraftOrder() && (oOrderLine.getLineItemContainer() != null || oOrderLine.hasAttributeChanged("", "ConfigurationKey"))) ||
					// a draft being confirmed is always validated.
					oOrderHeader.draftBeingConfirmed())) {
				YFSOrderLineValidator.getInstance().validateBOMData(oOrderLine, false);
			}
		}
		if (oOrderLine.isNewRecord() && oOrderHeader.isQuote()) {
			YFSOrderLineValidator.getInstance().validateAddLineForQuote(oEnv, oOrderHeader, oOrderLine);
		}

		// Minimal line actions run only after every validation above has run, and before the mod
		// types are set.
		doMinimalOrderLineActions(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal, startRetVal, template, false);

		// Set the modification types
		setLineModTypes(oEnv, oOrderHeader, oOrderLine);
		// for a service line, also set the mod types of its associated product lines
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS")
		&& oOrderLine.getProductLineAssociationList() != null) {
			Iterator i =oOrderLine.getProductLineAssociationList().iterator(); 
			while(i.hasNext()){
				YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
				YFS_Order_Line oProductLine = (YFS_Order_Line)oProductServiceAssoc.getProductLine();
				setLineModTypes(oEnv, oOrderHeader, oProductLine);
			}
		}

		// defaulting order UOM to item UOM if not populated by user
		if (oOrderLine.isNewRecord() && YFCCommon.isVoid(oOrderLine.getOrdering_UOM())) {
			oOrderLine.setOrdering_UOM(oOrderLine.getUom());
		}
		
		if(!oOrderLine.isNewRecord() && oOrderLine.hasAttributeChanged("", "MinShipByDate")){
			YFSOrderLineValidator.getInstance().validateMinShipByDate(oEnv, oOrderHeader, oOrderLine);
		}	

		if (oOrderLine.isOrderLineReservationListLoaded()) {
			YFSOrderLineValidator.getInstance().validateOrderLineReservations(oEnv, oOrderHeader, oOrderLine);
		}

		if (oOrderLine.hasAttributeChanged("", "FirstIterationSeqNo") || oOrderLine.hasAttributeChanged("", "LastIterationSeqNo")) {
			YFSOrderLineValidator.getInstance().validateIterationSequenceChanges(oEnv, oOrderLine);
		}

		// Any hangoff change not covered above is recorded as OTHERS.
		if (oOrderLine.hasAnyHangoffChanged()) {
			oOrderLine.addModType("OTHERS");
		}
		cat.endTimer("doOrderLineActions");
		return null;
	}

	/**
	 * Records relationship mod types for one line. Current and deleted relationships are checked
	 * together. A line matches as either parent or child, and one relationship can add both ADD
	 * and DELETE.
	 */
	private void doOrderLineRelationshipActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

		cat.debug("------------  entered doOrderLineRelationshipActions --------------------");

		List oTempList = new ArrayList();
		if (oOrderHeader.getOrderLineRelationshipList() != null && oOrderHeader.getOrderLineRelationshipList().size() > 0) {
			oTempList.addAll(oOrderHeader.getOrderLineRelationshipList());
		}
		if (oOrderHeader.getDeletedOrderLineRelationshipList() != null && oOrderHeader.getDeletedOrderLineRelationshipList().size() > 0) {

			oTempList.addAll(oOrderHeader.getDeletedOrderLineRelationshipList());
		}

		Iterator i = oTempList.iterator();

		while (i.hasNext()) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) i.next();

			if ((YFCCommon.equals(oOrderLine.getOrder_Line_Key(), oOrderLineRel.getParent_Order_Line_Key()))
					|| (YFCCommon.equals(oOrderLine.getOrder_Line_Key(), oOrderLineRel.getChild_Order_Line_Key()))) {
				if (oOrderLineRel.isNewRecord()) {
					oOrderLine.addModType("ADD_LINE_RELATIONSHIP");
				}

				if ((YFCCommon.equals(oOrderLineRel.getDBAction(), "Delete"))) {
					oOrderLine.addModType("DELETE_LINE_RELATIONSHIP");
				}
			}
		}

	}

	/**
	 * Returns false without loading options when the option list isn't loaded. Otherwise it
	 * returns true at the first option that is being removed or whose OptionPrice changed.
	 */
	private boolean hasOptionPriceChanged(YFS_Order_Line oOrderLine) {
		boolean bOptionPriceChanged = false;
		if (!oOrderLine.isOrderLineOptionListLoaded()) {
			return false;
		}
		List colOrderLineOption = oOrderLine.getOrderLineOptionList();
		if (colOrderLineOption != null) {
			for (int i1 = 0; i1 < colOrderLineOption.size(); i1++) {
				YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption.get(i1);
				if (YFCCommon.equals(oLineOption.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) || oLineOption.hasAttributeChanged("", "OptionPrice")) {
					bOptionPriceChanged = true;
					break;
				}
			}
		}
		return bOptionPriceChanged;
	}
}
