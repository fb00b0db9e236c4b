/*
 * Works out unit costs for the item and ship-node pairs of a promise and stores them on each item
 * node as quantity cost ranges. loadItemNodeCost first asks the inventory cost manager to load
 * internal costs for the chosen nodes. If the getItemNodeCostForSourcing user exit is configured,
 * an input document is built from the exit's template, the exit is called, and the ranges it
 * returns are attached. Otherwise each internal cost becomes one range covering every quantity.
 * The item nodes reached through YFSPromiseHeader are the shared state that every step reads and
 * changes.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.promising.YFSItemCostRangeStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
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

/**
 * Every method is static and the only field is the logger, so nothing is kept between calls; all
 * results are written onto the promise item nodes passed in.
 */
@SuppressWarnings("unchecked")
public class YFSPromiseItemCost implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn {

    /**
     * Logger used only for the debug markers around the user exit call.
     */
    private static YFCLogCategory cat= YFCLogCategory.instance(YFSPromiseItemCost.class);

    public static void main (String[] argv)
    {
    }

    /**
     * This method is responsible for calculating the cost for all item node.
     * First it will calculate the cost for all item node from application DB. If the
     * getItemNodeCostForSourcing user exit is implemented, cost for item is determined by
     * the user exit; otherwise the internally found costs are used.
     * @param oPromiseHeader - object of the class YFSPromiseHeader
     * @param optionalPromiseItemNode - item node to be costed; if null, all item nodes of the
     * promise are considered
     * @param qty - qty for which the cost needs to be calculated.
     */
    public static void loadItemNodeCost(YFSPromiseHeader oPromiseHeader, YFSPromiseItemNode optionalPromiseItemNode,
            double qty) {
        
        //1. Try to find out local cost from the internal database
        List colInternalItemNodes = getPromiseItemNodesForInternalCosting(oPromiseHeader.getColPromiseProdItem(), optionalPromiseItemNode);
        // Internal costs must be loaded before the user exit branch, because the exit input
        // carries them as InventoryUnitCost and updateInternalCosts copies them into ranges.
        YFSPromiseItemCost.getCostingInternally(oPromiseHeader, colInternalItemNodes);
        
        //2. get item cost externally from external system only if the user exit is implemented.
        if (isUEImplemented(oPromiseHeader.getContext(), oPromiseHeader.getEnterpriseCode()))           
            getCostingExternally(oPromiseHeader, optionalPromiseItemNode, qty);
        else       
            updateInternalCosts(colInternalItemNodes);
    }
    /*
     * When UE is not implemented, then this method is called to
     * update Internal cost into the colItemCost.
     */
    private static void updateInternalCosts(List colPromiseItemNodes) {
        // A null or empty list leaves every node untouched.
        if(colPromiseItemNodes != null && colPromiseItemNodes.size() > 0) {
            Iterator itr = colPromiseItemNodes.iterator();
            while(itr.hasNext()) {
                YFSPromiseItemNode oItemNode = (YFSPromiseItemNode)itr.next();
                //Update the cost found internally to collection of cost object.
                //If cost could not be found internally, don't add into collection.
                YFSItemCostRangeStruct oItemCostRange = new YFSItemCostRangeStruct();
                // A negative internal unit cost is the marker for a cost that was not found, so
                // such a node gets no range and stays uncosted.
                if (oItemNode.getInternalUnitCost()< 0)
                	continue;
                    
                oItemCostRange.setCost(oItemNode.getInternalUnitCost());  
                //For the given item, there is no cost range data, just uses max qty as max 
                //double value, min qty as 0, which means the cost given below applies to all 
                //quantity.
                oItemCostRange.setMaxQty(Double.MAX_VALUE);
                oItemCostRange.setMinQty(0); 
                // Appends rather than replaces; getInputXmlForPromiseItem later treats a node with
                // at least one range as already costed.
                oItemNode.addColItemCost(oItemCostRange);
            }
        }
    } 

