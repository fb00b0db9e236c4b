/*
 * Represents one additional price on a priced item line. It is built bare, from a selected
 * pricelist line, or from an input additional line price, with its price type resolved through the
 * factory cache. Totals are derived lazily and cached: the subtotal is price times line quantity,
 * and the adjustment total sums applied line adjustments and can be capped so the line total stays
 * at or above zero. Adjustment and manual-rule lists come from the priced item line or the priced
 * entity's rule state, filtered by this price type name. XML is handled by the base class through
 * the attribute map and the element factory, while the selected pricelist line and its child
 * header are handled here.
 */
package com.pelmevel.ypm.business.price.item.priced;

import com.pelmevel.shared.dbi.YPM_Price_Type;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.price.YPMAddnlLinePrice;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedAddnlLinePrice;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.PricelistLineHeaderStruct;
import com.pelmevel.ypm.business.price.item.pricing.YPMPricingAddnlLinePriceImpl;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedManualRuleAdjustmentImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Concrete implementation of YPMPricedAddnlLinePrice.
 */
public class YPMPricedAddnlLinePriceImpl extends YPMPricingAddnlLinePriceImpl implements YPMPricedAddnlLinePrice {
    /**
     * Several methods cast this to YPMPricedItemLineImpl, so it must be that concrete type for
     * totals, order adjustments, manual rule lists and readXML to work.
     */
    private YPMPricedItemLine pricedItemLine = null;
    private IYPMPriceableEntityLine priceableEntityLine = null;
    private YFSContext oCtx = null;

    /**
     * Leaves price, price type and lists unset; callers fill them through setters or readXML.
     */
    public YPMPricedAddnlLinePriceImpl(YFSContext oCtx, YPMPricedItemLine pricedItemLine,
            IYPMPriceableEntityLine priceableEntityLine) {
        super();
        this.oCtx = oCtx;
        this.pricedItemLine = pricedItemLine;
        this.priceableEntityLine = priceableEntityLine;
    }

    public YPMPricedAddnlLinePriceImpl(YFSContext oCtx, YPMPricedItemLine pricedItemLine,
            IYPMPriceableEntityLine priceableEntityLine, PricelistLineHeaderStruct pllHeadStruct) {
        super();
        this.oCtx = oCtx;
        this.pricedItemLine = pricedItemLine;
        this.priceableEntityLine = priceableEntityLine;
        setPriceTypeName(pllHeadStruct.getPricelist_Line().getPrice_Type_Name());
        setIsPriceLocked(false); // Assume false
        // The price type is looked up with the organization code of the pricelist line's own
        // header. A null type name skips the lookup and leaves priceType null, which then makes
        // the recurring type null and the info-only flag false.
        priceType = null == getPriceTypeName() ? null :
            YPMFactory.getInstance().getCache(oCtx).getPriceType(oCtx, null, 
                pllHeadStruct.getPricelist_Line().getPricelist_Header().getOrganization_Code(), getPriceTypeName());
        setRecurringType(null == priceType ? null : priceType.getRecurring_Type());
        setIsPriceTypeForInfoOnly(
            null == priceType ? false : ("Y".equals(priceType.getIs_Price_Type_For_Information_Only())));
        // The price comes from the struct's unit price.
        setPrice(pllHeadStruct.getUnitPrice());
        setChildPricelistHeader(pllHeadStruct.getPricelist_Header());
        setSelectedPricelistLine(pllHeadStruct.getPricelist_Line());
    }

