/*
 * Loads change data management settings on the first getInstance call, from the
 * "changeDataManagementRules" resource template: a DeploymentName plus a list of Rule elements.
 * Scalar rules land in static fields that the getters read, while table-list rules are pushed into
 * YSCChangeDataRegistry. ExcludeFromSync names become table names by walking the
 * organization-driven configuration section of config-db.xml and mapping each element's Name
 * through the entity repository. All state is static, so every caller sees the same settings.
 */
package com.pelmevel.shared.ysc.changedata;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.tools.entityguru.generator.ResourceBrowser;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class YSCChangeDataRules {

	private static YSCChangeDataRules instance = new YSCChangeDataRules();

	private YSCChangeDataRules() {
	}

	/**
	 * Set to true even after a load that failed with a YFCException, so that load is not retried
	 * and the defaults stay in force.
	 */
	private static boolean initialized = false;
	/**
	 * Synchronized so that concurrent first callers run the load only once.
	 */
	public static synchronized YSCChangeDataRules getInstance(YFSContext ctx) {
		if (!initialized) {
			initialize(ctx);
			initialized = true;
		}
		return instance;
	}
	
	public String getDeploymentName() {
		return YSCChangeDataRules.deploymentName;
	}
	
	public boolean exportsProjects() {
		return YSCChangeDataRules.exportProjects;
	}
	public String getChangeProjectIDPrefix() {
		return YSCChangeDataRules.changeProjectIDPrefix;
	}
	public boolean isChangeProjectManagementEnabled() {
		return YSCChangeDataRules.enableChangeProjectManagement;
	}
	public Set<String> getTableTypeSetForEntityChanges() {
		return YSCChangeDataRules.tableTypeSetForEntityChanges;
	}

	/**
	 * Static and does not trigger loading, so it reports false until getInstance has run.
	 */
	public static boolean areEntityChangesMaintained() {
		return YSCChangeDataRules.maintainEntityChanges;
	}

	
	/**
	 * Starts as true and no rule touches it; only setEntityChangeValidations changes it, for all
	 * callers at once.
	 */
	private static boolean entityChangeValidation = true;
	public boolean isEntityChangeValidationEnabled() {
		return entityChangeValidation;
	}
	
	public static void setEntityChangeValidations(boolean entityChangeValidation) {
		YSCChangeDataRules.entityChangeValidation = entityChangeValidation;
	}
	
	private static void initialize(YFSContext ctx) {
		cat.beginTimer("initialize");
		try {
			YFCDataBuf oBuf = new YFCDataBuf();
			oBuf.append("EnterpriseCode", "");
			oBuf.append("DocumentType", "");
			YFCDocument eCDMDoc = YCPTemplateManager.getInstance().getResourceTemplate(ctx, "changeDataManagementRules", null, oBuf);

			// Without a template every setting keeps its default: empty deployment name and
			// prefix, and every flag false except entity change validation.
			if(eCDMDoc!=null) {
				YFCElement eCDMElem = eCDMDoc.getDocumentElement();
				setDeploymentName(eCDMElem.getAttribute("DeploymentName"));
				setRules(ctx, eCDMElem.getChildElement("Rules"));
			}
		} catch ( YFCException ex ) {
			// Rules applied before the failure stay in effect, since each rule writes its setting
			// as it is read. This also catches the YFCException raised when config-db.xml can't be
			// parsed.
			cat.error("Something wicked happened while trying to load Change Data Management Rules. Disabling Change Data Management");
			ex.printStackTrace();
		}
		cat.endTimer("initialize");
	}

	private static void setRules(YFSContext ctx, YFCElement rules) {
		cat.beginTimer("setRules");
		try {
			if( null == rules ) {
				return;
			}
			// Rules apply in document order, and an unknown Name is skipped. A repeated scalar
			// rule overwrites the earlier value, while repeated list rules add to the registry's
			// sets.
			for( YFCElement rule : rules.getChildren("Rule")) {
				String ruleName = rule.getAttribute("Name");
				if( YFCObject.equals(ruleName, RULE_NAME_MAINTAIN_ENTITY_CHANGES)) {
					maintainEntityChanges(ctx, rule);
				} else if( YFCObject.equals(ruleName, RULE_NAME_ENABLE_CHANGE_PROJECT_MANAGEMENT)) {
					enableChangeProjectManagement(rule.getBooleanAttribute("Value"));
				} else if( YFCObject.equals(ruleName, RULE_NAME_CHANGE_PROJECT_ID_PREFIX)) {
					setChangeProjectIDPrefix(rule.getAttribute("Value"));
				} else if( YFCObject.equals(ruleName, RULE_NAME_EXPORT_PROJECTS)) {
					setExportsProjects(rule.getBooleanAttribute("Value"));
				} else if( YFCObject.equals(ruleName, RULE_NAME_PREVENT_TABLE_IMPORT)){
					setTablesPreventedFromImport(rule);
				} else if( YFCObject.equals(ruleName, RULE_NAME_EXLUDE_FROM_SYNC)) {
					setExcludeFromSync(rule);
				}
				else if( YFCObject.equals(ruleName, RULE_NAME_DISABLE_TRACKING)) {
					setDisableTracking(rule);
				}
			}
		} finally {
			cat.endTimer("setRules");
		}
	}

	private static void setTablesPreventedFromImport(YFCElement rule) {
		// Value must be true for the table list to be read; a false Value or a missing TableList
		// registers nothing.
		if( rule.getBooleanAttribute("Value")) {
			YFCElement tableList = rule.getChildElement("TableList");
			if( null != tableList) {
				for(YFCElement table: tableList.getChildren("Table")) {
					String tableName = table.getAttribute("Name");
					YSCChangeDataRegistry.getInstance().disableImportForEntity(tableName);
				}
			}
		}
	}
	
	private static void setExcludeFromSync(YFCElement rule) {
		if( rule.getBooleanAttribute("Value")) {
			YFCElement excludeList = rule.getChildElement("ExcludeList");
			if(null != excludeList) {
				// The configuration file is parsed once per ExcludeFromSync rule, before the loop,
				// and shared by all its Exclude entries.
				YFCElement eOrgConfigData = getOrgConfigDataElement();
				for(YFCElement exclude: excludeList.getChildren("Exclude")) {
					String excludeName = exclude.getAttribute("Name");
					// The raw name is recorded even when config-db.xml has no organization section
					// and so yields no tables.
					YSCChangeDataRegistry.getInstance().excludeEntryFromSync(excludeName);
					EntityRepository er = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
					excludeTablesFromSync(excludeName, eOrgConfigData, er);
				}
			}
		}
	}
	
	private static void setDisableTracking(YFCElement rule) {
		if( rule.getBooleanAttribute("Value")) {
			YFCElement tableList = rule.getChildElement("TableList");
			if( null != tableList) {
				for(YFCElement table: tableList.getChildren("Table")) {
					String tableName = table.getAttribute("Name");
					// DisableChangeTracking fills the export list, so logEntityChangeForTable
					// returns false for these tables.
					YSCChangeDataRegistry.getInstance().disableExportForTable(tableName);
				}
			}
		}
	}

	private static void excludeTablesFromSync(String excludeName, YFCElement eOrgConfigData, EntityRepository er) {
		//1. Fetch Elements
		
		if(eOrgConfigData == null) {
			return;
		}
		// The name is compared against Driver, Group and Table elements gathered from the
		// organization subtree. Each match of any of these kinds excludes its whole subtree, so
		// one name can exclude several.
		YFCNodeList<YFCElement> eDrivers = eOrgConfigData.getElementsByTagName("Driver");
		YFCNodeList<YFCElement> eGroups = eOrgConfigData.getElementsByTagName("Group");
		YFCNodeList<YFCElement> eTables = eOrgConfigData.getElementsByTagName("Table");
		
		//2. Match The Name of Drivers, Groups and Tables to exclude
		for(YFCElement eDriver: eDrivers) {
			if(YFCCommon.equals(excludeName,eDriver.getAttribute("Name"))) {
				//3. We found the driver with the same name as exclude entry
				excludeChildTablesFromSync(eDriver, er);	//4. Child tables are excluded from sync
			}
		}
		for(YFCElement eGroup: eGroups) {
			if(YFCCommon.equals(excludeName,eGroup.getAttribute("Name"))) {
				excludeChildTablesFromSync(eGroup, er);
			}
		}
		for(YFCElement eTable: eTables) {
			if(YFCCommon.equals(excludeName,eTable.getAttribute("Name"))) {
				excludeChildTablesFromSync(eTable, er);
			}
		}
	}
	
	
	private static void excludeChildTablesFromSync(YFCElement eParent, EntityRepository er) {
		String sName = eParent.getAttribute("Name");
		// A Group element is not looked up itself, though its descendants still are by the
		// recursion below. For other elements, Name is tried first as a table name and then as an
		// entity name, and the entity's table name is what gets excluded.
		if(!"Group".equals(eParent.getTagName()) && sName != null) {
			Entity entity = er.getEntityFromTableName(sName);
			if(entity==null) {
				entity = er.getEntity(sName);
			}
			if(entity != null && entity.getTableName()!=null)
				YSCChangeDataRegistry.getInstance().excludeTableFromSync(entity.getTableName());
		}
		// The recursion visits every child whatever its tag, so a Driver named X holding a Table Y
		// excludes the tables for both X and Y.
		for(YFCElement eChild: eParent.getChildren()) {
			excludeChildTablesFromSync(eChild, er);
		}
	}
	
	private static YFCElement getOrgConfigDataElement() {
		// A config-db.xml at the class loader root wins; the copy under /database/cdt beside
		// ResourceBrowser is only a fallback.
		InputStream cdt = YSCChangeDataRules.class.getClassLoader().getResourceAsStream("config-db.xml");
		if(cdt == null) {
			cdt = ResourceBrowser.class.getResourceAsStream("/database/cdt/config-db.xml");
		}
		YFCDocument cdtDoc;
		try {
			cdtDoc = YFCDocument.parse(cdt);
		}
		catch (Exception e) {
			// Any parse failure is rethrown as YFCException, which initialize catches and logs.
			throw new YFCException(e);
		}
		YFCIterable<YFCElement> eGroups = cdtDoc.getDocumentElement().getChildren("Group");
		YFCElement eConfigurationData = null;
		YFCElement eOrgConfigData = null;
		// Only the first top-level Group named "Configuration Data" is searched, and only its
		// direct child Groups. If either is missing, the result is null and no tables get
		// excluded.
		for(YFCElement eGroup: eGroups) {
			if("Configuration Data".equals(eGroup.getAttribute("Name"))) {
				eConfigurationData = eGroup;
				break;
			}
		}
		if(eConfigurationData != null) {
			eGroups = eConfigurationData.getChildren("Group");
			for(YFCElement eGroup: eGroups) {
				if("Organization Driven Configuration Data".equals(eGroup.getAttribute("Name"))) {
					eOrgConfigData = eGroup;
					break;
				}
			}
		}
		return eOrgConfigData; 
	}
	
	private static String deploymentName = "";
	private static void setDeploymentName(String deploymentName) {
		YSCChangeDataRules.deploymentName = deploymentName;
	}

	private static boolean maintainEntityChanges = false;
	private static void maintainEntityChanges(YFSContext ctx, YFCElement rule) {
		maintainEntityChanges = rule.getBooleanAttribute("Value");
		// When Value is false, the table type set stored earlier is left as it is.
		if( true == maintainEntityChanges ) {
			YFCElement tableTypeListElem = rule.getChildElement("TableTypeList");
			// Without a TableTypeList, the set from any earlier rule is kept. With one, the set is
			// replaced wholesale by the types YSCMultiSchemaHelper accepts for this context, so a
			// list of only rejected types yields an empty set.
			if(null != tableTypeListElem) {
				Set<String> tableTypes = new HashSet<String>();
				for(YFCElement tableType: tableTypeListElem.getChildren("TableType")) {
					String sTableType = tableType.getAttribute("Type");
					if( YSCMultiSchemaHelper.TableTypeHelper.isTableTypeValid(ctx, sTableType)) {
						cat.verbose("Valid TableType: " + sTableType);
						tableTypes.add(sTableType);
					} else {
						// Rejected types are dropped quietly rather than raised as errors.
						cat.verbose("Ignoring Valid TableType: " + sTableType);
					}
				}
				setTableTypeSetForEntityChanges(tableTypes);
			}
		}
	}

	/**
	 * Starts empty and is replaced, never added to; the getter hands out this same set.
	 */
	private static Set<String> tableTypeSetForEntityChanges = new HashSet<>();
	private static void setTableTypeSetForEntityChanges(Set<String> tableTypeSetForEntityChanges) {
		YSCChangeDataRules.tableTypeSetForEntityChanges = tableTypeSetForEntityChanges;
	}

	private static boolean enableChangeProjectManagement = false;
	private static void enableChangeProjectManagement(boolean enableChangeProjectManagement) {
		YSCChangeDataRules.enableChangeProjectManagement = enableChangeProjectManagement;
	}

	private static String changeProjectIDPrefix = "";
	private static void setChangeProjectIDPrefix(String changeProjectIDPrefix) {
		YSCChangeDataRules.changeProjectIDPrefix = changeProjectIDPrefix;
	}

	private static boolean exportProjects = false;
	private static void setExportsProjects(boolean exportProjects) {
		YSCChangeDataRules.exportProjects = exportProjects;
	}

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCChangeDataRules.class);
	/**
	 * Matched against each Rule's Name attribute in setRules.
	 */
	private static final String RULE_NAME_MAINTAIN_ENTITY_CHANGES = "MaintainEntityChanges";
	private static final String RULE_NAME_ENABLE_CHANGE_PROJECT_MANAGEMENT = "EnableChangeProjectManagement";
	private static final String RULE_NAME_CHANGE_PROJECT_ID_PREFIX = "ChangeProjectIDPrefix";
	private static final String RULE_NAME_EXPORT_PROJECTS = "ExportProjects";
	private static final String RULE_NAME_PREVENT_TABLE_IMPORT = "PreventTableImport";
	private static final String RULE_NAME_EXLUDE_FROM_SYNC = "ExcludeFromSync";
	private static final String RULE_NAME_DISABLE_TRACKING = "DisableChangeTracking";
}
