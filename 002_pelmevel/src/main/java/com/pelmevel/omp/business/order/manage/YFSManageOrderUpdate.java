/*
 * Writes an in-memory order (header, lines and the child records of both) to the database, or,
 * with the reset flag, walks the same graph calling reset instead. updateObjects sends external
 * orders to the shard extension point. Otherwise internal_updateObjects deletes some rows at once
 * and queues inserts and updates on each record's DB home, gathering those homes in one set that
 * updateLine and the promotion, approval, audit and address helpers also fill. executeBatches
 * flushes that set last, BOM batches first. deleteHeader and deleteLine remove an order or line
 * with its dependents, violations and approvals, and other helpers keep hold logs, sequence
 * numbers and work orders in step.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.shared.dbclasses.OMP_Internal_Order_DataDBHome;
import com.pelmevel.shared.dbclasses.PLT_File_AttachmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_Line_PriceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_BreakupDBHome;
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
import com.pelmevel.shared.dbclasses.YFS_Order_Header_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_LogDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ReservationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Src_CntrlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Tran_CompDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Ser_Prod_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_Reference_MappingDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Special_Service_RefDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_Violation_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YIC_BOM_HeaderDBHome;
import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.PLT_File_Attachment;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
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
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type_Log;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option_Extension;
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
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Transactional_Relationship;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;
import com.pelmevel.ysc.util.YSCQueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Every member is static, so the class keeps no per-call state. All a pass needs travels in the
 * YFSContext and the order objects. The set of DB homes to flush is created per call and handed
 * from method to method until executeBatches runs it.
 */
public class YFSManageOrderUpdate extends YFCObject implements YFSConsts, OMPErrorCodes {

	/**
	 * Shared logger. Besides debug output, it brackets updateObjects, executeBatches and both
	 * violation-deletion methods with named timers, each begun and ended under the same name.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrderUpdate.class);

	/**
	 * Returns true only when the order's document is flagged as a template document.
	 * internal_updateObjects uses the answer only for a new header, to decide whether it takes
	 * part in default-template handling.
	 */
	private static boolean canItBeTemplateOrder(YFSContext oEnv, YFS_Order_Header obj) {

		if (obj.getDocument().isTemplateDocument()) {
			cat.debug("OF TYPE TEMPLATE");
			return true;
		}
		return false;
	}

	/**
	 * Clears the default-template flag on every listed order except oOrder itself, which is
	 * recognised by having the same enterprise key and the same order number; an order differing
	 * in either one counts as another order. Each change is queued on that order's own DB home and
	 * the homes are returned for the caller to flush. Example: a list holding oOrder and two other
	 * defaults yields two updates to "N", while oOrder keeps its "Y".
	 */
	private static Collection<YFCEntityDBHome> changeOtherTemplateOrders(YFSContext oEnv, List orderList,
			YFS_Order_Header oOrder) {
		Collection<YFCEntityDBHome> colExecuteBatchDBHome = new ArrayList<>();
		Iterator i = orderList.iterator();
		while (i.hasNext()) {
			YFS_Order_Header otherOrder = (YFS_Order_Header) i.next();
			if ((!YFCUtils.equals(otherOrder.getEnterprise_Key(), oOrder.getEnterprise_Key()))
					|| (!YFCUtils.equals(otherOrder.getOrder_No(), oOrder.getOrder_No()))) {
				otherOrder.setDefault_Template("N");
				otherOrder.getDBHomeInstance().addToBatch(oEnv, otherOrder);
				colExecuteBatchDBHome.add(otherOrder.getDBHomeInstance());
			}
		}
		return colExecuteBatchDBHome;
	}

	/**
	 * Lists every stored header with the same enterprise key, buyer, seller and document type
	 * whose DEFAULT_TEMPLATE is "Y", with no row limit. Because oOrder may already be stored as a
	 * default, the result can include it; that is why changeOtherTemplateOrders compares
	 * enterprise key and order number before changing anything.
	 */
	private static List getOtherTemplateOrders(YFSContext oEnv, YFS_Order_Header oOrder) {
		YFCEntityDBHome dbHome = YFS_Order_HeaderDBHome.getInstance();
		YSCQueryBuilder qry = new YSCQueryBuilder(oEnv, dbHome);
		qry.appendString(dbHome, "ENTERPRISE_KEY", "=", oOrder.getEnterprise_Key()).appendAND();
		qry.appendString(dbHome, "BUYER_ORGANIZATION_CODE", "=", oOrder.getBuyer_Organization_Code());
		qry.appendAND().appendString(dbHome, "SELLER_ORGANIZATION_CODE", "=", oOrder.getSeller_Organization_Code());
		qry.appendAND().appendString(dbHome, "DOCUMENT_TYPE", "=", oOrder.getDocument_Type());
		qry.appendAND().appendString(dbHome, "DEFAULT_TEMPLATE", "=", "Y");
		if (cat.isDebugEnabled()) {
			cat.debug("SQL:" + qry.getReadableWhereClause());
		}
		List orderList = qry.listWithWhere(oEnv, dbHome, Integer.MAX_VALUE);
		return orderList;
	}

	/**
	 * A reset pass always runs locally, even for an external order. Only the write pass of an
	 * external order goes to the shard extension point, and internal_updateObjects is then not
	 * called for it at all.
	 */
	public static void updateObjects(YFSContext oEnv, YFS_Order_Header obj, boolean bResetObject) {
		if (bResetObject || !obj.isExternalOrder()) {
			internal_updateObjects(oEnv, obj, bResetObject);
		} else {
			OMPFactory.getInstance().getOrderShardExtensionPoint().updateOrderHeaderObjects(oEnv, obj);
		}
	}

	/**
	 * Two modes share this walk. With bResetObject false, each loaded child list is inspected
	 * record by record: removals and a few updates hit the database at once, while inserts and
	 * updates are queued on their DB home and the home is remembered. With bResetObject true, the
	 * same branches mostly call reset instead of writing. Lists that are not loaded are skipped
	 * entirely, so changes on an unloaded list are not saved by this method.
	 */
	public static void internal_updateObjects(YFSContext oEnv, YFS_Order_Header obj, boolean bResetObject) {
		cat.beginTimer("updateObjects");
		cat.debug("Inside updateObjects: %s", bResetObject);

		// A HashSet, so a home queued by many records, or by several lines through updateLine, is
		// flushed once. It is filled throughout this method and by the helpers it calls, then
		// handed to executeBatches at the end.
		Collection<YFCEntityDBHome> colExecuteBatchDBHome = new HashSet<>();
		// A removed header is deleted with its dependents before anything else, immediately rather
		// than through a batch. In a write pass the walk then still visits the loaded child lists,
		// but the header's own insert or update further down is skipped for this action.
		if ((!bResetObject) && (YFCUtils.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))) {
			deleteHeader(oEnv, obj);
		}
		// In a reset pass the header's order-line key map is reset before any line is visited.
		if (bResetObject) {
			obj.resetOrderLineKeyMap();
		}
		// After a reset of a removed order there is nothing more to reset, so the method returns
		// without visiting children and without calling executeBatches.
		if (bResetObject && YFCUtils.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			return;
		}

		// Person Info ship to
		YFS_Person_Info oPI = null;
		// Each person-info role is written only when loaded, present and changed, and the write is
		// an immediate update rather than a batch. The key is read back from the person info
		// afterwards and copied to the header, so the header's reference follows whatever key that
		// update left on the record.
		if (obj.isPersonInfoShipToLoaded()) {

			oPI = obj.getPersonInfoShipTo();
			if (oPI != null) {
				if (bResetObject) {
					oPI.reset();
				} else if (oPI.hasChanged()) {
					YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
					obj.setShip_To_Key(oPI.getPerson_Info_Key());
				}

			}

		}
		// Person Info bill to
		if (obj.isPersonInfoBillToLoaded()) {
			// Bill-to, mark-for and contact follow the ship-to pattern, each copying the
			// person-info key into its own header field: Bill_To_Key, Mark_For_Key and
			// Contact_Key.
			oPI = obj.getPersonInfoBillTo();
			if (oPI != null) {
				if (bResetObject) {
					oPI.reset();
				} else if (oPI.hasChanged()) {
					YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
					obj.setBill_To_Key(oPI.getPerson_Info_Key());
				}
			}
		}
		// Person Info mark for
		if (obj.isPersonInfoMarkForLoaded()) {
			oPI = obj.getPersonInfoMarkFor();
			if (oPI != null) {
				if (bResetObject) {
					oPI.reset();
				} else if (oPI.hasChanged()) {
					YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
					obj.setMark_For_Key(oPI.getPerson_Info_Key());
				}
			}
		}
		// Person Info contact
		if (obj.isPersonInfoContactLoaded()) {
			oPI = obj.getPersonInfoContact();
			if (oPI != null) {
				if (bResetObject) {
					oPI.reset();
				} else if (oPI.hasChanged()) {
					YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
					obj.setContact_Key(oPI.getPerson_Info_Key());
				}
			}
		}

		// Default-template handling runs only in a write pass, and only when the header's
		// DefaultTemplate was changed to "Y", or when the header is new and its document is a
		// template document.
		if (!bResetObject) {
			if ((("Y".equals(obj.getDefault_Template()))
					&& (obj.hasAttributeChanged("", "DefaultTemplate")))
					|| ((obj.isNewRecord()) && (canItBeTemplateOrder(oEnv, obj)))) {

				// Example: a new template order with an empty flag finds no stored default for its
				// enterprise, buyer, seller and document type, so it becomes the default itself;
				// if one or more exist, its flag is left as it is. When the flag is "Y", every
				// other default found is switched to "N" and the homes are added to the shared
				// set.
				List colOrders = getOtherTemplateOrders(oEnv, obj);

				if ("Y".equals(obj.getDefault_Template()))
					colExecuteBatchDBHome.addAll(changeOtherTemplateOrders(oEnv, colOrders, obj));
				else if (colOrders.size() <= 0) {
					obj.setDefault_Template("Y");
				}
			}
		}

		// Opportunity
		if (obj.isOpportunityLoaded()) {
			// The opportunity is only reset here; this method never writes it.
			YFS_Opportunity oOpportunity = obj.getOpportunity();
			if ((oOpportunity != null) && (bResetObject)) {
				oOpportunity.reset();
			}
		}