    public YPMPricedAddnlLinePriceImpl(YFSContext oCtx, YPMAddnlLinePrice addnlLinePrice,
            YPMPricedItemLine pricedItemLine, IYPMPriceableEntityLine priceableEntityLine) {
        super();
        this.oCtx = oCtx;
        this.pricedItemLine = pricedItemLine;
        this.priceableEntityLine = priceableEntityLine;

        setLinePriceID(addnlLinePrice.getLinePriceID());
        setPriceTypeName(addnlLinePrice.getPriceTypeName());
        setIsPriceLocked(addnlLinePrice.getIsPriceLocked());
        // Unlike the pricelist constructor, this one uses the entity's pricing organization code
        // and performs the lookup even when the type name is null.
        priceType = YPMFactory.getInstance().getCache(oCtx).getPriceType(oCtx, null,
            priceableEntityLine.getPriceableEntity().getPricingOrgCode(), getPriceTypeName());
        // Falls back to the input's recurring type only when the cache returns no price type.
        setRecurringType(null == priceType ? addnlLinePrice.getRecurringType() : priceType.getRecurring_Type());
        // Precedence for the info-only flag is an explicit input value first, then the price
        // type's Y flag, then false. For example, an input value of null with a price type flag of
        // Y gives true.
        setIsPriceTypeForInfoOnly(
            null != addnlLinePrice.getIsPriceTypeForInfoOnly() ? addnlLinePrice.getIsPriceTypeForInfoOnly() :
            null == priceType ? false : ("Y".equals(priceType.getIs_Price_Type_For_Information_Only())));
        setPrice(addnlLinePrice.getPrice());
    }

    /**
     * Shared by all instances and filled by the static block further down.
     */
    private static Map<String, String> _attrMap = new HashMap<String, String>();

    public Map<String, String> getRegisteredXMLAttributeMap() {
        return _attrMap;
    }

    /**
     * Defaults to false; this class only stores and returns it.
     */
    private boolean propogateInfoOnly = false;
    public boolean propogateInfoOnly() {
        return propogateInfoOnly;
    }

    public void setPropogateInfoOnly(boolean propogateInfoOnly) {
        this.propogateInfoOnly = propogateInfoOnly;
    }

    /**
     * Turns a null inherited value into false, so callers never receive null from this getter.
     */
    public Boolean getIsPriceTypeForInfoOnly() {
        return Boolean.TRUE.equals(super.getIsPriceTypeForInfoOnly());
    }

    YPM_Price_Type priceType = null;
    public String getDescription() {
        // A failed lookup leaves priceType null, so every call retries the cache until a type is
        // found.
        if (null == priceType) {
            priceType = YPMFactory.getInstance().getCache(oCtx).getPriceType(oCtx, null,
                priceableEntityLine.getPriceableEntity().getPricingOrgCode(), getPriceTypeName());
        }
        return null == priceType ? null : priceType.getDescription();
    }
    
    private Double addnlLinePriceTotal = null;
    /**
     * Computed on the first call and then cached, so later changes to price, quantity or
     * adjustments are not reflected. Example: a price of 10, a quantity of 3 and applied
     * adjustments totalling -5 give 30 + (-5) = 25.
     */
    public Double getAdditionalLinePriceLineTotal() {
        if (null == addnlLinePriceTotal) {
            addnlLinePriceTotal = getAdditionalLinePriceSubtotal() + getAdditionalLinePriceLineAdjustmentTotal();
        }
        return addnlLinePriceTotal;
    }

    private Double getAdditionalLinePriceSubtotal() {
        // A null price counts as zero, so the subtotal becomes 0.0 instead of failing on unboxing.
        return null == getPrice() ?
            0.0d : getPrice() * pricedItemLine.getQuantity();
    }

    private Double addnlLinePriceAdjustmentTotal = null;
    /**
     * Cached after the first call, like the line total that depends on it.
     */
    public Double getAdditionalLinePriceLineAdjustmentTotal() {
        if (null == addnlLinePriceAdjustmentTotal) {
            YPMPricedItemLineImpl pil = (YPMPricedItemLineImpl) pricedItemLine;
            addnlLinePriceAdjustmentTotal = 0.0d;
            // Adjustments whose applied amount is void or NaN are skipped, so one of them cannot
            // turn the whole sum into NaN.
            for (YPMAdjustment adj : getLineAdjustmentList()) {
                if (!YFCObject.isVoid(adj.getAdjustment_Applied()) && !adj.getAdjustment_Applied().isNaN()) {
                    addnlLinePriceAdjustmentTotal += adj.getAdjustment_Applied();
                }
            }
            // When the entity forbids negative line totals, the adjustment is capped at minus the
            // subtotal. A subtotal of 30 with adjustments of -40 gives -10, which is below zero,
            // so the adjustment becomes -30 and the line total 0.
            if (!pil.getPriceableLine().getPriceableEntity().isNegativeLineTotalAllowed() &&
                YFCDoubleUtils.lessThan((getAdditionalLinePriceSubtotal() + addnlLinePriceAdjustmentTotal), 0.0d)) {
                addnlLinePriceAdjustmentTotal = -getAdditionalLinePriceSubtotal();
            }
        }
        return addnlLinePriceAdjustmentTotal;
    }

