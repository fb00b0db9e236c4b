package com.pelmevel.ysc.business.datasync;

import com.ibm.icu.lang.UCharacter;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Entity_ChangeDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_QueryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_DB_ExportDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_ProfileDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_SubscriptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_TargetDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Query;
import com.pelmevel.shared.dbi.YFS_Sync_DB_Export;
import com.pelmevel.shared.dbi.YFS_Sync_Profile;
import com.pelmevel.shared.dbi.YFS_Sync_Subscription;
import com.pelmevel.shared.dbi.YFS_Sync_Target;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
*	This class contains various methods to be used by YSC Data Sync.
*/

public class YSCDataSyncManager {
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCDataSyncManager.class.getName());
	
	/**
	 * The table types that the entity change snapshot walks, in this order.
	 */
	final private static String[] TABLETYPES={
		"CONFIGURATION",
		"MASTER"};
	
	public static final ArrayList<String> tableTypeList = new ArrayList<String>(Arrays.asList(TABLETYPES));
	
	/**
	This method will invokes the manageSyncProfile API to manage the SyncProfile table
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	Document		Input document for the ManageSyncProfile API
	@return YFCDocument		Output document returned by the ManageSyncProfile API	
	*/
	
	public static  YFCDocument manageSyncProfile(YFSEnvironment env,Document inDoc){
		cat.beginTimer("manageSyncProfile");
		try 
		{
			YFCElement inpDoc = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);
			YFSContext ctx = (YFSContext)env;
			YFCElement outTemplate = getDataSyncTemplate(ctx,"manageSyncProfile", docInput);
			// Validation runs before the API call, so invalid input never reaches
			// manageSyncProfile.
			validateProfileInput(env,inpDoc,true);
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageSyncProfile", docInput, outTemplate);             
			return outDoc;
		}
		finally 
		{
			cat.endTimer("manageSyncProfile");
		}
	}
	
	/**
	This method invokes the manageSyncSubscription API to manage the SyncSubscription table
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	Document		Input document for the manageSyncSubscription API
	@return YFCDocument		Output document returned by the ManageSyncSubscription API			
	*/
	
	public static  YFCDocument manageSyncSubscription(YFSEnvironment env,Document inDoc){
		cat.beginTimer("manageSyncSubscription");
		try 
		{
			YFCElement inpDoc =YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);
			YFSContext ctx = (YFSContext)env;
			YFCElement outTemplate = getDataSyncTemplate(ctx,"manageSyncSubscription", docInput);
			validateSubscriptionInput(env, inpDoc);
			// The API receives a fresh document parsed from the validated element, not the
			// caller's DOM.
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageSyncSubscription", YFCDocument.getDocumentFor(inpDoc.toString()), outTemplate);                                 
			return outDoc;
		}
		finally 
		{
			cat.endTimer("manageSyncSubscription");
		}
	}
	
	/**
	This method invokes the manageSyncTarget API to manage the YFS_SYNC_TARGET table
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	Document		Input document for the ManageSyncTarget API
	@return YFCDocument		Output document returned by the ManageSyncTarget API			
	*/
	
	public static  YFCDocument manageSyncTarget(YFSEnvironment env,Document inDoc){
		cat.beginTimer("manageSyncTarget");
		try 
		{
			YFCElement inpDoc = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);
			YFSContext ctx = (YFSContext)env;
			YFCElement outTemplate = getDataSyncTemplate(ctx,"manageSyncTarget", docInput);
			validateTargetInput(env, inpDoc);
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageSyncTarget", YFCDocument.getDocumentFor(inpDoc.toString()), outTemplate);                              
			if (!YFCObject.isVoid(outTemplate.getAttribute("TargetingOutput"))) {
			}
			return outDoc;
		}
		finally 
		{
			cat.endTimer("manageSyncTarget");
		}
	}
	
	/**
	This method invokes the manageSyncDBImport API to manage the YFS_SYNC_DB_IMPORT table
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	Document		Input document for the ManageSyncDBImport API
	@return YFCDocument		Output document returned by the ManageSyncDBImport API			
	*/
	
	public static  YFCDocument manageSyncDBImport(YFSEnvironment env,Document inDoc){
		cat.beginTimer("manageSyncDBImport");
		try 
		{
			YFCElement inpDoc = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);
			YFSContext ctx = (YFSContext)env;
			YFCElement outTemplate = getDataSyncTemplate(ctx,"manageSyncDBImport", docInput);
			// SyncType must be a sync type common code, and ProfileOrganizationCode must name an
			// existing organization.
			validateSyncDBInput(ctx,inpDoc);
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageSyncDBImport", YFCDocument.getDocumentFor(inpDoc.toString()), outTemplate);  			
			return outDoc;
		} 
		finally 
		{
			cat.endTimer("manageSyncDBImport");
		}
	}
	
	/**
	This method invokes the getSyncTargetList API to get a list of SyncTargets from the YFS_SYNC_TARGET table
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	Document		Input document for the getSyncTargetList API
	@return YFCDocument		Output document returned by the getSyncTargetList API			
	*/
	
	public static  YFCDocument getSyncTargetList(YFSEnvironment env,Document inDoc){
		cat.beginTimer("getSyncTargetList");
		try 
		{
			YFCElement inpDoc = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);
			YFSContext ctx = (YFSContext)env;
			YFCElement outTemplate = getDataSyncTemplate(ctx,"getSyncTargetList", docInput);
			// TargetingOrg limits the list to the sync target stored on that organization.
			if (inpDoc.hasAttribute("TargetingOrg")) {
				String sTargetID = getTargetFromTargetingOrg(ctx,inpDoc.getAttribute("TargetingOrg"));
				// The organization has no target, or does not exist, so the result is empty
				// without querying. When pagination was asked for, a single valid first-and-last
				// page is returned.
				if (sTargetID == null) {
					if (!YFCObject.isVoid(inpDoc.getChildElement("Paginate"))) {
						YFCPageData pageData = new YFCPageData();
						pageData.isValidPage = true;
						pageData.pageNumber = 1;
						pageData.isFirstPage = true;
						pageData.isLastPage = true;
						pageData.pageSize = 1;
						pageData.startRowNumber = 1;
						YFCDocument oPageDoc = YFCDocument.createDocument("SyncTargetList");
						return YFCDBPageManager.formPageOutput(ctx, pageData, oPageDoc, oPageDoc.getDocumentElement()).getOwnerDocument();
					} else {
						return YFCDocument.createDocument("SyncTargetList");
					}
				} else if (inpDoc.hasAttribute("SyncTargetID")) {
					// A SyncTargetID that differs from the targeting organization's target can
					// match nothing, so an empty list is returned.
					if (!inpDoc.getAttribute("SyncTargetID").equals(sTargetID)) {
						if (!YFCObject.isVoid(inpDoc.getChildElement("Paginate"))) {
							YFCPageData pageData = new YFCPageData();
							pageData.isValidPage = true;
							pageData.pageNumber = 1;
							pageData.isFirstPage = true;
							pageData.isLastPage = true;
							pageData.pageSize = 1;
							pageData.startRowNumber = 1;
							YFCDocument oPageDoc = YFCDocument.createDocument("SyncTargetList");
							return YFCDBPageManager.formPageOutput(ctx, pageData, oPageDoc, oPageDoc.getDocumentElement()).getOwnerDocument();
						}
						else {
							return YFCDocument.createDocument("SyncTargetList");
						}
					}
				} else {
					// With no SyncTargetID given, the targeting organization's target becomes the
					// filter.
					inpDoc.setAttribute("SyncTargetID", sTargetID);
				}
			}
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listSyncTarget", YFCDocument.getDocumentFor(inpDoc.toString()), outTemplate);                              
			return outDoc;
		}
		finally 
		{
			cat.endTimer("getSyncTargetList");
		}
	}
	
	/**
	This method invokes the getSyncDBExportList API to get a list of SyncDBExport from the YFS_SYNC_DB_EXPORT table
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	Document		Input document for the getSyncDBExportList API
	@return YFCDocument		Output document returned by the getSyncDBExportList API			
	*/
	
	public static  YFCDocument getSyncDBExportList(YFSEnvironment env,Document inDoc){
		cat.beginTimer("getSyncDBExportList");
		try 
		{
			YFCElement inpDoc = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFCDocument docInput = inpDoc.getOwnerDocument();
			YFSContext ctx = (YFSContext)env;
			YFCElement outTemplate = getDataSyncTemplate(ctx,"getSyncDBExportList", docInput);
			String sCallingOrg = inpDoc.getAttribute("CallingOrganizationCode");
			if (sCallingOrg == null) {
				sCallingOrg = inpDoc.getAttribute("OrganizationCode");
			}
			String sTableGroup = inpDoc.getAttribute("TableGroup");
			PLTQueryBuilder oPLT = new PLTQueryBuilder(false);

			// For the export list a TableGroup is required, even when no calling organization is
			// given.
			if (sTableGroup == null) {
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("TableGroup", null);
				throw ex;
			}
			// Only a calling organization, or OrganizationCode in its place, restricts the rows by
			// configuration table scoping.
			if (sCallingOrg != null) {
				oPLT.appendWHERE().appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(ctx, sCallingOrg, null, null, sTableGroup, YFS_Sync_ProfileDBHome.getInstance()));
			}
			// OrganizationCode is dropped so the generic where clause does not also filter on it.
			inpDoc.removeAttribute("OrganizationCode");
			PLTQueryBuilder oPLTExportWhere = new PLTQueryBuilder(false);
			oPLTExportWhere = YFS_Sync_DB_ExportDBHome.getInstance().getWhereClausePS(inpDoc);
			if (oPLTExportWhere.hasQueryAdded()) {
				// The export filter either opens the WHERE clause or is ANDed to the organization
				// clause, and is always wrapped in parentheses.
				if (sCallingOrg == null) {
					oPLT.appendWHERE();
				} else {
					oPLT.appendAND();
				}
				oPLT.appendOpenParenthesis().appendQueryBuilder(oPLTExportWhere).appendCloseParenthesis();
			}
			
			YFCElement ePageInfoElem = inpDoc.getChildElement("Paginate");
			YFCElement eOrderBy = inpDoc.getChildElement("OrderBy");
			List<YFS_Sync_DB_Export> oExport = new ArrayList<YFS_Sync_DB_Export>();
			YFCDocument outDoc = YFCDocument.createDocument("SyncDBExportList");
			YFCElement outElem = outDoc.getDocumentElement();
			boolean isPaginated = false;
			if (ePageInfoElem != null) { //get the page data
				isPaginated = true;
				YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
	            cat.debug("Calling getPage with Page information: " + ePageInfoElem.getString());
				// getPage fills oExport with one page only, which is why the total below is
				// counted with a separate query.
				YFCPageData oPageData = YFCDBPageManager.getPage(ctx, YFS_Sync_DB_ExportDBHome.getInstance(), oExport, oPLT, ePageInfoElem, eOrderBy, null);
	            if(oPageData!=null) {
					YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();
					YFCDBPageManager.formPageOutput(ctx, oPageData, oPageDataDoc, ePageDataRoot);                                
				}
	            if (oPageDataDoc != null && oPageDataDoc.getDocumentElement() != null)	{
					YFCElement ePageData = oPageDataDoc.getDocumentElement().getChildElement("PageData");
					if (ePageData != null) {
						outElem.importNode(ePageData);
					}
			    }
			}  else if (eOrderBy != null) {
		 		// Lists without pagination are capped at 1000 rows.
		 		YFS_Sync_DB_ExportDBHome.getInstance().listWithWhere(ctx, oPLT, YFS_Sync_DB_ExportDBHome.getInstance().getOrderByClause(eOrderBy), oExport, 1000);
		 	}  else {
		    	YFS_Sync_DB_ExportDBHome.getInstance().listWithWhere(ctx, oPLT, oExport, 1000);
		    }
			if (oExport != null && oExport.size() > 0) {	    
				if(outTemplate.hasAttribute("TotalNumberOfRecords")) {
					// A paginated list counts all matching rows. Otherwise the total is the size
					// of the capped list. The attribute is only set when at least one row was
					// found.
					outElem.setAttribute("TotalNumberOfRecords", isPaginated ? (long) YFS_Sync_DB_ExportDBHome.getInstance().countWithWhere(ctx, oPLT) : oExport.size());
				}
				// Rows are written only when the output template has a SyncDBExport element.
				YFCElement oTemplate = (YFCElement)outTemplate.getElementsByTagName("SyncDBExport").item(0);
				if (oTemplate != null) {
					for(YFS_Sync_DB_Export oDBExport: oExport) {
						YFCElement exportElem = oDBExport.getXML(outDoc, oTemplate);
						outElem.appendChild(exportElem);
					}
				}
			}
			return outElem.getOwnerDocument();
		}
		finally 
		{
			cat.endTimer("getSyncDBExportList");
		}
	}
	
	/**
	This method invokes the getSyncProfileList API to get a list of SyncProfiles from the YFS_SYNC_PROFILE table
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	Document		Input document for the getSyncProfileList API
	@return YFCDocument		Output document returned by the getSyncProfileList API			
	*/
	
	public static  YFCDocument getSyncProfileList(YFSEnvironment env,Document inDoc){
		cat.beginTimer("getSyncProfileList");
		try 
		{
			YFCElement inpDoc = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);
			YFSContext ctx = (YFSContext)env;
			YFCElement outTemplate = getDataSyncTemplate(ctx,"getSyncProfileList", docInput);
			String sCallingOrg = inpDoc.getAttribute("CallingOrganizationCode");
			if (sCallingOrg == null) {
				sCallingOrg = inpDoc.getAttribute("OrganizationCode");
			}
			String sTableGroup = inpDoc.getAttribute("TableGroup");
			PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
			if (sCallingOrg != null) {
				if (YFCObject.isVoid(sTableGroup)) {
					List<String> oTablegroups = YSCFactory.getCache(ctx).getTableGroupCommonCodes(ctx);
					oPLT.appendWHERE();
					oPLT.appendOpenParenthesis();
					int i = 0;
					boolean first = true;
					// Organizations already covered by an earlier table group are not added again
					List<String> orgNames = new ArrayList<String>(); 
					for(String group : oTablegroups){
						YFS_Sync_ProfileDBHome dbhome = YFS_Sync_ProfileDBHome.getInstance();
						YCPOrgConfiguration oOrgConfig = YCPConfigurationManager.getInstance()
						    .getOrganizationListWithEntity(ctx, sCallingOrg, null, null, group, dbhome.getTableName(), dbhome.getOrgColumnName(), dbhome.getNodeColumnName());
						boolean notThere = false;
						for(Object obj : oOrgConfig.getOrgList()){
							YFS_Organization org = (YFS_Organization)obj;
							if(!orgNames.contains(org.getOrganization_Code())){
								notThere = true;
								orgNames.add(org.getOrganization_Code());
							}
						}
						i++;
						if(notThere){
							// The first clause only clears the flag, so the parenthesis never
							// opens with a dangling OR.
							if(i <= oTablegroups.size() && !first){
								oPLT.appendOR();
							} else {
								first = false;
							}
							oPLT.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(ctx, sCallingOrg, null, null, group, YFS_Sync_ProfileDBHome.getInstance()));
						}
					}
					oPLT.appendCloseParenthesis();
				} else if (YSCFactory.getCache(ctx).getTableGroupCommonCodes(ctx).contains(sTableGroup)){
					oPLT.appendWHERE().appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(ctx, sCallingOrg, null, null, sTableGroup, YFS_Sync_ProfileDBHome.getInstance()));
				}else {
					Map<String, String> errorMap = new HashMap<String, String>();
					errorMap.put("TableGroup", sTableGroup);
					YFCException ex = new YFCException("YSC921_0002");
					ex.setAttributes(errorMap);
					throw ex;
				} 
			}
			// OrganizationCode is removed so the generic where clause below does not filter on it.
			// Organization scoping comes only from the configuration clause built above.
			inpDoc.removeAttribute("OrganizationCode");
			PLTQueryBuilder oPLTExportWhere = YFS_Sync_ProfileDBHome.getInstance().getWhereClausePS(inpDoc);
			if (oPLTExportWhere.hasQueryAdded()) {
				// WHERE is only needed when no calling-organization clause opened one. Otherwise
				// the extra filter is joined with AND.
				if (sCallingOrg == null) {
					oPLT.appendWHERE();
				} else {
					oPLT.appendAND();
				}
				oPLT.appendOpenParenthesis().appendQueryBuilder(oPLTExportWhere).appendCloseParenthesis();
			}
			if (cat.isDebugEnabled()) {
				cat.debug(oPLT.getReadableWhereClause());
			}
			YFCElement ePageInfoElem = inpDoc.getChildElement("Paginate");
			YFCElement eOrderBy = inpDoc.getChildElement("OrderBy");
			List<YFS_Sync_Profile> oExport = new ArrayList<YFS_Sync_Profile>();
			YFCDocument outDoc = YFCDocument.createDocument("SyncProfileList");
			YFCElement outElem = outDoc.getDocumentElement();
			boolean isPaginated = false;
			if (ePageInfoElem != null) { //get the page data
				isPaginated = true;
				YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
	            cat.debug("Calling getPage with Page information: " + ePageInfoElem.getString());
				YFCPageData oPageData = YFCDBPageManager.getPage(ctx, YFS_Sync_ProfileDBHome.getInstance(), oExport, oPLT, ePageInfoElem, eOrderBy, null);
	            if(oPageData!=null) {
					YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();
					YFCDBPageManager.formPageOutput(ctx, oPageData, oPageDataDoc, ePageDataRoot);                                
				}
	            if (oPageDataDoc != null && oPageDataDoc.getDocumentElement() != null)	{
					YFCElement ePageData = oPageDataDoc.getDocumentElement().getChildElement("PageData");
					if (ePageData != null) {
						outElem.importNode(ePageData);
					}
			    }
			}  else if (eOrderBy != null) {
		 		YFS_Sync_ProfileDBHome.getInstance().listWithWhere(ctx, oPLT, YFS_Sync_ProfileDBHome.getInstance().getOrderByClause(eOrderBy), oExport, 1000);
		 	}  else {
		    	YFS_Sync_ProfileDBHome.getInstance().listWithWhere(ctx, oPLT, oExport, 1000);
		    }
			if(outTemplate.hasAttribute("TotalNumberOfRecords")) {
				// Unlike the export list, the total is written even when no profile matched, and
				// is 0 then.
				outElem.setAttribute("TotalNumberOfRecords", isPaginated ? (long) YFS_Sync_ProfileDBHome.getInstance().countWithWhere(ctx, oPLT) : oExport != null ? oExport.size() : 0);
			}
			if (oExport != null && oExport.size() > 0) {
				YFCElement oTemplate = (YFCElement)outTemplate.getElementsByTagName("SyncProfile").item(0);
				if (oTemplate != null) {
					for(YFS_Sync_Profile oDBExport: oExport) {
						YFCElement exportElem = oDBExport.getXML(outDoc, oTemplate);
						outElem.appendChild(exportElem);
					}
				}
			}
			return outElem.getOwnerDocument();
		}
		finally 
		{
			cat.endTimer("getSyncProfileList");
		}
	}
	
	/**
	This method invokes the APITemplate with the provided data context
	@param	YFSContext		The Yantra Context Object
	@param	String			The API Name
	@param	YFCDocument		The input document
	@return YFCElement		The Template associated with the API		
	*/	
	
	private static  YFCElement getDataSyncTemplate(YFSContext ctx,String apiName, YFCDocument docInput){
		cat.beginTimer("getDataSyncTemplate");
		try 
		{
			YFCDataBuf dataBuf = new YFCDataBuf();
			// The template is resolved for this API and input, so it can differ per caller.
			YFCDocument outTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, apiName, docInput, dataBuf);
			return outTemplate.getDocumentElement(); 
		}
		finally 
		{
			cat.endTimer("getDataSyncTemplate");
		}
	}
	
	/**
	This method validates whether the TableGroups provided in the input document is valid or not
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	YFCElement		the SyncProfile Input element
	@return void			Returns back to the calling method with no errors, if the input table group is valid		
	*/	
	
	private static void validateTableGroup(YFSEnvironment oEnv, YFCElement inDoc) {
		if (cat.isVerboseEnabled()) {
			cat.verbose("**********");
			cat.verbose("validateTableGroup:\n" );
			cat.verbose(inDoc.toString());
			cat.verbose("**********");
		}
		// A void TableGroup throws YSC921_0001. An unknown one throws YSC921_0002.
		String sTableGroup = inDoc.getAttribute("TableGroup");
		if (YFCObject.isVoid(sTableGroup)) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("TableGroup", null);
			YFCException ex = new YFCException("YSC921_0001");
			ex.setAttributes(errorMap);
			throw ex;
		}
		List<String> oTablegroups = YSCFactory.getCache((YFSContext)oEnv).getTableGroupCommonCodes((YFSContext)oEnv); 
		if (!oTablegroups.contains(sTableGroup)) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("TableGroup", sTableGroup);
			YFCException ex = new YFCException("YSC921_0002");
			ex.setAttributes(errorMap);
			throw ex; 
		}
	}
	
	private static void validateSyncQuery(YFSEnvironment oEnv, String oSyncQueryKey){
		YFSContext ctx = (YFSContext) oEnv;
		String partitionID = null;
		try{
			if(ColonyUtil.isEnabled()){
				// The query lookup runs against the CONFIGURATION table type partition when
				// colonies are enabled.
				partitionID = ctx.getPoolResolver().pushPartition("validateSyncQuery");
				ctx.getPoolResolver().addFact("TableType", "CONFIGURATION");
			}
			// An empty SyncQueryKey is not checked and passes.
			if(!YFCObject.isVoid(oSyncQueryKey)){
				cat.verbose("Looking for SyncQueryKey" + oSyncQueryKey);
				PLTQueryBuilder oQueryQuery = new PLTQueryBuilder();
				oQueryQuery.appendWHERE().appendString("QUERY_KEY", "=", oSyncQueryKey);
				// One row is enough to show that the query key exists.
				List<YFS_Query> oQueries = YFS_QueryDBHome.getInstance().listWithWhere((YFCDBContext) oEnv, oQueryQuery, 1);
				if(oQueries.isEmpty()) {
					cat.verbose("SyncQueryKey " + oSyncQueryKey + "  is not in the database.");
					Map<String, String> errorMap = new HashMap<String, String>();
					errorMap.put("SyncQueryKey", oSyncQueryKey);
					YFCException ex = new YFCException("YSC921_0003");
					ex.setAttributes(errorMap);
					throw ex;
				}
			}
		} finally{
			// The partition is popped only if one was pushed, including when the lookup throws.
			if(ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID)){
				ctx.getPoolResolver().popPartition(partitionID);
			}
		}
	}
	
	/**
	This method validates the SyncProfile input.  There are following cases:
		- If SyncProfileKey is given, it has to be valid in the system.
		- If the SyncProfileKey is not given, then a valid SyncProfileID and a valid OrganizationCode is
		required. 
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	YFCElement		the SyncProfile Input element
	@return void			Returns back to the calling method with no errors, if the input table group is valid.
				otherwise invokes an exception.	
	*/	
	

	private static void validateProfileInput(YFSEnvironment oEnv, YFCElement inDoc, boolean manageProfile) {
		if (cat.isVerboseEnabled()) {
			cat.verbose("**********");
			cat.verbose("validateProfileInput:\n" );
			cat.verbose(inDoc.toString());
			cat.verbose("**********");
		}
		boolean profileExists = profileExists(oEnv, inDoc);
		// Creating a profile that already exists by key, or by ID and organization, throws
		// YSC921_0020.
		if (profileExists && !YFCCommon.isVoid(inDoc.getAttribute("Operation")) && YFCCommon.equals("Create", inDoc.getAttribute("Operation"))) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("SyncProfileID", inDoc.getAttribute("SyncProfileID"));
			errorMap.put("SyncProfileKey", inDoc.getAttribute("SyncProfileKey"));
			errorMap.put("OrganizationCode", inDoc.getAttribute("OrganizationCode"));
			YFCException ex = new YFCException("YSC921_0020");
			ex.setAttributes(errorMap);
			throw ex;
		}
		// A new profile must belong to an existing organization.
		if (!profileExists && !organizationExists(oEnv, inDoc.getAttribute("OrganizationCode"))) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("OrganizationCode", inDoc.getAttribute("OrganizationCode"));
			YFCException ex = new YFCException("YSC921_0007");
			ex.setAttributes(errorMap);
			throw ex;
		}
		// Direct profile management always checks the table group. Profiles listed in a
		// subscription are checked only when they do not exist yet.
		if(manageProfile || !profileExists) {
			validateTableGroup(oEnv, inDoc);
		}
		validateSyncQuery(oEnv,inDoc.getAttribute("SyncQueryKey"));
	}
	
	/**
	This method validates the TableGroup provided in the input element.
	@param	YFCDBContext		This is the Yantra Context Object
	@param	YFCElement		the input element
	@return void			Returns back to the calling method with no errors, if the input table group is valid.
				otherwise invokes an exception.	
	*/	
	
	public static void validateTableGroups(YFCDBContext ctx, YFCElement inDoc) {
		validateTableGroup((YFSEnvironment) ctx, inDoc);
	}
	
	/**
	This method validates whether the namespace provided in the input document is found in the SyncTarget table
	@param	YFSContext		This is the Yantra Context Object
	@param	String			the Target Organization Code
	@param	String			the Target ID
	@param	String			the Sync Target Key
		
	*/	
	
	public static void validateTargets(YFCDBContext ctx, String sTargetOrg, String sTargetID, String sTargetKey){
		if ( !targetExists((YFSEnvironment) ctx, sTargetID, sTargetKey,sTargetOrg)) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("SyncTargetKey", sTargetKey);
			errorMap.put("OrganizationCode", sTargetOrg);
			errorMap.put("SyncTargetID",sTargetID);
			YFCException ex = new YFCException("YSC921_0010");
			ex.setAttributes(errorMap);
			throw ex;
		}
	}
	
	/**
	This method validates the SyncSubscription input. There are following cases:
		- If SyncSubscriptionKey is given, it has to be valid in the system.
		- If the SyncSubscriptionKey is not given, then a valid SyncSubscriptionID and a valid OrganizationCode is
		required. 
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	YFCElement		the SyncSubscription Input element
	@return void			Returns back to the calling method with no errors, if the input is valid		
	*/	

	private static void validateSubscriptionInput(YFSEnvironment oEnv, YFCElement inDoc) {
		// The subscription must exist, or its organization must. Each listed profile and each
		// listed target is then checked the same way.
		if (!subscriptionOrOrgExists(oEnv, inDoc)) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("OrganizationCode", inDoc.getAttribute("OrganizationCode"));
			YFCException ex = new YFCException("YSC921_0007");
			ex.setAttributes(errorMap);
			throw ex;
		}
		YFCElement oProfileList = inDoc.getChildElement("SyncProfileList");
		if (oProfileList != null) {
			for (YFCElement oSyncProfile : oProfileList.getChildren()) {
				cat.verbose("Validating profile: " + oSyncProfile.toString());
				validateProfileInput(oEnv,oSyncProfile,false);
			}
		}
		YFCElement oTargetList = inDoc.getChildElement("SyncTargetList");
		if (oTargetList != null) {
			for (YFCElement oSyncTarget : oTargetList.getChildren()) {
				if (oSyncTarget != null) {
					if (!targetOrOrgExists(oEnv, oSyncTarget)) {
						Map<String, String> errorMap = new HashMap<String, String>();
						errorMap.put("OrganizationCode", oSyncTarget.getAttribute("OrganizationCode"));
						YFCException ex = new YFCException("YSC921_0007");
						ex.setAttributes(errorMap);
						throw ex;
					}
				}
			}
		}
	}
		
	/**	
	This method validates whether the SyncProfile or a valid OrganizationCode exists in the system or not
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	YFCElement		the SyncProfile Input element
	@return boolean			returns boolean flag value depending upon the two conditions. If any one of the two conditions are true.
				The possible conditions are:
				   - SyncProfile Exists
				   - OrganizationCode exists in the System.		
	*/	
	
	@SuppressWarnings("unused")
	private static boolean profileOrOrgExists(YFSEnvironment oEnv, YFCElement inDoc) {
		return profileExists(oEnv, inDoc) || organizationExists(oEnv,inDoc.getAttribute("OrganizationCode"));
	}
	
	/**
	This method validates whether the SyncProfile exists in the system or not
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	YFCElement		the SyncProfile Input element
	@return boolean			true if the SyncProfile exists
	*/	
	
	private static boolean profileExists(YFSEnvironment oEnv, YFCElement inDoc) {
		PLTQueryBuilder oProfileQuery = new PLTQueryBuilder();
		String sProfileKey = inDoc.getAttribute("SyncProfileKey");
		String sProfileID = inDoc.getAttribute("SyncProfileID");
		String sProfileOrg = inDoc.getAttribute("OrganizationCode");
		// An empty profile key falls through to the ID and organization lookup. With neither
		// usable, YSC921_0006 is thrown.
		if(!YFCCommon.isVoid(sProfileKey)){
			oProfileQuery.appendWHERE().appendString("SYNC_PROFILE_KEY", "=", sProfileKey);
		}
		else if(sProfileID != null && sProfileOrg != null) {
			// Profile IDs are matched without regard to case.
			oProfileQuery.appendWHERE().appendString("UPPER(SYNC_PROFILE_ID)", "=", UCharacter.toUpperCase(sProfileID));
			oProfileQuery.appendAND();
			oProfileQuery.appendString("ORGANIZATION_CODE", "=", sProfileOrg);
		}
		else{
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("SyncProfileKey", sProfileKey);
			errorMap.put("SyncProfileID", sProfileID);
			errorMap.put("OrganizationCode", sProfileOrg);
			YFCException ex = new YFCException("YSC921_0006");
			ex.setAttributes(errorMap);
			throw ex;
		}
		List<YFS_Sync_Profile> oProfiles = YFS_Sync_ProfileDBHome.getInstance().listWithWhere((YFCDBContext) oEnv, oProfileQuery, 1);
		if(oProfiles.isEmpty()) 
		{
			return false;
		}
		return true;
	}
	
	/**
	This method validates whether the SyncTarget or a valid OrganizationCode exists in the system or not
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	YFCElement		the SyncTarget Input element
	@return boolean			returns boolean flag value depending upon the two conditions. If any one of the two conditions are true.
				The possible conditions are:
				   - SyncTarget Exists
				   - OrganizationCode exists in the System.		
	*/	
		
	private static boolean targetOrOrgExists(YFSEnvironment oEnv, YFCElement inDoc) {
		String sTargetKey = inDoc.getAttribute("SyncTargetKey");
		String sTargetID = inDoc.getAttribute("SyncTargetID");
		String sTargetOrg = inDoc.getAttribute("OrganizationCode");
		return (targetExists(oEnv, sTargetID, sTargetKey,sTargetOrg) || organizationExists(oEnv,sTargetOrg));
	}
	
	/**
	This method validates whether the given SyncTarget exists in the system or not
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	String		Target ID
	@param	String		Target Key
	@param  String		Target Org
	@return boolean			true if the SyncTarget exists
	*/	
	
	private static boolean targetExists(YFSEnvironment oEnv, String sTargetID, String sTargetKey, String sTargetOrg) {
		PLTQueryBuilder oTargetQuery = new PLTQueryBuilder();
		// Any non-null target key, even an empty one, is looked up by key alone. Otherwise both
		// the ID and the organization are needed, or YSC921_0008 is thrown.
		if(sTargetKey != null) {
			oTargetQuery.appendWHERE().appendString("SYNC_TARGET_KEY", "=", sTargetKey);
		} 
		else if(sTargetID != null && sTargetOrg != null) {
			oTargetQuery.appendWHERE().appendString("SYNC_TARGET_ID", "=", sTargetID);
			oTargetQuery.appendAND();
			oTargetQuery.appendString("ORGANIZATION_CODE", "=", sTargetOrg);
		} else {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("SyncTargetKey", sTargetKey);
			errorMap.put("SyncTargetID", sTargetID);
			errorMap.put("OrganizationCode", sTargetOrg);
			YFCException ex = new YFCException("YSC921_0008");
			ex.setAttributes(errorMap);
			throw ex;
		}
		List<YFS_Sync_Target> oTargets = YFS_Sync_TargetDBHome.getInstance().listWithWhere((YFCDBContext) oEnv, oTargetQuery, 1);
		if (oTargets.isEmpty()) {
			return false;
		}
		return true;
	}
	
	/**
	This method validates whether the Sync Subscription or a valid OrganizationCode exists in the system or not
	@param	YFSEnvironment		This is the Yantra Environment Object
	@param	YFCElement		the SyncSubscription Input element
	@return boolean			true if the SyncSubscription or the OrganizationCode exists
	*/	
	
	private static boolean subscriptionOrOrgExists(YFSEnvironment oEnv, YFCElement inDoc) {
		return subscriptionExists(oEnv, inDoc) || organizationExists(oEnv, inDoc.getAttribute("OrganizationCode"));
	}
	
	/** 
	* Checks whether the Sync Subscription exists, by key or by ID and organization.
	* @param	YFSEnvironment		This is the Yantra Environment Object
	* @param	YFCElement		the SyncSubscription Input element	
	* @return boolean			true if the SyncSubscription exists
	*/ 
	
	private static boolean subscriptionExists(YFSEnvironment oEnv, YFCElement inDoc) {
		PLTQueryBuilder oSubscriptionQuery = new PLTQueryBuilder();
		String sSubscriptionKey = inDoc.getAttribute("SyncSubscriptionKey");
		String sSubscriptionID = inDoc.getAttribute("SyncSubscriptionID");
		String sSubscriptionOrg = inDoc.getAttribute("OrganizationCode");
		
		// Any non-null subscription key is looked up by key alone. Otherwise both the ID and the
		// organization are needed, or YSC921_0009 is thrown.
		if (sSubscriptionKey != null) {
			oSubscriptionQuery.appendWHERE().appendString("SYNC_SUBSCRIPTION_KEY", "=", sSubscriptionKey);
		} 
		else if (sSubscriptionID != null && sSubscriptionOrg != null) {
			oSubscriptionQuery.appendWHERE().appendString("SYNC_SUBSCRIPTION_ID", "=", sSubscriptionID);
			oSubscriptionQuery.appendAND();
			oSubscriptionQuery.appendString("ORGANIZATION_CODE", "=", sSubscriptionOrg);
		} else {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("SyncSubscriptionKey", sSubscriptionKey);
			errorMap.put("SyncSubscriptionID", sSubscriptionID);
			errorMap.put("OrganizationCode", sSubscriptionOrg);
			YFCException ex = new YFCException("YSC921_0009");
			ex.setAttributes(errorMap);
			throw ex;
		}
		List<YFS_Sync_Subscription> oSubscriptions = YFS_Sync_SubscriptionDBHome.getInstance().listWithWhere((YFCDBContext) oEnv, oSubscriptionQuery, 1);
		if(oSubscriptions.isEmpty()) {
			return false;
		}
		return true;
	}
	
	private static boolean organizationExists(YFSEnvironment oEnv, String sOrgCode){
		// A cached lookup. It checks existence only.
		YFS_Organization oOrg = YSCFactory.getCache((YFSContext)oEnv).getOrganization((YFSContext)oEnv, sOrgCode, false);
		return (oOrg != null);
	}
	
	/**
	*This method validates that the SyncTarget or its organization exists.
	*@param	YFSEnvironment		This is the Yantra Environment Object
	*@param	YFCElement		the SyncTarget Input element
	*
	*/
	
	private static void validateTargetInput(YFSEnvironment oEnv, YFCElement inDoc) {
		if (!targetOrOrgExists(oEnv, inDoc)) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("OrganizationCode", inDoc.getAttribute("OrganizationCode"));
			YFCException ex = new YFCException("YSC921_0007");
			ex.setAttributes(errorMap);
			throw ex;
		}
	}

	/**
	*This method sets Targeting Org in the Organization table.
	*@param	YFSContext		This is the YFSContext Object
	*@param	String			TargetingOrg from the Sync Target input element
	*@param	String			SynTargetID from the Sync Target Input element
	*@param	String			OrganizationCode from the Sync Target Input element
	*@return	void
	*@throws YFCException
	*
	*/
	public static void setTargetingOrg(YFSContext oCtx, String sTargetingOrg, String sTargetID, String sTargetOrgCode, String oldOrgCode) {
		cat.beginTimer("setTargetingOrg");
		YFS_Organization oOrganization = null;
		// With no targeting organization, the organization named by oldOrgCode is updated instead.
		if (!YFCObject.isVoid(sTargetingOrg)) {
			cat.verbose("Targeting Org passed is " + sTargetingOrg);
			oOrganization = YSCFactory.getInstance().getOrganization(oCtx, sTargetingOrg, true);
		} else {
			oOrganization = YSCFactory.getInstance().getOrganization(oCtx, oldOrgCode, true);
		}
		if(!YFCObject.isVoid(oOrganization)) {
			cat.verbose("Organization "+ oOrganization.getOrganization_Code().toString()+" found.");
			// The target must exist under the primary enterprise of the organization being
			// updated, not under the given target organization code.
			if (!targetExists(oCtx, sTargetID, null, oOrganization.getPrimary_Enterprise_Key())) {
				Map<String, String> errorMap = new HashMap<String, String>();
				errorMap.put("TargetingOrg", sTargetingOrg);
				errorMap.put("SyncTarget OrganizationCode", sTargetOrgCode);
				YFCException ex = new YFCException("YSC921_0011");
				ex.setAttributes(errorMap);
				throw ex;
			}
			cat.verbose("Target " + sTargetID + " Exists");
			// A void targeting organization means the old organization is being detached, so its
			// target ID is cleared.
			if (YFCObject.isVoid(sTargetingOrg)) {
				oOrganization.setSync_Target_ID(null);
			} else {
				oOrganization.setSync_Target_ID(sTargetID);
			}
			oOrganization.update();
		}
		cat.endTimer("setTargetingOrg");
	}
	
	/**
	*This method removes the Targeting Org from the Organization table.
	*@param	YFSContext		This is the YFSContext Object
	*@param	String			TargetingOrg from the Sync Target input element
	*@param	String			OrganizationCode from the input
	*@return	void
	*
	*/
	
	public static void removeTargetingOrg(YFSContext oCtx, String sTargetingOrg, String oldOrgCode) {
		cat.beginTimer("removeTargetingOrg");
		YFS_Organization oOrganization = null;
		if (!YFCObject.isVoid(sTargetingOrg)) { 
			oOrganization = YSCFactory.getInstance().getOrganization(oCtx, sTargetingOrg, true);
		} else {
			oOrganization = YSCFactory.getInstance().getOrganization(oCtx, oldOrgCode, true);
		}
		// A missing organization is silently ignored.
		if(!YFCObject.isVoid(oOrganization)) {
			oOrganization.setSync_Target_ID(null);
			oOrganization.update();
		}
		cat.endTimer("removeTargetingOrg");
	}
	
	/**
	*This method return the Targeting Org from the Organization table.
	*@param	YFSContext		This is the YFSContext Object	
	*@param	String			EnterpriseCode for which Organization need to be checked
	*@param	String			TargetID is the sync target id.	
	*@return	String			Organization Code
	*
	*/

	public static String getTargetingOrg(YFSContext oCtx, String sPrimaryEnterprise, String sTargetID) {
		cat.beginTimer("getTargetingOrg");
		try {
			PLTQueryBuilder oOrganizationQuery = new PLTQueryBuilder();
			// Finds the organization of the enterprise that points at the given target. Null is
			// returned when there is none.
			oOrganizationQuery.appendWHERE().appendString("PRIMARY_ENTERPRISE_KEY", "=", sPrimaryEnterprise);
			oOrganizationQuery.appendAND();
			oOrganizationQuery.appendString("SYNC_TARGET_ID", "=", sTargetID);
			YFS_Organization oOrganization = YFS_OrganizationDBHome.getInstance().selectWithWhere(oCtx,oOrganizationQuery);
			if (YFCObject.isVoid(oOrganization)) {
				return null;
			}
			return ((YFS_Organization) oOrganization).getOrganization_Code();
		} finally {
			cat.endTimer("getTargetingOrg");
		}
	}
	
	/**
	 * This method return the sync target id from the organization.
	 * @param ctx
	 * @param sOrgCode
	 * @return sync target id
	 */
	public static String getTargetFromTargetingOrg(YFSContext ctx,String sOrgCode) {
		cat.beginTimer("getTargetingOrg");
		try { 
			PLTQueryBuilder oOrganizationQuery = new PLTQueryBuilder();
			oOrganizationQuery.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrgCode);
			YFS_Organization oOrganization = YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx,oOrganizationQuery);
			// An unknown organization yields null, the same as an organization with no target.
			if (YFCObject.isVoid(oOrganization)) {
				return null;
			}
			return ((YFS_Organization) oOrganization).getSync_Target_ID();
		} finally {
			cat.endTimer("getTargetingOrg");
		}
	}

	/**
	This method checks whether the Sync Type is valid or not in the manageSyncDBImport
	@param	YFSContext		This is the Yantra Context Object
	@param	YFCElement		the SyncDBImport Input element
	@return void			return back to the calling method if the sync type and organization is correct or throws an error.	
	*/	
	
	private static void validateSyncDBInput(YFSContext oEnv, YFCElement inDoc) {
		String sSyncType = inDoc.getAttribute("SyncType");
		// A void sync type throws YSC921_0005. One that is not a sync type common code throws
		// YSC921_0004.
		if (YFCObject.isVoid(sSyncType)) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("SyncType", null);
			YFCException ex = new YFCException("YSC921_0005");
			ex.setAttributes(errorMap);
			throw ex;
		} else {
			List<String> oSyncTypes = YSCFactory.getCache(oEnv).getSyncTypeCommonCodes(oEnv); 
			if (!(oSyncTypes.contains(sSyncType))) {
				Map<String, String> errorMap = new HashMap<String, String>();
				errorMap.put("SyncType", sSyncType);
				YFCException ex = new YFCException("YSC921_0004");
				ex.setAttributes(errorMap);
				throw ex;
			}
		}
		String profileOrganizationCode = inDoc.getAttribute("ProfileOrganizationCode");
		if(YFCObject.isVoid(profileOrganizationCode)) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("ProfileOrganizationCode", null);
			YFCException ex = new YFCException("YSC921_0018");
			ex.setAttributes(errorMap);
			throw ex;
		} 
		if(!organizationExists(oEnv, profileOrganizationCode)) {
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("ProfileOrganizationCode", profileOrganizationCode);
			YFCException ex = new YFCException("YSC921_0019");
			ex.setAttributes(errorMap);
			throw ex;	
		}
	}
	
	/**
	This method finds out the sequence number for files while exporting data
	@param	YFSContext		This is the Yantra Context Object
	@param	String			The sync type of the export being generated
	@param  YFS_Sync_Profile	SyncProfile for which the configuration tables are being exported
	@return String			The sequence number, of the form 'X.Y':
		- Full exports are 'X.0', with X one greater than the latest full export (or 1 if there is none).
		- Delta exports keep X of the latest full export and use Y one greater than the latest delta export
		of that full export, starting from 1.
	*/	
	
	public static String getNextSyncDBExportSequenceNo(YFSContext oEnv, String sSyncType, YFS_Sync_Profile oProfile) {
		cat.beginTimer("getNextSyncDBExportSequenceNo");
		try {
			YFS_Sync_DB_Export oLatestFull = YSCFactory.getCache(oEnv).getLatestDataSyncExport(oEnv, "FULL", oProfile.getSync_Profile_ID(), oProfile.getOrganization_Code());
			YFS_Sync_DB_Export oLatestDelta = null;
			// A first full export is "1.0". A first delta with no export of any kind is "1.1".
			if(null == oLatestFull){
				if(sSyncType.equalsIgnoreCase("FULL")){
					return "1.0";
				} else {
					oLatestDelta = YSCFactory.getCache(oEnv).getLatestDataSyncExport(oEnv, "DELTA", oProfile.getSync_Profile_ID(), oProfile.getOrganization_Code());
					if(null == oLatestDelta){
						return "1.1";
					} else {
						String sDeltaSeq = oLatestDelta.getSequence_No();
						// With no full export on record, a delta keeps the whole part of the
						// latest delta and bumps its fraction, so "3.4" becomes "3.5". The
						// sequence must contain a dot, or substring fails.
						int iLatestDeltaPart = Integer.parseInt(sDeltaSeq.substring(sDeltaSeq.indexOf(".")+1));				
						return sDeltaSeq.substring(0, sDeltaSeq.indexOf(".")) + "." + (iLatestDeltaPart+1);
					}
				}
			} else {
				String sFullSeq = oLatestFull.getSequence_No();
				// Only the whole part of the latest full export matters here. A full "2.0" gives
				// the next full "3.0", or the base for the next delta.
				int iLatestFullWhole = Integer.parseInt(sFullSeq.substring(0, sFullSeq.indexOf(".")));
				if(sSyncType.equalsIgnoreCase("DELTA")){
					oLatestDelta = YSCFactory.getCache(oEnv).getLatestDataSyncExport(oEnv, "DELTA", oProfile.getSync_Profile_ID(), oProfile.getOrganization_Code());
					if(null == oLatestDelta){
						return sFullSeq.substring(0, sFullSeq.indexOf(".")) + ".1";
					} else {
						// A latest delta whose whole part is below the latest full export's
						// belongs to an older full. Numbering then restarts at ".1": full "2.0"
						// with delta "1.5" gives "2.1".
						int iOldWholeFull = Integer.parseInt(oLatestDelta.getSequence_No().substring(0, oLatestDelta.getSequence_No().indexOf(".")));
						if(iOldWholeFull < iLatestFullWhole) {
							return sFullSeq.substring(0, sFullSeq.indexOf(".")) + ".1";
						} else {
							// The latest delta belongs to the current full export, so its fraction
							// is bumped: full "2.0" with delta "2.3" gives "2.4".
							int iLatestDeltaPart = Integer.parseInt(oLatestDelta.getSequence_No().substring(oLatestDelta.getSequence_No().indexOf(".")+1));				
							return sFullSeq.substring(0, sFullSeq.indexOf(".")) + "." + (iLatestDeltaPart+1);
						}
					}
				} else {
					return Integer.toString(iLatestFullWhole + 1) + ".0";
				}
			}
		} finally {
			cat.endTimer("getNextSyncDBExportSequenceNo");
		}
	}
	
	/**
	 * Returns null when the profile has no export of the given type.
	 */
	public static String getLatestExportSequence(YFSContext oEnv, String sSyncType, YFS_Sync_Profile oProfile) {
		YFS_Sync_DB_Export latest = YSCFactory.getCache(oEnv).getLatestDataSyncExport(oEnv, sSyncType, oProfile.getSync_Profile_ID(), oProfile.getOrganization_Code());
		return null == latest ? null : latest.getSequence_No();	
	}
	
	/**
	This method generates the filename
	@param	YFSContext		This is the Yantra Context Object
	@param	String			The sync type
	@param	YFS_Sync_Profile	The Sync Profile Object
	@return String			Filename Generated	
	*/	
	
	public static String getExportZipFilename(YFSContext ctx, String sSyncType, YFS_Sync_Profile oProfile) {
		cat.beginTimer("getExportZipFilename");
		String sProfileID = oProfile.getSync_Profile_ID();
		StringBuffer sFilename = new StringBuffer();
		// Appends the common-code spelling of the sync type, matched without regard to case. If no
		// common code matches, no type prefix is added. For example, type "FULL", profile "P1" and
		// a first full export give "FULLP1_1.0".
		for (String sCurrentSyncType : YSCFactory.getCache(ctx).getSyncTypeCommonCodes(ctx)) {
			if (sCurrentSyncType.equalsIgnoreCase(sSyncType)) {
				sFilename.append(sCurrentSyncType);
			}
		}
		sFilename.append(sProfileID).append("_");
		// The next sequence number is computed from the latest recorded export. Two calls made
		// before an export is recorded therefore give the same name.
		sFilename.append(getNextSyncDBExportSequenceNo(ctx, sSyncType, oProfile));
		cat.endTimer("getExportZipFilename");
		return sFilename.toString();
	}
	
	public static String getExportFileDirectory(YFSContext ctx, String root, 
			String sSyncType, String sChangeProject, String sProfileID,
			String sExportSequence, String sEnterpriseCode) {
		cat.beginTimer("getExportFileDirectory");
		// Builds
		// root/version[/colony]/[syncType]/enterprise/changeProject|DEFAULT/profile|DEFAULT/sequence.
		// For example "/exp", version "V", no colony, "FULL", "E1", no project, "P1", "1.0" gives
		// "/exp/V/FULL/E1/DEFAULT/P1/1.0" on a "/" separator.
		String dir = root + File.separator + YSCMultiSchemaHelper.getVersion(ctx);
		if (YSCMultiSchemaHelper.getColonyID(ctx) != null) {
			dir = dir + File.separator + YSCMultiSchemaHelper.getColonyID(ctx);
		}
		if(sSyncType != null){
			dir = dir + File.separator + sSyncType;
		} 
		dir = dir + File.separator + sEnterpriseCode; 
		if (sChangeProject != null){
			dir = dir + File.separator + sChangeProject;
		} else {
			dir = dir + File.separator + "DEFAULT";
		}
		if(sProfileID != null){
			dir = dir + File.separator + sProfileID;
		} else {
			dir = dir + File.separator + "DEFAULT";
		}
		dir = dir + File.separator + sExportSequence;  
		cat.endTimer("getExportFileDirectory");
		return dir;	
	}
	
	/**
	 * Gets the Colony Id from Organization
	 * @param	YFSContext		This is the Yantra Context Object
	 * @param sOrgCode
	 * @return Colony Id
	 */
	
	public static String getColonyIdFromOrgCode(YFSContext oEnv, String sOrgCode){
		YFS_Organization oOrg = YSCFactory.getCache(oEnv).getOrganization(oEnv, sOrgCode, true);
		// The organization is fetched through the cache with the last flag set to true.
		return oOrg.getAssigned_Colony_Id();
	}
	
	public static void printDebugEntityChangeTableSnapshot(YFSContext ctx){
		if(cat.isVerboseEnabled()){
			String partitionID = null;
			PLTQueryBuilder oQuery = new PLTQueryBuilder();
			// "1=1" selects every row while leaving a valid where clause for the order by.
			oQuery.append("1=1");
			oQuery.appendOrderBy(" ENTITY ASC");
			cat.verbose("Entity Change Table Snapshot");
			for(String tableType : tableTypeList){
				// Each table type is read in its own partition. The partition is pushed before and
				// popped after each listing so the next type starts clean.
				if(ColonyUtil.isEnabled()){
					partitionID = ctx.getPoolResolver().pushPartition("printDebugEntityChangeTableSnapshot");
					ctx.getPoolResolver().addFact("TableType", tableType);
				}
				// Each table type shows at most 1000 rows, ordered by entity.
				List<YFS_Entity_Change> oEntityTable = YFS_Entity_ChangeDBHome.getInstance().listWithWhere(ctx, oQuery, 1000);
				for(YFS_Entity_Change oNext : oEntityTable){
					if(oNext != null){
						cat.verbose(	"**************\n" +
								"ColonyID:" + oNext.getColony_Id() + " || " +
								"TableType:" + oNext.getTable_Type() + " || " +
								"OrganizationCode:" + oNext.getOrganization_Code() + " || " +
								"ChangeProjectKey:" + oNext.getChange_Project_Key() + " || " +
								"ChangeRequestKey:" + oNext.getChange_Request_Key() + " || " +
								"LockingEntity:" + oNext.getLocking_Entity() + " || " +
								"LockingEntityKey:" + oNext.getLocking_Entity_Key() + " || " +
								"Entity:" + oNext.getEntity() + " || " +
								"EntityKey:" + oNext.getEntity_Key() + " || " +
								"DBOperation:" + oNext.getDB_Operation() + " || " +
								"Exported:" + oNext.getExported() + " || " +
								"Sync_Exported:" + oNext.getSync_Exported() + " || " +
								"ModifyTS:" + oNext.getModifyts() + 
								"\n**************");
					}	
				}
				if(ColonyUtil.isEnabled()){
					ctx.getPoolResolver().popPartition(partitionID);
					partitionID = null;
				}
			}
		}
	}
	
	public static YTimestamp getLatestDeltaExportTimestamp(YFSContext ctx, String sSyncType, String sProfileID, String sOrganizationCode) {
		cat.beginTimer("getLatestDeltaExportTimestamp");
		YFS_Sync_DB_Export oLatest = YSCFactory.getCache(ctx).getLatestDataSyncExport(ctx, sSyncType, sProfileID, sOrganizationCode);
		cat.endTimer("getLatestDeltaExportTimestamp");
		// Returns null when no export of that type exists for the profile.
		return null == oLatest ? null : oLatest.getDB_Export_Time();
	}
	
	/**
	 * Compares the whole parts numerically, then the fractions, so "2.10" is greater than "2.9".
	 * Equal sequences return false. Both arguments must contain a dot and numeric parts, or
	 * parsing throws.
	 */
	public static boolean seqNoGreater(String seqNo1, String seqNo2){
		int whole1 = Integer.parseInt(seqNo1.substring(0, seqNo1.indexOf(".")));
		int whole2 = Integer.parseInt(seqNo2.substring(0, seqNo2.indexOf(".")));
		if(whole1 > whole2){
			return true;
		} else if(whole1 == whole2){
			int part1 = Integer.parseInt(seqNo1.substring(seqNo1.indexOf(".")+1));
			int part2 = Integer.parseInt(seqNo2.substring(seqNo2.indexOf(".")+1));
			if(part1 > part2){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	// Moves each SyncProfile of the SyncProfileList into a SyncProfileSubscription element
	// under SyncProfileSubscriptionList, then removes the SyncProfileList.
	public static void manipulateSyncSubscriptionXML(YFSEnvironment env, YFCDocument docInput) {
		YFCElement eSyncSub = docInput.getDocumentElement();
		YFCElement eSyncProfList = eSyncSub.getChildElement("SyncProfileList");
		if(eSyncProfList != null){
			YFCIterable<YFCElement> eSyncProfs = eSyncProfList.getChildren("SyncProfile");
			YFCElement eSyncProfSubList = null;
			if(eSyncProfs.hasNext()){
				// Creates SyncProfileSubscriptionList if absent, and only when at least one
				// SyncProfile is present.
				eSyncProfSubList = eSyncSub.getChildElement("SyncProfileSubscriptionList", true);
				for(YFCElement eSyncProf : eSyncProfs){
					YFCElement eSyncProfSub = eSyncProfSubList.createChild("SyncProfileSubscription");
					String sSyncProfKey = eSyncProf.getAttribute("SyncProfileKey");
					if(null != sSyncProfKey){
						eSyncProfSub.setAttribute("SyncProfileKey", sSyncProfKey);
					}
					// Each new entry carries the subscription key, when given, alongside the
					// profile key.
					String sSyncSubKey = eSyncSub.getAttribute("SyncSubscriptionKey");
					if(null != sSyncSubKey){
						eSyncProfSub.setAttribute("SyncSubscriptionKey", sSyncSubKey);
					}
					// The subscription key is removed from the profile before it is copied, so the
					// copy keeps only its own attributes.
					eSyncProf.removeAttribute("SyncSubscriptionKey");
					eSyncProfSub.importNode(eSyncProf);
				}
			}
			// The SyncProfileList is always removed, even when it held no SyncProfile.
			eSyncSub.removeChild(eSyncProfList);
		}
	}
}