    /*
     * This method is responsible for finding out cost externally through the user exit.
     */
    private static void getCostingExternally(YFSPromiseHeader oPromiseHeader,
            YFSPromiseItemNode optionalPromiseItemNode, double qty) {
        
        // Filled in place by the builder below, which also reports whether the exit needs to run
        // at all.
        YFCDocument inDoc = YFCDocument.createDocument();
        // The builder returns true when nothing is left to cost, so the flag is inverted. For
        // example, a single node with qty 0 gives true, which means no call is made.
        boolean bIsUECallNeeded = !getItemNodeCostForSourcingInputXml(oPromiseHeader, 
                optionalPromiseItemNode, qty, inDoc);
        
        YFCDocument outDoc = null;
        
        if (bIsUECallNeeded) {
            //Call the UE and try to find out the cost
            outDoc = getItemNodeCostForSourcingExternally(oPromiseHeader.getContext(), inDoc);           
        }
        
        // Null when the exit was skipped; otherwise each returned Node entry is matched back to
        // the promise item nodes.
        if (outDoc != null)
            processOutXml(oPromiseHeader, outDoc);     
    }
    /*
     * This methods checks whether UE is implemented for the GetItemCostForSourcing.
     */
    private static boolean isUEImplemented(YFSContext oEnv, String sEnterpriseCode) 
    {
        // The enterprise code is set as a user exit parameter before the lookup, in the same order
        // used in getItemNodeCostForSourcingExternally.
        oEnv.setUEParam("EnterpriseCode",sEnterpriseCode);
        
        // The exit is resolved only to test that it exists; the call itself happens in
        // getItemNodeCostForSourcingExternally.
        YFSGetItemNodeCostForSourcingUE ue = (YFSGetItemNodeCostForSourcingUE)oEnv.getUserExit("yfs.ue.getItemNodeCostForSourcing.class");
        
        return (ue != null);     
    }

    /*
     *This method will actually calculate the cost from internal database.
     */
    private static void getCostingInternally(YFSPromiseHeader oPromiseHeader, List colInternalItemNodes) {     
        // The cost manager fills internal unit costs on the listed nodes; nodes it cannot cost are
        // left with a negative value, which the later steps test for.
        INVFactory.getInstance().getCostManager().loadItemNodeCosts(oPromiseHeader.getContext(), colInternalItemNodes
                , oPromiseHeader.getEnterpriseCode());
    } 

    /*
     *Returns the list of item nodes on which cost needs to be calculated internally.
     */
    private static List getPromiseItemNodesForInternalCosting(Collection colPromiseProdItem, YFSPromiseItemNode optionalPromiseItemNode)
    {
        // A node passed in by the caller is included whatever its current cost. When costing the
        // whole promise, only nodes whose internal cost is still negative are collected; with
        // nodes at 3.5 and -1, only the second is reloaded.
        List colItemNodes = new ArrayList();
        if(optionalPromiseItemNode != null) {
            colItemNodes.add(optionalPromiseItemNode);
        }
        else {
            // A null or empty item collection yields an empty list, so the cost manager is given
            // nothing to load.
            if(colPromiseProdItem != null && colPromiseProdItem.size() > 0) {
                Iterator itr = colPromiseProdItem.iterator();
                while(itr.hasNext()) {                    
                    YFSPromiseProdItem oItem = (YFSPromiseProdItem)itr.next();
                    Iterator itrItemNode = oItem.getColPromiseItemNode().iterator();
                    while (itrItemNode.hasNext()) {
                        YFSPromiseItemNode oItemNode = (YFSPromiseItemNode)itrItemNode.next();
                        if(YFCDoubleUtils.lessThan(oItemNode.getInternalUnitCost(), 0.0)) {
                            colItemNodes.add(oItemNode);
                        }
                    }
                }
            }
        }
        return colItemNodes;
    }

