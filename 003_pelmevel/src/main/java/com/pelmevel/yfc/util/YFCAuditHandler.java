package com.pelmevel.yfc.util;

import com.pelmevel.shared.dbi.YFS_Audit;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

/**
 * Writes the audit record (YFS_AUDIT) of a changed or deleted record: its table, key, operation
 * and audit XML. An update lists the attributes changed since the last audit with their old and
 * new values; a delete holds the whole record.
 */
public class YFCAuditHandler {

	static final String AUDIT_CHECKPOINT = "AuditCheckpoint";

	/**
	 * The class keeps no state, so one shared instance serves all callers.
	 */
	private static final YFCAuditHandler instance = new YFCAuditHandler();

	public static YFCAuditHandler getInstance() {
		return instance;
	}

	public void createAuditForUpdatedRecord(YFCDBContext ctx, YFCEntity<?> entity, String sTableName) {
		YFCDocument oDoc = YFCDocument.createDocument("AuditDetails");
		YFCElement eAttributes = createAuditDetail(oDoc, sTableName, "Update").createChild("Attributes");
		// Only attributes changed since the last audit checkpoint are listed.
		for (Iterator i = entity.getChangedAttributes(AUDIT_CHECKPOINT).iterator(); i.hasNext();) {
			String sName = (String) i.next();
			// When the checkpoint holds no old value, the entity's plain old value is used.
			Object oldValue = entity.getOldValue(AUDIT_CHECKPOINT, sName);
			if (oldValue == null)
				oldValue = entity.getOldValue(sName);
			YFCElement eAttribute = eAttributes.createChild("Attribute");
			eAttribute.setAttribute("Name", sName);
			// Null is written as empty, so a cleared value and an empty one look alike.
			eAttribute.setAttribute("OldValue", oldValue == null ? "" : oldValue.toString());
			Object newValue = entity.getValue(sName);
			eAttribute.setAttribute("NewValue", newValue == null ? "" : newValue.toString());
		}
		writeAudit(ctx, entity, sTableName, "Update", oDoc);
	}

	public void createAuditForDeletedRecord(YFCDBContext ctx, YFCEntity<?> entity, String sTableName) {
		YFCDocument oDoc = YFCDocument.createDocument("AuditDetails");
		createAuditDetail(oDoc, sTableName, "Delete").appendChild(entity.basicGetXML(oDoc));
		writeAudit(ctx, entity, sTableName, "Delete", oDoc);
	}

	private YFCElement createAuditDetail(YFCDocument oDoc, String sTableName, String sOperation) {
		YFCElement eAuditDetail = oDoc.getDocumentElement().createChild("AuditDetail");
		eAuditDetail.setAttribute("TableName", sTableName);
		eAuditDetail.setAttribute("Operation", sOperation);
		return eAuditDetail;
	}

	private void writeAudit(YFCDBContext ctx, YFCEntity<?> entity, String sTableName, String sOperation, YFCDocument oDoc) {
		YFS_Audit oAudit = YFS_Audit.newInstance(ctx);
		oAudit.setTable_Name(sTableName);
		oAudit.setTable_Key(entity.getPrimaryKey());
		oAudit.setOperation(sOperation);
		oAudit.setAudit_Xml(oDoc.getDocumentElement().toString());
		// The checkpoint is taken only after the insert; if the insert throws, the next audit
		// still lists these changes.
		oAudit.insert();
		// The next audit of the record lists only what changes after this one.
		entity.createCheckPoint(AUDIT_CHECKPOINT);
	}
}
