package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMChangeShipmentImpl
    implements YDMChangeShipment, YSharedConsts, YCPConstants
{


	private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());


	/**
	 * Fills the To and From address keys only when they are empty, and leaves a supplied key
	 * alone. Each key is looked up in turn: the To key from the receiving node and then the
	 * buyer's corporate address, the From key from the ship node and then the seller's corporate
	 * address.
	 */
	private void fillAddresses(YFSContext oEnv, YFS_Shipment oShipment) 
	{

		YFS_Person_Info piForShipment;

		String sToAddressKey = oShipment.getTo_Address_Key();
		String sFromAddressKey = oShipment.getFrom_Address_Key();
		String sBillToAddressKey = oShipment.getBill_To_Address_Key();

		// To Address --> Receiving Node --> Buyer Org (Corp person info)
		if (YFCObject.isVoid(sToAddressKey))
		{
			_cat.debug("To address is null");
    	    if (!YFCObject.isVoid(oShipment.getReceiving_Node()))
    	    {
    	    	_cat.debug("Recv Node is not void " + oShipment.getReceiving_Node());
    	    	YFS_Ship_Node recvNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oShipment.getReceiving_Node());
    	    	if (recvNode != null)
    	    	{
    	    		piForShipment = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, recvNode.getShipNodePersonInfo(), oShipment.getTableName());
        	    	if (piForShipment != null)
        	    	{
        	    		sToAddressKey = piForShipment.getPerson_Info_Key();
        	    	}
    	    	}
    	    }
    	    
    	    // The buyer organisation is tried only when the receiving node gave no person info
    	    // key.
    	    if (YFCObject.isVoid(sToAddressKey) && 
    	    		!YFCObject.isVoid(oShipment.getBuyer_Organization_Code()))
    	    {
    	    	YFS_Organization oBuyerOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, oShipment.getBuyer_Organization_Code());
    	    	if (oBuyerOrg != null)
    	    	{
    	    		piForShipment = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oBuyerOrg.getCorporatePersonInfo(), oShipment.getTableName());
        	    	if (piForShipment != null)
        	    	{
        	    		sToAddressKey = piForShipment.getPerson_Info_Key(); 
        	    	}
    	    	}
    	    }

    	    // When no source gives a key, the shipment keeps its empty To address.
    	    if (!YFCObject.isVoid(sToAddressKey))
    	    {
    	    	oShipment.setTo_Address_Key(sToAddressKey);
    	    }
    	    
    	    if (_cat.isDebugEnabled()) {_cat.debug("setting To address " + sToAddressKey);}
	    }

	    if (!YFCObject.isVoid(sBillToAddressKey))
	    {
	    	oShipment.setBill_To_Address_Key(sBillToAddressKey);
	    }

		// From Address --> ShipNode --> Seller Org (Corp person info)
		if (YFCObject.isVoid(sFromAddressKey))
	    {
	        if (!YFCObject.isVoid(oShipment.getShipnode_Key()))
	        {
	            if (oShipment.getShipNode() != null)
	            {
	            	piForShipment = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oShipment.getShipNode().getShipNodePersonInfo(), oShipment.getTableName());
        	    	if (piForShipment != null)
        	    	{
        	    		sFromAddressKey = piForShipment.getPerson_Info_Key();
        	    	}
	            }
	        }

    	    if (YFCObject.isVoid(sFromAddressKey) && 
    	    		!YFCObject.isVoid(oShipment.getSeller_Organization_Code()))
    	    {
    	    	YFS_Organization oSellerOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, oShipment.getSeller_Organization_Code());
    	    	if (oSellerOrg != null)
    	    	{
            		piForShipment = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oSellerOrg.getCorporatePersonInfo(), oShipment.getTableName());
    	    		if (piForShipment != null)
    	    		{
    	    			sFromAddressKey = piForShipment.getPerson_Info_Key(); 
    	    		}
    	    	}
    	    }
    	    
    	    if (!YFCObject.isVoid(sFromAddressKey))
    	    {
    	    	oShipment.setFrom_Address_Key(sFromAddressKey);
    	    }
    	    if(_cat.isDebugEnabled()) {_cat.debug("setting From address " + sFromAddressKey);}
	    }
	}

	/**
	 * Checks run in this order: enterprise, seller, nodes, bill-to, document type, order match
	 * when the shipment is single-order, then node integration when the order flag is false. Each
	 * failed check is passed to throwErrorForShipment with its own code.
	 */
	private void validateCreateShipment(YFSContext oEnv, YFS_Shipment oShipment) 
	{

		if (YFCObject.isVoid(oShipment.getEnterprise_Code()))
		{
			throwErrorForShipment(oEnv, oShipment, "YDM00012",null);
		}

		if (YFCObject.isVoid(oShipment.getSeller_Organization_Code()))
		{
			throwErrorForShipment(oEnv, oShipment, "YDM00094", null);
		}

		oShipment.validateNodesForShipment(oEnv, oShipment);
		oShipment.validateBillToForShipment(oEnv, oShipment);
		
		if(YFCObject.isVoid(oShipment.getDocument_Type()))
		{
			throwErrorForShipment(oEnv, oShipment, "YDM00013",null);
		}

		// The shipment must match its order only when it is marked as single-order.
		if(YFCObject.equals(oShipment.getIs_Single_Order(), "Y"))
		{
			validateShipmentsOrder(oEnv, oShipment);
		}

		//If inventory_tracked is Y, dcm_integration_real_time = Y
		if(!getOrderAvailableOnSystemFlag())
		{
			validateShipnodes(oEnv, oShipment);
		}

	}

	/**
	 * Rejects a ship node or receiving node that tracks inventory without real-time integration,
	 * and names the node in the error.
	 */
	private void validateShipnodes(YFSContext oEnv, YFS_Shipment oShipment)
	{
		YFS_Ship_Node oShipNode = oShipment.getShipNode();
		if(oShipNode != null)
		{
			if(!YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")
				&& YFCObject.equals(oShipNode.getInventory_Tracked(),"Y"))
			{
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("Node", oShipNode.getShip_Node());
				
				throwErrorForShipment(oEnv, oShipment, "YDM00138",oErrorDetails);
			}
		}

		if(!YFCObject.isVoid(oShipment.getReceiving_Node()))
		{
			YFS_Ship_Node oRecvNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oShipment.getReceiving_Node()); 
			if(!YFCObject.equals(oRecvNode.getDcm_Integration_Real_Time(), "Y")
				&& YFCObject.equals(oRecvNode.getInventory_Tracked(),"Y"))
			{
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("Node", oRecvNode.getShip_Node());
				
				throwErrorForShipment(oEnv, oShipment, "YDM00138",oErrorDetails);
			}
		}
	}

	/**
	 * The release value wins and the header value is used only when it is empty. For example, an
	 * empty release SCAC and a header SCAC of "X" give "X". The attribute must be a String or the
	 * cast fails.
	 */
	private String getAttributeFromOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Release oOrderRelease, String sAttributeName)
	{
		String sAttribute = "";	
		if(oOrderRelease != null)
		{
			sAttribute = (String)oOrderRelease.getAttrForXMLName(sAttributeName);
		}
		if(YFCObject.isVoid(sAttribute))
		{
			sAttribute = (String)oOrderHeader.getAttrForXMLName(sAttributeName);
		}
		return sAttribute;
	}

	//This API will fill missing attribute from order header
	private YFS_Order_Header fillDefaultsFromOrder(YFSContext oEnv, YFS_Shipment oShipment) 
	{
		YFS_Order_Header oOrderHeader = getOrderHeaderFromCache(oEnv,oShipment.getOrder_Header_Key());
		if(_cat.isDebugEnabled()) {_cat.debug("Order Header Key :-" + oShipment.getOrder_Header_Key());}
		
		// With no order header nothing is defaulted, and null goes back to the caller.
		if(oOrderHeader == null)
		{
			return oOrderHeader;
		}
		
		YFS_Order_Release oOrderRelease = null;
		if(!YFCObject.isVoid(oShipment.getOrder_Release_Key()))
		{
			oOrderRelease = getOrderReleaseFromCache(oEnv,oShipment.getOrder_Release_Key());
		}
		
		String sScac = getAttributeFromOrder(oEnv,oOrderHeader,oOrderRelease,"SCAC");
		String sCarrierServiceCode = getAttributeFromOrder(oEnv,oOrderHeader,oOrderRelease,"CarrierServiceCode");
		String sShipnode = getAttributeFromOrder(oEnv,oOrderHeader,oOrderRelease,"ShipNode");
		String sMergeNode = getAttributeFromOrder(oEnv,oOrderHeader,oOrderRelease,"MergeNode");
		String sLevelOfService = getAttributeFromOrder(oEnv,oOrderHeader,oOrderRelease,"LevelOfService");
		
		
		// Only empty fields are filled, so values already on the shipment always take priority
		// over the order.
		if(YFCObject.isVoid(oShipment.getDocument_Type()))
		{
			oShipment.setDocument_Type(oOrderHeader.getDocument_Type());
		}

		if(YFCObject.isVoid(oShipment.getEnterprise_Code()))
		{
			// The enterprise code is taken from the order's enterprise key.
			oShipment.setEnterprise_Code(oOrderHeader.getEnterprise_Key());
		}

		if(YFCObject.isVoid(oShipment.getBuyer_Organization_Code()))
		{
			oShipment.setBuyer_Organization_Code(oOrderHeader.getBuyer_Organization_Code());
		}	

		if(YFCObject.isVoid(oShipment.getSeller_Organization_Code()))
		{
			oShipment.setSeller_Organization_Code(oOrderHeader.getSeller_Organization_Code());	
		}

		if(YFCObject.isVoid(oShipment.getShip_Date()))
		{
			oShipment.setShip_Date(oOrderHeader.getReq_Ship_Date());
		}	

		if(YFCObject.isVoid(oShipment.getDelivery_Ts()))
		{
			oShipment.setDelivery_Ts(oOrderHeader.getReq_Delivery_Date());
		}	

		if(YFCObject.isVoid(oShipment.getScac()))
		{
			oShipment.setScac 					(sScac);
		}

		if(YFCObject.isVoid(oShipment.getCarrier_Service_Code()))
		{
			oShipment.setCarrier_Service_Code	(sCarrierServiceCode);
		}

		if(YFCObject.isVoid(oShipment.getLevel_Of_Service()))
		{
			oShipment.setLevel_Of_Service(sLevelOfService);
		}	
		
		if(YFCObject.isVoid(oShipment.getFreight_Terms()))
		{
			oShipment.setFreight_Terms(oOrderHeader.getFob());
		}

		if(YFCObject.isVoid(oShipment.getCustcarrier_Account_No()))
		{
			oShipment.setCustcarrier_Account_No(oOrderHeader.getCustcarrier_Account_No());
		}
		if(YFCObject.isVoid(oShipment.getDelivery_Code()))
		{
			oShipment.setDelivery_Code						(oOrderHeader.getDelivery_Code());
		}	

		if(YFCObject.isVoid(oShipment.getMerge_Node()))
		{
		   oShipment.setMerge_Node(sMergeNode);
		}	

				
		
		// For a return the direction is reversed: the order's ship node becomes the receiving node
		// and the order's ship-to address becomes the From address.
		if(!oOrderHeader.isReturn())
		{
			if(YFCObject.isVoid(oShipment.getShipnode_Key()))
			{
				oShipment.setShipnode_Key(sShipnode);
			}

			if(YFCObject.isVoid(oShipment.getTo_Address_Key()))
			{
				oShipment.setTo_Address_Key(oOrderHeader.getShip_To_Key());
			}
		}
		else
		{
			if(YFCObject.isVoid(oShipment.getReceiving_Node()))
			{
				oShipment.setReceiving_Node(sShipnode);
			}
			if(YFCObject.isVoid(oShipment.getFrom_Address_Key()))
			{
				oShipment.setFrom_Address_Key(oOrderHeader.getShip_To_Key());
			}
		}
		
		return oOrderHeader;
	}

	/**
	 * Reuses the order's own reference objects: each one is re-pointed at the shipment and
	 * inserted as a new row, so after this call the objects in the order's list refer to the
	 * shipment.
	 */
	private void defaultSplServiceRefFromOrder(YFS_Shipment oShipment, YFS_Order_Header oOrderHeader)
	{
		Iterator oIter = oOrderHeader.getSpecial_Service_RefList().iterator();
		while(oIter.hasNext())
		{
			YFS_Special_Service_Ref oSpecialServiceRef = (YFS_Special_Service_Ref)oIter.next();
			oSpecialServiceRef.setReference_Key(oShipment.getShipment_Key());
			oSpecialServiceRef.setReference_Type(YFS_Shipment.getTableCode());
			//setting key to blank
			oSpecialServiceRef.setSpecial_Service_Ref_Key("");
			oSpecialServiceRef.insert();
		}

	}

	private void validateSplServicesCanBeDefaultedFromOrder(YFSContext oEnv, YFS_Shipment oShipment, YFS_Order_Header oOrderHeader) 
	{
		List orderSplServicelist = oOrderHeader.getSpecial_Service_RefList();
		List shipmentSplServicelist = oShipment.getSpecial_Service_RefList();
		
		if(_cat.isDebugEnabled()) {_cat.debug("shipmentSplServicelist.size():-" + shipmentSplServicelist.size());}
		if(_cat.isDebugEnabled()) {_cat.debug("orderSplServicelist.size():-" + orderSplServicelist.size());}
		
		// With no references on the shipment there is nothing to compare, so the order's
		// references can be copied as they are.
		if(shipmentSplServicelist.size()==0)
		{
			return;
		}
		
		validateSplServices(orderSplServicelist, shipmentSplServicelist, oOrderHeader, null, oShipment);

	}

	/**
	 * The first line whose order is on the system supplies the reference header. Every later line
	 * with an order on the system must carry the same special services.
	 */
	private YFS_Order_Header validateSplServicesCanBeDefaulted(YFSContext oEnv, YFS_Shipment oShipment, String sAPIName) 
	{
		List shipmentLineList = oShipment.getShipmentLineList();
		YFS_Order_Header oFirstOrderHeader = null;
		YFS_Shipment_Line oShipmentLine = null;

		if(_cat.isDebugEnabled()) {_cat.debug("shipmentLineList.size():-" + shipmentLineList.size());}

		if(shipmentLineList.size()>0){
			Iterator oIter = shipmentLineList.iterator();
			while(oIter.hasNext()){
				oShipmentLine = (YFS_Shipment_Line)oIter.next();
				if(oShipmentLine.isOrderAvailableOnSystem()){
					oFirstOrderHeader = oShipmentLine.getOrderHeader();
					break;
				}
			}
		}

		// Consolidation returns the first header without comparing the lines.
		if(YFCObject.equals(sAPIName,"consolidateToShipment"))
		{
			return oFirstOrderHeader;
		}
		
		if(oFirstOrderHeader != null && oShipmentLine != null){

			List firstOrderSplServicesRefList = oFirstOrderHeader.getSpecial_Service_RefList();

			//Verify spl. service refs of first order header against all other items
			for (int i = 1; i < shipmentLineList.size(); i++) {
				oShipmentLine = (YFS_Shipment_Line)shipmentLineList.get(i);
				if(oShipmentLine.isOrderAvailableOnSystem()){
					List currentOrderSplServicesRefList = oShipmentLine.getOrderHeader().getSpecial_Service_RefList();
					if(_cat.isDebugEnabled()) {_cat.debug("firstOrderSplServicesRefList.size():-" + firstOrderSplServicesRefList.size());}
					if(_cat.isDebugEnabled()) {_cat.debug("currentOrderSplServicesRefList.size():-" + currentOrderSplServicesRefList.size());}
					validateSplServices(firstOrderSplServicesRefList, currentOrderSplServicesRefList,
							oFirstOrderHeader,oShipmentLine.getOrderHeader(),oShipment);
				}
			}
		}

		return oFirstOrderHeader;
	}

	/**
	 * A difference in count is reported before the contents are compared.
	 */
	private void validateSplServices(List splServicesRefList1, List splServicesRefList2, YFS_Order_Header oOrderHeader1,
			YFS_Order_Header oOrderHeader2, YFS_Shipment oShipment) {

		if(!YFCObject.equals(splServicesRefList1.size(),splServicesRefList2.size())){
			throwErrorForSplServices(oOrderHeader1, oOrderHeader2, oShipment);
		}

		boolean bMatched = true;

		bMatched = YDMSCACUtils.isSpecialServicesMatch(splServicesRefList1, splServicesRefList2);
		if(_cat.isDebugEnabled()) {_cat.debug("Is Special services matched:-" + bMatched);}

		if(!bMatched)
		{
			throwErrorForSplServices(oOrderHeader1, oOrderHeader2, oShipment);
		}

	}

	/**
	 * Always throws. When both headers are given, the second order's key and number replace the
	 * first's, because the attribute names are the same.
	 */
	private void throwErrorForSplServices(YFS_Order_Header oOrderHeader1,YFS_Order_Header oOrderHeader2,
			YFS_Shipment oShipment)
	{
		YFCException oEx = new YFCException("YDM00259");
		if(oOrderHeader1 != null)
		{
			oEx.setAttribute("OrderHeaderKey", oOrderHeader1.getOrder_Header_Key());
			oEx.setAttribute("OrderNo", oOrderHeader1.getOrder_No());
		}
		if(oOrderHeader2 != null)
		{
			oEx.setAttribute("OrderHeaderKey", oOrderHeader2.getOrder_Header_Key());
			oEx.setAttribute("OrderNo", oOrderHeader2.getOrder_No());
		}
		if(oShipment != null)
		{
			oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
		}
		throw oEx;
	}

		
	
	/**
	 * Reports only the first difference, checking enterprise, buyer, seller and then document
	 * type. All differences use YDM00131, with the field name under "Name". With no order header
	 * cached, nothing is checked.
	 */
	private void validateShipmentsOrder(YFSContext oEnv, YFS_Shipment oShipment) 
	{
		YFS_Order_Header oOrderHeader =	getOrderHeaderFromCache(oEnv, oShipment.getOrder_Header_Key());
		if(oOrderHeader == null)
		{
			return;
		}
		
		if(!YFCObject.equals(oShipment.getEnterprise_Code(), oOrderHeader.getEnterprise_Key()))
		{
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Name", "EnterpriseCode");
			throwErrorForShipment(oEnv, oShipment, "YDM00131",oErrorDetails);
		}
		else if(!YFCObject.equals(oShipment.getBuyer_Organization_Code(), oOrderHeader.getBuyer_Organization_Code()))
		{
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Name", "BuyerOrganizationCode");
			throwErrorForShipment(oEnv, oShipment, "YDM00131",oErrorDetails);
		}
		else if(!YFCObject.equals(oShipment.getSeller_Organization_Code(), oOrderHeader.getSeller_Organization_Code()))
		{
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Name", "SellerOrganizationCode");
			throwErrorForShipment(oEnv, oShipment, "YDM00131",oErrorDetails);
		}
		else if(!YFCObject.equals(oShipment.getDocument_Type(), oOrderHeader.getDocument_Type()))
		{
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Name", "DocumentType");
			throwErrorForShipment(oEnv, oShipment, "YDM00131",oErrorDetails);
		}
	}
   
	
	

}
