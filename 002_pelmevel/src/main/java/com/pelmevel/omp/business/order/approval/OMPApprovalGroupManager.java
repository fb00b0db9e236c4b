/*
 * Lists, creates, modifies and deletes approval groups, and moves approval plans that have no
 * approval group into default groups, one per Quote-classified document type. getApprovalGroupList
 * builds unsaved default groups from ungrouped plan rows. When any remain after the document type
 * filter, it merges them with stored groups and renders the list through the API template;
 * otherwise it hands the request to the generic listApprovalGroup entity API. manageApprovalGroup
 * finds or validates the target group and runs performApprovalGroupUpgrade before it writes or
 * deletes anything, so the organization's ungrouped plans are persisted into default groups first.
 * Unsaved default groups carry the organization code as their ApprovalGroupKey.
 * manageApprovalGroup and performApprovalGroupUpgrade recognise that key and replace it with the
 * saved group's real key.
 */
package com.pelmevel.omp.business.order.approval;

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
 * All entry points are static; the class is instantiated only to create the inner
 * ApprovalPlanSeqComparator, which needs an enclosing instance.
 */
public class OMPApprovalGroupManager {

	 private static YFCLogCategory _cat= YFCLogCategory.instance(OMPApprovalGroupManager.class);
	 
		/**
	 * Default Group Name
	 */
	private static String _sDefaultGroup		= "DEFAULT_GROUP";

	public static YFCDocument getApprovalGroupList(YFSContext oEnv,
			YFCDocument inDoc) {
		
		   YFCElement root 		= inDoc.getDocumentElement();
		   String sDocType 		= root.getAttribute("DocumentType");
		   String sOrgCode 		= root.getAttribute("OrganizationCode");
		   String sCallingOrgCode= root.getAttribute("CallingOrganizationCode");
		   
		   // A calling organization overrides any OrganizationCode in the input with the
		   // organization that owns approval groups for it, resolved against the approval group
		   // table.
		   if(! YFCCommon.isVoid(sCallingOrgCode)){
				YFS_Approval_GroupDBHome oAGDB	= YFS_Approval_GroupDBHome.getInstance(); 
				YCPOrgConfiguration oOrg = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sCallingOrgCode, null, sDocType, null, oAGDB.getTableName()
						, oAGDB.getOrgColumnName(), oAGDB.getNodeColumnName());
				List<YFS_Organization> orgList = oOrg.getOrgList();
				// The first organization in the resolved list becomes the effective owner.
				YFS_Organization org = orgList.get(0);
				sOrgCode                        = org.getOrganization_Code() ;
				// The resolved code is written back into the input because both
				// getApprovalGroupListFromDB and the listApprovalGroup entity call read their
				// filter from this element.
				root.setAttribute("OrganizationCode", sOrgCode);
		   }
		   
		   // When sOrgCode is void, the plan query has no organization condition, so default
		   // groups are built for every organization that has ungrouped plans.
		   List<YFS_Approval_Group>  lstDummyApprovalGroups= getEligibleOrgCodeForApprovalGroupUpgrade(oEnv, sOrgCode );
		   for(Iterator<YFS_Approval_Group> i = lstDummyApprovalGroups.iterator(); i.hasNext();){
			   YFS_Approval_Group oDummyGroup = i.next();
			   // Keeps only default groups of the requested document type; a void DocumentType
			   // keeps them all. Example: ungrouped plans for organization A, Quote types Q1 and
			   // Q2, input Q1 gives one A/Q1 group.
			   if(!YFCCommon.isVoid(sDocType) && !YFCCommon.equals(sDocType, oDummyGroup.getDocument_Type()))
				   i.remove();
		   }
		   
		   
		   //if lstDummyApprovalGroups is not empty, it holds approval groups built in memory from yfs_approval_plan rows that have no approval group.
		
