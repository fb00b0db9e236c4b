package com.pelmevel.ydm.customdb;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_ExDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentDockAppointmentStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentWaveStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Module: ydm
/**
 * Extended Shipment implementation for custom shipment methods
 */
public class YFS_ShipmentImpl extends YFS_Shipment implements YFSAPILiterals,YDMAPILiterals,YFSConsts,YFSErrors,YFSRulesDefn,YFSStatusDefns,YFSTransactionEvents,YFCProcessTypes,YCPAttrModHelper,YCPStatusBase {

	String sAllowValue;


	private void loadScacEx(YFSContext oEnv, YFCElement eBillingInfo, boolean isBuyer) {

		String sRecordKey ="";
		String sRecordType = "";
		// Buyer rows are keyed by buyer organization code, supplier rows by ship node key.
		if (isBuyer){
			sRecordKey = getBuyer_Organization_Code();
			sRecordType = "BUYER";
		}
		else{
			sRecordKey = getShipnode_Key();
			sRecordType = "SUPPLIER";
		}

		String scacKey= "";
		if (!isVoid(getCarrier())) {
			scacKey = getCarrier().getScac_Key();
		}

		PLTQueryBuilder sConsAccWhereClause = getWhereClauseForScacEx(isBuyer, sRecordKey, sRecordType, scacKey);

		YFS_SCAC_Ex oSCACEx = YFS_SCAC_ExDBHome.getInstance().selectWithWhere(oEnv,sConsAccWhereClause);
		if (!isVoid(oSCACEx)) {
			// Third-party billing is written only when the SCAC extension row has a third-party
			// organization and its outbound flag is exactly "Y".
			if (!isVoid(oSCACEx.getThird_Party_Organization_Key()) && !isVoid(oSCACEx.getIs_TPB_Req_Out_Ship()) && oSCACEx.getIs_TPB_Req_Out_Ship().equals("Y")) {
				eBillingInfo.setAttribute("ShipmentChargeType","THIRDPARTY");
				if (isBuyer){
					getAlternatePartyRecord(oEnv, oSCACEx.getThird_Party_Organization_Key(),oSCACEx.getAccount1(),"BUYER",eBillingInfo);
				}
				else	{
					getAlternatePartyRecord(oEnv, oSCACEx.getThird_Party_Organization_Key(), oSCACEx.getAccount1(), "SUPPLIER", eBillingInfo);
				}
			}
		}
	}

	PLTQueryBuilder getWhereClauseForScacEx(boolean isBuyer, String sRecordKey, String sRecordType, String scacKey) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();

