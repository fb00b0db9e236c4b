package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.dbclasses.YFS_Status_Modification_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which modifications the status of a record allows. A status modification type (process type,
 * modification type, modification level) gives the highest status in which the modification is
 * allowed; a modification type that is not configured is allowed in every status. In override
 * mode a modification beyond that status is allowed through override.
 */
public class YCPStatusModification
{
	/**
	 * Allow values stored on YCPStatusBase records.
	 */
	public static final String ALLOWED = "01";
	public static final String NOT_ALLOWED = "02";
	public static final String ALLOWED_THROUGH_OVERRIDE = "03";

	/**
	 * Per base process type, the entity standing for each modification level.
	 */
	private static final Map<String, Map<String, Object>> processTypes = new ConcurrentHashMap<String, Map<String, Object>>();

	/**
	 * Registers the modification levels of a base process type: pairs of level name and an entity
	 * of that level (a YCPAttributeModificationSupport).
	 */
	public static void registerProcessType(String sBaseProcessType, Object[] levels)
	{
		Map<String, Object> mapLevels = new HashMap<String, Object>();
		// Levels are read in pairs; a trailing odd element is ignored.
		for (int i = 0; i + 1 < levels.length; i += 2) {
			mapLevels.put((String) levels[i], levels[i + 1]);
		}
		// Registering a base process type again replaces all its levels.
		processTypes.put(sBaseProcessType, mapLevels);
	}

	public static String getProcessType(YFSContext oEnv, String sDocumentType, String sBaseProcessType)
	{
		return YFSWorkFlowManager.getProcessTypeForDocumentType(oEnv, sDocumentType, sBaseProcessType);
	}

	public static YFS_Status_Modification_Type getStatusModificationType(YFSContext oEnv, String sModType,
			String sModLevel, String sDocumentType, String sBaseProcessType)
	{
		return getStatusModificationType(oEnv, sModType, sModLevel, getProcessType(oEnv, sDocumentType,
				sBaseProcessType));
	}

