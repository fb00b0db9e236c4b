/*
 * Registers this module's entity APIs and entity validators with the shared registries, and a
 * static flag makes every later call do nothing. initialize first builds a map from entity names
 * to YFCEntityApiImpl objects, each pairing a table's DB home singleton with its implementation
 * class, and hands that map to YCPEntityApi. It then adds validators for the document params and
 * pipeline tables to the YCPEntityValidator singleton. The flag is set only after both steps
 * return.
 */
package com.pelmevel.ydm.core.initializer;

import com.pelmevel.shared.dbclasses.YFS_Base_Ship_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Details_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Inner_PackDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Inner_Pack_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Delivery_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Esp_TermsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Freight_TermsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inbound_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Outbound_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pick_ListDBHome;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pro_No_DataDBHome;
import com.pelmevel.shared.dbclasses.YFS_Routing_GuideDBHome;
import com.pelmevel.shared.dbclasses.YFS_Routing_Guide_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Routing_Guide_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Routing_Guide_Detail_CarrierDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Container_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Special_Service_RefDBHome;
import com.pelmevel.shared.dbclasses.YFS_Special_ServicesDBHome;
import com.pelmevel.ycp.business.YCPEntityValidator;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ydm.core.initializer.validator.YDMDocumentTypeValidator;
import com.pelmevel.ydm.core.initializer.validator.YDMPipelineValidator;
import com.pelmevel.ydm.customdb.YFS_Base_Ship_ConstraintsImpl;
import com.pelmevel.ydm.customdb.YFS_Container_DetailsImpl;
import com.pelmevel.ydm.customdb.YFS_Container_Inner_PackImpl;
import com.pelmevel.ydm.customdb.YFS_Delivery_PlanImpl;
import com.pelmevel.ydm.customdb.YFS_Esp_TermsImpl;
import com.pelmevel.ydm.customdb.YFS_Freight_TermsImpl;
import com.pelmevel.ydm.customdb.YFS_Inbound_ComplianceImpl;
import com.pelmevel.ydm.customdb.YFS_LoadImpl;
import com.pelmevel.ydm.customdb.YFS_ManifestImpl;
import com.pelmevel.ydm.customdb.YFS_Outbound_ConstraintsImpl;
import com.pelmevel.ydm.customdb.YFS_Pick_ListImpl;
import com.pelmevel.ydm.customdb.YFS_Pro_No_DataImpl;
import com.pelmevel.ydm.customdb.YFS_Routing_GuideImpl;
import com.pelmevel.ydm.customdb.YFS_Routing_Guide_AttrImpl;
import com.pelmevel.ydm.customdb.YFS_Routing_Guide_DetailImpl;
import com.pelmevel.ydm.customdb.YFS_Routing_Guide_Detail_CarrierImpl;
import com.pelmevel.ydm.customdb.YFS_Ship_ConstraintsImpl;
import com.pelmevel.ydm.customdb.YFS_ShipmentImpl;
import com.pelmevel.ydm.customdb.YFS_Shipment_ContainerImpl;
import com.pelmevel.ydm.customdb.YFS_Shipment_LineImpl;
import com.pelmevel.ydm.customdb.YFS_Special_Service_RefImpl;
import com.pelmevel.ydm.customdb.YFS_Special_ServicesImpl;
import com.pelmevel.ydm.customdb.history.impl.YFS_Container_Details_HImpl;
import com.pelmevel.ydm.customdb.history.impl.YFS_Container_Inner_Pack_HImpl;
import com.pelmevel.ydm.customdb.history.impl.YFS_Load_HImpl;
import com.pelmevel.ydm.customdb.history.impl.YFS_Shipment_Container_HImpl;
import com.pelmevel.ydm.customdb.history.impl.YFS_Shipment_HImpl;
import com.pelmevel.ydm.customdb.history.impl.YFS_Shipment_Line_HImpl;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is an implementation of the YFCModuleInitializer interface.
 * 
 * It registers the entity APIs and entity validators of the YDMCore module
 * once, when the module is loaded.
 * 
 */
