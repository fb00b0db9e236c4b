/*
 * Supplies the organization entity's extension hooks: validation and defaulting before save,
 * parent checks before update, checks and cascading deletes before delete, and reading and writing
 * cost-factor purposes, role lists and legal entities as XML. Most methods query or change the
 * database through the context each organization carries, and the extender holds no per-instance
 * state. validate checks that referenced catalog, inventory, customer-master, pricing and
 * cross-reference organizations exist. computeFields fills those codes when they are empty, mostly
 * by copying them from the primary enterprise or falling back to DEFAULT. readMoreXML and
 * getMoreXML pass the cost-purpose XML to private helpers that reconcile it with cost factor
 * purpose rows.
 */
package com.pelmevel.ysc.core.initializer;

import com.pelmevel.shared.dbclasses.YFS_Cost_Factor_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_VendorDBHome;
import com.pelmevel.shared.dbi.YFS_Cost_Factor_Purpose;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Rules;
import com.pelmevel.shared.dbi.YFS_Vendor;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedErrors;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.customdb.YFS_OrganizationImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  This class provides Organization specific extensions - like - to build the organization
 *  tree and to determine whether an Organization supports children
 */
public class YSCOrganizationExtender implements YFS_OrganizationImpl.OrganizationExtender, YSharedErrors
{


    /**
     * Runs once when the class loads. Each call maps a role key such as SELLER to the flag
     * attribute name such as IsSeller, so the four mappings exist as soon as this class is loaded.
     */
    static
    {
        YFS_OrganizationImpl.registerOrgRole("BUYER", "IsBuyer");
        YFS_OrganizationImpl.registerOrgRole("SELLER", "IsSeller");
        YFS_OrganizationImpl.registerOrgRole("CARRIER", "IsCarrier");
        YFS_OrganizationImpl.registerOrgRole("TEMPLATE", "IsTemplate");
    }

    private static YFCLogCategory cat = YFCLogCategory.instance(YSCOrganizationExtender.class);
    public YSCOrganizationExtender()
    {
    }

