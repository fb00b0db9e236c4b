/*
 * Builds an XML export document from an execution message and then flags the exported change rows
 * in YFS_ENTITY_CHANGE. publish chooses the path by the message's root name. A DataSyncExportJob
 * takes one of two paths: the delta path reads one row per Table child and then sets SYNC_EXPORTED
 * by entity key, while the full path lists keys from a built query and then marks config, master
 * and child change rows with UPDATE statements. The last job of a profile also inserts a
 * YFS_SYNC_DB_EXPORT row. Any other message is read as change-project changes, grouped by change
 * request, operation and entity, and flagged EXPORTED using the same filter. Colony partition
 * pushes are paired with pops in finally blocks around the statements that need them.
 */
package com.pelmevel.ysc.business.changeproject;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Entity_ChangeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_ProfileDBHome;
import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Sync_DB_Export;
import com.pelmevel.shared.dbi.YFS_Sync_Profile;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataUtils;
import com.pelmevel.shared.ysc.struct.YSCChangeDataExportStruct;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.shared.ysc.util.YSCSQLUtils;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.business.datasync.ProfileManager;
import com.pelmevel.ysc.business.datasync.YSCDataSyncManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Has no instance fields. The state it shares across calls is static: the logger, the constants,
 * the single dummyDoc instance, and the YSCChangeDataExportStruct entries keyed by enterprise code
 * and agent start time that limit some UPDATEs to one run per export.
 */
