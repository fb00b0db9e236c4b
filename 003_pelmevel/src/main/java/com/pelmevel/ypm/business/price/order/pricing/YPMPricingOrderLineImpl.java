/*
 * Represents one order line for pricing on top of the item-line base. It adds a delivery method,
 * line flags, unit and list price, ship node and ship info, plus lists of manual, rule and coupon
 * adjustments, taxes, modification types and additional prices. Values arrive through the setters
 * or through readXML, which lets the base read the element and then checks that a locked price
 * came with a unit price. The static _attrMap pairs each XML attribute name with the member name
 * whose get/set pair holds it. getNewObjectForElementName supplies a fresh object for each known
 * child element name.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrderLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.price.item.pricing.YPMPricingAddnlLinePriceImpl;
import com.pelmevel.ypm.business.price.item.pricing.YPMPricingItemLineImpl;
import com.pelmevel.ypm.business.price.order.priced.YPMModificationTypeImpl;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedTaxImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YPMPricingOrderLineImpl extends YPMPricingItemLineImpl implements YPMPricingOrderLine {

	/*
	 * Delivery method, shipping (SHP) by default.
	 * */
	protected String deliveryMethod = "SHP";

	@Override
	public String getDelivery_Method() {
		return this.deliveryMethod;
	}

	public void setDelivery_Method(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	/*
	 *  Eligible For Shipping Discount Flag:
	 *  True - If the line eligible for shipping price discount (default)
	 * False - If the line is not eligible for shipping price discount
	 * */
	protected boolean isEligibleForShippingDiscount = true;

	@Override
	public boolean isEligibleForShippingDiscount() {
		return isEligibleForShippingDiscount;
	}

	/**
	 * Reads the same field as isEligibleForShippingDiscount; this getIs/setIs pair matches
	 * IsEligibleForShippingDiscount, the member name that _attrMap gives the
	 * EligibleForShippingDiscount attribute.
	 */
	public boolean getIsEligibleForShippingDiscount() {
		return isEligibleForShippingDiscount;
	}

	public void setIsEligibleForShippingDiscount(boolean isEligibleForShippingDiscount) {
		this.isEligibleForShippingDiscount = isEligibleForShippingDiscount;
	}

	/*
	 * Price For Information only flag:
	 * true = if the line price is for information only
	 * default = false
	 * */
	protected boolean isPriceForInformationOnly = false;

	@Override
	public boolean isLinePriceForInformationOnly() {
		return isPriceForInformationOnly;
	}

	public boolean getIsLinePriceForInformationOnly() {
		return isPriceForInformationOnly;
	}

	public void setIsLinePriceForInformationOnly(boolean isPriceForInformationOnly) {
		this.isPriceForInformationOnly = isPriceForInformationOnly;
	}

	/*
	 *  Price locked flag:
	 * if the price is locked then set to true
	 *  default = false 
	 * */
	protected boolean isPriceLocked = false;

	@Override
	public boolean isPriceLocked() {
		return isPriceLocked;
	}

	public boolean getIsPriceLocked() {
		return isPriceLocked;
	}

	public void setIsPriceLocked(boolean isPriceLocked) {
		this.isPriceLocked = isPriceLocked;
	}

	/**
	 * Whether the line gets repriced; true unless set otherwise, and repriceLine, repriceLineFlag
	 * and getRepriceLine all return this one field.
	 */
	protected boolean repriceLine = true;

	@Override
	public boolean repriceLine() {
		return repriceLine;
	}

	@Override
	public boolean repriceLineFlag() {
		return repriceLine;
	}

	public boolean getRepriceLine() {
		return repriceLine;
	}

	public void setRepriceLine(boolean repriceLine) {
		// Stores the given flag unless YFCObject.isNull reports it null, in which case the line
		// falls back to true, the same default as the field.
		if (!YFCObject.isNull(repriceLine))
			this.repriceLine = repriceLine;
		else
			this.repriceLine = true;
	}

	/**
	 * Starts as an empty list rather than null, so callers can iterate it before any adjustments
	 * are set; the setter replaces it with the list it is given.
	 */
	private List<YPMManualLineAdjustment> manualAdjList = new ArrayList<YPMManualLineAdjustment>();

	@Override
	public List<YPMManualLineAdjustment> getManualAdjustmentList() {
		return manualAdjList;
	}

	public void setManualAdjustmentList(List manualAdjList) {
		this.manualAdjList = manualAdjList;
	}

	/**
	 * Null until set; readXML treats a void unit price on a locked line as an error.
	 */
	protected Double unitPrice = null;

	@Override
	public Double getUnit_Price() {
		return unitPrice;
	}

	public void setUnit_Price(Double unitPrice) {
		this.unitPrice = unitPrice;
	}

	protected Double ListPrice = null;

	@Override
	public Double getList_Price() {
		return ListPrice;
	}

	public void setList_Price(Double listPrice) {
		ListPrice = listPrice;
	}

	/**
	 * Shared by every instance; a LinkedHashMap keeps the pairs in the order the static block adds
	 * them.
	 */
	private static Map<String, String> _attrMap = new LinkedHashMap<String, String>();

	/*
	 * Maps XML attribute names to member names
	 */
	@Override
	public Map<String, String> getRegisteredXMLAttributeMap() {
		return _attrMap;
	}

	@Override
	public Object getNewObjectForElementName(final String sElementName) {
		// A null or empty element name yields null, the same result as an unknown name in the
		// default branch.
		if (YFCCommon.isVoid(sElementName)) {
			return null;
		}

		switch (sElementName) {

		// Each case returns a new, empty object for that child element; for example, a
		// ManualAdjustment element gets a YPMManualLineAdjustmentImpl and a LineTax element gets a
		// YPMPricedTaxImpl.
		case "ManualAdjustment":
			return new YPMManualLineAdjustmentImpl();

		case "ManualRuleAdjustment":
			return new YPMPricingManualRuleAdjustmentImpl();

		case "ExternalCouponAdjustment":
			return new YPMExternalCouponAdjustmentImpl();

		case "LineTax":
			return new YPMPricedTaxImpl();

		case "ModificationType":
			return new YPMModificationTypeImpl();

		case "AdditionalLinePrice":
			return new YPMPricingAddnlLinePriceImpl();

		default:
			return null;
		}
	}

	@Override
	public void readXML(YFCElement pricingItem) {
		// The base read runs first, so isPriceLocked and the unit price already hold the element's
		// values when they are checked below.
		super.readXML(pricingItem);

		// a locked price needs a unit price
		if (isPriceLocked && YFCObject.isVoid(getUnit_Price())) {
			// For example, an element with IsPriceLocked set but no UnitPrice ends here with error
			// YPM10078, which names UnitPrice.
			YFCException yex = new YFCException("YPM10078");
			yex.setAttribute("UnitPrice", "");
			throw yex;
		}

	}

	/*
	 * Code to support the additional prices at line level
	 */
	private Map<String, YPMPricingAddnlLinePrice> addnlLinePriceMap = new HashMap<String, YPMPricingAddnlLinePrice>();
	private List<YPMPricingAddnlLinePrice> addnlLinePriceList = new ArrayList<YPMPricingAddnlLinePrice>();

	@Override
	public List<YPMPricingAddnlLinePrice> getAdditionalLinePriceList() {
		return addnlLinePriceList;
	}

	/**
	 * Clears the index, replaces the list, then keys each entry by getPriceTypeName; of two
	 * entries with the same price type name, the later one wins. Entries added straight to the
	 * returned list later are not indexed, and a null list throws from the loop after the index
	 * has already been cleared.
	 */
	public void setAdditionalLinePriceList(List<YPMPricingAddnlLinePrice> addnlLinePriceList) {
		addnlLinePriceMap.clear();
		this.addnlLinePriceList = addnlLinePriceList;
		for (YPMPricingAddnlLinePrice alp : addnlLinePriceList) {
			addnlLinePriceMap.put(alp.getPriceTypeName(), alp);
		}
	}

	/**
	 * Looks up the index built by setAdditionalLinePriceList; returns null for an unknown price
	 * type name or when no list has been set.
	 */
	public YPMPricingAddnlLinePrice getAdditionalLinePriceForPriceType(String sPriceTypeName) {
		return addnlLinePriceMap.get(sPriceTypeName);
	}

	private List<YPMManualRuleLineAdjustment> manualRuleAdjustmentList = new ArrayList<YPMManualRuleLineAdjustment>();

	@Override
	public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList() {
		return manualRuleAdjustmentList;
	}

	public void setManualRuleAdjustmentList(List manualRuleAdjustmentList) {
		this.manualRuleAdjustmentList = manualRuleAdjustmentList;
	}

	private List<YPMExternalCouponAdjustment> externalCouponAdjustment = new ArrayList<YPMExternalCouponAdjustment>();

	@Override
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {
		return externalCouponAdjustment;
	}

	public void setExternalCouponAdjustmentList(List externalCouponAdjustment) {
		this.externalCouponAdjustment = externalCouponAdjustment;
	}

	private List<YPMPricedTax> lineTaxList = new ArrayList<YPMPricedTax>();

	public void setLineTaxList(List<YPMPricedTax> lineTaxList) {
		this.lineTaxList = lineTaxList;
	}

	/**
	 * Second name for setLineTaxList; _attrMap maps LineTaxes to LineTaxesList, which matches this
	 * setter and getLineTaxesList.
	 */
	public void setLineTaxesList(List<YPMPricedTax> lineTaxList) {
		setLineTaxList(lineTaxList);
	}

	@Override
	public List<YPMPricedTax> getLineTaxesList() {
		return this.lineTaxList;
	}

	private String shipNode = null;

	@Override
	public String getShipNode() {
		return shipNode;
	}

	public void setShipNode(String shipNode) {
		this.shipNode = shipNode;
	}

	/**
	 * Package-private field that getLineModificationTypeList and getLineModTypeList both return.
	 */
	List<YPMModificationType> modTypeList = new ArrayList<YPMModificationType>();

	public List<YPMModificationType> getLineModificationTypeList() {
		return modTypeList;
	}

	public void setLineModificationTypeList(List<YPMModificationType> modTypeList) {
		this.modTypeList = modTypeList;
	}

	@Override
	public List<YPMModificationType> getLineModTypeList() {
		return modTypeList;
	}

	/*
	 * True if the line is a free gift line, false for a normal order line.
	 */

	protected boolean isFreeGiftLine = false;
    
    @Override
    public boolean isFreeGiftLine(){
         return isFreeGiftLine;
     }

    public boolean getIsFreeGiftLine(){
        return isFreeGiftLine;
    }
	
    

	public void setIsFreeGiftLine(boolean isFreeGiftLine) {
		this.isFreeGiftLine = isFreeGiftLine;
	}

	/**
	 * Writes the quantity field of the item-line base directly.
	 */
	@Override
	public void setQuantityForFreeGiftLine(double quant) {

		this.quantity = quant;
	}

	/*
	 * This is exposed on the XML Interface and always returns false.
	 */
	@Override
	public boolean getIsLineSplit() {

		return false;
	}

	/*
	 * Always returns null.
	 */
	@Override
	public List<YFS_Promotion_Award> getPromotionAwardList() {

		return null;
	}
	
	/* Pricing Ship Info */
	private YPMPricingShipInfo pricingShipInfo = new YPMPricingShipInfoImpl();
	
	/**
	 * The field starts with an empty YPMPricingShipInfoImpl, so this returns null only if a caller
	 * has set null.
	 */
	@Override
	public YPMPricingShipInfo getPricing_Ship_Info (){
		return this.pricingShipInfo;
	}
	
	public void setPricing_Ship_Info (YPMPricingShipInfo pricingShipInfo){
		this.pricingShipInfo = pricingShipInfo;
	}

	static {
		// _attrMap is declared above, so it already exists when this block fills it at class load.
		// Keys are XML names and values are member names; for example, UnitPrice maps to
		// Unit_Price, the suffix of getUnit_Price and setUnit_Price.
		_attrMap.put("ItemID", "Item_Id");
		_attrMap.put("LineID", "Line_Id");
		_attrMap.put("UnitOfMeasure", "Uom");
		_attrMap.put("Quantity", "Quantity");
		_attrMap.put("IsLinePriceForInformationOnly", "IsLinePriceForInformationOnly");
		_attrMap.put("EligibleForShippingDiscount",
				"IsEligibleForShippingDiscount");
		_attrMap.put("IsPriceLocked", "IsPriceLocked");
		_attrMap.put("RepriceLine", "RepriceLine");
		_attrMap.put("UnitPrice", "Unit_Price");
		_attrMap.put("DeliveryMethod", "Delivery_Method");
		_attrMap.put("ManualAdjustments", "ManualAdjustmentList");
		_attrMap.put("ManualRuleAdjustments",
				"ManualRuleAdjustmentList");
		_attrMap.put("ListPrice", "List_Price");
		_attrMap.put("ExternalCouponAdjustments",
				"ExternalCouponAdjustmentList");
		_attrMap.put("LineTaxes", "LineTaxesList");
		_attrMap.put("ShipNode", "ShipNode");
		_attrMap.put("ModificationTypes",
				"LineModificationTypeList");
		_attrMap.put("IsFreeGiftLine", "IsFreeGiftLine");
		// The Shipping element maps to Pricing_Ship_Info, whose value is a YPMPricingShipInfoImpl
		// with its own attribute map.
		_attrMap.put("Shipping", "Pricing_Ship_Info");
		_attrMap.put("AdditionalLinePrices",
				"AdditionalLinePriceList");
		_attrMap.put("IsLineSplit", "IsLineSplit");

	}
}
