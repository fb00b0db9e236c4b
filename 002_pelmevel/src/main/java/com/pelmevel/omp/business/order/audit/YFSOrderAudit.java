/*
 * Writes order audit records through batched inserts. Each insertAudits call adds an audit header
 * the first time a given struct is used, then one level row and one detail row that holds the
 * audit XML as a string. The struct carries the header entity and its key across calls, so several
 * levels share one header. flushAuditsFromBatches runs the three pending batches. Payment values
 * in the XML can be masked before storing, and appendHangOffAudit lets changed auditable entities
 * write their audit XML into a given element.
 */
package com.pelmevel.omp.business.order.audit;

import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.omp.OMPAuditableOrderEntity;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.ArrayList;
import java.util.List;

public class YFSOrderAudit {
	private static YFCLogCategory	cat;

	/**
	 * Field names such as Lockid and Modifyts. The getter returns this same mutable list, so a
	 * change made by any caller is seen by every other user.
	 */
	static List	colHouseKeepingFieldsNotToAudit;

	static {
		cat = YFCLogCategory.instance(YFSOrderAudit.class);
		colHouseKeepingFieldsNotToAudit = new ArrayList();
		colHouseKeepingFieldsNotToAudit.add("Createuserid");
		colHouseKeepingFieldsNotToAudit.add("Modifyuserid");
		colHouseKeepingFieldsNotToAudit.add("Createprogid");
		colHouseKeepingFieldsNotToAudit.add("Modifyprogid");
		colHouseKeepingFieldsNotToAudit.add("Lockid");
		colHouseKeepingFieldsNotToAudit.add("Modifyts");
		colHouseKeepingFieldsNotToAudit.add("NextAlertTs");
	}

	public static List getHouseKeepingFieldsNotToAudit() {
		return colHouseKeepingFieldsNotToAudit;
	}