		   if(!lstDummyApprovalGroups.isEmpty()){              
			   // Stored groups come first and default groups follow; without an OrderBy element
			   // that is also the final output order.
			   List<YFS_Approval_Group> lstApprovalGroup =	getApprovalGroupListFromDB(oEnv, root);		
			   lstApprovalGroup.addAll(lstDummyApprovalGroups);	
			   sortApprovalGroupListBasedOnOrderBy(inDoc, lstApprovalGroup);
			   // The template lookup uses the effective organization code, which may be the
			   // resolved one rather than the code sent in.
			   return getOutputDocForApprovalGroupList(oEnv, inDoc, sDocType,
					sOrgCode, lstApprovalGroup);
			
		   }else
			   return YCPEntityApi.getInstance().invoke(oEnv, "listApprovalGroup", inDoc, (YFCElement) null);            
	}
	
	/**
	 * The output doc will be build in the function and returned.
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @param sDocType
	 * @param sEntCode
	 * @param lstApprovalGroup
	 * @return
	 */
	private static YFCDocument getOutputDocForApprovalGroupList(YFSContext oEnv, 	YFCDocument inDoc, 	String sDocType, 	String sEntCode, 	List<YFS_Approval_Group> lstApprovalGroup) {
		// Renders each group in list order as a child of the ApprovalGroupList root, using the
		// template's ApprovalGroup child as the shape.
		YFCDocument outDoc 	= YFCDocument.createDocument("ApprovalGroupList");
		YFCElement outRoot	= outDoc.getDocumentElement();
		YFCDataBuf oBuf 	= new YFCDataBuf();
		oBuf.append("OrganizationCode", sEntCode);	
		oBuf.append("DocumentType", sDocType);
		// The template is chosen per organization and document type; a void DocumentType puts an
		// empty value in the buffer.
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getApprovalGroupList", inDoc, oBuf);
		if(oTemplate==null) {
			// A missing template is reported as YCP0048 with the API name.
			throw new YFCException("YCP0048", "getApprovalGroupList");
		}
		YFCElement elmTemplate			= oTemplate.getDocumentElement();
		YFCElement tempApprovalGroup	= elmTemplate.getChildElement("ApprovalGroup");
		
		for(Iterator<YFS_Approval_Group> i=lstApprovalGroup.iterator();i.hasNext();) {
			YFS_Approval_Group oApprovalGroup			= (YFS_Approval_Group) i.next();
			// Default groups built in memory render the same way as stored ones, with their
			// organization code as the key.
			YFCElement elmApprovalGroup 				= oApprovalGroup.getXML(outDoc, tempApprovalGroup);
			outRoot.appendChild(elmApprovalGroup);			
		}
		return outDoc;
	}

	/**
	 * Returns unsaved default groups and writes nothing. For each organization with ungrouped
	 * plans, it makes one group per Quote document type, and each group holds all of that
	 * organization's ungrouped plans. Example: organization A with 3 ungrouped plans and Quote
	 * types Q1 and Q2 gives two groups keyed "A", each listing the same 3 plan objects.
	 */
	private static List<YFS_Approval_Group> getEligibleOrgCodeForApprovalGroupUpgrade(
			YFSContext oEnv, String sCallingOrgCode) {
		YFS_Approval_PlanDBHome oAPDB	= YFS_Approval_PlanDBHome.getInstance(); 
		
		PLTQueryBuilder qry			= new PLTQueryBuilder(oAPDB);
		// Selects only plan rows whose ApprovalGroupKey is void, which are the rows still awaiting
		// the upgrade.
		qry.appendVoid(oAPDB.getColumnName("ApprovalGroupKey"));
		
		if(!YFCCommon.isVoid(sCallingOrgCode)){
			qry.appendAND();
			qry.appendString(oAPDB.getColumnName("OrganizationCode"),"=",sCallingOrgCode);
		}
		
		// No row limit is applied.
		List<YFS_Approval_Plan> lstApprovalPlanList = YFS_Approval_PlanDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		
		Map<String,List<YFS_Approval_Group>> mapDummyApprovalGroup = new HashMap<String,List<YFS_Approval_Group>>();
		
		for(Iterator<YFS_Approval_Plan> i = lstApprovalPlanList.iterator(); i.hasNext();){
			YFS_Approval_Plan oApprovalPlan = i.next();
			String sOrgCode = oApprovalPlan.getOrganization_Code();
			
			// The first plan seen for an organization creates its groups; later plans of the same
			// organization only join them.
			if(!mapDummyApprovalGroup.containsKey(sOrgCode)){
				List<YFS_Approval_Group> lstApprovalGrp = new ArrayList<YFS_Approval_Group>();
				mapDummyApprovalGroup.put(sOrgCode, lstApprovalGrp);
				
				//this is just going to happen once for each organization code.
				Set<String> lstDocTypeList = getDocumentTypeForClassification(oEnv, "Quote");
				
				for(Iterator<String> j = lstDocTypeList.iterator(); j.hasNext();){
					String sCurDocType	= j.next();
					
					YFS_Approval_Group oApprovalGroup = YFS_Approval_Group.newInstance(oEnv);
					oApprovalGroup.setOrganization_Code(sOrgCode);
					oApprovalGroup.setDocument_Type(sCurDocType);
					oApprovalGroup.setApproval_Group_Id(_sDefaultGroup);
					oApprovalGroup.setApproval_Group_Name(_sDefaultGroup);
					oApprovalGroup.setIs_Default("Y");
					// Using the organization code as the key is the marker that
					// manageApprovalGroup and performApprovalGroupUpgrade test for later.
					oApprovalGroup.setApproval_Group_Key(sOrgCode);
					
					lstApprovalGrp.add(oApprovalGroup);
				}
			}
			
			
			// Each plan is added to every default group of its organization, so the groups share
			// plan objects.
			for(Iterator<YFS_Approval_Group> k = mapDummyApprovalGroup.get(sOrgCode).iterator(); k.hasNext();){
				YFS_Approval_Group oApprovalGrp = k.next();

				// A fresh group starts without a loaded plan list, so one is set before the first
				// add; the check keeps later plans from replacing it.
				if(!oApprovalGrp.isApprovalPlanListLoaded()){
					oApprovalGrp.setApprovalPlanList(new ArrayList<YFS_Approval_Plan>());
				}
				
				oApprovalGrp.getApprovalPlanList().add(oApprovalPlan);
			}			
		}
		
		List<YFS_Approval_Group> lstDummyApprovalGroup = new ArrayList<YFS_Approval_Group>();
		
		// The result order follows HashMap iteration over organization codes, not the order of the
		// plan rows.
		for(Iterator<String> i = mapDummyApprovalGroup.keySet().iterator(); i.hasNext();){
			String key = i.next();
			lstDummyApprovalGroup.addAll(mapDummyApprovalGroup.get(key));
		}
		
		return lstDummyApprovalGroup;
	}

	/**
	 * Lists stored groups filtered by whatever attributes of the input element the DB home turns
	 * into a where clause; with none, the where clause is omitted and every group is returned.
	 */
	private static List<YFS_Approval_Group> getApprovalGroupListFromDB(
			YFSContext oEnv, YFCElement root) {
		YFS_Approval_GroupDBHome oAGDB 	= YFS_Approval_GroupDBHome.getInstance(); 
	    PLTQueryBuilder qry				= new PLTQueryBuilder(false);
	    
		PLTQueryBuilder whereClause	= oAGDB.getWhereClausePS(root);

		if(whereClause.hasQueryAdded()){
			qry.appendWhereByDefault();
			qry.appendQueryBuilder(oAGDB.getWhereClausePS(root));
		}
		
	    // No row limit is applied.
	    List<YFS_Approval_Group>  lstApprovalGroup	= oAGDB.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	    return lstApprovalGroup;
	}
	
	/**
	 * Reads all document params rows and filters them in memory on the classification. The set
	 * drops duplicate types, and its iteration order decides which group counts as the first one
	 * in performApprovalGroupUpgrade.
	 */
	private static Set<String> getDocumentTypeForClassification(YFSContext oEnv, String sDocClassification) { 
		List<YFS_Document_Params> lstDocParam	= YFS_Document_ParamsDBHome.getInstance().listWithWhere(oEnv, new PLTQueryBuilder(false), Integer.MAX_VALUE); 
		Set<String> rsDocType = new HashSet<String>();
		
		for(Iterator<YFS_Document_Params> i = lstDocParam.iterator(); i.hasNext();){
			YFS_Document_Params oDocParam = i.next();
			
			if(YFCCommon.equals(oDocParam.getDocumentClassification(), sDocClassification)){
				rsDocType.add(oDocParam.getDocument_Type());
			}
		}
		
	return rsDocType;
	}

	/**
	 * This method creates, modifies or deletes an approval
	 * group, based on the input parameter
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public static YFCDocument manageApprovalGroup(YFSContext oEnv,YFCDocument inDoc) {
		
		// Operation chooses the path. Modify and Delete require a stored group and fail with
		// YCP0045 if it is missing. Any other value, Create or void included, either updates a
		// found group or creates a new one.
		YFCElement root 			= inDoc.getDocumentElement();
		String sOperation			= root.getAttribute("Operation");
		YFS_Approval_Group oApprovalGroup = null;
		//verify all the attribute if values are passed or not.
		
		if(YFCCommon.equals("Modify", sOperation) || YFCCommon.equals("Delete", sOperation)) {
			// A Modify or Delete whose key equals OrganizationCode and matches no stored group
			// targets an unsaved default group. The upgrade persists it and rewrites
			// ApprovalGroupKey, so the strict lookup on the next line finds the real row.
			String sInKey		= root.getAttribute("ApprovalGroupKey");
			// an in-memory default group carries the organization code as its key; the upgrade replaces it
			if(!YFCCommon.isVoid(sInKey) && YFCCommon.equals(sInKey, root.getAttribute("OrganizationCode"))
					&& YFCCommon.isVoid(getApprovalGroupObject(oEnv, root, false)))
				performApprovalGroupUpgrade(oEnv, root);
			oApprovalGroup		= getApprovalGroupObject(oEnv, root, true);
		}
		else {
			// A non-throwing lookup; it still throws YFS10364 when there is no key and the id,
			// document type or organization is missing.
			oApprovalGroup		= getApprovalGroupObject(oEnv, root, false);
			if(YFCCommon.isVoid(oApprovalGroup)) {
				// Organization and document type are checked for existence only when the group is
				// new.
				validateInputParametersForApprovalGroupXML(oEnv, root);
			} else {
				// An existing group with Operation Create is a duplicate (OMP92_0003); any other
				// non-Modify operation falls through and updates it.
				if( YFCCommon.equals("Create", sOperation) ) {
					YFCException oEx = new YFCException("OMP92_0003");
					oEx.setAttribute("ApprovalGroupId", oApprovalGroup.getApproval_Group_Id());
					oEx.setAttribute("OrganizationCode", oApprovalGroup.getOrganization_Code());
					oEx.setAttribute("DocumentType", oApprovalGroup.getDocument_Type());
					throw oEx;
				}
			}
		}
		
		// Runs on every call, so the organization's ungrouped plans are moved into default groups
		// before this group is written; it returns early when none remain.
		performApprovalGroupUpgrade(oEnv, root);
		
		if(YFCCommon.equals("Delete", sOperation)){
			// Deletion is refused while any approval rule is associated with the group.
			validateApprovalRuleAssociation(oEnv,oApprovalGroup); 
			// The flag that skips plan validation is set only around the recursive delete and
			// cleared straight after it.
			oApprovalGroup.setIgnoreApprovalPlanValidation(true);
			oApprovalGroup.deleteRecursive();
			oApprovalGroup.setIgnoreApprovalPlanValidation(false);
		} else {
			
			// Looks the group up again after the upgrade, which may just have saved one. For
			// example, a Create with ApprovalGroupId DEFAULT_GROUP for a Quote type can find the
			// freshly saved default group and update it instead of inserting a second one.
			if (YFCCommon.isVoid(oApprovalGroup)) {
				oApprovalGroup = getApprovalGroupObject(oEnv, root, false);
				if (YFCCommon.isVoid(oApprovalGroup)) {
					oApprovalGroup = YFS_Approval_Group.newInstance(oEnv);
				}
			}

			// Input attributes are laid over either the found group or a new instance before the
			// recursive save.
			oApprovalGroup.readXML(root);	
			oApprovalGroup.updateRecursive();
		}
		
		//create the output xml for this input.
		YFCDocument outDoc				= YFCDocument.createDocument();
		// The output template is chosen by the saved group's own organization and document type,
		// which can differ from the input.
		YFCDataBuf oBuf 			= new YFCDataBuf();
		oBuf.append("OrganizationCode", oApprovalGroup.getOrganization_Code());	
		oBuf.append("DocumentType", oApprovalGroup.getDocument_Type());
		YFCDocument oTemplate 		= YCPTemplateManager.getInstance().getAPITemplate(oEnv, "manageApprovalGroup", inDoc, oBuf);
		if(oTemplate==null) {
			throw new YFCException("YCP0048", "manageApprovalGroup");
		}
		// Unlike the list API, the whole template root serves as the group's shape.
		YFCElement tempApprovalGroup	= oTemplate.getDocumentElement();
		YFCElement outElm 			= oApprovalGroup.getXML(outDoc, tempApprovalGroup);
		outDoc.appendChild(outElm);		
		return outDoc;
	}


	/**
	 * This method validates the input attribute
	 * for ApprovalGroup xml
	 * 
	 * @param oEnv
	 * @param root
	 */
	private static void validateInputParametersForApprovalGroupXML(
			YFSContext oEnv, YFCElement root) {
		// Checks run in this order: both attributes present (YFS10364), document type known in
		// document params (YFS10367), organization exists (YFS10395).
		String sDocType				= root.getAttribute("DocumentType");
		String sOrgCode				= root.getAttribute("OrganizationCode");
		if(YFCCommon.isVoid(sDocType) || YFCCommon.isVoid(sOrgCode) ){
			YFCException ex			= new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("DocumentType", sDocType);
			throw ex;
		}
		YFS_Document_ParamsDBHome oDPDB = YFS_Document_ParamsDBHome.getInstance(); ;				
		PLTQueryBuilder qry					= new PLTQueryBuilder(oDPDB);
		qry.appendString(oDPDB.getColumnName("DocumentType"),"=",sDocType);
		YFS_Document_Params oDocParam		= oDPDB.selectWithWhere(oEnv, qry);
		if(YFCCommon.isVoid(oDocParam)){
			YFCException ex	= new YFCException("YFS10367");
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("DocumentType", sDocType);
			throw ex;
		}
				
		YFS_OrganizationDBHome oODB		= YFS_OrganizationDBHome.getInstance(); 
		qry								= new PLTQueryBuilder(oODB);				
		qry.appendString(oODB.getColumnName("OrganizationCode"),"=",sOrgCode);
		YFS_Organization oOrg			= oODB.selectWithWhere(oEnv, qry);
		
		if(YFCCommon.isVoid(oOrg)){
			YFCException ex	= new YFCException("YFS10395");
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("DocumentType", sDocType);
			throw ex;
		}	
	}


	/**
	 * Any association, even one, blocks deletion and raises OMP92_0001 naming the group.
	 */
	private   static void validateApprovalRuleAssociation(YFSContext oEnv,
			YFS_Approval_Group oApprovalGroup) {

		List<YFS_Approval_Rule_Assoc> lstApprovalRuleAssoc =	oApprovalGroup.getApprovalRuleAssocList();
		if(! lstApprovalRuleAssoc.isEmpty()){
			YFCException ex  = new YFCException("OMP92_0001");
			ex.setAttribute("ApprovalGroupId", oApprovalGroup.getApproval_Group_Id());
			ex.setAttribute("OrganizationCode", oApprovalGroup.getOrganization_Code());
			ex.setAttribute("DocumentType", oApprovalGroup.getDocument_Type());
			throw ex;		
		}		
	}

	/**
	 * 
	 * @param oEnv
	 * @param root
	 * 
	 * bThrowIfNotExist will decide if exception will be thrown or not
	 * @return
	 */
	 private static YFS_Approval_Group getApprovalGroupObject(YFSContext oEnv,
			YFCElement root, boolean bThrowIfNotExist) {
		// A key takes precedence. Without one, id, document type and organization are all required
		// and form the lookup, and a missing value throws YFS10364 even when bThrowIfNotExist is
		// false.
		YFS_Approval_Group oApprovalGroup 	= null;
		YFS_Approval_GroupDBHome oAGDB 			= YFS_Approval_GroupDBHome.getInstance(); 
		PLTQueryBuilder qry						= new PLTQueryBuilder(oAGDB);
		String sApprovalGroupKey	= root.getAttribute("ApprovalGroupKey");
		String sGroupId				= root.getAttribute("ApprovalGroupId");
		String sDocType				= root.getAttribute("DocumentType");
		String sOrgCode				= root.getAttribute("OrganizationCode");
		if(!YFCCommon.isVoid(sApprovalGroupKey)) {
			qry.appendString(oAGDB.getColumnName("ApprovalGroupKey"),"=",sApprovalGroupKey);
		} else {
			if(YFCCommon.isVoid(sGroupId) || YFCCommon.isVoid(sDocType) || YFCCommon.isVoid(sOrgCode) ) {
				YFCException ex	= new YFCException("YFS10364");
				ex.setAttribute("ApprovalGroupId", sGroupId);
				ex.setAttribute("DocumentType", sDocType);
				ex.setAttribute("OrganizationCode", sOrgCode);
				throw ex;
			}
			qry.appendString(oAGDB.getColumnName("ApprovalGroupId"),"=",sGroupId);
			qry.appendAND();
			qry.appendString(oAGDB.getColumnName("DocumentType"),"=",sDocType);
			qry.appendAND();
			qry.appendString(oAGDB.getColumnName("OrganizationCode"),"=",sOrgCode);
		}

		if(qry.hasQueryAdded()) {
			oApprovalGroup					= oAGDB.selectWithWhere(oEnv, qry);
		}

		// With bThrowIfNotExist false, a missing group comes back as null.
		if(bThrowIfNotExist && YFCCommon.isVoid(oApprovalGroup)) {
			YFCException ex	= new YFCException("YCP0045");
			ex.setAttribute("ApprovalGroupId", sGroupId);
			ex.setAttribute("DocumentType", sDocType);
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("ApprovalGroupKey", sApprovalGroupKey);
			throw ex;
		}
		return oApprovalGroup;
	}


	 
	
	
	/**
	 * Same void-group-key filter as the in-memory listing, but restricted to a single
	 * organization.
	 */
	private static List<YFS_Approval_Plan> getApprovalPlanListForUpgrade(
			YFSContext oEnv, String sInheritEnterpriseCode) {
		YFS_Approval_PlanDBHome oAPDB	= YFS_Approval_PlanDBHome.getInstance(); 
		
		PLTQueryBuilder qry			= new PLTQueryBuilder(oAPDB);
		qry.appendString(oAPDB.getColumnName("OrganizationCode"),"=",sInheritEnterpriseCode);
		qry.appendAND();
		qry.appendVoid(oAPDB.getColumnName("ApprovalGroupKey"));
		
		List<YFS_Approval_Plan> lstApprovalPlan = oAPDB.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		return lstApprovalPlan;
	}

	
	/**
	 * Moves approval plans without an approval group into newly created
	 * default approval groups, one per Quote document type, and associates
	 * the unassigned approval rules with them.
	 * 
	 * @param oEnv
	 * @param root
	 */
	private static void performApprovalGroupUpgrade(YFSContext oEnv,
			YFCElement root) {
		
		// Organization and document type come from the input unless a stored group matches
		// ApprovalGroupKey. A default-group key, which is the organization code, matches no stored
		// row, so the input values are kept.
		String sOrgCode			= root.getAttribute("OrganizationCode");
		String sDocType			= root.getAttribute("DocumentType");
		String sApprovalGroupKey	= root.getAttribute("ApprovalGroupKey");
		YFS_Approval_Group oCurrentApprovalGroup			= null;
		
		YFS_Approval_GroupDBHome oAGDB	= YFS_Approval_GroupDBHome.getInstance(); 
		YFS_Approval_PlanDBHome oAPDB	= YFS_Approval_PlanDBHome.getInstance(); 
		YFS_Order_Approval_RuleDBHome oOARDB = YFS_Order_Approval_RuleDBHome.getInstance();
		if(!YFCCommon.isVoid(sApprovalGroupKey)){
			PLTQueryBuilder qry = new  PLTQueryBuilder();
			qry.appendString(oAGDB.getColumnName("ApprovalGroupKey"), "=", sApprovalGroupKey);
			YFS_Approval_Group oApprovalGroup = oAGDB.selectWithWhere(oEnv, qry);
			if(!YFCCommon.isVoid(oApprovalGroup)){
				sOrgCode = oApprovalGroup.getOrganization_Code();
				sDocType = oApprovalGroup.getDocument_Type();
			}			
		}

		// Both values are required to resolve the owning organization below.
		if(YFCCommon.isVoid(sOrgCode) || YFCCommon.isVoid(sDocType)){
			YFCException ex	= new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("DocumentType", sDocType);
			throw ex;
		}
		// Plans are migrated for the organization that owns approval groups for this entity, which
		// may differ from the one in the input.
		YCPOrgConfiguration oOrg = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sOrgCode, null, sDocType, null , oAGDB.getTableName()
				, oAGDB.getOrgColumnName(), oAGDB.getNodeColumnName());
		List<YFS_Organization> orgList = oOrg.getOrgList();
		YFS_Organization org = orgList.get(0);
		sOrgCode                        = org.getOrganization_Code();

		List<YFS_Approval_Plan> lstApprovalPlan = getApprovalPlanListForUpgrade(oEnv,sOrgCode);

		// Without ungrouped plans nothing is created, no rules are associated and the input key is
		// left unchanged.
		if(lstApprovalPlan.isEmpty()){
			return ;
		}						

		Set<String> lstDocTypeList	= getDocumentTypeForClassification(oEnv, "Quote");	 								
		List<YFS_Approval_Group> lstApprovalGroupToUpdate = new ArrayList<YFS_Approval_Group>();		

		for(Iterator<String> i = lstDocTypeList.iterator(); i.hasNext();){			
			String tempDocType	= i.next();

			YFS_Approval_Group oApprovalGroup = YFS_Approval_Group.newInstance(oEnv);
			oApprovalGroup.setOrganization_Code(sOrgCode);
			oApprovalGroup.setDocument_Type(tempDocType);
			oApprovalGroup.setApproval_Group_Id(_sDefaultGroup);
			oApprovalGroup.setApproval_Group_Name(_sDefaultGroup);						 
			oApprovalGroup.setIs_Default("Y");
			
			// Saved groups get a real unique key, unlike the in-memory ones keyed by organization
			// code.
			oApprovalGroup.setApproval_Group_Key(oAGDB.getUniqueKey(oEnv));
			
			// Only the group whose document type matches the input, or the first group when the
			// input type is not a Quote type, takes ownership of the original
			// plan rows. Every other Quote document type gets clones with new plan keys, so one
			// plan row is never shared by two groups.
			boolean isCurrentInputGroup = YFCCommon.equals(sDocType, tempDocType)
					|| (!lstDocTypeList.contains(sDocType) && lstApprovalGroupToUpdate.isEmpty());
			
			for(Iterator<YFS_Approval_Plan> j = lstApprovalPlan.iterator(); j.hasNext();){
				YFS_Approval_Plan oApprovalPlan = j.next();
				
				YFS_Approval_Plan oClonedPlan = null;
				
				if (!isCurrentInputGroup) {	
					// A clone with a new plan key is made for each non-owning group. Example:
					// Quote types Q1 and Q2 with 3 plans gives 3 original rows in one group and 3
					// clones in the other, 6 plan rows in all.
					oClonedPlan = (YFS_Approval_Plan) oApprovalPlan.clone();								
					oClonedPlan.setApproval_Plan_Key(oAPDB.getUniqueKey(oEnv));
				} else {
					oClonedPlan	= oApprovalPlan;		
					// This is set on every pass of the inner loop. If the plan list is non-empty,
					// it ends up pointing to the group for the input document type, or to the
					// first group when that type is not classified as Quote.
					oCurrentApprovalGroup	= oApprovalGroup;
				}
				
				oApprovalGroup.getApprovalPlanList().add(oClonedPlan);
			}

			lstApprovalGroupToUpdate.add(oApprovalGroup);

		}
		
		// Rule ownership is resolved from the original input organization against the order
		// approval rule table, so rules can belong to a different organization than the plans.
		String sOrigOrgCode			= root.getAttribute("OrganizationCode");
		YCPOrgConfiguration oRuleOrg	= YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sOrigOrgCode, null, sDocType, null , oOARDB.getTableName()
				, oOARDB.getOrgColumnName(), oOARDB.getNodeColumnName());
		List<YFS_Organization> ruleOrgList = oRuleOrg.getOrgList();
		YFS_Organization ruleOrg = ruleOrgList.get(0);
		String sRuleOrgCode                        = ruleOrg.getOrganization_Code();

		//fetch approval rules which are not associated to any approval group and add all the rules to the default group
		
		for(Iterator<YFS_Approval_Group> i = lstApprovalGroupToUpdate.iterator() ; i.hasNext() ; ){
			YFS_Approval_Group oApprovalGroup = i.next();			
			// Only rules of the group's own document type are attached, so rules for non-Quote
			// types stay unassociated.
			List<YFS_Order_Approval_Rule> lstApprovalRule = getUnassignedApprovalRuleList(oEnv, sRuleOrgCode, oApprovalGroup.getDocument_Type());			
			for(Iterator<YFS_Order_Approval_Rule> j = lstApprovalRule.iterator(); j.hasNext();){
				YFS_Order_Approval_Rule oApprovalRule				= j.next();
				YFS_Approval_Rule_Assoc oApprovalRuleAssoc			= YFS_Approval_Rule_Assoc.newInstance(oEnv);
				// Each association gets its own key and is linked into both the group and the rule
				// lists, so the group's recursive save can write it.
				oApprovalRuleAssoc.setApproval_Rule_Assoc_Key(YFS_Approval_Rule_AssocDBHome.getInstance().getUniqueKey(oEnv));
				oApprovalRuleAssoc.setApproval_Group_Key(oApprovalGroup.getApproval_Group_Key());
				oApprovalRuleAssoc.setApprovalGroup(oApprovalGroup);
				oApprovalGroup.getApprovalRuleAssocList().add(oApprovalRuleAssoc);
				
				oApprovalRuleAssoc.setOrder_Approval_Rule_Key(oApprovalRule.getOrder_Approval_Rule_Key());
				oApprovalRule.getApprovalRuleAssocList().add(oApprovalRuleAssoc);
			}			
		}
		
		for(Iterator<YFS_Approval_Group> i = lstApprovalGroupToUpdate.iterator() ; i.hasNext() ; ){
			YFS_Approval_Group oApprovalGroup	= i.next();
			// Plans are ordered by ascending Sequence before the group and its children are saved.
			Collections.sort(oApprovalGroup.getApprovalPlanList(), (new OMPApprovalGroupManager()).new ApprovalPlanSeqComparator());			
			oApprovalGroup.updateRecursive();	
		}
		
		// an in-memory default group carries the organization code as its key; replace it with the real key
		if( oCurrentApprovalGroup != null && YFCCommon.equals(sApprovalGroupKey, oCurrentApprovalGroup.getOrganization_Code()) )
			root.setAttribute("ApprovalGroupKey", oCurrentApprovalGroup.getApproval_Group_Key());
		
		return;
	}
	
	/**
	 * Orders plans by ascending Sequence by subtracting the values. Example: sequences 10 and 20
	 * give -10, so the plan with sequence 10 sorts first.
	 */
	public class ApprovalPlanSeqComparator implements Comparator<YFS_Approval_Plan>{
		
	    public int compare(YFS_Approval_Plan plan1, YFS_Approval_Plan plan2) {
	    	
	    	int seq1 = plan1.getSequence().intValue();
	    	int seq2 = plan2.getSequence().intValue();	    	
			return seq1 - seq2;			
	    }
	}
			

	
	/**
	 * Returns rules of the organization and document type whose key appears in no association row.
	 * The subquery is raw SQL that names the table and column directly.
	 */
	private static List<YFS_Order_Approval_Rule> getUnassignedApprovalRuleList(
			YFSContext oEnv, String sOrgCode, String sDocType) {
		
		List<YFS_Order_Approval_Rule> lstOrderApprovalRule 	= new ArrayList<YFS_Order_Approval_Rule>();
		
		YFS_Order_Approval_RuleDBHome oOARDB = YFS_Order_Approval_RuleDBHome.getInstance();
		
		PLTQueryBuilder qry = new PLTQueryBuilder(oOARDB);		
		qry.append("ORDER_APPROVAL_RULE_KEY NOT IN").appendOpenParenthesis();
		PLTQueryBuilder qryAssoc = new PLTQueryBuilder(YFS_Approval_Rule_AssocDBHome.getInstance(), false);
		qryAssoc.append("SELECT ORDER_APPROVAL_RULE_KEY FROM YFS_APPROVAL_RULE_ASSOC");
		qry.appendQueryBuilder(qryAssoc);		
		qry.appendCloseParenthesis();	
		qry.appendAND().appendString(oOARDB.getColumnName("OrganizationCode"),"=",sOrgCode);
		qry.appendAND().appendString(oOARDB.getColumnName("DocumentType"),"=",sDocType);
	
		// No row limit is applied, and the list created above is replaced by this result.
		lstOrderApprovalRule = oOARDB.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		
		return lstOrderApprovalRule;
	}
	
	/**
	 * Sorts in place only when the input has an OrderBy element. Each Attribute child maps its
	 * Name to its Desc flag, a repeated Name keeps the last flag, and without OrderBy the merged
	 * order is left as it is.
	 */
	private static void sortApprovalGroupListBasedOnOrderBy(
			YFCDocument inDoc, List<YFS_Approval_Group> lstApprovalGroup) {

		YFCElement root			= inDoc.getDocumentElement();
		YFCElement elmOrderBy	= root.getChildElement("OrderBy");
		if (!YFCCommon.isVoid(elmOrderBy)) {			
			Map<String, Boolean> mapSortAttr = new HashMap<String, Boolean>();
			for (Iterator<YFCElement> i = elmOrderBy.getChildren("Attribute").iterator(); i.hasNext();) {
				YFCElement elmAttribute	= (YFCElement) i.next();
				String sAttrName				= elmAttribute.getAttribute("Name");
				boolean bDesc					= elmAttribute.getBooleanAttribute("Desc");
				mapSortAttr.put(sAttrName, new Boolean(bDesc));
			}
			Collections.sort(lstApprovalGroup, new YSCCustomOrderByComparator(mapSortAttr));
		}
	}
}
