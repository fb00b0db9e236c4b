/*
 * Holds one line of a promising request and serves it to the solver as a product line or a service
 * line from a single set of fields. readXML fills the line from its input element, falling back to
 * the header element for most routing attributes, and then reads the tag request, pre-reservations
 * and ship-to address in an order the later steps rely on. getXML later echoes the stored input
 * attributes plus computed ones, pruned to the caller's template. Item details, ship-to person
 * info, the group ID and the substitute list are looked up on first use and cached. Additional
 * capacity is tracked per UOM type in two maps, one for required and one for prereserved capacity.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Product-line, service-line and service-proxy behaviour all read the same fields, so a value set
 * through one interface is seen through the others.
 */
public class YFSPromiseLineImpl extends YFSPromiseLineBaseImpl implements
        YFSPromiseProdLine, YFSPromiseSrvcLine, YFSPromiseSrvcLineProxy {

    public YFSPromiseLineImpl(
           YCPSlvProblem problem) {
        super(problem);
    }
    /**
     * Empty by default; only the setter below changes it.
     */
    private String capacityUOM = "";
    /**
     * Resource pool key taken from ResourcePoolKey or, failing that, looked up from ResourcePoolID
     * during setAttribute; stays null when neither attribute is present.
     */
    private String preAssignedResourcePool = null;
    /**
     * A non-null value makes hasSrvcLineAssociatedForDelivery and requiresDelivery return true.
     */
    private YFSPromiseSrvcLine associatedDeliveryServiceLine;
    private List serviceAssocList = new ArrayList();
    /**
     * Item ID as read from the input; getItem_Id may return the preferred substitute instead, so
     * code that needs the requested item must read this field or getOriginalItemId.
     */
    private String item_Id = "";
    private String itemGroupCode = "";
    private String product_Class = "";
    private String uom = "";
  
    
    private String shipnode_Key = "";
    private String source_From_Organization = "";
    private String scac = "";
   
    
    private String carrier_Service_Code = "";
    /**
     * Base-UOM quantity from RequiredQty; getTotalRequiredQty and FillPercentage both derive from
     * it.
     */
    private double lineOpenQty = 0D;
    /**
     * Subtracted from the open quantity by getToProcessQty.
     */
    private double linePrereservedQty = 0D;
    
   
    
    private double lineRequestedCapacity = 0D;
    private String segment = "";
    private String segmentType = "";
    
    private String distributionRuleId = "";
    private String levelOfService = "";
    private com.pelmevel.shared.dbi.YFS_Person_Info shipToPersonInfo;

    private YDate reservationDate = null;

    /**
     * Input element kept by setAttribute; writeXML copies its attributes, so it must be set before
     * any getXML call.
     */
    private YFCElement elementLine = null;
    private String receiving_Node = null;
    private boolean computeServiceQty = false;
    /**
     * Tag criteria from the Tag child; null means the line is not tag controlled.
     */
    private YFS_Inventory_Tag tagAttributeRequest = null;
    private boolean unconfirmedApptAllowed = true;
    private boolean overrideCapacity = false;
    private String procureFromNode = "";
    private String sMergeNode = "";
    private String fulfillmentType = "";
    private String reservedNode = "";
    private boolean bSummaryLine = false;
    /**
     * Defaults to 1 so a line without KitQty has a one-to-one ratio to its parent.
     */
    private double dKitQty = 1.0D;
    private boolean aggregateServiceLine = false;


    private Collection consumptionDtls = null;
    private String sGroupId = "";
    /**
     * Cache for getItemObject; only filled when the lookup returns an item with a non-void ID.
     */
    private YFS_Item oItemObject = null;
    /**
     * Holds "Y", "N" or void; void means the item's own flag decides in isProcurementAllowed.
     */
    private String sIsProcurementAllowed = "";
    /**
     * Same tri-state as above, read by isForwardingAllowed.
     */
    private String sIsForwardingAllowed = "";
    
    private String freightTerms = "";
    private String departmentCode = "";
    private YTimestamp tsMinShipByDate = null;
    private UOMHelper oUomHelper = new UOMHelper();
    
    /**
     * Required capacity per UOM type, so at most one entry per type; a second UOM of the same type
     * replaces the first.
     */
    private Map mAddnlReqCapacityMap = new HashMap();
    /**
     * Prereserved capacity per UOM type, kept apart from the required map and read only by
     * getPrereservedQty(String).
     */
    private Map mAddnlPreReservedCapacityMap = new HashMap();
    private String sDeliveryMethod = "";
    /**
     * Filled once by getAllSubstituteItemAssociations and reused afterwards.
     */
    private List _colItemSubs = null;
    private String bundleParentLineId = "";
    private String sBundleFulfillmentMode = null;
    private boolean bundleParent = false;
    /**
     * Replaced wholesale by setPromiseReservations; stays an empty list when the input has no
     * Reservation elements.
     */
    private List colReservations = new ArrayList();
    private String sOrderLineReference = "";
    private YFCElement overrideAttr = null;
    /**
     * Raw GiftWrap value; only "Y" counts as required, and void means it was not given.
     */
    private String lineRequiresGiftWrap = null;



	/**
	 * The Overrides child captured by readXML, or null when the input has none.
	 */
	public YFCElement getOverrideAttr() {
		return overrideAttr;
	}

    /** Method is used to get Carrier Service Code from promise line.
    * @return String.
    * @see #setCarrier_Service_Code
    */
    public String getCarrier_Service_Code()
    {
       return carrier_Service_Code;
    }

    /**
    *  
    *
    * @param newCarrier_Service_Code
    * @see #getCarrier_Service_Code
   */
    public void setCarrier_Service_Code(String newCarrier_Service_Code)
    {
       carrier_Service_Code = newCarrier_Service_Code;
    }

    /** Method is used to get Distribution Rule ID.
    * @return String.
    * @see #setDistributionRuleId
    */
    public String getDistributionRuleId() {

        return distributionRuleId;
    }

    /**
    *  
    *
    * @param newDistributionRuleId
    * @see #getDistributionRuleId
   */
    public void setDistributionRuleId(String newDistributionRuleId) {
        // Each call also registers the rule ID in the extension's active set, so setting the rule
        // through this method has a side effect beyond the field.
        distributionRuleId = newDistributionRuleId;
        getPromiseLineExtension().addDistrRuleToActiveSet(distributionRuleId);
    }

    /**
     * Returns the preferred substitute ID when the extension holds one and substitution is
     * allowed, otherwise the item ID as read.
     */
    public String getItem_Id() {

            if (!YFCCommon.isVoid(getPromiseLineExtension().getPrefItemID()) && this.isSubstitutionAllowed()) {
                // Records the requested item, UOM and product class before the substitute is
                // handed out, so getOriginalItemId and friends still return the requested values.
                setOriginalIDs();

                return getPromiseLineExtension().getPrefItemID();
            }
        
        return item_Id;
    }




    /**
     * Fills only the originals that are still void, so repeated calls keep the first values. It
     * reads the raw fields, not the substituting getters.
     */
    private void setOriginalIDs() {
        if (YFCCommon.isVoid(getPromiseLineExtension().getSOriginalItemId()))
            setSOriginalItemId(item_Id);

        if (YFCCommon.isVoid(getPromiseLineExtension().getSOriginalUOM()))
            setSOriginalUOM(uom);

        if (YFCCommon.isVoid(getPromiseLineExtension().getSOriginalPC()))
            setSOriginalPC(product_Class);

    }


    /**
    *  
    *
    * @param newItem_Id
    * @see #getItem_Id
   */
    public void setItem_Id(String newItem_Id)
    {
       item_Id = newItem_Id;
    }

    /** Method is used to get QTY - Pre-Reserved QTY. What is left to process.
    * @return double.
    */
    public double getToProcessQty() {

        // Example: 10 open and 4 prereserved gives 6 left to process; no lower bound is applied,
        // so a prereserved quantity above the open one yields a negative value.
        return getLineOpenQty() - getPrereservedQty();
    }

    /** Method is used to get the open quantity of the promise line.
    * @return double.
    * @see #setLineOpenQty
    */
    public double getLineOpenQty() {

        return lineOpenQty;
    }

    /**
    *  
    *
    * @param newLineOpenQty
    * @see #getLineOpenQty
   */
    public void setLineOpenQty(double newLineOpenQty) {
        lineOpenQty = newLineOpenQty;
    }

    /** Method is used to get Product Class from promise line.
    * @return String.
    * @see #setProduct_Class
    */
    public String getProduct_Class() {

        return product_Class;
    }

    /**
    *  
    *
    * @param newProduct_Class
    * @see #getProduct_Class
   */
    public void setProduct_Class(String newProduct_Class) {
        product_Class = newProduct_Class;
    }

    /** Method is used to get SCAC from promise line.
    * @return String.
    * @see #setScac
    */
    public String getScac() {

        return scac;
    }

    /**
    *  
    *
    * @param newScac
    * @see #getScac
   */
    public void setScac(String newScac) {
        scac = newScac;
    }


   
    public String getSegment() {
        return segment;
    }

    /**
    *  
    *
    * @param newSegment
    * @see #getSegment
   */
    public void setSegment(String newSegment) {
        segment = newSegment;
    }

    public String getShipnode_Key() {
        return shipnode_Key;
    }

    /**
    *  
    *
    * @param newShipnode_Key
    * @see #getShipnode_Key
   */
    public void setShipnode_Key(String newShipnode_Key) {
        shipnode_Key = newShipnode_Key;
    }

    /** Method is used to get Unit Of Measure.
    * @return String.
    * @see #setUom
    */
    public String getUom() {

               // Switches to the preferred UOM under the same condition as getItem_Id, but does
               // not record originals itself.
               if (!YFCCommon.isVoid(getPromiseLineExtension().getPrefItemUOM()) && this.isSubstitutionAllowed()) {
                   return getPromiseLineExtension().getPrefItemUOM();
                }
 
        return uom;
    }

    /**
    *  
    *
    * @param newUom
    * @see #getUom
   */
    public void setUom(String newUom) {
        uom = newUom;
    }

    /**
     *  
     *
     * @param newShipToPersonInfo
     * @see #getShipToPersonInfo
    */
	public void setShipToPersonInfo(YFS_Person_Info newShipToPersonInfo) {
		shipToPersonInfo = newShipToPersonInfo;
    }

	
	
	 /**
	  * Base-UOM requirement, equal to the open quantity.
	  */
	 public double getTotalRequiredQty() {
	        return lineOpenQty;
	    }

	    /**
	     * A void UOM falls back to the base requirement. Otherwise the UOM is mapped to its type
	     * and the stored entry for that type answers in the asked UOM.
	     */
	    public double getTotalRequiredQty(String sCapacityUOM) {
	        
	        if (YFCObject.isVoid(sCapacityUOM)) {
	            return getTotalRequiredQty();
	        } else {
        		String sUomType = oUomHelper.getUOMTypeForUOM(getPromiseHeader()
        				.getContext(), sCapacityUOM);
        		
	            // Let's check of any additional capacity requirements are present
	            
	        	if (mAddnlReqCapacityMap.containsKey(sUomType)) {
	                return ((YFSAdditionalCapacity)mAddnlReqCapacityMap.get(sUomType)).getRequiredCapacity(sCapacityUOM);
	            }
	        }
	        // No entry for the UOM type means no requirement in that unit, so 0 is returned rather
	        // than the base quantity.
	        return 0D;
	    }
	    
	    /**
	     * 
	     * @param dCapacity
	     * @param sCapacityUOM
	     */
	    public void setLineOpenQty(double dCapacity, String sCapacityUOM) {
	        // Stores the capacity in the required-capacity map, the same map read by
	        // getTotalRequiredQty(String) and getLineOpenQty(String); the base open quantity is
	        // left unchanged.
	        YFSAdditionalCapacity oAddnlCapcty = new YFSAdditionalCapacity(getPromiseHeader().getContext(), 
	        		sCapacityUOM, dCapacity);        
	        
	        // Keyed by UOM type, so setting a second UOM of the same type overwrites the earlier
	        // entry.
	        mAddnlReqCapacityMap.put(oUomHelper.getUOMTypeForUOM(getPromiseHeader().getContext(), sCapacityUOM), 
	        		oAddnlCapcty);
	    }

	    /**
	     * Same lookup as getTotalRequiredQty(String): base quantity for a void UOM, the stored
	     * entry for its UOM type, or 0.
	     */
	    public double getLineOpenQty(String sCapacityUOM) {
	 
	        if (YFCObject.isVoid(sCapacityUOM)) {
	            return getLineOpenQty();
	        } else {
        		String sUOMType = oUomHelper.getUOMTypeForUOM(getPromiseHeader()
        				.getContext(), sCapacityUOM);
        		
	            // Let's check of any additional capacity requirements are present
	            
	            if (mAddnlReqCapacityMap.containsKey(sUOMType))
	            {
	                return ((YFSAdditionalCapacity)mAddnlReqCapacityMap.get(sUOMType))
	                							.getRequiredCapacity(sCapacityUOM);
	            }
	        }
	        return 0D;
	            
	         
	    }

	    /**
	     * Builds a new list on every call with one UOM per stored type; the order follows HashMap
	     * iteration and is not fixed.
	     */
	    public List getAdditionalCapacityUOMList() {
	        List colAddnlCapUomsList = new ArrayList();
	        
	        Iterator iter = mAddnlReqCapacityMap.values().iterator();
	        
	        while (iter.hasNext()) {
	            YFSAdditionalCapacity oAddnlCap = (YFSAdditionalCapacity)iter.next();
	            colAddnlCapUomsList.add(oAddnlCap.getCapacityUOM());
	        }
	        
	        return colAddnlCapUomsList;
	    }

    /**
     * The kit quantity is used as the ratio, so it is 1 unless KitQty was given.
     */
    public double getRatioToParent() {
        return getKitQty();
    }

    /** Method is used to get requested reservation prereservedQty.
    * @return double.
    * @see #setPreReservedQty
    */
    public double getPrereservedQty()
    {
       return linePrereservedQty;
    }

    public void setPreReservedQty(double d)
    {
       linePrereservedQty = d;
    }

    /** Method is used to get global source from organization.
    * @return String.
    * @see #setSource_From_Organization
    */
    public String getSource_From_Organization() {
        return source_From_Organization;
    }

    /**
    *  
    *
    * @param newSource_From_Organization
    * @see #getSource_From_Organization
   */
    public void setSource_From_Organization(String newSource_From_Organization) {
        source_From_Organization = newSource_From_Organization;
    }

    /** Method is used to get requested reservation date from promise line
    * @return YDate.
    * @see #setReservationDate
    */
    public YDate getReservationDate()
    {
       return reservationDate;
    }

    /**
    *  
    *
    * @param d
    * @see #getReservationDate
   */
    public void setReservationDate(YDate d)
    {
       reservationDate = d;
    }

    /**
    * Returns the line XML under the element name "PromiseLine".
   */
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument doc,
                                                com.pelmevel.yfc.dom.YFCElement template) {
        // Uses "PromiseLine" as the element name.
        return this.getXML(doc, template, "PromiseLine");
    }

    /**
     * This method was overriden for adding Item Filters
    */
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument doc,
                                                com.pelmevel.yfc.dom.YFCElement template, String elementName) {
        // Builds the element in the given document, fills its attributes through writeXML, then
        // adds the item filter.
        com.pelmevel.yfc.dom.YFCElement retVal = doc.createElement(elementName);
        this.getMyXML(retVal, template);
        appendItemFilterXML(doc, retVal, template);

        return retVal;
    }


    protected void getMyXML(com.pelmevel.yfc.dom.YFCElement retVal, com.pelmevel.yfc.dom.YFCElement template) {
        this.writeXML(retVal,null,template);
    }


    /**
     * This method appends the item filters
    */
    private void appendItemFilterXML(YFCDocument doc, YFCElement element, YFCElement template)
    {
        // The filter is copied only when the template asks for ItemFilter and the line has one;
        // with a null template it is never written.
        if(template!=null &&
           template.getChildElement("ItemFilter")!=null &&
           getItemFilter()!=null
        )
        {
            // importNode makes a deep copy owned by this document, as DOM requires before
            // appending a node from another document.
            YFCElement elemItemFilter = doc.importNode(getItemFilter(), true);
            element.appendChild(elemItemFilter);

        }

    }

    public YFCElement getElementLine() {
        return elementLine;
    }

    public void setElementLine(YFCElement elementLine) {
        this.elementLine = elementLine;
    }

    /**
     * Reads every line attribute from the input element. For most routing attributes a missing
     * line attribute falls back to the same attribute on the header element. Some steps depend on
     * earlier ones: the ship node is needed by the resource pool lookup, and RequiredQty must be
     * read before FillPercentage.
     */
    public void setAttribute(YFCElement element) {
        // Stored first so writeXML can later echo the input attributes.
        setElementLine(element);
        YFSContext oEnv = getPromiseHeader().getContext();
        YTimestamp tToday = getPromiseHeader().getNowDateOnly();

        
        if (element.hasAttribute("ReceivingNode")) {
            String Receiving_NodeValue = element.getAttribute(
                                                 "ReceivingNode");


            // A null attribute value is replaced by a single space, and the same pattern is used
            // for the string attributes below.
            Receiving_NodeValue = Receiving_NodeValue == null ? " " : Receiving_NodeValue;

            this.setReceiving_Node(Receiving_NodeValue);
        } else {
            // The header is consulted only when the line lacks the attribute altogether, not when
            // the line value is blank.
            YFCElement header = getPromiseHeader().getElementHeader();

            if (header.hasAttribute("ReceivingNode")) {
                String Receiving_NodeValue = header.getAttribute("ReceivingNode");


                Receiving_NodeValue =
                        Receiving_NodeValue == null ? " " : Receiving_NodeValue;

                this.setReceiving_Node(Receiving_NodeValue);
            }
        }


        if (element.hasAttribute("LineId")) {
            String LineId_Value = element.getAttribute("LineId");


            LineId_Value = LineId_Value == null ? " " : LineId_Value;

            this.setLineId(LineId_Value);
        }

        if (element.hasAttribute("ItemID")) {
            String Item_IdValue = element.getAttribute("ItemID");


            Item_IdValue = Item_IdValue == null ? " " : Item_IdValue;

            this.setItem_Id(Item_IdValue);
        }

        if (element.hasAttribute("OriginalItemID")) {
            String sItem_IdValue = element.getAttribute("OriginalItemID");


            sItem_IdValue = sItem_IdValue == null ? " " : sItem_IdValue;

            this.setSOriginalItemId(sItem_IdValue);
        }

        // A line must resolve to an item ID; YFS10047 is raised before UOM and later attributes
        // are read. The check uses getItem_Id, so a preferred substitute would satisfy it.
        if(YFCUtils.isVoid(getItem_Id()))
        {
            YFCException ex = new YFCException("YFS10047");
            throw ex;
        }

        if (element.hasAttribute("UnitOfMeasure")) {
            String UomValue = element.getAttribute("UnitOfMeasure");


            UomValue = UomValue == null ? " " : UomValue;

            this.setUom(UomValue);
        }

        if (element.hasAttribute("OriginalUOM")) {
            String sUomValue = element.getAttribute("OriginalUOM");


            sUomValue = sUomValue == null ? " " : sUomValue;

            this.setSOriginalUOM(sUomValue);
        }

        if (element.hasAttribute("ProductClass")) {
            String Product_ClassValue = element.getAttribute(
                                                "ProductClass");


            Product_ClassValue =
                    Product_ClassValue == null ? " " : Product_ClassValue;

            this.setProduct_Class(Product_ClassValue);
        }

        if (element.hasAttribute("OriginalPC")) {
            String sProduct_ClassValue = element.getAttribute(
                                                 "OriginalPC");


            sProduct_ClassValue = sProduct_ClassValue == null ? " " : sProduct_ClassValue;

            this.setSOriginalPC(sProduct_ClassValue);
        }
        
        if (element.hasAttribute("DeliveryMethod")) {
            String sValue = element.getAttribute("DeliveryMethod");
            sValue = sValue == null? " " : sValue;
            
            this.setDeliveryMethod(sValue);
        }
        

        // Ship node resolution order: line ShipNode attribute, line ShipNodes list, header
        // ShipNode attribute, header ShipNodes list; the first one found wins.
        if (element.hasAttribute("ShipNode")) {
            String Shipnode_KeyValue = element.getAttribute("ShipNode");


            Shipnode_KeyValue =
                    Shipnode_KeyValue == null ? " " : Shipnode_KeyValue;

            this.setShipnode_Key(Shipnode_KeyValue);
        } else {
            // An empty ShipNodes element counts as absent, so the header is tried next.
            YFCElement eShipNodes = element.getChildElement("ShipNodes");
            YFCNodeList nlShipNode = null;
            if(eShipNodes != null) {
                nlShipNode = eShipNodes.getElementsByTagName("ShipNode");           
            }
            if( nlShipNode != null && nlShipNode.getLength() > 0) {
                setShipNodeKeysFromInput(nlShipNode);          
            } else {		
		    YFCElement header = getPromiseHeader().getElementHeader();

		    if (header.hasAttribute("ShipNode")) {
		        String Shipnode_KeyValue = header.getAttribute("ShipNode");

		        Shipnode_KeyValue = Shipnode_KeyValue == null ? " " : Shipnode_KeyValue;

		        this.setShipnode_Key(Shipnode_KeyValue);
		    } else {
                        eShipNodes = header.getChildElement("ShipNodes");
		        nlShipNode = null; 
			if(eShipNodes != null) {
		        	nlShipNode = eShipNodes.getElementsByTagName("ShipNode");
			}
		        if( nlShipNode != null && nlShipNode.getLength() > 0) {
		            setShipNodeKeysFromInput(nlShipNode);          
		        } 
                    }  

             }          
        }
        
        // The line's exclusion list replaces the header's entirely; the two are never merged.
        YFCElement eExShipNodes = element.getChildElement("ExcludedShipNodes"); 
        YFCNodeList nlExShipNode = null;
        if(eExShipNodes != null) {
            nlExShipNode = eExShipNodes.getElementsByTagName("ExcludedShipNode");
        }
        if( nlExShipNode != null && nlExShipNode.getLength() > 0) {
            setExcludedShipNodeKeysFromInput(nlExShipNode);
        } else {
            YFCElement header = getPromiseHeader().getElementHeader();
            eExShipNodes = header.getChildElement("ExcludedShipNodes");
            nlExShipNode = null;
            if(eExShipNodes != null) {
                nlExShipNode = eExShipNodes.getElementsByTagName("ExcludedShipNode");
            }
            if( nlExShipNode != null && nlExShipNode.getLength() > 0) {
                setExcludedShipNodeKeysFromInput(nlExShipNode);
            }		
        }
        

        if (element.hasAttribute("DistributionRuleId")) {
            String Distribution_Rule_IdValue = element.getAttribute(
                                                       "DistributionRuleId");


            Distribution_Rule_IdValue =
                    Distribution_Rule_IdValue == null ? " " : Distribution_Rule_IdValue;

            // Goes through the setter so the rule is also added to the extension's active set.
            this.setDistributionRuleId(Distribution_Rule_IdValue);
        } else {
            YFCElement header = getPromiseHeader().getElementHeader();

            if (header.hasAttribute("DistributionRuleId")) {

                String Distribution_Rule_IdValue = header.getAttribute("DistributionRuleId");


                Distribution_Rule_IdValue =
                        Distribution_Rule_IdValue == null ? " " : Distribution_Rule_IdValue;

                this.setDistributionRuleId(Distribution_Rule_IdValue);
            }
        }

        if (element.hasAttribute("FulfillmentType")) {
            String Fulfillment_TypeValue = element.getAttribute(
                                                   "FulfillmentType");


            Fulfillment_TypeValue =
                    Fulfillment_TypeValue == null ? " " : Fulfillment_TypeValue;

            this.setFulfillmentType(Fulfillment_TypeValue);
        } else {
            YFCElement header = getPromiseHeader().getElementHeader();

            if (header.hasAttribute("FulfillmentType")) {
                String Fulfillment_TypeValue = header.getAttribute(
                                                       "FulfillmentType");


                Fulfillment_TypeValue =
                        Fulfillment_TypeValue == null ? " " : Fulfillment_TypeValue;

                this.setFulfillmentType(Fulfillment_TypeValue);
            }
        }

        // Called before CarrierServiceCode and SCAC are read from the same element; the header is
        // passed only when the line has no ScacAndServiceKey.
        if (element.hasAttribute("ScacAndServiceKey")) {


            YFSBusinessCommon.setSCACAndService(oEnv, element);
        } else {
            YFCElement header =
                getPromiseHeader().getElementHeader();

            if (header.hasAttribute("ScacAndServiceKey")) {


                YFSBusinessCommon.setSCACAndService(oEnv, header);
            }

        }

        // / carrier service code
        if (element.hasAttribute("CarrierServiceCode")){

            String Carrier_Service_CodeValue = element.getAttribute(
                                                      "CarrierServiceCode");


            Carrier_Service_CodeValue =
                    Carrier_Service_CodeValue == null ? " " : Carrier_Service_CodeValue;

            this.setCarrier_Service_Code(Carrier_Service_CodeValue);
        } else {
            YFCElement header =
                getPromiseHeader().getElementHeader();

            if (header.hasAttribute("CarrierServiceCode")){

            String Carrier_Service_CodeValue = header.getAttribute("CarrierServiceCode");

            Carrier_Service_CodeValue =
                    Carrier_Service_CodeValue == null ? " " : Carrier_Service_CodeValue;

            this.setCarrier_Service_Code(Carrier_Service_CodeValue);
            }
        }


        if (element.hasAttribute("SCAC")) {
            String SCACValue = element.getAttribute("SCAC");


            SCACValue = SCACValue == null ? " " : SCACValue;

            this.setScac(SCACValue);
        } else {
            YFCElement header =
                getPromiseHeader().getElementHeader();

            if (header.hasAttribute("SCAC")) {
                String SCACValue =
                    header.getAttribute("SCAC");


                SCACValue =
                        SCACValue == null ? " " : SCACValue;

                this.setScac(SCACValue);
            }

        }


        if (element.hasAttribute("LevelOfService")) {
            String Level_Of_ServiceValue = element.getAttribute(
                                                   "LevelOfService");


            Level_Of_ServiceValue =
                    Level_Of_ServiceValue == null ? " " : Level_Of_ServiceValue;

            this.setLevel_Of_Service(Level_Of_ServiceValue);
        } else {
            YFCElement header =
                getPromiseHeader().getElementHeader();

            if (header.hasAttribute("LevelOfService")) {
                String Level_Of_ServiceValue = header.getAttribute(
                                                       "LevelOfService");


                Level_Of_ServiceValue =
                        Level_Of_ServiceValue == null ? " " : Level_Of_ServiceValue;

                this.setLevel_Of_Service(Level_Of_ServiceValue);
            }

        }

        // / Segment
        if (element.hasAttribute("Segment")) {
            String value = element.getAttribute("Segment");
            value =
                    value == null ? " " : value;
            this.setSegment(value);
        } else {
            YFCElement header =
                getPromiseHeader().getElementHeader();

            if (header.hasAttribute("Segment")) {
                String value =  header.getAttribute("Segment");


                value =   value == null ? " " : value;

                this.setSegment(value);
            }
        }

        // / Segment Type
        if (element.hasAttribute("SegmentType")) {
            String value = element.getAttribute("SegmentType");
            value =
                    value == null ? " " : value;
            this.setSegmentType(value);
        } else {
            YFCElement header =
                getPromiseHeader().getElementHeader();

            if (header.hasAttribute("SegmentType")) {
                String value =  header.getAttribute("SegmentType");


                value =   value == null ? " " : value;

                this.setSegmentType(value);
            }
        }

        // Null means not given; defaults are filled in below.
        YTimestamp startTS = null, endTS = null;

        if (element.hasAttribute("ReqStartDate")) {
            startTS = element.getYTimestampAttribute("ReqStartDate");
        } else {
            YFCElement header =
                getPromiseHeader().getElementHeader();
            if (header.hasAttribute("ReqStartDate")) {
                startTS = header.getYTimestampAttribute("ReqStartDate");
            }
        }

        if (element.hasAttribute("ReqEndDate")) {
           endTS = element.getYTimestampAttribute("ReqEndDate");
        } else {
            YFCElement header =
                getPromiseHeader().getElementHeader();
            if (header.hasAttribute("ReqEndDate")) {
                endTS = header.getYTimestampAttribute("ReqEndDate");
            }
        }

        if (element.hasAttribute("ProcureFromNode")) {
            String value = element.getAttribute("ProcureFromNode");
            this.setProcureFromNode(value);
        } else {
            YFCElement header = getPromiseHeader().getElementHeader();
            if (header.hasAttribute("ProcureFromNode")) {
                this.setProcureFromNode(header.getAttribute("ProcureFromNode"));
            }
        }

        // With no requested start, the window opens on today's date without time.
        if (startTS == null) {
            startTS = tToday;
        }

        // The default end counts whole days from the start date, plus one. Example: with 2 allowed
        // shipment delay days the offset is (2 + 1) * 24 * 3600 = 259200 seconds, three days after
        // the start date. Service lines use the service search window in the same way.
        if (endTS == null) {
	        if (this.isMerchandiseLine()) {
	            endTS = YTimestamp.newTimestamp(startTS.getYDate().getYTimestamp(), (getPromiseHeader().getPromisingRule().getAllowed_Shipment_Delay_Days()+1L) * 24L * 3600L);
	        } else {
	            endTS = YTimestamp.newTimestamp(startTS.getYDate().getYTimestamp(), (getPromiseHeader().getPromisingRule().getService_Search_Window()+1L) * 24L * 3600L);
	        }
        }
        
        // For delivery-date-based promising the requested window is the delivery window, and
        // shipping may start today and run until the requested end.
        if (getPromiseHeader().isDeliveryDateBased()) {
            setDeliveryStartTS(startTS);
            setDeliveryEndTS(endTS);
            setShipStartTS(tToday);
            setShipEndTS(endTS);
        } else {
            // Otherwise the requested window is the ship window and the delivery window starts
            // with it.
            setShipStartTS(startTS);
            setShipEndTS(endTS);
            setDeliveryStartTS(startTS);

            // delivery window extends 60 days past the ship end
            setDeliveryEndTS(YTimestamp.newTimestamp(endTS, 60 * 60 * 24 * 60));
        }

        

        // Read before BundleParentLineId below, which also tests KitQty.
        if (element.hasAttribute("KitQty")) {
            double dKitQty = element.getDoubleAttribute("KitQty");
            this.setKitQty(dKitQty);
        }


        // Must precede FillPercentage, whose minimum is a share of this quantity.
        if (element.hasAttribute("RequiredQty")) {
            double Original_Ordered_QtyValue = element.getDoubleAttribute("RequiredQty");


            this.setLineOpenQty(Original_Ordered_QtyValue);
        }
        
        // A bundle parent line ID is kept only when KitQty is present and not zero, so a component
        // with a zero kit quantity is treated as a standalone line.
        if ((element.hasAttribute("BundleParentLineId") && element.hasAttribute("KitQty")
			 && !YFCDoubleUtils.equals(element.getDoubleAttribute("KitQty"), 0D))) {
        	setBundleParentLineId(element.getAttribute("BundleParentLineId"));        	
        }
		     
        if (element.hasAttribute("BundleFulfillmentMode")) {
        	setBundleFulfillmentMode(element.getAttribute("BundleFulfillmentMode"));
        }

        // Example: RequiredQty 40 and FillPercentage 25 set a minimum of 40 * 25 / 100 = 10 per
        // assignment.
        if (element.hasAttribute("FillPercentage")) {
            double Fill_PercentageValue = element.getDoubleAttribute("FillPercentage");


            this.setMinimumQuantityPerAssignment(Fill_PercentageValue * this.getTotalRequiredQty() / 100);
        } else {
            YFCElement header =
                getPromiseHeader().getElementHeader();

            if (header.hasAttribute("FillPercentage")) {
                double Fill_PercentageValue = header.getDoubleAttribute("FillPercentage");


                this.setMinimumQuantityPerAssignment(Fill_PercentageValue * this.getTotalRequiredQty() / 100);

            }

        }

        // Runs after FillPercentage, so when both are given FillQuantity's minimum is the one
        // kept.
        if (element.hasAttribute("FillQuantity")) {
            double Fill_Value = element.getDoubleAttribute(
                                        "FillQuantity");
            this.setMinimumQuantityPerAssignment(Fill_Value);
        } else {
            YFCElement header =
                getPromiseHeader().getElementHeader();

            if (header.hasAttribute("FillQuantity")) {
                double Fill_Value = header.getDoubleAttribute("FillQuantity");
                this.setMinimumQuantityPerAssignment(Fill_Value);
            }

        }
        
        // A present but blank attribute leaves the default of false in place.
        if (element.hasAttribute("ComputeServiceQty")
            && !YFCUtils.isVoid(element.getAttribute(
                                        "ComputeServiceQty"))) {
            this.setComputeServiceQty(element.getBooleanAttribute(
                                                  "ComputeServiceQty"));
        }

        if (element.hasAttribute("MergeNode")) {
            String value = element.getAttribute("MergeNode");
            this.setMergeNode(value);
        }

        if (element.hasAttribute("DepartmentCode")) {
            String value = element.getAttribute("DepartmentCode");
            this.setDepartmentCode(value);
        }

        if (element.hasAttribute("FreightTerms")) {
            String value = element.getAttribute("FreightTerms");
            this.setFreightTerms(value);
        }
        
        // Only the line attribute counts; without it getLineGroupId derives a group ID from the
        // SCAC and ship-to key.
        if (element.hasAttribute("GroupID")) {
            String value = element.getAttribute("GroupID");
            this.setLineGroupId(value);        	
        }
        
        // IsForwardingAllowed and IsProcurementAllowed have no header fallback and are stored as
        // raw strings for the tri-state checks.
        if (element.hasAttribute("IsForwardingAllowed")) {
            String value = element.getAttribute("IsForwardingAllowed");
            sIsForwardingAllowed = value;
        }
        
        if (element.hasAttribute("IsProcurementAllowed")) {
            String value = element.getAttribute("IsProcurementAllowed");
            sIsProcurementAllowed = value;
        }
                
                        
        // Line-only attribute with no header fallback.
        if (element.hasAttribute("RequiredCapacity")) {
            double value = element.getDoubleAttribute("RequiredCapacity");
            this.setRequestedCapacity(value);
        }


        // An explicit key wins; when it is void and an ID is given, the key is looked up for the
        // ship node already resolved above.
        if (element.hasAttribute("ResourcePoolKey") || element.hasAttribute("ResourcePoolID")) {

            String sKey = element.getAttribute("ResourcePoolKey");

            if (YFCCommon.isVoid(sKey)) {

                String sID = element.getAttribute("ResourcePoolID");


                if (!YFCCommon.isVoid(sID)) {
                    // Yields an empty string when no pool matches.
                    sKey = getResourcePoolKeyByID(sID);
                }
            }

            this.setPreAssignedResourcePool(sKey);
        }
        
        if (element.hasAttribute("MinShipByDate")) {                    
        	this.setMinShipByDate(element.getYTimestampAttribute("MinShipByDate"));        	
        }
        
        if (element.hasAttribute("GiftWrap")) {                    
        	this.setLineRequiresGiftWrap(element.getAttribute("GiftWrap"));
        }
        
        if (element.hasAttribute("OrderLineReference")) {                    
        	this.setOrderLineReference(element.getAttribute("OrderLineReference"));
        }
        
        
    }

    /**
     * Finds the pool by ID under the ship node and the capacity organization of the header's
     * organization; returns "" when no row matches.
     */
    private String getResourcePoolKeyByID(String sResPoolID) {
        String sKey = "";
        YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(getPromiseHeader().getContext(), 
                                                        getPromiseHeader().getOrganizationCode());
        String sCapOrg = oOrg.getCapacity_Organization_Code();
        PLTQueryBuilder qry = new PLTQueryBuilder();

        qry.appendString("RESOURCE_POOL_ID", "=", sResPoolID);
        qry.appendAND().appendString("NODE_KEY", "=", getShipnode_Key());
        qry.appendAND().appendString("CAPACITY_ORGANIZATION_CODE", "=", sCapOrg);

        // One row is expected for the three-column match.
        YFS_Res_Pool oRP = YFS_Res_PoolDBHome.getInstance().selectWithWhere(getPromiseHeader().getContext(), qry);
        
        if(oRP != null)
        {
            sKey = oRP.getResource_Pool_Key();
        }
        return sKey;
    }

    /**
     * A single ShipNode element sets the ship node key directly; with several, the non-void
     * distinct node keys go into the ship node key set instead. Elements without Node are skipped.
     */
    private void setShipNodeKeysFromInput(YFCNodeList nlShipNodes) {
            Set nodeKeySet = null;
            for (int i = 0; i < nlShipNodes.getLength(); i++) {
               YFCElement eShipNode = (YFCElement) nlShipNodes.item(i);
               if (eShipNode.hasAttribute("Node")) {
                   String sNodeKey = eShipNode.getAttribute("Node");
                   // The test is on the list length, so a lone element sets the key even when its
                   // Node value is void.
                   if(nlShipNodes.getLength() == 1) {
                       setShipnode_Key(sNodeKey);
                   } else {
                       if(nodeKeySet == null) {
                           nodeKeySet = new HashSet();
                       }
                       if( !YFCCommon.isVoid( sNodeKey ) && !nodeKeySet.contains( sNodeKey ) ) {
                             nodeKeySet.add(sNodeKey);
                       }
                   }
               } 
            }
            // The set is passed on only when at least one valid key was collected.
            if(nodeKeySet != null && nodeKeySet.size() > 0) {
                setShipNodeKeySet(nodeKeySet);
            }
    }
    
    /**
     * Sorts each excluded node into up to four sets: no procurement, no sourcing,
     * infinite-inventory check and no-inventory check. A node can appear in several sets, and void
     * node keys are ignored.
     */
    private void setExcludedShipNodeKeysFromInput(YFCNodeList nlShipNodes) {
        Set procNodeKeySet = null;
        Set shipNodeKeySet = null;
        Set zeroInvNodeSet = null;
        Set infInvNodeSet = null;
        for (int i = 0; i < nlShipNodes.getLength(); i++) {
           YFCElement eShipNode = (YFCElement) nlShipNodes.item(i);
           if (eShipNode.hasAttribute("Node")) {
               String sNodeKey = eShipNode.getAttribute("Node");
               // Absent flags read as false, so the node joins the suppression sets only when a
               // flag is set.
               boolean bSupressProcurement = eShipNode.getBooleanAttribute("SupressProcurement");
               boolean bSupressSourcing = eShipNode.getBooleanAttribute("SupressSourcing");
               String sInvCheckCode = eShipNode.getAttribute("InventoryCheckCode");
               if(procNodeKeySet == null) {
                   procNodeKeySet = new HashSet();
               }
               if(shipNodeKeySet == null) {
                   shipNodeKeySet = new HashSet();
               }
               if(zeroInvNodeSet == null) {
                   zeroInvNodeSet = new HashSet();
               }
               if(infInvNodeSet == null) {
                   infInvNodeSet = new HashSet();
               }
               
               if( !YFCCommon.isVoid( sNodeKey ) ) {
                   if( bSupressProcurement && !procNodeKeySet.contains(sNodeKey) ) {
                       procNodeKeySet.add(sNodeKey);
                   }
                   if( bSupressSourcing && !shipNodeKeySet.contains(sNodeKey) ) {
                       shipNodeKeySet.add(sNodeKey);
                   }
                   // The two check codes are compared exactly; any other code adds the node to
                   // neither inventory set.
                   if( YFCCommon.equals("INFINV", sInvCheckCode ) 
                           && !infInvNodeSet.contains(sNodeKey) ) {
                       infInvNodeSet.add(sNodeKey);
                   }
                   if( YFCCommon.equals( "NOINV", sInvCheckCode ) 
                           && !zeroInvNodeSet.contains(sNodeKey) ) {
                       zeroInvNodeSet.add(sNodeKey);
                   }
               }
           } 
        }

        // Only non-empty sets are handed over, so an empty category leaves any earlier value in
        // place.
        if( procNodeKeySet != null && procNodeKeySet.size() > 0 ) {
            setExcludedProcureNodeCollection(procNodeKeySet);
        }

        if( shipNodeKeySet != null && shipNodeKeySet.size() > 0 ) {
            setExcludedShipNodeCollection(shipNodeKeySet);
        }

        if( infInvNodeSet != null && infInvNodeSet.size() > 0 ) {
            setInfInvNodeSet(infInvNodeSet);
        }

        if( zeroInvNodeSet != null && zeroInvNodeSet.size() > 0 ) {
            setZeroInvNodeSet(zeroInvNodeSet);
        }
  }

    /**
     * The order matters: setAttribute supplies the item and min ship-by date, readTag supplies the
     * tag request, and reservation parsing uses both.
     */
    public void readXML(YFCElement element){
        setAttribute(element);
        readTag(element);
        readPreReservations(element.getChildElement("Reservations"));
        
        this.readShipToAddress(element);
        this.setSegmentChangeAllowed(true);
        // A blank or missing IsSubstitutionAllowed means substitution is allowed.
        if (YFCCommon.isVoid(element.getAttribute("IsSubstitutionAllowed"))) {
            this.setSubstitutionAllowed(true);
        } else {
            this.setSubstitutionAllowed(element.getBooleanAttribute("IsSubstitutionAllowed"));
       }
        this.overrideAttr = element.getChildElement("Overrides"); 
        this.setItemFilter(element.getChildElement("ItemFilter"));
    }
    
    /**
     * Turns each Reservation child into a supply marked as against a reservation and replaces the
     * line's reservation list. Returns early and keeps the current list when there are no
     * Reservation elements.
     */
    private void readPreReservations(YFCElement reservations)
    {
		if(reservations == null)	
			return;
		
		YFCNodeList reservationList = reservations.getElementsByTagName("Reservation");
		
		if(reservationList==null || reservationList.getLength()==0)
			return;
		
		// A local list, separate from the field, which setPromiseReservations installs at the end.
		List colReservations = new ArrayList();
		for(Iterator itr = reservationList.iterator(); itr.hasNext();)
		{
			YFCElement reservation = (YFCElement) itr.next();
			
			YFSPromiseSupplyImpl oSupply = new YFSPromiseSupplyImpl();
			oSupply.readXML(reservation);
			oSupply.setAgainstReservation(true);
		    YFS_INVENTORY_MAIN_STRUCT oInv = null;

			// We need to get information about this quantity from inventory
			if (!YFCCommon.isVoid(reservation.getAttribute("ReservationID"))) {
				// With a ReservationID, quantity and first ship date come from the stored
				// inventory reservation, not from the XML.
				oInv = getInventoryReservation(reservation);
				if (!YFCCommon.isVoid(oInv) && oInv.oItemReservation!=null) {
					oSupply.setQuantity(oInv.oItemReservation.getQuantity());
					oSupply.setFirstShipDate(oInv.oItemReservation
							.getProduct_Availability_Date());
					oSupply.setTag(oInv.oTag);
					oSupply.setTag_Number(reservation.getAttribute("TagNumber"));
				} else {
					// Reservation with the ID was not found, hence quantity is 0 now
					oSupply.setQuantity(0D);
					// A reservation that cannot be found gets zero quantity and the high date, and
					// is then dropped by the quantity check below.
					oSupply.setFirstShipDate(YDate.getHighDate());
				}
			} else if (!YFCCommon.isVoid(reservation.getAttribute("TagNumber"))) {
				// We need to create a reservation object using the data passed in
				oSupply.setQuantity(reservation.getDoubleAttribute("Quantity"));
				// With only a TagNumber, quantity and first ship date come from the XML; the tag
				// is attached only if the inventory item resolves. Without either attribute the
				// supply keeps what its own readXML read.
				oSupply.setFirstShipDate(reservation
						.getYDateAttribute("FirstShipDate"));
				oInv = getInventoryResStruct(reservation);
				if (!YFCCommon.isVoid(oInv)) {
					oSupply.setTag(oInv.oTag);
				    oSupply.setTag_Number(reservation.getAttribute("TagNumber"));
				}
			}
			// Zero-quantity supplies are dropped, so the list holds only reservations with
			// something left to consume.
			if(!YFCDoubleUtils.equals(oSupply.getQuantity(), 0D))
				colReservations.add(oSupply);
		}
		// Replaces the line's reservation list even when every entry was filtered out.
		setPromiseReservations(colReservations);
    }
    
    /**
     * Populates all the necessary attributes from Promise Line, and does the 
     * Inventory Call that returns Item, Tag and Inventory Item Key attributes.
     */
    private YFS_INVENTORY_MAIN_STRUCT getInventoryResStruct(YFCElement reservation) {
    	// The struct is built from the reservation element and the header; the line's min ship-by
    	// date and tag criteria are then added. Returns null when the inventory item or its key
    	// cannot be resolved.
    	YFS_INVENTORY_MAIN_STRUCT oInv = 
    		YFSPromiseUtil.getInventoryStructForReservation(reservation, getPromiseHeader());
        YFSContext oEnv = getPromiseHeader().getContext();
        
        // Copy line attributes to the struct
        if (this.getMinShipByDate() != null) {
            // Only the date part of the min ship-by timestamp is carried.
            oInv.tMinShipByDate = this.getMinShipByDate().getYDate();
        }
        
        YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();

        // Let's get the item
        YFS_Inventory_Item oItem = oAvailMgr.getInventoryItem(oEnv, oInv);      

        // Do not process non-existent items any more
        if (YFCCommon.isVoid(oItem)) {
            return null;
        }

        // Check if the item was located
        oInv.sInventoryItemKey = oItem.getInventory_Item_Key();

        if (!YFCCommon.isVoid(oInv.sInventoryItemKey)) {
            oInv.oInventoryItem = oItem;
        } else {
            // cannot proceed without the inventory item key
            return null;
        }

        // Get the tag object
        if (null != this.getTagAttributeRequest()) {
            // The tag record is looked up only for tag-controlled lines, using the line's item
            // object and the resolved item key.
            oInv.oTag = INVFactory.getInstance().getInventoryUpdate().
                        getTagRecordFromCriteria(oEnv, this.getTagAttributeRequest(),
                                                 this.getItemObject(),
                                                 oItem.getInventory_Item_Key());
        }

        if (oInv.oTag != null)
        {
            oInv.sInventoryTagKey = oInv.oTag.getInventory_Tag_Key();
        }
       
        // TAG NUM
        if(reservation.hasAttribute("TagNumber") && !YFCCommon.isVoid(reservation.getAttribute("TagNumber")))
        	oInv.sTagNumber = reservation.getAttribute("TagNumber");
       
        return oInv;
    }

    /**
     * Uses the XML to locate the actual inventory reservation.
     * Should be used to find the inventory reservation.
     */
    private YFS_INVENTORY_MAIN_STRUCT getInventoryReservation(YFCElement reservation) {

    	// Reuses the struct built above and returns null when it could not be built.
    	YFS_INVENTORY_MAIN_STRUCT oInv = getInventoryResStruct(reservation);
    	
        if (YFCCommon.isVoid(oInv)) {
            return null;
        }

        YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();

        YFSContext oEnv = getPromiseHeader().getContext();
        
        // Now let's locate reservations
        return oAvailMgr.getInventoryReservation(oEnv, oInv);
    }
    
    
    private void evaluateSubstitutes()
    {
    	getPromiseLineExtension().getAllSubstituteItemAssociations();
    }

    private void readShipToAddress(YFCElement element)
    {
            // Reuses one person info key for identical addresses across lines, matching by the
            // address element's XML text through a map on the header.
            YFCElement PersonInfoShipToElement = element.getChildElement
            ("ShipToAddress");
            if(PersonInfoShipToElement != null)
            {
                     shipToPersonInfo = YFS_Person_Info.newInstance(null);//structure
                   
                     // The lookup uses the XML text before any PersonInfoKey is set on the
                     // element.
                     String sPersonInfoKey = getPromiseHeader().getPreExisitngShipToAddress(PersonInfoShipToElement.toString());
                     // A bundle component whose parent has a ship-to address and whose element
                     // already carries a key is read as given.
                     if (YFCCommon.equals(element.getAttribute("BundleParentHasShipToAddress"), "Y") && !YFCCommon.isVoid(PersonInfoShipToElement.getAttribute("PersonInfoKey")))
                     {
                    	 shipToPersonInfo.readXML(PersonInfoShipToElement);
                     }
                     else if(!YFCCommon.isVoid(sPersonInfoKey))
                     {
                    	// An existing key on the element is kept, and the header's key is used
                    	// only to fill a missing one.
                    	if(YFCCommon.isVoid(PersonInfoShipToElement.getAttribute("PersonInfoKey")))
                    		PersonInfoShipToElement.setAttribute("PersonInfoKey", sPersonInfoKey);
                    	shipToPersonInfo.readXML(PersonInfoShipToElement);
                     }
                     else
                     {
                    	 // A new address gets the next key, registered under its text before the
                    	 // key attribute is added, so later lines with the same address text match
                    	 // it.
                    	 sPersonInfoKey = getPromiseHeader().getNextPIKey();
                    	 getPromiseHeader().addShipToAddressMap(PersonInfoShipToElement.toString(), sPersonInfoKey);
                    	 
                    	 if(YFCCommon.isVoid(PersonInfoShipToElement.getAttribute("PersonInfoKey")))
                    		 PersonInfoShipToElement.setAttribute("PersonInfoKey", sPersonInfoKey);
                    	 
                     	shipToPersonInfo.readXML(PersonInfoShipToElement);
                     }
            }
    }

    private void readTag(YFCElement element)
    {
            // An empty Tag element is treated the same as no Tag element.
            YFCElement TagElement = element.getChildElement("Tag");
            if(TagElement != null)
            {
                    tagAttributeRequest = YFS_Inventory_Tag.newInstance(null);//structure
                    tagAttributeRequest.readXML(TagElement);
                    // A tag element without any attribute values is treated as no tag request.
                    if (tagAttributeRequest.areAllAttributesEmpty()) tagAttributeRequest = null;
            }
    }



    /** Method is used to get the Receiving Node.
    * @return String.
    * @see #setReceiving_Node
    */
    public String getReceiving_Node() {
        return receiving_Node;
    }

    /**
    *  
    *
    * @param newReceiving_Node
    * @see #getReceiving_Node
   */
    public void setReceiving_Node(String newReceiving_Node) {
        receiving_Node = newReceiving_Node;
    }
    
    /**
     * Copies every input attribute, adds TagNumber, appends computed values, then prunes. Pruning
     * runs last, so computed attributes also vanish unless the template names them.
     */
    private void writeXML(YFCElement element,String groupName, YFCElement template) {

        // getElementLine must be set, through readXML or setElementLine, before this runs.
        element.setAttributes(this.getElementLine().getAttributes());
        if(getTagAttributeRequest()!=null &&
           !YFCUtils.isVoid(getTagAttributeRequest().getTag_Number()))
             element.setAttribute("TagNumber",getTagAttributeRequest().getTag_Number());

    	writeAdditionalXML(element, groupName, template);

		// Let's remove all the attributes that are not specified in the template.
		removeAttributesBasedOnTemplate(element, template);

    }
    

   private void removeAttributesBasedOnTemplate(YFCElement element, YFCElement template)
   {
   	    // Removes element attributes the template does not list. A null or attribute-free template
   	    // prunes nothing, and child elements are not touched.
   	    Map templateMap = template == null? null : template.getAttributes();
   	    Map elementMap = element == null? null : element.getAttributes();
   	    if(templateMap == null || templateMap.size() == 0)
   	    {
   	    	return;
   	    }
   	    if(elementMap == null || elementMap.size() == 0)
   	    {
   	    	return;
   	    }

   	    for(Iterator iter = elementMap.keySet().iterator(); iter.hasNext();)
   	    {
   	    	String sAttrName = (String) iter.next();

   	    	if(!templateMap.keySet().contains(sAttrName))
   	    	{
   	    		element.removeAttribute(sAttrName);
   	    	}
   	    }

   }

   protected void writeAdditionalXML(YFCElement element, String groupName, YFCElement template){

       boolean prefSubExists = false;
        // With no template, or a template without attributes, every optional value is written.
        boolean bIncludeAll = template == null ? true : template.getAttributes().size() == 0;
       String newItem = "";
       if (!YFCCommon.isVoid(getPromiseLineExtension().getPrefItemID())) {
           prefSubExists = true;
       }
       element.setAttribute("AutoReplacedByPreferredSubstitute", prefSubExists);
       if (prefSubExists) {
        // NewItemID carries the substitute only when one exists; getItem_Id still returns the
        // original item if substitution is not allowed.
        newItem = getItem_Id();
       }
   element.setAttribute("NewItemID", newItem);
   element.setAttribute("IsBundleParent", this.isBundleParent());
   if(bIncludeAll || template.hasAttribute("IsSubOnOrderAllowed"))
   {
       element.setAttribute("IsSubOnOrderAllowed", itemSubOnOrderAllowed());
   }
   // RequiredQty is rewritten only for bundle components and overrides the echoed input value with
   // the base requirement.
   if(!YFCCommon.isVoid(getBundleParentLineId())) {
       element.setAttribute("RequiredQty", getTotalRequiredQty());
   }
   if(!YFCCommon.isVoid(getBundleFulfillmentMode())) {
	    element.setAttribute("BundleFulfillmentMode", getBundleFulfillmentMode());
   }
   if(bIncludeAll || template.hasAttribute("ItemGroupCode"))
   {
   		element.setAttribute("ItemGroupCode", getItemGroupCode());
   }

   // Added after the attributes as a child element, so the attribute pruning in writeXML leaves it
   // alone.
   appendAdditionalCapacityLimitsXML(element,template);

  }

   /**
    * Writes one AdditionalCapacityLimit per stored UOM, only for delivery or provided-service
    * lines that have additional capacity and when the template is null or contains
    * AdditionalCapacityLimits.
    */
   private void appendAdditionalCapacityLimitsXML(YFCElement element, YFCElement template) {

       // If this is Service or Delivery line, let's append additional capacity details

       if ((this.isDeliveryServiceLine() || this.isProvidedServiceLine()) &&
           getAdditionalCapacityUOMList().size() > 0 &&
            (template == null || template.getChildElement("AdditionalCapacityLimits") != null))

       {
       	
           YFCElement eAddnlCapLimits = element.createChild("AdditionalCapacityLimits");
           YFCElement additionalCapacitysTemplate = template != null ? template.getChildElement("AdditionalCapacityLimits") : null;
           YFCElement additionalCapacityTemplate = additionalCapacitysTemplate != null ? additionalCapacitysTemplate.getChildElement("AdditionalCapacityLimit") : null;
           
           for (Iterator iter = getAdditionalCapacityUOMList().iterator(); iter.hasNext();) {
               String sAddnlUom = (String)iter.next();

               // Created before the template check, so a template without AdditionalCapacityLimit
               // still gets one empty child per UOM.
               YFCElement eAddnlCapLimit = eAddnlCapLimits.createChild("AdditionalCapacityLimit");
               
               if(template != null && additionalCapacitysTemplate.getChildElement("AdditionalCapacityLimit") == null)
               {
               	continue;
               }

               if(additionalCapacityTemplate == null || additionalCapacityTemplate.hasAttribute("CapacityUnitOfMeasure"))
               {
             	   eAddnlCapLimit.setAttribute("CapacityUnitOfMeasure", sAddnlUom);
               }

               if(additionalCapacityTemplate == null || additionalCapacityTemplate.hasAttribute("Capacity"))
               {
               	// Example: a required capacity of 1.234567 in that UOM is written as 1.2346.
               	eAddnlCapLimit.setAttribute("Capacity", YFCDoubleUtils.roundOff(this.getTotalRequiredQty(sAddnlUom), 4));
               }

           }
       }
   }


	public YFS_Person_Info getShipToPersonInfo() {

	    // Resolved on first use and cached: the receiving node's address, else the header's
	    // ship-to, else an empty person info. An unknown receiving node also gives an empty person
	    // info.
	    if (shipToPersonInfo == null) {

            if (!YFCUtils.isVoid(receiving_Node)) {
                YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(getPromiseHeader().getContext(), receiving_Node);
                this.setShipToPersonInfo(oNode != null ? oNode.getShipNodePersonInfo() : YFS_Person_Info.newInstance(null));
            } else {
                if(getPromiseHeader().getShipToPersonInfo() != null)
                	this.setShipToPersonInfo(getPromiseHeader().getShipToPersonInfo());
                else
                	this.setShipToPersonInfo(YFS_Person_Info.newInstance(null));
            }
	    }

		return shipToPersonInfo;
   }

    @Override
    public String getItemGroupCode() {
        return itemGroupCode;
    }

    /**
    *  
    *
    * @param s
    * @see #getItemGroupCode
   */
    public void setItemGroupCode(String s) {
        itemGroupCode = s;
    }

    /**
    *  
    *
    * @return YFSPromiseProdLineChoice
   */
    public YFSPromiseProdLineChoice getMerChoiceForKey(String sKey) {
        // The cast fails at runtime if the choice for the key is not a product-line choice.
        YFSPromiseProdLineChoice choice =  (YFSPromiseProdLineChoice)this.getChoiceForKey(sKey);
        return choice;
    }
    /**
    *  
    *
    * @return YFSPromiseSrvcLineChoice
   */
    public YFSPromiseSrvcLineChoice getServiceChoiceForKey(String sKey) {
        YFSPromiseSrvcLineChoice choice =  (YFSPromiseSrvcLineChoice)this.getChoiceForKey(sKey);
        return choice;
    }

    /**
     * A service is located at the ship-to address, with the same fallbacks.
     */
    public YFS_Person_Info getServiceLocation() {
        return this.getShipToPersonInfo();
    }


    public boolean isComputeServiceQty() {
        return computeServiceQty;
    }

    public void setComputeServiceQty(boolean b) {
        computeServiceQty = b;
    }


    public void addServiceAssociation(YFSPromiseSrvcAssocFI serviceAssoc) {
        serviceAssocList.add(serviceAssoc);
    }

    public Collection getServiceAssocList() {

        return serviceAssocList;
    }

	public YFS_Inventory_Tag getTagAttributeRequest() {
        return tagAttributeRequest;
    }


    public void setTagAttributeRequest(YFS_Inventory_Tag tag) {
        this.tagAttributeRequest = tag;
    }

    /**
     * True exactly when a tag request is held.
     */
    public boolean isTagControlled(){
        if(getTagAttributeRequest() != null)
            return true;
        return false;
    }

    public boolean hasSrvcLineAssociatedForDelivery() {
        if ( associatedDeliveryServiceLine != null) {
            return true;
        }

        return false;
    }

    public boolean requiresDelivery() {
        return this.hasSrvcLineAssociatedForDelivery();
    }

    public YFSPromiseSrvcLine getSrvcLineUsedForDelivery() {
        return associatedDeliveryServiceLine;
    }

    public void setSrvcLineUsedForDelivery(YFSPromiseSrvcLine line) {
        associatedDeliveryServiceLine = line;
    }
    
    public String getSegmentType() {
        return this.segmentType;
    }

   public void setSegmentType(String x){
        this.segmentType = x;
   }

   public String getPreAssignedResourcePool() {
       return preAssignedResourcePool;
   }

   public void setPreAssignedResourcePool(String string) {
       preAssignedResourcePool = string;
   }

   
   public String getDeliveryMethod() {
       return sDeliveryMethod;
   }

   
   public void setDeliveryMethod(String string) {
       sDeliveryMethod = string;
   }

   public boolean isSchedulable() {
       return false;
   }

   public boolean isUnconfirmedApptAllowed() {
       return unconfirmedApptAllowed;
   }

   public void setUnconfirmedApptAllowed(boolean b) {
       unconfirmedApptAllowed = b;
   }

   public void setOverrideCapacity(boolean b)
   {
       overrideCapacity = b;
   }

   public boolean isOverrideCapacity()
   {
       // When the header does not check capacity, every line counts as overriding it, whatever the
       // flag says.
       return !getPromiseHeader().isCheckCapacity() || overrideCapacity;
   }

   public String getProcureFromNode() {
       return procureFromNode;
   }

   public void setProcureFromNode(String string) {
       procureFromNode = string;
   }

   public String getFulfillmentType() {
       return fulfillmentType;
   }

   public void setFulfillmentType(String string) {
       fulfillmentType = string;
   }
   
   public List getAllSubstituteItemAssociations() {
	   // Copied from the extension on first call only; later changes in the extension are not
	   // reflected.
	   if(_colItemSubs == null)
	   {
		   _colItemSubs = new ArrayList();
		   _colItemSubs.addAll(getPromiseLineExtension().getAllSubstituteItemAssociations());
	   }
	   return _colItemSubs;
   }

   public boolean canCreateThroughassembly() {	   
	   // Only the "MTO" segment type allows creation through assembly.
	   if (!YFCCommon.equals(getSegmentType(), "MTO")) {
		   return false;
	   }
	   return true;
  }

	public String getReservedNode()
	{
		return reservedNode;
	}
	
	public void setReservedNode(String s)
	{
		reservedNode = s;
	}

    public Collection getPossibleNodeCollection() {
        return null;
    }

    public Collection getAllowedNodeCollection() {
        return null;
    }

    public boolean isSummaryLine() {
        return bSummaryLine;
    }

    public void setSummaryLine(boolean b) {
        bSummaryLine = b;
    }

    public double getKitQty() {
        return dKitQty;
    }

    public void setKitQty(double s) {
        dKitQty = s;
    }

   public boolean isAggregateServiceLine() {
       return aggregateServiceLine;
   }


   public Collection getPrereservedConsumptionDtls() {
       return consumptionDtls;
   }
   
   public void setPrereservedConsumptionDtls(Collection c)
   {
       consumptionDtls = c;
   }

   public void setAggregateServiceLine(boolean b) {
       aggregateServiceLine = b;
   }

   public String getCapacityUOM()
   {
       return capacityUOM;
   }
   
   public void setCapacityUOM(String capacityUOM)
   {
       this.capacityUOM = capacityUOM;
   }
    
   public void setRequestedCapacity(double value) {
       this.lineRequestedCapacity = value;
   }
        
   public double getRequestedCapacity() {
       return lineRequestedCapacity;
   }

   public String getLineGroupId() {
	   // A void group ID is derived as the trimmed SCAC followed by the trimmed ship-to key and
	   // then cached. Example: SCAC "ABC " and key "K1" give "ABCK1". If both are void it stays
	   // void and is rebuilt on each call.
	   if(YFCCommon.isVoid(sGroupId))
	   {
    	   if (!YFCCommon.isVoid(scac)) {
    		   sGroupId = sGroupId.concat(scac.trim());
    	   }
    	   if (!YFCCommon.isVoid(getShipToPersonInfo()) && !YFCCommon.isVoid(getShipToPersonInfo().getPerson_Info_Key())) {
    		   sGroupId = sGroupId.concat(getShipToPersonInfo().getPerson_Info_Key().trim());
    	   }
	   }
       return sGroupId;
   }

   public void setLineGroupId(String s) {
       sGroupId = s;
   }

   public double getAcceptedPrereservedQty() {
       return 0D;
   }

   /**
    * Returns ServiceRequestId
    * @return
    */
   public String getServiceRequestId() {    
       return getPromiseLineExtension().getServiceRequestId();
   }

   /**
    * The unit weight and volume getters return 0 or "" when the item cannot be loaded.
    */
   public double getItemUnitWeight() {
       if(getItemObject() != null) {
           return getItemObject().getUnit_Weight();
       } else {
           return 0D;
       }
   }

   public String getItemUnitWeightUom(){
       if(getItemObject() != null) {
           return getItemObject().getUnit_Weight_Uom();
       } else {
           return "";
       }
   }

   public double getItemUnitVolume() {
       if(getItemObject() != null) {
           return getItemObject().getUnit_Volume();
       } else {
           return 0D;
       }
   }

   public String getItemUnitVolumeUom(){
       if(getItemObject() != null) {
           return getItemObject().getUnit_Volume_Uom();
       } else {
           return "";
       }
   }

   public YFS_Item getItemObject() {

       // Loads item details with the current item ID and UOM, which may be the preferred
       // substitute, but with the original product class. A failed lookup is not cached and is
       // retried on the next call.
       if( oItemObject == null ) {
           YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
           YFS_Item oItem = oItemMgr.getItemDetails(getPromiseHeader().getContext(), 
                   getPromiseHeader().getEnterpriseCode(), getItem_Id(), getProduct_Class(), getUom());
           if(oItem != null && ! YFCCommon.isVoid(oItem.getItem_Id())) {
               oItemObject = oItem;
           }
       }
       return oItemObject;
   }

   /**
    * An explicit "Y" or "N" from input or setter wins, matched case-insensitively. Otherwise the
    * item's flag decides, and only "N" denies; with no item procurement is allowed.
    */
   public boolean isProcurementAllowed(){
       if( !YFCCommon.isVoid(sIsProcurementAllowed)) {
           return "Y".equalsIgnoreCase(sIsProcurementAllowed);
       } else {
           if(getItemObject() != null) {
               // anything other than NO so treated as YES
               return !"N".equalsIgnoreCase(getItemObject().getIs_Procurement_Allowed());
           } else {
               // default is set to Yes
               return true;
           }

       }
   }
   
   /**
    * Tells whether the value came from the input or the setter rather than from the item default.
    */
   public boolean isProcurementAllowedSet() {
	   if(!YFCCommon.isVoid(sIsProcurementAllowed))
		   return true;
	   else 
		   return false;
   }
   
   public boolean isForwardingAllowedSet() {
	   if(!YFCCommon.isVoid(sIsForwardingAllowed))
		   return true;
	   else 
		   return false;
   }
   
   /**
    * After this call isProcurementAllowedSet returns true and the item flag is no longer
    * consulted.
    */
   public void setProcurementAllowed(boolean b) {
	   if(b == true)
		   sIsProcurementAllowed = "Y";
	   else 
		   sIsProcurementAllowed = "N";
   }
   
   /**
    * Same rules as isProcurementAllowed, applied to the forwarding flag.
    */
   public boolean isForwardingAllowed(){
       if( !YFCCommon.isVoid(sIsForwardingAllowed)) {
           return "Y".equalsIgnoreCase(sIsForwardingAllowed);
       } else {
           if(getItemObject() != null) {
               // anything other than NO so treated as YES
               return !"N".equalsIgnoreCase(getItemObject().getIs_Forwarding_Allowed());
           } else {
               // default is set to Yes
               return true;
           }

       }
   }
   
   public void setForwardingAllowed(boolean b) {
	   if(b == true)
		   sIsForwardingAllowed = "Y";
	   else 
		   sIsForwardingAllowed = "N";
   }

	public String getMergeNode()
	{
		return sMergeNode;
	}

	public void setMergeNode(String s)
	{
		sMergeNode = s;
	}

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public String getFreightTerms() {
        return freightTerms;
    }

    public void setFreightTerms(String freightTerms) {
        this.freightTerms = freightTerms;
    }
    
    public String getItemClassificationForRouting() {
        // Returns "" when the item cannot be loaded or has no routing guide classification.
        YFS_Item oItem = getItemObject();

        if(oItem == null) {
            return "";
        }

        // Routing guide class of the requested item
        YCMItemFactory oItemFactory = YCMFactory.getInstance().getItemFactory();
        YCMClassificationPurposeStruct oClassPurposeStruct = oItemFactory.getItemClassificationValues(getPromiseHeader().getContext(), "ROUTING_GUIDE_CLASS", oItem);

        if (oClassPurposeStruct != null    
                && oClassPurposeStruct.classificationHierarchyList != null    
                && oClassPurposeStruct.classificationHierarchyList.size() > 0) {    
            // Only the first entry of the classification hierarchy is used.
            return (String) oClassPurposeStruct.classificationHierarchyList.get(0);    
        } 
        return "";
    }
    
    public YTimestamp getMinShipByDate() {
        return tsMinShipByDate;
    }

    public void setMinShipByDate(YTimestamp tsMinShipByDate) {
        this.tsMinShipByDate = tsMinShipByDate;
    }

    public String getPrefSubItemId()
    {
        return getPromiseLineExtension().getPrefItemID();
    }
    
    public String getPrefSubItemUom()
    {
        return getPromiseLineExtension().getPrefItemUOM();
    }

	public String getBundleParentLineId() {
		return bundleParentLineId;
	}

	public void setBundleParentLineId(String bundleParentLineId) {
		this.bundleParentLineId = bundleParentLineId;
	}
	
	/**
	 * Any non-void parent line ID makes the line a component; setAttribute sets one only when
	 * KitQty is non-zero.
	 */
	public boolean isBundleComponent() {
		return !YFCCommon.isVoid(getBundleParentLineId());
	}

	public boolean isBundleParent() {
		return bundleParent;
	}

	public void setIsBundleParent(boolean b) {
		bundleParent = b;			
	}
	
	/**
	 * This list is of type YFSPromiseSupply
 	*/
	public List getPromiseReservations() {
		return this.colReservations;
	}

	/**
	 * This list is of type YFSPromiseSupply
 	*/
	public void setPromiseReservations(List colReservations)
	{
		this.colReservations = colReservations;
	}

	public String getOrderLineReference() {
		return sOrderLineReference;
	}
	
	public void setOrderLineReference(String sRef) {
		this.sOrderLineReference = sRef;
	}

	/**
	 * 
	 * @param dPrereservedCapacity
	 * @param sCapacityUOM
	 */
	public void setPrereservedQty(double dPrereservedCapacity, String sCapacityUOM){
		
	    YFSContext oCtx = getPromiseHeader().getContext();
	    String sUOMType = oUomHelper.getUOMTypeForUOM(oCtx, sCapacityUOM);
	    
	    YFSAdditionalCapacity oAddnlPreReservedCapcty = new YFSAdditionalCapacity(oCtx, 
	    		sCapacityUOM, dPrereservedCapacity);        

	    mAddnlPreReservedCapacityMap.put(sUOMType, oAddnlPreReservedCapcty);
	}

	public double getPrereservedQty(String sCapacityUOM)
	{
		
	    YFSContext oCtx = getPromiseHeader().getContext();
	    String sUOMType = oUomHelper.getUOMTypeForUOM(oCtx, sCapacityUOM);
	    double dPreReservedCapacity = 0.0D;
	    if (mAddnlPreReservedCapacityMap.containsKey(sUOMType)) {
	    	YFSAdditionalCapacity oAddnlCap = (YFSAdditionalCapacity)mAddnlPreReservedCapacityMap.get(sUOMType);
	    	dPreReservedCapacity = oAddnlCap.getRequiredCapacity(sCapacityUOM);
	    }
		return dPreReservedCapacity;
	}
	
	
	/**
	 * 
	 * @return Path Line Item Id
	 */
	public String getOriginalItemId() {
		
		// The original values recorded in the extension win; otherwise the fields as read are
		// returned.
		if (!YFCCommon.isVoid(getPromiseLineExtension().getSOriginalItemId())) {
			return getPromiseLineExtension().getSOriginalItemId();
		} else {
			return item_Id;
		}
		
	}
	
	/**
	 * 
	 * @return Path Line UOM
	 */	
	public String getOriginalItemUOM() {

		if (!YFCCommon.isVoid(getPromiseLineExtension().getSOriginalUOM())) {
			return getPromiseLineExtension().getSOriginalUOM();
		} else {
			return uom;
		}
	}
	
	/**
	 * 
	 * @return Path Line Item PC
	 */		
	public String getOriginalItemPC() {

		if (!YFCCommon.isVoid(getPromiseLineExtension().getSOriginalPC())) {
			return getPromiseLineExtension().getSOriginalPC();
		} else {
			return product_Class;
		}

	}

