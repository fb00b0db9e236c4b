/*
 * Implements the shipment container entity, classed by which keys its record holds: a shipment key
 * makes it a shipment container, a load key a load container, and neither an inventory pallet.
 * Many attribute getters resolve values through getValue, reading the load first and the shipment
 * second, with the stored column as fallback. These values feed the key data map, getXML and the
 * do-not-mix checks in the canAdd methods. getXML runs several extension points and then appends
 * status, modification, corrugation, activity and special-service elements. insert and delete keep
 * the shipment's carton and pallet counts in step.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Loaded_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_ExDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Cntr_Ret_Track;
import com.pelmevel.shared.dbi.YFS_Container_Activity;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Loaded_Container;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Service_Activity;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericOutputStruct;
import com.pelmevel.shared.ycp.struct.YCPGenericTemplateStruct;
import com.pelmevel.shared.ycp.wf.YCPPipelinedEntity;
import com.pelmevel.shared.ydm.YDMErrorHolder;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMPackConstraint;
import com.pelmevel.shared.ydm.struct.YDMAddContainerValidationStruct;
import com.pelmevel.shared.ydm.struct.YDMContainerDoNotMixAttributesStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerBatchLocationStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerSetAttrBeforeGetxmlStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YCPPipelinedEntityImpl;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.ydm.business.YDMAddContainerToManifest;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.ydm.business.YDMVoidTrackingNo;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A container with both keys set is taken as a shipment container wherever isShipmentContainer is
 * tested first, as in getEnterprise_Code, but insert tests isLoadContainer first and would group
 * it as LOAD.
 */
