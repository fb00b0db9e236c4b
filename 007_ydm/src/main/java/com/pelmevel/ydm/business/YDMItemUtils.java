/*
 * Static helpers that find the catalog item behind container details, inner packs, kit lines and
 * shipment lines, then check that shipping records carry the tags, serials and ship-by dates that
 * item requires. Each getItem overload picks an enterprise, from the order header or from the
 * shipment, and asks the item factory for details by item id, product class and unit of measure.
 * When no item is found it falls back to a new item record. The two validate methods combine item
 * flags, the ship node's inventory tracking and the FEFO rule from isFefoAllowed, and throw a
 * YFCException with a distinct code per missing attribute. Blank tag numbers go through the
 * inventory tag lookup before tagged quantities are compared, and classification codes are read
 * from an item attribute named by the purpose's classification struct.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class YDMItemUtils {
	/**
	 * Shared logger for the getItem overloads and the shipment-line validation.
	 */
	private static YFCLogCategory cat = YFCLogCategory
	.instance(YDMItemUtils.class.getName());

	/**
	 * Gets the item associated with the current container detail record from
	 * the database.
	 * @param oContainerDetails 
	 * 
	 * @param oEnv
	 * 
	 * @return The item associated with the container detail record.
	 */
	public static YFS_Item getItem(YFSContext oEnv,
			YFS_Container_Details oContainerDetails) {

		// The enterprise for the lookup is the order header's enterprise key; the header is not
		// null-checked.
		YFS_Order_Header oOrderHeader = oContainerDetails.getOrderHeader();
		YFS_Item oItem = null;
		oItem = YCMFactory
				.getInstance()
				.getItemFactory()
				.getItemDetails(oEnv, oOrderHeader.getEnterprise_Key(),
						oContainerDetails.getItem_Id(),
						oContainerDetails.getProduct_Class(),
						oContainerDetails.getUom());

		// Returning a new instance instead of null lets callers test flags without null checks;
		// such an item reports isNewRecord, which the shipment-line validation uses to skip the
		// buyer-item lookup.
		if (YFCObject.isNull(oItem)) {
			oItem = YFS_Item.newInstance(oEnv);
		}

		return oItem;
	}

	
	/**
	 * Gets the item associated with the given Container details  record from
	 * the database.
	 * 
	 * @param oEnv
	 * @param oContainerDetails 
	 * @param oShipment 
	 * 
	 * @return The item associated with the container detail record.
	 */
	public static YFS_Item getItem(YFSContext oEnv,
			YFS_Container_Details oContainerDetails,
			YFS_Shipment oShipment) {
		YFS_Item oItem = null;
		// Without a shipment this delegates to the two-argument overload, which takes the
		// enterprise from the order header instead.
		if(oShipment == null) {
			return getItem(oEnv,oContainerDetails);
		}
		if (cat.isDebugEnabled()){
			cat.debug("Getting EnterpriseCode from Shipment");			
		}
		// Uses the shipment's enterprise code rather than the order header's enterprise key.
		oItem = YCMFactory
				.getInstance()
				.getItemFactory()
				.getItemDetails(oEnv, oShipment.getEnterprise_Code(),
						oContainerDetails.getItem_Id(),
						oContainerDetails.getProduct_Class(),
						oContainerDetails.getUom());

		if (YFCObject.isNull(oItem)) {
			oItem = YFS_Item.newInstance(oEnv);
		}

		return oItem;
	}
	
	/**
	 * Gets the item associated with the current container inner pack record from
	 * the database.
	 * 
	 * @param oEnv
	 * 
	 * @return The item associated with the container inner pack record.
	 */
	public static YFS_Item getItem(YFSContext oEnv,
			YFS_Container_Inner_Pack oPack, YFS_Shipment oShipment) {
		YFS_Item oItem = null;
		// With no shipment passed, the pack's own shipment supplies the enterprise code, so a
		// shipment is always consulted here.
		if (oShipment == null) {
			oShipment = oPack.getShipment();
		}
		if (cat.isDebugEnabled()){
			cat.debug("Getting EnterpriseCode from Shipment");			
		}
		oItem = YCMFactory
				.getInstance()
				.getItemFactory()
				.getItemDetails(oEnv, oShipment.getEnterprise_Code(),
						oPack.getItem_Id(),
						oPack.getProduct_Class(),
						oPack.getUom());

		if (YFCObject.isNull(oItem)) {
			oItem = YFS_Item.newInstance(oEnv);
		}

		return oItem;
	}
	/**
	 * Gets the item associated with the given order kit line from
	 * the database.
	 * 
	 * @param oEnv
	 * 
	 * @return The item associated with the order kit line.
	 */
	public static YFS_Item getItem(YFSContext oEnv,
			YFS_Order_Kit_Line oOrderKitLine) {

		YFS_Order_Header oOrderHeader = oOrderKitLine.getOrderHeader();

		YFS_Item oItem = null;
		oItem = YCMFactory
				.getInstance()
				.getItemFactory()
				.getItemDetails(oEnv, oOrderHeader.getEnterprise_Key(),
						oOrderKitLine.getItem_Id(),
						oOrderKitLine.getProduct_Class(),
						oOrderKitLine.getUom());

		if (YFCObject.isNull(oItem)) {
			oItem = YFS_Item.newInstance(oEnv);
		}

		return oItem;
	}

	/**
	 * @param oEnv
	 * @param oShipmentLine
	 * @return
	 */
	public static YFS_Item getItem(
			YFSContext oEnv, 
			YFS_Shipment_Line oShipmentLine,
			YFS_Shipment oShipment) {
		YFS_Item oItem = null;
		String sEnterpriseKey="";
		// A null shipment means the enterprise comes from the shipment line's order header;
		// otherwise the shipment's enterprise code wins.
		if(oShipment==null) {
			YFS_Order_Header oOrderHeader = oShipmentLine.getOrderHeader();
			sEnterpriseKey=oOrderHeader.getEnterprise_Key();
		} else {
			sEnterpriseKey=oShipment.getEnterprise_Code();
		}
		oItem = YCMFactory
				.getInstance()
				.getItemFactory()
				.getItemDetails(oEnv, sEnterpriseKey,
						oShipmentLine.getItem_Id(),
						oShipmentLine.getProduct_Class(),
						oShipmentLine.getUom());

		if (YFCObject.isNull(oItem)) {
			oItem = YFS_Item.newInstance(oEnv);
		}
		return oItem;

	}
	
	/**
	 * Determines whether the given item is serializable.
	 * @param oEnv
	 * 
	 * @param oItem The item to check.
	 * 
	 * @return True if the given item's serial flag is checked.
	 */
	public static boolean isSerialized(YFSContext oEnv,
			YFS_Item oItem) {

		boolean bIsSerialized = false;

		// Only the exact value "Y" marks the item serialized; any other value leaves the result
		// false.
		if (YFCObject.equals("Y", oItem
				.getSerialized_Flag())) {

			bIsSerialized = true;
		}

		return bIsSerialized;
	}
	/**
	 * Determines whether the given item is time sensitive.
	 * @param oEnv
	 * 
	 * @param oItem The item to check.
	 * 
	 * @return True if the given item's time sensitive flag is checked.
	 */
	public static boolean isTimeSensitive(YFSContext oEnv,
			YFS_Item oItem) {

		boolean bIsTimeSensitive = false;

		if (YFCObject.equals("Y", oItem
				.getTime_Sensitive())) {

			bIsTimeSensitive = true;
		}

		return bIsTimeSensitive;
	}

	/**
	 * @param oEnv
	 * @param oOrderKitLine
	 * @return
	 */
	public static boolean checkKitComponentForMandatoryItemAttributes(
			YFSContext oEnv, YFS_Order_Kit_Line oOrderKitLine) {
		YFS_Item oItem = getItem(oEnv,oOrderKitLine);
	
		// Short-circuit order matters: isFefoAllowed, which reads the organization and a system
		// rule, runs only for time-sensitive items that are neither always tag controlled nor
		// serialized.
		return oItem.isItemAlwaysTagControlled()
				|| isSerialized(oEnv,oItem)
				|| (isTimeSensitive(oEnv, oItem) && !isFefoAllowed(
						oEnv, oOrderKitLine));
	}
	
	/**
	 * @param oEnv
	 * @param oTagSerial
	 * @param oItem
	 * @return
	 */
	public static boolean callInvAPIForTagValidation(
			YFSContext oEnv, YFS_Shipment_Tag_Serial oTagSerial,
			YFS_Item oItem) {
		// Asks the inventory layer for a tag number that matches the tag serial's criteria for
		// this item.
		String sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oEnv, oTagSerial, oItem);
		// A missing tag is an error (YDM00114) only for always-tag-controlled items; for other
		// items the blank result is stored.
		if(YFCObject.isVoid(sTagNo)) {
			if( oItem.isItemAlwaysTagControlled()) {
				YFCException yex = new YFCException("YDM00114");
				yex.setAttribute("ShipmentLineKey", oTagSerial.getShipment_Line_Key());	
				yex.setAttribute("ContainerDetailKey", oTagSerial.getContainer_Detail_Key());
				throw yex;
			}
		}
		// The looked-up value is written even when void, and the method either returns true or
		// throws.
		oTagSerial.setTag_Number(sTagNo);
		return true;
		
	}
	
	/**
	 * @param oEnv
	 * @param oShipmentLine
	 */
	public static void validateShipmentLineForMandatoryItemAttributesForShipping(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
		// Checks run in a fixed order, and the first failure throws: requested-tag match, tag
		// completeness, serial completeness, then ship-by-date completeness.
		cat.debug("Validating Requested Tags");
		boolean bTagAttributesChanged = false;
		String sShipTagNo = null;
		String sReqTagNo = oShipmentLine.getRequested_Tag_No();
		YFS_Shipment oShipment = oShipmentLine.getShipment();
		boolean bCheckForTagMatch = false;
		// The ship node is loaded only when the shipment names one; tag matching is enforced only
		// when that node's real-time DCM integration flag is "Y".
		if(!YFCObject.isVoid(oShipment.getShipnode_Key())) {
			YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, oShipment.getShipnode_Key());
			bCheckForTagMatch = (!YFCObject.isVoid(oShipment.getShipnode_Key()) && 
					YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(),"Y"));
		}
		if( bCheckForTagMatch) {
			if(!YFCObject.isVoid(sReqTagNo)) {
				// Every tag serial whose tag differs from the requested tag marks a change, and
				// sShipTagNo keeps the last such tag. Example: requested T1 with serials T1, T2,
				// T3 reports T3. A void requested tag skips the comparison and never raises
				// YDM00298.
				for (Iterator oIter = oShipmentLine.getAllShipmentTagSerialList().iterator();oIter.hasNext();) {
					YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();					
					if (!YFCObject.equals(sReqTagNo,oTagSerial.getTag_Number())) {
						bTagAttributesChanged = true;
						sShipTagNo = oTagSerial.getTag_Number();
					}
				}
			}
			if(bTagAttributesChanged) {
				YFCException ex = new YFCException("YDM00298");
				ex.setAttribute("ShipmentLineKey",oShipmentLine.getShipment_Line_Key());
				ex.setAttribute("ShipmentLineNo",Long.toString(oShipmentLine.getShipment_Line_No()));
				ex.setAttribute("ShipmentTagSerials",sShipTagNo);
				ex.setAttribute("RequestedTag",sReqTagNo);
				ex.setAttribute("ItemID",oShipmentLine.getItem_Id());	
				ex.setAttribute("OrderLineKey",oShipmentLine.getOrder_Line_Key());
				ex.setAttribute("OrderHeaderKey",oShipmentLine.getOrder_Header_Key());
				ex.setAttribute("OrderNo",oShipmentLine.getOrder_No());	

				throw ex;					
			}
		}		
		// The shipment was already dereferenced above, so this call always uses the shipment's
		// enterprise code.
		YFS_Item oItem = getItem(oEnv, oShipmentLine,oShipment);
	
		//If Item Owner is different, we should get Item and Owner records from DB
		YFS_Item oBuyerItem = oItem;
		// The buyer item is resolved only for an item found in the database; for the fallback new
		// item it stays the same object.
		if(!(oItem.isNewRecord())) {
			oBuyerItem = oItem.getBuyerItem(oShipment.getBuyer_Organization_Code());			
		}
		// Tag capture applies when either the seller's or the buyer's item is always tag
		// controlled, the node tracks inventory, and the item requires tag capture for this node
		// and buyer.
		if((oItem.isItemAlwaysTagControlled() 
				|| oBuyerItem.isItemAlwaysTagControlled())
				&& doesShipNodeTrackInventory(oEnv,oShipment) 
				&& oItem.isTagCaptureRequired(2,
						oShipment.getShipnode_Key(),
						oShipment.getBuyer_Organization_Code())) {
			// Blank tags are filled through the inventory lookup before the tagged quantity is
			// summed; the lookup itself may throw YDM00114.
			for (Iterator oIter = oShipmentLine.getAllShipmentTagSerialList().iterator();oIter.hasNext();) {
				YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
				if (YFCObject.isVoid(oTagSerial.getTag_Number())) {
					callInvAPIForTagValidation(
							oEnv, oTagSerial,oItem);
				
				}
			}
			// Example: actual quantity 10 with 8 tagged throws YDM00114; 10 tagged passes.
			double dTotTaggedQty = oShipmentLine.getAllTaggedQty(true);
			if(dTotTaggedQty < oShipmentLine.getShipmentLineActualQuantity()) {
				//Not tagged completely
				YFCException ex = new YFCException("YDM00114");
				ex.setAttribute("ShipmentLineKey",oShipmentLine.getShipment_Line_Key());
				ex.setAttribute("ShipmentLineNo",Long.toString(oShipmentLine.getShipment_Line_No()));
				ex.setAttribute("ShipmentLineQuantity",Double.toString(oShipmentLine.getQuantity()));
				ex.setAttribute("ShipmentLineOverShipQuantity",Double.toString(oShipmentLine.getOver_Ship_Quantity()));
				ex.setAttribute("TaggedQuantity", Double.toString(dTotTaggedQty));
				ex.setAttribute("ItemID",oShipmentLine.getItem_Id());	
				ex.setAttribute("OrderLineKey",oShipmentLine.getOrder_Line_Key());
				ex.setAttribute("OrderHeaderKey",oShipmentLine.getOrder_Header_Key());
				ex.setAttribute("OrderNo",oShipmentLine.getOrder_No());
				throw ex;
			}
		}

		// Serial capture is enforced only for serialized items at inventory-tracking nodes whose
		// shipping rule requires it; transfer shipments are passed to that rule.
		if (isSerialized(oEnv,oItem) 
				&& doesShipNodeTrackInventory(oEnv,oShipment)
				&& oItem.isSerialCaptureRequired("SHIPPING",
						oShipment.getShipnode_Key(),
						oShipment.getBuyer_Organization_Code(),
						oShipment.isTransfer())) {
			// Example: actual quantity 4 with 3 serialized throws YDM00115.
			double dTotSerializedQty = oShipmentLine.getAllSerializedQty(true);
			//Not all serial tagged
			if(dTotSerializedQty < oShipmentLine.getShipmentLineActualQuantity()) {
				YFCException ex = new YFCException("YDM00115");
				ex.setAttribute("ShipmentLineKey",oShipmentLine.getShipment_Line_Key());
				ex.setAttribute("ShipmentLineNo",Long.toString(oShipmentLine.getShipment_Line_No()));
				ex.setAttribute("ShipmentLineQuantity",Double.toString(oShipmentLine.getQuantity()));
				ex.setAttribute("ShipmentLineOverShipQuantity",Double.toString(oShipmentLine.getOver_Ship_Quantity()));
				ex.setAttribute("SerializedQuantity", Double.toString(dTotSerializedQty));
				ex.setAttribute("ItemID",oShipmentLine.getItem_Id());	
				ex.setAttribute("OrderLineKey",oShipmentLine.getOrder_Line_Key());
				ex.setAttribute("OrderHeaderKey",oShipmentLine.getOrder_Header_Key());
				ex.setAttribute("OrderNo",oShipmentLine.getOrder_No());
				throw ex;
			}
		}
		// When FEFO is allowed, ship-by dates are not demanded even for time-sensitive items.
		if (isTimeSensitive(oEnv,oItem) 
				&& doesShipNodeTrackInventory(oEnv,oShipment) 
				&& !isFefoAllowed(oEnv,oShipmentLine)) {
			//Ship By Date must be set for the whole shipment line quantity
			double dShipByDateQty = oShipmentLine.getAllShipByDateQty(true);
			if(dShipByDateQty < oShipmentLine.getShipmentLineActualQuantity()) {
				YFCException ex = new YFCException("YDM00062");
				ex.setAttribute("ShipmentLineKey",oShipmentLine.getShipment_Line_Key());
				ex.setAttribute("ShipmentLineNo",Long.toString(oShipmentLine.getShipment_Line_No()));
				ex.setAttribute("ShipmentLineQuantity",Double.toString(oShipmentLine.getQuantity()));
				ex.setAttribute("ShipmentLineOverShipQuantity",Double.toString(oShipmentLine.getOver_Ship_Quantity()));
				ex.setAttribute("ItemID",oShipmentLine.getItem_Id());	
				ex.setAttribute("OrderLineKey",oShipmentLine.getOrder_Line_Key());
				ex.setAttribute("OrderHeaderKey",oShipmentLine.getOrder_Header_Key());
				ex.setAttribute("OrderNo",oShipmentLine.getOrder_No());
				throw ex;
			}
		}
	}
	/**
	 * @param oEnv
	 * @param oShipment 
	 * @return
	 */
	public static boolean doesShipNodeTrackInventory(YFSContext oEnv,
			YFS_Shipment oShipment) {
		// A shipment without a ship node counts as untracked, so every check that depends on this
		// method is skipped.
		YFS_Ship_Node oShipNode = oShipment.getShipNode();
		if(oShipNode==null) {
			return false;
		}
		return YFCObject.equals(oShipNode.getInventory_Tracked(),
				"Y");
	}
	
	/**
	 * Differs from the shipment-line check: no requested-tag match, no buyer-item lookup, and the
	 * tag and serial checks do not depend on the node tracking inventory. It compares
	 * container-detail quantities and reports shipment and container keys.
	 */
	public static void validateContainerDetailForMandatoryItemAttributes(YFSContext oEnv, YFS_Container_Details oContainerDetail,YFS_Shipment oShipment) {
		YFS_Item oItem = getItem(oEnv, oContainerDetail, oShipment);
		if (oItem.isItemAlwaysTagControlled() && oItem.isTagCaptureRequired(2,
				oShipment.getShipnode_Key(),
				oShipment.getBuyer_Organization_Code())) {
			for (Iterator oIter = oContainerDetail.getShipmentTagSerialList().iterator();oIter.hasNext();) {
				YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
				if (YFCObject.isVoid(oTagSerial.getTag_Number())) {
					callInvAPIForTagValidation(oEnv, oTagSerial, oItem);
				}
			}
			// Fails only when quantity exceeds the tagged quantity. Example: quantity 5 with 5
			// tagged passes, with 4 tagged throws YDM00114.
			if (oContainerDetail.getQuantity() > oContainerDetail.getTaggedQty()) {
				//Not tagged completely
				YFCException ex = new YFCException("YDM00114");
				ex.setAttribute("ShipmentKey",oContainerDetail.getShipment_Key());	
				ex.setAttribute("ItemID",oContainerDetail.getItem_Id());	
				ex.setAttribute("ShipmentLineKey",oContainerDetail.getShipment_Line_Key());
				ex.setAttribute("ShipmentContainerKey",oContainerDetail.getShipment_Container_Key());
				throw ex;
			}
		}
		if (isSerialized(oEnv,oItem) && oItem.isSerialCaptureRequired("SHIPPING",
				oShipment.getShipnode_Key(),
				oShipment.getBuyer_Organization_Code(),
				oShipment.isTransfer())) {
			if (oContainerDetail.getQuantity() > oContainerDetail.getSerializedQty()) {
				//Not all serial tagged
				YFCException ex = new YFCException("YDM00115");
				ex.setAttribute("ShipmentKey",oContainerDetail.getShipment_Key());	
				ex.setAttribute("ItemID",oContainerDetail.getItem_Id());
				ex.setAttribute("ShipmentLineKey",oContainerDetail.getShipment_Line_Key());
				ex.setAttribute("ShipmentContainerKey",oContainerDetail.getShipment_Container_Key());
				throw ex;
			}
		}
		if (isTimeSensitive(oEnv,oItem) 
				&& doesShipNodeTrackInventory(oEnv,oShipment)
				&& !isFefoAllowed(oEnv,oContainerDetail)) {
			//Ship By Date must be set for the whole container detail quantity
			if (oContainerDetail.getQuantity() > oContainerDetail.getShipByDateQty()) {
				YFCException ex = new YFCException("YDM00062");
				ex.setAttribute("ShipmentKey",oContainerDetail.getShipment_Key());	
				ex.setAttribute("ItemID",oContainerDetail.getItem_Id());	
				ex.setAttribute("ShipmentLineKey",oContainerDetail.getShipment_Line_Key());
				ex.setAttribute("ShipmentContainerKey",oContainerDetail.getShipment_Container_Key());
				throw ex;
			}
		}
	}

	/**
	 * @param oEnv
	 * @param oOrderKitLine
	 * @return
	 */
	public static boolean isFefoAllowed(YFSContext oEnv,
			YFS_Order_Kit_Line oOrderKitLine) {
		// The kit-line variant takes the enterprise from the order header. An organization whose
		// inventory is kept externally always allows FEFO; otherwise the INVENTORY rule
		// FEFO_ALLOWED of its inventory organization must be "Y".
		String sEnterprise = oOrderKitLine.getOrderHeader().getEnterprise_Key();
		YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sEnterprise);
		if(YFCObject.equals("Y",org.getInventory_Kept_Externally())) {
			return true;
		}
		YFCDataBuf buff = new YFCDataBuf();
		buff.append("EnterpriseCode",org.getInventory_Organization_Code());
		String value = YSCFactory.getCache(oEnv).getSystemRules(oEnv, buff,"INVENTORY","FEFO_ALLOWED");		
		return YFCObject.equals("Y",value);
	}

	/**
	 * @param oEnv
	 * @param oContainerDetails
	 * @return
	 */
	public static boolean isFefoAllowed(YFSContext oEnv,
			YFS_Container_Details oContainerDetails) {
		// Same rule as the kit-line variant, but the enterprise comes from the container detail's
		// shipment.
		String sEnterprise = oContainerDetails.getShipment().getEnterprise_Code();
		YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sEnterprise);
		if(YFCObject.equals("Y",org.getInventory_Kept_Externally())) {
			return true;
		}
		YFCDataBuf buff = new YFCDataBuf();
		buff.append("EnterpriseCode",org.getInventory_Organization_Code());
		String value = YSCFactory.getCache(oEnv).getSystemRules(oEnv, buff,"INVENTORY","FEFO_ALLOWED");		
		return YFCObject.equals("Y",value);
	}

	/**
	 * @param oEnv
	 * @param oShipmentLine
	 * @return
	 */
	public static boolean isFefoAllowed(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {
		// Same rule again, with the enterprise taken from the shipment line's shipment.
		String sEnterprise = oShipmentLine.getShipment().getEnterprise_Code();
		YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sEnterprise);
		if(YFCObject.equals("Y",org.getInventory_Kept_Externally())) {
			return true;
		}
		YFCDataBuf buff = new YFCDataBuf();
		buff.append("EnterpriseCode",org.getInventory_Organization_Code());
		String value = YSCFactory.getCache(oEnv).getSystemRules(oEnv, buff,"INVENTORY","FEFO_ALLOWED");		
		return YFCObject.equals("Y",value);
	}
	
	/**
	 * @param oEnv
	 * @param oItem
	 * @param purpose
	 * @return
	 */
	public static String getItemClassificationCode(YFSContext oEnv, YFS_Item oItem, String purpose) {
		// The item's organization code is used as the inventory organization for the
		// classification lookup.
		YCMClassificationPurposeStruct oClassStruct =
				getClassificationPurpose(oEnv, oItem.getOrganization_Code(), purpose);
		return getClassification(oClassStruct,oItem);
	}
	
	/**
	 * @param env
	 * @param sInvOrgCode
	 * @param purpose
	 * @return
	 */
	private static YCMClassificationPurposeStruct getClassificationPurpose(YFSContext env, String sInvOrgCode, String purpose) {
		// A void organization code yields a null struct, which getClassification turns into an
		// empty string.
		if (YFCObject.isVoid(sInvOrgCode)) {
			return null;
		}
		YCMClassificationPurposeStruct oClassStruct = YCMFactory.getInstance().getItemFactory().getClassificationForPurpose(env, sInvOrgCode, purpose);
	
		return oClassStruct;
	}
	
	/**
	 * @param oClassStruct
	 * @param oItem
	 * @return
	 */
	private static String getClassification(YCMClassificationPurposeStruct oClassStruct, YFS_Item oItem) {
		
		// Any missing input (struct, item or item id) yields an empty string rather than null.
		if (oClassStruct == null || oItem == null || YFCObject.isVoid(oItem.getItem_Id())) {
			return "";
		}

		// The struct names the item XML attribute that holds the classification; a null attribute
		// value also becomes an empty string.
		Object value = oItem.getAttrForXMLName(oClassStruct.sItemXMLAttributeName);
		if ( value != null )
			return value.toString();
		else
			return "";
	}
	
}
