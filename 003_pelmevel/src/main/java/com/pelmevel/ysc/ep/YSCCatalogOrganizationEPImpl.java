/*
 * Runs when an organization is processed and, if the organization is its own catalog organization,
 * creates its master catalog and makes sure a default item attribute domain exists. contribute
 * skips all work for calls from the Change_Data_Import agent, then delegates to the item factory
 * and to createAttributeDomain. The whole call is timed through the shared log category, and the
 * timer is ended in a finally block so that an early return or an exception still closes it.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbclasses.YFS_Attribute_DomainDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute_Domain;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCI18NDBUtils;

import java.util.Map;

public class YSCCatalogOrganizationEPImpl implements YCPExtension {

    /**
     * Class-level logger shared by the contribute timer and the debug messages in
     * createAttributeDomain.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCCatalogOrganizationEPImpl.class);
    
    /**
    * For an organization that is its own catalog organization, creates the 
    * master catalog and the default item attribute domain. The context is 
    * expected to be the YFS_Organization being processed.
    */
    public void contribute(YFSContext oEnv, String extensionPoint, Object context)
    {
        cat.beginTimer("YSCCatalogOrganizationEPImpl.contribute");
      try {
        /*
         * don't call if this is the modify call from change data import agent */
        Map<String, String> appCtxInfo = oEnv.getAppContextInfoMap();
        String agentName = appCtxInfo.get("Agent");
        // Modifications coming from the Change_Data_Import agent return here without creating
        // anything; a missing Agent entry lets processing continue.
        if (agentName != null && agentName.equals("Change_Data_Import")) {
            return;
        }
        
        YFS_Organization oOrg = (YFS_Organization)context;
        // An organization whose catalog organization code differs from its own code gets no
        // catalog and no domain.
        if (YFCCommon.equals(oOrg.getOrganization_Code(), oOrg
            .getCatalog_Organization_Code())) {

            YCMItemFactory oItemFactory = YCMFactory.getInstance().getItemFactory();
            oItemFactory.createMasterCatalog(oOrg, null);

            createAttributeDomain(oOrg, oEnv);
        }
      } finally {
        cat.endTimer("YSCCatalogOrganizationEPImpl.contribute");
      }
    }
    
    /**
     * Counts rows with domain ID ItemAttribute for the organization and inserts one only when the
     * count is zero, so running again for the same organization adds no duplicate. The short and
     * long descriptions are localized for the context's locale, and the new domain has purpose
     * ITEM. Both the count and the new record use the organization's DB context rather than oEnv.
     */
    private void createAttributeDomain(YFS_Organization oOrg, YFSContext oEnv)
    {
        cat.debug("Organization is a Catalog Org.");
        String sOrgCode = oOrg.getOrganization_Code();
        String sAttributeDomainID = "ItemAttribute";
        String sAttributeShortDesc = YFCI18NDBUtils.getString("Item Attribute", oEnv.getYFCLocale());
        String sAttributeLongDesc = YFCI18NDBUtils.getString("Domain For Item Attribute", oEnv.getYFCLocale());
        
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("ATTRIBUTE_DOMAIN_ID", "=", sAttributeDomainID);
        oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", sOrgCode);        
        int count = YFS_Attribute_DomainDBHome.getInstance().countWithWhere(oOrg.getDBContext(), oPLT);
        cat.debug("sWhereClause = " + oPLT.getReadableWhereClause());
        if (count <= 0) {
            cat.debug("attribute domain does not exist, create new default attribute domain.");
            YFS_Attribute_Domain oAttributeDomain = YFS_Attribute_Domain
                .newInstance((YFSContext) oOrg.getDBContext());
            
            oAttributeDomain.setOrganization_Code(sOrgCode);
            oAttributeDomain.setAttribute_Domain_ID(sAttributeDomainID);
            oAttributeDomain.setShort_Description(sAttributeShortDesc);
            oAttributeDomain.setLong_Description(sAttributeLongDesc);
            oAttributeDomain.setPurpose("ITEM");
            oAttributeDomain.insert();            
        }
        
    }
    
}
