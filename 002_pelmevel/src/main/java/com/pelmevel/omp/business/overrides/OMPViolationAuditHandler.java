package com.pelmevel.omp.business.overrides;

import com.ibm.sterling.Utils;
import com.pelmevel.interop.client.ClientInfo;
import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Audit;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.plt.PLTSharedAPILiterals;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCAuditHandler;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * <br>
 * Audit handler for the YFS_Transaction_Violation table. It writes the
 * create, update and delete audit records.<br>
 * Store Audit XML in clob.<br>
 */
public class OMPViolationAuditHandler extends YFCAuditHandler implements PLTSharedAPILiterals {

	/**
	* The maximum number of key field in the audit table.
	*/
	static final int MAX_AUDIT_REFERENCES = 6;

	/**
	* Persistent constant for the 'Insert' action.
	*/
	static final String AUDIT_INS = "Insert";

	/**
	* Persistent constant for the 'Update' action.
	*/
	static final String AUDIT_UDT = "Update";

	/**
	* Persistent constant for the 'Delete' action.
	*/
	static final String AUDIT_DEL = "Delete";

	/**
	* Audits the record according to its DB action. A delete is audited as a
	* delete, a manage as an update, and anything else as an insert.
	* 
	* @param ctx
	*            db context
	* @param entity
	*            entity
	* @param sTableName
	*            table name
	*/
	public void createAuditRecord(YFCDBContext ctx, YFCEntity<?> entity, String sTableName) {

		// Each branch compares the action string exactly; an unrecognized or null action falls
		// through and is audited as an insert.
		if (YFCCommon.equals(entity.getDBAction(), "Delete")) {
			createAuditForDeletedRecord(ctx, entity, sTableName);
		} else if (YFCCommon.equals(entity.getDBAction(), "Manage")) {
			createAuditForUpdatedRecord(ctx, entity, sTableName);
		} else if (YFCCommon.equals(entity.getDBAction(), "Create")) {
			createAuditForNewRecord(ctx, entity, sTableName);
		} else {
			// Any other action, including null, is audited as an insert, the same as Create.
			createAuditForNewRecord(ctx, entity, sTableName);
		}
	}

	/**
	* createAuditForNewRecord
	* 
	* @param ctx
	*            db context
	* @param entity
	*            entity
	* @param sTableName
	*            table name
	*/
	public void createAuditForNewRecord(YFCDBContext ctx, YFCEntity<?> entity,
			String sTableName) {
		generateAuditRecord(ctx, entity, sTableName, AUDIT_INS, false, false);
	}

	/**
	* createAuditForUpdatedRecord
	* 
	* @param ctx
	*            db context
	* @param entity
	*            entity
	* @param sTableName
	*            table name
	*/
	public void createAuditForUpdatedRecord(YFCDBContext ctx,
			YFCEntity<?> entity, String sTableName) {
		generateAuditRecord(ctx, entity, sTableName, AUDIT_UDT, false, false);
	}

	/**
	* createAuditForDeletedRecord
	* 
	* @param ctx
	*            db context
	* @param entity
	*            entity
	* @param sTableName
	*            table name
	*/
	public void createAuditForDeletedRecord(YFCDBContext ctx,
			YFCEntity<?> entity, String sTableName) {
		// Only deletes pass true for bAuditAllColumns, since no later state of the row remains to
		// record.
		generateAuditRecord(ctx, entity, sTableName, AUDIT_DEL, true, false);
	}

	/**
	* createAuditForNewRecord
	* 
	* @param ctx
	*            db context
	* @param entity
	*            entity
	* @param tableName
	*            table name
	* @param batchInsert
	*            flag indicating if this is a batch insert
	*/
	public void createAuditForNewRecord(YFCDBContext ctx, YFCEntity<?> entity,
			String tableName, boolean batchInsert) {
		generateAuditRecord(ctx, entity, tableName, AUDIT_INS, false,
				batchInsert);
	}

	/**
	* createAuditForUpdatedRecord
	* 
	* @param ctx
	*            db context
	* @param entity
	*            entity
	* @param sTableName
	*            table name
	* @param batchInsert
	*            flag indicating if this is a batch insert
	*/
	public void createAuditForUpdatedRecord(YFCDBContext ctx,
			YFCEntity<?> entity, String sTableName, boolean batchInsert) {
		generateAuditRecord(ctx, entity, sTableName, AUDIT_UDT, false,
				batchInsert);
	}