		// Promotion
		if (obj.isPromotionListLoaded()) {
			// Deleted promotions are copied into the removed list before deletePromotions runs,
			// because deletePromotions empties the list it is given and the copy is what stays
			// visible afterwards. This happens only in a write pass.
			if (!(bResetObject) && (obj.getDeletedPromotionList() != null)) {
				obj.setRemovedPromotionList(new ArrayList<>(obj.getDeletedPromotionList()));
				deletePromotions(obj.getDeletedPromotionList());
			}
			List promoList = obj.getPromotionList();
			Iterator i = promoList.iterator();
			while (i.hasNext()) {
				// Each promotion falls into the first matching case: reset; removal, which deletes
				// a stored row at once, drops the promotion from the list and deletes its
				// references; an existing promotion not flagged for creation, queued for update
				// only if changed; and anything else, new or flagged for creation, which is keyed
				// to the header and queued for insert.
				YFS_Promotion cobj = (YFS_Promotion) i.next();
				if (bResetObject) {
					cobj.reset();
				} else if (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					if (!(cobj.isNewRecord())) {
						YFS_PromotionDBHome.getInstance().delete(oEnv, cobj);
					}
					i.remove();
					deletePromotionReferences(cobj.getPromotionReferenceList());
					continue;
				} else if ((!(cobj.isNewRecord()))
						&& (!(YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)))) {
					if (cobj.hasChanged()) {
						YFS_PromotionDBHome.getInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_PromotionDBHome.getInstance());
					}
				} else {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					YFS_PromotionDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_PromotionDBHome.getInstance());
				}
				// Kept promotions then have their references processed in the same mode; removed
				// ones never reach this call because of the continue above.
				updatePromotionReferences(oEnv, cobj, bResetObject, colExecuteBatchDBHome);
			}
		}

		// order Line List
		if (obj.isOrderLineListLoaded()) {
			Set modifiedOrderAuditSet = new HashSet<>();
			// Every line is stamped with the header key before updateLine, so a new line, and the
			// children that updateLine keys from the line, carry this order's key. The homes each
			// line returns join the shared set.
			Iterator i = obj.getOrderLineList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line cobj = (YFS_Order_Line) i.next();
				cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
				colExecuteBatchDBHome.addAll(updateLine(oEnv, obj, cobj, bResetObject));
				// updateLine has already deleted a removed line from the database, so here it is
				// only dropped from the in-memory list. In a reset pass, removed lines stay in the
				// list.
				if ((!bResetObject) && (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))) {
					i.remove();
				}
			}
			deleteEmptyAuditRecords(oEnv, modifiedOrderAuditSet);
		}

		// Answer Sets
		if (obj.isAnswerSetListLoaded()) {

			// Answer sets, current and deleted, are handed to YCPAnswerSetUtil together with the
			// mode, the header's table code and the header key.
			YCPAnswerSetUtil.updateAnswerSets(oEnv, bResetObject, obj.getAnswerSetList(), obj.getDeletedAnswerSetList(),
					YFS_Order_Header.getTableCode(), obj.getOrder_Header_Key());

		}

		// Order line relationship list
		if (obj.isOrderLineRelationshipListLoaded()) {
			// do deletes first
			if (obj.getDeletedOrderLineRelationshipList() != null) {
				// Relationships on the deleted list are removed first with deleteRecursive and
				// dropped from that list, so they are gone before the active list is examined.
				Iterator itr = (obj.getDeletedOrderLineRelationshipList()).iterator();
				while (itr.hasNext()) {
					YFS_Order_Line_Relationship cobj = (YFS_Order_Line_Relationship) itr.next();
					cobj.deleteRecursive();
					itr.remove();
				}
			}
			if (obj.getOrderLineRelationshipList() != null) {
				Iterator i = obj.getOrderLineRelationshipList().iterator();
				while (i.hasNext()) {
					// Active relationships use the DB action "Delete" rather than the remove
					// action used by promotions. A stored one is deleted recursively at once; an
					// unsaved one is just dropped. New and changed relationships are queued on
					// their own DB home, and each kept relationship has reset called right after.
					YFS_Order_Line_Relationship cobj = (YFS_Order_Line_Relationship) i.next();
					if (bResetObject) {
						cobj.reset();
						continue;
					} else if (YFCUtils.equals(cobj.getDBAction(), "Delete")) {
						if (!(cobj.isNewRecord())) {
							cobj.deleteRecursive();
						}
						i.remove();
						continue;
					} else if (cobj.isNewRecord()) {
						cobj.getDBHomeInstance().addToBatchForInsert(oEnv, cobj);
						colExecuteBatchDBHome.add(cobj.getDBHomeInstance());
					} else if (cobj.hasChanged()) {
						cobj.getDBHomeInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(cobj.getDBHomeInstance());
					}
					cobj.reset();
				}
			}
		}

		// Order Search Condition list
		if (obj.isOrderSearchConditionListLoaded()) {
			// do deletes first
			if (obj.getDeletedOrderSearchConditionList() != null) {
				// Search conditions follow the relationship pattern: deleted list first, then the
				// "Delete" DB action, new records and changed records, without the extra reset
				// after queueing.
				Iterator itr = (obj.getDeletedOrderSearchConditionList()).iterator();
				while (itr.hasNext()) {
					YFS_Order_Search_Condition cobj = (YFS_Order_Search_Condition) itr.next();
					cobj.deleteRecursive();
					itr.remove();
				}
			}
			if (obj.getOrderSearchConditionList() != null) {
				Iterator i = obj.getOrderSearchConditionList().iterator();
				while (i.hasNext()) {
					YFS_Order_Search_Condition cobj = (YFS_Order_Search_Condition) i.next();
					if (bResetObject) {
						cobj.reset();
					} else if (YFCUtils.equals(cobj.getDBAction(), "Delete")) {
						if (!(cobj.isNewRecord())) {
							cobj.deleteRecursive();
						}
						i.remove();
						continue;
					} else if (cobj.isNewRecord()) {
						cobj.getDBHomeInstance().addToBatchForInsert(oEnv, cobj);
						colExecuteBatchDBHome.add(cobj.getDBHomeInstance());
					} else if (cobj.hasChanged()) {
						cobj.getDBHomeInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(cobj.getDBHomeInstance());
					}
				}
			}
		}

		// Order instruction list
		if (obj.isOrderInstructionListLoaded()) {
			// Instructions with the remove action are deleted immediately and dropped from the
			// list. A new instruction is tied to the header through its reference key and the
			// header table code before insert, and changed ones are queued for update.
			Iterator i = obj.getOrderInstructionList().iterator();
			while (i.hasNext()) {
				YFS_Instruction_Detail cobj = (YFS_Instruction_Detail) i.next();
				if ((bResetObject) && (cobj != null)) {
					cobj.reset();
				} else if (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					YFS_Instruction_DetailDBHome.getInstance().delete(oEnv, cobj);
					i.remove();
					continue;
				} else if (cobj.isNewRecord()) {
					// A new instruction without a positive sequence number gets the highest stored
					// number plus one. Example: stored instructions numbered 3 and 7, plus a new
					// one with 0, give the new one 8, since getLastSequenceNo ignores unsaved
					// records.
					if (cobj.getSequence_No() <= 0l) {
						long seqNo = getLastSequenceNo(obj.getOrderInstructionList());
						seqNo++;
						cobj.setSequence_No(seqNo);
					}
					cobj.setReference_Key(obj.getOrder_Header_Key());
					cobj.setTable_Name(YFS_Order_HeaderBase.getTableCode());
					YFS_Instruction_DetailDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Instruction_DetailDBHome.getInstance());
				} else if (cobj.hasChanged()) {
					YFS_Instruction_DetailDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Instruction_DetailDBHome.getInstance());
				}
			}
		}

		// Dates on the deleted list are removed first through their own delete and cleared from
		// that list; this happens only in a write pass.
		if (obj.isOrderDateListLoaded()) {
			if ((!bResetObject) && (obj.getDeletedOrderDateList() != null)) {
				deleteOrderDateList(obj.getDeletedOrderDateList());
			}
			Iterator i = obj.getOrderDateList().iterator();
			while (i.hasNext()) {
				YFS_Order_Date cobj = (YFS_Order_Date) i.next();
				// Only new or changed dates are touched. Each touched date, whether reset or
				// queued, is also registered on the header through addToOrderDatesList.
				if ((cobj.isNewRecord()) || (cobj.hasChanged())) {
					if (bResetObject) {
						cobj.reset();
					} else if (cobj.isNewRecord()) {
						cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
						YFS_Order_DateDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Order_DateDBHome.getInstance());
					} else if (cobj.hasChanged()) {
						YFS_Order_DateDBHome.getInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Order_DateDBHome.getInstance());
					}
					(obj).addToOrderDatesList(cobj);
				}
			}
		}

		// Notes list
		if (obj.isNoteListLoaded()) {
			// In a reset pass, deleted notes are just dropped from the deleted list. In a write
			// pass, each is deleted from the database immediately.
			if (!(YFCCommon.isVoid(obj.getDeletedNoteList()))) {
				Iterator i = obj.getDeletedNoteList().iterator();
				while (i.hasNext()) {

					if (bResetObject) {
						i.next();
						i.remove();
						continue;
					}
					YFS_NotesDBHome.getInstance().delete(oEnv, ((YFS_Notes) i.next()));
				}
			}
			Iterator i = obj.getNoteList().iterator();
			while (i.hasNext()) {
				YFS_Notes cobj = (YFS_Notes) i.next();
				if (bResetObject) {
					cobj.reset();
				} else if (cobj.isNewRecord()) {
					// A new note without a positive sequence number gets the count of stored notes
					// plus one. Example: stored notes numbered 1, 2 and 7 give a new note 4,
					// because getLastNoteSequenceNo counts stored notes rather than taking their
					// highest number.
					if (cobj.getSequence_No() <= 0l) {
						int seqNo = getLastNoteSequenceNo(obj.getNoteList());
						seqNo++;
						cobj.setSequence_No(seqNo);
					}
					cobj.setTable_Key(obj.getOrder_Header_Key());
					cobj.setTable_Name(YFS_Order_HeaderBase.getTableCode());
					YFS_NotesDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_NotesDBHome.getInstance());
				} else if (cobj.hasChanged()) {
					YFS_NotesDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_NotesDBHome.getInstance());
				}
			}
		}

		// File attachment
		if (obj.isFileAttachmentListLoaded()) {
			// Only new attachments are written here: recursively through addToBatchRecursive,
			// keyed to the header and the header table code. An existing attachment is not updated
			// by this block, even when changed.
			Iterator i = obj.getFileAttachmentList().iterator();
			while (i.hasNext()) {
				PLT_File_Attachment cobj = (PLT_File_Attachment) i.next();
				if (bResetObject) {
					cobj.reset();
				} else if (cobj.isNewRecord()) {
					cobj.setTable_Key(obj.getOrder_Header_Key());
					cobj.setTable_Name(YFS_Order_HeaderBase.getTableCode());
					PLT_File_AttachmentDBHome.getInstance().addToBatchRecursive(oEnv, cobj);
					colExecuteBatchDBHome.add(PLT_File_AttachmentDBHome.getInstance());
				}
			}
		}
		// Deleted attachments are removed recursively and dropped from the list whether or not the
		// attachment list is loaded, and in either pass. The deleted list is expected to be
		// non-null.
		List deletedFileAttachmentList = obj.getDeletedFileAttachmentList();
		Iterator i = deletedFileAttachmentList.iterator();
		while (i.hasNext()) {
			PLT_File_Attachment cobj = (PLT_File_Attachment) i.next();
			PLT_File_AttachmentDBHome.getInstance().deleteRecursive(oEnv, cobj);
			i.remove();
		}

		// Header-level addresses are keyed to the header with the header table code and no parent
		// key. The helper returns the homes it queued.
		if (obj.isOrderAdditionalAddressListLoaded()) {
			colExecuteBatchDBHome
					.addAll(updateAdditionalAddresses(oEnv, obj.getOrderAdditionalAddressList(),
							obj.getOrder_Header_Key(), YFS_Order_HeaderBase.getTableCode(), null, bResetObject));
		}

		// References follow the usual reset, insert or update pattern, keyed to the header and the
		// header table code when new.
		if (obj.isOrderReferenceListLoaded()) {
			// Update reference
			Iterator i1 = obj.getOrderReferenceList().iterator();
			while (i1.hasNext()) {
				YFS_Reference_Table cobj = (YFS_Reference_Table) i1.next();
				if (bResetObject) {
					cobj.reset();
				} else if (cobj.isNewRecord()) {
					cobj.setTable_Key(obj.getOrder_Header_Key());
					cobj.setTable_Name(YFS_Order_HeaderBase.getTableCode());
					YFS_Reference_TableDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Reference_TableDBHome.getInstance());
				} else if (cobj.hasChanged()) {
					YFS_Reference_TableDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Reference_TableDBHome.getInstance());
				}
			}
		}

		// Check on payment list
		boolean validatePayments = true;
		// VALIDATE_PAYMENTS, when present, is cast to Boolean, so it must be set as a Boolean
		// object. It defaults to true, and only an explicit false skips the whole payment block,
		// including deletion of payment methods on the deleted list.
		if (!(YFCCommon.isVoid(obj.getAttribute("VALIDATE_PAYMENTS")))) {
			validatePayments = (Boolean) obj.getAttribute("VALIDATE_PAYMENTS");
		}

		if (validatePayments) {

			if (obj.isPaymentMethodListLoaded()) {
				List paymentList = obj.getPaymentMethodList();

				Iterator i1 = paymentList.iterator();
				while (i1.hasNext()) {
					// A payment is classed by the first test that matches: reset, new, removal,
					// change. Bill-to person info is written before the payment is queued, so the
					// payment carries the bill-to key. A removed payment has its charge
					// transaction records deleted before the payment row, both immediately, and is
					// dropped from the list.
					YFS_Payment cobj = (YFS_Payment) i1.next();
					if (bResetObject) {
						updatePaymentBillTo(oEnv, cobj, bResetObject);

						cobj.reset();
					} else if (cobj.isNewRecord()) {
						cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
						updatePaymentBillTo(oEnv, cobj, bResetObject);
						YFS_PaymentDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_PaymentDBHome.getInstance());
					} else if (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						YFSPaymentUtils.deleteChargeTranRecordsOfPaymentMethod(oEnv, cobj, null);
						YFS_PaymentDBHome.getInstance().delete(oEnv, cobj);
						i1.remove();
					} else if (cobj.hasChanged()) {
						updatePaymentBillTo(oEnv, cobj, bResetObject);
						YFS_PaymentDBHome.getInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_PaymentDBHome.getInstance());
					}
				}
			}
			// Payments on the deleted list are removed the same way, charge transaction records
			// first. The list is expected to be non-null and ends empty.
			List deletedPaymentMethods = obj.getDeletedPaymentMethodList();
			Iterator i1 = deletedPaymentMethods.iterator();
			while (i1.hasNext()) {
				YFS_Payment cobj = (YFS_Payment) i1.next();
				YFSPaymentUtils.deleteChargeTranRecordsOfPaymentMethod(oEnv, cobj, null);
				YFS_PaymentDBHome.getInstance().delete(oEnv, cobj);
				i1.remove();
			}
		}

		// As with promotions, deleted awards are copied into the removed list before deleteAwards
		// empties the list passed to it.
		if (obj.isAwardListLoaded()) {
			if (!(bResetObject) && (obj.getDeletedAwardList() != null)) {
				obj.setRemovedAwardList(new ArrayList<>(obj.getDeletedAwardList()));
				deleteAwards(obj.getDeletedAwardList());
			}
			List promoList = obj.getAwardList();
			Iterator i1 = promoList.iterator();
			while (i1.hasNext()) {
				// A removed, stored award is deleted at once, added to the removed list and has
				// its reference mappings deleted. A new award is keyed to the header, takes the
				// promotion key from its attached promotion if any, and is added to the
				// added-award list before being queued for insert. A changed award only refreshes
				// its promotion key from the attached promotion.
				YFS_Promotion_Award cobj = (YFS_Promotion_Award) i1.next();
				if (bResetObject) {
					cobj.reset();
				} else if (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {

					if (!(cobj.isNewRecord())) {
						YFS_Promotion_AwardDBHome.getInstance().delete(oEnv, cobj);
						obj.getRemovedAwardList().add(cobj);
						deletePromotionAwardReferenceMappings(cobj.getPromotionAwardReferenceMappingList());
					}
					i1.remove();
				} else if (cobj.isNewRecord()) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					if (cobj.getPromotion() != null) {
						cobj.setPromotion_Key(cobj.getPromotion().getPromotion_Key());
					}
					(obj).getAddedAwardList().add(cobj);
					YFS_Promotion_AwardDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Promotion_AwardDBHome.getInstance());
				} else if (cobj.hasChanged()) {
					if (cobj.getPromotion() != null) {
						cobj.setPromotion_Key(cobj.getPromotion().getPromotion_Key());
					}
				}
				YFS_Promotion_AwardDBHome.getInstance().addToBatch(oEnv, cobj);
				colExecuteBatchDBHome.add(YFS_Promotion_AwardDBHome.getInstance());
				// Header awards have their mappings processed with no line, so a new reference
				// looks for its promotion among the header's promotions only.
				colExecuteBatchDBHome
						.addAll(updatePromotionAwardReferenceMappings(oEnv, cobj, obj, null, bResetObject));

			}

		}

		// A new product-service association is keyed to the header and inserted. An existing one
		// with the remove action is deleted at once and dropped, unless the header attribute
		// DoNotDeleteProdSrvAssoc is "Y", in which case it stays in the list untouched. Changed
		// existing associations are not written here.
		if (obj.isProductServiceAssocListLoaded()) {
			List oProductServiceAssocList = new ArrayList<>();
			oProductServiceAssocList = obj.getProductServiceAssocList();
			Iterator i1 = oProductServiceAssocList.iterator();
			while (i1.hasNext()) {
				YFS_Order_Prod_Ser_Assoc cobj = (YFS_Order_Prod_Ser_Assoc) i1.next();
				if (cobj.isNewRecord()) {
					if (bResetObject) {
						cobj.reset();
					} else {
						List linelist = new ArrayList<>();
						linelist = obj.getOrderLineList();
						YFS_Order_Line oOrderLine = (YFS_Order_Line) linelist.get(0);
						cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
						YFS_Order_Prod_Ser_AssocDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Order_Prod_Ser_AssocDBHome.getInstance());
					}
				} else if ((YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
						&& !(YFCCommon.equals(obj.getAttribute("DoNotDeleteProdSrvAssoc"), "Y"))) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					YFS_Order_Prod_Ser_AssocDBHome.getInstance().delete(oEnv, cobj);
					i1.remove();
				}
			}
		}

		// Special service references are tied to the header through its key and the fixed
		// reference type "YFS_ORDER_HEADER". Removal is read from the generic "Action" attribute
		// and deletes at once. Changed existing references are not written.
		if (obj.isSpecial_Service_RefListLoaded()) {
			List specialServicesList = obj.getSpecial_Service_RefList();
			Iterator i1 = specialServicesList.iterator();
			while (i1.hasNext()) {
				YFS_Special_Service_Ref cobj = (YFS_Special_Service_Ref) i1.next();
				if (cobj.isNewRecord()) {
					if (bResetObject) {
						cobj.reset();
					} else {

						cobj.setReference_Key(obj.getOrder_Header_Key());
						cobj.setReference_Type("YFS_ORDER_HEADER");
						YFS_Special_Service_RefDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Special_Service_RefDBHome.getInstance());
					}
				} else if ((YFCCommon.equals(cobj.getAttribute("Action"), YFSManageOrderUtils.YFS_ACTION_REMOVE))) {
					cobj.setReference_Key(obj.getOrder_Header_Key());
					YFS_Special_Service_RefDBHome.getInstance().delete(oEnv, cobj);
					i1.remove();
				}

			}
		}

		// Overrides, and the tags below, are only inserted or updated through their own DB home.
		// There is no removal branch, and no key is stamped on them here.
		if (obj.isOrderOverrideListLoaded()) {
			Iterator<YFS_Order_Override> i1 = obj.getOrderOverrideList().iterator();
			while (i1.hasNext()) {
				YFS_Order_Override oOverride = i1.next();
				if (bResetObject) {
					oOverride.reset();
				} else if (oOverride.isNewRecord()) {
					oOverride.getDBHomeInstance().addToBatchForInsert(oEnv, oOverride);
					colExecuteBatchDBHome.add((oOverride).getDBHomeInstance());
				} else if (oOverride.hasChanged()) {
					(oOverride).getDBHomeInstance().addToBatch(oEnv, oOverride);
					colExecuteBatchDBHome.add((oOverride).getDBHomeInstance());
				}
			}
		}

		if (obj.isOrderTagListLoaded()) {
			Iterator<YFS_Order_Tag> i1 = obj.getOrderTagList().iterator();
			while (i1.hasNext()) {
				YFS_Order_Tag oTag = i1.next();
				if (bResetObject) {
					oTag.reset();
				} else if (oTag.isNewRecord()) {
					oTag.getDBHomeInstance().addToBatchForInsert(oEnv, oTag);
					colExecuteBatchDBHome.add((oTag).getDBHomeInstance());
				} else if (oTag.hasChanged()) {
					(oTag).getDBHomeInstance().addToBatch(oEnv, oTag);
					colExecuteBatchDBHome.add((oTag).getDBHomeInstance());
				}
			}
		}

		// Current approvals are processed before approval details. In updateOrderApprovalDetails,
		// a new detail without an approval key copies it from its linked approval object.
		updateCurrentOrderApprovals(oEnv, obj, bResetObject, colExecuteBatchDBHome);
		updateOrderApprovalDetails(oEnv, obj, bResetObject, colExecuteBatchDBHome);
		// Update Order Hold Type
		if (obj.isOrderHoldTypeListLoaded()) {
			// A new hold type is keyed to the header and given the fixed status "1100" before
			// insert. A changed hold type first has its log written by updateOrderHoldLog,
			// immediately since pendingChangesMode is false, and is then queued for update.
			// Afterwards the action is cleared on every hold type, whichever branch ran and in
			// either pass.
			Iterator i1 = obj.getOrderHoldTypeList().iterator();
			while (i1.hasNext()) {
				YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) i1.next();
				if ((bResetObject) && (cobj != null)) {
					cobj.reset();
					cat.debug("Action: %s", (cobj.getAction()));
					cat.debug("new record: %s", cobj.isNewRecord());
				} else if (cobj.isNewRecord()) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.setStatus("1100");
					YFS_Order_Hold_TypeDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Hold_TypeDBHome.getInstance());
				} else if (cobj.hasChanged()) {
					colExecuteBatchDBHome.addAll(updateOrderHoldLog(oEnv, cobj, obj, false));
					YFS_Order_Hold_TypeDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Hold_TypeDBHome.getInstance());
				}
				// reset the action attribute
				cobj.setAction("");
			}
		} else {
			cat.debug("HOLD TYPE NOT LOADED ");
		}

		// Update Order Release Status
		if (obj.getLogReleaseAudit()) {
			// Releases are only ever reset here, and only when getLogReleaseAudit is true and the
			// release list is loaded.
			if (obj.isOrderReleaseListLoaded()) {
				Iterator i1 = obj.getOrderReleaseList().iterator();
				while (i1.hasNext()) {
					YFS_Order_Release cobj = (YFS_Order_Release) i1.next();
					if ((bResetObject) && (cobj != null)) {
						cobj.reset();
					}
				}
			}
		}

		// In a reset pass of an exchange order whose ReturnOrderHeaderKeyForExchange changed, the
		// linked return order is reset too.
		if ((bResetObject) && (obj.isExchangeOrder())
				&& (obj.hasAttributeChanged("", "ReturnOrderHeaderKeyForExchange"))) {
			YFS_Order_Header returnOrder = obj.getReturnOrderForExchange();
			returnOrder.reset();
		}

		// The header row and its charges and taxes are written only when the header is not being
		// removed, since deleteHeader already removed it above. The NextAlertTs mod type is added
		// whenever getModTypeName returns a non-empty name.
		if (!YFCUtils.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {

			String modTypeName = obj.getModTypeName("NextAlertTs");
			if (!(YFCCommon.isVoid(modTypeName))) {
				obj.addModType(modTypeName);
			}
			if (bResetObject) {
				obj.reset();
			} else if (obj.isNewRecord()) {

				// A new header is queued for insert and, when a statistics context exists,
				// NumOrdersCreated is raised by 1. An existing header is queued for update without
				// a change check, unlike most children.
				obj.getDBHomeInstance().addToBatchForInsert(oEnv, obj);
				colExecuteBatchDBHome.add(obj.getDBHomeInstance());

				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
				if (oCtx != null)
					oCtx.addToStatistic("NumOrdersCreated", 1.0);
			} else {
				(obj).getDBHomeInstance().addToBatch(oEnv, (obj));
				colExecuteBatchDBHome.add((obj).getDBHomeInstance());
			}

			// Update Header Charges
			List colCharge = (obj).getHeaderChargeList();
			// Header charges are read without a loaded check, and a new charge takes the header
			// key. Breakups follow the relationship pattern: deleted list first, then the "Delete"
			// DB action; a new breakup takes its charge's key.
			if (colCharge != null) {
				for (int i1 = 0; i1 < colCharge.size(); i1++) {
					YFS_Header_Charges oCharge = (YFS_Header_Charges) colCharge.get(i1);
					if (bResetObject) {
						oCharge.reset();
					} else if (oCharge.isNewRecord()) {
						oCharge.setHeader_Key(obj.getOrder_Header_Key());
						YFS_Header_ChargesDBHome.getInstance().addToBatchForInsert(oEnv, oCharge);
						colExecuteBatchDBHome.add(YFS_Header_ChargesDBHome.getInstance());

					} else if (oCharge.hasChanged()) {
						YFS_Header_ChargesDBHome.getInstance().addToBatch(oEnv, oCharge);
						colExecuteBatchDBHome.add(YFS_Header_ChargesDBHome.getInstance());
					}
					// charge breakups
					if (oCharge.isChargeBreakupListLoaded()) {
						// do deletes first
						if (oCharge.getDeletedChargeBreakupList() != null) {
							Iterator itr = (oCharge.getDeletedChargeBreakupList()).iterator();
							while (itr.hasNext()) {
								YFS_Charge_Breakup oBrkp = (YFS_Charge_Breakup) itr.next();
								oBrkp.deleteRecursive();
								itr.remove();
							}
						}
						if (oCharge.getChargeBreakupList() != null) {
							Iterator j = oCharge.getChargeBreakupList().iterator();
							while (j.hasNext()) {
								YFS_Charge_Breakup oBrkp = (YFS_Charge_Breakup) j.next();
								if (bResetObject) {
									oBrkp.reset();
								} else if (YFCUtils.equals(oBrkp.getDBAction(), "Delete")) {
									if (!(oBrkp.isNewRecord())) {
										oBrkp.deleteRecursive();
									}
									j.remove();
									continue;
								} else if (oBrkp.isNewRecord()) {
									oBrkp.setHeader_Charge_Key(oCharge.getHeader_Charges_Key());
									oBrkp.getDBHomeInstance().addToBatchForInsert(oEnv, oBrkp);
									colExecuteBatchDBHome.add(oBrkp.getDBHomeInstance());
								} else if (oBrkp.hasChanged()) {
									oBrkp.getDBHomeInstance().addToBatch(oEnv, oBrkp);
									colExecuteBatchDBHome.add(oBrkp.getDBHomeInstance());
								}
							}
						}
					}

				}
			}

			// Header tax breakups are processed only when loaded, and a new one takes the header
			// key before insert.
			List colTax = null;
			if (obj.isHeaderTaxBreakupListLoaded()) {
				colTax = obj.getHeaderTaxBreakupList();
			}
			// Header Tax Breakup list
			if (colTax != null) {
				for (int i1 = 0; i1 < colTax.size(); i1++) {
					YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) colTax.get(i1);
					if (bResetObject) {
						oTax.reset();
					} else if (oTax.isNewRecord()) {
						oTax.setHeader_Key(obj.getOrder_Header_Key());
						YFS_Tax_BreakupDBHome.getInstance().addToBatchForInsert(oEnv, oTax);
						colExecuteBatchDBHome.add(YFS_Tax_BreakupDBHome.getInstance());
					} else if (oTax.hasChanged()) {
						YFS_Tax_BreakupDBHome.getInstance().addToBatch(oEnv, oTax);
						colExecuteBatchDBHome.add(YFS_Tax_BreakupDBHome.getInstance());
					}
				}
			}

		}

		// A new extension takes the header key, document type and enterprise code as organization
		// code before insert. For an existing extension of a removed header, the row is deleted at
		// once; otherwise it is queued only if changed.
		if (obj.isCustomAttributesLoaded()) {
			YFS_Order_Header_Extension cobj = obj.getCustomAttributes();
			if (cobj != null) {
				if (cobj.isNewRecord()) {
					if (bResetObject) {
						cobj.reset();
					} else {
						cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
						cobj.setDocument_Type(obj.getDocument_Type());
						cobj.setOrganization_Code(obj.getEnterprise_Code());
						YFS_Order_Header_ExtensionDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Order_Header_ExtensionDBHome.getInstance());
					}
				} else if (YFCCommon.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					YFS_Order_Header_ExtensionDBHome.getInstance().delete(oEnv, cobj);
				} else if (cobj.hasChanged()) {
					YFS_Order_Header_ExtensionDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Header_ExtensionDBHome.getInstance());
				}
			}
		}

		// Order Audit list
		if (obj.isOrderAuditListLoaded()) {

			// Audits carry their levels. A new or changed audit is queued and its levels are
			// processed through updateOrderAuditLevel. In a reset pass each audit's levels are
			// reset as well.
			Iterator i1 = obj.getOrderAuditList().iterator();
			while (i1.hasNext()) {
				YFS_Order_Audit cobj = (YFS_Order_Audit) i1.next();
				if ((bResetObject) && (cobj != null)) {
					cobj.reset();
					updateOrderAuditLevel(oEnv, obj, cobj, bResetObject);
				} else if (cobj.isNewRecord()) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					YFS_Order_AuditDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_AuditDBHome.getInstance());
					colExecuteBatchDBHome.addAll(updateOrderAuditLevel(oEnv, obj, cobj, bResetObject));
				} else if (cobj.hasChanged()) {
					YFS_Order_AuditDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_AuditDBHome.getInstance());
					colExecuteBatchDBHome.addAll(updateOrderAuditLevel(oEnv, obj, cobj, bResetObject));
				}
			}
		}
		// Internal data is keyed to the header when new. The "Delete" DB action deletes it at
		// once, and it is queued for update only when changed.
		if (obj.isInternal_Order_DataLoaded()) {
			OMP_Internal_Order_Data data = obj.getInternal_Order_Data();
			if (data != null) {
				if (bResetObject) {
					data.reset();
				} else if (data.isNewRecord()) {
					data.setOrder_Header_Key(obj.getOrder_Header_Key());
					OMP_Internal_Order_DataDBHome.getInstance().addToBatchForInsert(oEnv, data);
					colExecuteBatchDBHome.add(OMP_Internal_Order_DataDBHome.getInstance());
				} else if (YFCUtils.equals(data.getDBAction(), "Delete")) {
					OMP_Internal_Order_DataDBHome.getInstance().delete(oEnv, data);
				} else if (data.hasChanged()) {
					OMP_Internal_Order_DataDBHome.getInstance().addToBatch(oEnv, data);
					colExecuteBatchDBHome.add(OMP_Internal_Order_DataDBHome.getInstance());
				}
			}
		}

		// Transactional relationships follow the deleted-first pattern with recursive deletes,
		// then insert or update through each record's own home.
		if (obj.isOrderRelationshipListLoaded()) {
			// do deletes first
			if (obj.getDeletedOrderRelationshipList() != null) {
				Iterator itr = obj.getDeletedOrderRelationshipList().iterator();
				while (itr.hasNext()) {
					YFS_Transactional_Relationship cobj = (YFS_Transactional_Relationship) itr.next();
					cobj.deleteRecursive();
					itr.remove();
				}
			}
			Iterator<YFS_Transactional_Relationship> i1 = obj.getOrderRelationshipList().iterator();
			while (i1.hasNext()) {
				YFS_Transactional_Relationship oRel = i1.next();
				if (bResetObject) {
					oRel.reset();
				} else if (oRel.isNewRecord()) {
					oRel.getDBHomeInstance().addToBatchForInsert(oEnv, oRel);
					colExecuteBatchDBHome.add(oRel.getDBHomeInstance());
				} else if (oRel.hasChanged()) {
					oRel.getDBHomeInstance().addToBatch(oEnv, oRel);
					colExecuteBatchDBHome.add(oRel.getDBHomeInstance());
				}
			}
		}

		// Execute the batches
		executeBatches(oEnv, colExecuteBatchDBHome, bResetObject);
		cat.endTimer("updateObjects");
	}

	/**
	 * Called once, at the end of internal_updateObjects, so every immediate delete or update
	 * issued during the walk has already run before any queued row is flushed. In a write pass the
	 * release-status and line-schedule homes are always flushed. In either pass every home
	 * collected is executed.
	 */
	private static void executeBatches(YFSContext oEnv, Collection<YFCEntityDBHome> colExecuteBatchDBHome,
			boolean bReset) {
		cat.beginTimer("executeBatches");

		if (!bReset) {
			// release status and line schedule batches are always executed
			colExecuteBatchDBHome.add(YFS_Order_Release_StatusDBHome.getInstance());
			colExecuteBatchDBHome.add(YFS_Order_Line_ScheduleDBHome.getInstance());
		}

		// BOM contents are pushed through the BOM persistence layer
		if (colExecuteBatchDBHome.remove(YIC_BOM_HeaderDBHome.getInstance())) {
			// Runs only when the BOM header home was collected. remove takes it out of the set,
			// which also changes the caller's collection, and the BOM persistence layer runs its
			// batch instead, before any other home.
			YICFactory.getInstance().getBomPersistance().executeBatch(oEnv);
		}

		// The remaining homes run in the collection's iteration order. For the HashSet built by
		// internal_updateObjects that order does not follow the order in which homes were added.
		for (YFCEntityDBHome dbHome : colExecuteBatchDBHome) {
			dbHome.executeBatch(oEnv);
		}
		cat.endTimer("executeBatches");

	}

	/**
	 * Null-safe. Each date deletes itself, and the collection ends empty, so it must be
	 * modifiable.
	 */
	private static void deleteOrderDateList(Collection OrderDateList) {
		if (OrderDateList != null) {
			Iterator i = OrderDateList.iterator();
			while (i.hasNext()) {
				YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
				oOrderDate.delete();
				i.remove();
			}
		}
	}

	/**
	 * Mirrors the header promotion handling for a promotion's references, with two differences:
	 * deletion is read from the DB action "Delete", and the create flag is compared against the DB
	 * action too. Deleted references are removed first, only in a write pass. A new reference
	 * takes its promotion's key and header key before insert.
	 */
	private static void updatePromotionReferences(YFSContext oEnv, YFS_Promotion obj, boolean bResetObject,
			Collection<YFCEntityDBHome> colExecuteBatchDBHome) {
		if (obj.isPromotionReferenceListLoaded()) {
			if (!(bResetObject) && (obj.getDeletedPromotionReferenceList() != null)) {

				deletePromotionReferences(obj.getDeletedPromotionReferenceList());
			}
			List promoList = obj.getPromotionReferenceList();
			Iterator i = promoList.iterator();
			while (i.hasNext()) {
				YFS_Promotion_Reference cobj = (YFS_Promotion_Reference) i.next();
				if (bResetObject) {
					cobj.reset();
				} else if (YFCUtils.equals(cobj.getDBAction(), "Delete")) {
					if (!(cobj.isNewRecord())) {
						YFS_Promotion_ReferenceDBHome.getInstance().delete(oEnv, cobj);
					}
					i.remove();
				} else if ((!(cobj.isNewRecord()))
						&& (!(YFCCommon.equals(cobj.getDBAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)))) {
					if (cobj.hasChanged()) {
						YFS_Promotion_ReferenceDBHome.getInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Promotion_ReferenceDBHome.getInstance());
					}
				} else {
					cobj.setPromotion_Key(obj.getPromotion_Key());
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					YFS_Promotion_ReferenceDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Promotion_ReferenceDBHome.getInstance());
				}
			}
		}
	}

	/**
	 * Handles the single reference behind one award mapping and returns the homes it queued. A new
	 * reference without a promotion key looks up the promotion by id, first on the line, then on
	 * the header. If neither has it, nothing is written for the reference, while the caller still
	 * queues the mapping.
	 */
	private static Collection<YFCEntityDBHome> updatePromotionReference(YFSContext oEnv, String promotionId,
			YFS_Order_Header orderHeaderObj, YFS_Order_Line orderLineObj,
			YFS_Promotion_Award_Reference_Mapping mappingObj, boolean bResetObject) {

		Collection<YFCEntityDBHome> colExecuteBatchDBHome = new ArrayList<>();

		YFS_Promotion_Reference cobj = mappingObj.getPromotion_Reference();

		if (bResetObject) {
			cobj.reset();
		} else if (YFCUtils.equals(cobj.getDBAction(), "Delete")) {
			if (!(cobj.isNewRecord())) {
				YFS_Promotion_ReferenceDBHome.getInstance().delete(oEnv, cobj);
			}
		} else if ((!(cobj.isNewRecord()))
				&& (!(YFCCommon.equals(cobj.getDBAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)))) {
			if (cobj.hasChanged()) {
				YFS_Promotion_ReferenceDBHome.getInstance().addToBatch(oEnv, cobj);
				colExecuteBatchDBHome.add(YFS_Promotion_ReferenceDBHome.getInstance());
			}
		} else {
			if (isVoid(cobj.getPromotion_Key())) {
				YFS_Promotion promotion = null;
				promotion = (orderLineObj != null) ? orderLineObj.getPromotion(null, promotionId) : null;
				if (promotion == null) {
					promotion = (orderHeaderObj != null) ? orderHeaderObj.getPromotion(oEnv, null, promotionId) : null;
				}
				if (promotion != null) {
					cobj.setPromotion(promotion);
					cobj.setPromotion_Key(promotion.getPromotion_Key());
				}
			}

			if (!(isVoid(cobj.getPromotion_Key()))) {

				cobj.setOrder_Header_Key(orderHeaderObj.getOrder_Header_Key());

				// Before inserting, the promotion's existing references are searched for one with
				// the same reference id, sequence and promotion key. On a match the mapping is
				// pointed at that reference and key, and no insert happens. Example: two awards
				// both mapping reference R1, sequence 1, on one promotion insert one reference,
				// not two. The id and sequence must be non-null for these equals calls.
				boolean exists = false;

				List<YFS_Promotion_Reference> promoRefs = cobj.getPromotion().getPromotionReferenceList();
				for (YFS_Promotion_Reference existingRef : promoRefs) {
					if (cobj.getReference_Id().equals(existingRef.getReference_Id())
							&& cobj.getReference_Sequence().equals(existingRef.getReference_Sequence())
							&& cobj.getPromotion_Key().equals(existingRef.getPromotion_Key())) {
						mappingObj.setPromotion_Reference(existingRef);
						mappingObj.setPromotion_Reference_Key(existingRef.getPromotion_Reference_Key());
						exists = true;
						break;
					}

				}

				// A newly inserted reference is added to the promotion's list, so later mappings
				// in the same pass find it in the search above.
				if (!exists) {
					YFS_Promotion_ReferenceDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Promotion_ReferenceDBHome.getInstance());
					promoRefs.add(cobj);
				}
			}
		}
		return colExecuteBatchDBHome;

	}

	/**
	 * For each mapping on an award: reset; delete when the DB action is "Delete"; update if
	 * changed when stored and not flagged for creation; otherwise resolve its reference and
	 * insert. Deleted mappings are removed first, only in a write pass.
	 */
	private static Collection<YFCEntityDBHome> updatePromotionAwardReferenceMappings(YFSContext oEnv,
			YFS_Promotion_Award oAward, YFS_Order_Header oHeader, YFS_Order_Line oOrderLine, boolean bResetObject) {
		Collection<YFCEntityDBHome> colExecuteBatchDBHome = new ArrayList<>();

		if (oAward.isPromotionAwardReferenceMappingListLoaded()) {
			if (!(bResetObject) && (oAward.getDeletedPromotionAwardReferenceMappingList() != null)) {

				deletePromotionAwardReferenceMappings(oAward.getDeletedPromotionAwardReferenceMappingList());
			}
			List mappingList = oAward.getPromotionAwardReferenceMappingList();
			Iterator i = mappingList.iterator();
			while (i.hasNext()) {
				YFS_Promotion_Award_Reference_Mapping mappingObj = (YFS_Promotion_Award_Reference_Mapping) i.next();
				if (bResetObject) {
					mappingObj.reset();
				} else if (YFCUtils.equals(mappingObj.getDBAction(), "Delete")) {
					if (!(mappingObj.isNewRecord())) {
						YFS_Promotion_Award_Reference_MappingDBHome.getInstance().delete(oEnv, mappingObj);
					}
					i.remove();
				} else if ((!(mappingObj.isNewRecord()))
						&& (!(YFCCommon.equals(mappingObj.getDBAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)))) {
					if (mappingObj.hasChanged()) {
						YFS_Promotion_Award_Reference_MappingDBHome.getInstance().addToBatch(oEnv, mappingObj);
						colExecuteBatchDBHome.add(YFS_Promotion_Award_Reference_MappingDBHome.getInstance());
					}

				} else {

					// The reference is resolved before the mapping is queued, because
					// updatePromotionReference may swap in an existing reference and its key. The
					// mapping then copies the header, line and award keys from the award.
					colExecuteBatchDBHome.addAll(updatePromotionReference(oEnv, oAward.getPromotion_Id(), oHeader,
							oOrderLine, mappingObj, bResetObject));
					mappingObj.setOrder_Header_Key(oAward.getOrder_Header_Key());
					mappingObj.setOrder_Line_Key(oAward.getOrder_Line_Key());
					mappingObj.setPromotion_Award_Key(oAward.getPromotion_Award_Key());
					YFS_Promotion_Award_Reference_MappingDBHome.getInstance().addToBatchForInsert(oEnv, mappingObj);
					colExecuteBatchDBHome.add(YFS_Promotion_Award_Reference_MappingDBHome.getInstance());
				}
			}
		}
		return colExecuteBatchDBHome;

	}

	/**
	 * Every level without a key gets a fresh unique key from its home, and every level takes the
	 * audit's key, before the branch is chosen, even in a reset pass. That lets the level's detail
	 * copy both keys in updateOrderAuditDetail.
	 */
	private static Collection<YFCEntityDBHome> updateOrderAuditLevel(YFSContext oEnv, YFS_Order_Header obj,
			YFS_Order_Audit oOrderAudit, boolean bResetObject) {
		Collection<YFCEntityDBHome> colExecuteBatchDBHome = new HashSet<>();

		if (oOrderAudit.isOrderAuditLevelListLoaded()) {
			Iterator i = oOrderAudit.getOrderAuditLevelList().iterator();
			while (i.hasNext()) {
				YFS_Order_Audit_Level cobj = (YFS_Order_Audit_Level) i.next();

				if (YFCUtils.isVoid(cobj.getOrder_Audit_Level_Key())) {
					String sKey = YFS_Order_Audit_LevelDBHome.getInstance().getUniqueKey(oEnv,
							YFS_Order_Audit_Level.getTableCode());
					cobj.setOrder_Audit_Level_Key(sKey);
				}
				cobj.setOrder_Audit_Key(oOrderAudit.getOrder_Audit_Key());
				if (bResetObject) {
					cobj.reset();
					updateOrderAuditDetail(oEnv, obj, cobj, bResetObject);
				} else if (cobj.isNewRecord()) {
					YFS_Order_Audit_LevelDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Audit_LevelDBHome.getInstance());
					colExecuteBatchDBHome.addAll(updateOrderAuditDetail(oEnv, obj, cobj, bResetObject));
				} else if (cobj.hasChanged()) {
					YFS_Order_Audit_LevelDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Audit_LevelDBHome.getInstance());
					colExecuteBatchDBHome.addAll(updateOrderAuditDetail(oEnv, obj, cobj, bResetObject));
				}

			}
		}
		return colExecuteBatchDBHome;
	}

	/**
	 * A level has one detail. It copies the level and audit keys, then is reset, inserted or
	 * updated when changed. A loaded detail is expected to be non-null.
	 */
	private static Collection<YFCEntityDBHome> updateOrderAuditDetail(YFSContext oEnv, YFS_Order_Header obj,
			YFS_Order_Audit_Level oOrderAuditLevel, boolean bResetObject) {
		Collection<YFCEntityDBHome> colExecuteBatchDBHome = new HashSet<>();
		if (oOrderAuditLevel.isOrderAuditDetailLoaded()) {
			YFS_Order_Audit_Detail cobj = oOrderAuditLevel.getOrderAuditDetail();
			cobj.setOrder_Audit_Level_Key(oOrderAuditLevel.getOrder_Audit_Level_Key());
			cobj.setOrder_Audit_Key(oOrderAuditLevel.getOrder_Audit_Key());
			if (bResetObject) {
				cobj.reset();
			} else if (cobj.isNewRecord()) {
				YFS_Order_Audit_DetailDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
				colExecuteBatchDBHome.add(YFS_Order_Audit_DetailDBHome.getInstance());
			} else if (cobj.hasChanged()) {
				YFS_Order_Audit_DetailDBHome.getInstance().addToBatch(oEnv, cobj);
				colExecuteBatchDBHome.add(YFS_Order_Audit_DetailDBHome.getInstance());
			}
		}
		return colExecuteBatchDBHome;
	}

	/**
	 * Deletions run first through the three-argument deleteOrderApprovalDetails. Then the loaded
	 * details are reset, inserted or, if changed, updated, each through its own DB home.
	 */
	private static void updateOrderApprovalDetails(YFSContext oEnv, YFS_Order_Header obj, boolean bResetObject,
			Collection<YFCEntityDBHome> colExecuteBatchDBHome) {
		deleteOrderApprovalDetails(oEnv, obj, bResetObject);
		if (obj.isOrderApprovalDetailListLoaded()) {
			for (Object o : obj.getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail orderApprDtl = (YFS_Order_Approval_Detail) o;
				if (bResetObject) {
					orderApprDtl.reset();
				} else if (orderApprDtl.isNewRecord()) {
					// A new detail without an approval key takes it from its approval object when
					// one is linked; otherwise it is inserted with the key it already has.
					if (isVoid(orderApprDtl.getOrder_Approval_Key())) {
						if (orderApprDtl.getOrder_Approval() != null) {
							orderApprDtl
									.setOrder_Approval_Key((orderApprDtl.getOrder_Approval()).getOrder_Approval_Key());
						}
					}
					orderApprDtl.getDBHomeInstance().addToBatchForInsert(oEnv, orderApprDtl);
					colExecuteBatchDBHome.add(orderApprDtl.getDBHomeInstance());
				} else if (orderApprDtl.hasChanged()) {
					orderApprDtl.getDBHomeInstance().addToBatch(oEnv, orderApprDtl);
					colExecuteBatchDBHome.add(orderApprDtl.getDBHomeInstance());
				}
			}
		}
	}

	/**
	 * Used when a header is deleted. Removes every detail row carrying the header key in one
	 * statement, then clears the in-memory list. It runs only when that list is non-empty.
	 */
	private static void deleteOrderApprovalDetails(YFSContext ctx, YFS_Order_Header oOrder) {
		if (oOrder.getOrderApprovalDetailList() != null && oOrder.getOrderApprovalDetailList().size() > 0) {
			PLTQueryBuilder query = new PLTQueryBuilder();
			query.appendString("ORDER_HEADER_KEY", "=", oOrder.getOrder_Header_Key());
			YFS_Order_Approval_DetailDBHome.getInstance().deleteWithWhere(ctx, query);
			oOrder.getOrderApprovalDetailList().clear();
		}
	}

	/**
	 * The approval counterpart of the header-level detail delete: one statement by header key,
	 * guarded by a non-empty in-memory list, then the list is cleared.
	 */
	private static void deleteOrderApprovals(YFSContext ctx, YFS_Order_Header oOrder) {
		if (oOrder.getOrderApprovalList() != null && oOrder.getOrderApprovalList().size() > 0) {
			PLTQueryBuilder query = new PLTQueryBuilder();
			query.appendString("ORDER_HEADER_KEY", "=", oOrder.getOrder_Header_Key());
			YFS_Order_ApprovalDBHome.getInstance().deleteWithWhere(ctx, query);
			oOrder.getOrderApprovalList().clear();
		}
	}

	/**
	 * Write pass only. With DeleteAllDetailsWithNoApprovals set to "Y", one condition on header
	 * key and approval key is built. Otherwise the keys of the deleted details are gathered into
	 * an IN condition, and the deleted list is emptied as they are read.
	 */
	private static void deleteOrderApprovalDetails(YFSContext oEnv, YFS_Order_Header obj, boolean bResetObject) {
		if (!bResetObject) {
			PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_Approval_DetailDBHome.getInstance());
			if (obj.getDeletedOrderApprovalDetailList() != null && obj.getDeletedOrderApprovalDetailList().size() > 0) {
				String deleteAll = (String) obj.getAttribute("DeleteAllDetailsWithNoApprovals");
				if (YFCObject.equals(deleteAll, "Y")) {
					// all details of the order without an approval
					query.appendString("ORDER_HEADER_KEY", "=", obj.getOrder_Header_Key());
					query.appendAND();
					query.appendString("ORDER_APPROVAL_KEY", "=", "");
					obj.getDeletedOrderApprovalDetailList().clear();
				} else {
					// only the details marked as deleted
					List<String> ordApprDtlKeyList = new ArrayList<>();
					for (Iterator<?> iter = obj.getDeletedOrderApprovalDetailList().iterator(); iter.hasNext();) {
						YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) iter.next();
						ordApprDtlKeyList.add(ordApprDtl.getOrder_Approval_Detail_Key());
						iter.remove();
					}
					String[] ordApprDtlKeys = (String[]) ordApprDtlKeyList
							.toArray(new String[ordApprDtlKeyList.size()]);
					if (ordApprDtlKeys.length > 0) {
						query.appendStringForIN("ORDER_APPROVAL_DTL_KEY", ordApprDtlKeys);
					}
				}
				obj.getDeletedOrderApprovalDetailList().clear();
			}
			// The delete runs only if a condition was appended. When no detail sits on the deleted
			// list, or the gathered key array is empty, no statement is issued.
			if (query.hasQueryAdded()) {
				int i = YFS_Order_Approval_DetailDBHome.getInstance().deleteWithWhere(oEnv, query);
				if (cat.isDebugEnabled()) {
					cat.debug("Deleted " + i + " YFS_Order_Approval_Detail records.");
				}
			}
		}
	}

	/**
	 * Line-level variant used by internal_deleteLine: one delete by line key when the line holds
	 * details, then the list is cleared.
	 */
	private static void deleteOrderApprovalDetails(YFSContext ctx, YFS_Order_Line oLine) {
		if (oLine.getOrderApprovalDetailList() != null && oLine.getOrderApprovalDetailList().size() > 0) {
			PLTQueryBuilder query = new PLTQueryBuilder();
			query.appendString("ORDER_LINE_KEY", "=", oLine.getOrder_Line_Key());
			YFS_Order_Approval_DetailDBHome.getInstance().deleteWithWhere(ctx, query);
			oLine.getOrderApprovalDetailList().clear();
		}
	}

	/**
	 * Loads the order's transaction infos and collects all their violations. Each violation is
	 * given the order's transaction-info map and a primary-reference map, and the list is passed
	 * to YSCViolationManager.recordViolations inside a YSCViolationStruct, with the order's
	 * pending-change flag. Violations of this order still held in the manager's cached and
	 * refreshed collections are then removed there and from their transaction info's list. The
	 * timer ends in finally, even on an exception.
	 */
	public static void deleteViolationsForOrder(YFSContext oCtx, YFS_Order_Header oOrder) {
		cat.beginTimer("deleteViolationsForOrder");
		try {
			// Delete Order Transactional Violations
			PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_Transaction_InfoDBHome.getInstance());
			query.appendString(
					YFS_Order_Transaction_InfoDBHome.getInstance().getColumnName("OrderHeaderKey"),
					"=", oOrder.getOrder_Header_Key());
			query.setCurrentDBHome(YFS_Transaction_InfoDBHome.getInstance());
			List<YFS_Order_Transaction_Info> oTranInfos = YFS_Transaction_InfoDBHome.getInstance()
					.listWithWhere(oCtx, query, Integer.MAX_VALUE);
			List<YFS_Transaction_Violation> deleteViolations = new ArrayList<>();
			// The double cast views the listed rows as base transaction infos without a
			// compile-time type check.
			for (YFS_Transaction_Info oTranInfo : (List<YFS_Transaction_Info>) (List) oTranInfos) {
				deleteViolations.addAll(oTranInfo.getTransaction_ViolationList());
				for (YFS_Transaction_Violation tv : oTranInfo.getTransaction_ViolationList()) {
					tv.setProperTransInfoMap(oOrder.getProperTransInfoMap());
					tv.setPrimaryVioRefMap(new YSCPrimaryVioRefMap(tv));
				}
			}
			YSCViolationStruct oViolationStruct = new YSCViolationStruct(null, null, deleteViolations, -1);
			YSCViolationManager.recordViolations(oCtx, oViolationStruct, oOrder.isPendingChangeOnOrder());

			// Go through the outstanding violations in the in-mem cache and delete
			// the violations for this order too
			List<YFS_Transaction_Violation> cachedViolations = YSCViolationManager.getCachedViolations(oCtx, false);
			if (cachedViolations != null) {
				Iterator<YFS_Transaction_Violation> itr = cachedViolations.iterator();
				while (itr.hasNext()) {
					YFS_Transaction_Violation tv = itr.next();
					// A cached violation belongs to this order when its transaction info is an
					// Order_Transaction_Info and carries the same header key. The entity-name test
					// comes first so the cast only meets matching infos.
					if (tv.getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")) {
						// see if violation is part of the order
						if (YFCCommon.equals(
								((YFS_Order_Transaction_Info) (Object) tv.getTransaction_Info()).getOrder_Header_Key(),
								oOrder.getOrder_Header_Key())) {
							tv.getTransaction_Info().getTransaction_ViolationList().remove(tv);
							itr.remove();
						}
					}
				}
			}
			// Go through refresh violations map to see if there is a refresh
			// registered for a deleted violation of the order
			HashMap<String, YFS_Transaction_Violation> refreshViolations = YSCViolationManager
					.getRefreshedViolations(oCtx, false);
			if (refreshViolations != null) {
				Iterator<YFS_Transaction_Violation> itr = refreshViolations.values().iterator();
				while (itr.hasNext()) {
					YFS_Transaction_Violation tv = itr.next();
					if (tv.getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")) {
						// see if violation is part of the order
						if (YFCCommon.equals(
								((YFS_Order_Transaction_Info) (Object) tv.getTransaction_Info()).getOrder_Header_Key(),
								oOrder.getOrder_Header_Key())) {
							tv.getTransaction_Info().getTransaction_ViolationList().remove(tv);
							itr.remove();
						}
					}
				}
			}
		} finally {
			cat.endTimer("deleteViolationsForOrder");
		}
	}

	/**
	 * Line-level counterpart of deleteViolationsForOrder. Violation references whose ReferenceName
	 * is "OrderLineKey" and whose value is this line's key are loaded. A violation is kept only
	 * when it belongs to this order's transaction info and the matched validation reference is
	 * primary.
	 */
	public static void deleteViolationsForLine(YFSContext oCtx, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		cat.beginTimer("deleteViolationsForLine");
		try {
			PLTQueryBuilder oQuery = new PLTQueryBuilder();
			oQuery.appendString(
					YFS_Transaction_Violation_ReferenceDBHome.getInstance().getColumnName("ReferenceName"),
					"=", "OrderLineKey");
			oQuery.appendAND();
			oQuery.appendString(
					YFS_Transaction_Violation_ReferenceDBHome.getInstance().getColumnName("ReferenceValue"),
					"=", oLine.getOrder_Line_Key());
			List<YFS_Transaction_Violation_Reference> oReferences = YFS_Transaction_Violation_ReferenceDBHome
					.getInstance().listWithWhere(oCtx, oQuery, Integer.MAX_VALUE);
			List<YFS_Transaction_Violation> deleteViolations = new ArrayList<>();
			for (YFS_Transaction_Violation_Reference oReference : oReferences) {
				if (oReference.getTransaction_Violation().getTransaction_Info().getEntity_Name()
						.equals("Order_Transaction_Info")
						&& YFCCommon.equals(
								((YFS_Order_Transaction_Info) (Object) oReference.getTransaction_Violation()
										.getTransaction_Info()).getOrder_Header_Key(),
								oOrder.getOrder_Header_Key())
						&& YFCCommon.equals(oReference.getValidationReference().getIs_Primary_Reference(), "Y")) {
					deleteViolations.add(oReference.getTransaction_Violation());
					oReference.getTransaction_Violation().setProperTransInfoMap(oOrder.getProperTransInfoMap());
					oReference.getTransaction_Violation()
							.setPrimaryVioRefMap(new YSCPrimaryVioRefMap(oReference.getTransaction_Violation()));
				}
			}
			YSCViolationStruct oViolationStruct = new YSCViolationStruct(null, null, deleteViolations, -1);
			YSCViolationManager.recordViolations(oCtx, oViolationStruct, oOrder.isPendingChangeOnOrder());

			// Go through the cached violations for line key.
			List<YFS_Transaction_Violation> cachedViolations = YSCViolationManager.getCachedViolations(oCtx, true);
			// A cached violation of this order is removed when any of its references names this
			// line's key. The cached and refreshed collections are fetched with true here and with
			// false in the order variant.
			Iterator<YFS_Transaction_Violation> itr = cachedViolations.iterator();
			while (itr.hasNext()) {
				YFS_Transaction_Violation tv = itr.next();
				if (tv.getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")) {
					if (YFCCommon.equals(
							((YFS_Order_Transaction_Info) (Object) tv.getTransaction_Info()).getOrder_Header_Key(),
							oOrder.getOrder_Header_Key())) {
						for (YFS_Transaction_Violation_Reference tvr : tv.getTransaction_Violation_ReferenceList()) {
							// references naming this order line
							if (YFCCommon.equals(tvr.getReference_Name(), "OrderLineKey")
									&& YFCCommon.equals(tvr.getReference_Value(), oLine.getOrder_Line_Key())) {
								tv.getTransaction_Info().getTransaction_ViolationList().remove(tv);
								itr.remove();
							}
						}
					}
				}

			}
			// Go through refresh violations map to see if there is a refresh registered for
			// the line..
			HashMap<String, YFS_Transaction_Violation> refreshViolations = YSCViolationManager
					.getRefreshedViolations(oCtx, true);
			itr = refreshViolations.values().iterator();
			while (itr.hasNext()) {
				YFS_Transaction_Violation tv = itr.next();
				if (tv.getTransaction_Info().getEntity_Name().equals("Order_Transaction_Info")) {
					if (YFCCommon.equals(
							((YFS_Order_Transaction_Info) (Object) tv.getTransaction_Info()).getOrder_Header_Key(),
							oOrder.getOrder_Header_Key())) {
						for (YFS_Transaction_Violation_Reference tvr : tv.getTransaction_Violation_ReferenceList()) {
							if (YFCCommon.equals(tvr.getReference_Name(), "OrderLineKey")
									&& YFCCommon.equals(tvr.getReference_Value(), oLine.getOrder_Line_Key())) {
								tv.getTransaction_Info().getTransaction_ViolationList().remove(tv);
								itr.remove();
							}
						}
					}
				}

			}
		} finally {
			cat.endTimer("deleteViolationsForLine");
		}
	}

	/**
	 * In a write pass, approvals on the deleted list are removed with one IN statement on their
	 * approval keys; that list is not cleared here. Loaded approvals are then reset, inserted or,
	 * when changed, queued with addToBatchRecursive.
	 */
	private static void updateCurrentOrderApprovals(YFSContext oEnv, YFS_Order_Header obj, boolean bResetObject,
			Collection<YFCEntityDBHome> colExecuteBatchDBHome) {

		if (!bResetObject) {
			if (obj.getDeletedCurrentOrderApprovalList() != null
					&& obj.getDeletedCurrentOrderApprovalList().size() > 0) {
				String[] ordApprKeys = new String[obj.getDeletedCurrentOrderApprovalList().size()];
				for (int i = 0; i < obj.getDeletedCurrentOrderApprovalList().size(); i++) {
					YFS_Order_Approval orderApproval = (YFS_Order_Approval) obj.getDeletedCurrentOrderApprovalList().get(i);
					ordApprKeys[i] = orderApproval.getOrder_Approval_Key();
				}
				if (ordApprKeys.length > 0) {
					PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_ApprovalDBHome.getInstance());
					query.appendStringForIN("ORDER_APPROVAL_KEY", ordApprKeys);
					int i = YFS_Order_ApprovalDBHome.getInstance().deleteWithWhere(oEnv, query);
					if (cat.isDebugEnabled()) {
						cat.debug("Deleted " + i + " YFS_Order_Approval records.");
					}
				}
			}
		}

		if (obj.isCurrentOrderApprovalListLoaded()) {
			for (Object o : obj.getCurrentOrderApprovalList()) {
				YFS_Order_Approval orderApproval = (YFS_Order_Approval) o;
				if (bResetObject) {
					orderApproval.reset();
				} else if (orderApproval.isNewRecord()) {
					orderApproval.getDBHomeInstance().addToBatchForInsert(oEnv, orderApproval);
					colExecuteBatchDBHome.add(orderApproval.getDBHomeInstance());
				} else if (orderApproval.hasChanged()) {
					orderApproval.getDBHomeInstance().addToBatchRecursive(oEnv, orderApproval);
					colExecuteBatchDBHome.add(orderApproval.getDBHomeInstance());
				}
			}
		}

	}

	/**
	 * Called for each header payment before it is queued. Writes the payment's bill-to person info
	 * immediately when loaded and changed, and copies its key onto the payment; in a reset pass it
	 * resets the person info instead.
	 */
	public static void updatePaymentBillTo(YFSContext oEnv, YFS_Payment oPayment, boolean bResetObject) {

		// Person Info bill to
		if (oPayment.isPersonInfoBillToLoaded()) {
			YFS_Person_Info oPI = oPayment.getPersonInfoBillTo();
			if (oPI != null) {
				if (bResetObject) {
					oPI.reset();
				} else if (oPI.hasChanged()) {
					YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
					oPayment.setBill_To_Key(oPI.getPerson_Info_Key());
				}
			}
		}

	}

	/**
	 * For each audit key, loads the audit by primary key and deletes it at once when it has no
	 * levels. Each key is expected to find a row, and an empty collection does nothing.
	 */
	private static void deleteEmptyAuditRecords(YFSContext oEnv, Collection oOrderAuditSet) {
		String sOrderAuditKey = null;
		if (oOrderAuditSet.size() > 0) {
			YFS_Order_Audit oOrderAudit = null;
			Iterator i = oOrderAuditSet.iterator();
			while (i.hasNext()) {
				sOrderAuditKey = (String) i.next();
				oOrderAudit = (YFS_Order_Audit) YFS_Order_AuditDBHome.getInstance().selectWithPK(oEnv,
						sOrderAuditKey);
				if (oOrderAudit.getOrderAuditLevelList().size() == 0) {
					YFS_Order_AuditDBHome.getInstance().delete(oEnv, oOrderAudit);
				}
			}
		}
	}

	/**
	 * Returns the DB homes whose batches have to be executed for the line.
	 */
	private static Collection<YFCEntityDBHome> updateLine(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Order_Line obj, boolean bResetObject) {
		// Collects the homes this line and its children queued. They are returned to
		// internal_updateObjects so all lines share one flush.
		Collection<YFCEntityDBHome> colExecuteBatchDBHome = new HashSet<>();
		
		// The line is recorded for output through YFSManageOrderUtils first, in both passes and
		// before a removal returns.
		YFSManageOrderUtils.addModifiedOrDeletedLineForOutput(oOrderHeader, obj, bResetObject);
		
		// A removed line is deleted at once with its dependents and contributes no batches. In a
		// reset pass, a removed line returns without anything being reset.
		if ((!bResetObject) && (YFCUtils.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))) {
			deleteLine(oEnv, obj);
			return Collections.emptySet();
		}
		if ((bResetObject) && (YFCUtils.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))) {
			return Collections.emptySet();
		}

		// Person Info ship to
		YFS_Person_Info oPI = null;

		// Unlike the header, the line's ship-to person info is updated in a write pass whenever it
		// is loaded and present, without a change check, and its key is copied onto the line.
		if (obj.isPersonInfoShipToLoaded()) {

			oPI = obj.getPersonInfoShipTo();
			if ((bResetObject) && (oPI != null)) {
				oPI.reset();
			} else {
				if (oPI != null) {
					if (cat.isDebugEnabled())
						cat.debug("ADDRESS LINE 1:" + oPI.getAddress_Line1());

					YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
					obj.setShip_To_Key(oPI.getPerson_Info_Key());
				}
			}
		} else {
			cat.debug("NOT LOADED ");
		}

		// Person Info mark for
		if (obj.isPersonInfoMarkForLoaded()) {
			oPI = obj.getPersonInfoMarkFor();
			if ((bResetObject) && (oPI != null)) {
				oPI.reset();
			} else if ((oPI != null) && (oPI.hasChanged())) {
				YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
				obj.setMark_For_Key(oPI.getPerson_Info_Key());
			}
		}

		// Dependent On Line Key Link
		if ((obj.getDependent_On_Prime_Line_No() != 0l) || (obj.getDependent_On_Sub_Line_No() != 0l)
				|| (YFCUtils.isVoid(obj.getDependent_On_Transactional_Line_Id()) == false)) {
			YFS_Order_Line oTmpLine = oOrderHeader.getOrderLine(oEnv, null, obj.getDependent_On_Prime_Line_No(),
					obj.getDependent_On_Sub_Line_No());

			// Check the transactional line if dependent on key is empty
			if (oTmpLine == null) {
				oTmpLine = oOrderHeader.getOrderLineFromTransactionId(obj.getDependent_On_Transactional_Line_Id(),
						oOrderHeader.getOrderLineList());
			}
			if (oTmpLine != null) {
				obj.setDependent_On_Line_Key(oTmpLine.getOrder_Line_Key());
			}
		}

		// Order line instruction list
		if (obj.isOrderLineInstructionListLoaded()) {
			// Works like the header instructions, but ties each new instruction to the line
			// through its key and the line table code.
			Iterator i = (obj).getOrderLineInstructionList().iterator();
			while (i.hasNext()) {
				YFS_Instruction_Detail cobj = (YFS_Instruction_Detail) i.next();
				if (bResetObject) {
					cobj.reset();
				} else if (YFCUtils.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					YFS_Instruction_DetailDBHome.getInstance().delete(oEnv, cobj);
					i.remove();
					continue;
				} else if (cobj.isNewRecord()) {
					if (cobj.getSequence_No() <= 0l) {
						long seqNo = getLastSequenceNo(obj.getOrderLineInstructionList());
						seqNo++;
						cobj.setSequence_No(seqNo);
					}
					cobj.setReference_Key(obj.getOrder_Line_Key());
					cobj.setTable_Name(YFS_Order_Line.getTableCode());
					YFS_Instruction_DetailDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Instruction_DetailDBHome.getInstance());
				} else if (cobj.hasChanged()) {
					YFS_Instruction_DetailDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Instruction_DetailDBHome.getInstance());
				}
			}
		}

		// Notes list
		if (obj.isNoteListLoaded()) {
			// Deleted line notes are deleted at once, in either pass, and dropped from the list.
			// New notes are numbered like header notes and tied to the line. A changed note is
			// written with an immediate update instead of a batch.
			if (!(YFCCommon.isVoid(obj.getDeletedNoteList()))) {
				Iterator i = obj.getDeletedNoteList().iterator();
				while (i.hasNext()) {
					YFS_NotesDBHome.getInstance().delete(oEnv, ((YFS_Notes) i.next()));
					i.remove();
				}
			}
			Iterator i = (obj).getNoteList().iterator();
			while (i.hasNext()) {
				YFS_Notes cobj = (YFS_Notes) i.next();
				if (bResetObject) {
					cobj.reset();
				} else if (cobj.isNewRecord()) {
					if (cobj.getSequence_No() <= 0l) {
						long seqNo = getLastNoteSequenceNo(obj.getNoteList());
						seqNo++;
						cobj.setSequence_No(seqNo);
					}

					cobj.setTable_Key(obj.getOrder_Line_Key());
					cobj.setTable_Name(YFS_Order_Line.getTableCode());
					YFS_NotesDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_NotesDBHome.getInstance());

				} else if (cobj.hasChanged()) {
					YFS_NotesDBHome.getInstance().update(oEnv, cobj);
				}
			}
		}

		// Line addresses carry the line key, the line table code and the header key as parent key.
		if (obj.isOrderLineAdditionalAddressListLoaded()) {
			colExecuteBatchDBHome
					.addAll(updateAdditionalAddresses(oEnv, obj.getOrderLineAdditionalAddressList(),
							obj.getOrder_Line_Key(), YFS_Order_Line.getTableCode(), obj.getOrder_Header_Key(),
							bResetObject));

		}

		// Kit lines get header and line keys when new. A changed kit line is stamped with the
		// header key again before update.
		if (obj.isKitLineListLoaded()) {
			Iterator i = obj.getKitLineList().iterator();
			while (i.hasNext()) {
				YFS_Order_Kit_Line cobj = (YFS_Order_Kit_Line) i.next();
				if (bResetObject) {
					cobj.reset();
				} else if (cobj.isNewRecord()) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					YFS_Order_Kit_LineDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Kit_LineDBHome.getInstance());
				} else if (cobj.hasChanged()) {
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					YFS_Order_Kit_LineDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Kit_LineDBHome.getInstance());
				}
			}
		}
		// Line references follow the header pattern, keyed to the line and the line table code
		// when new.
		if (obj.isOrderLineReferenceListLoaded()) {
			// Update reference
			Iterator i1 = obj.getOrderLineReferenceList().iterator();
			while (i1.hasNext()) {
				YFS_Reference_Table cobj = (YFS_Reference_Table) i1.next();
				if (bResetObject) {
					cobj.reset();
				} else if (cobj.isNewRecord()) {
					cobj.setTable_Key(obj.getOrder_Line_Key());
					cobj.setTable_Name(YFS_Order_Line.getTableCode());
					YFS_Reference_TableDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Reference_TableDBHome.getInstance());
				} else if (cobj.hasChanged()) {
					YFS_Reference_TableDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Reference_TableDBHome.getInstance());
				}
			}
		}

		// Line dates take line and header keys when new. Every touched date is registered on the
		// line's order, not on the line.
		if (obj.isOrderDateListLoaded()) {
			Iterator i = obj.getOrderDateList().iterator();
			while (i.hasNext()) {
				YFS_Order_Date cobj = (YFS_Order_Date) i.next();
				if ((cobj.isNewRecord()) || (cobj.hasChanged())) {
					if (bResetObject) {
						cobj.reset();
					} else if (cobj.isNewRecord()) {
						cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
						cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
						YFS_Order_DateDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Order_DateDBHome.getInstance());
					} else if (cobj.hasChanged()) {
						YFS_Order_DateDBHome.getInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Order_DateDBHome.getInstance());

					}
					(obj).getOrder().addToOrderDatesList(cobj);
				}
			}
		}

		// The inventory-attribute request tag takes the line key when new and is updated only when
		// changed.
		if (obj.isOrderLineInvAttRequestLoaded()) {
			YFS_Order_Line_Req_Tag cobj = obj.getOrderLineInvAttRequest();
			if (cobj != null) {
				if (bResetObject) {
					cobj.reset();
				} else if (cobj.isNewRecord()) {

					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					YFS_Order_Line_Req_TagDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Line_Req_TagDBHome.getInstance());
				} else if (cobj.hasChanged()) {
					YFS_Order_Line_Req_TagDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Line_Req_TagDBHome.getInstance());
				}
			}
		}

		// Product items are inserted with the line key, deleted at once when an existing one
		// carries the remove action, and updated when changed. Null entries are skipped.
		if (obj.isProductItemsListLoaded()) {
			List oProdItemList = obj.getProductItemsList();
			Iterator i = oProdItemList.iterator();
			while (i.hasNext()) {
				YFS_Order_Ser_Prod_Item cobj = (YFS_Order_Ser_Prod_Item) i.next();
				if (cobj != null) {
					if (cobj.isNewRecord()) {
						if (bResetObject) {
							cobj.reset();
						} else {
							cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							YFS_Order_Ser_Prod_ItemDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
							colExecuteBatchDBHome.add(YFS_Order_Ser_Prod_ItemDBHome.getInstance());
						}
					} else if (YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
						YFS_Order_Ser_Prod_ItemDBHome.getInstance().delete(oEnv, cobj);
						i.remove();
					} else if (cobj.hasChanged()) {
						YFS_Order_Ser_Prod_ItemDBHome.getInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Order_Ser_Prod_ItemDBHome.getInstance());
					}
				}
			}

		}

		// Before an existing option with the remove action is deleted, it is handed to
		// addPendingRemovedOptionForAuditing. An option is also updated when only its hang-off
		// records changed.
		if (obj.isOrderLineOptionListLoaded()) {
			List oOptionList = obj.getOrderLineOptionList();
			Iterator i = oOptionList.iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Option cobj = (YFS_Order_Line_Option) i.next();
				if (cobj != null) {
					if (cobj.isNewRecord()) {
						if (bResetObject) {
							cobj.reset();
						} else {
							cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
							cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							YFS_Order_Line_OptionDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
							colExecuteBatchDBHome.add(YFS_Order_Line_OptionDBHome.getInstance());
						}
					} else if (YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						obj.addPendingRemovedOptionForAuditing(cobj);
						cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
						cobj.setOrder_Line_Key(obj.getOrder_Line_Key());

						YFS_Order_Line_OptionDBHome.getInstance().delete(oEnv, cobj);
						i.remove();
					} else if ((cobj.hasChanged()) || (cobj.hasAnyHangoffChanged())) {
						YFS_Order_Line_OptionDBHome.getInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Order_Line_OptionDBHome.getInstance());
					}

					// A new option extension takes the option key, header key and the order's
					// enterprise code, so its option must already hold a key. An existing
					// extension is deleted at once when the line carries the remove action, and
					// otherwise updated if changed.
					if (cobj.isCustomAttributesLoaded()) {
						YFS_Order_Line_Option_Extension extn_cobj = cobj.getCustomAttributes();
						if (extn_cobj != null) {
							if (extn_cobj.isNewRecord()) {
								if (bResetObject) {
									extn_cobj.reset();
								} else {

									extn_cobj.setOrder_Line_Option_Key(cobj.getOrder_Line_Option_Key());
									extn_cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
									extn_cobj.setOrganization_Code(obj.getOrder().getEnterprise_Code());
									YFS_Order_Line_Option_ExtensionDBHome.getInstance().addToBatchForInsert(oEnv,
											extn_cobj);
									colExecuteBatchDBHome.add(YFS_Order_Line_Option_ExtensionDBHome.getInstance());
								}
							} else if (YFCCommon.equals(obj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
								YFS_Order_Line_Option_ExtensionDBHome.getInstance().delete(oEnv, extn_cobj);
							} else if (extn_cobj.hasChanged()) {
								YFS_Order_Line_Option_ExtensionDBHome.getInstance().addToBatch(oEnv, extn_cobj);
								colExecuteBatchDBHome.add(YFS_Order_Line_Option_ExtensionDBHome.getInstance());
							}
						}
					}

				}
			}
		}

		// Sourcing controls follow the product-item pattern, keyed by line.
		if (obj.isOrderLineSourcingCntrlListLoaded()) {
			List oSrcCntrlList = obj.getOrderLineSourcingCntrlList();
			Iterator i = oSrcCntrlList.iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Src_Cntrl cobj = (YFS_Order_Line_Src_Cntrl) i.next();
				if (cobj != null) {
					if (cobj.isNewRecord()) {
						if (bResetObject) {
							cobj.reset();
						} else {
							cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							YFS_Order_Line_Src_CntrlDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
							colExecuteBatchDBHome.add(YFS_Order_Line_Src_CntrlDBHome.getInstance());
						}
					} else if (YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
						YFS_Order_Line_Src_CntrlDBHome.getInstance().delete(oEnv, cobj);
						i.remove();
					} else if (cobj.hasChanged()) {
						YFS_Order_Line_Src_CntrlDBHome.getInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Order_Line_Src_CntrlDBHome.getInstance());
					}

				}
			}

		}

		// Update order line reservation here
		colExecuteBatchDBHome.addAll(updateOrderLineReservations(oEnv, obj, bResetObject));
		// Promotions
		cat.debug("Updating Promotions For OrderLine");
		// Deleted line promotions are copied into the removed list before being deleted. A new
		// promotion takes line and header keys and links to both objects. Every other kept
		// promotion is queued for update without a change check, and no references are processed
		// at line level.
		if (obj.isPromotionListLoaded()) {
			if (!(bResetObject) && (obj.getDeletedPromotionList() != null)) {
				obj.setRemovedPromotionList(new ArrayList<>(obj.getDeletedPromotionList()));
				deletePromotions(obj.getDeletedPromotionList());
			}

			List listPromos = obj.getPromotionList();
			Iterator i = listPromos.iterator();
			while (i.hasNext()) {
				YFS_Promotion oPromo = (YFS_Promotion) i.next();
				if (oPromo != null) {
					if (bResetObject) {
						oPromo.reset();
					} else if (YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						if (!(oPromo.isNewRecord())) {
							YFS_PromotionDBHome.getInstance().delete(oEnv, oPromo);
						}
						i.remove();
						continue;
					} else if (oPromo.isNewRecord()) {
						oPromo.setOrder_Line_Key(obj.getOrder_Line_Key());
						oPromo.setOrderLine(obj);
						oPromo.setOrder_Header_Key(obj.getOrder_Header_Key());
						oPromo.setOrder(oOrderHeader);
						YFS_PromotionDBHome.getInstance().addToBatchForInsert(oEnv, oPromo);
						colExecuteBatchDBHome.add(YFS_PromotionDBHome.getInstance());
					} else {
						YFS_PromotionDBHome.getInstance().addToBatch(oEnv, oPromo);
						colExecuteBatchDBHome.add(YFS_PromotionDBHome.getInstance());
					}
				}
			}
		}

		// Award list
		if (obj.isAwardListLoaded()) {
			// Line awards follow the header award flow with two differences: a removed award has
			// its mappings deleted even if it was never stored, and mappings are processed with
			// the line, so a new reference looks for its promotion on the line first.
			if (!(bResetObject) && (obj.getDeletedAwardList() != null)) {
				obj.setRemovedAwardList(new ArrayList<>(obj.getDeletedAwardList()));
				deleteAwards(obj.getDeletedAwardList());
			}
			List promoList = obj.getAwardList();
			Iterator i = promoList.iterator();
			while (i.hasNext()) {
				YFS_Promotion_Award cobj = (YFS_Promotion_Award) i.next();
				if (cobj != null) {
					if (bResetObject) {
						cobj.reset();
					} else if (YFCCommon.equals(cobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						if (!(cobj.isNewRecord())) {
							obj.getRemovedAwardList().add(cobj);
							YFS_Promotion_AwardDBHome.getInstance().delete(oEnv, cobj);
						}
						i.remove();
						deletePromotionAwardReferenceMappings(cobj.getPromotionAwardReferenceMappingList());
						continue;
					} else if (cobj.isNewRecord()) {
						cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
						cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
						if (cobj.getPromotion() != null) {
							cobj.setPromotion_Key(cobj.getPromotion().getPromotion_Key());
						}
						(obj).getAddedAwardList().add(cobj);
						YFS_Promotion_AwardDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Promotion_AwardDBHome.getInstance());
					} else if (cobj.hasChanged()) {
						if (cobj.getPromotion() != null) {
							cobj.setPromotion_Key(cobj.getPromotion().getPromotion_Key());
						}
					}
					YFS_Promotion_AwardDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Promotion_AwardDBHome.getInstance());
					colExecuteBatchDBHome.addAll(
							updatePromotionAwardReferenceMappings(oEnv, cobj, oOrderHeader, obj, bResetObject));
				}
			}
		}

		// Update Order Hold Type
		if (obj.isOrderHoldTypeListLoaded()) {
			// Line holds take line and header keys and the fixed status "1100" when new. A changed
			// hold's log is written against the line's order before update, and the action is
			// cleared on every hold afterwards.
			Iterator i = obj.getOrderHoldTypeList().iterator();
			while (i.hasNext()) {
				YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) i.next();
				if ((bResetObject) && (cobj != null)) {
					cobj.reset();
					if (cat.isDebugEnabled())
						cat.debug("HoldType (%s) Action=%s, NewRecord=%s", cobj.getHold_Type(), cobj.getAction(),
								Boolean.valueOf(cobj.isNewRecord()));
				} else if (cobj.isNewRecord()) {
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.setStatus("1100");
					YFS_Order_Hold_TypeDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Hold_TypeDBHome.getInstance());
				} else if (cobj.hasChanged()) {
					colExecuteBatchDBHome.addAll(updateOrderHoldLog(oEnv, cobj, obj.getOrder(), false));
					YFS_Order_Hold_TypeDBHome.getInstance().addToBatch(oEnv, cobj);
					colExecuteBatchDBHome.add(YFS_Order_Hold_TypeDBHome.getInstance());
				}
				// reset the action attribute
				cobj.setAction("");
			}
		} else {
			cat.debug("HOLD TYPE NOT LOADED ");
		}

		// The price's award and promotion lists are read before the null check. A price whose DB
		// action is the delete action, if stored, deletes its awards and promotions, current and
		// deleted, then itself at once. The continue skips its child loops.
		if (obj.isAdditional_Line_PriceListLoaded()) {
			Iterator i = obj.getAdditional_Line_PriceList().iterator();
			while (i.hasNext()) {
				YFS_Additional_Line_Price cobj = (YFS_Additional_Line_Price) i.next();
				List<YFS_Promotion_Award> oAwardList = cobj.getAwardList();
				List<YFS_Promotion> oPromotionList = cobj.getPromotionList();

				if (cobj != null) {
					if (bResetObject) {
						cobj.reset();
					} else if (YFCCommon.equals(cobj.getDBAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
						if (!(cobj.isNewRecord())) {
							deleteAwards(cobj.getAwardList());
							deleteAwards(cobj.getDeletedAwardList());
							deletePromotions(cobj.getPromotionList());
							deletePromotions(cobj.getDeletedPromotionList());
							YFS_Additional_Line_PriceDBHome.getInstance().delete(oEnv, cobj);
						}
						i.remove();
						continue;
					} else if (cobj.isNewRecord()) {
						cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
						cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
						YFS_Additional_Line_PriceDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Additional_Line_PriceDBHome.getInstance());
					} else if (cobj.hasChanged()) {
						YFS_Additional_Line_PriceDBHome.getInstance().addToBatch(oEnv, cobj);
						colExecuteBatchDBHome.add(YFS_Additional_Line_PriceDBHome.getInstance());
					}
				}

				// Child awards, and then child promotions, of a kept price take its key when
				// theirs is empty. They are reset, deleted, inserted or updated with line and
				// header keys. After each loop the price's deleted awards or promotions are
				// removed.
				Iterator j = oAwardList.iterator();
				while (j.hasNext()) {
					YFS_Promotion_Award ccobj = (YFS_Promotion_Award) j.next();
					if (ccobj != null) {
						if (isVoid(ccobj.getAdditional_Line_Price_Key())) {
							ccobj.setAdditional_Line_Price_Key(cobj.getAdditional_Line_Price_Key());
						}
						if (bResetObject) {
							ccobj.reset();
						} else if (YFCCommon.equals(ccobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
							if (!(ccobj.isNewRecord())) {
								YFS_Promotion_AwardDBHome.getInstance().delete(oEnv, ccobj);
							}
							j.remove();
							continue;
						} else if (ccobj.isNewRecord()) {
							ccobj.setOrder_Header_Key(obj.getOrder_Header_Key());
							ccobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							YFS_Promotion_AwardDBHome.getInstance().addToBatchForInsert(oEnv, ccobj);
							colExecuteBatchDBHome.add(YFS_Promotion_AwardDBHome.getInstance());
						} else if (ccobj.hasChanged()) {
							ccobj.setOrder_Header_Key(obj.getOrder_Header_Key());
							ccobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							YFS_Promotion_AwardDBHome.getInstance().addToBatch(oEnv, ccobj);
							colExecuteBatchDBHome.add(YFS_Promotion_AwardDBHome.getInstance());
						}
					}
				}
				deleteAwards(cobj.getDeletedAwardList());

				Iterator j1 = oPromotionList.iterator();
				while (j1.hasNext()) {
					YFS_Promotion ccobj = (YFS_Promotion) j1.next();
					if (ccobj != null) {
						if (isVoid(ccobj.getAdditional_Line_Price_Key())) {
							ccobj.setAdditional_Line_Price_Key(cobj.getAdditional_Line_Price_Key());
						}
						if (bResetObject) {
							ccobj.reset();
						} else if (YFCCommon.equals(ccobj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
							if (!(ccobj.isNewRecord())) {
								YFS_PromotionDBHome.getInstance().delete(oEnv, ccobj);
							}
							j1.remove();
							continue;
						} else if (ccobj.isNewRecord()) {
							ccobj.setOrder_Header_Key(obj.getOrder_Header_Key());
							ccobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							YFS_PromotionDBHome.getInstance().addToBatchForInsert(oEnv, ccobj);
							colExecuteBatchDBHome.add(YFS_PromotionDBHome.getInstance());
						} else if (ccobj.hasChanged()) {
							ccobj.setOrder_Header_Key(obj.getOrder_Header_Key());
							ccobj.setOrder_Line_Key(obj.getOrder_Line_Key());
							YFS_PromotionDBHome.getInstance().addToBatch(oEnv, ccobj);
							colExecuteBatchDBHome.add(YFS_PromotionDBHome.getInstance());
						}
					}
				}
				deletePromotions(cobj.getDeletedPromotionList());
			}
			// Prices on the deleted list remove their awards and promotions, current and deleted,
			// and then themselves through delete.
			if (obj.getDeletedAdditional_Line_PriceList() != null) {
				Iterator i1 = obj.getDeletedAdditional_Line_PriceList().iterator();
				while (i1.hasNext()) {
					YFS_Additional_Line_Price cobj = (YFS_Additional_Line_Price) i1.next();
					if (cobj != null) {
						deleteAwards(cobj.getAwardList());
						deleteAwards(cobj.getDeletedAwardList());
						deletePromotions(cobj.getPromotionList());
						deletePromotions(cobj.getDeletedPromotionList());
						cobj.delete();
					}
				}
			}
		}

		// Store the line item container only if it is set.
		if (bResetObject) {
			// In a reset pass the BOM input and the line item container are cleared, so a later
			// write pass does not persist them again.
			obj.setInputBomXML(null);
			obj.setLineItemContainer(null);
		} else if ((!YFCCommon.isVoid(obj.getInputBomXML())) || (obj.getLineItemContainer() != null)) {
			// new lines not coming from a BOM split, or lines without a config key, get a new configuration
			if ((obj.isNewRecord() && !YFCCommon.equals(obj.getAttribute("LineAffectedByBOMSplit"), "Y"))
					|| YFCCommon.isVoid(obj.getBom_Config_Key())) {
				// In a write pass where either is present, a new line not produced by a BOM split,
				// or any line without a config key, gets a fresh configuration, and the configId
				// on the returned root becomes its config key. Other lines persist the container
				// under their existing key. This runs before the line is queued, so the line row
				// carries the key.
				YFCDocument outDoc = YICFactory.getInstance().getBomPersistance().persistNew(oEnv,
						obj.getLineItemContainer(), "OMP", true);
				obj.setBom_Config_Key((outDoc.getDocumentElement()).getAttribute("configId"));
			} else {
				YICFactory.getInstance().getBomPersistance().persist(oEnv, obj.getBom_Config_Key(),
						obj.getLineItemContainer(), "OMP", true);
			}
			// Marking the BOM header home makes executeBatches run the BOM persistence batch
			// instead of the home's own.
			colExecuteBatchDBHome.add(YIC_BOM_HeaderDBHome.getInstance());
		}

		// Update CustomAttributes
		if (obj.isCustomAttributesLoaded()) {
			// The extension is stamped with line key, header key and the line's enterprise key as
			// organization code before the branch, even in a reset pass. After it is queued, it is
			// set back on the line.
			YFS_Order_Line_Extension oCustomAttributes = obj.getCustomAttributes();
			if (oCustomAttributes != null) {
				oCustomAttributes.setOrder_Line_Key(obj.getOrder_Line_Key());
				oCustomAttributes.setOrder_Header_Key(obj.getOrder_Header_Key());
				oCustomAttributes.setOrganization_Code(obj.getEnterpriseKey());
				if (bResetObject) {
					oCustomAttributes.reset();
				} else if (oCustomAttributes.isNewRecord()) {
					cat.debug("OrderLineKey for CustomAttributes Insert :%s", oCustomAttributes.getOrder_Line_Key());
					YFS_Order_Line_ExtensionDBHome.getInstance().addToBatchForInsert(oEnv, oCustomAttributes);
					colExecuteBatchDBHome.add(YFS_Order_Line_ExtensionDBHome.getInstance());
					obj.setCustomAttributes(oCustomAttributes);
				} else if (oCustomAttributes.hasChanged()) {
					cat.debug("OrderLineKey for CustomAttributes Update :%s", oCustomAttributes.getOrder_Line_Key());
					YFS_Order_Line_ExtensionDBHome.getInstance().addToBatch(oEnv, oCustomAttributes);
					colExecuteBatchDBHome.add(YFS_Order_Line_ExtensionDBHome.getInstance());
					obj.setCustomAttributes(oCustomAttributes);
				}
			}
		} else {
			cat.debug("CustomAttributes Not Loaded ");
		}

		// Internal data is stamped with line and header keys before the branch. The "Delete" DB
		// action deletes it at once.
		if (obj.isInternal_Order_DataLoaded()) {
			OMP_Internal_Order_Data data = obj.getInternal_Order_Data();
			if (data != null) {
				data.setOrder_Line_Key(obj.getOrder_Line_Key());
				data.setOrder_Header_Key(obj.getOrder_Header_Key());
				if (bResetObject) {
					data.reset();
				} else if (data.isNewRecord()) {
					cat.debug("OrderLineKey for Internal_Order_Data Insert :%s", data.getOrder_Line_Key());
					OMP_Internal_Order_DataDBHome.getInstance().addToBatchForInsert(oEnv, data);
					colExecuteBatchDBHome.add(OMP_Internal_Order_DataDBHome.getInstance());
				} else if (YFCUtils.equals(data.getDBAction(), "Delete")) {
					OMP_Internal_Order_DataDBHome.getInstance().delete(oEnv, data);
				} else if (data.hasChanged()) {
					cat.debug("OrderLineKey for Internal_Order_Data Update :%s", data.getOrder_Line_Key());
					OMP_Internal_Order_DataDBHome.getInstance().addToBatch(oEnv, data);
					colExecuteBatchDBHome.add(OMP_Internal_Order_DataDBHome.getInstance());
				}
			}
		} else {
			cat.debug("Internal_Order_Data Not Loaded ");
		}

		// A reset line also has its action cleared. A new line is queued for insert. If a
		// statistics context exists, it is counted in NumOrderLinesCreated, and in
		// NumOrderServiceLinesCreated when its item group code is "PS" or "DS". The header is
		// flagged as having an added line in any case. An existing line is queued for update
		// without a change check.
		if (bResetObject) {
			obj.reset();
			obj.setAction(null);
		} else if (obj.isNewRecord()) {

			YFS_Order_LineDBHome.getInstance().addToBatchForInsert(oEnv, obj);
			colExecuteBatchDBHome.add(YFS_Order_LineDBHome.getInstance());

			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
			if (oCtx != null) {
				oCtx.addToStatistic("NumOrderLinesCreated", 1.0);
				if (YFCUtils.equals(obj.getItem_Group_Code(), "PS") || YFCUtils.equals((obj).getItem_Group_Code(), "DS")) {
					oCtx.addToStatistic("NumOrderServiceLinesCreated", 1.0);
				}
			}
			oOrderHeader.setIsAnyLineAdded(true);

		} else {
			YFS_Order_LineDBHome.getInstance().addToBatch(oEnv, obj);
			colExecuteBatchDBHome.add(YFS_Order_LineDBHome.getInstance());
		}

		// Line Charges
		List colCharge = null;
		// Line charges take the header key from the header object and the line key when new. Their
		// breakups follow the deleted-first pattern, and a new breakup takes its charge's key.
		if (obj.isLineChargeListLoaded()) {
			colCharge = (obj).getLineChargeList();
		}
		if (colCharge != null) {
			for (int i = 0; i < colCharge.size(); i++) {
				YFS_Line_Charges oCharge = (YFS_Line_Charges) colCharge.get(i);
				if (bResetObject) {
					oCharge.reset();
				} else if (oCharge.isNewRecord()) {

					oCharge.setHeader_Key(oOrderHeader.getOrder_Header_Key());
					oCharge.setLine_Key(obj.getOrder_Line_Key());
					YFS_Line_ChargesDBHome.getInstance().addToBatchForInsert(oEnv, oCharge);
					colExecuteBatchDBHome.add(YFS_Line_ChargesDBHome.getInstance());
				} else if (oCharge.hasChanged()) {
					YFS_Line_ChargesDBHome.getInstance().addToBatch(oEnv, oCharge);
					colExecuteBatchDBHome.add(YFS_Line_ChargesDBHome.getInstance());
				}
				// line charge breakups
				if (oCharge.isChargeBreakupListLoaded()) {
					// do deletes first
					if (oCharge.getDeletedChargeBreakupList() != null) {
						Iterator itr = (oCharge.getDeletedChargeBreakupList()).iterator();
						while (itr.hasNext()) {
							YFS_Charge_Breakup oBrkp = (YFS_Charge_Breakup) itr.next();
							oBrkp.deleteRecursive();
							itr.remove();
						}
					}
					if (oCharge.getChargeBreakupList() != null) {
						Iterator j = oCharge.getChargeBreakupList().iterator();
						while (j.hasNext()) {
							YFS_Charge_Breakup oBrkp = (YFS_Charge_Breakup) j.next();
							if (bResetObject) {
								oBrkp.reset();
							} else if (YFCUtils.equals(oBrkp.getDBAction(), "Delete")) {
								if (!(oBrkp.isNewRecord())) {
									oBrkp.deleteRecursive();
								}
								j.remove();
								continue;
							} else if (oBrkp.isNewRecord()) {
								oBrkp.setLine_Charge_Key(oCharge.getLine_Charges_Key());
								YFS_Charge_BreakupDBHome.getInstance().addToBatchForInsert(oEnv, oBrkp);
								colExecuteBatchDBHome.add(YFS_Charge_BreakupDBHome.getInstance());
							} else if (oBrkp.hasChanged()) {
								YFS_Charge_BreakupDBHome.getInstance().addToBatch(oEnv, oBrkp);
								colExecuteBatchDBHome.add(YFS_Charge_BreakupDBHome.getInstance());
							}
						}
					}
				}

			}
		}

		// Tax Breakup list
		List colTax = null;
		// Line tax breakups are processed only when loaded, and a new one takes header and line
		// keys.
		if (obj.isOrderLineTaxBreakupListLoaded()) {
			colTax = obj.getOrderLineTaxBreakupList();
		}
		if (colTax != null) {
			for (int i = 0; i < colTax.size(); i++) {
				YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) colTax.get(i);
				if (bResetObject) {
					oTax.reset();
				} else if (oTax.isNewRecord()) {
					oTax.setHeader_Key(oOrderHeader.getOrder_Header_Key());
					oTax.setLine_Key(obj.getOrder_Line_Key());
					YFS_Tax_BreakupDBHome.getInstance().addToBatchForInsert(oEnv, oTax);
					colExecuteBatchDBHome.add(YFS_Tax_BreakupDBHome.getInstance());
				} else if (oTax.hasChanged()) {
					YFS_Tax_BreakupDBHome.getInstance().addToBatch(oEnv, oTax);
				}
				colExecuteBatchDBHome.add(YFS_Tax_BreakupDBHome.getInstance());
			}
		}
		return colExecuteBatchDBHome;
	}

	/**
	 * Mirrors updateObjects. A reset pass or an internal order runs locally. An external order's
	 * reservations go to the shard extension point, and no homes are returned.
	 */
	public static Collection<YFCEntityDBHome> updateOrderLineReservations(YFSContext oEnv, YFS_Order_Line obj,
			boolean bResetObject) {
		Collection<YFCEntityDBHome> reservationsToUpdate;
		if (bResetObject || (!obj.getOrder().isExternalOrder())) {
			reservationsToUpdate = internal_updateOrderLineReservations(oEnv, obj, bResetObject);
		} else {
			OMPFactory.getInstance().getOrderShardExtensionPoint().updateOrderLineReservations(oEnv, obj);
			reservationsToUpdate = Collections.emptySet();
		}
		return reservationsToUpdate;
	}

	/**
	 * Returns the reservation homes queued, or an empty set when the list is not loaded. A
	 * reservation with zero quantity is removed from the list and, if stored, deleted at once; the
	 * zero test comes before the reset flag is consulted. Others are reset, inserted with line and
	 * header keys, or updated when changed.
	 */
	public static Collection<YFCEntityDBHome> internal_updateOrderLineReservations(YFSContext oEnv, YFS_Order_Line obj,
			boolean bResetObject) {
		Collection<YFCEntityDBHome> colExecuteBatchDBHome = null;
		if (obj.isOrderLineReservationListLoaded()) {
			colExecuteBatchDBHome = new HashSet<>();
			List oRsvList = obj.getOrderLineReservationList();
			Iterator i = oRsvList.iterator();
			while (i.hasNext()) {
				YFS_Order_Line_Reservation cobj = (YFS_Order_Line_Reservation) i.next();
				try {
					if (!YFCDoubleUtils.equals(cobj.getQuantity(), 0.0)) {
						if (cobj.isNewRecord()) {
							if (bResetObject) {
								cobj.reset();
							} else {
								cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
								cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
								YFS_Order_Line_ReservationDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
								colExecuteBatchDBHome.add(YFS_Order_Line_ReservationDBHome.getInstance());
							}
						} else if (cobj.hasChanged()) {
							YFS_Order_Line_ReservationDBHome.getInstance().addToBatch(oEnv, cobj);
							colExecuteBatchDBHome.add(YFS_Order_Line_ReservationDBHome.getInstance());
						}
					} else {
						if (!(cobj.isNewRecord())) {
							YFS_Order_Line_ReservationDBHome.getInstance().delete(oEnv, cobj);
						}
						i.remove();
					}
					// After each reservation, the line is added to the order's output as new or
					// modified, depending on whether the line itself is new.
					if (obj.isNewRecord()) {
						obj.getOrder().addNewLineForOutput(obj);
					} else {
						obj.getOrder().addModifiedLineForOutput(obj);
					}
				} catch (YFCDBException e) {
					if (YFCCommon.equals(obj.getAttribute("IBAReservationUpdate"), "Y")) {
						cat.debug("Error occur while updating order line reservation from IBA.");
						cat.debug(e.getXMLErrorBuf());
					} else {
						throw e;
					}
				}
			}
		} else {
			colExecuteBatchDBHome = Collections.emptySet();
		}
		return colExecuteBatchDBHome;
	}

	/**
	 * Deletes the header and any associated records.
	 */
	public static void deleteHeader(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Unlike updateObjects there is no reset case. An external order is deleted through the
		// shard extension point instead.
		if (!oOrder.isExternalOrder()) {
			internal_deleteHeader(oEnv, oOrder);
		} else {
			OMPFactory.getInstance().getOrderShardExtensionPoint().deleteOrderHeader(oEnv, oOrder);
		}
	}

	/**
	 * Deletes run immediately, children before the rows they hang off: breakups before charges,
	 * charge transaction records before payments. The header row goes last. Order lines themselves
	 * are not deleted here.
	 */
	public static void internal_deleteHeader(YFSContext oEnv, YFS_Order_Header oOrder) {
		if (oOrder.getCustomAttributes() != null) {
			YFS_Order_Header_Extension cobj = oOrder.getCustomAttributes();
			YFS_Order_Header_ExtensionDBHome.getInstance().delete(oEnv, cobj);
		}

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

		// Header Charges
		List chargeList = oOrder.getHeaderChargeList();
		if (chargeList != null && chargeList.size() > 0) {
			for (int i = 0; i < chargeList.size(); i++) {
				YFS_Header_Charges oCharge = (YFS_Header_Charges) chargeList.get(i);
				List breakupList = oCharge.getChargeBreakupList();
				if (breakupList != null && (!breakupList.isEmpty())) {
					for (Object oBreakup : breakupList) {
						YFS_Charge_BreakupDBHome.getInstance().delete(oEnv, (YFS_Charge_Breakup) oBreakup);
					}
				}
				YFS_Header_ChargesDBHome.getInstance().delete(oEnv, oCharge);
			}
		}

		// Instructions
		List instrList = oOrder.getOrderInstructionList();
		if (instrList != null && instrList.size() > 0) {
			for (int i = 0; i < instrList.size(); i++) {
				YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) instrList.get(i);
				YFS_Instruction_DetailDBHome.getInstance().delete(oEnv, oInstruction);
			}
		}

		// Notes
		List noteList = oOrder.getNoteList();
		if (noteList != null && noteList.size() > 0) {
			for (int i = 0; i < noteList.size(); i++) {
				YFS_Notes oNote = (YFS_Notes) noteList.get(i);
				YFS_NotesDBHome.getInstance().delete(oEnv, oNote);
			}
		}

		// Additional Addresses
		List addlnaddrList = oOrder.getOrderAdditionalAddressList();
		if (addlnaddrList != null && addlnaddrList.size() > 0) {
			for (int i = 0; i < addlnaddrList.size(); i++) {
				YFS_Entity_Address oAddlnaddr = (YFS_Entity_Address) addlnaddrList.get(i);
				YFS_Entity_AddressDBHome.getInstance().delete(oEnv, oAddlnaddr);
			}
		}

		// The order's charge transaction list is read before payments are deleted, so each payment
		// deletion receives it. The listed transactions are then deleted themselves.
		List colHeaderChargeTransactionList = oOrder.getChargeTransactionDetailList();
		// Payment Methods
		List colPaymentMethod = oOrder.getPaymentMethodList();
		if (colPaymentMethod != null && colPaymentMethod.size() > 0) {
			for (int i = 0; i < colPaymentMethod.size(); i++) {
				YFS_Payment oPaymentMethod = (YFS_Payment) colPaymentMethod.get(i);
				YFSPaymentUtils.deleteChargeTranRecordsOfPaymentMethod(oEnv, oPaymentMethod,
						colHeaderChargeTransactionList);
				YFS_PaymentDBHome.getInstance().delete(oEnv, oPaymentMethod);
			}
		}
		
		if (colHeaderChargeTransactionList != null && colHeaderChargeTransactionList.size() > 0) {
			for (int i = 0; i < colHeaderChargeTransactionList.size(); i++) {
				YFS_Charge_Transaction oChargeTransaction = (YFS_Charge_Transaction) colHeaderChargeTransactionList
						.get(i);
				YFS_Charge_TransactionDBHome.getInstance().delete(oEnv, oChargeTransaction);
			}
		}

		// Charge Tran Distribution
		List colHeaderChargeTranDistList = oOrder.getChargeTranDistributionList();
		if (colHeaderChargeTranDistList != null && colHeaderChargeTranDistList.size() > 0) {
			for (int i = 0; i < colHeaderChargeTranDistList.size(); i++) {
				YFS_Charge_Tran_Dist oChargeTranDist = (YFS_Charge_Tran_Dist) colHeaderChargeTranDistList.get(i);
				YFS_Charge_Tran_DistDBHome.getInstance().delete(oEnv, oChargeTranDist);
			}
		}

		// Header Tax Breakup
		List headerTaxList = oOrder.getHeaderLineTaxBreakupList();
		// The combined tax list also holds line taxes; only entries without a line key are deleted
		// here.
		if (headerTaxList != null && headerTaxList.size() > 0) {
			for (int i = 0; i < headerTaxList.size(); i++) {
				YFS_Tax_Breakup oHeaderTax = (YFS_Tax_Breakup) headerTaxList.get(i);
				if (YFCObject.isVoid(oHeaderTax.getLine_Key())) {
					YFS_Tax_BreakupDBHome.getInstance().delete(oEnv, oHeaderTax);
				}
			}
		}

		// Delete Order Dates
		List orderDateList = oOrder.getOrderDateList();
		if (orderDateList != null && orderDateList.size() > 0) {
			for (int i = 0; i < orderDateList.size(); i++) {
				YFS_Order_Date oOrderDate = (YFS_Order_Date) orderDateList.get(i);
				YFS_Order_DateDBHome.getInstance().delete(oEnv, oOrderDate);
			}
		}

		// Special service references
		List colSpecServRef = oOrder.getSpecial_Service_RefList();
		if (colSpecServRef != null && colSpecServRef.size() > 0) {
			for (int i = 0; i < colSpecServRef.size(); i++) {
				YFS_Special_Service_Ref oSpecServRef = (YFS_Special_Service_Ref) colSpecServRef.get(i);
				YFS_Special_Service_RefDBHome.getInstance().delete(oEnv, oSpecServRef);
			}
		}

		// Hold Type
		List colHoldType = oOrder.getOrderHoldTypeList();
		// Only stored holds are deleted; unsaved ones are skipped.
		if (colHoldType != null && colHoldType.size() > 0) {
			for (int i = 0; i < colHoldType.size(); i++) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) colHoldType.get(i);
				if (!(oHoldType.isNewRecord())) {
					YFS_Order_Hold_TypeDBHome.getInstance().delete(oEnv, oHoldType);
				}
			}
		}

		// Promotions and awards
		deletePromotions(oOrder.getPromotionList());
		deletePromotions(oOrder.getDeletedPromotionList());

		deleteAwards(oOrder.getAwardList());
		deleteAwards(oOrder.getDeletedAwardList());

		// Order tags
		List colOrderTags = oOrder.getOrderTagList();
		if (colOrderTags != null && colOrderTags.size() > 0) {
			for (int i = 0; i < colOrderTags.size(); i++) {
				YFS_Order_Tag oOrderTag = (YFS_Order_Tag) colOrderTags.get(i);
				oOrderTag.delete();
			}
		}
		
		// Approvals, approval details and the whole order's violations are removed next.
		// Promotions, awards and their deleted lists were removed just above, which also empties
		// those lists.
		deleteOrderApprovals(oEnv, oOrder);
		deleteOrderApprovalDetails(oEnv, oOrder);
		deleteViolationsForOrder(oEnv, oOrder);
		OMP_Internal_Order_Data data = oOrder.getInternal_Order_Data();
		if (data != null) {
			data.delete();
		}
		// Inbox alerts of the order are kept, but closed and detached from the order.
		List colAlerts = getAlertForOrder(oEnv, oOrder);
		// Each alert is written with an immediate update, and its closed time comes from the
		// context's database date.
		if (colAlerts != null && colAlerts.size() > 0) {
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

		// Transactional relationship list
		List colOrderRels = oOrder.getOrderRelationshipList();
		if (colOrderRels != null && colOrderRels.size() > 0) {
			for (int i = 0; i < colOrderRels.size(); i++) {
				YFS_Transactional_Relationship oOrderRel = (YFS_Transactional_Relationship) colOrderRels.get(i);
				oOrderRel.delete();
			}
		}

		// The header row is deleted last, and the in-memory header is then marked with IsDeleted
		// "Y".
		oOrder.delete();
		oOrder.setAttribute("IsDeleted", "Y");
	}

	/**
	 * Lists every inbox row carrying the header key, with no row limit.
	 */
	private static List getAlertForOrder(YFSContext oEnv, YFS_Order_Header oOrder) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", oOrder.getOrder_Header_Key());

		List colAlerts = YFS_InboxDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		return colAlerts;
	}


	/**
	 * Deletes the Line and associated records
	 */
	public static void deleteLine(YFSContext oEnv, YFS_Order_Line oLine) {
		// There is no reset case. A line of an external order is deleted through the shard
		// extension point.
		if (!oLine.getOrder().isExternalOrder()) {
			internal_deleteLine(oEnv, oLine);
		} else {
			OMPFactory.getInstance().getOrderShardExtensionPoint().deleteOrderLine(oEnv, oLine);
		}
	}

	/**
	 * Deletes run immediately, each child before the row it hangs off, and the line row last.
	 * Header-level in-memory collections are kept in step: this line's tax breakups, release
	 * statuses, line relationships and product-service associations are taken out of the order's
	 * lists as well.
	 */
	public static void internal_deleteLine(YFSContext oEnv, YFS_Order_Line oLine) {
		// OrderLineInstructions
		List instrList = oLine.getOrderLineInstructionList();
		if (instrList != null && instrList.size() > 0) {
			for (int i = 0; i < instrList.size(); i++) {
				YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) instrList.get(i);
				YFS_Instruction_DetailDBHome.getInstance().delete(oEnv, oInstruction);
			}
		}

		// Delete the notes records from the DB
		List noteList = oLine.getNoteList();
		if (noteList != null && noteList.size() > 0) {
			for (int i = 0; i < noteList.size(); i++) {
				YFS_Notes oNote = (YFS_Notes) noteList.get(i);
				YFS_NotesDBHome.getInstance().delete(oEnv, oNote);
			}
		}

		// Delete the reference records from DB
		List referenceList = oLine.getOrderLineReferenceList();
		if (referenceList != null && referenceList.size() > 0) {
			for (int i = 0; i < referenceList.size(); i++) {
				YFS_Reference_Table oReference = (YFS_Reference_Table) referenceList.get(i);
				YFS_Reference_TableDBHome.getInstance().delete(oEnv, oReference);
			}
		}

		// Additional Addresses
		List addlnAddressList = oLine.getOrderLineAdditionalAddressList();
		if (addlnAddressList != null && addlnAddressList.size() > 0) {
			for (int i = 0; i < addlnAddressList.size(); i++) {
				YFS_Entity_Address oAddlnAddress = (YFS_Entity_Address) addlnAddressList.get(i);
				YFS_Entity_AddressDBHome.getInstance().delete(oEnv, oAddlnAddress);
			}
		}

		// Line Charges
		List lineChargeList = oLine.getLineChargeList();
		if (lineChargeList != null && lineChargeList.size() > 0) {
			for (int i = 0; i < lineChargeList.size(); i++) {
				YFS_Line_Charges olineCharge = (YFS_Line_Charges) lineChargeList.get(i);
				List breakupList = olineCharge.getChargeBreakupList();
				if (breakupList != null && (!breakupList.isEmpty())) {
					for (Object oBreakup : breakupList) {
						YFS_Charge_BreakupDBHome.getInstance().delete(oEnv, (YFS_Charge_Breakup) oBreakup);
					}
				}
				YFS_Line_ChargesDBHome.getInstance().delete(oEnv, olineCharge);
			}
		}

		// Line tax breakups
		List taxBreakupList = oLine.getOrderLineTaxBreakupList();
		if (taxBreakupList != null && taxBreakupList.size() > 0) {
			for (int i = 0; i < taxBreakupList.size(); i++) {
				YFS_Tax_Breakup oTaxBreakup = (YFS_Tax_Breakup) taxBreakupList.get(i);
				YFS_Tax_BreakupDBHome.getInstance().delete(oEnv, oTaxBreakup);
				// The tax breakup is also removed from the header's combined tax list.
				oLine.getOrder().getHeaderLineTaxBreakupList().remove(oTaxBreakup);
			}
		}

		// Kit Lines
		List kitLineList = oLine.getKitLineList();
		if (kitLineList != null && kitLineList.size() > 0) {
			for (int i = 0; i < kitLineList.size(); i++) {
				YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) kitLineList.get(i);
				// Delete Kit Line Scheduling also
				PLTQueryBuilder qry = new PLTQueryBuilder();
				// Kit line schedules are queried from the database for each kit line and deleted
				// before that kit line.
				qry.appendString("ORDER_KIT_LINE_KEY", "=", oKitLine.getOrder_Kit_Line_Key());

				List colKitLineSchedules = YFS_Order_Kit_Line_ScheduleDBHome.getInstance().listWithWhere(oEnv, qry,
						Integer.MAX_VALUE);
				if (colKitLineSchedules != null && colKitLineSchedules.size() > 0) {
					for (int j = 0; j < colKitLineSchedules.size(); j++) {
						YFS_Order_Kit_Line_Schedule oKitLineSched = (YFS_Order_Kit_Line_Schedule) colKitLineSchedules
								.get(j);
						YFS_Order_Kit_Line_ScheduleDBHome.getInstance().delete(oEnv, oKitLineSched);
					}
				}
				YFS_Order_Kit_LineDBHome.getInstance().delete(oEnv, oKitLine);
			}
		}

		// Line schedules
		List lineScheduleList = oLine.getScheduleList();
		if (lineScheduleList != null && lineScheduleList.size() > 0) {
			for (int i = 0; i < lineScheduleList.size(); i++) {
				YFS_Order_Line_Schedule oLineSchedule = (YFS_Order_Line_Schedule) lineScheduleList.get(i);
				YFS_Order_Line_ScheduleDBHome.getInstance().delete(oEnv, oLineSchedule);
			}
		}

		// Release statuses are queried from the database by line key, unlike the line schedules
		// above, which come from the line's loaded list.
		List statusList = getLineStatusRecords(oEnv, oLine);
		if (statusList != null && statusList.size() > 0) {
			for (int i = 0; i < statusList.size(); i++) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) statusList.get(i);
				YFS_Order_Release_StatusDBHome.getInstance().delete(oEnv, oStatus);
			}
		}

		// remove status from in-mem DB.
		Iterator iterHeaderStatus = (oLine.getOrder()).getStatusCollection().iterator();
		while (iterHeaderStatus.hasNext()) {
			YFS_Order_Release_Status oHeaderStatus = (YFS_Order_Release_Status) iterHeaderStatus.next();
			if (YFCCommon.equals(oLine.getOrder_Line_Key(), oHeaderStatus.getOrder_Line_Key()))
				iterHeaderStatus.remove();
		}

		// Delete Order Dates
		List orderDateList = oLine.getOrderDateList();
		if (orderDateList != null && orderDateList.size() > 0) {
			for (int i = 0; i < orderDateList.size(); i++) {
				YFS_Order_Date oOrderDate = (YFS_Order_Date) orderDateList.get(i);
				YFS_Order_DateDBHome.getInstance().delete(oEnv, oOrderDate);
			}
		}

		// Order Line Options
		List orderLineOptionList = oLine.getOrderLineOptionList();
		if (orderLineOptionList != null && orderLineOptionList.size() > 0) {
			for (int i = 0; i < orderLineOptionList.size(); i++) {
				YFS_Order_Line_Option oOrderLineOption = (YFS_Order_Line_Option) orderLineOptionList.get(i);
				YFS_Order_Line_OptionDBHome.getInstance().delete(oEnv, oOrderLineOption);
			}
		}
		// Line Inventory Tag Attribute Requests
		YFS_Order_Line_Req_Tag oOLReqTag = oLine.getOrderLineInvAttRequest();
		if (oOLReqTag != null) {
			YFS_Order_Line_Req_TagDBHome.getInstance().delete(oEnv, oOLReqTag);
		}

		// Order Line Relationship
		List oOrderLineRelationshipList = ((oLine.getOrder()).getOrderLineRelationshipList());
		Iterator itr = oOrderLineRelationshipList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) itr.next();
			// A relationship is deleted and dropped from the header's list when this line is its
			// parent or its child.
			if (YFCCommon.equals(oOrderLineRel.getParent_Order_Line_Key(), oLine.getOrder_Line_Key())
					|| YFCCommon.equals(oOrderLineRel.getChild_Order_Line_Key(), oLine.getOrder_Line_Key())) {
				YFS_Order_Line_RelationshipDBHome.getInstance().delete(oEnv, oOrderLineRel);
				itr.remove();

			}
		}

		// Delete Product Items
		List oProdItemList = oLine.getProductItemsList();
		if (oProdItemList != null && oProdItemList.size() > 0) {
			Iterator i = oProdItemList.iterator();
			while (i.hasNext()) {
				YFS_Order_Ser_Prod_Item cobj = (YFS_Order_Ser_Prod_Item) i.next();
				YFS_Order_Ser_Prod_ItemDBHome.getInstance().delete(oEnv, cobj);
			}
		}

		// Product and Service Association
		List oProductServiceAssocList = ((oLine.getOrder()).getProductServiceAssocList());
		if (oProductServiceAssocList != null && oProductServiceAssocList.size() > 0) {
			Iterator i = oProductServiceAssocList.iterator();
			while (i.hasNext()) {
				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
				// An association is deleted and dropped from the header's list when this line is
				// its product line or its service line.
				if (YFCCommon.equals(oAssoc.getProduct_Line_Key(), oLine.getOrder_Line_Key())
						|| YFCCommon.equals(oAssoc.getService_Line_Key(), oLine.getOrder_Line_Key())) {
					YFS_Order_Prod_Ser_AssocDBHome.getInstance().delete(oEnv, oAssoc);
					i.remove();
				}
			}
		}


		// Additional line prices, promotions and awards
		deleteAdditionalLinePrices(oLine.getAdditional_Line_PriceList());
		deleteAdditionalLinePrices(oLine.getDeletedAdditional_Line_PriceList());

		deletePromotions(oLine.getPromotionList());
		deletePromotions(oLine.getDeletedPromotionList());

		deleteAwards(oLine.getAwardList());
		deleteAwards(oLine.getDeletedAwardList());

		// Order Line Tran Completion
		List tranCompleteList = oLine.getOrderLineTranCompleteList();
		if (tranCompleteList != null && tranCompleteList.size() > 0) {
			for (int i = 0; i < tranCompleteList.size(); i++) {
				YFS_Order_Line_Tran_Comp obj = (YFS_Order_Line_Tran_Comp) tranCompleteList.get(i);
				YFS_Order_Line_Tran_CompDBHome.getInstance().delete(oEnv, obj);
			}
		}
		// Line reservation
		List lineReservationList = oLine.getOrderLineReservationList();
		if (lineReservationList != null && lineReservationList.size() > 0) {
			for (int i = 0; i < lineReservationList.size(); i++) {
				YFS_Order_Line_Reservation obj = (YFS_Order_Line_Reservation) lineReservationList.get(i);
				YFS_Order_Line_ReservationDBHome.getInstance().delete(oEnv, obj);
			}
		}

		// Order Hold Type
		List colHoldType = oLine.getOrderHoldTypeList();
		if (colHoldType != null && colHoldType.size() > 0) {
			for (int i = 0; i < colHoldType.size(); i++) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) colHoldType.get(i);
				if (!(oHoldType.isNewRecord())) {
					YFS_Order_Hold_TypeDBHome.getInstance().delete(oEnv, oHoldType);
				}
			}
		}

		// If bundle component, remove it from the parent's component list
		if (oLine.isBundleComponent()) {
			// A bundle component is removed from its parent's component list, matched with equals,
			// stopping at the first match.
			Iterator itr1 = (oLine.getBundleParentLine().getBundleComponentLineList()).iterator();
			while (itr1.hasNext()) {
				YFS_Order_Line comp = (YFS_Order_Line) itr1.next();
				if (oLine.equals(comp)) {
					itr1.remove();
					break;
				}
			}
		}

		// Order Override
		YFS_Order_Override oOrdOverride = oLine.getOrderOverride();
		if (oOrdOverride != null) {
			oOrdOverride.delete();
		}
		// OMP custom data.
		OMP_Internal_Order_Data data = oLine.getInternal_Order_Data();
		if (data != null) {
			data.delete();
		}
		// If config id exists and the line is not a result of BOM split, delete
		// the configuration through the BOM persistence
		if (!YFCCommon.isVoid(oLine.getBom_Config_Key())
				&& !YFCCommon.equals(oLine.getAttribute("LineAffectedByBOMSplit"), "Y")) {
			YICFactory.getInstance().getBomPersistance().remove(oEnv, oLine.getBom_Config_Key());
		}

		// Approval details go first. The line's violations are then deleted only while the order
		// itself is neither removed nor deleted; internal_deleteHeader removes a whole order's
		// violations through deleteViolationsForOrder.
		deleteOrderApprovalDetails(oEnv, oLine);
		// Delete its violations
		if (!YFCUtils.equals(oLine.getOrder().getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
			if (!YFCUtils.equals(oLine.getOrder().getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE))
				deleteViolationsForLine(oEnv, oLine.getOrder(), oLine);
		// Add to list of delete lines for other systems to respond to.
		(oLine.getOrder()).addToDeletedOrderLines(oLine);

		// Finally delete the line itself
		YFS_Order_LineDBHome.getInstance().delete(oEnv, oLine);
	}

	/**
	 * Null-safe. Each award deletes itself and then its reference mappings, and is removed, so the
	 * collection ends empty and must be modifiable.
	 */
	private static void deleteAwards(Collection colAwards) {
		if (colAwards != null) {
			Iterator i = colAwards.iterator();
			while (i.hasNext()) {
				YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();
				oAward.delete();
				deletePromotionAwardReferenceMappings(oAward.getPromotionAwardReferenceMappingList());
				i.remove();
			}
		}
	}

	/**
	 * Null-safe. Deletes each reference and empties the collection.
	 */
	private static void deletePromotionReferences(Collection colPromotions) {
		if (colPromotions != null) {
			Iterator i = colPromotions.iterator();
			while (i.hasNext()) {
				YFS_Promotion_Reference oPromo = (YFS_Promotion_Reference) i.next();
				oPromo.delete();
				i.remove();
			}
		}
	}

	/**
	 * Null-safe. Deletes each mapping and empties the collection.
	 */
	private static void deletePromotionAwardReferenceMappings(Collection colMappings) {
		if (colMappings != null) {
			Iterator i = colMappings.iterator();
			while (i.hasNext()) {
				YFS_Promotion_Award_Reference_Mapping oMapping = (YFS_Promotion_Award_Reference_Mapping) i.next();
				oMapping.delete();
				i.remove();
			}
		}
	}

	/**
	 * Each promotion is deleted and removed, then the references on its deleted list are deleted.
	 * Its current reference list is not touched.
	 */
	private static void deletePromotions(Collection colPromotions) {

		if (colPromotions != null) {
			Iterator i = colPromotions.iterator();
			while (i.hasNext()) {
				YFS_Promotion oPromo = (YFS_Promotion) i.next();
				oPromo.delete();
				i.remove();
				deletePromotionReferences(oPromo.getDeletedPromotionReferenceList());
			}
		}
	}

	/**
	 * Each price deletes its awards and promotions, current and deleted, before itself, and the
	 * collection ends empty.
	 */
	private static void deleteAdditionalLinePrices(Collection colAddnlLinePrices) {

		if (colAddnlLinePrices != null) {
			Iterator i = colAddnlLinePrices.iterator();
			while (i.hasNext()) {
				YFS_Additional_Line_Price oAddnlLinePrice = (YFS_Additional_Line_Price) i.next();
				oAddnlLinePrice.getAwardList();
				deleteAwards(oAddnlLinePrice.getAwardList());
				deleteAwards(oAddnlLinePrice.getDeletedAwardList());

				deletePromotions(oAddnlLinePrice.getPromotionList());
				deletePromotions(oAddnlLinePrice.getDeletedPromotionList());
				oAddnlLinePrice.delete();
				i.remove();
			}
		}
	}

	/**
	 * Shared by header and line addresses. The address's person info is written first,
	 * immediately, so its key is known before the address is queued. A new address takes entity
	 * key, parent key and type. An existing one takes the person-info key only when the update
	 * left a different key, and is queued for update without a change check.
	 */
	private static Collection<YFCEntityDBHome> updateAdditionalAddresses(YFSContext oEnv, List colAdditionalAddresses,
			String sEntityKey, String sEntityType, String sEntityParentKey, boolean bResetObject) {
		Collection<YFCEntityDBHome> colExecuteBatchDBHome = new HashSet<>();
		YFS_Entity_Address cobj = null;
		Iterator i = colAdditionalAddresses.iterator();
		while (i.hasNext()) {
			cobj = (YFS_Entity_Address) i.next();
			if (bResetObject) {
				cobj.reset();
			} else if (cobj.isNewRecord()) {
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

				YFS_Entity_AddressDBHome.getInstance().addToBatchForInsert(oEnv, cobj);
				colExecuteBatchDBHome.add(YFS_Entity_AddressDBHome.getInstance());
			} else {
				String sOldKey = cobj.getPerson_Info_Key();
				if (cobj.isPersonInfoLoaded()) {
					YFS_Person_Info pi = cobj.getPersonInfo();

					if (pi != null) {
						YFS_Person_InfoDBHome.getInstance().update(oEnv, pi);
						if (!(YFCUtils.equals(pi.getPerson_Info_Key(), sOldKey))) {
							cobj.setPerson_Info_Key(pi.getPerson_Info_Key());
						}
					}
				}

				YFS_Entity_AddressDBHome.getInstance().addToBatch(oEnv, cobj);
				colExecuteBatchDBHome.add(YFS_Entity_AddressDBHome.getInstance());
			}

		}
		return colExecuteBatchDBHome;
	}

	/**
	 * Returns the highest sequence number among stored instructions, or 0 when none is stored.
	 * Example: stored 2 and 5 plus a new 0 return 5.
	 */
	static long getLastSequenceNo(List colInstruction) {
		long iSeqNo = 0;
		Iterator i = colInstruction.iterator();
		while (i.hasNext()) {
			YFS_Instruction_Detail o = (YFS_Instruction_Detail) i.next();
			if (!(o.isNewRecord())) {
				if (o.getSequence_No() > iSeqNo) {
					iSeqNo = o.getSequence_No();
				}
			}
		}
		return iSeqNo;
	}

	/**
	 * Returns the number of stored notes, not their highest sequence number; an empty list gives
	 * 0.
	 */
	public static int getLastNoteSequenceNo(List colNote) {
		int iSeqNo = 0;
		Iterator i = colNote.iterator();
		while (i.hasNext()) {
			YFS_Notes o = (YFS_Notes) i.next();
			if (!(o.isNewRecord())) {
				iSeqNo++;
			}
		}
		return iSeqNo;
	}

	/**
	 * Lists every release-status row carrying the line key, with no row limit.
	 */
	private static List getLineStatusRecords(YFSContext oEnv, YFS_Order_Line oLine) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_LINE_KEY", "=", oLine.getOrder_Line_Key());

		List statusList = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		return statusList;
	}


	/**
	 * Convenience overload that writes the log immediately.
	 */
	public static Collection<YFCEntityDBHome> updateOrderHoldLog(YFSContext oEnv, YFS_Order_Hold_Type oOrderHoldType, YFS_Order_Header order) {
		return updateOrderHoldLog(oEnv, oOrderHoldType, order, false);
	}

	/**
	 * A log is made only when the hold's status changed. It records the old status. For resolver,
	 * reason text and transaction id, it records the old value when that attribute changed,
	 * otherwise the current one. Example: status moved from A to B with the reason untouched logs
	 * status A and the current reason. The log is attached to the hold and inserted at once unless
	 * pendingChangesMode is set. The returned collection is always empty.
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
			// The creation time and user are taken from the hold's modify timestamp and modify
			// user, and the log's key comes from its own home.
			oHoldTypeLog.setCreatets(oOrderHoldType.getModifyts());
			oHoldTypeLog.setOrder_Hold_Type_Log_Key(YFS_Order_Hold_Type_LogDBHome.getInstance()
					.getUniqueKey(oHoldTypeLog.getDBContext(), oHoldTypeLog.getTableName()));
			if (!pendingChangesMode)
				oHoldTypeLog.getDBHomeInstance().insert(oEnv, oHoldTypeLog);

		}
		return colExecuteUpdates;
	}

	/**
	 * For each work order of the line, the cached copy from the VAS cache is edited rather than
	 * the listed object. A line with item group "PROD" loses its product-delivery records there;
	 * any other line loses its service-line records.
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
	 * Matching records move to the deleted list, leave the live list and delete themselves. The
	 * index steps back after each removal so the element that slides into the slot is checked.
	 * Example: matches at 0 and 1; removing index 0 moves the second to 0, j becomes -1 and then 0
	 * again.
	 */
	private static void deleteWorkOrderProdDelRecords(YFS_Order_Line line, YFS_Work_Order oWorkOrderFromCache, List oProdLineList) {
		if (oProdLineList.size() > 0) {
			for (int j = 0; j < oProdLineList.size(); j++) {
				YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) oProdLineList.get(j);
				if (YFCCommon.equals(line.getOrder_Line_Key(), oProdDel.getOrder_Line_Key())) {
					oWorkOrderFromCache.getDeletedWorkOrderProdDelList().add(oProdDel);
					oProdLineList.remove(j);
					j--;
					oProdDel.delete();
				}
			}
		}
	}

	/**
	 * Same index handling as for product-delivery records, applied to service-line records.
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
	 * Reads the work order from the VAS cache by its key, passing true as the third argument.
	 */
	private static YFS_Work_Order getWorkOrderFromCache(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		YFS_Work_Order oWorkOrderFromCache = VASFactory.getInstance().getCache(oEnv)
				.getWorkOrder(oEnv, oWorkOrder.getWork_Order_Key(), true);
		return oWorkOrderFromCache;
	}
}
