package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ypm.YPMLiterals;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A pricelist line. The lines of one item, unit of measure, seller, price type and date range
 * that differ in their from quantity are its quantity tiers; the tier of the lowest from quantity
 * is the primary line, which the others belong to.
 */
public class YPM_Pricelist_LineImpl extends YPM_Pricelist_Line {

	/**
	 * Null means not read yet; an empty list means read and found no tiers.
	 */
	private List<YPM_Pricelist_Line> pricelistLineQtyTierList = null;
	private YPM_Pricelist_Line primaryLine = null;
	private String itemShortDescription = null;

	/**
	 * The quantity tiers of this line, lowest from quantity first; read from the database once.
	 */
	public List<YPM_Pricelist_Line> getPricelistLineQtyTierList() {
		if (pricelistLineQtyTierList == null) {
			pricelistLineQtyTierList = new ArrayList<YPM_Pricelist_Line>();
			// A new record has no rows yet, so nothing is queried and the empty list is cached;
			// only readPricelistLineQtyTierListXML replaces it after that.
			if (!isNewRecord()) {
				YPM_Pricelist_LineCustomDBHome.getInstance().listQuantityTiers(this, pricelistLineQtyTierList);
			}
		}
		return pricelistLineQtyTierList;
	}

	public boolean isPrimaryLine() {
		YPM_Pricelist_Line primary = getPrimaryLine();
		// Identity is tested first; the key compare also makes a separately loaded copy of the
		// primary count as primary.
		return primary == this || equals(primary.getPricelist_Line_Key(), getPricelist_Line_Key());
	}

	/**
	 * The line set as primary, else the first quantity tier, else this line.
	 */
	public YPM_Pricelist_Line getPrimaryLine() {
		if (primaryLine != null) {
			return primaryLine;
		}
		List<YPM_Pricelist_Line> tiers = getPricelistLineQtyTierList();
		// With no tiers the line is its own primary.
		return tiers.isEmpty() ? this : tiers.get(0);
	}

	public void setPrimaryLine(YPM_Pricelist_Line parentLine) {
		this.primaryLine = parentLine;
	}

	public void setItemShortDescription(String itemShortDesc) {
		this.itemShortDescription = itemShortDesc;
	}

	/**
	 * The list price of the line; 0 when it has none.
	 */
	public double getUnitPrice() {
		// A null list price reads as 0.0, so a line with no price cannot be told from a free one
		// here.
		return getList_Price() == null ? 0.0 : getList_Price().doubleValue();
	}

	/**
	 * Reads the PricelistLineQuantityTier children of the PricelistLineQuantityTierList element
	 * into tiers of this line, which becomes their primary line.
	 */
	public void readPricelistLineQtyTierListXML(YFCElement plLineEle) {
		YFCElement tierListElem = plLineEle.getChildElement(YPMLiterals.YPM_PRICELIST_LINE_QTY_TIER_LIST_ELEM);
		// Without the tier list element the tiers already held are kept.
		if (tierListElem == null) {
			return;
		}
		List<YPM_Pricelist_Line> tiers = new ArrayList<YPM_Pricelist_Line>();
		for (Iterator<YFCElement> iter = tierListElem.getChildren(YPMLiterals.YPM_PRICELIST_LINE_QTY_TIER_ELEM).iterator(); iter
				.hasNext();) {
			YPM_Pricelist_Line tier = YPM_Pricelist_Line.newInstance(getDBContext());
			tier.setAttributes(iter.next());
			tier.setPrimaryLine(this);
			tiers.add(tier);
		}
		// Replaces any tiers read from the database; an empty tier list element gives an empty
		// list.
		pricelistLineQtyTierList = tiers;
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement element = super.getXML(doc, template, elementName);
		// Written only once set, and with a template only when it names ItemShortDescription.
		if (itemShortDescription != null && (template == null || template.hasAttribute("ItemShortDescription"))) {
			element.setAttribute("ItemShortDescription", itemShortDescription);
		}
		return element;
	}
}
