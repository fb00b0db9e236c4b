/*
 * Holds one promise line's request data for the solver and writes it back out as XML. readXML
 * drives the input side. setAttribute copies each line attribute, falling back to the header
 * element for most of them, and resolves the ship node lists and the ship and delivery windows.
 * The tag, pre-reservations, existing demands, ship-to address and line options are then read in
 * that order. getXML reverses the flow: it echoes the input attributes, overrides them from the
 * template, adds computed attributes and children, then strips attributes the template omits. A
 * preferred substitute held in the promise line extension changes what getItem_Id, getUom and the
 * lazily loaded item object return.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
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
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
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
import com.pelmevel.yfc.log.YFCLogCategory;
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
import java.util.SortedMap;
import java.util.TreeMap;

/**
* Class to hold an promised item line data related to line choices and finally the promised Item
*/
public class YFSPromiseLineImpl extends YFSPromiseLineBaseImpl implements YFSPromiseProdLine, YFSPromiseSrvcLine {
	/**
	 * Logger whose timer brackets the whole of readXML, so its timing covers attribute parsing,
	 * reservation lookups and address handling together.
	 */
	private static YFCLogCategory cat = YFCLogCategory
	.instance(YFSPromiseLineImpl.class);
	
	/**
	 * Only hands the solver problem to the base line; every field below keeps its declared default
	 * until readXML or a setter changes it.
	 */
	public YFSPromiseLineImpl(YCPSlvProblem prob) {
		super(prob);
	}
	
	private String	 capacityUOM = "" ;
	/**
	 * Stays null unless the input carries ResourcePoolKey or ResourcePoolID; setAttribute then
	 * stores the key, or the key looked up by ID.
	 */
	private String 	preAssignedResourcePool = null;
	/**
	 * A non-null value is the only thing that makes hasSrvcLineAssociatedForDelivery and
	 * requiresDelivery return true.
	 */
	private YFSPromiseSrvcLine associatedDeliveryServiceLine;

	/**
	 * getDeliveryMethod scans this list for a delivery service line when no explicit delivery
	 * method was given.
	 */
	private List	serviceAssocList = new ArrayList();//used for Merchandise Lines only

	/**
	 * The raw input item; getItem_Id may return the preferred substitute instead, and
	 * getOriginalItemId falls back to this value.
	 */
	private String		item_Id="";
	private String		itemGroupCode="";
	private String		product_Class="";
	private String		uom="";
	private String		shipnode_Key="";
	private String		source_From_Organization="";
	private String		scac="";
	private String		carrier_Service_Code="";
	/**
	 * Filled from RequiredQty; getTotalRequiredQty returns it unchanged and getToProcessQty
	 * subtracts the prereserved quantity from it.
	 */
	private double		lineOpenQty=0.0;
	private double		linePrereservedQty=0.0;
	/**
	 * Filled from RequiredCapacity; writeXML only outputs it for delivery or provided service
	 * lines.
	 */
	private double		lineRequestedCapacity=0.0;
	private String		segment = "";
	private String		segmentType = "";
	private String		distributionRuleId = "";
	private String		levelOfService = "";
	
	private YFS_Person_Info shipToPersonInfo;
	private YDate			reservationDate = null;

	/**
	 * The input line element is kept so writeXML can echo every attribute it carried, including
	 * ones this class never parses.
	 */
	private YFCElement	elementLine = null;
	/**
	 * Null until ReceivingNode is found on the line or header; getShipToPersonInfo uses it to pick
	 * the receiving node's address.
	 */
	private String 			receiving_Node = null;
	private boolean		computeServiceQty = false;	//used for Merchandise Lines only
	/**
	 * readTag sets this to a new tag on every readXML, so it is non-null afterwards; an all-empty
	 * tag means the line is not tag controlled.
	 */
	private YFS_Inventory_Tag	tagAttributeRequest = null;
 
	private boolean 	unconfirmedApptAllowed=true;
	/**
	 * Combined with the header flag in isOverrideCapacity, so it can only turn capacity overriding
	 * on, never off.
	 */
	private boolean 	overrideCapacity = false;
	
	private String		procureFromNode = "";

	private String sMergeNode = "";
	private String fulfillmentType = "";
	private String reservedNode = "";
	
	private boolean	bSummaryLine = false;
	/**
	 * Defaults to 1 and is replaced by KitQty; getRatioToParent returns it as the
	 * component-to-parent ratio.
	 */
	private double dKitQty = 1.0;
	
	private boolean	aggregateServiceLine = false;
	
	private Collection consumptionDtls = null;
	
	/**
	 * When left blank, getLineGroupId builds a value from SCAC and the ship-to key and stores it
	 * here.
	 */
	private String	sGroupId = "";
		
	/**
	 * Loaded on first use by getItemObject; bIsItemObjectLoaded, declared further down, records
	 * that the load was attempted.
	 */
	private YFS_Item oItemObject = null;
	
	/**
	 * Both flags are "" until input or a setter provides a value, and "" makes the allowed checks
	 * defer to the item's own settings.
	 */
	private String sIsProcurementAllowed = "";
	private String sIsForwardingAllowed = "";
	
	private String freightTerms = "";
	private String departmentCode = "";
	private YTimestamp tsMinShipByDate = null;

	/**
	 * Maps a capacity unit of measure to its unit type, which is the key of both capacity maps
	 * below.
	 */
	private UOMHelper oUomHelper = new UOMHelper();
	/**
	 * Required capacity per unit type; a later entry for another unit of the same type replaces
	 * the earlier one, so each type keeps one value.
	 */
	private Map mAddnlReqCapacityMap = new HashMap();
	/**
	 * Same keying as the required map but for prereserved capacity; the two maps are filled and
	 * read independently.
	 */
	private Map mAddnlPreReservedCapacityMap = new HashMap();
	
	/**
	 * Blank means getDeliveryMethod derives "DEL" or "SHP" from the service associations instead
	 * of returning this value.
	 */
	private String sDeliveryMethod = "";
	/**
	 * Filled once by getAllSubstituteItemAssociations and reused on every later call.
	 */
	private List _colItemSubs = null;//Cached Complete List.
	
	private String bundleParentLineId = "";
	/**
	 * Null means getBundleFulfillmentMode falls back to the item's own mode.
	 */
	private String sBundleFulfillmentMode = null;
	private boolean bundleParent = false;
	/**
    * Attribute list to hold the promise line reservations. 
    */
    private List colReservations = new ArrayList();
	 private String sOrderLineReference = "";   
	/**
	 * Holds the Overrides child of the input line, or null when there is none.
	 */
	private YFCElement overrideAttr = null;

	/**
	 * Null means unset; isGiftWrapRequiredSet distinguishes that from an explicit value.
	 */
	private String lineRequiresGiftWrap = null;
	/**
	 * Reasons are only appended, so duplicates stay and the list grows for the line's lifetime.
	 */
	private java.util.ArrayList<String> customFailureReasons = new java.util.ArrayList<String>();
	
	/**
	 * Node-to-priority values merged by setHighestPriorityNode; null or empty makes
	 * getHighestPriorityNode return null.
	 */
	private Map<String,Double>oHighestNodePriorityMap=null;

	private boolean consolidateServiceLine = false;

	public YFCElement getOverrideAttr()
	{
		return overrideAttr;
	}
	
	public String getCarrier_Service_Code()
	{
		return carrier_Service_Code;
	}

	public void setCarrier_Service_Code(String carrier_Service_Code)
	{
		this.carrier_Service_Code = carrier_Service_Code;
	}

	public String getDistributionRuleId()
	{
		return distributionRuleId;
	}

	/**
	 * Every call also registers the rule with the extension's active set, including header
	 * fallbacks and the " " placeholder for a null value.
	 */
	public void setDistributionRuleId(String distributionRuleId)
	{
		this.distributionRuleId = distributionRuleId;
		getPromiseLineExtension().addDistrRuleToActiveSet(distributionRuleId);
	}

	/**
	 * Returns the preferred substitute when the extension has one and substitution is allowed.
	 * Before that it records the input identifiers as originals. With item_Id "A" and preferred
	 * "B", this returns "B", and getOriginalItemId later still reports "A".
	 */
	public String getItem_Id()
	{
		// Preferred Substitute for an Item is preferred always.
		if ((!YFCCommon.isVoid(getPromiseLineExtension().getPrefItemID()) )
				&& isSubstitutionAllowed())
		{
			setOriginalIDs();
			return getPromiseLineExtension().getPrefItemID();
		}
		return item_Id;
	}

	/**
	 * Each original is filled only while still void, so the first recorded value wins and repeated
	 * getItem_Id calls never overwrite it.
	 */
	private void setOriginalIDs()
	{
		if (YFCCommon.isVoid(getPromiseLineExtension()
				.getSOriginalItemId()))
		{
			setSOriginalItemId(item_Id);
		}
		if (YFCCommon
				.isVoid(getPromiseLineExtension().getSOriginalUOM()))
		{
			setSOriginalUOM(uom);
		}
		if (YFCCommon.isVoid(getPromiseLineExtension().getSOriginalPC()))
		{
			setSOriginalPC(product_Class);
		}

	}

	public void setItem_Id(String item_Id)
	{
		this.item_Id = item_Id;
	}

	/**
	 * Open quantity less prereserved quantity; 10 open with 3 prereserved gives 7 to process.
	 */
	public double getToProcessQty()
	{
		return getLineOpenQty() - getPrereservedQty();
	}

	public double getLineOpenQty()
	{
		return lineOpenQty;
	}

	public void setLineOpenQty(double lineOpenQty)
	{
		this.lineOpenQty = lineOpenQty;
	}

	public String getProduct_Class()
	{
		return product_Class;
	}

	public void setProduct_Class(String product_Class)
	{
		this.product_Class = product_Class;
	}

	public String getScac()
	{
		return scac;
	}

	public void setScac(String scac)
	{
		this.scac = scac;
	}

	public String getSegment()
	{
		return segment;
	}

	public void setSegment(String segment)
	{
		this.segment = segment;
	}

	public String getShipnode_Key()
	{
		return shipnode_Key;
	}

	public void setShipnode_Key(String shipnode_Key)
	{
		this.shipnode_Key = shipnode_Key;
	}

	/**
	 * Same substitute rule as getItem_Id, but it records no originals, so getOriginalItemUOM
	 * depends on getItem_Id having been called first or on OriginalUOM input.
	 */
	public String getUom()
	{
		// Preferred Substitute for an Item is preferred always.
		if ((!YFCCommon.isVoid(getPromiseLineExtension().getPrefItemUOM()))
				&& isSubstitutionAllowed())
		{
			return getPromiseLineExtension().getPrefItemUOM();
		}
		return uom;
	}

	public void setUom(String uom)
	{
		this.uom = uom;
	}

	public void setShipToPersonInfo(YFS_Person_Info shipToPersonInfo)
	{
		this.shipToPersonInfo = shipToPersonInfo;
	}

	
	/**
	 * Returns the full open quantity; unlike getToProcessQty it does not subtract prereserved
	 * quantity.
	 */
	public double getTotalRequiredQty()
	{
		return lineOpenQty;
	}

