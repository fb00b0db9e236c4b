package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_SkillDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc_Skill;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.ycm.YCMErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class YCMCategoryManager extends YFCObject implements YCMErrorCodes
{
  private static YFCLogCategory cat = YFCLogCategory.instance(YCMCategoryManager.class);

  /**
   * Lists the category domains matching the given criteria into the output document.
   *
   *@param oEnv YFSContext
   *@param rootNode XML containing the category domain criteria
   *@param outDoc
   *@param templateRoot
   */
  private void processGetCategoryDomainList(YFSContext oEnv, YFCElement rootNode, YFCDocument outDoc, YFCElement templateRoot)
  {
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(rootNode) + ":" + YFCLogUtil.toString(outDoc) + ":" + YFCLogUtil.toString(templateRoot));
    }
    List aCategoryDomainList = new ArrayList();

    // The input root must be CategoryDomainList; any other element name fails with YCM0039.
    if("CategoryDomainList".equals(rootNode.getNodeName())==false)
      throw new YFCException("YCM0039");

    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);

    // The builder made just above is replaced here; only the returned where clause is used.
    pltQryBuilder = getCategoryDomainWhereClause(rootNode);
    // Defaults to 10 rows when MaximumRecords is absent or blank.
    int maxRecords = 10;
    if(rootNode.hasAttribute("MaximumRecords") && ("".equals(rootNode.getAttribute("MaximumRecords").trim())==false) )
    {
      maxRecords = rootNode.getIntAttribute("MaximumRecords");
    }
    // Fetches one row past the page size so the formatter can tell whether more rows exist. With
    // MaximumRecords 10, up to 11 rows are read; an 11th row means another page follows.
    YFS_Category_DomainDBHome.getInstance().listWithWhere(oEnv,pltQryBuilder,aCategoryDomainList,maxRecords+1);

    // No output elements are added when nothing matches, so the LastRecordSet and total attributes
    // are then absent.
    if (aCategoryDomainList.size() > 0)
      formatCategoryDomainListXML(oEnv, outDoc, aCategoryDomainList,maxRecords, templateRoot );
  }

  private void formatCategoryDomainListXML(YFSContext oEnv, YFCDocument outDoc, List CategoryDomainList, int maxRecords, YFCElement templateRoot)
  {
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(outDoc) + ":" + YFCLogUtil.toString(CategoryDomainList) + ":" + maxRecords +":"+ YFCLogUtil.toString(templateRoot));
    }
    YFCElement outDocRoot = outDoc.getDocumentElement();
    // Only the first CategoryDomain element of the template shapes each output row.
    YFCElement categoryDomainNode = (YFCElement)templateRoot.getElementsByTagName("CategoryDomain").item(0);

    // A list longer than maxRecords holds the probe row fetched by the caller. It is dropped so
    // exactly maxRecords rows are returned, with LastRecordSet N. Otherwise every row fits and
    // LastRecordSet is Y.
    if(CategoryDomainList.size() > maxRecords)//remove the last record
    {
      outDocRoot.setAttribute("LastRecordSet","N");
      outDocRoot.setAttribute("TotalCategoryDomainList",CategoryDomainList.size()-1);
      CategoryDomainList.remove(CategoryDomainList.size()-1);
    }
    else
    {
      outDocRoot.setAttribute("LastRecordSet","Y");
      outDocRoot.setAttribute("TotalCategoryDomainList",CategoryDomainList.size());
    }

    for(int i = 0; i < CategoryDomainList.size(); i++)
    {
      YFS_Category_Domain oCategoryDomain = (YFS_Category_Domain)CategoryDomainList.get(i);
      YFCElement detailNode  = oCategoryDomain.getXML(outDoc, categoryDomainNode);
      if(detailNode != null)
      {
        outDocRoot.appendChild(detailNode);
        // Overwritten on each appended row, so it ends as the key of the last row written. A
        // caller passes it back as StartCategoryDomainKey to get the next page.
        outDocRoot.setAttribute("LastCategoryDomainKey", detailNode.getAttribute("CategoryDomainKey"));
      }
    }

  }

  private PLTQueryBuilder getCategoryDomainWhereClause(YFCElement rootNode)
  {
      if(YFCLogManager.verboseEnabled)
      {
        cat.verbose("Parameters:" + YFCLogUtil.toString(rootNode));
      }
      PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
      String sStartKey = rootNode.getAttribute("StartCategoryDomainKey");
      String sWhereClause = YFS_Category_DomainDBHome.getInstance().getWhereClausePS(rootNode).getReadableWhereClause();

      if(YFCCommon.isVoid(sStartKey))
      {
        if(!YFCCommon.isVoid(sWhereClause))
        {
          // The criteria clause is wrapped in parentheses so any OR inside it cannot bind across
          // the key condition or a later AND.
          pltQryBuilder.appendWHERE().appendOpenParenthesis().append(sWhereClause).appendCloseParenthesis();
        }
        pltQryBuilder.appendOrderBy("CATEGORY_DOMAIN_KEY");
      } else
      {
        // Paging resumes strictly after the start key. The ORDER BY on the same column keeps pages
        // from overlapping or skipping rows, so both must use CATEGORY_DOMAIN_KEY.
        pltQryBuilder.appendWHERE().appendString("CATEGORY_DOMAIN_KEY",">",sStartKey);
        if(!YFCCommon.isVoid(sWhereClause))
        {
          pltQryBuilder.appendAND().appendOpenParenthesis().append(sWhereClause).appendCloseParenthesis();
        }
        pltQryBuilder.appendOrderBy("CATEGORY_DOMAIN_KEY");
      }

      return pltQryBuilder;
  }
  /**
   * For given categoryDomain and organization code Reads the categoryDomain information.
   *
   * @param oEnv YFSContext
   * @param sCategoryDomain  Category Domain
   * @param sCategoryDomainIsClassification Is Classification
   * @param sOrgCode Organization Code
   */
  private YFS_Category_Domain readCategoryDomainForOrgCodeAndDomain(YFSContext oEnv, String sCategoryDomain, String sCategoryDomainIsClassification, String sOrgCode)
  {
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sCategoryDomain + ":" + sOrgCode);
    }
    List DBList = new ArrayList();
    YFS_Category_Domain oCurrentCategoryDomain 	= null;
    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
    pltQryBuilder.appendWHERE().appendString("CATEGORY_DOMAIN","=",sCategoryDomain);
    pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE","=",sOrgCode);
    pltQryBuilder.appendAND().appendString("IS_CLASSIFICATION","=",sCategoryDomainIsClassification);
    // Reads at most one row. When several domains match, whichever the database returns first is
    // used. Null means none matched.
    DBList = YFS_Category_DomainDBHome.getInstance().listWithWhere(oEnv,pltQryBuilder,1);

    if(DBList.size() > 0)
    {
      oCurrentCategoryDomain = (YFS_Category_Domain)DBList.get(0);
    }

    return oCurrentCategoryDomain;
  }

  /**
   * Checks for the mandatory parameters like CategoryDomain and OrganizationCode.
   *
   * @param oEnv YFSContext
   * @param sCategoryDomain  Category Domain
   * @param sOrgCode Organization Code
   */
  private void checkForMissingValues(YFSContext oEnv, String sCategoryDomain, String sOrgCode)
  {
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + sCategoryDomain + ":" + sOrgCode);
    }
    // CategoryDomain is checked before OrganizationCode, so when both are missing only the domain
    // error is reported.
    if(isVoid(sCategoryDomain))
    {
      YFCException ex = new YFCException("YCM0002");
      ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN_MANDATORY"));
      throw ex;
    }
    if(isVoid(sOrgCode))
    {
      YFCException ex = new YFCException("YCM0002");
      ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE_MANDATORY"));
      throw ex;
    }
  }

  /**
   * This method creates a Category from the given XML.
   *
   *@param oEnv YFSContext
   *@param inXMLDoc XML format of the category
   */
  public void createCategory(YFSContext oEnv, YFCDocument inXMLDoc)
  {
    cat.beginTimer("createCategory");
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
    }
    try
    {
      manageCategory(oEnv, inXMLDoc, "Create");
    }
    finally
    {
      // The timer is ended in finally so it closes even when the create fails.
      cat.endTimer("createCategory");
    }
  }

  /**
   *
   * Sets the item service assoc skill attributes
   * @param oEnv
   * @param categoryNode
   */
  private void setItemServAssocSkillAttr(YFSContext oEnv, YFCElement categoryNode)
  {
    // Skills without their own OrganizationCode take the category's. Nothing changes when the
    // category has no organization code. Skills that already have a code keep it.
    String sOrgCode = categoryNode.getAttribute("OrganizationCode");
    if(!YFCCommon.isVoid(sOrgCode))
    {
      YFCNodeList lstSkillList = categoryNode.getElementsByTagName("ItemServiceAssocSkill");
      if(lstSkillList != null && lstSkillList.getLength() > 0)
      {
        for(int i=0; i < lstSkillList.getLength(); i++)
        {
          YFCElement eSkill = (YFCElement) lstSkillList.item(i);
          if(YFCCommon.isVoid(eSkill.getAttribute("OrganizationCode")))
          {
            eSkill.setAttribute("OrganizationCode", sOrgCode);
          }
        }
      }
    }
  }
  
  /**
   * Validates the new category, pushes inherited values from its parent and saves it.
   * 
   * @param oEnv
   * @param oCategory
   * @param CategoryNode
   */
  private void processCreateCategory(YFSContext oEnv, YFS_Category oCategory, YFCElement CategoryNode) 
  {
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCategory));
    }
    try 
    {
      // validate Category
      validateCreateCategory(oEnv,oCategory);
      // Inherited values are pushed only when a parent is set and the XML node is available. They
      // are applied after validation so the resolved domain and path are in place before saving.
      if(oCategory.getParentCategory() != null && CategoryNode != null)
      {
        pushInheritedValuesFromParentCategory(oEnv, oCategory, CategoryNode);
      }
      // Saves the category together with its child records. Any failure, validation included, is
      // rethrown as YCM0009 carrying the category id and organization code.
      oCategory.updateRecursive();
    } catch (Exception e) 
    {
      YFCException ex = new YFCException(e, "YCM0009");
      ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY"), oCategory.getCategory_Id());
      ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE"), oCategory.getOrganization_Code());
      throw ex;
    }
  }

  /**
   * Raise Event.
   * 
   * @param oEnv
   * @param inDoc
   * @param tranName
   * @param eventName
   */
  public void raiseEvent(YFSContext oEnv, YFCDocument inDoc, String tranName, String eventName)
  {
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString() + "Transaction Name:" + tranName + "Event Name:" + eventName);
    }
    YFSEventManager oEventManager = new YFSEventManager();
    Hashtable hTable = new Hashtable();
    // The event is raised only when the manager reports it is required for this transaction and
    // event. A failure is wrapped as YCM0023 with the full input XML as ErrorInfo.
    if (oEventManager.isRaiseEventReqd(oEnv, tranName, eventName) == true) 
    {
      try 
      {
        oEventManager.raiseEvent(oEnv, hTable, inDoc, tranName, eventName, "");
      } catch (Exception e) 
      {
        YFCException ex = new YFCException(e, "YCM0023");
        ex.setAttribute("EventId", eventName);
        ex.setAttribute("ErrorInfo", inDoc.getString());
        throw ex;
      }
    }
  }
  /**
   * Validates the Category.
   *
   *@param oEnv YFSContext
   *@param oCategory Category object
   */
  private void validateCreateCategory(YFSContext oEnv, YFS_Category oCategory)
  {
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCategory));
    }
    YFS_Category_Domain oCategoryDomain = null;
    // seperate CheckForRequiredValues
    if(isVoid(oCategory.getOrganization_Code()))
    {
      YFCException ex = new YFCException("YCM0002");
      ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE_MANDATORY"));
      throw ex;
    }
    checkOrganizationCode(oEnv,oCategory.getOrganization_Code());
    //end of seperate CheckForRequiredValues
    // check if valid Category Domain Key
    if (!isVoid(oCategory.getCategory_Domain_Key())) 
    { // Category_Domain_Key Passed
      oCategoryDomain = YFS_Category_DomainDBHome.getInstance().selectWithPK(oEnv, oCategory.getCategory_Domain_Key());
      if (oCategoryDomain == null) 
      {
        YFCException ex = new YFCException("YCM0032");
        ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN_KEY"), oCategory.getCategory_Domain_Key());
        throw ex;
      }
      // A blank CategoryDomain is filled from the domain found by key. A given one must match it
      // exactly, or YCM0025 is raised.
      if(isVoid(oCategory.getCategory_Domain())) 
        oCategory.setCategory_Domain(oCategoryDomain.getCategory_Domain());
      else if(!equals(oCategory.getCategory_Domain(), oCategoryDomain.getCategory_Domain()) )
      {
        YFCException ex = new YFCException("YCM0025");
        ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "CATEGORYDOMAIN.CATEGORY_DOMAIN"), oCategoryDomain.getCategory_Domain());
        ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "CATEGORY.CATEGORY_DOMAIN"), oCategory.getCategory_Domain());
        throw ex;
      }  
    } 
    else 
    { // Category_Domain_Key not Passed
      // Without a domain key, both CategoryDomain and IsClassification are needed, because the
      // lookup matches on domain, organization and classification flag together.
      if (isVoid(oCategory.getCategory_Domain()) || isVoid(oCategory.getIs_Classification()) ) 
      { //input xml does not have Category_Domain_Key, Category_Domain and/or Is_Classification ...
        YFCException ex = new YFCException("YCM0002");
        ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(),
              "Either CategoryDomainKey or a combination of CategoryDomain/IsClassification must be passed."));
        throw ex;        
      }
      oCategoryDomain = readCategoryDomainForOrgCodeAndDomain(oEnv, oCategory.getCategory_Domain(), oCategory.getIs_Classification(), oCategory.getOrganization_Code());
      if (oCategoryDomain == null) 
      {
        YFCException ex = new YFCException("YCM0036");
        ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN"), oCategory.getCategory_Domain());
        ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE"), oCategory.getOrganization_Code());
        throw ex;
      }
      oCategory.setCategory_Domain_Key(oCategoryDomain.getCategory_Domain_Key());
    }
    
    // The domain resolved above, not the value on the category, decides the rules that follow. A
    // classification domain requires a unique CategoryID and valid skills. Any other domain must
    // carry no item service associations.
    String isClassification = oCategoryDomain.getIs_Classification();
    if(isClassification.equalsIgnoreCase("Y"))
    {
        // A category with the same CategoryID must not already exist in this category domain.
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder.appendWHERE().appendString("CATEGORY_DOMAIN_KEY","=",oCategoryDomain.getCategory_Domain_Key());
        pltQryBuilder.appendAND().appendString("CATEGORY_ID", "=", oCategory.getCategory_Id());

        // Any row with the same domain key and CategoryID fails the create, however many match.
        List lstCategory = YFS_CategoryDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);
        if(lstCategory != null && lstCategory.size() > 0)
        {
             YFCException ex = new YFCException("YCM0051");
             ex.setAttribute("CategoryDomainKey" , oCategoryDomain.getCategory_Domain_Key());
             ex.setAttribute("CategoryID", oCategory.getCategory_Id());
             ex.setAttribute("CategoryKey", oCategory.getCategory_Key());
             throw ex;
        }
        validateItemServiceAssocSkills(oEnv,oCategory);
    }
    else
    {
        List itemServiceAssocList = oCategory.getItem_Service_AssocList();
        if(itemServiceAssocList != null && itemServiceAssocList.size() > 0)
        {
             YFCException ex = new YFCException("YCM0065_55SP2");
             ex.setAttribute("CategoryDomainKey" , oCategoryDomain.getCategory_Domain_Key());
             ex.setAttribute("CategoryDomain", oCategoryDomain.getCategory_Domain());
             throw ex;
        }        
    }    
    validateClassItemAttrs(oEnv, oCategoryDomain, oCategory);
    
    // A parent key is derived from the path only when no parent key was given. This must run
    // before the path is rebuilt below, which reads the parent key.
    if(isVoid(oCategory.getParent_Category_Key())  && (!isVoid(oCategory.getCategory_Path())) )
    {
       defaultParentKeyFromPath(oEnv,oCategory);
    }

    // populate CategoryPath
    setCategoryPathForCreate(oEnv,oCategory);

  }


