package com.pelmevel.ypm.business.ue.impl;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

/* 
 * This class identifies the lines in the getOrderPrice output which have no LineID
 * and assigns them a not yet used LineID of the matching line from the getOrderPrice input.
 * Lines are matched on item, unit of measure, quantity and price lock flag.
 */

public class YPMGetOrderPriceUEWCFreeLineIdentifier {
	
	private static String GETORDERPRICE_INPUT = "getOrderPriceInput";
	private static YFCLogCategory cat = YFCLogCategory.instance(YPMGetOrderPriceUEWCFreeLineIdentifier.class);	

	
	public Document identifyExistingFreeLines(YFSEnvironment env, Document inXML) {
		
		YFCElement rootElement = YFCDocument.getDocumentFor(inXML).getDocumentElement();
		YFCElement orderLinesElement = rootElement.getChildElement("OrderLines");
		
		//all orderLines under OrderLines..
		YFCNodeList<YFCElement> orderLineList = orderLinesElement.getElementsByTagName("OrderLine");
		ArrayList<String> outputLineIDList = new ArrayList<String>();
		ArrayList<YFCElement> linesWithoutLineIDList = new ArrayList<YFCElement>();
		
		//list of lines with/without ID
		for(YFCElement orderLine : orderLineList){
			String sLineId = orderLine.getAttribute("LineID");
			if(!YFCObject.isVoid(sLineId)){
				// IDs already in the output are collected so none is assigned twice.
				outputLineIDList.add(sLineId);
			}
			else {
				linesWithoutLineIDList.add(orderLine);
			}
		}
		
		//if some lines don't have LineID, identify corresponding input lineID
		if(linesWithoutLineIDList.size() > 0){
			
			if(cat.isVerboseEnabled()){
				cat.verbose("LineID missing on some Lines...");							
			}
			
			identifyAndUpdateLines(env, outputLineIDList, linesWithoutLineIDList);
		}
			
		// Lines are updated in place; the same input document is returned.
		return inXML;
	}

	/**
	 * This method tries to identify the correct lineID (from input xml) for the orderLines from output (with missing lineID's)
	 * @param env
	 * @param outputLineIDList
	 * @param linesWithoutLineIDList
	 */
	private void identifyAndUpdateLines(YFSEnvironment env, ArrayList<String> outputLineIDList, ArrayList<YFCElement> linesWithoutLineIDList){
		//get attribute from env
		HashMap<String, ArrayList<String>> itemQtyLineIDMap = 
			(HashMap<String, ArrayList<String>>) env.getTxnObject(GETORDERPRICE_INPUT);		
		
		if(YFCObject.isVoid(itemQtyLineIDMap)){
			return;
		}
		
		if(cat.isVerboseEnabled()){
			cat.verbose("linesWithoutLineIDList.size(): " + linesWithoutLineIDList.size());
			cat.verbose("itemQtyLineIDMap.size(): " + itemQtyLineIDMap.size());
		}
		
		// now use this list to identify the lineIds 
		for(YFCElement orderLineElement : linesWithoutLineIDList){
			
			boolean lineIdFound = findLineIdForOrderLineWithQuantity(orderLineElement, outputLineIDList, itemQtyLineIDMap);
			if(!lineIdFound){
				if(cat.isVerboseEnabled()){
					cat.verbose("not matching lines in input found with Qty for orderLine: " + orderLineElement);
				}
			}
						
		}
		
	}

	private boolean findLineIdForOrderLineWithQuantity(YFCElement orderLineElement,
			ArrayList<String> outputLineIDList, HashMap<String, ArrayList<String>> itemQtyLineIDMap) {
		
		boolean lineIdFound = false;
		
		// The key uses the parsed quantity, so "2" and "2.00" both become "2.0"; e.g. item A,
		// EACH, quantity 2, not locked gives "A|EACH|2.0|N".
		String itemQtyKey = orderLineElement.getAttribute("ItemID") + "|" + orderLineElement.getAttribute("UnitOfMeasure")
								+ "|" + orderLineElement.getDoubleAttribute("Quantity")
								+ "|" + orderLineElement.getAttribute("IsPriceLocked");
		
		ArrayList<String> lineIDListWithQty = itemQtyLineIDMap.get(itemQtyKey);
		
		if(cat.isVerboseEnabled()){
			cat.verbose("itemQtyKey: " + itemQtyKey);
		}
		
		// if matching lineIDList is not void
		if(!YFCObject.isVoid(lineIDListWithQty)){
			
			if(cat.isVerboseEnabled()){
				cat.verbose("itemQtyKey: " + itemQtyKey);
				cat.verbose("lineIDListWithQty.size(): " + lineIDListWithQty.size());
			}
			
			//find a unique lineID and only then assign it. Mark the flag to stop further processing
			for(String lineID : lineIDListWithQty){
				// The first candidate not already present in the output is taken; the assigned ID
				// is added to outputLineIDList, so two unnumbered lines with the same key
				// receive different LineIDs.
				if(!outputLineIDList.contains(lineID)){
					orderLineElement.setAttribute("LineID", lineID);
					outputLineIDList.add(lineID);
					
					if(cat.isVerboseEnabled()){
						cat.verbose("Found LineID for itemQtyKey: " + itemQtyKey);
						cat.verbose("LineID: " + lineID);
					}
					
					lineIdFound = true;
					break;
				}
				else {
					if(cat.isVerboseEnabled()){
						cat.verbose("LineID already used : " + lineID);
					}
				}
			}
		}
		
		return lineIdFound;
	}
	
}