	/**
	* createAuditForDeletedRecord
	* 
	* @param ctx
	*            db context
	* @param entity
	*            entity
	* @param sTableName
	*            table name
	* @param batchInsert
	*            flag indicating if this is a batch insert
	*/
	public void createAuditForDeletedRecord(YFCDBContext ctx,
			YFCEntity<?> entity, String sTableName, boolean batchInsert) {
		generateAuditRecord(ctx, entity, sTableName, AUDIT_DEL, true,
				batchInsert);
	}

	/**
	* Writes a YFS_Audit record for a transaction violation, either directly
	* or into the insert batch, when auditing is enabled.
	* 
	* @param dbCtx
	* @param entity
	* @param sTableName
	* @param sOperation
	* @param bAuditAllColumns
	* @param batchInsert
	*/
	private void generateAuditRecord(YFCDBContext dbCtx, YFCEntity<?> entity,
			String sTableName, String sOperation, boolean bAuditAllColumns,
			boolean batchInsert) {

		// An absent property means auditing is on; only a set value that Utils.isTrue rejects
		// turns it off.
		String auditReq = System.getProperty("audit.required"); //if value is null, audit is required (default action)

		if (auditReq != null && !Utils.isTrue(auditReq))
			return;

		// Other entity types are ignored quietly, so this handler only ever writes audits for
		// transaction violations.
		if (!(entity instanceof YFS_Transaction_Violation))
			return;

		// The cast throws ClassCastException if the db context is not a YCPContext.
		YCPContext ctx = (YCPContext) dbCtx;

		if (!ctx.isTranAuditRequired()) {
			return;
		}

		// The partition pushed here is always popped in the finally block, even when building or
		// inserting the audit throws.
		String partitionId = ctx.getPoolResolver().pushPartition(
				"generateAudit");

		try {
			ctx.getPoolResolver().addFact("TableName", sTableName);

			YFCDocument doc = YFCDocument.createDocument("AuditDetails");

			YFS_Transaction_Violation tv = (YFS_Transaction_Violation) entity;

			YFCElement eInsertAudit = doc.getDocumentElement();
			// The violation's own audit XML becomes the body that is stored in Audit_Xml.
			tv.getAuditXML(eInsertAudit, "");

			// Host info is added only when the context is a ClientInfo and the address is not
			// void.
			if (dbCtx instanceof ClientInfo) {
				String hostIPAddress = ((ClientInfo) dbCtx).getHostIPAddress();
				if (!YFCCommon.isVoid(hostIPAddress)) {
					eInsertAudit.setAttribute("HostInfo",
							hostIPAddress);
				}
			}

			YFS_Audit oAudit = YFS_Audit.newInstance(ctx);
			YFCElement eAuditXML = YFCDocument.createDocument("Audit").getDocumentElement();

			// Five of the MAX_AUDIT_REFERENCES slots carry the violation's key fields, so audits
			// can be searched by rule, organization, validation, transaction info and sequence.
			eAuditXML.setAttribute("Reference1", tv.getApproval_Rule_ID());
			eAuditXML.setAttribute("Reference2", tv.getOrganization_Code());
			eAuditXML.setAttribute("Reference3", tv.getValidation_ID());
			eAuditXML.setAttribute("Reference4", tv.getTransaction_Info_ID());
			eAuditXML.setAttribute("Reference5", tv.getSequence_Number());

			oAudit.readXML(eAuditXML);

			oAudit.setTable_Name(sTableName);
			oAudit.setTable_Key(entity.getPrimaryKey());

			String sTxnId = ctx.getTxnID();

			// A missing transaction ID is assigned from the next one, so every audit written in
			// this transaction shares one Audit_Context_Id.
			if (YFCCommon.isVoid(sTxnId)) {
				ctx.setTxnID(ctx.getNextTxnID());
				sTxnId = ctx.getTxnID();
			}

			oAudit.setAudit_Context_Id(ctx.getTxnID());
			oAudit.setOperation(sOperation);
			oAudit.setAudit_Xml(eInsertAudit.toString());

			// With batchInsert the row is only queued on YFS_AuditDBHome and is written when that
			// batch is flushed, not here.
			if (batchInsert) {
				YFS_AuditDBHome.getInstance().addToBatchForInsert(ctx, oAudit);
			} else {
				oAudit.insert();
			}

			// The context is marked and the entity checkpointed only after the insert or enqueue
			// returns without throwing.
			ctx.setAuditWritten();
			entity.createCheckPoint("AuditCheckpoint");
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
}
