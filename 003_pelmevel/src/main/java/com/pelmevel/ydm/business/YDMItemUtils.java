/*
 * Looks up item master records for container details, inner packs, kit lines and shipment lines,
 * and checks that shipping data carries the tags, serials and ship-by dates the item demands. Each
 * getItem overload queries the item factory by enterprise, item id, product class and unit of
 * measure, and substitutes a new YFS_Item when the lookup returns null, so callers can dereference
 * the result. The validate methods call getItem, then the flag tests isSerialized,
 * isTimeSensitive, isFefoAllowed and doesShipNodeTrackInventory, and throw a YFCException carrying
 * an error code and record keys at the first failed check. Classification lookup maps a purpose to
 * an item XML attribute name and reads that attribute from the item.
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
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class YDMItemUtils 
{
    /**
     * One logger shared by all static methods; the shipment-based getItem overloads wrap their
     * debug call in isDebugEnabled, while the shipping validation logs unconditionally.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMItemUtils.class.getName());  
	
    /**
     * The enterprise comes from the order header's Enterprise_Key, not a shipment's
     * Enterprise_Code, so the container details must have an order header or the call fails with a
     * NullPointerException.
     */
    public static YFS_Item getItem(
		YFSContext oEnv,
		YFS_Container_Details oContainerDetails
		)
	{	
		YFS_Order_Header oOrderHeader = oContainerDetails.getOrderHeader();
		YFS_Item oItem  = null;
		oItem = YCMFactory
					.getInstance()
					.getItemFactory()
					.getItemDetails( oEnv, 
									 oOrderHeader.getEnterprise_Key(), 
									 oContainerDetails.getItem_Id(),
									 oContainerDetails.getProduct_Class(), 
									 oContainerDetails.getUom() );
	
		// A missing item becomes a blank new instance; isNewRecord on that instance is what the
		// shipping validation later uses to skip the buyer item lookup.
		if(	YFCObject.isNull(oItem) )
		{
			oItem = YFS_Item.newInstance( oEnv );
		}
	
		return oItem;
	}
	
    /**
     * With a null shipment the pack's own shipment is used, so the enterprise always comes from a
     * shipment's Enterprise_Code here.
     */
    public static YFS_Item getItem(
		YFSContext oEnv,
		YFS_Container_Inner_Pack oPack,
		YFS_Shipment oShipment
	)
	{
		YFS_Item oItem  = null;

		if( oShipment == null )
		{
			oShipment = oPack.getShipment();
		}
		if( cat.isDebugEnabled() )
		{
			cat.debug("Getting EnterpriseCode from Shipment");  
		}
		oItem = YCMFactory
							.getInstance()
							.getItemFactory()
							.getItemDetails( 
											 oEnv, 
											 oShipment.getEnterprise_Code(), 
											 oPack.getItem_Id(),
											 oPack.getProduct_Class(), 
											 oPack.getUom() 
										   );
		
		if(	YFCObject.isNull(oItem) )
		{
			oItem = YFS_Item.newInstance( oEnv );
		}

		return oItem;
	}

    /**
     * Unlike the inner-pack overload, a null shipment does not fall back to the container's
     * shipment but delegates to the order-header-based overload, which reads Enterprise_Key
     * instead.
     */
    public static YFS_Item getItem(
		YFSContext oEnv,
		YFS_Container_Details oContainerDetails,
		YFS_Shipment oShipment
		)
	{
		YFS_Item oItem  = null;

		if( oShipment == null )
		{
			return YDMItemUtils.getItem(oEnv, oContainerDetails);
		}
		if( cat.isDebugEnabled() )
		{
			cat.debug("Getting EnterpriseCode from Shipment");  
		}
		oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oShipment.getEnterprise_Code(),oContainerDetails.getItem_Id(), oContainerDetails.getProduct_Class(), oContainerDetails.getUom());

		if(	YFCObject.isNull(oItem) ) {
			oItem = YFS_Item.newInstance( oEnv );
		}
		return oItem;
	}
    
    /**
     * Kit lines have no shipment, so the enterprise always comes from the kit line's order header.
     */
    public static YFS_Item getItem(
		YFSContext oEnv,
		YFS_Order_Kit_Line oOrderKitLine
	  )
	{
		YFS_Order_Header oOrderHeader = oOrderKitLine.getOrderHeader();
		YFS_Item oItem  = null;
		oItem = YCMFactory
						.getInstance()
						.getItemFactory()
						.getItemDetails( 
										   oEnv, 
										   oOrderHeader.getEnterprise_Key(), 
										   oOrderKitLine.getItem_Id(),
										   oOrderKitLine.getProduct_Class(), 
										   oOrderKitLine.getUom() 
									   );
		if(	YFCObject.isNull(oItem) )
		{
			oItem = YFS_Item.newInstance( oEnv );
		}

		return oItem;
	}

    /**
     * The enterprise comes from the shipment when one is passed, otherwise from the line's order
     * header; the empty initial value is replaced on both paths.
     */
    public static YFS_Item getItem(
		YFSContext oEnv,
		YFS_Shipment_Line oShipmentLine,
		YFS_Shipment oShipment
	  )
	{
	    String sEnterpriseKey = "";

	    if( oShipment == null )
	    {
			YFS_Order_Header oOrderHeader = oShipmentLine.getOrderHeader();
			sEnterpriseKey = oOrderHeader.getEnterprise_Key();
	    }
	    else
	    {
	        sEnterpriseKey = oShipment.getEnterprise_Code();
	    }
		YFS_Item oItem  = null;
		oItem = YCMFactory
							.getInstance()
							.getItemFactory()
							.getItemDetails( 
											 oEnv, 
											 sEnterpriseKey, 
											 oShipmentLine.getItem_Id(),
											 oShipmentLine.getProduct_Class(), 
											 oShipmentLine.getUom() 
										   );
		if(	YFCObject.isNull(oItem) )
		{
			oItem = YFS_Item.newInstance( oEnv );
		}

		return oItem;
	}

    /**
     * Only an exact "Y" flag counts; null or any other value gives false.
     */
    public static boolean isSerialized(
		YFSContext oEnv,
		YFS_Item oItem
	)
	{
		boolean bIsSerialized = false;
	
		if( YFCObject.equals(
				 "Y",
				 oItem.getSerialized_Flag() ) )
		{ 
			bIsSerialized = true;
		}
	
		return bIsSerialized;
	}

    /**
     * Same rule as isSerialized: only an exact "Y" in Time_Sensitive gives true.
     */
    public static boolean isTimeSensitive(
		YFSContext oEnv,
		YFS_Item oItem
	)
	{
		boolean bIsTimeSensitive = false;
	
		if( YFCObject.equals(
				 "Y",
				 oItem.getTime_Sensitive() ) )
		{ 
			bIsTimeSensitive = true;
		}
	
		return bIsTimeSensitive;
	}

    /**
     * The OR short-circuits, so isFefoAllowed, which reads the organization from the database,
     * runs only for a time-sensitive item that is neither always tag controlled nor serialized.
     */
    public static boolean checkKitComponentForMandatoryItemAttributes(
		YFSContext oEnv,
		YFS_Order_Kit_Line oOrderKitLine
	)
	{
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oOrderKitLine);

		return  (    
					  oItem.isItemAlwaysTagControlled() 
					|| YDMItemUtils.isSerialized(oEnv, oItem)
					||	(			   
							  YDMItemUtils.isTimeSensitive(oEnv, oItem)
						&&	! YDMItemUtils.isFefoAllowed(oEnv, oOrderKitLine)
						)
				);
	}


    /**
     * Asks the inventory layer for a tag number matching the tag serial's criteria and writes it
     * onto the tag serial. The method either returns true or throws, so callers cannot use the
     * return value to detect a missing tag.
     */
    public static boolean callInvAPIForTagValidation(
		YFSContext oEnv, 
		YFS_Shipment_Tag_Serial object,
		YFS_Item item)
	{
		String sTagNo = null;
		sTagNo = INVFactory
						.getInstance()
						.getInventoryUpdate()
						.getTagNoFromCriteria(oEnv, object, item);
		
		// A void tag is an error only for always-tag-controlled items; for others the void value
		// is still stored on the tag serial and the call succeeds.
		if( YFCObject.isVoid(sTagNo) )
		{
			if( item.isItemAlwaysTagControlled() )
			{
				YFCException yex = new YFCException("YDM00114");
				yex.setAttribute("ShipmentLineKey", object.getShipment_Line_Key());
				yex.setAttribute("ContainerDetailKey", object.getContainer_Detail_Key());
				throw yex;
			}
		}
		object.setTag_Number(sTagNo);

		return true;
	}
	
    /**
     * Runs four checks in order: requested tag match, tagged quantity, serialized quantity and
     * ship-by-date quantity. Each throws on failure, so a later check runs only when every earlier
     * one passed.
     */
    public static void validateShipmentLineForMandatoryItemAttributesForShipping(
		YFSContext oEnv,
		YFS_Shipment_Line oShipmentLine
	)
	{
		cat.debug("Validating Requested Tags");  
		
		boolean bTagAttributesChanged = false;
		String sShipTagNo = null;		
		String sReqTagNo = oShipmentLine.getRequested_Tag_No(); 
		YFS_Shipment oShipment = oShipmentLine.getShipment();
		boolean bCheckForTagMatch = false;
		
		// The tag match applies only when the shipment has a ship node whose
		// Dcm_Integration_Real_Time is "Y"; a void node key leaves bCheckForTagMatch false.
		if(!YFCObject.isVoid( oShipment.getShipnode_Key() )){
			YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, oShipment.getShipnode_Key());
			bCheckForTagMatch = !( 
						(YFCObject.isVoid( oShipment.getShipnode_Key() )) ||   
					    (!YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")));
		}

		if(bCheckForTagMatch)
		{			 
			// With no requested tag nothing is compared, so the check below cannot fire.
			if(!YFCObject.isVoid(sReqTagNo))
			{
				Iterator oIter = oShipmentLine.getAllShipmentTagSerialList().iterator();
				while ( oIter.hasNext() )
				{
				    YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
					// Any tag serial whose number differs from the requested tag sets the flag,
					// and sShipTagNo keeps the last such number: requested "A" with serials "A",
					// "B", "C" reports "C".
					if (!YFCObject.equals(sReqTagNo, oTagSerial.getTag_Number()))
					{
						bTagAttributesChanged = true;
						sShipTagNo  = oTagSerial.getTag_Number();
					}
				}
			}
			if(bTagAttributesChanged)
			{
				YFCException ex = new YFCException("YDM00298");
				ex.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
				ex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No() ));
				ex.setAttribute("ShipmentTagSerials", sShipTagNo);
				ex.setAttribute("RequestedTag", sReqTagNo);
				ex.setAttribute("ItemID", oShipmentLine.getItem_Id() );
				ex.setAttribute("OrderLineKey", oShipmentLine.getOrder_Line_Key() );
				ex.setAttribute("OrderHeaderKey", oShipmentLine.getOrder_Header_Key() );
				ex.setAttribute("OrderNo", oShipmentLine.getOrder_No() );
				throw ex;
			}
		}

		// The shipment is non-null here, so the item is keyed by the shipment's Enterprise_Code.
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine, oShipment);
		YFS_Item oBuyerItem = oItem;
		// The buyer's item is looked up only for an item that exists; for the blank fallback item
		// the item itself stands in as the buyer item.
		if (!oItem.isNewRecord()) {
			oBuyerItem = oItem.getBuyerItem(oShipment.getBuyer_Organization_Code());
		} 
		// Tag checks need the item or the buyer item to be always tag controlled, the node to
		// track inventory, and tag capture to be required for this node and buyer; the capture
		// test is asked of oItem, not the buyer item.
		if(
			  (
				   oItem.isItemAlwaysTagControlled() 
				|| oBuyerItem.isItemAlwaysTagControlled()
			  )
			&& (YDMItemUtils.doesShipNodeTrackInventory( oEnv, oShipment ))
			&& oItem.isTagCaptureRequired(
				2, 
				oShipment.getShipnode_Key(),
				oShipment.getBuyer_Organization_Code()
				)
		  )
		{
			Iterator oIter = oShipmentLine.getAllShipmentTagSerialList().iterator();
			while ( oIter.hasNext() )
			{
			    YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
				// Only tag serials without a tag number are filled from inventory, and this runs
				// before the tagged total is summed so newly found tags count toward it.
				if( YFCObject.isVoid( oTagSerial.getTag_Number() ) )
				{
					YDMItemUtils.callInvAPIForTagValidation(oEnv, oTagSerial, oItem );
				}
			}

			// The tagged total is compared with the line's actual quantity: actual 10 with 8
			// tagged fails with YDM00114, while 10 tagged passes.
			double dTotTaggedQty = oShipmentLine.getAllTaggedQty(true);
			if(
				YFCDoubleUtils.lessThan(
										dTotTaggedQty,  
										oShipmentLine.getShipmentLineActualQuantity())
		      )
			{
				YFCException ex = new YFCException("YDM00114");
				ex.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
				ex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No() ));
				ex.setAttribute("ShipmentLineQuantity", Double.toString(oShipmentLine.getQuantity() ));
				ex.setAttribute("ShipmentLineOverShipQuantity", Double.toString(oShipmentLine.getOver_Ship_Quantity() ));
				ex.setAttribute("TaggedQuantity", Double.toString(dTotTaggedQty) );
				ex.setAttribute("ItemID", oShipmentLine.getItem_Id() );
				ex.setAttribute("OrderLineKey", oShipmentLine.getOrder_Line_Key() );
				ex.setAttribute("OrderHeaderKey", oShipmentLine.getOrder_Header_Key() );
				ex.setAttribute("OrderNo", oShipmentLine.getOrder_No() );
				throw ex;
		    }			
		}

		// Serial checks need a serialized item, an inventory-tracking node and serial capture
		// required for shipping at this node, buyer and transfer setting; the short-circuit keeps
		// the capture rule unread for non-serialized items.
		if(          
		          YDMItemUtils.isSerialized(oEnv, oItem)
		  		&& (YDMItemUtils.doesShipNodeTrackInventory( oEnv, oShipment ))
		        && oItem.isSerialCaptureRequired(
							"SHIPPING", 
							oShipment.getShipnode_Key(), 
							oShipment.getBuyer_Organization_Code(), 
							oShipment.isTransfer())
			)
		{
			// Actual quantity 6 with 4 serialized units fails with YDM00115.
			double dTotSerializedQty = oShipmentLine.getAllSerializedQty(true);
			    
			if(
					YFCDoubleUtils.lessThan(
						dTotSerializedQty,  
						oShipmentLine.getShipmentLineActualQuantity() )
			   )
			{
				YFCException ex = new YFCException("YDM00115");
				ex.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
				ex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No() ));
				ex.setAttribute("ShipmentLineQuantity", Double.toString(oShipmentLine.getQuantity() ));
				ex.setAttribute("ShipmentLineOverShipQuantity", Double.toString(oShipmentLine.getOver_Ship_Quantity() ));
				ex.setAttribute("SerializedQuantity", Double.toString(dTotSerializedQty) );
				ex.setAttribute("ItemID", oShipmentLine.getItem_Id() );
				ex.setAttribute("OrderLineKey", oShipmentLine.getOrder_Line_Key() );
				ex.setAttribute("OrderHeaderKey", oShipmentLine.getOrder_Header_Key() );
				ex.setAttribute("OrderNo", oShipmentLine.getOrder_No() );
				throw ex;
			}
		}

		// A time-sensitive item at an inventory-tracking node without FEFO must have ship-by dates
		// covering the actual quantity; FEFO permission is read only when the first two conditions
		// hold.
		if(	
				YDMItemUtils.isTimeSensitive(oEnv, oItem)	
		  &&	(YDMItemUtils.doesShipNodeTrackInventory( oEnv, oShipment ))
		  &&	! YDMItemUtils.isFefoAllowed(oEnv, oShipmentLine)
		  &&	(
				YFCDoubleUtils.lessThan(
					oShipmentLine.getAllShipByDateQty(true), 
					oShipmentLine.getShipmentLineActualQuantity()
				)
			  )
		)
		{
			YFCException ex = new YFCException("YDM00062");
			ex.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
			ex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No() ));
			ex.setAttribute("ShipmentLineQuantity", Double.toString(oShipmentLine.getQuantity() ));
			ex.setAttribute("ShipmentLineOverShipQuantity", Double.toString(oShipmentLine.getOver_Ship_Quantity() ));
			ex.setAttribute("ItemID", oShipmentLine.getItem_Id() );
			ex.setAttribute("OrderLineKey", oShipmentLine.getOrder_Line_Key() );
			ex.setAttribute("OrderHeaderKey", oShipmentLine.getOrder_Header_Key() );
			ex.setAttribute("OrderNo", oShipmentLine.getOrder_No() );
			throw ex;
		}
	}

    /**
     * A shipment without a ship node counts as not tracking inventory, which skips every check
     * that depends on this method.
     */
    public static boolean doesShipNodeTrackInventory(
		YFSContext oEnv,
		YFS_Shipment oShipment
	)
	{
	    YFS_Ship_Node oShipNode = oShipment.getShipNode();
	    if (oShipNode == null)
	    {
	        return false;
	    }
	    return YFCObject.equals(
			  oShipNode.getInventory_Tracked(),
			  "Y"
		  );
	}

    /**
     * Checks one container's quantity against its tags, serials and ship-by dates. Unlike the
     * shipment line check, the tag test ignores the buyer item and node inventory tracking. The
     * shipment must be non-null whenever the item is tag controlled, serialized or time sensitive,
     * because its node, buyer and flags are read.
     */
    public static void validateContainerDetailForMandatoryItemAttributes(
		YFSContext oEnv,
		YFS_Container_Details oContainerDetail,
		YFS_Shipment oShipment
	)
	{
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oContainerDetail, oShipment);		

		if(		
					oItem.isItemAlwaysTagControlled() 
			&&	oItem.isTagCaptureRequired(
					2, 
					oShipment.getShipnode_Key(),
					oShipment.getBuyer_Organization_Code()		
				)
	  	)
		{
			// Only this container's own tag serials are filled, not every serial on the shipment
			// line.
			Iterator oIter = oContainerDetail.getShipmentTagSerialList().iterator();
			while ( oIter.hasNext() )
			{
			    YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
				if( YFCObject.isVoid(oTagSerial.getTag_Number() ) )
				{
					YDMItemUtils.callInvAPIForTagValidation( oEnv, oTagSerial, oItem );
				}
			}
			// Container quantity 5 with 3 tagged fails with YDM00114; equal quantities pass.
			if(
				  YFCDoubleUtils.greaterThan(
						oContainerDetail.getQuantity(), 
						oContainerDetail.getTaggedQty() )
			  )
			{
				YFCException ex = new YFCException("YDM00114");
				ex.setAttribute("ShipmentKey", oContainerDetail.getShipment_Key());
				ex.setAttribute("ItemID", oContainerDetail.getItem_Id() );
				ex.setAttribute("ShipmentLineKey", oContainerDetail.getShipment_Line_Key() );
				ex.setAttribute("ShipmentContainerKey", oContainerDetail.getShipment_Container_Key() );
				throw ex;
			}
		}
		// The serialized quantity is compared only when capture is required; container quantity 4
		// with 2 serialized fails with YDM00115.
		if( 
			  YDMItemUtils.isSerialized( oEnv, oItem )		    
		    && oItem.isSerialCaptureRequired(
				"SHIPPING",
			   	oShipment.getShipnode_Key(),
			    oShipment.getBuyer_Organization_Code(),
			  	oShipment.isTransfer()
			   )				
	        && YFCDoubleUtils.greaterThan(
							oContainerDetail.getQuantity(), 
							oContainerDetail.getSerializedQty() )
		  )
		{
			YFCException ex = new YFCException("YDM00115");
			ex.setAttribute("ShipmentKey", oContainerDetail.getShipment_Key());
			ex.setAttribute("ItemID", oContainerDetail.getItem_Id() );
			ex.setAttribute("ShipmentLineKey", oContainerDetail.getShipment_Line_Key() );
			ex.setAttribute("ShipmentContainerKey", oContainerDetail.getShipment_Container_Key() );
			throw ex;
		}
		
		
		// Ship-by-date coverage is checked only for time-sensitive items at inventory-tracking
		// nodes where FEFO is not allowed; container quantity 3 with 1 dated unit fails with
		// YDM00062.
		if(	
		       	YDMItemUtils.isTimeSensitive(oEnv, oItem)	
		  	&&	(YDMItemUtils.doesShipNodeTrackInventory( oEnv, oShipment ))
		   	&&	! YDMItemUtils.isFefoAllowed(oEnv, oContainerDetail)
		  	&&	( YFCDoubleUtils.greaterThan(
				    		oContainerDetail.getQuantity(), 
				    		oContainerDetail.getShipByDateQty() )
			   )
		)
		{
			YFCException ex = new YFCException("YDM00062");
			ex.setAttribute("ShipmentKey", oContainerDetail.getShipment_Key());
			ex.setAttribute("ItemID", oContainerDetail.getItem_Id() );
			ex.setAttribute("ShipmentLineKey", oContainerDetail.getShipment_Line_Key() );
			ex.setAttribute("ShipmentContainerKey", oContainerDetail.getShipment_Container_Key() );
			throw ex;
		}
	}

	
  /**
   * The enterprise is the kit line's order header Enterprise_Key. An organization keeping
   * inventory externally allows FEFO outright; otherwise the INVENTORY/FEFO_ALLOWED rule is read
   * for its inventory organization code and only "Y" allows it.
   */
  public static boolean isFefoAllowed(
		YFSContext oEnv,
		YFS_Order_Kit_Line oOrderKitLine
	)
	{	      
		String sEnterprise =  oOrderKitLine.getOrderHeader().getEnterprise_Key();

		YFS_Organization org =
			YFS_OrganizationDBHome
				.getInstance()
				.selectWithPK(oEnv, sEnterprise);

		if (YFCObject.equals("Y", org.getInventory_Kept_Externally())) {

			return true;

		} else {

			YFCDataBuf buff = new YFCDataBuf();
			buff.append("EnterpriseCode", org.getInventory_Organization_Code());

			String value = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, buff, "INVENTORY", "FEFO_ALLOWED");			

			return YFCObject.equals("Y", value);
		}
	}

 /**
  * Same decision as the kit-line overload, but the enterprise is the Enterprise_Code of the
  * container's shipment.
  */
 public static boolean isFefoAllowed(
		YFSContext oEnv,
		YFS_Container_Details oContainerDetails
	)
	{	      
		String sEnterprise =  oContainerDetails.getShipment().getEnterprise_Code();

		YFS_Organization org =
			YFS_OrganizationDBHome
				.getInstance()
				.selectWithPK(oEnv, sEnterprise);

		if (YFCObject.equals("Y", org.getInventory_Kept_Externally())) {

			return true;

		} else {

			YFCDataBuf buff = new YFCDataBuf();
			buff.append("EnterpriseCode", org.getInventory_Organization_Code());

			String value = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, buff, "INVENTORY", "FEFO_ALLOWED");			

			return YFCObject.equals("Y", value);
		}
	}

 /**
  * Same decision again, with the enterprise taken from the shipment line's shipment.
  */
 public static boolean isFefoAllowed(
		YFSContext oEnv,
		YFS_Shipment_Line oShipmentLine
	)
	{	      
		String sEnterprise =  oShipmentLine.getShipment().getEnterprise_Code();

		YFS_Organization org =
			YFS_OrganizationDBHome
				.getInstance()
				.selectWithPK(oEnv, sEnterprise);

		if (YFCObject.equals("Y", org.getInventory_Kept_Externally())) {

			return true;

		} else {

			YFCDataBuf buff = new YFCDataBuf();
			buff.append("EnterpriseCode", org.getInventory_Organization_Code());

			String value = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, buff, "INVENTORY", "FEFO_ALLOWED");			

			return YFCObject.equals("Y", value);
		}
	}
 
    /**
     * The item's own organization code selects the classification purpose; the result is an empty
     * string whenever no classification or attribute value is found.
     */
    public static String getItemClassificationCode(
		YFSContext oEnv,
		YFS_Item oItem,
		String purpose
	)
    {
    	YCMClassificationPurposeStruct oClassStruct = getClassificationPurpose(oEnv, oItem.getOrganization_Code(), purpose );
		return  getClassification(oClassStruct, oItem);
    }
	private static YCMClassificationPurposeStruct getClassificationPurpose(
		YFSContext oEnv,
		String sInvOrgCode,
		String purpose
		)
	{
		// A void organization code yields null without a factory call, which getClassification
		// turns into an empty string.
		if (YFCObject.isVoid(sInvOrgCode)) {
			return null;
		}
		YCMClassificationPurposeStruct oClassStruct = YCMFactory.getInstance().
		  			getItemFactory().getClassificationForPurpose(oEnv, sInvOrgCode, purpose);
		return oClassStruct;
	}
	
	private static String getClassification(
			YCMClassificationPurposeStruct oClassStruct, YFS_Item oItem)
	{
    	
    	// A null purpose struct, a null item or an item without an id yields an empty string
    	// instead of a lookup.
    	if(oClassStruct==null || oItem==null || YFCObject.isVoid(oItem.getItem_Id()))
    		return "";
    	
		// The struct names the item XML attribute that holds the classification; a null attribute
		// value also becomes an empty string.
		Object value = oItem.getAttrForXMLName(oClassStruct.sItemXMLAttributeName);
		return (value!=null) ? value.toString() : "";
    } 	
	
}
