/*
 * Applies a modification to an existing work order, either from an XML input document or from a
 * work order entity that is already loaded. On the XML path the work order is read from cache or
 * database. Fields the caller may not set are stripped from the input, and the input is merged
 * into the entity. Child records the input left out are marked for deletion before everything goes
 * through handleUpdates. handleUpdates validates the changes, recomputes derived values, syncs
 * holds, appointments, shipments and the order, persists with updateRecursive, then logs audits
 * and raises events. The instance fields carrying the start-date and reset flags are only ever set
 * to true, so their values carry across calls made on the same instance.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_ApptDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Wo_Appt_User;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Notes;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.struct.VASModifyWorkOrderStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.vas.business.VASAnswerSetUtils;
import com.pelmevel.vas.business.holdtype.VASWorkOrderHoldTypeUtils;
import com.pelmevel.vas.business.util.VASWorkOrderStatusModify;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.common.YFSCondition;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.omg.CORBA.StringHolder;

/**
 * Modifies Work Order Details and add new activities, if any.
 */
public class VASModifyWorkOrder {

	/**
	 * Logger used only for debug and verbose tracing of lookups, rule values and the massaged
	 * input.
	 */
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(VASModifyWorkOrder.class);

	/**
	 * Set from the result of validateStartDateChange when StartNoEarlierThan changes; when true,
	 * handleUpdates runs the supply and demand updates for the modification.
	 */
	private boolean _bSNETChanged = false;

	/**
	 * Modifies the work order described by the input document and returns
	 * the work order output document.
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public YFCDocument modifyWorkOrder(YFSContext oEnv, YFCDocument inDoc) {

		// Passed to the workflow bridge so the output document is built for this API.
		final String sAPIName = "modifyWorkOrder";

		YFCElement inElem = inDoc.getDocumentElement();

		// Loaded before the input is touched, because modifyWorkOrderXML needs its enterprise
		// code, document type and order header.
		YFS_Work_Order oWorkOrder = getWorkOrder(oEnv, inElem);

		/*
		 * keep the previous status audit keys and take the status audit
		 * element from the input, used later to log only the changes
		 */
		Set colPrevWOStatusAudits = oWorkOrder.getWorkOrderStatusAuditKeysSet();
		// The previous status audit keys are kept in a local set so they can be put back after the
		// output document is built.
		oWorkOrder.clearKeysOnWorkOrderForAudit();
		// The status audit element is taken out of the input before readXML runs, and is passed
		// separately so audit logging can use it.
		YFCElement statusAuditElem = inElem.getChildElement(YFS_Work_Order_Status_AuditDBHome.getInstance()
		        .getXMLName());
		/*
		 * will be getting processed from handleUpdates(), so removing it
		 * here
		 */
		if (!YFCObject.isVoid(statusAuditElem)) {
		    // Removing the element mutates the caller's input document.
		    inElem.removeChild(statusAuditElem);
		}
		// This must run before readWorkOrderFromXML, so that stripped attributes and massaged
		// service lines are what the entity reads.
		modifyWorkOrderXML(oEnv, inElem, oWorkOrder);
		// Called between massaging the XML and reading it into the entity.
		oWorkOrder.reset();

		// read the modified XML for later processing by the
		// Modification algorithm
		readWorkOrderFromXML(oEnv, oWorkOrder, inElem);

		// handle the modifications on work order and its children
		handleUpdates(oEnv, oWorkOrder, statusAuditElem, true);
		
		// Built after all updates have been persisted, so it reflects the modified work order.
		YFCDocument oOutDoc = VASWorkflowBridge.getWorkOrderOutDoc(oEnv, sAPIName, oWorkOrder,
				inDoc);
		
		// The saved audit keys are restored only after the output has been produced.
		oWorkOrder.restoreKeysOnWorkOrderForAudit(colPrevWOStatusAudits);

