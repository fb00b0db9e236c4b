/*
 * Wraps one promise line as a node of the solver graph and answers scheduling and capacity
 * questions about it. Line type comes from the item group code, and bundle handling comes from the
 * line's bundle fulfillment mode. The node keeps the delivery constraint and one ship dependency
 * constraint per line group ID. Weight, volume and their UOMs are computed lazily and cached, and
 * bundle parents pull their component values from sibling nodes in the same graph. For that reason
 * getGraph() must already return the owning graph before getItem_Weight, getItem_Volume or
 * getAssociatedProductLines is called. writeXML merges the line's own XML attributes with
 * quantities from the header's best solution and the line's messages.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycm.YCMCapcityCalcProdLine;
import com.pelmevel.shared.ycm.YCMCapcityCalcSrvcLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseGraphNodeImpl extends YCPGraphNode implements
		YFSPromiseGraphNode, YCMCapcityCalcSrvcLine, YCMCapcityCalcProdLine {

    private List colPromiseLines = null;
	private YFSPromiseLine promiseLine = null;
    
	private YCPSlvConstraint storedDeliveryConstraint = null;
    //map of YCPSlvConstraint keyed by the line group id
	private Map storedShipDependencyConstraintMap = new HashMap();
    
    private Set failureReasonCodes = null;
    /**
     * Built on the first call to getAssociatedProductLines and returned unchanged afterwards, so
     * later changes to the line's service associations are not picked up.
     */
    private List associatedProductNodesForCapacityCalc = null;
    /**
     * Overwritten by every call to getFakeDeliveryServiceLine that builds a new aggregate line.
     */
    private YFSPromiseSrvcLine fakeDeliveryServiceLine=null;
    /**
     * Converts component weights and volumes into the bundle parent's UOM when they are summed.
     */
    private UOMHelper oUomHelper = new UOMHelper();
	
	/**
	 * Cache for getItem_Weight; null means not yet computed, so a computed weight of 0.0 is still
	 * cached.
	 */
	private Double weight = null;
	private String weightUOM = null;

	/**
	 * Cache for getItem_Volume, with the same null-means-uncomputed rule as weight.
	 */
	private Double volume = null;
	private String volumeUOM = null;

	
    public YFSPromiseGraphNodeImpl(String nodeId, YFSPromiseLine line) {
        super(nodeId);
        promiseLine = line;
    }

    /**
     * Leaves promiseLine null; most methods dereference it directly, and only getXML,
     * isBundleParent, getLineGroupID and the two bundle-mode checks guard against null.
     */
    public YFSPromiseGraphNodeImpl() {
    }

    /**
     * Returns the promiseLine.
     * @return YFSPromiseLine
     */
    public YFSPromiseLine getPromiseLine() {
        return promiseLine;
    }

    /**
     * Sets the promiseLine.
     * @param line The promiseLine to set
     */
    public void setPromiseLine(YFSPromiseLine line) {
        this.promiseLine = line;
    }
    
    /**
     * Returns the delivery constraint attached to this node for the complete delivery
     * across all lines.  
     * @return storedDeliveryConstraint
     */
    public YCPSlvConstraint getStoredDeliveryConstraint() {
        return storedDeliveryConstraint;
    }

    public void setStoredDeliveryConstraint(YCPSlvConstraint constraint) {
        this.storedDeliveryConstraint = constraint;
    }

    public YFSPromiseLine getSummaryLineCreatingIfRequired(YFSContext oEnv, YFSPromiseHeader oPromiseHeader) {
        return promiseLine;
    }

    /**
     * Returns null when no constraint was stored for this line group ID.
     */
    public YCPSlvConstraint getStoredShipDependencyConstraint(String lineGroupID) {
    	if(storedShipDependencyConstraintMap.containsKey(lineGroupID))
    		return ((YCPSlvConstraint)storedShipDependencyConstraintMap.get(lineGroupID));
    	return null;    	
    }

    public void setStoredShipDependencyConstraint(YCPSlvConstraint constraint,String lineGroupID){
    	// Keeps one constraint per line group ID; storing again for the same ID replaces the
    	// earlier constraint.
    	storedShipDependencyConstraintMap.put(lineGroupID, constraint);
    }

    public String getItemGroupCode() {
        return promiseLine.getItemGroupCode();
    }

    /**
     * A bundle parent's own fulfillment mode wins. Otherwise only items with Kit_Code "BUNDLE" get
     * a mode, and every other line gets the empty string.
     */
    public String getDependencyShippingRule() {
        if (getPromiseLine().isBundleParent()) {
            return getPromiseLine().getBundleFulfillmentMode();
        }

        String sBundleFulfillment = "";
        
        if (getPromiseLine().getItemObject() != null &&
            YFCCommon.equals(getPromiseLine().getItemObject().getKit_Code(),
                "BUNDLE") ) {

            // A BUNDLE item with a void Item_Id is treated as a virtual bundle and gets "01", the
            // same mode isShipTogetherBundle tests for.
            if (getPromiseLine().getItemObject() != null &&
                !YFCCommon.isVoid(getPromiseLine().getItemObject().getItem_Id()) ) {
                sBundleFulfillment = promiseLine.getItemObject().getBundle_Fulfillment_Mode();
            } else {
                // The line is a virtual bundle. Virtual bundle ship together by default
                sBundleFulfillment = "01";
            }

        }        
        
        return sBundleFulfillment;
    }

    /**
     * These three checks compare the item group code exactly, so a null or other code ("PS" aside)
     * matches none of DS, PROD or PS.
     */
    public boolean isDeliveryServiceLine() {
        if (YFCCommon.equals(getItemGroupCode(), "DS")) {
            return true;
        }
        return false;
    }

    public boolean isProductLine() {
        if (YFCCommon.equals(getItemGroupCode(), "PROD")) {
            return true;
        }
        return false;
    }

    public boolean isProvidedServiceLine() {
        if (YFCCommon.equals(getItemGroupCode(), "PS")) {
            return true;
        }
        return false;
    }

    /** 
     * Get the root XML representation for the node.
     * 
     * @param doc owner document
     * @param template template for formatting the XML
     * 
     * @return YFCElement for the node in the graph
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        return getXML(doc, template, "PromiseLine");
    }
    
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        // Without a wrapped line no element is created and callers get null.
        if (promiseLine == null) {
            return null;
        }
        YFCElement retVal = doc.createElement(elementName);
        getMyXML(retVal, template);
        return retVal;
    }

    private void getMyXML(YFCElement retVal, YFCElement template) {
        writeXML(retVal, null, template);
    }

    protected void writeXML(YFCElement element, String groupName, YFCElement template) {
        // A null template, or one without attributes, means every attribute is written. Because
        // includeAll is then true, the short-circuit keeps template.hasAttribute from being
        // reached on a null template.
        boolean includeAll = false;
        Map amap = (template == null) ? null : template.getAttributes();
        if ((amap == null) || (amap.size() == 0)) {
            includeAll = true;
        }

        // The line's XML is built under the name UnavailableLine only to copy its attributes onto
        // element; that element itself is never attached. Attributes set after this point
        // overwrite copied ones with the same name.
        YFCElement unavailableLine = promiseLine.getXML(element.getOwnerDocument(), template, "UnavailableLine");
        element.setAttributes(unavailableLine.getAttributes());

        if (includeAll || template.hasAttribute("RequiredQty")) {
            element.setAttribute("RequiredQty", promiseLine.getTotalRequiredQty());
        }

        // AssignedQty and UnavailableReason are written only when the header already has a best
        // solution; otherwise the copied line attributes stand alone.
        YFSPromiseSolution bestSolution = promiseLine.getPromiseHeader().getBestSolution();
        if (bestSolution != null) {
            String eliminationReason = bestSolution.getEmptyAssignmentReason(promiseLine.getLineId());
            double dAssignedQty = YFSPromiseUtil.getAssignedQty(bestSolution, promiseLine);
            if (includeAll || template.hasAttribute("AssignedQty")) {
                element.setAttribute("AssignedQty", dAssignedQty);
            }

            // A void elimination reason writes no UnavailableReason attribute, even when
            // includeAll is set.
            if (!YFCUtils.isVoid(eliminationReason) && (includeAll || template.hasAttribute("UnavailableReason"))) {
                element.setAttribute("UnavailableReason", eliminationReason);
            }
        }

        YFCElement messages = promiseLine.getPromiseHeader().getMessagesForLine(element.getOwnerDocument(), promiseLine.getTroubleShootingKeyIdentifier());
        YFCElement childTemplate = (template == null) ? null : template.getChildElement("Messages", true);
                YFCElement messageTemplate = (childTemplate == null) ? null : childTemplate.getChildElement("Message");
                // Messages are appended when there is no template, or when the template holds a
                // Message element under Messages.
                if (template == null || messageTemplate != null) {
            if (messages != null) {
                element.appendChild(messages);
            }
        }
    }

    /**
     * Reasons are kept in a set, so repeating a reason adds nothing. Until the first call,
     * getEliminationReasons returns null rather than an empty collection.
     */
    public void addValidationFailures(String reason) {
            if (failureReasonCodes == null) {
                failureReasonCodes = new HashSet();
            }
        failureReasonCodes.add(reason);
    }

    public Collection getEliminationReasons() {
        return failureReasonCodes;
    }

    /**
     * Returns true if this node is meant for schedule generation. 
     * @return always true
     */
    public boolean isGenerate() {
    	return true;
    }

    /**
     * Sets the service line used for delivery on the product line of this node.
     * @param srvcLine
     */
    public void setSrvcLineUsedForDelivery(YFSPromiseSrvcLine srvcLine) {
        // Requires the wrapped line to be a YFSPromiseProdLine; for any other line type the cast
        // throws ClassCastException.
        YFSPromiseProdLine line = (YFSPromiseProdLine)promiseLine;
        line.setSrvcLineUsedForDelivery(srvcLine);
    }

    /**
     * Adds the product line of this node as a variable of the constraint.
     * @param constraint
     */
    public void addConstraint(YCPSlvConstraint constraint) {
        YFSPromiseProdLine line = (YFSPromiseProdLine)promiseLine;
    	// The product line itself is the solver variable, so it must also implement
    	// YCPSlvVariable.
    	constraint.addVariable((YCPSlvVariable)line);    	
    }

	public String getItem_Id(){
		return promiseLine.getItem_Id();
	}

	public String getUom(){
		return promiseLine.getUom();
	}

	public String getItem_Group_Code(){
		return promiseLine.getItemGroupCode();
	}

	public double getOrderedQtyForCapacityCalc(){
		return promiseLine.getTotalRequiredQty();
	}

	public Collection getOptions(){return null;}

	/**
	 * Maps each service association of the line to the graph node for that association's product
	 * line ID. Lines that are not YFSPromiseLineImpl, or have no associations, cache and return an
	 * empty list.
	 */
	public Collection getAssociatedProductLines(){
		if(associatedProductNodesForCapacityCalc != null) {
            return associatedProductNodesForCapacityCalc;
    	}
		associatedProductNodesForCapacityCalc = new ArrayList();
		if(promiseLine instanceof YFSPromiseLineImpl){
			Collection oAssocList = ((YFSPromiseLineImpl)promiseLine).getServiceAssocList();
            if(oAssocList != null && oAssocList.size() > 0) {
	            Iterator i = oAssocList.iterator();
	            YFSPromiseSrvcAssocFI oAssoc = null;
	            YFSPromiseGraphNodeImpl childNode = null;

	            while (i.hasNext()){
	            	oAssoc = (YFSPromiseSrvcAssocFI)i.next();
	        		childNode = ((YFSPromiseGraphNodeImpl)getGraph().getNode(oAssoc.getProductLineId()));
	            	associatedProductNodesForCapacityCalc.add(childNode);
	            }
            }
		}
		return associatedProductNodesForCapacityCalc;
	}
	
	//**************************************CAPACITY METHODS START************************************
    public boolean isCapacityOverriden() {
    	return false;
    }

    public double overridenCapacity() {
    	return 0.0D;
    }
    
    public boolean isCapacityOverriden(String sUOM) {
    	return false;
    }

    public double overridenCapacity(String sUOM) {
    	return 0.0D;
    }
    
    public YFS_Person_Info getPersonInfo() {
    	return promiseLine.getShipToPersonInfo();
    }
    
    /**
     * Returns the item's unit weight. A bundle parent with zero unit weight adds, for each
     * component, that component's node weight times its kit quantity, converted to this node's
     * weight UOM. Example: unit weight 0, two components of 2.0 and 1.5 with kit quantities 3 and
     * 2 in the same UOM gives 6.0 + 3.0 = 9.0. The result is cached, so later component changes
     * are not reflected.
     */
    public double getItem_Weight(){    	
		if(weight != null)
			return weight.doubleValue();
		double wght = getPromiseLine().getItemObject().getUnit_Weight();
		// The zero test goes through YFCDoubleUtils.equals instead of ==. A bundle parent with a
		// nonzero unit weight keeps that weight and never looks at its components.
		if(YFCDoubleUtils.equals(wght, 0.0) && getPromiseLine().isBundleParent()){
		        //sum up the converted weights of all bundle components
    		Iterator itr = getPromiseLine().getSummaryLineChildren().iterator();

        	while(itr.hasNext()) {
    			YFSPromiseLineImpl oComp = (YFSPromiseLineImpl)itr.next();
        		double dKitQty = oComp.getKitQty();
                // Each component node computes its own weight through this same method, so nested
                // bundles are summed recursively and cached at every level.
                wght += ( oUomHelper.convertUOM(((YFSPromiseGraphNodeImpl)getGraph().getNode(oComp.getLineId())).getItem_Weight_Uom(), getItem_Weight_Uom(),((YFSPromiseGraphNodeImpl)getGraph().getNode(oComp.getLineId())).getItem_Weight() * dKitQty, getPromiseLine().getPromiseHeader().getContext()));
    		}

		}
		weight = new Double(wght);
    	return weight.doubleValue();
    }

    public double getItem_Volume(){    	
		if(volume != null)
			return volume.doubleValue();
		double vol = getPromiseLine().getItemObject().getUnit_Volume();
		// Same rule as weight: only a bundle parent with zero unit volume is summed from
		// components times kit quantity, converted to this node's volume UOM.
		if(YFCDoubleUtils.equals(vol, 0.0) && getPromiseLine().isBundleParent()){
		        //sum up the converted volumes of all bundle components
    		Iterator itr = getPromiseLine().getSummaryLineChildren().iterator();
			while(itr.hasNext()) {
    			YFSPromiseLineImpl oComp = (YFSPromiseLineImpl)itr.next();
        		double dKitQty = oComp.getKitQty();
                vol += (oUomHelper.convertUOM(((YFSPromiseGraphNodeImpl)getGraph().getNode(oComp.getLineId())).getItem_Volume_Uom(), getItem_Volume_Uom(), ((YFSPromiseGraphNodeImpl)getGraph().getNode(oComp.getLineId())).getItem_Volume() * dKitQty, getPromiseLine().getPromiseHeader().getContext()));
    		}

		}
		volume = new Double(vol);
    	return volume.doubleValue();
    }
    
    /**
     * Starts from the item's own weight UOM. For a bundle parent, the first component with a
     * non-void weight UOM replaces it, even when the parent has one. Example: parent "LB",
     * components void then "KG" gives "KG". If every source is null, nothing is cached and the
     * lookup repeats on each call.
     */
    public String getItem_Weight_Uom(){
		if(weightUOM == null){    	
    		weightUOM = getPromiseLine().getItemObject().getUnit_Weight_Uom();
    		if(getPromiseLine().isBundleParent()){
    			Iterator itr = getPromiseLine().getSummaryLineChildren().iterator();
    			while (itr.hasNext()) {
                    YFSPromiseLine oComp = (YFSPromiseLine)itr.next();
    		
    				if(!YFCCommon.isVoid(oComp.getItemObject().getUnit_Weight_Uom())){
    					weightUOM = oComp.getItemObject().getUnit_Weight_Uom();
    					break;
    				}
    			}
    		}
    	}
    	return weightUOM;
    }
    
    /**
     * Follows the same precedence as getItem_Weight_Uom: a bundle parent's first component with a
     * non-void volume UOM overrides the parent's own.
     */
    public String getItem_Volume_Uom(){
		if(volumeUOM == null){    	
			volumeUOM = getPromiseLine().getItemObject().getUnit_Volume_Uom();
			if(getPromiseLine().isBundleParent()){
				Iterator itr = getPromiseLine().getSummaryLineChildren().iterator();
				while (itr.hasNext()) {
                    YFSPromiseLine oComp = (YFSPromiseLine)itr.next();
					if(!YFCCommon.isVoid(oComp.getItemObject().getUnit_Volume_Uom())){
						volumeUOM = oComp.getItemObject().getUnit_Volume_Uom();
						break;
					}
				}
			}
		}
    	return volumeUOM;	
    }

    public boolean isAssociationCapacityOverriden() {
    	return false;
    }
    
    public double associationCapacity() {
    	return 0.0D;
    }
    //**************************************CAPACITY METHODS END*************************************** 
    
    
    public void setProxySourcingLine(YFSPromiseLine proxyLine) {
    	// A null proxy is ignored and leaves any earlier proxy on the line in place.
    	if(proxyLine == null)
    		return;
    	promiseLine.setProxyPromiseLineForSourcing(proxyLine);
    }
    
    /**
     * Returns the line itself for delivery service line nodes and null for product line nodes.
     * For any other node a fake aggregate delivery service line is created from this node's line.
     * @return the delivery service line or null
     */
    public YFSPromiseSrvcLine getFakeDeliveryServiceLine(YFSPromiseHeader promiseHeader){
    	// Delivery service lines return themselves and product lines return null. Any other line
    	// gets a new aggregate DS line copying item, UOM, fulfillment type, level of service,
    	// receiving node and ship-to. Its delivery window runs from the context's database date to
    	// the high timestamp. Each such call builds a fresh line.
    	if(isDeliveryServiceLine())
    		return (YFSPromiseSrvcLine)promiseLine;
    	else if(isProductLine())
    		return null;

    	YFSPromiseLineImpl line = new YFSPromiseLineImpl(promiseHeader);
		line.setItem_Id(getItem_Id());
		line.setUom(getUom());
        line.setItemGroupCode("DS");
        line.setFulfillmentType(promiseLine.getFulfillmentType());
        line.setLevel_Of_Service(promiseLine.getLevel_Of_Service());
        line.setReceiving_Node(promiseLine.getReceiving_Node());                
        line.setShipToPersonInfo(promiseLine.getShipToPersonInfo());
        line.setDeliveryStartTS(promiseHeader.getContext().getDBDate());
        line.setDeliveryEndTS(YTimestamp.getHighTimestamp());
        
        line.setAggregateServiceLine(true);
        
        fakeDeliveryServiceLine = line;
        
    	return fakeDeliveryServiceLine;
    }
    
	public boolean isInRatio(){
		return true;
	}
    
	public boolean isBundleParent(){
		if(getPromiseLine() != null)
			return getPromiseLine().isBundleParent();
		return false;
	}

	/**
	 * Returns the empty string, not null, when the node has no line.
	 */
	public String getLineGroupID() {
		if(getPromiseLine() != null)
			return getPromiseLine().getLineGroupId();
		return "";
	}
    
	//For the given line the lineGroupId mappings to it's prods is kept here.
	private Set lineGroupIDSet = new HashSet();
	
	/**
	 * Returns the live set, so callers that add line group IDs change this node's state directly.
	 */
	public Set getColLineGroupID() {
		return lineGroupIDSet;
	}
	
    /**
     * Returns true if the line is a bundle parent whose components are delivered together.
     */
    public boolean isDeliverTogetherBundle() {
		// The deliver-together check matches mode "02" only on bundle parents. A non-parent with
		// the same mode on its line still returns false.
		if(getPromiseLine() != null)
			return isBundleParent() && 
                    YFCCommon.equals(getPromiseLine().getBundleFulfillmentMode(),"02");
		return false;
    }

    /**
     * Returns true if the line is a bundle parent whose components are shipped together.
     */
	public boolean isShipTogetherBundle(){
		if(getPromiseLine() != null)
			return isBundleParent() && 
                    YFCCommon.equals(getPromiseLine().getBundleFulfillmentMode(),"01");
		return false;
	}

}
