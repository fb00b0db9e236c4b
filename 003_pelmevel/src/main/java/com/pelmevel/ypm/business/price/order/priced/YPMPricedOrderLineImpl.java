/*
 * Represents one priced order line. It adds order-level state (delivery method, ship node, order
 * and shipping adjustments, taxes, manual rules and price locking) on top of the item-line pricing
 * it inherits. Most getters return a locally set field; when that field is null they fall back to
 * the priceable line, to getNumericValue, or to the rule state of the priced entity. While that
 * rule state reports IsInProcess, the list price, adjustment, extended price, line price and
 * additional price getters compute their values here instead of deferring to the superclass. A
 * static map pairs XML names with property names and is returned through
 * getRegisteredXMLAttributeMap.
 */
package com.pelmevel.ypm.business.price.order.priced;

import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedAddnlLinePrice;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedOrderLine;
import com.pelmevel.shared.ypm.priced.YPMPricedShipInfo;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.PricelistLineHeaderStruct;
import com.pelmevel.ypm.business.price.YPMPricedEntity;
import com.pelmevel.ypm.business.price.item.priced.YPMAdjustmentImpl;
import com.pelmevel.ypm.business.price.item.priced.YPMPricedAddnlLinePriceImpl;
import com.pelmevel.ypm.business.price.item.priced.YPMPricedItemLineImpl;
import com.pelmevel.ypm.business.price.order.pricing.YPMManualLineAdjustmentImpl;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Price getters overridden below check pricedEntity.getRuleState() first. When it is null or not
 * in process, they return the superclass value unchanged.
 */