	/**
	 * Each of the three batch adds runs with that table's batch size, read from the property
	 * yfs.<table>.batchsize with a default of 5. The caller's original size is restored in
	 * finally, even if an insert throws.
	 */
	public static void insertAudits(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct, YFCElement auditDetails, String sOrderHeaderKey, String sOrderLineKey, String sOrderReleaseKey, String sModificationLevel,
			String sModificationTypes, boolean bMaskAudits) {
		int nOriginalBatchSize = oEnv.getBatchSize();
		try {
			// Only the first call for a struct creates and batches the header. Later calls reuse
			// oOrderAudit and sOrderAuditKey and add only a level and a detail.
			if (oOrderAuditStruct.oOrderAudit == null) {
				oOrderAuditStruct.oOrderAudit = YFS_Order_Audit.newInstance(oEnv);
				oOrderAuditStruct.oOrderAudit.setOrder_Header_Key(sOrderHeaderKey);
				oOrderAuditStruct.oOrderAudit.setReference_1(oOrderAuditStruct.sReference1);
				oOrderAuditStruct.oOrderAudit.setReference_2(oOrderAuditStruct.sReference2);
				oOrderAuditStruct.oOrderAudit.setReference_3(oOrderAuditStruct.sReference3);
				oOrderAuditStruct.oOrderAudit.setReference_4(oOrderAuditStruct.sReference4);
				oOrderAuditStruct.oOrderAudit.setAudit_Transaction_Id(oOrderAuditStruct.sAuditTxnId);
				oOrderAuditStruct.oOrderAudit.setReason_Code(oOrderAuditStruct.sReasonCode);
				oOrderAuditStruct.oOrderAudit.setReason_Text(oOrderAuditStruct.sReasonText);
				oOrderAuditStruct.oOrderAudit.setXML_Format("Y");
				oOrderAuditStruct.oOrderAudit.setOrder_Audit_Key(oOrderAuditStruct.sOrderAuditKey);
				oEnv.setBatchSize(YFCConfigurator.getInstance().getIntProperty("yfs." + YFS_Order_AuditDBHome.getInstance().getTableName() + ".batchsize", 5));
				cat.beginTimer("YFS_Order_Audit.addToBatchForInsert");
				YFS_Order_AuditDBHome.getInstance().addToBatchForInsert(oEnv, (YFCEntity) oOrderAuditStruct.oOrderAudit);
				cat.endTimer("YFS_Order_Audit.addToBatchForInsert");
				if (cat.isDebugEnabled()) {
					cat.debug("Inserted into batch order audit information:");
					cat.debug("OrderAuditKey=" + oOrderAuditStruct.oOrderAudit.getOrder_Audit_Key());
					cat.debug("OrderHeaderKey=" + oOrderAuditStruct.oOrderAudit.getOrder_Header_Key());
					cat.debug("ModificationLevel=" + oOrderAuditStruct.oOrderAudit.getModification_Level());
					cat.debug("Reference1=" + oOrderAuditStruct.oOrderAudit.getReference_1());
					cat.debug("Reference2=" + oOrderAuditStruct.oOrderAudit.getReference_2());
					cat.debug("Reference3=" + oOrderAuditStruct.oOrderAudit.getReference_3());
					cat.debug("Reference4=" + oOrderAuditStruct.oOrderAudit.getReference_4());
					cat.debug("AuditTransactionId=" + oOrderAuditStruct.oOrderAudit.getAudit_Transaction_Id());
					cat.debug("ReasonCode=" + oOrderAuditStruct.oOrderAudit.getReason_Code());
					cat.debug("ReasonText=" + oOrderAuditStruct.oOrderAudit.getReason_Text());
				}
				// The key is read back after the header is batched, so the levels and details that
				// follow use the key the entity holds at that point.
				oOrderAuditStruct.sOrderAuditKey = oOrderAuditStruct.oOrderAudit.getOrder_Audit_Key();
			}
			YFS_Order_Audit_Level oOrderAuditLevel = YFS_Order_Audit_Level.newInstance(oEnv);
			oOrderAuditLevel.setModification_Type(sModificationTypes);
			oOrderAuditLevel.setOrder_Audit_Key(oOrderAuditStruct.sOrderAuditKey);
			// The level is linked to the header here, the header is linked back to the level
			// below, and the detail is attached to the level. This gives the entities a full
			// parent and child chain.
			oOrderAuditStruct.oOrderAudit.addOrderAuditLevel(oOrderAuditLevel);
			oOrderAuditLevel.setOrder_Line_Key(sOrderLineKey);
			oOrderAuditLevel.setOrder_Release_Key(sOrderReleaseKey);
			oOrderAuditLevel.setModification_Level(sModificationLevel);
			oEnv.setBatchSize(YFCConfigurator.getInstance().getIntProperty(
					(new StringBuilder("yfs.")).append(YFS_Order_Audit_LevelDBHome.getInstance().getTableName()).append(".batchsize").toString(), 5));
			cat.beginTimer("YFS_Order_Audit_Level.addToBatchForInsert");
			YFS_Order_Audit_LevelDBHome.getInstance().addToBatchForInsert(oEnv, (YFCEntity) oOrderAuditLevel);
			cat.endTimer("YFS_Order_Audit_Level.addToBatchForInsert");
			if (cat.isDebugEnabled()) {
				cat.debug("Inserted into batch order audit level information:");
				cat.debug("OrderAuditLevelKey=" + oOrderAuditLevel.getOrder_Audit_Level_Key());
				cat.debug("OrderAuditKey=" + oOrderAuditLevel.getOrder_Audit_Key());
				cat.debug("OrderLineKey=" + oOrderAuditLevel.getOrder_Line_Key());
				cat.debug("ModificationLevel=" + oOrderAuditLevel.getModification_Level());
			}
			YFS_Order_Audit_Detail oOrderAuditDetail = YFS_Order_Audit_Detail.newInstance(oEnv);
			oOrderAuditDetail.setOrder_Audit_Key(oOrderAuditStruct.sOrderAuditKey);
			oOrderAuditLevel.setOrderAudit(oOrderAuditStruct.oOrderAudit);
			// This reads the level's key after the level was added to its batch, so the key must
			// already be set on the level by then.
			oOrderAuditDetail.setOrder_Audit_Level_Key(oOrderAuditLevel.getOrder_Audit_Level_Key());
			oOrderAuditLevel.setOrderAuditDetail(oOrderAuditDetail);
			// Masking needs three things: the level is ORDER, the modification types contain
			// PAYMENT_METHOD anywhere as a substring (for example "ADD_PAYMENT_METHOD,CHANGE"),
			// and bMaskAudits is true. The caller's element is changed in place.
			if ("ORDER".equals(oOrderAuditLevel.getModification_Level()) && oOrderAuditLevel.getModification_Type() != null
					&& oOrderAuditLevel.getModification_Type().indexOf("PAYMENT_METHOD") > -1 && bMaskAudits)
				auditDetails = encryptPaymentInfo(auditDetails);
			oOrderAuditDetail.setAudit_XML(auditDetails.getString());
			oEnv.setBatchSize(YFCConfigurator.getInstance().getIntProperty((new StringBuilder("yfs.")).append(YFS_Order_Audit_DetailDBHome.getInstance().getTableName()).append(".batchsize").toString(), 5));
			cat.beginTimer("YFS_Order_Audit_Detail.addToBatchForInsert");
			YFS_Order_Audit_DetailDBHome.getInstance().addToBatchForInsert(oEnv, (YFCEntity) oOrderAuditDetail);
			cat.endTimer("YFS_Order_Audit_Detail.addToBatchForInsert");
			if (cat.isDebugEnabled()) {
				cat.debug("Inserted into batch order audit detail information:");
				cat.debug("OrderAuditDetailKey=" + oOrderAuditDetail.getOrder_Audit_Detail_Key());
				cat.debug("OrderAuditKey=" + oOrderAuditDetail.getOrder_Audit_Key());
				cat.debug("OrderAuditLevelKey=" + oOrderAuditDetail.getOrder_Audit_Level_Key());
				cat.debug("AuditXML=" + oOrderAuditDetail.getAudit_XML());
			}
		} finally {
			oEnv.setBatchSize(nOriginalBatchSize);
		}
	}

