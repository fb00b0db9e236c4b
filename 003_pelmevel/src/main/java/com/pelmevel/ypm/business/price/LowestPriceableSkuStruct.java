/*
 * Bundles the pieces of one pricing pass for a single priceable: the priceable itself, two maps
 * keyed by item and unit of measure (a least line price and a priced-item document), a rule engine
 * and the rule list to run. All five are set once in the constructor and are read back through
 * getters; there are no setters.
 */
package com.pelmevel.ypm.business.price;

import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;

import java.util.List;
import java.util.Map;

class LowestPriceableSkuStruct {
	private IYPMPriceableEntity priceable = null;
	private Map<ItemUOMStruct, Double> sku_uomLeastLinePrc = null;
	private com.comergent.appservices.rulesEngine.RuleEngine ruleEngine = null;
	private Map<ItemUOMStruct, YFCDocument> sku_uomPricedItemDocMap = null;
	private List<IRule> rules = null;

	/**
	 * Each reference is stored as passed and not copied, so a caller that later changes one of the
	 * maps or the rule list changes what the getters return.
	 */
	public LowestPriceableSkuStruct(
			IYPMPriceableEntity priceable,
			Map<ItemUOMStruct, Double> sku_uomLeastLinePrc,
			com.comergent.appservices.rulesEngine.RuleEngine ruleEngine,
			Map<ItemUOMStruct, YFCDocument> sku_uomPricedItemDocMap,
			List<IRule> rules) {
		super();
		this.priceable = priceable;
		this.sku_uomLeastLinePrc = sku_uomLeastLinePrc;
		this.ruleEngine = ruleEngine;
		this.sku_uomPricedItemDocMap = sku_uomPricedItemDocMap;
		this.rules = rules;
	}

	public IYPMPriceableEntity getPriceable() {
		return priceable;
	}

	public Map<ItemUOMStruct, Double> getSku_uomLeastLinePrc() {
		return sku_uomLeastLinePrc;
	}

	public com.comergent.appservices.rulesEngine.RuleEngine getRuleEngine() {
		return ruleEngine;
	}

	public Map<ItemUOMStruct, YFCDocument> getSku_uomPricedItemDocMap() {
		return sku_uomPricedItemDocMap;
	}

	public List<IRule> getRules() {
		return rules;
	}
}