    /*
     *This methods parses the Out XML and adds the returned cost ranges to the matching item nodes.
     */
    private static void processOutXml(YFSPromiseHeader oPromiseHeader, YFCDocument outDoc) {
 
        // The root's children are expected to be ItemCost elements, each holding a Nodes element
        // with one or more Node entries.
        YFCElement eItems = outDoc.getDocumentElement();
        
        String sKey="";
        Iterator itrItems = eItems.getChildren();
        while (itrItems.hasNext()){
            YFCElement eItem = (YFCElement)itrItems.next();
            
            // Item, unit of measure and product class form the same key the header uses in its
            // item map, so each returned entry maps back to one promise item.
            sKey = oPromiseHeader.getPromiseItemKey(eItem.getAttribute("ItemID"), eItem.getAttribute("UnitOfMeasure"), eItem.getAttribute("ProductClass"));
            YFSPromiseProdItem oPromiseProdItem = (YFSPromiseProdItem)oPromiseHeader.getPromiseProdItemMap().get(sKey);

            // Every returned Node is checked against every item node of the item, so one Node
            // entry can add a range to each item node with that ship node key.
            Iterator itrNodes = ((YFCElement)eItem.getChildElement("Nodes")).getChildren();
            while (itrNodes.hasNext()){
                YFCElement eNode = (YFCElement)itrNodes.next();
                List colItemNodes = oPromiseProdItem.getColPromiseItemNode();
                Iterator itrItemNodes = colItemNodes.iterator();
                while (itrItemNodes.hasNext()) {
                    YFSPromiseItemNode oItemNode = (YFSPromiseItemNode)itrItemNodes.next();
                    // Ship nodes are matched by key. Returned nodes that match none of the item's
                    // nodes are ignored.
                    if (YFCCommon.equals(eNode.getAttribute("ShipNode"), oItemNode.getShipnode_Key())) {
                        //If UnitCost is not void, add it into the collection of cost
                        //otherwise cost for item at that node becomes unknown and ship node will
                        //be dropped from sourcing
                        if (!YFCCommon.isVoid(eNode.getAttribute("UnitCost"))) {
                            YFSItemCostRangeStruct oItemCostRange = new YFSItemCostRangeStruct();
                            // The returned cost is converted from the Currency attribute into the
                            // enterprise currency, so ranges from the exit and from internal
                            // costing are in one currency.
                            oItemCostRange.setCost( YFSPromiseUtil.getCostInEnterpriseCurrency(oPromiseHeader, 
                                    eNode.getDoubleAttribute("UnitCost"),eNode.getAttribute("Currency")));
                        
                            //If max qty is void, the cost applies without an upper quantity limit.
                            if (YFCCommon.isVoid(eNode.getAttribute("MaxQty"))) {
                                oItemCostRange.setMaxQty(Double.MAX_VALUE);
                            }
                            else {
                                oItemCostRange.setMaxQty(eNode.getDoubleAttribute("MaxQty"));
                            }                           

                            // A missing MinQty makes the range start at zero, which pairs with the
                            // open MaxQty default to cover every quantity.
                            if (YFCCommon.isVoid(eNode.getAttribute("MinQty"))) {
                                oItemCostRange.setMinQty(0); 
                            }
                            else {
                                oItemCostRange.setMinQty(eNode.getDoubleAttribute("MinQty"));                             
                            }
                            // Several Node entries for one ship node add several ranges. For
                            // example, MinQty 0 and MaxQty 10 at cost 5, plus MinQty 10 with no
                            // MaxQty at cost 4, gives that node two tiers.
                            oItemNode.addColItemCost(oItemCostRange);
                        }
                  
                    }
                }
            }    
        }   
              
    } 
    