    List<YPMAdjustment> lineAdjustmentList = null; // The 'Adjustment' nodes under AdditionalLinePrice
    public List<YPMAdjustment> getLineAdjustmentList() {
        if (null == lineAdjustmentList) {
            // Fetched once from the priced item line, restricted to this price type name.
            lineAdjustmentList =
                pricedItemLine.getLineAdjustmentList(true, getPriceTypeName());
        }
        return lineAdjustmentList;
    }

    List<YPMAdjustment> orderAdjustmentList = null; // The 'OrderAdjustment' nodes under AdditionalLinePrice
    public List<YPMAdjustment> getOrderAdjustmentList() {
        if (null == orderAdjustmentList) {
            YPMPricedItemLineImpl pil = (YPMPricedItemLineImpl) pricedItemLine;
            // Order adjustments come from the priced entity's rule state, keyed by the priceable
            // line's index and this price type name. This dereferences the rule state without a
            // null check.
            orderAdjustmentList = pil.getPricedEntity().getRuleState()
                .getOrderAdjusmtentList(new Integer(pil.getPriceableLine().getLineIndex()), true, getPriceTypeName());
        }
        return orderAdjustmentList;
    }

    private List<YPMAdjustment> applicableManualRuleList = null; 
    
    public void setApplicableManualRuleList(List<YPMAdjustment> applicableManualRuleList) {
        this.applicableManualRuleList = applicableManualRuleList;
    }
    
    public List<YPMAdjustment> getApplicableManualRuleList() {

        YPMPricedItemLineImpl pil = (YPMPricedItemLineImpl) pricedItemLine;
        // Not cached. With no list set and rule state present, every call queries the rule state
        // again; with no rule state, the set list is returned, and that can be null.
        if (applicableManualRuleList == null && pil.getPricedEntity().getRuleState() != null) {
            return pil.getPricedEntity().getRuleState()
                .getApplicableManualRuleList(new Integer(priceableEntityLine.getLineIndex()), true, getPriceTypeName());
        }
        return applicableManualRuleList;
    }

    private List<YPMPricedManualRuleAdjustment> pricedManualRuleAdjustmentList = null; 

    private List<YPMPricedManualRuleAdjustment> pricingManualRuleAdjustmentList = null;
    
    public void setPricedManualRuleAdjustmentList(
        List<YPMPricedManualRuleAdjustment> pricedManualRuleAdjustmentList) {
        this.pricedManualRuleAdjustmentList = pricedManualRuleAdjustmentList;
    }
    
    public List<YPMPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList() {
        // An explicitly set list wins. Otherwise rule state, when present, is queried on every
        // call; without it, a list is built once from the input and reused.
        if (pricedManualRuleAdjustmentList == null) {

            YPMPricedItemLineImpl pil = (YPMPricedItemLineImpl) pricedItemLine;
            
            if (pil.getPricedEntity().getRuleState() != null) {
                return pil.getPricedEntity().getRuleState()
                        .getManualRuleExecutionStatusList(new Integer(priceableEntityLine.getLineIndex()),
                            true, getPriceTypeName());
            } else if (pricingManualRuleAdjustmentList == null) {
                // No rule state: build the list from the input additional line price of the same price type
                pricingManualRuleAdjustmentList = new ArrayList<YPMPricedManualRuleAdjustment>();
                
                List<YPMPricingAddnlLinePrice> inputALPs = priceableEntityLine.getAdditionalLinePriceList();
                YPMPricingAddnlLinePrice inputALP = null;
                
                // Takes the first input additional line price whose type name equals this one.
                for (YPMPricingAddnlLinePrice palp : inputALPs) {
                    if (YFCCommon.equals(palp.getPriceTypeName(), this.getPriceTypeName())) {
                        inputALP = palp;
                        break;
                    }
                }
                
                // With no matching input price, or no manual adjustments on it, the result is an
                // empty list rather than null.
                if (inputALP != null) {
                    List<YPMManualRuleLineAdjustment> inputManualRuleAdjustmentList =
                        inputALP.getManualRuleAdjustmentList();
                    if (inputManualRuleAdjustmentList != null) {
                        for (YPMManualRuleLineAdjustment inputManualRuleAdjustment : inputManualRuleAdjustmentList) {
                            // Each input manual rule adjustment is wrapped in its priced form.
                            YPMPricedManualRuleAdjustmentImpl aManualRuleAdjustment =
                                new YPMPricedManualRuleAdjustmentImpl(inputManualRuleAdjustment);
                            pricingManualRuleAdjustmentList.add(aManualRuleAdjustment);
                        }
                    }
                }
            }
            return pricingManualRuleAdjustmentList;
        }
        return pricedManualRuleAdjustmentList;
    }

