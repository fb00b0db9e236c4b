package com.pelmevel.ycp.common;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Audit_Header;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * The audit header of a transaction: the record its audits share (their audit transaction key),
 * naming the record changed and the reason given for the change.
 */
public class YCPAuditHeaderHandler
{
	/**
	 * Writes the audit header of the transaction for the work order, once per transaction.
	 */
	public static void createAuditHeaderRecord(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sReasonCode,
			String sReasonText)
	{
		YFS_Audit_HeaderDBHome oHome = YFS_Audit_HeaderDBHome.getInstance();
		// The key belongs to the transaction, so every audit of the transaction shares this one
		// header.
		String sKey = oEnv.getAuditTranKey(oHome);
		// An existing header means this transaction already wrote one. The first caller's table,
		// key and reason are kept, and later ones are ignored.
		if (oHome.selectEntityWithPK(oEnv, sKey) != null) {
			return;
		}
		YFS_Audit_Header oHeader = YFS_Audit_Header.newInstance(oEnv);
		oHeader.setAudit_Header_Key(sKey);
		oHeader.setTable_Name(oWorkOrder.getTableName());
		oHeader.setTable_Key(oWorkOrder.getWork_Order_Key());
		oHeader.setReason_Code(sReasonCode);
		oHeader.setReason_Text(sReasonText);
		// Inserted under the transaction key rather than a generated one, so later calls in the
		// transaction find it by that key.
		oHome.insertNoKeyGen(oEnv, oHeader);
	}

	/**
	 * Writes the audit header of the transaction for the record, with no reason, once per
	 * transaction.
	 */
	public static void createAuditHeaderRecord(YFSContext oEnv, YFCEntity oEntity)
	{
		createAuditHeaderRecord(oEnv, oEntity, null, null);
	}

	/**
	 * Writes the audit header of the transaction for any record (a shipment, its line, a load's
	 * shipment), once per transaction.
	 */
	public static void createAuditHeaderRecord(YFSContext oEnv, YFCEntity oEntity, String sReasonCode,
			String sReasonText)
	{
		YFS_Audit_HeaderDBHome oHome = YFS_Audit_HeaderDBHome.getInstance();
		String sKey = oEnv.getAuditTranKey(oHome);
		if (oHome.selectEntityWithPK(oEnv, sKey) != null) {
			return;
		}
		YFS_Audit_Header oHeader = YFS_Audit_Header.newInstance(oEnv);
		oHeader.setAudit_Header_Key(sKey);
		oHeader.setTable_Name(oEntity.getTableName());
		oHeader.setTable_Key(oEntity.getPrimaryKey());
		oHeader.setReason_Code(sReasonCode);
		oHeader.setReason_Text(sReasonText);
		oHome.insertNoKeyGen(oEnv, oHeader);
	}
}