public class YFS_Shipment_ContainerImpl extends YFS_Shipment_Container implements
YCPStatusBase {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Shipment_ContainerImpl.class.getName());
	/**
	 * Held only on this object; getAllowValue and setAllowValue are its only reader and writer in
	 * this class.
	 */
	String sAllowValue;

	/**
	 * Orders service activities by ascending activity sequence number, so after sorting the first
	 * element has the lowest number; for sequence numbers 10 and 20 compare returns -10 and the 10
	 * entry sorts first. appendActivityListElement uses it to pick a service item's first
	 * activity.
	 */
	private class ActivitySeqNoComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			return compareActivitySeqNo((YFS_Service_Activity) o1, (YFS_Service_Activity) o2);
		}


		public int compareActivitySeqNo(YFS_Service_Activity o1, YFS_Service_Activity o2) {
			return (int)(o1.getActivity_Seq_No() - o2.getActivity_Seq_No());
		}
	}
	
	/**
	 * Pipeline helper bound to this container in the constructor; it supplies the allowed
	 * transactions and performable activities that getAllowedTransactions,
	 * getPerformableActivities and appendActivityListElement use.
	 */
	private YCPPipelinedEntity _pipelineUtil = null;

	public YFS_Shipment_ContainerImpl() {
		super();
		_pipelineUtil = new YCPPipelinedEntityImpl(this);
	}

	/**
	 * Instance variable that stores checkpoint id for the YDM event api.
	 */
	private String sCheckPointId = "";
	/**
	 * Pack station, location and station type live only in memory on this object and start empty;
	 * manifestContainerGoingToBBN sends the pack station of the container being manifested as the
	 * printer WorkStationId, so it is empty unless a caller set it first.
	 */
	private String sPackStation = "";
	private String sPackLocation = "";
	private String sPackStationType = "";
	/**
	 * The two prefixes are joined to field names in addNodeDataMap, giving keys such as
	 * ShipFromCountry and ShipToSupplierCode.
	 */
	private static final String SHIP_FROM_PREFIX = "ShipFrom";
	private static final String SHIP_TO_PREFIX = "ShipTo";
	private static final String FOR_SHIPMENT = "ForShipment";
	/**
	 * Attribute and map key names shared by getShipmentContainerKeyDataMap and getXML; changing a
	 * value changes the key that callers and templates see.
	 */
	private static final String IS_SERIAL_CAPTURE_PENDING = "IsSerialCapturePending";
	private static final String IS_SHIPMENT_CONTAINER = "IsShipmentContainer";
	private static final String IS_LOAD_CONTAINER = "IsLoadContainer";
	private static final String SHIPMENT_CONTAINER_COUNT = "ShipmentContainerCount";
	private static final String NUM_ITEMS = "NumItems";
	private static final String REQUIRES_VAS = "RequiresVAS";
	private static final String IS_INVENTORY_PALLET = "IsInventoryPallet";
	private static final String IS_CONVERTED_FROM_LPN = "IsConvertedFromLPN";
	private static final String LOADED_TRAILER_NO = "LoadedTrailerNo";
	private static final String PACK_AND_HOLD="PackAndHold";
	private static final String UNMANIFEST_SHIPMENT_IF_REQUIRED = "UnManifestShipmentIfRequired";
	private static final String CASE_ID = "CaseId";
	private static final String PALLET_ID = "PalletId";
	private static final String HAS_MULTI_DEPARTMENT_CODES = "HasMultiDepartmentCodes";
	private static final String HAS_MULTI_CUSTOMER_PO_NO = "HasMultiCustomerPONo";

	/**
	 * Overridden to set the "IsReceived" attribute to "N", if not passed in the
	 * XML document.
	 */
	public YFS_Shipment_Container readXML(YFCElement oElem) {
		// The default is written onto the input element before super.readXML parses it, so the
		// parsed field becomes N rather than staying empty; a supplied value is left untouched.
		if (YFCObject.isVoid(oElem.getAttribute("IsReceived"))) {
			oElem.setAttribute("IsReceived", "N");
		}
		YFS_Shipment_Container oOldContainer = super.readXML(oElem);
		// A Corrugation child carries item-identifying attributes rather than a key;
		// setCorrugationItemKey turns them into the stored corrugation item key.
		YFCElement oCorrugationElem = oElem.getChildElement("Corrugation");
		if (oCorrugationElem != null) {

			setCorrugationItemKey(oCorrugationElem);
		}
		// Anything other than Y, including null or an empty value, is stored as N, so the flag is
		// always Y or N after reading.
		if (!YFCObject.equals("Y", getHas_Other_Containers())) {
			setHas_Other_Containers("N");
		}
		// The checkpoint id has to be set before createCheckPoint runs, and getXML later uses the
		// same id to read the old ParentContainerNo, so these two calls must stay in this order.
		setCheckPointId();

		createCheckPoint(getCheckPointId());

		return oOldContainer;
	}

	public String getCheckPointId() {
		return sCheckPointId;
	}

	public void setCheckPointId() {
		// The id joins this object's string form with the database date; calling setCheckPointId
		// again replaces it, and getXML then reads old values under the new id only.
		sCheckPointId = toString() + getDBContext().getDBDate();
		if (cat.isDebugEnabled()) {
			cat.debug("inside setCheckPointId sCheckPointId : " + sCheckPointId);
		}

	}

	/**
	 * Builds an Item query from every attribute of the Corrugation element plus the enterprise
	 * code as UserOrganizationCode, and stores the ItemKey only when exactly one item matches.
	 * With zero or several matches the stored corrugation item key is left as it was.
	 */
	private void setCorrugationItemKey(YFCElement oCorrugationElem) {
		YFSContext oEnv = (YFSContext) getDBContext();
		YFCDocument oItemDoc = YFCDocument.createDocument("Item");
		YFCElement oItemElem = oItemDoc.getDocumentElement();
		oItemElem.setAttributes(oCorrugationElem.getAttributes());
		oItemElem.setAttribute("UserOrganizationCode", getEnterprise_Code());
		// Only the ItemKey is needed from the item list
		setGetItemListTemplate(oEnv);
		// The template registered just above limits each returned Item to its ItemKey.
		YFCDocument oItemListDoc = YCMFactory.getInstance().getItemFactory()
		.getItemList(oEnv, oItemDoc);
		YFCElement oItemListElem = oItemListDoc.getDocumentElement();

		if (oItemListElem.getChildNodes().getLength() > 1
				|| oItemListElem.getChildNodes().getLength() == 0) {
			return;

		}
		YFCElement oCorrugationItemElem = oItemListElem.getChildElement("Item");
		setCorrugation_Item_Key(oCorrugationItemElem.getAttribute("ItemKey"));
	}

	/**
	 * The template is set on the environment under the getItemList API name, so it governs the
	 * getItemList call made right after it in setCorrugationItemKey.
	 */
	private void setGetItemListTemplate(YFSContext oEnv) {
		YFCDocument oTemplateDoc = YFCDocument.createDocument("ItemList");
		YFCElement oItemElem = oTemplateDoc.getDocumentElement().createChild(
		"Item");
		oItemElem.setAttribute("ItemKey", "");
		oEnv.setApiTemplate("getItemList", oTemplateDoc.getDocument());
	}

	/**
	 * Always writes the four prefixed keys, first as empty strings so they exist even with no
	 * node. A node supplies the interface type, supplier key and real-time flag, and its person
	 * info gives the country; without a node, a non-void address key is looked up for the country
	 * only. Example: prefix ShipTo, no receiving node and address key A1 give ShipToCountry from
	 * A1's person info and empty values for the other three.
	 */
	private void addNodeDataMap(Map containerKeyDataMap, String prefix,
			YFS_Ship_Node oNode, String addressKey) {
		YFS_Person_Info oPersonInfo = null;
		containerKeyDataMap.put(prefix + "ShipNodeInterfaceType",
		"");
		containerKeyDataMap.put(prefix + "SupplierCode",
		"");
		containerKeyDataMap.put(prefix + "DcmIntegrationRealTime",
		"");
		containerKeyDataMap.put(prefix + "Country", "");

		if (oNode != null) {

			containerKeyDataMap.put(prefix + "ShipNodeInterfaceType", oNode
					.getInterface_Type());
			containerKeyDataMap.put(prefix + "SupplierCode", oNode
					.getSupplier_Key());
			containerKeyDataMap.put(prefix + "DcmIntegrationRealTime", oNode
					.getDcm_Integration_Real_Time());
			oPersonInfo = oNode.getShipNodePersonInfo();
		} else if (!YFCObject.isVoid(addressKey)) {

			oPersonInfo = YSCFactory.getInstance().getPersonInfo(
					(YFSContext) getDBContext(), addressKey, getTableCode());
		}
		if (oPersonInfo != null) {
			containerKeyDataMap.put(prefix + "Country", oPersonInfo
					.getCountry());
		}
	}

	/**
	 * Returns a Map that can be used for Variable substitution for this object.
	 * The following keys will be returned, among others.<br>
	 * <ul>
	 * <li>ShipmentContainerKey</li>
	 * <li>ShipFromCountry</li>
	 * <li>ShipFromShipNodeInterfaceType</li>
	 * <li>ShipFromSupplierCode</li>
	 * <li>ShipToCountry</li>
	 * <li>ShipToShipNodeInterfaceType</li>
	 * <li>ShipToSupplierCode</li>
	 * <li>EnterpriseKey</li>
	 * <li>EnterpriseCode</li>
	 * <li>ShipMode</li>
	 * <li>CarrierType</li>
	 * <li>SCAC</li>
	 * <li>Scac</li>
	 * <li>FreightTerms</li>
	 * <li>DeliveryCode</li>
	 * <li>IsShipmentContainer</li>
	 * <li>IsLoadContainer</li>
	 * <li>IsInventoryPallet</li>
	 * <li>IsConvertedFromLPN</li>
	 * <li>ContainerNo</li>
	 * <li>ContainerGroup</li>
	 * <li>ContainerType</li>
	 * <li>DocumentType</li>
	 * <li>OrderHeaderKey</li>
	 * <li>OrderReleaseKey</li>
	 * <li>IsHazmat</li>
	 * <li>IsSerialCapturePending</li>
	 * <li>NumItems</li>
	 * <li>HasOtherContainers</li>
	 * <li>IsPackProcessComplete</li>
	 * <li>IsProductPlacingCompleteForShipment</li>
	 * <li>IsPackProcessCompleteForShipment</li>
	 * <li>ShipmentContainerizedFlag</li>
	 * <li>PlacedQuantity</li>
	 * <li>ShipmentContainerCount</li>
	 * <li>PackAndHold</li>
	 * </ul>
	 */
	public Map getShipmentContainerKeyDataMap() {
		// Each value goes through the resolving getters, so for a shipment container on a load,
		// SCAC, ship mode and freight terms come from the load when the load has them.
		// EnterpriseKey, EnterpriseCode and Enterprisecode all hold the same enterprise code, and
		// SCAC and Scac the same carrier value.
		Map containerKeyDataMap = new HashMap();
		containerKeyDataMap.put("ShipmentContainerKey",
				getShipment_Container_Key());
		containerKeyDataMap.put("ShipNode", getShipnode_Key());
		containerKeyDataMap.put("ReceivingNode", getReceivingnode_Key());

		containerKeyDataMap.put("EnterpriseKey", getEnterprise_Code());
		containerKeyDataMap.put("EnterpriseCode", getEnterprise_Code());
		containerKeyDataMap.put("Enterprisecode", getEnterprise_Code());
		containerKeyDataMap.put("BuyerOrganizationCode",
				getBuyer_Organization_Code());

		containerKeyDataMap.put("SellerOrganizationCode",
				getSeller_Organization_Code());

		// Ship-from data comes from the ship node or the shipping address key, ship-to data from
		// the receiving node or the receiving address key; see addNodeDataMap.
		addNodeDataMap(containerKeyDataMap, SHIP_FROM_PREFIX, getShipnode(),
				getShippingAddressKey());
		addNodeDataMap(containerKeyDataMap, SHIP_TO_PREFIX, getReceivingnode(),
				getReceivingAddressKey());

		containerKeyDataMap.put("ShipMode", getShip_Mode());

		containerKeyDataMap.put("CarrierType", getCarrier_Type());

		containerKeyDataMap.put("SCAC", getScac());
		containerKeyDataMap.put("Scac", getScac());

		containerKeyDataMap.put("FreightTerms", getFreight_Terms());
		containerKeyDataMap.put("DeliveryCode", getDelivery_Code());

		containerKeyDataMap.put(IS_SHIPMENT_CONTAINER,
				(isShipmentContainer()) ? "Y"
						: "N");
		containerKeyDataMap.put(IS_LOAD_CONTAINER,
				(isLoadContainer()) ? "Y" : "N");
		// A container with neither a load key nor a shipment key counts as an inventory pallet, so
		// exactly one of the three flags is Y unless both keys are set, in which case
		// IsShipmentContainer and IsLoadContainer are both Y.
		containerKeyDataMap
		.put(IS_INVENTORY_PALLET,
				(!isLoadContainer() && !isShipmentContainer()) ? "Y"
						: "N");
		containerKeyDataMap.put(IS_CONVERTED_FROM_LPN,
				(getIsConvertedFromLPN() == true) ? "Y"
						: "N");

		containerKeyDataMap.put("ContainerNo", getContainer_No());
		containerKeyDataMap.put("ContainerGroup", getContainer_Group());
		containerKeyDataMap.put("ContainerType", getContainer_Type());
		containerKeyDataMap.put("DocumentType", getDocument_Type());
		containerKeyDataMap.put("OrderHeaderKey", getOrder_Header_Key());
		containerKeyDataMap.put("OrderReleaseKey", getOrder_Release_Key());
		containerKeyDataMap.put("IsHazmat", getIs_Hazmat());
		containerKeyDataMap.put(IS_SERIAL_CAPTURE_PENDING,
				(isSerialCapturePending())?"Y":"N");
		// NumItems counts only this container's own detail rows, not those of child containers;
		// getContainerDetailList returns an empty list rather than null, so the count is then 0.
		containerKeyDataMap.put(NUM_ITEMS,
				String.valueOf(getContainerDetailList().size()));

		containerKeyDataMap.put("HasOtherContainers",
				getHas_Other_Containers());
		containerKeyDataMap
		.put("IsPackProcessComplete", getIs_Pack_Process_Complete());
		containerKeyDataMap
				.put("PackAndHold", getPack_And_Hold_Flag());
		// These five keys are present only for shipment containers; for load containers and
		// inventory pallets the map simply lacks them.
		if (isShipmentContainer()) {
			containerKeyDataMap.put("IsProductPlacingCompleteForShipment",
					getShipment().getIs_Product_Placing_Complete());
			containerKeyDataMap.put("IsPackProcessCompleteForShipment",
					getShipment().getIs_Pack_Process_Complete());
			containerKeyDataMap.put("ShipmentContainerizedFlag",
					getShipment().getShipment_Containerized_Flag());
			// PlacedQuantity is the double's string form, so 3 placed units appear as 3.0.
			containerKeyDataMap.put("PlacedQuantity", new Double(getShipment()
					.getPlaced_Quantity()).toString());
			containerKeyDataMap.put(SHIPMENT_CONTAINER_COUNT, String
					.valueOf(getShipment().getContainerList().size()));
		}

		containerKeyDataMap.put(REQUIRES_VAS, requiresVAS() ? "Y" : "N");

		return containerKeyDataMap;
	}


	 /**
	 * This method returns the Value of the Pack and Hold Flag.
	 * 
	 * @return java.lang.String
	 */
	public String getPack_And_Hold_Flag() {

		// A shipment container reports its shipment's PackAndHold value. Otherwise only the first
		// child container is consulted, recursively down the tree, and a container with no
		// children reports N. Example: a load container whose first child sits on a shipment with
		// PackAndHold Y reports Y.
		String sFlag;
		if (isShipmentContainer()) {
			sFlag = getShipment().getPack_And_Hold();
			return sFlag;
		}

		Collection col = getChildContainerList();
		Iterator i = col.iterator();
		if (i.hasNext()) {
			YFS_Shipment_Container anObj = (YFS_Shipment_Container) i.next();
			sFlag = anObj.getPack_And_Hold_Flag();
			return sFlag;
		}

		return "N";
	}

	public List getAllowedTransactions() {
		return _pipelineUtil.getAllowedTransactions();
	}

	public List getPerformableActivities() {
		// Once packing is complete no activity can be performed, so an empty list is returned
		// without asking the pipeline; getActivityCode then returns null.
		if (YFCObject.equals(this.getIs_Pack_Process_Complete(),
				"Y"))
			return new ArrayList();

		return _pipelineUtil.getPerformableActivities();
	}

	public Object getAttrForXMLName(String attrName) {
		// These three names are routed to the resolving getters instead of the stored columns, so
		// XML output and canCoexist comparisons by XML name see the load or shipment values.
		if (YFCObject.equals(attrName, "ExpectedShipDate"))
			return getExpected_Ship_Date();

		if (YFCObject.equals(attrName, "CarrierType"))
			return getCarrier_Type();
		
		if (YFCObject.equals(attrName, "PackAndHold"))
			return getPack_And_Hold_Flag();
		
		return super.getAttrForXMLName(attrName);
	}

	public YFS_Load getLoad(String sOriginNodeKey) {
		YFS_Load oLoad;
		// A load container returns its own load when no origin is given or the load has a stop at
		// that origin, otherwise null. A shipment container defaults the origin to its shipment's
		// ship node and looks for a load-shipment picked up there. An inventory pallet always gets
		// null.
		if (isLoadContainer()) {
			oLoad = super.getLoad();
			if (YFCObject.isVoid(sOriginNodeKey)
					|| oLoad.getLoadStop(sOriginNodeKey) != null)
				return oLoad;
		} else if (isShipmentContainer()) {
			YFS_Shipment oShipment = getShipment();
			if (oShipment != null) {
				if (YFCObject.isVoid(sOriginNodeKey))
					sOriginNodeKey = oShipment.getShipnode_Key();
				List colloadShipment = null;
				// The load-shipment list is read once, uncommitted, and cached on the shipment, so
				// later calls for the same shipment reuse it.
				if (getShipment().isLoadShipmentListLoaded()) {
					colloadShipment = getShipment().getLoadShipmentList();
				} else {
					YFCElement queryElem = YFCDocument.createDocument(
							YFS_Load_ShipmentDBHome.getInstance().getXMLName()).getDocumentElement();
					queryElem.setAttribute("ShipmentKey", getShipment()
							.getShipment_Key());
					PLTQueryBuilder builder = getPLTQBForLoadShipments(queryElem);
					colloadShipment = YFS_Load_ShipmentDBHome.getInstance().listWithWhereUnCommited(getDBContext(), builder,Integer.MAX_VALUE);
					getShipment().setLoadShipmentList(colloadShipment);
				}
				if (!YFCObject.isVoid(colloadShipment)) {
					// The first load-shipment whose pickup stop node equals the origin wins.
					// Example: a shipment from node N1 with load-shipments picked up at N2 and N1
					// returns the load of the second row.
					for (Iterator i = colloadShipment.iterator(); i.hasNext();) {
						YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) i
								.next();
						if (YFCObject.equals(oLoadShipment.getPickup_Stop()
								.getStop_Node(), sOriginNodeKey)) {
							return oLoadShipment.getLoad();
						}
					}
				}

			}
		}
		return null;
	}

	PLTQueryBuilder getPLTQBForLoadShipments(YFCElement queryElem) {
		// The where clause comes from the attributes set on queryElem, here only ShipmentKey,
		// after which appendWhereByDefault adds its conditions.
		PLTQueryBuilder builder = YFS_Load_ShipmentDBHome.getInstance()
				.getWhereClausePS(queryElem);
		builder.appendWhereByDefault();
		return builder;
	}

	public String getLoad_Key(String sOriginNodeKey) {
		YFS_Load oLoad = getLoad(sOriginNodeKey);
		// Null when getLoad finds no load for the origin.
		if (oLoad != null)
			return oLoad.getLoad_Key();

		return null;
	}

	public String getFreight_Terms() {
		// Freight terms, ship mode, SCAC and carrier service code share one pattern: the load or
		// shipment value resolved with no origin comes first, and the container's own stored
		// column is used only when that value is void.
		String sValue = getFreight_Terms(null);
		if (isVoid(sValue)) {
			sValue = super.getFreight_Terms();
		}
		return sValue;
	}

	public String getFreight_Terms(String sOriginNodeKey) {
		// Reads the load's FreightTerms first and the shipment's FreightTerms only when the load
		// gives none; see getValue.
		return getStringValue("FreightTerms", "FreightTerms", sOriginNodeKey);
	}

	public String getDelivery_Code() {
		String sValue = getDelivery_Code(null);
		if (isVoid(sValue)) {
			sValue = super.getDelivery_Code();
		}
		return sValue;
	}

	public String getDelivery_Code(String sOriginNodeKey) {
		// With no load attribute name only the shipment is consulted, so load containers and
		// inventory pallets always get null here and getDelivery_Code falls back to the stored
		// column.
		return getStringValue(null, "DeliveryCode", sOriginNodeKey);
	}

	public String getScac() {
		String sValue = getScac(null);
		if (isVoid(sValue)) {
			sValue = super.getScac();
		}
		return sValue;
	}

	public String getScac(String sOriginNodeKey) {
		// The load is asked for Scac and the shipment for SCAC.
		return getStringValue("Scac", "SCAC", sOriginNodeKey);
	}

	public String getCarrier_Service_Code() {
		String sValue = getCarrier_Service_Code(null);
		if (isVoid(sValue)) {
			sValue = super.getCarrier_Service_Code();
		}
		return sValue;
	}

	public String getCarrier_Service_Code(String sOriginNodeKey) {
		return getStringValue("CarrierServiceCode", "CarrierServiceCode",
				sOriginNodeKey);
	}

	public String getCarrier_Type() {
		// Unlike the other carrier getters there is no stored fallback: the value comes from the
		// shipment for shipment containers, else from the load for load containers, and an
		// inventory pallet returns null.
		YDMPackConstraint constraint = null;
		if (isShipmentContainer()) {
			constraint = getShipment();
		} else if (isLoadContainer()) {
			constraint = getLoad();
		}

		if (constraint != null) {
			return constraint.getCarrier_Type();
		}
		return null;
	}

	public String getShip_Mode() {
		String sValue = getShip_Mode(null);
		if (isVoid(sValue)) {
			sValue = super.getShip_Mode();
		}
		return sValue;
	}

	public String getShip_Mode(String sOriginNodeKey) {
		return getStringValue("ShipMode", "ShipMode", sOriginNodeKey);
	}

	public YTimestamp getExpected_Ship_Date() {
		return getExpected_Ship_Date(null);
	}

	public YTimestamp getExpected_Ship_Date(String sOriginNodeKey) {

		// The load's ExpectedDepartureDate when a load is found, else the shipment's
		// ExpectedShipmentDate, with no stored fallback; getAttrForXMLName routes ExpectedShipDate
		// here.
		return getYTimeStampValue("ExpectedDepartureDate",
				"ExpectedShipmentDate", sOriginNodeKey);
	}

	/**
	 * Holds the last enterprise code resolved by getEnterprise_Code or derived by
	 * setEnterprise_Code. For shipment and load containers every get overwrites it from the
	 * shipment or load, so a value set through setEnterprise_Code survives only for inventory
	 * pallets.
	 */
	private String _sEnterpriseCode = null;

	public String getEnterprise_Code() {
		if (isShipmentContainer()) {
			// Shipment containers take only the shipment's EnterpriseCode and load containers only
			// the load's EnterpriseCode, because the other attribute name passed is null.
			_sEnterpriseCode = getStringValue(null, "EnterpriseCode",
					getShipnode_Key());
		} else if (isLoadContainer()) {
			_sEnterpriseCode = getStringValue("EnterpriseCode", null,
					getShipnode_Key());
		}

		return _sEnterpriseCode;
	}

	public void setEnterprise_Code(String sNode) {
		// The argument is treated as an organization code; the stored value is that organization's
		// primary enterprise key, and an unknown organization raises YFS10048 without changing the
		// field.
		YFS_Organization oNodeOrg = YCPFactory.getInstance().getOrganization(
				(YFSContext) getDBContext(), sNode);
		if (oNodeOrg == null) {
			YFCException yex = new YFCException("YFS10048");
			throw yex;
		}
		_sEnterpriseCode = oNodeOrg.getPrimary_Enterprise_Key();
	}

	public String getBuyer_Organization_Code() {
		// Shipment containers read the shipment only. Every other container reads the load; an
		// inventory pallet has no load, so it gets null.
		if (isShipmentContainer()) {
			return getStringValue(null, "BuyerOrganizationCode",
					getShipnode_Key());
		} else {
			return getStringValue("BuyerOrganizationCode", null,
					getShipnode_Key());
		}
	}

	public String getSeller_Organization_Code() {
		if (isShipmentContainer()) {
			return getStringValue(null, "SellerOrganizationCode",
					getShipnode_Key());
		} else {
			return getStringValue("SellerOrganizationCode", null,
					getShipnode_Key());
		}
	}

	public String getReceivingnode_Key() {
		String sReceivingNode = null;
		// The shipment's ReceivingNode or the load's DestinationNode; inventory pallets get null.
		if (isShipmentContainer()) {
			sReceivingNode = getStringValue(null, "ReceivingNode",
					getShipnode_Key());
		} else if (isLoadContainer()) {
			sReceivingNode = getStringValue("DestinationNode", null,
					getShipnode_Key());
		}

		return sReceivingNode;
	}

	public String getShipnode_Key() {
		String sShipNode = null;
		if (isShipmentContainer()) {
			// The origin passed is null, which makes getLoad return the container's own load
			// without a stop check; other getters pass getShipnode_Key as their origin, so passing
			// it here would call this method again without end.
			sShipNode = getStringValue(null, "ShipNode", null);
		} else if (isLoadContainer()) {
			sShipNode = getStringValue("OriginNode", null, null);
		}
		return sShipNode;
	}

	public YFS_Ship_Node getShipnode() {
		String nodeKey = getShipnode_Key();
		YFS_Ship_Node oNode = null;
		// Returns null without a database read when the key is void.
		if(!YFCObject.isVoid(nodeKey)){
			oNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(getDBContext(), nodeKey);
		}
		return oNode;
	}

	public YFS_Ship_Node getReceivingnode() {
		YFS_Ship_Node oNode = null;
		String nodeKey = getReceivingnode_Key();
		if(!YFCObject.isVoid(nodeKey)){
			oNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(getDBContext(), nodeKey);
		}
		return oNode;

	}

	public String getReceivingAddressKey() {
		// The load's DestinationAddressKey is tried first, then, for shipment containers, the
		// shipment's ToAddressKey; when both are void the container's stored ship-to key is used.
		String addr = getStringValue("DestinationAddressKey",
				"ToAddressKey", getShipnode_Key());
		if (YFCObject.isVoid(addr)) {
			addr = getShip_To_Key();
		}
		return addr;
	}

	public String getShippingAddressKey() {
		// Same lookup order as getReceivingAddressKey with OriginAddressKey and FromAddressKey,
		// but with no stored fallback.
		return getStringValue("OriginAddressKey",
				"FromAddressKey", getShipnode_Key());
	}

	public String getTrailerLoaded() {
		// A trailer number is returned only when exactly one loaded-container row matches this
		// container; with none or several the result is an empty string.
		PLTQueryBuilder builder = getPLTQBForLoadedContainers();
		List oLoadedList = YFS_Loaded_ContainerDBHome.getInstance()
		.listWithWhere(getDBContext(), builder, Integer.MAX_VALUE);
		if (oLoadedList.size() == 1) {
			return ((YFS_Loaded_Container) oLoadedList.get(0))
			.getTrailer_No();
		}
		return "";
	}

	PLTQueryBuilder getPLTQBForLoadedContainers()
	{
		// Builds the CONTAINER_KEY condition by hand, unlike the overload that takes a query
		// element and adds default conditions.
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
		sWhereClause.appendString("CONTAINER_KEY","=",getShipment_Container_Key());
		return sWhereClause;
	}

	public boolean isShipmentContainer() {
		// Reads the stored shipment key through super, so the classification does not depend on
		// any overriding getter.
		return !YFCObject.isVoid(super.getShipment_Key());
	}

	/**
	 * Whether a task on the container is of a type that packs while it picks.
	 */
	public boolean isPackWhilePick() {
		// Lists every task row for this container and returns true at the first one reporting
		// isBeingPacked; no tasks gives false.
		PLTQueryBuilder oWhere = new PLTQueryBuilder();
		oWhere.appendString("SHIPMENT_CONTAINER_KEY", "=", getShipment_Container_Key());
		List oTaskList = com.pelmevel.shared.dbclasses.YFS_TaskDBHome.getInstance().listWithWhere(getDBContext(), oWhere, Integer.MAX_VALUE);
		for (Iterator i = oTaskList.iterator(); i.hasNext();) {
			if (((com.pelmevel.shared.dbi.YFS_Task) i.next()).isBeingPacked()) {
				return true;
			}
		}
		return false;
	}

	public boolean isLoadContainer() {
		return !YFCObject.isVoid(super.getLoad_Key());
	}

	public boolean isSerialCapturePending() {
		// Only shipment containers whose packing is not complete can have pending serial capture;
		// load containers and inventory pallets always return false.
		if (isShipmentContainer()) {
			if (YFCObject.equals(getIs_Pack_Process_Complete(), "Y")) {
				return false;
			}

			List oList = getContainerDetailList();

			Iterator i = oList.iterator();
			while (i.hasNext()) {
				YFS_Container_Details oDtl = (YFS_Container_Details) i.next();
				double qty = oDtl.getQuantity_Placed();
				// Item details are looked up by the shipment's enterprise and the detail's item,
				// product class and unit of measure.
				YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(
						(YFSContext) getDBContext(), getShipment()
						.getEnterprise_Code(), oDtl.getItem_Id(), oDtl
						.getProduct_Class(), oDtl.getUom());

				// A detail whose item cannot be found ends the whole check with false, so later
				// details are not examined.
				if (oItem == null) {
					return false;
				}
				if (qty > 0 && YFCObject.equals(oItem.getSerialized_Flag(),
						"Y")) {

					// Subtract the quantity that already has a serial number
					List serialList = oDtl.getShipmentTagSerialList();
					// Tag serial rows with a serial number reduce the open quantity; rows without
					// one do not. Example: 5 placed, one row of 2 with a serial and one of 2
					// without leave 3, so the result is true.
					Iterator j = serialList.iterator();
					while (j.hasNext()) {

						YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) j
						.next();
						if (!YFCObject.isVoid(oTagSerial.getSerial_No()))
							qty -= oTagSerial.getQuantity();

					}

					if (qty > 0)
						return true;
				}
			}
		}
		return false;
	}

	public boolean requiresVAS() {
		// Value-added service is needed exactly when a service item id is stored on the container.
		if (!YFCObject.isVoid(getService_Item_ID()) ) {
			return true;
		} 
		return false;
	}// end of requiresVAS


	public YFCElement getXML(YFCDocument doc, YFCElement template, String nodeName){


		// Builds the XML in a fixed order: the beforeGetXmlShipmentContainer extension sees the
		// template first, the base class renders the stored fields, derived attributes are added
		// when the template is null or names them, and the beforeGetXmlSetAttributes extension may
		// replace the element and template that massageStandardGetXML then uses.
		YFSContext oEnv = (YFSContext) getDBContext(); 
		YCPGenericTemplateStruct struct1 = new YCPGenericTemplateStruct();
		struct1.setTemplateElement(template);
		YCPExtensionPointRegistry epr1 = YCPExtensionPointRegistry.getInstance();
		epr1.invokeExtensions((YFSContext)getDBContext(), "com.pelmevel.ydm.ep.beforeGetXmlShipmentContainer", struct1);

		YFCElement retval;
		retval = super.getXML( doc, template, nodeName );

		// The AfterGetXmlShipmentContainer extension runs only when the template asks for CaseId
		// or PalletId, never for a null template, and it sees the element before any derived
		// attribute below is added.
		if((template!=null)&&(template.hasAttribute(CASE_ID)||template.hasAttribute(PALLET_ID))){

			YCPGenericOutputStruct struct2 = new YCPGenericOutputStruct();
			struct2.setOutputElement(retval);
			YCPExtensionPointRegistry epr2 = YCPExtensionPointRegistry.getInstance();
			epr2.invokeExtensions((YFSContext)getDBContext(), "com.pelmevel.ydm.ep.AfterGetXmlShipmentContainer", struct2);

		}


		if ((template == null) || template.hasAttribute("HasWorkOrders")) {
			// hasWorkOrders queries the work order table only when the container has a container
			// SCM value.
			retval.setAttribute("HasWorkOrders", hasWorkOrders());
		}

		if ((template == null) || template.hasAttribute(LOADED_TRAILER_NO)) {
			retval.setAttribute(LOADED_TRAILER_NO, getTrailerLoaded());
		}
		/** BatchLocation */
		if( (template == null) || (template != null && template.getChildElement("BatchLocation") !=null)){
		// Batch location output is left to the beforeGetXmlInShipmentContainer extension, which
		// receives this container, the BatchLocation sub-template (null when the whole template is
		// null) and the element being built.
		YFCElement containerRefTemplate = null;
		if(template!=null){
			containerRefTemplate = template.getChildElement("BatchLocation");
		}
		YDMShipmentContainerBatchLocationStruct oStruct1 = new YDMShipmentContainerBatchLocationStruct();
		oStruct1.setContainer(this);
		oStruct1.setContainerRefTemplate(containerRefTemplate);
		oStruct1.setRetval(retval);
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		epr.invokeExtensions((YFSContext)getDBContext(), "com.pelmevel.ydm.ep.beforeGetXmlInShipmentContainer", oStruct1);		
		}


		if ((template == null) || (template != null && template.getChildElement("ScacEx") !=null)) {
			// ScacEx is added only for shipment containers; see appendScacExElement.
			appendScacExElement((YFSContext) getDBContext(), retval,
					template);
		}

		if ((template == null) || template.hasAttribute("OldParentContainerNo")) {
			// getOldValue reads ParentContainerNo recorded under the checkpoint id set in readXML;
			// when it is void the current parent container number is reported instead.
			if (!YFCObject.isVoid(getOldValue(getCheckPointId(), "ParentContainerNo"))){
				retval.setAttribute("OldParentContainerNo", getOldValue(getCheckPointId(), "ParentContainerNo").toString());
			}else{
				retval.setAttribute("OldParentContainerNo", getParent_Container_No());
			}
		}

		// IsHazmat is forced to N only when the stored field is void; a stored value already
		// rendered by the base class is kept.
		if (((YFCObject.isVoid(template)) || (template.hasAttribute("IsHazmat")) )&& (YFCObject.isVoid(is_Hazmat))) {
			retval.setAttribute("IsHazmat", "N");

		}
		if ((template == null) || template.hasAttribute(UNMANIFEST_SHIPMENT_IF_REQUIRED)) {
			retval.setAttribute(UNMANIFEST_SHIPMENT_IF_REQUIRED, getUnManifestShipmentIfRequired(oEnv));
		}
		// HasMultiDepartmentCodes is computed only when the template names it, never for a null
		// template, whereas HasMultiCustomerPONo below is also added when the template is null or
		// carries no attributes at all.
		if((template!=null) && (template.hasAttribute(HAS_MULTI_DEPARTMENT_CODES ))){
			retval.setAttribute(HAS_MULTI_DEPARTMENT_CODES ,getMultiFlag(oEnv,HAS_MULTI_DEPARTMENT_CODES));
		}
		if ((template == null) ||  (template.hasAttribute(HAS_MULTI_CUSTOMER_PO_NO)) || (template.getAttributes().size() == 0)) {
			retval.setAttribute(HAS_MULTI_CUSTOMER_PO_NO ,getMultiFlag(oEnv,HAS_MULTI_CUSTOMER_PO_NO));
		}


		YDMShipmentContainerSetAttrBeforeGetxmlStruct oStruct2 = new YDMShipmentContainerSetAttrBeforeGetxmlStruct();
		oStruct2.setContainer(this);
		oStruct2.setRetval(retval);
		oStruct2.setTemplate(template);

		YCPExtensionPointRegistry registry = YCPExtensionPointRegistry
		.getInstance();
		registry.invokeExtensions((YFSContext) getDBContext(),
				"com.pelmevel.ydm.ep.beforeGetXmlSetAttributes",
				oStruct2);
		// The extension may swap both the output element and the template, so the possibly
		// replaced objects are what the rest of the method uses and returns.
		retval = oStruct2.getRetval();
		template = oStruct2.getTemplate();

		// Its return value is ignored; it appends to retval in place and returns null early when
		// the container has no pipeline.
		massageStandardGetXML(retval, template);
		if(YFCLogUtil.isVerboseEnabled()){
			cat.verbose(" Before returning from getXML " + retval.getString());
		}

		return retval;
	}


	public void appendActivityListElement(YFSContext oEnv,
			YFCElement retval,
			YFCElement template) {

		// Adds an ActivityList with one Activity per performable activity, remembered by activity
		// code in a map. Then, for each allowed transaction, the Tranid is set on the element
		// whose code equals the transaction's activity code; a later transaction for the same code
		// overwrites the earlier Tranid.
		cat.debug("Activity List found");
		YFCElement oActivityListElement = retval.createChild("ActivityList");
		List lActivity = getPerformableActivities();
		Map oActivityCodeMap = new HashMap();
		Iterator oIter = lActivity.iterator();
		while(oIter.hasNext())
		{
			YFS_Activity oActivity = (YFS_Activity)oIter.next();
			YFCElement oActivityElement = oActivityListElement.createChild("Activity");
			oActivityElement.setAttribute("ActivityCode",oActivity.getActivity_Code());
			oActivityElement.setAttribute("Description",oActivity.getDescription());
			oActivityElement.setAttribute("ActivityGroupId",oActivity.getActivity_Group_Id());
			oActivityCodeMap.put(oActivity.getActivity_Code(),oActivityElement);
		}

		List oTransactionList = getAllowedTransactions();

		Iterator oIter1 = oTransactionList.iterator();

		while(oIter1.hasNext())
		{
			YFS_Transaction oTran = (YFS_Transaction)oIter1.next();
			// For transactions built on WO_CNTNR_STS_LISTENER with a service item on the
			// container, the item's lowest-sequence service activity is added as one more Activity
			// element per such transaction, and it replaces any map entry with the same code
			// before the Tranid lookup below.
			if (YFSWorkFlowManager.isBaseTransaction(oEnv, oTran.getTranid(), "WO_CNTNR_STS_LISTENER")) {
				String sServiceItem = getService_Item_ID();
				if(!YFCObject.isVoid(sServiceItem))
				{
					YFS_Item oItem=YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,getEnterprise_Code(),sServiceItem,"","");
					if(!YFCObject.isVoid(oItem))
					{
						List lServiceActivity = oItem.getServiceActivityList();
						if(!YFCObject.isVoid(lServiceActivity) && lServiceActivity.size()>0){

							if(lServiceActivity.size()>1){
								// Collections.sort reorders the item's own service activity list
								// in place; a single entry needs no sort.
								Collections.sort(lServiceActivity,new ActivitySeqNoComparator());
							}
							YFS_Service_Activity oSerivceActivity = (YFS_Service_Activity)lServiceActivity.get(0);
							String sActivityCode = oSerivceActivity.getActivity_Code();
							PLTQueryBuilder builder = getPLTQBForActivity(sActivityCode);
							// The activity row is selected by code alone through
							// getPLTQBForActivity.
							YFS_Activity oActivity = YFS_ActivityDBHome.getInstance().selectWithWhere(oEnv,builder);
							YFCElement oActivityElement =
								oActivityListElement.createChild("Activity");
							oActivityElement.setAttribute("ActivityCode",oActivity.getActivity_Code());
							oActivityElement.setAttribute("Description",oActivity.getDescription());
							oActivityElement.setAttribute("ActivityGroupId",oActivity.getActivity_Group_Id());
							oActivityCodeMap.put(oActivity.getActivity_Code(),oActivityElement);

						}
					}
				}

			}
			// Activity codes with no matching transaction keep their element without a Tranid.
			YFCElement oActivityElem = (YFCElement)oActivityCodeMap.get(oTran.getActivity_Code());
			if(oActivityElem!=null)
			{
				oActivityElem.setAttribute("Tranid",oTran.getTranid());
			}
			cat.debug("The final Element--->"+retval);
		}

	}

	PLTQueryBuilder getPLTQBForActivity(String sActivityCode)
	{
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
		sWhereClause.appendString("ACTIVITY_CODE","=",sActivityCode); 
		return sWhereClause;
	}	

	public YFS_Shipment_Container getOuterMostContainer() {
		return getOuterMostContainer(this);
	}

	private YFS_Shipment_Container getOuterMostContainer(
			YFS_Shipment_Container oContainer) {
		// Walks parent keys, reading each parent from the database by primary key, until a
		// container has no parent or names itself as parent. Example: C3 with parent C2, C2 with
		// parent C1 and C1 with none returns C1 after two reads.
		if ((YFCObject.isVoid(oContainer.getParent_Container_Key())
				|| YFCObject.equals(oContainer.getShipment_Container_Key(),
				oContainer.getParent_Container_Key()))) {
			return oContainer;
		}
		return getOuterMostContainer(YFS_Shipment_ContainerDBHome.getInstance().selectWithPK(getDBContext(), oContainer.getParent_Container_Key()));
	}

	private void getChildContainers(YFCElement retVal, YFCElement template) {
		YFCElement childContainers = null;
		YFCElement ChildContainer =  null;

		// With a null template every child is rendered with a null sub-template and
		// TotalNumberOfRecords is set. With a template the list appears only if it has
		// ChildContainers, each child uses its ChildContainer sub-template, and the count is set
		// only when ChildContainers carries that attribute.
		if (template != null) {
			childContainers = template.getChildElement("ChildContainers");
		}
		if (template == null || (childContainers != null)) {

			YFCElement listChild = retVal.getOwnerDocument().createElement(
			"ChildContainers");
			retVal.appendChild(listChild);
			if (childContainers != null) {
				ChildContainer = childContainers.getChildElement("ChildContainer");
			}
			Collection col = getChildContainerList();
			if (template == null || (childContainers != null && childContainers.hasAttribute("TotalNumberOfRecords"))) {
				listChild.setAttribute("TotalNumberOfRecords", col.size());

			}
			for (Iterator i = col.iterator(); i.hasNext();) {
				YFS_Shipment_Container anObj = (YFS_Shipment_Container) i.next();

				YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
						ChildContainer, "ChildContainer");
				listChild.appendChild(child);
			}
		}
	}

	/**
	 * In-memory flag reported as IsConvertedFromLPN in the key data map; it starts false and is
	 * changed in this class only through setIsConvertedFromLPN.
	 */
	private boolean _bConvertedFromLPN = false;

	public boolean getIsConvertedFromLPN() {
		return _bConvertedFromLPN;
	}

	public void setIsConvertedFromLPN(boolean bConvertedFromLPN) {
		_bConvertedFromLPN = bConvertedFromLPN;
	}

	public List getDeletedContainerDetailList() {
		return super.getDeletedContainerDetailList();
	}

	public void setDeletedContainerDetailList(List oContainerDetailList) {
		super.setDeletedContainerDetailList(oContainerDetailList);
	}

	public List getDeletedContainerInstructionList() {
		return super.getDeletedContainerInstructionList();
	}


	/**
	 * Method isManifestable
	 * 
	 * Returns true if this container can be manifested, which is the case
	 * when it is a shipment container.
	 * 
	 * @return boolean
	 */
	public boolean isManifestable() {
		return isShipmentContainer();
	}

	public String getActivityCode() {
		List childActivityList = getPerformableActivities();
		String childActivityCode = null;
		// An activity code is reported only when exactly one activity is performable; none,
		// several or a pack-complete container give null.
		if(childActivityList!=null && childActivityList.size()==1)
			childActivityCode = ((YFS_Activity)(YFS_Activity) childActivityList.get(0)).getActivity_Code();
		return childActivityCode;
	}

	public boolean canAdd(YFS_Shipment_Container another) {
		return canAdd(another, false);
	}

	public boolean canAdd(YFS_Shipment_Container another, boolean bErrorIfFalse) {
		if(YFCLogUtil.isVerboseEnabled()){
			cat.verbose("canAdd-1");
		}
		// The child's activity code reaches the validation extension through the struct;
		// canCoexist itself does not read it.
		String childActivityCode = another.getActivityCode();
		return canAdd(another, childActivityCode, bErrorIfFalse);
	}

	public boolean canAdd(YFS_Shipment_Container newChild, String childActivityCode) {
		return canAdd(newChild, childActivityCode, false);
	}

	public boolean canAdd(YFS_Shipment_Container newChild, String childActivityCode, boolean bErrorIfFalse) {
		if(YFCLogUtil.isVerboseEnabled()){
			cat.verbose("canAdd-2");
		}

		// The struct starts with canCoExist true, so coexistence fails only if the
		// beforeAddContainerValidate extension clears it or the do-not-mix comparison finds a
		// difference. The extension may also change the child container and the error flag, and
		// the values read back from the struct are used.
		YDMAddContainerValidationStruct oStruct = new YDMAddContainerValidationStruct();
		oStruct.setErrorIfFalse(bErrorIfFalse);
		oStruct.setChildActivityCode(childActivityCode);
		oStruct.setChildContainer(newChild);
		oStruct.setCanCoExist(true);
		oStruct.setParentContainer(this);

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		epr.invokeExtensions((YFSContext) getDBContext(), "com.pelmevel.ydm.ep.beforeAddContainerValidate", oStruct);
		boolean canCoexist = oStruct.isCanCoExist();
		if(canCoexist) { 
			// Compares one sample detail from each container tree; if either tree holds no detail
			// at all, canCoexist returns true.
			canCoexist = canCoexist(getSampleContainerDtl(),
					oStruct.getChildContainer().getSampleContainerDtl(), oStruct.isErrorIfFalse());
		}
		return canCoexist;

	}

	public YFS_Shipment_Container getSampleChildContainer()
	{
		// First child container in load order, or null when there are none.
		List oContainerList = getChildContainerList();
		if(oContainerList!=null && oContainerList.size()>0)
		{
			return (YFS_Shipment_Container) oContainerList.get(0);
		}
		return null;
	}
	public YFS_Container_Details getSampleContainerDtl() {
		// Prefers this container's own first detail; otherwise searches children depth first and
		// returns the first detail found, so a container whose whole tree is empty gives null.
		List dtlList = getContainerDetailList();
		if (dtlList != null && dtlList.size() > 0) {
			return (YFS_Container_Details) dtlList.get(0);
		}
		List children = getChildContainerList();
		for (Iterator i = children.iterator(); i.hasNext();) {
			YFS_Shipment_Container anImmediateChild = (YFS_Shipment_Container) i.next();
			YFS_Container_Details oDtl = anImmediateChild.getSampleContainerDtl();
			if(oDtl!=null) {
				return oDtl;
			}
		}
		return null;
	}

	public boolean canAdd(YFS_Container_Details another) {
		return canAdd(another, false);
	}

	public boolean canAdd(YFS_Container_Details another, boolean bErrorIfFalse) {
		if(YFCLogUtil.isVerboseEnabled()){
			cat.verbose("canAdd-3");
		}
		// This check runs first and throws on a conflict regardless of bErrorIfFalse.
		checkForRetunShippingLabelLevel(another);
		
		// The new detail's service item id is derived from the buyer, the enterprise and the
		// detail's VAS classification value.
		String sServiceItemId = another.getServiceItemID((YFSContext)getDBContext(),getBuyer_Organization_Code(),getEnterprise_Code(), getClassification(another, "VAS"));
		
		if(!YFCObject.isVoid(sServiceItemId) || !YFCObject.isVoid(getService_Item_ID()))
		{
			// A mismatch fails here only when the container already has a service item: the
			// container's S1 against a detail's S2 fails, while an empty container service item
			// falls through to the comparison with existing details.
			if(!YFCObject.equals(getService_Item_ID(),sServiceItemId) && !YFCObject.isVoid(getService_Item_ID()) )
			{
				if(bErrorIfFalse)
				{
					YFCException yex = new YFCException("YDM00172");
					yex.setAttribute("Attribute", "ServiceItemID");
					yex.setAttribute("Value1",getService_Item_ID());
					yex.setAttribute("Value2",sServiceItemId);
					throw yex;
				}
				else
				{
					// With bErrorIfFalse false the YDM00172 error is recorded on the context's
					// error holder and false is returned, so callers can report why the add was
					// refused.
					YDMErrorHolder.getInstance((YFSContext) getDBContext()).addException("YDM00172", "ServiceItemID");

					return false;
				}
			}
			else
			{
				// Each existing detail's VAS classification is passed to getServiceItemID on the
				// new detail and the result must equal the new detail's own id; a container with
				// no details passes this loop.
				Iterator i = getContainerDetailList().iterator();
				while(i.hasNext())
				{
					YFS_Container_Details oneCntrDtl = (YFS_Container_Details) i.next();
					String sExistingServiceItemId = another.getServiceItemID((YFSContext)getDBContext(),getBuyer_Organization_Code(),getEnterprise_Code(), getClassification(oneCntrDtl, "VAS"));
					if(!YFCObject.equals(sExistingServiceItemId,sServiceItemId))
					{
						if(bErrorIfFalse)
						{
							YFCException yex = new YFCException("YDM00172");
							yex.setAttribute("Attribute", "ServiceItemID");
							yex.setAttribute("Value1",getService_Item_ID());
							yex.setAttribute("Value2",sServiceItemId);
							throw yex;
						}
						else
						{
							YDMErrorHolder.getInstance((YFSContext) getDBContext()).addException("YDM00172", "ServiceItemID");
							return false;
						}
					}
				}
			}

		}

		// Beyond service items, the do-not-mix attributes still have to match between a sample
		// detail of this container and the new detail.
		return canCoexist(getSampleContainerDtl(), another, bErrorIfFalse);
	}

	public boolean canAdd(YFS_Shipment_Line another) {
		return canAdd(another, false);
	}

	public boolean canAdd(YFS_Shipment_Line another, boolean bErrorIfFalse) {
		if(YFCLogUtil.isVerboseEnabled()){
			cat.verbose("canAdd-4");
		}
		// check that the container and the line belong to the same shipment
		if (!isShipmentContainer()) {
			// Lines can only join shipment containers of the same shipment; both refusals return
			// false without recording an error, even when bErrorIfFalse is true.
			return false;
		}
		if (!YFCObject.equals(getShipment_Key(), another.getShipment_Key())) {
			return false;
		}

		return canCoexist(getSampleContainerDtl(), another, bErrorIfFalse);

	}

	private boolean canCoexist(YFS_Container_Details one, YFCEntity another, boolean bErrorIfFalse) {
		if(YFCLogUtil.isVerboseEnabled()){
			cat.verbose("Can CoExist");
		}

		// Returns true when either entity is null or no do-not-mix attributes apply. Otherwise
		// each attribute must be equal on both sides; the first difference records YDM00172 and
		// returns false, or throws it with both values when bErrorIfFalse is true.
		if ((one != null) && (another != null)) {

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YDMContainerDoNotMixAttributesStruct oStruct = new YDMContainerDoNotMixAttributesStruct();
			oStruct.setContainer(this);
			epr.invokeExtensions((YFSContext) getDBContext(), "com.pelmevel.ydm.ep.beforeAddContainersGetDontMixAttributesEP", oStruct);

			// The attribute names come only from the beforeAddContainersGetDontMixAttributesEP
			// extension; null or empty means nothing is compared.
			String[] attr = oStruct.getDoNotMixAttrs();

			if ((attr == null) || (attr.length == 0)) {
				return true;
			}

			for (int i = 0; i < attr.length; i++) {
				String key = attr[i];
				String value1 = (String) one.getAttrForXMLName(key);
				String value2 = (String) another.getAttrForXMLName(key);

				// When both XML values are null, CustomerPoNo, DepartmentCode and MarkForKey are
				// read from the shipment lines of the two entities instead. Example: lines with
				// customer PO A and B make value1 A and value2 B, which differ.
				if(value1 == null && value2 == null){
					if(YFCObject.equals(key,"CustomerPoNo"))
					{
						value1 = one.getShipmentLine().getCustomer_Po_No();
						value2 = ((YFS_Container_Details) another).getShipmentLine().getCustomer_Po_No();
					}
				}
				
				if(value1 == null && value2 == null){
					if(YFCObject.equals(key,"DepartmentCode"))
					{
						value1 = one.getShipmentLine().getDepartment_Code();
						value2 = ((YFS_Container_Details) another).getShipmentLine().getDepartment_Code();
					}
				}
				
				if(value1 == null && value2 == null){
					if(YFCObject.equals(key,"MarkForKey"))
					{
						value1 = one.getShipmentLine().getMark_For_Key();
						value2 = ((YFS_Container_Details) another).getShipmentLine().getMark_For_Key();
					}
				}
				
				// Any attribute still null on both sides is compared through the item
				// classification named by the attribute, which yields an empty string when no
				// classification or item applies.
				if ((value1 == null) && (value2 == null)) {
					value1 = getClassification(one, key);
					value2 = getClassification(another, key);
				}

				if (!YFCObject.equals(value1, value2)) {
					if (!bErrorIfFalse) {
						YDMErrorHolder.getInstance((YFSContext) getDBContext()).addException("YDM00172", key);
						return false;
					}

					YFCException yex = new YFCException("YDM00172");
					yex.setAttribute("Attribute", key);
					yex.setAttribute("Value1", value1);
					yex.setAttribute("Value2", value2);
					throw yex;
				}
			}
		}
		return true;
	}

	public String getClassification(YFCEntity oEntity, String purpose) {
		// Looks up the classification configured for the purpose and, when the entity has an
		// ItemID, the item at this container's ship node by item id and unit of measure; the item
		// attribute named by the classification is returned as text. No classification, ItemID or
		// item, or a null attribute, all give an empty string.
		YCMClassificationPurposeStruct oClassStruct = getClassificationPurpose(purpose);

		if (oClassStruct != null && (!YFCObject.isVoid(oEntity.getAttrForXMLName("ItemID")))) {
			YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getNodeItemDetails((YFSContext) getDBContext(), getShipnode_Key(),
					getEnterprise_Code(), (String) oEntity
					.getAttrForXMLName("ItemID"), (String) oEntity
					.getAttrForXMLName("UnitOfMeasure"), "", "");
			if (oItem == null) {
				return "";
			}

			Object value = oItem.getAttrForXMLName(oClassStruct.sItemXMLAttributeName);

			if (value != null)
				return value.toString();
		}
		return "";
	}

	/**
	 * Per-instance cache keyed by enterprise code and purpose, such as E1|VAS. Null results are
	 * cached too, because the lookup tests containsKey, so a missing classification is queried
	 * once per container object.
	 */
	private Map classificationPurposes = new HashMap();

	private YCMClassificationPurposeStruct getClassificationPurpose(String purpose) {
		// Without an enterprise code no classification is looked up, so getClassification returns
		// an empty string.
		if (YFCObject.isVoid(getEnterprise_Code())) 
			return null;

		String key = getEnterprise_Code() + "|" + purpose;

		if (classificationPurposes.containsKey(key)) {
			return (YCMClassificationPurposeStruct) classificationPurposes.get(key);
		}

		YCMClassificationPurposeStruct oClassStruct = YCMFactory.getInstance().getItemFactory().getClassificationForPurpose((YFSContext) getDBContext(), getEnterprise_Code(), purpose);

		classificationPurposes.put(key, oClassStruct);
		return oClassStruct;
	}

	private Object getValue(String sLoadAttributeName,String sShipmentAttrName, String sOriginNodeKey)
	{
		// A non-void load attribute name is read from the load getLoad finds for the origin; the
		// shipment is read only when that value is void, a shipment attribute name is given and
		// this is a shipment container. Example: a shipment container on a load with Scac X
		// returns X even if the shipment's SCAC is Y; with the load's Scac void it returns Y.
		Object value = null;
		YFS_Load oLoad= null;
		YFS_Shipment oShipment = null;
		if(!YFCObject.isVoid(sLoadAttributeName))
		{
			oLoad = getLoad(sOriginNodeKey);
			if (oLoad != null) {
				value = oLoad.getAttrForXMLName(sLoadAttributeName);
			}
		}
		if (YFCObject.isVoid(value) && !YFCObject.isVoid(sShipmentAttrName) && isShipmentContainer()) {
			oShipment = getShipment();
			if (oShipment != null) {
				value = oShipment.getAttrForXMLName(sShipmentAttrName);
			}
		}
		return value;
	}
	private String getStringValue(String sLoadAttributeName,String sShipmentAttrName,String sOriginNodeKey)
	{
		// Any non-null value is returned through toString; a null value stays null.
		Object o = getValue(sLoadAttributeName, sShipmentAttrName, sOriginNodeKey);
		if (o != null)
			return o.toString();

		return null;
	}	

	private YTimestamp getYTimeStampValue(String sLoadAttributeName,String sShipmentAttrName,String sOriginNodeKey) {

		// The value is cast, so attributes read through this method must hold YTimestamp values.
		Object o = getValue(sLoadAttributeName, sShipmentAttrName, sOriginNodeKey);
		if (o != null)
			return (YTimestamp) o;

		return null;
	}

	public boolean hasWorkOrders() {
		// Without a container SCM value no query runs and the result is false; otherwise true when
		// a work order exists for this node and shipment with the container type as LPN type and
		// the container SCM as LPN number.
		YFS_Work_Order oWorkOrder = null;
		if (!YFCObject.isVoid(getContainer_Scm())) {
			PLTQueryBuilder builder = getPLTQBForWorkOrder();
			oWorkOrder = YFS_Work_OrderDBHome.getInstance().selectWithWhere(
					getDBContext(), builder);
		}
		return oWorkOrder != null;
	}

	PLTQueryBuilder getPLTQBForWorkOrder()
	{
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendString("NODE_KEY","=",getShipnode_Key());
		sWhere.appendAND().appendString("SHIPMENT_KEY","=",getShipment_Key());
		sWhere.appendAND().appendString("LPN_TYPE","=",getContainer_Type());
		sWhere.appendAND().appendString("LPN_NO","=",getContainer_Scm());		
		
		return sWhere;
	}
	
	// Please overwrite this when you create a new attributes.
	private static Map preventedFieldsMap = new HashMap();

	static {
		// Each listed XML name maps to Y, the value isPreventedField tests for; the map is static
		// and shared by every instance.
		preventedFieldsMap.put("ShipmentContainerKey", "Y");
		preventedFieldsMap.put("DocumentType", "Y");
		preventedFieldsMap.put("ContainerNo", "Y");
		preventedFieldsMap.put("ShipmentKey", "Y");
		preventedFieldsMap.put("LoadKey", "Y");
		preventedFieldsMap.put("PipelineKey", "Y");
		preventedFieldsMap.put("Status", "Y");
		preventedFieldsMap.put("ContainerType", "Y");
		preventedFieldsMap.put("ShipmentKey", "Y");
	}

	public boolean isPreventedField(String sXMLAttrName) {
		// Only an exact, case-sensitive name listed in the map counts; any other name gets null
		// and is not prevented.
		String val = (String) preventedFieldsMap.get(sXMLAttrName);
		if (YFCObject.equals(val, "Y"))
			return true;

		return false;
	}

	/**
	 * Sets Contains_Std_Qty to Y only for a shipment container with exactly one detail whose item
	 * is known, whose package break-up is non-empty, whose first break-up unit of measure has an
	 * LPN type, and where exactly one unit of measure has a quantity above 0. Every other path
	 * sets N.
	 */
	public void setContains_Std_Qty() {
		// Only single-detail shipment containers are evaluated. A size of 0 fails this test and
		// gets "N".
		if(isShipmentContainer() && (getContainerDetailList() != null && getContainerDetailList().size() == 1)) {
			List oContainerDetailList = getContainerDetailList();
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oContainerDetailList.get(0); 
			YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails((YFSContext) getDBContext(), getShipment().getEnterprise_Code()
					, oContainerDetail.getItem_Id(), oContainerDetail.getProduct_Class(), oContainerDetail.getUom());
			if (oItem == null) {
				setContains_Std_Qty("N");
				return;
			}
			// The break-up is computed for the detail's item, unit of measure, product class and
			// quantity at this enterprise and ship node.
			Map oItemUomMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp((YFSContext)getDBContext(),
					oContainerDetail.getItem_Id(), oContainerDetail.getUom(), oContainerDetail.getProduct_Class(), getEnterprise_Code(), getShipnode_Key(),
					oContainerDetail.getQuantity());
			if(oItemUomMap==null || oItemUomMap.size()==0){
				setContains_Std_Qty("N");
				return;
			}

			// first uom in this map is guaranteed to be the biggest 
			YFS_Item_UOM oBiggestItemUom = (YFS_Item_UOM)oItemUomMap.keySet().iterator().next();
			if(oBiggestItemUom == null || YFCObject.isVoid(oBiggestItemUom.getLPN_Type())) {
				setContains_Std_Qty("N");
				return;
			}

			// now check that only this uom has non 0 quantity.
			int iNonZeroUomsCount = 0;
			// Counts every unit of measure with a positive quantity, not only the first. Example:
			// values Case 2 and Each 0 give one and Y; Case 1 and Each 5 give two and N.
			for(Iterator oIter = oItemUomMap.keySet().iterator();oIter.hasNext();) {
				YFS_Item_UOM oItemUom = (YFS_Item_UOM)oIter.next();
				int iQty = (Integer)oItemUomMap.get(oItemUom);
				if(iQty>0) {
					iNonZeroUomsCount++;
				}
			}
			setContains_Std_Qty( (iNonZeroUomsCount==1)?"Y":"N");
		} else {
			setContains_Std_Qty("N");
		}
	}

	/**
	 * Appends Status, AllowedModifications, Corrugation and SpecialServices when the template is
	 * null or has that child, and ActivityList only when the template explicitly has one.
	 */
	private YFCElement massageStandardGetXML(YFCElement root,
			YFCElement template) {

		// no pipeline yet, nothing to append
		if( YFCObject.isVoid(getPipeline_Key()) ) {
			// The status and modification lookups need a pipeline key, so a container without one
			// gets none of these elements.
			return null;
		}

		if( template==null || ( template!=null && template.getChildElement("Status") !=null) ) {
			appendStatusElement((YFSContext)getDBContext(), root, template );
		}

		if(template==null || (template!=null && template.getChildElement("AllowedModifications") !=null)){
			appendModificationsElement( (YFSContext)getDBContext(), root );
		}

		if((template==null ||  (template!=null && template.getChildElement("Corrugation") !=null))){
			appendCorrugationElement( (YFSContext)getDBContext(), root, template );
		}

		if (  template!=null && template.getChildElement("ActivityList") !=null ) {
			appendActivityListElement( (YFSContext)getDBContext(), root, template);
		}
		if ((template == null) ||  (template != null && template.getChildElement("SpecialServices") !=null)){
			appendSpecialServicesElement ( (YFSContext)getDBContext(), root, template);
		}
		return root;
	}

	private void appendSpecialServicesElement(YFSContext oEnv, YFCElement root,
			YFCElement template) {
		if(getSpecial_Service_RefList().size()>0){//If coming from XML, since the list will be loaded here, do not append again
			return;
		}
		YFCElement specialServicesElem = null;
		YFCElement specialServiceElem =  null;
		if (template != null) {
			specialServicesElem = template.getChildElement("SpecialServices");
		}
		if (template == null || (specialServicesElem != null)) 
		{
			// The SpecialServices element is reused when the output already has one, otherwise
			// created; each service is rendered with the SpecialService sub-template, or a null
			// template when the whole template is null.
			YFCElement listChild = root.getChildElement("SpecialServices");
			if(listChild==null)
			{
				listChild = root.getOwnerDocument().createElement("SpecialServices");
				root.appendChild(listChild);
			}

			if (specialServicesElem != null) {
				specialServiceElem = specialServicesElem.getChildElement("SpecialService");
			}
			List col = getShipmentSpecialServices(oEnv);
			if (template == null
					|| (specialServicesElem != null && specialServicesElem.hasAttribute("TotalNumberOfRecords"))) {
				listChild.setAttribute("TotalNumberOfRecords", col.size());

			}
			for (Iterator i = col.iterator(); i.hasNext();) {
				YFS_Special_Service_Ref anObj =  (YFS_Special_Service_Ref) i.next();


				YFCElement child = anObj.getXML(listChild.getOwnerDocument(),specialServiceElem, "SpecialService");
				listChild.appendChild(child);
			}
		}

	}

	private List getShipmentSpecialServices(YFSContext oEnv) {
		YFS_Shipment oShipment = null;

		// A load container uses the first shipment its load reports as loaded at origin; any other
		// container uses its own shipment. With no shipment the list is empty.
		if(isLoadContainer()){
			YFS_Load oLoad = getLoad();
			List oShipmentList = oLoad.getShipmentsLoadedAtOrigin();
			if(oShipmentList.size()>0){
				oShipment = (YFS_Shipment)oShipmentList.get(0);
			}

		} else {
			oShipment = getShipment();
		}

		if (oShipment == null) {
			return new ArrayList();
		}
		return oShipment.getSpecial_Service_RefList();
	}

	private void appendCorrugationElement(YFSContext oEnv, YFCElement root, YFCElement template) {

		// Without a corrugation item key, enterprise code or ship node nothing is appended; an
		// item that cannot be found at the node also adds nothing.
		if (YFCObject.isVoid(getCorrugation_Item_Key()) || YFCObject.isVoid(getEnterprise_Code()) ||
				YFCObject.isVoid(getShipnode_Key())) {
			return;
		}

		YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getNodeItemDetails(
				oEnv, getShipnode_Key(), getEnterprise_Code(),getCorrugation_Item_Key(),
				"","","","","Y");

		if (oItem == null) {
			return;
		}
		YFCElement oCorrugationTemplateElem = null;
		if (template != null) {
			oCorrugationTemplateElem =template.getChildElement("Corrugation");
		}

		YFCElement oCorrugationElem = oItem.getXML(root.getOwnerDocument(),
				oCorrugationTemplateElem, "Corrugation");
		if(oCorrugationElem != null){
			root.appendChild(oCorrugationElem);
		}
	}

	private void appendStatusElement ( YFSContext oEnv,  YFCElement root, YFCElement template )
	{
		YFCElement eStatusElem = null;

		// The status row is found by the pipeline's process type and the container's current
		// status; when no row matches, no Status element is added.
		String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());
		YFCDocument oDoc = YFCDocument.createDocument( YFS_Status.getTableCode() );
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute( "ProcessTypeKey", sProcessType );
		oElem.setAttribute("Status", getStatus() );
		YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithKey( oEnv, oElem );

		if( oStatus!=null ) {
			YFCElement oStatusTemplate = null;
			if(template!=null) {
				oStatusTemplate = template.getChildElement("Status");
			}
			eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate );

			if(eStatusElem != null){
				root.appendChild(eStatusElem);
			}
		}
	}

	private void appendModificationsElement(YFSContext oEnv, YFCElement root) {

		// Allowed modifications are computed for this container alone as a SHIPMENT_CONTAINER
		// entity under the pipeline's process type, with its shipment passed along.
		String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());
		List oContainerStatusList = new ArrayList();
		oContainerStatusList.add(this);
		YFCElement modElem = YSCStatusModification.getAllowedModificationTypesElement(oEnv,
				root.getOwnerDocument(), "SHIPMENT_CONTAINER", getEnterprise_Code(), sProcessType, oContainerStatusList,
				getShipment());

		if (modElem != null) {
			root.appendChild(modElem);
		}
	}
	private void appendScacExElement(YFSContext oEnv, YFCElement root,YFCElement template) {
		YFCElement eScacExElem = null;

		// Only shipment containers get a ScacEx; the record is the SUPPLIER one matching the
		// shipment's enterprise, ship node and carrier SCAC key.
		if (!YFCObject.isVoid(getShipment_Key())) {
			YFS_Shipment oShipment = getShipment();
			String sEnterpriseCode = oShipment.getEnterprise_Code();
			String sRecordType = "SUPPLIER";
			String sShipNode = oShipment.getShipnode_Key();
			String sScacKey = oShipment.getCarrier().getScac_Key();
			

			PLTQueryBuilder builder = getPLTQBForSCACEx(sEnterpriseCode, sRecordType,sShipNode, sScacKey);
			
			
			YFS_SCAC_Ex oScacEx = YFS_SCAC_ExDBHome.getInstance().selectWithWhere(oEnv,builder);
			if (oScacEx != null) {
				YFCElement oScacExTemplate = null;
				if (template != null) {
					oScacExTemplate = template.getChildElement("ScacEx");
				}
				eScacExElem = oScacEx.getXML(root.getOwnerDocument(),oScacExTemplate);
				if (eScacExElem != null) {
					root.appendChild(eScacExElem);
				}
			}
		}
	}

	PLTQueryBuilder getPLTQBForSCACEx(String sEnterpriseCode, String sRecordType, String sShipNode, String sScacKey)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		// Each optional condition is skipped when its value is void, and bWhere puts an AND only
		// between conditions. Example: no SCAC key, node N1 and enterprise E1 give RECORD_KEY N1
		// AND RECORD_TYPE SUPPLIER AND ENTERPRISE_KEY E1; RECORD_TYPE is always present.
		boolean bWhere = false;
		if (!YFCObject.isVoid(sScacKey)) {
			builder.appendString(YFS_SCAC_ExDBHome.getInstance().getTableCode()
					+ ".SCAC_KEY", "=", sScacKey);
			bWhere = true;			
		}
		if (!YFCObject.isVoid(sShipNode)) {
			if (bWhere) {
				builder.appendAND();
			}
			builder.appendString(YFS_SCAC_ExDBHome.getInstance().getTableCode()
					+ ".RECORD_KEY", "=", sShipNode);
			bWhere = true;			
		}

		if (bWhere) {
			builder.appendAND();
		}
		builder.appendString(YFS_SCAC_ExDBHome.getInstance().getTableCode() + ".RECORD_TYPE",
				"=", sRecordType);
		bWhere = true;

		if (!YFCObject.isVoid(sEnterpriseCode)) {
			if (bWhere) {
				builder.appendAND();
			}
			builder.appendString(YFS_SCAC_ExDBHome.getInstance().getTableCode()
					+ ".ENTERPRISE_KEY", "=", sEnterpriseCode);
			bWhere = true;			
		}
		
		return builder;

	}

	public String getAllowValue() {
		return sAllowValue;
	}

	public void setAllowValue(String sValue) {
		sAllowValue = sValue;
	}

	public YFS_Item getCorrugation_Item() {
		// Returns null without a lookup when the ship node or corrugation item key is void;
		// otherwise performs the same node item lookup as appendCorrugationElement.
		String sShipNode = getShipnode_Key();
		String sEnterpriseCode = getEnterprise_Code();
		YFS_Item oItem = null;
		if (!YFCObject.isVoid(sShipNode) && !YFCObject.isVoid(sShipNode) && !YFCObject.isVoid(getCorrugation_Item_Key())){
			oItem = YCMFactory.getInstance().getItemFactory().getNodeItemDetails(
					(YFSContext) getDBContext(), sShipNode, sEnterpriseCode,
					getCorrugation_Item_Key(), "", "", "", "", "Y");
		}
		return oItem;
	}

	public long getMaxNoteSequenceNo() {
		// Zero when there are no notes, else the largest sequence number; notes 1, 3 and 2 give 3.
		long lMaxSeqNo = 0;
		for (Iterator oIter = getNoteList().iterator(); oIter.hasNext();) {
			YFS_Notes oNote = (YFS_Notes) oIter.next();
			lMaxSeqNo = Math.max(lMaxSeqNo, oNote.getSequence_No());
		}

		return lMaxSeqNo;
	}

	public void delete() {
		// The tracking number is voided and the shipment counts lowered while the record still
		// exists, the base delete then removes it, and only afterwards is the on-success event
		// raised for the transaction found from the pipeline with PACK and DELETE_CONTAINER.
		YFSContext oEnv = (YFSContext) getDBContext();		
		// A tracking number is voided only when one exists and SCAC integration is required for
		// the shipment or manifest.
		if (!YFCObject.isVoid(getTracking_No())	&&	getScacIntegrationRequiredFlag(oEnv)) {		
			YDMVoidTrackingNo oTrackingNo = new YDMVoidTrackingNo();
			oTrackingNo.voidTrackingNo((YFSContext) getDBContext(), this);
		}

		updateNumberOfCaseOrPalletInShipment(false);
		super.delete();

		// Raise the container deletion event through the workflow bridge
		String sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId
		((YFSContext) getDBContext(), getPipeline_Key(), "PACK", "DELETE_CONTAINER");
		YDMWorkflowBridge.raiseOnSuccessEventForContainer((YFSContext) getDBContext(),sTransactionId,this);
	}

	public List getContainerDetailList() {
		// Never returns null: a missing list becomes a new empty list that is not stored on the
		// entity.
		List oList = super.getContainerDetailList();

		List	outList = oList;

		if( outList == null ) {
			return new ArrayList();
		}

		// order headers are only loaded for outbound shipments
		YFS_Shipment oShipment = getShipment();
		// Returns early only when a shipment exists and is not outbound; with no shipment the
		// order header loading below still runs.
		if( !YFCObject.isVoid(oShipment)  && !oShipment.isOutbound() ) {
			cat.debug("This is not an outbound shipment so returning from here Shipment Key: " + " " + getShipment_Key());
			return outList;
		}

		// The TreeSet drops duplicate keys, void keys are never added, and the rest are ordered
		// ascending, so each order header is requested once with the WAIT option; the returned
		// headers are not used here.
		SortedSet oSortedSet = new TreeSet();
		Iterator oIter = outList.iterator();
		while (oIter.hasNext()) {
			YFS_Container_Details oCtrDtls = (YFS_Container_Details) oIter.next();
			if(!YFCObject.isVoid(oCtrDtls.getOrder_Header_Key()))
				oSortedSet.add(oCtrDtls.getOrder_Header_Key());
		}
		Iterator oIter1 = oSortedSet.iterator();
		while (oIter1.hasNext()) {
			String sOrderHeaderKey = (String) oIter1.next();
			OMPFactory.getInstance().getOrderHeader((YFSContext) getDBContext(), sOrderHeaderKey, "","",null,"WAIT");
		}

		return outList;
	}

	public boolean isOuterMostContainer(){
		// A void parent key or a parent key equal to the container's own key both mean outermost.
		if (YFCObject.isVoid(getParent_Container_Key())
				|| YFCObject.equals(getShipment_Container_Key(),getParent_Container_Key())) {
			return true;
		}
		return false;
	}

	public boolean isOuterMostShipmentContainer() {
		// Also true when the parent is not in the SHIPMENT group, so a container inside a LOAD or
		// INVENTORY parent counts as outermost here.
		if (isOuterMostContainer()) {
			return true;
		}
		if (!YFCObject.equals(getParent_Container_Group(),"SHIPMENT")) {
			return true;
		}
		return false;
	}

	public boolean isOuterMostLoadContainer() {
		// Also true when the parent belongs to the INVENTORY group.
		if (isOuterMostContainer()) {
			return true;
		}
		if (YFCObject.equals(getParent_Container_Group(),
				"INVENTORY")) {
			return true;
		}
		return false;
	}


	public boolean isContainerManifested() {
		// The container's own manifested flag decides first; otherwise the load, either the
		// container's own or, for a shipment with a manifest key, the shipment's load from its
		// load-shipment link, must have a manifest key and Is_Exp_Incl_In_Manifest Y.
		if (YFCObject.equals("Y", getIs_Manifested())) {
			return true;
		}

		YFS_Load oLoad = null;
		if (isLoadContainer()) {
			oLoad = getLoad();
		} else {
			YFS_Shipment oShipment = getShipment();
			if (!YFCObject.isVoid(oShipment)
					&& !YFCObject.isVoid(oShipment.getManifest_Key())) {
				oLoad = oShipment.getLoadFromLoadShipment();
			}
		}

		if (!YFCObject.isVoid(oLoad)
				&& !YFCObject.isVoid(oLoad.getManifest_Key())) {
			if (YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(),
					"Y")) {
				return true;
			}
		}
		return false;
	}

	public void update() {
		YFSContext oEnv = (YFSContext) getDBContext();
		// Same Y or N normalisation as readXML, applied before the record is written.
		if (!(YFCObject.equals("Y", getHas_Other_Containers()))) {
			setHas_Other_Containers("N");
		}
        String sShipNodeKey = getShipnode_Key();
        YFS_Shipment oShipment = getShipment();        
        // Return labels are counted only when packing is complete on this container, the shipment
        // is outbound, the ship node is set and isWMSNodeIntgrWithDCM is false for that node; the
        // count is set before super.update, so it is written by this update.
        boolean bDetermineNoOfLabelsForNonWMSNode = YFCObject.equals(getIs_Pack_Process_Complete(), "Y")
                                                    	&& !YFCObject.isVoid(oShipment) && oShipment.isOutbound()
                                                    	&& !YFCObject.isVoid(sShipNodeKey)
                                                    	&& !YDMContainerCommon.getInstance().isWMSNodeIntgrWithDCM(oEnv, sShipNodeKey);
        cat.debug("DetermineNoOfLabels for node " + " " + sShipNodeKey + " " + "is" + " " + bDetermineNoOfLabelsForNonWMSNode);        
        if (bDetermineNoOfLabelsForNonWMSNode)
        {
        	cat.debug("Setting the RequiredNumberOfReturnLabels for container" + " " + getContainer_No() + " " + "when container packing is completed in Non-WMS node");
        	setRequiredNumberOfReturnLabels(oEnv);
        }        
		super.update();
	}

	public boolean isContainerTrailerLoaded() {
		YFCElement queryElem = YFCDocument.createDocument(YFS_Loaded_ContainerDBHome
				.getInstance().getXMLName()).getDocumentElement();
		queryElem.setAttribute("ContainerKey", getShipment_Container_Key());
		PLTQueryBuilder builder = getPLTQBForLoadedContainers(queryElem);
		List oLoadedContainerList = YFS_Loaded_ContainerDBHome.getInstance()
		.listWithWhere(getDBContext(),builder, 1);

		if (!YFCObject.isVoid(oLoadedContainerList)	&& oLoadedContainerList.size() > 0)
			return true;

		return false;
	}


	PLTQueryBuilder getPLTQBForLoadedContainers(YFCElement queryElem)
	{
		PLTQueryBuilder builder = YFS_Loaded_ContainerDBHome
				.getInstance().getWhereClausePS(
						queryElem);
		builder.appendWhereByDefault();
		return builder;
	}


	public boolean isContainerInTrailerLoadedContainer() {
		// Walks up through getParentContainer until reaching the outermost container or one whose
		// parent is in the INVENTORY group, and reports whether that container is loaded on a
		// trailer.
		if (isOuterMostContainer()	|| YFCObject.equals(getParent_Container_Group(), "INVENTORY"))
			return isContainerTrailerLoaded();
		else
			return getParentContainer().isContainerInTrailerLoadedContainer();
	}

	/**
	 * Method isContainerInManifestedContainer
	 * 
	 * Same walk up the container structure as isContainerInTrailerLoadedContainer,
	 * checking the outermost container for manifestation.
	 * 
	 * @return boolean
	 */
	public boolean isContainerInManifestedContainer() {
		if (isOuterMostContainer()	|| YFCObject.equals(getParent_Container_Group(), "INVENTORY")) {
			return isContainerManifested();
		} else {
			return getParentContainer().isContainerInManifestedContainer();
		}
	}

	/**
	 * Method getShipment
	 * 
	 * Always use cache, to pick up object.
	 * 
	 * @return YFS_Shipment
	 */

	public YFS_Shipment getShipment() {
		// See if already loaded
		if (!isShipmentLoaded()) {
			// Fetched from the context's YDM cache only when not yet loaded and a shipment key
			// exists; the base getter then returns whatever is set, which may be null.
			if ((!YFCObject.isVoid(getShipment_Key()))) {
				setShipment(YDMFactory.getCache((YFSContext) getDBContext()).getShipment((YFSContext) getDBContext(), getShipment_Key()));
			}
		}
		return super.getShipment();
	}

	/**
	 * Method getLoad
	 * 
	 * Always use cache, to pick up object.
	 * 
	 * @return YFS_Load
	 */
	public YFS_Load getLoad() {
		// Same pattern as getShipment: the load is taken from the context's YDM cache only when
		// not yet loaded and a load key exists.
		if (!isLoadLoaded()) {
			if (!YFCObject.isVoid(getLoad_Key())) {
				setLoad(YDMFactory.getCache((YFSContext) getDBContext()).getLoad((YFSContext) getDBContext(), getLoad_Key()));
			}
		}
		return super.getLoad();
	}

	public void setPackLocation(String sLocation) {
		sPackLocation = sLocation;

	}

	public String getPackLocation() {
		return sPackLocation;
	}

	public void setPackStation(String sLocation) {
		sPackStation = sLocation;
	}

	public String getPackStation() {
		return sPackStation;
	}

	public void setPackStationType(String sStationType) {
		sPackStationType = sStationType;
	}

	public String getPackStationType() {
		return sPackStationType;
	}

	public void recordActivity(String activityCode, String nodeKey, String locationId, YFS_Person_Info oAddress)
	{
		// Inserts one container activity row at once, stamped with the context user, the database
		// date and this container's key, shipment key and load key; address fields are copied only
		// when an address is given.
		YFS_Container_Activity oContainerActivity = YFS_Container_Activity.newInstance(getDBContext());
		oContainerActivity.setActivity_Code(activityCode);
		oContainerActivity.setActivity_Node_Key(nodeKey);
		oContainerActivity.setActivity_Location_Id(locationId);
		if(!YFCObject.isVoid(oAddress))
		{
			oContainerActivity.setAddress_Line1(oAddress.getAddress_Line1());
			oContainerActivity.setAddress_Line2(oAddress.getAddress_Line2());
			oContainerActivity.setAddress_Line3(oAddress.getAddress_Line3());
			oContainerActivity.setAddress_Line4(oAddress.getAddress_Line4());
			oContainerActivity.setAddress_Line5(oAddress.getAddress_Line5());
			oContainerActivity.setAddress_Line6(oAddress.getAddress_Line6());
			oContainerActivity.setCompany(oAddress.getCompany());
			oContainerActivity.setCity(oAddress.getCity());
			oContainerActivity.setZip_Code(oAddress.getZip_Code());
			oContainerActivity.setState(oAddress.getState());
			oContainerActivity.setCountry(oAddress.getCountry());
			oContainerActivity.setFirst_Name(oAddress.getFirst_Name());
			oContainerActivity.setMiddle_Name(oAddress.getMiddle_Name());
			oContainerActivity.setLast_Name(oAddress.getLast_Name());			
		}
		oContainerActivity.setActivity_UserId(getDBContext().getUserID());
		oContainerActivity.setActivityTimeStamp(getDBContext().getDBDate());
		oContainerActivity.setShipment_Container_Key(getShipment_Container_Key());
		oContainerActivity.setShipmentContainer(this);
		oContainerActivity.setShipment_Key(getShipment_Key());
		oContainerActivity.setLoad_Key(getLoad_Key());
		oContainerActivity.insert();
		// The new row is added to the in-memory activity list only if that list was already
		// loaded.
		if(isContainerActivityListLoaded())
		{
			addContainerActivity(oContainerActivity);
		}
	}

	public boolean getUnManifestShipmentIfRequired(YFSContext oEnv)
	{
		// True only when the container's manifest exists with status 1100, shipment-level and SCAC
		// integration are both required, and manifestation is complete: on the shipment's non
		// break-bulk load when one is found, else on the shipment itself.
		boolean bRemoveAll = false;
		String  sManifestKey = getManifest_Key();
		YFS_Load oTempLoad = null;
		YFS_Load oLoad = null;
		YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, sManifestKey);
		if (!YFCObject.isVoid(oManifest)) {

			String sManifestStatus = oManifest.getManifest_Status();

			if (YFCObject.equals(sManifestStatus, "1100"))	{
				boolean bIsShipmentLevelIntg = getIsShipmentLevelIntgFlag(oEnv);
				boolean bIsScacIntegrationRequired = getScacIntegrationRequiredFlag(oEnv);
				if (bIsShipmentLevelIntg && bIsScacIntegrationRequired) {
					oTempLoad = getLoad();
					YFS_Shipment oShipment = getShipment();
					// oLoad is assigned only through the shipment's load-shipment link; when the
					// container has its own load, oLoad stays null and the shipment branch below
					// decides.
					if (oTempLoad == null && oShipment!=null) {
						oTempLoad = getShipment().getLoadFromLoadShipment();
						if(!YFCObject.isVoid(oTempLoad) && !YFCObject.equals(oTempLoad.getIs_Break_Bulk_Load(),"Y")){
							// The load is fetched again through the cache with the extra true
							// argument rather than reusing oTempLoad.
							oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oTempLoad.getLoad_Key(), true);
						}
					}
					if (oLoad != null){
						if (oLoad.isLoadManifestationComplete()){
							bRemoveAll =  true;
						}
					} else if (oShipment != null && oShipment.isShipmentManifestationComplete()) {
						bRemoveAll =  true;
					}					
				}
			}
		}
		return bRemoveAll;
	}

	public boolean getIsShipmentLevelIntgFlag(YFSContext oEnv)
	{
		// Uses the shipment's SCAC and carrier service when there is a shipment, else the load's;
		// true only when that SCAC-and-service record requires shipment-level integration.
		boolean bIsShipmentLevelIntg = false;
		YFS_Shipment oShipment = getShipment();
		YFS_Load oLoad = getLoad();
		YFS_SCAC_And_Service oScacAndService = null;
		if (oShipment != null) {
			oScacAndService = YSCFactory.getInstance().getScacFactory()
			.getScacAndServiceRecord(oEnv, oShipment.getScac(),
					oShipment.getCarrier_Service_Code());
		} else if (oLoad != null) {
			oScacAndService = YSCFactory.getInstance().getScacFactory()
			.getScacAndServiceRecord(oEnv, oLoad.getScac(),
					oLoad.getCarrier_Service_Code());
		}
		if ((oScacAndService != null)
				&& (YFCObject.equals(oScacAndService
						.getIs_Shipment_Level_Intg_Reqd(),
						"Y"))) {
			bIsShipmentLevelIntg = true;
		}
		return bIsShipmentLevelIntg;
	}

	public void insert()
	{

		// A void container group is derived before insert: LOAD when a load key is set, checked
		// first, SHIPMENT when only a shipment key is, INVENTORY otherwise; an explicit group is
		// kept.
		if (YFCObject.isVoid(getContainer_Group())) {
			String sContainerGroup = "";
			if (isLoadContainer()) {
				sContainerGroup = "LOAD";
			} else if (isShipmentContainer()) {
				sContainerGroup = "SHIPMENT";
			} else {
				sContainerGroup = "INVENTORY";
			}
			setContainer_Group(sContainerGroup);
		}

		// Shipment counts are raised before the base insert runs.
		updateNumberOfCaseOrPalletInShipment(true);
		super.insert();

	}

	/**
	 * Update number of case or pallet in shipment.
	 * 
	 * @param bInsert
	 */
	private void updateNumberOfCaseOrPalletInShipment(boolean bInsert) {
		// Changes the shipment's carton and pallet counts only for system-suggested containers; a
		// container type other than exactly Case counts as a pallet. No shipment means nothing to
		// update.
		YFS_Shipment oShipment = getShipment();
		if (YFCObject.isVoid(oShipment)) {
			return;
		}

		// only update when the numbers are system suggested
		if(YFCObject.equals("Y",getSystem_Suggested())){
			if (bInsert) {
				// With nothing containerized yet the counts are reset rather than incremented.
				// Example: containerized quantity 0 and a Case set cartons 1 and pallets 0; a
				// later non-Case container with quantity above 0 raises pallets to 1.
				if (oShipment.getContainerized_Quantity() > 0.0) {
					if (YFCObject.equals(getContainer_Type(), "Case")) {
						oShipment
						.setNum_Of_Cartons(oShipment
								.getNum_Of_Cartons() + 1L);
					} else {
						oShipment
						.setNum_Of_Pallets(oShipment
								.getNum_Of_Pallets() + 1L);
					}
				} else {
					// nothing containerized yet, so this is the first container
					if (YFCObject.equals(getContainer_Type(), "Case")) {
						oShipment.setNum_Of_Cartons(1L);
						oShipment.setNum_Of_Pallets(0L);
					} else {
						oShipment.setNum_Of_Cartons(0L);
						oShipment.setNum_Of_Pallets(1L);
					}
				}
			} else {
				// On delete the count matching the container type is lowered by one.
				if (YFCObject.equals(getContainer_Type(), "Case")) {
					oShipment
					.setNum_Of_Cartons(oShipment
							.getNum_Of_Cartons() - 1L);
				} else {
					oShipment.setNum_Of_Pallets(oShipment
							.getNum_Of_Pallets() - 1L);
				}
			}
		}
	}

	private String getMultiFlag(YFSContext oEnv,String sFlagToBeEvaluated)
	{		
		// Returns Y as soon as one detail's shipment-line value differs from the first detail's,
		// else N; no details or a single detail give N. Example: customer PO numbers A, A and B
		// give Y.
		String sMultiValue = "N";		  	
		List oContainerDetailsList =  YDMContainerCommon.getInstance().getContainerDetailsList(this);

		if(!(YFCObject.isVoid(oContainerDetailsList)) && (oContainerDetailsList.size() > 0))
		{
			String sValueOfFirst = "";
			YFS_Container_Details oContainerDetails = null;
			YFS_Container_Details oFirstContainerDetails = (YFS_Container_Details)oContainerDetailsList.get(0);
			sValueOfFirst = getValueFromShipmentLine(oEnv,oFirstContainerDetails,sFlagToBeEvaluated);  		
			for(Iterator iter=oContainerDetailsList.iterator();iter.hasNext();)
			{
				oContainerDetails = (YFS_Container_Details)iter.next();
				// The first detail is skipped by equality, so any detail equal to it is skipped
				// too.
				if(YFCObject.equals(oContainerDetails, oFirstContainerDetails))
				{
					continue;
				}
				String sValue = getValueFromShipmentLine(oEnv,oContainerDetails,sFlagToBeEvaluated);
				if(!(YFCObject.equals(sValue, sValueOfFirst)))
				{
					sMultiValue = "Y";
					break;
				}
			}
		}
		return sMultiValue;
	}

	private String getValueFromShipmentLine(YFSContext oEnv, YFS_Container_Details oContainerDetails,String sFlagToBeEvaluated)
	{
		String sMultiValue = "";
		YFS_Shipment_Line oShipmentLine = oContainerDetails.getShipmentLine();

		if(!(YFCObject.isVoid(oShipmentLine)))
		{
			// Any flag name other than HasMultiDepartmentCodes reads the customer PO number; a
			// detail without a shipment line yields an empty string.
			if(YFCObject.equals(sFlagToBeEvaluated,HAS_MULTI_DEPARTMENT_CODES))
			{
				sMultiValue = oShipmentLine.getDepartment_Code();
			}
			else
			{
				sMultiValue = oShipmentLine.getCustomer_Po_No();
			}
		}
		return sMultiValue;
	}
	/**
	 * Method to check if the return shipping label flag and the return shipping label levels are in sync
	 * for the shipment lines of the items present in the container.
	 * 
	 * @param another
	 * @exception YFCException
	 *                This exception will be thrown if the return shipping label
	 *                level does not match the shipment line.
	 */
	private void checkForRetunShippingLabelLevel(YFS_Container_Details another) {
		// Compares the new detail's return shipping label level with every other detail's and
		// throws YDM00172 at the first pair that may not mix. One void and one set level mix only
		// if the set one is N; set levels may not pair P with S, N with S or N with P, so equal
		// levels pass. Example: new P against existing S throws; new void against existing N
		// passes.
		boolean bReturnShippingLabelLevelMixAllowed = true;
		List oContainerDetailList = getContainerDetailList();
		String sReturnShippingLabelLevel = "";
		String sInitialReturnShippingLabelLevel = another.getShipmentLine().getReturn_Shipping_Label_Level();
		for (Iterator i = oContainerDetailList.iterator(); i.hasNext();) {
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) i.next();
			if (YFCObject.equals(another, oContainerDetail)) {
				continue;
			}
			sReturnShippingLabelLevel = oContainerDetail.getShipmentLine().getReturn_Shipping_Label_Level();
			if (!YFCObject.isVoid(sReturnShippingLabelLevel) && YFCObject.isVoid(sInitialReturnShippingLabelLevel)
					|| YFCObject.isVoid(sReturnShippingLabelLevel)
					&& !YFCObject.isVoid(sInitialReturnShippingLabelLevel)) {
				if (YFCObject.isVoid(sReturnShippingLabelLevel)
						&& YFCObject.equals(sInitialReturnShippingLabelLevel, "N")
						|| YFCObject.isVoid(sInitialReturnShippingLabelLevel)
						&& YFCObject.equals(sReturnShippingLabelLevel, "N")) {
					bReturnShippingLabelLevelMixAllowed = true;
				} else {
					bReturnShippingLabelLevelMixAllowed = false;
				}
			}
			if (bReturnShippingLabelLevelMixAllowed && !YFCObject.isVoid(sReturnShippingLabelLevel)
					&& !YFCObject.isVoid(sInitialReturnShippingLabelLevel)) {
				if (YFCObject.equals(sInitialReturnShippingLabelLevel, "P")
						&& YFCObject.equals(sReturnShippingLabelLevel, "S")
						|| YFCObject.equals(sReturnShippingLabelLevel, "P")
						&& YFCObject.equals(sInitialReturnShippingLabelLevel, "S")) {
					bReturnShippingLabelLevelMixAllowed = false;
				} else if (YFCObject.equals(sInitialReturnShippingLabelLevel, "N") && YFCObject.equals(sReturnShippingLabelLevel, "S")
						|| YFCObject.equals(sReturnShippingLabelLevel, "N") && YFCObject.equals(sInitialReturnShippingLabelLevel, "S")) {
					bReturnShippingLabelLevelMixAllowed = false;
				} else if (YFCObject.equals(sInitialReturnShippingLabelLevel, "N") && YFCObject.equals(sReturnShippingLabelLevel, "P")
						|| YFCObject.equals(sReturnShippingLabelLevel, "N") && YFCObject.equals(sInitialReturnShippingLabelLevel, "P")) {
					bReturnShippingLabelLevelMixAllowed = false;
				}
			}
			cat.debug("The bReturnShippingLabelLevelMixAllowed is " + bReturnShippingLabelLevelMixAllowed);
			if (!bReturnShippingLabelLevelMixAllowed) {
				YFCException yex = new YFCException("YDM00172");
				yex.setAttribute("Attribute", "ReturnShippingLabelLevel");
				// The exception names both shipment lines, using ShipmentLineNo followed by each
				// line number as the attribute name and that line's level as the value.
				yex.setAttribute(("ShipmentLineNo" + another.getShipmentLine().getShipment_Line_No()),
						another.getShipmentLine().getReturn_Shipping_Label_Level());
				yex.setAttribute(("ShipmentLineNo" + oContainerDetail.getShipmentLine().getShipment_Line_No()),
						oContainerDetail.getShipmentLine().getReturn_Shipping_Label_Level());
				throw yex;
			}
		}
	}
	
	public void insertReturnTrackingNumbersInDB(YFCElement eElem)
	{
		// Inserts one return tracking row per child of ReturnTrackingDetails, keyed to this
		// container and its shipment; the input must carry a ReturnTrackingDetails child.
		YFCElement ReturnTrackingDetails = eElem.getChildElement("ReturnTrackingDetails");
		for (YFCIterable children = ReturnTrackingDetails.getChildren(); ((Iterator) children)
		.hasNext();) 
		{
			YFCElement ReturnTrackingDetail = (YFCElement) ((Iterator) children).next();
			String sReturnTrackingNumber = ReturnTrackingDetail.getAttribute("ReturnTrackingNumber");
			YFS_Cntr_Ret_Track oContainerReturnTracking = YFS_Cntr_Ret_Track.newInstance(getDBContext());
			oContainerReturnTracking.setShipment_Container_Key(getShipment_Container_Key());
			oContainerReturnTracking.setShipment_Key(getShipment_Key());
			oContainerReturnTracking.setReturn_Tracking_Number(sReturnTrackingNumber);
			oContainerReturnTracking.insert();
		}
	}
	
	public void deleteReturnTrackingNumbersFromDB()
	{
		// Deletes each row currently in the container's return tracking list; an empty or void
		// list does nothing.
		List ReturnTrackingList = getContainerReturnTrackingList();
		if (!YFCObject.isVoid(ReturnTrackingList) && ReturnTrackingList.size() > 0) 
		{
			Iterator i = ReturnTrackingList.iterator();
			while(i.hasNext())
			{
				YFS_Cntr_Ret_Track oContainerReturnTracking = (YFS_Cntr_Ret_Track)i.next();	
				oContainerReturnTracking.delete();
			}
		}
		
	}
	
	public void setRequiredNumberOfReturnLabels(YFSContext oEnv)
	{
		// Sums the return label counts per item from the return shipping label map, truncating
		// each value to an int, and adds one when a package-level return label is required.
		// Example: counts 2.0 and 1.0 plus a package label give 4.
		int counter = 0;
		List oContainerDetailsList = YDMContainerCommon.getInstance().getContainerDetailsList(this);
		Map returnShippingLabelMap = YDMContainerCommon.getInstance().getReturnShippingLabelMap(oEnv, oContainerDetailsList);
		if (!returnShippingLabelMap.isEmpty()) 
		{
			Set returnLabelSet = returnShippingLabelMap.keySet();
			for (Iterator oIter = returnLabelSet.iterator(); oIter.hasNext();) 
			{
				YFS_Item oItem = (YFS_Item) oIter.next();
				counter += (int) ((Double)returnShippingLabelMap.get(oItem)).doubleValue();
			}
		}
		if (YDMContainerCommon.getInstance().isReturnLabelRequiredAtPackageLevel(this, oContainerDetailsList)) 
		{
			counter ++;
		}
		setRequired_No_Of_Return_Labels(new Long(counter));
	}
	
	private boolean getScacIntegrationRequiredFlag(YFSContext oEnv) {
		// With a shipment, the shipment's flag decides. Without one, both a manifest and a load
		// are needed, and the answer comes from the manifest's SCAC, node and shipper account with
		// the load's table name, destination address and enterprise; otherwise false.
		boolean bScacIntegration = false;
		if (!(YFCObject.isVoid(getShipment()))) {
			if (YFCObject.equals(getShipment()
					.getScac_Integration_Required(), "Y")) {
				bScacIntegration = true;
			}
		} else {
			String sManifestKey = getManifest_Key();
			YFS_Manifest oManifest = YFCObject.isVoid(sManifestKey) ? null : YFS_ManifestDBHome.getInstance()
			.selectWithPK(oEnv, sManifestKey);
			YFS_Load oLoad = getLoad();
			if (oManifest != null && oLoad != null) {
				bScacIntegration = YDMSCACUtils.isCarrierIntegrationRequired(oEnv,
						oManifest.getScac(),
						oManifest.getShipnode_Key(),
						oLoad.getTableName(),
						oLoad.getDestination_Address_Key(),
						oLoad.getEnterprise_Code(), oManifest
						.getShipper_Account_No());
			}
		}
		cat
		.debug("SCAC Integration is requited for the shipment/manifest : "
				+ bScacIntegration);
		return bScacIntegration;
	}


	private void manifestShipmentGoingToBBN(YFSContext oEnv,
			YFS_Shipment oShipment) {
		// Manifests the whole shipment; its only caller uses it when shipment-level integration
		// applies and packing of the shipment is complete.
		cat.debug("Shipment Level Integration required for shipment : "
				+ oShipment.getShipment_Key());
		oShipment.manifestShipment(oEnv);
	}

	private void manifestContainerGoingToBBN(YFSContext oEnv,
			YFS_Shipment_Container oContainer) {
		// Builds a Container input with the given container's key and its pack station as printer
		// WorkStationId and adds it to the manifest; nothing happens when this container is
		// already manifested.
		if (!(YFCObject.equals("Y", this.getIs_Manifested()))) {
			cat.debug("Container being manifested : "
					+ oContainer.getShipment_Container_Key());
			YFCDocument inDoc = YFCDocument
			.createDocument("Container");
			YFCElement inElem = inDoc.getDocumentElement();
			inElem.setAttribute("ShipmentContainerKey", oContainer
					.getShipment_Container_Key());
			YFCElement inPrinterPreElem = inElem
			.createChild("PrinterPreference");
			inPrinterPreElem.setAttribute("WorkStationId",
					oContainer.getPackStation());
			YDMAddContainerToManifest oAddToManifest = new YDMAddContainerToManifest();
			oAddToManifest.addContainerToManifest(oEnv, inDoc);
		}
	}

	public void manifestContainerGoingToBBN() {
		// Acts only for shipments with a break-bulk load key. Without shipment-level integration
		// one container is manifested: this one when pack-complete, outermost and with no
		// manifested child; else its parent when that parent has a shipment, is pack-complete,
		// outermost and has no manifested child; else this one when the parent's load is
		// break-bulk and this container is pack-complete. With shipment-level integration the
		// shipment is manifested once its packing is complete.
		YFSContext oEnv = (YFSContext) getDBContext();
		YFS_Shipment oShipment = getShipment();

		if (!(YFCObject.isVoid(oShipment))
				&& !(YFCObject.isVoid(oShipment.getBreakBulkLoadKey()))) {
			String sBreakBulkLoadKey = oShipment.getBreakBulkLoadKey();
			cat.debug("sBreakBulkLoadKey = " + sBreakBulkLoadKey);
			if (!(YFCObject.equals(oShipment.isShipmentLevelIntegration(),
					"Y"))) {
				cat
				.debug("Package Level Integration required for shipment : "
						+ oShipment.getShipment_Key());
				// First pass
				if ((YFCObject.equals(getIs_Pack_Process_Complete(),
						"Y"))
						&& (this.isOuterMostContainer())
						&& !(isAnyChildContainerManifested(this))) {
					cat.debug("Manifest first block");
					manifestContainerGoingToBBN(oEnv, this);
				} else if (!(YFCObject.isVoid(this.getParentContainer()))
						&& !(YFCObject.isVoid(this.getParentContainer()
								.getShipment()))
								&& (YFCObject.equals(this.getParentContainer()
										.getIs_Pack_Process_Complete(),
										"Y"))
										&& (this.getParentContainer().isOuterMostContainer())
										&& !(isAnyChildContainerManifested(this.getParentContainer()))) {
					// Second pass
					cat.debug("Manifest second block");
					manifestContainerGoingToBBN(oEnv, this
							.getParentContainer());
				} else if (!(YFCObject.isVoid(this.getParentContainer()))
						&& !(YFCObject.isVoid(this.getParentContainer()
								.getLoad()))
								&& (YFCObject.equals(this.getParentContainer()
										.getLoad().getIs_Break_Bulk_Load(),
										"Y"))
										&& (YFCObject.equals(getIs_Pack_Process_Complete(),
												"Y"))) {
					// Third pass
					cat.debug("Manifest third block");
					manifestContainerGoingToBBN(oEnv, this);
				}
			} else if ((YFCObject.equals(oShipment.getIs_Pack_Process_Complete(),
					"Y"))) {
				manifestShipmentGoingToBBN(oEnv, oShipment);
			}
		}
	}

	public List getCurrentHolds() {
		// Containers report no holds; the list is always new and empty.
		return new ArrayList();
	}

	private String getScacForContainer() {
		// The shipment's SCAC first, then the load's; an empty string when the container has
		// neither.
		String sScac = "";
		YFS_Shipment oShipment = getShipment();
		if (oShipment != null)
			return oShipment.getScac();
		YFS_Load oLoad = getLoad();
		if (oLoad != null)
			return oLoad.getScac();

		return sScac;
	}

	private boolean isAnyChildContainerManifested(
			YFS_Shipment_Container oContainer) {
		// Checks direct children only, not deeper levels.
		List oChildContainerList = oContainer.getChildContainerList();
		if (!YFCObject.isVoid(oChildContainerList)) {
			for (Iterator i = oChildContainerList.iterator(); i.hasNext();) {
				YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) i
				.next();

				if (YFCObject.equals("Y",oChildContainer.getIs_Manifested())) {
					return true;
				}
			}
		}
		return false;
	}



	public boolean isProductPlacingComplete() {
		// True when every detail has a placed quantity at least equal to its quantity; a container
		// with no details counts as complete.
		for (Iterator oIter = getContainerDetailList().iterator(); oIter.hasNext();) {
			YFS_Container_Details oContainerDtl = (YFS_Container_Details) oIter.next();
			if (oContainerDtl.getQuantity_Placed() < oContainerDtl.getQuantity()) {
				return false;
			}
		}
		return true;
	}
	public Map getShipmentLinesForContainer() {
		// Sums detail quantities per shipment line key in first-seen order, keeping the sums as
		// strings. Example: details L1 2, L2 1 and L1 3 give L1 5.0 and L2 1.0.
		Map lineMapForContainer = new LinkedHashMap();
		//Get all container detail lines
		for (Iterator oIter = getContainerDetailList().iterator(); oIter.hasNext();) {
			YFS_Container_Details oContainerDtl = (YFS_Container_Details) oIter.next();
			String sShipmentLineKey = oContainerDtl.getShipment_Line_Key();
			String sQuantity = String.valueOf(oContainerDtl.getQuantity());
			//add only qty of certain shipment line
			if(!(lineMapForContainer.containsKey(sShipmentLineKey)))
			{
				lineMapForContainer.put(sShipmentLineKey, sQuantity);
			}
			else
			{
				String sCurrentQty = (String)lineMapForContainer.get(sShipmentLineKey);
				// add based on shipment line key 
				double dTempQuantity = Double.valueOf(sQuantity).doubleValue();
				double dTempCurrentQty = Double.valueOf(sCurrentQty).doubleValue();
				dTempCurrentQty = dTempQuantity + dTempCurrentQty;
				sCurrentQty = String.valueOf(dTempCurrentQty);
				lineMapForContainer.put(sShipmentLineKey, sCurrentQty);
			}
		}

		cat.debug("Container detail quantities for shipment lines: ");
		for (Iterator oIter = lineMapForContainer.keySet().iterator(); oIter.hasNext();) {
			String sShipmentLineKey = (String)oIter.next();
			String sQuantity = (String)lineMapForContainer.get(sShipmentLineKey);
			cat.debug("Shipment Line Key :" + sShipmentLineKey + " Container Detail Quantity:" + sQuantity);
		}
		return lineMapForContainer;
	}
	
	public int getChildContainerCount()
	{
		// Counts children with the same where clause loadChildContainerList uses, without loading
		// them.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.append(getChildContainerListWhereClause());
		return YFS_Shipment_ContainerDBHome.getInstance().countWithWhere(getDBContext(), builder);
	}

	/**
	 * Loads the child containers and links them to this container.
	 */
	protected void loadChildContainerList() {
		// A new record has no stored children, so it skips the query and gets an empty list.
		// Loaded children are read uncommitted and each is pointed back at this container as
		// parent; the loaded flag is set in both cases.
		if ( !isNewRecord() ) {
			String whereClause = getChildContainerListWhereClause();
			ChildContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhereUnCommited(getDBContext(), whereClause,Integer.MAX_VALUE);
			for ( Iterator i = ChildContainerList.iterator(); i.hasNext(); ) {
				YFS_Shipment_Container o = (YFS_Shipment_Container) i.next();
				o.setParentContainer( this );
			}
		}
		if ( ChildContainerList == null ) {
			ChildContainerList = new ArrayList();
		}
		ChildContainerListLoaded = true;
	}

	protected String getChildContainerListWhereClause() {
		// When getDBType returns 1 the base where clause is used. Otherwise the clause matches
		// rows whose PARENT_CONTAINER_KEY equals this container's key, escaped with fixDBString,
		// and adds an EXISTS that holds whenever any container row has a parent key other than a
		// single blank.
		YFSContext ctx = ((YFSContext)getDBContext());
        // DB type 1 uses the standard where clause
        if( ctx.getDBType() == 1  )     {
        	cat.debug("Oracle Where Clause for childContainerList");
        	return super.getChildContainerListWhereClause();
        }
        StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE EXISTS(");
		sbuf.append(" SELECT '1' FROM YFS_SHIPMENT_CONTAINER C WHERE C.PARENT_CONTAINER_KEY != ' '");
		sbuf.append(") AND (");
		sbuf.append("YFS_SHIPMENT_CONTAINER.PARENT_CONTAINER_KEY=");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getShipment_Container_Key()));
		sbuf.append('\'');
		sbuf.append(')');
		return sbuf.toString();        
    }
}
