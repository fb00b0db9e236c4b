package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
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
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCI18NDBUtils;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.List;

/**
 * Manages category domains: creating, modifying, deleting, reading and
 * listing them, with their validation and the related classification
 * purpose records.
 */
public class YCMCategoryManager
extends YFCObject implements YCMErrorCodes
{

    private static YFCLogCategory cat = YFCLogCategory.instance(YCMCategoryManager.class);

    public YCMCategoryManager() {
        super();
        if(YFCLogManager.verboseEnabled)
            cat.verbose("YCMCategoryManager- No Parameters");
    }

/*
 *  YCMCategoryManager.createCategoryDomain(YFSContext oEnv, YFCDocument inXMLDoc)
 *
 *      This method will create one or more YFS_Category_Domain(s).
 *      The inXMLDoc should be of the following structure.
 *      <CategoryDomain>
 *          <...., ...., .., ..  />
 *      </CategoryDomain>
 */

    public void createCategoryDomain(YFSContext oEnv, YFCDocument inXMLDoc)
    {
        cat.beginTimer("createCategoryDomain");
        //Check Log Status
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));

        if ( inXMLDoc != null ) {
            YFCElement root = inXMLDoc.getDocumentElement();
            // A document with no root element returns quietly without creating anything, while a
            // null document throws YCM0039.
            if(root != null) {
                YFCNodeList categoryDomainList = root.getElementsByTagName("CategoryDomain");
                // An input with no CategoryDomain elements is rejected with YCM0039 rather than
                // doing nothing. getElementsByTagName also finds nested elements, so each one
                // found is created; a failure stops the loop after earlier domains have been
                // written.
                if(categoryDomainList.getLength() == 0)
                    throw new YFCException("YCM0039");

                for(int i = 0; i < categoryDomainList.getLength(); i++) {
        		YFS_Category_Domain oCategoryDomain = YFS_Category_Domain.newInstance(oEnv);
                    YFCElement categoryDomainNode = (YFCElement)categoryDomainList.item(i);
                    oCategoryDomain.readXML(categoryDomainNode);
			processCreateCategoryDomain(oEnv,oCategoryDomain);
                }
            }

            cat.endTimer("createCategoryDomain");
            return;
        } else
            throw new YFCException("YCM0039");
    }

    /*
    *  YCMCategoryManager.processCreateCategoryDomain(YFSContext oEnv, YFS_Category_Domain oCategoryDomain)
    *
    *  This method validates and then updates recursively the Category Domain.
    */
        private void processCreateCategoryDomain(YFSContext oEnv, YFS_Category_Domain oCategoryDomain)
        {
            //Check Log Status
           if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCategoryDomain));

            try {
                validateCreateCategoryDomain(oEnv, oCategoryDomain);
                oCategoryDomain.updateRecursive();
                return;
            } catch(Exception e) {
                YFCException ex = new YFCException(e, "YCM0006");
                // Every failure from validation or updateRecursive, including the specific YCM
                // errors above, is rewrapped as YCM0006 with domain and organization, and
                // rethrown.
                ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN"), oCategoryDomain.getCategory_Domain());
                ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE"), oCategoryDomain.getOrganization_Code());
                throw ex;
            }
        }
/*
 *  YCMCategoryManager.processCreateCategoryDomain(YFSContext oEnv, String sOrgCode, String sCategoryDomainID)
 *
 *      This method will create a master catalog YFS_Category_Domain for a given Organization.
 */
        public YFS_Category_Domain processCreateCategoryDomain(YFSContext oEnv,String sOrgCode, String sCategoryDomainID) {
            YFS_Category_Domain oCategoryDomain = YFS_Category_Domain.newInstance(oEnv);
            oCategoryDomain.setOrganization_Code(sOrgCode);
            oCategoryDomain.setCategory_Domain(sCategoryDomainID);
            oCategoryDomain.setShort_Description(YFCI18NDBUtils.getString("Master Catalog", oEnv.getYFCLocale()));
            oCategoryDomain.setDescription(YFCI18NDBUtils.getString("Master Catalog for "+sOrgCode, oEnv.getYFCLocale()));
            processCreateCategoryDomain(oEnv, oCategoryDomain);
            return oCategoryDomain;
        }