    // This function usually is for validating the entity.
    public void validate(YFS_Organization org, YFS_Organization oOldEntity)
    {

        // Each of the five reference codes below is checked only when it is set and differs from
        // the value on oOldEntity, so an unchanged code is not queried again on every save.
        // oOldEntity must therefore be non-null. A code equal to the organization's own code is
        // accepted without a lookup, so a self-reference passes even before the organization's own
        // row exists. Example: org ACME with catalog code ACME skips the query, but catalog code
        // HQ needs a row whose ORGANIZATION_CODE is HQ, or YFS10376 is thrown.
        if (!YFCUtils.isVoid(org.getCatalog_Organization_Code())
                && !org.getCatalog_Organization_Code().equals(oOldEntity.getCatalog_Organization_Code()))
        {
            if (!org.getCatalog_Organization_Code().equals(org.getOrganization_Code()))
            {
            	// Builds WHERE ORGANIZATION_CODE = catalog code. selectWithWhere returns the
            	// matching organization or null, and only the null case matters here.
            	PLTQueryBuilder oPLT = new PLTQueryBuilder();
                oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=",
                    org.getCatalog_Organization_Code());
                YFS_Organization oEntity = YFS_OrganizationDBHome.getInstance().selectWithWhere(org.getDBContext(), oPLT);   
                if( oEntity == null )
                {
                    // The error details carry the field label and the offending value, e.g.
                    // Organization:CatalogOrganizationCode=HQ, so the message shows which of the
                    // five references failed.
                    YFCErrorDetails oError = new YFCErrorDetails("YFS10376",
                        "Organization:CatalogOrganizationCode=" + org.getCatalog_Organization_Code());
                    throw new YFCException( oError );
                }
            }
        }
        // Same existence check as the catalog block, applied to the inventory organization code.
        // The five blocks differ only in the getter used and the label in the error text.
        if (!YFCUtils.isVoid(org.getInventory_Organization_Code())
                && !org.getInventory_Organization_Code().equals(oOldEntity.getInventory_Organization_Code()))
        {
            if (!org.getInventory_Organization_Code().equals(org.getOrganization_Code()))
            {
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
                oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=",
                    org.getInventory_Organization_Code());
                YFS_Organization oEntity = YFS_OrganizationDBHome.getInstance().selectWithWhere(org.getDBContext(), oPLT);
				if( oEntity == null )
                {
                    YFCErrorDetails oError = new YFCErrorDetails("YFS10376",
                        "Organization:InventoryOrganizationCode=" + org.getInventory_Organization_Code());
                    throw new YFCException( oError );
                }
            }
        }


        // Same check for the customer master organization code. It is skipped when the code is
        // void, unchanged from oOldEntity, or equal to the organization's own code.
        if (!YFCUtils.isVoid(org.getCustomer_Master_Org_Code())
                && !org.getCustomer_Master_Org_Code().equals(oOldEntity.getCustomer_Master_Org_Code()))
        {
            if (!org.getCustomer_Master_Org_Code().equals(org.getOrganization_Code()))
            {
            	PLTQueryBuilder oPLT = new PLTQueryBuilder();
                oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=",
                    org.getCustomer_Master_Org_Code());
                YFS_Organization oEntity = YFS_OrganizationDBHome.getInstance().selectWithWhere(org.getDBContext(), oPLT);
				if( oEntity == null )
                {
                    YFCErrorDetails oError = new YFCErrorDetails("YFS10376",
                        "Organization:CustomerMasterOrganizationCode=" + org.getCustomer_Master_Org_Code());
                    throw new YFCException( oError );
                }

            }
        }

        // Same check for the pricing organization code, with the label PricingOrganizationCode in
        // the error details.
        if (!YFCUtils.isVoid(org.getPricing_Organization_Code())
                && !org.getPricing_Organization_Code().equals(oOldEntity.getPricing_Organization_Code()))
        {
            if (!org.getPricing_Organization_Code().equals(org.getOrganization_Code()))
            {
       			PLTQueryBuilder oPLT = new PLTQueryBuilder();
                oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=",
                    org.getPricing_Organization_Code());
                YFS_Organization oEntity = YFS_OrganizationDBHome.getInstance().selectWithWhere(org.getDBContext(), oPLT);
				if( oEntity == null )
                {
                    YFCErrorDetails oError = new YFCErrorDetails("YFS10376",
                        "Organization:PricingOrganizationCode=" + org.getPricing_Organization_Code());
                    throw new YFCException( oError );
                }



            }
        }

        // Same check for the cross-reference organization code. This is the last reference check
        // before the flag defaults below.
        if (!YFCUtils.isVoid(org.getXref_Organization_Code())
                && !org.getXref_Organization_Code().equals(oOldEntity.getXref_Organization_Code()))
        {
            if (!org.getXref_Organization_Code().equals(org.getOrganization_Code()))
            {
       			PLTQueryBuilder oPLT = new PLTQueryBuilder();
                oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=",
                    org.getXref_Organization_Code());
                YFS_Organization oEntity = YFS_OrganizationDBHome.getInstance().selectWithWhere(org.getDBContext(), oPLT);
				if( oEntity == null )
                {
                    YFCErrorDetails oError = new YFCErrorDetails("YFS10376",
                        "Organization:XrefOrganizationCode=" + org.getXref_Organization_Code());
                    throw new YFCException( oError );
                }



            }
        }

        //This is just a extension where we default the "Payment_Processing_Reqd" column value to "N"
        if (!"Y".equals(org.getPayment_Processing_Reqd())
                && !"N".equals(org.getPayment_Processing_Reqd()))
            org.setPayment_Processing_Reqd("N");

        // This is just a default setting extension where we default the "Inventory_Published" column value to "Y"
        if (!"Y".equals(org.getInventory_Published())
                && !"N".equals(org.getInventory_Published()))
            org.setInventory_Published("Y");

        // This is just a default setting extension for Sourcing_Kept column value to "N"
        if (!"Y".equals(org.getIs_Sourcing_Kept())
                && !"N".equals(org.getIs_Sourcing_Kept()))
            org.setIs_Sourcing_Kept("N");

         // Only node organizations may keep supply externally.
        if( YFCCommon.equals(org.getSupply_Kept_Externally(), "Y") && (!org.isNode()) )
        {
            // Supply_Kept_Externally set to Y on an organization that is not a node is rejected.
            // The error names the organization through the OrganizationCode attribute.
            YFCException oEx = new YFCException("YCP75_00006");
            oEx.setAttribute("OrganizationCode", org.getOrganization_Code());
            throw oEx;
        }

        if( YFCCommon.equals(org.getInventory_Kept_Externally(), "Y" ) &&
            YFCCommon.equals(org.getSupply_Kept_Externally(), "Y") )
        {            
            // The two external-keeping flags exclude each other on one organization: both set to Y
            // throws YCP75_00023. A null or N in either flag passes, since each test compares
            // against the literal Y.
            YFCException oEx = new YFCException("YCP75_00023");
            oEx.setAttribute("OrganizationCode", org.getOrganization_Code());
            throw oEx;
        }

        // A non-void suffix must not be used by any other organization. A void suffix skips the
        // check.
        if( !YFCCommon.isVoid(org.getOrg_Suffix()) )
        {
            // When the organization has no key yet, as for a new organization, any existing row
            // with this suffix is a conflict. When it has a key, ORGANIZATION_KEY <> key excludes
            // its own row, so saving again with an unchanged suffix passes.
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("ORG_SUFFIX", "=", org.getOrg_Suffix());
            if(!YFCCommon.isVoid(org.getOrganization_Key()))
                oPLT.appendAND().appendString("ORGANIZATION_KEY", "<>", org.getOrganization_Key());
            YFS_Organization oMatching = YFS_OrganizationDBHome.getInstance().selectWithWhere(org.getDBContext(), oPLT);
            if( oMatching != null )
            {
                // The error reports the suffix, this organization and the first organization found
                // holding the same suffix.
                YFCException oErr = new YFCException("YSC80_0005");
                oErr.setAttribute("OrganizationSuffix", org.getOrg_Suffix());
                oErr.setAttribute("OrganizationCode", org.getOrganization_Code());
                oErr.setAttribute("MatchingOrganizationCode", oMatching.getOrganization_Code());
                throw oErr;
            }
        }

        // A template that has buyer, carrier or hub role must also be a seller, node or
        // enterprise. Example: template plus buyer only gives YCP921_0003, and template plus buyer
        // plus seller passes. A template with none of buyer, carrier or hub passes, since the
        // inner test needs one of them.
        if (org.isTemplate())
        {
            if( (org.isBuyer() || org.isCarrier() || org.isHub()) && 
                !org.isSeller() && !org.isNode() && !org.isEnterprise() )
            {
                YFCException oError = new YFCException("YCP921_0003");
                oError.setAttribute("OrganizationCode", org.getOrganization_Code());
                throw oError;
            }
        }

        // Runs last, after every field rule above, so a store-config cycle is reported only for an
        // organization that passed those rules.
        validateStoreConfigurationHierarchy(org);
    }

    /**
     * Follows Store_Config_Organization_Code links from oOrg and records each code visited. The
     * walk stops at an organization whose store-config code is void or names itself. Reaching a
     * code already recorded means the chain loops, and YCP0369 is thrown. Example: A→B and B→A.
     * Record A and load B, which is not recorded. Record B and load A, which is recorded, so the
     * error is thrown. With A→B and B→B, the walk stops at B because B names itself.
     */
    public void validateStoreConfigurationHierarchy(YFS_Organization oOrg)
    {
        List<String> oOrgCodeList = new ArrayList<String>();
        YFS_Organization oCurrentOrg = oOrg;
        while (!(YFCCommon.isVoid(oCurrentOrg.getStore_Config_Organization_Code()))
                && !(YFCCommon.equals(oCurrentOrg.getOrganization_Code(), oCurrentOrg.getStore_Config_Organization_Code())))
        {
            oOrgCodeList.add(oCurrentOrg.getOrganization_Code());
            // Each hop loads the next organization from the cache tied to the current
            // organization's context. The result is read on the next line with no null test, so
            // every code in the chain must resolve to an organization.
            oCurrentOrg = YCPFactory.getCache((YFSContext)oCurrentOrg.getDBContext()).
                    getOrganization((YFSContext)oCurrentOrg.getDBContext(),oCurrentOrg.getStore_Config_Organization_Code());
            if (oOrgCodeList.contains(oCurrentOrg.getOrganization_Code()))
            {
                YFCException oError = new YFCException("YCP0369");
                oError.setAttribute("OrganizationCode", oOrg.getOrganization_Code());
                // StoreConfigOrganizationCode reports the link of the organization where the loop
                // was found. OrganizationCode reports the organization where the walk began.
                oError.setAttribute("StoreConfigOrganizationCode", oCurrentOrg.getStore_Config_Organization_Code());
                throw oError;
            }
        }
    }

    /**
     * Adds oOrg to the caller's list in place only when sRole names a role the organization has.
     * Only SELLER, BUYER and TEMPLATE are matched, so CARRIER or any other role string adds
     * nothing. The list is raw-typed.
     */
    public void addOrgToList(YFS_Organization oOrg, List colListToBeAdded, String sRole)
    {
        if ((oOrg.isSeller() && YFCCommon.equals(sRole, "SELLER")) || (oOrg.isBuyer() && YFCCommon.equals(sRole, "BUYER"))
            || (oOrg.isTemplate() && YFCCommon.equals(sRole, "TEMPLATE")))
        {
            colListToBeAdded.add(oOrg);
        }
    }

    /**
     * Any non-node organization may have children, and a node may have them only when it is also a
     * seller or buyer. Examples: node plus seller gives true, a pure node gives false, and an
     * enterprise without the node flag gives true.
     */
    public boolean supportsChildren(YFS_Organization org)
    {
        boolean ret = false;
        if (!org.isNode())
            ret = true;
        else
            if (org.isSeller() || org.isBuyer())
                ret = true;
        return ret;
    }

    public void beforeUpdateRecursive(YFS_Organization org)
    {

        // With no parent code, neither check runs. A parent that is a node with no buyer or seller
        // role cannot take children (YCP0167). A child that keeps supply externally cannot sit
        // under a parent that keeps inventory externally (YCP75_00021). A parent code that does
        // not resolve skips both checks, because each test checks oParentOrg for null first.
        if (!YFCCommon.isVoid(org.getParent_Organization_Code()))
        {
            // The parent is looked up by code through the shared YCPFactory instance, using the
            // child's own context cast to YFSContext.
            YFS_Organization oParentOrg = YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org
                    .getParent_Organization_Code());
            if ((oParentOrg != null && oParentOrg.isNode()) && (!oParentOrg.isBuyer() && !oParentOrg.isSeller()))
            {
                YFCException oEx = new YFCException("YCP0167");
                oEx.setAttribute("ParentOrganizationCode", org.getParent_Organization_Code());
                throw oEx;

            }
            if(oParentOrg != null && YFCCommon.equals(oParentOrg.getInventory_Kept_Externally(), "Y") && 
               YFCCommon.equals(org.getSupply_Kept_Externally(), "Y"))
            {
                YFCException oEx = new YFCException("YCP75_00021");
                oEx.setAttribute("ParentOrganizationCode", org.getParent_Organization_Code());
                oEx.setAttribute("OrganizationCode", org.getOrganization_Code());
                throw oEx;

            }
        }

    }

    /**
     * Appends one OrgRole element per role flag that is set, in the order seller, buyer, carrier,
     * template. It returns iTotalRecs plus the number of elements appended, so a running count can
     * be passed through repeated calls. Example: a seller that is also a carrier, called with 5,
     * gets two elements and returns 7. The two booleans control only which attributes are written,
     * never whether an element is added.
     */
    public int appendOrgRoleListXML(YFS_Organization org, YFCElement listChild, int iTotalRecs,
            boolean bSetOrgKey, boolean bSetRoleKey)
    {
        if(org.isSeller())
        {
            // The element is created from listChild's owner document so it belongs to the same
            // document it is appended to.
            YFCElement eOrgRoleElem = listChild.getOwnerDocument().createElement("OrgRole");
            if(bSetOrgKey) eOrgRoleElem.setAttribute("OrganizationKey", org.getOrganization_Key());
            if(bSetRoleKey) eOrgRoleElem.setAttribute("RoleKey", "SELLER");
            listChild.appendChild(eOrgRoleElem);
            iTotalRecs++;
        }
        if(org.isBuyer())
        {
            YFCElement eOrgRoleElem = listChild.getOwnerDocument().createElement("OrgRole");
            if(bSetOrgKey) eOrgRoleElem.setAttribute("OrganizationKey", org.getOrganization_Key());
            if(bSetRoleKey) eOrgRoleElem.setAttribute("RoleKey", "BUYER");
            listChild.appendChild(eOrgRoleElem);
            iTotalRecs++;
        }
        if(org.isCarrier())
        {
            YFCElement eOrgRoleElem = listChild.getOwnerDocument().createElement("OrgRole");
            if(bSetOrgKey) eOrgRoleElem.setAttribute("OrganizationKey", org.getOrganization_Key());
            if(bSetRoleKey) eOrgRoleElem.setAttribute("RoleKey", "CARRIER");
            listChild.appendChild(eOrgRoleElem);
            iTotalRecs++;
        }
        if(org.isTemplate())
        {
            YFCElement eOrgRoleElem = listChild.getOwnerDocument().createElement("OrgRole");
            if(bSetOrgKey) eOrgRoleElem.setAttribute("OrganizationKey", org.getOrganization_Key());
            if(bSetRoleKey) eOrgRoleElem.setAttribute("RoleKey", "TEMPLATE");
            listChild.appendChild(eOrgRoleElem);
            iTotalRecs++;
        }
        return iTotalRecs;
    }

    /**
     * Copies the organization's taxpayer id onto its node record as the export taxpayer id when
     * one is set. A void id leaves the node's value as it was, and getNode() is called only in the
     * set case.
     */
    public void defaultCommonAttrForNode(YFS_Organization org)
    {
        if(!YFCCommon.isVoid(org.getTaxpayer_Id()))
            org.getNode().setExport_Taxpayer_Id(org.getTaxpayer_Id());
    }

    public void getMoreXMLForHierarchy(YFS_Organization org, boolean firstCall, int iDepth,
            YFCDocument oDoc, YFCElement oXML, YFCElement oOutputTemplate)
    {
        // Only the first call of a hierarchy build adds anything. The LegalEntity element is
        // appended only when both a legal entity is found for org and the output template has a
        // LegalEntity child.
        if (firstCall)
        {
            YFCElement oLegalEntTemplate = oOutputTemplate.getChildElement("LegalEntity");
            YFS_Organization oLegalEntityOrg = getLegalEntityOrg(org);
            if ((oLegalEntityOrg != null) && (oLegalEntTemplate != null))
            {
                // getXML builds the element inside oDoc, shaped by the LegalEntity sub-template
                // and named LegalEntity.
                YFCElement oLegalEntityElem = oLegalEntityOrg.getXML(oDoc, oLegalEntTemplate, "LegalEntity");
                oXML.appendChild(oLegalEntityElem);
            }
        }
    }

    /**
     * Returns org itself when its Is_Legal_Entity is Y. Otherwise it climbs parent links by
     * primary key and returns the first ancestor flagged Y, or null. The climb ends when a parent
     * is not found, or when an organization's parent code equals its own code; that organization's
     * flag is not read. Example: store→region, region flagged Y and not its own parent, returns
     * region.
     */
    private YFS_Organization getLegalEntityOrg(YFS_Organization org)
    {
        YFS_Organization oOrg = null;
        YFSContext oEnv = (YFSContext)org.getDBContext();
        if (YFCCommon.equals(org.getIs_Legal_Entity(), "Y"))
            return org;

        // Walk up the parent chain until a legal entity or the root is reached
        oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, org.getParent_Organization_Code());
        while (oOrg != null
                && (!YFCCommon.equals(oOrg.getOrganization_Code(), oOrg.getParent_Organization_Code())))
        {
            if (YFCCommon.equals(oOrg.getIs_Legal_Entity(), "Y"))
                return oOrg;
            oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, oOrg.getParent_Organization_Code());
        }
        return null;
    }

    public void computeFields(YFS_Organization org,YFS_Organization oOldEntity)
    {
		// Reads the three installation-level rules once, up front, sharing one data buffer. Each
		// rule feeds one default block below. The blocks run in the order catalog, inventory,
		// capacity, customer master, pricing, store config, and each sets only its own field.
		YFCDataBuf buff = new YFCDataBuf();
        String sInvRule = YSCRuleCacheManager.getInstance().getRuleValue((YFSContext)org.getDBContext(), buff, "INSTALLATION", "INVENTORY_CONSOLIDATION" );
        String sCapacityRule = YSCRuleCacheManager.getInstance().getRuleValue((YFSContext)org.getDBContext(), buff, "INSTALLATION", "CAPACITY_CONSOLIDATION" );
        String sCatalogRule = YSCRuleCacheManager.getInstance().getRuleValue((YFSContext)org.getDBContext(), buff, "INSTALLATION", "CATALOG_MAINTENANCE_MODEL" );

		// A pure node, as defined by isOnlyNode, always takes its catalog code from its primary
		// enterprise and overwrites any value it had. A void or unresolved enterprise key gives
		// DEFAULT. Other organizations are defaulted only when the code is void, so an explicit
		// value is kept.
		if (isOnlyNode(org)) {
			YFS_Organization oPrimaryEnterprise = null;
			if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) 
				oPrimaryEnterprise = YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
			
			if (oPrimaryEnterprise != null)
				org.setCatalog_Organization_Code(oPrimaryEnterprise.getCatalog_Organization_Code());
			else 
				org.setCatalog_Organization_Code("DEFAULT");
		} else if (YFCUtils.isVoid(org.getCatalog_Organization_Code())) {
			// Rule value 01 gives DEFAULT. Value 02 makes the organization its own catalog owner
			// when its primary enterprise key equals its own code, and otherwise copies the
			// enterprise's code. Value 03 uses the organization's own code, and any other value,
			// including a void rule, gives DEFAULT. Example: with rule 02, SELLER1 whose primary
			// enterprise ENT1 has catalog code ENT1 gets ENT1.
			if (YFCUtils.equals("01", sCatalogRule)) {
				org.setCatalog_Organization_Code("DEFAULT");
			}
			else if (YFCUtils.equals("02", sCatalogRule)) {
				if (YFCCommon.equals(org.getPrimary_Enterprise_Key(),org.getOrganization_Code()))
						org.setCatalog_Organization_Code(org.getOrganization_Code());
				else { 
					YFS_Organization oPrimaryEnterprise = null;
					if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) 
						oPrimaryEnterprise = YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
					if (oPrimaryEnterprise != null)
						org.setCatalog_Organization_Code(oPrimaryEnterprise.getCatalog_Organization_Code());
					else
						org.setCatalog_Organization_Code("DEFAULT");
				}
			}
			else if (YFCUtils.equals("03", sCatalogRule)) {
					org.setCatalog_Organization_Code(org.getOrganization_Code());
			}
			else {
					org.setCatalog_Organization_Code("DEFAULT");
			}
		}

		// Inventory code for a pure node follows the same pattern as the catalog code: copied from
		// the primary enterprise on every call, or DEFAULT when none is found.
		if (isOnlyNode(org)) {
			YFS_Organization oPrimaryEnterprise = null;
			if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) 
				oPrimaryEnterprise = YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
		
			if (oPrimaryEnterprise != null)
				org.setInventory_Organization_Code(oPrimaryEnterprise.getInventory_Organization_Code());
			else
				org.setInventory_Organization_Code("DEFAULT");
		} else if (YFCUtils.isVoid(org.getInventory_Organization_Code())) {
			// For a non-node with a void code, keeping inventory externally takes priority over
			// the rule, and the organization owns its own inventory code. Otherwise rule 01 gives
			// DEFAULT, 02 behaves as for the catalog code, and anything else gives DEFAULT; there
			// is no 03 case here.
			if ("Y".equals(org.getInventory_Kept_Externally()) )
				org.setInventory_Organization_Code(org.getOrganization_Code());
			else if (YFCUtils.equals("01", sInvRule))
			{
				org.setInventory_Organization_Code("DEFAULT");
			}
			else if (YFCUtils.equals("02", sInvRule)) {
				if (YFCCommon.equals(org.getPrimary_Enterprise_Key(),org.getOrganization_Code()))
				{
						org.setInventory_Organization_Code(org.getOrganization_Code());
				}
				else
				{					
					YFS_Organization oPrimaryEnterprise = null;
					if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) 
						oPrimaryEnterprise = YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
					if (oPrimaryEnterprise != null)		
						org.setInventory_Organization_Code(oPrimaryEnterprise.getInventory_Organization_Code());
					else
						org.setInventory_Organization_Code("DEFAULT");
				}
			}
			else 
				org.setInventory_Organization_Code("DEFAULT");
		}

		// The if/else below is not inside the key check despite its indentation. It runs for every
		// pure node and yields DEFAULT when the key was void, because oPrimaryEnterprise stays
		// null.
		if (isOnlyNode(org)) {
			YFS_Organization oPrimaryEnterprise = null;
			if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) 
				oPrimaryEnterprise = YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
				if (oPrimaryEnterprise != null)
					org.setCapacity_Organization_Code(oPrimaryEnterprise.getCapacity_Organization_Code());
				else
					org.setCapacity_Organization_Code("DEFAULT");
		} else if (YFCUtils.isVoid(org.getCapacity_Organization_Code())) {
			// For a non-node with a void capacity code, rule 01 gives DEFAULT. Rule 02 first
			// requires a non-void primary enterprise key: the organization owns the code when the
			// key equals its own code, and otherwise copies the enterprise's code or falls back to
			// DEFAULT. Any other rule value gives DEFAULT.
			if (YFCUtils.equals("01", sCapacityRule))
			{
					org.setCapacity_Organization_Code("DEFAULT");
			}
			else if (YFCUtils.equals("02", sCapacityRule)) {
				if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) {
					if (YFCCommon.equals(org.getPrimary_Enterprise_Key(),
							org.getOrganization_Code())) {
						org.setCapacity_Organization_Code(org
								.getOrganization_Code());
					} else {						
						YFS_Organization oPrimaryEnterprise =
							YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
						if (oPrimaryEnterprise != null)
							org.setCapacity_Organization_Code(oPrimaryEnterprise.getCapacity_Organization_Code());
						else
							org.setCapacity_Organization_Code("DEFAULT");
					}
				} else
					org.setCapacity_Organization_Code("DEFAULT");
			} else
				org.setCapacity_Organization_Code("DEFAULT");
		}

        // The customer master code reads no rule. A pure node copies it from its primary
        // enterprise or gets DEFAULT. A non-node with a void code becomes its own master when its
        // primary enterprise key equals its own code, copies the enterprise's code otherwise, and
        // gets DEFAULT when the key is void or the enterprise is not found.
        if (isOnlyNode(org)) {
            YFS_Organization oPrimaryEnterprise = null;
            if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) 
                oPrimaryEnterprise = YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
            if (oPrimaryEnterprise != null)
                org.setCustomer_Master_Org_Code(oPrimaryEnterprise.getCustomer_Master_Org_Code());
            else
                org.setCustomer_Master_Org_Code("DEFAULT");
        } else if (YFCUtils.isVoid(org.getCustomer_Master_Org_Code())) {
                if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) {
                    if (YFCCommon.equals(org.getPrimary_Enterprise_Key(),
                            org.getOrganization_Code())) {
                        org.setCustomer_Master_Org_Code(org
                                .getOrganization_Code());
                    } else {
                        YFS_Organization oPrimaryEnterprise =
                            YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
                        if (oPrimaryEnterprise != null)
                            org.setCustomer_Master_Org_Code(oPrimaryEnterprise.getCustomer_Master_Org_Code());
                        else
                            org.setCustomer_Master_Org_Code("DEFAULT");
                    }
                } else
                    org.setCustomer_Master_Org_Code("DEFAULT");
        }

        // The pricing organization code follows exactly the customer master pattern above: copied
        // for pure nodes, owned, copied or DEFAULT for others with a void code.
        if (isOnlyNode(org)) {
            YFS_Organization oPrimaryEnterprise = null;
            if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) 
                oPrimaryEnterprise = YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
            if (oPrimaryEnterprise != null)
                org.setPricing_Organization_Code(oPrimaryEnterprise.getPricing_Organization_Code());
            else
                org.setPricing_Organization_Code("DEFAULT");
        } else if (YFCUtils.isVoid(org.getPricing_Organization_Code())) {
                if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) {
                    if (YFCCommon.equals(org.getPrimary_Enterprise_Key(),
                            org.getOrganization_Code())) {
                        org.setPricing_Organization_Code(org
                                .getOrganization_Code());
                    } else {
                        YFS_Organization oPrimaryEnterprise =
                            YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
                        if (oPrimaryEnterprise != null)
                            org.setPricing_Organization_Code(oPrimaryEnterprise.getPricing_Organization_Code());
                        else
                            org.setPricing_Organization_Code("DEFAULT");
                    }
                } else
                    org.setPricing_Organization_Code("DEFAULT");
        }
        // A template must already name a store-config organization. This check runs before the
        // store-config defaulting below, so a template's void code raises YCP921_0004 instead of
        // being filled in.
        if(org.isTemplate())
        {
            if(YFCCommon.isVoid(org.getStore_Config_Organization_Code()))
            {
                YFCException oError = new YFCException("YCP921_0004");
                oError.setAttribute("OrganizationCode", org.getOrganization_Code());
                oError.setAttribute("StoreConfigOrganizationCode", org.getStore_Config_Organization_Code());
                throw oError;
            }
        }
        // For a pure node with a void store-config code, the primary enterprise itself is used
        // when it is a template; otherwise the enterprise's own store-config code is inherited. No
        // enterprise gives DEFAULT. Example: node N1 under non-template enterprise E1 whose store
        // config is T1 gets T1, and under template enterprise T2 it gets T2.
        if (isOnlyNode(org))
        {
            if(YFCUtils.isVoid(org.getStore_Config_Organization_Code()))
            {
                YFS_Organization oPrimaryEnterprise = null;
                if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) 
                    oPrimaryEnterprise = YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
                if (oPrimaryEnterprise != null)
                {
                    if(oPrimaryEnterprise.isTemplate())
                    {
                        org.setStore_Config_Organization_Code(oPrimaryEnterprise.getOrganization_Code());
                    }
                    else
                    {
                        org.setStore_Config_Organization_Code(oPrimaryEnterprise.getStore_Config_Organization_Code());
                    }
                }
                else
                    org.setStore_Config_Organization_Code("DEFAULT");
            }
        } else if (YFCUtils.isVoid(org.getStore_Config_Organization_Code())) {
                // A non-node with a void code uses its own code when it is its own primary
                // enterprise. Otherwise it applies the same template-or-inherit choice as nodes,
                // and a void key or missing enterprise gives DEFAULT.
                if (!YFCUtils.isVoid(org.getPrimary_Enterprise_Key())) {
                    if (YFCCommon.equals(org.getPrimary_Enterprise_Key(),
                            org.getOrganization_Code())) {
                        org.setStore_Config_Organization_Code(org
                                .getOrganization_Code());
                    } else {
                        YFS_Organization oPrimaryEnterprise =
                            YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org.getPrimary_Enterprise_Key());
                        // As in the node branch above, a missing enterprise falls back to "DEFAULT".
                        if (oPrimaryEnterprise == null)
                            org.setStore_Config_Organization_Code("DEFAULT");
                        else if (oPrimaryEnterprise.isTemplate()) 
                        {
                            org.setStore_Config_Organization_Code(oPrimaryEnterprise.getOrganization_Code());
                        }
                        else
                        {
                            org.setStore_Config_Organization_Code(oPrimaryEnterprise.getStore_Config_Organization_Code());
                        }
                    }
                } else
                    org.setStore_Config_Organization_Code("DEFAULT");
        }
    }
    /**
     * True only when the node flag is set and the seller, buyer, enterprise, hub, carrier and
     * template flags are all off. A node that also sells, for example, gets the non-node
     * defaulting in computeFields.
     */
    private boolean isOnlyNode(YFS_Organization org)
    {
        return (org.isNode()
                && !org.isSeller()
                && !org.isBuyer()
                && !org.isEnterprise()
                && !org.isHub()
                && !org.isCarrier()
                && !org.isTemplate());
    } 

    public void beforeDeleteRecursive(YFS_Organization org)
    {
        // Loads every customer row whose ORGANIZATION_CODE column matches this organization's key,
        // after passing the key through fixDBString. Integer.MAX_VALUE as the limit means the list
        // is not capped.
        PLTQueryBuilder oPLT = new PLTQueryBuilder(YFS_CustomerDBHome.getInstance());
        oPLT.appendWHERE().appendString("YFS_CUSTOMER.ORGANIZATION_CODE", "=",
                YFCEntityDBHome.fixDBString(org.getOrganization_Key()));
        List colCustomerOfThisOrgList = YFS_CustomerDBHome.getInstance().listWithWhere(
                org.getDBContext(), oPLT, Integer.MAX_VALUE);
        Iterator i = colCustomerOfThisOrgList.iterator();
        while (i.hasNext())
        {
            YFS_Customer oCustomer = (YFS_Customer) i.next();
            // Deletes each customer recursively, so its own dependents go with it. An empty list
            // deletes nothing.
            oCustomer.deleteRecursive();
        }
        // Vendors are handled the same way, after all customers have been removed.
        PLTQueryBuilder oPLT2 = new PLTQueryBuilder(YFS_VendorDBHome.getInstance());
        oPLT2.appendWHERE().appendString("YFS_VENDOR.ORGANIZATION_CODE", "=",
                YFCEntityDBHome.fixDBString(org.getOrganization_Key()));
        List colVendorOfThisOrgList = YFS_VendorDBHome.getInstance().listWithWhere(
                org.getDBContext(), oPLT2, Integer.MAX_VALUE);
        Iterator i1 = colVendorOfThisOrgList.iterator();
        while (i1.hasNext())
        {
            YFS_Vendor oVendor = (YFS_Vendor) i1.next();
            oVendor.deleteRecursive();
        }
    }

    public void validateDeletion(YFS_Organization org)
    {

        // Blocks deletion while any other organization still names this one as its catalog,
        // inventory, capacity, pricing or store-config organization, and each case has its own
        // error code. Each query adds ORGANIZATION_CODE <> this code, so an organization that
        // names itself does not block its own deletion. Each query fetches at most one row, which
        // is enough to show that a reference exists.
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        List oList = null;
        oPLT.appendWHERE().appendString("CATALOG_ORGANIZATION_CODE", "=", org.getOrganization_Code());
        oPLT.appendAND().appendString("ORGANIZATION_CODE", "<>", org.getOrganization_Code());
        oList = YFS_OrganizationDBHome.getInstance().listWithWhere( org.getDBContext(), oPLT, 1);

        if (oList != null && oList.size() > 0)
        {
            throw new YFCException("YCP0260");
        }

        // A new builder for each query keeps the conditions of the previous query out of this one.
        oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("INVENTORY_ORGANIZATION_CODE", "=", org.getOrganization_Code());
        oPLT.appendAND().appendString("ORGANIZATION_CODE", "<>", org.getOrganization_Code());
        oList = YFS_OrganizationDBHome.getInstance().listWithWhere( org.getDBContext(), oPLT, 1);

        if (oList != null && oList.size() > 0)
        {
            throw new YFCException("YCP0261");
        }

        oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("CAPACITY_ORGANIZATION_CODE", "=", org.getOrganization_Code());
        oPLT.appendAND().appendString("ORGANIZATION_CODE", "<>", org.getOrganization_Code());
        oList = YFS_OrganizationDBHome.getInstance().listWithWhere( org.getDBContext(), oPLT, 1);

        if (oList != null && oList.size() > 0)
        {
            throw new YFCException("YCP0262");
        }

        oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("PRICING_ORGANIZATION_CODE", "=", org.getOrganization_Code());
        oPLT.appendAND().appendString("ORGANIZATION_CODE", "<>", org.getOrganization_Code());
        oList = YFS_OrganizationDBHome.getInstance().listWithWhere( org.getDBContext(), oPLT, 1);
        
        if (oList != null && oList.size() > 0)
        {
            throw new YFCException("YCP84_0001");
        }
        // The last check covers store-config references. Organizations using this one as their
        // store-config source block deletion with YCP921_0001.
        oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("STORE_CONFIG_ORGANIZATION_CODE", "=", org.getOrganization_Code());
        oPLT.appendAND().appendString("ORGANIZATION_CODE", "<>", org.getOrganization_Code());
        oList = YFS_OrganizationDBHome.getInstance().listWithWhere( org.getDBContext(), oPLT, 1);

        if (oList != null && oList.size() > 0)
        {
            throw new YFCException("YCP921_0001");
        }
    }

    public void getMoreXML(YFS_Organization org, YFCDocument doc, YFCElement eRetElem,YFCElement template)
    {
        // A null template means full output, so cost purposes are always added. Otherwise they are
        // added only when the template names either purpose list, and appendCostPurpose then
        // checks each list separately.
        if((template == null) || 
           (template.getChildElement("EnterpriseCostPurposes")!=null) 
           || (template.getChildElement("SellerCostPurposes")!=null))
        {
            appendCostPurpose(org, doc, eRetElem,template);
        }
    }

    public void readMoreXML(YFS_Organization org, YFS_Organization oOldEntity, YFCElement element, boolean bEntRoleDeleted)
    {
        // The seller role counts as removed when oOldEntity had Is_Seller Y and org no longer
        // does. bEntRoleDeleted comes from the caller already computed. Both flags make
        // updateCostPurposes delete rows instead of applying the XML for that level.
        boolean bSelRoleDeleted = false;

        if( YFCCommon.equals(oOldEntity.getIs_Seller(),"Y") && !YFCCommon.equals(org.getIs_Seller(),"Y"))
            bSelRoleDeleted = true;

        // Cost purposes are touched only when the input names one of the two purpose lists. An
        // input without them leaves existing purpose rows as they are.
        if((element.getChildElement("EnterpriseCostPurposes")!=null) 
           || (element.getChildElement("SellerCostPurposes")!=null))
            updateCostPurposes(org,element,bEntRoleDeleted,bSelRoleDeleted);
        
        // The availability rule is written only when the attribute is present, so omitting it
        // leaves the stored rule unchanged.
        if (element.hasAttribute("IsAvailabilityMaintainedExternally"))
        {
            updateInventoryRule(org,element);
        }
        // Whenever isTemplate() is false, Is_Template is written as N, so a null or any other
        // value ends up stored as N.
        if(!org.isTemplate())
        {
            org.setIs_Template("N");
        }
    }
    /**
     * Turning the attribute off first deletes three dependent rules for this organization. Then
     * the AVAILABILITY_MAINTAINED_EXTERNALLY rule row is inserted with the attribute's value if it
     * is missing, or updated only when its stored value differs. Calling again with the same value
     * writes nothing.
     */
    private void updateInventoryRule(YFS_Organization org, YFCElement element)
    {
        if(!element.getBooleanAttribute("IsAvailabilityMaintainedExternally"))
        {
			deleteFulfillmentRule(org.getDBContext(),org.getOrganization_Code(), "DO_NOT_CHECK_RESERVATIONID_ON_OLR");
            deleteFulfillmentRule(org.getDBContext(),org.getOrganization_Code(), "DO_NOT_CHECK_AVAILABILITY_DURING_SCHEDULE");
            deleteFulfillmentRule(org.getDBContext(),org.getOrganization_Code(), "DO_NOT_CHECK_AVAILABILITY_DURING_RELEASE");
        }
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", org.getOrganization_Code());
        oPLT.appendAND().appendString("RULE_SET_FIELD_NAME", "=", "AVAILABILITY_MAINTAINED_EXTERNALLY");
        YFS_Rules oRules =  YFS_RulesDBHome.getInstance().selectWithWhere( org.getDBContext(), oPLT);
        // YFCObject.isVoid also covers the null that selectWithWhere gives when no rule row
        // exists.
        if( YFCObject.isVoid( oRules ) )
        {
            oRules =  YFS_Rules.newInstance(org.getDBContext());
            oRules.setOrganization_Code(org.getOrganization_Key());
            // The attribute text is stored as-is as the rule value. Field name and description are
            // both set to the rule name.
            oRules.setRule_Set_Value(element.getAttribute("IsAvailabilityMaintainedExternally"));
            oRules.setRule_Set_Field_Name("AVAILABILITY_MAINTAINED_EXTERNALLY");
            oRules.setRule_Set_Field_Description("AVAILABILITY_MAINTAINED_EXTERNALLY");
            oRules.insert();
        }
        else if(!YFCUtils.equals(oRules.getRule_Set_Value(),element.getAttribute("IsAvailabilityMaintainedExternally")))
        {
            oRules.setRule_Set_Value(element.getAttribute("IsAvailabilityMaintainedExternally"));
            oRules.update();
        }
    }
    /**
     * Deletes rules matching both the organization code and the rule name. At most 100 rows are
     * listed per call, and an empty result deletes nothing.
     */
    private void deleteFulfillmentRule(YFCDBContext ctx, String orgCode ,String ruleName)
    {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", orgCode);
        oPLT.appendAND().appendString("RULE_SET_FIELD_NAME", "=", ruleName);  
        List<YFS_Rules> oRulesList = YFS_RulesDBHome.getInstance().listWithWhere(ctx, oPLT, 100);
        for (YFS_Rules rule : oRulesList)
        {
            rule.delete();
        }
    }
    public void validateMoreOrg(YFS_Organization org)
    {
        // A node that is neither seller nor buyer must name a parent. The error reports
        // ParentOrganizationCode as an empty string.
        if(!org.isSeller() && !org.isBuyer())
        {
            if( org.isNode() && (YFCCommon.isVoid(org.getParent_Organization_Code())) )
            {
                YFCException ex = new YFCException("YFS10364");
                ex.setAttribute("OrganizationCode", org.getOrganization_Code());
                ex.setAttribute("ParentOrganizationCode", "");
                throw ex;
            }
        }

        // Same parent rule as in beforeUpdateRecursive: a node parent without buyer or seller role
        // is rejected. Here the error also names this organization.
        if(!YFCCommon.isVoid(org.getParent_Organization_Code()))
        {
            YFS_Organization oParentOrg = YCPFactory.getInstance().getOrganization((YFSContext)org.getDBContext(), org
                    .getParent_Organization_Code());
            if ((oParentOrg != null && oParentOrg.isNode()) && (!oParentOrg.isBuyer() && !oParentOrg.isSeller()))
            {
                YFCException oEx = new YFCException("YCP0167");
                oEx.setAttribute("OrganizationCode", org.getOrganization_Code());
                oEx.setAttribute("ParentOrganizationCode", org.getParent_Organization_Code());
                throw oEx;
            }
        }

        // The same rule from the parent's side: a node without buyer or seller role cannot own
        // children. The error reports this organization as both child and parent. A null child
        // list counts as no children.
        if (org.isNode() && !(org.isSeller() || org.isBuyer()) &&
            (org.getChildren() != null && org.getChildren().size() > 0))
        {
            YFCException oEx = new YFCException("YCP0167");
            oEx.setAttribute("OrganizationCode", org.getOrganization_Code());
            oEx.setAttribute("ParentOrganizationCode", org.getOrganization_Code());
            throw(oEx);
        }

        // Needs getChildren() to return a list here. The first child keeping supply externally
        // fails with YCP75_00021, naming that child and its parent.
        if(YFCCommon.equals(org.getInventory_Kept_Externally(), "Y"))
        {
            Iterator i = org.getChildren().iterator();
            while(i.hasNext())
            {
                YFS_Organization oChildOrg = (YFS_Organization)i.next();
                if(YFCCommon.equals(oChildOrg.getSupply_Kept_Externally(), "Y"))
                {
                    YFCException oEx = new YFCException("YCP75_00021");
                    oEx.setAttribute("ParentOrganizationCode", oChildOrg.getParent_Organization_Code());
                    oEx.setAttribute("OrganizationCode", oChildOrg.getOrganization_Code());
                    throw oEx;
                }
            }//while
        }        
        
        // Validate that the default price program exists

        if (!YFCCommon.isVoid(org.getDefault_Price_Program_Key()))
        {

            // A set default price program key must match an existing price program row. A missing
            // one throws YFS10541 with the key in the details.
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("PRICE_PROGRAM_KEY", "=",
                org.getDefault_Price_Program_Key());
            YFS_Price_Program oPriceProgram = YFS_Price_ProgramDBHome.getInstance().selectWithWhere(org.getDBContext(), oPLT);       
            if( oPriceProgram == null )
            {
                YFCErrorDetails oError = new YFCErrorDetails("YFS10541",
                    "Default Price Program Key=" + org.getDefault_Price_Program_Key());
                throw new YFCException( oError );
            }
        }
    }

    /**
     * Enterprise rows are those whose ENTERPRISE_CODE is this organization's code and whose
     * supplier, item and posting classification hold a single space. Seller rows have this
     * organization as supplier under its primary enterprise, with the same blank item and posting
     * classification. Each recognized purpose becomes a child element carrying its group key. The
     * list element is created only when rows exist.
     */
    private void appendCostPurpose(YFS_Organization org, YFCDocument oDoc, YFCElement oXML, YFCElement oOutputTemplate)
    {
        if((oOutputTemplate == null) || (oOutputTemplate.getChildElement("EnterpriseCostPurposes")!=null))
        {
            if(org.isEnterprise())
            {			
                PLTQueryBuilder oPLT = new PLTQueryBuilder();
                oPLT.appendWHERE().appendString("ENTERPRISE_CODE", "=", org.getOrganization_Code());			
				// The blank-column filters are appended as literal SQL comparing against a single
				// space, so only rows with those columns blank are selected.
				oPLT.append(" AND SUPPLIER_ORGANIZATION_CODE=' '");
				oPLT.append(" AND ITEM_ID=' ' AND POSTING_CLASSIFICATION=' '"); 
                List lstPurpose = YFS_Cost_Factor_PurposeDBHome.getInstance().
                            listWithWhere(org.getDBContext(), oPLT, Integer.MAX_VALUE);
                if(lstPurpose != null && lstPurpose.size()>0)
                {
	                YFCElement ePurposesElement = oXML.getChildElement("EnterpriseCostPurposes", true);
                    for(int i=0; i<lstPurpose.size(); i++)
                    {
                        YFS_Cost_Factor_Purpose oPurpose = (YFS_Cost_Factor_Purpose) lstPurpose.get(i);
                        // STANDARD maps to StandardPurpose, LANDED to LandedPurpose and WIP to
                        // WIPPurpose. Rows with any other purpose add nothing.
                        if(YFCCommon.equals(oPurpose.getCost_Factor_Purpose(), "STANDARD"))
                        {
                            YFCElement ePurposeElement = ePurposesElement.getChildElement("StandardPurpose",true);	
                            ePurposeElement.setAttribute("CostFactorGroupKey", oPurpose.getCost_Factor_Group_Key());
                        }
                        else
                        if(YFCCommon.equals(oPurpose.getCost_Factor_Purpose(), "LANDED"))
                        {
                            YFCElement ePurposeElement = ePurposesElement.getChildElement("LandedPurpose",true);	
                            ePurposeElement.setAttribute("CostFactorGroupKey", oPurpose.getCost_Factor_Group_Key());
                        }
                        else                    if(YFCCommon.equals(oPurpose.getCost_Factor_Purpose(), "WIP"))
                        {
                            YFCElement ePurposeElement = ePurposesElement.getChildElement("WIPPurpose",true);	
                            ePurposeElement.setAttribute("CostFactorGroupKey", oPurpose.getCost_Factor_Group_Key());
                        }
                    }
	            }
            }
        }

        // Seller output maps only STANDARD and LANDED; WIP rows found at seller level produce no
        // element.
        if((oOutputTemplate == null) || (oOutputTemplate.getChildElement("SellerCostPurposes")!=null))
        {
            if(org.isSeller())
            {			
                PLTQueryBuilder oPLT = new PLTQueryBuilder();
                oPLT.appendWHERE().appendString("SUPPLIER_ORGANIZATION_CODE", "=", org.getOrganization_Code());			
                // The seller's rows are scoped by its primary enterprise key in the
                // ENTERPRISE_CODE column.
                oPLT.appendAND().appendString("ENTERPRISE_CODE", "=", org.getPrimary_Enterprise_Key());
				oPLT.append(" AND ITEM_ID=' ' AND POSTING_CLASSIFICATION=' '"); 
                List lstPurpose = YFS_Cost_Factor_PurposeDBHome.getInstance().
                            listWithWhere(org.getDBContext(), oPLT, Integer.MAX_VALUE);
                if(lstPurpose != null && lstPurpose.size()>0)
                {
	                YFCElement ePurposesElement = oXML.getChildElement("SellerCostPurposes", true);
                    for(int i=0; i<lstPurpose.size(); i++)
                    {
                        YFS_Cost_Factor_Purpose oPurpose = (YFS_Cost_Factor_Purpose) lstPurpose.get(i);
                        if(YFCCommon.equals(oPurpose.getCost_Factor_Purpose(), "STANDARD"))
                        {
                            YFCElement ePurposeElement = ePurposesElement.getChildElement("StandardPurpose",true);	
                            ePurposeElement.setAttribute("CostFactorGroupKey", oPurpose.getCost_Factor_Group_Key());
                        }
                        else
                        if(YFCCommon.equals(oPurpose.getCost_Factor_Purpose(), "LANDED"))
                        {
                            YFCElement ePurposeElement = ePurposesElement.getChildElement("LandedPurpose",true);	
                            ePurposeElement.setAttribute("CostFactorGroupKey", oPurpose.getCost_Factor_Group_Key());
                        }
                    }
	            }
            }
        }
    }


    private void updateCostPurposes(YFS_Organization org, YFCElement elem, boolean bEntRoleDeleted, boolean bSelRoleDeleted)
    {
        // For each level, a removed role deletes every purpose row at that level and ignores any
        // XML for it. Otherwise each recognized child of the list element goes to updatePurpose.
        // The enterprise level accepts Standard, Landed and WIP children, the seller level only
        // Standard and Landed, and other child names are skipped.
        if(bEntRoleDeleted)
            deleteCostPurposes(org, "Enterprise");
        else
        if(elem.getChildElement("EnterpriseCostPurposes")!=null)
        {
            YFCElement purposeElement = elem.getChildElement("EnterpriseCostPurposes");
            Iterator i = purposeElement.getChildren();
            while(i.hasNext())
            {
                YFCElement e = (YFCElement)i.next();
                if(YFCCommon.equals(e.getNodeName(), "StandardPurpose"))
                {
                    updatePurpose(org, e, "STANDARD", "Enterprise");
                }
                else
                if(YFCCommon.equals(e.getNodeName(), "LandedPurpose"))
                {
                    updatePurpose(org, e, "LANDED", "Enterprise");
                }
                else		if(YFCCommon.equals(e.getNodeName(), "WIPPurpose"))
                {
                    updatePurpose(org, e, "WIP", "Enterprise");
                }
            }
        }

        // The seller level is handled independently of the enterprise result, so one call can
        // delete one level and update the other.
        if(bSelRoleDeleted)
            deleteCostPurposes(org, "Seller");
        else
        if(elem.getChildElement("SellerCostPurposes")!=null)
        {
            YFCElement purposeElement = elem.getChildElement("SellerCostPurposes");
            Iterator i = purposeElement.getChildren();
            while(i.hasNext())
            {
                YFCElement e = (YFCElement)i.next();
                if(YFCCommon.equals(e.getNodeName(), "StandardPurpose"))
                {
                    updatePurpose(org, e, "STANDARD", "Seller");
                }
                else
                if(YFCCommon.equals(e.getNodeName(), "LandedPurpose"))
                {
                    updatePurpose(org, e, "LANDED", "Seller");
                }
            }
        }

    }

    /**
     * Any level other than Enterprise is treated as Seller. The filters match updatePurpose's but
     * leave out the purpose column, so every purpose at the level is deleted.
     */
    private void deleteCostPurposes(YFS_Organization org,String sLevel)
    {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        if( sLevel.equals("Enterprise") )
        {
            oPLT.appendWHERE().appendString("ENTERPRISE_CODE", "=", org.getOrganization_Key());			
            oPLT.append(" AND SUPPLIER_ORGANIZATION_CODE=' '");
            oPLT.append(" AND ITEM_ID=' ' AND POSTING_CLASSIFICATION=' '"); 
        }
        else
        {
		  oPLT.appendWHERE().appendString("ENTERPRISE_CODE", "=", org.getPrimary_Enterprise_Key());
          oPLT.appendAND().appendString("SUPPLIER_ORGANIZATION_CODE", "=",org.getOrganization_Key());
          oPLT.append(" AND ITEM_ID=' ' AND POSTING_CLASSIFICATION=' '"); 
        }
        List lstPurpose = YFS_Cost_Factor_PurposeDBHome.getInstance().
                    listWithWhere(org.getDBContext(), oPLT, Integer.MAX_VALUE);
        if(lstPurpose != null && lstPurpose.size()>0)
        {

            for(int i=0; i<lstPurpose.size(); i++)
            {
                YFS_Cost_Factor_Purpose oPurpose = (YFS_Cost_Factor_Purpose) lstPurpose.get(i);
                oPurpose.delete();
            }
        }
    }

    /**
     * Finds the one row for this level and purpose, then reconciles it with the CostFactorGroupKey
     * attribute. No row with a key inserts one, a row with a key updates it, a row with a void key
     * deletes it, and no row with no key does nothing. Example: StandardPurpose with key G1 and no
     * row inserts STANDARD→G1, and sending it again with an empty key deletes that row.
     */
    private void updatePurpose(YFS_Organization org, YFCElement e, String sPurpose, String sLevel)
    {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        if(sLevel.equals("Enterprise"))
        {
            oPLT.appendWHERE().appendString("ENTERPRISE_CODE", "=", org.getOrganization_Key());			
            // Blank supplier, item and posting classification are matched as a single space, the
            // same values the literal filters elsewhere in this class use.
            oPLT.appendAND().appendString("SUPPLIER_ORGANIZATION_CODE", "=", " ");
            oPLT.appendAND().appendString("ITEM_ID", "=", " ");
            oPLT.appendAND().appendString("POSTING_CLASSIFICATION", "=", " "); 
            oPLT.appendAND().appendString("COST_FACTOR_PURPOSE", "=", sPurpose); 
        }
        else
        {
            oPLT.appendWHERE().appendString("ENTERPRISE_CODE", "=", org.getPrimary_Enterprise_Key());			
            oPLT.appendAND().appendString("SUPPLIER_ORGANIZATION_CODE", "=", org.getOrganization_Key());
            oPLT.appendAND().appendString("ITEM_ID", "=", " ");
            oPLT.appendAND().appendString("POSTING_CLASSIFICATION", "=", " "); 
            oPLT.appendAND().appendString("COST_FACTOR_PURPOSE", "=", sPurpose); 
        }

        String sCFGKey = e.getAttribute("CostFactorGroupKey");
        YFS_Cost_Factor_Purpose oPurpose = YFS_Cost_Factor_PurposeDBHome.getInstance().
                    selectWithWhere(org.getDBContext(), oPLT);
        if(oPurpose == null && !YFCCommon.isVoid(sCFGKey))
        {
            // A new enterprise-level row sets only the enterprise code. A seller-level row also
            // sets the supplier to this organization's key.
            oPurpose = YFS_Cost_Factor_Purpose.newInstance(org.getDBContext());
            if(sLevel.equals("Enterprise"))
                oPurpose.setEnterprise_Code(org.getOrganization_Key());
            else
            {
                oPurpose.setEnterprise_Code(org.getPrimary_Enterprise_Key());
                oPurpose.setSupplier_Organization_Code(org.getOrganization_Key());
            }
            oPurpose.setCost_Factor_Purpose(sPurpose);
            oPurpose.setCost_Factor_Group_Key(sCFGKey);
            oPurpose.insert();
        }
        else
            if(oPurpose != null)
            {
                if( !YFCCommon.isVoid(sCFGKey) )
                {
                    // Reads the attribute again; it equals sCFGKey, so the stored group key
                    // becomes the value from the XML.
                    oPurpose.setCost_Factor_Group_Key(e.getAttribute("CostFactorGroupKey") );
                    oPurpose.update();
                }
                else
                {			
                    oPurpose.delete();
                }
            }
    }
}
