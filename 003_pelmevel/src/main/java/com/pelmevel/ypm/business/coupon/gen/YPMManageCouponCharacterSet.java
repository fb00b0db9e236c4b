/*
 * Handles create, modify and delete of coupon character set records through the hooks of the
 * generic YPMManageEntityApi base, exposed as one shared instance. An entity is looked up by the
 * key in the input element or started fresh, then filled from that element and saved together with
 * its children. Before a delete or a modify, the set is rejected with error YPM10170 if any
 * unique-code coupon of the same organization still uses its abbreviation in its code format.
 */
package com.pelmevel.ypm.business.coupon.gen;

import com.pelmevel.shared.dbclasses.YPM_CouponDBHome;
import com.pelmevel.shared.dbclasses.YPM_Coupon_Char_SetDBHome;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Coupon_Char_Set;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.pricelist.YPMManageEntityApi;

import java.util.List;

public class YPMManageCouponCharacterSet extends YPMManageEntityApi<YPM_Coupon_Char_Set> {

	private static final YPMManageCouponCharacterSet _instance = new YPMManageCouponCharacterSet();
	private static final YFCLogCategory              _cat = YFCLogCategory.instance(YPMManageCouponCharacterSet.class);
	
	private YPMManageCouponCharacterSet() {}
	
	public static YPMManageCouponCharacterSet getInstance() {
		return _instance;
	}
	
	@Override
	protected void deleteEntity(YPM_Coupon_Char_Set oEntity) {
		oEntity.deleteRecursive();
	}

	@Override
	protected YPM_Coupon_Char_Set getEntity(YFSContext oCtx, YFCElement inDocElem) {
		// Falls back to a new, unsaved instance when no record matches the input key, so the same
		// path also serves creation.
		YPM_Coupon_Char_Set rule = YPM_Coupon_Char_SetDBHome.getInstance().selectWithKey(oCtx, inDocElem);
		if (rule == null) { 
			rule = YPM_Coupon_Char_Set.newInstance(oCtx); 
		}
		return rule;
	}

	@Override
	protected void loadAndUpdateEntity(YFSContext oCtx, YPM_Coupon_Char_Set oEntity, YFCElement inDocElem) {
		oEntity.readXML(inDocElem);
		oEntity.updateRecursive();
	}
	
	@Override
	protected void beforeDelete(YFSContext oCtx, YPM_Coupon_Char_Set oEntity, YFCElement inDocElem) {
		checkIfIsInUse(oCtx, oEntity, inDocElem);
	}

	@Override
	protected void beforeModify(YFSContext oCtx, YPM_Coupon_Char_Set oEntity, YFCElement inDocElem) {
		checkIfIsInUse(oCtx, oEntity, inDocElem);
	}
	
	/**
	 * Loads every coupon of the set's organization that generates unique codes, with no practical
	 * row limit. It throws on the first coupon whose code format contains the abbreviation as a
	 * substring anywhere. The exception carries the set's organization, key, name and
	 * abbreviation, plus that coupon's ID.
	 */
	private void checkIfIsInUse(YFSContext oCtx, YPM_Coupon_Char_Set oEntity, YFCElement inDocElem) {
		YPM_CouponDBHome couponHome = YPM_CouponDBHome.getInstance();
		PLTQueryBuilder couponQuery = new PLTQueryBuilder(couponHome, true);        	
    	couponQuery.appendString(couponHome.getColumnName("OrganizationCode"), "=", oEntity.getOrganization_Code());
    	couponQuery.appendAND();
    	couponQuery.appendString(couponHome.getColumnName("GenerateUniqueCodes"), "=", "Y");
    	List<YPM_Coupon> coupons = couponHome.listWithWhere(oCtx, couponQuery, Integer.MAX_VALUE);
    	String abbrev = oEntity.getAbbreviation();
    	for (YPM_Coupon coupon : coupons) {
    		String codeFormatStr = coupon.getCode_Format();
    		if (codeFormatStr.contains(abbrev)) {
    			YFCException yex = new YFCException("YPM10170");
    			yex.setAttribute("OrganizationCode", oEntity.getOrganization_Code());
    			yex.setAttribute("CouponCharSetKey", oEntity.getCoupon_Char_Set_Key());
    			yex.setAttribute("Name", oEntity.getName());
    			yex.setAttribute("Abbreviation", oEntity.getAbbreviation());
    			yex.setAttribute("CouponID", coupon.getCoupon_ID());
    			throw yex;
    		}
    	}
	}
}
