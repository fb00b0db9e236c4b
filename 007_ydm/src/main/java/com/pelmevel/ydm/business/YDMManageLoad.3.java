package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YDMManageLoad {

    private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageLoad.class
	    .getName());

    /**
     * This is passed to performHoldTypeUpdates and stays empty unless it is set elsewhere in the
     * class.
     */
    private String _sTransactionId = "";

    // load stops whose dock location was assigned or changed
    private List<YFS_Load_Stop> _oLoadStopList = new ArrayList<YFS_Load_Stop>();
    /**
     * When true, every load update resets the buyer organization code.
     */
    private boolean _bResetBuyerOrganizationCode = true;

    /**
     * This detaches a shipment from a load. For a break bulk load, its manifested containers are
     * un-manifested and all carrier fields are cleared. Otherwise only the fields that match the
     * load are cleared. Either way the shipment is then routed again.
     */
    private void removeLoadAttributesFromShipment(YFSContext oEnv,
	    YFS_Load oLoad, YFS_Shipment oShipment) {
	/*
	 * if the shipment belongs to a break bulk load and is still
	 * manifested, remove its manifested containers from the manifest
	 */
	if (!YFCObject.isVoid(oShipment.getBreakBulkLoadKey())
		&& (YFCObject.equals(oLoad.getIs_Break_Bulk_Load(), "Y"))) {
	    if (!YFCObject.isVoid(oShipment.getManifest_Key())) {
		boolean bRemoveAll = false;
		cat
			.debug("shipment belongs to a break bulk load and is manifested: "
				+ oShipment.getShipment_Key());
		List oManifestedContainer = oShipment
			.getManifestedContainerList();
		List oOuterMostContainer = oShipment
			.getOuterMostShipmentContainers();

		// The sizes match when every outermost container is counted as manifested, for example 3
		// manifested of 3 outermost.
		if (oManifestedContainer.size() == oOuterMostContainer.size()) {
		    bRemoveAll = true;
		}

		// stops after the first container when all containers are
		// manifested, the carrier is FedEx and integration is at
		// shipment level
		Iterator i = oManifestedContainer.iterator();
		// The hasNext check inside the body means an empty manifested list removes nothing.
		// Otherwise every container is removed, except that exactly one is removed when all three
		// loop conditions hold.
		do {
		    if (!i.hasNext())
			break;
		    YFS_Shipment_Container oContainer = (YFS_Shipment_Container) i
			    .next();
		    YFCDocument inDoc = YFCDocument.getDocumentFor("Container");
		    YFCElement inElem = inDoc.getDocumentElement();
		    inElem.setAttribute("ShipmentContainerKey", oContainer
			    .getShipment_Container_Key());

		    cat
			    .debug("un-manifesting the container: Shipment Container Key: "
				    + oContainer.getShipment_Container_Key());
		    new YDMRemoveContainerFromManifest()
			    .removeContainerFromManifest(oEnv, inDoc);

		} while (!bRemoveAll
			|| !YDMSCACUtils.isCarrierFEDX(oEnv, oShipment.getScac())
			|| !YFCObject.equals(oShipment.isShipmentLevelIntegration(),
				"Y"));
	    }

	    /*
	     * carrier attributes are cleared from the shipment of a break bulk
	     * load.
	     */
	    oShipment.setScac("");
	    oShipment.setCarrier_Service_Code("");
	    oShipment.setCarrier_Type("");
	    oShipment.setShip_Mode("");
	    oShipment.setRouting_Source("");

	    if (!oShipment.isShipmentManifestationComplete()) {
		// the manifest is removed from the shipment unless its
		// manifestation is complete
		oShipment.setManifest_Key("");
		oShipment.setManifest_No("");
	    }
	} else {
	    // Each carrier field is cleared only when it equals the load's value, so a value the
	    // shipment holds on its own is kept.
	    if (YFCObject.equals(oLoad.getTrailer_No(), oShipment
		    .getTrailer_No()))
		oShipment.setTrailer_No(null);

	    if (YFCObject.equals(oLoad.getScac(), oShipment.getScac()))
		oShipment.setScac("");

	    if (YFCObject.equals(oLoad.getCarrier_Service_Code(), oShipment
		    .getCarrier_Service_Code()))
		oShipment.setCarrier_Service_Code("");

	    if (YFCObject.equals(oLoad.getCarrier_Type(), oShipment
		    .getCarrier_Type()))
		oShipment.setCarrier_Type("");

	    if (YFCObject.equals(oLoad.getShip_Mode(), oShipment.getShip_Mode()))
		oShipment.setShip_Mode("");

	    if (YFCObject.equals(oLoad.getRouting_Source(), oShipment
		    .getRouting_Source()))
		oShipment.setRouting_Source("");

	    if (YFCObject.equals(oLoad.getPro_No(), oShipment.getPro_No()))
		oShipment.setPro_No(null);

	    if (YFCObject.equals(oLoad.getBol_No(), oShipment.getBol_No()))
		oShipment.setBol_No(null);

	    // A manifest that matches the load is kept once the shipment's manifestation is complete.
	    if (YFCObject.equals(oLoad.getManifest_Key(), oShipment
		    .getManifest_Key())
		    && !oShipment.isShipmentManifestationComplete()) {
		oShipment.setManifest_Key("");
		oShipment.setManifest_No("");
	    }
	}

	/*
	 * setting consolidateToLoad to false and resetting the routing error
	 * code
	 */
	oShipment.setConsolidateToLoad(false);
	// This is set before routing runs below.
	oShipment.setRouting_Error_Code("01");

	/*
	 * the shipment removed from the load is routed again.
	 */
	oShipment.performRoutingForShipment(oEnv);
    }

    public void updateReRoutedLoad(YFSContext oEnv, YFS_Load oLoad) {
	updateLoad(oEnv, oLoad);
    }

    /*-------------------------------------------------------
     * private functions
     --------------------------------------------------------*/

    private void updateLoad(YFSContext oEnv, YFS_Load oLoad) {

	fillDefaultsForLoad(oEnv, oLoad);

	// A shipment list set beforehand is kept; only otherwise is the load's own list used.
	if (!isUpdateLoadShipmentListLoaded()) {
	    setUpdateLoadShipmentList(oLoad.getLoadShipmentList());
	}

	// Stops are processed only when the stop list was loaded and lockLoad holds.
	if (oLoad.isLoad_StopListLoaded() && lockLoad()) {
	    updateLoadStops(oEnv, oLoad);
	}

	// call API to create/delete shipments from the load based on the
	// shipment list supplied in the load record
	validateShipmentsAndCreateDeleteLoadShipments(oEnv, oLoad);

	// BOL is generated only after the shipments are added or removed.
	if (lockLoad()) {
	    generateBOLNoIfRequested(oEnv, oLoad);

	    assignProNumber(oEnv, oLoad);

	    validateCarrierAttrChanges(oEnv, oLoad);

	    updateLoadShipments(oEnv, oLoad);

	    updateDeliveryPlannedFlag(oEnv, oLoad);

	    if (oLoad.isLoadInstructionListLoaded())
		updateLoadInstructions(oEnv, oLoad);

	    if (oLoad.isLoad_ChargeListLoaded())
		updateLoadCharges(oEnv, oLoad);

	    if (oLoad.isAdditionalDateListLoaded())
		updateAdditionalDates(oEnv, oLoad);

	    if (_bResetBuyerOrganizationCode)
		resetBuyerOrganizationCode(oEnv, oLoad);

	    oLoad.performHoldTypeUpdates(oEnv, _sTransactionId);

	    resetLoadAttributes(oEnv, oLoad);

	    // The audit key is taken before it is set on the hold types, and both happen before the
	    // hold type changes are registered.
	    String sAuditKey = YFS_Audit_HeaderDBHome.getInstance()
		    .getUniqueKey(oEnv);
	    oLoad.setAuditKeyOnHoldTypes(oEnv, sAuditKey);

	    oLoad.registerHoldTypeChanges(oEnv);

	    // Manifest validation runs before oLoad.update(), so a failure here leaves the load
	    // unsaved.
	    validateLoadManifesting(oEnv, oLoad);

	    setHazmatFlag(oEnv, oLoad);

	    oLoad.update();
	}
    }

    private void generateBOLNoIfRequested(YFSContext oEnv, YFS_Load oLoad) {
	// A BOL number is generated only when requested, when the load has none and when it has an
	// origin node. An existing BOL number is never overwritten.
	if (generateBOLNo() && (YFCObject.isVoid(oLoad.getBol_No()))
		&& !YFCObject.isVoid(oLoad.getOrigin_Node())) {
	    oLoad.setBol_No(YDMSCACUtils.getBolNumber(oEnv, oLoad
		    .getOrigin_Node(), oLoad.getEnterprise_Code()));
	}
    }

    /**
     * The manifest's ship node is used. validateLoadManifesting has already required it to equal
     * the load's origin node before calling this. A missing SCAC for that node fails with
     * YDM00171.
     */
    private String getShipperAccountFromLoad(YFSContext oEnv, YFS_Load oLoad) {
	YFCException ex;
	YFS_Manifest oManifest = oLoad.getManifest();
	String sNode = oManifest.getShipnode_Key();
	String sScacKey = oLoad.getScac();

	YFS_SCAC_Ex oSCACEx = YDMSCACUtils.getSCACForShipNode(oEnv, sScacKey,
		sNode, oLoad.getEnterprise_Code());
	if (oSCACEx == null) {
	    ex = new YFCException("YDM00171");
	    ex.setAttribute("RecordKey", sNode);
	    ex.setAttribute("RecordType", "SUPPLIER");
	    ex.setAttribute("EnterpriseKey", oLoad.getEnterprise_Code());
	    ex.setAttribute("ScacKey", oLoad.getScac());
	    throw ex;
	}
	return oSCACEx.getAccount2();
    }

    /*
     * if the load is new or its manifest changes, the manifest must belong
     * to the origin node of the load and, for parcel carriers, have the
     * shipper account of the load's SCAC
     */
	private void validateLoadManifesting(YFSContext oEnv, YFS_Load oLoad) {
	YFCException ex;

	// These checks run for a new load, or when ManifestKey changed to a non-void value.
	if (oLoad.isNewRecord()
		|| (oLoad.hasAttributeChanged(getCheckPointId(),
			"ManifestKey") && !YFCObject.isVoid(oLoad
			.getManifest_Key()))) {

	    if (!YFCObject.equals(oLoad.getOrigin_Node(), oLoad.getManifest()
		    .getShipnode_Key())) {
		ex = new YFCException("YDM00097");
		ex.setAttribute("LoadKey", oLoad.getLoad_Key());
		ex.setAttribute("LoadNo", oLoad.getLoad_No());
		ex.setAttribute("OriginNode", oLoad.getOrigin_Node());
		ex.setAttribute("ManifestKey", oLoad.getManifest()
			.getManifest_Key());
		ex.setAttribute("ManifestNo", oLoad.getManifest()
			.getManifest_No());
		ex.setAttribute("Scac", oLoad.getManifest().getScac());
		ex.setAttribute("ShipNode", oLoad.getManifest()
			.getShipnode_Key());
		ex.setAttribute("ShipperAccountNo", oLoad.getManifest()
			.getShipper_Account_No());
		throw ex;

	    }
	    // get the shipper account for the load and compare it with
	    // the shipper account of the manifest

		// Count the services of the SCAC that are of a parcel type.
		String sSCAC = oLoad.getScac();

		YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithSCAC(oEnv,
				sSCAC);

		String sSCAC_KEY = oSCAC.getScac_Key();

		PLTQueryBuilder builder = new PLTQueryBuilder();

		getScacAndServiceWhereClause(sSCAC_KEY, builder);

		int countParcel = YFS_SCAC_And_ServiceDBHome.getInstance()
				.countWithWhere(oEnv, builder);

		// A SCAC with at least one PARCEL service counts as parcel, so only then must the
		// manifest's shipper account match the load's Account2.
		if (countParcel > 0) {
			String sShipperAccount = getShipperAccountFromLoad(oEnv, oLoad);
			String sManifestShipperAccount = oLoad.getManifest()
					.getShipper_Account_No();

			if (!YFCObject.equals(sManifestShipperAccount, sShipperAccount)) {
				ex = new YFCException("YDM00271");
				ex.setAttribute("EnterpriseKey", oLoad.getEnterprise_Code());
				ex.setAttribute("Account2", sShipperAccount);
				ex.setAttribute("ManifestKey", oLoad.getManifest()
						.getManifest_Key());
				ex.setAttribute("ManifestNo", oLoad.getManifest()
						.getManifest_No());
				ex.setAttribute("Scac", oLoad.getManifest().getScac());
				ex.setAttribute("ShipNode", oLoad.getManifest()
						.getShipnode_Key());
				ex.setAttribute("ShipperAccountNo", oLoad.getManifest()
						.getShipper_Account_No());
				throw ex;
			}
		}
	    oLoad.getManifest().isManifestGood(true);
	}
	// Unlike the block above, this also runs when ManifestKey was cleared to a void value.
	if (oLoad.hasAttributeChanged(getCheckPointId(),
		"ManifestKey")) {
	    oLoad.hasLoadLeftOrigin(true);
	}
    }

    /**
     * This appends SCAC_KEY = key AND CARRIER_TYPE = PARCEL to the given builder and returns that
     * same builder.
     */
    PLTQueryBuilder getScacAndServiceWhereClause(String sSCAC_KEY,
	    PLTQueryBuilder builder) {
	builder.appendString("SCAC_KEY", "=", sSCAC_KEY);
	builder.appendAND().appendString("CARRIER_TYPE", "=",
		"PARCEL");
	return builder;
    }

    /**
     * Deletes the load stops in the load stops list whose action is Delete.
     * The other load stops are created if new or updated if changed.
     */
    private void updateLoadStops(YFSContext oEnv, YFS_Load oLoad) {

	List oLoadStopList = oLoad.getLoad_StopList();
	YFS_Load_Stop oLoadStop;
	Iterator oIter = oLoadStopList.iterator();
	while (oIter.hasNext()) {
	    oLoadStop = (YFS_Load_Stop) oIter.next();

	    if (YFCObject.equals(oLoadStop.getAction(), "Delete")) {
		deleteLoadStop(oEnv, oLoadStop);
		// Removing through the iterator avoids a ConcurrentModificationException and drops deleted
		// stops from the list being walked.
		oIter.remove();
	    } else {
		// The address is inserted first so that its key can be stored on the stop before the stop
		// is created or updated.
		if (oLoadStop.isStop_AddressLoaded()) {
		    oLoadStop.getStop_Address().insert();
		    oLoadStop.setStop_Address_Key(oLoadStop.getStop_Address()
			    .getPerson_Info_Key());
		}
		// The load key and load are set before createLoadStop because its validation reads the
		// stop's load.
		if (oLoadStop.isNewRecord()) {
		    oLoadStop.setLoad_Key(oLoad.getLoad_Key());
		    oLoadStop.setLoad(oLoad);
		    createLoadStop(oEnv, oLoadStop);
		} else if (oLoadStop.hasChanged()) {
		    updateLoadStop(oEnv, oLoadStop);
		}
	    }
	}

    }

    /**
     * Validation runs before any load attribute is removed or the stop is deleted.
     */
    private void deleteLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	validateDeleteLoadStop(oEnv, oLoadStop);
	removeLoadStopAttributesFromLoad(oEnv, oLoadStop);
	oLoadStop.delete();
    }

    private void validateDeleteLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	YFS_Load oLoad = oLoadStop.getLoad();

	// A stop that was never saved cannot be deleted and fails with YDM00037.
	if (oLoadStop.isNewRecord())
	    throwErrorForLoadStop(oEnv, oLoadStop, "YDM00037");

	YDMLoadStatusModify.validateModification(oEnv, "LOAD_DELETE_STOP",
		oLoad, getOverrideFlag());

	if ((oLoadStop.getPickupLoadStopDetailsList().size() > 0)
		|| (oLoadStop.getDropoffLoadStopDetailsList().size() > 0)
		) {
	    // cannot delete a load stop with pickups or drop-offs
	    throwErrorForLoadStop(oEnv, oLoadStop, "YDM00042");
	}
    }

    /**
     * The stop is inserted before the load's stop attributes are updated from it.
     */
    private void createLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	validateCreateLoadStop(oEnv, oLoadStop);
	fillDefaultsForCreateLoadStop(oEnv, oLoadStop);
	oLoadStop.insert();
	updateLoadStopAttributesOnLoad(oEnv, oLoadStop);
    }

    private void validateCreateLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	YFS_Load oLoad = oLoadStop.getLoad();

	validateDockLocation(oEnv, oLoadStop);

	// The status check for adding a stop is skipped while the load itself is being created.
	if (!YFCObject.equals(oLoad.getAction(), "Create"))
	    YDMLoadStatusModify.validateModification(oEnv, "LOAD_ADD_STOP",
			oLoad, getOverrideFlag());

	// Unset or intermediate stops must have a sequence number from 0 to 99998; -1 and 99999 are
	// rejected because fillDefaultsForCreateLoadStop gives exactly those values to origin and
	// destination stops.
	if (YFCObject.isVoid(oLoadStop.getStopType())
		|| YFCObject.equals(oLoadStop.getStopType(), "I")) {
	    // check to validate if the stop seq no is within proper limits
	    if (oLoadStop.getStopSequenceNo() <= -1
		    || oLoadStop.getStopSequenceNo() >= 99999) {
		// throw an exception if stop seq no is out of limits
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00055");
	    }
	}

	/*
	 * a load stop of stop type origin or destination must be unique on the
	 * load unless the load picks up at the shipment origin or drops off at
	 * the shipment destination
	 */
	if ((!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y"))
		&& YFCObject.equals(oLoadStop.getStopType(), "O")) {
	    validateStopTypeOfStopIsUnique(oEnv, oLoad, oLoadStop);
	} else if ((!YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(),
		"Y"))
		&& (YFCObject.equals(oLoadStop.getStopType(), "D"))) {
	    validateStopTypeOfStopIsUnique(oEnv, oLoad, oLoadStop);
	}
    }

    private void validateStopTypeOfStopIsUnique(YFSContext oEnv, YFS_Load oLoad,
	    YFS_Load_Stop oLoadStop) {

	// validation to check that more than one load stop with a given stop
	// type of O or D is not defined
	List oLoadStopList = oLoad.getLoad_StopList();
	YFS_Load_Stop oLoadStopFromList;
	Iterator oIter = oLoadStopList.iterator();
	while (oIter.hasNext()) {
	    oLoadStopFromList = (YFS_Load_Stop) oIter.next();
	    // The reference comparison skips the stop being validated. Any other stop in the list with
	    // the same type fails with YDM00054.
	    if (oLoadStopFromList != oLoadStop
		    && YFCObject.equals(oLoadStop.getStopType(),
			    oLoadStopFromList.getStopType())) {
		throwErrorForLoad(oEnv, oLoad, "YDM00054");
	    }
	}
    }

    private void fillDefaultsForCreateLoadStop(YFSContext oEnv,
	    YFS_Load_Stop oLoadStop) {

	// set stop type to intermediate if it is not set
	if (YFCObject.isVoid(oLoadStop.getStopType())) {
	    // Origin and destination stops always get -1 and 99999 here, overriding any supplied
	    // sequence number.
	    oLoadStop.setStopType("I");
	} else if (YFCObject.equals(oLoadStop.getStopType(), "O")) {
	    // if stop type is origin then set sequence no to -1
	    oLoadStop.setStopSequenceNo(-1);
	} else if (YFCObject.equals(oLoadStop.getStopType(), "D")) {
	    // if stop type is destination then set sequence no to 99999
	    oLoadStop.setStopSequenceNo(99999);
	}

	// Only null dates get the fixed default; dates that are already set are kept.
	if (oLoadStop.getCarrier_Appointment_Date() == null) {
	    oLoadStop.setCarrier_Appointment_Date(new YFCDate(
		    "25000101000000"));
	}
	if (oLoadStop.getExpected_Arrival_Date() == null) {
	    oLoadStop.setExpected_Arrival_Date(new YFCDate("25000101000000"));
	}
	if (oLoadStop.getActual_Arrival_Date() == null) {
	    oLoadStop.setActual_Arrival_Date(new YFCDate("25000101000000"));
	}
	if (oLoadStop.getExpected_Departure_Date() == null) {
	    oLoadStop.setExpected_Departure_Date(new YFCDate("25000101000000"));
	}
	if (oLoadStop.getActual_Departure_Date() == null) {
	    oLoadStop.setActual_Departure_Date(new YFCDate("25000101000000"));
	}

	// This runs after updateLoadStops inserted any supplied stop address, so when the node yields
	// person info, its key replaces that address key. A stop node that does not exist fails with
	// YDM00085.
	if (!YFCObject.isVoid(oLoadStop.getStop_Node())) {
	    YFS_Ship_Node oNd = YFS_Ship_NodeDBHome.getInstance().selectWithPK(
		    oEnv, oLoadStop.getStop_Node());

	    if (oNd != null) {
		YFS_Person_Info piForLoadStop = YSCFactory.getInstance()
			.getUpdatedPersonInfo(oEnv,
				oNd.getShipNodePersonInfo(),
				oLoadStop.getTableName());

		if (piForLoadStop != null) {
		    oLoadStop.setStop_Address_Key(piForLoadStop
			    .getPerson_Info_Key());
		}

	    } else {
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00085");
	    }
	}

    }

    private void updateLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	validateUpdateLoadStop(oEnv, oLoadStop);
	fillDefaultsForUpdateLoadStop(oEnv, oLoadStop);

	oLoadStop.update();

	updateLoadStopAttributesOnLoad(oEnv, oLoadStop);

    }

    private void validateUpdateLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	YFS_Load oLoad = oLoadStop.getLoad();

	validateDockLocation(oEnv, oLoadStop);

	// A non-null old value means the sequence number changed. A second changed attribute also
	// requires the modify check, so a pure resequence needs only LOAD_RESEQUENCE_STOP.
	if (oLoadStop.getOldValue("StopSequenceNo") != null) {
	    YDMLoadStatusModify.validateModification(oEnv,
		    "LOAD_RESEQUENCE_STOP", oLoad, getOverrideFlag());
	    // Anything else besides the stop sequence no that changed
	    if (oLoadStop.getChangedAttributes().length > 1) {
		YDMLoadStatusModify.validateModification(oEnv,
			"LOAD_MODIFY_STOP", oLoad, getOverrideFlag());

	    }
	} else {
	    YDMLoadStatusModify.validateModification(oEnv, "LOAD_MODIFY_STOP",
		    oLoad, getOverrideFlag());
	}

	/*
	 * the stop address or node cannot change while shipments are picked up
	 * at their origin or dropped off at their destination through this stop
	 */
	if ((oLoadStop.getOldValue("StopAddressKey") != null)
		|| (oLoadStop.getOldValue("StopNode") != null)) {
	    if (YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y")
		    && (oLoadStop.getPickupLoadStopDetailsList().size() > 0)) {
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00043");
	    }
	    if (YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")
		    && (oLoadStop.getDropoffLoadStopDetailsList().size() > 0)) {
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00043");
	    }
	}

	/*
	 * the stop type cannot change to or from origin or destination unless
	 * the load picks up at the shipment origin or drops off at the
	 * shipment destination.
	 */
	if (oLoadStop.getOldValue("StopType") != null) {
	    // check for origin
	    if (!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y")
		    && (YFCObject.equals((String) oLoadStop
			    .getOldValue("StopType"), "O") || YFCObject
			    .equals(oLoadStop.getStopType(), "O"))) {
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00044");
	    }
	    // check for destination
	    if (!YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")
		    && (YFCObject.equals((String) oLoadStop
			    .getOldValue("StopType"), "D") || YFCObject
			    .equals(oLoadStop.getStopType(), "D"))) {
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00045");
	    }
	}

	// A stop is recorded and the dock-assign event is raised when its dock location changes from
	// an old value, or is set for the first time to a non-void value. A void new value with no old
	// value records nothing.
	if (oLoadStop.getValue("DockLocationId") != null) {
	    if (cat.isDebugEnabled())
		cat.debug("dock location : "
			+ oLoadStop.getDock_Location_Id());

	    if (oLoadStop.getOldValue("DockLocationId") != null) {
		if (!YFCObject.equals((Object) oLoadStop
			.getValue("DockLocationId"),
			(Object) oLoadStop
				.getOldValue("DockLocationId"))) {
		    if (cat.isDebugEnabled()) {
			cat
				.debug("oLoadStop.getValue(YFS_Load_Stop.DOCK_LOCATION_ID) : "
					+ oLoadStop
						.getValue("DockLocationId"));
			cat
				.debug("oLoadStop.getOldValue(YFS_Load_Stop.DOCK_LOCATION_ID) : "
					+ oLoadStop
						.getOldValue("DockLocationId"));
			cat
				.debug("raise event flag for dock assign set to true. LoadStop : "
					+ oLoadStop.getLoad_Stop_Key());
		    }
		    raiseEventForDockAssign(true);

		    _oLoadStopList.add(oLoadStop);
		}
	    } else {
		if (!YFCObject.isVoid(oLoadStop
			.getValue("DockLocationId"))) {
		    if (cat.isDebugEnabled())
			cat
				.debug("raise event flag for dock assign set to true. LoadStop : "
					+ oLoadStop.getLoad_Stop_Key());

		    _oLoadStopList.add(oLoadStop);

		    raiseEventForDockAssign(true);
		}
	    }
	}
    }

}
