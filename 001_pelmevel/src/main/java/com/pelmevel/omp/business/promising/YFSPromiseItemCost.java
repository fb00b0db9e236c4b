/*
 * Builds per-unit cost ranges for promise item nodes during sourcing. loadItemNodeCost first picks
 * the nodes to cost: the given node alone, or every node whose internal unit cost is below zero.
 * It has the inventory cost manager load internal costs for them. If the
 * getItemNodeCostForSourcing user exit is configured, it builds an ItemCostList request listing
 * only nodes that still lack cost ranges, calls the exit, and maps each returned Node back onto
 * item nodes. Otherwise each internal cost becomes one open-ended range. Cost ranges accumulate on
 * each node through addColItemCost.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.promising.YFSItemCostRangeStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetItemNodeCostForSourcingUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YFSPromiseItemCost implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn{

	/**
	 * Writes only the begin and end debug markers around the user exit call.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseItemCost.class);
	
	public static void main(String args[]){

	}
	
	/** loads the unit costs of the item nodes, internally and, if implemented, through the ue */
	public static void loadItemNodeCost(YFSPromiseHeader promiseHeader, YFSPromiseItemNode itemNode, double qty){
		
		List colInternalItemNodes = getPromiseItemNodesForInternalCosting(promiseHeader.getColPromiseProdItem(), itemNode);
		
		/** loading the unit costs internally */
		getCostingInternally(promiseHeader, colInternalItemNodes);
		
		/** update the unit cost with the ue implementation */
		if(isUEImplemented(promiseHeader.getContext(), promiseHeader.getEnterpriseCode()))
			getCostingExternally(promiseHeader, itemNode, qty);
		else
			updateInternalCosts(colInternalItemNodes);
	}
	
	/**
	 * Runs only when no user exit is configured. A null or empty list does nothing.
	 */
	private static void updateInternalCosts(List colPromiseItemNodes){
		if(colPromiseItemNodes != null && colPromiseItemNodes.size() > 0){
			Iterator itr = colPromiseItemNodes.iterator();
			while(itr.hasNext()){
				YFSPromiseItemNode oItemNode = (YFSPromiseItemNode) itr.next();
				
				/** create an pricing struct and add it to the item node */
				YFSItemCostRangeStruct oItemCostRange = new YFSItemCostRangeStruct();
				// A negative internal cost leaves the node with no range at all, so it keeps no
				// cost from this path.
				if(oItemNode.getInternalUnitCost() < 0)
					continue;
				oItemCostRange.setCost(oItemNode.getInternalUnitCost());
				// An internal cost of 4.5 becomes the single range [0, Double.MAX_VALUE] at 4.5,
				// so it applies to any quantity.
				oItemCostRange.setMaxQty(Double.MAX_VALUE);
				oItemCostRange.setMinQty(0);
				oItemNode.addColItemCost(oItemCostRange);
			}
		}
	}
	
	/**
	 * The request document is filled in place by the builder. Its return value is true when
	 * nothing needs costing, and then the exit is skipped and no ranges are added.
	 */
	private static void getCostingExternally(YFSPromiseHeader promiseHeader, YFSPromiseItemNode itemNode, double qty){
		
		/** the ue is called only when some costs are still unknown */
		YFCDocument inDoc = YFCDocument.createDocument();
		boolean bIsUECallNeeded = !getItemNodeCostForSourcingInputXml(promiseHeader, itemNode, qty, inDoc);
		
		YFCDocument outDoc = null;
		if(bIsUECallNeeded)
			outDoc = getItemNodeCostForSourcingExternally(promiseHeader.getContext(), inDoc);
		
		if(outDoc != null)
			processOutXml(promiseHeader, outDoc);
	}
	
	/**
	 * The EnterpriseCode parameter is set before the lookup so the exit is resolved for that
	 * enterprise; the result depends only on whether the lookup returns an exit.
	 */
	private static boolean isUEImplemented(YFSContext oEnv, String sEnterpriseCode)
	{
		//initialize ue params first
		oEnv.setUEParam("EnterpriseCode", sEnterpriseCode);
		
		YFSGetItemNodeCostForSourcingUE ue = (YFSGetItemNodeCostForSourcingUE)oEnv.getUserExit("yfs.ue.getItemNodeCostForSourcing.class");
		if(ue != null) 
			return true;
		else 
			return false;
	}

	/**
	 * Passes the cost manager the item nodes from getPromiseItemNodesForInternalCosting: either
	 * the given node alone or, when it is null, every node with a negative internal cost.
	 */
	private static void getCostingInternally(YFSPromiseHeader promiseHeader, List colInternalItemNodes) {
		// The list may hold one explicit node whatever its cost, or only the nodes the collector
		// found with negative internal cost.
		INVFactory.getInstance().getCostManager().loadItemNodeCosts(promiseHeader.getContext(), 
				colInternalItemNodes, promiseHeader.getEnterpriseCode());
	}

	/** this method returns a list of item nodes for internal costing */
	private static List getPromiseItemNodesForInternalCosting(Collection colPromiseProdItem, YFSPromiseItemNode itemNode){
		List colItemNodes = new ArrayList();
		if(itemNode != null){
			colItemNodes.add(itemNode);
		}else{
			if(colPromiseProdItem != null && colPromiseProdItem.size() > 0){
				Iterator itr = colPromiseProdItem.iterator();
				while(itr.hasNext()){
					YFSPromiseProdItem oItem = (YFSPromiseProdItem) itr.next();
					Iterator itrItemNode = oItem.getColPromiseItemNode().iterator();
					while(itrItemNode.hasNext()){
						YFSPromiseItemNode oItemNode = (YFSPromiseItemNode) itrItemNode.next();
						// A node with an internal cost of 0 or more is left out, so the cost
						// manager only sees nodes that are still negative.
						if(YFCDoubleUtils.lessThan(oItemNode.getInternalUnitCost(), 0))
							colItemNodes.add(oItemNode);
					}
				}
			}
		}
		return colItemNodes;
	}
	
	/**
	 * Reads the exit's reply as ItemCostList, then ItemCost elements, each with a Nodes child of
	 * Node elements. Each ItemCost is matched to a promise item by the key built from ItemID,
	 * UnitOfMeasure and ProductClass.
	 */
	private static void processOutXml(YFSPromiseHeader promiseHeader, YFCDocument outDoc){
		YFCElement eItems = outDoc.getDocumentElement();
		String sKey = "";
		//ItemCostList.ItemCost
		Iterator itrItems = eItems.getChildren();
		while(itrItems.hasNext()){
			YFCElement eItem = (YFCElement) itrItems.next();

			sKey = promiseHeader.getPromiseItemKey(eItem.getAttribute("ItemID"), eItem.getAttribute("UnitOfMeasure"), eItem.getAttribute("ProductClass"));
			YFSPromiseProdItem oPromiseProdItem = (YFSPromiseProdItem) promiseHeader.getPromiseProdItemMap().get(sKey);
			
			//ItemCostList.ItemCost.Nodes.Node
			Iterator itrNodes = eItem.getChildElement("Nodes").getChildren();
			while(itrNodes.hasNext()){
				YFCElement eNode = (YFCElement) itrNodes.next();
				
				List colItemNodes = oPromiseProdItem.getColPromiseItemNode();
				Iterator itrItemNodes = colItemNodes.iterator();
				while(itrItemNodes.hasNext()){
					YFSPromiseItemNode oItemNode = (YFSPromiseItemNode) itrItemNodes.next();
					// Every item node of that item whose ship node key equals ShipNode gets a
					// range. A Node without UnitCost is ignored, and repeated Node entries add
					// repeated ranges.
					if(YFCCommon.equals(eNode.getAttribute("ShipNode"), oItemNode.getShipnode_Key()) && !YFCCommon.isVoid(eNode.getAttribute("UnitCost"))){
						YFSItemCostRangeStruct oItemCostRange = new YFSItemCostRangeStruct();
						// The reply may be priced in its own Currency; it is converted so all
						// stored ranges use the enterprise currency.
						oItemCostRange.setCost(YFSPromiseUtil.getCostInEnterpriseCurrency(promiseHeader, eNode.getDoubleAttribute("UnitCost"), eNode.getAttribute("Currency")));
						// Missing bounds default to the full range: a Node with UnitCost="3" and
						// no MinQty or MaxQty yields [0, Double.MAX_VALUE].
						if(YFCCommon.isVoid(eNode.getAttribute("MaxQty")))
							oItemCostRange.setMaxQty(Double.MAX_VALUE);
						else
							oItemCostRange.setMaxQty(eNode.getDoubleAttribute("MaxQty"));
						
						if(YFCCommon.isVoid(eNode.getAttribute("MinQty")))
							oItemCostRange.setMinQty(0);
						else
							oItemCostRange.setMinQty(eNode.getDoubleAttribute("MinQty"));
						oItemNode.addColItemCost(oItemCostRange);					
					}
				}
			}
		}
	}
	
	/**
	 * Returns true when no ItemCost element was added. The root ItemCostList with its enterprise
	 * and organization attributes is always appended first.
	 */
	private static boolean getItemNodeCostForSourcingInputXml(YFSPromiseHeader promiseHeader, YFSPromiseItemNode itemNode, 
			double qty, YFCDocument inDoc){
		//InDoc:<ItemCostList EnterpriseCode="ENT1" OrganizationCode="ORG1">
		//	<ItemCost ItemID="ITEM1" UnitOfMeasure="EACH">
		//	  <Nodes>
		//		<Node Qty="100.0" ShipNode="NODE1"/>
		//		<Node Qty="100.0" ShipNode="NODE2"/>
		//		<Node Qty="100.0" ShipNode="NODE3"/>
		//	  </Nodes>
		//	</ItemCost>
		//</ItemCostList>
		boolean bAllCostsKnown = true;
		
		YFCElement eItemCosts = inDoc.createElement("ItemCostList");
		inDoc.appendChild(eItemCosts);
		eItemCosts.setAttribute("EnterpriseCode", promiseHeader.getEnterpriseCode());
		eItemCosts.setAttribute("OrganizationCode", promiseHeader.getOrganizationCode());
		
		if(itemNode == null){
			Collection colPromiseItems = promiseHeader.getColPromiseProdItem();
			if(colPromiseItems != null && colPromiseItems.size() > 0){
				//ItemCostList
				Iterator itr = colPromiseItems.iterator();
				while(itr.hasNext()){
					YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) itr.next();
					
					// Items with a total required quantity of zero or less are never sent to the
					// exit.
					if(YFCDoubleUtils.lessThanEqualTo(oPromiseItem.getTotalRequiredQty(), 0))
						continue;
					
					//ItemCostList.ItemCost
					YFCElement eItem = getInputXmlForPromiseItem(inDoc, oPromiseItem, promiseHeader);
					
					// A null element means every node of that item already has cost ranges.
					if(eItem != null){
						bAllCostsKnown = false;
						eItemCosts.appendChild(eItem);
					}
				}
			}
		}else{
			// A non-positive quantity ends the call with only the bare root, so no exit call
			// follows.
			if(YFCDoubleUtils.lessThanEqualTo(qty, 0))
				return true;
			
			// In the single-node case the node is always sent, even if it already has cost ranges.
			bAllCostsKnown = false;
			//ItemCostList.ItemCost
			YFCElement eItem = inDoc.createElement("ItemCost");
			eItem.setAttribute("ItemID", itemNode.getPromiseItem().getItem_Id());
			eItem.setAttribute("UnitOfMeasure", itemNode.getPromiseItem().getUom());
			eItem.setAttribute("ProductClass", itemNode.getPromiseItem().getProduct_Class());
			
			//ItemCostList.ItemCost.Nodes
			YFCElement eNodes = inDoc.createElement("Nodes");
			//ItemCostList.ItemCost.Nodes.Node
			YFCElement eNode = inDoc.createElement("Node");
			eNode.setAttribute("ShipNode", itemNode.getShipnode_Key());
			// Here Qty is the quantity passed in, not the item's total required quantity as in the
			// per-item builder.
			eNode.setQtyAttribute("Qty", qty);
			// The internal cost is offered to the exit only when it is 0 or more, and then always
			// with the enterprise currency.
			if(YFCDoubleUtils.greaterThanEqualTo(itemNode.getInternalUnitCost(), 0)){
				eNode.setDoubleAttribute("InventoryUnitCost", itemNode.getInternalUnitCost());
				eNode.setAttribute("Currency", YFSPromiseUtil.getEnterpriseCurrency(promiseHeader));
			}
			eNodes.appendChild(eNode);
			
			eItem.appendChild(eNodes);
			eItemCosts.appendChild(eItem);
		}
		
		return bAllCostsKnown;
	}

	/**
	 * Builds one ItemCost element but does not append it; the caller appends it. Each node listed
	 * carries the item's total required quantity. The result is null when nothing was listed,
	 * including when the item has no nodes.
	 */
	public static YFCElement getInputXmlForPromiseItem(YFCDocument inDoc, YFSPromiseProdItem oPromiseItem, 
			YFSPromiseHeader promiseHeader){
		boolean bAllCostsKnown = true;
		
		//ItemCostList.ItemCost
		YFCElement eItem = inDoc.createElement("ItemCost");
		eItem.setAttribute("ItemID", oPromiseItem.getItem_Id());
		eItem.setAttribute("UnitOfMeasure", oPromiseItem.getUom());
		eItem.setAttribute("ProductClass", oPromiseItem.getProduct_Class());
		
		List colItemNodes = oPromiseItem.getColPromiseItemNode();
		if(colItemNodes != null && colItemNodes.size() > 0){
			//ItemCostList.ItemCost.Nodes
			YFCElement eNodes = inDoc.createElement("Nodes");
			
			Iterator itrNode = colItemNodes.iterator();
			while(itrNode.hasNext()){
				YFSPromiseItemNode oPromiseItemNode = (YFSPromiseItemNode) itrNode.next();
				
				// Nodes that already hold at least one cost range are skipped and keep their
				// existing ranges.
				if(oPromiseItemNode.getColItemCost() != null && oPromiseItemNode.getColItemCost().size() > 0)
					continue;
				
				bAllCostsKnown = false;
				
				//ItemCostList.ItemCost.Nodes.Node
				YFCElement eNode = inDoc.createElement("Node");
				eNode.setAttribute("ShipNode", oPromiseItemNode.getShipnode_Key());
				eNode.setQtyAttribute("Qty", oPromiseItem.getTotalRequiredQty());
				
				if(YFCDoubleUtils.greaterThanEqualTo(oPromiseItemNode.getInternalUnitCost(), 0)){
					eNode.setDoubleAttribute("InventoryUnitCost", oPromiseItemNode.getInternalUnitCost());
					eNode.setAttribute("Currency", YFSPromiseUtil.getEnterpriseCurrency(promiseHeader));
				}
				
				eNodes.appendChild(eNode);
			}
			eItem.appendChild(eNodes);
		}
		
		if(bAllCostsKnown)
			return null;
		else
			return eItem;
	}
	
	/**
	 * Looks up the exit again under the request's EnterpriseCode. With no exit, the request itself
	 * is returned; its Node elements carry no UnitCost, so processOutXml adds nothing from it.
	 */
	public static YFCDocument getItemNodeCostForSourcingExternally(YFSContext mEnv, YFCDocument inXMLDoc)
	{
		YFCDocument extDoc = null;
		YFCElement root = inXMLDoc.getDocumentElement();
		try
		{
			// Set Enterprise Code
			String entCode = root.getAttribute("EnterpriseCode");
			mEnv.setUEParam("EnterpriseCode", entCode);

			cat.debug("getItemNodeCostForSourcing <----- begin ---->");

			// Get external service implementation
			YFSGetItemNodeCostForSourcingUE ue = (YFSGetItemNodeCostForSourcingUE)mEnv.getUserExit("yfs.ue.getItemNodeCostForSourcing.class");
			if(ue == null) {
				return inXMLDoc;
			} else {
				// The exit's DOM reply is wrapped with the request's locale.
				extDoc = YFCDocument.getDocumentFor( ue.getItemNodeCostForSourcing(mEnv.getEnvironment(), inXMLDoc.getDocument()), inXMLDoc.getLocale() );
			}
			
			cat.debug("getItemNodeCostForSourcing <----- end ---->");

		}
		catch (YFSUserExitException e)
		{
			// The checked exit exception is rethrown as a YFCException, tagged with the exit's key
			// under UserExit. The method declares no checked exceptions, so YFCException must be
			// unchecked.
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit","yfs.ue.getItemNodeCostForSourcing.class");
			throw ex;
		}
		return extDoc;
	}
	

}