	/**
	 * Same as the full overload with masking turned off.
	 */
	public static void insertAudits(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct, YFCElement auditDetails, String sOrderHeaderKey, String sOrderLineKey, String sOrderReleaseKey, String sModificationLevel,
			String sModificationTypes) {
		insertAudits(oEnv, oOrderAuditStruct, auditDetails, sOrderHeaderKey, sOrderLineKey, sOrderReleaseKey, sModificationLevel, sModificationTypes, false);
	}

	/**
	 * Runs the pending batches in order: headers, then details, then levels.
	 */
	public static void flushAuditsFromBatches(YFSContext oEnv, YFSOrderAuditStruct structOrderAudit) {
		YFS_Order_AuditDBHome.getInstance().executeBatch(oEnv);
		YFS_Order_Audit_DetailDBHome.getInstance().executeBatch(oEnv);
		YFS_Order_Audit_LevelDBHome.getInstance().executeBatch(oEnv);
	}

	/**
	 * Visits every OrderAuditDetail descendant whose AuditType is PaymentMethods. Within it, only
	 * Attribute elements with ModificationType PAYMENT_METHOD are considered. Their NewValue and
	 * OldValue are replaced by YFSPaymentUtils.encryptPaymentInfo for that attribute name. The
	 * same element is returned, changed in place.
	 */
	private static YFCElement encryptPaymentInfo(YFCElement auditDetails) {
		YFCNodeList lOrderAuditDetail = auditDetails.getElementsByTagName("OrderAuditDetail");
		for (int j = 0; j < lOrderAuditDetail.getLength(); j++) {
			YFCElement sOrderAuditDetail = (YFCElement) lOrderAuditDetail.item(j);
			if (YFCUtils.isVoid(sOrderAuditDetail.getAttribute("AuditType")) || !"PaymentMethods".equals(sOrderAuditDetail.getAttribute("AuditType")))
				continue;
			YFCNodeList lAttributes = sOrderAuditDetail.getElementsByTagName("Attribute");
			for (int i = 0; i < lAttributes.getLength(); i++) {
				YFCElement eAttribute = (YFCElement) lAttributes.item(i);
				if (YFCUtils.isVoid(eAttribute.getAttribute("Name")) || YFCUtils.isVoid(eAttribute.getAttribute("ModificationType")))
					continue;
				if ("PAYMENT_METHOD".equals(eAttribute.getAttribute("ModificationType"))) {
					String sAttName = eAttribute.getAttribute("Name");
					// Only these eight names are masked. For example, PaymentReference2 is left as
					// it is.
					if (!"CreditCardNo".equals(sAttName) && !"DisplayCreditCardNo".equals(sAttName) && !"SvcNo".equals(sAttName) && !"DisplaySvcNo".equals(sAttName) && !"CustomerAccountNo".equals(sAttName)
							&& !"DisplayCustomerAccountNo".equals(sAttName) && !"PaymentReference1".equals(sAttName) && !"DisplayPaymentReference1".equals(sAttName))
						continue;
					eAttribute.setAttribute("NewValue", YFSPaymentUtils.encryptPaymentInfo(eAttribute.getAttribute("NewValue"), sAttName));
					eAttribute.setAttribute("OldValue", YFSPaymentUtils.encryptPaymentInfo(eAttribute.getAttribute("OldValue"), sAttName));
				}
			}

		}

		return auditDetails;
	}

	/**
	 * Applies the single-entity rule below to each entity in the list, in list order, writing into
	 * the same auditDetails element.
	 */
	public static void appendHangOffAudit(List<OMPAuditableOrderEntity> colEntities, String sAuditType, YFCElement auditDetails) {
		if (cat.isDebugEnabled())
			cat.debug("Determining audits for " + sAuditType);
		for (OMPAuditableOrderEntity obj : colEntities)
			appendHangOffAudit(obj, sAuditType, auditDetails);

	}

	/**
	 * Null entities, and entities that report no changed attributes for the empty-string argument,
	 * add nothing. Otherwise the entity writes its audit XML into auditDetails under sAuditType.
	 */
	public static void appendHangOffAudit(OMPAuditableOrderEntity obj, String sAuditType, YFCElement auditDetails) {
		if (obj != null && !obj.getChangedAttributesForAudit("").isEmpty())
			obj.getAuditXML(auditDetails, sAuditType);
	}

}