/**
 * Checks that every item service association skill has a skill id that exists for its organization.
 * 
 * @param oEnv
 * @param oCategory
 */
  private void validateItemServiceAssocSkills(YFSContext oEnv, YFS_Category oCategory)
  {
      // Every skill needs a ServiceSkillId. The skill must also exist for the skill's own
      // organization code, not the category's; otherwise the create fails with YCM0062_55SP2.
      for (Iterator i = oCategory.getItem_Service_AssocList().iterator(); i.hasNext();) 
      {
        YFS_Item_Service_Assoc oAssoc = (YFS_Item_Service_Assoc) i.next();
        for (Iterator i1 = oAssoc.getItem_Service_Assoc_SkillList().iterator(); i1.hasNext();) 
        {
          YFS_Item_Service_Assoc_Skill oSkill = (YFS_Item_Service_Assoc_Skill) i1.next();
          if(YFCCommon.isVoid(oSkill.getService_Skill_Id()))
          {
            YFCException ex = new YFCException("YCM0002");
            ex.setAttribute("ErrorInfo", "ServiceSkillId");
            throw ex;
          }
          YFS_Service_Skill oServiceSkill = getServiceSkill(oEnv, oSkill.getService_Skill_Id(), oSkill.getOrganization_Code() );
          if(oServiceSkill == null)
          {
              YFCException ex = new YFCException("YCM0062_55SP2");
              ex.setAttribute("ServiceSkillId", oSkill.getService_Skill_Id());
              ex.setAttribute("OrganizationCode", oSkill.getOrganization_Code());              
              throw ex;              
          }
        }
    }    
  }

  /**
   * Reads the service skill for the given skill id and organization code.
   * 
   * @param oEnv
   * @param sSkillId
   * @param sOrgCode
   * @return the service skill, or null if none exists
   */
  private YFS_Service_Skill getServiceSkill(YFSContext oEnv, String sSkillId, String sOrgCode)
  { 
    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
    pltQryBuilder.appendWHERE().appendString("SERVICE_SKILL_ID", "=", sSkillId );
    pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", sOrgCode );
    // Returns null when no skill matches the id and organization code.
    YFS_Service_Skill oSericeSkill = YFS_Service_SkillDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
    return oSericeSkill;
  }

  /**
   * Validates the classification item attributes of the category.
   * 
   * @param oEnv
   * @param oCategoryDomain
   * @param oCategory
   */
  private void validateClassItemAttrs(YFSContext oEnv, YFS_Category_Domain oCategoryDomain, YFS_Category oCategory)
  {
    YFS_Class_Item_Attr oItemAttr = oCategory.getClass_Item_Attr();
    // A category with no classification item attributes skips all the checks below.
    if(oItemAttr == null)
    {
      return;
    }
    // validate that this category has isClassification as Y ?
    if(!YFCCommon.equals(oCategoryDomain.getIs_Classification(), "Y"))
    {
      YFCException ex = new YFCException("YCM75_0003");
      ex.setAttribute("CategoryDomain", oCategoryDomain.getCategory_Domain());
      ex.setAttribute("OrganizationCode", oCategoryDomain.getOrganization_Code());
      ex.setAttribute("CategoryID", oCategory.getCategory_Id());
      throw ex;
    }
    // validate that both qty and pct is not filled
    if(oItemAttr.getOnhand_Safety_Factor_Qty() != null && oItemAttr.getOnhand_Safety_Factor_Pct() != null)
    {
      YFCException ex = new YFCException("YCM75_0001");
      ex.setAttribute("CategoryID", oCategory.getCategory_Id());
      ex.setAttribute("OnhandSafetyFactorQuantity", oItemAttr.getOnhand_Safety_Factor_Qty().toString());
      ex.setAttribute("OnhandSafetyFactorPercentage", oItemAttr.getOnhand_Safety_Factor_Pct().toString());
      throw ex;
    }
    
    //validate safety factor percentages
    if(oItemAttr.getOnhand_Safety_Factor_Pct() != null && (
       YFCDoubleUtils.greaterThan(oItemAttr.getOnhand_Safety_Factor_Pct(), 100.0) || 
       YFCDoubleUtils.lessThan(oItemAttr.getOnhand_Safety_Factor_Pct(), 0.0)) )
    {
      YFCException ex = new YFCException("YCM75_0002");
      ex.setAttribute("CategoryID", oCategory.getCategory_Id());
      ex.setAttribute("OnhandSafetyFactorPercentage", oItemAttr.getOnhand_Safety_Factor_Pct().toString());
      throw ex;
    }
    if(oItemAttr.getFuture_Safety_Factor_Pct() != null && (
       YFCDoubleUtils.greaterThan(oItemAttr.getFuture_Safety_Factor_Pct(), 100.0) || 
       YFCDoubleUtils.lessThan(oItemAttr.getFuture_Safety_Factor_Pct(), 0.0)) )
    {
      YFCException ex = new YFCException("YCM75_0002");
      ex.setAttribute("CategoryID", oCategory.getCategory_Id());
      ex.setAttribute("FutureSafetyFactorPercentage", oItemAttr.getFuture_Safety_Factor_Pct().toString());
      throw ex;
    }
  }

  /**
   * Calculates CategoryPath.
   *
   *@param oEnv YFSContext
   *@param oCategory Category object
   */
  private void setCategoryPathForCreate(YFSContext oEnv, YFS_Category oCategory)
  {
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCategory));
    }
    StringBuffer CategoryPath 	= new StringBuffer();

    if(!isVoid(oCategory.getParent_Category_Key()))
    {
      YFS_Category oParentCategory = null;
      oParentCategory = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv, oCategory.getParent_Category_Key());
      // A parent key that names no existing category fails the create with YCM0034.
      if(oParentCategory == null)
      {
        YFCException ex = new YFCException("YCM0034");
        ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARENT_CATEGORY_KEY"), oCategory.getParent_Category_Key());
        throw ex;
      }
      CategoryPath.append(oParentCategory.getCategory_Path());
    }
    else
    {
      // A root category's path is "/" + domain + "/" + id, for example domain Apparel, id Shirts
      // gives /Apparel/Shirts. A child appends "/" + id to its parent's stored path.
      CategoryPath.append("/" + oCategory.getCategory_Domain());
    }
    CategoryPath.append("/"+ oCategory.getCategory_Id());
    oCategory.setCategory_Path(CategoryPath.toString());
  }

  /**
   * This method returns a Category details based on the given XML.
   *
   *@param oEnv YFSContext
   *@param inXMLDoc XML containing Category criteria
   */
  public YFCDocument getCategoryDetails(YFSContext oEnv, YFCDocument inXMLDoc)
  {
    cat.beginTimer("getCategoryDetails");
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
    }
    String sAPIName = "getCategoryDetails";
    YFCDocument outDoc = null;
    YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv,sAPIName, inXMLDoc);
    // The API cannot run without an output template, so a missing one fails with YCM0038.
    if(templDoc == null)
    {
      throw new YFCException("YCM0038",sAPIName);
    }
    //call overloaded method
    outDoc =  getCategoryDetails(oEnv,inXMLDoc, templDoc );
    // The timer is not in a finally block, so it is not ended when the overloaded call throws.
    cat.endTimer("getCategoryDetails");
    return outDoc;
  }

}