    /*
     *Returns the formatted template for getItemNodeCostForSourcingUE
     *This method will result a true if getItemNodeCostForSourcingExternally() need not 
     * be called at all.
     */
    private static boolean getItemNodeCostForSourcingInputXml(YFSPromiseHeader oPromiseHeader, YFSPromiseItemNode promiseItemNode, double qty, YFCDocument inDoc) {
        YFCElement eItemCost, eNodes, eNode;
        YFCElement tempItemCost, tempNodes, tempNode;
        YFCElement ePromiseLines, tempPromLines, tempPromLine;
        // Stays true only if no ItemCost element is added; in the single-node case it is cleared
        // for any positive qty.
        boolean bAllCostsKnown = true;
        
        // The exit's configured template decides which elements and attributes the input contains.
        YFCElement eInTemplateXML=((YFCDocument)YCPTemplateManager.getInstance().getUserExitTemplate(oPromiseHeader.getContext(), "yfs.ue.getItemNodeCostForSourcing.class")).getDocumentElement();
        
        YFCElement eItemCosts = inDoc.createElement("ItemCostList");
        inDoc.appendChild(eItemCosts);
        
        // An element with no attributes in the template means all attributes are written. Template
        // ItemCostList with only EnterpriseCode gets only that attribute, while a bare
        // ItemCostList gets all three. The same rule is used for every element below.
        if(eInTemplateXML.getAttributes().size() == 0 || eInTemplateXML.hasAttribute("EnterpriseCode"))
            eItemCosts.setAttribute("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
        
        if(eInTemplateXML.getAttributes().size() == 0 || eInTemplateXML.hasAttribute("OrganizationCode"))
            eItemCosts.setAttribute("OrganizationCode", oPromiseHeader.getOrganizationCode());
        
        if(eInTemplateXML.getAttributes().size() == 0 || eInTemplateXML.hasAttribute("OrderReference"))
            eItemCosts.setAttribute("OrderReference", oPromiseHeader.getOrderReference());
        
        tempItemCost = eInTemplateXML.getChildElement("ItemCost");
        
		ePromiseLines=null;
        tempPromLines = eInTemplateXML.getChildElement("PromiseLines");
		tempPromLine = null;
        // tempPromLine is set only when PromiseLines was created, so
        // appendPromiseLineForPromiseItem never receives a line template without a parent to
        // append to.
        if (!YFCCommon.isVoid(tempPromLines)){
            ePromiseLines= inDoc.createElement("PromiseLines");
            eItemCosts.appendChild(ePromiseLines);
            tempPromLine = (YFCElement)tempPromLines.getChildElement("PromiseLine");
        }
        /*add all the promise lines to input */
        
        if (promiseItemNode == null){
            Collection colPromiseItems = oPromiseHeader.getColPromiseProdItem();
            
            if(colPromiseItems != null && colPromiseItems.size() > 0) {
                Iterator itr = colPromiseItems.iterator();
                while(itr.hasNext()) {
                    YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem)itr.next();
                    // Items with no required quantity are left out of the request.
                    if (YFCDoubleUtils.lessThanEqualTo(oPromiseItem.getTotalRequiredQty(), 0))
                    	continue;

                    // Null means the template has no ItemCost or the item has no node still
                    // needing a cost; such items add nothing and do not force the call.
                    eItemCost=getInputXmlForPromiseItem(inDoc,oPromiseItem,oPromiseHeader,tempItemCost);
                    if (eItemCost==null)
                    	continue;
                    
                    bAllCostsKnown = false;
                    eItemCosts.appendChild(eItemCost);
                    appendPromiseLineForPromiseItem(ePromiseLines, oPromiseItem, tempPromLine);
                }
            }
        }
        else {
            // A non-positive qty for a single node needs no costing, so true tells the caller to
            // skip the exit.
            if (YFCDoubleUtils.lessThanEqualTo(qty, 0))
            	return true;
            
            bAllCostsKnown = false;
            // With no ItemCost in the template, the exit is still called, with an ItemCostList
            // that has no ItemCost child.
            if (!YFCCommon.isVoid(tempItemCost)){
                //Creating the ItemCost Element
                eItemCost = inDoc.createElement("ItemCost");
                if(tempItemCost.getAttributes().size() == 0 || tempItemCost.hasAttribute("ItemID"))
                    eItemCost.setAttribute("ItemID", promiseItemNode.getPromiseItem().getItem_Id());
                
                if(tempItemCost.getAttributes().size() == 0 || tempItemCost.hasAttribute("UnitOfMeasure"))
                    eItemCost.setAttribute("UnitOfMeasure", promiseItemNode.getPromiseItem().getUom());
                
                if(tempItemCost.getAttributes().size() == 0 || tempItemCost.hasAttribute("ProductClass"))
                    eItemCost.setAttribute("ProductClass", promiseItemNode.getPromiseItem().getProduct_Class());
                

                tempNodes = tempItemCost.getChildElement("Nodes");
                // Unlike the whole-promise path, the single node is sent even if it already has
                // cost ranges, and the qty argument is used instead of the item's total required
                // quantity.
                if (!YFCCommon.isVoid(tempNodes)) {
                    eNodes = inDoc.createElement("Nodes");

                    tempNode = tempNodes.getChildElement("Node");
                    if (!YFCCommon.isVoid(tempNode)) {
                        eNode = inDoc.createElement("Node");
                        if(tempNode.getAttributes().size() == 0 || tempNode.hasAttribute("ShipNode"))
                            eNode.setAttribute("ShipNode", promiseItemNode.getShipnode_Key());
                        
                        if(tempNode.getAttributes().size() == 0 || tempNode.hasAttribute("Qty"))
                            eNode.setQtyAttribute("Qty", qty);
                        
                        // The internal cost and currency are sent only when a cost was found; a
                        // negative marker is never passed on.
                        if (YFCDoubleUtils.greaterThanEqualTo(promiseItemNode.getInternalUnitCost(), 0)){
                            if(tempNode.getAttributes().size() == 0 || tempNode.hasAttribute("InventoryUnitCost"))
                                eNode.setDoubleAttribute("InventoryUnitCost", promiseItemNode.getInternalUnitCost());
                            
                            if(tempNode.getAttributes().size() == 0 || tempNode.hasAttribute("Currency"))
                                eNode.setAttribute("Currency", YFSPromiseUtil.getEnterpriseCurrency(oPromiseHeader));
                        }

                        eNodes.appendChild(eNode);
                    }
                   
                    
                    // Nodes is appended even when the template has no Node entry, leaving it
                    // empty.
                    eItemCost.appendChild(eNodes);
                }   
                
                // The promise lines of the node's item are added even though only one node is
                // costed.
                appendPromiseLineForPromiseItem(ePromiseLines, promiseItemNode.getPromiseItem(), tempPromLine);
                
                
                eItemCosts.appendChild(eItemCost);
            }
        }
    
        return bAllCostsKnown;
    }
    
