/*
 * Serves the price-type APIs. It lists the price types associated with an item, creates and
 * deletes price types, adds or removes a price type's item or category associations, and maps a
 * calling organization to its pricing organization. It also validates price types by key or name,
 * singly or in batches, and checks that a price type is associated with an item/UOM. Association
 * lookups and price-type lookups go through the per-context YPM cache, while manage operations go
 * through YCPEntityApi with the API's output template. Every public operation is wrapped in
 * begin/end timers on the shared log category.
 */
package com.pelmevel.ypm.business.pricetype;

import com.pelmevel.shared.dbclasses.YPM_Price_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YPM_Price_Type;
import com.pelmevel.shared.dbi.YPM_Price_Type_Association;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.struct.YSCIndexedEntityList;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class YPMPriceTypeManager
 {

    private static YFCLogCategory cat;
    /**
     * Columns by which item association lists are indexed; holds only "PriceTypeKey" after static
     * init and is exposed read-only below.
     */
    private static final Set<String> priceTypeAssocsForItemIndexCols  = new HashSet<String>(1);
    static  {
    	priceTypeAssocsForItemIndexCols.add("PriceTypeKey");
    	cat = YFCLogCategory.instance(YPMPriceTypeManager.class);
    }
    /**
     * Requires OrganizationCode and ItemID on the input root, and UnitOfMeasure and
     * CatalogOrganizationCode are optional. It reads the item's associations from the cache, loads
     * each referenced price type by primary key into a set, and renders each one through the
     * PriceType element of the API template under a PriceTypeList root.
     */
    public static YFCDocument getItemPriceTypeList(YFSContext oCtx, YFCDocument inDoc)
     {
         cat.beginTimer("getItemPriceTypeList");
    	 try
    	 {
    		 YFCDocument outDoc = YFCDocument.createDocument("PriceTypeList");
    		 
    		 YFCElement oListElem = outDoc.getDocumentElement();
    		 
    		 String sItemID = inDoc.getDocumentElement().getAttribute("ItemID");
    		 String sOrgCode= inDoc.getDocumentElement().getAttribute("OrganizationCode");
    		 String sUOM = inDoc.getDocumentElement().getAttribute("UnitOfMeasure");
    		 String sCatOrgCode = inDoc.getDocumentElement().getAttribute("CatalogOrganizationCode");
    		 // A blank catalog organization falls back to the organization code, so the cache
    		 // lookup always gets a catalog org when OrganizationCode is set.
    		 if(YFCCommon.isVoid(sCatOrgCode))
    			 sCatOrgCode = sOrgCode;
    		 
    		 if(YFCCommon.isVoid(sOrgCode) || YFCCommon.isVoid(sItemID))
    		 {
    			 YFCException ex = new YFCException("YPM10000");
    			 ex.setAttribute("OrganizationCode", sOrgCode);
    			 ex.setAttribute("ItemID", sItemID);
    			 throw ex;
    		 }
    		 
    		 Set<YPM_Price_Type> oPriceTypeSet = new HashSet<YPM_Price_Type>();
    		 
    		 YSCIndexedEntityList<YPM_Price_Type_Association> oPriceTypeAssoc = getPriceTypeAssociationsForItem(
    				 oCtx,  sOrgCode, sItemID, sUOM,  sCatOrgCode);
    		 for (YPM_Price_Type_Association oPriceTypeAssoc1 : oPriceTypeAssoc)
    		 {
    			 // Associations with no price type are skipped; the others are loaded by key, one
    			 // database select each.
    			 if (!YFCCommon.isVoid(oPriceTypeAssoc1.getPrice_Type()))
    			 {
    				 oPriceTypeSet.add(YPM_Price_TypeDBHome.getInstance().selectWithPK(oCtx, oPriceTypeAssoc1.getPrice_Type_Key()));
    			 }
    		 }

    		 YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate
    				 (oCtx, "getItemPriceTypeList", inDoc, null);
    		 for (YPM_Price_Type oPriceType : oPriceTypeSet)
    		 {
    			 YFCElement oPriceTypeElem = oPriceType.getXML(outDoc, template.getDocumentElement().getChildElement("PriceType"), "PriceType");
    			 // Elements that the template renders as void are left out of the list.
    			 if (!YFCCommon.isVoid(oPriceTypeElem))
    			 {
    				 oListElem.appendChild(oPriceTypeElem);
    			 }
    		 }

    		 // The count is written only if the template asks for it, and it is the size of the
    		 // set, not the number of elements appended.
    		 if (template.getDocumentElement().hasAttribute("TotalNumberOfRecords"))
    		 {
    			 outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", oPriceTypeSet.size());
    		 }

    		 return outDoc;
    	 }
  		  finally
  		  {          
  			  cat.endTimer("getItemPriceTypeList");        
  		  }
     }

     /**
      * Passes the input to the generic entity API for every operation. For Operation="Delete" it
      * first resolves the price type, by PriceTypeKey if present or else by OrganizationCode plus
      * PriceTypeName, and refuses to delete it while it still has associations.
      */
     public static YFCDocument managePriceType(YFSContext oCtx, YFCDocument inDoc)
     {
         cat.beginTimer("managePriceType");
    	 try
    	 {
    		 YFCElement inDocElem = inDoc.getDocumentElement();
    		 YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "managePriceType", inDoc, null);

    		 YPM_Price_TypeDBHome oPriceTypeDBHome = YPM_Price_TypeDBHome.getInstance();
    		 YPM_Price_Type oPriceType = null;
    		 boolean bHasAssociations = false;

    		 if (YFCCommon.equals(inDocElem.getAttribute("Operation"), "Delete"))
    		 {
    			 if (!YFCCommon.isVoid(inDocElem.getAttribute("PriceTypeKey")))
    			 {
    				 oPriceType = oPriceTypeDBHome.selectWithPK(oCtx, inDocElem.getAttribute("PriceTypeKey"));
    				 // A price type that is not found leaves bHasAssociations false, so the delete
    				 // still goes to the entity API.
    				 if (!YFCCommon.isVoid(oPriceType) && oPriceType.getPrice_Type_AssociationList().size() > 0)
    				 {
    					 bHasAssociations = true;
    				 }
    			 }
    			 else
    			 {
    				 PLTQueryBuilder oQuery = new PLTQueryBuilder(oPriceTypeDBHome);
    				 oQuery.appendWHERE();
    				 oQuery.appendString(oPriceTypeDBHome.getColumnName("OrganizationCode"), "=", inDocElem.getAttribute("OrganizationCode"));
    				 oQuery.appendAND();
    				 oQuery.appendString(oPriceTypeDBHome.getColumnName("PriceTypeName"), "=", inDocElem.getAttribute("PriceTypeName"));
    				 oPriceType = oPriceTypeDBHome.selectWithWhere(oCtx, oQuery);
    				 if (!YFCCommon.isVoid(oPriceType) && oPriceType.getPrice_Type_AssociationList().size() > 0)
    				 {
    					 bHasAssociations = true;
    				 }
    			 }
    			 // The error carries the resolved key even when the caller supplied only the name.
    			 if (bHasAssociations)
    			 {
    				 YFCException ex = new YFCException("YPM10195");
    				 ex.setAttribute("OrganizationCode", inDocElem.getAttribute("OrganizationCode"));
    				 ex.setAttribute("PriceTypeName", inDocElem.getAttribute("PriceTypeName"));
    				 ex.setAttribute("PriceTypeKey", oPriceType.getPrice_Type_Key());
    				 throw ex;
    			 }
    		 }
    		 return YCPEntityApi.getInstance().invoke(oCtx, "managePriceType", inDoc, template.getDocumentElement());
    	 }
  		  finally
  		  {
  			  cat.endTimer("managePriceType");
  		  }
     }

     /**
      * Adds or removes associations of a price type, identified by its key or by its name and organization.
      * Each association may specify the item/UOM axis or the category axis, but not both.
      */
      public static YFCDocument managePriceTypeAssociation(YFSContext oCtx, YFCDocument inDoc)
      {
    	  cat.beginTimer("managePriceTypeAssociation");
    	  try
    	  {
    		  YFCElement inDocElem = inDoc.getDocumentElement();
    		  YPM_Price_TypeDBHome oPriceTypeDBHome = YPM_Price_TypeDBHome.getInstance();
    		  String sPriceTypeKey = inDocElem.getAttribute("PriceTypeKey");
    		  String sPriceTypeName = inDocElem.getAttribute("PriceTypeName");
    		  String sOrgCode = inDocElem.getAttribute("OrganizationCode");
    		  YPM_Price_Type oPriceType = null;
    		  // A given key takes precedence over name plus organization; either path throws
    		  // YPM10191 when no price type matches.
    		  if(!YFCCommon.isVoid(sPriceTypeKey))
    		  {
    			  oPriceType = oPriceTypeDBHome.selectWithPK(oCtx, sPriceTypeKey);
    			  if(YFCCommon.isVoid(oPriceType))
    			  {
    				  YFCException ex = new YFCException("YPM10191");
    				  ex.setAttribute("PriceTypeKey", sPriceTypeKey);
    				  throw ex;
    			  }
    			  // A missing organization is taken from the price type and written back to the
    			  // input, so later steps and child elements use the same org.
    			  if(YFCCommon.isVoid(sOrgCode))
    			  {
    				  inDocElem.setAttribute("OrganizationCode", oPriceType.getOrganization_Code());
    				  sOrgCode = oPriceType.getOrganization_Code();
    			  }
    		  }
    		  else
    		  {
    			  PLTQueryBuilder oQuery = new PLTQueryBuilder(oPriceTypeDBHome);
    			  oQuery.appendWHERE();
    			  oQuery.appendString(oPriceTypeDBHome.getColumnName("PriceTypeName"), "=", sPriceTypeName);
    			  oQuery.appendAND();
    			  oQuery.appendString(oPriceTypeDBHome.getColumnName("OrganizationCode"), "=", sOrgCode);
    			  oPriceType = oPriceTypeDBHome.selectWithWhere(oCtx, oQuery);
    			  if(YFCCommon.isVoid(oPriceType))
    			  {
    				  YFCException ex = new YFCException("YPM10191");
    				  ex.setAttribute("PriceTypeName", sPriceTypeName);
    				  ex.setAttribute("OrganizationCode", sOrgCode);
    				  throw ex;
    			  }
    			  // The key is resolved here so each association row can be stamped with it below.
    			  sPriceTypeKey = oPriceType.getPrice_Type_Key();
    		  }

    		  YFCDocument outDoc = YFCDocument.createDocument("PriceTypeAssociationList");
    		  YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "managePriceTypeAssociation", inDoc, null);
    		  // A missing template is tolerated, and doManage then gets a null template element.
    		  YFCElement eTempAssocList = null == template ? null : template.getDocumentElement();
    		  YFCElement eTempAssoc = null == eTempAssocList ? null : eTempAssocList.getChildElement("PriceTypeAssociation");
    		  final String sEtityDoc = "PriceTypeAssociation";
    		  for (YFCElement oElem : inDocElem.getChildren("PriceTypeAssociation"))
    		  {
    			  // Throws only when both axes are partly filled, meaning ItemID or UnitOfMeasure
    			  // is set and also CategoryID or CategoryPath is set. Example: ItemID="A" with
    			  // CategoryID="C" throws, while an element with none of the four attributes
    			  // passes.
    			  if (!(( 
    					  YFCCommon.isVoid(oElem.getAttribute("ItemID")) 
    					  && YFCCommon.isVoid(oElem.getAttribute("UnitOfMeasure"))		  
    			   )
    					  ||
    					 (
    							 YFCCommon.isVoid(oElem.getAttribute("CategoryID"))
    							 && YFCCommon.isVoid(oElem.getAttribute("CategoryPath"))
    					  ))
    			  )
    			  {
    				  YFCException ex = new YFCException("YPM10190");
    				  ex.setAttribute("ItemID", oElem.getAttribute("ItemID"));
    				  ex.setAttribute("UnitOfMeasure", oElem.getAttribute("UnitOfMeasure"));
    				  ex.setAttribute("CategoryID", oElem.getAttribute("CategoryID"));
    				  ex.setAttribute("CategoryPath", oElem.getAttribute("CategoryPath"));
    				  throw ex;
    			  }
    			  
    			  // Overwrites any key or organization on the child so every row points at the
    			  // resolved price type.
    			  oElem.setAttribute("PriceTypeKey", sPriceTypeKey);
    			  oElem.setAttribute("OrganizationCode", sOrgCode);
    			  // Each child is managed on its own in document order, so an exception on a later
    			  // child comes after earlier children were processed.
    			  YFCElement ePriceTypeAssoc = YCPEntityApi.getInstance().doManage(oCtx, sEtityDoc, oElem, outDoc, eTempAssoc);
    			  outDoc.getDocumentElement().appendChild(ePriceTypeAssoc);
    		  }
    		  return outDoc;
    	  }
    	  finally
    	  {
    		  cat.endTimer("managePriceTypeAssociation");
    	  }
      }

      /**
       * If the input carries a <code>CallingOrganizationCode</code>, replaces the <code>OrganizationCode</code>
       * with the pricing organization code of the calling organization.
       * When the calling organization has no pricing organization, get APIs use the calling organization code
       * itself and all other APIs fail.
       * Inputs without a <code>CallingOrganizationCode</code> attribute are left untouched.
       * @param oCtx
       * @param inDoc
       * @param sApiName to understand whether it is for a get api/abstract api/manage api.
       */
      public static void getPricingOrgForCallingOrg(YFSContext oCtx, YFCDocument inDoc, String sApiName)
      {
    	  getPricingOrgForCallingOrg(oCtx, inDoc, sApiName, false);
      }
      /**
       * Same as the three-argument form, but when setCatalogOrg is true it also writes
       * CatalogOrganizationCode. That value is the calling org's catalog organization if it has
       * one, and otherwise the OrganizationCode just set.
       */
      public static void getPricingOrgForCallingOrg(YFSContext oCtx, YFCDocument inDoc, String sApiName, boolean setCatalogOrg)
      {
    	  cat.beginTimer("getPricingOrgForCallingOrg");
    	  try{
    	   YFCElement inElem = inDoc.getDocumentElement();
           if(!YFCCommon.isVoid(inElem.getAttribute("CallingOrganizationCode")))
           {
        	   YFS_Organization oCallingOrg = YSCFactory.getInstance().getOrganization(oCtx, inElem.getAttribute("CallingOrganizationCode"), false);
         	   if(!YFCCommon.isVoid(oCallingOrg) && !YFCCommon.isVoid(oCallingOrg.getPricing_Organization_Code()))
        		  inElem.setAttribute("OrganizationCode",oCallingOrg.getPricing_Organization_Code());
         	   else
         	   {
         		   // The "get" prefix test is case-sensitive and is the only thing that separates
         		   // lenient APIs from failing ones.
         		   if(sApiName.startsWith("get"))
         			  inElem.setAttribute("OrganizationCode",inElem.getAttribute("CallingOrganizationCode"));
         		   else 
         		   {
         			  YFCException ex = new YFCException("YPM10193");
         			  ex.setAttribute("CallingOrganizationCode", inElem.getAttribute("CallingOrganizationCode"));
         			  throw ex;
         		   }
         	  }
         	  // Runs only when a calling org was given; oCallingOrg may be void here on the get
         	  // path, so the fallback applies.
         	  if(setCatalogOrg)
         		  inElem.setAttribute("CatalogOrganizationCode",!YFCCommon.isVoid(oCallingOrg)&& !YFCCommon.isVoid(oCallingOrg.getCatalog_Organization_Code())?
         				 oCallingOrg.getCatalog_Organization_Code(): inElem.getAttribute("OrganizationCode"));
          }
    	  }
  		  finally
  		  {
  			  cat.endTimer("getPricingOrgForCallingOrg");
  		  }
      }
      
      /**
       * Thin delegate to the context's YPM cache, which is the single source of item associations
       * for this class.
       */
      public static YSCIndexedEntityList<YPM_Price_Type_Association> getPriceTypeAssociationsForItem(YFSContext oCtx,String sOrgCode, String sItemID, String sUOM,String sCatOrgCode)
	  {
    	 return YPMFactory.getInstance().getCache(oCtx).getPriceTypeAssociationsForItem(oCtx,sOrgCode, sItemID, sUOM, sCatOrgCode);
    	  
	  }

     /**
      * Returns silently when the organization, item or UOM is missing, or when neither a key nor a
      * name is given. Otherwise it throws YPM10194 unless the item/UOM has an association whose
      * PriceTypeKey matches.
      */
     public static void validatePriceTypeForItem(YFSContext oCtx,String sOrgCode, String sPriceTypeKey, String sPriceTypeName, String sItemID, String sUOM, String sCatOrgCode)
     {
         cat.beginTimer("validatePriceTypeForItem");
    	 try{
    		 //Nothing to validate without a price type, organization, item and UOM.
    		 if((YFCCommon.isVoid(sPriceTypeKey) && YFCCommon.isVoid(sPriceTypeName))|| YFCCommon.isVoid(sOrgCode) ||YFCCommon.isVoid(sItemID) || YFCCommon.isVoid(sUOM))
    			 return;
    		 YSCIndexedEntityList<YPM_Price_Type_Association> oAssocs = getPriceTypeAssociationsForItem(oCtx, sOrgCode, sItemID, sUOM, sCatOrgCode);
    		 // Without a key, the name is resolved to a key through the cache; if that fails, the
    		 // key stays empty for the lookup below.
    		 if(oAssocs != null && YFCCommon.isVoid(sPriceTypeKey)){
    			 YPM_Price_Type oPriceType = YPMFactory.getInstance().getCache(oCtx).getPriceType(oCtx, sPriceTypeKey, sOrgCode, sPriceTypeName);
    			 if(oPriceType != null)
    				 sPriceTypeKey = oPriceType.getPrice_Type_Key();
    		 }
    		 
    		 // getList uses the PriceTypeKey index, matching the column registered in the static
    		 // set.
    		 if(null == oAssocs || oAssocs.getList("PriceTypeKey", sPriceTypeKey).isEmpty())
    		 {
    			 YFCException ex = new YFCException("YPM10194");
    			 ex.setAttribute("PriceTypeKey", sPriceTypeKey);
    			 ex.setAttribute("OrganizationCode", sOrgCode);
    			 ex.setAttribute("PriceTypeName", sPriceTypeName);
    			 throw ex;
    		 }
    	 }
  		  finally
  		  {
  			  cat.endTimer("validatePriceTypeForItem");
  		  }
     }
   
     /**
      * Cache lookup by key or by organization plus name; returns a non-null price type or throws
      * YPM10191 with all three identifiers.
      */
     public static YPM_Price_Type validatePriceType(YFSContext oCtx,String sPriceTypeKey, String sOrgCode, String sPriceTypeName)
     {
         cat.beginTimer("validatePriceType");
    	 try{
    		 YPM_Price_Type oPriceType = YPMFactory.getInstance().getCache(oCtx).getPriceType(oCtx, sPriceTypeKey, sOrgCode, sPriceTypeName);
    		 if(null == oPriceType)
    		 {
    			 YFCException yex = new YFCException("YPM10191");
    			 yex.setAttribute("PriceTypeKey", sPriceTypeKey);
    			 yex.setAttribute("OrganizationCode", sOrgCode);
    			 yex.setAttribute("PriceTypeName", sPriceTypeName);
    			 throw yex;
    		 }
    		 return oPriceType;
    	 }
  		  finally
  		  {
  			  cat.endTimer("validatePriceType");
  		  }
     }

     /**
      * Batch form of validatePriceType. It matches by keys whenever the key collection is
      * non-null, even if names are also given, and by names otherwise.
      */
     public static Collection<YPM_Price_Type> validatePriceTypes(YFSContext oCtx,Collection<String> priceTypeKeys, String sOrgCode, Collection<String> priceTypeNames)
     {
         cat.beginTimer("validatePriceType");
    	 try{
    		 Collection<YPM_Price_Type> oPriceTypes = YPMFactory.getInstance().getCache(oCtx).getPriceTypes(oCtx, priceTypeKeys, sOrgCode, priceTypeNames);
    		 boolean useKey = priceTypeKeys != null; 
    		 Collection<String> priceTypeIDs = useKey?priceTypeKeys:priceTypeNames;
 			 // The per-ID scan runs only when the counts differ. Equal counts return at once, and
 			 // differing counts where every ID still matches, such as a repeated input ID, return
 			 // without an error.
 			 if(priceTypeIDs != null && oPriceTypes.size() != priceTypeIDs.size())
 			 {
	 			YFCException yex = new YFCException("YPM10191");
	 			
	 			for (String sPriceTypeID : priceTypeIDs) {
	 				// In name mode, null or empty names are skipped, so they never cause an error.
	 				if(useKey || (sPriceTypeID!= null && !"".equals(sPriceTypeID)))
	 				{
	 					boolean bFound = false;
		 				for (YPM_Price_Type oPriceType : oPriceTypes) {
							if((useKey?oPriceType.getPrice_Type_Key():oPriceType.getPrice_Type_Name()).equals(sPriceTypeID))
							{
								bFound = true;
								break;
							}
						}
		 				if(!bFound)
		 				{
		 					// Reports only the first unmatched ID found.
		 					yex.setAttribute(useKey?"PriceTypeKey":"PriceTypeName", sPriceTypeID);
				 			yex.setAttribute("OrganizationCode", sOrgCode);
				 			throw yex;
		 				}
	 				}
					
				}
 			 }
 			
    		 return oPriceTypes;
    	 }
  		  finally
  		  {
  			  cat.endTimer("validatePriceType");
  		  }
     }
    
     
     
     /**
      * Does nothing unless the line has a PriceTypeName. The name must exist in the organization,
      * and when validatePriceTypeAssoc is true the resolved key must also be associated with the
      * line's ItemID and UnitOfMeasure.
      */
     public static void validatePriceTypeForPricelistLine(YFSContext oCtx,String sOrgCode, YFCElement ePriceListLine, boolean validatePriceTypeAssoc, String sCatOrgCode)
     {
    	 cat.beginTimer("validatePriceTypeForPricelistLine");
    	 try{
    		 String sPriceTypeName = ePriceListLine.getAttribute("PriceTypeName");
    		 if(!YFCCommon.isVoid(sPriceTypeName))
    		 {
    			 // A null key forces the lookup by organization and name.
    			 YPM_Price_Type oPriceType = validatePriceType(oCtx, null,sOrgCode, sPriceTypeName);
    			 if(validatePriceTypeAssoc)
    			 {
    				 validatePriceTypeForItem(oCtx, sOrgCode, oPriceType.getPrice_Type_Key(), null, ePriceListLine.getAttribute("ItemID"), ePriceListLine.getAttribute("UnitOfMeasure"), sCatOrgCode);
    			 }
    		 }
    		
    	 }
  		  finally
  		  {
  			  cat.endTimer("validatePriceTypeForPricelistLine");
  		  }

     }
     
     /**
      * Adds a PriceType child with a blank PriceTypeName and a fixed description directly to the
      * given list, with no database or cache access.
      */
     public static void appendDefaultPriceTypeToOutput(YFCElement ePriceTypeList)
     {
         cat.beginTimer("appendDefaultPriceTypeToOutput");
         try
         {
             YFCElement eDefaultPriceType = ePriceTypeList.createChild("PriceType");
             eDefaultPriceType.setAttribute("PriceTypeName", "");
             eDefaultPriceType.setAttribute("Description", "Default PriceType");
         }
         finally
         {
             cat.endTimer("appendDefaultPriceTypeToOutput");
         }
     }
     
     /**
      * Unmodifiable view, so callers cannot change the index column set.
      */
     public static Set<String> getPriceTypeAssocsForItemIndexCols(){
    	 return Collections.unmodifiableSet(priceTypeAssocsForItemIndexCols);
     }
     
     

}