public void setSOriginalItemId(String originalItemId) {
	getPromiseLineExtension().setSOriginalItemId(originalItemId);
}

public void setSOriginalUOM(String sOriginalUOM) {
	getPromiseLineExtension().setSOriginalUOM(sOriginalUOM);
}

public void setSOriginalPC(String sOriginalPC) {
	getPromiseLineExtension().setSOriginalPC(sOriginalPC);
}

private void setBundleFulfillmentMode( String sBFM )
{
	this.sBundleFulfillmentMode = sBFM;
}

public String getBundleFulfillmentMode()
{
	// An explicit mode from input wins; otherwise the item's mode is used, and null is returned
	// when neither exists.
	if(!YFCCommon.isVoid(sBundleFulfillmentMode))
		return sBundleFulfillmentMode;
			
	if(getItemObject() != null)
	{
		return getItemObject().getBundle_Fulfillment_Mode();
	}
	return null;
}

public boolean isDeliverTogetherBundle()
{
	// Requires both the bundle-parent flag and the "02" fulfillment mode.
	return isBundleParent()
		&& YFCCommon.equals(getBundleFulfillmentMode(), "02");
}

public boolean isStaticBundleComponent()
{
	return false;
}
public void setLevel_Of_Service(String sRC){
	 levelOfService = sRC;
}
public String getLevel_Of_Service(){
	return levelOfService;
}