/*
 *  YCMCategoryManager.setOrganizationCatalogs(YFSContext oEnv, String sCategoryDomainKey, String sOrgCode,
 *                                             String sSubCatOrgCode, String sPurpose)
 *
 *      This method will associate an organization to a category domain under a category
 *      classification purpose.
 *  Algorithm
 *      1. Check if an association already exists between the organization (and sub catalog organization)
 *          and the classification purpose. If yes, no action is taken.
 *      2. Otherwise create the classification purpose record.
 */
    public void setOrganizationCatalogs(YFSContext oEnv, String sCategoryDomainKey, String sOrgCode, String sSubCatOrgCode, String sPurpose){
    	String sOrgCodeField = "ORGANIZATION_CODE";
    	String sSubCatOrgCodeField = "SUB_CAT_ORG_CODE";
    	String sCatDomainPurposeField = "CLASSIFICATION_PURPOSE_CODE";

        PLTQueryBuilder oWhereClause = new PLTQueryBuilder();
        oWhereClause.appendString(sOrgCodeField,"=",sOrgCode);
        oWhereClause.appendAND().appendString(sCatDomainPurposeField,"=",sPurpose);
        if(!YFCCommon.isVoid(sSubCatOrgCode)){
            oWhereClause.appendAND().appendString(sSubCatOrgCodeField,"=",sSubCatOrgCode);
        }
        else{
            // An empty sub catalog organization matches only rows whose column is null, so an
            // association with a sub catalog never counts as a duplicate of one without, and the
            // reverse.
            oWhereClause.appendAND().append(sSubCatOrgCodeField+" is null");
        }

        int count = YFS_Classification_PurposeDBHome.getInstance().countWithWhere(oEnv,oWhereClause);

        // The record is inserted only when no row matches organization, purpose and sub catalog
        // organization, so calling this again with the same values adds nothing. The category
        // domain key is not part of the match, so an existing association under another domain
        // also stops the insert.
        if(count <= 0) {
            YFS_Classification_Purpose oClassPurposeMaster = YFS_Classification_Purpose.newInstance(oEnv);
			oClassPurposeMaster.setCategory_Domain_Key(sCategoryDomainKey);
            oClassPurposeMaster.setClassification_Purpose_Code(sPurpose);
            oClassPurposeMaster.setOrganization_Code(sOrgCode);
            boolean bDataSecurityExtensionDisabled = oEnv.isDataSecurityExtensionDisabled();
            if(!YFCCommon.isVoid(sSubCatOrgCode)){
                oClassPurposeMaster.setSub_Cat_Org_Code(sSubCatOrgCode);
                // Data security extension is turned off only for inserts that carry a sub catalog
                // organization; inserts without one run under whatever setting the context already
                // had.
                oEnv.setDataSecurityExtensionDisabled(true);
            }
            oClassPurposeMaster.insert();
            // Restores the flag read before the insert, so a sub-catalog insert that switched data
            // security off does not leave it off for later work in this context. If insert throws,
            // this line is skipped and the flag stays as set.
            oEnv.setDataSecurityExtensionDisabled(bDataSecurityExtensionDisabled);
        }
	}
