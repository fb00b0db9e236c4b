package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.payment.YFSDummyAuthorizationManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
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

public class YFSImportOrder extends YFSOrderIterator
implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {

	/**
	 * Writes the release's loaded notes, then the release itself, to the history tables when the
	 * order is marked "History" and to the live tables otherwise. Each record is reset after its
	 * insert. Notes that are not loaded are skipped.
	 */
	private void updateRelease(YFSContext oEnv, YFS_Order_Header obj,
			YFS_Order_Release oRelease) {
		if (oRelease.isNoteListLoaded()) {
			Iterator i = oRelease.getNoteList().iterator();
			while (i.hasNext()) {
				YFS_Notes cobj = (YFS_Notes) i.next();
				if ("Y".equals(obj.getAttribute("History"))) {
					YFS_Notes_HDBHome.getInstance().insert(oEnv, cobj);
				} else {
					YFS_NotesDBHome.getInstance().insert(oEnv, cobj);
				}
				cobj.reset();
			}
		}
		if ("Y".equals(obj.getAttribute("History"))) {
			YFS_Order_Release_HDBHome.getInstance().insert(oEnv, oRelease);
		} else {
			YFS_Order_ReleaseDBHome.getInstance().insert(oEnv, oRelease);
		}
		oRelease.reset();
	}

