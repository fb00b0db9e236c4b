package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_StopDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Loaded_Container;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.shared.ydm.struct.YDMContainerNodeStruct;
import com.pelmevel.shared.ydm.struct.YDMLoadStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.customdb.YFS_Person_InfoDBHomeExtn;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class YDMReceiveLoadIntransitUpdates {

	// Standard Logging Category
	private static YFCLogCategory cat =
		YFCLogCategory.instance(YDMReceiveLoadIntransitUpdates.class.getName());

	private boolean bManifestBeingClosed = false;

	public void setManifestBeingClosed(boolean bValue) {
		this.bManifestBeingClosed = bValue;
	}

	private boolean getManifestBeingClosed() {
		return this.bManifestBeingClosed;
	}

	private List oBBNManifestList = new ArrayList();

	public YFCDocument receiveIntransitUpdates(YFSContext oEnv, YFCDocument inDoc) {
		return receiveIntransitUpdates(oEnv, inDoc, true);
	}

	public YFCDocument receiveIntransitUpdates(YFSContext oEnv, YFCDocument inDoc, boolean bRetOutDoc) {
		cat.beginTimer("receiveIntransitUpdates");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
		}
		YFCElement inDocElem = inDoc.getDocumentElement();

		//get the load
		YFS_Load oLoad = getLoad(oEnv, inDocElem);

		//set the local audit attributes
		setAttributesFromXML(oEnv, inDocElem);

		String sTransactionId =
			YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv, oLoad.getPipeline_Key(), "", "RECEIVE_INTRANSIT_UPDATE");
		//validate the hold type transaction
		oLoad.canLoadBeProcessedForHoldType(oEnv, sTransactionId);

		handleChanges(oEnv, inDocElem, oLoad, sTransactionId);

		//if the load is in transit raise the on success event
		String sLoadStatus = oLoad.getStatus();
		// Tests the status after the updates have run, so a load moved to 1200 in this call raises
		// the success event.
		if (sLoadStatus.startsWith("1200")) {
			YDMWorkflowBridge.raiseOnSuccessEventForLoad(oEnv, sTransactionId, oLoad);
		}

		YFCDocument outDoc = null;
		if (bRetOutDoc) {
			//generate the outdoc
			outDoc = YDMWorkflowBridge.getLoadOutDoc(oEnv, "receiveIntransitUpdates", oLoad);
		}
		cat.endTimer("receiveIntransitUpdates");
		return outDoc;
	}

	private void setAttributesFromXML(YFSContext oEnv, YFCElement inDocElem) {
		//set the ManifestBeingClosed attribute
		//this would be set on the load level to signify
		//that the manifest is being closed as part of this transaction
		if (!getManifestBeingClosed()
			&& YFCObject.equals("Y", inDocElem.getAttribute("ManifestBeingClosed"))) {
			setManifestBeingClosed(true);
		}
	}

	private void handleChanges(YFSContext oEnv, YFCElement inDocElem, YFS_Load oLoad, String sTransactionId) {
		boolean bTransportationUpdatesRequired =
			isTransportStatusUpdateRequired(oEnv, inDocElem.getChildElement("LoadStatusAudit"));

		boolean bStopUpdatesRequired = isStopUpdatesRequired(oEnv, inDocElem);

		// Input with neither a transport status change nor a stop change is rejected with YDM00074
		// before any hold type update.
		if (!bStopUpdatesRequired && !bTransportationUpdatesRequired) {
			//throw exception that input xml does not have any changes
			throwErrorForLoad(oEnv, oLoad, "YDM00074");
		}

		//do holding type updates
		oLoad.performHoldTypeUpdates(oEnv, sTransactionId);

		if (bTransportationUpdatesRequired) {
			performTransportStatusUpdates(oEnv, oLoad, sTransactionId, inDocElem);
		}

		if (bStopUpdatesRequired) {
			performStopPickupDepositUpdates(oEnv, oLoad, sTransactionId, inDocElem);
		}

		//set the audit on the hold types
		String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
		oLoad.setAuditKeyOnHoldTypes(oEnv, sAuditKey);

		//register hold type changes
		oLoad.registerHoldTypeChanges(oEnv);

	}

	private void performTransportStatusUpdates(
		YFSContext oEnv,
		YFS_Load oLoad,
		String sTransactionId,
		YFCElement inDocElem) {
		//perform transportation updates for the load
		YFCElement eLoadStatusAuditElem = inDocElem.getChildElement("LoadStatusAudit");
		YDMLoadMoveStatusStruct oMoveStatusStruct =
			fillLoadMoveStatusStruct(oEnv, oLoad, "", eLoadStatusAuditElem, sTransactionId);
		new YDMLoadStatusManager().writeLoadStatusAudit(
			oEnv,
			oLoad.getStatus(),
			oLoad.getStatus_Date(),
			oMoveStatusStruct);
	}

	private void performStopPickupDepositUpdates(
		YFSContext oEnv,
		YFS_Load oLoad,
		String sTransactionId,
		YFCElement inDocElem) {

		//get the stop for which the input xml is recieved
		YFS_Load_Stop oLoadStop = getLoadStop(oEnv, oLoad, inDocElem);

		//if this satisfies load origin stop, validate for intransit updates
		if (isThisStopLoadOriginStop(oEnv, oLoadStop, oLoad)
			&& YDMContainerCommon.getInstance().isWMSNodeIntgrWithDCM(oEnv, oLoadStop.getStop_Node())) {
			validateStopUpdatesForLoad(oEnv, oLoad, inDocElem);
			
			//validate for pickup/ deposit updates
			validateStopPickupDepositUpdates(oEnv, oLoad, sTransactionId);
		}

		//now perform the setting of stop reached flag 
		//and perform load update with weight and volume updates.			
		updateLoadStop(oEnv, oLoad, oLoadStop, inDocElem);

		updateLoadShipment(oEnv, oLoad, oLoadStop, inDocElem);

		//the load weight and volume should be updated,
		//for the shipment update received for all the shipments
		updateLoad(oEnv, oLoad, oLoadStop, inDocElem, sTransactionId);

		//close all the manifests that need to be closed for BBN
		//This is being done here because, before closing the manifest all the deposit updates
		//to the shipments need to be sent.
		closeManifestsForBreakBulkNode(oEnv, oLoad, oLoadStop);

	}

	//returns back true if another stop of the load has already been reached
	private boolean isLoadIntransit(YFSContext oEnv, YFS_Load oLoad, YFS_Load_Stop oLoadStop) {
		// Counts the stops of this load already marked reached. Two or more means the load is in
		// transit. Exactly one means in transit only if it is not the current stop, which matters
		// when this method is called after the current stop has been set reached.
		boolean bIsLoadIntransit = false;

		PLTQueryBuilder builder = getLoadStopWhereClauseForLoadInTransit(oLoad);
		List oLoadStopList = YFS_Load_StopDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		if (oLoadStopList.size() > 1) {
			bIsLoadIntransit = true;
		} else if (oLoadStopList.size() == 1 && oLoadStop != null) {
			bIsLoadIntransit = !oLoadStopList.contains(oLoadStop);
		}

		return bIsLoadIntransit;
	}

	PLTQueryBuilder getLoadStopWhereClauseForLoadInTransit(YFS_Load oLoad) {
		YFCDocument oDoc = YFCDocument.createDocument(YFS_Load_Stop.getTableCode());
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("LoadKey", oLoad.getLoad_Key());
		oElem.setAttribute("StopReached", "Y");
		PLTQueryBuilder builder = getLoadStopWhereClause(oElem);

		return builder;
	}

	//returns back true if all the shipments of the load have been picked up and dropped off.
	private boolean isLoadComplete(YFSContext oEnv, YFS_Load oLoad) {
		boolean bIsLoadComplete = false;

		boolean bAtleastOneShipmentWithoutIntransitUpdatesFound = false;

		//for each shipment
		YFS_Load_Shipment oLoadShipment = null;
		Iterator i = oLoad.getLoadShipmentList().iterator();

		while (i.hasNext()) {
			oLoadShipment = (YFS_Load_Shipment) i.next();

			//check whether the shipment has been picked up and dropped off
			if (!YFCObject.equals("Y", oLoadShipment.getPickup_Update_Received())
				|| !YFCObject.equals("Y", oLoadShipment.getDropoff_Update_Received())) {
				//we found one shipment which does not have an intransit update received
				//so break the search here and mark that we found atleast one.
				bAtleastOneShipmentWithoutIntransitUpdatesFound = true;
				break;
			}
		}

		if (!bAtleastOneShipmentWithoutIntransitUpdatesFound) {
			//all the shipments have been dropped off
			//so this load is complete.
			bIsLoadComplete = true;

		}

		return bIsLoadComplete;

	}

	private boolean haveAllIntrasitUpdatesForShipmentBeenReceived(YFSContext oEnv, YFS_Shipment oShipment) {
		boolean bHaveAllIntrasitUpdatesForShipmentBeenReceived = false;

		boolean bAtleastOneStopWithoutIntransitUpdatesFound = false;

		//for each load this shipment is part of, check whether
		//the pickup and dropoff has been handled or not.	
		YFS_Load_Shipment oLoadShipment = null;
		Iterator i = oShipment.getLoadShipmentList().iterator();

		while (i.hasNext()) {
			oLoadShipment = (YFS_Load_Shipment) i.next();

			// Looks at every load the shipment belongs to, not just this load, so a multi-leg
			// shipment is delivered only after its last leg reports.
			if (!YFCObject.equals("Y", oLoadShipment.getPickup_Update_Received())
				|| !YFCObject.equals("Y", oLoadShipment.getDropoff_Update_Received())) {
				//intransit updates for this load shipment have not yet been received.
				//so we should not perform any shipment deliver updates
				bAtleastOneStopWithoutIntransitUpdatesFound = true;
				break;
			}
		}

		if (!bAtleastOneStopWithoutIntransitUpdatesFound) {
			//all the pickup and dropoff updates have been received
			bHaveAllIntrasitUpdatesForShipmentBeenReceived = true;
		}

		return bHaveAllIntrasitUpdatesForShipmentBeenReceived;
	}

	private boolean shouldShipConfirmUpdatesBePerfomedForTheShipmentAtThisStop(
		YFSContext oEnv,
		YFS_Load_Stop oLoadStop,
		YFS_Shipment oShipment) {
		boolean bShouldShipConfirmUpdatesBePerfomedForTheShipmentAtThisStop = false;

		//if the shipment has not yet been confirmed, then we need to do the shipment confirmed updates
		if (!isShipmentConfirmed(oEnv, oShipment)) {
			bShouldShipConfirmUpdatesBePerfomedForTheShipmentAtThisStop = true;
		}

		return bShouldShipConfirmUpdatesBePerfomedForTheShipmentAtThisStop;
	}

	private boolean shouldDeliverUpdatesBePerfomedForTheShipmentAtThisStop(
		YFSContext oEnv,
		YFS_Load_Stop oLoadStop,
		YFS_Shipment oShipment) {
		boolean bShouldDeliverUpdatesBePerfomedForTheShipmentAtThisStop = false;

		//if the shipment has not yet been delivered and
		//all the intransit updates for this shipment have been received then
		//do the delivery confirm updates
		if (!isShipmentDelivered(oEnv, oShipment)
			&& haveAllIntrasitUpdatesForShipmentBeenReceived(oEnv, oShipment)) {
			// The transaction id passed to the pipeline check is null here.
			String sTransaction = null;
			if (YDMWorkflowBridge.isTransactionInPipelinePickupTran(
				oEnv,
				oShipment.getPipeline_Key(),
				sTransaction,
				"DELIVER_SHIPMENT")) {
				//based on the pipeline defintion, this shipment can be delivery confirmed
				bShouldDeliverUpdatesBePerfomedForTheShipmentAtThisStop = true;
			}
		}

		return bShouldDeliverUpdatesBePerfomedForTheShipmentAtThisStop;
	}

	private boolean isShipmentConfirmed(YFSContext oEnv, YFS_Shipment oShipment) {
		boolean bIsShipmentConfirmed = false;

		//if shipment_confirm_updates_done was "Y"
		if (YFCObject.equals("Y", oShipment.getShipment_Confirm_Updates_Done())) {
			bIsShipmentConfirmed = true;
		}

		return bIsShipmentConfirmed;
	}

	private boolean isShipmentDelivered(YFSContext oEnv, YFS_Shipment oShipment) {

		boolean bIsShipmentDelivered = false;

		//only a confirmed shipment is treated as delivered

		if (isShipmentConfirmed(oEnv, oShipment)) {
			// Checked only inside the confirmed branch, so a deliver flag of "Y" on an unconfirmed
			// shipment still counts as not delivered.
			if (YFCObject.equals("Y", oShipment.getShipment_Deliver_Updates_Done())) {
				//if shipment_deliver_updates_done was "Y"
				bIsShipmentDelivered = true;
			}
		}

		return bIsShipmentDelivered;
	}

	private void updateLoadStop(YFSContext oEnv, YFS_Load oLoad, YFS_Load_Stop oLoadStop, YFCElement inDocElem) {
		//now set the stop reached flag as Y

		oLoadStop.setStop_Reached("Y");
		oLoadStop.update();
	}

	private void updateLoad(
		YFSContext oEnv,
		YFS_Load oLoad,
		YFS_Load_Stop oLoadStop,
		YFCElement inDocElem,
		String sTransactionId) {

		//If this is the load origin, then re-compute the volume and weight of the load
		//if this stop is the destination, then do the load destination reached updates
		if (isThisStopLoadOriginStop(oEnv, oLoadStop, oLoad)) {
			updateLoadContainers(oEnv, oLoad, oLoadStop);
			// once the load containers have been updated
			// set the actual departure date
			oLoad.setActual_Departure_Date(oLoadStop.getActual_Departure_Date());

			performWeightAndVolumeUpdates(oEnv, inDocElem, oLoad, oLoadStop);

			//raise the containers closed transaction
			performOpenContainerUpdates(oEnv, inDocElem, oLoad);

		} else if (isThisStopLoadDestinationStop(oEnv, oLoadStop, oLoad)) {
			//do the load reached destination updates
			//set the actual arrival date
			oLoad.setActual_Arrival_Date(oLoadStop.getActual_Arrival_Date());
		}

		YFCElement eLoadStatusAuditElem = inDocElem.getChildElement("LoadStatusAudit");

		//after performing the load reached destination updates,
		//call change load status to set the new status of load
		if (isLoadComplete(oEnv, oLoad)) {
			//move the load to status 1300
			YDMLoadMoveStatusStruct oMoveStatusStruct =
				fillLoadMoveStatusStruct(oEnv, oLoad, "1300", eLoadStatusAuditElem, sTransactionId);
			//do not raise events for this status change
			oMoveStatusStruct.bDontRaiseEvents = true;
			new YDMLoadStatusManager().changeLoadStatus(oEnv, oMoveStatusStruct, false);
		} else if (!isLoadIntransit(oEnv, oLoad, oLoadStop)) {
			//move the load to status 1200
			YDMLoadMoveStatusStruct oMoveStatusStruct =
				fillLoadMoveStatusStruct(oEnv, oLoad, "1200", eLoadStatusAuditElem, sTransactionId);
			oMoveStatusStruct.bDontRaiseEvents = true;
			new YDMLoadStatusManager().changeLoadStatus(oEnv, oMoveStatusStruct, false);
		}
	}

	private void performOpenContainerUpdates(YFSContext oEnv, YFCElement inDocElem, YFS_Load oLoad) {

		//if all the shipments of the stop are to be confirmed
		//then raise the receive intransit updates event
		if (confirmAllShipmentsForLoadStop(oEnv, inDocElem)) {
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YDMLoadStruct struct = new YDMLoadStruct();
			struct.setLoad(oLoad);
			epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.onReceiveIntransitUpdates", struct);
		}
	}

	//at the load origin raise the update event for each top level load container
	//if the stop node is integrated with DCM
	private void updateLoadContainers(YFSContext oEnv, YFS_Load oLoad, YFS_Load_Stop oLoadStop) {

		// Only top-level containers, those with no parent key, raise the update extension, and
		// only when the stop node is DCM-integrated.
		if (YDMContainerCommon.getInstance().isWMSNodeIntgrWithDCM(oEnv, oLoadStop.getStop_Node())) {
			List oParentList = oLoad.getLoadContainerList();
			YFS_Shipment_Container oShipContainer = null;
			Iterator i = oParentList.iterator();
			while (i.hasNext()) {
				oShipContainer = (YFS_Shipment_Container) i.next();
				if (YFCObject.isVoid(oShipContainer.getParent_Container_Key())) {
					//we've got a top level container
					//so update this one
					YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
					YDMContainerNodeStruct struct = new YDMContainerNodeStruct();
					struct.setContainer(oShipContainer);
					struct.setNode(oLoadStop.getStop_Node());
					epr.invokeExtensions(
						oEnv,
						"com.pelmevel.ydm.ep.updateLoadContainersOnreceiveLoadIntransitUpdates",
						struct);
				}
			}
		}
	}

	//here a single method is being used for both case
	//pickup and dropoff updates
	//since in either case we have a load shipment to update
	private void actualUpdateLoadShipment(
		YFSContext oEnv,
		YFCElement inDocElem,
		YFS_Load_Shipment oLoadShipment,
		YFS_Load_Stop oLoadStop,
		YFS_Shipment oShipment,
		boolean bShipmentPickedUpAtStop,
		boolean bShipmentDroppedOffAtStop) {

		if (bShipmentPickedUpAtStop) {
			oLoadShipment.setPickup_Update_Received("Y");
		}
		if (bShipmentDroppedOffAtStop) {
			oLoadShipment.setDropoff_Update_Received("Y");
		}
		oLoadShipment.update();

		if (oShipment != null) {
			//now Perform the Shipment Confirm AND OR deliver updates
			performShipConfirmAndOrDeliverUpdates(oEnv, inDocElem, oLoadStop, oShipment);
		}

	}

	private void performWeightAndVolumeUpdates(
		YFSContext oEnv,
		YFCElement inDocElem,
		YFS_Load oLoad,
		YFS_Load_Stop oLoadStop) {

		//if confirm all shipments for load origin is set and the pickup was performed
		//for all the load stops pickup shipments, then re-compute the volume and weights
		//of the load
		if (confirmAllShipmentsForLoadOrigin(oEnv, inDocElem) && areAllShipmentsInLoadStopPickedUp(oLoadStop)) {
			reComputeLoadWeightAndVolume(oEnv, oLoad, oLoadStop);
		}

	}

	private void reComputeLoadWeightAndVolume(YFSContext oEnv, YFS_Load oLoad, YFS_Load_Stop oLoadStop) {

		List oLoadContainerList = oLoad.getOuterMostLoadOnlyContainers();
		YFCUOMUtils oUomUtils = new YFCUOMUtils();
		YDMContainerCommon oContainerUtil = YDMContainerCommon.getInstance();

		String sVolumeUom = oLoad.getTotal_Volume_UOM();
		String sWeightUom = oLoad.getTotal_Weight_UOM();

		double dVolume = 0.0;
		double dWeight = 0.0;

		List oLoadShipmentList = oLoadStop.getPickupLoadStopDetailsList();

		//If the load has any top level outermost containers
		//then derive the load volume and weights
		//from these containers and the picked up shipments.
		if (!YFCObject.isVoid(oLoadContainerList) && oLoadContainerList.size() > 0) {
			Iterator iter = oLoadContainerList.iterator();
			while (iter.hasNext()) {
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) iter.next();
				dVolume += oContainerUtil.getVolumeForContainer(oEnv, oContainer, sVolumeUom);
				dWeight +=
					oContainerUtil.getWeightForContainer(oEnv, oContainer, oLoadStop.getStop_Node(), sWeightUom);
			}
			Iterator iter1 = oLoadShipmentList.iterator();
			while (iter1.hasNext()) {
				YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) iter1.next();				
				YFS_Shipment oShipment = oLoadShipment.getShipment();
				
				//if the shipment is uncontainerized i.e. 01, then add the shipment level weight and volume 
				//otherwise get the top level container's volume and weight
				//and also if the shipment has loose component (02) then get the loose wt and volume			
				if (oShipment != null) {				
					// Flag 01 adds the shipment totals converted to the load UOM. Any other flag
					// adds the shipment's outermost containers, and flag 02 also adds the loose
					// quantity that is outside containers.
					if (YFCObject.equals(
							oShipment.getShipment_Containerized_Flag(),
							"01")) {
						dVolume +=
							oUomUtils.convertUOM(
								oEnv,
								oShipment.getTotal_Volume_Uom(),
								sVolumeUom,
								oShipment.getTotal_Volume(),
								oLoad.getEnterprise_Code());					
						dWeight +=
							oUomUtils.convertUOM(
								oEnv,
								oShipment.getTotal_Weight_Uom(),
								sWeightUom,
								oShipment.getTotal_Weight(),
								oLoad.getEnterprise_Code());
					} else {
						List oContainerList = oShipment.getOuterMostShipmentContainers();
						Iterator containerIter = oContainerList.iterator();
						while (containerIter.hasNext()) {
							YFS_Shipment_Container oContainer = (YFS_Shipment_Container) containerIter.next();
							dVolume += oContainerUtil.getVolumeForContainer(oEnv, oContainer, sVolumeUom);
							dWeight +=
								oContainerUtil.getWeightForContainer(
									oEnv,
									oContainer,
									oLoadStop.getStop_Node(),
									sWeightUom);
						}
						
						if (YFCObject.equals(
								oShipment.getShipment_Containerized_Flag(),
								"02")) {
							//set the loose weight and volume in the shipment
							//if there is a loose component				

							//used to get the shipment volume and weight of loose component
							setShipmentWeightVolumeForUnContainerizedQty(
								oEnv,
								oShipment,
								oUomUtils,
								sWeightUom,
								sVolumeUom);
							// These casts rely on the attributes set just above; they are Double
							// objects, never null.
							dWeight += ((Double) oShipment.getAttribute("LooseWeight")).doubleValue();
							dVolume += ((Double) oShipment.getAttribute("LooseVolume")).doubleValue();				
				
						}
					}
				}
			}
		} else {
			Iterator iter = oLoadShipmentList.iterator();
			while (iter.hasNext()) {
				YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) iter.next();

				YFS_Shipment oShipment = oLoadShipment.getShipment();
				if (oShipment != null) {
					dVolume +=
						oUomUtils.convertUOM(
							oEnv,
							oShipment.getTotal_Volume_Uom(),
							sVolumeUom,
							oShipment.getTotal_Volume(),
							oLoad.getEnterprise_Code());
					dWeight +=
						oUomUtils.convertUOM(
							oEnv,
							oShipment.getTotal_Weight_Uom(),
							sWeightUom,
							oShipment.getTotal_Weight(),
							oLoad.getEnterprise_Code());
				}
			}
		}

		// The totals replace the load's values; they are not added to them. With no shipments and
		// no containers both totals become 0.
		oLoad.setTotal_Volume(dVolume);
		oLoad.setTotal_Weight(dWeight);
		oLoad.update();
	}

	private void setShipmentWeightVolumeForUnContainerizedQty(
		YFSContext oEnv,
		YFS_Shipment oShipment,
		YFCUOMUtils oUomUtils,
		String sUnitWeightUom,
		String sUnitVolumeUom) {

		double dLooseWeight = 0.0;
		double dLooseVolume = 0.0;

		List oShipmentLineList = oShipment.getShipmentLineList();
		//get the volume and weight of loose component of the shipment
		for (int i = 0; i < oShipmentLineList.size(); i++) {

			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);

			// LK lines are left out. The loose quantity is the actual quantity minus the
			// containerized quantity, for example 10 - 7 = 3 units, and zero or negative results
			// are skipped.
			if (!YFCObject.equals(oShipmentLine.getKit_Code(), "LK")) {
				// get the qunatity that is not containerized
				double dQty =
					oShipmentLine.getShipmentLineActualQuantity()
						- ((YFS_Shipment_Line) oShipmentLine).getContainerizedQty();

				if (!YFCDoubleUtils.lessThanEqualTo(dQty, 0.0)) {
					YFS_Item oItem =
						YCMFactory.getInstance().getItemFactory().getItemDetails(
							oEnv,
							oShipment.getEnterprise_Code(),
							oShipmentLine.getItem_Id(),
							oShipmentLine.getProduct_Class(),
							oShipmentLine.getUom());

					// the shipment line may not have an order line
					YFS_Order_Line oOrderLine = oShipmentLine.getOrderLine();
					double dUnitWeight = 0.0;
					double dUnitVolume = 0.0;
					String sWeightUom = "";
					String sVolumeUom = "";
					double dWeight = 0.0;
					double dVolume = 0.0;
					if (oOrderLine != null) {
						dUnitWeight = oOrderLine.getItem_Weight();
						// The order line weight is used only when it is positive; otherwise the
						// item's unit weight and UOM are used. Volume always comes from the item.
						if (dUnitWeight > 0.0) {
							sWeightUom = oOrderLine.getItem_Weight_Uom();
						}
					}

					if (dUnitWeight <= 0.0 && oItem != null) {
						dUnitWeight = oItem.getUnit_Weight();
						sWeightUom = oItem.getUnit_Weight_Uom();
					}

					if (oItem != null) {
						dUnitVolume = oItem.getUnit_Volume();
						sVolumeUom = oItem.getUnit_Volume_Uom();
					}

					dWeight = dQty * dUnitWeight;
					dVolume = dQty * dUnitVolume;

					// A line whose weight or volume UOM is empty adds nothing to that total, for
					// example when there is no item and no order line.
					if (!YFCObject.isVoid(sWeightUom)) {
						dLooseWeight +=
							oUomUtils.convertUOM(
								oEnv,
								sWeightUom,
								sUnitWeightUom,
								dWeight,
								oShipment.getEnterprise_Code());
					}
					if (!YFCObject.isVoid(sVolumeUom)) {
						dLooseVolume +=
							oUomUtils.convertUOM(
								oEnv,
								sVolumeUom,
								sUnitVolumeUom,
								dVolume,
								oShipment.getEnterprise_Code());
					}
				}
			}
		}

		//store the loose weight and volume on the shipment object
		//so that callers can read them back.
		oShipment.setAttribute("LooseWeight", new Double(dLooseWeight));
		oShipment.setAttribute("LooseVolume", new Double(dLooseVolume));
		return;
	}

	private boolean areAllShipmentsInLoadStopPickedUp(YFS_Load_Stop oLoadStop) {
		List oLoadShipmentList = oLoadStop.getPickupLoadStopDetailsList();
		Iterator iter = oLoadShipmentList.iterator();
		while (iter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) iter.next();
			if (!YFCObject.equals(oLoadShipment.getPickup_Update_Received(), "Y")) {
				return false;
			}
		}
		return true;
	}

	private boolean isThisStopLoadOriginStop(YFSContext oEnv, YFS_Load_Stop oLoadStop, YFS_Load oLoad) {
		boolean bIsThisStopLoadOriginStop = false;
		// Origin means sequence -1 and a match on the load origin, either by node or by address
		// key.
		if ((!YFCObject.isVoid(oLoadStop.getStop_Node())
			&& YFCObject.equals(oLoadStop.getStopSequenceNo(), -1L)
			&& YFCObject.equals(oLoadStop.getStop_Node(), oLoad.getOrigin_Node()))
			|| (!YFCObject.isVoid(oLoadStop.getStop_Address_Key())
				&& YFCObject.equals(oLoadStop.getStopSequenceNo(), -1L)
				&& YFCObject.equals(
					oLoadStop.getStop_Address_Key(),
					oLoad.getOrigin_Address_Key()))) {
			bIsThisStopLoadOriginStop = true;
		}

		return bIsThisStopLoadOriginStop;
	}

	private boolean isThisStopLoadDestinationStop(YFSContext oEnv, YFS_Load_Stop oLoadStop, YFS_Load oLoad) {
		boolean bIsThisStopLoadDestinationStop = false;

		// Destination means sequence 99999 and a match on the load destination, either by node or
		// by address key.
		if ((!YFCObject.isVoid(oLoadStop.getStop_Node())
			&& YFCObject.equals(oLoadStop.getStopSequenceNo(), 99999L)
			&& YFCObject.equals(oLoadStop.getStop_Node(), oLoad.getDestination_Node()))
			|| (!YFCObject.isVoid(oLoadStop.getStop_Address_Key())
				&& YFCObject.equals(oLoadStop.getStopSequenceNo(), 99999L)
				&& YFCObject.equals(
					oLoadStop.getStop_Address_Key(),
					oLoad.getDestination_Address_Key()))) {
			bIsThisStopLoadDestinationStop = true;
		}
		return bIsThisStopLoadDestinationStop;
	}

	private boolean isThisStopShipmentOriginStop(
		YFSContext oEnv,
		YFS_Load_Stop oLoadStop,
		YFS_Shipment oShipment) {

		boolean bIsThisStopShipmentOriginStop = false;
		if ((!YFCObject.isVoid(oLoadStop.getStop_Node())
			&& YFCObject.equals(oLoadStop.getStop_Node(), oShipment.getShipnode_Key()))
			|| (!YFCObject.isVoid(oLoadStop.getStop_Address_Key())
				&& YFCObject.equals(oLoadStop.getStop_Address_Key(), oShipment.getFrom_Address_Key()))) {
			bIsThisStopShipmentOriginStop = true;
		}

		return bIsThisStopShipmentOriginStop;
	}

	//returns true if the load status audit needs to be written.
	private boolean isTransportStatusUpdateRequired(YFSContext oEnv, YFCElement eLoadStatusAuditElem) {
		boolean bIsTransportStatusUpdateRequired = false;
		// Any one of these non-empty attributes is enough to write a load status audit.
		if (!YFCObject.isNull(eLoadStatusAuditElem)
			&& (!YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("TransportStatusCode"))
				|| !YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("TransportStatusDate"))
				|| !YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("ReasonText"))
				|| !YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("ReasonCode"))
				|| !YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("Location"))
				|| !YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("City"))
				|| !YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("State"))
				|| !YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("Country"))
				|| !YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("ZipCode"))
				|| !YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("Latitude"))
				|| !YFCObject.isVoid(eLoadStatusAuditElem.getAttribute("Longitude"))
				|| !YFCObject.isVoid(
					eLoadStatusAuditElem.getAttribute("TransportationStatusText")))) {
			bIsTransportStatusUpdateRequired = true;
		}

		return bIsTransportStatusUpdateRequired;

	}

	//returns back true if any primary attribute of Load Stop has been specified
	//this primary attribute is the one which is used to load the load stop
	private boolean isStopUpdatesRequired(YFSContext oEnv, YFCElement inDocElem) {
		boolean bIsStopUpdatesRequired = false;

		YFCElement eLoadStopElem = inDocElem.getChildElement("LoadStop");

		//if one of the batons specified, indicate coming out of the origin or
		//reaching destination then stop updates are required
		if (confirmAllShipmentsForLoadOrigin(oEnv, inDocElem)
			|| deliverAllShipmentsForLoadDestination(oEnv, inDocElem)) {
			bIsStopUpdatesRequired = true;
		} else if (!YFCObject.isNull(eLoadStopElem)) {
			// A StopAddress child alone is enough to count as a stop update, even when it is
			// empty.
			if (!YFCObject.isVoid(eLoadStopElem.getAttribute("StopNode"))
				|| !YFCObject.isVoid(eLoadStopElem.getAttribute("StopAddressKey"))
				|| !YFCObject.isVoid(eLoadStopElem.getAttribute("LoadStopKey"))) {
				bIsStopUpdatesRequired = true;
			}

			YFCElement eStopAddressElem = eLoadStopElem.getChildElement("StopAddress");
			if (!YFCObject.isNull(eStopAddressElem)) {
				//if any details of the stop address have been specified
				bIsStopUpdatesRequired = true;
			}

		}

		return bIsStopUpdatesRequired;
	}

	private YFS_Load_Stop getLoadStop(YFSContext oEnv, YFS_Load oLoad, YFCElement inDocElem) {

		YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
		YFCElement eLoadStopElem = inDocElem.getChildElement("LoadStop", true);
		eLoadStopElem.setAttribute("LoadKey", oLoad.getLoad_Key());
		// The origin and destination flags replace any stop given in the input. Origin wins when
		// both are set.
		if (confirmAllShipmentsForLoadOrigin(oEnv, inDocElem)) {
			//set the stop node or stop address of the load origin
			modifyLoadStopAndAddressInInputXMLForOrigin(oEnv, oLoad, eLoadStopElem);
		} else if (deliverAllShipmentsForLoadDestination(oEnv, inDocElem)) {
			//set the stop node or stop address of the load destination
			modifyLoadStopAndAddressInInputXMLForDestination(oEnv, oLoad, eLoadStopElem);
		}
		//at this point eLoadStopElm will have atleast
		//loadkey + stopnode/ loadkey + stopaddress
		//or simply load stop key, in case of 
		//simple stop updates

		String sLoadStopKey = eLoadStopElem.getAttribute("LoadStopKey");
		String sStopNode = eLoadStopElem.getAttribute("StopNode");
		String sStopAddressKey = eLoadStopElem.getAttribute("StopAddressKey");

		//get the Stop Address Key from the Node Key.
		if (YFCObject.isVoid(sLoadStopKey)) {
			if (!YFCObject.isVoid(sStopNode)) {
				YFS_Ship_Node oShipNode =
					YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sStopNode);
				if (oShipNode != null) {
					YFS_Person_Info piForLoadStop =
						YSCFactory.getInstance().getUpdatedPersonInfo(
							oEnv,
							oShipNode.getShipNodePersonInfo(),
							YFS_Load_Stop.getTableCode());
					if (piForLoadStop != null) {
						eLoadStopElem.setAttribute("StopAddressKey", piForLoadStop.getPerson_Info_Key());
					}
				} else {
					eLoadStopElem.setAttribute("StopAddressKey", "");
				}
				YFCElement oStopAddressElem = eLoadStopElem.getChildElement("StopAddress");
				if (oStopAddressElem != null) {
					eLoadStopElem.removeChild(oStopAddressElem);
				}
			} else {
				//set the Stop Address Info properly here.
				setStopAddressInfo(oEnv, eLoadStopElem);
			}
		}

		PLTQueryBuilder builder = getLoadStopWhereClause(eLoadStopElem);
		cat.debug("the sWhereClause to get the Load Stop List is " + builder.getReadableWhereClause());

		YFS_Load_Stop oLoadStop = null;

		//if the load stop cannot be identified uniquely, take the
		//unreached stop with the least sequence no from the matching stops.
		if (YFCObject.isVoid(eLoadStopElem.getAttribute("LoadStopKey"))
			&& (YFCObject.isVoid(eLoadStopElem.getAttribute("LoadKey"))
				|| YFCObject.isVoid(eLoadStopElem.getAttribute("StopNode"))
				|| YFCObject.isVoid(eLoadStopElem.getAttribute("StopSequenceNo")))
			&& (YFCObject.isVoid(eLoadStopElem.getAttribute("LoadKey"))
				|| YFCObject.isVoid(eLoadStopElem.getAttribute("StopAddressKey"))
				|| YFCObject.isVoid(eLoadStopElem.getAttribute("StopSequenceNo")))) {

			List oLoadStopList =
				YFS_Load_StopDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
			if (oLoadStopList != null) {
				if (oLoadStopList.size() == 1) {
					oLoadStop = (YFS_Load_Stop) oLoadStopList.get(0);
				} else {
					oLoadStop = getLoadStopWithLeastSeq(oLoadStopList);
				}
			}
		} else {
			oLoadStop = YFS_Load_StopDBHome.getInstance().selectWithWhere(oEnv, builder, true, true);
		}

		//if this could not have returned a value then throw error message here...
		if (YFCObject.isNull(oLoadStop)) {
			// Reached with a null stop when none matches or all matching stops are already
			// reached. The given error code is ignored and YDM00028 is always thrown.
			throwErrorForLoadStop(oEnv, eLoadStopElem, "YDM00028");
		}

		// Reloads the stop through the transaction cache so that later updates act on the cached
		// instance.
		oLoadStop = oTranCache.getLoadStop(oEnv, oLoadStop.getLoad_Stop_Key());

		//the actual dates present in the XML get overwritten here.
		if (inDocElem.hasAttribute("ActualDepartureDate")) {
			oLoadStop.setActual_Departure_Date(
				(YFCDate) inDocElem.getDateTimeAttribute("ActualDepartureDate"));
		}
		if (inDocElem.hasAttribute("ActualArrivalDate")) {
			oLoadStop.setActual_Arrival_Date(
				(YFCDate) inDocElem.getDateTimeAttribute("ActualArrivalDate"));
		}
		// A date still at HIGH_DATE after the input is applied is taken to mean unset and becomes
		// the database date.
		if (YFCDate.HIGH_DATE.equals(oLoadStop.getActual_Arrival_Date())) {
			oLoadStop.setActual_Arrival_Date(oEnv.getDBDate());
		}
		if (YFCDate.HIGH_DATE.equals(oLoadStop.getActual_Departure_Date())) {
			oLoadStop.setActual_Departure_Date(oEnv.getDBDate());
		}
		return oLoadStop;
	}

	PLTQueryBuilder getLoadStopWhereClause(YFCElement eLoadStopElem) {
		PLTQueryBuilder builder = YFS_Load_StopDBHome.getInstance().getWhereClausePS(eLoadStopElem);
		builder.appendWhereByDefault();
		return builder;
	}

	//called when it is impossible to find exact load stop using the input xml
	//this is because we have multiple stops here
	private YFS_Load_Stop getLoadStopWithLeastSeq(List oLoadStopList) {

		//sort the stops by ascending sequence no
		Collections.sort(oLoadStopList, new Comparator() {
			public int compare(Object arg1, Object arg2) {
				YFS_Load_Stop oStop1 = (YFS_Load_Stop) arg1;
				YFS_Load_Stop oStop2 = (YFS_Load_Stop) arg2;
				long seq1 = oStop1.getStopSequenceNo();
				long seq2 = oStop2.getStopSequenceNo();
				if (seq1 > seq2) {
					return 1;
				} else if (seq1 < seq2) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		// Stops that are already reached are skipped; null comes back when every matching stop is
		// reached.
		for (int i = 0; i < oLoadStopList.size(); i++) {
			YFS_Load_Stop oStop = (YFS_Load_Stop) oLoadStopList.get(i);
			if (!YFCObject.equals("Y", oStop.getStop_Reached())) {
				//if this is the load stop which  has been
				//not reached but is of the least sequence no.
				return oStop;
			}
		}
		return null;
	}

	private YFS_Load getLoad(YFSContext oEnv, YFCElement inDocElem) {
		YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);

		YFS_Load oLoad = null;
		if (!YFCObject.isVoid(inDocElem.getAttribute("LoadKey"))) {
			oLoad = oTranCache.getLoad(oEnv, inDocElem.getAttribute("LoadKey"), true);
		} else {
			oLoad = oTranCache.getLoadWithUniqueKeys(oEnv, inDocElem.getAttribute("LoadNo"), true);
		}

		// oLoad is null here, so the error carries no load attributes.
		if (YFCObject.isNull(oLoad)) {
			//throw appropriate error message
			throwErrorForLoad(oEnv, oLoad, "YDM00029");
		}

		return oLoad;
	}

	private boolean confirmAllShipmentsForLoadStop(YFSContext oEnv, YFCElement inDocElem) {
		boolean bConfirmAllShipmentsForLoadStop = false;
		if (YFCObject.equals("Y", inDocElem.getAttribute("ConfirmAllShipmentsForStop"))) {
			bConfirmAllShipmentsForLoadStop = true;
		}

		return bConfirmAllShipmentsForLoadStop;
	}

	private boolean confirmAllShipmentsForLoadOrigin(YFSContext oEnv, YFCElement inDocElem) {
		boolean bConfirmAllShipmentsForLoadOrigin = false;
		if (YFCObject.equals("Y", inDocElem.getAttribute("LoadLeftOrigin"))) {
			bConfirmAllShipmentsForLoadOrigin = true;
		}

		return bConfirmAllShipmentsForLoadOrigin;
	}

	private boolean deliverAllShipmentsForLoadStop(YFSContext oEnv, YFCElement inDocElem) {
		boolean bDeliverAllShipmentsForLoadStop = false;
		if (YFCObject.equals("Y", inDocElem.getAttribute("DeliverAllShipmentsForStop"))) {
			bDeliverAllShipmentsForLoadStop = true;
		}
		return bDeliverAllShipmentsForLoadStop;
	}

	private boolean deliverAllShipmentsForLoadDestination(YFSContext oEnv, YFCElement inDocElem) {
		boolean bDeliverAllShipmentsForLoadDestination = false;
		if (YFCObject.equals("Y", inDocElem.getAttribute("LoadReachedDestination"))) {
			bDeliverAllShipmentsForLoadDestination = true;
		}
		return bDeliverAllShipmentsForLoadDestination;
	}

	private void modifyLoadStopAndAddressInInputXMLForOrigin(
		YFSContext oEnv,
		YFS_Load oLoad,
		YFCElement eLoadStopElem) {

		if (!YFCObject.isVoid(oLoad.getOrigin_Node())) {
			eLoadStopElem.setAttribute("StopNode", oLoad.getOrigin_Node());
			eLoadStopElem.setAttribute("StopAddressKey", "");
		} else {
			eLoadStopElem.setAttribute("StopAddressKey", oLoad.getOrigin_Address_Key());
			eLoadStopElem.setAttribute("StopNode", "");
		}
	}

	private void modifyLoadStopAndAddressInInputXMLForDestination(
		YFSContext oEnv,
		YFS_Load oLoad,
		YFCElement eLoadStopElem) {

		if (!YFCObject.isVoid(oLoad.getDestination_Node())) {
			eLoadStopElem.setAttribute("StopNode", oLoad.getDestination_Node());
			eLoadStopElem.setAttribute("StopAddressKey", "");
		} else {
			eLoadStopElem.setAttribute("StopAddressKey", oLoad.getDestination_Address_Key());
			eLoadStopElem.setAttribute("StopNode", "");
		}
	}

	//perform pickup/deposit updates for stop
	private void performPickupAndDropUpdateForShipmentFromDB(
		YFSContext oEnv,
		YFS_Load oLoad,
		YFS_Load_Stop oLoadStop,
		YFCElement inDocElem,
		String sTagName,
		boolean bShipmentPickedUpAtStop,
		boolean bShipmentDroppedOffAtStop) {

		cat.beginTimer("performPickupAndDropUpdateForShipmentFromDB");
		YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
		List listLoadShipment = null;
		if (YFCObject.equals(sTagName, "ShipmentsPickedUp")) {
			listLoadShipment = oLoadStop.getPickupLoadStopDetailsList();
		} else {
			listLoadShipment = oLoadStop.getDropoffLoadStopDetailsList();
		}

		YFS_Load_Shipment oLoadShipment = null;

		Iterator i = listLoadShipment.iterator();

		// for each load shipment, get the shipment object
		while (i.hasNext()) {
			// Each row is reloaded through the transaction cache so the flag update goes to the
			// cached instance.
			oLoadShipment =
				oTranCache.getLoadShipment(oEnv, ((YFS_Load_Shipment) i.next()).getLoad_Shipment_Key());

			actualUpdateLoadShipment(
				oEnv,
				inDocElem,
				oLoadShipment,
				oLoadStop,
				oLoadShipment.getShipment(),
				bShipmentPickedUpAtStop,
				bShipmentDroppedOffAtStop);
		}
				
		cat.endTimer("performPickupAndDropUpdateForShipmentFromDB");
	}

	//perform pickup/ deposit updates for stop. Note here we have
	//to traverse the input XML and pick out the shipments on it
	private void performPickupAndDropUpdatesForShipmentsUsingInputXML(
		YFSContext oEnv,
		YFS_Load oLoad,
		YFS_Load_Stop oLoadStop,
		YFCElement inDocElem,
		String sTagName,
		boolean bShipmentPickedUpAtStop,
		boolean bShipmentDroppedOffAtStop) {

		cat.beginTimer("performPickupUpdatesForShipmentsUsingInputXML");

		YFCElement oShipmentsElem = inDocElem.getChildElement(sTagName);
		YFS_Load_Shipment oLoadShipment = null;
		YFCElement oShipmentElem = null;

		// there are special cases, that this element might not be specified
		// in the input xml
		if (!YFCObject.isNull(oShipmentsElem)) {
			YFS_Shipment oShipment = null;
			for (YFCIterable<YFCElement> l = oShipmentsElem.getChildren(); l.hasNext();) {
				oShipmentElem = l.next();
				// Children with any other tag are ignored. A missing container element means
				// nothing is updated.
				if (YFCObject.equals(oShipmentElem.getTagName(), "Shipment")) {
					oShipment = YFS_ShipmentDBHome.getInstance().selectWithKey(oEnv, oShipmentElem);

					// throws if the shipment does not exist
					checkIfShipmentValidForOperation(oEnv, oShipment);
					// Throws YDM00030 if the shipment is not on the load, or if this stop is not
					// its pickup stop (for a pickup) or its dropoff stop (for a dropoff).
					oLoadShipment =
						getLoadShipment(
							oEnv,
							oLoadStop,
							oLoad,
							oShipment,
							bShipmentPickedUpAtStop,
							bShipmentDroppedOffAtStop);

					actualUpdateLoadShipment(
						oEnv,
						inDocElem,
						oLoadShipment,
						oLoadStop,
						oShipment,
						bShipmentPickedUpAtStop,
						bShipmentDroppedOffAtStop);
				}

			}
		}
		cat.endTimer("performPickupUpdatesForShipmentsUsingInputXML");
	}

	private void checkIfShipmentValidForOperation(YFSContext oEnv, YFS_Shipment oShipment) {
		if (YFCObject.isNull(oShipment)) {
			YFCException ex = new YFCException("YDM00017");
			throw ex;
		}
	}

	private YFS_Load_Shipment getLoadShipment(
		YFSContext oEnv,
		YFS_Load_Stop oLoadStop,
		YFS_Load oLoad,
		YFS_Shipment oShipment,
		boolean bShipmentPickedUpAtStop,
		boolean bShipmentDroppedOffAtStop) {

		YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
		YFS_Load_Shipment oLoadShipment =
			oTranCache.getLoadShipmentWithUniqueKeys(oEnv, oShipment.getShipment_Key(), oLoad.getLoad_Key());
		if (YFCObject.isNull(oLoadShipment)) {
			//throw error that the shipment is not part of the load
			YFCException ex = new YFCException("YDM00030");
			ex.setAttribute("LoadKey", oLoad.getLoad_Key());
			ex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			throw ex;
		}

		if (bShipmentPickedUpAtStop
			&& !YFCObject.equals(oLoadShipment.getPickup_Stop_Key(), oLoadStop.getLoad_Stop_Key())) {
			//throw error saying that the pickup stop for this shipment is different
			YFCException ex = new YFCException("YDM00030");
			ex.setAttribute("LoadKey", oLoad.getLoad_Key());
			ex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			ex.setAttribute("PickupStopKey", oLoadShipment.getPickup_Stop_Key());
			ex.setAttribute("LoadStopKey", oLoadStop.getLoad_Stop_Key());
			throw ex;
		}

		if (bShipmentDroppedOffAtStop
			&& !YFCObject.equals(oLoadShipment.getDropoff_Stop_Key(), oLoadStop.getLoad_Stop_Key())) {
			//throw error saying that the dropoff stop for this shipment is different
			YFCException ex = new YFCException("YDM00030");
			ex.setAttribute("LoadKey", oLoad.getLoad_Key());
			ex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			ex.setAttribute("DropoffStopKey", oLoadShipment.getDropoff_Stop_Key());
			ex.setAttribute("LoadStopKey", oLoadStop.getLoad_Stop_Key());
			throw ex;
		}

		return oLoadShipment;
	}

	private boolean getShipmentPickupListFromDB(YFSContext oEnv, YFCElement inDocElem) {
		boolean bGetShipmentPickupListFromDB = false;

		// if anyone of the two baton is specified as yes then perform the batons
		if (confirmAllShipmentsForLoadStop(oEnv, inDocElem) || confirmAllShipmentsForLoadOrigin(oEnv, inDocElem)) {
			bGetShipmentPickupListFromDB = true;
		}

		return bGetShipmentPickupListFromDB;
	}

	private boolean getShipmentDropOffListFromDB(YFSContext oEnv, YFCElement inDocElem) {
		boolean bGetShipmentDropOffListFromDB = false;

		// if anyone of the two baton is specified as yes then perform the batons
		if (deliverAllShipmentsForLoadStop(oEnv, inDocElem)
			|| deliverAllShipmentsForLoadDestination(oEnv, inDocElem)) {
			bGetShipmentDropOffListFromDB = true;
		}

		return bGetShipmentDropOffListFromDB;
	}

	private void updateLoadShipment(YFSContext oEnv, YFS_Load oLoad, YFS_Load_Stop oLoadStop, YFCElement inDocElem) {

		// decide whether the list of shipments that need to be 
		// processed for their pickup and drop should be got 
		// from DB or from the input XML only.
		if (getShipmentPickupListFromDB(oEnv, inDocElem)) {
			// get the the list of shipments for which the pickup updates
			// should be done from the load stop.
			performPickupAndDropUpdateForShipmentFromDB(
				oEnv,
				oLoad,
				oLoadStop,
				inDocElem,
				"ShipmentsPickedUp",
				true,
				false);
		} else {
			performPickupAndDropUpdatesForShipmentsUsingInputXML(
				oEnv,
				oLoad,
				oLoadStop,
				inDocElem,
				"ShipmentsPickedUp",
				true,
				false);
		}

		// now do the dropoff updates for shipments
		if (getShipmentDropOffListFromDB(oEnv, inDocElem)) {
			// get the the list of shipments for which the dropoff updates
			// should be done from the load stop.
			performPickupAndDropUpdateForShipmentFromDB(
				oEnv,
				oLoad,
				oLoadStop,
				inDocElem,
				"ShipmentsDroppedOff",
				false,
				true);
		} else {
			performPickupAndDropUpdatesForShipmentsUsingInputXML(
				oEnv,
				oLoad,
				oLoadStop,
				inDocElem,
				"ShipmentsDroppedOff",
				false,
				true);
		}
	}

	private YDMLoadMoveStatusStruct fillLoadMoveStatusStruct(
		YFSContext oEnv,
		YFS_Load oLoad,
		String sLoadStatus,
		YFCElement eLoadStatusAuditElem,
		String sTransactionId) {
		YDMLoadMoveStatusStruct oMoveStatusStruct = new YDMLoadMoveStatusStruct();
		oMoveStatusStruct.oLoad = oLoad;
		oMoveStatusStruct.sTransactionId = sTransactionId;
		oMoveStatusStruct.sBaseDropStatus = sLoadStatus;
		oMoveStatusStruct.eLoadStatusAuditElem = eLoadStatusAuditElem;
		return oMoveStatusStruct;
	}

	private void performShipConfirmAndOrDeliverUpdates(
		YFSContext oEnv,
		YFCElement inDocElem,
		YFS_Load_Stop oLoadStop,
		YFS_Shipment oShipment) {

		// Confirm must run before the deliver check, because isShipmentDelivered requires the
		// confirm flag. The shipment is reloaded from the database so the deliver check sees the
		// state that confirm wrote.
		if (shouldShipConfirmUpdatesBePerfomedForTheShipmentAtThisStop(oEnv, oLoadStop, oShipment)) {
			//confirm the whole shipment with the stop node as current node
			canConfirmShipment(oEnv, oShipment);
			confirmShipment(oEnv, oShipment, oLoadStop);
			//need to refetch the shipment as it has been changed
			//by the above call to confirm shipment.
			oShipment =
				YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, oShipment.getShipment_Key());
		}

		//now check if this needs to do shipment deliver updates
		if (shouldDeliverUpdatesBePerfomedForTheShipmentAtThisStop(oEnv, oLoadStop, oShipment)) {
			YDMShipmentMoveStatusStruct oMoveStatusStruct = fillDeliverShipmentInputStruct(oEnv, oShipment, inDocElem);
			new YDMDeliverShipment().deliverShipment(oEnv, oMoveStatusStruct, false);
		}
	}

	 public void confirmShipment(
		YFSContext oEnv,
		YFS_Shipment oShipment,
		YFS_Load_Stop oLoadStop) {
		YFCDocument confirmShipmentDoc = YFCDocument.createDocument("Shipment");
		YFCElement eConfirmShipmentElem = confirmShipmentDoc.getDocumentElement();
		eConfirmShipmentElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
		// Confirms the whole shipment at the stop node. ManifestBeingClosed is passed on only when
		// this instance was told the manifest is closing.
		eConfirmShipmentElem.setAttribute("ShipComplete", "Y");
		eConfirmShipmentElem.setAttribute("LoadBeingConfirmed", "Y");
		eConfirmShipmentElem.setAttribute("CurrentNode", oLoadStop.getStop_Node());
		if (getManifestBeingClosed()) {
			eConfirmShipmentElem.setAttribute("ManifestBeingClosed", "Y");
		}
		new YDMConfirmShipment().confirmShipment(oEnv, confirmShipmentDoc, false); 
	}

	private YDMShipmentMoveStatusStruct fillDeliverShipmentInputStruct(
		YFSContext oEnv,
		YFS_Shipment oShipment,
		YFCElement inDocElem) {
		YDMShipmentMoveStatusStruct oMoveStatusStruct = new YDMShipmentMoveStatusStruct();
		oMoveStatusStruct.oShipment = oShipment;

		oMoveStatusStruct.sTransactionId =
			YDMWorkflowBridge.getTransactionIdForBaseTransactionId(
				oEnv,
				oShipment.getPipeline_Key(),
				"",
				"DELIVER_SHIPMENT");

		return oMoveStatusStruct;
	}

	private void throwErrorForLoad(YFSContext oEnv, YFS_Load oLoad, String sErrorCode) {
		YFCException oEx = new YFCException(sErrorCode);
		if (!YFCObject.isNull(oLoad)) {
			oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
			oEx.setAttribute("LoadNo", oLoad.getLoad_No());
		}
		throw oEx;
	}

	private void throwErrorForLoadStop(YFSContext oEnv, YFCElement eLoadStopElem, String sErrorCode) {
		YFCException ex = new YFCException("YDM00028");
		ex.setAttribute("LoadKey", eLoadStopElem.getAttribute("LoadKey"));
		ex.setAttribute("StopNode", eLoadStopElem.getAttribute("StopNode"));
		ex.setAttribute(
			"StopAddressKey",
			eLoadStopElem.getAttribute("StopAddressKey"));
		throw ex;
	}

	private void setStopAddressInfo(YFSContext oEnv, YFCElement eLoadStopElem) {

		String sStopAddressKey = eLoadStopElem.getAttribute("StopAddressKey");
		if (YFCObject.isVoid(sStopAddressKey)) {
			YFCElement oStopAddressElem = eLoadStopElem.getChildElement("StopAddress");
			if (oStopAddressElem != null) {
				YFS_Person_Info oStopAddress = YFS_Person_Info.newInstance(oEnv);
				oStopAddress.readXML(oStopAddressElem);

				//Since the personinfo key is not sent in the input XML
				//we need to check whether the whole address matches with some
				//existing personinfo to get the personinfokey.
				if (YFS_Person_InfoDBHomeExtn.ifPIExist(oEnv, oStopAddress)) {
					eLoadStopElem.setAttribute(
						"StopAddressKey",
						oStopAddress.getPerson_Info_Key());
					eLoadStopElem.removeChild(oStopAddressElem);
				}
			}
		}
		// StopNode is always cleared. An address with no matching existing record stays as a child
		// element and takes part in the where clause.
		eLoadStopElem.setAttribute("StopNode", "");
	}

	//checks whether the stop updates can be performed for a load in its current state.
	private void validateStopPickupDepositUpdates(YFSContext oEnv, YFS_Load oLoad, String sTransactionId) {

		cat.timer("Begin validateStopPickupDepositUpdates:");

		boolean bCanConfirmLoad = canConfirmLoad(oEnv, oLoad, sTransactionId);
		//if the operation cannot be performed on the load, given it current status
		//then throw error saying invalid operation for this object.
		if (!bCanConfirmLoad) {
			YFCException e = new YFCException("YCP0139");
			throw e;
		}
		cat.timer("End validateStopPickupDepositUpdates:");
	}

	//checks whether the stop updates of batons can be performed for a load in its current state.
	private void validateStopUpdatesForLoad(YFSContext oEnv, YFS_Load oLoad, YFCElement inDocElem) {
		cat.timer("Begin validateStopUpdatesForLoad:");

		// At a DCM-integrated origin one of the confirm flags must be set, otherwise YCP0139 is
		// thrown.
		if (!confirmAllShipmentsForLoadStop(oEnv, inDocElem)
			&& !confirmAllShipmentsForLoadOrigin(oEnv, inDocElem)) {
			//if none of the confirm batons is set
			//then throw error saying invalid operation for this object.
			YFCException e = new YFCException("YCP0139");
			throw e;
		}
		cat.timer("End validateStopUpdatesForLoad:");
	}

	private boolean canConfirmLoad(YFSContext oEnv, YFS_Load oLoad, String sTransactionId) {
		cat.timer("Begin canConfirmLoad:");

		boolean bCanConfirmLoad = true;
		bCanConfirmLoad = isLoadInCorrectStatus(oEnv, oLoad, sTransactionId);

		if (bCanConfirmLoad) {
			bCanConfirmLoad = checkForLoadContainerConfirmation(oEnv, oLoad, sTransactionId);
		}
		cat.timer("End canConfirmLoad:");
		return bCanConfirmLoad;
	}

	private boolean isLoadInCorrectStatus(YFSContext oEnv, YFS_Load oLoad, String sTransactionId) {
		boolean bLoadInPickableStatus = true;

		// A load with no status skips the pipeline check and counts as pickable. Otherwise a
		// status outside the transaction's pickup statuses throws YDM00005 and does not return
		// false.
		if (!YFCObject.isVoid(oLoad.getStatus())) {
			bLoadInPickableStatus =
				YDMWorkflowBridge.isStatusInPipelinePickupTran(
					oEnv,
					oLoad.getPipeline_Key(),
					sTransactionId,
					oLoad.getStatus());
			if (!bLoadInPickableStatus) {
				YFCException ex = new YFCException("YDM00005");
				ex.setAttribute("TransactionId", sTransactionId);
				ex.setAttribute("Status", oLoad.getStatus());
				throw ex;
			}

			//validate whether the Loaded Containers are valid or not
			if (bLoadInPickableStatus && YFCObject.equals(oLoad.getStatus(), "1150")) {
				validateLoadedContainers(oEnv, oLoad);
			}

		}
		return bLoadInPickableStatus;
	}

	private void validateLoadedContainers(YFSContext oEnv, YFS_Load oLoad) {
		List oLoadedList = oLoad.getLoaded_ContainerList();
		YFS_Loaded_Container oLoadedContainer = null;
		Iterator i = oLoadedList.iterator();

		while (i.hasNext()) {
			oLoadedContainer = (YFS_Loaded_Container) i.next();
			if (YFCObject.equals(oLoadedContainer.getValid_Flag(), "N")) {
				YFCException e = new YFCException("YDM00187");
				e.setAttribute("LoadKey", oLoadedContainer.getLoad_Key());
				e.setAttribute("ContainerKey", oLoadedContainer.getContainer_Key());
				e.setAttribute("TrailerNo", oLoadedContainer.getTrailer_No());
				throw e;
			}

		}
	}

	private boolean checkForLoadContainerConfirmation(YFSContext oEnv, YFS_Load oLoad, String sTransactionId) {
		cat.timer("Begin checkForLoadContainerConfirmation:");
		boolean bAllContainersPacked = true;

		List oLoadContainerList = oLoad.getLoadContainerList();
		cat.debug("Total Load Containers:" + oLoadContainerList.size());

		Iterator i = oLoadContainerList.iterator();
		YFS_Shipment_Container oLoadContainer = null;
		while (i.hasNext()) {
			oLoadContainer = (YFS_Shipment_Container) i.next();
			// The flag is overwritten on each pallet, so the returned value reflects only the last
			// pallet checked; with no pallets it stays true.
			if (YFCObject.equals(oLoadContainer.getContainer_Type(), "Pallet")) {
				// only Pallet level containers are checked here
				bAllContainersPacked = YDMContainerCommon.getInstance().canConfirmContainer(oEnv, oLoadContainer);

			}
		}
		cat.timer("End checkForLoadContainerConfirmation:");

		return bAllContainersPacked;
	}

	 private boolean canConfirmShipment(YFSContext oEnv, YFS_Shipment oShipment) {
		cat.timer("Begin canConfirmShipment:");
		
		boolean bCanConfirmShipment = isShipmentInCorrectStatus(oEnv, oShipment); 

		if (bCanConfirmShipment) {
			List oShipmentContainerList = oShipment.getContainerList();
			Iterator i = oShipmentContainerList.iterator();
			while (i.hasNext()) {
				YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) i.next();
				// Each container overwrites the flag, so only the result for the last container in
				// the list is returned. An empty container list leaves the status check result as
				// it is.
				bCanConfirmShipment =
					YDMContainerCommon.getInstance().canConfirmContainer(oEnv, oShipmentContainer);
			}
		}
		cat.timer("End canConfirmShipment:");
		return bCanConfirmShipment;
	}

	 private boolean isShipmentInCorrectStatus(YFSContext oEnv, YFS_Shipment oShipment) {
		cat.timer("Begin isShipmentInCorrectStatus:");
		boolean bShipmentInPickableStatus = true;

		// As with loads, an empty status is not validated. A status outside the confirm shipment
		// pickup statuses throws YDM00005 with the transaction id and status.
		if (!YFCObject.isVoid(oShipment.getStatus())) {
			//if the shipment has no status, there is nothing to validate.
			//otherwise check the status against the confirm shipment transaction in the pipeline.

			String sBaseTransactionId = "CONFIRM_SHIPMENT";
			// The transaction id is resolved through the ORDER_DELIVERY process type for the
			// shipment's document type, not from the load's transaction.
			String sProcessTypeKey =
				YDMWorkflowBridge.getProcessTypeForDocumentType(
					oEnv,
					oShipment.getDocument_Type(),
					"ORDER_DELIVERY");
			String sTransactionId =
				YDMWorkflowBridge.getTransactionIdForBaseTransactionId(
					oEnv,
					oShipment.getPipeline_Key(),
					sProcessTypeKey,
					sBaseTransactionId);
			bShipmentInPickableStatus =
				YDMWorkflowBridge.isStatusInPipelinePickupTran(
					oEnv,
					oShipment.getPipeline_Key(),
					sTransactionId,
					oShipment.getStatus());
			if (!bShipmentInPickableStatus) {
				YFCException ex = new YFCException("YDM00005");
				ex.setAttribute("TransactionId", sTransactionId);
				ex.setAttribute("Status", oShipment.getStatus());
				throw ex;
			}
		}

		cat.timer("End isShipmentInCorrectStatus:");

		return bShipmentInPickableStatus;
	}

	private void closeManifestsForBreakBulkNode(YFSContext oEnv, YFS_Load oLoad, YFS_Load_Stop oLoadStop) {
		// Runs after all pickup and deposit updates, so every shipment confirm has already
		// happened before manifests are checked and closed.
		boolean bIsCloseManifestRequired = isCloseManifestRequired(oEnv, oLoad, oLoadStop);
		cat.debug("Manifests to be closed for Break Bulk Node" + bIsCloseManifestRequired);
		if (bIsCloseManifestRequired) {
			//get all the shipments loaded at origin
			List oShipmentList = oLoad.getShipmentsLoadedAtOrigin();
			fillBBNManifestList(oShipmentList);
			closeAllBBNManifests(oEnv);
		}
	}

	//collects the manifests whose shipments are all confirmed
	private void fillBBNManifestList(List oShipmentList) {
		// Recursive: takes the manifest of the first shipment, removes all of that manifest's
		// shipments from the list, and recurses on what is left, so each manifest is visited once.
		// The list must be non-empty on entry, since get(0) on an empty list throws. The caller's
		// list is mutated and ends up empty.
		YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(0);
		YFS_Manifest oManifest = oShipment.getManifest();
		List oShipmentsBelongingToThisManifest = oManifest.getShipmentList();
		// oBBNManifestList is an instance field that is never cleared, so a manifest added on an
		// earlier call on the same instance is skipped here and closed again only if its closed
		// flag is still not "Y".
		if (!oBBNManifestList.contains(oManifest)) {

			boolean bManifestClose = true;

			Iterator oIter = oShipmentsBelongingToThisManifest.iterator();
			YFS_Shipment oTempShipment;
			while (oIter.hasNext()) {
				oTempShipment = (YFS_Shipment) oIter.next();
				// A single unconfirmed shipment keeps the whole manifest open; the manifest is
				// closed only when every shipment on it has shipment confirm updates done.
				if (!YFCObject.equals(oTempShipment.getShipment_Confirm_Updates_Done(), "Y")) {
					bManifestClose = false;
					break;
				}
			}
			if (bManifestClose) {
				oBBNManifestList.add(oManifest);
			}
		}
		// Removing this manifest's shipments guarantees progress; for example, 5 shipments split 3
		// and 2 across two manifests take exactly two calls.
		oShipmentList.removeAll(oShipmentsBelongingToThisManifest);
		if (oShipmentList.size() > 0) {
			fillBBNManifestList(oShipmentList);
		}

	}

	private boolean isCloseManifestRequired(YFSContext oEnv, YFS_Load oLoad, YFS_Load_Stop oLoadStop) {
		//if the load being received is not break bulkable
		//then there is nothing to close.
		if (!YFCObject.equals(oLoad.getIs_Break_Bulk_Load(), "Y")) {
			return false;
		}

		//the load has to be in status 1200
		if (!YFCObject.equals(oLoad.getStatus(), "1200")) {
			return false;
		}

		if (!isThisStopLoadOriginStop(oEnv, oLoadStop, oLoad)) {
			return false;
		}

		return true;
	}

	private void closeAllBBNManifests(YFSContext oEnv) {
		cat.debug("BBN Manifests list size :" + oBBNManifestList.size());
		Iterator i = oBBNManifestList.iterator();
		while (i.hasNext()) {
			YFS_Manifest oManifest = (YFS_Manifest) i.next();
			// An already closed manifest is skipped, so a repeated close is not issued for it.
			if (!YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")) {
				YFCDocument inDoc = YFCDocument.createDocument("Manifest");
				YFCElement inElem = inDoc.getDocumentElement();

				inElem.setAttribute("ManifestKey", oManifest.getManifest_Key());
				new YDMCloseManifest().closeManifest(oEnv, inDoc);
			}
		}
	}

}
