/*
 * Turns workflow messages about shipments into order message lines, collected in one map, so that
 * order lines can follow shipment confirmation, shipping and unconfirmation. getMessageLines loads
 * each shipment named in the workflow lines and passes it to getOrderMessageMapForShipment, which
 * walks its shipment lines. Each line becomes one of three things, chosen by the ship-confirmation
 * flag, the unship flag and the shipment's confirm-updates state: a single line-level message, a
 * logical-kit message that nests component lines, or one message per tag serial plus a remainder
 * line. Tag serial messages that share order, release, tag, date and shipment line keys are merged
 * by adding their quantity and proportional weight. All messages reach the shared orderMap through
 * the inherited addLineToOrderMessage.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-call state besides the static logger and the shared instance; everything built
 * during a call goes into the orderMap argument.
 */
public class YFSShipmentToOrderMediator extends YFSOrderMessageMediator
{
	private static YFCLogCategory _cat = YFCLogCategory.instance(YFSShipmentToOrderMediator.class.getName());
	/**
	 * Shared mediator returned by getInstance; being static, it is the same object for every
	 * caller.
	 */
	private static YFSMessageMediator instance = new YFSShipmentToOrderMediator();
	
	public YFSMessageMediator getInstance()
	{
		return instance;
	}
	
	/**
	 * Replaces the static shared mediator, so every later getInstance call on any object of this
	 * class returns the new one.
	 */
	public void setInstance(YFSMessageMediator oObj)
	{
		instance = oObj;
	} 
	
	/**
	 * Fills one orderMap across all workflow lines. Lines whose key map lacks ShipmentKey are
	 * skipped, so input without such lines returns an empty map. The flags are read again for each
	 * line, so two shipments in one message can be handled in different modes.
	 */
	@Override
	public Map getMessageLines(YFSContext oEnv, YFSWorkFlowMessageData oWFMessageData) 
	{
		Map orderMap = new HashMap();
		String sShipmentKey = null;
		YFS_Shipment oShipment = null;
		boolean forShipConfirmation = false;
		boolean forUnconfirm 		= false;
		for(int i=0;i<oWFMessageData.getMessageLineList().size(); i++)
		{
			YFSWorkFlowMessageLine oStruct = (YFSWorkFlowMessageLine) oWFMessageData.getMessageLineList().get(i);
			Map keyMap = oStruct.getKeyMap();
			if(keyMap.containsKey("ShipmentKey"))
			{
				sShipmentKey = (String)keyMap.get("ShipmentKey");
				oShipment = YDMFactory.getInstance().getShipment(oEnv, sShipmentKey);
				// Only the exact value "Y" turns a flag on; a missing or different value leaves it
				// false.
				if (YFCUtils.equals("Y",(String)keyMap.get("ShipConfirmationFlag")))
					forShipConfirmation = true;
				else
					forShipConfirmation = false;
				if (YFCUtils.equals("Y",(String)keyMap.get("UnshipFlag")))
					forUnconfirm = true;
				else
					forUnconfirm = false;
				getOrderMessageMapForShipment(oEnv,oStruct,oShipment,orderMap,forShipConfirmation,forUnconfirm) ;
			}
		}	
		return (orderMap);
	}
	
