package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbclasses.YFS_Additional_Line_PriceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_Line_Price_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Address_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.Iterator;

/**
 * Writes an imported order and its child records straight into either the live tables or the
 * history (_H) tables. The header attribute "History" equal to "Y" picks the history tables for
 * every record of the order; any other value, or none, picks the live tables.
 */
public class YFSImportOrder extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, YFSStatusDefns,
		OMPErrorCodes
{

	/**
	 * Inserts every loaded child list of one order line, then the line itself, then its additional
	 * line prices. A list whose "Loaded" flag is false is skipped entirely, so nothing is inserted
	 * for it even if the database already holds rows. Each record is reset right after its insert,
	 * so it cannot be inserted again from the same object.
	 */
	private void updateLine(YFSContext oEnv, YFS_Order_Header oHeader,
			YFS_Order_Line oLine) {
		if (oLine.isOrderLineInstructionListLoaded()) {
			Iterator iInstList = oLine.getOrderLineInstructionList().iterator();
			while (iInstList.hasNext()) {
				YFS_Instruction_Detail instr = (YFS_Instruction_Detail) iInstList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Instruction_Detail_HDBHome.getInstance().insert(oEnv, instr);
				} else {
					YFS_Instruction_DetailDBHome.getInstance().insert(oEnv, instr);
				}
				instr.reset();
			}
		}

		if (oLine.isNoteListLoaded()) {
			Iterator oNoteList = oLine.getNoteList().iterator();
			while (oNoteList.hasNext()) {
				YFS_Notes note = (YFS_Notes) oNoteList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Notes_HDBHome.getInstance().insert(oEnv, note);
				} else {
					YFS_NotesDBHome.getInstance().insert(oEnv, note);
				}
				note.reset();
			}
		}

		if (oLine.isOrderLineAdditionalAddressListLoaded()) {
			Iterator iAdrsList = oLine.getOrderLineAdditionalAddressList().iterator();
			while (iAdrsList.hasNext()) {
				YFS_Entity_Address adrs = (YFS_Entity_Address) iAdrsList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Entity_Address_HDBHome.getInstance().insert(oEnv, adrs);
				} else {
					YFS_Entity_AddressDBHome.getInstance().insert(oEnv, adrs);
				}
				adrs.reset();
			}
		}

		if (oLine.isKitLineListLoaded()) {
			Iterator iKitLineList = oLine.getKitLineList().iterator();
			while (iKitLineList.hasNext()) {
				YFS_Order_Kit_Line kLine = (YFS_Order_Kit_Line) iKitLineList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Kit_Line_HDBHome.getInstance().insert(oEnv, kLine);
				} else {
					YFS_Order_Kit_LineDBHome.getInstance().insert(oEnv, kLine);
				}
				kLine.reset();
			}

		}

		if (oLine.isLineChargeListLoaded()) {
			Iterator iLChargeList = oLine.getLineChargeList().iterator();
			while (iLChargeList.hasNext()) {
				YFS_Line_Charges lCharge = (YFS_Line_Charges) iLChargeList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Line_Charges_HDBHome.getInstance().insert(oEnv, lCharge);
				} else {
					YFS_Line_ChargesDBHome.getInstance().insert(oEnv, lCharge);
				}
				lCharge.reset();
			}
		}

		if (oLine.isOrderLineTaxBreakupListLoaded()) {
			Iterator itTaxList = oLine.getOrderLineTaxBreakupList().iterator();
			while (itTaxList.hasNext()) {
				YFS_Tax_Breakup oTaxBreakUp = (YFS_Tax_Breakup) itTaxList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Tax_Breakup_HDBHome.getInstance().insert(oEnv, oTaxBreakUp);
				} else {
					YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, oTaxBreakUp);
				}
				oTaxBreakUp.reset();
			}
		}

		if (oLine.isScheduleListLoaded()) {
			Iterator iSchList = oLine.getScheduleList().iterator();
			while (iSchList.hasNext()) {
				YFS_Order_Line_Schedule sch = (YFS_Order_Line_Schedule) iSchList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Line_Schedule_HDBHome.getInstance().insert(oEnv, sch);
				} else {
					YFS_Order_Line_ScheduleDBHome.getInstance().insert(oEnv, sch);
				}
				sch.reset();
			}

		}

		// Release statuses have no "Loaded" flag. A null or empty status list is skipped here
		// instead.
		if (oLine.getLineStatus() != null && oLine.getLineStatus().size() > 0) {
			Iterator iLineStatus = oLine.getLineStatus().iterator();
			while (iLineStatus.hasNext()) {
				YFS_Order_Release_Status rStatus = (YFS_Order_Release_Status) iLineStatus.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Release_Status_HDBHome.getInstance().insert(oEnv,  rStatus);
				} else {
					YFS_Order_Release_StatusDBHome.getInstance().insert(oEnv,  rStatus);
				}
				rStatus.reset();
			}

		}

		if (oLine.isOrderLineReferenceListLoaded()) {
			Iterator itRefList = oLine.getOrderLineReferenceList().iterator();
			while (itRefList.hasNext()) {
				YFS_Reference_Table oRefTab = (YFS_Reference_Table) itRefList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Reference_Table_HDBHome.getInstance().insert(oEnv, oRefTab);
				} else {
					YFS_Reference_TableDBHome.getInstance().insert(oEnv, oRefTab);
				}

				oRefTab.reset();
			}
		}

		if (oLine.isOrderLineInvAttRequestLoaded()) {
			YFS_Order_Line_Req_Tag reqTag =
				oLine.getOrderLineInvAttRequest();
			if ("Y".equals(oHeader.getAttribute("History"))) {
				YFS_Order_Line_Req_Tag_HDBHome.getInstance().insert(oEnv, reqTag);
			} else {
				YFS_Order_Line_Req_TagDBHome.getInstance().insert(oEnv, reqTag);
			}
			reqTag.reset();

		}

		// Option
		if (oLine.isOrderLineOptionListLoaded()) {
			Iterator oLineOptionsList = oLine.getOrderLineOptionList().iterator();
			while (oLineOptionsList.hasNext()) {
				YFS_Order_Line_Option lineOption = (YFS_Order_Line_Option) oLineOptionsList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Line_Option_HDBHome.getInstance().insert(oEnv, lineOption);
				} else {
					YFS_Order_Line_OptionDBHome.getInstance().insert(oEnv, lineOption);
				}
				lineOption.reset();
			}
		}

		// Promotion
		if (oLine.isPromotionListLoaded()) {
			Iterator iPromotionList = oLine.getPromotionList().iterator();
			while (iPromotionList.hasNext()) {
				YFS_Promotion promotion = (YFS_Promotion) iPromotionList.next();
				// Promotions are stamped with the line and header keys before insert. This links
				// them to this line whatever keys the input carried.
				promotion.setOrder_Line_Key(oLine.getOrder_Line_Key());
				promotion.setOrder_Header_Key(oHeader.getOrder_Header_Key());
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Promotion_HDBHome.getInstance().insert(oEnv, promotion);
				} else {
					YFS_PromotionDBHome.getInstance().insert(oEnv, promotion);
				}

				promotion.reset();
			}
		}

		// Awards
		if (oLine.isAwardListLoaded()) {
			Iterator iAwardsIter = oLine.getAwardList().iterator();
			while (iAwardsIter.hasNext()) {
				YFS_Promotion_Award award = (YFS_Promotion_Award) iAwardsIter.next();
				award.setOrder_Header_Key(oHeader.getOrder_Header_Key());
				award.setOrder_Line_Key(oLine.getOrder_Line_Key());

				// try and associate the award with one of the order's promotions
				if ( !YFCCommon.isVoid( Boolean.valueOf(oHeader.isPromotionListLoaded()) ) ||
						!YFCCommon.isVoid( Boolean.valueOf(oLine.isPromotionListLoaded()) ) ) {
					updateLineAwardsPromotionKey(oHeader, oLine, award);
				}

				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Promotion_Award_HDBHome.getInstance().insert(oEnv, award);
				} else {
					YFS_Promotion_AwardDBHome.getInstance().insert(oEnv, award);
				}
				award.reset();
			}
		}

		// Hold Type
		if (oLine.isOrderHoldTypeListLoaded()) {
			Iterator iHoldTypeList = oLine.getOrderHoldTypeList().iterator();
			while (iHoldTypeList.hasNext()) {
				YFS_Order_Hold_Type holdType = (YFS_Order_Hold_Type) iHoldTypeList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Hold_Type_HDBHome.getInstance().insert(oEnv, holdType);
				} else {
					YFS_Order_Hold_TypeDBHome.getInstance().insert(oEnv, holdType);
				}
				holdType.reset();
			}
		}

		// Custom Attributes
		if (oLine.isCustomAttributesLoaded()) {
			YFS_Order_Line_Extension lineExt = oLine.getCustomAttributes();
			if (lineExt != null) {
				// Unlike the other children, the extension takes its header key from the line, not
				// the header. It also takes the enterprise code of the header as its organization
				// code.
				lineExt.setOrder_Header_Key(oLine.getOrder_Header_Key());
				lineExt.setOrder_Line_Key(oLine.getOrder_Line_Key());
				lineExt.setOrganization_Code(oHeader.getEnterprise_Code());
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Line_Extension_HDBHome.getInstance().insert(oEnv, lineExt);
				} else {
					YFS_Order_Line_ExtensionDBHome.getInstance().insert(oEnv, lineExt);
				}
				lineExt.reset();
			}
		}

		// The line is inserted after its child lists but before its additional line prices. The
		// prices and their awards and promotions read keys that are set on them, so they are
		// written last in this method.
		if ("Y".equals(oHeader.getAttribute("History"))) {
			YFS_Order_Line_HDBHome.getInstance().insert(oEnv, oLine);
		} else {
			YFS_Order_LineDBHome.getInstance().insert(oEnv, oLine);
		}

		//Additional Line Price
		if (oLine.isAdditional_Line_PriceListLoaded()){
			Iterator iALPriceList = oLine.getAdditional_Line_PriceList()
					.iterator();
			while (iALPriceList.hasNext()) {
				YFS_Additional_Line_Price alPrice = (YFS_Additional_Line_Price) iALPriceList
						.next();
				alPrice.setOrder_Line_Key(oLine.getOrder_Line_Key());
				alPrice.setOrder_Header_Key(oHeader.getOrder_Header_Key());
				if ("Y".equals((String) oHeader
						.getAttribute("History"))) {
					YFS_Additional_Line_Price_HDBHome.getInstance().insert(oEnv,
							alPrice);
				} else {
					YFS_Additional_Line_PriceDBHome.getInstance().insert(oEnv,
							alPrice);
				}
				
				//For each Additional Line Price
				//Awards
				if (alPrice.isAwardListLoaded()) {
					Iterator childIter = (Iterator) alPrice.getAwardList()
							.iterator();
					while (childIter.hasNext()) {
						YFS_Promotion_Award childItem = (YFS_Promotion_Award) childIter
								.next();
						// Each award and promotion under an additional line price is keyed to that
						// price. This key is read after the price has been inserted. The price's
						// header and line keys were set above, but the award's own header and line
						// keys are not set here.
						childItem.setAdditional_Line_Price_Key(alPrice.getAdditional_Line_Price_Key());
						if ("Y".equals((String) oHeader
								.getAttribute("History"))) {
							YFS_Promotion_Award_HDBHome.getInstance().insert(
									oEnv, childItem);
						} else {
							YFS_Promotion_AwardDBHome.getInstance().insert(
									oEnv, childItem);
						}
						childItem.reset();
					}
				}

				//Promotions
				if (alPrice.isPromotionListLoaded()) {
					Iterator childIter = (Iterator) alPrice.getPromotionList()
							.iterator();
					while (childIter.hasNext()) {
						YFS_Promotion childItem = (YFS_Promotion) childIter
								.next();
						childItem.setAdditional_Line_Price_Key(alPrice.getAdditional_Line_Price_Key());
						if ("Y".equals((String) oHeader
								.getAttribute("History"))) {
							YFS_Promotion_HDBHome.getInstance().insert(oEnv,
									childItem);
						} else {
							YFS_PromotionDBHome.getInstance().insert(oEnv,
									childItem);
						}
						childItem.reset();
					}
				}
				alPrice.reset();
			}
		}
		
		// Reset comes last, after every insert that reads the keys of this line.
		oLine.reset();
	}

	/**
	 * Inserts the notes of a release and then the release row. The History flag of the header
	 * picks live or history tables, as for lines.
	 */
	private void updateRelease(YFSContext oEnv, YFS_Order_Header oHeader,
			YFS_Order_Release oRelease) {

		// Note
		if (oRelease.isNoteListLoaded()) {
			Iterator oRoteList = oRelease.getNoteList().iterator();
			while (oRoteList.hasNext()) {
				YFS_Notes note = (YFS_Notes) oRoteList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Notes_HDBHome.getInstance().insert(oEnv, note);
				} else {
					YFS_NotesDBHome.getInstance().insert(oEnv, note);
				}
				note.reset();
			}
		}

		if ("Y".equals(oHeader.getAttribute("History"))) {
			YFS_Order_Release_HDBHome.getInstance().insert(oEnv, oRelease);
		} else {
			YFS_Order_ReleaseDBHome.getInstance().insert(oEnv, oRelease);
		}

		oRelease.reset();
	}

	/**
	 * Defaults, validates and prices the order header before the iterator moves on to lines and
	 * releases. The validator calls run in a fixed order. Enterprise is settled before order
	 * number validation and before the seller, buyer, customer and vendor defaults, which may
	 * depend on it. Returns null, so there is no pass-through value for later steps.
	 */
	@Override
	protected Object doOrderHeaderActions(
		YFSContext oEnv,
		Object oPassThrough,
		YFS_Order_Header oOrderHeader,
		YFCElement headElement) {
		// A missing order date becomes the database date, not the application server clock.
		if (oOrderHeader.getOrder_Date() == null) {
			oOrderHeader.setOrder_Date(oEnv.getDBDate());
		}

		// An imported order counts as complete unless the input says otherwise.
		if (YFCUtils.isVoid(oOrderHeader.getOrder_Complete())) {
			oOrderHeader.setOrder_Complete("Y");
		}

		//Defaulting Authorization Expiration date to High date
		oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE);

		YFSOrderValidator.getInstance().fillOrderFlags(oEnv, oOrderHeader);

		YFSOrderValidator.getInstance().validateDocumentType(oEnv, oOrderHeader);

		YFSOrderValidator.getInstance().validateAndDefaultEnterprise(oEnv, oOrderHeader);

		validateOrderNo(oEnv, oOrderHeader);

		YFSOrderValidator.getInstance().validateAndDefaultSellerBuyerCustomerVendorValues(
			oEnv, oOrderHeader);

		//Payment Rule
		YFSOrderValidator.getInstance().validatePaymentRule(oEnv, oOrderHeader);

		//Setting header level payment status
		oOrderHeader.setPayment_Status(
			"PAID");

		//Currency
		if (YFCUtils.isVoid(oOrderHeader.getCurrency()) || YFCUtils.isVoid(oOrderHeader.getEnterprise_Currency())) {
			YFSOrderValidator.getInstance().fillCurrency(oEnv, oOrderHeader);
		}

		// Runs after the currency step and before the cancel-date default. A request cancel date
		// that is still null after this call gets the far-future default below.
		YFSOrderValidator.getInstance().synchOrderDates(oEnv, oOrderHeader);

		if (oOrderHeader.getReq_Cancel_Date() == null) {
			// The date string is in yyyyMMddHHmmss form, so this value is 1 January 2500 at
			// midnight.
			oOrderHeader.setReq_Cancel_Date(new YFCDate("25000101000000")); //Valid till max date if cancel req date is not sent
		}

		// Charge transaction records are created only when a PriceInfo child element exists.
		YFCElement ePriceInfo = headElement.getChildElement("PriceInfo");
		if (ePriceInfo != null) {
			createChargeTranRecordsForOrder(oEnv, oOrderHeader, ePriceInfo);
		}

		// A missing attribute reads as 0.0, so no adjustment charge is created. The comparison
		// goes through YFCDoubleUtils.equals rather than ==.
		double dTotalAdjAmount = headElement.getDoubleAttribute("TotalAdjustmentAmount");
		if (!YFCDoubleUtils.equals(dTotalAdjAmount,0.0)) {
			// Any nonzero total becomes one ADJUSTMENTS charge record. Its date is the high date,
			// its reference is a single blank and its other amount is 0.0. Both the live and
			// history paths add the charge to the header in the same way.
			YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dTotalAdjAmount, "ADJUSTMENTS", YFCDate.HIGH_DATE, " ", 0.0);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}
		return null;
	}

}