/*
 *  YCMCategoryManager.modifyCategoryDomain(YFSContext oEnv, YFCDocument inXMLDoc)
 *
 *      UpdateRecursive is being used so that an existing Category Domain will be modified. If an Action of
 *      Delete is specified, that Category Domain and its associated entities would be deleted.
 *
 *  Algorithm
 *      1. Pick one Category Domain Element one by one from the XML document.
 *      2. Read the Category Domain
 *          i.  If found, then process the same based on the operation specified.
 *          ii. If not, an exception is thrown.
 */

    public void modifyCategoryDomain(YFSContext oEnv, YFCDocument inXMLDoc)
    {
        YFS_Category_Domain oCurrentCategoryDomain = null;
        cat.beginTimer("modifyCategoryDomain");
        //Check Log Status
       if(YFCLogManager.verboseEnabled)
        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
        if ( inXMLDoc != null ) {
            YFCElement root = inXMLDoc.getDocumentElement();

            // As on create, a missing root returns without change while a null document throws.
            if(root != null) {
                YFCNodeList CategoryDomainList = root.getElementsByTagName("CategoryDomain");
                if(CategoryDomainList.getLength() == 0)
                    throw new YFCException("YCM0039");

                for(int i = 0; i < CategoryDomainList.getLength(); i++) {
                    YFCElement CategoryDomainNode = (YFCElement)CategoryDomainList.item(i);
   			oCurrentCategoryDomain = null;
       		// With bThrowException true a missing domain throws YCM0036, so the null checks below
       		// never see null here; processing stops at the first missing domain, after earlier
       		// entries have already been written.
       		oCurrentCategoryDomain = readCategoryDomainFromDB(oEnv, CategoryDomainNode, true);
                    // An Action of exactly "Delete" deletes the domain recursively; any other or
                    // absent Action modifies it.
                    if(equals(CategoryDomainNode.getAttribute("Action"), "Delete")) {
                        if(oCurrentCategoryDomain != null)
                            processDeleteCategoryDomain(oEnv, oCurrentCategoryDomain);
                    } else {
                        if(oCurrentCategoryDomain != null)
                            processModifyCategoryDomain(oEnv, oCurrentCategoryDomain, CategoryDomainNode);
                    }
                }
            }
            cat.endTimer("modifyCategoryDomain");
            return;
        } else
            throw new YFCException("YCM0039");
    }

    /*
    *  YCMCategoryManager.processModifyCategoryDomain(YFSContext oEnv, YFS_Category_Domain oCurrentCategoryDomain,
    *                                                 YFCElement CategoryDomainElement)
    *      1. Read the XML element into this Category Domain, keeping the old values
    *      2. Keep the old key, domain and organization where the element leaves them empty
    *      3. Call modifyCategoryDomainCheck method which will check the modify validation
    *      4. UpdateRecursive this Category Domain
    */

    private void processModifyCategoryDomain(YFSContext oEnv, YFS_Category_Domain oCurrentCategoryDomain,
                                             YFCElement CategoryDomainElement)
    {
        //Check Log Status
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCurrentCategoryDomain) + ":" + YFCLogUtil.toString(CategoryDomainElement));

        try {
            // readXML returns the values held before the element was applied; they serve both to
            // refill key fields the element left empty and as the baseline for the "cannot be
            // altered" check.
            YFS_Category_Domain oOldCategoryDomain = oCurrentCategoryDomain.readXML(CategoryDomainElement);

            // Key, domain and organization are refilled before the check below, so an element that
            // omits them passes it; only a differing non-empty value is rejected. IsClassification
            // is not refilled, so an element that leaves it out is compared as read.
            if(isVoid(oCurrentCategoryDomain.getCategory_Domain_Key()))
                oCurrentCategoryDomain.setCategory_Domain_Key(oOldCategoryDomain.getCategory_Domain_Key());

            if(isVoid(oCurrentCategoryDomain.getCategory_Domain()))
                oCurrentCategoryDomain.setCategory_Domain(oOldCategoryDomain.getCategory_Domain());

            if(isVoid(oCurrentCategoryDomain.getOrganization_Code()))
                oCurrentCategoryDomain.setOrganization_Code(oOldCategoryDomain.getOrganization_Code());

            modifyCategoryDomainCheck(oEnv, oOldCategoryDomain, oCurrentCategoryDomain);
            oCurrentCategoryDomain.updateRecursive();
        } catch(Exception e) {
             // Any failure in modify, including the YCM0040, YCM0002 or YCM0050 checks, is
             // rewrapped as YCM0007. The attributes come from the input element, not the merged
             // object, so they show what the caller sent.
             YFCException ex = new YFCException(e, "YCM0007");
             ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN_KEY"), CategoryDomainElement.getAttribute("CategoryDomainKey"));
             ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN"), CategoryDomainElement.getAttribute("CategoryDomain"));
             ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE"), CategoryDomainElement.getAttribute("OrganizationCode"));
             throw ex;
        }
    }

    /*
    * YCMCategoryManager.modifyCategoryDomainCheck(YFSContext oEnv, YFS_Category_Domain oOldCategoryDomain,
    *                                                YFS_Category_Domain oCurrentCategoryDomain)
    *
    * The Category Domain Key, Category Domain, Organization Code and IsClassification cannot be altered.
    * A classification domain must have a valid attribute name.
    */

    private void modifyCategoryDomainCheck(YFSContext oEnv, YFS_Category_Domain oOldCategoryDomain,
                                           YFS_Category_Domain oCurrentCategoryDomain) {
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oOldCategoryDomain) + ":" + YFCLogUtil.toString(oCurrentCategoryDomain));

        // Any change to key, domain, organization or IsClassification rejects the whole
        // modification with YCM0040 before anything is written.
        if(!(equals(oOldCategoryDomain.getCategory_Domain_Key(), oCurrentCategoryDomain.getCategory_Domain_Key()) &&
             equals(oOldCategoryDomain.getCategory_Domain(), oCurrentCategoryDomain.getCategory_Domain()) &&
             equals(oOldCategoryDomain.getOrganization_Code(), oCurrentCategoryDomain.getOrganization_Code())&&
             equals(oOldCategoryDomain.getIs_Classification(), oCurrentCategoryDomain.getIs_Classification()))) {
                 YFCException ex = new YFCException("YCM0040");
                 String sNotModifiable = YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN_KEY") + ", "
                                         + YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN") + ", "
                                         + YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE") + ", "
                                         + "IsClassification";

                 ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARAMETERS_NOT_MODIFIABLE"), sNotModifiable);
                 throw ex;
        }
        else
        {
        	String isClassification = oCurrentCategoryDomain.getIs_Classification();
        	// IsClassification is compared case-insensitively, so "y" also needs an attribute
        	// name. An empty value is not defaulted here, unlike on create.
        	if( !YFCCommon.isVoid(isClassification) && isClassification.equalsIgnoreCase("Y") && YFCCommon.isVoid(oCurrentCategoryDomain.getAttribute_Name()))
        	{
        		YFCException ex = new YFCException("YCM0002");
        		ex.setAttribute("ErrorInfo" , "YCM_ATTRIBUTE_NAME_MANDATORY");
                ex.setAttribute("OrganizationCode", oCurrentCategoryDomain.getOrganization_Code());
                ex.setAttribute("CategoryDoamin", oCurrentCategoryDomain.getCategory_Domain());
                throw ex;
            }

            // check if it is a valid item classification attribute only if attribute is set
            if(!YFCCommon.isVoid(oCurrentCategoryDomain.getAttribute_Name()) && !checkValidItemAttributeName(oCurrentCategoryDomain.getAttribute_Name()) )
            {
                YFCException ex = new YFCException("YCM0050");
                ex.setAttribute("AttributeName", oCurrentCategoryDomain.getAttribute_Name());
                throw ex;
            }
        }
    }

    /*
    * YCMCategoryManager.readCategoryDomainFromDB(YFSContext oEnv, YFCElement CategoryDomainPtr, boolean bThrowException)
    *
    *       Method to read the Category Domain Object using the key attributes of the element.
    *       Throws an exception if it is not found and bThrowException is set.
    */

    private YFS_Category_Domain readCategoryDomainFromDB(YFSContext oEnv, YFCElement CategoryDomainPtr, boolean bThrowException) {
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(CategoryDomainPtr));

        YFS_Category_Domain oCurrentCategoryDomain = null;

        // Looks the domain up by the key attributes of the element; whichever attributes are
        // present decide the match.
        oCurrentCategoryDomain = YFS_Category_DomainDBHome.getInstance().selectWithKey(oEnv, CategoryDomainPtr);

        if((oCurrentCategoryDomain == null) && bThrowException) {
            YFCException ex = new YFCException("YCM0036");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN_KEY"), CategoryDomainPtr.getAttribute("CategoryDomainKey"));
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN"), CategoryDomainPtr.getAttribute("CategoryDomain"));
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE"), CategoryDomainPtr.getAttribute("OrganizationCode"));
            ex.setAttribute("IsClassification", CategoryDomainPtr.getAttribute("IsClassification"));
            throw ex;
        }

        return oCurrentCategoryDomain;
    }
    /*
     * YCMCategoryManager.processDeleteCategoryDomain(YFSContext oEnv, YFS_Category_Domain oCurrentCategoryDomain)
     *
     * This will delete a Category Domain recursively
     */

    private void processDeleteCategoryDomain(YFSContext oEnv, YFS_Category_Domain oCurrentCategoryDomain)
    {
        //Check Log Status
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCurrentCategoryDomain));

        try {
            // deleteRecursive removes the domain together with its dependent records; any failure
            // is rewrapped as YCM0008 with the key.
            oCurrentCategoryDomain.deleteRecursive();
        } catch(Exception e) {
            YFCException ex = new YFCException(e, "YCM0008");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN_KEY"), oCurrentCategoryDomain.getCategory_Domain_Key());
            throw ex;
        }
    }
  /*
   * YCMCategoryManager.validateCreateCategoryDomain(YFSContext oEnv,YFS_Category_Domain oCategoryDomain)
   *   1.Category Domain is a mandatory Field
   *   2.Organization Code is a mandatory field and must exist
   *   3.If it is a classification mapping(i.e. IsClassification ="Y") then it should have an Attribute name
   *   4.An Attribute name, if set, must be a valid item classification attribute
   */

    private void validateCreateCategoryDomain(YFSContext oEnv, YFS_Category_Domain oCategoryDomain) {
       //Check Log Status
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCategoryDomain));

        if(isVoid(oCategoryDomain.getCategory_Domain())) {
            YFCException ex = new YFCException("YCM0002");
            ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN_MANDATORY"));
            throw ex;
        }
        if(isVoid(oCategoryDomain.getOrganization_Code())) {
            YFCException ex = new YFCException("YCM0002");
            ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE_MANDATORY"));
            throw ex;
        }
        // Always true after the check above; the organization is confirmed to exist before
        // IsClassification and attribute name are checked.
        if(!isVoid(oCategoryDomain.getOrganization_Code())) {
            checkOrganizationCode(oEnv, oCategoryDomain.getOrganization_Code());
            
            String isClassification = oCategoryDomain.getIs_Classification();
            // An empty IsClassification is stored as "N", so a created domain always carries a
            // flag and the modify check later compares against a set value.
            if( YFCCommon.isVoid(isClassification) )
            {
            	oCategoryDomain.setIs_Classification("N");
            	isClassification = "N";
            }
            
            // A classification domain (IsClassification "Y", any case) without an attribute name
            // is rejected with YCM0002.
            if(isClassification.equalsIgnoreCase("Y") && YFCCommon.isVoid(oCategoryDomain.getAttribute_Name())) 
            {
                YFCException ex = new YFCException("YCM0002");
                ex.setAttribute("ErrorInfo" , "YCM_ATTRIBUTE_NAME_MANDATORY");
                ex.setAttribute("OrganizationCode", oCategoryDomain.getOrganization_Code());
                ex.setAttribute("CategoryDoamin", oCategoryDomain.getCategory_Domain());
				ex.setAttribute("AttributeName", oCategoryDomain.getAttribute_Name());
                throw ex;
            }

            // check if it is a valid item classification attribute only if attribute is set
            if(!YFCCommon.isVoid(oCategoryDomain.getAttribute_Name()) && !checkValidItemAttributeName(oCategoryDomain.getAttribute_Name()) )
            {
                YFCException ex = new YFCException("YCM0050");
                ex.setAttribute("OrganizationCode", oCategoryDomain.getOrganization_Code());
                ex.setAttribute("CategoryDomain", oCategoryDomain.getCategory_Domain());
                ex.setAttribute("IsClassification", oCategoryDomain.getIs_Classification());
                ex.setAttribute("AttributeName", oCategoryDomain.getAttribute_Name());
                throw ex;
            }
        }
    }

    private boolean checkValidItemAttributeName(String attribName)
    {
    	List attList = YCMUtils.getItemClassificationAttributes();
    	for( int i = 0; i < attList.size(); i++ )
    	{
    		String attrib = (String)attList.get(i);
    		// Exact, case-sensitive match against each entry; an empty list makes every name
    		// invalid. The caller never passes a null name.
    		if( attribName.equals(attrib))
    			return true;
    	}

    	return false;
     }

    private void checkOrganizationCode(YFSContext oEnv, String sOrgCode)
    {
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sOrgCode);

        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE","=",sOrgCode);
        // The builder is filled before this test, but the query runs only for a non-empty code; an
        // empty code passes without a lookup.
        if(!isVoid(sOrgCode)) {
            // Reads at most one row, since only existence matters.
            List OrgKeyList = YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder,1);
            if(OrgKeyList.size() <= 0) {
                YFCException ex = new YFCException("YCM0019");
                ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE"), sOrgCode);
                throw ex;
            }
        }
    }

