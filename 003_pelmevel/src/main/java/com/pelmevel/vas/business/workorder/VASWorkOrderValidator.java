/*
 * Checks work orders and their parts (components, activities, appointments, product lines, service
 * lines, hold types and serial numbers) before they are saved or changed. Callers reach the
 * methods through the single instance from getInstance. Most checks return normally or throw a
 * YFCException, usually built by throwErrorForWorkOrder, which takes the work order's attributes
 * from VASWorkOrderCommon.createWorkOrderException and adds a map of detail attributes. Change
 * checks compare current values with old ones, block the change through checkQtyReleased once any
 * quantity is released, and then pass a modification type and the OverrideModificationRules
 * attribute to VASWorkOrderStatusModify.validateModification. A few methods correct the work order
 * instead of failing: validatePriotity resets the priority, and validateServiceLines fills in a
 * missing node key.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASItemUtils;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.util.VASWorkOrderStatusModify;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-call data; every method works only on its arguments and the shared logger.
 */
public class VASWorkOrderValidator {
	/**
	 * Logger used for the verbose "Finished ..." messages and for the timer around
	 * validateServiceLines.
	 */
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(VASWorkOrderValidator.class);

	/**
	 * Private so that the eagerly built _instance is the only instance; callers go through
	 * getInstance.
	 */
	private VASWorkOrderValidator() {

	}

	private static VASWorkOrderValidator _instance = new VASWorkOrderValidator();

	public static VASWorkOrderValidator getInstance() {
		return _instance;
	}

