package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.omp.business.order.schedule.YFSSchHeader;
import com.pelmevel.omp.business.order.schedule.YFSSchProdPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseItem;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseLineExtension;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.ycp.core.YCPToolsSingleton;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Singleton implementation of the cache manager; it keeps no per-instance state, so every captured
 * record lives in the shared YFSSourcingAuditCacheCollection.
 */
public class YFSSourcingAuditCacheManagerImpl implements YFSSourcingAuditCacheManager{
	
	/**
	 * Property consulted by isAuditEnabled, and only when the publisher flag is set or the code
	 * runs in test mode.
	 */
	public static final String YFS_SOURCING_AUDIT_ENABLED = "yfs.sourcing.audit.enabled"; 
	/**
	 * Property read once, when the class loads, into bStartPublisher.
	 */
	public static final String YFS_SOURCING_AUDIT_START_PUBLISHER = "yfs.sourcing.audit.start.publisher";
	/**
	 * Delay in minutes between publisher runs; a missing, zero or negative value falls back to 5.
	 */
	public static final String YFS_SOURCING_AUDIT_PUBLISHER_INTERVAL_MINUTES = "yfs.sourcing.audit.publisher.interval.minutes";
	/**
	 * Marker stored as the sourcing rule detail key when a line has no current sourcing rule
	 * detail but still has a distribution rule id or a ship node key.
	 */
	public static final String NO_SOURCING_RULE_APPLIED = "NO_SOURCING_RULE_APPLIED";