public class YSCChangeDataPublisher {
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCChangeDataPublisher.class);

    /**
     * Name of the root attribute that carries the output directory. Both createBaseMessage and
     * getRootElement write it, so both output kinds expose the directory under the same name.
     */
    public static final String YSC_FILE_IO_DIR = "CompletionDirectory";

    /**
     * Message attribute that makes publish insert a YFS_SYNC_DB_EXPORT row, but only when its
     * value is exactly "Y".
     */
    private static final String IS_LAST_JOB_FOR_PROFILE = "IsLastJobForProfile";

    private static final String tempPath = System.getProperty("java.io.tmpdir");

    /**
     * Returns the built document after the marking statements have run. env is cast to YFSContext,
     * so the environment passed in must be that implementation or the cast throws
     * ClassCastException.
     */
    public Document publish(YFSEnvironment env, Document executionMessage) {
        cat.beginTimer("publish");
        try {
            YFSContext ctx = (YFSContext) env;
            YFCDocument doc = YFCDocument.getDocumentFor(executionMessage);
            YFCElement message = doc.getDocumentElement();
            Document toReturn;
            if (message.getNodeName().equals("DataSyncExportJob")) {
                // SyncType is compared ignoring case, so "delta" also takes this branch. Every
                // other value, FULL included, goes to createDocumentFromSyncInfo.
                if (message.getAttribute("SyncType").equalsIgnoreCase("DELTA")) {
                    toReturn = createDocumentFromDeltaSyncInfo(ctx, message);
                    // Runs after the document is built, so change rows are flagged only once their
                    // entities have been read into the output.
                    markDataSyncChangeExported(ctx, message);
                } else {
                    toReturn = createDocumentFromSyncInfo(ctx, message);
                }
                // The null check comes first because getAttribute may return null here. The export
                // record is written for both DELTA and full jobs, after the document exists.
                if (message.getAttribute(IS_LAST_JOB_FOR_PROFILE) != null && message.getAttribute(IS_LAST_JOB_FOR_PROFILE).equals("Y")) {
                    updateExportTable(ctx, message);
                }
            } else {
                // Any root name other than DataSyncExportJob is treated as a change-project
                // export. The document is built from a new builder constructed from query, and the
                // original query then goes to markEntityChangesExported, which appends its own
                // EXPORTED condition to it.
                PLTQueryBuilder query = getQueryForEntityChanges(ctx, message);
                toReturn = createDocumentFromEntityChanges(ctx, message, new PLTQueryBuilder(query));
                markEntityChangesExported(ctx, message, query);
            }
            return toReturn;
        } finally {
            cat.endTimer("publish");
        }
    }

    /**
     * Writes one YFS_SYNC_DB_EXPORT row for the finished profile. The row holds the organization,
     * the profile ID, MaxModifyTS as the export time, the uppercased sync type, the profile's
     * table group, and a sequence number computed from that sync type and profile.
     */
    private void updateExportTable(YFSContext ctx, YFCElement message) {
        cat.beginTimer("updateExportTable");
        cat.debug(message);
        YFS_Sync_DB_Export exportEntity = YFS_Sync_DB_Export.newInstance();
        // insert() takes no context argument, so the context is attached to the new entity before
        // any field is set or the row is written.
        exportEntity.setDBContextRecursive(ctx);

        YFS_Sync_ProfileDBHome profileDBHome = YFS_Sync_ProfileDBHome.getInstance();
        YFS_Sync_Profile oProfile = profileDBHome.selectWithPK(ctx, message.getAttribute("ProfileKey"));

        // Uppercased once so that the stored Sync_Type and the sequence lookup agree whatever case
        // the message used.
        String sSyncType = message.getAttribute("SyncType").toUpperCase();

        exportEntity.setOrganization_Code(message.getAttribute("OrganizationCode"));
        exportEntity.setSync_Profile_ID(message.getAttribute("Profile"));
        exportEntity.setDB_Export_Time(message.getYTimestampAttribute("MaxModifyTS"));
        exportEntity.setSync_Type(sSyncType);
        exportEntity.setTableGroup(oProfile.getTableGroup());

        exportEntity.setSequence_No(YSCDataSyncManager.getNextSyncDBExportSequenceNo(ctx, sSyncType, oProfile));

        cat.debug("Inserting new record into YFS_SYNC_DB_EXPORT:" + "\nOrganizationCode: " + exportEntity.getOrganization_Code()
                + "\nSyncProfileID: " + exportEntity.getSync_Profile_ID() + "\nSyncType: " + exportEntity.getSync_Type() + "\nTableGroup: "
                + exportEntity.getTableGroup() + "\nSequenceNo: " + exportEntity.getSequence_No() + "\n");

        exportEntity.insert();
        cat.endTimer("updateExportTable");
    }

    /**
     * Builds a DataSyncInfo document with one Operation whose Action comes from DBOperation,
     * defaulting to INSERT. totalEntities counts Table children, not entities actually written.
     * For example, two Table children whose rows no longer exist give totalEntities = 2, so a root
     * with an empty EntityList is returned rather than dummyDoc. dummyDoc is returned only when
     * the message has no Table children at all.
     */
    private Document createDocumentFromDeltaSyncInfo(YFSContext ctx, YFCElement message) {
        cat.beginTimer("createDocumentFromDeltaSyncInfo");
        try {
            YFCElement root = createBaseMessage(ctx, message).getDocumentElement();

            YFCElement oper = root.createChild("Operation");
            if (message.hasAttribute("DBOperation")) {
                oper.setAttribute("Action", message.getAttribute("DBOperation"));
            } else {
                oper.setAttribute("Action", "INSERT");
            }
            YFCElement eList = oper.createChild("EntityList");
            int totalEntities = 0;
            // Deleted rows can no longer be read, so the DELETE branch never reads the database
            // and writes key-only elements built from the message attributes alone.
            if (oper.getAttribute("Action").equals("DELETE")) {
                for (YFCElement oElem : message.getChildren()) {
                    if (oElem.getNodeName().equalsIgnoreCase("Table")) {
                        YFCElement entityElem = eList.createChild("Entity");
                        entityElem.setAttribute("Name", oElem.getAttribute("Name"));
                        YFCElement el = entityElem.createChild(oElem.getAttribute("TableXmlName"));
                        // For example, TableXmlName "X", KeyXMLName "K" and MinKey "42" produce an
                        // Entity element with Name set to the table name, wrapping an X element
                        // with K="42".
                        el.setAttribute(oElem.getAttribute("KeyXMLName"), oElem.getAttribute("MinKey"));
                        totalEntities++;
                    }
                }
            } else {
                // Outside the DELETE branch, each Table child's row is read by its MinKey.
                // addEntityToDocument returns quietly when the table has no DB home or the row is
                // gone.
                for (YFCElement oElem : message.getChildren("Table")) {
                    String tableName = oElem.getAttribute("Name");
                    YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(tableName);

                    // Restricted template for entitlement rule detail
                    YFCElement eTemplateToUse = null;
                    // Only this table gets an explicit template: a Category child with an empty
                    // CategoryPath, an AttributeValue child, and an EntitlementRuleDetailItemList
                    // holding one EntitlementRuleDetailItem. Every other table passes a null
                    // template, so its XML comes from basicGetXML.
                    if (oElem.getAttribute("Name").equals("YFS_ENTITLEMENT_RULE_DTL")) {
                        eTemplateToUse = YFCDocument.createDocument(oElem.getAttribute("TableXmlName")).getDocumentElement();
                        YFCElement oCatElem = eTemplateToUse.createChild("Category");
                        oCatElem.setAttribute("CategoryPath", "");
                        eTemplateToUse.createChild("AttributeValue");
                        YFCElement oItemList = eTemplateToUse.createChild("EntitlementRuleDetailItemList");
                        oItemList.createChild("EntitlementRuleDetailItem");
                    }
                    String oldPart = null;
                    // Under colony mode, the partition is pushed and the Table's Type is added as
                    // the TableType fact before the row is read, so the lookup is resolved with
                    // that table type.
                    if (ColonyUtil.isEnabled()) {
                        oldPart = ctx.getPoolResolver().pushPartition("createDocumentFromDeltaSyncInfo");
                        ctx.getPoolResolver().addFact("TableType", oElem.getAttribute("Type"));
                    }
                    try {
                        addEntityToDocument(ctx, eList, tableName, eTemplateToUse, dbHome, oElem.getAttribute("MinKey"),
                                oElem.getAttribute("ContextOrganization"));
                    } finally {
                        // The pop happens only when the push returned a non-void value, and it
                        // sits in finally so a failing read still restores the partition.
                        if (ColonyUtil.isEnabled() && !YFCCommon.isVoid(oldPart)) {
                            ctx.getPoolResolver().popPartition(oldPart);
                        }
                    }
                    totalEntities++;
                }
            }
            if (cat.isDebugEnabled()) {
                cat.debug("new document: ");
                cat.debug(root);
            }
            if (totalEntities == 0) {
                return dummyDoc.getDocument();
            } else {
               return root.getOwnerDocument().getDocument();
            }
        } finally {
            cat.endTimer("createDocumentFromDeltaSyncInfo");
        }
    }

    /**
     * Copies the routing attributes into a new DataSyncInfo root: ExportDir (under
     * CompletionDirectory), FilePrefix, ZipRetryInterval, OrganizationCode, SyncType and the
     * context's colony ID. IsLastJobForCP is normalised: any non-null value, even "N", becomes
     * "Y".
     */
    private YFCDocument createBaseMessage(YFSContext ctx, YFCElement message) {
        YFCElement root = YFCDocument.createDocument("DataSyncInfo").getDocumentElement();
        String exportDir = message.getAttribute("ExportDir");// export dir
        root.setAttribute(YSC_FILE_IO_DIR, exportDir);
        root.setAttribute("FilePrefix", message.getAttribute("FilePrefix"));
        root.setAttribute("ZipRetryInterval", message.getAttribute("ZipRetryInterval"));
        if (message.getAttribute("IsLastJobForCP") != null) {
            root.setAttribute("IsLastJobForCP", "Y");
        }
        root.setAttribute("ColonyId", YSCMultiSchemaHelper.getColonyID(ctx));
        root.setAttribute("OrganizationCode", message.getAttribute("OrganizationCode"));
        root.setAttribute("SyncType", message.getAttribute("SyncType"));
        YFCDocument doc = root.getOwnerDocument();
        return doc;
    }

    /**
     * Reads the row for aKey, renders it with the template rule chosen below, passes it through
     * YSCChangeDataUtils.transform, adds ContextOrganization when one is given, strips
     * housekeeping and empty attributes, and appends it under a new Entity element. The Entity
     * element is created only after the row is found, so skipped keys leave no empty Entity in the
     * list.
     */
    private void addEntityToDocument(YFSContext ctx, YFCElement eList, String tableName, YFCElement eTemplateToUse, YFCEntityDBHome dbHome, String aKey, String sContextOrg) {
        // Remember the configured extension setting so it can be restored afterwards
        String cdeDisableExtension = System.getProperty("DISABLE_EXTENSIONS");
        // Only the exact value "Y" counts as true. An absent property gives false, and that is the
        // value restored after a pricelist line.
        boolean disableExt = "Y".equals(cdeDisableExtension);
        // Both early returns come before the extension flags are changed, so these paths need no
        // restore.
        if (YFCObject.isVoid(dbHome)) {
            return;
        }
        YFCEntity oEntity = dbHome.selectEntityWithPK(ctx, aKey);
        if (YFCObject.isVoid(oEntity)) {
            return;
        }
        YFCElement elem;
        // For pricelist lines, extension tables are disabled while building the XML
        if (tableName.equals("YPM_PRICELIST_LINE")) {
            // Both static flags, the entity one and the DB home one, are switched together and
            // restored together further down.
            YFCEntity.setDisableExtensions(true);
            YFCEntityDBHome.setDisableExtensions(true);
        }
        // A null template means the entity's basic XML. With a template, order approval rules are
        // named OrderApprovalRule, and items first get the attribute bGetUnpublishedItems set to
        // "Y" on the entity.
        if (null == eTemplateToUse) {
            elem = ((YFCEntity) oEntity).basicGetXML(eList.getOwnerDocument());
        } else {
            if (dbHome instanceof YFS_Order_Approval_RuleDBHome) {
                // Output the element as <OrderApprovalRule> instead of the default name
                elem = ((YFCEntity) oEntity).getXML(eList.getOwnerDocument(), eTemplateToUse, "OrderApprovalRule");
            } else {
                if ((Object) oEntity instanceof YFS_Item) {
                    ((YFCEntity) oEntity).setAttribute("bGetUnpublishedItems", "Y");
                }
                elem = ((YFCEntity) oEntity).getXML(eList.getOwnerDocument(), eTemplateToUse);
            }
        }
        // transform may hand back a different element, so the result is reassigned and all later
        // steps work on it.
        elem = YSCChangeDataUtils.transform(ctx, oEntity, elem, false);
        YFCElement entityElem = eList.createChild("Entity");
        entityElem.setAttribute("Name", tableName);
        if (!YFCCommon.isVoid(sContextOrg)) {
            elem.setAttribute("ContextOrganization", sContextOrg);
        }
        cat.beginTimer("stripHK");
        // stripHK runs before stripEmptyAttrs. Empty-child removal in stripHK only sees children
        // that were already attribute-less before stripping.
        elem = stripHK(elem);
        cat.endTimer("stripHK");
        cat.beginTimer("stripEmptyAttrs");
        elem = stripEmptyAttrs(elem);
        cat.endTimer("stripEmptyAttrs");

        // The element is added as serialized XML text under the Entity element, so later changes
        // to elem do not reach the output.
        entityElem.addXMLToNode(elem.getString());
        if (tableName.equals("YPM_PRICELIST_LINE")) {
            // Restores both flags to the system-property value captured on entry, not to whatever
            // the flags held before this call.
            YFCEntity.setDisableExtensions(disableExt);
            YFCEntityDBHome.setDisableExtensions(disableExt);
        }
    }

    /**
     * Full export for one Table child, in three cases: OrgConfigurationTableGroup,
     * HubConfigurationTableGroup, or any other table. Each case sets the DB home, key column,
     * template and query string. ProfileManager.getEntityList then lists the keys and each key is
     * added. Configuration groups flag config changes before the listing. Only the generic case
     * flags master and child rows, and that happens after the entities are added.
     */
    private Document createDocumentFromSyncInfo(YFSContext ctx, YFCElement message) {
        cat.beginTimer("createDocumentFromSyncInfo");
        try {
            YFCElement root = createBaseMessage(ctx, message).getDocumentElement();

            YFCElement table = message.getChildElement("Table");
            String tableName = table.getAttribute("Name");
            YFCEntityDBHome dbHome;
            String key;
            YFCElement childEntity = message.getChildElement("Entity");
            YFCElement eTemplateToUse = null;
            String queryStr = null;
            YFCElement oper = root.createChild("Operation");
            oper.setAttribute("Action", "INSERT");
            YFCElement eList = oper.createChild("EntityList");
            YFCElement query = root.createChild("Query");
            boolean markMasterExported = false;

            // The target table, key, org code and template come from the message's Entity child.
            // The Table child's MinKey and MaxKey bound the query. The Query element records
            // TableGroup "Configuration" and the enterprise code as QueryString.
            if (tableName.equals("OrgConfigurationTableGroup")) {
                dbHome = YFCEntityDBHome.lookupDBHome(childEntity.getAttribute("Table"));
                eTemplateToUse = childEntity.getFirstChildElement();
                key = childEntity.getAttribute("Key");
                String orgCode = childEntity.getAttribute("OrgCode");
                tableName = childEntity.getAttribute("Table");
                YFCElement tableEntity = message.getChildElement("Table");
                queryStr = ProfileManager.makeOrgConfigQuery(ctx, tableName, key, orgCode, tableEntity.getAttribute("MinKey"),
                        tableEntity.getAttribute("MaxKey"));
                query.setAttribute("TableGroup", "Configuration");
                query.setAttribute("QueryString", message.getAttribute("EnterpriseCode"));
                // Config marking runs here, before any key is listed, so it happens even when the
                // list later turns out empty.
                markConfigExportedByFull(ctx, message.getAttribute("EnterpriseCode"), message.getYTimestampAttribute("MaxModifyTS"));
            } else if (tableName.equals("HubConfigurationTableGroup")) {
                dbHome = YFCEntityDBHome.lookupDBHome(childEntity.getAttribute("Table"));
                key = childEntity.getAttribute("Key");
                query.setAttribute("TableGroup", "HubTablegroup");
                tableName = childEntity.getAttribute("Table");
                eTemplateToUse = childEntity.getFirstChildElement();
                // The hub query has no org or key-range filter. With table T and key K it reads as
                // SELECT T.K FROM T T, ordered by K.
                PLTQueryBuilder hubQuery = new PLTQueryBuilder(false);
                hubQuery.append("SELECT " + tableName + "." + key + " FROM " + tableName + " " + tableName + " ");
                hubQuery.appendOrderBy(key);
                queryStr = hubQuery.getReadableWhereClause();
                markConfigExportedByFull(ctx, message.getAttribute("EnterpriseCode"), message.getYTimestampAttribute("MaxModifyTS"));
            } else {
                dbHome = YFCEntityDBHome.lookupDBHome(tableName);
                key = table.getAttribute("Key");
                // pick up the data synchronization template
                if (YFCObject.isVoid(table.getAttribute("TemplateName"))) {
                    eTemplateToUse = YFCDocument.createDocument(table.getAttribute("TableXmlName")).getDocumentElement();
                } else {
                    YFCDocument oTempDoc = YCPTemplateManager.getInstance().getResourceTemplate(ctx, table.getAttribute("TemplateName") + "SyncTemplate", YFCDocument.createDocument(), null);
                    if (!YFCObject.isNull(oTempDoc)) {
                        eTemplateToUse = oTempDoc.getDocumentElement();
                    } else {
                        eTemplateToUse = YFCDocument.createDocument(table.getAttribute("TableXmlName")).getDocumentElement();
                    }
                }
                cat.debug("eTemplateToUse: " + eTemplateToUse);
                // Pricelist lines are selected through their header. The header table is the first
                // Entity of the PriceList table group. Its profile SQL is built without a key
                // range, then makePricelistLineQry applies the Table's MinKey and MaxKey in FULL
                // mode to get the line query.
                if ("PricelistLine".equals(table.getAttribute("TemplateName"))) {
                    YFCElement tableGroup = ProfileManager.getTableGroup(ctx, "PriceList");
                    YFCIterable<YFCElement> entityIter = tableGroup.getChildren("Entity");
                    YFCElement hdrEntity = (YFCElement) entityIter.next();
                    YFCEntityDBHome hdrHome = YFCEntityDBHome.lookupDBHome(hdrEntity.getAttribute("Table"));
                    queryStr = ProfileManager.getQueryStr(ctx, table.getAttribute("QueryKey"));
                    // The test is on EnterpriseCode, but the filter value is OrganizationCode.
                    if (message.getAttribute("EnterpriseCode") != null) {
                        queryStr = getQueryWithOrg(queryStr, message.getAttribute("OrganizationCode"), hdrHome);
                    }
                    // The QueryString written to the output is the header filter before the line
                    // range is applied.
                    query.setAttribute("QueryString", queryStr);
                    PLTQueryBuilder hdrQuery = ProfileManager.getSQLForProfile(ctx, message.getAttribute("OrganizationCode"), hdrEntity.getAttribute("Table"), hdrHome,
                            null, null, queryStr, (EntityRepository) YFCEntityRepositoryImpl.getInstance(), message, null, true, false);
                    queryStr = ProfileManager
                            .makePricelistLineQry(ctx, message.getAttribute("OrganizationCode"), hdrQuery, table.getAttribute("MinKey"), table.getAttribute("MaxKey"), "FULL")
                            .getReadableWhereClause();
                } else {
                    // The profile is read to learn whether its table group is hub data. Hub data
                    // gets no org filter, and that flag is also passed to getSQLForProfile.
                    YFS_Sync_ProfileDBHome profDBHome =YFS_Sync_ProfileDBHome.getInstance();
                    YFS_Sync_Profile prof = (YFS_Sync_Profile) (Object) profDBHome.selectEntityWithPK(ctx,message.getAttribute("ProfileKey"));
                    boolean isHubData =ProfileManager.isHubTablegroup(prof.getTableGroup());
                   
                    queryStr = ProfileManager.getQueryStr(ctx, table.getAttribute("QueryKey"));
                    if (message.getAttribute("EnterpriseCode") != null && !isHubData) {
                        // Tables in getChildOrgsList are filtered by the enterprise's child
                        // organizations; every other table is filtered by equality on its org
                        // column.
                        if (!ProfileManager.getChildOrgsList.contains(tableName)) {
                            queryStr = getQueryWithOrg(queryStr, message.getAttribute("OrganizationCode"), dbHome);

                        } else {
                            queryStr = getQueryWithChildOrgs(ctx, queryStr, tableName, message.getAttribute("OrganizationCode"), dbHome);

                        }
                    }
                    // For CatalogSetup, the Query element gets " IN ( " followed by splitQuery
                    // over the child orgs with "sync_token", plus the table group name, instead of
                    // the query string.
                    if (prof.getTableGroup().equals("CatalogSetup")) {
                        // for Catalog Setup, the master entities should only come from
                        // child orgs
                        String[] orgs = YSCFactory.getCache(ctx).getChildOrgs(ctx, message.getAttribute("OrganizationCode"));
                        String inQuery = " IN ( " + ProfileManager.splitQuery(orgs, "sync_token");
                        query.setAttribute("QueryString", inQuery);
                        query.setAttribute("TableGroup", prof.getTableGroup());
                    } else {
                        query.setAttribute("QueryString", queryStr);
                    }
                    // The final key query combines the profile SQL with the Table's MinKey and
                    // MaxKey range. Its readable form is both the listing query and the subquery
                    // later used for marking.
                    PLTQueryBuilder queryBld = ProfileManager.getSQLForProfile(ctx, message.getAttribute("OrganizationCode"), tableName, dbHome, table.getAttribute("MinKey"),
                            table.getAttribute("MaxKey"), queryStr, (EntityRepository) YFCEntityRepositoryImpl.getInstance(), message, null, false, isHubData);
                    queryStr = queryBld.getReadableWhereClause();
                }
                markMasterExported = true;
            }
            List<String> profileKeys = ProfileManager.getEntityList(ctx, queryStr, tableName, key, -1);
            cat.debug("Entities to export for " + tableName + ": " + profileKeys.size());
            cat.beginTimer("createDocumentFromSyncInfo addEntityToDocument");
            // Returning here also skips master marking, so a FULL run that finds no keys leaves
            // that table's change rows unflagged.
            if (profileKeys.isEmpty()) {
                return dummyDoc.getDocument();
            }
            for (String aKey : profileKeys) {
                // Keys are read one at a time; a key whose row has disappeared by now is skipped
                // inside addEntityToDocument.
                addEntityToDocument(ctx, eList, tableName, eTemplateToUse, dbHome, aKey, null);
            }
            cat.endTimer("createDocumentFromSyncInfo addEntityToDocument");
            if (markMasterExported) {
                // The profile is read again to get its table group element, which
                // markMasterEntitiesExportedByFull scans for child entities. The key column passed
                // in is the first primary-key attribute's column.
                YFS_Sync_Profile prof = (YFS_Sync_Profile) (Object) YFS_Sync_ProfileDBHome.getInstance().selectEntityWithPK(ctx, message.getAttribute("ProfileKey"));
                YFCElement tableGroup = ProfileManager.getTableGroup(ctx, prof.getTableGroup());
                markMasterEntitiesExportedByFull(ctx, queryStr, dbHome.getTableName(), dbHome.getColumnName(dbHome.getPrimaryKeyAttrNames()[0]), tableGroup, message.getAttribute("EnterpriseCode"),
                        message.getYTimestampAttribute("MaxModifyTS"));
            }

            return root.getOwnerDocument().getDocument();
        } finally {
            cat.endTimer("createDocumentFromSyncInfo");
        }
    }

    /**
     * Sets SYNC_EXPORTED to 'Y' on every unexported CONFIGURATION change row whose organization is
     * the enterprise code (escaped with fixDBString). The UPDATE runs only when
     * getAndSetConfigMarked returns false for the struct keyed by enterprise and agent start time.
     * The logging treats true as already marked, so a second configuration group in the same run
     * only logs.
     */
    private void markConfigExportedByFull(YFSContext ctx, String sEnterpriseCode, YTimestamp agentStartTime) {
        cat.beginTimer("markConfigExportedByFull");
        try {
            if (!YSCChangeDataExportStruct.getStruct(sEnterpriseCode, agentStartTime).getAndSetConfigMarked()) {
                cat.debug("Marking config exported by FULL sync because it has NOT already happened for: " + sEnterpriseCode);
                StringBuffer sUpdate = new StringBuffer();
                sUpdate.append(" UPDATE YFS_ENTITY_CHANGE YFS_ENTITY_CHANGE SET YFS_ENTITY_CHANGE.SYNC_EXPORTED = 'Y', ");
                sUpdate.append(YSCSQLUtils.getUpdateSQLForHouseKeepingFields(ctx, "YFS_ENTITY_CHANGE"));
                sUpdate.append(" WHERE YFS_ENTITY_CHANGE.ORGANIZATION_CODE='" + YFCEntityDBHome.fixDBString(sEnterpriseCode)
                        + "' AND YFS_ENTITY_CHANGE.SYNC_EXPORTED<>'Y' AND YFS_ENTITY_CHANGE.TABLE_TYPE='CONFIGURATION'");
                YSCExecuteSqlUtil.executeUpdate(ctx, sUpdate.toString(), "CONFIGURATION");
            } else {
                cat.debug("Skipping marking config exported by FULL sync because it has already happened for: " + sEnterpriseCode);
            }
        } finally {
            cat.endTimer("markConfigExportedByFull");
        }
    }

    /**
     * Appends the organization condition used for delete marking. Tables in getChildOrgsList get
     * an IN over the enterprise's child orgs, produced by splitQuery; all others get equality with
     * the escaped enterprise code.
     */
    private void appendECOrgsForMarkingExported(YFSContext ctx, StringBuffer sUpdate, String sEnterpriseCode, String sTableName) {
        if (ProfileManager.getChildOrgsList.contains(sTableName)) {
            sUpdate.append(" (YFS_ENTITY_CHANGE.ORGANIZATION_CODE IN (");
            String[] orgs = YSCFactory.getCache(ctx).getChildOrgs(ctx, sEnterpriseCode);
            sUpdate.append(ProfileManager.splitQuery(orgs, "YFS_ENTITY_CHANGE.ORGANIZATION_CODE"));
            sUpdate.append(")");
        } else {
            sUpdate.append(" YFS_ENTITY_CHANGE.ORGANIZATION_CODE='" + YFCEntityDBHome.fixDBString(sEnterpriseCode) + "'");
        }
    }

    /**
     * 1. update export flag for change records that matches the query string of the master table and the delete records
     * for the master table 2. update children entities export flag based on the relationship we needed to know
     * 
     * @param ctx
     * @param queryStr
     *            query string of the master table
     * @param tableName
     *            master table name
     * @param keyName
     *            column name of the index of the master table
     * @param tableGroup
     *            table group we are doing a FULL sync for
     * @param sEnterpriseCode
     *            enterprise code we are doing the FULL sync for
     */
    private void markMasterEntitiesExportedByFull(YFSContext ctx, String queryStr, String tableName, String keyName, YFCElement tableGroup, String sEnterpriseCode, YTimestamp agentStartTime) {
        cat.beginTimer("markEntitiesExportedByFull");
        try {
            // Counts change rows for this locking entity under the MASTER partition fact. With
            // none, the master and child UPDATEs are skipped entirely.
            PLTQueryBuilder query = new PLTQueryBuilder();
            query.appendString("LOCKING_ENTITY", "=", tableName);
            String partitionID = null;
            int count = 0;
            try {
                if (ColonyUtil.isEnabled()) {
                    partitionID = ctx.getPoolResolver().pushPartition("markEntityChangesExported");
                    ctx.getPoolResolver().addFact("TableType", "MASTER");
                }
                YFS_Entity_ChangeDBHome ecDBHome = YFS_Entity_ChangeDBHome.getInstance();
                count = ecDBHome.countWithWhere(ctx, query);
            } finally {
                if (ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID)) {
                    ctx.getPoolResolver().popPartition(partitionID);
                }
            }
            if (count <= 0) {
                // no changes exist for this entity, so no updating needed
                return;
            }
            // The query is embedded as an IN subquery, so its ORDER BY is removed. The match
            // ignores case and runs from the first "order by" to the end of its line. For example,
            // "SELECT T.K FROM T T WHERE X ORDER BY K" becomes "SELECT T.K FROM T T WHERE X  ".
            String sQueryNoOrderBy = queryStr.replaceFirst("(?i)order by .*", " ");
            StringBuffer sUpdate = null;

            // update change records for master entity
            {
                sUpdate = new StringBuffer();
                sUpdate.append(" UPDATE YFS_ENTITY_CHANGE YFS_ENTITY_CHANGE SET YFS_ENTITY_CHANGE.SYNC_EXPORTED = 'Y', ");
                sUpdate.append(YSCSQLUtils.getUpdateSQLForHouseKeepingFields(ctx, "YFS_ENTITY_CHANGE"));
                // AND binds tighter than OR, so the final condition is: this locking entity, not
                // yet exported, and either a key in the exported set or a DELETE for the
                // enterprise's org(s). That second part flags deleted masters even though their
                // keys no longer come back from the query.
                sUpdate.append(" WHERE YFS_ENTITY_CHANGE.LOCKING_ENTITY='" + tableName + "' AND YFS_ENTITY_CHANGE.SYNC_EXPORTED<>'Y' AND (YFS_ENTITY_CHANGE.LOCKING_ENTITY_KEY IN ");
                sUpdate.append(" (").append(sQueryNoOrderBy).append(") ");
                // Delete marking is added once per enterprise, agent start time and table. Later
                // calls for the same table only match keys in the exported set.
                if (!YSCChangeDataExportStruct.getStruct(sEnterpriseCode, agentStartTime).getAndSetMasterDeleteMarked(tableName)) {
                    cat.debug("Marking master deletes exported by FULL sync (based on locking entity) because it has NOT already happened for: " + sEnterpriseCode + " and " + tableName);
                    sUpdate.append(" OR YFS_ENTITY_CHANGE.DB_OPERATION='DELETE' AND ");
                    appendECOrgsForMarkingExported(ctx, sUpdate, sEnterpriseCode, tableName);
                } else {
                    cat.debug("Not marking master deletes exported by FULL sync (based on locking entity) becuase it has already happend for: " + sEnterpriseCode + " and " + tableName);
                }
                sUpdate.append(") ");
                YSCExecuteSqlUtil.executeUpdate(ctx, sUpdate.toString(), "MASTER");
            }

            // update children entities
            EntityRepository er = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
            // Only the table group Entity whose Table equals the master table is used. Each of its
            // ChildEntity entries that has a DB home gets an UPDATE flagging its change rows whose
            // locking key belongs to a child row joined to an exported parent.
            for (YFCElement entity : tableGroup.getChildren("Entity")) {
                if (YFCCommon.equals(entity.getAttribute("Table"), tableName)) {
                    for (YFCElement childEntity : entity.getChildren("ChildEntity")) {
                        YFCEntityDBHome childDBHome = YFCEntityDBHome.lookupDBHome(childEntity.getAttribute("Table"));
                        YFCEntityDBHome parentDBHome = YFCEntityDBHome.lookupDBHome(tableName);
                        // The repository entity maps each ChildColumn to its real column name in
                        // the join below.
                        Entity oChildEntity = null != childDBHome ? er.getEntityFromTableName(childDBHome.getTableName()) : null;
                        if (null != childDBHome) {
                            // Child entity has storage: mark its change records linked to the exported parents
                            sUpdate = new StringBuffer();
                            sUpdate.append(" UPDATE YFS_ENTITY_CHANGE YFS_ENTITY_CHANGE SET YFS_ENTITY_CHANGE.SYNC_EXPORTED = 'Y', ");
                            sUpdate.append(YSCSQLUtils.getUpdateSQLForHouseKeepingFields(ctx, "YFS_ENTITY_CHANGE"));
                            sUpdate.append(" WHERE YFS_ENTITY_CHANGE.LOCKING_ENTITY='" + childDBHome.getTableName() + "' AND YFS_ENTITY_CHANGE.SYNC_EXPORTED<>'Y' AND (YFS_ENTITY_CHANGE.LOCKING_ENTITY_KEY IN ");
                            sUpdate.append(" (");
                            sUpdate.append(" SELECT " + childDBHome.getTableName() + "." + childDBHome.getColumnName(childDBHome.getPrimaryKeyAttrNames()[0]) + " FROM " + childDBHome.getTableName()
                                    + " " + childDBHome.getTableName() + " JOIN " + tableName + " " + tableName + " ON ");
                            Iterable<YFCElement> attribs = childEntity.getChildren("QueryAttr");
                            Iterable<YFCElement> literals = childEntity.getChildren("LiteralAttr");
                            boolean firstAttr = true;
                            // QueryAttr entries join a parent column, resolved from ParentAttrXML,
                            // to a child column. LiteralAttr entries compare an escaped literal
                            // with a child column. For example, one of each yields "ON
                            // T.PCOL=C.CCOL AND 'X'=C.CCOL2", joined by AND in the order shown.
                            for (YFCElement attr : attribs) {
                                if (!firstAttr) {
                                    sUpdate.append(" AND ");
                                }
                                firstAttr = false;
                                sUpdate.append(tableName + "." + parentDBHome.getColumnName(attr.getAttribute("ParentAttrXML"))).append("=")
                                        .append(childDBHome.getTableName() + "." + oChildEntity.getAttributeByColumnName(attr.getAttribute("ChildColumn")).getColumnName());
                            }
                            for (YFCElement lit : literals) {
                                if (!firstAttr) {
                                    sUpdate.append(" AND ");
                                }
                                firstAttr = false;
                                sUpdate.append("'" + YFCEntityDBHome.fixDBString(lit.getAttribute("Literal")) + "'").append("=")
                                        .append(childDBHome.getTableName() + "." + oChildEntity.getAttributeByColumnName(lit.getAttribute("ChildColumn")).getColumnName());
                            }
                            sUpdate.append(" ");
                            // Limits the joined parents to the master keys exported in this run,
                            // using the same ORDER BY-free query as the master UPDATE.
                            sUpdate.append(" WHERE " + tableName + "." + parentDBHome.getColumnName(parentDBHome.getPrimaryKeyAttrNames()[0]) + " IN(");
                            sUpdate.append(sQueryNoOrderBy).append(") ");
                            sUpdate.append(")");
                            // Delete marking for the child is tracked under the child table's
                            // name, but the org condition is chosen by the master table's
                            // membership in getChildOrgsList.
                            if (!YSCChangeDataExportStruct.getStruct(sEnterpriseCode, agentStartTime).getAndSetMasterDeleteMarked(childDBHome.getTableName())) {
                                cat.debug("Marking master deletes exported by FULL sync (based on locking entity) because it has NOT already happened for: " + sEnterpriseCode + " and "
                                        + childDBHome.getTableName());
                                sUpdate.append(" OR YFS_ENTITY_CHANGE.DB_OPERATION='DELETE' AND ");
                                appendECOrgsForMarkingExported(ctx, sUpdate, sEnterpriseCode, tableName);
                            } else {
                                cat.debug("Not marking master deletes exported by FULL sync (based on locking entity) becuase it has already happend for: " + sEnterpriseCode + " and "
                                        + childDBHome.getTableName());
                            }
                            sUpdate.append(") ");
                            YSCExecuteSqlUtil.executeUpdate(ctx, sUpdate.toString(), "MASTER");
                        }
                    }
                }
            }
        } finally {
            cat.endTimer("markEntitiesExportedByFull");
        }
    }

    /**
     * Returns queryStr ANDed with equality on the table's org column. A void queryStr on a table
     * without an org column gives null. A non-void queryStr on such a table comes back unchanged,
     * since needAND is only used when the org condition is added. For example, "X" with table T,
     * column ORG and org "E1" becomes X AND T.ORG = 'E1'.
     */
    private String getQueryWithOrg(String queryStr, String orgCode, YFCEntityDBHome dbHome) {
        boolean needAND = false;
        PLTQueryBuilder queryWithOrg;
        if (!YFCObject.isVoid(queryStr)) {
            queryWithOrg = new PLTQueryBuilder(false);
            queryWithOrg.append(queryStr);
            needAND = true;

        } else {
            if (dbHome.getOrgColumnName() == null) {
                return null;
            } else {
                queryWithOrg = new PLTQueryBuilder();
            }
        }
        if (dbHome.getOrgColumnName() != null) {
            if (needAND) {
                queryWithOrg.appendAND();
            }
            queryWithOrg.appendString(dbHome.getTableName() + "." + dbHome.getOrgColumnName(), "=", orgCode);
        }
        return queryWithOrg.getReadableWhereClause();
    }

    /**
     * Like getQueryWithOrg, but tables in getChildOrgsList get an IN over the child orgs of
     * orgCode. Its one caller passes only tables in that list, so from there the IN branch is the
     * one taken.
     */
    private String getQueryWithChildOrgs(YFSContext ctx, String queryStr, String tableName, String orgCode, YFCEntityDBHome dbHome) {
        PLTQueryBuilder queryWithOrg;
        if (!YFCObject.isVoid(queryStr)) {
            queryWithOrg = new PLTQueryBuilder(false);
            queryWithOrg.append(queryStr);
            queryWithOrg.appendAND();
        } else {
            if (dbHome.getOrgColumnName() == null) {
                return null;
            } else {
                queryWithOrg = new PLTQueryBuilder();
            }
        }
        if (dbHome.getOrgColumnName() != null) {
            if (ProfileManager.getChildOrgsList.contains(tableName)) {
                String[] orgs = YSCFactory.getCache(ctx).getChildOrgs(ctx, orgCode);
                queryWithOrg.appendStringForIN(dbHome.getTableName() + "." + dbHome.getOrgColumnName(), orgs);
            } else {
                queryWithOrg.appendString(dbHome.getTableName() + "." + dbHome.getOrgColumnName(), "=", orgCode);
            }
        }
        return queryWithOrg.getReadableWhereClause();
    }

    // Removes housekeeping attributes recursively and drops empty child elements
    private YFCElement stripHK(YFCElement elem) {
        Map<String, String> attrs = elem.getAttributes();
        for (String key : attrs.keySet()) {
            // Attribute names are lowercased before the lookup, so "Createts" and "CREATETS" are
            // both removed.
            if (hkFieldList.contains(key.toLowerCase())) {
                elem.removeAttribute(key);
            }
        }
        for (YFCElement child : elem.getChildren()) {
            // A child is tested for emptiness before its own housekeeping attributes are stripped.
            // So a child whose only attributes were housekeeping fields remains as an empty
            // element.
            if (child.getAttributes().isEmpty() && !child.hasChildNodes()) {
                elem.removeChild(child);
            }
            stripHK(child);
        }
        return elem;
    }

    /**
     * Removes void-valued attributes at every depth. It runs after stripHK on each entity element
     * in the sync paths.
     */
    private YFCElement stripEmptyAttrs(YFCElement elem) {
        Iterator<String> iter = elem.getAttributes().keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (YFCObject.isVoid(elem.getAttribute(key))) {
                elem.removeAttribute(key);
            }
        }
        for (YFCElement child : elem.getChildren()) {
            stripEmptyAttrs(child);
        }
        return elem;
    }

    /**
     * Rows are read ordered by ENTITY_CHANGE_KEY and grouped by comparing each row only with the
     * previous kept row. For example, (R1,INSERT,A), (R1,INSERT,A), (R1,MODIFY,A), (R2,INSERT,A)
     * give R1 with an INSERT Operation holding one Entity A with two elements and a MODIFY
     * Operation with Entity A, then R2. Non-adjacent rows with the same key open separate
     * elements.
     */
    private Document createDocumentFromEntityChanges(YFSContext ctx, YFCElement message, PLTQueryBuilder query) {
        cat.beginTimer("createDocumentFromEntityChanges");
        try {
            Set<String> columns = getColumns();
            query.appendOrderBy(" ENTITY_CHANGE_KEY ");

            YFS_Entity_ChangeDBHome ecDBHome = YFS_Entity_ChangeDBHome.getInstance();
            // Integer.MAX_VALUE puts no row cap on the list, and only the six columns from
            // getColumns are requested.
            List<YFS_Entity_Change> oECList = ecDBHome.listWithWhere(ctx, query, Integer.MAX_VALUE, columns);

            // Empty-string starting values make the first kept row open a new ChangeRequest,
            // Operation and Entity.
            String lastChangeRequestKey = "";
            String lastOperation = "";
            String lastEntity = "";

            YFCElement root = getRootElement(ctx, message);

            YFCElement changeReqElem = null;
            YFCElement entityElem = null;
            YFCElement operationElem = null;

            for (YFS_Entity_Change o : oECList) {
                YFCEntity oActualEntity = o.getActualEntity();
                // Non-DELETE rows whose entity row is gone are dropped. DELETE rows continue even
                // with no entity, because their XML is built from the key alone.
                if (!"DELETE".equals(o.getDB_Operation()) && oActualEntity == null) {
                    cat.debug("Skipping export of missing Entity.");
                    continue;
                }

                YFCElement changeReqListElem = root.getChildElement("ChangeRequestList", true);

                if (!YFCObject.equals(lastChangeRequestKey, o.getChange_Request_Key())) {
                    changeReqElem = changeReqListElem.createChild("ChangeRequest");
                    changeReqElem.setAttribute("ChangeRequestKey", o.getChange_Request_Key());
                    lastChangeRequestKey = o.getChange_Request_Key();
                    // Both are reset so that a new change request always opens a fresh Operation
                    // and Entity, even when they match the previous row.
                    lastOperation = "";
                    lastEntity = "";
                }

                YFCElement operationList = changeReqElem.getChildElement("OperationList", true);

                if (!YFCObject.equals(lastOperation, o.getDB_Operation())) {
                    operationElem = operationList.createChild("Operation");
                    operationElem.setAttribute("Action", o.getDB_Operation());

                    lastOperation = o.getDB_Operation();
                    lastEntity = "";
                }

                YFCElement entityList = operationElem.getChildElement("EntityList", true);

                if (!YFCObject.equals(lastEntity, o.getEntity())) {
                    entityElem = entityList.createChild("Entity");
                    entityElem.setAttribute("Name", o.getEntity());

                    lastEntity = o.getEntity();
                }

                // The element comes from a separate document, so it is imported into this one,
                // with the change row's organization stamped as ContextOrganization.
                YFCElement elem = getXMLFromActualEntity(ctx, o, oActualEntity);
                elem.setAttribute("ContextOrganization", o.getOrganization_Code());
                entityElem.importNode(elem);
            }

            return root.getOwnerDocument().getDocument();
        } finally {
            cat.endTimer("createDocumentFromEntityChanges");
        }
    }

    /**
     * Builds the XML for a change record: a key-only element if the operation is DELETE, otherwise the XML of the
     * actual entity
     * 
     * @param ctx
     * @param o
     *            Entity Change
     * @param actualEntity
     */
    private YFCElement getXMLFromActualEntity(YFSContext ctx, YFS_Entity_Change o, YFCEntity actualEntity) {
        // For DELETE, a blank entity's XML gets the first primary-key attribute set to Entity_Key,
        // and void attributes are then removed, leaving essentially the key. Otherwise the entity
        // is transformed and its DB XML has the housekeeping attributes removed.
        YFCElement elem = null;
        YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(o.getEntity());
        if (YFCObject.equals(o.getDB_Operation(), "DELETE")) {
            YFCEntity entity = dbHome.newEntityInstance(ctx);
            YFCDocument doc = YFCDocument.createDocument();
            elem = entity.basicGetXML(doc);
            elem.setAttribute(dbHome.getPrimaryKeyAttrNames()[0], o.getEntity_Key());
            removeEmptyAttributes(elem);
        } else {
            YFCEntity entity = (actualEntity != null) ? actualEntity : o.getActualEntity();
            YSCChangeDataUtils.transform(ctx, entity, false);
            YFCDocument doc = YFCDocument.createDocument();
            elem = entity.basicDBGetXML(doc);
            removeHouseKeepingFields(dbHome, elem);
        }
        return elem;
    }

    /**
     * Works on the top-level attributes only, unlike the recursive stripEmptyAttrs.
     */
    private void removeEmptyAttributes(YFCElement elem) {
        cat.beginTimer("removeEmptyAttributes");
        Set<String> attrs = elem.getAttributes().keySet();
        for (String attr : attrs) {
            if (YFCObject.isVoid(elem.getAttribute(attr))) {
                elem.removeAttribute(attr);
            }
        }
        cat.endTimer("removeEmptyAttributes");
    }

    /**
     * Unlike stripHK, this matches exact attribute names and does not recurse. The lock
     * attribute's name is resolved from the LOCKID column, because it is not fixed here.
     */
    private void removeHouseKeepingFields(YFCEntityDBHome dbHome, YFCElement elem) {
        if (elem.hasAttribute("Createts")) {
            elem.removeAttribute("Createts");
        }
        if (elem.hasAttribute("Modifyts")) {
            elem.removeAttribute("Modifyts");
        }
        if (elem.hasAttribute("Createuserid")) {
            elem.removeAttribute("Createuserid");
        }
        if (elem.hasAttribute("Modifyuserid")) {
            elem.removeAttribute("Modifyuserid");
        }
        if (elem.hasAttribute("Createprogid")) {
            elem.removeAttribute("Createprogid");
        }
        if (elem.hasAttribute("Modifyprogid")) {
            elem.removeAttribute("Modifyprogid");
        }
        if (elem.hasAttribute(dbHome.getAttributeForColumnName("LOCKID").getName())) {
            elem.removeAttribute(dbHome.getAttributeForColumnName("LOCKID").getName());
        }
    }

    /**
     * Builds the ChangeProject root. The output directory is the change project directory for the
     * project ID, followed by a separator and TableType. The ID stays "DEFAULT" for the DEFAULT
     * key and is otherwise read from the change project. For ID CP1 and TableType MASTER, that is
     * the project directory with "/MASTER" appended on Unix.
     */
    private YFCElement getRootElement(YFSContext ctx, YFCElement message) {
        YFCElement root = YFCDocument.createDocument("ChangeProject").getDocumentElement();
        root.setAttribute("ChangeProjectKey", message.getAttribute("ChangeProjectKey"));
        root.setAttribute("ColonyId", YSCMultiSchemaHelper.getColonyID(ctx));
        root.setAttribute("TableType", message.getAttribute("TableType"));
        root.setAttribute("OrganizationCode", message.getAttribute("EnterpriseCode"));

        String exportDir = message.getAttribute("ExportDir");// export dir
        String sChangeProjectKey = message.getAttribute("ChangeProjectKey");
        String sChangeProjectID = "DEFAULT";
        if (!YFCObject.equals("DEFAULT", sChangeProjectKey)) {
            YFS_Change_Project oCP = YSCChangeDataUtils.getChangeProject(ctx, sChangeProjectKey);
            sChangeProjectID = oCP.getChange_Project_ID();
        }

        exportDir = YSCChangeDataUtils.getChangeProjectDir(ctx, exportDir, sChangeProjectID, message.getAttribute("EnterpriseCode")) + File.separator + message.getAttribute("TableType");
        root.setAttribute(YSC_FILE_IO_DIR, exportDir);
        root.setAttribute("FilePrefix", message.getAttribute("FilePrefix"));
        return root;
    }

    /**
     * The attribute set passed to listWithWhere. The change-row getters used in
     * createDocumentFromEntityChanges and getXMLFromActualEntity read fields from this set.
     */
    private Set<String> getColumns() {
        Set<String> columns = new HashSet<String>();
        columns.add("ChangeRequestKey");
        columns.add("DBOperation");
        columns.add("Entity");
        columns.add("EntityChangeKey");
        columns.add("EntityKey");
        columns.add("OrganizationCode");
        return columns;
    }

    /**
     * For each Table child, sets SYNC_EXPORTED to 'Y' where ENTITY_KEY equals the Table's MinKey
     * and the row is not yet exported. The statement runs under the Table's Type. Rows are matched
     * by key only, not by entity name.
     */
    private void markDataSyncChangeExported(YFSContext ctx, YFCElement message) {
        cat.beginTimer("markDataSyncChangeExported");
        try {
            for (YFCElement entry : message.getChildren("Table")) {
                PLTQueryBuilder query = new PLTQueryBuilder(false);
                StringBuffer sUpdate = new StringBuffer();
                sUpdate.append(" UPDATE YFS_ENTITY_CHANGE SET YFS_ENTITY_CHANGE.SYNC_EXPORTED = 'Y', ");
                sUpdate.append(YSCSQLUtils.getUpdateSQLForHouseKeepingFields(ctx, "YFS_ENTITY_CHANGE"));
                // The first brace-delimited token in the housekeeping fragment, braces included,
                // is replaced by MaxModifyTS formatted for the database. For example, "...={X}..."
                // becomes "...=<formatted timestamp>...".
                int start = sUpdate.indexOf("{");
                int end = sUpdate.indexOf("}", start);
                sUpdate.delete(start, end + 1);
                sUpdate.insert(start, YFCEntityDBHome.formatTimestamp(YTimestamp.newMutableTimestamp(message.getYTimestampAttribute("MaxModifyTS"))));
                query.append(sUpdate.toString());
                query.appendWHERE().appendString("ENTITY_KEY", "=", entry.getAttribute("MinKey"));
                query.appendAND().appendString("SYNC_EXPORTED", "<>", "Y");
                if (cat.isDebugEnabled()) {
                    cat.debug(query.getReadableWhereClause());
                }
                YSCExecuteSqlUtil.executeUpdate(ctx, query.getReadableWhereClause(), entry.getAttribute("Type"));
            }
        } finally {
            cat.endTimer("markDataSyncChangeExported");
        }
    }

    /**
     * Sets EXPORTED (not SYNC_EXPORTED) on rows matching the filter that built the document, plus
     * EXPORTED<>'Y'. The statement runs inside the TableType partition, which is popped in
     * finally.
     */
    private void markEntityChangesExported(YFSContext ctx, YFCElement message, PLTQueryBuilder query) {
        cat.beginTimer("markEntityChangesExported");
        String partitionID = null;
        try {
            String tableType = message.getAttribute("TableType");
            if (ColonyUtil.isEnabled()) {
                partitionID = ctx.getPoolResolver().pushPartition("markEntityChangesExported");
                ctx.getPoolResolver().addFact("TableType", tableType);
            }
            StringBuffer sUpdate = new StringBuffer();
            sUpdate.append(" UPDATE YFS_ENTITY_CHANGE SET YFS_ENTITY_CHANGE.EXPORTED = 'Y', ");
            sUpdate.append(YSCSQLUtils.getUpdateSQLForHouseKeepingFields(ctx, "YFS_ENTITY_CHANGE"));
            query.appendAND().appendString("EXPORTED", "<>", "Y");
            sUpdate.append(query.getReadableWhereClause(true));
            YSCExecuteSqlUtil.executeUpdate(ctx, sUpdate.toString(), tableType);
        } finally {
            if (ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID)) {
                ctx.getPoolResolver().popPartition(partitionID);
            }
            cat.endTimer("markEntityChangesExported");
        }
    }

    /**
     * Filters change rows by change project key, colony ID and table type. For the DEFAULT project
     * with an enterprise code it also limits rows to the enterprise's child orgs. A MaxModifyTS,
     * when present, caps MODIFYTS, so rows changed after that time are left for a later run.
     */
    public static PLTQueryBuilder getQueryForEntityChanges(YFSContext oCtx, YFCElement message) {
        PLTQueryBuilder query = new PLTQueryBuilder();
        query.appendString("CHANGE_PROJECT_KEY", "=", message.getAttribute("ChangeProjectKey"));
        query.appendAND().appendString("COLONY_ID", "=", message.getAttribute("ColonyId"));
        query.appendAND().appendString("TABLE_TYPE", "=", message.getAttribute("TableType"));
        if (!YFCObject.isVoid(message.getAttribute("EnterpriseCode")) && YFSObject.equals("DEFAULT", message.getAttribute("ChangeProjectKey"))) {
            String[] orgs = YSCFactory.getCache(oCtx).getChildOrgs(oCtx, message.getAttribute("EnterpriseCode"));
            query.appendAND().appendStringForIN("ORGANIZATION_CODE", orgs);
        }
        if (message.getYTimestampAttribute("MaxModifyTS") != null) {
            query.appendAND().appendYTimestamp("MODIFYTS", "<=", message.getYTimestampAttribute("MaxModifyTS"));
        }
        PLTQueryBuilder subQuery = new PLTQueryBuilder(false);
        boolean first = true;
        // All LockingEntityFilter children are ORed inside one parenthesised group that is ANDed
        // onto the query. For example, (A,1,1) and (B,5,9) give AND ((LOCKING_ENTITY='A' AND
        // LOCKING_ENTITY_KEY='1') OR (LOCKING_ENTITY='B' AND key >= '5' AND key <= '9')).
        for (YFCElement lockEntFilter : message.getChildren("LockingEntityFilter")) {
            if (!first) {
                subQuery.appendOR();
            } else {
                subQuery.appendAND().appendOpenParenthesis();
                first = false;
            }
            subQuery.appendOpenParenthesis().appendString("LOCKING_ENTITY", "=", lockEntFilter.getAttribute("LockingEntity"));
            // Equal min and max keys give a single equality; otherwise an inclusive range is used.
            if (YFCObject.equals(lockEntFilter.getAttribute("MinLockingEntityKey"), lockEntFilter.getAttribute("MaxLockingEntityKey"))) {
                subQuery.appendAND().appendString("LOCKING_ENTITY_KEY", "=", lockEntFilter.getAttribute("MinLockingEntityKey"));
            } else {
                subQuery.appendAND().appendString("LOCKING_ENTITY_KEY", ">=", lockEntFilter.getAttribute("MinLockingEntityKey"));
                subQuery.appendAND().appendString("LOCKING_ENTITY_KEY", "<=", lockEntFilter.getAttribute("MaxLockingEntityKey"));
            }
            subQuery.appendCloseParenthesis();
        }
        // The closing parenthesis matches the one opened by the first filter, so it is added only
        // when at least one filter was appended.
        if (subQuery.hasQueryAdded()) {
            query.appendQueryBuilder(subQuery).appendCloseParenthesis();
        }
        return query;
    }

    /**
     * Stored in lowercase because stripHK lowercases each attribute name before checking the list.
     */
    private static final String[] hkFields = new String[] { "createts", "modifyts", "createuserid", "modifyuserid", "createprogid", "modifyprogid", "lockid" };
    private static final ArrayList<String> hkFieldList = new ArrayList<String>(Arrays.asList(hkFields));

    /**
     * One shared document, rooted at PreventFileOutput with PreventFileOutput="true", is returned
     * by the delta and full paths when they have nothing to export. Every such caller receives
     * this same instance.
     */
    static final YFCDocument dummyDoc = YFCDocument.getDocumentFor("<PreventFileOutput PreventFileOutput=\"true\"/>");
}
