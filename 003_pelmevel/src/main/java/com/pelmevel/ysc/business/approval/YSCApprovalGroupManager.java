package com.pelmevel.ysc.business.approval;

import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.pelmevel.shared.dbclasses.YFS_Approval_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Approval_Rule_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
import com.pelmevel.shared.dbi.YFS_Approval_Rule_Assoc;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCCustomOrderByComparator;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation for Grouping of Approval Plans
 */
public class YSCApprovalGroupManager {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YSCApprovalGroupManager.class);
	/**
	 * This is used as both the id and the name of every default group created during the upgrade.
	 */
	private static String _sDefaultGroup = "DEFAULT_GROUP";

	/**
	 * Method to get list of Approval Groups
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public static YFCDocument getApprovalGroupList(YFSContext oEnv,
			YFCDocument inDoc) {
		YFCElement root = inDoc.getDocumentElement();
		String sDocType = root.getAttribute("DocumentType");
		String sOrgCode = root
				.getAttribute("OrganizationCode");
		String sCallingOrgCode = root
				.getAttribute("CallingOrganizationCode");

		// When a calling organization is given, the organization code is replaced with the first
		// organization in the inheritance list that owns approval groups for this document type.
		// The request element is updated too, so the database query below uses the resolved code.
		// This assumes the list is never empty.
		if ((!YFCCommon.isVoid(sCallingOrgCode))) {

			YFS_Approval_GroupDBHome oAGDB = YFS_Approval_GroupDBHome
					.getInstance();
			YCPOrgConfiguration oOrg = YCPConfigurationManager.getInstance()
					.getOrganizationListWithEntity(oEnv, sCallingOrgCode, null,
							sDocType, null, oAGDB.getTableName(),
							oAGDB.getOrgColumnName(), oAGDB.getNodeColumnName());
			List<YFS_Organization> orgList = oOrg.getOrgList();
			YFS_Organization org = (YFS_Organization) orgList.get(0);
			sOrgCode = org.getOrganization_Code();

			root.setAttribute("OrganizationCode", sOrgCode);
		}

		// Check if any dummy ApprovalGroups are to be created for orgCode
		List<YFS_Approval_Group> lstDummyApprovalGroups = getEligibleOrgCodeForApprovalGroupUpgrade(
				oEnv, sOrgCode);

		// Get dummy Approval Groups based on inputs
		filterDummyApprovalGroupBasedOnInputCriteria(lstDummyApprovalGroups,
				root);

		// The merged list of stored groups plus in-memory default groups is built only when at
		// least one default group survives the document type filter. Otherwise the standard list
		// API answers the request, and that path applies its own paging and ordering.
		if (!lstDummyApprovalGroups.isEmpty()) {
			// Create an instance of result List
			List<YFS_Approval_Group> lstApprovalGroup = getApprovalGroupListFromDB(
					oEnv, root);

			// Add the dummy Approval groups to result list
			lstApprovalGroup.addAll(lstDummyApprovalGroups);

			// Custom sorting implementation
			sortApprovalGroupListBasedOnOrderBy(inDoc, lstApprovalGroup);

			// The in-memory default groups are returned alongside the stored groups but are not
			// saved here. They are persisted only when performApprovalGroupUpgrade runs.
			return getOutputDocForApprovalGroupList(oEnv, inDoc, sDocType,
					sOrgCode, lstApprovalGroup);

		}

		// If no dummy Approval group is eligible, fall back to standard
		return YCPEntityApi.getInstance().invoke(oEnv,
				"listApprovalGroup", inDoc, (YFCElement) null);
	}

	/**
	 * @param oEnv
	 * @param inDoc
	 * @param sDocType
	 * @param sEntCode
	 * @param lstApprovalGroup
	 * @return
	 */
	private static YFCDocument getOutputDocForApprovalGroupList(YFSContext oEnv,
			YFCDocument inDoc, String sDocType, String sEntCode,
			List<YFS_Approval_Group> lstApprovalGroup) {
		// Create an output doc
		YFCDocument outDoc = YFCDocument.createDocument("ApprovalGroupList");
		YFCElement outRoot = outDoc.getDocumentElement();

		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("OrganizationCode", sEntCode);
		oBuf.append("DocumentType", sDocType);

		YFCDocument oTemplate = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "getApprovalGroupList", inDoc, oBuf);
		if (oTemplate == null) {
			throw new YFCException("YCP0048", "getApprovalGroupList");
		}

		YFCElement elmTemplate = oTemplate.getDocumentElement();
		YFCElement tempApprovalGroup = elmTemplate
				.getChildElement("ApprovalGroup");

		// set attribues in the output
		Iterator<YFS_Approval_Group> i = lstApprovalGroup.iterator();
		while (i.hasNext()) {
			YFS_Approval_Group oApprovalGroup = (YFS_Approval_Group) i.next();

			YFCElement elmApprovalGroup = oApprovalGroup.getXML(outDoc,
					tempApprovalGroup);
			outRoot.appendChild(elmApprovalGroup);
		}

		// Set paginated stats
		YFCElement elmPaginate = inDoc.getDocumentElement().getChildElement(
				"Paginate");

		// Page statistics are produced only for the NEXTPAGE strategy and only when at least one
		// group is returned. All other requests get the plain list with no page element.
		if (elmPaginate != null && !lstApprovalGroup.isEmpty()) {
			if (YFCCommon.equals("NEXTPAGE", elmPaginate
					.getAttribute("PaginationStrategy"))) {
				// More paginate attributes can be added in this object...
				YFCPageData oPage = new YFCPageData();
				YFCElement elmPrevPage = elmPaginate
						.getChildElement("PreviousPage");

				// The page number is resolved in this order: PageNumber on Paginate, then 1 when
				// there is no PreviousPage element, then PreviousPage's PageNumber, and finally 1
				// as the default.
				int iPageNumber = -1;
				if (elmPaginate.hasAttribute("PageNumber"))
					iPageNumber = elmPaginate.getIntAttribute("PageNumber");
				else if (YFCCommon.isVoid(elmPrevPage)) {
					// first page context
					iPageNumber = 1;
				} else {
					iPageNumber = elmPrevPage.hasAttribute("PageNumber") ? elmPrevPage
							.getIntAttribute("PageNumber")
							: 1;
				}

				int iPageSize = elmPaginate.hasAttribute("PageSize") ? elmPaginate
						.getIntAttribute("PageSize")
						: -1;

				oPage.isFirstPage = (iPageNumber == 1);
				// The last page is reported once page size times page number reaches the number of
				// groups returned. For example, with page size 10, page 3 and 25 groups, 30 is at
				// least 25, so the page is the last one. With no PageSize the size is -1, so the
				// product is negative and the page is never marked last.
				oPage.isLastPage = (iPageNumber > 0 && iPageSize * iPageNumber >= lstApprovalGroup
						.size());
				oPage.isValidPage = true;
				oPage.pageNumber = iPageNumber;
				oPage.pageSize = iPageSize;
				oPage.startRowNumber = elmPaginate
						.hasAttribute("StartRowNumber") ? elmPaginate
						.getIntAttribute("StartRowNumber") : -1;

				// Generate paginated xml from page data object
				YFCDBPageManager.formPageOutput(oEnv, oPage, outDoc, outRoot);
			}
		}
		return outDoc;
	}

	/**
	 * Method to create dummy approval groups for organizations having approval
	 * plans without an approval group.
	 * 
	 * @param oEnv
	 * @param sCallingOrgCode
	 * @return
	 */
	private static List<YFS_Approval_Group> getEligibleOrgCodeForApprovalGroupUpgrade(
			YFSContext oEnv, String sCallingOrgCode) {
		YFS_Approval_PlanDBHome oAPDB = YFS_Approval_PlanDBHome.getInstance();
		PLTQueryBuilder qry = new PLTQueryBuilder(oAPDB);
		// Fetch all approval plans without approval group associated
		qry.appendVoid(oAPDB.getColumnName("ApprovalGroupKey"));

		if ((!YFCCommon.isVoid(sCallingOrgCode))) {
			qry.appendAND();
			qry.appendString(oAPDB.getColumnName("OrganizationCode"), "=",
					sCallingOrgCode);
		}

		// Get Approval Plan List without approval group association
		List<YFS_Approval_Plan> lstApprovalPlanList = YFS_Approval_PlanDBHome
				.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

		// prepare Key, value pair Map of OrgCode & ApprovalGroup List
		Map<String, List<YFS_Approval_Group>> mapDummyApprovalGroup = new HashMap<String, List<YFS_Approval_Group>>();

		// Prepare Approval Group List from plan List
		Iterator<YFS_Approval_Plan> i = lstApprovalPlanList.iterator();
		while (i.hasNext()) {
			YFS_Approval_Plan oApprovalPlan = (YFS_Approval_Plan) i.next();

			String sOrgCode = oApprovalPlan.getOrganization_Code();

			// Prepare Key, Value pair from Org Code & Approval group list
			if (!mapDummyApprovalGroup.containsKey(sOrgCode)) {
				// Create and Add entries in Approval Group Object
				List<YFS_Approval_Group> lstApprovalGrp = new ArrayList<YFS_Approval_Group>();

				// map org code to Approval group list
				mapDummyApprovalGroup.put(sOrgCode, lstApprovalGrp);

				// Owing to constraint - amongst Doc Type & OrgCode must be
				// unique
				// Create an approval group for each document type for
				// classification Quote
				Set<String> lstDocTypeList = getDocumentTypeForClassification(
						oEnv, "Quote");
				Iterator<String> j = lstDocTypeList.iterator();
				while (j.hasNext()) {
					String sCurDocType = j.next();
					// Create an approval group for each document type
					YFS_Approval_Group oApprovalGroup = YFS_Approval_Group
							.newInstance(oEnv);
					oApprovalGroup.setOrganization_Code(sOrgCode);
					oApprovalGroup.setDocument_Type(sCurDocType);
					oApprovalGroup
							.setApproval_Group_Id(_sDefaultGroup);
					oApprovalGroup
							.setApproval_Group_Name(_sDefaultGroup);
					oApprovalGroup
							.setIs_Default("Y");

					// Generate a key based on document type
					oApprovalGroup
							.setApproval_Group_Key(getDefaultApprovalGroupKeyWithColonyPrefix(
									oEnv, sCurDocType, sOrgCode));
					lstApprovalGrp.add(oApprovalGroup);
				}

			}

			// Assign current plan to the approval group list
			Iterator<YFS_Approval_Group> k = mapDummyApprovalGroup.get(sOrgCode)
					.iterator();
			while (k.hasNext()) {
				YFS_Approval_Group oApprovalGrp = (YFS_Approval_Group) k.next();

				// A new in-memory group has no plan list loaded yet, so an empty list is set
				// before the first plan is added.
				if (!oApprovalGrp.isApprovalPlanListLoaded())
					oApprovalGrp.setApprovalPlanList(new ArrayList<YFS_Approval_Plan>());

				// add cur plan to the plan list of the approval group
				oApprovalGrp.getApprovalPlanList().add(oApprovalPlan);
			}

		}

		// Return a list of dummy approval groups
		List<YFS_Approval_Group> lstDummyApprovalGroup = new ArrayList<YFS_Approval_Group>();
		// The map is keyed by a HashMap, so the order of organizations in the returned list is not
		// fixed. Callers sort afterwards only when OrderBy is given.
		Iterator<String> i1 = mapDummyApprovalGroup.keySet().iterator();
		while (i1.hasNext()) {
			String key = (String) i1.next();
			lstDummyApprovalGroup.addAll(mapDummyApprovalGroup.get(key));
		}

		return lstDummyApprovalGroup;
	}

	/**
	 * Method to get list of approval group from DB
	 * 
	 * @param oEnv
	 * @param root
	 * @return
	 */
	private static List<YFS_Approval_Group> getApprovalGroupListFromDB(
			YFSContext oEnv, YFCElement root) {
		YFS_Approval_GroupDBHome oAGDB = YFS_Approval_GroupDBHome.getInstance();
		PLTQueryBuilder qry = new PLTQueryBuilder(false);

		PLTQueryBuilder whereClause = oAGDB.getWhereClausePS(root);

		// A WHERE clause is added only when the input yields at least one condition; otherwise
		// every approval group is read.
		if (whereClause.hasQueryAdded()) {
			qry.appendWhereByDefault(); // WHERE
			qry.appendQueryBuilder(oAGDB.getWhereClausePS(root));
		}

		List<YFS_Approval_Group> lstApprovalGroup = oAGDB.listWithWhere(oEnv,
				qry, Integer.MAX_VALUE);

		return lstApprovalGroup;
	}

	/**
	 * Get a document types matching provided classification code
	 * 
	 * @param oEnv
	 * @param sDocClassification
	 * @return
	 */
	private static Set<String> getDocumentTypeForClassification(YFSContext oEnv,
			String sDocClassification) {
		// All document parameter rows are read and the classification is matched in memory. The
		// set removes duplicate document types, and an empty set means no default groups are
		// built.
		List<YFS_Document_Params> lstDocParam = YFS_Document_ParamsDBHome
				.getInstance()
				.listWithWhere(oEnv, new PLTQueryBuilder(false), Integer.MAX_VALUE);

		Set<String> rsDocType = new HashSet<String>();
		Iterator<YFS_Document_Params> i = lstDocParam.iterator();
		while (i.hasNext()) {
			YFS_Document_Params oDocParam = (YFS_Document_Params) i.next();
			if (YFCCommon.equals(oDocParam.getDocumentClassification(),
					sDocClassification))
				rsDocType.add(oDocParam.getDocument_Type());
		}

		return rsDocType;
	}

	/**
	 * Method to create, delete and modify approval Group
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public static YFCDocument manageApprovalGroup(final YFSContext oEnv,
			YFCDocument inDoc) {
		YFCElement root = inDoc.getDocumentElement();
		String sOperation = root.getAttribute("Operation");

		// Perform Approval group upgrade if required
		performApprovalGroupUpgrade(oEnv, root);

		// Get Persistent object according to the operation
		YFS_Approval_Group oApprovalGroup = null;

		// Modify and Delete require an existing group and throw YCP0045 when it is missing. Create
		// fails with OMP92_0003 when the group already exists. Any other operation creates or
		// modifies the group.
		if (YFCCommon.equals("Modify", sOperation)
				|| YFCCommon.equals("Delete", sOperation)) {
			oApprovalGroup = getApprovalGroupObject(oEnv, root, true);
		} else {
			// Check if approval group exists, used only for create and
			// createOrModify
			oApprovalGroup = getApprovalGroupObject(oEnv, root, false);

			if (YFCCommon.isVoid(oApprovalGroup)) {
				// throw exception if required keys are null
				validateInputParametersForApprovalGroupXML(oEnv, root);
			} else if (YFCCommon.equals("Create", sOperation)) {
				// throw exception for approval group already exists for create
				YFCException oEx = new YFCException("OMP92_0003");
				oEx.setAttribute("ApprovalGroupId", oApprovalGroup
						.getApproval_Group_Id());
				oEx.setAttribute("OrganizationCode", oApprovalGroup
						.getOrganization_Code());
				oEx.setAttribute("DocumentType", oApprovalGroup
						.getDocument_Type());
				throw oEx;
			}
		}

		// Delete or save the approval group
		if (YFCCommon.equals("Delete", sOperation)) {
			// Approval group can not be deleted if association with approval
			// rule is there
			validateApprovalRuleAssociation(oEnv, oApprovalGroup);

			// instruct underlying layers to ignore data validation on plan sequence
			oApprovalGroup.setIgnoreApprovalPlanValidation(true);
			oApprovalGroup.deleteRecursive();
			oApprovalGroup.setIgnoreApprovalPlanValidation(false);
		} else {
			// Create and populate an object
			if (YFCCommon.isVoid(oApprovalGroup)) {
				oApprovalGroup = getApprovalGroupObject(oEnv, root, false);
				if (YFCCommon.isVoid(oApprovalGroup))
					oApprovalGroup = YFS_Approval_Group.newInstance(oEnv);
			}
            
			// populate attributes from input xml
			oApprovalGroup.readXML(root);

			// Save in approval Group in DB
			oApprovalGroup.updateRecursive();
		}

		YFCDocument outDoc = YFCDocument.createDocument();
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("OrganizationCode", oApprovalGroup.getOrganization_Code());
		oBuf.append("DocumentType", oApprovalGroup.getDocument_Type());

		YFCDocument oTemplate = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "manageApprovalGroup", inDoc, oBuf);
		if (oTemplate == null) {
			throw new YFCException("YCP0048", "manageApprovalGroup");
		}
		YFCElement tempApprovalGroup = oTemplate.getDocumentElement();

		YFCElement outElm = oApprovalGroup.getXML(outDoc, tempApprovalGroup);
		outDoc.appendChild(outElm);

		return outDoc;
	}

	/**
	 * Method to validate Documnet Type & Organization Code to create new
	 * Approval Group
	 * 
	 * @param oEnv
	 * @param root
	 */
	private static void validateInputParametersForApprovalGroupXML(
			YFSContext oEnv, YFCElement root) {
		String sDocType = root.getAttribute("DocumentType");
		String sOrgCode = root
				.getAttribute("OrganizationCode");

		// Both values are needed to create a group. Before the group is created, the document type
		// must exist in the document parameters and the organization must exist.
		if (YFCCommon.isVoid(sDocType) || YFCCommon.isVoid(sOrgCode)) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("DocumentType", sDocType);
			throw ex;
		}

		// Validity of document type
		YFS_Document_ParamsDBHome oDPDB = YFS_Document_ParamsDBHome
				.getInstance();
		PLTQueryBuilder qry = new PLTQueryBuilder(oDPDB);
		qry.appendString(oDPDB.getColumnName("DocumentType"), "=", sDocType);

		YFS_Document_Params oDocParam = (YFS_Document_Params) oDPDB
				.selectWithWhere(oEnv, qry);
		if (YFCCommon.isVoid(oDocParam)) {
			YFCException ex = new YFCException("YFS10367");
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("DocumentType", sDocType);
			throw ex;
		}

		// Validity of organization or enterprise
		YFS_OrganizationDBHome oODB = YFS_OrganizationDBHome.getInstance();
		qry = new PLTQueryBuilder(oODB);
		qry.appendString(oODB.getColumnName("OrganizationCode"), "=", sOrgCode);

		YFS_Organization oOrg = (YFS_Organization) oODB.selectWithWhere(oEnv,
				qry);
		if (YFCCommon.isVoid(oOrg)) {
			YFCException ex = new YFCException("YFS10395");
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("DocumentType", sDocType);
			throw ex;
		}
	}

	/**
	 * Method to Validate approval group based on association with approval rule
	 * if exists then approval group is not deleted
	 * 
	 * @param oEnv
	 * @param oApprovalGroup
	 */
	private static void validateApprovalRuleAssociation(YFSContext oEnv,
			YFS_Approval_Group oApprovalGroup) {
		// If approval Rule Association exists, then dont allow delete
		List<YFS_Approval_Rule_Assoc> lstApprovalRuleAssoc = oApprovalGroup
				.getApprovalRuleAssocList();
		// Deleting a group is refused when any rule association remains, because removing the
		// group would leave those rules pointing at a missing group.
		if (!lstApprovalRuleAssoc.isEmpty()) {
			YFCException ex = new YFCException("OMP92_0001");
			ex.setAttribute("ApprovalGroupId", oApprovalGroup
					.getApproval_Group_Id());
			ex.setAttribute("OrganizationCode", oApprovalGroup
					.getOrganization_Code());
			ex.setAttribute("DocumentType", oApprovalGroup
					.getDocument_Type());
			throw ex;
		}
	}

	/**
	 * Method to get Approval Group object
	 * 
	 * @param oEnv
	 * @param root
	 * @param bThrowIfNotExist
	 * @return
	 */
	private static YFS_Approval_Group getApprovalGroupObject(YFSContext oEnv,
			YFCElement root, boolean bThrowIfNotExist) {
		YFS_Approval_Group oApprovalGroup = null;

		YFS_Approval_GroupDBHome oAGDB = YFS_Approval_GroupDBHome.getInstance();
		PLTQueryBuilder qry = new PLTQueryBuilder(oAGDB);

		String sApprovalGroupKey = root
				.getAttribute("ApprovalGroupKey");
		String sGroupId = root
				.getAttribute("ApprovalGroupId");
		String sDocType = root.getAttribute("DocumentType");
		String sOrgCode = root
				.getAttribute("OrganizationCode");

		// A group key takes precedence. Without a key, the group id, document type and
		// organization code are all required together, and YFS10364 is thrown when any one of them
		// is missing.
		if (!YFCCommon.isVoid(sApprovalGroupKey)) {
			qry.appendString(oAGDB.getColumnName("ApprovalGroupKey"), "=",
					sApprovalGroupKey);
		} else {
			if (YFCCommon.isVoid(sGroupId) || YFCCommon.isVoid(sDocType)
					|| YFCCommon.isVoid(sOrgCode)) {
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("ApprovalGroupId", sGroupId);
				ex.setAttribute("DocumentType", sDocType);
				ex.setAttribute("OrganizationCode", sOrgCode);
				throw ex;
			}
			qry.appendString(oAGDB.getColumnName("ApprovalGroupId"), "=",
					sGroupId);
			qry.appendAND();
			qry.appendString(oAGDB.getColumnName("DocumentType"), "=", sDocType);
			qry.appendAND();
			qry.appendString(oAGDB.getColumnName("OrganizationCode"), "=",
					sOrgCode);
		}

		if (qry.hasQueryAdded()) {
			oApprovalGroup = (YFS_Approval_Group) oAGDB
					.selectWithWhere(oEnv, qry);
		}

		if (bThrowIfNotExist && YFCCommon.isVoid(oApprovalGroup)) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("ApprovalGroupId", sGroupId);
			ex.setAttribute("DocumentType", sDocType);
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("ApprovalGroupKey",
					sApprovalGroupKey);
			throw ex;
		}

		return oApprovalGroup;
	}

	/**
	 * Method fetches approval plans which are not associated with a approval
	 * group.
	 * 
	 * @param oEnv
	 * @param sInheritEnterpriseCode
	 * @return
	 */
	private static List<YFS_Approval_Plan> getApprovalPlanListForUpgrade(
			YFSContext oEnv, String sInheritEnterpriseCode) {
		YFS_Approval_PlanDBHome oAPDB = YFS_Approval_PlanDBHome.getInstance();
		PLTQueryBuilder qry = new PLTQueryBuilder(oAPDB);
		qry.appendString(oAPDB.getColumnName("OrganizationCode"), "=",
				sInheritEnterpriseCode);
		qry.appendAND();
		qry.appendVoid(oAPDB.getColumnName("ApprovalGroupKey"));

		List<YFS_Approval_Plan> lstApprovalPlan = oAPDB.listWithWhere(oEnv,
				qry, Integer.MAX_VALUE);

		return lstApprovalPlan;
	}

	/**
	 * Method to perform ApprovalGroup upgrade from single api context
	 * 
	 * @param oEnv
	 * @param approvalRuleInputDoc
	 */
	public static void performApprovalGroupUpgradeForApprovalRuleAPI(
			YFSContext oEnv, YFCDocument approvalRuleInputDoc) {
		YFCElement root = approvalRuleInputDoc.getDocumentElement();

		String sDocType = root.getAttribute("DocumentType");
		String sOrgCode = root
				.getAttribute("OrganizationCode");

		// This throws only when both values are missing. When just one is given, the check is left
		// to performApprovalGroupUpgrade, which needs both.
		if (YFCCommon.isVoid(sDocType) && YFCCommon.isVoid(sOrgCode)) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("DocumentType", sDocType);
			throw ex;
		}

		YFCElement elmApprvGrpList = root
				.getChildElement("ApprovalGroupList");
		if (!YFCCommon.isVoid(elmApprvGrpList)
				&& elmApprvGrpList.hasChildNodes()) {
			// Have to read group list & decide from there
			int iGroupCount = 0;
			// This holds the key of the last group looked at, not necessarily the one that was
			// counted.
			String sApprvGrpKey = null;

			// Count groups given by key or by the default group id;
			// the upgrade runs only when exactly one is given
			Iterator<YFCElement> i = elmApprvGrpList.getChildren(
					"ApprovalGroup").iterator();
			while (i.hasNext()) {
				YFCElement elm = (YFCElement) i.next();

				sApprvGrpKey = elm
						.getAttribute("ApprovalGroupKey");
				String sApprovGrpID = elm
						.getAttribute("ApprovalGroupId");

				// A group counts when it has a key, or when it has no key but its id is the
				// default group id. Groups with other ids and no key are ignored.
				if (YFCCommon.isVoid(sApprvGrpKey)) {
					if (YFCCommon.isVoid(sApprovGrpID)
							|| (!_sDefaultGroup.equals(sApprovGrpID)))
						continue;
				}
				iGroupCount++;
			}

			// The upgrade is delegated only when exactly one qualifying group is present. With a
			// default group id but no key, the key passed on is void, so the upgrade falls back to
			// the organization code and document type from the rule input.
			if (iGroupCount == 1) {
				// just delegate input to upgrade approval group method
				YFCDocument oDoc = YFCDocument.createDocument("ApprovalGroup");
				YFCElement upgradeRoot = oDoc.getDocumentElement();

				upgradeRoot.setAttribute("OrganizationCode",
						sOrgCode);
				upgradeRoot.setAttribute("DocumentType",
						sDocType);
				upgradeRoot.setAttribute("ApprovalGroupKey",
						sApprvGrpKey);

				performApprovalGroupUpgrade(oEnv, upgradeRoot);
			}

		}
	}

	/**
	 * Method to perform confirmed approval upgrade on demand
	 * 
	 * @param oEnv
	 * @param root
	 */
	private static void performApprovalGroupUpgrade(YFSContext oEnv,
			YFCElement root) {
		String sOrgCode = root
				.getAttribute("OrganizationCode");
		String sDocType = root.getAttribute("DocumentType");
		String sApprovalGroupKey = root
				.getAttribute("ApprovalGroupKey");
		YFS_Approval_Group oCurrentApprovalGroup = null;

		YFS_Approval_GroupDBHome oAGDB = YFS_Approval_GroupDBHome.getInstance();
		YFS_Approval_PlanDBHome oAPDB = YFS_Approval_PlanDBHome.getInstance();
		YFS_Order_Approval_RuleDBHome oOARDB = YFS_Order_Approval_RuleDBHome
				.getInstance();

		// When the key matches a stored group, that group's organization code and document type
		// override the ones in the input.
		if (!YFCCommon.isVoid(sApprovalGroupKey)) {
			// get Document Type
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString(oAGDB.getColumnName("ApprovalGroupKey"), "=",
					sApprovalGroupKey);
			YFS_Approval_Group oApprovalGroup = (YFS_Approval_Group) oAGDB
					.selectWithWhere(oEnv, qry);

			if (!YFCCommon.isVoid(oApprovalGroup)) {
				sOrgCode = oApprovalGroup.getOrganization_Code();
				sDocType = oApprovalGroup.getDocument_Type();
			}
		}

		if (YFCCommon.isVoid(sOrgCode) || YFCCommon.isVoid(sDocType)) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("DocumentType", sDocType);
			throw ex;
		}

		String sKeyOrgCode = sOrgCode;

		// get Organization based on entity code
		YCPOrgConfiguration oOrg = YCPConfigurationManager.getInstance()
				.getOrganizationListWithEntity(oEnv, sOrgCode, null, sDocType,
						null, oAGDB.getTableName(), oAGDB.getOrgColumnName(),
						oAGDB.getNodeColumnName());
		List<YFS_Organization> orgList = oOrg.getOrgList();
		YFS_Organization org = (YFS_Organization) orgList.get(0);
		sOrgCode = org.getOrganization_Code();

		// read plan list without approvalgroup association
		List<YFS_Approval_Plan> lstApprovalPlan = getApprovalPlanListForUpgrade(
				oEnv, sOrgCode);

		// When the resolved organization has no plans without a group, nothing is created, so
		// repeated calls make no changes after the first upgrade.
		if (lstApprovalPlan.isEmpty())
			return;

		// Create an approval group for each document type mapped
		Set<String> lstDocTypeList = getDocumentTypeForClassification(oEnv,
				"Quote");

		// store current approval group while creating groups for each doctype
		// mapped to particular orgcode
		List<YFS_Approval_Group> lstApprovalGroupToUpdate = new ArrayList<YFS_Approval_Group>();

		// Mapping of plans should be cloned.
		// Three possible case for Doc Types
		// 1. Single Doc Type // ActionDocType != ProfileDocType
		// 2. Multiple Doc Type // ActionDocType is mapped with multiple
		// profile doc types & one of these ActionDocType = ProfileDocType
		// 3. Multiple Doc Type // ActionDocType not part of Multiple Profile
		// Doc Types
		Iterator<String> i = lstDocTypeList.iterator();
		while (i.hasNext()) {
			String tempDocType = (String) i.next();

			// Create an approval group for each document type
			YFS_Approval_Group oApprovalGroup = YFS_Approval_Group
					.newInstance(oEnv);
			oApprovalGroup.setOrganization_Code(sOrgCode);
			oApprovalGroup.setDocument_Type(tempDocType);
			oApprovalGroup
					.setApproval_Group_Id(_sDefaultGroup);
			oApprovalGroup
					.setApproval_Group_Name(_sDefaultGroup);
			oApprovalGroup
					.setIs_Default("Y");

			// Generate a key based on document type
			oApprovalGroup
					.setApproval_Group_Key(getDefaultApprovalGroupKeyWithColonyPrefix(
							oEnv, tempDocType, sOrgCode));

			// Only the group for the document type being upgraded (the first group when that type
			// is not a Quote type) takes ownership of the original plan rows. Every other document
			// type gets a copy of each plan with a fresh plan key, so each plan row ends up under a
			// single group.
			boolean isCurrentInputGroup = YFCCommon.equals(sDocType, tempDocType)
					|| (!lstDocTypeList.contains(sDocType) && lstApprovalGroupToUpdate.isEmpty());

			// Populate approval group with plans
			Iterator<YFS_Approval_Plan> j = lstApprovalPlan.iterator();
			while (j.hasNext()) {
				YFS_Approval_Plan oApprovalPlan = (YFS_Approval_Plan) j.next();

				YFS_Approval_Plan oClonedPlan = null;

				// A cloned plan keeps every value of the source plan, including its sequence, and
				// only its key is replaced. Without the new key the clone would collide with the
				// original plan row when it is saved.
				if ((!isCurrentInputGroup)) {
					// clone plan object and add to approval group
					oClonedPlan = (YFS_Approval_Plan) oApprovalPlan.clone();
					oClonedPlan.setApproval_Plan_Key(oAPDB.getUniqueKey(oEnv));
				} else {
					// Associate without cloning
					oClonedPlan = oApprovalPlan;
					oCurrentApprovalGroup = oApprovalGroup; // Associate
															// oApprovalGroup to
															// oCurrentApprovalGroup
				}
				oApprovalGroup.getApprovalPlanList().add(oClonedPlan);
			}

			lstApprovalGroupToUpdate.add(oApprovalGroup);
		}

		// Start preparing for step 2 (approval rule upgrade)
		// get organization again for origorgcode & same doctype
		String sOrigOrgCode = root
				.getAttribute("OrganizationCode");
		if (YFCCommon.isVoid(sOrigOrgCode))
			sOrigOrgCode = sKeyOrgCode;
		YCPOrgConfiguration oRuleOrg = YCPConfigurationManager
				.getInstance().getOrganizationListWithEntity(oEnv, sOrigOrgCode,
						null, sDocType, null, oOARDB.getTableName(),
						oOARDB.getOrgColumnName(), oOARDB.getNodeColumnName());
		List<YFS_Organization> ruleOrgList = oRuleOrg.getOrgList();
		YFS_Organization ruleOrg = (YFS_Organization) ruleOrgList.get(0);
		String sRuleOrgCode = ruleOrg.getOrganization_Code();

		// Map rules to groups
		Iterator<YFS_Approval_Group> i1 = lstApprovalGroupToUpdate.iterator();
		while (i1.hasNext()) {
			YFS_Approval_Group oApprovalGroup = (YFS_Approval_Group) i1.next();

			// Rule doc type must match approval group doc type where it is mapped
			// Get eligible rules
			List<YFS_Order_Approval_Rule> lstApprovalRule = getUnassignedApprovalRuleList(
					oEnv, sRuleOrgCode, oApprovalGroup.getDocument_Type());

			Iterator<YFS_Order_Approval_Rule> j = lstApprovalRule.iterator();
			while (j.hasNext()) {
				YFS_Order_Approval_Rule oApprovalRule = (YFS_Order_Approval_Rule) j
						.next();

				YFS_Approval_Rule_Assoc oApprovalRuleAssoc = YFS_Approval_Rule_Assoc
						.newInstance(oEnv);
				oApprovalRuleAssoc.setApproval_Rule_Assoc_Key(YFS_Approval_Rule_AssocDBHome
						.getInstance().getUniqueKey(oEnv));
				oApprovalRuleAssoc.setApproval_Group_Key(oApprovalGroup
						.getApproval_Group_Key());
				// The association is added to both the group and the rule lists, so the recursive
				// save of the group writes it and the rule sees it too.
				oApprovalRuleAssoc.setApprovalGroup(oApprovalGroup);
				oApprovalGroup.getApprovalRuleAssocList().add(
						oApprovalRuleAssoc);

				oApprovalRuleAssoc
						.setOrder_Approval_Rule_Key(oApprovalRule
								.getOrder_Approval_Rule_Key());
				oApprovalRule.getApprovalRuleAssocList().add(
						oApprovalRuleAssoc);
			}

		}

		// update created object into DB
		Iterator<YFS_Approval_Group> i2 = lstApprovalGroupToUpdate.iterator();
		while (i2.hasNext()) {
			YFS_Approval_Group oApprovalGroup = (YFS_Approval_Group) i2.next();
			YSCApprovalGroupManager mgr = new YSCApprovalGroupManager();
			// Plans are sorted by sequence before saving because the plan lists were filled in
			// database fetch order. The inner comparator class is not static, so an enclosing
			// instance is created here just to build it.
			Collections.sort(oApprovalGroup.getApprovalPlanList(),
					mgr.new ApprovalPlanSeqComparator());
			oApprovalGroup.updateRecursive();
		}
	}

	/**
	 * Getting a generated key with colony prefix
	 * 
	 * @param oEnv
	 * @param sDocType
	 * @param sOrgCode
	 * @return
	 */
	private static String getDefaultApprovalGroupKeyWithColonyPrefix(
			YFSContext oEnv, String sDocType, String sOrgCode) {
		// Should be <Col PKPrefix><DocType><OrgCode>
		String sColonyPrefix = "";
		Colony colony = ColonyConfig.getInstance().getColony(oEnv,
				oEnv.getPoolResolver().getColonyId());
		if (colony != null) {
			sColonyPrefix = colony.getPkPrefix();
		}

		// Key is truncated to 24 characters
		String sGenerateKey = sColonyPrefix + sDocType + sOrgCode;
		// The generated key is the colony primary key prefix, then the document type, then the
		// organization code, cut to its first 24 characters. For example a 4 character prefix, a 4
		// character document type and a 20 character organization code give 28 characters, and the
		// last 4 characters of the organization code are dropped. Two organizations whose codes
		// differ only past that point therefore get the same default group key for a document
		// type.
		sGenerateKey = (sGenerateKey.length() > 24) ? sGenerateKey.substring(0,
				24) : sGenerateKey;

		return sGenerateKey;
	}

	/**
	 * Get list of unassigned approval rules for given org code & doc type
	 * 
	 * @param oEnv
	 * @param sOrgCode
	 * @param sDocType
	 * @return
	 */
	private static List<YFS_Order_Approval_Rule> getUnassignedApprovalRuleList(
			YFSContext oEnv, String sOrgCode, String sDocType) {
		List<YFS_Order_Approval_Rule> lstOrderApprovalRule = new ArrayList<YFS_Order_Approval_Rule>();

		// Fetch that rule which is not associated with approval group
		YFS_Order_Approval_RuleDBHome oOARDB = YFS_Order_Approval_RuleDBHome
				.getInstance();
		PLTQueryBuilder qry = new PLTQueryBuilder(oOARDB);

		// This subquery excludes every rule that already has an association with any group.
		qry.append("ORDER_APPROVAL_RULE_KEY NOT IN").appendOpenParenthesis();

		PLTQueryBuilder qryAssoc = new PLTQueryBuilder(
				YFS_Approval_Rule_AssocDBHome.getInstance(), false);
		qryAssoc.append("SELECT ORDER_APPROVAL_RULE_KEY FROM YFS_APPROVAL_RULE_ASSOC");
		qry.appendQueryBuilder(qryAssoc);

		qry.appendCloseParenthesis();

		qry.appendAND().appendString(oOARDB.getColumnName("OrganizationCode"),
				"=", sOrgCode);
		qry.appendAND().appendString(oOARDB.getColumnName("DocumentType"), "=",
				sDocType);
		qry.appendAND();
		qry.appendVoid(oOARDB.getColumnName("ValidationKey"));

		lstOrderApprovalRule = oOARDB.listWithWhere(oEnv, qry, Integer.MAX_VALUE);

		return lstOrderApprovalRule;
	}

	/**
	 * Class named comparator to compare two Approval plan objects on the basis
	 * of sequence attribute
	 * 
	 */
	public class ApprovalPlanSeqComparator implements
			Comparator<com.pelmevel.shared.dbi.YFS_Approval_Plan> {

		// Implement Comparator interface
		@Override
		public int compare(YFS_Approval_Plan plan1, YFS_Approval_Plan plan2) {
			int seq1 = plan1.getSequence().intValue();
			int seq2 = plan2.getSequence().intValue();

			// This orders plans by ascending sequence, and equal sequences compare as equal. A
			// null sequence on either plan throws when intValue is called.
			return (seq1 - seq2);
		}
	}
	
	/**
	 * Custom sorting implementation for Approval Groups
	 * @param inDoc
	 * @param lstApprovalGroup
	 */
	private static void sortApprovalGroupListBasedOnOrderBy(YFCDocument inDoc,
			List<YFS_Approval_Group> lstApprovalGroup) {
		YFCElement root = inDoc.getDocumentElement();
		
		YFCElement elmOrderBy = root.getChildElement("OrderBy");
		if(!YFCCommon.isVoid(elmOrderBy)) {
			Map<String, Boolean> mapSortAttr = new HashMap<String, Boolean>();
			Iterator<YFCElement> i = elmOrderBy.getChildren("Attribute").iterator();
			while(i.hasNext()) {
				YFCElement elmAttribute = (YFCElement)i.next();
				
				String sAttrName = elmAttribute.getAttribute("Name");
				boolean bDesc = elmAttribute.getBooleanAttribute("Desc");
				
				// When an attribute is named more than once, the last Desc value wins. The map has
				// no order, so the order of sort priority depends on the comparator.
				mapSortAttr.put(sAttrName, new Boolean(bDesc));
			}
			
			Collections.sort(lstApprovalGroup, new YSCCustomOrderByComparator (mapSortAttr));
		}
	}

	/**
	 * Based on Elements in Approval Group List
	 * Filter Approvla Group List
	 * 
	 * @param lstDummyApprovalGroups
	 * @param root
	 */
	private static void filterDummyApprovalGroupBasedOnInputCriteria(
			List<YFS_Approval_Group> lstDummyApprovalGroups, YFCElement root) {
		String sDocType = root.getAttribute("DocumentType");
		
		if(!YFCCommon.isVoid(sDocType)) {
			Iterator<YFS_Approval_Group> i = lstDummyApprovalGroups.iterator();
			while(i.hasNext()) {
				YFS_Approval_Group oAG = (YFS_Approval_Group)i.next();
				
				// Only the document type filters default groups; other input criteria do not apply
				// to them.
				if( !(sDocType.equals(oAG.getDocument_Type())) ) {
					i.remove();
				}
			}
		}
	}
}
