/*
 * Turns a scanned bar code into matching shipment container records and writes each one's details
 * into a translation element. getDataList reads the bar code source, data and organization codes
 * from the base translator and builds a where clause with getShipmentContainerWhereClause. It then
 * reads the matching containers, keeps those that pass isShipmentContextMatched, and wraps each
 * survivor in a ShipmentContainer. translateOneObject later takes one of those wrappers and fills
 * a ContainerContextualInfo child and the existing ContextualInfo child. Extensions on the
 * afterTranslateBarCode point see the container element before its SCM and type attributes are
 * stripped.
 */
package com.pelmevel.ydm.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.struct.YCPGenericOutputStruct;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YDMBarCodeTranslator extends YCPBarcodeTranslatorImpl {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMBarCodeTranslator.class.getName());

	public List getDataList() {
		String sBarCodeSource = getBarCodeSource();
		String sBarCodeData = getBarCodeData();
		String sEnterpriseCode = getEnterpriseCode();
		String sOrganizationCode = getOrganizationCode();
		String sSellerOrganizationCode = getSellerOrganizationCode();
		String sBuyerOrganizationCode = getBuyerOrganizationCode();

		// Now get the where clause
		PLTQueryBuilder builder = getShipmentContainerWhereClause(
				sBarCodeSource, sBarCodeData, sEnterpriseCode,
				sOrganizationCode, sSellerOrganizationCode,
				sBuyerOrganizationCode);

		if (cat.isDebugEnabled()) {
			cat.debug("Where Clause for Shipment Container Query : \n"
					+ builder.getReadableWhereClause() + "\n");
		}
		// A limit of Integer.MAX_VALUE means every matching row is read in one uncommitted read,
		// so a broad bar code value can return a large list.
		List l = YFS_Shipment_ContainerDBHome.getInstance().listWithWhereUnCommited(
				getContext(), builder, Integer.MAX_VALUE);

		List dataList = new ArrayList();
		if (cat.isDebugEnabled()) {
			cat
					.debug("getShipmentContainerlist output contains the following shipment conainer numbers:");
		}

		Iterator i = l.iterator();
		while (i.hasNext()) {
			YFS_Shipment_Container oContainer = (YFS_Shipment_Container) i
					.next();
			// Only Inbound/Outbound SCM sources can reject a container here. Every other source
			// keeps all rows the query returned.
			if (isShipmentContextMatched(oContainer)) {
				if (cat.isDebugEnabled())
					cat.debug(oContainer.getContainer_No());
				dataList.add(new ShipmentContainer(oContainer));
			}
		}

		return dataList;
	}

	/**
	 * Adds the container contextual information of the given shipment
	 * container to the translation element.
	 * 
	 * @param oTranslation
	 * @param dataObject
	 * @return
	 */
	public YFCElement translateOneObject(YFCElement oTranslation,
			Object dataObject) {
		YFCElement oContainerContextualElem = oTranslation
				.createChild("ContainerContextualInfo");
		// The cast expects the ShipmentContainer wrappers built by getDataList. Any other object
		// throws ClassCastException.
		ShipmentContainer container = (ShipmentContainer) dataObject;
		oContainerContextualElem.setAttribute("ShipmentKey", container
				.getShipmentKey());
		oContainerContextualElem.setAttribute("LoadKey", container
				.getLoadKey());
		oContainerContextualElem.setAttribute("ContainerNo", container
				.getContainerNo());
		oContainerContextualElem.setAttribute("TrackingNo", container
				.getTrackingNo());
		oContainerContextualElem.setAttribute("ShipmentContainerKey", container
				.getShipmentContainerKey());
		// ContainerScm and ContainerType are present only while the extensions run, and are
		// removed again below. They never reach the returned element unless an extension copies
		// them elsewhere.
		oContainerContextualElem.setAttribute("ContainerScm",
				container.getContainerSCM());
		oContainerContextualElem.setAttribute("ContainerType",
				container.getContainerType());

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YCPGenericOutputStruct struct = new YCPGenericOutputStruct();
		struct.setOutputElement(oContainerContextualElem);
		// Extensions run before the removal and before IsOutboundContainer is set. They therefore
		// see ContainerScm and ContainerType but not IsOutboundContainer.
		epr.invokeExtensions(getContext(), "com.pelmevel.ydm.ep.afterTranslateBarCode", struct);
		oContainerContextualElem.removeAttribute("ContainerScm");
		oContainerContextualElem.removeAttribute("ContainerType");

		// Set to "Y" for every container, whatever the direction of its shipment.
		oContainerContextualElem.setAttribute("IsOutboundContainer", "Y");

		// ContextualInfo must already be a child of oTranslation, because this method reads it but
		// does not create it.
		YFCElement oContextualElem = oTranslation
				.getChildElement("ContextualInfo");
		oContextualElem.setAttribute("BuyerOrganizationCode", container
				.getBuyerOrganizationCode());
		oContextualElem.setAttribute("SellerOrganizationCode", container
				.getSellerOrganizationCode());
		oContextualElem
				.setAttribute("EnterpriseCode", container.getEnterpriseCode());
		return oTranslation;
	}

	/**
	 * This method gets the builder object for the query which retrieves the
	 * shipment containers. This methods determines it based on the source of
	 * the bar code data
	 * 
	 * @param sBarCodeSource
	 * @param sBarCodeData
	 * @param sEnterpriseCode
	 * @param sOrganizationCode
	 * @param sSellerOrganizationCode
	 * @param sBuyerOrganizationCode
	 * @return
	 */
	PLTQueryBuilder getShipmentContainerWhereClause(String sBarCodeSource,
			String sBarCodeData, String sEnterpriseCode,
			String sOrganizationCode, String sSellerOrganizationCode,
			String sBuyerOrganizationCode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		// The source picks which container column is matched. For example, source "PalletNo" with
		// data "P1" gives CONTAINER_NO = 'P1' AND CONTAINER_TYPE = 'Pallet'. "CartonNo" gives the
		// same match with type 'Case'.
		if (YFCObject.equals(sBarCodeSource, "TrackingNo")) {
			builder.appendString(
					"YFS_SHIPMENT_CONTAINER.TRACKING_NO",
					"=", sBarCodeData);
		} else if (YFCObject.equals(sBarCodeSource, "CartonNo")) {
			builder.appendString(
					"YFS_SHIPMENT_CONTAINER.CONTAINER_NO",
					"=", sBarCodeData);
			builder
					.appendAND()
					.appendString(
							"YFS_SHIPMENT_CONTAINER.CONTAINER_TYPE",
							"=", "Case");
		} else if (YFCObject.equals(sBarCodeSource, "PalletNo")) {
			builder.appendString(
					"YFS_SHIPMENT_CONTAINER.CONTAINER_NO",
					"=", sBarCodeData);
			builder
					.appendAND()
					.appendString(
							"YFS_SHIPMENT_CONTAINER.CONTAINER_TYPE",
							"=", "Pallet");
		} else if (YFCObject.equals(sBarCodeSource, "PalletSCM")
				|| YFCObject.equals(sBarCodeSource, "InboundShipmentPalletSCM")
				|| YFCObject.equals(sBarCodeSource, "OutboundShipmentPalletSCM")) {
			builder.appendString(
					"YFS_SHIPMENT_CONTAINER.CONTAINER_SCM",
					"=", sBarCodeData);
			builder
					.appendAND()
					.appendString(
							"YFS_SHIPMENT_CONTAINER.CONTAINER_TYPE",
							"=", "Pallet");
		} else if (YFCObject.equals(sBarCodeSource, "CartonSCM")
				|| YFCObject.equals(sBarCodeSource, "InboundShipmentCartonSCM")
				|| YFCObject.equals(sBarCodeSource, "OutboundShipmentCartonSCM")) {
			builder.appendString(
					"YFS_SHIPMENT_CONTAINER.CONTAINER_SCM",
					"=", sBarCodeData);
			builder
					.appendAND()
					.appendString(
							"YFS_SHIPMENT_CONTAINER.CONTAINER_TYPE",
							"=", "Case");
		}
		// A container also qualifies only if it is tied to the organization in one of two ways.
		// Either its shipment has that organization as receiving node or ship node, or its load
		// has a non-D stop at that node. Each EXISTS is correlated to the container by
		// SHIPMENT_KEY or LOAD_KEY.
		builder.append("AND ( EXISTS ( SELECT '1' FROM YFS_SHIPMENT WHERE");
		builder
				.appendOpenParenthesis()
				.appendString("YFS_SHIPMENT.RECEIVING_NODE", "=",
						sOrganizationCode).appendOR()
				.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=",
						sOrganizationCode).appendCloseParenthesis();

		// Seller, buyer and enterprise filters apply only when the code is non-void. A void code
		// leaves that column unrestricted.
		if (!YFCObject.isVoid(sSellerOrganizationCode)) {
			builder.appendAND().appendString(
					"YFS_SHIPMENT.SELLER_ORGANIZATION_CODE", "=",
					sSellerOrganizationCode);
		}
		if (!YFCObject.isVoid(sBuyerOrganizationCode)) {
			builder.appendAND().appendString(
					"YFS_SHIPMENT.BUYER_ORGANIZATION_CODE", "=",
					sBuyerOrganizationCode);
		}
		if (!YFCObject.isVoid(sEnterpriseCode)) {
			builder.appendAND().appendString(
					"YFS_SHIPMENT.ENTERPRISE_CODE", "=",
					sEnterpriseCode);
		}
		builder
				.append("AND YFS_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT_CONTAINER.SHIPMENT_KEY")
				.appendCloseParenthesis();
		// The load branch is joined by OR, so a container with no matching shipment can still be
		// returned through its load.
		builder.append("OR EXISTS ( SELECT '1' FROM YFS_LOAD_STOP WHERE");
		builder.appendString("YFS_LOAD_STOP.STOP_NODE", "=", sOrganizationCode)
				.appendAND().appendString("YFS_LOAD_STOP.STOP_TYPE", "<>", "D");
		// The nested YFS_LOAD check is added only when at least one of the three codes is given.
		// With none given, any qualifying stop at the node is enough.
		if (!YFCObject.isVoid(sSellerOrganizationCode)
				|| !YFCObject.isVoid(sBuyerOrganizationCode)
				|| !YFCObject.isVoid(sEnterpriseCode)) {
			builder
					.append("AND EXISTS ( SELECT '1' FROM YFS_LOAD WHERE YFS_LOAD.LOAD_KEY = YFS_LOAD_STOP.LOAD_KEY");
			if (!YFCObject.isVoid(sSellerOrganizationCode)) {
				builder.appendAND().appendString(
						"YFS_LOAD.SELLER_ORGANIZATION_CODE", "=",
						sSellerOrganizationCode);
			}
			if (!YFCObject.isVoid(sBuyerOrganizationCode)) {
				builder.appendAND().appendString(
						"YFS_LOAD.BUYER_ORGANIZATION_CODE", "=",
						sBuyerOrganizationCode);
			}
			if (!YFCObject.isVoid(sEnterpriseCode)) {
				builder.appendAND().appendString(
						"YFS_LOAD.ENTERPRISE_CODE", "=",
						sEnterpriseCode);
			}
			builder.appendCloseParenthesis();
		}
		builder.appendAND().append(
				"YFS_LOAD_STOP.LOAD_KEY = YFS_SHIPMENT_CONTAINER.LOAD_KEY");
		// The first close ends the load-stop EXISTS, and the second ends the outer parenthesis
		// opened with "AND (". Adding or removing a clause here must keep that balance.
		builder.appendCloseParenthesis().appendCloseParenthesis();

		return builder;
	}


	/**
	 * This class is used to hold shipment container table data.
	 * 
	 */
	public static class ShipmentContainer {
		/**
		 * Values are copied from the database row at construction, so translateOneObject reads
		 * only this holder and never the row.
		 */
		private String containerNo;
		private String shipmentKey;
		private String containerSCM;
		private String containerType;
		private String trackingNo;
		private String EnterpriseCode;
		private String BuyerOrganizationCode;
		private String SellerOrganizationCode;
		private String loadKey;
		private String shipmentContainerKey;

		public ShipmentContainer(
				YFS_Shipment_Container oContainer) {
			this.containerNo = oContainer.getContainer_No();
			this.shipmentKey = oContainer
					.getShipment_Key();
			this.containerSCM = oContainer.getContainer_Scm();
			this.containerType = oContainer.getContainer_Type();
			this.trackingNo = oContainer.getTracking_No();
			this.EnterpriseCode = oContainer.getEnterprise_Code();
			this.BuyerOrganizationCode = oContainer.getBuyer_Organization_Code();
			this.SellerOrganizationCode = oContainer.getSeller_Organization_Code();
			this.loadKey = oContainer.getLoad_Key();
			this.shipmentContainerKey = oContainer
					.getShipment_Container_Key();
		}

		/**
		 * Only SCM and type are set by this constructor. All other getters return null for objects
		 * built this way.
		 */
		public ShipmentContainer(String containerSCM,
				String containerType) {
			this.containerSCM = containerSCM;
			this.containerType = containerType;
		}

		public String getContainerNo() {
			return containerNo;
		}

		public String getContainerSCM() {
			return containerSCM;
		}

		public String getContainerType() {
			return containerType;
		}

		public String getShipmentKey() {
			return shipmentKey;
		}

		public String getTrackingNo() {
			return trackingNo;
		}

		public String getBuyerOrganizationCode() {
			return BuyerOrganizationCode;
		}

		public String getSellerOrganizationCode() {
			return SellerOrganizationCode;
		}

		public String getEnterpriseCode() {
			return EnterpriseCode;
		} 

		public String getLoadKey() {
			return loadKey;
		}
		public String getShipmentContainerKey() {
			return shipmentContainerKey;
		}
		public void setShipmentContainerKey(String shipmentContainerKey) {
			this.shipmentContainerKey = shipmentContainerKey;
		}

	}
	private boolean isShipmentContextMatched(
			YFS_Shipment_Container oContainer) {
		String sShipmentKey = oContainer.getShipment_Key();
		// One primary-key lookup runs per container, so getDataList issues one extra query for
		// each row it reads.
		YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(getContext(), sShipmentKey);
		// Defaults to true, so a container is kept when no shipment is found for its key or when
		// the source carries no Inbound/Outbound prefix.
		boolean bShipmentContextMatched = true;
		if(!YFCObject.isVoid(oShipment)){
			if(YFCObject.equals("InboundShipmentPalletSCM", getBarCodeSource())
					|| YFCObject.equals("InboundShipmentCartonSCM", getBarCodeSource())){
				bShipmentContextMatched = oShipment.isInbound();
			}else if(YFCObject.equals("OutboundShipmentPalletSCM", getBarCodeSource())
					|| YFCObject.equals("OutboundShipmentCartonSCM", getBarCodeSource())){
				bShipmentContextMatched = oShipment.isOutbound();
			}
		}
		return bShipmentContextMatched;
	}

}
