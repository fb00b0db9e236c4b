/*
 * Finds manifests that are ready to close at ship nodes flagged for real-time DCM integration, and
 * turns each one into job messages: one per open load, one per unconfirmed shipment, then one for
 * closing the manifest itself. getJobs walks nodes, then manifests, then loads and shipments.
 * executeJob routes each message by its root element name to confirmLoad, confirmShipment or
 * closeManifest. closeManifest polls the database until the loads and shipments on the manifest
 * are done, then closes it or sets its status to "1300". The container-level flag is read in
 * getJobs and used later while filtering shipments, so getJobs must run before that filter.
 */
package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_StopDBHome;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ydm.business.YDMCloseManifest;
import com.pelmevel.ydm.business.YDMConfirmShipment;
import com.pelmevel.ydm.business.YDMManageLoad;
import com.pelmevel.ydm.business.YDMReceiveLoadIntransitUpdates;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Load and shipment jobs may still be running when the manifest job starts, so closeManifest does
 * not assume they have finished; it polls their counts instead.
 */
public class YDMCloseManifestAgent extends YCPAbstractAgent {
    /**
     * Statistic names passed to the statistics context: each successful confirm or close adds 1.0,
     * while the shipment error statistic adds a whole count at once.
     */
    public static final String NUM_SHIPMENTS_CONFIRMED = "NumShipmentsConfirmed";
    public static final String NUM_LOADS_CONFIRMED = "NumLoadsConfirmed";
    public static final String NUM_MANIFESTS_CLOSED = "NumManifestsClosed";
    public static final String NUM_MANIFESTS_ERRORED = "NumManifestsErrored";
    public static final String NUM_SHIPMENTS_ERRORED = "NumShipmentsErrored";
    public static final String NUM_LOADS_ERRORED = "NumLoadsErrored";
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YDMCloseManifestAgent.class);
    /**
     * Only setIsManifestAtContainerLevel sets this, and only ever to true, so once true it stays
     * true for the life of this agent object.
     */
    private boolean bIsManifestAtContainerLevel = false;

    /**
     * Used to decide whether we should manifest containers for various
     * domestics parcel shipments. When there are several containers which
     * together make up a shipment, we confirm all containers for the shipment
     * before we confirm the shipment. This feature is dependent on the property
     * yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment
     */
    private void setIsManifestAtContainerLevel() {
        // read the property in system config.
        String svalue = YFSSystem.getProperty(
                "yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
        // Any value other than exactly "Y", including an unset property, leaves the flag as it
        // was.
        if (YFCObject.equals(svalue, "Y")) {
            bIsManifestAtContainerLevel = true;
        }

    }

    /**
     * Messages come out grouped by node and then by manifest, and each manifest's group ends with
     * its close message.
     */
    public List getJobs(YFSEnvironment env, Document criteria,
            Document lastMessageCreated) throws Exception {
        YFCElement elemCriteria = YFCDocument.getDocumentFor(criteria)
                .getDocumentElement();

        // Must run before getAllMessages, because filterShipmentsForContainerLevelManifest reads
        // the flag this sets.
        setIsManifestAtContainerLevel();

        // The environment must really be a YFSContext, or this cast throws ClassCastException.
        YFSContext oEnv = (YFSContext) env;

        List oNodeMsgList = getShipNodes(oEnv, elemCriteria);
        List colAllMessages = new ArrayList();
        Iterator iterNode = oNodeMsgList.iterator();
        while (iterNode.hasNext()) {
            YFS_Ship_Node node = (YFS_Ship_Node) iterNode.next();
            List colManifests = getManifests(oEnv, node);
            Iterator iterManifest = colManifests.iterator();
            while (iterManifest.hasNext()) {
                YFS_Manifest oManifest = (YFS_Manifest) iterManifest.next();
                colAllMessages.addAll(getAllMessages(oEnv, oManifest));
            }
        }//while(iterNode.hasNext())
        return colAllMessages;
    }

    public List getShipNodes(YFSContext oEnv, YFCElement elemCriteria) {
        // When the criteria lack AgentCriteriaGroup, a single-space string is passed on rather
        // than null.
        String sAgentCriteriaGroup = elemCriteria.getAttribute(
                "AgentCriteriaGroup", " ");
        String sNode = elemCriteria.getAttribute("ShipNode");
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getShipNodesWhereClause(sAgentCriteriaGroup, sNode, builder);

        // Integer.MAX_VALUE is the row limit, so every matching node is returned in one list.
        return YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, builder,
                Integer.MAX_VALUE);
    }

    /**
     * The group and node terms are optional, but the DcmIntegrationRealTime = 'Y' term is always
     * added. isQuery records whether an earlier term exists, so " AND " goes only between terms.
     * For example, group "G1" with a void node gives AGENT_CRITERIA_GROUP = G1 AND <column> = Y.
     */
    PLTQueryBuilder getShipNodesWhereClause(String sAgentCriteriaGroup,
            String sNode, PLTQueryBuilder builder) {
        boolean isQuery = false;

        if (!YFCObject.isVoid(sAgentCriteriaGroup)) {
            builder.appendString("AGENT_CRITERIA_GROUP", "=",
                    sAgentCriteriaGroup);
            isQuery = true;
        }
        if (!YFCObject.isVoid(sNode)) {
            if (isQuery) {
                builder.append(" AND ");
            }
            builder.appendString("SHIP_NODE", "=", sNode);
            isQuery = true;
        }
        if (isQuery) {
            builder.append(" AND ");
        }
        builder.appendString(YFS_Ship_NodeDBHome.getInstance()
                .getColumnName("DcmIntegrationRealTime"), "=", "Y");
        return builder;
    }

    public List getManifests(YFSContext oEnv, YFS_Ship_Node oShipNode) {
        // Matches manifests on this node whose ManifestStatus is "1200".
        PLTQueryBuilder builder = getManifestWhereClause(oShipNode.getShip_Node());
        Set colSet = new HashSet();
        // Only the ManifestKey column is fetched, so these objects hold just the key. That is why
        // getAllMessages selects each manifest again, under a lock.
        colSet.add("ManifestKey");
        List colManifests = YFS_ManifestDBHome.getInstance().listWithWhere(oEnv,
                builder, Integer.MAX_VALUE, colSet);
        return colManifests;
    }

    PLTQueryBuilder getManifestWhereClause(String sNode) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString(YFS_ManifestDBHome.getInstance().getColumnName(
                "ShipNode"), "=", sNode);
        builder.appendAND().appendString(YFS_ManifestDBHome.getInstance()
                .getColumnName("ManifestStatus"), "=", "1200");
        return builder;
    }

    /**
     * Builds the job list for one manifest: loads ordered by LOAD_KEY, shipments ordered by
     * shipment key, then the manifest message. The list is empty if the locked re-read shows a
     * status that must be skipped.
     */
    public List getAllMessages(YFSContext oEnv, YFS_Manifest oUnLockedManifest) {
        // Locks the manifest row, waiting if needed, and reads it again, since its status may have
        // changed after getManifests listed it.
        YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance()
                .selectWithPKForUpdWait(oEnv,
                        oUnLockedManifest.getManifest_Key()); 
        // Check for the status again

        if (YFCObject.equals(oManifest.getManifest_Status(), "2000")) {
            return new ArrayList();
        }
        // A status of "2000", "1300" or "1100" yields no jobs at all, not even the close message;
        // any other status goes on.
        if (YFCObject.equals(oManifest.getManifest_Status(), "1300")) {
            return new ArrayList();
        }
        if (YFCObject.equals(oManifest.getManifest_Status(), "1100")) {
            return new ArrayList();
        }

        // Loads on this manifest that still have an unreached stop at this node; these are the
        // same rows areLoadsClosed later waits to see drop to zero.
        PLTQueryBuilder builder = getLoadWhereClause(oManifest.getManifest_Key(),
                oManifest.getShipnode_Key());
        Set colSet = new HashSet();
        colSet.add("LoadKey");
        List colLoads = YFS_LoadDBHome.getInstance().listWithWhere(oEnv, builder,
                Integer.MAX_VALUE, colSet);
        // The size given is only initial capacity; shipment messages and the manifest message are
        // added after the loads.
        List messages = new ArrayList(colLoads.size());
        for (Iterator i = colLoads.iterator(); i.hasNext();) {
            YFS_Load oLoad = (YFS_Load) i.next();
            YFCDocument docMessage = YFCDocument.createDocument();
            YFCElement elemMessage = docMessage.createElement(
                    YFS_LoadDBHome.getInstance().getXMLName());
            elemMessage.setAttribute("LoadKey", oLoad.getLoad_Key());
            // The manifest's ship node key goes in as ShipNode because confirmLoad uses it to find
            // the load's stop.
            elemMessage.setAttribute("ShipNode", oManifest.getShipnode_Key());
            // TrailerNo is set only when the manifest has one; confirmLoad then compares it with
            // the load's trailer.
            if (!YFCObject.isVoid(oManifest.getTrailer_No())) {
                elemMessage.setAttribute("TrailerNo", oManifest.getTrailer_No());
            }
            docMessage.appendChild(elemMessage);
            messages.add(docMessage.getDocument());
        }
        PLTQueryBuilder queryBuilder = getShipmentWhereClause(oManifest
                .getManifest_Key());

        colSet = new HashSet();
        colSet.add("ShipmentKey");
        List colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv,
                queryBuilder, Integer.MAX_VALUE, colSet);

        // The same list object is filtered in place and returned.
        colShipments = filterShipmentsForContainerLevelManifest(oEnv, colShipments);

        for (Iterator i = colShipments.iterator(); i.hasNext();) {
            YFS_Shipment oShipment = (YFS_Shipment) i.next();
            YFCDocument docMessage = YFCDocument.createDocument();
            YFCElement elemMessage = docMessage.createElement(
                    YFS_ShipmentDBHome.getInstance().getXMLName());
            elemMessage.setAttribute("ShipmentKey", oShipment.getShipment_Key());
            if (!YFCObject.isVoid(oManifest.getTrailer_No())) {
                elemMessage.setAttribute("TrailerNo", oManifest.getTrailer_No());
            }
            docMessage.appendChild(elemMessage);
            messages.add(docMessage.getDocument());
        }
        //Add the close manifest message to end of message 
        // list 
        YFCDocument docMessage = YFCDocument.createDocument();
        // The close message is appended last, after every load and shipment message for this
        // manifest.
        YFCElement elemMessage = docMessage.createElement(
                YFS_ManifestDBHome.getInstance().getXMLName());
        elemMessage.setAttribute("ManifestKey", oManifest.getManifest_Key());
        elemMessage.setAttribute("ShipNode", oManifest.getShipnode_Key());
        docMessage.appendChild(elemMessage);
        messages.add(docMessage.getDocument());
        return messages;
    }

    /**
     * For the domestic parcel shipments when manifesting is done at the container level,
     * it is only allowed to confirm shipment when packing is complete for the shipment
     * and all of the follwing should happen together:-
     * 
     * 1.Confirm all containers of shipment
     * 2.Confirm shipment only when all the containers are manifested.
     * 
     * In order to achieve the above, it is perform query on SHIPMENT_CONTAINER to check
     * for IS_MANIFESTED="N" for all containers of shipment. In other words, check if 
     * all the containers are manifested.
     * 
     * @param oEnv
     * @param oShipmentList
     * @return list of shipments
     */
    private List filterShipmentsForContainerLevelManifest(YFSContext oEnv,
            List oShipmentList) {
        // Shipments are removed through the iterator, so the list from listWithWhere is changed
        // directly.
        for (Iterator i = oShipmentList.iterator(); i.hasNext();) {
            YFS_Shipment oShipment = (YFS_Shipment) i.next();
            // if shipment level integration do not 
            // remove.
            if (bIsManifestAtContainerLevel == true && !YFCObject.equals(oShipment.isShipmentLevelIntegration(), "Y")) {
                // Runs only when the container-level flag is on and the shipment is not
                // shipment-level integration. Because of the ||, the container count query runs
                // only when packing is complete. For example, a complete shipment with one
                // container still at IS_MANIFESTED = 'N' is removed, while an incomplete one is
                // removed without any query.
                boolean bIsPackProcessComplete = YFCObject.equals(
                        oShipment.getIs_Pack_Process_Complete(), "Y");
                if (bIsPackProcessComplete == false
                        || areAllContainersManifested(oEnv, oShipment) == false) {
                    if (cat.isDebugEnabled()) {
                        cat.debug(
                                " eliminating shipment as packing is not yet complete or all containers are not yet menifested."
                                        + oShipment.getShipment_No());
                    }
                    i.remove();
                }
            }
        }// for

        return oShipmentList;
    }

    /**
     * @param oEnv
     * @param oShipment
     * @return boolean : false if any of the containers in this shipment is not yet
     * manifested, true otherwise.
     */
    private boolean areAllContainersManifested(YFSContext oEnv,
            YFS_Shipment oShipment) {
        // Counts the shipment's containers still marked IS_MANIFESTED = 'N'. A shipment with no
        // container rows counts zero and so passes.
        PLTQueryBuilder where = new PLTQueryBuilder();
        where.appendString("SHIPMENT_KEY", "=", oShipment.getShipment_Key());
        where.appendAND();
        where.appendString("IS_MANIFESTED", "=", "N");
        int unManifestedContainers = YFS_Shipment_ContainerDBHome.getInstance()
                .countWithWhere(oEnv, where);
        if (unManifestedContainers > 0) {
            return false;
        }

        return true;
    }

    /**
     * Defaults to the non-count form, which includes ORDER BY on the shipment key.
     */
    PLTQueryBuilder getShipmentWhereClause(String sManifestKey) {
        return getShipmentWhereClause(sManifestKey, false);
    }

    PLTQueryBuilder getShipmentWhereClause(String sManifestKey,
            boolean forCountQuery) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        // Matches shipments on the manifest whose confirm updates are still 'N', but leaves out
        // any shipment that sits in a load on the same manifest. Such shipments get no message of
        // their own; only the load carrying them does.
        builder.appendString("YFS_SHIPMENT.MANIFEST_KEY", "=", sManifestKey);
        builder.appendAND().appendString(
                "YFS_SHIPMENT.SHIPMENT_CONFIRM_UPDATES_DONE", "=", "N");
        builder.append(
                "AND NOT EXISTS ( SELECT '1' FROM YFS_LOAD_SHIPMENT, YFS_LOAD WHERE YFS_LOAD_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT.SHIPMENT_KEY");
        builder.appendAND().append(
                "YFS_LOAD_SHIPMENT.LOAD_KEY = YFS_LOAD.LOAD_KEY");
        PLTQueryBuilder loadBuilder = new PLTQueryBuilder(false);
        loadBuilder.appendString("YFS_LOAD.MANIFEST_KEY", "=", sManifestKey);
        // The close parenthesis ends the NOT EXISTS subquery opened above.
        builder.appendAND().appendQueryBuilder(loadBuilder).appendCloseParenthesis();
        // Count queries reuse the same condition but without ordering, so areShipmentsClosed and
        // getNumberOfShipmentsForManifest count the same rows that getAllMessages lists.
        if (!forCountQuery) {
            builder.appendOrderBy(YFS_ShipmentDBHome.getInstance().getColumnName(
                    "ShipmentKey"));
        }
        return builder;
    }

    PLTQueryBuilder getLoadWhereClause(String sManifestKey, String sShipnodeKey) {
        return getLoadWhereClause(sManifestKey, sShipnodeKey, false);
    }

    PLTQueryBuilder getLoadWhereClause(String sManifestKey, String sShipnodeKey,
            boolean forCountQuery) {
        // The EXISTS subquery keeps a load only if one of its stops is at the given node with
        // STOP_REACHED <> 'Y'. Once confirmLoad marks that stop reached, the load drops out of
        // both the job list and the counts.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("YFS_LOAD.MANIFEST_KEY", "=", sManifestKey);
        builder.appendAND().append(
                "EXISTS ( SELECT '1' FROM YFS_LOAD_STOP");
        PLTQueryBuilder loadStopBuilder = new PLTQueryBuilder(
                YFS_Load_StopDBHome.getInstance());
        loadStopBuilder.append("YFS_LOAD_STOP.LOAD_KEY = YFS_LOAD.LOAD_KEY");
        loadStopBuilder.appendAND().appendString("YFS_LOAD_STOP.STOP_NODE", "=",
                sShipnodeKey);
        loadStopBuilder.appendAND().appendString("YFS_LOAD_STOP.STOP_REACHED",
                "<>", "Y");
        builder.appendQueryBuilder(loadStopBuilder);
        builder.appendCloseParenthesis();
        if (!forCountQuery) {
            builder.appendOrderBy("YFS_LOAD.LOAD_KEY");
        }
        return builder;
    }

    /**
     * Message types other than manifest, load or shipment are ignored without error.
     */
    public void executeJob(YFSEnvironment env, Document executionMessage)
            throws Exception {
        YFSContext oEnv = (YFSContext) env;
        YFCDocument doc = YFCDocument.getDocumentFor(executionMessage);
        String sMessageType = doc.getDocumentElement().getNodeName();
        if (YFCObject.equals(YFS_ManifestDBHome.getInstance().getXMLName(),
                sMessageType)) {
            closeManifest(oEnv, doc);
        }
        else
            if (YFCObject.equals(YFS_LoadDBHome.getInstance().getXMLName(),
                    sMessageType)) {
                confirmLoad(oEnv, doc);
            }
            else
                if (YFCObject.equals(
                        YFS_ShipmentDBHome.getInstance().getXMLName(),
                        sMessageType)) {
                    confirmShipment(oEnv, doc);
                }

        return;
    }

    /**
     * @param oEnv
     * @param doc
     */
    private void confirmLoad(YFSContext oEnv, YFCDocument doc) {
        String sLoadKey = doc.getDocumentElement().getAttribute("LoadKey");
        String sShipnodeKey = doc.getDocumentElement().getAttribute("ShipNode");
        String sTrailerNo = doc.getDocumentElement().getAttribute("TrailerNo");
        YFS_Load oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, sLoadKey,
                true);
        // The stop at the message's node is already reached, so this load needs no update;
        // returning here adds no statistic.
        if (YFCObject.equals(oLoad.getLoadStop(sShipnodeKey).getStop_Reached(),
                "Y")) {
            return;
        }
        // manageLoad runs only when the message has a trailer number that differs from the load's,
        // and it runs before the in-transit update, using the same document.
        if (!YFCObject.isVoid(sTrailerNo)
                && !YFCObject.equals(oLoad.getTrailer_No(), sTrailerNo)) {
            (new YDMManageLoad()).manageLoad(oEnv, doc, false);
        }
        // LoadLeftOrigin and the manifest-being-closed setting go with every load confirmation
        // made by this agent.
        doc.getDocumentElement().setAttribute("LoadLeftOrigin", "Y");
        if (cat.isDebugEnabled()) {
            cat.verbose("Document sent to receiveIntransitUpdates API");
            cat.verbose(doc.getString());
        }
        YDMReceiveLoadIntransitUpdates oRcvLoadUpdates = new YDMReceiveLoadIntransitUpdates();
        oRcvLoadUpdates.setManifestBeingClosed(true);
        oRcvLoadUpdates.receiveIntransitUpdates(oEnv, doc, false);
        // Counted only after receiveIntransitUpdates returns; an exception skips it.
        YFCStatisticsContextFactory.getContext().addToStatistic(
                NUM_LOADS_CONFIRMED, 1.0);
    }

    /**
     * @param oEnv
     * @param doc
     */
    private void confirmShipment(YFSContext oEnv, YFCDocument doc) {
        String sShipmentKey = doc.getDocumentElement().getAttribute(
                "ShipmentKey");
        YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
                sShipmentKey, true, true, true);
        // A shipment whose confirm updates are already 'Y' is skipped, so a repeated message does
        // nothing.
        if (YFCObject.equals("Y",
                oShipment.getShipment_Confirm_Updates_Done())) {
            return;
        }
        // These three attributes are added to the message document itself before it is passed to
        // confirmShipment.
        doc.getDocumentElement().setAttribute("ShipComplete", "Y");
        doc.getDocumentElement().setAttribute("ManifestBeingClosed", "Y");
        doc.getDocumentElement().setAttribute("ConfirmShip", "Y");
        if (cat.isDebugEnabled()) {
            cat.verbose("Document sent to confirm ship API");
            cat.verbose(doc.getString());
        }
        (new YDMConfirmShipment()).confirmShipment(oEnv, doc, false);
        YFCStatisticsContextFactory.getContext().addToStatistic(
                NUM_SHIPMENTS_CONFIRMED, 1.0);
    }

    /**
     * Because of &&, shipments are polled only after the loads have reached zero. If either wait
     * times out, the manifest is set to "1300" and the number of still-unconfirmed shipments is
     * added to the error statistic.
     */
    private void closeManifest(YFSContext oEnv, YFCDocument doc) {
        String sManifestKey = doc.getDocumentElement().getAttribute(
                "ManifestKey");
        String sShipnodeKey = doc.getDocumentElement().getAttribute("ShipNode");

        boolean bAllLoadsClosed = false;
        if (areLoadsClosed(oEnv, sManifestKey, sShipnodeKey)) {
            bAllLoadsClosed = true;
        }
        // bAllLoadsClosed only stores the result of areLoadsClosed.
        if (bAllLoadsClosed && areShipmentsClosed(oEnv, sManifestKey)) {
            (new YDMCloseManifest()).closeManifest(oEnv, doc, true, false);
            YFCStatisticsContextFactory.getContext().addToStatistic(
                    NUM_MANIFESTS_CLOSED, 1.0);
        }
        else {
            // Both error steps run whether the loads wait or the shipments wait was the one that
            // failed.
            markManifestAsError(oEnv, sManifestKey);
            collectShipmentsErroredStatistics(oEnv, sManifestKey);
        }
    }

    /**
     * @param oEnv
     * @param sManifestKey
     */
    private void markManifestAsError(YFSContext oEnv, String sManifestKey) {
        // Locks the row before writing. The status becomes "1300" only if the manifest closed flag
        // is not 'Y', but the error statistic is added either way.
        YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance()
                .selectWithPKForUpdWait(oEnv, sManifestKey);
        if (!YFCObject.equals("Y",
                oManifest.getManifest_Closed_Flag())) {
            oManifest.setManifest_Status("1300");
            oManifest.update();
        }
        YFCStatisticsContextFactory.getContext().addToStatistic(
                NUM_MANIFESTS_ERRORED, 1.0);
    }

    /**
     * @param oEnv
     * @param sManifestKey
     * @return
     */
    private boolean areShipmentsClosed(YFSContext oEnv, String sManifestKey) {
        // Polls every 30 seconds while shipments remain. Any drop in the count resets attemptsLeft
        // to 10; a flat or rising count uses up one attempt. For example, a count stuck at 5 runs
        // 10 sleeps (about five minutes), takes attemptsLeft from 10 to 0, and returns false. A
        // count that reaches 0 returns true right after that poll.
        PLTQueryBuilder builder = getShipmentWhereClause(sManifestKey, true);
        int count = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, builder);
        int attemptsLeft = 10;
        boolean bProgressBeingMade = true;
        // The first pass always runs when count > 0, because bProgressBeingMade starts true.
        while (count > 0 && (bProgressBeingMade || attemptsLeft >= 1)) {
            try {
                Thread.sleep(30 * 1000);
                // try 10 times at intervals of 30 secs.
                int count2 = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv,
                        builder);
                if (count2 < count) {
                    bProgressBeingMade = true;
                    attemptsLeft = 10;
                }
                else {
                    bProgressBeingMade = false;
                    attemptsLeft--;
                }
                count = count2;
            }
            catch (InterruptedException e) {
                // ignore exception
                attemptsLeft--;
            }
        }
        return (count == 0);
    }

    /**
     * @param oEnv
     * @param sManifestKey
     * @param sShipnodeKey
     * @return
     */
    private boolean areLoadsClosed(YFSContext oEnv, String sManifestKey,
            String sShipnodeKey) {
        // Uses the same wait-with-reset rule as areShipmentsClosed, counting unreached load stops
        // at this node instead of shipments.
        PLTQueryBuilder builder = getLoadWhereClause(sManifestKey, sShipnodeKey,
                true);
        int count = YFS_LoadDBHome.getInstance().countWithWhere(oEnv, builder);
        int attemptsLeft = 10;
        boolean bProgressBeingMade = true;
        while (count > 0 && (bProgressBeingMade || attemptsLeft >= 1)) {
            try {
                Thread.sleep(30 * 1000);
                // try 10 times at intervals of 30 secs.
                int count2 = YFS_LoadDBHome.getInstance().countWithWhere(oEnv,
                        builder);
                if (count2 < count) {
                    bProgressBeingMade = true;
                    attemptsLeft = 10;
                }
                else {
                    bProgressBeingMade = false;
                    attemptsLeft--;
                }
                count = count2;
            }
            catch (InterruptedException e) {
                // ignore exception
                attemptsLeft--;
            }
        }
        return (count == 0);
    }

    /**
     * The whole remaining count is added at once, taken when the manifest fails.
     */
    private void collectShipmentsErroredStatistics(YFSContext oEnv,
            String sManifestKey) {
        int count = getNumberOfShipmentsForManifest(oEnv, sManifestKey);
        YFCStatisticsContextFactory.getContext().addToStatistic(
                NUM_SHIPMENTS_ERRORED, count);
    }

    /**
     * @param oEnv
     * @param sManifestKey
     * @return number of shipments for manifest whose confirmation is not done.
     */
    private int getNumberOfShipmentsForManifest(YFSContext oEnv,
            String sManifestKey) {
        // Uses the same condition as the shipment messages but without the container-level filter,
        // so shipments the filter removed are counted too.
        PLTQueryBuilder builder = getShipmentWhereClause(sManifestKey, true);
        int count = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv,
                builder);
        return count;
    }

    private void collectLoadsErroredStatistics(YFSContext oEnv,
            String sManifestKey, String sShipnodeKey) {
        int count = getNumberOfLoadsForManifest(oEnv, sManifestKey, sShipnodeKey);
        YFCStatisticsContextFactory.getContext().addToStatistic(NUM_LOADS_ERRORED,
                count);
    }

    /**
     * @param oEnv
     * @param sManifestKey
     * @param sShipnodeKey
     * @return count of those loads which have this shipnode in a Yantra stop which has not yet been reached.
     */
    private int getNumberOfLoadsForManifest(YFSContext oEnv, String sManifestKey,
            String sShipnodeKey) {
        // Counts the same rows that getAllMessages turns into load messages.
        PLTQueryBuilder builder = getLoadWhereClause(sManifestKey, sShipnodeKey,
                true);
        int count = YFS_LoadDBHome.getInstance().countWithWhere(oEnv, builder);
        return count;
    }

    /**
     * Only a rolled-back manifest message causes an action, which sets the manifest to error as
     * closeManifest would; rollbacks of load and shipment messages do nothing here.
     */
    public void handlePostRollback(YFSEnvironment env, Document inXML) {
        YFSContext oEnv = (YFSContext) env;
        YFCDocument doc = YFCDocument.getDocumentFor(inXML);
        String sMessageType = doc.getDocumentElement().getNodeName();
        if (YFCObject.equals(YFS_ManifestDBHome.getInstance().getXMLName(),
                sMessageType)) {
            String sManifestKey = doc.getDocumentElement().getAttribute(
                    "ManifestKey");
            markManifestAsError(oEnv, sManifestKey);
        }
    }

    /**
     * Sums, for each matching manifest, its open loads, its unconfirmed shipments and 1 for the
     * close message; for example, 2 loads and 3 shipments give 6. It does not re-check status
     * under a lock or apply the container filter, so the total can differ from what getJobs
     * produces.
     */
    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
        // The timer started here is ended just before the return.
        cat.beginTimer("getPendingJobCount");

        long lRetVal = 0;
        List oNodeMsgList = getShipNodes(ctx, elemCriteria);
        YFS_Manifest oManifest = null;
        Iterator iterNode = oNodeMsgList.iterator();
        while (iterNode.hasNext()) {
            YFS_Ship_Node node = (YFS_Ship_Node) iterNode.next();
            List colManifests = getManifests(ctx, node);
            Iterator iterManifest = colManifests.iterator();
            while (iterManifest.hasNext()) {
                //Sum of number of loads not closed +	number of shipments not confirmed + number of manifests
                oManifest = (YFS_Manifest) iterManifest.next();
                lRetVal += getNumberOfLoadsForManifest(ctx, oManifest
                        .getManifest_Key(), oManifest.getShipnode_Key());
                lRetVal += getNumberOfShipmentsForManifest(ctx, oManifest
                        .getManifest_Key());
                lRetVal += 1;
            }
        }

        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }
}
