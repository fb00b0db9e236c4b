/*
 * Fills a master-data XML element with Code/Desc child elements for a lookup selected by a
 * master-data id, on top of what the inherited manager already adds. getQueryInputMasterData lets
 * the superclass run first, then picks one loader by id. Each loader reads OrganizationCode, and
 * sometimes ItemGroupCode or IsHubOrganization, from inBuf, queries one table and appends one
 * element per row to masterDataNode. Several loaders only pass a fixed code type to
 * getCommonCodeMasterData. The UOM, service-type, kit and organization loaders build their own
 * where clauses.
 */
package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Service_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSMasterDataManager;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YCMMasterDataManager extends YFSMasterDataManager{

	/**
	 * One static logger shared by every instance; it serves both the verbose parameter dumps and
	 * the begin/end timers.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMMasterDataManager.class);
	
	public YCMMasterDataManager() {
		if(YFCLogManager.verboseEnabled)
			cat.verbose("YCMMasterDataManager- No Parameters");
    }   
	
	/**
	 * Appends elements only for the ids listed below; a void id or any other id adds nothing here
	 * beyond what the superclass call added.
	 */
	public void getQueryInputMasterData(YFSContext oEnv, YFCElement masterDataNode, Map inBuf, String sMasterDataId)
	{
	    super.getQueryInputMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);
		// The timer starts after the superclass call, so its time is not counted; the finally
		// block ends the timer even when a loader throws.
		cat.beginTimer("getQueryInputMasterData");
		 if(YFCLogManager.verboseEnabled)
			 cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(masterDataNode)+":"+YFCLogUtil.toString(inBuf)+":"+sMasterDataId);
		 
		 try{
			  // Ids are compared as exact strings, and at most one branch runs per call.
			  if(!isVoid(sMasterDataId))
			    {		   
			         if(equals(sMasterDataId,"Status")) 
			         {
			        	getStatusMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);
			         }
			         else if(equals(sMasterDataId,"ProductClass"))
			         {
			        	getProductClassMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);
			         }
			         else if(equals(sMasterDataId,"CostCurrency"))
			         {
			        	getCostCurrencyMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);			    
			         }
			         else if(equals(sMasterDataId,"CountryOfOrigin"))
			         {
				        getCountryOfOriginMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);
			         }
			         else if(equals(sMasterDataId,"ItemType"))
			         {
			        	 getItemTypeMasterData(oEnv, masterDataNode,inBuf , sMasterDataId);
			             
			         }else if(equals(sMasterDataId,"ExclusionCode"))
			         {
			        	 getExclusionCodeMasterData(oEnv, masterDataNode,inBuf, sMasterDataId);
			         }
			         else if(equals(sMasterDataId,"AliasName"))
			         {
			        	 getItemAliasMasterData(oEnv, masterDataNode,inBuf, sMasterDataId);
			         }
			         else if(equals(sMasterDataId,"OrganizationCode"))
			         {
			        	 getOrganizationListForCatalog(oEnv, masterDataNode, inBuf, sMasterDataId);
			         }
			         else if(equals(sMasterDataId,"KitCode"))
		             {
		                getKitCodeMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);
		             }
		             else if(equals(sMasterDataId,"ServiceType"))
		             {
		                getServiceTypeMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);
		             }
		             else if(equals(sMasterDataId,"CapacityUOM"))
		             {
		                getCapacityUOMMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);
		             }
		             else if(equals(sMasterDataId,"ItemUOMMaster"))
		             {
		                getUnitOfMeasureMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);
		             }   
			    }
		 }
		 finally{
			cat.endTimer("getQueryInputMasterData");
		 }
		 
	}
	/**
	 * ItemGroupCode picks the source. For any value other than PS or DS, including null, product
	 * UOMs are loaded with the fixed PROD and QUANTITY arguments and the raw OrganizationCode. For
	 * example, "DS" goes to the capacity list filtered by that group code instead.
	 */
	private void getUnitOfMeasureMasterData(YFSContext oEnv, YFCElement masterDataNode, Map inBuf, String sMasterDataId) {
		String sItemGroupCode = (String) inBuf.get("ItemGroupCode");
		String sOrganizationCode = (String) inBuf.get("OrganizationCode");
		if( !YFCCommon.equals(sItemGroupCode,"PS") && !YFCCommon.equals(sItemGroupCode,"DS") ){
			getProdItemUOMMasterData(oEnv,masterDataNode,"PROD","QUANTITY",sOrganizationCode,sMasterDataId); 
		}
		else{
			getCapacityUOMMasterData(oEnv,masterDataNode,inBuf,sMasterDataId);
		}		
	}

	/**
	 * Public, and reached both for the CapacityUOM id and from the UOM loader for the PS and DS
	 * groups.
	 */
	public void getCapacityUOMMasterData(YFSContext oEnv, YFCElement masterDataNode, Map inBuf, String sMasterDataId) {
		YFS_Item_UOM_Master oItemUOMMaster = null;
		String sItemGroupCode = (String) inBuf.get("ItemGroupCode");
		String sOrganizationCode = (String) inBuf.get("OrganizationCode");
		// An empty or null organization falls back to DEFAULT before the configuration where
		// clause is built, so the clause always has an organization to work from.
		if(YFCCommon.isVoid(sOrganizationCode)){
		   sOrganizationCode = "DEFAULT";
		}
		// The configuration manager supplies the organization restriction for the UOM master table
		// as readable SQL text; it is ANDed after the item-group condition below.
		String sConfigMrgWhereClause = 
			YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,sOrganizationCode, null, null, null,YFS_Item_UOM_MasterDBHome.getInstance()).getReadableWhereClause();
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ITEM_GROUP_CODE","=", sItemGroupCode);
		pltQryBuilder.appendAND().append(sConfigMrgWhereClause);
		// Integer.MAX_VALUE as the row limit means every matching row is returned, with no cap.
		List aItemUOMMaster = YFS_Item_UOM_MasterDBHome.getInstance().listWithWhere(oEnv,pltQryBuilder,Integer.MAX_VALUE);                    
		for (int i=0;i< aItemUOMMaster.size(); i++)
		{
			oItemUOMMaster = (YFS_Item_UOM_Master) aItemUOMMaster.get(i);
			
			// Void entries are skipped rather than producing an element without attributes.
			if (isVoid(oItemUOMMaster))
				continue;
			
			// Each child is created from masterDataNode's own owner document and named after the
			// master-data id, so appending it keeps both nodes in one document.
			YFCElement dataNode = masterDataNode.getOwnerDocument().createElement(sMasterDataId);
			dataNode.setAttribute("Code",oItemUOMMaster.getUom());
			dataNode.setAttribute("Desc",oItemUOMMaster.getDescription());
			masterDataNode.appendChild(dataNode);  
		}	}

	/**
	 * Same steps as the capacity UOM loader, but against the service type table; Code carries the
	 * service type id.
	 */
	public void getServiceTypeMasterData(YFSContext oEnv, YFCElement masterDataNode, Map inBuf, String sMasterDataId) {
		YFS_Service_Type oServiceType = null;
		String sItemGroupCode = (String) inBuf.get("ItemGroupCode");
		String sOrganizationCode = (String) inBuf.get("OrganizationCode");
		if(YFCCommon.isVoid(sOrganizationCode)){
		   sOrganizationCode = "DEFAULT";
		}
		String sConfigMrgWhereClause = 
			YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,sOrganizationCode, null, null, null,YFS_Service_TypeDBHome.getInstance()).getReadableWhereClause();
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ITEM_GROUP_CODE","=", sItemGroupCode);
		pltQryBuilder.appendAND().append(sConfigMrgWhereClause);
		
		List aServiceType	= YFS_Service_TypeDBHome.getInstance().listWithWhere(oEnv,pltQryBuilder,Integer.MAX_VALUE);                    
		for (int i=0;i< aServiceType.size(); i++)
		{
			oServiceType = (YFS_Service_Type) aServiceType.get(i);
			
			if (isVoid(oServiceType))
				continue;
			
			YFCElement dataNode = masterDataNode.getOwnerDocument().createElement(sMasterDataId);
			dataNode.setAttribute("Code",oServiceType.getService_Type_Id());
			dataNode.setAttribute("Desc",oServiceType.getDescription());
			masterDataNode.appendChild(dataNode);  
		}

	}

	/**
	 * Passes the organization code through unchanged, with no DEFAULT fallback, and uses the
	 * ITEM_STATUS code type.
	 */
	private void getStatusMasterData(YFSContext oEnv,YFCElement masterDataNode, Map inBuf, String sMasterDataId)
	{		
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(masterDataNode)+":"+YFCLogUtil.toString(inBuf)+":"+sMasterDataId);
		String sOrganizationCode = (String) inBuf.get("OrganizationCode");
		getCommonCodeMasterData(oEnv,masterDataNode,"ITEM_STATUS",sOrganizationCode,sMasterDataId);
	}
	/**
	 * Same delegation pattern, using the PRODUCT_CLASS code type.
	 */
	private void getProductClassMasterData(YFSContext oEnv,YFCElement masterDataNode, Map inBuf, String sMasterDataId)
	{		
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(masterDataNode)+":"+YFCLogUtil.toString(inBuf)+":"+sMasterDataId);
		 String sOrganizationCode = (String) inBuf.get("OrganizationCode");
		 getCommonCodeMasterData(oEnv,masterDataNode,"PRODUCT_CLASS",sOrganizationCode,sMasterDataId);
	}
	
	/**
	 * Kit codes always come from the DEFAULT organization, whatever OrganizationCode inBuf holds.
	 * The USE_LOGICAL_KITS installation rule is read first, so that the LK code can be dropped
	 * while rows are converted.
	 */
	private void getKitCodeMasterData(YFSContext oEnv, YFCElement masterDataNode,
		            Map inBuf, String sMasterDataId) {
			YFCDataBuf buff = new YFCDataBuf();
			String sUseLogicalKits = YFSRuleManager.getSystemRules(oEnv,buff, "INSTALLATION", "USE_LOGICAL_KITS");
		if(YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(masterDataNode)+":"+YFCLogUtil.toString(inBuf)+":"+sMasterDataId);
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("CODE_TYPE","=","KIT_CODE");
		// The organization column name is taken from the common-code home, not written out
		// literally.
		pltQryBuilder.appendAND().appendString(YFS_Common_CodeDBHome.getInstance().getOrgColumnName(),"=","DEFAULT");
		List aCommonCode = YFS_Common_CodeDBHome.getInstance().listWithWhere(oEnv,pltQryBuilder,Integer.MAX_VALUE);                    
			YFS_Common_Code oCommonCode = null;
				for (int i=0;i< aCommonCode.size(); i++)
				{
					oCommonCode = (YFS_Common_Code) aCommonCode.get(i);
					// A row is skipped when it is void or when the logical-kit rule excludes its
					// code value.
					if (isVoid(oCommonCode) || ignoreLogicalKit(sUseLogicalKits,oCommonCode.getCode_Value()))
						continue;
					YFCElement dataNode = masterDataNode.getOwnerDocument().createElement(sMasterDataId);
					dataNode.setAttribute("Code",oCommonCode.getCode_Value());
					dataNode.setAttribute("Desc",oCommonCode.getCode_Short_Description());
					masterDataNode.appendChild(dataNode);  
				}
		}
	
	  /**
	   * Returns true only when the rule is exactly "N" and the code is exactly "LK". For example,
	   * rule "N" with "LK" is ignored, rule "Y" or null with "LK" is kept, and rule "N" with any
	   * other code is kept.
	   */
	  private boolean ignoreLogicalKit(String sUseLogicalKits,String codeValue)
	  {
		  boolean ignore = false;
		  
		  if ( YFCCommon.equals( sUseLogicalKits, "N") ) {
				if ( YFCCommon.equals( codeValue, "LK") ) {
					ignore = true;
				}				
			}
		  
		  return ignore;
	  }
	
	/**
	 * Delegates with the CURRENCY code type and the organization from inBuf.
	 */
	private void getCostCurrencyMasterData(YFSContext oEnv,YFCElement masterDataNode, Map inBuf, String sMasterDataId
	)
	{		
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(masterDataNode)+":"+YFCLogUtil.toString(inBuf)+":"+sMasterDataId);
		 String sOrganizationCode = (String) inBuf.get("OrganizationCode");
		 getCommonCodeMasterData(oEnv,masterDataNode,"CURRENCY",sOrganizationCode,sMasterDataId);
	}

	
	/**
	 * The only common-code loader that is also timed; the finally block closes the timer even if
	 * the lookup throws.
	 */
	private void getCountryOfOriginMasterData(YFSContext oEnv,YFCElement masterDataNode, Map inBuf, String sMasterDataId
	)
	{		
		cat.beginTimer("getCountryOfOriginMasterData");
		  if (YFCLogManager.verboseEnabled)
			  cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(masterDataNode)+":"+YFCLogUtil.toString(inBuf)+":"+sMasterDataId);
		  try{
			  String sOrganizationCode = (String) inBuf.get("OrganizationCode");
			  getCommonCodeMasterData(oEnv,masterDataNode,"COUNTRY",sOrganizationCode,sMasterDataId);
		  }
		  finally{
			  cat.endTimer("getCountryOfOriginMasterData");
		  }
		  
	}
	/**
	 * Delegates with the ITEM_TYPE code type.
	 */
	private void getItemTypeMasterData(YFSContext oEnv,YFCElement masterDataNode, Map inBuf, String sMasterDataId
	)
	{		
		 if (YFCLogManager.verboseEnabled)
			 cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(masterDataNode)+":"+YFCLogUtil.toString(inBuf)+":"+sMasterDataId);
		 String sOrganizationCode = (String) inBuf.get("OrganizationCode");
		 getCommonCodeMasterData(oEnv,masterDataNode,"ITEM_TYPE",sOrganizationCode,sMasterDataId);
	}
	
	/**
	 * Delegates with the ITEM_EXCL_CODE code type.
	 */
	private void getExclusionCodeMasterData(YFSContext oEnv,YFCElement masterDataNode, Map inBuf, String sMasterDataId
	)
	{		
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(masterDataNode)+":"+YFCLogUtil.toString(inBuf)+":"+sMasterDataId);
		 String sOrganizationCode = (String) inBuf.get("OrganizationCode");
		 getCommonCodeMasterData(oEnv,masterDataNode,"ITEM_EXCL_CODE",sOrganizationCode,sMasterDataId);
	}
	
	/**
	 * Delegates with the ITEM_ALIAS_TYPE code type.
	 */
	private void getItemAliasMasterData(YFSContext oEnv,YFCElement masterDataNode, Map inBuf, String sMasterDataId)
	{		
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(masterDataNode)+":"+YFCLogUtil.toString(inBuf)+":"+sMasterDataId);
		 String sOrganizationCode = (String) inBuf.get("OrganizationCode");
		 getCommonCodeMasterData(oEnv,masterDataNode,"ITEM_ALIAS_TYPE",sOrganizationCode,sMasterDataId);
	}
	
	/**
	 * Lists organizations that are their own catalog organization. When IsHubOrganization is "Y",
	 * every such organization is listed. Otherwise only the inBuf organization is listed, and only
	 * if it meets that condition. Code and Desc hold the same value.
	 */
	public void getOrganizationListForCatalog(YFSContext ctx, YFCElement masterDataNode, Map inBuf,String sMasterDataId) 
	{
		cat.beginTimer("getOrganizationListForCatalog");
		try{
			if ( YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:"+YFCLogUtil.toString(ctx)+":"+YFCLogUtil.toString(masterDataNode)+":"+YFCLogUtil.toString(inBuf)+":"+sMasterDataId);
			YFS_Organization organizationStruct=null;
			// The empty list is only a placeholder; the query result replaces it.
			List organizationList=new ArrayList();
			String hubOrg=(String) inBuf.get("IsHubOrganization");
			String organizationCode=(String) inBuf.get("OrganizationCode"); 
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			// A raw SQL fragment that compares two columns of the same row, so no value is bound
			// here.
			pltQryBuilder.appendWHERE().append(" ORGANIZATION_CODE = CATALOG_ORGANIZATION_CODE ");
			// Any value other than "Y", including null, restricts the query to the single
			// requested organization.
			if(!YFCObject.equals(hubOrg, "Y")){
				pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE","=",organizationCode);
				}
			organizationList=YFS_OrganizationDBHome.getInstance().listWithWhere(ctx,pltQryBuilder, Integer.MAX_VALUE);
			// An empty result leaves masterDataNode unchanged.
			if (organizationList.size() > 0) 
			{
				YFCElement organizationElement =null;
				for (int count = 0; count < organizationList.size(); ++count) 
				{ 	
					// The element is created before the null check, so a null row leaves an
					// unattached element that is never appended.
					organizationElement = masterDataNode.getOwnerDocument().createElement(sMasterDataId);
					organizationStruct = (YFS_Organization) organizationList.get(count);
					if (organizationStruct != null) {
						// In the non-hub branch the catalog organization code is written; the
						// where clause makes it equal to the row's organization code.
						if (!YFCObject.equals(hubOrg, "Y")){
							organizationElement.setAttribute("Code", organizationStruct.getCatalog_Organization_Code());
							organizationElement.setAttribute("Desc", organizationStruct.getCatalog_Organization_Code());
						}
						else{ 
							organizationElement.setAttribute("Code", organizationStruct.getOrganization_Code());
							organizationElement.setAttribute("Desc", organizationStruct.getOrganization_Code());
						}
						masterDataNode.appendChild(organizationElement);
					}
				}
			}
		}
		finally{
			// Closed in finally, so the timer ends even when the query throws.
			cat.endTimer("getOrganizationListForCatalog");
		}
		
	}

}
