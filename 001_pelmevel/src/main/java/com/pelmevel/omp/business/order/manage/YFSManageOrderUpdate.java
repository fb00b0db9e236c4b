/*
 * Persists an order header and its dependent records through the entity DB homes, and deletes
 * orders and order lines together with their dependents. insertOrderHeader and insertLine write
 * new rows. updateObjects walks each loaded child list of a header and calls updateLine for every
 * order line; when bResetObject is true it calls reset() on the same objects instead of writing
 * them. Removal follows each object's Action matching YFS_ACTION_REMOVE, which sends headers to
 * deleteHeader and lines to deleteLine. Hold-type status changes are logged through
 * updateOrderHoldLog, and the work-order helpers detach a line from cached work orders.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Tran_DistDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_InboxDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ApprovalDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_LogDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ReservationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Src_CntrlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Tran_CompDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Ser_Prod_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Special_Service_RefDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type_Log;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Line_Tran_Comp;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * Every member besides the logger is static and takes the YFSContext explicitly, so an instance
 * carries no state; callers use the static methods directly.
 */
public class YFSManageOrderUpdate extends YFCObject implements YFSConsts, OMPErrorCodes {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrderUpdate.class);

	public YFSManageOrderUpdate() {
	}

	/**
	 * Writes the four person-info records (ship-to, bill-to, mark-for, contact) before the header
	 * row, because each write yields the Person_Info_Key that is then copied into the header's
	 * matching key column. Only non-null person infos are written, and the default-template flag
	 * is settled before the header is inserted.
	 */
	public static void insertOrderHeader(YFSContext oEnv, YFS_Order_Header obj) {
		if (obj.getPersonInfoShipTo() != null) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv, obj.getPersonInfoShipTo());
			obj.setShip_To_Key(obj.getPersonInfoShipTo().getPerson_Info_Key());
		}

		if (obj.getPersonInfoBillTo() != null) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv, obj.getPersonInfoBillTo());
			obj.setBill_To_Key(obj.getPersonInfoBillTo().getPerson_Info_Key());
		}

		if (obj.getPersonInfoMarkFor() != null) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv, obj.getPersonInfoMarkFor());
			obj.setMark_For_Key(obj.getPersonInfoMarkFor().getPerson_Info_Key());
		}

		if (obj.getPersonInfoContact() != null) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv, obj.getPersonInfoContact());
			obj.setContact_Key(obj.getPersonInfoContact().getPerson_Info_Key());
		}

		// Template handling runs when the header already asks to be the default template or its
		// document is a template document. The other defaults are matched on enterprise, buyer,
		// seller and document type. If this header says "Y", those others are demoted. Otherwise
		// it becomes the default only when none exist, so a new template order with flag "N" and
		// zero matching defaults is inserted with "Y".
		if (YFCUtils.equals(obj.getDefault_Template(), "Y") || canItBeTemplateOrder(oEnv, obj)) {
			// fetch the other default template orders of the same enterprise, buyer,
			// seller and document type
			List colOrders = getOtherTemplateOrders(oEnv, obj);

			// change the default flag for all other matched orders to "N"
			if (YFCUtils.equals(obj.getDefault_Template(), "Y"))
				changeOtherTemplateOrders(oEnv, colOrders, obj);
			else if (colOrders.size() <= 0)
				obj.setDefault_Template("Y");
		}
		// This debug line is written on every call, including calls where the template branch
		// above just ran.
		cat.debug("NO NEED TO SET DEFAULT_TEMPLATE");
		YFS_Order_HeaderDBHome.getInstance().insert(oEnv, obj);
	}

	/**
	 * Depends only on the header's document type; the context argument is not read.
	 */
	private static boolean canItBeTemplateOrder(YFSContext oEnv, YFS_Order_Header obj) {
		if (obj.getDocument().isTemplateDocument()) {
			cat.debug("OF TYPE TEMPLATE");
			return true;
		}
		return false;
	}

	/**
	 * Sets DEFAULT_TEMPLATE to "N" and updates every listed header except one with the same
	 * enterprise key and order number as oOrder. That skip keeps the order being saved from
	 * demoting its own stored row when it shows up in the query results.
	 */
	private static void changeOtherTemplateOrders(YFSContext oEnv, List orderList, YFS_Order_Header oOrder) {
		Iterator i = orderList.iterator();
		while (i.hasNext()) {
			YFS_Order_Header otherOrder = (YFS_Order_Header) i.next();
			if (!(YFCUtils.equals(otherOrder.getEnterprise_Key(), oOrder.getEnterprise_Key())
					&& YFCUtils.equals(otherOrder.getOrder_No(), oOrder.getOrder_No()))) {
				otherOrder.setDefault_Template("N");
				YFS_Order_HeaderDBHome.getInstance().update(oEnv, otherOrder);
			}
		}
	}

	/**
	 * Builds a WHERE clause of enterprise, buyer, seller, document type and DEFAULT_TEMPLATE =
	 * "Y", and returns every match without a row limit. The caller uses the result both to demote
	 * other defaults and to learn whether any exist.
	 */
	private static List getOtherTemplateOrders(YFSContext oEnv, YFS_Order_Header oOrder) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ENTERPRISE_KEY", "=", oOrder.getEnterprise_Key()).appendAND();

		// The buyer condition is built with the buyer code when the order has one and without a
		// value when it is void, so orders lacking a buyer are compared through the same helper
		// rather than by a plain equality.
		if (!YFCUtils.isVoid(oOrder.getBuyer_Organization_Code()))
			qry.append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("BUYER_ORGANIZATION_CODE",
					oOrder.getBuyer_Organization_Code(), true));
		else
			qry.append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("BUYER_ORGANIZATION_CODE"));

		qry.appendAND().appendString("SELLER_ORGANIZATION_CODE", "=", oOrder.getSeller_Organization_Code());
		qry.appendAND().appendString("DOCUMENT_TYPE", "=", oOrder.getDocument_Type());
		qry.appendAND().appendString("DEFAULT_TEMPLATE", "=", "Y");
		cat.debug("SQL:" + qry.getReadableWhereClause());
		List orderList = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		return orderList;
	}

	/**
	 * Two passes share this method. With bResetObject false it writes inserts, updates and deletes
	 * for every loaded child list. With it true it calls reset() on the same objects instead.
	 * Lists that are not loaded are skipped, so only data the caller actually fetched or built is
	 * touched.
	 */
	public static void updateObjects(YFSContext oEnv, YFS_Order_Header obj, boolean bResetObject) {

		cat.debug("Inside updateObjects:" + bResetObject);

		// In the write pass a header marked for removal is deleted with all its dependents first.
		// The method does not return here, so the child sections below still run against the same
		// object.
		if (!bResetObject && YFCUtils.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
			deleteHeader(oEnv, obj);

		// The order-line key map is cleared only in the reset pass. In that pass a removed header
		// needs nothing more, which is why the next check returns right after.
		if (bResetObject)
			obj.resetOrderLineKeyMap();

		if (bResetObject && YFCUtils.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
			return;

		YFS_Person_Info oPI = null;
		// Each person info is written only in the write pass and only when it has changed. Its key
		// is copied back onto the header afterwards, so a record that received a new key during
		// the update stays linked. The bill-to, mark-for and contact blocks below repeat this
		// pattern.
		if (obj.isPersonInfoShipToLoaded()) {
			oPI = obj.getPersonInfoShipTo();
			if (oPI != null) {
				if (bResetObject)
					oPI.reset();
				else {
					if (oPI.hasChanged()) {
						YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
						obj.setShip_To_Key(oPI.getPerson_Info_Key());
					}
				}
			}
		}

		if (obj.isPersonInfoBillToLoaded()) {
			oPI = obj.getPersonInfoBillTo();
			if (oPI != null) {
				if (bResetObject)
					oPI.reset();
				else {
					if (oPI.hasChanged()) {
						YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
						obj.setBill_To_Key(oPI.getPerson_Info_Key());
					}
				}
			}
		}

		if (obj.isPersonInfoMarkForLoaded()) {
			oPI = obj.getPersonInfoMarkFor();
			if (oPI != null) {
				if (bResetObject)
					oPI.reset();
				else {
					if (oPI.hasChanged()) {
						YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
						obj.setMark_For_Key(oPI.getPerson_Info_Key());
					}
				}
			}
		}

		if (obj.isPersonInfoContactLoaded()) {
			oPI = obj.getPersonInfoContact();
			if (oPI != null) {
				if (bResetObject)
					oPI.reset();
				else {
					if (oPI.hasChanged()) {
						YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
						obj.setContact_Key(oPI.getPerson_Info_Key());
					}
				}
			}
		}

		// set default template
		if (!bResetObject && (YFCUtils.equals(obj.getDefault_Template(), "Y")
				&& obj.hasAttributeChanged("", "DefaultTemplate") || obj.isNewRecord() && canItBeTemplateOrder(oEnv, obj))) {
			// fetch the other default template orders of the same enterprise, buyer,
			// seller and document type
			List colOrders = getOtherTemplateOrders(oEnv, obj);

			// change the default flag for all other matched orders to "N"
			if (YFCUtils.equals(obj.getDefault_Template(), "Y"))
				changeOtherTemplateOrders(oEnv, colOrders, obj);
			else if (colOrders.size() <= 0)
				obj.setDefault_Template("Y");
		}

		// The opportunity is never written here; it only receives reset() in the reset pass.
		if (obj.isOpportunityLoaded()) {
			YFS_Opportunity oOpportunity = obj.getOpportunity();
			if (oOpportunity != null && bResetObject)
				oOpportunity.reset();
		}
		// Promotions in the separate deleted list are removed first. In the list loop, a removed
		// promotion is deleted only if it already exists in the database, and it is dropped from
		// the list either way. An existing record without a Create action is updated only when
		// changed. Anything else is stamped with the header key and inserted.
		if (obj.isPromotionListLoaded()) {
			if (!bResetObject && (obj.getDeletedPromotionList() != null))
				deletePromotions(obj.getDeletedPromotionList());

			List promoList = obj.getPromotionList();
			YFS_Promotion cobj;
			for (Iterator i = promoList.iterator(); i.hasNext();) {
				cobj = (YFS_Promotion) i.next();
				if (bResetObject) {
					cobj.reset();
					continue;
				}

				if (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					if (!cobj.isNewRecord())
						YFS_PromotionDBHome.getInstance().delete(oEnv, cobj);
					i.remove();
					continue;
				}

				if (!cobj.isNewRecord() && !YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)) {
					if (cobj.hasChanged())
						YFS_PromotionDBHome.getInstance().update(oEnv, cobj);
					continue;
				}

				cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
				YFS_PromotionDBHome.getInstance().insert(oEnv, cobj);
			}

		}

		// Each line is stamped with the header key before updateLine, so new lines and their
		// children inherit it. Lines that updateLine has just deleted are then dropped from the
		// header's list during the write pass.
		if (obj.isOrderLineListLoaded()) {
			// The set starts empty and is passed as is to deleteEmptyAuditRecords after the line
			// loop.
			Set modifiedOrderAuditSet = new HashSet();
			YFS_Order_Line cobj;
			for (Iterator i = obj.getOrderLineList().iterator(); i.hasNext();) {
				cobj = (YFS_Order_Line) i.next();
				cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
				updateLine(oEnv, obj, cobj, bResetObject);
				if (!bResetObject && YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
					i.remove();
			}

			deleteEmptyAuditRecords(oEnv, modifiedOrderAuditSet);
		}

		// Answer sets go through the shared utility in both passes, keyed by the header table code
		// and the order header key.
		YCPAnswerSetUtil.updateAnswerSets(oEnv, bResetObject, obj.getAnswerSetList(), obj.getDeletedAnswerSetList(),
				YFS_Order_Header.getTableCode(), obj.getOrder_Header_Key());

		// Relationships in the deleted list are removed recursively and dropped from that list
		// first. A live relationship whose DB action is "Delete" is deleted only if it was ever
		// stored; otherwise new ones are inserted and changed ones updated, and every surviving
		// relationship is reset afterwards.
		if (obj.isOrderLineRelationshipListLoaded()) {
			if (obj.getDeletedOrderLineRelationshipList() != null) {
				java.util.Iterator itr = obj.getDeletedOrderLineRelationshipList().iterator();
				YFS_Order_Line_Relationship cobj;
				for (; itr.hasNext();) {
					cobj = (YFS_Order_Line_Relationship) itr.next();
					cobj.deleteRecursive();
					itr.remove();
				}

			}
			if (obj.getOrderLineRelationshipList() != null) {
				YFS_Order_Line_Relationship cobj;
				for (Iterator i = obj.getOrderLineRelationshipList().iterator(); i.hasNext();) {
					cobj = (YFS_Order_Line_Relationship) i.next();
					if (bResetObject)
						cobj.reset();
					if (YFCUtils.equals(cobj.getDBAction(), "Delete")) {
						if (!cobj.isNewRecord())
							cobj.deleteRecursive();
						i.remove();
						continue;
					}
					if (cobj.isNewRecord())
						cobj.insert();
					else if (cobj.hasChanged())
						cobj.update();
					cobj.reset();
				}

			}
		}

		// A removed instruction is deleted and dropped from the list. A new one with a sequence
		// number of zero or less gets one past the highest stored sequence, is tied to the header
		// by reference key and table code, and is inserted. An existing one is updated only when
		// changed.
		if (obj.isOrderInstructionListLoaded()) {
			YFS_Instruction_Detail cobj;
			for (Iterator i = obj.getOrderInstructionList().iterator(); i.hasNext();) {
				cobj = (YFS_Instruction_Detail) i.next();
				if (bResetObject && cobj != null){
					cobj.reset();
				}
				if (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					YFS_Instruction_DetailDBHome.getInstance().delete(oEnv, cobj);
					i.remove();
					continue;
				}
				if (cobj.isNewRecord()) {
					if (cobj.getSequence_No() <= 0L) {
						long seqNo = getLastSequenceNo(obj.getOrderInstructionList());
						cobj.setSequence_No(++seqNo);
					}
					cobj.setReference_Key(obj.getOrder_Header_Key());
					cobj.setTable_Name(YFS_Order_HeaderBase.getTableCode());
					YFS_Instruction_DetailDBHome.getInstance().insert(oEnv, cobj);
					continue;
				}
				if (cobj.hasChanged())
					YFS_Instruction_DetailDBHome.getInstance().update(oEnv, cobj);
			}

		}
		// Existing dates that have not changed are skipped before the reset check, so in the reset
		// pass only new or changed dates are reset. In the write pass new dates get the header key
		// and are inserted, and changed ones are updated.
		if (obj.isOrderDateListLoaded()) {
			YFS_Order_Date cobj;
			for (Iterator i = obj.getOrderDateList().iterator(); i.hasNext();) {
				cobj = (YFS_Order_Date) i.next();
				if (!cobj.isNewRecord() && !cobj.hasChanged())
					continue;
				if (bResetObject) {
					cobj.reset();
					continue;
				}
				if (cobj.isNewRecord()) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					YFS_Order_DateDBHome.getInstance().insert(oEnv, cobj);
					continue;
				}
				if (cobj.hasChanged())
					YFS_Order_DateDBHome.getInstance().update(oEnv, cobj);
			}

		}
		// Notes are only inserted here; existing notes are neither updated nor deleted. A new note
		// without a positive sequence number is numbered from the count of stored notes, so three
		// stored notes give the new note sequence 4.
		if (obj.isNoteListLoaded()) {
			YFS_Notes cobj;
			for (Iterator i = obj.getNoteList().iterator(); i.hasNext();) {
				cobj = (YFS_Notes) i.next();
				if (bResetObject) {
					cobj.reset();
					continue;
				}
				if (cobj.isNewRecord()) {
					if (cobj.getSequence_No() <= 0L) {
						int seqNo = getLastNoteSequenceNo(obj.getNoteList());
						cobj.setSequence_No(++seqNo);
					}
					cobj.setTable_Key(obj.getOrder_Header_Key());
					cobj.setTable_Name(YFS_Order_HeaderBase.getTableCode());
					YFS_NotesDBHome.getInstance().insert(oEnv, cobj);
				}
			}

		}
		// Header addresses are saved under the header key and header table code. The parent key is
		// null because the header itself is the top of the chain.
		if (obj.isOrderAdditionalAddressListLoaded()) {
			updateAdditionalAddresses(oEnv, obj.getOrderAdditionalAddressList(), obj.getOrder_Header_Key(), YFS_Order_HeaderBase.getTableCode(),
					null, bResetObject);
		}
		if (obj.isOrderReferenceListLoaded()) {
			YFS_Reference_Table cobj;
			for (Iterator i = obj.getOrderReferenceList().iterator(); i.hasNext();) {
				cobj = (YFS_Reference_Table) i.next();
				if (bResetObject) {
					cobj.reset();
					continue;
				}
				if (cobj.isNewRecord()) {
					cobj.setTable_Key(obj.getOrder_Header_Key());
					cobj.setTable_Name(YFS_Order_HeaderBase.getTableCode());
					YFS_Reference_TableDBHome.getInstance().insert(oEnv, cobj);
					continue;
				}
				if (cobj.hasChanged())
					YFS_Reference_TableDBHome.getInstance().update(oEnv, cobj);
			}

		}
		// New payment methods are inserted before their bill-to is saved. Removed ones first lose
		// their charge-transaction records and are then deleted and dropped from the list. Changed
		// ones are updated along with their bill-to. In the reset pass the payment and its bill-to
		// person info are both reset.
		if (obj.isPaymentMethodListLoaded()) {
			List paymentList = obj.getPaymentMethodList();
			YFS_Payment cobj;
			for (Iterator i = paymentList.iterator(); i.hasNext();) {
				cobj = (YFS_Payment) i.next();
				if (bResetObject) {
					cobj.reset();
					updatePaymentBillTo(oEnv, cobj, bResetObject);
					continue;
				}
				if (cobj.isNewRecord()) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					YFS_PaymentDBHome.getInstance().insert(oEnv, cobj);
					updatePaymentBillTo(oEnv, cobj, bResetObject);
					continue;
				}
				if (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					YFSPaymentUtils.deleteChargeTranRecordsOfPaymentMethod(oEnv, cobj, null);
					YFS_PaymentDBHome.getInstance().delete(oEnv, cobj);
					i.remove();
					continue;
				}
				if (cobj.hasChanged()) {
					YFS_PaymentDBHome.getInstance().update(oEnv, cobj);
					updatePaymentBillTo(oEnv, cobj, bResetObject);
				}
			}

		}
		// Payment methods in the deleted list are removed in both passes, whether or not the live
		// list is loaded. Each one's charge-transaction records are deleted before the payment
		// row, and the list is emptied as it goes.
		List deletedPaymentMethods = obj.getDeletedPaymentMethodList();
		for (Iterator i = deletedPaymentMethods.iterator(); i.hasNext();) {
			YFS_Payment cobj = (YFS_Payment) i.next();
			YFSPaymentUtils.deleteChargeTranRecordsOfPaymentMethod(oEnv, cobj, null);
			YFS_PaymentDBHome.getInstance().delete(oEnv, cobj);
			i.remove();
		}

		// In the write pass a removed award is deleted if stored and dropped from the list. A new
		// award takes the header key and, when it is linked to a promotion, that promotion's key
		// before insert. A changed award only has its promotion key refreshed in this branch.
		if (obj.isAwardListLoaded()) {
			if (!bResetObject && (obj.getDeletedAwardList() != null))
				deleteAwards(obj.getDeletedAwardList());

			List promoList = obj.getAwardList();
			YFS_Promotion_Award cobj;
			for (Iterator iter = promoList.iterator(); iter.hasNext();) {
				cobj = (YFS_Promotion_Award) iter.next();
				if (bResetObject) {
					cobj.reset();
				} else {
					if (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						if (!cobj.isNewRecord())
							YFS_Promotion_AwardDBHome.getInstance().delete(oEnv, cobj);
						iter.remove();
					} else if (cobj.isNewRecord()) {
						cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
						if (cobj.getPromotion() != null)
							cobj.setPromotion_Key(cobj.getPromotion().getPromotion_Key());
						YFS_Promotion_AwardDBHome.getInstance().insert(oEnv, cobj);
					} else if (cobj.hasChanged()) {
						if (cobj.getPromotion() != null)
							cobj.setPromotion_Key(cobj.getPromotion().getPromotion_Key());
					}
				}

				// The award update call sits outside the branches, so it runs for every award the
				// loop reaches, in both passes.
				YFS_Promotion_AwardDBHome.getInstance().update(oEnv, cobj);
			}

		}

		// New associations are inserted with the header key in the write pass and reset in the
		// reset pass. Existing ones marked for removal are deleted and dropped, unless the header
		// attribute DoNotDeleteProdSrvAssoc is "Y", in which case they stay both in the database
		// and in the list.
		if (obj.isProductServiceAssocListLoaded()) {

			List oProductServiceAssocList = new ArrayList();
			oProductServiceAssocList = obj.getProductServiceAssocList();
			for (Iterator iter = oProductServiceAssocList.iterator(); iter.hasNext();) {
				YFS_Order_Prod_Ser_Assoc cobj = (YFS_Order_Prod_Ser_Assoc) iter.next();
				if (cobj.isNewRecord()) {
					if (bResetObject) {
						cobj.reset();
					} else {
						List linelist = new ArrayList();
						linelist = obj.getOrderLineList();
						YFS_Order_Line oOrderLine = (YFS_Order_Line) linelist.get(0);
						cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
						YFS_Order_Prod_Ser_AssocDBHome.getInstance().insert(oEnv, cobj);
					}
				} else {
					if (YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						if (!YFCCommon.equals(obj.getAttribute("DoNotDeleteProdSrvAssoc"), "Y")) {
							cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
							YFS_Order_Prod_Ser_AssocDBHome.getInstance().delete(oEnv, cobj);
							iter.remove();
						}
					}
				}
			}
		}
		// New special-service references are tied to the header by key and the reference type
		// "YFS_ORDER_HEADER" before insert. Existing ones whose Action attribute is remove are
		// deleted and dropped. Changes to other existing references are not written here.
		if (obj.isSpecial_Service_RefListLoaded()) {

			List specialServicesList = obj.getSpecial_Service_RefList();
			for (Iterator iter = specialServicesList.iterator(); iter.hasNext();) {
				YFS_Special_Service_Ref cobj = (YFS_Special_Service_Ref) iter.next();
				if (cobj.isNewRecord()) {
					if (bResetObject) {
						cobj.reset();
					} else {
						cobj.setReference_Key(obj.getOrder_Header_Key());
						cobj.setReference_Type("YFS_ORDER_HEADER");
						YFS_Special_Service_RefDBHome.getInstance().insert(oEnv, cobj);
					}
				} else {
					if (YFCCommon.equals(cobj.getAttribute("Action"), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						cobj.setReference_Key(obj.getOrder_Header_Key());
						YFS_Special_Service_RefDBHome.getInstance().delete(oEnv, cobj);
						iter.remove();
					}
				}
			}
		}

		// Overrides and tags are reset first in the reset pass but then still go through the
		// insert or update check. Both lists write themselves through their own insert() and
		// update() methods.
		if (obj.isOrderOverrideListLoaded()) {
			Iterator<YFS_Order_Override> iter = obj.getOrderOverrideList().iterator();
			while (iter.hasNext()) {
				YFS_Order_Override oOverride = iter.next();
				if (bResetObject) {
					oOverride.reset();
				}
				if (oOverride.isNewRecord()) {
					oOverride.insert();
				} else if (oOverride.hasChanged()) {
					oOverride.update();
				}
			}
		}

		if (obj.isOrderTagListLoaded()) {
			Iterator<YFS_Order_Tag> iter = obj.getOrderTagList().iterator();
			while (iter.hasNext()) {
				YFS_Order_Tag oTag = iter.next();
				if (bResetObject) {
					oTag.reset();
				}
				if (oTag.isNewRecord()) {
					oTag.insert();
				} else if (oTag.hasChanged()) {
					oTag.update();
				}
			}
		}

		//Order Approvals
		updateCurrentOrderApprovals(oEnv, obj, bResetObject);

		//Order Approval Details
		updateOrderApprovalDetails(oEnv, obj, bResetObject);

		// New hold types take the header key and status "1100" before insert. A changed hold type
		// is logged through updateOrderHoldLog before its update, so the log can read the previous
		// values while they are still tracked. The Action of every hold is cleared after it is
		// handled.
		if (obj.isOrderHoldTypeListLoaded()) {
			Iterator iter = obj.getOrderHoldTypeList().iterator();
			while (iter.hasNext()) {
				YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) iter.next();
				if (bResetObject && cobj != null){
					cobj.reset();
					cat.debug("Action:" + cobj.getAction());
					cat.debug("new record:" + cobj.isNewRecord());
				}
				if (cobj.isNewRecord()) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.setStatus("1100");
					YFS_Order_Hold_TypeDBHome.getInstance().insert(oEnv, cobj);
					cat.debug("Adding into add");
				} else if (cobj.hasChanged()) {
					updateOrderHoldLog(oEnv, cobj, obj);
					YFS_Order_Hold_TypeDBHome.getInstance().update(oEnv, cobj);
				}
				cobj.setAction("");
			}
		} else {
			cat.debug("HOLD TYPE NOT LOADED ");
		}

		// Release objects are touched only when release auditing is on, and then only to be reset.
		if (obj.getLogReleaseAudit() && obj.isOrderReleaseListLoaded()) {
			Iterator iter = obj.getOrderReleaseList().iterator();
			while (iter.hasNext()) {
				YFS_Order_Release cobj = (YFS_Order_Release) iter.next();
				if (bResetObject && cobj != null){
					cobj.reset();
				}
			}
		}

		// In the reset pass, an exchange order whose ReturnOrderHeaderKeyForExchange changed also
		// resets the linked return order.
		if (bResetObject && obj.isExchangeOrder() && obj.hasAttributeChanged("", "ReturnOrderHeaderKeyForExchange")) {
			YFS_Order_Header returnOrder = obj.getReturnOrderForExchange();
			returnOrder.reset();
		}

		// Unless the header is being removed, the NextAlertTs modification type is recorded when
		// one is defined, and updateAllObjects then saves the remaining related objects in the
		// same pass mode.
		if (!YFCUtils.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			// set the unread modification for the next workflow alert
			String modTypeName = obj.getModTypeName("NextAlertTs");
			if (!YFCCommon.isVoid(modTypeName)) {
				obj.addModType(modTypeName);
			}
			// Update all other set objects
			obj.updateAllObjects(oEnv, bResetObject);
		}
	}

	/**
	 * Deletions run before inserts and updates. In updateObjects this method is called after the
	 * approvals pass, so a new detail with no approval key can borrow the key of its linked
	 * approval object just before it is inserted.
	 */
	private static void updateOrderApprovalDetails(YFSContext oEnv, YFS_Order_Header obj, boolean bResetObject) {
		deleteOrderApprovalDetails(oEnv, obj, bResetObject);
		if (obj.isOrderApprovalDetailListLoaded()) {
			for (Object o : obj.getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail orderApprDtl = (YFS_Order_Approval_Detail) o;
				if (bResetObject) {
					orderApprDtl.reset();
				}
				if (orderApprDtl.isNewRecord()) {
					if (YFCObject.isVoid(orderApprDtl.getOrder_Approval_Key()) && orderApprDtl.getOrder_Approval() != null) {
						orderApprDtl.setOrder_Approval_Key(orderApprDtl.getOrder_Approval().getOrder_Approval_Key());
					}
					orderApprDtl.insert();
				} else if (orderApprDtl.hasChanged()) {
					orderApprDtl.update();
				}
			}
		}
	}

	/**
	 * Used by deleteHeader: when the in-memory list has entries, every approval detail row with
	 * this order header key is deleted in one statement and the list is cleared. An empty or null
	 * list skips the database call.
	 */
	private static void deleteOrderApprovalDetails(YFSContext ctx, YFS_Order_Header oOrder) {
		if ((oOrder.getOrderApprovalDetailList() != null) && (oOrder.getOrderApprovalDetailList().size() > 0)) {
			PLTQueryBuilder query = new PLTQueryBuilder();
			query.appendString("ORDER_HEADER_KEY", "=", oOrder.getOrder_Header_Key());
			YFS_Order_Approval_DetailDBHome.getInstance().deleteWithWhere(ctx, query);
			oOrder.getOrderApprovalDetailList().clear();
		}
	}

	/**
	 * Used by deleteHeader in the same way: all approval rows for the header are removed by header
	 * key, but only when the loaded list is non-empty.
	 */
	private static void deleteOrderApprovals(YFSContext ctx, YFS_Order_Header oOrder) {
		if ((oOrder.getOrderApprovalList() != null) && (oOrder.getOrderApprovalList().size() > 0)) {
			PLTQueryBuilder query = new PLTQueryBuilder();
			query.appendString("ORDER_HEADER_KEY", "=", oOrder.getOrder_Header_Key());
			YFS_Order_ApprovalDBHome.getInstance().deleteWithWhere(ctx, query);
			oOrder.getOrderApprovalList().clear();
		}
	}

	/**
	 * Acts only in the write pass and only when the deleted-details list has entries. With
	 * DeleteAllDetailsWithNoApprovals set to "Y", the delete is built from the header key plus an
	 * approval-key condition instead of the individual records. Otherwise the detail keys are
	 * gathered into one IN clause. The statement runs only if a condition was added, so an empty
	 * key list issues no delete.
	 */
	private static void deleteOrderApprovalDetails(YFSContext oEnv, YFS_Order_Header obj, boolean bResetObject) {
		if (!bResetObject) {
			PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_Approval_DetailDBHome.getInstance());

			if ((obj.getDeletedOrderApprovalDetailList() != null) && (obj.getDeletedOrderApprovalDetailList().size() > 0)) {
				String deleteAll = (String) obj.getAttribute("DeleteAllDetailsWithNoApprovals");
				if (YFCObject.equals(deleteAll, "Y")) {
					query.appendString("ORDER_HEADER_KEY", "=", obj.getOrder_Header_Key());
					query.appendAND();
					query.appendString("ORDER_APPROVAL_KEY", "=", "");
					obj.getDeletedOrderApprovalDetailList().clear();
				} else {
					List ordApprDtlKeyList = new ArrayList();

					Iterator iter = obj.getDeletedOrderApprovalDetailList().iterator();
					while (iter.hasNext()) {
						YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) iter.next();
						ordApprDtlKeyList.add(ordApprDtl.getOrder_Approval_Detail_Key());
						iter.remove();
					}
					String[] ordApprDtlKeys = (String[]) ordApprDtlKeyList.toArray(new String[ordApprDtlKeyList.size()]);
					if (ordApprDtlKeys.length > 0) {
						query.appendStringForIN("ORDER_APPROVAL_DTL_KEY", ordApprDtlKeys);
					}
				}
				obj.getDeletedOrderApprovalDetailList().clear();
			}

			if (query.hasQueryAdded()) {
				int i = YFS_Order_Approval_DetailDBHome.getInstance().deleteWithWhere(oEnv, query);
				if (cat.isDebugEnabled())
					cat.debug("Deleted " + i + " YFS_Order_Approval_Detail records.");
			}
		}
	}

	/**
	 * Line-level version used by deleteLine; it deletes approval details by order line key.
	 */
	private static void deleteOrderApprovalDetails(YFSContext ctx, YFS_Order_Line oLine) {
		if ((oLine.getOrderApprovalDetailList() != null) && (oLine.getOrderApprovalDetailList().size() > 0)) {
			PLTQueryBuilder query = new PLTQueryBuilder();
			query.appendString("ORDER_LINE_KEY", "=", oLine.getOrder_Line_Key());
			YFS_Order_Approval_DetailDBHome.getInstance().deleteWithWhere(ctx, query);
			oLine.getOrderApprovalDetailList().clear();
		}
	}

	/**
	 * Keys of deleted current approvals are collected into an array and removed with a single IN
	 * delete, in the write pass only. Loaded current approvals are then inserted when new or
	 * updated recursively when changed; in the reset pass they are reset first and then go through
	 * the same check.
	 */
	private static void updateCurrentOrderApprovals(YFSContext oEnv, YFS_Order_Header obj, boolean bResetObject) {
		if (!bResetObject && (obj.getDeletedCurrentOrderApprovalList() != null) && (obj.getDeletedCurrentOrderApprovalList().size() > 0)) {
			String[] ordApprKeys = new String[obj.getDeletedCurrentOrderApprovalList().size()];
			for (int i = 0; i < obj.getDeletedCurrentOrderApprovalList().size(); i++) {
				YFS_Order_Approval orderApproval = (YFS_Order_Approval) obj.getDeletedCurrentOrderApprovalList().get(i);
				ordApprKeys[i] = orderApproval.getOrder_Approval_Key();
			}
			if (ordApprKeys.length > 0) {
				PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_ApprovalDBHome.getInstance());
				query.appendStringForIN("ORDER_APPROVAL_KEY", ordApprKeys);
				int i = YFS_Order_ApprovalDBHome.getInstance().deleteWithWhere(oEnv, query);
				if (cat.isDebugEnabled())
					cat.debug("Deleted " + i + " YFS_Order_Approval records.");
			}
		}
		if (obj.isCurrentOrderApprovalListLoaded()) {
			for (Object o : obj.getCurrentOrderApprovalList()) {
				YFS_Order_Approval orderApproval = (YFS_Order_Approval) o;

				if (bResetObject) {
					orderApproval.reset();
				}

				if (orderApproval.isNewRecord()) {
					orderApproval.insert();
				} else if (orderApproval.hasChanged()) {
					orderApproval.updateRecursive();
				}
			}
		}
	}

	/**
	 * Writes a payment's bill-to person info only when it is loaded, non-null and changed, then
	 * copies its key onto the payment. In the reset pass it only resets it.
	 */
	public static void updatePaymentBillTo(YFSContext oEnv, YFS_Payment oPayment, boolean bResetObject) {
		if (oPayment.isPersonInfoBillToLoaded()) {
			YFS_Person_Info oPI = oPayment.getPersonInfoBillTo();
			if (oPI != null) {
				if (bResetObject)
					oPI.reset();
				else {
					if (oPI.hasChanged()) {
						YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
						oPayment.setBill_To_Key(oPI.getPerson_Info_Key());
					}
				}
			}
		}
	}

	/**
	 * Each audit's levels are deleted child first: a level's detail before the level, and all
	 * levels before the audit itself.
	 */
	private static void deleteAuditInfo(YFSContext oEnv, List colAuditList) {
		if (colAuditList != null && colAuditList.size() > 0) {
			for (int i = 0; i < colAuditList.size(); i++) {
				YFS_Order_Audit oOrderAudit = (YFS_Order_Audit) colAuditList.get(i);
				List colAuditLevelList = oOrderAudit.getOrderAuditLevelList();
				if (colAuditLevelList != null && colAuditLevelList.size() > 0) {
					for (int j = 0; j < colAuditLevelList.size(); j++) {
						YFS_Order_Audit_Level oOrderAuditLevel = (YFS_Order_Audit_Level) colAuditLevelList.get(j);
						YFS_Order_Audit_Detail oOrderAuditDetail = oOrderAuditLevel.getOrderAuditDetail();
						if (oOrderAuditDetail != null)
							YFS_Order_Audit_DetailDBHome.getInstance().delete(oEnv, oOrderAuditDetail);
						YFS_Order_Audit_LevelDBHome.getInstance().delete(oEnv, oOrderAuditLevel);
					}

				}
				YFS_Order_AuditDBHome.getInstance().delete(oEnv, oOrderAudit);
			}

		}
	}

	/**
	 * Returns the distinct audit keys of the levels it deleted, so a caller can then check whether
	 * those parent audits are left with no levels.
	 */
	private static Set deleteAuditLevelInfo(YFSContext oEnv, List colAuditLevelList) {
		Set ret = new HashSet();
		if (colAuditLevelList != null && colAuditLevelList.size() > 0) {
			for (int j = 0; j < colAuditLevelList.size(); j++) {
				YFS_Order_Audit_Level oOrderAuditLevel = (YFS_Order_Audit_Level) colAuditLevelList.get(j);
				YFS_Order_Audit_Detail oOrderAuditDetail = oOrderAuditLevel.getOrderAuditDetail();
				if (oOrderAuditDetail != null)
					YFS_Order_Audit_DetailDBHome.getInstance().delete(oEnv, oOrderAuditDetail);
				ret.add(oOrderAuditLevel.getOrder_Audit_Key());
				YFS_Order_Audit_LevelDBHome.getInstance().delete(oEnv, oOrderAuditLevel);
			}

		}
		return ret;
	}

	/**
	 * Reloads each audit by primary key and deletes it when it has no levels left. An empty
	 * collection does nothing.
	 */
	private static void deleteEmptyAuditRecords(YFSContext oEnv, Collection oOrderAuditSet) {
		String sOrderAuditKey;
		YFS_Order_Audit oOrderAudit;
		for (Iterator i = oOrderAuditSet.iterator(); i.hasNext();) {
			sOrderAuditKey = (String) i.next();
			oOrderAudit = YFS_Order_AuditDBHome.getInstance().selectWithPK(oEnv, sOrderAuditKey);
			if (oOrderAudit.getOrderAuditLevelList().size() == 0)
				YFS_Order_AuditDBHome.getInstance().delete(oEnv, oOrderAudit);
		}

	}

	/**
	 * Person infos are written first so that their keys are set on the line before the line row is
	 * inserted. The line is inserted before its kit lines so that the line's key exists to stamp
	 * on each kit line.
	 */
	public static void insertLine(YFSContext oEnv, YFS_Order_Line obj) {
		if (obj.getPersonInfoShipTo() != null) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv, obj.getPersonInfoShipTo());
			obj.setShip_To_Key(obj.getPersonInfoShipTo().getPerson_Info_Key());
		}

		if (obj.getPersonInfoMarkFor() != null) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv, obj.getPersonInfoMarkFor());
			obj.setMark_For_Key(obj.getPersonInfoMarkFor().getPerson_Info_Key());
		}

		YFS_Order_LineDBHome.getInstance().insert(oEnv, obj);

		if (obj.isKitLineListLoaded()) {
			YFS_Order_Kit_Line cobj;
			// The insert sits in the loop's update clause, so each kit line is stamped by the body
			// first and then inserted, the last one included.
			for (Iterator i = obj.getKitLineList().iterator(); i.hasNext(); YFS_Order_Kit_LineDBHome.getInstance().insert(oEnv, cobj)) {
				cobj = (YFS_Order_Kit_Line) i.next();
				cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
				cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
			}

		}
	}

	/**
	 * Write-pass removal deletes the line with all its dependents and returns at once. A removed
	 * line in the reset pass is skipped entirely. Otherwise each loaded child list of the line is
	 * saved or reset much like the header lists in updateObjects, and updateLineObjects finishes
	 * the pass.
	 */
	private static void updateLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line obj, boolean bResetObject) {
		if (!bResetObject && YFCUtils.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			deleteLine(oEnv, obj);
			return;
		}
		if (bResetObject && YFCUtils.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)){
			return;
		}
		YFS_Person_Info oPI = null;
		// The ship-to person info is written whenever it is loaded and non-null, without a change
		// check, and its key is copied onto the line. The mark-for block below writes only when
		// changed.
		if (obj.isPersonInfoShipToLoaded()) {
			oPI = obj.getPersonInfoShipTo();
			if (bResetObject && oPI != null){
				oPI.reset();
			}else if(oPI != null){
				cat.debug("ADDRESS LINE 1:" + oPI.getAddress_Line1());
				YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
				obj.setShip_To_Key(oPI.getPerson_Info_Key());
			}

		} else {
			cat.debug("NOT LOADED ");
		}

		if (obj.isPersonInfoMarkForLoaded()) {
			oPI = obj.getPersonInfoMarkFor();
			if (bResetObject && oPI != null){
				oPI.reset();
			}else if( oPI != null && oPI.hasChanged()) {
				YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
				obj.setMark_For_Key(oPI.getPerson_Info_Key());
			}
		}
		// A dependency on another line is resolved first by prime and sub line number, then by
		// transactional line id if that finds nothing. The dependent line key is set only when a
		// line is found; if neither lookup matches, the line keeps whatever key it had.
		if ((obj.getDependent_On_Prime_Line_No() != 0) || (obj.getDependent_On_Sub_Line_No() != 0)
				|| (!YFCUtils.isVoid(obj.getDependent_On_Transactional_Line_Id()))) {
			YFS_Order_Line oTmpLine = oOrderHeader.getOrderLine(oEnv, null, obj.getDependent_On_Prime_Line_No(), obj
					.getDependent_On_Sub_Line_No());

			if (oTmpLine == null)
				oTmpLine = oOrderHeader.getOrderLineFromTransactionId(obj.getDependent_On_Transactional_Line_Id(), oOrderHeader.getOrderLineList());

			if (oTmpLine != null)
				obj.setDependent_On_Line_Key(oTmpLine.getOrder_Line_Key());
		}

		// Line instructions follow the header rules but are keyed by the order line key and line
		// table code, and the reset branch skips the rest of the loop body.
		if (obj.isOrderLineInstructionListLoaded()) {
			YFS_Instruction_Detail cobj;
			for (Iterator i = obj.getOrderLineInstructionList().iterator(); i.hasNext();) {
				cobj = (YFS_Instruction_Detail) i.next();
				if (bResetObject) {
					cobj.reset();
					continue;
				}
				if (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					YFS_Instruction_DetailDBHome.getInstance().delete(oEnv, cobj);
					i.remove();
					continue;
				}
				if (cobj.isNewRecord()) {
					if (cobj.getSequence_No() <= 0L) {
						long seqNo = getLastSequenceNo(obj.getOrderLineInstructionList());
						cobj.setSequence_No(++seqNo);
					}
					cobj.setReference_Key(obj.getOrder_Line_Key());
					cobj.setTable_Name(YFS_Order_Line.getTableCode());
					YFS_Instruction_DetailDBHome.getInstance().insert(oEnv, cobj);
					continue;
				}
				if (cobj.hasChanged())
					YFS_Instruction_DetailDBHome.getInstance().update(oEnv, cobj);
			}

		}

		// Line notes are only inserted, numbered from the count of stored notes, and keyed by the
		// line key and line table code.
		if (obj.isNoteListLoaded()) {
			YFS_Notes cobj;
			for (Iterator i = obj.getNoteList().iterator(); i.hasNext();) {
				cobj = (YFS_Notes) i.next();
				if (bResetObject) {
					cobj.reset();
					continue;
				}
				if (cobj.isNewRecord()) {
					if (cobj.getSequence_No() <= 0L) {
						long seqNo = getLastNoteSequenceNo(obj.getNoteList());
						cobj.setSequence_No(++seqNo);
					}
					cobj.setTable_Key(obj.getOrder_Line_Key());
					cobj.setTable_Name(YFS_Order_Line.getTableCode());
					YFS_NotesDBHome.getInstance().insert(oEnv, cobj);
				}
			}

		}
		// Line addresses are stored under the line key and line table code, with the order header
		// key as parent so they stay grouped under their order.
		if (obj.isOrderLineAdditionalAddressListLoaded()) {
			updateAdditionalAddresses(oEnv, obj.getOrderLineAdditionalAddressList(), obj.getOrder_Line_Key(), YFS_Order_Line.getTableCode(), obj
					.getOrder_Header_Key(), bResetObject);
		}

		// New kit lines get both the header and line keys before insert. Changed ones have the
		// header key set again before update.
		if (obj.isKitLineListLoaded()) {
			YFS_Order_Kit_Line cobj;
			for (Iterator i = obj.getKitLineList().iterator(); i.hasNext();) {
				cobj = (YFS_Order_Kit_Line) i.next();
				if (bResetObject) {
					cobj.reset();
					continue;
				}
				if (cobj.isNewRecord()) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					YFS_Order_Kit_LineDBHome.getInstance().insert(oEnv, cobj);
					continue;
				}
				if (cobj.hasChanged()) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					YFS_Order_Kit_LineDBHome.getInstance().update(oEnv, cobj);
				}
			}

		}
		if (obj.isOrderLineReferenceListLoaded()) {
			YFS_Reference_Table cobj;
			for (Iterator i = obj.getOrderLineReferenceList().iterator(); i.hasNext();) {
				cobj = (YFS_Reference_Table) i.next();
				if (bResetObject) {
					cobj.reset();
					continue;
				}
				if (cobj.isNewRecord()) {
					cobj.setTable_Key(obj.getOrder_Line_Key());
					cobj.setTable_Name(YFS_Order_Line.getTableCode());
					YFS_Reference_TableDBHome.getInstance().insert(oEnv, cobj);
					continue;
				}
				if (cobj.hasChanged())
					YFS_Reference_TableDBHome.getInstance().update(oEnv, cobj);
			}

		}

		// As with header dates, unchanged stored dates are skipped. New line dates carry both the
		// line key and the header key.
		if (obj.isOrderDateListLoaded()) {
			YFS_Order_Date cobj;
			for (Iterator i = obj.getOrderDateList().iterator(); i.hasNext();) {
				cobj = (YFS_Order_Date) i.next();
				if (!cobj.isNewRecord() && !cobj.hasChanged())
					continue;
				if (bResetObject) {
					cobj.reset();
					continue;
				}
				if (cobj.isNewRecord()) {
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					YFS_Order_DateDBHome.getInstance().insert(oEnv, cobj);
					continue;
				}
				if (cobj.hasChanged())
					YFS_Order_DateDBHome.getInstance().update(oEnv, cobj);
			}

		}

		// The single inventory-attribute request of a line is inserted with the line key when new,
		// updated when changed, or reset in the reset pass.
		if (obj.isOrderLineInvAttRequestLoaded()) {
			YFS_Order_Line_Req_Tag cobj = obj.getOrderLineInvAttRequest();
			if (cobj != null) {
				if (bResetObject)
					cobj.reset();
				else if (cobj.isNewRecord()) {
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					YFS_Order_Line_Req_TagDBHome.getInstance().insert(oEnv, cobj);
				} else if (cobj.hasChanged()) {
					YFS_Order_Line_Req_TagDBHome.getInstance().update(oEnv, cobj);
				}
			}
		}

		// Product items, options and sourcing controls below share one pattern. Null entries are
		// skipped. New records are inserted with the line key, and options also take the header
		// key. Stored records marked for removal are deleted and dropped, and other changed
		// records are updated.
		if (obj.isProductItemsListLoaded()) {

			List oProdItemList = obj.getProductItemsList();
			for (Iterator i = oProdItemList.iterator(); i.hasNext();) {
				YFS_Order_Ser_Prod_Item cobj = (YFS_Order_Ser_Prod_Item) i.next();
				if (cobj != null) {
					if (cobj.isNewRecord()) {
						if (bResetObject) {
							cobj.reset();
						} else {
							cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							YFS_Order_Ser_Prod_ItemDBHome.getInstance().insert(oEnv, cobj);
						}
					} else {
						if (YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
								cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
								YFS_Order_Ser_Prod_ItemDBHome.getInstance().delete(oEnv, cobj);
								i.remove();
						} else if (cobj.hasChanged()) {
							YFS_Order_Ser_Prod_ItemDBHome.getInstance().update(oEnv, cobj);
						}
					}
				}
			}
		}
		if (obj.isOrderLineOptionListLoaded()) {

			List oOptionList = obj.getOrderLineOptionList();
			for (Iterator i = oOptionList.iterator(); i.hasNext();) {
				YFS_Order_Line_Option cobj = (YFS_Order_Line_Option) i.next();
				if (cobj != null) {
					if (cobj.isNewRecord()) {
						if (bResetObject) {
							cobj.reset();
						} else {
							cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
							cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							YFS_Order_Line_OptionDBHome.getInstance().insert(oEnv, cobj);
						}
					} else {
						if (YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
								cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
								cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
								YFS_Order_Line_OptionDBHome.getInstance().delete(oEnv, cobj);
								i.remove();
						} else if (cobj.hasChanged()) {
							YFS_Order_Line_OptionDBHome.getInstance().update(oEnv, cobj);
						}
					}
				}
			}
		}
		if (obj.isOrderLineSourcingCntrlListLoaded()) {

			List oSrcCntrlList = obj.getOrderLineSourcingCntrlList();
			for (Iterator i = oSrcCntrlList.iterator(); i.hasNext();) {
				YFS_Order_Line_Src_Cntrl cobj = (YFS_Order_Line_Src_Cntrl) i.next();
				if (cobj != null) {
					if (cobj.isNewRecord()) {
						if (bResetObject) {
							cobj.reset();
						} else {
							cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							YFS_Order_Line_Src_CntrlDBHome.getInstance().insert(oEnv, cobj);
						}
					} else {
						if (YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						
								cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
								YFS_Order_Line_Src_CntrlDBHome.getInstance().delete(oEnv, cobj);
								i.remove();
						} else if (cobj.hasChanged()) {
							YFS_Order_Line_Src_CntrlDBHome.getInstance().update(oEnv, cobj);
						}
					}
				}
			}
		}
		// Reservations are handled by the public helper so that other callers can save them apart
		// from a full line update.
		updateOrderLineReservations(oEnv, obj, bResetObject);
		
		cat.debug("Updating Promotions For OrderLine");
		// Line promotions differ from header promotions in that new ones are linked to both the
		// line and the order, as keys and as objects. Every stored promotion that is not removed
		// is updated, with no change check.
		if (obj.isPromotionListLoaded()) {
			if (!bResetObject && (obj.getDeletedPromotionList() != null))
				deletePromotions(obj.getDeletedPromotionList());

			List listPromos = obj.getPromotionList();

			for (Iterator i = listPromos.iterator(); i.hasNext();) {
				YFS_Promotion oPromo = (YFS_Promotion) i.next();
				if (oPromo != null) {
					if (bResetObject) {
						oPromo.reset();
						continue;
					}
					if (YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						if (!oPromo.isNewRecord())
							YFS_PromotionDBHome.getInstance().delete(oEnv, oPromo);
						i.remove();
						continue;
					}
					if (oPromo.isNewRecord()) {
						oPromo.setOrder_Line_Key(obj.getOrder_Line_Key());
						oPromo.setOrderLine(obj);
						oPromo.setOrder_Header_Key(obj.getOrder_Header_Key());
						oPromo.setOrder(oOrderHeader);
						YFS_PromotionDBHome.getInstance().insert(oEnv, oPromo);
					} else {
						YFS_PromotionDBHome.getInstance().update(oEnv, oPromo);
					}

				}
			}
		}

		// Line awards mirror header awards: new ones take the line and header keys plus the linked
		// promotion's key, and the update call runs for every non-null award.
		if (obj.isAwardListLoaded()) {
			if (!bResetObject && (obj.getDeletedAwardList() != null)) {
				deleteAwards(obj.getDeletedAwardList());
			}

			List promoList = obj.getAwardList();
			YFS_Promotion_Award cobj;
			for (Iterator i = promoList.iterator(); i.hasNext();) {
				cobj = (YFS_Promotion_Award) i.next();
				if (cobj != null) {
					if (bResetObject) {
						cobj.reset();
					} else {
						if (YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
							if (!cobj.isNewRecord())
								YFS_Promotion_AwardDBHome.getInstance().delete(oEnv, cobj);
							i.remove();
						} else if (cobj.isNewRecord()) {
							cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
							if (cobj.getPromotion() != null)
								cobj.setPromotion_Key(cobj.getPromotion().getPromotion_Key());
							YFS_Promotion_AwardDBHome.getInstance().insert(oEnv, cobj);
						} else if (cobj.hasChanged()) {
							if (cobj.getPromotion() != null)
								cobj.setPromotion_Key(cobj.getPromotion().getPromotion_Key());
						}
					}
					YFS_Promotion_AwardDBHome.getInstance().update(oEnv, cobj);
				}
			}

		}

		// New line holds take the line and header keys and status "1100". Changed ones are logged
		// against the line's order before their update, and the Action is cleared afterwards.
		if (obj.isOrderHoldTypeListLoaded()) {
			Iterator iter = obj.getOrderHoldTypeList().iterator();
			while (iter.hasNext()) {
				YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) iter.next();
				if (bResetObject && cobj != null){
					cobj.reset();
					cat.debug("Action:" + cobj.getAction());
					cat.debug("new record:" + cobj.isNewRecord());
				}
				if (cobj.isNewRecord()) {
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.setStatus("1100");
					YFS_Order_Hold_TypeDBHome.getInstance().insert(oEnv, cobj);
					cat.debug("Adding into add");
				} else if (cobj.hasChanged()) {
					updateOrderHoldLog(oEnv, cobj, obj.getOrder());
					YFS_Order_Hold_TypeDBHome.getInstance().update(oEnv, cobj);
				}
				cobj.setAction("");
			}
		} else {
			cat.debug("HOLD TYPE NOT LOADED ");
		}

		// In the reset pass the transient BOM input is dropped. In the write pass, when BOM input
		// exists, a new line not marked LineAffectedByBOMSplit or a line with no config key gets a
		// fresh configuration whose configId becomes its Bom_Config_Key. Any other line overwrites
		// its existing configuration.
		if (bResetObject) {
			obj.setInputBomXML(null);
			obj.setLineItemContainer(null);
		} else if (!YFCCommon.isVoid(obj.getInputBomXML()) || obj.getLineItemContainer() != null) {

			if ((obj.isNewRecord() && (!YFCCommon.equals(obj.getAttribute("LineAffectedByBOMSplit"), "Y"))) || YFCCommon.isVoid(obj.getBom_Config_Key())) {
				YFCDocument outDoc = YICFactory.getInstance().getBomPersistance().persistNew(oEnv, obj.getLineItemContainer(), "OMP");
				obj.setBom_Config_Key(outDoc.getDocumentElement().getAttribute("configId"));
			} else {
				YICFactory.getInstance().getBomPersistance().persist(oEnv, obj.getBom_Config_Key(), obj.getLineItemContainer(), "OMP");
			}
		}
		
		// Runs last so that the line's remaining related objects are saved after the keys above
		// are set.
		obj.updateLineObjects(oEnv, bResetObject);
	}

	/**
	 * A reservation with quantity 0 is removed: deleted if it was ever stored, then dropped from
	 * the list. A non-zero one is inserted with line and header keys when new, or updated when
	 * changed. A database error is logged and swallowed only when the line's IBAReservationUpdate
	 * attribute is "Y"; otherwise it is rethrown and stops the save.
	 */
	public static void updateOrderLineReservations(YFSContext oEnv, YFS_Order_Line obj, boolean bResetObject) {
		if (obj.isOrderLineReservationListLoaded()) {
			List oRsvList = obj.getOrderLineReservationList();
			for (Iterator i = oRsvList.iterator(); i.hasNext();) {
				YFS_Order_Line_Reservation cobj = (YFS_Order_Line_Reservation) i.next();
				try {
					if (!YFCDoubleUtils.equals(cobj.getQuantity(), 0.0)) {
						if (cobj.isNewRecord()) {
							if (bResetObject) {
								cobj.reset();
							} else {
								cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
								cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
								YFS_Order_Line_ReservationDBHome.getInstance().insert(oEnv, cobj);
							}
						} else {
							if (cobj.hasChanged()) {
								YFS_Order_Line_ReservationDBHome.getInstance().update(oEnv, cobj);
							}
						}
					} else {
						if (!cobj.isNewRecord()) {
							// Delete the ones that have a value of 0. There may not be existing
							// records. Check first.
							YFS_Order_Line_ReservationDBHome.getInstance().delete(oEnv, cobj);
						}
						i.remove();
					}
				} catch (YFCDBException e) {
					if (YFCCommon.equals(obj.getAttribute("IBAReservationUpdate"), "Y")) {
						cat.debug("Error occur while updating order line reservation from IBA.");
						cat.debug(e.getXMLErrorBuf());
					}
					else//error thrown in any other caller except IBA is legitimate
						throw e;
				}
			}
		}
	}

	/**
	 * Deletes the header's dependents before the header row. Payments come before the header
	 * charge transactions, charge distributions and taxes, and only taxes without a line key are
	 * deleted here. Unsaved hold types are skipped. Inbox alerts are kept but closed and detached.
	 * Finally the header row is deleted and the object is marked IsDeleted "Y".
	 */
	public static void deleteHeader(YFSContext oEnv, YFS_Order_Header oOrder) {
		List answerList = oOrder.getAnswerSetList();
		if (answerList != null && answerList.size() > 0) {
			for (int i = 0; i < answerList.size(); i++) {
				YFS_Answer_Set_Tran oAnswerSet = (YFS_Answer_Set_Tran) answerList.get(i);
				YFS_Answer_Set_TranDBHome.getInstance().deleteRecursive(oEnv, oAnswerSet);
			}

		}

		List refList = oOrder.getOrderReferenceList();
		if (refList != null && refList.size() > 0) {
			for (int i = 0; i < refList.size(); i++) {
				YFS_Reference_Table oReference = (YFS_Reference_Table) refList.get(i);
				YFS_Reference_TableDBHome.getInstance().delete(oEnv, oReference);
			}

		}
		List chargeList = oOrder.getHeaderChargeList();
		if (chargeList != null && chargeList.size() > 0) {
			for (int i = 0; i < chargeList.size(); i++) {
				YFS_Header_Charges oCharge = (YFS_Header_Charges) chargeList.get(i);
				YFS_Header_ChargesDBHome.getInstance().delete(oEnv, oCharge);
			}

		}
		List instrList = oOrder.getOrderInstructionList();
		if (instrList != null && instrList.size() > 0) {
			for (int i = 0; i < instrList.size(); i++) {
				YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) instrList.get(i);
				YFS_Instruction_DetailDBHome.getInstance().delete(oEnv, oInstruction);
			}

		}
		List noteList = oOrder.getNoteList();
		if (noteList != null && noteList.size() > 0) {
			for (int i = 0; i < noteList.size(); i++) {
				YFS_Notes oNote = (YFS_Notes) noteList.get(i);
				YFS_NotesDBHome.getInstance().delete(oEnv, oNote);
			}

		}
		List addlnaddrList = oOrder.getOrderAdditionalAddressList();
		if (addlnaddrList != null && addlnaddrList.size() > 0) {
			for (int i = 0; i < addlnaddrList.size(); i++) {
				YFS_Entity_Address oAddlnaddr = (YFS_Entity_Address) addlnaddrList.get(i);
				YFS_Entity_AddressDBHome.getInstance().delete(oEnv, oAddlnaddr);
			}

		}
		// The header's charge-transaction list is fetched before the payment loop and handed to
		// the per-payment charge cleanup; the same list's rows are then deleted below.
		List colHeaderChargeTransactionList = oOrder.getChargeTransactionDetailList();
		List colPaymentMethod = oOrder.getPaymentMethodList();
		if (colPaymentMethod != null && colPaymentMethod.size() > 0) {
			for (int i = 0; i < colPaymentMethod.size(); i++) {
				YFS_Payment oPaymentMethod = (YFS_Payment) colPaymentMethod.get(i);
				YFSPaymentUtils.deleteChargeTranRecordsOfPaymentMethod(oEnv, oPaymentMethod, colHeaderChargeTransactionList);
				YFS_PaymentDBHome.getInstance().delete(oEnv, oPaymentMethod);
			}

		}

		if (colHeaderChargeTransactionList != null && colHeaderChargeTransactionList.size() > 0) {
			for (int i = 0; i < colHeaderChargeTransactionList.size(); i++) {
				YFS_Charge_Transaction oChargeTransaction = (YFS_Charge_Transaction) colHeaderChargeTransactionList.get(i);
				YFS_Charge_TransactionDBHome.getInstance().delete(oEnv, oChargeTransaction);
			}
		}
		List colHeaderChargeTranDistList = oOrder.getChargeTranDistributionList();
		if (colHeaderChargeTranDistList != null && colHeaderChargeTranDistList.size() > 0) {
			for (int i = 0; i < colHeaderChargeTranDistList.size(); i++) {
				YFS_Charge_Tran_Dist oChargeTranDist = (YFS_Charge_Tran_Dist) colHeaderChargeTranDistList.get(i);
				YFS_Charge_Tran_DistDBHome.getInstance().delete(oEnv, oChargeTranDist);
			}
		}
		List headerTaxList = oOrder.getHeaderLineTaxBreakupList();
		if (headerTaxList != null && headerTaxList.size() > 0) {
			for (int i = 0; i < headerTaxList.size(); i++) {
				YFS_Tax_Breakup oHeaderTax = (YFS_Tax_Breakup) headerTaxList.get(i);
				if (YFCObject.isVoid(oHeaderTax.getLine_Key()))
					YFS_Tax_BreakupDBHome.getInstance().delete(oEnv, oHeaderTax);
			}

		}
		List orderDateList = oOrder.getOrderDateList();
		if (orderDateList != null && orderDateList.size() > 0) {
			for (int i = 0; i < orderDateList.size(); i++) {
				YFS_Order_Date oOrderDate = (YFS_Order_Date) orderDateList.get(i);
				YFS_Order_DateDBHome.getInstance().delete(oEnv, oOrderDate);
			}

		}
		List colSpecServRef = oOrder.getSpecial_Service_RefList();
		if (colSpecServRef != null && colSpecServRef.size() > 0) {
			for (int i = 0; i < colSpecServRef.size(); i++) {
				YFS_Special_Service_Ref oSpecServRef = (YFS_Special_Service_Ref) colSpecServRef.get(i);
				YFS_Special_Service_RefDBHome.getInstance().delete(oEnv, oSpecServRef);
			}

		}
		List colHoldType = oOrder.getOrderHoldTypeList();
		if (colHoldType != null && colHoldType.size() > 0) {
			for (int i = 0; i < colHoldType.size(); i++) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) colHoldType.get(i);
				if (!oHoldType.isNewRecord())
					YFS_Order_Hold_TypeDBHome.getInstance().delete(oEnv, oHoldType);
			}

		}

		// Both the live and the deleted lists of promotions and awards are removed, and the
		// helpers empty each list as they go.
		deletePromotions(oOrder.getPromotionList());
		deletePromotions(oOrder.getDeletedPromotionList());
		deleteAwards(oOrder.getAwardList());
		deleteAwards(oOrder.getDeletedAwardList());
		List colOrderTags = oOrder.getOrderTagList();
		if ((colOrderTags != null) && (colOrderTags.size() > 0)) {
			for (int i = 0; i < colOrderTags.size(); i++) {
				YFS_Order_Tag oOrderTag = (YFS_Order_Tag) colOrderTags.get(i);
				oOrderTag.delete();
			}
		}
		deleteOrderApprovals(oEnv, oOrder);
		deleteOrderApprovalDetails(oEnv, oOrder);

		// Inbox Cleanup
		List colAlerts = getAlertForOrder(oEnv, oOrder);
		// Alerts are closed instead of deleted. Their order fields are blanked, status becomes
		// CLOSED with Active_Flag "N", and the close time comes from the database clock.
		if ((colAlerts != null) && (colAlerts.size() > 0)) {
			for (int i = 0; i < colAlerts.size(); i++) {
				YFS_Inbox oInbox = (YFS_Inbox) colAlerts.get(i);
				oInbox.setOrder_Header_Key("");
				oInbox.setOrder_No("");
				oInbox.setStatus("CLOSED");
				oInbox.setActive_Flag("N");
				oInbox.setOrder_Line_Key("");
				oInbox.setClosed_On(oEnv.getDBDate().getYTimestamp());
				oInbox.update();
			}
		}
		YFS_Order_HeaderDBHome.getInstance().delete(oEnv, oOrder);
		if (oOrder != null) {
			oOrder.setAttribute("IsDeleted", "Y");
		} else {
			oOrder.setAttribute("IsDeleted", "N");
		}
	}

	/**
	 * Returns every inbox row carrying this order header key; Integer.MAX_VALUE is passed as the
	 * row limit.
	 */
	private static List getAlertForOrder(YFSContext oEnv, YFS_Order_Header oOrder) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", oOrder.getOrder_Header_Key());
		List colAlerts = YFS_InboxDBHome.getInstance().listWithWhere(oEnv, qry, 2147483647);
		return colAlerts;
	}

	/**
	 * Deletes a line's dependents before the line row itself. Kit-line schedules are queried and
	 * deleted before each kit line. Release-status rows are read fresh from the database by line
	 * key. Each removal is also mirrored in the order's in-memory collections, so later steps of
	 * the same save do not see stale entries.
	 */
	public static void deleteLine(YFSContext oEnv, YFS_Order_Line oLine) {
		List instrList = oLine.getOrderLineInstructionList();
		if (instrList != null && instrList.size() > 0) {
			for (int i = 0; i < instrList.size(); i++) {
				YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) instrList.get(i);
				YFS_Instruction_DetailDBHome.getInstance().delete(oEnv, oInstruction);
			}

		}
		List noteList = oLine.getNoteList();
		if (noteList != null && noteList.size() > 0) {
			for (int i = 0; i < noteList.size(); i++) {
				YFS_Notes oNote = (YFS_Notes) noteList.get(i);
				YFS_NotesDBHome.getInstance().delete(oEnv, oNote);
			}

		}
		List referenceList = oLine.getOrderLineReferenceList();
		if (referenceList != null && referenceList.size() > 0) {
			for (int i = 0; i < referenceList.size(); i++) {
				YFS_Reference_Table oReference = (YFS_Reference_Table) referenceList.get(i);
				YFS_Reference_TableDBHome.getInstance().delete(oEnv, oReference);
			}

		}
		List addlnAddressList = oLine.getOrderLineAdditionalAddressList();
		if (addlnAddressList != null && addlnAddressList.size() > 0) {
			for (int i = 0; i < addlnAddressList.size(); i++) {
				YFS_Entity_Address oAddlnAddress = (YFS_Entity_Address) addlnAddressList.get(i);
				YFS_Entity_AddressDBHome.getInstance().delete(oEnv, oAddlnAddress);
			}

		}
		List lineChargeList = oLine.getLineChargeList();
		if (lineChargeList != null && lineChargeList.size() > 0) {
			for (int i = 0; i < lineChargeList.size(); i++) {
				YFS_Line_Charges olineCharge = (YFS_Line_Charges) lineChargeList.get(i);
				YFS_Line_ChargesDBHome.getInstance().delete(oEnv, olineCharge);
			}

		}
		List taxBreakupList = oLine.getOrderLineTaxBreakupList();
		if (taxBreakupList != null && taxBreakupList.size() > 0) {
			for (int i = 0; i < taxBreakupList.size(); i++) {
				YFS_Tax_Breakup oTaxBreakup = (YFS_Tax_Breakup) taxBreakupList.get(i);
				YFS_Tax_BreakupDBHome.getInstance().delete(oEnv, oTaxBreakup);
				// Keeps the header's tax list in step, so a later header-level pass will not find
				// this line's tax breakups.
				oLine.getOrder().getHeaderLineTaxBreakupList().remove(oTaxBreakup);
			}

		}
		List kitLineList = oLine.getKitLineList();
		if (kitLineList != null && kitLineList.size() > 0) {
			for (int i = 0; i < kitLineList.size(); i++) {
				YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) kitLineList.get(i);
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("ORDER_KIT_LINE_KEY", "=", oKitLine.getOrder_Kit_Line_Key());
				List colKitLineSchedules = YFS_Order_Kit_Line_ScheduleDBHome.getInstance().listWithWhere(oEnv, qry, 2147483647);
				if (colKitLineSchedules != null && colKitLineSchedules.size() > 0) {
					for (int j = 0; j < colKitLineSchedules.size(); j++) {
						YFS_Order_Kit_Line_Schedule oKitLineSched = (YFS_Order_Kit_Line_Schedule) colKitLineSchedules.get(j);
						YFS_Order_Kit_Line_ScheduleDBHome.getInstance().delete(oEnv, oKitLineSched);
					}

				}
				YFS_Order_Kit_LineDBHome.getInstance().delete(oEnv, oKitLine);
			}

		}
		List lineScheduleList = oLine.getScheduleList();
		if (lineScheduleList != null && lineScheduleList.size() > 0) {
			for (int i = 0; i < lineScheduleList.size(); i++) {
				YFS_Order_Line_Schedule oLineSchedule = (YFS_Order_Line_Schedule) lineScheduleList.get(i);
				YFS_Order_Line_ScheduleDBHome.getInstance().delete(oEnv, oLineSchedule);
			}

		}
		List statusList = getLineStatusRecords(oEnv, oLine);
		if (statusList != null && statusList.size() > 0) {
			for (int i = 0; i < statusList.size(); i++) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) statusList.get(i);
				YFS_Order_Release_StatusDBHome.getInstance().delete(oEnv, oStatus);
			}

		}
		// remove from the collection as well
		Iterator iterHeaderStatus = oLine.getOrder().getStatusCollection().iterator();
		while (iterHeaderStatus.hasNext()) {
			YFS_Order_Release_Status oHeaderStatus = (YFS_Order_Release_Status) iterHeaderStatus.next();
			if (YFCCommon.equals(oLine.getOrder_Line_Key(), oHeaderStatus.getOrder_Line_Key()))
				iterHeaderStatus.remove();
		}

		List orderDateList = oLine.getOrderDateList();
		if (orderDateList != null && orderDateList.size() > 0) {
			for (int i = 0; i < orderDateList.size(); i++) {
				YFS_Order_Date oOrderDate = (YFS_Order_Date) orderDateList.get(i);
				YFS_Order_DateDBHome.getInstance().delete(oEnv, oOrderDate);
			}

		}

		List orderLineOptionList = oLine.getOrderLineOptionList();
		if (orderLineOptionList != null && orderLineOptionList.size() > 0) {
			for (int i = 0; i < orderLineOptionList.size(); i++) {
				YFS_Order_Line_Option oOrderLineOption = (YFS_Order_Line_Option) orderLineOptionList.get(i);
				YFS_Order_Line_OptionDBHome.getInstance().delete(oEnv, oOrderLineOption);
			}
		}
			
		YFS_Order_Line_Req_Tag oOLReqTag = oLine.getOrderLineInvAttRequest();
		if (oOLReqTag != null)
			YFS_Order_Line_Req_TagDBHome.getInstance().delete(oEnv, oOLReqTag);

		// Remove any relationships with this line
		List oOrderLineRelationshipList = oLine.getOrder().getOrderLineRelationshipList();
		Iterator itr = oOrderLineRelationshipList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) itr.next();
			if (YFCCommon.equals(oOrderLineRel.getParent_Order_Line_Key(), oLine.getOrder_Line_Key())
					|| YFCCommon.equals(oOrderLineRel.getChild_Order_Line_Key(), oLine.getOrder_Line_Key())) {
				YFS_Order_Line_RelationshipDBHome.getInstance().delete(oEnv, oOrderLineRel);
				itr.remove();
			}
		}
		List oProdItemList = oLine.getProductItemsList();
		if (oProdItemList != null && oProdItemList.size() > 0) {
			for (Iterator i = oProdItemList.iterator(); i.hasNext();) {
				YFS_Order_Ser_Prod_Item cobj = (YFS_Order_Ser_Prod_Item) i.next();
				YFS_Order_Ser_Prod_ItemDBHome.getInstance().delete(oEnv, cobj);
			}
		}

		// Product-service associations are held at header level, so those naming this line as
		// product or service line are deleted and dropped from the header's list.
		List oProductServiceAssocList = oLine.getOrder().getProductServiceAssocList();
		if (oProductServiceAssocList != null && oProductServiceAssocList.size() > 0) {
			for (Iterator i = oProductServiceAssocList.iterator(); i.hasNext();) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				if (YFCCommon.equals(oAssoc.getProduct_Line_Key(), oLine.getOrder_Line_Key())
						|| YFCCommon.equals(oAssoc.getService_Line_Key(), oLine.getOrder_Line_Key())) {
					YFS_Order_Prod_Ser_AssocDBHome.getInstance().delete(oEnv, oAssoc);
					i.remove();
				}
			}
		}

		deletePromotions(oLine.getPromotionList());
		deletePromotions(oLine.getDeletedPromotionList());
		deleteAwards(oLine.getAwardList());
		deleteAwards(oLine.getDeletedAwardList());
		List tranCompleteList = oLine.getOrderLineTranCompleteList();
		if (tranCompleteList != null && tranCompleteList.size() > 0) {
			for (int i = 0; i < tranCompleteList.size(); i++) {
				YFS_Order_Line_Tran_Comp obj = (YFS_Order_Line_Tran_Comp) tranCompleteList.get(i);
				YFS_Order_Line_Tran_CompDBHome.getInstance().delete(oEnv, obj);
			}
		}
		List lineReservationList = oLine.getOrderLineReservationList();
		if (lineReservationList != null && lineReservationList.size() > 0) {
			for (int i = 0; i < lineReservationList.size(); i++) {
				YFS_Order_Line_Reservation obj = (YFS_Order_Line_Reservation) lineReservationList.get(i);
				YFS_Order_Line_ReservationDBHome.getInstance().delete(oEnv, obj);
			}
		}
		List colHoldType = oLine.getOrderHoldTypeList();
		if (colHoldType != null && colHoldType.size() > 0) {
			for (int i = 0; i < colHoldType.size(); i++) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) colHoldType.get(i);
				if (!oHoldType.isNewRecord())
					YFS_Order_Hold_TypeDBHome.getInstance().delete(oEnv, oHoldType);
			}

		}
		// A bundle component is removed from its parent's component list by equality, and the loop
		// stops at the first match.
		if (oLine.isBundleComponent()) {
			YFS_Order_Line comp;
			for (Iterator itr1 = oLine.getBundleParentLine().getBundleComponentLineList().iterator(); itr1.hasNext();) {
				comp = (YFS_Order_Line) itr1.next();
				if (oLine.equals(comp)) {
					itr1.remove();
					break;
				}
			}
		}
		YFS_Order_Override oOrdOverride = oLine.getOrderOverride();
		if (oOrdOverride != null) {
			oOrdOverride.delete();
		}
		// The BOM configuration is removed only when the line has a config key and is not marked
		// LineAffectedByBOMSplit.
		if (!YFCCommon.isVoid(oLine.getBom_Config_Key()) && !YFCCommon.equals(oLine.getAttribute("LineAffectedByBOMSplit"), "Y")) {
			YICFactory.getInstance().getBomPersistance().remove(oEnv, oLine.getBom_Config_Key());
		}
		
		deleteOrderApprovalDetails(oEnv, oLine);
		
		// let the parent order know that this line is deleted
		oLine.getOrder().addToDeletedOrderLines(oLine);
		// The line is registered on its order as deleted before its row is removed.
		YFS_Order_LineDBHome.getInstance().delete(oEnv, oLine);
	}

	/**
	 * Deletes each award and removes it from the collection, so the caller's collection ends
	 * empty; null is ignored.
	 */
	private static void deleteAwards(Collection colAwards) {
		if (colAwards != null) {
			for (Iterator i = colAwards.iterator(); i.hasNext();) {
				YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();
				oAward.delete();
				i.remove();
			}

		}
	}

	/**
	 * Same contract as deleteAwards, for promotions.
	 */
	private static void deletePromotions(Collection colPromotions) {
		if (colPromotions != null) {
			for (Iterator i = colPromotions.iterator(); i.hasNext();) {
				YFS_Promotion oPromo = (YFS_Promotion) i.next();
				oPromo.delete();
				i.remove();
			}

		}
	}

	private static void updateAdditionalAddresses(YFSContext oEnv, List colAdditionalAddresses, String sEntityKey, String sEntityType, // used
			// to
			// save
			// the
			// table
			// name
			// since
			// we
			// are
			// reusing
			// the
			// YFS_Entity_Address
			// table
			// and
			// need
			// to
			// segregate
			// between
			// order
			// and
			// order
			// line
			// records
			String sEntityParentKey, // the parent of the order-address record is
			// still
			// the order header key...
			boolean bResetObject) {
		// New addresses are stamped with the entity key, parent key and table-name type so that
		// header and line records sharing the table stay apart. A loaded person info is written
		// first so its key can be recorded. For a stored address, the person info is updated and
		// the key is replaced only if it changed, then the address is updated.
		String sOldKey;
		YFS_Entity_Address cobj;
		for (Iterator i = colAdditionalAddresses.iterator(); i.hasNext();) {
			cobj = (YFS_Entity_Address) i.next();
			if (bResetObject) {
				cobj.reset();
				continue;
			}
			if (cobj.isNewRecord()) {
				cobj.setEntity_Key(sEntityKey);
				cobj.setEntity_Parent_Key(sEntityParentKey);
				cobj.setEntity_Type(sEntityType);
				if (cobj.isPersonInfoLoaded()) {
					YFS_Person_Info pi = cobj.getPersonInfo();
					if (pi != null) {
						YFS_Person_InfoDBHome.getInstance().update(oEnv, pi);
						cobj.setPerson_Info_Key(pi.getPerson_Info_Key());
					}
				}
				YFS_Entity_AddressDBHome.getInstance().insert(oEnv, cobj);
				continue;
			}
			sOldKey = cobj.getPerson_Info_Key();
			if (cobj.isPersonInfoLoaded()) {
				YFS_Person_Info pi = cobj.getPersonInfo();
				if (pi != null) {
					YFS_Person_InfoDBHome.getInstance().update(oEnv, pi);
					if (!YFCUtils.equals(pi.getPerson_Info_Key(), sOldKey))
						cobj.setPerson_Info_Key(pi.getPerson_Info_Key());
				}
			}
			YFS_Entity_AddressDBHome.getInstance().update(oEnv, cobj);
		}

	}

	/**
	 * Returns the highest sequence number among stored instructions and ignores new ones. For
	 * stored 2 and 5 plus a new one at 0, it returns 5 and the caller assigns 6. An empty list
	 * gives 0, so the first new instruction gets 1.
	 */
	static long getLastSequenceNo(List colInstruction) {
		long iSeqNo = 0L;
		for (Iterator i = colInstruction.iterator(); i.hasNext();) {
			YFS_Instruction_Detail o = (YFS_Instruction_Detail) i.next();
			if (!o.isNewRecord() && o.getSequence_No() > iSeqNo)
				iSeqNo = o.getSequence_No();

		}

		return iSeqNo;
	}

	/**
	 * Counts stored notes rather than taking the highest sequence number: stored notes numbered 1,
	 * 2 and 7 give 3, so the caller assigns 4.
	 */
	public static int getLastNoteSequenceNo(List colNote) {
		int iSeqNo = 0;
		for (Iterator i = colNote.iterator(); i.hasNext();) {
			YFS_Notes o = (YFS_Notes) i.next();
			if (!o.isNewRecord())
				iSeqNo++;
		}

		return iSeqNo;
	}

	/**
	 * Returns every release-status row of the line, read by line key without a row limit.
	 */
	private static List getLineStatusRecords(YFSContext oEnv, YFS_Order_Line oLine) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_LINE_KEY", "=", oLine.getOrder_Line_Key());
		List statusList = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, qry, 2147483647);
		return statusList;
	}

	/**
	 * Writes a log row only when Status has changed. The row records the old status, and for
	 * resolver, reason and transaction id the old value if it changed or the current value if not.
	 * Its create timestamp is the hold type's modify timestamp, its key is generated before
	 * insert, and it is also added to the hold type's log collection. The order argument is not
	 * read.
	 */
	public static void updateOrderHoldLog(YFSContext oEnv, YFS_Order_Hold_Type oOrderHoldType, YFS_Order_Header order) {

		// log the status change only when status changes
		if (oOrderHoldType.hasAttributeChanged("", "Status")) {

			YFS_Order_Hold_Type_Log oHoldTypeLog = YFS_Order_Hold_Type_Log.newInstance(oEnv);
			oHoldTypeLog.setOrder_Hold_Type_Key(oOrderHoldType.getOrder_Hold_Type_Key()); // set the parent key
			oHoldTypeLog.setOrder_Audit_Key(oOrderHoldType.getOrder_Audit_Key());
			if (oOrderHoldType.hasAttributeChanged("", "ResolverUserId")) {
				String old = (String) oOrderHoldType.getOldValue("", "ResolverUserId");
				oHoldTypeLog.setResolver_User_Id(old);
			} else
				oHoldTypeLog.setResolver_User_Id(oOrderHoldType.getResolver_User_Id());
			String oldStatus = (String) oOrderHoldType.getOldValue("", "Status");
			oHoldTypeLog.setStatus(oldStatus);
			if (oOrderHoldType.hasAttributeChanged("", "ReasonText")) {
				String old = (String) oOrderHoldType.getOldValue("", "ReasonText");
				oHoldTypeLog.setReason_Text(old);
			} else
				oHoldTypeLog.setReason_Text(oOrderHoldType.getReason_Text());
			if (oOrderHoldType.hasAttributeChanged("", "TransactionId")) {
				String old = (String) oOrderHoldType.getOldValue("", "TransactionId");
				oHoldTypeLog.setTransaction_Id(old);
			} else
				oHoldTypeLog.setTransaction_Id(oOrderHoldType.getTransaction_Id());
			oHoldTypeLog.setUser_Id(oOrderHoldType.getModifyuserid());

			oHoldTypeLog.setOrdeHoldType(oOrderHoldType);
			oOrderHoldType.addOrderHoldTypeLog(oHoldTypeLog); // add to the collection

			oHoldTypeLog.setCreatets(oOrderHoldType.getModifyts()); // set the create timestamp to
			// the modify timestamp
			oHoldTypeLog.setOrder_Hold_Type_Log_Key(YFS_Order_Hold_Type_LogDBHome.getInstance().getUniqueKey(oHoldTypeLog.getDBContext(),
					oHoldTypeLog.getTableName()));
			oHoldTypeLog.insert();
		}
	}

	/**
	 * For each work order of the line, the cached copy is loaded and that copy's product-delivery
	 * records for this line are removed.
	 */
	public static void removeWorkOrderProdDelForLine(YFSContext oEnv, YFS_Order_Line line) {
		List colWorkOrders = line.getWorkOrderList();
		if (colWorkOrders != null && colWorkOrders.size() > 0) {

			for (Iterator i = colWorkOrders.iterator(); i.hasNext();) {
				YFS_Work_Order oWorkOrder = (YFS_Work_Order) i.next();
				YFS_Work_Order oWorkOrderFromCache = getWorkOrderFromCache(oEnv, oWorkOrder);

				List oProdLineList = oWorkOrderFromCache.getWorkOrderProdDelList();
				deleteWorkOrderProdDelRecords(line, oWorkOrderFromCache, oProdLineList);
			}
		}
	}

	/**
	 * Walks the list by index and removes matches in place. After a removal j is stepped back so
	 * the element that shifted into slot j is checked too. For entries A(line), B(line), C, both A
	 * and B are removed and C is kept. Each removed record goes into the work order's deleted list
	 * and is deleted.
	 */
	private static void deleteWorkOrderProdDelRecords(YFS_Order_Line line, YFS_Work_Order oWorkOrderFromCache, List oProdLineList) {
		if (oProdLineList.size() > 0) {

			for (int j = 0; j < oProdLineList.size(); j++) {
				YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) oProdLineList.get(j);
				if (YFCCommon.equals(line.getOrder_Line_Key(), oProdDel.getOrder_Line_Key())) {
					oWorkOrderFromCache.getDeletedWorkOrderProdDelList().add(oProdDel);
					oProdLineList.remove(j);
					// stay on the same index, the next element has shifted into it
					j--;
					oProdDel.delete();
				}
			}
		}
	}

	/**
	 * Fetches the work order through the VAS cache by key; the true flag is passed with every
	 * lookup here.
	 */
	private static YFS_Work_Order getWorkOrderFromCache(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		YFS_Work_Order oWorkOrderFromCache = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, oWorkOrder.getWork_Order_Key(), true);
		return oWorkOrderFromCache;
	}


	/**
	 * Product lines (item group "PROD") lose their product-delivery records on each cached work
	 * order; lines of any other group lose their service-line records.
	 */
	public static void removeLineFromWorkOrder(YFSContext oEnv, YFS_Order_Line line) {
		List colWorkOrders = line.getWorkOrderList();
		if (colWorkOrders != null && colWorkOrders.size() > 0) {
			YFS_Work_Order oWorkOrderFromCache = null;
			Iterator i = colWorkOrders.iterator();
			while (i.hasNext()) {
				YFS_Work_Order oWorkOrder = (YFS_Work_Order) i.next();
				oWorkOrderFromCache = getWorkOrderFromCache(oEnv, oWorkOrder);
				if (YFCCommon.equals(line.getItem_Group_Code(), "PROD")) {
					deleteWorkOrderProdDelRecords(line, oWorkOrderFromCache, oWorkOrderFromCache.getWorkOrderProdDelList());
				} else {
					deleteWorkOrderServiceRecords(line, oWorkOrderFromCache,
							oWorkOrderFromCache.getWorkOrderServiceLineList());
				}
			}
		}
	}


	/**
	 * Uses the same index-step-back removal as the product-delivery variant. Removed service lines
	 * go into the work order's deleted service list before each is deleted.
	 */
	private static void deleteWorkOrderServiceRecords(YFS_Order_Line line, YFS_Work_Order oWorkOrderFromCache, List oServiceList) {
		if (oServiceList.size() > 0) {
			for (int j = 0; j < oServiceList.size(); j++) {
				YFS_Work_Order_Service_Line oService = (YFS_Work_Order_Service_Line) oServiceList.get(j);
				if (YFCCommon.equals(line.getOrder_Line_Key(), oService.getOrder_Line_Key())) {
					oWorkOrderFromCache.getDeletedWorkOrderServiceLineList().add(oService);
					oServiceList.remove(j);
					j--;
					oService.delete();
				}
			}
		}
	}


	/**
	 * Builds the same log row as the other overload. When pendingChangesMode is true, the row is
	 * still attached to the hold type's log collection but is not inserted, so that insert is left
	 * to whatever later applies the pending changes.
	 */
	public static Collection<YFCEntityDBHome> updateOrderHoldLog(YFSContext oEnv, YFS_Order_Hold_Type oOrderHoldType, YFS_Order_Header order,
			boolean pendingChangesMode) {

		Collection<YFCEntityDBHome> colExecuteUpdates = new ArrayList<>();
		// logs the previous ResolverUserId, ReasonText, TransactionId and Status
		if (oOrderHoldType.hasAttributeChanged("", "Status")) {
			YFS_Order_Hold_Type_Log oHoldTypeLog = YFS_Order_Hold_Type_Log.newInstance(oEnv);
			oHoldTypeLog.setOrder_Hold_Type_Key(oOrderHoldType.getOrder_Hold_Type_Key());
			oHoldTypeLog.setOrder_Audit_Key(oOrderHoldType.getOrder_Audit_Key());

			if (oOrderHoldType.hasAttributeChanged("", "ResolverUserId")) {
				String old = (String) oOrderHoldType.getOldValue("", "ResolverUserId");
				oHoldTypeLog.setResolver_User_Id(old);
			} else
				oHoldTypeLog.setResolver_User_Id((oOrderHoldType.getResolver_User_Id()));

			String oldStatus = (String) oOrderHoldType.getOldValue("", "Status");
			oHoldTypeLog.setStatus(oldStatus);

			if (oOrderHoldType.hasAttributeChanged("", "ReasonText")) {
				String old = (String) oOrderHoldType.getOldValue("", "ReasonText");
				oHoldTypeLog.setReason_Text(old);
			} else
				oHoldTypeLog.setReason_Text(oOrderHoldType.getReason_Text());

			if (oOrderHoldType.hasAttributeChanged("", "TransactionId")) {
				String old = (String) oOrderHoldType.getOldValue("", "TransactionId");
				oHoldTypeLog.setTransaction_Id(old);
			} else
				oHoldTypeLog.setTransaction_Id(oOrderHoldType.getTransaction_Id());

			oHoldTypeLog.setUser_Id(oOrderHoldType.getModifyuserid());
			oHoldTypeLog.setOrdeHoldType(oOrderHoldType);
			oOrderHoldType.addOrderHoldTypeLog(oHoldTypeLog);
			oHoldTypeLog.setCreatets(oOrderHoldType.getModifyts());
			oHoldTypeLog.setOrder_Hold_Type_Log_Key(YFS_Order_Hold_Type_LogDBHome.getInstance()
					.getUniqueKey(oHoldTypeLog.getDBContext(), oHoldTypeLog.getTableName()));
			if (!pendingChangesMode)
				oHoldTypeLog.getDBHomeInstance().insert(oEnv, oHoldTypeLog);

		}
		return colExecuteUpdates;
	}
}