public class YPMPricedOrderLineImpl extends YPMPricedItemLineImpl
		implements YPMPricedOrderLine {

    /**
     * Shared by all instances; used here only to log the manual adjustment list at verbose level.
     */
    public static final YFCLogCategory _cat = YFCLogCategory.instance(YPMPricedOrderLineImpl.class);

	/**
	 * Assigned only at the end of the constructor, after super() and the ship-info and
	 * additional-price setup have run. Code reading it earlier in construction sees null.
	 * getNewObjectForElementName and getExtended_Price read it.
	 */
	private YFSContext oCtx = null;
	
	public YPMPricedOrderLineImpl(YFSContext oCtx, int lineIndex,
			IYPMPriceableEntityLine lineItem, YPMPricedEntity pricedEntity) {
		// The superclass must be set up first, because the steps below call getPriceableLine() and
		// pass this line to new child objects.
		super(oCtx, lineIndex, lineItem, pricedEntity);
		YPMPricingShipInfo pricingShipInfo = getPriceableLine().getPricing_Ship_Info();
		// Priced ship info is built only when the priceable line has pricing ship info and the
		// entity does not suppress shipping rules. Otherwise it stays null until
		// setPriced_Ship_Info is called.
		if (pricingShipInfo != null && !getPriceableLine().getPriceableEntity().isShippingRuleExecutionSuppressed()) {
			YPMPricedShipInfoImpl pricedShipInfo = new YPMPricedLineShipInfoImpl(oCtx,
					pricingShipInfo, this);
			setPriced_Ship_Info(pricedShipInfo);
		}
		for (YPMPricingAddnlLinePrice alp : getPriceableLine().getAdditionalLinePriceList()) {
			YPMPricedAddnlLinePriceImpl pricedALP = new YPMPricedAddnlLinePriceImpl(oCtx, alp, this, getPriceableLine());
			// Any non-null value from getIsPriceTypeForInfoOnly marks the priced copy as
			// info-only, whatever that value is.
			pricedALP.setPropogateInfoOnly(alp.getIsPriceTypeForInfoOnly() != null);
			setAddnlPriceForPriceType(pricedALP);
		}
		// Stored here so the XML factory and the extended price rounding can use the context.
		this.oCtx = oCtx;
	}

	/**
	 * Null means not yet loaded. The getter fills it lazily from the priceable line.
	 */
	private String deliveryMethod = null;
	/**
	 * Set only by setDelivery_Method. It stays null when the delivery method was only lazily
	 * loaded, so it shows whether a value was set explicitly.
	 */
	private String actualdeliveryMethod = null;
	
	/**
	 * Caches the priceable line's value on first use. If that value is null, the priceable line is
	 * asked again on the next call.
	 */
	public String getDelivery_Method() {
		if (deliveryMethod == null)
			deliveryMethod =  getPriceableLine().getDelivery_Method();
		return deliveryMethod; 
	}

	public void setDelivery_Method(String delMethod) {
		deliveryMethod=delMethod;
		actualdeliveryMethod =delMethod;
	}

	public String getActualDeliveryMethod() {
		return actualdeliveryMethod;
	}
	
	public boolean isEligibleForShippingDiscount() {
		return getPriceableLine().isEligibleForShippingDiscount();
	}

	/**
	 * The get-prefixed form is the property named in the attribute map for
	 * EligibleForShippingDiscount.
	 */
	public boolean getIsEligibleForShippingDiscount() {
		return isEligibleForShippingDiscount();
	}

	public boolean isFreeGiftLine() {
		return getPriceableLine().isFreeGiftLine();
	}

	public boolean getIsFreeGiftLine() {
		return isFreeGiftLine();
	}

	/**
	 * The local flag wins only when the override flag is on and setIsPriceLocked was called. With
	 * override false, setIsPriceLocked(true) has no effect and the priceable line decides.
	 */
	public boolean isPriceLocked() {
		if (overrideLockedUnitPrice && isPriceLocked != null) {
			return isPriceLocked;
		}
		return getPriceableLine().isPriceLocked();
	}

	public boolean getIsPriceLocked() {
		return isPriceLocked();
	}

	/**
	 * Null means not set locally. It is read only when overrideLockedUnitPrice is true.
	 */
	private Boolean isPriceLocked = null;

	public void setIsPriceLocked(boolean value) {
		isPriceLocked = value;
	}

	public boolean repriceLine() {
		return getPriceableLine().repriceLine();
	}

	public boolean getRepriceLine() {
		return repriceLine();
	}

	/**
	 * Null means unset, so the getter reads getNumericValue("lineTotal"). Setting null again
	 * restores that fallback.
	 */
	private Double lineTotal = null;

	public Double getLine_Total() {
		if (lineTotal == null)
		    return getNumericValue("lineTotal");
		else
			return lineTotal;
	}

	public void setLine_Total(Double lineTotal) {
		this.lineTotal = lineTotal;
	}

	public boolean isLinePriceForInformationOnly() {
		return getPriceableLine().isLinePriceForInformationOnly();
	}

	public boolean getIsLinePriceForInformationOnly() {
		return isLinePriceForInformationOnly();
	}

	private Double unitPrice = null;

	/**
	 * There are three sources. The locally set price applies when the override flag is on. The
	 * superclass computed price applies when the line is unlocked and repriced, and is not rounded
	 * here. The priceable line's stored price applies otherwise. The first and last are rounded to
	 * the entity's unit precision, for example two places.
	 */
	public Double getUnit_Price() {
		int nUnitPrecision = new Integer(getPriceableLine().getPriceableEntity().getPrecision_For_Unit());
		if (overrideLockedUnitPrice && unitPrice != null)
			return YFCDoubleUtils.roundOff(unitPrice, nUnitPrecision);
		if (!isPriceLocked() && repriceLine()) {
			return super.getUnit_Price();
		}
		else {
			return YFCDoubleUtils.roundOff(getPriceableLine().getUnit_Price(),
					nUnitPrecision);
		}

	}

	/**
	 * Null when the line is unlocked and repriced; otherwise the priceable line's list price.
	 * getList_Price uses it when no pricelist line is selected.
	 */
	public Double getPriceLockedList_Price() {
		if (!isPriceLocked() && repriceLine())
			return null;
		return getPriceableLine().getList_Price();
	}


	/**
	 * The value is always kept locally for the override path. It reaches the superclass only when
	 * the line is unlocked and repriced, so a locked line keeps the priceable line's price unless
	 * the override flag is set.
	 */
	public void setUnit_Price(Double unitPrice) {
		this.unitPrice = unitPrice;
		if (!isPriceLocked() && repriceLine()) {
			super.setUnit_Price(unitPrice);
		}
	}


	/**
	 * Null means unset. The getter then reads getNumericValue("orderAdjustment").
	 */
	private Double orderAdjustment = null;

	public Double getOrder_Adjustment() {
		if (orderAdjustment == null)
		    return getNumericValue("orderAdjustment");
		else
			return orderAdjustment;
	}

	public void setOrder_Adjustment(Double amount) {
		orderAdjustment = amount;
	}

	
	private Double addnlLinePriceOrderAdjustment = null;

	/**
	 * A numeric value is read, and cached, only when a rule state exists and is not in process.
	 * With no rule state, or while rules are in process, an unset field yields null.
	 */
	public Double getAdditionalLinePriceOrderAdjustment() {		
		if (addnlLinePriceOrderAdjustment == null) {
			if (getPricedEntity().getRuleState() == null ||
					!getPricedEntity().getRuleState().IsInProcess()) {
					if (getPricedEntity().getRuleState() != null)
					    addnlLinePriceOrderAdjustment = getNumericValue("addnlLinePriceOrderAdjustment");
					if (null == addnlLinePriceOrderAdjustment)
						return addnlLinePriceOrderAdjustment;
					else
						return addnlLinePriceOrderAdjustment;
				}

		}
		return addnlLinePriceOrderAdjustment;
	}
	
	public void setAdditionalLinePriceOrderAdjustment(Double amount) {
		addnlLinePriceOrderAdjustment = amount;
	}
	
	private List<YPMAdjustment> orderAdjustmentList = null;
	/**
	 * When not set, the list is fetched from the rule state for this line's index and the default
	 * price type on every call, without being stored. With no rule state it returns null.
	 */
	public List<YPMAdjustment> getOrderAdjustmentList() {
		if (orderAdjustmentList == null) {
			if (getPricedEntity().getRuleState() != null)
				return getPricedEntity().getRuleState().getOrderAdjusmtentList(new Integer(getPriceableLine().getLineIndex()), true, YPMConstants.YPM_DEFAULT_PRICE);
		}
		return orderAdjustmentList;
	}
	
	public void setOrderAdjustmentList(List<YPMAdjustment> orderAdjustmentList) {
		this.orderAdjustmentList = orderAdjustmentList;
	}

	private Double shippingAdjustment = null;

	/**
	 * Same fallback as the other adjustment getters: an unset field reads
	 * getNumericValue("shippingAdjustment").
	 */
	public Double getShipping_Adjustment() {
		if (shippingAdjustment == null)
		    return getNumericValue("shippingAdjustment");
		else
			return shippingAdjustment;
	}

	public void setShipping_Adjustment(Double amount) {
		shippingAdjustment = amount;
	}

	private List<YPMAdjustment> shippingAdjustmentList = null;
	public void setShippingAdjustmentList(
			List<YPMAdjustment> shippingAdjustmentList) {
		this.shippingAdjustmentList = shippingAdjustmentList;
	}

	/**
	 * Queried from the rule state on every call while unset, like the order adjustment list. With
	 * no rule state it returns null.
	 */
	public List<YPMAdjustment> getShippingAdjustmentList() {
		if (shippingAdjustmentList == null) {
			if (getPricedEntity().getRuleState() != null)
			return getPricedEntity().getRuleState().getShippingAdjusmtentList(new Integer(getPriceableLine().getLineIndex()), true, YPMConstants.YPM_DEFAULT_PRICE);
		}
		return shippingAdjustmentList;
	}
	
	private List<YPMManualLineAdjustment> manualAdjustmentList = null;

	/**
	 * Returns the manual line adjustments of the priceable line, wrapped in
	 * XML aware implementations where needed.
	 */
	public List<YPMManualLineAdjustment> getManualAdjustmentList() {
		if (manualAdjustmentList == null) {
			if (getPriceableLine() != null) {
				manualAdjustmentList = getPriceableLine().getManualAdjustmentList();
				// Only the first element's class is checked. A list is wrapped in
				// YPMManualLineAdjustmentImpl copies unless that class is YPMXMLAwareSupport or a
				// supertype of it. Empty lists are cached unwrapped. A null list is fetched again
				// on the next call.
				if (manualAdjustmentList != null && manualAdjustmentList.size() > 0 &&
						! manualAdjustmentList.get(0).getClass().isAssignableFrom(YPMXMLAwareSupport.class)) {
					List<YPMManualLineAdjustment> tempManualAdjustmentList = new ArrayList<YPMManualLineAdjustment>();
					Iterator<YPMManualLineAdjustment> iter = manualAdjustmentList.iterator();
					while(iter.hasNext()) {
						YPMManualLineAdjustment adj = iter.next();
						tempManualAdjustmentList.add(new YPMManualLineAdjustmentImpl(adj));
					}
					manualAdjustmentList = tempManualAdjustmentList;
				}
			}
		}
		// Logged on every call, including when the cached list is returned.
		_cat.verbose("Manual Adjustments : " +manualAdjustmentList);
		return manualAdjustmentList;
	}

	public void setManualAdjustmentList(List<YPMManualLineAdjustment> manualAdjustmentList) {
		this.manualAdjustmentList = manualAdjustmentList;
	}
	
	private Double shippingChargeAdjustment = null;

	/**
	 * An unset field reads getNumericValue("shippingChargeAdjustment").
	 */
	public Double getShipping_Charge_Adjustment() {
		if (shippingChargeAdjustment == null)
		    return getNumericValue("shippingChargeAdjustment");
		else
			return shippingChargeAdjustment;
	}

	public void setShipping_Charge_Adjustment(Double amount) {
		shippingChargeAdjustment = amount;
	}

	private Double shippingSurcharge = null;

	/**
	 * An unset field reads getNumericValue("shippingSurcharge").
	 */
	public Double getShipping_Surcharge() {
		if (shippingSurcharge == null)
		    return getNumericValue("shippingSurcharge");
		else
			return shippingSurcharge;
	}


	/**
	 * Kept as the string "Y" or "N", defaulting to "N", because that text is what the
	 * IsRelatedLine attribute carries.
	 */
	protected String isRelatedLine = "N";
	public String getIsRelatedLine() {
		return isRelatedLine ;
	}
	
	public void setIsRelatedLine(boolean isrelated) {
		if(isrelated)
		isRelatedLine = "Y";
		else
			isRelatedLine = "N";
	}

	public void setShipping_Surcharge(Double amount) {
		shippingSurcharge = amount;
	}

	/**
	 * One map shared by every instance and filled by the static block. LinkedHashMap keeps the
	 * entries in insertion order.
	 */
	private static Map<String, String> _attrMap = new LinkedHashMap<String, String>();
	
	@Override
	public Map<String, String> getRegisteredXMLAttributeMap() {
		return _attrMap;
	}

	@Override
	protected Object getNewObjectForElementName(String sElementName) {
		if (YFCCommon.isVoid(sElementName)) return null;
		
		switch(sElementName) {
			case "LineAdjustments" :
			case "ShippingAdjustments" :
			case "OrderAdjustments" : 
			case "ApplicableManualRules": {
				return (new ArrayList());
			}
			case "Adjustment" :
			case "ApplicableManualRule": {
				return new YPMAdjustmentImpl(oCtx, getPriceableLine().getPriceableEntity(),
							getPriceableLine(), YPMConstants.YPM_DEFAULT_PRICE);
			}
			case "SelectedPricelistLine" :{
				return YPM_Pricelist_Line.newInstance(oCtx);
			}
			case "Extn" :{
				return YFCDocument.createDocument("OrderLine");
			}
			case "LineTax" :{
				return new YPMPricedTaxImpl();
			}
			case "ModificationType" :{
				return new YPMModificationTypeImpl();
			}
			case "AdditionalLinePrices" :{
				return (new ArrayList());
			}
			case "AdditionalLinePrice" :{
				return (new YPMPricedAddnlLinePriceImpl(oCtx, this, getPriceableLine()));
			}
			default :
				return null;
		}
		
	}

	@Override
	protected boolean readChildXMLForElement(String childElementName, YFCElement childElem) {
		if (com.pelmevel.yfc.core.YFCObject.equals(childElementName, "Extn")) {
			YFCDocument doc = YFCDocument.createDocument("OrderLine");
			extnElement = doc.getDocumentElement();
			extnElement.importNode(childElem);
			return true;
		}
		else 
			return super.readChildXMLForElement(childElementName, childElem);	
	}

	private List<YPMAdjustment> applicableManualRuleList = null;
	public void setApplicableManualRuleList(
			List<YPMAdjustment> applicableManualRuleList) {
		this.applicableManualRuleList = applicableManualRuleList;
	}

	public List<YPMAdjustment> getApplicableManualRuleList() {
		// Queried from the rule state on every call while unset. With no rule state it returns
		// null.
		if (applicableManualRuleList == null) {
			if (getPricedEntity().getRuleState() != null)
			return getPricedEntity().getRuleState().getApplicableManualRuleList(new Integer(getPriceableLine().getLineIndex()), true, YPMConstants.YPM_DEFAULT_PRICE);
		}
		return applicableManualRuleList;
	}

	/**
	 * Set only through the setter, and returned first when present.
	 */
	private List<YPMPricedManualRuleAdjustment> pricedManualRuleAdjustmentList = null;
	/**
	 * Built once from the priceable line's input manual rule adjustments, then reused.
	 */
	private List<YPMPricedManualRuleAdjustment> pricingManualRuleAdjustmentList = null;
	public void setPricedManualRuleAdjustmentList(
			List<YPMPricedManualRuleAdjustment> pricedManualRuleAdjustmentList) {
		this.pricedManualRuleAdjustmentList = pricedManualRuleAdjustmentList;
	}

	/**
	 * Precedence is the set list, then the rule state's execution status list, then the list built
	 * from input. With no input, an empty list is built and cached.
	 */
	public List<YPMPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList() {
		if (pricedManualRuleAdjustmentList == null) {
			if (getPricedEntity().getRuleState() != null)
			return getPricedEntity().getRuleState().getManualRuleExecutionStatusList(new Integer(getPriceableLine().getLineIndex()), true, YPMConstants.YPM_DEFAULT_PRICE);
		} else
			return pricedManualRuleAdjustmentList;

		if (pricingManualRuleAdjustmentList == null) {
			pricingManualRuleAdjustmentList = new ArrayList<YPMPricedManualRuleAdjustment>();
			List<YPMManualRuleLineAdjustment> inputManualRuleAdjustmentList = getPriceableLine().getManualRuleAdjustmentList();
			if (inputManualRuleAdjustmentList != null) {
				Iterator<YPMManualRuleLineAdjustment> iter = inputManualRuleAdjustmentList.iterator();
				while(iter.hasNext()) {
					YPMManualRuleLineAdjustment inputManualRuleAdjustment = iter.next();
					YPMPricedManualRuleAdjustmentImpl aManualRuleAdjustment =
						new YPMPricedManualRuleAdjustmentImpl(inputManualRuleAdjustment);
					pricingManualRuleAdjustmentList.add(aManualRuleAdjustment);
				}
			}

		}
		return pricingManualRuleAdjustmentList;
	}

	@Override
	public void readXML(YFCElement lineElem) {
	    // Applies only to a "LineItem" element. The child is removed from the passed element
	    // itself, so the caller's DOM loses it too.
	    if (com.pelmevel.yfc.core.YFCObject.equals(lineElem.getNodeName(),"LineItem")) {
	        // Ignore the LineAdj list in the input. That list has individual adjustment to the various price types
	        // from promotions, rule based etc. If manual rule applied another adjustment 
	        //gets populated.  It needs to be reset.
	        YFCElement lineAdjElem = lineElem.getChildElement("LineAdjustments");
	        if (lineAdjElem != null) {
	            lineElem.removeChild(lineAdjElem);
	        }
	    }
		super.readXML(lineElem);
	}
	
	/**
	 * Set by setExtensions or by readChildXMLForElement when an Extn child is read.
	 */
	private YFCElement extnElement = null;

	public void setExtensions(YFCElement element) {
		extnElement = element;
	}

	public YFCElement getExtensions() {
		return extnElement;
	}

	private List<YPMPricedTax> pricedTaxList = null;
	/**
	 * The field is shared with getPricedLineTaxesList and clearLineTaxList. It uses the same
	 * first-element wrap rule as the manual adjustments, here wrapping each tax in a
	 * YPMPricedTaxImpl.
	 */
	public List<YPMPricedTax> getPricingLineTaxesList() {
		if (pricedTaxList == null) {
			pricedTaxList = getPriceableLine().getLineTaxesList();
			if (pricedTaxList != null && pricedTaxList.size() > 0 &&
					! pricedTaxList.get(0).getClass().isAssignableFrom(YPMXMLAwareSupport.class)) {
				List<YPMPricedTax> tempTaxList = new ArrayList<YPMPricedTax>();
				for (YPMPricedTax ypmPricedTax : pricedTaxList) {
					tempTaxList.add(new YPMPricedTaxImpl(ypmPricedTax));
				}
				// When no wrapping happens, the field holds the list object returned by the
				// priceable line, so clearLineTaxList empties that object too.
				pricedTaxList = tempTaxList;
			}
		}
		return pricedTaxList;
	}

	public void setPricingLineTaxesList(List<YPMPricedTax> pricedTaxList) {
		this.pricedTaxList = pricedTaxList;
	}

	/**
	 * Never returns null. Once it creates the empty list, getPricingLineTaxesList stops fetching
	 * taxes from the priceable line.
	 */
	public List<YPMPricedTax> getPricedLineTaxesList() {
		if (pricedTaxList == null)
			pricedTaxList = new ArrayList<YPMPricedTax>();
        return pricedTaxList;
	}

	//just clears the contents in the list
	public void clearLineTaxList()
	{
		if(pricedTaxList != null)
			pricedTaxList.clear();
	}
	
	private String shipNode = null;
	
	public void setShip_Node(String shipNode) {
		this.shipNode  = shipNode;
	}
	
	public String getShip_Node() {
		// Lazily taken from the priceable line. A null result is fetched again on the next call.
		if (shipNode == null)
			shipNode = getPriceableLine().getShipNode();
		return shipNode;
	}

	/**
	 * Package-private. A non-null list from the priceable line is always copied, wrapping each
	 * entry in a YPMModificationTypeImpl.
	 */
	List<YPMModificationType> modTypeList = null;
	public List<YPMModificationType> getLineModificationTypeList() {
		if (modTypeList == null) {
			modTypeList = getPriceableLine().getLineModTypeList();
			if (modTypeList != null) {
				List<YPMModificationType> temp = new ArrayList<YPMModificationType>();
				for (YPMModificationType ypmModType : modTypeList) {
					temp.add(new YPMModificationTypeImpl(ypmModType));
				}
				modTypeList = temp;
			}
		}
		return modTypeList;
	}

	public void setLineModificationTypeList(List<YPMModificationType> modTypeList) {
		this.modTypeList = modTypeList;
	}
	/**
	 * Set by the constructor when shipping applies, or by the setter. Otherwise null.
	 */
	private YPMPricedShipInfo pricedShipInfo = null;

	public YPMPricedShipInfo getPriced_Ship_Info() {
		return pricedShipInfo;
	}

	public void setPriced_Ship_Info(YPMPricedShipInfo shipInfo) {
		pricedShipInfo = shipInfo;
	}

	@Override
	public void setAddnlPriceForPriceType(PricelistLineHeaderStruct pllHeadStruct) {
		if (!repriceLine())
			return;
		YPMPricedAddnlLinePrice addnlLinePrice = getAddnlPriceForPriceType(pllHeadStruct.getPricelist_Line().getPrice_Type_Name());
		if (null == addnlLinePrice || !addnlLinePrice.getIsPriceLocked())
			super.setAddnlPriceForPriceType(pllHeadStruct);
	}
	@Override
	protected Double getNumericValue(String propertyName) {
		return super.getNumericValue(propertyName); 
	}

	/**
	 * Package-private. It gates both the local IsPriceLocked value and the locally set unit price.
	 */
	boolean overrideLockedUnitPrice = false;
	public boolean getOverride_Locked_Unit_Price() {
		return overrideLockedUnitPrice;
	}

	public void setOverride_Locked_Unit_Price(boolean overrideLockedUnitPrice) {
		this.overrideLockedUnitPrice = overrideLockedUnitPrice;
	}

    private boolean isNewOrderLine = false;
	public boolean getIsNewOrderLine() {
		return isNewOrderLine;
	}
	public void setIsNewOrderLine(boolean isNewOrderLine) {
		this.isNewOrderLine = isNewOrderLine;
	}

	@Override
	public double getNewQuantity() {
		return super.getNewQuantity();
	}
	
	static { 
	// Each key is the XML name and each value the property name. For example, LineTaxes is paired
	// with PricingLineTaxesList rather than PricedLineTaxesList. Static initializers run in
	// textual order, so _attrMap must stay declared above this block or it would still be null
	// here.
	_attrMap.put("LineID", "Line_Id");
	_attrMap.put("ItemID", "Item_Id");
	_attrMap.put("UnitOfMeasure", "Uom");
	_attrMap.put("DeliveryMethod", "Delivery_Method");
	_attrMap.put("ListPrice", "List_Price");
	_attrMap.put("PercentAdjustment", "Percent_Adjustment");
	_attrMap.put("AbsoluteAdjustment", "Absolute_Adjustment");
	_attrMap.put("UnitPrice", "Unit_Price");
	_attrMap.put("Quantity", "Quantity");
	_attrMap.put("ExtendedPrice", "Extended_Price");
	_attrMap.put("LineAdjustment", "Line_Adjustment");	  
	_attrMap.put("OrderAdjustment", "Order_Adjustment");
	_attrMap.put("ShippingAdjustment","Shipping_Adjustment"); 
	_attrMap.put("ShippingChargeAdjustment","Shipping_Charge_Adjustment");
	_attrMap.put("LinePrice", "Line_Price");
	_attrMap.put("LineTotal", "Line_Total");
	_attrMap.put("ShippingSurcharge", "Shipping_Surcharge");
	_attrMap.put("IsPriceLocked","IsPriceLocked");
	_attrMap.put("RepriceLine", "RepriceLine");
	_attrMap.put("IsLinePriceForInformationOnly", "IsLinePriceForInformationOnly");
	_attrMap.put("EligibleForShippingDiscount", "IsEligibleForShippingDiscount");
	_attrMap.put("ManualRuleAdjustments", "PricedManualRuleAdjustmentList");
	_attrMap.put("LineTaxes", "PricingLineTaxesList");
	_attrMap.put("ModificationTypes", "LineModificationTypeList");
	_attrMap.put("ApplicableManualRules", "ApplicableManualRuleList");
	_attrMap.put("ManualAdjustments", "ManualAdjustmentList");
	_attrMap.put("SelectedPricelistLine", "Selected_Pricelist_Line");	
	_attrMap.put("LineAdjustments", "LineAdjustmentList");

	_attrMap.put("ShippingAdjustments", "ShippingAdjustmentList");
	_attrMap.put("OrderAdjustments", "OrderAdjustmentList");
	_attrMap.put("IsRelatedLine", "IsRelatedLine");
	_attrMap.put("Extn","Extensions");
	_attrMap.put("ShipNode","Ship_Node");
    _attrMap.put("Shipping","Priced_Ship_Info");
    _attrMap.put("OverrideLockedUnitPrice","Override_Locked_Unit_Price");
    _attrMap.put("AdditionalLinePrices","AdditionalLinePriceList");
    _attrMap.put("AdditionalLinePrice","AdditionalLinePrice");
    _attrMap.put("AdditionalLinePriceAdjustment","AdditionalLinePriceAdjustment");
    _attrMap.put("AdditionalLinePriceOrderAdjustment", "AdditionalLinePriceOrderAdjustment");
	_attrMap.put("SplitFromLineID", "SplitFromLineID");
	_attrMap.put("IsLineSplit", "IsLineSplit");
	}

	/**
	 * Held locally, whereas getIsLineSplit always reads the priceable line.
	 */
	private String splitFromLineId = null;
	public String getSplitFromLineID() {
		return splitFromLineId;
	}

	public void setSplitFromLineID(String splitFromLineId) {
		this.splitFromLineId = splitFromLineId;
	}
	
	public boolean getIsLineSplit() {
		return getPriceableLine().getIsLineSplit();
	}

	public List<YFS_Promotion_Award> getPromotionAwardList() {
		return getPriceableLine().getPromotionAwardList();
	}
	
	// line price is the extended price plus the additional line price
	public Double getLine_Price() {
		// While rules are in process, a void part counts as 0. Extended price 20 plus additional
		// price 5 gives 25, and an additional price of 5 alone gives 5. Only when both are void
		// does the superclass value apply.
		if(pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) 
		{			
			if( !YFCCommon.isVoid(getExtended_Price()) || !YFCCommon.isVoid(getAdditionalLinePrice()))
			{
				Double linePrice = (YFCCommon.isVoid(getExtended_Price()) ?  0.0 : getExtended_Price()) +  
						           (YFCCommon.isVoid(getAdditionalLinePrice()) ? 0.0 : getAdditionalLinePrice());
				return linePrice;
			}	
			else
				return super.getLine_Price();
						
		}
		else
			return super.getLine_Price();
	}
	
	@Override
	public Double getAdditionalLinePrice() {
		// While rules are in process, the total is price times quantity summed over entries that
		// are not info-only. Prices 2.0 and 3.0, with the 3.0 entry info-only, at quantity 4 give
		// 8.0. A null list gives 0.0.
		if(pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) 
		{
			Double addnlLinePrice = 0.0;
			if(null == getAdditionalLinePriceList())
				return addnlLinePrice;
			for(YPMPricedAddnlLinePrice alp : getAdditionalLinePriceList())
			{
				if(!alp.getIsPriceTypeForInfoOnly())
					addnlLinePrice += (alp.getPrice() * getQuantity()); 
			}
			return addnlLinePrice;
		}
		else
			return super.getAdditionalLinePrice();
			
	}
	
	@Override
	public Double getAdditionalLinePriceAdjustment(){
		// While rules are in process, a missing "addnlLinePriceAdjustment" value becomes 0.0
		// instead of null.
		if(pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) 
		{
			Double lineAdjustment = null;
			lineAdjustment = getNumericValue("addnlLinePriceAdjustment");
			if (null == lineAdjustment)
				lineAdjustment = new Double(0.0);
			return lineAdjustment;
		}
		else
			return super.getAdditionalLinePriceAdjustment();
	}
	
	

	public Double getList_Price() {
		// With no selected pricelist line, the locked line's list price is used. With no child
		// header, the pricelist line's price is used unchanged. Otherwise adjustments apply to the
		// base price. A percent is taken on the base and added to the absolute result: base 100,
		// absolute 5, percent 10 gives 115.
		if(pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) 
		{			
				Double listPrice = null;
				YPM_Pricelist_Header childPlHdr = getChild_Pricelist_Header();
				YPM_Pricelist_Line pricelistLine = getSelected_Pricelist_Line();
				if (pricelistLine == null) {
					// Can be null, because getPriceLockedList_Price returns null for an unlocked,
					// repriced line.
					listPrice = getPriceLockedList_Price();
				}
				else if (childPlHdr == null) {
					listPrice = pricelistLine.getList_Price();
				}
				else {
					Double baseListPrice = pricelistLine.getList_Price();
					Double absAdj = pricelistLine.getAbsolute_Adjustment();
					Double percentAdj = pricelistLine.getPercent_Adjustment();
					listPrice = baseListPrice;
					if (absAdj != null) {
						listPrice =  baseListPrice + absAdj;
					}
					if (percentAdj != null) {
						listPrice = (listPrice + (baseListPrice * (percentAdj/100.0)));
					}
				}
				return listPrice;
			}
		else
			return super.getList_Price();
	}
	

	public Double getPercent_Adjustment() {
		// The local path runs only when a unit price exists. A child header's override wins even
		// when that override is null, so the selected pricelist line is consulted only when there
		// is no child header. With neither, the result is null.
		if(pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) 
		{			
			Double percentAdjustment = null;
			
			if (getUnit_Price() != null) {
				YPM_Pricelist_Header childPlHdr = getChild_Pricelist_Header();
				YPM_Pricelist_Line pricelistLine = getSelected_Pricelist_Line();
				
				if (childPlHdr != null){
					percentAdjustment = childPlHdr.getPercent_Adjustment_Override();
				}else if (pricelistLine != null){
					percentAdjustment = pricelistLine.getPercent_Adjustment();
				}			
				return percentAdjustment;
			}else
				return super.getPercent_Adjustment();
		}
		else
			return super.getPercent_Adjustment();
	}
	

	public Double getAbsolute_Adjustment() {
		// Uses the same precedence as getPercent_Adjustment, but reads the absolute override from
		// the child header or the absolute adjustment from the selected pricelist line.
		if(pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) 
		{			
			if (getUnit_Price() != null) {
				Double absoluteAdjustment = null;
				YPM_Pricelist_Header childPlHdr = getChild_Pricelist_Header();
				YPM_Pricelist_Line pricelistLine = getSelected_Pricelist_Line();
				
				if (childPlHdr != null){
					absoluteAdjustment = childPlHdr.getAbsolute_Adjustment_Override();
				}else if (pricelistLine != null){
					absoluteAdjustment = pricelistLine.getAbsolute_Adjustment();
				}			
				return absoluteAdjustment;
			}else
				return super.getAbsolute_Adjustment();	
		}
		else
			return super.getAbsolute_Adjustment();
	}
	

	public Double getExtended_Price(){
		// While rules are in process and a unit price exists, the result is unit price times
		// quantity, rounded by the enterprise and seller rounding rules. For example, 3.333 × 3
		// gives 9.999 before rounding. The casts throw ClassCastException if the priced entity is
		// not a YPMPricedItem.
		if(pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) 
		{
			if (getUnit_Price() != null) {
				Double extendedPrice = null;
					Double unitPrice = getUnit_Price();			
					extendedPrice = unitPrice * getQuantity();
				String enterpriseCode = ((YPMPricedItem)(YPMPricedItem)pricedEntity).getEnterprise_Code();
					if (extendedPrice != null) {
						extendedPrice = YSCDoubleUtils.roundOffPrice(oCtx, enterpriseCode, ((YPMPricedItem)(YPMPricedItem)pricedEntity).getSeller_Organization_Code(), extendedPrice);
					}
				return extendedPrice;
			}else
				return super.getExtended_Price();
		}else
			return super.getExtended_Price();
	}
	

	public Double getLine_Adjustment() {
		// While rules are in process and a unit price exists, a missing "lineAdjustment" value
		// becomes 0.0. Otherwise the superclass value is returned.
		if(pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) 
		{
			if (getUnit_Price() != null) {
				Double lineAdjustment = null;
				lineAdjustment = getNumericValue("lineAdjustment");
				if (null == lineAdjustment)
					lineAdjustment = new Double(0.0);
				return lineAdjustment;
			}else
				return super.getLine_Adjustment();
		}
		else
			return super.getLine_Adjustment();
	}

}
