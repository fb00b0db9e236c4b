/*
 * Finds the sourcing rule header that best fits a set of order criteria such as organization,
 * purpose, seller, item, node and ship-to address. getSourcingRuleHeader loads the item and its
 * classification hierarchies and resolves the ship-to regions. getWhereClause then turns these
 * into a query that accepts either the exact value or a blank wildcard in each column. If more
 * than one header comes back, getCriteriaList builds ranked match criteria from the same inputs
 * and YCPBestMatch sorts the candidates, and the first one is returned. The only state the methods
 * share is the static logger; main is a small driver that runs one fixed lookup.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_Sourcing_Rule_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
import com.pelmevel.shared.omp.YFSSourcingRuleCriteriaStruct;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods, so callers use getSourcingRuleHeader directly and the instance
 * created in main is not kept.
 */
public class YFSGetSourcingRule
{

  /**
   * Shared logger used for debug output and for the begin/end timer pair around
   * getSourcingRuleHeader.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetSourcingRule.class);

  public static void main(String[] args) throws Exception
  {
    YFSContext oEnv = null;
    // Builds a context from two fixed string arguments so the sample lookup below can run from the
    // command line.
    oEnv = new YCPContext("dt","dt");
 
    new YFSGetSourcingRule();

    YFSSourcingRuleCriteriaStruct oSRCriteriaStruct = null;
    oSRCriteriaStruct = new YFSSourcingRuleCriteriaStruct();
    oSRCriteriaStruct.sOrganizationCode = "WestCoast";
    oSRCriteriaStruct.sClassificationPurposeCode = "CATALOG_PURPOSE_SOURCING";
    oSRCriteriaStruct.sSellerOrgCode = "WestCoast";
    oSRCriteriaStruct.sItemId = "Item355";
    oSRCriteriaStruct.sUOM = "Each";
    oSRCriteriaStruct.sProductClass = "";
    oSRCriteriaStruct.sItemGroupCode = "PROD";
    oSRCriteriaStruct.sPurpose="SOURCING";
    oSRCriteriaStruct.sToNodeKey="";
    // The criteria leave the classification purpose codes 2 and 3, fulfillment type, order
    // sourcing classification and node type unset. With purpose SOURCING, lookups are still
    // attempted for purpose codes 2 and 3.
    YFS_Sourcing_Rule_Header oSourcingRule = getSourcingRuleHeader(oEnv,oSRCriteriaStruct);
    // A null result means no header matched the query; the method returns a header without a
    // further query only when exactly one row matched.
    if(oSourcingRule == null)
    {
      System.out.println("NULL");
      return;
    }
    System.out.println("Best YFS_Sourcing_Rule_Header : " + oSourcingRule.getXML(YFCDocument.createDocument(), null));
  }

  /**
   * 		Returns the YFS_Sourcing_Rule_Header which best matches the
   * 		criteria passed to this method, i.e, the org code, purpose,
   * 		seller organization code, order sourcing classification, item id,
   * 		product class, item classification values, to node, node type
   * 		and ship-to region.
   * @throws YFCException
   */
  public static YFS_Sourcing_Rule_Header getSourcingRuleHeader(YFSContext oEnv,
      YFSSourcingRuleCriteriaStruct oSRCriteriaStruct)
  {
    // Timer for performance tuning
    cat.beginTimer("getSourcingRuleHeader");

    // Every exception raised inside, including one from the database call, is rethrown wrapped in
    // a new YFCException, while the finally block always closes the timer opened above.
    try
    {
      // get the input parameters...
      String sOrganizationCode = oSRCriteriaStruct.sOrganizationCode;
      String sClassificationPurposeCode = oSRCriteriaStruct.sClassificationPurposeCode;
      String sClassificationPurposeCode2 = oSRCriteriaStruct.sClassificationPurposeCode2;
      String sClassificationPurposeCode3 = oSRCriteriaStruct.sClassificationPurposeCode3;      
      String sSellerOrgCode = oSRCriteriaStruct.sSellerOrgCode;
      String sItemId = oSRCriteriaStruct.sItemId;
      String sUOM = oSRCriteriaStruct.sUOM;
      String sProductClass = oSRCriteriaStruct.sProductClass;
 
      String sItemGroupCode = oSRCriteriaStruct.sItemGroupCode;
      
      String sPurpose=oSRCriteriaStruct.sPurpose;
      
      String sToNodeKey=oSRCriteriaStruct.sToNodeKey;
      
      oSRCriteriaStruct.oShipToPersonInfo.getZip_Code();
      
      String sShipToCountryCode=oSRCriteriaStruct.oShipToPersonInfo.getCountry();
      
      String sFulfillmentType=oSRCriteriaStruct.sFulfillmentType;
      
      String sOrderSourcingClassification=oSRCriteriaStruct.sOrderSourcingClassification;
      
      String sToNodeTypeID=oSRCriteriaStruct.sNodeTypeID;
      
      List colItemClassificationList = null;
      List colItemClassification2List = null;
      List colItemClassification3List = null;

      List colRegionList=null;
      YFS_Item oItem = null;

      // The item is looked up only when an item id is given. A void id leaves oItem null, so all
      // three classification lists stay null and each ITEM_CLASSIFICATION column is later matched
      // only against blank.
      if (!(YFCCommon.isVoid(sItemId)))
        oItem = getItemObject(oEnv, sOrganizationCode, sItemId, sUOM);
      
      if (oItem != null)
      {
        YCMItemFactory oItemFactory =  YCMFactory.getInstance().getItemFactory();
        YCMClassificationPurposeStruct oStruct = null;
        // The first classification purpose is resolved for every purpose, but purpose codes 2 and
        // 3 are resolved only when the purpose is exactly SOURCING. For other purposes those two
        // lists stay null.
        oStruct=oItemFactory.getItemClassificationValues(oEnv,sClassificationPurposeCode,oItem);
        if(oStruct != null)
        {
          colItemClassificationList=oStruct.classificationHierarchyList;
        }
        if(YFCCommon.equals(sPurpose,"SOURCING"))
        {
          oStruct=oItemFactory.getItemClassificationValues(oEnv,sClassificationPurposeCode2,oItem);
          if(oStruct != null)
          {
            colItemClassification2List=oStruct.classificationHierarchyList;
          }
          oStruct=oItemFactory.getItemClassificationValues(oEnv,sClassificationPurposeCode3,oItem);
          if(oStruct != null)
          {
            colItemClassification3List=oStruct.classificationHierarchyList;
          }          
        }        
      }
      
      // Region matching is skipped for PROCUREMENT, which leaves colRegionList null and restricts
      // REGION_KEY to blank rule rows.
      if(!(YFCCommon.equals(sPurpose,"PROCUREMENT")) )
      {
      	String sRegionSchemaKey = YFSRuleManager.getRegionSchemaKey(oEnv, sOrganizationCode, sPurpose,sItemGroupCode);
      	cat.debug("*************************** sRegionSchemaKey: "+ sRegionSchemaKey);

      	// Regions are resolved only when both a ship-to country and a region schema key exist;
      	// otherwise the list stays null, as above.
      	if(! (YFCCommon.isVoid(sShipToCountryCode)) && !(YFCCommon.isVoid(sRegionSchemaKey)))
      	{
      		List colSchemaList = new ArrayList();
      		colSchemaList.add(sRegionSchemaKey);
      		Map mRegionMap = YSCFactory.getCache(oEnv).getRegionMap(oEnv,oSRCriteriaStruct.oShipToPersonInfo,colSchemaList);
      		if(mRegionMap != null)
      		{
				// The cache returns a map keyed by schema key, and only the list for the single
				// key requested here is used.
				colRegionList = (List)mRegionMap.get(sRegionSchemaKey);      			
      		}
      		
      	}
      }
      
      PLTQueryBuilder sWhereClause = getWhereClause(
          oEnv,
          sOrganizationCode,
          sPurpose,
          sSellerOrgCode,
          sOrderSourcingClassification,
          sItemId, 
          sProductClass,
          colRegionList,   
          colItemClassificationList,
          colItemClassification2List,
          colItemClassification3List,
          sToNodeKey,
          sItemGroupCode,
          sFulfillmentType,
          sToNodeTypeID);
         
      cat.debug("WhereClause : " + sWhereClause.getReadableWhereClause());

      YFS_Sourcing_Rule_HeaderDBHome oSourcinRuleDBHome = YFS_Sourcing_Rule_HeaderDBHome.getInstance();

      // Integer.MAX_VALUE lets every matching header come back, since all of them are needed for
      // ranking below.
      List colSourcingHeaderList = oSourcinRuleDBHome.listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);
      // No sourcing rule matches the criteria
      if (colSourcingHeaderList.size() <= 0) return null;
      // only one record found
      if(colSourcingHeaderList.size() == 1)
      	return (YFS_Sourcing_Rule_Header)colSourcingHeaderList.get(0);

      // Ranking is only needed when two or more rows match. The same inputs are turned into
      // prioritized criteria so YCPBestMatch can prefer rules that name specific values over blank
      // wildcards.
      List colCriteriaList= getCriteriaList(
          sSellerOrgCode,
          sOrderSourcingClassification,
          sItemId, 
          sProductClass,
          colItemClassificationList,
          colItemClassification2List,
          colItemClassification3List,
          sToNodeKey,
          sToNodeTypeID,
          colRegionList);
      YCPBestMatch oBestMatch = new YCPBestMatch();
      // Switches the matcher to its sourcing evaluator before sorting; the list's first element is
      // taken as the best rule.
      oBestMatch.setSourcingMatchEvaluator();
      List sortedList=oBestMatch.getSortedListForBestMatchCriteria(colSourcingHeaderList,colCriteriaList);
      if(sortedList.size() > 0)
        return (YFS_Sourcing_Rule_Header)sortedList.get(0);
      return (YFS_Sourcing_Rule_Header)sortedList.get(0); 

    }
    catch (Exception e)
    {
      YFCException ex = new YFCException(e);
      throw ex;
    }
    finally
    {
      // Timer for performance tuning
      cat.endTimer("getSourcingRuleHeader");
    }

  }

  /**
   * Fetches the item for the given organization, id and unit of measure, passing a single blank as
   * the fourth argument; it may return null, which the caller checks.
   */
  private static YFS_Item getItemObject(
      YFSContext oEnv,
      String sOrganizationCode,
      String sItemId,
      String sUOM)
  {
    YFS_Item oRetItem = null;

    YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();

    oRetItem = oItemFact.getItemDetails(oEnv, sOrganizationCode, sItemId, " ", sUOM);

    return oRetItem;
  }

  /**
   * Builds the full WHERE clause by appending each condition to one query builder in turn. The
   * clause starts with the organization's config-table clause and then ANDs on exact matches for
   * PURPOSE and ITEM_GROUP_CODE.
   */
  private static PLTQueryBuilder getWhereClause(
      YFSContext oEnv,
      String sOrganizationCode,
      String sPurpose,
      String sSellerOrgCode,
      String sOrderSourcingClassification,
      String sItemId,
      String sProductClass,
      List colRegionList,
      List colItemClassificationList,
      List colItemClassification2List,
      List colItemClassification3List,
      String sToNodeKey,
      String sItemGroupCode,
      String sFulfillmentType,
      String sToNodeTypeID)
  {
    PLTQueryBuilder qry = new PLTQueryBuilder();

    YCPConfigurationManager oConfigMrg = YCPConfigurationManager.getInstance();

    PLTQueryBuilder qryOrgWhereClause = oConfigMrg.getWhereClauseForConfigTablesPS(
        oEnv,
        sOrganizationCode, 
        null, 
        null, 
        null, 
        YFS_Sourcing_Rule_HeaderDBHome.getInstance());

    qry.appendQueryBuilder(qryOrgWhereClause);
    
    qry.appendAND().appendString("PURPOSE","=",sPurpose);
    qry.appendAND().appendString("ITEM_GROUP_CODE","=",sItemGroupCode);
    // A blank (" ") column value marks a rule that applies to any value
    if(!YFCCommon.isVoid(sSellerOrgCode))
    {
    qry.appendAND().appendOpenParenthesis().appendString("SELLER_ORGANIZATION_CODE","=",sSellerOrgCode);
    qry.appendOR().appendString("SELLER_ORGANIZATION_CODE","="," ").appendCloseParenthesis();
    }
    // When the classification is void, only rows with a blank classification qualify, so rules
    // tied to a specific classification are excluded.
    if(!YFCCommon.isVoid(sOrderSourcingClassification))
    {
    qry.appendAND().appendOpenParenthesis().appendString("ORDER_SOURCING_CLASSIFICATION","=",sOrderSourcingClassification);
    qry.appendOR().appendString("ORDER_SOURCING_CLASSIFICATION","="," ").appendCloseParenthesis();
    }    
    else
    qry.appendAND().appendString("ORDER_SOURCING_CLASSIFICATION","="," ");

    // Fulfillment type has no blank alternative. A given type matches only rows with that exact
    // type, and a void type matches only blank rows.
    if(!YFCCommon.isVoid(sFulfillmentType))
    {
    qry.appendAND().appendString("FULFILLMENT_TYPE","=",sFulfillmentType);
    }
    else
    qry.appendAND().appendString("FULFILLMENT_TYPE","="," ");
     
    // Item id, product class, to-node key and node type all follow the same pattern. A given value
    // yields (column = value OR column = ' '), and a void value yields column = ' '.
    if(!YFCCommon.isVoid(sItemId))
    {
    	qry.appendAND().appendOpenParenthesis().appendString("ITEM_ID","=",sItemId);
        qry.appendOR().appendString("ITEM_ID","="," ").appendCloseParenthesis();
    }    
    else
    qry.appendAND().appendString("ITEM_ID","="," ");

    if(!YFCCommon.isVoid(sProductClass))
      {
      qry.appendAND().appendOpenParenthesis().appendString("PRODUCT_CLASS","=",sProductClass);
      qry.appendOR().appendString("PRODUCT_CLASS","="," ").appendCloseParenthesis();
      }      
    else
    qry.appendAND().appendString("PRODUCT_CLASS","="," ");

    if(!YFCCommon.isVoid(sToNodeKey))
    {
    qry.appendAND().appendOpenParenthesis().appendString("TO_NODE_KEY","=",sToNodeKey);
    qry.appendOR().appendString("TO_NODE_KEY","="," ").appendCloseParenthesis();    
    }    
    else
    qry.appendAND().appendString("TO_NODE_KEY","="," ");
    
    if(!YFCCommon.isVoid(sToNodeTypeID))
    {
    qry.appendAND().appendOpenParenthesis().appendString("NODE_TYPE_ID","=",sToNodeTypeID);
    qry.appendOR().appendString("NODE_TYPE_ID","="," ").appendCloseParenthesis();    
    }    
    else
    qry.appendAND().appendString("NODE_TYPE_ID","="," ");

    // Regions and the three classification columns are appended last, each through its helper,
    // which adds its own leading AND.
    qry.appendQueryBuilder(buildWhereClauseForListOfRegions(colRegionList));
    qry.appendQueryBuilder(
        buildWhereClauseForListOfItemClassification(colItemClassificationList,
        "ITEM_CLASSIFICATION"));
    qry.appendQueryBuilder(
        buildWhereClauseForListOfItemClassification(colItemClassification2List,
        "ITEM_CLASSIFICATION2"));
    qry.appendQueryBuilder(
        buildWhereClauseForListOfItemClassification(colItemClassification3List,
        "ITEM_CLASSIFICATION3"));    

    return qry;
  }

  /**
   * Returns an AND fragment restricting REGION_KEY to the resolved regions plus blank, or to blank
   * alone when the list is null or empty.
   */
  private static PLTQueryBuilder buildWhereClauseForListOfRegions(List colRegionList)
  {
  	PLTQueryBuilder qry=new PLTQueryBuilder(false);
    if(colRegionList != null && !colRegionList.isEmpty())
      {
    	// The extra slot holds the blank wildcard. For regions R1 and R2 the array becomes {R1,
    	// R2, " "}, giving REGION_KEY IN (R1, R2, ' ').
    	String arr[] = new String[colRegionList.size()+1];
    	YFS_Region oYr=null;
    	int count=0;
    	for(Iterator i =colRegionList.iterator();i.hasNext(); )
    	{
    		oYr=(YFS_Region)i.next();
    		arr[count++] = oYr.getRegion_Key();
    	}
    	arr[count++] = " ";
        qry.appendAND();
        qry.appendStringForIN("REGION_KEY", arr);
      }    
    else
    qry.appendAND().appendString("REGION_KEY","="," ");
    return qry;  	
  }
  
  /**
   * Returns an AND fragment for the named classification column. The values are the hierarchy list
   * plus blank, or blank alone when the list is null or empty.
   */
  private static PLTQueryBuilder buildWhereClauseForListOfItemClassification(
      List colItemClassificationList,
      String sItemClassificationLiteral)
  {
    PLTQueryBuilder qry=new PLTQueryBuilder(false);
    if(colItemClassificationList != null && !colItemClassificationList.isEmpty())
    {
      qry.appendAND();
      // The blank is appended to the caller's list itself, not a copy. The same list is later
      // passed to getCriteriaList, so it sees the blank as one of the possible values too.
      colItemClassificationList.add(" ");
      qry.appendStringForIN(sItemClassificationLiteral,(String [])colItemClassificationList.toArray(new String[colItemClassificationList.size()]));
    }
    else
    qry.appendAND().appendString(sItemClassificationLiteral,"="," ");
    return qry;
  }

  /**
   * Builds ten criteria with priorities 1 (seller organization) through 10 (region), each naming a
   * header attribute. A void input leaves its criterion with no possible values, but the criterion
   * is still added so the list always has ten entries.
   */
  private static List getCriteriaList(
      String sSellerOrgCode,
	  String sOrderSourcingClassification,
	  String sItemId,
      String sProductClass,
      List colItemClassificationList,
      List colItemClassification2List,
      List colItemClassification3List,
      String sToNodeKey,
      String sToNodeTypeID,
      List colRegionList)
  {

    List colCriteriaList=new ArrayList();
    YCPBestMatchCriteria oSellOrgCriteria = new YCPBestMatchCriteria();
    oSellOrgCriteria.setAttributePriority(1);
    oSellOrgCriteria.setAttributeName("SellerOrganizationCode");
    if(!YFCCommon.isVoid(sSellerOrgCode))
    oSellOrgCriteria.appendPossibleValues(sSellerOrgCode);
    colCriteriaList.add(oSellOrgCriteria);

    YCPBestMatchCriteria oOSCCriteria = new YCPBestMatchCriteria();
    oOSCCriteria.setAttributePriority(2);
    oOSCCriteria.setAttributeName("OrderSourcingClassification");
    if(!YFCCommon.isVoid(sOrderSourcingClassification))
    oOSCCriteria.appendPossibleValues(sOrderSourcingClassification);
    colCriteriaList.add(oOSCCriteria);
    
    
    YCPBestMatchCriteria oItemIdCriteria = new YCPBestMatchCriteria();
    oItemIdCriteria.setAttributePriority(3);
    oItemIdCriteria.setAttributeName("ItemID");
    if(!YFCCommon.isVoid(sItemId))    
    oItemIdCriteria.appendPossibleValues(sItemId);
    colCriteriaList.add(oItemIdCriteria);

    YCPBestMatchCriteria oPCCriteria = new YCPBestMatchCriteria();
    oPCCriteria.setAttributePriority(4);
    oPCCriteria.setAttributeName("ProductClass");
    if(!YFCCommon.isVoid(sProductClass))
    oPCCriteria.appendPossibleValues(sProductClass);
    colCriteriaList.add(oPCCriteria);
    
    YCPBestMatchCriteria oICCriteria = new YCPBestMatchCriteria();
    oICCriteria.setAttributePriority(5);
    oICCriteria.setAttributeName("ItemClassification");
    int i=0;
    // Every value in the classification hierarchy becomes a possible value, not only the item's
    // own classification; a null list leaves the criterion empty.
    if(colItemClassificationList != null)
      for(i=0;i < colItemClassificationList.size();i++)
        oICCriteria.appendPossibleValues((String)colItemClassificationList.get(i));
    colCriteriaList.add(oICCriteria);
    
    YCPBestMatchCriteria oIC2Criteria = new YCPBestMatchCriteria();
    oIC2Criteria.setAttributePriority(6);
    oIC2Criteria.setAttributeName("ItemClassification2");
    int cnt=0;
    if(colItemClassification2List != null)
      for(cnt=0;cnt < colItemClassification2List.size();cnt++)
        oIC2Criteria.appendPossibleValues((String)colItemClassification2List.get(cnt));
    colCriteriaList.add(oIC2Criteria);
    
    
    YCPBestMatchCriteria oIC3Criteria = new YCPBestMatchCriteria();
    oIC3Criteria.setAttributePriority(7);
    oIC3Criteria.setAttributeName("ItemClassification3");
    int cnt1=0;
    if(colItemClassification3List != null)
      for(cnt1=0;cnt1 < colItemClassification3List.size();cnt1++)
        oIC3Criteria.appendPossibleValues((String)colItemClassification3List.get(cnt1));
    colCriteriaList.add(oIC3Criteria);
    
    // Match criteria for the to node
    YCPBestMatchCriteria oToNodeCriteria = new YCPBestMatchCriteria();
    oToNodeCriteria.setAttributePriority(8);
    oToNodeCriteria.setAttributeName("ToNodeKey");
    if(!YFCCommon.isVoid(sToNodeKey))
    oToNodeCriteria.appendPossibleValues(sToNodeKey);
    colCriteriaList.add(oToNodeCriteria);

    YCPBestMatchCriteria oToNodeTypeIDCriteria = new YCPBestMatchCriteria();
    oToNodeTypeIDCriteria.setAttributePriority(9);
    oToNodeTypeIDCriteria.setAttributeName("NodeTypeID");
    if(!YFCCommon.isVoid(sToNodeTypeID))
    	oToNodeTypeIDCriteria.appendPossibleValues(sToNodeTypeID);
    colCriteriaList.add(oToNodeTypeIDCriteria);    
    
    /* Match criteria for the region */
    YCPBestMatchCriteria oRegionCriteria = new YCPBestMatchCriteria();
    oRegionCriteria.setAttributePriority(10);
    oRegionCriteria.setAttributeName("RegionKey");
    // The region criterion reuses the index variable i; each region contributes its key, and a
    // null list adds none.
    if(colRegionList != null)
      for(i=0;i < colRegionList.size();i++)
      {
      	YFS_Region oYr = (YFS_Region)colRegionList.get(i);
        oRegionCriteria.appendPossibleValues(oYr.getRegion_Key());
      }
    colCriteriaList.add(oRegionCriteria);    
    
    return colCriteriaList;
  }

}