public void setLineRequiresGiftWrap(String sGiftWrap) {
	lineRequiresGiftWrap = sGiftWrap;
}

public String getLineRequiresGiftWrap() {
	return lineRequiresGiftWrap;
}

public boolean isGiftWrapRequired() {
	// Only an exact "Y" counts; any other value, or none, means gift wrap is not required.
	if (YFCCommon.equals(lineRequiresGiftWrap, "Y")) {
		return true;
	} else { 
		return false;
	}
}

public boolean isGiftWrapRequiredSet() {
	if(!YFCCommon.isVoid(lineRequiresGiftWrap))
		return true;
	else 
		return false;
}

	private String itemSubOnOrderAllowed() {
		// "Y" only when the item loads with an ID and its flag is exactly "Y"; every other case
		// gives "N".
		String itemSubOnOrderAllowed = "N";
		YFS_Item oItem = getItemObject();
		if (!YFCCommon.isVoid(oItem) && !YFCCommon.isVoid(oItem.getItem_Id()) && YFCCommon.equals(oItem.getIs_Sub_On_Order_Allowed(), "Y")) {
			itemSubOnOrderAllowed = "Y";
		}
		return itemSubOnOrderAllowed;
	}

	/**
	 * A null template writes every attribute; otherwise only the attributes it lists. Item
	 * dimensions are written only when the item can be loaded.
	 */
	public void getDetailsXML(YFCElement promiseShipmentLineElem,
							  YFCElement template) {
		
		
		
		if(template == null || template.hasAttribute("ItemID"))
		{
			promiseShipmentLineElem.setAttribute("ItemID", getItem_Id());
		}
		
		if(template == null || template.hasAttribute("ItemGroupCode"))
		{
			promiseShipmentLineElem.setAttribute("ItemGroupCode", getItemGroupCode());
		}
		
		if(template == null || template.hasAttribute("ProductClass"))
		{
			promiseShipmentLineElem.setAttribute("ProductClass", getProduct_Class());
		}
		
		if(template == null || template.hasAttribute("UnitOfMeasure"))
		{
			promiseShipmentLineElem.setAttribute("UnitOfMeasure", getUom());
		}
		
		if(template == null || template.hasAttribute("IsBundleParent"))
		{
			promiseShipmentLineElem.setAttribute("IsBundleParent", isBundleParent());
		}
		
		if(template == null || template.hasAttribute("FulfillmentType"))
		{
			promiseShipmentLineElem.setAttribute("FulfillmentType", getFulfillmentType());
		}
		
		if(template == null || template.hasAttribute("BundleParentLineId"))
		{
			promiseShipmentLineElem.setAttribute("BundleParentLineId", getBundleParentLineId());
		}
		
		// Loading the item may trigger a details lookup and record the original IDs through
		// getItem_Id.
		if(getItemObject() != null)
		{
			if(template == null || template.hasAttribute("ItemUnitCost"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitCost", getItemObject().getUnit_Cost());
			}
			
			if(template == null || template.hasAttribute("ItemUnitVolume"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitVolume", getItemObject().getUnit_Volume());
			}
			
			if(template == null || template.hasAttribute("ItemUnitVolumeUOM"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitVolumeUOM", getItemObject().getUnit_Volume_Uom());
			}
			
			if(template == null || template.hasAttribute("ItemUnitWeight"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitWeight", getItemObject().getUnit_Weight());
			}
			
			if(template == null || template.hasAttribute("ItemUnitWeightUOM"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitWeightUOM", getItemObject().getUnit_Weight_Uom());
			}
			
			if(template == null || template.hasAttribute("ItemUnitHeight"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitHeight", getItemObject().getUnit_Height());
			}
			
			if(template == null || template.hasAttribute("ItemUnitHeightUOM"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitHeightUOM", getItemObject().getUnit_Height_Uom());
			}
			
			
			if(template == null || template.hasAttribute("ItemUnitLength"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitLength", getItemObject().getUnit_Length());
			}
			
			if(template == null || template.hasAttribute("ItemUnitLengthUOM"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitLengthUOM", getItemObject().getUnit_Length_Uom());
			}
			
			
			if(template == null || template.hasAttribute("ItemUnitWidth"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitWidth", getItemObject().getUnit_Width());
			}
			
			if(template == null || template.hasAttribute("ItemUnitWidthUOM"))
			{
				promiseShipmentLineElem.setAttribute("ItemUnitWidthUOM", getItemObject().getUnit_Width_Uom());
			}
		}
	}

	/**
	 * Failure reasons accumulate for the life of the line and are never cleared here.
	 */
	private ArrayList<String> customFailureReasons = new ArrayList<String>();

	public List<String> getCustomFailureReason() {
		return customFailureReasons;
	}

	/**
	 * Appends to the list rather than replacing it, so repeated calls add several reasons.
	 */
	public void setCustomFailureReason(String reason) {
		customFailureReasons.add(reason);
	}

	
	public YFCElement getBestPathLineXML(YFCDocument doc,
										 YFCElement template,
										 String elementName) {
		// Produces the same element as getXML under the caller's element name.
		return this.getXML(doc,template,elementName);
	}
	
}
