package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.struct.YDMShipmentElementStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

/**
 * Builds a shipment element's attributes from its order, order release and order line. Values
 * already on the element are kept, and the order records only fill attributes that are void.
 */
public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants
{

	private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());

	/**
	 * The fill order matters because each filler writes only void attributes. Release values come
	 * first, then line values, then header values. For example, if both the release and the line
	 * carry a ShipDate, the release's value is the one kept.
	 */
	private void fillShipmentAttributes(YFSContext oEnv, YFCElement oShipmentElem, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Order_Release oOrderRelease)
	{
		/*
		 * The order header used is the given one, else the header of the order
		 * release, else the order of the order line
		 */

		YFS_Order_Header anOrderHeader = oOrderHeader;

		if (anOrderHeader == null)
		{
			if (oOrderRelease != null)
			{
				anOrderHeader = oOrderRelease.getOrderHeader();
			}
			else if (oOrderLine != null)
			{
				anOrderHeader = oOrderLine.getOrder();
			}
		}

		// Runs before the SCAC lookup below, so a SCAC or CarrierServiceCode taken from the
		// release or line counts toward CarrierType.
		fillOrderReleaseAttributes(oShipmentElem, oOrderRelease);
		fillOrderLineAttributes(oShipmentElem, oOrderLine);
		fillOrderHeaderAttributes(oShipmentElem, anOrderHeader);

		fillComplianceAttributes(oEnv, oShipmentElem);

		String sScac = oShipmentElem.getAttribute("SCAC");
		String sCarrierServiceCode = oShipmentElem.getAttribute("CarrierServiceCode");

		// CarrierType is looked up only when both SCAC and CarrierServiceCode are present. If
		// either is void, or no record matches the pair, any existing CarrierType is left as it
		// is.
		if (!(YFCObject.isVoid(sScac) || YFCObject.isVoid(sCarrierServiceCode)))
		{

			YFS_SCAC_And_Service oScacService = YSCFactory.getInstance().getScacFactory()
					.getScacAndServiceRecord(oEnv, sScac, sCarrierServiceCode);

			if (oScacService != null)
			{
				oShipmentElem.setAttribute("CarrierType", oScacService.getCarrier_Type());
			}
		}

	}

	/**
	 * Resolves the OrderAvailableOnSystem flag in this order: the element's own value, then the
	 * ORDER_AVAILABLE_ON_SYSTEM system rule, then "Y". Returns null only when the element itself
	 * is void.
	 */
	private String getOrderAvailableOnSystemFlag(YFSContext oEnv, YFCElement oShipmentElem)
	{
		//by default flag is "Y" i.e order exists on system
		String sOrderAvailableOnSystem = "Y";

		if (YFCObject.isVoid(oShipmentElem))
		{
			return null;
		}

		if (!YFCObject.isVoid(oShipmentElem.getAttribute("OrderAvailableOnSystem")))
		{
			sOrderAvailableOnSystem = oShipmentElem.getAttribute("OrderAvailableOnSystem");

			if (YFCLogUtil.isDebugEnabled())
			{
				_cat.debug("Order Available On System flag is taken from input:"
						+ oShipmentElem.getAttribute("OrderAvailableOnSystem"));
			}
		}
		else
		// find if the order is available on system by using rules
		{
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", oShipmentElem.getAttribute("EnterpriseCode"));
			oDataBuf.append("EnterpriseCode", oShipmentElem.getAttribute("EnterpriseCode"));
			oDataBuf.append("DocumentType", oShipmentElem.getAttribute("DocumentType"));

			String sOrderAvailableOnSystemFlag = YSCFactory.getCache(oEnv).getSystemRules(oEnv, oDataBuf,
					"ORDER_AVAILABLE_ON_SYSTEM", "ORDER_AVAILABLE_ON_SYSTEM");

			if (YFCLogUtil.isDebugEnabled())
			{
				_cat.debug("Order Available On System flag is taken from rules: : "
						+ sOrderAvailableOnSystemFlag);
			}

			if (!YFCObject.isVoid(sOrderAvailableOnSystemFlag))
			{
				// Written back to the element so later reads of OrderAvailableOnSystem see the
				// value from the rule rather than a void one.
				oShipmentElem.setAttribute("OrderAvailableOnSystem", sOrderAvailableOnSystemFlag);
				sOrderAvailableOnSystem = sOrderAvailableOnSystemFlag;
			}
			else
			{
				// No rule value either, so the element is also stamped with the "Y" default.
				oShipmentElem.setAttribute("OrderAvailableOnSystem", "Y");
				sOrderAvailableOnSystem = "Y";

				if (YFCLogUtil.isDebugEnabled())
				{
					_cat.debug("Order Available On System flag is defaulted to: Y");
				}
			}
		}
		return sOrderAvailableOnSystem;
	}

	/**
	 * Resolves IsSingleOrder and validates the order and release keys against the system. It then
	 * backfills the missing number or key and ends with the manual-entry check.
	 */
	private void fillFlags(YFSContext oEnv, YFCElement oShipmentElem)
	{

		String sOrderFlag = getOrderAvailableOnSystemFlag(oEnv, oShipmentElem);

		/*
		 * Any value other than "N" is treated as "Y"; with "N" the order and
		 * order release are not validated against the system
		 */
		if (!YFCObject.equals(sOrderFlag, "N"))
			sOrderFlag = "Y";
	

		/*
		 * If an OrderNo or an OrderHeaderKey is associated with the shipment,
		 * IsSingleOrder is assumed to be "Y"
		 */

		String sOrderNo = oShipmentElem.getAttribute("OrderNo");
		String sOrderHeaderKey = oShipmentElem.getAttribute("OrderHeaderKey");

		// Either an OrderNo or an OrderHeaderKey forces IsSingleOrder to "Y". An input "N" is
		// overridden in that case.
		if (!(YFCObject.isVoid(sOrderNo) && (YFCObject.isVoid(sOrderHeaderKey))))
		{
			oShipmentElem.setAttribute("IsSingleOrder", "Y");
		}

		if (YFCObject.equals(oShipmentElem.getAttribute("IsSingleOrder"), "Y"))
		{

			// Reachable only when the input itself said IsSingleOrder "Y" but gave neither
			// identifier.
			if (YFCObject.isVoid(oShipmentElem.getAttribute("OrderNo"))
					&& YFCObject.isVoid(oShipmentElem.getAttribute("OrderHeaderKey")))
			{
				YFCException yex = new YFCException("YDM00130");
				yex.setAttribute("OrderHeaderKey", oShipmentElem.getAttribute("OrderHeaderKey"));
				yex.setAttribute("OrderNo", oShipmentElem.getAttribute("OrderNo"));
				yex.setAttribute("IsSingleOrder", "Y");
				throw yex;
			}

			// Look up the order header through the cache
			YFS_Order_Header oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oShipmentElem);

			if (!YFCObject.equals(sOrderFlag, "N"))
			{
				/*
				 * If the order is not found with the above given inputs, then it is an
				 * error
				 */
				if (oOrderHeader == null)
				{
					// Order does not exist, hence throw error
					if (YFCObject.equals(sOrderFlag, "Y") || (!YFCObject.isVoid(sOrderHeaderKey)))
					{
						YFCException yex = new YFCException("YFS10003");
						yex.setAttribute("OrderNo", oShipmentElem.getAttribute("OrderNo"));
						yex.setAttribute("OrderHeaderKey", oShipmentElem.getAttribute("OrderHeaderKey"));
						throw yex;
					}
				}

				if (!(oOrderHeader == null))
				{
					// Fills only the identifier that was not supplied, so the value given in the
					// input is never replaced.
					if (YFCObject.isVoid(oShipmentElem.getAttribute("OrderNo")))
					{
						oShipmentElem.setAttribute("OrderNo", oOrderHeader.getOrder_No());
					}

					if (YFCObject.isVoid(oShipmentElem.getAttribute("OrderHeaderKey")))
					{
						oShipmentElem.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
					}

				} // if (!(oOrderHeader == null))
			}

			// A release is looked up only when a ReleaseNo or an OrderReleaseKey is present. With
			// neither, release handling is skipped entirely.
			if (!(YFCObject.isVoid(oShipmentElem.getAttribute("ReleaseNo")) && YFCObject
					.isVoid(oShipmentElem.getAttribute("OrderReleaseKey"))))
			{
				// Find the order release from cache
				YFS_Order_Release oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv, oShipmentElem,
						oOrderHeader);
				// With the flag "N", a missing release is not an error and neither release
				// identifier is backfilled.
				if (!YFCObject.equals(sOrderFlag, "N"))
				{
					/*
					 * If order release is not found, then it is an error
					 */
					if (oOrderRelease == null)
					{
						if (YFCObject.equals(sOrderFlag, "Y")
								|| (!YFCObject.isVoid(oShipmentElem.getAttribute("OrderReleaseKey"))))
						{
							// Order release does not exist, hence throw error
							YFCException yex = new YFCException("YFS10055");
							yex.setAttribute("ReleaseNo", oShipmentElem.getAttribute("ReleaseNo"));
							yex.setAttribute("OrderReleaseKey", oShipmentElem
									.getAttribute("OrderReleaseKey"));
							throw yex;
						}
					}

					if (!(oOrderRelease == null))
					{
						if (YFCObject.isVoid(oShipmentElem.getAttribute("ReleaseNo")))
						{
							oShipmentElem.setAttribute("ReleaseNo", oOrderRelease.getRelease_No());
						}

						if (YFCObject.isVoid(oShipmentElem.getAttribute("OrderReleaseKey")))
						{
							oShipmentElem.setAttribute("OrderReleaseKey", oOrderRelease
									.getOrder_Release_Key());
						}

					}
				}
			}
		}
		else
		{
			// Not a single order
			oShipmentElem.setAttribute("IsSingleOrder", "N");
		}
		
		// Runs for both single-order and multi-order shipments, after every flag above is settled.
		checkIfManuallyEntered(oEnv, oShipmentElem);
	}
	
	/**
	 * When ManuallyEntered is "Y" and no override is given, the beforeCreateShipment extensions
	 * receive the live element and may change it. Any other value, including void, is normalized
	 * to "N".
	 */
	private void checkIfManuallyEntered(YFSContext oEnv, YFCElement oShipmentElem) {
		if(YFCObject.equals(oShipmentElem.getAttribute("ManuallyEntered"), "Y")) {
			if(!YFCObject.equals(oShipmentElem.getAttribute("OverrideManualShipmentEntry"), "Y")) {
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				YDMShipmentElementStruct struct = new YDMShipmentElementStruct();
				struct.setShipmentElement(oShipmentElem);
				epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeCreateShipment", struct);
			}
		} else {
			oShipmentElem.setAttribute("ManuallyEntered", "N");
		}
	}

	/**
	 * Copies release fields into void shipment attributes. A null release is a no-op. For
	 * non-return orders, it rejects a ShipNode or ReceivingNode that conflicts with the release.
	 */
	private void fillOrderReleaseAttributes(YFCElement oShipmentElem,
			YFS_Order_Release oOrderRelease)
	{
		if (oOrderRelease == null)
		{
			return;
		}

		// ShipDate and ExpectedShipmentDate both come from the requested ship date. DeliveryTS and
		// ExpectedDeliveryDate both come from the requested delivery date.
		if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipDate")))
		{
			oShipmentElem.setAttribute("ShipDate", oOrderRelease.getReq_Ship_Date());
		}

		if (YFCObject.isVoid(oShipmentElem.getAttribute("ExpectedShipmentDate")))
		{
			oShipmentElem.setAttribute("ExpectedShipmentDate", oOrderRelease.getReq_Ship_Date());
		}

		if (YFCObject.isVoid(oShipmentElem.getAttribute("ExpectedDeliveryDate")))
		{
			oShipmentElem.setAttribute("ExpectedDeliveryDate", oOrderRelease.getReq_Delivery_Date());
		}

		// Add DeliveryTS
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryTS")))
		{
			oShipmentElem.setAttribute("DeliveryTS", oOrderRelease.getReq_Delivery_Date());
		}

		// Add Mark For Key
		if (YFCObject.isVoid(oShipmentElem.getAttribute("MarkForKey")))
		{
			oShipmentElem.setAttribute("MarkForKey", oOrderRelease.getMark_For_Key());
		}

		// Add Customer Po No
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CustomerPoNo")))
		{
			oShipmentElem.setAttribute("CustomerPoNo", oOrderRelease.getCustomer_Po_No());
		}

		// Add Department Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DepartmentCode")))
		{
			oShipmentElem.setAttribute("DepartmentCode", oOrderRelease.getDepartment_Code());
		}

		// Add Shipment Consolidation Group Id
		if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentConsolidationGroupId")))
		{
			oShipmentElem.setAttribute("ShipmentConsolidationGroupId", oOrderRelease
					.getShipment_Consolidation_Group_Id());
		}

		// Add Buyer Mark For Node Id
		if (YFCObject.isVoid(oShipmentElem.getAttribute("BuyerMarkForNodeId")))
		{
			oShipmentElem.setAttribute("BuyerMarkForNodeId", oOrderRelease
					.getBuyer_Mark_For_Node_Id());
		}

		// Add Buyer Receiving Node Id
		if (YFCObject.isVoid(oShipmentElem.getAttribute("BuyerReceivingNodeId")))
		{
			oShipmentElem.setAttribute("BuyerReceivingNodeId", oOrderRelease
					.getBuyer_Receiving_Node_Id());
		}

		// Add Item Classification
		if (YFCObject.isVoid(oShipmentElem.getAttribute("ItemClassification")))
		{
			oShipmentElem.setAttribute("ItemClassification", oOrderRelease.getItem_Classification());
		}

		// Add Merge Node
		if (YFCObject.isVoid(oShipmentElem.getAttribute("MergeNode")))
		{
			oShipmentElem.setAttribute("MergeNode", oOrderRelease.getMerge_Node());
		}

		// Add Pack List Type
		if (YFCObject.isVoid(oShipmentElem.getAttribute("PackListType")))
		{
			oShipmentElem.setAttribute("PackListType", oOrderRelease.getPacklist_Type());
		}

		// Add CarrierAccountNo
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierAccountNo")))
		{
			oShipmentElem.setAttribute("CarrierAccountNo", oOrderRelease.getCustcarrier_Account_No());
		}

		// On a return the direction is reversed. The shipment ships from the release's receiving
		// node to its ship node and starts at the release's ship-to address.
		if (oOrderRelease.getOrderHeader() != null && oOrderRelease.getOrderHeader().isReturn())
		{
			// Add Receiving Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ReceivingNode")))
			{
				oShipmentElem.setAttribute("ReceivingNode", oOrderRelease.getShipnode_Key());
			}

			// Add Shipment Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipNode")))
			{
				oShipmentElem.setAttribute("ShipNode", oOrderRelease.getReceiving_Node());
			}

			// Add From Address Key
			if (YFCObject.isVoid(oShipmentElem.getAttribute("FromAddressKey")))
			{
				oShipmentElem.setAttribute("FromAddressKey", oOrderRelease.getShip_To_Key());
			}
		}
		else
		{
			// Add ship Node

			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipNode")))
			{
				oShipmentElem.setAttribute("ShipNode", oOrderRelease.getShipnode_Key());
			}
			else if ((!YFCObject.isVoid(oOrderRelease.getShipnode_Key()))
					&& (!YFCObject.equals(oShipmentElem.getAttribute("ShipNode"), oOrderRelease
							.getShipnode_Key())))
			{
					YFCException yex = new YFCException("YDM00085");
					yex.setAttribute(" Expected Value ", oOrderRelease.getShipnode_Key());
					yex.setAttribute(" Found value ", oShipmentElem.getAttribute("ShipNode"));
					throw yex;
			}

			// Add receiving Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ReceivingNode")))
			{
				oShipmentElem.setAttribute("ReceivingNode", oOrderRelease.getReceiving_Node());
			}
			else if((!YFCObject.isVoid(oOrderRelease.getReceiving_Node())) && 
					(!YFCObject.equals(oShipmentElem.getAttribute("ReceivingNode"), oOrderRelease.getReceiving_Node()))
					&& !isOverrideReceivingNode()) {
				YFCException yex = new YFCException("YFS10371");
				yex.setAttribute(" Expected Value ", oOrderRelease.getReceiving_Node());
				yex.setAttribute(" Found value ", oShipmentElem.getAttribute("ReceivingNode"));
				throw yex;
			}

			// Add To Address Key
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ToAddressKey")))
			{
				oShipmentElem.setAttribute("ToAddressKey", oOrderRelease.getShip_To_Key());
			}

			// Add Ship To Customer Id
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipToCustomerId")))
			{
				oShipmentElem.setAttribute("ShipToCustomerId", oOrderRelease.getShip_To_Id());
			}

			// Add Bill To Customer Id
			if (YFCObject.isVoid(oShipmentElem.getAttribute("BillToCustomerId")))
			{
				oShipmentElem.setAttribute("BillToCustomerId", oOrderRelease.getBill_To_Id());
			}
		}

		// Add SCAC
		if (YFCObject.isVoid(oShipmentElem.getAttribute("SCAC")))
		{
			oShipmentElem.setAttribute("SCAC", oOrderRelease.getScac());
		}

		// Add Carrier Service Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierServiceCode")))
		{
			// The release's carrier service code becomes CarrierServiceCode only if the release
			// has a SCAC. Otherwise it goes to RequestedCarrierServiceCode, and only if that is
			// still void.
			if (YFCObject.isVoid(oOrderRelease.getScac()))
			{
				if (YFCObject.isVoid(oShipmentElem.getAttribute("RequestedCarrierServiceCode")))
				{
					oShipmentElem.setAttribute("RequestedCarrierServiceCode", oOrderRelease
							.getCarrier_Service_Code());
				}
			}
			else
			{
				oShipmentElem.setAttribute("CarrierServiceCode", oOrderRelease.getCarrier_Service_Code());
			}
		}

		// Add Freight Terms
		if (YFCObject.isVoid(oShipmentElem.getAttribute("FreightTerms")))
		{
			oShipmentElem.setAttribute("FreightTerms", oOrderRelease.getFob());
		}

		// Add Delivery Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryCode")))
		{
			oShipmentElem.setAttribute("DeliveryCode", oOrderRelease.getDelivery_Code());
		}

		// Add Currency
		if (YFCObject.isVoid(oShipmentElem.getAttribute("Currency")))
		{
			oShipmentElem.setAttribute("Currency", oOrderRelease.getCurrency());
		}

		// Add CarrierAccountNo
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierAccountNo")))
		{
			oShipmentElem.setAttribute("CarrierAccountNo", oOrderRelease.getCustcarrier_Account_No());
		}

		// Add PackListType
		if (YFCObject.isVoid(oShipmentElem.getAttribute("PackListType")))
		{
			oShipmentElem.setAttribute("PackListType", oOrderRelease.getPacklist_Type());
		}

		// Priority Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("PriorityCode")))
		{
			oShipmentElem.setAttribute("PriorityCode", oOrderRelease.getPriority_Code());
		}

		// Gift Flag
		if (YFCObject.isVoid(oShipmentElem.getAttribute("GiftFlag")))
		{
			oShipmentElem.setAttribute("GiftFlag", oOrderRelease.getGift_Flag());
		}

		// Level Of Service
		if (YFCObject.isVoid(oShipmentElem.getAttribute("LevelOfService")))
		{
			oShipmentElem.setAttribute("LevelOfService", oOrderRelease.getLevel_Of_Service());
		}

		// RoutingSource is always overwritten, including any input value. It is "02" when a SCAC
		// is present after filling, else empty.
		if (!YFCCommon.isVoid(oShipmentElem.getAttribute("SCAC")))
		{
			oShipmentElem.setAttribute("RoutingSource",
					"02");
		}
		else
		{
			oShipmentElem.setAttribute("RoutingSource", "");
		}

		// These two are copied from the release even when the element already has a value.
		oShipmentElem.setAttribute("DeliveryMethod", oOrderRelease.getDelivery_Method());

		oShipmentElem.setAttribute("PackAndHold", oOrderRelease.getPack_And_Hold());

	}

	/**
	 * Same pattern as the release filler, but there are no node mismatch checks. It runs after the
	 * release filler, so it only fills what the release left void.
	 */
	private static void fillOrderLineAttributes(YFCElement oShipmentElem,
			YFS_Order_Line oOrderLine)
	{

		if (oOrderLine == null)
		{
			return;
		}

		// Add Ship Date
		if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipDate")))
		{
			oShipmentElem.setAttribute("ShipDate", oOrderLine.getReq_Ship_Date());
		}

		// Add Delivery TS
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryTS")))
		{
			oShipmentElem.setAttribute("DeliveryTS", oOrderLine.getReq_Delivery_Date());
		}

		// Add Buyer Receiving Node Id
		if (YFCObject.isVoid(oShipmentElem.getAttribute("BuyerReceivingNodeId")))
		{
			oShipmentElem.setAttribute("BuyerReceivingNodeId", oOrderLine.getBuyer_Receiving_Node_Id());
		}

		// For a return line, ShipNode gets the line's receiving node, ReceivingNode gets its ship
		// node, and FromAddressKey gets its ship-to address.
		if (oOrderLine.getOrder() != null && oOrderLine.getOrder().isReturn())
		{

			// Add Ship Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipNode")))
			{
				oShipmentElem.setAttribute("ShipNode", oOrderLine.getReceiving_Node());
			}

			// Add Receiving Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ReceivingNode")))
			{
				oShipmentElem.setAttribute("ReceivingNode", oOrderLine.getShipnode_Key());
			}

			// Add From Address Key
			if (YFCObject.isVoid(oShipmentElem.getAttribute("FromAddressKey")))
			{
				oShipmentElem.setAttribute("FromAddressKey", oOrderLine.getShip_To_Key());
			}
		}
		else
		{
			// Add Ship Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipNode")))
			{
				oShipmentElem.setAttribute("ShipNode", oOrderLine.getShipnode_Key());
			}

			// Add Receiving Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ReceivingNode")))
			{
				oShipmentElem.setAttribute("ReceivingNode", oOrderLine.getReceiving_Node());
			}

			// Add To Address Key
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ToAddressKey")))
			{
				oShipmentElem.setAttribute("ToAddressKey", oOrderLine.getShip_To_Key());
			}

			// Add Ship To Customer Id
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipToCustomerId")))
			{
				oShipmentElem.setAttribute("ShipToCustomerId", oOrderLine.getShip_To_Id());
			}
		}




		// Add SCAC
		if (YFCObject.isVoid(oShipmentElem.getAttribute("SCAC")))
		{
			oShipmentElem.setAttribute("SCAC", oOrderLine.getScac());
		}

		// Add Carrier Service Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierServiceCode")))
		{

			// The line's carrier service code becomes CarrierServiceCode only if the line has a
			// SCAC. Otherwise it is kept as RequestedCarrierServiceCode.
			if (YFCObject.isVoid(oOrderLine.getScac()))
			{
				if (YFCObject.isVoid(oShipmentElem.getAttribute("RequestedCarrierServiceCode")))
				{
					oShipmentElem.setAttribute("RequestedCarrierServiceCode", oOrderLine
							.getCarrier_Service_Code());
				}
			}
			else
			{
				oShipmentElem.setAttribute("CarrierServiceCode", oOrderLine.getCarrier_Service_Code());
			}
		}

		// Add Freight Terms
		if (YFCObject.isVoid(oShipmentElem.getAttribute("FreightTerms")))
		{
			oShipmentElem.setAttribute("FreightTerms", oOrderLine.getFob());
		}

		// Add Delivery Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryCode")))
		{
			oShipmentElem.setAttribute("DeliveryCode", oOrderLine.getDelivery_Code());
		}

		// Add PackList type
		if (YFCObject.isVoid(oShipmentElem.getAttribute("PackListType")))
		{
			oShipmentElem.setAttribute("PackListType", oOrderLine.getPacklist_Type());
		}

	}

	
}