		bldr.appendString("SCAC_KEY", "=", scacKey);
		bldr.appendAND();
		bldr.appendString("RECORD_KEY", "=", sRecordKey);
		bldr.appendAND();
		bldr.appendString("RECORD_TYPE","=", sRecordType);
		// Supplier rows are also matched on enterprise; buyer rows are matched on SCAC, record key
		// and type only.
		if (!isBuyer){
			bldr.appendAND();
			bldr.appendString("ENTERPRISE_KEY", "=", getEnterprise_Code());
		}
		return bldr;
	}


	private void getAlternatePartyRecord(YFSContext oEnv, String sThirdPartyOrgKey, String sBillingAccountNo, String sThirdPartyType , YFCElement eBillingInfo ) {
		// The AlternateParty element is created before the address lookup. On the early returns
		// below it stays in eBillingInfo with only its type and account number.
		YFCElement oAlternatePartyRecordElem = eBillingInfo.createChild("AlternateParty");
		oAlternatePartyRecordElem.setAttribute("AlternatePartyType", sThirdPartyType );
		oAlternatePartyRecordElem.setAttribute("BillingAccountNumber",  sBillingAccountNo );

		YFS_Person_Info 	 oBillingAddressInfo  = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,sThirdPartyOrgKey).getBillingPersonInfo();

		/* Since we expect only one billing address for a supplier, do not send the Buyer address here
		 if on the order it is already the supplier_address. We send it only if the billing address
		 is a Third Party address */
		if (!isVoid(oBillingAddressInfo)) {
			// For a supplier, the address is left out when it equals the shipment's from address.
			// When there is no from address key, it is left out when it is the ship node's
			// address.
			if (equals(sThirdPartyType, "SUPPLIER")) {

				// first check this is from the Sales module (where there is a from_address_key on the Order )
				// next check if this is from an ASN, in that case there is a ShipNode which has a supplier address key
				if (!isVoid(getFrom_Address_Key())) {

					if (YSCMultiSchemaHelper.equals(oBillingAddressInfo, getFromAddress()))
						return;
				}
				else if (!isVoid(getShipNode()) && equals(oBillingAddressInfo.getPerson_Info_Key(),getShipNode().getShip_Node_Address_Key())) {
					return;
				}

			}
			// For a buyer, the address is left out when it equals the shipment's to address.
			if (equals(sThirdPartyType, "BUYER") && YSCMultiSchemaHelper.equals(oBillingAddressInfo, getToAddress()))
				return;

			oAlternatePartyRecordElem.setAttribute("Company", oBillingAddressInfo.getCompany());
			oAlternatePartyRecordElem.setAttribute("FirstName", oBillingAddressInfo.getFirst_Name());
			oAlternatePartyRecordElem.setAttribute("LastName", oBillingAddressInfo.getLast_Name());
			oAlternatePartyRecordElem.setAttribute("MiddleName", oBillingAddressInfo.getMiddle_Name());
			oAlternatePartyRecordElem.setAttribute("AddressLine1", oBillingAddressInfo.getAddress_Line1());
			oAlternatePartyRecordElem.setAttribute("AddressLine2", oBillingAddressInfo.getAddress_Line2());
			oAlternatePartyRecordElem.setAttribute("AddressLine3", oBillingAddressInfo.getAddress_Line3());
			oAlternatePartyRecordElem.setAttribute("City", oBillingAddressInfo.getCity());
			oAlternatePartyRecordElem.setAttribute("State", oBillingAddressInfo.getState());
			oAlternatePartyRecordElem.setAttribute("ZipCode", oBillingAddressInfo.getZip_Code());
			oAlternatePartyRecordElem.setAttribute("Country", oBillingAddressInfo.getCountry());
			oAlternatePartyRecordElem.setAttribute("DayPhone", oBillingAddressInfo.getDay_Phone());
			oAlternatePartyRecordElem.setAttribute("DayFaxNo", oBillingAddressInfo.getDay_Fax_No());

		}
	}


	@Override
	public YFS_Load getLoadFromLoadShipment() {
		List loadShipmentList = getLoadShipmentList();
		if (loadShipmentList != null) {
			for (Iterator i = loadShipmentList.iterator(); i.hasNext();) {
				com.pelmevel.shared.dbi.YFS_Load_Shipment oLoadShipment = (com.pelmevel.shared.dbi.YFS_Load_Shipment)i.next();
				if (oLoadShipment != null && oLoadShipment.getPickup_Stop() != null) {
					// Returns the load of the first load-shipment whose pickup stop is this
					// shipment's ship node. It returns null if the list is null or nothing
					// matches.
					if (equals(oLoadShipment.getPickup_Stop().getStop_Node(), getShipnode_Key())) {
						return oLoadShipment.getLoad();
					}
				}
			}
		}
		return null;
	}

	@Override
	public YFS_Load getLastLegLoadForShipment() {

		YFS_Load oLoad = null;

		Iterator oIter = getLoadShipmentList().iterator();
		while (oIter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();

			// The first load-shipment that drops off at the receiving node or at the ship-to
			// address wins. It returns null when none matches.
			if (YFCObject.equals(oLoadShipment.getDropoff_Stop().getStop_Node(), getReceiving_Node()) ||
					YFCObject.equals(oLoadShipment.getDropoff_Stop().getStop_Address_Key(),getTo_Address_Key())) {

				oLoad = oLoadShipment.getLoad();
				break;
			}
		}

		return oLoad;

	}


	private void appendScacAndService(YFSContext oEnv, YFCElement root,YFCElement template) {

		String sScac = getScac();
		String sServiceName = getCarrier_Service_Code();

		YFS_SCAC_And_Service obj = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv,sScac,sServiceName);

		if (obj != null) {
			// A null template means every attribute and the child element are written. Otherwise
			// only what the template asks for is written.
			if (template == null || template.hasAttribute("ScacAndServiceKey"))
				root.setAttribute("ScacAndServiceKey", obj.getScac_And_Service_Key());
			if (template == null || template.hasAttribute("ScacAndService"))
				root.setAttribute("ScacAndService", obj.getScac_And_Service());

			YFCElement oSCACAndServiceTemplate = template == null ? null : template.getChildElement("ScacAndService");
			if (template == null || oSCACAndServiceTemplate != null) {
				YFCElement child = obj.getXML(root.getOwnerDocument(), oSCACAndServiceTemplate, "ScacAndService");
				root.appendChild(child);
			}
		}
	}

	@Override
	public Map getShipmentKeyDataMap() {

		Map shipmentKeyDataMap = new HashMap();

		shipmentKeyDataMap.put("ShipmentKey",getShipment_Key());
		// A missing ship date is stored as null, not as an empty string.
		if (getShip_Date() == null)
			shipmentKeyDataMap.put("ShipDate",getShip_Date());
		else
			shipmentKeyDataMap.put("ShipDate",getShip_Date().toString());

		shipmentKeyDataMap.put("ShipNode",getShipnode_Key() );
		shipmentKeyDataMap.put("ReceivingNode",getReceiving_Node());

		shipmentKeyDataMap.put("EnterpriseKey",getEnterprise_Code());
		shipmentKeyDataMap.put("EnterpriseCode",getEnterprise_Code());
		shipmentKeyDataMap.put("EnterpriseKey",getEnterprise_Code());

		shipmentKeyDataMap.put("ShipMode",getShip_Mode());
		shipmentKeyDataMap.put("FreightTerms", getFreight_Terms());
		shipmentKeyDataMap.put("CarrierType", getCarrier_Type());
		shipmentKeyDataMap.put("Currency",getCurrency());
		shipmentKeyDataMap.put("ShipmentNo",	getShipment_No());
		shipmentKeyDataMap.put("SellerOrganizationCode",	getSeller_Organization_Code());
		shipmentKeyDataMap.put("BuyerOrganizationCode",	getBuyer_Organization_Code());
		shipmentKeyDataMap.put("HazardousMaterialFlag",	getHazardous_Material_Flag());
		shipmentKeyDataMap.put("DocumentType",	getDocument_Type());
		shipmentKeyDataMap.put("ShipmentContainerizedFlag",	getShipment_Containerized_Flag());
		shipmentKeyDataMap.put("OrderHeaderKey",	getOrder_Header_Key());
		shipmentKeyDataMap.put("OrderNo",	getOrder_No());
		shipmentKeyDataMap.put("OrderReleaseKey",	getOrder_Release_Key());
		// Numbers are stored as strings. For example, release 3 becomes "3" and a total quantity
		// of 5 becomes "5.0".
		shipmentKeyDataMap.put("ReleaseNo",	Long.toString(getRelease_No()));

		shipmentKeyDataMap.put("SCAC",	getScac());
		shipmentKeyDataMap.put("DeliveryCode",	getDelivery_Code());
		shipmentKeyDataMap.put("ManuallyEntered",	getManually_Entered());
		shipmentKeyDataMap.put("EspCheckRequired",	getEsp_Check_Required());
		shipmentKeyDataMap.put("RoutingGuideMaintained",	getRouting_Guide_Maintained());
		shipmentKeyDataMap.put("IsSerialRequested",   isSerialRequested() ? "Y" : "N");
		shipmentKeyDataMap.put("DeliveryMethod",getDelivery_Method() );
		shipmentKeyDataMap.put("CarrierServiceCode",  getCarrier_Service_Code());

		shipmentKeyDataMap.put("HazardousMaterialFlag", getHazardous_Material_Flag() );
		shipmentKeyDataMap.put("ShipmentType",getShipment_Type() );
		shipmentKeyDataMap.put("TotalQuantity", new Double(getTotal_Quantity()).toString());
		shipmentKeyDataMap.put("HasPickupDockAppointment", hasDockAppointment() );

		shipmentKeyDataMap.put("IsProductPlacingComplete",getIs_Product_Placing_Complete());
		shipmentKeyDataMap.put("ShipmentConfirmUpdatesDone",getShipment_Confirm_Updates_Done());
		shipmentKeyDataMap.put("PlacedQuantity", Double.valueOf(getPlaced_Quantity()).toString());
		// Without a ship node, the node-derived keys are filled with empty strings so that lookups
		// still find them. NodeType is only present when a ship node exists.
		if (getShipNode() != null) {
			shipmentKeyDataMap.put("ShipNodeInterfaceType",getShipNode().getInterface_Type() );
			shipmentKeyDataMap.put("SupplierCode",getShipNode().getSupplier_Key());
			shipmentKeyDataMap.put("DcmIntegrationRealTime",getShipNode().getDcm_Integration_Real_Time());
			shipmentKeyDataMap.put("NodeType",getShipNode().getNode_Type());

			// Country is set only when the ship node has person info.
			if (getShipNode().getShipNodePersonInfo() != null ){
				shipmentKeyDataMap.put("Country",	getShipNode().getShipNodePersonInfo().getCountry());
			}
		}
		else {
			shipmentKeyDataMap.put("ShipNodeInterfaceType","");
			shipmentKeyDataMap.put("SupplierCode","");
			shipmentKeyDataMap.put("DcmIntegrationRealTime","");
			shipmentKeyDataMap.put("Country","");
		}
		return shipmentKeyDataMap;

	}

	public String  hasDockAppointment() {
		YCPExtensionPointRegistry epr=YCPExtensionPointRegistry.getInstance();
		YDMShipmentDockAppointmentStruct struct = new YDMShipmentDockAppointmentStruct() ;
		struct.setShipment(this);
		// The result is whatever the registered extensions leave on the struct. It is null if none
		// of them set it.
		epr.invokeExtensions((YFSContext)this.getDBContext(),"com.pelmevel.ydm.ep.beforeRaiseHodTypeEventsShipment",struct);
		return struct.getDockAppointment();

	}
	/* Code added for Status Modification - Start*/

	private static Collection colCustomModificationAttrs = new ArrayList(getXMLAttributeNames());

	private static Collection colProtectedAttrs = new ArrayList();

	/**
	 * This is a copy of the XML attribute names, made once at class load and shared by all
	 * instances.
	 */
	private static Collection colModifiableAttrs = new ArrayList(getXMLAttributeNames());

	private static Map oAttrModTypeMap = null;

	private static Map oSystemAttrModTypeMap = new HashMap();

	private static Collection colSystemModificationAttrs ;

	public static final String  YDM_EXECUTION_STATUS_NOT_STARTED 					= "NOT_STARTED";
	public static final String  YDM_EXECUTION_STATUS_BEING_PROCESSED 		= "BEING_PICKED";
	public static final String 	YDM_EXECUTION_STATUS_PICKED						= 	"PICK_COMPLETE";
	public static final String  YDM_EXECUTION_STATUS_PACKED							= "PACK_COMPLETE";
	public static final String  YDM_EXECUTION_STATUS_SHIPPED						= "SHIPPED";

	public static final String      YDM_SHIPMENT_LINES_HAS_MULTIPLE_WAVE_NO       =     "MULTIPLE";

	/**
	 * This Method would return the attribute types which can be modified for this entity.
	 * This modification can be further controlled through hold types / current status
	 */
	public Collection getCustomModificationFieldSet() {
		// The same static collection is returned to every caller, so changes made through it
		// affect all shipments.
		return colCustomModificationAttrs;

	}

	/**
	 * A map of attributes and their modification types if the entity can be modified.
	 */
	public Map getSystemModTypeAttrMap() {
		return oSystemAttrModTypeMap;
	}
	/***
	 * This would return the attributes that can be modified for this entity / or any of its child entities.
	 */
	@Override
	public Collection getModifiableAttrSet() {
		return colModifiableAttrs;

	}

	public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey) {

		// The map is cached in a static field on the first call and shared by every shipment.
		// Later calls return it unchanged, whatever context or process type key they pass.
		if (oAttrModTypeMap == null) {
			oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv, "SHIPMENT",this,sProcessTypeKey);
		}
		return oAttrModTypeMap;
	}



	private void appendModificationsElement(YFSContext oEnv, YFCElement root, YFCElement template) {


		String sProcessType =  YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());
		List  oShipmentStatusList = new ArrayList();
		oShipmentStatusList.add(this);
		YFCElement modElm = YSCStatusModification.getAllowedModificationTypesElement(oEnv,root.getOwnerDocument(),"SHIPMENT", getEnterprise_Code(),sProcessType,oShipmentStatusList,this);

		List holdTypeList = getEffectiveHoldTypeList(oEnv);

		List allowedModListAfterconsideringHolds = new ArrayList();
		YFCElement allowedModificationsElem = root.createChild("AllowedModifications");

		// A modification type is kept only when no effective hold type blocks it, that is, when
		// isModificationAllowed returns null. AllowedModifications is always added, even when
		// empty.
		if(modElm != null) {
			YFCNodeList allowedModElems = modElm.getElementsByTagName("Modification");
			for(int i=0; i < allowedModElems.getLength(); i++){
				YFCElement allowedModElem = (YFCElement)allowedModElems.item(i);
				String sModType = allowedModElem.getAttribute("ModificationType");

				YFS_Hold_Type holdType = YCPHoldTypeModification.isModificationAllowed(oEnv,sModType,"SHIPMENT", getEnterprise_Code(),sProcessType,holdTypeList);
				if( isVoid(holdType)) {
					allowedModListAfterconsideringHolds.add(allowedModElem);
				}
			}
		}

		// Appending moves each node under AllowedModifications. Doing this after the scan keeps
		// the list walked above unaffected.
		for (Iterator i = allowedModListAfterconsideringHolds.iterator(); i.hasNext();) {
			YFCNode allowedModElem = (YFCNode)i.next();
			allowedModificationsElem.appendChild(allowedModElem);
		}

	}

	public String getAllowValue() {
		return sAllowValue;
	}
	public void setAllowValue(String sValue) {
		sAllowValue = sValue;
	}

	/*END STATUS MODIFICATION CODE */

	public boolean isValueIn(String value, String[] valueList) {
		// An empty list gives false.
		for (int i=0; i < valueList.length; i++) {
			if (equals(value,valueList[i]))
				return true;
		}
		return false;
	}

	public boolean isRoutingPending() {
		// Routing is pending when the routing error code is one of the re-routing codes, or when
		// the SCAC or the carrier service code is missing.
		boolean pending = isValueIn(getRouting_Error_Code(),getRoutingErrorCodesForReRouting());
		pending = pending || isVoid(getScac()) || isVoid(getCarrier_Service_Code());
		return pending;
	}

	public  String  getExecution_Status() {

		// The checks run from the most advanced state down, and the first match wins. A shipment
		// with confirm updates done reports SHIPPED even if its pack or placing flags are not "Y".
		if (YFCObject.equals("Y", getShipment_Confirm_Updates_Done())){
			return YDM_EXECUTION_STATUS_SHIPPED;
		}
		else if (YFCObject.equals("Y", getIs_Pack_Process_Complete()) ){
			return YDM_EXECUTION_STATUS_PACKED;
		}
		else if (YFCObject.equals("Y", getIs_Product_Placing_Complete())) {
			return YDM_EXECUTION_STATUS_PICKED;
		}
		else if(isShipmentPicked()){
			return YDM_EXECUTION_STATUS_PICKED;
		}
		else if(isAnyWaveReleased()){
			return	YDM_EXECUTION_STATUS_BEING_PROCESSED;
		}
		else {
			return YDM_EXECUTION_STATUS_NOT_STARTED;
		}


	}

	public boolean isAnyWaveReleased(){

		YCPExtensionPointRegistry epr=YCPExtensionPointRegistry.getInstance();
		YFSContext oCtx=(YFSContext)this.getDBContext();
		YDMShipmentWaveStruct struct = new YDMShipmentWaveStruct();
		struct.setShipment(this);
		epr.invokeExtensions(oCtx,"com.pelmevel.ydm.ep.YFS_Shipment.afterGetXml",struct);
		return struct.isWaveReleased();

	}

	public boolean hasWorkOrders() {
		// Check for Shipment Level work orders
		PLTQueryBuilder sWhere = getWhereClauseforWorkOrder();
		YFS_Work_Order oWorkOrder = YFS_Work_OrderDBHome.getInstance().selectWithWhere(this.getDBContext(), sWhere);
		if (oWorkOrder != null) {
			return true;
		}
		// Check for shipment line work orders
		List shipmentLines = getShipmentLineList();
		for (Iterator i=shipmentLines.iterator(); i.hasNext();) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line)i.next();
			if (oLine.hasWorkOrders())
				return true;
		}

		return false;
	}

	PLTQueryBuilder getWhereClauseforWorkOrder() {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("SHIPMENT_KEY","=", this.getShipment_Key());
		return bldr;
	}
}
