package com.pelmevel.omp.business.sim;

import com.pelmevel.omp.business.sim.OMPSIMUpdateLocnInvStruct.OMPSIMUpdateLocnInvRestStruct;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.sim.YCPSIMApiManager;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains methods specific to receipt of
 * orders if SIM is enabled.
 *
 */
public class OMPSIMReceiveOrderManager implements OMPErrorCodes {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPSIMReceiveOrderManager.class);


	/**
	 * Method to populate the SIM inventory update struct with the
	 * receipt lines to be posted to SIM server. Serialized receipt lines
	 * sharing the same attributes are grouped into one struct.
	 * @param oCtx context
	 * @param oSIMInvUpdStruct struct to add to, may be null
	 * @param oReceipt receipt header
	 * @param oReceiptLineList receipt lines to add
	 * @return the populated struct, or the input struct if SIM is not enabled
	 */
	public static OMPSIMUpdateLocnInvStruct populateSIMInvUpdStruct(YFSContext oCtx, OMPSIMUpdateLocnInvStruct oSIMInvUpdStruct, YFS_Receipt_Header oReceipt, List<YFS_Receipt_Line> oReceiptLineList) {
		cat.beginTimer("populateSIMInvUpdStructList");
		try {
			// SIM enablement is checked for the receipt's receiving node. When SIM is disabled,
			// the input struct is returned unchanged, even if it is null.
			if(!YCPSIMApiManager.getInstance().isSIMEnabled(oCtx,oReceipt.getReceivingNode(),oReceipt.getReceivingNode_Key())) {
				//SIM not enabled, return input struct as it is.
				return oSIMInvUpdStruct;
			}
			cat.debug("SIM Enabled. Preparing inventory update/remove struct...");
			// count is used only for the debug log. It counts structs created, not receipt lines.
			int count = 0;//Number of struct
			// This map is local to one call. Serialized lines are grouped only within
			// oReceiptLineList, and structs already in a passed-in struct are never merged with
			// the new lines.
			Map<String,OMPSIMUpdateLocnInvRestStruct> serialStructMap = new HashMap<String,OMPSIMUpdateLocnInvRestStruct>();
			//Iterate over each receipt line
			for(YFS_Receipt_Line oRL:oReceiptLineList) {

				if(YFCCommon.isVoid(oRL.getItem_Id())) {
					//Receipt line without item? nothing to do.
					continue;
				}
				// The struct is created only once a line with an item is found. If the list is
				// empty, or every line has no item, a null input struct is returned as null.
				if(oSIMInvUpdStruct == null ) {
					//Struct is not initialised yet. Initialise it.
					oSIMInvUpdStruct = new OMPSIMUpdateLocnInvStruct();
				}
				if(YFCCommon.isVoid(oRL.getSerial_No())) {
					//Not a serialized product, prepare new struct for update.
					OMPSIMUpdateLocnInvRestStruct oSIMStruct = oSIMInvUpdStruct.new OMPSIMUpdateLocnInvRestStruct();
					List<YFS_Receipt_Line> oRLList = new ArrayList<YFS_Receipt_Line>();
					oRLList.add(oRL);
					oSIMStruct.setRLList(oRLList);
					oSIMInvUpdStruct.addToSIMUpdInvRestStructList(oSIMStruct);
					count++;
					continue;
				}
				//This is serialized product..
				if(oRL.getQuantity() > 1d) {
					cat.warn("SIM Enabled. ReceiptLine for SerialNo " + oRL.getSerial_No() + " has quantity " + oRL.getQuantity() );
				}
				//Prepare key of serial struct map
				String key = getSerialMapKey(oRL);
				OMPSIMUpdateLocnInvRestStruct oSIMStruct =  serialStructMap.get(key);
				if(oSIMStruct != null) {
					//Struct for these attributes already exists in serialStructMap,
					//add this Receipt Line to the list of receipt lines
					oSIMStruct.getRLList().add(oRL);
				}
				else {
					//Struct for these attributes does not exist in serialStructMap,
					//prepare struct and add receipt line to it's rllist
					oSIMStruct = oSIMInvUpdStruct.new OMPSIMUpdateLocnInvRestStruct();
					List<YFS_Receipt_Line> oRLList = new ArrayList<YFS_Receipt_Line>();
					oRLList.add(oRL);
					oSIMStruct.setRLList(oRLList);
					oSIMInvUpdStruct.addToSIMUpdInvRestStructList(oSIMStruct);
					//Add this struct to serial struct map
					serialStructMap.put(key, oSIMStruct);
					count++;
				}

			}
			cat.debug("SIM Enabled. Number of structs prepared - " + count);
			return oSIMInvUpdStruct;
		}
		finally {
			// The timer is ended in finally, so it also closes on the early return when SIM is
			// disabled.
			cat.endTimer("populateSIMInvUpdStructList");
		}
	}

	/**
	 * Builds the key used to group serialized receipt lines. The key is built
	 * from the receipt line attributes (shipment line, container, lot, batch,
	 * segment and segment type), so lines with the same attributes share one
	 * struct with a list of serialNos.
	 *
	 * @param oRL, YFS_Receipt_Line Object
	 * @return the grouping key
	 */
	private static String getSerialMapKey(YFS_Receipt_Line oRL) {
		YFS_Shipment_Line oSL = oRL.getShipmentLine();
		String shipmentLineKey = oRL.getShipment_Line_Key();
		String shipmentContainerKey = (YFCCommon.isVoid(oRL.getShipment_Container_Key()))?"":oRL.getShipment_Container_Key().trim();
		String lotNo = (YFCCommon.isVoid(oRL.getLot_Number()))?"":oRL.getLot_Number().trim();
		String batchNo = (YFCCommon.isVoid(oRL.getBatch_No()))?"":oRL.getBatch_No().trim();
		String segment = ((YFCCommon.isVoid(oSL) == false) && (YFCCommon.isVoid(oSL.getSegment()) == false))? oSL.getSegment().trim() : "";
		String segmentType = ((YFCCommon.isVoid(oSL) == false)&& (YFCCommon.isVoid(oSL.getSegment_Type())== false))?oSL.getSegment_Type().trim():"";
		// Void parts become empty text, and the other parts except the shipment line key are
		// trimmed. For example, shipment line SL1, lot "L7 ", with no container, batch or shipment
		// line, gives SL1||||L7||||||. A null shipment line key appears as the text null.
		return shipmentLineKey + "||" + shipmentContainerKey +"||" + lotNo +"||" + batchNo +"||" + segment +"||" + segmentType;
	}

	/**
	 * Method which returns add location inventory API input
	 * for a group of receipt lines.
	 * @param oRLList receipt lines sharing the same attributes
	 * @param forreceive true when receiving, false otherwise
	 * @return
	 */
	public static String getUpdateLocationInputForReceiptLine(List<YFS_Receipt_Line> oRLList, boolean forreceive) {
		cat.beginTimer("getUpdateLocationInputForReceiptLine");
		try {
			StringBuffer sbf = new StringBuffer();
			// The first line stands for the whole group, and every non-serial field is taken from
			// it. The list must not be empty.
			YFS_Receipt_Line oRL = oRLList.get(0);
			YFS_Shipment_Line oSL = oRL.getShipmentLine();
			double quantity = 0;
			if(forreceive) {
				quantity = oRL.getQuantity();
			}
			else {
				// When not receiving, the quantity sent is the part not received. For example,
				// original 10 and quantity 4 give 6.
				quantity = oRL.getOriginal_Quantity() - oRL.getQuantity();
			}


			sbf.append("{");

				sbf.append("\"adjustmentReferences\": {");
				if(!YFCCommon.isVoid(oRL.getOrder_No()))
					sbf.append("   \"orderNo\" : \"" + oRL.getOrder_No() + "\",");
				if(!YFCCommon.isVoid(oRL.getReceipt()) && !YFCCommon.isVoid(oRL.getReceipt().getReceipt_No()))
					sbf.append("   \"receiptNo\" : \"" + oRL.getReceipt().getReceipt_No() + "\",");
				if(!YFCCommon.isVoid(oRL.getReceipt()) && !YFCCommon.isVoid(oRL.getReceipt().getShipment()) && !YFCCommon.isVoid(oRL.getReceipt().getShipment().getShipment_No()))
					sbf.append("   \"shipmentNo\" : \"" + oRL.getReceipt().getShipment().getShipment_No() + "\",");
				// adjustmentType is always written last in the references, without a comma, so
				// each optional reference before it can end with one.
				sbf.append("   \"adjustmentType\" : \"RECEIVING\"");
				sbf.append(" },");

				if(!YFCCommon.isVoid(oRL.getBatch_No()))
					sbf.append("\"batchNo\": \"" + oRL.getBatch_No() + "\",");
				if(!YFCCommon.isVoid(oRL.getDisposition_Code()))
					sbf.append("\"inventoryStatus\": \"" + oRL.getDisposition_Code() + "\",");
				if(!YFCCommon.isVoid(oRL.getLot_Number()))
					sbf.append("\"lotNo\": \"" + oRL.getLot_Number() + "\",");
				if(!YFCCommon.isVoid(oRL.getLot_Manufacture_Date()))
					sbf.append("\"manufacturedDate\": \"" + oRL.getLot_Manufacture_Date() + "\",");
				if(!YFCCommon.isVoid(oRL.getProduct_Class()))
					sbf.append("\"productClass\": \"" + oRL.getProduct_Class() + "\",");
				if(!YFCCommon.isVoid(oRL.getTag_Number()))
					sbf.append("\"tagNo\": \"" + oRL.getTag_Number() + "\",");
				if(!YFCCommon.isVoid(oSL) && !YFCCommon.isVoid(oSL.getSegment()))
					sbf.append("\"segment\": \"" + oSL.getSegment() + "\",");
				if(!YFCCommon.isVoid(oSL)&& !YFCCommon.isVoid(oSL.getSegment_Type()))
					sbf.append("\"segmentType\": \"" + oSL.getSegment_Type() + "\",");

				// The first line decides whether the group is serialized. The serials are taken
				// from every line in the group.
				if(!YFCCommon.isVoid(oRL.getSerial_No())){
					sbf.append("\"serials\": [");
					for(YFS_Receipt_Line oRLS : oRLList){
						sbf.append("\"" + oRLS.getSerial_No()+"\",");
					}
					// This drops the comma after the last serial. The list has at least one entry,
					// because the first line has a serial.
					sbf.deleteCharAt(sbf.length()-1);
					sbf.append("],");
				}
				// Only non-serialized lines send a quantity. For serialized lines the serials list
				// implies the count.
				if(YFCCommon.isVoid(oRL.getSerial_No()))
					sbf.append("\"addQuantity\": " + quantity + ",");

				// productId is written last, without a trailing comma, so each optional field
				// before it can end with a comma.
				sbf.append("\"unitOfMeasure\": \"" + oRL.getUom() + "\",");
				sbf.append("\"productId\": \"" + oRL.getItem_Id() + "\"");

			sbf.append("}");
			return sbf.toString();
		}
		finally {
			cat.endTimer("getUpdateLocationInputForReceiptLine");
		}
	}

	/**
	 * Method which returns remove location inventory API input
	 * for a group of receipt lines.
	 * @param oRLList receipt lines sharing the same attributes
	 * @param forreceive true when receiving, false otherwise
	 * @return
	 */
	public static String getRemoveLocationInputForReceiptLine(List<YFS_Receipt_Line> oRLList, boolean forreceive) {
		cat.beginTimer("getRemoveLocationInputForReceiptLine");
		try {
			StringBuffer sbf = new StringBuffer();
			YFS_Receipt_Line oRL = oRLList.get(0);
			double quantity = 0;
			if(forreceive) {
				quantity = oRL.getQuantity();
			}
			else {
				quantity = oRL.getOriginal_Quantity() - oRL.getQuantity();
			}

			sbf.append("{");

				sbf.append("\"adjustmentReferences\": {");
				if(!YFCCommon.isVoid(oRL.getOrder_No()))
					sbf.append("   \"orderNo\" : \"" + oRL.getOrder_No() + "\",");
				if(!YFCCommon.isVoid(oRL.getReceipt()) && !YFCCommon.isVoid(oRL.getReceipt().getReceipt_No()))
					sbf.append("   \"receiptNo\" : \"" + oRL.getReceipt().getReceipt_No() + "\",");
				if(!YFCCommon.isVoid(oRL.getReceipt()) && !YFCCommon.isVoid(oRL.getReceipt().getShipment()) && !YFCCommon.isVoid(oRL.getReceipt().getShipment().getShipment_No()))
					sbf.append("   \"shipmentNo\" : \"" + oRL.getReceipt().getShipment().getShipment_No() + "\",");
				sbf.append("   \"adjustmentType\" : \"RECEIVING\"");
				// The references close without a comma, so removeQuantity carries its own leading
				// comma and serialized lines leave valid JSON.
				sbf.append(" }");
				//Serialized receipt lines send no remove quantity.
				if(YFCCommon.isVoid(oRL.getSerial_No()))
					sbf.append(",\"removeQuantity\": " + quantity);
			sbf.append("}");
			return sbf.toString();
		}
		finally {
			cat.endTimer("getRemoveLocationInputForReceiptLine");
		}
	}

	/**
	 * Method which returns add inventory API URI for
	 * receipt lines.
	 * @param node store node
	 * @param location location, not used
	 * @return
	 */
	public static String getUpdateLocnInvURLForReceiptLine(String node,String location) {
		// location is ignored, and the add call is made at store level.
		return "/stores/" + node + "/inventory:add";
	}

	/**
	 * Method which returns remove location inventory API URI
	 * for a group of receipt lines.
	 * @param node store node
	 * @param location location to remove from
	 * @param oRLList receipt lines sharing the same attributes
	 * @return
	 */
	public static String getRemoveLocnInvURLForReceiptLine(String node, String location,List<YFS_Receipt_Line> oRLList) {
		StringBuffer sbf = new StringBuffer();
		YFS_Receipt_Line oRL = oRLList.get(0);
		YFS_Shipment_Line oSL = oRL.getShipmentLine();
		// This remove call targets a specific location. The bulk remove URL carries no location.
		sbf.append("/stores/" + node + "/locations/" + location + "/inventory:remove?");
		sbf.append("productId=" + oRL.getItem_Id());
		sbf.append("&unitOfMeasure=" + oRL.getUom());
		if(!YFCCommon.isVoid(oRL.getDisposition_Code()))
		sbf.append("&inventoryStatus=" + oRL.getDisposition_Code());
		if(!YFCCommon.isVoid(oSL) && !YFCCommon.isVoid(oSL.getSegment()))
			sbf.append("&segment=" + oSL.getSegment());
		if(!YFCCommon.isVoid(oSL)&& !YFCCommon.isVoid(oSL.getSegment_Type()))
			sbf.append("&segmentType=" + oSL.getSegment_Type());
		if(!YFCCommon.isVoid(oRL.getLot_Number()))
		sbf.append("&lotNo=" + oRL.getLot_Number());
		if(!YFCCommon.isVoid(oRL.getLot_Manufacture_Date()))
		sbf.append("&manufacturedDate=" + oRL.getLot_Manufacture_Date());
		if(!YFCCommon.isVoid(oRL.getBatch_No()))
		sbf.append("&batchNo=" + oRL.getBatch_No());
		if(!YFCCommon.isVoid(oRL.getTag_Number()))
		sbf.append("&tagNo=" + oRL.getTag_Number());
		if(!YFCCommon.isVoid(oRL.getProduct_Class()))
		sbf.append("&productClass=" + oRL.getProduct_Class());

		if(!YFCCommon.isVoid(oRL.getSerial_No())){
			sbf.append("&serials=");
			for(YFS_Receipt_Line oRLS : oRLList){
				sbf.append(oRLS.getSerial_No()+",");
			}
			// This drops the trailing comma, so the serials go as one comma-separated value, for
			// example serials=S1,S2.
			sbf.deleteCharAt(sbf.length()-1);
		}
		return sbf.toString();

	}

	/**
	 * Method which retuns initialise putaway inventory API URI
	 * for a Receipt.
	 * @param node store node
	 * @return
	 */
	public static String getInitPutawayURLForReceipt(String node) {
		return "/stores/" + node + "/putaway-tasks:generate";
	}

	//Init putaway input refers to the receiving location as the receiving dock.
	public static String getInitPutawayInputForReceipt(YFS_Receipt_Header oRH, String location) {
		cat.beginTimer("getInitPutawayInputForReceipt");
		try {
			StringBuffer sbf = new StringBuffer();
			sbf.append("{");
				sbf.append("\"receiptNo\": \"" + oRH.getReceipt_No() + "\",");
				// Only the shipment is checked here, not its shipment number.
				if(!YFCCommon.isVoid(oRH.getShipment()))
					sbf.append("\"shipmentNo\": \"" + oRH.getShipment().getShipment_No() + "\",");
				sbf.append("\"receivingDock\": \"" + location + "\",");
				sbf.append("\"receivedProducts\": [");
				Map<String, String> serialsMap = new HashMap<String, String>();

				// This is the first pass. It joins the quoted serials of each grouping key, for
				// example "S1","S2", before any entry is written.
				for(YFS_Receipt_Line oRL : oRH.getReceiptLineList()) {
					if(YFCCommon.isVoid(oRL.getItem_Id())) {
						//Receipt line without item? nothing to do.
						continue;
					}
					if(!YFCCommon.isVoid(oRL.getSerial_No())){
						String key = getSerialMapKey(oRL);
						if(YFCCommon.isVoid(serialsMap.get(key)))
							serialsMap.put(key, "\""+oRL.getSerial_No()+"\"");
						else
							serialsMap.put(key, serialsMap.get(key) + ",\""+oRL.getSerial_No() + "\"");
					}
				}
				// This is the second pass. Each non-serialized line gets its own entry. Each
				// serial group gets one entry, written at its first line, and that entry carries
				// all of the group's serials.
				for(YFS_Receipt_Line oRL : oRH.getReceiptLineList()) {

					if(YFCCommon.isVoid(oRL.getItem_Id())) {
						//Receipt line without item? nothing to do.
						continue;
					}
					YFS_Shipment_Line oSL = oRL.getShipmentLine();
					String serials = null;
					// Serialized lines take their serials from the map filled in the first pass.
					if(!YFCCommon.isVoid(oRL.getSerial_No())){
						String key = getSerialMapKey(oRL);
						if(YFCCommon.isVoid(serialsMap.get(key))){
							//Serials for this key were already written with an earlier line.
							continue;
						}
						else{
							serials = serialsMap.get(key);
							// Removing the key makes the check above skip the later lines of the
							// same group. Without it, one group would be written once per serial.
							serialsMap.remove(key);
						}
					}

					sbf.append("{");
						// receiptLineNo is sent only for non-serialized entries, because a
						// serialized entry can stand for several receipt lines.
						if(YFCCommon.isVoid(oRL.getSerial_No()))
							sbf.append("\"receiptLineNo\": \"" + oRL.getReceipt_Line_No() + "\",");
						if(!YFCCommon.isVoid(oSL))
							sbf.append("\"shipmentLineNo\": \"" + oSL.getShipment_Line_No() + "\",");
						if(!YFCCommon.isVoid(oRL.getLPN_No()))
							sbf.append("\"containerNo\": \"" + oRL.getLPN_No() + "\",");
						if(!YFCCommon.isVoid(oRL.getProduct_Class()))
							sbf.append("\"productClass\": \"" + oRL.getProduct_Class() + "\",");
						if(!YFCCommon.isVoid(oRL.getDisposition_Code()))
							sbf.append("\"inventoryStatus\": \"" + oRL.getDisposition_Code() + "\",");
						if(!YFCCommon.isVoid(oRL.getBatch_No()))
							sbf.append("\"batchNo\": \"" + oRL.getBatch_No() + "\",");
						if(!YFCCommon.isVoid(oRL.getLot_Number()))
							sbf.append("\"lotNo\": \"" + oRL.getLot_Number() + "\",");
						if(!YFCCommon.isVoid(oRL.getLot_Manufacture_Date()))
							sbf.append("\"manufacturedDate\": \"" + oRL.getLot_Manufacture_Date() + "\",");
						if(!YFCCommon.isVoid(oRL.getTag_Number()))
							sbf.append("\"tagNo\": \"" + oRL.getTag_Number() + "\",");
						if(!YFCCommon.isVoid(oSL) && !YFCCommon.isVoid(oSL.getSegment()))
							sbf.append("\"segment\": \"" + oSL.getSegment() + "\",");
						if(!YFCCommon.isVoid(oSL) && !YFCCommon.isVoid(oSL.getSegment_Type()))
							sbf.append("\"segmentType\": \"" + oSL.getSegment_Type() + "\",");
						if(!YFCCommon.isVoid(serials))
							sbf.append("\"serials\": ["+serials+"],");
						if(YFCCommon.isVoid(oRL.getSerial_No()))
							sbf.append("\"quantity\": " + oRL.getOriginal_Quantity() + ",");
						sbf.append("\"unitOfMeasure\": \"" + oRL.getUom() + "\",");
						sbf.append("\"productId\": \"" + oRL.getItem_Id() + "\"");
					sbf.append("},");
				}
				// This removes the comma after the last entry. If no entry was written, the last
				// character is '[' and the array stays empty.
				if(sbf.charAt(sbf.length()-1) == ',')
					sbf.deleteCharAt(sbf.length()-1);
				sbf.append("]}");
				return sbf.toString();
		}
		finally {
			cat.endTimer("getInitPutawayInputForReceipt");
		}
	}

	/**
	 *This method return the URL required to remove inventory in bulk(bulk API).
	 * @param node
	 * @return
	 */
	public static String getBulkInvRemoveURL(String node) {
		return "/stores/" + node + "/inventory:remove";
	}

	/**
	 * This method returns the input required to remove inventory for list of product(Bulk API).
	 * Each entry is similar to the update location API input, except that
	 * non-serialized entries carry "removeQuantity" and serialized entries carry "serials".
	 * @param oSIMInvUpdStruct
	 * @param forreceive Tells if the transaction is being done for receiving or return tracking.
	 * @return
	 */
	public static String getBulkInvRemoveInput(OMPSIMUpdateLocnInvStruct oSIMInvUpdStruct,boolean forreceive) {
		cat.beginTimer("getBulkInvRemoveInput");
		StringBuffer sbf = new StringBuffer();
		sbf.append("[");
		// oSIMInvUpdStruct must not be null. populateSIMInvUpdStruct can return null when given
		// null and no line has an item.
		for(OMPSIMUpdateLocnInvRestStruct oStruct : oSIMInvUpdStruct.getSIMUpdInvRestStructList()) {
			List<YFS_Receipt_Line> oRLList = oStruct.getRLList();
			// As in the single-group input, all shared fields come from the first receipt line of
			// each group.
			YFS_Receipt_Line oRL = oRLList.get(0);
			YFS_Shipment_Line oSL = oRL.getShipmentLine();
			double quantity = 0;
			if(forreceive) {
				quantity = oRL.getQuantity();
			}
			else {
				quantity = oRL.getOriginal_Quantity() - oRL.getQuantity();
			}

			sbf.append("{");

				sbf.append("\"adjustmentReferences\": {");
				if(!YFCCommon.isVoid(oRL.getOrder_No()))
					sbf.append("   \"orderNo\" : \"" + oRL.getOrder_No() + "\",");
				if(!YFCCommon.isVoid(oRL.getReceipt()) && !YFCCommon.isVoid(oRL.getReceipt().getReceipt_No()))
					sbf.append("   \"receiptNo\" : \"" + oRL.getReceipt().getReceipt_No() + "\",");
				if(!YFCCommon.isVoid(oRL.getReceipt()) && !YFCCommon.isVoid(oRL.getReceipt().getShipment()) && !YFCCommon.isVoid(oRL.getReceipt().getShipment().getShipment_No()))
					sbf.append("   \"shipmentNo\" : \"" + oRL.getReceipt().getShipment().getShipment_No() + "\",");
				sbf.append("   \"adjustmentType\" : \"RECEIVING\"");
				sbf.append(" },");

				sbf.append("\"productId\": \"" + oRL.getItem_Id() + "\",");
				sbf.append("\"unitOfMeasure\":\"" + oRL.getUom() + "\",");

				if(!YFCCommon.isVoid(oRL.getDisposition_Code()))
					sbf.append("\"inventoryStatus\":\"" + oRL.getDisposition_Code() + "\",");
				if(!YFCCommon.isVoid(oSL) && !YFCCommon.isVoid(oSL.getSegment())) {
					sbf.append("\"segment\":\"" + oSL.getSegment() + "\",");
				}
				if(!YFCCommon.isVoid(oSL) && !YFCCommon.isVoid(oSL.getSegment_Type())) {
					sbf.append("\"segmentType\" : \"" + oSL.getSegment_Type() + "\",");
				}
				if(!YFCCommon.isVoid(oRL.getLot_Number()))
					sbf.append("\"lotNo\" : \"" + oRL.getLot_Number() + "\",");

				if(!YFCCommon.isVoid(oRL.getLot_Manufacture_Date()))
					sbf.append("\"manufacturedDate\" : \"" + oRL.getLot_Manufacture_Date() + "\",");

				if(!YFCCommon.isVoid(oRL.getBatch_No()))
					sbf.append("\"batchNo\" : \"" + oRL.getBatch_No() + "\",");

				if(!YFCCommon.isVoid(oRL.getTag_Number()))
					sbf.append("\"tagNo\" : \"" + oRL.getTag_Number() + "\",");

				if(!YFCCommon.isVoid(oRL.getProduct_Class()))
					sbf.append("\"productClass\" : \"" + oRL.getProduct_Class() + "\",");
				if(!YFCCommon.isVoid(oRL.getSerial_No())){
					sbf.append("\"serials\" : [");
					for(YFS_Receipt_Line oRLS : oRLList){
						sbf.append("\"" + oRLS.getSerial_No()+"\",");
					}
					sbf.deleteCharAt(sbf.length()-1);
					sbf.append("]");
				}
				else
					sbf.append("\"removeQuantity\": " + quantity);
			// Every entry ends with a comma, and the comma after the final entry is removed after
			// the loop.
			sbf.append("},");
		}
		sbf.deleteCharAt(sbf.length()-1);
		sbf.append("]");
		return sbf.toString();
	}

}