/*
 *    YCMCategoryManager.getCategoryDomainDetail(YFSContext oEnv, YFCDocument inXMLDoc)
 *
 *    This method will bring back a Category Domain as described by the API template.
 */
    public YFCDocument getCategoryDomainDetail(YFSContext oEnv, YFCDocument inXMLDoc) {
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));

        YFCDocument outDoc = YFCDocument.createDocument();
        // A null inXMLDoc throws a NullPointerException here, not YCM0039; only a missing root
        // gives YCM0039.
        YFCElement root = inXMLDoc.getDocumentElement();
        String sAPIName = "getCategoryDomainDetail";
        if(root != null) {
            // Get Template for getCategoryDomainDetail()
            YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv, sAPIName, inXMLDoc);
            // Without a template for this API the call fails with YCM0038 instead of returning an
            // empty document.
            if(templDoc == null)
                throw new YFCException("YCM0038", sAPIName);

            YFCElement templateRootNode = templDoc.getDocumentElement();
            processGetCategoryDomainDetail(oEnv, root, outDoc, templateRootNode);
            return outDoc;
        } else {
            throw new YFCException("YCM0039");
        }
    }

    public YFCDocument getCategoryDomainDetail(YFSContext oEnv, YFCDocument inXMLDoc,
                                               YFCDocument templateXMLDoc) {
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc) + ":" + YFCLogUtil.toString(templateXMLDoc));

        YFCDocument outDoc = YFCDocument.createDocument();
        YFCElement root = inXMLDoc.getDocumentElement();
        // Unlike the overload above, a missing root returns an empty document without error, and
        // no template lookup is made since the caller supplies it.
        if(root != null) {
            processGetCategoryDomainDetail(oEnv, root, outDoc,
                                           templateXMLDoc.getDocumentElement());
        }
        return outDoc;
    }

 /*
  *   YCMCategoryManager.processGetCategoryDomainDetail(YFSContext oEnv, YFCElement rootNode,
  *                                                        YFCDocument outDoc, YFCElement templateNode)
  *
  *       To retrieve a given Category Domain into outDoc, shaped by the template.
  */

    private void processGetCategoryDomainDetail(YFSContext oEnv, YFCElement rootNode, YFCDocument outDoc,
                                                YFCElement templateNode) {
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(rootNode) + ":" + YFCLogUtil.toString(outDoc) + ":" + YFCLogUtil.toString(templateNode));

        String sElementName = "CategoryDomain";
        // The root must be named CategoryDomain, otherwise YCM0039.
        if(!equals(sElementName, rootNode.getNodeName()))
            throw new YFCException("YCM0039");

        // A null template returns an empty document without reading the database.
        if(templateNode != null) {
            YFS_Category_Domain oCurrentCategoryDomain = null;
            // A missing domain throws YCM0036, so getXML is never called on null.
            oCurrentCategoryDomain = readCategoryDomainFromDB(oEnv, rootNode,true);
            YFCElement detailNode = oCurrentCategoryDomain.getXML(outDoc, templateNode);
            // Only a non-null result is appended, so outDoc may stay without a root element.
            if(detailNode != null)
                outDoc.appendChild(detailNode);
        }

    }


  /*
   *YCMCategoryManager.getCategoryDomainList(YFSContext oEnv, YFCDocument inXMLDoc)
   *
   * This method will Pick up a list of Category domains. /CategoryDomainList would be the output
   * structure of the Element.
   */

    public YFCDocument getCategoryDomainList(YFSContext oEnv, YFCDocument inXMLDoc) {
        cat.beginTimer("getCategoryDomainList");
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));

        // The output always has a CategoryDomainList root, so an empty result is still a valid
        // document.
        YFCDocument outDoc = YFCDocument.createDocument("CategoryDomainList");
        YFCElement root = inXMLDoc.getDocumentElement();
        String sAPIName = "getCategoryDomainList";

        if(root != null) {
            // Get Template for getCategoryDomainList()
            YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv, sAPIName, inXMLDoc);
            if(templDoc == null)
                throw new YFCException("YCM0038", sAPIName);

            YFCElement templateRootNode = templDoc.getDocumentElement();
            processGetCategoryDomainList(oEnv, root, outDoc, templateRootNode);
            cat.endTimer("getCategoryDomainList");
            return outDoc;
        } else
        {
            throw new YFCException("YCM0039");
        }
    }

    public YFCDocument getCategoryDomainList(YFSContext oEnv, YFCDocument inXMLDoc,
                                             YFCDocument templateXMLDoc) {
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc) + ":" + YFCLogUtil.toString(templateXMLDoc));

        YFCDocument outDoc = YFCDocument.createDocument("CategoryDomainList");
        YFCElement root = inXMLDoc.getDocumentElement();
        // The template root is read before the root check, so a null templateXMLDoc fails even
        // when inXMLDoc has no root.
        YFCElement templateRootNode = templateXMLDoc.getDocumentElement();

        if(root != null) {
            processGetCategoryDomainList(oEnv, root, outDoc, templateRootNode);
            return outDoc;
        } else
            throw new YFCException("YCM0039");

    }

}
