/*
 * Before each database read, works out a row-level data-security filter for the table being read
 * and merges it into the caller's query. The query-builder overload runs a fixed chain of checks:
 * skip processing, block everything when no data access user exists, special-case ship node reads,
 * restricted anonymous access, disabled or already-filtered entities, then one of catalog,
 * pricing, user-override or default filters. The StringBuffer overload wraps it by building a
 * fresh query builder and splicing the resulting clause into the SQL text in place of its WHERE
 * keyword. State shared across calls lives in the YSCDataAccessPolicyUtil obtained for the
 * context, which records which entities already had their READ policy applied.
 */
package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Holds no instance state; the only field is the static logger used for timers and debug messages.
 */
public class YSCDataAccessBeforeDBReadImpl {

    private static YFCLogCategory _cat = YFCLogCategory.instance(YSCDataAccessBeforeDBReadImpl.class);

    /**
     * Returns true when a filter was appended or the read was settled here without one, and false
     * when no filter applies, so callers can tell how PLTQry was treated.
     */
    public boolean applyDSBeforeDBRead(final YFCDBContext oCtx, final PLTQueryBuilder PLTQry, String tableName, String sOperation) {

        // Returns before the timer starts, so nothing is appended and no timing is logged.
        if (YSCDataAccessPolicyUtil.getInstance((YFSContext) oCtx).ignoreDataAccessProcessing((YFSContext) oCtx)) {
            return false;
        }

        // The finally block ends this timer on every return path below.
        _cat.beginTimer("applyDSBeforeDBRead");
        try {
            // 1. Resolve the data access user for the session.

            YFSContext oEnv = (YFSContext) oCtx;

            YSCDataAccessPolicyUtil oPolicyUtil = YSCDataAccessPolicyUtil.getInstance(oEnv);
            YFS_User oUser = oPolicyUtil.getDataAccessUser(oEnv);

            // Records the table on the shared util; its historyEntity field is appended to the
            // debug messages below.
            oPolicyUtil.setIsHistory(tableName);
            // The table name must map to an entity, since _Entity is dereferenced without a null
            // check from here on.
            Entity _Entity = ((EntityRepository) YFCEntityRepositoryImpl.getInstance()).getEntityFromTableName(tableName);
            PLTQueryBuilder oNewPLTQry = new PLTQueryBuilder(false); // Security policy ql generated at this method will
                                                                     // be appended to the main ql.

            // 2. Apply an always-false filter when no data access user is found
            if (YFCCommon.isVoid(oUser)) {
                // No row can satisfy this condition, so the read returns nothing; the true flag
                // tells appendDSGQueryBuilder that a filter was added.
                oNewPLTQry.appendOpenParenthesis().append(" 1=2").appendCloseParenthesis();
                oPolicyUtil.appendDSGQueryBuilder(oNewPLTQry, PLTQry, true);
                return true;
            }

            // 2.1 filter the view for Node user
            if (YFCObject.equals(YFS_Ship_Node.getTableCode(), _Entity.getTableName())) {
                // Data access filter is disabled while the user's node is read
                boolean currentDataAccessFilter = oEnv.isDataSecurityExtensionDisabled();
                // The saved flag is restored in the finally block, so an early return inside never
                // leaves data security disabled, and a caller that already had it disabled keeps
                // it disabled.
                try {
                    oEnv.setDataSecurityExtensionDisabled(true);
                    // Other operations, such as COUNT, skip this block and go through the normal
                    // policy steps below.
                    if (YFCObject.equals(sOperation, "SELECT") || YFCObject.equals(sOperation, "LIST")) {
                        if (oUser.isNodeUser()) {
                            // A node user whose organization has a node not marked "Y" for
                            // real-time integration gets true with no clause added; a node user
                            // with the flag "Y", or with no node, falls through.
                            if (!YFCCommon.isVoid(oUser.getOrganization().getNode())
                                    && !YFCCommon.equals(oUser.getOrganization().getNode().getDcm_Integration_Real_Time(), "Y"))
                                return true;
                        }

                        // Keeps the API name before the first colon, trimmed, e.g.
                        // "getShipNodeList : x" gives "getShipNodeList".
                        String currentApi = YFCLogRegistry.getCurrentApi().split(":")[0].trim();
                        // Enterprise users get true with no clause unless the current API is one
                        // of these three, in which case the normal policy steps below filter the
                        // ship node read.
                        if (oUser.isEnterpriseUser() && (!YFCCommon.equals("getShipNodeList", currentApi) && !YFCCommon.equals("getOrganizationList", currentApi)
                                && !YFCCommon.equals("getOrganizationHierarchy", currentApi)))
                            return true;
                    }
                } finally {
                    oEnv.setDataSecurityExtensionDisabled(currentDataAccessFilter);
                }
            }

            // 3. Check if its a Restricted Anonymous User and Entity is enabled for
            // Restricted Data security
            boolean filterAdded = false;
            YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil.getInstance(oEnv, _Entity);
            // Entered for an anonymous user or when anonymous data access is active, and only for
            // entities flagged for restricted data security.
            if ((oPolicyUtil.hasAnonymousDataAccess(oEnv) || oUser.isAnonymousUser(oEnv)) && oAccessPolicy.isEntityEnabledForRestrictedDataSecurity()) {

                // Passes false as filterAdded since nothing has been added yet; the result says
                // whether a restricted clause went into oNewPLTQry.
                boolean bRestrictedfilter = YSCDataAccessWebChannelRememberMePolicy.addRestrictedFilterToQB(oEnv, _Entity, oNewPLTQry, filterAdded, oPolicyUtil);
                oPolicyUtil.appendDSGQueryBuilder(new PLTQueryBuilder(false).appendOpenParenthesis().appendQueryBuilder(oNewPLTQry).appendCloseParenthesis(), PLTQry, bRestrictedfilter);
                _cat.debug("Restricted Access Policy applied");
                // When no restricted clause was added the method goes on to the ordinary checks,
                // which reuse oNewPLTQry.
                if (bRestrictedfilter) {
                    return bRestrictedfilter;
                }
            }

            // 4. isEntityNotEnabledForDataAccess
            if (!oAccessPolicy.isEntityEnabledForDataSecurity() || oPolicyUtil.isApiOverridenForDataAccess(oEnv)) {
                _cat.debug("Access Policy will not be applied for Entity " + _Entity.getTableName() + oPolicyUtil.historyEntity);
                return false;
            }

            // 5. Check if access policy is already queried for the entity for this request
            if (!YFCCommon.equals(sOperation, "COUNT") && oPolicyUtil.isAccessPolicyAppliedForEntityOrAPI((YFSContext) oCtx, _Entity, oAccessPolicy, "READ")) {
                _cat.debug("Access policy is already applied to API" + _Entity.getTableName() + oPolicyUtil.historyEntity);
                return false;
            }

            // 6. Catalog specific data access
            if (!YFCCommon.isVoid(oUser)) {

                // The entity is marked as applied before the API check, so later non-COUNT reads
                // of it skip step 5 even when no catalog clause was added here; non-catalog APIs
                // get false with nothing appended.
                if (oAccessPolicy.isEntityEnabledForCatalogDataSecurity()) {

                    oPolicyUtil.setAccessPolicyAppliedForEntity(oEnv, _Entity, "READ");
                    if (!YFCCommon.isVoid(YFCLogRegistry.getCurrentApi().split(":")) && oPolicyUtil.isCatalogApi()) {
                        filterAdded = YSCDataAccessCatalog.addCatalogFilterToQB(oEnv, _Entity, oNewPLTQry, oAccessPolicy,
                                oPolicyUtil);
                        oPolicyUtil.appendDSGQueryBuilder(new PLTQueryBuilder(false).appendOpenParenthesis().appendQueryBuilder(oNewPLTQry).appendCloseParenthesis(), PLTQry, filterAdded);
                    }
                    return filterAdded;

                } else if (oAccessPolicy.isEntityEnabledForPricingDataSecurity()) {

                    {
                        // The pricing clause goes into its own builder, and the entity is marked
                        // as applied only for pricing APIs; other APIs get false with nothing
                        // recorded.
                        if (oPolicyUtil.isPricingApi()) {
                            PLTQueryBuilder oPricingPLTQry = new PLTQueryBuilder(false);
                            oPolicyUtil.setAccessPolicyAppliedForEntity(oEnv, _Entity, "READ");
                            filterAdded = YSCDataAccessPricing.isPricingAccessRequired(oEnv, _Entity, oPricingPLTQry, oPolicyUtil);
                            oPolicyUtil.appendDSGQueryBuilder(new PLTQueryBuilder(false).appendOpenParenthesis().appendQueryBuilder(oPricingPLTQry).appendCloseParenthesis(), PLTQry, filterAdded);
                        }
                        return filterAdded;
                    }
                } else if (oPolicyUtil.isAccessPolicyOverridenForEntity(oEnv, _Entity.getTableName(), oAccessPolicy)) { // overridden entity

                    // The user-override clause is built in its own builder, the entity is marked
                    // as applied, then the clause is appended wrapped in parentheses.
                    PLTQueryBuilder oOverridePLTQry = new PLTQueryBuilder(false);
                    filterAdded = YSCDataAccessUserOverride.addUserOverrideFilterToQB(oEnv, _Entity, oOverridePLTQry, oPolicyUtil);

                    oPolicyUtil.setAccessPolicyAppliedForEntity(oEnv, _Entity, "READ");
                    oPolicyUtil.appendDSGQueryBuilder(new PLTQueryBuilder(false).appendOpenParenthesis().appendQueryBuilder(oOverridePLTQry).appendCloseParenthesis(), PLTQry, filterAdded);
                    return filterAdded;
                } else { // Default Access Policy filter

                    // The helper appends to PLTQry itself, so only the applied mark is set here.
                    filterAdded = addGenericAccessPolicyFilterToQB(oEnv, oNewPLTQry, oUser, _Entity, oAccessPolicy, oPolicyUtil, PLTQry);

                    oPolicyUtil.setAccessPolicyAppliedForEntity(oEnv, _Entity, "READ");
                    return filterAdded;
                }
            } else {
                PLTQry.appendOpenParenthesis().append(" 1=2").appendCloseParenthesis();
                return false;

            }
        } finally {
            _cat.endTimer("applyDSBeforeDBRead");
        }
    }