	/**
	 * The status modification type of the process type, or null when it is not configured.
	 */
	public static YFS_Status_Modification_Type getStatusModificationType(YFSContext oEnv, String sModType,
			String sModLevel, String sProcessTypeKey)
	{
		// With no modification type or process type key there is no lookup, and the modification
		// counts as not configured.
		if (YFCObject.isVoid(sModType) || YFCObject.isVoid(sProcessTypeKey)) {
			return null;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("MODIFICATION_TYPE", "=", sModType);
		qry.appendAND().appendString("MODIFICATION_LEVEL", "=", sModLevel);
		qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);
		return YFS_Status_Modification_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);
	}

	/**
	 * The status modification types configured for the level of the process type.
	 */
	protected static List getStatusModificationTypes(YFSContext oEnv, String sModLevel, String sProcessTypeKey)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("MODIFICATION_LEVEL", "=", sModLevel);
		qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);
		// Ordered by modification type, so getAllowedModificationTypesMap lists the types in that
		// order.
		qry.appendOrderBy("MODIFICATION_TYPE");
		return YFS_Status_Modification_TypeDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	}

	/**
	 * Whether changes of the modification type are audited; they are unless the type says N.
	 */
	public static boolean isModTypeAuditRequired(YFSContext oEnv, String sModType, String sModLevel,
			String sDocumentType, String sBaseProcessType)
	{
		YFS_Status_Modification_Type oType = getStatusModificationType(oEnv, sModType, sModLevel, sDocumentType,
				sBaseProcessType);
		// A type that is not configured is audited; only an explicit N turns auditing off.
		return oType == null || !YFCCommon.equals(oType.getAudit_Required(), "N");
	}

	/**
	 * The modification type a change of the attribute is, for the entity registered for the level.
	 */
	public static String getModTypeForAttrName(YFSContext oEnv, String sAttrName, String sModLevel,
			String sDocumentType, String sBaseProcessType)
	{
		Map<String, Object> mapLevels = processTypes.get(sBaseProcessType);
		Object oEntity = mapLevels == null ? null : mapLevels.get(sModLevel);
		// A level not registered for the base process type, or an entity without attribute
		// support, gives null.
		if (!(oEntity instanceof YCPAttributeModificationSupport)) {
			return null;
		}
		String sProcessTypeKey = getProcessType(oEnv, sDocumentType, sBaseProcessType);
		return (String) ((YCPAttributeModificationSupport) oEntity).getAttrModTypeMap(oEnv, sProcessTypeKey).get(sAttrName);
	}

	/**
	 * Attribute name to modification type for the entity: its system modification types, and
	 * OTHERS for every other customizable attribute.
	 */
	public static Map getAttrModTypeMap(YFSContext oEnv, String sModLevel, YCPAttributeModificationSupport oEntity,
			String sProcessTypeKey)
	{
		Map mapAttrModType = new HashMap();
		if (oEntity.getCustomModificationFieldSet() != null) {
			for (Iterator i = oEntity.getCustomModificationFieldSet().iterator(); i.hasNext();) {
				mapAttrModType.put(i.next(), "OTHERS");
			}
		}
		if (oEntity.getSystemModTypeAttrMap() != null) {
			// Added after the OTHERS entries, so an attribute that has a system modification type
			// keeps it.
			mapAttrModType.putAll(oEntity.getSystemModTypeAttrMap());
		}
		return mapAttrModType;
	}

	public static boolean isModificationValidForStatus(YFSContext oEnv, String sModType, String sModLevel,
			String sEnterpriseCode, String sDocumentType, String sBaseProcessType, String sStatus,
			boolean bIsOverrideMode)
	{
		return isModificationValidForStatus(oEnv, sModType, sModLevel, sEnterpriseCode, getProcessType(oEnv,
				sDocumentType, sBaseProcessType), sStatus, bIsOverrideMode);
	}

	public static boolean isModificationValidForStatus(YFSContext oEnv, String sModType, String sModLevel,
			String sEnterpriseCode, String sProcessTypeKey, String sStatus, boolean bIsOverrideMode)
	{
		// Allowed through override (03) also counts as valid.
		return !NOT_ALLOWED.equals(getAllowValue(getStatusModificationType(oEnv, sModType, sModLevel,
				sProcessTypeKey), sStatus, bIsOverrideMode));
	}

	public static boolean isModificationValidForStatusList(YFSContext oEnv, String sModType, String sModLevel,
			String sEnterpriseCode, String sDocumentType, String sBaseProcessType, List colStatus,
			boolean bIsOverrideMode)
	{
		return isModificationValidForStatusList(oEnv, sModType, sModLevel, sEnterpriseCode, getProcessType(oEnv,
				sDocumentType, sBaseProcessType), colStatus, bIsOverrideMode);
	}

	/**
	 * Sets the allow value of each status record (YCPStatusBase) for the modification; it is valid
	 * when no record is 02 (not allowed).
	 */
	public static boolean isModificationValidForStatusList(YFSContext oEnv, String sModType, String sModLevel,
			String sEnterpriseCode, String sProcessTypeKey, List colStatus, boolean bIsOverrideMode)
	{
		YFS_Status_Modification_Type oType = getStatusModificationType(oEnv, sModType, sModLevel, sProcessTypeKey);
		boolean bValid = true;
		// Every record is given an allow value; the loop does not stop at the first 02.
		for (Iterator i = colStatus.iterator(); i.hasNext();) {
			YCPStatusBase oStatus = (YCPStatusBase) i.next();
			// The cancelled quantity (9000) of a line stays cancellable: the cancellation leaves
			// those records out itself once the statuses pass.
			String sAllowValue = "CANCEL".equals(sModType) && String.valueOf(oStatus.getStatus()).startsWith("9000")
					? ALLOWED : getAllowValue(oType, oStatus.getStatus(), bIsOverrideMode);
			oStatus.setAllowValue(sAllowValue);
			if (NOT_ALLOWED.equals(sAllowValue)) {
				bValid = false;
			}
		}
		return bValid;
	}

	/**
	 * The modification types configured for the level that the statuses allow: modification type
	 * to Y when some status allows it only through override, else N.
	 */
	public static Map getAllowedModificationTypesMap(YFSContext oEnv, String sModLevel, String sEnterpriseCode,
			String sProcessTypeKey, List colStatus)
	{
		// Linked so that entries keep the modification type order of the query.
		Map mapAllowed = new LinkedHashMap();
		for (Iterator i = getStatusModificationTypes(oEnv, sModLevel, sProcessTypeKey).iterator(); i.hasNext();) {
			YFS_Status_Modification_Type oType = (YFS_Status_Modification_Type) i.next();
			String sThroughOverride = "N";
			for (Iterator j = colStatus.iterator(); j.hasNext();) {
				// Checked in override mode, which never gives 02, so every configured type is
				// listed; its value is Y when some status is past the type's highest allowed
				// status.
				String sAllowValue = getAllowValue(oType, ((YCPStatusBase) j.next()).getStatus(), true);
				if (ALLOWED_THROUGH_OVERRIDE.equals(sAllowValue)) {
					sThroughOverride = "Y";
				}
			}
			mapAllowed.put(oType.getModification_Type(), sThroughOverride);
		}
		return mapAllowed;
	}

	/**
	 * AllowedModifications with a Modification (ModificationType, ThroughOverride) for each
	 * allowed modification type.
	 */
	public static YFCElement getAllowedModificationTypesElement(YFSContext oEnv, YFCDocument oDoc, String sModLevel,
			String sEnterpriseCode, String sProcessTypeKey, List colStatus)
	{
		// Created from the document but not appended to it; the caller places the element.
		YFCElement oRootElem = oDoc.createElement("AllowedModifications");
		Map mapAllowed = getAllowedModificationTypesMap(oEnv, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus);
		for (Iterator i = mapAllowed.entrySet().iterator(); i.hasNext();) {
			Map.Entry oEntry = (Map.Entry) i.next();
			YFCElement oModElem = oRootElem.createChild("Modification");
			oModElem.setAttribute("ModificationType", (String) oEntry.getKey());
			oModElem.setAttribute("ThroughOverride", (String) oEntry.getValue());
		}
		return oRootElem;
	}

	private static String getAllowValue(YFS_Status_Modification_Type oType, String sStatus, boolean bIsOverrideMode)
	{
		// A status at or below the highest allowed status, as compareStrings orders them, is
		// allowed; so is any status when the type or its highest status is missing.
		if (oType == null || YFCObject.isVoid(oType.getMax_Allowed_Status())
				|| YFCCommon.compareStrings(sStatus, oType.getMax_Allowed_Status()) <= 0) {
			return ALLOWED;
		}
		// Past the highest status, override mode gives 03 and every other mode gives 02.
		return bIsOverrideMode ? ALLOWED_THROUGH_OVERRIDE : NOT_ALLOWED;
	}
}
