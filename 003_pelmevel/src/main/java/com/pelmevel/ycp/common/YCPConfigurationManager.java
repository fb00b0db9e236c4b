package com.pelmevel.ycp.common;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which organization's configuration applies to an organization. Configuration is inherited: an
 * organization uses the records of a configuration table owned by the first of itself, its
 * primary enterprise and the hub (DEFAULT) that owns any. Modules register organization levels
 * (the organization that holds a kind of configuration for another, such as its catalog
 * organization) and organization types (the where clause selecting the organizations of a type).
 */
public class YCPConfigurationManager
{
	/**
	 * Adds the organizations holding the configuration of a level for an organization.
	 */
	public interface OrgLevelConfig
	{
		public void setOrganizationForLevel(YFCDBContext oEnv, YCPOrgConfiguration oOrgConfig, String orgCode);

		/**
		 * The organization of the code, read through the transaction's cache.
		 */
		public default YFS_Organization getOrganizationRecord(YFCDBContext oEnv, String orgCode)
		{
			// The context must be a YFSContext; any other kind raises a ClassCastException.
			return YCPFactory.getInstance().getOrganization((YFSContext) oEnv, orgCode);
		}
	}

	/**
	 * Selects the organizations of a type.
	 */
	public interface OrgTypeConfig
	{
		public void appendWhereClauseForOrgType(StringBuffer whereClause);

		public void appendWhereClauseForOrgType(PLTQueryBuilder pltQuery);
	}

	private static final String HUB_ORGANIZATION = "DEFAULT";

	private static final String DEFAULT_ORG_COLUMN = "ORGANIZATION_CODE";

	private static final YCPConfigurationManager instance = new YCPConfigurationManager();

	private static final Map<String, OrgLevelConfig> orgLevels = new ConcurrentHashMap<String, OrgLevelConfig>();

	private static final Map<String, OrgTypeConfig> orgTypes = new ConcurrentHashMap<String, OrgTypeConfig>();

	public static YCPConfigurationManager getInstance()
	{
		return instance;
	}

	public static void registerOrganizationLevel(String sLevel, OrgLevelConfig oConfig)
	{
		orgLevels.put(sLevel, oConfig);
	}

	public static void registerOrganizationType(String sOrgType, OrgTypeConfig oConfig)
	{
		orgTypes.put(sOrgType, oConfig);
	}

	/**
	 * The organizations consulted for the table's configuration of the organization: the
	 * organizations of the level when a registered level is named, else the organization, its
	 * primary enterprise and the hub.
	 */
	public YCPOrgConfiguration getOrganizationListWithEntity(YFCDBContext oEnv, String sOrgCode, String sNodeKey,
			String sDocumentType, String sLevel, String sTableName, String sOrgColumnName, String sNodeColumnName)
	{
		// The organization column defaults to ORGANIZATION_CODE when none is given.
		YCPOrgConfiguration oConfig = new YCPOrgConfiguration(sTableName, YFCObject.isVoid(sOrgColumnName)
				? DEFAULT_ORG_COLUMN : sOrgColumnName);
		// With no organization code, the owner of the node stands in. With neither, the
		// organization is null.
		String sOrg = YFCObject.isVoid(sOrgCode) ? getNodeOwner(oEnv, sNodeKey) : sOrgCode;
		OrgLevelConfig oLevel = YFCObject.isVoid(sLevel) ? null : orgLevels.get(sLevel);
		// A registered level decides the whole list; the organization, its enterprise and the hub
		// are then not added.
		if (oLevel != null) {
			oLevel.setOrganizationForLevel(oEnv, oConfig, sOrg);
			return oConfig;
		}
		YFS_Organization oOrg = getOrganization(oEnv, sOrg);
		// Order matters: getOwner takes the first of these that owns records. The organization
		// comes before its primary enterprise, and the enterprise before the hub.
		oConfig.addOrg(oOrg);
		if (oOrg != null && !YFCObject.isVoid(oOrg.getPrimary_Enterprise_Key())) {
			oConfig.addOrg(getOrganization(oEnv, oOrg.getPrimary_Enterprise_Key()));
		}
		oConfig.addOrg(getOrganization(oEnv, HUB_ORGANIZATION));
		return oConfig;
	}

