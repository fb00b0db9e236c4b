/*
 * Carries changes in a shipment's total weight and volume over to each load the shipment is on.
 * For every load shipment, the change between the old and current totals is converted into the
 * load's units. It is then added to the pickup stop's outgoing totals, the drop-off stop's
 * incoming totals and the load's own totals, each kept at zero or above. One public entry reads
 * the old values recorded on the shipment, and the other takes them as arguments. When a load then
 * needs deleting, it is deleted and its load shipment is removed from the shipment's list.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

public class YDMShipmentAttributeChangePropogator {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentAttributeChangePropogator.class);
	private YDMManageLoad _loadManager = new YDMManageLoad();
	private YFCUOMUtils _uomUtil = new YFCUOMUtils();

	/*
	 * Method is used to propagate the attribute changes in the shipment to the corresponding loads and stops.
	 * For now it is assumed that the changes in the Total Weight or Volume in the shipment are only propagated. 
	 */
	public void propogateShipmentAttributeChanges(YFSContext oEnv, YFS_Shipment oShipment) {

		List colLoadShipments = oShipment.getLoadShipmentList();
		Double DoldWeight = (Double) oShipment.getOldValue("TotalWeight");
		Double DoldVolume = (Double) oShipment.getOldValue("TotalVolume");
		propogateToLoadShipments(oEnv, oShipment, colLoadShipments, DoldWeight, DoldVolume);
	}

	public void propogateShipmentAttributeChanges(YFSContext oEnv, YFS_Shipment oShipment, Double DoldWeight,
	        Double DoldVolume) {

		List colLoadShipments = oShipment.getLoadShipmentList();
		propogateToLoadShipments(oEnv, oShipment, colLoadShipments, DoldWeight, DoldVolume);

	}

	/**
	 * Removal goes through the iterator, so the shipment's load shipment list can shrink while it
	 * is being walked.
	 */
	private void propogateToLoadShipments(YFSContext oEnv, YFS_Shipment oShipment, List colLoadShipments,
	        Double DoldWeight, Double DoldVolume) {

		Iterator i = colLoadShipments.iterator();
		while (i.hasNext()) {

			boolean bIsLoadShipmentToBeDeleted = propogateToLoadShipment(oEnv, oShipment, (YFS_Load_Shipment) i.next(),
			        DoldWeight, DoldVolume);

			if (bIsLoadShipmentToBeDeleted) {
				i.remove();
			}
		}
	}

	private boolean propogateToLoadShipment(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load_Shipment oLoadShipment,
	        Double DoldWeight, Double DoldVolume) {

		// The load is fetched from the YDMFactory cache by the key found on the load shipment.
		YFS_Load oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oLoadShipment.getLoad().getLoad_Key(), true);
		// Loads missing either a weight unit or a volume unit are left alone, and their load
		// shipment is kept.
		boolean bLoadUpdatesReq = !YFCObject.isVoid(oLoad.getTotal_Volume_Uom()) && !YFCObject.isVoid(oLoad.getTotal_Weight_Uom());
		if(cat.isDebugEnabled()){
			cat.debug(" bLoadUpdatesReq flag is ------ " + bLoadUpdatesReq);
		}
		if (!bLoadUpdatesReq) {
			cat.debug("Load doesn't have weight and volume information, hence returning");
			return false;
		}
		oLoad.setLoad_StopListLoaded(false);

		double newWeight = oShipment.getTotal_Weight();
		double newVolume = oShipment.getTotal_Volume();

		// In case there aren't any attribute changes, then there is no need to propagate the changes.
		if ((DoldVolume == null) && (DoldWeight == null)) {
			return false;
		}

		// An old value that is null defaults to the new value, so only the changed total gets a
		// non-zero delta: if only weight went from 100 to 120, the weight delta is 20 and the
		// volume delta is 0.
		double oldWeight = newWeight;
		double oldVolume = newVolume;

		if (DoldWeight != null) {
			oldWeight = DoldWeight.doubleValue();
		}

		if (DoldVolume != null) {
			oldVolume = DoldVolume.doubleValue();
		}

		// The delta, not the totals, is converted from shipment units to load units, using the
		// load's enterprise for the conversion.
		double deltaWeight = _uomUtil.convertUOM(oEnv, oShipment.getTotal_Weight_Uom(), oLoad.getTotal_Weight_UOM(),
		        (newWeight - oldWeight), oLoad.getEnterprise_Code());
		double deltaVolume = _uomUtil.convertUOM(oEnv, oShipment.getTotal_Volume_Uom(), oLoad.getTotal_Volume_UOM(),
		        (newVolume - oldVolume), oLoad.getEnterprise_Code());

		YFS_Load_Stop pickupStop = _loadManager.getStopForLoadShipment(oEnv, oLoadShipment, true);
		YFS_Load_Stop dropOffStop = _loadManager.getStopForLoadShipment(oEnv, oLoadShipment, false);

		if (pickupStop != null) {
			// Totals are floored at zero: an outgoing weight of 50 with a delta of -80 becomes 0,
			// not -30.
			pickupStop.setTotal_Weight_Out(Math.max(0.0, pickupStop.getTotal_Weight_Out() + deltaWeight));
			pickupStop.setTotal_Volume_Out(Math.max(0.0, pickupStop.getTotal_Volume_Out() + deltaVolume));
			pickupStop.update();
		}

		if (dropOffStop != null) {
			dropOffStop.setTotal_Weight_In(Math.max(0.0, dropOffStop.getTotal_Weight_In() + deltaWeight));
			dropOffStop.setTotal_Volume_In(Math.max(0.0, dropOffStop.getTotal_Volume_In() + deltaVolume));
			dropOffStop.update();
		}

		oLoad.setTotal_Weight(Math.max(0.0, oLoad.getTotal_Weight() + deltaWeight));
		oLoad.setTotal_Volume(Math.max(0.0, oLoad.getTotal_Volume() + deltaVolume));

		// Returning true makes the caller remove this load shipment from the shipment's list; an
		// ordinary update returns false.
		if (oLoad.isDeleteLoadRequired(oEnv)) {
			YDMManageLoad oManageLoad = new YDMManageLoad();
			oManageLoad.deleteLoad(oEnv, oLoad, "Y", "Y");
			return true;
		} else {

			oLoad.update();
		}

		return false;

	}

}
