/*
 * Builds a static registry, once per class load, that maps each API name to an ApiInfo holding the
 * Class loaded for its implementing class name. Each successful registration is also recorded as
 * an Api child of an XML document rooted at Apis. The static initializer passes name and class
 * pairs to addApiToMap, which loads the class, stores the ApiInfo in apiMap and appends the
 * matching element; the children are then sorted on ApiName. The resolve methods read the shared
 * map and throw YFSException for unknown names. setApiInfo lets subclasses change map entries
 * without touching the document.
 */
package com.pelmevel.interop.services.api;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements ApiRepository, but all of its state is static. Every instance reads the same apiMap,
 * and writes to it through setApiInfo. An entry added through one instance is therefore visible to
 * every other instance and to callers of the static getters, and a replaced entry changes
 * resolution for all of them at once.
 */
public class DefaultApiRepository implements ApiRepository {

	/**
	 * Log category named after this class. The static initializer logs a missing class on it at
	 * fatal level, setApiInfo logs its own missing-class case on it, and both resolve methods pass
	 * their existence check to its assertLog before checking again themselves.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(DefaultApiRepository.class.getName());

	/**
	 * Raw map from API name (String) to ApiInfo. Keys are unique, so a second put for the same
	 * name replaces the earlier ApiInfo. Static initializers run in text order, and this field
	 * sits above the static block. Moved below it, the block would call addApiToMap while the
	 * field was still null and fail with a NullPointerException.
	 */
	private static HashMap apiMap = new HashMap();

	/**
	 * Root element of a new document whose root is named Apis. addApiToMap appends one Api child
	 * per registered name, and getDefaultApiDocument returns the document that owns this element.
	 * Like apiMap, it must be initialized before the static block runs, and its position in the
	 * text guarantees that.
	 */
	private static YFCElement apisElement = YFCDocument
			.createDocument("Apis").getDocumentElement();