    /**
     * Builds one ItemCost element for an item, listing only nodes that have no cost range yet. It
     * returns null when the template has no ItemCost, or when no Node element was written.
     */
    public static YFCElement getInputXmlForPromiseItem(YFCDocument inDoc,YFSPromiseProdItem oPromiseItem,YFSPromiseHeader oPromiseHeader, YFCElement tempItemCost){
        if (YFCCommon.isVoid(tempItemCost))
        	return null;
        
        boolean bAllCostsKnown=true;

        YFCElement eItemCost = inDoc.createElement("ItemCost");
        if(tempItemCost.getAttributes().size() == 0 || tempItemCost.hasAttribute("ItemID"))
            eItemCost.setAttribute("ItemID", oPromiseItem.getItem_Id());
        
        if(tempItemCost.getAttributes().size() == 0 || tempItemCost.hasAttribute("UnitOfMeasure"))
            eItemCost.setAttribute("UnitOfMeasure", oPromiseItem.getUom());
        
        if(tempItemCost.getAttributes().size() == 0 || tempItemCost.hasAttribute("ProductClass"))
            eItemCost.setAttribute("ProductClass", oPromiseItem.getProduct_Class());
        

        List colItemNodes = oPromiseItem.getColPromiseItemNode();
        
        //Populating the Nodes element
        YFCElement tempNodes = tempItemCost.getChildElement("Nodes");
        // Nodes is added only when the item has nodes and the template asks for it; without a Node
        // template no node is written and the method returns null.
        if ((colItemNodes != null && colItemNodes.size() > 0) && !YFCCommon.isVoid(tempNodes)){
            YFCElement eNodes = inDoc.createElement("Nodes");
            
            YFCElement tempNode = tempNodes.getChildElement("Node");
            if (!YFCCommon.isVoid(tempNode)) {                      
                Iterator itrNode = colItemNodes.iterator();
                while (itrNode.hasNext()) {
                    YFSPromiseItemNode oPromiseItemNode = (YFSPromiseItemNode)itrNode.next();
                    // A node with at least one range, from earlier processing, is skipped, so the
                    // exit is asked only about nodes still lacking a cost.
                    if (oPromiseItemNode.getColItemCost() == null || oPromiseItemNode.getColItemCost().size() <= 0) { 
                        bAllCostsKnown=false;
                        //Populating the Node element
                        YFCElement eNode = inDoc.createElement("Node");
                        if(tempNode.getAttributes().size() == 0 || tempNode.hasAttribute("ShipNode"))
                            eNode.setAttribute("ShipNode", oPromiseItemNode.getShipnode_Key());
                        
                        // Every node of the item is quoted for the item's full required quantity,
                        // not a per-node split.
                        if(tempNode.getAttributes().size() == 0 || tempNode.hasAttribute("Qty"))
                            eNode.setQtyAttribute("Qty", oPromiseItem.getTotalRequiredQty());
                        
                        if(YFCDoubleUtils.greaterThanEqualTo(oPromiseItemNode.getInternalUnitCost(), 0)){
                            if(tempNode.getAttributes().size() == 0 || tempNode.hasAttribute("InventoryUnitCost"))
                                eNode.setDoubleAttribute("InventoryUnitCost", oPromiseItemNode.getInternalUnitCost());
                            
                            if(tempNode.getAttributes().size() == 0 || tempNode.hasAttribute("Currency"))
                                eNode.setAttribute("Currency", (YFSPromiseUtil.getEnterpriseCurrency(oPromiseHeader)));
                        }                           
                        
                        eNodes.appendChild(eNode);
                    }
                }
            }           
            
            eItemCost.appendChild(eNodes);
        }
        // Returning null lets the caller leave the item out and, if every item is left out, skip
        // the exit.
        if (bAllCostsKnown)
        	return null;
        return eItemCost;
    }
    