	/**
	 * Accepts exactly six service item group codes: KIT, DKIT, PS, COMPL, INVC and DS. Any other
	 * value fails all six comparisons and throws VAS00002 with no detail attributes.
	 */
	public void validateWorkOrderServiceGroup(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		if (!YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
				"KIT")
				&& !YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
						"DKIT")
				&& !YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
						"PS")
				&& !YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
						"COMPL")
				&& !YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
						"INVC")
				&& !YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
						"DS")) {

			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00002", null);
		}
	}

	public void validateItem(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// All three conditions must hold before failing. An order with a blank item ID, or with
		// item validation turned off, is accepted even if no item exists. The lookup runs last, so
		// it is skipped in both of those cases.
		if (!YFCObject.isVoid(oWorkOrder.getItem_ID())
				&& oWorkOrder.getIsItemValidationRequired()
				&& YFCObject.isVoid(VASItemUtils.getItem(oEnv, oWorkOrder))) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ItemID", oWorkOrder.getItem_ID());
			oErrorDetails.put("ProductClass", oWorkOrder.getProduct_Class());
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"YFS10437", oErrorDetails);
		}
	}

	/**
	 * Component version of the item check. The validation flag comes from the parent work order.
	 * The exception is built directly, so it carries only ItemID and ProductClass and none of the
	 * work order's attributes.
	 */
	public void validateItem(YFSContext oEnv, YFS_Work_Order_Component oWorkOrderComp) {
		YFS_Work_Order oWorkOrder = oWorkOrderComp.getWork_Order();
		if (YFCObject.isVoid(oWorkOrderComp.getItem_ID())
				|| !oWorkOrder.getIsItemValidationRequired())
			return;
		if (VASItemUtils.getItem(oEnv, oWorkOrderComp) == null) {
			YFCException yex = new YFCException("YFS10437");
			yex.setAttribute("ItemID", oWorkOrderComp.getItem_ID());
			yex.setAttribute("ProductClass", oWorkOrderComp.getProduct_Class());
			throw yex;
		}
	}

	public void validateWorkOrderForKittingOrDekitting(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// YCP0046 is used throughout this class for a missing mandatory value; the map key with an
		// empty value names the missing attribute, here ItemID.
		if (YFCObject.isVoid(oWorkOrder.getItem_ID())) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ItemID", "");
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"YCP0046", oErrorDetails);

		}

		// components are required unless this is a kitting work order
		if ((!(oWorkOrder.isWorkOrderComponentListLoaded()) || (oWorkOrder
				.getWorkOrderComponentList().size() < 1))
				&& !YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
						"KIT")) {
			// Empty map: the error carries only the work order's attributes. An unloaded component
			// list counts as no components, so a DKIT order without a loaded list fails here.
			Map oErrorDetails = new HashMap();
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00074", oErrorDetails);

		}
		// An LPN together with components is rejected for every group except DKIT. For example, a
		// KIT order with one component and an LPN throws VAS00005, while a DKIT order with the
		// same data passes.
		if (!YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
				"DKIT")
				&& oWorkOrder.isWorkOrderComponentListLoaded()
				&& oWorkOrder.getWorkOrderComponentList().size() > 0
				&& !YFCObject.isVoid(oWorkOrder.getLPN_No())) {
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00005", null);
		}
	}

	public void validateMandatoryParameters(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// Document type, enterprise and service item group are required for every work order and
		// are checked first, in this order; the first missing one decides which attribute the
		// error names.
		if (YFCObject.isVoid(oWorkOrder.getDocument_Type())) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("DocumentType", "");
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"YCP0046", oErrorDetails);

		}
		if (YFCObject.isVoid(oWorkOrder.getEnterprise_Code())) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("EnterpriseCode", "");
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"YCP0046", oErrorDetails);

		}
		if (YFCObject.isVoid(oWorkOrder.getService_Item_Group_Code())) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ServiceItemGroupCode", "");
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"YCP0046", oErrorDetails);

		}
		// PS and DS work orders stop here, so the node, ship node, service item, service location
		// and quantity checks below apply only to the other groups.
		if (YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(),
				"PS")
				|| YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(),
					"DS"))
			return;

		if (YFCObject.isVoid(oWorkOrder.getNode_Key())) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("NodeKey", "");
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"YCP0046", oErrorDetails);

		}

		// The ship node is looked up only with a non-void key, because a void key has already
		// thrown at the check above.
		if (YFCObject.isNull(YCPFactory.getInstance().getShipNode(oEnv,
				oWorkOrder.getNode_Key()))) {
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"YFS10048", null);
		}

		if (YFCObject.isVoid(oWorkOrder.getService_Item_ID())) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ServiceItemID", "");
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"YCP0046", oErrorDetails);

		}
		if (YFCObject.isVoid(oWorkOrder.getService_Location_Address_Key())
				&& YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
						"PS")) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ServiceLocationAddressKey", "");
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"YCP0046", oErrorDetails);

		}
		// A positive quantity is required only when an item is given. For example, quantity 0 with
		// an item throws VAS00027 with QuantityRequested "0.0", while quantity 0 without an item
		// passes.
		if (oWorkOrder.getQuantity_Requested() <= 0
				&& !YFCObject.isVoid(oWorkOrder.getItem_ID())) {
			Map oErrMap = new HashMap();
			oErrMap.put("QuantityRequested", Double.toString(oWorkOrder
					.getQuantity_Requested()));
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00027", oErrMap);
		}

	}

	public void validateWorkOrderForOtherService(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// Checks for non-kitting services: the order needs an item or an LPN, cannot combine
		// components with an LPN, and cannot have a positive quantity without components.
		if (YFCObject.isVoid(oWorkOrder.getItem_ID())
				&& YFCObject.isVoid(oWorkOrder.getLPN_No())) {
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00004", null);

		}
		if (oWorkOrder.isWorkOrderComponentListLoaded()
				&& oWorkOrder.getWorkOrderComponentList().size() > 0
				&& !YFCObject.isVoid(oWorkOrder.getLPN_No())) {
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00005", null);
		}
		if (oWorkOrder.getWorkOrderComponentList().size() == 0
				&& oWorkOrder.getQuantity_Requested() > 0) {
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00006", null);

		}

		// Only the first component is compared with the work order. With three components, the
		// second and third are never examined here. With none, the method returns.
		YFS_Work_Order_Component oWorkOrderComponent = null;
		List oComponentList = oWorkOrder.getWorkOrderComponentList();
		if (oComponentList.size() > 0)
			oWorkOrderComponent = (YFS_Work_Order_Component) oComponentList
					.get(0);

		if (YFCObject.isVoid(oWorkOrderComponent))
			return;

		// For COMPL orders whose service item involves a segment change, the segment and segment
		// type must differ from the first component's; equal values throw VAS00043. If the service
		// item cannot be found, nothing is checked.
		if (YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
				"COMPL")) {
			YFS_Item oServiceItem = VASItemUtils.getServiceItem(oEnv,
					oWorkOrder);
			if (YFCObject.isVoid(oServiceItem))
				return;

			if (YFCObject.equals(oServiceItem.getInvolves_Segment_Change(), "Y")
					&& YFCObject.equals(oWorkOrder.getSegment(),
							oWorkOrderComponent.getSegment())
					&& YFCObject.equals(oWorkOrder.getSegment_Type(),
							oWorkOrderComponent.getSegment_Type())) {
				Map oErrorMap = new HashMap();
				oErrorMap.put("Segment", oWorkOrder.getSegment());
				oErrorMap.put("SegmentType", oWorkOrder.getSegment_Type());
				this.throwErrorForWorkOrder(oEnv, oWorkOrder,
						"VAS00043", oErrorMap);
			}
		} else {
			// Every other group goes through the attribute-change test, which requires at least
			// one attribute to differ between the work order and its first component.
			validateForItemAttrChange(oEnv, oWorkOrder, oWorkOrderComponent);
		}
	}

	/**
	 * Each test returns as soon as one attribute differs between the work order and the component,
	 * which proves a change. VAS00043 is thrown only when every tested attribute matches. For
	 * example, equal UOMs but product classes "GOOD" and "DEFECT" return at the second test with
	 * no error.
	 */
	private void validateForItemAttrChange(YFSContext oEnv,
			YFS_Work_Order oWorkOrder,
			YFS_Work_Order_Component oWorkOrderComponent) {

		if (!YFCObject.equals(oWorkOrder.getUom(), oWorkOrderComponent.getUom())) {
			return;
		}
		if (!YFCObject.equals(oWorkOrder.getProduct_Class(),
				oWorkOrderComponent.getProduct_Class())) {
			return;
		}
		// The item is fetched once and reused by the ship-by-date test and the tag test; a void
		// item skips both, so only UOM, product class and segment decide.
		YFS_Item oItem = VASItemUtils.getItem(oEnv, oWorkOrder);
		if (!YFCObject.isVoid(oItem)) {
			String sTimeSensitive = oItem.getTime_Sensitive();
			// Ship-by dates count only for time-sensitive items. A void or HIGH_DATE on either
			// side ends the check without error, the same as a real difference.
			if (YFCObject.equals(sTimeSensitive, "Y")) {
				if (YFCObject.isVoid(oWorkOrder.getShip_By_Date())
						|| YFCObject.isVoid(oWorkOrderComponent
								.getShip_By_Date())) {
					return;
				}
				if (YFCCommon.equals(oWorkOrder.getShip_By_Date(),
						YFCDate.HIGH_DATE)
						|| YFCCommon.equals(
								oWorkOrderComponent.getShip_By_Date(),
								YFCDate.HIGH_DATE)) {
					return;
				}
				if (!YFCObject.equals(oWorkOrder.getShip_By_Date(),
						oWorkOrderComponent.getShip_By_Date())) {
					return;
				}

			}
		}
		if (!YFCObject.equals(oWorkOrder.getSegment(),
				oWorkOrderComponent.getSegment())) {
			return;
		}
		if (!YFCObject.equals(oWorkOrder.getSegment_Type(),
				oWorkOrderComponent.getSegment_Type())) {
			return;
		}
		// Tag numbers are compared only when the item requires tag capture. A missing tag record
		// or tag number on either side ends the check without error, and so does a difference.
		if (!YFCObject.isVoid(oItem)
				&& oItem.isTagCaptureRequired(
						7,
						oWorkOrder.getNode_Key(), "")) {
			if (YFCObject.isVoid(oWorkOrder.getWorkOrderTag())) {
				return;
			}
			if (YFCObject.isVoid(oWorkOrderComponent.getWorkOrderComponentTag())) {
				return;
			}
			String sWorkOrderTagNo = VASItemUtils.getTag(oEnv, oWorkOrder
					.getWorkOrderTag());
			if (YFCObject.isVoid(sWorkOrderTagNo))
				return;
			String sWorkOrderComponentTagNo = VASItemUtils.getTag(oEnv,
					oWorkOrderComponent.getWorkOrderComponentTag());
			if (YFCObject.isVoid(sWorkOrderComponentTagNo)) {
				return;
			}

			if (!YFCObject.equals(sWorkOrderTagNo, sWorkOrderComponentTagNo)) {
				return;
			}
		}
		// None of the attributes changed, throw an error
		this.throwErrorForWorkOrder(oEnv, oWorkOrder,
				"VAS00043", null);
	}

	public void validateWorkOrderPurpose(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// For order work orders, an MTO segment needs an order line, and a
		// given order number must point to an existing order
		if (YFCObject.equals(oWorkOrder.getPurpose(),
				"ORDER")) {
			if (YFCObject.equals(oWorkOrder.getSegment_Type(),
					"MTO")
					&& YFCObject.isVoid(oWorkOrder.getOrder_Line_Key())) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("OrderLineKey", "");
				this.throwErrorForWorkOrder(oEnv, oWorkOrder,
						"YCP0046", oErrorDetails);
			}
			// When an order number is given, the order must resolve from the header key,
			// enterprise and number; if it does not, YFS10106 is thrown with OrderNo.
			if (!YFCObject.isVoid(oWorkOrder.getOrder_No())) {
				YFS_Order_Header oOrder = OMPFactory.getInstance()
						.getOrderHeader(oEnv, oWorkOrder.getOrder_Header_Key(),
								oWorkOrder.getEnterprise_Code(),
								oWorkOrder.getOrder_No(), "",
								"NONE");

				if (YFCObject.isVoid(oOrder)) {
					YFCException yex = VASWorkOrderCommon
							.createWorkOrderException(oWorkOrder,
									"YFS10106");
					yex.setAttribute("OrderNo", oWorkOrder.getOrder_No());
					throw yex;
				}
			}
			// The order line is looked up by key alone, with blank enterprise, application and
			// document type. A line that is not found throws nothing here. A found line whose
			// order number differs from the given one throws YFS10106 with both values.
			if (!YFCObject.isVoid(oWorkOrder.getOrder_Line_Key())) {
				YFS_Order_Line oOrderLine = OMPFactory.getInstance()
						.getOrderManager().getOrderLine(oEnv, "" /*
																 * ENTERPRISE
																 * CODE
																 */, "" /*
																		 * APPLICATION
																		 */
								, "" /* DOCUMENT TYPE */,
								oWorkOrder.getOrder_Line_Key(),
								"NONE");
				if (!YFCObject.isVoid(oOrderLine)
						&& !YFCObject.isVoid(oWorkOrder.getOrder_No())
						&& !YFCObject.equals(oWorkOrder.getOrder_No(),
								oOrderLine.getOrder().getOrder_No())) {
					YFCException yex = VASWorkOrderCommon
							.createWorkOrderException(oWorkOrder,
									"YFS10106");
					yex.setAttribute("OrderNo", oWorkOrder.getOrder_No());
					yex.setAttribute("OrderLineKey", oWorkOrder
							.getOrder_Line_Key());
					throw yex;
				}
			}
		}
	}

	public void validateComponentSerialQty(YFSContext oEnv,
			YFS_Work_Order_Component oWorkOrderComp) {
		// A serialized component must have a quantity of 1
		if (!YFCObject.isVoid(oWorkOrderComp.getSerial_No())
				&& !YFCCommon.equals(1.0, oWorkOrderComp.getComponent_Quantity())) {
			// The exception takes the parent work order's attributes, then adds the component's
			// own item, UOM, quantity and serial. For example, serial S1 with quantity 2.0 reports
			// ComponentQuantity "2.0".
			YFCException yex = VASWorkOrderCommon.createWorkOrderException(
					oWorkOrderComp.getWork_Order(),
					"YCP0035");
			yex.setAttribute("ItemID", oWorkOrderComp.getItem_ID());
			yex.setAttribute("Uom", oWorkOrderComp.getUom());
			yex.setAttribute("ComponentQuantity", Double.toString(oWorkOrderComp
					.getComponent_Quantity()));
			yex.setAttribute("SerialNo", oWorkOrderComp.getSerial_No());
			throw yex;
		}
	}

	public void validateSerialQty(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// A serialized work order must have a quantity of 1
		if (!YFCObject.isVoid(oWorkOrder.getSerial_No())
				&& !YFCCommon.equals(1.0, oWorkOrder.getQuantity_Requested())) {
			// Same rule at work order level: a serial number with quantity 2.0 throws YCP0035 with
			// QuantityRequested "2.0".
			YFCException yex = VASWorkOrderCommon.createWorkOrderException(
					oWorkOrder,
					"YCP0035");
			yex.setAttribute("ItemID", oWorkOrder.getItem_ID());
			yex.setAttribute("Uom", oWorkOrder.getUom());
			yex.setAttribute("QuantityRequested", Double.toString(oWorkOrder
					.getQuantity_Requested()));
			yex.setAttribute("SerialNo", oWorkOrder.getSerial_No());
			throw yex;
		}
	}

	/**
	 * PS and DS orders skip this check. Without a service item ID, the order must have at least
	 * one loaded activity (VAS00007). With one, the service item is looked up and compared with
	 * the work order's group.
	 */
	public void validateServiceItem(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		if (YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(),
				"PS")
				|| YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(),
						"DS"))
			return;
		if (YFCObject.isVoid(oWorkOrder.getService_Item_ID())) {
			if (!(oWorkOrder.isWorkOrderActivityListLoaded())
					|| (oWorkOrder.getWorkOrderActivityList().size() < 1))
				this.throwErrorForWorkOrder(oEnv, oWorkOrder,
						"VAS00007", null);

		} else {
			YFS_Item oServiceItem = VASItemUtils.getServiceItem(oEnv,
					oWorkOrder);
			// YCM0060 for a missing service item is raised only when the work order's own item
			// exists and item validation is on. A missing work order item lets a missing service
			// item pass.
			YFS_Item oWorkOrderItem = VASItemUtils.getItem(oEnv, oWorkOrder);
			// If item validation is required
			// and the service item does not exist
			if (!YFCObject.isVoid(oWorkOrderItem)
					&& oWorkOrder.getIsItemValidationRequired()
					&& YFCObject.isVoid(oServiceItem)) {
				YFCException yex = VASWorkOrderCommon
						.createWorkOrderException(oWorkOrder,
								"YCM0060");
				yex.setAttribute("ServiceItemID", oWorkOrder
						.getService_Item_ID());
				yex.setAttribute("ServiceUom", oWorkOrder.getService_Uom());
				throw yex;
			}
			// if service item exists
			// AND its item group = PROD
			if (!YFCObject.isVoid(oServiceItem)) {
				// A service item in group PROD is rejected outright. Otherwise its group must
				// equal the work order's; for example, a KIT order with a COMPL service item
				// throws VAS00041 with both group codes.
				if (YFCObject.equals(oServiceItem.getItem_Group_Code(), "PROD")) {
					YFCException yex = VASWorkOrderCommon
							.createWorkOrderException(
									oWorkOrder,
									"VAS00040");
					yex.setAttribute("ServiceItemID", oWorkOrder
							.getService_Item_ID());
					yex.setAttribute("ServiceUom", oWorkOrder.getService_Uom());
					throw yex;
				}
				// if service item exists AND item group do NOT match, throw
				// error
				if (!YFCObject.equals(oServiceItem.getItem_Group_Code(),
						oWorkOrder.getService_Item_Group_Code())) {
					YFCException yex = VASWorkOrderCommon
							.createWorkOrderException(
									oWorkOrder,
									"VAS00041");
					yex.setAttribute("ServiceItemID", oWorkOrder
							.getService_Item_ID());
					yex.setAttribute("ServiceUom", oWorkOrder.getService_Uom());
					yex.setAttribute("ServiceItemGroupCode", oWorkOrder
							.getService_Item_Group_Code());
					yex.setAttribute("ItemGroupCode", oServiceItem
							.getItem_Group_Code());

					throw yex;
				}
			}
		}

	}

	public void validateActivityList(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// the work order must have at least one activity
		if (!(oWorkOrder.isWorkOrderActivityListLoaded())
				|| (oWorkOrder.getWorkOrderActivityList().size() < 1))
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00008", null);

	}

	/**
	 * Uses a map keyed by the sequence number as a string to spot repeats. The first repeat throws
	 * VAS00009 against that activity's work order, naming the repeating activity. For example,
	 * sequences 10, 20, 10 fail on the third entry. An empty list passes.
	 */
	public void validateSeqUniqueness(YFSContext oEnv, List oWorkOrderActList) {
		Iterator oIter = oWorkOrderActList.iterator();
		YFS_Work_Order_Activity oWorkOrderActivity = null;
		Map oSeqMap = new HashMap();
		while (oIter.hasNext()) {
			oWorkOrderActivity = (YFS_Work_Order_Activity) oIter.next();

			if (oSeqMap.containsKey(Long.toString(oWorkOrderActivity
					.getActivity_Seq_No()))) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("ActivitySeqNo", Long.toString(oWorkOrderActivity
						.getActivity_Seq_No()));
				oErrorDetails.put("ActivityCode", oWorkOrderActivity
						.getActivity_Code());
				this.throwErrorForWorkOrder(oEnv, oWorkOrderActivity
						.getWork_Order(), "VAS00009", oErrorDetails);
			}
			oSeqMap.put(Long.toString(oWorkOrderActivity.getActivity_Seq_No()),
					oWorkOrderActivity);
		}
	}

	/**
	 * Passes when no inventory-update code is set or the activity list is not loaded. Otherwise
	 * the code must equal some activity's code; the scan stops at the first match, and no match
	 * throws VAS00010.
	 */
	public void validateInvUpdActCode(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// check in the Inv Upd Act Code provided
		// If it exists in the list of activities
		if (YFCObject.isVoid(oWorkOrder.getInv_Upd_Activity_Code()))
			return;

		if (!(oWorkOrder.isWorkOrderActivityListLoaded()))
			return;

		Iterator oIter = oWorkOrder.getWorkOrderActivityList().iterator();

		boolean bFoundActCode = false;
		YFS_Work_Order_Activity oWorkOrderActivity = null;
		while (oIter.hasNext()) {
			oWorkOrderActivity = (YFS_Work_Order_Activity) oIter.next();

			if (YFCObject.equals(oWorkOrderActivity.getActivity_Code(),
					oWorkOrder.getInv_Upd_Activity_Code())) {
				bFoundActCode = true;
				break;
			}
		}
		if (!bFoundActCode) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("InvUpdateActivityCode", oWorkOrder
					.getInv_Upd_Activity_Code());
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00010", oErrorDetails);
		}
	}

	/**
	 * Never throws. The priority is compared as a string with the PRIORITY common codes for
	 * DEFAULT. For example, priority 7 against codes "1" to "5" is reset to 3. An empty code list
	 * resets every priority to 3.
	 */
	public void validatePriotity(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// If priority is not an existing value, default priority = 3

		List oCommonCodeList = YFSRuleManager.getCommonCodeList(oEnv,
				"PRIORITY", "DEFAULT");

		Iterator oIter = oCommonCodeList.iterator();
		boolean bFoundCode = false;
		YFS_Common_Code oCode = null;
		while (oIter.hasNext()) {
			oCode = (YFS_Common_Code) oIter.next();

			if (YFCObject.equals(oCode.getCode_Value(), Long
					.toString(oWorkOrder.getPriority()))) {
				bFoundCode = true;
				break;
			}
		}
		if (!bFoundCode) {
			oWorkOrder.setPriority(3L);
		}
	}

	/**
	 * Works on any entity through its SegmentType and Segment XML attributes. Both void passes.
	 * Exactly one void throws YCP0355. Both set requires the type to be a SEGMENT_TYPE common
	 * code, otherwise YCP0045. These exceptions are built directly, so they carry no work order
	 * attributes.
	 */
	public void validateSegment(YFSContext oEnv, YFCEntity oEntity) {
		String sSegmentType = (String) oEntity.getAttrForXMLName("SegmentType");
		String sSegment = (String) oEntity.getAttrForXMLName("Segment");
		if (YFCObject.isVoid(sSegmentType)) {
			if (YFCObject.isVoid(sSegment)) {
				return;
			} else {
				YFCException yex = new YFCException("YCP0355");
				yex.setAttribute("Segment", sSegment);
				yex.setAttribute("SegmentType", sSegmentType);
				throw yex;
			}
		} else {
			if (YFCObject.isVoid(sSegment)) {
				YFCException yex = new YFCException("YCP0355");
				yex.setAttribute("Segment", sSegment);
				yex.setAttribute("SegmentType", sSegmentType);
				throw yex;
			} else {

				List oCommonCodeList = YFSRuleManager.getCommonCodeList(oEnv,
						"SEGMENT_TYPE", "DEFAULT");

				Iterator oIter = oCommonCodeList.iterator();
				boolean bFoundCode = false;
				YFS_Common_Code oCode = null;
				while (oIter.hasNext()) {
					oCode = (YFS_Common_Code) oIter.next();

					if (YFCObject.equals(oCode.getCode_Value(), sSegmentType)) {
						bFoundCode = true;
						break;
					}
				}
				if (!bFoundCode) {
					YFCException yex = new YFCException("YCP0045");
					yex
							.setAttribute("TableName", YFS_Common_Code
									.getTableCode());
					yex.setAttribute("CodeValue", sSegmentType);
					yex.setAttribute("SegmentType", sSegmentType);
					throw yex;
				}

			}
		}
	}

	public void validateFinishStartDates(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// THROW ERROR IF START NO EARLIER THAN >= FINISH NO LATER THAN
		if (YFCDateUtils.GTE(oWorkOrder.getStart_No_Earlier_Than(),
				oWorkOrder.getFinish_No_Later_Than(), true)) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("StartNoEarlierThan", oWorkOrder
					.getStart_No_Earlier_Than().toString());
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00044", oErrorDetails);
		}
	}

	/**
	 * Each map value is a list of components. Each list is read with get(0), so it must be
	 * non-empty. The first component decides whether the whole list must carry serials.
	 */
	public void validateParentCompForSerial(YFSContext oEnv, YFS_Work_Order oWorkOrder,
			Map oItemMap) {
		boolean bAtleastOneCompSerialNo = false;
		Iterator oIter = oItemMap.values().iterator();
		// for serial#
		while (oIter.hasNext()) {
			List oComponentList = (List) oIter.next();
			YFS_Work_Order_Component oFirstComp = (YFS_Work_Order_Component) oComponentList
					.get(0);
			boolean bHasSerial = !YFCObject.isVoid(oFirstComp.getSerial_No());
			if (bHasSerial)
				bAtleastOneCompSerialNo = true;

			Iterator oIter2 = oComponentList.iterator();
			YFS_Work_Order_Component oWorkOrdComp = null;
			while (oIter2.hasNext()) {
				oWorkOrdComp = (YFS_Work_Order_Component) oIter2.next();
				// all components of an item must either have a serial
				// or have none
				if (!YFCObject.isVoid(oWorkOrdComp.getSerial_No()) ^ bHasSerial) {
					Map oErrorDetails = new HashMap();
					oErrorDetails.put("ItemID", oWorkOrdComp.getItem_ID());
					oErrorDetails.put("ComponentQuantity", Double
							.toString(oWorkOrdComp.getComponent_Quantity()));
					this.throwErrorForWorkOrder(oEnv, oWorkOrdComp
							.getWork_Order(), "VAS00011", oErrorDetails);

				}
			}
		}
		// The flag is set if any list starts with a serialized component; then the work order
		// quantity must equal 1.0, otherwise VAS00012.
		if (bAtleastOneCompSerialNo
				&& !YFCDoubleUtils.equals(oWorkOrder.getQuantity_Requested(), 1.0)) {
			// If a component with a serial number exists, the quantity of the
			// work
			// order must be 1.
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("QuantityRequested", Double.toString(oWorkOrder
					.getQuantity_Requested()));
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00012", oErrorDetails);
		}
	}

	private void checkQtyAllocated(YFSContext oEnv, YFS_Work_Order oWorkOrder,
			String sAttributeName) {
		if (!YFCDoubleUtils.equals(oWorkOrder.getQuantity_Allocated(), 0.0)) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ModificationAttribute", sAttributeName);
			oErrorDetails.put("QuantityAllocated", Double.toString(oWorkOrder
					.getQuantity_Released()));
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00016", oErrorDetails);
		}
	}

	/**
	 * Called before each modification-rule check below, so a nonzero released quantity throws
	 * VAS00015 naming the attribute, before validateModification runs.
	 */
	private void checkQtyReleased(YFSContext oEnv, YFS_Work_Order oWorkOrder,
			String sAttributeName) {
		if (!YFCDoubleUtils.equals(oWorkOrder.getQuantity_Released(), 0.0)) {
			// Once any quantity has been released, the modification
			// is not allowed
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ModificationAttribute", sAttributeName);
			oErrorDetails.put("QuantityReleased", Double.toString(oWorkOrder
					.getQuantity_Released()));
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00015", oErrorDetails);
		}
	}

	/**
	 * The old priority comes from getOldValue and is unboxed to long. A lower number is treated as
	 * INCREASE_PRIORITY and a higher one as DECREASE_PRIORITY. For example, old 3 and new 1 run
	 * INCREASE_PRIORITY; equal values run no check at all.
	 */
	public void validatePriorityChange(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		long oldPriority = (Long) oWorkOrder.getOldValue("Priority");

		if (oWorkOrder.getPriority() < oldPriority) {
			checkQtyReleased(oEnv, oWorkOrder, "Priority");

			VASWorkOrderStatusModify.validateModification(oEnv,
					"INCREASE_PRIORITY", oWorkOrder,
					(String) oWorkOrder
							.getAttribute("OverrideModificationRules"));
		}
		if (oWorkOrder.getPriority() > oldPriority) {
			checkQtyReleased(oEnv, oWorkOrder, "Priority");

			VASWorkOrderStatusModify.validateModification(oEnv,
					"DECREASE_PRIORITY", oWorkOrder,
					(String) oWorkOrder
							.getAttribute("OverrideModificationRules"));
		}
		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose("Finished validatePriorityChange ");
		}

	}

	public void validateShipToChange(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// Unlike the date and priority changes, a ship-to change checks no released quantity; only
		// the modification rule decides.
		VASWorkOrderStatusModify.validateModification(oEnv,
				"CHANGE_SHIP_TO", oWorkOrder,
				(String) oWorkOrder
						.getAttribute("OverrideModificationRules"));
		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose("Finished validateShipToChange ");
		}
	}

	/**
	 * Returns true only when the start date differs from its old value and the checks pass, so
	 * callers can tell whether a change happened. An unchanged date returns false without checking
	 * anything.
	 */
	public boolean validateStartDateChange(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		YTimestamp oOldSNET = (YTimestamp) oWorkOrder
				.getOldValue("StartNoEarlierThan");
		if (!YFCDateUtils.EQ(oWorkOrder.getStart_No_Earlier_Than(), oOldSNET,
				true)) {
			checkQtyReleased(oEnv, oWorkOrder, "StartNoEarlierThan");

			VASWorkOrderStatusModify.validateModification(oEnv,
					"CHANGE_START_DATE", oWorkOrder,
					(String) oWorkOrder
							.getAttribute("OverrideModificationRules"));
			return true;
		}
		return false;
	}

	/**
	 * Same pattern as the start date, for FinishNoLaterThan.
	 */
	public boolean validateFinishDateChange(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		YTimestamp oOldFNLT = (YTimestamp) oWorkOrder
				.getOldValue("FinishNoLaterThan");
		if (!YFCDateUtils.EQ(oWorkOrder.getFinish_No_Later_Than(), oOldFNLT,
				true)) {
			checkQtyReleased(oEnv, oWorkOrder, "FinishNoLaterThan");

			VASWorkOrderStatusModify.validateModification(oEnv,
					"CHANGE_FINISH_DATE", oWorkOrder,
					(String) oWorkOrder
							.getAttribute("OverrideModificationRules"));
			return true;
		}
		return false;
	}

	/**
	 * sApptDate names the XML attribute used for both the current and the old value. When
	 * AcceptAppointment is "Y", the rule check is skipped, but the method still returns true for a
	 * changed date.
	 */
	public boolean validateAppointmentDatesChange(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String sApptDate) {
		YTimestamp oOldApptDate = (YTimestamp) oWorkOrder.getOldValue(sApptDate);
		if (!YFCDateUtils.EQ((YTimestamp) oWorkOrder.getAttrForXMLName(sApptDate),
				oOldApptDate, true)) {
			// if not an automatic appointment change
			if (!YFCObject.equals(oWorkOrder.getAttribute("AcceptAppointment"),
					"Y")) {
				VASWorkOrderStatusModify.validateModification(oEnv,
						"CHANGE_APPOINTMENT", oWorkOrder,
						(String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
			}
			return true;
		}
		return false;
	}

	/**
	 * Compares against a separate old work order instead of getOldValue. A change to the
	 * appointment start, the end, or both runs a single CHANGE_APPOINTMENT check; appointment
	 * changes do not check released quantity.
	 */
	public void validateDateChanges(YFSContext oEnv, YFS_Work_Order oWorkOrder,
			YFS_Work_Order oOldWorkOrder) {
		if (!YFCDateUtils
				.EQ(oWorkOrder.getStart_No_Earlier_Than(), oOldWorkOrder
						.getStart_No_Earlier_Than(), true)) {
			checkQtyReleased(oEnv, oWorkOrder, "StartNoEarlierThan");

			VASWorkOrderStatusModify.validateModification(oEnv,
					"CHANGE_START_DATE", oWorkOrder,
					(String) oWorkOrder
							.getAttribute("OverrideModificationRules"));
		}
		if (!YFCDateUtils.EQ(oWorkOrder.getFinish_No_Later_Than(), oOldWorkOrder
				.getFinish_No_Later_Than(), true)) {
			checkQtyReleased(oEnv, oWorkOrder, "FinishNoLaterThan");

			VASWorkOrderStatusModify.validateModification(oEnv,
					"CHANGE_FINISH_DATE", oWorkOrder,
					(String) oWorkOrder
							.getAttribute("OverrideModificationRules"));
		}
		// if not an automatic appointment change
		if (!YFCObject.equals(oWorkOrder.getAttribute("AcceptAppointment"), "Y")) {
			if (!YFCDateUtils.EQ(oWorkOrder.getPromised_Appt_Start_Date(), oOldWorkOrder
					.getPromised_Appt_Start_Date(), true)
					|| !YFCDateUtils.EQ(oWorkOrder.getPromised_Appt_End_Date(), oOldWorkOrder
							.getPromised_Appt_End_Date(), true)) {
				VASWorkOrderStatusModify.validateModification(oEnv,
						"CHANGE_APPOINTMENT", oWorkOrder,
						(String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
			}
		}
		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose("Finished validateDateChanges");
		}
	}

	/**
	 * bAdding selects ADD_ACTIVITY or REMOVE_ACTIVITY, and the same name is reported as the
	 * modification attribute if a released quantity blocks the change.
	 */
	public void validateActivityChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, boolean bAdding) {
		if (bAdding) {
			checkQtyReleased(oEnv, oWorkOrder, "ADD_ACTIVITY");

			VASWorkOrderStatusModify.validateModification(oEnv,
					"ADD_ACTIVITY", oWorkOrder,
					(String) oWorkOrder.getAttribute("OverrideModificationRules"));
		} else {
			checkQtyReleased(oEnv, oWorkOrder, "REMOVE_ACTIVITY");

			VASWorkOrderStatusModify.validateModification(oEnv,
					"REMOVE_ACTIVITY", oWorkOrder,
					(String) oWorkOrder.getAttribute("OverrideModificationRules"));
		}
		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose("Finished validateActivityChanges");
		}
	}

	/**
	 * Resequencing passes the activity to the rule check along with the work order.
	 */
	public void validateActSeqChange(YFSContext oEnv,
			YFS_Work_Order_Activity oWorkOrderActivity, YFS_Work_Order oWorkOrder) {
		checkQtyReleased(oEnv, oWorkOrder, "ActivitySeqNo");

		VASWorkOrderStatusModify
				.validateModification(
						oEnv,
						"RESEQUENCE_ACTIVITY",
						oWorkOrder,
						oWorkOrderActivity,
						(String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
	}

	/**
	 * Any completed quantity on the detail's activity blocks the change with VAS00017 before the
	 * WORK_ORDER_OTHERS rule runs.
	 */
	public void validateActivityOtherChanges(YFSContext oEnv,
			YFS_Work_Order_Activity_Dtl oActDtl, YFS_Work_Order oWorkOrder) {
		getInstance().checkQtyConfirmed(oEnv,
				oActDtl.getWork_Order_Activity());

		VASWorkOrderStatusModify
				.validateModification(
						oEnv,
						"WORK_ORDER_OTHERS",
						oWorkOrder,
						oActDtl.getWork_Order_Activity(),
						(String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
	}

	/**
	 * The override flag comes from the caller rather than the work order's
	 * OverrideModificationRules attribute, and no quantity is checked.
	 */
	public void validateInstrChange(YFSContext oEnv, YFS_Work_Order oWorkOrder,
			YFS_Work_Order_Activity oWorkOrderAct, YFS_Instruction_Detail oInstr,
			boolean bAdd, String sOverrideFlag) {
		if (bAdd) {
			VASWorkOrderStatusModify.validateModification(oEnv,
					"ADD_INSTRUCTION", oWorkOrder, oWorkOrderAct,
					sOverrideFlag);
		} else {
			VASWorkOrderStatusModify.validateModification(oEnv,
					"CHANGE_INSTRUCTION", oWorkOrder, oWorkOrderAct,
					sOverrideFlag);
		}
	}

	/**
	 * With bThrowErrorIfNotAllowed false, the outcome comes back as the return value for the
	 * caller to act on.
	 */
	public boolean validateCancelWorkOrderChange(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String sOverrideFlag,
			boolean bThrowErrorIfNotAllowed) {
		boolean bModifyAllowed = VASWorkOrderStatusModify.validateModification(oEnv,
				"CANCEL_WORK_ORDER", oWorkOrder, sOverrideFlag,
				bThrowErrorIfNotAllowed);

		return bModifyAllowed;

	}

	public void validateConfirmWorkOrderActivity(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String sOverrideFlag) {
		return;
	}

	public void validateReleaseWorkOrder(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String sOverrideFlag) {
		return;
	}

	public void compareQtyConfirmedComplete(YFSContext oEnv,
			YFS_Work_Order_Activity oWorkOrderActivity, YFS_Work_Order oWorkOrder,
			String sModType) {
		// Throws VAS00018 for an activity marked complete, naming the modification type and the
		// activity's code and sequence. Only the activity's fields are used.
		if (YFCObject.equals(oWorkOrderActivity.getIs_Complete(),
				"Y")) {
			YFCException yex = new YFCException(
					"VAS00018");
			yex.setAttribute("ModificationType", sModType);
			yex.setAttribute("ActivityCode", oWorkOrderActivity
					.getActivity_Code());
			yex.setAttribute("ActivitySeqNo", Long.toString(oWorkOrderActivity
					.getActivity_Seq_No()));
			throw yex;
		}
	}

	public void checkQtyConfirmed(YFSContext oEnv,
			YFS_Work_Order_Activity oWorkOrderActivity) {

		// Any nonzero completed quantity on the activity blocks the change; the exception carries
		// only the activity's code and sequence number.
		if (!YFCDoubleUtils.equals(oWorkOrderActivity.getQuantity_Complete(), 0.0)) {
			YFCException yex = new YFCException(
					"VAS00017");
			yex.setAttribute("ActivityCode", oWorkOrderActivity.getActivity_Code());
			yex.setAttribute("ActivitySeqNo", Long.toString(oWorkOrderActivity
					.getActivity_Seq_No()));
			throw yex;
		}
	}

	// To validate the promised appt dates
	public void validateAppointmentDates(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// Both dates must be set and differ from the null date before they are compared. A start
		// at or after the end throws VAS00045 with both dates; a missing date passes.
		if (!YFCObject.equals(oWorkOrder.getPromised_Appt_Start_Date(),YDate.getNullDate())
				&& !YFCObject.equals(oWorkOrder.getPromised_Appt_End_Date(),YDate.getNullDate())
				&& !YFCObject.isVoid(oWorkOrder.getPromised_Appt_Start_Date())
				&& !YFCObject.isVoid(oWorkOrder.getPromised_Appt_End_Date())
				&& YFCDateUtils.GTE(oWorkOrder.getPromised_Appt_Start_Date(),
						oWorkOrder.getPromised_Appt_End_Date(), true)) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("PromisedApptStartDate", oWorkOrder
					.getPromised_Appt_Start_Date().toString());
			oErrorDetails.put("PromisedApptEndDate", oWorkOrder
					.getPromised_Appt_End_Date().toString());
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00045", oErrorDetails);
		}
	}

	public void validateAppointmentDates(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Work_Order_Appt oAppointment) {
		// A single appointment must have both dates, and neither may be the null date; otherwise
		// VAS00073 is thrown with its ApptSeq. The start must then be before the end, otherwise
		// VAS00045.
		if (YFCObject.isVoid(oAppointment.getPromised_Appt_Start_Date())
				|| YFCObject.isVoid(oAppointment.getPromised_Appt_End_Date())
				|| YFCObject.equals(oAppointment.getPromised_Appt_Start_Date(), YDate.getNullDate())
				|| YFCObject.equals(oAppointment.getPromised_Appt_End_Date(), YDate.getNullDate())) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ApptSeq", Long.toString(oAppointment.getAppt_Seq()));
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00073", oErrorDetails);	
		}
		
		if (YFCDateUtils.GTE(oAppointment.getPromised_Appt_Start_Date(),
				oAppointment.getPromised_Appt_End_Date(), true)) {
			Map oErrorDetails = new HashMap();
			if (!YFCObject.isVoid(oAppointment.getPromised_Appt_Start_Date()))
				oErrorDetails.put("PromisedApptStartDate", oAppointment
						.getPromised_Appt_Start_Date().toString());
			if (!YFCObject.isVoid(oAppointment.getPromised_Appt_End_Date()))
				oErrorDetails.put("PromisedApptEndDate", oAppointment
						.getPromised_Appt_End_Date().toString());
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00045", oErrorDetails);
		}
	}

	/**
	 * A null or empty appointment list passes. Without the multi-appointment flag, more than one
	 * open or complete appointment throws VAS00051. Each appointment being cancelled must be OPEN
	 * (VAS00054), and dates are checked only for new or changed appointments.
	 */
	public void validateAppointments(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		List oAppointmentList = oWorkOrder.getWorkOrderAppointmentList();

		if (oAppointmentList == null || oAppointmentList.size() == 0)
			return;

		if (!VASWorkOrderCommon.getBoolean(oWorkOrder.getIs_Multi_Appt_Required())
				&& VASWorkOrderCommon.isMoreThanOneOpenOrComplete(oEnv,
						oAppointmentList) ) {
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00051", null);

		}

		for (Iterator i = oAppointmentList.iterator(); i.hasNext();) {
			YFS_Work_Order_Appt oAppointment = (YFS_Work_Order_Appt) i.next();
			if (YFCCommon.equals(oAppointment.getAction(), "Cancel")
					&& !YFCCommon.equals(oAppointment.getAppt_Status(), "OPEN")) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("ApptStatus", oAppointment.getAppt_Status());
				this.throwErrorForWorkOrder(oEnv, oWorkOrder,
						"VAS00054", oErrorDetails);
			}
			if (oAppointment.hasChanged() || oAppointment.isNewRecord())
				validateAppointmentDates(oEnv, oWorkOrder, oAppointment);
		}
	}

	public void validateSerialInfo(YFSContext oEnv, YFS_Work_Order oWorkOrder,
			YFS_Work_Order_Component oWorkOrderComp) {
		// if serial = null, don't validate
		String sSerialNo = YFCObject.isVoid(oWorkOrderComp) ? oWorkOrder
				.getSerial_No() : oWorkOrderComp.getSerial_No();
		if (YFCObject.isVoid(sSerialNo))
			return;
		boolean bIsDekitting = false;
		if (YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
				"DKIT"))
			bIsDekitting = true;
		// Validate the component serial and work order level serial separately
		if (!YFCObject.isVoid(oWorkOrderComp)) {
			if (bIsDekitting)
				return;
			validateSerial(oEnv, oWorkOrder, oWorkOrderComp.getItem_ID(),
					oWorkOrderComp.getUom(), oWorkOrderComp.getProduct_Class(),
					oWorkOrderComp.getSerial_No(), null);
		} else if (bIsDekitting) {
			validateSerial(oEnv, oWorkOrder, oWorkOrder.getItem_ID(),
					oWorkOrder.getUom(), oWorkOrder.getProduct_Class(),
					oWorkOrder.getSerial_No(), null);
		}
	}

	/**
	 * Returns null without checking when the item ID is void, when the item is not found at the
	 * node, or when it does not require serial capture. Otherwise it returns the serial found, or
	 * throws INV80_030.
	 */
	public YFS_Global_Serial_Num validateSerial(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String sItemId, String sUom,
			String sProductClass, String sSerialNo, YFCElement inSerialElem) {
		YFS_Global_Serial_Num oSerial = null;
		if (YFCObject.isVoid(sItemId))
			return oSerial;

		// Stop errors when the actual item record is not present

		YFS_Item oItem = YCMFactory.getInstance().getItemFactory()
				.getNodeItemDetails(oEnv, oWorkOrder.getNode_Key(),
						oWorkOrder.getEnterprise_Code(), sItemId, sUom, "", "");

		if (!YFCObject.isVoid(oItem)
				&& oItem.isSerialCaptureRequired(
						"INVENTORY", oWorkOrder
								.getNode_Key(), "")) {
			YFCDocument serialDoc = YFCDocument
					.createDocument("SerialDetail");
			YFCElement serialElem = serialDoc.getDocumentElement();
			// The caller's attributes are copied first, so the item, UOM, product class and
			// organization set below replace any values with the same names. When inSerialElem is
			// given, sSerialNo is not used.
			if (!YFCObject.isVoid(inSerialElem))
				serialElem.setAttributes(inSerialElem.getAttributes());
			else
				serialElem
						.setAttribute("SerialNo", sSerialNo);

			serialElem.setAttribute("ItemID", sItemId);
			serialElem.setAttribute("UnitOfMeasure", sUom);
			serialElem.setAttribute("ProductClass",
					sProductClass);
			serialElem.setAttribute("OrganizationCode",
					oWorkOrder.getEnterprise_Code());

			if (YFCLogUtil.isVerboseEnabled())
				_cat.verbose("Serial element: " + serialElem);

			oSerial = INVFactory.getInstance().getGlobalSerialManager()
					.getSerialNum(oEnv, serialElem);

			// The serial must be an existing record with a key, belong to the work order's node
			// and have At_Node "Y"; otherwise INV80_030 is thrown with the attributes used for the
			// lookup.
			if (YFCObject.isVoid(oSerial) || oSerial.isNewRecord()
					|| YFCObject.isVoid(oSerial.getGlobal_Serial_Key())
					|| !YFCObject.equals(oSerial.getShipnode_Key(), oWorkOrder
							.getNode_Key())
					|| !YFCObject.equals(oSerial.getAt_Node(), "Y")) {
				YFCException yex = new YFCException("INV80_030");
				yex.setAttributes(serialElem.getAttributes());
				throw yex;
			}
		}
		return oSerial;
	}

	/**
	 * Product lines are allowed only on PS and DS work orders; any others throw VAS00048 when at
	 * least one line exists.
	 */
	public void validateProductLines(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		List oProductLineList = oWorkOrder.getWorkOrderProdDelList();
		if (oProductLineList == null || oProductLineList.size() == 0)
			return;

		if (!YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(),
				"PS")
				&& !YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(),
						"DS")) {
			this.throwErrorForWorkOrder(oEnv, oWorkOrder,
					"VAS00048", null);
		}

		for (Iterator iter = oProductLineList.iterator(); iter.hasNext();) {
			YFS_Work_Order_Prod_Del oProductLine = (YFS_Work_Order_Prod_Del) iter
					.next();

			// If OrderHeaderKey is blank, default from Work Order
			String sOrderHeaderKey = YFCCommon.isVoid(oProductLine
					.getOrder_Header_Key()) ? oWorkOrder.getOrder_Header_Key()
					: oProductLine.getOrder_Header_Key();

			if (!YFCCommon.equals(sOrderHeaderKey, oProductLine
					.getOrderLine().getOrder_Header_Key())) {
				Map oErrorMap = new HashMap();
				oErrorMap.put("OrderLineKey", oProductLine.getOrder_Line_Key());
				this.throwErrorForWorkOrder(oEnv, oWorkOrder,
						"YFS10009", oErrorMap);
			}

		}

	}

	public void validateServiceLines(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		_cat.beginTimer("validateServiceLines");
		try {

			String sUOM = oWorkOrder.getService_Uom();
			// Expected fulfillment types are taken from the first existing, unchanged PS or DS
			// line, so new or changed lines must agree with lines already saved.
			String sPSFulfillmentType = getFulfillmentTypeForPSLines(oWorkOrder);
			String sDSFulfillmentType = getFulfillmentTypeForDSLines(oWorkOrder);
	
			List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
			
			// a new PS / DS work order needs at least one service line
			if ((oServiceLineList == null || oServiceLineList.size() == 0) 
				   && oWorkOrder.isNewRecord()) {
				if(!YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(), "PS")
					&& !YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(), "DS")) {
					return;
				}else {
					throwErrorForWorkOrder(oEnv,oWorkOrder,"VAS00046",null);
					return;
				}
				
			}
			
			for (Iterator iter = oServiceLineList.iterator(); iter.hasNext();) {
				YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter
						.next();
	
				// Only new or changed lines get the ship-to check at the end of the loop.
				boolean bLineAltered = oServiceLine.hasChanged()
						|| oServiceLine.isNewRecord();
	
				
				if (!YFCCommon.equals(oServiceLine.getItem_Group_Code(),
						"PS")
						&& !YFCCommon.equals(oServiceLine.getItem_Group_Code(),
								"DS")) {
					this.throwErrorForWorkOrder(oEnv, oWorkOrder,
							"VAS00002", null);
				}
				
				String sOrderHeaderKey = oServiceLine.getOrder_Header_Key();
	
				// The line's own header key must match its order line's; unlike product lines,
				// there is no fallback to the work order's key.
				if (!YFCCommon.equals(sOrderHeaderKey, oServiceLine
						.getOrderLine().getOrder_Header_Key())) {
					Map oErrorMap = new HashMap();
					oErrorMap.put("OrderLineKey", oServiceLine.getOrder_Line_Key());
					this.throwErrorForWorkOrder(oEnv, oWorkOrder,
							"YFS10009", oErrorMap);
				}
	
				// Validate UOMs only if service item group is of
				// PS / DS line type
				if (YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(),
						"PS")
						&& YFCCommon.equals(oServiceLine.getItem_Group_Code(),
								"PS")) {
					if (YFCCommon.isVoid(sUOM)) {
						sUOM = oServiceLine.getCapacityUom();
					} else if (!YFCCommon.equals(sUOM, oServiceLine.getCapacityUom())) {
						this.throwErrorForWorkOrder(oEnv, oWorkOrder,
								"VAS00047", null);
					}
				}
				
				else if (YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(),
						"DS")
						&& YFCCommon.equals(oServiceLine.getItem_Group_Code(),
								"DS")) {
					if (YFCCommon.isVoid(sUOM)) {
						sUOM = oServiceLine.getCapacityUom();
					} else if (!YFCCommon.equals(sUOM, oServiceLine.getCapacityUom())) {
						this.throwErrorForWorkOrder(oEnv, oWorkOrder,
								"VAS00047", null);
					}
				}
				// a PS line on a DS work order needs the item group switch
				// to be allowed
				if(YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(),
						"DS")
						&& YFCCommon.equals(oServiceLine.getItem_Group_Code(),
								"PS")){
	
					if(!VASWorkOrderCommon.isItemGroupCodeSwitchAllowed(oEnv,oWorkOrder)){
						Map oErrorDetails = new HashMap();
						oErrorDetails.put("LineNo", Long.toString(oServiceLine.getLine_No()));
						this.throwErrorForWorkOrder(oEnv, oWorkOrder, "VAS00002", oErrorDetails);
					
					}
				}
			
				// Fulfillment types must agree within each group across all lines. When no saved
				// line set a value, the first line of that group sets it. For example, PS lines
				// with types A and B throw VAS00065 on the second.
				if (YFCCommon.equals(oServiceLine.getItem_Group_Code(),
						"PS")){
					if (YFCCommon.isVoid(sPSFulfillmentType)) {
						sPSFulfillmentType = oServiceLine.getOrderLine()
								.getFulfillment_Type();
					} else if (!YFCCommon.equals(sPSFulfillmentType, oServiceLine.getOrderLine().getFulfillment_Type())) {
						this.throwErrorForWorkOrder(oEnv, oWorkOrder,
								"VAS00065", null);
					}
				}
				if (YFCCommon.equals(oServiceLine.getItem_Group_Code(),
						"DS")){
					if (YFCCommon.isVoid(sDSFulfillmentType)) {
						sDSFulfillmentType = oServiceLine.getOrderLine()
								.getFulfillment_Type();
					} else if (!YFCCommon.equals(sDSFulfillmentType, oServiceLine.getOrderLine().getFulfillment_Type())) {
						this.throwErrorForWorkOrder(oEnv, oWorkOrder,
								"VAS00065", null);
					}
				}
				// A blank node key is set from the first line's ship node, whatever that line's
				// group. Later lines in the work order's group with a different, non-blank ship
				// node throw VAS00049.
				if (YFCCommon.isVoid(oWorkOrder.getNode_Key())) {
					// default down from the first line that is available
					oWorkOrder.setNode_Key(oServiceLine.getOrderLine()
							.getShipnode_Key());
				} else if (YFCCommon.equals(oWorkOrder
						.getService_Item_Group_Code(), oServiceLine
						.getItem_Group_Code())
						&& !YFCCommon.isVoid(oServiceLine.getOrderLine()
								.getShipnode_Key())
						&& !YFCCommon.equals(oWorkOrder.getNode_Key(),
								oServiceLine.getOrderLine().getShipnode_Key())) {
					Map oErrorDetails = new HashMap();
					oErrorDetails.put("LineNo", Long.toString(oServiceLine.getLine_No()));
					this.throwErrorForWorkOrder(oEnv, oWorkOrder,
							"VAS00049", oErrorDetails);
	
				}
				// For lines in the work order's group, the work order's level of service must
				// equal the order line's actual level of service, otherwise VAS82_0001 with both
				// values.
				if (YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(),
						oServiceLine.getItem_Group_Code())
						&& !YFCCommon.equals(oWorkOrder.getLevel_Of_Service(),
								oServiceLine.getOrderLine()
										.getActualLevelOfService())) {
					Map oErrorDetails = new HashMap();
					oErrorDetails.put("LineNo", Long.toString(oServiceLine.getLine_No()));
					oErrorDetails.put("OrderLineKey", oServiceLine
							.getOrder_Line_Key());
					oErrorDetails.put("WorkOrderLevelOfService", oWorkOrder
							.getLevel_Of_Service());
					oErrorDetails.put("OrderLineLevelOfService", oServiceLine
							.getOrderLine().getActualLevelOfService());
					this.throwErrorForWorkOrder(oEnv, oWorkOrder,
							"VAS82_0001", oErrorDetails);
				}
				// For new or changed lines, a blank ship-to on the order line falls back to the
				// order's. A non-blank result must equal the service location address key,
				// otherwise VAS00052.
				String sShipToKey = oServiceLine.getOrderLine()
						.getShip_To_Key();
				if (bLineAltered && YFCCommon.isVoid(sShipToKey)) {
					sShipToKey = oServiceLine.getOrderLine()
							.getOrder().getShip_To_Key();
				}
				if (bLineAltered
						&& !YFCCommon.isVoid(sShipToKey)
						&& !YFCCommon.equals(oWorkOrder
								.getService_Location_Address_Key(),
								sShipToKey)) {
					Map oErrorDetails = new HashMap();
					oErrorDetails.put("LineNo", Long.toString(oServiceLine
							.getLine_No()));
					this.throwErrorForWorkOrder(oEnv, oWorkOrder,
							"VAS00052", oErrorDetails);
				}
		
			}//for
		}finally {
			// Runs even when a check throws, so the timer opened at the start is always closed.
			_cat.endTimer("validateServiceLines");
		}
	}
	/**
	 * Returns the fulfillment type of the first PS line that is neither new nor changed, or null
	 * if there is none.
	 */
	private String getFulfillmentTypeForPSLines(YFS_Work_Order oWorkOrder) {
		for (Iterator iter = oWorkOrder.getWorkOrderServiceLineList().iterator(); iter
				.hasNext();) {
			YFS_Work_Order_Service_Line oLine = (YFS_Work_Order_Service_Line) iter
					.next();
			if (!oLine.isNewRecord() && !oLine.hasChanged()
					&& YFCCommon.equals(oLine.getItem_Group_Code(),
							"PS")) {
				return oLine.getOrderLine().getFulfillment_Type();
			}
		}
		return null;
	}
	
	/**
	 * Same lookup as the PS version, for DS lines.
	 */
	private String getFulfillmentTypeForDSLines(YFS_Work_Order oWorkOrder) {
		for (Iterator iter = oWorkOrder.getWorkOrderServiceLineList().iterator(); iter
				.hasNext();) {
			YFS_Work_Order_Service_Line oLine = (YFS_Work_Order_Service_Line) iter
					.next();
			if (!oLine.isNewRecord() && !oLine.hasChanged()
					&& YFCCommon.equals(oLine.getItem_Group_Code(),
							"DS")) {
				return oLine.getOrderLine().getFulfillment_Type();
			}
		}
		return null;
	}
	
	public void validateHoldType(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// Only new or changed hold types are checked. One whose hold type definition does not
		// resolve throws VAS00072 with the order's identifying attributes and the hold type.
		List list = oWorkOrder.getWorkOrderHoldTypeList();
		Iterator itr = list.iterator();
		while (itr.hasNext()) {
			YFS_Wo_Hold_Type oHoldType = (YFS_Wo_Hold_Type) itr.next();
			if (oHoldType.isNewRecord() || oHoldType.hasChanged()) {
				YFS_Hold_Type oHT = oHoldType.getHoldType();
				if (oHT == null) {
					YFCException ex = VASWorkOrderCommon
							.createWorkOrderException(oWorkOrder,
									"VAS00072");
					ex.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
					ex.setAttribute("WorkOrderKey", oWorkOrder
							.getWork_Order_Key());
					ex.setAttribute("NodeKey", oWorkOrder.getNode_Key());
					ex.setAttribute("WorkOrderNo", oWorkOrder
							.getWork_Order_No());
					ex.setAttribute("DocumentType", oWorkOrder.getDocument_Type());
					ex.setAttribute("HoldType", oHoldType.getHold_Type());
					throw ex;
				}
			}
		}
	}

	public void validateWorkOrdHoldTypeChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		
		// Runs the hold type definition check first, so an unknown hold type fails before the
		// modification rule is considered.
		validateHoldType(oEnv, oWorkOrder);
		
		
		List colHoldTypes = oWorkOrder.getWorkOrderHoldTypeList();
		
		
		for (Iterator iter = colHoldTypes.iterator(); iter.hasNext();) {
			YFS_Wo_Hold_Type oHoldType = (YFS_Wo_Hold_Type) iter.next();
			
			// One new or changed hold type is enough to run the HOLD_TYPE rule; the break keeps it
			// to a single check however many hold types changed.
			if (oHoldType.isNewRecord() || oHoldType.hasChanged()) {
				VASWorkOrderStatusModify.validateModification(oEnv,
						"HOLD_TYPE", oWorkOrder,
						(String) oWorkOrder.getAttribute("OverrideModificationRules"));
				break;
			}
		}
	}
	
	public void validateSupervisor(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		String sSupervisor = oWorkOrder.getService_Supervisor_Id();
		// A supervisor login, when given, must exist and belong to the organization whose key
		// equals the work order's node key; otherwise YCP0084 with the supervisor ID.
		if (!YFCCommon.isVoid(sSupervisor)) {
			YFS_User oUser =YFS_UserDBHome.getInstance().selectWithLoginID(oEnv, sSupervisor);
			if (oUser == null
					|| !YFCCommon.equals(oUser.getOrganization_Key(),
							oWorkOrder.getNode_Key()))
			{
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("ServiceSupervisorId", sSupervisor);
				this.throwErrorForWorkOrder(oEnv, oWorkOrder,
						"YCP0084", oErrorDetails);
			}
		}
	}

	/**
	 * Never returns normally, so any caller statement after a failing call is not reached. A null
	 * map adds no attributes beyond those from createWorkOrderException.
	 */
	public void throwErrorForWorkOrder(YFSContext oEnv,YFS_Work_Order oWorkOrder,String sErrorCode, Map oErrorDetails) {
		YFCException ex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, sErrorCode);
		if (oErrorDetails != null) {
			ex.setAttributes(oErrorDetails);
		}
		throw ex;
	}
}