    /**
     * Always returns true, whatever the inner call decides.
     */
    public boolean applyDSBeforeDBRead(YFCDBContext oCtx, StringBuffer whereClause, String tableName, String sOperation) {

        _cat.beginTimer("applyDSBeforeDBRead-1");
        YSCDataAccessPolicyUtil oPolicyUtil = YSCDataAccessPolicyUtil.getInstance((YFSContext) oCtx);
        if (!oPolicyUtil.ignoreDataAccessProcessing((YFSContext) oCtx)) {
            // A fresh builder receives the filter; the query-builder call flag is turned off
            // around the inner call and back on afterwards.
            PLTQueryBuilder oPLTQry = new PLTQueryBuilder();
            oPolicyUtil.setQueryBuilderCall(false);
            applyDSBeforeDBRead(oCtx, oPLTQry, tableName, sOperation);
            // When no filter was added the builder gets its default where content, since its
            // readable clause is what replaces the WHERE keyword below.
            if (!oPLTQry.hasQueryAdded())
                oPLTQry.appendWhereByDefault();
            // Only the first, case-sensitive "WHERE" is used; without one the SQL text is left as
            // is and the filter is dropped.
            int iIndex = whereClause.toString().indexOf("WHERE");
            if (iIndex != -1) {
                String splitBeforeWhere = whereClause.substring(0, iIndex);
                String splitAfterWhere = whereClause.substring(iIndex + "WHERE".length(), whereClause.length());
                // Net effect: with text "SELECT * FROM T WHERE A=1" and readable clause R, the
                // buffer ends as "SELECT * FROM T " + R + " A=1"; the removal and the append only
                // set the length that the final replace overwrites in full.
                whereClause.replace(whereClause.toString().indexOf("WHERE"), whereClause.toString().indexOf("WHERE") + "WHERE".length(), "");// Ex: WHERE is replaced by ""
                StringBuffer sWhereClauseAfterDS = new StringBuffer();
                sWhereClauseAfterDS.append(splitBeforeWhere + oPLTQry.getReadableWhereClause() + splitAfterWhere);
                int whereClauseLength = whereClause.append(oPLTQry.getReadableWhereClause()).length();
                whereClause.replace(0, whereClauseLength, sWhereClauseAfterDS.toString());
            }
            oPolicyUtil.setQueryBuilderCall(true);
        }
        _cat.endTimer("applyDSBeforeDBRead-1");
        return true;

    }

