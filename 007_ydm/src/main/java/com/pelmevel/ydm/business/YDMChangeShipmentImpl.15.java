package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class YDMChangeShipmentImpl implements YDMChangeShipment,
		YSharedConsts, YCPConstants {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YDMChangeShipmentImpl.class.getName());

	/**
	 * This maps a cancelled shipment line to its actual quantity before it was zeroed.
	 */
	private Map _oModifiedShipmentLineMap = new HashMap();

	/**
	 * These are shipment lines zeroed by a cancel instead of deleted.
	 */
	private List _oZeroQtyLineList = new ArrayList();

	/**
	 * These are component lines deleted together with their parent.
	 */
	private List _deletedComponentList = new ArrayList();

	/**
	 * These are component lines zeroed together with their cancelled parent.
	 */
	private List _oZeroQtyComponentList = new ArrayList();
	

	private SortedSet oReqTagLineSet = new TreeSet(
			lineTagComparator);


	private void deleteContainerDetail(YFSContext oEnv,
			YFS_Container_Details oContainerDetail, YFS_Shipment oShipment) {
		// Validation runs before anything is deleted, so a rejected unpack leaves tag serials and
		// quantities untouched.
		validateDeleteContainerDetail(oEnv, oContainerDetail);
		// get shipment tag serial list
		Iterator oIter = oContainerDetail.getShipmentTagSerialList().iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter
					.next();
			deleteShipmentTagSerial(oEnv, oTagSerial);
		}
		// The containerized quantity is lowered by the detail's quantity, for example by -4 for a
		// detail of 4, before the row is deleted.
		updateShipmentContainerizedQty(oEnv, oShipment,
				-1 * oContainerDetail.getQuantity());
		oContainerDetail.delete();
	}

	/**
	 * This deletes a shipment line, or with bCancel keeps it with zero quantity. It reverses its
	 * order and shipment quantities, removes its tag serials, request tag and instructions, and
	 * recurses into component lines.
	 */
	private void deleteShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, boolean bCancel,
			List<YFS_Order_Line_Schedule> usedOlsList) {
		// The flag name includes bCancel, so a line is handled at most once per mode (delete or
		// cancel) even if the recursion over components reaches it again.
		if (YFCObject.equals((Object) oShipmentLine.getAttribute("ProcessedDSL" + bCancel), "Y")) {
			return;
		}
		oShipmentLine.setAttribute("ProcessedDSL" + bCancel, "Y");
		validateDeleteShipmentLine(oEnv, oShipmentLine);
		// The negated actual quantity reverses this line's effect. For example, a line with actual
		// quantity 5 adds -5 to the order map and to the shipment total.
		double dQtyAdded = (double) (-1)
				* oShipmentLine.getShipmentLineActualQuantity();
		addShipmentLineToOrderMap(oEnv, oShipmentLine, dQtyAdded, usedOlsList);
		updateShipmentTotQty(oEnv, oShipmentLine, oShipmentLine.getShipment(),
				dQtyAdded);
		// get shipment tag serial list
		Iterator oIter = oShipmentLine.getShipmentTagSerialList().iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter
					.next();
			deleteShipmentTagSerial(oEnv, oTagSerial);
		}

		if (!bCancel) {
			oShipmentLine.delete();
		} else {
			// The pre-cancel actual quantity is recorded before it is zeroed below, because
			// afterwards it can no longer be read from the line.
			_oModifiedShipmentLineMap.put(oShipmentLine, new Double(
					oShipmentLine.getShipmentLineActualQuantity()));
			oShipmentLine.setQuantity(0);
			oShipmentLine.setOver_Ship_Quantity(0);
			oShipmentLine.update();
			_oZeroQtyLineList.add(oShipmentLine);
		}

		YFS_Shipment_Line_Req_Tag oReqTag = oShipmentLine
				.getShipmentLineInvAttRequest();
		if (oReqTag != null) {
			oReqTag.delete();
		}
		List oInstructions = oShipmentLine.getShipmentLineInstructionList();
		if (!YFCObject.isVoid(oInstructions)) {
			for (Iterator i = oInstructions.iterator(); i.hasNext();) {
				YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) i
						.next();
				oInstruction.delete();
			}
			oShipmentLine.setShipmentLineInstructionListLoaded(false);
		}

		if (oShipmentLine.isParentLine()) {
			List oComponentShipmentLineList = oShipmentLine
					.getComponentShipmentLineList();
			// The loop runs over a copy, so changes the recursive deletes make to the live
			// component list cannot disturb it.
			List oCopiedCompLineList = new ArrayList(
					oComponentShipmentLineList);
			for (Iterator oIter1 = oCopiedCompLineList.iterator(); oIter1
					.hasNext();) {
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter1
						.next();
				deleteShipmentLine(oEnv, oComponentShipmentLine, bCancel,
						usedOlsList);
			}

			// here we are just storing the component lines which got deleted
			// or zeroed
			if (!bCancel) {
				_deletedComponentList.addAll(oCopiedCompLineList);
			} else {
				_oZeroQtyComponentList.addAll(oCopiedCompLineList);
			}
		}

		// This applies only on delete: a cancelled line still exists with zero quantity. The
		// bundle parent's component list is corrected only when it is already loaded.
		if (!bCancel && oShipmentLine.isBundleComponentLine()
				&& oShipmentLine.getBundleParentLine()
						.isBundleComponentLineListLoaded()) {
			oShipmentLine.getBundleParentLine().getBundleComponentLineList()
					.remove(oShipmentLine);
		}
	}

	public void updateShipmentTotQty(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment,
			double dShipmentLineQty) {
		// Parent lines do not count toward the shipment total; their quantity is carried by their
		// component lines, which get their own calls.
		if (oShipmentLine.isParentLine()) {
			return;
		}
		_cat.debug("if not parent line updating");
		_cat.verbose("Updating qty for line with item : "
				+ oShipmentLine.getItem_Id() + " for qty: " + dShipmentLineQty);
		oShipment
				.setTotal_Quantity(oShipment.getTotal_Quantity()
						+ dShipmentLineQty);
	}

	/**
	 * Adds the given quantity (negative when unpacking) to the shipment's
	 * containerized quantity.
	 */
	public void updateShipmentContainerizedQty(YFSContext oEnv,
			YFS_Shipment oShipment, double dQtyToAdd) {
		oShipment.setContainerized_Quantity(oShipment
				.getContainerized_Quantity()
				+ dQtyToAdd);
	}

	private void deleteShipmentTagSerial(YFSContext oEnv,
			YFS_Shipment_Tag_Serial tagSerial) {
		_cat.debug(" deleting tagSerial " + tagSerial.getTag_Number());
		tagSerial.setQuantity(0);
		tagSerial.delete();
	}

	private void validateDeleteShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {

		// A record that has not been saved cannot be deleted.
		if (oShipmentLine.isNewRecord()) {
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00073", null);
		}

		YFS_Shipment oShipment = (YFS_Shipment) oShipmentLine.getShipment();

		YDMShipmentStatusModify.validateModification(oEnv,
				"SHIPMENT_REMOVE_LINE", oShipment,
				getOverrideModificationRulesAttr());

	}

	private void validateDeleteContainerDetail(YFSContext oEnv,
			YFS_Container_Details oContainerDetail) {

		// A container detail that has not been saved cannot be unpacked.
		if (oContainerDetail.isNewRecord()) {
			throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM00123",
					null);
		}

		YFS_Shipment oShipment = (YFS_Shipment) oContainerDetail.getShipment();

		YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_UNPACK",
				oShipment, getOverrideModificationRulesAttr());
	}

	private boolean createContainerDetail(YFSContext oEnv,
			YFS_Container_Details oContainerDetail, YFS_Shipment oShipment) {
		// A bundle parent line can never be packed, so it fails before any defaults or quantities
		// are touched.
		if (oContainerDetail.getShipmentLine().isBundleParentLine()) {
			// a bundle parent line cannot be packed, only its component lines
			Map oErrDtls = new HashMap();
			oErrDtls.put("KitCode", oContainerDetail.getShipmentLine()
					.getKit_Code());
			throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM80_0003",
					oErrDtls);
		}

		// For other parent lines, true is returned and nothing is inserted, and the containerized
		// quantity is unchanged. The components are packed separately.
		if (oContainerDetail.getShipmentLine().isParentLine()) {
			return true;
		}
		setDefaultsForContainerDetails(oEnv, oContainerDetail, oContainerDetail
				.getShipmentLine());
		validateCreateContainerDetail(oEnv, oContainerDetail);
		updateShipmentContainerizedQty(oEnv, oShipment, oContainerDetail
				.getQuantity());
		oContainerDetail.insert();
		_cat.debug("after inserting containerdetail"
				+ oContainerDetail.getContainer_Details_Key());
		return false;
	}

	private void createComponentContainerDetails(YFSContext oEnv,
			YFS_Container_Details oContainerDetail,
			YFS_Shipment_Container oShipmentContainer) {

		YFS_Shipment_Line oShipmentLine = oContainerDetail.getShipmentLine();
		for (Iterator oIter = oShipmentLine.getComponentShipmentLineList()
				.iterator(); oIter.hasNext();) {
			YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter
					.next();

			// For example, a kit quantity of 2 with 3 parents packed gives 6 for this component.
			double dQtyToAdd = oComponentShipmentLine.getKit_Qty()
					* oContainerDetail.getQuantity();
			// component quantity is the kit quantity times the parent's packed quantity
			YFS_Container_Details oTempContainerDtl = YFS_Container_Details
					.newInstance(oEnv);
			oTempContainerDtl.setShipment_Line_Key(oComponentShipmentLine
					.getShipment_Line_Key());
			oTempContainerDtl.setShipment_Container_Key(oShipmentContainer
					.getShipment_Container_Key());
			// now we need to check if a container detail for any line in list
			// has
			// same componentShipmentLineKey and shipmentContainerKey

			int iIndex = oShipmentContainer.getContainerDetailList().indexOf(
					oTempContainerDtl);
			// When a detail for this line and container already exists, its quantity is increased
			// in place instead of inserting a second row. The shipment's containerized quantity
			// grows by the same amount.
			if (iIndex >= 0) {
				oTempContainerDtl = (YFS_Container_Details) oShipmentContainer
						.getContainerDetailList().get(iIndex);
				oTempContainerDtl.setQuantity(oTempContainerDtl.getQuantity()
						+ dQtyToAdd);
				oTempContainerDtl.update();
				updateShipmentContainerizedQty(oEnv, oShipmentContainer
						.getShipment(), dQtyToAdd);
				continue;
			}
			oTempContainerDtl.setQuantity(dQtyToAdd);
			// defaults and validations for create of container are applied
			// in createContainerDetail
			oTempContainerDtl.setShipmentLine(oComponentShipmentLine);
			oTempContainerDtl.setShipment(oShipmentContainer.getShipment());
			oTempContainerDtl.setShipment_Key(oShipmentContainer.getShipment()
					.getShipment_Key());
			// The detail is added to the container's list before it is created, so a later indexOf
			// on the same line and container finds it.
			oShipmentContainer.addContainerDetail(oTempContainerDtl);
			createContainerDetail(oEnv, oTempContainerDtl, oShipmentContainer
					.getShipment());
		}
	}

	private void createShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine,
			List<YFS_Order_Line_Schedule> usedOlsList) {
		// Defaults are set before validation, so the checks see defaulted values.
		setDefaultsForShipmentLine(oEnv, oShipmentLine, usedOlsList);
		validateCreateShipmentLine(oEnv, oShipmentLine, usedOlsList);
		double dQtyAdded = oShipmentLine.getQuantity();
		addShipmentLineToOrderMap(oEnv, oShipmentLine, dQtyAdded, usedOlsList);
		updateShipmentTotQty(oEnv, oShipmentLine,
				(YFS_Shipment) oShipmentLine.getShipment(), oShipmentLine
						.getQuantity());
		// The original quantity is fixed to the quantity at creation.
		oShipmentLine.setOriginal_Quantity(oShipmentLine.getQuantity());
		oShipmentLine.insert();
		_cat.debug("after inserting shipment Line in create shipmentLine "
				+ oShipmentLine.getShipment_Line_No()
				+ oShipmentLine.getShipment_Line_Key());

		if (oShipmentLine.isShipmentLineInvAttRequestLoaded()) {
			YFS_Shipment_Line_Req_Tag oReqTag = oShipmentLine
					.getShipmentLineInvAttRequest();
			// The request tag takes its keys from the line, so it is inserted after the line.
			oReqTag.setShipment_Line_Key(oShipmentLine.getShipment_Line_Key());
			oReqTag.setShipment_Key(oShipmentLine.getShipment_Key());
			oReqTag.insert();

			// The set is sorted by lineTagComparator; lines that the comparator treats as equal
			// are kept only once.
			if (IsInventoryTagRequired()
					&& !oShipmentLine.isOrderAvailableOnSystem()) {
				oReqTagLineSet.add(oShipmentLine);
			}
		}

		// propagate attributes of the newly added line to the shipment
		propogateNewLineAttributesToShipment(oEnv, oShipmentLine);
	}

	

	private void createShipmentTagSerial(YFSContext oEnv,
			YFS_Shipment_Tag_Serial oTagSerial) {
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ShipmentTagSerialKey", oTagSerial
				.getShipment_Tag_Serial_Key());
		validateActionForCreate(oEnv, oTagSerial, "ShipmentTagSerial",
				oErrorDetails);
		setDefaultsForTagSerial(oEnv, oTagSerial);
		oTagSerial.insert();
		_cat
				.debug("after inserting shipment Tag serial ine in create Tag serial "
						+ oTagSerial.getTag_Number()
						+ oTagSerial.getShipment_Line_Key());
	}

	private void validateCreateContainerDetail(YFSContext oEnv,
			YFS_Container_Details oContainerDetail) {
		YFS_Shipment oShipment = (YFS_Shipment) oContainerDetail.getShipment();

		// first modification has to be validated
		if (!YFCObject.equals(oShipment.getAction(), "Create")) {
			YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_PACK",
					oShipment, getOverrideModificationRulesAttr());
		}
		_cat.debug("after validating modification due to containerdetail"
				+ oContainerDetail.getContainer_Details_Key());
		// Packing is refused when carrier integration is required but the ship is not being
		// confirmed.
		if (!getConfirmShipAttr() && getCarrierIntegrationRequiredFlag()) {
			throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM00093",
					null);
		}

		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ContainerDetailsKey", oContainerDetail
				.getContainer_Details_Key());
		validateActionForCreate(oEnv, oContainerDetail, "ContainerDetail",
				oErrorDetails);

	}

	/**
	 * Rejects an entity being created that carries Action="Modify".
	 */
	private void validateActionForCreate(YFSContext oEnv, YFCEntity oObject,
			String sEntityName, Map oErrorDetails) {
		// An entity being created must not carry Action Modify.
		if (YFCObject.equals((Object) oObject.getAttrForXMLName("Action"),
				"Modify")) {
			YFCException yex = new YFCException("YCP0045");
			yex.setAttribute("EntityName", sEntityName);
			yex.setAttribute("Action", "Modify");
			yex.setAttributes(oErrorDetails);
			throw yex;
		}
	}

	private void validateCreateShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine,
			List<YFS_Order_Line_Schedule> usedOlsList) {

		YFS_Shipment oShipment = (YFS_Shipment) oShipmentLine.getShipment();

		_cat.debug("validating create shipment Line "
				+ oShipmentLine.getShipment_Line_No()
				+ oShipmentLine.getShipment_Line_Key());
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ShipmentLineNo", Long.toString(oShipmentLine
				.getShipment_Line_No()));
		validateActionForCreate(oEnv, oShipmentLine, "ShipmentLine",
				oErrorDetails);

		// Adding a line to a shipment being created skips the modification rule, as packing does.
		if (!YFCObject.equals(oShipment.getAction(), "Create")) {
			YDMShipmentStatusModify.validateModification(oEnv,
					"SHIPMENT_ADD_LINE", oShipment,
					getOverrideModificationRulesAttr());
		}

		validateOrder(oEnv, oShipmentLine);
		canAddLineToShipment(oEnv, oShipmentLine, usedOlsList);
		validateItem(oEnv, oShipmentLine, oShipment);
		validateUOM(oEnv, oShipmentLine, oShipment);
		validateCOO(oEnv, oShipmentLine, oShipment);
		validateSerialQty(oEnv, oShipmentLine);
		validateShipmentLineQuantity(oEnv, oShipmentLine);

	}

	private void validateShipmentLineQuantity(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {

		// kit and bundle lines must not have a fractional quantity
		if ((YFCObject.equals(oShipmentLine.getKit_Code(), "LK")
				|| YFCObject.equals(oShipmentLine.getKit_Code(), "DPK") || YFCObject
				.equals(oShipmentLine.getKit_Code(), "BUNDLE"))
				&& oShipmentLine.getQuantity() > 0) {
			// Only positive quantities are checked. For example, 2.5 floors to 2, leaving 0.5,
			// which raises the error; 3.0 passes.
			double dFlooredQty = Math.floor(oShipmentLine.getQuantity());
			if ((oShipmentLine.getQuantity() - dFlooredQty) > 0) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("KitCode", oShipmentLine.getKit_Code());
				oErrorDetails.put("Quantity", new Double(oShipmentLine
						.getQuantity()).toString());
				throwErrorForShipmentLine(oEnv, oShipmentLine, "YFS10447",
						oErrorDetails);
			}
		}

	}

	private void validateSerialQty(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {
		// A line with a requested serial number must have an actual quantity of exactly 1.
		if (!YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())
				&& oShipmentLine.getShipmentLineActualQuantity() != 1) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Quantity", Double.toString(oShipmentLine
					.getQuantity()));
			oErrorDetails.put("OverShipQuantity", Double
					.toString(oShipmentLine.getOver_Ship_Quantity()));
			oErrorDetails.put("RequestedSerialNo", oShipmentLine
					.getRequested_Serial_No());
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00257",
					oErrorDetails);
		}
	}

	private void validateItem(YFSContext oEnv, YFS_Shipment_Line oShipmentLine,
			YFS_Shipment oShipment) {
		if (YFCObject.isVoid(oShipmentLine.getItem_Id())) {
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YFS10050", null);
		}
		// The item is looked up only when the order is not on the system and item validation is
		// required.
		if (!getOrderAvailableOnSystemFlag() && getIsItemValidationRequiredFlag()) {
			// the order is not on the system, so the item must be checked here
			YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine,
					oShipment);
			if (oItem.isNewRecord()) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("DocumentType", oShipment.getDocument_Type());
				throwErrorForShipmentLine(oEnv, oShipmentLine, "YFS10345",
						oErrorDetails);
			}
		}

		// The LK system-rule check runs only until one LK line passes. validateUseOfLKItem then
		// sets this attribute to N, so later lines skip the lookup.
		if (!YFCObject.equals((Object) oShipment.getAttribute("ValidateUseOfLKItem"),
				"N")
				&& YFCObject.equals(oShipmentLine.getKit_Code(), "LK")) {
			validateUseOfLKItem(oEnv, oShipment, oShipmentLine);
		}

		if (oShipmentLine.isBundleComponentLine()
				&& (YFCObject.equals(oShipmentLine.getKit_Code(), "DPK") || YFCObject
						.equals(oShipmentLine.getKit_Code(), "LK"))) {

			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ParentShipmentLineKey", oShipmentLine
					.getParent_Shipment_Line_Key());
			oErrorDetails.put("KitCode", oShipmentLine.getKit_Code());

			String sErrorCode = "YDM80_0013";
			// DPK and LK bundle components are rejected with different error codes.
			if (YFCObject.equals(oShipmentLine.getKit_Code(), "LK")) {
				sErrorCode = "YDM80_0014";
			}
			throwErrorForShipmentLine(oEnv, oShipmentLine, sErrorCode,
					oErrorDetails);
		}
	}

	private void validateUseOfLKItem(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", oShipment.getEnterprise_Code());
		oDataBuf.append("EnterpriseCode", oShipment.getEnterprise_Code());
		String sUseLogicalKitsFlag = YSCFactory.getCache(oEnv)
				.getSystemRules(oEnv, oDataBuf, "USE_LOGICAL_KITS",
						"USE_LOGICAL_KITS");
		if (YFCObject.equals(sUseLogicalKitsFlag, "N")) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("KitCode", oShipmentLine.getKit_Code());
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM80_0012",
					oErrorDetails);
		}
		// This is reached only when the rule did not return N; otherwise the error above is thrown
		// first.
		oShipment.setAttribute("ValidateUseOfLKItem", "N");
	}

}
