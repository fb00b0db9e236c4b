/*
 * Represents one priced line of a priced entity and works out its price figures on demand. Most
 * numeric getters follow one pattern. A value already set is returned as is, and while the
 * entity's rule state is in process the field is returned even when null. Otherwise the value is
 * read from the rule state under "line[index]" through getNumericValue, or failing that derived
 * from other figures, and then kept in the field. Item id, line id, unit of measure and quantity
 * are read once from the priceable line. Additional line prices are held per price type in a map,
 * with a list view rebuilt when marked dirty. A static attribute map names the properties
 * exchanged with XML, and getXML and readXML also carry the child price list header key.
 */
package com.pelmevel.ypm.business.price.item.priced;

import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedAddnlLinePrice;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.PricelistLineHeaderStruct;
import com.pelmevel.ypm.business.price.YPMPricedEntity;
import com.pelmevel.ypm.business.price.order.priced.YPMModificationTypeImpl;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YPMPricedItemLineImpl extends YPMXMLAwareSupport implements
		YPMPricedItemLine {

	/**
	 * Source of item id, line id, unit of measure, quantity and the free-gift and price-lock
	 * flags, so it must be non-null for those getters.
	 */
	private IYPMPriceableEntityLine priceableLine = null;
	protected YPMPricedEntity pricedEntity = null;
	/**
	 * Keys every rule state lookup for this line; index 2, for example, reads entries under
	 * line[2].
	 */
	private int lineIndex = -1;
	private YFSContext oCtx = null;

	public YPMPricedItemLineImpl(YFSContext oCtx, int lineIndex,
			IYPMPriceableEntityLine lineItem,
			YPMPricedEntity pricedEntity) {

		this.pricedEntity = pricedEntity;
		this.priceableLine = lineItem;
		this.lineIndex = lineIndex;
		this.oCtx = oCtx;

	}

	protected IYPMPriceableEntityLine getPriceableLine() {
		return this.priceableLine;
	}

	protected YPMPricedEntity getPricedEntity() {
		return this.pricedEntity;
	}

	/**
	 * When set, getList_Price applies the selected line's adjustments to its base price, and the
	 * adjustment getters take this header's override fields instead of the line's.
	 */
	private YPM_Pricelist_Header childPLH = null;

	public YPM_Pricelist_Header getChild_Pricelist_Header() {

		return childPLH;
	}

	public void setChild_Pricelist_Header(YPM_Pricelist_Header plh) {

		this.childPLH = plh;
	}

	private Double linePrice = null;

	public Double getLine_Price() {

		// The in-process check returns the field even when it is null, so nothing is derived while
		// rules run; a value derived later is kept until setLine_Price replaces it.
		if (linePrice != null || (pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) ) {
			return linePrice;
		}

		if (pricedEntity.getRuleState() != null) {
			linePrice = getNumericValue("linePrice");
		}

		if (null == linePrice) {
			// The sum is built only when an extended price exists or no additional line price
			// exists; extended 50.0 plus additional 12.0 gives 62.0, and with neither present the
			// result is 0.0.
			if(!YFCCommon.isVoid(getExtended_Price()) || YFCCommon.isVoid(getAdditionalLinePrice())){
				linePrice= (YFCCommon.isVoid(getExtended_Price()) ? 0.0
				 		: getExtended_Price().doubleValue())
				 		+ (YFCCommon.isVoid(getAdditionalLinePrice()) ? 0.0
				 				: getAdditionalLinePrice().doubleValue());
			}

		}

		return linePrice;
	}

	public void setLine_Price(Double amount) {

		this.linePrice = amount;

	}

	private Double addnlLinePrice = null;

	/*
	 * Returns the sum of Additional Line Price for All Price Types
	 * Except the Price Types Set for Informational purpose only
	 */
	public Double getAdditionalLinePrice() {

		// Same caching as getLine_Price: once a sum or 0.0 is stored, later
		// setAddnlPriceForPriceType calls do not change it; only setAdditionalLinePrice does.
		if (addnlLinePrice != null || (pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) ) {
			return addnlLinePrice;
		}

			if (pricedEntity.getRuleState() != null) {
				addnlLinePrice = getNumericValue("addnlLinePrice");
			}

			if (null == addnlLinePrice) {
				addnlLinePrice = 0.0;
				// A null list, possible after setAdditionalLinePriceList(null), leaves the result
				// at 0.0.
				if (null == getAdditionalLinePriceList())
					return addnlLinePrice;
				// Info-only price types are skipped and each other price is scaled by quantity;
				// prices 2.0 and 3.0 at quantity 4 give 20.0.
				for (YPMPricedAddnlLinePrice alp : getAdditionalLinePriceList()) {
					if (!alp.getIsPriceTypeForInfoOnly()) {
						addnlLinePrice += (alp.getPrice() * getQuantity());
					}
				}			
			}

		return addnlLinePrice;
	}

	public void setAdditionalLinePrice(Double amount) {

		this.addnlLinePrice = amount;

	}
	
	private Double addnlLinePriceAdjustment = null;
	
	public Double getAdditionalLinePriceAdjustment() {
		
		// Unlike the other figures this one is never derived; it stays null unless set or present
		// in the rule state.
		if (addnlLinePriceAdjustment != null || (pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) ) {
			return addnlLinePriceAdjustment;
		}

			if (pricedEntity.getRuleState() != null) {
				addnlLinePriceAdjustment = getNumericValue("addnlLinePriceAdjustment");
			}
	
			if (null == addnlLinePriceAdjustment) {
				return addnlLinePriceAdjustment;
			}

		return addnlLinePriceAdjustment;
	}
	
	public void setAdditionalLinePriceAdjustment(Double amount) {

		this.addnlLinePriceAdjustment = amount;

	}

	private YPM_Pricelist_Line pricelistLine = null;
	
	@Override
	public YPM_Pricelist_Line getSelected_Pricelist_Line() {

		return pricelistLine;
	}

	public void setSelected_Pricelist_Line(YPM_Pricelist_Line pricelistLine) {

		this.pricelistLine = pricelistLine;
	}

	private Double listPrice = null;

	public Double getList_Price() {

		if (listPrice != null || (pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) ) {
			return listPrice;
		}

		// List price is worked out only once a unit price exists; without one, null is returned
		// and nothing is stored, so a later call can still derive it.
		if(getUnit_Price()!=null){
			YPM_Pricelist_Header childPlHdr = getChild_Pricelist_Header();
			YPM_Pricelist_Line pricelistLine = getSelected_Pricelist_Line();

			// With no selected pricelist line the price-locked list price is used; with a line but
			// no child header, the line's own list price.
			if (pricelistLine == null) {
				listPrice = getPriceLockedList_Price();
			} else if (childPlHdr == null) {
				listPrice = pricelistLine.getList_Price();
			} else {
				// With a child header the adjustments come from the selected pricelist line, not
				// from the header override fields that getPercent_Adjustment and
				// getAbsolute_Adjustment read.
				Double baseListPrice = pricelistLine.getList_Price();
				Double absAdj = pricelistLine.getAbsolute_Adjustment();
				Double percentAdj = pricelistLine.getPercent_Adjustment();

				listPrice = baseListPrice;

				if (absAdj != null) {
					listPrice = baseListPrice + absAdj;
				}
				// The percent adjustment is taken on the base price and added to the absolute
				// result. Base 100.0 with 5.0 absolute and 10 percent gives 115.0.
				if (percentAdj != null) {
					listPrice = listPrice
							+ (baseListPrice * (percentAdj / 100.0));
				}
			}
			
		}
		
		return listPrice;
	}

	private Double priceLockedList_price = null;

	public Double getPriceLockedList_Price() {

		return priceLockedList_price;
	}

	public void setList_Price(Double amount) {

		this.listPrice = amount;
	}

	private Double percentAdjustment = null;

	public Double getPercent_Adjustment() {

		if (percentAdjustment != null || (pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) ) {
			return percentAdjustment;
		}

		// Like getList_Price, nothing is looked up or stored until a unit price exists.
		if(getUnit_Price()!=null){
			// taken from the child price list header if present,
			// otherwise from the selected price list line
			YPM_Pricelist_Header childPlHdr = getChild_Pricelist_Header();
			YPM_Pricelist_Line pricelistLine = getSelected_Pricelist_Line();

			 // A child header wins even when its override is null; the line's percent adjustment
			 // is then not consulted.
			 if (childPlHdr != null) {
				percentAdjustment = childPlHdr.getPercent_Adjustment_Override();
			} else if (pricelistLine != null) {
				percentAdjustment = pricelistLine.getPercent_Adjustment();
			}
		}

		return percentAdjustment;
	}

	public void setPercent_Adjustment(Double amount) {

		this.percentAdjustment = amount;

	}

	private Double absoluteAdjustment = null;

	public Double getAbsolute_Adjustment() {

		if (absoluteAdjustment != null || (pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) ) {
			return absoluteAdjustment;
		}

		if(getUnit_Price()!=null){
			// taken from the child price list header if present,
			// otherwise from the selected price list line
			YPM_Pricelist_Header childPlHdr = getChild_Pricelist_Header();
			YPM_Pricelist_Line pricelistLine = getSelected_Pricelist_Line();

			// As in getPercent_Adjustment, a child header with a null override gives null without
			// falling back to the line.
			if (childPlHdr != null) {
				absoluteAdjustment = childPlHdr
						.getAbsolute_Adjustment_Override();
			} else if (pricelistLine != null) {
				absoluteAdjustment = pricelistLine.getAbsolute_Adjustment();
			}
		}

		return absoluteAdjustment;
	}

	public void setAbsolute_Adjustment(Double amount) {

		this.absoluteAdjustment = amount;
		
	}

	private Double unitPrice = null;

	public Double getUnit_Price() {

		return unitPrice;
	}

	public void setUnit_Price(Double unitPrice) {

		this.unitPrice = unitPrice;
	}

	// Additional line prices of this line, keyed by price type name.
	protected Map<String, YPMPricedAddnlLinePrice> priceTypeToAddnlPrice = null;

	@Override
	public YPMPricedAddnlLinePrice getAddnlPriceForPriceType(
			String sPriceTypeName) {
		return (priceTypeToAddnlPrice != null) ? priceTypeToAddnlPrice
				.get(sPriceTypeName) : null;
	}

	/**
	 * Builds an additional price from a pricelist line and header pair and stores it under its
	 * price type, replacing any earlier entry for that type.
	 */
	public void setAddnlPriceForPriceType(
			PricelistLineHeaderStruct pllHeadStruct) {

		YPMPricedAddnlLinePriceImpl newAddnlLinePrice = new YPMPricedAddnlLinePriceImpl(
				oCtx,
				this, 
				this.getPriceableLine(), 
				pllHeadStruct);

		// Carry the info-only flag of the previous price over to the new one
		YPMPricedAddnlLinePrice prevAddnlLinePrice = getAddnlPriceForPriceType(pllHeadStruct
				.getPricelist_Line().getPrice_Type_Name());
		// The earlier entry is looked up by the pricelist line's price type name, and its
		// info-only flag is copied only when that entry asks to propagate it.
		if (prevAddnlLinePrice != null && prevAddnlLinePrice.propogateInfoOnly()) {
			newAddnlLinePrice.setIsPriceTypeForInfoOnly(prevAddnlLinePrice
					.getIsPriceTypeForInfoOnly());
		}

		setAddnlPriceForPriceType(newAddnlLinePrice);
	}

	public void setAddnlPriceForPriceType(YPMPricedAddnlLinePrice addnlPrice) {

		if (null == priceTypeToAddnlPrice) {
			priceTypeToAddnlPrice = new HashMap<String, YPMPricedAddnlLinePrice>();
		}

		// put replaces any entry with the same price type name, so at most one price per type is
		// kept; the dirty flag makes the next getAdditionalLinePriceList rebuild, but a cached
		// getAdditionalLinePrice sum is not reset.
		priceTypeToAddnlPrice
				.put(addnlPrice.getPriceTypeName(), addnlPrice);
		isAdditionalLinePriceListDirty = true;

	}

	/**
	 * Starts true so the first getAdditionalLinePriceList call builds the list from the map.
	 */
	private boolean isAdditionalLinePriceListDirty = true;

	private List<YPMPricedAddnlLinePrice> additionalLinePriceList = null;

	public List<YPMPricedAddnlLinePrice> getAdditionalLinePriceList() {

		if (!isAdditionalLinePriceListDirty)
			return additionalLinePriceList;

		// Rebuilt from the map values, so the order follows HashMap iteration rather than
		// insertion; with no map the result is an empty list.
		List<YPMPricedAddnlLinePrice> ret = new ArrayList<YPMPricedAddnlLinePrice>();
		if (priceTypeToAddnlPrice != null && !priceTypeToAddnlPrice.isEmpty())
			ret.addAll(priceTypeToAddnlPrice.values());
		additionalLinePriceList = ret;
		isAdditionalLinePriceListDirty = false;
		return ret;
	}

	public void setAdditionalLinePriceList(
			List<YPMPricedAddnlLinePrice> addnlLinePriceList) {

		// Clearing and re-adding keeps the map keyed by price type; for duplicate type names the
		// last element in the list wins.
		if (priceTypeToAddnlPrice != null)
			priceTypeToAddnlPrice.clear();

		if (addnlLinePriceList != null) {
			for (YPMPricedAddnlLinePrice alp : addnlLinePriceList) {
				setAddnlPriceForPriceType(alp);
			}
		}
		// The caller's list itself is stored and the dirty flag is cleared after the adds, so the
		// getter returns this exact list (duplicates included, or null when null was passed) until
		// the next single add marks it dirty.
		additionalLinePriceList = addnlLinePriceList;
		isAdditionalLinePriceListDirty = false;
	}

	protected Double getNumericValue(String propertyName) {
		
		// Without a rule state there is no entry, so callers fall back to their own derivations.
		if(pricedEntity.getRuleState() == null)
			return null;

		// For lineIndex 3 the path is line[3]; the property name selects the entry under it.
		StringBuffer path = new StringBuffer("line[").append(lineIndex).append("]");
		IPricingState state = pricedEntity.getRuleState();
		IStateEntry numericStateEntry = state.getStateEntry(
				path.toString(), propertyName);

		if (numericStateEntry != null
				&& numericStateEntry.getProperty() != null) {
			_cat.verbose("property: " + propertyName + " for line: "
					+ lineIndex + " is "
					+ numericStateEntry.getProperty().getValue());
			// The stored property value must be a Double, or this cast throws ClassCastException.
			return (Double) numericStateEntry.getProperty().getValue();
		}
		return null;
	}

	private String itemID = null;

	public String getItem_Id() {

		// Read from the priceable line on first use and kept; a null result is fetched again on
		// the next call.
		if(itemID==null){
			itemID=priceableLine.getItem_Id();
		}
		return itemID;
	}

	private String lineID = null;

	public String getLine_Id() {

		if(lineID==null){
			lineID=priceableLine.getLine_Id();
		}
		return lineID;
	}

	public void setLine_Id(String id) {

		this.lineID = id;
	}

	private Double quantity = null;

	@Override
	public Double getQuantity() {

		// Taken from the priceable line until setQuantity supplies a value of its own.
		if(quantity==null){
			quantity=priceableLine.getQuantity();
		}
		
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
		// newQuantity is set only here. getNewQuantity falls back to getQuantity if this setter was
		// never called.
		this.newQuantity=quantity;
	}

	private String uom = null;

	public String getUom() {

		if(uom==null){
			uom=priceableLine.getUom();
		}
		return uom;
	}

	private Double extendedPrice = null;

	public Double getExtended_Price() {

		if (extendedPrice != null || (pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) ) {
			return extendedPrice;
		}

		// Extended price is unit price times quantity, rounded by YSCDoubleUtils for the entity's
		// enterprise and seller; unit 2.5 at quantity 4 gives 10.0 before rounding.
		if(getUnit_Price()!=null){
			if (pricedEntity.getRuleState() != null) {
				extendedPrice = getNumericValue("extendedPrice");
			}
	
			if (null == extendedPrice) {
				// unit price times quantity, rounded for the enterprise and seller
				Double unitPrice = getUnit_Price();
				extendedPrice = unitPrice * getQuantity();
				// This cast requires the priced entity to be a YPMPricedItem.
				String enterpriseCode = ((YPMPricedItem) pricedEntity)
						.getEnterprise_Code();
				if (extendedPrice != null)
					extendedPrice = YSCDoubleUtils.roundOffPrice(oCtx,
							enterpriseCode, ((YPMPricedItem) pricedEntity)
									.getSeller_Organization_Code(),
							extendedPrice.doubleValue());
			}
		}

		return extendedPrice;
	}

	public void setExtended_Price(Double amount) {

		this.extendedPrice = amount;

	}

	private Double lineAdjustment = null;

	public Double getLine_Adjustment() {

		if (lineAdjustment != null || (pricedEntity.getRuleState() != null && pricedEntity.getRuleState().IsInProcess()) ) {
			return lineAdjustment;
		}

		// When the rule state holds no line adjustment the line gets 0.0, but only once a unit
		// price exists; without one, null is returned.
		if(getUnit_Price()!=null){
			if (pricedEntity.getRuleState() != null) {
				lineAdjustment = getNumericValue("lineAdjustment");
			}

			if (null == lineAdjustment) {
				lineAdjustment = new Double(0.0);
			}
		}

		return lineAdjustment;
	}

	public void setLine_Adjustment(Double amount) {

		this.lineAdjustment = amount;

	}

	@Override
	public YFCElement getXML(YFCDocument outDoc, YFCElement template,
			String elementName) {

		/*
		 * Adds a ChildPricelistHeaderKey attribute to the selected pricelist
		 * line, empty when the line has no child price list, and the child
		 * price list header itself when the template asks for it.
		 */

		YFCElement outElem = super.getXML(outDoc, template, elementName);

		YFCElement selectedPLL = outElem.getChildElement("SelectedPricelistLine");
		// With no template the attribute is written whenever the output has a
		// SelectedPricelistLine; with a template, only when its SelectedPricelistLine asks for
		// ChildPricelistHeaderKey.
		if (selectedPLL != null && (template == null
				|| template.getChildElement(
						"SelectedPricelistLine").hasAttribute("ChildPricelistHeaderKey"))) {
			selectedPLL.setAttribute("ChildPricelistHeaderKey", "");
			if (this.getChild_Pricelist_Header() != null) {
				selectedPLL.setAttribute("ChildPricelistHeaderKey",
						this.getChild_Pricelist_Header()
								.getPricelist_Header_Key());
			}
		}

		// The nested header element is produced only with a template, built from the template's
		// ChildPricelistHeader and appended under SelectedPricelistLine.
		if (selectedPLL != null && this.getChild_Pricelist_Header() != null
				&& template != null) {
			YFCElement tmplChildPricelistHeader = template.getChildElement("SelectedPricelistLine").getChildElement(
					"ChildPricelistHeader");
			if (tmplChildPricelistHeader != null) {
				YFCElement elemChildPricelistHeader = getChild_Pricelist_Header()
						.getXML(outDoc, tmplChildPricelistHeader,
								"ChildPricelistHeader");
				selectedPLL.appendChild(elemChildPricelistHeader);
			}
		}

		return outElem;
	}

	/**
	 * Shared by all instances and filled once in the static block; it pairs each XML attribute or
	 * child element name with the property of this class's get and set methods, such as UnitPrice
	 * with Unit_Price.
	 */
	private static Map<String, String> _attrMap = new HashMap<String, String>();

	@Override
	public Map<String, String> getRegisteredXMLAttributeMap() {

		return _attrMap;
	}

	private List<YPMAdjustment> lineAdjustmentList = null;

	public List<YPMAdjustment> getLineAdjustmentList() {
		// A list set through setLineAdjustmentList takes precedence; otherwise the rule state's
		// price-type-specific list for the default price type is returned without being stored, so
		// each call asks the rule state again.
		if (lineAdjustmentList == null && pricedEntity.getRuleState() != null) {
			// adjustments held by the rule state
			return pricedEntity.getRuleState().getLineAdjustmentList(
					new Integer(lineIndex), true,
					YPMConstants.YPM_DEFAULT_PRICE);
		}
		return lineAdjustmentList;
	}
	
	@Override
	public List<YPMAdjustment> getLineAdjustmentList(boolean priceTypeSpecific, String sPriceTypeName ) {
		// Null when the entity has no rule state.
		return (pricedEntity.getRuleState() != null) ? pricedEntity.getRuleState().getLineAdjustmentList(
				Integer.valueOf(lineIndex), priceTypeSpecific, sPriceTypeName) : null ;
	}

	public void setLineAdjustmentList(List<YPMAdjustment> lineAdjustmentList) {
		this.lineAdjustmentList = lineAdjustmentList;
	}

	@Override
	public void readXML(YFCElement lineElem) {
		super.readXML(lineElem);
		// handle child pricelist headers and added qty tiers
		YFCElement selectedPricelistLineElem = lineElem.getChildElement("SelectedPricelistLine");
		if (selectedPricelistLineElem != null) {
			String childPlHdrKey = selectedPricelistLineElem.getAttribute("ChildPricelistHeaderKey");
			if (!YFCCommon.isVoid(childPlHdrKey)) {
				YPM_Pricelist_Header plHeader = YPMFactory.getInstance().getCache(oCtx).getPricelistHeader(oCtx, childPlHdrKey,
						null, null, null);
				// A key not found in the cache still yields a header object holding only the key,
				// so getXML can write the key back out.
				if (plHeader == null) {
					plHeader = YPM_Pricelist_Header.newInstance(oCtx);
					plHeader.setPricelist_Header_Key(childPlHdrKey);
				}
				this.setChild_Pricelist_Header(plHeader);
			}
			// Relies on super.readXML having already set the selected pricelist line from this
			// same element; the quantity tiers are read into that line.
			this.getSelected_Pricelist_Line().readPricelistLineQtyTierListXML(selectedPricelistLineElem);
			
			// the element is kept only when the priced entity has a grouped lowest pricelist line
			if (isVoid(this.getPricedEntity()) || isVoid(this.getPricedEntity().getGroupedLowestPricelistLine())) {
				// The element is removed from the caller's input element itself, not from a copy.
				lineElem.removeChild(selectedPricelistLineElem);
			}
			
		}
		
	}

	@Override
	protected Object getNewObjectForElementName(String sElementName) {
		// Maps a child element name to a new, empty object of the matching type; void or unknown
		// names give null.
		if (YFCCommon.isVoid(sElementName)) return null;
		switch (sElementName) {
			case "LineAdjustments":
				return new ArrayList<YPMAdjustment>();

			case "Adjustment":
				// Adjustments are always created for the default price type.
				return new YPMAdjustmentImpl(oCtx,this.getPriceableLine().getPriceableEntity(),this.getPriceableLine(), YPMConstants.YPM_DEFAULT_PRICE);

			case "SelectedPricelistLine":
				return YPM_Pricelist_Line.newInstance(oCtx);

			case "ModificationType":
				return new YPMModificationTypeImpl();

			case "AdditionalLinePrices":
				return new ArrayList<YPMPricedAddnlLinePrice>();

			case "AdditionalLinePrice":
				// Built without a pricelist struct, unlike the prices made in
				// setAddnlPriceForPriceType.
				return new YPMPricedAddnlLinePriceImpl(oCtx,this, this
						.getPriceableLine());

		}
		return null;
	}

	public boolean isFreeGiftLine() {

		return this.priceableLine.isFreeGiftLine();
	}

	public boolean isPriceLocked() {

		return this.priceableLine.isPriceLocked();
	}
	
	/**
	 * Stays null until setQuantity is called, which makes getNewQuantity fall back to getQuantity.
	 */
	private Double newQuantity=null;

	static {
		_attrMap.put("LineID", "Line_Id");
		_attrMap.put("ItemID", "Item_Id");
		_attrMap.put("UnitOfMeasure", "Uom");
		_attrMap.put("ListPrice", "List_Price");
		_attrMap.put("PercentAdjustment", "Percent_Adjustment");
		_attrMap.put("AbsoluteAdjustment", "Absolute_Adjustment");
		_attrMap.put("UnitPrice", "Unit_Price");
		_attrMap.put("Quantity", "Quantity");
		_attrMap.put("ExtendedPrice", "Extended_Price");
		_attrMap.put("LineAdjustment", "Line_Adjustment");
		_attrMap.put("LinePrice", "Line_Price");
		_attrMap.put("LineAdjustments", "LineAdjustmentList");
		_attrMap.put("SelectedPricelistLine", "Selected_Pricelist_Line");
		_attrMap.put("AdditionalLinePrices", "AdditionalLinePriceList");
		_attrMap.put("AdditionalLinePrice", "AdditionalLinePrice");
		_attrMap.put("AdditionalLinePriceAdjustment", "AdditionalLinePriceAdjustment");
	}
	
	public double getNewQuantity(){
		
		return this.newQuantity != null ? this.newQuantity : getQuantity();
	}
}