    /**
     * Asks the extension system first; only when it declines are the built-in enterprise, buyer,
     * seller, node and remember-me filters combined in oNewPLTQry and appended to PLTQry.
     */
    private boolean addGenericAccessPolicyFilterToQB(YFSContext oEnv, PLTQueryBuilder oNewPLTQry, YFS_User oUser, Entity _Entity, YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil oPolicyUtil, PLTQueryBuilder PLTQry) {

        _cat.beginTimer("addGenericAccessPolicyFilterToQB");
        boolean filterAdded = false;

        // First check if a standard access policy is already supported by the
        // extensions. If yes, the handle the addition of filter to quer accordingly
        PLTQueryBuilder extnSysQry = new PLTQueryBuilder(false);
        if (!YSCDataAccessExtnSys.applyExternalDataAccessPolicy(oEnv, extnSysQry, oUser, _Entity, oAccessPolicy, oPolicyUtil, false)) {
            _cat.debug("Applying Default Access Policy Filter");
            boolean bNodefilter = false, bBuyerfilter = false, bSellerfilter = false;

            boolean bEntFilter = false;
            // Enterprise filter only for enterprise users who are neither consumers nor anonymous;
            // it is the first filter, so false is passed as filterAdded.
            if (oUser.isEnterpriseUser() && !oUser.isConsumer(oEnv) & !oUser.isAnonymousUser(oEnv)) {
                bEntFilter = YSCDataAccessEnterprise.addEnterpriseFilterToQB(oEnv, _Entity, oNewPLTQry, false, oPolicyUtil);
            }
            if (bEntFilter)
                filterAdded = true;
            // Each later filter is told whether an earlier one was already added to oNewPLTQry;
            // this one covers buyers, consumers and anonymous users unless bypassed.
            if ((oUser.isBuyerUser() || oUser.isConsumer(oEnv) || oUser.isAnonymousUser(oEnv)) && !oPolicyUtil.bypassBuyerDataAccess(oEnv)) {
                bBuyerfilter = YSCDataAccessBuyer.addBuyerFilterToQB(oEnv, _Entity, oNewPLTQry, filterAdded, oPolicyUtil);
            }
            if (bBuyerfilter)
                filterAdded = true;
            if (oUser.isSellerUser() && !oPolicyUtil.bypassSellerDataAccess(oEnv)) {
                if (!oUser.isEnterpriseUser()) { // enterprise users get no seller filter
                    bSellerfilter = YSCDataAccessSeller.addSellerFilterToQB(oEnv, _Entity, oNewPLTQry, filterAdded, oPolicyUtil);
                }
            }
            if (bSellerfilter)
                filterAdded = true;
            // Node filters have no bypass check.
            if (oUser.isNodeUser()) {
                bNodefilter = YSCDataAccessNode.addNodeFilterToQB(oEnv, _Entity, oNewPLTQry, filterAdded, oPolicyUtil);
            }
            if (bNodefilter)
                filterAdded = true;

            // All built-in filters are appended as one parenthesized group, flagged by whether any
            // of them added a clause.
            oPolicyUtil.appendDSGQueryBuilder(new PLTQueryBuilder(false).appendOpenParenthesis().appendQueryBuilder(oNewPLTQry).appendCloseParenthesis(), PLTQry, filterAdded);

            boolean bOverridefilter = false;
            // The remember-me override uses its own builder and is appended separately, with an
            // extra true flag, only when it added a clause; the entity is marked as applied either
            // way.
            if (oPolicyUtil.hasAnonymousDataAccess(oEnv) && oPolicyUtil.isRememberMeEntity(oEnv, _Entity)) {
                PLTQueryBuilder oNewAnonymousQry = new PLTQueryBuilder(false);
                bOverridefilter = YSCDataAccessWebChannelRememberMePolicy.addOverrideFilterToQB(oEnv, _Entity, oNewAnonymousQry, filterAdded, oPolicyUtil);
                oPolicyUtil.setAccessPolicyAppliedForEntity(oEnv, _Entity, "READ");

                if (bOverridefilter) {
                    oPolicyUtil.appendDSGQueryBuilder(oNewAnonymousQry, PLTQry, filterAdded, true);
                }
            }

            if (bOverridefilter)
                filterAdded = true;

        } else {
            // An extension that took over but added no clause leaves filterAdded false and PLTQry
            // unchanged; otherwise its clause is merged into oNewPLTQry and appended.
            if (extnSysQry.hasQueryAdded()) {
                _cat.debug("Extn data access processed successfully");
                oPolicyUtil.appendPLTQuery(oNewPLTQry.hasQueryAdded(), true, false, oNewPLTQry, extnSysQry);
                filterAdded = true;
                oPolicyUtil.appendDSGQueryBuilder(new PLTQueryBuilder(false).appendOpenParenthesis().appendQueryBuilder(oNewPLTQry).appendCloseParenthesis(), PLTQry, filterAdded);
            }
        }
        _cat.endTimer("addGenericAccessPolicyFilterToQB");
        return filterAdded;
    }
}