	/*Multiple Capacity Management*/
	public double getTotalRequiredQty(String sCapacityUOM)
	{
	    // A void unit means the ordinary line quantity. Otherwise the unit is mapped to its type
	    // and the stored entry for that type is asked for its capacity in the requested unit. A
	    // type with no entry yields 0.0, not the line quantity.
	    if(YFCObject.isVoid(sCapacityUOM))
	        return getTotalRequiredQty();
	    
        String sUomType = oUomHelper.getUOMTypeForUOM(getPromiseHeader().getContext(), sCapacityUOM);
       
        if(mAddnlReqCapacityMap.containsKey(sUomType))
        {
            return ((YFSAdditionalCapacity)mAddnlReqCapacityMap.get(sUomType)).getRequiredCapacity(sCapacityUOM);
        }
        return 0.0;
	}
	
	
	/*Multiple Capacity Management*/
	public void setLineOpenQty(double dCapacity,String sCapacityUOM)
	{
	    YFSAdditionalCapacity oAddnlCapcty = new YFSAdditionalCapacity(getPromiseHeader().getContext(),sCapacityUOM,dCapacity);
	    
	    mAddnlReqCapacityMap.put(oUomHelper.getUOMTypeForUOM(getPromiseHeader().getContext(), sCapacityUOM), oAddnlCapcty);
	}
	
	/*Multiple Capacity Management*/
	public double getLineOpenQty(String sCapacityUOM)
	{
	    // Resolves exactly like getTotalRequiredQty with a unit: void unit falls back to the line
	    // quantity, unknown type gives 0.0.
	    if(YFCObject.isVoid(sCapacityUOM))
            return getLineOpenQty();
	    
        String sUOMType = oUomHelper.getUOMTypeForUOM(getPromiseHeader().getContext(), sCapacityUOM);
        
        
        if(mAddnlReqCapacityMap.containsKey(sUOMType))
        {
            return ((YFSAdditionalCapacity)mAddnlReqCapacityMap.get(sUOMType)).getRequiredCapacity(sCapacityUOM);
        }
        return 0.0;
	}
	
	/*Multiple Capacity Management*/
    public List getAdditionalCapacityUOMList()
    {
        // Builds a new list holding each stored entry's unit, one per unit type; the order follows
        // HashMap iteration and is not specified.
        List colAddnlCapUomsList = new ArrayList();
        
        Iterator iter = mAddnlReqCapacityMap.values().iterator();
        
        while(iter.hasNext())
        {
           YFSAdditionalCapacity oAddnlCap = (YFSAdditionalCapacity)iter.next();
           
           colAddnlCapUomsList.add(oAddnlCap.getCapacityUOM());
            
        }
        
        return colAddnlCapUomsList;
    }
	 
	/**
	 * The ratio to the parent is the kit quantity, which defaults to 1 when KitQty was never
	 * given.
	 */
	public double getRatioToParent()
	{
			return getKitQty();
	}

	public double getPrereservedQty()
	{
		return linePrereservedQty;
	}

	public void setPreReservedQty(double d)
	{
		linePrereservedQty = d;
	}
	
	public String getSource_From_Organization()
	{
		return source_From_Organization;
	}

	public void setSource_From_Organization(String source_From_Organization)
	{
		this.source_From_Organization = source_From_Organization;
	}

	public YDate getReservationDate()
	{
		return reservationDate;
	}

	public void setReservationDate(YDate d)
	{
		reservationDate = d;
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template)
	{
		// Uses "PromiseLine" as the element name when the caller does not choose one.
		return getXML(doc,template,"PromiseLine");
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName)
	{
		// Attributes are written and filtered first, and the child elements are appended
		// afterwards, so the template-based attribute removal never touches the ItemFilter,
		// ship-to or assignment children.
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		appendItemFilterXML(doc, retVal, template);
		getShipToAddrXML(doc, retVal, template);
		getPossibleAssignmentsXML(retVal, template);		
		return retVal;

	}

	protected void getMyXML(YFCElement retVal, YFCElement template)
	{
		writeXML(retVal, null,template);
	}

	private void appendItemFilterXML(YFCDocument doc, YFCElement element,
			YFCElement template)
	{
		// The filter is copied only when the template asks for an ItemFilter child and a filter
		// was read; importNode with true copies it deeply into the target document.
		if (template != null && template.getChildElement("ItemFilter") != null
				&& getItemFilter() != null)
		{
			YFCElement elemItemFilter = doc.importNode(
					getItemFilter(), true);
			element.appendChild(elemItemFilter);
		}
	}

	public YFCElement getElementLine()
	{
		return elementLine;
	}

	public void setElementLine(YFCElement elementLine)
	{
		this.elementLine = elementLine;
	}

	public void setAttribute(YFCElement element)
	{

		// The element is kept before any parsing, so writeXML can echo it even if a later check
		// throws.
		setElementLine(element);
		YFSContext oEnv = getPromiseHeader().getContext();
		YTimestamp tToday = getPromiseHeader().getNowDateOnly();

		// Most attributes below follow one rule: the line's attribute wins, otherwise the header's
		// is used. A present attribute whose value comes back null is stored as a single space.
		if (element.hasAttribute("ReceivingNode"))
		{
			String Receiving_NodeValue = element.getAttribute("ReceivingNode");
			Receiving_NodeValue = (Receiving_NodeValue == null) ? " "
					: Receiving_NodeValue;
			setReceiving_Node(Receiving_NodeValue) ;
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("ReceivingNode"))
			{
				String Receiving_NodeValue = header
						.getAttribute("ReceivingNode");
				Receiving_NodeValue = (Receiving_NodeValue == null) ? " "
						: Receiving_NodeValue;
				setReceiving_Node(Receiving_NodeValue);
			}

		}

		if (element.hasAttribute("LineId"))
		{
			String LineId_Value = element.getAttribute("LineId");
			LineId_Value = (LineId_Value == null) ? " " : LineId_Value;
			setLineId(LineId_Value) ;
		}

		if (element.hasAttribute("ItemID"))
		{
			String Item_IdValue = element.getAttribute("ItemID");
			Item_IdValue = (Item_IdValue == null) ? " " : Item_IdValue;
			setItem_Id(Item_IdValue) ;
		}
		if (element.hasAttribute("OriginalItemID"))
		{
			String sItem_IdValue = element.getAttribute("OriginalItemID");
			sItem_IdValue = (sItem_IdValue == null) ? " " : sItem_IdValue;
			setSOriginalItemId(sItem_IdValue) ;
		}
		// Checked through getItem_Id, so a preferred substitute held by the extension also
		// satisfies the mandatory item rule; with neither, parsing stops here with YFS10047.
		if (YFCUtils.isVoid(getItem_Id()))
		{
			// ITEM MANDATORY
			YFCException ex = new YFCException("YFS10047");
			throw ex;
		}

		if (element.hasAttribute("UnitOfMeasure"))
		{
			String UomValue = element.getAttribute("UnitOfMeasure");
			UomValue = (UomValue == null) ? " " : UomValue;
			setUom(UomValue );
		}
		if (element.hasAttribute("OriginalUOM"))
		{
			String sUomValue = element.getAttribute("OriginalUOM");
			sUomValue = (sUomValue == null) ? " " : sUomValue;
			setSOriginalUOM(sUomValue);
		}

		if (element.hasAttribute("ProductClass"))
		{
			String Product_ClassValue = element.getAttribute("ProductClass");
			Product_ClassValue = (Product_ClassValue == null) ? " "
					: Product_ClassValue;
			setProduct_Class(Product_ClassValue) ;
		}
		if (element.hasAttribute("OriginalPC"))
		{
			String sProduct_ClassValue = element.getAttribute("OriginalPC");
			sProduct_ClassValue = (sProduct_ClassValue == null) ? " "
					: sProduct_ClassValue;
			setSOriginalPC(sProduct_ClassValue);
		}

