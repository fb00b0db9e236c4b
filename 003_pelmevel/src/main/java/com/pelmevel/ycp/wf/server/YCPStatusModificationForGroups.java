package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The status modification checks for a record described by its condition element (the record's
 * XML under its condition template) or by the rule groups applicable per enterprise. The status
 * modification types are configured per process type, not per group, so the record's status
 * decides as in YCPStatusModification.
 */
public class YCPStatusModificationForGroups extends YCPStatusModification
{
	/**
	 * The condition element is accepted but not read; the answer is that of the inherited overload
	 * without it, so any two condition elements give the same result.
	 */
	public static YFCElement getAllowedModificationTypesElement(YFSContext oEnv, YFCDocument oDoc, String sModLevel,
			String sEnterpriseCode, String sProcessTypeKey, List colStatus, YFCElement conditionElem)
	{
		return getAllowedModificationTypesElement(oEnv, oDoc, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus);
	}

	/**
	 * conditionElem is not read, so the map depends only on level, enterprise, process type and
	 * statuses.
	 */
	public static Map getAllowedModificationTypesMap(YFSContext oEnv, String sModLevel, String sEnterpriseCode,
			String sProcessTypeKey, List colStatus, YFCElement conditionElem)
	{
		return getAllowedModificationTypesMap(oEnv, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus);
	}

	/**
	 * conditionElem is not read; the check goes by document type, base process type and status
	 * alone.
	 */
	public static boolean isModificationValidForStatus(YFSContext oEnv, String sModType, String sModLevel,
			String sEnterpriseCode, String sDocumentType, String sBaseProcessType, String sStatus,
			boolean bIsOverrideMode, YFCElement conditionElem)
	{
		return isModificationValidForStatus(oEnv, sModType, sModLevel, sEnterpriseCode, sDocumentType,
				sBaseProcessType, sStatus, bIsOverrideMode);
	}

	/**
	 * conditionElem is not read; same result as the overload without it.
	 */
	public static boolean isModificationValidForStatus(YFSContext oEnv, String sModType, String sModLevel,
			String sEnterpriseCode, String sProcessTypeKey, String sStatus, boolean bIsOverrideMode,
			YFCElement conditionElem)
	{
		return isModificationValidForStatus(oEnv, sModType, sModLevel, sEnterpriseCode, sProcessTypeKey, sStatus,
				bIsOverrideMode);
	}

	/**
	 * conditionElem is not read; same result as the overload without it.
	 */
	public static boolean isModificationValidForStatusList(YFSContext oEnv, String sModType, String sModLevel,
			String sEnterpriseCode, String sProcessTypeKey, List colStatus, boolean bIsOverrideMode,
			YFCElement conditionElem)
	{
		return isModificationValidForStatusList(oEnv, sModType, sModLevel, sEnterpriseCode, sProcessTypeKey,
				colStatus, bIsOverrideMode);
	}

	/**
	 * applicableGroupsByEnterprise is not read, so any group map, including null or empty, gives
	 * the same answer as the plain status list check.
	 */
	public static boolean isModificationValidForStatusListForApplicableGroupsByEnterprise(YFSContext oEnv,
			String sModType, String sModLevel, String sEnterpriseCode, String sProcessTypeKey, List colStatus,
			boolean bIsOverrideMode, Map applicableGroupsByEnterprise)
	{
		return isModificationValidForStatusList(oEnv, sModType, sModLevel, sEnterpriseCode, sProcessTypeKey,
				colStatus, bIsOverrideMode);
	}

	/**
	 * The rule groups applicable to the record, per enterprise: the enterprise with no group, since
	 * the checks above go by process type and status alone.
	 */
	public static Map getApplicableGroupsForStatusByEnterprise(YFSContext oEnv, String sEnterpriseKey,
			String sProcessTypeKey, YFCElement conditionElem)
	{
		// One entry per call: the given enterprise key mapped to an empty group list. A null key
		// is stored as is, since HashMap allows it.
		Map applicableGroupsByEnterprise = new HashMap();
		applicableGroupsByEnterprise.put(sEnterpriseKey, new ArrayList());
		return applicableGroupsByEnterprise;
	}
}