public class YDMEntityInitializer implements YFCModuleInitializer {
	/**
	 * The flag is static, so it is shared by every instance of this class and only the first
	 * successful initialize does any work.
	 */
	private static boolean _initialized = false;

	/**
	 * Populates the entity register with the entity APIs of this module and
	 * then adds the entity validators.
	 */
	public void initialize() {
		// Once an earlier call has completed, later calls return here.
		if (_initialized)
			return;
		// A HashMap keyed by entity name, so a second put with the same key replaces the earlier
		// value.
		Map oMap = new HashMap();
		populateEntityMap(oMap);
		// Entity APIs are registered before the validators, so the validators are added only if
		// this registration returns normally.
		YCPEntityApi.addEntityApis(oMap);
		this.populateEntityValidator();
		// If either earlier step throws, the flag stays false. The next call then repeats the
		// whole sequence, including the entity API registration.
		_initialized = true;
	}

	/**
	 * Validators are keyed by the table code that each DB home singleton reports, not by the
	 * entity names used in the API map. The document params table gets YDMDocumentTypeValidator
	 * and the pipeline table gets YDMPipelineValidator.
	 */
	private void populateEntityValidator() {
		YDMDocumentTypeValidator oDValidator = new YDMDocumentTypeValidator();
		YCPEntityValidator.getInstance().addEntityValidator(
				YFS_Document_ParamsDBHome.getInstance().getTableCode(),
				oDValidator);
		YDMPipelineValidator oPValidator = new YDMPipelineValidator();
		YCPEntityValidator.getInstance().addEntityValidator(
				YFS_PipelineDBHome.getInstance().getTableCode(), oPValidator);

	}

