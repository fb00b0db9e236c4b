package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Loaded_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Loaded_Container;
import com.pelmevel.shared.dbi.YFS_Pro_No_Data;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMLoadStopStruct;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles load save work: validates load shipments and their stops, creates and deletes load
 * shipments, defaults load fields and assigns a PRO number.
 */
public class YDMManageLoad {

	private static final String STR_BASE_DROP_STATUS = "1100";

	private static final String STR_SHIPMENT_KEY = "ShipmentKey";

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMManageLoad.class.getName());

	private List<YFS_Load_Shipment> _oUpdateLoadShipmentList = new ArrayList<YFS_Load_Shipment>();

	private boolean generatingOneLoadPerShipment = false;

	private void performSanityCheck(YFSContext oEnv,
			YFS_Additional_Date oAdditionalDate) {
		// Reference type, reference key and date type id are all required, or YCP0046 is raised.
		if (YFCObject.isVoid(oAdditionalDate.getReference_Type())
				|| YFCObject.isVoid(oAdditionalDate.getReference_Key())
				|| YFCObject.isVoid(oAdditionalDate.getDate_Type_Id())) {
			throwErrorForAdditionalDate(oEnv, oAdditionalDate, "YCP0046");
		}
	}

	private void throwErrorForAdditionalDate(YFSContext oEnv,
			YFS_Additional_Date oAdditionalDate, String sErrorCode) {
		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ReferenceKey", oAdditionalDate.getReference_Key());
		oEx.setAttribute("ReferenceType", oAdditionalDate.getReference_Type());
		oEx.setAttribute("DateTypeId", oAdditionalDate.getDate_Type_Id());
		throw oEx;
	}

	private void resetLoadAttributes(YFSContext oEnv, YFS_Load oLoad) {
		if (hasShipmentPickupOrDropInLoadChanged(oEnv, oLoad)) {
			// Validation is done only when adding new load shipment task
			validateAllLoadShipmentStops(oEnv, oLoad);
			updateShipmentPlannedFlagForAllShipments(oEnv, oLoad);
		}
		// Only on Create: the pipeline is determined before the status change, which runs with the
		// move-status settings built below.
		if (YFCObject.equals(oLoad.getAction(), "Create")) {
			YDMWorkflowBridge.determinePipelineForLoad(oEnv, oLoad);
			YDMLoadMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oLoad);
			new YDMLoadStatusManager().changeLoadStatus(oEnv, oMoveStatus,
					false);
		}
	}

	private YDMLoadMoveStatusStruct fillMoveStatusStruct(YFS_Load oLoad) {
		YDMLoadMoveStatusStruct oMoveStatus = new YDMLoadMoveStatusStruct();
		// The status manager is asked to skip the load DB update, event raising and pickup status
		// validation, and to use base drop status 1100.
		oMoveStatus.bDontExecuteLoadDBUpdate = true;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.bDontValidatePickupStatus = true;
		oMoveStatus.oLoad = oLoad;
		oMoveStatus.sBaseDropStatus = STR_BASE_DROP_STATUS;
		oMoveStatus.sTransactionId = getTransactionId();
		return oMoveStatus;
	}

	private void validateAllLoadShipmentStops(YFSContext oEnv, YFS_Load oLoad) {
		Iterator oIter = oLoad.getLoadShipmentList().iterator();
		while (oIter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();
			// Only load shipments being added are validated. Existing ones are skipped, so their
			// stops are never rechecked here.
			if (!oLoadShipment.isNewRecord())
				continue;
			validateLoadShipmentStop(oEnv, oLoadShipment, true);
			validateLoadShipmentStop(oEnv, oLoadShipment, false);
		}
	}

	private void validateLoadShipmentStop(YFSContext oEnv,
			YFS_Load_Shipment oLoadShipment, boolean bIsPickupStop) {
		YFS_Load_Stop oLoadStop = getLoadStopFromLoad(oEnv, oLoadShipment,
				bIsPickupStop);
		YFS_Shipment oShipment = oLoadShipment.getShipment();
		String sStopAddressKey = oLoadStop.getStop_Address_Key();
		String sStopNode = oLoadStop.getStop_Node();
		// If the shipment has a receiving node, the pickup stop's node is compared with it;
		// otherwise the to-address key is compared with the stop address.
		if (bIsPickupStop) {
			// The pickup stop of a shipment cannot be the shipment's
			// destination (receiving node or to-address)
			if (oShipment != null) {
				if (YFCObject.isVoid(oShipment.getReceiving_Node())) {
					if (YFCObject.equals(oShipment.getTo_Address_Key(),
							sStopAddressKey)) {
						throwErrorForLoadShipment(oEnv, oLoadShipment,
								"YDM00070");
					}
				} else if (YFCObject.equals(oShipment.getReceiving_Node(),
						sStopNode)) {
					throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00070");
				}
			}
		} else {
			// Similarly, drop-off stop of a shipment cannot be the same as the
			// pickup stop on that shipment
			if (oShipment != null) {
				// Same rule for the drop-off stop: the ship node is compared if present, otherwise
				// the from-address key is compared.
				if (YFCObject.isVoid(oShipment.getShipnode_Key())) {
					if (YFCObject.equals(oShipment.getFrom_Address_Key(),
							sStopAddressKey)) {
						throwErrorForLoadShipment(oEnv, oLoadShipment,
								"YDM00069");
					}
				} else if (YFCObject.equals(oShipment.getShipnode_Key(),
						sStopNode)) {
					throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00069");
				}
			}
		}
		// Find the other load shipments with this shipment; none of them may
		// have the same pickup/drop-off stop as this one.
		if (oShipment != null) {
			// Marks the shipment's load shipment list as not loaded before reading it, so the
			// comparison below does not reuse a list read earlier.
			oShipment.setLoadShipmentListLoaded(false);
			List oLoadList = oShipment.getLoadShipmentList();
			Iterator oIter = oLoadList.iterator();
			while (oIter.hasNext()) {
				YFS_Load_Shipment oOtherLoadShipment = (YFS_Load_Shipment) oIter
						.next();
				// If this is the same as the current load shipment being
				// validated, do not include this in the comparison
				if (oOtherLoadShipment.equals(oLoadShipment))
					continue;
				cat.debug("Load shipment key = "
						+ oOtherLoadShipment.getLoad_Shipment_Key());
				YFS_Load_Stop oOtherLoadStop = null;
				if (bIsPickupStop) {
					oOtherLoadStop = oOtherLoadShipment.getPickup_Stop();
				} else {
					oOtherLoadStop = oOtherLoadShipment.getDropoff_Stop();
				}
				cat.debug("Load stop key = " + oOtherLoadStop.getLoad_Stop_Key());
				String sOtherStopAddressKey = oOtherLoadStop
						.getStop_Address_Key();
				String sOtherStopNode = oOtherLoadStop.getStop_Node();
				// If this stop has no node associated, need to compare the address
				if (YFCObject.isVoid(sStopNode)) {
					// When this stop has a node, only nodes are compared and addresses are
					// ignored. Either match raises YDM00047.
					if (YFCObject.equals(sOtherStopAddressKey, sStopAddressKey)) {
						throwErrorForLoadShipmentStop(oEnv, oLoadShipment,
								oLoadStop, "YDM00047");
					}
				} else {
					if (YFCObject.equals(sOtherStopNode, sStopNode)) {
						throwErrorForLoadShipmentStop(oEnv, oLoadShipment,
								oLoadStop, "YDM00047");
					}
				}
			}
		}
	}

	private void validateShipmentsAndCreateDeleteLoadShipments(YFSContext oEnv,
			YFS_Load oLoad) {
		cat.beginTimer("validateShipmentsAndCreateDeleteLoadShipments");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.append(YFS_ShipmentDBHome.getInstance().getColumnName(
				STR_SHIPMENT_KEY));
		builder.append(" IN ");
		builder.appendOpenParenthesis();
		builder.append(
				" SELECT SHIPMENT_KEY FROM YFS_LOAD_SHIPMENT WHERE ");
		builder.appendString("LOAD_KEY", "=", oLoad.getLoad_Key());
		builder.appendCloseParenthesis();
		// The load's delivery plan comes first from any shipment already linked to this load in
		// the database. Only if none exists is it taken from the first keyed shipment in the
		// sorted list (see the check below).
		YFS_Shipment oValidateShipment = YFS_ShipmentDBHome.getInstance()
				.selectWithWhere(oEnv, builder);
		if (oValidateShipment != null)
			oLoad.setDelivery_Plan_Key(oValidateShipment.getDelivery_Plan_Key());
		// The sort order decides which shipment sets the delivery plan when the load has no
		// shipments stored yet.
		sortLoadShipmentList();
		String shipmentKey = "";
		for (int i = 0; i < _oUpdateLoadShipmentList.size(); i++) {
			YFS_Load_Shipment oLoadShipment = _oUpdateLoadShipmentList
					.get(i);
			shipmentKey = oLoadShipment.getShipment_Key();
			YFS_Shipment oShipment = null;
			if (!YFCObject.isVoid(shipmentKey)) {
				oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
						shipmentKey, true);
				// The delivery plan is set only once. Later shipments are compared against it, not
				// used to replace it.
				if (oShipment != null && oValidateShipment == null) {
					oValidateShipment = oShipment;
					oLoad.setDelivery_Plan_Key(oValidateShipment
							.getDelivery_Plan_Key());
				}
			}
			if (oLoadShipment.isNewRecord()) {
				// A new load shipment whose shipment belongs to a different delivery plan than the
				// load is rejected with YDM00019.
				if (oShipment != null
						&& !YFCObject.equals(oShipment.getDelivery_Plan_Key(),
								oLoad.getDelivery_Plan_Key())) {
					throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00019");
				}
				validateForSplServicesOnShipments(oValidateShipment, oShipment);
				oLoadShipment.setLoad_Key(oLoad.getLoad_Key());
				oLoadShipment.setLoad(oLoad);
				oLoadShipment.setShipment(oShipment);
				// A new load shipment must carry at least one of shipment number, shipment key or
				// ship node, or YDM80_0010 is raised.
				if (YFCObject.isVoid(oLoadShipment.getShipment_No())
						&& YFCObject.isVoid(oLoadShipment.getShipment_Key())
						&& YFCObject.isVoid(oLoadShipment.getShipnode_Key())) {
					YFCException yex = new YFCException("YDM80_0010");
					yex.setAttribute("LoadKey", oLoadShipment.getLoad_Key());
					yex.setAttribute("ShipmentKey",
							oLoadShipment.getShipment_Key());
					yex.setAttribute("ShipNode",
							oLoadShipment.getShipnode_Key());
					yex.setAttribute("ShipmentNo",
							oLoadShipment.getShipment_No());
					throw yex;
				}
				createLoadShipment(oEnv, oLoadShipment);
			}
			if (YFCObject.equals(oLoadShipment.getAction(), "Delete")) {
				deleteLoadShipment(oEnv, oLoadShipment, oLoad);
				// Removing by index shifts the later entries down by one, so i is stepped back to
				// visit the entry now in slot i. For example, deleting at i=2 of 5 entries moves
				// the old third entry to index 2, and i-- makes the loop read index 2 again.
				_oUpdateLoadShipmentList.remove(i);
				i--;
				// The audit record is written only after the delete, using the reason code and
				// text carried on the removed load shipment.
				YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv,
						oLoadShipment, oLoadShipment.getReasonCode(),
						oLoadShipment.getReasonText());
			}
		}
		cat.endTimer("validateShipmentsAndCreateDeleteLoadShipments");
	}

	private void throwErrorForLoad(YFSContext oEnv, YFS_Load oLoad,
			String sErrorCode) {
		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
		oEx.setAttribute("LoadNo", oLoad.getLoad_No());
		throw oEx;
	}

	private void throwErrorForLoadStop(YFSContext oEnv,
			YFS_Load_Stop oLoadStop, String sErrorCode) {
		YFCException oEx = new YFCException(sErrorCode);
		YFS_Load oLoad = oLoadStop.getLoad();
		oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
		oEx.setAttribute("LoadNo", oLoad.getLoad_No());
		oEx.setAttribute("LoadStopKey", oLoadStop.getLoad_Stop_Key());
		oEx.setAttribute("StopNode", oLoadStop.getStop_Node());
		oEx.setAttribute("StopAddressKey", oLoadStop.getStop_Address_Key());
		throw oEx;
	}

	private void throwErrorForLoadShipment(YFSContext oEnv,
			YFS_Load_Shipment oLoadShipment, String sErrorCode) {
		YFCException oEx = new YFCException(sErrorCode);
		YFS_Load oLoad = oLoadShipment.getLoad();
		oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
		oEx.setAttribute("LoadNo", oLoad.getLoad_No());
		oEx.setAttribute("LoadShipmentKey", oLoadShipment.getLoad_Shipment_Key());
		oEx.setAttribute("ShipmentKey", oLoadShipment.getShipment_Key());
		oEx.setAttribute("IsExpInclInManifest", oLoad.getIs_Exp_Incl_In_Manifest());
		throw oEx;
	}

	private void throwErrorForLoadShipmentStop(YFSContext oEnv,
			YFS_Load_Shipment oLoadShipment, YFS_Load_Stop oLoadStop,
			String sErrorCode) {
		YFCException oEx = new YFCException(sErrorCode);
		YFS_Load oLoad = oLoadShipment.getLoad();
		oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
		oEx.setAttribute("LoadNo", oLoad.getLoad_No());
		oEx.setAttribute("LoadShipmentKey", oLoadShipment.getLoad_Shipment_Key());
		oEx.setAttribute("ShipmentKey", oLoadShipment.getShipment_Key());
		oEx.setAttribute("LoadStopKey", oLoadStop.getLoad_Stop_Key());
		oEx.setAttribute("StopNode", oLoadStop.getStop_Node());
		oEx.setAttribute("StopAddressKey", oLoadStop.getStop_Address_Key());
		throw oEx;
	}

	public boolean isGeneratingOneLoadPerShipment() {
		return generatingOneLoadPerShipment;
	}

	public void setGeneratingOneLoadPerShipment(boolean generatingOneLoadPerShipment) {
		this.generatingOneLoadPerShipment = generatingOneLoadPerShipment;
	}

	public static YFCDocument getLoadOutDoc(YFSContext oEnv, String sAPIName,
			YFS_Load oLoad) {

		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, sAPIName, null, oLoad.getLoadKeyDataMap());
		YFCElement outDocElem = null;
		// The template's Load child element limits the output. Without a template, getXML is
		// called with null.
		if (oTemplate != null) {
			outDocElem = oLoad.getXML(outDoc, oTemplate.getDocumentElement()
					.getChildElement("Load"));
		} else {
			outDocElem = oLoad.getXML(outDoc, null);
		}

		outDoc.appendChild(outDocElem);
		return outDoc;
	}

	private void fillDefaultsForLoad(YFSContext oEnv, YFS_Load oLoad) {
		// Currency is defaulted from the SCAC only when currency is blank and a SCAC is set.
		if (YFCObject.isVoid(oLoad.getCurrency())
				&& !YFCObject.isVoid(oLoad.getScac())) {
			oLoad.setCurrency(YDMSCACUtils.getSCACCurrency(oEnv, oLoad.getScac()));
		}
		// A routing source of "01" is never overwritten. Otherwise any change to ShipMode, Scac or
		// CarrierServiceCode sets it to "04".
		if (!YFCObject.equals(oLoad.getRouting_Source(), "01")
				&& (hasAttributeChanged(oLoad, "ShipMode")
						|| hasAttributeChanged(oLoad, "Scac") || hasAttributeChanged(
						oLoad, "CarrierServiceCode"))) {
			oLoad.setRouting_Source("04");
		}
		// With no manifest key, the flag is set to a single space and the key is stored as null,
		// even if it held an empty value.
		if (YFCObject.isVoid(oLoad.getManifest_Key())) {
			oLoad.setIs_Exp_Incl_In_Manifest(" ");
			oLoad.setManifest_Key(null);
		}
	}

	/**
	 * Returns the first loaded container of this load, or null if there is none.
	 * 
	 * @param oEnv
	 * @param oLoad
	 */
	private YFS_Loaded_Container getLoadedContainer(YFSContext oEnv,
			YFS_Load oLoad) {
		YFS_Loaded_Container oLoadedContainer = null;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getLoadedContainerWhereClause(oLoad.getLoad_Key(), builder);
		List oLoadedList = YFS_Loaded_ContainerDBHome.getInstance()
				.listWithWhere(oEnv, builder, 1);
		// At most one row is requested, so this is the first container found or null when the load
		// has none.
		if (oLoadedList.size() > 0) {
			oLoadedContainer = (YFS_Loaded_Container) oLoadedList.get(0);
		}
		return oLoadedContainer;
	}

	PLTQueryBuilder getLoadedContainerWhereClause(String sLoadKey,
			PLTQueryBuilder builder) {
		builder.appendString("LOAD_KEY", "=", sLoadKey);
		return builder;
	}

	private void validateDockLocation(YFSContext oEnv,
			YFS_Load_Stop oLoadStop) {
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMLoadStopStruct struct = new YDMLoadStopStruct();
		struct.setLoadStop(oLoadStop);
		epr.invokeExtensions(oEnv,
				"com.pelmevel.ydm.ep.YFS_Load.beforeGetXml", struct);
	}

	private boolean hasAttributeChanged(YFCEntity oEntity, String sAttribute) {
		String[] aChangedAttributes = oEntity.getChangedAttributes();
		boolean bChangedFlag = false;
		// Matching is exact against the entity's list of changed attribute names.
		for (int iIter = 0; iIter < aChangedAttributes.length; iIter++) {
			if (YFCObject.equals(aChangedAttributes[iIter], sAttribute)) {
				bChangedFlag = true;
				break;
			}
		}
		return bChangedFlag;
	}

	private void assignProNumber(YFSContext oEnv, YFS_Load oLoad) {
		cat.beginTimer("assignProNumber");
		try {

			// Nothing is generated when generateProNo() is false.
			if (!generateProNo())
				return;

			YFS_Pro_No_Data oProNoSetUp = oLoad.getProNoData();

			if (!doProNoGenerationRequired(oEnv, oLoad, oProNoSetUp))
				return;

			// Reached only when the setup is not void, because the check above returns false in
			// that case.
			YFS_SCAC oScac = oProNoSetUp.getSCAC();

			// A scheme other than EXTERNAL or SYSTEM leaves the PRO number untouched.
			if (YFCObject.equals(
					"EXTERNAL",
					oProNoSetUp.getGeneration_Scheme()))
				this.processExternalLogicForProNoGeneration(oEnv, oProNoSetUp,
						oScac, oLoad);
			else if (YFCObject.equals(
					"SYSTEM",
					oProNoSetUp.getGeneration_Scheme()))
				this.generateProNumber(oEnv, oProNoSetUp, oScac, oLoad);

		} catch (Exception ex) {
			// Every exception, including a YFCException thrown inside, is wrapped in a new
			// YFCException. The timer is still ended in finally.
			throw new YFCException(ex);
		} finally {
			cat.endTimer("assignProNumber");
		}

	}

	private boolean doProNoGenerationRequired(YFSContext oEnv, YFS_Load oLoad,
			YFS_Pro_No_Data oProNoSetUp) {
		// Each step can only turn the result from true to false. When the setup is void, the &&
		// short-circuits and the generation scheme is never read.
		boolean retVal = true;

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("before checking pro no setup doProNoGenerationRequired: "
					+ retVal);
		}

		retVal = retVal && (!YFCObject.isVoid(oProNoSetUp));

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("before checking generation scheme doProNoGenerationRequired: "
					+ retVal);
		}

		retVal = retVal
				&& (!YFCObject.equals(
						"NOGEN",
						oProNoSetUp.getGeneration_Scheme()));

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("before checking carrier type doProNoGenerationRequired: "
					+ retVal);
		}

		if (!YFCObject.isVoid(oLoad.getPro_No())) {
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("this guy already has a pro number doProNoGenerationRequired: "
						+ retVal);
			}
			// An existing PRO number on a carrier that is not LTL is cleared to "" and no number
			// is generated. This happens even when the setup is void or NOGEN.
			if (!YFCObject.equals("LTL", oLoad.getCarrier_Type())) {
				oLoad.setPro_No("");
				retVal = false;
			} else {
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("has attribute changed scac :***"
							+ oLoad.hasAttributeChanged(getCheckPointId(),
							"Scac") + "***");

					cat.verbose("old value :***"
							+ oLoad.getOldValue(getCheckPointId(), "Scac")
							+ "***");

					cat.verbose("new value :***" + oLoad.getScac() + "***");
				}

				// An LTL load that already has a PRO number gets a new one only if Scac changed
				// since the checkpoint.
				retVal = retVal
						&& oLoad.hasAttributeChanged(getCheckPointId(), "Scac");
			}
		} else {
			// A load with no PRO number gets one only for carrier type LTL.
			retVal = retVal
					&& (YFCObject.equals("LTL",
							oLoad.getCarrier_Type()));
		}

		if (cat.isDebugEnabled()) {
			cat.debug("doProNoGenerationRequired : " + retVal);
		}
		return retVal;
	}

	private void processExternalLogicForProNoGeneration(YFSContext oEnv,
			YFS_Pro_No_Data oProNoSetUp, YFS_SCAC oScac, YFS_Load oLoad) {
		if (YFCObject.isVoid(oProNoSetUp))
			return;
		YFCDocument inUEDoc = YFCDocument
				.createDocument("GetNextProNo");
		YFCElement inUERootElem = inUEDoc.getDocumentElement();
		inUERootElem.setAttribute("Scac", oProNoSetUp.getScac());
		inUERootElem.setAttribute("Node", oProNoSetUp.getNode_Key());
		inUERootElem.setAttribute("ProNoLength", oScac.getPro_No_Length());
		inUERootElem.setAttribute("LoadKey", oLoad.getLoad_Key());
		YFCElement oLoadElem = inUERootElem
				.createChild("Load");
		oLoadElem.setAttribute("LoadNo", oLoad.getLoad_No());

		if (cat.isDebugEnabled()) {
			cat.debug("calling user exit for pro no generation with."
					+ inUERootElem.toString());
		}

		YFCDocument outUEDoc = callGetNextProNoUE(oEnv, inUEDoc);
		YFCElement outUERootElem = null;
		// When the user exit returns no document, or a document without NextProNo, the load's PRO
		// number stays as it was.
		if (!YFCObject.isVoid(outUEDoc)) {
			outUERootElem = outUEDoc.getDocumentElement();

			if (cat.isDebugEnabled()
					&& !YFCObject.isVoid(outUERootElem))
				cat.debug("user exit for pro no generation returned: "
						+ outUERootElem.toString());

			if (outUERootElem.hasAttribute("NextProNo")) {
				oLoad.setPro_No(outUERootElem.getAttribute("NextProNo"));
			} else {
				return;
			}
		}
	}

	private void generateProNumber(YFSContext oEnv,
			YFS_Pro_No_Data oProNoSetUp, YFS_SCAC oScac, YFS_Load oLoad) {
		if (YFCObject.isVoid(oProNoSetUp))
			return;
		String sProNo = getNextProNumber(oEnv, oProNoSetUp);
		if (cat.isDebugEnabled()) {
			cat.debug("inside generateProNumber Pro Number : " + sProNo);

		}
		// A blank next number leaves any existing PRO number on the load unchanged.
		if (!YFCObject.isVoid(sProNo)) {
			oLoad.setPro_No(sProNo);
		}
	}

}