    YPM_Pricelist_Line selectedPricelistLine = null; // The 'SelectedPricelistLine' nodes under
                                                             // AdditionalLinePrice
    public void setSelectedPricelistLine(YPM_Pricelist_Line selectedPricelistLine) {
        this.selectedPricelistLine = selectedPricelistLine;
    }
    public YPM_Pricelist_Line getSelectedPricelistLine() {
        return selectedPricelistLine;
    }

    YPM_Pricelist_Header childPricelistHeader = null; // The 'ChildPricelistHeader' nodes under
                                                              // selectedPricelistLine
    static {
        // Keys are XML names and values are property names. IsPriceTypeForInformationOnly is
        // served by getIsPriceTypeForInfoOnly, and the singular LineAdjustment carries the
        // adjustment total while LineAdjustments carries the list.
        _attrMap.put("LinePriceID", "LinePriceID");
        _attrMap.put("PriceTypeName", "PriceTypeName");
        _attrMap.put("IsPriceLocked", "IsPriceLocked");
        _attrMap.put("RecurringType", "RecurringType");
        _attrMap.put("IsPriceTypeForInformationOnly", "IsPriceTypeForInfoOnly");
        _attrMap.put("Price", "Price");
        _attrMap.put("SelectedPricelistLine", "SelectedPricelistLine");
        _attrMap.put("LineAdjustments", "LineAdjustmentList");
        _attrMap.put("OrderAdjustments", "OrderAdjustmentList");
        _attrMap.put("Description", "Description");
        _attrMap.put("LineAdjustment", "AdditionalLinePriceLineAdjustmentTotal");
        _attrMap.put("LineTotal", "AdditionalLinePriceLineTotal");
        _attrMap.put("ManualRuleAdjustments", "PricedManualRuleAdjustmentList");
        _attrMap.put("ApplicableManualRules", "ApplicableManualRuleList");
    }

    public void setChildPricelistHeader(YPM_Pricelist_Header childPricelistHeader) {
        this.childPricelistHeader = childPricelistHeader;
    }
    public YPM_Pricelist_Header getChildPricelistHeader() {
        return childPricelistHeader;
    }

    @Override
    public YFCElement getXML(YFCDocument outDoc, YFCElement template) {
        // Uses AdditionalLinePrice as the default element name.
        return getXML(outDoc, template, "AdditionalLinePrice");
    }

    @Override
    public YFCElement getXML(YFCDocument outDoc, YFCElement template, String elementName) {

        // Generate using base impl
        YFCElement outElem = super.getXML(outDoc, template, elementName);

        // Handle child objects explicitly
        YFCElement selectedPLL = outElem.getChildElement("SelectedPricelistLine");
        // The key attribute is always written when there is no template, but with a template only
        // when its SelectedPricelistLine node has that attribute. It is first set empty so the
        // attribute exists even with no child header.
        if (null != selectedPLL && (
            null == template || template.getChildElement("SelectedPricelistLine")
                .hasAttribute("ChildPricelistHeaderKey"))) {
            // No template, or the template has a 'ChildPricelistHeaderKey' attribute on the
            // 'SelectedPricelistLine' node, so populate it
            selectedPLL.setAttribute("ChildPricelistHeaderKey", "");
            if (null != getChildPricelistHeader()) {
                // A child pricelist header is already identified, so serialize out
                selectedPLL //
                    .setAttribute("ChildPricelistHeaderKey",
                        getChildPricelistHeader().getPricelist_Header_Key());
            }
        }
        // The nested ChildPricelistHeader element is emitted only when a template names it, and it
        // is built from that template node.
        if (null != selectedPLL && null != getChildPricelistHeader() && null != template) {
            YFCElement tmplChildPricelistHeader = template.getChildElement("SelectedPricelistLine")
                .getChildElement("ChildPricelistHeader");
            if (null != tmplChildPricelistHeader) {
                YFCElement elemChildPricelistHeader = getChildPricelistHeader()
                    .getXML(outDoc, tmplChildPricelistHeader, "ChildPricelistHeader");
                selectedPLL.appendChild(elemChildPricelistHeader);
            }
        }

        return outElem;
    }