	static {
		// The whole registration list sits in one try. The first name whose class cannot be loaded
		// therefore ends the list at that line: entries above it are in both the map and the
		// document, and entries below it are in neither. Class initialization still completes
		// because the catch below handles the exception. Only ClassNotFoundException is caught, so
		// other errors raised while loading or initializing a named class leave the static
		// initializer and fail the initialization of this class.
		try {

			// Each call loads the named class with Class.forName, which uses this class's loader
			// and initializes the target the first time its name appears; later calls with the
			// same class name get the already-loaded Class. This line stores key assignException
			// with the YCPApiImpl Class and adds an Api element whose ApiName and MethodName are
			// both assignException. Every call in this block passes true as the third argument,
			// and it becomes both the ApiInfo flag and the IsDocApi attribute.
			addApiToMap("assignException", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("authorizeUser", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("changeAvailDateInTaskQueue", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("changeCalendar", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("changeException", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("changePassword", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("copyHubModificationRules", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("createAccessToken", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("createCalendar", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("createException", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("createMenuHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("createOrganizationHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("createResourceHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("createService", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("createUserHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("deleteCalendar", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("deleteMenuHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("deleteOrganizationHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("deletePageCache", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("deleteResourceHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("deleteService", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("deleteUserHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("determinePipeline", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getAccessTokenDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getAgentCriteriaList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getAlertStatisticsForUser", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getApplicationVersionDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getApplicationVersionList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getAuditList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getAuthQuestionList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getCalendarDayDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getCalendarDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getConfigVersionLabelList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getDBConnParams", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getDBMSType", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getDateTypeList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getDocTypeDeterminationDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getDocTypeDeterminationList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getDropStatus", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getExceptionDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getExceptionList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getExceptionListForUser", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getExceptionTypeList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getLineRelationshipTypeList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getMenuHierarchyForUser", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getModificationTypeAttributes", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getNextException", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getOrganizationHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getOrganizationList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getPage", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getPasswordPolicyDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getPasswordPolicyList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getPasswordRuleCfgDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getPasswordRuleCfgList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getPasswordRuleDefnDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getPasswordRuleDefnList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getPersonInfoList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getPickupStatus", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getProperty", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getQualifiedTagDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getQualifiedTagList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getQualifiedTagTypeDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getQualifiedTagTypeList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getQualifiedTagVerCompatbltyDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getQualifiedTagVerCompatbltyList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getQueryDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getQueryList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getResourceHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getResourcesForUser", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getResourcesForUserGroup", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getRoleList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getRuleDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getRuleList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getServiceList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getTaskQueueDataList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getTeamDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getTeamList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getTransactionList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getUserGroupDetails", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getUserGroupList", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("getUserHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("invalidateAccessToken", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("logError", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("login", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageApplicationVersion", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageAuthQuestion", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageConfigVersionLabel", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageDataSecurityGroup", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageExceptionType", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageLineRelationshipType", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageOrgRelationship", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageOrganizationHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("managePasswordPolicy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("managePasswordRuleCfg", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("managePasswordRuleDefn", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageQualifiedTag", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageQualifiedTagType", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageQualifiedTagVerCompatblty", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageQuery", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageRule", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageTeam", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("manageUserGroup", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("modifyMenuHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("modifyOrganizationHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("modifyResourceHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("modifyService", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("modifyUserHierarchy", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("multiApi", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("registerLogin", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("registerLogout", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("registerProcessCompletion", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("requestPasswordReset", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("resolveException", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("sendMail", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("synchronizeUsers", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("triggerAgent", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("unassignException", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("updateExceptionReferences", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("updateShipNodeCoordinates", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("validateAuthAnswers", "com.pelmevel.ycp.api.YCPApiImpl", true);
			addApiToMap("validatePasswordResetRequest", "com.pelmevel.ycp.api.YCPApiImpl", true);
			// From here the names resolve to YCPEntityApiImpl instead. Only the class name string
			// separates the groups; the map keeps no grouping.
			// resolveClassName("createSavedSearch") returns the YCPEntityApiImpl Class, while
			// resolveMethodName("createSavedSearch") returns the method name that the ApiInfo for
			// that key holds.
			addApiToMap("createSavedSearch", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("deleteSavedSearch", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getCalendarList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getCallOutList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getCommonCodeList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getConditionList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getCurrencyList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getDataSecurityGroupList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getDepartmentList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getDocumentTypeList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getExceptionRoutingRuleList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getExceptionTypeRoleList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getFlowList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getHoldTypeList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getLocaleList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getMonitorConsolidationDetails", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getMonitorConsolidationList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getMonitorRuleDetails", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getMonitorRuleList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getOrgExceptionTypeList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getPropertyMetadataList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getQueryTypeList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getQueueList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getSavedSearchDetails", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getSavedSearchList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getShipNodeList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getStatusList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getStatusMilestoneDetails", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getStatusMilestoneList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getUomList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("getUserList", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageCallOut", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageCallOutClassLoader", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageCallOutImpl", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageCommonCode", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageCondition", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageExceptionRoutingRule", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageHoldType", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageMonitorConsolidation", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageMonitorRule", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageOrgExceptionType", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageProperty", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageQueue", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageStatusMilestone", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("manageTaskQueue", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			addApiToMap("modifySavedSearch", "com.pelmevel.ycp.api.YCPEntityApiImpl", true);
			// YCPMiscApiImpl entries. Suppose a name appeared in more than one group. The map
			// would keep only the ApiInfo from the last call, but the document would hold one Api
			// element per call, so the two views would disagree for that name. Keeping each name
			// in a single call keeps them aligned.
			addApiToMap("changeExportDataStatus", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("changeImportDataStatus", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("convertCurrency", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("convertUOM", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("createExportDataEx", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("createImportDataEx", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("evaluateAdvancedCondition", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("evaluateCondition", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("getDecryptedString", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("getEncryptedString", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("getReadableConditionValue", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("invokeUE", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("raiseEvent", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			addApiToMap("updateConversionRates", "com.pelmevel.ycp.api.YCPMiscApiImpl", true);
			// YCPSysAdminApiImpl entries. This class is initialized here the first time its name
			// appears. Any static setup it has therefore runs inside DefaultApiRepository's own
			// initialization, on whichever thread first touches this class.
			addApiToMap("getCachedDetails", "com.pelmevel.ycp.api.YCPSysAdminApiImpl", true);
			addApiToMap("getServerDetails", "com.pelmevel.ycp.api.YCPSysAdminApiImpl", true);
			addApiToMap("getServerList", "com.pelmevel.ycp.api.YCPSysAdminApiImpl", true);
			addApiToMap("getServerProperties", "com.pelmevel.ycp.api.YCPSysAdminApiImpl", true);
			addApiToMap("getTraceLevels", "com.pelmevel.ycp.api.YCPSysAdminApiImpl", true);
			addApiToMap("getTraceList", "com.pelmevel.ycp.api.YCPSysAdminApiImpl", true);
			addApiToMap("getTraceableComponentList", "com.pelmevel.ycp.api.YCPSysAdminApiImpl", true);
			addApiToMap("modifyCache", "com.pelmevel.ycp.api.YCPSysAdminApiImpl", true);
			addApiToMap("modifyServer", "com.pelmevel.ycp.api.YCPSysAdminApiImpl", true);
			addApiToMap("modifyTraces", "com.pelmevel.ycp.api.YCPSysAdminApiImpl", true);
			// Names served by YIFInteropApiImpl in the interop api package. As everywhere in this
			// block, MethodName in the document is the API name itself: executeXReferenceTransform
			// is both ApiName and MethodName. ClassName records the class name string exactly as
			// passed.
			addApiToMap("executeXReferenceTransform", "com.pelmevel.interop.api.YIFInteropApiImpl", true);
			addApiToMap("modifyXReferenceMapping", "com.pelmevel.interop.api.YIFInteropApiImpl", true);
			addApiToMap("modifyXReferenceValue", "com.pelmevel.interop.api.YIFInteropApiImpl", true);
			// YIFIntegrationErrorApiImpl entries, whose class sits in a ui backend package rather
			// than an api package. The repository ignores the package. It needs only that
			// Class.forName can find the name on this class's loader at initialization time.
			addApiToMap("getIntegrationErrorDetails", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);
			addApiToMap("getIntegrationErrorGroupDetails", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);

			addApiToMap("getIntegrationErrorGroupList", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);
			addApiToMap("getIntegrationErrorList", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);
			addApiToMap("getIntegrationErrorXML", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);
			addApiToMap("getIntegrationInputXML", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);
			addApiToMap("ignoreIntegrationError", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);
			addApiToMap("reprocessAllIntegrationErrorsInGroup", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);
			addApiToMap("reprocessIntegrationError", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);

			addApiToMap("resequenceIntegrationErrorsInGroup", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);
			addApiToMap("saveIntegrationError", "com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl", true);
			// A group with a single entry: getDocumentDetails maps to DocumentApiImpl in the scp
			// api package. A one-entry class costs the same as any other: one forName call, one
			// map put and one element.
			addApiToMap("getDocumentDetails", "com.pelmevel.scp.api.DocumentApiImpl", true);
			// Colony names resolve to ColonyApiImpl, in a package outside the com.pelmevel tree.
			// If that class cannot be found on this loader, loading fails at this line. The catch
			// then skips this group and every later group in the block, and the map and document
			// hold only the names registered above.
			addApiToMap("getColonyDetails", "com.sterlingcommerce.woodstock.util.frame.colony.xapi.ColonyApiImpl", true);

			// The space before the comma is only formatting. The key is exactly the literal, so
			// getColonyList is stored without padding. Lookups must match it character for
			// character, case included, because HashMap compares String keys with equals.
			addApiToMap("getColonyList" , "com.sterlingcommerce.woodstock.util.frame.colony.xapi.ColonyApiImpl", true);
			addApiToMap("getColonyPoolDetails", "com.sterlingcommerce.woodstock.util.frame.colony.xapi.ColonyApiImpl", true);
			addApiToMap("getColonyPoolList" , "com.sterlingcommerce.woodstock.util.frame.colony.xapi.ColonyApiImpl", true);
			addApiToMap("getDBPoolList" , "com.sterlingcommerce.woodstock.util.frame.colony.xapi.ColonyApiImpl", true);
			addApiToMap("getSupportedTableTypeList" , "com.sterlingcommerce.woodstock.util.frame.colony.xapi.ColonyApiImpl", true);
			addApiToMap("manageColony" , "com.sterlingcommerce.woodstock.util.frame.colony.xapi.ColonyApiImpl", true);
			addApiToMap("manageDBPool" , "com.sterlingcommerce.woodstock.util.frame.colony.xapi.ColonyApiImpl", true);
			// Two entries for SCUIFwkApiImpl. The tab characters between the arguments sit outside
			// the string literals, so they do not become part of the key or of the class name
			// passed to forName.
			addApiToMap("getUserUiStateList"		, "com.sterlingcommerce.ui.web.platform.api.SCUIFwkApiImpl", true);
			addApiToMap("manageUserUiState"		, "com.sterlingcommerce.ui.web.platform.api.SCUIFwkApiImpl", true);
			// YSCApiImpl group. Every entry here shares one Class object: the first call,
			// acceptTasks, loads it, and forName returns the same Class for each later call.
			// resolveClassName on any of these names therefore returns the identical Class
			// instance, though each name has its own ApiInfo.
			addApiToMap("acceptTasks" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("cancelTask" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("changeBatch" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("changeRegion" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("changeTask" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("computeSAM" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("confirmDemandPlanningCompletion" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("createAsyncRequest" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("createBatch" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("createBatchForReferences" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("createCustomer" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("createProductivity" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("createRegion" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("createTask" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("createUserTranConstraint" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("createVendor" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("deleteCustomer" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("deleteProductivity" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("deleteUserTranConstraint" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("deleteVendor" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getActivityGroupList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getActivityList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getAsyncRequestList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getAttributeAllowedValueList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getAttributeDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getAttributeDomainDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getAttributeGroupDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getAttributeGroupList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getAttributeList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getBatchDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getBatchList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getChangeProjectList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getCustomerAssignmentList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getCustomerContactList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getCustomerDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getCustomerList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getDeviceList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getEntityAttributeDomainDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getEntityAttributeList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getEntityCustomAttributeList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getLabelFormat" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getLabelPreferenceList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getNextTask" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getNodeNotificationPeriodDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getNodeNotificationPeriodList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getNoteList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getOrderPlannedEffort" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getParticipantNoteList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getPlannedDemandSummary" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getPlannedEffort" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getPrintDocumentList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getPrinter" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getProductivityDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getProductivityList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getProductivityReferenceList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getProductivitySummary" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getProductivityTypeList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getQuestionHierarchyWithAnswerSet" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getRegionDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getRegionList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getRegionSchemaList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getRegionUsageDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getShipmentPlannedEffort" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getTaskDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getTaskList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getTaskReferenceList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getTaskSummary" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getTaskTypeDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getTaskTypeList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getTransformationData" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getUserConstraintDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getUserConstraintList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getUserTimeSheet" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getUserTranConstraintDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getUserTranConstraintList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getVendorDetails" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("getVendorList" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageAttribute" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageAttributeDomain" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageAttributeGroup" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageCustomer" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageCustomerAssignment" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageDevice" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageEntityAttributeDomain" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageEntityCustomAttribute" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageLabelPreference" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageNodeNotificationPeriod" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("managePlannedTasks" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageTransformationData" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("manageVendor" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("markTaskAvailability" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("modifyCustomer" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("modifyProductivity" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("modifyProductivityType" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("modifyUserTranConstraint" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("modifyVendor" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("movePlannedTaskDate" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("printDocumentSet" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("receiveCustomerChanges" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("registerBatchCompletion" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("registerTaskCompletion" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("registerTaskInProgress" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("rejectTasks" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("translateBarCode" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("updateCustomerAccountBalance" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			addApiToMap("updateCustomerAssignmentLookup" , "com.pelmevel.ysc.api.YSCApiImpl", true);
			// YSCEntityApiImpl entries. Names here differ from the previous group only in the
			// class string they carry. To move a name between groups, change its class string;
			// that changes both the Class stored in the map and the ClassName attribute in the
			// document.
			addApiToMap("getBaseConfigTaskList" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("getChangeRequestList" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("getChangeRequestUserList" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("getCustomerGradeList" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("getPlannedTasks" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("getScacAndServiceList" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("getScacList" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("getTransformationConfigList" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("getUploadJobList" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("manageChangeProject" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("manageChangeRequestUser" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("manageCustomerGrade" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("manageTransformationConfig" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			addApiToMap("manageUploadJob" , "com.pelmevel.ysc.api.YSCEntityApiImpl", true);
			// YFSApiImpl in the omp api package. After initialization, apiMap.get("createOrder")
			// is an ApiInfo built from the YFSApiImpl Class, the string createOrder, the full
			// class name and true. The document holds an Api element with ApiName createOrder,
			// ClassName com.pelmevel.omp.api.YFSApiImpl, MethodName createOrder, and IsDocApi
			// written from true.
			addApiToMap("acceptOrderLineReservation" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("addLineToOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("cancelMasterOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("capturePayment" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("changeOpportunityStatus" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("changeOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("changeOrderInvoice" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("changeOrderSchedule" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("changeOrderStatus" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("changePriceProgram" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("changePriceSet" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("changeRelease" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("checkHoldTypesForOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("completeServiceLine" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("computePriceForItem" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("confirmDraftOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("copyOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("createChainedOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("createDerivedOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("createDiscrBasedAdjustmentInvoice" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("createOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("createOrderFromMasterOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("createOrderFromQuote" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("createOrderInvoice" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("createPriceProgram" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("createPriceSet" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("deleteNodeTransferSchedule" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("deleteOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("deletePriceProgram" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("deletePriceSet" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("deleteSourcingRule" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("executeCollection" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("executePaymentTransactions" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("findInventory" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("generateWorkOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getAdditionalDeliveryServicesForOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getAdditionalOptionsForLine" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getAdditionalProductLinesForDelivery" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getAdditionalServicesForLine" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getAllocationRuleList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getApplicablePricingRulesForOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getAvailableInventory" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getCarrierServiceList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getCarrierServiceOptionsForOrdering" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getChargeCategoryList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getChargeNameList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getChargeTransactionRequestList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getDecryptedCreditCardNumber" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getEncryptedCreditCardNumber" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getExceptionListForOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getFulfillmentOptionsForLines" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getItemListForOrdering" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getLineConstraints" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getNodeTransferScheduleList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOpportunityDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOpportunityList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderAuditDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderAuditList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderHoldTypeList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderInvoiceDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderInvoiceList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderLineDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderLineList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderLineStatusList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderLineTypeList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderReleaseDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getOrderReleaseList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPaymentCardTypeDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPaymentCardTypeList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPaymentList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPaymentRuleList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPaymentStatusList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPaymentTypeList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPossibleSchedules" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPriceListForOrdering" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPriceProgramDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPriceProgramList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPriceSetDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getPriceSetList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getReturnDispositionList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getSalesOrderDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getSellerAndBuyerForOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getShipmentListForOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getSourcingRuleList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getStatusInventoryTypesList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getStopDeliveryRequestDetails" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getStopDeliveryRequestList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getStoreAvailability" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getSurroundingNodeList" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getTagListForOrdering" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getTransactionSummary" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("getTransitionsForDisposition" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("importOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageChargeCategory" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageChargeName" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageChargeTransactionRequest" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageInventoryAlerts" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageItemBasedAllocationTrigger" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageItemPriceSet" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageNodeTransferSchedule" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageNodeTransferScheduleOverride" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageOpportunity" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("managePaymentCardType" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageSourcingRule" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageStatusInventoryTypes" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("manageStopDeliveryRequest" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("monitorItemAvailability" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("postVoidSale" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("presentToBuyer" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("processOrderCollection" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("processOrderPayments" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("recordCollection" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("recordExternalCharges" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("recordInvoiceCreation" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("recordSale" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("releaseOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("repriceOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("requestCollection" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("reserveAvailableInventory" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("reshipOrderLines" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("restoreOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("reworkQuote" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("scheduleOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("scheduleOrderLines" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("sendBuyerResponse" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("sendOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("sendReturnReleaseToDCS" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("shortOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("splitLine" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("triggerRequestCollection" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("unScheduleOrder" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("updateMasterInvoiceNo" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("validateItemForOrdering" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("validateReship" , "com.pelmevel.omp.api.YFSApiImpl", true);
			addApiToMap("voidInvoice" , "com.pelmevel.omp.api.YFSApiImpl", true);
			// YFSNegotiationApiImpl entries. The package is the same as the group above, but the
			// class is separate, so the first call of this group makes a separate forName load and
			// initialization.
			addApiToMap("createInitiatorResponse" , "com.pelmevel.omp.api.YFSNegotiationApiImpl", true);
			addApiToMap("createNegotiation" , "com.pelmevel.omp.api.YFSNegotiationApiImpl", true);
			addApiToMap("createNegotiatorResponse" , "com.pelmevel.omp.api.YFSNegotiationApiImpl", true);
			addApiToMap("getNegotiationDetails" , "com.pelmevel.omp.api.YFSNegotiationApiImpl", true);
			addApiToMap("getNegotiationHistory" , "com.pelmevel.omp.api.YFSNegotiationApiImpl", true);
			addApiToMap("getNegotiationList" , "com.pelmevel.omp.api.YFSNegotiationApiImpl", true);
			addApiToMap("managePaymentTerms" , "com.pelmevel.omp.api.YFSNegotiationApiImpl", true);
			addApiToMap("modifyNegotiation" , "com.pelmevel.omp.api.YFSNegotiationApiImpl", true);
			// YFSReceiptApiImpl entries. Each call appends its element at the end of the Apis
			// root. Where an element ends up in the document is decided by the final sortChildren
			// call, not by the order of these lines.
			addApiToMap("changeReceipt" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("changeReceiptStatus" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("closeReceipt" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("findReceipt" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("findShipment" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("getLinesToReceive" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("getReceiptDetails" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("getReceiptLineList" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("getReceiptLinesForTransaction" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("getReceiptList" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("getReceivingDiscrReasonList" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("getReceivingDiscrepancyList" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("getReceivingPreference" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("inspectReceipt" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("markReceivingDiscrComplete" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("preReceiveLPN" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("receiveOrder" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("recordReceivingDiscrepancy" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("startReceipt" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("unreceiveOrder" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			addApiToMap("verifyReceipt" , "com.pelmevel.omp.api.YFSReceiptApiImpl", true);
			// OMPApiImpl entries. getApiMap(true) filters only on what each ApiInfo reports from
			// isStandardDoc, not on group or class. These entries appear in its result exactly
			// when their ApiInfo reports true, the same as entries from any other group.
			addApiToMap("getApprovalGroupList" , "com.pelmevel.omp.api.OMPApiImpl", true);
			addApiToMap("getApprovalPlanList" , "com.pelmevel.omp.api.OMPApiImpl", true);
			addApiToMap("getOrderApprovalRuleList" , "com.pelmevel.omp.api.OMPApiImpl", true);
			addApiToMap("manageApprovalGroup" , "com.pelmevel.omp.api.OMPApiImpl", true);
			addApiToMap("manageApprovalPlan" , "com.pelmevel.omp.api.OMPApiImpl", true);
			addApiToMap("manageOrderApprovalRule" , "com.pelmevel.omp.api.OMPApiImpl", true);
			addApiToMap("recordOrderApproval" , "com.pelmevel.omp.api.OMPApiImpl", true);
			addApiToMap("sendOrderForApproval" , "com.pelmevel.omp.api.OMPApiImpl", true);
			// INVApiImpl entries in the inv api package. resolveClassName("getATP") succeeds only
			// for that exact spelling. getAtp or GETATP would fail the containsKey check and throw
			// the YFSException built with code YCP0229.
			addApiToMap("adjustInventory" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("cancelReservation" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("changeResourcePool" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("checkAvailability" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("createCostFactorGroup" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("createDistribution" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("createInventoryActivity" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("createResourcePool" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("deleteCostFactorGroup" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("deleteDistribution" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("deleteInventoryMonitorRule" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("generateSerialNumbers" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getATP" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getATPRulesList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getCostFactorGroupList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getDemandDetailsList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getDemandSummary" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getDistribution" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getDistributionList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getDistributionRuleList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getDistributionSetup" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryAlertsList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryAudit" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryAuditSummary" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryConsiderationsList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryCost" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryDemandTypeList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryItemList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryMismatch" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryMonitorRulesList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryNodeControlList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryOwnershipTransferRecordList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventoryReservationList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventorySnapShot" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventorySupply" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getInventorySupplyTypeList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getItemStatusRulesList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getLotList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getPendingAdjustments" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getReservation" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getResourcePoolCapacity" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getResourcePoolConsumptionDetailsList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getResourcePoolDetails" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getResourcePoolList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getSerialList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getSerialNumbers" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getServiceResourceCapacity" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getServiceSlotGroupList" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getShipNodeInventory" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("getSupplyDetails" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("loadInventoryMismatch" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("loadInventoryNodeCost" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("manageCapacityReservation" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("manageDistributionRule" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("manageInventoryMonitorRule" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("manageInventoryNodeControl" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("manageItemStatusRules" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("manageServiceResource" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("manageServiceResourceAssignments" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("modifyCostFactorGroup" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("modifyDistribution" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("modifyReceiptCost" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("overrideResourcePoolCapacity" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("postPendingAdjustments" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("processAvailabilitySnapShot" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("reserveItemInventory" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("syncInventoryDemand" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("syncLoadedInventory" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("transferInventoryOwnership" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("updateFutureInventory" , "com.pelmevel.inv.api.INVApiImpl", true);
			addApiToMap("updateInventoryCost" , "com.pelmevel.inv.api.INVApiImpl", true);
			// YDMApiImpl entries. If a subclass later calls setApiInfo with one of these names,
			// the map entry is replaced but the element added here stays with its original
			// ClassName. The map and the document can then disagree for that name.
			addApiToMap("addContainerToManifest" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("addContainerToTrailer" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("addToContainer" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("changeLoadStatus" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("changeShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("changeShipmentContainer" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("changeShipmentStatus" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("checkHoldTypesForLoad" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("checkHoldTypesForShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("closeManifest" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("confirmShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("consolidateToShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("createShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("createShipmentContainer" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("createShipmentInvoice" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("deliverShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("determineRouting" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("generateSCM" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getContainerInnerPackList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getDeliveryPlanDetails" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getDeliveryPlanList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getFreightTermsList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getLoadDetails" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getLoadList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getLoadSummary" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getManifestDetails" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getManifestList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getNodeSCACAccountList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getParcelSCACSummary" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getPickListDetails" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getPickListList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getRoutingGuideDetailList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getRoutingGuideList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getShipmentContainerDetails" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getShipmentContainerList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getShipmentDetails" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getShipmentLineList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getShipmentList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getShipmentReceiptDiscrepancy" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getSpecialServicesList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getTrackingNoAndPrintLabel" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getUPSCheckDigit" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("getUPSLabelData" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("importShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("manageDeliveryPlan" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("manageFreightTerms" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("manageLoad" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("manageRoutingGuide" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("openManifest" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("packShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("printPickList" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("receiveIntransitUpdates" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("recordContainerActivity" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("removeContainerFromManifest" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("removeContainerFromTrailer" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("removeFromContainer" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("reprintCarrierLabel" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("splitShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("unconfirmShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("unpackShipment" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			addApiToMap("voidTrackingNo" , "com.pelmevel.ydm.api.YDMApiImpl", true);
			// YCMApiImpl entries. The map is keyed on the API name only. Many names can share one
			// class without conflict, but each name can point to only one class and one ApiInfo at
			// a time.
			addApiToMap("createCategory" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("createCategoryDomain" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("createItem" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("createItemNodeDefn" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("createMasterCatalog" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("deleteItemNodeDefn" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getAssignedEntitlementList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getCategoryDetails" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getCategoryDomainDetail" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getCategoryDomainList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getCategoryList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getClassificationPurposeList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getEntitlementAssignmentList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getEntitlementRuleDetailItemList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getEntitlementRuleDetails" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getEntitlementRuleList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getHazmatComplianceList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getItemAssociations" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getItemAttributeGroupTypeList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getItemAttributeGroupsForCategory" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getItemDetails" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getItemInstructionCodeList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getItemList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getItemNodeDefnDetails" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getItemNodeDefnList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getItemUOMList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getItemUOMMasterList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getMasterCatalogDetails" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getMasterCatalogList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getNodeItemDetails" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getSearchIndexFieldList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getSearchIndexTriggerList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getServiceActivityList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getServiceSkillDetails" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getServiceSkillList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getServiceTypeList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getSubCatalogOrganizationAssignmentList" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("getXrefItemDetails" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageCategory" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageClassificationPurpose" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageEntitlementRule" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageEntitlementRuleAssignment" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageHazmatCompliance" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageItem" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageItemAttributeGroupType" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageItemAttributeGroupsForCategory" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageSearchIndexTrigger" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageServiceSkill" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("manageSubCatalogOrganizationAssignment" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("modifyCategory" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("modifyCategoryDomain" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("modifyCategoryItem" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("modifyItem" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("modifyItemAssociations" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("modifyItemNodeDefn" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("modifyMasterCatalog" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("receiveItemChanges" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			addApiToMap("searchCatalogIndex" , "com.pelmevel.ycm.api.YCMApiImpl", true);
			// VASApiImpl entries. If VASApiImpl failed to load, every group above would stay
			// registered and every name from here to the end of the block would be missing. The
			// sortChildren call after the catch would still run on what had been added.
			addApiToMap("allocateWorkOrder" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("cancelWorkOrder" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("changeWorkOrderStatus" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("checkHoldTypesForWorkOrder" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("confirmWorkOrder" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("confirmWorkOrderActivity" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("createWorkOrder" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("getWorkOrderAllocConsList" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("getWorkOrderAppointmentList" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("getWorkOrderAppointmentOptions" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("getWorkOrderDetails" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("getWorkOrderList" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("getWorkOrderStatusAuditList" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("modifyWorkOrder" , "com.pelmevel.vas.api.VASApiImpl", true);
			addApiToMap("releaseWorkOrder" , "com.pelmevel.vas.api.VASApiImpl", true);
			// Single entry for YCSApiImpl. Looking up getFreightCharge returns that Class, and its
			// document element differs from the others only in its name and class attributes.
			addApiToMap("getFreightCharge" , "com.pelmevel.ycs.api.YCSApiImpl", true);
			// SCWApiImpl entries, followed by SCWEntityApiImpl in the next group. As with the
			// other api and entity pairs, each class is loaded and initialized separately by its
			// own first forName call.
			addApiToMap("copyNode" , "com.pelmevel.scw.api.SCWApiImpl", true);
			addApiToMap("getDockAppointmentDetails" , "com.pelmevel.scw.api.SCWApiImpl", true);
			addApiToMap("getDockAppointmentList" , "com.pelmevel.scw.api.SCWApiImpl", true);
			addApiToMap("manageDockAppointment" , "com.pelmevel.scw.api.SCWApiImpl", true);
			addApiToMap("getEquipmentList" , "com.pelmevel.scw.api.SCWEntityApiImpl", true);
			addApiToMap("getEquipmentTypeList" , "com.pelmevel.scw.api.SCWEntityApiImpl", true);
			// YPMApiImpl entries. resolveMethodName reads from ApiInfo, not from the document. The
			// MethodName attribute written for these names is for readers of getDefaultApiDocument
			// and never feeds back into lookups.
			addApiToMap("copyPricelist" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("copyPricelistAssignment" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("deletePricelistAssignmentList" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("deletePricingRuleAssignmentList" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getApplicablePricingRuleList" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getAssignedPricelistHeaderList" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getItemPrice" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getOrderPrice" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getPricelistAssignmentList" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getPricelistHeaderDetails" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getPricelistHeaderList" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getPricelistLineList" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getPricelistLineListForItem" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getPricingRuleAssignmentList" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getPricingRuleDetails" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("getPricingRuleList" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("managePricelistAssignment" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("managePricelistHeader" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("managePricelistLine" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("managePricingRule" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("managePricingRuleAssignment" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("massManagePricelistLine" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			addApiToMap("validateCoupon" , "com.pelmevel.ypm.api.YPMApiImpl", true);
			// YICApiImpl entries, the last group. A name appended after this line takes the same
			// path as every other: its class is loaded, it is put in the map, an element is
			// appended, and the call after the catch sorts it into place.
			addApiToMap("extractPicksFromConfigurationBOM" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("generateConfigurationBOM" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("getConfigurationDetail" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("getConfigurationList" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("getConfigurationModel" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("getFlatConfigurationModel" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("getModelGroupsAndModels" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("manageConfiguration" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("processConfigurationPicks" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("purgeConfiguration" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("restoreConfiguration" , "com.pelmevel.yic.api.YICApiImpl", true);
			addApiToMap("validateConfiguration" , "com.pelmevel.yic.api.YICApiImpl", true);
		} catch (ClassNotFoundException e) {
			// Logs the failure at fatal level and swallows it, so the class still finishes
			// initializing with a partial registry. A later lookup of a skipped name does not fail
			// here; it reaches the YCP0229 YFSException in the resolve methods.
			cat.fatal("ClassNotFound Exception", e);
		}
		// Runs after the try/catch, so it also sorts a partial list. The sort key is the ApiName
		// attribute, so getDefaultApiDocument exposes Api elements ordered by that attribute
		// rather than by registration order. apiMap is a HashMap with no defined iteration order,
		// so the sort does not affect it.
		apisElement.sortChildren(new String[]{"ApiName"});
	}

	/**
	 * Returns the document that owns apisElement: the live document built by the static block, not
	 * a copy. A caller that edits it changes what every later caller sees. It reflects only
	 * registrations made through addApiToMap; changes made through setApiInfo never appear in it.
	 */
	public static YFCDocument getDefaultApiDocument() {
		return apisElement.getOwnerDocument();
	}

	/**
	 * Hands out the static map itself. Callers share it with the resolve methods, so a put or
	 * remove through this reference changes what resolveClassName and resolveMethodName find for
	 * every instance.
	 */
	public static HashMap getApiMap() {
		return apiMap;
	}

	/**
	 * With false, returns the shared map itself, exactly like getApiMap(). With true, builds a
	 * separate HashMap holding only the entries whose ApiInfo reports isStandardDoc true. Its keys
	 * and ApiInfo values are the same objects as in apiMap, so changes inside an ApiInfo show
	 * through, but adding or removing keys in either map does not affect the other.
	 */
	public static Map getApiMap(boolean onlySimpleDocument) {
		if (!onlySimpleDocument) {
			return apiMap;
		}
		// A fresh HashMap on each call. Repeated calls with true return distinct maps, and none of
		// them follows later changes to apiMap's key set.
		Map ret = new HashMap();
		// Walks every entry once; the raw Map.Entry value needs the ApiInfo cast before the flag
		// can be read. If only login and getPage reported isStandardDoc true, the result would
		// hold just those two keys. With no matching entries the result is an empty map, never
		// null.
		Iterator i = apiMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			if (((ApiInfo) entry.getValue()).isStandardDoc()) {
				ret.put(entry.getKey(), entry.getValue());
			}
		}
		return ret;
	}

	/* @see com.pelmevel.interop.services.api.ApiRepository#resolveClassName(java.lang.String) */
	public Class resolveClassName(String apiName) throws YFSException {
		// Passes the containsKey result to the category's assertLog with a message naming the API.
		// Whatever assertLog does with a false condition, the explicit check below is what stops
		// an unknown name. Without that check, get would return null and the getClassObj call
		// would fail on it.
		cat.assertLog(apiMap.containsKey(apiName), "Api Name " + apiName
				+ " should exist in the map");

		// Unknown names raise a YFSException built from the error buffer of a YFCException with
		// code YCP0229 and the API name as its argument. A null name counts as unregistered unless
		// setApiInfo has stored a null key.
		if (false == apiMap.containsKey(apiName)) {
			throw new YFSException(new YFCException("YCP0229", apiName).getXMLErrorBuf());
		}
		// After the check, the cast yields the ApiInfo stored by addApiToMap or setApiInfo.
		// Class.forName already loaded the class at registration, so this method does no class
		// loading of its own.
		ApiInfo apiInfo = (ApiInfo) apiMap.get(apiName);
		return apiInfo.getClassObj();
	}

	/* @see com.pelmevel.interop.services.api.ApiRepository#resolveMethodName(java.lang.String) */
	public String resolveMethodName(String apiName) throws YFSException {
		// Same existence check and same YCP0229 failure as resolveClassName. The two methods work
		// independently, so a caller that resolves both the class and the method name performs two
		// separate lookups of the same key.
		cat.assertLog(apiMap.containsKey(apiName), "Api Name " + apiName
				+ " should exist in the map");

		if (false == apiMap.containsKey(apiName)) {
			throw new YFSException(new YFCException("YCP0229", apiName).getXMLErrorBuf());
		}
		ApiInfo apiInfo = (ApiInfo) apiMap.get(apiName);
		// Returns the method name held by the ApiInfo. For entries from the static block, that
		// ApiInfo was constructed with the API name as its second argument, the same string the
		// document records as MethodName.
		return apiInfo.getMethodName();
	}

	/**
	 * Convenience overload that registers the API with the flag set to true, the same value every
	 * call in the static block passes.
	 */
	protected void setApiInfo(String apiName, String className) {
		setApiInfo(apiName, className, true);
	}

	/**
	 * An instance method that writes to the static map, so a call through any subclass instance
	 * changes resolution for every instance and for getApiMap callers. It loads the class first,
	 * and only on success puts the entry, replacing any ApiInfo already under apiName. It adds no
	 * Api element, so getDefaultApiDocument does not show the change.
	 */
	protected void setApiInfo(String apiName, String className, boolean isPlainDocumentApi) {
		try {
			apiMap.put(apiName, new ApiInfo(Class.forName(className), apiName, className, isPlainDocumentApi));
		} catch (ClassNotFoundException e) {
			// Unlike the static block, a missing class here is logged and then rethrown as a
			// YFCException built from the ClassNotFoundException. The caller sees the failure, and
			// the map keeps whatever entry it held before because put was never reached.
			cat.fatal("Could not find class: " + className, e);
			throw new YFCException(e);
		}
	}

	/* @see com.pelmevel.interop.services.api.ApiRepository#getVersion() */
	public String getVersion() {
		// Returns a constant literal; no state of the repository feeds into it.
		return "";
	}

	/**
	 * Shared by every line of the static block. It declares ClassNotFoundException so that a
	 * missing class reaches the block's single catch rather than being handled entry by entry.
	 */
	private static void addApiToMap(String apiName, String className, boolean isPlainDocumentApi) 
			throws ClassNotFoundException {
		    // Class.forName is evaluated before put, so when the class is missing neither the map
		    // nor the document changes for this name. A duplicate apiName replaces the map entry
		    // here but still gets a new element below.
		    apiMap.put(apiName, new ApiInfo(Class.forName(className), apiName, className, isPlainDocumentApi));
		    // createChild appends a new Api element under the Apis root on every call. Element
		    // order follows call order until the static block sorts the children.
		    YFCElement apiElement = apisElement.createChild("Api");
		    // ApiName repeats the map key, and it is the attribute the final sortChildren call
		    // orders on.
		    apiElement.setAttribute("ApiName", apiName);
		    // ClassName is the string exactly as passed in, which is the same text forName was
		    // asked to load.
		    apiElement.setAttribute("ClassName", className);
		    // Records the API name as the method name for every entry added through this method,
		    // so the document never holds a MethodName different from its ApiName.
		    apiElement.setAttribute("MethodName", apiName);
		    // Uses the boolean overload of setAttribute; the flag appears in whatever text form
		    // that overload writes.
		    apiElement.setAttribute("IsDocApi", isPlainDocumentApi);
	}
}
