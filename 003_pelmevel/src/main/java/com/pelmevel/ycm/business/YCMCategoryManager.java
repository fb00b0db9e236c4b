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
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_SkillDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc_Skill;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSEventManager;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.ysc.util.YSCEntityChangeMassManageUtil;
import com.pelmevel.util.YFCUtils;
import java.util.HashMap;
import java.util.Map;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AttrDBHome;
import com.pelmevel.shared.dbi.YFS_Catalog_Mass_Audit;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCSQLUtils;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.shared.dbclasses.YFS_Category_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.ycm.business.entitlement.YFSEntitlementManager;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * Manages category domains: creating, modifying, deleting, reading and
 * listing them, with their validation and the related classification
 * purpose records.
 */
public class YCMCategoryManager
extends YFCObject implements YCMErrorCodes
{

    /**
     * Shared static logger. Every method uses it for verbose parameter dumps, debug lines and
     * named timers, and verbose output is guarded by YFCLogManager.verboseEnabled so the string
     * building is skipped when verbose logging is off.
     */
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
        // Reads each CategoryDomain element of the input into a new record and hands it to
        // processCreateCategoryDomain, which validates and saves it; the timer is closed just
        // before the normal return.
        cat.beginTimer("createCategoryDomain");
        //Check Log Status
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));

        // A null document is rejected with YCM0039, but a document whose root element is missing
        // passes this test and the method returns without creating anything.
        if ( inXMLDoc != null ) {
            YFCElement root = inXMLDoc.getDocumentElement();
            if(root != null) {
                YFCNodeList categoryDomainList = root.getElementsByTagName("CategoryDomain");
                // No CategoryDomain element means there is nothing to create, which is reported as
                // YCM0039 before any record is built.
                if(categoryDomainList.getLength() == 0)
                    throw new YFCException("YCM0039");

                // Elements are handled one at a time and each is saved before the next is read, so
                // if the third element fails, the first two have already gone through
                // updateRecursive in this call.
                for(int i = 0; i < categoryDomainList.getLength(); i++) {
        		// A fresh instance per element keeps values read from one element out of the next
        		// record.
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

            // Validation comes before updateRecursive so that a missing domain name, an unknown
            // organization or a bad attribute name stops the save. Any exception from either step,
            // including the YFCException raised by validation itself, is passed into a new YCM0006
            // exception.
            try {
                validateCreateCategoryDomain(oEnv, oCategoryDomain);
                oCategoryDomain.updateRecursive();
                return;
            } catch(Exception e) {
                YFCException ex = new YFCException(e, "YCM0006");
                // The exception attribute keys are labels looked up with YFSSystem.getString for
                // the user's locale, so the key text in the error varies by locale while the
                // values are the failing record's domain and organization.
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
            // Builds a master catalog domain from only the organization, domain ID and localized
            // descriptions. IsClassification is left empty here and becomes N in
            // validateCreateCategoryDomain during the shared create path.
            YFS_Category_Domain oCategoryDomain = YFS_Category_Domain.newInstance(oEnv);
            oCategoryDomain.setOrganization_Code(sOrgCode);
            oCategoryDomain.setCategory_Domain(sCategoryDomainID);
            // Both descriptions pass through YFCI18NDBUtils.getString with the caller's locale;
            // for organization ORG1 the description text sent to it is Master Catalog for ORG1,
            // organization code included.
            oCategoryDomain.setShort_Description(YFCI18NDBUtils.getString("Master Catalog", oEnv.getYFCLocale()));
            oCategoryDomain.setDescription(YFCI18NDBUtils.getString("Master Catalog for "+sOrgCode, oEnv.getYFCLocale()));
            processCreateCategoryDomain(oEnv, oCategoryDomain);
            // The instance returned is the one that was just validated and saved, so callers can
            // read its stored values directly.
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
    	// Column names for the existence check below; a classification purpose row is inserted
    	// only when no row exists yet for this organization, purpose and sub-catalog organization.
    	String sOrgCodeField = "ORGANIZATION_CODE";
    	String sSubCatOrgCodeField = "SUB_CAT_ORG_CODE";
    	String sCatDomainPurposeField = "CLASSIFICATION_PURPOSE_CODE";

        PLTQueryBuilder oWhereClause = new PLTQueryBuilder();
        oWhereClause.appendString(sOrgCodeField,"=",sOrgCode);
        oWhereClause.appendAND().appendString(sCatDomainPurposeField,"=",sPurpose);
        // A void sub-catalog organization matches only rows whose column is NULL, so an
        // organization's own association and one made for a sub-catalog organization are counted
        // separately.
        if(!YFCCommon.isVoid(sSubCatOrgCode)){
            oWhereClause.appendAND().appendString(sSubCatOrgCodeField,"=",sSubCatOrgCode);
        }
        else{
            oWhereClause.appendAND().append(sSubCatOrgCodeField+" is null");
        }

        // The category domain key is not part of the filter, so an existing row for the same
        // organization and purpose prevents a new one even when that row points at a different
        // domain.
        int count = YFS_Classification_PurposeDBHome.getInstance().countWithWhere(oEnv,oWhereClause);

        // Only when no matching row was counted is a new association built and inserted.
        if(count <= 0) {
            YFS_Classification_Purpose oClassPurposeMaster = YFS_Classification_Purpose.newInstance(oEnv);
			oClassPurposeMaster.setCategory_Domain_Key(sCategoryDomainKey);
            oClassPurposeMaster.setClassification_Purpose_Code(sPurpose);
            oClassPurposeMaster.setOrganization_Code(sOrgCode);
            // The current data-security setting is saved first so it can be restored after the
            // insert; it is switched off only when a sub-catalog organization is being stored.
            boolean bDataSecurityExtensionDisabled = oEnv.isDataSecurityExtensionDisabled();
            if(!YFCCommon.isVoid(sSubCatOrgCode)){
                oClassPurposeMaster.setSub_Cat_Org_Code(sSubCatOrgCode);
                oEnv.setDataSecurityExtensionDisabled(true);
            }
            // Without a sub-catalog organization the insert runs under the caller's unchanged
            // data-security setting.
            oClassPurposeMaster.insert();
            // Puts the saved flag back so later work on the same context keeps the caller's
            // setting.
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
        // Reused across elements; it is reset to null before every lookup so a record found for an
        // earlier element is never processed again for a later one.
        YFS_Category_Domain oCurrentCategoryDomain = null;
        cat.beginTimer("modifyCategoryDomain");
        //Check Log Status
       if(YFCLogManager.verboseEnabled)
        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
        // Same input handling as createCategoryDomain: a null document throws YCM0039, while a
        // missing root returns quietly.
        if ( inXMLDoc != null ) {
            YFCElement root = inXMLDoc.getDocumentElement();

            if(root != null) {
                YFCNodeList CategoryDomainList = root.getElementsByTagName("CategoryDomain");
                if(CategoryDomainList.getLength() == 0)
                    throw new YFCException("YCM0039");

                // Each element is resolved and processed before the next one, so a failing element
                // ends the loop with the earlier elements already saved or deleted.
                for(int i = 0; i < CategoryDomainList.getLength(); i++) {
                    YFCElement CategoryDomainNode = (YFCElement)CategoryDomainList.item(i);
   			oCurrentCategoryDomain = null;
       		// With true, a domain that cannot be found from the element's key attributes raises
       		// YCM0036 and stops the remaining elements.
       		oCurrentCategoryDomain = readCategoryDomainFromDB(oEnv, CategoryDomainNode, true);
                    // Action=Delete removes the domain through deleteRecursive; any other Action
                    // value, or none at all, is treated as a modify.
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

        // The whole read, default, check and save sequence sits in one try block, so any failure
        // reaches the caller as YCM0007.
        try {
            YFS_Category_Domain oOldCategoryDomain = oCurrentCategoryDomain.readXML(CategoryDomainElement);

            // An element that omits CategoryDomainKey, CategoryDomain or OrganizationCode leaves
            // that field empty after readXML; restoring the stored value lets a caller identify
            // the domain by key alone and still pass the unchanged-field check.
            if(isVoid(oCurrentCategoryDomain.getCategory_Domain_Key()))
                oCurrentCategoryDomain.setCategory_Domain_Key(oOldCategoryDomain.getCategory_Domain_Key());

            if(isVoid(oCurrentCategoryDomain.getCategory_Domain()))
                oCurrentCategoryDomain.setCategory_Domain(oOldCategoryDomain.getCategory_Domain());

            if(isVoid(oCurrentCategoryDomain.getOrganization_Code()))
                oCurrentCategoryDomain.setOrganization_Code(oOldCategoryDomain.getOrganization_Code());

            // The check runs after the defaults above, so omitted identifying fields compare
            // equal; only an explicitly different value fails with YCM0040.
            modifyCategoryDomainCheck(oEnv, oOldCategoryDomain, oCurrentCategoryDomain);
            oCurrentCategoryDomain.updateRecursive();
        } catch(Exception e) {
             // The error reports the identifying values as sent in the element rather than those
             // on the record, so the caller sees exactly what it passed.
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
        // Compares the snapshot returned by readXML with the updated record, throws on the first
        // rule broken and otherwise returns without changing either record.
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oOldCategoryDomain) + ":" + YFCLogUtil.toString(oCurrentCategoryDomain));

        // All four fields must be unchanged; because IsClassification is among them, a domain
        // cannot be switched between classification and plain use once it exists.
        if(!(equals(oOldCategoryDomain.getCategory_Domain_Key(), oCurrentCategoryDomain.getCategory_Domain_Key()) &&
             equals(oOldCategoryDomain.getCategory_Domain(), oCurrentCategoryDomain.getCategory_Domain()) &&
             equals(oOldCategoryDomain.getOrganization_Code(), oCurrentCategoryDomain.getOrganization_Code())&&
             equals(oOldCategoryDomain.getIs_Classification(), oCurrentCategoryDomain.getIs_Classification()))) {
                 YFCException ex = new YFCException("YCM0040");
                 // The message lists all four protected fields, not only the one that differed.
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
        	// IsClassification Y is compared without regard to case; such a domain needs an
        	// attribute name because buildItemWhereClause uses it to pick the item column that
        	// holds the category ID.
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
                // Reached when an attribute name is set but checkValidItemAttributeName does not
                // find it among the item classification attributes; this applies to plain domains
                // as well.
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

        // selectWithKey is driven by the element itself; readCategoryFromDB passes a Category
        // element here, so that element's domain-identifying attributes are what find the domain.
        oCurrentCategoryDomain = YFS_Category_DomainDBHome.getInstance().selectWithKey(oEnv, CategoryDomainPtr);

        // With bThrowException false a miss simply returns null, which readCategoryFromDB uses to
        // resolve a domain key only when the element identifies a domain.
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
            // deleteRecursive removes the domain along with its dependent records; any failure is
            // reported as YCM0008 carrying the domain key.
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

        // Both mandatory checks run before the organization lookup, so an empty organization is
        // reported as missing rather than as unknown.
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
        // Always true at this point, because an empty organization has already thrown above.
        if(!isVoid(oCategoryDomain.getOrganization_Code())) {
            // An organization code that matches no organization record fails with YCM0019.
            checkOrganizationCode(oEnv, oCategoryDomain.getOrganization_Code());
            
            // An unset IsClassification is written back to the record as N, so the saved domain
            // carries a value even when the input omitted it.
            String isClassification = oCategoryDomain.getIs_Classification();
            if( YFCCommon.isVoid(isClassification) )
            {
            	oCategoryDomain.setIs_Classification("N");
            	isClassification = "N";
            }
            
            // Y in either case marks a classification domain, which must name its attribute; for
            // example IsClassification y with no AttributeName fails with YCM0002.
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
                // The error repeats the domain's identifying values together with the rejected
                // attribute name.
                YFCException ex = new YFCException("YCM0050");
                ex.setAttribute("OrganizationCode", oCategoryDomain.getOrganization_Code());
                ex.setAttribute("CategoryDomain", oCategoryDomain.getCategory_Domain());
                ex.setAttribute("IsClassification", oCategoryDomain.getIs_Classification());
                ex.setAttribute("AttributeName", oCategoryDomain.getAttribute_Name());
                throw ex;
            }
        }
    }

    /**
     * Returns true when attribName equals one of the names from
     * YCMUtils.getItemClassificationAttributes. The scan is linear and uses String.equals, so
     * matching is exact and case-sensitive, and an empty list rejects every name. attribName must
     * be non-null, which both callers ensure by testing isVoid first.
     */
    private boolean checkValidItemAttributeName(String attribName)
    {
    	List attList = YCMUtils.getItemClassificationAttributes();
    	for( int i = 0; i < attList.size(); i++ )
    	{
    		String attrib = (String)attList.get(i);
    		if( attribName.equals(attrib))
    			return true;
    	}

    	return false;
     }

    /**
     * Fails with YCM0019 when no organization row has the given code. A void code returns without
     * any query, so callers that need the code present test for that first, as
     * validateCreateCategoryDomain and validateCreateCategory do.
     */
    private void checkOrganizationCode(YFSContext oEnv, String sOrgCode)
    {
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sOrgCode);

        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE","=",sOrgCode);
        if(!isVoid(sOrgCode)) {
            // One row is enough to prove the organization exists, so the fetch is capped at one.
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
        // Reads one domain and renders it through the template resolved for
        // getCategoryDomainDetail; an input without a root fails with YCM0039.
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));

        YFCDocument outDoc = YFCDocument.createDocument();
        YFCElement root = inXMLDoc.getDocumentElement();
        String sAPIName = "getCategoryDomainDetail";
        if(root != null) {
            // Get Template for getCategoryDomainDetail()
            YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv, sAPIName, inXMLDoc);
            // Without a template there is nothing to shape the output, so a missing one fails with
            // YCM0038 naming the API.
            if(templDoc == null)
                throw new YFCException("YCM0038", sAPIName);

            YFCElement templateRootNode = templDoc.getDocumentElement();
            processGetCategoryDomainDetail(oEnv, root, outDoc, templateRootNode);
            return outDoc;
        } else {
            throw new YFCException("YCM0039");
        }
    }

    /**
     * Variant taking the template from the caller; unlike the form above it returns an empty
     * document instead of throwing when the input has no root.
     */
    public YFCDocument getCategoryDomainDetail(YFSContext oEnv, YFCDocument inXMLDoc,
                                               YFCDocument templateXMLDoc) {
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc) + ":" + YFCLogUtil.toString(templateXMLDoc));

        YFCDocument outDoc = YFCDocument.createDocument();
        YFCElement root = inXMLDoc.getDocumentElement();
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
        // The input root must be named CategoryDomain; a CategoryDomainList or any other root
        // fails with YCM0039.
        if(!equals(sElementName, rootNode.getNodeName()))
            throw new YFCException("YCM0039");

        // A null template skips the database read and leaves the output document empty.
        if(templateNode != null) {
            YFS_Category_Domain oCurrentCategoryDomain = null;
            // Passing true means an unknown domain throws YCM0036, so the record is never null on
            // the next line.
            oCurrentCategoryDomain = readCategoryDomainFromDB(oEnv, rootNode,true);
            YFCElement detailNode = oCurrentCategoryDomain.getXML(outDoc, templateNode);
            // getXML renders only what the template names; a null result leaves the output
            // document without a root element.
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
        // Lists domains that match the input's attributes one page at a time, shaped by the
        // getCategoryDomainList template.
        cat.beginTimer("getCategoryDomainList");
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));

        // The output root is CategoryDomainList even when no rows match; the paging attributes are
        // added only when at least one row comes back.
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

    /**
     * Overload with a caller-supplied template; the template's root is read before the input root
     * is checked, so templateXMLDoc must not be null.
     */
    public YFCDocument getCategoryDomainList(YFSContext oEnv, YFCDocument inXMLDoc,
                                             YFCDocument templateXMLDoc) {
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc) + ":" + YFCLogUtil.toString(templateXMLDoc));

        YFCDocument outDoc = YFCDocument.createDocument("CategoryDomainList");
        YFCElement root = inXMLDoc.getDocumentElement();
        YFCElement templateRootNode = templateXMLDoc.getDocumentElement();

        if(root != null) {
            processGetCategoryDomainList(oEnv, root, outDoc, templateRootNode);
            return outDoc;
        } else
            throw new YFCException("YCM0039");

    }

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

    // Unlike the detail call, the list input must have CategoryDomainList as its root.
    if("CategoryDomainList".equals(rootNode.getNodeName())==false)
      throw new YFCException("YCM0039");

    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);

    pltQryBuilder = getCategoryDomainWhereClause(rootNode);
    // Default page size is 10 rows; a MaximumRecords attribute that is present and not blank
    // overrides it.
    int maxRecords = 10;
    if(rootNode.hasAttribute("MaximumRecords") && ("".equals(rootNode.getAttribute("MaximumRecords").trim())==false) )
    {
      maxRecords = rootNode.getIntAttribute("MaximumRecords");
    }
    // One extra row is requested so the formatter can tell whether more rows exist: with
    // MaximumRecords 10 up to 11 rows are read, and an 11th row means another page follows.
    YFS_Category_DomainDBHome.getInstance().listWithWhere(oEnv,pltQryBuilder,aCategoryDomainList,maxRecords+1);

    // An empty result leaves the bare root without LastRecordSet or totals.
    if (aCategoryDomainList.size() > 0)
      formatCategoryDomainListXML(oEnv, outDoc, aCategoryDomainList,maxRecords, templateRoot );
  }

  /**
   * Trims the look-ahead row, sets the paging attributes on the output root and appends one
   * rendered element for each remaining domain.
   */
  private void formatCategoryDomainListXML(YFSContext oEnv, YFCDocument outDoc, List CategoryDomainList, int maxRecords, YFCElement templateRoot)
  {
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(outDoc) + ":" + YFCLogUtil.toString(CategoryDomainList) + ":" + maxRecords +":"+ YFCLogUtil.toString(templateRoot));
    }
    YFCElement outDocRoot = outDoc.getDocumentElement();
    // Every row is rendered with the first CategoryDomain element found in the template.
    YFCElement categoryDomainNode = (YFCElement)templateRoot.getElementsByTagName("CategoryDomain").item(0);

    // Example with maxRecords 10: 11 rows read gives TotalCategoryDomainList 10, LastRecordSet N
    // and the 11th row dropped; 7 rows read gives a total of 7 and LastRecordSet Y. The removal
    // changes the caller's list too.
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
        // Overwritten for each rendered row, so it ends as the key of the last row on the page;
        // sent back as StartCategoryDomainKey it fetches the next page, provided the template
        // renders CategoryDomainKey.
        outDocRoot.setAttribute("LastCategoryDomainKey", detailNode.getAttribute("CategoryDomainKey"));
      }
    }

  }

  /**
   * Builds the domain list filter from the element's attributes and adds key paging. Example: with
   * StartCategoryDomainKey K5 the clause is WHERE CATEGORY_DOMAIN_KEY > 'K5' AND (filter) ordered
   * by CATEGORY_DOMAIN_KEY, so each page continues after the last key of the page before.
   */
  private PLTQueryBuilder getCategoryDomainWhereClause(YFCElement rootNode)
  {
      if(YFCLogManager.verboseEnabled)
      {
        cat.verbose("Parameters:" + YFCLogUtil.toString(rootNode));
      }
      PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
      String sStartKey = rootNode.getAttribute("StartCategoryDomainKey");
      // getWhereClausePS turns the element's attributes into conditions; its readable text is
      // wrapped in parentheses below so it joins the key condition as one unit.
      String sWhereClause = YFS_Category_DomainDBHome.getInstance().getWhereClausePS(rootNode).getReadableWhereClause();

      if(YFCCommon.isVoid(sStartKey))
      {
        if(!YFCCommon.isVoid(sWhereClause))
        {
          pltQryBuilder.appendWHERE().appendOpenParenthesis().append(sWhereClause).appendCloseParenthesis();
        }
        // Ordering by key on both branches is what lets key-greater-than paging return rows in a
        // stable sequence.
        pltQryBuilder.appendOrderBy("CATEGORY_DOMAIN_KEY");
      } else
      {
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
    // All three values must match; because IsClassification is in the filter, a classification
    // domain and a plain domain with the same name in one organization are told apart.
    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
    pltQryBuilder.appendWHERE().appendString("CATEGORY_DOMAIN","=",sCategoryDomain);
    pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE","=",sOrgCode);
    pltQryBuilder.appendAND().appendString("IS_CLASSIFICATION","=",sCategoryDomainIsClassification);
    // At most one row is fetched; when none matches the method returns null, which
    // validateCreateCategory reports as YCM0036.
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
    // The domain is checked first, so when both values are missing only the domain error is
    // reported.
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
    // Delegates to manageCategory with Create as the default operation; an Action attribute on a
    // Category element still overrides it. The finally block closes the timer even when processing
    // throws.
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
    // Copies the category's OrganizationCode onto every nested ItemServiceAssocSkill element that
    // has none. It runs before the element is read into the new category, and
    // validateItemServiceAssocSkills later looks each skill up by the skill's own organization
    // code.
    String sOrgCode = categoryNode.getAttribute("OrganizationCode");
    // Without a category organization the skill elements are left as they are.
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
    // Validation may fill in the domain name, domain key, category ID, parent and path on the
    // object, so it has to run before inheritance and the save; any failure is rewrapped as
    // YCM0009 with the category ID and organization.
    try 
    {
      // validate Category
      validateCreateCategory(oEnv,oCategory);
      // Inheritance is attempted only when a parent object is attached and an element is present
      // to receive the inherited lists; parents created from a path pass a null element and skip
      // this step.
      if(oCategory.getParentCategory() != null && CategoryNode != null)
      {
        pushInheritedValuesFromParentCategory(oEnv, oCategory, CategoryNode);
      }
      // updateRecursive saves the category together with the child records read from the element,
      // including any lists inherited just above.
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
    // An empty Hashtable is passed to the event manager; no values are added to it here.
    YFSEventManager oEventManager = new YFSEventManager();
    Hashtable hTable = new Hashtable();
    // The event is raised only when isRaiseEventReqd returns true for this transaction and event;
    // otherwise the method does nothing.
    if (oEventManager.isRaiseEventReqd(oEnv, tranName, eventName) == true) 
    {
      try 
      {
        oEventManager.raiseEvent(oEnv, hTable, inDoc, tranName, eventName, "");
      } catch (Exception e) 
      {
        // Failures become YCM0023 carrying the event ID and the whole input document as ErrorInfo.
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
    // Resolved below either by key or by name; every later rule reads this domain, not the
    // category, to decide which checks apply.
    YFS_Category_Domain oCategoryDomain = null;
    // seperate CheckForRequiredValues
    if(isVoid(oCategory.getOrganization_Code()))
    {
      // The organization is required and must exist before the domain is looked up, because the
      // name lookup filters on it.
      YFCException ex = new YFCException("YCM0002");
      ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE_MANDATORY"));
      throw ex;
    }
    checkOrganizationCode(oEnv,oCategory.getOrganization_Code());
    //end of seperate CheckForRequiredValues
    // check if valid Category Domain Key
    if (!isVoid(oCategory.getCategory_Domain_Key())) 
    { // Category_Domain_Key Passed
      // Domain given by key: it must exist, and any CategoryDomain sent alongside must match its
      // name.
      oCategoryDomain = YFS_Category_DomainDBHome.getInstance().selectWithPK(oEnv, oCategory.getCategory_Domain_Key());
      if (oCategoryDomain == null) 
      {
        YFCException ex = new YFCException("YCM0032");
        ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_DOMAIN_KEY"), oCategory.getCategory_Domain_Key());
        throw ex;
      }
      // An empty domain name is copied from the domain, while a different one fails with YCM0025,
      // for example the key of domain Master sent with CategoryDomain Sales.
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
      // Without a key both the domain name and IsClassification are required, because
      // readCategoryForOrgCodeAndDomain filters on both together with the organization.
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
      // The key found by name is stored on the category so it is saved with it.
      oCategory.setCategory_Domain_Key(oCategoryDomain.getCategory_Domain_Key());
    }
    
    // The domain's IsClassification, not the category's, decides which of the two rule sets
    // follows.
    String isClassification = oCategoryDomain.getIs_Classification();
    if(isClassification.equalsIgnoreCase("Y"))
    {
        // A category with the same CategoryID must not already exist in this category domain.
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder.appendWHERE().appendString("CATEGORY_DOMAIN_KEY","=",oCategoryDomain.getCategory_Domain_Key());
        pltQryBuilder.appendAND().appendString("CATEGORY_ID", "=", oCategory.getCategory_Id());

        // The row cap is lifted, but a single existing row with this ID in the domain is enough to
        // reject the category with YCM0051.
        List lstCategory = YFS_CategoryDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);
        if(lstCategory != null && lstCategory.size() > 0)
        {
             YFCException ex = new YFCException("YCM0051");
             ex.setAttribute("CategoryDomainKey" , oCategoryDomain.getCategory_Domain_Key());
             ex.setAttribute("CategoryID", oCategory.getCategory_Id());
             ex.setAttribute("CategoryKey", oCategory.getCategory_Key());
             throw ex;
        }
        // Only classification categories may carry item service associations, so their skills are
        // checked here.
        validateItemServiceAssocSkills(oEnv,oCategory);
    }
    else
    {
        // A plain category domain may not carry item service associations at all; any that are
        // present fail with YCM0065_55SP2.
        List itemServiceAssocList = oCategory.getItem_Service_AssocList();
        if(itemServiceAssocList != null && itemServiceAssocList.size() > 0)
        {
             YFCException ex = new YFCException("YCM0065_55SP2");
             ex.setAttribute("CategoryDomainKey" , oCategoryDomain.getCategory_Domain_Key());
             ex.setAttribute("CategoryDomain", oCategoryDomain.getCategory_Domain());
             throw ex;
        }        
    }    
    // Runs for both domain types; it rejects class item attributes unless the domain is a
    // classification domain.
    validateClassItemAttrs(oEnv, oCategoryDomain, oCategory);
    
    // A path without a parent key lets defaultParentKeyFromPath find or create the missing
    // ancestors and, when no ID was sent, take the category ID from the last path segment.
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
      // Walks every association's skills; each must carry a ServiceSkillId that matches a service
      // skill of the skill's own organization. The first failure ends the walk: a missing ID gives
      // YCM0002 and an unknown one YCM0062_55SP2.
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
          // The organization comes from the skill record, which setItemServAssocSkillAttr defaults
          // from the category when the input omits it.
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
    // Both the skill ID and the organization must match; selectWithWhere yields null when no row
    // does, which the caller turns into an error.
    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
    pltQryBuilder.appendWHERE().appendString("SERVICE_SKILL_ID", "=", sSkillId );
    pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", sOrgCode );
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
    // A category without class item attributes needs none of the checks below.
    YFS_Class_Item_Attr oItemAttr = oCategory.getClass_Item_Attr();
    if(oItemAttr == null)
    {
      return;
    }
    // validate that this category has isClassification as Y ?
    if(!YFCCommon.equals(oCategoryDomain.getIs_Classification(), "Y"))
    {
      // Class item attributes belong only to classification domains, so any other domain fails
      // with YCM75_0003.
      YFCException ex = new YFCException("YCM75_0003");
      ex.setAttribute("CategoryDomain", oCategoryDomain.getCategory_Domain());
      ex.setAttribute("OrganizationCode", oCategoryDomain.getOrganization_Code());
      ex.setAttribute("CategoryID", oCategory.getCategory_Id());
      throw ex;
    }
    // validate that both qty and pct is not filled
    if(oItemAttr.getOnhand_Safety_Factor_Qty() != null && oItemAttr.getOnhand_Safety_Factor_Pct() != null)
    {
      // Quantity and percentage safety factors are alternatives; setting both fails with
      // YCM75_0001.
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
      // Percentages must lie between 0 and 100 inclusive; for example 120 or -5 fails with
      // YCM75_0002, while 0 and 100 pass.
      YFCException ex = new YFCException("YCM75_0002");
      ex.setAttribute("CategoryID", oCategory.getCategory_Id());
      ex.setAttribute("OnhandSafetyFactorPercentage", oItemAttr.getOnhand_Safety_Factor_Pct().toString());
      throw ex;
    }
    // The future safety factor percentage follows the same 0 to 100 rule.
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
    // The path is the parent's path plus /ID, or /domain/ID for a top-level category; for example
    // domain Master and ID Shoes give /Master/Shoes, and ID Boots under that parent gives
    // /Master/Shoes/Boots.
    StringBuffer CategoryPath 	= new StringBuffer();

    if(!isVoid(oCategory.getParent_Category_Key()))
    {
      YFS_Category oParentCategory = null;
      // The parent must already exist; an unknown parent key fails with YCM0034.
      oParentCategory = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv, oCategory.getParent_Category_Key());
      if(oParentCategory == null)
      {
        YFCException ex = new YFCException("YCM0034");
        ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARENT_CATEGORY_KEY"), oCategory.getParent_Category_Key());
        throw ex;
      }
      // The parent's stored path is used as it is, so the child's path always extends its parent's
      // path.
      CategoryPath.append(oParentCategory.getCategory_Path());
    }
    else
    {
      // The domain name is the one validateCreateCategory filled in or confirmed, even when the
      // input gave only the key.
      CategoryPath.append("/" + oCategory.getCategory_Domain());
    }
    CategoryPath.append("/"+ oCategory.getCategory_Id());
    // Any CategoryPath sent in the input is replaced by the computed value.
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
    // Resolves the getCategoryDetails template and delegates to the overload; a missing template
    // fails with YCM0038.
    cat.beginTimer("getCategoryDetails");
    if(YFCLogManager.verboseEnabled)
    {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
    }
    String sAPIName = "getCategoryDetails";
    YFCDocument outDoc = null;
    YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv,sAPIName, inXMLDoc);
    if(templDoc == null)
    {
      throw new YFCException("YCM0038",sAPIName);
    }
    //call overloaded method
    outDoc =  getCategoryDetails(oEnv,inXMLDoc, templDoc );
    cat.endTimer("getCategoryDetails");
    return outDoc;
  }

    /**
     * Renders one category through the given template; an input without a root fails with YCM0039.
     */
    public YFCDocument getCategoryDetails(YFSContext oEnv, YFCDocument inXMLDoc,
            YFCDocument templateXMLDoc) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(inXMLDoc) + ":"
                    + YFCLogUtil.toString(templateXMLDoc));
        }
        YFCDocument outDoc = YFCDocument.createDocument();

        YFCElement root = inXMLDoc.getDocumentElement();
        if (root != null) {
            processGetCategoryDetails(oEnv, root, outDoc, templateXMLDoc
                    .getDocumentElement());
        } else {
            throw new YFCException("YCM0039");
        }
        return outDoc;
    }

    /**
     * Checks the root name, fills in the catalog organization when none is given, reads the
     * category (YCM0034 if absent) and appends its rendering as the output root.
     */
    private void processGetCategoryDetails(YFSContext oEnv,
            YFCElement rootNode, YFCDocument outDoc, YFCElement templateNode) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(rootNode) + ":"
                    + YFCLogUtil.toString(outDoc) + ":"
                    + YFCLogUtil.toString(templateNode));
        }

        if (!equals(rootNode.getNodeName(), "Category")) {
            throw new YFCException("YCM0039");
        }

        // Resolving the Org code
        if (isVoid(rootNode.getAttribute("OrganizationCode"))) {
            // With no OrganizationCode on the element, getCatalogOrgFromUserOrg is given the empty
            // value and the element, so the organization can be resolved onto it before the
            // category is read.
            YCMItemManager.getCatalogOrgFromUserOrg(oEnv, rootNode
                    .getAttribute("OrganizationCode"), rootNode);
        }

        YFS_Category oCurrentCategory = readCategoryFromDB(oEnv, rootNode,
                true);
        // The input's ItemAttributeGroupTypeList child is passed to getXML along with the
        // template.
        YFCElement detailNode = oCurrentCategory.getXML(outDoc, templateNode,
                rootNode.getChildElement("ItemAttributeGroupTypeList"));
        if (detailNode != null) {
            outDoc.appendChild(detailNode);
        }
    }

    /**
     * Method modifyCategory Parameters: oEnv: Yantra context object. Types:
     * YFSContext inXMLDoc: XML document for Modify Category Types: YFCDocument
     * Returns: Nothing Throws: Any unexpected exception
     */
    public void modifyCategory(YFSContext oEnv, YFCDocument inXMLDoc) {
        // Delegates to manageCategory with Modify as the default operation, so every element must
        // name an existing category unless its Action says otherwise.
        cat.beginTimer("modifyCategory");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(inXMLDoc));
        }

        manageCategory(oEnv, inXMLDoc, "Modify");
        cat.endTimer("modifyCategory");
    }

    /**
     * Method removeItemServiceAssocList Parameters: tempCategoryNode: Category
     * node Returns: Nothing Throws: Any unexpected exception
     */
    private void removeItemServiceAssocList(YFCElement tempCategoryNode) {
        // Removes every ItemServiceAssocList element that getElementsByTagName returns, each from
        // its own parent, so the copy keeps only scalar category values.
        YFCNodeList lstSkills = tempCategoryNode
                .getElementsByTagName("ItemServiceAssocList");
        if (lstSkills != null)
            for (int i = 0; i < lstSkills.getLength(); i++) {
                YFCElement oSkill = (YFCElement) lstSkills.item(i);
                YFCElement oSkillParent = oSkill.getParentElement();
                oSkillParent.removeChild(oSkill);
            }
    }

    /**
     * Removes the direct AdditionalAttributeList and ItemAttributeList children of the copy;
     * unlike the other removers it looks only at immediate children.
     */
    private void removeChildAttributeXML(YFCElement categoryNode) {
        YFCElement lstAddnlAttribs = categoryNode
                .getChildElement("AdditionalAttributeList");
        if (lstAddnlAttribs != null)
            categoryNode.removeChild(lstAddnlAttribs);
        YFCElement lstAttribs = categoryNode.getChildElement("ItemAttributeList");
        if (lstAttribs != null)
            categoryNode.removeChild(lstAttribs);
    }

    /**
     * Method removeItemServAssocSkills Parameters: tempCategoryNode: Category
     * node Returns: Nothing Throws: Any unexpected exception
     */
    private void removeItemServAssocSkills(YFCElement tempCategoryNode) {
        // Removes each ItemServiceAssocSkillList element found under the copy from its own parent.
        YFCNodeList lstSkills = tempCategoryNode
                .getElementsByTagName("ItemServiceAssocSkillList");
        if (lstSkills != null)
            for (int i = 0; i < lstSkills.getLength(); i++) {
                YFCElement oSkill = (YFCElement) lstSkills.item(i);
                YFCElement oSkillParent = oSkill.getParentElement();
                oSkillParent.removeChild(oSkill);
            }
    }

    /**
     * Method removeAssetList Parameters: tempCategoryNode: Category node
     * Returns: Nothing Throws: Any unexpected exception
     */
    private void removeAssetList(YFCElement tempCategoryNode) {
        // Removes each AssetList element found under the copy from its own parent.
        YFCNodeList lstAssets = tempCategoryNode
                .getElementsByTagName("AssetList");
        if (lstAssets != null)
            for (int i = 0; i < lstAssets.getLength(); i++) {
                YFCElement oAsset = (YFCElement) lstAssets.item(i);
                YFCElement oAssetParent = oAsset.getParentElement();
                oAssetParent.removeChild(oAsset);
            }
    }

    /**
     * Method removeCategoryLocaleList Parameters: tempCategoryNode: Category
     * node Returns: Nothing Throws: Any unexpected exception
     */
    private void removeCategoryLocaleList(YFCElement tempCategoryNode) {
        // Removes each CategoryLocaleList element found under the copy from its own parent.
        YFCNodeList lstCategoryLocales = tempCategoryNode
                .getElementsByTagName("CategoryLocaleList");
        if (lstCategoryLocales != null)
            for (int i = 0; i < lstCategoryLocales.getLength(); i++) {
                YFCElement oCategoryLocale = (YFCElement) lstCategoryLocales
                        .item(i);
                YFCElement oCategoryLocaleParent = oCategoryLocale
                        .getParentElement();
                oCategoryLocaleParent.removeChild(oCategoryLocale);
            }
    }

    /**
     * Method processModifyCategory Parameters: oEnv: Yantra context object.
     * Types: YFSContext oCurrentCategory: The Category that is modified. Types:
     * YFS_Category CategoryNode: The Category in XML (from client) for Modifying
     * Types: YFCElement Returns: Nothing Throws: Any unexpected exception
     */
    private void processModifyCategory(YFSContext oEnv,
            YFS_Category oCurrentCategory, YFCElement CategoryNode) {
        // Applies a Category element to an existing category in stages: read scalar changes into a
        // separate object, check what may change, copy the element onto the stored record, handle
        // an ID rename by rewriting descendant paths, save, then push attribute changes to child
        // categories and items with mass SQL and audit records.
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCurrentCategory) + ":"
                    + YFCLogUtil.toString(CategoryNode));
        }
        try {
            // Read the modified values from a copy without the child lists.
            YFCElement tempCategoryNode = (YFCElement) CategoryNode.cloneNode(
                    true);
            // With the child lists stripped, oModifiedCategory ends up holding only the element's
            // scalar values, which are compared with the stored record.
            removeItemServiceAssocList(tempCategoryNode);
            removeChildAttributeXML(tempCategoryNode);
            removeAssetList(tempCategoryNode);
            removeCategoryLocaleList(tempCategoryNode);

            YFS_Category oModifiedCategory = YFS_Category.newInstance(oEnv);
            oModifiedCategory.readXML(tempCategoryNode);

            String sModifiedCategoryID = oModifiedCategory.getCategory_Id();
            String sCurrentCategoryID = oCurrentCategory.getCategory_Id();
            String sCurrentOrgCode = oCurrentCategory.getOrganization_Code();
            String sCurrentCategoryPath = oCurrentCategory.getCategory_Path();
            // Parent of the current path, e.g. /Master/Shoes/Boots gives /Master/Shoes; it is used
            // to build the path after a rename.
            String sParentCategoryPath = getParentCategoryPath(oEnv,
                    sCurrentCategoryPath);

            // If not specified, then set CategoryKey, CategoryPath and OrganizationCode
            if (isVoid(oModifiedCategory.getCategory_Key()))
                oModifiedCategory.setCategory_Key(oCurrentCategory
                        .getCategory_Key());
            // An omitted path or organization is taken from the stored record, as the key is
            // above, so modifyCategoryCheck sees them as unchanged.
            if (isVoid(oModifiedCategory.getCategory_Path()))
                oModifiedCategory.setCategory_Path(oCurrentCategory
                        .getCategory_Path());
            if (isVoid(oModifiedCategory.getOrganization_Code()))
                oModifiedCategory.setOrganization_Code(oCurrentCategory
                        .getOrganization_Code());

            // When neither the element nor the stored record has a status, status 2000 is set both
            // on the comparison object and on the element, so setAttributes below writes it to the
            // stored record.
            if (isVoid(oModifiedCategory.getStatus())
                    && isVoid(oCurrentCategory.getStatus())) {
                oModifiedCategory.setStatus("2000");
                CategoryNode.setAttribute("Status", "2000");
            }

            // A sequence number of 0 or none means unchanged and keeps the stored number; a
            // different number triggers the sequence update after the save.
            if (YFCCommon.equals(oModifiedCategory.getSequence_No(), 0L)
                    || isVoid(oModifiedCategory.getSequence_No()))
                oModifiedCategory.setSequence_No(oCurrentCategory
                        .getSequence_No());

            // Throws YCM0040 if the key changes, if the ID and organization change together, or if
            // the path or organization changes while the ID does not.
            modifyCategoryCheck(oEnv, oCurrentCategory, oModifiedCategory);
            oModifiedCategory.setLockid(oCurrentCategory.getLockid());

            // The element's identifying attributes are overwritten with the stored values, so
            // setAttributes cannot move the category to another key, path, organization or parent;
            // a path changes only through the rename handling below.
            CategoryNode.setAttribute("CategoryKey", oCurrentCategory
                    .getCategory_Key());
            CategoryNode.setAttribute("CategoryPath", oCurrentCategory
                    .getCategory_Path());
            CategoryNode.setAttribute("OrganizationCode", oCurrentCategory
                    .getOrganization_Code());
            CategoryNode.setAttribute("ParentCategoryKey", oCurrentCategory
                    .getParent_Category_Key());

            oCurrentCategory.setAttributes(CategoryNode);

            // After the element is applied the category must still have an ID; an element that
            // blanks CategoryID fails with YCM0002.
            if (isVoid(oCurrentCategory.getCategory_Id())) {
                YFCException ex = new YFCException("YCM0002");
                ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
                                "YCM_CATEGORY_ID"),
                        oCurrentCategory.getCategory_Id());
                throw ex;
            }

            // The child records are read from the full, unstripped element only after the scalar
            // checks have passed.
            oCurrentCategory.readChildXMLs(CategoryNode);

            oCurrentCategory.getAdditional_AttributeList();
            oModifiedCategory.getAdditional_AttributeList();

            // If the Category ID is being modified
            if (!equals(sModifiedCategoryID, sCurrentCategoryID)
                    && !isVoid(sModifiedCategoryID)) {
                // Check if CATEGORY_ID is unique in the system for the org
                boolean bCategoryIDExists = checkIfCategoryIDAlreadyExists(oEnv,
                        sModifiedCategoryID, sCurrentOrgCode,
                        sCurrentCategoryPath);
                // A category with the new path already exists in the organization, so the rename
                // is refused with YCM0020.
                if (bCategoryIDExists) {
                    YFCException ex = new YFCException("YCM0020");
                    ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
                                    "YCM_CATEGORY_ID"),
                            sModifiedCategoryID);
                    throw ex;
                }
                // Descendants are found by path prefix within the organization, and in each one's
                // path the old path is replaced by the parent path plus the new ID. Example:
                // renaming Boots to Sandals under /Master/Shoes turns /Master/Shoes/Boots/Kids
                // into /Master/Shoes/Sandals/Kids.
                PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
                // LIKE path + "/%" matches only descendants, never the category itself, and every
                // descendant is listed. The key check below still skips the current record.
                pltQryBuilder.appendWHERE().appendString("CATEGORY_PATH", "LIKE",
                        sCurrentCategoryPath + "/%");
                pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=",
                        sCurrentOrgCode);

                // Get all Category records under the modified Category
                List CategoryList = YFS_CategoryDBHome.getInstance()
                        .listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);
                Iterator i = CategoryList.iterator();
                while (i.hasNext()) {
                    YFS_Category oCategory = (YFS_Category) i.next();
                    // The category itself is skipped in this loop; its own new path is set once
                    // the loop ends.
                    if (!YFCCommon.equals(oCategory.getCategory_Key(),
                            oCurrentCategory.getCategory_Key())) {
                        String sCurrPath = oCategory.getCategory_Path();
                        String sNewCategoryPath = YFCUtils.replace(sCurrPath,
                                sCurrentCategoryPath, sParentCategoryPath + "/"
                                        + sModifiedCategoryID);
                        oCategory.setCategory_Path(sNewCategoryPath);
                        // Each descendant is updated individually with its rewritten path.
                        YFS_CategoryDBHome.getInstance().update(oEnv, oCategory);
                    }
                }
                // The category gets its new path last, and it is saved by updateRecursive further
                // down.
                oCurrentCategory.setCategory_Path(sParentCategoryPath + "/"
                        + sModifiedCategoryID);
            }
            // To check if skills list is valid, if not then throw exception
            validateItemServiceAssocSkills(oEnv, oCurrentCategory);

            // To check if class itemAttr group type is valid
            // if not then throw exception
            validateClassItemAttrs(oEnv,
                    oCurrentCategory.getCategoryDomain(),
                    oCurrentCategory);

            // Change sets are taken from the in-memory category before it is saved: added or
            // removed additional attributes that have a master attribute, removed item attributes,
            // and item attributes that are new or had IsKeyAttribute changed. They drive the mass
            // SQL for child categories and items.
            List addnlAttributesForDelete = getAdditionalAttributeListForDelete(
                    oCurrentCategory);
            List addnlAttributesForInsert = getAdditionalAttributeListForInsert(
                    oCurrentCategory);
            List<YFS_Item_Attr> itemAttributesForDelete = oCurrentCategory
                    .getDeletedItem_AttrList();
            List itemAttributesForUpdate = new ArrayList();
            List itemAttributesForInsert = getItemAttributeListForInsertOrUpdate(
                    oCurrentCategory, itemAttributesForUpdate);
            // A changed sequence number is saved first, and then performMassSequenceUpdate
            // repositions the category using the InsertBefore value read into the comparison
            // object.
            if (!YFCCommon.equals(oCurrentCategory.getSequence_No(), oModifiedCategory.getSequence_No())) {
                oCurrentCategory.setSequence_No(oModifiedCategory
                        .getSequence_No());
                oCurrentCategory.updateRecursive();
                oModifiedCategory
                        .performMassSequenceUpdate(oModifiedCategory
                                .getInsertBefore());
            } else {
                oCurrentCategory.updateRecursive();
            }

            // Collectors filled by the mass SQL helpers: catalog mass audit records, mass audit
            // IDs that need audit rows mapped to their table code, and mass audit IDs grouped by
            // table code for entity-change tracking. They are written out only after all SQL has
            // run.
            List colMassAuditRecord = new ArrayList();
            Map massAuditIDMap = new HashMap();
            Map<String, List<String>> massAuditIDEntityChangeMap = new HashMap<String, List<String>>();
            pushInheritedValuesToChildCategory(oEnv, oCurrentCategory,
                    addnlAttributesForDelete, addnlAttributesForInsert,
                    itemAttributesForDelete, itemAttributesForInsert,
                    itemAttributesForUpdate, colMassAuditRecord, massAuditIDMap,
                    massAuditIDEntityChangeMap);

            // Deleted item attributes also remove matching additional attributes from the
            // category, its children and their items: every deleted attribute in a classification
            // domain, only ASSIGNMENT ones otherwise.
            List deletedItemAttributesOfAssignmentGroupType = getDeletedItemAttribtesForAssignmentGroupType(
                    oCurrentCategory, itemAttributesForDelete);
            if (deletedItemAttributesOfAssignmentGroupType.size() > 0)
                callMassDeleteAddnlAttributesForDeletedItemAttributes(
                        oEnv, deletedItemAttributesOfAssignmentGroupType,
                        oCurrentCategory);

            // The collected audit records are written only when some mass statement produced rows;
            // the criteria XML records which category caused them.
            if (colMassAuditRecord.size() > 0) {
                logCatalogMassAudit(oEnv, colMassAuditRecord,
                        getInputCriteriaXML(oCurrentCategory));
            }
            if (massAuditIDMap.size() > 0) {
                logAuditForMassUpdate(oEnv, massAuditIDMap);
            }
            if (massAuditIDEntityChangeMap.size() > 0) {
                manageEntityChanges(oEnv, massAuditIDEntityChangeMap);
            }
            return;
        } catch (Exception e) {
            // Any failure in the whole modify becomes YCM0010 reporting key, path and organization
            // as they stand on the element, which by then may hold the stored values written
            // above.
            YFCException ex = new YFCException(e, "YCM0010");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
                            "YCM_CATEGORY_KEY"),
                    CategoryNode.getAttribute("CategoryKey"));
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
                            "YCM_CATEGORY_PATH"),
                    CategoryNode.getAttribute("CategoryPath"));
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
                            "YCM_ORGANIZATION_CODE"),
                    CategoryNode.getAttribute("OrganizationCode"));
            throw ex;
        }
    }

    /**
     * For each table code, registers INSERT entity changes for every row whose MASS_AUDIT_ID is in
     * that code's list; a table code with an empty list is skipped.
     */
    private void manageEntityChanges(YFSContext oEnv,
            Map<String, List<String>> massAuditIDEntityChangeMap) {
        for (String tableCode : massAuditIDEntityChangeMap.keySet()) {
            List<String> massAuditIDs =
                    massAuditIDEntityChangeMap.get(tableCode);
            if (massAuditIDs.size() > 0) {
                PLTQueryBuilder where = new PLTQueryBuilder();
                where.appendStringForIN("MASS_AUDIT_ID",
                        massAuditIDs.toArray(new String[massAuditIDs.size()]));
                YSCEntityChangeMassManageUtil.massManageEntityChange(oEnv,
                        tableCode, where, "INSERT");
            }
        }
    }

    /**
     * Picks the deleted item attributes whose matching additional attributes must go too: all of
     * them when the category's domain is a classification domain, otherwise only those with group
     * type ASSIGNMENT. Example: in a plain domain, deleted attributes of type ASSIGNMENT and of
     * another type yield only the ASSIGNMENT one.
     */
    private List getDeletedItemAttribtesForAssignmentGroupType(
            YFS_Category oCurrentCategory,
            List<YFS_Item_Attr> deletedItemAttributes) {
        List col = new ArrayList();
        for (YFS_Item_Attr oAttr : deletedItemAttributes) {
            if (("Y".equalsIgnoreCase(
                    oCurrentCategory.getCategoryDomain().getIs_Classification()))
                    || YFCCommon.equals(oAttr.getItem_Attr_Group_Type(),
                            "ASSIGNMENT")) {
                col.add(oAttr);
            }
        }
        return col;
    }

    /**
     * Copies the parent's item attributes and additional attributes onto a category being created,
     * both on the object and on the caller's element. Nothing is inherited when the sub-catalog
     * organizations differ, e.g. a child for sub-catalog organization S1 under a parent with none.
     */
    private void pushInheritedValuesFromParentCategory(YFSContext oEnv,
            YFS_Category oCurrentCategory, YFCElement categoryNode) {
        // Repeats the caller's parent check and returns at once when no parent is attached.
        if (oCurrentCategory.getParentCategory() == null)
            return;
        if (!YFCCommon.equals(oCurrentCategory.getSub_Cat_Org_Code(),
                oCurrentCategory.getParentCategory().getSub_Cat_Org_Code()))
            return;

        // A scratch Category element receives the element's attributes; the push methods add the
        // inherited lists to it, and the caller's element is only changed at the end.
        YFCDocument doc = YFCDocument.createDocument("Category");
        YFCElement newCategoryNode = doc.getDocumentElement();
        newCategoryNode.setAttributes(categoryNode.getAttributes());

        List<YFS_Item_Attr> parentItemAttrList = oCurrentCategory.getParentCategory()
                .getItem_AttrList();
        if (parentItemAttrList != null && parentItemAttrList.size() > 0) {
            // The template drops CategoryKey and ItemAttributeKey, so the inherited copies are
            // rendered without the parent's keys.
            YFCElement itemAttrtemplate = getItemAttributeTemplate(oEnv,
                    "Category");
            oCurrentCategory.pushAttributeListFromParent(oEnv,
                    parentItemAttrList, newCategoryNode, itemAttrtemplate);
        }

        List<YFS_Additional_Attribute> parentAddnlAttrList = oCurrentCategory.getParentCategory()
                .getAdditional_AttributeList();
        if (parentAddnlAttrList != null && parentAddnlAttrList.size() > 0) {
            YFCElement itemAddnlAttrtemplate = getAddnlItemAttributeTemplate(
                    oEnv, "Category");
            oCurrentCategory.pushAddnlAttributeListFromParent(oEnv,
                    parentAddnlAttrList, newCategoryNode, itemAddnlAttrtemplate);
        }

        // Only when something was pushed: the scratch element is read into the category, and each
        // inherited list replaces the caller's list of the same name so the element matches the
        // object.
        if (newCategoryNode.hasChildNodes()) {
            oCurrentCategory.readXML(newCategoryNode);
            if (newCategoryNode
                    .getChildElement("ItemAttributeList") != null) {
                // If the incoming category had an ItemAttributeList, we first
                // remove it
                if (categoryNode
                        .getChildElement("ItemAttributeList") != null)
                    categoryNode
                            .removeChild(categoryNode
                                    .getChildElement("ItemAttributeList"));

                // importNode brings the inherited list into the caller's document before it is
                // appended there.
                categoryNode.appendChild(categoryNode.importNode(
                        newCategoryNode.getChildElement("ItemAttributeList")));
            }
            if (newCategoryNode
                    .getChildElement("AdditionalAttributeList") != null) {
                // If the incoming category had an additional attributes, we first
                // remove it
                if (categoryNode
                        .getChildElement("AdditionalAttributeList") != null)
                    categoryNode
                            .removeChild(categoryNode
                                    .getChildElement("AdditionalAttributeList"));

                categoryNode.appendChild(categoryNode
                        .importNode(newCategoryNode
                                .getChildElement("AdditionalAttributeList")));
            }
        }
    }

    /**
     * Applies a parent's attribute changes to its descendants in one pass: item attribute deletes,
     * inserts and key-flag updates go to the child categories the current organization may see,
     * additional attribute deletes and inserts go to the categories and items that inherit each
     * value, and one event lists what was created or deleted.
     */
    private void pushInheritedValuesToChildCategory(YFSContext oEnv,
            YFS_Category oCurrentCategory, List addnlAttributesForDelete,
            List addnlAttributesForInsert, List itemAttributesForDelete,
            List itemAttributesForInsert, List itemAttributesForUpdate,
            List colMassAuditRecord, Map massAuditIDMap,
            Map<String, List<String>> massAuditIDEntityChangeMap) {
        cat.beginTimer("pushInheritedValuesToChildCategory");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCurrentCategory) + ":"
                    + YFCLogUtil.toString(colMassAuditRecord));
        }

        List<YFS_Category> colChildCategories = oCurrentCategory
                .getAllChildCategoriesForAuthorizedOrg();
        // Starts empty and is filled by the additional attribute helpers with the categories that
        // inherit each value; logEventForCategory reads it afterwards.
        List<YFS_Category> colChildCategoriesForInhertingValues = new ArrayList<YFS_Category>();

        // Item attribute SQL needs child categories, so it is skipped when there are none;
        // additional attributes also reach the items of the category itself and run regardless.
        if (colChildCategories.size() > 0) {
            if (itemAttributesForDelete.size() > 0) {
                // Inherited item attribute copies are removed from every visible child category in
                // one batch.
                callMassDeleteSqlForItemAttribute(oEnv, colChildCategories,
                        itemAttributesForDelete, colMassAuditRecord);
            }
            if (itemAttributesForInsert.size() > 0) {
                callMassInsertSqlForItemAttribute(oEnv, colChildCategories,
                        itemAttributesForInsert, colMassAuditRecord,
                        massAuditIDMap, massAuditIDEntityChangeMap);
            }
            if (itemAttributesForUpdate.size() > 0) {
                // Key-flag updates take the current category because each attribute chooses its
                // own set of children.
                callMassUpdateSqlForItemAttribute(oEnv, oCurrentCategory,
                        itemAttributesForUpdate, colMassAuditRecord,
                        massAuditIDMap);
            }
        }
        if (addnlAttributesForDelete.size() > 0) {
            // false selects category mode, in which the helper adds each attribute's inheriting
            // categories to the shared list.
            callMassDeleteSqlForAdditionalAttribute(oEnv, oCurrentCategory,
                    colChildCategoriesForInhertingValues,
                    addnlAttributesForDelete, colMassAuditRecord, false);

        }
        if (addnlAttributesForInsert.size() > 0) {
            callMassInsertSqlForAdditionalAttribute(oEnv, oCurrentCategory,
                    colChildCategoriesForInhertingValues,
                    addnlAttributesForInsert, colMassAuditRecord, massAuditIDMap,
                    false, massAuditIDEntityChangeMap);
        }

        // Key-flag updates on their own raise no event; only inserts or deletes do.
        if (itemAttributesForDelete.size() > 0
                || itemAttributesForInsert.size() > 0
                || addnlAttributesForDelete.size() > 0
                || addnlAttributesForInsert.size() > 0) {
            logEventForCategory(oEnv, colChildCategories,
                    colChildCategoriesForInhertingValues,
                    itemAttributesForInsert, itemAttributesForDelete,
                    addnlAttributesForInsert, addnlAttributesForDelete);
        }
        cat.endTimer("pushInheritedValuesToChildCategory");
    }

    /**
     * Loads the getInheritedItemOrAdditionalAttributes template for a root named tagName and
     * returns its ItemAttribute element without CategoryKey and ItemAttributeKey, so inherited
     * copies do not carry the source's keys.
     */
    private YFCElement getItemAttributeTemplate(YFSContext oEnv,
            String tagName) {
        YFCDocument temp = YFCDocument.createDocument(tagName);
        YFCDocument itemAttrTemplateDoc = YCMUtils
                .getTemplateXML(oEnv,
                        "getInheritedItemOrAdditionalAttributes",
                        temp);
        YFCElement template = YCMUtils.getTemplateNode(oEnv,
                itemAttrTemplateDoc, "ItemAttribute");

        template.removeAttribute("CategoryKey");
        template.removeAttribute("ItemAttributeKey");
        return template;
    }

    /**
     * Same as getItemAttributeTemplate but for the AdditionalAttribute element, dropping ParentKey
     * and AdditionalAttributeKey.
     */
    private YFCElement getAddnlItemAttributeTemplate(YFSContext oEnv,
            String tagName) {
        YFCDocument temp = YFCDocument.createDocument(tagName);
        YFCDocument itemAttrTemplateDoc = YCMUtils
                .getTemplateXML(oEnv,
                        "getInheritedItemOrAdditionalAttributes",
                        temp);
        YFCElement template = YCMUtils.getTemplateNode(oEnv,
                itemAttrTemplateDoc, "AdditionalAttribute");

        template.removeAttribute("ParentKey");
        template.removeAttribute("AdditionalAttributeKey");
        return template;
    }

    /**
     * Collects the category's additional attributes that are new in memory and have a master
     * attribute; these are the ones pushed to inheriting categories and items.
     */
    private List getAdditionalAttributeListForInsert(
            YFS_Category oParentCategory) {
        YFS_Additional_Attribute temp;
        List addnlAttributesForInsert = new ArrayList();

        Iterator iter = oParentCategory.getAdditional_AttributeList()
                .iterator();
        while (iter.hasNext()) {
            temp = (YFS_Additional_Attribute) iter.next();

            if (temp.isNewRecord() && temp.getMasterAttribute() != null) {
                addnlAttributesForInsert.add(temp);
            }
        }

        return addnlAttributesForInsert;
    }

    /**
     * Returns the deleted additional attributes of the category that have a master attribute.
     */
    private List getAdditionalAttributeListForDelete(YFS_Category oParentCategory) {
        List addnlAttributesForDelete = new ArrayList();
        Iterator iter = oParentCategory.getDeletedAdditional_AttributeList().iterator();
        while (iter.hasNext()) {
            YFS_Additional_Attribute temp = (YFS_Additional_Attribute) iter.next();
            // Only attributes with a master attribute are propagated; the rest stay local to the
            // category.
            if (temp.getMasterAttribute() != null) {
                addnlAttributesForDelete.add(temp);
            }
        }
        return addnlAttributesForDelete;
    }

    /**
     * Returns the new item attributes of the category; existing ones whose key attribute flag
     * changed are added to getItemAttributeListForUpdate.
     */
    private List getItemAttributeListForInsertOrUpdate(YFS_Category oParentCategory, List getItemAttributeListForUpdate) {
        List itemAttributesForInsert = new ArrayList();
        Iterator iter = oParentCategory.getItem_AttrList().iterator();
        while (iter.hasNext()) {
            YFS_Item_Attr temp = (YFS_Item_Attr) iter.next();
            // A new record goes to the insert list; an existing one goes to the update list only
            // when IsKeyAttribute changed, because the mass update writes no other attribute
            // column.
            if (temp.isNewRecord()) {
                itemAttributesForInsert.add(temp);
            } else if (temp.hasAttributeChanged("", "IsKeyAttribute")) {
                getItemAttributeListForUpdate.add(temp);
            }
        }
        return itemAttributesForInsert;
    }

    /**
     * Inserts inherited copies of each additional attribute with one INSERT ... SELECT per
     * attribute, either for a category's inheriting items and categories (isForItem false) or for
     * a given item list (isForItem true). Each attribute gets a fresh mass audit ID and one mass
     * audit record whose position matches its statement in the batch.
     */
    private void callMassInsertSqlForAdditionalAttribute(YFSContext oEnv,
            YFS_Category oCurrentCategory, List colItems, List addnlAttributes, List colMassAuditRecord,
            Map massAuditIDMap, boolean isForItem, Map<String, List<String>> massAuditIDEntityChangeMap) {
        cat.beginTimer("callMassInsertSqlForAdditionalAttribute");
        PLTQueryBuilder oSQL = new PLTQueryBuilder(false);
        // Collects one UPDATE of YFS_ITEM MAX_MODIFYTS across all attributes; it is closed and run
        // once after the loop.
        PLTQueryBuilder oUpdateMaxModifyTSSQL = new PLTQueryBuilder(YFS_ItemDBHome.getInstance(), false);

        List colSQL = new ArrayList();
        List colChildCategoriesForInhertingValues = null;
        List colMassAuditForInsert = new ArrayList();

        Iterator iter = addnlAttributes.iterator();
        while (iter.hasNext()) {
            YFS_Additional_Attribute addnlAttr = (YFS_Additional_Attribute) iter.next();
            // Category mode: the categories inheriting this value are appended to colItems, the
            // caller's own list, so the caller later sees every category touched.
            if (!isForItem && oCurrentCategory != null) {
                colChildCategoriesForInhertingValues = oCurrentCategory.getAllChildCategoriesForInheritingValue(addnlAttr);
                colItems.addAll(colChildCategoriesForInhertingValues);
            } else {
                // Item mode: the given items are the targets for every attribute.
                colChildCategoriesForInhertingValues = colItems;
            }
            // A single-valued master attribute is checked first, so the insert cannot give an item
            // a second, different value.
            if (addnlAttr.getMasterAttribute() != null
                    && !YFCCommon.equals("Y", addnlAttr.getMasterAttribute().getAllow_Multiple_Values())) {
                validateMultipleValuesForItem(oEnv, oCurrentCategory, colChildCategoriesForInhertingValues, addnlAttr);
            }

            // to track the records updated via mass method call
            String sAuditID = getMassAuditID(oEnv);
            // One audit record per attribute, keyed by the source attribute's key and carrying its
            // change XML.
            YFS_Catalog_Mass_Audit massAuditRecord = createCatalogMassAuditRecord(oEnv, "Create", YFS_Additional_Attribute.getTableCode(), addnlAttr.getAdditional_Attribute_Key(), sAuditID, addnlAttr.getMyAudit(YFCDocument.createDocument(), "", "", false));
            colMassAuditForInsert.add(massAuditRecord);

            // collects the mass audit ids per entity table code
            if (massAuditIDEntityChangeMap.get(YFS_Additional_Attribute.getTableCode()) == null) {
                // IDs are grouped by table code so manageEntityChanges can register all rows of
                // one table with a single IN filter.
                massAuditIDEntityChangeMap.put(YFS_Additional_Attribute.getTableCode(), new ArrayList());
            }
            List<String> massAuditIDs = massAuditIDEntityChangeMap.get(YFS_Additional_Attribute.getTableCode());
            massAuditIDs.add(sAuditID);
            // Audit rows are written for this ID when the attribute is audited or the
            // yfs.massaudit.additional.attribute property is Y.
            if (addnlAttr.isAudited() || YFCCommon.equals("Y", YFSSystem.getProperty("yfs.massaudit.additional.attribute"))) {
                massAuditIDMap.put(sAuditID, YFS_Additional_Attribute.getTableCode());
            }
            oSQL.append("insert into YFS_Additional_Attribute (additional_attribute_key, name, value, attribute_group_id, attribute_domain_id, integer_value, double_value, is_inherited, mass_audit_id, createuserid, modifyuserid, createprogid, modifyprogid, createts, modifyts, lockid, parent_table, parent_key) ");
            // When getDBType() is 2 the helper builds, runs and clears the statement itself
            // through a temp table, leaving oSQL empty; for other types the SELECT part is
            // appended to oSQL for the batch.
            if (oEnv.getDBType() == 2) {
                appendValuesForSqlServer(oEnv, oUpdateMaxModifyTSSQL, oSQL, oCurrentCategory,
                        colChildCategoriesForInhertingValues, addnlAttr.getName(), addnlAttr.getValue(),
                        addnlAttr.getAttribute_Group_ID(), addnlAttr.getAttribute_Domain_ID(),
                        addnlAttr.getInteger_Value(), addnlAttr.getDouble_Value(), sAuditID, isForItem, colMassAuditForInsert, massAuditIDMap);
            } else {
                appendValues(oEnv, oSQL, oCurrentCategory, colChildCategoriesForInhertingValues,
                        addnlAttr.getName(), addnlAttr.getValue(), addnlAttr.getAttribute_Group_ID(),
                        addnlAttr.getAttribute_Domain_ID(), addnlAttr.getInteger_Value(), addnlAttr.getDouble_Value(), sAuditID, isForItem);
            }

            // Only a non-empty statement enters the batch, and a fresh builder is used for the
            // next attribute.
            if (oSQL.hasQueryAdded())
                colSQL.add(oSQL.getReadableWhereClause(true));
            oSQL = new PLTQueryBuilder(false);
            // Category mode also adds this attribute's item condition to the shared MAX_MODIFYTS
            // update.
            if (!isForItem) {
                updateMaxModifyTSOnMassUpdate(oEnv, oUpdateMaxModifyTSSQL, oCurrentCategory,
                        colChildCategoriesForInhertingValues, addnlAttr.getName(), addnlAttr.getValue(),
                        addnlAttr.getAttribute_Group_ID(), addnlAttr.getAttribute_Domain_ID(),
                        addnlAttr.getInteger_Value(), addnlAttr.getDouble_Value(), isForItem);
            }
        }

        if (oUpdateMaxModifyTSSQL.hasQueryAdded()) {
            // Closes the last group opened by updateMaxModifyTSOnMassUpdate before the update runs
            // against YFS_ITEM.
            oUpdateMaxModifyTSSQL.appendCloseParenthesis();
            int nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv, oUpdateMaxModifyTSSQL.getReadableWhereClause(true),
                    YFS_ItemDBHome.getInstance());
            cat.debug("Update MaxModifyTS On Mass Update : Number of records updated : " + nNumberOfRecs);
        }
        
        if (colSQL.size() > 0) {
            Map entitySQLListMap = new HashMap();
            entitySQLListMap.put(YFS_Additional_AttributeDBHome.getInstance(), colSQL);
            // The batch returns one count per statement in order; validateIfMassAuditRequired
            // drops the audit records and audit IDs of statements that inserted nothing.
            int[] updateCounts = YSCExecuteSqlUtil.executeBatchSQL(oEnv, entitySQLListMap);
            validateIfMassAuditRequired(updateCounts, colMassAuditForInsert, massAuditIDMap);
        }

        if (colMassAuditForInsert.size() > 0) {
            // The surviving records join the caller's list for logCatalogMassAudit.
            colMassAuditRecord.addAll(colMassAuditForInsert);
        }

        cat.endTimer("callMassInsertSqlForAdditionalAttribute");
    }

    /**
     * Fails when an item of the affected categories already holds a different value for the
     * single-valued attribute.
     */
    private void validateMultipleValuesForItem(
            YFSContext oEnv,
            YFS_Category oCurrentCategory,
            List colChildCategoriesForInhertingValues,
            YFS_Additional_Attribute oAddnlAttr) {
        // Looks for item-level rows of the same attribute (name, group, domain) whose value
        // differs from the new one, limited to the affected items; any hit means an item would end
        // up with two values, which fails with YSC84_0011.
        cat.debug("Inside validateMultipleValuesForItem()");
        cat.beginTimer("validateMultipleValuesForItem");
        try {
            // Nothing to check when there is neither a category nor a non-empty item list.
            if (oCurrentCategory == null && (colChildCategoriesForInhertingValues == null || colChildCategoriesForInhertingValues.size() < 1))
                return;

            PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
            sWhere.append(" select * from yfs_additional_attribute ");
            sWhere.appendWHERE();
            sWhere.appendString("NAME", "=", oAddnlAttr.getName());
            sWhere.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=", oAddnlAttr.getAttribute_Group_ID());
            sWhere.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=", oAddnlAttr.getAttribute_Domain_ID());
            sWhere.appendAND().appendString("PARENT_TABLE", "=", "YFS_ITEM");
            // Each non-empty value kind adds a not-equal test; for a text value Red, an item
            // already holding Blue for this attribute is a hit.
            if (!YFCCommon.isVoid(oAddnlAttr.getValue())) {
                sWhere.appendAND().appendString("VALUE", "<>", oAddnlAttr.getValue());
            }
            if (!YFCCommon.isVoid(oAddnlAttr.getInteger_Value())) {
                sWhere.appendAND().appendLong("INTEGER_VALUE", "<>", oAddnlAttr.getInteger_Value());
            }
            if (!YFCCommon.isVoid(oAddnlAttr.getDouble_Value())) {
                sWhere.appendAND().appendDouble("DOUBLE_VALUE", "<>", oAddnlAttr.getDouble_Value());
            }
            // Category mode limits rows to the items buildItemWhereClause selects for the category
            // and its inheriting children; item mode limits PARENT_KEY to the given items' keys.
            if (oCurrentCategory != null) {
                PLTQueryBuilder sItemWhereClause = buildItemWhereClause(oCurrentCategory,
                        colChildCategoriesForInhertingValues);
                if (!YFCCommon.isVoid(sItemWhereClause)) {
                    // The fragment from buildItemWhereClause is wrapped as PARENT_KEY IN (SELECT
                    // YFS_ITEM.ITEM_KEY FROM ... WHERE ...).
                    sWhere.append(" and  PARENT_KEY IN ( SELECT YFS_ITEM.ITEM_KEY ");
                    sWhere.appendQueryBuilder(sItemWhereClause);
                    sWhere.append(")");
                }
            } else {
                sWhere.appendAND();
                buildWhereClauseForItem(sWhere, colChildCategoriesForInhertingValues, "PARENT_KEY");
            }
            cat.debug("Executing SQL : " + sWhere.getReadableWhereClause());
            Statement oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
                    YFS_Additional_AttributeDBHome.getInstance()).createStatement();
            // Only whether a first row exists matters; its existence is the failure.
            ResultSet oRS = oStmnt.executeQuery(sWhere.getReadableWhereClause(true));
            if (oRS.next()) {
                YFCException ex = new YFCException("YSC84_0011");
                ex.setAttribute("ErrorRelatedMoreInfo",
                        "This call results in multiple values for an item of one of the categories inheriting this value.");
                ex.setAttribute("ParentTable", oAddnlAttr.getParent_Table());
                ex.setAttribute("ParentKey", oAddnlAttr.getParent_Key());
                ex.setAttribute("Name", oAddnlAttr.getName());
                ex.setAttribute("AttributeGroupID", oAddnlAttr.getAttribute_Group_ID());
                ex.setAttribute("AttributeDomainID", oAddnlAttr.getAttribute_Domain_ID());
                // In category mode the error also lists the categories involved;
                // createCategoryListDocument adds the current category to the passed list.
                if (!YFCCommon.isVoid(oCurrentCategory)) {
                    YFCDocument categoryDoc = createCategoryListDocument(oCurrentCategory,
                            colChildCategoriesForInhertingValues);
                    ex.setAttribute("CategoryList", categoryDoc.getDocumentElement().toString());
                }
                throw ex;

            }
            oRS.close();
            oStmnt.close();
        } catch (SQLException ex) {
            // SQL errors are rethrown wrapped in YFCException.
            throw new YFCException(ex);
        } finally {
            cat.endTimer("validateMultipleValuesForItem");
        }
    }

    /**
     * Renders each category with only CategoryPath and OrganizationCode under a CategoryList root.
     * It appends oCurrentCategory to colChildCategories itself, so the caller's list grows by one.
     */
    private YFCDocument createCategoryListDocument(YFS_Category oCurrentCategory, List colChildCategories) {
        YFCDocument retVal = YFCDocument.createDocument("CategoryList");
        YFCDocument template = YFCDocument.createDocument("Category");
        template.getDocumentElement().setAttribute("CategoryPath", "");
        template.getDocumentElement().setAttribute("OrganizationCode", "");
        List<YFS_Category> colCategory = colChildCategories;
        colCategory.add(oCurrentCategory);
        for (YFS_Category oCat : colCategory) {
            YFCElement child = oCat.getXML(retVal, template.getDocumentElement());
            retVal.getDocumentElement().appendChild(child);
        }
        return retVal;

    }

    /**
     * Inserts inherited copies of each item attribute into every given child category, one INSERT
     * ... SELECT per attribute, run as one batch. A null colMassAuditRecord turns off audit record
     * collection and a null massAuditIDMap turns off audit IDs.
     */
    public void callMassInsertSqlForItemAttribute(YFSContext oEnv,
            List colChildCategories, List itemAttributes, List colMassAuditRecord, Map massAuditIDMap, Map<String, List<String>> massAuditIDEntityChangeMap) {
        cat.beginTimer("callMassInsertSqlForItemAttribute");
        PLTQueryBuilder oSQL = new PLTQueryBuilder(false);

        List colSQL = new ArrayList();
        List colMassAuditForInsert = new ArrayList();
        Iterator iter = itemAttributes.iterator();
        while (iter.hasNext()) {
            YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();

            // to track the records updated via mass method call
            String sAuditID = getMassAuditID(oEnv);
            if (colMassAuditRecord != null) {
                YFS_Catalog_Mass_Audit massAuditRecord = createCatalogMassAuditRecord(oEnv, "Create",
                    YFS_Item_Attr.getTableCode(), oItemAttr.getItem_Attr_Key(), sAuditID, oItemAttr.getMyAudit(YFCDocument.createDocument(), "", "", false));
                colMassAuditForInsert.add(massAuditRecord);
            }
            // collects the mass audit ids per entity table code
            if (massAuditIDEntityChangeMap.get(YFS_Item_Attr.getTableCode()) == null) {
                massAuditIDEntityChangeMap.put(YFS_Item_Attr.getTableCode(), new ArrayList());
            }
            List<String> massAuditIDs = massAuditIDEntityChangeMap.get(YFS_Item_Attr.getTableCode());
            massAuditIDs.add(sAuditID);
            if (massAuditIDMap != null && (oItemAttr.isAudited() || YFCCommon.equals("Y", YFSSystem.getProperty("yfs.massaudit.item.attribute")))) {
                massAuditIDMap.put(sAuditID, YFS_Item_Attr.getTableCode());
            }
            // The column list fixes the order both value builders must follow; they emit one
            // SELECT row per child category with is_inherited Y.
            oSQL.append("insert into YFS_Item_Attr (item_attr_key, item_attr_group_key, item_attr_name, item_attr_description, category_key, item_attr_group_type, attribute_domain_id, attribute_group_id, is_key_attr, is_inherited, sequence_no, mass_audit_id, createuserid, modifyuserid, createprogid, modifyprogid, createts, modifyts, lockid) ");
            if (oEnv.getDBType() == 2) {
                appendValuesForItemAttrSQLServer(oEnv, oSQL, colChildCategories, oItemAttr.getItem_Attr_Group_Key(),
                        oItemAttr.getItem_Attr_Name(), oItemAttr.getItem_Attr_Description(),
                        oItemAttr.getItem_Attr_Group_Type(), oItemAttr.getAttribute_Domain_ID(),
                        oItemAttr.getAttribute_Group_ID(), oItemAttr.getIs_Key_Attr(),
                        oItemAttr.getSequence_No(), sAuditID, colMassAuditForInsert, massAuditIDMap);
            } else {
                appendValuesForItemAttr(oEnv, oSQL, colChildCategories, oItemAttr.getItem_Attr_Group_Key(),
                        oItemAttr.getItem_Attr_Name(), oItemAttr.getItem_Attr_Description(),
                        oItemAttr.getItem_Attr_Group_Type(), oItemAttr.getAttribute_Domain_ID(),
                        oItemAttr.getAttribute_Group_ID(), oItemAttr.getIs_Key_Attr(),
                        oItemAttr.getSequence_No(), sAuditID);
            }
            if (oSQL.hasQueryAdded())
                colSQL.add(oSQL.getReadableWhereClause(true));
            oSQL = new PLTQueryBuilder(false);
        }
        // Any failure in the batch or its audit check is reported as YCM91_003, carrying the
        // original error's XML or message.
        try {
            if (colSQL.size() > 0) {
                Map entitySQLListMap = new HashMap();
                entitySQLListMap.put(YFS_Item_AttrDBHome.getInstance(), colSQL);
                int[] updateCounts = YSCExecuteSqlUtil.executeBatchSQL(oEnv, entitySQLListMap);
                if (colMassAuditRecord != null) {
                    validateIfMassAuditRequired(updateCounts, colMassAuditForInsert, massAuditIDMap);
                }
            }
        } catch (Exception ex) {
            YFCException yex = new YFCException("YCM91_003");
            if (ex instanceof YFCException) {
                yex.setAttribute("ErrorRelatedMoreInfo", ((YFCException) ex).getXML().toString());
            } else {
                yex.setAttribute("ErrorRelatedMoreInfo", ex.getMessage());
            }
            throw yex;
        }

        if (colMassAuditRecord != null && colMassAuditForInsert.size() > 0) {
            colMassAuditRecord.addAll(colMassAuditForInsert);
        }

        cat.endTimer("callMassInsertSqlForItemAttribute");
    }

    
    
    
    /**
     * Propagates a changed IsKeyAttribute to inherited copies with one UPDATE per attribute,
     * limited to the children getAllChildCategoriesForUpdateKeyAttribute returns and to rows with
     * is_inherited Y and the same name, group type, group and domain.
     */
    public void callMassUpdateSqlForItemAttribute(YFSContext oEnv,
            YFS_Category oCurrentCategory, List itemAttributes, List colMassAuditRecord, Map massAuditIDMap) {
        cat.beginTimer("callMassUpdateSqlForItemAttribute");

        List colSQL = new ArrayList();
        List colMassAuditForUpdate = new ArrayList();
        Iterator iter = itemAttributes.iterator();
        while (iter.hasNext()) {
            YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();

            // to track the records updated via mass method call
            String sAuditID = getMassAuditID(oEnv);
            if (colMassAuditForUpdate != null) {
                YFS_Catalog_Mass_Audit massAuditRecord = createCatalogMassAuditRecord(oEnv, "Modify", 
                    YFS_Item_Attr.getTableCode(), oItemAttr.getItem_Attr_Key(), sAuditID, oItemAttr.getMyAudit(YFCDocument.createDocument(), "", "", false));
                colMassAuditForUpdate.add(massAuditRecord);
            }
            if (massAuditIDMap != null && (oItemAttr.isAudited() || YFCCommon.equals("Y", YFSSystem.getProperty("yfs.massaudit.item.attribute")))) {
                massAuditIDMap.put(sAuditID, YFS_Item_Attr.getTableCode());
            }
            PLTQueryBuilder update = new PLTQueryBuilder(false);
            update.append("update YFS_Item_Attr set ");
            update.appendString("is_key_attr", "=", oItemAttr.getIs_Key_Attr());
            update.append(", ");

            // The house-keeping columns from YSCSQLUtils follow the is_key_attr assignment; the
            // comma appended above separates them.
            StringBuffer updateQry = new StringBuffer(update.getReadableWhereClause());
            // append the house keeping fields
            updateQry.append(YSCSQLUtils.getUpdateSQLForHouseKeepingFields(oEnv, "YFS_ITEM_ATTR"));

            // Children are chosen per attribute, so different attributes may reach different
            // categories.
            List colChildCategories = oCurrentCategory.getAllChildCategoriesForUpdateKeyAttribute(oItemAttr);

            PLTQueryBuilder where = new PLTQueryBuilder();
            buildWhereClauseForCategory(where, colChildCategories, "CATEGORY_KEY");
            where.appendAND().appendString("IS_INHERITED", "=", "Y");
            where.appendAND().appendString("ITEM_ATTR_NAME", "=", oItemAttr.getItem_Attr_Name());
            where.appendAND().appendString("ITEM_ATTR_GROUP_TYPE", "=", oItemAttr.getItem_Attr_Group_Type());
            where.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=", oItemAttr.getAttribute_Group_ID());
            where.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=", oItemAttr.getAttribute_Domain_ID());
            // Entity changes are registered with the same WHERE before the update itself runs.
            YSCEntityChangeMassManageUtil.massManageEntityChange(oEnv, "YFS_ITEM_ATTR", where, "UPDATE"); 
            updateQry.append(where.getReadableWhereClause(true));

            // Both the SET part and the WHERE part must be non-empty for the statement to be
            // batched.
            if (update.hasQueryAdded() && where.hasQueryAdded())
                colSQL.add(updateQry.toString());
        }
        if (colSQL.size() > 0) {
            Map entitySQLListMap = new HashMap();
            entitySQLListMap.put(YFS_Item_AttrDBHome.getInstance(), colSQL);
            int[] updateCounts = YSCExecuteSqlUtil.executeBatchSQL(oEnv, entitySQLListMap);
            if (colMassAuditForUpdate != null) {
                validateIfMassAuditRequired(updateCounts, colMassAuditForUpdate, massAuditIDMap);
            }
        }
        if (colMassAuditRecord != null && colMassAuditForUpdate.size() > 0) {
            colMassAuditRecord.addAll(colMassAuditForUpdate);
        }

        cat.endTimer("callMassUpdateSqlForItemAttribute");
    }

	/**
	 * Deletes inherited copies of each removed additional attribute. Item mode removes them from
	 * the given items; category mode removes them from items of the category and its inheriting
	 * children, unless another category of the item still holds the value, and from the inheriting
	 * child categories, after bumping MAX_MODIFYTS of the affected items.
	 */
	private void callMassDeleteSqlForAdditionalAttribute(YFSContext oEnv,
			YFS_Category oCurrentCategory, List colItems, List addnlAttributes,
			List colMassAuditRecord, boolean isForItem) {
		cat.beginTimer("callMassDeleteSqlForAdditionalAttribute");
		PLTQueryBuilder oUpdateItemSQL = new PLTQueryBuilder(
				YFS_ItemDBHome.getInstance(), false);
		List colChildCategoriesForInhertingValues = null;
		List colSQL = new ArrayList();
		List colMassAuditForDelete = new ArrayList();
		Iterator iter = addnlAttributes.iterator();
		while (iter.hasNext()) {
			YFS_Additional_Attribute oAddnlAttr = (YFS_Additional_Attribute) iter
					.next();
			if (!isForItem && oCurrentCategory != null) {
				colChildCategoriesForInhertingValues = oCurrentCategory
						.getAllChildCategoriesForInheritingValue(oAddnlAttr);
				colItems.addAll(colChildCategoriesForInhertingValues);
			}
			String sAuditID = getMassAuditID(oEnv);
			YFS_Catalog_Mass_Audit massAuditRecord = createCatalogMassAuditRecord(
					oEnv, "Delete",
					YFS_Additional_Attribute.getTableCode(),
					oAddnlAttr.getAdditional_Attribute_Key(), sAuditID,
					oAddnlAttr.getMyAudit(YFCDocument.createDocument(), "", "",
							true));
			colMassAuditForDelete.add(massAuditRecord);
			// Every delete condition starts with IS_INHERITED Y, so values set directly on an item
			// or category are never removed here.
			PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
			sWhereClause.appendWHERE().appendString("IS_INHERITED", "=", "Y")
					.appendAND();
			PLTQueryBuilder sWhereForDelete = new PLTQueryBuilder();
			// Name, group, domain and each non-empty value identify the copies; a value kind left
			// empty adds no test and so matches any value of that kind.
			PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
			sWhere.appendString("NAME", "=", oAddnlAttr.getName());
			sWhere.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=",
					oAddnlAttr.getAttribute_Group_ID());
			sWhere.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=",
					oAddnlAttr.getAttribute_Domain_ID());
			if (!YFCCommon.isVoid(oAddnlAttr.getValue())) {
				sWhere.appendAND().appendString("VALUE", "=",
						oAddnlAttr.getValue());
			}

			if (!YFCCommon.isVoid(oAddnlAttr.getInteger_Value())) {
				sWhere.appendAND().appendLong("INTEGER_VALUE", "=",
						oAddnlAttr.getInteger_Value());
			}

			if (!YFCCommon.isVoid(oAddnlAttr.getDouble_Value())) {
				sWhere.appendAND().appendDouble("DOUBLE_VALUE", "=",
						oAddnlAttr.getDouble_Value());
			}

			sWhereClause.appendQueryBuilder(sWhere);
			sWhereForDelete.appendQueryBuilder(sWhere);
			// Builds one UPDATE YFS_ITEM across all attributes: the first attribute opens WHERE
			// EXISTS (... AND (, and later ones are joined with OR.
			if (oUpdateItemSQL.hasQueryAdded()) {
				oUpdateItemSQL.appendOR();
			} else {
				oUpdateItemSQL.append(" update YFS_ITEM set ");
				// MAX_MODIFYTS is set to the database time for every item the condition matches.
				oUpdateItemSQL.appendYTimestamp(
						"MAX_MODIFYTS",
						"=",
						YTimestamp.newTimestamp(oEnv.getDBDate()
								.getYTimestamp()));
				// PARENT_KEY = ITEM_KEY ties the subquery to the item row being updated.
				oUpdateItemSQL
						.append(" where exists ( select 1 from YFS_Additional_Attribute where PARENT_KEY = ITEM_KEY AND ( ");
			}
			oUpdateItemSQL.appendOpenParenthesis()
					.appendString("IS_INHERITED", "=", "Y").appendAND()
					.appendQueryBuilder(sWhere);
			// Item mode limits both statements to the given items' keys and to rows whose parent
			// table is YFS_ITEM.
			if (isForItem) {
				sWhereClause.append(" and ");
				oUpdateItemSQL.appendAND();
				if (colItems != null) {
					buildWhereClauseForItem(sWhereClause, colItems,
							"PARENT_KEY");
					buildWhereClauseForItem(oUpdateItemSQL, colItems,
							"PARENT_KEY");
				}
				sWhereClause.append(" and PARENT_TABLE = 'YFS_ITEM'");
				oUpdateItemSQL.append(" and PARENT_TABLE = 'YFS_ITEM'");
				oUpdateItemSQL.appendCloseParenthesis();
			} else {
				// Category mode: item rows whose item belongs to the category set and has no other
				// category holding the value, OR rows on the inheriting child categories.
				PLTQueryBuilder sItemWhereClause = buildItemWhereClause(
						oCurrentCategory,
						colChildCategoriesForInhertingValues);
				if (!YFCCommon.isVoid(sItemWhereClause)) {
					sWhereClause
							.append(" and ( PARENT_KEY IN ( SELECT YFS_ITEM.ITEM_KEY ");
					sWhereClause.appendQueryBuilder(sItemWhereClause);
					// The NOT EXISTS test sits inside the item subquery, so it is evaluated for
					// each item.
					appendNotExistsClauseForDelete(sWhereClause,
							sWhereForDelete, oCurrentCategory);
					sWhereClause.append(")");
					sWhereClause.append(" and PARENT_TABLE = 'YFS_ITEM' ");
					oUpdateItemSQL
							.append(" and ( PARENT_KEY IN ( SELECT YFS_ITEM.ITEM_KEY ");
					oUpdateItemSQL.appendQueryBuilder(sItemWhereClause);
					appendNotExistsClauseForDelete(oUpdateItemSQL,
							sWhereForDelete, oCurrentCategory);
					oUpdateItemSQL.append(")");
					oUpdateItemSQL
							.append(" and PARENT_TABLE = 'YFS_ITEM' ) ");
				}
				if (colChildCategoriesForInhertingValues != null
						&& colChildCategoriesForInhertingValues.size() > 0) {
					// Category-level copies on inheriting children are ORed in; without inheriting
					// children only item rows are deleted.
					sWhereClause.appendOR().appendOpenParenthesis();
					buildWhereClauseForCategory(sWhereClause,
							colChildCategoriesForInhertingValues,
							"PARENT_KEY");
					sWhereClause
							.append(" and PARENT_TABLE = 'YFS_CATEGORY' )");
				}
				sWhereClause.append(")");
				oUpdateItemSQL.appendCloseParenthesis();
			}
			// Entity changes are registered with the final WHERE before the delete enters the
			// batch.
			YSCEntityChangeMassManageUtil.massManageEntityChange(oEnv,
					"YFS_ADDITIONAL_ATTRIBUTE", sWhereClause, "DELETE");
			PLTQueryBuilder delete = new PLTQueryBuilder(false);
			delete.append("delete from YFS_Additional_Attribute ");
			colSQL.add(delete.appendQueryBuilder(sWhereClause)
					.getReadableWhereClause(true));
		}
		// The two closing parentheses end the AND group and the EXISTS subquery opened on the
		// first attribute; item mode does not run the timestamp update.
		if (!isForItem && oUpdateItemSQL.hasQueryAdded()) {
			oUpdateItemSQL.appendCloseParenthesis().appendCloseParenthesis();
			int nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,
					oUpdateItemSQL.getReadableWhereClause(true),
					YFS_ItemDBHome.getInstance());
			cat
					.debug("Update MaxModifyTS On Mass Delete : Number of records updated : "
							+ nNumberOfRecs);
		}
		Map entitySQLListMap = new HashMap();
		entitySQLListMap.put(YFS_Additional_AttributeDBHome.getInstance(),
				colSQL);
		// Counts below 1 drop the matching audit records. No audit ID map is passed, so delete
		// records reach only the catalog mass audit table.
		int[] updateCounts = YSCExecuteSqlUtil.executeBatchSQL(oEnv,
				entitySQLListMap);
		validateIfMassAuditRequired(updateCounts, colMassAuditForDelete, null);
		if (colMassAuditForDelete.size() > 0) {
			colMassAuditRecord.addAll(colMassAuditForDelete);
		}
		cat.endTimer("callMassDeleteSqlForAdditionalAttribute");
	}

	/**
	 * Appends a NOT EXISTS that keeps an item's inherited copy while another category of that
	 * item, other than the current one, still carries the same attribute value. It refers to
	 * YFS_ITEM.ITEM_KEY, so it must sit inside a query over YFS_ITEM.
	 */
	private void appendNotExistsClauseForDelete(PLTQueryBuilder oSQL,
			PLTQueryBuilder sWhere, YFS_Category oCurrentCategory) {
		oSQL.append(" and not exists ( ");
		oSQL.append(" select 1 from yfs_additional_attribute ");
		oSQL.appendQueryBuilder(sWhere);
		oSQL.append(" and PARENT_TABLE = 'YFS_CATEGORY'");
		oSQL.append(" and PARENT_KEY IN (");
		// YFS_CATEGORY_ITEM lists the item's categories; excluding the current key leaves only the
		// other sources of the same value.
		oSQL
				.append(" SELECT category_key FROM  YFS_CATEGORY_ITEM WHERE item_key = YFS_ITEM.ITEM_KEY ");
		oSQL.appendAND().appendString("category_key", "<>",
				oCurrentCategory.getCategory_Key());

		oSQL.append(" ) ) ");
	}

	/**
	 * Builds an exact-match filter for an additional attribute row in the same forms appendValues
	 * writes: an empty value becomes ' ' and missing numbers become IS NULL. Example: name Color
	 * with no value and no numbers gives VALUE = ' ' AND INTEGER_VALUE IS NULL AND DOUBLE_VALUE IS
	 * NULL.
	 */
	private PLTQueryBuilder getWhereClauseForNotExists(YFSContext oEnv,
			String name, String value, String attributeGroupId,
			String attributeDomainId, Long integerValue, Double doubleValue) {
		PLTQueryBuilder oWhere = new PLTQueryBuilder();
		oWhere.appendString("NAME", "=", name);
		oWhere.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=",
				attributeGroupId);
		oWhere.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=",
				attributeDomainId);
		if (!YFCCommon.isVoid(value)) {
			oWhere.appendAND().appendString("VALUE", "=", value);
		} else {
			oWhere.appendAND().appendString("VALUE", "=", " ");
		}
		if (YFCCommon.isVoid(integerValue)) {
			// IS NULL is used because a comparison with NULL never matches in SQL.
			oWhere.appendAND().append("INTEGER_VALUE IS NULL ");
		} else {
			oWhere.appendAND().appendLong("INTEGER_VALUE", "=", integerValue);
		}
		if (YFCCommon.isVoid(doubleValue)) {
			oWhere.appendAND().append("DOUBLE_VALUE IS NULL ");
		} else {
			oWhere.appendAND().appendDouble("DOUBLE_VALUE", "=", doubleValue);
		}
		return oWhere;
	}

	/**
	 * Appends a NOT EXISTS that skips items already holding a row matching oWhere, so pushing the
	 * same value again creates no duplicate copy. It refers to YFS_ITEM.ITEM_KEY, so the enclosing
	 * query must read YFS_ITEM.
	 */
	private void appendNotExistsClauseForInsert(PLTQueryBuilder oSQL,
			PLTQueryBuilder oWhere) {
		oSQL.append(" and not exists ( ");
		oSQL.append(" select 1 from yfs_additional_attribute ");
		oSQL.appendQueryBuilder(oWhere);
		oSQL.append(" and PARENT_TABLE = 'YFS_ITEM' ");
		oSQL.append(" and PARENT_KEY  = YFS_ITEM.ITEM_KEY ");
		oSQL.append(" ) ");
	}

	/**
	 * Deletes inherited copies of each removed item attribute from the given child categories,
	 * matching is_inherited Y and name, group type, group and domain. Audit records go straight
	 * into the caller's list, and the batch counts are not checked.
	 */
	private void callMassDeleteSqlForItemAttribute(YFSContext oEnv,
			List colItems, List itemAttributes, List colMassAuditRecord) {
		cat.beginTimer("callMassDeleteSqlForItemAttribute");
		List colSQL = new ArrayList();
		Iterator iter = itemAttributes.iterator();
		while (iter.hasNext()) {
			YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();
			String sAuditID = getMassAuditID(oEnv);
			YFS_Catalog_Mass_Audit massAuditRecord = createCatalogMassAuditRecord(
					oEnv, "Delete", YFS_Item_Attr.getTableCode(),
					oItemAttr.getItem_Attr_Key(), sAuditID, oItemAttr
							.getMyAudit(YFCDocument.createDocument(), "", "",
									false));
			colMassAuditRecord.add(massAuditRecord);
			PLTQueryBuilder where = new PLTQueryBuilder();
			buildWhereClauseForCategory(where, colItems, "CATEGORY_KEY");
			where.appendAND().appendString("IS_INHERITED", "=", "Y");
			where.appendAND().appendString("ITEM_ATTR_NAME", "=",
					oItemAttr.getItem_Attr_Name());
			where.appendAND().appendString("ITEM_ATTR_GROUP_TYPE", "=",
					oItemAttr.getItem_Attr_Group_Type());
			where.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=",
					oItemAttr.getAttribute_Group_ID());
			where.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=",
					oItemAttr.getAttribute_Domain_ID());
			YSCEntityChangeMassManageUtil.massManageEntityChange(oEnv,
					"YFS_ITEM_ATTR", where, "DELETE");
			PLTQueryBuilder delete = new PLTQueryBuilder(false);
			delete.append("delete from YFS_Item_Attr ");
			colSQL.add(delete.appendQueryBuilder(where)
					.getReadableWhereClause(true));
		}
		Map entitySQLListMap = new HashMap();
		entitySQLListMap.put(YFS_Item_AttrDBHome.getInstance(), colSQL);
		YSCExecuteSqlUtil.executeBatchSQL(oEnv, entitySQLListMap);
		cat.endTimer("callMassDeleteSqlForItemAttribute");
	}

	/**
	 * Removes additional attributes named after deleted item attributes. The WHERE is (name, group
	 * and domain of any deleted attribute) AND ((inherited rows of items of the category and its
	 * children) OR (rows on the category and its children)), run as one DELETE after entity
	 * changes are registered.
	 */
	private void callMassDeleteAddnlAttributesForDeletedItemAttributes(
			YFSContext oEnv, List deletedItemAttributes,
			YFS_Category oCurrentCategory) {
		cat
				.beginTimer("callMassDeleteAddnlAttributesForDeletedItemAttributes");
		List colCategories = oCurrentCategory
				.getAllChildCategoriesForAuthorizedOrg();
		// The category itself is added so its own rows are removed as well.
		colCategories.add(oCurrentCategory);
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		Iterator iter = deletedItemAttributes.iterator();
		while (iter.hasNext()) {
			YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();
			// The first attribute opens the group with where ( (, later ones add OR (; each closes
			// its own parenthesis and the whole group is closed after the loop.
			if ("".equals(oWhere.getReadableWhereClause())) {
				oWhere.append(" where ( (");
			} else {
				oWhere.append(" OR (");
			}
			oWhere
					.appendString("NAME", "=", oItemAttr.getItem_Attr_Name());
			oWhere.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=",
					oItemAttr.getAttribute_Group_ID());
			oWhere.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=",
					oItemAttr.getAttribute_Domain_ID());
			oWhere.appendCloseParenthesis();
		}
		if (!"".equals(oWhere.getReadableWhereClause())) {
			oWhere.appendCloseParenthesis();
		}
		oWhere.appendAND().appendOpenParenthesis();
		PLTQueryBuilder sItemWhereClause = buildItemWhereClause(
				oCurrentCategory, oCurrentCategory
						.getAllChildCategoriesForAuthorizedOrg());
		if (!YFCCommon.isVoid(sItemWhereClause)) {
			oWhere.append("  ( PARENT_KEY IN ( SELECT YFS_ITEM.ITEM_KEY ");
			oWhere.appendQueryBuilder(sItemWhereClause);
			oWhere.append(")");
			oWhere.appendAND().append(" PARENT_TABLE = 'YFS_ITEM' ");
			oWhere.appendAND().appendString("IS_INHERITED", "=", "Y");
			oWhere.append(")");
		}
		// The category set includes the current category, so this OR branch over the categories is
		// always present.
		if (colCategories != null && colCategories.size() > 0) {
			if (!YFCCommon.isVoid(sItemWhereClause)) {
				oWhere.appendOR();
			}
			oWhere.appendOpenParenthesis();
			buildWhereClauseForCategory(oWhere, colCategories, "PARENT_KEY");
			oWhere.append(" and PARENT_TABLE = 'YFS_CATEGORY' )");
		}
		oWhere.appendCloseParenthesis();
		// When YFS_ADDITIONAL_ATTRIBUTE caching is enabled and active, the cache is reset before
		// the direct SQL delete so rows removed by it are not served from cache.
		if (Manager.getBooleanProperty("dbclassCache",
				"YFS_ADDITIONAL_ATTRIBUTE.enabled", true)
				&& YFS_Additional_AttributeDBHome.getInstance()
						.isBeingCached()) {
			YFS_Additional_AttributeDBHome.getInstance().resetCache(oEnv);
		}
		YSCEntityChangeMassManageUtil.massManageEntityChange(oEnv,
				"YFS_ADDITIONAL_ATTRIBUTE", oWhere, "DELETE");

		PLTQueryBuilder delete = new PLTQueryBuilder(false);
		delete.append("delete from YFS_Additional_Attribute ");
		YSCExecuteSqlUtil.executeUpdate(oEnv, delete.appendQueryBuilder(oWhere)
				.getReadableWhereClause(true),
				YFS_Additional_AttributeDBHome.getInstance());
		cat
				.endTimer("callMassDeleteAddnlAttributesForDeletedItemAttributes");
	}

	/**
	 * Appends the SELECT supplying values in the column order of the additional attribute insert:
	 * key, name, value, group, domain, integer, double, is_inherited Y, mass audit ID, users,
	 * programs, timestamps, lockid 0, then parent table and parent key. Item mode selects from
	 * YFS_ITEM; category mode unions items and categories in derived table B.
	 */
	private void appendValues(YFSContext oEnv, PLTQueryBuilder oSQL,
			YFS_Category oCurrentCategory, List colItems, String name,
			String value, String attributeGroupId, String attributeDomainId,
			Long integerValue, Double doubleValue, String sAuditID,
			boolean isForItem) {
		// The key prefix from YSCMultiSchemaHelper is quoted as a SQL literal.
		String sPKPrefix = "'"
				+ YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
		// The key expression is built per database type from the prefix, digits of the current
		// timestamp and the next SEQ_YFS_TABLE_KEY value; only types 3 and 1 get an expression
		// here.
		if (oEnv.getDBType() == 3) {
			oSQL
					.append("select CONCAT(CONCAT("
							+ sPKPrefix
							+ ",REPLACE(REPLACE(REPLACE(SUBSTR(CHAR(CURRENT TIMESTAMP),3,18),'-',''),'.',''),' ', '')),RTRIM(CHAR(NEXTVAL FOR SEQ_YFS_TABLE_KEY))), ");
		} else if (oEnv.getDBType() == 1) {
			oSQL.append("select " + sPKPrefix
					+ "||TO_CHAR(sysdate,'YYMMDDHH24MISS')||TO_CHAR"
					+ "(SEQ_YFS_TABLE_KEY.NEXTVAL), ");
		}

		// literals are quoted by hand, so embedded single quotes are doubled
		oSQL.append("'" + String.valueOf(name).replace("'", "''") + "', ");
		// An empty value is written as a single space, matching the VALUE = ' ' test in
		// getWhereClauseForNotExists.
		if (!YFCCommon.isVoid(value)) {
			oSQL.append("'" + value.replace("'", "''") + "', ");
		} else {
			oSQL.append("' ', ");
		}
		oSQL.append("'" + String.valueOf(attributeGroupId).replace("'", "''") + "', ").append(
				"'" + String.valueOf(attributeDomainId).replace("'", "''") + "', ");
		// For type 3 a missing number is written as cast(null as int), giving the null literal a
		// type; a present number is written as it is.
		if (oEnv.getDBType() == 3) {
			if (YFCCommon.isVoid(integerValue)) {
				oSQL.append(" cast(" + integerValue + " as int) , ");
			} else {
				oSQL.append(integerValue + ", ");
			}
			if (YFCCommon.isVoid(doubleValue)) {
				oSQL.append("cast(" + doubleValue + " as int), ");
			} else {
				oSQL.append(doubleValue + ", ");
			}
		} else {
			// For other types a missing Long or Double concatenates as the text null, which SQL
			// reads as NULL.
			oSQL.append(integerValue + ", ").append(doubleValue + ", ");
		}
		oSQL.append(" 'Y' , '" + String.valueOf(sAuditID).replace("'", "''") + "', ");
		oSQL.append("'").append(String.valueOf(oEnv.getUserID()).replace("'", "''"))
				.append("', '").append(
						String.valueOf(oEnv.getUserID()).replace("'", "''")).append("', ");
		oSQL.append("'").append(String.valueOf(oEnv.getProgID()).replace("'", "''"))
				.append("', '").append(
						String.valueOf(oEnv.getProgID()).replace("'", "''")).append("', ");
		oSQL.append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(
				", ").append(
				YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(
				", ");
		oSQL.append(" 0, ");

		// Item mode: one row per given item that does not yet hold the same value.
		if (isForItem) {
			oSQL.append("'YFS_ITEM', ITEM_KEY IKEY ");
			oSQL.append("FROM YFS_ITEM  WHERE ");
			if (colItems != null) {
				buildWhereClauseForItem(oSQL, colItems, "ITEM_KEY");
			}
			appendNotExistsClauseForInsert(oSQL, getWhereClauseForNotExists(
					oEnv, name, value, attributeGroupId, attributeDomainId,
					integerValue, doubleValue));
		} else {
			// Category mode: items chosen by buildItemWhereClause that lack the value, then the
			// inheriting categories; the last two columns come from B.
			PLTQueryBuilder sItemWhereClause = buildItemWhereClause(
					oCurrentCategory, colItems);
			oSQL.append(" B.* from ( select ");
			oSQL.append("'YFS_ITEM' AS MYCOL , YFS_ITEM.ITEM_KEY IKEY ");
			if (!YFCCommon.isVoid(sItemWhereClause)) {

				oSQL.appendQueryBuilder(sItemWhereClause);
			}
			appendNotExistsClauseForInsert(oSQL, getWhereClauseForNotExists(
					oEnv, name, value, attributeGroupId, attributeDomainId,
					integerValue, doubleValue));
			// Without inheriting categories the UNION branch is left out and only items receive
			// the value.
			if (colItems.size() > 0) {
				oSQL.append(" UNION ALL select ");
				oSQL.append("'YFS_CATEGORY' AS MYCOL, CATEGORY_KEY CKEY ");
				oSQL.append("FROM YFS_CATEGORY  WHERE ");
				buildWhereClauseForCategory(oSQL, colItems, "CATEGORY_KEY");
			}
			oSQL.append(" ) B ");
		}
	}
	
	/**
	 * Runs the additional attribute insert through a temp table: target rows are first selected
	 * into it with an IDENTITY column, then item timestamps are bumped and the insert reads the
	 * temp table, each step guarded by if exists, and finally the table is dropped and oSQL
	 * cleared. The audit count check is applied here as well.
	 */
	private void appendValuesForSqlServer(YFSContext oEnv, PLTQueryBuilder oUpdateMaxModifyTSSQL, PLTQueryBuilder oSQL,
            YFS_Category oCurrentCategory, List colItems, String name,
            String value, String attributeGroupId, String attributeDomainId,
            Long integerValue, Double doubleValue, String sAuditID,boolean isForItem, List colMassAudit, Map massAuditIDMap) 
    {
		PLTQueryBuilder oNewSQL = new PLTQueryBuilder(false);
		String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
		int nNumberOfRecs = -1;
		// The temp table name includes the transaction ID, tying it to this transaction.
		String tempTableName = "#YFS_ADDNL_ATTR" + oEnv.getTxnID();
		
		
		// Seeding the IDENTITY at the sequence value times 100 gives each call its own number
		// range; for example sequence value 57 numbers the rows 5700, 5701 and so on.
		long startWith = oEnv.getNextDBSeqNo("SEQ_YFS_ADDNL_ATTR_KEY");
		startWith = startWith * 100;
		
		PLTQueryBuilder selectQry = new PLTQueryBuilder(false);
		
		selectQry.append(" SELECT IDENTITY(INT, ").append(Long.toString(startWith)).append(" , 1) AS ADDNL_ATTR_KEY, ");
		
		if(isForItem) {
			selectQry.append( "'YFS_ITEM' AS MYCOL, ITEM_KEY AS IKEY ");
		    selectQry.append(" INTO ").append(tempTableName);
		    
		    selectQry.append(" FROM YFS_ITEM  WHERE ");
			if (colItems != null) {
				buildWhereClauseForItem(selectQry, colItems, "ITEM_KEY");
			}
			appendNotExistsClauseForInsert(selectQry, getWhereClauseForNotExists(oEnv, name,value, attributeGroupId, attributeDomainId, integerValue, doubleValue));
		} else {
			
			PLTQueryBuilder sItemWhereClause = buildItemWhereClause(oCurrentCategory, colItems);
			
			   selectQry.append(" B.* ");
			   selectQry.append(" INTO ").append(tempTableName);
				
				selectQry.append(" from ( select ");
				selectQry.append( "'YFS_ITEM' AS MYCOL , YFS_ITEM.ITEM_KEY AS IKEY " );
				if (!YFCCommon.isVoid(sItemWhereClause)) {
					selectQry.appendQueryBuilder(sItemWhereClause);
				}
				appendNotExistsClauseForInsert(selectQry, getWhereClauseForNotExists(oEnv, name,value, attributeGroupId, attributeDomainId, integerValue, doubleValue));
				if (colItems.size() > 0) {
					selectQry.append(" UNION ALL select ");
					selectQry.append( "'YFS_CATEGORY' AS MYCOL, CATEGORY_KEY AS CKEY ");
					selectQry.append(" FROM YFS_CATEGORY  WHERE ");
					buildWhereClauseForCategory(selectQry, colItems, "CATEGORY_KEY");
				}
				selectQry.append (" ) B ");
		} 
		
		// This statement only fills the temp table; its count is not used.
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,
				selectQry.getReadableWhereClause(true),
				YFS_Additional_AttributeDBHome.getInstance());
		
		nNumberOfRecs = -1;
		
		// Category mode adds this attribute's item condition to the shared MAX_MODIFYTS update,
		// which is run here and cleared.
		if(!isForItem) {
			// Update MAX_MODIFYTS of the affected items
			updateMaxModifyTSOnMassUpdate(oEnv,oUpdateMaxModifyTSSQL,oCurrentCategory,colItems,name,value,attributeGroupId,attributeDomainId,integerValue,doubleValue,isForItem);
		}
		if(oUpdateMaxModifyTSSQL.hasQueryAdded()) {
			oUpdateMaxModifyTSSQL.appendCloseParenthesis();
			// if exists guards the timestamp update, so items are touched only when there is
			// something to insert.
			oNewSQL.append(" if exists ( Select * from " + tempTableName  + " ) ");
			oNewSQL.appendQueryBuilder(oUpdateMaxModifyTSSQL);
			
			int nNumberOfRecsUpdated = YSCExecuteSqlUtil.executeUpdate(oEnv,
					oNewSQL.getReadableWhereClause(true),
					YFS_ItemDBHome.getInstance());
			 cat.debug("Update MaxModifyTS On Mass Update : Number of records updated : "+nNumberOfRecsUpdated);
			 oNewSQL.clear();
			 oUpdateMaxModifyTSSQL.clear();
		}
		
		
		// The INSERT column list held in oSQL is followed by a SELECT reading MYCOL and IKEY from
		// the temp table as parent table and parent key.
		oNewSQL.append(" if exists ( Select * from " + tempTableName  + " ) ");
		oNewSQL.appendQueryBuilder(oSQL);
		// The key joins the prefix, 13 timestamp digits and the last 7 digits of the IDENTITY
		// value; CONVERT style 121 with -, space, colon and dot removed gives
		// year-through-millisecond digits, of which RIGHT keeps the last 13.
		oNewSQL.append("select (" + sPKPrefix + " + RIGHT(replace(replace(replace(replace(CONVERT(varchar, getdate(), 121 ),'-',''),' ',''),':',''),'.',''), 13) + RIGHT(RTRIM(CONVERT(CHAR, ADDNL_ATTR_KEY)),7) ), ");
				oNewSQL.append("'"+ toSqlText(name) + "', ");
				if (!YFCCommon.isVoid(value)) {
					oNewSQL.append("'" + toSqlText(value) + "', ");
				} else {
					oNewSQL.append("\' \', ");
				}
				oNewSQL.append("'" + toSqlText(attributeGroupId) + "', ").append(
						"'" + toSqlText(attributeDomainId) + "', ");
				if (oEnv.getDBType() == 3) {
					if (YFCCommon.isVoid(integerValue)) {
						oNewSQL.append(" cast(" + integerValue + " as int) , ");
					} else {
						oNewSQL.append(integerValue + ", ");
					}

					if (YFCCommon.isVoid(doubleValue)) {
						oNewSQL.append("cast(" + doubleValue + " as int), ");
					} else {
						oNewSQL.append(doubleValue + ", ");
					}
				} else {
					oNewSQL.append(integerValue + ", ").append(
							doubleValue + ", ");
				}
				oNewSQL.append(" 'Y' , '" + toSqlText(sAuditID) + "', ");
				oNewSQL.append("'").append(toSqlText(oEnv.getUserID())).append("', '").append(toSqlText(oEnv.getUserID())).append("', ");
				oNewSQL.append("'").append(toSqlText(oEnv.getProgID())).append("', '").append(toSqlText(oEnv.getProgID())).append("', ");
				oNewSQL.append(YFCCommon.formatTimestampForSQL(oEnv
						.getDBDate())).append(", ").append(
						YFCCommon.formatTimestampForSQL(oEnv.getDBDate()))
						.append(", ");
				oNewSQL.append(" 0, ");
				oNewSQL.append(" MYCOL, IKEY ");
				oNewSQL.append(" FROM ");
				oNewSQL.append(tempTableName);
		
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,
				oNewSQL.getReadableWhereClause(true),
				YFS_Additional_AttributeDBHome.getInstance());
		
		// validate if mass audit is required or not for category/item
		int updateCounts[] = {nNumberOfRecs};
		// The single insert count is wrapped in an array so the shared check can drop audit data
		// when nothing was inserted.
		validateIfMassAuditRequired(updateCounts,colMassAudit,massAuditIDMap);

		// The temp table is dropped after use so a later call in the same transaction can create
		// it again under the same name.
		String dropTable = "DROP TABLE " + tempTableName;
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,dropTable, YFS_Additional_AttributeDBHome.getInstance());
		
		// Clearing oSQL leaves the caller nothing to add to its batch.
		oSQL.clear();
    }

	/**
	 * Adds one parenthesised condition to a shared UPDATE YFS_ITEM SET MAX_MODIFYTS covering items
	 * that will receive the attribute and do not already hold it. The first call writes the UPDATE
	 * and WHERE (; later calls close the previous group and add OR (. The caller closes the final
	 * group.
	 */
	private void updateMaxModifyTSOnMassUpdate(YFSContext oEnv, PLTQueryBuilder oSQL, YFS_Category oCurrentCategory, List colItems, String name, String value, String attributeGroupId, String attributeDomainId, Long integerValue, Double doubleValue,
			boolean isForItem) {
		cat.beginTimer("updateMaxModifyTSOnMassUpdate");		
			if(oSQL.hasQueryAdded()) {
				oSQL.appendCloseParenthesis().appendOR().appendOpenParenthesis();
			} else {
				oSQL.append(" update YFS_ITEM set ");
				oSQL.appendYTimestamp("MAX_MODIFYTS", "=", YTimestamp.newTimestamp(oEnv.getDBDate().getYTimestamp()));
				oSQL.appendWHERE().appendOpenParenthesis();
			} 
		
		if(isForItem) {
			if (colItems != null) {
				buildWhereClauseForItem(oSQL, colItems, "ITEM_KEY");
			}
			appendNotExistsClauseForInsert(oSQL, getWhereClauseForNotExists(oEnv, name,value, attributeGroupId, attributeDomainId, integerValue, doubleValue));
		} else {
			oSQL.append(" YFS_ITEM.ITEM_KEY IN ( SELECT YFS_ITEM.ITEM_KEY  ");
			
			oSQL.appendQueryBuilder(buildItemWhereClause(oCurrentCategory, colItems));
			oSQL.appendCloseParenthesis();
			appendNotExistsClauseForInsert(oSQL, getWhereClauseForNotExists(oEnv, name,value, attributeGroupId, attributeDomainId, integerValue, doubleValue));
		} 
		
		cat.endTimer("updateMaxModifyTSOnMassUpdate");
	}

	/**
	 * Returns a FROM ... WHERE fragment selecting the items of the category and the given
	 * children, meant to follow SELECT YFS_ITEM.ITEM_KEY. Classification domains match items by
	 * the column named by the domain's attribute name against category IDs; plain domains join
	 * YFS_CATEGORY_ITEM and match category keys. Both limit by organization and sub-catalog
	 * organization.
	 */
	private PLTQueryBuilder buildItemWhereClause(
			YFS_Category oCurrentCategory,
			List colChildCategoriesForInhertingValues) {
		
		PLTQueryBuilder sFinalSelectClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sItemWhereClause = new PLTQueryBuilder(false);
		
		PLTQueryBuilder sSelectFromItem = new PLTQueryBuilder(false);
		sSelectFromItem.append(" FROM  YFS_ITEM ");

		PLTQueryBuilder sSelectFromCatItem = new PLTQueryBuilder(false);
		sSelectFromCatItem.append(" FROM  YFS_CATEGORY_ITEM, YFS_ITEM ");
		
		// A classification category holds no link rows, so its items are found by the category ID
		// stored on the item itself.
		if(YFCCommon.equals("Y", oCurrentCategory.getCategoryDomain().getIs_Classification())) {
			// Base the where clause on the YFS_ITEM table
			sFinalSelectClause = sSelectFromItem;

			
			sItemWhereClause.appendWHERE().appendString("ORGANIZATION_CODE", "=", oCurrentCategory.getOrganization_Code());
			sItemWhereClause.appendAND();
			
			if(!YFCCommon.isVoid(oCurrentCategory.getSub_Cat_Org_Code())) {
				sItemWhereClause.appendString("SUB_CAT_ORG_CODE", "=", oCurrentCategory.getSub_Cat_Org_Code());
				sItemWhereClause.appendAND();
			} else {
				// A category without a sub-catalog organization matches items whose column is NULL
				// or a single space.
				sItemWhereClause.append(" ( SUB_CAT_ORG_CODE IS NULL OR SUB_CAT_ORG_CODE = ' ' ) ");
				sItemWhereClause.appendAND();
			}
			
			List colCateg = new ArrayList();
			
			// Collect the current category and its children, if any
			colCateg.add(oCurrentCategory.getCategory_Id());
			for(Iterator it = colChildCategoriesForInhertingValues.iterator(); it.hasNext();) {
				YFS_Category oChild = (YFS_Category) it.next();
				colCateg.add(oChild.getCategory_Id());
			}

			String[] arrCateg = (String[]) colCateg.toArray(new String[colCateg.size()]);
			// Example: category C1 with children C2 and C3 in a classification domain gives the
			// attribute's item column IN ('C1','C2','C3').
			sItemWhereClause.appendStringForIN(YFS_ItemDBHome.getInstance().getColumnName(oCurrentCategory.getCategoryDomain().getAttribute_Name()), arrCateg);
		} else {
			// The where clause should be based on the YFS_CATEGORY_ITEM table
			sFinalSelectClause = sSelectFromCatItem;
			
			sItemWhereClause.appendWHERE();
			sItemWhereClause.append(" YFS_CATEGORY_ITEM.ITEM_KEY = YFS_ITEM.ITEM_KEY ");
			sItemWhereClause.appendAND();
			// Literals here are quoted by hand, so toSqlText doubles any embedded quotes.
			sItemWhereClause.append("YFS_ITEM.ORGANIZATION_CODE = '" +toSqlText(oCurrentCategory.getOrganization_Code()) + "' ");
			sItemWhereClause.appendAND();
			
			if(!YFCCommon.isVoid(oCurrentCategory.getSub_Cat_Org_Code())) {
				sItemWhereClause.append(" YFS_ITEM.SUB_CAT_ORG_CODE = '" +toSqlText(oCurrentCategory.getSub_Cat_Org_Code()) + "' ");
				sItemWhereClause.appendAND();
			} else {
				sItemWhereClause.append(" ( YFS_ITEM.SUB_CAT_ORG_CODE IS NULL OR YFS_ITEM.SUB_CAT_ORG_CODE = ' ' ) ");
				sItemWhereClause.appendAND();
			}
			
			List colCategKey = new ArrayList();
			// Collect the current category and its children, if any
			colCategKey.add(oCurrentCategory.getCategory_Key());
			
			for(Iterator it = colChildCategoriesForInhertingValues.iterator(); it.hasNext();) {
				YFS_Category oChild = (YFS_Category) it.next();
				colCategKey.add(oChild.getCategory_Key());
			}
			
			// Example: category key K1 with child K2 gives CATEGORY_KEY IN ('K1','K2') over the
			// joined link rows.
			sItemWhereClause.appendStringForIN("CATEGORY_KEY", (String[]) colCategKey.toArray(new String[colCategKey.size()]));
		}
		
		sFinalSelectClause.appendQueryBuilder(sItemWhereClause);
		
		return sFinalSelectClause;
	}


	/**
	 * Appends the SELECT for the item attribute insert: one row per listed child category from
	 * YFS_CATEGORY, with that category's own key, is_inherited Y and the given values.
	 */
	private void appendValuesForItemAttr(YFSContext oEnv,
			PLTQueryBuilder oSQL, List colChildCategories,
			String groupKey, String name, String desc, String groupType,
			String attributeDomainId, String attributeGroupId, String isKeyAttr, Long seqNo, String sAuditID) {
		
        String sPKPrefix = "\'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "\'";

        // Same key expressions per database type as in appendValues.
        if (oEnv.getDBType() == 3) {
            oSQL
                .append("select CONCAT(CONCAT(" + sPKPrefix
                        + ",REPLACE(REPLACE(REPLACE(SUBSTR(CHAR(CURRENT TIMESTAMP),3,18),\'-\',\'\'),\'.\',\'\'),\' \', \'\')),RTRIM(CHAR(NEXTVAL FOR SEQ_YFS_TABLE_KEY))), ");
        } else if (oEnv.getDBType() == 1) {
            oSQL.append("select " + sPKPrefix
                    + "||TO_CHAR(sysdate,'YYMMDDHH24MISS')||TO_CHAR(SEQ_YFS_TABLE_KEY.NEXTVAL), ");
        }
		
		oSQL.append("COALESCE('" + toSqlText(groupKey) + "', ' '), ").append(
				"'" + toSqlText(name) + "', ").append("'" + toSqlText(desc) + "', ").append(" CATEGORY_KEY, ");
		oSQL.append("'" + toSqlText(groupType) + "', ").append(
				"'" + toSqlText(attributeDomainId) + "', ").append(
				"'" + toSqlText(attributeGroupId) + "', ").append("COALESCE('"+ toSqlText(isKeyAttr) + "', ' '), ").append(" 'Y', ");
		// seqNo must be non-null; its long value is written unquoted.
		oSQL.append(Long.toString(seqNo.longValue())).append(", '" + toSqlText(sAuditID) + "', ");
		oSQL.append("'").append(toSqlText(oEnv.getUserID())).append("', '").append(toSqlText(oEnv.getUserID())).append("', ");
		oSQL.append("'").append(toSqlText(oEnv.getProgID())).append("', '").append(toSqlText(oEnv.getProgID())).append("', ");
		oSQL.append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ").append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ");
		oSQL.append(" 0 " );
		oSQL.append("FROM YFS_CATEGORY  WHERE ");
		buildWhereClauseForCategory(oSQL, colChildCategories, "CATEGORY_KEY");
	}
	
    /**
     * Temp-table form of the item attribute insert: child category keys are numbered into a temp
     * table named with the transaction ID, with IDENTITY seeded at SEQ_YFS_ITEM_ATTR_KEY times
     * 100, then inserted into YFS_Item_Attr from that table, which is then dropped. Errors from
     * the insert step become YCM91_003.
     */
    private void appendValuesForItemAttrSQLServer(YFSContext oEnv,
            PLTQueryBuilder oSQL, List colChildCategories, String groupKey,
            String name, String desc, String groupType,
            String attributeDomainId, String attributeGroupId, String isKeyAttr, Long seqNo, String sAuditID,
            List colMassAudit, Map massAuditIDMap) {
     
    	PLTQueryBuilder oNewSQL = new PLTQueryBuilder(false);
    	String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
    	int nNumberOfRecs = -1;
		String tempTableName = "#YFS_ITEM_ATTR" + oEnv.getTxnID();
		
		
		long startWith = oEnv.getNextDBSeqNo("SEQ_YFS_ITEM_ATTR_KEY");
		startWith = startWith * 100;
		
	   PLTQueryBuilder selectQry = new PLTQueryBuilder(false);
		
	   // The IDENTITY column provides the running number used at the end of each new key.
	   selectQry.append(" SELECT IDENTITY(INT, ").append(Long.toString(startWith)).append(" , 1) AS ITEM_ATTR_KEY, ");
	   selectQry.append( " CATEGORY_KEY ");
	   selectQry.append(" INTO ").append(tempTableName);
	    
	   selectQry.append(" FROM YFS_CATEGORY  WHERE ");
	   buildWhereClauseForCategory(selectQry, colChildCategories, "CATEGORY_KEY");
		
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,
				selectQry.getReadableWhereClause(true),
				YFS_Item_AttrDBHome.getInstance());
	
		// The insert, audit check and drop share one try block so any YFCException is reported as
		// YCM91_003.
		try {
	    	nNumberOfRecs = -1;
	    	oNewSQL.append(" if exists ( Select * from " + tempTableName  + " ) ");
			oNewSQL.appendQueryBuilder(oSQL);     
	    	oNewSQL.append("select (" + sPKPrefix + " + RIGHT(replace(replace(replace(replace(CONVERT(varchar, getdate(), 121 ),'-',''),' ',''),':',''),'.',''), 13) + RIGHT(RTRIM(CONVERT(CHAR, ITEM_ATTR_KEY)),7) ), ");
			oNewSQL.append("COALESCE('" + toSqlText(groupKey) + "', ' '), ").append(
					"'" + toSqlText(name) + "', ").append("'" + toSqlText(desc) + "', ").append(" CATEGORY_KEY, ");
			oNewSQL.append("'" + toSqlText(groupType) + "', ").append(
					"'" + toSqlText(attributeDomainId) + "', ").append(
					"'" + toSqlText(attributeGroupId) + "', ").append("COALESCE('"+ toSqlText(isKeyAttr) + "', ' '), ").append(" 'Y', ");
			oNewSQL.append(Long.toString(seqNo.longValue())).append(", '" + toSqlText(sAuditID) + "', ");
			oNewSQL.append("'").append(toSqlText(oEnv.getUserID())).append("', '").append(toSqlText(oEnv.getUserID())).append("', ");
			oNewSQL.append("'").append(toSqlText(oEnv.getProgID())).append("', '").append(toSqlText(oEnv.getProgID())).append("', ");
			oNewSQL.append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ").append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ");
			oNewSQL.append(" 0 " );
			oNewSQL.append("FROM ");
			oNewSQL.append(tempTableName);
			
			
			nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,
					oNewSQL.getReadableWhereClause(true),
					YFS_Item_AttrDBHome.getInstance());
			
			int updateCounts[] = {nNumberOfRecs};
			validateIfMassAuditRequired(updateCounts,colMassAudit,massAuditIDMap);
	
			String dropTable = "DROP TABLE " + tempTableName;
			nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,dropTable, YFS_Item_AttrDBHome.getInstance());
				
	    } catch (YFCException ex) {
	    	YFCException yex = new YFCException("YCM91_003");
			yex.setAttribute("ErrorRelatedMoreInfo", ex.getXML().toString());
	    	throw yex;
	    }
	    
	    // Cleared so the caller adds nothing to its batch for this attribute.
	    oSQL.clear();
    }

	/**
	 * Doubles single quotes for use inside a quoted SQL literal, e.g. it's becomes it''s; null
	 * stays null and concatenates as the text null.
	 */
	private static String toSqlText(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * Appends colName IN (...) over the item keys of colItems; the list must hold YFS_Item
	 * objects.
	 */
	private void buildWhereClauseForItem(PLTQueryBuilder oSQL, List colItems,
			String colName) {
		List colItemKey = new ArrayList();
		for (Iterator<YFS_Item> it = colItems.iterator(); it.hasNext();) {
			YFS_Item oItem = it.next();
			String sKey = oItem.getItem_Key();
			colItemKey.add(sKey);
		}
		oSQL.appendStringForIN(colName, (String[]) colItemKey
				.toArray(new String[colItemKey.size()]));
	}
	
	/**
	 * Appends colName IN (...) over the category keys of colCategories; the list must hold
	 * YFS_Category objects.
	 */
	private void buildWhereClauseForCategory(PLTQueryBuilder oSQL, List colCategories,
			String colName) {
		List colCategKey = new ArrayList();
		for (Iterator<YFS_Category> it = colCategories.iterator(); it.hasNext();) {
			YFS_Category oCategory = it.next();
			String sKey = oCategory.getCategory_Key();
			colCategKey.add(sKey);
		}
		oSQL.appendStringForIN(colName, (String[]) colCategKey
				.toArray(new String[colCategKey.size()]));
	}

    /**
     * Builds one CATEGORY_DEFINITION ON_ATTRIBUTE_CHANGE event in which each affected category
     * appears once, with its created and deleted additional attributes and item attributes, each
     * marked with Operation when the template asks for it.
     */
    private void logEventForCategory(YFSContext oEnv, List colChildCategories, List colChildCategoriesForInhertingValues, List itemAttributesForInsert, List itemAttributesForDelete, List addnlAttributesForInsert, List addnlAttributesForDelete) {

        cat.beginTimer("logEventForCategory");

        // The event template's Category element is split: its list children are detached so getXML
        // renders only the category, and their child elements render each attribute.
        YFCDocument eventTemplateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, "CATEGORY_DEFINITION", "ON_ATTRIBUTE_CHANGE", new HashMap());
        YFCElement eventTemplateElem = eventTemplateDoc.getDocumentElement();
        YFCElement categoryEventTemplate = eventTemplateElem.getChildElement("Category");
        YFCElement addnlAttribListEventTemplate = categoryEventTemplate.getChildElement("AdditionalAttributeList");
        if (addnlAttribListEventTemplate != null)
            categoryEventTemplate.removeChild(addnlAttribListEventTemplate);

        YFCElement itemAttribListEventTemplate = categoryEventTemplate.getChildElement("ItemAttributeList");
        if (itemAttribListEventTemplate != null)
            categoryEventTemplate.removeChild(itemAttribListEventTemplate);

        YFCElement addnlAttribEventTemplate = addnlAttribListEventTemplate.getChildElement("AdditionalAttribute");
        YFCElement itemAttribEventTemplate = itemAttribListEventTemplate.getChildElement("ItemAttribute");
        YFCDocument eventDoc = YFCDocument.createDocument("CategoryList");
        // Shared by the four builder calls and keyed by category key, so a category touched by
        // several changes gets a single element.
        HashMap eventMap = new HashMap();

        // Create Document
        buildEventDocumentForCategory(eventDoc, eventMap, "Create", addnlAttributesForInsert, colChildCategoriesForInhertingValues, categoryEventTemplate, addnlAttribEventTemplate);

        // Delete Document
        buildEventDocumentForCategory(eventDoc, eventMap, "Delete", addnlAttributesForDelete, colChildCategoriesForInhertingValues, categoryEventTemplate, addnlAttribEventTemplate);

        // Create Document
        buildItemAttributeEventDocumentForCategory(eventDoc, eventMap, "Create", itemAttributesForInsert, colChildCategories, categoryEventTemplate, itemAttribEventTemplate);

        // Delete Document
        buildItemAttributeEventDocumentForCategory(eventDoc, eventMap, "Delete", itemAttributesForDelete, colChildCategories, categoryEventTemplate, itemAttribEventTemplate);

        // The event is raised only if isRaiseEventReqd allows it; see raiseEvent.
        raiseEvent(oEnv, eventDoc, "CATEGORY_DEFINITION", "ON_ATTRIBUTE_CHANGE");

        cat.endTimer("logEventForCategory");

    }

    /**
     * Item version of the event builder: each item appears once with its created and deleted
     * additional attributes, and the document is raised as CATEGORY_DEFINITION
     * ON_ATTRIBUTE_CHANGE.
     */
    private void logEventForItem(YFSContext oEnv, List colItems, List addnlAttributesForInsert, List addnlAttributesForDelete) {

        YFCDocument eventTemplateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, "ITEM_DEFINITION", "ON_ATTRIBUTE_VALUE_CHANGE", new HashMap());
        YFCElement eventTemplateElem = eventTemplateDoc.getDocumentElement();
        YFCElement itemEventTemplate = eventTemplateElem.getChildElement("Item");
        YFCElement addnlAttribListEventTemplate = itemEventTemplate.getChildElement("AdditionalAttributeList");
        if (addnlAttribListEventTemplate != null)
            itemEventTemplate.removeChild(addnlAttribListEventTemplate);

        YFCElement addnlAttribEventTemplate = addnlAttribListEventTemplate.getChildElement("AdditionalAttribute");
        YFCDocument eventDoc = YFCDocument.createDocument("ItemList");
        HashMap eventMap = new HashMap();

        // Create Document
        buildEventDocumentForItem(eventDoc, eventMap, "Create", addnlAttributesForInsert, colItems, itemEventTemplate, addnlAttribEventTemplate);

        // Delete Document
        buildEventDocumentForItem(eventDoc, eventMap, "Delete", addnlAttributesForDelete, colItems, itemEventTemplate, addnlAttribEventTemplate);

        raiseEvent(oEnv, eventDoc, "CATEGORY_DEFINITION", "ON_ATTRIBUTE_CHANGE");

    }

    /**
     * For each item, reuses its element from eventMap or renders a new one, then appends every
     * attribute of colAddnlAttr to that item's AdditionalAttributeList.
     */
    private void buildEventDocumentForItem(YFCDocument eventDoc, HashMap eventMap, String operation, List colAddnlAttr, List colItems, YFCElement itemEventTemplate, YFCElement addnlAttribEventTemplate) {

        YFCElement eventElemItem = null;
        for (Iterator it = colItems.iterator(); it.hasNext();) {

            YFS_Item oItem = (YFS_Item) it.next();
            // Reusing the element lets the Delete pass add to the list built by the Create pass.
            if (eventMap.containsKey(oItem.getItem_Key())) {

                eventElemItem = (YFCElement) eventMap.get(oItem.getItem_Key());

            } else {

                eventElemItem = oItem.getXML(eventDoc, itemEventTemplate);
                eventMap.put(oItem.getItem_Key(), eventElemItem);
            }

            YFCElement addnlAttribListElem = eventElemItem.getChildElement("AdditionalAttributeList", true);

            //Add additional attributes
            for (Iterator iter = colAddnlAttr.iterator(); iter.hasNext();) {
                YFS_Additional_Attribute oAddnlAttr = (YFS_Additional_Attribute) iter.next();
                YFCElement eventElemAddnlAttribute = oAddnlAttr.getXML(eventDoc, addnlAttribEventTemplate);
                // Operation is set only when the attribute template carries that attribute.
                if (addnlAttribEventTemplate.hasAttribute("Operation")) {
                    eventElemAddnlAttribute.setAttribute("Operation", operation);
                }
                addnlAttribListElem.appendChild(addnlAttribListElem.importNode(eventElemAddnlAttribute));

            }

        }

    }

    /**
     * Category counterpart of buildEventDocumentForItem for additional attributes; each category's
     * element is reused through eventMap.
     */
    private void buildEventDocumentForCategory(YFCDocument eventDoc, HashMap eventMap, String operation, List colAddnlAttribs, List colCategories, YFCElement categoryEventTemplate, YFCElement addnlAttribEventTemplate) {

        YFCElement eventElemCategory = null;
        for (Iterator it = colCategories.iterator(); it.hasNext();) {

            YFS_Category oCategory = (YFS_Category) it.next();
            if (eventMap.containsKey(oCategory.getCategory_Key())) {

                eventElemCategory = (YFCElement) eventMap.get(oCategory.getCategory_Key());

            } else {

                eventElemCategory = oCategory.getXML(eventDoc, categoryEventTemplate);
                eventMap.put(oCategory.getCategory_Key(), eventElemCategory);

            }

            YFCElement addnlAttribListElem = eventElemCategory.getChildElement("AdditionalAttributeList", true);

            //Add additional attributes
            for (Iterator iter = colAddnlAttribs.iterator(); iter.hasNext();) {
                YFS_Additional_Attribute addnlAttr = (YFS_Additional_Attribute) iter.next();
                YFCElement eventElemAddnlAttribute = addnlAttr.getXML(eventDoc, addnlAttribEventTemplate);
                if (addnlAttribEventTemplate.hasAttribute("Operation")) {
                    eventElemAddnlAttribute.setAttribute("Operation", operation);
                }
                addnlAttribListElem.appendChild(addnlAttribListElem.importNode(eventElemAddnlAttribute));
            }

        }
    }

    /**
     * Same as buildEventDocumentForCategory but adds item attributes to each category's
     * ItemAttributeList.
     */
    private void buildItemAttributeEventDocumentForCategory(YFCDocument eventDoc, HashMap eventMap, String operation, List colItemAttr, List colCategories, YFCElement categoryEventTemplate, YFCElement itemAttribEventTemplate) {

        YFCElement eventElemCategory = null;
        for (Iterator it = colCategories.iterator(); it.hasNext();) {

            YFS_Category oCategory = (YFS_Category) it.next();
            if (eventMap.containsKey(oCategory.getCategory_Key())) {

                eventElemCategory = (YFCElement) eventMap.get(oCategory.getCategory_Key());

            } else {

                eventElemCategory = oCategory.getXML(eventDoc, categoryEventTemplate);
                eventMap.put(oCategory.getCategory_Key(), eventElemCategory);

            }

            YFCElement itemAttribListElem = eventElemCategory.getChildElement("ItemAttributeList", true);

            //Add Item attributes
            for (Iterator iter = colItemAttr.iterator(); iter.hasNext();) {
                YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();
                YFCElement eventElemItemAttribute = oItemAttr.getXML(eventDoc, itemAttribEventTemplate);
                if (itemAttribEventTemplate.hasAttribute("Operation")) {
                    eventElemItemAttribute.setAttribute("Operation", operation);
                }
                itemAttribListElem.appendChild(itemAttribListElem.importNode(eventElemItemAttribute));

            }

        }

    }

    /**
     * Decides which identifying fields may change. The key never may; the ID may change only with
     * the organization unchanged; without an ID change neither path nor organization may change.
     * Example: sending a new CategoryPath alone fails with YCM0040.
     */
    private void modifyCategoryCheck(YFSContext oEnv, YFS_Category oCurrentCategory, YFS_Category oModifiedCategory) {

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCurrentCategory) + ":" + YFCLogUtil.toString(oModifiedCategory));

        // The key test comes first, so a changed key is reported even if other fields changed too.
        if (!equals(oModifiedCategory.getCategory_Key(), oCurrentCategory.getCategory_Key())) {
            YFCException ex = new YFCException("YCM0040");
            String sNotModifiable = YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_KEY");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARAMETERS_NOT_MODIFIABLE"), sNotModifiable);
            throw ex;
        } else
            if (!equals(oModifiedCategory.getCategory_Id(), oCurrentCategory.getCategory_Id())) {

            if (!equals(oModifiedCategory.getOrganization_Code(), oCurrentCategory.getOrganization_Code())) {
                //CategoryID and OrgCode can't be modified together.
                YFCException ex = new YFCException("YCM0040");
                String sNotModifiable = YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE");
                ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARAMETERS_NOT_MODIFIABLE"), sNotModifiable);
                throw ex;

            }

        } else
                if (!equals(oModifiedCategory.getCategory_Path(), oCurrentCategory.getCategory_Path()) || !equals(oModifiedCategory.getOrganization_Code(), oCurrentCategory.getOrganization_Code())) {
            YFCException ex = new YFCException("YCM0040");

            String sNotModifiable = YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_PATH") + ", " + YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARAMETERS_NOT_MODIFIABLE"), sNotModifiable);
            throw ex;

        }

    }

    /**
     * Deletes a category after its descendants; any failure becomes YCM0011 with the category key.
     */
    private void processDeleteCategory(YFSContext oEnv, YFS_Category oCurrentCategory) {

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCurrentCategory));

        try {

            oCurrentCategory.getCategory_Key();

            //Deleting the children first
            deleteAllChildCategories(oEnv, oCurrentCategory);

            // Children go first; deleteRecursive then removes the category with its own dependent
            // records.
            oCurrentCategory.deleteRecursive();

        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCM0011");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_KEY"), oCurrentCategory.getCategory_Key());
            throw ex;
        }

    }

    /**
     * Deletes the additional attributes stored on one category, reading at most 1000 rows and
     * deleting them one by one; a void key does nothing.
     */
    private void processDeleteCategoryAdditionalAttribute(YFSContext oEnv, String sCatKey) {

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sCatKey);

        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

        try {
            if (!isVoid(sCatKey)) {
                pltQryBuilder.appendWHERE().appendString("PARENT_TABLE", "=", "YFS_CATEGORY");
                pltQryBuilder.appendAND().appendString("PARENT_KEY", "=", sCatKey);
                // Only rows whose parent is this category are read.
                List lAA = YFS_Additional_AttributeDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, 1000);
                YFS_Additional_Attribute oAA = null;
                for (int i = 0; i < lAA.size(); i++) {
                    oAA = (YFS_Additional_Attribute) lAA.get(i);
                    oAA.delete();
                }
            }
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCM0024");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "WhereClause"), pltQryBuilder.getReadableWhereClause());
            throw ex;
        }
    }

    /**
     * Public entry that creates or modifies each category depending on whether it already exists,
     * unless its Action says otherwise.
     */
    public void manageCategory(YFSContext oEnv, YFCDocument inXMLDoc) {
        manageCategory(oEnv, inXMLDoc, "Manage");
    }

    /**
     * Dispatches each Category element by its Action attribute, or sDefaultOperation when none is
     * set. Delete removes the category and its descendants; Modify, or Manage with a match,
     * updates it; Create, or Manage without a match, creates it. Each success raises the matching
     * AFTER_*_CATEGORY event; any other action fails with YFS10423.
     */
    private void manageCategory(YFSContext oEnv, YFCDocument inXMLDoc, String sDefaultOperation) {

        // A null document or missing root does nothing here.
        if (null != inXMLDoc) {
            YFCElement root = inXMLDoc.getDocumentElement();
            if (null != root) {
                YFCNodeList CategoryList = root.getElementsByTagName("Category");
                if (CategoryList.getLength() == 0)
                    throw new YFCException("YCM0039");
                for (int i = 0; i < CategoryList.getLength(); i++) {
                    YFCElement CategoryNode = (YFCElement) (CategoryList.item(i));
                    // The event copy is taken before processing, so the event carries the element
                    // as sent, without the defaults added later.
                    YFCDocument eventDoc = YFCDocument.getDocumentFor(CategoryNode.toString());
                    String sOperation = sDefaultOperation;
                    if (!YFCUtils.isVoid(CategoryNode.getAttribute("Action"))) {
                        sOperation = CategoryNode.getAttribute("Action");
                    }
                    YFS_Category oCurrentCategory = null;
                    if (!equals("Create", sOperation))// if this is not a Create, read the category
                    {
                        // Manage reads without throwing because a miss means create; Modify and
                        // Delete throw YCM0034 on a miss.
                        if (equals("Manage", sOperation))
                            oCurrentCategory = readCategoryFromDB(oEnv, CategoryNode, false);
                        else
                            oCurrentCategory = readCategoryFromDB(oEnv, CategoryNode, true);
                    }

                    if (equals("Delete", sOperation)) {
                        processDeleteCategory(oEnv, oCurrentCategory);
                        // The delete event carries the element as sent, since the category is gone
                        // by then.
                        raiseEvent(oEnv, eventDoc, "CATEGORY_DEFINITION", "AFTER_DELETE_CATEGORY");
                    } else if (equals("Modify", sOperation) || (equals("Manage", sOperation) && oCurrentCategory != null)) {
                        processModifyCategory(oEnv, oCurrentCategory, CategoryNode);// invoked only if we found the category
                        raiseEvent(oEnv, eventDoc, "CATEGORY_DEFINITION", "AFTER_MODIFY_CATEGORY");
                    } else if (equals("Create", sOperation) || (equals("Manage", sOperation) && oCurrentCategory == null)) {
                        // Category ID is required
                        if (YFCCommon.isVoid(CategoryNode.getAttribute("CategoryID"))) {
                            YFCException ex = new YFCException("YCM0002");
                            ex.setAttribute("CategoryID", CategoryNode.getAttribute("CategoryID"));
                            throw ex;
                        }
                        // The CategoryID check above runs on the element before any object is
                        // built.
                        oCurrentCategory = YFS_Category.newInstance(oEnv);
                        setItemServAssocSkillAttr(oEnv, CategoryNode);
                        oCurrentCategory.readXML(CategoryNode);
                        // A new category with no Status on the element is given status 2000.
                        if (isVoid(CategoryNode.getAttribute("Status")))
                            oCurrentCategory.setStatus("2000");// default status when none is given
                        processCreateCategory(oEnv, oCurrentCategory, CategoryNode);// invoked only if we did not find the category
                        raiseEvent(oEnv, eventDoc, "CATEGORY_DEFINITION", "AFTER_CREATE_CATEGORY");

                    } else {
                        YFCException ex = new YFCException("YFS10423");
                        ex.setAttribute("Action", sOperation);
                        throw ex;
                    }
                }
            }
        }
    }

    /**
     * Finds a category by key, or by path and organization, optionally narrowed by domain key.
     * With no domain key on the element it tries to resolve one from the element's domain
     * attributes. With throwException true a miss fails with YCM0034.
     */
    public YFS_Category readCategoryFromDB(YFSContext oEnv, YFCElement CategoryNode, boolean throwException) {
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(CategoryNode));
        String sCategoryKey = CategoryNode.getAttribute("CategoryKey");
        String sCategoryPath = CategoryNode.getAttribute("CategoryPath");
        String sOrgCode = CategoryNode.getAttribute("OrganizationCode");
        String sDomainKey = CategoryNode.getAttribute("CategoryDomainKey");

        // The lookup does not throw, so a Category element without domain attributes still works.
        if (isVoid(sDomainKey)) {
            YFS_Category_Domain oDomain = readCategoryDomainFromDB(oEnv, CategoryNode, false);
            if (oDomain != null)
                sDomainKey = oDomain.getCategory_Domain_Key();
        }
        YFS_Category oCurrentCategory = null;
        oCurrentCategory = getSpecifiedCategory(oEnv, sCategoryKey, sOrgCode, sDomainKey, sCategoryPath);

        // Only the caller decides whether a missing category is an error.
        if (throwException && oCurrentCategory == null) {
            YFCException ex = new YFCException("YCM0034");
            ex.setAttribute("CategoryKey", CategoryNode.getAttribute("CategoryKey"));
            ex.setAttribute("CategoryPath", CategoryNode.getAttribute("CategoryPath"));
            ex.setAttribute("Organization", CategoryNode.getAttribute("Organization"));
            ex.setAttribute("CategoryDomainKey", sDomainKey);
            ex.setAttribute("CategoryDomain", CategoryNode.getAttribute("Organization"));
            ex.setAttribute("IsClassification", CategoryNode.getAttribute("IsClassification"));
            throw ex;
        }
        return oCurrentCategory;
    }

    /**
     * Returns the path before the last slash: /Master/Shoes/Boots gives /Master/Shoes, while
     * /Master, whose only slash is at position 0, or a path without a slash gives an empty string.
     */
    private String getParentCategoryPath(YFSContext oEnv, String sCategoryPath) {
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sCategoryPath);
        String sParentCategoryPath = "";
        if (!isVoid(sCategoryPath)) {
            // A slash at position 0 leaves no parent, hence iPos must be greater than 0.
            int iPos = sCategoryPath.lastIndexOf("/");
            if (iPos > 0)
                sParentCategoryPath = sCategoryPath.substring(0, iPos);
        }
        return sParentCategoryPath;
    }

    /**
     * Returns the text after the last slash: /Master/Shoes gives Shoes, while a slash only at
     * position 0 or none gives an empty string, so /Master gives empty.
     */
    private String getCategoryIDFromPath(YFSContext oEnv, String sCategoryPath) {
        String sCategoryID = "";
        if (!isVoid(sCategoryPath)) {
            int iPos = sCategoryPath.lastIndexOf("/");
            if (iPos > 0)
                sCategoryID = sCategoryPath.substring(iPos + 1);
        }
        return sCategoryID;
    }

    /**
     * Builds the renamed path from the parent path, a slash and the new ID, and reports whether
     * any category of the organization already has it; e.g. renaming /Master/Shoes/Boots to
     * Sandals checks /Master/Shoes/Sandals.
     */
    private boolean checkIfCategoryIDAlreadyExists(YFSContext oEnv, String sModifiedCategoryID, String sOrgCode, String sCurrentCategoryPath) {

    if (YFCLogManager.verboseEnabled)
        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sModifiedCategoryID + ":" +sOrgCode + ":" + sCurrentCategoryPath );

    List oCategoryList = new ArrayList();
    String sParentCategoryPath = "";
    // Siblings under the same parent are what a rename can collide with, so only the parent part
    // of the current path is kept.
    sParentCategoryPath = getParentCategoryPath(oEnv, sCurrentCategoryPath);
    String sTotalNewCategoryPath = sParentCategoryPath + "/" + sModifiedCategoryID;
    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
    pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrgCode);
    // The path is compared whole within the organization, regardless of domain.
    pltQryBuilder.appendAND().appendString("CATEGORY_PATH", "=", sTotalNewCategoryPath);
    oCategoryList = YFS_CategoryDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, 1);
    if((oCategoryList.size())>0)
        // Category ID already exists
        return true;

    return false;


    }

    /**
     * Lists categories page by page through the getCategoryList template; a missing template gives
     * YCM0038 and a missing root YCM0039.
     */
    public YFCDocument getCategoryList(YFSContext oEnv, YFCDocument inXMLDoc) {

        cat.beginTimer("getCategoryList");
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));

        YFCDocument outDoc = YFCDocument.createDocument("CategoryList");
        YFCElement root = inXMLDoc.getDocumentElement();
        String sAPIName = "getCategoryList";
        if (null != root) {
            YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv,sAPIName, inXMLDoc);
            if (templDoc == null)
                throw new YFCException("YCM0038", sAPIName);

            YFCElement templateRootNode = templDoc.getDocumentElement();
            processGetCategoryList(oEnv, root, outDoc, templateRootNode);
            cat.endTimer("getCategoryList");
            return outDoc;
        } else
            throw new YFCException("YCM0039");

    }

    /**
     * Overload with a caller-supplied template; as with the domain list, templateXMLDoc must not
     * be null.
     */
    public YFCDocument getCategoryList(YFSContext oEnv, YFCDocument inXMLDoc, YFCDocument templateXMLDoc) {

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc) + ":" + YFCLogUtil.toString(templateXMLDoc));

        YFCDocument outDoc = YFCDocument.createDocument("CategoryList");
        YFCElement root = inXMLDoc.getDocumentElement();
        YFCElement templateRootNode = templateXMLDoc.getDocumentElement();

        if (null != root) {
            processGetCategoryList(oEnv, root, outDoc, templateRootNode);
            return outDoc;
        } else
            throw new YFCException("YCM0039");

    }

    /**
     * To get the list of Categories based on simple search criteria
     * 
     * @param oEnv
     * @param rootNode
     * @param outDoc
     * @param templateRoot
     */
    @SuppressWarnings("unchecked")
    private void processGetCategoryList(YFSContext oEnv, YFCElement rootNode,
            YFCDocument outDoc, YFCElement templateRoot) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(rootNode) + ":"
                    + YFCLogUtil.toString(outDoc) + ":"
                    + YFCLogUtil.toString(templateRoot));
        }

        List aCategoryList = new ArrayList();

        // The input root must be Category, carrying the filter attributes.
        if (!equals(rootNode.getNodeName(), "Category")) {
            throw new YFCException("YCM0039");
        }

        String orgCode = rootNode.getAttribute("OrganizationCode");

        // Resolves the catalog organization onto the element from the user's organization before
        // the filter is built.
        YCMItemManager.getCatalogOrgFromUserOrg(oEnv, orgCode, rootNode);

        // Without an OrderBy child the list is ordered by CATEGORY_KEY, which key paging relies
        // on; with one, that order is used instead.
        boolean bAppendDefaultOrderBy = false;

        YFCElement eOrderBy = null;
        eOrderBy = rootNode.getChildElement("OrderBy");
        if (YFCCommon.isVoid(eOrderBy)) {
            bAppendDefaultOrderBy = true;
        }

        PLTQueryBuilder pltQryBuilder = getCategoryWhereClause(oEnv, rootNode,
                bAppendDefaultOrderBy);

        // Default page size 10, fetched as 11 rows so formatCategoryListXML can detect another
        // page.
        int maxRecords = 10;

        if (rootNode.hasAttribute("MaximumRecords")
                && !"".equals(rootNode.getAttribute("MaximumRecords").trim())) {
            maxRecords = rootNode.getIntAttribute("MaximumRecords");
        }

        // Default order comes from the where clause itself; an OrderBy child is turned into an
        // order clause by getOrderByClause.
        if (bAppendDefaultOrderBy) {
            YFS_CategoryDBHome.getInstance().listWithWhere(oEnv,
                    pltQryBuilder, aCategoryList, maxRecords + 1);
        } else {
            YFS_CategoryDBHome.getInstance().listWithWhere(oEnv,
                    pltQryBuilder, YFS_CategoryDBHome.getInstance()
                            .getOrderByClause(eOrderBy), aCategoryList,
                    maxRecords + 1);
        }
        // create new instance pltQryBuilder, don't append orderby clause
        pltQryBuilder = getCategoryWhereClause(oEnv, rootNode, false);

        // getting maximum number of records
        int maximumNumberOfRecords = handleMaximumRecords(oEnv, pltQryBuilder,
                templateRoot);

        // The count for TotalNumberOfRecords uses a freshly built where clause without ORDER BY.
        if (aCategoryList.size() > 0) {
            formatCategoryListXML(oEnv, outDoc, aCategoryList, maxRecords,
                    maximumNumberOfRecords, templateRoot);
        }
    }

    /**
     * @param oEnv
     * @param rootNode
     * @return pltQryBuilder
     */
    @SuppressWarnings("unchecked")
    private PLTQueryBuilder getCategoryWhereClause(YFSContext oEnv,
            YFCElement rootNode, boolean bAppendOrderBy) {

        // Joins with AND, in order: the key paging condition, the attribute filter from
        // getWhereClausePS, the published-status filter, a top-level filter for ParentCategoryKey
        // -, and the selling entitlement filter; ORDER BY CATEGORY_KEY is added when asked.
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(rootNode));
        }
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);

        String sStartKey = rootNode.getAttribute("StartCategoryKey");
        String sParentKey = rootNode.getAttribute("ParentCategoryKey");

        // ParentCategoryKey - asks for top-level categories: the attribute is removed from the
        // caller's element so the generated filter ignores it, and PARENT_CATEGORY_KEY = ' ' is
        // added further down.
        if ("-".equals(sParentKey))
            rootNode.removeAttribute("ParentCategoryKey");

        PLTQueryBuilder pltQryBuilderCategory = new PLTQueryBuilder(false);
        PLTQueryBuilder pltCategoryWhere = YFS_CategoryDBHome.getInstance()
                .getWhereClausePS(rootNode);
        // The filter is parenthesised so its conditions join the others as one unit.
        if (!equals(pltCategoryWhere.getReadableWhereClause(), "")) {
            pltQryBuilderCategory.appendOpenParenthesis();
            pltQryBuilderCategory.appendQueryBuilder(pltCategoryWhere);
            pltQryBuilderCategory.appendCloseParenthesis();
        }

        String sStatusClause = "";

        // Empty unless the caller neither asks for unpublished categories nor names a Status, in
        // which case only status 3000 is listed.
        sStatusClause = getStatusWhereClause(oEnv, rootNode);

        // First page: WHERE filter AND status. Later page: CATEGORY_KEY > start key AND filter AND
        // status; e.g. StartCategoryKey K20 resumes after K20.
        if (YFCUtils.isVoid(sStartKey)) {
            if (!equals(pltQryBuilderCategory.getReadableWhereClause(), "")) {
                pltQryBuilder.appendWHERE().appendQueryBuilder(
                        pltQryBuilderCategory);
                if (!equals(sStatusClause, "")) {
                    pltQryBuilder.appendAND().append(sStatusClause);
                }
            } else if (!equals(sStatusClause, "")) {
                pltQryBuilder.appendWHERE().append(sStatusClause);
            }

        } else {
            pltQryBuilder.appendWHERE().appendString("CATEGORY_KEY", ">",
                    sStartKey);
            if (!equals(pltQryBuilderCategory.getReadableWhereClause(), "")) {
                pltQryBuilder.appendAND().appendQueryBuilder(
                        pltQryBuilderCategory);
                if (!equals(sStatusClause, "")) {
                    pltQryBuilder.appendAND().append(sStatusClause);
                }
            } else if (!equals(sStatusClause, "")) {
                pltQryBuilder.appendAND().append(sStatusClause);
            }
        }

        // Top-level categories are stored with a single space as parent key.
        if ("-".equals(sParentKey))
            pltQryBuilder.appendAND().appendString("PARENT_CATEGORY_KEY", "=",
                    " ");

        // include the selling entitlement

        PLTQueryBuilder sEntlWhereClause = getSellingEntitlementWhereClause(
                oEnv, rootNode);
        cat.debug("*******sEntlWhereClause: " + sEntlWhereClause);
        // The entitlement filter is added only when getSellingEntitlementWhereClause produced one.
        if (sEntlWhereClause != null && sEntlWhereClause.hasQueryAdded()) {
            if (equals(pltQryBuilder.getReadableWhereClause(), "")) {
                if (!equals(pltQryBuilderCategory.getReadableWhereClause(), ""))
                {
                    pltQryBuilder.appendWHERE().appendQueryBuilder(
                            pltQryBuilderCategory).appendAND()
                            .appendQueryBuilder(sEntlWhereClause);
                } else {
                    pltQryBuilder.appendWHERE().appendQueryBuilder(
                            sEntlWhereClause);
                }
            } else {
                pltQryBuilder.appendAND().appendQueryBuilder(sEntlWhereClause);
            }
        }

        // Added for order by
        if (bAppendOrderBy) {
            pltQryBuilder.appendOrderBy("CATEGORY_KEY");

        }
        cat
                .debug("*******sCategoryWhere: "
                        + pltQryBuilder.getReadableWhereClause());
        return pltQryBuilder;
    }

    /**
     * @param oEnv
     * @param outDoc
     * @param CategoryList
     * @param maxRecords
     * @param maximumNumberOfRecords
     * @param templateRoot
     */
    private void formatCategoryListXML(YFSContext oEnv, YFCDocument outDoc,
            List CategoryList, int maxRecords, int maximumNumberOfRecords,
            YFCElement templateRoot) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(outDoc) + ":"
                    + YFCLogUtil.toString(CategoryList) + ":" + maxRecords
                    + ":" + YFCLogUtil.toString(templateRoot));
        }

        YFCElement outDocRoot = outDoc.getDocumentElement();

        YFCElement categoryNode = (YFCElement) templateRoot
                .getElementsByTagName("Category").item(0);

        // Same look-ahead trimming as the domain list: 11 rows with maxRecords 10 gives
        // TotalCategoryList 10 and LastRecordSet N.
        if (CategoryList.size() > maxRecords) {
            outDocRoot.setAttribute("LastRecordSet", "N");
            outDocRoot
                    .setAttribute("TotalCategoryList", CategoryList.size() - 1);
            CategoryList.remove(CategoryList.size() - 1);
        } else {

            outDocRoot.setAttribute("LastRecordSet", "Y");
            outDocRoot.setAttribute("TotalCategoryList", CategoryList.size());

        }

        // TotalNumberOfRecords is the full count from handleMaximumRecords, set only when the
        // template asks for it.
        if (totalNumberRequired(templateRoot)) {
            outDocRoot.setAttribute("TotalNumberOfRecords",
                    maximumNumberOfRecords);
        }

        YFS_Category oCategory;
        YFCElement detailNode;
        for (int i = 0; i < CategoryList.size(); i++) {

            oCategory = (YFS_Category) CategoryList.get(i);
            detailNode = oCategory.getXML(outDoc, categoryNode);
            if (detailNode != null) {
                outDocRoot.appendChild(detailNode);
                // Ends as the key of the last rendered row, for use as StartCategoryKey on the
                // next page.
                outDocRoot.setAttribute(
                        "LastCategoryKey",
                        detailNode.getAttribute("CategoryKey"));
            }
        }

    }

    /**
     * 
     * delete all the child categories of a given category before it is
     * deleted
     * 
     * @param oEnv
     * @param oCurrentCategory
     */
    private void deleteAllChildCategories(YFSContext oEnv,
            YFS_Category oCurrentCategory) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCurrentCategory));
        }

        // create the where clause for searching on cat path
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        // Descendants are all categories of the organization whose path starts with this path plus
        // /. For each, its additional attributes and item links are deleted before
        // deleteRecursive; any failure becomes YCM0011 with the WHERE clause.
        try {
            pltQryBuilder.appendWHERE().appendString("CATEGORY_PATH", "LIKE",
                    oCurrentCategory.getCategory_Path() + "/%");
            pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=",
                    oCurrentCategory.getOrganization_Code());
            List lstCategories = YFS_CategoryDBHome.getInstance()
                    .listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);

            YFS_Category oCategory = null;

            // the list of categories must be deleted first
            for (int i = 0; i < lstCategories.size(); i++) {
                oCategory = (YFS_Category) lstCategories.get(i);

                String sCatKey = oCategory.getCategory_Key();
                if (!YFCObject.isVoid(sCatKey)) {
                    // first delete the additional attribute from category
                    processDeleteCategoryAdditionalAttribute(oEnv, sCatKey);
                }
                // A null item means the category's links are deleted without narrowing by item.
                processDeleteCategoryItem(oEnv, oCategory, null);
                oCategory.deleteRecursive();
            }

        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCM0011");
            ex.setAttribute(
                    YFSSystem.getString(oEnv.getYFCLocale(), "WhereClause"),
                    pltQryBuilder.getReadableWhereClause());

            throw ex;
        }

    }

    /**
     * 
     * To get the status related where clause.It is decided depending on whether
     * status attribute is present in the input xml.
     * 
     * @param oEnv
     * @param rootNode
     * @return String
     * 
     */
    private String getStatusWhereClause(YFSContext oEnv, YFCElement rootNode) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(rootNode));
        }
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
        String sCategoryStatus = rootNode.getAttribute("Status");

        // Example: no Status and no GetUnpublishedCategories gives STATUS = '3000'; a Status, or
        // GetUnpublishedCategories Y, gives an empty string and leaves status to getWhereClausePS.
        if (!equals(rootNode.getAttribute("GetUnpublishedCategories"), "Y")
                && isVoid(sCategoryStatus))
            pltQryBuilder.appendString("STATUS", "=", "3000");

        return pltQryBuilder.getReadableWhereClause();
    }

    // ======================================================
    /**
     * Adds items to or removes items from categories, as given by the Action
     * of each CategoryItem in the input.
     * 
     * @param oEnv
     * @param inXMLDoc
     */
    public void modifyCategoryItem(YFSContext oEnv, YFCDocument inXMLDoc) {
        // For each Category element, reads the category and applies each CategoryItem: Delete
        // unlinks the item, anything else links it. Model items pass the change on to their
        // children, and finally the category's additional attributes are copied to newly linked
        // items or removed from unlinked ones.
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(inXMLDoc));
        }
        if (inXMLDoc != null) {

            YFCElement root = inXMLDoc.getDocumentElement();
            // The calling organization is read from the root and passed to the item search for
            // every CategoryItem.
            String sCallingOrgCode = root
                    .getAttribute("CallingOrganizationCode");
            if (root != null) {
                YFCNodeList CategoryList = root
                        .getElementsByTagName("Category");
                if (CategoryList.getLength() == 0) {
                    throw new YFCException("YCM0039");
                }
                for (int i = 0; i < CategoryList.getLength(); i++) {
                    YFCElement CategoryNode = (YFCElement) CategoryList.item(i);
                    if (CategoryNode != null) {

                        List colItemsForCreate = null;
                        List colItemsForDelete = null;
                        String sCategoryKey = CategoryNode
                                .getAttribute("CategoryKey");
                        String sCategoryOrgCode = CategoryNode
                                .getAttribute("OrganizationCode");
                        String sCategoryPath = CategoryNode
                                .getAttribute("CategoryPath");

                        // The category must exist; a miss fails with YCM0034.
                        YFS_Category oCategory = readCategoryFromDB(oEnv,
                                CategoryNode, true);

                        YFCElement CategoryItemList = (YFCElement) CategoryNode
                                .getElementsByTagName("CategoryItemList")
                                .item(0);
                        if (CategoryItemList != null) {
                            YFCNodeList CategoryItems = CategoryItemList
                                    .getElementsByTagName("CategoryItem");
                            // Both lists are fresh for each Category element, so mass updates
                            // never mix categories.
                            colItemsForCreate = new ArrayList();
                            colItemsForDelete = new ArrayList();

                            for (int j = 0; j < CategoryItems.getLength(); j++) {
                                YFCElement CategoryItemNode = (YFCElement) CategoryItems
                                        .item(j);
                                YFS_Item oItem = null;
                                // For Delete the item is read directly from the element's item
                                // identifiers; a miss fails with YCM0035.
                                if (equals(CategoryItemNode
                                        .getAttribute("Action"), "Delete")) {

                                    oItem = YCMItemManager.readItem(oEnv,
                                            CategoryItemNode);
                                    if (oItem == null) {
                                        YFCException ex = new YFCException(
                                                "YCM0035");
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_CATEGORY_KEY"),
                                                        sCategoryKey);
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_CATEGORY_PATH"),
                                                        sCategoryPath);
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_ORGANIZATION_CODE"),
                                                        sCategoryOrgCode);

                                        throw ex;

                                    }

                                    // A model child cannot leave a category its model item belongs
                                    // to.
                                    validateModelChild(oCategory, oItem,
                                            CategoryItemNode
                                                    .getAttribute("Action"));
                                    colItemsForDelete.add(oItem);

                                    // The link row is removed at once; attribute cleanup for all
                                    // unlinked items runs in performMassUpdates after the loop.
                                    processDeleteCategoryItem(oEnv, oCategory,
                                            oItem);
                                } else {

                                    YCMItemManager oMgr = new YCMItemManager();

                                    // For linking, the item is found through the item list search
                                    // with GetUnpublishedItems Y, so unpublished items can be
                                    // linked too.
                                    YFCElement eItem = YFCDocument
                                            .createDocument("Item")
                                            .getDocumentElement();
                                    eItem
                                            .setAttributes(CategoryItemNode
                                                    .getAttributes());
                                    eItem.setAttribute("GetUnpublishedItems",
                                            "Y");
                                    eItem.setAttribute(
                                            "CallingOrganizationCode",
                                            sCallingOrgCode);

                                    // The first item returned is used when the search yields
                                    // several.
                                    List<YFS_Item> oItemList = oMgr
                                            .getItemListObjects(oEnv, eItem,
                                                    null);

                                    if (oItemList != null
                                            && !oItemList.isEmpty()) {
                                        oItem = (YFS_Item) oItemList.get(0);

                                    }

                                    if (oItem == null) {
                                        YFCException ex = new YFCException(
                                                "YCM0035");
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_CATEGORY_KEY"),
                                                        sCategoryKey);
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_CATEGORY_PATH"),
                                                        sCategoryPath);
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_ORGANIZATION_CODE"),
                                                        sCategoryOrgCode);
                                        ex.setAttribute("ItemID", eItem
                                                .getAttribute("ItemID"));
                                        ex.setAttribute("ItemKey", eItem
                                                .getAttribute("ItemKey"));
                                        ex.setAttribute("UnitOfMeasure", eItem
                                                .getAttribute("UnitOfMeasure"));

                                        throw ex;
                                    }

                                    // A model child can join only categories its model item
                                    // already has.
                                    validateModelChild(oCategory, oItem,
                                            CategoryItemNode
                                                    .getAttribute("Action"));

                                    // collect items that inherit values from
                                    // the category
                                    if (isValidItemSubCatalogOrgForInheritingValues(
                                            oEnv, oItem, oCategory)) {
                                        // Only items whose sub-catalog organization agrees with
                                        // the category's inherit its values; the others are linked
                                        // without inheriting.
                                        colItemsForCreate.add(oItem);
                                    }

                                    processCreateCategoryItem(oEnv, oCategory,
                                            oItem, CategoryItemNode);

                                }

                                // for every model item within passed items,
                                // propagate the category to its children
                                if (YFCCommon.equals(oItem.getIs_Model_Item(),
                                        "Y")) {
                                    // Model items pass the same action to their children so the
                                    // children stay in line with what validateModelChild requires.
                                    propagateCategoryToModelItemChildren(oEnv,
                                            oCategory,
                                            oItem,
                                            CategoryItemNode
                                                    .getAttribute("Action"));
                                }
                            }

                            // Inherited additional attributes are inserted for linked items or
                            // deleted for unlinked ones only after every CategoryItem of this
                            // element is processed.
                            performMassUpdates(oEnv, colItemsForCreate,
                                    colItemsForDelete, oCategory);

                        }
                    }
                }
            }
        } else {
            throw new YFCException("YCM0039");
        }

    }

    /**
     * Requires either a category key, or both organization and path; otherwise YCM0002.
     */
    private void validateCategory(YFSContext oEnv, String sCategoryKey,
            String sCategoryOrgCode, String sCategoryPath) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + sCategoryKey + ":" + sCategoryOrgCode + ":"
                    + sCategoryPath);
        }

        if (isVoid(sCategoryKey)
                && (isVoid(sCategoryOrgCode) || isVoid(sCategoryPath))) {
            YFCException ex = new YFCException("YCM0002");
            ex.setAttribute("ErrorInfo", YFSSystem.getString(
                    oEnv.getYFCLocale(),
                    "YCM_EITHER_CATEGORY_KEY_OR_ORG_CODE_AND_CATEGORYPATH_MANDATORY"));
            throw ex;
        }
    }

    /**
     * Looks a category up by primary key when one is given; otherwise by path and organization,
     * plus domain key when known. Without a domain key the same path may exist in several domains,
     * so two rows are fetched and a second match fails with YFS10002.
     */
    @SuppressWarnings("unchecked")
    private YFS_Category getSpecifiedCategory(YFSContext oEnv,
            String sCategoryKey, String sCategoryOrgCode,
            String sCategoryDomainKey, String sCategoryPath) {
        cat.beginTimer("getSpecifiedCategory");

        try {

            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                        + sCategoryKey + ":" + sCategoryOrgCode + ":"
                        + sCategoryDomainKey + ":" + sCategoryPath);
            }

            PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
            YFS_Category oCategory = null;
            // A key, when present, wins over path, organization and domain.
            if (isVoid(sCategoryKey)) {
                pltQryBuilder.appendWHERE().appendString("CATEGORY_PATH", "=",
                        sCategoryPath);
                pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE",
                        "=", sCategoryOrgCode);

                if (!YFCUtils.isVoid(sCategoryDomainKey)) {
                    pltQryBuilder.appendAND().appendString(
                            "CATEGORY_DOMAIN_KEY", "=", sCategoryDomainKey);
                    // With a domain key the combination is expected to be unique, so
                    // selectWithWhere reads one record or null.
                    oCategory = YFS_CategoryDBHome.getInstance().selectWithWhere(
                            oEnv, pltQryBuilder);
                } else {

                    List colCategories = YFS_CategoryDBHome.getInstance().listWithWhere(
                            oEnv, pltQryBuilder, 2);
                    // Fetching two rows is enough to tell a unique path from an ambiguous one.
                    if (colCategories.size() > 1) {
                        YFCException ex = new YFCException(
                                "YFS10002");
                        ex.setAttribute("CategoryDomainKey", sCategoryDomainKey);
                        ex.setAttribute("CategoryPath", sCategoryPath);
                        ex.setAttribute("Organization", sCategoryOrgCode);
                        throw ex;
                    } else if (colCategories.size() > 0) {
                        oCategory = (YFS_Category) colCategories.get(0);
                    }

                }
            } else {
                // selectWithPK returns null for an unknown key, which callers handle.
                oCategory = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv,
                        sCategoryKey);
                
            }

            return oCategory;
        } finally {
            cat.endTimer("getSpecifiedCategory");
        }
    }

    /**
     * 
     * Deletes the category item records of the category, limited to the
     * given item when one is passed.
     * 
     * @param oEnv
     * @param oCategory
     * @param oItem
     */
    @SuppressWarnings("unchecked")
    private void processDeleteCategoryItem(YFSContext oEnv,
            YFS_Category oCategory, YFS_Item oItem) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCategory) + ":"
                    + YFCLogUtil.toString(oItem));
        }

        String sCategoryKey = oCategory.getCategory_Key();

        // Matches links of this category, narrowed to one item when an item is passed.
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder.appendWHERE().appendString("CATEGORY_KEY", "=",
                sCategoryKey);
        if (oItem != null) {
            pltQryBuilder.appendAND().appendString("ITEM_KEY", "=",
                    oItem.getItem_Key());
        }

        List CategoryItemList = YFS_Category_ItemDBHome.getInstance()
                .listWithWhere(oEnv, pltQryBuilder, 1);

        Iterator i = CategoryItemList.iterator();
        YFS_Category_Item oCategoryItem;
        while (i.hasNext()) {
            oCategoryItem = (YFS_Category_Item) i.next();
            // The item object is attached to each link before it is deleted.
            oCategoryItem.setItem(oItem);
            cat.debug("Deleting Category Item");
            cat.debug("Is item null? " + oItem);
            oCategoryItem.delete();
        }

    }

    /**
     * Creates a link between category and item: attributes from the element are read first, then
     * item and category keys are set so the element cannot point the link elsewhere.
     */
    @SuppressWarnings("unchecked")
    private void processCreateCategoryItem(YFSContext oEnv,
            YFS_Category oCategory, YFS_Item oItem, YFCElement CategoryItemNode) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCategory) + ":"
                    + YFCLogUtil.toString(oItem) + ":"
                    + YFCLogUtil.toString(CategoryItemNode));
        }
        String sItemKey = oItem.getItem_Key();
        String sCategoryKey = oCategory.getCategory_Key();

        YFS_Category_Item oCategoryItem = YFS_Category_Item.newInstance(oEnv);
        if (CategoryItemNode != null) {
            // A null element, as sent for model children, leaves only the keys and item set.
            oCategoryItem.readXML(CategoryItemNode);
        }
        oCategoryItem.setItem_Key(sItemKey);
        oCategoryItem.setCategory_Key(sCategoryKey);
        oCategoryItem.setItem(oItem);
      
        oCategoryItem.updateRecursive();

    }

    /**
     * Copies the category's additional attributes onto one item for the given operation and saves
     * them through YCMItemManager.processManageOneItem as a Modify of that item.
     */
    private void processAdditionalAttributeForItem(YFSContext oEnv,
            YFS_Category oCategory, YFS_Item oItem, String operation) {
        cat.beginTimer("processAdditionalAttributeForItem");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCategory) + ":"
                    + YFCLogUtil.toString(oItem) + ":"
                    + YFCLogUtil.toString(operation));
        }

        YFCElement itemAddnlAttrtemplate = getAddnlItemAttributeTemplate(oEnv,
                "CategoryItem");

        // making document for additional attribute
        YFCElement retVal = YFCDocument.createDocument("Item")
                .getDocumentElement();
        retVal.setAttribute("ItemKey", oItem.getItem_Key());

        // The template drops ParentKey and AdditionalAttributeKey, so the copies are added as new
        // rows for the item.
        oItem.pushAddnlAttributeListFromCategory(oEnv, oCategory, retVal,
                itemAddnlAttrtemplate, false, operation);
        // call manageOneItem
        YCMItemManager mgr = new YCMItemManager();
        mgr.processManageOneItem(oEnv, retVal, "Modify");
        cat.endTimer("processAdditionalAttributeForItem");

    }
    
    /**
     * Counts all matching categories only when the template asks for TotalNumberOfRecords;
     * otherwise returns 0 without a query.
     */
    private int handleMaximumRecords(YFSContext oEnv,
            PLTQueryBuilder pltQryBuilder, YFCElement templateRootNode) {
        int maximumNumberOfRecords = 0;
        if (totalNumberRequired(templateRootNode)) {
            maximumNumberOfRecords = YFS_CategoryDBHome.getInstance().countWithWhere(oEnv, pltQryBuilder);
        }
        return maximumNumberOfRecords;
    }
	/**
	 * Gives whether total number is required by reading template or not
	 *
	 * @param templateRootNode
	 * @return
	 */
	private boolean totalNumberRequired(YFCElement templateRootNode) {
		if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
			return true;
		}
		return false;
	}

	/**
	 * Derives the ID and parent from CategoryPath for a new category without a parent key.
	 * Example: /Master/Shoes/Boots with no ID sets ID Boots and finds or creates /Master/Shoes as
	 * parent; /Master/Boots has its parent at the root, so no parent is set.
	 */
	private void defaultParentKeyFromPath(YFSContext oEnv,
			YFS_Category oCategory) {
		String sPath = oCategory.getCategory_Path();
		String sCategoryId = oCategory.getCategory_Id();
		String sPathCategoryId = getCategoryIDFromPath(oEnv, sPath);
		// An ID that differs from the last path segment fails with YCMTEL_0001, e.g. ID Sandals
		// with path /Master/Shoes/Boots.
		if (isVoid(sCategoryId)) {
			// Set of Category ID from path if it was not explicitly set.
			sCategoryId = sPathCategoryId;
			oCategory.setCategory_Id(sCategoryId);
		} else if (!sCategoryId.equals(sPathCategoryId)) {
			// Validate that the last token in category path and Category ID are the same.
			YFCException ex = new YFCException("YCMTEL_0001");
			ex.setAttribute("CategoryPath", sPath);
			ex.setAttribute("CategoryID", sCategoryId);
			throw ex;
		}

		String sParentPath = getParentCategoryPath(oEnv, sPath);
		// A path with no parent part, such as Boots or /Master, fails with YCMTEL_0001.
		if (isVoid(sParentPath)) {
			// A path without a parent path is rejected.
			YFCException ex = new YFCException("YCMTEL_0001");
			ex.setAttribute("CategoryPath", sPath);
			ex.setAttribute("CategoryID", sCategoryId);
			throw ex;
		}
		int idex = sParentPath.lastIndexOf("/");
		// A parent path like /Master has its only slash at position 0 and is the domain root,
		// which is not a category.
		if (idex <= 0) {
			// This indicates that parent is root category - leave the parent pointer as is that should be a
			// null.
			return;
		}
		YFS_Category oParent = defaultAndCreateParentFromPathRecursively(oEnv, sParentPath,
				oCategory.getCategory_Domain_Key(), oCategory.getOrganization_Code(), oCategory.getSub_Cat_Org_Code());

		// Associoate the parent.
		oCategory.setParent_Category_Key((oParent == null) ? "" : oParent.getCategory_Key());
		oCategory.setParentCategory(oParent);
	}

	/**
	 * Returns the category at sPath, creating it and any missing ancestors first. Example: for
	 * /Master/Shoes/Kids with only /Master/Shoes existing, it finds Shoes and creates Kids under
	 * it; had Shoes been missing, it would have been created first with no parent.
	 */
	private YFS_Category defaultAndCreateParentFromPathRecursively(YFSContext oEnv, String sPath,
			String sDomainKey, String sOrgCode, String sSubCatOrgCode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("defaultAndCreateParentFromPathRecursively: "
					+ sPath + ":" + sDomainKey + ":" + sOrgCode);
		}
		if (isVoid(sPath)) {
			return null;
		}
		int idex = sPath.lastIndexOf("/");
		// A slash only at position 0 is the domain root, which has no category.
		if (idex == 0) {
			// Root elements should be ignored essentially.
			return null;
		}
		// A non-empty path without any slash cannot be placed in the tree.
		if (idex < 0) {
			// The presence of / is compulsory if path is not null.
			throw new YFCException("YCMTEL_0001");
		}
		// Attempt to get the category with the said path; it is created below if there is none.
		YFS_Category oCategory = getSpecifiedCategory(oEnv, null, sOrgCode,
				sDomainKey, sPath);
		// An existing category ends the recursion, so ancestors above it are not looked up.
		if (oCategory != null) {
			cat.debug("Found parent category: "
					+ oCategory.getCategory_Key());
			return oCategory;
		}

		// Now process parents rather than this one.
		String sParentPath = getParentCategoryPath(oEnv, sPath);
		// Ancestors are resolved first so the new category can point at its parent.
		YFS_Category oParent = defaultAndCreateParentFromPathRecursively(oEnv, sParentPath,
				sDomainKey, sOrgCode, sSubCatOrgCode);
		oCategory = YFS_Category.newInstance(oEnv);
		oCategory.setCategory_Id(getCategoryIDFromPath(oEnv, sPath));
		oCategory.setCategory_Domain_Key(sDomainKey);
		oCategory.setOrganization_Code(sOrgCode);
		// Associoate the parent.
		oCategory.setParent_Category_Key((oParent == null) ? "" : oParent.getCategory_Key());
		oCategory.setSub_Cat_Org_Code(sSubCatOrgCode);

		// The new ancestor goes through the normal create checks and path setting with no element,
		// so nothing is inherited from its parent.
		processCreateCategory(oEnv, oCategory, null);
		cat.debug("Created parent category '"
				+ oCategory.getCategory_Id() + "': "
				+ oCategory.getCategory_Key());
		return oCategory;
	}

	/**
	 * Generates a mass audit ID and returns it.
	 *
	 * @param oEnv
	 *            YFSContext Context object. Used for obtaining the next mass audit ID.
	 * @return String Mass Audit ID.
	 */
	public static String getMassAuditID(YFSContext oEnv) {
		// Takes the next value of SEQ_YFS_MASS_AUDIT_ID; each mass statement gets its own ID so
		// the rows it writes can be audited together.
		long lAuditID = oEnv.getNextDBSeqNo("SEQ_YFS_MASS_AUDIT_ID", 40);

		// Return String value of lAuditID as it will be inserted into VARCHAR field.
		return String.valueOf(lAuditID);
	}

	/**
	 * Creates a new instance of YFS_Catalog_Mass_Audit object and sets values to specific parameters.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param operation
	 *            String Operation being audited.
	 * @param sTableName
	 *            String Name of the table for which audit record is to be created.
	 * @param sTableKey
	 *            String Table key of the row for which audit record is to be created.
	 * @param sAuditID
	 *            String Mass audit ID.
	 * @param auditXML
	 *            YFCElement Change XML.
	 * @return YFS_Catalog_Mass_Audit New Mass Audit object with above values set.
	 */
	private YFS_Catalog_Mass_Audit createCatalogMassAuditRecord(YFSContext oEnv, String operation,
			String sTableName, String sTableKey, String sAuditID, YFCElement auditXML) {
		// The record is only built here; logCatalogMassAudit adds the input criteria and inserts
		// it.
		YFS_Catalog_Mass_Audit oMassAudit = YFS_Catalog_Mass_Audit.newInstance(oEnv);
		oMassAudit.setMass_Audit_ID(sAuditID);
		oMassAudit.setTable_Name(sTableName);
		oMassAudit.setOperation(operation);
		oMassAudit.setTable_Key(sTableKey);
		oMassAudit.setChange_XML(auditXML.toString());
		return oMassAudit;

	}

	private void logCatalogMassAudit(YFSContext oEnv, List colMassAuditRecord, YFCElement inputXML) {
		// inputXML is the search criteria passed in to DB layer

		cat.debug("logCatalogMassAudit");
		cat.beginTimer("logCatalogMassAudit");
		//create records and insert a new record into the YFS_Catalog_Mass_Audit table.
		Iterator iter = colMassAuditRecord.iterator();
		while (iter.hasNext()) {
			YFS_Catalog_Mass_Audit obj = (YFS_Catalog_Mass_Audit) iter.next();
			// Every record in the collection gets the same criteria XML before it is inserted.
			obj.setInput_Criteria_XML(inputXML.toString());
			obj.insert();
		}
		cat.endTimer("logCatalogMassAudit");
	}

	/**
	 * Constructs the criteria to perform mass update based on input Category object. Generates input Criteria XML
	 * from the input Category object, which is used for logging in the YFS_CATALOG_MASS_AUDIT table.
	 *
	 * @param oCurrentCategory
	 *            YFS_Category Current YFS_Category instance used for preparing the Criteria object.
	 * @return YFCElement Criteria xml generated.
	 */
	private YFCElement getInputCriteriaXML(YFS_Category oCurrentCategory) {
		YFCElement inputCriteria = YFCDocument.createDocument("InputCriteria").getDocumentElement();
		YFCElement child = inputCriteria.createChild("Category");
		child.setAttribute("CategoryKey", oCurrentCategory.getCategory_Key());
		child.setAttribute("CategoryID", oCurrentCategory.getCategory_Id());
		child.setAttribute("OrganizationCode", oCurrentCategory.getOrganization_Code());
		child.setAttribute("CategoryPath", oCurrentCategory.getCategory_Path());
		return inputCriteria;
	}

	/**
	 * Generates xml from the audit IDs plus audit tablescodes and invokes insert audit method to keep track of
	 * updates that are done on a set basis to have some track of records updated.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param massAuditIDMap
	 *            Map of MassAuditIDs with corresponding audit table codes to be audited.
	 */
	private void logAuditForMassUpdate(YFSContext oEnv, Map massAuditIDMap) {
		// For each mass audit ID, writes one audit row per data row tagged with it, with audit XML
		// AuditDetail carrying the ID. The table type for the table code's DB home is passed on to
		// the SQL execution.
		cat.beginTimer("logAuditForMassUpdate");
		YFCDocument auditXML = YFCDocument.createDocument();
		Iterator iter = massAuditIDMap.keySet().iterator();
		while (iter.hasNext()) {
			String massAuditID = (String) iter.next();
			String tableCode = (String) massAuditIDMap.get(massAuditID);
			String sTableType = YSCMultiSchemaHelper.TableTypeHelper.getDefaultTableType(oEnv,
					YFCEntityDBHome.lookupDBHome(tableCode));

			YFCElement eAuditXML = auditXML.createElement("AuditDetail");
			eAuditXML.setAttribute("MassAuditID", massAuditID);
			// The temp-table form runs when getDBType() is 2, the single INSERT ... SELECT for
			// other types.
			if (oEnv.getDBType() == 2) {
				insertAuditForSqlServer(oEnv, massAuditID, tableCode, eAuditXML.toString(), sTableType);
			} else {
				insertAudit(oEnv, massAuditID, tableCode, eAuditXML.toString(), sTableType);
			}
		}
		cat.endTimer("logAuditForMassUpdate");
	}

	/**
	 * Inserts records in YFS_Audit table for the rows carrying the given mass audit ID.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param massAuditID
	 *            MassAuditID to be audited.
	 * @param tableCode
	 *            Audit Table code of audit table to be audited.
	 * @param auditXML
	 *            XML for keeping track of audit. In this case, it contains the MassAuditID.
	 */
	private void insertAudit(YFSContext oEnv,String massAuditID, String tableCode, String auditXML, String sTableType){
		/* Note: The AuditXML should contain only the following tags for mass update
		   "<AuditDetail MassAuditID="MassAuditID" /> " */
		cat.debug("insertAudit :: massAuditID - '"
				+ massAuditID + "': tableCode - " + tableCode);
		// Builds one INSERT INTO YFS_AUDIT ... SELECT that writes a row per data row with this
		// MASS_AUDIT_ID, using the row's key as table_key.
		StringBuffer sSQL = new StringBuffer();

		sSQL.append("insert into YFS_AUDIT (audit_key, reference_6, table_name, audit_xml, createuserid, modifyuserid, "
						+ "createprogid, modifyprogid, createts, modifyts, lockid, table_key) "
				);

		String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
		if (oEnv.getDBType() == 3){
			sSQL.append("select CONCAT(CONCAT(" + sPKPrefix + ",REPLACE(REPLACE(SUBSTR(CHAR(CURRENT TIMESTAMP),3,18),'-',''),'.','')),RTRIM(CHAR(NEXTVAL FOR SEQ_YFS_TABLE_KEY))), ");
		} else if (oEnv.getDBType() == 1){
			sSQL.append("select " + sPKPrefix + "||TO_CHAR(sysdate,'YYMMDDHH24MISS')||TO_CHAR(SEQ_YFS_TABLE_KEY.NEXTVAL), ");
		}
		// The mass audit ID goes into reference_6, the table code into table_name and the XML into
		// audit_xml.
		sSQL.append("'" + massAuditID + "', ");
		sSQL.append("'" + tableCode + "', ");
		sSQL.append("'" + auditXML + "', ");

		sSQL.append(" '").append(oEnv.getUserID()).append("', '").append(oEnv.getUserID())
				.append("', ");
		sSQL.append("'").append(oEnv.getProgID()).append("', '").append(oEnv.getProgID())
				.append("', ");

		sSQL.append(
				YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ")
				.append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ");
		sSQL.append(" 0, ");
		// Only Additional Attribute and Item Attribute tables are handled here.
		if(tableCode.equals(YFS_Additional_Attribute.getTableCode())){
			sSQL.append(" ADDITIONAL_ATTRIBUTE_KEY ");
			buildAuditWhereClauseForAddnlAttrib(sSQL, massAuditID);
		}
		else if(tableCode.equals(YFS_Item_Attr.getTableCode())){
			sSQL.append(" ITEM_ATTR_KEY ");
			buildAuditWhereClauseForItemAttrib(sSQL, massAuditID);
		}

		List colSQL = new ArrayList();
		colSQL.add(sSQL.toString());

		Map entitySQLListMap = new HashMap();
		entitySQLListMap.put(YFS_AuditDBHome.getInstance(), colSQL);
		YSCExecuteSqlUtil.executeBatchSQL(oEnv, entitySQLListMap, sTableType);
	}

	/**
	 * Inserts records in YFS_Audit table for the rows carrying the given mass audit ID.<br>
	 * <b>This code is specific to SQL SERVER and will not work for Oracle.</b>
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param massAuditID
	 *            MassAuditID to be audited.
	 * @param tableCode
	 *            Audit Table code of audit table to be audited.
	 * @param auditXML
	 *            XML for keeping track of audit. In this case, it contains the MassAuditID.
	 */
	private void insertAuditForSqlServer(YFSContext oEnv, String massAuditID, String tableCode,
			String auditXML, String sTableType){
		/*
		 * Note: The AuditXML should contain only the following tags for mass update "<AuditDetail
		 * MassAuditID="MassAuditID" /> "
		 */

		StringBuffer insertSql = new StringBuffer();
		// Temp-table form of insertAudit: the keys of the tagged rows are numbered into a temp
		// table named with the transaction ID, with IDENTITY seeded from SEQ_YFS_ADDNL_ATTR_KEY
		// times 100; the audit rows are inserted from it when it has rows, and then it is dropped.
		String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
		int nNumberOfRecs = -1;
		String tempTableName = "#YFS_AUDIT" + oEnv.getTxnID();

		// Generate a Start with value from the seq no.
		long startWith = oEnv.getNextDBSeqNo("SEQ_YFS_ADDNL_ATTR_KEY");

		startWith *= 100;

		StringBuffer selectQry = new StringBuffer();

		selectQry.append(" SELECT IDENTITY(INT, ").append(Long.toString(startWith)).append(
				" , 1) AS AUDIT_KEY, ");
		// The key column and source table depend on the table code, as in insertAudit.
		if(tableCode.equals(YFS_Additional_Attribute.getTableCode())){
			selectQry.append(" ADDITIONAL_ATTRIBUTE_KEY ");
			selectQry.append(" INTO ").append(tempTableName);
			buildAuditWhereClauseForAddnlAttrib(selectQry,massAuditID);
		}

		else if(tableCode.equals(YFS_Item_Attr.getTableCode())){
			selectQry.append(" ITEM_ATTR_KEY ");
			selectQry.append(" INTO ").append(tempTableName);
			buildAuditWhereClauseForItemAttrib(selectQry,massAuditID);
		}
		// This statement only fills the temp table; its count is not used.
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv, selectQry.toString(),sTableType);

		insertSql.append(" if exists ( Select * from " + tempTableName + " ) ");
		insertSql.append("insert into YFS_AUDIT (audit_key, reference_6, table_name, audit_xml, table_key, "
						+ "createuserid, modifyuserid, createprogid, modifyprogid, createts, modifyts, lockid) ");

		insertSql.append("select (" + sPKPrefix
				+ " + RIGHT(replace(replace(replace(replace(CONVERT(varchar, getdate(), 121 ),'-',''),' ',''),':',''),'.',''), 13) + RIGHT(RTRIM(CONVERT(CHAR, AUDIT_KEY)),7) ), ");

		insertSql.append("'" + massAuditID + "', ");
		insertSql.append("'" + tableCode + "', ");
		insertSql.append("'" + auditXML + "', ");

		// table_key sits in the middle of this column list, so the key column is selected at that
		// position.
		if(tableCode.equals(YFS_Additional_Attribute.getTableCode())){
			insertSql.append(" ADDITIONAL_ATTRIBUTE_KEY ");
		}

		else if(tableCode.equals(YFS_Item_Attr.getTableCode())){
			insertSql.append(" ITEM_ATTR_KEY ");
		}

		insertSql.append(", '").append(oEnv.getUserID()).append("', '")
				.append(oEnv.getUserID()).append("', ");
		insertSql.append("'").append(oEnv.getProgID()).append("', '")
				.append(oEnv.getProgID()).append("', ");
		insertSql.append(
				YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ")
				.append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ");
		insertSql.append(" 0 ");

		insertSql.append(" FROM ");
		insertSql.append(tempTableName);
		// if exists skips the insert when no tagged rows were found.
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv, insertSql.toString(),sTableType);

		String dropTable = "DROP TABLE " + tempTableName;
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv, dropTable,sTableType);

	}

	/**
	 * This method will include the where clause that will form the select statement from which Audit records will be
	 * created.
	 *
	 * @param sSQL
	 *            StringBuffer The SQL statement on which the where clauses are to be appended.
	 * @param massAuditID
	 *            String MassAuditID for which audit records are to be created.
	 */
	private void buildAuditWhereClauseForAddnlAttrib(StringBuffer sSQL, String massAuditID){
		//For Audit table we need a SQL query contining list of Additional Attribute keys.
		sSQL.append(" FROM YFS_ADDITIONAL_ATTRIBUTE  WHERE ADDITIONAL_ATTRIBUTE_KEY IN (");

		// Tagged rows are found by MASS_AUDIT_ID; the outer FROM gives the SELECT its source
		// table.
		sSQL.append(" SELECT ADDITIONAL_ATTRIBUTE_KEY FROM  YFS_ADDITIONAL_ATTRIBUTE WHERE ");
		sSQL.append(" MASS_AUDIT_ID = '" + massAuditID + "' ");

		sSQL.append(") ");
	}

	/**
	 *This method will include the where clause that will form the select statement from which Audit records will be
	 * created.
	 *
	 * @param sSQL
	 *            StringBuffer The SQL statement on which the where clauses are to be appended.
	 * @param massAuditID
	 *            String MassAuditID for which audit records are to be created.
	 */
	private void buildAuditWhereClauseForItemAttrib(StringBuffer sSQL, String massAuditID){
		//For Audit table we need a SQL query contining list of Item Attribute keys.
		sSQL.append(" FROM YFS_ITEM_ATTR  WHERE ITEM_ATTR_KEY IN (");

		sSQL.append(" SELECT ITEM_ATTR_KEY FROM  YFS_ITEM_ATTR WHERE ");
		sSQL.append(" MASS_AUDIT_ID = '" + massAuditID + "' ");

		sSQL.append(") ");
	}

	/**
	 * This method validates whether item sub catalog organization is same as that of the category or
	 * not.<br>
	 * If they are different default value cannot be used.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param oItem
	 *            Item object.
	 * @param oCategory
	 *            Category object.
	 * @return boolean Derived result of the validation.
	 */
	private boolean isValidItemSubCatalogOrgForInheritingValues(YFSContext oEnv, YFS_Item oItem,
			YFS_Category oCategory) {
		// True when both codes are empty or both are equal; false when only one is set or they
		// differ. Example: item S1 with an empty category code gives false; both S1 gives true.
		String sItemSubCatOrg = oItem.getSub_Cat_Org_Code();
		String sCategorySubCatOrg = oCategory.getSub_Cat_Org_Code();

		// An item with its own sub-catalog organization must match the category's.
		if (!YFCCommon.isVoid(sItemSubCatOrg)
				&& !YFCCommon.equals(sItemSubCatOrg, sCategorySubCatOrg)) {
			return false;
		}
		// A category with a sub-catalog organization only passes values to items with the same
		// one.
		if (!YFCCommon.isVoid(sCategorySubCatOrg)
				&& !YFCCommon.equals(sCategorySubCatOrg, sItemSubCatOrg)) {
			return false;
		}
		return true;
	}


	/**
	 * Builds and returns the Entitlement portion of the where clause with the indicated organization.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param inElem
	 *            Input XML from which Calling Organization would be obtained.
	 * @return PLTQueryBuilder The Entitlement portion of the where clause.
	 */
	private PLTQueryBuilder getSellingEntitlementWhereClause(YFSContext oEnv, YFCElement inElem) {
		cat.beginTimer("getSellingEntitlementWhereClause");
		// Create the default Entitlement where clause.
		PLTQueryBuilder oEntlWhere = new PLTQueryBuilder(false);
		// An entitlement filter applies only when the calling organization is not its own catalog
		// organization; otherwise the empty builder is returned.
		YFS_Organization oCallingOrg = getCallingOrganization(oEnv, inElem);

		// A calling organization that cannot be found also leaves the filter empty.
		if (oCallingOrg != null
				&& !YFCCommon.equals(oCallingOrg.getOrganization_Code(),
						oCallingOrg.getCatalog_Organization_Code())) {
			oEntlWhere = YFSEntitlementManager.getEntitlementWhereClause(oEnv, null,
					oCallingOrg.getOrganization_Code(), "SELLING", null, false);
		}
		cat.endTimer("getSellingEntitlementWhereClause");
		return oEntlWhere;
	}

	/**
	 * Gets YFS_Organization object for a specified calling organization code in the input xml which is passed as a
	 * input parameter to the method.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param inElem
	 *            YFCElement Input xml.
	 * @return YFS_Organization YFS_Organization object for the input calling organization code passed in the input xml.
	 */
	private YFS_Organization getCallingOrganization(YFSContext oEnv, YFCElement inElem) {
		cat.beginTimer("getCallingOrganization");
		YFS_Organization oCallingOrg = null;

		// CallingOrganizationCode is preferred, falling back to OrganizationCode; YCPFactory may
		// return null, which the caller allows for.
		String sCallingOrgCode = null;
		if (YFCCommon.isVoid(sCallingOrgCode)) {
			sCallingOrgCode = inElem
					.getAttribute("CallingOrganizationCode");
		}
		if (YFCCommon.isVoid(sCallingOrgCode)) {
			sCallingOrgCode = inElem.getAttribute("OrganizationCode");
		}
		// An empty code still goes to YCPFactory, whose result may then be null.
		oCallingOrg = YCPFactory.getInstance().getOrganization(oEnv, sCallingOrgCode);

		if(oCallingOrg != null){
			cat.debug("Calling Organization: "
					+ oCallingOrg.getOrganization_Code());
		}
		else{
			cat.debug("Calling Organization is null");
		}
		cat.endTimer("getCallingOrganization");
		return oCallingOrg;
	}

	/**
	 * Creates or deletes the category association for the children of a model item, or creates it for an item that
	 * has a model, and then performs the related mass updates of additional attributes.
	 *
	 * @param oEnv
	 *            YFSContext Context Object.
	 * @param oCategory
	 *            Category object which is getting deleted or created depending on action passed.
	 * @param oItem
	 *            Item for which the propagation is done.
	 * @param sAction
	 *            String
	 */
	public void propagateCategoryToModelItemChildren(YFSContext oEnv, YFS_Category oCategory,
			YFS_Item oItem, String sAction) {
		// For a model item, each child item receives the same link change; for an item that has a
		// model, only its own link is created. The collected items then go through
		// performMassUpdates for the category's additional attributes.
		cat.beginTimer("propagateCategoryToModelItemChildren");
		List<YFS_Item> colItemsForCreate = new ArrayList<YFS_Item>();
		List<YFS_Item> colItemsForDelete = new ArrayList<YFS_Item>();
		// Children are taken from getChildOfModelItemList, so the change covers every child the
		// model item lists.
		if (YFCCommon.equals(oItem.getIs_Model_Item(), "Y")) {
			List<YFS_Item> lChildItems = oItem.getChildOfModelItemList();
			for (YFS_Item oChildItem : lChildItems) {
				// Any action other than Delete links the children.
				if (equals(sAction, "Delete")) {
					processDeleteCategoryItem(oEnv, oCategory, oChildItem);
					colItemsForDelete.add(oChildItem);
				} else {
					processCreateCategoryItem(oEnv, oCategory, oChildItem, null);
					colItemsForCreate.add(oChildItem);
				}
			}
		} else if (!YFCCommon.isVoid(oItem.getModel())) {
			processCreateCategoryItem(oEnv, oCategory, oItem, null);
			colItemsForCreate.add(oItem);
		}
		performMassUpdates(oEnv, colItemsForCreate, colItemsForDelete, oCategory);

		cat.endTimer("propagateCategoryToModelItemChildren");
	}

	/* This involves executing item, item attribute creations and deletions */
	private void performMassUpdates(YFSContext oEnv, List colItemsForCreate,
			List colItemsForDelete, YFS_Category oCategory) {
		/* This is required for creation of YFS_CATALOG_MASS_AUDIT and YFS_AUDIT records */
		List colMassAuditRecord = new ArrayList();
		// Per-call collectors, written out after both mass operations have run.
		Map massAuditIDMap = new HashMap();
		Map<String, List<String>> massAuditIDEntityChangeMap = new HashMap<String, List<String>>();

		// Item mode of the mass helpers: copies the category's additional attributes onto linked
		// items, or removes them from unlinked ones.
		if (colItemsForCreate.size() > 0) {
			callMassInsertSqlForAdditionalAttribute(oEnv, null, colItemsForCreate,
					oCategory.getAdditional_AttributeList(), colMassAuditRecord, massAuditIDMap, true,
					massAuditIDEntityChangeMap);
		}
		// Deletes use the category's current attribute list to find the copies to remove.
		if (colItemsForDelete.size() > 0) {
			callMassDeleteSqlForAdditionalAttribute(oEnv, null, colItemsForDelete,
					oCategory.getAdditional_AttributeList(), colMassAuditRecord, true);
		}
		// Audit output follows the same order as in processModifyCategory: catalog mass audit,
		// audit rows, entity changes.
		if (colMassAuditRecord.size() > 0) {
			logCatalogMassAudit(oEnv, colMassAuditRecord, getInputCriteriaXML(oCategory));
		}
		if (massAuditIDMap.size() > 0) {
			logAuditForMassUpdate(oEnv, massAuditIDMap);
		}
		if(massAuditIDEntityChangeMap.size() > 0){
			manageEntityChanges(oEnv, massAuditIDEntityChangeMap);
		}
	}

	/**
	 * Drops audit data for statements that changed nothing: updateCounts[i] pairs with
	 * colMassAudit[i], and any count below 1, including the JDBC failure marker -3, removes that
	 * record and its audit ID. A null or empty count array clears every record. Example: counts
	 * {3, 0} keep the first record and drop the second.
	 */
	private void validateIfMassAuditRequired(int[] updateCounts, List colMassAudit, Map massAuditIDMap) {
		cat.debug("inside validateIfMassAuditRequired()");
		List deleteList = new ArrayList();
		if (updateCounts != null && (updateCounts.length >= 1)) {
			//scan through each SQL and in case it updated nothing, remove that Audit ID from the map
			for (int index = 0; index < updateCounts.length; index++) {
				// A statement that wrote no rows needs neither a catalog mass audit record nor
				// audit rows.
				if (updateCounts[index] < 1 || updateCounts[index] == -3) {
					cat.debug("Found a SQL with No DB Update during executeBatch/executeUpdate");
					YFS_Catalog_Mass_Audit deleteObj = (YFS_Catalog_Mass_Audit) colMassAudit.get(index);
					// Remove the corresponding entry from map
					if (massAuditIDMap != null) {
						String auditID = deleteObj.getMass_Audit_ID();
						if (massAuditIDMap.containsKey(auditID)) {
							massAuditIDMap.remove(auditID);
						}
					}
					deleteList.add(deleteObj);
				}
			}
			//Remove all the element in deleteList from colMassAudit
			colMassAudit.removeAll(deleteList);
		} else {
			// With no counts at all, no statement can be shown to have written rows, so all
			// records are dropped.
			colMassAudit.clear();
		}
	}

	/**
	 * Validates that a model child item's association with the category agrees with its model item: a child cannot
	 * be deassociated from a category that its model item has, nor associated with one that its model item lacks.
	 *
	 * @param oCategory
	 *            Category object which is getting deleted or created depending on the action.
	 * @param oItem
	 *            Item for which the validation is done.
	 * @param sAction
	 *            String
	 */
	private void validateModelChild(YFS_Category oCategory, YFS_Item oItem, String sAction) {
		// Only items with a model are checked; the action is compared against the model item's
		// category list.
		if (!YFCCommon.isVoid(oItem.getModel())) {
			YFS_Item oModelItem = oItem.getModelItem();
			if (!YFCCommon.isVoid(oModelItem)) {
				List<YFS_Category> colModelCategories = oModelItem.getCategoryList();
				// Example: deleting a child from category C while its model item is in C fails,
				// and so does adding it to C when the model item is not in C.
				if ((equals(sAction, "Delete") && colModelCategories != null
						&& colModelCategories.contains(oCategory))
						|| (equals(sAction, "Create") && (colModelCategories == null
								|| !colModelCategories.contains(oCategory)))) {
					YFCException ex = new YFCException("YCM91_001");
					ex.setAttribute("Variant Item ID: ", oItem.getModelItem().getItem_Id());
					ex.setAttribute("Child Item ID: ", oItem.getItem_Id());
					ex.setAttribute("Category ID: ", oCategory.getCategory_Id());
					ex.setAttribute("Organization Code: ", oItem.getOrganization_Code());
					throw ex;
				}
			}
		}
	}
}