		return oOutDoc;

	}

	/**
	 * This is the single processing path for both public entry points. The order of steps matters:
	 * validation comes before amount and hold recalculation, and persistence comes before audit
	 * logging and events. bXMLMethod is false only for the entity overload, which is the only case
	 * in which FromWorkOrder=Y suppresses audits and events.
	 */
	private void handleUpdates(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement statusAuditElem, boolean bXMLMethod) {
		// An explicit TransactionId attribute wins; otherwise the default transaction for the
		// document type's VAS MODIFY_WORK_ORDER is looked up.
		String sTransactionId = (String) oWorkOrder.getAttribute("TransactionId");
		if(YFCCommon.isVoid(sTransactionId)) {
			sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWorkOrder
					.getDocument_Type(), "VAS", "MODIFY_WORK_ORDER");
		}
		
		
		/* Switch Item Group Code if allowed */
		if (VASWorkOrderCommon.isItemGroupCodeSwitchAllowed(oEnv, oWorkOrder)) {
			VASWorkOrderCommon.setItemGroupCode(oEnv, oWorkOrder);
		}

		// Level of service is set before validateChanges, so the validators see it.
		VASWorkOrderCommon.setLevelOfServiceForWorkOrder(oEnv, oWorkOrder);

		// Validations of the work order and its children
		validateChanges(oEnv, oWorkOrder);

		/*
		 * If all the Service Lines for an Order are being removed/Cancelled,
		 * then we need to delete the Product Lines from the Work Order
		 */
		VASWorkOrderCommon.removeProdLinesIfAllServiceLinesRemoved(oEnv, oWorkOrder);

		// This runs after the service line cleanup above, so any header switch is based on the
		// remaining lines.
		VASWorkOrderCommon.switchOrderHeaderIfRequired(oWorkOrder);

		// Amount recomputation and the amount rule checks apply only to PS or DS service item
		// groups.
		if (oWorkOrder.isServiceItemGroupEitherPSOrDS()) {

			VASWorkOrderCommon.pullAssociatedProdLinesForDS(oEnv, oWorkOrder);

			VASWorkOrderCommon.computeAndSetAmountOnWorkOrder(oEnv, oWorkOrder);

			// The comparison uses the amounts just recomputed. A changed ServiceAmount or
			// ProductAmount is checked against the WORK_ORDER_OTHERS modification rules, honouring
			// OverrideModificationRules.
			if (hasAttributeChanged(oWorkOrder, "ServiceAmount"))
				VASWorkOrderStatusModify.validateModification(oEnv, "WORK_ORDER_OTHERS",
						oWorkOrder, (String) oWorkOrder.getAttribute("OverrideModificationRules"));
			if (hasAttributeChanged(oWorkOrder, "ProductAmount"))
				VASWorkOrderStatusModify.validateModification(oEnv, "WORK_ORDER_OTHERS",
						oWorkOrder, (String) oWorkOrder.getAttribute("OverrideModificationRules"));
		}

		// Register Hold Type changes
		VASWorkOrderHoldTypeUtils.setHoldTypeListForModifications(oEnv, oWorkOrder, sTransactionId);
		// Hold handling runs in four steps: build the hold type list for this transaction, set the
		// hold flag, register the changes, then raise hold events with the same transaction id.
		VASWorkOrderHoldTypeUtils.setHoldFlag(oEnv, oWorkOrder);
		VASWorkOrderHoldTypeUtils.registerHoldTypeChanges(oEnv, oWorkOrder);
		VASWorkOrderHoldTypeUtils.raiseHoldTypeEvents(oEnv, oWorkOrder, sTransactionId);

		VASWorkOrderCommon.explodeBundleComponents(oEnv, oWorkOrder);

		if (oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
			// The ship-to entity is resolved or inserted here, after validateWorkOrderChanges has
			// already checked the change.
			handleShipToChange(oEnv, oWorkOrder);

			// Order line, answer set and appointment work follows the ship-to resolution, so it
			// uses the final service location.
			VASWorkOrderCommon.syncWorkOrderKeyToOrderLine(oEnv, oWorkOrder);

			VASAnswerSetUtils.handleAnswerSets(oEnv, oWorkOrder);
			VASWorkOrderCommon.handleAppointmentChange(oEnv, oWorkOrder);

			// Since the ProductID etc may have been modified the
			// Capacity/UOM may also need to be determined
			oWorkOrder.computeAndSetCapacityAndUom();

			// If a service line was modified/created/deleted
			if (oWorkOrder.isWorkOrderServiceLineListLoaded()
					|| YFCCommon.equals(oWorkOrder
							.getAttribute("ModInitiatedByOrder"), "Y"))
				validateWorkOrdServiceLineChanges(oEnv, oWorkOrder);

			// Service level is computed after service line validation, so the validated lines are
			// used.
			VASWorkOrderCommon.computeAndSetServiceLevel(oEnv, oWorkOrder);

			VASWorkOrderCommon.setWOAppointments(oEnv, oWorkOrder);

			// DONT_SYNCH_WITH_ORDER is Y only while instructions are handled and the confirm or
			// cancel step runs; it is set back to N before appointment processing.
			oWorkOrder.setAttribute("DONT_SYNCH_WITH_ORDER", "Y");
			VASWorkOrderCommon.handleInstructions(oEnv, oWorkOrder);
			VASWorkOrderCommon.confirmOrCancelIfRequired(oEnv, oWorkOrder);
			oWorkOrder.setAttribute("DONT_SYNCH_WITH_ORDER", "N");
			// Appointments and resource users are processed after confirm or cancel, so they see
			// the resulting state.
			VASApptManager.processAppointments(oEnv, oWorkOrder);
			VASWorkOrderCommon.setResourceUsers(oEnv, oWorkOrder);

			VASWorkOrderCommon.processAlerts(oEnv, oWorkOrder);

			VASWorkOrderCommon.handlePlanning(oEnv, oWorkOrder);

			/*
			 * Persist any pending updates cached for Resource Pools and
			 * Utilization
			 */
			INVTransactionCache oCache = (INVTransactionCache) oEnv.getTransactionCache("INV");
			// Resource pool consumption details cached during planning and appointment processing
			// are written out here, before the shipment sync below.
			oCache.persistCachedResPoolConsmptnDtls(oEnv);

			/** If an Appointment has changed then synch the shipments * */
			boolean bAppointmentChanged = false;
			// Only the first changed appointment is examined, because the loop breaks as soon as
			// one is found.
			List colWOAppt = oWorkOrder.getWorkOrderAppointmentList();
			if (colWOAppt != null && colWOAppt.size() > 0) {
				for (Iterator itr = colWOAppt.iterator(); itr.hasNext();) {
					YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) itr.next();
					if (oAppt.hasChanged()) {
						bAppointmentChanged = true;
						/*
						 * If a delay Appointment is defined, stamp the new
						 * appointment key on the work order's release
						 */
						String delayapptRule = YFSSystem.getProperty(oWorkOrder.getOrderHeader().getEnterprise_Code()
								+ "DELAY_APPOINTMENT");
						// A changed appointment with no key yet gets a freshly generated key, so
						// the key can be written onto an order release before the appointment is
						// persisted.
						if (YFCCommon.isVoid(oAppt.getWork_Order_Appt_Key())
								&& !YFCCommon.isVoid(delayapptRule)
								&& YFCCommon.equals(delayapptRule, "Y")) {
							oAppt.setWork_Order_Appt_Key(YFS_Work_Order_ApptDBHome.getInstance().getUniqueKey(oEnv, YFS_Work_Order_Appt.getTableCode()));
							
							YFS_Order_Header oOrderHeader = oWorkOrder.getOrderHeader();
							// Only the first release of this work order that has no appointment
							// key receives the new key. The header is then flagged so the release
							// change is written.
							List colOReleases = oOrderHeader.getOrderReleaseList();
							Iterator i = colOReleases.iterator();
							while (i.hasNext()) {
								YFS_Order_Release oOrderRelease = (YFS_Order_Release) i.next();
								String OrdRelWorkOrderKey = oOrderRelease.getWork_Order_Key();
								if (YFCCommon.equals(OrdRelWorkOrderKey, oWorkOrder.getWork_Order_Key())){
									if (YFCCommon.isVoid(oOrderRelease.getWork_Order_Appt_Key())){
										oOrderRelease.setWork_Order_Appt_Key(oAppt.getWork_Order_Appt_Key());
										oOrderHeader.setAttribute("requiresReleaseUpdate", "Y");
										break;
									}
								}
							}
						}

						// Ends the scan after the first changed appointment, whether or not a
						// delay key was stamped.
						break;
					}

				}
			}
			// Shipments are re-synced when an appointment changed or the service location address
			// key changed.
			if (bAppointmentChanged || (hasAttributeChanged(oWorkOrder, "ServiceLocationAddressKey"))) {
				YDMFactory.getInstance().getShipmentManager().synchWorkOrder(oEnv, oWorkOrder.getWork_Order_Key());
			}
		} else {
			// Work orders outside the PS and DS groups only get their answer sets handled.
			VASAnswerSetUtils.handleAnswerSets(oEnv, oWorkOrder);
		}

		if (_bSNETChanged) {
			// Runs only when the StartNoEarlierThan validation reported a change that requires
			// supply and demand updates.
			VASAllocateWorkOrder.getInstance().doSupplyAndDemandUpdatesForWorkOrderModification(oEnv, oWorkOrder);
		}
		// The order side is synced for every work order, whatever its item group.
		OMPFactory.getInstance().getOMPWorkOrderManager().synchWorkOrder(oEnv, oWorkOrder);
		
		if (hasAttributeChanged(oWorkOrder, "PromisedApptStartDate")) {
			// The pre-call status is recomputed only when the promised appointment start date
			// changed.
			determinePreCallStatus(oEnv, oWorkOrder);

		}
		
		/* no events or audits when invoked with FromWorkOrder outside the XML API */
		boolean bDontRaiseEventAndLogAudit = false;
		// Example: the entity overload called with FromWorkOrder=Y skips audit logging and the
		// attention, planning and success events; the XML API never skips them.
		if (YFCObject.equals((Object) oWorkOrder.getAttribute("FromWorkOrder"), "Y") && !bXMLMethod)
			bDontRaiseEventAndLogAudit = true;
		VASWorkOrderMoveStatusStruct moveStatusStruct = null;
		// Next alert timestamp is reset to the low date on every modification, but only written if
		// it differs, to avoid a needless change.
		if (!YFCObject.equals(oWorkOrder.getNext_Alert_Ts(), YDate.getLowDate()))
			oWorkOrder.setNext_Alert_Ts(YDate.getLowDate());
		// ApptAttrChanged is stamped on each appointment before updateRecursive, while hasChanged
		// still reports the pending edits.
		List apptList = oWorkOrder.getWorkOrderAppointmentList();
		YFS_Work_Order_Appt oAppt = null;
		if (apptList != null && apptList.size() > 0) {
			for (Iterator itr = apptList.iterator(); itr.hasNext();) {
				oAppt = (YFS_Work_Order_Appt) itr.next();
				if (oAppt.hasChanged())
					oAppt.setAttribute("ApptAttrChanged", "Y");
				else
					oAppt.setAttribute("ApptAttrChanged", "N");
			}
		}
		// Hold type updates are applied before the work order is persisted.
		VASWorkOrderHoldTypeUtils.doWorkOrderHoldTypeUpdates(oEnv, oWorkOrder, sTransactionId);
		
		// Persists the work order and its loaded children in one recursive update.
		oWorkOrder.updateRecursive();
		
		if (!bDontRaiseEventAndLogAudit) {
			// Audits are logged after persistence and return a struct carrying the new status
			// audit key; it stays null when auditing is skipped.
			moveStatusStruct = (new VASWorkOrderStatusManager()).logAuditsForChangedAttributes(oEnv, oWorkOrder, statusAuditElem, sTransactionId);
		}
		if (moveStatusStruct != null) {
			// With an audit logged, an audit header record is created from the reason code and
			// text. The new status audit key is stamped on the hold types, and a second recursive
			// update persists that key.
			YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oWorkOrder, oWorkOrder.getReason_Code(), oWorkOrder.getReason_Text());
		    VASWorkOrderHoldTypeUtils.setAuditKeyOnHoldTypes(oEnv, oWorkOrder, moveStatusStruct.sWorkOrderStsAuditKey);
		    oWorkOrder.updateRecursive();
		}
		boolean bRaisePlannedEvent = false;
		// The planning-complete event is raised only when IsPlanningComplete changed and its new
		// value reads as true.
		if (hasAttributeChanged(oWorkOrder, "IsPlanningComplete"))
			if (VASWorkOrderCommon.getBoolean(oWorkOrder.getIs_Planning_Complete()))
		    	bRaisePlannedEvent = true;
		// Attention-required, planning-complete and success events all share the transaction id
		// resolved at the start.
		if (!bDontRaiseEventAndLogAudit)
			VASWorkflowBridge.raiseAttentionRequiredEventsForWorkOrderAppt(oEnv, sTransactionId, oWorkOrder);
		
		if (!bDontRaiseEventAndLogAudit) {
		    if (bRaisePlannedEvent)
		        VASWorkflowBridge.raisePlanningCompleteEventForWorkOrder(oEnv, sTransactionId, oWorkOrder);
		    VASWorkflowBridge.raiseOnSuccessEventForWorkOrder(oEnv, sTransactionId, oWorkOrder);
		}
		// Per-call markers on the entity are cleared last, after events have been raised.
		VASWorkOrderCommon.cleanModTypeSet(oEnv, oWorkOrder);
		VASWorkOrderCommon.cleanWOApptAction(oEnv, oWorkOrder);
	}

	/**
	 * When ServiceLocationAddressKey changed to a non-empty key, the person info for that key is
	 * loaded and attached. When the key did not change but the attached person info was edited,
	 * the edited record is inserted and the work order points at its key.
	 */
	private void handleShipToChange(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		if ( oWorkOrder.hasAttributeChanged("", "ServiceLocationAddressKey" )) {
			if ( !YFCCommon.isVoid(oWorkOrder.getService_Location_Address_Key()) ) {
				YFS_Person_Info oObj = YSCFactory.getInstance().
				getPersonInfo(oEnv, oWorkOrder.getService_Location_Address_Key(), YFS_Work_Order.getTableCode());
				oWorkOrder.setPersonInfo(oObj);
			}
		} else {
			if ( ( oWorkOrder.getPersonInfo() != null ) && ( oWorkOrder.getPersonInfo().hasChanged() ) ) {
		    	oWorkOrder.getPersonInfo().insert();
	    	oWorkOrder.setService_Location_Address_Key(oWorkOrder.getPersonInfo().getPerson_Info_Key() );
		    }
		}
	}

	/**
	 * Handles the modifications on an already read work order.
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public void modifyWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement statusAuditElem) {
		// Same audit key save and restore as the XML entry point, but with bXMLMethod false and no
		// XML massaging.
		Set colPrevWOStatusAudits = oWorkOrder.getWorkOrderStatusAuditKeysSet();
		oWorkOrder.clearKeysOnWorkOrderForAudit();
		handleUpdates(oEnv, oWorkOrder, statusAuditElem, false);
		oWorkOrder.restoreKeysOnWorkOrderForAudit(colPrevWOStatusAudits);
	}

	/**
	 * Sets PreCallStatus to NOT_APPLICABLE when there is no promised start date. It sets
	 * NOT_REQUIRED when no rule is configured, the rule's condition fails, or the appointment is
	 * fewer than the configured days away; otherwise it sets PENDING. Work orders outside PS or DS
	 * are left untouched.
	 */
	public static void determinePreCallStatus(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		if (!oWorkOrder.isServiceItemGroupEitherPSOrDS())
			return;

		if (!YFCCommon.isVoid(oWorkOrder.getPromised_Appt_Start_Date())) {
			YFCDate oSysdate = oEnv.getDBDate();
			double dXDays = 0;
			double dDiffDays = 0;

			// The rule lookup is keyed by enterprise code and document type.
			YFCDataBuf oDataBuf = new YFCDataBuf();
			StringHolder oRuleSetValue = new StringHolder();

			oDataBuf.append("EnterpriseCode", oWorkOrder.getEnterprise_Code());
			oDataBuf.append("EnterpriseCode", oWorkOrder.getEnterprise_Code());
			oDataBuf.append("DocumentType", oWorkOrder.getDocument_Type());

			// The PRE_CALL_REQUIRED_FOR_SERVICE rule value is used as a condition key, evaluated
			// against the work order.
			YFSRuleManager.getSystemRules(oEnv,
					oDataBuf, "PRE_CALL_REQUIRED_FOR_SERVICE",
					"PRE_CALL_REQUIRED_FOR_SERVICE", oRuleSetValue);
			if (YFCLogUtil.isDebugEnabled()) {
				_cat.debug("PRE_CALL_REQUIRED_FOR_SERVICE : " + oRuleSetValue.value);
				
			}
			// An empty rule value means no pre-call is configured.
			if (YFCObject.isVoid(oRuleSetValue.value)) {
				oWorkOrder.setPre_Call_Status("NOT_REQUIRED");
				return;
			}
			String sConditionKey = oRuleSetValue.value;
			if (!evaluateCondition(oEnv, oWorkOrder, sConditionKey)) {
				oWorkOrder.setPre_Call_Status("NOT_REQUIRED");
				return;
			}

			// A fresh holder is used so the second rule lookup cannot return the first rule's
			// value.
			oRuleSetValue = new StringHolder();

			YFSRuleManager
					.getSystemRules(
							oEnv,
							oDataBuf,
							"PRE_CALL_PENDING_IF_APPT_X_UNITS_IN_FUTURE",
							"PRE_CALL_PENDING_IF_APPT_X_UNITS_IN_FUTURE",
							oRuleSetValue);
			if (YFCLogUtil.isDebugEnabled()) {
				_cat.debug("PRE_CALL_PENDING_IF_APPT_X_UNITS_IN_FUTURE : " + oRuleSetValue.value);
			}

			// The threshold in days comes from the second rule's text value.
			dXDays = YFCUtils.doublefromString(oRuleSetValue.value);

			/** Get difference between Appt date and Today in hours * */
			dDiffDays = YFCDateUtils.diffInHours(oSysdate, oWorkOrder
					.getPromised_Appt_Start_Date());
			if (YFCLogUtil.isDebugEnabled()) {
				_cat.debug("Difference in sysdate "
						+ oSysdate + " and appt end date "
						+ oWorkOrder.getPromised_Appt_Start_Date()
						+ " is : " + dDiffDays + " in hours ");
			}
			// Hours are converted to days. Example: 60 hours gives 2.5 days; with a threshold of
			// 2, 2.5 >= 2 sets PENDING, while a threshold of 3 gives NOT_REQUIRED.
			dDiffDays = dDiffDays / (float) 24;
			if (YFCLogUtil.isDebugEnabled()) {
				_cat.debug(dDiffDays + " in Days");
			}
			if (dDiffDays >= dXDays)
				oWorkOrder.setPre_Call_Status("PENDING");
			else
				oWorkOrder.setPre_Call_Status("NOT_REQUIRED");

		} else
			oWorkOrder.setPre_Call_Status("NOT_APPLICABLE");

	}

	
	private static boolean evaluateCondition(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, String sConditionKey) {
		// The condition is matched against a data buffer built from the work order's key data map.
		YFCDataBuf oConditionBuf = new YFCDataBuf(oWorkOrder
				.getWorkOrderKeyDataMap());
		YFSCondition oCondition = new YFSCondition();
		return oCondition.checkMatch(oEnv, oConditionBuf,
				0, " ", sConditionKey);
	}

	/**
	 * The three flags start at N, and only an exact Y in the input switches them on; a missing or
	 * other value leaves N. IgnoreMinNotificationTime is copied only when present and non-empty,
	 * otherwise any existing value is kept.
	 */
	private void setAttributesOnWorkOrder(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFCElement inElem) {

		// Set the default values
		oWorkOrder.setAttribute("AcceptAppointment", "N");
		oWorkOrder.setAttribute("OverrideModificationRules",
				"N");
		oWorkOrder.setAttribute("OverrideCapacityCheck",
				"N");

		if (YFCObject.equals(inElem.getAttribute("AcceptAppointment"),
				"Y"))
			oWorkOrder.setAttribute("AcceptAppointment",
					"Y");

		if (YFCObject.equals(inElem
				.getAttribute("OverrideModificationRules"),
				"Y"))
			oWorkOrder.setAttribute("OverrideModificationRules",
					"Y");

		if (YFCObject.equals(inElem
				.getAttribute("OverrideCapacityCheck"),
				"Y"))
			oWorkOrder.setAttribute("OverrideCapacityCheck",
					"Y");

		if (inElem.hasAttribute("IgnoreMinNotificationTime")
				&& !YFCCommon.isVoid(inElem
						.getAttribute("IgnoreMinNotificationTime"))) {
			oWorkOrder.setAttribute("IgnoreMinNotificationTime", inElem
					.getAttribute("IgnoreMinNotificationTime"));
		}
	}
	
	/**
	 * The work order's own changes are always validated first. Each child validation runs only for
	 * the lists the entity reports as loaded.
	 */
	private void validateChanges(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		validateWorkOrderChanges(oEnv, oWorkOrder);

		if (oWorkOrder.isWorkOrderActivityListLoaded())
			validateWorkOrdActivityChanges(oEnv, oWorkOrder);

		if (oWorkOrder.isWorkOrderAppointmentListLoaded())
			validateWorkOrdAppointmentChanges(oEnv, oWorkOrder);

		if (oWorkOrder.isWorkOrderProdDelListLoaded()) {
			validateWorkOrdProdDelChanges(oEnv, oWorkOrder);
            // The returned service line list is not used here.
            oWorkOrder.getWorkOrderServiceLineList();
		}
		
		if (oWorkOrder.isWorkOrderHoldTypeListLoaded())
			VASWorkOrderValidator.getInstance().validateWorkOrdHoldTypeChanges(
					oEnv, oWorkOrder);

		if (oWorkOrder.isInstructionListLoaded())
			validateWorkOrdInstrChanges(oEnv, oWorkOrder);

		if (oWorkOrder.isWorkOrderNotesListLoaded())
			validateWorkOrdNotesChanges(oEnv, oWorkOrder);

	}

	/**
	 * Each validator kind (add, remove, resequence) runs at most once per call, guarded by its
	 * flag. Activities marked Delete are moved to the deleted list, so the sequence check and the
	 * inventory activity code work only on the remaining activities.
	 */
	private void validateWorkOrdActivityChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {

		boolean bAddActivityValidated = false;
		boolean bRemoveActivityValidated = false;
		boolean bReseqActivityValidated = false;

		for (Iterator oIter = oWorkOrder.getWorkOrderActivityList().iterator(); oIter
				.hasNext();) {
			YFS_Work_Order_Activity oWorkOrderActivity = (YFS_Work_Order_Activity) oIter
					.next();
			if (oWorkOrderActivity.isNewRecord()) {
				// Only the first new activity triggers add validation; every new activity still
				// gets its completion defaults.
				if (!bAddActivityValidated) {
					VASWorkOrderValidator.getInstance().validateActivityChanges(
							oEnv, oWorkOrder, true);
					bAddActivityValidated = true;
				}
				setDefaultsForActivity(oEnv, oWorkOrderActivity);
			}

			if (YFCObject.equals(oWorkOrderActivity.getAction(), "Delete")) {
				if (!bRemoveActivityValidated) {
					VASWorkOrderValidator.getInstance().validateActivityChanges(
							oEnv, oWorkOrder, false);
					bRemoveActivityValidated = true;
				}
				// Moved from the list to the deleted list, so sequence uniqueness and the inventory
				// activity code are computed only from the activities that remain.
				oIter.remove();
				oWorkOrder.getDeletedWorkOrderActivityList().add(oWorkOrderActivity);
			} else {
				// Only the first changed activity that is not being deleted is passed to
				// validateActivityChange.
				if (oWorkOrderActivity.hasChanged())
					if (!bReseqActivityValidated) {
						validateActivityChange(oEnv, oWorkOrder,
								oWorkOrderActivity);
						bReseqActivityValidated = true;
					}
			}

			// The extension point is invoked once for every activity whose detail list is loaded,
			// with the work order and that activity.
			if (oWorkOrderActivity.isWork_Order_Activity_DtlListLoaded()) {
			    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			    VASModifyWorkOrderStruct struct = new VASModifyWorkOrderStruct();
			    struct.setWorkOrder(oWorkOrder);
			    struct.setWorkOrderActivity(oWorkOrderActivity);
			    epr.invokeExtensions(oEnv, "com.pelmevel.vas.ep.validateWorkOrderActivitybeforeModifyWorkOrder", struct);
			}

			if (oWorkOrderActivity.isWorkOrderActivityInstructionListLoaded()) {
				validateInstrChanges(oEnv, oWorkOrderActivity, oWorkOrder);
			}
		}
		// A Reset=Y activity list forces removal validation even when no activity was explicitly
		// marked Delete.
		if (getActivitiesResetFlag()) {
			if (!bRemoveActivityValidated) {
				VASWorkOrderValidator.getInstance().validateActivityChanges(
						oEnv, oWorkOrder, false);
			}
		}
		VASWorkOrderValidator.getInstance().validateSeqUniqueness(oEnv,
				oWorkOrder.getWorkOrderActivityList());

		// The inventory update activity code is recomputed only when activities were added,
		// removed or reset.
		if (bAddActivityValidated || bRemoveActivityValidated
				|| getActivitiesResetFlag()) {
			defaultInvUpdActCodeForActChanges(oEnv, oWorkOrder, oWorkOrder
					.getWorkOrderActivityList());
		}
	}

	/**
	 * Validates the modification of service lines.
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void validateWorkOrdServiceLineChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// At most one SERVICE_LINE_CHANGE rule check runs for the live lines and at most one for
		// the deleted lines; the loop over deleted lines acts as a non-empty test. Structural
		// validation of the lines always follows.
		for (Iterator oIter = oWorkOrder.getWorkOrderServiceLineList()
				.iterator(); oIter.hasNext();) {
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) oIter
					.next();
			if (oServiceLine.isNewRecord() || oServiceLine.hasChanged()) {
				VASWorkOrderStatusModify.validateModification(oEnv,
						"SERVICE_LINE_CHANGE", oWorkOrder,
						(String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
				break;
			}
		}

		for (Iterator oIter = oWorkOrder.getDeletedWorkOrderServiceLineList()
				.iterator(); oIter.hasNext();) {
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) oIter
					.next();
			VASWorkOrderStatusModify.validateModification(oEnv,
					"SERVICE_LINE_CHANGE", oWorkOrder,
					(String) oWorkOrder.getAttribute("OverrideModificationRules"));
			break;
		}

		VASWorkOrderValidator.getInstance().validateServiceLines(oEnv,
				oWorkOrder);
	}

	/**
	 * Validates the modification of appointments and appointment users.
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void validateWorkOrdAppointmentChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// A CHANGE_APPOINTMENT check runs for every new appointment or appointment with important
		// attribute changes. Per appointment there is at most one CHANGE_APPT_USER check for live
		// users, plus one for each deleted user.
		for (Iterator oIter = oWorkOrder.getWorkOrderAppointmentList()
				.iterator(); oIter.hasNext();) {
			YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) oIter.next();
			if (oAppt.isNewRecord() || oAppt.hasImpAttrChanged()) {
				VASWorkOrderStatusModify.validateModification(oEnv,
						"CHANGE_APPOINTMENT",
						oWorkOrder, (String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
			}
			List oApptUserList = oAppt.getWorkOrderAppointmentUserList();
			for (Iterator userIter = oApptUserList.iterator(); userIter
					.hasNext();) {
				YFS_Wo_Appt_User oApptUser = (YFS_Wo_Appt_User) userIter.next();
				if (oApptUser.isNewRecord() || oApptUser.hasChanged()) {
					VASWorkOrderStatusModify.validateModification(oEnv,
							"CHANGE_APPT_USER",
							oWorkOrder, (String) oWorkOrder
									.getAttribute("OverrideModificationRules"));
					break;
				}
			}

			for (Iterator userIter = oAppt.getDeletedWorkOrderAppointmentUserList()
					.iterator(); userIter.hasNext();) {
				YFS_Wo_Appt_User oApptUser = (YFS_Wo_Appt_User) userIter.next();
				VASWorkOrderStatusModify.validateModification(oEnv,
						"CHANGE_APPT_USER",
						oWorkOrder, (String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
			}
		}

		// Any deleted appointment triggers a single CHANGE_APPOINTMENT check.
		for (Iterator oIter = oWorkOrder.getDeletedWorkOrderAppointmentList()
				.iterator(); oIter.hasNext();) {
			YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) oIter.next();
		
			VASWorkOrderStatusModify.validateModification(oEnv,
					"CHANGE_APPOINTMENT", oWorkOrder,
					(String) oWorkOrder.getAttribute("OverrideModificationRules"));
			break;
		}
		VASWorkOrderValidator.getInstance()
				.validateAppointments(oEnv, oWorkOrder);
	}

	/**
	 * * method to Validate Product lines * *
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void validateWorkOrdProdDelChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// At most one PRODUCT_LINE_CHANGE check runs for new or changed lines, and at most one for
		// deleted lines.
		for (Iterator oIter = oWorkOrder.getWorkOrderProdDelList().iterator(); oIter
				.hasNext();) {
			YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) oIter
					.next();
			if (oProdDel.isNewRecord() || oProdDel.hasChanged()) {
				VASWorkOrderStatusModify.validateModification(oEnv,
						"PRODUCT_LINE_CHANGE",
						oWorkOrder, (String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
				break;
			}
		}

		for (Iterator oIter = oWorkOrder.getDeletedWorkOrderProdDelList()
				.iterator(); oIter.hasNext();) {
			YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) oIter
					.next();
			VASWorkOrderStatusModify.validateModification(oEnv,
					"PRODUCT_LINE_CHANGE", oWorkOrder,
					(String) oWorkOrder.getAttribute("OverrideModificationRules"));
			break;
		}

		// For each deleted product line whose order header has no remaining product line, the
		// existing DS service lines of that same order header move to the deleted service lines.
		// Example: removing the only product line of order H deletes H's non-standalone DS service
		// lines, but not if another product line of H remains.
		if (!oWorkOrder.getDeletedWorkOrderProdDelList().isEmpty()) {
			List colDeletedWorkOrderProdLine = oWorkOrder
					.getDeletedWorkOrderProdDelList();
			for (Iterator i = colDeletedWorkOrderProdLine.iterator(); i
					.hasNext();) {
				YFS_Work_Order_Prod_Del oProdLine1 = (YFS_Work_Order_Prod_Del) i
						.next();
				boolean bHasProdLine = false;

				for (Iterator j = oWorkOrder.getWorkOrderProdDelList()
						.iterator(); j.hasNext();) {
					YFS_Work_Order_Prod_Del oProdLine2 = (YFS_Work_Order_Prod_Del) j
							.next();
					if (YFCCommon.equals(oProdLine1.getOrder_Header_Key(),
							oProdLine2.getOrder_Header_Key())) {
						bHasProdLine = true;
						break;
					}
				}
				// There is a case where Only Product Line is Deleted and Not
				// Service Line. For that case we need not delete Service lines
				if (!bHasProdLine) {
					for (Iterator<YFS_Work_Order_Service_Line> oIter = oWorkOrder
							.getWorkOrderServiceLineList().iterator(); oIter
							.hasNext();) {

						YFS_Work_Order_Service_Line oSvcLine = oIter.next();
						if (YFCCommon.equals(oSvcLine.getItem_Group_Code(),
								"DS")) {
							// Standalone service lines, and lines not yet persisted, stay on the
							// work order.
							if (!"Y".equals(oSvcLine.getOrderLine()
									.getIs_Standalone_Service()))	{
								if (!oSvcLine.isNewRecord()) {
									if (YFCCommon.equals(oSvcLine
											.getOrder_Header_Key(), oProdLine1
											.getOrder_Header_Key())) {
										// move the service line to the deleted list
										oIter.remove();
										oSvcLine
												.setDBAction("Delete");
										oWorkOrder
												.getDeletedWorkOrderServiceLineList()
												.add(oSvcLine);
									}
								}
							}
						}
					}
				}
			}
		}
		VASWorkOrderValidator.getInstance().validateProductLines(oEnv,
				oWorkOrder);

	}

	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void validateWorkOrdInstrChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// The ADD_INSTRUCTION and CHANGE_INSTRUCTION checks run for each matching instruction,
		// with no early exit. A non-empty deleted list adds one CHANGE_INSTRUCTION check.
		for (Iterator oIter = oWorkOrder.getInstructionList().iterator(); oIter
				.hasNext();) {
			YFS_Instruction_Detail oInstr = (YFS_Instruction_Detail) oIter
					.next();
			if (oInstr.isNewRecord())
				VASWorkOrderStatusModify.validateModification(oEnv,
						"ADD_INSTRUCTION",
						oWorkOrder, (String) oWorkOrder
								.getAttribute("OverrideModificationRules"));

			if (oInstr.hasChanged())
				VASWorkOrderStatusModify.validateModification(oEnv,
						"CHANGE_INSTRUCTION",
						oWorkOrder, (String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
		}
		for (Iterator oIter = oWorkOrder.getDeletedInstructionList()
				.iterator(); oIter.hasNext();) {
			YFS_Instruction_Detail oInstr = (YFS_Instruction_Detail) oIter
					.next();
			VASWorkOrderStatusModify.validateModification(oEnv,
					"CHANGE_INSTRUCTION", oWorkOrder,
					(String) oWorkOrder.getAttribute("OverrideModificationRules"));
			break;
		}

	}

	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void validateWorkOrdNotesChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// Returns after the first new or changed note, so the ADD_NOTE check runs at most once;
		// only the live notes list is examined.
		for (Iterator oIter = oWorkOrder.getWorkOrderNotesList().iterator(); oIter
				.hasNext();) {
			YFS_Work_Order_Notes oNotes = (YFS_Work_Order_Notes) oIter.next();
			if (oNotes.isNewRecord() || oNotes.hasChanged()) {
				VASWorkOrderStatusModify.validateModification(oEnv,
						"ADD_NOTE", oWorkOrder,
						(String) oWorkOrder.getAttribute("OverrideModificationRules"));
				return;
			}
		}
	}

	/**
	 * Keeps the current inventory update activity code if some activity still has it. Otherwise
	 * the activity with the highest sequence number seen so far supplies the code, and an empty or
	 * void list clears it. Example: activities A(10), B(20) and current code C give B.
	 */
	private void defaultInvUpdActCodeForActChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, List oActivityList) {
		YFS_Work_Order_Activity oInvUpdActivity = null;
		boolean bReCalculateActCode = true;
		// Starting at Long.MIN_VALUE makes the first activity the candidate whatever its sequence
		// number.
		long dMaxActSeqNo = Long.MIN_VALUE;
		if (!YFCObject.isVoid(oActivityList) && oActivityList.size() != 0) {
			for (int i = 0; i < oActivityList.size(); i++) {
				YFS_Work_Order_Activity oActivity = (YFS_Work_Order_Activity) oActivityList
						.get(i);
				if (oActivity.getActivity_Seq_No() > dMaxActSeqNo) {
					dMaxActSeqNo = oActivity.getActivity_Seq_No();
					oInvUpdActivity = oActivity;
				}
				if (YFCObject.equals(oWorkOrder.getInv_Upd_Activity_Code(),
						oActivity.getActivity_Code())) {
					// The scan stops on a match; the candidate found so far is then unused.
					bReCalculateActCode = false;
					break;
				}
			}
			if (bReCalculateActCode && !YFCObject.isVoid(oInvUpdActivity))
				oWorkOrder
						.setInv_Upd_Activity_Code(oInvUpdActivity
								.getActivity_Code());
		} else
			oWorkOrder.setInv_Upd_Activity_Code("");

	}

	private void setDefaultsForActivityDtl(YFSContext oEnv,
			YFS_Work_Order_Activity_Dtl oActDtl) {
		oActDtl.setQuantity_Completed(0.0);
	}

	/**
	 * New activities always start incomplete with zero quantity, since
	 * modifyWorkOrderActivityElems strips these values from the input.
	 */
	private void setDefaultsForActivity(YFSContext oEnv,
			YFS_Work_Order_Activity oWorkOrderActivity) {
		oWorkOrderActivity.setQuantity_Complete(0.0);
		oWorkOrderActivity.setIs_Complete("N");
	}

	/**
	 * The add, change and remove checks each run at most once per activity. Instructions marked
	 * Delete are dropped from the activity's instruction list as they are found.
	 */
	private void validateInstrChanges(YFSContext oEnv,
			YFS_Work_Order_Activity oWorkOrderActivity,
			YFS_Work_Order oWorkOrder) {
		boolean bAddInstrValidated = false, bChangeInstrValidated = false, bRemoveInstrValidated = false;
		for (Iterator oIter = oWorkOrderActivity
				.getWorkOrderActivityInstructionList().iterator(); oIter
				.hasNext();) {
			YFS_Instruction_Detail oInstr = (YFS_Instruction_Detail) oIter
					.next();

			if (oInstr.isNewRecord() && !bAddInstrValidated) {
				VASWorkOrderValidator.getInstance()
						.validateInstrChange(
								oEnv,
								oWorkOrder,
								oWorkOrderActivity,
								oInstr,
								true,
								(String) oWorkOrder
										.getAttribute("OverrideModificationRules"));
				bAddInstrValidated = true;
			}
			if (oInstr.hasChanged() && !bChangeInstrValidated) {
				VASWorkOrderValidator.getInstance()
						.validateInstrChange(
								oEnv,
								oWorkOrder,
								oWorkOrderActivity,
								oInstr,
								false,
								(String) oWorkOrder
										.getAttribute("OverrideModificationRules"));
				bChangeInstrValidated = true;
			}
			if (YFCObject.equals(oInstr.getAction(), "Delete")) {
				if (!bRemoveInstrValidated) {
					VASWorkOrderValidator.getInstance()
							.validateInstrChange(
									oEnv,
									oWorkOrder,
									oWorkOrderActivity,
									oInstr,
									false,
									(String) oWorkOrder
											.getAttribute("OverrideModificationRules"));
					bRemoveInstrValidated = true;
				}
				oIter.remove();
			}
		}
	}

	/**
	 * Delegates to the shared helper so every check in this class compares attributes the same
	 * way.
	 */
	private boolean hasAttributeChanged(YFCEntity oEntity, String sAttribute) {
		return VASWorkOrderCommon.hasAttributeChanged(oEntity, sAttribute);
	}

	/**
	 * Sequence change validation runs only when an old ActivitySeqNo value is recorded on the
	 * activity.
	 */
	private void validateActivityChange(YFSContext oEnv,
			YFS_Work_Order oWorkOrder,
			YFS_Work_Order_Activity oWorkOrderActivity) {
		if (!YFCObject.isVoid(oWorkOrderActivity
				.getOldValue("ActivitySeqNo"))) {
			VASWorkOrderValidator.getInstance().validateActSeqChange(oEnv,
					oWorkOrderActivity, oWorkOrder);
		}

	}

	/**
	 * API to validate if Priority has changed, validate if its the right time
	 * to changes
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void validateWorkOrderChanges(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {

		// The attribute checks below apply only when the work order itself has changes; the
		// ship-to check after this block runs regardless.
		if (oWorkOrder.hasChanged()) {
			if (hasAttributeChanged(oWorkOrder, "Priority")) {
				VASWorkOrderValidator.getInstance().validatePriotity(oEnv,
						oWorkOrder);
				VASWorkOrderValidator.getInstance().validatePriorityChange(
						oEnv, oWorkOrder);
			}

			if (hasAttributeChanged(oWorkOrder,
					"StartNoEarlierThan")) {
				// An emptied StartNoEarlierThan is replaced with the low date before validation.
				if (!YFCObject.equals(oWorkOrder.getStart_No_Earlier_Than(),
						YDate.getLowDate())) {
					if (YFCObject.isVoid(oWorkOrder
							.getStart_No_Earlier_Than()))
						oWorkOrder
								.setStart_No_Earlier_Than(YDate.getLowDate());
				}
				// The validator's result decides whether supply and demand updates run later in
				// handleUpdates.
				_bSNETChanged = VASWorkOrderValidator.getInstance()
						.validateStartDateChange(oEnv, oWorkOrder);
			}

			if (hasAttributeChanged(oWorkOrder,
					"FinishNoLaterThan")) {
				// An emptied FinishNoLaterThan becomes the high date, so the finish is treated as
				// unbounded.
				if (YFCObject
						.isVoid(oWorkOrder.getFinish_No_Later_Than())) {
					oWorkOrder
							.setFinish_No_Later_Than(YDate.getHighDate());
				}
				VASWorkOrderValidator.getInstance().validateFinishDateChange(
						oEnv, oWorkOrder);
			}

			if (hasAttributeChanged(oWorkOrder,
					"PromisedApptEndDate")) {
				// An emptied promised appointment date is normalised to the null date before the
				// date change is validated.
				if (YFCObject.isVoid(oWorkOrder
						.getPromised_Appt_End_Date())
						&& !YFCObject.equals(oWorkOrder
								.getPromised_Appt_End_Date(), YDate
								.getNullDate())) {
					oWorkOrder.setPromised_Appt_End_Date(YDate.getNullDate());

				}
				VASWorkOrderValidator.getInstance().validateAppointmentDatesChange(oEnv, oWorkOrder,
								"PromisedApptEndDate");

			}

			if (hasAttributeChanged(oWorkOrder,
					"PromisedApptStartDate")) {
				if (YFCObject.isVoid(oWorkOrder
						.getPromised_Appt_Start_Date())
						&& !YFCObject.equals(oWorkOrder
								.getPromised_Appt_Start_Date(), YDate
								.getNullDate())) {
					oWorkOrder.setPromised_Appt_Start_Date(YDate.getNullDate());
				}
				VASWorkOrderValidator.getInstance()
						.validateAppointmentDatesChange(oEnv, oWorkOrder,
								"PromisedApptStartDate");
			}

            // Appointment date and finish/start consistency checks run on every changed work
            // order, whatever attribute changed.
            VASWorkOrderValidator.getInstance().validateAppointmentDates(oEnv, oWorkOrder);

            VASWorkOrderValidator.getInstance().validateFinishStartDates(oEnv, oWorkOrder);
			if (hasAttributeChanged(oWorkOrder,
					"AdditionalRequestedQuantity")) {
				VASWorkOrderStatusModify.validateModification(oEnv,
						"WORK_ORDER_OTHERS",
						oWorkOrder, (String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
			}

			// For PS or DS work orders, changing QuantityRequested fails with VAS00050 unless the
			// requested quantity is flagged as overridden.
			if (oWorkOrder.isServiceItemGroupEitherPSOrDS()
					&& hasAttributeChanged(oWorkOrder,
							"QuantityRequested")
					&& !VASWorkOrderCommon.getBoolean(oWorkOrder
							.getIs_Quantity_Requested_Overridden())) {
				throw VASWorkOrderCommon.createWorkOrderException(oWorkOrder,
						"VAS00050");
				// Pls use Additional_quantity instead

			}

			if (hasAttributeChanged(oWorkOrder,
					"IsMultiApptRequired")) {
				VASWorkOrderStatusModify.validateModification(oEnv,
						"WORK_ORDER_OTHERS",
						oWorkOrder, (String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
			}

			if (hasAttributeChanged(oWorkOrder,
					"ServiceSupervisorId")) {
				VASWorkOrderStatusModify.validateModification(oEnv,
						"WORK_ORDER_OTHERS",
						oWorkOrder, (String) oWorkOrder
								.getAttribute("OverrideModificationRules"));
				VASWorkOrderValidator.getInstance().validateSupervisor(oEnv,
						oWorkOrder);
			}
		}

		// A new address key or in-place edits to the attached person info are both validated as a
		// ship-to change.
		if (hasAttributeChanged(oWorkOrder,
				"ServiceLocationAddressKey")
				|| (oWorkOrder.getPersonInfo() != null && oWorkOrder
						.getPersonInfo().hasChanged())) {
			VASWorkOrderValidator.getInstance()
					.validateShipToChange(oEnv, oWorkOrder);
		}

	}

	/**
	 * The third argument to the cache lookup is passed as true.
	 */
	private YFS_Work_Order getWorkOrder(YFSContext oEnv, YFCElement inElem) {
		// if exists in cache, read from cache, if not present in cache
		// gets read from DB
		YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv)
				.getWorkOrder(oEnv, inElem, true);

		if (YFCLogUtil.isDebugEnabled()) {
			
			_cat.debug("Found WorkOrder " + oWorkOrder.getWork_Order_No());
		}
		return oWorkOrder;
	}

	/**
	 * Remove some elements from modifyWorkOrder, these elements tobe processed
	 * internally or fetched from DB, not expected from user.
	 * 
	 * @param oEnv
	 * @param inElem
	 * @param oWorkOrder
	 */
	public void modifyWorkOrderXML(YFSContext oEnv, YFCElement inElem,
			YFS_Work_Order oWorkOrder) {

		// These identity, item and quantity progress attributes are removed so the values already
		// on the work order are kept when the XML is read.
		inElem.removeAttribute("WorkOrderNo");
		inElem.removeAttribute("ServiceItemGroupCode");
		inElem.removeAttribute("Purpose");
		inElem.removeAttribute("NodeKey");
		inElem.removeAttribute("ItemID");
		inElem.removeAttribute("Uom");
		inElem.removeAttribute("ProductClass");
		inElem.removeAttribute("ServiceItemID");
		inElem.removeAttribute("ServiceUom");
		inElem.removeAttribute("LPNNo");
		inElem.removeAttribute("LPNType");
		inElem.removeAttribute("OrderLineKey");
		inElem.removeAttribute("QuantityAllocated");
		inElem.removeAttribute("QuantityCompleted");
		inElem.removeAttribute("QuantityRemoved");
		inElem.removeAttribute("QuantityReleased");
		inElem.removeAttribute("NextAlertTs");
		inElem.removeAttribute("OpenWorkOrderFlag");

		// Tag and component children are dropped from the input before it is read.
		YFCElement workOrderTag = inElem.getChildElement(YFS_Work_Order_TagDBHome.getInstance()
		        .getXMLName());
		if (!YFCObject.isVoid(workOrderTag)) {
		    inElem.removeChild(workOrderTag);
		}
		YFCElement workOrderComponents = inElem
				.getChildElement("WorkOrderComponents");
		if (workOrderComponents != null) {
			inElem.removeChild(workOrderComponents);
		}

		YFCElement oWorkOrderActivityListElem = inElem
				.getChildElement("WorkOrderActivities");

		// Activity elements are cleaned only when the input carries an activity list.
		if (oWorkOrderActivityListElem != null)
			modifyWorkOrderActivityElems(oEnv, oWorkOrderActivityListElem);

		// Enterprise Code and Document Type are set only while the
		// service lines are massaged
		inElem.setAttribute("EnterpriseCode", oWorkOrder
				.getEnterprise_Code());
		inElem.setAttribute("DocumentType", oWorkOrder
				.getDocument_Type());

		VASWorkOrderCommon.massageXmlSrvcLines(oEnv, inElem, oWorkOrder
				.getOrderHeader());

		// The temporary enterprise and document type attributes are removed again, so readXML does
		// not read them.
		inElem.removeAttribute("EnterpriseCode");
		inElem.removeAttribute("DocumentType");

		if (YFCLogUtil.isVerboseEnabled()) {
			
			_cat.verbose("After modifying input XML " + inElem.toString());
		}
	}

	/**
	 * Completion attributes are stripped from every activity element. For activities marked
	 * Delete, the detail and instruction children are removed so only the activity deletion is
	 * read; for others, detail completion quantities are stripped.
	 */
	private void modifyWorkOrderActivityElems(YFSContext oEnv,
			YFCElement oWorkOrderActivityListElem) {
		for (Iterator i = (Iterator) oWorkOrderActivityListElem.getChildren(); i.hasNext();) {
			YFCElement oActElem = (YFCElement) i.next();
			String sActivityAction = oActElem.getAttribute("Action");
			oActElem.removeAttribute("IsComplete");
			oActElem.removeAttribute("QuantityComplete");

			YFCElement oActDtlListElem = oActElem
					.getChildElement("WorkOrderActivityDtls");
			YFCElement instrListElem = oActElem
					.getChildElement("WorkOrderActivityInstructions");
			if (YFCObject.equals(sActivityAction, "Delete")
					&& oActDtlListElem != null)
				oActElem.removeChild(oActDtlListElem);
			else if (oActDtlListElem != null)
				modifyActivityDtlElems(oEnv, oActDtlListElem);

			if (YFCObject.equals(sActivityAction, "Delete")
					&& instrListElem != null)
				oActElem.removeChild(instrListElem);
		}
	}
	
	/**
	 * Every detail loses QuantityCompleted, so completion cannot be set through this API.
	 */
	private void modifyActivityDtlElems(YFSContext oEnv,
			YFCElement oActDtlListElem) {
		for (Iterator i = (Iterator) oActDtlListElem.getChildren(); i.hasNext();) {
			YFCElement oActDtlElem = (YFCElement) i.next();
			oActDtlElem.removeAttribute("QuantityCompleted");

		}
	}

	/**
	 * Reset flags are read from the input before readXML, so they are known during later
	 * validation. readXML returns the prior state, which is used to re-add omitted children as
	 * deletes before the request flags are applied. The prior work order is returned.
	 */
	public YFS_Work_Order readWorkOrderFromXML(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFCElement oInElem) {

		setActivitiesResetFlag(oInElem.getChildElement("WorkOrderActivities"));
				
		YFS_Work_Order oOldWorkOrder = oWorkOrder.readXML(oInElem);

		/**
		 * *Since the reset flag is set the lists would have been wiped out
		 * *Need to get those elements that are not desired so that we can
		 * *explicitly delete them *
		 */
		addDeletedItemsToEntityLists(oEnv, oWorkOrder, oOldWorkOrder);
		setAttributesOnWorkOrder(oEnv, oWorkOrder, oInElem);
		return oOldWorkOrder;
	}

	/**
	 * Only activities, with their details and instructions, are reconciled against the prior
	 * state.
	 */
	private void addDeletedItemsToEntityLists(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Work_Order oOldWorkOrder) {
		if (oOldWorkOrder.isWorkOrderActivityListLoaded()) {
			addDeletedActivities(oEnv, oWorkOrder, oOldWorkOrder);
			addDeletedActDtlsAndInstrs(oEnv, oWorkOrder, oOldWorkOrder);
		}
	}

	/**
	 * Example: prior activities A, B and C with input listing A and C leaves B missing. B is
	 * re-added with Action Delete and later moved to the deleted list by
	 * validateWorkOrdActivityChanges.
	 */
	private void addDeletedActivities(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Work_Order oOldWorkOrder) {
		for (Iterator oIter = oOldWorkOrder.getWorkOrderActivityList()
				.iterator(); oIter.hasNext();) {
			YFS_Work_Order_Activity oWorkOrderActivity = (YFS_Work_Order_Activity) oIter
					.next();
			if (!oWorkOrder.getWorkOrderActivityList().contains(
					oWorkOrderActivity)) {
				oWorkOrderActivity.setAction("Delete");
				oWorkOrderActivity.setWork_Order(oWorkOrder);
				oWorkOrder.addWorkOrderActivity(oWorkOrderActivity);
			}
		}
	}

	private void addDeletedActDtlsAndInstrs(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Work_Order oOldWorkOrder) {
		List oOldWorkOrdActivityList = oOldWorkOrder.getWorkOrderActivityList();
		for (Iterator oIter = oWorkOrder.getWorkOrderActivityList().iterator(); oIter
				.hasNext();) {
			YFS_Work_Order_Activity oWorkOrderActivity = (YFS_Work_Order_Activity) oIter
					.next();
			// New activities and activities already being deleted have no prior children to
			// reconcile.
			if (!YFCObject.equals(oWorkOrderActivity.getAction(), "Delete")
					&& !oWorkOrderActivity.isNewRecord()) {

				// Find corresponding activity in old workorder
				int i = oOldWorkOrdActivityList.indexOf(oWorkOrderActivity);
				if (i >= 0) {
					YFS_Work_Order_Activity oOldWorkOrderActivity = (YFS_Work_Order_Activity) oOldWorkOrdActivityList
							.get(i);
					if (oOldWorkOrderActivity.isWork_Order_Activity_DtlListLoaded()) {
						addDeletedActDtls(oEnv, oWorkOrderActivity,
								oOldWorkOrderActivity);
					}
					if (oOldWorkOrderActivity
							.isWorkOrderActivityInstructionListLoaded()) {
						addDeletedInstructions(oEnv, oWorkOrderActivity,
								oOldWorkOrderActivity);
					}
				}
			}
		}
	}

	/**
	 * Prior details missing from the current activity are re-attached with Action Delete so they
	 * are removed on persistence.
	 */
	private void addDeletedActDtls(YFSContext oEnv,
			YFS_Work_Order_Activity oWorkOrderActivity,
			YFS_Work_Order_Activity oOldWorkOrderActivity) {
		for (Iterator oIter = oOldWorkOrderActivity
				.getWork_Order_Activity_DtlList().iterator(); oIter.hasNext();) {
			YFS_Work_Order_Activity_Dtl oActDtl = (YFS_Work_Order_Activity_Dtl) oIter
					.next();
			if (!oWorkOrderActivity.getWork_Order_Activity_DtlList().contains(
					oActDtl)) {
				oActDtl.setAction("Delete");
				oActDtl.setWork_Order_Activity(oWorkOrderActivity);
				oWorkOrderActivity.addWork_Order_Activity_Dtl(oActDtl);
			}
		}
	}

	/**
	 * Prior instructions missing from the current activity are re-attached with Action Delete.
	 */
	private void addDeletedInstructions(YFSContext oEnv,
			YFS_Work_Order_Activity oWorkOrderActivity,
			YFS_Work_Order_Activity oOldWorkOrderActivity) {
		for (Iterator oIter = oOldWorkOrderActivity
				.getWorkOrderActivityInstructionList().iterator(); oIter
				.hasNext();) {
			YFS_Instruction_Detail oInstr = (YFS_Instruction_Detail) oIter
					.next();
			if (!oWorkOrderActivity.getWorkOrderActivityInstructionList()
					.contains(oInstr)) {
				oInstr.setAction("Delete");
				oInstr.setWorkOrderActivity(oWorkOrderActivity);
				oWorkOrderActivity.addWorkOrderActivityInstruction(oInstr);
			}
		}

	}

	/**
	 * Set when the WorkOrderActivities element has Reset=Y; it forces removal validation and
	 * recomputation of the inventory update activity code.
	 */
	private boolean _bActivitiesResetFlag = false;

	/**
	 * A missing activity list element leaves all three reset flags unchanged.
	 */
	private void setActivitiesResetFlag(YFCElement oActivityListElem) {
		if (oActivityListElem == null)
			return;

		if (YFCObject.equals(oActivityListElem.getAttribute("Reset"), "Y")) {
			_bActivitiesResetFlag = true;
		}

		// Each activity element is checked for child lists whose Reset attribute sets the detail
		// and instruction flags.
		for (Iterator activityIter = (Iterator) oActivityListElem.getChildren(); activityIter.hasNext();) {

			YFCElement oActivityElem = (YFCElement) activityIter.next();
			setActDtlsResetFlag(oActivityElem.getChildElement(
					"WorkOrderActivities", true));
			setInstructionsResetFlag(oActivityElem.getChildElement(
					"WorkOrderActivityInstructions", true));
		}
	}

	private boolean getActivitiesResetFlag() {
		return _bActivitiesResetFlag;
	}

	/**
	 * Set when a checked child list of any activity element has Reset=Y; it is only ever switched
	 * on here.
	 */
	private boolean _bActDtlsResetFlag = false;

	private void setActDtlsResetFlag(YFCElement oActDlsElem) {
		if (oActDlsElem == null)
			return;
		if (YFCObject.equals(oActDlsElem.getAttribute("Reset"), "Y")) {
			_bActDtlsResetFlag = true;
		}
	}

	private boolean getActDtlsResetFlag() {
		return _bActDtlsResetFlag;
	}

	/**
	 * Set when the WorkOrderActivityInstructions element of any activity has Reset=Y; it is only
	 * ever switched on here.
	 */
	private boolean _bInstrsResetFlag = false;

	private void setInstructionsResetFlag(YFCElement oActDlsElem) {
		if (oActDlsElem == null)
			return;
		if (YFCObject.equals(oActDlsElem.getAttribute("Reset"), "Y")) {
			_bInstrsResetFlag = true;
		}
	}

	private boolean getInstructionsResetFlag() {
		return _bInstrsResetFlag;
	}

}