	/**
	 * Creates or merges one message line per distinct tag serial key and returns the summed serial
	 * quantity. similarMessageLinesMap is local, so merging happens only within the list passed
	 * in; the same tag in two containers gives two message lines. Example: serials of 2 and 3 with
	 * equal keys give one line of quantity 5, and 5 is returned.
	 */
	private double addTagSerialsToOrderMap(YFSContext oEnv,YFS_Shipment_Line oShipmentLine,List tagSerialList,Map orderMap,YFSWorkFlowMessageLine oWorkFlowMessageLine,boolean forShipConfirmation,boolean isShipmentShipped,boolean bForUnconfirm)
	{
		YFSOrderMessageLine orderMessageLine 		= null;
		Map similarMessageLinesMap					= new HashMap();
		
		double dTotTagSerialQty = 0.0; 	
		Iterator oIter = tagSerialList.iterator();
		while(oIter.hasNext())
		{
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
			String sTagSerialKey	= getTagSerialKeyForOrderMessageLine(oEnv,oTagSerial,oShipmentLine,forShipConfirmation,isShipmentShipped);
			// The lookup key is built from the serial and shipment line, while the stored key
			// comes from getOrderMessageLineKey on the built message line; both strings must agree
			// or every serial yields a separate line.
			orderMessageLine = (YFSOrderMessageLine)similarMessageLinesMap.get(sTagSerialKey);
			if(!YFCObject.isVoid(orderMessageLine))
			{
				updateQuatityAndWeight( oEnv, orderMessageLine, oShipmentLine,oTagSerial);			
			}
			else
			{
				orderMessageLine = fillOrderMessageLineForParent(oEnv,forShipConfirmation,isShipmentShipped,bForUnconfirm,oShipmentLine,oTagSerial);
				orderMessageLine.setListenedToStatus(oWorkFlowMessageLine.getDropStatus());   //set dropstatus tobe used as listenedto status
				orderMessageLine.setWorkFlowMessageLine(oWorkFlowMessageLine);
				this.addLineToOrderMessage(orderMap,orderMessageLine); 
				this.addLineToSimilarMessageLinesMap(oEnv,similarMessageLinesMap,orderMessageLine,forShipConfirmation,isShipmentShipped);
			}
			// Counted for both merged and new lines, so the total covers every serial in the list;
			// the caller uses it to find the untagged remainder.
			dTotTagSerialQty += oTagSerial.getQuantity();
		}
		if(_cat.isDebugEnabled())
		{
			_cat.debug("Similar Order Message Line Map Size :" + similarMessageLinesMap.size());
			_cat.debug("Total Tag Serials :" + dTotTagSerialQty);
		}
		return dTotTagSerialQty;
	}
	/**
	 * Adds the whole serial quantity and the serial's share of the shipment line net weight.
	 * Example: net weight 12, actual quantity 4, serial of 1 gives ratio 0.25 and adds 3.0. A net
	 * weight not above zero is added unscaled.
	 */
	private void updateQuatityAndWeight( YFSContext env,YFSOrderMessageLine orderMessageLine ,YFS_Shipment_Line shipmentLine,YFS_Shipment_Tag_Serial tagSerial)
	{
		orderMessageLine.setQuantity(orderMessageLine.getQuantity() + tagSerial.getQuantity()); 
		double netWeightToAdd = shipmentLine.getNet_Weight();
		if(YFCDoubleUtils.greaterThan(netWeightToAdd, 0.0))
    	{
    		double tagSerialRatio =  tagSerial.getQuantity()/shipmentLine.getShipmentLineActualQuantity();  
    		netWeightToAdd= YFCDoubleUtils.roundOff(netWeightToAdd*tagSerialRatio,4);
    	}
		orderMessageLine.setNetWeight(orderMessageLine.getNetWeight()+netWeightToAdd);  
		
	}
	/**
	 * Builds the lookup key from raw shipment line and serial fields, following the values
	 * fillOrderMessageLineForParent copies into a message line, so it equals
	 * getOrderMessageLineKey for the line that serial would create. Fields are pipe-separated, and
	 * a null field appends the text "null".
	 */
	private String getTagSerialKeyForOrderMessageLine(YFSContext env, YFS_Shipment_Tag_Serial tagSerial,YFS_Shipment_Line oShipmentLine,boolean forShipConfirmation,boolean isShipmentShipped)
	{
		StringBuffer sKey = new StringBuffer();
		sKey.append(oShipmentLine.getOrder_Header_Key()).append("|");
		sKey.append(oShipmentLine.getOrder_Line_Key()).append("|");
		sKey.append(oShipmentLine.getOrder_Release_Key()).append("|");	
		
		if(forShipConfirmation)
		{
			//Requested Tag No may be null
			sKey.append(oShipmentLine.getRequested_Tag_No()).append("|");
		    sKey.append(tagSerial.getTag_Number()).append("|");
		    sKey.append(tagSerial.getShip_By_Date().getYTimestamp()).append("|");
		    // Stands for the base drop status that fillOrderMessageLineForParent sets under ship
		    // confirmation and that getOrderMessageLineKey appends in the same position.
		    sKey.append("3700").append("|");
		}
		else
		{
		    // Outside ship confirmation getOrderMessageLineKey appends the from tag number, which
		    // is the tag serial's tag number, and when shipped also the from ship by date.
		    sKey.append(tagSerial.getTag_Number()).append("|");
		    if(isShipmentShipped)
		        sKey.append(tagSerial.getShip_By_Date().getYTimestamp()).append("|");
		}
		// Ending with the shipment and shipment line keys keeps serials of different shipment
		// lines from merging.
		sKey.append(oShipmentLine.getShipment_Key()).append("|");
		sKey.append(oShipmentLine.getShipment_Line_Key()).append("|");
		if(_cat.isDebugEnabled())
			_cat.debug("Tag Serial Key :"+ sKey.toString());
		return sKey.toString();
	}
	private void addLineToSimilarMessageLinesMap(YFSContext env, Map similarMessageLinesMap, YFSOrderMessageLine orderMessageLine,boolean forShipConfirmation,boolean isShipmentShipped)
	{
		String sOrderMessageLineKey = getOrderMessageLineKey(env,orderMessageLine,forShipConfirmation,isShipmentShipped);
		if(_cat.isDebugEnabled())
			_cat.debug("Adding Order Message Line Key To Map:"+ sOrderMessageLineKey);
		similarMessageLinesMap.put(sOrderMessageLineKey, orderMessageLine);
	}
	/**
	 * Field order and conditions must stay in step with getTagSerialKeyForOrderMessageLine;
	 * changing one without the other stops merging.
	 */
	private String getOrderMessageLineKey(YFSContext env, YFSOrderMessageLine orderMessageLine,boolean forShipConfirmation,boolean isShipmentShipped)
	{
		StringBuffer sKey = new StringBuffer();
		sKey.append(orderMessageLine.getOrderHeaderKey()).append("|");
		sKey.append(orderMessageLine.getOrderLineKey()).append("|");
		sKey.append(orderMessageLine.getOrderReleaseKey()).append("|");
		sKey.append(orderMessageLine.getFromTagNo()).append("|");
		if(forShipConfirmation )
		{
		    sKey.append(orderMessageLine.getToTagNo()).append("|");
		    sKey.append(orderMessageLine.getToShipByDate().getYTimestamp()).append("|");
		    sKey.append(orderMessageLine.getBaseDropStatus()).append("|");
		}
		else if(isShipmentShipped)
		{
		    sKey.append(orderMessageLine.getFromShipByDate().getYTimestamp()).append("|");
		}
		sKey.append(orderMessageLine.getShipmentHeaderKey()).append("|");
		sKey.append(orderMessageLine.getShipmentLineKey()).append("|");
		
		return sKey.toString();
	}
									
