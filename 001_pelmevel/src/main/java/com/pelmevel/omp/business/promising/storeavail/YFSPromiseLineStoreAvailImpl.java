/*
 * A promise line for store-availability requests that builds, while its XML is read, the list of
 * fulfillment options to evaluate. The list holds a pickup at the header's primary store, a pickup
 * at each alternate node named with a non-void Node, and, when the header has a ship-to-home type,
 * one ship-to-home option. It depends on its promise header being a YFSPromiseHeaderStoreAvail
 * whose primary store and fulfillment types are already set, and it registers every pickup store
 * in that header's unique-stores list. Output writes the base line, then alternate nodes, the
 * ship-to address, the pickups split into current-store and alternate-node groups, and finally
 * ship-to-home.
 */
package com.pelmevel.omp.business.promising.storeavail;

import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSPromiseLineStoreAvailImpl extends YFSPromiseLineImpl {

    private YFCElement eLineElement = null;
    /**
     * Defaults to true and changes only when the input carries a non-void
     * ConsiderCurrentStoreInventory attribute.
     */
    private boolean bConsiderCurrentStoreInventory = true;
    private boolean bConsiderSpecialOrderOnly = false;
    /**
     * The primary-store pickup is always first, and alternate-node pickups follow in input order.
     * setEvaluations only appends to this list and never clears it.
     */
    private List requiredEvaluations = new ArrayList();
    private YFSPromiseStoreAvailResult currentStoreToEvaluate = null;
    /**
     * Stays null unless the header has a non-void ship-to-home fulfillment type; getShipToHomeXML
     * writes nothing while it is null.
     */
    private YFSPromiseStoreAvailResult shipToHomeToEvaluate = null;
    private YFCElement _eShipToAddr = null;

    /**
     * The header passes itself as the problem when it creates lines.
     */
    public YFSPromiseLineStoreAvailImpl(YCPSlvProblem problem) {
        super(problem);
    }

    public void setConsiderCurrentStoreInv(boolean b) {
        bConsiderCurrentStoreInventory = b;
    }

    public boolean isConsiderCurrentStoreInv() {
        return bConsiderCurrentStoreInventory;
    }

    
    
    public List getRequiredEvaluations()
    {
        return requiredEvaluations;
    }
    
    public void setRequiredEvaluations(List list )
    {
        requiredEvaluations = list ;
    }

    /**
     * The ship-to address is saved before the base class reads the line. setEvaluations runs last,
     * after the base read, because it copies this line's ship-to person info and open quantity
     * into the ship-to-home option.
     */
    public void readXML( YFCElement inXML )
    {
        saveShipToAddressXML(inXML);
        
        super.readXML( inXML );

        // An attribute that is present but void leaves the default in place, true for
        // current-store inventory and false for special-order-only.
        if (inXML.hasAttribute("ConsiderCurrentStoreInventory")
                && !YFCCommon.isVoid(inXML.getAttribute("ConsiderCurrentStoreInventory"))) {

            this.setConsiderCurrentStoreInv(inXML.getBooleanAttribute("ConsiderCurrentStoreInventory"));

        }

        if (inXML.hasAttribute("ConsiderSpecialOrderOnly")
                && !YFCCommon.isVoid(inXML.getAttribute("ConsiderSpecialOrderOnly"))) {

            this.setConsiderSpecialOrderOnly(inXML.getBooleanAttribute("ConsiderSpecialOrderOnly"));
        }

        setEvaluations(inXML);

    }
    
    /**
     * Keeps an imported deep copy of the line's ShipToAddress in a separate document; only its
     * attributes are written out later.
     */
    private void saveShipToAddressXML(YFCElement inXML) {
        YFCElement PersonInfoShipToElement = inXML
                .getChildElement("ShipToAddress");
        if (PersonInfoShipToElement != null) {
            YFCDocument shipToAddrDoc = YFCDocument
                    .createDocument("InputShipToAddress");
            _eShipToAddr = shipToAddrDoc.importNode(PersonInfoShipToElement, true);
        }
    }

    
    /**
     * The cast requires the header to be a YFSPromiseHeaderStoreAvail. The primary-store pickup is
     * added even when the primary store is the single-space placeholder.
     */
    private void setEvaluations(YFCElement element)
    {
        YFSPromiseStoreAvailResult result = null;

        YFSPromiseHeaderStoreAvail header = (YFSPromiseHeaderStoreAvail) getPromiseHeader();


        // Pickup at the primary store
        result = new YFSPromiseStoreAvailResult();
        result.setNode(header.getContext(), header.getPrimaryStore());
        result.setOptionType(YFSPromiseStoreAvailResult.PICKUP);
        requiredEvaluations.add(result);

        header.addStoreToUniqueStoresList(header.getPrimaryStore());
        // Any child of AlternateNodes with a non-void Node attribute adds a pickup; the child's
        // tag name is not checked. A node listed twice adds two evaluations but only one
        // unique-store entry, and a node equal to the primary store is later written as a second
        // current-store pickup.
        YFCElement LineListElement = element.getChildElement("AlternateNodes");
        if(LineListElement != null)
        {
        	Iterator i = LineListElement.getChildren();
	        for(;i.hasNext();)
	        {
	        	YFCElement LineElement = (YFCElement)i.next();	        
	        	
	            if(LineElement.hasAttribute("Node"))
	            {
	            	String Value = LineElement.getAttribute("Node");
	            	Value = (Value == null) ? (" ") : Value ;
	                if(!YFCUtils.isVoid(Value))
	                {
	                    // Pickup at an alternate node
	                    result = new YFSPromiseStoreAvailResult();
	                    result.setNode(header.getContext(), Value);
	                    result.setOptionType(YFSPromiseStoreAvailResult.PICKUP);
	                    requiredEvaluations.add(result);
	                    if(!header.isStoreInUniqueStoresList(Value))
	                        header.addStoreToUniqueStoresList(Value);
	                }
	            }
	        }
        }
        
        // The ship-to-home option starts with the line's full open quantity as its remaining
        // quantity.
        if (!YFCUtils.isVoid(header.getShipToHomeFT()))
        {
            // Ship to home
            shipToHomeToEvaluate = new YFSPromiseStoreAvailResult();
            shipToHomeToEvaluate.setOptionType(YFSPromiseStoreAvailResult.SHIP_TO_HOME);
            shipToHomeToEvaluate.setShipToPersonInfo(this.getShipToPersonInfo());
            shipToHomeToEvaluate.setRemainingQty(this.getLineOpenQty());
        }

    }

    public YFSPromiseStoreAvailResult getCurrentStoreToEvaluate()
    {
        return currentStoreToEvaluate;
    }
    
    public void setCurrentStoreToEvaluate(YFSPromiseStoreAvailResult result )
    {
        currentStoreToEvaluate = result ;
    }
    
    /**
     * The base class output comes first, followed by the store-availability sections in this fixed
     * order.
     */
    protected void getMyXML(YFCElement retVal, YFCElement template) {
		super.getMyXML(retVal, template);
		getAlternateNodesXML(retVal, template);
		getShipToAddrXML(retVal, template);
		getPickupXML(retVal, template);
        getShipToHomeXML(retVal, template);
	}
    
    /**
     * AlternateNodes is appended even when it stays empty, and evaluations at the primary store
     * are skipped. A template AlternateNode with attributes but without Node yields AlternateNode
     * elements with no attributes.
     */
    private void getAlternateNodesXML(YFCElement retVal, YFCElement template)
    {
            YFSPromiseHeaderStoreAvail header = (YFSPromiseHeaderStoreAvail) getPromiseHeader();
            
    		YFCElement listChild = retVal.getOwnerDocument().createElement("AlternateNodes");
    	    retVal.appendChild(listChild);
    	    
    	    YFCElement childTemplate = template != null ? template.getChildElement("AlternateNode", true) : null;          
            
            for (Iterator i = requiredEvaluations.iterator(); i.hasNext();) {
                YFSPromiseStoreAvailResult oStore = (YFSPromiseStoreAvailResult) i.next();
                if(!YFCCommon.equals(oStore.getNode(), header.getPrimaryStore())) {
                    boolean includeAll = false;
                    Map amap = childTemplate == null ? null : childTemplate.getAttributes();
                    if (amap == null || amap.size() == 0) 
                        includeAll = true;
                    
                    YFCElement child = listChild.getOwnerDocument().createElement("AlternateNode");
                    if(includeAll || childTemplate.hasAttribute("Node"))
                        child.setAttribute("Node", oStore.getNode());
                    listChild.appendChild(child);
                }
            }		
    }

    /**
     * Same behavior as the header's version: the template is ignored, and only the saved address
     * attributes are copied.
     */
    private void getShipToAddrXML(YFCElement element, YFCElement template) {
        if (_eShipToAddr != null) {
            YFCElement eShipToAddressOut = element.getOwnerDocument().createElement(
                    "ShipToAddress");
            eShipToAddressOut.setAttributes(_eShipToAddr.getAttributes());
            element.appendChild(eShipToAddressOut);
        }
    }
    
    /**
     * Each evaluation at the primary store is appended directly as a CurrentStorePickup. Every
     * other evaluation goes under a single AlternateNodePickups element that is created on first
     * need and appended after the loop, so it follows all current-store pickups and is left out
     * when there are none.
     */
    private void getPickupXML(YFCElement retVal, YFCElement template) {

        YFSPromiseHeaderStoreAvail header = (YFSPromiseHeaderStoreAvail) getPromiseHeader();

        YFCElement eCurrentStorePickupsTemplate = template != null ? template.getChildElement(
                "CurrentStorePickup", true) : null;
        YFCElement eAltNodePickupsTemplate = template != null ? template.getChildElement(
                "AlternateNodePickups", true) : null;
        YFCElement eAltNodePickupTemplate = eAltNodePickupsTemplate != null ? eAltNodePickupsTemplate
                .getChildElement("AlternateNodePickup", true)
                : null;

        YFCElement eAltNodePickups = null;

        for (Iterator i = requiredEvaluations.iterator(); i.hasNext();) {
            YFSPromiseStoreAvailResult oStore = (YFSPromiseStoreAvailResult) i.next();
            if (YFCCommon.equals(oStore.getNode(), header.getPrimaryStore())) {
                YFCElement child = oStore.getXML(retVal.getOwnerDocument(),
                        eCurrentStorePickupsTemplate, "CurrentStorePickup");
                retVal.appendChild(child);
            } else {
                if (eAltNodePickups == null) {
                    eAltNodePickups = retVal.getOwnerDocument().createElement(
                            "AlternateNodePickups");
                }
                YFCElement child = oStore.getXML(eAltNodePickups.getOwnerDocument(),
                        eAltNodePickupTemplate, "AlternateNodePickup");
                eAltNodePickups.appendChild(child);
            }

        }
        if (eAltNodePickups != null) {
            retVal.appendChild(eAltNodePickups);
        }

    }

    /**
     * ShipToHome is written only when setEvaluations created the option, using the template's
     * ShipToHome child if there is one.
     */
    private void getShipToHomeXML(YFCElement retVal, YFCElement template) {

        if (this.shipToHomeToEvaluate != null) {
            
            YFCElement eShipToHomeTemplate = template != null ? template.getChildElement("ShipToHome", true): null;
            
            YFCElement child = shipToHomeToEvaluate.getXML(retVal.getOwnerDocument(),
                    eShipToHomeTemplate, "ShipToHome");
            retVal.appendChild(child);
        }
    }
        public boolean isConsiderSpecialOrderOnly() {
        return bConsiderSpecialOrderOnly;
    }
    public void setConsiderSpecialOrderOnly(boolean b) {
        bConsiderSpecialOrderOnly = b;
    }
    
    public YFSPromiseStoreAvailResult getShipToHomeToEvaluate()
    {
        return shipToHomeToEvaluate;
    }
    
    public void setShipToHomeToEvaluate(YFSPromiseStoreAvailResult result)
    {
        this.shipToHomeToEvaluate = result;
    }
}
