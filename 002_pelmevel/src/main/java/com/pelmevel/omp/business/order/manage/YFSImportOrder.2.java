package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Address_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_Level_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Relationship_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_Assoc_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Answer_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Imports an order graph into storage. Each child record goes to the history table when the
 * header's "History" attribute is "Y" and to the live table otherwise, so one header never splits
 * its children across both sets.
 */
public class YFSImportOrder extends YFSOrderIterator implements YFSConsts,
		YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {

	/**
	 * Writes every loaded child list of the header, then the header row last. Lists whose
	 * "is...Loaded" flag is false are skipped entirely, so an unloaded list leaves no rows rather
	 * than deleting any.
	 */
	private void updateOrder(YFSContext oEnv, YFS_Order_Header oHeader,
			YFCElement rootNode) {
		if (oHeader.isOrderInstructionListLoaded()) {
			Iterator i = oHeader.getOrderInstructionList().iterator();
			while (i.hasNext()) {
				YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) i
						.next();

				// The "History" attribute is read again for every record; it is compared to "Y"
				// exactly, so null, "N" or lowercase "y" all route to the live table.
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Instruction_Detail_HDBHome.getInstance()
							.insert(oEnv, 
									oInstruction);
				else
					YFS_Instruction_DetailDBHome.getInstance().insert(
							oEnv, oInstruction);
				// Each object is reset right after its insert. Nothing later in this method reads
				// the instruction again, so reordering reset before insert would write a cleared
				// record.
				oInstruction.reset();
			}
		}

		if (oHeader.isOrderReferenceListLoaded()) {
			Iterator i = oHeader.getOrderReferenceList().iterator();
			while (i.hasNext()) {
				YFS_Reference_Table oReference = (YFS_Reference_Table) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Reference_Table_HDBHome.getInstance()
							.insert(oEnv, oReference);
				else
					YFS_Reference_TableDBHome.getInstance().insert(
							oEnv, oReference);
				oReference.reset();
			}
		}

		if (oHeader.isNoteListLoaded()) {
			Iterator i = oHeader.getNoteList().iterator();
			while (i.hasNext()) {
				YFS_Notes oNote = (YFS_Notes) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Notes_HDBHome.getInstance()
							.insert(oEnv, oNote);
				else
					YFS_NotesDBHome.getInstance().insert(
							oEnv, oNote);
				oNote.reset();
			}
		}

		if (oHeader.isHeaderChargeListLoaded()) {
			Iterator i = oHeader.getHeaderChargeList().iterator();
			while (i.hasNext()) {
				YFS_Header_Charges oHeaderCharges = (YFS_Header_Charges) i
						.next();
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Header_Charges_HDBHome.getInstance().insert(
							oEnv, oHeaderCharges);
				else
					YFS_Header_ChargesDBHome.getInstance().insert(
							oEnv, oHeaderCharges);
				oHeaderCharges.reset();
			}
		}

		if (oHeader.isHeaderTaxBreakupListLoaded()) {
			Iterator i = oHeader.getHeaderTaxBreakupList().iterator();
			while (i.hasNext()) {
				YFS_Tax_Breakup oTaxBreakup = (YFS_Tax_Breakup) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Tax_Breakup_HDBHome.getInstance().insert(
							oEnv, oTaxBreakup);
				else
					YFS_Tax_BreakupDBHome.getInstance().insert(
							oEnv, oTaxBreakup);
				oTaxBreakup.reset();
			}
		}

		if (oHeader.isOrderAdditionalAddressListLoaded()) {
			Iterator i = oHeader.getOrderAdditionalAddressList().iterator();
			while (i.hasNext()) {
				YFS_Entity_Address oOrderAdditionalAddress = (YFS_Entity_Address) i
						.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Entity_Address_HDBHome.getInstance().insert(
							oEnv, oOrderAdditionalAddress);
				else
					YFS_Entity_AddressDBHome.getInstance().insert(
							oEnv, oOrderAdditionalAddress);
				oOrderAdditionalAddress.reset();
			}
		}

		if (oHeader.isPaymentMethodListLoaded()) {
			Iterator i = oHeader.getPaymentMethodList().iterator();
			while (i.hasNext()) {
				YFS_Payment oPayment = (YFS_Payment) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Payment_HDBHome.getInstance().insert(
							oEnv, oPayment);
				else
					YFS_PaymentDBHome.getInstance().insert(oEnv,
							oPayment);
				oPayment.reset();
			}
		}

		if (oHeader.isAnswerSetListLoaded()) {
			Iterator i = oHeader.getAnswerSetList().iterator();
			while (i.hasNext()) {
				YFS_Answer_Set_Tran oAnswerSet = (YFS_Answer_Set_Tran) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Answer_Set_Tran_HDBHome.getInstance()
							.insert(oEnv, 
									oAnswerSet);
				else
					YFS_Answer_Set_TranDBHome.getInstance().insert(
							oEnv, oAnswerSet);

				// Answers are written after their answer set and inside its loop. An answer set
				// with an empty answer list still gets its own row.
				List list = oAnswerSet.getAnswerList();
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					YFS_Answer_Tran oAnswer = (YFS_Answer_Tran) iter.next();

					if ("Y".equals(oHeader.getAttribute("History")))
						YFS_Answer_Tran_HDBHome.getInstance().insert(
								oEnv, oAnswer);
					else
						YFS_Answer_TranDBHome.getInstance().insert(
								oEnv, oAnswer);
					oAnswer.reset();
				}
				// The answer set is reset only after all its answers are inserted. Resetting
				// earlier would happen before the children were written.
				oAnswerSet.reset();
			}
		}

		if (oHeader.isPromotionListLoaded()) {
			Iterator i = oHeader.getPromotionList().iterator();
			while (i.hasNext()) {
				YFS_Promotion oPromotion = (YFS_Promotion) i.next();
				// Header-level promotions are tied to the header key. A single space, not null,
				// marks the order line key as empty, and the additional line price key is cleared,
				// so these rows never point at a line.
				oPromotion.setOrder_Header_Key(oHeader.getOrder_Header_Key());
				oPromotion.setAdditional_Line_Price_Key(null);
				oPromotion.setOrder_Line_Key(" ");
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Promotion_HDBHome.getInstance()
							.insert(oEnv, oPromotion);
				else
					YFS_PromotionDBHome.getInstance()
							.insert(oEnv, oPromotion);
				// Promotions are reset here but stay in the header's list. The award loop below
				// still searches that list by promotion code.
				oPromotion.reset();
			}
		}
		// Awards are handled after promotions so each award without its own key can take one from
		// a matching header promotion.
		if (oHeader.isAwardListLoaded()) {
			Iterator i = oHeader.getAwardList().iterator();
			while (i.hasNext()) {
				YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();
				// Without a loaded promotion list, awards are inserted with whatever key they
				// already carry, which may be empty.
				if (oHeader.isPromotionListLoaded()) {
					updateHeaderAwardsPromotionKey(oHeader.getPromotionList(),
							oAward);
				}
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Promotion_Award_HDBHome.getInstance().insert(oEnv,
							oAward);
				else
					YFS_Promotion_AwardDBHome.getInstance().insert(oEnv,
							oAward);
				oAward.reset();
			}
		}

		// The shipment adjustment record is added before the charge transactions are read, so
		// anything it contributes to that list is written too.
		addShipmentAdjustmentRecord(oEnv, oHeader, rootNode);
		// This list has no loaded flag and is checked for null and empty instead. Card
		// transactions of each charge are inserted before the charge itself.
		List col = (List) oHeader.getChargeTransactionDetailList();
		if (col != null && col.size() > 0) {
			for (int iCharge = 0; iCharge < col.size(); iCharge++) {
				YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) col
						.get(iCharge);
				List list = oCharge.getCredit_Card_TransactionList();
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					YFS_Credit_Card_Transaction oCC = (YFS_Credit_Card_Transaction) iter
							.next();
					if ("Y".equals(oHeader.getAttribute("History")))
						YFS_Credit_Card_Transaction_HDBHome.getInstance().insert(oEnv, oCC);
					else
						YFS_Credit_Card_TransactionDBHome.getInstance().insert(oEnv, oCC);
					oCC.reset();
				}
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Charge_Transaction_HDBHome.getInstance().insert(oEnv, oCharge);
				else
					YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oCharge);
				oCharge.reset();
			}
		}

		// Releases are written before lines, each through updateRelease. Lines follow through
		// updateLine, which receives the header so it can apply the same "History" routing.
		if (oHeader.isOrderReleaseListLoaded()) {
			Iterator i = oHeader.getOrderReleaseList().iterator();
			while (i.hasNext()) {
				YFS_Order_Release oOrderRelease = (YFS_Order_Release) i.next();
				updateRelease(oEnv, oHeader, oOrderRelease);
			}
		}
		if (oHeader.isOrderLineListLoaded()) {
			Iterator i = oHeader.getOrderLineList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				updateLine(oEnv,oHeader, oOrderLine);
			}
		}

		// Line relationships and product/service associations come after the lines they reference.
		if (oHeader.isOrderLineRelationshipListLoaded()) {
		    Iterator i = oHeader.getOrderLineRelationshipList().iterator();
		    while (i.hasNext()) {
			YFS_Order_Line_Relationship oOrderLineRelationship = (YFS_Order_Line_Relationship) i.next();
	
			if ("Y".equals(oHeader.getAttribute("History")))
			    YFS_Order_Line_Relationship_HDBHome.getInstance().insert(oEnv, oOrderLineRelationship);
			else
			    YFS_Order_Line_RelationshipDBHome.getInstance().insert(oEnv, oOrderLineRelationship);
			oOrderLineRelationship.reset();
		    }
		}
		
		if (oHeader.isProductServiceAssocListLoaded()) {
			Iterator i = oHeader.getProductServiceAssocList().iterator();
		    while (i.hasNext()) {
		    	YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
		    	if ("Y".equals(oHeader.getAttribute("History")))
		    	    YFS_Order_Prod_Ser_Assoc_HDBHome.getInstance().insert(oEnv, oProductServiceAssoc);
		    	else
		    	    YFS_Order_Prod_Ser_AssocDBHome.getInstance().insert(oEnv, oProductServiceAssoc);
		    	oProductServiceAssoc.reset();
		    }
		}
		
		if (oHeader.isOrderHoldTypeListLoaded()) {
			Iterator i = oHeader.getOrderHoldTypeList().iterator();
			while (i.hasNext()) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Order_Hold_Type_HDBHome.getInstance().insert(oEnv, oHoldType);
				else
					YFS_Order_Hold_TypeDBHome.getInstance().insert(oEnv, oHoldType);
				oHoldType.reset();
			}
		}

		// The extension is stamped with the header's key, document type and enterprise code,
		// overriding anything set on it before. A loaded but null extension writes nothing.
		if (oHeader.isCustomAttributesLoaded()) {
			YFS_Order_Header_Extension oExtension = oHeader.getCustomAttributes();
			if(oExtension != null){
			    oExtension.setOrder_Header_Key(oHeader.getOrder_Header_Key());
			    oExtension.setDocument_Type(oHeader.getDocument_Type());
			    oExtension.setOrganization_Code(oHeader.getEnterprise_Code());
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Order_Header_Extension_HDBHome.getInstance().insert(oEnv, oExtension);
				else
					YFS_Order_Header_ExtensionDBHome.getInstance().insert(oEnv, oExtension);
				oExtension.reset();
			}
		}
		if (oHeader.isOrderAuditListLoaded()) {
			Iterator i = oHeader.getOrderAuditList().iterator();
			while (i.hasNext()) {
				YFS_Order_Audit oOrderAudit = (YFS_Order_Audit) i.next();
				updateOrderAudit(oEnv, oHeader, oOrderAudit);
			}
		}

		// The header row is inserted last, after every child, and reset only then. Children above
		// read its key and attributes before that reset.
		if ("Y".equals(oHeader.getAttribute("History")))
			YFS_Order_Header_HDBHome.getInstance().insert(oEnv, oHeader);
		else
			YFS_Order_HeaderDBHome.getInstance().insert(oEnv, oHeader);
		oHeader.reset();
	}

	/**
	 * Fills an award's promotion key from the first promotion in the list whose code matches. A
	 * void award, or one that already has a key, is left unchanged. With no match the key stays
	 * empty.
	 */
	private void updateHeaderAwardsPromotionKey(List<YFS_Promotion> promotionList,
			YFS_Promotion_Award award) {

		if (YFCCommon.isVoid(award)) {
			return;
		}
		// do not override promotion key if set in input element
		if (!YFCCommon.isVoid(award.getPromotion_Key())) {
			return;
		}
		for (int i = 0; i < promotionList.size(); i++) {
			YFS_Promotion promo = promotionList.get(i);
			if (promo.matchPromotionCode(award)) {
				award.setPromotion_Key(promo.getPromotion_Key());
				break;
			}
		}
	}

	/**
	 * Line-level variant of the lookup. Header promotions are searched before the line's own, so
	 * on a duplicate code the header promotion wins.
	 */
	private void updateLineAwardsPromotionKey(YFS_Order_Header oHeader,
			YFS_Order_Line oLine, YFS_Promotion_Award award) {

		if (YFCCommon.isVoid(award)) {
			return;
		}
		// do not override promotion key if set in input element
		if (!YFCCommon.isVoid(award.getPromotion_Key())) {
			return;
		}
		List promotionList = new ArrayList();
		// Boolean.valueOf always returns a non-null Boolean, so whether these checks pass depends
		// only on how YFCCommon.isVoid treats that Boolean, not on the loaded flag itself.
		if (!YFCCommon.isVoid(Boolean.valueOf(oHeader.isPromotionListLoaded()))) {
			promotionList.addAll(oHeader.getPromotionList());
		}
		if (!YFCCommon.isVoid(Boolean.valueOf(oLine.isPromotionListLoaded()))) {
			promotionList.addAll(oLine.getPromotionList());
		}
		for (int i = 0; i < promotionList.size(); i++) {
			YFS_Promotion promo = (YFS_Promotion) promotionList.get(i);
			if (promo.matchPromotionCode(award)) {
				award.setPromotion_Key(promo.getPromotion_Key());
				break;
			}
		}
	}


	/**
	 * Writes an audit's levels and details before the audit row itself, using the header only to
	 * choose live or history tables.
	 */
	private void updateOrderAudit(YFSContext oEnv, YFS_Order_Header obj,
			YFS_Order_Audit oOrderAudit) {
		if (oOrderAudit.isOrderAuditLevelListLoaded()) {
			Iterator i = oOrderAudit.getOrderAuditLevelList().iterator();
			while (i.hasNext()) {
				YFS_Order_Audit_Level oOrderAuditLevel = (YFS_Order_Audit_Level) i
						.next();

				// A level with no key gets a generated unique key before the parent audit key is
				// copied in. The detail written in updateOrderAuditLevel copies both keys, so they
				// must be set first.
				if (YFCUtils.isVoid(oOrderAuditLevel.getOrder_Audit_Level_Key())) {
					String sKey = YFS_Order_Audit_LevelDBHome.getInstance().getUniqueKey(oEnv, 
												YFS_Order_Audit_Level.getTableCode());
					oOrderAuditLevel.setOrder_Audit_Level_Key(sKey);
				}
				oOrderAuditLevel.setOrder_Audit_Key(oOrderAudit
						.getOrder_Audit_Key());
				updateOrderAuditLevel(oEnv, obj, oOrderAuditLevel);
			}
		}
		if ("Y".equals(obj.getAttribute("History")))
			YFS_Order_Audit_HDBHome.getInstance().insert(oEnv, oOrderAudit);
		else
			YFS_Order_AuditDBHome.getInstance().insert(oEnv, oOrderAudit);
		oOrderAudit.reset();
	}

	/**
	 * Writes the single audit detail, if loaded, ahead of its level. Both level and audit keys are
	 * copied from the level, so the caller must assign them before this call.
	 */
	private void updateOrderAuditLevel(YFSContext oEnv, YFS_Order_Header obj,
			YFS_Order_Audit_Level oOrderAuditLevel) {
		if (oOrderAuditLevel.isOrderAuditDetailLoaded()) {
			YFS_Order_Audit_Detail oOrderAuditDetail = (YFS_Order_Audit_Detail) oOrderAuditLevel
					.getOrderAuditDetail();

			oOrderAuditDetail.setOrder_Audit_Level_Key(oOrderAuditLevel
					.getOrder_Audit_Level_Key());
			oOrderAuditDetail.setOrder_Audit_Key(oOrderAuditLevel
					.getOrder_Audit_Key());
			if ("Y".equals(obj.getAttribute("History")))
				YFS_Order_Audit_Detail_HDBHome.getInstance()
						.insert(oEnv, oOrderAuditDetail);
			else
				YFS_Order_Audit_DetailDBHome.getInstance().insert(
						oEnv, oOrderAuditDetail);
			oOrderAuditDetail.reset();
		}
		if ("Y".equals(obj.getAttribute("History")))
			YFS_Order_Audit_Level_HDBHome.getInstance().insert(oEnv, oOrderAuditLevel);
		else
			YFS_Order_Audit_LevelDBHome.getInstance().insert(oEnv, oOrderAuditLevel);
		oOrderAuditLevel.reset();
	}

}