	/**
	 * Skips shipment lines whose order is not on the system, kit component and bundle parent
	 * lines, and lines whose order header cannot be loaded. Messages for the remaining lines are
	 * all added to orderMap.
	 */
	private void getOrderMessageMapForShipment(YFSContext oEnv, YFSWorkFlowMessageLine oWorkFlowMessageLine, YFS_Shipment oShipment,Map orderMap,boolean forShipConfirmation,boolean bForUnconfirm) 
	{
		YFS_Order_Header oOrderHeader 			 = null;
		YFS_Order_Line oOrderLine				 = null;
		boolean isShipmentShipped 				 = false;
		// A shipment counts as shipped once its confirm updates are done. This adds the ship-by
		// date to the keys and sets the from tag on tag serial messages.
		if(YFCObject.equals(oShipment.getShipment_Confirm_Updates_Done(), "Y"))
			isShipmentShipped = true;
		
		List oShipmentLineList =   oShipment.getShipmentLineList();
		YFSOrderMessageLine orderMessageLine		 = null;
		Iterator oIter = oShipmentLineList.iterator();
		while(oIter.hasNext())
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
			if(!oShipmentLine.isOrderAvailableOnSystem())
				continue;
			_cat.debug(" shipmentline no = " + oShipmentLine.getShipment_Line_No());
			if(oShipmentLine.isComponentLine()||oShipmentLine.isBundleParentLine())
			{
				_cat.verbose("LK Kit Component / Bundle Parent Line found - hence not forming msg line for this line");
				continue;
			}
			oOrderHeader =  OMPFactory.getInstance().getOrderHeader(oEnv, oShipmentLine.getOrder_Header_Key(), null,null,null,null) ;
			if(YFCCommon.isVoid(oOrderHeader))
			{
				continue;		
			}
			oOrderLine = oOrderHeader.getOrderLine(oEnv, oShipmentLine.getOrder_Line_Key(),0l,0l) ;
			// With no mode active, tags are ignored: each line gives one line-level message at
			// full quantity, registered with the shipment key.
			if(!forShipConfirmation && !isShipmentShipped &&!bForUnconfirm)
			{
				orderMessageLine = fillOrderMessageLineForLine(oEnv,oShipmentLine,forShipConfirmation,bForUnconfirm);
				orderMessageLine.setListenedToStatus(oWorkFlowMessageLine.getDropStatus());   //set dropstatus tobe used as listenedto status
				orderMessageLine.setWorkFlowMessageLine(oWorkFlowMessageLine);
				orderMessageLine.registerTag("ShipmentKey", oShipment.getShipment_Key());
				this.addLineToOrderMessage(orderMap,orderMessageLine);
			}
			else if(YFCObject.equals(oOrderLine.getKit_Code(),"LK"))
			{
				handleLogicalKitLine(oEnv,  oShipmentLine, oOrderLine, orderMap,oWorkFlowMessageLine,forShipConfirmation,isShipmentShipped,bForUnconfirm);
			}
			else 
			{
				handleRegularShipmentLine(oEnv,  oShipmentLine, oOrderLine, orderMap,oWorkFlowMessageLine,forShipConfirmation,isShipmentShipped,bForUnconfirm);
			}
	
		}
	}
	/**
	 * Handles serials outside containers first, then each container's serials, summing all their
	 * quantities.
	 */
	private void handleRegularShipmentLine(YFSContext oEnv, YFS_Shipment_Line oShipmentLine,YFS_Order_Line oOrderLine, Map orderMap, YFSWorkFlowMessageLine oWorkFlowMessageLine, boolean forShipConfirmation, boolean isShipmentShipped, boolean bForUnconfirm)
	{
		YFSOrderMessageLine orderMessageLine		 = null;
		List unContainerizedTagSerialList 			 = oShipmentLine.getShipmentTagSerialList();   
		double dTotTagSerialQty = addTagSerialsToOrderMap(oEnv, oShipmentLine, unContainerizedTagSerialList, orderMap,oWorkFlowMessageLine,forShipConfirmation,isShipmentShipped,bForUnconfirm);
		
		List oContainerDetailList 					 = oShipmentLine.getContainerDetailList();
		Iterator oIter2 							 = oContainerDetailList.iterator();
		while(oIter2.hasNext())
		{
			YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter2.next();
			List containerizedTagSerialList  = oContainerDetail.getShipmentTagSerialList();
			dTotTagSerialQty += addTagSerialsToOrderMap(oEnv, oShipmentLine, containerizedTagSerialList, orderMap,oWorkFlowMessageLine,forShipConfirmation,isShipmentShipped,bForUnconfirm);
		}

		//Remaining quantity not covered by tag serials
		if(!YFCDoubleUtils.equals(dTotTagSerialQty,oShipmentLine.getShipmentLineActualQuantity()))
		{
			orderMessageLine = fillOrderMessageLineForLine(oEnv,oShipmentLine,forShipConfirmation,bForUnconfirm);
			orderMessageLine.setQuantity(oShipmentLine.getShipmentLineActualQuantity() - dTotTagSerialQty);
			orderMessageLine.setListenedToStatus(oWorkFlowMessageLine.getDropStatus());
			orderMessageLine.setWorkFlowMessageLine(oWorkFlowMessageLine); 
			this.addLineToOrderMessage(orderMap,orderMessageLine);			
		}
		
	}
	
	/**
	 * Builds one parent message at the full shipment line quantity. For each component shipment
	 * line, it attaches one kit line per tag serial, including serials inside containers, plus an
	 * untagged kit line for any shortfall.
	 */
	private void handleLogicalKitLine(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Order_Line oOrderLine, Map orderMap, YFSWorkFlowMessageLine oWorkFlowMessageLine, boolean forShipConfirmation, boolean isShipmentShipped, boolean bForUnconfirm)
	{
		YFSOrderMessageKitLine oKitMessageLine 	 = null;
		YFSOrderMessageLine orderMessageLine		 = null;
		orderMessageLine = fillOrderMessageLineForLine(oEnv,oShipmentLine,forShipConfirmation,bForUnconfirm);		
		List colKitMessageLine = new ArrayList();
		Iterator oIter1  = oShipmentLine.getComponentShipmentLineList().iterator();
		while (oIter1.hasNext()) //for each component, succeeded by for each tag
		{
			YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line)oIter1.next();
			List tmpTagSerialList = oComponentShipmentLine.getAllShipmentTagSerialList();
			double dTotComponentTagSerialQty = 0.0;
			Iterator oIter = tmpTagSerialList.iterator();
			while(oIter.hasNext())
			{
				YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
				dTotComponentTagSerialQty+=oTagSerial.getQuantity();
				oKitMessageLine = new YFSOrderMessageKitLine();
				oKitMessageLine.setItemId(oComponentShipmentLine.getItem_Id());
				oKitMessageLine.setProductClass(oComponentShipmentLine.getProduct_Class());
				oKitMessageLine.setUOM(oComponentShipmentLine.getUom());
				oKitMessageLine.setQuantity(oTagSerial.getQuantity());
				oKitMessageLine.setTagNo(oTagSerial.getTag_Number());
				oKitMessageLine.setShipByDate(oTagSerial.getShip_By_Date());
				colKitMessageLine.add(oKitMessageLine);
			}
			// Example: component actual quantity 5 with serials totaling 2 adds an untagged kit
			// line of 3. When the serials meet or exceed the actual quantity, nothing is added.
			if(YFCDoubleUtils.lessThan(dTotComponentTagSerialQty,oComponentShipmentLine.getShipmentLineActualQuantity()))
			{
				oKitMessageLine = new YFSOrderMessageKitLine();
				oKitMessageLine.setItemId(oComponentShipmentLine.getItem_Id());
				oKitMessageLine.setProductClass(oComponentShipmentLine.getProduct_Class());
				oKitMessageLine.setUOM(oComponentShipmentLine.getUom());
				oKitMessageLine.setQuantity(oComponentShipmentLine.getShipmentLineActualQuantity()-dTotComponentTagSerialQty);
				colKitMessageLine.add(oKitMessageLine);							
			}
		}
		orderMessageLine.setOrderMsgKitLinesList(colKitMessageLine);
		orderMessageLine.setQuantity(oShipmentLine.getShipmentLineActualQuantity());
		orderMessageLine.setListenedToStatus(oWorkFlowMessageLine.getDropStatus());   
		orderMessageLine.setWorkFlowMessageLine(oWorkFlowMessageLine); 
		this.addLineToOrderMessage(orderMap,orderMessageLine);
	}
	/**
	 * Builds a line-level message at full shipment line quantity and full net weight, matched on
	 * the requested tag. Ship confirmation takes precedence over unconfirm when choosing the base
	 * drop status; with neither, none is set.
	 */
	private YFSOrderMessageLine fillOrderMessageLineForLine(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, boolean bConfirmShip,boolean bForUnconfirm)
	{
		YFSOrderMessageLine orderMessageLine = new YFSOrderMessageLine();
		orderMessageLine.setOrderHeaderKey(oShipmentLine.getOrder_Header_Key());
		orderMessageLine.setOrderLineKey(oShipmentLine.getOrder_Line_Key());
		orderMessageLine.setOrderReleaseKey(oShipmentLine.getOrder_Release_Key());
		orderMessageLine.setQuantity(oShipmentLine.getShipmentLineActualQuantity());
		orderMessageLine.setNetWeight(oShipmentLine.getNet_Weight());
		orderMessageLine.setNetWeightUom(oShipmentLine.getNet_Weight_Uom());
		orderMessageLine.setExactMatchFromTagNo("Y");
		orderMessageLine.setFromTagNo(oShipmentLine.getRequested_Tag_No());
		if(bConfirmShip)
		{
			orderMessageLine.setToExpectedDeliveryDate(oShipmentLine.getShipment().getExpected_Delivery_Date());  
			orderMessageLine.setToExpectedShipDate(oShipmentLine.getShipment().getExpected_Shipment_Date());
            orderMessageLine.setBaseDropStatus("3700");
		}
		else if(bForUnconfirm)
		{
			orderMessageLine.setBaseDropStatus("3350");
		}
		orderMessageLine.setValidateChainedLine(false);  
		orderMessageLine.setShipmentHeaderKey(oShipmentLine.getShipment_Key());  
		orderMessageLine.setShipmentLineKey(oShipmentLine.getShipment_Line_Key());   
		//If the shipped item differs from the ordered item
		if(!YFCCommon.equals(oShipmentLine.getItem_Id(),oShipmentLine.getOrderLine().getItem_Id()))
		{
			// The to item and UOM are set only when the shipped item is a substitute; otherwise
			// the message keeps the ordered item.
			orderMessageLine.setToItemId(oShipmentLine.getItem_Id());
			orderMessageLine.setToUom(oShipmentLine.getUom());
		}
		return orderMessageLine;
	}	
	/**
	 * Builds a message for one tag serial at that serial's quantity, the first of any merged
	 * group; later serials with the same key are added by updateQuatityAndWeight.
	 */
	private YFSOrderMessageLine fillOrderMessageLineForParent(YFSContext oEnv,boolean forShipConfirmation,boolean isShipmentShipped,boolean bForUnconfirm, YFS_Shipment_Line oShipmentLine, YFS_Shipment_Tag_Serial oTagSerial)
	{
		YFSOrderMessageLine orderMessageLine = new YFSOrderMessageLine();
		orderMessageLine.setOrderHeaderKey(oShipmentLine.getOrder_Header_Key());
		orderMessageLine.setOrderLineKey(oShipmentLine.getOrder_Line_Key());
		orderMessageLine.setOrderReleaseKey(oShipmentLine.getOrder_Release_Key());
		orderMessageLine.setQuantity(oTagSerial.getQuantity());  
		orderMessageLine.setValidateChainedLine(false);  
		//Proportionate Weight being Passed
		 double netWeight = oShipmentLine.getNet_Weight();
		 // Example: net weight 8, actual quantity 4, serial of 3 gives ratio 0.75 and a weight of
		 // 6.0, rounded to four decimals. A weight not above zero is passed through.
		 if(YFCDoubleUtils.greaterThan(netWeight, 0.0))
    	 {
    		 double tagSerialRatio =  oTagSerial.getQuantity()/oShipmentLine.getShipmentLineActualQuantity();  
    		 netWeight= YFCDoubleUtils.roundOff(netWeight*tagSerialRatio,4);
    	 }
		orderMessageLine.setNetWeight(netWeight);  
		orderMessageLine.setNetWeightUom(oShipmentLine.getNet_Weight_Uom()); 
		orderMessageLine.setExactMatchFromTagNo("Y");
		// Under ship confirmation, the requested tag is matched as the from tag and the serial's
		// tag and date become the to values.
		if(forShipConfirmation) 
		{
			orderMessageLine.setFromTagNo(oShipmentLine.getRequested_Tag_No());
			orderMessageLine.setToTagNo(oTagSerial.getTag_Number());
			orderMessageLine.setTagCriteria(oTagSerial);
			orderMessageLine.setToShipByDate(oTagSerial.getShip_By_Date().getYTimestamp());
			orderMessageLine.setToExpectedDeliveryDate(oShipmentLine.getShipment().getExpected_Delivery_Date());  
			orderMessageLine.setToExpectedShipDate(oShipmentLine.getShipment().getExpected_Shipment_Date());
            orderMessageLine.setBaseDropStatus("3700");
		}
		else
		{
			// Callers reach here only with unconfirm or shipped set, so the from tag and date
			// always come from the serial. Only unconfirm sets the base drop status.
			if(bForUnconfirm)
			{
				orderMessageLine.setFromTagNo(oTagSerial.getTag_Number());
				orderMessageLine.setFromShipByDate(oTagSerial.getShip_By_Date().getYTimestamp());
				orderMessageLine.setBaseDropStatus("3350");
			}
			if(isShipmentShipped)
			{
				orderMessageLine.setFromTagNo(oTagSerial.getTag_Number());
				orderMessageLine.setFromShipByDate(oTagSerial.getShip_By_Date().getYTimestamp());
			}
		}
		orderMessageLine.setShipmentHeaderKey(oShipmentLine.getShipment_Key());
		orderMessageLine.setShipmentLineKey(oShipmentLine.getShipment_Line_Key());
		return orderMessageLine;
	}
	
}
