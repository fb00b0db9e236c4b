package com.pelmevel.ycp.business;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The audit of the address (person info) of a record: the attributes that differ between the
 * person info the record had (old key) and the one it has (new key), or that changed on the
 * person info itself when the key is the same.
 */
public class YFSPersonInfoAudit
{
	/**
	 * Keys, the lock id and the creation and modification stamps change on every save, so they are
	 * never reported as address changes.
	 */
	private static final Set<String> NOT_AUDITED = new HashSet<String>(Arrays.asList("PersonInfoKey", "Lockid",
			"Createts", "Modifyts", "Createuserid", "Modifyuserid", "Createprogid", "Modifyprogid"));

	/**
	 * With a document, returns an OrderAuditDetail of AuditType sAuditType holding the changes
	 * as Attributes/Attribute (Name, DataType, OldValue, NewValue), or null when nothing
	 * changed; with an Attributes element instead, adds the Attribute elements to it and
	 * returns it.
	 */
	public static YFCElement getPersonInfoAuditXML(YFSContext oEnv, YFCDocument doc, YFCElement eAttributes,
			String sAuditType, String sOldKey, String sNewKey, YFS_Person_Info oPersonInfo)
	{
		YFCElement eAuditDetail = null;
		if (eAttributes == null) {
			if (doc == null) {
				return null;
			}
			eAuditDetail = doc.createElement("OrderAuditDetail");
			eAuditDetail.setAttribute("AuditType", sAuditType);
			eAttributes = eAuditDetail.createChild("Attributes");
		}
		boolean bAudited = false;
		if (oPersonInfo != null) {
			boolean bSameKey = YFCCommon.equals(sOldKey, sNewKey);
			// The old record is read only when the key changed and an old key exists. Otherwise
			// every old value is taken as null, so each non-empty attribute counts as changed.
			YFS_Person_Info oOldPersonInfo = bSameKey || YFCCommon.isVoid(sOldKey) ? null
					: YCPFactory.getCache(oEnv).getPersonInfo(oEnv, sOldKey);
			YFCEntityDBHome oHome = oPersonInfo.getDBHomeInstance();
			for (Object o : oHome.getAttributes()) {
				YFCEntityDBHome.Attribute oAttr = (YFCEntityDBHome.Attribute) o;
				String sName = oAttr.getName();
				if (NOT_AUDITED.contains(sName)) {
					continue;
				}
				Object oNew = oPersonInfo.getAttrForXMLName(sName);
				Object oOld;
				if (bSameKey) {
					// With the same key, only attributes the record marks as changed are compared,
					// each against its own old value.
					if (!Arrays.asList(oPersonInfo.getChangedAttributes()).contains(sName)) {
						continue;
					}
					oOld = oPersonInfo.getOldValue(sName);
				} else {
					oOld = oOldPersonInfo == null ? null : oOldPersonInfo.getAttrForXMLName(sName);
				}
				String sOld = YFCUtils.getStringValue(oOld);
				String sNew = YFCUtils.getStringValue(oNew);
				// Void values count as empty, so null against an empty string is not reported as a
				// change.
				if (YFCCommon.equals(YFCCommon.isVoid(sOld) ? "" : sOld, YFCCommon.isVoid(sNew) ? "" : sNew)) {
					continue;
				}
				YFCElement eAttribute = eAttributes.createChild("Attribute");
				eAttribute.setAttribute("Name", sName);
				eAttribute.setAttribute("DataType", oAttr.getDataType());
				eAttribute.setAttribute("OldValue", sOld);
				eAttribute.setAttribute("NewValue", sNew);
				bAudited = true;
			}
		}
		if (eAuditDetail != null) {
			// A detail built here with no changed attribute is dropped, so the caller gets null
			// and writes nothing.
			return bAudited ? eAuditDetail : null;
		}
		return eAttributes;
	}
}