	/**
	 * Method to populate the EntityApi map
	 * 
	 * @param entityMap
	 */
	private void populateEntityMap(Map entityMap) {
		// An exception here prints its stack trace and is rethrown, so initialize never registers
		// a partial map or marks itself as initialized.
		try {
			// Each entry binds an entity name to a YFCEntityApiImpl built from a table's DB home
			// singleton and the class that implements that table's rows.
			entityMap.put("ContainerDetail", new YFCEntityApiImpl(
					YFS_Container_DetailsDBHome.getInstance(),
					YFS_Container_DetailsImpl.class));
			// Keys ending in H pair a history table's DB home with its implementation class from
			// the history.impl package. Each sits next to the entry for the matching live table.
			entityMap.put("ContainerDetailH", new YFCEntityApiImpl(
					YFS_Container_Details_HDBHome.getInstance(),
					YFS_Container_Details_HImpl.class));
			entityMap.put("DeliveryPlan", new YFCEntityApiImpl(
					YFS_Delivery_PlanDBHome.getInstance(),
					YFS_Delivery_PlanImpl.class));
			entityMap.put("Load", new YFCEntityApiImpl(
					YFS_LoadDBHome.getInstance(),
					YFS_LoadImpl.class));
			entityMap.put("LoadH", new YFCEntityApiImpl(
					YFS_Load_HDBHome.getInstance(),
					YFS_Load_HImpl.class));
			entityMap.put("Manifest", new YFCEntityApiImpl(
					YFS_ManifestDBHome.getInstance(),
					YFS_ManifestImpl.class));
			entityMap.put("PickList", new YFCEntityApiImpl(
					YFS_Pick_ListDBHome.getInstance(),
					YFS_Pick_ListImpl.class));
			entityMap.put("Shipment", new YFCEntityApiImpl(
					YFS_ShipmentDBHome.getInstance(),
					YFS_ShipmentImpl.class));
			entityMap.put("ShipmentH", new YFCEntityApiImpl(
					YFS_Shipment_HDBHome.getInstance(),
					YFS_Shipment_HImpl.class));
			// Keys are not always the table name in camel case: the shipment container table is
			// registered as Container, and its history table as ContainerH.
			entityMap.put("Container", new YFCEntityApiImpl(
					YFS_Shipment_ContainerDBHome.getInstance(),
					YFS_Shipment_ContainerImpl.class));
			entityMap.put("ContainerH", new YFCEntityApiImpl(
					YFS_Shipment_Container_HDBHome.getInstance(),
					YFS_Shipment_Container_HImpl.class));
			entityMap.put("ContainerInnerPack", new YFCEntityApiImpl(
					YFS_Container_Inner_PackDBHome.getInstance(),
					YFS_Container_Inner_PackImpl.class));
			entityMap.put("ContainerInnerPackH", new YFCEntityApiImpl(
					YFS_Container_Inner_Pack_HDBHome.getInstance(),
					YFS_Container_Inner_Pack_HImpl.class));
			entityMap.put("SpecialServiceRef", new YFCEntityApiImpl(
					YFS_Special_Service_RefDBHome.getInstance(),
					YFS_Special_Service_RefImpl.class));
			entityMap.put("SpecialServices", new YFCEntityApiImpl(
					YFS_Special_ServicesDBHome.getInstance(),
					YFS_Special_ServicesImpl.class));
			entityMap.put("ShipmentLine", new YFCEntityApiImpl(
					YFS_Shipment_LineDBHome.getInstance(),
					YFS_Shipment_LineImpl.class));
			entityMap.put("ShipmentLineH", new YFCEntityApiImpl(
					YFS_Shipment_Line_HDBHome.getInstance(),
					YFS_Shipment_Line_HImpl.class));
			entityMap.put("RoutingGuide", new YFCEntityApiImpl(
					YFS_Routing_GuideDBHome.getInstance(),
					YFS_Routing_GuideImpl.class));
			entityMap.put("RoutingGuideDetail", new YFCEntityApiImpl(
					YFS_Routing_Guide_DetailDBHome.getInstance(),
					YFS_Routing_Guide_DetailImpl.class));
			entityMap.put("RoutingGuideDetailCarrier", new YFCEntityApiImpl(
					YFS_Routing_Guide_Detail_CarrierDBHome.getInstance(),
					YFS_Routing_Guide_Detail_CarrierImpl.class));
			entityMap.put("RoutingGuideAttr", new YFCEntityApiImpl(
					YFS_Routing_Guide_AttrDBHome.getInstance(),
					YFS_Routing_Guide_AttrImpl.class));
			entityMap.put("InboundCompliance", new YFCEntityApiImpl(
					YFS_Inbound_ComplianceDBHome.getInstance(),
					YFS_Inbound_ComplianceImpl.class));
			entityMap.put("OutboundConstraints", new YFCEntityApiImpl(
					YFS_Outbound_ConstraintsDBHome.getInstance(),
					YFS_Outbound_ConstraintsImpl.class));
			entityMap.put("EspTerms", new YFCEntityApiImpl(
					YFS_Esp_TermsDBHome.getInstance(),
					YFS_Esp_TermsImpl.class));
			entityMap.put("BaseShipConstraints", new YFCEntityApiImpl(
					YFS_Base_Ship_ConstraintsDBHome.getInstance(),
					YFS_Base_Ship_ConstraintsImpl.class));
			entityMap.put("ShipConstraints", new YFCEntityApiImpl(
					YFS_Ship_ConstraintsDBHome.getInstance(),
					YFS_Ship_ConstraintsImpl.class));
			entityMap.put("FreightTerms", new YFCEntityApiImpl(
					YFS_Freight_TermsDBHome.getInstance(),
					YFS_Freight_TermsImpl.class));
			entityMap.put("ProNoData", new YFCEntityApiImpl(
					YFS_Pro_No_DataDBHome.getInstance(),
					YFS_Pro_No_DataImpl.class));
			entityMap.put("SpecialServices", new YFCEntityApiImpl(
					YFS_Special_ServicesDBHome.getInstance(),
					YFS_Special_ServicesImpl.class));
		} catch (Exception ex) {
			// Any exception raised while the map is built, including one from a DB home
			// getInstance or a YFCEntityApiImpl constructor, is printed to standard error first.
			ex.printStackTrace();
			// Wrapping the exception in a RuntimeException lets checked failures leave initialize,
			// which declares no checked exceptions, and keeps the original exception as the cause.
			throw new RuntimeException(ex);
		}
	}
}