    /**
     * Adds one element per promise line of the item, shaped by the PromiseLine template, with an
     * optional ShipToAddress child per line.
     */
    private static void appendPromiseLineForPromiseItem(YFCElement ePromiseLines, YFSPromiseItem oPromiseItem, YFCElement tempPromLine) {
        YFCElement ePromiseLine;
        YFCElement tempShipTo = null;
        YFCElement eShipTo;
        //add all the promise lines to input
        if (!YFCCommon.isVoid(tempPromLine)){
            tempShipTo = tempPromLine.getChildElement("ShipToAddress");
            
            Iterator itr = oPromiseItem.getColPromiseLines().iterator();
            while(itr.hasNext()) {
                YFSPromiseLine oPromiseLine = (YFSPromiseLine)itr.next();
                // The line is built in the document that owns ePromiseLines, so it can be appended
                // there.
                ePromiseLine = (YFCElement)oPromiseLine.getXML(ePromiseLines.getOwnerDocument(), tempPromLine, tempPromLine.getTagName());

                if (!YFCCommon.isVoid(tempShipTo)){
                    eShipTo= (YFCElement)oPromiseLine.getShipToPersonInfo().getXML(ePromiseLines.getOwnerDocument(), tempShipTo, tempShipTo.getTagName());
                    // The ship-to element is renamed through the underlying DOM to ShipToAddress
                    // with no namespace before it is attached to the line.
                    ePromiseLines.getOwnerDocument().getDocument().renameNode(eShipTo.getDOMNode(), null, "ShipToAddress");
                    ePromiseLine.appendChild(eShipTo);
                }

                ePromiseLines.appendChild(ePromiseLine);
            }
        }
    }    
    /***********************************************************************************************
     * This method calls the getItemNodeCostForSourcing user exit and returns its output document,
     * or the input document if the user exit is not implemented.
     * @param oEnv
     * @param inXMLDoc
     * @return outXMLDoc
     ***********************************************************************************************/
    public static YFCDocument getItemNodeCostForSourcingExternally(YFSContext oEnv, YFCDocument inXMLDoc) 
    {
        YFSGetItemNodeCostForSourcingUE ue;
        
        
        YFCElement root = inXMLDoc.getDocumentElement();
        YFCDocument extDoc = null;
        
        try{
            // The enterprise code is read from the input root, where it is present only if the
            // template allowed it.
            oEnv.setUEParam("EnterpriseCode",root.getAttribute("EnterpriseCode"));
            cat.debug(
                    "getItemNodeCostForSourcing <----- begin ---->");
            ue = (YFSGetItemNodeCostForSourcingUE)oEnv.getUserExit("yfs.ue.getItemNodeCostForSourcing.class");
            // With no exit configured, the input document is returned unchanged.
            if (ue == null)
                return inXMLDoc;
            
            // The exit gets the environment and the plain DOM document; its reply is wrapped with
            // the input's locale.
            extDoc = YFCDocument.getDocumentFor(ue.getItemNodeCostForSourcing(
                    oEnv.getEnvironment(),inXMLDoc.getDocument()),inXMLDoc.getLocale());
            cat.debug(
                    "getItemNodeCostForSourcing <----- end ---->");
        }
        catch(YFSUserExitException e){
            // A user exit failure is rethrown as a YFCException tagged with the exit name in its
            // UserExit attribute, so callers can tell which exit failed.
            YFCException ex = new YFCException(e,e.getMessage());
            ex.setAttribute("UserExit","yfs.ue.getItemNodeCostForSourcing.class");
            throw ex;
        }
        return extDoc;
    }
}