		if (element.hasAttribute("DeliveryMethod"))
		{
			String sValue = element.getAttribute("DeliveryMethod");
			sValue = (sValue == null) ? " "	: sValue;
			setDeliveryMethod(sValue) ;
		}
		
		
		// The ship node is taken from the first source that has one: the line's ShipNode
		// attribute, the line's ShipNodes list, the header's ShipNode attribute, then the header's
		// ShipNodes list.
		if (element.hasAttribute("ShipNode"))
		{
			String Shipnode_KeyValue = element.getAttribute("ShipNode");
			Shipnode_KeyValue = (Shipnode_KeyValue == null) ? " "
					: Shipnode_KeyValue;
			setShipnode_Key(Shipnode_KeyValue);
		}
		else
		{	
			YFCElement eShipNodes = element.getChildElement("ShipNodes");
			YFCNodeList nlShipNode = null;
			if(eShipNodes!=null)
			{
				nlShipNode = eShipNodes.getElementsByTagName("ShipNode");
			}
			if (nlShipNode!=null && nlShipNode.getLength() > 0)
			{
				setShipNodeKeysFromInput(nlShipNode);
			}
			else
			{
				YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("ShipNode"))
			{
				String Shipnode_KeyValue = header
						.getAttribute("ShipNode");
				Shipnode_KeyValue = (Shipnode_KeyValue == null) ? " "
						: Shipnode_KeyValue;
				setShipnode_Key(Shipnode_KeyValue) ;
			}
			else
			{
				eShipNodes = header.getChildElement("ShipNodes");
				nlShipNode = null;
				if(eShipNodes!=null)
				{
					nlShipNode = eShipNodes.getElementsByTagName("ShipNode");
				}
				if (nlShipNode!=null && nlShipNode.getLength() > 0)
				{
					setShipNodeKeysFromInput(nlShipNode);
				}
			}
			}

		}
		
		// Excluded nodes come only from child lists, with no attribute form; the line's list wins
		// over the header's, and an empty line list also falls back to the header.
		YFCElement eExShipNodes = element.getChildElement("ExcludedShipNodes");
		YFCNodeList nlExShipNode = null;
		if(eExShipNodes!=null)
		{
			nlExShipNode = eExShipNodes.getElementsByTagName("ExcludedShipNode");
		}
		if (nlExShipNode!=null && nlExShipNode.getLength() > 0)
		{
			setExcludedShipNodeKeysFromInput(nlExShipNode);
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			eExShipNodes = header.getChildElement("ExcludedShipNodes");
			nlExShipNode = null;
			if(eExShipNodes!=null)
			{
				nlExShipNode = eExShipNodes.getElementsByTagName("ExcludedShipNode");
			}
			if (nlExShipNode!=null && nlExShipNode.getLength() > 0)
			{
				setExcludedShipNodeKeysFromInput(nlExShipNode);
			}
		}
		
		if (element.hasAttribute("DistributionRuleId"))
		{
			String Distribution_Rule_IdValue = element
					.getAttribute("DistributionRuleId");
			Distribution_Rule_IdValue = (Distribution_Rule_IdValue == null)
					? " "  : Distribution_Rule_IdValue;
			setDistributionRuleId(Distribution_Rule_IdValue) ;
		}
		else
		{

			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("DistributionRuleId"))
			{
				String Distribution_Rule_IdValue = header
						.getAttribute("DistributionRuleId");
				Distribution_Rule_IdValue = (Distribution_Rule_IdValue == null)
						? " "  : Distribution_Rule_IdValue;
				setDistributionRuleId(Distribution_Rule_IdValue);
			}
		}

		if (element.hasAttribute("FulfillmentType"))
		{
			String Fulfillment_TypeValue = element
					.getAttribute("FulfillmentType");
			Fulfillment_TypeValue = (Fulfillment_TypeValue == null) ? " "
					: Fulfillment_TypeValue;
			setFulfillmentType(Fulfillment_TypeValue) ;
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("FulfillmentType"))
			{
				String Fulfillment_TypeValue = header
						.getAttribute("FulfillmentType");
				Fulfillment_TypeValue = (Fulfillment_TypeValue == null) ? " "
						: Fulfillment_TypeValue;
				setFulfillmentType(Fulfillment_TypeValue) ;
			}
		}
 
		// Handed to YFSBusinessCommon.setSCACAndService with the context; the explicit
		// CarrierServiceCode and SCAC attributes are read after this call.
		if (element.hasAttribute("ScacAndServiceKey"))
		{
			YFSBusinessCommon.setSCACAndService(oEnv, element);
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("ScacAndServiceKey"))
			{
				YFSBusinessCommon.setSCACAndService(oEnv, header);
			} 
		}

		if (element.hasAttribute("CarrierServiceCode"))
		{
			String Carrier_Service_CodeValue = element
					.getAttribute("CarrierServiceCode");
			Carrier_Service_CodeValue = (Carrier_Service_CodeValue == null)
					? " " : Carrier_Service_CodeValue;
			setCarrier_Service_Code(Carrier_Service_CodeValue) ;
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("CarrierServiceCode"))
			{
				String Carrier_Service_CodeValue = header
						.getAttribute("CarrierServiceCode");
				Carrier_Service_CodeValue = (Carrier_Service_CodeValue == null)
						? " " : Carrier_Service_CodeValue;
				setCarrier_Service_Code(Carrier_Service_CodeValue);
			}
		}

		if (element.hasAttribute("SCAC"))
		{
			String SCACValue = element.getAttribute("SCAC");
			SCACValue = (SCACValue == null) ? " " : SCACValue;
			setScac(SCACValue) ;
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("SCAC"))
			{
				String SCACValue = header.getAttribute("SCAC");
				SCACValue = (SCACValue == null) ? " " : SCACValue;
				setScac(SCACValue) ;
			}
		}

		if (element.hasAttribute("LevelOfService"))
		{
			String Level_Of_ServiceValue = element
					.getAttribute("LevelOfService");
			Level_Of_ServiceValue = (Level_Of_ServiceValue == null) ? " "
					: Level_Of_ServiceValue;
			setLevel_Of_Service(Level_Of_ServiceValue);
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("LevelOfService"))
			{
				String Level_Of_ServiceValue = header
						.getAttribute("LevelOfService");
				Level_Of_ServiceValue = (Level_Of_ServiceValue == null) ? " "
						: Level_Of_ServiceValue;
				setLevel_Of_Service(Level_Of_ServiceValue);
			}
		}

		if (element.hasAttribute("Segment"))
		{
			String value = element.getAttribute("Segment");
			value = (value == null) ? " " : value;
			setSegment(value);
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("Segment"))
			{
				String value = header.getAttribute("Segment");
				value = (value == null) ? " " : value;
				setSegment(value);
			}
		}

		if (element.hasAttribute("SegmentType"))
		{

			String value = element.getAttribute("SegmentType");
			value = (value == null) ? " " : value;
			setSegmentType(value);
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("SegmentType"))
			{
				String value = header.getAttribute("SegmentType");
				value = (value == null) ? " " : value;
				setSegmentType(value);
			}
		}

		// Both ends of the requested window start as null so the defaults below can tell whether
		// the line or header gave a value.
		YTimestamp startTS = null;
		YTimestamp endTS = null;

		if (element.hasAttribute("ReqStartDate"))
		{
			startTS = element.getYTimestampAttribute("ReqStartDate");
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("ReqStartDate"))
			{
				startTS = header.getYTimestampAttribute("ReqStartDate");
			}
		}

		if (element.hasAttribute("ReqEndDate"))
		{
			endTS = element.getYTimestampAttribute("ReqEndDate");
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("ReqEndDate"))
			{
				endTS = header.getYTimestampAttribute("ReqEndDate");
			}
		}

		// Unlike the other strings, a null ProcureFromNode value is stored as null rather than
		// replaced by a space.
		if (element.hasAttribute("ProcureFromNode"))
		{
			String value = element.getAttribute("ProcureFromNode");
			setProcureFromNode(value);
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("ProcureFromNode"))
			{
				setProcureFromNode(header.getAttribute("ProcureFromNode"));
			}
		}

		if (startTS == null)
		{
			// Default to today
			startTS = tToday;
		}

		// A missing end is the start date plus a whole number of days. For merchandise lines with
		// 2 allowed shipment delay days it lies (2 + 1) * 24 * 3600 = 259200 seconds after the
		// date part of the start. Service lines use the service search window the same way.
		if (endTS == null)
		{

			if (isMerchandiseLine())
			{
				// Calculate End Time based on the allowed shipment delay days
				endTS = YTimestamp.newTimestamp(startTS.getYDate()
						.getYTimestamp(),
						(getPromiseHeader().getPromisingRule()
								.getAllowed_Shipment_Delay_Days() + 1L) * 24L
								* 3600L);
			}
			else
			{
				endTS = YTimestamp.newTimestamp(startTS.getYDate()
						.getYTimestamp(),
						(getPromiseHeader().getPromisingRule()
								.getService_Search_Window() + 1L) * 24L * 3600L);
			}
		}

		// For delivery-date promising the requested window bounds delivery, and shipping may run
		// from today to the same end. Otherwise the requested window bounds shipping and delivery
		// starts with it.
		if (getPromiseHeader().isDeliveryDateBased())
		{
			setDeliveryStartTS(startTS );
			setDeliveryEndTS(endTS);
			setShipStartTS(tToday);
			setShipEndTS(endTS );
		}
		else
		{
			// Group is Ship DateBased,
			setShipStartTS(startTS);
			setShipEndTS(endTS);
			setDeliveryStartTS(startTS);
			// Delivery window extends 60 days past the ship end
			setDeliveryEndTS(YTimestamp.newTimestamp(
					endTS, 5184000));
		}

		// Read before the bundle check below, which repeats the KitQty test on the element itself.
		if(element.hasAttribute("KitQty"))
		{
			double dKitQty = element.getDoubleAttribute("KitQty");
			setKitQty(dKitQty) ;
		}

		// RequiredQty must be set before the fill rules below, because a fill percentage is turned
		// into a quantity through getTotalRequiredQty.
		if (element.hasAttribute("RequiredQty"))
		{
			double Original_Ordered_QtyValue = element
					.getDoubleAttribute("RequiredQty") ;
			setLineOpenQty(Original_Ordered_QtyValue);
		}
		
		/*Initialize the bundle attributes for a component in a bundle*/
	    
	    if (element.hasAttribute("BundleParentLineId") && 
	            element.hasAttribute("KitQty") && 
	            !YFCDoubleUtils.equals(element.getDoubleAttribute("KitQty"), 0.0) )
	    {
	        // This line is part of a kit/bundle
	        setBundleParentLineId(element.getAttribute("BundleParentLineId"));
	        
	    }
	    
	    if (element.hasAttribute("BundleFulfillmentMode"))
	    {
	        setBundleFulfillmentMode(element.getAttribute("BundleFulfillmentMode"));
	    }

		// A percentage becomes a minimum quantity per assignment; RequiredQty 40 with
		// FillPercentage 25 gives 40 * 25 / 100 = 10.
		if (element.hasAttribute("FillPercentage"))
		{
			double Fill_PercentageValue = element
					.getDoubleAttribute("FillPercentage");
			setMinimumQuantityPerAssignment(Fill_PercentageValue * getTotalRequiredQty() / 100.0) ;
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("FillPercentage"))
			{
				double Fill_PercentageValue = header
						.getDoubleAttribute("FillPercentage");
				setMinimumQuantityPerAssignment(Fill_PercentageValue * getTotalRequiredQty() / 100.0);
			}

		}

		// Runs after the percentage rule, so any FillQuantity found on the line or header replaces
		// a minimum derived from a percentage, even a line-level percentage.
		if (element.hasAttribute("FillQuantity"))
		{
			double Fill_Value = element.getDoubleAttribute("FillQuantity");
			setMinimumQuantityPerAssignment(Fill_Value) ;
		}
		else
		{
			YFCElement header = getPromiseHeader().getElementHeader();
			if (header.hasAttribute("FillQuantity"))
			{
				double Fill_Value = header.getDoubleAttribute("FillQuantity");
				setMinimumQuantityPerAssignment(Fill_Value);
			}

		}

		// An empty ComputeServiceQty is ignored, leaving the default of false.
		if (element.hasAttribute("ComputeServiceQty")
				&& !YFCUtils.isVoid(element
						.getAttribute("ComputeServiceQty")))
		{
			setComputeServiceQty(element.getBooleanAttribute("ComputeServiceQty"));
		}
		if (element.hasAttribute("MergeNode"))
		{
			String value = element.getAttribute("MergeNode");
			setMergeNode(value);
		}
		
		if (element.hasAttribute("DepartmentCode"))
  		{
  			String value = element.getAttribute("DepartmentCode");
  			setDepartmentCode(value);
  		}
		
		if (element.hasAttribute("FreightTerms"))
  		{
  			String value = element.getAttribute("FreightTerms");
  			setFreightTerms(value);
  		}
		
		if (element.hasAttribute("GroupID"))
  		{
  			String value = element.getAttribute("GroupID");
  			setLineGroupId(value);
  		}
		
		// The raw value is kept; isForwardingAllowed treats only "Y", in any case, as true once a
		// value is present.
		if (element.hasAttribute("IsForwardingAllowed"))
  		{
  			String value = element.getAttribute("IsForwardingAllowed");
  			sIsForwardingAllowed = value;
  		}
		
		if (element.hasAttribute("IsProcurementAllowed"))
  		{
  			String value = element.getAttribute("IsProcurementAllowed");
  			sIsProcurementAllowed = value;
  		}
		
		if (element.hasAttribute("RequiredCapacity"))
  		{
  			double value = element.getDoubleAttribute("RequiredCapacity");
  			setRequestedCapacity(value);
  		}
		
		
		// The key wins over the ID. The ID is looked up only when the key is void, and that lookup
		// uses the ship node resolved above. With both void, the void key is stored as it is.
		if (element.hasAttribute("ResourcePoolKey") || element.hasAttribute("ResourcePoolID"))
		{
			String sKey = element.getAttribute("ResourcePoolKey");
			if(YFCCommon.isVoid(sKey))
			{
				String sID = element.getAttribute("ResourcePoolID");
				if(!YFCCommon.isVoid(sID))
					sKey = getResourcePoolKeyByID(sID);
			}
				
			setPreAssignedResourcePool(sKey);
		}
		
		if(element.hasAttribute("MinShipByDate"))
		{
			setMinShipByDate(element.getYTimestampAttribute("MinShipByDate"));
		}

                if(element.hasAttribute("GiftWrap"))
                {
                    setLineRequiresGiftWrap(element.getAttribute("GiftWrap"));
                }
				
				if(element.hasAttribute("OrderLineReference"))
		  		{
		  			setOrderLineReference(element.getAttribute("OrderLineReference"));
		  		} 
	}
	
	/**
	 * Finds the pool by ID within the current ship node and the capacity organization of the
	 * header's organization; no matching row yields "".
	 */
	private String getResourcePoolKeyByID(String sResPoolID )
	{
	    String sKey = "";
	    
	    YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(getPromiseHeader().getContext(), getPromiseHeader().getOrganizationCode());
	    
	    // The capacity organization comes from the header's organization, not from the ship node.
	    String sCapOrg = oOrg.getCapacity_Organization_Code();
	    
	    PLTQueryBuilder qry = new PLTQueryBuilder();
	    qry.appendString("RESOURCE_POOL_ID", "=", sResPoolID);
	    
	    qry.appendAND().appendString("NODE_KEY", "=", getShipnode_Key() );
	    qry.appendAND().appendString("CAPACITY_ORGANIZATION_CODE", "=", sCapOrg );
	    
	    YFS_Res_Pool oRP = YFS_Res_PoolDBHome.getInstance().selectWithWhere(getPromiseHeader().getContext(), qry);
	    
	    if(oRP!=null)
	        sKey = oRP.getResource_Pool_Key();
	    
	    return sKey;
	}

	/**
	 * A list of exactly one element sets the single ship node key directly. Longer lists collect
	 * distinct non-void Node values into a set, which is passed on only when non-empty. Elements
	 * without a Node attribute are skipped in both cases.
	 */
	private void setShipNodeKeysFromInput(YFCNodeList nlShipNodes)
	{
		Set nodeKeySet=null;
		for(int i = 0; i<nlShipNodes.getLength(); i++)
		{
			YFCElement eShipNode = (YFCElement)nlShipNodes.item(i);
			if(eShipNode.hasAttribute("Node"))
			{
				String sNodeKey = eShipNode.getAttribute("Node");
				// The length test is on the whole list, so one element without a Node attribute
				// sets nothing at all.
				if(nlShipNodes.getLength() ==1){
				setShipnode_Key(sNodeKey) ;
				} else {
					if (nodeKeySet == null) {
						nodeKeySet = new HashSet();
					}
					if (!YFCCommon.isVoid(sNodeKey)) {
						if (!nodeKeySet.contains(sNodeKey))
							nodeKeySet.add(sNodeKey);
					}
				}
			}
		}
		if(nodeKeySet!=null && nodeKeySet.size()>0)
		{
			setShipNodeKeySet(nodeKeySet);
		}
	}
	
	/**
	 * Each excluded node is routed by its flags into up to five sets: procurement, sourcing, node
	 * capacity, and the INFINV or NOINV inventory check codes. One node can land in several sets.
	 * Only non-empty sets are passed on, so an entry with no flags changes nothing.
	 */
	private void setExcludedShipNodeKeysFromInput(YFCNodeList nlShipNodes)
	{
		Set procNodeKeySet=null;
		Set shipNodeKeySet = null;
		Set zeroInvNodeSet = null;
		Set infInvNodeSet = null;
		Set nodeCapacityKeySet=null;
		for(int i = 0; i<nlShipNodes.getLength(); i++)
		{
			YFCElement eShipNode = (YFCElement)nlShipNodes.item(i);
			if(eShipNode.hasAttribute("Node"))
			{
				String sNodeKey = eShipNode.getAttribute("Node");
				
				boolean bSupressProcurement = eShipNode.getBooleanAttribute("SupressProcurement");
				boolean bSupressSourcing = eShipNode.getBooleanAttribute("SupressSourcing");
				boolean bSuppressNodeCapacity = eShipNode.getBooleanAttribute("SuppressNodeCapacity");
				String sInvCheckCode = eShipNode.getAttribute("InventoryCheckCode");
				
				if (procNodeKeySet == null) {
					 procNodeKeySet = new HashSet();
				}
				if (shipNodeKeySet == null) {
					shipNodeKeySet = new HashSet();
				}
				if (zeroInvNodeSet == null) {
					zeroInvNodeSet = new HashSet();
				}
				if (infInvNodeSet == null) {
					infInvNodeSet = new HashSet();
				}
				if (nodeCapacityKeySet == null) {
					nodeCapacityKeySet = new HashSet();
				}
				if(!YFCCommon.isVoid(sNodeKey))
				{
					if(bSupressProcurement)
					{
						if(!procNodeKeySet.contains(sNodeKey))
						{	
							procNodeKeySet.add(sNodeKey);
						}					
					}
					if(bSupressSourcing)
					{
					if(!shipNodeKeySet.contains(sNodeKey))
						{	
							shipNodeKeySet.add(sNodeKey);
						}					
					}
					if(bSuppressNodeCapacity)
		            {
		                if(!nodeCapacityKeySet.contains(sNodeKey))
		                {
		                    nodeCapacityKeySet.add(sNodeKey);
		                }					
		            }
					// The two check codes are matched exactly, and a node carries one code, so it
					// joins at most one of the two inventory sets.
					if(YFCCommon.equals("INFINV", sInvCheckCode))
					{
						if(!infInvNodeSet.contains(sNodeKey))
						{
							infInvNodeSet.add(sNodeKey);
						}					
					}
					if(YFCCommon.equals("NOINV", sInvCheckCode))
					{
						if(!zeroInvNodeSet.contains(sNodeKey))
						{
							zeroInvNodeSet.add(sNodeKey);
						}					
					}
				}
				
			}
		}
		
		if(procNodeKeySet!=null && procNodeKeySet.size()>0)
		{
			setExcludedProcureNodeCollection(procNodeKeySet);
		}
		if(shipNodeKeySet!=null && shipNodeKeySet.size()>0)
		{
			setExcludedShipNodeCollection(shipNodeKeySet);
		}
		if(infInvNodeSet!=null && infInvNodeSet.size()>0)
		{
			setInfInvNodeSet(infInvNodeSet);
		}
		
		if(zeroInvNodeSet!=null && zeroInvNodeSet.size()>0)
		{
			setZeroInvNodeSet(zeroInvNodeSet);
		}
		if(nodeCapacityKeySet!=null && nodeCapacityKeySet.size()>0)
		{
		    setExcludedCapacityNodeCollection(nodeCapacityKeySet);
		}
		
	}

	public void readXML(YFCElement element)
	{
		// The steps run in order. setAttribute throws before anything else is read when the item
		// is missing. readTag must precede readPreReservations because the reservation lookups
		// read the tag request. Reservations come before demands and the address.
		cat.beginTimer("readXML");
		setAttribute(element);
		readTag(element);
                readPreReservations(element.getChildElement("Reservations"));
		readPreExistingDemands(element.getChildElement("CurrentInventoryDemands"));		
		readShipToAddress(element);
		setSegmentChangeAllowed(true);//Immediate promise set true by default
		setPromiseLineOptions(element.getChildElement("PromiseLineOptions"));
		// A blank or missing IsSubstitutionAllowed counts as allowed, which lets a preferred
		// substitute take over getItem_Id and getUom.
		if (YFCCommon.isVoid(element.getAttribute("IsSubstitutionAllowed")))
		{
			setSubstitutionAllowed(true);
		}
		else
		{
			setSubstitutionAllowed(element.getBooleanAttribute("IsSubstitutionAllowed"));
		}

		overrideAttr = element.getChildElement("Overrides");
		setItemFilter(element.getChildElement("ItemFilter"));

		cat.endTimer("readXML");
	}

	/**
	 * Each InventoryDemand becomes a demand that the header stores by item ID, unit of measure and
	 * product class. Its quantity is negated, so 5 is stored as -5. A missing cancel date becomes
	 * the high date, and a missing ship date becomes the context's database date.
	 */
	private void readPreExistingDemands(YFCElement eCurrentInvDemands)
	{
		if(eCurrentInvDemands==null)
			return;
		
		YFCNodeList invDemandList = eCurrentInvDemands.getElementsByTagName("InventoryDemand");
		if(invDemandList==null || invDemandList.getLength() ==0)
			return;
		
		Iterator itr = invDemandList.iterator();
		while(itr.hasNext())
		{
			YFCElement eInvDemand = (YFCElement) itr.next();
			YFS_Inventory_Demand oDemand = YFS_Inventory_Demand.newInstance();
			oDemand.readXML(eInvDemand);
			//Quantity will be -ve as it was already demanded for this distro.
			oDemand.setQuantity(-1.0*eInvDemand.getDoubleAttribute("Quantity")) ;
			if(YFCCommon.isVoid(oDemand.getDemand_Cancel_Date()))
			{
				oDemand.setDemand_Cancel_Date(YDate.getHighDate());
			}
			if(YFCCommon.isVoid(oDemand.getDemand_Ship_Date()))
			{
				oDemand.setDemand_Ship_Date(getPromiseHeader().getContext().getDBDate());
			}
			getPromiseHeader().addPreExistingDemand(eInvDemand.getAttribute("ItemID"), eInvDemand.getAttribute("UnitOfMeasure"), eInvDemand.getAttribute("ProductClass"), oDemand);
		}
		
	}

	/**
	 * Each option gets a back reference to this line before its own readXML runs, and is then
	 * added to the line's options.
	 */
	private void setPromiseLineOptions(YFCElement ePromiseLineOptions)
	{
		if(ePromiseLineOptions==null)
			return;
		YFCNodeList promiseLineOptionList = ePromiseLineOptions.getElementsByTagName("PromiseLineOption");
		if(promiseLineOptionList==null || promiseLineOptionList.getLength() == 0)
			return;
		YFSPromiseLineOption oPromiseLineOption  = null;
		Iterator itr = promiseLineOptionList.iterator();
		YFCElement ePromiseLineOption = null;
		while (itr.hasNext())
		{
			ePromiseLineOption = (YFCElement)itr.next();
			oPromiseLineOption = new YFSPromiseLineOption();
			oPromiseLineOption.setPromiseLine(this);
			oPromiseLineOption.readXML(ePromiseLineOption);
			addPromiseLineOptions(oPromiseLineOption);
		}
	}	
	
        /**
         * Reads the pre-reservations of the line.
         * 
         * @param reservations
         */
	private void readPreReservations(YFCElement reservations)
	{
		if(reservations==null)
			return;

		YFCNodeList reservationList = reservations.getElementsByTagName("Reservation");
		if(reservationList==null || reservationList.getLength() ==0)
			return;
 
		// A local list that shadows the field; it reaches the line only through
		// setPromiseReservations at the end.
		List colReservations = new ArrayList();
		YFSPromiseSupplyImpl oSupply = null;
		Iterator itr = reservationList.iterator();
		YFCElement reservation = null;
		while (itr.hasNext())
		{

			reservation = (YFCElement) itr.next();
			oSupply = new YFSPromiseSupplyImpl();
			//If the reserveration is marked as not prereserved, exclude it.
			if(reservation.hasAttribute("IsNotPreReserved") && YFCCommon.equals(reservation.getAttribute("IsNotPreReserved"), "Y"))
			  continue;
			
			oSupply.readXML(reservation);

			oSupply.setAgainstReservation(true);
			YFS_INVENTORY_MAIN_STRUCT oInv = null;
			if (!YFCCommon.isVoid(reservation.getAttribute("ReservationID")))
			{
				oInv = getInventoryReservation(reservation);
				// Quantity 0 here guarantees the zero-quantity filter below drops the entry.
				if (YFCCommon.isVoid(oInv) || oInv.oItemReservation == null)
				{
					oSupply.setQuantity(0.0);
					oSupply.setFirstShipDate(YDate.getHighDate()) ;

				}
				else
				{
					oSupply.setQuantity(oInv.oItemReservation.getQuantity());
					oSupply.setFirstShipDate(reservation.getYDateAttribute("FirstShipDate"));

					if (oInv.oItemReservation.getProduct_Availability_Date() != null)
					{
						oSupply.setFirstShipDate(oInv.oItemReservation.getProduct_Availability_Date()) ;
					}
					oSupply.setTag(oInv.oTag);
					oSupply.setTag_Number(reservation.getAttribute("TagNumber"));
				}
			}
			else if (!YFCCommon.isVoid(reservation.getAttribute("TagNumber")))
			{
				oSupply.setQuantity(reservation.getDoubleAttribute("Quantity")) ;
				oSupply.setFirstShipDate(reservation.getYDateAttribute("FirstShipDate")) ;
				oInv = getInventoryResStruct(reservation);
				if (!YFCCommon.isVoid(oInv))
				{
					oSupply.setTag(oInv.oTag);
					oSupply.setTag_Number(reservation.getAttribute("TagNumber"));

				}
			}
			if (!YFCDoubleUtils.equals(oSupply.getQuantity(), 0.0))
			{
				colReservations.add(oSupply);
			}

		}
		setPromiseReservations(colReservations);
	}

	/**
	 * Returns null when the inventory item cannot be found or has a void key, and
	 * getInventoryReservation relies on that null. The tag is looked up only when the tag request
	 * has some attribute set. The input TagNumber is copied only when non-void.
	 */
	private YFS_INVENTORY_MAIN_STRUCT getInventoryResStruct(YFCElement reservation)
	{
		YFS_INVENTORY_MAIN_STRUCT oInv = YFSPromiseUtil.getInventoryStructForReservation(reservation,getPromiseHeader());
		YFSContext oEnv = getPromiseHeader().getContext();
		
		// The line's minimum ship-by date is narrowed to its date part before the availability
		// manager sees it.
		if(getMinShipByDate()!=null)
		{
			oInv.tMinShipByDate =  getMinShipByDate().getYDate();
		}

		YFSAvailabilityManager oAvailMgr = INVFactory.getInstance()
				.getAvailabilityManager(oEnv, oInv.sOrganizationCode);
		YFS_Inventory_Item oItem = oAvailMgr.getInventoryItem(oEnv, oInv);
		if (YFCCommon.isVoid(oItem))
		{
			return null;
		}
		oInv.sInventoryItemKey = oItem.getInventory_Item_Key();
		if (YFCCommon.isVoid(oInv.sInventoryItemKey))
		{
			return null;
		} 
		else
		{
			oInv.oInventoryItem = oItem;
			if(null != getTagAttributeRequest() && !getTagAttributeRequest().areAllAttributesEmpty())
	        {
				oInv.oTag = INVFactory.getInstance().
		            getInventoryUpdate(oEnv, oInv.getInvItemOrg()).
		            getTagRecordFromCriteria(oEnv, getTagAttributeRequest(), getItemObject(), oItem.getInventory_Item_Key());
	        }
		}
		
		if (oInv.oTag != null)
		{
			oInv.sInventoryTagKey = oInv.oTag.getInventory_Tag_Key();
		}
		
		if(reservation.hasAttribute("TagNumber") && !YFCCommon.isVoid(reservation.getAttribute("TagNumber")))
			oInv.sTagNumber = reservation.getAttribute("TagNumber");
		
		return oInv;

	}

	private YFS_INVENTORY_MAIN_STRUCT getInventoryReservation(YFCElement reservation)
	{

		YFS_INVENTORY_MAIN_STRUCT oInv = getInventoryResStruct(reservation);

		if (YFCCommon.isVoid(oInv))
		{
			return null;
		}

		YFSContext oEnv = getPromiseHeader().getContext();
		YFSAvailabilityManager oAvailMgr = INVFactory.getInstance()
				.getAvailabilityManager(oEnv, oInv.sOrganizationCode);
		// The product availability date is ignored in the lookup unless the reservation struct
		// carries one.
		boolean bIgnorePAD = true;

		if (oInv.tProdAvailDate != null)
		{
			bIgnorePAD = false;
		}
		return oAvailMgr.getInventoryReservation(oEnv, oInv, bIgnorePAD);
	}

	private void evaluateSubstitutes()
	{
		// The returned association list is not kept here; getAllSubstituteItemAssociations caches
		// its own copy.
		getPromiseLineExtension().getAllSubstituteItemAssociations();
	}

	/**
	 * Ship-to addresses are de-duplicated by the element's string form: the first occurrence gets
	 * the header's next key, and later identical elements reuse it. The lookup string is taken
	 * before PersonInfoKey is written back into the element, so later identical inputs still
	 * match. A bundle parent's address that already has a key is read without being registered.
	 */
	private void readShipToAddress(YFCElement element)
	{

		YFCElement PersonInfoShipToElement = element
				.getChildElement("ShipToAddress");
		if (PersonInfoShipToElement != null)
		{
			shipToPersonInfo = YFS_Person_Info.newInstance(getPromiseHeader().getContext());
			
			// Identical ship-to addresses reuse the same key
            String sPersonInfoKey = getPromiseHeader().getPreExisitngShipToAddress(PersonInfoShipToElement.toString());
            
            if (YFCCommon.equals(element
                        .getAttribute("BundleParentHasShipToAddress"),"Y") 
                        && !YFCCommon.isVoid(PersonInfoShipToElement.getAttribute("PersonInfoKey")))
            {
                
                shipToPersonInfo.readXML(PersonInfoShipToElement);
            }
            else if(!YFCCommon.isVoid(sPersonInfoKey))
            {
                if (YFCCommon.isVoid(PersonInfoShipToElement
                                .getAttribute("PersonInfoKey"))) {
                        // The input element itself is changed here, so the generated key is
                        // visible to anything that reads this element later.
                        PersonInfoShipToElement.setAttribute(
                                        "PersonInfoKey", sPersonInfoKey);
                }
		shipToPersonInfo.readXML(PersonInfoShipToElement);
                }
                else
                {
                sPersonInfoKey = getPromiseHeader().getNextPIKey();
                
                getPromiseHeader().addShipToAddressMap(PersonInfoShipToElement.toString(), sPersonInfoKey);
                
                if (YFCCommon.isVoid(PersonInfoShipToElement
                                .getAttribute("PersonInfoKey"))) {
                        PersonInfoShipToElement.setAttribute(
                                        "PersonInfoKey", sPersonInfoKey);
                }
                shipToPersonInfo.readXML(PersonInfoShipToElement);
                }
		 
		}
	}

	/**
	 * A new, possibly all-empty tag is created on every call, so an earlier tag request is
	 * discarded even when the input has no Tag child.
	 */
	private void readTag(YFCElement element)
	{
		YFCElement TagElement = element.getChildElement("Tag");

		// This will be used to set the Tag Controlled Attributes.
		tagAttributeRequest = YFS_Inventory_Tag.newInstance(null);

		if (TagElement != null)
		{
			this.tagAttributeRequest.readXML(TagElement);
		}
	}

	public String getReceiving_Node()
	{
		return receiving_Node;
	}

	public void setReceiving_Node(String receiving_Node)
	{
		this.receiving_Node = receiving_Node;
	}

	private void writeXML(YFCElement element, String groupName, YFCElement template)
	{
		if (!YFCCommon.isVoid(getElementLine()))
		{
			// Echoing the input attributes first means anything the template does not override
			// keeps its input value.
			element.setAttributes(getElementLine().getAttributes());
			
			/* For Bundles, a copy of the Kit code can be put here for
			    * the kit components, which is not semantically correct. Hence
			    * override with correct KitQuantity. 
			    */
			if (getElementLine().hasAttribute("KitQty"))
			{
			    element.setQtyAttribute("KitQty", getElementLine().getDoubleAttribute("KitQty"));
			}

		}
		/*Override the attributes based on the template*/
		if(template != null)
		{
	                // These overrides apply to merchandise lines only; the block after it applies
	                // to every line.
	                if(isMerchandiseLine())
	                {
				if(template.hasAttribute("LineId"))
				   element.setAttribute("LineId", getLineId());

				if(template.hasAttribute("BundleParentLineId"))
				   element.setAttribute("BundleParentLineId", getBundleParentLineId());
			
				if(template.hasAttribute("CarrierServiceCode"))
   				   element.setAttribute("CarrierServiceCode", getCarrier_Service_Code());
	
				if(template.hasAttribute("DeliveryMethod"))
				   element.setAttribute("DeliveryMethod", getDeliveryMethod());
	
				if(template.hasAttribute("DepartmentCode"))
				   element.setAttribute("DepartmentCode", getDepartmentCode());
	
				if(template.hasAttribute("DistributionRuleId"))
				   element.setAttribute("DistributionRuleId", getDistributionRuleId());
				
				if(template.hasAttribute("FreightTerms"))
				   element.setAttribute("FreightTerms", getFreightTerms());
				
				if(template.hasAttribute("FulfillmentType"))
				   element.setAttribute("FulfillmentType", getFulfillmentType());
				
                                if(template.hasAttribute("GiftWrap"))
				   element.setAttribute("GiftWrap", getLineRequiresGiftWrap());
				
				if(template.hasAttribute("GroupID"))
				   element.setAttribute("GroupID", getLineGroupId());
				
				// With input item "A" and preferred substitute "B", this writes "B", but
				// writeAdditionalXML then resets ItemID to "A" and reports "B" as NewItemID.
				if(template.hasAttribute("ItemID"))
				   element.setAttribute("ItemID", getItem_Id());
				
				if(template.hasAttribute("ProductClass"))
				   element.setAttribute("ProductClass", getProduct_Class());
				
				if(template.hasAttribute("UnitOfMeasure"))
				   element.setAttribute("UnitOfMeasure", getUom());
				
				if(template.hasAttribute("ReceivingNode"))
				   element.setAttribute("ReceivingNode", getReceiving_Node());
				
				if(template.hasAttribute("SCAC"))
				   element.setAttribute("SCAC", getScac());
				
				if(template.hasAttribute("Segment"))
				   element.setAttribute("Segment", getSegment());
				
				if(template.hasAttribute("SegmentType"))
				   element.setAttribute("SegmentType", getSegmentType());
				
				if(template.hasAttribute("ShipNode"))
				   element.setAttribute("ShipNode", getShipnode_Key());
		

		        }
			
		        if(template.hasAttribute("KitCode") && !YFCCommon.isVoid(getItemObject()))
		           element.setAttribute("KitCode", getItemObject().getKit_Code());
		        
                        if(template.hasAttribute("KitQty"))
                           element.setQtyAttribute("KitQty", getKitQty());
			
			if(template.hasAttribute("LevelOfService"))
                           element.setAttribute("LevelOfService", getLevel_Of_Service());

			 if(template.hasAttribute("OrderLineReference"))
		           element.setAttribute("OrderLineReference", getOrderLineReference());
			 
			if(template.hasAttribute("UnitOfMeasure"))
                           element.setAttribute("UnitOfMeasure", getUom());

			if(template.hasAttribute("ReceivingNode"))
                           element.setAttribute("ReceivingNode", getReceiving_Node());

			 if(template.hasAttribute("RequiredCapacity") && (isDeliveryServiceLine() || isProvidedServiceLine()))
   				   element.setAttribute("RequiredCapacity", getRequestedCapacity());
			 
			 // The Tag child is built only when the request has some attribute and the template
			 // names a Tag child; only the tag fields listed in that child are written.
			 if(getTagAttributeRequest() != null && !getTagAttributeRequest().areAllAttributesEmpty())
	         {
				 YFCElement eTagTemplate =  template.getChildElement("Tag");
				 if(eTagTemplate != null)
				 {
		            YFCElement eTag = element.createChild("Tag");
					element.appendChild(eTag);
					 
					if(eTagTemplate.hasAttribute("BatchNo"))
					{
						eTag.setAttribute("BatchNo",getTagAttributeRequest().getBatch_No()) ;
					}
					if(eTagTemplate.hasAttribute("LotAttribute1"))
					{
						eTag.setAttribute("LotAttribute1",getTagAttributeRequest().getLot_Attribute1());
					}
					if(eTagTemplate.hasAttribute("LotAttribute2"))
					{
						eTag.setAttribute("LotAttribute2",getTagAttributeRequest().getLot_Attribute2());
					}
					if(eTagTemplate.hasAttribute("LotAttribute3"))
					{
						eTag.setAttribute("LotAttribute3",getTagAttributeRequest().getLot_Attribute3()) ;
					}
					if(eTagTemplate.hasAttribute("LotKeyReference"))
					{
						eTag.setAttribute("LotKeyReference",getTagAttributeRequest().getLot_Key_Reference());
					}
					if(eTagTemplate.hasAttribute("LotNumber"))
					{
						eTag.setAttribute("LotNumber",getTagAttributeRequest().getLot_Number());
					}
					if(eTagTemplate.hasAttribute("ManufacturingDate"))
					{
						eTag.setAttribute("ManufacturingDate",getTagAttributeRequest().getLot_Manufacture_Date());
					}
					if(eTagTemplate.hasAttribute("RevisionNo"))
					{
						eTag.setAttribute("RevisionNo",getTagAttributeRequest().getRevision_No());
					}
		      	}
			}

			
		}
		
		// TagNumber is written whatever the template says, but the final removal step drops it
		// again when a non-empty template does not list it.
		if (getTagAttributeRequest() != null)
		{
			if (!YFCUtils.isVoid(getTagAttributeRequest().getTag_Number()))
			{
				element.setAttribute("TagNumber",
						getTagAttributeRequest().getTag_Number());
			}
		}

		
		writeAdditionalXML(element, groupName,template);
		//Remove attributes based on the template.  This will remove them from the output.
		removeAttributesBasedOnTemplate(element,template);

	}
	
	/**
	 * Runs last so attributes added by writeAdditionalXML are filtered too. A null or
	 * attribute-free template keeps everything. Otherwise only attributes named in the template
	 * survive.
	 */
	private void removeAttributesBasedOnTemplate(YFCElement element, YFCElement template)
	{
		Map templateMap =  template == null ? null : template.getAttributes();
		Map elementMap = element == null ? null : element.getAttributes();
		if(templateMap == null || templateMap.size() ==0)
			return;
		
		//If the template is specified, the attributes in the element must be in it (template).
		//Check each attribute in the element to see if it exists in the template.
		//If it does not, remove it from the element.
		if(elementMap == null || elementMap.size() ==0)
		{
			return;		
		}
		
		Iterator iter = elementMap.keySet().iterator();
		while(iter.hasNext())
		{
			String sAttrName = (String)iter.next();
			
			if(templateMap.keySet().contains(sAttrName))
			{
				continue;
			}
			else
			{
				element.removeAttribute(sAttrName);
			}
		}
		
	}

	/**
	 * Several attributes are set unconditionally and rely on the later template filter. A template
	 * with no attributes counts as asking for everything.
	 */
	protected void writeAdditionalXML(YFCElement element, String groupName,YFCElement template)
	{

		// Setting these attributes to Indicate if the Preferred Substitute is
		// Used.
		boolean prefSubExists = false;
		
		boolean bIncludeAll;
		
		if(template == null)
			bIncludeAll = true;
		else
			bIncludeAll = template.getAttributes().size() ==0; // If the template has no attributes, all the attributes needs to be in the output.
		
		String newItem = "";
		// ItemID is rewritten to the original whenever the extension has a preferred item, even
		// when substitution is not allowed and getItem_Id therefore returns the plain item.
		if (!YFCCommon.isVoid(getPromiseLineExtension().getPrefItemID()))
		{
			prefSubExists = true;
			newItem = getItem_Id(); // returns Preferred ID internally.
			element.setAttribute("ItemID", getOriginalItemId());
		}

		element.setAttribute("AutoReplacedByPreferredSubstitute",
				prefSubExists);
		element.setAttribute("NewItemID", newItem);
		
		element.setAttribute("IsBundleParent", isBundleParent());
		
		if(bIncludeAll || template.hasAttribute("IsSubOnOrderAllowed"))
		   element.setAttribute("IsSubOnOrderAllowed", itemSubOnOrderAllowed());
		
		// Bundle components always report RequiredQty as the full open quantity.
		if(!YFCCommon.isVoid(getBundleParentLineId()))
		{
		    // This line is part of a kit/bundle
	            element.setAttribute("RequiredQty",getTotalRequiredQty());
		}
		
		 if(!YFCCommon.isVoid(getBundleFulfillmentMode()))
		    element.setAttribute("BundleFulfillmentMode", getBundleFulfillmentMode());
		

		if(bIncludeAll || template.hasAttribute("ItemGroupCode"))
		   element.setAttribute("ItemGroupCode", getItemGroupCode());


		/* Append the ship node details when the template asks for them */
		
		if(template != null) 
		{
		    YFSContext oEnv = getPromiseHeader().getContext();
	        YFCElement shipNodeTemplate = template.getChildElement("ShipNode");
	        YFCDocument doc = element.getOwnerDocument();
		    String shipNodeKey = getShipnode_Key();
		    
		    if (shipNodeTemplate != null &&
	            !YFCCommon.isVoid(shipNodeKey) &&
	            oEnv != null && doc != null)
		    {
		        YFCElement shipNodeXML = getShipNodeXML(oEnv, doc, shipNodeTemplate, shipNodeKey);


		        if (shipNodeXML != null)
		       {
		          element.appendChild(shipNodeXML);
		       }
		    }
	    
		}
		


		appendAdditionalCapacityLimitsXML(element, template);
		

	}

	/**
	 * Written only for delivery or provided service lines that have additional capacities, and
	 * only when there is no template or the template asks for AdditionalCapacityLimits.
	 */
	private void appendAdditionalCapacityLimitsXML(YFCElement element,YFCElement template)
	{
	    if((isDeliveryServiceLine() || isProvidedServiceLine()) && 
                getAdditionalCapacityUOMList().size() > 0 && 
                (template == null || template.getChildElement("AdditionalCapacityLimits") != null))
		{


			YFCElement eAddnlCapLimits = element.createChild("AdditionalCapacityLimits");
			YFCElement additionalCapacitysTemplate  = template !=null ? template.getChildElement("AdditionalCapacityLimits") : null; 
			YFCElement additionalCapacityTemplate  = (additionalCapacitysTemplate != null) ? additionalCapacitysTemplate.getChildElement("AdditionalCapacityLimit") : null;
			Iterator iter = getAdditionalCapacityUOMList().iterator();
		    while(iter.hasNext())
		    {
		        String sAddnlUom = (String)iter.next();
		
		        YFCElement eAddnlCapLimit = eAddnlCapLimits.createChild("AdditionalCapacityLimit");
		
		        
                // With a template that has the wrapper but no AdditionalCapacityLimit child, each
                // unit still produces an empty AdditionalCapacityLimit element before being
                // skipped.
                if (template != null && additionalCapacitysTemplate.getChildElement("AdditionalCapacityLimit") == null)
                   continue;
                
                if(additionalCapacityTemplate ==null || additionalCapacityTemplate.hasAttribute("CapacityUnitOfMeasure"))
		       eAddnlCapLimit.setAttribute("CapacityUnitOfMeasure", sAddnlUom);
		
                if(additionalCapacityTemplate !=null && !additionalCapacityTemplate.hasAttribute("Capacity"))
                   continue;
                
		        // Capacity is converted into the listed unit and rounded to four decimal places.
		        eAddnlCapLimit.setAttribute("Capacity", YFCDoubleUtils.roundOff(getTotalRequiredQty(sAddnlUom),4));
		    }
		
		}
	}
	
	/**
	 * The address is resolved on first use and then stored. The receiving node's address comes
	 * first, or an empty address when that node is unknown. Next is the header's ship-to address,
	 * and last a new empty address.
	 */
	public YFS_Person_Info getShipToPersonInfo()
	{
		if (shipToPersonInfo == null)
		{
			if(!YFCUtils.isVoid(receiving_Node))
			{
				
				YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(getPromiseHeader().getContext(), receiving_Node);

				if (oNode != null)
				{
					setShipToPersonInfo(oNode.getShipNodePersonInfo());
				}
				else
				{
					setShipToPersonInfo(YFS_Person_Info
							.newInstance(getPromiseHeader().getContext()));
				}
			}
			else if( getPromiseHeader().getShipToPersonInfo() != null)
			{
				setShipToPersonInfo( getPromiseHeader().getShipToPersonInfo());

			}
			else
			{

				setShipToPersonInfo(YFS_Person_Info
						.newInstance(getPromiseHeader().getContext()));

			}

		}

		return shipToPersonInfo;

	}

	public String getItemGroupCode()
	{
		return itemGroupCode;
	}

	public void setItemGroupCode(String s)
	{
		itemGroupCode = s;
	}

	public YFSPromiseProdLineChoice getMerChoiceForKey(String sKey)
	{

		// The cast assumes the stored choice for this key is a product choice; any other kind
		// makes it throw ClassCastException.
		return (YFSPromiseProdLineChoice) getChoiceForKey(sKey);
	}

	public YFSPromiseSrvcLineChoice getServiceChoiceForKey(String sKey)
	{
		return (YFSPromiseSrvcLineChoice) getChoiceForKey(sKey);
	}

	public YFS_Person_Info getServiceLocation()
	{
		return getShipToPersonInfo();
	}

	public boolean isComputeServiceQty()
	{
		return computeServiceQty;
	}

	public void setComputeServiceQty(boolean b)
	{
		computeServiceQty = b;
	}

	public void addServiceAssociation(YFSPromiseSrvcAssocFI serviceAssoc)
	{
		serviceAssocList.add(serviceAssoc);
	}

	public Collection getServiceAssocList()
	{
		return serviceAssocList;
	}

	public YFS_Inventory_Tag getTagAttributeRequest()
	{
		return tagAttributeRequest;
	}

	public void setTagAttributeRequest(YFS_Inventory_Tag tag)
	{
		tagAttributeRequest = tag;
	}

	public boolean isTagControlled()
	{
		return (getTagAttributeRequest() != null && !getTagAttributeRequest()
				.areAllAttributesEmpty());
	}

	public boolean hasSrvcLineAssociatedForDelivery()
	{
		if (associatedDeliveryServiceLine != null)
			return true;
		else
			return false;

	}
	
	public boolean requiresDelivery()
	{
		return hasSrvcLineAssociatedForDelivery();
	}

	public YFSPromiseSrvcLine getSrvcLineUsedForDelivery()
	{

		return associatedDeliveryServiceLine;
	}

	public void setSrvcLineUsedForDelivery(YFSPromiseSrvcLine line)
	{
		associatedDeliveryServiceLine = line;
	}

	public String getSegmentType()
	{
		return segmentType;
	}

	public void setSegmentType(String string)
	{
		segmentType = string;
	}
	
	public String getPreAssignedResourcePool()
	{
		return preAssignedResourcePool;
	}
	
	public void setPreAssignedResourcePool( String string)
	{
		preAssignedResourcePool  = string;
	}

	/**
	 * An explicit delivery method wins. Otherwise the result is "DEL" as soon as any associated
	 * service line is a delivery service line, and "SHP" when none is.
	 */
	public String getDeliveryMethod() {
		
		if(YFCCommon.isVoid(sDeliveryMethod))
		{
			Iterator i =  getServiceAssocList().iterator();
			YFSPromiseSrvcAssoc assoc = null;
			while (i.hasNext()) 
				{
					assoc = (YFSPromiseSrvcAssoc) i.next();
					if(assoc.getServiceLine().isDeliveryServiceLine())
						{
							return "DEL";
						}	
				}
			return "SHP";
		}
		return sDeliveryMethod;
	}

	public void setDeliveryMethod(String string) {
		sDeliveryMethod = string;
		
	}

	public boolean isSchedulable()
	{
		// Lines of this class report themselves as never schedulable.
		return false;
	}

	public boolean isUnconfirmedApptAllowed()
	{
		return unconfirmedApptAllowed;
	}

	public void setUnconfirmedApptAllowed(boolean b)
	{
		unconfirmedApptAllowed = b;
	}

	public void setOverrideCapacity(boolean b)
	{
		overrideCapacity = b;
	}

	public boolean isOverrideCapacity()
	{
		// Capacity counts as overridden when the header does not check capacity at all, or when
		// this line's flag is set.
		return (!getPromiseHeader().isCheckCapacity() || overrideCapacity);
	}

	
	public String getProcureFromNode()
	{
		return procureFromNode;
	}

	
	public void setProcureFromNode(String string)
	{
		procureFromNode = string;
	}

	public String getFulfillmentType()
	{
		return fulfillmentType;
	}

	public void setFulfillmentType(String string)
	{
		fulfillmentType = string;
	}

	public List getAllSubstituteItemAssociations()
	{
		
		// Copied once from the extension; associations it gains later are not seen by later calls.
		if (_colItemSubs == null)
		{
			_colItemSubs = new ArrayList();
			_colItemSubs.addAll(getPromiseLineExtension()
				.getAllSubstituteItemAssociations());
		}
		
		return _colItemSubs;

	}

	/**
	 * Only segment type "MTO" allows creation through assembly; every other value, including
	 * blank, gives false.
	 */
	public boolean canCreateThroughassembly()
	{
		// Only make-to-order segments can be assembled
		if (!YFCCommon.equals(this.getSegmentType(),
				"MTO"))
		{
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
	
	
	public Collection getPossibleNodeCollection() 
	{
		// Callers must handle null, since both node collections return null for this class.
		return null;
	}

	 
	public Collection getAllowedNodeCollection() 
	{ 
		return null;
	}

 
	public boolean isSummaryLine() 
	{
		return bSummaryLine;
	}

	 	
	public void setSummaryLine( boolean b) 
	{
		bSummaryLine = b;
	}

	public double getKitQty()
	{
		return dKitQty;
	}

	
	public void setKitQty(double s)
	{
			dKitQty = s;
	}

	public boolean isAggregateServiceLine() 
	{
		return aggregateServiceLine ;
	}
	
	public Collection getPrereservedConsumptionDtls()
	{
		return consumptionDtls;
	}
	
	public void setPrereservedConsumptionDtls(Collection c)
	{
		consumptionDtls = c;
	}
	
	public void setAggregateServiceLine( boolean b)
	{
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
	
	public void setRequestedCapacity(double value)
	{
		lineRequestedCapacity = value;
	}

	public double getRequestedCapacity()
	{
		return lineRequestedCapacity;
	}
	

	/**
	 * When blank, the group ID is the trimmed SCAC followed by the trimmed ship-to person info
	 * key: "UPS " and "PI1" give "UPSPI1". The result is stored, so it is built once; if both
	 * parts are void it stays "" and is rebuilt on each call.
	 */
	public String getLineGroupId()
	{
		if(YFCCommon.isVoid(sGroupId))
		{
			if(!YFCCommon.isVoid(scac)) sGroupId = sGroupId.concat(scac.trim());
			// Calling getShipToPersonInfo here can itself resolve and store the fallback address.
			if(!YFCCommon.isVoid(getShipToPersonInfo()) && !YFCCommon.isVoid(getShipToPersonInfo().getPerson_Info_Key()))
			{
				sGroupId = sGroupId.concat(getShipToPersonInfo().getPerson_Info_Key().trim());
			}
		}
		return sGroupId;
	}


	public void setLineGroupId(String s)
	{
		sGroupId = s;
	}
	
	public double getAcceptedPrereservedQty()
	{
		// Lines of this class never report accepted prereserved quantity.
		return 0.0;
	}
	
	public String getServiceRequestId() 
	{
		return getPromiseLineExtension().getServiceRequestId();
	}

	/**
	 * Each unit attribute falls back to 0.0 or "" when the item lookup found nothing.
	 */
	public double getItemUnitWeight()
	{
		if(getItemObject()!=null)
		{		
			return getItemObject().getUnit_Weight();	
		}
		return 0.0;
	}
	
	public String getItemUnitWeightUom()
	{
		if(getItemObject()!=null)
		{		
			return getItemObject().getUnit_Weight_Uom();	
		}
		return "";
	}
	public double getItemUnitVolume()
	{
		if(getItemObject()!=null)
		{		
			return getItemObject().getUnit_Volume();	
		}
		return 0.0;
	}
	
	public String getItemUnitVolumeUom()
	{
		if(getItemObject()!=null)
		{		
			return getItemObject().getUnit_Volume_Uom();	
		}
		return "";
	}
	
	/*
	 * Item details, loaded lazily
	 */	
	private boolean bIsItemObjectLoaded = false;
	
	private boolean isItemObjectLoaded()
	{
		return bIsItemObjectLoaded;
	}
	
	
	protected void loadItemObject()
	{		
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();		
		// Uses getItem_Id and getUom, so the loaded item can be the preferred substitute, and the
		// call may record the original identifiers as a side effect.
		YFS_Item oItem = oItemMgr.getItemDetails(getPromiseHeader().getContext(),getPromiseHeader().getEnterpriseCode(),getItem_Id(),getProduct_Class(),getUom());		
		if(oItem!=null && !YFCCommon.isVoid(oItem.getItem_Id()))
		{
			oItemObject = oItem;
		}
		// The flag is set even when the lookup returned nothing usable, leaving the item object
		// null.
		bIsItemObjectLoaded = true;
		
	}
	
	
	public void setItemObject(YFS_Item oItem)
	{
		// Marks the item as loaded even for null, which stops getItemObject from loading it later.
		bIsItemObjectLoaded = true;
		oItemObject = oItem;
	}
	
	public YFS_Item getItemObject()
	{
		if(!isItemObjectLoaded())
		{			
				loadItemObject();				
		}
		return this.oItemObject;
	}
	
	public boolean isProcurementAllowed()
	{
		// An explicit value wins, and only "Y" in any case means true, so "yes" gives false.
		// Without one, the item decides, where anything but "N" means true. With no item,
		// procurement is allowed.
		if(!YFCCommon.isVoid(sIsProcurementAllowed))
		{
			return "Y".equalsIgnoreCase(sIsProcurementAllowed);
		}if(getItemObject()!=null)
		{
			return !"N".equalsIgnoreCase(getItemObject().getIs_Procurement_Allowed() );
		}
		return true;
	}
	
	public boolean isProcurementAllowedSet()
	{
		return !YFCCommon.isVoid(sIsProcurementAllowed);
	}
	
	public boolean isForwardingAllowedSet()
	{
		return !YFCCommon.isVoid(sIsForwardingAllowed);
	}
	
	public void setProcurementAllowed(boolean b)
	{
		if(b)
			sIsProcurementAllowed = "Y";
		else
			sIsProcurementAllowed = "N";
	}
	
	/**
	 * Same precedence as isProcurementAllowed, applied to the forwarding flag and the item's
	 * forwarding setting.
	 */
	public boolean isForwardingAllowed()
	{
		if(!YFCCommon.isVoid(sIsForwardingAllowed))
		{
			return "Y".equalsIgnoreCase(sIsForwardingAllowed);
		}if(getItemObject()!=null)
		{
			return !"N".equalsIgnoreCase(getItemObject().getIs_Forwarding_Allowed() );
		}
		return true;
	}
	
	public void setForwardingAllowed(boolean b)
	{
		if(b)
			sIsForwardingAllowed = "Y";
		else
			sIsForwardingAllowed = "N";
	}
	

	public String getMergeNode() {
		return sMergeNode;
	}

	public void setMergeNode(String sMergeNode) {
		this.sMergeNode = sMergeNode;
	}

	public String getDepartmentCode()
	{
		return departmentCode;
	}

	public void setDepartmentCode(String departmentCode)
	{
		this.departmentCode = departmentCode;
	}

	public String getFreightTerms()
	{
		return freightTerms;
	}

	public void setFreightTerms(String freightTerms)
	{
		this.freightTerms = freightTerms;
	}

	
	/**
	 * Returns the first value of the item's ROUTING_GUIDE_CLASS classification hierarchy, or ""
	 * when there is no item or no value.
	 */
	public String getItemClassificationForRouting()
	{
		YFS_Item oItem = getItemObject();
		if(oItem==null)	
			return "";
			
		
		YCMItemFactory oItemFactory = YCMFactory.getInstance().getItemFactory();
		YCMClassificationPurposeStruct oClassPurposeStruct = oItemFactory.getItemClassificationValues(getPromiseHeader().getContext(), "ROUTING_GUIDE_CLASS", oItem);
		
		if ((oClassPurposeStruct == null) || (oClassPurposeStruct.classificationHierarchyList == null) || (oClassPurposeStruct.classificationHierarchyList.size()<=0))
		{
			return "";
		}
		
		return (String)oClassPurposeStruct.classificationHierarchyList.get(0);
	}

 
	public YTimestamp getMinShipByDate()
	{
		return tsMinShipByDate;
	}

 
	public void setMinShipByDate(YTimestamp tsMinShipByDate)
	{
		this.tsMinShipByDate = tsMinShipByDate;
	}
	
	/**
	 * Returns the extension's preferred item even when substitution is not allowed, unlike
	 * getItem_Id.
	 */
	public String getPrefSubItemId()
	{
		return getPromiseLineExtension().getPrefItemID();
	}

	public String getPrefSubItemUom()
	{
		return getPromiseLineExtension().getPrefItemUOM();
	}

	public String getBundleParentLineId()
	{
		return bundleParentLineId;
	}

	public void setBundleParentLineId(String bundleParentLineId)
	{
		this.bundleParentLineId = bundleParentLineId;
	}

        public boolean isBundleComponent()
        {
            // Depends only on the parent line ID, which setAttribute stores only when KitQty is
            // present and nonzero.
            return !YFCCommon.isVoid(getBundleParentLineId());
        }
        
        public boolean isBundleParent()
        {
            return bundleParent;
        }
        
        public void setIsBundleParent(boolean b)
        {
            bundleParent = b;
        }

        /**
         * Returns the live list, so callers' changes affect this line.
         */
        public List getPromiseReservations()
        {
            return colReservations;
        }
        
        public void setPromiseReservations(List colReservations)
        {
            this.colReservations = colReservations;
        }

        public String getOrderLineReference()
        {
            return sOrderLineReference;
        }
    
        public void setOrderLineReference(String sRef)
        {
            sOrderLineReference = sRef;
        }
        
        /*Multiple Capacity Management*/
        public void setPrereservedQty(double dPrereservedCapacity,String sCapacityUOM)
        {
            // Stored by unit type in the prereserved map, replacing an earlier unit of the same
            // type; linePrereservedQty is not changed.
            YFSContext oCtx = getPromiseHeader().getContext();
            String sUOMType = oUomHelper.getUOMTypeForUOM(oCtx, sCapacityUOM);
            
            YFSAdditionalCapacity oAddnlPreReservedCapcty = 
                new YFSAdditionalCapacity(oCtx,sCapacityUOM,dPrereservedCapacity);
                
            mAddnlPreReservedCapacityMap.put(sUOMType, oAddnlPreReservedCapcty);
        }
        
        /*Multiple Capacity Management*/
        public double getPrereservedQty(String sCapacityUOM)
        {
            // Unlike getLineOpenQty with a unit, a void unit has no fallback here; a unit type
            // with no entry gives 0.0.
            YFSContext oCtx = getPromiseHeader().getContext();
            
            String sUOMType = oUomHelper.getUOMTypeForUOM(oCtx, sCapacityUOM);
           
            double dPreReservedCapacity = 0.0;
            
            if(mAddnlPreReservedCapacityMap.containsKey(sUOMType)){
            YFSAdditionalCapacity oAddnlCap = (YFSAdditionalCapacity)mAddnlPreReservedCapacityMap.get(sUOMType);
            dPreReservedCapacity = oAddnlCap.getRequiredCapacity(sCapacityUOM); 
            }
            return dPreReservedCapacity;
            
        }
        
        public String getOriginalItemId()
        {
            // The extension's recorded original wins, otherwise the raw input item; the two
            // sibling getters follow the same rule for unit and product class.
            if (!YFCCommon.isVoid(getPromiseLineExtension()
                            .getSOriginalItemId())) {
                    return getPromiseLineExtension().getSOriginalItemId();
            }
            return item_Id;
        }
        public String getOriginalItemUOM()
        {
            if (!YFCCommon.isVoid(getPromiseLineExtension()
                            .getSOriginalUOM())) {
                    return getPromiseLineExtension().getSOriginalUOM();
            }
            return uom;
        }
        public String getOriginalItemPC()
        {
            if (!YFCCommon.isVoid(getPromiseLineExtension()
                            .getSOriginalPC())) {
                    return getPromiseLineExtension().getSOriginalPC();
            }
            return product_Class;
        }
        /**
         * These setters write straight through to the extension, which is where getItem_Id records
         * originals too.
         */
        public void setSOriginalItemId( String originalItemId)
        {
            getPromiseLineExtension().setSOriginalItemId(originalItemId) ;
        }
        public void setSOriginalUOM(String sOriginalUOM)
        {
            getPromiseLineExtension().setSOriginalUOM(sOriginalUOM) ;
        }
        public void setSOriginalPC(String sOriginalPC)
        {
            getPromiseLineExtension().setSOriginalPC(sOriginalPC) ;
        }

        private void setBundleFulfillmentMode(String sBFM)
        {
            sBundleFulfillmentMode = sBFM;
        }
		
		public String getBundleFulfillmentMode()
		{
			// An input BundleFulfillmentMode wins, then the item's own mode, and null when neither
			// exists.
			if (!YFCCommon.isVoid(sBundleFulfillmentMode))
			{
				return sBundleFulfillmentMode;
			}
			if (getItemObject() != null)
			{
				return getItemObject().getBundle_Fulfillment_Mode();
			}
			return null;
		}
        
        public boolean isDeliverTogetherBundle()
        {
            // True only for a bundle parent whose fulfillment mode equals "02".
            return isBundleParent() && 
                    YFCCommon.equals(getBundleFulfillmentMode(), "02");
        }
        
        public boolean isStaticBundleComponent()
        {
            // Default 'false'
            return false;
        }
        
       public void setLevel_Of_Service(String sRC)
       {
           this.levelOfService = sRC;
       }
       public String getLevel_Of_Service()
       {
               return levelOfService;
       }
       /*
       * Order Line Gift Wrap
       */
       public void setLineRequiresGiftWrap( String sGiftWrap)
       {
               lineRequiresGiftWrap =  sGiftWrap;
       }

       public String getLineRequiresGiftWrap()
       {
               return this.lineRequiresGiftWrap;
       }

       public boolean isGiftWrapRequired()
       {
               // Only an exact "Y" requires gift wrap; lowercase "y" does not.
               if(YFCCommon.equals(lineRequiresGiftWrap,"Y"))
                       return true;
               return false;
       }

       public boolean isGiftWrapRequiredSet()
       {
               return !YFCCommon.isVoid(lineRequiresGiftWrap);
       }
       
		
		/**
		 * Returns Y if substitution on order is allowed at Item Level; N otherwise
		*
		*/
		private String itemSubOnOrderAllowed()
		{
			// Gives "Y" only when an item with a non-void ID was found and its
			// substitution-on-order flag is exactly "Y"; otherwise "N".
			String itemSubOnOrderAllowed ="N";
			
			YFS_Item oItem = getItemObject();
			if(!(YFCCommon.isVoid(oItem) || YFCCommon.isVoid(oItem.getItem_Id())))
			{
				if(YFCCommon.equals(oItem.getIs_Sub_On_Order_Allowed() , "Y"))
			{
					itemSubOnOrderAllowed = "Y";
			}
			}
			
			return itemSubOnOrderAllowed;
		}

 
	public void getDetailsXML(YFCElement promiseShipmentLineElem,
		YFCElement template)
	{
	
		// A null template writes every attribute. Item unit cost and dimensions are written only
		// when the item object could be loaded.
		if(template == null || template.hasAttribute( "ItemID"))
			promiseShipmentLineElem.setAttribute("ItemID",getItem_Id());
		
		if(template == null || template.hasAttribute("ItemGroupCode"))
			promiseShipmentLineElem.setAttribute("ItemGroupCode",getItemGroupCode());
		
		if(template == null || template.hasAttribute("ProductClass"))
			promiseShipmentLineElem.setAttribute("ProductClass",getProduct_Class());
		
		if(template == null || template.hasAttribute("UnitOfMeasure"))
			promiseShipmentLineElem.setAttribute("UnitOfMeasure",getUom());
		
		if(template == null || template.hasAttribute("IsBundleParent"))
			promiseShipmentLineElem.setAttribute("IsBundleParent",isBundleParent());
		
		if(template == null || template.hasAttribute("FulfillmentType"))
			promiseShipmentLineElem.setAttribute("FulfillmentType",getFulfillmentType());
		
		if(template == null || template.hasAttribute("BundleParentLineId"))
			promiseShipmentLineElem.setAttribute("BundleParentLineId",getBundleParentLineId());
		
		if(getItemObject()!=null)
		{
			if(template == null || template.hasAttribute("ItemUnitCost"))
				promiseShipmentLineElem.setAttribute("ItemUnitCost",getItemObject().getUnit_Cost());
			
			if(template == null || template.hasAttribute("ItemUnitVolume"))
				promiseShipmentLineElem.setAttribute("ItemUnitVolume",getItemObject().getUnit_Volume());
			
			if(template == null || template.hasAttribute("ItemUnitVolumeUOM"))
				promiseShipmentLineElem.setAttribute("ItemUnitVolumeUOM",getItemObject().getUnit_Volume_Uom());

			if(template == null || template.hasAttribute("ItemUnitWeight"))
				promiseShipmentLineElem.setAttribute("ItemUnitWeight",getItemObject().getUnit_Weight());

			if(template == null || template.hasAttribute("ItemUnitWeightUOM"))
				promiseShipmentLineElem.setAttribute("ItemUnitWeightUOM",	getItemObject().getUnit_Weight_Uom());

			if(template == null || template.hasAttribute("ItemUnitHeight"))
				promiseShipmentLineElem.setAttribute("ItemUnitHeight",getItemObject().getUnit_Height());

			if(template == null || template.hasAttribute("ItemUnitHeightUOM"))
				promiseShipmentLineElem.setAttribute("ItemUnitHeightUOM",getItemObject().getUnit_Height_Uom());

			if(template == null || template.hasAttribute("ItemUnitLength"))
				promiseShipmentLineElem.setAttribute("ItemUnitLength",getItemObject().getUnit_Length());

			if(template == null || template.hasAttribute("ItemUnitLengthUOM"))
				promiseShipmentLineElem.setAttribute("ItemUnitLengthUOM",getItemObject().getUnit_Length_Uom());
			
			if(template == null || template.hasAttribute("ItemUnitWidth"))
				promiseShipmentLineElem.setAttribute("ItemUnitWidth",	getItemObject().getUnit_Width());
			
			if(template == null || template.hasAttribute("ItemUnitWidthUOM"))
				promiseShipmentLineElem.setAttribute("ItemUnitWidthUOM",	getItemObject().getUnit_Width_Uom());
		}
			
		
	}
	 public List<String> getCustomFailureReason()
	{
		return customFailureReasons;
	}

	public void setCustomFailureReason(String reason)
	{
		// Appends rather than replaces, so each call adds one more reason.
		customFailureReasons.add(reason);
	}
	
	public YFCElement getBestPathLineXML(YFCDocument doc, YFCElement template, String elementName)
	{
		// The best-path form is the ordinary line XML under the caller's element name.
		return getXML(doc, template, elementName);
	}

	   private YFCElement getShipNodeXML(YFSContext oEnv, 
	            YFCDocument doc, 
	            YFCElement shipNodeTemplate,
	            String shipNodeKey)
	    {
	        // Looks the node up through YSCFactory and returns null when it is not found, so the
	        // caller appends nothing.
	        YFS_Ship_Node oShipNode =
	            YSCFactory.getInstance().getShipNode(oEnv, shipNodeKey);
	        
	        if (oShipNode != null)
	        {
	            return oShipNode.getXML(doc, shipNodeTemplate);
	        }
	        
	        return null;
	    }

			public String getHighestPriorityNode()
			{
				if(oHighestNodePriorityMap==null || oHighestNodePriorityMap.size()==0)
				{
					return null;
				}
				else
				{
					// The comparator is built from the same map, so nodes are ordered by their
					// stored priority values and the first key is returned.
					SortedMap<String,Double>sortedNodeonPriority = new TreeMap<String,Double>(YFSPromiseUtil.getSortNodeByPriorityComparer(oHighestNodePriorityMap));
					sortedNodeonPriority.putAll(oHighestNodePriorityMap);
					return sortedNodeonPriority.firstKey();
				}
			}
			
			public void setHighestPriorityNode(Map<String,Double>map)
			{
				// Values are merged into any earlier ones, with a later value for the same node
				// replacing the old one; passing null clears everything.
				if (map != null) {
					if (oHighestNodePriorityMap == null) {
						oHighestNodePriorityMap = new HashMap<String, Double>();
					}
					oHighestNodePriorityMap.putAll(map);
				} else {
					oHighestNodePriorityMap = null;
				}
			}

		 
			public boolean isConsolidationAllowedForServiceLine()
			{
				return consolidateServiceLine;
			}
			
			public void setIsConsolidationAllowedForServiceLine(boolean b)
			{
				consolidateServiceLine = b;
			}
}
