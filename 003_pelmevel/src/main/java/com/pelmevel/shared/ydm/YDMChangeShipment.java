package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public interface YDMChangeShipment {



	/**
	 * Please refer to api: YDMChangeShipment(createShipment)<br>
	 * with the input
	 * 
	 * <pre>
	 * &lt;Shipment DocumentType = &quot;01&quot; EnterpriseKey = &quot;yfs&quot; ActualWeight = &quot;0&quot; ActualVolume = &quot;0&quot;
	 * ShipNode = &quot;SHP-SBD&quot; Status = &quot;0001.50.1000.100&quot; OrderHeaderKey = &quot;SBD-1.1-120502090345&quot; ShipmentNo
	 * = &quot;CH03&quot; ToAddress = &quot;100 Example St&quot; &gt;
	 * &lt;ShipmentLines&gt;
	 * &lt;ShipmentLine ItemID = &quot;CHAIR-01&quot; OrderLineKey = &quot;test_c_120502090458_2&quot; ProductClass = &quot;A&quot; Quantity =
	 * &quot;1&quot; UnitOfMeasure = &quot;EACH&quot; /&gt;
	 * &lt;/ShipmentLines&gt;
	 * &lt;/Shipment&gt;
	 * </pre>
	 * 
	 */
		
	public YFCDocument createShipment(YFSContext oEnv, YFCDocument inDoc);


	/**
	 * Please refer to api: YDMChangeShipment(createShipment)<br>
	 * with the input
	 * 
	 * <pre>
	 * &lt;Shipment DocumentType = &quot;01&quot; EnterpriseKey = &quot;yfs&quot; ActualWeight = &quot;0&quot; ActualVolume = &quot;0&quot;
	 * ShipNode = &quot;SHP-SBD&quot; Status = &quot;0001.50.1000.100&quot; OrderHeaderKey = &quot;SBD-1.1-120502090345&quot; ShipmentNo
	 * = &quot;CH03&quot; ToAddress = &quot;100 Example St&quot; &gt;
	 * &lt;ShipmentLines&gt;
	 * &lt;ShipmentLine ItemID = &quot;CHAIR-01&quot; OrderLineKey = &quot;test_c_120502090458_2&quot; ProductClass = &quot;A&quot; Quantity =
	 * &quot;1&quot; UnitOfMeasure = &quot;EACH&quot; /&gt;
	 * &lt;/ShipmentLines&gt;
	 * &lt;/Shipment&gt;
	 * </pre>
	 * 
	 */
		
	public YFCDocument createShipment(YFSContext oEnv, YFCDocument inDoc, boolean checkOrderRelease);


	/**
	 * Please refer to api: YDMChangeShipment(changeShipment)<br>
	 * with the input
	 * 
	 * <pre>
	 * 
	 * Here user is only able to change the four attributes of shipment
	 * which was given to him through "getShopmentDetails".
	 * 
	 * &lt;Shipment Status = &quot;50&quot; ShipmentNo=&quot;snCH01&quot;&gt;
	 * &lt;ShipmentLines&gt;
	 * &lt;ShipmentLine OrderLineKey = &quot;test_c_120502090458_2&quot; Quantity =
	 * &quot;1&quot;/&gt;
	 * &lt;/ShipmentLines&gt;
	 * &lt;/Shipment&gt;
	 * </pre>
	 * For example if a consolidated shipment was made of quantity 4 and only one was going for shipment.
	 * Then in that case the qty should be made 4.
	 * 
	 * @param inDoc
	 */
		
	public YFCDocument changeShipment(YFSContext oEnv, YFCDocument inDoc);


	/**
	 * Please refer to api: YDMChangeShipment(changeShipment)<br>
	 * with the input
	 * 
	 * <pre>
	 * 
	 * Here user is only able to change the four attributes of shipment
	 * which was given to him through "getShopmentDetails".
	 * 
	 * &lt;Shipment Status = &quot;50&quot; ShipmentNo=&quot;snCH01&quot;&gt;
	 * &lt;ShipmentLines&gt;
	 * &lt;ShipmentLine OrderLineKey = &quot;test_c_120502090458_2&quot; Quantity =
	 * &quot;1&quot;/&gt;
	 * &lt;/ShipmentLines&gt;
	 * &lt;/Shipment&gt;
	 * </pre>
	 * For example if a consolidated shipment was made of quantity 4 and only one was going for shipment.
	 * Then in that case the qty should be made 4.
	 * 
	 * @param inDoc
	 */
		
	public YFCDocument changeShipment(YFSContext oEnv, YFCDocument inDoc,boolean checkOrderRelease);


	/**
	 * 
	 * This API should be called when all the logical shipments which were shipped in that case should be consolidated in the physical shipment.<br>
	 * For example if a consolidated shipment is yet to be shipped and some failure comes
	 * now this being the scenario that the user have a consolidated shipment of certain amount but the actual shipping date has not yet come. Now all the shipment should be physical rolled back.<br>
	 * 
	 * @param inDoc
	 */
	public YFCDocument confirmShipment(YFSContext oEnv, YFCDocument inDoc);

	/**
	 * 
	 * This API should be called when all the logical shipments which were shipped in that case should be consolidated in the physical shipment.<br>
	 * For example if a consolidated shipment is yet to be shipped and some failure comes
	 * now this being the scenario that the user have a consolidated shipment of certain amount but the actual shipping date has not yet come. Now all the shipment should be physical rolled back.<br>
	 * @param inDoc
	 */
	public YFCDocument confirmShipment(YFSContext oEnv, YFCDocument inDoc , boolean checkOrderRelease);



	/**
	 * The cache getters return records already read within env, so repeated lookups of one key
	 * avoid another read.
	 */
	public YFS_Order_Header getOrderHeaderFromCache(YFSContext env, String key);
	public YFS_Order_Line getOrderLineFromCache(YFSContext env, String key);
	public YFS_Order_Release getOrderReleaseFromCache(YFSContext env, String key);
	/**
	 * Fill elemShipment with attributes
	 * taken from oOrderRelease.
	 * @param elemShipment
	 * @param oOrderRelease
	 */
	public void fillShipmentAttributesFromOrderRelease(
			YFSContext env, YFCElement elemShipment, YFS_Order_Release oOrderRelease);
	
	/**
	 * Brings the work order in line with the shipment identified by shipmentKey.
	 */
	public void synchWorkOrder(YFSContext oEnv, String shipmentKey);
	/**
	 * When set, shipment changes are applied without the matching updates on the order.
	 */
	public void setDontDoOrderUpdates(boolean bool);
	/**
	 * When set, shipment events are held back; raiseEventsForShipment can raise them afterwards
	 * for one shipment.
	 */
	public void setDontRaiseEvents(boolean bool);
	public void raiseEventsForShipment(YFSContext env, YFS_Shipment shipment );


}
