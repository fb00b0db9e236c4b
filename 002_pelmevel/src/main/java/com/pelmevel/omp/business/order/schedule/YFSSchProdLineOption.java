/*
 * Wraps an order line option record as a promise line option that belongs to a product line being
 * scheduled. setOrderLineOption keeps the record and copies its item, UOM and quantity into the
 * inherited fields, while the overridden setters only pass their values to the parent class.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseLineOption;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;

public class YFSSchProdLineOption extends YFSPromiseLineOption {

	private YFS_Order_Line_Option oOLP = null;

	public YFSSchProdLineOption(YFSSchProdPromiseLine oLine) {
		setPromiseLine(oLine);
	}

	/**
	 * The argument must not be null, because its getters are called straight away; a later setter
	 * call changes only the inherited field, not oOLP.
	 */
	public void setOrderLineOption(YFS_Order_Line_Option o) {
		oOLP = o;
		super.setOptionItemID(oOLP.getOption_Item_Id());
		super.setOptionUOM(oOLP.getOption_UOM());
		super.setRequiredQty(oOLP.getQuantity());
	}
	
	@Override
	public void setOptionItemID(String sItemID){
		super.setOptionItemID(sItemID);
	}
	
	@Override
	public void setOptionUOM(String sOptionUOM){
		super.setOptionUOM(sOptionUOM);
	}
	
	@Override
	public void setRequiredQty(double dRequiredQty){
		super.setRequiredQty(dRequiredQty);
	}

}
