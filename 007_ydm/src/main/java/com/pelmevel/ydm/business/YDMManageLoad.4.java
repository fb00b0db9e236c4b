package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Manages loads: helpers for load stops, load shipments, hazmat flags on loads
 * and manifests, special service checks, and deletion and creation of load
 * shipments.
 */
public class YDMManageLoad {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageLoad.class.getName());
	private List<YFS_Load_Shipment> _oUpdateLoadShipmentList = new ArrayList<YFS_Load_Shipment>();

	/**
	 * Origin stops get -1 and destination stops get 99999, which keeps them below and above any
	 * intermediate sequence number under 99999. Any other stop that still holds one of these
	 * values is reset to 0, so a stop whose type changed does not keep the old end position.
	 */
	private void fillDefaultsForUpdateLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
		if (YFCObject.equals(oLoadStop.getStopType(), "O")) {
			oLoadStop.setStopSequenceNo(-1);
		} else if (YFCObject.equals(oLoadStop.getStopType(), "D")) {
			oLoadStop.setStopSequenceNo(99999);
		} else if (oLoadStop.getStopSequenceNo() == -1 || oLoadStop.getStopSequenceNo() == 99999) {
			oLoadStop.setStopSequenceNo(0);
		}
		if (!YFCObject.isVoid(oLoadStop.getStop_Node())) {
			YFS_Ship_Node oNd = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oLoadStop.getStop_Node());
			if (oNd != null) {
				YFS_Person_Info piForLoadStop = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv,
						oNd.getShipNodePersonInfo(), oLoadStop.getTableName());

				if (piForLoadStop != null) {
					oLoadStop.setStop_Address_Key(piForLoadStop.getPerson_Info_Key());
				} // end if
			} // end if
			else {
				// A stop node with no matching ship node row is rejected. When the row exists but
				// no person info comes back, the address key is left unchanged.
				throwErrorForLoadStop(oEnv, oLoadStop, "YDM00085");
			} // end else
		}
	}

	private void removeLoadStopAttributesFromLoad(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
		YFS_Load oLoad = oLoadStop.getLoad();
		if (YFCObject.equals(oLoadStop.getStopType(), "O")) {
			// The load's origin is cleared only while it still matches this stop's address and
			// node. A load whose origin already points elsewhere keeps it.
			if (YFCObject.equals(oLoad.getOrigin_Address_Key(), oLoadStop.getStop_Address_Key())
					&& YFCObject.equals(oLoad.getOrigin_Node(), oLoadStop.getStop_Node())) {
				oLoad.setOrigin_Address_Key(" ");
				oLoad.setOrigin_Node(" ");
				oLoad.setExpected_Departure_Date(new YFCDate("25000101000000"));
				oLoad.setActual_Departure_Date(new YFCDate("25000101000000"));
			}
		} else {
			if (YFCObject.equals(oLoadStop.getStopType(), "D")) {
				if (YFCObject.equals(oLoad.getDestination_Address_Key(), oLoadStop.getStop_Address_Key())
						&& YFCObject.equals(oLoad.getDestination_Node(), oLoadStop.getStop_Node())) {
					oLoad.setDestination_Address_Key(" ");
					oLoad.setDestination_Node(" ");
					oLoad.setExpected_Arrival_Date(new YFCDate("25000101000000"));
					oLoad.setActual_Arrival_Date(new YFCDate("25000101000000"));
				}
			}
		}
	}

	private void updateLoadStopAttributesOnLoad(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
		YFS_Load oLoad = oLoadStop.getLoad();
		if (YFCObject.equals(oLoadStop.getStopType(), "O")) {
			oLoad.setOrigin_Address_Key(oLoadStop.getStop_Address_Key());
			oLoad.setOrigin_Node(oLoadStop.getStop_Node());
			oLoad.setExpected_Departure_Date(oLoadStop.getExpected_Departure_Date());
			oLoad.setActual_Departure_Date(oLoadStop.getActual_Departure_Date());
		} else {
			if (YFCObject.equals(oLoadStop.getStopType(), "D")) {
				oLoad.setDestination_Address_Key(oLoadStop.getStop_Address_Key());
				oLoad.setDestination_Node(oLoadStop.getStop_Node());
				oLoad.setExpected_Arrival_Date(oLoadStop.getExpected_Arrival_Date());
				oLoad.setActual_Arrival_Date(oLoadStop.getActual_Arrival_Date());
			}
		}
	}

	private void updateLoadShipments(YFSContext oEnv, YFS_Load oLoad) {
		cat.beginTimer("updateLoadShipments");

		boolean considerAllLoadShipments = hasCarrierAttibutesChanged();
		List oLoadShipmentList = null;
		if (considerAllLoadShipments) {

			cat.debug("Carried attributes have changed hence considering all load shipments.");
			// This flag must be read before getLoadShipmentList, which may fill the list and
			// change it. When the list was not yet filled, pending edits are merged into it: new
			// records are appended, and existing ones replace their loaded copy. Every existing
			// pending record must already be in the loaded list, because indexOf returns -1
			// otherwise and set then throws.
			boolean iterateUpdateShipmentList = !oLoad.isLoadShipmentListLoaded();
			oLoadShipmentList = oLoad.getLoadShipmentList();
			if (iterateUpdateShipmentList) {
				YFS_Load_Shipment tempLoadShipment = null;
				for (Iterator iter = _oUpdateLoadShipmentList.iterator(); iter.hasNext();) {
					tempLoadShipment = (YFS_Load_Shipment) iter.next();
					if (tempLoadShipment.isNewRecord()) {
						oLoadShipmentList.add(tempLoadShipment);
					} else {
						int index = oLoadShipmentList.indexOf(tempLoadShipment);
						oLoadShipmentList.set(index, tempLoadShipment);
					}
				}
			}

			// The pending list becomes the full merged list, so every load shipment on the load is
			// updated, not only the edited ones.
			_oUpdateLoadShipmentList.clear();
			_oUpdateLoadShipmentList.addAll(oLoadShipmentList);
		} // if(considerAllLoadShipments)
		cat.debug(_oUpdateLoadShipmentList.size() + " : load shipments to be updated");

		// Load shipments are updated in shipment key order, whichever way the list was built.
		sortLoadShipmentList();
		YFS_Shipment oShipment = null;
		YFS_Load_Shipment oLoadShipment = null;
		for (int i = 0; i < _oUpdateLoadShipmentList.size(); i++) {
			oLoadShipment = _oUpdateLoadShipmentList.get(i);
			oLoadShipment.setLoad(oLoad);
			oShipment = null;
			if (!YFCObject.isVoid(oLoadShipment.getShipment_Key())) {
				oShipment = YDMFactory.getCache(oEnv)
						.getShipment(oEnv, oLoadShipment.getShipment_Key(), true);
				oLoadShipment.setShipment(oShipment);
			}
			updateLoadShipment(oEnv, oLoadShipment);
			// One audit header is written per updated load shipment, carrying its own reason code
			// and text.
			YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oLoadShipment,
					oLoadShipment.getReasonCode(), oLoadShipment.getReasonText());
		} // for
		cat.endTimer("updateLoadShipments");
	}

	// Orders the load shipments to be updated by shipment key
	private void sortLoadShipmentList() {
		Collections.sort(_oUpdateLoadShipmentList, new Comparator() {

			@Override
			public int compare(Object arg1, Object arg2) {
				YFS_Load_Shipment ls1 = (YFS_Load_Shipment) arg1;
				YFS_Load_Shipment ls2 = (YFS_Load_Shipment) arg2;
				String ls1ShipKey = ls1.getShipment_Key();
				String ls2ShipKey = ls2.getShipment_Key();
				// Null shipment keys compare as empty strings, so they never throw and they sort
				// first. The result is normalised to -1, 0 or 1.
				ls1ShipKey = (ls1ShipKey == null) ? "" : ls1ShipKey;
				ls2ShipKey = (ls2ShipKey == null) ? "" : ls2ShipKey;
				int compare = ls1ShipKey.compareTo(ls2ShipKey);

				if (compare < 0) {
					return -1;
				} else if (compare == 0) {
					return 0;
				} else {
					return 1;
				}

			}

		});
	}

	private void setHazmatFlag(YFSContext oEnv, YFS_Load oLoad) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("setHazmatFlag");
		}
		try {

			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Hazmat flag on load: " + oLoad.getHazardous_Material());
			}

			// The load flag is always recomputed from the database and never kept from its
			// previous value.
			boolean bHashazmatShipmentsOnLoad = hasHazmatShipmentsOnLoad(oEnv, oLoad);
			if (bHashazmatShipmentsOnLoad) {
				oLoad.setHazardous_Material("Y");
			} else {
				oLoad.setHazardous_Material("N");
			}

			// A missing or non-String old value counts as no previous manifest, so no old manifest
			// is looked up.
			Object oldManifestKeyValue = oLoad.getOldValue(getCheckPointId(), "ManifestKey");
			String sOldManifestKey = "";
			if (oldManifestKeyValue != null && oldManifestKeyValue instanceof String) {
				sOldManifestKey = (String) oldManifestKeyValue;
			}

			YFS_Manifest oOldManifest = null;

			if (!YFCObject.isVoid(sOldManifestKey)) {
				oOldManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, sOldManifestKey);
			}

			YFS_Manifest oManifest = oLoad.getManifest();

			// When the load moved to another manifest, the old manifest is recounted from its
			// remaining shipments. A hazmat load sets the new manifest's flag directly. A
			// non-hazmat load cannot clear it alone, so the manifest's own shipments are counted.
			if (!YFCObject.isVoid(oLoad.getManifest_Key())) {
				if (oLoad.hasAttributeChanged(getCheckPointId(), "ManifestKey") && !YFCObject.isVoid(sOldManifestKey)) {
					reSetHazmatFlagOnManifest(oEnv, oOldManifest);
				}
				if (!YFCObject.isVoid(oManifest)) {
					if (YFCObject.equals(oLoad.getHazardous_Material(), "Y")) {
						oManifest.setIs_Hazmat("Y");
						oManifest.update();
					} else {
						reSetHazmatFlagOnManifest(oEnv, oManifest);
					}
				}
			} // if(!YFCObject.isVoid(oLoad.getManifest_Key()))
			else if (getRemoveFromManifest()) // removed from Manifest
			{
				// Force reset hazmat flag on old manifest
				if (oOldManifest != null) {
					reSetHazmatFlagOnManifest(oEnv, oOldManifest);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Hazmat flag on load at the end: " + oLoad.getHazardous_Material());
			}
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("setHazmatFlag");
			}
		}
	}

	/**
	 * Counts this load's shipments with the hazmat flag Y through a subquery on YFS_LOAD_SHIPMENT.
	 * A single match makes the result true.
	 */
	private boolean hasHazmatShipmentsOnLoad(YFSContext oEnv, YFS_Load oLoad) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.append(" WHERE SHIPMENT_KEY IN ");
		builder.appendOpenParenthesis();
		builder.append(" SELECT SHIPMENT_KEY FROM YFS_LOAD_SHIPMENT WHERE ");
		builder.appendString(YFS_Load_Shipment.getTableCode() + "."
				+ YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey"), "=", oLoad.getLoad_Key());
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendString(YFS_Shipment.getTableCode() + "."
				+ YFS_ShipmentDBHome.getInstance().getColumnName("HazardousMaterialFlag"), "=", "Y");
		if (cat.isDebugEnabled()) {
			cat.debug("whereclause to count hazardous shipments in load: "
					+ builder.getReadableWhereClause());
		}
		int numHazardousShipments = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, builder);
		return (numHazardousShipments > 0) ? true : false;
	}

	private void reSetHazmatFlagOnManifest(YFSContext oEnv, YFS_Manifest oManifest) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("reSetHazmatFlagOnManifest");
		}
		try {
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Manifest Key: " + oManifest.getManifest_Key());
				cat.verbose("Hazmat Flag on Manifest: " + oManifest.getIs_Hazmat());
			}
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString(YFS_Shipment.getTableCode() + "."
					+ YFS_ShipmentDBHome.getInstance().getColumnName("HazardousMaterialFlag"), "=", "Y");
			builder.appendAND();
			builder.appendString(YFS_Shipment.getTableCode() + "."
					+ YFS_ShipmentDBHome.getInstance().getColumnName("ManifestKey"), "=",
					oManifest.getManifest_Key());

			int numHazardousShipments = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, builder);
			if (numHazardousShipments > 0) {
				oManifest.setIs_Hazmat("Y");
			} else {
				oManifest.setIs_Hazmat("N");
			}
			// The manifest is updated even when the flag did not change.
			oManifest.update();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("reSetHazmatFlagOnManifest");
			}
		}
	}

	private void validateForSplServicesOnShipments(YFS_Shipment oFirstShipment,
			YFS_Shipment oCurrentShipment) {
		// When either shipment is null, no check is made. A mismatch throws YDM00260 with no
		// service reference.
		if (!YFCObject.isNull(oFirstShipment) && !YFCObject.isNull(oCurrentShipment)) {
			List firstShipmentSplServicesList = oFirstShipment.getSpecial_Service_RefList();
			List currentShipmentSplServicesList = oCurrentShipment.getSpecial_Service_RefList();
			boolean bMatched = YDMSCACUtils.isSpecialServicesMatch(firstShipmentSplServicesList,
					currentShipmentSplServicesList);
			if (!bMatched) {
				throwError(oFirstShipment, null, oCurrentShipment, null);
			}

		}
	}

	private void throwError(YFS_Shipment oFirstShipment,
			YFS_Special_Service_Ref oFirstSpecialServiceRef, YFS_Shipment oCurrentShipment,
			YFS_Special_Service_Ref oCurrentSpecialServiceRef) {
		YFCException oEx = new YFCException("YDM00260");
		oEx.setAttribute("ShipmentKey", oFirstShipment.getShipment_Key());
		oEx.setAttribute("ShipmentNo", oFirstShipment.getShipment_No());
		if (oFirstSpecialServiceRef != null) {
			oEx.setAttribute("SpecialServicesCode",
					oFirstSpecialServiceRef.getSpecial_Services_Code());
		}
		oEx.setAttribute("ShipmentKey", oCurrentShipment.getShipment_Key());
		oEx.setAttribute("ShipmentNo", oCurrentShipment.getShipment_No());
		if (oCurrentSpecialServiceRef != null) {
			oEx.setAttribute("SpecialServicesCode",
					oCurrentSpecialServiceRef.getSpecial_Services_Code());
		}
		throw oEx;
	}

	/** Load Shipment Methods */

	private void deleteLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment, YFS_Load oLoad) {

		// Validation runs before anything changes. Both stops are detached before the record is
		// deleted.
		validateDeleteLoadShipment(oEnv, oLoadShipment);
		removeLoadShipmentFromStop(oEnv, oLoadShipment, true);
		removeLoadShipmentFromStop(oEnv, oLoadShipment, false);

		// The shipment is read before delete so the load attributes and planned flag can still be
		// reset afterwards.
		YFS_Shipment oShipment = oLoadShipment.getShipment();
		oLoadShipment.delete();
		// remove from load also
		if (oLoad.isLoadShipmentListLoaded()) {
			List oLoadShipmentList = oLoad.getLoadShipmentList();
			oLoadShipmentList.remove(oLoadShipment);
		}
		updateShipmentWeightVolumeOnLoad(oEnv, oLoadShipment, false);
		if (oShipment != null) {
			removeLoadAttributesFromShipment(oEnv, oLoadShipment.getLoad(), oShipment);
			updateShipmentPlannedFlag(oEnv, oShipment, false);
		}
	}

	private void validateDeleteLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment) {
		YFS_Load oLoad = oLoadShipment.getLoad();

		// Records that were never saved cannot be removed (YDM00036).
		if (oLoadShipment.isNewRecord()) {
			throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00036");
		}
		YDMLoadStatusModify.validateModification(oEnv, "LOAD_REMOVE_SHIPMENT", oLoad,
				getOverrideFlag());

		// the shipment can not be removed while any of its containers is packed
		// into a load level container
		if (oLoadShipment.getShipment() != null) {
			YFS_Shipment oShipment = (YFS_Shipment) oLoadShipment.getShipment();
			List l = oShipment.getContainerList();

			for (Iterator oIter = l.iterator(); oIter.hasNext();) {
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter.next();
				// A container packed into a parent container of group LOAD blocks the removal
				// (YDM00269).
				if (!YFCObject.isVoid(oContainer.getParent_Container_Key()) && YFCObject.equals(
						oContainer.getParent_Container_Group(), "LOAD")) {
					throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00269");
				}
			}
		}

		validateManifestStartedForLoad(oEnv, oLoad);
	}

	private void removeLoadShipmentFromStop(YFSContext oEnv, YFS_Load_Shipment oLoadShipment,
			boolean bIsPickupStop) {
		YFS_Load oLoad = oLoadShipment.getLoad();
		// The stop is found by list equality, using a probe that carries only the stop key. The
		// stop must be in the load's stop list, because index -1 makes get throw.
		YFS_Load_Stop oLoadStop = getLoadStopFromLoad(oEnv, oLoadShipment, bIsPickupStop);
		List oPickupShipmentsList = oLoadStop.getPickupLoadStopDetailsList();
		List oDropoffShipmentsList = oLoadStop.getDropoffLoadStopDetailsList();
		if (bIsPickupStop) {
			oPickupShipmentsList.remove(oLoadShipment);
		} else {
			oDropoffShipmentsList.remove(oLoadShipment);
		}

		// A stop is deleted only when no pickups or dropoffs remain. Even then, the origin stop
		// survives unless PickupFromShipmentOrigin is Y, and the destination survives unless
		// DropAtShipmentDestination is Y. A surviving stop has this shipment's weight and volume
		// subtracted.
		if (canLoadStopBeDeleted(oEnv, oLoadStop, oPickupShipmentsList, oDropoffShipmentsList)) {
			// Load origin and destination attributes are cleared before the stop row is deleted.
			removeLoadStopAttributesFromLoad(oEnv, oLoadStop);
			oLoadStop.delete();
			oLoad.getLoad_StopList().remove(oLoadStop);
		} else {
			updateShipmentWeightVolumeOnLoadStop(oEnv, oLoadShipment, oLoadStop, false, bIsPickupStop);
		}
	}

	private YFS_Load_Stop getLoadStopFromLoad(YFSContext oEnv, YFS_Load_Shipment oLoadShipment,
			boolean bIsPickupStop) {
		String sLoadStopKey = null;
		if (bIsPickupStop) {
			sLoadStopKey = oLoadShipment.getPickup_Stop_Key();
		} else {
			sLoadStopKey = oLoadShipment.getDropoff_Stop_Key();
		}
		YFS_Load_Stop oLoadStop = YFS_Load_Stop.newInstance(oEnv);
		oLoadStop.setLoad_Stop_Key(sLoadStopKey);
		YFS_Load oLoad = oLoadShipment.getLoad();

		List oLoadStopList = oLoad.getLoad_StopList();
		int i = oLoadStopList.indexOf(oLoadStop);

		oLoadStop = (YFS_Load_Stop) oLoadStopList.get(i);
		return oLoadStop;
	}

	private boolean canLoadStopBeDeleted(YFSContext oEnv, YFS_Load_Stop oLoadStop,
			List oPickupShipmentsList, List oDropoffShipmentsList) {

		boolean bCanBeDeleted = false;
		YFS_Load oLoad = oLoadStop.getLoad();
		if (oPickupShipmentsList.size() == 0 && oDropoffShipmentsList.size() == 0) {
			if (!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y")
					&& YFCObject.equals(oLoadStop.getStopType(), "O")) {
				bCanBeDeleted = false;
			} else if (!YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")
					&& YFCObject.equals(oLoadStop.getStopType(), "D")) {
				bCanBeDeleted = false;
			} else {
				bCanBeDeleted = true;
			}
		} else {
			bCanBeDeleted = false;
		}

		return bCanBeDeleted;
	}

	private void createLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment) {
		// Weight and volume are added and both stops are assigned before the insert. Stop
		// validation runs last, after the shipment is updated.
		validateCreateLoadShipment(oEnv, oLoadShipment);
		updateShipmentWeightVolumeOnLoad(oEnv, oLoadShipment, true);
		setStopForLoadShipment(oEnv, oLoadShipment, true);
		setStopForLoadShipment(oEnv, oLoadShipment, false);
		oLoadShipment.insert();

		if (oLoadShipment.getShipment() != null) {
			YFS_Shipment oShipment = oLoadShipment.getShipment();
			setLoadShipmentOnShipment(oShipment, oLoadShipment);
			updateShipmentAttributes(oEnv, oLoadShipment, oShipment, false, true);
			updateShipmentPlannedFlag(oEnv, oShipment, true);
		}

		validateLoadShipmentStop(oEnv, oLoadShipment, true);
		validateLoadShipmentStop(oEnv, oLoadShipment, false);
	}

	private void setLoadShipmentOnShipment(YFS_Shipment oShipment, YFS_Load_Shipment oLoadShipment) {
		List oLoadShipList = oShipment.getLoadShipmentList();
		boolean bFoundLoadShipment = false;
		for (Iterator i = oLoadShipList.iterator(); i.hasNext();) {
			YFS_Load_Shipment oLoadShip = (YFS_Load_Shipment) i.next();
			// Matching is by load shipment key, so the shipment never lists the same load shipment
			// twice.
			if (YFCObject.equals(oLoadShip.getLoad_Shipment_Key(), oLoadShipment.getLoad_Shipment_Key())) {
				bFoundLoadShipment = true;
				break;
			}
		}
		if (!bFoundLoadShipment) {
			if (cat.isDebugEnabled()) {
				cat.debug("setting loadshipment on shipments loadshipment list...");
			}
			oLoadShipList.add(oLoadShipment);
			oShipment.setLoadShipmentList(oLoadShipList);
		}
	}

	private void setCarrierIntegrationRequiredFlag(YFSContext oEnv, YFS_Shipment oShipment) {
		boolean bIntgReqd = false;
		// The integration check runs only when both SCAC and ship node are set. Otherwise the flag
		// is written as N.
		if (!YFCObject.isVoid(oShipment.getScac()) && !YFCObject.isVoid(oShipment.getShipnode_Key())) {
			bIntgReqd = YDMSCACUtils.isCarrierIntegrationRequired(oEnv, oShipment.getScac(),
					oShipment.getShipnode_Key(), oShipment.getTableName(),
					oShipment.getTo_Address_Key(), oShipment.getEnterprise_Code(), " ");
		}
		if (bIntgReqd) {
			oShipment.setScac_Integration_Required("Y");
		} else {
			oShipment.setScac_Integration_Required("N");
		}
	}

}