	@Override
	protected Object doOrderHeaderActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFCElement headElement) {

		// Missing order date and blank order-complete flag are defaulted before validation, so the
		// validators below always see values.
		if (oOrderHeader.getOrder_Date() == null) {
			oOrderHeader.setOrder_Date(oEnv.getDBDate());
		}

		if (YFCUtils.isVoid(oOrderHeader.getOrder_Complete())) {
			oOrderHeader.setOrder_Complete("Y");
		}

		//Initialize the auth expiration date on order header to a high date.
		oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE);
		YFSOrderValidator.getInstance().fillOrderFlags(oEnv,
				oOrderHeader);
		YFSOrderValidator.getInstance().validateDocumentType(oEnv, oOrderHeader);
		YFSOrderValidator.getInstance().validateAndDefaultEnterprise(
				oEnv, oOrderHeader);

		// Order number is checked after enterprise defaulting and before seller, buyer and payment
		// rule checks. A blank order number stops the import here.
		validateOrderNo(oEnv, oOrderHeader);

		YFSOrderValidator.getInstance().validateAndDefaultSellerBuyerCustomerVendorValues(
				oEnv, oOrderHeader);

		YFSOrderValidator.getInstance().validatePaymentRule(oEnv, oOrderHeader);
		// An imported order is taken as already paid, so its payment status is set outright rather
		// than computed.
		oOrderHeader.setPayment_Status("PAID");
		if (YFCUtils.isVoid(oOrderHeader.getCurrency()) ||
				YFCUtils.isVoid(oOrderHeader.getEnterprise_Currency())) {
			YFSOrderValidator.getInstance().fillCurrency(oEnv, oOrderHeader);
		}
		YFSOrderValidator.getInstance().synchOrderDates(oEnv, oOrderHeader);

		// A missing cancel date defaults to a fixed far-future date, so imported orders never
		// lapse on cancel date.
		if (oOrderHeader.getReq_Cancel_Date() == null) {
			oOrderHeader.setReq_Cancel_Date(new YFCDate("25000101000000"));
		}

		YFCElement ePriceInfo = headElement.getChildElement("PriceInfo");

		if (ePriceInfo != null) {
			// Create charge transaction records from the amounts in the price info.
			createChargeTranRecordsForOrder(oEnv, oOrderHeader, ePriceInfo);
		}
		// A nonzero adjustment, positive or negative, becomes an ADJUSTMENTS charge that debits
		// the same signed amount. Zero creates no record.
		double dTotalAdjAmount = headElement.getDoubleAttribute("TotalAdjustmentAmount");
		if (!YFCDoubleUtils.equals(dTotalAdjAmount, 0.0)) {
			YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dTotalAdjAmount, 
					"ADJUSTMENTS", YFCDate.HIGH_DATE, " ", 0.0);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}

		return null;
	}

	@Override
	protected Object finishOrderHeaderActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, YFCElement template) {

		// Every imported order must have a bill-to address. doPersonInfoBillToActions sets this
		// key, so an order without PersonInfoBillTo fails with YFS10210 before any line graph
		// work.
		if (YFCUtils.isVoid(oOrderHeader.getBill_To_Key())) {
			YFCException ex = new YFCException (
					"YFS10210");
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}

		// Create the order line graph
		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv,
					oOrderHeader.getOrderLineList(), oOrderHeader, new YFSOrderGraph(),
					null, true);

		// Each graph node's line gets its date window, its wait-for-sequence flag and a circular
		// dependency check. The graph is built once so all lines share it.
		Collection oNodeList = graph.getNodes();
		Iterator i = oNodeList.iterator();
		while (i.hasNext()) {
			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
			YFS_Order_Line oLine = oNode.getOrderLine();

			YFSOrderLineValidator.getInstance().setCannotCompleteBeforeAndAfterDates(
					oEnv, oLine, oNode);
			YFSOrderLineValidator.getInstance().setWaitForSeqLineFlag(
					oEnv, oLine, oNode);
			YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv, oLine,
					graph);
		}

		if (oOrderHeader.paymentUpdateRequired(oEnv)) {
			YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);

			// Only when reauthorization is postponed does the order change. It either asks for
			// authorizations to be recreated or creates future auths right away.
			if(YFCCommon.equals(oPaymentRule.getPostpone_Reauthorization(),"Y")) {
				if(YFCCommon.equals(oPaymentRule.getAuth_Required_Before_Schedule(), "Y")){
					oOrderHeader.setRecreate_Authorizations("Y");
				}else{
					//Display and create future auths
					oOrderHeader.setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "Y");
					YFSDummyAuthorizationManager.createFutureAuths(oEnv, oOrderHeader, false);
				}
				// The display flag is on only while createFutureAuths runs and is reset to "N"
				// afterwards. It is also set to "N" on the recreate path.
				oOrderHeader.setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "N");
			}
		}

		//set the hold flags from the effective hold types unless the old hold functionality is used
		String sUseOldHold = YSCFactory.getCache(oEnv).getSystemRules(oEnv,
				new YFCDataBuf(), "ORDER", "USE_OLD_HOLD_FUNCTIONALITY");

		// With the old hold rule off, the header hold flag follows the effective hold types. Any
		// hold type sets Y with reason SYSTEM, and none clears it to N with a blank reason. The
		// flag is then pushed down to the lines. With the old rule on, hold flags are left as
		// imported.
		if (!YFCCommon.equals(sUseOldHold, "Y")) {

			List list = YFSOrderHoldTypeUtils.getEffectiveOrderHoldTypeList(
					oEnv, oOrderHeader);
			if (list.size() > 0) {
				oOrderHeader.setHold_Flag("Y");
				oOrderHeader.setHold_Reason_Code("SYSTEM");
			} else {
				oOrderHeader.setHold_Flag("N");
				oOrderHeader.setHold_Reason_Code(" ");
			}
			YFSOrderValidationIterator.setHoldFlagOnOrderLines(oEnv, oOrderHeader);
		}

		return null;
	}

	/**
	 * Turns PriceInfo totals into charge records. TotalAmount is recorded when it is nonzero, even
	 * when negative, but InvoicedAmount and ReturnedAmount only when strictly positive. A missing
	 * attribute reads as a value that none of these checks accept, so no record is made for it.
	 */
	private void createChargeTranRecordsForOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement ePriceInfo) {
		double dTotalAmount = ePriceInfo.getDoubleAttribute("TotalAmount");
		if (!YFCDoubleUtils.equals(dTotalAmount, 0.0)) {
			YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dTotalAmount, 
					"CREATE_ORDER", YFCDate.HIGH_DATE, " ", 0.0);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}
		double dInvoicedAmount = ePriceInfo.getDoubleAttribute("InvoicedAmount");
		if (YFCDoubleUtils.greaterThan(dInvoicedAmount, 0.0)) {
			YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dInvoicedAmount,
					"ORDER_INVOICE", YFCDate.HIGH_DATE, " ", 0.0);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}
		double dReturnedAmount = ePriceInfo.getDoubleAttribute("ReturnedAmount");
		if (YFCDoubleUtils.greaterThan(dReturnedAmount, 0.0)) {
			YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dReturnedAmount, 
					"RETURN", YFCDate.HIGH_DATE, " ", 0.0);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}


	}
	/**
	 * Builds one charge transaction in CHECKED status. The charge type picks which amount column
	 * gets dAmount and with what sign. For example, ORDER_INVOICE with 40.0 books -40.0 and debits
	 * 40.0, RETURN with 15.0 debits -15.0, and CREATE_ORDER with 100.0 books 100.0. An unlisted
	 * charge type sets no amount column, only the request amount.
	 */
	private YFS_Charge_Transaction createChargeRecord(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, double dAmount, 
			String sChargeType, YFCDate authExpDate, String sAuthId, double dRequestAmt) {
		YFS_Charge_Transaction oCharge = null;
		// A "History" order takes the instance created with the extra true flag, so the charge
		// follows the same mode as the header's other children.
		if ("Y".equals(oOrderHeader.getAttribute("History"))) {
			oCharge = YFS_Charge_Transaction.newInstance(oEnv, true);
		} else {
			oCharge = YFS_Charge_Transaction.newInstance(oEnv);
		}

		oCharge.setOrder(oOrderHeader);
		// The key is drawn before the record is attached, so every charge gets its own key even
		// when several are made for one order.
		String sKey = YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, YFS_Charge_Transaction.getTableCode());
		oCharge.setCharge_Transaction_Key(sKey);
		oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oCharge.setCharge_Type(sChargeType);
		oCharge.setRequest_Amount(dRequestAmt);
		oCharge.setHold_Against_Book("N");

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
			oCharge.setBook_Amount(-dAmount);
		}
		oCharge.setAuthorization_Expiration_Date(authExpDate);
		oCharge.setAuthorization_Id(sAuthId);
		oCharge.setStatus("CHECKED");
		return oCharge;
	}

	private void validateOrderNo(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		if (YFCUtils.isVoid(oOrderHeader.getOrder_No())) {
			YFCException ex = new YFCException ("YFS10460");
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}

	}

	/**
	 * Each address element becomes a person info record that is validated and written before its
	 * key is stored on the header. Ship-to, bill-to and sold-to also keep the object on the
	 * header. Mark-for and contact store only the key.
	 */
	@Override
	protected Object doPersonInfoShipToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement shipToElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(shipToElement);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoShipTo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setShip_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoShipTo(oPI);
		return null;
	}

	@Override
	protected Object doPersonInfoBillToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement billToElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(billToElement);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoBillTo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setBill_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoBillTo(oPI);
		return null;
	}

	@Override
	protected Object doPersonInfoSoldToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement soldToElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(soldToElement);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoSoldTo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setSold_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoSoldTo(oPI);
		return null;
	}

	@Override
	protected Object doPersonInfoMarkForActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement markForElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(markForElement);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoMarkFor");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setMark_For_Key(oPI.getPerson_Info_Key());
		return null;
	}

	@Override
	protected Object doPersonInfoContactActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement contactElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(contactElement);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoContact");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setContact_Key(oPI.getPerson_Info_Key());
		return null;
	}

	/**
	 * Reads every Note element under the notes element into notes tied to the order. Sequence
	 * numbers are filled only when at least one note exists. With no notes, the header's note list
	 * is left untouched.
	 */
	@Override
	protected Object startNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eNotes, boolean bStartListReads) {
		List notesList = new ArrayList();
		YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
		if ((eNoteList != null) && (eNoteList.getLength() > 0)) {
			for (int i = 0; i < eNoteList.getLength(); i++) {
				YFCElement eNote = (YFCElement) eNoteList.item(i);
				YFS_Notes oNote = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oNote = YFS_Notes.newInstance(oEnv, true);
				} else {
					oNote = YFS_Notes.newInstance(oEnv);
				}
				oNote.setOrder(oOrderHeader);
				oNote.setAttributes(eNote);
				notesList.add(oNote);
			}
		}
		if (notesList.size() > 0) {
			YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv,
					notesList);
			oOrderHeader.setNoteList(notesList);
		}
		return null;
	}

	@Override
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Notes oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		// Each note is validated as an order note and keyed to the order header, so it hangs off
		// the header table.
		YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "Order");
		oInstance.setTable_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return null;
	}

	/**
	 * Award elements become promotion awards on the header. They are always created in the
	 * non-history mode, unlike notes, instructions and charges. An empty element leaves the award
	 * list unset.
	 */
	@Override
	protected Object startPromotionAwards(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement eAwards, boolean bStartListReads) {
		List awardList = new ArrayList();
		YFCNodeList eAwardList = eAwards.getElementsByTagName("Award");
		if ((eAwardList != null) && (eAwardList.getLength() > 0)) {
			for (int i = 0; i < eAwardList.getLength(); i++) {
				YFCElement eAward = (YFCElement) eAwardList.item(i);
				YFS_Promotion_Award oAward = null;
				oAward = YFS_Promotion_Award.newInstance(oEnv);
				oAward.setOrderHeader(oOrderHeader);
				oAward.setAttributes(eAward);
				awardList.add(oAward);
			}
		}
		if (awardList.size() > 0) {
			oOrderHeader.setAwardList(awardList);
		}
		return null;
	}

	@Override
	protected Object doPromotionAwardActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Promotion_Award oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrderHeader, oInstance);
		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		return null;
	}

	/**
	 * Promotions take the header key when read and again in doPromotionActions, so they carry it
	 * even when the key is assigned between the two.
	 */
	@Override
	protected Object startPromotions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePromos, boolean bStartListReads) {
		List promoList = new ArrayList();
		YFCNodeList ePromoList = ePromos.getElementsByTagName("Promotion");
		if ((ePromoList != null) && (ePromoList.getLength() > 0)) {
			for (int i = 0; i < ePromoList.getLength(); i++) {
				YFCElement ePromo = (YFCElement) ePromoList.item(i);
				YFS_Promotion oPromo = null;
				oPromo = YFS_Promotion.newInstance(oEnv);
				oPromo.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				oPromo.setAttributes(ePromo);
				promoList.add(oPromo);
			}
		}
		if (promoList.size() > 0) {
			oOrderHeader.setPromotionList(promoList);
		}
		return null;
	}

	@Override
	protected Object doPromotionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Promotion oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		return null;
	}

	/**
	 * Instructions follow the same rules as notes: they use the history instance on History
	 * orders, and sequence numbers are filled only for a non-empty list.
	 */
	@Override
	protected Object startInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eInstructions, boolean bStartListReads) {
		List instrList = new ArrayList();
		YFCNodeList eInstrList = eInstructions.getElementsByTagName("Instruction");
		if ((eInstrList != null) && (eInstrList.getLength() > 0)) {
			for (int i = 0; i < eInstrList.getLength(); i++) {
				YFCElement eInstr = (YFCElement) eInstrList.item(i);
				YFS_Instruction_Detail oInstr = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oInstr = YFS_Instruction_Detail.newInstance(oEnv, true);
				} else {
					oInstr = YFS_Instruction_Detail.newInstance(oEnv);
				}
				oInstr.setOrderHeader(oOrderHeader);
				oInstr.setAttributes(eInstr);
				instrList.add(oInstr);
			}
		}
		if (instrList.size() > 0) {
			YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv,
					instrList);
			oOrderHeader.setOrderInstructionList(instrList);
		}
		return null;
	}
}
