/*
 * Closes a shipping manifest in one of two modes. In both, it validates the input that identifies
 * the manifest and moves the manifest to status "1200" on a separate context that commits on its
 * own. In asynchronous mode it then only triggers the CLOSE_MANIFEST agents. In synchronous mode
 * it confirms each open load and shipment in its own commit, checks that none were left, calls the
 * carrier when integration applies, and stores the manifest as closed. The public closeManifest
 * overloads chain down to processCloseManifest and then build the output document. Two instance
 * flags, read from system properties in the document-level overload, steer the later filtering and
 * confirmation steps.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycs.YCSException;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.agent.server.YCPAgentTrigger;
import com.pelmevel.ydm.integration.ycs.business.YCSCloseManifest;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class YDMCloseManifest {

    /**
     * Shared static logger used for the timers around closeManifest, confirmShipment and
     * confirmLoad, and for all debug output.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMCloseManifest.class.getName());

    /**
     * When true, shipments without shipment-level integration are confirmed only once packing is
     * complete and every container is manifested, and unconfirmed shipments or loads no longer
     * block closure. Defaults to false, so callers entering through an object-level overload get
     * false unless this instance set it earlier.
     */
    private boolean bIsManifestAtContainerLevel = false;
    /**
     * Sets the flag only when the property equals exactly "Y"; any other value, including an unset
     * property, leaves the current value, and no shown code sets it back to false.
     */
    private void setIsManifestAtContainerLevel() {
        String svalue = YFSSystem
                .getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
        if (YFCObject.equals(svalue, "Y")) {
            this.bIsManifestAtContainerLevel = true;
        }
    }

    /**
     * Decides the DoInventoryUpdatesOffline attribute ("Y" or "N") that confirmShipment sends for
     * every shipment it confirms.
     */
    private boolean bDoInventoryUpdatesOfflineOnConfirmingShipments = false;
    /**
     * Same rule as the container-level setter: only an exact "Y" turns the flag on, and nothing
     * shown turns it off again.
     */
    private void setDoInventoryUpdatesOfflineOnConfirmingShipments() {
        String svalue = YFSSystem
                .getProperty("yfs.closeManifest.doInventoryUpdatesOfflineOnConfirmShipment");
        if (YFCObject.equals(svalue, "Y")) {
            this.bDoInventoryUpdatesOfflineOnConfirmingShipments = true;
        }
    }

    /**
     * Synchronous unless the property is "N" in any case. For example "n" requests asynchronous
     * mode, while an unset property (equalsIgnoreCase(null) is false) or "Y" gives synchronous
     * mode.
     */
    public YFCDocument closeManifest(YFSContext oEnv, YFCDocument inDoc) {
    	String sSyncronous = YFSSystem.getProperty("yfs.closemanifest.online");       
        boolean syncronous = !"N".equalsIgnoreCase(sSyncronous);    
        return closeManifest(oEnv, inDoc, syncronous);
    }

    /**
     * Defaults throwErrorIfManifestAlreadyClosed to true, so an already closed manifest raises an
     * error instead of yielding no output.
     */
    public YFCDocument closeManifest(YFSContext oEnv, YFCDocument inDoc,
            boolean syncronous) {
        return closeManifest(oEnv, inDoc, syncronous, true);
    }

    /**
     * Document-level entry point: refreshes the property flags, resolves the manifest from the
     * input element, decides the final mode and hands over to the object-level overload.
     */
    public YFCDocument closeManifest(YFSContext oEnv, YFCDocument inDoc,
                                     boolean syncronous, boolean throwErrorIfManifestAlreadyClosed) {
        YFCElement eManifestElem;
        YFS_Manifest oManifest;
        if (YFCLogUtil.isTimerEnabled())
            cat.beginTimer("closeManifest");
        try {

            // Verbose trace of the context and the full input before anything is changed.
            if (YFCLogManager.verboseEnabled ) cat.verbose("Parameters:"
                    + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
            
            // The flags are re-read on every call before validation, because later steps in the
            // same call (filtering, confirmation, closure checks) read them.
            setIsManifestAtContainerLevel();
            setDoInventoryUpdatesOfflineOnConfirmingShipments();

            // This element is later stripped of its non-modifiable attributes and copied onto the
            // manifest row, so the caller's input document is changed in place.
            eManifestElem = inDoc.getDocumentElement();
            /*
             * For the Given Manifest Pkey or (ManifestNo,SCAC,Node) Validate
             * the fields.
             */
            oManifest = validateInDocAndSetDefaults(oEnv, eManifestElem,
                    throwErrorIfManifestAlreadyClosed);

            /*
             * Only a node integrated with DCM in real time may close the
             * manifest asynchronously; otherwise it is closed synchronously.
             */
            boolean isNodeIntegratedWithDCM = YFCObject.equals(oManifest
                    .getShip_Node().getDcm_Integration_Real_Time(), "Y");
            // The caller's choice is only honoured when the node is real-time DCM integrated.
            // Asynchronous mode therefore needs both syncronous=false and a node flag of "Y"; any
            // other combination runs synchronously.
            if (!isNodeIntegratedWithDCM)
                syncronous = true;
            if (cat.isDebugEnabled())
                cat.debug(" Close manifest in syncronous mode :" + syncronous);

            // Validation has already run here, so the object-level overload receives an existing
            // manifest, not closed unless throwing was disabled.
            return closeManifest(oEnv, oManifest, eManifestElem, syncronous,
                    throwErrorIfManifestAlreadyClosed);
        } finally {
            // Ending the timer in finally keeps it balanced even when validation throws.
            if (YFCLogUtil.isTimerEnabled())
                cat.endTimer("closeManifest");
        }
    }

    /**
     * Object-level overload for callers that already hold the manifest; it skips input validation
     * and, like the other overloads, defaults to throwing on an already closed manifest.
     */
    public YFCDocument closeManifest(YFSContext oEnv, YFS_Manifest oManifest,
            YFCElement eManifestElem, boolean syncronous) {

        return closeManifest(oEnv, oManifest, eManifestElem, syncronous, true);
    }

    /**
     * Runs the close and builds the output document only when a manifest comes back.
     */
    public YFCDocument closeManifest(YFSContext oEnv, YFS_Manifest oManifest,
            YFCElement eManifestElem, boolean syncronous,
            boolean throwErrorIfManifestAlreadyClosed) {
        YFCDocument outDoc = null;
        // Returns null when the final re-check finds the manifest closed and throwing is disabled;
        // in asynchronous mode it returns the passed manifest with no closure applied.
        oManifest = processCloseManifest(oEnv, eManifestElem, oManifest,
                syncronous, throwErrorIfManifestAlreadyClosed);

        // A null manifest leaves outDoc null, so the caller gets no document rather than an error.
        if (!YFCObject.isVoid(oManifest)) {
            outDoc = YDMWorkflowBridge.getManifestOutDoc(oEnv,
                    "closeManifest", oManifest, eManifestElem
                            .getOwnerDocument());
            // The success event is tied to the closed flag on the returned object. updateManifest
            // sets it to "Y" at the end of a synchronous close; an asynchronous call leaves the
            // flag as it was read.
            if (YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")) {
                String sTransactionId = "CLOSE_MANIFEST";
                YDMWorkflowBridge.raiseOnSuccessEventForManifest(oEnv,
                        sTransactionId, oManifest);
            }
        }
        return outDoc;
    }

    /**
     * This method validates the input document and returns the manifest it
     * identifies.
     * 
     * If none of ManifestKey, ManifestNo, ShipNode and Scac is given an
     * exception is thrown. If ManifestKey is not given, the Scac and ShipNode
     * must be given and must exist. The manifest must exist; if it is already
     * closed and throwErrorIfManifestAlreadyClosed is set an exception is
     * thrown.
     * 
     * @param oEnv
     *            - The processing environment object
     * @param eManifestElem
     *            - The document containing the following attributes:
     *            ManifestKey OR ManifestNo, ShipNode, Scac
     * @param throwErrorIfManifestAlreadyClosed
     * @return oManifest - An object containing the manifest corresponding to
     *         the given input specification.
     */
    public YFS_Manifest validateInDocAndSetDefaults(YFSContext oEnv,
            YFCElement eManifestElem, boolean throwErrorIfManifestAlreadyClosed) {
        // Declared here so both branches below assign the same variable before it is returned.
        YFS_Manifest oManifest = null;
        // validate minimum mandatory combination
        if (YFCObject.isVoid(eManifestElem.getAttribute("ManifestKey"))
                && YFCObject.isVoid(eManifestElem.getAttribute("ManifestNo"))
                && YFCObject.isVoid(eManifestElem.getAttribute("ShipNode"))
                && YFCObject.isVoid(eManifestElem.getAttribute("Scac"))) {

            // Thrown only when all four identifying attributes are void. For example, input with
            // just Scac passes this check, then fails in validateShipNode because ShipNode is
            // void.
            YFCException e = new YFCException("YDM00163");
            e.setAttribute("ManifestKey", eManifestElem
                    .getAttribute("ManifestKey"));
            e.setAttribute("ManifestNo", eManifestElem
                    .getAttribute("ManifestNo"));
            e.setAttribute("ShipNode", eManifestElem.getAttribute("ShipNode"));
            e.setAttribute("Scac", eManifestElem.getAttribute("Scac"));
            throw e;
        }

        // Without a ManifestKey, both Scac and ShipNode must be present and exist before the
        // lookup, which receives the whole element as its key source.
        if (YFCObject.isVoid(eManifestElem.getAttribute("ManifestKey"))) {
            validateSCAC(oEnv, eManifestElem.getAttribute("Scac"));
            validateShipNode(oEnv, eManifestElem.getAttribute("ShipNode"));
            oManifest = validateAndgetManifest(oEnv, eManifestElem,
                    throwErrorIfManifestAlreadyClosed);
        } else {
            // With a ManifestKey, Scac and ShipNode are not checked here, and the lookup uses the
            // same element.
            oManifest = validateAndgetManifest(oEnv, eManifestElem,
                    throwErrorIfManifestAlreadyClosed);
        }
        return oManifest;

    }

    /**
     * This method is called in both syncronous and asyncronous mode.
     * 
     * The updates are done through doUpdatesInNewConnection, which uses a new
     * connection for the intermediate manifest status updates.
     * 
     * @param oEnv
     *            - The context object
     * @param eManifestElem
     *            - The input document containing attributes through which the
     *            manifest details are fetched. Refer to the inputdoc of
     *            closeManifest API.
     * @param oManifest
     * @param syncronous
     * @param throwErrorIfManifestAlreadyClosed
     * @return oManifest - The updated manifest object.
     */
    private YFS_Manifest processCloseManifest(YFSContext oEnv,
            YFCElement eManifestElem, YFS_Manifest oManifest,
            boolean syncronous, boolean throwErrorIfManifestAlreadyClosed) {
        // Pass-through; every update step, including connection handling, happens in
        // doUpdatesInNewConnection.
        YFS_Manifest oNewManifest = doUpdatesInNewConnection(oEnv, oManifest,
                eManifestElem, syncronous, throwErrorIfManifestAlreadyClosed);
        return oNewManifest;
    }

    /**
     * Confirms each shipment in its own transaction on _newEnv and returns how many were
     * confirmed. A failure therefore leaves earlier confirmations committed. Skipped shipments are
     * not counted, so the count can be lower than the list size, which doManifestClosureUpdates
     * reports as an error unless manifesting is at container level.
     */
    private int confirmShipmentsOnNewConnection(YFSContext oEnv,
            YFSContext _newEnv, List colShipmentsBelongingToManifest,
            YFS_Manifest oManifest) {
        int iNumberOfShipmentsConfirmed = 0;
        Iterator i = colShipmentsBelongingToManifest.iterator();
        while (i.hasNext()) {
            boolean doConfirmShipment = true;
            YFS_Shipment oShipment = (YFS_Shipment) i.next();
            // Re-binds the shipment, which was read on oEnv, to the new context so the lock and
            // the confirmation updates go through _newEnv.
            oShipment.setDBContext(_newEnv);
            // Re-reads the shipment with a lock through the context cache; a void result is
            // skipped and never counted as confirmed.
            oShipment = lockShipment(_newEnv, oShipment);
            if (YFCObject.isVoid(oShipment)) // Shipment should be non void
                continue;
            // Re-checked after locking, because the list was read before the lock: a shipment
            // moved to another manifest or confirmed in between is not confirmed again.
            if (!YFCObject
                    .equals(oManifest.getManifest_Key(), oShipment
                            .getManifest_Key())
                    || YFCObject.equals(oShipment
                            .getShipment_Confirm_Updates_Done(), "Y")) {
                // Shipment moved to another manifest or already confirmed
                doConfirmShipment = false;
            }

            try {
                if (doConfirmShipment) {
                    confirmShipment(_newEnv, oShipment, oManifest);
                    // Commits one shipment at a time, releasing its lock before the next one is
                    // taken.
                    _newEnv.commit();
                    iNumberOfShipmentsConfirmed++;
                } else {
                    // A skipped shipment is rolled back, which releases the lock taken on it
                    // without writing anything.
                    _newEnv.rollback();
                }

                if (cat.isDebugEnabled()) {
                    // _newEnv can be the very same object as oEnv; then the commits above also
                    // commit the caller's own transaction.
                    if (_newEnv != oEnv)
                        cat.debug("Commited Shipment :" + doConfirmShipment
                                + " ShipmentKey :"
                                + oShipment.getShipment_Key()
                                + " on the new Environment!");
                    else
                        cat.debug("Commited Shipment :" + doConfirmShipment
                        		+ " ShipmentKey :"
                                + oShipment.getShipment_Key()
                                + " on the old Environment itself!");
                }
            } catch (Exception e) {
                // Rolls back the partial work of the failing shipment before wrapping the error;
                // if the rollback itself fails, that exception replaces the original one.
                try {
                    _newEnv.rollback();
                } catch (Exception ex) {
                    throw new YFCException(ex);
                }
                throw new YFCException(e);
            } finally {
                // Only a separate context has its cache cleared after each shipment, so objects
                // from one shipment's transaction are not carried into the next; a shared context
                // keeps its cache.
                if (_newEnv != oEnv) {
                    _newEnv.clearCache();
                    if (cat.isDebugEnabled())
                        cat
                                .debug("Cleared Transaction Cache on the new Environment");
                }
            }
        }
        return iNumberOfShipmentsConfirmed;
    }

    /**
     * Same per-item commit pattern as for shipments, applied to loads; returns the number of loads
     * confirmed.
     */
    private int confirmLoadsOnNewConnection(YFSContext oEnv,
            YFSContext _newEnv, List colLoadsBelongingToManifest,
            YFS_Manifest oManifest) {
        int iNumberOfLoadsConfirmed = 0;
        Iterator i = colLoadsBelongingToManifest.iterator();
        while (i.hasNext()) {
            boolean doConfirmLoad = true;
            YFS_Load oLoad = (YFS_Load) i.next();
            // Binds the load to the new context before locking it, so the lock and updates use
            // _newEnv.
            oLoad.setDBContext(_newEnv);
            // Locks the load through the cache; a void result is skipped and not counted.
            oLoad = lockLoad(_newEnv, oLoad);
            
            if (YFCObject.isVoid(oLoad)) // Load should be non void
                continue;
            // The stop that matters is the one at the manifest's own ship node.
            String sShipNodeKey = oManifest.getShipnode_Key();
            // Skipped when the load left this manifest or its stop at the manifest's node was
            // already reached after the list was read, since the query only returned loads whose
            // stop was open.
            if (!YFCObject.equals(oManifest.getManifest_Key(), oLoad
                    .getManifest_Key())
                    || YFCObject.equals(oLoad.getLoadStop(sShipNodeKey)
                            .getStop_Reached(), "Y")) {
                doConfirmLoad = false;
            }

            try {
                if (doConfirmLoad) {
                    // Confirmation may first update the trailer number and then records that the
                    // load left its origin.
                    confirmLoad(_newEnv, oLoad, oManifest);
                    // Commit per load, so loads confirmed before a later failure stay confirmed.
                    _newEnv.commit();
                    iNumberOfLoadsConfirmed++;
                } else {
                    // Releases the lock on a skipped load without changes.
                    _newEnv.rollback();
                }

                if (cat.isDebugEnabled()) {
                    if (_newEnv != oEnv)
                        cat.debug("Commited Load :" + doConfirmLoad
                                + " LoadKey :" + oLoad.getLoad_Key()
                                + " on the new Environment!");
                    else
                        cat.debug("Commited Load :" + doConfirmLoad
                                + " LoadKey :" + oLoad.getLoad_Key()
                                + " on the old Environment itself!");
                }
            } catch (Exception e) {
                // Rollback before wrapping; a failed rollback masks the original exception.
                try {
                    _newEnv.rollback();
                } catch (Exception ex) {
                    throw new YFCException(ex);
                }
                throw new YFCException(e);
            } finally {
                // Cache cleared only on a separate context, as in the shipment loop.
                if (_newEnv != oEnv) {
                    _newEnv.clearCache();
                    if (cat.isDebugEnabled())
                        cat
                                .debug("Cleared Transaction Cache on the new Environment");
                }
            }
        }
        return iNumberOfLoadsConfirmed;
    }

    /**
     * Moves the manifest to status "1200" (closure requested) on a new
     * connection.
     * 
     * CASE : NOT SYNCRONOUS. ----------- The CLOSE_MANIFEST agents are
     * triggered.
     * 
     * CASE : SYNCRONOUS. -------- All loads and shipments belonging to this
     * manifest are confirmed. If any of them could not be confirmed an
     * exception is thrown, otherwise the manifest is closed.
     * 
     * If an error occurs the manifest is moved to status "1300".
     * 
     * @param oEnv
     * @param oManifest
     * @param eManifestElem
     * @return
     */
    private YFS_Manifest doUpdatesInNewConnection(YFSContext oEnv,
            YFS_Manifest oManifest, YFCElement eManifestElem,
            boolean syncronous, boolean throwErrorIfManifestAlreadyClosed) {
        /*
         * This line renders a Connection. Remember to close the connection
         * before we leave.
         */
        YFSContext newCtx = null;
        // pair[0] holds the new context; the whole array is handed back to
        // removePartitionFromContext on both the success and the failure exit.
        Object[] pair = null;
        String classMethodName = "YDMCloseManifest.doUpdatesInNewConnection";
        try {
            // The new context may be a separate connection; all close calls below are guarded by
            // newCtx != oEnv so the caller's context is never closed.
            pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv, classMethodName);
            newCtx = (YFSContext) pair[0];
        	// Moves the manifest to "1200" on the new context and commits there, independently of
        	// oEnv. The result is false when the manifest is closed and throwing is disabled, or
        	// when it already has status "1200".
        	boolean bIsSuccessful = doIntermediateUpdateOnManifest(oEnv,
                newCtx, oManifest, eManifestElem,
                "1200",
                throwErrorIfManifestAlreadyClosed);
        // The trailer number is copied onto the in-memory manifest only after a real status
        // update, so that confirmShipment and confirmLoad pass it along.
        if (bIsSuccessful
                && !YFCObject.isVoid(eManifestElem.getAttribute("TrailerNo"))) {
            oManifest.setTrailer_No(eManifestElem.getAttribute("TrailerNo"));
        }
        try{
            // In asynchronous mode nothing is confirmed here: the manifest stays at "1200" and the
            // agents do the closing work.
            if (!syncronous) {
                YCPAgentTrigger.triggerAgentsForTranId(oEnv,
                        "CLOSE_MANIFEST");
            } else {

                // Get no of loads and confirm them as "Load Left Origin".
                List colLoadsBelongingToManifest = null;
                // Fetch all loads linked to Manifest and confirm all of them.
                colLoadsBelongingToManifest = getLoadsBelongingToTheManifest(
                        oEnv, oManifest);
                // The load total counts every open load from the query; loads skipped during
                // confirmation make the confirmed count fall short of it.
                int iTotalNoOfLoads = colLoadsBelongingToManifest.size();
                int iNumberOfLoadsConfirmed = 0;
                if (iTotalNoOfLoads > 0) {
                    // Loads are confirmed before shipments; a load failure therefore stops
                    // processing before any shipment is touched.
                    iNumberOfLoadsConfirmed = confirmLoadsOnNewConnection(oEnv,
                            newCtx, colLoadsBelongingToManifest, oManifest);
                }

                // Get no of shipments and confirm them.
                List colShipmentsBelongingToManifest = null;
                // Reads the manifest's unconfirmed shipments on oEnv; the next two steps shrink
                // this same list in place.
                colShipmentsBelongingToManifest = getShipmentsBelongingToTheManifest(
                        oEnv, oManifest);
                // For example, 5 shipments read, 1 dropped for incomplete packing under container
                // level, 1 dropped for a break bulk load key gives a total of 3. If 2 are then
                // confirmed, 1 counts as not confirmed.
                colShipmentsBelongingToManifest = filterShipmentsForContainerLevelManifest(
                        newCtx, colShipmentsBelongingToManifest);
                // Shipments stamped for a break bulk load are removed before the total is taken,
                // so they neither get confirmed here nor block closure.
                colShipmentsBelongingToManifest = removeShipmentsGoingToBBN(colShipmentsBelongingToManifest);
                int iTotalNoOfShipments = colShipmentsBelongingToManifest
                        .size();
                int iNumberOfShipmentsConfirmed = 0;
                if (iTotalNoOfShipments > 0) {
                    iNumberOfShipmentsConfirmed = confirmShipmentsOnNewConnection(
                            oEnv, newCtx, colShipmentsBelongingToManifest,
                            oManifest);
                }

                // Now that the Loads and Shipments have been confirmed, we
                // can consider manifest closed if validations pass
                oManifest = doManifestClosureUpdates(oEnv, oManifest,
                        eManifestElem, iNumberOfShipmentsConfirmed,
                        iTotalNoOfShipments, iNumberOfLoadsConfirmed,
                        iTotalNoOfLoads, throwErrorIfManifestAlreadyClosed);
            }
        }catch(YCSException ex){
        // On a carrier integration failure, the caller's transaction is rolled back. The manifest
        // is then moved to "1300" on the new context, which commits separately and so survives
        // that rollback. The original exception is rethrown.
        if (bIsSuccessful) {
            try {
                oEnv.rollback();
            } catch (Exception rollbackEx) {
                throw new YFCException(rollbackEx);
            }
            bIsSuccessful = doIntermediateUpdateOnManifest(oEnv, newCtx,
                    oManifest, eManifestElem,
                    "1300", throwErrorIfManifestAlreadyClosed);
        }
        throw ex;
        }catch(Exception e) {
        // Any other failure follows the same path, but is rethrown wrapped in YFCException. "1300"
        // is written only if the "1200" update actually happened.
        if (bIsSuccessful) {
            try {
                oEnv.rollback();
            } catch (Exception rollbackEx) {
                throw new YFCException(rollbackEx);
            }
            bIsSuccessful = doIntermediateUpdateOnManifest(oEnv, newCtx,
                    oManifest, eManifestElem, "1300", throwErrorIfManifestAlreadyClosed);
        }
        throw new YFCException(e);
        }
        } catch (Throwable e){
            try {
                YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
                if (newCtx != oEnv) {
                    newCtx.close();
                    if (cat.isDebugEnabled())
                        cat.debug("Closed the new Environment");
                }
            } catch(Exception e1) {
                throw new YFCException(e1);
            }
            throw e;
        }
        // Success path repeats the same cleanup before returning.
        try{
            // The result is captured before cleanup, so it is returned unchanged once the context
            // is closed.
            YFS_Manifest manifest = oManifest;
            YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
            if (newCtx != oEnv) {
                newCtx.close();
                if (cat.isDebugEnabled())
                    cat.debug("Closed the new Environment");
            }
            return manifest;
        } catch(Exception e1) {
            throw new YFCException(e1);
        }
    }

    /**
     * Filters the list in place through its iterator and returns the same list object. Nothing is
     * removed unless the container-level flag is on, and shipments with shipment-level integration
     * "Y" are always kept.
     */
    private List filterShipmentsForContainerLevelManifest(YFSContext _newEnv,
            List oShipmentList) {
        Iterator i = oShipmentList.iterator();
        while (i.hasNext()) {
            YFS_Shipment oShipment = (YFS_Shipment) i.next();
            // skip this logic for shipment level integration
            if (bIsManifestAtContainerLevel
                    && !YFCObject.equals(
                            oShipment.isShipmentLevelIntegration(), "Y")) {

                // remove shipment if pack is not complete
                boolean bIsPackProcessComplete = YFCObject.equals(oShipment
                        .getIs_Pack_Process_Complete(), "Y");
                // A shipment survives only if packing is complete and no container is
                // unmanifested; the container count query runs only when packing is complete.
                if (bIsPackProcessComplete
                        && areAllContainersManifested(_newEnv, oShipment)) {
                    continue; // do not remove this shipment
                } // check for all containers are manifested.
                if (cat.isDebugEnabled())
                    cat
                            .debug(" eliminating shipment as packing is not yet complete or all containers are not yet menifested."
                                    + oShipment.getShipment_No());
                // Removing through the iterator is what lets the list shrink while it is being
                // traversed.
                i.remove();
            }
        }
        return oShipmentList;
    }

    /**
     * Counts this shipment's containers with IS_MANIFESTED equal to 'N' on the given context. Zero
     * gives true, including for a shipment with no containers, and rows holding any other value
     * are not counted.
     */
    private boolean areAllContainersManifested(YFSContext _newEnv,
            YFS_Shipment oShipment) {
        PLTQueryBuilder where = new PLTQueryBuilder();
        where.appendString("SHIPMENT_KEY", "=",
                oShipment.getShipment_Key());
        where.appendAND();
        where.appendString("IS_MANIFESTED",
                "=", "N");
        int unManifestedContainers = YFS_Shipment_ContainerDBHome
                .getInstance().countWithWhere(_newEnv, where);
        if (unManifestedContainers > 0)
            return false;
        return true;
    }

    /**
     * Decides whether the manifest may close. It compares confirmed and total counts, re-locks and
     * re-checks the manifest on oEnv, calls the carrier when integration applies and finally marks
     * the manifest closed.
     */
    private YFS_Manifest doManifestClosureUpdates(YFSContext oEnv,
            YFS_Manifest oManifest, YFCElement eManifestElem,
            int iNumberOfShipmentsConfirmed, int iTotalNoOfShipments,
            int iNumberOfLoadsConfirmed, int iTotalNoOfLoads,
            boolean throwErrorIfManifestAlreadyClosed) {
        // For example, 4 shipments total with 3 confirmed gives 1 not confirmed. The YDM00245
        // error then carries NumberOfShipmentsNotConfirmed "1" and TotalNumberOfShipments "4".
        int iNumberOfShipmentsNotConfirmed = iTotalNoOfShipments
                - iNumberOfShipmentsConfirmed;
        int iNumberOfLoadsNotConfirmed = iTotalNoOfLoads
                - iNumberOfLoadsConfirmed;
        boolean bIsCarrierIntegrationRequired = false;
        YCSCloseManifest oYCSCloseManifest;
        if (cat.isDebugEnabled()) {
            cat.debug("iTotalNoOfShipments : " + iTotalNoOfShipments);
            cat.debug("iNumberOfShipmentsConfirmed : "
                    + iNumberOfShipmentsConfirmed);
            cat.debug("iTotalNoOfLoads : " + iTotalNoOfLoads);
            cat.debug("iNumberOfLoadsConfirmed : " + iNumberOfLoadsConfirmed);
        }
        // Shipments are checked before loads, so when both fall short only the shipment counts are
        // reported; at container level neither shortfall blocks closure.
        if (!bIsManifestAtContainerLevel
                && iNumberOfShipmentsNotConfirmed > 0) {
            YFCException ex = new YFCException("YDM00245");
            ex.setAttribute("ManifestKey", oManifest.getManifest_Key());
            ex.setAttribute("ManifestNo", oManifest.getManifest_No());
            ex.setAttribute("NumberOfShipmentsNotConfirmed",
                    iNumberOfShipmentsNotConfirmed + "");
            ex.setAttribute("TotalNumberOfShipments",
                    iTotalNoOfShipments + "");
            throw ex;

        }
        // Load shortfall gives the same error code but with load attributes.
        if (!bIsManifestAtContainerLevel && iNumberOfLoadsNotConfirmed > 0) {
            YFCException ex = new YFCException("YDM00245");
            ex.setAttribute("ManifestKey", oManifest.getManifest_Key());
            ex.setAttribute("ManifestNo", oManifest.getManifest_No());
            ex.setAttribute("NumberOfLoadsNotConfirmed",
                    iNumberOfLoadsNotConfirmed + "");
            ex.setAttribute("TotalNumberOfLoads", iTotalNoOfLoads + "");
            throw ex;

        }

        /*
         * Now Check if the manifest has not been closed by any other thread in
         * between (if this method had been triggered by the Agent)
         */
        oManifest = YFS_ManifestDBHome.getInstance().selectWithPKForUpdWait(
                oEnv, oManifest.getManifest_Key());
        // Another thread closed the manifest between the first check and this lock: the call
        // either throws, or returns null, which leads closeManifest to return no output document.
        if (YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")) {
            if (throwErrorIfManifestAlreadyClosed) {
                YFCException oEx = new YFCException("YDM00096");
                oEx.setAttributes(eManifestElem.getAttributes());
                oEx.setAttribute("ManifestClosedFlag", oManifest
                        .getManifest_Closed_Flag());
                throw oEx;
            }
            return null;
        }

        // Checks domestic carrier integration first, using the ship node's table name and address
        // key. Only if that is not required is the international check made below.
        bIsCarrierIntegrationRequired = YDMSCACUtils
                .isCarrierIntegrationRequired(oEnv, oManifest.getScac(),
                        oManifest.getShipnode_Key(), oManifest
                                .getShip_Node().getTableName(),
                        oManifest.getShip_Node().getShip_Node_Address_Key(),
                        " ", oManifest.getShipper_Account_No());

        if (!bIsCarrierIntegrationRequired) {
            // Check if the carrier has integration for International
            // shipping
            // Otherwise don't call the carrier
            bIsCarrierIntegrationRequired = YDMSCACUtils
                    .isInternationalCarrierIntegrationRequired(oEnv,
                            oManifest.getScac(), oManifest
                                    .getShipnode_Key(), " ", oManifest
                                    .getShipper_Account_No());
        }
        if (cat.isDebugEnabled())
            cat.debug("bIsCarrierIntegrationRequired:--"
                    + bIsCarrierIntegrationRequired);

        YFCDocument outDoc = null;
        // Only when integration is required does the carrier close the manifest; its reply
        // supplies the external number.
        if (bIsCarrierIntegrationRequired) {
            oYCSCloseManifest = new YCSCloseManifest();
            outDoc = oYCSCloseManifest.closeManifest(oEnv, oManifest);
        }

        // Without a carrier call or with a void reply, the external manifest number stored is the
        // empty string; otherwise it is the reply's EndOfDayID attribute.
        String externalManifestNum = "";
        if (YFCObject.isVoid(outDoc))
            outDoc = null;
        else
            externalManifestNum = outDoc.getDocumentElement().getAttribute(
                    "EndOfDayID");
        // Persists closure on the freshly locked copy read above, not on the object passed in.
        oManifest = updateManifest(oEnv, oManifest, eManifestElem, externalManifestNum);
        return oManifest;
    }

    /**
     * Throws only when the list is non-empty, with the manifest's key, number, Scac and node. Each
     * shipment in the list is written under the same ShipmentNo and ShipmentKey attribute names.
     */
    private void throwErrorForShipmentsInError(YFSContext oEnv,
            YFS_Manifest oManifest, List colShipmentsInError, String sErrorCode) {
        if (colShipmentsInError.size() > 0) {
            YFCException oEx = new YFCException(sErrorCode);
            oEx.setAttribute("ManifestKey", oManifest.getManifest_Key());
            oEx.setAttribute("ManifestNo", oManifest.getManifest_No());
            oEx.setAttribute("Scac", oManifest.getScac());
            oEx.setAttribute("ShipNode", oManifest.getShipnode_Key());
            YFS_Shipment oShipment = null;
            Iterator i = colShipmentsInError.iterator();
            while (i.hasNext()) {
                oShipment = (YFS_Shipment) i.next();
                oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
                oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
            }
            throw oEx;
        }
    }

    /**
     * This method confirms the Shipment through YDMConfirmShipment, passing
     * the trailer No of the manifest when one is set.
     */
    private void confirmShipment(YFSContext oEnv, YFS_Shipment oShipment,
            YFS_Manifest oManifest) {
        if (YFCLogUtil.isTimerEnabled())
            cat.beginTimer("confirmShipment");
        try {
            YFCDocument confirmShipmentDoc = YFCDocument
                    .createDocument("Shipment");
            YFCElement eConfirmShipmentElem = confirmShipmentDoc
                    .getDocumentElement();
            eConfirmShipmentElem.setAttribute("ShipmentKey", oShipment
                    .getShipment_Key());
            // Asks for the whole shipment to be confirmed.
            eConfirmShipmentElem.setAttribute("ShipComplete", "Y"); // Confirm
                                                                    // Complete
            if (bDoInventoryUpdatesOfflineOnConfirmingShipments)
                eConfirmShipmentElem.setAttribute("DoInventoryUpdatesOffline",
                        "Y");
            else
                eConfirmShipmentElem.setAttribute("DoInventoryUpdatesOffline",
                "N");
            
            // Marks the request as coming from manifest closure, alongside the offline-inventory
            // choice taken from the instance flag.
            eConfirmShipmentElem.setAttribute("ManifestBeingClosed", true);
            // The trailer number is sent only when the manifest has one; doUpdatesInNewConnection
            // sets it from the input's TrailerNo.
            if (!YFCObject.isVoid(oManifest.getTrailer_No())) {
                eConfirmShipmentElem.setAttribute("TrailerNo", oManifest
                        .getTrailer_No());
            }

            if (cat.isDebugEnabled())
                cat.debug("Shipments ShipmentContainerizedFlag:--"
                        + oShipment.getShipment_Containerized_Flag());

            // Puts the already locked shipment into the context's cache under its table code and
            // key when it is missing, so lookups by that key in this context find this instance.
            YFS_Shipment oCachedShipment = YDMFactory.getCache(
                    oEnv).getShipment(oEnv, oShipment.getShipment_Key());
            if (oCachedShipment == null)
                YDMFactory.getCache(oEnv)
                        .addObjectToCache(
                                YFS_Shipment.getTableCode(),
                                oShipment.getShipment_Key(), oShipment);
            if (YFCLogUtil.isDebugEnabled()){
	            cat.debug("confirmShipment Input from closeManifest API is :--"+eConfirmShipmentElem.toString());
	            cat.debug("Flag bDoInventoryUpdatesOfflineOnConfirmingShipments:--" + eConfirmShipmentElem.getBooleanAttribute("DoInventoryUpdatesOffline"));
            }

            YDMConfirmShipment oConfirmShipment = new YDMConfirmShipment();
            oConfirmShipment.confirmShipment(oEnv, confirmShipmentDoc, false);
        } finally {
            if (YFCLogUtil.isTimerEnabled())
                cat.endTimer("confirmShipment");
        }
    }

    /**
     * This method confirms the Load to reflect the following
     * 
     * 1.If the manifest has a trailer No that differs from the load's, the
     * load is updated with the trailer No of the manifest.
     * 
     * 2.The Load is marked as Load Left Origin through
     * YDMReceiveLoadIntransitUpdates.
     * 
     * @param oEnv
     * @param oLoad
     * @param oManifest
     */
    private void confirmLoad(YFSContext oEnv, YFS_Load oLoad,
            YFS_Manifest oManifest) {
        if (YFCLogUtil.isTimerEnabled())
            cat.beginTimer("confirmLoad");
        try {
            YFCDocument loadDoc = YFCDocument
                    .createDocument(YFS_LoadDBHome.getInstance().getXMLName());
            YFCElement loadElem = loadDoc.getDocumentElement();
            // The element is identified only by LoadKey; other attributes are added as needed.
            loadElem.setAttribute("LoadKey", oLoad.getLoad_Key());
            // Update the load only if the trailer Number has changed.
            if (!YFCObject.isVoid(oManifest.getTrailer_No())
                    && !YFCObject.equals(oManifest.getTrailer_No(), oLoad
                            .getTrailer_No())) {
                loadElem.setAttribute("TrailerNo",
                        oManifest.getTrailer_No());
                YDMManageLoad oManageLoad = new YDMManageLoad();
                oManageLoad.manageLoad(oEnv, loadElem.getOwnerDocument(), false);
            }

            // Fire next action
            loadElem.setAttribute("LoadLeftOrigin", "Y");
            // Adds the locked load to the context cache only when no cached copy exists.
            YFS_Load oCachedLoad = YDMFactory.getCache(oEnv)
                    .getLoad(oEnv, oLoad.getLoad_Key());
            if (oCachedLoad == null)
                YDMFactory.getCache(oEnv).addObjectToCache(
                        YFS_Load.getTableCode(), oLoad.getLoad_Key(), oLoad);

            YDMReceiveLoadIntransitUpdates oRcvLoadUpdates = new YDMReceiveLoadIntransitUpdates();
            // Flags the in-transit update as part of manifest closure.
            oRcvLoadUpdates.setManifestBeingClosed(true);
            oRcvLoadUpdates.receiveIntransitUpdates(oEnv, loadElem
                    .getOwnerDocument(), false);
        } finally {
            if (YFCLogUtil.isTimerEnabled())
                cat.endTimer("confirmLoad");
        }
    }

    /**
     * This method is used to validate the ship node.
     * 
     * @param oEnv
     * @param sShipNode
     */
    private void validateShipNode(YFSContext oEnv, String sShipNode) {
        // A missing ship node and an unknown one raise different errors.
        if (YFCObject.isVoid(sShipNode)) {
            throw new YFCException("YDM00084");
        }
        YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
        inDoc.getDocumentElement().setAttribute("ShipNode", sShipNode);
        YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance()
                .selectWithKey(oEnv, inDoc.getDocumentElement());
        // Only a node not found by its key raises YDM00085, with the node value attached.
        if (YFCObject.isNull(oShipNode)) {
            YFCException ex = new YFCException("YDM00085");
            ex.setAttribute("ShipNode", sShipNode);
            throw ex;
        }
    }

    /**
     * This method is used to validate the Scac.
     * 
     * @param oEnv
     * @param sScac
     */
    private void validateSCAC(YFSContext oEnv, String sScac) {
        // Same two-step check as for ship nodes: void gives YDM00086, not found gives YDM00087.
        if (YFCObject.isVoid(sScac)) {
            throw new YFCException("YDM00086");
        }
        YFCDocument inDoc = YFCDocument.createDocument("Scac");
        inDoc.getDocumentElement().setAttribute("Scac", sScac);
        YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithKey(oEnv,
                inDoc.getDocumentElement());
        if (YFCObject.isNull(oSCAC)) {
            YFCException ex = new YFCException("YDM00087");
            ex.setAttribute("Scac", sScac);
            throw ex;
        }
    }

    /**
     * This method fetches the manifest and validates that it exists and, if
     * required, that it is not closed yet.
     * 
     * @param oEnv
     * @param eManifestElem
     * @param throwErrorIfManifestAlreadyClosed
     */
    private YFS_Manifest validateAndgetManifest(YFSContext oEnv,
            YFCElement eManifestElem, boolean throwErrorIfManifestAlreadyClosed) {
        // The whole input element is the key source, so either ManifestKey or the other
        // identifying attributes locate the row.
        YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance().selectWithKey(
                oEnv, eManifestElem);
        if (YFCObject.isNull(oManifest)) {
            YFCException oEx = new YFCException("YDM00097");
            oEx.setAttributes(eManifestElem.getAttributes());
            throw oEx;
        }
        // A closed manifest is returned as it is when throwing is disabled.
        if (YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")
                && throwErrorIfManifestAlreadyClosed) {
            YFCException oEx = new YFCException("YDM00096");
            oEx.setAttributes(eManifestElem.getAttributes());
            oEx.setAttribute("ManifestClosedFlag", oManifest
                    .getManifest_Closed_Flag());
            throw oEx;
        }
        return oManifest;
    }

    /**
     * This method sets all fields corresponding to the manifest and marks it
     * closed.
     * 
     * @param oEnv
     * @param oManifest
     * @param eManifestElem
     * @param externalManifestNum
     */
    private YFS_Manifest updateManifest(YFSContext oEnv,
            YFS_Manifest oManifest, YFCElement eManifestElem, String externalManifestNum){
        // Strips the protected attributes first, so readXML cannot overwrite key, number, node,
        // Scac, status or the closed flag from the input; remaining ones such as TrailerNo are
        // copied.
        removeNonModifiableManifestAttributes(oEnv, eManifestElem);
        oManifest.readXML(eManifestElem);
        /*
         * All fields which are obtained from the element are set on the object
         * and updated into the db
         */
        oManifest.setManifest_Status("2000");
        // Status "2000", closed flag "Y" and the external number are set after readXML so the
        // input cannot override them.
        oManifest.setManifest_Closed_Flag("Y");
        oManifest.setExternal_Manifest_No(externalManifestNum);
        // Writes through the manifest's own context, which is oEnv, since doManifestClosureUpdates
        // re-read it there.
        oManifest.update();
        //return manifest object
        return oManifest;
    }

    /**
     * This method removes the following attributes which cannot be modified
     * through manifest : ManifestKey, ManifestNo, ManifestDate, ShipNode, Scac,
     * PrintCount, ManifestClosedFlag, ManifestStatus
     * 
     * @param oEnv
     * @param inDocElem
     */
    private void removeNonModifiableManifestAttributes(YFSContext oEnv,
            YFCElement inDocElem) {
        // Mutates the caller's element. It runs both for the intermediate status update and for
        // the final closure.
        inDocElem.removeAttribute("ManifestKey");
        inDocElem.removeAttribute("ManifestNo");
        inDocElem.removeAttribute("ManifestDate");
        inDocElem.removeAttribute("ShipNode");
        inDocElem.removeAttribute("Scac");
        inDocElem.removeAttribute("PrintCount");
        inDocElem.removeAttribute("ManifestClosedFlag");
        inDocElem.removeAttribute("ManifestStatus");
    }

    /**
     * This method returns all shipments belonging to the passed in manifest
     * which are not yet confirmed.
     * 
     * @param oEnv
     * @param oManifest
     * @return
     */
    private List getShipmentsBelongingToTheManifest(YFSContext oEnv,
            YFS_Manifest oManifest) {
        /*
         * Fire sql for all shipments belonging to that manifest
         */
        // Constructing the where clause
        String sManifestKey = oManifest.getManifest_Key();
        // Only shipments still marked SHIPMENT_CONFIRM_UPDATES_DONE = 'N' are read.
        PLTQueryBuilder builder = getShipmentsWhereClause(sManifestKey);
        // Integer.MAX_VALUE lets the query return every matching shipment.
        int maxsize = Integer.MAX_VALUE;
        List colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(
                oEnv, builder, maxsize);
        return colShipments;
    }

    /**
     * Package-private builder: manifest key match AND SHIPMENT_CONFIRM_UPDATES_DONE = 'N'.
     */
    PLTQueryBuilder getShipmentsWhereClause(String sManifestKey) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("MANIFEST_KEY", "=",
                sManifestKey);
        builder.appendAND().appendString("SHIPMENT_CONFIRM_UPDATES_DONE",
                "=", "N");
        return builder;
    }
    
    /**
     * Removes the shipments that are stamped for a break bulk load, so that
     * they are not confirmed automatically.
     * @param oShipmentList
     * @return
     */
    private List removeShipmentsGoingToBBN(List oShipmentList){
        Iterator i = oShipmentList.iterator();
        while(i.hasNext()){
            YFS_Shipment oShipment = (YFS_Shipment)i.next();
            // Any non-void break bulk load key removes the shipment from the list in place.
            if(!YFCObject.isVoid(oShipment.getBreakBulkLoadKey()))
                i.remove();
        }
        return oShipmentList;
    }

    /**
     * This method Gets all loads belonging to the passed in manifest whose
     * stop at the manifest's node is not reached yet.
     * 
     * @param oEnv
     * @param oManifest
     * @return
     */
    private List getLoadsBelongingToTheManifest(YFSContext oEnv,
            YFS_Manifest oManifest) {
        /*
         * Fire sql for all Loads belonging to that manifest
         */
        // Constructing the where clause
        String sManifestKey = oManifest.getManifest_Key();
        String sShipNodeKey = oManifest.getShipnode_Key();
        // The load query needs the manifest's node to test the stop there.
        PLTQueryBuilder builder = getLoadWhereClause(sManifestKey,
                sShipNodeKey);
        int maxsize = Integer.MAX_VALUE;
        List colLoads = YFS_LoadDBHome.getInstance().listWithWhere(oEnv,
                builder, maxsize);
        return colLoads;
    }

    /**
     * Selects loads on the manifest that have at least one stop at the ship node not yet reached.
     * The EXISTS subquery is opened by append and closed by appendCloseParenthesis. Loads with no
     * stop at the node are excluded, and under SQL rules a NULL STOP_REACHED does not satisfy <>
     * 'Y'.
     */
    PLTQueryBuilder getLoadWhereClause(String sManifestKey,
            String sShipNodeKey) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("YFS_LOAD.MANIFEST_KEY",
                "=", sManifestKey);

        builder.appendAND()
                .append(
                        "EXISTS ( SELECT '1' FROM YFS_LOAD_STOP WHERE YFS_LOAD_STOP.LOAD_KEY = YFS_LOAD.LOAD_KEY ");
        builder.appendAND().appendString("YFS_LOAD_STOP.STOP_NODE",
                "=", sShipNodeKey);
        builder.appendAND().appendString(
                "YFS_LOAD_STOP.STOP_REACHED",
                "<>", "Y").appendCloseParenthesis();
        return builder;
    }

    /**
     * Builds the error with manifest details when a manifest is given; with null it carries only
     * the error code.
     */
    private static void throwErrorForManifest(YFSContext oEnv,
            YFS_Manifest oManifest, String sErrorCode) {
        YFCException oEx = new YFCException(sErrorCode);
        if (oManifest != null) {
            oEx.setAttribute("ManifestKey", oManifest.getManifest_Key());
            oEx.setAttribute("ManifestNo", oManifest.getManifest_No());
            oEx.setAttribute("ShipNode", oManifest.getShipnode_Key());
            oEx.setAttribute("Scac", oManifest.getScac());
        }
        throw oEx;
    }

    /**
     * Locks the manifest row on oNewEnv and sets it to sManifestStatus, copying the input's
     * modifiable attributes onto it. Returns true only when the status actually changed. A
     * separate context is committed in finally on every path.
     */
    private boolean doIntermediateUpdateOnManifest(YFSContext oEnv,
            YFSContext oNewEnv, YFS_Manifest oManifest,
            YFCElement eManifestElem, String sManifestStatus,
            boolean throwErrorIfManifestAlreadyClosed) {
        YFS_Manifest oTempManifest;

        cat.debug("Starting doIntermediateUpdateOnManifest");
        try {
            oTempManifest = YFS_ManifestDBHome.getInstance()
                    .selectWithPKForUpdWait(oNewEnv,
                            oManifest.getManifest_Key());
            cat.debug("New Connection acquired lock ");

            // A closed manifest either throws with its details or returns false, which suppresses
            // the trailer copy and any later "1300" update.
            if (YFCObject.equals(oTempManifest.getManifest_Closed_Flag(), "Y")) {
                if (throwErrorIfManifestAlreadyClosed) {
                    YFCException oEx = new YFCException("YDM00096");
                    oEx.setAttribute("ManifestKey", oTempManifest
                            .getManifest_Key());
                    oEx.setAttribute("ManifestNo", oTempManifest
                            .getManifest_No());
                    oEx.setAttribute("ManifestLocation", oTempManifest
                            .getManifest_Location());
                    oEx.setAttribute("ManifestDate", oTempManifest
                            .getManifest_Date().getDateTimeString(
                                    oNewEnv.getYFCLocale()));
                    oEx.setAttribute("ManifestClosedFlag", oTempManifest
                            .getManifest_Closed_Flag());
                    throw oEx;
                }
                return false;
            }
            
            
            // Validation runs only for the "1200" request, not for the "1300" error update.
            if (YFCObject.equals(sManifestStatus,
                    "1200")) {
                cat.debug("Status is closure-requested");
                YDMManifestValidator oValidator = new YDMManifestValidator(
                        oNewEnv, oManifest);
                oValidator.validate();
            }

            // Example: if the row already has status "1200", nothing is written and false is
            // returned, so a failure later in the close does not move it to "1300".
            if (!YFCObject.equals(oTempManifest.getManifest_Status(),
                    sManifestStatus)) {
                // Input attributes are applied to the locked row here too, so values such as
                // TrailerNo are saved with the intermediate status.
                removeNonModifiableManifestAttributes(oNewEnv, eManifestElem);
                oTempManifest.readXML(eManifestElem);
                // Binds the row to the new context so the update goes through oNewEnv, not the
                // caller's connection.
                oTempManifest.setDBContext(oNewEnv);
                oTempManifest
                        .setManifest_Status(sManifestStatus);

                try {
                    oTempManifest.update();
                    if (cat.isDebugEnabled()) {

                        {
                            cat.debug("Commited manifest for intermediate update "
                                    + oManifest.getManifest_Key()
                                    + " on the new Environment!");
                        }

                    }
                } catch (Exception e) {
                    cat.debug("Exception 1");
                    throw new YFCException(e);
                } finally {
                    // Clears the separate context's cache after the write, as the confirmation
                    // loops do.
                    if (oNewEnv != oEnv) {
                        oNewEnv.clearCache();
                        if (cat.isDebugEnabled())
                            cat
                                    .debug("Cleared Transaction Cache on the new Environment");
                    }
                }
            } else {
                cat.debug("Update Not happening ");
                return false;
            }
        } catch (YFCDBException e) {
            // Database errors from the lock or the update are rethrown wrapped.
            throw new YFCException(e);
        } finally {
            try {
                if (oNewEnv != oEnv) {
                    // The new connection is committed on every path
                    cat.debug("Committing");
                    oNewEnv.commit();
                    
                }
            } catch(YFCDBException e) {
                cat.debug("Exception 2");
                throw new YFCException(e);
            }
        }
        return true;
    }

    /**
     * Lock-needed true, refresh false, throw-if-not-found false: a missing shipment yields a void
     * result that the confirm loop skips.
     */
    private YFS_Shipment lockShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        return YDMFactory.getCache(oEnv).getShipment(oEnv,
                oShipment.getShipment_Key(), true, // isLock needed
                false, //doRefresh 
                false); //throw error if not found
    }

    /**
     * Looks up the load through the same cache with a boolean flag of true; the confirm loop skips
     * a void result.
     */
    private YFS_Load lockLoad(YFSContext oEnv, YFS_Load oLoad) {
        return YDMFactory.getCache(oEnv).getLoad(oEnv,
                oLoad.getLoad_Key(), true);

    }
}