    // readXML - passed in XML represents the parent AdditionalLinePrice element
    @Override
    public void readXML(YFCElement eAddnlLinePrice) {

        // Populate this form XML using base class
        super.readXML(eAddnlLinePrice);

        // Handle SelectedPricelistLine nodes, since they're not in a list and
        // they're not found in the base class
        YFCElement selectedPricelistLineElem = eAddnlLinePrice.getChildElement("SelectedPricelistLine");
        if (null != selectedPricelistLineElem) {
            String childPlHdrKey = selectedPricelistLineElem.getAttribute("ChildPricelistHeaderKey");
            // A void key leaves any child header set earlier unchanged.
            if (!isVoid(childPlHdrKey)) {
                // Locate the child pricelist header with this key
                YPM_Pricelist_Header plHeader =
                    YPMFactory.getInstance().getCache(oCtx).getPricelistHeader(oCtx, childPlHdrKey, null, null, null);
                // If the cache has no header for the key, a new header object holding just the key
                // is created, so getXML can still write the key back out.
                if (plHeader == null) {
                    plHeader = YPM_Pricelist_Header.newInstance(oCtx);
                    plHeader.setPricelist_Header_Key(childPlHdrKey);
                }
                setChildPricelistHeader(plHeader);
            }

            // Since SelectedPricelistLine is a non-list composite object,
            // populate it after the fact
            getSelectedPricelistLine().readPricelistLineQtyTierListXML(selectedPricelistLineElem);
            
            // Runs after the reads above so their data is captured first. It then removes
            // SelectedPricelistLine from the caller's element when there is no priced item line or
            // its entity has no grouped lowest pricelist line.
            if (YFCObject.isVoid(pricedItemLine)
                || YFCObject.isVoid(((YPMPricedItemLineImpl) pricedItemLine).getPricedEntity()
                    .getGroupedLowestPricelistLine())) {
              // remove the node now.
              eAddnlLinePrice.removeChild(selectedPricelistLineElem);
            }
        }
    }

    // Creates the object to populate for a child element of AdditionalLinePrice
    @Override
    public Object getNewObjectForElementName(String sElementName) {
        // Void names yield null, as do any names not matched below.
        if (YFCCommon.isVoid(sElementName)) {
            return null;
        } else {
            if ("Adjustment".equals(sElementName)) {
                // Adjustment objects are bound to this line's entity, line and price type name, so
                // they belong to this additional price.
                return new YPMAdjustmentImpl(oCtx, priceableEntityLine.getPriceableEntity(), priceableEntityLine,
                    getPriceTypeName());
            } else if ("LineAdjustments".equals(sElementName)) {
                // List-holding element names get an empty ArrayList that is then filled with their
                // children.
                return new ArrayList<YPMAdjustment>();
            } else if ("SelectedPricelistLine".equals(sElementName)) {
                // Creates the selected pricelist line that readXML later reads quantity tiers
                // into.
                return YPM_Pricelist_Line.newInstance(oCtx);
            } else if ("ApplicableManualRules".equals(sElementName)) {
                return new ArrayList<YPMAdjustment>();
            } else if ("ApplicableManualRule".equals(sElementName)) {
                return new YPMAdjustmentImpl(oCtx, priceableEntityLine.getPriceableEntity(), priceableEntityLine,
                    getPriceTypeName());
            }
        }
        return null;
    }
}
