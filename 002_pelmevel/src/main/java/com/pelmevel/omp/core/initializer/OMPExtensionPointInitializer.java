/*
 * Registers extension-point handlers with the shared YCPExtensionPointRegistry when the module
 * initializes, then preloads a per-organization timestamp map. initialize first binds fixed
 * handlers to registry keys for category deletion, user group list insert and update, order
 * invoice and order header inserts, order header updates, priceable item XML and API output
 * merging. The six handlers for payment, order header and opportunity XML output and deletion are
 * added only when the gdpr.enabled configuration property is read as true. It then calls
 * initializePRMSParamters, which opens its own context, queries the enterprise organizations and
 * fills YFSPromisingServerManager.mapDateTime from system properties.
 */
package com.pelmevel.omp.core.initializer;

import com.ibm.sterling.Utils;
import com.pelmevel.omp.business.YFSPromisingServerManager;
import com.pelmevel.omp.business.extensions.impl.omp.OMPGDPRRestrictionHandlerEP;
import com.pelmevel.omp.business.extensions.impl.ycm.OMPCatalogBeforeDeleteCategoryEP;
import com.pelmevel.omp.ep.OMPBeforeOrderHeaderInsertEP;
import com.pelmevel.omp.ep.OMPBeforeOrderHeaderUpdateEP;
import com.pelmevel.omp.ep.OMPBeforeOrderInvoiceInsertEP;
import com.pelmevel.omp.ep.OMPOrderOutputEP;
import com.pelmevel.omp.ep.OMPPriceableExtnAddEP;
import com.pelmevel.omp.ep.OMPUserGroupListEP;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.Iterator;
import java.util.List;

public class OMPExtensionPointInitializer implements YFCModuleInitializer {
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPExtensionPointInitializer.class);

    public void initialize() {
        // Each registration creates its own handler instance, so the insert and update keys for
        // the user group list get two separate OMPUserGroupListEP objects.
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        epr.registerExtension("com.pelmevel.ycm.ep.YFS_Category.beforeDelete", new OMPCatalogBeforeDeleteCategoryEP());
        epr.registerExtension("dbclasses.YFS_User_Group_List.BEFORE_INSERT", new OMPUserGroupListEP());
        epr.registerExtension("dbclasses.YFS_Order_InvoiceDBHome.BEFORE_DB_INSERT", new OMPBeforeOrderInvoiceInsertEP());
        epr.registerExtension("dbclasses.YFS_Order_HeaderDBHome.BEFORE_DB_INSERT", new OMPBeforeOrderHeaderInsertEP());
        epr.registerExtension("dbclasses.YFS_User_Group_List.BEFORE_UPDATE", new OMPUserGroupListEP());
        epr.registerExtension("dbclasses.YFS_Order_HeaderDBHome.BEFORE_DB_UPDATE", new OMPBeforeOrderHeaderUpdateEP());
        epr.registerExtension("com.pelmevel.ypm.ep.priceableItemGetXML", new OMPPriceableExtnAddEP());
        epr.registerExtension("com.pelmevel.interop.services.api.EP_API_OUTPUT_MERGER", new OMPOrderOutputEP());
        // The configuration property is read only at this point, so which handlers are registered
        // is fixed when initialize runs.
        if (Utils.isTrue(YFCConfigurator.getInstance().getProperty("gdpr.enabled"))) {
            // A separate OMPGDPRRestrictionHandlerEP instance is registered for each of six keys:
            // after-XML and before-delete for payments, order headers and opportunities.
            epr.registerExtension(
                    "dbclasses.YFS_Payment.AFTER_GET_XML",
                    new OMPGDPRRestrictionHandlerEP());
            epr.registerExtension(
                    "dbclasses.YFS_PaymentDBHome.BEFORE_DB_DELETE",
                    new OMPGDPRRestrictionHandlerEP());
            epr.registerExtension(
                    "dbclasses.YFS_Order_Header.AFTER_GET_XML",
                    new OMPGDPRRestrictionHandlerEP());
            epr.registerExtension(
                    "dbclasses.YFS_Order_HeaderDBHome.BEFORE_DB_DELETE",
                    new OMPGDPRRestrictionHandlerEP());
            epr.registerExtension(
                    "dbclasses.YFS_Opportunity.AFTER_GET_XML",
                    new OMPGDPRRestrictionHandlerEP());
            epr.registerExtension(
                    "dbclasses.YFS_OpportunityDBHome.BEFORE_DB_DELETE",
                    new OMPGDPRRestrictionHandlerEP());
        }
        // Runs after every registration, and it catches and logs its own exceptions, so a failed
        // organization lookup cannot undo or block the handlers registered above.
        initializePRMSParamters();
    }

    private void initializePRMSParamters() {

        YFSContext ctx = null;
        cat.debug("Making a connection");

        try {
            // This method owns the context and closes it in the finally block whether or not the
            // query succeeds; the class simple name is passed for both constructor arguments.
            ctx = new YCPContext(OMPExtensionPointInitializer.class.getSimpleName(),OMPExtensionPointInitializer.class.getSimpleName());
            PLTQueryBuilder bldr = new PLTQueryBuilder(YFS_OrganizationDBHome.getInstance());
            // Restricts the query to organizations whose IS_ENTERPRISE column equals Y.
            bldr.appendString("IS_ENTERPRISE", "=", "Y");
            // Integer.MAX_VALUE as the record limit means every matching enterprise row is fetched
            // into one list.
            List<YFS_Organization> orgList =  YFS_OrganizationDBHome.getInstance().listWithWhere(ctx, bldr, Integer.MAX_VALUE);
            Iterator i = orgList.iterator();
            while (i.hasNext()) {
                YFS_Organization org = (YFS_Organization) i.next();
                YTimestamp oPRMSUpgradeDateTime = null;
                // The property key is the organization code plus the suffix, so an organization
                // coded ORG1 reads ORG1.PromisingServerUpgradeDateTime.
                String sPRMSUpgradeDateTime = YFSSystem.getProperty(org.getOrganization_Code() + ".PromisingServerUpgradeDateTime");
                if (!YFCCommon.isVoid(sPRMSUpgradeDateTime)) {

                    oPRMSUpgradeDateTime = YTimestamp.newTimestamp(sPRMSUpgradeDateTime);
                    YFSPromisingServerManager.mapDateTime.put(org.getOrganization_Code(), oPRMSUpgradeDateTime);
                }else
                {
                    // Storing null for organizations without the property still makes every listed
                    // enterprise code a key in mapDateTime.
                    YFSPromisingServerManager.mapDateTime.put(org.getOrganization_Code(),null);
                }

            }
        } catch(Exception ex)
        {
            // Any exception ends the loop early and is only logged; entries put into mapDateTime
            // before it stay there.
            cat.error(ex);
        }
        finally
        {
            if(ctx != null) {
                ctx.close();
            }
        }
    }

}