	/**
	 * Read once at class load, so later changes to the property take effect only after a restart;
	 * it gates both isAuditEnabled and initialize.
	 */
	public static final boolean bStartPublisher = YFCConfigurator.getInstance().getBooleanProperty(YFS_SOURCING_AUDIT_START_PUBLISHER,false);
	/**
	 * Cache keyed by header audit id that holds every YFSSourcingAuditPromise;
	 * updateSourcingAuditMap and undoSourcingAuditOfAssignments call getInstance again instead of
	 * using this field.
	 */
	private static YFSSourcingAuditCacheCollection oSourcingAudit = YFSSourcingAuditCacheCollection.getInstance();
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSSourcingAuditCacheManagerImpl.class);
	
	private static YFSSourcingAuditCacheManager cacheManager = null;
	
	/**
	 * Creates the single instance on the first call and returns that instance on every later call.
	 */
	public static YFSSourcingAuditCacheManager getInstance(){
		
		if(cacheManager == null) {
			cacheManager = new YFSSourcingAuditCacheManagerImpl();
		}
		return cacheManager;
	}
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private YFSSourcingAuditCacheManagerImpl(){
	}

	/**
	 * Audit counts as enabled only when the enabled property is true and the code runs either in
	 * test mode or with the publisher started; with the publisher off outside test mode the result
	 * is false whatever the property says. Unlike bStartPublisher, the enabled property is read
	 * again on each call.
	 */
	@Override
	public boolean isAuditEnabled() {
		
		boolean bSourcingAuditEnabled = false;
		
		if(cat.isVerboseEnabled()) {
			cat.verbose("Is Sourcing Audit Publisher running : " + bStartPublisher);
		}

		if (YCPUtils.isTestMode() || bStartPublisher)
			bSourcingAuditEnabled = YFCConfigurator.getInstance().getBooleanProperty(YFS_SOURCING_AUDIT_ENABLED,false);

		if(cat.isVerboseEnabled()) {
			cat.verbose("Is Sourcing Audit enabled : " + bSourcingAuditEnabled);
		}
		
		return bSourcingAuditEnabled;
	}

	/**
	 * Opens an audit for a scheduling header. It gives the header a fresh audit id and creates an
	 * identity-only entry for each non-summary line. The audit is registered in the cache only if
	 * at least one line got an entry; otherwise header auditing is switched off, so later capture
	 * calls return early.
	 */
	@Override
	public void startCapture(YFSPromiseHeader oPromiseHeader) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.startCapture");
		
		try {
			YFSSchHeader schHeader = getScheduleHeader(oPromiseHeader);
			
			if (YFCCommon.isVoid(schHeader)) {
				return;
			}
			
			if(!schHeader.isAuditDataEnabled()) {
				return;
			}
			
			
			if(cat.isVerboseEnabled()) {
				cat.verbose("Sourcing Audit capture started for Order Header Key:"+schHeader.getOrderHeaderKey());
			}
	
			YFSSourcingAuditPromise promiseAudit = null;
			
			// A non-empty audit id means capture already began for this header; returning here
			// keeps the registered audit and its line entries intact.
			if (!YFCCommon.isVoid(schHeader.getAuditId())) {
				// Don't call start capture second time.
				return;
			} 
			
			// Every record built later copies this header id as its promise audit reference, and
			// the cache stores the audit under it.
			String sPromiseAuditReference = generateUniqueId();
			schHeader.setAuditId(sPromiseAuditReference);
			
			promiseAudit = new YFSSourcingAuditPromise(sPromiseAuditReference);
			
			promiseAudit.setOrderReference(schHeader.getOrderReference());
			promiseAudit.setCreationTS(getCurrentTimeStamp());
			
			// The raw collection may hold line types other than YFSSchProdPromiseLine;
			// getScheduleLine returns null for those, so they are skipped.
			for (Iterator iterator = schHeader.getColPromiseLine().iterator(); iterator
					.hasNext();) {
				
				Object oPromiseLine = iterator.next();
				
				// update promise line to keep a reference to audit.
				YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);
				if(YFCCommon.isVoid(schProdLine)) {
					continue;
				}
				
				// This cast cannot fail, because getScheduleLine returned a non-null value only
				// for an object of this type.
				YFSSchProdPromiseLine oPL = ((YFSSchProdPromiseLine)oPromiseLine);
				
				if (oPL.isSummaryLine()) {
					continue;
				}
				
				if(cat.isVerboseEnabled()) {
					cat.verbose("Sourcing Audit capture started for Order Line Id:"+schProdLine.getLineId());
				}
				// Passing false captures only the line identity (line id, item, UOM, product
				// class, required quantity) and no sourcing sequence; a line without an audit id
				// gets a new UUID here.
				YFSSourcingAuditPromiseLine pLine = getPromiseLineAudit(oPL, false);
				
				// updateSourcingAuditMap later finds line entries in this map by the line audit
				// id.
				promiseAudit.updatePromiseLineAuditMap(pLine);
			}
			
			// An empty map arises, for example, when every line is a summary line; the audit is
			// then never registered and the header flag is cleared.
			if (!promiseAudit.getPromiseLineAuditMap().isEmpty()) {
				oSourcingAudit.addSourcingAudit(schHeader.getAuditId(), promiseAudit);
			} else
				schHeader.setAuditDataEnabled(false);
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.startCapture");
		}
	}



	/**
	 * Needs startCapture to have run first: with no header audit id nothing happens. For each
	 * non-summary line, getPromiseLineAudit with true either reuses the sequence for the current
	 * solver trial and refreshes its rule detail key, or builds a new sequence seeded with the
	 * active ship nodes. The promise is then stored again under the same id.
	 */
	@Override
	/**
	 * Captures the sourcing rule detail again for every promise line without
	 * checking whether it has been captured before. If audit data already
	 * exists for a line, it is updated.
	 */
	
	public void captureSourcingRuleDetail(YFSPromiseHeader oPromiseHeader) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureSourcingRuleDetail");
		
		try {
			YFSSchHeader schHeader = getScheduleHeader(oPromiseHeader);
	
			if (YFCCommon.isVoid(schHeader)) {
				return;
			}
			
			if(!schHeader.isAuditDataEnabled()) {
				return;
			}
	
	
			YFSSourcingAuditPromise promiseAudit = null;
			if (!YFCCommon.isVoid(schHeader.getAuditId())) {
				// Reads the audit registered by startCapture under the header's audit id.
				promiseAudit = (YFSSourcingAuditPromise) oSourcingAudit
						.getMapSourcingAudit().get(schHeader.getAuditId());
	
				for (Iterator iterator = schHeader.getColPromiseLine().iterator(); iterator
						.hasNext();) {
	
					Object oPromiseLine = iterator.next();
					YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);
					if(YFCCommon.isVoid(schProdLine)) {
						continue;
					}
	
					if (schProdLine.isSummaryLine()) {
						continue;
					}
	
					YFSSourcingAuditPromiseLine pLine = getPromiseLineAudit(schProdLine, true);	
					promiseAudit.updatePromiseLineAuditMap(pLine);
				}
	
				// Stores the promise again under the key it already has, so the cache entry is
				// replaced with the same object.
				oSourcingAudit.addSourcingAudit(schHeader.getAuditId(),
						promiseAudit);
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureSourcingRuleDetail");
		}
	}

	/**
	 * Single-line form of the header variant: the header is resolved from the line, and the line
	 * must pass the same audit-enabled and non-summary checks before its sourcing sequence for the
	 * current trial is ensured.
	 */
	@Override
	public void captureSourcingRuleDetail(YFSPromiseLine oPromiseLine) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureSourcingRuleDetail");
		
		try {
			YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);
	
			if(YFCCommon.isVoid(schProdLine)) {
				return;
			}
	
			YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
			
			if (YFCCommon.isVoid(schHeader)) {
				return;
			}
			
			if(!schHeader.isAuditDataEnabled()) {
				return;
			}
	
	
			if (schProdLine.isSummaryLine()) {
				// Summary lines are not captured for audit.
				return;
			}
	
			YFSSourcingAuditPromise promiseAudit = null;
			if (!YFCCommon.isVoid(schHeader.getAuditId())) {
				promiseAudit = (YFSSourcingAuditPromise) oSourcingAudit
						.getMapSourcingAudit().get(schHeader.getAuditId());
	
				// update promise line to keep a reference to audit.
	
				YFSSourcingAuditPromiseLine pLine = getPromiseLineAudit(schProdLine, true);
	
				promiseAudit.updatePromiseLineAuditMap(pLine);
				oSourcingAudit.addSourcingAudit(schHeader.getAuditId(),
						promiseAudit);
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureSourcingRuleDetail");
		}
	}
	
	/**
	 * Same steps as the single-line captureSourcingRuleDetail. When the line has no current
	 * sourcing rule detail but has a distribution rule id or a ship node key, getSrcRuleSequence
	 * stores NO_SOURCING_RULE_APPLIED as the detail key.
	 */
	@Override
	public void captureDistributionRule(YFSPromiseLine oPromiseLine) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureDistributionRule");
		
		try {
			YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);
	
			if(YFCCommon.isVoid(schProdLine)) {
				return;
			}
			
			YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
			
			if (YFCCommon.isVoid(schHeader)) {
				return;
			}
			
			if(!schHeader.isAuditDataEnabled()) {
				return;
			}
	
			if (schProdLine.isSummaryLine()) {
				// Summary lines are not captured for audit.
				return;
			}
	
			YFSSourcingAuditPromise promiseAudit = null;
			if (!YFCCommon.isVoid(schHeader.getAuditId())) {
				promiseAudit = (YFSSourcingAuditPromise) oSourcingAudit
						.getMapSourcingAudit().get(schHeader.getAuditId());
	
				// update promise line to keep a reference to audit.
	
				YFSSourcingAuditPromiseLine pLine = getPromiseLineAudit(schProdLine, true);
	
				promiseAudit.updatePromiseLineAuditMap(pLine);
				oSourcingAudit.addSourcingAudit(schHeader.getAuditId(),
						promiseAudit);
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureDistributionRule");
		}
	}	

	/**
	 * Returns the argument cast to YFSSchHeader, or null for a void argument or any other type;
	 * callers treat null as a header that is not audited.
	 */
	private YFSSchHeader getScheduleHeader(Object oPromiseHeader) {
		
		YFSSchHeader schHeader = null;
		
		if(!YFCCommon.isVoid(oPromiseHeader) && oPromiseHeader instanceof YFSSchHeader) {
			schHeader = (YFSSchHeader)oPromiseHeader;
		}
		
		return schHeader;
	}

	/**
	 * Returns the argument cast to YFSSchProdPromiseLine, or null for a void argument or any other
	 * type. Both return paths yield the same line, so the header's audit flag does not change the
	 * result, and callers check isAuditDataEnabled themselves.
	 */
	private YFSSchProdPromiseLine getScheduleLine(Object oPromiseLine) {
		YFSSchProdPromiseLine schLine = null;
		
		if (!YFCCommon.isVoid(oPromiseLine)
			&& oPromiseLine instanceof YFSSchProdPromiseLine) {
			schLine = (YFSSchProdPromiseLine) oPromiseLine;
			
			YFSSchHeader schHeader = getScheduleHeader(schLine.getPromiseHeader());
			
			if (!YFCCommon.isVoid(schHeader) && schHeader.isAuditDataEnabled()) {
				return schLine;
			}
		}
		
		return schLine;
	}

	/**
	 * Records the best solution's lines as FinalOptions and then clears the header's audit flag;
	 * from then on every capture method that checks the flag returns early for this header.
	 */
	@Override
	public void captureFinalOption(YFSPromiseHeader oPromiseHeader) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureFinalOption");
		
		try {
			YFSSchHeader schHeader = getScheduleHeader(oPromiseHeader);
	
			if (YFCCommon.isVoid(schHeader)){
				return;
			} else if(!schHeader.isAuditDataEnabled()) {
				return;
			} else {
				finalOptionAuditCapture(oPromiseHeader);
				// The flag is cleared only after the capture, because finalOptionAuditCapture
				// returns immediately when the flag is false.
				schHeader.setAuditDataEnabled(false);
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureFinalOption");
		}
	}
	
	/**
	 * Marks the registered audit complete. It checks isAuditEnabled rather than the header flag,
	 * since captureFinalOption normally cleared that flag already.
	 */
	@Override
	public void endCapture(YFSPromiseHeader oPromiseHeader) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.endCapture");
		
		try {
			YFSSchHeader schHeader = getScheduleHeader(oPromiseHeader);
	
			if (YFCCommon.isVoid(schHeader) || !isAuditEnabled())
				return;
	
			// When no audit is registered for the header's id, nothing is marked and the publisher
			// is not run.
			YFSSourcingAuditPromise promiseAudit = (YFSSourcingAuditPromise) oSourcingAudit
					.getMapSourcingAudit().get(schHeader.getAuditId());
			
			if (!YFCCommon.isVoid(promiseAudit)) {
				promiseAudit.setDataCaptureComplete(true);
				
				// Test mode runs the publisher synchronously on the calling thread, because
				// initializeScheduledExecutor starts no schedule in test mode.
				if (YCPUtils.isTestMode()) {
					new YFSSourcingAuditPublisher().run();
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.endCapture");
		}
	}
	
	/**
	 * This method captures the shipnodes removed by sourcing rules:
	 * the nodes of initialSet that are not in filteredSet.
	 */
	@Override
	public void captureExcludedShipNodesFromSourcingRuleRead(YFSPromiseLine oPromiseLine, Collection<String> initialSet, Collection<String> filteredSet, String sExclusionReason) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedShipNodesFromSourcingRuleRead");
		
		try {
			YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);
	
			if(!YFCCommon.isVoid(schProdLine)) {
				
				YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
				if(!YFCCommon.isVoid(schHeader) && schHeader.isAuditDataEnabled()) {
					
					// Copying into a new HashSet leaves the caller's collections untouched and
					// collapses duplicate node keys.
					Set<String> shipNodeSet = new HashSet<String>();
					shipNodeSet.addAll(initialSet);
					if (!filteredSet.isEmpty())
						shipNodeSet.removeAll(filteredSet);
	
					if (!shipNodeSet.isEmpty())
						captureDataExcludedShipNodes(oPromiseLine, shipNodeSet,
							"SOURCING_RULE_READ", sExclusionReason);
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedShipNodesFromSourcingRuleRead");
		}
	}

	/**
	 * The caller passes the excluded nodes directly; every audit check happens inside
	 * captureDataExcludedShipNodes.
	 */
	@Override
	public void captureExcludedShipNodesFromSourcingRuleRead(YFSPromiseLine oPromiseLine, Collection<String> excludedNodeSet, String sExclusionReason) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedShipNodesFromSourcingRuleRead");
		
		try {
			captureDataExcludedShipNodes(oPromiseLine, excludedNodeSet,
					"SOURCING_RULE_READ", sExclusionReason);
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedShipNodesFromSourcingRuleRead");
		}
	}
	
	/**
	 * Same as the direct-set sourcing-rule variant, but the record's exclusion level is
	 * ITEM_NODE_COLLECTION.
	 */
	@Override
	public void captureExcludedShipNodesFromItemNodeCollection(YFSPromiseLine oPromiseLine, Collection<String> excludedNodeSet, String sExclusionReason) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedShipNodesFromItemNodeCollection");
		
		try {
			captureDataExcludedShipNodes(oPromiseLine, excludedNodeSet,
					"ITEM_NODE_COLLECTION", sExclusionReason);
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedShipNodesFromItemNodeCollection");
		}
	}
	
	/**
	 * Builds one ExcludedLocations record with one assignment per node, tagged with the current
	 * trial, so that updateSourcingAuditMap files it into that trial's sequence. An empty
	 * collection records nothing.
	 */
	private void captureDataExcludedShipNodes(YFSPromiseLine oPromiseLine,
			Collection<String> excludedNodeSet, String sExclusionLevel,
			String sExclusionReason) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureDataExcludedShipNodes");
		
		try {
			YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);
			if (!YFCCommon.isVoid(schProdLine)) {
				
				YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
				
				if(!YFCCommon.isVoid(schHeader) && schHeader.isAuditDataEnabled()) {
					
					if (!excludedNodeSet.isEmpty()) {
	
						YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
	
						capturedData.setPromiseAuditReference(schHeader.getAuditId());
						capturedData.setPromiseLineAuditReference(schProdLine.getAuditId());
						// The trial number in string form, e.g. trial 2 gives "2"; it must match
						// the key under which getPromiseLineAudit stored the sequence, or the
						// record is dropped.
						capturedData.setSequenceReference(String.valueOf(schHeader.getCurrentSolverTrialNo()));
						capturedData.setCapturedDataType("ExcludedLocations");
						capturedData.setExclusionLevel(sExclusionLevel);
						capturedData.setExclusionReason(sExclusionReason);
						
						for (Iterator itr = excludedNodeSet.iterator(); itr
								.hasNext();) {
							
							Object oShipNodeKey = itr.next();
	
							YFSSourcingAuditAssignment assignment = capturedData
									.createAssignment();
							// The node key serves as both the ship node and the assignment
							// reference, so repeated keys produce the same reference.
							assignment.setShipNodeKey((String) oShipNodeKey);
							assignment
									.setPromiseAssignmentReference((String)oShipNodeKey);
							capturedData.updateAssignmentMap(assignment);
						}
						updateSourcingAuditMap(capturedData);
					}
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureDataExcludedShipNodes");
		}
	}

	/**
	 * For each audited non-summary line with a promise item, the ship nodes of the item that have
	 * no supply are recorded as excluded at level INVENTORY_READ with reason INVENTORY_CONSTRAINT.
	 * Example: item nodes {N1, N2, N3} with supplies at N1 and N3 record N2.
	 */
	@Override
	public void captureExcludedShipNodesFromInventoryRead(YFSContext oEnv, YFSPromiseHeader oPromiseHeader) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedShipNodesFromInventoryRead");
		
		try {
			YFSSchHeader schHeader = getScheduleHeader(oPromiseHeader);
			
			if (!YFCCommon.isVoid(schHeader) && schHeader.isAuditDataEnabled()) {
			
				for (Iterator iterator = schHeader.getColPromiseLine()
						.iterator(); iterator.hasNext();) {
					Object oPromiseLine = iterator.next();
	
					YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);
	
					if (YFCCommon.isVoid(schProdLine) || schProdLine.isSummaryLine()) {
						continue;
					}
					
					// The extension is not null-checked; only the item taken from it is.
					YFSPromiseLineExtension oPLEx = schProdLine.getPromiseLineExtension();
	
					YFSPromiseItem oPPI = oPLEx.getPromiseItem();
					if (YFCCommon.isVoid(oPPI))
						continue;
	
					Set<String> shipNodeSet = new HashSet<String>();
	
					shipNodeSet.addAll(oPPI.getShipNodeKeySet());
	
					// Build hash of supply shipnodes and remove them from
					// shipnode Set.
					Set<String> supplyShipNodeSet = new HashSet<String>();
	
					// Only YFSPromiseProdItem exposes supplies; for any other item type the supply
					// set stays empty, so every node of the item is recorded as excluded.
					if (oPPI instanceof YFSPromiseProdItem) {
						for (Iterator iterator2 = ((YFSPromiseProdItem) oPPI)
								.getColPromiseSupply().iterator(); iterator2
								.hasNext();) {
							Object oInventorySupply = (Object) iterator2.next();
	
							if (oInventorySupply instanceof YFS_Inventory_Supply) {
								YFS_Inventory_Supply oSupply = (YFS_Inventory_Supply) oInventorySupply;
								// A raw supply with a void inventory item key adds no node, so its
								// node can still appear as excluded.
								if (!YFCCommon.isVoid(oSupply
										.getInventory_Item_Key())) {
									YFS_Ship_Node oNode = oSupply
											.getShipNode(oEnv, false);
									supplyShipNodeSet.add(oNode
											.getShipnode_Key());
								}
							} else if (oInventorySupply instanceof YFSPromiseSupply) { //In case , supplies are already wrapped in YFSPromiseSupply
								YFSPromiseSupply oSupply = (YFSPromiseSupply) oInventorySupply;
								 supplyShipNodeSet.add(oSupply
										 .getShipnode_Key());
							}
						}
					}
					
					// The isEmpty guard only skips a no-op removeAll.
					if (!supplyShipNodeSet.isEmpty())
						shipNodeSet.removeAll(supplyShipNodeSet);
	
					if (!shipNodeSet.isEmpty()) {
						YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
	
						capturedData.setPromiseAuditReference(schHeader.getAuditId());
						capturedData.setPromiseLineAuditReference(schProdLine.getAuditId());
						capturedData.setSequenceReference(String.valueOf(schHeader.getCurrentSolverTrialNo()));
						capturedData.setCapturedDataType("ExcludedLocations");
						capturedData.setExclusionLevel("INVENTORY_READ");
						capturedData.setExclusionReason("INVENTORY_CONSTRAINT");
						
						for (Iterator itr = shipNodeSet.iterator(); itr
								.hasNext();) {
							Object oShipNodeKey = itr.next();
	
							YFSSourcingAuditAssignment assignment = capturedData
									.createAssignment();
							assignment.setShipNodeKey((String) oShipNodeKey);
							assignment
									.setPromiseAssignmentReference((String)oShipNodeKey);
							capturedData.updateAssignmentMap(assignment);
						}
						updateSourcingAuditMap(capturedData);
					}
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedShipNodesFromInventoryRead");
		}
	}

	/**
	 * Records one SOLVER-level exclusion for a product choice, with its node, quantity, earliest
	 * ship time, distance, priority and landed cost plus any supporting choices. The reason comes
	 * from the line's elimination reason for the choice's object key; other choice types, choices
	 * with no object key and choices whose reason is "Used in solution" record nothing.
	 */
	@Override
	public void captureExcludedAssignmentFromSolverElimination(Object oChoice) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedAssignmentFromSolverElimination");
		
		try {
			if (!(oChoice instanceof YFSPromiseProdLineChoice)) {
				return;
			}
			YFSPromiseProdLineChoice prodChoice = (YFSPromiseProdLineChoice) oChoice;
	
			YFSSchProdPromiseLine schProdLine = getScheduleLine(prodChoice.getPromiseLine());
			if (YFCCommon.isVoid(schProdLine)) {
				return;
			}
			YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
			
			if (YFCCommon.isVoid(schHeader) || !schHeader.isAuditDataEnabled()) {
				return;
			}
	
			if (YFCCommon.isVoid(prodChoice.getObjectKey())) {
				return;
			}
	
			String sReason = schProdLine.getEliminationReasonForKey(prodChoice
					.getObjectKey());
			// A choice marked "Used in solution" is part of the solution, so no exclusion is
			// written for it.
			if (YFCCommon
					.equals(sReason, "Used in solution")) {
				return;
			}
	
			YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
			capturedData.setPromiseAuditReference(schHeader.getAuditId());
			capturedData.setPromiseLineAuditReference(schProdLine.getAuditId());
			capturedData.setSequenceReference(String.valueOf(schHeader
					.getCurrentSolverTrialNo()));
			capturedData.setCapturedDataType("ExcludedLocations");
			capturedData.setExclusionLevel("SOLVER");
			capturedData.setExclusionReason(sReason);
	
			// The cast expects createAssignment to yield a YFSSourcingAuditSolverAssignment for
			// this record; any other type would throw ClassCastException.
			YFSSourcingAuditSolverAssignment assignment = (YFSSourcingAuditSolverAssignment) capturedData
					.createAssignment();
	
			// captureEvaluatedAssignments gives a UUID to each choice that lacks one, so an
			// excluded record and an evaluated record for the same choice can share this
			// reference.
			assignment.setPromiseAssignmentReference(prodChoice.getAuditId());
	
			assignment.setShipNodeKey(prodChoice.getNodeKey());
	
			assignment.setQuantity(prodChoice.getChoiceQty());
	
			assignment.setShipDate(prodChoice.getMinShipTS());
			
			assignment.setDistance(prodChoice.getDistance());
			assignment.setPriority(prodChoice.getPriority());
			assignment.setLandedCost(prodChoice.getApproxLandedCostPerUnit());
	
			// Both a null and an empty supporting-choice collection skip the supporting
			// assignments.
			if (!YFCCommon
					.isVoid(prodChoice.getSupportingChoices())
					&& !prodChoice.getSupportingChoices().isEmpty()) {
				captureSupportingAssignments(prodChoice, assignment);
			}
			capturedData.updateAssignmentMap(assignment);
			updateSourcingAuditMap(capturedData);
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedAssignmentFromSolverElimination");
		}
	}

	/**
	 * Same as the Object variant, but the caller supplies the reason code, and the same "Used in
	 * solution" value suppresses the record.
	 */
	@Override
	public void captureExcludedAssignmentFromSolverElimination(
			YFSPromiseProdLineChoice prodChoice, String sReasonCode) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedAssignmentFromSolverElimination With ReasonCode");
		
		try {
			YFSSchProdPromiseLine schProdLine = getScheduleLine(prodChoice
					.getPromiseLine());
			if (YFCCommon.isVoid(schProdLine)) {
				return;
			}
			
			YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
			
			if (YFCCommon.isVoid(schHeader) || !schHeader.isAuditDataEnabled()) {
				return;
			}
	
			if (YFCCommon.isVoid(prodChoice.getObjectKey())) {
				return;
			}
	
			if (YFCCommon.equals(sReasonCode,
					"Used in solution")) {
				return;
			}
	
			YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
			capturedData.setPromiseAuditReference(schHeader.getAuditId());
			capturedData.setPromiseLineAuditReference(schProdLine.getAuditId());
			capturedData.setSequenceReference(String.valueOf(schHeader
					.getCurrentSolverTrialNo()));
			capturedData.setCapturedDataType("ExcludedLocations");
			capturedData.setExclusionLevel("SOLVER");
			capturedData.setExclusionReason(sReasonCode);
	
			YFSSourcingAuditSolverAssignment assignment = (YFSSourcingAuditSolverAssignment) capturedData
					.createAssignment();
	
			assignment.setPromiseAssignmentReference(prodChoice.getAuditId());
	
			assignment.setShipNodeKey(prodChoice.getNodeKey());
	
			assignment.setQuantity(prodChoice.getChoiceQty());
	
			assignment.setShipDate(prodChoice.getMinShipTS());
	
			assignment.setDistance(prodChoice.getDistance());
			assignment.setPriority(prodChoice.getPriority());
			assignment.setLandedCost(prodChoice.getApproxLandedCostPerUnit());
			
			if (!YFCCommon
					.isVoid(prodChoice.getSupportingChoices())
					&& !prodChoice.getSupportingChoices().isEmpty()) {
				captureSupportingAssignments(prodChoice, assignment);
			}
			capturedData.updateAssignmentMap(assignment);
			updateSourcingAuditMap(capturedData);
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedAssignmentFromSolverElimination With ReasonCode");
		}
	}

	/**
	 * The reference joins the node key with the string form of shipDate, so one node excluded on
	 * two dates gives two distinct references; a null date gives the node key followed by "null".
	 */
	@Override
	/**
	 * Captures a single assignment (ship node and ship date) that was
	 * excluded while assignments were created for the promise line.
	 */		
	public void captureExcludedAssignmentsFromAssignmentCreation(
			YFSPromiseLine promiseLine, String sShipNodeKey, YDate shipDate, String sExclusionReason) {

		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedAssignmentsFromAssignmentCreation");
		
		try {
			YFSSchProdPromiseLine schProdLine = getScheduleLine(promiseLine);
	
			if(!YFCCommon.isVoid(schProdLine)) {
				
				YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
				
				if(!YFCCommon.isVoid(schHeader) && schHeader.isAuditDataEnabled()) {
					YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
					capturedData.setPromiseAuditReference(schHeader.getAuditId());
					capturedData.setPromiseLineAuditReference(schProdLine
							.getAuditId());
					capturedData.setSequenceReference(String.valueOf(schHeader
							.getCurrentSolverTrialNo()));
					capturedData.setCapturedDataType("ExcludedLocations");
	
					capturedData.setExclusionLevel("ASSIGNMENT_CREATION");
					capturedData.setExclusionReason(sExclusionReason);
	
					YFSSourcingAuditExcludedAssignment assignment = (YFSSourcingAuditExcludedAssignment) capturedData
							.createAssignment();
	
					assignment.setShipNodeKey(sShipNodeKey);
	
					assignment.setShipDate(shipDate);
	
					assignment.setPromiseAssignmentReference(sShipNodeKey
							+ shipDate);
					capturedData.updateAssignmentMap(assignment);
					updateSourcingAuditMap(capturedData);
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedAssignmentsFromAssignmentCreation");
		}
	}

	/**
	 * Records a SOLVER-level exclusion, with the caller's reason, for a product choice dropped
	 * when assignments were compared; other choice types record nothing.
	 */
	@Override
	public void captureExcludedAssignmentFromAssignmentComparison(YFSPromiseLineChoice choice, String sExclusionReason) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedAssignmentFromAssignmentComparison");
		
		try {
			if (choice instanceof YFSPromiseProdLineChoice) {
				YFSPromiseProdLineChoice prodChoice = (YFSPromiseProdLineChoice) choice;
	
				YFSPromiseLine promiseLine = prodChoice.getPromiseLine();
	
				YFSSchProdPromiseLine schProdLine = getScheduleLine(promiseLine);
				if(!YFCCommon.isVoid(schProdLine)) {
					
					YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
					
					if (!schHeader.isAuditDataEnabled()) {
						return;
					}
	
					YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
					capturedData.setPromiseAuditReference(schHeader.getAuditId());
					capturedData.setPromiseLineAuditReference(schProdLine
							.getAuditId());
					capturedData.setSequenceReference(String.valueOf(schHeader
							.getCurrentSolverTrialNo()));
	
					capturedData.setCapturedDataType("ExcludedLocations");
	
					capturedData.setExclusionLevel("SOLVER");
					capturedData.setExclusionReason(sExclusionReason);
	
					YFSSourcingAuditSolverAssignment assignment = (YFSSourcingAuditSolverAssignment) capturedData
							.createAssignment();
					assignment.setShipNodeKey(prodChoice.getNodeKey());
	
					assignment.setPromiseAssignmentReference(prodChoice.getAuditId());
					
					assignment.setShipDate(prodChoice.getMinShipTS());
	
					assignment.setQuantity(prodChoice.getChoiceQty());
					
					assignment.setDistance(prodChoice.getDistance());
					assignment.setPriority(prodChoice.getPriority());
					assignment.setLandedCost(prodChoice.getApproxLandedCostPerUnit());
					
					if (!YFCCommon
							.isVoid(prodChoice.getSupportingChoices())
							&& !prodChoice.getSupportingChoices().isEmpty()) {
						captureSupportingAssignments(prodChoice, assignment);
					}
	
					capturedData.updateAssignmentMap(assignment);
					updateSourcingAuditMap(capturedData);
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureExcludedAssignmentFromAssignmentComparison");
		}
	}

	/**
	 * For every solution in the header's list and every line in that solution's line map, builds
	 * one Options record carrying the solution cost, with one option assignment per saved product
	 * choice. With three solutions and two lines, for example, six records go to the lines'
	 * current-trial sequences.
	 */
	@Override
	public void captureSolverOptions(YFSPromiseHeader oPromiseHeader) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureSolverOptions");
		
		try {
			YFSSchHeader schHeader = getScheduleHeader(oPromiseHeader);
	
			if (YFCCommon.isVoid(schHeader) || !schHeader.isAuditDataEnabled()) {
				return;
			}
	
			for (Iterator iter = schHeader.getSolutionList().iterator(); iter
					.hasNext();) {
				YFSPromiseSolution pSolution = (YFSPromiseSolution) iter.next();
	
				for (Iterator itr = pSolution.getSolutionLineMap().entrySet()
						.iterator(); itr.hasNext();) {
					Map.Entry entry = (Map.Entry) itr.next();
	
					YFSSchProdPromiseLine schProdLine = getScheduleLine(entry.getKey());
					if(!YFCCommon.isVoid(schProdLine)) {
						YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
						capturedData.setPromiseAuditReference(schHeader.getAuditId());
						capturedData.setPromiseLineAuditReference(schProdLine
								.getAuditId());
						capturedData.setSequenceReference(String.valueOf(schHeader
								.getCurrentSolverTrialNo()));
						// Reference equality: only the very object held as the header's best
						// solution is flagged best.
						if (pSolution == schHeader.getBestSolution()) {
							capturedData.setBestSolution(true);
						}
						
						capturedData.setSolutionCost(pSolution.getSolutionCost());
						capturedData.setCapturedDataType("Options");
						
						List l = (List) entry.getValue();
						for (Iterator itr1 = l.iterator(); itr1
								.hasNext();) {
							Object oSavedChoice = itr1.next();
							// Saved choices of other types are skipped, so a record can have no
							// assignments and still be filed.
							if (oSavedChoice instanceof YFSPromiseSavedProdChoice) {
	
								YFSPromiseSavedProdChoice savedChoice = (YFSPromiseSavedProdChoice) oSavedChoice;
								YFSSourcingAuditOptionAssignment assignment = (YFSSourcingAuditOptionAssignment) capturedData
										.createAssignment();
	
								assignment
										.setPromiseAssignmentReference(savedChoice
												.getAuditId());
	
								assignment.setShipNodeKey(savedChoice.getNodeKey());
	
								assignment.setQuantity(savedChoice.getQtyAssigned());
								assignment.setProcuredQty(savedChoice.getRepelishmentQty());
	
								assignment.setShipDate(savedChoice.getShipDate());
								
								assignment.setDistance(savedChoice.getDistance());
								assignment.setPriority(savedChoice.getPriority());
	
								if (!YFCCommon
										.isVoid(savedChoice.getSupportingChoices())
										&& !savedChoice.getSupportingChoices().isEmpty()) {
									captureSupportingAssignmentsForOptions(
											savedChoice, assignment);
								}
								capturedData.updateAssignmentMap(assignment);
							}
						}
						updateSourcingAuditMap(capturedData);
					}
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureSolverOptions");
		}
	}
	
	/**
	 * Like captureSolverOptions, but only for the header's best solution and with type
	 * FinalOptions; updateSourcingAuditMap stores FinalOptions on the line entry itself, not on
	 * the trial's sequence.
	 */
	private void finalOptionAuditCapture(YFSPromiseHeader oPromiseHeader) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.finalOptionAuditCapture");
		
		try {
			YFSSchHeader schHeader = getScheduleHeader(oPromiseHeader);
	
			if (YFCCommon.isVoid(schHeader) || !schHeader.isAuditDataEnabled()) {
				return;
			}
	
			YFSPromiseSolution pSolution = schHeader.getBestSolution();
			if (YFCCommon.isVoid(pSolution)) {
				return;
			} else {
				for (Iterator itr = pSolution.getSolutionLineMap().entrySet()
						.iterator(); itr.hasNext();) {
					Map.Entry entry = (Map.Entry) itr.next();
					YFSSchProdPromiseLine schProdLine = getScheduleLine(entry.getKey());
					if (YFCCommon.isVoid(schProdLine))
						continue;
					
					// The same object as schProdLine, cast again from the map key.
					YFSSchProdPromiseLine pL = (YFSSchProdPromiseLine)entry.getKey();
					YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
					capturedData.setPromiseAuditReference(schHeader.getAuditId());
					capturedData.setPromiseLineAuditReference(pL.getAuditId());
					capturedData.setSequenceReference(String.valueOf(schHeader
							.getCurrentSolverTrialNo()));
					capturedData.setSolutionCost(pSolution.getSolutionCost());
					
					capturedData.setCapturedDataType("FinalOptions");
					List l = (List) entry.getValue();
					for (Iterator itr1 = l.iterator(); itr1
							.hasNext();) {
						Object oSavedChoice = itr1.next();
						if (oSavedChoice instanceof YFSPromiseSavedProdChoice) {
	
							YFSPromiseSavedProdChoice savedChoice = (YFSPromiseSavedProdChoice) oSavedChoice;
							YFSSourcingAuditOptionAssignment assignment = (YFSSourcingAuditOptionAssignment) capturedData
									.createAssignment();
	
							assignment
									.setPromiseAssignmentReference(savedChoice
											.getAuditId());
	
							assignment.setShipNodeKey(savedChoice.getNodeKey());
	
							assignment.setQuantity(savedChoice.getQtyAssigned());
							assignment.setProcuredQty(savedChoice.getRepelishmentQty());
	
							assignment.setShipDate(savedChoice.getShipDate());
							
							assignment.setDistance(savedChoice.getDistance());
							assignment.setPriority(savedChoice.getPriority());
	
							if (!YFCCommon
									.isVoid(savedChoice.getSupportingChoices())
									&& !savedChoice.getSupportingChoices().isEmpty()) {
								captureSupportingAssignmentsForOptions(
										savedChoice, assignment);
							}
	
							capturedData.updateAssignmentMap(assignment);
						}
					}
					updateSourcingAuditMap(capturedData);
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.finalOptionAuditCapture");
		}
	}
	
	
	/**
	 * For lines whose extension reports that choices were generated, records every product choice
	 * with a node key as an EvaluatedAssignments entry. Choices lacking an audit id receive a UUID
	 * here, and the solver-elimination and comparison captures reuse that id as their reference.
	 */
	@Override
	public void captureEvaluatedAssignments(YFSPromiseHeader oPromiseHeader) { 

		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureEvaluatedAssignments");
		
		try {
			YFSSchHeader schHeader = getScheduleHeader(oPromiseHeader);
	
			if (YFCCommon.isVoid(schHeader) || !schHeader.isAuditDataEnabled()) {
				return;
			}
			
			for (Iterator iterator = schHeader.getColPromiseLine().iterator(); iterator
			.hasNext();) {
				
				Object oPromiseLine = iterator.next();
				
				YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);
	
				if (YFCCommon.isVoid(schProdLine)){
					continue;
				}
				
				if (schProdLine.isSummaryLine()) {
					continue;
				}
				
				if(schProdLine.getPromiseLineExtension().isChoicesGenerated()) {
	
					YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
					capturedData.setPromiseAuditReference(schHeader.getAuditId());
					capturedData.setPromiseLineAuditReference(schProdLine.getAuditId());
					capturedData.setSequenceReference(String.valueOf(schHeader.getCurrentSolverTrialNo()));
					capturedData.setCapturedDataType("EvaluatedAssignments");
					
					for (Iterator iterator1 = schProdLine.getAllChoices().iterator(); iterator1.hasNext();) {
						
						Object choice = iterator1.next();
						if (choice instanceof YFSPromiseProdLineChoice) {
							YFSPromiseProdLineChoice prodChoice = (YFSPromiseProdLineChoice)choice;
							
							// Choices without a node key have no location to audit and are
							// skipped.
							if (YFCCommon.isVoid(prodChoice.getNodeKey())) {
								continue;
							}
							
							if(YFCCommon.isVoid(prodChoice.getAuditId())) {
								prodChoice.setAuditId(generateUniqueId());
							}
							
							YFSSourcingAuditSolverAssignment assignment = 	(YFSSourcingAuditSolverAssignment)capturedData.createAssignment();					
							assignment.setPromiseAssignmentReference(prodChoice.getAuditId());
							assignment.setShipNodeKey(prodChoice.getNodeKey());
							assignment.setQuantity(prodChoice.getChoiceQty());
							
							assignment.setShipDate(prodChoice.getMinShipTS());
	
							assignment.setDistance(prodChoice.getDistance());
							assignment.setPriority(prodChoice.getPriority());
							assignment.setLandedCost(prodChoice.getApproxLandedCostPerUnit());
							
							if (!YFCCommon.isVoid(prodChoice.getSupportingChoices())
									&& !prodChoice.getSupportingChoices().isEmpty()) {
								captureSupportingAssignments(prodChoice, assignment);
							}
							capturedData.updateAssignmentMap(assignment);
						}
					}
					
					updateSourcingAuditMap(capturedData);
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureEvaluatedAssignments");
		}
	}
	
	/**
	 * Supporting choices are read from a map's values here. Each support assignment takes only its
	 * node key from the supporting choice; quantity, ship date, distance and priority are copied
	 * from the parent saved choice, and no landed cost is set.
	 */
	private void captureSupportingAssignmentsForOptions(
			YFSPromiseSavedProdChoice savedChoice,
			YFSSourcingAuditOptionAssignment assignment) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureSupportingAssignmentsForOptions");
		
		try {
			
			for (Iterator iterator1 = savedChoice.getSupportingChoices().values()
					.iterator(); iterator1.hasNext();) {
				YFSPromiseSavedProdChoice supportchoice = (YFSPromiseSavedProdChoice) iterator1
						.next();
				
				YFSSourcingAuditSupportAssignment supportAssignment = new YFSSourcingAuditSupportAssignment();
				
				supportAssignment.setShipNodeKey(supportchoice.getNodeKey());
				
				supportAssignment.setQuantity(savedChoice.getQtyAssigned());
				
				supportAssignment.setShipDate(savedChoice.getShipDate());
				supportAssignment.setDistance(savedChoice.getDistance());
				supportAssignment.setPriority(savedChoice.getPriority());
	
				assignment.updateSupportingAssignments(supportAssignment);
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureSupportingAssignmentsForOptions");
		}
	}

	/**
	 * Each supporting product choice becomes a support assignment filled from that choice's own
	 * node, quantity, earliest ship time, distance, priority and landed cost.
	 */
	private void captureSupportingAssignments(
			YFSPromiseProdLineChoice prodChoice,
			YFSSourcingAuditSolverAssignment assignment) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.captureSupportingAssignments");
		
		try {
			for (Iterator iterator1 = prodChoice.getSupportingChoices()
					.iterator(); iterator1.hasNext();) {
				YFSPromiseProdLineChoice supportchoice = (YFSPromiseProdLineChoice) iterator1
						.next();
				
				YFSSourcingAuditSupportAssignment supportAssignment = new YFSSourcingAuditSupportAssignment();
				
				supportAssignment.setShipNodeKey(supportchoice.getNodeKey());
				
				supportAssignment.setQuantity(supportchoice.getChoiceQty());
				
				supportAssignment.setShipDate(supportchoice.getMinShipTS());
				
				supportAssignment.setDistance(supportchoice.getDistance());
				supportAssignment.setPriority(supportchoice.getPriority());
				supportAssignment.setLandedCost(supportchoice.getApproxLandedCostPerUnit());
	
				assignment.updateSupportingAssignments(supportAssignment);
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.captureSupportingAssignments");
		}
	}

	/**
	 * Returns the line's audit entry, or null when the line or header is not a scheduling type. A
	 * line without an audit id gets a new id and a new entry, which the caller must add to the
	 * promise map. Otherwise the existing entry is fetched from the cache through the header's
	 * audit id. With bAddSourcingRule true, it also makes sure the entry has a sourcing sequence
	 * for the current solver trial.
	 */
	private YFSSourcingAuditPromiseLine getPromiseLineAudit(
			YFSPromiseLine oPL, boolean bAddSourcingRule) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.getPromiseLineAudit");
		
		try {
			YFSSchProdPromiseLine schProdLine = getScheduleLine(oPL);
			
			if(YFCCommon.isVoid(schProdLine)) {
				return null;
			}
			
			YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
			
			if(YFCCommon.isVoid(schHeader)) {
				return null;
			}
	
			YFSSourcingAuditPromiseLine pLine = null;
			// The first visit to a line creates the entry; a later visit finds it registered
			// through startCapture.
			if (YFCCommon.isVoid(schProdLine.getAuditId())) {
				String sSourcingAuditPromiseLineId = generateUniqueId();
				schProdLine.setAuditId(sSourcingAuditPromiseLineId);
	
				pLine = new YFSSourcingAuditPromiseLine();
				pLine.setPromiseLineAuditReference(schProdLine.getAuditId());
	
				pLine.setLineId(schProdLine.getLineId());
				pLine.setItemId(schProdLine.getItem_Id());
				pLine.setUOM(schProdLine.getUom());
				pLine.setProductClass(schProdLine.getProduct_Class());
				pLine.setRequestedQuantity(schProdLine.getTotalRequiredQty());
	
			} else {
	
				// This lookup expects the header's audit to be registered and to contain the line;
				// otherwise a null is dereferenced here or at the sequence check below.
				pLine = (YFSSourcingAuditPromiseLine) ((YFSSourcingAuditPromise) oSourcingAudit
						.getMapSourcingAudit().get(schHeader.getAuditId())).getPromiseLineAuditMap()
						.get(schProdLine.getAuditId());
			}
	
			if (!bAddSourcingRule) {
				return pLine;
			}
	
			YFSSourcingAuditSourcingSequence srcSequence = null;
	
			// Reuse the sequence if it was already captured for the current
			// solver trial.
			if (!pLine.getPromiseLineSequenceAuditMap().isEmpty()
					&& pLine.getPromiseLineSequenceAuditMap().containsKey(
							String.valueOf(schHeader.getCurrentSolverTrialNo()))) {
	
				srcSequence = (YFSSourcingAuditSourcingSequence) pLine
						.getPromiseLineSequenceAuditMap().get(
								String.valueOf(schHeader
										.getCurrentSolverTrialNo()));
				
				
				// The key is refreshed only when a current rule detail exists; otherwise the key
				// already stored for this trial is kept.
				if (!YFCCommon.isVoid(schProdLine.getPromiseLineExtension()
						.getCurrentSourcingRuleDetail())) {
					srcSequence
							.setSourcingRuleDetailKey(schProdLine
									.getPromiseLineExtension()
									.getCurrentSourcingRuleDetail()
									.getSourcing_Rule_Detail_Key());
				}
			} else {
				// getSrcRuleSequence returns null when the line has no rule detail, no
				// distribution rule id and no ship node; no sequence is added then, and
				// updateSourcingAuditMap drops this trial's records for the line.
				srcSequence = getSrcRuleSequence(oPL);

				if (!YFCCommon.isVoid(srcSequence))
					pLine.updatePromiseLineSequenceAuditMap(srcSequence);
			}
			return pLine;
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.getPromiseLineAudit");
		}
	}

	/**
	 * Builds a sequence for the line's current trial holding the sourcing rule detail key and, as
	 * eligible nodes, the active ship nodes.
	 */
	private YFSSourcingAuditSourcingSequence getSrcRuleSequence(YFSPromiseLine oPL) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.getSrcRuleSequence");
		
		try {
			YFSSourcingAuditSourcingSequence srcSequence = new YFSSourcingAuditSourcingSequence();
			YFSSchProdPromiseLine schProdLine = getScheduleLine(oPL);
			srcSequence.setPromiseLineAuditReference(schProdLine.getAuditId());
	
			if (!YFCCommon.isVoid(schProdLine.getPromiseLineExtension()
					.getCurrentSourcingRuleDetail())) {
				srcSequence.setSourcingRuleDetailKey(schProdLine.getPromiseLineExtension()
						.getCurrentSourcingRuleDetail().getSourcing_Rule_Detail_Key());
			} else {
	
				if (YFCCommon.isVoid(schProdLine
						.getDistributionRuleId())
						&& YFCCommon.isVoid(schProdLine
								.getShipnode_Key())) {
					return null;
				}
				srcSequence.setSourcingRuleDetailKey(NO_SOURCING_RULE_APPLIED);
			}
	
			// Reads the trial number through the line's own header, the same value the records use
			// as their sequence reference.
			srcSequence.setSequenceReference(String
					.valueOf(schProdLine.getPromiseHeader()
							.getCurrentSolverTrialNo()));
	
			// Seeds the sequence's eligible nodes at the moment the sequence is created.
			YFSSourcingAuditAssignments capturedData = getCapturedData(schProdLine); 
			
			srcSequence.updateEligibleShipNodeSet(capturedData);
			return srcSequence;
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.getSrcRuleSequence");
		}
	}

	/**
	 * Builds an EligibleLocations record from the line extension's active ship node keys, one
	 * assignment per key with the key as its reference. It expects a scheduling line and header,
	 * since neither is null-checked.
	 */
	private YFSSourcingAuditAssignments getCapturedData(YFSPromiseLine oPromiseLine) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.getCapturedData");
		
		try {
			YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);
			YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
			
			YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
			capturedData.setCapturedDataType("EligibleLocations");
			capturedData.setPromiseAuditReference(schHeader.getAuditId());
			
			capturedData.setPromiseLineAuditReference(schProdLine.getAuditId());
			capturedData.setSequenceReference(String.valueOf(schHeader
					.getCurrentSolverTrialNo()));
			
			for (Iterator iter = schProdLine.getPromiseLineExtension()
					.getActiveShipnodeKeySet().iterator(); iter.hasNext();) {
				
				Object oShipNodeKey = iter.next();
				
				YFSSourcingAuditAssignment assignment = capturedData
						.createAssignment();
				
				assignment.setShipNodeKey((String)oShipNodeKey);
				
				assignment.setPromiseAssignmentReference((String)oShipNodeKey);
				
				capturedData.updateAssignmentMap(assignment);
			}
			
			return capturedData;
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.getCapturedData");
		}
	}

	/**
	 * Records the caller's node keys as eligible locations for the line's current trial. The
	 * record goes through updateSourcingAuditMap, which drops it when no audit, line entry or
	 * trial sequence matches.
	 */
	@Override
	public void capturedEligibleLocations(YFSPromiseLine oPromiseLine, Collection<String> shipNodeKeys) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.capturedEligibleLocations");
		
		try {
			YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);

			if(!YFCCommon.isVoid(schProdLine)) {
				YFSSchHeader schHeader = getScheduleHeader(schProdLine.getPromiseHeader());
				
				YFSSourcingAuditAssignments capturedData = new YFSSourcingAuditAssignments();
				
				capturedData.setCapturedDataType("EligibleLocations");
				capturedData.setPromiseAuditReference(schHeader.getAuditId());
				capturedData.setPromiseLineAuditReference(schProdLine.getAuditId());
				capturedData.setSequenceReference(String.valueOf(schHeader.getCurrentSolverTrialNo()));
				
				for(Iterator iterator = shipNodeKeys.iterator();iterator.hasNext();){
					Object oShipNodeKey = iterator.next();
	
					YFSSourcingAuditAssignment assignment = capturedData.createAssignment();
	
					assignment.setShipNodeKey((String)oShipNodeKey);
					assignment.setPromiseAssignmentReference((String)oShipNodeKey);
					capturedData.updateAssignmentMap(assignment);
				}
				
				updateSourcingAuditMap(capturedData);
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.capturedEligibleLocations");
		}
	}

	/**
	 * Random UUID string, used as the audit id for headers, lines and choices.
	 */
	private String generateUniqueId(){
		String sOptimizationSequenceID = UUID.randomUUID().toString();		
		return sOptimizationSequenceID;
	}
		
	/**
	 * Files a record into the cache, silently dropping it when its promise, line entry or trial
	 * sequence is missing. FinalOptions is stored on the line entry; EligibleLocations,
	 * ExcludedLocations, EvaluatedAssignments and Options go to the sequence for the record's
	 * trial. Example: an ExcludedLocations record for trial "3" lands only if the line has
	 * sequence "3".
	 */
	private void updateSourcingAuditMap(YFSSourcingAuditAssignments capturedData) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.updateSourcingAuditMap");
		
		try {
			YFSSourcingAuditPromise promiseAudit = (YFSSourcingAuditPromise) YFSSourcingAuditCacheCollection
					.getInstance().getMapSourcingAudit().get(
							capturedData.getPromiseAuditReference());
	
			if (YFCCommon.isVoid(promiseAudit)) {
				return;
			}
	
			YFSSourcingAuditPromiseLine promiseLineAudit = (YFSSourcingAuditPromiseLine) promiseAudit
					.getPromiseLineAuditMap().get(
							capturedData.getPromiseLineAuditReference());
	
			if (!YFCCommon.isVoid(promiseLineAudit)) {
				
				// Every record built in this class sets a data type, so these equals calls run on
				// a non-null string.
				if (capturedData.getCapturedDataType().equals("FinalOptions")) {
					promiseLineAudit.updateFinalOptionShipNodeSet(capturedData);
				}
				
				YFSSourcingAuditSourcingSequence srcSequence = (YFSSourcingAuditSourcingSequence) promiseLineAudit
						.getPromiseLineSequenceAuditMap().get(
								capturedData.getSequenceReference());
				
				// FinalOptions has no branch below, so for that type this step changes nothing.
				if (!YFCCommon.isVoid(srcSequence)) {
					
					if (capturedData.getCapturedDataType().equals("EligibleLocations")) {
						srcSequence.updateEligibleShipNodeSet(capturedData);
					} else if (capturedData.getCapturedDataType().equals("ExcludedLocations")) {
						srcSequence.updateExcludedShipNodeSet(capturedData);
					} else if (capturedData.getCapturedDataType().equals("EvaluatedAssignments")) {
						srcSequence.updateEvaluatedShipNodeSet(capturedData);
					} else if (capturedData.getCapturedDataType().equals("Options")) {
						srcSequence.updateOptionShipNodeSet(capturedData);
					}
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.updateSourcingAuditMap");
		}
	}



	/**
	 * Starts the publisher schedule only when the publisher property was set; each such call
	 * outside test mode and the tools JVM creates another executor.
	 */
	@Override
	public void initialize() {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.initialize");
		
		try {
			
			if(bStartPublisher) {
				initializeScheduledExecutor();
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.initialize");
		}
	}

	private void initializeScheduledExecutor() {
					
		// Test mode is excluded because endCapture runs the publisher directly there; the tools
		// JVM gets no schedule.
		if(!YCPUtils.isTestMode() && !YCPToolsSingleton.getIsToolsJVM()) {
			
			
			// A single thread means runs never overlap, and a fixed delay waits the interval after
			// each run ends; the first run starts after 2 minutes.
			ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			
			long lIntervalMinutes = YFCConfigurator.getInstance().getLongProperty(YFS_SOURCING_AUDIT_PUBLISHER_INTERVAL_MINUTES, 5);
			
			// Example: a configured 0 or -3 becomes 5 minutes.
			if(lIntervalMinutes<=0)
				lIntervalMinutes = 5;
			
			scheduledExecutorService.scheduleWithFixedDelay(new YFSSourcingAuditPublisher(), 2, lIntervalMinutes, TimeUnit.MINUTES);
			
		}
	}

	/**
	 * Creation time stamped onto a new promise audit in startCapture.
	 */
	private  YTimestamp getCurrentTimeStamp() {
		 return YTimestamp.newTimestamp();		
	}

	/**
	 * For the current trial's sequence, removes from its evaluated set every record of type
	 * EvaluatedAssignments and every ExcludedLocations record at SOLVER level; exclusions at other
	 * levels remain. It returns early when the header is not audited or has no registered audit.
	 */
	@Override
	public void undoSourcingAuditOfAssignments(YFSPromiseLine oPromiseLine) {
		
		cat.beginTimer("YFSSourcingAuditCacheManagerImpl.undoSourcingAuditOfAssignments");
		
		try {
			YFSSchHeader schHeader = getScheduleHeader(oPromiseLine.getPromiseHeader());
			
			if(YFCCommon.isVoid(schHeader) || !schHeader.isAuditDataEnabled()) {
				return;
			}
			
			YFSSourcingAuditPromise promiseAudit = (YFSSourcingAuditPromise) YFSSourcingAuditCacheCollection
					.getInstance().getMapSourcingAudit().get(schHeader.getAuditId());
		
			if(YFCCommon.isVoid(promiseAudit)) {
				return;
			}
			
			YFSSchProdPromiseLine schProdLine = getScheduleLine(oPromiseLine);
			
			YFSSourcingAuditPromiseLine promiseLineAudit = (YFSSourcingAuditPromiseLine) promiseAudit
					.getPromiseLineAuditMap().get(schProdLine.getAuditId());
			if (!YFCCommon.isVoid(promiseLineAudit)) {
	
				YFSSourcingAuditSourcingSequence srcSequence = (YFSSourcingAuditSourcingSequence) promiseLineAudit
							.getPromiseLineSequenceAuditMap().get(String.valueOf(schHeader
							.getCurrentSolverTrialNo()));
		
				if (!YFCCommon.isVoid(srcSequence)) {
					
					for (Iterator i = srcSequence.getEvaluatedShipNodeSet().iterator(); i
							.hasNext();) {
						
						YFSSourcingAuditAssignments capturedData = (YFSSourcingAuditAssignments) i
								.next();
						
						if (YFCCommon.equals(capturedData
								.getCapturedDataType(), "EvaluatedAssignments")
								|| (YFCCommon.equals(capturedData
										.getCapturedDataType(), "ExcludedLocations") && YFCCommon
										.equals(capturedData.getExclusionLevel(),
												"SOLVER"))) {
							
							// Removing through the iterator deletes entries while the set is being
							// walked, which a direct removal from the set during the loop would
							// not allow.
							i.remove();
						}
					}
				}
			}
		} finally {
			cat.endTimer("YFSSourcingAuditCacheManagerImpl.undoSourcingAuditOfAssignments");
		}
	}
}
