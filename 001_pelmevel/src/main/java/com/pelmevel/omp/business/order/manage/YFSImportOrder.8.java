package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.List;

/**
 * Import-specific steps for the order iterator: it reuses matching schedules, links dependent
 * lines, and builds awards and holds from the input elements.
 */
public class YFSImportOrder extends YFSOrderIterator implements YFSConsts,
		YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSImportOrder.class);

	/*----------------------------------------------------------------------------
	 * Order Line and Schedule Related Methods.
	 *----------------------------------------------------------------------------*/

	private YFS_Order_Line_Schedule getSchedule(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFCElement eSchedule) {
		YFS_Order_Line_Schedule oSchedule = null;
		// An order header whose History attribute is "Y" makes the schedule with the two-argument
		// newInstance; any other value, null included, uses the one-argument form.
		if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
			oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv, true);
		} else {
			oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
		}

		oSchedule.setAttributes(eSchedule);

		// Defaults come from the line's earliest dates, which may be null too, so a schedule can
		// still reach the match below with null dates.
		if (oSchedule.getExpected_Shipment_Date() == null) {
			oSchedule.setExpected_Shipment_Date(oOrderLine
					.getEarliest_Ship_Date());
		}

		if (oSchedule.getExpected_Delivery_Date() == null) {
			oSchedule.setExpected_Delivery_Date(oOrderLine
					.getEarliest_Delivery_Date());
		}

		// After this step the new schedule's Ship By date is never null, so an existing schedule
		// with a null Ship By date can never match it.
		if (oSchedule.getShip_By_Date() == null) {
			// Default to a far-future date when no Ship By date is given.
			oSchedule.setShip_By_Date(new YFCDate("25000101000000"));
		}

		// Look through the Schedules of this order line to see
		// if a Schedule with the same attributes exists.
		List lineScheduleList = oOrderLine.getScheduleList();
		boolean bFound = false;
		if (lineScheduleList != null && lineScheduleList.size() > 0) {
			for (int i = 0; i < lineScheduleList.size(); i++) {
				YFS_Order_Line_Schedule temp = (YFS_Order_Line_Schedule) lineScheduleList
						.get(i);

				// Schedule_Line is not part of the match.

				if (YFCUtils.equals(temp.getDisposition_Code(), oSchedule
						.getDisposition_Code())
						&& (temp.getExpected_Delivery_Date() != null || oSchedule
								.getExpected_Delivery_Date() == null)
						&& (temp.getExpected_Delivery_Date() == null || oSchedule
								.getExpected_Delivery_Date() != null)
						&& (temp.getExpected_Delivery_Date() == null
								|| oSchedule.getExpected_Delivery_Date() == null || YFCDateUtils
								.EQ(temp.getExpected_Delivery_Date(), oSchedule
										.getExpected_Delivery_Date(), true))
						&& (temp.getExpected_Shipment_Date() != null || oSchedule
								.getExpected_Shipment_Date() == null)
						&& (temp.getExpected_Shipment_Date() == null || oSchedule
								.getExpected_Shipment_Date() != null)
						&& (temp.getExpected_Shipment_Date() == null
								|| oSchedule.getExpected_Shipment_Date() == null || YFCDateUtils
								.EQ(temp.getExpected_Shipment_Date(), oSchedule
										.getExpected_Shipment_Date(), true))
						&& YFCUtils.equals(temp.getTag_Number(), oSchedule
								.getTag_Number())
						&& YFCUtils.equals(temp.getOverride_Item_Id(),
								oSchedule.getOverride_Item_Id())
						&& YFCUtils.equals(temp.getOverride_UOM(), oSchedule
								.getOverride_UOM())
						&& YFCUtils.equals(temp.getOverride_Product_Class(),
								oSchedule.getOverride_Product_Class())
						&& YFCUtils.equals(temp.getReceiving_Node(), oSchedule
								.getReceiving_Node())
						&& YFCUtils.equals(temp.getMerge_Node(), oSchedule
								.getMerge_Node())
						&& YFCUtils.equals(temp.getProcure_From_Node(),
								oSchedule.getProcure_From_Node())
						&& (temp.getShip_By_Date() != null || oSchedule
								.getShip_By_Date() == null)
						&& (temp.getShip_By_Date() == null || oSchedule
								.getShip_By_Date() != null)
						&& (temp.getShip_By_Date() == null
								|| oSchedule.getShip_By_Date() == null || YFCDateUtils
								.EQ(temp.getShip_By_Date(), oSchedule
										.getShip_By_Date(), true))
						&& YFCUtils.equals(temp.getShip_Node(), oSchedule
								.getShip_Node())) {
					// The existing schedule is returned in place of the new one, so fields of
					// eSchedule that are not part of the match are not applied to it.
					oSchedule = temp;
					bFound = true;
					break;
				}
			}
		}

		// Only a new schedule gets a generated key and is added to the line. A reused schedule
		// keeps its own key.
		if (!bFound) {
			// A matching Schedule does not exist.
			oSchedule.setOrderLine(oOrderLine);
			String sKey = YFS_Order_Line_ScheduleDBHome.getInstance()
					.getRandomizedUniqueKey(oEnv,
							YFS_Order_Line_Schedule.getTableCode());
			oSchedule.setOrder_Line_Schedule_Key(sKey);

			// Link the Schedule to the order line.
			oSchedule.setOrderLine(oOrderLine);
			if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
				oOrderLine.addSchedule(oSchedule);
			} else {
				oOrderLine.addSchedule(oSchedule);
			}
		}

		return oSchedule;
	}

    /**
	 * Links dependent lines to their parent lines and checks that
	 * transactional line ids are unique within the order.
	 */
	@Override
	protected Object endOrderLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {

		// Both checks run only when the line list is loaded. Otherwise nothing is linked or
		// checked, and null is returned either way.
		if (oOrderHeader.isOrderLineListLoaded()) {

			List colTransactionalLineId = new ArrayList();

			List col = oOrderHeader.getOrderLineList();
			for (int i = 0; i < col.size(); i++) {
				YFS_Order_Line oLine = (YFS_Order_Line) col.get(i);

				long lDependentOnPrimeLineNo = oLine
						.getDependent_On_Prime_Line_No();
				long lDependentOnSubLineNo = oLine
						.getDependent_On_Sub_Line_No();
				String sDependentOnTransactionalLineId = oLine
						.getDependent_On_Transactional_Line_Id();

				// A line counts as dependent only when the prime line number is 0 or more and the
				// sub line number is 1 or more. Other values skip linking but still go through the
				// duplicate id check.
				if (lDependentOnPrimeLineNo >= 0
						&& lDependentOnSubLineNo >= 1) {
					// Find the parent line by line numbers, else by transactional line id.
					YFS_Order_Line oParentLine = oOrderHeader.getOrderLine(
							oEnv, "", lDependentOnPrimeLineNo,
							lDependentOnSubLineNo);

					// The transactional line id is tried only when the line-number lookup gives
					// nothing. It searches the same order line list.
					if (YFCCommon.isVoid(oParentLine)) {
						oParentLine = oOrderHeader.getOrderLineFromTransactionId(
								sDependentOnTransactionalLineId, oOrderHeader.getOrderLineList());
					}

					// Neither lookup found a parent, so the import stops with YFS10444 carrying
					// both the line numbers and the transactional id used.
					if (oParentLine == null) {
						YFCException ex = new YFCException(
								"YFS10444");
						ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
						ex.setAttribute("EnterpriseCode", oOrderHeader
								.getEnterprise_Key());
						ex.setAttribute("PrimeLineNo", String.valueOf(oLine
								.getPrime_Line_No()));
						ex.setAttribute("SubLineNo", String.valueOf(oLine
								.getSub_Line_No()));
						ex.setAttribute("DependentOnPrimeLineNo", String
								.valueOf(lDependentOnPrimeLineNo));
						ex.setAttribute("DependentOnSubLineNo", String
								.valueOf(lDependentOnSubLineNo));
						ex.setAttribute("DependentOnTransactionalLineId",
								sDependentOnTransactionalLineId);
						throw ex;
					}

					// The dependency is stored as the parent's order line key, so the parent must
					// already have its key by this point.
					oLine.setDependent_On_Line_Key(oParentLine
							.getOrder_Line_Key());
				}

				// Two order lines of the order may not share a
				// transactional line id.
				if (oLine.getTransactional_Line_Id() != null) {

					// The first line with a given id is kept. The second line with that id throws
					// OMP10077. Lines with a null id are never compared.
					if (colTransactionalLineId.contains(oLine
							.getTransactional_Line_Id())) {
						YFCException ex = new YFCException(
								"OMP10077");
						ex.setAttribute("TransactionalLineId", oLine
								.getTransactional_Line_Id());
						ex.setAttribute("OrderLineKey", oLine
								.getOrder_Line_Key());
						ex.setAttribute("PrimeLineNo", String.valueOf(oLine
								.getPrime_Line_No()));
						ex.setAttribute("SubLineNo", String.valueOf(oLine
								.getSub_Line_No()));
						throw ex;
					}
					colTransactionalLineId.add(oLine.getTransactional_Line_Id());
				}
			}
		}
		return null;
	}

	/*----------------------------------------------------------------------------
	 * Award Related methods.
	 *----------------------------------------------------------------------------*/

	/**
	 * Purpose: Traverses the list of Award subelements and starts a new
	 * Award_instance for each Award element.
	 */
	@Override
	protected Object startLineAward(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement eAwards, boolean bStartListReads) {

		List awardList = new ArrayList();

		// Fetch the list of Award nodes nested under the Awards Element.
		YFCNodeList eAwardList = eAwards.getElementsByTagName("Award");
		if (eAwardList != null && eAwardList.getLength() > 0) {
			for (int i = 0; i < eAwardList.getLength(); i++) {

				YFCElement eAward = (YFCElement) eAwardList.item(i);

				// Create the Award Instance.
				YFS_Promotion_Award oAward = null;
				oAward = YFS_Promotion_Award.newInstance(oEnv);
				oAward.setOrderHeader(oOrderHeader);
                oAward.setOrderLine(oOrderLine);
				oAward.setAttributes(eAward);
				awardList.add(oAward);
			}
		}
		// The award list is replaced only when at least one Award element was read. An empty
		// Awards element leaves the line's current list as it is.
		if (awardList.size() > 0) {
			oOrderLine.setAwardList(awardList);
		}

		return null;
	}

	protected Object doListAwardActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Promotion_Award oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {

		// Validation runs before the keys are set, so it sees the award without the header and
		// line keys assigned here.
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv,
				oOrderHeader, oInstance);

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());


		return null;
	}

	/*----------------------------------------------------------------------------
	 * HoldType Related Methods
	 *----------------------------------------------------------------------------*/

	/**
	 * Purpose: Traverses the list of OrderHoldType subelements and starts a new
	 * OrderHoldType_instance for each OrderHoldType element.
	 */
	@Override
	protected Object startHoldTypes(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eOrderLineHolds, boolean bStartListReads){
		List orderLineHoldList = new ArrayList();

		// Fetch the list of OrderHoldType nodes nested under the line holds Element.
		YFCNodeList eOrderLineHoldList = eOrderLineHolds.getElementsByTagName("OrderHoldType");
		if (eOrderLineHoldList != null && eOrderLineHoldList.getLength() > 0) {
			for (int i = 0; i < eOrderLineHoldList.getLength(); i++) {

				YFCElement eOrderLineHold = (YFCElement) eOrderLineHoldList.item(i);

				// Create the HoldType Instance.
				YFS_Order_Hold_Type oOrderLineHold = null;
				if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
					oOrderLineHold = YFS_Order_Hold_Type.newInstance(oEnv, true);
				} else {
					oOrderLineHold = YFS_Order_Hold_Type.newInstance(oEnv);
				}
				oOrderLineHold.setOrderLine(oOrderLine);
				oOrderLineHold.setOrderHeader(oOrderHeader);
				oOrderLineHold.setAttributes(eOrderLineHold);
				orderLineHoldList.add(oOrderLineHold);
		    }
		}
		// As with awards, a holds element with no OrderHoldType children leaves the line's hold
		// list unchanged.
		if (orderLineHoldList.size() > 0) {
            oOrderLine.setOrderHoldTypeList(orderLineHoldList);
		}

		return null;
	}

	/**
	 * Purpose: Traverses the list of OrderHoldType subelements and starts a new
	 * OrderHoldType_instance for each OrderHoldType element.
	 */
	@Override
	protected Object startHoldTypes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eOrderHolds, boolean bStartListReads) {

		List orderHoldList = new ArrayList();

		// Fetch the list of OrderHoldType nodes nested under the order holds Element.
		YFCNodeList eOrderHoldList = eOrderHolds.getElementsByTagName("OrderHoldType");
		if (eOrderHoldList != null && eOrderHoldList.getLength() > 0) {
			for (int i = 0; i < eOrderHoldList.getLength(); i++) {
				YFCElement eOrderHold = (YFCElement) eOrderHoldList.item(i);
				// Create the HoldType Instance.
				YFS_Order_Hold_Type oOrderHold = null;
				if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
					oOrderHold = YFS_Order_Hold_Type.newInstance(oEnv, true);
				} else {
					oOrderHold = YFS_Order_Hold_Type.newInstance(oEnv);
				}
				oOrderHold.setOrderHeader(oOrderHeader);
				oOrderHold.setAttributes(eOrderHold);
				orderHoldList.add(oOrderHold);
			}
		}
		// The header's hold list is replaced only when at least one OrderHoldType was read.
		if (orderHoldList.size() > 0) {
            oOrderHeader.setOrderHoldTypeList(orderHoldList);
		}

		return null;
	}

	@Override
	protected Object doHoldTypeActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Hold_Type oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {

		cat.beginTimer("doHoldTypeActions");

		cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());

		YFS_Hold_Type oHT = oInstance.getHoldType();
		// A hold whose type cannot be resolved stops the import with OMP11035. The level check
		// below depends on a non-null hold type.
		if (oHT == null) {
			YFCException ex = new YFCException(
					"OMP11035");
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("HoldType", oInstance.getHold_Type());
			throw ex;
		}

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());

		// Header-level holds arrive with a null line and keep no line key.
		if (oOrderLine != null) {
			oInstance.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
		}

		// Set the fulfillment transaction id of IMPORT_ORDER.
		oInstance.setTransaction_Id(oOrderHeader.getDocument().getFulfillmentTransactionId("IMPORT_ORDER"));


		// An incoming status is never overwritten. Defaults apply only when it is void.
		if (YFCCommon.isVoid(oInstance.getStatus())) {
			if (oInstance.isNewRecord()
					|| YFCCommon.equals(oInstance.getAction(), "CREATE")) {
				oInstance.setStatus("1100");
			}

			// This is checked after the CREATE default, so a new record with action REMOVE ends
			// with status "1300".
			if (YFCCommon.equals(oInstance.getAction(), "REMOVE")) {
				oInstance.setStatus("1300");
			}
		}

		// An ORDER level hold may not be on a line, and an ORDER_LINE
		// level hold must be on a line.
		if (YFCCommon.equals(
				oInstance.getHoldType().getHold_Level(),
				"ORDER")
				&& oOrderLine != null
				|| YFCCommon.equals(
						oInstance.getHoldType().getHold_Level(),
						"ORDER_LINE")
				&& oOrderLine == null) {
			YFCException ex = new YFCException(
					"OMP80_0020");
			ex.setAttribute("HoldType", oInstance.getHoldType().getHold_Type());
			ex.setAttribute("HoldLevel", oInstance.getHoldType()
					.getHold_Level());
			// Line details are added only for line holds. A header hold has no line to report.
			if (oOrderLine != null) {
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine
						.getSub_Line_No()));
			}
			throw ex;
		}

		cat.endTimer("doHoldTypeActions");
		return null;
	}

}
