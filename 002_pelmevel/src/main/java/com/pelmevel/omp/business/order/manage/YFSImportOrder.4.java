package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.payment.YFSDummyAuthorizationManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YFSImportOrder extends YFSOrderIterator implements YFSConsts,
		YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSImportOrder.class);

	/**
	 * Runs after the header and its children are read. The bill-to key must be set by this point,
	 * either from PersonInfoBillTo or from the input. Lines are then checked for dependency dates,
	 * sequencing and cycles, payment authorizations are rebuilt if needed, and the hold flag is
	 * recomputed last so it reflects everything set above.
	 */
	@Override
	protected Object finishOrderHeaderActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFCElement template) {

		// Check to see if all the required input are there
		if (!(YFCUtils.isVoid(oOrderHeader.getBill_To_Key()))) {

		} else {
			// A blank bill-to key rejects the whole import, and the error carries the enterprise
			// key and order number.
			YFCException ex = new YFCException("YFS10210");
			ex.setAttribute("EnterpriseCode",
					oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}

		// The dependency graph is built from every order line. For each node, the dates and the
		// wait flag are set before the cycle check, and the order is walked one node at a time.
		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrderHeader
				.getOrderLineList(), oOrderHeader, new YFSOrderGraph(), null,
				true);
		Collection oNodeList = graph.getNodes();
		Iterator i = oNodeList.iterator();
		Object item;
		while (i.hasNext()) {
			item = i.next();
			YFSOrderGraphNode oNode = (YFSOrderGraphNode) item;
			YFS_Order_Line oLine = oNode.getOrderLine();

			// Set dependency dates and flags on the line and check for
			// circular dependencies
			YFSOrderLineValidator.getInstance()
					.setCannotCompleteBeforeAndAfterDates(oEnv, oLine, oNode);

			YFSOrderLineValidator.getInstance().setWaitForSeqLineFlag(oEnv,
					oLine, oNode);

			YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv,
					oLine, graph);
		}

		if (oOrderHeader.paymentUpdateRequired(oEnv)) {
			YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(
					oEnv, oOrderHeader);

			// Authorizations are touched only when reauthorization is postponed. If authorization
			// is required before scheduling, they are simply marked for re-creation. Otherwise
			// future authorizations are created now.
			if (YFCCommon.equals(oPaymentRule.getPostpone_Reauthorization(),
					"Y")) {
				if (YFCCommon.equals(oPaymentRule
						.getAuth_Required_Before_Schedule(), "Y"))
					oOrderHeader.setRecreate_Authorizations("Y");
				else {
					// Set the critical field to indicate that future auths
					// must be displayed
					oOrderHeader.setAttribute(
							"YFS_DISPLAY_FUTURE_AUTHS", "Y");
					// create the future auths
					YFSDummyAuthorizationManager.createFutureAuths(oEnv,
							oOrderHeader, false);
				}
				// Reset the attribute back
				oOrderHeader.setAttribute(
						"YFS_DISPLAY_FUTURE_AUTHS", "N");
			}
		}

		// Update the hold flag on the order
		YFSOrderHoldTypeUtils.updateOrderHoldFlag(oEnv, oOrderHeader);

		return (null);
	}

	/**
	 * Writes up to three charge transactions from the PriceInfo totals: CREATE_ORDER when
	 * TotalAmount is nonzero (negative totals included), and ORDER_INVOICE and RETURN only when
	 * InvoicedAmount or ReturnedAmount is strictly positive. A missing attribute reads as zero and
	 * so produces no record for that type.
	 */
	private void createChargeTranRecordsForOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement ePriceInfo) {

		// Create the CrtOrd record
		double dTotalAmount = ePriceInfo.getDoubleAttribute("TotalAmount");

		YFS_Charge_Transaction oCharge = null;

		if (!YFCDoubleUtils.equals(dTotalAmount, 0.0d)) {
			oCharge = createChargeRecord(oEnv, oOrderHeader, dTotalAmount,
					"CREATE_ORDER", YFCDate.HIGH_DATE, " ", 0.0d);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}
		// Create the OrdInv record
		double dInvoicedAmount = ePriceInfo.getDoubleAttribute("InvoicedAmount");

		if (YFCDoubleUtils.greaterThan(dInvoicedAmount, 0.0d)) {
			oCharge = createChargeRecord(oEnv, oOrderHeader, dInvoicedAmount,
					"ORDER_INVOICE", YFCDate.HIGH_DATE, " ", 0.0d);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}

		// Create the return record
		double dReturnedAmount = ePriceInfo.getDoubleAttribute("ReturnedAmount");

		if (YFCDoubleUtils.greaterThan(dReturnedAmount, 0.0d)) {
			oCharge = createChargeRecord(oEnv, oOrderHeader, dReturnedAmount,
					"RETURN", YFCDate.HIGH_DATE, " ", 0.0d);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}
	}

	private YFS_Charge_Transaction createChargeRecord(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, double dAmount,
			String sChargeType, YFCDate authExpDate, String sAuthId,
			double dRequestAmt) {
		YFS_Charge_Transaction oCharge = null;
		// Orders imported with History="Y" build their child records through the two-argument
		// newInstance. Every child type in this class (charges, notes, awards, promotions,
		// instructions) follows the same rule, so new child types should also check this flag.
		if ("Y".equals(oOrderHeader.getAttribute("History"))) {
			oCharge = com.pelmevel.shared.dbi.YFS_Charge_Transaction
					.newInstance(oEnv, true);
		} else {
			oCharge = com.pelmevel.shared.dbi.YFS_Charge_Transaction
					.newInstance(oEnv);
		}
		oCharge.setOrder(oOrderHeader);

		// Each charge row gets a fresh unique key from the charge table's key generator. Rows are
		// never matched against existing ones, so calling this twice for the same order creates
		// duplicate charges.
		String sKey = YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(
				oEnv, YFS_Charge_Transaction.getTableCode());
		oCharge.setCharge_Transaction_Key(sKey);
		oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oCharge.setCharge_Type(sChargeType);
		oCharge.setAuthorization_Expiration_Date(authExpDate);
		oCharge.setRequest_Amount(dRequestAmt);

		// By default, the hold against book flag is set to 'N'
		oCharge.setHold_Against_Book("N");

		// The sign of each amount depends on the charge type. Importing TotalAmount 100 and
		// InvoicedAmount 40 gives CREATE_ORDER with book +100, then ORDER_INVOICE with book -40
		// and debit +40, which leaves 60 booked. RETURN 10 adds debit -10. Changing any sign here
		// shifts the order's booked and debited balances.
		if (YFCUtils.equals(sChargeType, "CREATE_ORDER")) {
			oCharge.setBook_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "ORDER_INVOICE")) {
			oCharge.setBook_Amount(-dAmount);
			oCharge.setDebit_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "RETURN")) {
			oCharge.setDebit_Amount(-dAmount);
		} else if (YFCUtils.equals(sChargeType, "ADJUSTMENTS")) {
			oCharge.setDebit_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "AUTHORIZATION")) {
			oCharge.setOpen_Authorized_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "CHARGE")) {
			oCharge.setCredit_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "SHIPMENT_ADJUSTMENT")) {
			oCharge.setBook_Amount((-dAmount));
		}
		oCharge.setAuthorization_Id(sAuthId);

		// Imported charges are written already CHECKED, with a far-future expiration and a blank
		// authorization id passed in by the caller.
		oCharge.setStatus("CHECKED");

		return oCharge;
	}

	/**
	 * Rejects an empty order number. The exception attribute will therefore always carry the blank
	 * value.
	 */
	private void validateOrderNo(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		if (YFCUtils.isVoid(oOrderHeader.getOrder_No())) {
			YFCException ex = new YFCException("YFS10460");
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}
	}

	/**
	 * Each PersonInfo handler below follows the same steps: it reads the address, rejects a blank
	 * one, persists it through update, and only then copies its key onto the header. The key must
	 * exist before the header points at it. Mark-for and contact store only the key, not the
	 * object.
	 */
	@Override
	protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePersonInfoShipTo) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfoShipTo);

		// Validate if a blank person info is being entered
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,
				oOrderHeader, null, oPI,
				"PersonInfoShipTo");

		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setShip_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoShipTo(oPI);
		return (null);
	}

	@Override
	protected Object doPersonInfoBillToActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePersonInfoBillTo) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfoBillTo);

		// Validate if a blank person info is being entered
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,
				oOrderHeader, null, oPI,
				"PersonInfoBillTo");

		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setBill_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoBillTo(oPI);
		return (null);
	}

	@Override
	protected Object doPersonInfoSoldToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePersonInfoSoldTo) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfoSoldTo);

		// Validate if a blank person info is being entered
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,
				oOrderHeader, null, oPI,
				"PersonInfoSoldTo");

		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setSold_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoSoldTo(oPI);
		return (null);
	}

	@Override
	protected Object doPersonInfoMarkForActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePersonInfoMarkFor) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfoMarkFor);

		// Validate if a blank person info is being entered
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,
				oOrderHeader, null, oPI,
				"PersonInfoMarkFor");

		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setMark_For_Key(oPI.getPerson_Info_Key());
		return (null);
	}

	@Override
	protected Object doPersonInfoContactActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePersonInfoContact) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfoContact);

		// Validate if a blank person info is being entered
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,
				oOrderHeader, null, oPI,
				"PersonInfoContact");

		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setContact_Key(oPI.getPerson_Info_Key());
		return (null);
	}

	/**
	 * Builds audit records from the OrderAudit elements. A key given in the input is kept, and one
	 * is generated only when it is blank. An empty list leaves the header's audit list unchanged.
	 */
	@Override
	protected Object startOrderAuditList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eOrderAudits, boolean bStartListReads) {
		cat.debug("Inside startOrderAuditList");
		List auditList = new ArrayList();
		YFCNodeList eAuditList = eOrderAudits.getElementsByTagName("OrderAudit");
		if ((eAuditList != null) && (eAuditList.getLength() > 0)) {
			for (int i = 0; i < eAuditList.getLength(); i++) {
				YFCElement eAudit = (YFCElement) eAuditList.item(i);
				YFS_Order_Audit oOrderAudit = null;
				oOrderAudit = com.pelmevel.shared.dbi.YFS_Order_Audit
						.newInstance(oEnv);
				oOrderAudit
						.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				// Set the bi-directional reference
				oOrderAudit.setOrderHeader(oOrderHeader);
				cat.debug("readXML oOrderAudit");
				// readXML runs after the header key is set, so a header key in the audit XML would
				// override it.
				oOrderAudit.readXML(eAudit);
				// Set order audit key
				if (YFCUtils.isVoid(oOrderAudit.getOrder_Audit_Key())) {

					String sKey = YFS_Order_AuditDBHome.getInstance()
							.getUniqueKey(oEnv, YFS_Order_Audit.getTableCode());
					oOrderAudit.setOrder_Audit_Key(sKey);
				}
				auditList.add(oOrderAudit);
			}
		}
		if (auditList.size() > 0) {
			oOrderHeader.setOrderAuditList(auditList);
		}

		return (null);
	}

	/**
	 * Collects notes and numbers them only when at least one exists. With no notes the header's
	 * note list is left unchanged rather than cleared.
	 */
	@Override
	protected Object startNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eNotes,
			boolean bStartListReads) {
		List notesList = new ArrayList();
		YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
		if ((eNoteList != null) && (eNoteList.getLength() > 0)) {
			for (int i = 0; i < eNoteList.getLength(); i++) {
				YFCElement eNote = (YFCElement) eNoteList.item(i);
				YFS_Notes oNote = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oNote = com.pelmevel.shared.dbi.YFS_Notes.newInstance(
							oEnv, true);
				} else {
					oNote = com.pelmevel.shared.dbi.YFS_Notes.newInstance(oEnv);
				}
				oNote.setOrder(oOrderHeader);
				oNote.setAttributes(eNote);
				notesList.add(oNote);
			}
		}
		if (notesList.size() > 0) {
			// Assign sequence numbers to the notes
			YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, notesList);
			oOrderHeader.setNoteList(notesList);
		}
		return (null);
	}

	@Override
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Notes oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		// validate the note
		YFSOrderValidator.getInstance().validateNote(oEnv, oInstance,
				"Order");
		// Notes attach generically by table name and key, so both values must be the order
		// header's.
		oInstance.setTable_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return (null);
	}

	@Override
	protected Object startPromotionAwards(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eAwards, boolean bStartListReads) {
		List awardList = new ArrayList();
		YFCNodeList eAwardList = eAwards.getElementsByTagName("Award");
		if ((eAwardList != null) && (eAwardList.getLength() > 0)) {
			for (int i = 0; i < eAwardList.getLength(); i++) {
				YFCElement eAward = (YFCElement) eAwardList.item(i);
				YFS_Promotion_Award oAward = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oAward = com.pelmevel.shared.dbi.YFS_Promotion_Award
							.newInstance(oEnv, true);
				} else {
					oAward = com.pelmevel.shared.dbi.YFS_Promotion_Award
							.newInstance(oEnv);
				}
				oAward.setOrderHeader(oOrderHeader);
				oAward.setAttributes(eAward);
				awardList.add(oAward);
			}
		}
		if (awardList.size() > 0) {
			oOrderHeader.setAwardList(awardList);
		}
		return (null);
	}

	@Override
	protected Object doPromotionAwardActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader,
			YFS_Promotion_Award oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// validate the award
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv,
				oOrderHeader, oInstance);
		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		return (null);
	}

	/**
	 * Promotions here are header-level. The blank line key and null line-price key keep them off
	 * any line, and they are set before setAttributes, so input attributes can override them.
	 */
	@Override
	protected Object startPromotions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement ePromos,
			boolean bStartListReads) {
		List promoList = new ArrayList();
		YFCNodeList ePromoList = ePromos.getElementsByTagName("Promotion");
		if ((ePromoList != null) && (ePromoList.getLength() > 0)) {
			for (int i = 0; i < ePromoList.getLength(); i++) {
				YFCElement ePromo = (YFCElement) ePromoList.item(i);
				YFS_Promotion oPromo = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oPromo = com.pelmevel.shared.dbi.YFS_Promotion.newInstance(
							oEnv, true);
				} else {
					oPromo = com.pelmevel.shared.dbi.YFS_Promotion.newInstance(oEnv);
				}
				// Header-level promotion, not tied to a line
				oPromo.setAdditional_Line_Price_Key(null);
				oPromo.setOrder_Line_Key(" ");
				oPromo.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				oPromo.setAttributes(ePromo);
				promoList.add(oPromo);
			}
		}

		if (promoList.size() > 0) {
			oOrderHeader.setPromotionList(promoList);
			// New promotions go into the header list and are also appended to the all-promotions
			// list. Other code reading the combined list would miss these without the addAll.
			oOrderHeader.getAllPromotionList().addAll(promoList);
		}
		return (null);
	}

	@Override
	protected Object doPromotionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Promotion oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		return (null);
	}

	@Override
	protected Object doOrderAuditActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Audit oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		return (null);

	}

	/**
	 * Builds instruction records and numbers them only when there is at least one. An empty
	 * element leaves the existing list untouched.
	 */
	@Override
	protected Object startInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eInstructions, boolean bStartListReads) {
		List instrList = new ArrayList();
		YFCNodeList eInstrList = eInstructions
				.getElementsByTagName("Instruction");
		if ((eInstrList != null) && (eInstrList.getLength() > 0)) {
			for (int i = 0; i < eInstrList.getLength(); i++) {
				YFCElement eInstr = (YFCElement) eInstrList.item(i);
				YFS_Instruction_Detail oInstr = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oInstr = com.pelmevel.shared.dbi.YFS_Instruction_Detail
							.newInstance(oEnv, true);
				} else {
					oInstr = com.pelmevel.shared.dbi.YFS_Instruction_Detail
							.newInstance(oEnv);
				}
				oInstr.setOrderHeader(oOrderHeader);
				oInstr.setAttributes(eInstr);
				instrList.add(oInstr);
			}
		}
		if (instrList.size() > 0) {
			// Assign sequence numbers to the instructions
			YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv,
					instrList);

			oOrderHeader.setOrderInstructionList(instrList);
		}
		return (null);
	}

	@Override
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader,
			YFS_Instruction_Detail oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// Validate the instructionDetail
		YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance,
				"Order");
		// Instructions use a reference key plus table name, like notes, so both must identify the
		// order header.
		oInstance.setReference_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return (null);
	}

}
