/*
 * Presents an engine-priced order (YPMPricedOrder) together with its order header as an
 * OMPPricedOrder. The header-level getters forward to the engine order. getPricedLineList wraps
 * each engine line once and pairs it with its order line or line option from the header. For large
 * orders that already have an OMPPricedLineCache entry, it picks the semi-wrapped form. A separate
 * list of modified lines can be set or appended to. Until that happens, getModifiedPricedLineList
 * falls back to the full priced line list.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.omp.pricing.OMPPricedLineEntity;
import com.pelmevel.shared.omp.pricing.OMPPricedOrder;
import com.pelmevel.shared.omp.pricing.OMPWrappedPricedOrderLine;
import com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedOrder;
import com.pelmevel.shared.ypm.priced.YPMPricedOrderLine;
import com.pelmevel.shared.ypm.priced.YPMPricedShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMViolationStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

public class OMPPricedOrderImpl implements OMPPricedOrder {
	/**
	 * Both references come from the public constructor. Most getters need pricedOrder, and
	 * getPricedLineList also needs orderHeader.
	 */
	private YPMPricedOrder pricedOrder = null;
	private YFS_Order_Header orderHeader = null;

	private OMPPricedOrderImpl() {
	}

	public OMPPricedOrderImpl(YPMPricedOrder pricedOrder,
			YFS_Order_Header orderHeader) {
		this.pricedOrder = pricedOrder;
		this.orderHeader = orderHeader;
	}

	public List<YPMViolationStruct> getViolationStructList() {
		return pricedOrder.getViolationStructList();
	}

	public List<? extends OMPCommonAdjustment> getAdjustmentList() {
		return pricedOrder.getAdjustmentList();
	}

	public YPMPricedShipInfo getPriced_Ship_Info() {
		return pricedOrder.getPriced_Ship_Info();
	}

	public List<YPMPricedCouponLine> getPricedCouponLineList() {
		return pricedOrder.getPricedCouponLineList();
	}

	public List<? extends OMPCommonAdjustment> getAdjustmentSummary() {
		return pricedOrder.getAdjustmentSummary();
	}

	public List<YPMPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList() {
		return pricedOrder.getPricedManualRuleAdjustmentList();
	}

	public List<? extends OMPCommonPricedTax> getPricedHeaderTaxList() {
		return pricedOrder.getPricedHeaderTaxList();
	}

	public YFCElement getExtensions() {
		return pricedOrder.getExtensions();
	}

	@Override
	public String getEnterprise_Code() {
		return pricedOrder.getEnterprise_Code();
	}

	@Override
	public YTimestamp getPricing_Date() {
		return pricedOrder.getPricing_Date();
	}
	/**
	 * Built on the first call and returned as the same list afterwards, so later changes to the
	 * engine's line list are not picked up.
	 */
	List<OMPWrappedPricedOrderLine> pricedLines = null;
	@Override
	public List<OMPWrappedPricedOrderLine> getPricedLineList() {
		if(null == pricedLines){
			pricedLines= new ArrayList<OMPWrappedPricedOrderLine>(pricedOrder.getPricedLineList().size());
		
		// With no engine lines, the header lookups are skipped and an empty, non-null list is
		// returned.
		if(!pricedOrder.getPricedLineList().isEmpty()){
			// Both checks run once per build rather than once per line, because they depend only
			// on the header.
			boolean hasCache = OMPPricedLineCache.hasCache(orderHeader.getOrder_Header_Key());
			boolean isLargeOrder = YFSManageOrderUtils.isLargeOrder(orderHeader);
			for(YPMPricedOrderLine pricedLine : pricedOrder.getPricedLineList()){
				// Looks up the order line by the engine line's id through the header's own DB
				// context.
				YFS_Order_Line line = orderHeader.getOrderLine((YFSContext)orderHeader.getDBContext(), pricedLine.getLine_Id(),0l,0l);
				YFS_Order_Line_Option option = null;
				// Falls back to the line option with the same id. If neither is found, the entity
				// is null and the wrapper receives null.
				if(line==null){
					option = orderHeader.getOrderLineOption(pricedLine.getLine_Id());
				} 
				YFCEntity entity = (line!=null)?line:option;
				
				// The semi-wrapped form is used only when both checks hold. For example, a large
				// order with no cache entry still gets fully wrapped lines. The cast requires the
				// entity found to implement OMPPricedLineEntity, while null passes through the
				// cast.
				OMPFullyWrappedPricedOrderLineImpl wrappedPricedLine = (isLargeOrder&&hasCache) ? new OMPSemiWrappedPricedOrderLineImpl(pricedLine,(OMPPricedLineEntity) entity) : new OMPFullyWrappedPricedOrderLineImpl(pricedLine,(OMPPricedLineEntity) entity);
				pricedLines.add(wrappedPricedLine);
			}
		}
		}
		return pricedLines;
	}

	@Override
	public String getSeller_Organization_Code() {
		return pricedOrder.getSeller_Organization_Code();
	}

	/**
	 * Stays null until a line is added or a list is set.
	 */
	List<OMPWrappedPricedOrderLine> modifiedPricedLines = null;
	/**
	 * Once anything has been added or set, only the recorded lines are returned, not the full
	 * list.
	 */
	public List<? extends OMPWrappedPricedOrderLine> getModifiedPricedLineList() {
		if(null == modifiedPricedLines ){
			return getPricedLineList();
		}
		return modifiedPricedLines;
	}
	
	/**
	 * The first call creates the list. Each later call appends, and duplicates are not checked.
	 */
	public void addModifiedPricedLine(OMPWrappedPricedOrderLine pricedLine){
		if(null == modifiedPricedLines){
			modifiedPricedLines = new ArrayList<OMPWrappedPricedOrderLine>();
		}
		modifiedPricedLines.add(pricedLine);
	}

	/**
	 * Copies the given list, so later changes to the caller's list do not show here. Passing null
	 * throws a NullPointerException from the ArrayList constructor.
	 */
	public void setModifiedPricedLines(
			List<? extends OMPWrappedPricedOrderLine> modifiedPricedLines) {
		this.modifiedPricedLines = new ArrayList<OMPWrappedPricedOrderLine>(modifiedPricedLines);
		
	}

	

	
}
