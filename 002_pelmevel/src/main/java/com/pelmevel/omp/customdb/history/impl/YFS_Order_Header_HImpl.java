/*
 * Overrides inherited where-clause builders to narrow the child-list queries for tax breakups,
 * promotion awards and promotions. The award and promotion clauses each have three ? placeholders
 * that the caller must bind in order.
 */
package com.pelmevel.omp.customdb.history.impl;

import com.pelmevel.omp.customdb.history.base.YFS_Order_Header_HBase;

public class YFS_Order_Header_HImpl extends YFS_Order_Header_HBase {
	
@Override
protected String getHeaderTaxBreakupListWhereClause() {
	// Keeps the parent's conditions and adds a filter on a one-space LINE_KEY.
	return super.getHeaderTaxBreakupListWhereClause() + " AND YFS_TAX_BREAKUP_H.LINE_KEY=' '" ; 
}


	/**
	 * Binds the header key, then the line key, then the additional line price key; rows with a
	 * NULL price key also match.
	 */
	protected String getAwardListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
          sbuf.append("YFS_PROMOTION_AWARD_H.ORDER_HEADER_KEY=  ? ");
		sbuf.append("  AND  ");
          sbuf.append("YFS_PROMOTION_AWARD_H.ORDER_LINE_KEY=  ? ");
		sbuf.append("  AND  ");
          sbuf.append(" ( YFS_PROMOTION_AWARD_H.ADDNL_LINE_PRICE_KEY=  ?  OR YFS_PROMOTION_AWARD_H.ADDNL_LINE_PRICE_KEY IS NULL ) ");

		return sbuf.toString();
	}
	protected String getPromotionListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
          sbuf.append("YFS_PROMOTION_H.ORDER_HEADER_KEY=  ? ");
		sbuf.append("  AND  ");
          // Unlike awards, promotions with a NULL line key also match.
          sbuf.append(" ( YFS_PROMOTION_H.ORDER_LINE_KEY=  ? OR YFS_PROMOTION_H.ORDER_LINE_KEY IS NULL ) ");
		sbuf.append("  AND  ");
          sbuf.append(" ( YFS_PROMOTION_H.ADDNL_LINE_PRICE_KEY=  ?  OR YFS_PROMOTION_H.ADDNL_LINE_PRICE_KEY IS NULL ) ");

		return sbuf.toString();
	}
}
