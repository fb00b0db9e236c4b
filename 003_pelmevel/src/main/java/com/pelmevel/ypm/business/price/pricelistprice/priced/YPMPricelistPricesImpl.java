/*
 * Holds the result of pricing a price list request: the pricing input it was built from, the
 * priced lines added one at a time, and the unit and total precisions. The constructor resolves
 * the pricing organization code through getPricingOrgCode, which caches it. It then reads both
 * precision rules once from the rule cache for that organization. The pricing date is resolved
 * lazily: the request's own date if it has one, otherwise the database date at the first call, and
 * that value is kept for later calls.
 */
package com.pelmevel.ypm.business.price.pricelistprice.priced;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.pricelistprice.YPMPricelistPricedLine;
import com.pelmevel.shared.ypm.priced.pricelistprice.YPMPricelistPrices;
import com.pelmevel.shared.ypm.pricing.pricelistprice.YPMPricelistPricing;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.List;

public class YPMPricelistPricesImpl implements YPMPricelistPrices {

	private YPMPricelistPricing	pricing		= null;

	private YTimestamp			pricingDate	= null;

	private List<YPMPricelistPricedLine>						pricedLineList	= new ArrayList<YPMPricelistPricedLine>();

	private int unitPrecision;

	private int	totalPrecision;

	private String				pricingOrgCode	= null;

	private YFSContext				oCtx			= null;

	public YPMPricelistPricesImpl(YFSContext oCtx, YPMPricelistPricing pricing){
		this.oCtx = oCtx;
		this.pricing = pricing;
		YFCDataBuf oDataBuf = new YFCDataBuf();
		// oCtx and pricing must be assigned before this call, because getPricingOrgCode reads both
		// to resolve and cache the code.
		oDataBuf.append("EnterpriseCode", getPricingOrgCode());
		String sUnitPrecision = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf, "Pricing", "PRICING_PRECISION_FOR_AN_UNIT");
		String sTotalPrecision = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf, "Pricing", "PRICING_PRECISION_FOR_TOTAL");
		// Both rule values must be integer strings; a null or non-numeric value makes parseInt
		// throw, so the object is never built.
		this.unitPrecision = Integer.parseInt(sUnitPrecision);
		this.totalPrecision = Integer.parseInt(sTotalPrecision);
	}

	public String getOrganization_Code() {
		return pricing.getOrganization_Code();
	}

	public String getPricingOrgCode() {
		if(this.pricingOrgCode == null) {
			this.pricingOrgCode = YPMUtils.getPricingOrganizationCode(oCtx, pricing.getOrganization_Code());
		}
		return this.pricingOrgCode;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by callers are seen by this
	 * object.
	 */
	public List<YPMPricelistPricedLine> getPricedLineList() {
		return this.pricedLineList;
	}

	public void addPricedLineList(YPMPricelistPricedLine pricedLine) {
		this.pricedLineList.add(pricedLine);
	}

	@Override
	public YTimestamp getPricing_Date() {
		// Cached after the first call, so a database date taken here stays fixed for all later
		// calls on this object.
		if(this.pricingDate == null) {
			if(this.pricing.getPricing_Date() != null) {
				this.pricingDate = this.pricing.getPricing_Date();
			}
			else {
				this.pricingDate = YTimestamp.newTimestamp(oCtx.getDBDate().getTime());
			}
		}
		return this.pricingDate;
	}

	public int getUnitPrecision() {
		return this.unitPrecision;
	}

	public int getTotalPrecision() {
		return this.totalPrecision;
	}

}
