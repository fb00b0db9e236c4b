package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.struct.YDMIsContainerContentRequiredStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts,
		YCPConstants {
	/**
	 * Sentinel for an unset actual shipment date. Only a date equal to this value is replaced with
	 * the database date when shipping is confirmed.
	 */
	private static YFCDate _oHighShipDate = new YFCDate("25000101000000");
	
	private boolean _bWMSNode = false;
	
	private void updateShipmentInstructions(YFSContext oEnv, YFS_Shipment oShipment) {
		List oInstructionList = oShipment.getShipmentInstructionList();
		// Sequence numbers are filled in before the list is processed, so new instructions are
		// inserted with them.
		fillInstructionSeqNo(oEnv, oInstructionList);
		// Only shipment-level instructions are passed true, so only they go through
		// modification-rule checks.
		updateInstructions(oEnv, oShipment, oShipment.getShipment_Key(), oInstructionList, true);
	}
	
	private void updateShipmentContainerInstructions(YFSContext oEnv,
			YFS_Shipment_Container oShipmentContainer) {
		List oInstructionList = oShipmentContainer.getContainerInstructionList();
		fillInstructionSeqNo(oEnv, oInstructionList);
		updateInstructions(oEnv, oShipmentContainer.getShipment(), oShipmentContainer.getShipment_Container_Key(), oInstructionList, false);
	}
	
	private void updateShipmentLineInstructions(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
		List oInstructionList = oShipmentLine.getShipmentLineInstructionList();
		fillInstructionSeqNo(oEnv, oInstructionList);
		updateInstructions(oEnv, oShipmentLine.getShipment(), oShipmentLine.getShipment_Line_Key(), oInstructionList, false);
	}
	
	private void updateInstructions(YFSContext oEnv,
			YFS_Shipment oShipment, String sReferenceKey, List oInstructionList, boolean bIsShipmentLevel) {
		Iterator oIter = oInstructionList.iterator();
		while(oIter.hasNext()) {
			YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail)oIter.next();
		
			// On a WMS node, only shipment-level instructions may be added, changed or deleted.
			// Any such action on a container or line instruction throws YDM00218 before anything
			// is written.
			if(_bWMSNode && !bIsShipmentLevel && (YFCObject.equals(oInstruction.getAction(), "Delete") ||
				oInstruction.isNewRecord() || oInstruction.hasChanged())) {
				YFCException yex = new YFCException("YDM00218"); 
				yex.setAttribute("TableName", YFS_Instruction_Detail.getTableCode());
				yex.setAttribute("Action", oInstruction.getAction());
				throw yex;
			}
			
			if(YFCObject.equals(oInstruction.getAction(), "Delete")) {
				if(bIsShipmentLevel) {
					YDMShipmentStatusModify.validateModification(
						oEnv, "CHANGE_INSTRUCTION", oShipment,
						getOverrideModificationRulesAttr());
				}
				deleteInstruction(oEnv, oInstruction);
				// The delete goes through the iterator so the in-memory list keeps matching the
				// stored rows without a concurrent modification error.
				oIter.remove();
			} else if(oInstruction.isNewRecord()) {
				// Adding a shipment-level instruction is checked against modification rules,
				// except while the shipment itself is being created.
				if(!YFCObject.equals(oShipment.getAction(), "Create") && 
					bIsShipmentLevel) {
					YDMShipmentStatusModify.validateModification(
						oEnv, "ADD_INSTRUCTION", oShipment,
						getOverrideModificationRulesAttr());
				}
				// New instructions get the key of the shipment, container or line that owns the
				// list.
				oInstruction.setReference_Key(sReferenceKey);
				createInstruction(oEnv, oInstruction);
			} else if(oInstruction.hasChanged()) {
				if(bIsShipmentLevel) {
					YDMShipmentStatusModify.validateModification(
						oEnv, "CHANGE_INSTRUCTION", oShipment,
						getOverrideModificationRulesAttr());
				}
				updateInstruction(oEnv, oInstruction);
			}			
		}
	}

	private void deleteInstruction(YFSContext oEnv, YFS_Instruction_Detail oInstruction) {
		oInstruction.delete();		
	}
	
	private void createInstruction(YFSContext oEnv, YFS_Instruction_Detail oInstruction) {
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("InstructionDetailKey", oInstruction.getInstruction_Detail_Key());
		validateActionForCreate(
			oEnv, oInstruction, "Instruction",
			oErrorDetails);
		oInstruction.insert();		
	}
	
	private void updateInstruction(YFSContext oEnv, YFS_Instruction_Detail oInstruction) {
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("InstructionDetailKey", oInstruction.getInstruction_Detail_Key());
		validateActionForUpdate(
			oEnv, oInstruction, "Instruction",
			oErrorDetails);
		oInstruction.update();
	}

	private void updateShipmentCharges(YFSContext oEnv, YFS_Shipment oShipment) {
		List oShipmentChargeList = oShipment.getShipment_ChargeList();
		Iterator oIter = oShipmentChargeList.iterator();
		while(oIter.hasNext()) {
			YFS_Load_Shipment_Charge oShipmentCharge = (YFS_Load_Shipment_Charge)oIter.next();
			
			if(YFCObject.equals(oShipmentCharge.getAction(), "Delete")) {
				deleteShipmentCharge(oEnv, oShipmentCharge);
				oIter.remove();
			} else if(oShipmentCharge.isNewRecord()) {
				oShipmentCharge.setShipment_Key(oShipment.getShipment_Key());
				createShipmentCharge(oEnv, oShipmentCharge);
			} else if(oShipmentCharge.hasChanged()) {
				updateShipmentCharge(oEnv, oShipmentCharge);
			}			
		}
	}
	
	private void updateAdditionalDates(YFSContext oEnv, YFS_Shipment oShipment) {
		List oAdditionalDateList = oShipment.getAdditionalDateList();
		Iterator oIter = oAdditionalDateList.iterator();
		while(oIter.hasNext()) {
			YFS_Additional_Date oAdditionalDate = (YFS_Additional_Date)oIter.next();
			
			if(YFCObject.equals(oAdditionalDate.getAction(), "Delete")) {
				deleteAdditionalDate(oEnv, oAdditionalDate);
				oIter.remove();
			} else if(oAdditionalDate.isNewRecord()) {
				oAdditionalDate.setReference_Key(oShipment.getShipment_Key());
				// New additional dates are bound to this shipment's key with reference type "10".
				// performSanityCheck, run later during create, then finds these fields filled.
				oAdditionalDate.setReference_Type("10");
				createAdditionalDate(oEnv, oAdditionalDate);
			} else if(oAdditionalDate.hasChanged()) {
				updateAdditionalDate(oEnv, oAdditionalDate);
			}			
		}
	}
	
	/**
	 * Modification rules are checked before the row is deleted. A refused change throws before the
	 * delete and before the totals drop by this charge's actual and estimated amounts.
	 */
	private void deleteShipmentCharge(YFSContext oEnv, YFS_Load_Shipment_Charge oShipmentCharge) {
		YFS_Shipment oShipment = oShipmentCharge.getShipment();
		YDMShipmentStatusModify.validateModification(
			oEnv, "SHIPMENT_MODIFY_CHARGE", oShipment,
			getOverrideModificationRulesAttr());
		oShipmentCharge.delete();
		// Update total actual monetary value
		oShipment.setTotal_Actual_Charge(
			oShipment.getTotal_Actual_Charge() -
			oShipmentCharge.getActual_Charge());
		// Update total estimated monetary value
		oShipment.setTotal_Estimated_Charge(
			oShipment.getTotal_Estimated_Charge() -
			oShipmentCharge.getEstimated_Charge());		
	}
	
	/**
	 * The shipment totals grow by the new charge only after validation and insert have succeeded.
	 * Modification rules are skipped while the shipment itself is being created.
	 */
	private void createShipmentCharge(YFSContext oEnv,
			YFS_Load_Shipment_Charge oShipmentCharge) {
		YFS_Shipment oShipment = oShipmentCharge.getShipment();
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("LoadShipmentChargeKey",
				oShipmentCharge.getLoad_Shipment_Charge_Key());
		validateActionForCreate(
			oEnv, oShipmentCharge, "ShipmentCharges",
			oErrorDetails);
		if(!YFCObject.equals(oShipment.getAction(), "Create"))
			YDMShipmentStatusModify.validateModification(
				oEnv, "SHIPMENT_MODIFY_CHARGE", oShipment,
				getOverrideModificationRulesAttr());
		oShipmentCharge.insert();
		// Update total actual monetary value
		oShipment.setTotal_Actual_Charge(
			oShipment.getTotal_Actual_Charge() + oShipmentCharge.getActual_Charge());
		// Update total estimated monetary value
		oShipment.setTotal_Estimated_Charge(
			oShipment.getTotal_Estimated_Charge() +	oShipmentCharge.getEstimated_Charge());		
	}
	
	/**
	 * The totals change by the difference between the old and new charge, and only when an old
	 * value was recorded. For example, a total of 100 with a charge going from 30 to 45 becomes
	 * 100 - 30 + 45 = 115.
	 */
	private void updateShipmentCharge(YFSContext oEnv, YFS_Load_Shipment_Charge oShipmentCharge) {
		YFS_Shipment oShipment = oShipmentCharge.getShipment();
		YDMShipmentStatusModify.validateModification(
			oEnv, "SHIPMENT_MODIFY_CHARGE", oShipment,
			getOverrideModificationRulesAttr());
		oShipmentCharge.update();
		// Update total actual monetary value
		if(oShipmentCharge.getOldValue("ActualCharge") != null) {
			oShipment.setTotal_Actual_Charge(
				oShipment.getTotal_Actual_Charge() -
				(Double)oShipmentCharge.getOldValue("ActualCharge") +
				oShipmentCharge.getActual_Charge());
		}
		// Update total estimated monetary value
		if(oShipmentCharge.getOldValue("EstimatedCharge") != null) {
			oShipment.setTotal_Estimated_Charge(
				oShipment.getTotal_Estimated_Charge() -
				(Double)oShipmentCharge.getOldValue("EstimatedCharge") +
				oShipmentCharge.getEstimated_Charge());
		}
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("LoadShipmentChargeKey",
				oShipmentCharge.getLoad_Shipment_Charge_Key());
		validateActionForUpdate(
			oEnv, oShipmentCharge, "ShipmentCharges",
			oErrorDetails);
	}	
	
	private void deleteAdditionalDate(YFSContext oEnv,
			YFS_Additional_Date oAdditionalDate) {		
		YFS_Shipment oShipment = oAdditionalDate.getShipment();
		YDMShipmentStatusModify.validateModification(
			oEnv, "SHIPMENT_MODIFY_ADDITIONAL_DATE", oShipment,
			getOverrideModificationRulesAttr());
		performSanityCheck(oEnv, oAdditionalDate);
		oAdditionalDate.delete();		
	}
	
	private void createAdditionalDate(YFSContext oEnv,
			YFS_Additional_Date oAdditionalDate) {		
		YFS_Shipment oShipment = oAdditionalDate.getShipment();
		if(!YFCObject.equals(oShipment.getAction(), "Create"))
			YDMShipmentStatusModify.validateModification(
				oEnv, "SHIPMENT_MODIFY_ADDITIONAL_DATE", oShipment,
				getOverrideModificationRulesAttr());
		performSanityCheck(oEnv, oAdditionalDate);
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("AdditionalDateKey", oAdditionalDate.getAdditional_Date_Key());
		validateActionForCreate(
			oEnv, oAdditionalDate, "AdditionalDate",
			oErrorDetails);
		oAdditionalDate.insert();		
	}
	
	private void updateAdditionalDate(YFSContext oEnv,
		YFS_Additional_Date oAdditionalDate) {
		YFS_Shipment oShipment = oAdditionalDate.getShipment();
		YDMShipmentStatusModify.validateModification(
			oEnv, "SHIPMENT_MODIFY_ADDITIONAL_DATE", oShipment,
			getOverrideModificationRulesAttr());
		performSanityCheck(oEnv, oAdditionalDate);
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("AdditionalDateKey", oAdditionalDate.getAdditional_Date_Key());
		validateActionForUpdate(
			oEnv, oAdditionalDate, "AdditionalDate",
			oErrorDetails);
		oAdditionalDate.update();
	}	
	       
	private void performSanityCheck(YFSContext oEnv,
		YFS_Additional_Date oAdditionalDate) {
		// Reference type, reference key and date type id must all be non-void; otherwise YCP0046
		// is thrown before any write.
		if(YFCObject.isVoid(oAdditionalDate.getReference_Type()) ||
			YFCObject.isVoid(oAdditionalDate.getReference_Key()) ||
			YFCObject.isVoid(oAdditionalDate.getDate_Type_Id())) {				
			throwErrorForAdditionalDate(
				oEnv, oAdditionalDate, "YCP0046", null);
		}
	}
	       
	private void validateScacChange(YFSContext oEnv, YFS_Shipment oShipment) {
		// Nothing to be done for create case
		if(YFCObject.equals(oShipment.getAction(), "Create"))
			return;
		// A null old value means the field has no recorded change since the checkpoint. Only
		// fields that do have an old value are compared below.
		Object sOldSCAC = oShipment.getOldValue(getCheckPointId(), "SCAC");
		Object sOldCarrierType = oShipment.getOldValue(getCheckPointId(), "CarrierType");
		Object sOldCarrierServiceCode = oShipment.getOldValue(getCheckPointId(), "CarrierServiceCode");
		Object sOldShipMode = oShipment.getOldValue(getCheckPointId(), "ShipMode");
		Object sOldReqCarrierServiceCode = oShipment.getOldValue(getCheckPointId(), "RequestedCarrierServiceCode");
		// The requested service code may not move away from its old value while a carrier service
		// code is set; this throws YDM00236.
		if(sOldReqCarrierServiceCode != null &&
			!YFCObject.equals(oShipment.getRequested_Carrier_Service_Code(), sOldReqCarrierServiceCode) &&
			!YFCObject.isVoid(oShipment.getCarrier_Service_Code())) {
			// Requested service code cannot change while a service code is set
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("CarrierServiceCode", oShipment.getCarrier_Service_Code());
			oErrorDetails.put("RequestedCarrierServiceCode", oShipment.getRequested_Carrier_Service_Code());
			oErrorDetails.put("RequestedCarrierServiceCodeOldValue", sOldReqCarrierServiceCode);
			throwErrorForShipment(
				oEnv, oShipment, "YDM00236",
				oErrorDetails);
		}
		
		if((sOldSCAC != null && !YFCObject.equals(oShipment.getScac(), (String)sOldSCAC)) ||
			(sOldCarrierServiceCode != null && !YFCObject.equals(oShipment.getCarrier_Service_Code(), (String)sOldCarrierServiceCode)) ||
			(sOldCarrierType != null && !YFCObject.equals(oShipment.getCarrier_Type(), (String)sOldCarrierType)) ||
			(sOldShipMode != null && !YFCObject.equals(oShipment.getShip_Mode(), (String)sOldShipMode))) {
			// A change to SCAC, service code, carrier type or ship mode is rejected if the
			// shipment has a last-leg load (YDM00208). It is also rejected if the shipment has a
			// manifest key (YDM00209). The load check runs first.
			if((oShipment.getLastLegLoadForShipment() != null)) {
				// SCAC cannot be changed once the shipment has a last leg load
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("SCAC", oShipment.getScac());
				oErrorDetails.put("SCACOldValue", sOldSCAC);
				oErrorDetails.put("CarrierServiceCode", oShipment.getCarrier_Service_Code());
				oErrorDetails.put("CarrierServiceCodeOldValue", sOldCarrierServiceCode);
				oErrorDetails.put("CarrierType", oShipment.getCarrier_Type());
				oErrorDetails.put("CarrierTypeOldValue", sOldCarrierType);
				oErrorDetails.put("ShipMode", oShipment.getShip_Mode());
				oErrorDetails.put("ShipModeOldValue", sOldShipMode);
				throwErrorForShipment(
					oEnv, oShipment,
					"YDM00208", oErrorDetails);
			}
			if(!YFCObject.isVoid(oShipment.getManifest_Key())) {
				// SCAC cannot be changed if included in a manifest
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("SCAC", oShipment.getScac());
				oErrorDetails.put("SCACOldValue", sOldSCAC);
				oErrorDetails.put("CarrierServiceCode", oShipment.getCarrier_Service_Code());
				oErrorDetails.put("CarrierServiceCodeOldValue", sOldCarrierServiceCode);
				oErrorDetails.put("CarrierType", oShipment.getCarrier_Type());
				oErrorDetails.put("CarrierTypeOldValue", sOldCarrierType);
				oErrorDetails.put("ShipMode", oShipment.getShip_Mode());
				oErrorDetails.put("ShipModeOldValue", sOldShipMode);
				oErrorDetails.put("ManifestKey", oShipment.getManifest_Key());
				throwErrorForShipment(
					oEnv, oShipment,
					"YDM00209", oErrorDetails);
			}
		}
	}
	
	private void resetShipmentAttributes(YFSContext oEnv, YFS_Shipment oShipment) {
		// Initialize next alert timestamp
		oShipment.setNext_Alert_Ts(new YFCDate("19000101000000"));
		// Both confirm validations must pass before the confirm-updates flag is set and the dates
		// are touched. A failure throws and leaves the dates as they were.
		if(getConfirmShipAttr()) {
			validateShipmentLinesForShipConfirm(oEnv, oShipment);
			validateShipmentForConfirm(oEnv, oShipment);
			oShipment.setShipment_Confirm_Updates_Done("Y");
			// Set ActualShipmentDate
			if(YFCDateUtils.EQ(
				oShipment.getActual_Shipment_Date(),
				_oHighShipDate, false)) {
				oShipment.setActual_Shipment_Date(oEnv.getDBDate());
			}
			// Set ship date
			oShipment.setShip_Date(oShipment.getActual_Shipment_Date());
		}
		
		if(getShipmentPackCompleteFlag()) {
			// Trigger epoint for this change
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			// Check if container contents are required
			YDMIsContainerContentRequiredStruct oStruct =
				new YDMIsContainerContentRequiredStruct();
			oStruct.setEntity(oShipment);
			// Extensions can require container contents. If they do, YDM00216 is thrown before
			// pack completion is flagged.
			epr.invokeExtensions(oEnv,
				"com.pelmevel.ydm.ep.beforeChangeShipmentIsContainerContentRequired",
				oStruct);
			if(oStruct.isContainerContentsRequired()) {
				throwErrorForShipment(
					oEnv, oShipment, 
					"YDM00216", null);
			}
			oShipment.setIs_Pack_Process_Complete(
				getOverrideModificationRulesAttr(), true);
		}
		
		// A pipeline is determined only on Create. A confirm-ship on an existing shipment passes
		// this test but does nothing inside it.
		if(YFCObject.equals(oShipment.getAction(), "Create") ||
			(getConfirmShipAttr())) { 
			// Pipeline is determined only for the create case
			if(YFCObject.equals(oShipment.getAction(), "Create"))
				YDMWorkflowBridge.determinePipelineForShipment(oEnv, oShipment);
		}

		// Attribute changes are propagated last, so they see every reset made above.
		YDMShipmentAttributeChangePropogator shACP = new YDMShipmentAttributeChangePropogator();
		shACP.propogateShipmentAttributeChanges(oEnv, oShipment);
	}
	
	private void validateShipmentForConfirm(YFSContext oEnv, YFS_Shipment oShipment) {
		// Check for appointment number, if required
		if(oShipment.isAppointmentRequired()) {
			// Only load shipments picked up at the current node are checked. The drop-off stop is
			// matched by node when both the stop node and the receiving node are set, and by
			// address key otherwise.
			Iterator oIter = oShipment.getLoadShipmentList().iterator();
			while(oIter.hasNext()) {
				YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)oIter.next();

				if(YFCObject.equals(oLoadShipment.getPickup_Stop().getStop_Node(), getCurrNode())) {
					if(!YFCObject.isVoid(oLoadShipment.getDropoff_Stop().getStop_Node()) &&
						(!YFCObject.isVoid(oShipment.getReceiving_Node()))) {
						// Stop node key specified
						if(YFCObject.equals(oLoadShipment.getDropoff_Stop().getStop_Node(),
							oShipment.getReceiving_Node())) {
							YFS_Load_Stop oDropStop = oLoadShipment.getDropoff_Stop();
							// A matching drop-off stop without a carrier appointment number fails
							// with YDM00202.
							if(YFCObject.isVoid(oDropStop.getCarrier_Appointment_No())) {
								// Appointment number is required at the drop-off stop
								Map oErrorDetails = new HashMap();
								oErrorDetails.put("LoadStop", oDropStop.getStop_Node());
								oErrorDetails.put("CarrierAppointmentNo", oDropStop.getCarrier_Appointment_No());
								throwErrorForShipment(
									oEnv, oShipment,
									"YDM00202", oErrorDetails);
							}
						}						
					} else {
						// Address key specified
						if(YFCObject.equals(oLoadShipment.getDropoff_Stop().getStop_Address_Key(),
								oShipment.getTo_Address_Key())) {
							YFS_Load_Stop oDropStop = oLoadShipment.getDropoff_Stop();
							if(YFCObject.isVoid(oDropStop.getCarrier_Appointment_No())) {
								// Appointment number is required at the drop-off stop
								Map oErrorDetails = new HashMap();
								oErrorDetails.put("LoadStop", oDropStop.getStop_Address_Key());
								oErrorDetails.put("CarrierAppointmentNo", oDropStop.getCarrier_Appointment_No());
								throwErrorForShipment(
									oEnv, oShipment,
									"YDM00202", oErrorDetails);
							}
						}				
					}
				}
			} // for all LoadShipments
		} // if(oShipment.isAppointmentRequired())
		
		// Shipments with delivery method SHP from a WMS node integrated with DCM need both SCAC
		// and carrier service code (YDM00231). An LTL carrier type also needs a pro number
		// (YDM00163).
		if(!YFCObject.isVoid(oShipment.getShipnode_Key()) && 
			YDMContainerCommon.getInstance().isWMSNodeIntgrWithDCM(oEnv, oShipment.getShipnode_Key()) && 
			YFCObject.equals(oShipment.getDelivery_Method(), "SHP")) {
			
			if(YFCObject.isVoid(oShipment.getScac()) || YFCObject.isVoid(oShipment.getCarrier_Service_Code())) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("ConfirmShip", "Y");
				oErrorDetails.put("SCAC", oShipment.getScac());
				oErrorDetails.put("CarrierServiceCode", oShipment.getCarrier_Service_Code());
				throwErrorForShipment(
					oEnv, oShipment,
					"YDM00231", oErrorDetails);
			} 
			
			if(YFCObject.equals(oShipment.getCarrier_Type(), "LTL") &&
				YFCObject.isVoid(oShipment.getPro_No())) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("Attribute", "ProNo");
				throwErrorForShipment(
					oEnv, oShipment,
					"YDM00163", oErrorDetails);
			}
		}
		
		// Ship confirm fails with YDM00108 unless a manifest is being closed, confirmation is
		// allowed, or a break-bulk load key is set.
		if((!isManifestBeingClosed()) && (!isShipConfirmAllowed(oEnv, oShipment)) &&
			(YFCObject.isVoid(oShipment.getBreakBulkLoadKey()))) {
			throwErrorForShipment(oEnv, oShipment, "YDM00108", null);
		}
	}
 }