	/**
	 * As getOrganizationListWithEntity; configuration groups are not told apart.
	 */
	public YCPOrgConfiguration getOrganizationListWithGroup(YFCDBContext oEnv, String sOrgCode, String sNodeKey,
			String sDocumentType, String sConfigurationGroup, String sOrgColumnName, String sNodeColumnName)
	{
		return getOrganizationListWithEntity(oEnv, sOrgCode, sNodeKey, sDocumentType, null, null, sOrgColumnName,
				sNodeColumnName);
	}

	/**
	 * Whether the organization owns records of the configuration's table.
	 */
	public boolean isOwner(YFCDBContext oEnv, YCPOrgConfiguration oConfig, String sOrgCode, String sNodeKey)
	{
		YFCEntityDBHome oHome = YFCEntityDBHome.getDBHomeInstance(oConfig.getTableName());
		// A table with no DB home counts as not owned.
		return oHome != null && ownsRecords(oEnv, oHome, oConfig.getOrgColumnName(), sOrgCode, null, null);
	}

	/**
	 * The organization whose records of the entity's table the organization uses: the first
	 * organization consulted that owns some, else the organization itself.
	 */
	public String getCallingOrgCodeWithEntity(YFCDBContext oEnv, String sOrgCode, String sDocumentType,
			YFCEntityDBHome oHome)
	{
		return getOwner(oEnv, sOrgCode, null, oHome, null, null);
	}

