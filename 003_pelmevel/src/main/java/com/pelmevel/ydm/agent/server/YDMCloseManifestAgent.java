package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_StopDBHome;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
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
import com.pelmevel.ydm.business.YDMManifestCommon;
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

public class YDMCloseManifestAgent extends YCPAbstractAgent{

	/**
	 * Statistic - "NumShipmentsConfirmed"
	 */
	public static final String NUM_SHIPMENTS_CONFIRMED = "NumShipmentsConfirmed";
	/**
	 * Statistic - "NumLoadsConfirmed"
	 */
	public static final String NUM_LOADS_CONFIRMED = "NumLoadsConfirmed";
	/**
	 * Statistic - "NumManifestsClosed"
	 */
	public static final String NUM_MANIFESTS_CLOSED = "NumManifestsClosed";
	/**
	 * Statistic - "NumManifestsErrored"
	 */
	public static final String NUM_MANIFESTS_ERRORED = "NumManifestsErrored";
	/**
	 * Statistic - "NumShipmentsErrored"
	 */
	public static final String NUM_SHIPMENTS_ERRORED = "NumShipmentsErrored";
	/**
	 * Statistic - "NumLoadsErrored"
	 */
	public static final String NUM_LOADS_ERRORED = "NumLoadsErrored";

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMCloseManifestAgent.class);
    // flag which is used to maintain whether the Manifest is being picked at the Container level
    private boolean bIsManifestAtContainerLevel = false;

    private void setIsManifestAtContainerLevel() {
        String svalue = YFSSystem.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
        if (YFCObject.equals(svalue, "Y")) {
            bIsManifestAtContainerLevel = true;
        }
    }

  /**
   * Returns a list of Closing Manifest messages. For each manifest pending for close the list holds
   * <ul>
   *   <li> one message per open Load, with Load Key and Ship Node
   *   <li> one message per remaining Shipment, with Shipment Key
   *   <li> a final message with Manifest Key and Ship Node which triggers Close Manifest
   * </ul>
   */
  public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception {
		final YFCElement elemCriteria = YFCDocument.getDocumentFor(criteria).getDocumentElement();
        // Reads the property again on every run. Only "Y" turns the flag on, and nothing here
        // turns it off again.
        setIsManifestAtContainerLevel();
		YFSContext oEnv = (YFSContext)env;
		List oNodeMsgList = getShipNodes(oEnv, elemCriteria);
		List colAllMessages = new ArrayList();
		// For each Ship Node, get list of Manifest
		for (Iterator iterNode = oNodeMsgList.iterator(); iterNode.hasNext();) {
			YFS_Ship_Node node = (YFS_Ship_Node) iterNode.next();
			List colManifests = getManifests(oEnv, node);
			// For each Manifest, get list of Load, then Shipments and finally Manifest
			for (Iterator iterManifest = colManifests.iterator(); iterManifest.hasNext();) {
				YFS_Manifest oManifest = (YFS_Manifest) iterManifest.next();
				colAllMessages.addAll(getAllMessages(oEnv, oManifest));
			}
		}
		return colAllMessages;
	}

  /**
   * Returns the list of Ship nodes according to the agent criteria and/or ShipNode parameters
   */
  private List getShipNodes(YFSContext oEnv, YFCElement elemCriteria) {
		// A missing group defaults to a single blank, which counts as void, so no group filter is
		// added.
		String sAgentCriteriaGroup = elemCriteria.getAttribute("AgentCriteriaGroup", " ");
		String sNode = elemCriteria.getAttribute("ShipNode");
		YFS_Ship_NodeDBHome dbHome = YFS_Ship_NodeDBHome.getInstance();
		PLTQueryBuilder builder = getShipNodesWhereClause(sAgentCriteriaGroup, sNode, dbHome);
		return dbHome.listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	}

  PLTQueryBuilder getShipNodesWhereClause(String sAgentCriteriaGroup, String sNode, YFS_Ship_NodeDBHome dbHome) {
		PLTQueryBuilder builder = new PLTQueryBuilder(dbHome, false);
		if (!YFCObject.isVoid(sAgentCriteriaGroup)) {
	        builder.appendWHERE().appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteriaGroup);
		}
		// Either filter can be absent. With neither, the builder has no WHERE, and every ship node
		// is listed.
		if (!YFCObject.isVoid(sNode)) {
			// If this is not the first WHERE clause, add an AND
			if (!builder.hasQueryAdded()) {
				builder.appendWHERE();
			} else {
				builder.append(" AND ");
			}
	        builder.appendString("SHIP_NODE", "=", sNode);
		}
		return builder;
	}

  /**
   * Returns list of Manifests pending for close
   */
  public List getManifests(YFSContext oEnv, YFS_Ship_Node oShipNode) {
		// Only the key is selected. getAllMessages re-reads the full row under a lock before it
		// uses any status.
		PLTQueryBuilder builder = getManifestWhereClause(oShipNode.getShip_Node());
		Set colSet = new HashSet();
		colSet.add("ManifestKey");
		List colManifests = YFS_ManifestDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE, colSet);
		return colManifests;
	}

  /**
   * Returns a where clause for the Manifests of the given node which are in status 1200.
   */
  PLTQueryBuilder getManifestWhereClause(String sNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString(YFS_ManifestDBHome.getInstance().getColumnName("ShipNode"), "=", sNode);
		// manifest status in "Open for Loading and shipment" state
		builder.appendAND().appendString(YFS_ManifestDBHome.getInstance().getColumnName("ManifestStatus"), "=", "1200");
		return builder;
	}

  /**
   * Lock the Manifest Explicitly and check for its status. Unless it is at 2000, 1300 or 1100, return the
   * unprocessed messages (Loads, Shipments and Manifest) associated with the locked manifest.
   */
  public List getAllMessages(YFSContext oEnv, YFS_Manifest oUnLockedManifest) {
		// Lock the Manifest and check again, because the status might have changed since the listWhere.
		YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance().selectWithPKForUpdWait(oEnv, oUnLockedManifest.getManifest_Key());
		if (YFCObject.equals(oManifest.getManifest_Status(), "2000")) {
			return new ArrayList();
		}
		// No messages for a Manifest in Errored status
		if (YFCObject.equals(oManifest.getManifest_Status(), "1300")) {
			return new ArrayList();
		}
        // No messages for a Manifest in status 1100 either
        if (YFCObject.equals(oManifest.getManifest_Status(), "1100")) {
            return new ArrayList();
        }
	
		// Loop through all Loads pointing to the Manifest
		PLTQueryBuilder builder = getLoadWhereClause(oManifest.getManifest_Key(), oManifest.getShipnode_Key());
		Set colSet = new HashSet();
		colSet.add("LoadKey");
		colSet.add("LoadNo");
		List colLoads = YFS_LoadDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE, colSet);
        // In case of Manifest At Container Level from each shipment only one Load has to be closed
        if ( bIsManifestAtContainerLevel && colLoads.size() > 0 ) {
            colLoads = YDMManifestCommon.filterLoadsForContainerLevelManifest(colLoads);
        }
        // The order of messages matters. Load messages come first, then shipment messages, and the
        // manifest message comes last, so the close step runs after the confirmations it waits
        // for.
        List messages = new ArrayList(colLoads.size());
        for (Iterator i = colLoads.iterator(); i.hasNext();) {
            YFS_Load oLoad = (YFS_Load) i.next();
            YFCDocument docMessage = YFCDocument.createDocument();
            YFCElement elemMessage = docMessage.createElement(YFS_LoadDBHome.getInstance().getXMLName());
            elemMessage.setAttribute("LoadKey", oLoad.getLoad_Key());
            elemMessage.setAttribute("ShipNode", oManifest.getShipnode_Key());
			if (!YFCObject.isVoid(oManifest.getTrailer_No())) {
				elemMessage.setAttribute("TrailerNo", oManifest.getTrailer_No());
			}
            docMessage.appendChild(elemMessage);
            messages.add(docMessage.getDocument());
        }

		// Loop through all remaining Shipments pointing to the Manifest
		PLTQueryBuilder queryBuilder = getShipmentWhereClause(oManifest.getManifest_Key());
		colSet = new HashSet();
		colSet.add("ShipmentKey");
		colSet.add("ShipmentNo");
		List colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, queryBuilder, Integer.MAX_VALUE, colSet);
        // From each shipment only one container has to be closed - this comes into play in case
        // the shipments are not loaded and are associated to containers
        if ( bIsManifestAtContainerLevel && colShipments.size() > 0 ) {
            colShipments = YDMManifestCommon.filterShipmentsForContainerLevelManifest(colShipments);
        }
		for (Iterator i = colShipments.iterator(); i.hasNext();) {
			YFS_Shipment oShipment = (YFS_Shipment) i.next();
            YFCDocument docMessage = YFCDocument.createDocument();
            YFCElement elemMessage = docMessage.createElement(YFS_ShipmentDBHome.getInstance().getXMLName());
            elemMessage.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			if (!YFCObject.isVoid(oManifest.getTrailer_No())) {
				elemMessage.setAttribute("TrailerNo", oManifest.getTrailer_No());
			}
            docMessage.appendChild(elemMessage);
            messages.add(docMessage.getDocument());
		}

		// Finally the message which closes the Manifest
		YFCDocument docMessage = YFCDocument.createDocument();
		YFCElement elemMessage = docMessage.createElement(YFS_ManifestDBHome.getInstance().getXMLName());
		elemMessage.setAttribute("ManifestKey", oManifest.getManifest_Key());
		elemMessage.setAttribute("ShipNode", oManifest.getShipnode_Key());
		docMessage.appendChild(elemMessage);
		messages.add(docMessage.getDocument());
        return messages;
	}

  /**
   * Returns a where clause for Shipments point to the manifest in loop.
   */
  PLTQueryBuilder getShipmentWhereClause(String sManifestKey) {
      return getShipmentWhereClause(sManifestKey, false);
  }

  /**
   * Count queries leave out the ORDER BY, since ordering does not change a count.
   */
  PLTQueryBuilder getShipmentWhereClause(String sManifestKey, boolean forCountQuery) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("YFS_SHIPMENT.MANIFEST_KEY", "=", sManifestKey);
        builder.appendAND().appendString("YFS_SHIPMENT.SHIPMENT_CONFIRM_UPDATES_DONE", "=", "N");
        // Leaves out shipments that already sit on a load of this same manifest. Those are
        // confirmed through their load message, so they must not also get a message of their own.
        builder.append("AND NOT EXISTS ( SELECT '1' FROM YFS_LOAD_SHIPMENT, YFS_LOAD WHERE YFS_LOAD_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT.SHIPMENT_KEY");
        builder.appendAND().append("YFS_LOAD_SHIPMENT.LOAD_KEY = YFS_LOAD.LOAD_KEY");
        PLTQueryBuilder loadBuilder = new PLTQueryBuilder( false );
        loadBuilder.appendString("YFS_LOAD.MANIFEST_KEY", "=", sManifestKey );
        builder.appendAND().appendQueryBuilder(loadBuilder).appendCloseParenthesis();
        if (!forCountQuery) {
            builder.appendOrderBy(YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
        }
		return builder;
	}

	/**
	 * Returns a WHERE clause for Loads whose manifest points to the manifest in loop.
	 */
	PLTQueryBuilder getLoadWhereClause(String sManifestKey, String sShipnodeKey) {
		return getLoadWhereClause(sManifestKey, sShipnodeKey, false);
	}

    /**
     * Returns a WHERE clause for Loads of the manifest which have a stop at the ship node not yet reached.
     * The ordering is left out for count queries.
     */
	PLTQueryBuilder getLoadWhereClause(String sManifestKey, String sShipnodeKey, boolean forCountQuery) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("YFS_LOAD.MANIFEST_KEY", "=", sManifestKey);
		builder.appendAND().append("EXISTS ( SELECT '1' FROM YFS_LOAD_STOP");
		PLTQueryBuilder loadStopBuilder = new PLTQueryBuilder( YFS_Load_StopDBHome.getInstance() );
		loadStopBuilder.append("YFS_LOAD_STOP.LOAD_KEY = YFS_LOAD.LOAD_KEY");
		loadStopBuilder.appendAND().appendString("YFS_LOAD_STOP.STOP_NODE", "=", sShipnodeKey );
		// Only loads whose stop at this ship node is not yet reached count as open. confirmLoad
		// uses the same test to skip loads that were reached in the meantime.
		loadStopBuilder.appendAND().appendString("YFS_LOAD_STOP.STOP_REACHED", "<>", "Y" );
		builder.appendQueryBuilder(loadStopBuilder);
		builder.appendCloseParenthesis();
        if (!forCountQuery) {
            builder.appendOrderBy("YFS_LOAD.LOAD_KEY");
        }
		return builder;
	}

  /**
   * Dispatches the message by its root element: Manifest messages close the manifest, Load messages
   * confirm the load and Shipment messages confirm the shipment.
   */
  public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception {
        YFSContext oEnv = (YFSContext) env;
        YFCDocument doc = YFCDocument.getDocumentFor(executionMessage);
	
		String sMessageType = doc.getDocumentElement().getNodeName();
		if (YFCObject.equals(YFS_ManifestDBHome.getInstance().getXMLName(), sMessageType)) {
            // The flag is set here as well because the close step relies on the container-level
            // counts. executeJob may run on an instance where getJobs did not run.
            setIsManifestAtContainerLevel();
			closeManifest(oEnv, doc);
		} else if (YFCObject.equals(YFS_LoadDBHome.getInstance().getXMLName(), sMessageType)) {
			confirmLoad(oEnv, doc);
		} else if (YFCObject.equals(YFS_ShipmentDBHome.getInstance().getXMLName(), sMessageType)) {
			confirmShipment(oEnv, doc);
		}
	
	}

    /**
     * Confirm the Loads which have to be manually confirmed, unless the stop at the ship node has already
     * been reached. If the message carries a different Trailer number than the Load, the Load is managed
     * first.
     * @param oEnv
     * @param doc
     */
	private void confirmLoad(YFSContext oEnv, YFCDocument doc) {
        String sLoadKey = doc.getDocumentElement().getAttribute("LoadKey");
        String sShipnodeKey = doc.getDocumentElement().getAttribute("ShipNode");
		String sTrailerNo = doc.getDocumentElement().getAttribute("TrailerNo");
	
		YFS_Load oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, sLoadKey, true);
		// A load already reached at this stop is skipped, so a repeated or stale message does
		// nothing.
		if (YFCObject.equals(oLoad.getLoadStop(sShipnodeKey).getStop_Reached(), "Y")) {
			return;
		}
	
		// We need to check if the Trailer Numbers match.
		if (!YFCObject.isVoid(sTrailerNo) && !YFCObject.equals(oLoad.getTrailer_No(), sTrailerNo)) {
			new YDMManageLoad().manageLoad(oEnv, doc, false);
		}
	
		// Marks the load as departed from its origin for the in-transit update. The
		// manifest-being-closed flag is passed to that update as well.
		doc.getDocumentElement().setAttribute("LoadLeftOrigin", "Y");
		if (cat.isDebugEnabled()) {
			cat.verbose("Document sent to receiveIntransitUpdates API");
			cat.verbose(doc.getString());
		}
		YDMReceiveLoadIntransitUpdates oRcvLoadUpdates = new YDMReceiveLoadIntransitUpdates();
		oRcvLoadUpdates.setManifestBeingClosed(true);
		oRcvLoadUpdates.receiveIntransitUpdates(oEnv, doc, false);
        YFCStatisticsContextFactory.getContext().addToStatistic(NUM_LOADS_CONFIRMED, 1.0);
    }

    /**
     * Confirm the Shipments whose confirm updates have not been done yet.
     *
     * @param oEnv
     * @param doc
     */
	private void confirmShipment(YFSContext oEnv, YFCDocument doc) {
        String sShipmentKey = doc.getDocumentElement().getAttribute("ShipmentKey");
		YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, sShipmentKey, true, true, true);
        // A shipment confirmed after the job list was built is skipped, so it is not confirmed
        // twice.
        if (YFCObject.equals("Y", oShipment.getShipment_Confirm_Updates_Done())) {
            return;
        }
        // Asks for a complete ship confirmation with the manifest-closing context.
        doc.getDocumentElement().setAttribute("ShipComplete", "Y");
        doc.getDocumentElement().setAttribute("ManifestBeingClosed", "Y");
		doc.getDocumentElement().setAttribute("ConfirmShip", "Y");
		if (cat.isDebugEnabled()) {
			cat.verbose("Document sent to confirm ship API");
			cat.verbose(doc.getString());
		}
		new YDMConfirmShipment().confirmShipment(oEnv, doc, false);
        YFCStatisticsContextFactory.getContext().addToStatistic(NUM_SHIPMENTS_CONFIRMED, 1.0);
    }


  /**
   * Checks for Open Loads and Shipment and closes the manifest if all the required links to the same have been
   * closed. Otherwise the manifest is marked as errored.
   * <ul>
   * <li> Get a count of open loads, retrying with a 30 sec sleep time while progress is made, giving up
   * after 10 attempts without progress
   * <li> Get a count of open shipments in the same way
   * <li> Close the Manifest
   * </ul>
   * @param oEnv
   * @param doc
   */
   private void closeManifest(YFSContext oEnv, YFCDocument doc) {
        String sManifestKey = doc.getDocumentElement().getAttribute("ManifestKey");
        String sShipnodeKey = doc.getDocumentElement().getAttribute("ShipNode");
        boolean bAllLoadsClosed = false;
        // Loads are waited on before shipments. When loads are confirmed, their shipments can drop
        // out of the open shipment count, because that count excludes shipments already on a load
        // of this manifest.
        if ( areLoadsClosed ( oEnv, sManifestKey, sShipnodeKey ) ) {
            bAllLoadsClosed = true;
        }
        // The shipment wait runs only when all loads are closed. An errored manifest therefore
        // never pays for the second 5-minute wait.
        if ( bAllLoadsClosed && areShipmentsClosed ( oEnv, sManifestKey ) ) {
            // Every load and every shipment reached zero open, so the manifest is closed.
            new YDMCloseManifest().closeManifest(oEnv, doc, true, false);
            YFCStatisticsContextFactory.getContext().addToStatistic(NUM_MANIFESTS_CLOSED, 1.0);
        } else {
    		// Otherwise the manifest goes to 1300, which getAllMessages skips on later runs. The
    		// shipments still open are counted as errored.
    		markManifestAsError(oEnv, sManifestKey);
    		collectShipmentsErroredStatistics(oEnv, sManifestKey);
        }
   }

   /**
    * @param oEnv
    * @param sManifestKey
    */
   private void markManifestAsError(YFSContext oEnv, String sManifestKey) {
       YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance().selectWithPKForUpdWait(oEnv, sManifestKey);
       // A manifest that has already been closed keeps its status. Only the statistic is recorded.
       if (!YFCObject.equals("Y", oManifest.getManifest_Closed_Flag())) {
    	   oManifest.setManifest_Status("1300");
    	   oManifest.update();
       }
       YFCStatisticsContextFactory.getContext().addToStatistic(NUM_MANIFESTS_ERRORED, 1.0);
   }

	/**
	 * Returns true if all the shipments associated with the manifest has been closed else returns
	 * false. The method waits on change of status of the open shipments. A non reduction
	 * in the count for nearly 5 minutes.
	 */
	private boolean areShipmentsClosed(YFSContext oEnv, String sManifestKey) {
	    cat.beginTimer("areShipmentsClosed");
		int count = getOpenShipmentCount(oEnv, sManifestKey);
		int attemptsLeft = 10;
		boolean bProgressBeingMade = true;
		// Polls every 30 seconds. Each drop in the open count resets the budget to 10 attempts, so
		// the loop waits indefinitely while shipments keep closing. Once progress stops, it gives
		// up after about 10 × 30 s = 5 minutes with no change. An interrupted sleep also uses up
		// one attempt.
		while( (count > 0)  && ( bProgressBeingMade || ( attemptsLeft >= 1 ) ) ) {
			try {
				Thread.sleep(30000);
				int count2 = getOpenShipmentCount(oEnv, sManifestKey);
				// reset attemptsLeft if count has changed - in this way we give the process a chance
				// to complete the transaction
				if (count2 < count) {
					// Progress is being made
					bProgressBeingMade = true;
					attemptsLeft = 10;
				} else {
					bProgressBeingMade = false;
					attemptsLeft--;
				}
				count = count2;
			} catch (InterruptedException e) {
				attemptsLeft--;
			}
		}
	    cat.endTimer("areShipmentsClosed");
		return (count == 0);
	}

   private int getOpenShipmentCount(YFSContext oEnv, String sManifestKey) {
       int count = 0;
       // At container level the rows must be listed and filtered, because a plain count would
       // include entries the filter drops. Otherwise a database count is enough.
       if (bIsManifestAtContainerLevel) {
           PLTQueryBuilder builder = getShipmentWhereClause(sManifestKey, true);
           Set colSet = new HashSet();
           colSet.add("ShipmentKey");
           colSet.add("ShipmentNo");
           List colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE, colSet);
           if (colShipments.size() > 0) {
               colShipments = YDMManifestCommon.filterShipmentsForContainerLevelManifest(colShipments);
           }
           count = colShipments.size();
       } else {
           PLTQueryBuilder builder = getShipmentWhereClause(sManifestKey, true);
           count = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, builder);
       }
       return count;
   }

    /**
     * Returns true if all the Loads associated with the manifest has been closed else returns false.
     * The method waits on changes of status of the open loads. A non reduction in count for nearly 5 minutes
     * once its being monitored.
     *
     * Note: The retry should happen only if there is some load not reached destination and still not confirmed
     *
     * @param oEnv
     * @param sManifestKey
     * @return boolean
     */
    private boolean areLoadsClosed(YFSContext oEnv, String sManifestKey, String sShipnodeKey ) {
        cat.beginTimer("areLoadsClosed");
        int count = getOpenLoadCount(oEnv, sManifestKey, sShipnodeKey);
        int attemptsLeft = 10;
        boolean bProgressBeingMade = true;
        // Same polling rule as for shipments. Every drop in the open load count resets the budget
        // to 10 attempts of 30 seconds each. A stalled count ends the wait after about 5 minutes,
        // and the manifest then errors.
        while( ( count > 0 ) && ( bProgressBeingMade || ( attemptsLeft >= 1 ) ) ) {
            try {
                Thread.sleep(30000);
                int count2 = getOpenLoadCount(oEnv, sManifestKey, sShipnodeKey);
                // reset attemptsLeft if count has changed
                if (count2 < count) {
                    // Progress is being made
                    bProgressBeingMade = true;
                    attemptsLeft = 10;
                } else {
                    bProgressBeingMade = false;
                    attemptsLeft--;
                }
                count = count2;
            } catch (InterruptedException e) {
                attemptsLeft--;
            }
        }
        cat.endTimer("areLoadsClosed");
        return (count == 0);
    }

    private int getOpenLoadCount(YFSContext oEnv, String sManifestKey, String sShipNodeKey) {
        int count = 0;
        // At container level the open loads are listed and filtered the same way as in
        // getAllMessages, so the wait ends when the filtered set is empty.
        if ( bIsManifestAtContainerLevel ) {
            Set colSet = new HashSet();
            colSet.add("LoadKey");
            colSet.add("LoadNo");
            PLTQueryBuilder builder = getLoadWhereClause(sManifestKey, sShipNodeKey, true);
            List colLoads = YFS_LoadDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE, colSet);
            if ( colLoads.size() > 0 ) {
                colLoads = YDMManifestCommon.filterLoadsForContainerLevelManifest(colLoads);
            }
            count = colLoads.size();
        } else {
            PLTQueryBuilder builder = getLoadWhereClause(sManifestKey, sShipNodeKey, true);
            count = YFS_LoadDBHome.getInstance().countWithWhere(oEnv, builder);
        }
        return count;
    }
   
   private void collectShipmentsErroredStatistics(YFSContext oEnv, String sManifestKey) {
	   // Counts the shipments that are still open and not on a load when the manifest fails.
	   int count = getNumberOfShipmentsForManifest( oEnv, sManifestKey );
       YFCStatisticsContextFactory.getContext().addToStatistic(NUM_SHIPMENTS_ERRORED, count);
   }

   private int getNumberOfShipmentsForManifest( YFSContext oEnv, String sManifestKey ) {
	   PLTQueryBuilder builder = getShipmentWhereClause( sManifestKey, true );
       int count = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, builder);
       return count;
   }
   
   private void collectLoadsErroredStatistics(YFSContext oEnv, String sManifestKey, String sShipNodeKey) {
	   int count = getNumberOfLoadsForManifest( oEnv, sManifestKey, sShipNodeKey);
       YFCStatisticsContextFactory.getContext().addToStatistic(NUM_LOADS_ERRORED, count);
   }

   private int getNumberOfLoadsForManifest( YFSContext oEnv, String sManifestKey, String sShipNodeKey ) {
       PLTQueryBuilder builder = getLoadWhereClause(sManifestKey, sShipNodeKey, true);
       int count = YFS_LoadDBHome.getInstance().countWithWhere(oEnv, builder);
       return count;
   }

   /**
    * Executes any cleanup logic on the input, by updating the Manifest to Error
    * @param env
    * @param inXML
    */
   public void handlePostRollback ( YFSEnvironment env, Document inXML ) {
       YFSContext oEnv = (YFSContext) env;
       YFCDocument doc = YFCDocument.getDocumentFor(inXML);
       String sMessageType = doc.getDocumentElement().getNodeName();
       // Only manifest messages mark an error after a rollback. Load and shipment messages need no
       // cleanup here.
       if (YFCObject.equals(YFS_ManifestDBHome.getInstance().getXMLName(), sMessageType)) {
    	   String sManifestKey = doc.getDocumentElement().getAttribute("ManifestKey");
           markManifestAsError(oEnv, sManifestKey);
       }
   }

    /**
     * Return a count of the closing manifest jobs pending for execution. This calculation
     * is done as sum( associated Loads + shipments + 1 ) over all manifests
     *
     * @param ctx
     * @param elemCriteria
     * @return pending jobs count
     */
    public long getPendingJobCount( YFSContext ctx, YFCElement elemCriteria ) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;
        List oNodeMsgList = getShipNodes( ctx, elemCriteria );
        // The manifests come from the unlocked listing, so manifests that getAllMessages would
        // skip are counted here too.
        YFS_Manifest oManifest = null;

        for (Iterator iterNode = oNodeMsgList.iterator(); iterNode.hasNext();) {
            YFS_Ship_Node node = (YFS_Ship_Node) iterNode.next();
            List colManifests = getManifests(ctx, node);
            for (Iterator iterManifest = colManifests.iterator(); iterManifest.hasNext();) {
                oManifest = (YFS_Manifest) iterManifest.next();

                // This total matches getJobs for each manifest: open loads plus shipments not on a
                // load plus one manifest message. Without the container-level filter it may count
                // more than getJobs would emit. For example, 2 loads and 3 shipments give 6.
                lRetVal += getNumberOfLoadsForManifest(ctx, oManifest.getManifest_Key(), oManifest.getShipnode_Key());
                lRetVal += getNumberOfShipmentsForManifest(ctx, oManifest.getManifest_Key());
                lRetVal++;
            }
        }
        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }

}
