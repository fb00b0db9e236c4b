package com.pelmevel.yfs.common;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_RulesDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Rules;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;

import org.omg.CORBA.StringHolder;

/**
 * The rules of the organizations (YFS_RULES: a value per rule name and organization), with the
 * common codes and hold types they configure. A rule an organization does not set is taken from
 * its primary enterprise, then from the hub (DEFAULT). The organization is named by the caller's
 * YFCDataBuf; the rule manager of the order module registers itself (setBaseInstance) to find it
 * from an order as well.
 */
public class YFSBaseRuleManager
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSBaseRuleManager.class);

	private static final String HUB_ORGANIZATION = "DEFAULT";

	/**
	 * Static, so the manager set here serves every caller. getOrgCode reaches the registered
	 * manager's getEnterpriseCode through it.
	 */
	private static YFSBaseRuleManager baseInstance = new YFSBaseRuleManager();

	public static void setBaseInstance(YFSBaseRuleManager instance)
	{
		// Replaces the manager for all callers; the last one set wins.
		baseInstance = instance;
	}

	/**
	 * The organization whose rules apply to the buffer: its EnterpriseCode, else the enterprise of
	 * the document it names, else its OrganizationCode or CallingOrganizationCode; null when it
	 * names none.
	 */
	public static String getOrgCode(YFSContext oEnv, YFCDataBuf InBuf)
	{
		if (InBuf == null) {
			return null;
		}
		// An explicit EnterpriseCode wins, so the document is looked up only when it is void.
		String sOrgCode = InBuf.getValue("EnterpriseCode");
		if (YFCCommon.isVoid(sOrgCode)) {
			sOrgCode = baseInstance.getEnterpriseCode(oEnv, InBuf);
		}
		if (YFCCommon.isVoid(sOrgCode)) {
			sOrgCode = InBuf.getValue("OrganizationCode");
		}
		if (YFCCommon.isVoid(sOrgCode)) {
			sOrgCode = InBuf.getValue("CallingOrganizationCode");
		}
		// Blank codes come back as null, never as empty text.
		return YFCCommon.isVoid(sOrgCode) ? null : sOrgCode;
	}

	/**
	 * The enterprise of the document the buffer names (the order module's rule manager reads it
	 * from the order); null here, where no document is known.
	 */
	protected String getEnterpriseCode(YFSContext oEnv, YFCDataBuf Inbuf)
	{
		return null;
	}

	/**
	 * The value of the rule for the buffer's organization (the hub's when it names none); null
	 * when the rule is not set. The group (ORDER, INVENTORY ...) only tells where the rule belongs:
	 * rules are found by name.
	 */
	public static String getSystemRules(YFSContext oEnv, YFCDataBuf InBuf, String sRuleGroup, String sRuleName)
	{
		// sRuleGroup is not read; only the organization and rule name pick the rule.
		YFS_Rules oRule = getRule(oEnv, getOrgCode(oEnv, InBuf), sRuleName);
		return oRule == null ? null : oRule.getRule_Set_Value();
	}

	/**
	 * As getSystemRules, with the value put into the holder.
	 */
	public static void getSystemRules(YFSContext oEnv, YFCDataBuf InBuf, String sRuleGroup, String sRuleName,
			StringHolder sValue)
	{
		// The holder's value is always overwritten, with null when the rule is not set.
		sValue.value = getSystemRules(oEnv, InBuf, sRuleGroup, sRuleName);
	}

	/**
	 * The rule named by the input's RuleSetFieldName for its CallingOrganizationCode (or
	 * OrganizationCode) as a Rules document with RuleSetValue; null when the rule is not set.
	 */
	public static YFCDocument getSystemRules(YFSContext oEnv, YFCDocument inDoc)
	{
		YFCElement inElem = inDoc.getDocumentElement();
		// CallingOrganizationCode wins over OrganizationCode here, the reverse of the order
		// getOrgCode uses. EnterpriseCode is not read at all.
		String sOrgCode = inElem.getAttribute("CallingOrganizationCode");
		if (YFCCommon.isVoid(sOrgCode)) {
			sOrgCode = inElem.getAttribute("OrganizationCode");
		}
		// A void organization code becomes the hub in getRule, and a void rule name gives null.
		YFS_Rules oRule = getRule(oEnv, sOrgCode, inElem.getAttribute("RuleSetFieldName"));
		if (oRule == null) {
			return null;
		}
		// A fresh document that holds only the rule's element.
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.appendChild(oRule.getXML(outDoc, null));
		return outDoc;
	}

	/**
	 * Whether the organization's inventory availability is kept outside (rule
	 * AVAILABILITY_MAINTAINED_EXTERNALLY): Y or N, null when not set.
	 */
	public static String isAvailabilityMaintainedExternally(YFSContext oEnv, String sOrgCode)
	{
		YFCDataBuf oDataBuf = new YFCDataBuf();
		// Given as EnterpriseCode, so getOrgCode takes it first with no document lookup. A void
		// code goes on to the later lookups and, failing them, to the hub.
		oDataBuf.append("EnterpriseCode", sOrgCode);
		return getSystemRules(oEnv, oDataBuf, "INVENTORY", "AVAILABILITY_MAINTAINED_EXTERNALLY");
	}

	/**
	 * The hold type of the organization's configuration for the document type and base process
	 * type (ORDER_FULFILLMENT ...); null when there is none.
	 */
	public static YFS_Hold_Type getHoldType(YFSContext oEnv, String sHoldType, String sOrgCode, String sDocType,
			String sBaseProcessTypeKey)
	{
		// The timer is ended in finally, so a failing query still stops it.
		cat.beginTimer("getHoldType");
		try {
			// A void organization reads the hub's configuration.
			if (YFCCommon.isVoid(sOrgCode)) {
				sOrgCode = HUB_ORGANIZATION;
			}
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("HOLD_TYPE", "=", sHoldType);
			oPLT.appendAND().appendString("DOCUMENT_TYPE", "=", sDocType);
			oPLT.appendAND().appendString("BASE_PROCESS_TYPE_KEY", "=", sBaseProcessTypeKey);
			// Which organizations' rows qualify for this document type is decided by the
			// configuration manager's clause for the hold type table.
			oPLT.appendAND().appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,
					sOrgCode, null, sDocType, null, YFS_Hold_TypeDBHome.getInstance()));
			return YFS_Hold_TypeDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		} finally {
			cat.endTimer("getHoldType");
		}
	}

	/**
	 * The common code of the type and value that applies to the organization; null when there is
	 * none.
	 */
	public static YFS_Common_Code getCommonCode(YFSContext oEnv, String sCodeType, String sCodeValue, String sDocType,
			String sOrgCode)
	{
		cat.beginTimer("getCommonCode");
		try {
			// A void organization reads the hub's configuration.
			if (YFCCommon.isVoid(sOrgCode)) {
				sOrgCode = HUB_ORGANIZATION;
			}
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			// The configuration manager's clause picks the organizations and the code type; the
			// code value is added to it with AND.
			oPLT.appendWHERE().appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForCommonCodeListPS(oEnv,
					sOrgCode, null, sDocType, sCodeType));
			oPLT.appendAND().appendString("CODE_VALUE", "=", sCodeValue);
			return YFS_Common_CodeDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		} finally {
			cat.endTimer("getCommonCode");
		}
	}

	/**
	 * The rule as the organization sees it: its own, else its enterprise's, else the hub's.
	 */
	private static YFS_Rules getRule(YFSContext oEnv, String sOrgCode, String sRuleName)
	{
		// A void rule name reads nothing and gives null.
		if (YFCCommon.isVoid(sRuleName)) {
			return null;
		}
		if (YFCCommon.isVoid(sOrgCode)) {
			sOrgCode = HUB_ORGANIZATION;
		}
		YFS_RulesDBHome oHome = YFS_RulesDBHome.getInstance();
		// The first organization in the list that has the rule set wins, so the list's order is
		// the order in which rules are inherited.
		for (YFS_Organization oOrg : YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sOrgCode,
				null, null, null, oHome.getTableName(), null, null).getOrgList()) {
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", oOrg.getOrganization_Code());
			oPLT.appendAND().appendString("RULE_SET_FIELD_NAME", "=", sRuleName);
			YFS_Rules oRule = oHome.selectWithWhere(oEnv, oPLT);
			if (oRule != null) {
				return oRule;
			}
		}
		// No organization in the list has the rule set.
		return null;
	}
}