	/**
	 * The condition selecting the records of the entity's table that apply to the organization.
	 */
	public PLTQueryBuilder getWhereClauseForConfigTablesPS(YFCDBContext oEnv, String sOrgCode, String sNodeKey,
			String sDocumentType, String sPurpose, YFCEntityDBHome oHome)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		// For example, an organization with no records of the table, whose enterprise has some,
		// gets the enterprise's code here.
		qry.appendString(getOrgColumn(oHome), "=", getOwner(oEnv, sOrgCode, sNodeKey, oHome, null, null));
		return qry;
	}

	public String getWhereClauseForConfigTables(YFCDBContext oEnv, String sOrgCode, String sNodeKey,
			String sDocumentType, String sPurpose, YFCEntityDBHome oHome)
	{
		return getWhereClauseForConfigTablesPS(oEnv, sOrgCode, sNodeKey, sDocumentType, sPurpose, oHome)
				.getReadableWhereClause(true);
	}

	/**
	 * The condition selecting the common codes of the code type that apply to the organization.
	 */
	public PLTQueryBuilder getWhereClauseForCommonCodeListPS(YFCDBContext oEnv, String sOrgCode, String sNodeKey,
			String sDocumentType, String sCodeType)
	{
		YFCEntityDBHome oHome = YFS_Common_CodeDBHome.getInstance();
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		qry.appendString("CODE_TYPE", "=", sCodeType);
		// Ownership is tested for this code type only. One code type can therefore come from the
		// hub while others come from the organization.
		qry.appendAND().appendString("ORGANIZATION_CODE", "=", getOwner(oEnv, sOrgCode, sNodeKey, oHome, "CODE_TYPE",
				sCodeType));
		return qry;
	}

	/**
	 * For a list input with a calling organization (or node): the condition selecting the records
	 * of its table (the TableName, OrgColumnName attributes the data layer puts on it) that apply
	 * to that organization. Empty when the input names no table.
	 */
	public PLTQueryBuilder getCallingOrgWhereClausePS(YFCDBContext oEnv, YFCElement element)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		YFCEntityDBHome oHome = YFCEntityDBHome.getDBHomeInstance(element.getAttribute("TableName"));
		if (oHome == null) {
			return qry;
		}
		String sOrgColumn = YFCObject.isVoid(element.getAttribute("OrgColumnName")) ? getOrgColumn(oHome)
				: element.getAttribute("OrgColumnName");
		// Uses the input's OrgColumnName when it has one, for both the ownership test and the
		// condition.
		String sOwner = getOwner(oEnv, element.getAttribute("CallingOrganizationCode"),
				element.getAttribute("CallingNodeKey"), oHome, sOrgColumn, null, null);
		// With no organization and no node owner, no condition is added, so every record of the
		// table is listed.
		if (!YFCObject.isVoid(sOwner)) {
			qry.appendString(sOrgColumn, "=", sOwner);
		}
		return qry;
	}

	public PLTQueryBuilder getCallingOrgWhereClausePS(YFCDBContext oEnv, YFCDocument inDoc)
	{
		return getCallingOrgWhereClausePS(oEnv, inDoc.getDocumentElement());
	}

	public String getCallingOrgWhereClause(YFCDBContext oEnv, YFCElement element)
	{
		return getCallingOrgWhereClausePS(oEnv, element).getReadableWhereClause(true);
	}

	/**
	 * The organizations of the type named by the input's OrgType, as an OrganizationList.
	 */
	public YFCDocument getOrganizationListForOrgType(YFSContext oEnv, YFCDocument inDoc, String sApiName)
	{
		YFCDocument outDoc = YFCDocument.createDocument("OrganizationList");
		// A missing or unregistered OrgType gives an empty list rather than an error.
		OrgTypeConfig oType = orgTypes.get(inDoc.getDocumentElement().getAttribute("OrgType"));
		if (oType == null) {
			return outDoc;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		oType.appendWhereClauseForOrgType(qry);
		// Every organization of the type is returned; no row limit applies.
		for (Iterator i = YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE).iterator(); i
				.hasNext();) {
			YFS_Organization oOrg = (YFS_Organization) i.next();
			outDoc.getDocumentElement().appendChild(oOrg.getXML(outDoc, null));
		}
		return outDoc;
	}

	private String getOwner(YFCDBContext oEnv, String sOrgCode, String sNodeKey, YFCEntityDBHome oHome,
			String sColumn, String sValue)
	{
		return getOwner(oEnv, sOrgCode, sNodeKey, oHome, getOrgColumn(oHome), sColumn, sValue);
	}

	private String getOwner(YFCDBContext oEnv, String sOrgCode, String sNodeKey, YFCEntityDBHome oHome,
			String sOrgColumn, String sColumn, String sValue)
	{
		String sOrg = YFCObject.isVoid(sOrgCode) ? getNodeOwner(oEnv, sNodeKey) : sOrgCode;
		if (oHome == null) {
			return sOrg;
		}
		YCPOrgConfiguration oConfig = getOrganizationListWithEntity(oEnv, sOrg, null, null, null, oHome.getTableName(),
				sOrgColumn, null);
		List<YFS_Organization> colOrgs = oConfig.getOrgList();
		for (YFS_Organization oOrg : colOrgs) {
			// Runs one count query per organization until it finds one that owns records.
			if (ownsRecords(oEnv, oHome, oConfig.getOrgColumnName(), oOrg.getOrganization_Code(), sColumn, sValue)) {
				return oOrg.getOrganization_Code();
			}
		}
		// When no organization owns records, the organization itself is returned. A condition on
		// it then matches nothing rather than everything.
		return sOrg;
	}

	private static boolean ownsRecords(YFCDBContext oEnv, YFCEntityDBHome oHome, String sOrgColumn, String sOrgCode,
			String sColumn, String sValue)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString(sOrgColumn, "=", sOrgCode);
		// With no column, any record of the organization counts as owned.
		if (sColumn != null) {
			qry.appendAND().appendString(sColumn, "=", sValue);
		}
		return oHome.countWithWhere(oEnv, qry) > 0;
	}

	private static String getOrgColumn(YFCEntityDBHome oHome)
	{
		// Falls back to ORGANIZATION_CODE when there is no DB home or the home names no
		// organization column.
		return oHome == null || YFCObject.isVoid(oHome.getOrgColumnName()) ? DEFAULT_ORG_COLUMN : oHome.getOrgColumnName();
	}

	private static YFS_Organization getOrganization(YFCDBContext oEnv, String sOrgCode)
	{
		return YCPFactory.getInstance().getOrganization((YFSContext) oEnv, sOrgCode);
	}

	private static String getNodeOwner(YFCDBContext oEnv, String sNodeKey)
	{
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode((YFSContext) oEnv, sNodeKey);
		return oNode == null ? null : oNode.getOwner_Key();
	}
}
